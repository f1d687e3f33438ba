/*
 * Shows the user's coupons in one ListView under two radio tabs. loadData fetches everything once,
 * copying the response's using list into useinglist and its bad list into businglist, then
 * displays the first. The tab listener swaps the adapter's backing list mlist between those two
 * caches and sets type, which the row binder and the click handler read to choose labels, expand
 * behaviour and navigation. When the shown list is empty, either a web no-data page or a static
 * no-data layout covers it.
 */
package com.frame.project.modules.coupon.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.coupon.api.apiclick.ConponClient;
import com.frame.project.modules.coupon.model.CouPonBean;
import com.frame.project.modules.coupon.model.CouPonResult;
import com.frame.project.modules.home.m.TypeIntentBean;
import com.frame.project.modules.home.util.TypeToIntent;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.modules.shopcart.view.OfferGoodsActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.google.android.gms.common.api.GoogleApiClient;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class ConponActivity extends BaseActivity {
    String  intenttype;

    /**
     * Backing list given to the adapter. The code always clears and refills this same instance and
     * then calls notifyDataSetChanged, and never reassigns it.
     */
    public List<CouPonBean> mlist = new ArrayList<CouPonBean>();
    /**
     * First-tab cache (type 0), filled from the response's using list. The row click handler
     * indexes into it with the list position, so it must match mlist while that tab is shown.
     */
    public List<CouPonBean> useinglist = new ArrayList<CouPonBean>();
    /**
     * Second-tab cache (type 1), filled from the response's bad list.
     */
    public List<CouPonBean> businglist = new ArrayList<CouPonBean>();

    private RadioGroup tabs;

    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;
    ListView rl_coupon;

    CommonAdapter<CouPonBean> adapter;
    /**
     * Current tab: 0 for tab1, 1 for tab2. It is read during binding and on clicks, so it must be
     * set before notifyDataSetChanged rebinds the rows.
     */
    int type = 0;

    /**
     * Two alternative empty states: a WebView filled by TypeToNodata, or the static layout when no
     * web page applies.
     */
    WebView web_nodata;
    LinearLayout nodata;

    private GoogleApiClient client;

    @Override
    protected int initLayout() {
        return R.layout.activity_conpon;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
         intenttype=getIntent().getStringExtra("intenttype");
        ((TextView)findViewById(R.id.title_name)).setText("优惠券");

        mRadioBtnToMe = (RadioButton) findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton) findViewById(R.id.tab2);
        rl_coupon = (ListView)findViewById(R.id.rl_coupon);

        web_nodata = (WebView)findViewById(R.id.web_nodata);
        nodata = (LinearLayout) findViewById(R.id.nodata);

        // Binds each row in order: text size by amount, last-row spacer, background and expand
        // panel by coupon_type, status widgets by the current tab, then amount, name and validity
        // text.
        adapter = new CommonAdapter<CouPonBean>(this,mlist,R.layout.item_coupon) {

            @Override
            public void convert(ViewHolder helper, final CouPonBean item, int position) {
                // Fetched first so its text size can be adjusted before the amount text is set at
                // the end.
                TextView view = helper.getView(R.id.tv_money);

                // The checks run in sequence. An amount of 150 gets 26, while 1500 is first set to
                // 26 and then overridden to 22. Amounts of 99 or less leave the size untouched.
                if (item.coupon_attr.amount > 99){
                    view.setTextSize(26);

                }
                if (item.coupon_attr.amount > 999){
                    view.setTextSize(22);
                }

                // The bottom spacer shows only on the row whose id equals the id of the last
                // element of mlist. If two coupons share an id, both rows get it.
                if (TextUtils.equals(item.id,mlist.get(mlist.size()-1).id)){
                    helper.setVisible(R.id.view_bottom,View.VISIBLE);
                }else {
                    helper.setVisible(R.id.view_bottom,View.GONE);
                }

                // Types 1, 2 and anything other than 3 only change the background and hide the
                // expand area. Only type 3 gets a tappable, expandable description.
                if (item.coupon_type  == 1){
                    helper.setBackgroundRes(R.id.rl_coupon,R.mipmap.couponbgxianjin);
                    helper.setVisible(R.id.rl_more,View.GONE);
                    helper.setVisible(R.id.img_ischoose3,View.GONE);
                }else if (item.coupon_type == 2){
                    helper.setBackgroundRes(R.id.rl_coupon, R.mipmap.coupon_bgmanjian);
                    helper.setVisible(R.id.rl_more, View.GONE);
                    helper.setVisible(R.id.img_ischoose3, View.GONE);
                }else if (item.coupon_type == 3){
                    helper.setBackgroundRes(R.id.rl_coupon,R.mipmap.coupon_bgpinlie);
                    helper.setVisible(R.id.img_ischoose3, View.VISIBLE);
                    final RelativeLayout rl_more = helper.getView(R.id.rl_more);
                    // Tapping the header of a type-3 coupon toggles a panel that lists
                    // coupon_set_names.
                    helper.setOnClickListener(R.id.rl_tous, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Expanding is disabled while the second tab is shown.
                            if(type == 1){
                                return;
                            }

                            if (item.coupon_type == 3) {
                                // The expanded flag is stored on the bean, so each tap flips it
                                // relative to the previous tap on that same coupon.
                                item.isShowMore = !item.isShowMore;
                                if (item.isShowMore) {
                                    // The panel is made visible before the open animation starts,
                                    // so the animation has something to draw.
                                    helper.setVisible(R.id.rl_more, View.VISIBLE);
                                    helper.setText(R.id.tv_more, item.coupon_set_names);
                                    final Animation animation = AnimationUtils.loadAnimation(ConponActivity.this, R.anim.coupon_open);
                                    rl_more.startAnimation(animation);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Clearing the finished animation leaves the panel in
                                            // its plain laid-out state.
                                            rl_more.clearAnimation();

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });

                                } else {
                                    // Closing empties the text at once, but the panel is hidden
                                    // only after the close animation ends, so the collapse stays
                                    // visible while it plays.
                                    helper.setText(R.id.tv_more, "");
                                    final Animation animation = AnimationUtils.loadAnimation(ConponActivity.this, R.anim.coupon_close);
                                    rl_more.startAnimation(animation);
                                    animation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            rl_more.clearAnimation();
                                            rl_more.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                        }
                    });
                }else{
                    helper.setBackgroundRes(R.id.rl_coupon,R.mipmap.coupon_shangpin);
                    helper.setVisible(R.id.rl_more, View.GONE);
                    helper.setVisible(R.id.img_ischoose3, View.GONE);
                }
                // Second tab: every row is labelled unavailable, and all choose icons and the
                // expand panel are hidden, whatever the coupon_type.
                if (type == 1){
                    helper.setText(R.id.tv_toues,"不可用");
                    helper.setVisible(R.id.img_ischoose, View.GONE);
                    helper.setVisible(R.id.tv_toues, View.VISIBLE);
                    helper.setVisible(R.id.img_ischoose3, View.GONE);
                    helper.setVisible(R.id.img_ischoose4, View.GONE);
                    helper.setVisible(R.id.rl_more, View.GONE);
                }else{
                    // First tab: type-3 rows show a "view details" label plus the expand icon, and
                    // other types show neither.
                    helper.setVisible(R.id.img_ischoose4, View.VISIBLE);
                    helper.setText(R.id.tv_toues, "");
                    if (item.coupon_type==3){
                        helper.setVisible(R.id.tv_toues, View.VISIBLE);
                        helper.setVisible(R.id.img_ischoose, View.GONE);
                        helper.setVisible(R.id.img_ischoose3, View.VISIBLE);
                        helper.setText(R.id.tv_toues, "查看详情");
                    }else{
                        helper.setVisible(R.id.tv_toues, View.GONE);
                        helper.setVisible(R.id.img_ischoose, View.GONE);
                        helper.setVisible(R.id.img_ischoose3, View.GONE);
                    }
                  }

                // The amount is formatted by StringUtils.save2, and validity is shown as start and
                // end joined by the 至 separator.
                helper.setText(R.id.tv_money,""+ StringUtils.save2(item.coupon_attr.amount));
                helper.setText(R.id.tv_des,item.coupon_name);
                helper.setText(R.id.tv_time,item.exp_start_at+"至"+item.exp_end_at);

            }
        };
        rl_coupon.setAdapter(adapter);

        // Rows navigate only on the first tab; taps on the second tab do nothing. While type is 0,
        // mlist holds exactly useinglist, so position indexes useinglist directly.
        rl_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 0){
                if (useinglist.get(position).jump_page != null){
                    // A jump_page whose index_type converts to a positive int is routed through
                    // TypeToIntent, with its fields copied into a TypeIntentBean. For example, "3"
                    // gives 3 and takes that route, while a result of zero or less falls through
                    // to the coupon goods page.
                    if (StringUtils.ChangeInt(useinglist.get(position).jump_page.index_type) > 0){
                        TypeIntentBean typeIntentBean = new TypeIntentBean();
                        typeIntentBean.index_type = StringUtils.ChangeInt(useinglist.get(position).jump_page.index_type);
                        typeIntentBean.name = useinglist.get(position).jump_page.name;
                        typeIntentBean.title =  useinglist.get(position).jump_page.title;
                        typeIntentBean.url = useinglist.get(position).jump_page.url;
                        TypeToIntent.totypeIntent(ConponActivity.this,typeIntentBean);

                    }else {
                        // Fallback: opens OfferGoodsActivity with the coupon's set id, the
                        // coupon's own id and a coupon-goods title.
                        Intent intent = new Intent(ConponActivity.this, OfferGoodsActivity.class);
                        intent.putExtra("id", useinglist.get(position).coupon_set_id);
                        intent.putExtra("coupon_id", useinglist.get(position).id);
                        intent.putExtra("title", "优惠券商品");
                        startActivity(intent);
                    }


            }else {
                    // Coupons with no jump_page always open this same coupon goods page.
                    Intent intent = new Intent(ConponActivity.this, OfferGoodsActivity.class);
                    intent.putExtra("id", useinglist.get(position).coupon_set_id);
                    intent.putExtra("coupon_id", useinglist.get(position).id);
                    intent.putExtra("title", "优惠券商品");
                    startActivity(intent);
                    }
        }

            }
        });

        // Tab buttons are looked up above, but selection changes are handled only through this
        // group listener.
        tabs = (RadioGroup) findViewById(R.id.tabs);

        // Switching tabs refills mlist from the matching cache without a new request, then applies
        // the same empty-state logic as loadData.
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                switch (checkId) {
                    case R.id.tab1:
                        mlist.clear();
                        mlist.addAll(useinglist);
                        type = 0;;
                        if(mlist.size()==0){
                            // If TypeToNodata reports that a web page applies for these arguments,
                            // the WebView is loaded and the static layout is hidden. Otherwise the
                            // static layout is shown and the WebView hidden.
                            if(TypeToNodata.getNodataIntance().isShowWeb(29,"1")){
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(ConponActivity.this,web_nodata,29,"1",true);
                            }else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        }else {
                            // A non-empty list hides both empty-state views so they do not cover
                            // the rows.
                            nodata.setVisibility(View.GONE);
                            web_nodata.setVisibility(View.GONE);
                        }

                        // Rebinding here applies the new type, so rows switch between available
                        // and unavailable styling.
                        adapter.notifyDataSetChanged();
                        break;
                    case R.id.tab2:
                        // type is set before the refill, so the redraw below binds the rows in
                        // unavailable style.
                        type = 1;
                        mlist.clear();
                        mlist.addAll(businglist);
                        if(mlist.size()==0){
                            // Same empty-state check as tab1, but with the second tab's key "2".
                            if(TypeToNodata.getNodataIntance().isShowWeb(29,"2")){
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(ConponActivity.this,web_nodata,29,"2",true);
                            }else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        }else {
                            nodata.setVisibility(View.GONE);
                            web_nodata.setVisibility(View.GONE);
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    default:
                            break;
                }

            }
        });


    }
    @Override
    protected void setListener() {

    }
    @Override
    protected void initViews(Bundle savedInstanceState) {


    }
    @Override
    protected void setupViews() {

    }
    /**
     * Fetches all coupon groups once. The adapter built in findViewById must already exist when
     * the response arrives.
     */
    @Override
    protected void loadData() {

        // The progress dialog stays up until either onNext or onError dismisses it.
        showProgressDialog("");

        ConponClient.  getconpon(new ResultSubscriber<BaseResultEntity<CouPonResult>>(new SubscriberListener<BaseResultEntity<CouPonResult>>() {
            @Override
            public void onNext( BaseResultEntity<CouPonResult> result) {
                hideProgressDialog();

                // Code 0 counts as success. Any other code shows the server message and leaves the
                // lists as they were.
                if (result.code == 0){
                    // Both tab caches are replaced with the response's using and bad lists. Those
                    // lists must be non-null, because addAll is called on them directly.
                    useinglist.clear(); businglist.clear();
                    useinglist .addAll(result.data.using);
                    businglist .addAll(result.data.bad);

                    // The initial display uses useinglist, which matches the tab1 branch of the
                    // tab listener.
                    mlist.addAll(useinglist);

                    // Same empty-state choice as the tab1 case, so the first screen and a later
                    // return to tab1 look alike.
                    if(mlist.size()==0){
                        if(TypeToNodata.getNodataIntance().isShowWeb(29,"1")){
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(ConponActivity.this,web_nodata,29,"1",true);
                        }else {
                            nodata.setVisibility(View.VISIBLE);
                            web_nodata.setVisibility(View.GONE);
                        }
                    }else {
                        nodata.setVisibility(View.GONE);
                        web_nodata.setVisibility(View.GONE);
                    }

                    adapter.notifyDataSetChanged();
                }else {
                    ToastManager.showMessage(ConponActivity.this,result.msg);
                }

            }

            @Override
            public void onError(int code, String msg) {
                // A failed request only dismisses the dialog. Lists and views keep their previous
                // state, and no message is shown.
                hideProgressDialog();
            }
        }));


    }
    @Override
    protected void handleIntent(Intent intent) {

    }
    @Override
    protected void finishUI() {

    }




}
