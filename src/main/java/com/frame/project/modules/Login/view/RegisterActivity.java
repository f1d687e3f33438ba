/*
 * Runs the registration screen, which collects a phone number, an SMS code, a password and an
 * optional invite code. findViewById routes every clickable view to the single onClick switch, so
 * a new button needs both a listener there and a case. The send-code button requests a code
 * through GetCodeUtil and starts a countdown on the button. The screen then either registers
 * directly with the register button or checks the code and hands off to ReginestNextActivity. The
 * password leaves this screen only as a lowercased MD5Tools digest.
 */
package com.frame.project.modules.Login.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.myaccount.model.ReginestRequest;
import com.frame.project.utils.CountDownUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.StringUtils;
import com.libcore.util.endecryption.MD5Tools;
import com.libcore.widget.ToastManager;

import rx.Subscriber;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * App Indexing client; it is built in onCreate, so onStart and onStop depend on onCreate
     * having run first.
     */
    private GoogleApiClient client;

    @Override
    protected int initLayout() {
        return R.layout.activity_register;
    }


    @Override
    protected void initVariables() {

    }

    EditText et_phone, et_code, et_invite_code;
    TextView tv_getcode, title_right_tv;
    EditText et_newPwd;
    ImageView is_showPwd;
    /**
     * Password visibility flag; it starts false to match the masked input type set in findViewById
     * and flips on each tap of rl_img_pwd_show.
     */
    boolean isShow;
    CheckBox cb_chooseall;

    @Override
    protected void findViewById() {
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("注册");
        findViewById(R.id.btn_reginest).setOnClickListener(this);
        findViewById(R.id.rl_img_pwd_show).setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        et_newPwd = (EditText) findViewById(R.id.et_newPwd);
        is_showPwd = (ImageView) findViewById(R.id.is_showPwd);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        // Combining the text class with the password variation makes the field start masked; the
        // toggle switches between this and plain TYPE_CLASS_TEXT.
        et_newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        cb_chooseall.setOnClickListener(this);
        findViewById(R.id.tv_aggremeng).setOnClickListener(this);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reginest:
                // The checks run in the order phone, password, code and stop at the first empty
                // field, so only one toast appears per tap.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ToastManager.showMessage(RegisterActivity.this, "请输入电话");
                    return;
                }
                if (TextUtils.isEmpty(et_newPwd.getText().toString().trim())) {
                    ToastManager.showMessage(RegisterActivity.this, "请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                    ToastManager.showMessage(RegisterActivity.this, "请输入验证码");
                    return;
                }
                ReginestRequest request = new ReginestRequest();
                request.mobile = et_phone.getText().toString().trim();
                // The password is sent as the lowercased digest of the untrimmed text, while every
                // other field is trimmed.
                request.password = new MD5Tools().getMD5ofStr(et_newPwd.getText().toString()).toLowerCase();
                request.invite_code = et_invite_code.getText().toString().trim();
                request.verificationCode = et_code.getText().toString().trim();
                request.verificationType = "0";
                request.type = "0";
                // The dialog is hidden in onNext, onError and onCompleted, so it closes whether
                // the call succeeds, throws or returns an error code.
                showProgressDialog("");
                LoginApiClient.reginest(request, new Subscriber<BaseResultEntity<LoginResult>>() {
                    @Override
                    public void onCompleted() {
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onNext(BaseResultEntity<LoginResult> baseResultEntity) {
                        // Code 0 means success and closes the screen; any other code shows the
                        // server's msg and leaves the form filled in for correction.
                        if (baseResultEntity.code == 0) {
                            RegisterActivity.this.finish();
                            ToastManager.showMessage(RegisterActivity.this, "注册成功");
                        } else
                            ToastManager.showMessage(RegisterActivity.this, baseResultEntity.msg);
                        hideProgressDialog();
                    }
                });
                break;
            case R.id.cb_chooseall:
                // The checkbox gates the title-bar action: checked gives title_right_tv the main
                // colour and enables it, and unchecked greys it out and disables it, so checkcode
                // cannot be reached from the title bar while the box is unticked.
                if (cb_chooseall.isChecked()) {
                    title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_main));
                    title_right_tv.setEnabled(true);
                } else {
                    title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_gray));
                    title_right_tv.setEnabled(false);

                }

                break;
            case R.id.rl_img_pwd_show:
                // Each tap flips the flag first, then sets the input type and icon from the new
                // value, so the field and the icon stay in step.
                isShow = !isShow;
                if (isShow) {
                    et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    is_showPwd.setImageResource(R.mipmap.pwd_n);
                } else {
                    et_newPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    is_showPwd.setImageResource(R.mipmap.pwd_p);
                }
                break;
            case R.id.title_right_tv:
                // The title-bar action checks the code first and continues registration on the
                // next screen instead of registering here.
                checkcode();
                break;
            case R.id.tv_aggremeng:
                Intent intent = new Intent(this, ProvisionActivity.class);
                intent.putExtra("url", "http://api.example/register.html");
                startActivity(intent);
                break;
            case R.id.tv_getcode:
                // 获取验证码操作
                String phone_num = et_phone.getText().toString().trim();
                // An empty number stops here with a toast; a non-empty one must also pass
                // StringUtils.isMobileNO before a code is requested, and otherwise a format toast
                // is shown.
                if (TextUtils.isEmpty(phone_num)) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号码");
                    return;
                } else if (StringUtils.isMobileNO(et_phone.getText().toString().trim())) {
                    showProgressDialog("");
                    // Failure only hides the dialog; success also starts the countdown on
                    // tv_getcode.
                    GetCodeUtil.getcode(this, et_phone.getText().toString().trim(), 0, new GetCodeCallback() {
                        @Override
                        public void getFaile(int code, CodeResult codeResult) {
                            hideProgressDialog();
                        }

                        @Override
                        public void getSuccess(int code, CodeResult codeResult) {
                            hideProgressDialog();
                            // 获取验证码成功，开始倒计时
                            countDown = CountDownUtil.getInstance();
                            // The instance is kept in the countDown field so onDestroy can release
                            // it; these calls set the label text shown around the count of 60 and
                            // the text shown once it ends.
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
                    });


                } else {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入正确的手机号码");
                }
                break;
            default:
                break;

        }
    }

    /**
     * Validates phone, code and password in that order, then asks the server to verify the code
     * before moving to the next screen.
     */
    private void checkcode() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(et_newPwd.getText().toString())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入密码");
            return;
        }
        // The password must be 6 to 16 characters inclusive: 5 or 17 characters are rejected, and
        // 6 or 16 pass.
        if (et_newPwd.getText().toString().length() > 16 || et_newPwd.getText().toString().length() < 6) {
            ToastManager.showMessage(BaseApplication.getInstance(), "密码长度必为6-16位");
            return;
        }
        if (et_newPwd.getText().toString().length() < 6 || et_newPwd.getText().toString().length() > 16) {
            ToastManager.showMessage(BaseApplication.getInstance(), "密码长度为6-16位");
            return;
        }

        // Checks the SMS code with type 0 and the trimmed phone; onCompleted and onError are
        // empty, so only onNext reacts to the result.
        LoginApiClient.checkcode(et_code.getText().toString().toString(), 0, et_phone.getText().toString().trim(), new Subscriber<BaseResultEntity<Object>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(BaseResultEntity<Object> objectBaseResultEntity) {
                if (objectBaseResultEntity.code == 0) {
                    // On success the code, phone and password digest go to ReginestNextActivity as
                    // extras, and finish removes this screen so Back does not return to the filled
                    // form.
                    Intent checkcodeIntent = new Intent(RegisterActivity.this, ReginestNextActivity.class);
                    checkcodeIntent.putExtra("oldcode", et_code.getText().toString().trim());
                    checkcodeIntent.putExtra("phone", et_phone.getText().toString().trim());
                    checkcodeIntent.putExtra("pwd", new MD5Tools().getMD5ofStr(et_newPwd.getText().toString().trim()).toLowerCase());
                    checkcodeIntent.putExtra("name", new MD5Tools().getMD5ofStr(et_newPwd.getText().toString().trim()).toLowerCase());
                    startActivity(checkcodeIntent);
                    finish();
                } else {
                    ToastManager.showMessage(RegisterActivity.this, objectBaseResultEntity.msg);
                }

            }
        });

    }

    /**
     * Assigned only after a code is sent successfully, so it stays null if no code was ever
     * requested; onDestroy checks for that.
     */
    private CountDownUtil countDown;

    @Override
    protected void onDestroy() {
        // Releases the countdown's callback before the activity is torn down.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onDestroy();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, then the indexing client is built for use by onStart and onStop.
        super.onCreate(savedInstanceState);
        // App Indexing API client
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a view action for this page marked as completed; onStart and onStop each build a
     * fresh one by calling this.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Register Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client connects before the view action is started.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // The action ends before the client disconnects, reversing the order used in onStart.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
}
