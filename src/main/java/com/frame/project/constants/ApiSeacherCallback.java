/*
 * Receives the shop search result entity, or an error code and message.
 */
package com.frame.project.constants;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.classify.model.ShopResult;

public interface ApiSeacherCallback {
    void onSuccess(BaseResultEntity<ShopResult> data);
    void onError(int code, String msg);
}
