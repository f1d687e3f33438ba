/*
 * Holds six string payment fields; toString prints all six in declaration order, each value
 * quoted.
 */
package com.frame.project.modules.shopcart.model;

public class NewPayWeiXinRequestBuild {
    public String appid;
    public String sign;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;

    /**
     * Unset fields print as null inside the quotes, because string concatenation turns a null
     * reference into the text null.
     */
    @Override
    public String toString() {
        return "NewPayWeiXinRequestBuild{" +
                "appid='" + appid + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

}
