package com.zendanor.remoteapp.views;

import android.graphics.Bitmap;

/**
 * Sound mode list item.
 */
public class SoundModeListItem {

    /**
     * Plain holder for one row; every field stays null until its setter is called.
     */
    private Bitmap imageData_;

    private Bitmap imageDataSelected_;

    /**
     * Third image variant, kept alongside the normal and selected images.
     */
    private Bitmap imageDataGia_;

    /**
     * Sets the image data.
     * @param imageData
     */
    public void setImagaData(Bitmap imageData) {
        imageData_ = imageData;
    }

    /**
     * Sets the image data (selected).
     * @param imageDataSelected
     */
    public void setImagaDataSelected(Bitmap imageDataSelected) {
        imageDataSelected_ = imageDataSelected;
    }

    /**
     * Sets the image data (GIA).
     * @param imageDataGia
     */
    public void setImagaDataGia(Bitmap imageDataGia) {
        imageDataGia_ = imageDataGia;
    }

    /**
     * Gets the image data.
     * @return The bitmap of the image data.
     */
    public Bitmap getImageData() {
        return imageData_;
    }

    /**
     * Gets the image data (selected).
     * @return The bitmap of the image data (selected).
     */
    public Bitmap getImageDataSelected() {
        return imageDataSelected_;
    }

    /**
     * Gets the image data (GIA).
     * @return The bitmap of the image data (GIA).
     */
    public Bitmap getImageDataGia() {
        return imageDataGia_;
    }

    /**
     * The row label; the dialog fills this with the mode name already recased.
     */
    private String textData_;

    /**
     * Sets the text data.
     * @param textData The text string.
     */
    public void setTextData(String textData) {
        textData_ = textData;
    }

    /**
     * Gets the text data.
     * @return The text string.
     */
    public String getTextData() {
        return textData_;
    }

}
