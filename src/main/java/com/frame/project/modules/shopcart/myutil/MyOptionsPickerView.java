/*
 * Bottom sheet for picking a delivery time from two lists, today's and tomorrow's, built through
 * Builder and shown by adding a full-screen mask view to the decor or content view. The day tabs,
 * the list and the submit button all work on shared state: today (which list is current) and
 * selected (the index in it). Every change to either rebuilds the list adapter through
 * refreshList, so the highlight colours follow the choice. Submit reports the index and the day to
 * the listener, then removes the view; tapping the mask or cancel only removes it.
 */
package com.frame.project.modules.shopcart.myutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送时间选择框: one list of today's slots and one of tomorrow's, with a day switch, laid over
 * the decor view at the bottom of the screen.
 */
public class MyOptionsPickerView implements View.OnClickListener {

    public interface OnOptionsSelectListener {
        /**
         * whichPicker is 1 when the choice comes from today's list and 2 from tomorrow's.
         */
        void onOptionsSelect(int options1, int option2, int option3, int whichPicker, View v);
    }

    /**
     * Kept after construction because refreshList and onClick read its colours, text size, context
     * and listener.
     */
    private Builder builder;
    private ViewGroup decorView;
    private FrameLayout rootView;
    private ListView lv_options;
    private TextView tv_today, tv_tomorrow, tv_submit;
    private List<String> todayList = new ArrayList<>();
    private List<String> tomorrowList = new ArrayList<>();
    /**
     * 1 今天 2 明天
     */
    private int today = 1;
    /**
     * Index into the current list; it is reset to 0 whenever the day changes and checked against
     * the list size before use, so an out-of-range value never reaches the listener.
     */
    private int selected;
    private boolean showing;

    private MyOptionsPickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        decorView = builder.decorView;
        // With no decor view given, the context must be an Activity, or the cast throws
        // ClassCastException.
        if (decorView == null) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(builder.backgroundId);
        // The mask fills the screen, and a tap on it falls through to the dismiss branch of
        // onClick.
        rootView.setOnClickListener(this);
        View content = View.inflate(context, R.layout.pickerview_my_options, null);
        // Makes the panel consume its own taps, so touching the sheet does not reach the mask
        // behind it and dismiss the picker.
        content.setClickable(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootView.addView(content, params);

        TextView tv_cancel = (TextView) content.findViewById(R.id.tv_picker_cancel);
        tv_submit = (TextView) content.findViewById(R.id.tv_picker_submit);
        tv_today = (TextView) content.findViewById(R.id.tv_picker_today);
        tv_tomorrow = (TextView) content.findViewById(R.id.tv_picker_tomorrow);
        lv_options = (ListView) content.findViewById(R.id.lv_picker_options);
        tv_cancel.setText(builder.cancelText);
        tv_submit.setText(builder.submitText);
        ((TextView) content.findViewById(R.id.tv_picker_title)).setText(builder.titleText);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_today.setOnClickListener(this);
        tv_tomorrow.setOnClickListener(this);
        lv_options.setDivider(new ColorDrawable(builder.dividerColor));
        lv_options.setDividerHeight(1);
        lv_options.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Choosing a row rebuilds the adapter so the old row loses its highlight colour and the
        // new one gains it.
        lv_options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                lv_options.setItemChecked(position, true);
                refreshList();
            }
        });
        // The starting index comes from setSelectOptions; if it is past the end of the list, no
        // row is checked and submit only dismisses.
        selected = builder.selectOptions;
    }

    /**
     * Keeps the caller's list rather than a copy. A null list fails in refreshList when
     * list.size() runs while it is the current list.
     */
    public void setPicker(List<String> list) {
        todayList = list;
        refreshList();
    }

    public void setPickerTomorrow(List<String> list) {
        tomorrowList = list;
        refreshList();
    }

    /**
     * Only stores the value; nothing is redrawn until the next refreshList, for example through
     * show.
     */
    public void setToday(int today) {
        this.today = today;
    }

    /**
     * Shows tomorrow's list; today's tab is hidden when it has no slots.
     */
    public void setTomorrowCheck() {
        today = 2;
        selected = 0;
        tv_today.setVisibility(todayList.size() > 0 ? View.VISIBLE : View.GONE);
        refreshList();
    }

    public void show() {
        // A second show is ignored, so the mask view is never added twice.
        if (showing) {
            return;
        }
        // Refreshes before adding, so the tab colours and checked row match any state set while
        // hidden.
        refreshList();
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    /**
     * Safe to call when hidden; removal happens only when showing is set.
     */
    public void dismiss() {
        if (showing) {
            decorView.removeView(rootView);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private List<String> currentList() {
        // Any value other than 2 selects today's list, so setToday(3) still shows today's slots.
        return today == 2 ? tomorrowList : todayList;
    }

    private void refreshList() {
        final List<String> list = currentList();
        tv_today.setTextColor(today == 1 ? builder.textColorCenter : Color.GRAY);
        tv_tomorrow.setTextColor(today == 2 ? builder.textColorCenter : Color.GRAY);
        // A new ArrayAdapter on every refresh repaints each row: the selected row in
        // textColorCenter, the others in gray, at contentTextSize sp.
        lv_options.setAdapter(new ArrayAdapter<String>(builder.context, android.R.layout.simple_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
                tv.setTextColor(position == selected ? builder.textColorCenter : Color.GRAY);
                return tv;
            }
        });
        // Guards the check and scroll when the index is past the end, for example index 0 on an
        // empty tomorrow list.
        if (selected < list.size()) {
            lv_options.setItemChecked(selected, true);
            lv_options.setSelection(selected);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Changing the day always goes back to the first slot, so an index from the other list is
        // never carried over.
        if (id == R.id.tv_picker_today) {
            today = 1;
            selected = 0;
            refreshList();
        } else if (id == R.id.tv_picker_tomorrow) {
            today = 2;
            selected = 0;
            refreshList();
        } else if (id == R.id.tv_picker_submit) {
            // The listener receives the index, two zeros and the day (1 or 2); an empty or
            // out-of-range selection skips the callback but still closes.
            if (selected < currentList().size()) {
                builder.listener.onOptionsSelect(selected, 0, 0, today, v);
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * Collects the options read once by the picker's constructor; the context and listener are
     * required, all other options have defaults.
     */
    public static class Builder {
        private Context context;
        private OnOptionsSelectListener listener;
        /**
         * Row text size in sp, used with COMPLEX_UNIT_SP.
         */
        private int contentTextSize = 18;
        private int dividerColor = Color.LTGRAY;
        /**
         * Starting row index; defaults to 0.
         */
        private int selectOptions;
        /**
         * Default colour of the mask behind the panel.
         */
        private int backgroundId = 0x80000000;
        private ViewGroup decorView;
        private String cancelText = "取消";
        private String titleText = "";
        private String submitText = "确定";
        /**
         * Colour of the active day tab and the selected row; inactive ones are always gray.
         */
        private int textColorCenter = Color.BLACK;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setSelectOptions(int selectOptions) {
            this.selectOptions = selectOptions;
            return this;
        }

        /**
         * Colour of the mask laid over the screen behind the picker.
         */
        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        /**
         * The view the picker is added to; null means the activity's content view.
         */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public MyOptionsPickerView build() {
            return new MyOptionsPickerView(this);
        }
    }
}
