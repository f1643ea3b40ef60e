/*
 * Wraps a fixed array of presets for indexed, bounds-checked reads.
 */
package com.zendanor.remoteapp.service;

public class TunerPresetList {
    private TunerPreset[]   mTunerPresets;
    private int             mSize;

    TunerPresetList(TunerPreset[] tunerPresets){
        // The array is stored, not copied, and mSize is fixed here; a null array throws
        // NullPointerException.
        this.mSize = tunerPresets.length;
        this.mTunerPresets = tunerPresets;
    }

    public int getSize(){
        return this.mSize;
    }

    public TunerPreset getTunerPreset(int position){
        // With size 3, positions -1 and 3 both return null.
        if(position >= 0 && position < this.mSize){
            return this.mTunerPresets[position];
        }
        return null;
    }
}
