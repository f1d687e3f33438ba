/*
 * Holds one Rx transformer that runs an Observable's work on the io scheduler and delivers its
 * results on the Android main thread.
 */
package com.frame.project.network;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx 线程切换
 */
public class RxUtils {

    /**
     * 请求在 io 线程执行，结果回到主线程
     */
    public static <T> Observable.Transformer<T, T> rxSchedulerHelper() {
        // Applied with compose(); each call returns a new transformer, so one can be used per
        // request chain.
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
