/*
 * Presenter that only keeps a typed reference to its view; detachView leaves that reference in
 * place.
 */
package com.frame.project.modules.home.p.presenterimpl;

import com.frame.project.base.iview.IBaseView;
import com.frame.project.modules.home.p.IHomeFragmentPresenter;
import com.frame.project.modules.home.v.iview.IHomeFragmentView;

public class HomeFragmentPresenterImpl implements IHomeFragmentPresenter{

    public IHomeFragmentView mIView;

    /**
     * The IBaseView is cast here, so a view that is not an IHomeFragmentView throws
     * ClassCastException at construction.
     */
    public HomeFragmentPresenterImpl(IBaseView view){
        mIView = (IHomeFragmentView) view;
    }
    @Override
    public void detachView() {
    }
}
