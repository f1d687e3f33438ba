/*
 * Swipeable row: the single content child is wider than the view, and the extra width is the
 * hidden menu. On release it snaps open or closed by comparing the scroll offset with half that
 * width, and reports touches and openings to a listener taken from the context.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * List row that slides left to show the buttons placed after its full-width content (e.g. a
 * delete button). Let go past half the buttons' width and it opens, otherwise it springs back.
 * When its context implements IonSlidingButtonListener, that listener hears when a row is
 * touched and when one opened.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener mListener;
    private boolean isOpen;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Only a context that implements the listener is used; otherwise no callbacks are made.
        if (context instanceof IonSlidingButtonListener) {
            mListener = (IonSlidingButtonListener) context;
        }
    }

    /**
     * Width of the buttons: how far the content can scroll.
     */
    private int menuWidth() {
        View content = getChildAt(0);
        // Example: content 1280 wide in a 1080-wide view gives 200; content no wider than the view
        // gives 0, so the row cannot open.
        return content == null ? 0 : Math.max(0, content.getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reported on every move as well as on down, so the listener may be called many
                // times in one gesture.
                if (mListener != null) {
                    mListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a 200 menu, letting go at 100 or more opens it and at 99 it
                // closes; a zero-width menu always closes.
                if (getScrollX() >= menuWidth() / 2 && menuWidth() > 0) {
                    smoothScrollTo(menuWidth(), 0);
                    isOpen = true;
                    if (mListener != null) {
                        mListener.onMenuIsOpen(this);
                    }
                } else {
                    closeMenu();
                }
                // The release is consumed here and never reaches HorizontalScrollView, so no fling
                // runs and only the snap decides where the row stops.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void closeMenu() {
        // The scroll is skipped when the row is already closed at 0; isOpen is cleared either way.
        if (isOpen || getScrollX() != 0) {
            smoothScrollTo(0, 0);
        }
        isOpen = false;
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
