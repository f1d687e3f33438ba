/*
 * Edits a person's face-recognition photos and call setting. The launch intent supplies a
 * comma-separated face_url, a record id, the is_call flag and a phone number, and setupViews shows
 * the existing URLs in RentImgSelectFragment. Whenever the fragment posts a CooseImageEven with
 * ischoose set, updataImg uploads newly picked local photos as base64 and rebuilds face_url from
 * the remote URLs. The submit button sends face_url, id, mobile and is_call through
 * ManageApiClient.editFaceUrl and closes the screen on success.
 */
package com.frame.project.modules.accesscontroller.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.CooseImageEven;
import com.frame.project.modules.manage.model.EditFaceRequest;
import com.frame.project.modules.manage.view.IChangeActivitySelectImgFragment;
import com.frame.project.modules.manage.view.RentImgSelectFragment;
import com.frame.project.modules.setting.api.apiclick.SettingClient;
import com.frame.project.modules.setting.model.ImgUploadRequst;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.FileUtils;
import com.frame.project.utils.ImageBase64;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;
import com.lzy.imagepicker.bean.ImageItem;
import com.suke.widget.SwitchButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸采集
 */
public class AddFaceUrlActivity extends BaseActivity implements IChangeActivitySelectImgFragment{

    EditText et_phone;

    SwitchButton switch_button;

    /**
     * Comma-separated image URLs. It starts as the intent value, is rebuilt by updataImg, and is
     * what submit sends.
     */
    private String face_url;

    private RentImgSelectFragment mAvatarSelectFragment;

    private String id;

    /**
     * A value of 1 turns the call switch on in setupViews; submit sends 1 when the switch is
     * checked and 2 otherwise.
     */
    private int is_call;
    private String mobile;
    private TextView tv_avatar_remind;

