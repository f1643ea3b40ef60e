/*
 * Describes one assignable shortcut on a remote-control screen. Each shortcut pairs a function
 * name and a display name with an icon ID, three drawable IDs, an action code and a control code.
 * Static lookup tables, built when the class loads, turn a function name into an action code, an
 * icon ID into big, normal and control drawables, and a name into a localized string resource. The
 * constructors read those tables, so every static block that fills them sits above the block that
 * builds the shared not-selected, source and AirPlay instances. Subclasses adjust the derived
 * values after construction through the protected setters.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import android.content.Context;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.AirPlayShortcutInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Implements Serializable, and every instance field is a primitive, a String or a boolean, so Java
 * serialization writes them directly. The static maps and the shared instances belong to the
 * class, not to any object, and are never part of the serialized form.
 */
public class ShortcutInfo implements Serializable {

    /**
     * Icon IDs for input sources are offsets from this base: 0 to 55, then 58 and 59, with 56 and
     * 57 unassigned. The base itself maps to drawable 0 in all three image maps. An unknown ID, by
     * contrast, falls back to R.drawable.icon in createImageId.
     */
    public static final int ICON_ID_000_SOURCE_DEFAULT = 0;
    public static final int ICON_ID_001_BD = ICON_ID_000_SOURCE_DEFAULT + 1;
    public static final int ICON_ID_002_DVD = ICON_ID_000_SOURCE_DEFAULT + 2;
    public static final int ICON_ID_003_TV = ICON_ID_000_SOURCE_DEFAULT + 3;
    public static final int ICON_ID_004_SAT_CBL = ICON_ID_000_SOURCE_DEFAULT + 4;
    public static final int ICON_ID_005_DVR = ICON_ID_000_SOURCE_DEFAULT + 5;
    public static final int ICON_ID_006_VCR = ICON_ID_000_SOURCE_DEFAULT + 6;
    public static final int ICON_ID_007_DOCK = ICON_ID_000_SOURCE_DEFAULT + 7;
    public static final int ICON_ID_008_GAME = ICON_ID_000_SOURCE_DEFAULT + 8;
    public static final int ICON_ID_009_V_AUX = ICON_ID_000_SOURCE_DEFAULT + 9;
    public static final int ICON_ID_010_AUX = ICON_ID_000_SOURCE_DEFAULT + 10;
    public static final int ICON_ID_011_PORTABLE_IN = ICON_ID_000_SOURCE_DEFAULT + 11;
    public static final int ICON_ID_012_D_IN_USB = ICON_ID_000_SOURCE_DEFAULT + 12;
    public static final int ICON_ID_013_D_IN_COAXIAL = ICON_ID_000_SOURCE_DEFAULT + 13;
    public static final int ICON_ID_014_D_IN_OPTICAL = ICON_ID_000_SOURCE_DEFAULT + 14;
    public static final int ICON_ID_015_M_XPORT = ICON_ID_000_SOURCE_DEFAULT + 15;
    public static final int ICON_ID_016_PHONO = ICON_ID_000_SOURCE_DEFAULT + 16;
    public static final int ICON_ID_017_CD = ICON_ID_000_SOURCE_DEFAULT + 17;
    public static final int ICON_ID_018_CDR = ICON_ID_000_SOURCE_DEFAULT + 18;
    public static final int ICON_ID_019_TUNER = ICON_ID_000_SOURCE_DEFAULT + 19;
    public static final int ICON_ID_020_HD_RADIO = ICON_ID_000_SOURCE_DEFAULT + 20;
    public static final int ICON_ID_021_SIRIUS = ICON_ID_000_SOURCE_DEFAULT + 21;
    public static final int ICON_ID_022_USB_IPOD = ICON_ID_000_SOURCE_DEFAULT + 22;
    public static final int ICON_ID_023_NETWORK = ICON_ID_000_SOURCE_DEFAULT + 23;
    public static final int ICON_ID_024_NET_USB = ICON_ID_000_SOURCE_DEFAULT + 24;
    public static final int ICON_ID_025_SERVER = ICON_ID_000_SOURCE_DEFAULT + 25;
    public static final int ICON_ID_026_INTERNET_RADIO = ICON_ID_000_SOURCE_DEFAULT + 26;
    public static final int ICON_ID_027_USB = ICON_ID_000_SOURCE_DEFAULT + 27;
    public static final int ICON_ID_028_IPOD = ICON_ID_000_SOURCE_DEFAULT + 28;
    public static final int ICON_ID_029_FLICKR = ICON_ID_000_SOURCE_DEFAULT + 29;
    public static final int ICON_ID_030_LAST_FM = ICON_ID_000_SOURCE_DEFAULT + 30;
    public static final int ICON_ID_031_RHAPSODY = ICON_ID_000_SOURCE_DEFAULT + 31;
    public static final int ICON_ID_032_PANDORA = ICON_ID_000_SOURCE_DEFAULT + 32;
    public static final int ICON_ID_033_NAPSTER = ICON_ID_000_SOURCE_DEFAULT + 33;
    public static final int ICON_ID_034_FAVORITES_NET_USB = ICON_ID_000_SOURCE_DEFAULT + 34;
    public static final int ICON_ID_035_SIRIUS_XM = ICON_ID_000_SOURCE_DEFAULT + 35;
    public static final int ICON_ID_036_SPOTIFY = ICON_ID_000_SOURCE_DEFAULT + 36;
    public static final int ICON_ID_037_PC = ICON_ID_000_SOURCE_DEFAULT + 37;
    public static final int ICON_ID_038_BLU_RAY_DVD = ICON_ID_000_SOURCE_DEFAULT + 38;
    public static final int ICON_ID_039_QPLAY = ICON_ID_000_SOURCE_DEFAULT + 39;
    public static final int ICON_ID_040_GAME1 = ICON_ID_000_SOURCE_DEFAULT + 40;
    public static final int ICON_ID_041_GAME2 = ICON_ID_000_SOURCE_DEFAULT + 41;
    public static final int ICON_ID_042_AUX1 = ICON_ID_000_SOURCE_DEFAULT + 42;
    public static final int ICON_ID_043_AUX2 = ICON_ID_000_SOURCE_DEFAULT + 43;
    public static final int ICON_ID_044_AUX3 = ICON_ID_000_SOURCE_DEFAULT + 44;
    public static final int ICON_ID_045_AUX4 = ICON_ID_000_SOURCE_DEFAULT + 45;
    public static final int ICON_ID_046_MEDIA_PLAYER = ICON_ID_000_SOURCE_DEFAULT + 46;
    public static final int ICON_ID_047_AUX_SYSTEM = ICON_ID_000_SOURCE_DEFAULT + 47;
    public static final int ICON_ID_048_AUX1_SYSTEM = ICON_ID_000_SOURCE_DEFAULT + 48;
    public static final int ICON_ID_049_AUX2_SYSTEM = ICON_ID_000_SOURCE_DEFAULT + 49;
    public static final int ICON_ID_050_AUX3_SYSTEM = ICON_ID_000_SOURCE_DEFAULT + 50;
    public static final int ICON_ID_051_AUX4_SYSTEM = ICON_ID_000_SOURCE_DEFAULT + 51;
    public static final int ICON_ID_052_AUX5 = ICON_ID_000_SOURCE_DEFAULT + 52;
    public static final int ICON_ID_053_AUX6 = ICON_ID_000_SOURCE_DEFAULT + 53;
    public static final int ICON_ID_054_AUX7 = ICON_ID_000_SOURCE_DEFAULT + 54;
    public static final int ICON_ID_055_SPOTIFYCONNECT = ICON_ID_000_SOURCE_DEFAULT + 55;
    public static final int ICON_ID_058_DVD_BLU_RAY = ICON_ID_000_SOURCE_DEFAULT + 58;
    public static final int ICON_ID_059_BLUETOOTH = ICON_ID_000_SOURCE_DEFAULT + 59;
    /**
     * Integer.MIN_VALUE keeps this ID apart from every other icon ID in the class, since all of
     * them are non-negative. Its drawables are registered in the last of the map-filling static
     * blocks.
     */
    public static final int ICON_ID_XXX_LID_OFF = Integer.MIN_VALUE;

    /**
     * Icon IDs from 101 upward cover functions and settings rather than inputs, and they are set
     * as literals rather than offsets. Some values equal action codes, such as
     * ACTION_DUMMY_TONECONTROLTYPE2, which is also 101. In this class the two kinds of value are
     * only looked up in different maps.
     */
    public static final int ICON_ID_101_CLOCK = 101;
    public static final int ICON_ID_102_ALL_ZONE_POWER_ON = 102;
    public static final int ICON_ID_103_ALL_ZONE_POWER_OFF = 103;
    public static final int ICON_ID_104_ALL_ZONE_MUTE_ON = 104;
    public static final int ICON_ID_105_ALL_ZONE_MUTE_OFF = 105;
    public static final int ICON_ID_106_FAVORITES = 106;
    public static final int ICON_ID_107_FAVORITES_STATION1 = 107;
    public static final int ICON_ID_108_FAVORITES_STATION2 = 108;
    public static final int ICON_ID_109_FAVORITES_STATION3 = 109;
    public static final int ICON_ID_110_CURSOR = 110;
    public static final int ICON_ID_111_QUICK_SELECT = 111;
    public static final int ICON_ID_112_TUNER_OPERATION = 112;
    public static final int ICON_ID_113_BD_OPERATION = 113;
    public static final int ICON_ID_114_CD_OPERATION = 114;
    public static final int ICON_ID_115_DOCK_OPERATION = 115;
    public static final int ICON_ID_116_PARTY_ZONE = 116;
    public static final int ICON_ID_117_PRESET = 117;
    public static final int ICON_ID_118_FAVORITES_STATION4 = 118;
    public static final int ICON_ID_119_AMPLIFIER = 119;
    public static final int ICON_ID_120_ALLZONESTEREO = 120;
    public static final int ICON_ID_201_LANGUAGE = 201;
    public static final int ICON_ID_202_NETLINK = 202;
    public static final int ICON_ID_203_CLOCK_ADJUST = 203;
    public static final int ICON_ID_204_SLEEP_TIMER = 204;
    public static final int ICON_ID_205_WAKEUP_TIMER = 205;
    public static final int ICON_ID_206_PARTY_MODE = 206;
    public static final int ICON_ID_207_BATTERY_MODE = 207;
    public static final int ICON_ID_208_DEVICE_COLOR = 208;
    public static final int ICON_ID_210_RESTORER = 210;
    public static final int ICON_ID_211_TONE_CONTROL = 211;
    public static final int ICON_ID_212_SURROUND_TYPE1 = 212;
    public static final int ICON_ID_213_SURROUND_TYPE2 = 213;
    /**
     * Takes 2142 because ICON_ID_214_SURROUND_TYPE3 already holds 214. With one shared key, the
     * later put in each image map would overwrite the earlier one, so local music and surround
     * type 3 could not show different drawables.
     */
    public static final int ICON_ID_214_2_LOCAL_MUSIC = 2142;
    public static final int ICON_ID_214_SURROUND_TYPE3 = 214;

