/*
 * Builds five ImageViews in its constructor and keeps the rating in starCount. Taps and outside
 * calls both go through setStar, which redraws every star from the count. getChildAt(i) is taken
 * to be star i, so nothing else may be added to this layout.
 */
package com.frame.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.frame.project.R;

/**
 * A row of five stars. While the view is clickable (the default) a tap on star n gives n stars;
 * setClickable(false) makes it read-only.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_NUM = 5;

    private int starCount;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Clickable by default so taps set the rating; each star checks isClickable() at tap time,
        // so a later setClickable(false) takes effect at once.
        setClickable(true);
        for (int i = 0; i < STAR_NUM; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.mipmap.ic_star_empty);
            star.setPadding(0, 0, 10, 0);
            // count is captured per star, so tapping the third star sets 3.
            final int count = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable()) {
                        setStar(count, true);
                    }
                }
            });
            addView(star);
        }
    }

    /**
     * Lights the first count stars (0 to 5); with animation the last lit star pops once.
     */
    public void setStar(int count, boolean animation) {
        // Counts out of range are clamped: -1 gives 0 and 7 gives 5.
        starCount = Math.max(0, Math.min(STAR_NUM, count));
        for (int i = 0; i < STAR_NUM; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < starCount ? R.mipmap.ic_star_full : R.mipmap.ic_star_empty);
        }
        if (animation && starCount > 0) {
            // Scales from 130% back to normal size around the star's centre over 200 ms.
            ScaleAnimation pop = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(200);
            getChildAt(starCount - 1).startAnimation(pop);
        }
    }

    public int getStarCount() {
        return starCount;
    }
}
