/*
 * Holds the text shown for one row of the sound mode detail list.
 */
package com.zendanor.remoteapp.views;

public class SoundModeDetailListItem {

    private String textData = null;

    public void setTextData(String t) {
        textData = t;
    }

    public String getTextData() {
        return textData;
    }
}
