/*
 * Contract for the main screen's logic: store the newest version reply first, then download that
 * version's package.
 */
package com.frame.project.modules.main.p;

import com.frame.project.modules.main.m.LastVersionResponse;

/**
 * MainPresenter接口，定义主Activity方面的逻辑
 */
public interface IMainPresenter {

  void setLastVersionResponse(LastVersionResponse response);
  void downLoadLastVersionAPK();

}
