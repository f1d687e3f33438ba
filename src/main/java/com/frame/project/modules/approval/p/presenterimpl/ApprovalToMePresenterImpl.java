/*
 * Presenter that keeps a reference to its view; detachView does nothing, so the reference stays
 * set.
 */
package com.frame.project.modules.approval.p.presenterimpl;

import com.frame.project.base.iview.IBaseView;
import com.frame.project.modules.approval.p.IApprovalToMePresenter;
import com.frame.project.modules.approval.v.iview.IApprovalToMeFragmentView;

public class ApprovalToMePresenterImpl implements IApprovalToMePresenter {
    public IApprovalToMeFragmentView mIView;

    /**
     * The passed view must implement IApprovalToMeFragmentView, or this cast throws
     * ClassCastException.
     */
    public ApprovalToMePresenterImpl(IBaseView iView) {
        this.mIView = (IApprovalToMeFragmentView) iView;
    }

    @Override
    public void detachView() {

    }
}
