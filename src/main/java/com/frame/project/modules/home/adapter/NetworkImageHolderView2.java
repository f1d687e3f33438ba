package com.frame.project.modules.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;

/**
 * Builds and fills one banner page image for the ConvenientBanner library. createView makes a
 * centre-cropped ImageView, and UpdateUI later loads the given URL string into it with Glide. The
 * flag decides whether banner_default is used as the placeholder and error image.
 */
public class NetworkImageHolderView2 implements Holder<String>{
    private ImageView imageView;
    boolean isShowDefaultImg;
    public NetworkImageHolderView2() {
    }
    public NetworkImageHolderView2( boolean isShowDefaultImg) {
        this.isShowDefaultImg = isShowDefaultImg;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // ========== 图片加载框架使用 glide =================
        Activity activity = (Activity) context;
        if (activity != null && !activity.isFinishing()) {
            // When the flag is true the load has no placeholder or error image; when false,
            // banner_default shows while loading and on failure.
            if (isShowDefaultImg) {
                Glide.with(context)
                        .load(data)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(data)
                        .error(R.mipmap.banner_default)
                        .placeholder(R.mipmap.banner_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
            }
        }
    }
}
