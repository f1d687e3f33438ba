/*
 * Shows a full-width popup that reports a sign-in or share result. The constructor builds the
 * popup and dims the host window until dismissal. setsign maps a status code to the title and
 * button texts and stores the code. In onClick, the button opens FightGroupsActivity with a URL
 * extra unless the stored status is 2. Both the button and the close icon dismiss the popup.
 */
package com.frame.project.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.api.NetH5Url;
import com.frame.project.modules.classify.view.FightGroupsActivity;
import com.libcore.util.WidgetUtils;

public class SignPopWindow implements View.OnClickListener {
    private PopupWindow pop;
    Context mcontext;

    ImageView img_close;
    TextView btn_look_interage;
    TextView tv_sign_statues;
    TextView tv_content;
    /**
     * Last status passed to setsign; it is 0 until setsign is called.
     */
    int statues;
    TextView tv_shang;
    public  SignPopWindow(final Context context) {
        this.mcontext = context;
        View view = View.inflate(context, R.layout.popwindow_online, null);
        img_close= view.findViewById(R.id.img_close);
        btn_look_interage=view.findViewById(R.id.btn_look_interage);
        tv_sign_statues=view.findViewById(R.id.tv_sign_statues);
        tv_content=view.findViewById(R.id.tv_content);
        img_close.setOnClickListener(this);
        btn_look_interage.setOnClickListener(this);
        int widthPix = context.getResources().getDisplayMetrics().widthPixels;
        pop = new PopupWindow(view, widthPix, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The color int has zero alpha, so the background draws nothing visible.
        pop.setBackgroundDrawable(new ColorDrawable(0x000000));
        // With outside touch and focus enabled, a tap outside the popup dismisses it and restores
        // opacity through the listener below.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.window_anim_style);
        WidgetUtils.windowAlpha(context, 0.4f);
        // 关闭时恢复窗口透明度
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WidgetUtils.windowAlpha(context, 1f);
            }
        });
    }

    public void showPopupWindow(View view) {
        // Only horizontal gravity is given, with zero x and y offsets.
        pop.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Codes 0 to 3 set the texts; any other code stores the status but leaves the previous texts
     * in place.
     */
    public void  setsign(int statues, String content){
        Log.e("statues",""+statues);
        this.statues=statues;
        if(statues==0){
            tv_content.setText(content);
            btn_look_interage.setText("查看喵粮");
            tv_sign_statues.setText("签到成功");
        }
        else if(statues==1){
            tv_content.setText(content);
            btn_look_interage.setText("查看喵粮");
            tv_sign_statues.setText("签到失败");
        }else if(statues==2){
            tv_content.setText(content);
            btn_look_interage.setText("重新签到");
            tv_sign_statues.setText("签到失败");
        }else  if(statues==3){
            tv_content.setText(content);
            tv_sign_statues.setText("分享成功");
            btn_look_interage.setText("查看喵粮");
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.btn_look_interage) {
            // Status 2 labels the button 重新签到 and only dismisses; statuses 0, 1 and 3 open the
            // activity first.
            if(statues!=2){
                Intent intent=new Intent(mcontext, FightGroupsActivity.class);
                intent.putExtra("url", NetH5Url.MY_INTERAGENUM);
                mcontext.startActivity(intent);

            }
        }
        // Reached for both the close icon and the button.
        pop.dismiss();
    }
}
