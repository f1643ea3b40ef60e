/*
 * Shows the tuner's current band, frequency, unit, frequency block, station and preset names, and
 * copies each update into a ControlTuner that it creates itself. The TunerListener onNotify
 * overloads receive updates keyed by integer codes. Each string key updates a text view here and
 * passes the same value to ControlTuner; the band and tune-mode keys also refresh the ControlTuner
 * tune view. The band name set by setTunerBand decides the unit label and block visibility in the
 * frequency setters. Before a view rearrange, the text views, band name and tune dialog are saved
 * through SaveStates, and they are restored afterwards. Views are looked up in onFinishInflate, so
 * any setter that touches them needs inflation to have run first.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class TunerInfo extends CommonRelativeLayout implements View.OnClickListener, TunerListener {

    private TunerTune          mTunerTune;
    /**
     * Dialog opened by the tune button. It is built in onFinishInflate and replaced by the saved
     * instance in onPostViewRearrange.
     */
    private TunerTune                 mTuneDialog;
    private TextView                  mTunerFreq;
    private TextView                  mTuneDialogTunerFreq;
    private TextView                  mTunerFreqMhzKhz;
    private TextView                  mTunerMode;
    private TextView                  mTunerStationNameSh;
    private TextView                  mTunerPresetNo;
    private TextView                  mTunerName;
    private TextView                  mTunerPresetName;
    private TextView                  mTunerFreqblock;
    private Button                mButtonTune;
    private ControlTuner              mControlTuner;
    /**
     * Stays null until setTunerBand or a restore sets it. An unrecognised band code in
     * setTunerBand leaves it as the empty string.
     */
    private String                  mBandName;
    private int                          mTuneMode;
    private LayoutInflater          mInflater;
    private View              mButtonFreqDirect;
    /**
     * Holds a View visibility constant so that a frequency direct button attached later gets the
     * same visibility as one attached earlier.
     */
    private int                         mFreqDirectVisible = View.INVISIBLE;

    private boolean            mSendGA             = true;  //only the first band change sends an analytics event.
    
    /**
     * Every save and restore call passes this view along with the key, so these keys are used per
     * instance.
     */
    private static final String KEY_SAVE_TUNERMODE_VALUE     = "Key_Save_TunerInfo_TunerMode_Value";
    private static final String KEY_SAVE_NAME_VALUE        = "Key_Save_TunerInfo_Name_Value";
    private static final String KEY_SAVE_STATIONNAME_VALUE = "Key_Save_TunerInfo_StationName_Value";
    private static final String KEY_SAVE_PRESETNO_VALUE    = "Key_Save_TunerInfo_PresetNo_Value";
    private static final String KEY_SAVE_PRESET_NAME_VALUE = "Key_Save_TunerInfo_Preset_Name_Value";
    private static final String KEY_SAVE_FREQ_VALUE           = "Key_Save_TunerInfo_Freq_Value";
    private static final String KEY_SAVE_FREQHz_VALUE      = "Key_Save_TunerInfo_FreqHz_Value";
    private static final String KEY_SAVE_FREQBLOCK_VALUE      = "Key_Save_TunerInfo_Freqblock_Value";
    private static final String KEY_SAVE_BANDNAME                  = "Key_Save_TunerInfo_BandName";
    private static final String KEY_SAVE_FEQDIRECT_DIALOG     = "Key_Save_TunerInfo_FreqDirectDialog";
    private static final String KEY_SAVE_FEQDIRECT_VISIBLE     = "Key_Save_TunerInfo_FreqDirectVisible";
    private static final String KEY_SAVE_CONTROLTUNER_VIEW   = "Key_Save_ControlTuner_View";

    public TunerInfo(Context context) {
        super(context);
    }

    public TunerInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerInfo(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTunerFreq           = (TextView)findViewById(R.id.tunerfreq);
        mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
        mTunerMode           = (TextView)findViewById(R.id.tunermode);
        mTunerStationNameSh  = (TextView)findViewById(R.id.tuner_station_name_sh);
        mTunerPresetNo       = (TextView)findViewById(R.id.tuner_preset_no);
        mTunerName           = (TextView)findViewById(R.id.tuner_name);
        mTunerPresetName     = (TextView)findViewById(R.id.tuner_preset_name);
        mTunerFreqblock      = (TextView)findViewById(R.id.tunerfreqblock);
        mButtonTune          = (Button)findViewById(R.id.button_tune);
        if (mButtonTune != null) {
            mButtonTune.setOnClickListener(this);
        }
        // The button is usually still null at this point unless setButtonFreqDirect ran before
        // inflation, which is why setButtonFreqDirect repeats this wiring.
        if (mButtonFreqDirect != null) {
            mButtonFreqDirect.setOnClickListener(this);
            mButtonFreqDirect.setVisibility(mFreqDirectVisible);
        }
        mTuneDialog = new TunerTune(getContext(), R.style.AnimDialogBgDim);
        mControlTuner           = new ControlTuner(getContext());
        mInflater               = LayoutInflater.from(getContext());
    }

    /**
     * Sets the frequency direct button and applies the current visibility to it.
     * @param button -  the button view, may be null.
     */

    public void setButtonFreqDirect(View button) {

       mButtonFreqDirect = button;

       // Applies the stored visibility again, so a setFreqDirectEnabled call made before the
       // button existed still takes effect.
       if (mButtonFreqDirect != null) {
           mButtonFreqDirect.setOnClickListener(this);
           mButtonFreqDirect.setVisibility(mFreqDirectVisible);
       }
    }

    public TunerTune getTunerFreqDirectDialog() {
        return mTuneDialog;
    }
        
    public ControlTuner getControlTuner() {
        return mControlTuner;
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click routed here, including clicks on the frequency direct
        // button.
        SoundEffect.start(1);

        // Only the tune button is acted on; clicks from any other view just play the sound.
        if  (v.getId() == R.id.button_tune) {
            mTuneDialog.show(true, CommonDialog.ShowSide.RIGHT);
        }
    }

    public void setTunerFreq(String freq) {
        if (mTunerFreq != null) {
            // A non-blank frequency sets the unit to MHz only when the band is DAB; other bands
            // keep the unit chosen by setTunerBand or setTunerMode. For example, band "DAB" with
            // freq "12.5" gives "MHz". A blank frequency clears both the unit and block labels.
            if (freq.trim().length() != 0) {
                if (mBandName != null) {
                    if (mBandName.equalsIgnoreCase("DAB")) {
                            mTunerFreqMhzKhz.setText("MHz");
                     }
                }
            } else {
                mTunerFreqMhzKhz.setText("");
                mTunerFreqblock.setText("");
            }
            mTunerFreq.setText(freq);
        }
    }

    public void setTunerTuneMode(int tunemode) {
        mTuneMode = tunemode;
    }

    /**
     * mBandName must already be set by setTunerBand or a restore. While the band is DAB, every
     * call also overwrites the stored mode with 0.
     */
    public int getTunerTuneMode() {
        // DAB always reports tune mode 0
        if (mBandName.equalsIgnoreCase("DAB")) {
            setTunerTuneMode(0);
        }
        return mTuneMode;
    }

    public void setTunerStationNameSh(String text) {
        // The text must be non-null because it is trimmed. The ControlTuner name view is refreshed
        // even when this label is missing.
        if(mTunerStationNameSh != null) {
            mTunerStationNameSh.setText(text.trim());
        }
          getControlTuner().refreshTuneNameView();

    }
    public String getTunerStationNameSh() {
        return mTunerStationNameSh.getText().toString();
    }

    public void setPresetNo(String text) {
        if (mTunerPresetNo != null) {
           // Only the exact, case-sensitive "OFF" blanks the label. Unlike the other name setters,
           // this one refreshes ControlTuner only when the label exists.
           if(text.equals("OFF")){
               mTunerPresetNo.setText("");
           } else {
               mTunerPresetNo.setText(text);
           }
           getControlTuner().refreshTuneNameView();
        }
    }

    public String getPresetNo() {
        return mTunerPresetNo.getText().toString();
    }

    public void setName(String text) {
        if(mTunerName != null) {
            mTunerName.setText(text.trim());
        }
        getControlTuner().refreshTuneNameView();
    }

    public String getName() {
        return mTunerName.getText().toString();
    }

    public void setPresetName(String text) {
        if(mTunerPresetName != null) {
            mTunerPresetName.setText(text.trim());
        }
        getControlTuner().refreshTuneNameView();
    }

    public String getPresetName() {
        return mTunerPresetName.getText().toString();
    }

    public String getBandName() {
        return mBandName;
    }

    /**
    * To get the tuner mode name
    * @return the tuner mode name
    */
    public String getTunerMode() {
        return mTunerMode.getText().toString();
    }

    public String getFrequency() {
        // Returns an empty string, not null, when the frequency view is missing.
        StringBuffer sb = new StringBuffer();
        if (mTunerFreq != null)
        sb.append(mTunerFreq.getText().toString());
        return sb.toString();
    }

     public String getHzString() {
         StringBuffer sb = new StringBuffer();
         if (mTunerFreqMhzKhz != null)
             sb.append(mTunerFreqMhzKhz.getText().toString());
         return sb.toString();
     }

    public String getFreqblock() {
        StringBuffer sb = new StringBuffer();
        // Both the frequency view and the block view must exist for any text to be returned.
        if (mTunerFreq != null) {
        if (mTunerFreqblock != null)
            sb.append(mTunerFreqblock.getText().toString());
        }
        return sb.toString();
    }

    public void setTunerFreqblock(String text) {
        // Nothing happens until the band is known.
        if (mTunerFreqblock != null && mBandName!= null) {
            // Blank text on DAB or "DA" hides the block label but shows the frequency and unit.
            // Blank text on any other band leaves visibility as it was.
            if (!(text.trim().length() > 0)) {
                if (mBandName.equalsIgnoreCase("DAB")
                        || (mBandName.equalsIgnoreCase("DA"))) {
                    mTunerFreqblock.setVisibility(View.INVISIBLE);
                    mTunerFreq.setVisibility(View.VISIBLE);
                    mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
                }
            } else {
                mTunerFreqblock.setVisibility(View.VISIBLE);
                mTunerFreq.setVisibility(View.VISIBLE);
                mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
            }
                // Text is written only for FM, DA or DAB, ignoring case, so on AM the block label
                // keeps its previous text. For example, band "FM" with text "5A:" gives a visible
                // block "5A:" and unit "MHz".
                if (mBandName.equalsIgnoreCase("FM")
                        || (mBandName.equalsIgnoreCase("DA")) || mBandName.equalsIgnoreCase("DAB")) {
                    mTunerFreqblock.setText(text);
                    mTunerFreqMhzKhz.setText("MHz");
                }
            }
    }

    /**
     * @param mContext  context used to look up the band names
     * @param name  ( As same With Tuner names,i.e.FM,AM,DAB )
     * @return  Int. where 0 for AM,1 for FM,2 for DAB,3 for SIRIUS and  -1
     * for not supported name .
     */
    public static int getTunerListenerBand(Context mContext, String name) {
        // Stays -1 unless the name matches one of the four resource strings exactly.
        int band = -1;

        // The comparison is case-sensitive against localized resource text. A name equal to
        // R.string.wd_dab returns 2, and "fm" fails to match a resource "FM".
        if (name.equals(mContext.getResources().getString(R.string.wd_fm))) {
            band = 1;

        } else if (name.equals(mContext.getResources().getString(R.string.wd_am))) {
            band = 0;

        } else if (name.equals(mContext.getResources().getString(R.string.wd_dab))) {
            band = 2;
        } else if (name.equals(mContext.getResources().getString(R.string.subtitle_sirius))) {
            band = 3;
        }
        return band;
    }

    public void setTunerBand(int band) {
        // Resetting first means an unknown band code leaves the name empty and the unit blank.
        mBandName = "";
        mTunerFreqMhzKhz.setText("");
        int mVisibleFlag = View.INVISIBLE;
        if (mTunerMode != null) {
            // 0: AM, 1: FM, 2: DAB, 3: SIRIUS
            switch (band) {
                case 0:
                    mVisibleFlag = View.VISIBLE;
                    mTunerFreqMhzKhz.setText("kHz");
                    mBandName = getContext().getString(R.string.wd_am);
                    getControlTuner().setTunerBand(0);
                    break;
                case 1:
                    mVisibleFlag = View.VISIBLE;
                    mTunerFreqMhzKhz.setText("MHz");
                    mBandName = getContext().getString(R.string.wd_fm);
                    getControlTuner().setTunerBand(1);
                    break;
                case 2:
                    mVisibleFlag = View.VISIBLE;
                    mTunerFreqMhzKhz.setText("MHz");
                    mBandName = getContext().getString(R.string.wd_dab);
                    getControlTuner().setTunerBand(2);
                    break;
                case 3:
                    mVisibleFlag= View.VISIBLE;
                    mBandName = getContext().getString(R.string.subtitle_sirius);
                    getControlTuner().setTunerBand(3);
                    break;
                default:
                    mTunerFreqMhzKhz.setText("");
                    // Unknown codes reach ControlTuner as 10. The flag stays INVISIBLE, which
                    // hides the frequency, unit and block.
                    getControlTuner().setTunerBand(10);
                    break;
            }
            mTunerFreqMhzKhz.setVisibility(mVisibleFlag);
            mTunerFreq.setVisibility(mVisibleFlag);
            mTunerFreqblock.setVisibility(mVisibleFlag);
            mTunerMode.setText(mBandName);
            if (mSendGA == true) {
                // These are exact literal matches against the resource-derived name. mSendGA is
                // cleared even when nothing matched, for example on Sirius or an unknown band, so
                // that band change sends no event.
                if (mBandName.equals("FM")) {
                     DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                     "Tuner - Band", "FM", 0);
                } else if (mBandName.equals("AM")) {
                     DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                     "Tuner - Band", "AM", 0);
                } else if (mBandName.equals("DAB")) {
                     DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                     "Tuner - Band", "DAB", 0);
                }
                mSendGA = false;
            }
        }
    }

    public void setTunerMode(String text) {
        // Only the mode label changes here; mBandName, which the DAB checks rely on, is left
        // untouched.
        mTunerMode.setText(text);
        int mVisibleFlag = View.VISIBLE;
        // The unit is chosen only when a non-blank frequency is shown. For example, "am" with
        // "1008" gives "kHz". An unrecognised mode hides the frequency, unit and block. A blank
        // frequency keeps everything visible and leaves the unit text as it was.
        if (mTunerFreq != null && mTunerFreq.getText().toString().trim().length() != 0) {
            if (text.equalsIgnoreCase("AM")) {
                mTunerFreqMhzKhz.setText("kHz");
            } else if (text.equalsIgnoreCase("FM")) {
                mTunerFreqMhzKhz.setText("MHz");
            } else if (text.equalsIgnoreCase("DAB")
                    || (text.equalsIgnoreCase("DA"))) {
                mTunerFreqMhzKhz.setText("MHz");
            } else {
                mTunerFreqMhzKhz.setText("");
                mVisibleFlag = View.INVISIBLE;
            }
        } else {
            mVisibleFlag = View.VISIBLE;
        }
        mTunerFreqMhzKhz.setVisibility(mVisibleFlag);
        mTunerFreq.setVisibility(mVisibleFlag);
        mTunerFreqblock.setVisibility(mVisibleFlag);
    }

    /**
     * Has no effect on this view.
     */
    @Override
    public void refresh(DlnaManagerCommon mgr) {

    }

    @Override
    public void onNotify(int key, String val) {
        LogUtil.v("key=" + key + " val=" + val);

        // Each case updates this view first and then passes the same value to ControlTuner. Key 12
        // here carries the mode text; in the int overload, key 12 carries the tune mode.
        switch (key) {
        case 27:
            setName(val);
            mControlTuner.setName(val);
            break;

        case 12:
            setTunerMode(val);
            mControlTuner.setTunerMode(val);
            break;

        case 11:
            setTunerFreq(val);
            mControlTuner.setTunerFreq(val);
            break;

        case 19:
            setTunerStationNameSh(val);
            mControlTuner.setTunerStationNameSh(val);
            break;

        case 26:
            setPresetNo(val);
            mControlTuner.setPresetNo(val);
            break;

        case 29:
            setPresetName(val);
            mControlTuner.setPresetName(val);
            break;

        case 28:
           // A non-blank value gets a colon, so "5A" becomes "5A:". A blank value reaches
           // setTunerFreqblock unchanged, so its blank branch applies, while ControlTuner still
           // receives the value with ":" appended.
           if(val.trim().length() > 0) {
             setTunerFreqblock(val + ":");
             mControlTuner.setTunerFreqblock(val + ":");
            } else {
                setTunerFreqblock(val);
                mControlTuner.setTunerFreqblock(val + ":");
            }
        break;
        }
    }

    @Override
    public void onNotify(int key, int val) {
        LogUtil.v("key=" + key + " val=" + val);

        switch (key) {
        case 10:
            setTunerBand(val);
            // The tune view refresh goes through getTunerTuneMode, so after a switch to DAB it
            // uses mode 0.
            getControlTuner().refreshTuneView(getTunerTuneMode());
            break;

        case 12:
        // Keys 12 and 22 both store the raw value and refresh with it directly, skipping the DAB
        // override in getTunerTuneMode.
        case 22:
            setTunerTuneMode(val);
            getControlTuner().refreshTuneView(val);
            break;
        }
    }

    @Override
    public void onNotify(int key, boolean val) {
        // Boolean notifications are only logged.
        LogUtil.v("key=" + key + " val=" + val);
    }

    public void setFreqDirectEnabled(int status) {

        // The value goes straight into setVisibility, so it must be a View visibility constant
        // such as VISIBLE, INVISIBLE or GONE.
        mFreqDirectVisible = status;

        if (mButtonFreqDirect != null) {
            mButtonFreqDirect.setVisibility(mFreqDirectVisible);
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        states.save(this, KEY_SAVE_FREQ_VALUE,           mTunerFreq);
        states.save(this, KEY_SAVE_FREQBLOCK_VALUE,           mTunerFreqblock);
        states.save(this, KEY_SAVE_FREQHz_VALUE,           mTunerFreqMhzKhz);
        states.save(this, KEY_SAVE_TUNERMODE_VALUE,      mTunerMode);
        states.save(this, KEY_SAVE_STATIONNAME_VALUE, mTunerStationNameSh);
        states.save(this, KEY_SAVE_PRESETNO_VALUE,    mTunerPresetNo);
        states.save(this, KEY_SAVE_NAME_VALUE, mTunerName);
        states.save(this, KEY_SAVE_PRESET_NAME_VALUE,  mTunerPresetName);
        // The band name is saved as a plain value, since the DAB and FM checks need it after the
        // rearrange.
        states.save(this, KEY_SAVE_BANDNAME,                mBandName);
        // The dialog is saved as an object rather than through a view's text.
        states.save(this, KEY_SAVE_FEQDIRECT_DIALOG,    mTuneDialog);
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
        // These restores use the same keys as onPreViewRearrange and must stay in step with it.
        states.restoreView(this, KEY_SAVE_FREQ_VALUE,            mTunerFreq);
        states.restoreView(this, KEY_SAVE_FREQBLOCK_VALUE,       mTunerFreqblock);
        states.restoreView(this, KEY_SAVE_FREQHz_VALUE,          mTunerFreqMhzKhz);
        states.restoreView(this, KEY_SAVE_TUNERMODE_VALUE,       mTunerMode);
        states.restoreView(this, KEY_SAVE_STATIONNAME_VALUE,     mTunerStationNameSh);
        states.restoreView(this, KEY_SAVE_PRESETNO_VALUE,        mTunerPresetNo);
        states.restoreView(this, KEY_SAVE_NAME_VALUE,            mTunerName);
        states.restoreView(this, KEY_SAVE_PRESET_NAME_VALUE,     mTunerPresetName);
        mBandName =  states.getStringValue(this, KEY_SAVE_BANDNAME);
        // This replaces the dialog built in onFinishInflate with the saved one.
        mTuneDialog = (TunerTune)states.getClassValue(this, KEY_SAVE_FEQDIRECT_DIALOG, TunerTune.class);
        // no analytics event for a band restored after a rearrange
        mSendGA = false;
    }

    @Override
    public void onErrorOccured(String retMessage) {
        LogUtil.IN();
        
        // A null message is ignored without showing a dialog.
        if (retMessage == null) {
            
            return;
        }
        
        // ControlTuner is null until onFinishInflate has run, so errors that arrive earlier are
        // dropped.
        if (getControlTuner() != null) {
            getControlTuner().showErrorOccuredDialog(retMessage);
        }
        
    }

    /**
     * Status callbacks are no-ops; this view reacts only to onNotify keys and to errors.
     */
    @Override
    public void onTunerStatusObtained(AbsTunerStatus tunerStatus) {
        
    }

    @Override
    public void onDRCStatusObtained(DABSettingStatus dabStatus) {
        
    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus dabStatus) {
        
    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus xmStatus) {
        
    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus siriusStatus) {
        
    }

    /**
     * Frequency direct results are no-ops in this view.
     */
    @Override
    public void onResultFrequencyDirectXm(boolean success, int resID, String freq) {
        
    }

    @Override
    public void onResultFrequencyDirectSirius(boolean success, int resID,
            String freq) {
        
    }

    @Override
    public void onResultFrequencyDirect(boolean success, int resID, String freq) {
        
    }

    @Override
    public void onResultFrequencyDirectHdRadio(boolean success, int resID,
            String freq) {
        
    }

    /**
     * HD Radio status is not reflected in this view.
     */
    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus hdRadioStatus) {
        
    }
    
}
