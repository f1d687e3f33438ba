/*
 * Extends the loading-dialog contract with a call that selects a page by position.
 */
package com.frame.project.modules.order.view;

import com.frame.project.base.presenter.LoadDialogPresenter;

public interface IOrderActivityListener extends LoadDialogPresenter{
    void setCurrentItem(int position);
}
