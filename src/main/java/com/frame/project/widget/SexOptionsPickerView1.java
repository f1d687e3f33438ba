/*
 * Adds a cancel callback and a starting index to the one-wheel picker. Its listener type extends
 * the base one with onOptionsCancel, and its Builder fills selectOption, which the base setPicker
 * reads.
 */
package com.frame.project.widget;

import android.content.Context;

/**
 * The one-wheel picker of SexOptionsPickerView that also reports cancel, back and a touch outside
 * (onOptionsCancel), and can open at a chosen index (setSelectOptions).
 */
public class SexOptionsPickerView1<T> extends SexOptionsPickerView<T> {

    private final OnOptionsSelectListener listener;

    private SexOptionsPickerView1(Builder builder) {
        super(builder);
        // The cast holds because this Builder's constructor accepts only the extended listener
        // type.
        listener = (OnOptionsSelectListener) builder.listener();
    }

    @Override
    void onCancelled() {
        // Runs for the cancel button, for back, and for an outside touch when outside touches
        // cancel.
        listener.onOptionsCancel();
    }

    public static class Builder extends SexOptionsPickerView.Builder<Builder> {

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context, listener);
        }

        public Builder setSelectOptions(int option) {
            selectOption = option;
            return this;
        }

        @Override
        public <T> SexOptionsPickerView1<T> build() {
            return new SexOptionsPickerView1<>(this);
        }
    }

    public interface OnOptionsSelectListener extends SexOptionsPickerView.OnOptionsSelectListener {
        void onOptionsCancel();
    }
}
