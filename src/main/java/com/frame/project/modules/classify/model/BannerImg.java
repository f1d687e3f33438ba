/*
 * Holds a single banner image URL and is used by CategoryData.
 */
package com.frame.project.modules.classify.model;

public class BannerImg {
    public String banner_img_url;
}
