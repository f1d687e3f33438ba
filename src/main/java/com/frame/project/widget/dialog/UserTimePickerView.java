/*
 * A Builder collects texts, colours, an initial date and a range. build passes it to the private
 * constructor, which creates and configures the Dialog and its DatePicker at once, so every setter
 * must be called before build. show only displays the dialog. onClick dismisses it for either
 * button and, on submit, turns the picker's year, month and day into a Date for the builder's
 * listener.
 */
package com.frame.project.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.frame.project.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Bottom date picker (year, month and day wheels) with a title bar (cancel, submit), limited to
 * the Builder's date range. Submit reports the chosen day, at midnight, to the listener.
 */
public class UserTimePickerView implements View.OnClickListener {

    /**
     * Kept so onClick can reach the listener at submit time.
     */
    private final Builder builder;
    private final Dialog dialog;
    private final DatePicker picker;
    private final TextView btnSubmit;

    private UserTimePickerView(Builder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context, R.style.custom_dialog2);
        dialog.setContentView(R.layout.pickerview_time);
        // Unlike the other dialogs here, an outside touch closes it, and nothing is reported.
        dialog.setCanceledOnTouchOutside(true);
        // Bottom gravity plus a MATCH_PARENT width make it span the screen at the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
        picker = (DatePicker) dialog.findViewById(R.id.dp_time);
        btnCancel.setText(builder.cancelText);
        btnSubmit.setText(builder.submitText);
        btnSubmit.setTextColor(builder.submitColor);
        dialog.findViewById(R.id.rl_title).setBackgroundColor(builder.titleBgColor);
        dialog.findViewById(R.id.v_divider).setBackgroundColor(builder.dividerColor);
        // Each bound is optional; null leaves the DatePicker's own limit on that side.
        if (builder.startDate != null) {
            picker.setMinDate(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null) {
            picker.setMaxDate(builder.endDate.getTimeInMillis());
        }
        // With no date the picker opens on today; Calendar.MONTH and updateDate both count months
        // from 0, so no conversion is needed.
        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, and for cancel too, which reports nothing.
        dialog.dismiss();
        if (v.getId() == R.id.btnSubmit) {
            Calendar chosen = Calendar.getInstance();
            // clear() zeroes the time fields that getInstance filled in, so the Date carries only
            // the chosen day at 00:00:00.000 in the default time zone.
            chosen.clear();
            chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            // The listener from the Builder constructor is called without a null check, so one
            // must be given.
            builder.listener.onTimeSelect(chosen.getTime(), btnSubmit);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        /**
         * Colours are ARGB ints passed straight to setTextColor and setBackgroundColor, so the top
         * byte is alpha.
         */
        private int submitColor = 0xFF000000;
        private int titleBgColor = 0xFFFFFFFF;
        private int dividerColor = 0xFFDDDDDD;
        /**
         * All three are optional: a null date means today, and a null bound means no limit.
         */
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hour, minute, second to show; the wheels are always year,
         * month and day, the only kind the app asks for.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        /**
         * The wheels name their own units, so the labels are not drawn.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        /**
         * Either bound may be null; both are read only once, when build runs the constructor.
         */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /**
         * The picker always shows as a dialog over the current screen.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /**
         * Each call creates a new Dialog and picker from the builder's current values.
         */
        public UserTimePickerView build() {
            return new UserTimePickerView(this);
        }
    }

    /**
     * v is btnSubmit, passed along with the chosen day.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }
}
