/*
 * Runs the parent's whole setup, then hides the coupon list and shows tv_dialog_des in its place.
 * The title, buttons and listener handling stay the same.
 */
package com.frame.project.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.frame.project.R;

/**
 * Coupon gift dialog for more than three coupons: instead of the list it says the coupons are in
 * the user's account. Same buttons and listener as CouPonDialogNewFragment.
 */
public class CouPonDialogNewFragment1 extends CouPonDialogNewFragment {

    public static CouPonDialogNewFragment1 newInstance() {
        return new CouPonDialogNewFragment1();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first: it binds the buttons and the adapter, and it sets up the views
        // that are then hidden or shown.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.lv_coupon).setVisibility(View.GONE);
        view.findViewById(R.id.tv_dialog_des).setVisibility(View.VISIBLE);
    }
}
