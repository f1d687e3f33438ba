/*
 * Banner view that, once setParentView has supplied a parent ViewGroup, asks that parent not to
 * intercept touches for every event except ACTION_UP. It does this at each of the dispatch,
 * intercept and touch stages, then passes the event on to the normal ConvenientBanner handling.
 * With no parent set, it acts like the base banner.
 */
package com.frame.project.modules.home.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class CusConvenientBanner<T> extends ConvenientBanner {

    /**
     * Parent whose interception is blocked. It stays null until setParentView is called, and while
     * it is null nothing is blocked.
     */
    private ViewGroup mView;

    public void setParentView(ViewGroup view) {
        this.mView = view;
    }

    public CusConvenientBanner(Context context) {
        super(context);
    }

    public CusConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // keep the parent from stealing the gesture until the finger is lifted
        if (mView != null) {
            // getAction() is compared whole, so only a plain ACTION_UP skips the request, and
            // every other event renews it.
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mView != null) {
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mView != null) {
            if (ev.getAction() != MotionEvent.ACTION_UP) {
                mView.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
