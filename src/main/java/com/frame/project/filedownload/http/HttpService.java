/*
 * A Retrofit service with one streaming GET. The full URL is passed on each call, and the RANGE
 * header selects the byte span to fetch; @Streaming keeps the body from being buffered in memory.
 */
package com.frame.project.filedownload.http;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {
    /**
     * 传入下载的区间
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);
}