    public static final int ICON_ID_215_SURROUND_TYPE4 = 215;
    public static final int ICON_ID_216_RESTORER_TYPE1 = 216;
    public static final int ICON_ID_217_RESTORER_TYPE2 = 217;
    public static final int ICON_ID_218_RESTORER_TYPE3 = 218;
    public static final int ICON_ID_219_RESTORER_TYPE4 = 219;
    public static final int ICON_ID_220_SURROUND_MOVIE = 220;
    public static final int ICON_ID_221_SURROUND_MUSIC = 221;
    public static final int ICON_ID_222_SURROUND_GAME = 222;
    public static final int ICON_ID_223_SURROUND_PURE = 223;
    public static final int ICON_ID_224_SURROUND_TYPE5 = 224;
    public static final int ICON_ID_225_SURROUND_TYPE6 = 225;
    public static final int ICON_ID_226_SURROUND_TYPE7 = 226;
    public static final int ICON_ID_229_SPEAKERAB = 229;
    public static final int ICON_ID_240_DIALOGENHANCER = 240;
    public static final int ICON_ID_250_ALARM = 250;
    public static final int ICON_ID_251_AUDIOFILTER = 251;
    public static final int ICON_ID_252_HIFI_CD = 252;
    /**
     * Marks an empty slot. Every image map stores 0 for it, and the shared not-selected shortcut
     * is built with it.
     */
    public static final int ICON_ID_999_NOT_SELECTED = 999;

    /**
     * Function names for placeholder entries. Each one maps to its own ACTION_DUMMY_ code in
     * sActionTypeMap, so a shortcut built with one of these names gets that code rather than the
     * ACTION_INPUT_SOURCE default.
     */
    public static final String DUMMY_DL_LV = "DialogLevel";
    public static final String DUMMY_SWF_LV = "SubwooferLevel";
    public static final String DUMMY_TCT2 = "ToneControl";
    public static final String DUMMY_CHL = "ChannelLevel";
    public static final String DUMMY_NET = "NetworkInformation";
    public static final String DUMMY_ECO = "EcoMode";
    public static final String DUMMY_VID = "VideoSelect";
    public static final String DUMMY_PIC = "PictureMode";
    public static final String HDMISETUP = "HdmiSetup";
    public static final String CURSOR = "Cursor";

    /**
     * All three of these names map to ACTION_OTHER in sActionTypeMap. isNonShortcut tests for
     * NONE, ignoring case. BLANK is the display name of the not-selected shortcut and resolves to
     * R.string.empty_text.
     */
    public static final String BLANK = "";
    public static final String NONE = "NONE";
    public static final String DEFAULT = "DEFAULT";

    /**
     * These names serve both as function names and as display-name keys. Several come in two
     * spellings, with and without a space (QuickSelect1 and Quick Select1, SleepTimer and Sleep
     * Timer). sDispNameStringIdMap maps both spellings to the same string resource, so either form
     * produces the same label.
     */
    public static final String CLOCK = "Clock";
    public static final String QUICKSELECT1 = "QuickSelect1";
    public static final String QUICKSELECT2 = "QuickSelect2";
    public static final String QUICKSELECT3 = "QuickSelect3";
    public static final String QUICKSELECT4 = "QuickSelect4";
    public static final String SMARTSELECT1 = "SmartkSelect1";
    public static final String SMARTSELECT2 = "SmartSelect2";
    public static final String SMARTSELECT3 = "SmartSelect3";
    public static final String SMARTSELECT4 = "SmartSelect4";
    public static final String QUICK_SELECT1 = "Quick Select1";
    public static final String QUICK_SELECT2 = "Quick Select2";
    public static final String QUICK_SELECT3 = "Quick Select3";
    public static final String QUICK_SELECT4 = "Quick Select4";
    public static final String SMART_SELECT1 = "Smart Select1";
    public static final String SMART_SELECT2 = "Smart Select2";
    public static final String SMART_SELECT3 = "Smart Select3";
    public static final String SMART_SELECT4 = "Smart Select4";
    public static final String SLEEPTIMER = "SleepTimer";
    public static final String SLEEP_TIMER = "Sleep Timer";
    public static final String ALLZONESTEREO = "AllZoneStereo";
    public static final String AMPLIFIER = "Amplifier";

    /**
     * HashMap keys match case-sensitively, so RESTORER and Restorer are separate entries. They
     * resolve to different resources: wd_restorer_2 and wd_restorer_1 respectively.
     */
    public static final String RESTORER = "RESTORER";
    public static final String RESTORER_2 = "Restorer";
    public static final String VIRTUAL = "VIRTUAL";
    public static final String TONE_CONTROL = "TONE CONTROL";
    public static final String TONE_CONTROL_2 = "Tone Control";
    /**
     * Function name of the shared source shortcut. isSourceShortcut compares against it ignoring
     * case, so source or Source also match there. Map lookups of the same text do not match,
     * because they are case-sensitive.
     */
    public static final String SOURCE = "SOURCE";
    public static final String BD = "BD";
    public static final String BD_OPERATION = "BD OPERATION";
    public static final String DVD = "DVD";
    public static final String TV = "TV";
    public static final String TV_AUDIO = "TV AUDIO";
    public static final String MOVIE = "MOVIE";
    public static final String MUSIC = "MUSIC";
    public static final String PURE = "PURE";
    /**
     * Both orderings are kept as distinct keys, each with its own string resource. A device
     * reporting either form gets a matching label.
     */
    public static final String SAT_CBL = "SAT/CBL";
    public static final String CBL_SAT = "CBL/SAT";
    public static final String SAT = "SAT";
    public static final String DVR = "DVR";
    public static final String VCR = "VCR";
    public static final String DOCK = "DOCK";
    public static final String GAME = "GAME";
    public static final String GAME1 = "GAME1";
    public static final String GAME2 = "GAME2";
    /**
     * These analog and digital input names have display strings only. None of them has an icon ID
     * or an action entry of its own, so their action code is ACTION_INPUT_SOURCE.
     */
    public static final String ANALOG_IN_1 = "Analog In 1";
    public static final String ANALOG_IN_2 = "Analog In 2";
    public static final String DIGITAL_IN = "Digital In";
    public static final String VAUX = "V.AUX";
    public static final String AUX = "AUX";
    public static final String AUX1 = "AUX1";
    public static final String AUX1_A = "AUX1_A";
    public static final String AUX1_B = "AUX1_B";
    public static final String AUX2_B = "AUX2_B";
    public static final String AUX2_C = "AUX2_C";
    public static final String AUX3_C = "AUX3_C";
    public static final String AUX3_D = "AUX3_D";
    public static final String AUX4_OPT = "AUX4(OPT)";
    public static final String AUX2 = "AUX2";
    public static final String AUX3 = "AUX3";
    public static final String AUX4 = "AUX4";
    public static final String AUX5 = "AUX5";
    public static final String AUX6 = "AUX6";
    public static final String AUX7 = "AUX7";
    public static final String PORTABLE_IN = "Portable In";
    public static final String DIN_USB = "D.IN(USB)";
    public static final String DIN_COAXIAL = "D.IN(COAXIAL)";
    public static final String DIN_OPTICAL = "D.IN(OPTICAL)";
    public static final String MXPORT = "M-XPort";
    public static final String PHONO = "PHONO";
    public static final String CD = "CD";
    public static final String FAVORITES = "Favorites";
    public static final String FAVORITE_STATION1 = "Favorite Station1";
    public static final String FAVORITE_STATION2 = "Favorite Station2";
    public static final String FAVORITE_STATION3 = "Favorite Station3";
    public static final String FAVORITE_STATION4 = "Favorite Station4";
    public static final String CD_OPERATION = "CD OPERATION";
    public static final String CDR = "CDR";
    public static final String TUNER = "TUNER";
    public static final String TUNER_2 = "Tuner";
    public static final String HD_RADIO = "HD Radio";
    public static final String SIRIUS = "SIRIUS";
    /**
     * USB/iPod and iPod/USB are separate keys with separate string resources, not aliases of each
     * other.
     */
    public static final String USB_IPOD = "USB/iPod";
    public static final String IPOD_USB = "iPod/USB";

    public static final String USB = "USB";
    public static final String USB2 = "USB";
    public static final String NET_USB = "Net/USB";
    public static final String USB_DNP = "USB-DNP";
    public static final String INTERNET_RADIO = "Internet Radio";
    public static final String PRESET1 = "Preset1";
    public static final String PRESET2 = "Preset2";
    public static final String PRESET3 = "Preset3";
    public static final String MEDIA_PLAYER = "MEDIA PLAYER";
    public static final String MEDIA_SERVER = "Media Server";
    public static final String MUSIC_SERVER = "Music Server";
    public static final String LOCAL_MUSIC = "Local Music";
    public static final String IPOD = "iPod";
    public static final String FLICKR = "Flickr";
    public static final String LAST_FM = "Last.fm";
    public static final String RHAPSODY = "Rhapsody";
    public static final String NAPSTER = "Napster";
    public static final String PANDORA = "Pandora";
    public static final String SIRIUS_XMFUNCTION = "SIRIUSXM";
    public static final String SPOTIFY = "Spotify";
    public static final String SPOTIFYCONNECT = "SpotifyConnect";
    public static final String NETWORK = "NETWORK";
    public static final String ONLINE_MUSIC = "Online Music";
    public static final String ONLINE_SERVICE = "Online Service";
    public static final String AIRPLAY = "AirPlay";
    public static final String MDAX = "M-DAX";
    /**
     * Surround-format names in two casings. The upper-case and mixed-case DTS forms share
     * wd_dts_surround, while the two Dolby forms map to different resources, wd_dolby_digital and
     * wd_dolby_digital_s.
     */
    public static final String Dolby_Digital = "Dolby Digital";
    public static final String DTS_Surround = "DTS Surround";
    public static final String DOLBY_DIGITAL = "DOLBY DIGITAL";
    public static final String DOLBY_VS = "DOLBY VS";
    public static final String DTS_SURROUND = "DTS SURROUND";
    public static final String DIALOG_ENHANCER = "Dialog Enhancer";
    public static final String Filter = "Filter";
    public static final String SPEAKER_A_B = "Speaker A/B";
    public static final String SPEAKERAB = "SpeakerAB";
    public static final String QPlay = "QPlay";
    public static final String ALARM = "Alarm";
    public static final String AUDIOFILTER = "AudioFilter";
    public static final String AUDYSSEY = "Audyssey";
    public static final String MATRIX = "MATRIX";

    public static final String VIDEO_GAME = "VIDEO GAME";
    public static final String ROCK_ARENA = "ROCK ARENA";
    public static final String JAZZ_CLUB = "JAZZ CLUB";
    public static final String CLASSIC_CONCERT = "CLASSIC CONCERT";
    public static final String MONO_MOVIE = "MONO MOVIE";
    public static final String WIDE_SCREEN = "WIDE SCREEN";
    public static final String SUPER_STADIUM = "SUPER STADIUM";
    public static final String MULTI_CH_STEREO = "MULTI CH STEREO";
    public static final String STEREO = "STEREO";
    public static final String DVD_BLU_RAY = "DVD/Blu-ray";

