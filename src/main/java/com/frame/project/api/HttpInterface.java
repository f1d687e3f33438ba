package com.frame.project.api;

/****
 * 网络返回结果接口
 * (统一返回)
 *
 */

public interface HttpInterface <T>{
   /***
    * 请求成功回调
    */
   void onSuccess(T t);

   /***
    * 请求失败回调
    */
   void onFail(String failDesc);
}
