/*
 * Runs a repair-report form. The user picks a room (request code 1) and a repair type, then fills
 * in a name, a phone number and a reason. The type screen only opens once a room is chosen, and
 * its answer comes back as a ChooseRepairTypeEven over EventBus rather than as an activity result.
 * Submitting validates the form, then uploads each image chosen in AnnexImgSelectFragment. A
 * background thread decodes the images, and the upload callbacks collect the returned URLs in
 * fileAddrs. uploadedCount, uploadFailed and fileAddrs are shared by those callbacks and the
 * main-thread handler, and each submit resets them. When every image is answered without error,
 * the handler sends the repair request. A response to that request posts EvenChooseYearManage with
 * the "year" extra and closes the screen.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.model.UpLoadImgEntity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.ChooseRepairTypeEven;
import com.frame.project.modules.manage.model.CommitRepairRequest;
import com.frame.project.modules.manage.model.EvenChooseYearManage;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.model.PropertyRoomListBean;
import com.frame.project.modules.manage.model.RepairTypeResult;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.controller.UserAvatarManager;
import com.frame.project.modules.mine.m.RepairSendBean;
import com.frame.project.modules.mine.m.UploadFilesRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.ImagesGet;
import com.frame.project.utils.RequestUtil;
import com.libcore.widget.ToastManager;
import com.lzy.imagepicker.bean.ImageItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 增加报修
 */
public class AddRepairActivity extends BaseActivity implements View.OnClickListener, IChangeActivitySelectImgFragment {
    /**
     * Supplies the list of selected images read at submit time.
     */
    private AnnexImgSelectFragment mAnnexImgSelectFragment;
    EditText et_name, et_phone, et_reason;
    TextView tv_repairtype, tv_community;
    LinearLayout rl_img;
    PropertyListResult house;
    public RepairTypeResult items;
    public String imgl, img2, img3;
    /**
     * Built on the main thread with no looper argument, so it uses the main looper; upload work
     * reaches the UI through it: 10001 submits, 100 shows a progress dialog with the text in
     * msg.obj, 101 hides it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 10001 is posted once every selected image has been answered by the upload
                // service and every answer succeeded.
                case 10001:
                    commitrepair();
                    break;
                case 100://百分比
                    String proportionStr = (String) msg.obj;
                    showProgressDialog(proportionStr);
                    break;
                case 101://取消进度条
                    hideProgressDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Filled from the chosen room; OrgID must be set before the repair type screen opens.
     */
    String OrgID, CstID, ResID, OrgName;
    /**
     * typeId is the chosen service id; fileAddrs collects uploaded image URLs, each followed by a
     * comma.
     */
    String typeId, fileAddrs;
    String type;
    /**
     * uploadedCount counts answered images, success or failure, and is compared with the list size
     * to tell when the last one has answered.
     */
    int uploadedCount;
    boolean uploadFailed;
    /**
     * Taken from the "year" extra and sent back in EvenChooseYearManage after the report.
     */
    int year;

