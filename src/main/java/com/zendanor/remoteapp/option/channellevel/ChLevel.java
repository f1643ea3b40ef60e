/*
 * Holds the fixed settings and lookup tables for a channel level screen: the display range and
 * step of a level, the range used with the WebAPI, two status codes, and the English display name
 * of each speaker channel. Three static maps, each filled once by a static block when the class
 * loads, tie those names to Android resources: one to string resource IDs for localized labels,
 * one to view IDs of room parts, and one from Dolby room part IDs to the ordinary speaker part
 * IDs. The second and third maps can be chained, for example "Front Dolby L" gives
 * roomparts_FrontDolby_L, which the third map turns into roomparts_Front_L. Every field and the
 * one method are static, so no instance state exists.
 */
package com.zendanor.remoteapp.option.channellevel;

import com.zendanor.remoteapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The display and WebAPI ranges agree in size: (12.0 - (-12.0)) / 0.5 gives 48 steps, the same as
 * 48 - 0, so each 0.5 step of the display range lines up with one unit of the WebAPI range, and
 * both have 49 positions counting the ends.
 */
public class ChLevel {

    /** マイナス方向に設定可能な表示上の最小値 */
    public static final float VALUE_MIN_DISP = -12.0f;
    /** プラス方向に設定可能な表示上の最大値 */
    public static final float VALUE_MAX_DISP = 12.0f;
    /** プラスマイナス方向に設定可能なステップ値 */
    public static final float VALUE_STEP = 0.5f;
    /** WebAPIのレベル値を取得するための下限値 */
    public static final int VALUE_MIN_RANGE = 0;
    /** WebAPIのレベル値を取得するための上限値 */
    public static final int VALUE_MAX_RANGE = 48;


    /**
     * Only these two status codes are defined here, with the unknown case kept negative and apart
     * from the enabled value.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_ENABLE  = 1;

    /** デフォルト設定の名前 */
    public static final String SETDEFAULT_NAME = "ZRL";
    
    /**
     * A plain int spacing between WebAPI command sends; nothing in this class applies it, so the
     * unit rests with the code that reads it.
     */
    public static final int WEBAPICOMMAND_SEND_INTERVAL = 250;
    
    /**
     * These strings are the keys of the maps below; HashMap looks keys up by equals, so editing
     * any text here also changes which lookups succeed, and callers must pass exactly the same
     * text.
     */
    public static final String DISPNAME_CHANNEL_LEVEL
        = "Channel Level";
    public static final String DISPNAME_CH_SW
        = "Subwoofer";
    public static final String DISPNAME_CH_SW1
        = "Subwoofer 1";
    public static final String DISPNAME_CH_SW2
        = "Subwoofer 2";
    public static final String DISPNAME_CH_FL
        = "Front L";
    public static final String DISPNAME_CH_FR
        = "Front R";
    public static final String DISPNAME_CH_C
        = "Center";
    public static final String DISPNAME_CH_SL
        = "Surround L";
    public static final String DISPNAME_CH_SR
        = "Surround R";
    public static final String DISPNAME_CH_SBL
        = "Surround Back L";
    public static final String DISPNAME_CH_SBR
        = "Surround Back R";
    /**
     * A single surround back name sits beside the left and right pair, and it gets its own string
     * and its own room part view in the maps.
     */
    public static final String DISPNAME_CH_SB
        = "Surround Back";
    public static final String DISPNAME_CH_FWL
        = "Front Wide L";
    public static final String DISPNAME_CH_FWR
        = "Front Wide R";
    public static final String DISPNAME_CH_FHL
        = "Front Height L";
    public static final String DISPNAME_CH_FHR
        = "Front Height R";
    public static final String DISPNAME_CH_TFL
        = "Top Front L";
    public static final String DISPNAME_CH_TFR
        = "Top Front R";
    public static final String DISPNAME_CH_TML
        = "Top Middle L";
    public static final String DISPNAME_CH_TMR
        = "Top Middle R";
    public static final String DISPNAME_CH_TRL
        = "Top Rear L";
    public static final String DISPNAME_CH_TRR
        = "Top Rear R";
    public static final String DISPNAME_CH_RHL
        = "Rear Height L";
    public static final String DISPNAME_CH_RHR
        = "Rear Height R";
    public static final String DISPNAME_CH_SHL
        = "Surround Height L";
    public static final String DISPNAME_CH_SHR
        = "Surround Height R";
    public static final String DISPNAME_CH_FDL
        = "Front Dolby L";
    public static final String DISPNAME_CH_FDR
        = "Front Dolby R";
    public static final String DISPNAME_CH_SDL
        = "Surround Dolby L";
    public static final String DISPNAME_CH_SDR
        = "Surround Dolby R";
    public static final String DISPNAME_CH_BDL
        = "Back Dolby L";
    public static final String DISPNAME_CH_BDR
        = "Back Dolby R";
    public static final String DISPNAME_CH_CH
        = "Center Height";
    public static final String DISPNAME_CH_TS
        = "Top Surround";
    /**
     * Declared last, yet it appears in the string map only; a room part lookup with this name gets
     * null from the room part map.
     */
    public static final String DISPNAME_CH_FW
        = "Front Wide";

