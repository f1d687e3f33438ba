/*
 * Shows the community-not-opened dialog, whose message is the stored community name followed by a
 * constant suffix. A static flag blocks repeat dialogs for 300 ms after each show.
 */
package com.frame.project.modules.home.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.frame.project.constants.OtherConstant;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.widget.dialog.MyDialog1;

/**
 * Description:社区未开通提示弹框 <br>
 */
public class IsOpenDialog {
    static boolean isclick;

    /**
     * 弹出社区未开通对话框，300ms 内不重复弹出
     */
    public static void showMyDialog(Context context) {
        Log.e("isclick", "" + isclick);
        if (isclick) {
            return;
        }
        isclick = true;
        MyDialog1 dialog = new MyDialog1();
        dialog.setCallBack(new MyDialog1.DialogCallBack() {

            @Override
            public void handle() {
            }

            @Override
            public void cancelHandle() {
            }
        });
        dialog.showDialog(context, PreferencesSecurity.getCommunity() + OtherConstant.community_unopen);
        // The flag is cleared on the calling thread's looper, so this needs a thread with a
        // looper, normally the main one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isclick = false;
            }
        }, 300L);
    }
}
