/*
 * A base callback for a progress-reporting request: subclasses must handle start, progress, each
 * result and completion, while error, pause and stop default to doing nothing.
 */
package com.frame.project.filedownload.listener;

public  abstract class HttpProgressOnNextListener<T> {
    public void onError(Throwable e) {
    }

    public abstract void updateProgress(long readLength, long countLength);

    public abstract void onStart();
    public abstract void onComplete();
    public abstract void onNext(T data);
    //主动退出
    public void onPuase(){}

    public void onStop() {
    }
}
