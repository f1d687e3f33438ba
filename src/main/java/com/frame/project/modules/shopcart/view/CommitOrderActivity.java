/*
 * Runs the order-confirmation screen. loadData asks ShopCartApiClient.commitOrder to price the
 * cart for the current coupId, type and addressId, then fills in the address, item lists,
 * discounts, delivery-time options and payable total from the reply. User choices (address,
 * coupon, invoice, delivery slot, full-reduce offer, points) arrive through onActivityResult,
 * click handlers and EventBus events. They update shared fields, and most of them call loadData
 * again so the server reprices the order. The balance button validates the order and opens
 * PayPopWindow; its confirm calls commoitOrder, which turns those fields into a ToPayRequest and
 * routes the payOrder reply to a zero-price, alipay, weixin or upmp/uac path.
 * ParametersDefinition.mOrderType, set from that reply, is global state that later decides between
 * posting group-order events and normal navigation.
 */
package com.frame.project.modules.shopcart.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.app.TempParameterInfoManager;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OtherConstant;
import com.frame.project.constants.ParametersDefinition;
import com.frame.project.eventbus.PinTuanPayFaile;
import com.frame.project.eventbus.PinTuanPaySuncess;
import com.frame.project.modules.address.model.AddressBean;
import com.frame.project.modules.address.view.AddressListActivity;
import com.frame.project.modules.classify.view.PayFaile;
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.coupon.view.OrderConponActivity;
import com.frame.project.modules.demo.v.iview.NewSeckillActivity;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.myfavority.view.PaySuccessActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.CommitOrderResult;
import com.frame.project.modules.shopcart.model.CommitShopBean;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.EvenWxPay;
import com.frame.project.modules.shopcart.model.HalfDay;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.StoreBean;
import com.frame.project.modules.shopcart.model.ToPayRequest;
import com.frame.project.modules.shopcart.model.ToSuccess;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.Preferences;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.PayUtil;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.PayPopChooseTime;
import com.frame.project.widget.PayPopWindow;
import com.frame.project.widget.dialog.FullReduceDialogFragment;
import com.frame.project.widget.dialog.NoBuyDialogFragment;
import com.frame.project.widget.imgmanager.GlideRoundTransform;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * @Description:提交订单
 */
