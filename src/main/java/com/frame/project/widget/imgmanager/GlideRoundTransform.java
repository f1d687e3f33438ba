/*
 * Passes the context and the corner size dp unchanged to the parent constructor and adds no
 * behaviour of its own.
 */
package com.frame.project.widget.imgmanager;

import android.content.Context;

/**
 * Rounded-corner Glide transformation under the widget package name; the work is done by
 * {@link com.frame.project.glidemanager.GlideRoundTransform}.
 */
public class GlideRoundTransform extends com.frame.project.glidemanager.GlideRoundTransform {

    public GlideRoundTransform(Context context, int dp) {
        super(context, dp);
    }
}
