/*
 * Binds each order to a list row. It fills in the order number, time, item count and price, which
 * can be money, points or both. The order's status code decides which action buttons show. The
 * order's goods go into a nested list with their own adapter. Taps on a row or a button either
 * open another activity with the order's id or sn, or show a confirmation dialog that calls the
 * order API to cancel, confirm receipt or reorder. The cancel and receipt dialogs share one dialog
 * instance and one fragment manager, both fetched lazily from the host activity. The service
 * button resets the chat SDK session when the order differs from the last one stored in
 * OrderContast.sn, then opens a chat after a delay.
 */
package com.frame.project.modules.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frame.project.R;
import com.frame.project.app.BaseApplication;
import com.frame.project.base.model.BaseResultEntity;
import com.frame.project.constants.OrderContast;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.frame.project.modules.mine.m.EvenBusChangeOrder;
import com.frame.project.modules.order.api.apiclient.OrderApiClient;
import com.frame.project.modules.order.model.OrderGoodBean;
import com.frame.project.modules.order.model.OrderListbean;
import com.frame.project.modules.order.model.ReBuyBean;
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.modules.order.view.CommentActivity;
import com.frame.project.modules.order.view.DistrbutionDetailActivity;
import com.frame.project.modules.order.view.OrderActivity;
import com.frame.project.modules.order.view.OrderDetaliActivity;
import com.frame.project.modules.shopcart.view.CommitOrderActivity;
import com.frame.project.modules.shopcart.view.ShopCartActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.base.CommonAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter for the order list. Each row shows one order with its nested goods, and the order's
 * status decides which actions appear. Dialogs are shown through the hosting activity's
 * fragment manager.
 */
public class OrderLiteadapter extends CommonAdapter<OrderListbean> {

    public String TAG = getClass().getSimpleName();

    /**
     * Context passed in by the caller. The nested goods adapter and the reorder navigation use
     * this field, while the other code uses the base class's mContext.
     */
    Context context;
    /**
     * A new adapter is assigned on every getView call, so this field only holds the goods adapter
     * of the row bound most recently.
     */
    com.frame.project.utils.CommonAdapter<OrderGoodBean> shopadapter;

    /**
     * Host activity. It is used only to get the support fragment manager that the confirmation
     * dialogs are shown with.
     */
    FragmentActivity orderactivitty;

    /**
     * Fetched from orderactivitty when the first dialog is shown, then reused by all three dialog
     * methods.
     */
    FragmentManager mFragmentManager;
    /**
     * Shared by the cancel dialog and the confirm-receipt dialog. Each show replaces its arguments
     * and action listener, so the latest call decides what "sure" does.
     */
    public MyDialogFragment myDialog;
    /**
     * Separate instance for the reorder confirmation, so showing it never replaces the listener on
     * myDialog.
     */
    public MyDialogFragment reOrderDialog;
    /**
     * Callback for the pay button. The host receives the row position and looks up the order
     * itself.
     */
    public interface OrderPayOnclick{
        void onclick(int pos);
    }

    /**
     * Set through setPayClickListener. The pay button calls it directly, with no null check.
     */
    private OrderPayOnclick payonclick;

    /**
     * mactivity must be a FragmentActivity, because the dialogs need its support fragment manager.
     */
    public OrderLiteadapter(Context context , FragmentActivity mactivity){
        super(context);
        this.context=context;
        this.orderactivitty=mactivity;
    }

