/*
 * Declares the callbacks through which tuner state reaches its users, plus the int and String
 * codes those callbacks carry. The three onNotify overloads each deliver one value tagged by a
 * *_KEY constant. The other methods hand over whole status objects or the result of a direct
 * frequency entry, with one method per tuner kind. TunerSiriusControl implements it, reposts each
 * call through an Android Handler and forwards it to a wrapped listener.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

public interface TunerListener {
    /**
     * Keys passed as the first onNotify argument to say which value changed; TunerSiriusControl
     * forwards them unchanged as message arg1.
     */
    int ARTIST_NAME_KEY             = 15;
    int TITLE_KEY                   = 16;
    int XM_ID_KEY                   = 17;
    int SIGNAL_LEVEL_KEY            = 18;
    int STATION_NAME_SH_KEY         = 19;
    int QUALITY_KEY                 = 20;
    int PROGRAM_TYPE_KEY            = 21;
    int ALBEM_NAME_KEY              = 22;
    /**
     * TUNER_MODE_KEY shares 22 with ALBEM_NAME_KEY, and 23, 24 and 25 below are also used by two
     * keys each, so a switch on the key cannot list both names of a pair as case labels.
     */
    int TUNER_MODE_KEY              = 22;
    int COMPOSER_KEY                = 23;
    int GENRE_KEY                   = 23;
    int SIRIUS_ID_KEY               = 24;
    int CURRENT_CHANNEL_KEY         = 24;
    int SUB_CHANNEL_KEY             = 25;
    int LOCK_STATUS_KEY             = 25;
    int PRESET_NO_KEY               = 26;
    int NAME_KEY                    = 27;
    int FREQBLOCK_KEY               = 28;
    int PRESET_NAME_KEY             = 29;
    /**
     * These keys (9 to 14) come numerically before the block above, so the keys as a whole run
     * from 9 to 29.
     */
    int PRESET_KEY                  = 9;
    int BAND_KEY                    = 10;
    int FREQUENCY_KEY               = 11;
    int MODE_KEY                    = 12;
    int STATION_NUMBER_KEY          = 13;
    int CHANNEL_NAME_KEY            = 14;

    int SIGNAL_NO_SIGNAL    = 0x00;
    int SIGNAL_WEAK         = 0x01;
    int SIGNAL_GOOD         = 0x02;
    int SIGNAL_MARGINAL     = 0x03;
    int SIGNAL_EXCELLENT    = 0x04;

    int BAND_AM         = 0;
    int BAND_FM         = 1;
    int BAND_DAB        = 2;

    /**
     * TUNER_SIRIUS is the value TunerSiriusControl passes to startTunerStateMonitoring; with
     * TUNER, TUNER_XM and TUNER_HD_RADIO, the tuner kinds run from 0 to 3.
     */
    int TUNER_SIRIUS                           = 3;
    int BAND_SIRIUS                            = 3;

    /**
     * TUNE_AUTO through TUNE_ANMANU (0 to 4) match MODE_AUTO through MODE_ANALOG_MANUAL value for
     * value; the *_DIRECT forms add 10 (TUNE_MANUAL 1 becomes 11), and the HD Radio direct forms
     * below add 20.
     */
    int TUNE_AUTO                              = 0;
    int TUNE_MANUAL                            = 1;
    int TUNE_AUTOHD                            = 2;
    int TUNE_ANAUTO                            = 3;
    int TUNE_ANMANU                            = 4;
    int TUNE_AUTO_DIRECT                       = 10;
    int TUNE_MANUAL_DIRECT                     = 11;

    String PRESET_SKIP_ON_STRING  = "ON";
    String PRESET_SKIP_OFF_STRING = "OFF";

    /**
     * MODE_ERROR is -1, outside the 0 to 4 range of the other modes.
     */
    int MODE_ERROR                             = -1;
    int MODE_AUTO                              = 0;
    int MODE_MANUAL                            = 1;
    int MODE_HD_AUTO                           = 2;
    int MODE_ANALOG_AUTO                       = 3;
    int MODE_ANALOG_MANUAL                     = 4;

    void onNotify(int key, boolean booleanValue);

    void onNotify(int key, int intValue);

    void onNotify(int key, String stringValue);

    void onTunerStatusObtained(AbsTunerStatus absTunerStatus);

    void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerHdRadioStatus);

    void onStationOrderStatusObtained(DABSettingStatus dabSettingStatus);

    void onDRCStatusObtained(DABSettingStatus dabSettingStatus);

    /**
     * Each frequency-direct result carries a success flag, a frequency and a string;
     * TunerSiriusControl packs the Sirius flag into arg1 as 1 or 0 and the frequency into arg2.
     */
    void onResultFrequencyDirect(boolean success, int frequency, String genreId);

    void onResultFrequencyDirectHdRadio(boolean success, int frequency, String genreId);

    void onErrorOccured(String message);

    int  TUNE_HD_RADIO_AUTO_DIRECT             = 20;
    int  TUNE_HD_RADIO_MANUAL_DIRECT           = 21;
    int  TUNE_HD_RADIO_AUTOHD_DIRECT           = 22;
    int  TUNE_HD_RADIO_ANAUTO_DIRECT           = 23;
    int  TUNE_HD_RADIO_ANMANU_DIRECT           = 24;
    int  TUNER_HD_RADIO                        = 2;

    int TUNER                                  = 0;
    int TUNER_XM                               = 1;

    void onTunerXmStatusObtained(TunerXmStatus tunerXmStatus);

    void onTunerSiriusStatusObtained(TunerSiriusStatus tunerSiriusStatus);

    void onResultFrequencyDirectXm(boolean b, int freq, String str);

    void onResultFrequencyDirectSirius(boolean b, int freq, String str);

}
