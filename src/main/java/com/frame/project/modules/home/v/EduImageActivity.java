/*
 * Screen that shows one image from a URL passed in the "imgurl" intent extra, under a title
 * reading "View receipt". All the work happens in initViews, and the other BaseActivity hooks are
 * left empty.
 */
package com.frame.project.modules.home.v;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.base.BaseActivity;

public class EduImageActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_edu_image;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("imgurl");
        TextView tv_title = ((TextView) this.findViewById(R.id.title_name));
        tv_title.setText("查看收据");
        ImageView imageView = ((ImageView) this.findViewById(R.id.image));
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk rather than the resized
        // result, so reopening the same URL can reuse it.
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }
}
