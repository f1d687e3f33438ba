/*
 * Builds a full-width popup anchored to the screen bottom with five rows: four share options and a
 * cancel row. The constructor inflates and wires everything and dims the host window right away.
 * showPopupWindow then displays it. A tap on any row calls the matching SelectShareListen method
 * if a listener was given, then dismisses the popup, and the dismiss listener restores the
 * window's opacity.
 */
package com.frame.project.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.frame.project.R;
import com.libcore.util.ScreenUtils;
import com.libcore.util.WidgetUtils;

public class SharePopWindow implements View.OnClickListener {
    private PopupWindow pop;
    Context mcontext;
    LinearLayout ll_share_wx;
    LinearLayout ll_share_circle;
    LinearLayout ll_share_QQ;
    LinearLayout ll_share_copy;
    LinearLayout ll_cancel;
    private  SelectShareListen listener;

    /**
     * The listener may be null; taps still dismiss the popup.
     */
    public  SharePopWindow(final Context context, SelectShareListen listen) {
        this.mcontext = context;
        this.listener=listen;
        View view = View.inflate(context, R.layout.popwindow_share, null);
        ll_share_wx =  view.findViewById(R.id.ll_share_wx);
        ll_share_circle = view.findViewById(R.id.ll_share_circle);
        ll_share_QQ = view.findViewById(R.id.ll_share_QQ);
        ll_share_copy = view.findViewById(R.id.ll_share_copy);
        ll_cancel = view.findViewById(R.id.ll_cancel);
        ll_share_wx.setOnClickListener(this);
        ll_share_circle.setOnClickListener(this);
        ll_share_QQ.setOnClickListener(this);
        ll_share_copy.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        int heightPix = ScreenUtils.getDisplayHeight(context);
        final int widthPix = context.getResources().getDisplayMetrics().widthPixels;
        // Height is a fixed fraction of the display height, truncated by the cast: for 2000 px,
        // 2000 * 0.31484257871064467 = 629.68, giving 629 px.
        pop = new PopupWindow(view, widthPix, (int) (heightPix * 0.31484257871064467));
        pop.setOutsideTouchable(false);
        // Focusable lets the popup take input focus while it is shown; outside touches are not set
        // to close it.
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.window_anim_style);
        // Dimming happens at construction, not in showPopupWindow, so the popup should be shown
        // soon after it is built; onDismiss below resets alpha to 1.
        WidgetUtils.windowAlpha(context, 0.4f);
        // 关闭时恢复窗口透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WidgetUtils.windowAlpha(context, 1f);
            }
        });
    }

    public void setText(String time) {
    }

    public void showPopupWindow(View view) {
        // The anchor view only supplies the window to attach to; placement comes from gravity with
        // zero offsets.
        pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Every branch notifies the listener first and then dismisses, and dismissal triggers the
        // opacity reset.
        switch (v.getId()) {
            case R.id.ll_cancel:
                if(listener!=null){
                    listener.selectCancel();
                }
                pop.dismiss();
                break;
            case R.id.ll_share_wx:
                if(listener!=null){
                    listener.shareWX();
                }
                pop.dismiss();
                break;
            case R.id.ll_share_circle:
                if(listener!=null){
                    listener.shareCircle();
                }
                pop.dismiss();
                break;
            case R.id.ll_share_QQ:
                if(listener!=null){
                    listener.shareQQ();
                }
                pop.dismiss();
                break;
            case R.id.ll_share_copy:
                if(listener!=null){
                    listener.shareCopy();
                }
                pop.dismiss();
                break;
        }
    }
    /**
     * 选择接口
     */
    public interface SelectShareListen {
        void selectCancel();

        void shareQQ();

        void shareWX();

        void shareCircle();

        void shareCopy();
    }
}
