/*
 * Room picker: requests the rooms of one building within a community and lets ChoseListActivity
 * list their address strings and return the tapped HouseAddressBean.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.HouseAddressBean;
import com.frame.project.modules.Login.m.HouseAddressResult;
import com.libcore.widget.ToastManager;

import rx.Subscriber;

/**
 * 选择房号：列出楼栋（extra "communityId"、"bulidId"）的房间，选中后以 RESULT_OK 返回，extra "data" 为该房间（HouseAddressBean）。
 */
public class HouseChoseActivity extends ChoseListActivity<HouseAddressBean> {
    int communityId;
    String bulidId;

    @Override
    String title() {
        return "选择房号";
    }

    @Override
    String name(HouseAddressBean item) {
        return item.address;
    }

    @Override
    protected void handleIntent(Intent intent) {
        communityId = intent.getIntExtra("communityId", 0);
        // The building id travels as a string; if the extra is missing it is null and is passed to
        // gethouse unchanged.
        bulidId = intent.getStringExtra("bulidId");
    }

    @Override
    protected void loadData() {
        // Same paging arguments as the room step of CommunityAddressActivity, which passes ben.id
        // as a string the same way.
        LoginApiClient.gethouse(bulidId, communityId, 0, 200, "", new Subscriber<BaseResultEntity<HouseAddressResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.showMessage(HouseChoseActivity.this, "网络异常");
            }

            @Override
            public void onNext(BaseResultEntity<HouseAddressResult> entity) {
                // A null data or list shows an empty list when code is 0; other codes toast msg
                // and keep the old rows.
                show(entity.code, entity.msg, entity.data == null ? null : entity.data.list);
            }
        });
    }
}
