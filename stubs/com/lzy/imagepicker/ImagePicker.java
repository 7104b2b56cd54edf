// Stand-in for ImagePicker: settings for ui.ImageGridActivity, which always picks one file from
// the device's Pictures folder (no camera) and crops it to a centred rectangle.
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static ImagePicker instance;
    private ImageLoader imageLoader;
    private boolean crop;
    private int focusWidth;
    private int focusHeight;
    private int outPutX;
    private int outPutY;

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /** One image is always picked. */
    public void setMultiMode(boolean multiMode) {
    }

    /** One image is always picked. */
    public void setSelectLimit(int selectLimit) {
    }

    /** No camera row: pictures come from files only. */
    public void setShowCamera(boolean showCamera) {
    }

    /** The crop is always saved as a rectangle. */
    public void setSaveRectangle(boolean saveRectangle) {
    }

    /** The crop is always saved as a rectangle. */
    public void setStyle(CropImageView.Style style) {
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Whether the pick is cropped: needs crop on and positive frame and output sizes. */
    public boolean isCrop() {
        return crop && focusWidth > 0 && focusHeight > 0 && outPutX > 0 && outPutY > 0;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public int getFocusWidth() {
        return focusWidth;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public int getFocusHeight() {
        return focusHeight;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public int getOutPutX() {
        return outPutX;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public int getOutPutY() {
        return outPutY;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
