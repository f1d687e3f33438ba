/*
 * Contract of two no-argument callbacks, showlogin and closelogin, with no return values.
 */
package com.frame.project.modules.home.p;

public interface LoadDialogPresenter {
    void showlogin();
    void closelogin();
}
