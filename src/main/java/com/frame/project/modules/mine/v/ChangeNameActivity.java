/*
 * Lets the user edit their nickname. The field is prefilled from the cached user info. The
 * title-bar save action checks the trimmed text and submits it through MineApiClient.commitName.
 * On a response, the same trimmed text is written back into the cached LoginResult and the screen
 * closes. The only state is the et_name field, which setup, validation and the network callback
 * all share.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

public class ChangeNameActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void setupViews() {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void findViewById() {
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText("昵称");

        TextView view = (TextView) findViewById(R.id.title_right_tv);
        view.setOnClickListener(this);
        view.setVisibility(View.VISIBLE);
        view.setText("保存");

        // et_name must be assigned here before onClick can reach changename, because changename
        // dereferences it.
        et_name = (EditText) findViewById(R.id.et_name);

        // Prefills only when the cached nickname is non-empty; TextUtils.isEmpty treats null and
        // "" alike, so a missing nickname leaves the layout's default text in the field.
        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().nickname)) {
            et_name.setText(UserInfoManager.getInstance().getUserInfo().nickname);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
    }

    /**
     * Bound during setup and read twice: once when validating and again inside the network
     * callback.
     */
    EditText et_name;

    @Override
    protected void finishUI() {

    }

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_change_name;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the title-bar text view registers this listener, so this id check is what routes
        // the save tap.
        if (id == R.id.title_right_tv) {
            changename();
        }
    }

    private void changename() {
        // Whitespace-only input such as "   " trims to "" and is rejected here, so no request is
        // sent with a blank name.
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入昵称");
            return;
        }
        // The trimmed name goes in as the last argument, after the subscriber that handles the
        // reply.
        MineApiClient.commitName(new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                Log.e("chengc", "sss");
                // onNext does not look at result.code, so any delivered result updates the cache.
                // The name is read from the field again at callback time, so the cached value is
                // whatever the field holds when the reply arrives. setUserInfo stores the changed
                // object, so screens reading UserInfoManager see the new nickname.
                LoginResult loginResult = UserInfoManager.getInstance().getUserInfo();
                loginResult.nickname = et_name.getText().toString().trim();
                UserInfoManager.getInstance().setUserInfo(loginResult);
                finish();
                ToastManager.showMessage(ChangeNameActivity.this, "保存成功");
            }

            @Override
            public void onError(int code, String msg) {

            }
        }), et_name.getText().toString().trim());

    }
}
