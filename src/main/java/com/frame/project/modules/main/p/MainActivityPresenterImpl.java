/*
 * Downloads and installs a newer app package for the main screen. The caller stores the version
 * reply with setLastVersionResponse and then calls downLoadLastVersionAPK. That method builds a
 * DownInfo from the reply's url and save path, shows the view's download dialog and starts
 * HttpDownManager. The shared listener then drives the dialog: it updates progress, and on
 * completion closes the dialog, stops and deletes the download and installs the saved file. On
 * error it closes the dialog and shows a toast, and every callback checks for a null view.
 */
package com.frame.project.modules.main.p;

import android.text.TextUtils;

import com.frame.project.app.BaseApplication;
import com.frame.project.filedownload.DownInfo;
import com.frame.project.filedownload.HttpDownManager;
import com.frame.project.filedownload.listener.HttpProgressOnNextListener;
import com.frame.project.modules.main.m.LastVersionResponse;
import com.frame.project.modules.main.v.iview.IMainView;
import com.frame.project.utils.AppLibUtils;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.FileUtils;
import com.libcore.util.log.Logger;
import com.libcore.util.log.LoggerFactory;
import com.libcore.widget.ToastManager;

import java.io.File;

/**
 * MainActivityPresenter
 */
public class MainActivityPresenterImpl implements IMainPresenter {

  public String TAG = getClass().getSimpleName();
  public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER, Logger.AuthorType.ZhiQi, TAG);


  private IMainView mIView; // MainView的引用
  private IMainPresenter mIMainPresenter;
  private LastVersionResponse mLastVersionResponse;

  private HttpDownManager mHttpDownManager;     // 网络请求对象
  private DownInfo mDownInfoApk;  // apk下载对象

  public MainActivityPresenterImpl(IMainView view) {
    this.mIView = view;
  }




  /**
   * 设置获取app最新版本信息
   *
   * @param response
   */
  @Override
  public void setLastVersionResponse(LastVersionResponse response) {
    // The reply is only stored and nothing is fetched here, so this must be called before
    // downLoadLastVersionAPK.
    mLastVersionResponse = response;
  }

  /**
   * 开始下载apk
   */
  @Override
  public void downLoadLastVersionAPK() {

    // Without a reply or url there is nothing to download, so the user gets a toast and no dialog
    // opens.
    if (mLastVersionResponse==null || TextUtils.isEmpty(mLastVersionResponse.url)) {
      ToastManager.showMessage(BaseApplication.getInstance(), "下载地址为空");
      return;
    }

    // 网络请求对象初始化
    if (mHttpDownManager == null) {
      mHttpDownManager = HttpDownManager.getInstance();
    }
    // A new DownInfo replaces any earlier one. The listener reads mDownInfoApk, so its callbacks
    // act on this latest download.
    mDownInfoApk = new DownInfo(AppUtil.buildFileUrl(mLastVersionResponse.url));
    mDownInfoApk.setSavePath(AppUtil.bulidApktDocFilePath(mLastVersionResponse)); // 下载路径
    mDownInfoApk.setListener(httpProgressOnNextListener); // 进度条监听
    if (mIView != null) {
      mIView.showDownloadDialog();
    }
    // A file left at the same save path is removed first, so the new download starts with no file
    // at its target.
    if (FileUtils.isFileIsExists(AppUtil.bulidApktDocFilePath(mLastVersionResponse))) {
      FileUtils.deleteFile(new File(AppUtil.bulidApktDocFilePath(mLastVersionResponse)));
    }
    logger.d(mDownInfoApk.toString());
    mHttpDownManager.startDown(mDownInfoApk);
  }

  HttpProgressOnNextListener<DownInfo> httpProgressOnNextListener = new HttpProgressOnNextListener<DownInfo>() {
    @Override
    public void onNext(DownInfo downInfo) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
      // The dialog is closed before the context and DownInfo checks, so it closes even when
      // installation is skipped.
      if (mIView == null) {
        return;
      }
      mIView.dissMissDownloadDialog();
      if (mIView.getContext() == null) {
        return;
      }
      if (mDownInfoApk == null) {
        return;
      }
      // The manager's stop and delete run before installApk, which then reads the file from
      // getSavePath.
      if (mHttpDownManager != null) {
        mHttpDownManager.stopDown(mDownInfoApk);
        mHttpDownManager.deleteDown(mDownInfoApk);
      }
      AppLibUtils.installApk(mIView.getContext(), new File(mDownInfoApk.getSavePath()));
    }

    @Override
    public void onError(Throwable e) {
      super.onError(e);
      if (mIView != null) {
        mIView.dissMissDownloadDialog();
      }
      // A 404 is recognised only by that text in the exception message. Any other failure,
      // including a null exception, gets the generic message.
      if (e != null && !TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains("404")) {
        ToastManager.showMessage(BaseApplication.getInstance(), "文件不存在");
        return;
      }

      ToastManager.showMessage(BaseApplication.getInstance(), "下载失败");

    }

    /**
     * 更新下载进度
     *
     * @param readLength
     * @param countLength
     */
    @Override
    public void updateProgress(long readLength, long countLength) {
      // The final update always goes through, so the dialog ends at 100.
      if (readLength == countLength) {
        if (mIView != null) {
          mIView.setDownLoadDialogProgress((int) ((readLength * 100) / countLength),
                  AppUtil.transformDiskSizeMB(readLength) + "M/" + AppUtil.transformDiskSizeMB(countLength) + "M");
        }

      } else {
        // Intermediate updates are thinned to odd percentages. 1300 of 10000 bytes gives 13 and
        // updates the dialog, while 1250 gives 12 and is skipped.
        int progress = (int) ((readLength * 100) / countLength);
        if ((progress & 1) != 0 && mIView != null) {
          mIView.setDownLoadDialogProgress((int) ((readLength * 100) / countLength),
                  AppUtil.transformDiskSizeMB(readLength) + "M/" + AppUtil.transformDiskSizeMB(countLength) + "M");
        }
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
  };
}
