/*
 * Offers add-on gifts in a list dialog that cannot be cancelled, 90% of the screen wide. setList
 * fills mlist, and onViewCreated hands that same list to a new DialogShopCartAdapter. The confirm
 * button asks the adapter for its chosen gifts and passes them to the listener. The list must
 * therefore be filled before the view is created, because setList itself never notifies the
 * adapter.
 */
package com.frame.project.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.frame.project.R;
import com.frame.project.modules.shopcart.adapter.DialogShopCartAdapter;
import com.frame.project.modules.shopcart.model.AddBuyBean;
import com.frame.project.modules.shopcart.model.ShopCarItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Before checkout, lists the offers passed to setList with their add-on gifts to pick from.
 * Confirm reports onaddCart with the chosen gifts per offer (empty when none was picked), the
 * other button reports onCancle. Back does not close it; the listener dismisses it.
 */
public class AddBuyDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnAddbuyListener mOnAddbuyListener;
    /**
     * Final and only ever cleared and refilled, so the adapter built from it keeps seeing the same
     * instance.
     */
    private final List<ShopCarItemBean> mlist = new ArrayList<>();
    /**
     * Assigned in onViewCreated; a confirm tap reads the choice from it, so it relies on the view
     * having been built.
     */
    private DialogShopCartAdapter adapter;

    public void setOnActionListener(OnAddbuyListener onAddbuyListener) {
        mOnAddbuyListener = onAddbuyListener;
    }

    public static AddBuyDialogFragment newInstance() {
        return new AddBuyDialogFragment();
    }

    /**
     * Copies the offers; call before show.
     */
    public void setList(List<ShopCarItemBean> list) {
        // Clearing first makes a second call replace the offers instead of appending; addAll
        // throws on a null list.
        mlist.clear();
        mlist.addAll(list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_addbuy_dialog, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        int width = getResources().getDisplayMetrics().widthPixels;
        // 0.9 of the width: a 720 px screen gives a 648 px window.
        getDialog().getWindow().setLayout((int) (0.9 * width), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DialogShopCartAdapter(getActivity(), mlist);
        adapter.setItems(mlist);
        ((ListView) view.findViewById(R.id.lv_addbuy)).setAdapter(adapter);
        view.findViewById(R.id.btn_cancle).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener both buttons do nothing, and since the dialog cannot be cancelled it
        // stays shown.
        if (mOnAddbuyListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_submit) {
            // The gifts reported are whatever the adapter holds as chosen at the moment of the
            // tap.
            mOnAddbuyListener.onaddCart(adapter.getchooseList());
        } else {
            mOnAddbuyListener.onCancle();
        }
    }

    public interface OnAddbuyListener {
        void onCancle();

        void onaddCart(List<AddBuyBean> addBuyList);
    }
}
