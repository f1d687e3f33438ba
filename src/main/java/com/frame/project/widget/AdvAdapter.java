/*
 * PagerAdapter that serves fixed page views from a list the caller owns. instantiateItem attaches
 * the view at the position and returns it as the page key, isViewFromObject compares by identity,
 * and destroyItem detaches the view.
 */
package com.frame.project.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over ready-made page views; page i is views.get(i). The list is read live, so the
 * caller may refill it and set the adapter again.
 */
public class AdvAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public AdvAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A page view that is still attached elsewhere is taken off first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view is added to the container here because the pager does not attach pages itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
