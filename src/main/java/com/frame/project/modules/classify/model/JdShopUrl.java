/*
 * Holds a single url string.
 */
package com.frame.project.modules.classify.model;

public class JdShopUrl {
    public String url;
}
