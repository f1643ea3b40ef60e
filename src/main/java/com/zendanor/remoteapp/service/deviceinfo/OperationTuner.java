/*
 * Holds the tuner capabilities of a device, parsed from its info element. doEndElement runs as
 * tags close: each closing Band tag appends that band's Name to mBandList, and the closing
 * TunerOperation tag copies the type, display name, preset limit and a long set of 0/1 flags into
 * fields. The getters return those fields, and getElementTagString appends the instance number to
 * the tag name when that number is positive.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

public class OperationTuner extends AbstractOperation {
    private static final String FUNCTION_NAME = ElementTag.TunerOperation.name();
    String mFunctionName;
    boolean mControl;
    int mTunerType;
    String mDispName;
    int mMaxPresets;
    /**
     * The list is created once with the object and never cleared in this class, so band names
     * accumulate in the order their closing tags arrive, duplicates included.
     */
    List<String> mBandList = new ArrayList<String>();
    boolean mSelectBand;
    boolean mGetPresetList;
    boolean mPresetCall;
    boolean mPresetUpDown;
    boolean mTuneUpDown;
    boolean mSetTunerTuneUpDown;
    boolean mSetTunerTuneMode;
    boolean mMulticastChUpDown;
    boolean mFreqDirect;
    boolean mAddToFavorite;
    boolean mFavoriteCallFromPb;
    boolean mShortcutControl;
    boolean mSetPresetMemory;
    boolean mSetAutoPreset;
    boolean mSetPresetSkip;
    boolean mSetPresetName;
    boolean mSetPresetNameDefault;
    int mNumber;

    /**
     * A number of 0 or less leaves the tag string without a suffix.
     */
    protected OperationTuner(final int number) {
        super(ElementTag.TunerOperation);
        mNumber = number;
    }

    @Override
    protected void doEndElement(ElementTag tag) {
        if (tag == ElementTag.TunerOperation) {
            // This branch runs on the closing TunerOperation tag. Every flag below is true only
            // when its value is exactly 1, with 0 passed as the default, so any other value reads
            // as false.
            mFunctionName = FUNCTION_NAME;
            mTunerType = getIntValue(ElementTag.TunerType, 0);
            mControl = getIntValue(ElementTag.Control, 0) == 1;
            mDispName = getValue(ElementTag.DispName);
            mMaxPresets = getIntValue(ElementTag.MaxPresets, 0);
            mSelectBand = getIntValue(ElementTag.SelectBand, 0) == 1;
            mGetPresetList = getIntValue(ElementTag.GetPresetList, 0) == 1;
            mPresetCall = getIntValue(ElementTag.PresetCall, 0) == 1;
            mPresetUpDown = getIntValue(ElementTag.PresetUpDown, 0) == 1;
            mTuneUpDown = getIntValue(ElementTag.TuneUpDown, 0) == 1;
            mMulticastChUpDown = getIntValue(ElementTag.MulticastChUpDown, 0) == 1;
            mFreqDirect = getIntValue(ElementTag.FreqDirect, 0) == 1;
            mAddToFavorite = getIntValue(ElementTag.AddToFavorite, 0) == 1;
            mFavoriteCallFromPb = getIntValue(ElementTag.FavoriteCallFromPb, 0) == 1;
            mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0) == 1;
            mSetTunerTuneUpDown = getIntValue(ElementTag.SetTunerTuneUpDown, 0) == 1;
            // Either of two tags enables this flag. For example, SetTunerTuneMode = 0 together
            // with SetHDRadioTuneMode = 1 still gives true.
            mSetTunerTuneMode = (getIntValue(ElementTag.SetTunerTuneMode, 0) == 1)
                    || (getIntValue(ElementTag.SetHDRadioTuneMode, 0) == 1);
            // The ternaries give the same result as the plain comparisons above.
            mSetPresetMemory = getIntValue(ElementTag.SetPresetMemory, 0) == 1 ? true : false;
            mSetAutoPreset = getIntValue(ElementTag.SetAutoPreset, 0) == 1 ? true : false;
            mSetPresetSkip = getIntValue(ElementTag.SetPresetSkip, 0) == 1 ? true : false;
            mSetPresetName = getIntValue(ElementTag.SetPresetName, 0) == 1 ? true : false;
            mSetPresetNameDefault =
                    getIntValue(ElementTag.SetPresetNameDefault, 0) == 1 ? true : false;
        } else if (tag == ElementTag.Band) {
            // The Name read here belongs to the Band whose closing tag is being handled, and each
            // one is appended to the end of the list.
            final String bandName = getValue(ElementTag.Name);
            mBandList.add(bandName);
        }
    }

    @Override
    protected void doEndElement(ElementTag tag, int number) {
        // The number argument is ignored, so the numbered form is handled the same way as the
        // unnumbered one.
        doEndElement(tag);
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public ElementTag getElementTag() {
        return ElementTag.TunerOperation;
    }

    @Override
    public String getElementTagString() {
        final StringBuilder tag = new StringBuilder(ElementTag.TunerOperation.name());
        final int number = mNumber;
        // For number 3 this gives "TunerOperation3", and for number 0 it gives "TunerOperation".
        if (number > 0) {
            tag.append(number);
        }
        return tag.toString();
    }

    @Override
    public boolean isControl() {
        return mControl;
    }

    public int getTunerType() {
        return mTunerType;
    }

    public String getDispName() {
        return mDispName;
    }

    public int getMaxPresets() {
        return mMaxPresets;
    }

    public List<String> getBandList() {
        // Returns the field itself, so any change the caller makes alters this object's band list.
        return mBandList;
    }

    public boolean isSelectBand() {
        return mSelectBand;
    }

    public boolean isGetPresetList() {
        return mGetPresetList;
    }

    public boolean isPresetCall() {
        return mPresetCall;
    }

    public boolean isPresetUpDown() {
        return mPresetUpDown;
    }

    public boolean isTuneUpDown() {
        return mTuneUpDown;
    }

    /**
     * Returns the SetTunerTuneUpDown flag read at the closing TunerOperation tag.
     */
    public boolean isSetTunerTuneUpDwon() {
        return mSetTunerTuneUpDown;
    }

    public boolean isSetTunerTuneMode() {
        return mSetTunerTuneMode;
    }

    public boolean isMulticastChUpDown() {
        return mMulticastChUpDown;
    }

    public boolean isFreqDirect() {
        return mFreqDirect;
    }

    public boolean isAddToFavorite() {
        return mAddToFavorite;
    }

    public boolean isFavoriteCallFromPb() {
        return mFavoriteCallFromPb;
    }

    public boolean isSetPresetMemory() {
        return mSetPresetMemory;
    }

    public boolean isSetAutoPreset() {
        return mSetAutoPreset;
    }

    public boolean isSetPresetSkip() {
        return mSetPresetSkip;
    }

    public boolean isSetPresetName() {
        return mSetPresetName;
    }

    public boolean isSetPresetNameDefault() {
        return mSetPresetNameDefault;
    }

    public boolean isShortcutControl() {
        return mShortcutControl;
    }

    public int getNumber() {
        return mNumber;
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        return true;
    }

    @Override
    public boolean doStartElement(ElementTag tag, int number) {
        return true;
    }
}
