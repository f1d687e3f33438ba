package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

/**
 * Stand-in for the Qiyu customer-service SDK: where a chat was opened from (page url, page
 * title, free text), with an optional product card and session options.
 */
public class ConsultSource {

    public final String uri;

    public final String title;

    public final String custom;

    public ProductDetail productDetail;

    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
