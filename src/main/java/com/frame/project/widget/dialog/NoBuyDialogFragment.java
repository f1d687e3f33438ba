package com.frame.project.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.frame.project.R;
import com.frame.project.modules.home.m.NewsImageListBean;

/**
 * "Could not buy" notice (e.g. a sold-out seckill) showing the server's image with a close icon.
 * A tap on the image reports onClick (the caller follows the image's link); the close icon and
 * the back key report onCancle.
 */
public class NoBuyDialogFragment extends DialogFragment implements View.OnClickListener {

    private OnActionListener mOnActionListener;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().setCanceledOnTouchOutside(false);
        return inflater.inflate(R.layout.fragment_show_image_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView imgShow = (ImageView) view.findViewById(R.id.img_show);
        if (imageBean != null) {
            Glide.with(this).load(imageBean.image_url).placeholder(R.mipmap.default_image).into(imgShow);
        }
        imgShow.setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnActionListener != null) {
            mOnActionListener.onCancle();
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnActionListener == null) {
            return;
        }
        if (v.getId() == R.id.img_show) {
            mOnActionListener.onClick();
        } else {
            mOnActionListener.onCancle();
        }
    }

    public interface OnActionListener {
        void onCancle();

        void onClick();
    }
}
