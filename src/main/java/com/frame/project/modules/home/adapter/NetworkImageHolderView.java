/*
 * createView builds the ImageView and keeps it in the field, and UpdateUI then loads that page's
 * URL into it. Each holder therefore serves one page, and UpdateUI needs createView to have run
 * first.
 */
package com.frame.project.modules.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;

/**
 * Banner page holder: one center-cropped ImageView loading the page's image URL.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The default banner image shows while loading and stays if the load fails.
        Glide.with(context)
                .load(data)
                .error(R.mipmap.banner_default)
                .placeholder(R.mipmap.banner_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
