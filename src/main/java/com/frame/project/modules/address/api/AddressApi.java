/*
 * Retrofit declarations of the address endpoints, each returning an Observable of BaseResultEntity
 * and sending the user token as a query parameter. Reads, deletion and default selection are GETs
 * with query values; add and update are POSTs carrying an AddAddressRequest body.
 */
package com.frame.project.modules.address.api;

import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.address.model.AddAddressRequest;
import com.frame.project.modules.address.model.AreaEntity;
import com.frame.project.modules.address.model.ArrdessListResult;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AddressApi {

    /**
     * The offset query is fed by the Java parameter named id; AddressApiClient passes page times
     * page size into it.
     */
    @GET("shop/get_address_list")
    Observable<BaseResultEntity<ArrdessListResult>> getaddresslist(@Query("limit") int limit,
                                                                   @Query("offset") int id
            , @Query("token") String token);


    @GET("shop/region")
    Observable<BaseResultEntity<List<AreaEntity>>> getregion(@Query("id") int id
            , @Query("token") String token);


    /**
     * The Java parameter named limit carries the address id query value.
     */
    @GET("shop/delete_user_address")
    Observable<BaseResultEntity<Object>> delAddress(@Query("id") int limit
            , @Query("token") String token);

    @GET("shop/setas_default_user_address")
    Observable<BaseResultEntity<Object>> setFirst(@Query("id") int limit
            , @Query("token") String token);


    @POST("shop/add_user_address")
    Observable<BaseResultEntity<List<AreaEntity>>> addAddresss(@Body AddAddressRequest model
            , @Query("token") String token);

    @POST("shop/update_user_address")
    Observable<BaseResultEntity<List<AreaEntity>>> updataAddresss(@Body AddAddressRequest model
            , @Query("token") String token);


}
