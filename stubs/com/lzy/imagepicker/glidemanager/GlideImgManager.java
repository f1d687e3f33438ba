// Stand-in for com.lzy.imagepicker.glidemanager.GlideImgManager of the ImagePicker library (the
// maker's copy), which no registry serves: loads an image URL into a view with Glide.
package com.lzy.imagepicker.glidemanager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImgManager {

    /**
     * Loads path into img, showing def while loading and error if it fails.
     */
    public static void glideLoader(Context context, String path, int error, int def, ImageView img) {
        Glide.with(context).load(path).placeholder(def).error(error).dontAnimate().into(img);
    }
}
