/*
 * Runs the shopping-cart screen. It fetches the cart for the stored community, animates a progress
 * bar while the request is in flight, and then renders the goods list, totals, a recommendation
 * grid and a banner. Check-box and stepper edits change mlist first; a TimerDelaySignle callback
 * then sends the whole cart as one snapshot. A typed quantity is held in fields and sent when a
 * layout change shows the keyboard closing. Successful replies replace mlist and redraw the list,
 * and every newly built ShopCartAdapter needs Changeadapter to attach its callbacks. Checkout runs
 * cartBuy and then opens CommitOrderActivity, sometimes after an add-buy dialog.
 */
package com.frame.project.modules.shopcart.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.ApiConstant;
import com.frame.project.constants.ApiConstantCallback;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.Login.m.CommunityAddressBean;
import com.frame.project.modules.Login.view.AddressChoseActivity;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.classify.view.PaySussess;
import com.frame.project.modules.classify.view.ShopDetailActivity;
import com.frame.project.modules.home.adapter.NetworkImageHolderView;
import com.frame.project.modules.home.adapter.RecommendAdapter;
import com.frame.project.modules.home.api.apiclick.HomeApiClient;
import com.frame.project.modules.home.m.NewsImageListBean;
import com.frame.project.modules.home.m.RecommentList;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.m.commitShopcartRequest;
import com.frame.project.modules.home.util.IsOpenDialog;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.home.util.TypeToNodataSC;
import com.frame.project.modules.home.v.CusConvenientBanner;
import com.frame.project.modules.setting.model.ChangePwdEven;
import com.frame.project.modules.shopcart.adapter.ShopCartAdapter;
import com.frame.project.modules.shopcart.api.apiclent.ShopCartApiClient;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.AddBuyListRequest;
import com.frame.project.modules.shopcart.model.CartfeeRequest;
import com.frame.project.modules.shopcart.model.ChangeShopRequest;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.frame.project.modules.shopcart.model.ShopCartBean;
import com.frame.project.modules.shopcart.model.ShopCartChangeDataListBean;
import com.frame.project.modules.shopcart.model.ShopCartListRequest;
import com.frame.project.modules.shopcart.model.ShopCartResult;
import com.frame.project.modules.shopcart.model.UpdateShopNumRequest;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.preferences.PreferencesSecurity;
import com.frame.project.utils.AppUtil;
import com.frame.project.utils.ViewUtil;
import com.frame.project.widget.ScrollWebView;
import com.frame.project.widget.TimerDelaySignle;
import com.frame.project.widget.dialog.AddBuyDialogFragment;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.util.ScreenUtils;
import com.libcore.util.StringUtils;
import com.libcore.widget.ScrollGridView;
import com.libcore.widget.ToastManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the views wired in findViewById, with onClick dispatching
 * on the view id. It is also the layout-change listener that onResume attaches to fragment_home,
 * so onLayoutChange can tell when the soft keyboard opens or closes.
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
    CheckBox cb_chooseall;
    LinearLayout rl_nodata;
    ScrollWebView scweb_view;
    ListView list_shopcart;
    /**
     * Cart groups from the latest successful response; each group holds goods, gifts and offers.
     * Check and quantity edits are written here before they are sent, and doChangeData reads every
     * goods line from this list, so it must match what the user sees.
     */
    private List<ShopCarItemBean> mlist = new ArrayList<>();
    /**
     * Groups whose offer is usable, has set_type 3 and lists gifts. It is rebuilt on every
     * checkout tap and handed to the add-buy dialog.
     */
    private List<ShopCarItemBean> diolagList = new ArrayList<ShopCarItemBean>();
    ShopCartAdapter adapter;
    boolean mIsAddCardNowIng = false;
    boolean mIsCountFee = false;
    TextView tv_gotobuy;
    LinearLayout ll_carshop;
    LinearLayout ll_data;
    CusConvenientBanner convenientBanner;
    LinearLayout ll_bottom;
    boolean isfirst = true;
    private View fragment_home;
    ScrollGridView gv_recommend;
    RecommendAdapter recommendadapter;
    RelativeLayout rl_shoprecommed;
    List<RecommentList> recommendList = new ArrayList<>();
    /**
     * Recommendation page number, starting at 1. Load-more increments it; onResume and pull-down
     * reset it.
     */
    int page = 1;
    boolean isreflsh = true;
    /**
     * Set whenever a check or quantity edit schedules doChangeData, and cleared when
     * loadchangeData sends. A change response that arrives after it has been set again is dropped,
     * so an older server state cannot overwrite a newer local edit.
     */
    boolean isclickchange;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0; //软件盘弹起后所占高度阀值
   public MyDialogFragment myDialog;
    FragmentManager mFragmentManager;
    ScrollView sl_shocart;
    TextView tv_amount;
    TextView tv_distribution;
    TextView tv_address;
    TextView tv_remindtime;
    LinearLayout ll_remindtime;
    List<NewsImageListBean> bannerList = new ArrayList<>();
    /**
     * True once the last recommendation page came back null or with fewer than 30 items; after
     * that, pull-up only ends the refresh.
     */
    boolean isend;
    /**
     * Starts false, becomes true on pull-down and false on load-more. When the cart is empty or a
     * load fails, false allows the web placeholder from TypeToNodataSC and true forces the plain
     * rl_nodata layout.
     */
    boolean isrefresh;
    String[] carId;
    public List<ShopCartListRequest> listRequest = new ArrayList<>();
    /**
     * Latest getshopcart payload and code, kept so the progress runnable can render them when the
     * bar reaches 100. code starts at -1, so a render before any response takes the non-zero
     * branch of showView.
     */
    ShopCartResult mShopCartResult = new ShopCartResult() ;
    /**
     * Handshake between the progress runnable and the cart request. isloadend marks the response
     * as arrived, isloading and isshowView mark the bar as paused at 90 waiting for it, and
     * progress holds the current bar value.
     */
    boolean isloading;
    boolean isshowView;
    int progress;
    boolean isloadend;
    PtrClassicFrameLayout mPtrFrame;
    ProgressBar progressBar;
    int code=-1;

    @Override
    protected void onStart() {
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

    /**
     * Reloads the cart and the first recommendation page each time the screen comes back to the
     * foreground, so the cart reflects changes made on the detail, order and add-buy screens it
     * opens.
     */
    @Override
    protected void onResume() {
        fragment_home.addOnLayoutChangeListener(this);
        isreflsh = true;
        page = 1;
        loaddata();
        super.onResume();
    }
    /**
     * Starts a full cart load: it resets the handshake flags, runs the bar from 0 and requests the
     * cart for the stored community id. If the response arrives before the bar reaches 90, the
     * runnable keeps going and calls showView at 100. If the bar reaches 90 first, it pauses;
     * onNext then restarts it from 90 and also calls showView itself.
     */
    private void loaddata() {
        isloadend=false;
        isloading=false;
        isshowView=false;
        setProgressNum(0, 90);
        ShopCartApiClient.getshopcart(PreferencesSecurity.getCommunityId(), new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            // Paused case: setProgressNum restarts the bar for five more ticks, 92 to 100, and
            // posts its first tick 100 ms later, after mShopCartResult and code below have been
            // stored. isshowView is then true, so the view is also rendered immediately. In the
            // unpaused case only the stored values change here.
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {
                isloadend=true;
                if(isloading){
                    isshowView=true;
                    setProgressNum(90, 100);
                }
              mShopCartResult=entity.data;
              code=entity.code;
                if(isshowView){
                    showView(code, mShopCartResult);
                }
            }

            // Marks the load finished and hides the bar. A runnable that is still ticking, or one
            // restarted from 90 here, still reaches 100 and calls showView with the code and
            // result stored earlier; on a first load those are -1 and the empty initial
            // ShopCartResult.
            @Override
            public void onError(int code, String msg) {
                if(isloading){
                    setProgressNum(90, 100);
                }
                isloadend=true;
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                isloadend=true;
                Log.e("error",msg);
            }
        }));

    }
    /**
     * Renders a cart response and also starts the recommendation and banner requests. For code 0
     * it replaces mlist, builds a fresh adapter, attaches its callbacks through Changeadapter and
     * syncs the select-all box. Any other code shows the empty-cart views.
     */
    private void showView(int code, ShopCartResult entity){
        getrecommend();
        loadBannerData();
        ll_remindtime.setVisibility(View.VISIBLE);
        ll_data.setVisibility(View.VISIBLE);
        if(code==0){
            mlist.clear();
            mlist.addAll(entity.item);
            updataView(entity);
            // The listeners belong to each adapter instance, so Changeadapter below has to follow
            // every construction.
            adapter = new ShopCartAdapter(this, mlist);
            list_shopcart.setAdapter(adapter);
            adapter.setItems(mlist);
            adapter.notifyDataSetChanged();
            Changeadapter();
            // Select-all shows whether every goods line has check 1. Example: 3 lines with 2
            // checked gives num 2 and allnum 3, so the box is cleared; an empty cart gives 0 and
            // 0, so the box is checked.
            int num = 0;
            int allnum = 0;
            for (int i = 0; i < mlist.size(); i++) {
                {
                    for (int j = 0; j < mlist.get(i).goods.size(); j++) {
                        if (mlist.get(i).goods.get(j).check == 1) {
                            num += 1;
                        }
                        allnum += 1;
                    }
                }
            }
            if(num==allnum){
                cb_chooseall.setChecked(true);
            }else {
                cb_chooseall.setChecked(false);
            }
            // Re-enables the recommendation quick-add, which blocks further direct adds until the
            // cart is redrawn here.
            isaddShop = false;
            gv_recommend.setFocusable(false);
            // Closes any soft keyboard left open by a quantity field in the rebuilt list.
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(fragment_home.getWindowToken(), 0);
        }else {
            // After a pull-down the plain rl_nodata layout is shown. Otherwise the web placeholder
            // loads only when TypeToNodata allows type 28, and the views stay unchanged when it
            // does not. The Log line evaluates type 25 only to log it.
            if (!isrefresh) {
                Log.e("显示", TypeToNodata.getNodataIntance().isShowWeb(25,null)+"");
                if( TypeToNodata.getNodataIntance().isShowWeb(28,null)){
                    rl_nodata.setVisibility(View.GONE);
                    TypeToNodataSC.getNodataIntance().ToNodata(this,scweb_view,28,null,true);
                }

            } else {
                rl_nodata.setVisibility(View.VISIBLE);
                scweb_view.setVisibility(View.GONE);
            }
            ll_remindtime.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the bar animation from start: the first tick comes after 100 ms, then each tick adds
     * 2 and queues the next 8 ms later. The stop checks compare for exactly 90 and 100, which a
     * step of 2 reaches from an even start such as 0 or 90. From 0 the bar reaches 90 after 45
     * ticks, about 460 ms.
     */
    private void setProgressNum(int start, int end) {
        progress = start;
        // Every call shares one Handler and cancels the previous runnable before storing the new
        // one in the shared field, so removeCallbacks below targets the latest runnable.
        Handler handler = progressHandler;
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                // The next tick is queued before the checks, so each stop below removes it again
                // through the runnable field.
                progress += 2;
                progressBar.setProgress(progress);
                handler.postDelayed(this, 8);
                // At 90 with no response yet, the bar pauses and sets isloading so onNext knows to
                // restart it. If the response has already arrived, ticking continues to 100.
                if (progress == 90) {
                    if (!isloadend) {
                        isloading = true;
                        isshowView=true;
                        handler.removeCallbacks(runnable);
                    }
                }
                // At 100 the stored response is rendered and the bar hidden; this is where
                // showView runs when the response came before the bar reached 90.
                if (progress == 100) {
                    showView(code,mShopCartResult);
                    handler.removeCallbacks(runnable);
                    progressBar.setVisibility(View.GONE);
                }
            }

        };
        handler.postDelayed(runnable, 100);
    }
    /**
     * Set when a recommendation is added through commitshocart and cleared only in showView's code
     * 0 branch; direct adds are ignored while it is set.
     */
    boolean  isaddShop;
    /**
     * The current progress runnable, shared by setProgressNum and onDestroy so either one can
     * cancel the pending tick.
     */
    Runnable runnable=null;
    private final Handler progressHandler = new Handler();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // By the time onClick runs, the CheckBox has already toggled, so isChecked gives the
            // new state. Select-all is refused, and the box forced back off, when is_open is 2 or
            // any goods line has stock 0 or less.
            case R.id.cb_chooseall:
                boolean isOutStock=false;
                for(int i=0;i<mlist.size();i++){
                    for(int j=0;j<mlist.get(i).goods.size();j++){
                        if(mlist.get(i).goods.get(j).stock<=0){
                            isOutStock=true;
                        }
                    }
                }
                if(is_open!=2&&!isOutStock) {
                    adapter.setChooseAll(true, cb_chooseall.isChecked());
                    ViewUtil.setListViewHeightBasedOnChildren(list_shopcart);
                        // Group and position 0, 0 are passed, but changeChooseAll marks every
                        // line; the server update follows through the debounced doChangeData.
                        changeChooseAll(0, 0, cb_chooseall.isChecked(), true);
                }else{
                    cb_chooseall.setChecked(false);
                }

                break;
            // Request code 1 is handled in onActivityResult, which stores the chosen community and
            // reloads.
            case R.id.ll_address:
                startActivityForResult(new Intent(this, AddressChoseActivity.class), 1);
                break;
            case R.id.ll_balance:
                // Checkout rules: nothing checked shows a toast. If no group already has chosen
                // gifts and some groups qualify for extras, the add-buy dialog opens first;
                // otherwise buy runs directly. Example: two groups, one with a usable set_type 3
                // offer listing gifts and neither with chosen gifts, opens the dialog.
                diolagList.clear();
                boolean isbuy=false;
            for(int i=0;i<mlist.size();i++){
                if(mlist.get(i).gifts.size()>0){
                    isbuy=true;
                }
                if(mlist.get(i).offers.is_ok&& StringUtils.ChangeInt(mlist.get(i).offers.set_type)==3&&mlist.get(i).offers.gifts.size()>0){
                    diolagList.add(mlist.get(i));
                }
            }
            int is_choose=0;
            for(int i=0;i<mlist.size();i++){
                for(int j=0;j<mlist.get(i).goods.size();j++){
                    if( mlist.get(i).goods.get(j).check==1){
                        is_choose++;
                    }
                }
            }
            if(is_choose==0) {
                ToastManager.showMessage(this, "请先选择商品");
            }else{
                if(!isbuy) {
                    if(diolagList.size()>0){
                        showAddbuyDialog();
                    }else {
                        buy();
                    }
                }else {
                    buy();
                }
            }
                break;
            case R.id.rl_addbuy:
                startActivity(new Intent(this, AddBuyActivity.class));
                break;
            // Opens FightGroupsActivity on a fixed cart web page.
            case R.id.title_namejd:
                Log.e("dianji","点击");
                Intent intent1 = new Intent(this,FightGroupsActivity.class);
                intent1.putExtra("url", "https://p.m.jd.com/cart/cart.action");
                startActivity(intent1);
                break;
            // Opens the Unicorn customer-service screen. The UI customization is stored on the
            // application's options, and the user is identified by mobile number, with name, phone
            // and avatar sent as a JSON array of key/value objects. A JSONException only skips
            // setUserInfo; the service screen still opens.
            case R.id.title_right_iv:
                ConsultSource source = new ConsultSource("", "hjhj", "custom information string");
                UICustomization customization = new UICustomization();
                customization.titleCenter = true;//标题是否居中显示
                customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;//设置消息界面聊天头像 URI 或资源名称
                BaseApplication.getInstance().options.uiCustomization = customization;

                try {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    userInfo.authToken = "auth-token-from-user-server";
                    JSONArray array = new JSONArray();

                    JSONObject obj = new JSONObject();
                    obj.put("key", "real_name");
                    obj.put("value", UserInfoManager.getInstance().getUserInfo().name);//真实名字
                    array.put(obj);
                    obj = new JSONObject();
                    obj.put("key", "mobile_phone");
                    obj.put("value", UserInfoManager.getInstance().getUserInfo().mobile);//手机号
                    array.put(obj);
                    obj = new JSONObject();
                    obj.put("key", "avatar");
                    obj.put("value",UserInfoManager.getInstance().getUserInfo().headimg);//头像
                    array.put(obj);
                    userInfo.data = array.toString();
                    Log.e("userdata",array.toString());
                    Unicorn.setUserInfo(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Unicorn.openServiceActivity(this, "客服", source);
                break;
            // When launched with intenttype "mine", returns RESULT_OK with a toshop extra to the
            // caller before this screen finishes.
            case R.id.tv_goshop:
                if(intenttype!=null&&intenttype.equals("mine")){
                    Intent in=new Intent();
                    in.putExtra("toshop","toshop");
                    setResult(RESULT_OK,in);
                }
                this.finish();
                break;
            // Both the top-up button and the remind line open OfferGoodsActivity only while
            // istobuy is set, and updataView sets istobuy only for a positive shipping_fee.
            case R.id.tv_gotobuy:
               if(istobuy){
                   Intent in=new Intent(this,OfferGoodsActivity.class);
                   in.putExtra("id","0");
                   in.putExtra("title","凑单");
                   startActivity(in);
               }
                break;
            case R.id.tv_remindtime:
                if(istobuy){
                    Intent in=new Intent(this,OfferGoodsActivity.class);
                    in.putExtra("id","0");
                    in.putExtra("title","凑单");
                    startActivity(in);
                }
                break;
        }
    }

    /**
     * Asks the server to prepare checkout with an empty CartfeeRequest. CommitOrderActivity opens
     * with type cart only for code 0; other codes and errors leave the user on the cart with no
     * message.
     */
    private void buy() {
        ShopCartApiClient.cartBuy(new CartfeeRequest(), new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
                if(entity.code==0) {
                    Intent intent = new Intent(ShopCartActivity.this, CommitOrderActivity.class);
                    intent.putExtra("type", "cart");
                    startActivity(intent);
                }

            }

            @Override
            public void onError(int code, String msg) {
                Log.e("error",msg);
            }
        }));
    }

    /**
     * Resolves the views, wires click listeners to this activity, and sets up the banner size,
     * recommendation grid and pull-to-refresh. It registers with EventBus, which onDestroy undoes.
     * The data area and remind line start hidden until a response is rendered.
     */
    @Override
    protected void findViewById() {
        intenttype=getIntent().getStringExtra("intenttype");
        EventBus.getDefault().register(this);
        TextView title_name = (TextView) findViewById(R.id.title_name);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        title_name.setText("购物车");
        list_shopcart = (ListView) findViewById(R.id.list_shopcart);
        gv_recommend = (ScrollGridView) findViewById(R.id.gv_recommend);
        rl_shoprecommed= (RelativeLayout) findViewById(R.id.rl_shoprecommed);
        ImageView title_right_iv1 = (ImageView) findViewById(R.id.title_right_iv);
        progressBar=(ProgressBar) findViewById(R.id.progressBar);
        title_right_iv1.setVisibility(View.VISIBLE);
        title_right_iv1.setImageResource(R.mipmap.ic_shopkefu);
        title_right_iv1.setOnClickListener(this);
        ll_remindtime=(LinearLayout) findViewById(R.id.ll_remindtime);
        ll_data=(LinearLayout) findViewById(R.id.ll_data);
        cb_chooseall = (CheckBox) findViewById(R.id.cb_chooseall);
        sl_shocart=(ScrollView) findViewById(R.id.sl_shocart);
        tv_amount=(TextView) findViewById(R.id.tv_amount);
        tv_address=(TextView) findViewById(R.id.tv_address);
        tv_remindtime=(TextView) findViewById(R.id.tv_remindtime);
        tv_gotobuy=(TextView) findViewById(R.id.tv_gotobuy);
        tv_remindtime.setOnClickListener(this);
        tv_gotobuy.setOnClickListener(this);
        tv_distribution=(TextView) findViewById(R.id.tv_distribution);
        findViewById(R.id.tv_goshop).setOnClickListener(this);

        fragment_home = (View) findViewById(R.id.fragment_home);
        rl_nodata = (LinearLayout) findViewById(R.id.rl_nodata);
        scweb_view=(ScrollWebView) findViewById(R.id.scweb_view);
        banner_line=(View) findViewById(R.id.banner_line);
        ll_carshop = (LinearLayout) findViewById(R.id.ll_carshop);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        findViewById(R.id.rl_addbuy).setOnClickListener(this);
        convenientBanner=(CusConvenientBanner) findViewById(R.id.convenientBanner);
        int width = ScreenUtils.getScreenWidth(this);
        // Banner height is 0.48 of the screen width, truncated: a 1080 px wide screen gives 518
        // px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) ((double) width * 0.48));
        layoutParams.setMargins(0, 0, 0, 0);
        convenientBanner.setLayoutParams(layoutParams);

        findViewById(R.id.ll_address).setOnClickListener(this);
        
        ShopCartBean item = new ShopCartBean();
        item.goods_attr_string = "";
        screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // In onLayoutChange, a bottom change larger than a third of the screen height counts as
        // the keyboard opening or closing; a 1920 px screen gives a threshold of 640 px.
        keyHeight = screenHeight / 3;
        recommendadapter=new RecommendAdapter(this);
        gv_recommend.setAdapter(recommendadapter);
        gv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // With is_jd equal to 1, a recommendation opens its url in FightGroupsActivity.
                // Otherwise is_open 2 shows IsOpenDialog, and anything else opens the product
                // detail by id.
                if(StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1) {
                    Intent intent = new Intent(ShopCartActivity.this, FightGroupsActivity.class);
                    intent.putExtra("url", recommendList.get(postion).url);
                    startActivity(intent);

                }else {
                    if(StringUtils.ChangeInt(recommendList.get(postion).is_open)==2){
                        IsOpenDialog.showMyDialog(ShopCartActivity.this);
                    }else {
                        Intent intentshop=new Intent(ShopCartActivity.this, ShopDetailActivity.class);
                        intentshop.putExtra("shopid",recommendList.get(postion).id);
                        startActivity(intentshop);
                    }

                }
            }
        });
        recommendadapter.addCart(new RecommendAdapter.AddCart() {
            @Override
            public void onclick(int pos) {
                // Quick add: is_open 2 shows IsOpenDialog, stock 0 or less shows a sold-out toast,
                // and a sku_id above 0 opens the detail page. Anything else adds one unit
                // directly, and isaddShop then blocks more direct adds until showView redraws the
                // cart.
                if(StringUtils.ChangeInt(recommendList.get(pos).is_open)==2){
                    IsOpenDialog.showMyDialog(ShopCartActivity.this);
                }else {
                    if(recommendList.get(pos).stock>0){
                        if(recommendList.get(pos).sku_id>0){
                            Intent intentshop=new Intent(ShopCartActivity.this, ShopDetailActivity.class);
                            intentshop.putExtra("shopid",recommendList.get(pos).id);
                            startActivity(intentshop);
                        }else{
                            if(!isaddShop){
                                isaddShop=true;
                                commitshocart(recommendList.get(pos).id+"",recommendList.get(pos).sku_id+"");
                            }
                        }
                    }else {
                        ToastManager.showMessage(ShopCartActivity.this,"该商品已售罄");
                    }
                }
            }

        });
        initRefreshView();
        cb_chooseall.setOnClickListener(this);
        tv_address.setText("配送地址:"+PreferencesSecurity.getCommunity());
        findViewById(R.id.ll_balance).setOnClickListener(this);
        LinearLayout ll_cuobianshop=(LinearLayout) findViewById(R.id.ll_cuobianshop);
        findViewById(R.id.title_namejd).setOnClickListener(this);
        // is_jd 1 swaps the plain title for the ll_cuobianshop header.
        if(StringUtils.ChangeInt(UserInfoManager.getInstance().getLastversionInfo().is_jd)==1){
            ll_cuobianshop.setVisibility(View.VISIBLE);
            title_name.setVisibility(View.GONE);
        }else{
            ll_cuobianshop.setVisibility(View.GONE);
            title_name.setVisibility(View.VISIBLE);
        }
        ll_remindtime.setVisibility(View.GONE);
        ll_data.setVisibility(View.GONE);
    }
    View banner_line;
    /**
     * Registers all six callbacks on the current adapter. Listeners are set per adapter instance,
     * so this must run after every new ShopCartAdapter and is repeated after in-place updates as
     * well.
     */
    public void Changeadapter() {
        adapter.changaNum(new ShopCartAdapter.ChangeNum() {
                              // Stepper change: flags a pending edit, restarts the shared timer
                              // whose callback sends the whole cart through doChangeData, and
                              // stores the new count in mlist, where doChangeData reads it when
                              // the timer calls back.
                              @Override
                              public void OnrefreshChoose(int pos, int pos1, int goods_num, boolean cb_all) {
                                  isclickchange=true;
                                  TimerDelaySignle.getInstance().stopTimer();
                                  TimerDelaySignle.getInstance().startTimer(new TimerDelaySignle.TimerStart() {
                                      @Override
                                      public void timeDo() {
                                         doChangeData();
                                      }
                                  });
                                  mlist.get(pos).goods.get(pos1).goods_num=goods_num;
                              }
                          }
        );
        adapter.ETchangaNum(new ShopCartAdapter.ETChangeNum() {
                            // A typed quantity is only remembered here. onLayoutChange sends it
                            // with ETupdaeNum when fragment_home grows back by more than
                            // keyHeight.
                            @Override
                            public void OnETrefreshChoose(int position,int pos,long  goods_num,boolean isRefsher) {
                              ShopCartActivity.this.position=position;
                              ShopCartActivity.this.pos=pos;
                              ShopCartActivity.this.num=goods_num;
                              ShopCartActivity.this.isRefsher=isRefsher;
                              isETchangnum=true;
                            }
                        }
        );
        adapter.delshop(new ShopCartAdapter.DelShop() {
                            @Override
                            public void delshop(int group, int child) {
                          showdelDialog(group,child);
                            }
                        }
        );
        adapter.toaddbuy(new ShopCartAdapter.ToAddBuy() {
            @Override
            public void toAddbuy(int group) {
                // Only groups whose offer has a non-empty button name open AddBuyActivity. Its
                // result arrives under request code 1003 and carries a full ShopCartResult.
                if(!TextUtils.isEmpty(mlist.get(group).offers.button_name)){
                    Intent intent=new Intent(ShopCartActivity.this, AddBuyActivity.class);
                    intent.putExtra("gifedata",mlist.get(group).offers);
                    startActivityForResult(intent,1003);
                }
            }
        }
        );
        adapter.changeChoose(new ShopCartAdapter.ChangeChoose() {
                                 @Override
                                 public void changechoose(int  group, int  child, boolean b) {
                                     changeChoose(group,child,b,false);


                                 }
                             }
        );
        adapter.delGifts(new ShopCartAdapter.DelGifts() {
            @Override
            public void OnDelGifts(final int group, int child) {
                showdelAddbuyDialog(group,child);
            }
        });

    }

    /**
     * Sends every goods line (tkey, goods_num, check), not only the changed one, so all edits made
     * before the timer fires go out in one request. Example: two groups holding 2 and 1 lines give
     * a list of 3 entries.
     */
    private void doChangeData(){
        List<ShopCartListRequest> requests=new ArrayList<>();
        for(int i=0;i<mlist.size();i++){
            for(int j=0;j<mlist.get(i).goods.size();j++){
                ShopCartListRequest request=new ShopCartListRequest();
                request.key=mlist.get(i).goods.get(j).tkey;
                request.num=mlist.get(i).goods.get(j).goods_num;
                request.check= mlist.get(i).goods.get(j).check;
                requests.add(request);
            }
        }
        ShopCartChangeDataListBean shopCartChangeDataListBean = new ShopCartChangeDataListBean();
        shopCartChangeDataListBean.data=requests;
        loadchangeData(shopCartChangeDataListBean);


    }
    /**
     * Pull-down reloads the cart and banner from page 1; pull-up requests the next recommendation
     * page unless isend is set. refreshComplete is called from getrecommend's callbacks, or
     * directly when isend is set.
     */
    private void initRefreshView() {
        mPtrFrame.setPtrHandler(new PtrHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler2.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.getMeasuredHeight();
                isrefresh = true;
                page=1;
                loaddata();
                loadBannerData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return PtrDefaultHandler2.checkContentCanBePulledUp(frame, content, footer);
            }
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                    if (!isend) {
                        isrefresh = false;
                        page += 1;
                        getrecommend();
                    } else {
                        mPtrFrame.refreshComplete();
                    }
            }
        });
        mPtrFrame.setResistance(1.7f); //阻力
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);//当距离达到头部的多少时触发
        mPtrFrame.setDurationToClose(200);//回弹动画时间
        mPtrFrame.setDurationToCloseHeader(1000);//头部回弹时间
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(false);
    }
    /**
     * Applies one line's check change locally, recomputes select-all the same way showView does,
     * and schedules doChangeData. The ChangeShopRequest fields are filled here, but the server
     * receives the full list that doChangeData builds when the timer calls it.
     */
    private void changeChoose(final int group,final int pos,final boolean b,final  boolean is_all){
        ChangeShopRequest request=new ChangeShopRequest();
        if(is_all){
            request.is_all=1;
        }
        if(b){
            mlist.get(group).goods.get(pos).check=1;
        }else {
            mlist.get(group).goods.get(pos).check=0;
        }
        // Example: after unchecking one of 4 lines, num is 3 and allnum is 4, so select-all
        // clears.
        int num = 0;
        int allnum = 0;
        for (int i = 0; i < mlist.size(); i++) {
            {
                for (int j = 0; j < mlist.get(i).goods.size(); j++) {
                    if (mlist.get(i).goods.get(j).check == 1) {
                        num += 1;
                    }
                    allnum += 1;
                }
            }
        }
        if(num==allnum){
            cb_chooseall.setChecked(true);
        }else {
            cb_chooseall.setChecked(false);
        }
       if(cb_chooseall.isChecked()){
           request.is_all=1;
       }else {
           request.is_all=0;
       }
        if(b){
            request.check=1;
        }else {
            request.check=0;
        }
        request.key=mlist.get(group).goods.get(pos).tkey;
        mlist.get(group).goods.get(pos).check= request.check;
        TimerDelaySignle.getInstance().stopTimer();
        isclickchange=true;
        TimerDelaySignle.getInstance().startTimer(new TimerDelaySignle.TimerStart() {
            @Override
            public void timeDo() {
                doChangeData();
            }
        });

    }
    /**
     * Clearing isclickchange before the request lets onNext detect an edit made while the request
     * was in flight; that newer edit has its own timer pending, so this response is dropped.
     */
    private void loadchangeData(ShopCartChangeDataListBean request) {
        isclickchange =false;
        ShopCartApiClient.changechooseshop( request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {

                if(isclickchange){
                    return;
                }
                // On code 0 the list is replaced and a new adapter built, so Changeadapter runs
                // again. On other codes the web placeholder needs both isShowWeb(28) and no
                // pull-down; with isShowWeb(28) after a pull-down, the no-data views stay as they
                // were.
                if(entity.code == 0) {
                    progressBar.setProgress(100);
                    progressBar.setVisibility(View.GONE);
                    mlist.clear();
                    mlist.addAll(entity.data.item);
                     updataView(entity.data);
                    adapter=new ShopCartAdapter(ShopCartActivity.this,mlist);
                    list_shopcart.setAdapter(adapter);
                    adapter.setItems(mlist);
                    adapter.notifyDataSetChanged();
                    Changeadapter();
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(fragment_home.getWindowToken(),0);
                    ViewUtil.setListViewHeightBasedOnChildren(list_shopcart);
                }else {
                    Log.e("显示", TypeToNodata.getNodataIntance().isShowWeb(25,null)+"");
                    if( TypeToNodata.getNodataIntance().isShowWeb(28,null)){
                        if (!isrefresh) {
                            rl_nodata.setVisibility(View.GONE);
                            TypeToNodataSC.getNodataIntance().ToNodata(ShopCartActivity.this,scweb_view,28,null,true);

                        }
                    }else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        scweb_view.setVisibility(View.GONE);
                    }
                    ll_remindtime.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(int code, String msg) {
                isclickchange =false;
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                Log.e("error",msg);
                mIsAddCardNowIng = false;
            }
        }));

    }
    /**
     * Sets check on every goods line to b, whatever group and pos hold, and schedules doChangeData
     * to send the result. Setting isclickchange makes any in-flight change response be dropped.
     */
    private void changeChooseAll(final int group,final int pos,final boolean b,final  boolean is_all){
        isclickchange=true;
        TimerDelaySignle.getInstance().stopTimer();
        TimerDelaySignle.getInstance().startTimer(new TimerDelaySignle.TimerStart() {
            @Override
            public void timeDo() {
                doChangeData();
            }
        });

        for(int i=0;i<mlist.size();i++){
            {

                for(int j=0;j<mlist.get(i).goods.size();j++) {
                    if(b){
                        mlist.get(i).goods.get(j).check=1;
                    }else {
                        mlist.get(i).goods.get(j).check=0;
                    }
                }

            }
        }

    }
    /**
     * Sends one line's quantity for the stored community. On success it updates the existing
     * adapter in place with setItems and refershData instead of building a new one, then runs
     * Changeadapter again.
     */
    private void updaeNum(final int group,final int pos,int goods_num,boolean isRefsher) {
        UpdateShopNumRequest request = new UpdateShopNumRequest();
        request.goods_num=goods_num;
        request.sale_community_id = PreferencesSecurity.getCommunityId();
        request.tkey =  mlist.get(group).goods.get(pos).tkey;
        ShopCartApiClient.getupdateNum(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {
                if(entity.code == 0) {
                    mlist.clear();
                    mlist.addAll(entity.data.item);
                     updataView(entity.data);
                    adapter.setItems(mlist);
                    adapter.refershData(group,mlist.get(group).goods,false);
                    if(mlist.get(group).goods.get(pos).stock==mlist.get(group).goods.get(pos).goods_num){
                        adapter.refershData(group,mlist.get(group).goods,false);
                    }
                    adapter.notifyDataSetChanged();
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(fragment_home.getWindowToken(),0);
                    Changeadapter();
                    ViewUtil.setListViewHeightBasedOnChildren(list_shopcart);
                }else {
                    // A non-zero code gets the same empty-cart handling as loadchangeData.
                    if( TypeToNodata.getNodataIntance().isShowWeb(28,null)){
                        if (!isrefresh) {
                            rl_nodata.setVisibility(View.GONE);
                            TypeToNodataSC.getNodataIntance().ToNodata(ShopCartActivity.this,scweb_view,28,null,true);

                        }
                    }else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        scweb_view.setVisibility(View.GONE);
                    }
                    ll_remindtime.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(int code, String msg) {
                Log.e("error",msg);
                mIsAddCardNowIng = false;
                
            }
        }));
    }
    /**
     * Sends a typed quantity, narrowed from long to int, and redraws with a new adapter when the
     * server returns code 0.
     */
    private void ETupdaeNum(final int position,final int pos,long goods_num,boolean isRefsher) {
        UpdateShopNumRequest request = new UpdateShopNumRequest();
        // The (int) cast keeps only the low 32 bits: 3000000000 becomes -1294967296.
        request.goods_num=(int)goods_num;
        request.sale_community_id = PreferencesSecurity.getCommunityId();
        request.tkey =  mlist.get(position).goods.get(pos).tkey;
        ShopCartApiClient.getupdateNum(request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {
                // Non-zero codes are ignored here, while updaeNum switches to the empty-cart views
                // for them.
                if(entity.code != 0) return;
                mlist.clear();
                mlist.addAll(entity.data.item);
                 updataView(entity.data);
                adapter=new ShopCartAdapter(ShopCartActivity.this,mlist);
                list_shopcart.setAdapter(adapter);
                adapter.setItems(mlist);
                adapter.notifyDataSetChanged();
                Changeadapter();
                ViewUtil.setListViewHeightBasedOnChildren(list_shopcart);
            }
            @Override
            public void onError(int code, String msg) {
                Log.e("error",msg);
                mIsAddCardNowIng = false;
            }
        }));
    }
    public MyDialogFragment dialog_delAddbuy;
    /**
     * Reuses one MyDialogFragment and replaces its arguments and listener on each call, so the
     * confirm button acts on the tapped group and line. Confirming deletes through delShop and
     * then dismisses the dialog.
     */
    private void showdelDialog(final int group, final int pos) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title","温馨提示");
        bundle.putString("des","确定删除该商品？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                delShop(group,pos);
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
     * Follows the same pattern with its own fragment for removing a chosen gift; confirming calls
     * chooseGifts with the tapped gift's position.
     */
    private void showdelAddbuyDialog(final int group, final int pos) {
        if (dialog_delAddbuy == null) {
            MyDialogFragment.newInstance();
            dialog_delAddbuy = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title","温馨提示");
        bundle.putString("des","确定移除该商品？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        dialog_delAddbuy.setArguments(bundle);
        dialog_delAddbuy.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                chooseGifts(group,pos);
                dismissDelDialog();
            }

            @Override
            public void onCancle() {
                dismissDelDialog();
            }
        });
        dialog_delAddbuy.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    /**
     * Deletes by the line's tkey and, on code 0, reloads through loaddata, which restarts the
     * progress bar and redraws the whole screen.
     */
    private void delShop(final int group, final int pos) {
        ShopCartApiClient.delShop( mlist.get(group).goods.get(pos).tkey, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {
                if(entity.code == 0) {
                    loaddata();
                }
            }
            @Override
            public void onError(int code, String msg) {
                Log.e("error",msg);
                mIsAddCardNowIng = false;
            }
        }));
    }
    private void dismissVersionUpgradeDialog() {
         if (myDialog != null && !isFinishing()) {
             myDialog.dismiss();
         }
     }
    private void dismissDelDialog() {
        if (dialog_delAddbuy != null && !isFinishing()) {
            dialog_delAddbuy.dismiss();
        }
    }
    /**
     * Shrinks a drawable's bounds by 10 px in width and height: a 48 by 48 minimum size becomes 38
     * by 38.
     */
    private Drawable loadDrawable(int drawable){
        Drawable d_check = getResources().getDrawable(drawable);
        d_check.setBounds(0, 0, d_check.getMinimumWidth()-10, d_check.getMinimumHeight()-10);
        return d_check;
    }
    /**
     * EventBus delivers onEventMainThread on the main thread; a PaySussess event with topay set
     * closes this screen.
     */
    public void onEventMainThread(PaySussess event) {
        if(event.topay){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the runnable from touching progressBar or calling
        // showView after destruction.
        progressHandler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    String intenttype;
    /**
     * Only RESULT_OK results are handled, and each one also posts a ChangePwdEven. Code 1003
     * applies the ShopCartResult returned by AddBuyActivity to the current adapter without a new
     * request. Code 1 stores the chosen community's name and id and reloads, because loaddata
     * reads the id from PreferencesSecurity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            EventBus.getDefault().post(new ChangePwdEven("share",false));
            if(requestCode==1003){
                ShopCartResult shopCartlistResult= (ShopCartResult) data.getSerializableExtra("data");
                mlist.clear();
                mlist.addAll(shopCartlistResult.item);
                updataView(shopCartlistResult);
                adapter.setItems(mlist);
                adapter.notifyDataSetChanged();
                Changeadapter();
            }else if (requestCode == 1){
                CommunityAddressBean shopalladdress = (CommunityAddressBean) data
                        .getSerializableExtra("data");
                tv_address.setText(" 配送地址:" +
                        shopalladdress.name);
                PreferencesSecurity.setCommunity(shopalladdress.name);
                PreferencesSecurity.setCommunityId(shopalladdress.id+"");
                loaddata();
            }
        }
    }
    /**
     * Pending typed quantity from ETChangeNum: group index, line index, value and the adapter's
     * flag. isETchangnum marks that a value is waiting; onLayoutChange clears it when the keyboard
     * opens and sends it when the keyboard closes.
     */
    int position;
    int pos;
    long num;
    boolean isETchangnum;
    boolean isRefsher;
    /**
     * Loads a 30-item recommendation page. A page shorter than 30, or a null list, sets isend: 30
     * items allow another pull-up, while 12 end paging. The list is cleared on pull-down or page 1
     * and appended to otherwise.
     */
    private void getrecommend() {

        ApiConstant.getrecommend(page,30,"",1,new ApiConstantCallback() {
            @Override
            public void onError(int code, String msg) {
                mPtrFrame.refreshComplete();
            }

            // Besides the grid, the cart-area visibility is set again here from mlist, and
            // refreshComplete ends the pull gesture on both success and error.
            @Override
            public void onSuccess(int code, BaseResultEntity<ArrayList<RecommentList>> result) {
                if(result.data==null||result.data.size()!=30){
                    isend=true;
                }else {
                    isend=false;
                }
                if(isrefresh||page==1){
                    recommendList.clear();
                }
                // result.data is added only when it is not null.
                if(result.data!=null) recommendList.addAll(result.data);
                if(recommendList.size()==0){
                    rl_shoprecommed.setVisibility(View.GONE);
                    gv_recommend.setVisibility(View.GONE);
                }else {
                    rl_shoprecommed.setVisibility(View.VISIBLE);
                    gv_recommend.setVisibility(View.VISIBLE);
                }
                if(mlist.size()>0){
                    rl_nodata.setVisibility(View.GONE);
                    scweb_view.setVisibility(View.GONE);
                    ll_carshop.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ll_remindtime.setVisibility(View.VISIBLE);
                }else {
                    if( TypeToNodata.getNodataIntance().isShowWeb(28,null)){
                        if (!isrefresh) {
                            rl_nodata.setVisibility(View.GONE);
                            TypeToNodataSC.getNodataIntance().ToNodata(ShopCartActivity.this,scweb_view,28,null,true);

                        }
                    }else {
                        rl_nodata.setVisibility(View.VISIBLE);
                        scweb_view.setVisibility(View.GONE);
                    }
                    ll_carshop.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    ll_remindtime.setVisibility(View.GONE);
                }
                recommendadapter.setItems(recommendList);
                recommendadapter.notifyDataSetChanged();
                ViewUtil.setListViewHeightBasedOnChildren(list_shopcart);
                mPtrFrame.refreshComplete();

            }
        });
    }
    /**
     * Sets the totals and visibility from a response. Callers must fill mlist first, because the
     * empty check and is_open read mlist, not result. is_open comes from the first line of the
     * first group and gates select-all in onClick. A positive shipping_fee shows the top-up button
     * and sets istobuy.
     */
    public void updataView(ShopCartResult result){
        if(mlist.size()>0){
            if(mlist.get(0).goods.size()>0){
                is_open=StringUtils.ChangeInt(mlist.get(0).goods.get(0).is_open);
            }
            rl_nodata.setVisibility(View.GONE);
            scweb_view.setVisibility(View.GONE);
            ll_carshop.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            ll_remindtime.setVisibility(View.VISIBLE);
        }else {
            if( TypeToNodata.getNodataIntance().isShowWeb(28,null)){
                if (!isrefresh) {
                    rl_nodata.setVisibility(View.GONE);
                    TypeToNodataSC.getNodataIntance().ToNodata(ShopCartActivity.this,scweb_view,28,null,true);

                }
            }else {
                rl_nodata.setVisibility(View.VISIBLE);
                scweb_view.setVisibility(View.GONE);
            }
            ll_carshop.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            ll_remindtime.setVisibility(View.GONE);
        }
        // Amounts go through StringUtils.save2 before display; the discount line is HTML so that
        // its amount is coloured.
        tv_amount.setText("¥"+StringUtils.save2(result.order_price));
        tv_distribution.setText(Html.fromHtml("已优惠：<font color='#f7395e'>" +"¥"+StringUtils.save2(result.offers_amount)+"</font>"));
        tv_remindtime.setText(result.send_msg);
        if(result.shipping_fee>0){
            tv_gotobuy.setVisibility(View.VISIBLE);
            istobuy=true;
        }else {
            istobuy=false;
            tv_gotobuy.setVisibility(View.GONE);
        }
    }
    boolean istobuy;
    int is_open,islist;


    /**
     * Adds one unit of the given goods and sku. onNext shows a toast and reloads without checking
     * entity.code; onError does nothing.
     */
    private void commitshocart(String id,String sku_id) {

        commitShopcartRequest request=new commitShopcartRequest();
        request.goods_id=id;
        request.sku_id=sku_id;
        request.goods_num="1";
        HomeApiClient.commitshocart( request, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> entity) {
               ToastManager.showMessage(ShopCartActivity.this,"添加成功");
                loaddata();
            }
            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    /**
     * These BaseActivity hooks are left empty; the views are set up in findViewById and data loads
     * in onResume.
     */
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
    public void loadData() {

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shopcard;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void finishUI() {

    }

    /**
     * fragment_home's bottom edge moves with the keyboard. A shrink of more than keyHeight
     * discards any pending typed value, and a growth of more than keyHeight sends it. Example with
     * keyHeight 640: bottom 1800 to 1000 counts as opening, 1000 to 1800 as closing. Zero bottoms,
     * as on a first layout, are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if(oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight){
            isETchangnum=false;
        }else if(oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight){
            if(isETchangnum){
                ETupdaeNum(position,pos,num,isRefsher);
            }
        }
    }
    @Override
    protected void handleIntent(Intent intent) {

    }
    //加购
    public AddBuyDialogFragment myDialogAddbuy;
    /**
     * Offers the qualifying groups from diolagList. Confirming with a selection sends it through
     * chooseGiftsList, which reloads the cart instead of checking out. Confirming with nothing
     * selected shows a toast and keeps the dialog open, and cancelling goes straight to buy.
     */
    private void showAddbuyDialog() {
        if (myDialogAddbuy == null) {
            myDialogAddbuy = AddBuyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        myDialogAddbuy.setArguments(bundle);
        myDialogAddbuy.setList(diolagList);
        myDialogAddbuy.setOnActionListener(new AddBuyDialogFragment.OnAddbuyListener() {

            @Override
            public void onaddCart(List<AddBuyBean> addBuyList) {
                //   加购
                if(addBuyList==null||addBuyList.size()==0){
                    ToastManager.showMessage(ShopCartActivity.this,"请先选择加购商品");
                }else {
                       chooseGiftsList(addBuyList);
                    dismissAddBuyDialog();
                }


            }

            @Override
            public void onCancle() {
               //   取消
               buy();
                dismissAddBuyDialog();
            }
        });
        myDialogAddbuy.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }
    private void dismissAddBuyDialog() {
        if (myDialogAddbuy != null && !isFinishing()) {
            myDialogAddbuy.dismiss();
        }
    }
    /**
     * Rebuilds the group's gift selection without the tapped gift and sends it for the group's
     * offer. Every gift that shares the tapped id is dropped: ids a, b, c with pos 1 send a and c.
     * The cart reloads on any reply.
     */
    private void chooseGifts(final int group, final int pos) {
        List<String> gifts=new ArrayList<>();
        gifts.clear();
        for(int i=0;i<mlist.get(group).gifts.size();i++){
            if(TextUtils.equals(mlist.get(group).gifts.get(i).id,mlist.get(group).gifts.get(pos).id)){
            }else {
                gifts.add(mlist.get(group).gifts.get(i).id);
            }
        }
        String[] giftsList=new String[gifts.size()];
        for(int i=0;i<gifts.size();i++){
            giftsList[i]=gifts.get(i);
        }
        AddBuyBean addBuyBean=new AddBuyBean();
        addBuyBean.offers_id=mlist.get(group).offers.id;
        addBuyBean.gifts=giftsList;
        ShopCartApiClient.getChooseGifts(addBuyBean, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {
                loaddata();
            }
            @Override
            public void onError(int code, String msg) {
            }
        }));
    }
    /**
     * Sends every selection from the add-buy dialog in one request and reloads on any reply;
     * errors are ignored.
     */
    private void chooseGiftsList(List<AddBuyBean> data) {
        AddBuyListRequest addBuyListRequest=new AddBuyListRequest();
        addBuyListRequest.data=data;
        ShopCartApiClient.getChooseGiftsList(addBuyListRequest, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShopCartResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShopCartResult> entity) {
                loaddata();
            }
            @Override
            public void onError(int code, String msg) {
            }
        }));
    }

    /**
     * Replaces bannerList with the response, hides the banner when the list is empty, and rebuilds
     * the banner pages either way.
     */
    private void loadBannerData() {
        HomeApiClient.getpresellBanner("52", new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ArrayList<NewsImageListBean>>>() {
            @Override
            public void onNext(BaseResultEntity<ArrayList<NewsImageListBean>> entity) {
                bannerList.clear();
                if (entity.data != null) {
                    bannerList.addAll(entity.data);
                }
                if(bannerList.size()==0){
                    convenientBanner.setVisibility(View.GONE);
                }else {
                    convenientBanner.setVisibility(View.VISIBLE);
                }
                initBanner();
                
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("错误",msg);
            }
        }));
    }
    private void initBanner() {
        // Builds one image url per banner, with an empty string for a missing image, so page
        // indexes stay aligned with bannerList for the click handler. Pages turn every 5000 ms,
        // and looping is enabled only when there is more than one banner.
        List<String> localImages = new ArrayList<>();
        for (NewsImageListBean imageListBean : bannerList) {
            if (!TextUtils.isEmpty(imageListBean.image_url)){
                localImages.add(AppUtil.buildFileUrl(imageListBean.image_url));
            }else {
                localImages.add("");
            }

        }
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, localImages).setPointViewVisible(true).startTurning(5000);
        convenientBanner.setCanLoop(bannerList != null && bannerList.size() > 1);
        convenientBanner.setManualPageable(false);

        convenientBanner.setPageIndicator(new int[]{R.mipmap.ic_page_indicator_focused, R.mipmap.ic_page_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Manual swiping is off for exactly one image and on otherwise, overriding the earlier
        // setManualPageable(false); an empty list therefore ends up pageable.
        if (localImages.size() == 1) {
            convenientBanner.setManualPageable(false);
        } else {
            convenientBanner.setManualPageable(true);
        }
        //点击详情
        convenientBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem indexes bannerList directly. A null title is replaced by an empty
                // string in the stored bean before the fields are copied into the TypeIntentBean
                // passed to TypeToIntent.
                if (bannerList.size() > 0) {
                    if (bannerList.get(convenientBanner.getCurrentItem()).title == null) {
                        bannerList.get(convenientBanner.getCurrentItem()).title = "";
                    }
                    TypeIntentBean typeIntentBean = new TypeIntentBean();
                    typeIntentBean.index_type = bannerList.get(convenientBanner.getCurrentItem()).index_type;
                    typeIntentBean.name = bannerList.get(convenientBanner.getCurrentItem()).name;
                    typeIntentBean.title = bannerList.get(convenientBanner.getCurrentItem()).title;
                    typeIntentBean.url = bannerList.get(convenientBanner.getCurrentItem()).url;
                    TypeToIntent.totypeIntent(ShopCartActivity.this,typeIntentBean,false);
                }
            }
        });

    }
}
