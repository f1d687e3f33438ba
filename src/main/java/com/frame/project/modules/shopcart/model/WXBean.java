/*
 * Holds the signed payment parameters returned for a pay call, adding them to PayBaseResponse;
 * toString prints all six fields for logging.
 */
package com.frame.project.modules.shopcart.model;

public class WXBean  extends PayBaseResponse{
    /**
     "appid": "YOUR_WX_APP_ID",
     "partnerid": "YOUR_PARTNER_ID",        Y
     "prepayid": "PREPAY_ID", Y
     "noncestr": "NONCE_STR",    Y
     "timestamp": "1482722255",          Y
     "sign":          Y
     */
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * Kept as a long, unlike the other string fields; toString still wraps it in quotes.
     */
    public long timestamp;
    public String sign;

    @Override
    public String toString() {
        return "WXBean{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
