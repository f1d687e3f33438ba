/*
 * Same pair as LoadDialogPresenter, named showlogin1 and closelogin1.
 */
package com.frame.project.base.presenter;

public interface LoadDialogPresenter1 {
    void showlogin1();
    void closelogin1();
}
