/*
 * Share content that extends BaseEntiry with a url, title, desc, image_url and an int
 * content_type.
 */
package com.frame.project.modules.classify.model;

import com.frame.project.base.model.BaseEntiry;

public class ShareResult extends BaseEntiry {
    public String url;
    public int content_type;
    public String title;
    public String desc;
    public String image_url;
}
