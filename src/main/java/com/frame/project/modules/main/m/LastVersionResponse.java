/*
 * Serializable reply describing the newest app version. status says whether an update exists and
 * url points at the package. The remaining string fields carry feature switches and the home
 * pop-up settings, and open_img_url lists the pop-up items.
 */
package com.frame.project.modules.main.m;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class LastVersionResponse implements Serializable {

    public int status; //	状态码 1-存在新版本 0-不存在新版本 2-强更，跳转更新页，一般情况下不用
    public String url;
    public String img_up_limit; //图片上传限制，单位M
    public String newest_version; //最新版本
    public String uac_pay_message;
    public String is_new_refund;
    public String community_unopen;
    public String app_remark;
    public String is_jd ; //	判断京东登录是否开启,1正常使用,0维护中
    public String open_img_button; //是否开启首页弹窗广告按钮
    public String open_img;     //是否开启首页弹窗广告
    public String open_is_new; //是否首次加载弹窗，1在每天第一次进行app的时候弹出；2在每天第一次注册登录进行app的时候弹出
    public String open_img_time; //重复启动弹窗图片的时间，毫秒计
    public List<OpenImgUrl> open_img_url; //首页弹窗内容

}
