/*
 * Shows a full-width bottom popup where the row picked in the left type list decides which time
 * list fills the right-hand list. Tapping a time row posts the choice on the default EventBus and
 * closes the popup. The caller feeds it with setTypeList, setHalfDayList, setToDayList and
 * setTomorrowList, and may restore an earlier choice with setChoose, which needs both adapters to
 * exist first. Type row 0 shows the halflist entries with dis_type 1; type row 1 shows the today
 * or tomorrow entries with dis_type 2 and the day buttons visible. The time adapter is bound to
 * mlist, so every switch clears and refills mlist and then notifies that adapter.
 */
package com.frame.project.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.frame.project.R;
import com.frame.project.modules.shopcart.model.HalfDay;
import com.frame.project.modules.shopcart.view.HalfDatyEven;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.WidgetUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PayPopChooseTime implements View.OnClickListener{
    Context mcontext;
    private PopupWindow pop;
    private SelectPhotoItemClickListener listener;
    RadioButton rb_today,rb_tomorrow;
    RadioGroup rg_day;
    /**
     * Index of the highlighted row in the type list; it starts at 0, so row 0 is highlighted until
     * a row is tapped or setChoose changes it.
     */
    int isclick;
    ListView lv_choosetime,lv_choosetype;
    List<String> setTypelist = new ArrayList<>();
    List<HalfDay> halflist = new ArrayList<>();
    List<HalfDay> onTodaylist = new ArrayList<>();
    List<HalfDay> onTomorrowlist = new ArrayList<>();
    /**
     * Backing list of halfAdapter, which was built on this instance, so it is refilled in place
     * from halflist, onTodaylist or onTomorrowlist and never reassigned.
     */
    List<HalfDay> mlist = new ArrayList<>();
    /**
     * 1 while halflist entries are shown, 2 while today or tomorrow entries are shown; it decides
     * what each time-row tap posts.
     */
    int dis_type = 1;
    int today = 1; //1 今天 2 明天
    View viewline;
    /**
     * Earlier choice given to setChoose; once set, only the time row whose str_time and start_time
     * both match it gets the check mark.
     */
    HalfDatyEven event;
    /**
     * Row that setHalfDayList scrolls the time list to, taken from the event in setChoose; 0 until
     * then.
     */
    int pos;
    public PayPopChooseTime(Context context, SelectPhotoItemClickListener listener) {
        mcontext = context;
        this.listener=listener;
        View view = View.inflate(context, R.layout.popwindow_choosetime, null);
        lv_choosetype = ((ListView) view.findViewById(R.id.lv_choosetype));
        lv_choosetime = ((ListView) view.findViewById(R.id.lv_chooseTime));
        rg_day = ((RadioGroup) view.findViewById(R.id.rg_day));
        rb_today = ((RadioButton) view.findViewById(R.id.rb_today));
        rb_tomorrow = ((RadioButton) view.findViewById(R.id.rb_tomorrow));
        viewline = view.findViewById(R.id.viewline);
        // Only the two day buttons are registered with this class's onClick.
        rb_today.setOnClickListener(this);
        rb_tomorrow.setOnClickListener(this);
        // Width is the screen width in pixels and height wraps the content.
        pop = new PopupWindow(view,context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background is set together with outside-touch and focus, so a tap outside
        // the popup can dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.window_anim_style);
        // The window is dimmed to 0.4 here at construction time, not when shown; only the dismiss
        // listener sets alpha back to 1.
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

    public void setDistype(int dis_type) {
        this.dis_type = dis_type;
    }

    /**
     * Stores the label list and builds the type adapter on the first call; later calls only notify
     * the adapter that already exists.
     */
    public void setTypeList(List<String> list) {
        Log.e("setTypelist1","" + list.size());
        this.setTypelist = list;
        if (setTypelistAdapter != null) {
            setTypelistAdapter.notifyDataSetChanged();
        }else {
            setTypelistAdapter = new CommonAdapter<String>(mcontext, list, R.layout.item_textviewtype) {
                @Override
                public void convert(ViewHolder holder, String o, final int position) {
                    holder.setText(R.id.item_tv, o);
                    // Runs on every bind of the selected row, not only on a tap: when position 1
                    // is selected, each redraw refills mlist from the today or tomorrow list and
                    // re-checks the radio buttons. The current today value is kept, so a redraw
                    // does not reset the day choice.
                    if (position == isclick) {
                        if (isclick == 1) {
                            dis_type = 2;
                            rg_day.setVisibility(View.VISIBLE);
                            viewline.setVisibility(View.VISIBLE);
                            mlist.clear();
                            if (today != 2 && onTodaylist != null && onTodaylist.size() != 0) {
                                mlist.addAll(onTodaylist);
                                rb_tomorrow.setChecked(false);
                                rb_today.setChecked(true);
                                today=1;
                            }else {
                                mlist.addAll(onTomorrowlist);
                                rb_tomorrow.setChecked(true);
                                rb_today.setChecked(false);
                                // The today button is re-enabled only when today entries exist, so
                                // a tomorrow view kept on redraw still lets today be tapped.
                                rb_today.setEnabled(onTodaylist != null && onTodaylist.size() != 0);
                                today=2;
                            }
                            // halfAdapter is dereferenced here, so setHalfDayList has to run
                            // before row 1 is drawn as selected.
                            halfAdapter.notifyDataSetChanged();
                        }
                        // The selected type row is white; all other rows use the bg_orderhalfdtaa
                        // colour.
                        holder.setBackgroundRes(R.id.item_tv,R.color.white);
                    }else {
                        holder.setBackgroundRes(R.id.item_tv,R.color.bg_orderhalfdtaa);
                    }
                    holder.setOnClickListener(R.id.item_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Storing the tapped index and notifying makes convert re-run for
                            // every row and move the white highlight.
                            isclick=position;
                            setTypelistAdapter.notifyDataSetChanged();
                            // Row 0 hides the day buttons and shows halflist; row 1 shows them and
                            // picks a day list; any other position only moves the highlight.
                            if (position == 0) {
                                rg_day.setVisibility(View.GONE);
                                viewline.setVisibility(View.GONE);
                                mlist.clear();
                                mlist.addAll(halflist);
                                dis_type = 1;
                                halfAdapter.notifyDataSetChanged();
                            } else if (position == 1) {
                                dis_type = 2;
                                rg_day.setVisibility(View.VISIBLE);
                                viewline.setVisibility(View.VISIBLE);
                                mlist.clear();
                                // When today entries exist, the click leaves today unchanged; the
                                // redraw queued above then runs the selected-row branch in convert
                                // with that value.
                                if (onTodaylist != null && onTodaylist.size() != 0) {
                                    mlist.addAll(onTodaylist);
                                    rb_tomorrow.setChecked(false);
                                    rb_today.setChecked(true);
                                }else {
                                    mlist.addAll(onTomorrowlist);
                                    rb_tomorrow.setChecked(true);
                                    rb_today.setChecked(false);
                                    // With no today entries the today button is disabled and today
                                    // is forced to 2, so the next time-row tap posts day 2.
                                    rb_today.setEnabled(false);
                                    today=2;
                                }
                                halfAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            lv_choosetype.setAdapter(setTypelistAdapter);
        }
    }

    /**
     * Stores the half-day list, copies it into mlist and builds the time adapter on the first
     * call, later calls only notify it; then scrolls to pos, which stays 0 unless setChoose has
     * run.
     */
    public void setHalfDayList(List<HalfDay> list) {

        this.halflist = list;
        mlist.clear();
        mlist.addAll(halflist);
        if (halfAdapter == null) {
            halfAdapter = new CommonAdapter<HalfDay>(mcontext, mlist, R.layout.item_textviewtime) {
                @Override
                public void convert(ViewHolder holder, final HalfDay o, final int position) {
                    holder.setText(R.id.item_tv, o.str_time);
                    if (event != null) {
                        if (TextUtils.equals(event.haliDay.str_time, o.str_time) && TextUtils.equals(event.haliDay.start_time, o.start_time)) {
                            holder.setVisible(R.id.img_ischoose, View.VISIBLE);
                        } else {
                            holder.setVisible(R.id.img_ischoose, View.GONE);
                        }
                    } else {
                        // Without an earlier choice, every row shows the check mark while dis_type
                        // is 1 and no row does while it is 2.
                        if (dis_type == 1) {
                            holder.setVisible(R.id.img_ischoose, View.VISIBLE);
                        } else {
                            holder.setVisible(R.id.img_ischoose, View.GONE);
                        }
                    }
                    holder.setOnClickListener(R.id.rl_content, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the tapped row's ischoose flag ends up true; every other entry
                            // in mlist is set false.
                            for (int i = 0; i < mlist.size(); i++) {
                                if (position == i) {
                                    mlist.get(i).ischoose = true;
                                } else {
                                    mlist.get(i).ischoose = false;
                                }
                            }
                            // The event carries the row, its index, dis_type, true and a day
                            // value: 0 for dis_type 1, today (1 or 2) for dis_type 2. Any other
                            // dis_type posts nothing and leaves the popup open.
                            if (dis_type == 1) {
                                EventBus.getDefault().post(new HalfDatyEven(o, position, dis_type, true, 0));
                                pop.dismiss();
                            } else if (dis_type == 2) {
                                EventBus.getDefault().post(new HalfDatyEven(o, position, dis_type, true, today));
                                pop.dismiss();
                            }

                        }
                    });
                }
            };
            lv_choosetime.setAdapter(halfAdapter);
        }else {
            halfAdapter.notifyDataSetChanged();
        }
        lv_choosetime.setSelection(pos);
    }

    /**
     * Only keeps the reference; mlist is refilled from it when type row 1, the today button or
     * setChoose switches lists.
     */
    public void setToDayList(List<HalfDay> list) {
        this.onTodaylist = list;
    }

    public void setTomorrowList(List<HalfDay> list) {
        this.onTomorrowlist = list;
    }
    CommonAdapter<String> setTypelistAdapter;
    CommonAdapter<HalfDay> halfAdapter;

    public void setText(String type) {

    }
    /**
     * Restores an earlier choice by taking dis_type, today, the highlighted type row and the
     * scroll row from the event, then refilling mlist; a null event does nothing. setTypeList and
     * setHalfDayList must have run first, since both adapters are notified here.
     */
    public void setChoose(HalfDatyEven even) {
        event = even;
        if (event != null) {
            dis_type = event.dis_type;
            today = even.today;
            if (event.dis_type == 1) {
                isclick = 0;
            } else {
                isclick = 1;
            }
            setTypelistAdapter.notifyDataSetChanged();
            if (event.dis_type == 1) {
                rg_day.setVisibility(View.GONE);
            } else if (event.dis_type == 2) {
             // This pick by emptiness is replaced below whenever today is 1 or 2. Example: today 2
             // with five today entries first loads those five, then the block below clears them
             // and loads the tomorrow list.
             mlist.clear();
                if (onTodaylist != null && onTodaylist.size() != 0) {
                    mlist.addAll(onTodaylist);
                    rb_tomorrow.setChecked(false);
                    rb_today.setChecked(true);
                } else {
                    mlist.addAll(onTomorrowlist);
                    rb_tomorrow.setChecked(true);
                    rb_today.setChecked(false);
                    // The disabled state set here is not undone by the day block below.
                    rb_today.setEnabled(false);
                }
                if (even.today == 1) {
                    rg_day.setVisibility(View.VISIBLE);
                    mlist.clear();
                    mlist.addAll(onTodaylist);
                    rb_tomorrow.setChecked(false);
                    rb_today.setChecked(true);
                    viewline.setVisibility(View.VISIBLE);
                } else if (even.today == 2) {
                    rg_day.setVisibility(View.VISIBLE);
                    mlist.clear();
                    mlist.addAll(onTomorrowlist);
                    rb_tomorrow.setChecked(true);
                    rb_today.setChecked(false);
                    viewline.setVisibility(View.VISIBLE);
                }
            }
            // Stored for the setSelection call in setHalfDayList; this method itself only notifies
            // the adapter.
            pos = even.pos;
            halfAdapter.notifyDataSetChanged();
        }
    }
    int type = 1;
    public int gettype() {
        return type;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_canel:
                pop.dismiss();
                break;
            case R.id.rb_today:
                today = 1;
                rg_day.setVisibility(View.VISIBLE);
                mlist.clear();
                mlist.addAll(onTodaylist);
                rb_tomorrow.setChecked(false);
                rb_today.setChecked(true);
                halfAdapter.notifyDataSetChanged();
                viewline.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_tomorrow:
                today = 2;
                rg_day.setVisibility(View.VISIBLE);
                mlist.clear();
                mlist.addAll(onTomorrowlist);
                rb_tomorrow.setChecked(true);
                rb_today.setChecked(false);
                halfAdapter.notifyDataSetChanged();
                viewline.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_pay:
                if (listener!=null){
                    listener.selectSure();
                }
                pop.dismiss();
                break;
            case R.id.select_cancel:
                if (listener!=null){
                    listener.selectCancel();
                }
                pop.dismiss();
                break;
        }
    }

    /**
     * Confirm and cancel callbacks; this class stores the listener and calls it only from onClick.
     */
    public interface SelectPhotoItemClickListener {
        void selectSure();
        void selectCancel();
    }
}
