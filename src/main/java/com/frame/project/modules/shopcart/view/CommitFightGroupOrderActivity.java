/*
 * Runs the order-confirmation screen for a group-buy order. It asks the server for a priced
 * preview of the order, then lets the user change the address, coupon, invoice, points deduction,
 * full-reduce offer and delivery slot, and submits the order before handing off to a payment flow
 * chosen by paytype. Each loadData call rebuilds the preview from coupId, type and addressId, and
 * refills the lists and amount fields that the click handlers and commoitOrder read later.
 * findViewById registers with EventBus and builds both adapters before any data arrives, and
 * onDestroy unregisters. Payment outcomes come back through pay callbacks, mHandler messages,
 * onActivityResult extras or EventBus events, and most of them finish the activity.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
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
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.coupon.view.OrderConponActivity;
import com.frame.project.modules.manage.model.PayResult;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.mine.v.ApplyBillActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.BillRequest;
import com.frame.project.modules.shopcart.model.CheckPayResult;
import com.frame.project.modules.shopcart.model.CommitOrderResult;
import com.frame.project.modules.shopcart.model.CommitShopBean;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.frame.project.modules.shopcart.model.OrderPayResult;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.StoreBean;
import com.frame.project.modules.shopcart.model.ToPayRequest;
import com.frame.project.modules.shopcart.myutil.MyOptionsPickerView;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.PayUtil;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.PayFinishPopWindow;
import com.frame.project.widget.PayPopWindow;
import com.frame.project.widget.dialog.FullReduceDialogFragment;
import com.frame.project.widget.imgmanager.GlideRoundTransform;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in package-private and public fields shared between the network callbacks,
 * the click handler and the picker callback. The amount fields (allmoney, fullReduce,
 * interageMoney) feed both the displayed total and the total_price sent on submit.
 */
public class CommitFightGroupOrderActivity extends BaseActivity implements View.OnClickListener {
    public String TAG = "AppCommitFight";
    TextView tv_name, tv_phone, tv_address, tv_noaddress;
    ScrollListView shoplist, nostoreshoplist;
    CommonAdapter<CommitShopBean> adapter;
    /**
     * Reused buffer of StoreBean entries. commoitOrder clears it and rebuilds it from mlist,
     * keeping only tkey and goods_num, each time an order is submitted.
     */
    public ArrayList<StoreBean> item = new ArrayList<StoreBean>();
    CommonAdapter<CommitShopBean> nostoremlistadapter;
    TextView tv_coupon;
    TextView tv_total;
    CheckBox cb_fullreduce, cb_interage, cb_bill;
    TextView tv_fullreduce;
    TextView tv_fullReduceRemind;
    TextView tv_distribution;
    TextView tv_distribution_money;
    TextView tv_amount;
    TextView tv_coupon_num;
    LinearLayout ll_noshop;
    LinearLayout ll_remindstore;
    TextView tv_balance;
    TextView tv_remindstore;
    RelativeLayout ll_remindtime;
    RelativeLayout rl_interage;
    TextView tv_money, tv_interageremind, tv_bill0;
    RelativeLayout rl_coupon;
    /**
     * Stays null until OrderConponActivity returns a coupon (request code 2). loadData sends it so
     * the server reprices the preview, and commoitOrder sends an empty string in its place while
     * it is null.
     */
    String coupId;
    RelativeLayout rl_address, rl_fullreduce;
    View activity_commit_order;
    TextView tv_distubiontime;
    public FullReduceDialogFragment myDialog;
    FragmentManager mFragmentManager;
    /**
     * Slot labels of the form "9:00-10:00", built by loadData from distribution_time_arr entry 0.
     * When a server default slot exists, it is inserted at index 0. The picker callback reads the
     * selected label back by index.
     */
    List<String> listTimesToday = new ArrayList<String>();
    /**
     * Slot labels for distribution_time_arr entry 1, built the same way as the today list. The
     * picker's second wheel reads them by index.
     */
    List<String> listTimesTomorrow = new ArrayList<String>();
    private MyOptionsPickerView mMainReasonPickerView;
    /**
     * Label of the slot most recently chosen in the picker. It is split on "-" to build the commit
     * start and end times.
     */
    private String times;
    /**
     * Delivery mode sent in ToPayRequest: 1 when the server default slot is used, 2 when the user
     * picks a slot, and 0 when loadData finds time_show is not "1".
     */
    public int dis_type;
    /**
     * Comes either from the address in the server preview or from AddressListActivity (request
     * code 1). The submit button refuses to continue while it is null.
     */
    String addressId;
    /**
     * True only when the preview's time_show equals "1". In that case the submit button also
     * requires commitstartTime to be non-empty.
     */
    boolean isVisibleTime;
    public String startTime;
    ScrollView rl_data;
    /**
     * Has the form "<date> H:00:00" after a picker choice, or the server's default_dis_start_time
     * after the first load. It is sent as start_time.
     */
    public String commitstartTime;
    /**
     * Paired end of the chosen slot, built the same way as commitstartTime and sent as end_time.
     */
    public String commitendTime;
    /**
     * date_time values of distribution_time_arr entries 0 and 1. They prefix the slot hours when
     * the picker builds the commit times.
     */
    public String todayTime, tomorrowTime;
    public String is_tomorrow;
    RelativeLayout rl_distrbution_time;
    TextView tv_notiice;
    /**
     * mlist holds the purchasable items shown by adapter and submitted by commoitOrder.
     * nostoremlist holds out-of-stock items shown only for information. fullReduselist holds the
     * offers that the checkbox and the offer dialog use.
     */
    List<CommitShopBean> mlist = new ArrayList<CommitShopBean>();
    List<CommitShopBean> nostoremlist = new ArrayList<CommitShopBean>();
    List<ShopCarItemBean> fullReduselist = new ArrayList<ShopCarItemBean>();
    /**
     * Mirrors usingCount from the preview. When it is false, tapping the coupon row only shows a
     * toast instead of opening the coupon list.
     */
    boolean isHasCoupon;
    /**
     * Order amount at or above which delivery is free. The points toggle compares the net amount
     * against it when isreduce is set.
     */
    float shipping_free_order_amount;
    /**
     * Delivery fee added back by the points toggle when the net amount falls below
     * shipping_free_order_amount.
     */
    float shipping_order_distribution_fee;
    /**
     * buy_type from the preview. The item adapter reads it to show price plus points for "point"
     * and "prize" orders, and loadData uses it to hide the coupon and points rows.
     */
    String buy_type;
    /**
     * 支付方式
     */
    int paytype = 3;
    /**
     * Invoice details sent with the order. ApplyBillActivity replaces the whole object (request
     * code 1001), and unchecking cb_bill resets only invoice_type to 0.
     */
    BillRequest billrequest = new BillRequest();
    ImageView img_fullreduce;
    int intenttype;
    TextView tv_canel_time;
    float shipping_fee;
    String type;
    /**
     * total_price from the last preview. Every displayed and submitted total starts from this
     * value.
     */
    float allmoney;
    /**
     * reduce_money of the preview's fullReduceRule. The points toggle divides it by point_rate to
     * shrink the point count when full-reduce is also checked.
     */
    float fullreduceMoney;
    TextView tv_remindtime;
    float fullReduce;
    boolean ischoose;
    //是否达到包邮金额
    boolean isreduce;
    /**
     * True when listTimesToday index 0 is the server default slot, so picking index 0 keeps
     * dis_type 1 and the commit times from the preview.
     */
    boolean isDefaultTime;
    /**
     * point_amount of the preview's selectPoint. It is copied into interageMoney whenever
     * cb_interage is checked.
     */
    float interaeReduce;
    /**
     * Ready-made label naming the points used and the money they offset. It is shown when points
     * are applied without full-reduce.
     */
    String chooseInterage;
    public int point;
    public float point_amount, point_rate;
    /**
     * Points deduction currently applied to the total. It is either 0 or interaeReduce, depending
     * on cb_interage.
     */
    float interageMoney;

