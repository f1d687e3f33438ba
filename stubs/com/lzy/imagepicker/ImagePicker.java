// Stand-in for com.lzy.imagepicker.ImagePicker of the ImagePicker library, which no registry
// serves: the picker's settings, shared by the app and ImageGridActivity, and the result codes and
// extras the picker answers with.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {

    /**
     * Result code of ImageGridActivity when images were chosen.
     */
    public static final int RESULT_CODE_ITEMS = 1004;
    /**
     * Result code of a preview screen when the user goes back.
     */
    public static final int RESULT_CODE_BACK = 1005;
    /**
     * Extra holding the chosen images (an ArrayList of ImageItem).
     */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    /**
     * Extra holding the images a preview screen hands back (an ArrayList of ImageItem).
     */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";

    private static ImagePicker sInstance;

    private ImageLoader imageLoader;
    private int selectLimit = 9;
    // Settings for the camera tile and cropping; the grid here offers neither.
    private boolean showCamera;
    private boolean crop;
    private boolean saveRectangle;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    public static synchronized ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /**
     * Most images that can be chosen at once.
     */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
