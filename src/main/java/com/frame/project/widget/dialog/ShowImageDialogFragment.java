/*
 * Fills ImageDialogFragment's hooks from the "imageurl" argument, not from a setter, so the
 * address must be in the arguments before the view is created. The image tap maps to onCoupon and
 * close to onCancle; without a listener both do nothing.
 */
package com.frame.project.widget.dialog;

/**
 * Shows the image at the argument "imageurl" (e.g. the advert after a door opened) with a close
 * icon. A tap on the image reports onCoupon; the close icon and the back key report onCancle, and
 * the listener dismisses the dialog.
 */
public class ShowImageDialogFragment extends ImageDialogFragment {

    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public static ShowImageDialogFragment newInstance() {
        return new ShowImageDialogFragment();
    }

    @Override
    String imageUrl() {
        // Missing arguments or a missing key give null, and the base class then loads nothing.
        return getArguments() == null ? null : getArguments().getString("imageurl");
    }

    @Override
    void onImage() {
        if (mOnActionListener != null) {
            mOnActionListener.onCoupon();
        }
    }

    @Override
    void onClose() {
        if (mOnActionListener != null) {
            mOnActionListener.onCancle();
        }
    }

    public interface OnActionListener {
        void onCancle();

        void onCoupon();

        void onnUpgrade();
    }
}
