/*
 * Shows the user's coupons in a usable tab and an unusable tab, and lets the user pick one usable
 * coupon to hand back to the calling screen. The "type" extra filters the request and "coupId"
 * preselects a coupon. loadData fetches both lists through ConponClient, keeps them in useinglist
 * and businglist, and copies the usable ones into mlist, which is the list the adapter draws.
 * Switching tabs refills mlist from one stored list and sets type, which both the row binder and
 * the confirm button read. Tapping a usable row toggles coupId, and the confirm button returns it
 * as the activity result.
 */
package com.frame.project.modules.coupon.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.coupon.api.apiclick.ConponClient;
import com.frame.project.modules.coupon.model.CouPonBean;
import com.frame.project.modules.coupon.model.CouPonResult;
import com.frame.project.modules.home.util.TypeToNodata;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.StringUtils;
import com.libcore.widget.ToastManager;

import java.util.ArrayList;
import java.util.List;

public class OrderConponActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list of the adapter. Loading and tab switches clear and refill this same object in
     * place, which is why the adapter sees the new rows without being rebuilt.
     */
    public List<CouPonBean> mlist = new ArrayList<>();
    /**
     * Usable coupons from the server, kept so the first tab can be refilled without another
     * request.
     */
    public List<CouPonBean> useinglist=new ArrayList<>();
    /**
     * Unusable coupons from the server, copied into mlist when the second tab is chosen.
     */
    public List<CouPonBean> businglist=new ArrayList<>();

    ListView rl_coupon;
    CommonAdapter<CouPonBean> adapter;
    /**
     * Filter from the "type" extra, passed unchanged to the coupon request.
     */
    String couponType;
    LinearLayout nodata;
    WebView web_nodata;
    /**
     * 0 while the usable tab is shown and 1 for the unusable tab. Row selection and the confirm
     * button act only when it is 0.
     */
    int type=0;
    TextView title_right_tv;
    private RadioGroup tabs;
    private RadioButton mRadioBtnToMe;
    private RadioButton mRadioBtnFromMe;
    /**
     * Selected coupon id. It is null when no extra was passed, empty after the user deselects, and
     * "-1" after confirming with nothing chosen.
     */
    String coupId;
    double amount;

    @Override
    protected void initVariables() {
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_conpon;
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
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void findViewById() {
        // Either extra may be absent, which leaves the field null.
        couponType=getIntent().getStringExtra("type");
        coupId=getIntent().getStringExtra("coupId");

        TextView titleName= (TextView) findViewById(R.id.title_name);
        titleName.setText("优惠券");
        nodata= (LinearLayout)findViewById(R.id.nodata);
        web_nodata= (WebView)findViewById(R.id.web_nodata);
        mRadioBtnToMe = (RadioButton)findViewById(R.id.tab1);
        mRadioBtnFromMe = (RadioButton)findViewById(R.id.tab2);
        rl_coupon=(ListView) findViewById(R.id.rl_coupon);
        title_right_tv= (TextView) findViewById(R.id.title_right_tv);
        title_right_tv.setText("确定");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(this);
        // Binds each row of mlist. The click handler below looks up the row again through
        // mlist.get(position), so mlist must still match what is on screen.
        adapter=new CommonAdapter<CouPonBean>(this,mlist,R.layout.item_coupon) {
            @Override
            public void convert(ViewHolder holder, final CouPonBean couPonBean, final int position){
                TextView tv_money=(TextView) holder.getView(R.id.tv_money);
                // Larger amounts get smaller text. Both checks run in order, so 150 ends at size
                // 26 and 1500 passes both and ends at 22.
                if (couPonBean.coupon_attr.amount>99){
                    tv_money.setTextSize(26);
                }
                if (couPonBean.coupon_attr.amount>999){
                    tv_money.setTextSize(22);
                }
                Log.e("type",type+"");
                // Rows on the unusable tab get the "不可用" label and no selection marker.
                if (type==1){
                    holder.setText(R.id.tv_toues,"不可用");
                    holder.setVisible(R.id.img_ischoose2, View.GONE);
                }else {
                    holder.setText(R.id.tv_toues,"去使用");
                    holder.setVisible(R.id.img_ischoose2, View.VISIBLE);
                    // If coupId is null, the marker background is not set at all. An empty or
                    // non-matching id shows the unselected marker on every row.
                    if (coupId!=null){
                        if (coupId.equals(couPonBean.id)){
                            holder.setBackgroundRes(R.id.img_ischoose2,R.mipmap.ic_couponischoose);
                        }else {
                            holder.setBackgroundRes(R.id.img_ischoose2,R.mipmap.ic_couponnochoose);
                        }
                    }
                }
                holder.setOnClickListener(R.id.rl_coupon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type==0) {
                            // Tapping the selected row clears coupId to the empty string, and
                            // tapping any other row selects it, so at most one coupon is selected
                            // at a time.
                            if (coupId!=null&&coupId.equals(mlist.get(position).id)){
                                coupId="";
                            }else{
                                coupId=mlist.get(position).id;
                            }
                            // Redraws all rows so that only the newly selected row shows the
                            // chosen marker.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                // Coupon types 1, 2 and 3 each get their own background. Any other value falls
                // through to the last one.
                if (couPonBean.coupon_type==1){
                    holder.setBackgroundRes(R.id.rl_coupon,R.mipmap.couponbgxianjin);
                }else if (couPonBean.coupon_type==2){
                    holder.setBackgroundRes(R.id.rl_coupon,R.mipmap.coupon_bgmanjian);
                }else if (couPonBean.coupon_type==3){
                    holder.setBackgroundRes(R.id.rl_coupon,R.mipmap.coupon_bgpinlie);
                }else {
                    holder.setBackgroundRes(R.id.rl_coupon,R.mipmap.coupon_shangpin);
                }

                holder.setText(R.id.tv_money,StringUtils.save2(couPonBean.coupon_attr.amount)+"");
                holder.setText(R.id.tv_des,couPonBean.coupon_name);
                // Shows the validity period as start, then "至", then end.
                holder.setText(R.id.tv_time,couPonBean.exp_start_at+"至"+couPonBean.exp_end_at);

            }
        };
        rl_coupon.setAdapter(adapter);
        tabs = (RadioGroup) findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.tab1:
                        // Usable tab: the confirm button is shown again and the rows are refilled
                        // from useinglist.
                        title_right_tv.setVisibility(View.VISIBLE);
                        mlist.clear();
                        mlist.addAll(useinglist);
                        // For an empty list, TypeToNodata decides whether the web view or the
                        // plain nodata layout shows the empty state.
                        if (mlist.size()==0){
                            if (TypeToNodata.getNodataIntance().isShowWeb(29,"1")){
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(OrderConponActivity.this,web_nodata,29,"1",true);
                            }else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        }else {
                            web_nodata.setVisibility(View.GONE);
                            nodata.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // type is set after the notify call. ListView rebinds on its next layout
                        // pass, so the rows are still drawn with type 0.
                        type=0;
                        break;
                    case R.id.tab2:
                        // Unusable tab: the confirm button is hidden, and type is set before the
                        // refill so these rows render without markers.
                        title_right_tv.setVisibility(View.GONE);
                        type=1;
                        mlist.clear();
                        mlist.addAll(businglist);
                        if (mlist.size()==0){
                            if (TypeToNodata.getNodataIntance().isShowWeb(29,"2")){
                                nodata.setVisibility(View.GONE);
                                TypeToNodata.getNodataIntance().ToNodata(OrderConponActivity.this,web_nodata,29,"2",true);
                            }else {
                                nodata.setVisibility(View.VISIBLE);
                                web_nodata.setVisibility(View.GONE);
                            }
                        }else {
                            web_nodata.setVisibility(View.GONE);
                            nodata.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The request callback fills both stored lists and shows the usable tab. It uses the
        // adapter and views created in findViewById, so those must exist before the reply arrives.
        ResultSubscriber<BaseResultEntity<CouPonResult>> informSubscriber = new ResultSubscriber<BaseResultEntity<CouPonResult>>(new SubscriberListener<BaseResultEntity<CouPonResult>>() {
            @Override
            public void onNext(BaseResultEntity<CouPonResult> entity) {
                // Code 0 means success. Any other code shows the server's message and leaves the
                // lists untouched.
                if (entity.code==0){
                    // Appends to the stored lists without clearing them first.
                    useinglist.addAll(entity.data.using);
                    businglist.addAll(entity.data.nousing);
                    // The screen starts on the usable tab, so only the usable coupons go into the
                    // visible list.
                    mlist.addAll(useinglist);
                    if (mlist.size()==0){
                        if (TypeToNodata.getNodataIntance().isShowWeb(29,"1")){
                            nodata.setVisibility(View.GONE);
                            TypeToNodata.getNodataIntance().ToNodata(OrderConponActivity.this,web_nodata,29,"1",true);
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
                    ToastManager.showMessage(OrderConponActivity.this,entity.msg);
                }
            }
            @Override
            public void onError(int code, String msg) {
                // Errors are only logged. The lists and the empty-state views are left as they
                // were.
                Log.e("error",msg);
            }
        });
        ConponClient.getorderconpon(couponType,informSubscriber);
    }

    @Override
    protected void finishUI() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_tv:
                // Confirm acts only on the usable tab.
                if (type==0){
                    Intent intent=new Intent();
                    // A null or empty selection is sent as "-1", and the field is set to "-1" as
                    // well.
                    if (TextUtils.isEmpty(coupId)){
                        coupId="-1";
                        intent.putExtra("coupId","-1");
                    }else {
                        intent.putExtra("coupId",coupId);
                    }
                    // -1 equals Activity.RESULT_OK, so the caller reads the "coupId" extra as a
                    // successful result.
                    setResult(-1,intent);
                    finish();
                }
                break;
        }
    }

}
