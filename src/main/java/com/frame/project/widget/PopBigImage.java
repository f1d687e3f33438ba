/*
 * Static helpers open a PopBigImageView over a list of images, starting at the given index and
 * anchored on the given view. The shorter overload passes false for isedit_txt, and both give the
 * popup callbacks that do nothing.
 */
package com.frame.project.widget;

import android.app.Activity;
import android.view.View;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class PopBigImage {
    public static void  showpop(boolean isedit,Activity context, View view, int position,  ArrayList<ImageItem> listUrl){
        showpop(isedit,false, context,
               view,
               position,
                listUrl);

    }

    public static void  showpop(boolean isedit,boolean isedit_txt,Activity context, View view, int position,  ArrayList<ImageItem> listUrl){
        PopBigImageView pop = new PopBigImageView(context, isedit_txt,
                new PopBigImageView.SelectPhotoItemClickListener() {
                    @Override
                    public void selectSure() {

                    }

                    @Override
                    public void selectCancel(boolean isedit_text) {
                    }
                });
        // The image list and start index are set before the popup is shown.
        pop.setdata(position,listUrl,isedit);
        pop.showPopupWindow(view);
    }
}
