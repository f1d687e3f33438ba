/*
 * Pages through a list of image URLs, one full-screen fragment per URL. handleIntent reads the
 * list and start index from intent extras; findViewById sets the title bar and wires the back
 * label; initViews attaches the pager adapter and jumps to the start index. A click on the back
 * label ends the activity through finishUI.
 */
package com.frame.project.modules.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;

import java.util.ArrayList;

public class PicViewerActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private PictureSlidePagerAdapter mPictureSlidePagerAdapter;
    private ArrayList<String> mUrlList;

    private int mCurrentPosition;

    @Override
    protected void handleIntent(Intent intent) {
        // Stays null if the extra is absent; getCount then reports 0 and the pager shows nothing.
        mUrlList = intent.getStringArrayListExtra("img_url_list_key");
        // Defaults to the first image when no position is passed.
        mCurrentPosition = intent.getIntExtra("img_url_list_position_key" , 0);
    }

    @Override
    protected void findViewById() {
        ((TextView)findViewById(R.id.layout_title).findViewById(R.id.title_name)).setText("图片预览");
        TextView  text_title =(TextView)findViewById(R.id.layout_title).findViewById(R.id.title_left);
        text_title.setText("返回");
        text_title.setOnClickListener(this);
        mViewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mPictureSlidePagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPictureSlidePagerAdapter);

        // A start index at or beyond the count is ignored, so the pager stays on page 0; for
        // example, index 5 with 3 URLs opens on the first image.
        if (mCurrentPosition < mPictureSlidePagerAdapter.getCount()) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_pic_viewer;
    }

    @Override
    protected void finishUI() {
        finish();
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen page fragments and keeps only their saved
     * state, which limits memory when there are many images.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter{

        public PictureSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(mUrlList.get(position));
        }

        @Override
        public int getCount() {
            return mUrlList != null ? mUrlList.size() : 0;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishUI();
                break;
        }

    }
}