    /**
     * Function name of the online-service entry. getShortcutDispName returns ONLINE_SERVICE for
     * any shortcut with this function name, compared ignoring case. Its drawables come from
     * ICON_ID_XXX_LID_OFF.
     */
    public static final String LID_OFF_TARGET = "LID_OFF_TARGET";
    public static final String PURE_DIRECT = "PURE DIRECT";
    public static final String DIRECT = "DIRECT";
    public static final String AUTO = "AUTO";
    public static final String NEURAL = "NEURAL";
    public static final String SIRIUS_XM = "SiriusXM";
    public static final String PC = "PC";
    public static final String BLU_RAY_DVD = "Blu-ray/DVD";
    public static final String BLUETOOTH = "Bluetooth";

    /**
     * Action codes tell callers which kind of operation a shortcut triggers. ACTION_INPUT_SOURCE
     * (0) is what the constructor assigns to any function name missing from sActionTypeMap. The
     * codes are not contiguous (13 is unassigned), so compare against the named constants rather
     * than a numeric range.
     */
    public static final int ACTION_INPUT_SOURCE = 0;
    public static final int ACTION_INPUT_SOURCE_CHANGE_VIEW = 1;
    public static final int ACTION_SELECT_SURROUND_MODE = 2;
    public static final int ACTION_QUICK_SELECT = 3;
    public static final int ACTION_SLEEP_TIMER = 4;
    public static final int ACTION_TONE = 5;
    public static final int ACTION_CURSOR = 6;
    public static final int ACTION_CLOCK = 7;
    public static final int ACTION_MDAX = 8;
    public static final int ACTION_RESTORER = 9;
    public static final int ACTION_FAVORITE_STATION = 10;
    public static final int ACTION_OTHER = 11;
    public static final int ACTION_PRESET = 12;
    public static final int ACTION_ALARM = 14;
    public static final int ACTION_AUDIOFILTER = 18;
    public static final int ACTION_DIALOG_ENHANCER = 15;
    public static final int ACTION_SYSTEM_FAVORITE = 16;
    public static final int ACTION_AMPLIFIER = 17;
    public static final int ACTION_CD = 19;

    public static final int ACTION_OPENAPP = 21;
    public static final int ACTION_HDMISETUP = 22;
    public static final int ACTION_ALLZONESTEREO = 23;
    public static final int ACTION_QUICK_SELECT_MEMORY = 24;
    public static final int ACTION_AUDYSSEY = 25;
    /**
     * Declared after the higher codes but holds 20. Only the value matters; declaration order does
     * not.
     */
    public static final int ACTION_SPEAKERAB = 20;

    /**
     * Placeholder action codes start at 99, above every regular action code. The highest regular
     * code is ACTION_AUDYSSEY at 25.
     */
    public static final int ACTION_DUMMY_DIALOGLEVEL = 99;
    public static final int ACTION_DUMMY_SUBWOOFERLEVEL = 100;
    public static final int ACTION_DUMMY_TONECONTROLTYPE2 = 101;
    public static final int ACTION_DUMMY_CHANNELLEVEL = 102;
    public static final int ACTION_DUMMY_NETWORKINFORMATION = 103;
    public static final int ACTION_DUMMY_ECOMODE = 104;
    public static final int ACTION_DUMMY_VIDEOSELECT = 105;
    public static final int ACTION_DUMMY_PICTUREMODE = 106;

    /**
     * Category codes are stored by the constructor and returned by getCategory. 6 is unassigned.
     * Both shared default shortcuts use CATEGORY_NOT_USED.
     */
    public static final int CATEGORY_NOT_USED = 0;
    public static final int CATEGORY_SETUP = 1;
    public static final int CATEGORY_OPERATION = 2;
    public static final int CATEGORY_QUICKSELECT = 3;
    public static final int CATEGORY_SOURCE = 4;
    public static final int CATEGORY_SURROUND_MODE = 5;
    public static final int CATEGORY_ALLZONESTEREO = 7;

    /**
     * Control codes are read through getControlType. The constructor always stores CONTROL_NONE,
     * so any other value has to be applied afterwards through setControlType.
     */
    public static final int CONTROL_NONE = 0;
    public static final int CONTROL_CD = 1;
    public static final int CONTROL_BD = 2;
    public static final int CONTROL_TUNER = 3;
    public static final int CONTROL_TUNER_XM = 4;
    public static final int CONTROL_TUNER_HD_RADIO = 5;

    public static final int CONTROL_TUNER_SIRIUS = 6;
    public static final int CONTROL_TONE = 7;
    public static final int CONTROL_DOCK = 8;
    public static final int CONTROL_NET_USB = 9;
    public static final int CONTROL_CONTENT_PLAYER = 10;
    public static final int CONTROL_OPENAPP = 11;
    /**
     * Maps a function name to an action code, and only the names put below have an entry. The
     * constructor gives every other name, including null, ACTION_INPUT_SOURCE. Lookup is
     * case-sensitive: Clock yields ACTION_CLOCK (7), but clock yields ACTION_INPUT_SOURCE (0).
     */
    private static final HashMap<String, Integer> sActionTypeMap = new HashMap<String, Integer>();

    static {
        sActionTypeMap.put(BLANK, ACTION_OTHER);
        sActionTypeMap.put(NONE, ACTION_OTHER);
        sActionTypeMap.put(DEFAULT, ACTION_OTHER);
        sActionTypeMap.put(CLOCK, ACTION_CLOCK);
        // DOCK is the only input-source name mapped to ACTION_INPUT_SOURCE_CHANGE_VIEW. Other
        // source names such as CD or TUNER get plain ACTION_INPUT_SOURCE through the default
        // branch in the constructor.
        sActionTypeMap.put(DOCK, ACTION_INPUT_SOURCE_CHANGE_VIEW);
        sActionTypeMap.put(DUMMY_DL_LV, ACTION_DUMMY_DIALOGLEVEL);
        sActionTypeMap.put(DUMMY_SWF_LV, ACTION_DUMMY_SUBWOOFERLEVEL);
        sActionTypeMap.put(DUMMY_TCT2, ACTION_DUMMY_TONECONTROLTYPE2);
        sActionTypeMap.put(DUMMY_CHL, ACTION_DUMMY_CHANNELLEVEL);
        sActionTypeMap.put(DUMMY_NET, ACTION_DUMMY_NETWORKINFORMATION);
        sActionTypeMap.put(DUMMY_ECO, ACTION_DUMMY_ECOMODE);
        sActionTypeMap.put(DUMMY_VID, ACTION_DUMMY_VIDEOSELECT);
        sActionTypeMap.put(DUMMY_PIC, ACTION_DUMMY_PICTUREMODE);
        // These setup functions get their own action codes here, so they are never treated as
        // input sources.
        sActionTypeMap.put(ALLZONESTEREO, ACTION_ALLZONESTEREO);
        sActionTypeMap.put(HDMISETUP, ACTION_HDMISETUP);
        sActionTypeMap.put(AUDYSSEY, ACTION_AUDYSSEY);
    }

    /**
     * Maps an icon ID to its big drawable, read by createImageId. An ID with no entry gets
     * R.drawable.icon, while the explicit 0 entries give no drawable ID at all. For example,
     * ICON_ID_252_HIFI_CD has no entry here, so its big image falls back to R.drawable.icon even
     * though the other two maps give it select_icon_hifi_cd.
     */
    private static final HashMap<Integer, Integer> sBigImageIdMap = new HashMap<Integer, Integer>();

