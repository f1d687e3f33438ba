/*
 * Contract of two no-argument calls, showlogin and closelogin, used as a pair.
 */
package com.frame.project.base.presenter;

public interface LoadDialogPresenter {
    void showlogin();
    void closelogin();
}
