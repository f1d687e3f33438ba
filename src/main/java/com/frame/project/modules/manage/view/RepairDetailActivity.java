/*
 * Shows one repair or service report read-only: the RepairListBean passed as the "item" extra
 * fills disabled text fields, and up to three thumbnails come from its comma-separated fileAddrs,
 * each opening PicViewerActivity at its own index. The class also holds the state for composing a
 * report. A room chosen through ChooseProteryHomeActivity (request code 1) sets CstID, OrgID,
 * ResID and OrgName, and a ChooseRepairTypeEven delivered over EventBus sets typeId. Each
 * uploadFiles call sends one upload and appends the returned URL to fileAddrs; once the success
 * count equals the image count, commitrepair posts a request built from those fields. The EventBus
 * registration in findViewById is paired with the unregister in onDestroy.
 */
package com.frame.project.modules.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.model.UpLoadImgEntity;
import com.frame.project.modules.common.PicViewerActivity;
import com.frame.project.modules.manage.api.apiclick.ManageApiClient;
import com.frame.project.modules.manage.model.ChooseRepairTypeEven;
import com.frame.project.modules.manage.model.CommitRepairRequest;
import com.frame.project.modules.manage.model.EvenChooseYearManage;
import com.frame.project.modules.manage.model.PropertyListResult;
import com.frame.project.modules.manage.model.PropertyRoomListBean;
import com.frame.project.modules.manage.model.RepairListBean;
import com.frame.project.modules.manage.model.RepairTypeResult;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.m.RepairSendBean;
import com.frame.project.modules.mine.m.UploadFilesRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.RequestUtil;
import com.libcore.widget.ToastManager;
import com.lzy.imagepicker.bean.ImageItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements IChangeActivitySelectImgFragment only through onCloseInputKeyboard, which forwards to
 * the base class keyboard helper.
 */
