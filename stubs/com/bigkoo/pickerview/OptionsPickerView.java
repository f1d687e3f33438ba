// Stand-in for com.bigkoo.pickerview.OptionsPickerView of the Android-PickerView library, which no
// registry serves: shows the options in a single-choice dialog and reports the chosen index to
// its listener when the submit button is pressed.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    /**
     * Told the chosen indexes; this picker has one column, so options2 and options3 are 0.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Builder builder;
    private List<T> options = new ArrayList<>();
    private int selected;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
        this.selected = builder.selectOption;
    }

    public void setPicker(List<T> optionsItems) {
        options = optionsItems != null ? optionsItems : new ArrayList<T>();
    }

    /**
     * Opens the dialog with the last chosen option checked.
     */
    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            // Items are labelled by String.valueOf, which shows their toString. The library's
            // wheel shows getPickerViewText for items that implement its IPickerViewData.
            labels[i] = String.valueOf(options.get(i));
        }
        final int[] checked = {selected < labels.length ? selected : 0};
        new AlertDialog.Builder(builder.context)
                .setSingleChoiceItems(labels, checked[0], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checked[0] = which;
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (options.isEmpty()) {
                            return;
                        }
                        selected = checked[0];
                        if (builder.listener != null) {
                            builder.listener.onOptionsSelect(selected, 0, 0,
                                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
                        }
                    }
                })
                .show();
    }

    public static class Builder {

        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private int selectOption;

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

        /**
         * The option checked when the picker first opens.
         */
        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        // Looks of the wheel picker; the plain dialog here keeps the system's look.
        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            return this;
        }

        /**
         * The view is ignored and the dialog opens in its own window. The library adds its picker
         * to this view instead of the activity's decor view.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
