/*
 * Parses the bass-sync capability element: a control flag, names, an integer minimum, maximum,
 * step and default, and get and set availability read from a Commands child. The constructor
 * creates a default Commands so the availability checks have an object before any Commands tag is
 * seen. createSubElement swaps in a new Commands when that tag arrives. sDispNameLocalizeMap maps
 * the English display name to an Android string resource.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class BassSync extends AbstractElement {

    public static final String FUNCNAME_BASS_SYNC = "BassSync";
    private static final String DISPNAME_BASS_SYNC = "Bass Sync";

    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        // Maps the English display text to its string resource id.
        sDispNameLocalizeMap.put(DISPNAME_BASS_SYNC, R.string.wd_bass_sync);
    }

    private Commands mCommands;

    protected BassSync(ElementTag ele) {
        super(ele);

        mCommands = new Commands();
    }

    public boolean isControl() {
        return getIntValue(ElementTag.Control, 0) == 1;
    }

    public String getDispName() {
        return getValue(ElementTag.DispName);
    }

    public String getFuncName() {
        return getValue(ElementTag.FuncName);
    }

    public int getMinValue() {
        // Read as an int, unlike Balance, whose range and step come back as strings.
        return getIntValue(ElementTag.MinValue, 0);
    }

    public int getMaxValue() {
        return getIntValue(ElementTag.MaxValue, 0);
    }

    public int getStepValue() {
        return getIntValue(ElementTag.StepValue, 0);
    }

    public int getDefaultValue() {
        return getIntValue(ElementTag.DefaultValue, 0);
    }

    public boolean isAvailableGetBassSync() {
        return mCommands.isAvailableGetBassSync();
    }

    public boolean isAvailableSetBassSync() {
        return mCommands.isAvailableSetBassSync();
    }

    @Override
    protected AbstractElement createSubElement(ElementTag ele) {
        AbstractElement parser = null;

        switch (ele) {
        case Commands:
            parser = mCommands = new Commands();
            break;
        default:
            break;
        }

        return parser;
    }

    /**
     * The switch has only a default branch, so this returns false for every tag, Commands
     * included.
     */
    @Override
    public boolean doStartElement(ElementTag ele) {
        boolean ret = false;

        switch (ele) {
        default:
            break;
        }

        return ret;
    }

    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        boolean isAvailableGetBassSync() {
            // True only for a parsed value of exactly 1; 0 and any other number give false.
            return getIntValue(ElementTag.GetBassSync, 0) == 1;
        }

        boolean isAvailableSetBassSync() {
            return getIntValue(ElementTag.SetBassSync, 0) == 1;
        }

        @Override
        public boolean doStartElement(ElementTag ele) {
            return true;
        }
    }

}
