/*
 * Receives the category result on success, or an error code and message on failure.
 */
package com.frame.project.constants;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.home.m.IndexCategoryBean;

import java.util.ArrayList;

public interface ApiCatrgoryCallback {
    void onSuccess(BaseResultEntity<ArrayList<IndexCategoryBean>> data);
    void onError(int code, String msg);
}
