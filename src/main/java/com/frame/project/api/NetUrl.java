/*
 * Central list of server addresses: seven base URLs are read from Android string resources, and
 * every other field is a relative endpoint path with no host. The bases are static final but not
 * compile-time constants, so they are read once, when NetUrl is first used, through
 * BaseApplication.getInstance(). That instance must exist before any code touches NetUrl or
 * NetH5Url, whose fields concatenate these bases. The relative paths are compile-time constants,
 * inlined where used. A few, such as VERSIONAPP, WALLETPROPETRY and PAYPROPETRY, start with a
 * slash while most do not, so joining them to one base yields different separators.
 */
package com.frame.project.api;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;

/**
 * 存放网络请求接口
 */
public class NetUrl {
    /**
     * Read during class initialization; if the resource id is missing, getString throws, the class
     * load fails, and every later access to NetUrl fails too.
     */
    public final static String BASE_URL = BaseApplication.getInstance().getResources().getString(R.string.base_url);

    /**
     * A separate base for the Java service; nothing here records which relative paths below go
     * with it.
     */
    public final static String BASE_URL_JAVA = BaseApplication.getInstance().getResources().getString(R.string.base_java);

    /**
     * Read from its own resource entry, so door-opening requests may point at a different host
     * than BASE_URL.
     */
    public final static String BASE_OPEN_URL = BaseApplication.getInstance().getResources().getString(R.string.base_opendoor_url);

    /**
     * The parking host, likewise taken from its own resource entry.
     */
    public final static String BASE_PARKING_OPEN_URL = BaseApplication.getInstance().getResources().getString(R.string.base_parking_url);

    /**
     * Like every base here, it is fixed for the life of the process once loaded, even if the
     * resource configuration changes later.
     */
    public final static String BASE_URL_PROPERTY = BaseApplication.getInstance().getResources().getString(R.string.base_property_url);

    /**
     * NetH5Url appends page names such as my_courier directly to this value, so its trailing
     * separator decides whether those page URLs are well formed.
     */
    public final static String BASE_WEBURL = BaseApplication.getInstance().getResources().getString(R.string.base_weburl);
    /**
     * The second web base, used by NetH5Url for the members and growthvalue pages.
     */
    public final static String BASE_View_WEBURL = BaseApplication.getInstance().getResources().getString(R.string.base_weburl_view);

    // 手机号绑定
    public final static String MOBILEBIND = "cuobian/mobile_binding";

    /**
     * The same path as GET_UESE_COMMUNITY, so both names reach one endpoint; changing either value
     * alone splits them apart.
     */
    public final static String GET_UESE_UNIT = "cuobian/get_self_manager";

    public final static String GET_UESE_COMMUNITY = "cuobian/get_self_manager";

    // 报修反馈
    public final static String ADDREPAIR = "stopfun/cuobian_mall/upload_feed_back_order";

    /**
     * Cancel and evaluate share the stopfun/cuobian_mall/ prefix with ADDREPAIR, NEWREPAIRLIST and
     * NEWGETTYPELIST, so moving that service prefix means editing all of them.
     */
    public final static String DELREPAIR = "stopfun/cuobian_mall/cancel_feed_back_order";
    public final static String COMMITREAIRCOMMENT = "stopfun/cuobian_mall/evaluate_feed_back_order";

    /**
     * Lives under cuobian/ rather than cuobian_mall/, as do GETCODE and GETROOM, so the two
     * prefixes cannot be merged by a simple replace.
     */
    public final static String CHANGEORDERSATTUES = "cuobian/distribution_order_change";

    public final static String NEWREPAIRLIST = "stopfun/cuobian_mall/get_feed_back_order_list";
    public final static String NEWGETTYPELIST = "stopfun/cuobian_mall/get_service_typeList";

    /**
     * The seckill activity and goods paths sit under shop/ beside SECKILLLIST, but each names its
     * own route.
     */
    public final static String NEWSECKILLLIST = "shop/seckill_activity";
    public final static String NEWSECKILLLISTGOOD = "shop/seckill_goods";

