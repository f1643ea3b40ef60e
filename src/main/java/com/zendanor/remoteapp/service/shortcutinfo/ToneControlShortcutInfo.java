package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;

/**
 * <p>class for ToneControlShortcutInfo</p>
 */
public class ToneControlShortcutInfo extends ShortcutInfo {

    private String mBassBoostName;
    private int mBassMin;
    private int mBassMax;
    private int mTrebleMin;
    private int mTrebleMax;
    private int mBalanceMin;
    private int mBalanceMax;
    private String mSourceDirectName;

    /**
     * Tone ranges and names are snapshot from the main zone (zone 0) setup info when constructed;
     * later device changes are not reflected.
     */
    public ToneControlShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        DeviceZoneSetupInfo zoneSetupInfo = deviceInfo.getDeviceZoneCapability(0).getSetupInfo();
        mBassBoostName = zoneSetupInfo.getBassBoostName();
        mBassMax = zoneSetupInfo.getBassMax();
        mBassMin = zoneSetupInfo.getBassMin();
        mTrebleMax = zoneSetupInfo.getTrebleMax();
        mTrebleMin = zoneSetupInfo.getTrebleMin();
        mBalanceMax = zoneSetupInfo.getBalanceMax();
        mBalanceMin = zoneSetupInfo.getBalanceMin();
        mSourceDirectName = zoneSetupInfo.getSourceDirectName();
        // Action type 5 marks the tone control kind.
        setActionType(ACTION_TONE);
    }
    /**
     *
     * @return The bass boost display name
     */
    public String getBassBoostName() {
        return mBassBoostName;
    }

    /**
     *
     * @return The Bass Minimum volume
     */
    public int getBassMin() {
        return mBassMin;
    }

    /**
     *
     * @return The Bass Maximum volume
     */
    public int getBassMax() {
        return mBassMax;
    }

    /**
     *
     * @return The Treble Minimum volume
     */
    public int getTrebleMin() {
        return mTrebleMin;
    }

    /**
     *
     * @return The Treble Maximum volume
     */
    public int getTrebleMax() {
        return mTrebleMax;
    }

    /**
     *
     * @return The balance Minimum volume
     */
    public int getBalanceMin() {
        return mBalanceMin;
    }

    /**
     *
     * @return The balance Maximum volume
     */
    public int getBalanceMax() {
        return mBalanceMax;
    }

    /**
     *
     * @return The Source Direct display name
     */
    public String getSourceDirectName() {
        return mSourceDirectName;
    }
}
