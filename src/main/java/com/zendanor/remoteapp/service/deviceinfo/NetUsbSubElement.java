/*
 * Answers capability questions for a source element by reading its stored values on each call
 * instead of caching them. The three playback checks inspect single characters of the PbFuncSet
 * string at positions 0, 1 and 2. The repeat and random checks decode one PbModeSet number.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class NetUsbSubElement extends AbstractElement {

    NetUsbSubElement(ElementTag tag) {
        super(tag);
    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        return true;
    }

    public boolean isEnableControl() {
        int value = getIntValue(ElementTag.Control, 0);
        return (value == 1);
    }

    public int getControlMethod() {
        return getIntValue(ElementTag.ControlMethod, 0);
    }

    /**
     * Passes 255 as the fallback, unlike the other reads here, which pass 0.
     */
    public int getMaxPresetNum() {
        return getIntValue(ElementTag.MaxPresetsNum, 255);
    }

    public boolean isAvailableAddToPreset() {
        return getIntValue(ElementTag.AddToPreset, 0) == 1;
    }

    public boolean isAvailablePresetCall() {
        return getIntValue(ElementTag.PresetCall, 0) == 1;
    }

    /**
     * Only the character '1' at position 0 counts; for "1101000", pause and next are available and
     * back is not. A null or empty string gives false.
     */
    public boolean isAvailablePause() {

        String elePause = getValue(ElementTag.PbFuncSet);

        if ((null == elePause) || (elePause.isEmpty())) {
            return false;
        }

        char[] pause = elePause.toCharArray();

        if ((0 < pause.length) && (pause[0] == '1')) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAvailableNext() {

        String elePause = getValue(ElementTag.PbFuncSet);

        if ((null == elePause) || (elePause.isEmpty())) {
            return false;
        }

        char[] next = elePause.toCharArray();

        // The length check makes a one-character string such as "1" yield false here, not an
        // exception.
        if ((1 < next.length) && (next[1] == '1')) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAvailableBack() {

        String elePause = getValue(ElementTag.PbFuncSet);

        if ((null == elePause) || (elePause.isEmpty())) {
            return false;
        }

        char[] back = elePause.toCharArray();

        if ((2 < back.length) && (back[2] == '1')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * PbModeSet 1 enables both repeat and random, 2 only repeat, 3 only random; 0 or any other
     * number enables neither.
     */
    public boolean isAvailableRepeat() {

        int modeSet = getIntValue(ElementTag.PbModeSet, 0);
        return ((modeSet == 1) || (modeSet == 2));
    }

    public boolean isAvailableRandom() {

        int modeSet = getIntValue(ElementTag.PbModeSet, 0);
        return ((modeSet == 1) || (modeSet == 3));
    }

    public boolean isAvailableAddToFavorite() {
        return getIntValue(ElementTag.AddToFavorite, 0) == 1;
    }

}