    /**
     * Maps every display name declared above, the screen title included, to a string resource ID,
     * so the English text works as a key and the shown label comes from the localized resource; a
     * name not listed here makes get return null.
     */
    public static final Map<String, Integer> DispNameLocalizeMap
        = new HashMap<String, Integer>();
    static {
        DispNameLocalizeMap.put(DISPNAME_CHANNEL_LEVEL,
            R.string.channellevel_title);
        DispNameLocalizeMap.put(DISPNAME_CH_SW,
            R.string.wd_subwoofer);
        DispNameLocalizeMap.put(DISPNAME_CH_SW1,
            R.string.wd_subwoofer1);
        DispNameLocalizeMap.put(DISPNAME_CH_SW2,
            R.string.wd_subwoofer2);
        DispNameLocalizeMap.put(DISPNAME_CH_FL,
            R.string.wd_eq_channel_frontl);
        DispNameLocalizeMap.put(DISPNAME_CH_FR,
            R.string.wd_eq_channel_frontr);
        DispNameLocalizeMap.put(DISPNAME_CH_C,
            R.string.wd_eq_channel_center);
        DispNameLocalizeMap.put(DISPNAME_CH_SL,
            R.string.wd_eq_channel_surroundl);
        DispNameLocalizeMap.put(DISPNAME_CH_SR,
            R.string.wd_eq_channel_surroundr);
        DispNameLocalizeMap.put(DISPNAME_CH_SBL,
            R.string.wd_ch_level_sbl);
        DispNameLocalizeMap.put(DISPNAME_CH_SBR,
            R.string.wd_ch_level_sbr);
        DispNameLocalizeMap.put(DISPNAME_CH_SB,
            R.string.wd_ch_level_sb);
        DispNameLocalizeMap.put(DISPNAME_CH_FWL,
            R.string.wd_ch_level_fwl);
        DispNameLocalizeMap.put(DISPNAME_CH_FWR,
            R.string.wd_ch_level_fwr);
        // Entry order does not matter in a HashMap, so the paired name placed among the wide
        // entries behaves like any other key.
        DispNameLocalizeMap.put(DISPNAME_CH_FW,
            R.string.wd_frontwide);
        DispNameLocalizeMap.put(DISPNAME_CH_FHL,
            R.string.wd_ch_level_fhl);
        DispNameLocalizeMap.put(DISPNAME_CH_FHR,
            R.string.wd_ch_level_fhr);
        DispNameLocalizeMap.put(DISPNAME_CH_TFL,
            R.string.wd_sp_name_tfl);
        DispNameLocalizeMap.put(DISPNAME_CH_TFR,
            R.string.wd_sp_name_tfr);
        DispNameLocalizeMap.put(DISPNAME_CH_TML,
            R.string.wd_sp_name_tml);
        DispNameLocalizeMap.put(DISPNAME_CH_TMR,
            R.string.wd_sp_name_tmr);
        DispNameLocalizeMap.put(DISPNAME_CH_TRL,
            R.string.wd_sp_name_trl);
        DispNameLocalizeMap.put(DISPNAME_CH_TRR,
            R.string.wd_sp_name_trr);
        DispNameLocalizeMap.put(DISPNAME_CH_RHL,
            R.string.wd_sp_name_rhl);
        DispNameLocalizeMap.put(DISPNAME_CH_RHR,
            R.string.wd_sp_name_rhr);
        DispNameLocalizeMap.put(DISPNAME_CH_SHL,
            R.string.wd_sp_name_shl);
        DispNameLocalizeMap.put(DISPNAME_CH_SHR,
            R.string.wd_sp_name_shr);
        DispNameLocalizeMap.put(DISPNAME_CH_FDL,
            R.string.wd_sp_name_fdl);
        DispNameLocalizeMap.put(DISPNAME_CH_FDR,
            R.string.wd_sp_name_fdr);
        DispNameLocalizeMap.put(DISPNAME_CH_SDL,
            R.string.wd_sp_name_sdl);
        DispNameLocalizeMap.put(DISPNAME_CH_SDR,
            R.string.wd_sp_name_sdr);
        DispNameLocalizeMap.put(DISPNAME_CH_BDL,
            R.string.wd_sp_name_bdl);
        DispNameLocalizeMap.put(DISPNAME_CH_BDR,
            R.string.wd_sp_name_bdr);
        DispNameLocalizeMap.put(DISPNAME_CH_CH,
            R.string.wd_sp_name_ch);
        DispNameLocalizeMap.put(DISPNAME_CH_TS,
            R.string.wd_sp_name_ts);
    }

