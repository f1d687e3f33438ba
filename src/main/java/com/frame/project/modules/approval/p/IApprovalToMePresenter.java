/*
 * Presenter type for this screen that adds no methods to IBasePresenter.
 */
package com.frame.project.modules.approval.p;

import com.frame.project.base.presenter.IBasePresenter;

public interface IApprovalToMePresenter extends IBasePresenter {
}