    static {
        sBigImageIdMap.put(ICON_ID_999_NOT_SELECTED, 0);
        sBigImageIdMap.put(ICON_ID_000_SOURCE_DEFAULT, 0);
        sBigImageIdMap.put(ICON_ID_001_BD, R.drawable.select_icon_big_bd);
        sBigImageIdMap.put(ICON_ID_002_DVD, R.drawable.select_icon_big_dvd);
        sBigImageIdMap.put(ICON_ID_003_TV, R.drawable.select_icon_big_tv);
        sBigImageIdMap.put(ICON_ID_004_SAT_CBL, R.drawable.select_icon_big_sat);
        sBigImageIdMap.put(ICON_ID_005_DVR, R.drawable.select_icon_big_dvr);
        // DVR and VCR share one drawable. Other pairs below share drawables in the same way, such
        // as V.AUX with AUX and portable input with coaxial input, so editing one of those
        // resources changes both entries.
        sBigImageIdMap.put(ICON_ID_006_VCR, R.drawable.select_icon_big_dvr);
        sBigImageIdMap.put(ICON_ID_007_DOCK, R.drawable.select_icon_big_dock);
        sBigImageIdMap.put(ICON_ID_008_GAME, R.drawable.select_icon_big_game);
        sBigImageIdMap.put(ICON_ID_009_V_AUX, R.drawable.select_icon_big_vaux);
        sBigImageIdMap.put(ICON_ID_010_AUX, R.drawable.select_icon_big_vaux);
        sBigImageIdMap.put(ICON_ID_011_PORTABLE_IN, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_012_D_IN_USB, R.drawable.select_icon_big_usb);
        sBigImageIdMap.put(ICON_ID_013_D_IN_COAXIAL, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_014_D_IN_OPTICAL, R.drawable.select_icon_big_dinoptical);
        sBigImageIdMap.put(ICON_ID_015_M_XPORT, R.drawable.select_icon_big_mx);
        sBigImageIdMap.put(ICON_ID_016_PHONO, R.drawable.select_icon_big_phono);
        sBigImageIdMap.put(ICON_ID_017_CD, R.drawable.select_icon_big_cd);
        sBigImageIdMap.put(ICON_ID_018_CDR, R.drawable.select_icon_big_cdr);
        sBigImageIdMap.put(ICON_ID_019_TUNER, R.drawable.select_icon_big_tuner);
        sBigImageIdMap.put(ICON_ID_020_HD_RADIO, R.drawable.select_icon_big_hdradio);
        sBigImageIdMap.put(ICON_ID_021_SIRIUS, R.drawable.select_icon_big_sirius);
        sBigImageIdMap.put(ICON_ID_022_USB_IPOD, R.drawable.select_icon_big_usbipod);
        sBigImageIdMap.put(ICON_ID_023_NETWORK, R.drawable.select_icon_big_network);
        sBigImageIdMap.put(ICON_ID_024_NET_USB, R.drawable.select_icon_big_usbnet);
        sBigImageIdMap.put(ICON_ID_025_SERVER, R.drawable.select_icon_big_musicserver);
        sBigImageIdMap.put(ICON_ID_026_INTERNET_RADIO, R.drawable.select_icon_big_internetradio);
        sBigImageIdMap.put(ICON_ID_027_USB, R.drawable.select_icon_big_usb);
        sBigImageIdMap.put(ICON_ID_028_IPOD, R.drawable.select_icon_big_ipod);
        sBigImageIdMap.put(ICON_ID_029_FLICKR, R.drawable.select_icon_big_flickr);
        sBigImageIdMap.put(ICON_ID_030_LAST_FM, R.drawable.select_icon_big_lastfm);
        sBigImageIdMap.put(ICON_ID_031_RHAPSODY, R.drawable.select_icon_big_rhapsody);
        sBigImageIdMap.put(ICON_ID_032_PANDORA, R.drawable.select_icon_big_pandora);
        sBigImageIdMap.put(ICON_ID_033_NAPSTER, R.drawable.select_icon_big_napster);
        sBigImageIdMap.put(ICON_ID_034_FAVORITES_NET_USB, R.drawable.select_icon_big_favorites);
        sBigImageIdMap.put(ICON_ID_035_SIRIUS_XM, R.drawable.select_icon_big_siriusxm);
        sBigImageIdMap.put(ICON_ID_036_SPOTIFY, R.drawable.select_icon_big_spotify);
        sBigImageIdMap.put(ICON_ID_037_PC, R.drawable.select_icon_big_pc);
        sBigImageIdMap.put(ICON_ID_038_BLU_RAY_DVD, R.drawable.select_icon_big_bddvd);
        sBigImageIdMap.put(ICON_ID_039_QPLAY, R.drawable.select_icon_big_qplay);
        sBigImageIdMap.put(ICON_ID_040_GAME1, R.drawable.select_icon_big_game1);
        sBigImageIdMap.put(ICON_ID_041_GAME2, R.drawable.select_icon_big_game2);
        sBigImageIdMap.put(ICON_ID_042_AUX1, R.drawable.select_icon_big_aux1);
        sBigImageIdMap.put(ICON_ID_043_AUX2, R.drawable.select_icon_big_aux2);
        sBigImageIdMap.put(ICON_ID_044_AUX3, R.drawable.select_icon_big_aux3);
        sBigImageIdMap.put(ICON_ID_045_AUX4, R.drawable.select_icon_big_aux4);
        sBigImageIdMap.put(ICON_ID_052_AUX5, R.drawable.select_icon_big_aux5);
        sBigImageIdMap.put(ICON_ID_053_AUX6, R.drawable.select_icon_big_aux6);
        sBigImageIdMap.put(ICON_ID_054_AUX7, R.drawable.select_icon_big_aux7);
        sBigImageIdMap.put(ICON_ID_046_MEDIA_PLAYER, R.drawable.select_icon_big_mediaplayer);
        sBigImageIdMap.put(ICON_ID_047_AUX_SYSTEM, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_048_AUX1_SYSTEM, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_049_AUX2_SYSTEM, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_050_AUX3_SYSTEM, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_051_AUX4_SYSTEM, R.drawable.select_icon_big_cable);
        sBigImageIdMap.put(ICON_ID_055_SPOTIFYCONNECT, R.drawable.select_icon_big_spotifyconnect);
        sBigImageIdMap.put(ICON_ID_058_DVD_BLU_RAY, R.drawable.select_icon_big_dvdbd);
        sBigImageIdMap.put(ICON_ID_059_BLUETOOTH, R.drawable.select_icon_big_bluetooth);
        sBigImageIdMap.put(ICON_ID_101_CLOCK, R.drawable.select_icon_big_clock);
        // The all-zone power and mute IDs, and several setup IDs further down, map to
        // R.drawable.icon. That is the same drawable createImageId uses for an ID with no entry,
        // so those shortcuts look the same as unmapped ones.
        sBigImageIdMap.put(ICON_ID_102_ALL_ZONE_POWER_ON, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_103_ALL_ZONE_POWER_OFF, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_104_ALL_ZONE_MUTE_ON, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_105_ALL_ZONE_MUTE_OFF, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_106_FAVORITES, R.drawable.select_icon_big_favorites);
        sBigImageIdMap.put(ICON_ID_107_FAVORITES_STATION1, R.drawable.select_icon_big_favorites1);
        sBigImageIdMap.put(ICON_ID_108_FAVORITES_STATION2, R.drawable.select_icon_big_favorites2);
        sBigImageIdMap.put(ICON_ID_109_FAVORITES_STATION3, R.drawable.select_icon_big_favorites3);
        sBigImageIdMap.put(ICON_ID_118_FAVORITES_STATION4, R.drawable.select_icon_big_favorites4);
        sBigImageIdMap.put(ICON_ID_110_CURSOR, R.drawable.select_icon_big_cursor);
        sBigImageIdMap.put(ICON_ID_111_QUICK_SELECT, R.drawable.select_icon_big_quickselect);
        sBigImageIdMap.put(ICON_ID_112_TUNER_OPERATION, R.drawable.select_icon_big_tuner);
        sBigImageIdMap.put(ICON_ID_113_BD_OPERATION, R.drawable.select_icon_big_bd);
        // Listed among the 11x IDs but keyed by 2142. HashMap order has no effect, and this key
        // never collides with the surround entry stored under 214.
        sBigImageIdMap.put(ICON_ID_214_2_LOCAL_MUSIC, R.drawable.select_icon_big_localmusic);
        sBigImageIdMap.put(ICON_ID_114_CD_OPERATION, R.drawable.select_icon_big_cd);
        sBigImageIdMap.put(ICON_ID_115_DOCK_OPERATION, R.drawable.select_icon_big_dock);
        sBigImageIdMap.put(ICON_ID_116_PARTY_ZONE, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_117_PRESET, R.drawable.select_icon_big_internetradio);
        sBigImageIdMap.put(ICON_ID_119_AMPLIFIER, R.drawable.select_icon_big_amp);
        sBigImageIdMap.put(ICON_ID_201_LANGUAGE, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_202_NETLINK, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_203_CLOCK_ADJUST, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_204_SLEEP_TIMER, R.drawable.select_icon_big_sleep);
        sBigImageIdMap.put(ICON_ID_205_WAKEUP_TIMER, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_206_PARTY_MODE, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_207_BATTERY_MODE, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_208_DEVICE_COLOR, R.drawable.icon);
        sBigImageIdMap.put(ICON_ID_210_RESTORER, R.drawable.select_icon_big_restorer);
        sBigImageIdMap.put(ICON_ID_211_TONE_CONTROL, R.drawable.select_icon_big_toencontrol);
        sBigImageIdMap.put(ICON_ID_212_SURROUND_TYPE1, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_213_SURROUND_TYPE2, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_214_SURROUND_TYPE3, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_215_SURROUND_TYPE4, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_224_SURROUND_TYPE5, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_225_SURROUND_TYPE6, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_226_SURROUND_TYPE7, R.drawable.select_icon_big_surroundmode);
        sBigImageIdMap.put(ICON_ID_216_RESTORER_TYPE1, R.drawable.select_icon_big_restorer);
        sBigImageIdMap.put(ICON_ID_217_RESTORER_TYPE2, R.drawable.select_icon_big_restorer);
        sBigImageIdMap.put(ICON_ID_218_RESTORER_TYPE3, R.drawable.select_icon_big_restorer);
        sBigImageIdMap.put(ICON_ID_219_RESTORER_TYPE4, R.drawable.select_icon_big_restorer);
        sBigImageIdMap.put(ICON_ID_220_SURROUND_MOVIE, R.drawable.select_icon_big_soundmodemovie);
        sBigImageIdMap.put(ICON_ID_221_SURROUND_MUSIC, R.drawable.select_icon_big_soundmodemusic);
        sBigImageIdMap.put(ICON_ID_222_SURROUND_GAME, R.drawable.select_icon_big_soundmodegame);
        sBigImageIdMap.put(ICON_ID_223_SURROUND_PURE, R.drawable.select_icon_big_soundmodepure);
        sBigImageIdMap.put(ICON_ID_240_DIALOGENHANCER, R.drawable.select_icon_big_dialoge);
        sBigImageIdMap.put(ICON_ID_250_ALARM, R.drawable.select_icon_big_alarm);
        sBigImageIdMap.put(ICON_ID_251_AUDIOFILTER, R.drawable.select_icon_big_audiofilter);
        sBigImageIdMap.put(ICON_ID_229_SPEAKERAB, R.drawable.select_icon_big_speakerab);
        // The all-zone-stereo ID reuses the speaker A/B drawable. The normal and control maps do
        // the same with their own speaker A/B drawable.
        sBigImageIdMap.put(ICON_ID_120_ALLZONESTEREO, R.drawable.select_icon_big_speakerab);
    }

    /**
     * Maps an icon ID to its normal-size drawable. It holds every key of sBigImageIdMap plus
     * ICON_ID_252_HIFI_CD. createImageId reads it with the same fallback to R.drawable.icon.
     */
    private static final HashMap<Integer, Integer> sNormalImageIdMap = new HashMap<Integer, Integer>();

