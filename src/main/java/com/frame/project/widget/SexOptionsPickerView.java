/*
 * Option picker in a bottom Dialog, set up from a Builder. The constructor creates the dialog,
 * styles it from the Builder's fields and wires the buttons; setPicker must be called before show
 * to fill the wheel. Submit dismisses the dialog and passes the wheel index to the Builder's
 * listener. Cancel goes through dialog.cancel, so the cancel button, back and outside touches all
 * reach the one onCancelled hook that subclasses override.
 */
package com.frame.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * the chosen index; cancel, back and a touch outside just close it (SexOptionsPickerView1 reports
 * them too).
 */
public class SexOptionsPickerView<T> implements View.OnClickListener {

    private final Builder<?> builder;
    private final Dialog dialog;
    private final NumberPicker picker;
    private final TextView btnSubmit;
    private final List<T> items = new ArrayList<>();

    SexOptionsPickerView(Builder<?> builder) {
        this.builder = builder;
        dialog = new Dialog(builder.context, R.style.custom_dialog2);
        dialog.setContentView(R.layout.pickerview_options);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        // The cancel button, back and, when outSideCancelable is set, an outside touch all end up
        // here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                onCancelled();
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        btnSubmit = (TextView) dialog.findViewById(R.id.btnSubmit);
        picker = (NumberPicker) dialog.findViewById(R.id.np_options);
        // Keeps the wheel's inner edit field from taking focus, so values cannot be typed over and
        // no keyboard opens.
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
        // NumberPicker.setTextSize exists only from API 29, so below that the Builder's content
        // size is ignored; applyDimension converts the sp value to pixels.
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    builder.contentTextSize, builder.context.getResources().getDisplayMetrics()));
        }
        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Fills the wheel with the items' text and selects the Builder's chosen index (the first item
     * unless SexOptionsPickerView1's setSelectOptions said otherwise).
     */
    public void setPicker(List<T> list) {
        items.clear();
        items.addAll(list);
        // There is always at least one slot, so an empty list leaves one blank entry and a valid
        // 0..0 range. Example: three items fill labels[0..2] and give a max value of 2.
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // Displayed values are cleared first because NumberPicker rejects a max value larger than
        // the current array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(labels.length - 1);
        picker.setDisplayedValues(labels);
        // selectOption is clamped to the wheel: 5 with three items selects index 2, and a negative
        // value selects 0.
        picker.setValue(Math.max(0, Math.min(builder.selectOption, labels.length - 1)));
    }

    public void show() {
        dialog.show();
    }

    /**
     * Cancel, back or a touch outside closed the picker.
     */
    void onCancelled() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            dialog.dismiss();
            // With no items the dialog just closes and the listener is not called, since index 0
            // would be only the blank entry.
            if (!items.isEmpty()) {
                // Only the first index carries meaning; the other two are always 0, and the submit
                // button is passed as the view.
                builder.listener.onOptionsSelect(picker.getValue(), 0, 0, btnSubmit);
            }
        } else {
            // cancel rather than dismiss, so the cancel button also runs the cancel listener and
            // onCancelled.
            dialog.cancel();
        }
    }

    /**
     * B is the Builder's own type, so that a subclass's setters go on returning it.
     */
    public static class Builder<B extends Builder<B>> {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private String titleText = "";
        private int submitColor = 0xFF000000;
        private int titleBgColor = 0xFFFFFFFF;
        private int dividerColor = 0xFFDDDDDD;
        /**
         * All style fields are read only once, in the picker's constructor, so changing them after
         * build has no effect.
         */
        private int subCalSize = 17;
        private int contentTextSize = 18;
        private boolean outSideCancelable = true;
        /**
         * Package-private so the subclass Builder can set it; the picker reads it on each
         * setPicker call, so a change after build still applies.
         */
        int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public B setSubmitText(String submitText) {
            this.submitText = submitText;
            return self();
        }

        public B setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return self();
        }

        public B setTitleText(String titleText) {
            this.titleText = titleText;
            return self();
        }

        public B setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return self();
        }

        public B setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return self();
        }

        public B setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return self();
        }

        /**
         * Text size (sp) of the submit and cancel buttons.
         */
        public B setSubCalSize(int subCalSize) {
            this.subCalSize = subCalSize;
            return self();
        }

        public B setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return self();
        }

        /**
         * There is only one wheel, so there is nothing to link.
         */
        public B setLinkage(boolean linkage) {
            return self();
        }

        public B setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return self();
        }

        @SuppressWarnings("unchecked")
        B self() {
            // The unchecked cast holds as long as each subclass passes its own type as B, as
            // SexOptionsPickerView1.Builder does.
            return (B) this;
        }

        OnOptionsSelectListener listener() {
            return listener;
        }

        public <T> SexOptionsPickerView<T> build() {
            return new SexOptionsPickerView<>(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }
}
