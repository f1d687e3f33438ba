/*
 * Payment reply whose appid, sign, partnerid, prepayid and noncestr appear both at top level and
 * inside appPayRequest. It also carries the order id, points used and to_success.
 */
package com.frame.project.modules.shopcart.model;

public class NewPayWiXinPayBean {
        public String merOrderId;
        public String group_pay_back;
        public NewPayWeiXinRequestBuild appPayRequest;

        public String appid;
        public String sign;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        /**
         * A long here but a String in NewPayWeiXinRequestBuild, so moving the value between the
         * two needs a conversion.
         */
        public long timestamp;
        public int use_point_number;
        public ToSuccess to_success;


        /**
         * Nests appPayRequest through its own toString, wraps the numeric timestamp in quotes, and
         * omits use_point_number and to_success.
         */
        @Override
        public String toString() {
                return "NewPayWiXinPayBean{" +
                        "merOrderId='" + merOrderId + '\'' +
                        ", appPayRequest=" + appPayRequest +
                        ", group_pay_back='" + group_pay_back + '\'' +
                        ", appid='" + appid + '\'' +
                        ", sign='" + sign + '\'' +
                        ", partnerid='" + partnerid + '\'' +
                        ", prepayid='" + prepayid + '\'' +
                        ", noncestr='" + noncestr + '\'' +
                        ", timestamp='" + timestamp + '\'' +
                        '}';
        }

}
