/*
 * Lets the user view and replace their profile picture. The current image from the cached user
 * info is shown with rounded corners, and the title's right icon opens a camera or album chooser;
 * the camera path first makes sure camera and storage permissions are granted. Activity results
 * carry the picture through cropping, after which the cropped file is previewed and uploaded, and
 * the URL the server returns is committed as the new avatar. Only after that commit succeeds is
 * the cached user info updated and the screen closed. A Google API client for app indexing is
 * connected in onStart and disconnected in onStop.
 */
package com.frame.project.modules.mine.v;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.base.model.UpLoadImgEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.LoginResult;
import com.frame.project.modules.mine.api.apiclick.MineApiClient;
import com.frame.project.modules.mine.controller.UserAvatarManager;
import com.frame.project.modules.mine.m.UploadFilesRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.AppHelper;
import com.frame.project.utils.RequestUtil;
import com.frame.project.widget.SelectPhotoPopWindow;
import com.frame.project.widget.imgmanager.GlideRoundTransform;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.log.Logger;
import com.libcore.util.log.LoggerFactory;
import com.libcore.widget.ToastManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeImageActivity extends BaseActivity implements  View.OnClickListener {

    private View mRootView;
    private UserAvatarManager mUserAvatarManager;
    private ImageView img_head;
    public String TAG = getClass().getSimpleName();
    /**
     * Logger tagged with the runtime class name taken from TAG.
     */
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);
    private GoogleApiClient client;
    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {

        mRootView = findViewById(R.id.root_view);
        img_head = (ImageView) findViewById(R.id.img_head);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("个人头像");
        ImageView rightIcon = (ImageView) findViewById(R.id.title_right_iv);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setOnClickListener(this);
        rightIcon.setImageResource(R.mipmap.ic_img_topright);
        // Loads the cached headimg with the default avatar as placeholder and on error, keeps the
        // original download in the disk cache and rounds the corners with radius 5.
        Glide.with(this)
                .load(UserInfoManager.getInstance().getUserInfo().headimg)
                .error(R.mipmap.my_head)
                .placeholder(R.mipmap.my_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(
                new GlideRoundTransform(this, 5)).into(img_head);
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
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                doShowChangeAvatarChoose();
                break;
        }
    }

    /**
     * Created on first use and then kept, so mAvatarUri set when the camera starts is still there
     * when the result comes back.
     */
    private UserAvatarManager getUserAvatarManager() {
        if (mUserAvatarManager == null) {
            mUserAvatarManager = new UserAvatarManager(ChangeImageActivity.this);
        }
        return mUserAvatarManager;
    }
    private void doShowChangeAvatarChoose() {
        SelectPhotoPopWindow popWindow = new SelectPhotoPopWindow(ChangeImageActivity.this, new SelectPhotoPopWindow.SelectPhotoItemClickListener() {
            @Override
            public void selectCamera() {
                // Both camera and storage write access are required; if either is missing, both
                // are requested together with code 1 and the camera starts from
                // onRequestPermissionsResult.
                boolean hasCameraPermission = (ContextCompat.checkSelfPermission(ChangeImageActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
                boolean hasWriteStorePermission = (ContextCompat.checkSelfPermission(ChangeImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                if (hasCameraPermission && hasWriteStorePermission) {
                    getUserAvatarManager().changeAvatarFromCameraRequest(ChangeImageActivity.this);
                } else {
                    ActivityCompat.requestPermissions(ChangeImageActivity.this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }

            @Override
            public void selectPhoto() {
                getUserAvatarManager().changeAvatarFromAlbumRequest(ChangeImageActivity.this);
            }

            @Override
            public void selectCancel() {
            }
        });
        popWindow.showPopupWindow(mRootView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Rechecks the actual grants rather than reading grantResults or requestCode, and opens
        // the camera only when both are now held; a denial leaves the chooser closed with no
        // message.
        boolean hasCameraPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        boolean hasWriteStorePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        if (hasCameraPermission && hasWriteStorePermission) {
            getUserAvatarManager().changeAvatarFromCameraRequest(ChangeImageActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step, such as backing out of the camera, stops here and the flow
        // restarts only from the chooser; super is skipped as well.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1111: // 拍照返回
                // The camera wrote to mAvatarUri, so that same URI is passed on to crop.
                getUserAvatarManager().startPhotoZoom(ChangeImageActivity.this, getUserAvatarManager().mAvatarUri);
                break;
            case 1112: // 相册返回
                getUserAvatarManager().getAlbumCallbackData(ChangeImageActivity.this, data);
                break;
            case 1113: // 裁剪返回
                try {
                    // Crop output is expected at mAvatarUri, which uploadAvatarFromPhoto reads; an
                    // IOException only shows a system-error toast.
                    uploadAvatarFromPhoto();
                } catch (IOException e) {
                    ToastManager.showMessage(BaseApplication.getInstance(), "系统异常");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Converts the cropped URI to a file, decodes it, re-encodes it to a new file, shows the
     * bitmap as an immediate preview and uploads that file; a null file or bitmap stops the upload
     * silently.
     */
    private void uploadAvatarFromPhoto() throws IOException {
        File avatarFile = AppHelper.uriToFile(getUserAvatarManager().mAvatarUri, ChangeImageActivity.this);
        if (null == avatarFile) {
            return;
        }
        Bitmap bitmap = AppHelper.decodeFile(avatarFile);
        File file=UserAvatarManager.bitmaptofile(bitmap);
        if (null == bitmap) {
            return;
        }
        if (null != img_head) {
            img_head.setImageBitmap(bitmap);
           List<File> files=new ArrayList<File>();

            UploadFilesRequest re=new UploadFilesRequest();
            Log.e("bitmaptofile",file.length()+"");
            re.filedata=file;
            uploadFiles(re);

        }
    }

    /**
     * Shows a blocking progress dialog, sends the file as a multipart request, and on success
     * commits the returned URL; the dialog is hidden on both success and error.
     */
    public void uploadFiles(UploadFilesRequest uploadreq) {
        showProgressDialog("上传中");
        MineApiClient.uploadFiles(RequestUtil.buildUploadFileRequest(uploadreq), new ResultSubscriber<>(
                new SubscriberListener<BaseResultEntity<UpLoadImgEntity>>(){

                    @Override
                    public void onNext(BaseResultEntity<UpLoadImgEntity> upload) {
                        ToastManager.showMessage(BaseApplication.getInstance(), "上传成功");
                        // Commit runs asynchronously, so the dialog is hidden before the server
                        // has confirmed the new avatar.
                        commitavatar(upload.data.fileUrl);
                        hideProgressDialog();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        ToastManager.showMessage(BaseApplication.getInstance(), "上传失败");
                    }
                }
        ));

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_change_head;
    }
    @Override
    protected void handleIntent(Intent intent) {
    }
    @Override
    protected void finishUI() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         // Built here so onStart and onStop can connect and disconnect the same client.
         client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    /**
     * Builds a completed VIEW action for this page; onStart and onStop each build a fresh but
     * equal one.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("UserDetail Page")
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
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the indexing action before disconnecting, since end needs the client still
        // connected.
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }
    /**
     * Tells the server to use the uploaded URL as the avatar; on success the cached user info
     * takes the new URL and the activity closes, while a failure leaves both unchanged and the
     * activity open.
     */
    private void commitavatar(final String fileAttachment) {
        MineApiClient.commitAvatar(new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {

            @Override
            public void onError(int code, String msg) {

            }
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                LoginResult loginResult = UserInfoManager.getInstance().getUserInfo();
                loginResult.headimg = fileAttachment;
                UserInfoManager.getInstance().setUserInfo(loginResult);
                finish();
            }

        }), fileAttachment);
    }
}
