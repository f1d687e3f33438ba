/*
 * Empty class with no fields or methods in this package.
 */
package com.frame.project.modules.setting.m;

public class FeedBean {
}
