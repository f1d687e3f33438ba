/*
 * Signs a user in with a phone number and a verification code that the screen can request for that
 * number. findViewById pre-fills the number saved under "moblie", and onClick sends each tap to
 * one of three actions: request a code, log in, or open RegisterActivity. Requesting a code checks
 * the number, calls GetCodeUtil.getcode with type 7 and, on success, runs a countdown of 60 on the
 * code button. Logging in sends a LoginCodeRequest with the same type 7 through
 * LoginApiClient.loginIncode. A reply code of 0 stores the user info, saves the number, posts
 * isLoginEven and closes the screen, and onDestroy removes the countdown's callbacks.
 */
package com.frame.project.modules.Login.view;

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
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.LoginCodeRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.m.isLoginEven;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.CountDownUtil;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class LoginInCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held as a field because the code-request success callback hands it to the countdown, which
     * shows the remaining time on it and the resend text when done.
     */
    TextView tv_getcode;

    @Override
    protected int initLayout() {
        return R.layout.activity_login_in_code;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void findViewById() {
        et_phone = ((EditText) findViewById(R.id.et_phone));
        // Fills in the number saved under "moblie" after the last successful login; with nothing
        // stored, the default empty string leaves the field blank.
        if(!Preferences.getString("moblie","").equals("")){
            et_phone.setText(Preferences.getString("moblie",""));
        }
        et_code = ((EditText) findViewById(R.id.et_code));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_login).setOnClickListener(this);
        tv_getcode = ((TextView) findViewById(R.id.tv_getcode));
        ((TextView) findViewById(R.id.title_name)).setText("登录");

        findViewById(R.id.tv_register).setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_getcode:
                // The number is trimmed before each check, so a field holding only spaces counts
                // as empty and no code is requested.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号码");
                    hideProgressDialog();
                    return;

                }

                // Only a number that passes StringUtils.isMobileNO gets the progress dialog and
                // the request; a badly formed number stops here with a toast.
                if(!StringUtils.isMobileNO(et_phone.getText().toString().trim())){
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入正确的手机号码");
                    return;

                }else{
                    showProgressDialog("");
                    // Type 7 matches request.type in login, so the code is requested and later
                    // checked under the same type.
                    GetCodeUtil.getcode(this, et_phone.getText().toString().trim(), 7, new GetCodeCallback() {
                        @Override
                        public void getSuccess(int action, CodeResult model) {
                            // The dialog is closed on both success and failure, so it does not
                            // stay open after either outcome.
                            hideProgressDialog();
                            // Stored in the field so onDestroy can call removeCallBack on it; the
                            // countdown starts only after a code was sent, so a failed request
                            // leaves the button ready for another tap.
                            countDown = CountDownUtil.getInstance();
                            countDown.setCountDownText("", "后可重新发送");
                            countDown.setCountDownOverText("重新获取");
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
                        public void getFaile(int action, CodeResult model) {
                            hideProgressDialog();
                        }

                    });
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }




    /**
     * Checks the number first, then the code, and shows one toast for the first empty field; only
     * when both are filled does it send the login request.
     */
    private void login() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号码");
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入验证码");
        } else {
            // The dialog is hidden in onNext and in onError.
            showProgressDialog("登录中");
            // Declared final because onNext reads request.mobile, so the number saved is the one
            // that actually logged in, not whatever the field holds when the reply arrives.
            final LoginCodeRequest request = new LoginCodeRequest();
            request.mobile = et_phone.getText().toString().trim();
            request.code = et_code.getText().toString().trim();
            request.type = 7;
            LoginApiClient.loginIncode(request, new Subscriber<BaseResultEntity<LoginResult>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    hideProgressDialog();
                    ToastManager.showMessage(LoginInCodeActivity.this, "登录失败，请检查网络");
                }

                @Override
                public void onNext(BaseResultEntity<LoginResult> entity) {
                    // A code of 0 means the server accepted the login; any other code shows the
                    // server's own msg and keeps the screen open for another try.
                    if (entity.code == 0) {
                        UserInfoManager.getInstance().setUserInfo(entity.data);
                        // Saving here is what lets findViewById pre-fill the field the next time
                        // this screen opens.
                        Preferences.saveString("moblie",request.mobile);
                        isLoginEven even = new isLoginEven("login", true);
                        // Screens subscribed to isLoginEven learn of the login through EventBus
                        // before this one closes.
                        EventBus.getDefault().post(even);
                        finish();
                        hideProgressDialog();
                    } else {
                        ToastManager.showMessage(LoginInCodeActivity.this, entity.msg);
                        hideProgressDialog();
                    }

                }
            });

        }

    }

    EditText et_phone, et_code;
    private CountDownUtil countDown;

    @Override
    protected void onDestroy() {
        // countDown stays null until a code request succeeds, so the check skips removeCallBack
        // when no countdown was ever started.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onDestroy();
    }
}
