/*
 * Holds keys, paging and delay constants, and shared mutable state for payment, refund and
 * image-browsing flows. The non-final statics are process-wide globals with no synchronization:
 * they keep their last assigned value until overwritten, and the ints default to 0.
 */
package com.frame.project.constants;

/**参数常量值*/
public class ParametersDefinition {

	/**获取最新版本号回调key*/
	public static final  String LAST_VERSION_RESPONSE_KEY = "lastVersionResponse";
	/**获取极光推送信息保存的key*/
	public static final String PUSH_MESSAGE_CUSTOM_INFO = "PUSH_MESSAGE_CUSTOM_INFO";

	/**
	 * Null until assigned; it holds only the most recently stored number.
	 */
	public static String payNo;//支付单号

	public static int mOrderTypeFight;//退款时候的订单类型 1表示去拼团订单   0表示普通订单
	public static int mOrderType;//退款时候的订单类型 拼团四级订单   普通订单

	public static int mNewPayType ;//新版支付中支付方式

	public static int icaddressshoose = 0;//门禁是否来自店家列表
	public static final String IMAGE_URL_LIST_KEY = "img_url_list_key";//图片url列表
	/**支付方式id*/
	public static final String KEY_PAYMENT_ID = "paymemt_id";
	/**浏览处理的图片的列表位置*/
	public static final String IMAGE_URL_LIST_POSITION_KEY = "img_url_list_position_key";

	public static boolean isshowconpou=false;

	/*******分页请求常量**************/
	public static class PAGER_REQUEST{

		/**首页请求数*/
		public static final int  FIRST_PAGER_NUMBER = 1;

		/**每页请求回来的列表的总数*/
		public static final int EACH_PAGER_LIST_TOTAL = 30;

	}

	public static final long ALI_PAY_SHOW_POP_DELAYED = 2500;
}
