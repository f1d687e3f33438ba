/*
 * Holds app-wide constants and mutable static state, and builds page URLs that carry the app's
 * standard query parameters. The non-final static fields are plain globals shared by every caller
 * with no locking, so a screen that writes one changes what every later reader sees. Integer codes
 * are grouped by purpose. buildContantLoadUrl reads DEVICE_TAG, img_up_limit and the current
 * user's token and level from UserInfoManager on every call, so its output reflects the login
 * state at call time.
 */
package com.frame.project.constants;

import android.text.TextUtils;
import android.util.Log;

import com.frame.project.app.BaseApplication;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.main.m.NoDataBean;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.widget.getdeviceUtil;
import com.libcore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/***********其他常用静态常量**********/
public class OtherConstant {
    public static int interage_Num = 0;//该社区用户积分
    public static int version_status = 0;//社区版本  1表示升级版
    public static String community_unopen = "社区暂未开通，敬请期待";//社区暂未开通
    /**
     * Evaluated only once, when this class is first loaded, from the last version info held at
     * that moment; later changes to that info are not seen here unless a caller reassigns the
     * field.
     */
    public static int is_jd = StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd);//是否是京东版本    0是租车  1是京东 
    public static String reurl;//微信支付传递的商品id
    public static String wxPaySuccessType;//微信支付  2是电子卡购买   GroupPurchaseTicketsActivity   3是套餐    ProductDetail2Activity
    public static int is_new_refund = 0;//是否是新的退款流程 1是新流程　　　0是老流程
    public static double price = 0.00;
    public static boolean isStart;//launch图片是否点击
    public static boolean isclickBanner;//banner是否点击
    public static int isput = 0;//1表示powered by... 2表示appstore
    public static int isOpenInvoice = 0;//2表示后台是否开通了发票功能
    /**
     * Has no initializer, so it is 0 until assigned; buildContantLoadUrl appends whatever value it
     * holds at call time.
     */
    public static int img_up_limit;
    public static final int AUTHERTINTENT=0x54;//住户认证
    public static final int MINEINTENT=0x50;//认证进入我的页面
    public static final int USERINFOINTENT=0x51;//老用户
    /**
     * Hex and decimal literals share one numbering here: 0x0E is 14 and INTEINFERURUBUY continues
     * at 15, so a new code must be checked against both forms to stay distinct.
     */
    public static final int INTEINSECKILL = 0x01;//秒杀
    public static final int INTEINNEWSECKILL = 0x0D;//新的秒杀
    public static final int INTEINSERVER = 0x02;//服务
    public static final int INTEINLIFE = 0x03;//生活服务
    public static final int INTEINPART = 0x04;//拼团
    public static final int INTEININVITE = 0x05;//拓客招募
    public static final int INTEINSHOP = 0x06;//限时购
    public static final int INTEINWELFARE = 0x07;//物业福利
    public static final int INTEINPROPERTY = 0x08;//生活缴费
    public static final int INTEINRECOMMEND = 0x09;//推荐有奖
    public static final int INTEINSHOPDETALI = 0x0A;//商品详情
    public static final int INTEINOTHER = 0x0B;
    public static final int INTEINARTICLE = 0x0C;//文章列表
    public static final int INTEINCATEGORY = 0x0E;//分类列表
    public static final int INTEINFERURUBUY = 15;//特色好货列表
    public static final int INTEINDISCOUNT = 16;//全场折扣
    public static final int INTEINFIGHTGROUPTOURL = 17;//跳转到拼团列表
    public static final int INTEINFIGHTGROUP = 18;//拼团详情
    public static final int INTEINFIAFTERSALF = 20;//售后信息列表
    public static final int INTEININTENAGE = 21;//投诉建议
    public static final int INTEININDEXPART1 = 22;//首页产品
    public static final int INTEININDEXPART2 = 23;//首页产品
    public static final int JDURLINTENT1 = 0x55;//京东地址填写
    public static final int JDURLINTENT2 = 0x56;//京东地址填写
    /**
     * The NODATA codes run on from 24 into 0x1A (26) and upward, with OPENURL (0x2F, 47) and PHONE
     * (0x30, 48) placed among them.
     */
    public static final int NODATA_CUOBIAN = 24;
    public static final int NODATA_MYORDER = 25;
    public static final int NOTA_FETUREORDER = 0x1A;
    public static final int NODATA_AFTERSALE = 0x1B;
    public static final int NODATA_SHOPCART = 0x1C;
    public static final int NODATA_COUPON = 0x1D;
    public static final int NODATA_OFFSECT = 0x1E;
    public static final int NODATA_MYFAVOUR = 0x20;
    public static final int NODARA_ADDRESS = 0x21;
    public static final int OPENURL = 0x2F;
    public static final int PHONE = 0x30;
    public static final int NODATA_APPLYBILLLIST = 0x22;
    public static final int NODATA_BILLHIS = 0x23;
    public static final int NODATA_AUTHERTICATIONLIST = 0x24;
    public static final int NODATA_AUTHERTICATION = 0x25;
    public static final int NODATA_PROPERY = 0x26;//房产信息
    public static final int NODATA_REPAIR = 0x27;//未完成维修订单
    public static final int NODATA_CARNO = 0x28;//车辆信息列表
    public static final int NODATA_PARTHIS = 0x29;//单次、临时支付
    public static final int NODATA_PARTBILL = 0x2A;//停车历史记录

    public static final String DEVICE_TAG =  "android";

    /**
     * Starts empty; it is one shared instance, so its contents are visible to every caller.
     */
    public static List<NoDataBean> noDataList = new ArrayList<>();

    public static final int SHOPCARTBANNER = 0x34;

    /**
     * Some index types equal INTEIN codes: 0x0D is INTEINNEWSECKILL, 0x0E is INTEINCATEGORY, 0x0F
     * is INTEINFERURUBUY and 0x10 is INTEINDISCOUNT.
     */
    public static class ShareMethod {
        public static final int TYPE_SECKILLindexTYPE = 0x0D;
        public static final String TYPE_SECKILLTYPE = "3";//秒杀
        public static final int TYPE_CATEGORYindexTYPE = 0x0E;
        /**
         * Unlike the final type strings, this field and TYPE_RecommendTYPE are non-final and stay
         * null until assigned.
         */
        public static String TYPE_CATEGORYTYPE;//分类
        public static final int TYPE_FETUREBUYindexTYPE = 0x0F;
        public static final String TYPE_FETUREBUYTYPE = "6";//特色好货
        public static final int TYPE_DISCOUNTindexTYPE = 0x10;
        public static final String TYPE_DISCOUNTTYPE = "11";//全场折扣
        public static final int TYPE_RecommendindexTYPE = 0x13;
        public static String TYPE_RecommendTYPE;//商品详情
    }

    /***************支付方式********************/
    public static class PayMethod {
        //微信支付
        public static final int TYPE_WEIXIN = 0x01;
        //支付宝支付
        public static final int TYPE_ALIPAY = 3;
        //新版微信支付
        public static final int TYPE_NEWWEIXIN = 7;
        //新版支付   支付宝微信等合并版本
        public static final int TYPE_NEWPAY = 8;
    }


    /**
     * Returns url with the app's common query parameters appended, and skips each one whose name
     * already appears. url must be non-null. When isRemoveMark is true, everything from the first
     * '#' is dropped first. A URL with a non-empty query takes the first branch, which rebuilds
     * that query; any other URL takes the else branch, which appends to the raw text.
     */
    public static String buildContantLoadUrl(String url, boolean isRemoveMark) {
        StringBuffer temp = new StringBuffer();
        String tempCode = url;
        if (isRemoveMark) {
            boolean number = url.indexOf("#") != -1;
            if (number) {
                tempCode = url.substring(0, url.indexOf("#"));
            }
        }
        // The brackets are needed because a bare ? is a regex quantifier. String.split drops
        // trailing empty strings, so "a?" yields one part and takes the else branch.
        String[] split = tempCode.split("[?]");
        String[] parameter = null;
        int number = -1;
        if (split != null && split.length > 1) {
            parameter = split[1].split("&");
            if (parameter != null) {
                for (int i = 0; i < parameter.length; i++) {
                    // number ends as the index of the last parameter holding '#', the one that
                    // carries a fragment; that parameter is held back and appended last so the
                    // fragment stays at the end.
                    if (parameter[i].contains("#")) {
                        number = i;
                    }
                }
            }
        }

        if (split != null && parameter != null) {
            temp.append(split[0]);

            // Rebuilds the query without the fragment parameter: the first kept parameter gets '?'
            // and the rest get '&'.
            for (int i = 0; i < parameter.length; i++) {
                if (i != number) {
                    if (temp.indexOf("?") == -1) {
                        temp.append("?" + parameter[i]);
                    } else {
                        temp.append("&" + parameter[i]);
                    }
                }
            }

            // If every parameter was held back, a '?' is still needed, which gives
            // "...?&device=android".
            if (temp.indexOf("?") == -1) {
                temp.append("?");
            }
            // contains is a substring test on the whole URL built so far, path included, and
            // device_mark contains device, so an existing device_mark also suppresses device.
            if (!temp.toString().contains("device")) {
                temp.append("&device" + "=" + DEVICE_TAG);
            }
            if (!temp.toString().contains("device_mark")) {
                temp.append("&device_mark" + "=" + getdeviceUtil.getDeviceid());
            }
            if (!temp.toString().contains("sale_community_id")) {
                temp.append("&sale_community_id" + "=" + PreferencesSecurity.getCommunityId());
            }
            if (!temp.toString().contains("version")) {
                temp.append("&version" + "=" + BaseApplication.getVersionName());
            }
            if (!temp.toString().contains("img_up_limit")) {
                temp.append("&img_up_limit=" + OtherConstant.img_up_limit);
            }
            // level_id is added only when the user has level info with a non-null id; otherwise it
            // is left out.
            if (!temp.toString().contains("level_id")) {
                if (UserInfoManager.getInstance().getUserInfo().level_info != null && (UserInfoManager.getInstance().getUserInfo().level_info.level_id != null)) {
                    temp.append("&level_id=" + UserInfoManager.getInstance().getUserInfo().level_info.level_id);
                }
            }

            // A non-empty token marks the user as logged in and adds appLogin=1 plus the token;
            // otherwise only appLogin=2 is added.
            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                if (!temp.toString().contains("appLogin")) {
                    temp.append("&appLogin=1");
                }
                if (!temp.toString().contains("token")) {
                    temp.append("&token=" + UserInfoManager.getInstance().getUserInfo().token);
                }
            } else {
                if (!temp.toString().contains("appLogin")) {
                    temp.append("&appLogin=2");
                }
            }


            if (number != -1) {
                temp.append("&" + parameter[number]);
            }

        } else {
            temp.append(tempCode.trim());

            if (!tempCode.contains("?")) {
                temp.append("?");
            }

            if (!tempCode.contains("device")) {
                temp.append("device=" + DEVICE_TAG);
            }
            if (!tempCode.contains("device_mark")) {
                temp.append("&device_mark" + "=" + getdeviceUtil.getDeviceid());
            }
            if (!tempCode.contains("sale_community_id")) {
                temp.append("&sale_community_id" + "=" + PreferencesSecurity.getCommunityId());
            }

            if (!tempCode.contains("version")) {
                temp.append("&version=" + BaseApplication.getVersionName());
            }
            if (!tempCode.contains("img_up_limit")) {
                temp.append("&img_up_limit=" + OtherConstant.img_up_limit);
            }
            if (!tempCode.contains("level_id")) {
                if (UserInfoManager.getInstance().getUserInfo().level_info != null && (UserInfoManager.getInstance().getUserInfo().level_info.level_id != null)) {
                    temp.append("&level_id=" + UserInfoManager.getInstance().getUserInfo().level_info.level_id);
                }
            }


            if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                if (!tempCode.contains("appLogin")) {
                    temp.append("&appLogin=1");
                }
                if (!tempCode.contains("token")) {
                    temp.append("&token=" + UserInfoManager.getInstance().getUserInfo().token);
                }
            } else {
                if (!tempCode.contains("appLogin")) {
                    temp.append("&appLogin=2");
                }
            }
        }

        // only the address part is logged, the query may carry the login token
        Log.e("TypeToIntent", "buildLoadUrl >> " + split[0]);

        return temp.toString();
    }

    public static class HandlerMsg {
        public static final int SHOW_ProgressDialog = 100;
        public static final int HIDE_ProgressDialog = 101;
        public static final int ON_ADD_REPAIR = 10001;
    }

    /*****订单类型********/
    public static class OrderType {
        /**
         * Non-final, so a reassignment by any code changes the value for every reader.
         */
        public static int FROM_FIGHTGROUPS = 4;//拼团订单
    }


    /******商品参数*******/
    public static class GoodsParameter {
        public static final String GoodType = "goodType";
        public static final String GroupId = "group_id";
    }

    /********拼团订单跳转************/
    public static class GoodsBuyType {
        public static final String GROUP = "group_buy";//拼团
    }



}