    static {
        sNormalImageIdMap.put(ICON_ID_999_NOT_SELECTED, 0);
        sNormalImageIdMap.put(ICON_ID_000_SOURCE_DEFAULT, 0);
        sNormalImageIdMap.put(ICON_ID_001_BD, R.drawable.button_source_blu_ray);
        sNormalImageIdMap.put(ICON_ID_002_DVD, R.drawable.button_source_dvd);
        sNormalImageIdMap.put(ICON_ID_003_TV, R.drawable.button_source_tv);
        sNormalImageIdMap.put(ICON_ID_004_SAT_CBL, R.drawable.button_source_cable_sat);
        sNormalImageIdMap.put(ICON_ID_005_DVR, R.drawable.select_icon_dvr);
        sNormalImageIdMap.put(ICON_ID_006_VCR, R.drawable.select_icon_dvr);
        sNormalImageIdMap.put(ICON_ID_007_DOCK, R.drawable.select_icon_dock);
        sNormalImageIdMap.put(ICON_ID_008_GAME, R.drawable.button_source_game);
        sNormalImageIdMap.put(ICON_ID_009_V_AUX, R.drawable.button_source_aux);
        sNormalImageIdMap.put(ICON_ID_010_AUX, R.drawable.button_source_aux);
        sNormalImageIdMap.put(ICON_ID_011_PORTABLE_IN, R.drawable.button_source_coax);
        sNormalImageIdMap.put(ICON_ID_012_D_IN_USB, R.drawable.button_source_usb);
        sNormalImageIdMap.put(ICON_ID_013_D_IN_COAXIAL, R.drawable.button_source_coax);
        sNormalImageIdMap.put(ICON_ID_014_D_IN_OPTICAL, R.drawable.button_source_optical);
        sNormalImageIdMap.put(ICON_ID_015_M_XPORT, R.drawable.select_icon_mx);
        sNormalImageIdMap.put(ICON_ID_016_PHONO, R.drawable.button_source_phono);
        sNormalImageIdMap.put(ICON_ID_017_CD, R.drawable.button_source_cd);
        sNormalImageIdMap.put(ICON_ID_018_CDR, R.drawable.select_icon_cdr);
        sNormalImageIdMap.put(ICON_ID_019_TUNER, R.drawable.button_source_tuner);
        sNormalImageIdMap.put(ICON_ID_020_HD_RADIO, R.drawable.button_source_hdradio);
        sNormalImageIdMap.put(ICON_ID_021_SIRIUS, R.drawable.select_icon_sirius);
        sNormalImageIdMap.put(ICON_ID_022_USB_IPOD, R.drawable.button_source_ipod_usb);
        sNormalImageIdMap.put(ICON_ID_023_NETWORK, R.drawable.button_source_online_music);
        sNormalImageIdMap.put(ICON_ID_024_NET_USB, R.drawable.select_icon_usbnet);
        sNormalImageIdMap.put(ICON_ID_025_SERVER, R.drawable.button_source_media_server);
        sNormalImageIdMap.put(ICON_ID_026_INTERNET_RADIO, R.drawable.button_source_internet_radio);
        sNormalImageIdMap.put(ICON_ID_027_USB, R.drawable.button_source_usb);
        sNormalImageIdMap.put(ICON_ID_028_IPOD, R.drawable.button_source_ipod);
        sNormalImageIdMap.put(ICON_ID_029_FLICKR, R.drawable.button_source_flickr);
        sNormalImageIdMap.put(ICON_ID_030_LAST_FM, R.drawable.button_source_lastfm);
        sNormalImageIdMap.put(ICON_ID_031_RHAPSODY, R.drawable.select_icon_rhapsody);
        sNormalImageIdMap.put(ICON_ID_032_PANDORA, R.drawable.button_source_pandora);
        sNormalImageIdMap.put(ICON_ID_033_NAPSTER, R.drawable.select_icon_napster);
        sNormalImageIdMap.put(ICON_ID_034_FAVORITES_NET_USB, R.drawable.button_source_favorites);
        sNormalImageIdMap.put(ICON_ID_035_SIRIUS_XM, R.drawable.button_source_siriusxm);
        // This map and the control map store each ID under its own key, so listing PC before
        // Spotify changes nothing.
        sNormalImageIdMap.put(ICON_ID_037_PC, R.drawable.button_source_dac);
        sNormalImageIdMap.put(ICON_ID_036_SPOTIFY, R.drawable.button_source_spotify);
        sNormalImageIdMap.put(ICON_ID_038_BLU_RAY_DVD, R.drawable.select_icon_bddvd);
        sNormalImageIdMap.put(ICON_ID_039_QPLAY, R.drawable.button_source_qplay);
        sNormalImageIdMap.put(ICON_ID_040_GAME1, R.drawable.select_icon_game1);
        sNormalImageIdMap.put(ICON_ID_041_GAME2, R.drawable.select_icon_game2);
        sNormalImageIdMap.put(ICON_ID_042_AUX1, R.drawable.button_source_aux_1);
        sNormalImageIdMap.put(ICON_ID_043_AUX2, R.drawable.button_source_aux_2);
        sNormalImageIdMap.put(ICON_ID_044_AUX3, R.drawable.button_source_aux_3);
        sNormalImageIdMap.put(ICON_ID_045_AUX4, R.drawable.button_source_aux_4);
        sNormalImageIdMap.put(ICON_ID_052_AUX5, R.drawable.button_source_aux_5);
        sNormalImageIdMap.put(ICON_ID_053_AUX6, R.drawable.button_source_aux_6);
        sNormalImageIdMap.put(ICON_ID_054_AUX7, R.drawable.button_source_aux_7);
        sNormalImageIdMap.put(ICON_ID_046_MEDIA_PLAYER, R.drawable.button_source_media_player);
        sNormalImageIdMap.put(ICON_ID_047_AUX_SYSTEM, R.drawable.button_source_coax);
        sNormalImageIdMap.put(ICON_ID_048_AUX1_SYSTEM, R.drawable.button_source_coax);
        sNormalImageIdMap.put(ICON_ID_049_AUX2_SYSTEM, R.drawable.button_source_coax);
        sNormalImageIdMap.put(ICON_ID_050_AUX3_SYSTEM, R.drawable.button_source_coax);
        sNormalImageIdMap.put(ICON_ID_051_AUX4_SYSTEM, R.drawable.button_source_coax);
        // Spotify Connect reuses the Spotify drawable here and in the control map, while the big
        // map gives it a drawable of its own.
        sNormalImageIdMap.put(ICON_ID_055_SPOTIFYCONNECT, R.drawable.button_source_spotify);
        sNormalImageIdMap.put(ICON_ID_058_DVD_BLU_RAY, R.drawable.button_source_dvd_bluray);
        sNormalImageIdMap.put(ICON_ID_059_BLUETOOTH, R.drawable.button_source_bt);
        sNormalImageIdMap.put(ICON_ID_101_CLOCK, R.drawable.select_icon_clock);
        sNormalImageIdMap.put(ICON_ID_102_ALL_ZONE_POWER_ON, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_103_ALL_ZONE_POWER_OFF, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_104_ALL_ZONE_MUTE_ON, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_105_ALL_ZONE_MUTE_OFF, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_106_FAVORITES, R.drawable.button_source_favorites);
        sNormalImageIdMap.put(ICON_ID_107_FAVORITES_STATION1, R.drawable.select_icon_favorites1);
        sNormalImageIdMap.put(ICON_ID_108_FAVORITES_STATION2, R.drawable.select_icon_favorites2);
        sNormalImageIdMap.put(ICON_ID_109_FAVORITES_STATION3, R.drawable.select_icon_favorites3);
        sNormalImageIdMap.put(ICON_ID_118_FAVORITES_STATION4, R.drawable.select_icon_favorites4);
        sNormalImageIdMap.put(ICON_ID_110_CURSOR, R.drawable.select_icon_cursor);
        sNormalImageIdMap.put(ICON_ID_111_QUICK_SELECT, R.drawable.select_icon_quickselect);
        sNormalImageIdMap.put(ICON_ID_112_TUNER_OPERATION, R.drawable.button_source_tuner);
        sNormalImageIdMap.put(ICON_ID_113_BD_OPERATION, R.drawable.button_source_blu_ray);
        sNormalImageIdMap.put(ICON_ID_214_2_LOCAL_MUSIC, R.drawable.button_source_local);
        sNormalImageIdMap.put(ICON_ID_114_CD_OPERATION, R.drawable.button_source_cd);
        sNormalImageIdMap.put(ICON_ID_115_DOCK_OPERATION, R.drawable.select_icon_dock);
        sNormalImageIdMap.put(ICON_ID_116_PARTY_ZONE, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_117_PRESET, R.drawable.button_source_internet_radio);
        sNormalImageIdMap.put(ICON_ID_119_AMPLIFIER, R.drawable.select_icon_amp);
        sNormalImageIdMap.put(ICON_ID_201_LANGUAGE, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_202_NETLINK, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_203_CLOCK_ADJUST, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_204_SLEEP_TIMER, R.drawable.select_icon_sleep);
        sNormalImageIdMap.put(ICON_ID_205_WAKEUP_TIMER, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_206_PARTY_MODE, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_207_BATTERY_MODE, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_208_DEVICE_COLOR, R.drawable.icon);
        sNormalImageIdMap.put(ICON_ID_210_RESTORER, R.drawable.select_icon_restorer);
        sNormalImageIdMap.put(ICON_ID_211_TONE_CONTROL, R.drawable.select_icon_toencontrol);
        sNormalImageIdMap.put(ICON_ID_212_SURROUND_TYPE1, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_213_SURROUND_TYPE2, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_214_SURROUND_TYPE3, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_215_SURROUND_TYPE4, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_224_SURROUND_TYPE5, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_225_SURROUND_TYPE6, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_226_SURROUND_TYPE7, R.drawable.select_icon_surroundmode);
        sNormalImageIdMap.put(ICON_ID_216_RESTORER_TYPE1, R.drawable.select_icon_restorer);
        sNormalImageIdMap.put(ICON_ID_217_RESTORER_TYPE2, R.drawable.select_icon_restorer);
        sNormalImageIdMap.put(ICON_ID_218_RESTORER_TYPE3, R.drawable.select_icon_restorer);
        sNormalImageIdMap.put(ICON_ID_219_RESTORER_TYPE4, R.drawable.select_icon_restorer);
        sNormalImageIdMap.put(ICON_ID_220_SURROUND_MOVIE, R.drawable.select_icon_soundmodemovie);
        sNormalImageIdMap.put(ICON_ID_221_SURROUND_MUSIC, R.drawable.select_icon_soundmodemusic);
        sNormalImageIdMap.put(ICON_ID_222_SURROUND_GAME, R.drawable.select_icon_soundmodegame);
        sNormalImageIdMap.put(ICON_ID_223_SURROUND_PURE, R.drawable.select_icon_soundmodepure);
        sNormalImageIdMap.put(ICON_ID_240_DIALOGENHANCER, R.drawable.select_icon_dialoge);
        sNormalImageIdMap.put(ICON_ID_250_ALARM, R.drawable.select_icon_alarm);
        sNormalImageIdMap.put(ICON_ID_251_AUDIOFILTER, R.drawable.select_icon_audiofilter);
        sNormalImageIdMap.put(ICON_ID_229_SPEAKERAB, R.drawable.select_icon_speakerab);
        sNormalImageIdMap.put(ICON_ID_252_HIFI_CD, R.drawable.select_icon_hifi_cd);
        sNormalImageIdMap.put(ICON_ID_120_ALLZONESTEREO, R.drawable.select_icon_speakerab);
    }

    /**
     * Maps an icon ID to the third image variant, read through getControlNonBigImageId, and it has
     * the same keys as sNormalImageIdMap. Unlike the other two maps, AUX1 through AUX7 all share
     * source_big_aux here, so this image does not tell the numbered AUX inputs apart.
     */
    private static final HashMap<Integer, Integer> sControlNonBigImageIdMap = new HashMap<Integer, Integer>();

