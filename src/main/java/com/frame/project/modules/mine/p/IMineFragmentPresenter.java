/*
 * Presenter contract for the mine screen; it adds nothing beyond IBasePresenter.
 */
package com.frame.project.modules.mine.p;

import com.frame.project.base.presenter.IBasePresenter;

public interface IMineFragmentPresenter extends IBasePresenter {

}
