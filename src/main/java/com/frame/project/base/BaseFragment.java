/*
 * Base fragment that inflates its layout once and keeps that view, so later onCreateView calls
 * return the same cached view. Subclasses supply the layout id and set up views; refreshUI and
 * finishUI are theirs to define. The onAttach and start-activity overrides only pass through to
 * Fragment.
 */
package com.frame.project.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment {
    protected View mContentView;
    protected LayoutInflater inflater;
    protected abstract int initLayout();

    protected abstract void initView(View rootView);

    /**
     * 界面刷新
     */
    protected abstract void refreshUI();
    protected abstract void finishUI();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * 此处代码实现 fragment 仅new一次，缓存fragment内容
         */
        if (null != mContentView) {
            // The cached view may still sit in its old container, and the framework cannot add a
            // view that already has a parent, so it is detached first.
            try {
                if (mContentView.getParent() != null) {
                    ((ViewGroup) mContentView.getParent()).removeView(mContentView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            mContentView = inflater.inflate(initLayout(), container, false);
            this.inflater = inflater;
            // Runs only on first inflation, so initView never sees the cached view a second time.
            initView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
