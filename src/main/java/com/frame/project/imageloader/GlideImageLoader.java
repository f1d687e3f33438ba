/*
 * Shows pictures from local file paths for the image picker. The default image is used as the
 * placeholder and on failure.
 */
package com.frame.project.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Picture loader handed to the image picker: shows local pictures with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // path must be a file system path, since it is turned into a file URI. Nothing is copied
        // into Glide's disk cache.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
