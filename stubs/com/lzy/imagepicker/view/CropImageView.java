// Stand-in for com.lzy.imagepicker.view.CropImageView of the ImagePicker library, which no registry
// serves: only its Style (the crop frame's shape, an ImagePicker setting) is named by the app.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