    static {
        sControlNonBigImageIdMap.put(ICON_ID_999_NOT_SELECTED, 0);
        sControlNonBigImageIdMap.put(ICON_ID_000_SOURCE_DEFAULT, 0);
        sControlNonBigImageIdMap.put(ICON_ID_001_BD, R.drawable.source_blu_ray);
        sControlNonBigImageIdMap.put(ICON_ID_002_DVD, R.drawable.source_big_dvd);
        sControlNonBigImageIdMap.put(ICON_ID_003_TV, R.drawable.source_big_tv);
        sControlNonBigImageIdMap.put(ICON_ID_004_SAT_CBL, R.drawable.source_big_cable_sat);
        // DVR, dock, CDR, M-XPort, the game inputs and the function IDs reuse the select_icon
        // drawables of the normal map. They do not get a source_ drawable here.
        sControlNonBigImageIdMap.put(ICON_ID_005_DVR, R.drawable.select_icon_dvr);
        sControlNonBigImageIdMap.put(ICON_ID_006_VCR, R.drawable.select_icon_dvr);
        sControlNonBigImageIdMap.put(ICON_ID_007_DOCK, R.drawable.select_icon_dock);
        sControlNonBigImageIdMap.put(ICON_ID_008_GAME, R.drawable.source_big_game);
        sControlNonBigImageIdMap.put(ICON_ID_009_V_AUX, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_010_AUX, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_011_PORTABLE_IN, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_012_D_IN_USB, R.drawable.source_usb);
        sControlNonBigImageIdMap.put(ICON_ID_013_D_IN_COAXIAL, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_014_D_IN_OPTICAL, R.drawable.source_big_optical);
        sControlNonBigImageIdMap.put(ICON_ID_015_M_XPORT, R.drawable.select_icon_mx);
        sControlNonBigImageIdMap.put(ICON_ID_016_PHONO, R.drawable.source_phono);
        sControlNonBigImageIdMap.put(ICON_ID_017_CD, R.drawable.source_big_cd);
        sControlNonBigImageIdMap.put(ICON_ID_018_CDR, R.drawable.select_icon_cdr);
        sControlNonBigImageIdMap.put(ICON_ID_019_TUNER, R.drawable.source_tuner);
        sControlNonBigImageIdMap.put(ICON_ID_020_HD_RADIO, R.drawable.source_hdradio);
        sControlNonBigImageIdMap.put(ICON_ID_021_SIRIUS, R.drawable.select_icon_sirius);
        sControlNonBigImageIdMap.put(ICON_ID_022_USB_IPOD, R.drawable.source_ipod_usb);
        sControlNonBigImageIdMap.put(ICON_ID_023_NETWORK, R.drawable.source_big_online_music);
        sControlNonBigImageIdMap.put(ICON_ID_024_NET_USB, R.drawable.select_icon_usbnet);
        sControlNonBigImageIdMap.put(ICON_ID_025_SERVER, R.drawable.source_media_server);
        sControlNonBigImageIdMap.put(ICON_ID_026_INTERNET_RADIO, R.drawable.source_internet_radio);
        sControlNonBigImageIdMap.put(ICON_ID_027_USB, R.drawable.source_usb);
        sControlNonBigImageIdMap.put(ICON_ID_028_IPOD, R.drawable.source_ipod);
        sControlNonBigImageIdMap.put(ICON_ID_029_FLICKR, R.drawable.source_flickr);
        sControlNonBigImageIdMap.put(ICON_ID_030_LAST_FM, R.drawable.source_lastfm);
        sControlNonBigImageIdMap.put(ICON_ID_031_RHAPSODY, R.drawable.select_icon_rhapsody);
        sControlNonBigImageIdMap.put(ICON_ID_032_PANDORA, R.drawable.source_pandora);
        sControlNonBigImageIdMap.put(ICON_ID_033_NAPSTER, R.drawable.select_icon_napster);
        sControlNonBigImageIdMap.put(ICON_ID_034_FAVORITES_NET_USB, R.drawable.source_favorites);
        sControlNonBigImageIdMap.put(ICON_ID_035_SIRIUS_XM, R.drawable.source_siriusxm);
        sControlNonBigImageIdMap.put(ICON_ID_037_PC, R.drawable.source_big_dac);
        sControlNonBigImageIdMap.put(ICON_ID_036_SPOTIFY, R.drawable.source_big_spotify);
        sControlNonBigImageIdMap.put(ICON_ID_038_BLU_RAY_DVD, R.drawable.source_big_bluray_dvd);
        sControlNonBigImageIdMap.put(ICON_ID_039_QPLAY, R.drawable.source_big_qplay);
        sControlNonBigImageIdMap.put(ICON_ID_040_GAME1, R.drawable.select_icon_game1);
        sControlNonBigImageIdMap.put(ICON_ID_041_GAME2, R.drawable.select_icon_game2);
        sControlNonBigImageIdMap.put(ICON_ID_042_AUX1, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_043_AUX2, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_044_AUX3, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_045_AUX4, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_052_AUX5, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_053_AUX6, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_054_AUX7, R.drawable.source_big_aux);
        sControlNonBigImageIdMap.put(ICON_ID_046_MEDIA_PLAYER, R.drawable.source_big_media_player);
        sControlNonBigImageIdMap.put(ICON_ID_047_AUX_SYSTEM, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_048_AUX1_SYSTEM, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_049_AUX2_SYSTEM, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_050_AUX3_SYSTEM, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_051_AUX4_SYSTEM, R.drawable.source_big_coax);
        sControlNonBigImageIdMap.put(ICON_ID_055_SPOTIFYCONNECT, R.drawable.source_big_spotify);
        sControlNonBigImageIdMap.put(ICON_ID_058_DVD_BLU_RAY, R.drawable.source_big_dvd_bluray);
        sControlNonBigImageIdMap.put(ICON_ID_059_BLUETOOTH, R.drawable.source_big_bt);
        sControlNonBigImageIdMap.put(ICON_ID_101_CLOCK, R.drawable.select_icon_clock);
        sControlNonBigImageIdMap.put(ICON_ID_102_ALL_ZONE_POWER_ON, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_103_ALL_ZONE_POWER_OFF, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_104_ALL_ZONE_MUTE_ON, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_105_ALL_ZONE_MUTE_OFF, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_106_FAVORITES, R.drawable.source_favorites);
        sControlNonBigImageIdMap.put(ICON_ID_107_FAVORITES_STATION1, R.drawable.select_icon_favorites1);
        sControlNonBigImageIdMap.put(ICON_ID_108_FAVORITES_STATION2, R.drawable.select_icon_favorites2);
        sControlNonBigImageIdMap.put(ICON_ID_109_FAVORITES_STATION3, R.drawable.select_icon_favorites3);
        sControlNonBigImageIdMap.put(ICON_ID_118_FAVORITES_STATION4, R.drawable.select_icon_favorites4);
        sControlNonBigImageIdMap.put(ICON_ID_110_CURSOR, R.drawable.select_icon_cursor);
        sControlNonBigImageIdMap.put(ICON_ID_111_QUICK_SELECT, R.drawable.select_icon_quickselect);
        sControlNonBigImageIdMap.put(ICON_ID_112_TUNER_OPERATION, R.drawable.source_tuner);
        sControlNonBigImageIdMap.put(ICON_ID_113_BD_OPERATION, R.drawable.source_blu_ray);
        sControlNonBigImageIdMap.put(ICON_ID_214_2_LOCAL_MUSIC, R.drawable.source_local);
        sControlNonBigImageIdMap.put(ICON_ID_114_CD_OPERATION, R.drawable.source_big_cd);
        sControlNonBigImageIdMap.put(ICON_ID_115_DOCK_OPERATION, R.drawable.select_icon_dock);
        sControlNonBigImageIdMap.put(ICON_ID_116_PARTY_ZONE, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_117_PRESET, R.drawable.source_internet_radio);
        sControlNonBigImageIdMap.put(ICON_ID_119_AMPLIFIER, R.drawable.select_icon_amp);
        sControlNonBigImageIdMap.put(ICON_ID_201_LANGUAGE, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_202_NETLINK, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_203_CLOCK_ADJUST, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_204_SLEEP_TIMER, R.drawable.select_icon_sleep);
        sControlNonBigImageIdMap.put(ICON_ID_205_WAKEUP_TIMER, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_206_PARTY_MODE, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_207_BATTERY_MODE, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_208_DEVICE_COLOR, R.drawable.icon);
        sControlNonBigImageIdMap.put(ICON_ID_210_RESTORER, R.drawable.select_icon_restorer);
        sControlNonBigImageIdMap.put(ICON_ID_211_TONE_CONTROL, R.drawable.select_icon_toencontrol);
        sControlNonBigImageIdMap.put(ICON_ID_212_SURROUND_TYPE1, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_213_SURROUND_TYPE2, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_214_SURROUND_TYPE3, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_215_SURROUND_TYPE4, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_224_SURROUND_TYPE5, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_225_SURROUND_TYPE6, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_226_SURROUND_TYPE7, R.drawable.select_icon_surroundmode);
        sControlNonBigImageIdMap.put(ICON_ID_216_RESTORER_TYPE1, R.drawable.select_icon_restorer);
        sControlNonBigImageIdMap.put(ICON_ID_217_RESTORER_TYPE2, R.drawable.select_icon_restorer);
        sControlNonBigImageIdMap.put(ICON_ID_218_RESTORER_TYPE3, R.drawable.select_icon_restorer);
        sControlNonBigImageIdMap.put(ICON_ID_219_RESTORER_TYPE4, R.drawable.select_icon_restorer);
        sControlNonBigImageIdMap.put(ICON_ID_220_SURROUND_MOVIE, R.drawable.select_icon_soundmodemovie);
        sControlNonBigImageIdMap.put(ICON_ID_221_SURROUND_MUSIC, R.drawable.select_icon_soundmodemusic);
        sControlNonBigImageIdMap.put(ICON_ID_222_SURROUND_GAME, R.drawable.select_icon_soundmodegame);
        sControlNonBigImageIdMap.put(ICON_ID_223_SURROUND_PURE, R.drawable.select_icon_soundmodepure);
        sControlNonBigImageIdMap.put(ICON_ID_240_DIALOGENHANCER, R.drawable.select_icon_dialoge);
        sControlNonBigImageIdMap.put(ICON_ID_250_ALARM, R.drawable.select_icon_alarm);
        sControlNonBigImageIdMap.put(ICON_ID_251_AUDIOFILTER, R.drawable.select_icon_audiofilter);
        sControlNonBigImageIdMap.put(ICON_ID_229_SPEAKERAB, R.drawable.select_icon_speakerab);
        sControlNonBigImageIdMap.put(ICON_ID_252_HIFI_CD, R.drawable.select_icon_hifi_cd);
        sControlNonBigImageIdMap.put(ICON_ID_120_ALLZONESTEREO, R.drawable.select_icon_speakerab);
    }

    /**
     * Maps a name to the string resource used for on-screen labels, read by getExchangedDispName.
     * Keys are case- and space-sensitive. A name without an entry is shown exactly as it is.
     */
    private static final HashMap<String, Integer> sDispNameStringIdMap = new HashMap<String, Integer>();

