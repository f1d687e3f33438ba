/*
 * Adds nothing to IBasePresenter; it only gives this presenter its own type.
 */
package com.frame.project.modules.home.p;

import com.frame.project.base.presenter.IBasePresenter;

public interface IHomeFragmentPresenter extends IBasePresenter {
}
