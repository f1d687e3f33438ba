/*
 * Screen that resets the logged-in user's password using a verification code. The user asks for a
 * code sent to the stored mobile, which starts a countdown on the get-code button, then types the
 * code and a new password. findPwd checks the input, hashes the password and sends it with the
 * code through LoginApiClient.findPwd. On success it removes the push alias, calls setLayout,
 * opens LoginActivity, posts a ChangePwdEven and finishes. The countDown field is shared by the
 * click handler and onDestroy.
 */
package com.frame.project.modules.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ezviz.stream.MD5Util;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.FindPwdRequest;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CountDownUtil;
import com.libcore.util.StringUtils;
import com.libcore.util.endecryption.MD5Tools;
import com.libcore.widget.ToastManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    EditText et_code, et_newPwd;
    ImageView is_showPwd;
    /**
     * Whether the new password shows as plain text; false matches the masked input type set at the
     * end of initViews.
     */
    boolean isShow;
    RelativeLayout rl_img_pwd_show;
    /**
     * Assigned only after a code request succeeds, so it stays null if no code was ever sent.
     */
    private CountDownUtil countDown;
    TextView tv_getcode, btn_compete;

    @Override
    protected int initLayout() {
        return R.layout.activity_change_pwd;
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        btn_compete = (TextView) findViewById(R.id.btn_compete);

        btn_compete.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);

        et_code = (EditText) findViewById(R.id.et_code);
        et_newPwd = (EditText) findViewById(R.id.et_newPwd);
        is_showPwd = (ImageView) findViewById(R.id.is_showPwd);
        TextView tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText("重置密码");

        rl_img_pwd_show = (RelativeLayout) findViewById(R.id.rl_img_pwd_show);
        rl_img_pwd_show.setOnClickListener(this);
        findViewById(R.id.rl_img_pwd_show).setOnClickListener(this);
        et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
            case R.id.btn_compete:
                findPwd();
                break;
            case R.id.tv_getcode:
                // Both getcode callbacks hide this dialog, so either outcome closes it.
                showProgressDialog("");
                // The code goes to the mobile in the stored user info, not to a number typed here;
                // findPwd later sends the same type value 2.
                GetCodeUtil.getcode(this, UserInfoManager.getInstance().getUserInfo().mobile
                        , 2, new GetCodeCallback() {
                            @Override
                            public void getFaile(int errorCode, CodeResult obj) {
                                hideProgressDialog();
                            }

                            @Override
                            public void getSuccess(int requestType, CodeResult obj) {
                                hideProgressDialog();

                                countDown = CountDownUtil.getInstance();
                                countDown.setCountDownText("重新发送（", "）");
                                countDown.setCountDownOverText("重新获取");
                                // Counts down on the button itself with 60, using the text
                                // wrappers set just above; both listener hooks are empty, so
                                // nothing else reacts to the start or end.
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
                break;
            case R.id.rl_img_pwd_show:
                // Example: the first tap flips isShow to true and shows plain text with the pwd_p
                // icon; a second tap masks the field again with pwd_n.
                isShow = !isShow;
                if (isShow) {
                    et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    is_showPwd.setImageResource(R.mipmap.pwd_p);

                } else {
                    et_newPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    is_showPwd.setImageResource(R.mipmap.pwd_n);
                }
                break;
        }

    }

    private void findPwd() {
        // The checks run in order and return at the first failure, so each tap shows at most one
        // message.
        if (TextUtils.isEmpty(et_code.getText().toString())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(et_newPwd.getText().toString())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入密码");
            return;
        }
        // Length must be 6 to 16 inclusive: 5 characters is rejected, 6 and 16 pass, 17 is
        // rejected.
        if (et_newPwd.getText().toString().length() < 6 || et_newPwd.getText().toString().length() > 16) {
            ToastManager.showMessage(BaseApplication.getInstance(), "密码长度为6-16位");
            return;
        }

        FindPwdRequest request = new FindPwdRequest();
        // Uses the stored mobile, the same one the code was sent to.
        request.mobile = UserInfoManager.getInstance().getUserInfo().mobile;
        MD5Tools md5 = new MD5Tools();
        // The request carries the lowercase hex MD5 of the trimmed password, not the typed text.
        String value = md5.getMD5ofStr(et_newPwd.getText().toString().trim()).toLowerCase();
        request.password = value;
        request.code = et_code.getText().toString().trim();
        request.type = 2;

        LoginApiClient.findPwd(request, new ResultSubscriber<BaseResultEntity<Object>>
                (new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> obj) {
                        // Code 0 is the only success value here; any other code shows the server's
                        // msg and leaves the screen open for another try.
                        if (obj.code == 0) {
                            //推送解绑
                            if (!StringUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().mobile)) {
                                // Deletes the push alias keyed by the MD5 of the stored mobile
                                // under user-call, ignoring the result callback; it runs before
                                // setLayout, so it reads the mobile stored at this moment.
                                PushAgent.getInstance(BaseApplication.getInstance()).deleteAlias(MD5Util.getMD5String(UserInfoManager.getInstance().getUserInfo().mobile), "user-call", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {

                                    }
                                });
                            }
                            UserInfoManager.getInstance().setLayout();
                            ToastManager.showMessage(ChangePwdActivity.this, "重置成功");
                            // LoginActivity is started before this screen finishes, so the login
                            // screen is what remains in front.
                            Intent intent = new Intent(ChangePwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                            // Any EventBus subscriber receives msg changePwd with ischange true.
                            EventBus.getDefault().post(new ChangePwdEven("changePwd",true));
                            finish();
                        } else {
                            ToastManager.showMessage(ChangePwdActivity.this, obj.msg);
                        }
                    }
                    @Override
                    public void onError(int code, String msg) {
                    }
                }));
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {

    }


    @Override
    protected void onDestroy() {
        // countDown is null unless a code was sent, hence the guard before removeCallBack.
        if (countDown != null) countDown.removeCallBack();
        super.onDestroy();
    }

}
