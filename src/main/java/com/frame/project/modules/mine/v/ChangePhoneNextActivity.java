/*
 * Second step of changing the phone number. The user types a new mobile, requests a code for it,
 * types that code and submits. The submit builds a ChangePhoneRequest holding two pairs: the old
 * mobile with the code already verified in ChangePhoneActivity (received as the "oldcode" extra),
 * and the new mobile with its fresh code. It then calls MineApiClient.changephone. On result.code
 * 0 the cached LoginResult takes the new mobile and the screen closes. A resend countdown on
 * tv_getcode starts after each successful send and is released in onDestroy.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.m.ChangePhoneRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CountDownUtil;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

public class ChangePhoneNextActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void setupViews() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText("修改手机号");

        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // Read once during setup; if the activity was started without this extra, oldcode is null
        // and is sent as null in the request.
        oldcode = getIntent().getStringExtra("oldcode");
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // countDown is assigned only after a successful send, so the null check covers screens
        // where no code was ever requested.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onDestroy();
    }

    private CountDownUtil countDown;
    TextView tv_getcode;
    EditText et_code, et_phone;
    /**
     * The code verified for the old number in the previous step.
     */
    String oldcode;

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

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
        return R.layout.activity_change_phone_next;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_commit) {
            changephone();
        } else if (id == R.id.tv_getcode) {
            // Two checks guard the send: an empty trimmed field gets one message, and a non-empty
            // value failing StringUtils.isMobileNO gets another. Only a value passing both reaches
            // GetCodeUtil.getcode.
            if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号");
                return;
            }

            if (!StringUtils.isMobileNO(et_phone.getText().toString().trim())) {
                ToastManager.showMessage(BaseApplication.getInstance(), "请输入正确的手机号码");
                return;
            }
            // The code is requested for the new number typed here, with the same type 8 that the
            // change request carries.
            GetCodeUtil.getcode(this, et_phone.getText().toString().trim(), 8, new GetCodeCallback() {
                @Override
                public void getSuccess(int fro, CodeResult data) {
                    hideProgressDialog();
                    // Kept in a field so onDestroy can release the same countdown instance.
                    countDown = CountDownUtil.getInstance();
                    countDown.setCountDownText("", "后可重新发送");
                    countDown.setCountDownOverText("重新获取");

                    // The same 60-count resend timer as in ChangePhoneActivity, running on this
                    // screen's tv_getcode.
                    countDown.startCountingDown(tv_getcode, 60, new CountDownUtil.OnCountDownListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                }

                @Override
                public void getFaile(int fro, CodeResult data) {
                    hideProgressDialog();
                }
            });
        }
    }

    private void changephone() {
        // Submit checks only that both fields are non-empty after trimming; the mobile format
        // check runs only when requesting a code.
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入新手机号");
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入验证码");
            return;
        }
        // Example: cached mobile A, typed new mobile B, oldcode X from the previous step and typed
        // code Y give oldMobile=A, mobile=B, oldVerificationCode=X, verificationCode=Y, type=8.
        ChangePhoneRequest request = new ChangePhoneRequest();
        request.oldMobile = UserInfoManager.getInstance().getUserInfo().mobile;
        request.mobile = et_phone.getText().toString().trim();
        request.oldVerificationCode = oldcode;
        request.verificationCode = et_code.getText().toString().trim();
        request.type = 8;
        MineApiClient.changephone(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> result) {
                        // Only code 0 updates the cache; any other code leaves the screen open
                        // with no message, and onError does nothing either.
                        if (result.code == 0) {
                            LoginResult loginResult = UserInfoManager.getInstance().getUserInfo();
                            // The new mobile is read from the field again at callback time and
                            // stored via setUserInfo. Later reads of getUserInfo().mobile, such as
                            // the code target in ChangePhoneActivity and the chat user id in
                            // DoorManageActivity, then use the new number.
                            loginResult.mobile = et_phone.getText().toString().trim();
                            UserInfoManager.getInstance().setUserInfo(loginResult);
                            ToastManager.showMessage(ChangePhoneNextActivity.this, "修改成功");
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                    }
                })
        );
    }
}
