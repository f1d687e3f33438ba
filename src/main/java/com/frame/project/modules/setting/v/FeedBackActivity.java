/*
 * Provides a feedback screen. The title bar gets a visible submit action whose click reads the
 * content field, rejects blank text with a toast, and otherwise sends the trimmed text through
 * SettingClient. On a successful response it shows a confirmation toast and closes the activity.
 * Setup is split across BaseActivity hooks: the no-argument findViewById hook configures the title
 * bar, and initViews binds the content field that the submit path reads.
 */
package com.frame.project.modules.setting.v;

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
import com.frame.project.modules.setting.api.apiclick.SettingClient;
import com.frame.project.modules.setting.model.FeebBackRequst;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.libcore.widget.ToastManager;

/**
 * Description : 意见反馈
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Bound in initViews; comitfeed dereferences it, so it must be set before a submit click.
   */
  private EditText mEdtContent;

  @Override
  protected int initLayout() {
    return R.layout.activity_feed_back;
  }

  @Override
  protected void handleIntent(Intent intent) {

  }

  @Override
  protected void initVariables() {

  }

  @Override
  protected void findViewById() {
    // This no-argument hook is distinct from Activity's findViewById(int), which initview calls to
    // look up views.
    initview();
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    mEdtContent = (EditText) findViewById(R.id.et_content);
  }

  @Override
  protected void setListener() {

  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void setupViews() {

  }

  @Override
  protected void finishUI() {
    finish();
  }

  private void initview() {
    ((TextView) findViewById(R.id.title_name)).setText("意见反馈");
    TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
    title_right_tv.setText("提交");
    title_right_tv.setVisibility(View.VISIBLE);
    title_right_tv.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.title_right_tv:
        comitfeed();
        break;
    }
  }

  private void comitfeed(){
    // Trimming first means input of only spaces counts as empty, so "  " becomes "" and triggers
    // the prompt.
    if (TextUtils.isEmpty(mEdtContent.getText().toString().trim())){
      ToastManager.showMessage(BaseApplication.getInstance(), "请输入要反馈的内容");
    } else {
      FeebBackRequst request = new FeebBackRequst();
      request.content = mEdtContent.getText().toString().trim();
      SettingClient.feedBack(request, new
              ResultSubscriber<BaseResultEntity<Object>>(
              new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> o) {
              ToastManager.showMessage(FeedBackActivity.this, "提交成功");
              // The screen closes only after the server call succeeds, once the confirmation toast
              // has been shown.
              finish();
            }

            @Override
            public void onError(int code, String msg) {
            }
          }));
    }
  }
}
