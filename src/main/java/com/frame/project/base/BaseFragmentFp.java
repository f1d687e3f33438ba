/*
 * Fragment template that inflates its layout once and keeps it for the fragment's lifetime.
 * initView binds the layout on the first inflation only. loadData runs each time the view is
 * created or reattached. refreshUI and finishUI are left to subclasses.
 */
package com.frame.project.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类（页面内嵌的功能块，如图片选择）
 */
public abstract class BaseFragmentFp extends Fragment {
    protected View mContentView;
    protected LayoutInflater inflater;

    protected abstract int initLayout();

    protected abstract void initView(View rootView);

    /**
     * 加载数据，在视图创建之后调用
     */
    protected abstract void loadData();

    /**
     * 界面刷新
     */
    protected abstract void refreshUI();

    protected abstract void finishUI();

    /**
     * The view is inflated once and reused, so initView runs only once per fragment instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view may still sit in its previous container. It must be detached before it is
        // returned, or adding it to the new parent throws.
        if (null != mContentView) {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } else {
            mContentView = inflater.inflate(initLayout(), container, false);
            this.inflater = inflater;
            initView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every onCreateView, including when the kept view is reused, unlike initView.
        loadData();
    }
}
