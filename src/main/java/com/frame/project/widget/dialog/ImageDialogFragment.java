/*
 * Template for image dialogs. Subclasses supply the image address and the two reactions. This
 * class builds the transparent window without a title, loads the image with Glide and sends taps
 * and the back key to onImage or onClose. Outside touches are blocked but the dialog stays
 * cancelable, so back goes through onCancel to onClose.
 */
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

/**
 * A server image in a dialog with a close icon: a tap on the image reports onImage, the close icon
 * and the back key report onClose. The listeners dismiss the dialog.
 */
public abstract class ImageDialogFragment extends DialogFragment implements View.OnClickListener {

    /** The image's address, or null for none. */
    abstract String imageUrl();

    /**
     * Called when the image itself is tapped.
     */
    abstract void onImage();

    abstract void onClose();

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
        // No address means Glide is never called, so the ImageView shows whatever the layout gives
        // it.
        if (imageUrl() != null) {
            // Glide.with(this) ties the load to this fragment's lifecycle; default_image shows
            // until the picture arrives.
            Glide.with(this).load(imageUrl()).placeholder(R.mipmap.default_image).into(imgShow);
        }
        imgShow.setOnClickListener(this);
        view.findViewById(R.id.img_close).setOnClickListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        onClose();
    }

    @Override
    public void onClick(View v) {
        // Only img_show counts as the image; img_close and any other view lead to onClose.
        if (v.getId() == R.id.img_show) {
            onImage();
        } else {
            onClose();
        }
    }
}
