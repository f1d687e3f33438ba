/*
 * Receives a recommend list with its result code repeated as flag, or an error code and message.
 */
package com.frame.project.constants;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.m.RecommentList;

import java.util.ArrayList;

public interface ApiConstantCallback {
    void onSuccess(int flag, BaseResultEntity<ArrayList<RecommentList>> data);
    void onError(int code, String msg);
}