    static {
        sDispNameStringIdMap.put(ALARM, R.string.wd_alarm);
        sDispNameStringIdMap.put(AMPLIFIER, R.string.wd_amplifier);
        sDispNameStringIdMap.put(AUDIOFILTER, R.string.wd_audiofilter);
        // BLANK resolves to R.string.empty_text, so the not-selected shortcut's display name goes
        // through the same lookup as any other name.
        sDispNameStringIdMap.put(BLANK, R.string.empty_text);
        sDispNameStringIdMap.put(NONE, R.string.wd_disable);
        sDispNameStringIdMap.put(DEFAULT, R.string.wd_set_to_default);
        sDispNameStringIdMap.put(DIALOG_ENHANCER, R.string.wd_dialog_enhancer);
        sDispNameStringIdMap.put(MDAX, R.string.wd_m_dax);
        sDispNameStringIdMap.put(RESTORER, R.string.wd_restorer_2);
        sDispNameStringIdMap.put(RESTORER_2, R.string.wd_restorer_1);
        sDispNameStringIdMap.put(SLEEPTIMER, R.string.setup_sleep_timer);
        sDispNameStringIdMap.put(SLEEP_TIMER, R.string.setup_sleep_timer);
        sDispNameStringIdMap.put(CLOCK, R.string.wd_clock);
        sDispNameStringIdMap.put(TONE_CONTROL, R.string.wd_tone_control);
        sDispNameStringIdMap.put(TONE_CONTROL_2, R.string.wd_tone_control);
        sDispNameStringIdMap.put(CURSOR, R.string.wd_cursor);
        // The spaced and unspaced quick-select and smart-select names point at the same functext_
        // resources. Worked through: Quick Select1 and QuickSelect1 both yield
        // functext_quickselect1.
        sDispNameStringIdMap.put(QUICK_SELECT1, R.string.functext_quickselect1);
        sDispNameStringIdMap.put(QUICK_SELECT2, R.string.functext_quickselect2);
        sDispNameStringIdMap.put(QUICK_SELECT3, R.string.functext_quickselect3);
        sDispNameStringIdMap.put(QUICK_SELECT4, R.string.functext_quickselect4);
        sDispNameStringIdMap.put(QUICKSELECT1, R.string.functext_quickselect1);
        sDispNameStringIdMap.put(QUICKSELECT2, R.string.functext_quickselect2);
        sDispNameStringIdMap.put(QUICKSELECT3, R.string.functext_quickselect3);
        sDispNameStringIdMap.put(QUICKSELECT4, R.string.functext_quickselect4);
        sDispNameStringIdMap.put(SMART_SELECT1, R.string.functext_smartselect1);
        sDispNameStringIdMap.put(SMART_SELECT2, R.string.functext_smartselect2);
        sDispNameStringIdMap.put(SMART_SELECT3, R.string.functext_smartselect3);
        sDispNameStringIdMap.put(SMART_SELECT4, R.string.functext_smartselect4);
        sDispNameStringIdMap.put(SMARTSELECT1, R.string.functext_smartselect1);
        sDispNameStringIdMap.put(SMARTSELECT2, R.string.functext_smartselect2);
        sDispNameStringIdMap.put(SMARTSELECT3, R.string.functext_smartselect3);
        sDispNameStringIdMap.put(SMARTSELECT4, R.string.functext_smartselect4);
        sDispNameStringIdMap.put(BD, R.string.source_bd);
        sDispNameStringIdMap.put(BD_OPERATION, R.string.source_bd_operation);
        sDispNameStringIdMap.put(DVD, R.string.wd_dvd);
        sDispNameStringIdMap.put(TV, R.string.wd_tv);
        sDispNameStringIdMap.put(TV_AUDIO, R.string.wd_tv_audio);
        sDispNameStringIdMap.put(MOVIE, R.string.wd_movie);
        sDispNameStringIdMap.put(MUSIC, R.string.wd_music);
        sDispNameStringIdMap.put(PURE, R.string.wd_pure);
        sDispNameStringIdMap.put(SAT_CBL, R.string.wd_sat_slash_cbl);
        sDispNameStringIdMap.put(CBL_SAT, R.string.wd_cbl_slash_sat);
        sDispNameStringIdMap.put(SAT, R.string.wd_sat);
        sDispNameStringIdMap.put(DVR, R.string.wd_dvr);
        sDispNameStringIdMap.put(VCR, R.string.wd_vcr);
        sDispNameStringIdMap.put(DOCK, R.string.wd_dock);
        sDispNameStringIdMap.put(GAME, R.string.wd_game);
        sDispNameStringIdMap.put(GAME1, R.string.wd_game1);
        sDispNameStringIdMap.put(GAME2, R.string.wd_game2);
        sDispNameStringIdMap.put(ANALOG_IN_1, R.string.wd_analog_in_1);
        sDispNameStringIdMap.put(ANALOG_IN_2, R.string.wd_analog_in_2);
        sDispNameStringIdMap.put(DIGITAL_IN, R.string.wd_digital_in);
        sDispNameStringIdMap.put(VAUX, R.string.wd_v_aux);
        sDispNameStringIdMap.put(AUX, R.string.wd_aux);
        sDispNameStringIdMap.put(AUX1, R.string.wd_aux1);

        // Lettered AUX variants fold onto the plain labels: AUX1_A and AUX1_B read as wd_aux1,
        // AUX2_B and AUX2_C as wd_aux2, and AUX3_C and AUX3_D as wd_aux3. AUX4(OPT) is the only
        // one with a label of its own.
        sDispNameStringIdMap.put(AUX1_A, R.string.wd_aux1);
        sDispNameStringIdMap.put(AUX1_B, R.string.wd_aux1);
        sDispNameStringIdMap.put(AUX2, R.string.wd_aux2);
        sDispNameStringIdMap.put(AUX2_B, R.string.wd_aux2);
        sDispNameStringIdMap.put(AUX2_C, R.string.wd_aux2);
        sDispNameStringIdMap.put(AUX3_C, R.string.wd_aux3);
        sDispNameStringIdMap.put(AUX3_D, R.string.wd_aux3);
        sDispNameStringIdMap.put(AUX4_OPT, R.string.wd_aux4_opt);

        sDispNameStringIdMap.put(AUX3, R.string.wd_aux3);
        sDispNameStringIdMap.put(AUX4, R.string.wd_aux4);
        sDispNameStringIdMap.put(AUX5, R.string.wd_aux5);
        sDispNameStringIdMap.put(AUX6, R.string.wd_aux6);
        sDispNameStringIdMap.put(AUX7, R.string.wd_aux7);
        sDispNameStringIdMap.put(PORTABLE_IN, R.string.wd_portable_in);
        sDispNameStringIdMap.put(DIN_USB, R.string.wd_d_in_usb);
        sDispNameStringIdMap.put(DIN_COAXIAL, R.string.wd_d_in_coaxial);
        sDispNameStringIdMap.put(DIN_OPTICAL, R.string.wd_d_in_optical);
        sDispNameStringIdMap.put(MXPORT, R.string.wd_m_xport);
        sDispNameStringIdMap.put(PHONO, R.string.source_phono);
        sDispNameStringIdMap.put(CD, R.string.wd_cd);
        sDispNameStringIdMap.put(CD_OPERATION, R.string.source_cd_operation);
        sDispNameStringIdMap.put(CDR, R.string.wd_cdr);
        sDispNameStringIdMap.put(TUNER, R.string.wd_tuner);
        // TUNER and Tuner are separate keys with different resources, wd_tuner and wd_tuner2.
        sDispNameStringIdMap.put(TUNER_2, R.string.wd_tuner2);
        sDispNameStringIdMap.put(HD_RADIO, R.string.wd_hd_radio);
        sDispNameStringIdMap.put(SIRIUS, R.string.wd_sirius);
        sDispNameStringIdMap.put(USB_IPOD, R.string.wd_usb_slash_ipod);
        sDispNameStringIdMap.put(IPOD_USB, R.string.wd_ipod_slash_usb);
        sDispNameStringIdMap.put(USB, R.string.wd_usb);
        sDispNameStringIdMap.put(NET_USB, R.string.wd_net_slash_usb);
        sDispNameStringIdMap.put(USB_DNP, R.string.wd_usb_dnp);
        sDispNameStringIdMap.put(FAVORITES, R.string.wd_favorites);
        sDispNameStringIdMap.put(FAVORITE_STATION1, R.string.wd_favorite_station1);
        sDispNameStringIdMap.put(FAVORITE_STATION2, R.string.wd_favorite_station2);
        sDispNameStringIdMap.put(FAVORITE_STATION3, R.string.wd_favorite_station3);
        sDispNameStringIdMap.put(FAVORITE_STATION4, R.string.wd_favorite_station4);
        sDispNameStringIdMap.put(INTERNET_RADIO, R.string.wd_internet_radio);
        sDispNameStringIdMap.put(PRESET1, R.string.wd_preset_1);
        sDispNameStringIdMap.put(PRESET2, R.string.wd_preset_2);
        sDispNameStringIdMap.put(PRESET3, R.string.wd_preset_3);
        sDispNameStringIdMap.put(MEDIA_PLAYER, R.string.wd_media_player);
        sDispNameStringIdMap.put(MEDIA_SERVER, R.string.wd_media_server);
        sDispNameStringIdMap.put(MUSIC_SERVER, R.string.wd_music_server);
        sDispNameStringIdMap.put(LOCAL_MUSIC, R.string.wd_local_music);
        sDispNameStringIdMap.put(IPOD, R.string.wd_ipod);
        sDispNameStringIdMap.put(FLICKR, R.string.wd_flickr);
        sDispNameStringIdMap.put(LAST_FM, R.string.wd_last_fm);
        sDispNameStringIdMap.put(NAPSTER, R.string.wd_napster);
        // Pandora and Phono use source_ string resources rather than wd_ ones. The lookup treats
        // both kinds the same way.
        sDispNameStringIdMap.put(PANDORA, R.string.source_pandora);
        sDispNameStringIdMap.put(RHAPSODY, R.string.wd_rhapsody);
        sDispNameStringIdMap.put(SPOTIFY, R.string.wd_spotify);
        sDispNameStringIdMap.put(ONLINE_MUSIC, R.string.wd_online_music);
        sDispNameStringIdMap.put(DOLBY_DIGITAL, R.string.wd_dolby_digital);
        sDispNameStringIdMap.put(Dolby_Digital, R.string.wd_dolby_digital_s);
        sDispNameStringIdMap.put(DTS_SURROUND, R.string.wd_dts_surround);
        sDispNameStringIdMap.put(DTS_Surround, R.string.wd_dts_surround);
        sDispNameStringIdMap.put(Filter, R.string.wd_filter);
        sDispNameStringIdMap.put(SPEAKERAB, R.string.wd_speaker_a_slash_b);
        sDispNameStringIdMap.put(SPEAKER_A_B, R.string.wd_speaker_a_slash_b);
        sDispNameStringIdMap.put(QPlay, R.string.wd_qplay);
        sDispNameStringIdMap.put(SPOTIFYCONNECT, R.string.wd_spotifyconnect);
        sDispNameStringIdMap.put(DVD_BLU_RAY, R.string.wd_dvdbd);
        sDispNameStringIdMap.put(BLUETOOTH, R.string.wd_bluetooth);
        sDispNameStringIdMap.put(ALLZONESTEREO, R.string.wd_all_zone_stereo);
    }

    // images and display name for the LID_OFF_TARGET function
    static {
        // Must stay below the four map declarations, because static initializers run in textual
        // order. It adds one entry to each map, so this ID and name resolve like every other. The
        // normal image here is source_online_music, while most source entries in that map use a
        // button_source_ drawable.
        sBigImageIdMap.put(ICON_ID_XXX_LID_OFF, R.drawable.select_icon_big_network);
        sNormalImageIdMap.put(ICON_ID_XXX_LID_OFF, R.drawable.source_online_music);
        sControlNonBigImageIdMap.put(ICON_ID_XXX_LID_OFF, R.drawable.source_big_online_music);
        sDispNameStringIdMap.put(LID_OFF_TARGET, R.string.wd_online_service);
    }

    /**
     * Shared instance for an empty slot, returned by getNotSelectShortcut. Every caller gets the
     * same object, so calling replaceIconId on it changes it for all holders.
     */
    private static ShortcutInfo mNotSelect;

    /**
     * Shared instance for the source entry, returned by getSourceShortcut, with the same sharing
     * rule as the not-selected instance.
     */
    private static ShortcutInfo mSource;

    /**
     * Declared as ShortcutInfo, so callers of getAirPlayShortcut see only base-class methods
     * unless they cast. The AirPlayShortcutInfo object is built while ShortcutInfo is still being
     * initialized.
     */
    private static ShortcutInfo mAirPlayShortcutInfo;

