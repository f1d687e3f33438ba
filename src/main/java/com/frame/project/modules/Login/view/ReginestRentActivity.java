/*
 * Last registration step for the family and tenant roles: it receives a partly filled
 * ReginestRequest and asks for the owner's phone number plus a code sent to that number. The code
 * button requests a code with type 0 through GetCodeUtil and starts a countdown on success. The
 * next button runs checkcode, which has LoginApiClient.checkcode verify the code against the
 * number under type 0. Only after that passes does reginest set yezhu_mobile and submit the
 * registration. Success posts ReginestEven(true) so the previous step closes as well, and
 * onDestroy removes the countdown's callbacks.
 */
package com.frame.project.modules.Login.view;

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
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.Login.m.ReginestEven;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.myaccount.model.ReginestRequest;
import com.frame.project.utils.CountDownUtil;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

public class ReginestRentActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_getcode;
    /**
     * Partly filled request from ReginestNextActivity; reginest adds the owner's number to it and
     * submits it.
     */
    ReginestRequest request;

    @Override
    protected int initLayout() {
        return R.layout.activity_reginest_rent;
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
        // The request arrives under the "request" extra and is read back as a Serializable.
        request= (ReginestRequest) getIntent().getSerializableExtra("request");
        ((TextView) findViewById(R.id.title_name)).setText("注册");
        TextView title_right_tv = ((TextView) findViewById(R.id.title_right_tv));
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setTextColor(getResources().getColorStateList(R.color.color_main));
        title_right_tv.setText("下一步");
        title_right_tv.setOnClickListener(this);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);

        tv_getcode.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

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
            case R.id.title_right_tv:
                // The button reads next, but a tap verifies the code and, if it passes, completes
                // the registration directly from this screen.
                checkcode();
                break;
            case R.id.tv_getcode:
                // The code goes to the owner's number, with the type that checkcode checks it under.
                GetCodeUtil.getcode(this, et_phone.getText().toString().trim(), 0, new GetCodeCallback() {
                    @Override
                    public void getSuccess(int action, CodeResult model) {
                        // The countdown starts only after a code was sent, and it is kept in the
                        // field so onDestroy can remove its callbacks.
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
                    }
                });
                break;
        }
    }

    EditText et_phone, et_code;
    private CountDownUtil countDown;

    /**
     * Checks the owner's number, then the code, and shows a toast for the first empty one;
     * otherwise it asks the server to check the code against that number under type 0, and only a
     * reply code of 0 moves on to reginest.
     */
    private void checkcode() {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入业主手机号码");
        } else if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入验证码");
        } else {
            LoginApiClient.checkcode(et_code.getText().toString().toString(), 0, et_phone.getText().toString().trim(), new Subscriber<BaseResultEntity<Object>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseResultEntity<Object> entity) {
                    if (entity.code == 0) {
                        Log.e("daozhe", "到这1");
                        reginest();
                    } else {
                        // A rejected code shows the server's msg, and nothing is registered.
                        ToastManager.showMessage(ReginestRentActivity.this, entity.msg);
                    }

                }
            });

        }

    }

    /**
     * Copies the owner's number into request.yezhu_mobile and sends the whole request through
     * LoginApiClient.reginest, the same call an owner's registration uses in ReginestNextActivity.
     */
    private void reginest() {
        Log.e("daozhe", "到这2");
        Log.e("request", request.toString());
        request.yezhu_mobile = et_phone.getText().toString().trim();
        Log.e("daozhe", "到这3");
        Log.e("request", request.toString());
        showProgressDialog("");
        LoginApiClient.reginest(request, new Subscriber<BaseResultEntity<LoginResult>>() {
            @Override
            public void onCompleted() {
                hideProgressDialog();
            }

            @Override
            public void onError(Throwable e) {

                hideProgressDialog();
                Log.e("ww", e.toString());
            }

            @Override
            public void onNext(BaseResultEntity<LoginResult> entity) {
                // The dialog is hidden both here and in onCompleted, so whichever runs first
                // closes it.
                hideProgressDialog();
                Log.e("daozhe", "到这3");
                if (entity.code == 0) {
                    ToastManager.showMessage(ReginestRentActivity.this, "注册成功");
                    // Posting ReginestEven(true) makes ReginestNextActivity finish too, so both
                    // registration screens close after success.
                    EventBus.getDefault().post(new ReginestEven(true));
                    finish();
                } else {
                    // On a non-zero code the server message is shown and the screen stays open
                    // with the request still filled in.
                    ToastManager.showMessage(ReginestRentActivity.this, entity.msg);
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        // countDown is null if no code was ever sent successfully, so removeCallBack is called
        // only when a countdown exists.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onDestroy();
    }
}
