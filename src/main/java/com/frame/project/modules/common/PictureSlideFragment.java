/*
 * newInstance stores the URL in the fragment arguments, and onCreateView reads it back each time
 * the view is built. A fragment the system recreates therefore still shows its picture.
 */
package com.frame.project.modules.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;

/**
 * One page of PicViewerActivity: the picture at the given URL, fitted to the screen.
 */
public class PictureSlideFragment extends Fragment {
    private static final String KEY_URL = "url";

    public static PictureSlideFragment newInstance(String url) {
        PictureSlideFragment fragment = new PictureSlideFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code, so no layout resource is involved.
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Arguments are missing when the fragment was created without newInstance; the null URL
        // still goes to Glide.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        // The error image replaces a failed load; SOURCE caches the downloaded original rather
        // than resized copies.
        Glide.with(this).load(url).error(R.mipmap.default_image)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
        return imageView;
    }
}
