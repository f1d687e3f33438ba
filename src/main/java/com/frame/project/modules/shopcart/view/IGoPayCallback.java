package com.frame.project.modules.shopcart.view;

/**
 * Payment result callbacks, with separate paths for the new and old payment flows and a generic
 * failure.
 */
public interface IGoPayCallback {

    /**
     * Default error codes for the failure callbacks: -200, -201 and 9999.
     */
    int DEFAULT_ERROR_CODE = -200;
    int DEFAULT_ERROR_CODE1 = -201;
    int DEFAULT_ERROR_CODE2 = 9999;
    void onNewPaCompleted(String bodyData,String orderid);//新支付回调

    /**
     * 新支付
     * @param code
     * @param msg
     */
    void onNewPayFail(int code, String msg);

    void onOldPayCompleted(String bodyData);

    /**
     *老支付
     * @param code
     * @param msg
     */
    void onOldPayFail(int code, String msg);

    /**
     * 支付失败回调
     *
     * @param code
     * @param msg
     */
    void onPayFail(int code, String msg);

}
