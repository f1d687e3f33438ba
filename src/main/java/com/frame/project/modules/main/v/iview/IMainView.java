/*
 * View contract for the main screen: an upgrade prompt built from a LastVersionResponse, a
 * download dialog with progress and message updates, and a Context.
 */
package com.frame.project.modules.main.v.iview;

import android.content.Context;

import com.frame.project.base.iview.IBaseView;
import com.frame.project.modules.main.m.LastVersionResponse;

public interface IMainView extends IBaseView {

    void showVersionUpgradeDialog(LastVersionResponse versionResponse);

     void  showDownloadDialog();

     void   dissMissDownloadDialog();

    void  setDownLoadDialogProgress(int progress,String message);

    Context getContext();
}
