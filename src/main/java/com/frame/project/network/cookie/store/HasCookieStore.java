/*
 * Lets an object expose the cookie store it uses.
 */
package com.frame.project.network.cookie.store;

/**
 * 获取cookie持久类
 *
 */
public interface HasCookieStore {

    CookieStore getCookieStore();
}
