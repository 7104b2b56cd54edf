// Stand-in for ImagePicker's CropImageView: only its crop-frame shape is used, and the
// stand-in crops to a rectangle.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
