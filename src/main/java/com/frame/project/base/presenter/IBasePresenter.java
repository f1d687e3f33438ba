/*
 * Presenter contract with one method, detachView, to separate it from its view.
 */
package com.frame.project.base.presenter;

public interface IBasePresenter {

    public void detachView();

}
