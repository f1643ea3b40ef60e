/*
 * Holds one entry of the preset list. Table, band and station name are set by the constructor and
 * are read-only afterwards.
 */
package com.zendanor.remoteapp.views;

/*
 * A class to hold information about presets list.
 */
public class PresetStationsItem {
    private String mTable = "";
    private String mBand = "";      //Band
    private String mFrequency;      //Frequency
    private String mPresetStationsName = "";    //PS Name

    public PresetStationsItem(String table, String band, String presetStationsName) {
        mTable = table;
        mBand = band;
        mPresetStationsName = presetStationsName;
    }

    public String getTable() {
        return mTable;
    }

    public String getBand() {
        return mBand;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public String getPresetStationsName() {
        return mPresetStationsName;
    }
}
