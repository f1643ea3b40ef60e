/*
 * Builds the surround parameter page from the device's surround parameter capability and keeps its
 * row values current. initialize reads the capability from the renderer info and adds a row for
 * each controllable sub-function in a fixed order. It then creates a surround parameter control,
 * queries the values of all row parameters at once and builds the views. After that, both of the
 * control's listener callbacks push statuses through the shared row update and redraw. onPaused
 * releases the control so that the next initialize starts with a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view of "Surround Parameter": one row for each controllable sub-function of the device's
 * surround parameter capability, showing its value; a row opens the sub-function's page.
 */
public class SurroundParameterSetup extends ParamListSetupBase<SurroundParameterStatus> {

    /**
     * Func names here key the page a row opens. They are kept apart from the parameter names used
     * to read the status, and several pairs differ. The IMAX audio, high-pass, low-pass and
     * subwoofer mode rows read IMAX-prefixed parameter names but open pages under their own func
     * names. Every func name that createItemsFromDevInfo adds has an entry.
     */
    private static final Map<String, Setup.SetupViews> sSurroundSetupViewsMap = new HashMap<String, Setup.SetupViews>();
    static {
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_CINEMAEQ, Setup.SetupViews.VIEW_CINEMA_EQ);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_SPEAKERVIRTUALIZER, Setup.SetupViews.VIEW_SPEAKER_VIRTUALIZER);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_LOUDNESS, Setup.SetupViews.VIEW_LOUDNESS);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_DYNCOMP, Setup.SetupViews.VIEW_DYNCOMP);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_IMAX, Setup.SetupViews.VIEW_IMAX);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_IMAXAUDIOSETTINGS, Setup.SetupViews.VIEW_IMAX_AUDIO_SETTINGS);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_HIGHPASSFILTER, Setup.SetupViews.VIEW_IMAX_HIGHPASSFILTER);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_LOWPASSFILTER, Setup.SetupViews.VIEW_IMAX_LOWPASSFILTER);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_SUBWOOFERMODE, Setup.SetupViews.VIEW_IMAX_SUBWOOFERMODE);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_DIALOGCONTROL, Setup.SetupViews.VIEW_DIALOGCONTROL);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_LFE, Setup.SetupViews.VIEW_LFE);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_CENTERIMAGE, Setup.SetupViews.VIEW_CENTERIMAGE);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_CSPREAD, Setup.SetupViews.VIEW_CSPREAD);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_DTSNEUX, Setup.SetupViews.VIEW_DTSNEUX);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_PANORAMA, Setup.SetupViews.VIEW_PANORAMA);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_DIMENSION, Setup.SetupViews.VIEW_DIMENSION);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_CENTERWIDTH, Setup.SetupViews.VIEW_CENTERWIDTH);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_AURO3DPRE, Setup.SetupViews.VIEW_AURO3DPRE);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_AURO3DSTR, Setup.SetupViews.VIEW_AURO3DSTR);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_AURO3DMODE, Setup.SetupViews.VIEW_AURO3DMODE);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_DELAYTIME, Setup.SetupViews.VIEW_DELAYTIME);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_EFFECTLEV, Setup.SetupViews.VIEW_EFFECTLEV);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_ROOMSIZE, Setup.SetupViews.VIEW_ROOMSIZE);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_SPSEL, Setup.SetupViews.VIEW_SPSEL);
        sSurroundSetupViewsMap.put(SurroundParameter.FUNCNAME_SW, Setup.SetupViews.VIEW_SW);
    }

    /**
     * Created only in initialize when it is null, and released and nulled in onPaused. While it
     * exists, it delivers notifications to mOnSurroundParameterListener.
     */
    private SurroundParameterControl mControl;
    /**
     * The capability read in initialize. It stays null before initialize runs or when the renderer
     * info has none, and then getTitle uses the generic title.
     */
    private SurroundParameter mDevInfoSurroundParameter;

    public SurroundParameterSetup(Context context, AttributeSet attrs) {
        super(context, attrs, sSurroundSetupViewsMap, SurroundParameter.sDispNameLocalizeMap);
    }

    @Override
    public int getTitle() {
        // When there is no capability, or its display name has no localized entry in the surround
        // map, the title falls back to the generic surround parameter string.
        String dispName = mDevInfoSurroundParameter != null ? mDevInfoSurroundParameter.getDispName() : null;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            return SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return R.string.wd_surround_parameter;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Nulling the field matters as much as calling unInit. initialize only creates a control
        // when the field is null, so a released control would otherwise be kept.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        super.initialize(arg);

        // super.initialize has already cleared the rows. When the capability is missing or not
        // controllable, createListViews runs anyway so that stale rows from an earlier showing are
        // removed and the page shows as empty.
        mDevInfoSurroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (mDevInfoSurroundParameter == null || !mDevInfoSurroundParameter.isControl()) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSurroundParameter);
            createListViews();
            return;
        }
        // The rows must be added before getParamNames is called, since the query asks for exactly
        // the rows' parameters in row order.
        createItemsFromDevInfo();

        if (mControl == null) {
            mControl = mDlnaManagerCommon.get().createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        List<String> paramNames = getParamNames();
        // The query runs only when the device advertises support for it and at least one row
        // exists. If it returns null, updateItems logs and returns, leaving every row dimmed and
        // blank until a notification arrives.
        if (mDevInfoSurroundParameter.isAvailableGetSurroundParameter() && !paramNames.isEmpty()) {
            updateItems(mControl.getSurroundParameter(true, paramNames));
        }
        // Building the views last means createListViews paints the values that the query has just
        // stored on the rows.
        createListViews();
    }

    /**
     * The rows: the controllable sub-functions, in a fixed order.
     */
    private void createItemsFromDevInfo() {
        // Each block adds a row only when the device reports the sub-function and marks it
        // controllable. The order of the blocks is the on-screen order, and the first row added
        // decides the page that getFirstSetupViews returns.
        SurroundParameter sp = mDevInfoSurroundParameter;
        // This map localizes the row titles through the base class. Most list rows also use it for
        // their values. The rows that pass a dedicated map use only that map for their values.
        Map<String, Integer> names = SurroundParameter.sDispNameLocalizeMap;
        SurroundParameter.CinemaEq cinemaEq = sp.getCinemaEq();
        if (cinemaEq != null && cinemaEq.isControl()) {
            addItem(SurroundParameter.FUNCNAME_CINEMAEQ, cinemaEq.getDispName(), SurroundParameterStatus.PARAMNAME_CINEMAEQ,
                    cinemaEq.getListCmdNoList(), cinemaEq.getListDispNameList(), names);
        }
        SurroundParameter.SpeakerVirtualiser virtualiser = sp.getSpeakerVirtualiser();
        if (virtualiser != null && virtualiser.isControl()) {
            addItem(SurroundParameter.FUNCNAME_SPEAKERVIRTUALIZER, virtualiser.getDispName(), SurroundParameterStatus.PARAMNAME_SPEAKERVIRTUALIZER,
                    virtualiser.getListCmdNoList(), virtualiser.getListDispNameList(), names);
        }
        SurroundParameter.Loudness loudness = sp.getLoudess();
        if (loudness != null && loudness.isControl()) {
            addItem(SurroundParameter.FUNCNAME_LOUDNESS, loudness.getDispName(), SurroundParameterStatus.PARAMNAME_LOUDNESS,
                    loudness.getListCmdNoList(), loudness.getListDispNameList(), names);
        }
        SurroundParameter.DynamicCompression dynComp = sp.getDynamicCompression();
        if (dynComp != null && dynComp.isControl()) {
            // Dynamic compression values are localized through their own map. A value name missing
            // from it is shown as the device sent it.
            addItem(SurroundParameter.FUNCNAME_DYNCOMP, dynComp.getDispName(), SurroundParameterStatus.PARAMNAME_DYNCOMP,
                    dynComp.getListCmdNoList(), dynComp.getListDispNameList(), SurroundParameter.sDispNameDynComLocalizeMap);
        }
        SurroundParameter.Imax imax = sp.getImax();
        if (imax != null && imax.isControl()) {
            // IMAX and IMAX audio settings each have their own value maps. The IMAX audio row
            // reads the IMAX audio parameter from the status under a name that differs from its
            // func name.
            addItem(SurroundParameter.FUNCNAME_IMAX, imax.getDispName(), SurroundParameterStatus.PARAMNAME_IMAX,
                    imax.getListCmdNoList(), imax.getListDispNameList(), SurroundParameter.sDispNameImaxLocalizeMap);
        }
        SurroundParameter.ImaxAudioSettings imaxAudioSettings = sp.getImaxAudiSettings();
        if (imaxAudioSettings != null && imaxAudioSettings.isControl()) {
            addItem(SurroundParameter.FUNCNAME_IMAXAUDIOSETTINGS, imaxAudioSettings.getDispName(), SurroundParameterStatus.PARAMNAME_IMAX_AUDIO,
                    imaxAudioSettings.getListCmdNoList(), imaxAudioSettings.getListDispNameList(), SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap);
        }
        SurroundParameter.HighPassFilter highPassFilter = sp.getHighPassFilter();
        if (highPassFilter != null && highPassFilter.isControl()) {
            // The high-pass and low-pass filter rows have no value lists, so updateItems shows the
            // raw value text. The map passed here is never consulted for them.
            addItem(SurroundParameter.FUNCNAME_HIGHPASSFILTER, highPassFilter.getDispName(), SurroundParameterStatus.PARAMNAME_IMAX_HIGHPASSFILTER,
                    null, null, names);
        }
        SurroundParameter.LowPassFilter lowPassFilter = sp.getLowPassFilter();
        if (lowPassFilter != null && lowPassFilter.isControl()) {
            addItem(SurroundParameter.FUNCNAME_LOWPASSFILTER, lowPassFilter.getDispName(), SurroundParameterStatus.PARAMNAME_IMAX_LOWPASSFILTER,
                    null, null, names);
        }
        SurroundParameter.SubwooferMode subwooferMode = sp.getSubwooferMode();
        if (subwooferMode != null && subwooferMode.isControl()) {
            // Subwoofer mode is a list row. Its integer value is matched against its command
            // numbers and named through the general surround map.
            addItem(SurroundParameter.FUNCNAME_SUBWOOFERMODE, subwooferMode.getDispName(), SurroundParameterStatus.PARAMNAME_IMAX_SWM,
                    subwooferMode.getListCmdNoList(), subwooferMode.getListDispNameList(), names);
        }
        SurroundParameter.DialogControl dialogControl = sp.getDialogControl();
        if (dialogControl != null && dialogControl.isControl()) {
            // Dialog control, LFE and center image are range rows. They display whatever value
            // text the status carries.
            addItem(SurroundParameter.FUNCNAME_DIALOGCONTROL, dialogControl.getDispName(), SurroundParameterStatus.PARAMNAME_DIALOGCONTROL,
                    null, null, names);
        }
        SurroundParameter.LFE lfe = sp.getLFE();
        if (lfe != null && lfe.isControl()) {
            addItem(SurroundParameter.FUNCNAME_LFE, lfe.getDispName(), SurroundParameterStatus.PARAMNAME_LFE, null, null, names);
        }
        SurroundParameter.CenterImage centerImage = sp.getCenterImage();
        if (centerImage != null && centerImage.isControl()) {
            addItem(SurroundParameter.FUNCNAME_CENTERIMAGE, centerImage.getDispName(), SurroundParameterStatus.PARAMNAME_CENTERIMAGE,
                    null, null, names);
        }
        SurroundParameter.CenterSpread centerSpread = sp.getCentreSpread();
        if (centerSpread != null && centerSpread.isControl()) {
            // Center spread, Neural:X and panorama are list rows whose names are localized through
            // the general surround map. A value outside a row's command numbers leaves that row
            // blank.
            addItem(SurroundParameter.FUNCNAME_CSPREAD, centerSpread.getDispName(), SurroundParameterStatus.PARAMNAME_CSPREAD,
                    centerSpread.getListCmdNoList(), centerSpread.getListDispNameList(), names);
        }
        SurroundParameter.DTSNeuralX neuralX = sp.getDTSNeural();
        if (neuralX != null && neuralX.isControl()) {
            addItem(SurroundParameter.FUNCNAME_DTSNEUX, neuralX.getDispName(), SurroundParameterStatus.PARAMNAME_DTSNEUX,
                    neuralX.getListCmdNoList(), neuralX.getListDispNameList(), names);
        }
        SurroundParameter.Panorama panorama = sp.getPanorama();
        if (panorama != null && panorama.isControl()) {
            addItem(SurroundParameter.FUNCNAME_PANORAMA, panorama.getDispName(), SurroundParameterStatus.PARAMNAME_PANORAMA,
                    panorama.getListCmdNoList(), panorama.getListDispNameList(), names);
        }
        SurroundParameter.Dimension dimension = sp.getDimension();
        if (dimension != null && dimension.isControl()) {
            // Dimension and center width are range rows, so their displayed text is the raw status
            // value.
            addItem(SurroundParameter.FUNCNAME_DIMENSION, dimension.getDispName(), SurroundParameterStatus.PARAMNAME_DIMENSION,
                    null, null, names);
        }
        SurroundParameter.CenterWidth centerWidth = sp.getCenterWidth();
        if (centerWidth != null && centerWidth.isControl()) {
            addItem(SurroundParameter.FUNCNAME_CENTERWIDTH, centerWidth.getDispName(), SurroundParameterStatus.PARAMNAME_CENTERWIDTH,
                    null, null, names);
        }
        SurroundParameter.AuroMatic3DPreset auroPreset = sp.getAuroMatic3DPreset();
        if (auroPreset != null && auroPreset.isControl()) {
            // The Auro-Matic 3D preset and the Auro-3D mode use dedicated value maps. The strength
            // row between them is a range row showing its raw value.
            addItem(SurroundParameter.FUNCNAME_AURO3DPRE, auroPreset.getDispName(), SurroundParameterStatus.PARAMNAME_AURO3DPRE,
                    auroPreset.getListCmdNoList(), auroPreset.getListDispNameList(), SurroundParameter.sDispNameAuro3DPreLocalizeMap);
        }
        SurroundParameter.AuroMatic3DStrength auroStrength = sp.getAuroMatic3DStrength();
        if (auroStrength != null && auroStrength.isControl()) {
            addItem(SurroundParameter.FUNCNAME_AURO3DSTR, auroStrength.getDispName(), SurroundParameterStatus.PARAMNAME_AURO3DSTR,
                    null, null, names);
        }
        SurroundParameter.Auro3DMode auroMode = sp.getAuro3DMode();
        if (auroMode != null && auroMode.isControl()) {
            addItem(SurroundParameter.FUNCNAME_AURO3DMODE, auroMode.getDispName(), SurroundParameterStatus.PARAMNAME_AURO3DMODE,
                    auroMode.getListCmdNoList(), auroMode.getListDispNameList(), SurroundParameter.sDispNameAuro3DModeLocalizeMap);
        }
        SurroundParameter.DelayTime delayTime = sp.getDelayTime();
        if (delayTime != null && delayTime.isControl()) {
            // Delay time and effect level are range rows with no value lists. Any control value
            // other than 2 still dims them and clears their text.
            addItem(SurroundParameter.FUNCNAME_DELAYTIME, delayTime.getDispName(), SurroundParameterStatus.PARAMNAME_DELAYTIME,
                    null, null, names);
        }
        SurroundParameter.EffectLevel effectLevel = sp.getEffectLevel();
        if (effectLevel != null && effectLevel.isControl()) {
            addItem(SurroundParameter.FUNCNAME_EFFECTLEV, effectLevel.getDispName(), SurroundParameterStatus.PARAMNAME_EFFECTLEV,
                    null, null, names);
        }
        SurroundParameter.RoomSize roomSize = sp.getRoomSize();
        if (roomSize != null && roomSize.isControl()) {
            // Room size names its values through its own map. Speaker select and subwoofer, below,
            // fall back to the general surround map.
            addItem(SurroundParameter.FUNCNAME_ROOMSIZE, roomSize.getDispName(), SurroundParameterStatus.PARAMNAME_ROOMSIZE,
                    roomSize.getListCmdNoList(), roomSize.getListDispNameList(), SurroundParameter.sDispNameRoomSizeLocalizeMap);
        }
        SurroundParameter.SpeakerSelect speakerSelect = sp.getSpeakerSelect();
        if (speakerSelect != null && speakerSelect.isControl()) {
            addItem(SurroundParameter.FUNCNAME_SPSEL, speakerSelect.getDispName(), SurroundParameterStatus.PARAMNAME_SPSEL,
                    speakerSelect.getListCmdNoList(), speakerSelect.getListDispNameList(), names);
        }
        SurroundParameter.Subwoofer subwoofer = sp.getSubwoofer();
        if (subwoofer != null && subwoofer.isControl()) {
            addItem(SurroundParameter.FUNCNAME_SW, subwoofer.getDispName(), SurroundParameterStatus.PARAMNAME_SW,
                    subwoofer.getListCmdNoList(), subwoofer.getListDispNameList(), names);
        }
    }

    @Override
    protected ParamStatus getParamStatus(SurroundParameterStatus status, String paramName) {
        // Hands the lookup to the status. updateItems skips a row when this returns null, so that
        // row keeps its previous text.
        return status.getParamStatus(paramName);
    }

    /**
     * The change notification and the obtained-status callback are handled the same way. Values
     * are stored on the rows first and then redrawn, and the redraw relies on the views that
     * createListViews built.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        @Override
        public void onNotify(SurroundParameterStatus status) {
            updateItems(status);
            updateListViews();
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            updateItems(status);
            updateListViews();
        }
    };
}