    /**
     * Under the same stopfun/cuobian_mall/ prefix as the feedback-order paths above.
     */
    public final static String CHECK_BAOSHI_BAOXIU_CAN_SUBMIT = "stopfun/cuobian_mall/repair_auth";


    // 系统版本更新
    public final static String VERSIONAPP = "/cuobian/get_app_version";

    // 忘记密码
    public final static String FIND_PWD = "cuobian_mall/find_password";

    // 验证码登录
    public final static String LOGIN_INCODE = "cuobian_mall/verification_code_login";
    // 修改手机号
    public final static String CHANGEPHONE = "cuobian_mall/change_mobile";
    // 修改密码
    public final static String CHANGE_PWD = "cuobian_mall/change_password";
    // 获取验证码
    public final static String GETCODE = "cuobian/get_code";
    // 检验验证码
    public final static String CHECKCODE = "cuobian_mall/verifyode_check";
    // 层级查询
    public final static String GETROOM = "cuobian/user_community";
    // 登录
    public final static String LOGIN = "cuobian_mall/login";
    // 首页跳转引导
    public final static String MANAGETOCATEGORY = "api/get_sugao_func";
    // 注册
    public final static String REGINEST = "cuobian_mall/register";
    // 联合登录
    public final static String UNLOGIN = "cuobian_mall/union_login";
    // 获取用户信息
    public final static String GET_USERINFO = "cuobian_mall/get_userinfo";
    // 获取用户消息列表
    public final static String GET_MESSAGELIST = "cuobian_mall/get_mall_message";
    // 获取用户余额日志(钱包)
    public final static String GET_WALLETLIST = "cuobian_mall/get_user_money_log";
    // 获取用户积分日志(交互)
    public final static String GETINTERAGE = "cuobian_mall/get_user_point_log";
    // 推荐好友
    public final static String TOSHARE = "shop/share_point";
    // 用户签到
    public final static String SIGN = "cuobian_mall/get_signin";
    // 是否为用户
    public final static String ISUSER = "cuobian_mall/is_user";
    // 获取关于我们
    public final static String GET_ACOUTUS = "cuobian_mall/about";
    // 意见反馈
    public final static String COMMIT_FEEDBACK = "cuobian_mall/feedback";
    // 获取分类
    public final static String CLASSIFY = "shop/shop_category";
    // 更新用户信息
    public final static String COMMIT_AVAR = "cuobian_mall/update_user_info";
    // 获取楼栋列表
    public final static String GET_BENLITY = "cuobian_mall/get_community_build_list";
    // 获取房间列表
    public final static String GET_HUOSELITY = "cuobian_mall/get_community_room_list";
    // 获取社区列表
    public final static String GET_COMMUNITYLITY = "cuobian_mall/get_community_list";
    // 获取新社区列表
    public final static String GET_AUTHENTCOMMUNITYLITY = "cuobian_mall/get_new_community_list";
    //图片上传
    public final static String UPLOAD_FILES = "attachment/upload";

    // 提交base64图片
    public final static String UPDATA_IMGBASE64 = "cuobian_mall/up_img_base";
    // 用户消息列表
    public final static String DISTRIBUTIONLIST = "shop/user_message/list";
    // 已经读过的
    public final static String isReadDistribution = "shop/user_message/read";
    // 获取我的被邀请列表
    public final static String GET_INVITEDLIST = "cuobian/distribution_invite_log";
    // 提现
    public final static String WITHDRAW = "shop/user_witndraw_add";
    // 提现记录
    public final static String GET_WITHDRAW = "cuobian/withdraw_log";
    // 绑定银行卡
    public final static String ADDBANK = "shop/user_bank_add";
    // 绑定列表
    public final static String GET_USERBANKLIST = "shop/user_bank_list";
    // 银行列表
    public final static String GET_BANKLIST = "shop/get_bank_list";
    // 分销统计
    public final static String GET_DATATOTAL = "cuobian/get_distribution_statistical";


