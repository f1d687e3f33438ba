/*
 * Fills ImageDialogFragment's three hooks. The address comes from the bean set with setImageUrl,
 * and the image tap and close map to the listener's onClick and onCancle. Without a bean no image
 * is loaded. Without a listener taps do nothing, and back only cancels the dialog.
 */
package com.frame.project.widget.dialog;

import com.frame.project.modules.home.m.NewsImageListBean;

/**
 * "Could not buy" notice (e.g. a sold-out seckill) showing the server's image with a close icon.
 * A tap on the image reports onClick (the caller follows the image's link); the close icon and
 * the back key report onCancle.
 */
public class NoBuyDialogFragment extends ImageDialogFragment {

    private OnActionListener mOnActionListener;
    /**
     * Read when the view is created, so it must be set on the shown instance before show.
     */
    private NewsImageListBean imageBean;

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public static NoBuyDialogFragment newInstance() {
        return new NoBuyDialogFragment();
    }

    /**
     * The image to show; call before show.
     */
    public void setImageUrl(NewsImageListBean imageBean) {
        this.imageBean = imageBean;
    }

    @Override
    String imageUrl() {
        // A null bean gives a null address, and the base class then skips loading.
        return imageBean == null ? null : imageBean.image_url;
    }

    @Override
    void onImage() {
        if (mOnActionListener != null) {
            mOnActionListener.onClick();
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

        void onClick();
    }
}
