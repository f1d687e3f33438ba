/*
 * Adapts Glide to the chat SDK's UnicornImageLoader. It offers a blocking load for background
 * threads that waits up to 10 seconds, and an async load posted to the main thread that reports to
 * the SDK's listener. Both treat a width or height of zero or less as Glide's original size. Only
 * the application context is held, so no Activity is kept.
 */
package com.frame.project.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import java.util.concurrent.TimeUnit;

/**
 * Picture loader handed to the customer-service chat (Unicorn.init): loads pictures with Glide.
 */
public class GlideImageLoader implements UnicornImageLoader {

    private static final long SYNC_TIMEOUT_SECONDS = 10;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Loads and waits for the picture; on the main thread, where waiting is not allowed, it
     * gives null and the chat loads it through {@link #loadImage} instead.
     */
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // into(w, h) returns a future, and get blocks this thread until the bitmap is ready or
            // SYNC_TIMEOUT_SECONDS pass. A timeout, interrupt or load error gives null.
            return Glide.with(context).load(uri).asBitmap()
                    .into(size(width), size(height)).get(SYNC_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void loadImage(final String uri, final int width, final int height, final ImageLoaderListener listener) {
        // Posted to the main looper because Glide.with and into with a target must run on the main
        // thread, whatever thread the SDK calls from.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).load(uri).asBitmap()
                        .into(new SimpleTarget<Bitmap>(size(width), size(height)) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (listener != null) {
                                    listener.onLoadComplete(resource);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                if (listener != null) {
                                    listener.onLoadFailed(e);
                                }
                            }
                        });
            }
        });
    }

    private static int size(int value) {
        // For example, 0 or -1 becomes Target.SIZE_ORIGINAL, loading the picture at its own size,
        // while 200 stays 200.
        return value > 0 ? value : Target.SIZE_ORIGINAL;
    }
}
