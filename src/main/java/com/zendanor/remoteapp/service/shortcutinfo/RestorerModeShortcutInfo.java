package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;

import java.util.HashMap;

/**
 * <p>class for RestorerModeShortcutInfo</p>
 */
public class RestorerModeShortcutInfo extends ShortcutInfo {

    public static final String RESTORER_MODE_OFF = "OFF";
    public static final String RESTORER_MODE_MODE1 = "MODE1";
    public static final String RESTORER_MODE_MODE2 = "MODE2";
    public static final String RESTORER_MODE_MODE3 = "MODE3";

    /**
     * Lookup maps for converting mode names to numbers. The get map is shared by all devices; the
     * set map for mDax orders MODE1 to MODE3 the opposite way. For example, MODE1 gets 2 but sets
     * 0 on mDax.
     */
    private static HashMap<String, Integer> sModeNoIntMap = new HashMap<String, Integer>();
    private static HashMap<String, Integer> sMDaxModeNoIntSetValueMap;
    static {
        sModeNoIntMap.put(RestorerModeShortcutInfo.RESTORER_MODE_OFF, 3);
        sModeNoIntMap.put(RestorerModeShortcutInfo.RESTORER_MODE_MODE1, 2);
        sModeNoIntMap.put(RestorerModeShortcutInfo.RESTORER_MODE_MODE2, 1);
        sModeNoIntMap.put(RestorerModeShortcutInfo.RESTORER_MODE_MODE3, 0);

        /* This ModeNo set is used for setting the value on mDax */
        sMDaxModeNoIntSetValueMap = new HashMap<String, Integer>();
        sMDaxModeNoIntSetValueMap.put(RestorerModeShortcutInfo.RESTORER_MODE_OFF, 3);
        sMDaxModeNoIntSetValueMap.put(RestorerModeShortcutInfo.RESTORER_MODE_MODE1, 0);
        sMDaxModeNoIntSetValueMap.put(RestorerModeShortcutInfo.RESTORER_MODE_MODE2, 1);
        sMDaxModeNoIntSetValueMap.put(RestorerModeShortcutInfo.RESTORER_MODE_MODE3, 2);

    }

    private String mMode;

    /**
     * <p>constructor of RestorerModeShortcutInfo</p>
     * @param deviceInfo the {@link DeviceInformation} of AVR
     * @param catgId the category of icon
     * @param dispName the display name
     * @param funcName the function name
     * @param iconId the icon id, also used as position in the restorer mode list
     * @param No the number of item
     * @param index the index of item
     * @param changeName whether the name can be changed
     */
    public RestorerModeShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        // iconId is used as the position in the main zone's restorer mode list; an out-of-range
        // value makes get throw.
        mMode = deviceInfo.getDeviceZoneCapability(0).getSetupInfo().getRestorerModeNo().get(iconId);
        // Action type 9 applies when the function name matches or the brand code is 0; otherwise
        // the type is 8.
        if (getFunctionName().equalsIgnoreCase("RESTRestorerORER")
                || deviceInfo.getBrandCode() == 0) {
            setActionType(ACTION_RESTORER);
        } else {
            setActionType(ACTION_MDAX);
        }
    }

    /**
     *
     * @return the restorer mode of the main zone.
     */
    public String getRestorerModeNo() {
        return mMode;
    }

    /**
     * <p>Get Int value of mode number for get</p>
     *
     * @param mode Mode number in String
     * @param isMDax flag for whether it is mDax or not
     * @return Int value of mode number
     */
    public static int getModeNoIntValue(String mode, boolean isMDax) {
        // Map for mDax and non-mDax are same
        if (sModeNoIntMap.containsKey(mode)) {
            return sModeNoIntMap.get(mode);
        } else {
            return -1; // invalid case
        }
    }

    /**
     * <p>Get Int value of mode number for set</p>
     *
     * @param mode Mode number in String
     * @param isMDax flag for whether it is mDax or not
     * @return Int value of mode number
     */
    public static int getModeNoIntSetValue(String mode, boolean isMDax) {
        HashMap<String, Integer> modeNoIntSetValueMap = sModeNoIntMap;
        if (isMDax) {
            // map for set is different from that of get for set of mDax
            modeNoIntSetValueMap = sMDaxModeNoIntSetValueMap;
        }
        if (modeNoIntSetValueMap.containsKey(mode)) {
            return modeNoIntSetValueMap.get(mode);
        } else {
            return -1; // invalid case
        }
    }
}
