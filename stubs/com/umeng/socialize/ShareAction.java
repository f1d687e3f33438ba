package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK: one share of a page or mini-program card. Nothing leaves
 * the machine: share() counts as done at once and tells the listener onStart then onResult, on
 * the main thread (callers may share from a worker thread). open() first lets the user pick one
 * platform of the display list in a plain dialog, then shares the same way.
 */
public class ShareAction {

    private static final String TAG = "ShareAction";

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UMWeb media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(target);
            }
        });
    }

    /**
     * Shows the share panel: one row per platform of the display list.
     */
    public void open() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String[] names = new String[displayList.length];
                for (int i = 0; i < displayList.length; i++) {
                    names[i] = label(displayList[i]);
                }
                new AlertDialog.Builder(activity)
                        .setTitle("分享到")
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deliver(displayList[which]);
                            }
                        })
                        .show();
            }
        });
    }

    private void deliver(SHARE_MEDIA target) {
        Log.d(TAG, "share " + target + ": " + (media == null ? "" : media.getTitle() + " " + media.getUrl()));
        if (callback != null) {
            callback.onStart(target);
            callback.onResult(target);
        }
    }

    private static String label(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            default:
                return "QQ";
        }
    }
}
