package com.zendanor.remoteapp.service.status;

/**
 * Eco status class.
 *
 */
public class EcoStatus {

    /**
     * EcoMode
     */
    private EcoMode mEcoMode;

    /**
     * EcoMeter
     */
    private EcoMeter mEcoMeter;

    /**
     * EcoAutoStandby
     */
    private EcoAutoStandby mEcoAutoStandby;

    /**
     * Constructor
     * @param ecoMode EcoMode
     * @param ecoMeter EcoMeter
     * @param ecoAutoStandby EcoAutoStandby
     */
    public EcoStatus(EcoMode ecoMode, EcoMeter ecoMeter, EcoAutoStandby ecoAutoStandby) {
        // Any of the three parts may be null; the getters return them unchanged.
        mEcoMode = ecoMode;
        mEcoMeter = ecoMeter;
        mEcoAutoStandby = ecoAutoStandby;
    }

    /**
     * Get the EcoMode.
     * @return EcoMode
     */
    public EcoMode getEcoMode() {
        return mEcoMode;
    }

    /**
     * Get the EcoMeter.
     * @return EcoMeter
     */
    public EcoMeter getEcoMeter() {
        return mEcoMeter;
    }

    /**
     * Get the EcoAutoStandby.
     * @return EcoAutoStandby
     */
    public EcoAutoStandby getEcoAutoStandby() {
        return mEcoAutoStandby;
    }

}
