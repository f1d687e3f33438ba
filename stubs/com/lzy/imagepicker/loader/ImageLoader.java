// Stand-in for com.lzy.imagepicker.loader.ImageLoader of the ImagePicker library, which no
// registry serves: how the app loads an image file into a view for the picker.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
