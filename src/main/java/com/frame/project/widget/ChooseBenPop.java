/*
 * Full-screen bottom popup offering a single-choice list of VistorType items with cancel and
 * confirm buttons. The constructor inflates the layout, builds the PopupWindow and list adapter,
 * and dims the host window right away, restoring full opacity when the popup is dismissed. Callers
 * supply the items, a type value and a title through setdata, then call showPopupWindow. Tapping a
 * row or its checkbox marks that item chosen and clears every other item, then refreshes the list.
 * Binding a checked row records it as the current choice. Confirm hands that choice and the type
 * to the listener, cancel calls selectCancel, and both close the popup.
 */
package com.frame.project.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.home.m.VistorType;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.ScreenUtils;
import com.libcore.util.WidgetUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseBenPop implements View.OnClickListener {
    private SelectPhotoItemClickListener listener;
    TextView tv_canel;
    TextView tv_title;
    TextView tv_sure;
    ListView lv_benchoose;

    /**
     * Starts empty and is replaced by the caller's list in setdata; row clicks flip ischoose
     * directly on these items.
     */
    List<VistorType> build_list= new ArrayList<>();
    /**
     * Stored by setdata and passed back unchanged in selectSure.
     */
    int type;
    Context mcontext;
    /**
     * Set only in convert, when a row whose item has ischoose true is bound; null after setdata
     * until such a row is bound.
     */
    VistorType choosebean;
     CommonAdapter<VistorType>buildchooseAdapter;
    public ChooseBenPop(final Context context, SelectPhotoItemClickListener listener) {
        mcontext=context;
        this.listener = listener;
        View view = View.inflate(context, R.layout.popwindow_chosebean, null);
        tv_canel = (TextView) view.findViewById(R.id.tv_canel);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_sure=(TextView) view.findViewById(R.id.tv_sure);
        lv_benchoose= view.findViewById(R.id.lv_benchoose);

        tv_canel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        ScreenUtils.getDisplayHeight(context);
        // Width is the screen width in pixels, height fills the parent.
        pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close the popup; the cancel and confirm handlers call dismiss.
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);
        pop.setAnimationStyle(R.style.window_anim_style);
        // Dimming happens at construction, not in showPopupWindow; the dismiss listener below
        // resets alpha to 1.
        WidgetUtils.windowAlpha(context, 0.4f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WidgetUtils.windowAlpha(context, 1);
            }
        });
        buildchooseAdapter=new CommonAdapter<VistorType>(mcontext,build_list,R.layout.item_textbuild) {
            @Override
            public void convert(ViewHolder holder, VistorType o, final int position) {
                CheckBox theView = holder.getTheView(R.id.cb_choose);
                holder.setText(R.id.item_tv,o.name);
                // The checkbox state comes from the model flag, so recycled row views always show
                // the right state. Binding a checked row also updates choosebean.
                if(o.ischoose){
                    theView.setChecked(true);
                    choosebean=build_list.get(position);
                }else {
                    theView.setChecked(false);
                }
                holder.setOnClickListener(R.id.ll_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps exactly one chosen item: with three items and position 1 tapped,
                        // the flags become false, true, false.
                        for(int i=0;i<build_list.size();i++){
                            if(i==position) {
                                build_list.get(position).ischoose = true;
                            }else {
                                build_list.get(i).ischoose = false;
                            }
                        }
                        // The refresh rebinds rows, which makes convert update choosebean to the
                        // newly checked item.
                        buildchooseAdapter.notifySetChange(build_list);
                    }
                });

                // The checkbox gets the same handler as the row so a direct tap goes through the
                // list state instead of toggling only the view.
                holder.setOnClickListener(R.id.cb_choose, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for(int i=0;i<build_list.size();i++){
                            if(i==position) {
                                build_list.get(position).ischoose = true;
                            }else {
                                build_list.get(i).ischoose = false;
                            }
                        }
                        buildchooseAdapter.notifySetChange(build_list);
                    }
                });

            }
        };
        lv_benchoose.setAdapter(buildchooseAdapter);
    }

    private PopupWindow pop;

    public void showPopupWindow(View parent) {
        pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * selectSure receives the current choice, which may be null if no checked row has been bound,
     * plus the type from setdata.
     */
    public interface SelectPhotoItemClickListener {
        void selectSure(VistorType vistorType, int type);

        void selectCancel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_canel:
                if (listener != null) {
                    listener.selectCancel();
                }
                pop.dismiss();
                break;
            case R.id.tv_sure:
                if (listener != null) {
                    listener.selectSure(choosebean,type);
                }
                pop.dismiss();
                break;

            case R.id.tv_tel://拨打电话
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                mcontext.startActivity(intent);
                break;
        }
    }

    /**
     * Replaces the list reference and clears the previous choice before refreshing, so choosebean
     * only ever points into the new data.
     */
    public void setdata(List<VistorType> data,int type,String Title) {
        build_list = data;
        choosebean = null;
        this.type = type;
        tv_title.setText(Title);
        Log.e("buildchooseAdapter",build_list.size()+"");
        buildchooseAdapter.notifySetChange(build_list);
    }

    public void setText(String msg) {
    }
}
