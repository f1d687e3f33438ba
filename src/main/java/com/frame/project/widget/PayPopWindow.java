/*
 * Shows a full-width bottom popup for picking a payment method and confirming an amount. Tapping a
 * method row shows only that row's check image, stores its code in type and posts an
 * EvenChangePayType with the same code. The pay button calls the listener's selectSure and closes
 * the popup. The caller sets the amount with setmoney, may relabel the pay button with setText,
 * and reads the chosen code with gettype.
 */
package com.frame.project.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.Login.controller.UserInfoManager;
import com.frame.project.modules.shopcart.model.EvenChangePayType;
import com.libcore.util.StringUtils;
import com.libcore.util.WidgetUtils;

import de.greenrobot.event.EventBus;

public class PayPopWindow implements View.OnClickListener {
    Context mcontext;
    private PopupWindow pop;
    private SelectPhotoItemClickListener listener;
    TextView tv_money ,btn_pay;
    ImageView img_wx, img_alipay, img_upay, img_uac;
    RelativeLayout rl_wx, rl_alipay, rl_upay, uac_pay;

    public PayPopWindow(Context context, SelectPhotoItemClickListener listener) {
        mcontext = context;
        this.listener = listener;
        View view = View.inflate(context, R.layout.popwindow_pay, null);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        btn_pay = ((TextView) view.findViewById(R.id.btn_pay));
        ImageView img_canel = ((ImageView) view.findViewById(R.id.img_canel));
        img_alipay = (ImageView) view.findViewById(R.id.img_alipay);
        img_wx = (ImageView) view.findViewById(R.id.img_wx);
        img_upay = (ImageView) view.findViewById(R.id.img_upay);
        img_uac = (ImageView) view.findViewById(R.id.img_uac);
        rl_wx = ((RelativeLayout) view.findViewById(R.id.rl_wx));
        rl_alipay = ((RelativeLayout) view.findViewById(R.id.rl_alipay));
        rl_upay = ((RelativeLayout) view.findViewById(R.id.rl_upay));
        uac_pay = ((RelativeLayout) view.findViewById(R.id.uac_pay));
        TextView uac_pay_message = (TextView) view.findViewById(R.id.uac_pay_message);
        // The note under the uac row is read once here from the last version info held by
        // UserInfoManager.
        uac_pay_message.setText(UserInfoManager.getInstance().getLastversionInfo().uac_pay_message);
        // The four method rows, the pay button and the close image all route to onClick.
        rl_upay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_alipay.setOnClickListener(this);
        uac_pay.setOnClickListener(this);
        img_canel.setOnClickListener(this);
        pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set together with outside-touch and focus, so a tap outside
        // the popup can dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.window_anim_style);
        // The window is dimmed to 0.4 when the popup is constructed, not when shown; only the
        // dismiss listener sets alpha back to 1.
        WidgetUtils.windowAlpha(context, 0.4f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WidgetUtils.windowAlpha(context, 1f);
            }
        });
    }

    public void showPopupWindow(View v) {
        pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    public void setText(String type){
        btn_pay.setText(type);
    }
    /**
     * Starts at 1, so gettype reports 1 until a method row is tapped.
     */
    int type = 1;

    // 获取支付方式 1微信 3支付宝 4银联
    public int gettype() {
        return type;
    }

    /**
     * Formats the amount with StringUtils.save2 before prefixing the ¥ sign; the String overload
     * shows its argument unchanged.
     */
    public void setmoney(double money) {
        String strmoney = StringUtils.save2(money);
        tv_money.setText("¥" + strmoney);
    }

    public void setmoney(String strmoney) {
        tv_money.setText("¥" + strmoney);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_canel:
                pop.dismiss();
                break;
            // selectSure runs before the popup is dismissed; with a null listener the tap only
            // closes the popup.
            case R.id.btn_pay:
                if (listener!=null){
                    listener.selectSure();
                }
                pop.dismiss();
                break;
            // Each method case hides the other three check images so one shows, and keeps type
            // equal to the posted code: 1, 3, 4 or 15.
            case R.id.rl_wx:
                img_alipay.setVisibility(View.GONE);
                img_wx.setVisibility(View.VISIBLE);
                img_upay.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                type = 1;
                EventBus.getDefault().post(new EvenChangePayType(1));
                break;
            case R.id.rl_alipay:
                img_alipay.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                img_upay.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                type = 3;
                EventBus.getDefault().post(new EvenChangePayType(3));
                break;
            case R.id.rl_upay:
                img_alipay.setVisibility(View.GONE);
                img_upay.setVisibility(View.VISIBLE);
                img_wx.setVisibility(View.GONE);
                img_uac.setVisibility(View.GONE);
                type = 4;
                EventBus.getDefault().post(new EvenChangePayType(4));
                break;
            case R.id.uac_pay:
                img_alipay.setVisibility(View.GONE);
                img_upay.setVisibility(View.GONE);
                img_wx.setVisibility(View.GONE);
                img_uac.setVisibility(View.VISIBLE);
                type = 15;
                EventBus.getDefault().post(new EvenChangePayType(15));
                break;
            case R.id.select_cancel:
                if (listener!=null){
                    listener.selectCancel();
                }
                pop.dismiss();
                break;
        }
    }

    public interface SelectPhotoItemClickListener {
        void selectSure();
        void selectCancel();
    }


}
