/*
 * Holds a single image URL string, with no behaviour.
 */
package com.frame.project.modules.home.m;

public class ShowOpenImage {
    public String img_url;
}
