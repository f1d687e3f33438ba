/*
 * Presenter for the demo activity view. The constructor casts the given IBaseView to
 * IDemoActivityView, so any other view type throws ClassCastException. Both callbacks have empty
 * bodies.
 */
package com.frame.project.modules.demo.p.presenterimpl;

import com.frame.project.base.iview.IBaseView;
import com.frame.project.modules.demo.p.IDemoPresenter;
import com.frame.project.modules.demo.v.iview.IDemoActivityView;

public class DemoPresenterImpl implements IDemoPresenter {

    public IDemoActivityView mIView;

    public DemoPresenterImpl(IBaseView iView) {
        mIView = (IDemoActivityView) iView;
    }

    @Override
    public void selectListData() {
    }

    @Override
    public void detachView() {

    }


}