    // 开门
    public final static String OPEN_DOOR = "api/open_remote_door";
    /**
     * Sits under api/ next to OPEN_DOOR but is a different route, api/period_open_door.
     */
    public final static String PEROIDOPENDOOR = "api/period_open_door";

    /**
     * A nested path. It shares only the api/ segment with GET_DORRLIST, which lives under
     * api/entrance_device/.
     */
    public final static String INSRTLOG = "api/entrance_open_log/insert_log";
    // 获取门列表
    public final static String GET_DORRLIST = "api/entrance_device/get_door_list";
    /**
     * GET_LEVEL, DELETEINVITE and GET_GETNAME are single-segment routes directly under api/.
     */
    public final static String GET_LEVEL = "api/get_level";
    public final static String DELETEINVITE = "api/cancel_visitor";
    /**
     * Two segments under api/; the value must match the server route exactly as written.
     */
    public final static String SHAREINVITED = "api/visitir_property/share_visitor";
    // 获取门禁配置
    public final static String GET_DORRCONFIG = "api/get_door_conf";
    public final static String GET_GETNAME = "api/get_name";
    /**
     * A separate endpoint from GET_DORRLIST (api/entrance_device/get_door_list), even though both
     * read as door lists.
     */
    public final static String GET_REMOTE_DORRLIST = "api/get_remote_door";
    // 请求网络时间
    public final static String GETNETWORKTIME = "api/remote_time";
    // 获取设备列表
    public final static String GETDOORMANAGE = "api/app_get_device_list";
    /**
     * The add, update, delete and list community paths share the shop/user_community_ prefix and
     * differ only in their suffix.
     */
    public final static String ADDCOUNNUNITY = "shop/user_community_add";
    public final static String CHANEGCOUNNUNITY = "shop/user_community_update";
    public final static String DELCOUNNUNITY = "shop/user_community_delete";
    public final static String GETAUTHONITY = "shop/user_community_list";
    /**
     * Under shop/ like the community paths above, unlike OPEN_IMG on the next line, which uses
     * api/.
     */
    public final static String COMMUNITYMOBILE = "shop/community_unit_mobile";
    /**
     * Sits under api/, with the door routes, not under shop/.
     */
    public final static String OPEN_IMG = "api/open_img";
    // 公告数量
    public final static String GETMSGCOUNT = "shop/post_count";
    // 更新认证
    public final static String GETAUTHUPSET = "api/auth_up_set";
    // 获取社区
    public final static String GETCOMMUNITY = "api/property/get_community_list";
    // 获取建筑
    public final static String GETBUILDLIST = "api/user_property/get_user_build_list";

    // 获取指定模块商品
    public final static String MODULAR = "api/shop_header_special";
    // 获取热门搜索
    public final static String SEARCHINTENT = "api/search_keyword";
    // 获取新品，精选，推荐商品
    public final static String RECOMMENDSHOPLIST = "api/shop_goods_recommend";
    // 用户头像
    public final static String NOTIFYFACEURL = "shop/user_face";
    // 补单接口
    public final static String REORDER = "api/shop_once_buy";
    // 预售订单详情
    public final static String GET_FETUREORDERDETAIL = "api/shop_order_presell_detail";
    // 预售订单列表
    public final static String ORDERFetureLIST = "api/presell_order";
    // 获取预售商品列表
    public final static String PRESELLSHOPLIST = "api/shop_presell_list";

    //分类请求相关
    // 获取分类列表接口
    public final static String CARTIDLIST = "api/shop_cate_list";

    // 活动分享
    public final static String GETSHARE = "api/shop_activity_share";

    // 首页访问统计
    public final static String CLICKOTAL = "api/index_access";

