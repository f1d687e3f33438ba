// Stand-in for com.lzy.imagepicker.bean.ImageItem of the ImagePicker library, which no registry
// serves: one picked image, passed between screens in intents.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /**
     * Path of the image file on the device.
     */
    public String path;
    /**
     * URL of an image already on the server, shown instead of path when set.
     */
    public String tempImgUrl;
}
