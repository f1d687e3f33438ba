package com.chinaums.pppay.unify;

/**
 * Stand-in for the China UMS unified pay SDK: one payment request. payChannel "01" is WeChat
 * and "02" Alipay; payData is the JSON the server made for that channel.
 */
public class UnifyPayRequest {

    public String payChannel;

    public String payData;
}
