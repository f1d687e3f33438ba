/*
 * dispatchTouchEvent records where a touch began and reports each move's vertical distance from
 * that point to the ChangeRefersh listener. It then reports the end of the drag. The event always
 * continues to the normal pull-to-refresh handling.
 */
package com.frame.project.modules.home.v;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh layout that also tells a listener while the user drags it, so a screen can
 * change its title bar as the header is pulled.
 */
public class CusPtrClassicFrameLayout extends PtrClassicFrameLayout {
    private ChangeRefersh changeRefersh;
    /**
     * Y of the last ACTION_DOWN, the origin for every offset until the next touch.
     */
    private float downY;

    public CusPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void changeRefersh(ChangeRefersh changeRefersh) {
        this.changeRefersh = changeRefersh;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With no listener set, the layout behaves exactly like its parent.
        if (changeRefersh != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = e.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // offset > 0 while pulling down
                    changeRefersh.changeMove(true, e.getY() - downY);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting or cancelling tells the listener the drag ended, with offset 0.
                    changeRefersh.changeMove(false, 0);
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public interface ChangeRefersh {
        void changeMove(boolean isMove, float offset);
    }
}
