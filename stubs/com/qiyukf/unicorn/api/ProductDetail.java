package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu customer-service SDK: a product card that the chat sends when it
 * opens. With alwaysSend it is sent at every opening, otherwise only once.
 */
public class ProductDetail {

    private String title;
    private String desc;
    private String note;
    private String url;
    private String picture;
    private boolean alwaysSend;

    public String getTitle() {
        return title;
    }

    public boolean isAlwaysSend() {
        return alwaysSend;
    }

    public static class Builder {

        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public Builder setUrl(String url) {
            detail.url = url;
            return this;
        }

        public Builder setPicture(String picture) {
            detail.picture = picture;
            return this;
        }

        public Builder setAlwaysSend(boolean alwaysSend) {
            detail.alwaysSend = alwaysSend;
            return this;
        }

        public ProductDetail create() {
            return detail;
        }
    }
}
