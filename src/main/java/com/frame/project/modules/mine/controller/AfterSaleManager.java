/*
 * Adds nothing of its own. After-sale screens get UserAvatarManager's camera, album and crop flow
 * and its request codes as they are.
 */
package com.frame.project.modules.mine.controller;

import android.app.Activity;

/**
 * 售后页面上传图片：拍照、相册、裁剪，同头像
 */
public class AfterSaleManager extends UserAvatarManager {

    public AfterSaleManager(Activity activity) {
        super(activity);
    }
}
