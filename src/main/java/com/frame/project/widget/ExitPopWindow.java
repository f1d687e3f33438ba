/*
 * Bottom confirmation popup with confirm and cancel buttons that report to a listener. The
 * constructor inflates the layout and builds a full-width PopupWindow that wraps its content,
 * takes focus and closes on outside touch. It also dims the host window to 0.4 alpha at once, and
 * the dismiss listener restores it to 1. Either button notifies the listener when one is set, and
 * the popup is then dismissed. setText relabels the confirm button.
 */
package com.frame.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.frame.project.R;
import com.libcore.util.WidgetUtils;

public class ExitPopWindow implements View.OnClickListener {
    private SelectPhotoItemClickListener listener;
    TextView select_sure;

    public ExitPopWindow(final Context context, SelectPhotoItemClickListener listener) {
        this.listener = listener;
        View view = View.inflate(context, R.layout.popwindow_exit, null);
        select_sure = (TextView) view.findViewById(R.id.select_sure);
        TextView select_cancel = (TextView) view.findViewById(R.id.select_cancel);

       select_sure.setOnClickListener(this);
        select_cancel.setOnClickListener(this);
        pop = new PopupWindow(view, context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches close the popup and run the dismiss listener, but they call neither
        // selectSure nor selectCancel.
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.window_anim_style);
        WidgetUtils.windowAlpha(context, 0.4f);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WidgetUtils.windowAlpha(context, 1);
            }
        });
    }

    private PopupWindow pop;

    public void showPopupWindow(View parent) {
        pop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public interface SelectPhotoItemClickListener {
        void selectSure();

        void selectCancel();
    }

    public void setText(String msg) {
        // Changes only the confirm button's label; the cancel button keeps its layout text.
        select_sure.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_sure:
                if (listener != null) {
                    listener.selectSure();
                }
                break;
            case R.id.select_cancel:
                if (listener != null) {
                    listener.selectCancel();
                }
                break;
        }
        // Runs after every click, so the popup closes whichever button was tapped and whether or
        // not a listener is set.
        pop.dismiss();
    }
}
