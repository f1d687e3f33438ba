/*
 * Retrofit declarations for two GET calls, each authenticated by a token query parameter and
 * returned as an RxJava Observable: monthly statistics and the invite log.
 */
package com.frame.project.modules.myinvitedanddatatotal.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.myinvitedanddatatotal.model.DataTotalResult;
import com.frame.project.modules.myinvitedanddatatotal.model.MyInvitedResult;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface InvitedApi {
    @GET("cuobian/get_distribution_statistical")
    Observable<BaseResultEntity<DataTotalResult>> getDataTotal(@Query("month") String month, @Query("token") String token);

    /**
     * page and size pick one slice of the log.
     */
    @GET("cuobian/distribution_invite_log")
    Observable<BaseResultEntity<MyInvitedResult>> getinvitedlist(@Query("page") int page,@Query("size") int size,@Query("token") String token);
}
