/*
 * Holds one tuner preset as read-only values: its index, a skip flag and four strings. Only code
 * in this package can construct one.
 */
package com.zendanor.remoteapp.service;

public class TunerPreset {
    private String  mTable;
    private String  mParam;
    private String  mName;
    private String  mBand;
    private boolean mSkip;
    private int     mIndex;

    TunerPreset(int index, boolean skip, String table, String param, String name, String band) {
        this.mIndex = index;
        this.mSkip  = skip;
        // A null argument leaves its field at the default null, so each String getter can return
        // null.
        if (table != null) this.mTable = table;
        if (param != null) this.mParam = param;
        if (name != null) this.mName = name;
        if (band != null) this.mBand = band;
    }

    public int getIndex() {
        return this.mIndex;
    }
    public boolean getSkip() {
        return this.mSkip;
    }
    public String getTable() {
        return this.mTable;
    }
    public String getParam() {
        return this.mParam;
    }
    public String getName() {
        return this.mName;
    }
    public String getBand() {
        return this.mBand;
    }
}