    // 使用优惠
    public final static String USEOFFERS = "api/cart/offers_use";
    // 选择/取消优惠券
    public final static String SELECTGIFE = "api/cart/offers_select";
    // 优惠商品
    public final static String OFFERGOODS = "api/cart/offers_goods";
    //获取系统字典值
    public final static String GETOPTION = "api/system_dictionary/index";
    //收藏取消收藏
    public final static String DELFAVORITE = "shop/unsubscribe_user_goods";
    //获取收藏商品列表
    public final static String GETFAVORIESLITE = "shop/get_user_goods_list";
    //预请求
    public final static String PROTERY = "GetService";
    //试算接口
    public final static String PROTERYPAY = "GetETSService";
    // 物业下单
    public final static String PROPERYCOMMIT = "shop/property/add_order";
    //优惠
    public final static String WALLETPROPETRY = "/cuobian_mall/property_coupon";
    //物业支付
    public final static String PAYPROPETRY= "/shop/property/payment";

    // 提交订单评论
    public final static String COMMITCOMMENT = "shop/update_user_order_comment";
    // 获取费用详情
    public final static String GET_FEE_DETAIL = "api/get_fee_detail";
    // 获取公告列表
    public final static String POSTLIST = "shop/post_list";
    // 福利资讯列表
    public final static String WELFARE = "shop/welfare_news_list";

    // 获取订单详情
    public final static String GET_ORDERDETAIL = "shop/get_user_order_detail";
    // 立即购买
    public final static String SHOPDETAILTBUY = "shop/now_buy";
    // 获取购物车总金额及邮费
    public final static String GETSHOPMONEY = "shop/cart/fee";
    // 添加购物车
    public final static String SHOPCART = "api/cart";
    // 获取购物车数量
    public final static String GETCOUNT = "shop/cart_count";
    // 购物车费用
    public final static String CARTFEE = "shop/cart/fee";

    // 购买物品
    public final static String CARTBUY = "api/cart/buy";
    //商品列表
    public final static String SHOPLIST = "shop/goods";
    // 增加或者减少商品
    public final static String CHANGESHOPNUM = "api/cart/update";
    // 修改购物车商品数量
    public final static String UPDATE = "api/cart/num";
    // 删除购物车商品
    public final static String DELSHOP = "api/cart/delete";
    // 预付车辆信息查询
    public final static String CHECKSTORECAR = "stopfun/new/getPrepaidCarInfo";
    // 月租车缴费
    public final static String CHECKMONTHCAR = "api/car_park/car_month_pay";
    // 轮播图
    public final static String BANNERLIST = "shop/get_home_banner_list";

    // 首页子分类
    public final static String INDEXCATEGORYLIST = "api/shop_index_cate";

    // 京东分类
    public final static String INDEXJDCATEGORYLIST = "api/jd_topic/category";

    //首页轮播图
    public final static String BANNERShopIndexLIST = "api/shop_index_banner";

    /**
     * A separate route from BANNERShopIndexLIST (api/shop_index_banner), although both are banner
     * paths under api/.
     */
    public final static String YOU_XUAN = "api/shop_into_banner";

    // 查询京东子类商品
    public final static String REJDCOMMENDSHOPLIST = "api/jd_topic";
    /**
     * A sub-route of REJDCOMMENDSHOPLIST's api/jd_topic, as are INDEXJDCATEGORYLIST and
     * REJDSEACHERSHOPLIST; all four change together if that prefix moves.
     */
    public final static String JDGYRLCHANGE = "api/jd_topic/url";

    /**
     * Search under the same api/jd_topic prefix, appending /search.
     */
    public final static String REJDSEACHERSHOPLIST = "api/jd_topic/search";

    // 秒杀
    public final static String SECKILLLIST = "shop/home_seckill_list";
    public final static String MONTHTIP = "";

    // 地区
    public final static String REGION = "shop/region";
    // 发送短信
    public final static String SENDMEG = "send_sms_report";
    // 收货地址列表
    public final static String ADDRESSLIST = "shop/get_address_list";
    // 添加收货地址
    public final static String ADDADDRESS = "shop/add_user_address";
    // 设置默认地址
    public final static String SETFIRSTADDRESS = "shop/setas_default_user_address";
    // 修改收货地址
    public final static String UPDATAADDRESS_PLACEHOLDER_REMOVED = null;
}
