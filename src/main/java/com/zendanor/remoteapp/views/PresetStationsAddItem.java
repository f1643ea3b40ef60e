/*
 * Holds one entry of the preset add list: table, band, frequency, station name and skip flag.
 * Band, frequency and name can be changed afterwards, while table and skip stay as given to the
 * constructor.
 */
package com.zendanor.remoteapp.views;

public class PresetStationsAddItem {
    private String mTable = "";
    private String mBand = "";      //Band
    private String mFrequency = ""; //Frequency
    private String mPresetStationsName = "";    //PS Name
    private boolean mSkip = false;

    /**
     * The station name comes before the frequency in the argument order, although the fields are
     * assigned in a different order.
     */
    public PresetStationsAddItem(boolean skip,
                          String table,String band, String presetStationsName, String frequency) {
        mSkip = skip;
        mTable = table;
        mBand = band;
        mFrequency = frequency;
        mPresetStationsName = presetStationsName;
    }

    public String getTable() {
        return mTable;
    }

    public String getBand() {
        return mBand;
    }

    public void setBand(String band) {
        mBand = band;
    }

    public String getFrequency() {
        return mFrequency;
    }

    public void setFreqency(String frequency) {
        mFrequency = frequency;
    }

    public String getPresetStationsName() {
        return mPresetStationsName;
    }

    public void setPresetStationsName(String presetStationsName) {
        mPresetStationsName = presetStationsName;
    }

    public boolean getSkip() {
        return mSkip;
    }
}