    /**
     * Recycles rows with the ViewHolder pattern. All text, visibility and listeners are then
     * rebound from the order at this position, because a reused view still carries the previous
     * order's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

         ViewHolder viewHolder=null;
         // Views are looked up only once, when the row is inflated. The holder is stored in the
         // view's tag and read back when Android hands over a recycled view.
         if (convertView==null){
             viewHolder=new ViewHolder();
             convertView= View.inflate(mContext,R.layout.item_orderlist,null);
             viewHolder.shoplist=(ScrollListView)convertView.findViewById(R.id.shoplist);
             viewHolder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
             viewHolder.tv_orderNo=(TextView)convertView.findViewById(R.id.tv_orderNo);
             viewHolder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
             viewHolder.btn_reorder=(TextView) convertView.findViewById(R.id.btn_reorder);
             viewHolder.tv_total=(TextView)convertView.findViewById(R.id.tv_total);
             viewHolder.is_comment=(TextView)convertView.findViewById(R.id.is_comment);
             viewHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
             viewHolder.btn_fee=(TextView)convertView.findViewById(R.id.btn_fee);
             viewHolder.btn_kefu=(TextView)convertView.findViewById(R.id.btn_kefu);
             viewHolder.btn_canel=(TextView)convertView.findViewById(R.id.btn_canel);
             viewHolder.btn_comment=(TextView)convertView.findViewById(R.id.btn_comment);
             viewHolder.btn_lookcommend=(TextView)convertView.findViewById(R.id.btn_lookcommend);
             viewHolder.btn_pay=(TextView)convertView.findViewById(R.id.btn_pay);
             viewHolder.btn_receive=(TextView)convertView.findViewById(R.id.btn_receive);
             viewHolder.tv_distribution_time=(TextView)convertView.findViewById(R.id.tv_distribution_time);
             viewHolder.tv_distribution_money=(TextView)convertView.findViewById(R.id.tv_distribution_money);
             viewHolder.view_bottom=(View) convertView.findViewById(R.id.view_bottom);
             viewHolder.rl_distribution_time=(RelativeLayout)convertView.findViewById(R.id.rl_distribution_time);
             convertView.setTag(viewHolder);
         }else{
             viewHolder=(ViewHolder)convertView.getTag();
         }

        // Listeners are set again on every bind because each one captures the position. A recycled
        // row would otherwise open the wrong order.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        OrderDetaliActivity.class);
                intent.putExtra("id",
                        getItem(position).id);
                mContext.startActivity(intent);
            }
        });
        // The bottom spacer shows only under the last row. It is set to GONE everywhere else
        // because recycled rows may have shown it before.
        if (position==getCount()-1){
            viewHolder.view_bottom.setVisibility(View.VISIBLE);
        }else{
            viewHolder.view_bottom.setVisibility(View.GONE);
        }
        // Cancel and receive do not call the API straight away. Each one shows a confirmation
        // dialog that carries the order id.
        viewHolder.btn_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdelDialog(getItem(position).id);
            }
        });
        viewHolder.btn_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdesurelDialog(getItem(position).id);
            }
        });
        // Both the status branches below and the final tobuy check set this button again, so the
        // check at the end of the method decides whether it shows.
        if (getItem(position).tobuy==1){
            viewHolder.btn_reorder.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_time.setText(getItem(position).created_at);
        viewHolder.tv_orderNo.setText("订单编号："+getItem(position).sn);
        viewHolder.tv_total.setText("共"+getItem(position).goods_count+"件商品  合计:");

        // This text is replaced further down by the money-or-points formatting, which covers the
        // same amount.
        viewHolder.tv_money.setText("¥"+ StringUtils.save2(getItem(position).amount));
        //判断是否是配送服务
        if (getItem(position).dis_type==1){
            // Delivery types 1 and 2 both show the delivery-time block, and no other value changes
            // it here.
            viewHolder.rl_distribution_time.setVisibility(View.VISIBLE);
        }else if (getItem(position).dis_type==2){

            viewHolder.rl_distribution_time.setVisibility(View.VISIBLE);
        }
        // Adding the value to an empty string makes it text whatever its type, so setText never
        // reads it as a string resource id.
        viewHolder.tv_distribution_time.setText(""+getItem(position).distribution_time);
        viewHolder.tv_distribution_money.setText("(含配送费 ¥"+StringUtils.save2(getItem(position).distribution_fee)+")");
        viewHolder.btn_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showReorderDialog(getItem(position).sn);
            }
        });
        // The status code sets most buttons explicitly: "0" shows pay, cancel and service; "1" is
        // completed and shows reorder plus either the comment button or the commented label; "2"
        // and "4" show only service; "3" shows receive, fee and service; "-3" shows the
        // view-comment button and service; any other code shows only service.
        if (getItem(position).status.equals("0")){

            viewHolder.btn_pay.setVisibility(View.VISIBLE);
            viewHolder.btn_canel.setVisibility(View.VISIBLE);
            viewHolder.btn_kefu.setVisibility(View.VISIBLE);

            viewHolder.btn_receive.setVisibility(View.GONE);
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder.btn_comment.setVisibility(View.GONE);
            viewHolder.btn_reorder.setVisibility(View.GONE);
            viewHolder.btn_lookcommend.setVisibility(View.GONE);
            viewHolder.tv_status.setText("待付款");
        }else if(getItem(position).status.equals("1")){

            viewHolder.tv_status.setText("已完成");
            viewHolder. btn_reorder.setVisibility(View.VISIBLE);
            // An is_comment of 0 means the order has no review yet. The comment button is shown
            // and opens CommentActivity with the order id. Otherwise the commented label is shown
            // instead.
            if (getItem(position).is_comment==0){
                viewHolder.btn_comment.setText("评价");


                viewHolder.is_comment.setVisibility(View.GONE);
                viewHolder.btn_comment.setVisibility(View.VISIBLE);
                viewHolder.btn_kefu.setVisibility(View.VISIBLE);
                viewHolder. btn_pay.setVisibility(View.GONE);
                viewHolder. btn_canel.setVisibility(View.GONE);
                viewHolder. btn_receive.setVisibility(View.GONE);
                viewHolder. btn_fee.setVisibility(View.GONE);
                viewHolder. btn_lookcommend .setVisibility(View.GONE);
                // This listener is attached only in this branch. A recycled row keeps it, but
                // other branches hide the button.
                viewHolder.btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext,
                                CommentActivity.class);
                        intent.putExtra("id",
                                getItem(position).id);
                        mContext.startActivity(intent);
                    }
                });
            }else{

                viewHolder.is_comment.setVisibility(View.VISIBLE);
                viewHolder. btn_comment.setVisibility(View.GONE);
                viewHolder. btn_kefu.setVisibility(View.VISIBLE);
                viewHolder.btn_lookcommend .setVisibility(View.GONE);
                viewHolder. btn_pay.setVisibility(View.GONE);
                viewHolder. btn_canel.setVisibility(View.GONE);
                viewHolder. btn_receive.setVisibility(View.GONE);
                viewHolder. btn_fee.setVisibility(View.GONE);
            }

        }else if(getItem(position).status.equals("2")){


            viewHolder. btn_kefu.setVisibility(View.VISIBLE);
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder. btn_comment.setVisibility(View.GONE);
            viewHolder. btn_pay.setVisibility(View.GONE);
            viewHolder. btn_canel.setVisibility(View.GONE);
            viewHolder. btn_receive.setVisibility(View.GONE);
            viewHolder. btn_reorder.setVisibility(View.GONE);
            viewHolder. btn_fee.setVisibility(View.GONE);
            viewHolder. btn_lookcommend .setVisibility(View.GONE);
            viewHolder.tv_status.setText("待发货");
        }else if(getItem(position).status.equals("3")){

            viewHolder. btn_receive.setVisibility(View.VISIBLE);
            viewHolder. btn_fee.setVisibility(View.VISIBLE);
            viewHolder. btn_kefu.setVisibility(View.VISIBLE);
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder. btn_comment.setVisibility(View.GONE);
            viewHolder. btn_pay.setVisibility(View.GONE);
            viewHolder. btn_canel.setVisibility(View.GONE);
            viewHolder. btn_reorder.setVisibility(View.GONE);
            viewHolder. btn_lookcommend .setVisibility(View.GONE);
            viewHolder.tv_status.setText("待收货");
        }else if(getItem(position).status.equals("4")){

            viewHolder.tv_status.setText("已取消");
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder. btn_comment.setVisibility(View.GONE);
            viewHolder. btn_pay.setVisibility(View.GONE);
            viewHolder. btn_canel.setVisibility(View.GONE);
            viewHolder. btn_receive.setVisibility(View.GONE);
            viewHolder. btn_reorder.setVisibility(View.GONE);
            viewHolder. btn_fee.setVisibility(View.GONE);
            viewHolder. btn_lookcommend .setVisibility(View.GONE);
            viewHolder. btn_kefu.setVisibility(View.VISIBLE);
        }else if(getItem(position).status.equals("-3")){
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder. btn_comment.setVisibility(View.GONE);
            viewHolder. btn_pay.setVisibility(View.GONE);
            viewHolder. btn_canel.setVisibility(View.GONE);
            viewHolder. btn_receive.setVisibility(View.GONE);
            viewHolder. btn_reorder.setVisibility(View.GONE);
            viewHolder. btn_fee.setVisibility(View.GONE);
            viewHolder. btn_lookcommend .setVisibility(View.VISIBLE);
            viewHolder. btn_kefu.setVisibility(View.VISIBLE);
            // Opens CommentActivity with the iscomment flag and the stored comment_info instead of
            // an order id, so the existing review is shown rather than a new one being written.
            viewHolder.btn_lookcommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            CommentActivity.class);
                    intent.putExtra("iscomment",true);
                    intent.putExtra("comment",
                            getItem(position).comment_info);
                    mContext.startActivity(intent);
                }
            });
        }else{

            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder. btn_comment.setVisibility(View.GONE);
            viewHolder. btn_pay.setVisibility(View.GONE);
            viewHolder. btn_canel.setVisibility(View.GONE);
            viewHolder. btn_receive.setVisibility(View.GONE);
            viewHolder. btn_reorder.setVisibility(View.GONE);
            viewHolder. btn_fee.setVisibility(View.GONE);
            viewHolder. btn_kefu.setVisibility(View.VISIBLE);
            viewHolder. btn_lookcommend.setVisibility(View.GONE);
        }


        // Price text depends on points. With intergration_num 0 only money is shown. With 30
        // points and an amount of 0 it shows "¥30" plus the points unit. With 30 points and a
        // nonzero amount it shows both, joined by "+". A negative points value falls into the last
        // case.
        if (getItem(position).intergration_num == 0) {
            viewHolder.tv_money.setText("¥" + StringUtils.save2(getItem(position).amount));
        } else if (getItem(position).intergration_num > 0 && getItem(position).amount == 0) {
            viewHolder.tv_money.setText("¥" + getItem(position).intergration_num + "喵粮");
        } else {
            viewHolder.tv_money.setText("¥" + StringUtils.save2(getItem(position).amount) + "+" + getItem(position).intergration_num + "喵粮");
        }
        // A non-empty status_name from the server always overrides the local label. Only when it
        // is empty is the label picked from the status code, and here "-1" and "5" also map to the
        // cancelled label.
        if (TextUtils.isEmpty(getItem(position).status_name)){
            if (getItem(position).status.equals("0")){
                viewHolder. tv_status.setText("待付款");

            }else if(getItem(position).status.equals("1")){

                viewHolder. tv_status.setText("已完成");
                if (getItem(position).is_comment==0){
                    viewHolder.btn_comment.setText("评价");

                }

            }else if(getItem(position).status.equals("2")){

                viewHolder. tv_status.setText("待发货");

            }else if(getItem(position).status.equals("3")){

                viewHolder. tv_status.setText("待收货");


            }else if(getItem(position).status.equals("-1")|| getItem(position).status.equals("5")){

                viewHolder. tv_status.setText("已取消");

            }
        }else{
            viewHolder.tv_status.setText(getItem(position).status_name);
        }
        // This runs after the status branches, so tobuy alone decides whether reorder shows: 1
        // shows it, any other value hides it.
        if (getItem(position).tobuy==1){
            viewHolder.btn_reorder.setVisibility(View.VISIBLE);
        }else{
            viewHolder.btn_reorder.setVisibility(View.GONE);
        }
          // The fee button opens the delivery detail screen. The id is passed as a string under
          // "OrderId", unlike the integer "id" used elsewhere.
          viewHolder.btn_fee.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent intent = new Intent(mContext,
                          DistrbutionDetailActivity.class);
                  intent.putExtra("OrderId",
                          getItem(position).id + "");
                  mContext.startActivity(intent);
              }
          });
        // The service button opens a support chat about this row's order.
        viewHolder.btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                connitkefu(position);
            }
        });

        // The goods are copied into a new list, so the nested adapter does not hold the bean's own
        // list.
        ArrayList<OrderGoodBean> list=new ArrayList<>();
        list.addAll(getItem(position).goods);
        // Copied into a final local so the inner convert can read it. When it is 1, every item of
        // the order shows the presale badge.
        final int is_presell=getItem(position).is_presell;
        shopadapter=new com.frame.project.utils.CommonAdapter<OrderGoodBean>(context,list,R.layout.item_shoplist) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder holder, OrderGoodBean item, int position) {

                ImageView img=holder.getView(R.id.img_shop);
                Glide.with(mContext).load(item.image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
                holder.setText(R.id.tv_shopName,item.name);
                holder.setText(R.id.tv_sku,"数量："+item.count);
                holder.setText(R.id.tv_num,item.refund_status_name);
                // Unit price uses the same three cases as the order total: money only, points only
                // when the price is 0, or money plus points.
                if (item.intergration_num==0){
                    holder.setText(R.id.tv_oneprice,"单价：¥"+StringUtils.save2(item.price));
                }else if (item.intergration_num>0&&(item.price==0)){
                    holder.setText(R.id.tv_oneprice,"单价："+ item.intergration_num+"喵粮");
                }else{
                    holder.setText(R.id.tv_oneprice,"单价：¥"+ StringUtils.save2(item.price)+"+"+ item.intergration_num+"喵粮");
                }

                if (is_presell==1){
                    holder.setVisible(R.id.img_ispressell,View.VISIBLE);
                }else{
                    holder.setVisible(R.id.img_ispressell,View.GONE);
                }
            }


        };
        viewHolder.shoplist.setAdapter(shopadapter);
        // The order id comes from the outer row position, so tapping any goods item opens the same
        // order detail as tapping the row.
        viewHolder.shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                Intent intent = new Intent(mContext,
                        OrderDetaliActivity.class);
                intent.putExtra("id",
                        getItem(position).id);
                mContext.startActivity(intent);
            }
        });
        // Payment is left to the host: the click only passes the row position to payonclick.
        viewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payonclick.onclick(position);
            }
        });
        return convertView;
    }
    /**
     * Opens a support chat about the order at pos. When that order's sn differs from the one
     * stored in OrderContast.sn, the chat SDK's user info is cleared and its session logged out
     * first. Setup then runs 500 ms later on a Handler.
     */
    private void connitkefu(final int pos) {



        if (!OrderContast.sn .equals(getItem(pos).sn )){
            Unicorn.setUserInfo(null);
            Unicorn.logout();
            Log.e("本地","进来");
        }

        // The Handler is created on the thread that handles the click, so the delayed setup also
        // runs there. The logout above always happens before the new user info is set.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.e("本地",OrderContast.sn);
                Log.e("获取",getItem(pos).sn)    ;
                // Records this order's sn, so a second tap on the same order skips the logout.
                OrderContast.sn=getItem(pos).sn;
                // The customization is written into the application-wide SDK options, so it
                // applies to every chat opened afterwards, not just this one.
                UICustomization customization = new UICustomization();
                customization.titleCenter = true; //标题栏是否居中
                customization.rightAvatar =UserInfoManager.getInstance().getUserInfo().headimg; //用户头像
                BaseApplication.getInstance().options.uiCustomization=customization;
                try {

                    // The user is identified by mobile number. The data field is a JSON array of
                    // key/value objects for real name, phone and avatar, all read from
                    // UserInfoManager.
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId =UserInfoManager.getInstance().getUserInfo().mobile;
                    userInfo.authToken = "auth-token-from-user-server";

                    JSONArray array = new JSONArray();

                    JSONObject rn = new JSONObject();
                    rn.put("key", "real_name");
                    rn.put("value",UserInfoManager.getInstance().getUserInfo().name);
                    array.put(rn);

                    JSONObject phone = new JSONObject();
                    phone.put("key", "mobile_phone");
                    phone.put("value",UserInfoManager.getInstance().getUserInfo().mobile);
                    array.put(phone);


                    JSONObject avatar = new JSONObject();
                    avatar.put("key", "avatar");
                    avatar.put("value",UserInfoManager.getInstance().getUserInfo().headimg);
                    array.put(avatar);



                    userInfo.data = array.toString();
                    Log.e("userdata",array.toString());
                    Unicorn.setUserInfo(userInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //打开聊天窗口
                //来源咨询信息
                ConsultSource source=new ConsultSource("","","");
                if (getItem(pos).goods!=null&&getItem(pos).goods.size()>0) {
                    //构造商品详情
                    ProductDetail.Builder builder = new ProductDetail.Builder();
                    builder.setTitle("订单号:" + getItem(pos).sn);
                    //设置商品描述
                    builder.setDesc(getItem(pos).goods.get(0).name);
                    //设置商品备注
                    builder.setNote(getItem(pos).goods.get(0).price + "");
                    //是否总是发送商品信息
                    builder.setAlwaysSend(true);
                    //设置商品图片的地址
                    builder.setPicture(getItem(pos).goods.get(0).image);
                    //设置完成后调用create方法构造ProductDetail对象
                    ProductDetail productDetail = builder.create();
                    source.productDetail = productDetail;
                }
               // Opens the SDK's service screen with this source. The card is marked to be sent
               // every time the chat opens.
               Unicorn.openServiceActivity(mContext, "客服",source);

            }

        }, 500);
    }
    /**
     * 调用方法设置listenler
     * @param listener 监听器
     */
    public void setPayClickListener(OrderPayOnclick listener) {
        // Must be called before a pay button can be tapped, because the click handler calls this
        // listener without checking it.
        this.payonclick= listener;
    }

    //取消订单接口
    private void canelOrder(int id){
        // The integer id is sent as a string. Code 0 shows a success toast and posts
        // EvenBusChangeOrder(true) for listeners to refresh. Any other code shows the server's
        // message.
        OrderApiClient.orderCanel(""+id,new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> baseResultEntity) {
                if (baseResultEntity.code==0){
                    ToastManager.showMessage(mContext, "取消成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                }else{
                    ToastManager.showMessage(mContext, baseResultEntity.msg);
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }
    //确认收货接口
    private void sureOrder(int id){
        // Confirms receipt of the order. On code 0 a refresh event is posted, and the method then
        // navigates.
        OrderApiClient.receiveSure(""+id,new ResultSubscriber<BaseResultEntity<SureReceiveBean>>(new SubscriberListener<BaseResultEntity<SureReceiveBean>>() {
            @Override
            public void onNext(BaseResultEntity<SureReceiveBean> baseResultEntity) {
                if (baseResultEntity.code==0){
                    //确认收货成功刷新订单列表
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                    //判断是否跳转
                    if (baseResultEntity.data.back_url!=null&&!baseResultEntity.data.back_url.equals("")){
                        Intent intent = new Intent(mContext,
                                FightGroupsActivity.class);
                        Log.e("确认收货", baseResultEntity.data.back_url);
                        intent.putExtra("url", baseResultEntity.data.back_url);
                        intent.putExtra("intenttohome", "suerReceive");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext,
                                OrderActivity.class);
                        intent.putExtra("curitem", 3);
                        mContext.startActivity(intent);
                    }
                    // The refresh event is posted a second time after navigation has started.
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                }else{
                    ToastManager.showMessage(mContext, baseResultEntity.msg);
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }
   //再来一单接口
    private void reOrder(String sn){
        // Reorders by sn. On success, a tobuy of 1 goes to order confirmation with the returned
        // typename, and a nonzero group_buy adds the iswwebIntent flag. Any other tobuy opens the
        // shopping cart.
        OrderApiClient.reorder(sn,new ResultSubscriber<BaseResultEntity<ReBuyBean>>(new SubscriberListener<BaseResultEntity<ReBuyBean>>() {
            @Override
            public void onNext(BaseResultEntity<ReBuyBean> baseResultEntity) {
                if (baseResultEntity.code==0){

                        if (baseResultEntity.data.tobuy==1){
                            //跳转到确认订单
                            if (baseResultEntity.data.group_buy==0){
                                Intent intent = new Intent(context,
                                        CommitOrderActivity.class);
                                intent.putExtra("type",baseResultEntity.data.typename);
                                context.startActivity(intent);
                            }else{
                                Intent intent = new Intent(context,
                                        CommitOrderActivity.class);
                                intent.putExtra("type",baseResultEntity.data.typename);
                                intent.putExtra("iswwebIntent",true);
                                context.startActivity(intent);
                            }

                        }else{
                            //跳转到购物车
                            Intent intent = new Intent(context,
                                    ShopCartActivity.class);
                            context.startActivity(intent);
                        }

                }else{
                    ToastManager.showMessage(mContext, baseResultEntity.msg);
                }
            }
            @Override
            public void onError(int code, String msg) {

            }
        }));
    }

    /**
     * 显示取消订单对话框
     */
    private void showdelDialog(int id) {

        // The dialog is created the first time it is needed and then reused. The same instance
        // also backs the confirm-receipt dialog.
        if(myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }

        if(mFragmentManager == null){

            mFragmentManager = orderactivitty.getSupportFragmentManager();
        }
        // The title, des, cancel and sure keys are read by MyDialogFragment. The arguments are set
        // again before every show, because the instance is shared.
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定删除该订单？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        myDialog.setArguments(bundle);

        // Confirming starts the asynchronous cancel request and dismisses the dialog at once,
        // without waiting for the response.
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                canelOrder(id);
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });

        // All three dialogs use the same fragment tag.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");

    }
    /**
     * 显示确认收货对话框
     */
    private void showdesurelDialog(int id) {

        // Uses the same instance as the cancel dialog. Only its arguments and listener change.
        if(myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }

        if(mFragmentManager == null){

            mFragmentManager = orderactivitty.getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "是否确认收货？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        myDialog.setArguments(bundle);

        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // Confirming starts the receipt request, and the dialog closes before the response
                // arrives.
                sureOrder(id);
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
     * 关闭对话框
     */
    private void dismissVersionUpgradeDialog() {
        // Dismisses only if the dialog has been created and a context exists. This covers any
        // callback that arrives before the first show.
        if (myDialog != null && mContext != null) {
            myDialog.dismiss();
        }
    }
    /**
     * 显示再来一单对话框
     */
    private void showReorderDialog(final String reorder) {

        // A dialog kept apart from myDialog, so a pending reorder confirmation and a cancel or
        // receive confirmation never share a listener.
        if(reOrderDialog == null) {
            MyDialogFragment.newInstance();
            reOrderDialog = MyDialogFragment.newInstance();
        }

        if(mFragmentManager == null){

            mFragmentManager = orderactivitty.getSupportFragmentManager();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "是否再来一单？");
        bundle.putString("cancel","取消");
        bundle.putString("sure","确定");
        reOrderDialog.setArguments(bundle);

        reOrderDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // The sn captured when the dialog was shown is the one reordered, even if the list
                // has changed since then.
                reOrder(reorder);
                dismissVersionshowReorderDialogDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionshowReorderDialogDialog();
            }
        });

        reOrderDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");

    }
    /**
     * 关闭再来一单对话框
     */
    private void dismissVersionshowReorderDialogDialog() {
        // Same guard as the other dismiss method, applied to the reorder dialog.
        if (reOrderDialog != null && mContext != null) {
            reOrderDialog.dismiss();
        }
    }

    /**
     * Caches every view a row binds, so recycled rows skip the findViewById lookups.
     */
    class  ViewHolder{
        /**
         * A ScrollListView holding the order's goods. A new goods adapter is attached to it on
         * every bind.
         */
        ScrollListView  shoplist;
        TextView tv_time;
        TextView tv_orderNo;
        TextView tv_status;
        TextView btn_reorder;
        TextView tv_total;
        TextView is_comment;
        TextView tv_money;
        TextView btn_fee;
        TextView btn_kefu;
        TextView btn_canel;
        TextView btn_comment;
        TextView btn_lookcommend;
        TextView btn_pay;
        TextView btn_receive;
        TextView tv_distribution_time;
        TextView tv_distribution_money;
        View view_bottom;
        RelativeLayout rl_distribution_time;


    }

}
