/*
 * Renders each order as a list row and turns the row's buttons into order actions. The row shows
 * time, serial number, totals and a nested list of its goods, and the order status decides which
 * buttons appear. Cancelling or confirming receipt first asks in a dialog, then calls
 * OrderApiClient and, on success, posts an EvenBusChangeOrder event so the list reloads. Both
 * dialogs share one dialog fragment and one fragment manager. The customer-service chat uses the
 * shared OrderContast.sn to tell whether the chat is being opened for a different order than last
 * time.
 */
package com.frame.project.modules.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.frame.project.modules.order.model.SureReceiveBean;
import com.frame.project.modules.order.view.DistrbutionDetailActivity;
import com.frame.project.modules.order.view.FutureOrderActivity;
import com.frame.project.modules.order.view.OrderDetaliActivity;
import com.frame.project.network.SubscriberListener;
import com.frame.project.network.subscriber.ResultSubscriber;
import com.frame.project.widget.dialog.MyDialogFragment;
import com.libcore.base.CommonAdapter;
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
 * Rows are OrderListbean items read through getItem(position); the inherited mContext starts
 * activities and shows toasts, while the context field below feeds the nested goods adapter.
 */
public class FutureOrderLiteadapter extends CommonAdapter<OrderListbean> {
    Context context;

    /**
     * Must be set through setPayClickListener before any pay button is tapped, since the pay click
     * calls it without a null check.
     */
    private OrderPayOnclick payonclick;

    public String TAG = getClass().getSimpleName();

    public void setPayClickListener(OrderPayOnclick crashOnclick) {
        payonclick = crashOnclick;
    }

    /**
     * The activity is kept because the dialogs need its support fragment manager.
     */
    public FutureOrderLiteadapter(Context context, FutureOrderActivity activitty) {
        super(context);
        this.context = context;
        this.orderactivitty = activitty;
    }

    /**
     * Created on first use and then reused by both dialogs; each show replaces its arguments and
     * action listener, so the last dialog opened decides what the confirm button does.
     */
    public MyDialogFragment myDialog;
    /**
     * Taken from orderactivitty the first time a dialog is shown and reused afterwards.
     */
    FragmentManager mFragmentManager;
    FutureOrderActivity orderactivitty;