public class CommitOrderActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_noaddress;
    TextView tv_name;
    TextView tv_phone;
    TextView tv_address;
    TextView tv_money;
    TextView tv_total;
    TextView tv_distribution;
    TextView tv_distribution_money;
    TextView tv_amount;
    ScrollListView shoplist;
    ScrollListView nostoreshoplist;
    LinearLayout ll_noshop;
    TextView tv_coupon;
    TextView tv_coupon_num;
    TextView tv_fullReduceRemind;
    TextView tv_remindstore;
    TextView tv_interageremind;
    TextView tv_balance;
    ImageView img_fullreduce;
    RelativeLayout rl_address;
    RelativeLayout rl_coupon;
    RelativeLayout rl_interage;
    RelativeLayout rl_distrbution_time;
    RelativeLayout rl_fullreduce;
    TextView tv_distubiontime;
    /**
     * Address sent to commitOrder and payOrder. It is null until a reply carries an address or the
     * address picker returns one, and the balance button refuses to continue while it is null.
     */
    String addressId;
    /**
     * Coupon sent to commitOrder and payOrder. It holds the server's selected coupon id, the
     * picker's choice, null, or "-1" after the full-reduce checkbox has been tapped.
     */
    String coupId;
    TextView tv_bill0;
    TextView tv_canel_time;
    TextView tv_remindtime;
    /**
     * Read from the "type" extra and passed unchanged to commitOrder, useOffers, the coupon picker
     * and payOrder.
     */
    String type;
    ScrollView rl_data;
    LinearLayout ll_remindstore;
    LinearLayout ll_remind;
    RelativeLayout ll_remindtime;
    /**
     * adapter renders mlist, the purchasable items. nostoremlistadapter renders nostoremlist,
     * which loadData fills from noStockItem.
     */
    CommonAdapter<CommitShopBean> adapter;
    CommonAdapter<CommitShopBean> nostoremlistadapter;
    /**
     * Offers from the last commitOrder reply. Their count decides how the full-reduce row looks,
     * and the checkbox handler only ever uses entry 0.
     */
    List<ShopCarItemBean> fullReduselist = new ArrayList<>();
    List<CommitShopBean> mlist = new ArrayList<>();
    List<CommitShopBean> nostoremlist = new ArrayList<>();
    TextView tv_fullreduce;
    TextView tv_notiice;
    CheckBox cb_interage;
    CheckBox cb_fullreduce;
    CheckBox cb_bill;
    View activity_commit_order;
    /**
     * total_price from the last commitOrder reply. The payable amount is derived as allmoney -
     * fullReduce - interageMoney and clamped at zero wherever it is shown or sent.
     */
    float allmoney;
    /**
     * Chosen delivery window, taken from the server's half_day default or from a HalfDatyEven.
     * When the time row is visible, the balance button requires commitstartTime to be non-empty.
     */
    public String commitstartTime;
    public String commitendTime;
    String is_tomorrow;
    String date;
    int today;
    FragmentManager DialogFragmententManager;

    private static final int HANDLER_PAY = 100001;

    /**
     * Success payload kept from a payOrder reply on the alipay path, so mHandler and
     * onCheckPayInfo can open the success flow once the asynchronous result arrives. mHandler
     * clears it on failure.
     */
    public ToSuccess tosuccess;

    FragmentManager mFragmentManager;
    FragmentManager mFragmFullReduce;

    /**
     * Created lazily on the first no-buy response and reused afterwards.
     */
    public NoBuyDialogFragment NoBuyDialog;
    /**
     * Image and target from the last commitOrder reply. The no-buy dialog uses it for its picture
     * and for the tap destination.
     */
    NewsImageListBean skill_fail_img;

    /**
     * Invoice details, starting at invoice_type 0 (no invoice). The ApplyBillActivity result
     * replaces the whole object; invoice_type 1 is labelled personal and 2 company.
     */
    BillRequest billrequest = new BillRequest();
    /**
     * Subtracted from allmoney when the payable amount is derived; the full-reduce checkbox
     * handler sets it to 0 when the box is unchecked.
     */
    float fullReduce;
    /**
     * reduce_money of the server's fullReduceRule. The points hint converts it into points while
     * both discounts are checked.
     */
    float fullreduceMoney;
    float shipping_fee;
    /**
     * total_price of the last successful payOrder reply, forwarded to PaySuccessActivity together
     * with use_point_number.
     */
    double price;
    @Override
    protected int initLayout() {
        return R.layout.activity_commit_order;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * 商品
     */
    public ArrayList<StoreBean> item = new ArrayList<>();
    /**
     * Points deduction currently applied: interaeReduce while cb_interage is checked, otherwise 0.
     */
    float interageMoney;
    int use_point_number;
    /**
     * point_amount of the server's selectPoint, the money the suggested points would deduct. It
     * keeps its value while the checkbox is off, so checking the box can restore it without a
     * reload.
     */
    float interaeReduce;
    public int point;
    public float point_amount;

    /**
     * Money per point from the server. The points hint divides fullreduceMoney by it, so a zero
     * value is guarded there.
     */
    public float point_rate;
    /**
     * Both shipping values come from the commitOrder reply and are compared with the payable
     * amount in the points click handler.
     */
    float shipping_order_distribution_fee;
    float shipping_free_order_amount;
    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void findViewById() {

        // Registration pairs with the unregister in onDestroy; without it none of the
        // onEventMainThread handlers below would receive events.
        EventBus.getDefault().register(this);
        // Launch extras: "type" feeds every server request, and iswebIntent (key "iswwebIntent")
        // chooses between EventBus posts and OrderActivity navigation after payment.
        type = getIntent().getStringExtra("type");
        iseckill = getIntent().getStringExtra("iseckill");
        intenttype = getIntent().getIntExtra("intenttype", 0);
        iswebIntent = getIntent().getBooleanExtra("iswwebIntent", false);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText("确认订单");
        tv_noaddress = (TextView) findViewById(R.id.tv_noaddress);
        tv_noaddress.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_money = (TextView) findViewById(R.id.tv_money);
        ll_noshop = (LinearLayout) findViewById(R.id.ll_noshop);
        tv_coupon = (TextView) findViewById(R.id.tv_coupon);
        tv_coupon_num = (TextView) findViewById(R.id.tv_coupon_num);
        tv_fullReduceRemind = (TextView) findViewById(R.id.tv_fullReduceRemind);
        tv_remindstore = (TextView) findViewById(R.id.tv_remindstore);
        findViewById(R.id.tv_remindstore).setOnClickListener(this);
        tv_interageremind = (TextView) findViewById(R.id.tv_interageremind);
        rl_data = (ScrollView) findViewById(R.id.rl_data);
        tv_bill0 = (TextView) findViewById(R.id.tv_bill0);
        ll_remindstore = (LinearLayout) findViewById(R.id.ll_remindstore);
        ll_remind = (LinearLayout) findViewById(R.id.ll_remind);
        findViewById(R.id.img_close).setOnClickListener(this);
        cb_fullreduce = (CheckBox) findViewById(R.id.cb_fullreduce);
        cb_interage = (CheckBox) findViewById(R.id.cb_interage);
        cb_bill = (CheckBox) findViewById(R.id.cb_bill);
        cb_fullreduce.setOnClickListener(this);
        cb_interage.setOnClickListener(this);
        cb_bill.setOnClickListener(this);


        tv_distubiontime = (TextView) findViewById(R.id.tv_distubiontime);
        tv_distribution_money = (TextView) findViewById(R.id.tv_distribution_money);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_fullreduce = (TextView) findViewById(R.id.tv_fullreduce);
        tv_remindtime = (TextView) findViewById(R.id.tv_remindtime);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_canel_time = (TextView) findViewById(R.id.tv_canel_time);
        tv_balance.setOnClickListener(this);
        tv_distribution = (TextView) findViewById(R.id.tv_distribution);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_notiice = (TextView) findViewById(R.id.tv_notiice);
        rl_distrbution_time = (RelativeLayout) findViewById(R.id.rl_distrbution_time);
        img_fullreduce = (ImageView) findViewById(R.id.img_fullreduce);
        img_fullreduce.setOnClickListener(this);
        rl_distrbution_time.setOnClickListener(this);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_fullreduce = (RelativeLayout) findViewById(R.id.rl_fullreduce);
        ll_remindtime = (RelativeLayout) findViewById(R.id.ll_remindtime);
        rl_address.setOnClickListener(this);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        rl_interage = (RelativeLayout) findViewById(R.id.rl_interage);
        activity_commit_order = findViewById(R.id.activity_commit_order);
        findViewById(R.id.rl_bill).setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        shoplist = (ScrollListView) findViewById(R.id.shoplist);
        nostoreshoplist = (ScrollListView) findViewById(R.id.nostoreshoplist);
        // Item rows show image, name, price and count. For point and prize orders the price text
        // is rewritten to include points.
        adapter = new CommonAdapter<CommitShopBean>(this, mlist, R.layout.item_commitshoplist) {
            @Override
            public void convert(ViewHolder holder, CommitShopBean bean, int i) {
                ImageView img_shop = holder.getView(R.id.img_shop);
                Glide.with(CommitOrderActivity.this)
                        .load(bean.image_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new GlideRoundTransform(CommitOrderActivity.this, 5))
                        .into(img_shop);
                holder.setText(R.id.tv_shopName, bean.name);
                holder.setText(R.id.tv_price, "¥" + bean.price + "");
                holder.setText(R.id.tv_num, "x" + bean.goods_num + "");

                // An empty price returns before the points rewrite, leaving the plain "¥" + price
                // text. An unparsable price counts as 0.
                double price;
                try {
                    if (TextUtils.isEmpty(bean.price)) {
                        return;
                    }
                    price = Double.parseDouble(bean.price);
                } catch (Exception e) {
                    price = 0;
                }

                // buy_type is the field loadData stores from the last reply. For example, price
                // "0" with intergration_num 200 shows ¥200喵粮, while price "9.9" shows ¥9.9+200喵粮.
                // An item with intergration_num 0 shows the order total allmoney instead of its
                // own price.
                if (buy_type != null && (buy_type.equals("point") || buy_type.equals("prize"))) {
                    if (bean.intergration_num == 0) {
                        holder.setText(R.id.tv_price, "¥" + allmoney + "");
                    } else {
                        if (price == 0 && bean.intergration_num != 0) {
                            holder.setText(R.id.tv_price, "¥" + bean.intergration_num + "喵粮");
                        } else {
                            holder.setText(R.id.tv_price, "¥" + bean.price + "" + "+" + bean.intergration_num + "喵粮");
                        }
                    }
                }
            }
        };
        nostoremlistadapter = new CommonAdapter<CommitShopBean>(this, nostoremlist, R.layout.item_nostorecommitshoplist) {
            @Override
            public void convert(ViewHolder holder, CommitShopBean bean, int i) {
                ImageView img_shop = holder.getView(R.id.img_shop);
                Glide.with(CommitOrderActivity.this)
                        .load(bean.image_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new GlideRoundTransform(CommitOrderActivity.this, 5))
                        .into(img_shop);
                holder.setText(R.id.tv_shopName, bean.name);
                holder.setText(R.id.tv_price, "¥" + bean.price + "");
                holder.setText(R.id.tv_num, "x" + bean.goods_num + "");
            }
        };
        nostoremlistadapter = new CommonAdapter<CommitShopBean>(this, nostoremlist, R.layout.item_nostorecommitshoplist) {
            @Override
            public void convert(ViewHolder holder, CommitShopBean bean, int i) {
                ImageView img_shop = holder.getView(R.id.img_shop);
                Glide.with(CommitOrderActivity.this)
                        .load(bean.image_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new GlideRoundTransform(CommitOrderActivity.this, 5))
                        .into(img_shop);
                holder.setText(R.id.tv_shopName, bean.name);
                holder.setText(R.id.tv_price, "¥" + bean.price + "");
                holder.setText(R.id.tv_num, "x" + bean.goods_num + "");
            }
        };

        // Both lists are bound once here; loadData later refills mlist and nostoremlist in place
        // and calls notifyDataSetChanged, so these list instances must not be replaced.
        shoplist.setAdapter(adapter);
        nostoreshoplist.setAdapter(nostoremlistadapter);
    }

    /**
     * Tells the server to apply (is_use 1) or drop (is_use 0) one offer for this order type, then
     * reloads so prices reflect it. Errors are ignored: the checkbox keeps the user's state while
     * the totals stay from the last load.
     */
    public void useFullReduce(String offers_id, boolean isUse) {
        AddBuyBean addBuyBean = new AddBuyBean();
        addBuyBean.offers_id = offers_id;
        addBuyBean.type = type;
        if (isUse) {
            addBuyBean.is_use = 1;
        } else {
            addBuyBean.is_use = 0;
        }
        ShopCartApiClient.useOffers(addBuyBean, new ResultSubscriber<BaseResultEntity<ShopCartResult>>(
                new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
                    @Override
                    public void onNext(BaseResultEntity<ShopCartResult> result) {
                        loadData();
                    }

                    @Override
                    public void onError(int code, String errorMessage) {

                    }
                }));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void finishUI() {

    }


    /**
     * Default points hint built by loadData from selectPoint, or empty when the reply has none.
     */
    String chooseInterage;
    int intenttype;
    /**
     * Chooses, in each pay outcome handler, between posting EventBus events and opening
     * OrderActivity.
     */
    boolean iswebIntent;
    String iseckill;

    /**
     * Runs every time the screen returns to the front. paytype is reset to 1, so another method
     * must come again from PayPopWindow or an EvenChangePayType event. cb_bill is synced with
     * billrequest: checked for invoice_type 1 or 2, unchecked for 0.
     */
    @Override
    protected void onResume() {
        paytype = 1;
        if(billrequest.invoice_type==0){
            cb_bill.setChecked(false);
        }else {
            cb_bill.setChecked(true);
        }
        super.onResume();
    }

    /**
     * Set once a HalfDatyEven with isSend arrives. From then on loadData leaves the delivery text,
     * commit times and slot lists as the user chose them.
     */
    boolean ischoose;

    /**
     * Prices the order for coupId, type and addressId and rebuilds the screen from the reply. It
     * runs again after an address, coupon or full-reduce change and after pay code 8018, so every
     * step clears or overwrites state instead of appending.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void loadData() {
        // Hidden in both onNext and onError, so a failed request does not leave the spinner up.
        showProgressDialog("");

        ShopCartApiClient.commitOrder(coupId, type, addressId, new ResultSubscriber<BaseResultEntity<CommitOrderResult>>(
                new SubscriberListener<BaseResultEntity<CommitOrderResult>>() {
                    @Override
                    public void onNext(BaseResultEntity<CommitOrderResult> result) {
                        hideProgressDialog();
                        // The content container is revealed whether or not the call succeeded.
                        rl_data.setVisibility(View.VISIBLE);
                        if (result.code == 0) {
                            // A null address swaps the address block for the tv_noaddress prompt;
                            // otherwise address_id becomes addressId for later requests.
                            if (result.data.address == null) {
                                tv_noaddress.setVisibility(View.VISIBLE);
                                rl_address.setVisibility(View.GONE);
                            } else {
                                tv_address.setText(result.data.address.address);
                                addressId = result.data.address.address_id;
                                tv_name.setText("" + result.data.address.name);
                                tv_phone.setText(result.data.address.mobile);
                                tv_noaddress.setVisibility(View.GONE);
                                rl_address.setVisibility(View.VISIBLE);
                            }
                           skill_fail_img = result.data.skill_fail_img;
                            shipping_order_distribution_fee = (float) result.data.shipping_order_distribution_fee;
                            shipping_free_order_amount = (float) result.data.shipping_free_order_amount;
                            // Chooses minutes or seconds for the cancel notice. timeout 900 gives
                            // 900/60 = 15, so the notice shows 15 minutes; timeout 45 gives
                            // (int)(45/60) = 0, so the seconds branch shows 45 % 60 = 45.
                            if ((int) (result.data.timeout / 60) > 0) {
                                tv_canel_time.setText(Html.fromHtml("下单后请在<font color='#f7395e'>" + result.data.timeout / 60 + "</font>分钟内付款，否则订单将会被取消"));
                            } else {
                                tv_canel_time.setText(Html.fromHtml("下单后请在<font color='#f7395e'>" + result.data.timeout % 60 + "</font>秒内付款，否则订单将会被取消"));
                            }

                            tv_remindstore.setText(result.data.noStockRemark + "");
                            tv_money.setText("¥" + StringUtils.save2(result.data.order_price));
                            // Base for every payable-amount calculation until the next reload.
                            allmoney = (float) result.data.total_price;
                            tv_total.setText("共" + result.data.goods_num + "件商品  合计:");
                            shipping_fee= (float) result.data.shipping_fee;
                            // The delivery-fee note is hidden when shipping_fee is zero or
                            // negative.
                            if (result.data.shipping_fee > 0) {
                                tv_distribution_money.setText("(含配送费：¥" + StringUtils.save2(result.data.shipping_fee) + ")");
                            } else {
                                tv_distribution_money.setVisibility(View.GONE);
                            }
                            tv_distribution.setText(Html.fromHtml("已优惠：<font color='#f7395e'>¥" + StringUtils.save2(result.data.all_discount) + "</font>"));

                            //判断是否有默认的优惠券
                            if (result.data.selectCouponInfo != null) {
                                // The server's selected coupon replaces coupId. With none, coupId
                                // becomes null, or "-1" once isChange is set, and that value goes
                                // out with the next commitOrder or payOrder.
                                coupId = result.data.selectCouponInfo.id;
                            } else {

                                coupId = null;
                                if (isChange){
                                    coupId = "-1";
                                }

                            }

                            // A zero selectCouponAmount shows "未使用" in gray; any other amount
                            // shows as a red-styled deduction.
                            if (result.data.selectCouponAmount == 0) {
                                tv_coupon.setText("未使用");
                                tv_coupon.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                            } else {
                                tv_coupon.setTextColor(getResources().getColorStateList(R.color.color_main));
                                tv_coupon.setText("- ¥" + StringUtils.save2(result.data.selectCouponAmount));
                            }

                            // Clearing before addAll makes repeated loads replace the items rather
                            // than duplicate them.
                            mlist.clear();
                            mlist.addAll(result.data.item);

                            fullReduselist.clear();

                            // No offers hides the row. One offer shows its type and name without
                            // the expand icon. Several show a generic title plus img_fullreduce,
                            // which opens the offer dialog. A null offers list leaves the row as
                            // the previous load set it.
                            if (result.data.offers != null) {
                                fullReduselist.addAll(result.data.offers);
                                if (fullReduselist.size() == 0) {
                                    rl_fullreduce.setVisibility(View.GONE);
                                } else if (fullReduselist.size() == 1) {
                                    rl_fullreduce.setVisibility(View.VISIBLE);
                                    img_fullreduce.setVisibility(View.GONE);

                                    tv_fullreduce.setText(result.data.offers.get(0).offers.set_type_name);
                                    tv_fullReduceRemind.setText(result.data.offers.get(0).offers.set_name);
                                } else {
                                    rl_fullreduce.setVisibility(View.VISIBLE);
                                    img_fullreduce.setVisibility(View.VISIBLE);
                                    tv_fullreduce.setText("优惠活动");
                                    tv_fullReduceRemind.setText("");
                                }
                            }
                            // The checkbox mirrors is_use of the first offer, the same entry the
                            // checkbox handler sends to useOffers.
                            if(result.data!=null&&result.data.offers!=null&&result.data.offers.size()>0){
                                if(result.data.offers.get(0).offers.is_use == 1){
                                    cb_fullreduce.setChecked(true);
                                }else {
                                    cb_fullreduce.setChecked(false);
                                }
                            }

                            // Items returned in noStockItem are listed separately, and their
                            // remind block shows only when at least one exists.
                            nostoremlist.clear();
                            nostoremlist.addAll(result.data.noStockItem);

                            if (nostoremlist.size() > 0) {
                                ll_remindstore.setVisibility(View.VISIBLE);
                            } else {
                                ll_remindstore.setVisibility(View.GONE);
                            }

                            // With no purchasable items the list is hidden and the balance button
                            // turns gray; the click handler repeats the mlist check before paying.
                            if (mlist.size() > 0) {
                                ll_noshop.setVisibility(View.VISIBLE);
                                tv_balance.setBackgroundColor(getResources().getColor(R.color.color_main));
                            } else {
                                ll_noshop.setVisibility(View.GONE);
                                tv_balance.setBackgroundColor(getResources().getColor(R.color.color_gray));
                            }

                            adapter.notifyDataSetChanged();
                            nostoremlistadapter.notifyDataSetChanged();

                            // This block reads dis_time.data and on_time without null checks, so a
                            // successful reply is expected to contain them while ischoose is
                            // false.
                            if (!ischoose) {

                                // A half_day default preselects the slot: dis_type 1, the commit
                                // times, and a one-entry halflist copied for the time picker.
                                if (result.data.dis_time.data.half_day != null) {
                                    dis_type = 1;
                                    tv_remindtime.setText(result.data.dis_time.data.half_day.str_time);
                                    tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.color_main));
                                    tv_distubiontime.setText(result.data.dis_time.data.half_day.str_time);
                                    commitstartTime = result.data.dis_time.data.half_day.start_time;
                                    commitendTime = result.data.dis_time.data.half_day.end_time;
                                    halflist.clear();
                                    HalfDay half = new HalfDay();
                                    half.str_time = result.data.dis_time.data.half_day.str_time;
                                    half.start_time = result.data.dis_time.data.half_day.start_time;
                                    half.end_time = result.data.dis_time.data.half_day.end_time;
                                    halflist.add(half);
                                } else {
                                    tv_distubiontime.setText("请选择配送时间");
                                    tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.text_black));
                                }

                                // Today and tomorrow slot lists are replaced only when present; a
                                // null list keeps the previous load's entries.
                                if (result.data.dis_time.data.on_time.today != null) {
                                    onTodaylist.clear();
                                    onTodaylist.addAll(result.data.dis_time.data.on_time.today);
                                }

                                if (result.data.dis_time.data.on_time.tomorrow != null) {
                                    onTomorrowlist.clear();
                                    onTomorrowlist.addAll(result.data.dis_time.data.on_time.tomorrow);
                                }

                                if (result.data.dis_time.name != null && result.data.dis_time.name.size() > 0) {
                                    setTypelist.clear();
                                    setTypelist.addAll(result.data.dis_time.name);
                                }
                            }

                            // time_show "1" shows the time row and makes a slot mandatory. "2"
                            // hides it and sets dis_type 0, so payOrder sends blank times. Any
                            // other value leaves both as they were.
                            if (result.data.time_show != null && result.data.time_show.equals("1")) {
                                isVisibleTime = true;
                                rl_distrbution_time.setVisibility(View.VISIBLE);
                            } else if (result.data.time_show != null && result.data.time_show.equals("2")) {
                                isVisibleTime = false;
                                dis_type = 0;
                                rl_distrbution_time.setVisibility(View.GONE);
                            }

                            if (result.data.notice_str != null && !result.data.notice_str.equals("")) {
                                tv_notiice.setVisibility(View.VISIBLE);
                                tv_notiice.setText(result.data.notice_str);
                            } else {
                                tv_notiice.setVisibility(View.GONE);
                            }

                            // A real coupon (not null, empty or "-1") zeroes fullreduceMoney,
                            // though a fullReduceRule in the reply sets it again just below.
                            if(coupId!=null&&!coupId.equals("")&&!coupId.equals("-1")){
                                fullreduceMoney = 0;
                                ll_remindtime.setVisibility(View.GONE);
                            }else {
                                ll_remindtime.setVisibility(View.GONE);
                            }

                            if (result.data.fullReduceRule != null) {
                                fullreduceMoney = (float) result.data.fullReduceRule.reduce_money;
                            }
                            // Payable example: allmoney 100, fullReduce 0 and interageMoney 5 give
                            // 95. With interageMoney 120 the result is negative, so the text is
                            // ¥0.00.
                            if(allmoney-fullReduce-interageMoney>0){
                                tv_amount.setText("¥" + StringUtils.save2(allmoney-fullReduce-interageMoney));
                            }else {
                                tv_amount.setText("¥0.00");
                            }

                            // selectPoint supplies the suggested points, their money value and the
                            // default hint; without it the points row is hidden.
                            if (result.data.selectPoint != null) {
                                interaeReduce = result.data.selectPoint.point_amount;
                                rl_interage.setVisibility(View.VISIBLE);

                                chooseInterage = "使用" + result.data.selectPoint.point + "喵粮，可抵用¥" + StringUtils.save2(result.data.selectPoint.point_amount);

                                point = result.data.selectPoint.point;
                                point_amount = result.data.selectPoint.point_amount;
                            } else {
                                chooseInterage = "";
                                rl_interage.setVisibility(View.GONE);
                            }
                            // Reapplies the checkbox state to the fresh interaeReduce, so a reload
                            // keeps the points choice; the amount below is recomputed with this
                            // updated value.
                            if( cb_interage.isChecked()){
                                interageMoney =interaeReduce;

                            }else {
                                interageMoney = 0;
                                }

                                Log.e("fullReduce", fullReduce + "");
                                Log.e("interaeReduce", interaeReduce + "");
                                point_rate = result.data.point_rate;
                            if(allmoney-fullReduce-interageMoney>0){
                                Log.e("fullReduce1", (allmoney-fullReduce-interageMoney) + "");
                                tv_amount.setText("¥" + StringUtils.save2(allmoney-fullReduce-interageMoney));
                            }else {
                                tv_amount.setText("¥0.00");
                            }
                            // isreduce becomes true once the payable amount reaches
                            // shipping_free_order_amount; the points click handler reads it.
                            if(allmoney-fullReduce-interageMoney>=shipping_free_order_amount){
                                isreduce = true;
                            }



                            // Stored for the item adapter, which rewrites prices for point and
                            // prize orders.
                            buy_type = result.data.buy_type;
                            // Rush, point and prize orders hide both the coupon and points rows.
                            // Point and prize also replace the totals with money plus points.
                            if (result.data.buy_type != null && result.data.buy_type.equals("rush")) {
                                rl_coupon.setVisibility(View.GONE);
                                rl_interage.setVisibility(View.GONE);
                            } else if (result.data.buy_type != null && result.data.buy_type.equals("point")) {
                                rl_coupon.setVisibility(View.GONE);
                                rl_interage.setVisibility(View.GONE);
                                if (result.data.intergration_num == 0) {
                                    tv_amount.setText("¥" + StringUtils.save2(allmoney));
                                    tv_money.setText("¥" + StringUtils.save2(allmoney));
                                } else {
                                    if (allmoney == 0 && result.data.intergration_num != 0) {
                                        tv_amount.setText("¥" + result.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + result.data.intergration_num + "喵粮");
                                    } else {
                                        tv_amount.setText("¥" + StringUtils.save2(allmoney) + "+" + result.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + StringUtils.save2(allmoney) + "+" + result.data.intergration_num + "喵粮");
                                    }
                                }
                                tv_distribution.setText(Html.fromHtml("已优惠：<font color='#f7395e'>¥" + StringUtils.save2(result.data.all_discount) + "</font>"));
                            } else if (result.data.buy_type != null && result.data.buy_type.equals("prize")) {
                                rl_coupon.setVisibility(View.GONE);
                                rl_interage.setVisibility(View.GONE);
                                if (result.data.intergration_num == 0) {
                                    tv_amount.setText("¥" + StringUtils.save2(allmoney));
                                    tv_money.setText("¥" + StringUtils.save2(allmoney));
                                } else {
                                    if (allmoney == 0 && result.data.intergration_num != 0) {
                                        tv_amount.setText("¥" + result.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + result.data.intergration_num + "喵粮");
                                    } else {
                                        tv_amount.setText("¥" + StringUtils.save2(allmoney) + "+" + result.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + StringUtils.save2(allmoney) + "+" + result.data.intergration_num + "喵粮");
                                    }
                                }
                                tv_distribution.setText(Html.fromHtml("已优惠：<font color='#f7395e'>¥" + StringUtils.save2(result.data.all_discount) + "</font>"));
                            }

                            // usingCount sets isHasCoupon, which decides whether tapping the
                            // coupon row opens the picker or only shows a toast.
                            tv_coupon_num.setText(result.data.usingCount + "张优惠券可用");
                            if (result.data.usingCount == 0) {
                                isHasCoupon = false;
                            } else {
                                isHasCoupon = true;
                            }

                        } else {
                            // A non-zero code shows the server message and leaves the previous
                            // screen state in place.
                            ToastManager.showMessage(CommitOrderActivity.this, result.msg);
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        hideProgressDialog();
                        rl_data.setVisibility(View.VISIBLE);
                        Log.e("error", "" + errorMessage);
                    }
                }));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_fullreduce:
                // Opens the offer list dialog; it is reachable only through img_fullreduce, which
                // loadData shows when there are several offers.
                showdelDialog();
                break;
            case R.id.rl_address:
                // Request code 1 is matched in onActivityResult, which reads "addressbean" and
                // reloads.
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("intent", "shopintent");
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_distrbution_time:
                doChangeSelectMainReason();
                break;
            case R.id.rl_coupon:
                // The picker gets the current coupId to mark the selection; its result returns on
                // request code 2.
                if (isHasCoupon) {
                    Intent intentc = new Intent(this, OrderConponActivity.class);
                    intentc.putExtra("intent", "shopintent");
                    intentc.putExtra("type", type);
                    intentc.putExtra("coupId", coupId);
                    startActivityForResult(intentc, 2);
                } else {
                    ToastManager.showMessage(this, "暂无优惠券");
                }
                break;
            case R.id.tv_noaddress:
                Intent intentad = new Intent(this, AddressListActivity.class);
                intentad.putExtra("intent", "shopintent");
                startActivityForResult(intentad, 1);
                break;
            case R.id.tv_balance:
                // Checks run in order (address, items, then delivery time only when the time row
                // is visible), and each failure stops before the pay window opens.
                if (addressId == null) {
                    ToastManager.showMessage(this, "请设置收货地址");
                    return;
                }
                if (mlist.size() == 0) {
                    ToastManager.showMessage(this, "当前订单没有可购买的商品");
                    return;
                }
                if (isVisibleTime && TextUtils.isEmpty(commitstartTime)) {
                    ToastManager.showMessage(this, "请选择配送时间");
                    return;
                }

                // Only confirm acts: selectSure submits the order through commoitOrder, and cancel
                // does nothing.
                PayPopWindow pop = new PayPopWindow(this, new PayPopWindow.SelectPhotoItemClickListener() {
                    @Override
                    public void selectCancel() {

                    }

                    @Override
                    public void selectSure() {

                        commoitOrder();
                    }

                });
                if(allmoney-fullReduce-interageMoney>0){
                    pop.setmoney(allmoney-fullReduce-interageMoney);
                }else {
                    pop.setmoney(0.00f);
                }
                // paytype is read once when the window is created; later changes inside it arrive
                // through onEventMainThread(EvenChangePayType).
                paytype = pop.gettype();
                pop.showPopupWindow(activity_commit_order);
                break;
            case R.id.cb_fullreduce:
                // Tapping the checkbox forces coupId to "-1" and sets isChange, so later loads and
                // payOrder send "-1" when no coupon is selected. Only the first offer is sent, so
                // fullReduselist must be non-empty here.
                coupId = "-1";
                if(!cb_fullreduce.isChecked()){
                    fullReduce = 0;
                }
                isChange = true;
                useFullReduce(fullReduselist.get(0).offers.id,cb_fullreduce.isChecked());

                break;
            case R.id.cb_bill:
                // Checking opens ApplyBillActivity (request 1001) with the current invoice type.
                // Unchecking clears the invoice locally without contacting the server.
                if(cb_bill.isChecked()){
                    Intent intentbill = new Intent(this, ApplyBillActivity.class);
                    intentbill.putExtra("intenttype",1001);
                    intentbill.putExtra("invoice_type",billrequest.invoice_type);
                    startActivityForResult(intentbill,1001);
                }else {
                    tv_bill0.setText("是否开票");
                    billrequest.invoice_type = 0;
                }
                break;
            case R.id.rl_bill:
                // Opens the same invoice editor as checking the box, whatever the checkbox state.
                Intent intentbill = new Intent(this, ApplyBillActivity.class);
                intentbill.putExtra("intenttype",1001);
                intentbill.putExtra("invoice_type",billrequest.invoice_type);
                startActivityForResult(intentbill,1001);

                break;
            case R.id.cb_interage:
                // With full-reduce also checked, the hint deducts the full-reduce money from the
                // points. For example point 500, fullreduceMoney 2 and point_rate 0.01 give
                // (int)(500 - 200) = 300 points worth 300 * 0.01 = 3.00.
                if(cb_interage.isChecked()){
                    interageMoney = interaeReduce;
                    if(cb_fullreduce.isChecked()){
                        // A zero rate falls back to the default hint instead of dividing by zero.
                        if(point_rate!=0){
                            int interagenumber = (int) (point-(fullreduceMoney/point_rate));
                            String interagedes = "使用"+interagenumber+"喵粮，可抵用¥"+ StringUtils.save2(interagenumber*point_rate);
                            tv_interageremind.setText(interagedes);
                        }else {
                            tv_interageremind.setText(chooseInterage);
                        }
                    }else {
                        tv_interageremind.setText(chooseInterage);
                    }
                }else {

                    interageMoney = 0;
                    tv_interageremind.setText("");
                }
                    if(isreduce){
                        if(allmoney-fullReduce-interageMoney>=shipping_free_order_amount){
                            tv_amount.setText("¥" + StringUtils.save2(allmoney-fullReduce-interageMoney));
                        }else {
                            tv_amount.setText("¥" + StringUtils.save2(allmoney-fullReduce-interageMoney+shipping_order_distribution_fee));
                        }
                    }
                    // The amount is redrawn from the updated interageMoney; a negative result
                    // shows as ¥0.00.
                    if(allmoney-fullReduce-interageMoney>0){
                        tv_amount.setText("¥" + StringUtils.save2(allmoney-fullReduce-interageMoney));
                    }else {
                        tv_amount.setText("¥0.00");
                    }
                break;
            case R.id.img_close:
                ll_remind.setVisibility(View.GONE);
                break;
        }
    }
    boolean isreduce;

    /**
     * Builds a ToPayRequest from the current screen state and submits it; the reply's price and
     * paytype decide which payment path runs.
     */
    @SuppressLint("SetTextI18n")
    private void commoitOrder() {
        ToPayRequest payrequest = new ToPayRequest();
        payrequest.address_id = addressId;
        Log.e("coupIdw","" + coupId);
        // An empty coupId is sent as "", or as "-1" once the full-reduce checkbox has been tapped,
        // matching what loadData sends.
        if (TextUtils.isEmpty(coupId)) {
            payrequest.coupon_id = "";
            if(isChange){
                payrequest.coupon_id = "-1";
            }
        } else {
            payrequest.coupon_id = coupId;
        }
        payrequest.type = type;
        payrequest.start_time = commitstartTime;
        payrequest.end_time = commitendTime;

        // dis_type 0 means no delivery slot, so any stored start and end times are blanked.
        if (dis_type == 0) {
            payrequest.start_time = "";
            payrequest.end_time = "";
        }
        payrequest.dis_type = dis_type;

        // Checkbox states become 1/0 flags, so the server applies full-reduce and points itself.
        if (cb_fullreduce.isChecked()) {
            payrequest.select_full_reduce = 1;
        } else {
            payrequest.select_full_reduce = 0;
        }

        if (cb_interage.isChecked()) {
            payrequest.select_point = 1;
        } else {
            payrequest.select_point = 0;
        }
        payrequest.pay_type = paytype;
        // Invoice fields are copied from billrequest as last returned by ApplyBillActivity.
        payrequest.invoice_account = billrequest.invoice_account;
        payrequest.invoice_address = billrequest.invoice_address;
        payrequest.invoice_buyer_name = billrequest.invoice_buyer_name;
        payrequest.invoice_email = billrequest.invoice_email;
        payrequest.invoice_phone = billrequest.invoice_phone;
        payrequest.invoice_tax_num = billrequest.invoice_tax_num;
        payrequest.invoice_type = billrequest.invoice_type;

        // item is a field, so it is cleared first; otherwise a second submit would resend the
        // items twice. Only tkey and goods_num go to the server.
        item.clear();
        for (int i = 0; i < mlist.size(); i++) {
            StoreBean bean = new StoreBean();
            bean.tkey = mlist.get(i).tkey;
            bean.goods_num = mlist.get(i).goods_num;
            item.add(bean);
        }
        payrequest.item = item;
        // The client total is clamped like the displayed one; for example 10 - 0 - 12 is sent as
        // 0.
        if(allmoney-fullReduce-interageMoney>0){
            payrequest.total_price = allmoney-fullReduce-interageMoney;
        }else {
            payrequest.total_price = 0.00f;
        }
        showProgressDialog(BaseApplication.getInstance().getString(R.string.requset_data_showmsg));

        // A plain Subscriber is used, so transport errors only hide the spinner and show the
        // network toast.
        ShopCartApiClient.payOrder(payrequest, new Subscriber<BaseResultEntity<OrderPayResult>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideProgressDialog();
                ToastManager.showMessage(CommitOrderActivity.this, "网络异常");
            }

            @Override
            public void onNext(BaseResultEntity<OrderPayResult> result) {

                // mOrderType is global. A non-empty group_pay_back marks the order as
                // FROM_FIGHTGROUPS, which the weixin branch, showpaySuccessDialog and
                // onGoToOrderList read later.
                if (null != result && null != result.data) {
                    if (!TextUtils.isEmpty(result.data.group_pay_back)) {
                        TempParameterInfoManager.getInstance().setGroupPayBack(result.data.group_pay_back);
                        ParametersDefinition.mOrderType = OtherConstant.OrderType.FROM_FIGHTGROUPS;
                    } else {
                        ParametersDefinition.mOrderType = 1;
                    }
                }

                if (result.code == 0) {
                   // After a successful submit, invoice details are saved to preferences: company
                   // fields for type 2, personal fields for type 1 under separate keys.
                   if(payrequest.invoice_type==2){
                       Preferences.saveBillInt("type",payrequest.invoice_type);
                       Log.e("fjs进来","进来");
                       Preferences.saveBillString("company_name",payrequest.invoice_buyer_name);
                       Preferences.saveBillString("tax_num",payrequest.invoice_tax_num);
                       Preferences.saveBillString("companyaddress",payrequest.invoice_address);
                       Preferences.saveBillString("companybank",payrequest.invoice_account);
                       Preferences.saveBillString("companyemail",payrequest.invoice_email);
                       Preferences.saveBillString("companyphone",payrequest.invoice_phone);
                   }else  if(payrequest.invoice_type==1){
                       Preferences.saveBillInt("typePersion",payrequest.invoice_type);
                       Preferences.saveBillString("buyer_namePersion",payrequest.invoice_buyer_name);
                       Preferences.saveBillString("email",payrequest.invoice_email);
                       Preferences.saveBillString("phone",payrequest.invoice_phone);
                   }
                    // Kept for showpaySuccessDialog, which forwards them to PaySuccessActivity.
                    price = result.data.total_price;
                    use_point_number = result.data.use_point_number;
                    // A zero total needs no payment SDK: to_success opens the success flow;
                    // otherwise the order list opens on tab 2, or events are posted for web
                    // launches.
                    if (result.data.total_price == 0) {
                        if (result.data.to_success != null) {
                            showpaySuccessDialog(result.data.to_success);

                        } else {
                            Toast.makeText(CommitOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            if (iswebIntent) {

                                // This activity is itself subscribed, so this post also reaches
                                // onEventMainThread(EvenBusChangeOrder), which calls finish(); the
                                // delayed finish covers the same exit.
                                EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                EventBus.getDefault().post(new PinTuanPaySuncess(true));
                                hideProgressDialog();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },300);
                            } else {
                                Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                                intent.putExtra("curitem", 2);
                                startActivity(intent);
                                finish();
                            }
                        }
                    } else {
                        // paytype 3 runs the alipay payload. tosuccess is saved first because the
                        // result returns later through mHandler with SDK_PAY_FLAG.
                        if (paytype == 3) {
                            tosuccess = result.data.to_success;
                            PayUtil.goAliPay2(CommitOrderActivity.this, result.data.payment.alipay, new IGoPayCallback() {
                                @Override
                                public void onPayFail(int code, String message) {
                                    if (iswebIntent) {
                                        Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                                        intent.putExtra("curitem", 1);
                                        startActivity(intent);
                                    } else {

                                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                        EventBus.getDefault().post(new PinTuanPayFaile(true));

                                    }
                                    finish();
                                    hideProgressDialog();
                                }

                                @Override
                                public void onOldPayCompleted(String message) {
                                    hideProgressDialog();

                                }

                                @Override
                                public void onOldPayFail(int code, String message) {
                                    hideProgressDialog();

                                }

                                @Override
                                public void onNewPayFail(int code, String message) {
                                    hideProgressDialog();
                                    if (iswebIntent) {

                                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                                    } else {
                                        Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                                        intent.putExtra("curitem", 1);
                                        startActivity(intent);
                                    }

                                }

                                @Override
                                public void onNewPaCompleted(final String payNo, final String price) {
                                    hideProgressDialog();
                                    if (null != mHandler) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showPayFinishPag(payNo, price);
                                            }
                                        }, 2500);
                                    }
                                }
                            }, mHandler, SDK_PAY_FLAG);
                        } else if (paytype == 1) {
                            // These static OtherConstant values are reset and then refilled from
                            // to_success, so the weixin result, read elsewhere, never sees a
                            // previous order's values.
                            OtherConstant.wxPaySuccessType = "";
                            OtherConstant.price = 0;
                            OtherConstant.interage_Num = 0;
                            if (result.data.to_success != null) {
                                OtherConstant.wxPaySuccessType = result.data.to_success.type;
                                OtherConstant.price = result.data.total_price;
                                OtherConstant.interage_Num = result.data.use_point_number;
                            }
                            // Group orders use goWeiXinPayCommitOrder and others goWeiXinPay; the
                            // callbacks handle results the same way in both.
                            if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
                                PayUtil.goWeiXinPayCommitOrder(CommitOrderActivity.this, result.data.payment.weixin, new IGoPayCallback() {
                                    @Override
                                    public void onPayFail(int code, final String message) {
                                        hideProgressDialog();
                                        if (iswebIntent) {

                                            EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                            EventBus.getDefault().post(new PinTuanPayFaile(true));
                                        } else {
                                            Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                                            intent.putExtra("curitem", 1);
                                            startActivity(intent);
                                        }
                                        ToastManager.showMessage(CommitOrderActivity.this, " 支付失败！ ");
                                        finish();
                                    }

                                    @Override
                                    public void onOldPayCompleted(String message) {

                                    }

                                    @Override
                                    public void onOldPayFail(int code, String message) {

                                    }

                                    @Override
                                    public void onNewPayFail(int code, final String message) {
                                        hideProgressDialog();
                                        finish();
                                        ToastManager.showMessage(BaseApplication.getInstance(), message);
                                    }

                                    @Override
                                    public void onNewPaCompleted(String status, String message) {
                                        // A completed weixin payment closes the screen after 1500
                                        // ms instead of navigating.
                                        hideProgressDialog();
                                        if (null != mHandler) {
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 1500);
                                        }
                                    }
                                });
                            } else {
                                PayUtil.goWeiXinPay(CommitOrderActivity.this, result.data.payment.weixin, new IGoPayCallback() {
                                    @Override
                                    public void onPayFail(int code, final String message) {
                                        hideProgressDialog();
                                        if (iswebIntent) {

                                            EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                            EventBus.getDefault().post(new PinTuanPayFaile(true));
                                        } else {
                                            Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                                            intent.putExtra("curitem", 1);
                                            startActivity(intent);
                                        }
                                        ToastManager.showMessage(CommitOrderActivity.this, " 支付失败！ ");
                                        finish();
                                    }

                                    @Override
                                    public void onOldPayCompleted(String message) {

                                    }

                                    @Override
                                    public void onOldPayFail(int code, String message) {

                                    }

                                    @Override
                                    public void onNewPayFail(int code, final String message) {
                                        hideProgressDialog();
                                        finish();
                                        ToastManager.showMessage(BaseApplication.getInstance(), message);

                                    }

                                    @Override
                                    public void onNewPaCompleted(String status, String message) {
                                        hideProgressDialog();
                                        if (null != mHandler) {
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 1500);
                                        }
                                    }
                                });
                            }


                        } else if (paytype == 4) {
                            // paytype 4 sends the upmp payload and 15 the uac payload; any other
                            // value starts no payment.
                            PayUtil.goUacPay(CommitOrderActivity.this, result.data.payment.upmp);
                        } else if (paytype != 4 && paytype == 15) {
                            PayUtil.goUacPay(CommitOrderActivity.this, result.data.payment.uac);

                        }
                    }

                    // Posted for every code 0 reply right after a payment is started, before its
                    // outcome is known.
                    EventBus.getDefault().post(new PaySussess(true, ""));
                    hideProgressDialog();
                }
                else if (result.code == 8990) {
                    // Code 8990 opens the no-buy dialog and leaves the progress dialog to its own
                    // flow.
                    shownoBuyDialog();
                }else if(result.code==8018){
                    // Code 8018 reloads the order, whose callback also hides the progress dialog,
                    // then shows the server message.
                    loadData();
                    ToastManager.showMessage(CommitOrderActivity.this, result.msg);
                }else {
                    ToastManager.showMessage(CommitOrderActivity.this, result.msg);
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Opens the slot picker seeded with the current dis_type, the three slot lists, the type names
     * and the last event. Its own callbacks are empty; a chosen slot is applied in
     * onEventMainThread(HalfDatyEven).
     */
    private void doChangeSelectMainReason() {
        PayPopChooseTime pop = new PayPopChooseTime(CommitOrderActivity.this, new PayPopChooseTime.SelectPhotoItemClickListener() {
            @Override
            public void selectCancel() {

            }

            @Override
            public void selectSure() {

            }

        });
        paytype = pop.gettype();
        Log.e("setTypelist2", setTypelist.size() + "");
        pop.setDistype(dis_type);
        pop.setTypeList(setTypelist);
        pop.setHalfDayList(halflist);
        pop.setToDayList(onTodaylist);
        pop.setTomorrowList(onTomorrowlist);
        pop.setChoose(event);
        pop.showPopupWindow(activity_commit_order);
    }

    String buy_type;

    /**
     * 0 sends no delivery times. loadData sets 1 for a half_day default; a HalfDatyEven can set
     * other values.
     */
    public int dis_type;
    /**
     * Last slot event, passed back to the picker so it reopens on the previous choice.
     */
    HalfDatyEven event;

    HalfDay choosebean;

    public String todayTime;
    public String tomorrowTime;
    List<String> setTypelist = new ArrayList<>();
    int time_today_jg = 1;
    int time_tomorrow_jg = 1;

    /**
     * Slot lists filled by loadData until ischoose is set; the picker reads them when it opens.
     */
    List<HalfDay> halflist = new ArrayList<>();
    List<HalfDay> onTodaylist = new ArrayList<>();
    List<HalfDay> onTomorrowlist = new ArrayList<>();

    /**
     * True when the server sends time_show "1"; the balance button then demands a delivery slot.
     */
    boolean isVisibleTime;

    /**
     * The what value passed to PayUtil.goAliPay2 together with mHandler; handleMessage reacts to
     * no other value.
     */
    private static final int SDK_PAY_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("resultStatus", resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e("到这", "daozhe" + tosuccess);
                        // With a success payload the success flow opens; without one the user gets
                        // a toast and either events or the order list on tab 2.
                        if (tosuccess != null) {
                            // 支付成功回调Activity
                            showpaySuccessDialog(tosuccess);

                        } else {
                            ToastManager.showMessage(BaseApplication.getInstance(), "支付成功");
                            if (iswebIntent) {

                                EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                EventBus.getDefault().post(new PinTuanPaySuncess(true));
                            } else {
                                Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                                intent.putExtra("curitem", 2);
                                startActivity(intent);
                            }
                            finish();
                        }
                    } else {
                        // Failure routes to tab 1 or to failure events, finishes, and drops the
                        // saved success payload.
                        ToastManager.showMessage(BaseApplication.getInstance(), "支付失败");
                        if (iswebIntent) {

                            EventBus.getDefault().post(new EvenBusChangeOrder(true));
                            EventBus.getDefault().post(new PinTuanPayFaile(true));
                        } else {
                            Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                            intent.putExtra("curitem", 1);
                            startActivity(intent);
                        }
                        finish();
                        tosuccess = null;
                    }
                    break;
                }


                default:
                    break;
            }
        }
    };

    int paytype = 1;

    /**
     * Handles two independent things: a "pay_result" extra, and then the pickers' RESULT_OK
     * returns. Both are checked for the same Intent.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning without data skips both stages, including any picker result.
        if (data == null) {
            return;
        }

        if (data.getExtras() != null) {

            String str = data.getExtras().getString("pay_result");

            if (str != null) {
                // "success" navigates only when "result_data" is present but finishes either way;
                // "fail" and "cancel" route to tab 1 or to failure events.
                if (str.equalsIgnoreCase("success")) {
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");

                        if (iswebIntent) {

                            EventBus.getDefault().post(new EvenBusChangeOrder(true));
                            EventBus.getDefault().post(new PinTuanPaySuncess(true));
                        } else {
                            Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                            intent.putExtra("curitem", 2);
                            startActivity(intent);
                        }
                        ToastManager.showMessage(CommitOrderActivity.this, " 支付成功！ ");
                    }
                    finish();
                } else if (str.equalsIgnoreCase("fail")) {
                    if (iswebIntent) {
                        Log.e("到这。。。", "大的");
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                    } else {
                        Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                        intent.putExtra("curitem", 1);
                        startActivity(intent);
                    }
                    finish();
                    ToastManager.showMessage(CommitOrderActivity.this, " 支付失败！ ");
                } else if (str.equalsIgnoreCase("cancel")) {
                    if (iswebIntent) {

                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                    } else {
                        Intent intent = new Intent(CommitOrderActivity.this, OrderActivity.class);
                        intent.putExtra("curitem", 1);
                        startActivity(intent);
                    }
                    finish();
                    ToastManager.showMessage(CommitOrderActivity.this, " 你已取消了本次订单的支付！ ");
                }
            }
        }

        // Request codes match the launches in onClick: 1 address, 2 coupon, 1001 invoice.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    AddressBean bean = (AddressBean) data.getSerializableExtra("addressbean");
                    // The picker must return a non-null "addressbean"; its numeric id is stored as
                    // a string, and the reload reprices the order for that address.
                    addressId = bean.id + "";
                    loadData();
                    break;
                case 2:

                    // The picker's coupon id, which may be null, is sent on the reload.
                    coupId = data.getStringExtra("coupId");
                    Log.e("coupId", "" + coupId);

                    loadData();
                    break;

                case 1001:
                    // The whole invoice object is replaced, and the label and checkbox follow its
                    // type: 0 none, 1 personal, 2 company.
                    billrequest = (BillRequest) data.getSerializableExtra("billdata");
                    Log.e("invoice_type", billrequest.invoice_type+"d");
                    if(billrequest.invoice_type==0){
                        tv_bill0.setText("是否开票");
                        cb_bill.setChecked(false);
                    }else if(billrequest.invoice_type==1){
                        tv_bill0.setText("是否开票 -个人");
                        cb_bill.setChecked(true);
                    }else if(billrequest.invoice_type==2){
                        tv_bill0.setText("是否开票 -公司");
                        cb_bill.setChecked(true);
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(EvenChangePayType evenChangePayType) {
        // The pay window reports later method changes here, overriding what was read when it
        // opened.
        paytype = evenChangePayType.type;
    }

    public void onEventMainThread(EvenWxPay evenWxPay) {
        if (evenWxPay.paywx) {
            finish();
        }
    }


    public void onEventMainThread(EvenBusChangeOrder evenbusChange) {
        // The pay handlers in this class post this event themselves, so it can close this screen
        // as well as others.
        if (evenbusChange.ischange) {
            finish();
        }
    }

    /**
     * Either group outcome closes the screen once its flag is true.
     */
    public void onEventMainThread(PinTuanPaySuncess pinpintuanscuess) {
        if (pinpintuanscuess.mPaySuncess) {
            finish();
        }
    }

    public void onEventMainThread(PinTuanPayFaile pinpintuanfaile) {
        if (pinpintuanfaile.mPayFaile) {
            finish();
        }
    }


    boolean isDefaultTime;
    boolean isHasCoupon;
    /**
     * Set by the full-reduce checkbox; afterwards an absent coupon is sent as "-1" instead of null
     * or "".
     */
    boolean isChange;


    public void onEventMainThread(NoAddress noaddress) {
        // Clearing addressId makes the balance button demand an address again until the picker
        // returns one.
        if (noaddress.isNoAddress) {
            tv_noaddress.setVisibility(View.VISIBLE);
            rl_address.setVisibility(View.GONE);
            addressId = null;
        }
    }

    public void onEventMainThread(HalfDatyEven halfDatyEven) {
        event = halfDatyEven;
        // Only events with isSend apply. today 1 prefixes 今天 and 2 prefixes 明天; dis_type 1 uses
        // the main color. The slot's start and end times become the commit times.
        if (halfDatyEven.isSend) {
            ischoose = true;
            dis_type = halfDatyEven.dis_type;
            tv_remindtime.setText(halfDatyEven.haliDay.str_time);
            if(dis_type ==1){
                tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.color_main));
            }else {
                tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.text_black));
            }
            if (halfDatyEven.today == 1) {
                tv_distubiontime.setText("今天" + halfDatyEven.haliDay.str_time);
            } else if (halfDatyEven.today == 2) {
                tv_distubiontime.setText("明天" + halfDatyEven.haliDay.str_time);
            } else {
                tv_distubiontime.setText(halfDatyEven.haliDay.str_time);
            }
            today = halfDatyEven.today;
            Log.e("jin天", today + "");
            commitstartTime = halfDatyEven.haliDay.start_time;
            commitendTime = halfDatyEven.haliDay.end_time;

        }
    }

    @Override
    protected void onDestroy() {
        // Must mirror the register in findViewById; otherwise EventBus keeps a reference to this
        // destroyed activity and keeps calling its handlers.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示支付完成界面
     */
    private void showPayFinishPag(String payNo, String price) {
        // Reached 2500 ms after payment, so the isFinishing guard stops the window from appearing
        // over a closing activity.
        if (!isFinishing()) {
            PayFinishPopWindow popWindow = new PayFinishPopWindow(CommitOrderActivity.this,
                    new PayFinishPopWindow.SelectPhotoItemClickListener() {
                        @Override
                        public void lookDetail(String payNo) {
                            onCheckPayInfo(payNo);
                        }
                    });
            popWindow.setPayNo(payNo);
            popWindow.setmoney(price);
            popWindow.showPopupWindow(activity_commit_order);
        }
    }

    /**
     * 查询支付结果
     *
     * @param payNo
     */
    private void onCheckPayInfo(String payNo) {
        // Any reply delivered to onNext takes the success path whatever its code; only onError
        // leads to the failure route.
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
            CheckPayResult checkPayResult = new CheckPayResult();
            checkPayResult.setPayNo(payNo);
            ShopCartApiClient.checkPayResult(checkPayResult, new ResultSubscriber<BaseResultEntity<Object>>(
                    new SubscriberListener<BaseResultEntity<Object>>() {
                        @Override
                        public void onNext(BaseResultEntity<Object> result) {
                            hideProgressDialog();

                            if (tosuccess != null) {
                                // 支付成功回调Activity
                                showpaySuccessDialog(tosuccess);
                            } else {
                                ToastManager.showMessage(CommitOrderActivity.this, "支付成功");

                                onGoToOrderList(2);
                            }
                        }

                        @Override
                        public void onError(int code, String errorMessage) {
                            hideProgressDialog();
                            ToastManager.showMessage(CommitOrderActivity.this, "支付失败");

                            onGoToOrderList(1);
                        }
                    }));
        }
    }

    /**
     * 跳转到订单列表
     * curitem  已支付  //已付款的时传2
     */
    private void onGoToOrderList(int itme) {
        // The first post reaches this activity's own EvenBusChangeOrder handler, which calls
        // finish(); the code still continues and navigates because finish() does not return early.
        // Value 1 means failure and 2 means paid.
        Log.e("调几次", "dd");
        if (!isFinishing()) {
            EventBus.getDefault().post(new EvenBusChangeOrder(true));

            if (iswebIntent) {
                //拼团
                if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
                    if (itme == 1) {

                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                    } else {
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                    }
                } else {
                    Log.e("调几次", "aaadd");

                    Intent intent = new Intent(this, OrderActivity.class);
                    intent.putExtra("curitem", itme);
                    if (itme == 1) {
                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                    } else {
                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                    }
                    startActivity(intent);
                }

            } else {
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra("curitem", itme);
                startActivity(intent);
            }
            finish();
        }
    }

    public FullReduceDialogFragment myDialog;

    /**
     * The dialog is created once and reused, getting the current offer list each time. Both
     * actions only dismiss it; applying an offer happens through the checkbox instead.
     */
    private void showdelDialog() {
        if (null == myDialog) {
            FullReduceDialogFragment.newInstance();
            myDialog = FullReduceDialogFragment.newInstance();
        }
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "优惠活动");
        bundle.putString("des", "？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setList(fullReduselist);
        myDialog.setOnActionListener(new FullReduceDialogFragment.OnActionListener() {

            @Override
            public void onnUpgrade() {
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismissVersionUpgradeDialog() {
        // Skips the dismiss while the activity is finishing.
        if (null != myDialog && !isFinishing()) {
            myDialog.dismiss();
        }
    }

    /**
     * 秒杀失败弹框
     */
    private void shownoBuyDialog() {
        // Shared with the version-dialog tag and manager, and created once. Cancel, and a tap when
        // no image is set, both go to dismissNobuyDialog.
        if (null == NoBuyDialog) {
            NoBuyDialog = NoBuyDialogFragment.newInstance();
        }
        if (null == mFragmentManager) {
            mFragmentManager = getSupportFragmentManager();
        }

        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        bundle.putString("des", "？");
        bundle.putString("cancel", "");
        bundle.putString("sure", "确定");
        NoBuyDialog.setArguments(bundle);
        // The image is optional for display. onClick reads skill_fail_img fields, and without
        // them tapping takes the same path as cancelling.
        if(skill_fail_img!=null){
            NoBuyDialog.setImageUrl(skill_fail_img);
        }

        NoBuyDialog.setOnActionListener(new NoBuyDialogFragment.OnActionListener() {

            @Override
            public void onCancle() {
                dismissNobuyDialog();
            }

            @Override
            public void onClick() {
                // With an image, the tap opens its index_type, name, title and url target through
                // TypeToIntent, posts PayFaile and closes this screen.
                if (skill_fail_img == null) {
                    dismissNobuyDialog();
                    return;
                }
                TypeIntentBean typeIntentBean = new TypeIntentBean();
                typeIntentBean.index_type = StringUtils.ChangeInt(skill_fail_img.index_type + "");
                typeIntentBean.name = skill_fail_img.name;
                typeIntentBean.title = skill_fail_img.title;
                typeIntentBean.url = skill_fail_img.url;
                EventBus.getDefault().post(new PayFaile(true));
                TypeToIntent.totypeIntent(CommitOrderActivity.this, typeIntentBean);
                finish();
            }
        });
        NoBuyDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    private void dismissNobuyDialog() {
        // Besides dismissing, this always opens NewSeckillActivity and finishes, so closing the
        // dialog leaves the order screen.
        if (null != NoBuyDialog && !isFinishing()) {
            NoBuyDialog.dismiss();
        }
        startActivity(new Intent(this, NewSeckillActivity.class));
        finish();
    }

    /**
     * 支付成功
     */
    private void showpaySuccessDialog(ToSuccess tosuccess) {
        // The parameter shadows the field. Group orders only post success events; others open
        // PaySuccessActivity with the last pay reply's price and points. Both paths then finish.
        if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
            EventBus.getDefault().post(new EvenBusChangeOrder(true));
            EventBus.getDefault().post(new PinTuanPaySuncess(true));
        } else {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("type", tosuccess.type);
            intent.putExtra("price", price);
            intent.putExtra("intenrageNum", use_point_number);
            startActivity(intent);
        }
        finish();
    }
}
