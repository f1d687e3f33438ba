/*
 * Runs the shopping cart screen: it lists cart goods for the stored community, shows the order
 * total and shipping fee, and fills a grid of recommended goods below. findViewById wires the
 * views and both adapters, hooks row quantity changes to updaeNum, and asks for recommendations.
 * loadData and updaeNum both rebuild mlist from the server's grouped reply and then call
 * updataView to switch between the empty and filled layouts. Picking an address through
 * AddressChoseActivity saves the new community and reloads the cart. The activity is registered
 * with EventBus from findViewById until onDestroy, and it closes itself when a PaySussess event
 * with topay set arrives.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.Login.view.LoginActivity;
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.adapter.TShopGoodsCartAdapter;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.CartfeeRequest;
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.UpdateShopNumRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
import com.libcore.widget.ScrollListView;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most BaseActivity hooks are left empty here. The work is done in findViewById, loadData,
 * onClick, onActivityResult and the lifecycle overrides.
 */
public class TShopCartActivity extends BaseActivity implements View.OnClickListener {

    ScrollListView list_shopcart;
    ScrollGridView gv_recommend;
    /**
     * Flat list of every cart good, handed to the cart adapter by reference. Each reply clears and
     * refills this same list rather than replacing it.
     */
    private List<ShopCartBean> mlist = new ArrayList<>();
    TShopGoodsCartAdapter adapter;
    CheckBox cb_chooseall;
    TextView tv_amount;
    TextView tv_address;
    TextView tv_remindtime;
    TextView tv_distribution;
    LinearLayout rl_nodata;
    /**
     * Both busy flags are reset in onStart and onRestart. mIsAddCardNowIng is also reset when a
     * quantity update fails.
     */
    boolean mIsAddCardNowIng = false;
    boolean mIsCountFee = false;
    boolean isfirst = true;
    CommonAdapter<RecommentList> recommendadapter;
    LinearLayout ll_carshop;
    LinearLayout ll_bottom;
    List<RecommentList> recommendList = new ArrayList<>();
    /**
     * Page number sent with the recommendation request. It is decremented in onError when
     * isrefresh is false.
     */
    int page = 1;
    /**
     * Two separate flags: isreflsh (default true) makes each recommendation reply replace the grid
     * instead of appending to it, and isrefresh (default false) decides whether a failed request
     * rolls page back.
     */
    boolean isreflsh = true;
    boolean isrefresh;
    /**
     * Cart ids submitted by the checkout click. A zero-length array shows a prompt instead of
     * buying.
     */
    String[] carId;
    /**
     * Read from the "intenttype" extra. The value "mine" makes the go-shopping button return a
     * result to the caller.
     */
    String intenttype;
    RelativeLayout ll_remindtime;
    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible, so neither in-progress flag survives from
        // an earlier visit.
        super.onStart();
        mIsAddCardNowIng = false;
        mIsCountFee = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mIsAddCardNowIng = false;
        mIsCountFee = false;
    }
    public MyDialogFragment myDialog;

    FragmentManager mFragmentManager;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shopcard;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void finishUI() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void findViewById() {
        intenttype = getIntent().getStringExtra("intenttype");
        // Paired with the unregister in onDestroy. While registered, PaySussess events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.title_name)).setText("购物车");
        list_shopcart = (ScrollListView) findViewById(R.id.list_shopcart);
        gv_recommend = (ScrollGridView) findViewById(R.id.gv_recommend);
        TextView title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText( " 客服");
        title_right_tv.setOnClickListener(this);
        ll_remindtime = (RelativeLayout) findViewById(R.id.ll_remindtime);
        // setCompoundDrawables draws a drawable using its own bounds, so loadDrawable must set
        // them first or the icon would have zero size.
        title_right_tv.setCompoundDrawables(loadDrawable(R.mipmap.ic_kefu), null, null, null);


        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_remindtime = (TextView) findViewById(R.id.tv_remindtime);
        tv_distribution = (TextView) findViewById(R.id.tv_distribution);
        findViewById(R.id.tv_goshop).setOnClickListener(this);
        rl_nodata = (LinearLayout) findViewById(R.id.rl_nodata);
        ll_carshop = (LinearLayout) findViewById(R.id.ll_carshop);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        findViewById(R.id.rl_addbuy).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        ShopCartBean shopCartBean = new ShopCartBean();
        shopCartBean.goods_attr_string = "";
        // The adapter shares mlist, so later in-place refills of mlist change what the list shows.
        adapter = new TShopGoodsCartAdapter(this, mlist);
        list_shopcart.setAdapter(adapter);
        ///推荐商品
        recommendadapter = new CommonAdapter<RecommentList>(TShopCartActivity.this, recommendList, R.layout.item_shopmainrecommend) {
            @Override
            public void convert(ViewHolder holder, final RecommentList recommentList, int position) {
                ImageView img_shop1 = (ImageView) holder.getView(R.id.img_shop1);
                Glide.with(TShopCartActivity.this).load(recommentList.img_url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_shop1);

                holder.setText(R.id.tv_good_des, recommentList.goods_tag);
                holder.setText(R.id.tv_price1, "¥" + recommentList.price);
                holder.setText(R.id.tv_des1, recommentList.name);
                // Badge rules: is_open parsed as 2 shows the not-open image. Otherwise, positive
                // stock hides the badge and zero or negative stock shows the sold-out image. For
                // example, is_open "1" with stock 0 shows the sold-out badge.
                if (StringUtils.ChangeInt(recommentList.is_open) == 2) {
                    holder.setVisible(R.id.img_noshop1, View.VISIBLE);
                    holder.setImageResource(R.id.img_noshop1, R.mipmap.isnoopen);
                } else if (recommentList.stock > 0) {
                    holder.setVisible(R.id.img_noshop1, View.GONE);
                    holder.setImageResource(R.id.img_noshop1, R.mipmap.is_nostock);
                } else {
                    holder.setImageResource(R.id.img_noshop1, R.mipmap.is_nostock);
                    holder.setVisible(R.id.img_noshop1, View.VISIBLE);
                }
                holder.setOnClickListener(R.id.img_favoir1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty token sends the user to login. With a token, stock of 0 or less
                        // shows a sold-out toast. With positive stock, the detail page opens only
                        // when sku_id is above 0; otherwise the click does nothing.
                        if (!TextUtils.isEmpty(UserInfoManager.getInstance().getUserInfo().token)) {
                            if (recommentList.stock > 0) {
                                if (recommentList.sku_id > 0) {
                                    Intent intent = new Intent(TShopCartActivity.this, ShopDetailActivity.class);
                                    intent.putExtra("shopid", recommentList.id);
                                    startActivity(intent);
                                }
                            } else {
                                ToastManager.showMessage(TShopCartActivity.this, "该商品已售罄");
                            }
                        } else {
                            Intent intent = new Intent(TShopCartActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        gv_recommend.setAdapter(recommendadapter);
        cb_chooseall.setOnClickListener(this);
        // The label comes from the community name saved in preferences, which onActivityResult
        // updates.
        tv_address.setText("配送地址:" + PreferencesSecurity.getCommunity());
        findViewById(R.id.ll_balance).setOnClickListener(this);

        // Each quantity change in a cart row arrives with that row's position in mlist and the new
        // count.
        adapter.changaNum(new TShopGoodsCartAdapter.ChangeNum() {
            @Override
            public void onchangeNum(int position, int num) {
                updaeNum(position, num);
            }
        });
        // Only the recommendations are requested here; the cart itself is filled by loadData.
        getrecommend();
    }

    /**
     * Sends the new count for the good at position, identified by its tkey, together with the
     * stored community id. The server answers with the whole cart, which then replaces mlist.
     * position must be a valid index in mlist at the time of the call.
     */
    private void updaeNum(int position, int num) {
        UpdateShopNumRequest request = new UpdateShopNumRequest();
        request.goods_num = num;
        request.sale_community_id = PreferencesSecurity.getCommunityId();
        request.tkey = mlist.get(position).tkey;
        ShopCartApiClient.getupdateNum(request, new ResultSubscriber<BaseResultEntity<ShopCartResult>>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> o) {
                if (o.code == 0) {
                    mlist.clear();
                    // The reply groups goods into items, and each group's goods are appended in
                    // order. For example, groups holding 2 and 3 goods give a five-element mlist,
                    // where positions 0 and 1 belong to the first group.
                    for (int i = 0; i < o.data.item.size(); i++) {
                        mlist.addAll(o.data.item.get(i).goods);
                    }
                    // updataView must run after the refill because it reads mlist.size() to choose
                    // the layout.
                    updataView(o);
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-zero code shows the empty view but leaves mlist and the adapter as
                    // they were.
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                Log.e("error", message);
                mIsAddCardNowIng = false;
            }
        }));
    }


    @Override
    public void loadData() {
        // Fetches the full cart for the stored community id and handles the reply the same way as
        // updaeNum, except that errors only log.
        ShopCartApiClient.getshopcart(PreferencesSecurity.getCommunityId(), new ResultSubscriber<BaseResultEntity<ShopCartResult>>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> o) {
                if (o.code == 0) {
                    mlist.clear();
                    for (int i = 0; i < o.data.item.size(); i++) {
                        mlist.addAll(o.data.item.get(i).goods);
                    }
                    updataView(o);
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                } else {
                    rl_nodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                Log.e("error", message);
            }
        }));
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_goshop:
                // When the cart was opened with intenttype "mine", it returns RESULT_OK with a
                // "toshop" extra before finishing, so the caller can react. Otherwise it just
                // finishes.
                if(intenttype!=null && intenttype.equals("mine")){
                    intent = new Intent();
                    intent.putExtra("toshop", "toshop");
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.title_right_tv:
                intent = null;
                // Opens the Unicorn customer-service window. The UI customization is placed in the
                // application's options first, with the user's head image as the right-side
                // avatar.
                ConsultSource source = new ConsultSource("", "hjhj", "custom information string");
                UICustomization customization = new UICustomization();
                customization.titleCenter = true;
                customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
                BaseApplication.getInstance().options.uiCustomization = customization;
                try {
                    // The user id is the mobile number. The data field is a JSON array of
                    // key/value objects for real_name, mobile_phone and avatar.
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    String authToken = "auth-token-from-user-server";
                    userInfo.authToken = authToken;
                    JSONArray sourcejson = new JSONArray();
                    JSONObject object = new JSONObject();
                    object.put("key", "real_name");
                    object.put("value", UserInfoManager.getInstance().getUserInfo().name);
                    sourcejson.put(object);
                    object = new JSONObject();
                    object.put("key", "mobile_phone");
                    object.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
                    sourcejson.put(object);
                    object = new JSONObject();
                    object.put("key", "avatar");
                    object.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
                    sourcejson.put(object);
                    userInfo.data = sourcejson.toString();
                    Log.e("userdata", sourcejson.toString());
                    Unicorn.setUserInfo(userInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Unicorn.openServiceActivity(TShopCartActivity.this, "客服" /* 聊天窗口的标题*/, source);
                break;
            case R.id.rl_addbuy:
                startActivity(new Intent(TShopCartActivity.this, AddBuyActivity.class));
                break;
            case R.id.ll_balance:
                //购买
                if (carId.length == 0) {
                    ToastManager.showMessage(TShopCartActivity.this, " 请选择商品");
                } else {
                    buy(carId);
                }
                break;
            case R.id.ll_address:
                // Request code 1 is the case onActivityResult handles as an address pick.
                startActivityForResult((new Intent(TShopCartActivity.this, AddressChoseActivity.class)), 1);
                break;
            case R.id.cb_chooseall:
                // Only redraws the cart list; nothing in this case changes which items are
                // selected.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Submits the chosen cart ids. A reply code of 0 opens CommitOrderActivity with type "cart";
     * any other code does nothing, and a network error is only logged.
     */
    private void buy(String[] carid) {
        CartfeeRequest request = new CartfeeRequest();
        request.cart_id = carid;

        ShopCartApiClient.cartBuy(request, new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> o) {
                if (o.code == 0) {
                    Intent intent = new Intent(TShopCartActivity.this, CommitOrderActivity.class);
                    intent.putExtra("type", "cart");
                    startActivity(intent);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                Log.e("error", message);
            }
        }));
    }


    /**
     * Builds a confirm-delete dialog from bundle arguments. The dialog is created on first use and
     * reused after that, and the fragment manager is cached the same way. Both dialog actions only
     * dismiss it.
     */
    private void showdelDialog(final int position) {

        if (myDialog == null) {
            myDialog = MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle b = new Bundle();
        b.putString("title", "温馨提示");
        b.putString("des", "确定删除该商品？");
        b.putString("cancel", "取消");
        b.putString("sure", "确定");
        myDialog.setArguments(b);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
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
        // Dismissing while the activity is finishing is skipped.
        if (myDialog != null && !isFinishing()) {
            myDialog.dismiss();
        }
    }

    private Drawable loadDrawable(int res) {
        Drawable nav_up = getResources().getDrawable(res);
        // Shrinks each dimension by 10 pixels. A drawable whose minimum size is 48×48 gets bounds
        // (0, 0, 38, 38).
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth() - 10, nav_up.getMinimumHeight() - 10);
        return nav_up;
    }

    /**
     * EventBus delivers this handler on the main thread based on its method name. The screen
     * closes only when topay is true.
     */
    public void onEventMainThread(PaySussess sussess) {
        if (sussess.topay) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getrecommend() {
        // Requests page `page` with the fixed arguments 30 and 1. A null reply is ignored.
        // Otherwise the data is appended, after clearing first when isreflsh is set.
        HomeApiClient.getshoprecommend(page, 30, 1, new ResultSubscriber<BaseResultEntity<ArrayList<RecommentList>>>(new SubscriberListener<BaseResultEntity<ArrayList<RecommentList>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<RecommentList>> recommendshopEntity) {
                if (recommendshopEntity != null) {
                    if (isreflsh)
                        recommendList.clear();
                    recommendList.addAll(recommendshopEntity.data);
                    recommendadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(final int code, final String message) {
                // With isrefresh false, a failed load steps page back by one. For example, a
                // failure at page 1 leaves page at 0.
                if (!isrefresh)
                    page--;
            }
        }));

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Any successful result posts this event before the request code is checked.
            EventBus.getDefault().post(new ChangePwdEven("share", false));
            switch (requestCode) {
                case 1:
                    // data must be non-null and carry a CommunityAddressBean under "data".
                    CommunityAddressBean address = (CommunityAddressBean) data
                            .getSerializableExtra("data");
                    tv_address.setText(" 配送地址:" + address.name);
                    PreferencesSecurity.setCommunity(address.name);
                    // The id is saved as a string. loadData then refetches the cart for the new
                    // community.
                    PreferencesSecurity.setCommunityId(address.id + "");
                    loadData();
                    break;
            }
        }
    }

    /**
     * Shows the list and bottom bar when mlist has goods, or the empty view otherwise. The total
     * and fee come from the reply's order_price and shipping_fee, formatted by StringUtils.save2,
     * and are set even when the cart is empty.
     */
    public void updataView(BaseResultEntity<ShopCartResult> shopCartBean) {
        if (mlist.size() > 0) {
            rl_nodata.setVisibility(View.GONE);
            ll_carshop.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_nodata.setVisibility(View.VISIBLE);
            ll_carshop.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
        tv_amount.setText("¥" + StringUtils.save2(shopCartBean.data.order_price));
        tv_distribution.setText("配送费：¥" + StringUtils.save2(shopCartBean.data.shipping_fee));
    }
}
