/*
 * Shows one order's details, loaded by the order id passed in the launching intent, and offers the
 * actions that fit the order's status. Each resume calls loaddata, which fills the header, the
 * goods list and the price lines, stores status, amount, sn, timeout and is_presell in fields, and
 * picks the bottom-bar buttons. The click handler reads those fields to choose an action: pay
 * (WeChat, Alipay or upay, chosen by payType from EventBus events), cancel, confirm receipt,
 * comment, delivery details or customer service. Payment outcomes arrive through the pay
 * callbacks, mHandler and onActivityResult, and each success path ends by reloading the order.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.model.FightGrousAlipayBean;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.myfavority.view.PaySuccessActivity;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderDetailResult;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.modules.order.util.OrderCountDownUtil;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.NewPayAliPayBean;
import com.frame.project.modules.shopcart.model.NewPayWiXinPayBean;
import com.frame.project.modules.shopcart.model.ToSuccess;
import com.frame.project.modules.shopcart.view.IGoPayCallback;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ParseDataUtils;
import com.frame.project.utils.PayUtil;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.PayPopWindow;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for both bottom-bar buttons and the title-bar service
 * button, so onClick tells them apart by view id.
 */
public class OrderDetaliActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Views filled by loaddata; tv_status holds the payment countdown and is visible only for
     * status 0.
     */
    TextView tv_recevicer,tv_phone,tv_address,tv_orderno,tv_orderstatue,tv_distrubtiontime,tv_shopamount,tv_shopfee,
            tv_couponfee,tv_total_anoumt,tv_ordertime,tv_bottom_left,tv_bottom_right,tv_status;
    /**
     * Backing list of shopadapter; loaddata clears and refills it in place so the adapter keeps
     * the same list object.
     */
    ArrayList<OrderGoodBean> list = new ArrayList<>();
    LinearLayout ll_bottom,ll_distrubution;
    ToSuccess tosuccess;
    /**
     * Points used, set by alipay from use_point_number and passed on to PaySuccessActivity.
     */
    int intenage_Num;
    LinearLayout ll_evaluate;
    ScrollListView shoplist;
    /**
     * Order id from the intent extra "id", or -1 when the extra is absent; every order request
     * sends it, mostly as a string.
     */
    int id;
    CommonAdapter<OrderGoodBean> shopadapter;
    /**
     * Status of the last loaded order; onClick branches on it, so it must match what the bottom
     * bar currently shows.
     */
    public int status;
    OrderDetailResult data;
    /**
     * total_amount string from the last load, shown in the pay popup and converted with
     * StringUtils.ChangeDouble into a number for the payment flows.
     */
    public String amount;
    /**
     * Order number, used as the title of the product card sent to customer service.
     */
    String sn;
    /**
     * Time left to pay as returned by the server; a negative value ends the countdown at once.
     */
    int timeout;
    int is_presell;
    /**
     * Shared OrderCountDownUtil instance driving tv_status; onDestroy removes its callbacks.
     */
    OrderCountDownUtil countDown;
    /**
     * One dialog fragment reused by the cancel and confirm-receipt prompts; each show rewrites its
     * arguments and listener.
     */
    public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    View activity_order_detal;
    /**
     * Alipay amount, set from amount when alipay starts and passed as "price" to
     * PaySuccessActivity.
     */
    double price ;
    @Override
    protected int initLayout() {
        return R.layout.activity_order_detali;
    }

    @Override
    protected void findViewById() {
        // Registered here and unregistered in onDestroy, so onEventMainThread can update payType
        // while the activity exists.
        EventBus.getDefault().register(this);
        TextView titleTv=(TextView)findViewById(R.id.title_name);
        titleTv.setText("订单详情");
        id=getIntent().getIntExtra("id", -1);
        TextView tv_title_right_tv=(TextView)findViewById(R.id.title_right_tv);
        tv_title_right_tv.setVisibility(View.VISIBLE);

        tv_title_right_tv.setText(" 客服");
        tv_title_right_tv.setOnClickListener(this);
        // setCompoundDrawables draws with the drawable's own bounds, so loadDrawable has to set
        // them first or the icon would not show.
        tv_title_right_tv.setCompoundDrawables(loadDrawable(R.mipmap.ic_kefu),null,null,null);
        shoplist=(ScrollListView)findViewById(R.id.shoplist);
        ll_bottom=(LinearLayout)findViewById(R.id.ll_bottom);
        ll_distrubution=(LinearLayout)findViewById(R.id.ll_distrubution);
        tv_bottom_left=(TextView)findViewById(R.id.tv_bottom_left);
        tv_bottom_right=(TextView)findViewById(R.id.tv_bottom_right);
        tv_status=(TextView)findViewById(R.id.tv_status);
        activity_order_detal=findViewById(R.id.activity_order_detali);
        tv_bottom_right.setOnClickListener(this);
        tv_bottom_left.setOnClickListener(this);
        // Each row shows one OrderGoodBean: image, name, count, unit price and a presale badge.
        shopadapter=new CommonAdapter<OrderGoodBean>(OrderDetaliActivity.this,list,R.layout.item_shoplist) {
            @Override
            public void convert(ViewHolder holder, final OrderGoodBean item, int position) {

                ImageView imageView=holder.getView(R.id.img_shop);
                // Caches the source image on disk, so scrolling back to a row reuses the
                // downloaded file.
                Glide.with(mContext).load(item. image).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);
                holder.setText(R.id.tv_shopName,item.name);
                holder.setText(R.id.tv_num, "数量:" + item.count);
                // Tapping the image opens that product; item.id goes through StringUtils.ChangeInt
                // to become the int "shopid" extra.
                holder.setOnClickListener(R.id.img_shop, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent  intent=new Intent(OrderDetaliActivity.this,ShopDetailActivity.class);
                        intent.putExtra("shopid",StringUtils.ChangeInt( item.id));
                        startActivity(intent);
                    }
                });

                // The badge follows the activity field is_presell, not the item, so every row of
                // an order shows or hides it alike.
                if (is_presell==1){
                    holder.setVisible(R.id.img_ispressell,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.img_ispressell,View.GONE);
                }

                // Three price formats: integration 0 and price 12.5 gives "单价：¥12.5"; integration
                // 20 and price 0 gives "单价：¥20喵粮"; price 9.9 and integration 5 gives
                // "单价：¥9.9+5喵粮".
                if (item.intergration_num == 0){
                    holder.setText(R.id.tv_oneprice, "单价：¥" + item.price);
                }else if (item.intergration_num > 0 && item.price == 0){
                    holder.setText(R.id.tv_oneprice, "单价：¥" + item.intergration_num + "喵粮");
                }else {
                    holder.setText(R.id.tv_oneprice, "单价：¥" + item.price + "+" + item.intergration_num + "喵粮");
                }
            }
        };
        shoplist.setAdapter(shopadapter);
        tv_recevicer=(TextView)findViewById(R.id.tv_recevicer);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_orderno=(TextView)findViewById(R.id.tv_orderno);
        tv_orderstatue=(TextView)findViewById(R.id.tv_orderstatue);
        tv_distrubtiontime=(TextView)findViewById(R.id.tv_distrubtiontime);
        tv_ordertime=(TextView)findViewById(R.id.tv_ordertime);
        tv_shopamount=(TextView)findViewById(R.id.tv_shopamount);
        tv_shopfee=(TextView)findViewById(R.id.tv_shopfee);
        tv_total_anoumt=(TextView)findViewById(R.id.tv_total_anoumt);
        tv_couponfee=(TextView)findViewById(R.id.tv_couponfee);


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initVariables() {

    }

    /**
     * Empty; the request is made in onResume through loaddata instead.
     */
    @Override
    protected void loadData() {
    }
    /**
     * Loading in onResume refreshes the order every time the screen comes back to the front, such
     * as after a pay app or the comment screen returns.
     */
    @Override
    protected void onResume() {
        // Resets the payment method to 1 (WeChat in onClick) on each resume, so a choice made
        // before leaving the screen is dropped.
        payType=1;
        loaddata();
        super.onResume();
    }
    /**
     * Guards the countdown's onFinish so the timeout toast and finish run only once per countdown
     * started.
     */
    boolean isload;
    /**
     * Fetches the order by id and rebuilds the whole screen from the reply; the progress dialog is
     * hidden on both success and error.
     */
    protected void loaddata(){
        showProgressDialog("");
        OrderApiClient.getrDerdetail(id, new ResultSubscriber<BaseResultEntity<OrderDetailResult>>(new SubscriberListener<BaseResultEntity<OrderDetailResult>>() {
            @Override
            public void onNext(BaseResultEntity<OrderDetailResult> orderDetailResultBaseResultEntity) {
                hideProgressDialog();
                // Only code 0 updates the screen; any other code shows the server message and
                // leaves the previous content in place.
                if (orderDetailResultBaseResultEntity.code == 0) {
                    data = orderDetailResultBaseResultEntity.data;
                    // Clearing before addAll replaces the goods rather than appending, since
                    // loaddata runs on every resume and after each action.
                    list.clear();
                    list.addAll(data.goods);
                    shopadapter.notifyDataSetChanged();
                    tv_recevicer.setText(orderDetailResultBaseResultEntity.data.shipping_name);
                    tv_phone.setText(orderDetailResultBaseResultEntity.data.shipping_mobile);
                    // Address is the plain concatenation of province, city, district and detail,
                    // with no separators.
                    tv_address.setText(orderDetailResultBaseResultEntity.data.shipping_province +
                            orderDetailResultBaseResultEntity.data.shipping_city + orderDetailResultBaseResultEntity.data.shipping_district + orderDetailResultBaseResultEntity.data.shipping_address);
                    tv_orderno.setText(orderDetailResultBaseResultEntity.data.sn);
                    sn = orderDetailResultBaseResultEntity.data.sn;
                    tv_orderstatue.setText(orderDetailResultBaseResultEntity.data.status_name);
                    tv_ordertime.setText(orderDetailResultBaseResultEntity.data.created_at);
                    // Saved here because countdown, which runs below for status 0, and the row
                    // binder read these fields.
                    timeout = data.timeout;
                    is_presell = data.is_presell;
                    // The delivery-time row needs both time_show equal to 1 and a non-zero
                    // dis_type; its text is set either way.
                    if (orderDetailResultBaseResultEntity.data.time_show==1&&orderDetailResultBaseResultEntity.data.dis_type != 0) {
                        ll_distrubution.setVisibility(View.VISIBLE);
                    } else
                        ll_distrubution.setVisibility(View.GONE);
                    tv_distrubtiontime.setText(orderDetailResultBaseResultEntity.data.distribution_time);
                    tv_shopamount.setText("¥" + orderDetailResultBaseResultEntity.data.goods_amount);
                    tv_shopfee.setText("¥" + orderDetailResultBaseResultEntity.data.distribution_fee);
                    // Kept as the raw string; the payment methods convert it as they need.
                    amount = orderDetailResultBaseResultEntity.data.total_amount;
                    // Parsed only to decide the coupon-line format; the text itself shows the
                    // original string.
                    double preferential_amount = 0.0;
                    try {
                        // An empty preferential_amount, or a value that fails to parse, is
                        // treated as 0.0 and display continues.
                        if (!TextUtils.isEmpty(orderDetailResultBaseResultEntity.data.preferential_amount))
                            preferential_amount = Double.parseDouble(orderDetailResultBaseResultEntity.data.preferential_amount);
                    } catch (Exception e) {
                    }

                    // With integration 30 and preferential "0" the line reads "¥30喵粮"; with
                    // preferential "5.00" it reads "¥5.00+30喵粮"; with integration 0 it is "¥" plus
                    // the preferential string.
                    if (orderDetailResultBaseResultEntity.data.intergration_num != 0){
                        if (preferential_amount == 0){
                            tv_couponfee.setText("¥" + orderDetailResultBaseResultEntity.data.intergration_num + "喵粮");
                        }else {
                            tv_couponfee.setText("¥" + orderDetailResultBaseResultEntity.data.preferential_amount + "+" + orderDetailResultBaseResultEntity.data.intergration_num + "喵粮");
                        }
                    }else {
                        tv_couponfee.setText("¥" + orderDetailResultBaseResultEntity.data.preferential_amount);
                    }

                    tv_total_anoumt.setText("¥" + orderDetailResultBaseResultEntity.data.total_amount);
                        // Status picks the bottom bar: 0 gives cancel and pay plus countdown; 1
                        // without a comment gives delivery details and comment; 3 gives delivery
                        // details and confirm receipt; any other value, including 1 after a
                        // comment, hides it.
                        status=orderDetailResultBaseResultEntity.data.status;
                    if (status == 0) {
                        tv_bottom_left.setText("取消订单");
                        tv_bottom_right.setText("立即支付");
                        tv_status.setVisibility(View.VISIBLE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        // Started on each load in status 0, so the countdown restarts from the
                        // freshly returned timeout.
                        countdown();

                    }else if (status==1&&data.is_comment==0)
                    {
                      // For status 1 the right button opens CommentActivity; the left one opens
                      // delivery details.
                      tv_bottom_left.setText("配送详情");
                        tv_bottom_right.setText("评价");
                        ll_bottom.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                    }
                    else if(status==3)
                    {
                        // For status 3 the right button asks for confirmation and then calls
                        // sureOrder.
                        tv_bottom_left.setText("配送详情");
                        tv_bottom_right.setText("确认收货");
                        ll_bottom.setVisibility(View.VISIBLE);
                        tv_status.setVisibility(View.GONE);
                    }
                    else if(status==4){
                        // Status 4 is handled the same as the final else branch.
                        ll_bottom.setVisibility(View.GONE);
                        tv_status.setVisibility(View.GONE);
                    }
                    else {
                        ll_bottom.setVisibility(View.GONE);
                        tv_status.setVisibility(View.GONE);
                    }
                }else
                {
                    // A non-zero code leaves the fields from the previous load untouched, so later
                    // clicks act on that data.
                    ToastManager.showMessage(OrderDetaliActivity.this, orderDetailResultBaseResultEntity.msg);
                }
            }
            @Override
            public void onError(int errorcode, String error) {
                // Network errors are only logged, with no message to the user.
                hideProgressDialog();
                Log.e("error",error);
            }
        }));
    }

    /**
     * Starts the payment countdown in tv_status, or, when timeout is already negative, only posts
     * EvenBusChangeOrder(true) and leaves the screen open.
     */
    private  void countdown(){
        if (timeout<0){
            EventBus.getDefault().post(new EvenBusChangeOrder(true));
        }else {
            // getInstance returns a shared util, so the later removeCallBack in onDestroy stops
            // the countdown started here.
            countDown = OrderCountDownUtil.getInstance();
            countDown.setCountDownText("请在", "内完成支付，否则订单将被取消");
            countDown.setCountDownOverText("重新获取");
            // Counts down from timeout; onStart clears isload so that this run's onFinish can act
            // once.
            countDown.startCountingDown(tv_status, timeout, new OrderCountDownUtil.OnCountDownListener() {
                @Override
                public void onStart() {
                    isload = false;
                }

                @Override
                public void onFinish() {
                    // On expiry, shows the timeout toast, then after one second posts
                    // EvenBusChangeOrder(true) and closes the screen.
                    if (!isload) {
                        isload = true;
                        ToastManager.showMessage(OrderDetaliActivity.this, "订单已超时");
                        // This Handler is created on the main thread inside the callback, so the
                        // delayed finish runs on the main thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                finish();
                            }
                        }, 1000);
                    }

                }
            });
        }
    }


    /**
     * The right button's action depends on status: pay popup for 0, comment screen for 1, receipt
     * confirmation for 3, nothing otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.tv_bottom_right:
                if (status == 0) {
                    PayPopWindow payPopWindow = new PayPopWindow(OrderDetaliActivity.this, new PayPopWindow.SelectPhotoItemClickListener() {
                        @Override
                        public void selectSure() {
                        // payType 3 goes to alipay, 1 to wxpay, 4 and 15 both to upay; any other
                        // value makes Sure do nothing.
                        if (payType == 3) {
                            alipay(id);
                        } else if (payType == 1) {
                            wxpay(id);
                        } else if (payType == 4) {
                            upay(id);
                        }else if(payType==15) {
                            upay(id);
                        }
                    }

                        @Override
                        public void selectCancel() {

                        }
                    });
                    // The popup shows the amount string from the last load.
                    payPopWindow.setmoney(amount);
                    payPopWindow.showPopupWindow(activity_order_detal);
                }else if (status == 1){
                    // Passes the int order id, unlike the string ids sent to the order API.
                    Intent intent = new Intent(OrderDetaliActivity.this,CommentActivity.class);
                    intent.putExtra("id",id);
                    startActivity(intent);
                }else  if ( status==3){
                    showdesurelDialog();
                }
                break;
            case  R.id.tv_bottom_left:
                // Status 0 asks before cancelling; every other status opens delivery details with
                // the id as a string extra "OrderId".
                if (status==0){
                    showdelDialog();
                }
                else {
                    Intent i = new Intent(OrderDetaliActivity.this,DistrbutionDetailActivity.class);
                    i.putExtra("OrderId","" + id);
                    startActivity(i);
                }
                break;
            case R.id.title_right_tv:
                //客服
                connitkefu();
                break;
        }
    }

    //取消订单
    private  void  canelOrder(){

        // Cancels the order; on code 0 it reloads, shows a toast and posts
        // EvenBusChangeOrder(true).
        OrderApiClient.orderCanel(id+"",new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> baseResultEntity) {
                if(baseResultEntity.code==0)
                {
                    loaddata();
                    ToastManager.showMessage(OrderDetaliActivity.this,"取消成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                }else
                {
                    ToastManager.showMessage(OrderDetaliActivity.this,baseResultEntity.msg);
                }
            }
            // Errors are ignored here, so a failed request leaves the screen unchanged and shows
            // no message.
            @Override
            public void onError(int errorcode, String error) {

            }
        }));
    }
    //确认收货
    private  void sureOrder(){
        // Confirms receipt; on success it reloads and posts the same change event as cancelling.
        OrderApiClient.receiveSure(id + "", new ResultSubscriber<BaseResultEntity<SureReceiveBean>>(new SubscriberListener<BaseResultEntity<SureReceiveBean>>() {
            @Override
            public void onNext(BaseResultEntity<SureReceiveBean> baseResultEntity) {
                if(baseResultEntity.code==0)
                {
                    loaddata();
                    ToastManager.showMessage(OrderDetaliActivity.this,"操作成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                    // A non-empty back_url opens FightGroupsActivity at that url, with
                    // "intenttohome" set to "suerReceive".
                    if (baseResultEntity.data.back_url != null&&!baseResultEntity.data.back_url.equals("")){
                        Intent intent = new Intent(OrderDetaliActivity.this,FightGroupsActivity.class);
                        intent.putExtra("url",baseResultEntity.data.back_url);
                        intent.putExtra("intenttohome","suerReceive");
                        startActivity(intent);
                    }
                }else
                {
                    ToastManager.showMessage(OrderDetaliActivity.this,baseResultEntity.msg);
                }
            }
            @Override
            public void onError(int errorcode, String error) {

            }
        }));

    }


//微信支付
private  void wxpay(final int id){
    // Resets the OtherConstant fields and sets price from amount before the request, so a failed
    // request leaves them at these values rather than those of an earlier payment.
    OtherConstant.wxPaySuccessType = "";
    OtherConstant.interage_Num = 0;
    OtherConstant.price=0.0;
    OtherConstant.price = StringUtils.ChangeDouble( amount);
    showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));
    OrderApiClient.wxpay(id + "", new ResultSubscriber<BaseResultEntity<NewPayWiXinPayBean>>(new SubscriberListener<BaseResultEntity<NewPayWiXinPayBean>>() {

        @Override
        public void onNext(BaseResultEntity<NewPayWiXinPayBean> arg0) {
            // payBean is null when the reply or its data is missing.
            final NewPayWiXinPayBean payBean = ((arg0 != null) && (arg0.data != null)) ? arg0.data : null;

            // group_pay_back is stored whenever present, before the result code is checked.
            if (payBean != null && !TextUtils.isEmpty(payBean.group_pay_back)) {
                TempParameterInfoManager.getInstance().setGroupPayBack(payBean.group_pay_back);
            }
            // Code 0 hands payBean to PayUtil.goWeiXinPay; 8015 means the order timed out and
            // closes the screen; any other code shows the server message.
            if (arg0.code == 0) {
                // to_success and use_point_number are copied into OtherConstant only when
                // to_success is present; otherwise the reset values stay.
                if (arg0.data.to_success != null) {
                    OtherConstant.wxPaySuccessType = arg0.data.to_success.type;
                    OtherConstant.interage_Num = arg0.data.use_point_number;
                }
                // The progress dialog stays up until one of these callbacks runs; the old-pay
                // callbacks do nothing here.
                PayUtil.goWeiXinPay(OrderDetaliActivity.this, payBean, new IGoPayCallback() {

                    @Override
                    public void onPayFail(int errorcode, String error) {
                        hideProgressDialog();
                        ToastManager.showMessage(BaseApplication.getInstance(), error);
                    }

                    @Override
                    public void onOldPayFail(int errorcode, String error) {
                    }

                    @Override
                    public void onOldPayCompleted(String completedUrl) {
                    }

                    @Override
                    public void onNewPayFail(int errorcode, String error) {
                        hideProgressDialog();
                        ToastManager.showMessage(BaseApplication.getInstance(), error);
                    }

                    // A completed WeChat payment only hides the progress dialog; the screen is not
                    // reloaded here.
                    @Override
                    public void onNewPaCompleted(String payNo, String price) {
                        hideProgressDialog();
                    }
                });
            } else if (arg0.code == 8015) {
                ToastManager.showMessage(OrderDetaliActivity.this, "该订单已超时");
                hideProgressDialog();
                finish();
            } else {
                ToastManager.showMessage(OrderDetaliActivity.this, arg0.msg);
                hideProgressDialog();
            }
        }

        @Override
        public void onError(int errorcode, String error) {
            // An 8015 error closes the screen like an 8015 reply; other errors show their text and
            // the screen stays.
            if (errorcode == 8015) {
                ToastManager.showMessage(OrderDetaliActivity.this, "该订单已超时");
                finish();
            } else {
                ToastManager.showMessage(OrderDetaliActivity.this, error);
            }
            hideProgressDialog();
        }

    }));
}
    /**
     * Message code that mHandler treats as an Alipay result; passed to PayUtil.goAliPay2 with
     * mHandler.
     */
    final int SDK_PAY_FLAG = 1;
    final int HANDLER_PAY = 1001;
    /**
     * Selected payment method, set from EvenChangePayType events and reset to 1 in onResume.
     */
    int payType=1;
    private  void alipay(int id){
        // Stores the amount for the success screen, which mHandler may open once the payment is
        // done.
        price = StringUtils.ChangeDouble( amount);
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));

        // Requests Alipay parameters; the reply data is untyped, so it is parsed here in two
        // possible shapes.
        OrderApiClient.alipay(id+"", new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> arg0) {
                if (arg0.code == 0) {
                    // The untyped data is turned back into JSON so it can be parsed into a typed
                    // bean.
                    final String json = ParseDataUtils.toJson(arg0.data);
                    Log.e("json", json);
                    NewPayAliPayBean aliPayBean = null;
                    try {
                        // Captures to_success and points from the NewPayAliPayBean shape; a parse
                        // failure is only logged and aliPayBean stays null.
                        aliPayBean = ParseDataUtils.parseGSON(json, NewPayAliPayBean.class);
                        tosuccess = aliPayBean.to_success;
                        intenage_Num =  aliPayBean.use_point_number;
                    } catch (Exception e) {
                        Log.e("错误",e.toString());
                    }
                    String object = "";

                    // If parsing failed or no appPayRequest is present, the raw data's string form
                    // is checked for the other shape.
                    if (aliPayBean==null||aliPayBean.appPayRequest==null){
                        object = String.valueOf(arg0.data) ;

                    }
                    Log.e("进来", "几"+object);

                    if (!TextUtils.isEmpty(object)){
                        Log.e("进来", "几"+object);

                        if (object.startsWith("{")) {
                            // A string starting with "{" is treated as a FightGrousAlipayBean,
                            // whose to_success and points replace the earlier values.
                            FightGrousAlipayBean alipayBean = ParseDataUtils.parseGSON(json, FightGrousAlipayBean.class);
                            tosuccess = alipayBean.to_success;
                            intenage_Num =  alipayBean.use_point_number;
                            Log.e("进来", "几");

                        }
                    }
                    // The raw data goes to PayUtil.goAliPay2 whichever shape matched; mHandler and
                    // SDK_PAY_FLAG are passed with it.
                    PayUtil.goAliPay2(OrderDetaliActivity.this, arg0.data, new IGoPayCallback() {
                        @Override
                        public void onPayFail(int errorcode, String error) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), error);
                        }

                        @Override
                        public void onOldPayFail(int errorcode, String error) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onOldPayCompleted(String completedUrl) {
                            hideProgressDialog();
                        }

                        @Override
                        public void onNewPayFail(int errorcode, String error) {
                            hideProgressDialog();
                            ToastManager.showMessage(BaseApplication.getInstance(), error);
                        }

                        @Override
                        public void onNewPaCompleted(final String payNo, final String price) {
                            hideProgressDialog();

                            // After a completed payment, waits five seconds and then shows the
                            // result popup with the callback's payNo and price.
                            if (mHandler != null) {
                                mHandler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        showPayFinishPag(payNo, price);
                                    }
                                }, 5000);
                            }
                        }
                    }, mHandler, SDK_PAY_FLAG);


                } else if (arg0.code == 8015) {
                    // Unlike wxpay, this path closes the screen on an 8015 reply but not on an
                    // 8015 error.
                    Log.e("ar.code","" +arg0.code);
                    ToastManager.showMessage(OrderDetaliActivity.this, "该订单已超时");
                    finish();
                    hideProgressDialog();
                } else {
                    Log.e("ar.code","" +arg0.code);
                    ToastManager.showMessage(OrderDetaliActivity.this, arg0.msg);
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(int errorcode, String error) {
                if (errorcode == 8015) {
                    ToastManager.showMessage(OrderDetaliActivity.this, "该订单已超时");
                } else {
                    ToastManager.showMessage(OrderDetaliActivity.this, error);
                }
                hideProgressDialog();
            }
        }));
    }
    /**
     * Requests upay parameters and passes them to PayUtil.goUacPay; the result values "success",
     * "fail" and "cancel" are read in onActivityResult.
     */
    private  void upay( int id){

        showProgressDialog("");
        OrderApiClient.upay("" +id, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {

            @Override
            public void onNext(BaseResultEntity<Object> arg0) {
                if (arg0.code == 0) {
                    // On code 0 the progress dialog is left up when the payment util takes over.
                    PayUtil.goUacPay(OrderDetaliActivity.this, arg0.data);
                } else if (arg0.code == 8015) {
                    ToastManager.showMessage(OrderDetaliActivity.this, "该订单已超时");
                    hideProgressDialog();
                } else {
                    ToastManager.showMessage(OrderDetaliActivity.this, arg0.msg);
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(int errorcode, String error) {
                if (errorcode == 8015) {
                    ToastManager.showMessage(OrderDetaliActivity.this, "该订单已超时");
                } else {
                    ToastManager.showMessage(OrderDetaliActivity.this, error);
                }
                hideProgressDialog();
            }

        }));
    }
    /**
     * Receives Alipay results tagged SDK_PAY_FLAG, whose obj must be a Map of strings; other
     * message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult wraps that Map, and only its status string decides what happens
                    // next.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // With to_success from alipay, success opens PaySuccessActivity and does
                        // not reload; without it, success shows a toast and reloads the order.
                        if(tosuccess!=null) {
                            Log.e("熬着", "daozge" );
                            showpaySuccessDialog(tosuccess);

                        }
                        else {

                            ToastManager.showMessage(BaseApplication.getInstance(),"支付成功");
                            loaddata();
                        }
                    } else {
                        // Any status other than "9000" counts as a failure, with no reload.
                        ToastManager.showMessage(BaseApplication.getInstance(),"支付失败");
                    }
                    break;

                default:
                    break;
            }
        }

    };
    //支付结果查询
    private void showPayFinishPag(String payNo, String prices) {
        // Skipped once the activity is finishing, because the popup is anchored on this activity's
        // root view.
        if (this.isFinishing())
            return;

        PayFinishPopWindow payFinishPopWindow = new PayFinishPopWindow(OrderDetaliActivity.this,
                new PayFinishPopWindow.SelectPhotoItemClickListener() {

                    @Override
                    public void lookDetail(String payNo) {
                        // The popup's "look detail" action runs the payment check with the popup's
                        // pay number.
                        onCheckPayInfo(payNo);
                    }
                });
        payFinishPopWindow.setPayNo(payNo);
        payFinishPopWindow.setmoney(prices);
        payFinishPopWindow.showPopupWindow(activity_order_detal);
    }

    /**
     * Asks the server about payNo and reloads the order on any reply, whatever its code; an error
     * only hides the dialog.
     */
    private void onCheckPayInfo(String payNo) {
        if (this.isFinishing())
            return;
        showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
        CheckPayResult checkPayResult = new CheckPayResult();
        checkPayResult.setPayNo(payNo);
        ShopCartApiClient.checkPayResult(checkPayResult,
                new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onNext(final BaseResultEntity<Object> arg0) {
                        hideProgressDialog();
                        loaddata();
                    }


                    @Override
                    public void onError(int errorcode, String error) {
                        hideProgressDialog();
                    }
                }));
    }

    /**
     * Called on the main thread for each EvenChangePayType posted while the activity is
     * registered; the last event sets the method used by Sure.
     */
    public void onEventMainThread(EvenChangePayType event) {
        payType = event.type;
    }

    @Override
    protected void onDestroy() {
        // Unregisters and stops the countdown so neither calls back into the destroyed activity.
        EventBus.getDefault().unregister(this);
        if (countDown != null)
            countDown.removeCallBack();
        super.onDestroy();
    }
    /**
     * Asks before cancelling; confirming calls canelOrder and then dismisses the dialog.
     */
    private  void showdelDialog() {

        // The fragment is created once and kept in myDialog, so this prompt and the receipt prompt
        // share it.
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // MyDialogFragment reads its texts from these keys: title, des, cancel and sure.
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定删除该订单？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        // Set again on every show, so the action always matches the prompt being shown.
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                canelOrder();
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        // Both prompts use the same fragment tag.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }


    /**
     * Same dialog as showdelDialog, but confirming calls sureOrder.
     */
    private  void showdesurelDialog() {

        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "是否确认收货？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                sureOrder();
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    /**
     * Dismisses the shared dialog if it was ever created.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog != null)
            myDialog.dismiss();
    }
    //支付结果回调
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no intent or no extras are ignored.
        if (data == null || data.getExtras() == null)
            return;
        // Reads "pay_result"; its value is compared case-insensitively to success, fail and
        // cancel, and any other value does nothing.
        String resultInfo = data.getExtras().getString("pay_result");
        if (resultInfo != null) {
            // A success always reloads the order; the success toast is shown only when
            // "result_data" is present.
            if (resultInfo.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    data.getExtras().getString("result_data");
                    ToastManager.showMessage(OrderDetaliActivity.this, " 支付成功！ ");
                    loaddata();
                }
                loaddata();

            } else if (resultInfo.equalsIgnoreCase("fail")) {
                // Failure and cancel only show a toast; the order is not reloaded.
                ToastManager.showMessage(OrderDetaliActivity.this, " 支付失败！ ");
            } else if (resultInfo.equalsIgnoreCase("cancel")) {
                ToastManager.showMessage(OrderDetaliActivity.this, " 你已取消了本次订单的支付！ ");
            }
        }

    }
    /**
     * Loads a drawable and sets its bounds to its minimum size less 10 pixels each way, so a 48 by
     * 48 icon is drawn as 38 by 38.
     */
    private Drawable loadDrawable(int resource) {
        Drawable drawable = getResources().getDrawable(resource);
        // 此为左边
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable
                .getMinimumHeight() - 10);
        return drawable;
    }


    /**
     * Opens the Unicorn customer-service chat after setting up its look and the user's details,
     * and attaches the first item of the order when one is loaded.
     */
    public void connitkefu() {
        // Centred title and the user's avatar on the right; stored on the application's options so
        // the chat screen uses them.
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleCenter = true;
        uiCustomization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
        BaseApplication.getInstance().options.uiCustomization = uiCustomization;

        try {
            // The user id is the mobile number; data is a JSON array of key/value objects for
            // name, mobile and avatar.
            YSFUserInfo userInfo = new YSFUserInfo();
            userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
            userInfo.authToken = "auth-token-from-user-server";
            JSONArray array = new JSONArray();
            JSONObject oj1 = new JSONObject();
            oj1.put("key", "real_name");
            oj1.put("value", UserInfoManager.getInstance().getUserInfo().name);
            array.put(oj1);
            JSONObject oj2 = new JSONObject();
            oj2.put("key", "mobile_phone");
            oj2.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
            array.put(oj2);
            JSONObject oj3 = new JSONObject();
            oj3.put("key", "avatar");
            oj3.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
            array.put(oj3);
            userInfo.data = array.toString();
            Log.e("userdata", array.toString());
            Unicorn.setUserInfo(userInfo);

        } catch (JSONException e) {
            // A JSON error is only printed; the chat still opens, without the user details from
            // this call.
            e.printStackTrace();
        }

        // With an empty goods list the chat opens with no product card.
        ConsultSource source = new ConsultSource("", "", "");
        // The card shows the first good only: title is the order number, desc its name, note its
        // price and picture its image.
        if (list != null && list.size() > 0) {
            ProductDetail.Builder builder = new ProductDetail.Builder();
            builder.setTitle("订单号:" + sn);
            builder.setDesc(list.get(0).name);
            builder.setNote(list.get(0).price + "");
            builder.setUrl("");
            builder.setPicture(list.get(0).image);

            source.productDetail = builder.create();
        }
        if (source.productDetail != null)
            source.productDetail.isAlwaysSend();
        // The title "客服" passed here names the chat screen that opens.
        Unicorn.openServiceActivity(this, "客服", source);
    }
/**
 * Opens PaySuccessActivity with the to_success type, the Alipay price and the points value set by
 * alipay.
 */
private void showpaySuccessDialog(final ToSuccess tosuccess){
    Intent intent = new Intent( this, PaySuccessActivity.class);
    intent.putExtra("type", tosuccess.type);
    intent.putExtra("price", price);
    intent.putExtra("intenrageNum", intenage_Num);
    startActivity(intent);

}
}