    @Override
    protected int initLayout() {
        return R.layout.activity_commit_order;
    }

    @Override
    protected void initVariables() {

    }


    @Override
    protected void onResume() {
        // Resets the payment method to 3 on every resume, so an earlier choice does not carry
        // over. It then re-syncs cb_bill from invoice_type, which unchecks the box if
        // ApplyBillActivity was left without returning invoice data.
        paytype = 3;
        if (billrequest.invoice_type == 0) {
            cb_bill.setChecked(false);
        } else {
            cb_bill.setChecked(true);
        }
        super.onResume();
    }


    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void findViewById() {
        // Registration here is paired with unregister in onDestroy. The onEventMainThread handlers
        // below receive pay-type changes and the order or payment events that close this screen.
        EventBus.getDefault().register(this);
        // type is forwarded to commitOrder and to the coupon screen. loadData writes tv_money
        // early only when type is empty.
        type = getIntent().getStringExtra("type");
        intenttype = getIntent().getIntExtra("intenttype", 0);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("提交订单");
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
        tv_fullreduce = (TextView) findViewById(R.id.tv_fullreduce);
        tv_remindstore = (TextView) findViewById(R.id.tv_remindstore);
        tv_interageremind = (TextView) findViewById(R.id.tv_interageremind);
        rl_fullreduce = (RelativeLayout) findViewById(R.id.rl_fullreduce);
        tv_bill0 = (TextView) findViewById(R.id.tv_bill0);
        ll_remindstore = (LinearLayout) findViewById(R.id.ll_remindstore);
        cb_fullreduce = (CheckBox) findViewById(R.id.cb_fullreduce);
        cb_interage = (CheckBox) findViewById(R.id.cb_interage);
        cb_bill = (CheckBox) findViewById(R.id.cb_bill);
        cb_fullreduce.setOnClickListener(this);
        cb_interage.setOnClickListener(this);
        cb_bill.setOnClickListener(this);
        tv_distubiontime = (TextView) findViewById(R.id.tv_distubiontime);
        tv_distribution_money = (TextView) findViewById(R.id.tv_distribution_money);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_remindtime = (TextView) findViewById(R.id.tv_remindtime);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_canel_time = (TextView) findViewById(R.id.tv_canel_time);
        tv_balance.setOnClickListener(this);
        tv_distribution = (TextView) findViewById(R.id.tv_distribution);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_notiice = (TextView) findViewById(R.id.tv_notiice);
        rl_distrbution_time = (RelativeLayout) findViewById(R.id.rl_distrbution_time);
        rl_distrbution_time.setOnClickListener(this);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        ll_remindtime = (RelativeLayout) findViewById(R.id.ll_remindtime);
        img_fullreduce = (ImageView) findViewById(R.id.img_fullreduce);
        img_fullreduce.setOnClickListener(this);
        rl_address.setOnClickListener(this);
        rl_data = (ScrollView) findViewById(R.id.rl_data);
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        rl_interage = (RelativeLayout) findViewById(R.id.rl_interage);
        activity_commit_order = findViewById(R.id.activity_commit_order);
        findViewById(R.id.rl_bill).setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        shoplist = (ScrollListView) findViewById(R.id.shoplist);
        nostoreshoplist = (ScrollListView) findViewById(R.id.nostoreshoplist);
        // Renders purchasable items. The default row shows "¥price" and "xcount", and for point or
        // prize orders the price text is rewritten to include points.
        adapter = new CommonAdapter<CommitShopBean>(this, mlist, R.layout.item_commitshoplist) {
            @Override
            public void convert(ViewHolder holder, CommitShopBean commitShopBean, int position) {
                ImageView img_shop = holder.getView(R.id.img_shop);
                Glide.with(CommitFightGroupOrderActivity.this)
                        .load(commitShopBean.image_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new GlideRoundTransform(CommitFightGroupOrderActivity.this, 5))
                        .into(img_shop);
                holder.setText(R.id.tv_shopName, commitShopBean.name);
                holder.setText(R.id.tv_price, "¥" + commitShopBean.price);
                holder.setText(R.id.tv_num, "x" + commitShopBean.goods_num);
                double price = 0;
                try {
                    // An empty price returns early, so the row keeps the plain "¥" text set above.
                    // A price that cannot be parsed counts as 0.
                    if (TextUtils.isEmpty(commitShopBean.price)) {
                        return;
                    }
                    price = Double.parseDouble(commitShopBean.price);
                } catch (Exception e) {
                    price = 0;
                }
                Log.e("fjs", "" + buy_type);
                // For a point or prize order with intergration_num 0, the row shows the order
                // total allmoney, not the item price. A price of 0 with points shows points only.
                // Otherwise both are shown: price "10" with 50 points gives "¥10+50喵粮".
                if (buy_type != null && buy_type.equals("point")) {
                    if (commitShopBean.intergration_num == 0) {
                        holder.setText(R.id.tv_price, "¥" + allmoney);
                    } else {
                        if (price == 0 && commitShopBean.intergration_num != 0) {
                            holder.setText(R.id.tv_price, "¥" + commitShopBean.intergration_num + "喵粮");
                        } else {
                            holder.setText(R.id.tv_price, "¥" + commitShopBean.price + "+" + commitShopBean.intergration_num + "喵粮");
                        }

                    }

                } else if (buy_type != null && buy_type.equals("prize")) {
                    if (commitShopBean.intergration_num == 0) {
                        holder.setText(R.id.tv_price, "¥" + allmoney);
                    } else {
                        if (price == 0 && commitShopBean.intergration_num != 0) {
                            holder.setText(R.id.tv_price, "¥" + commitShopBean.intergration_num + "喵粮");
                        } else {
                            holder.setText(R.id.tv_price, "¥" + commitShopBean.price + "+" + commitShopBean.intergration_num + "喵粮");
                        }

                    }

                }

            }
        };
        // Renders out-of-stock items with image, name, price and count only, without any buy_type
        // handling.
        nostoremlistadapter = new CommonAdapter<CommitShopBean>(this, nostoremlist, R.layout.item_nostorecommitshoplist) {
            @Override
            public void convert(ViewHolder holder, CommitShopBean commitShopBean, int position) {
                ImageView img_shop = holder.getView(R.id.img_shop);
                Glide.with(CommitFightGroupOrderActivity.this)
                        .load(commitShopBean.image_url)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .transform(new GlideRoundTransform(CommitFightGroupOrderActivity.this, 5))
                        .into(img_shop);
                holder.setText(R.id.tv_shopName, commitShopBean.name);
                holder.setText(R.id.tv_price, "¥" + commitShopBean.price);
                holder.setText(R.id.tv_num, "x" + commitShopBean.goods_num);
            }
        };
        shoplist.setAdapter(adapter);
        nostoreshoplist.setAdapter(nostoremlistadapter);


    }

