package com.frame.project.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Earlier coupon gift dialog; the screens now show CouPonDialogNewFragment and
 * CouPonDialogNewFragment1 instead.
 */
public class CouPonDialogFragment extends DialogFragment {
}
