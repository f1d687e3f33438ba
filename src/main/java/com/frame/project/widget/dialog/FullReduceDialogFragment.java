/*
 * Displays a list of shopping-cart items as a dialog fragment, with each item's offer name and its
 * reduction amount, at 80% of the screen width. Callers fill the list through setList before the
 * view is created, because onViewCreated builds the list adapter from it. onCreate reads the title
 * from the fragment arguments, and onViewCreated puts it on screen. The back key is swallowed, but
 * a touch outside the dialog still cancels it. Both the cancel button and the bottom area report
 * back through OnActionListener.onCancle, and the fragment never dismisses itself on those clicks.
 */
package com.frame.project.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.project.R;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;
import com.frame.project.utils.CommonAdapter;
import com.frame.project.utils.ViewHolder;
import com.libcore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FullReduceDialogFragment extends DialogFragment implements View.OnClickListener {

    String title;
    String des;
    String sure;
    String cancel;

    TextView tv_dialog_title;
    TextView mBtnCancle;

    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    public static FullReduceDialogFragment newInstance() {
        FullReduceDialogFragment dialog = new FullReduceDialogFragment();
        return dialog;
    }

    List<ShopCarItemBean> mlist = new ArrayList<>();

    /**
     * Clearing first means repeated calls replace the items instead of appending to them. A null
     * list makes addAll throw.
     */
    public void setList(List<ShopCarItemBean> list) {
        mlist.clear();
        mlist.addAll(list);
        Log.e("fjs", "先到这1");
    }

    CommonAdapter<ShopCarItemBean> adapter;

    LinearLayout ll_top;
    LinearLayout ll_bottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            des = getArguments().getString("des");
            sure = getArguments().getString("sure");
            cancel = getArguments().getString("cancel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must run before the content view is added, which is why it comes before the inflate
        // call below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(true);
        // Returning true for every back-key event, both down and up, stops the back key from
        // closing the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        View view = inflater.inflate(R.layout.fragment_fullreduce_dialog, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Get screen width in pixels
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;

            // Set the width of the dialog proportional to 80% of the screen width
            dialog.getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        mBtnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        mBtnCancle.setOnClickListener(this);
        tv_dialog_title.setText(title);
        ListView listView = (ListView) view.findViewById(R.id.lv_coupon);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        ll_bottom.setOnClickListener(this);
        // This cast assumes that ll_top's parent in the layout is a RelativeLayout. Any other
        // parent type throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_top.getLayoutParams();
        // The top area's height in pixels follows the item count: one item gives 400, two give
        // 500, and three or more give 540. An empty list keeps the height set in the layout.
        if (mlist.size() == 1) {
            params.height = 400;
        } else if (mlist.size() == 2) {
            params.height = 500;
        } else if (mlist.size() > 2) {
            params.height = 540;
        }
        ll_top.setLayoutParams(params);
        Log.e("fjs", "先到这");
        adapter = new CommonAdapter<ShopCarItemBean>(getActivity(),
                mlist, R.layout.dilog_fullreduce) {
            @Override
            public void convert(ViewHolder helper, ShopCarItemBean item, int position) {
                helper.setText(R.id.tv_name, item.offers.set_name);
                // An amount that equals exactly zero leaves the money text blank. Any other amount
                // is shown after a minus sign and a yen sign.
                if (item.offers.offers_amount == 0.00) {
                    helper.setText(R.id.tv_money, "");
                } else {
                    helper.setText(R.id.tv_money, "- ¥ " + StringUtils.save2(item.offers.offers_amount));
                }
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Neither click path dismisses the dialog, so closing it is left to the listener.
            case R.id.btn_cancle:
                if (mOnActionListener != null) {
                    mOnActionListener.onCancle();
                }
                break;
            case R.id.ll_bottom:
                if (mOnActionListener != null) {
                    mOnActionListener.onCancle();
                }
                break;
        }
    }

    public interface OnActionListener {
        void onCancle();
        void onnUpgrade();
    }
}
