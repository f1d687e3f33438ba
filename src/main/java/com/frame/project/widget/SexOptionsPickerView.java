package com.frame.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.frame.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom picker with one wheel of options and a title bar (cancel, title, submit). Submit reports
 * the chosen index; cancel, back and a touch outside just close it.
 */
public class SexOptionsPickerView<T> implements View.OnClickListener {

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker picker;
    private final TextView btnSubmit;
    private final List<T> items = new ArrayList<>();

    private SexOptionsPickerView(Builder builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context, R.style.custom_dialog2);
        dialog.setContentView(R.layout.pickerview_options);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
        picker = (NumberPicker) dialog.findViewById(R.id.np_options);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        btnCancel.setText(builder.cancelText);
        tvTitle.setText(builder.titleText);
        btnSubmit.setText(builder.submitText);
        btnSubmit.setTextColor(builder.submitColor);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.subCalSize);
        dialog.findViewById(R.id.rl_title).setBackgroundColor(builder.titleBgColor);
        dialog.findViewById(R.id.v_divider).setBackgroundColor(builder.dividerColor);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
        }
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Fills the wheel with the items' text; the first item is selected.
     */
    public void setPicker(List<T> list) {
        items.clear();
        items.addAll(list);
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        picker.setValue(0);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            dialog.dismiss();
            if (!items.isEmpty()) {
                builder.listener.onOptionsSelect(picker.getValue(), 0, 0, btnSubmit);
            }
        } else {
            dialog.cancel();
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private String titleText = "";
        private int submitColor = 0xFF000000;
        private int titleBgColor = 0xFFFFFFFF;
        private int dividerColor = 0xFFDDDDDD;
        private int subCalSize = 17;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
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

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * Text size (sp) of the submit and cancel buttons.
         */
        public Builder setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        /**
         * There is only one wheel, so there is nothing to link.
         */
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public <T> SexOptionsPickerView<T> build() {
            return new SexOptionsPickerView<>(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }
}
