/*
 * Screen that collects feedback text and optional images and submits them. initview runs from the
 * base class's findViewById hook: it sets the title, shows a submit button in the title bar and
 * mounts an AnnexImgSelectFragment limited to OtherConstant.img_up_limit images. Tapping submit
 * checks the text, then schedules comitfeed, which turns each selected image into a base64 data
 * URI and sends everything through SettingClient.feedBack. The isload flag is shared by onClick
 * and the response callbacks so that a second submit is not queued while one is pending.
 */
package com.frame.project.modules.setting.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.manage.view.AnnexImgSelectFragment;
import com.frame.project.modules.manage.view.IChangeActivitySelectImgFragment;
import com.frame.project.modules.setting.api.apiclick.SettingClient;
import com.frame.project.modules.setting.model.FeebBackRequst;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.FileUtils;
import com.frame.project.utils.ImageBase64;
import com.libcore.widget.ToastManager;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, IChangeActivitySelectImgFragment {
    private EditText mEdtContent;
    /**
     * Holds the image selection; comitfeed reads its selected list only at submit time.
     */
    private AnnexImgSelectFragment mAnnexImgSelectFragment;

    @Override
    protected int initLayout() {

        return R.layout.activity_feed_back;
    }

    @Override
    protected void findViewById() {
        initview();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mEdtContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void finishUI() {
        finish();
    }

    private void initview() {
        TextView mHeadTitle = (TextView) findViewById(R.id.title_name);
        mHeadTitle.setText("意见反馈");
        TextView mRightTitle = (TextView) findViewById(R.id.title_right_tv);
        mRightTitle.setText("提交");
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setOnClickListener(this);
        Log.e("OtherCimg_up_limit",OtherConstant.img_up_limit+"");
        mAnnexImgSelectFragment = AnnexImgSelectFragment.newInstance(OtherConstant.img_up_limit);
        initFragment(mAnnexImgSelectFragment, R.id.fragment_annex_imgfiles);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right_tv:
                // The text is trimmed before the check, so input made only of spaces counts as
                // empty and nothing is sent.
                if (TextUtils.isEmpty(mEdtContent.getText().toString().trim())) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "请输入要反馈的内容");
                    return;
                }
                showProgressDialog("");
                // The first tap sets isload and only onNext or onError clears it, so further taps
                // during the 200 ms wait or the request schedule nothing new.
                if (!isload) {
                    Log.e("daijie", "店家了");
                    Handler handler = new Handler();
                    // The Handler is created on the thread running onClick, so comitfeed runs
                    // there 200 milliseconds later.
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            comitfeed();
                        }
                    }, 200);
                    isload = true;
                }
                break;
        }

    }

    /**
     * Set when a submit is scheduled and cleared in both response callbacks.
     */
    boolean isload;

    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    private void comitfeed() {
        // An empty selection gives an empty albums list, so text-only feedback still submits.
        List<ImageItem> selectFileList = mAnnexImgSelectFragment.getSelectFileList();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < selectFileList.size(); i++) {
            // Each image is decoded from its file path, encoded to base64 and prefixed as a JPEG
            // data URI, in the fragment's list order; for example, two selected images give two
            // entries.
            list.add("data:image/jpeg;base64," + ImageBase64.BitmapToString(FileUtils.decodeFile(selectFileList.get(i).path)));
        }
        FeebBackRequst request = new FeebBackRequst();
        request.albums = list;
        request.content = mEdtContent.getText().toString().trim();
        // SettingClient adds the token, so this code builds only the body.
        SettingClient.feedBack(request, new ResultSubscriber<BaseResultEntity<Object>>
                (new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> obj) {
                        Log.e("到这","s");
                        hideProgressDialog();
                        // Clearing isload here and in onError lets the user submit again once a
                        // response has come back.
                        isload = false;
                        ToastManager.showMessage(FeedBackActivity.this, "提交成功");
                        finish();
                    }


                    @Override
                    public void onError(int code, String msg) {
                        isload = false;
                        // On error the screen stays open with the text and selected images kept,
                        // and no message is shown.
                        hideProgressDialog();
                    }
                }));
    }

    @Override
    public void onCloseInputKeyboard() {
        // The image fragment calls this through IChangeActivitySelectImgFragment; it delegates to
        // the override below.
        closeInputKeyboard();
    }

    @Override
    protected void closeInputKeyboard() {
        // getCurrentFocus is null when no view has focus, so the keyboard is hidden only when a
        // focused view can supply the window token.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