    /**
     * Maps display names to view IDs of room parts, covering 33 of the 34 channel names; the title
     * and "Front Wide" have no entry, so get returns null for them and a caller must handle that
     * before using the ID.
     */
    public static final Map<String, Integer> RoomPartsLocalizeMap
        = new HashMap<String, Integer>();
    static {
        // The plain "Subwoofer" name and "Subwoofer 1" share one view, so a one-subwoofer setup
        // and the first of two subwoofers mark the same part.
        RoomPartsLocalizeMap.put(DISPNAME_CH_SW,
            R.id.roomparts_Subwoofer_1);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SW1,
            R.id.roomparts_Subwoofer_1);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SW2,
            R.id.roomparts_Subwoofer_2);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FL,
            R.id.roomparts_Front_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FR,
            R.id.roomparts_Front_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_C,
            R.id.roomparts_Center);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SL,
            R.id.roomparts_Surround_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SR,
            R.id.roomparts_Surround_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SBL,
            R.id.roomparts_SurroundBack_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SBR,
            R.id.roomparts_SurroundBack_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SB,
            R.id.roomparts_SurroundBack);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FWL,
            R.id.roomparts_FrontWide_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FWR,
            R.id.roomparts_FrontWide_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FHL,
            R.id.roomparts_FrontHeight_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FHR,
            R.id.roomparts_FrontHeight_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TFL,
            R.id.roomparts_TopFront_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TFR,
            R.id.roomparts_TopFront_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TML,
            R.id.roomparts_TopMiddle_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TMR,
            R.id.roomparts_TopMiddle_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TRL,
            R.id.roomparts_TopRear_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TRR,
            R.id.roomparts_TopRear_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_RHL,
            R.id.roomparts_RearHeight_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_RHR,
            R.id.roomparts_RearHeight_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SHL,
            R.id.roomparts_SurroundHeight_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SHR,
            R.id.roomparts_SurroundHeight_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FDL,
            R.id.roomparts_FrontDolby_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_FDR,
            R.id.roomparts_FrontDolby_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SDL,
            R.id.roomparts_SurroundDolby_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_SDR,
            R.id.roomparts_SurroundDolby_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_BDL,
            R.id.roomparts_BackDolby_L);
        RoomPartsLocalizeMap.put(DISPNAME_CH_BDR,
            R.id.roomparts_BackDolby_R);
        RoomPartsLocalizeMap.put(DISPNAME_CH_CH,
            R.id.roomparts_CenterHeight);
        RoomPartsLocalizeMap.put(DISPNAME_CH_TS,
            R.id.roomparts_TopSurround);
    }

    /** Dolbyスピーカーの部品IDから対応する通常スピーカーの部品IDへの対応表 */
    public static final Map<Integer, Integer> RoomPartsDolbyLocalizeMap
        = new HashMap<Integer, Integer>();
    static {
        // Holds six entries, one per Dolby part; a view ID that is not a Dolby part, such as
        // roomparts_Center, finds no entry and get returns null, so only Dolby IDs are redirected.
        RoomPartsDolbyLocalizeMap.put(R.id.roomparts_FrontDolby_L,
            R.id.roomparts_Front_L);
        RoomPartsDolbyLocalizeMap.put(R.id.roomparts_FrontDolby_R,
            R.id.roomparts_Front_R);
        RoomPartsDolbyLocalizeMap.put(R.id.roomparts_SurroundDolby_L,
            R.id.roomparts_Surround_L);
        RoomPartsDolbyLocalizeMap.put(R.id.roomparts_SurroundDolby_R,
            R.id.roomparts_Surround_R);
        // The back Dolby parts point to the surround back views, not to a separate back part,
        // since the room part map has no other back view.
        RoomPartsDolbyLocalizeMap.put(R.id.roomparts_BackDolby_L,
            R.id.roomparts_SurroundBack_L);
        RoomPartsDolbyLocalizeMap.put(R.id.roomparts_BackDolby_R,
            R.id.roomparts_SurroundBack_R);
    }

    /**
     * Returns the key "Channel Level", which DispNameLocalizeMap maps to
     * R.string.channellevel_title, so a caller can turn the title into a localized label with the
     * same lookup used for channels.
     */
    public static String getTitleName() {
        return DISPNAME_CHANNEL_LEVEL;
    }

}
