/*
 * Building picker: requests the buildings of one community and hands the reply to
 * ChoseListActivity.show, which lists their names and returns the tapped building as a
 * CommunityAddressBean.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.m.CommunityAddressResult;
import com.libcore.widget.ToastManager;

import rx.Subscriber;

/**
 * 选择楼栋：列出社区（extra "communityId"）的楼栋，选中后以 RESULT_OK 返回，extra "data" 为该楼栋。
 */
public class BenChoseActivity extends ChoseListActivity<CommunityAddressBean> {
    int communityId;

    @Override
    String title() {
        return "选择楼栋";
    }

    @Override
    String name(CommunityAddressBean item) {
        return item.name;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A missing extra leaves communityId at 0, which is still sent to the server.
        communityId = intent.getIntExtra("communityId", 0);
    }

    @Override
    protected void loadData() {
        // Same arguments as the building step of CommunityAddressActivity.
        LoginApiClient.getben(communityId, 0, 200, "", new Subscriber<BaseResultEntity<CommunityAddressResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.showMessage(BenChoseActivity.this, "网络异常");
            }

            @Override
            public void onNext(BaseResultEntity<CommunityAddressResult> entity) {
                // A null data is passed on as a null list, which show turns into an empty list
                // when code is 0.
                show(entity.code, entity.msg, entity.data == null ? null : entity.data.list);
            }
        });
    }
}
