/*
 * Holds one entry of the preset edit list: table, band, frequency, station name and skip flag.
 * Only the skip flag can be changed after construction.
 */
package com.zendanor.remoteapp.views;

/*
 * A class to hold information about Presets(stations) edit list.
 */
public class PresetStationsEditItem {
    private String mTable = "";
    private String mBand = "";      //Band
    private String mFrequency = ""; //Frequency
    private String mPresetStationsName = "";    //PS Name
    private boolean mSkip = false;

    /**
     * The argument order is skip, table, band, station name, then frequency, the same as
     * PresetStationsAddItem.
     */
    public PresetStationsEditItem(boolean skip,
                   String table, String band, String presetStationsName, String frequency) {
        mTable = table;
        mBand = band;
        mFrequency = frequency;
        mPresetStationsName = presetStationsName;
        mSkip = skip;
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

    public boolean getSkip() {
        return mSkip;
    }

    public void setSkip(boolean skip) {
        mSkip = skip;
    }
}
