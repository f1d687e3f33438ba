/*
 * Shows the delivery tracking timeline of one order, the recipient's name, phone and address, and
 * a title-bar button that opens the customer service chat with the order attached. findViewById
 * reads OrderId from the Intent and builds a CommonAdapter over mlist, whose convert draws each
 * entry as a timeline node with the first position highlighted. loadData fetches the shipping list
 * through getFeeList, refills mlist in place and stores order_goods for the chat. connitkefu
 * combines the current user from UserInfoManager with order_goods to build the chat's user info
 * and product card. Until loadData succeeds, that card is built from the default Order_goods
 * created with the field.
 */
package com.frame.project.modules.order.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.BaseActivity;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.Order_goods;
import com.frame.project.modules.order.model.ShippingBean;
import com.frame.project.modules.order.model.ShippingResult;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.NoUnderlineSpan;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.StringUtils;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.ProductDetail;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrbutionDetailActivity extends BaseActivity implements View.OnClickListener {
    TextView  tv_mobile;
    TextView  tv_name;
    TextView  tv_phone;
    TextView  tv_address;
    LinearLayout  rl_nodata;
    /**
     * Shared by reference with the adapter, so it is changed in place with clear and addAll rather
     * than replaced.
     */
    ArrayList<ShippingBean>  mlist=new ArrayList<>();
    /**
     * Taken from the first shipping entry and used as the number to dial.
     */
    String  mobile;
    String  OrderId;
    Order_goods order_goods=new Order_goods();
    CommonAdapter<ShippingBean> adapter;
    /**
     * One span instance is reused for every row.
     */
    NoUnderlineSpan mNoUnderlineSpan=new NoUnderlineSpan();
    @Override
    protected int initLayout() {
        return R.layout.activity_distrbution_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void findViewById() {
        OrderId=getIntent().getStringExtra("OrderId");
        TextView  tv_title=(TextView)findViewById(R.id.title_name);
        tv_title.setText("配送信息");
        ListView list_distybution=(ListView)findViewById(R.id.list_distybution);
        tv_mobile=(TextView)findViewById(R.id.tv_mobile);
        tv_mobile.setOnClickListener(this);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_address=(TextView)findViewById(R.id.tv_address);
        ImageView title_right_iv=(ImageView)findViewById(R.id.title_right_iv);
        title_right_iv.setVisibility(View.VISIBLE);
        title_right_iv.setOnClickListener(this);
        title_right_iv.setImageResource(R.mipmap.my_kefu);
        // convert runs for each visible row and sets every view it touches in both branches, so
        // reused rows do not keep stale state.
        adapter=new CommonAdapter<ShippingBean>(this, mlist, R.layout.item_followfee) {
            @Override
            public void convert(ViewHolder holder, ShippingBean shippingBean, int position) {
                ImageView	img_top=(ImageView) holder.getView(R.id.img_top);
                TextView  tv_content=(TextView)holder.getView(R.id.tv_content);
                TextView tv_statues=(TextView)holder.getView(R.id.tv_statues);
                holder.setText(R.id.tv_data,shippingBean.time_a);
                holder.setText(R.id.tv_time,shippingBean.time_b);
                if (shippingBean.detail!=null){
                    // The server's "</br>" breaks are turned into CR LF line breaks.
                    tv_content.setText(shippingBean.detail.replace("</br>","\r\n"));
                    // A span can only be attached when the TextView holds Spannable text, so a
                    // plain string is left as it is; otherwise mNoUnderlineSpan covers the whole
                    // text.
                    if (tv_content.getText() instanceof Spannable) {
                        Spannable spannable = (Spannable)tv_content.getText();
                        spannable.setSpan(mNoUnderlineSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }


                }
                // The last row hides its connecting line and shows last_view as an end cap; with 3
                // entries this is position 2.
                if (position==mlist.size()-1){
                    holder.setVisible(R.id.tv_line,View.INVISIBLE);
                    holder.setVisible(R.id.last_view,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.tv_line, View.VISIBLE);
                    holder.setVisible(R.id.last_view, View.GONE);
                }
                // This runs after the last-row check, so a non-empty title hides last_view even on
                // the last row.
                if (!TextUtils.isEmpty(shippingBean.title)){
                    holder.setText(R.id.tv_statues,shippingBean.title);
                    holder.setVisible(R.id.tv_statues,View.VISIBLE);
                    holder.setVisible(R.id.last_view,View.GONE);
                }else{
                    holder.setVisible(R.id.last_view,View.VISIBLE);
                    holder.setVisible(R.id.tv_statues,View.GONE);
                }


                // the newest entry is highlighted, older ones are greyed out
                if (position==0){
                    holder.setVisible(R.id.lin_top, View.INVISIBLE);
                    // Statuses 0 and 1 share one icon, and values outside 0 to 6 set no icon here.
                    if (StringUtils.ChangeInt(shippingBean.status)==0||StringUtils.ChangeInt(shippingBean.status)==1){
                        img_top.setImageResource(R.mipmap.icon_handling_show);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==2){
                        img_top.setImageResource(R.mipmap.icon_outbound_show);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==3){
                        img_top.setImageResource(R.mipmap.icon_transit_show);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==4){
                        img_top.setImageResource(R.mipmap.icon_order_show);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==5){
                        img_top.setImageResource(R.mipmap.icon_distribution_p);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==6){
                        img_top.setImageResource(R.mipmap.icon_signed_show);
                    }

                    tv_content.setTextColor(getResources().getColorStateList(R.color.text_black));
                    tv_statues.setTextColor(getResources().getColorStateList(R.color.text_black));
                }else{
                    // Older rows show the top connector lin_top; the first row hides it because
                    // nothing is above it.
                    holder.setVisible(R.id.lin_top, View.VISIBLE);
                    tv_content.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                    tv_statues.setTextColor(getResources().getColorStateList(R.color.txt_gray));
                    if (StringUtils.ChangeInt(shippingBean.status)==0||StringUtils.ChangeInt(shippingBean.status)==1){
                        img_top.setImageResource(R.mipmap.shipping_dingdanchuli);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==2){
                        img_top.setImageResource(R.mipmap.icon_outbound_hide);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==3){
                        img_top.setImageResource(R.mipmap.icon_transit_hide);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==4){
                        img_top.setImageResource(R.mipmap.icon_order_hide);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==5){
                        img_top.setImageResource(R.mipmap.icon_distribution_n);
                    }else if (StringUtils.ChangeInt(shippingBean.status)==6){
                        // Status 6 uses the same icon in both branches.
                        img_top.setImageResource(R.mipmap.icon_signed_show);
                    }


                }
            }
        };
        list_distybution.setAdapter(adapter);
        TextView tv_shipping_address=(TextView)findViewById(R.id.tv_shipping_address);
        rl_nodata=(LinearLayout)findViewById(R.id.rl_nodata);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void loadData() {
        OrderApiClient.getFeeList(OrderId, new ResultSubscriber<>(new SubscriberListener<BaseResultEntity<ShippingResult>>() {
            @Override
            public void onNext(BaseResultEntity<ShippingResult> entity) {
                if (entity.code==0){
                    mlist.clear();
                    // The timeline entries arrive in data.data, and the recipient and goods
                    // details arrive in data.order_info.
                    mlist.addAll(entity.data.data);
                    // Kept for connitkefu, which builds the chat's product card from it.
                    order_goods=entity.data.order_info.order_goods;
                    if (mlist.size()==0){
                        rl_nodata.setVisibility(View.VISIBLE);
                        tv_mobile.setVisibility(View.GONE);
                    }else{
                        rl_nodata.setVisibility(View.GONE);
                        // Position 0 is the newest entry, so its courier mobile is the one
                        // dialled.
                        mobile=entity.data.data.get(0).mobile;
                        if (mobile==null||mobile.equals("")){
                            tv_mobile.setVisibility(View.GONE);
                        }else{
                            tv_mobile.setVisibility(View.GONE);
                        }
                    }
                    // Each recipient field is set only when it is non-empty; otherwise the
                    // layout's default text stays.
                    if (!TextUtils.isEmpty(entity.data.order_info.name)){
                        tv_name.setText(entity.data.order_info.name);
                    }
                    if (!TextUtils.isEmpty(entity.data.order_info.mobile)){
                        tv_phone.setText(entity.data.order_info.mobile);
                    }
                    if (!TextUtils.isEmpty(entity.data.order_info.address)){
                        tv_address.setText("地址:"+entity.data.order_info.address);
                    }
                    // The adapter already holds mlist, so notifying it is enough to redraw with
                    // the new entries.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    @Override
    protected void handleIntent(Intent intent) {

    }
    private Drawable loadDrawable(int drawableRes) {
        Drawable drawable = getResources().getDrawable(drawableRes);
        // Bounds are 10 px smaller than the drawable's minimum size in each direction; for example
        // 48x48 becomes 38x38.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 10);
        return drawable;
    }
    @Override
    protected void finishUI() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_iv:
                connitkefu();
                break;
            case R.id.tv_mobile:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                startActivity(intent);
                break;
        }
    }
    // opens the customer service chat with the current order attached
    public void connitkefu(){
        UICustomization customization = new UICustomization();
        customization.titleCenter = true;
        customization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
        // The customization is stored on the application's options, so it is set before the chat
        // activity opens.
        BaseApplication.getInstance().options.uiCustomization = customization;
        try {
            YSFUserInfo userInfo = new YSFUserInfo();
            // The chat user is identified by the user's mobile number.
            userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
            userInfo.authToken = "auth-token-from-user-server";
            // Extra user fields are passed as a JSON array of key/value objects and serialized to
            // a string.
            JSONArray array = new JSONArray();
            JSONObject index0 = new JSONObject();
            index0.put("key", "real_name");
            index0.put("value", UserInfoManager.getInstance().getUserInfo().name);
            array.put(index0);

            JSONObject index1 = new JSONObject();
            index1.put("key", "mobile_phone");
            index1.put("value", UserInfoManager.getInstance().getUserInfo().mobile);
            array.put(index1);
            JSONObject index2 = new JSONObject();
            index2.put("key", "avatar");
            index2.put("value", UserInfoManager.getInstance().getUserInfo().headimg);
            array.put(index2);

            userInfo.data = array.toString();
            Log.e("userdata", array.toString());
            Unicorn.setUserInfo(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConsultSource source = new ConsultSource("", "", "");
        ProductDetail.Builder builder = new ProductDetail.Builder();
        // The card's title carries the order number, its description the goods name and its note
        // the order amount.
        builder.setTitle("订单号:"+order_goods.order_sn);
        builder.setDesc(order_goods.goods_name);
        builder.setNote(order_goods.order_amount+"");
        builder.setUrl("");
        builder.setPicture(order_goods.goods_img);
        source.productDetail = builder.create();
        source.productDetail.isAlwaysSend();
        Unicorn.openServiceActivity(this, "客服", source);
    }

}
