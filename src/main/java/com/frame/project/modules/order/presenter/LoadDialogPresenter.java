/*
 * Contract with two no-argument callbacks, showlogin and closelogin, that return nothing.
 */
package com.frame.project.modules.order.presenter;

public interface LoadDialogPresenter {
    void showlogin();
   void closelogin();
}
