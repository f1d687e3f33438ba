/*
 * Password login screen. It checks the two fields, sends the mobile with a hashed password, and on
 * success stores the user and the mobile before closing with RESULT_OK. It also listens on the
 * default EventBus for isLoginEven, so a login finished on another screen closes this one through
 * the same onLoginSuccess path. Registration in initVariables is paired with unregistration in
 * onDestroy.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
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
import com.frame.project.modules.Login.m.LoginRequest;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.m.isLoginEven;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.preferences.Preferences;
import com.libcore.util.endecryption.MD5Tools;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

/**
 * 登录：手机号加密码登录，也可转到验证码登录或注册。
 * 登录成功后保存用户，返回 RESULT_OK 并关闭；intenttype 6（购物车入口）登录后打开购物车。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    EditText et_phone, et_pwd;
    /**
     * Entry marker from the "intenttype" extra, 0 when absent; only the value 6 changes behaviour.
     */
    int intenttype;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initVariables() {
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        intenttype = intent.getIntExtra("intenttype", 0);
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(R.id.title_name)).setText("登录");
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        // 预填上次登录的手机号，与验证码登录共用 "moblie"
        et_phone.setText(Preferences.getString("moblie", ""));
        // The text class and the password variation together mask the typed characters.
        et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_code_login:
                startActivity(new Intent(this, LoginInCodeActivity.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void login() {
        // The mobile is trimmed but the password isn't, so leading or trailing spaces become part
        // of the hash.
        final String mobile = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString();
        // The mobile is checked before the password, so with both fields empty only the mobile
        // prompt shows.
        if (TextUtils.isEmpty(mobile)) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入密码");
            return;
        }
        LoginRequest request = new LoginRequest();
        request.mobile = mobile;
        // 与注册一致，密码以小写 MD5 发送
        request.password = new MD5Tools().getMD5ofStr(pwd).toLowerCase();
        showProgressDialog("登录中");
        LoginApiClient.login(request, new Subscriber<BaseResultEntity<LoginResult>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is hidden on both paths, so a failure doesn't leave it spinning.
                hideProgressDialog();
                ToastManager.showMessage(LoginActivity.this, "登录失败，请检查网络");
            }

            @Override
            public void onNext(BaseResultEntity<LoginResult> entity) {
                hideProgressDialog();
                if (entity.code == 0) {
                    UserInfoManager.getInstance().setUserInfo(entity.data);
                    // Saved only on success, so a failed attempt doesn't replace the number
                    // prefilled next time.
                    Preferences.saveString("moblie", mobile);
                    onLoginSuccess();
                } else {
                    ToastManager.showMessage(LoginActivity.this, entity.msg);
                }
            }
        });
    }

    /** 验证码登录成功（LoginInCodeActivity 发出）时本页也随之关闭 */
    public void onEventMainThread(isLoginEven even) {
        // This EventBus delivers to onEventMainThread on the UI thread; islogin and msg aren't
        // read, so any posted isLoginEven triggers this.
        onLoginSuccess();
    }

    private void onLoginSuccess() {
        // Guards against a second call, e.g. the event arriving after a password login has already
        // finished the page, which would open the cart twice.
        if (isFinishing()) {
            return;
        }
        if (intenttype == 6) {
            // The cart is started before finish so that it opens as this page closes.
            startActivity(new Intent(this, ShopCartActivity.class));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void finishUI() {
        finish();
    }
}