    /**
     * Tells the server to turn one offer on (is_use 1) or off (is_use 0). On success it reruns
     * loadData so every amount and checkbox reflects the server's recalculation. onError leaves
     * the screen as it is.
     */
    public void useFullReduce(String id, boolean isUse) {
        AddBuyBean addBuyBean = new AddBuyBean();
        addBuyBean.offers_id = id;
        if (isUse) {
            addBuyBean.is_use = 1;
        } else {
            addBuyBean.is_use = 0;
        }
        ShopCartApiClient.useOffers(addBuyBean,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
                    @Override
                    public void onNext(BaseResultEntity<ShopCartResult> getCodeEntityBaseResultEntity) {
                        loadData();

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                }));

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void loadData() {
        // Sends the current coupId, type and addressId, so rerunning this after an address, coupon
        // or offer change makes the server reprice the whole order.
        showProgressDialog("");
        ShopCartApiClient.commitOrder(coupId, type, addressId,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<CommitOrderResult>>() {
                    @Override
                    public void onNext(BaseResultEntity<CommitOrderResult> baseResultEntity) {
                        hideProgressDialog();
                        // The content is revealed on both success and error, so the screen does
                        // not stay blank after a failed request.
                        rl_data.setVisibility(View.VISIBLE);

                        if (baseResultEntity.code == 0) {
                            // Without an address, the prompt replaces the address block, and
                            // addressId keeps whatever value it had before.
                            if (baseResultEntity.data.address == null) {
                                tv_noaddress.setVisibility(View.VISIBLE);
                                rl_address.setVisibility(View.GONE);
                            } else {
                                tv_address.setText(baseResultEntity.data.address.address);
                                addressId = baseResultEntity.data.address.address_id;
                                tv_name.setText("" + baseResultEntity.data.address.name);
                                tv_phone.setText(baseResultEntity.data.address.mobile);
                                tv_noaddress.setVisibility(View.GONE);
                                rl_address.setVisibility(View.VISIBLE);
                            }
                            shipping_order_distribution_fee = (float) baseResultEntity.data.shipping_order_distribution_fee;
                            shipping_free_order_amount = (float) baseResultEntity.data.shipping_free_order_amount;
                            // timeout counts seconds. At 60 or more the message uses minutes;
                            // below 60 it shows the remainder as seconds, so 45 gives "45秒".
                            if ((int) (baseResultEntity.data.timeout / 60) > 0) {
                                tv_canel_time.setText("下单后请在" + baseResultEntity.data.timeout / 60 + "分钟内付款，否则订单将会被取消");
                            } else {
                                tv_canel_time.setText("下单后请在" + baseResultEntity.data.timeout % 60 + "秒内付款，否则订单将会被取消");
                            }

                            tv_remindstore.setText(baseResultEntity.data.noStockRemark + "");
                            if (type.equals("")) {
                                tv_money.setText("¥" + StringUtils.save2(baseResultEntity.data.order_price));
                            }
                            allmoney = (float) baseResultEntity.data.total_price;

                            tv_total.setText("共" + baseResultEntity.data.goods_num + "件商品  " + "合计:");
                            tv_distribution_money.setText("(含配送费：¥" + StringUtils.save2(baseResultEntity.data.shipping_fee) + ")");
                            shipping_fee = (float) baseResultEntity.data.shipping_fee;
                            tv_distribution.setText("含配送费：¥" + StringUtils.save2(baseResultEntity.data.shipping_fee));

                            if (baseResultEntity.data.selectCouponAmount == 0.0f) {
                                tv_coupon.setText("");
                            } else {
                                tv_coupon.setText("- ¥" + StringUtils.save2(baseResultEntity.data.selectCouponAmount));
                            }


                            // All three lists are cleared before refilling, so repeated loadData
                            // calls replace the rows instead of appending duplicates.
                            mlist.clear();
                            mlist.addAll(baseResultEntity.data.item);
                            fullReduselist.clear();
                            nostoremlist.clear();
                            //满减活动
                            if (baseResultEntity.data.offers != null) {
                                //满减活动
                                fullReduselist.addAll(baseResultEntity.data.offers);
                                // No offers hides the row. One offer shows its type name and set
                                // name with no expand icon. Two or more show the generic "优惠活动"
                                // label and make img_fullreduce open the offer dialog.
                                if (fullReduselist.size() == 0) {
                                    //无任何活动
                                    rl_fullreduce.setVisibility(View.GONE);
                                } else if (fullReduselist.size() == 1) {
                                    //一个活动直接显示
                                    rl_fullreduce.setVisibility(View.VISIBLE);
                                    img_fullreduce.setVisibility(View.GONE);
                                    tv_fullreduce.setText(baseResultEntity.data.offers.get(0).offers.set_type_name);
                                    tv_fullReduceRemind.setText(baseResultEntity.data.offers.get(0).offers.set_name);
                                } else {
                                    rl_fullreduce.setVisibility(View.VISIBLE);
                                    img_fullreduce.setVisibility(View.VISIBLE);
                                    tv_fullreduce.setText("优惠活动");
                                    tv_fullReduceRemind.setText("");
                                }
                            }

                            // The checkbox mirrors only offer 0's is_use, matching the click
                            // handler, which toggles offer 0's id.
                            if (baseResultEntity.data != null && baseResultEntity.data.offers.size() > 0) {
                                //满减活动的
                                if (baseResultEntity.data.offers.get(0).offers.is_use == 1) {
                                    cb_fullreduce.setChecked(true);
                                } else {
                                    cb_fullreduce.setChecked(false);
                                }

                            }

                            nostoremlist.addAll(baseResultEntity.data.noStockItem);
                            if (nostoremlist.size() > 0) {
                                ll_remindstore.setVisibility(View.VISIBLE);
                            } else {
                                ll_remindstore.setVisibility(View.GONE);
                            }
                            // With no purchasable items the submit button turns gray, but it stays
                            // clickable; its handler rejects an empty mlist with a toast.
                            if (mlist.size() > 0) {
                                ll_noshop.setVisibility(View.VISIBLE);
                                tv_balance.setBackgroundColor(getResources().getColor(R.color.color_main));
                            } else {
                                ll_noshop.setVisibility(View.GONE);
                                tv_balance.setBackgroundColor(getResources().getColor(R.color.color_gray));

                            }
                            adapter.notifyDataSetChanged();
                            nostoremlistadapter.notifyDataSetChanged();
                            // Slots are built only until the user has picked one (ischoose) and
                            // only when at least two day entries exist, index 0 for today and 1
                            // for tomorrow. Later reloads therefore keep a manual choice.
                            if (!ischoose && (baseResultEntity.data.distribution_time_arr != null && baseResultEntity.data.distribution_time_arr.size() > 1)) {
                                commitstartTime = baseResultEntity.data.distribution_time_arr.get(0).default_dis_start_time
                                ;
                                commitendTime = baseResultEntity.data.distribution_time_arr.get(0).default_dis_end_time;
                                todayTime = baseResultEntity.data.distribution_time_arr.get(0).date_time;
                                tomorrowTime = baseResultEntity.data.distribution_time_arr.get(1).date_time;
                                if (!TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(0).start_time)) {
                                    if (!TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(0).time_jg)) {
                                        // time_jg is the slot width in hours. When it is absent,
                                        // the previous width is kept, starting at 1.
                                        time_today_jg = Integer.parseInt(baseResultEntity.data.distribution_time_arr.get(0).time_jg);

                                    }
                                    // With start "9", end "12" and width 1, the loop yields
                                    // "9:00-10:00", "10:00-11:00" and "11:00-12:00". With width 2
                                    // it yields "9:00-11:00" and "11:00-13:00", because the last
                                    // slot is not cut at end.
                                    int start = TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(0).start_time) ? 0 : Integer.parseInt(baseResultEntity.data.distribution_time_arr.get(0).start_time);
                                    int end = TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(0).end_time) ? 0 : Integer.parseInt(baseResultEntity.data.distribution_time_arr.get(0).end_time);
                                    listTimesToday.clear();
                                    for (int i = start; i < end; i += time_today_jg) {
                                        listTimesToday.add("" + i + ":00" + "-" + (i + time_today_jg) + ":00");
                                    }

                                }

                                // Tomorrow's slots are built exactly like today's, from entry 1
                                // and its own width time_tomorrow_jg.
                                if (!TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(1).start_time)) {
                                    if (!TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(1).time_jg)) {
                                        time_tomorrow_jg = Integer.parseInt(baseResultEntity.data.distribution_time_arr.get(1).time_jg);
                                    }
                                    int start = TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(1).start_time) ? 0 : Integer.parseInt(baseResultEntity.data.distribution_time_arr.get(1).start_time);
                                    int end = TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(1).end_time) ? 0 : Integer.parseInt(baseResultEntity.data.distribution_time_arr.get(1).end_time);
                                    listTimesTomorrow.clear();
                                    for (int i = start; i < end; i += time_tomorrow_jg) {
                                        listTimesTomorrow.add("" + i + ":00" + "-" + (i + time_tomorrow_jg) + ":00");
                                    }
                                }

                                // is_tomorrow "1" leaves no default slot, and the user is prompted
                                // to choose. Any other value shows default_time_show, sets
                                // dis_type 1 and inserts that label at today index 0 so the picker
                                // can offer it first.
                                if (!TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(0).is_tomorrow)) {

                                    if (baseResultEntity.data.distribution_time_arr.get(0).is_tomorrow.equals("1")) {

                                        tv_distubiontime.setText("请选择配送时间");
                                        tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.text_black));
                                        isDefaultTime = false;

                                    } else {
                                        tv_remindtime.setText(baseResultEntity.data.distribution_time_arr.get(0).default_time_show);
                                        tv_distubiontime.setText(baseResultEntity.data.distribution_time_arr.get(0).default_time_show);
                                        dis_type = 1;
                                        tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.color_main));
                                        isDefaultTime = true;
                                        // An empty default label cancels the default mode set just
                                        // above and falls back to the "choose a time" prompt.
                                        if (!TextUtils.isEmpty(baseResultEntity.data.distribution_time_arr.get(0).default_time_show)) {
                                            listTimesToday.add(0, "" + baseResultEntity.data.distribution_time_arr.get(0).default_time_show);
                                        } else {
                                            isDefaultTime = false;
                                            tv_distubiontime.setText("请选择配送时间");
                                            tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.text_black));
                                        }

                                    }

                                    is_tomorrow = baseResultEntity.data.distribution_time_arr.get(0).is_tomorrow;

                                } else {
                                    // With no is_tomorrow value, the user must pick a slot, but
                                    // commitstartTime was already filled from
                                    // default_dis_start_time above.
                                    isDefaultTime = false;
                                    tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.text_black));
                                    tv_distubiontime.setText("请选择配送时间");
                                }
                            }


                            // The delivery-time row appears only for time_show "1". Hiding it also
                            // forces dis_type 0, which commoitOrder sends.
                            if (baseResultEntity.data.time_show != null && baseResultEntity.data.time_show.equals("1")) {
                                isVisibleTime = true;
                                rl_distrbution_time.setVisibility(View.VISIBLE);
                            } else {
                                dis_type = 0;
                                isVisibleTime = false;
                                rl_distrbution_time.setVisibility(View.GONE);
                            }

                            if (baseResultEntity.data.notice_str != null && !baseResultEntity.data.notice_str.equals("")) {
                                tv_notiice.setVisibility(View.VISIBLE);
                                tv_notiice.setText("" + baseResultEntity.data.notice_str);
                            } else {
                                tv_notiice.setVisibility(View.GONE);
                            }
                            // Both branches hide ll_remindtime. With a coupon, fullreduceMoney is
                            // zeroed first, though a fullReduceRule below replaces that value.
                            if (coupId != null && !coupId.equals(""))
                            //有优惠券
                            {

                                fullreduceMoney = 0;
                                ll_remindtime.setVisibility(View.GONE);
                            } else {
                                ll_remindtime.setVisibility(View.GONE);
                            }

                            if (baseResultEntity.data.fullReduceRule != null) {

                                fullreduceMoney = (float) baseResultEntity.data.fullReduceRule.reduce_money;
                            }

                            // This text is provisional. The plain allmoney write and the buy_type
                            // branches further down replace it before the callback ends.
                            if ((allmoney - fullReduce - interageMoney > 0)) {

                                tv_amount.setText("¥" + StringUtils.save2(allmoney - fullReduce - interageMoney));

                            } else {
                                tv_amount.setText("¥0.00");
                            }

                            // selectPoint decides whether the points row appears at all and
                            // supplies the point count, money value and prepared label the points
                            // toggle uses.
                            if (baseResultEntity.data.selectPoint != null) {

                                interaeReduce = baseResultEntity.data.selectPoint.point_amount;
                                rl_interage.setVisibility(View.VISIBLE);
                                chooseInterage = "使用" + baseResultEntity.data.selectPoint.point + "喵粮，可抵用¥" + StringUtils.save2(baseResultEntity.data.selectPoint.point_amount);
                                point = baseResultEntity.data.selectPoint.point;
                                point_amount = baseResultEntity.data.selectPoint.point_amount;

                            } else {
                                chooseInterage = "";
                                rl_interage.setVisibility(View.GONE);
                            }

                            // interageMoney is recomputed from the checkbox, so a reload keeps an
                            // applied points deduction in the total.
                            if (cb_interage.isChecked()) {
                                interageMoney = interaeReduce;
                            } else {
                                interageMoney = 0;
                            }

                            Log.e("fullReduce", "" + fullReduce);
                            Log.e("interaeReduce", interaeReduce + "");
                            point_rate = baseResultEntity.data.point_rate;

                            if ((allmoney - fullReduce - interageMoney > 0)) {
                                Log.e("fullReduce1", "" + (allmoney - fullReduce - interageMoney));
                                tv_amount.setText("¥" + StringUtils.save2(allmoney - fullReduce - interageMoney));

                            } else {
                                tv_amount.setText("¥0.00");
                            }
                            // With allmoney 60, no deductions and a threshold of 49, the net 60 is
                            // at least 49, so isreduce becomes true.
                            if ((allmoney - fullReduce - interageMoney) >= shipping_free_order_amount) {
                                isreduce = true;

                            }

                            buy_type = baseResultEntity.data.buy_type;

                            // The final total shown is the server's allmoney without local
                            // deductions. "rush" orders hide coupons and points. "point" and
                            // "prize" orders also hide them and show money combined with
                            // intergration_num, with delivery shown as ¥0.00.
                            tv_amount.setText("¥" + StringUtils.save2(allmoney));
                            tv_money.setText("¥" + StringUtils.save2(allmoney));
                            if (baseResultEntity.data.buy_type != null && baseResultEntity.data.buy_type.equals("rush")) {
                                rl_coupon.setVisibility(View.GONE);
                                rl_interage.setVisibility(View.GONE);
                            } else if (baseResultEntity.data.buy_type != null && baseResultEntity.data.buy_type.equals("point")) {
                                rl_coupon.setVisibility(View.GONE);
                                rl_interage.setVisibility(View.GONE);
                                if (baseResultEntity.data.intergration_num == 0) {
                                    tv_amount.setText("¥" + StringUtils.save2(allmoney));
                                    tv_money.setText("¥" + StringUtils.save2(allmoney));
                                } else {

                                    if (allmoney == 0 && baseResultEntity.data.intergration_num != 0) {
                                        tv_amount.setText("¥" + baseResultEntity.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + baseResultEntity.data.intergration_num + "喵粮");

                                    } else {
                                        tv_amount.setText("¥" + StringUtils.save2(allmoney) + "+" + baseResultEntity.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + StringUtils.save2(allmoney) + "+" + baseResultEntity.data.intergration_num + "喵粮");
                                    }

                                }
                                tv_distribution.setText("含配送费：¥0.00");
                            } else if (baseResultEntity.data.buy_type != null && baseResultEntity.data.buy_type.equals("prize")) {
                                rl_coupon.setVisibility(View.GONE);
                                rl_interage.setVisibility(View.GONE);
                                if (baseResultEntity.data.intergration_num == 0) {
                                    tv_amount.setText("¥" + StringUtils.save2(allmoney));
                                    tv_money.setText("¥" + StringUtils.save2(allmoney));
                                } else {
                                    if (allmoney == 0 && baseResultEntity.data.intergration_num != 0) {
                                        tv_amount.setText("¥" + baseResultEntity.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + baseResultEntity.data.intergration_num + "喵粮");

                                    } else {
                                        tv_amount.setText("¥" + StringUtils.save2(allmoney) + "+" + baseResultEntity.data.intergration_num + "喵粮");
                                        tv_money.setText("¥" + StringUtils.save2(allmoney) + "+" + baseResultEntity.data.intergration_num + "喵粮");

                                    }

                                }
                                tv_distribution.setText("含配送费：¥0.00");
                            }

                            // usingCount drives both the label and isHasCoupon, which decides
                            // whether the coupon row opens a list or shows a toast.
                            tv_coupon_num.setText(baseResultEntity.data.usingCount + "张优惠券可用");
                            if (baseResultEntity.data.usingCount == 0) {
                                isHasCoupon = false;
                            } else {
                                isHasCoupon = true;

                            }
                        } else {
                            // A non-zero code shows the server message and leaves all fields from
                            // the previous load unchanged.
                            ToastManager.showMessage(CommitFightGroupOrderActivity.this, baseResultEntity.msg);

                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        rl_data.setVisibility(View.VISIBLE);
                        Log.e("error", "" + msg);
                    }
                }));
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void finishUI() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checking opens ApplyBillActivity (request 1001) with the current invoice_type.
            // Unchecking clears only invoice_type and the label; the other invoice fields stay in
            // billrequest.
            case R.id.cb_bill:
                if (cb_bill.isChecked()) {
                    Intent intent = new Intent(this, ApplyBillActivity.class);
                    intent.putExtra("intenttype", 1001);
                    intent.putExtra("invoice_type", billrequest.invoice_type);
                    startActivityForResult(intent, 1001);
                } else {
                    tv_bill0.setText("是否开票");
                    billrequest.invoice_type = 0;
                }
                Log.e("擦擦擦", "" + billrequest.invoice_type);
                break;
            case R.id.cb_fullreduce:
                // Toggles offer 0 on the server. The checkbox lives in rl_fullreduce, which
                // loadData hides when there are no offers.
                useFullReduce(fullReduselist.get(0).offers.id, cb_fullreduce.isChecked());
                break;
            case R.id.cb_interage:

                if (cb_interage.isChecked()) {

                    interageMoney = interaeReduce;
                    // With full-reduce also on, the money it covers is converted to points and
                    // subtracted. Point 500, fullreduceMoney 2 and point_rate 0.01 give 500 - 200
                    // = 300 points worth ¥3.00. The point_rate check keeps the division from
                    // running with 0.
                    if (cb_fullreduce.isChecked() && point_rate != 0) {

                        int chooseInterage2 = (int) (point - fullreduceMoney / point_rate);
                        String s2 = "使用" + chooseInterage2 + "喵粮，可抵用¥" + StringUtils.save2(chooseInterage2 * point_rate);
                        tv_interageremind.setText(s2);
                    } else {
                        tv_interageremind.setText(chooseInterage);

                    }

                } else {
                    interageMoney = 0;
                    tv_interageremind.setText("");

                }

                // Once isreduce is set, the fee is re-added when the net drops below the
                // threshold. allmoney 50 minus 5 of points gives 45, which is under a threshold of
                // 49, so the fee is added. The check below then rewrites tv_amount without the
                // fee.
                if (isreduce) {
                    if ((allmoney - fullReduce - interageMoney) >= shipping_free_order_amount) {


                        tv_amount.setText("¥" + StringUtils.save2(allmoney - fullReduce - interageMoney));
                        tv_distribution.setText("含配送费：¥0.00");
                    } else {
                        tv_amount.setText("¥" + StringUtils.save2(allmoney - fullReduce - interageMoney + shipping_order_distribution_fee));
                        tv_distribution.setText("含配送费：¥" + StringUtils.save2(shipping_order_distribution_fee));
                    }
                }

                // Net amount clamped at zero: allmoney 10 with interageMoney 12 shows ¥0.00.
                if ((allmoney - fullReduce - interageMoney > 0)) {

                    tv_amount.setText("¥" + StringUtils.save2(allmoney - fullReduce - interageMoney));

                } else {
                    tv_amount.setText("¥0.00");
                }


                break;
            case R.id.img_fullreduce:
                showdelDialog();
                break;
            // Request code 1 routes the chosen AddressBean back into addressId and a reload in
            // onActivityResult.
            case R.id.rl_address:
                Intent intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("intent", "shopintent");
                startActivityForResult(intent, 1);
                break;
            // Same launch as checking cb_bill. The returned billdata is handled under request code
            // 1001.
            case R.id.rl_bill:
                Intent intent1 = new Intent(this, ApplyBillActivity.class);
                intent1.putExtra("intenttype", 1001);
                intent1.putExtra("invoice_type", billrequest.invoice_type);
                startActivityForResult(intent1, 1001);
                break;
            // Passes the current coupId so the coupon screen can show it as selected. The result
            // returns under request code 2.
            case R.id.rl_coupon:
                if (isHasCoupon) {
                    Intent intent2 = new Intent(this, OrderConponActivity.class);
                    intent2.putExtra("intent", "shopintent");
                    intent2.putExtra("type", type);
                    intent2.putExtra("coupId", coupId);
                    startActivityForResult(intent2, 2);
                } else {
                    ToastManager.showMessage(this, "暂无优惠券");
                }

                break;
            case R.id.rl_distrbution_time:
                doChangeSelectMainReason();


                break;
            // Checks run in order: an address must exist, at least one purchasable item must
            // remain, and when the delivery row is visible a start time must be set. Only then
            // does the payment popup open.
            case R.id.tv_balance:
                if (addressId == null) {
                    ToastManager.showMessage(this, "请设置收货地址");
                    return;
                }
                if (mlist.size() == 0) {
                    ToastManager.showMessage(this, "当前订单没有可购买的商品");
                    return;
                }
                if (isVisibleTime) {
                    if (TextUtils.isEmpty(commitstartTime)) {
                        ToastManager.showMessage(this, "请选择配送时间");
                        return;
                    }

                }
                PayPopWindow payPopWindow = new PayPopWindow(this, new PayPopWindow.SelectPhotoItemClickListener() {
                    @Override
                    public void selectSure() {
                        commoitOrder();
                    }

                    @Override
                    public void selectCancel() {

                    }
                });
                // The popup receives the net amount clamped at zero, the same value commoitOrder
                // later sends as total_price.
                if ((allmoney - fullReduce - interageMoney > 0)) {
                    payPopWindow.setmoney(allmoney - fullReduce - interageMoney);

                } else {
                    payPopWindow.setmoney(0.0);
                }
                // paytype is read when the popup is created, before the user confirms. An
                // EvenChangePayType event can still update it afterwards.
                paytype = payPopWindow.gettype();
                payPopWindow.showPopupWindow(activity_commit_order);
                break;

            case R.id.tv_noaddress:
                Intent intent3 = new Intent(this, AddressListActivity.class);
                intent3.putExtra("intent", "shopintent");
                startActivityForResult(intent3, 1);
                break;

        }
    }

    /**
     * 提交订单
     */
    private void commoitOrder() {
        // Builds the submit request from the current screen state: address, coupon, delivery mode
        // and slot, the two checkboxes as 1 or 0, paytype, the invoice fields and the purchasable
        // items.
        ToPayRequest toPayRequest = new ToPayRequest();
        toPayRequest.address_id = addressId;
        if (coupId == null) {
            toPayRequest.coupon_id = "";
        } else {
            toPayRequest.coupon_id = coupId;
        }
        toPayRequest.type = type;
        toPayRequest.dis_type = dis_type;
        toPayRequest.start_time = commitstartTime;
        toPayRequest.end_time = commitendTime;

        if (cb_fullreduce.isChecked()) {
            toPayRequest.select_full_reduce = 1;
        } else {
            toPayRequest.select_full_reduce = 0;
        }

        if (cb_interage.isChecked()) {
            toPayRequest.select_point = 1;
        } else {
            toPayRequest.select_point = 0;
        }

        toPayRequest.pay_type = paytype;
        toPayRequest.invoice_account = billrequest.invoice_account;
        toPayRequest.invoice_address = billrequest.invoice_address;
        toPayRequest.invoice_buyer_name = billrequest.invoice_buyer_name;
        toPayRequest.invoice_email = billrequest.invoice_email;
        toPayRequest.invoice_phone = billrequest.invoice_phone;
        toPayRequest.invoice_tax_num = billrequest.invoice_tax_num;
        toPayRequest.invoice_type = billrequest.invoice_type;
        item.clear();
        for (int i = 0; i < mlist.size(); i++) {
            StoreBean storeBean = new StoreBean();
            storeBean.tkey = mlist.get(i).tkey;
            storeBean.goods_num = mlist.get(i).goods_num;
            item.add(storeBean);
        }
        toPayRequest.item = item;
        // total_price is the same clamped net amount shown in the payment popup.
        if ((allmoney - fullReduce - interageMoney > 0)) {
            toPayRequest.total_price = allmoney - fullReduce - interageMoney;

        } else {
            toPayRequest.total_price = 0;
        }


        showProgressDialog(R.string.requset_data_showmsg);
        ShopCartApiClient.payOrder(toPayRequest,
                new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<OrderPayResult>>() {
                    @Override
                    public void onNext(BaseResultEntity<OrderPayResult> topayShopRequestBaseResultEntity) {
                        // A non-empty group_pay_back is stored and marks the order as
                        // FROM_FIGHTGROUPS; otherwise mOrderType becomes 1. onCheckPayInfo reads
                        // this later to choose where to go after payment.
                        if (topayShopRequestBaseResultEntity != null && topayShopRequestBaseResultEntity.data != null) {
                            if (!TextUtils.isEmpty(topayShopRequestBaseResultEntity.data.group_pay_back)) {
                                TempParameterInfoManager.getInstance().setGroupPayBack(topayShopRequestBaseResultEntity.data.group_pay_back);
                                ParametersDefinition.mOrderType = OtherConstant.OrderType.FROM_FIGHTGROUPS;
                            } else {
                                ParametersDefinition.mOrderType = 1;
                            }
                        }
                        if (topayShopRequestBaseResultEntity.code == 0) {
                            // A server total of 0 needs no payment. Success is announced through
                            // both events, and the screen finishes after 500 ms.
                            if (topayShopRequestBaseResultEntity.data.total_price == 0) {
                                Toast.makeText(CommitFightGroupOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                EventBus.getDefault().post(new PinTuanPaySuncess(true));
                                hideProgressDialog();
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 500);
                            } else if (paytype == 3) {
                                PayUtil.goAliPay2(CommitFightGroupOrderActivity.this,
                                        topayShopRequestBaseResultEntity.data.payment.alipay,
                                        new IGoPayCallback() {
                                            @Override
                                            public void onOldPayFail(int errorCode, String msg) {
                                                hideProgressDialog();
                                            }

                                            @Override
                                            public void onOldPayCompleted(String msg) {
                                                hideProgressDialog();
                                            }

                                            @Override
                                            public void onNewPayFail(int errorCode, String msg) {
                                                hideProgressDialog();
                                                ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                            }

                                            @Override
                                            public void onNewPaCompleted(final String payno, final String price) {
                                                hideProgressDialog();
                                                if (mHandler != null) {
                                                    mHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            showPayFinishPag(payno, String.valueOf(price));
                                                        }
                                                    }, 2500);
                                                }
                                            }

                                            @Override
                                            public void onPayFail(int errorCode, String msg) {
                                                hideProgressDialog();
                                                ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                            }
                                        }, mHandler, SDK_PAY_FLAG);
                            } else if (paytype == 1) {
                                PayUtil.goWeiXinPay(CommitFightGroupOrderActivity.this,
                                        topayShopRequestBaseResultEntity.data.payment.weixin,
                                        new IGoPayCallback() {
                                            @Override
                                            public void onOldPayFail(int errorCode, String msg) {
                                                hideProgressDialog();
                                                ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                            }

                                            @Override
                                            public void onOldPayCompleted(String msg) {
                                                hideProgressDialog();
                                                finish();
                                            }

                                            @Override
                                            public void onNewPayFail(int errorCode, String msg) {
                                                hideProgressDialog();
                                                ToastManager.showMessage(BaseApplication.getInstance(), msg);
                                            }

                                            @Override
                                            public void onNewPaCompleted(String payno, String price) {
                                                hideProgressDialog();
                                                if (mHandler != null) {
                                                    mHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            finish();
                                                        }
                                                    }, 1500);
                                                }
                                            }

                                            // curitem 1 selects which OrderActivity tab opens
                                            // after a failed payment.
                                            @Override
                                            public void onPayFail(int errorCode, String msg) {
                                                hideProgressDialog();
                                                Intent intent = new Intent(CommitFightGroupOrderActivity.this, OrderActivity.class);
                                                intent.putExtra("curitem", 1);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                            } else if (paytype == 4) {
                                PayUtil.goUacPay(CommitFightGroupOrderActivity.this, topayShopRequestBaseResultEntity.data.payment.upmp);
                            } else if (paytype == 15) {
                                PayUtil.goUacPay(CommitFightGroupOrderActivity.this, topayShopRequestBaseResultEntity.data.payment.uac);

                            }
                            // Posted for every code-0 response, after whichever payment branch was
                            // started, and the progress dialog is hidden even while a payment flow
                            // is still running.
                            EventBus.getDefault().post(new PaySussess(true, ""));
                            hideProgressDialog();
                        } else {
                            ToastManager.showMessage(CommitFightGroupOrderActivity.this, topayShopRequestBaseResultEntity.msg);
                            hideProgressDialog();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                    }
                }));

    }

    /**
     * 生成配送时间选择框
     */
    private void initSelectMainReason() {

        // whichPicker 1 is today's wheel and 2 is tomorrow's, and options1 is the index into the
        // matching slot list.
        mMainReasonPickerView = new MyOptionsPickerView.Builder(this, new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3, int whichPicker, View v) {
                //返回的分别是三个级别的选中位置
                if (whichPicker == 1) {
                    dis_type = 2;
                    // Index 0 in default mode keeps dis_type 1 and leaves the commit times from
                    // the preview. The label is shown with an empty date.
                    if (isDefaultTime && options1 == 0) {
                        dis_type = 1;
                        times = listTimesToday.get(options1);
                        setSelectMainReason("", times);
                    } else {
                        times = listTimesToday.get(options1);
                        // "9:00-10:00" splits into "9:00" and "10:00", giving commitstartTime
                        // "<todayTime> 9:00:00" and commitendTime "<todayTime> 10:00:00".
                        String times1[] = times.split("-");
                        commitstartTime = todayTime + " " + times1[0] + ":00";
                        commitendTime = todayTime + " " + times1[1] + ":00";
                        date = todayTime;

                        setSelectMainReason(date, times);
                    }

                } else if (whichPicker == 2) {
                    dis_type = 2;
                    times = listTimesTomorrow.get(options1);
                    String times2[] = times.split("-");
                    commitstartTime = tomorrowTime + " " + times2[0] + ":00";
                    commitendTime = tomorrowTime + " " + times2[1] + ":00";
                    Log.e("fjsxuanze3", commitstartTime);
                    Log.e("fjsxuanze4", commitendTime);
                    date = tomorrowTime;
                    setSelectMainReason(date, times);
                }
                // Marks a manual choice, so later loadData calls no longer rebuild the slot lists
                // or reset the default time.
                ischoose = true;

            }

        }).setContentTextSize(21).setDividerColor(Color.DKGRAY).setSelectOptions(0)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null).setCancelText("取消").setTitleText("")
                .setTextColorCenter(R.color.color_main).setSubmitText("确定")
                .build();
        // Tomorrow's list is always attached. When today has no slots, the picker is configured
        // with setToday(2) and setTomorrowCheck instead of a today list.
        mMainReasonPickerView.setPickerTomorrow(listTimesTomorrow);
        if (listTimesToday.size() > 0) {
            mMainReasonPickerView.setPicker(listTimesToday);
        } else {
            mMainReasonPickerView.setToday(2);
            mMainReasonPickerView.setTomorrowCheck();
        }

    }

    /**
     * Date prefix of the last manual pick. It stays empty for the default slot.
     */
    String date;

    /**
     * A null label is ignored. The main color marks the default slot (dis_type 1), black marks a
     * manual pick, and the reminder text repeats the date and slot.
     */
    private void setSelectMainReason(String date, String times) {
        if (times != null) {
            tv_distubiontime.setText(date + " " + times);
            if (dis_type == 1) {
                tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.color_main));
            } else {
                tv_distubiontime.setTextColor(getResources().getColorStateList(R.color.text_black));
            }
            tv_remindtime.setText("预约配送时间为" + date + " " + times);
        }
    }

    /**
     * 显示配送时间选择框
     */
    private void doChangeSelectMainReason() {
        // The picker is built once, on first open, with the slot lists as they are at that moment.
        // Later opens reuse it, and it is not shown while the activity is finishing.
        if (mMainReasonPickerView == null) {
            initSelectMainReason();
        }
        if (mMainReasonPickerView != null) {
            if (!this.isFinishing()) {
                mMainReasonPickerView.show();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled picker screen, skip both the payment-result
        // handling and the request-code routing.
        if (data == null) {
            return;
        }
        // "pay_result" extras are checked on every returning result, whatever the request code.
        // Case-insensitive "success", "fail" and "cancel" each get their own handling.
        if (null != data.getExtras()) {
            String code = data.getExtras().getString("pay_result");
            if (code != null) {
                if (code.equalsIgnoreCase("success")) {
                    // Success with result_data posts the order-change and success events; success
                    // without it posts the failure event. In both cases the screen finishes after
                    // 500 ms.
                    if (data.hasExtra("result_data")) {
                        String result = data.getExtras().getString("result_data");
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                        ToastManager.showMessage(this, " 支付成功！ ");
                    } else {
                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);


                } else if (code.equalsIgnoreCase("fail")) {
                    ToastManager.showMessage(this, " 支付失败！ ");
                } else if (code.equalsIgnoreCase("cancel")) {
                    ToastManager.showMessage(this, " 你已取消了本次订单的支付！ ");
                }
            }
        }


        // Request codes 1, 2 and 1001 are handled only for RESULT_OK. Address and coupon results
        // trigger a reload so the server reprices the order.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressbean");
                    addressId = "" + addressBean.id;
                    loadData();
                    break;
                case 2:
                    coupId = data.getStringExtra("coupId");
                    Log.e("coupId", coupId);
                    loadData();
                    break;
                case 1001:
                    // The returned object replaces billrequest entirely. invoice_type 0 unchecks
                    // the box, 1 and 2 check it with different labels, and any other value leaves
                    // the label unchanged.
                    billrequest = (BillRequest) data.getSerializableExtra("billdata");
                    if (billrequest.invoice_type == 0) {
                        tv_bill0.setText("是否开票");
                        cb_bill.setChecked(false);

                    } else if (billrequest.invoice_type == 1) {
                        tv_bill0.setText("是否开票 -个人");
                        cb_bill.setChecked(true);
                    } else if (billrequest.invoice_type == 2) {
                        tv_bill0.setText("是否开票 -企业");
                        cb_bill.setChecked(true);
                    }
                    break;
            }
        }
    }

    /**
     * Lets the payment popup report the chosen method after it is shown. commoitOrder reads
     * paytype when the order response arrives.
     */
    public void onEventMainThread(EvenChangePayType changePayType) {
        paytype = changePayType.type;
    }


    /**
     * Each of these three events closes the screen only when its flag is true. The screen itself
     * posts some of them, which also ends it that way.
     */
    public void onEventMainThread(EvenBusChangeOrder changeOrder) {

        if (changeOrder.ischange) {
            finish();
        }
    }

    public void onEventMainThread(PinTuanPaySuncess paySuncess) {
        if (paySuncess.mPaySuncess) {
            finish();
        }
    }

    public void onEventMainThread(PinTuanPayFaile payFaile) {
        if (payFaile.mPayFaile) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in findViewById, so no events reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付宝支付结果处理
     */
    private static final int SDK_PAY_FLAG = 2;
    private static final int HANDLER_PAY = 100001;
    /**
     * Created with the activity and bound to the looper of the thread that constructs it. It
     * carries the delayed finish and popup posts as well as the payment result message.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(CommitFightGroupOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                        finish();
                    } else {
                        Toast.makeText(CommitFightGroupOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                        EventBus.getDefault().post(new PinTuanPayFaile(true));
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付完成界面
     */
    private void showPayFinishPag(String payNo, final String prices) {
        // Skipped while finishing, because the delayed post that calls it can run after the screen
        // has started to close. "Look detail" triggers the pay-status check.
        if (!isFinishing()) {
            PayFinishPopWindow payFinishPopWindow = new PayFinishPopWindow(
                    this, new PayFinishPopWindow.SelectPhotoItemClickListener() {
                @Override
                public void lookDetail(String payno) {
                    onCheckPayInfo(payno);
                }
            });
            payFinishPopWindow.setPayNo(payNo);
            payFinishPopWindow.setmoney(prices);
            payFinishPopWindow.showPopupWindow(activity_commit_order);
        }
    }

    /**
     * 查询支付结果
     *
     * @param payno
     */
    private void onCheckPayInfo(String payno) {
        // Both success and error close the screen. Group-buy orders announce success through
        // events; other orders open OrderActivity at tab 2 on success or tab 1 on error.
        if (!isFinishing()) {
            showProgressDialog(BaseApplication.getInstance().getString(R.string.data_check_showmsg));
            CheckPayResult checkPayRequest = new CheckPayResult();
            checkPayRequest.setPayNo(payno);
            ShopCartApiClient.checkPayResult(
                    checkPayRequest,
                    new ResultSubscriber<>(
                            new SubscriberListener<BaseResultEntity<Object>>() {
                                @Override
                                public void onNext(BaseResultEntity<Object> resultEntity) {
                                    hideProgressDialog();
                                    if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
                                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                                    } else {
                                        Intent intentfinish = new Intent(CommitFightGroupOrderActivity.this, OrderActivity.class);
                                        intentfinish.putExtra("curitem", 2);
                                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                                        startActivity(intentfinish);
                                    }
                                    finishUI();
                                }

                                @Override
                                public void onError(int code, String msg) {
                                    hideProgressDialog();
                                    if (ParametersDefinition.mOrderType == OtherConstant.OrderType.FROM_FIGHTGROUPS) {
                                        EventBus.getDefault().post(new EvenBusChangeOrder(true));
                                        EventBus.getDefault().post(new PinTuanPaySuncess(true));
                                    } else {
                                        Intent intentDetail = new Intent(CommitFightGroupOrderActivity.this, OrderActivity.class);
                                        intentDetail.putExtra("curitem", 1);
                                        startActivity(intentDetail);
                                    }
                                    finishUI();
                                }
                            }));

        }

    }

    /**
     * The dialog and fragment manager are created lazily and reused. The arguments and offer list
     * are set again before each show, and both actions just dismiss the dialog.
     */
    private void showdelDialog() {
        if (myDialog == null) {
            FullReduceDialogFragment.newInstance();
            myDialog = FullReduceDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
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

    /**
     * Dismissal is skipped while the activity is finishing.
     */
    private void dismissVersionUpgradeDialog() {
        if (myDialog != null) {
            if (!this.isFinishing()) {
                myDialog.dismiss();
            }
        }
    }

    /**
     * Slot widths in hours, starting at 1 and replaced by time_jg from the preview. loadData steps
     * through the slot loops with these values.
     */
    int time_today_jg = 1;
    int time_tomorrow_jg = 1;

}
