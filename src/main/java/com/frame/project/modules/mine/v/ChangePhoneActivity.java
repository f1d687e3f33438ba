/*
 * First step of changing the phone number. It sends a verification code to the currently stored
 * mobile, lets the user type it, and checks it with LoginApiClient.checkcode. A check that returns
 * result.code 0 starts ChangePhoneNextActivity with the typed code as the "oldcode" extra and
 * closes this screen. The resend countdown lives in countDown, which is set only after a code was
 * sent and is released in onDestroy.
 */
package com.frame.project.modules.mine.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.api.apiclick.LoginApiClient;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CodeResult;
import com.frame.project.modules.Login.util.GetCodeUtil;
import com.frame.project.modules.Login.view.GetCodeCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CountDownUtil;
import com.libcore.widget.ToastManager;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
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

        // The title-bar right text acts as the next button. Both it and tv_getcode route to
        // onClick, which tells them apart by id.
        tv_next = (TextView) findViewById(R.id.title_right_tv);
        tv_next.setText("下一步");
        tv_next.setOnClickListener(this);
        tv_next.setVisibility(View.VISIBLE);

        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);

    }

    /**
     * Stays null until a code is sent successfully; onDestroy relies on that null check.
     */
    private CountDownUtil countDown;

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
        return R.layout.activity_change_phone;
    }

    TextView tv_getcode, tv_next;
    EditText et_code;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_right_tv) {
            checkcode();
        } else if (id == R.id.tv_getcode) {
            // The progress dialog is shown before the request and hidden in both getSuccess and
            // getFaile, so either outcome closes it.
            showProgressDialog("");
            // The code goes to the mobile cached in UserInfoManager, not to anything typed here;
            // checkcode below passes the same mobile and the same type 8.
            GetCodeUtil.getcode(this, UserInfoManager.getInstance().getUserInfo().mobile, 8, new GetCodeCallback() {
                @Override
                public void getSuccess(int fro, CodeResult data) {
                    hideProgressDialog();
                    // The instance is kept in a field so onDestroy can call removeCallBack on the
                    // same object.
                    countDown = CountDownUtil.getInstance();
                    countDown.setCountDownText("", "后可重新发送");
                    countDown.setCountDownOverText("重新获取");

                    // Counts 60 on tv_getcode, using the running and finished texts set just
                    // above; both listener hooks are empty.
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

    private void checkcode() {
        // The typed code is sent after trimming, with no local empty check; the server's
        // result.code decides what happens.
        LoginApiClient.checkcode(et_code.getText().toString().trim(), 8, UserInfoManager.getInstance().getUserInfo().mobile, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                // Only code 0 moves on; any other code shows the server's msg and keeps the user
                // here to retry.
                if (result.code == 0) {
                    Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneNextActivity.class);
                    // Passed on because ChangePhoneNextActivity puts it into the change request as
                    // oldVerificationCode.
                    intent.putExtra("oldcode", et_code.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    ToastManager.showMessage(ChangePhoneActivity.this, result.msg);
                }

            }

            @Override
            public void onError(int code, String msg) {

            }
        })
        );
    }

    @Override
    protected void onDestroy() {
        // Stops pending countdown callbacks that would otherwise keep updating tv_getcode after
        // the activity is destroyed.
        if (countDown != null) {
            countDown.removeCallBack();
        }
        super.onDestroy();
    }
}
