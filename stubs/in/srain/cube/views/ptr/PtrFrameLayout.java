// Stand-in for in.srain.cube.views.ptr.PtrFrameLayout of the pull-to-refresh library, which no
// registry serves: a frame around one content view that refreshes on a pull down and loads more
// on a pull up, asking and telling its PtrHandler.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    protected static final int STATUS_IDLE = 0;
    protected static final int STATUS_REFRESHING = 1;
    protected static final int STATUS_LOADING = 2;

    private PtrHandler mPtrHandler;
    private View mHeaderView;
    private View mFooterView;
    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;

    private int mStatus = STATUS_IDLE;
    // how far the content is moved: above 0 pulled down (header shows), below 0 pulled up (footer)
    private float mOffset;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * The content moves by the finger's distance divided by this.
     */
    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    /**
     * How far, in header (or footer) heights, the content must be pulled to start.
     */
    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    /**
     * Milliseconds to move back after a release.
     */
    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    /**
     * Milliseconds to hide the header or footer after refreshComplete.
     */
    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /**
     * True starts as soon as the pull is far enough; false starts on release.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /**
     * Whether the header (or footer) stays in view while refreshing (or loading).
     */
    public void setKeepHeaderWhenRefresh(boolean keepOrNot) {
        mKeepHeaderWhenRefresh = keepOrNot;
    }

    /**
     * Ends a refresh or a load-more and moves the content back.
     */
    public void refreshComplete() {
        if (mStatus == STATUS_IDLE) {
            return;
        }
        mStatus = STATUS_IDLE;
        notifyUi();
        if (!mDragging) {
            animateTo(0, mDurationToCloseHeader);
        }
    }

    /**
     * Puts the view that shows above the content when it is pulled down.
     */
    protected void setHeaderView(View header) {
        mHeaderView = header;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the view that shows below the content when it is pulled up.
     */
    protected void setFooterView(View footer) {
        mFooterView = footer;
        addView(footer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Told whenever the content moves or the status changes, so subclasses can show it.
     *
     * @param overThreshold whether the pull is far enough to start
     */
    protected void onPositionChange(boolean isUnderTouch, int status, int offset, boolean overThreshold) {
    }

    /**
     * The content: the first child that is neither header nor footer.
     */
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int offset = (int) mOffset;
        View content = getContentView();
        if (content != null) {
            content.offsetTopAndBottom(offset);
        }
        int restTop = getPaddingTop();
        int restBottom = getHeight() - getPaddingBottom();
        if (mHeaderView != null) {
            int l = mHeaderView.getLeft();
            mHeaderView.layout(l, restTop + offset - mHeaderView.getMeasuredHeight(),
                    l + mHeaderView.getMeasuredWidth(), restTop + offset);
        }
        if (mFooterView != null) {
            int l = mFooterView.getLeft();
            mFooterView.layout(l, restBottom + offset, l + mFooterView.getMeasuredWidth(),
                    restBottom + offset + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        View content = getContentView();
        if (!isEnabled() || content == null || mPtrHandler == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                mDragging = false;
                if (mAnimator != null && mStatus == STATUS_IDLE) {
                    mAnimator.cancel();
                }
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (!mDragging) {
                    if (mStatus != STATUS_IDLE || !canStartDrag(dy, content)) {
                        return super.dispatchTouchEvent(e);
                    }
                    mDragging = true;
                    sendToChildren(e, MotionEvent.ACTION_CANCEL);
                }
                float to = mOffset + dy / mResistance;
                // a pull never crosses over from the header side to the footer side
                if ((mOffset > 0 && to < 0) || (mOffset < 0 && to > 0)) {
                    to = 0;
                }
                moveTo(to);
                if (mPullToRefresh) {
                    tryStart();
                }
                if (mOffset == 0) {
                    // back at rest: the rest of the gesture goes to the content again
                    mDragging = false;
                    notifyUi();
                    sendToChildren(e, MotionEvent.ACTION_DOWN);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    private boolean canStartDrag(float dy, View content) {
        if (mOffset != 0) {
            // a close that was stopped by the finger goes on from where it is
            return true;
        }
        if (dy > 0) {
            return mPtrHandler.checkCanDoRefresh(this, content, mHeaderView);
        }
        if (dy < 0 && mPtrHandler instanceof PtrHandler2) {
            return ((PtrHandler2) mPtrHandler).checkCanDoLoadMore(this, content, mFooterView);
        }
        return false;
    }

    private void sendToChildren(MotionEvent e, int action) {
        MotionEvent copy = MotionEvent.obtain(e);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    private void onRelease() {
        tryStart();
        float target = 0;
        if (mKeepHeaderWhenRefresh && mStatus == STATUS_REFRESHING && mHeaderView != null) {
            target = mHeaderView.getMeasuredHeight();
        } else if (mKeepHeaderWhenRefresh && mStatus == STATUS_LOADING && mFooterView != null) {
            target = -mFooterView.getMeasuredHeight();
        }
        animateTo(target, mDurationToClose);
    }

    /**
     * Starts a refresh or a load-more when the content is pulled far enough.
     */
    private void tryStart() {
        if (mStatus != STATUS_IDLE || !isOverThreshold()) {
            return;
        }
        if (mOffset > 0) {
            mStatus = STATUS_REFRESHING;
            notifyUi();
            mPtrHandler.onRefreshBegin(this);
        } else if (mPtrHandler instanceof PtrHandler2) {
            mStatus = STATUS_LOADING;
            notifyUi();
            ((PtrHandler2) mPtrHandler).onLoadMoreBegin(this);
        }
    }

    private boolean isOverThreshold() {
        View edge = mOffset > 0 ? mHeaderView : mFooterView;
        int height = edge != null ? edge.getMeasuredHeight() : 0;
        if (height <= 0) {
            height = (int) (60 * getResources().getDisplayMetrics().density);
        }
        return mOffset != 0 && Math.abs(mOffset) >= height * mRatioOfHeaderHeightToRefresh;
    }

    private void animateTo(float target, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void moveTo(float to) {
        int delta = (int) to - (int) mOffset;
        mOffset = to;
        if (delta != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).offsetTopAndBottom(delta);
            }
            invalidate();
        }
        notifyUi();
    }

    private void notifyUi() {
        onPositionChange(mDragging, mStatus, (int) mOffset, isOverThreshold());
    }
}
