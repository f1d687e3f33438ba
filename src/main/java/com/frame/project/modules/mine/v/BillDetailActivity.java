/*
 * Opens an invoice PDF from a fixed address, downloading it first when no local copy exists at the
 * path PdfPath derives from that address. HttpDownManager runs the download and reports through
 * httpProgressOnNextListener. onStart shows a horizontal progress dialog and updateProgress posts
 * percentages to mDownLoadHandler. onNext or onError then closes the dialog and either opens the
 * saved file or shows a failure message. Opening goes through FileTypeOpenIntent, which builds a
 * viewer intent and checks that some installed app can handle it.
 */
package com.frame.project.modules.mine.v;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.filedownload.DownInfo;
import com.frame.project.filedownload.HttpDownManager;
import com.frame.project.filedownload.listener.HttpProgressOnNextListener;
import com.frame.project.modules.mine.util.FileTypeOpenIntent;
import com.frame.project.modules.mine.util.PdfPath;
import com.frame.project.utils.FileUtils;
import com.libcore.widget.ToastManager;

public class BillDetailActivity extends BaseActivity {


    private ProgressDialog mDownLoadDialog;
    private HttpDownManager mHttpDownManager;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A file already at the derived path is opened directly; otherwise it is downloaded to
        // that path and opened once the download finishes.
        String savePath = PdfPath.bulidApprovalGovermentDocFilePath("https://invoice-test.example/group1/M00/06/08/wKjScVnfI_SABSJLAABsma2JoPk881.pdf");
        if (FileUtils.isFileIsExists(savePath)) {
            openDocFile(savePath);
        } else {
            downLoadFile("https://invoice-test.example/group1/M00/06/08/wKjScVnfI_SABSJLAABsma2JoPk881.pdf", savePath);
        }
    }

    private void openDocFile(String saveFile) {
        // An empty path is ignored, and if no installed app can handle the built intent, a toast
        // is shown instead of launching.
        if (!TextUtils.isEmpty(saveFile)) {
            Intent startIntent = FileTypeOpenIntent.openFile(BillDetailActivity.this, saveFile);
            if (FileTypeOpenIntent.isIntentAvailable(BillDetailActivity.this, startIntent)) {
                startActivity(startIntent);
            } else {
                ToastManager.showMessage(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(R.string.cannot_open_this_type_file));
            }
        }
    }


    private void downLoadFile(String url, String simpeFilePath) {
        // The manager is fetched on first use and reused for later downloads.
        if(mHttpDownManager == null){
            mHttpDownManager = HttpDownManager.getInstance();
        }
        //开始下载
        DownInfo downInfo = new DownInfo(url);
        downInfo.setSavePath(simpeFilePath);
        downInfo.setListener(httpProgressOnNextListener);

        mHttpDownManager.startDown(downInfo);
    }

    /**
     * Created without a looper argument, so its messages run on the thread that builds the
     * activity; msg.what holds the percentage computed in updateProgress.
     */
    final Handler mDownLoadHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // At 100 percent the dialog is closed, but only while the activity is not finishing.
            if (msg.what >= 100) {
                if (isThisPageShow()) {
                    getDownLoadDialog().dismiss();
                }
            }
            // getDownLoadDialog returns the cached instance, so this updates the same dialog even
            // after it was dismissed above.
            getDownLoadDialog().setProgress(msg.what);
            super.handleMessage(msg);
        }
    };

    HttpProgressOnNextListener<DownInfo> httpProgressOnNextListener = new HttpProgressOnNextListener<DownInfo>() {

        @Override
        public void onComplete() {
        }

        @Override
        public void onNext(DownInfo downInfo) {
            // On success the dialog is closed, a confirmation is shown, and the file is opened
            // from the path stored in DownInfo.
            if (isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            ToastManager.showMessage(BaseApplication.getInstance(), "下载完成");
            openDocFile(downInfo.getSavePath());
        }

        @Override
        public void onStart() {
            if (isThisPageShow()) {
                getDownLoadDialog().show();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (isThisPageShow()) {
                getDownLoadDialog().dismiss();
            }
            // A message containing "404" is reported as a missing file; a null error, an empty
            // message or any other message is reported as a generic download failure.
            if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("404")) {
                ToastManager.showMessage(BaseApplication.getInstance(), "文件不存在");
            } else {
                ToastManager.showMessage(BaseApplication.getInstance(), "下载失败");
            }

        }

        @Override
        public void onPuase() {
            super.onPuase();
        }

        @Override
        public void onStop() {
            super.onStop();
        }

        @Override
        public void updateProgress(long readLength, long countLength) {
            // Example: readLength 512 of countLength 2048 gives what = 512 * 100 / 2048 = 25; each
            // operand is cast to int before the arithmetic.
            Message msg = mDownLoadHandler.obtainMessage();
            msg.what = (int) readLength * 100 / (int) countLength;
            msg.sendToTarget();
        }
    };


    /**
     * Built once on first use with a 0 to 100 range; back can cancel it, but touches outside it
     * cannot.
     */
    private ProgressDialog getDownLoadDialog() {
        if (mDownLoadDialog == null) {
            mDownLoadDialog = new ProgressDialog(BillDetailActivity.this);
            mDownLoadDialog.setCancelable(true);
            mDownLoadDialog.setCanceledOnTouchOutside(false);
            mDownLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mDownLoadDialog.setTitle("下载提示");
            mDownLoadDialog.setProgress(0);
            mDownLoadDialog.setMax(100);
        }
        return mDownLoadDialog;
    }

    /**
     * Guards the dialog calls so they are skipped once the activity is finishing.
     */
    private boolean isThisPageShow() {
        return !isFinishing();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initVariables() {

    }
}
