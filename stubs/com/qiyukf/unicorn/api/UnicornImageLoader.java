package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Qiyu customer-service SDK: the picture loader the app hands to Unicorn.init
 * (com.frame.project.utils.GlideImageLoader). The chat screen loads the user's avatar with it.
 */
public interface UnicornImageLoader {

    /**
     * The picture, or null when it can't be had at once.
     */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