    /**
     * Caches the row's child views in the row view's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        TextView tv_time;
        TextView tv_orderNo;
        TextView tv_status;
        TextView tv_total;
        TextView tv_money;
        TextView tv_distribution_money;
        ScrollListView shoplist;
        TextView btn_canel;
        TextView btn_pay;
        TextView is_comment;
        TextView btn_kefu;
        TextView btn_comment;
        TextView btn_receive;
        TextView btn_fee;
        View view_bottom;


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a new row must be inflated and its views cached; otherwise the
        // holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_orderlist, null);
            viewHolder.shoplist = (ScrollListView) convertView.findViewById(R.id.shoplist);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
            viewHolder.is_comment = (TextView) convertView.findViewById(R.id.is_comment);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.btn_fee = (TextView) convertView.findViewById(R.id.btn_fee);
            viewHolder.btn_kefu = (TextView) convertView.findViewById(R.id.btn_kefu);
            viewHolder.btn_canel = (TextView) convertView.findViewById(R.id.btn_canel);
            viewHolder.btn_comment = (TextView) convertView.findViewById(R.id.btn_comment);
            viewHolder.btn_pay = (TextView) convertView.findViewById(R.id.btn_pay);
            viewHolder.btn_receive = (TextView) convertView.findViewById(R.id.btn_receive);
            viewHolder.tv_distribution_money = (TextView) convertView.findViewById(R.id.tv_distribution_money);
            viewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Listeners are set again on every bind because a recycled row may now show a different
        // position, and each listener reads its order through the captured final position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OrderDetaliActivity.class);
                intent.putExtra("id", getItem(position).id);
                mContext.startActivity(intent);
            }
        });


        // Only the last row shows the bottom spacer; with 5 orders only position 4 shows it, and
        // every other row hides it again in case it was recycled from the old last row.
        if (position == getCount() - 1) {
            viewHolder.view_bottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view_bottom.setVisibility(View.GONE);
        }


        // Passes the order id to the confirmation dialog; the cancel request is sent only if the
        // user confirms.
        viewHolder.btn_canel.setOnClickListener(new View.OnClickListener() { //取消订单
            @Override
            public void onClick(View view) {
                showdelDialog(getItem(position).id);
            }
        });
        // Confirming receipt also goes through a dialog before sureOrder is called.
        viewHolder.btn_receive.setOnClickListener(new View.OnClickListener() { //确认收货
            @Override
            public void onClick(View view) {
                showdesurelDialog(getItem(position).id);
            }
        });
        viewHolder.tv_time.setText(getItem(position).created_at);
        viewHolder.tv_orderNo.setText("订单编号：" + getItem(position).sn);

        // With goods_count 3 this reads "共3件商品  合计:", and the amount follows in tv_money.
        viewHolder.tv_total.setText("共" + getItem(position).goods_count + "件商品  合计:");
        viewHolder.tv_money.setText("¥" + getItem(position).amount);
        viewHolder.tv_distribution_money.setText("(含配送费 ¥"+getItem(position).distribution_fee+")");


        //隐藏按钮
        if (getItem(position).status.equals("10")) {
            // Status "10" (awaiting shipment) leaves only the customer-service button visible.
            viewHolder.btn_kefu.setVisibility(View.VISIBLE);
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder.btn_comment.setVisibility(View.GONE);
            viewHolder.btn_pay.setVisibility(View.GONE);
            viewHolder.btn_canel.setVisibility(View.GONE);
            viewHolder.btn_receive.setVisibility(View.GONE);
            viewHolder.btn_fee.setVisibility(View.GONE);
            viewHolder.tv_status.setText("待发货");
        } else if (getItem(position).status.equals("12")) {
            // Status "12" (awaiting receipt) shows confirm-receipt, delivery-fee and
            // customer-service buttons and hides the pay, cancel and comment controls.
            viewHolder.btn_receive.setVisibility(View.VISIBLE);
            viewHolder.btn_fee.setVisibility(View.VISIBLE);
            viewHolder.btn_kefu.setVisibility(View.VISIBLE);
            viewHolder.is_comment.setVisibility(View.GONE);
            viewHolder.btn_comment.setVisibility(View.GONE);
            viewHolder.btn_pay.setVisibility(View.GONE);
            viewHolder.btn_canel.setVisibility(View.GONE);
            viewHolder.tv_status.setText("待收货");
        }
        // A non-empty status_name from the server replaces the fixed status label chosen above.
        if (!TextUtils.isEmpty(getItem(position).status_name))
            viewHolder.tv_status.setText(getItem(position).status_name);

        // The order id is passed to the delivery-fee screen as a string under "OrderId", unlike
        // the int "id" extra used for order details.
        viewHolder.btn_fee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DistrbutionDetailActivity.class);
                intent.putExtra("OrderId",getItem(position).id+"");
                mContext.startActivity(intent);
            }
        });

        viewHolder.btn_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connitkefu(position);
            }
        });


        // Each bind copies the order's goods into a new list and builds a new nested adapter for
        // it.
        ArrayList<OrderGoodBean> listdata = new ArrayList<>();
        listdata.addAll(getItem(position).goods);
        // Captured as a final local so the anonymous convert method can read it; it is the same
        // for every goods line in this order.
        final int isypress = getItem(position).is_presell;
        // The field is overwritten on every bind, so it refers only to the adapter of the row
        // bound most recently.
        shopadapter = new com.frame.project.utils.CommonAdapter<OrderGoodBean>(context, listdata, R.layout.item_shoplist) {
            @Override
            public void convert(com.frame.project.utils.ViewHolder holder, OrderGoodBean s, int pos) {
                ImageView img_shop=holder.getView(R.id.img_shop);
                // DiskCacheStrategy.SOURCE makes Glide cache the downloaded source image on disk.
                Glide.with(mContext).load(s.image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_shop);
                holder.setText(R.id.tv_shopName, s.name);
                holder.setText(R.id.tv_sku, s.sku_desc);
                holder.setText(R.id.tv_num, "x" + s.count);
                holder.setText(R.id.tv_oneprice, "单价：¥" + s.price);

                // A presale order (is_presell equal to 1) shows the presale badge on every goods
                // line; any other value hides it, which resets recycled lines.
                if(isypress==1) {

                    holder.setVisible(R.id.img_ispressell,View.VISIBLE);
                }else {
                    holder.setVisible(R.id.img_ispressell,View.GONE);
                }
            }
        };
        viewHolder.shoplist.setAdapter(shopadapter);

        // Tapping any goods line opens the same order detail screen as tapping the row itself.
        viewHolder.shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, OrderDetaliActivity.class);
                intent.putExtra("id", getItem(position).id);
                mContext.startActivity(intent);
            }
        });


        viewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands only the row position to the listener, which must look up the order
                // itself.
                payonclick.onclick(position);

            }
        });
        return convertView;
    }

    com.frame.project.utils.CommonAdapter<OrderGoodBean> shopadapter;


    /**
     * Opens the customer-service chat for the order at pos, attaching the user's profile and a
     * product card for the order.
     */
    private void connitkefu(final int pos) {
        ///在这里需要先判断一下是否还是同一个订单
        if (!OrderContast.sn.equals(getItem(pos).sn)) {
            // When the chat is opened for a different order serial than last time, the SDK user
            // info is cleared and the session logged out before the new profile is set.
            Unicorn.setUserInfo(null);
            Unicorn.logout();
            Log.e("本地","进来");

        }

        // The rest runs 500 ms later on the Handler's looper, so the logout above always comes
        // before the new user info and the chat screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("本地", OrderContast.sn);
                Log.e("获取",getItem(pos).sn);
                // Remembering this serial means a second tap on the same order keeps the existing
                // chat session and skips the logout.
                OrderContast.sn = getItem(pos).sn;


                UICustomization uiCustomization = new UICustomization();
                uiCustomization.titleCenter = true;

                uiCustomization.rightAvatar = UserInfoManager.getInstance().getUserInfo().headimg;
                // Writes into the application-wide SDK options, so the centred title and user
                // avatar apply to every later chat screen as well.
                BaseApplication.getInstance().options.uiCustomization=uiCustomization;
                try {
                    YSFUserInfo userInfo = new YSFUserInfo();
                    // The user's mobile number serves as the chat user id.
                    userInfo.userId = UserInfoManager.getInstance().getUserInfo().mobile;
                    //姓名，电话等基本信息填入客户资料，便于客服了解客户来源
                    userInfo.authToken = "auth-token-from-user-server";
                    // The SDK receives a JSON array of key/value objects, e.g.
                    // [{"key":"real_name","value":name},{"key":"mobile_phone",...},{"key":"avatar",...}].
                    JSONArray array = new JSONArray();
                    JSONObject data=new JSONObject();
                    data.put("key","real_name");
                    data.put("value",UserInfoManager.getInstance().getUserInfo().name);
                    array.put(data);

                    JSONObject data2=new JSONObject();
                    data2.put("key","mobile_phone");
                    data2.put("value",UserInfoManager.getInstance().getUserInfo().mobile);
                    array.put(data2);

                    JSONObject data3=new JSONObject();
                    data3.put("key","avatar");
                    data3.put("value",UserInfoManager.getInstance().getUserInfo().headimg);
                    array.put(data3);

                    userInfo.data = array.toString();
                    Log.e("userdata", array.toString());

                    Unicorn.setUserInfo(userInfo);

                } catch (JSONException e) {
                    // If building the JSON fails, no user info is set, but the chat still opens
                    // below.
                    e.printStackTrace();
                }
                ConsultSource source = new ConsultSource("", "", "");
                // A product card is attached only when the order has goods; it takes its
                // description, price and picture from the first goods line and is marked to be
                // sent every time.
                if (getItem(pos).goods != null && getItem(pos).goods.size() > 0) {
                    //设置商品详情
                    ProductDetail.Builder build = new ProductDetail.Builder();
                    build.setTitle("订单号:" + getItem(pos).sn);
                    build.setDesc(getItem(pos).goods.get(0).name);
                    build.setNote(getItem(pos).goods.get(0).price + "");
                    build.setAlwaysSend(true);
                    build.setPicture(getItem(pos).goods.get(0).image);
                    source.productDetail = build.create();
                }
                // Opens the chat screen titled "客服" with the source built above.
                Unicorn.openServiceActivity(mContext, "客服", source);
            }
        }, 500);
    }


    /**
     * 取消订单
     */
    private void canelOrder(int Id) {
        // The id is sent as a string; code 0 means success and triggers a toast plus a reload
        // event, while any other code shows the server's message.
        OrderApiClient.orderCanel(Id + "", new ResultSubscriber<BaseResultEntity<Object>>(new SubscriberListener<BaseResultEntity<Object>>() {
            @Override
            public void onNext(BaseResultEntity<Object> result) {
                if (result.code ==  0) {    //请求成功
                    ToastManager.showMessage(mContext,"取消成功");
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));
                } else {
                    //请求失败
                    ToastManager.showMessage(mContext, result.msg);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        }));
    }

    /**
     * 确认收货
     */
    private void sureOrder(int Id) {
        // On success, the order list reloads through the event, and a non-empty back_url in the
        // response opens FightGroupsActivity with that url.
        OrderApiClient.receiveSure(Id + "", new ResultSubscriber<BaseResultEntity<SureReceiveBean>>(new SubscriberListener<BaseResultEntity<SureReceiveBean>>() {
            @Override
            public void onNext(BaseResultEntity<SureReceiveBean> result) {
                if (result.code ==  0) {     //请求成功
                    //重新请求订单列表
                    EventBus.getDefault().post(new EvenBusChangeOrder(true));

                    if (result.data.back_url != null && !result.data.back_url.equals("")) {
                        Intent intent = new Intent(mContext, FightGroupsActivity.class);
                        intent.putExtra("url", result.data.back_url);
                        mContext.startActivity(intent);
                    }

                } else {
                    //请求失败
                    ToastManager.showMessage(mContext, result.msg);
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        }));
    }


    /**
     * 显示弹出对话框
     */
    private void showdelDialog(final int id) {
        // The dialog and fragment manager are created lazily and then kept for both dialogs.
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = orderactivitty.getSupportFragmentManager();
        }
        // The dialog reads its title, message and button labels from these argument keys, and they
        // are replaced on every call.
        Bundle bundle = new Bundle();
        bundle.putString("title", "温馨提示");
        bundle.putString("des", "确定删除该订单？");
        bundle.putString("cancel", "取消");
        bundle.putString("sure", "确定");
        myDialog.setArguments(bundle);
        myDialog.setOnActionListener(new MyDialogFragment.OnActionListener() {
            @Override
            public void onnUpgrade() {
                // The confirm callback cancels the order with the captured id and then closes the
                // dialog.
                canelOrder(id);
                dismissVersionUpgradeDialog();
            }

            @Override
            public void onCancle() {
                dismissVersionUpgradeDialog();
            }
        });
        // Both dialogs are shown under the same fragment tag.
        myDialog.show(mFragmentManager, "fragment_version_upgrade_dialog");
    }

    /**
     * Works like showdelDialog, but asks whether to confirm receipt and calls sureOrder on
     * confirm.
     */
    private void showdesurelDialog(final int id) {
        if (myDialog == null) {
            MyDialogFragment.newInstance();
            myDialog = MyDialogFragment.newInstance();
        }
        if (mFragmentManager == null) {
            mFragmentManager = orderactivitty.getSupportFragmentManager();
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
     * 隐藏弹出对话框
     */
    private void dismissVersionUpgradeDialog() {
        // Dismisses only when the dialog exists and the adapter's context is still set.
        if (myDialog != null && mContext != null) {
            myDialog.dismiss();
        }
    }


    /**
     * Implemented by the screen that handles payment; it receives the row position of the pay
     * button that was tapped.
     */
    public interface OrderPayOnclick {
        void onclick(int pos);

    }

}