    static {
        // Runs after every map above is filled, because the constructor reads sActionTypeMap and
        // the three image maps. Worked through: function NONE gives ACTION_OTHER, icon 999 gives
        // drawable 0 for all three images, and the eight-argument constructor sets the group
        // number to -1.
        mNotSelect = new ShortcutInfo(null, CATEGORY_NOT_USED, BLANK, NONE, ICON_ID_999_NOT_SELECTED, 0, 0, true);
        // Function SOURCE has no sActionTypeMap entry, so the action becomes ACTION_INPUT_SOURCE.
        // Icon 0 gives drawable 0 for each image, and isSourceShortcut returns true.
        mSource = new ShortcutInfo(null, CATEGORY_NOT_USED, SOURCE, SOURCE, ICON_ID_000_SOURCE_DEFAULT, 0, 0, true);
        mAirPlayShortcutInfo = new AirPlayShortcutInfo();
    }

    /**
     * One of the CATEGORY_ codes, stored as given without a range check.
     */
    private int mCategory;

    /**
     * The raw display name. getShortcutDispName may return ONLINE_SERVICE instead, while
     * exchangeDispName always reads this field directly.
     */
    private String mShortcutDispName;

    /**
     * Decides the action code at construction and drives the source, none and online-service
     * checks. It is compared case-insensitively in those checks and case-sensitively in
     * sActionTypeMap.
     */
    private String mFuncName;

    /**
     * Read by hasJumpDirect; starts false for every instance.
     */
    private boolean mDirectJump = false;

    /**
     * The key from which the three image IDs below are derived. It is written only by
     * createImageId, which sets all four together so they always correspond.
     */
    private int mIconId;

    /**
     * Drawable ID from sBigImageIdMap: R.drawable.icon when the icon ID has no entry, and 0 for
     * the not-selected and source-default IDs.
     */
    private int mBigImageId;

    /**
     * Drawable ID from sNormalImageIdMap, with the same fallback rules as the big image.
     */
    private int mNormalImageId;

    /**
     * Drawable ID from sControlNonBigImageIdMap, with the same fallback rules.
     */
    private int mControlNonBigImageId;

    /**
     * Fixed at construction. There is no setter, so changing it means building a new instance.
     */
    private boolean mEnable;

    /**
     * Stored as given and exposed to subclasses and the package through getModelType.
     */
    private int mModelType;

    /**
     * Action code from sActionTypeMap, or ACTION_INPUT_SOURCE by default. Subclasses may replace
     * it with setActionType once the constructor has run.
     */
    private int mActionType;

    /**
     * Always CONTROL_NONE after the main constructor, and copied as is by the copy constructor.
     */
    private int mControlType;

    /**
     * Group number. It is -1 for every instance built through the eight-argument constructor.
     */
    private int mGroupNo;

    /**
     * Stores the arguments, derives the images from iconId and looks the function name up in
     * sActionTypeMap. If any step throws, the exception is printed and swallowed and the object is
     * still created. Fields set before the failure keep their values, and the rest stay at Java
     * defaults (0, null or false).
     */
    public ShortcutInfo(DeviceInformation device, int category, String dispName, String func, int iconId,
            int modelType, int offset, int groupNo, boolean enabled) {
        try {
            mCategory = category;
            mShortcutDispName = dispName;
            mFuncName = func;
            mEnable = enabled;
            // Sets mIconId together with all three image IDs, so they match the given icon from
            // the start.
            createImageId(iconId);
            mModelType = modelType;

            setNo(groupNo);
            // containsKey is checked before get so that a missing name takes the default branch
            // instead of unboxing a null. HashMap also accepts null as a key, so a null function
            // name lands in the default branch too.
            if (sActionTypeMap.containsKey(mFuncName)) {
                mActionType = sActionTypeMap.get(mFuncName);
            } else {
                mActionType = ACTION_INPUT_SOURCE;
            }
            // Every instance starts with no control code, whatever its function name.
            mControlType = CONTROL_NONE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies another shortcut through its getters, so a subclass that overrides a getter decides
     * what gets copied. A null argument throws NullPointerException. Image IDs are recomputed from
     * the icon ID rather than copied. Because getShortcutDispName substitutes ONLINE_SERVICE, a
     * copy of a LID_OFF_TARGET entry stores Online Service as its raw display name.
     */
    public ShortcutInfo(ShortcutInfo sci) {
        mCategory = sci.getCategory();
        mShortcutDispName = sci.getShortcutDispName();
        mFuncName = sci.getFunctionName();
        mEnable = sci.isEnable();
        createImageId(sci.getIconId());
        mModelType = sci.getModelType();

        mGroupNo = sci.getGroupNo();
        // Copied rather than looked up again from the function name, so a value set through
        // setActionType on the source object carries over.
        mActionType = sci.getActionType();

        // Copied as well, keeping any control code applied after the source object was built.
        mControlType = sci.getControlType();
    }

    /**
     * Delegates with group number -1. Both shared default instances are built through this form.
     */
    public ShortcutInfo(DeviceInformation device, int category, String dispName, String func, int iconId,
            int modelType, int offset, boolean enabled) {
        this(device, category, dispName, func, iconId, modelType, offset, -1, enabled);
    }

    /**
     * Lets subclasses replace the action code chosen from sActionTypeMap. Call it after
     * construction, because the constructor overwrites mActionType.
     */
    protected void setActionType(int actionType) {
        mActionType = actionType;
    }

    protected int getModelType() {
        return mModelType;
    }

    public int getActionType() {
        return mActionType;
    }

    /**
     * Precomputed by createImageId, so this getter never reads the map itself.
     */
    public int getBigImageId() {
        return mBigImageId;
    }

    public int getNormalImageId() {
        return mNormalImageId;
    }

    /**
     * Follows the same fallback rules as the other two image getters.
     */
    public int getControlNonBigImageId() {
        return mControlNonBigImageId;
    }

    public String getFunctionName() {
        return mFuncName;
    }

    /**
     * Changes only the name. The action code derived from it in the constructor is not recomputed,
     * so a subclass that renames must also call setActionType if the action should follow the new
     * name.
     */
    protected void setFunctionName(String func) {
        mFuncName = func;
    }

    public int getCategory() {
        return mCategory;
    }

    public int getGroupNo() {
        return mGroupNo;
    }

    /**
     * Called by the constructor with the group number argument, and open to subclasses afterwards.
     */
    protected void setNo(int gn) {
        mGroupNo = gn;
    }

    /**
     * Localizes the stored display name. It passes the raw field rather than getShortcutDispName,
     * so for a LID_OFF_TARGET shortcut the lookup uses the name given at construction, not Online
     * Service.
     */
    public String exchangeDispName(Context context) {
        return getExchangedDispName(context, mShortcutDispName);
    }

    /**
     * Returns the localized string when the name is a key of sDispNameStringIdMap, otherwise the
     * name unchanged. Example: BD resolves to R.string.source_bd, while Blu-ray has no entry and
     * comes back as Blu-ray. A null name comes back as null, and context is only used on a hit.
     */
    public static String getExchangedDispName(Context context, String name) {
        if (sDispNameStringIdMap.containsKey(name)) {
            int nameId = sDispNameStringIdMap.get(name);
            return context.getResources().getString(nameId);
        } else {
            return name;
        }
    }

    /**
     * Returns ONLINE_SERVICE when the function name equals LID_OFF_TARGET ignoring case. For a
     * null function name equalsIgnoreCase returns false, so the stored name is returned. Online
     * Service is not a key of sDispNameStringIdMap, so passing this result to getExchangedDispName
     * returns it unchanged.
     */
    public String getShortcutDispName() {
        if (LID_OFF_TARGET.equalsIgnoreCase(getFunctionName())) {
            return ONLINE_SERVICE;
        } else {
            return mShortcutDispName;
        }
    }

    protected void setShortcutDispName(String name) {
        mShortcutDispName = name;
    }

    public int getIconId() {
        return mIconId;
    }

    /**
     * Treats the argument as an icon ID, not a drawable: it becomes mIconId and keys the three
     * image maps. An unknown value therefore gives R.drawable.icon for every image.
     */
    public void replaceIconId(int resId) {
        createImageId(resId);
    }

    /**
     * Returns mDirectJump, which is false unless a value is assigned elsewhere.
     */
    public boolean hasJumpDirect() {
        return mDirectJump;
    }

    /**
     * Does the same as replaceIconId, but only subclasses and the package can call it.
     */
    protected void setIconId(int iconId) {
        createImageId(iconId);
    }

    protected void setControlType(int controlType) {
        mControlType = controlType;
    }

    /**
     * CONTROL_NONE unless a subclass changed it through setControlType.
     */
    public int getControlType() {
        return mControlType;
    }

    /**
     * Returns the one shared instance, not a copy. Build a new one with the copy constructor
     * before changing it.
     */
    public static ShortcutInfo getNotSelectShortcut() {
        return mNotSelect;
    }

    public static ShortcutInfo getSourceShortcut() {
        return mSource;
    }

    /**
     * The returned object is the AirPlayShortcutInfo created during class initialization.
     */
    public static ShortcutInfo getAirPlayShortcut() {
        return mAirPlayShortcutInfo;
    }

    /**
     * Sets the icon ID and derives the big, normal and control images from the three maps, each
     * falling back to R.drawable.icon on its own. Example: 252 has entries in the normal and
     * control maps but not the big one, giving select_icon_hifi_cd, select_icon_hifi_cd and
     * R.drawable.icon. The containsKey checks avoid unboxing the null that get returns for a
     * missing key.
     */
    private void createImageId(int resId) {
        mIconId = resId;

        if (sBigImageIdMap.containsKey(mIconId)) {
            mBigImageId = sBigImageIdMap.get(mIconId);
        } else {
            mBigImageId = R.drawable.icon;
        }

        if (sNormalImageIdMap.containsKey(mIconId)) {
            mNormalImageId = sNormalImageIdMap.get(mIconId);
        } else {
            mNormalImageId = R.drawable.icon;
        }
        if (sControlNonBigImageIdMap.containsKey(mIconId)) {
            mControlNonBigImageId = sControlNonBigImageIdMap.get(mIconId);
        } else {
            mControlNonBigImageId = R.drawable.icon;
        }
    }

    /**
     * Matches SOURCE ignoring case and returns false for null, so Source and source both count.
     * Lookups of those spellings in the maps would not match.
     */
    public static boolean isSourceShortcut(String name) {
        if (name != null) {
            return name.equalsIgnoreCase(SOURCE);
        }
        return false;
    }

    /**
     * Applies the static check to this shortcut's function name, so the shared source instance
     * returns true.
     */
    public boolean isSourceShortcut() {
        return isSourceShortcut(mFuncName);
    }

    /**
     * True only when the function name equals NONE ignoring case, as for the shared not-selected
     * shortcut; a null name gives false.
     */
    public boolean isNonShortcut() {
        return mFuncName != null ? mFuncName.equalsIgnoreCase(NONE) : false;
    }

    /**
     * Passes the given name first and the stored function name second to DMUtil.isEqualString, and
     * returns its result.
     */
    public boolean isFunction(String funcName) {
        return DMUtil.isEqualString(funcName, mFuncName);
    }

    /**
     * Returns the flag fixed at construction, which the copy constructor carries over to copies.
     */
    public boolean isEnable() {
        return mEnable;
    }

}
