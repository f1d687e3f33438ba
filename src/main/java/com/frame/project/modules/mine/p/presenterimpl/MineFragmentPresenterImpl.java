/*
 * Presenter for the mine screen that keeps its view typed as IMineFragmentView. detachView does
 * nothing, so mIView stays set.
 */
package com.frame.project.modules.mine.p.presenterimpl;

import com.frame.project.base.iview.IBaseView;
import com.frame.project.modules.mine.p.IMineFragmentPresenter;
import com.frame.project.modules.mine.v.iview.IMineFragmentView;

public class MineFragmentPresenterImpl implements IMineFragmentPresenter{
    public IMineFragmentView mIView;
    public MineFragmentPresenterImpl(IBaseView view) {
        // The cast throws ClassCastException if the given view does not implement
        // IMineFragmentView.
        mIView=(IMineFragmentView)view;
    }
    @Override
    public void detachView() {

    }
}
