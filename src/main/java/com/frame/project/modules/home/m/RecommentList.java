/*
 * Data holder for one recommended product, whose getImgUrl picks whichever of two image fields is
 * filled in.
 */
package com.frame.project.modules.home.m;

import android.text.TextUtils;

public class RecommentList {
    public String goods_tag;
    public String market_price;
    public String price;
    public String name;
    public String webUrl;
    public String url;
    public String image_url;
    public String img_url;
    public String middle_image_url;
    public int id;
    public int sku_id;
    public int stock;
    public String is_open;

    /**
     * Returns img_url if it is non-empty, else image_url if that is non-empty, else an empty
     * string, so callers never get null; middle_image_url is not checked.
     */
    public String getImgUrl() {
        if (!TextUtils.isEmpty(img_url)) {
            return img_url;
        } else {
            if (!TextUtils.isEmpty(image_url)) {
                return image_url;
            }
        }
        return "";
    }
}