public class RepairDetailActivity extends BaseActivity implements View.OnClickListener,
        IChangeActivitySelectImgFragment {

    TextView tv_community, tv_repairtype;
    LinearLayout rl_img;
    EditText et_name, et_phone, et_reason;
    PropertyListResult house;

    ImageView img1, img2, img3;
    /**
     * Counts successful uploads across all uploadFiles calls; it is not reset in this class, so it
     * is compared against the size of the list passed to the latest call.
     */
    int uploadedCount;
    /**
     * Comma-joined upload URLs, null until the first upload succeeds; for example, URLs a then b
     * give "a" and then "a,b".
     */
    String fileAddrs;
    public RepairTypeResult items;

    String CstID;
    String ResID;
    String type, typeId;


    @Override
    protected void initVariables() {
    }

    @Override
    protected void findViewById() {
        // The caller must supply a RepairListBean under "item"; every field below is read from it.
        RepairListBean data = (RepairListBean) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.title_name)).setText("报事报修");
        tv_repairtype = (TextView) findViewById(R.id.tv_repairtype);
        tv_community = (TextView) findViewById(R.id.tv_community);
        rl_img = (LinearLayout) findViewById(R.id.rl_img);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_reason = (EditText) findViewById(R.id.et_reason);

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);

        // The inputs are disabled because this screen only displays an existing report.
        et_name.setEnabled(false);
        et_phone.setEnabled(false);
        et_reason.setEnabled(false);

        et_name.setText(data.linkName);
        et_phone.setText(data.linkTel);
        et_reason.setText(data.remarks);
        tv_repairtype.setText(data.serviceName);
        tv_community.setText(data.address);

        // Registered before the image checks so that their early returns cannot skip it;
        // onEventMainThread depends on this registration.
        EventBus.getDefault().register(this);

        // Null and empty addresses both hide the image row; the empty check is needed because
        // "".split(",") yields one empty string, which would pass the length checks below.
        if (data.fileAddrs == null) {
            rl_img.setVisibility(View.GONE);
            return;
        }

        if (data.fileAddrs.equals("")) {
            rl_img.setVisibility(View.GONE);
            return;
        }

        // split drops trailing empty strings, so "a,b," gives two entries; with more than three
        // entries no branch matches and no image is loaded.
        String[] imgs = data.fileAddrs.split(",");

        // Zero length happens for input made only of commas, such as ",".
        if (imgs.length == 0) {
            rl_img.setVisibility(View.GONE);
        } else if (imgs.length == 1) {
            rl_img.setVisibility(View.VISIBLE);
            // Each branch fills the slots in order, so slot n is shown only if slot n-1 is also
            // shown.
            Glide.with(BaseApplication.getInstance()).load(imgs[0]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img1);
            setImg1OnClick(imgs);
        } else if (imgs.length == 2) {
            rl_img.setVisibility(View.VISIBLE);
            Glide.with(BaseApplication.getInstance()).load(imgs[0]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img1);
            setImg1OnClick(imgs);
            Glide.with(BaseApplication.getInstance()).load(imgs[1]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img2);
            setImg2OnClick(imgs);
        } else if (imgs.length == 3) {
            rl_img.setVisibility(View.VISIBLE);
            Glide.with(BaseApplication.getInstance()).load(imgs[0]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img1);
            setImg1OnClick(imgs);
            Glide.with(BaseApplication.getInstance()).load(imgs[1]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img2);
            setImg2OnClick(imgs);
            Glide.with(BaseApplication.getInstance()).load(imgs[2]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img3);
            setImg3OnClick(imgs);
        }
    }

    /**
     * 设置查看大图
     *
     * @param items
     */
    private void setImg1OnClick(String[] items) {
        // The array is copied into an ArrayList because putStringArrayListExtra takes only that
        // type; the whole list is passed so the viewer can page through all images.
        final ArrayList<String> list;
        if (items != null) {
            list = new ArrayList<>(Arrays.asList(items));
        } else {
            list = null;
        }
        if (img1 != null && list != null && list.size() > 0) {
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RepairDetailActivity.this, PicViewerActivity.class);
                    intent.putStringArrayListExtra("img_url_list_key", list);
                    // Index 0 tells the viewer to open on the first URL; the img2 and img3
                    // handlers pass 1 and 2.
                    intent.putExtra("img_url_list_position_key", 0);
                    RepairDetailActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置查看大图
     *
     * @param items
     */
    private void setImg2OnClick(String[] items) {
        final ArrayList<String> list;
        if (items != null) {
            list = new ArrayList<>(Arrays.asList(items));
        } else {
            list = null;
        }
        if (img2 != null && list != null && list.size() > 0) {
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RepairDetailActivity.this, PicViewerActivity.class);
                    intent.putStringArrayListExtra("img_url_list_key", list);
                    // Opens the viewer on the second URL of the same full list.
                    intent.putExtra("img_url_list_position_key", 1);
                    RepairDetailActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * 设置查看大图
     *
     * @param items
     */
    private void setImg3OnClick(String[] items) {
        final ArrayList<String> list;
        if (items != null) {
            list = new ArrayList<>(Arrays.asList(items));
        } else {
            list = null;
        }
        if (img3 != null && list != null && list.size() > 0) {
            img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RepairDetailActivity.this, PicViewerActivity.class);
                    intent.putStringArrayListExtra("img_url_list_key", list);
                    // Opens the viewer on the third URL of the same full list.
                    intent.putExtra("img_url_list_position_key", 2);
                    RepairDetailActivity.this.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_detail_repair;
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
    protected void finishUI() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.ll_repairtype:
                // OrgID is set only by a room result in onActivityResult, and the type chooser
                // needs it, so a room must be picked first.
                if (OrgID == null || OrgID.equals("")) {
                    ToastManager.showMessage(this, "请先选择地址");
                    return;
                }
                Intent intent = new Intent(this, ChooseRepairTypeActivity.class);
                // Started with request code 3, but onActivityResult has no case for it; the chosen
                // type arrives as a ChooseRepairTypeEven in onEventMainThread.
                intent.putExtra("area", "-1");
                intent.putExtra("OrgID", OrgID);
                intent.putExtra("title", "选择报事类型");
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_community:
                intent = new Intent(this, ChooseProteryHomeActivity.class);
                // Passes the current house to the room picker; its reply comes back under request
                // code 1.
                intent.putExtra("house", house);
                startActivityForResult(intent, 1);
                break;
        }
    }


    String OrgID, OrgName;

    private void commit() {

        // The checks run in order and stop at the first failure with a toast; trim makes an input
        // of only whitespace count as empty.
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
        showProgressDialog("");

    }

    int year;

    /**
     * Builds the repair request from the current field values: ResID fills both ResID and WOID,
     * typeId fills both WONoBasicID and WONo, and the room text is sent as WorkPos.
     */
    private void commitrepair() {
        CommitRepairRequest request = new CommitRepairRequest();

        request.CallPhone = et_phone.getText().toString().trim();
        request.CstName = et_name.getText().toString().trim();
        request.CstID = this.CstID;
        request.ResID = this.ResID;
        request.Elements = et_reason.getText().toString().trim();
        request.OrgID = this.OrgID;
        request.WOID = this.ResID;
        request.OrgName = OrgName;
        Log.e("图片地址",fileAddrs);
        request.fileAddrs = fileAddrs;
        Log.e("sss", OrgName);
        request.WONoBasicID = typeId;
        request.WorkPos = tv_community.getText().toString().trim();
        request.WONo = typeId;
        request.serviceName = tv_repairtype.getText().toString().trim();

        // The response is delivered to the listener below; only a code of 0 counts as success.
        ManageApiClient.addRepair(request, new ResultSubscriber<BaseResultEntity<RepairSendBean>>(new SubscriberListener<BaseResultEntity<RepairSendBean>>() {
            @Override
            public void onNext(BaseResultEntity<RepairSendBean> repairSendBeanBaseResultEntity) {
                // On success, EvenChooseYearManage is posted with year and false before the screen
                // closes; the dialog is hidden on any response.
                if (repairSendBeanBaseResultEntity.code == 0) {
                    EventBus.getDefault().post(new EvenChooseYearManage(year, false));
                    finish();
                }
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                hideProgressDialog();
            }
        }));
    }

    /**
     * Sends the given url through ManageApiClient; both the success and error callbacks leave the
     * screen unchanged.
     */
    private void sendMsg(String url) {
        ManageApiClient.sendMsg(url, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> repairSendBeanBaseResultEntity) {
                if (repairSendBeanBaseResultEntity.code == 0) {

                }
            }

            @Override
            public void onError(int code, String message) {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Request code 1 returns a PropertyRoomListBean under "house"; the room text is
                // shown, and its ids become the customer, organisation and resource values used by
                // commitrepair.
                PropertyRoomListBean propertyRoomListBean = (PropertyRoomListBean) data.getSerializableExtra("house");
                tv_community.setText(propertyRoomListBean.room);
                this.CstID = propertyRoomListBean.cst_id;
                this.OrgID = propertyRoomListBean.org_id;
                this.ResID = propertyRoomListBean.res_id;
                OrgName = propertyRoomListBean.org_name;
                Log.e("OrgName", OrgName);
                break;
        }
    }

    @Override
    public void onCloseInputKeyboard() {
        closeInputKeyboard();
    }

    /**
     * Following the EventBus naming rule, this is called on the main thread for each posted
     * ChooseRepairTypeEven; only events with chooseType set and non-null items update the type.
     */
    public void onEventMainThread(ChooseRepairTypeEven even) {
        if (even.chooseType) {
            items = even.items;
            if (items != null) {
                tv_repairtype.setText(items.serviceName);
                // typeId is the value that commit requires before it will continue.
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
     * Uploads one request; images is read only for its size, which sets how many successes must
     * arrive before commitrepair runs.
     */
    public void uploadFiles(UploadFilesRequest request, List<ImageItem> images) {
        showProgressDialog("上传中");
        MineApiClient.uploadFiles(RequestUtil.buildUploadFileRequest(request), new ResultSubscriber<BaseResultEntity<UpLoadImgEntity>>(new SubscriberListener<BaseResultEntity<UpLoadImgEntity>>() {
            @Override
            public void onNext(BaseResultEntity<UpLoadImgEntity> uploadFilesRequestBaseResultEntity) {
                ToastManager.showMessage(BaseApplication.getInstance(), "上传成功");
                uploadedCount++;
                // TextUtils.isEmpty treats the initial null as empty, so the first URL is stored
                // without a leading comma.
                fileAddrs = TextUtils.isEmpty(fileAddrs) ? uploadFilesRequestBaseResultEntity.data.fileUrl : fileAddrs + "," + uploadFilesRequestBaseResultEntity.data.fileUrl;
                // A failed upload does not increment the count, so commitrepair runs only when the
                // number of successes reaches images.size().
                if (uploadedCount == images.size()) {
                    commitrepair();
                }
                // The dialog is hidden after every success, including the one that starts
                // commitrepair.
                hideProgressDialog();
            }

            @Override
            public void onError(int code, String message) {
                // An error only hides the dialog and shows a toast; fileAddrs and uploadedCount
                // stay as they were.
                hideProgressDialog();
                ToastManager.showMessage(BaseApplication.getInstance(), "上传失败");
            }
        }));
    }
}