    @Override
    protected int initLayout() {
        return R.layout.activity_add_face_url;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent!=null) {
            face_url = intent.getStringExtra("face_url");
            id = intent.getStringExtra("id");
            // A missing is_call extra defaults to 1, so the switch starts on.
            is_call = intent.getIntExtra("is_call", 1);
            mobile = intent.getStringExtra("mobile");
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewById() {
        // Subscribes this activity to CooseImageEven; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        switch_button = (SwitchButton) findViewById(R.id.switch_button);
        tv_avatar_remind = (TextView) findViewById(R.id.tv_avatar_remind);
        tv_avatar_remind.setText(Html.fromHtml("<font color='#b01f24'>*</font>照片用于人脸识别开门，请上传脸部正面照"));
        // 提交
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditFaceRequest request = new EditFaceRequest();
                // With no images selected, an empty face_url is sent even if the field still holds
                // earlier URLs, so removing every photo submits an empty value.
                if (mAvatarSelectFragment.getSelectFileList().size() > 0) {
                    request.face_url = face_url;
                } else {
                    request.face_url = "";
                }
                // id must be a numeric string; Integer.parseInt throws NumberFormatException
                // otherwise, including when the extra was absent.
                request.id = Integer.parseInt(id);

                // With the switch on, a non-blank trimmed phone number is required; if it is
                // blank, a toast is shown and nothing is sent. With the switch off, mobile is sent
                // empty.
                if (switch_button.isChecked()) {
                    if (!StringUtils.isEmpty(et_phone.getText().toString().trim())) {
                        request.mobile = et_phone.getText().toString().trim();
                    } else {
                        ToastManager.showMessage(AddFaceUrlActivity.this,"请填写手机号");
                        return;
                    }
                } else {
                    request.mobile = "";
                }

                request.is_call = switch_button.isChecked() ? 1: 2;


                // On success a toast is shown and the screen closes; on error the message is
                // logged and shown, and the screen stays open for another try.
                ManageApiClient.editFaceUrl(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(BaseResultEntity<Object> result) {
                        ToastManager.showMessage(AddFaceUrlActivity.this, "修改成功");
                        finish();

                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        Log.e("错误", errorMessage);
                        ToastManager.showMessage(AddFaceUrlActivity.this, errorMessage);

                    }
                }));

            }
        });
        // 取消
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setupViews() {

        // Relies on findViewById having bound switch_button and et_phone before this runs.
        if (is_call == 1) {
            switch_button.setChecked(true);
        } else {
            switch_button.setChecked(false);
        }
        if (StringUtils.isEmpty(mobile)) {
            // Falls back to the phone number stored under the "moblie" preference key when the
            // intent gave none.
            et_phone.setText(Preferences.getString("moblie", ""));
        } else {
            et_phone.setText(mobile);
        }
        ((TextView) findViewById(R.id.title_name)).setText("人脸采集");
        //头像选择
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", 1);

        mAvatarSelectFragment = RentImgSelectFragment.newInstance(4, true);
        mAvatarSelectFragment.setArguments(bundle);
        initFragment(mAvatarSelectFragment, R.id.fragment_avatar_imgfiles);
        // face_url must be non-null here. Empty segments are skipped: "a.jpg,,b.jpg" splits into
        // three parts and yields two items, and an empty face_url splits into one empty part and
        // yields none.
        String[] split = face_url.split(",");
        if (split.length > 0) {
            final ArrayList<ImageItem> contractlist = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                if (!StringUtils.isEmpty(split[i])) {
                    ImageItem item = new ImageItem();
                    // Existing photos carry their URL in tempImgUrl with an empty path; updataImg
                    // treats a non-empty tempImgUrl as already uploaded.
                    item.tempImgUrl = split[i];
                    item.path = "";
                    contractlist.add(item);
                }
            }
            //加载图片
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAvatarSelectFragment.setDefaultShowImgList(contractlist);
                }
            }, 300);
        }

    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onCloseInputKeyboard() {
        // Hides the keyboard only when some view has focus, because the window token comes from
        // that view.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * EventBus calls this on the main thread; events with ischoose false are ignored.
     */
    public void onEventMainThread(CooseImageEven even) {
        if (even.ischoose) {
            updataImg();
        }
    }


    /**
     * Base64 data URIs of the local photos waiting for upload; the list is rebuilt from scratch on
     * each updataImg call.
     */
    public List<String> com_url = new ArrayList<>();

    /**
     * Items with an empty tempImgUrl are local files, and each is decoded and encoded as a JPEG
     * data URI. If there are none, face_url is rebuilt from the remote URLs alone and no request
     * is made. Otherwise the data URIs are uploaded with type 2, and on success face_url becomes
     * the remote URLs in list order followed by the returned URLs. Example: items [remote A, local
     * L, remote B] upload L, the server returns [U], and face_url becomes "A,B,U".
     */
    public void updataImg() {
        final List<ImageItem> selectFileList = mAvatarSelectFragment.getSelectFileList();
        com_url.clear();
        for (int i = 0; i < selectFileList.size(); i++) {

            if (TextUtils.isEmpty(selectFileList.get(i).tempImgUrl)) {
                Bitmap bitmap = FileUtils.decodeFile(selectFileList.get(i).path);
                com_url.add("data:image/jpeg;base64," + ImageBase64.BitmapToString(bitmap));
            }
        }
        if (com_url.size() == 0) {
            // Reset to null so that the join below starts without a leading comma; with no remote
            // URLs it stays null.
            face_url = null;
            for (int i = 0; i < selectFileList.size(); i++) {
                if (!TextUtils.isEmpty(selectFileList.get(i).tempImgUrl)) {
                    if (StringUtils.isEmpty(face_url)) {
                        face_url = selectFileList.get(i).tempImgUrl;
                    } else {
                        face_url = face_url + "," + selectFileList.get(i).tempImgUrl;
                    }
                }
            }
            return;
        }
        ImgUploadRequst requst = new ImgUploadRequst();
        requst.albums = com_url;
        requst.type = 2;
        // Both callbacks hide this dialog.
        showProgressDialog("");
        SettingClient.upadtaImgBase64(requst, new ResultSubscriber<BaseResultEntity<List<String>>>(new SubscriberListener<BaseResultEntity<List<String>>>() {
            @Override
            public void onNext(BaseResultEntity<List<String>> result) {

                face_url = null;
                // The selection is read again when the response arrives; local items in it are
                // skipped because their tempImgUrl is empty.
                List<ImageItem> selectFileList = mAvatarSelectFragment.getSelectFileList();
                if (selectFileList != null) {
                    for (int i = 0; i < selectFileList.size(); i++) {
                        if (!TextUtils.isEmpty(selectFileList.get(i).tempImgUrl)) {
                            if (StringUtils.isEmpty(face_url)) {
                                face_url = selectFileList.get(i).tempImgUrl;
                            } else {
                                face_url = face_url + "," + selectFileList.get(i).tempImgUrl;
                            }
                        }
                    }
                    for (int i = 0; i < result.data.size(); i++) {
                        if (StringUtils.isEmpty(face_url)) {
                            face_url = result.data.get(i);
                        } else {
                            face_url = face_url + "," + result.data.get(i);
                        }
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String errorMessage) {
                hideProgressDialog();
                ToastManager.showMessage(AddFaceUrlActivity.this, errorMessage);
                // On failure the fragment is cleared of all images, while face_url keeps the value
                // it had before this call.
                mAvatarSelectFragment.setDefaultShowImgList(new ArrayList<ImageItem>());
            }
        }));

    }

    /**
     * 图片压缩按比例大小压缩
     *
     * @param sampleSize 压缩比例
     */
    @SuppressWarnings("deprecation")
    private BitmapFactory.Options getBitmapOption(int sampleSize) {
        // Builds decode options with an inSampleSize scale: 4 decodes at a quarter of the width
        // and height, which is one sixteenth of the pixels. A garbage collection is requested
        // first and inPurgeable is set.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = sampleSize;
        return options;
    }


    @Override
    protected void onDestroy() {
        // Matches the register call in findViewById.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
