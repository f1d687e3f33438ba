/*
 * Empty class with no fields or methods in the model package.
 */
package com.frame.project.modules.setting.model;

public class FeedBean {
}