    @Override
    protected void findViewById() {
        // Passed on to the room chooser so it can list this property's rooms.
        house = (PropertyListResult) getIntent().getSerializableExtra("house");
        year = getIntent().getIntExtra("year", 2018);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("报事报修");
        findViewById(R.id.ll_repairtype).setOnClickListener(this);
        findViewById(R.id.ll_community).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        tv_repairtype = (TextView) findViewById(R.id.tv_repairtype);
        tv_community = (TextView) findViewById(R.id.tv_community);
        initFragment(mAnnexImgSelectFragment = AnnexImgSelectFragment.newInstance(2), R.id.fragment_annex_imgfiles);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_reason = (EditText) findViewById(R.id.et_reason);
        // Needed so onEventMainThread receives the chosen repair type; balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void sendMsg(String content) {
        ManageApiClient.sendMsg(content, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if (result.code == 0) {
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
    protected void initVariables() {

    }
    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
    @Override
    protected void setListener() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_repair;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_community:
                Intent intent1 = new Intent(this, ChooseProteryHomeActivity.class);
                intent1.putExtra("house", house);
                startActivityForResult(intent1, 1);
                break;
            //选择报事类型
            case R.id.ll_repairtype:
                // The organisation id is passed to the type screen, so a room must be picked
                // first.
                if (OrgID != null && !OrgID.equals("")) {
                    Intent intentbaoshi = new Intent(this, ChooseRepairTypeActivity.class);
                    intentbaoshi.putExtra("area", "-1");
                    intentbaoshi.putExtra("OrgID", OrgID + "");
                    intentbaoshi.putExtra("title", "选择报事类型");
                    startActivityForResult(intentbaoshi, 3);
                } else {
                    ToastManager.showMessage(this, "请先选择地址");
                }
                break;
            //提交信息
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    /**
     * Checks name, phone, reason and type in that order and stops at the first empty one; a room
     * is implied, since a type can only be picked after the type screen opens with a room's OrgID.
     */
    private void commit() {
        if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入报事人姓名");
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(et_reason.getText().toString().trim())) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请输入报事原因");
            return;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastManager.showMessage(BaseApplication.getInstance(), "请选择报事类型");
            return;
        }
        uploadAvatarFromPhoto(mAnnexImgSelectFragment.getSelectFileList());
    }

    private void commitrepair() {
        // ResID fills both ResID and WOID, and typeId fills both WONoBasicID and WONo.
        CommitRepairRequest request = new CommitRepairRequest();
        request.CallPhone = et_phone.getText().toString().trim();
        request.CstName = et_name.getText().toString().trim();
        request.CstID = CstID;
        request.ResID = ResID;
        request.Elements = et_reason.getText().toString().trim();
        request.OrgID = OrgID;
        request.WOID = ResID;
        request.OrgName = OrgName;
        // Drops the comma left by the last upload, e.g. "u1,u2," becomes "u1,u2"; with no images
        // fileAddrs stays empty.
        if (fileAddrs != null && fileAddrs.length() > 2) {
            String last = this.fileAddrs.substring(fileAddrs.length() - 1, fileAddrs.length());
            if (last.equals(",")) {
                fileAddrs = fileAddrs.substring(0, fileAddrs.length() - 1);
            }
        }
        Log.e("图片地址", fileAddrs);
        request.fileAddrs = fileAddrs;
        Log.e("sss", OrgName);
        request.WONoBasicID = typeId;
        request.WorkPos = tv_community.getText().toString().trim();
        request.WONo = typeId;
        request.serviceName = tv_repairtype.getText().toString().trim();
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
        ManageApiClient.addRepair(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<RepairSendBean>>() {
            @Override
            public void onNext(BaseResultEntity<RepairSendBean> result) {
                // The success toast depends on an order number, but the event, the dialog
                // dismissal and the close happen for every response.
                if (!TextUtils.isEmpty(result.data.orderNum)) {
                    ToastManager.showMessage(AddRepairActivity.this, "报修成功");
                }
                // Tells the screen that listens for EvenChooseYearManage which year to show; false
                // is passed as the second value.
                EventBus.getDefault().post(new EvenChooseYearManage(year, false));
                hideProgressDialog();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The room chooser returns a PropertyRoomListBean under "house", and its ids
                    // feed the repair request.
                    PropertyRoomListBean item = (PropertyRoomListBean) data.getSerializableExtra("house");
                    tv_community.setText(item.room);
                    CstID = item.cst_id;
                    OrgID = item.org_id;
                    ResID = item.res_id;
                    OrgName = item.org_name;
                    Log.e("OrgName", OrgName);
                    break;
                // The type screen's answer arrives through ChooseRepairTypeEven, so its activity
                // result needs no handling.
                case 3:
                    break;
            }
        }
    }

    @Override
    public void onCloseInputKeyboard() {
        closeInputKeyboard();
    }

    /**
     * EventBus delivers this on the main thread; only an event whose chooseType is true and whose
     * items are non-null changes the shown type and typeId.
     */
    public void onEventMainThread(ChooseRepairTypeEven event) {
        if (event.chooseType) {
            items = event.items;
            if (items != null) {
                tv_repairtype.setText(items.serviceName);
                typeId = items.serviceId;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 逐张读取所选图片并上传，全部上传后提交；没有图片时直接提交
     */
    private void uploadAvatarFromPhoto(final List<ImageItem> images) {
        // Resetting here means a resubmit after a failure uploads every image again from a clean
        // count and an empty address list.
        uploadedCount = 0;
        uploadFailed = false;
        fileAddrs = "";
        // With no images the repair is sent at once, and fileAddrs stays empty.
        if (images != null && images.size() > 0) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_uploadImg_showmsg));
            // Bitmaps are decoded and written to files off the main thread; the uploads are
            // started one after another without waiting for answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (images == null) {
                        return;
                    }
                    for (int i = 0; i < images.size(); i++) {
                        UploadFilesRequest uploadFilesRequest = new UploadFilesRequest();
                        String icon = images.get(i).path;
                        Bitmap photo = ImagesGet.getDiskBitmap(icon);//原始图片
                        // An image that cannot be decoded or written to a file is counted as a
                        // failed answer on the main thread, so the dialog is dismissed once every
                        // image is answered and no repair is submitted.
                        if (photo != null) {
                            File file = UserAvatarManager.bitmaptofile(photo);
                            if (file != null) {
                                uploadFilesRequest.filedata = file;
                                uploadFiles(uploadFilesRequest, images);
                                continue;
                            }
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                uploadFailed = true;
                                uploadedCount++;
                                if (uploadedCount == images.size()) {
                                    // A time of 0 is already past, so the hide message is handled
                                    // as soon as the main looper reaches it.
                                    mHandler.sendEmptyMessageAtTime(101, 0);
                                }
                                ToastManager.showMessage(BaseApplication.getInstance(), "上传失败");
                            }
                        });
                    }
                }
            }).start();
        } else {
            commitrepair();
        }
    }

    /**
     * Each answer bumps uploadedCount, and the answer that makes it equal to the image count
     * decides the outcome; with two images that both succeed, fileAddrs becomes "u1,u2," and the
     * second answer sends 10001.
     */
    public void uploadFiles(UploadFilesRequest uploadFilesRequest, final List<ImageItem> images) {
        MineApiClient.uploadFiles(RequestUtil.buildUploadFileRequest(uploadFilesRequest), new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<UpLoadImgEntity>>() {
            @Override
            public void onNext(BaseResultEntity<UpLoadImgEntity> result) {
                uploadedCount++;
                // URLs are appended in the order the answers arrive, which can differ from the
                // order of the images.
                fileAddrs = fileAddrs + result.data.fileUrl + ",";
                if (uploadedCount == images.size() && mHandler != null) {
                    // When every upload succeeds, the final response triggers the submit through
                    // the handler with the collected addresses; otherwise it only dismisses the
                    // dialog.
                    mHandler.sendEmptyMessageAtTime(uploadFailed ? 101 : 10001, 0);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Setting the flag makes a later successful answer send 101 instead of submitting.
                uploadFailed = true;
                uploadedCount++;
                // Once every image is answered and any answer was an error, the dialog is only
                // dismissed and no repair is submitted; the user must submit again, which
                // restarts all uploads.
                if (uploadedCount == images.size() && mHandler != null) {
                    mHandler.sendEmptyMessageAtTime(101, 0);
                }
                ToastManager.showMessage(BaseApplication.getInstance(), "网络超时，请重新上报");
            }
        }));
    }
}
