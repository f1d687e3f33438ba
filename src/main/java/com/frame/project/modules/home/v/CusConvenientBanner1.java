/*
 * Banner view whose touch handling keeps a chosen parent ViewGroup from intercepting the gesture.
 * After setParentView, each dispatched, intercepted or handled event other than ACTION_UP calls
 * requestDisallowInterceptTouchEvent(true) on that parent before ConvenientBanner processes it as
 * usual. Without a parent the overrides add nothing.
 */
package com.frame.project.modules.home.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class CusConvenientBanner1<T> extends ConvenientBanner {

    /**
     * Null until setParentView runs, which leaves all three overrides as plain pass-throughs.
     */
    private ViewGroup mView;

    public void setParentView(ViewGroup view) {
        this.mView = view;
    }

    public CusConvenientBanner1(Context context) {
        super(context);
    }

    public CusConvenientBanner1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // keep the parent from stealing the gesture until the finger is lifted
        if (mView != null) {
            // ACTION_UP is left out, so the parent is only told to stand back while the finger is
            // still down or moving.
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
