/*
 * Opens the access-denied dialog for the given identifier and app name, passing empty callbacks,
 * so its buttons add no behaviour here beyond what the dialog itself does.
 */
package com.frame.project.modules.home.util;

import android.content.Context;

import com.frame.project.widget.dialog.MyDialogPermission;

/**
 * Description:拒绝访问弹框 <br>
 */
public class IsPermissionDialog {
    public static void showMyDialog(Context context, String identifier, String appName) {
        MyDialogPermission dialog = new MyDialogPermission();
        dialog.setCallBack(new MyDialogPermission.DialogCallBack() {

            @Override
            public void handle() {
            }

            @Override
            public void cancelHandle() {
            }
        });
        dialog.showDialog(context, identifier, appName);
    }
}
