/*
 * Presenter contract for the demo screen that adds a list-data request.
 */
package com.frame.project.modules.demo.p;

import com.frame.project.base.presenter.IBasePresenter;

public interface IDemoPresenter extends IBasePresenter {

    void selectListData();

}
