/*
 * Holds a device's firmware-update capabilities as a tree of tagged elements. The outer element
 * gives its control flag and its display and function names. createSubElement builds the
 * AutoUpdate, Update, AllowUpdate and Commands children and keeps each in a field. The five
 * isAvailable methods pass through to the Commands child, which counts a command as available only
 * when its integer value is 1. The static map turns a display name into a string resource id for
 * localized text.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

public class FirmwareUpdate extends AbstractElement {
    public static final String DISPNAME_FIRMWARE_UPDATE = "Firmware";
    public static final String DISPNAME_UPDATE = "Update";
    public static final String DISPNAME_CHECK_FOR_UPDATE = "Check for Update";
    public static final String DISPNAME_AUTO_UPDATE = "Auto-Update";
    public static final String DISPNAME_ALLOW_UPDATE = "Allow Update";
    public static final String FUNCNAME_FIRMWARE_UPDATE = "FirmwareUpdate";
    public static final String FUNCNAME_CHECK_FOR_UPDATE = "Update";
    public static final String FUNCNAME_AUTO_UPDATE = "AutoUpdate";
    public static final String FUNCNAME_ALLOW_UPDATE = "AllowUpdate";

    /**
     * Keyed by the display-name constants above. "Firmware" and "Update" both map to wd_fwupdate,
     * so either name shows the same localized text, and a name not in the map gets null from get.
     */
    public static final Map<String, Integer> sDispNameLocalizeMap;
    static {
        sDispNameLocalizeMap = new HashMap<String, Integer>();
        sDispNameLocalizeMap.put(DISPNAME_FIRMWARE_UPDATE,R.string.wd_fwupdate);
        sDispNameLocalizeMap.put(DISPNAME_UPDATE,R.string.wd_fwupdate);
        sDispNameLocalizeMap.put(DISPNAME_CHECK_FOR_UPDATE,R.string.wd_fwupdate_check_for_update);
        sDispNameLocalizeMap.put(DISPNAME_AUTO_UPDATE,R.string.wd_fwupdate_auto_update);
        sDispNameLocalizeMap.put(DISPNAME_ALLOW_UPDATE,R.string.wd_fwupdate_allow_update);
    }

    /**
     * These three stay null until createSubElement sees the matching tag, so their getters can
     * return null.
     */
    FirmwareUpdateSubFunc mAutoUpdate;
    FirmwareUpdateSubFunc mAllowUpdate;
    FirmwareUpdateSubFunc mUpdate;
    /**
     * Starts as an empty Commands so the isAvailable methods have an object to query before any
     * Commands tag arrives. createSubElement replaces it when one does.
     */
    Commands mCommands = new Commands();

    public FirmwareUpdate(ElementTag root){
        super(root);
    }

    public boolean isControl(){
        // Only a value of exactly 1 means controllable. 0 is the fallback passed for a missing
        // value, and any other number, such as 2, also gives false.
        return (getIntValue(ElementTag.Control,0) == 1);
    }

    public String getDispName(){
        return getValue(ElementTag.DispName);
    }

    public String getFuncName(){
        return getValue(ElementTag.FuncName);
    }

    public boolean isAvailableSetCheckUpdate(){
        return mCommands.isAvailableSetCheckUpdate();
    }

    public boolean isAvailableGetUpdateInfo(){
        return mCommands.isAvailableGetUpdateInfo();
    }

    public boolean isAvailableGetFirmware(){
        return mCommands.isAvailableGetFirmware();
    }

    public boolean isAvailableSetFirmware(){
        return mCommands.isAvailableSetFirmware();
    }

    public boolean isAvailableSetUpdate(){
        return mCommands.isAvailableSetUpdate();
    }

    public FirmwareUpdateSubFunc getAutoUpdate(){
        return mAutoUpdate;
    }

    public FirmwareUpdateSubFunc getAllowUpdate(){
        return mAllowUpdate;
    }

    public FirmwareUpdateSubFunc getUpdate(){
        return mUpdate;
    }

    /**
     * One sub-function (auto-update, allow-update or update) with its own Control, FuncName and
     * DispName values. Its doStartElement answers false for every tag.
     */
    public class FirmwareUpdateSubFunc extends AbstractElement{

        protected FirmwareUpdateSubFunc(ElementTag root) {
            super(root);
        }

        public boolean isControl(){
            return (getIntValue(ElementTag.Control,0) == 1);
        }

        public String getFuncName(){
            return getValue(ElementTag.FuncName);
        }

        public String getDispName(){
            return getValue(ElementTag.DispName);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return false;
        }
    }

    /**
     * One flag per firmware command, each true only when its tag's integer equals 1, with 0 as the
     * fallback. Its doStartElement answers true for every tag, the opposite of the sub-function
     * class.
     */
    public class Commands extends AbstractElement {

        protected Commands() {
            super(ElementTag.Commands);
        }

        public boolean isAvailableGetUpdateInfo(){
            return (getIntValue(ElementTag.GetUpdateInfo,0) == 1);
        }
        public boolean isAvailableGetFirmware(){
            return (getIntValue(ElementTag.GetFirmware,0) == 1);
        }
        public boolean isAvailableSetCheckUpdate(){
            return (getIntValue(ElementTag.SetCheckUpdate,0) == 1);
        }
        public boolean isAvailableSetUpdate(){
            return (getIntValue(ElementTag.SetUpdate,0) == 1);
        }
        public boolean isAvailableSetFirmware(){
            return (getIntValue(ElementTag.SetFirmware,0) == 1);
        }

        @Override
        public boolean doStartElement(ElementTag tag) {
            return true;
        }

    }

    @Override
    public boolean doStartElement(ElementTag tag) {
        // The first three cases have no return and fall through to the Commands case, so all four
        // child tags return false. These are exactly the tags createSubElement builds, and every
        // other tag returns true.
        switch(tag){
        case AutoUpdate:
        case Update:
        case AllowUpdate:

        case Commands:
            return false;
        default:
            return true;
        }
    }

    @Override
    public AbstractElement createSubElement(ElementTag tag) {
        // Each case overwrites its field, so a repeated tag keeps only the latest child. Unknown
        // tags yield null.
        switch(tag){
        case AutoUpdate:
            mAutoUpdate = new FirmwareUpdateSubFunc(tag);
            return mAutoUpdate;
        case Update:
            mUpdate = new FirmwareUpdateSubFunc(tag);
            return mUpdate;
        case AllowUpdate:
            mAllowUpdate = new FirmwareUpdateSubFunc(tag);
            return mAllowUpdate;

        case Commands:
            mCommands = new Commands();
            return mCommands;
        default:
            return null;
        }
    }



}
