/*
 * Shows the auto-standby setup page, with one row of four radio-style choices per zone. Rows are
 * labelled from the renderer's capability lists, and the value the eco status reports is checked.
 * initialize reads capabilities through mDlnaManagerCommon, creates the home and eco controls if
 * absent, and caches zone names before building and marking each row. Rows for zones without a
 * capability entry are hidden. A tap restyles its row, logs an analytics event, sends the value
 * with setAutoStandby and informs the listener held by EcoSetup.InstanceHolder. onPaused releases
 * both controls and nulls them, so the next initialize creates new ones.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EcoAutoStandbyScreen extends Setup.SetupViewBase implements View.OnClickListener {

    private HomeControl            mHomeControl;

    /**
     * Created on the first initialize after construction or a pause, and released in onPaused; the
     * status read and every value change go through it.
     */
    private EcoModeControl        mControl;
    private EcoModeListener     mEcoModelistener;

    private List<String>     mValueListMainZone;
    private List<String>     mValueListSubZone;

    /**
     * Kept in layout order choise1 to choise4, so a view's position equals its value's position in
     * the matching value list; initItemList clears and refills it on each initialize.
     */
    private List<CheckedTextView> mMainZoneChoiseItemList = new ArrayList<CheckedTextView>();
    private List<CheckedTextView> mZone2ChoiseItemList    = new ArrayList<CheckedTextView>();
    private List<CheckedTextView> mZone3ChoiseItemList    = new ArrayList<CheckedTextView>();

    /**
     * Holds the EcoSetup listener only while onClick makes one onAutoStandbyUserChanged call; it
     * is set right before that call and cleared right after.
     */
    private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

    /**
     * Zone names are not cleared in onPaused, so only the first initialize fetches them.
     */
    private String[]   mZoneNameList = null;

    private Resources mResources;
    
    public class RightToLeftPainNotify {

        //Listener
        private EcoSetup.RightToLeftPainListener   mRightToLeftPainListener = null;

        public void setListener(EcoSetup.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }

    public EcoAutoStandbyScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mResources = context.getResources();
    }

    @Override
    public void onPaused() {

        // Each control is released once and its field nulled; the null checks in initialize then
        // create fresh controls.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();

        return;
    }

    @Override
    public int getTitle() {
        return R.string.autostandby_tag_key;
    }

    @Override
    public void initialize(Object param) {
              
        View layoutMainZone = findViewById(R.id.layoutMainZone);
        View layoutZone2 = findViewById(R.id.layoutZone2);
        View layoutZone3 = findViewById(R.id.layoutZone3);

        // Entry 0 holds the main zone's choices and entry 1 the choices shared by the other zones;
        // the list must not be empty or get(0) throws.
        List<DeviceCapability.AutoStandbyInfo> listInfo = mDlnaManagerCommon.get().getRenderer().
                                                                        getDeviceCapabilitySetupEcoMode().getAutoStandbyList();
        mValueListMainZone = listInfo.get(0).getValueList();

        if (listInfo.size() > 1) {
            mValueListSubZone = listInfo.get(1).getValueList();
            for(String s : mValueListSubZone){
                LogUtil.d("<K.Sample> Zone2 ");
                LogUtil.d("<K.Sample> value = " + s);
            }
        }

        // The home control must exist before the zone names are fetched from it below.
        if (mHomeControl == null) {
            mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
        }

        // Names are read at index 0, 1 and 2 for the main, zone 2 and zone 3 rows, so the array
        // needs an entry for each shown row; line breaks are stripped from each name.
        if (mZoneNameList == null) {
            int zoneCount = getRendererInfo().getZoneCount();
            mZoneNameList = mHomeControl.getZoneName(zoneCount);
            for(int index = 0; index < mZoneNameList.length; index++){
                //Remove line breaks
                mZoneNameList[index] = mZoneNameList[index].replaceAll("\n", "");
            }
        }

        // Must exist before the status read that follows.
        if (mControl == null) {
            mControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModelistener);
        }

        // Current auto-standby value per zone, indexed in the same order as listInfo.
        List<EcoAutoStandby.EcoAutoListValue> listValue = mControl.getEcoStatus(true).getEcoAutoStandby().getListValue();

        //Set Zone name and Style
        ((TextView)layoutMainZone.findViewById(R.id.zoneName)).setText(mZoneNameList[0]);
        // initItemList must run before initStyleAndCheckMark, which indexes into the view list it
        // fills.
        initItemList(mMainZoneChoiseItemList, layoutMainZone, mValueListMainZone);
        int intValueFromStatus = listValue.get(0).getValue();
        initStyleAndCheckMark(mMainZoneChoiseItemList, mValueListMainZone, intValueFromStatus);

        if (listInfo.size() > 1) {
            ((TextView)layoutZone2.findViewById(R.id.zoneName)).setText(mZoneNameList[1]);
            initItemList(mZone2ChoiseItemList, layoutZone2, mValueListSubZone);
            intValueFromStatus = listValue.get(1).getValue();
            LogUtil.d("Zone2: intValueFromStatus = " + intValueFromStatus);
            initStyleAndCheckMark(mZone2ChoiseItemList, mValueListSubZone, intValueFromStatus);
        } else {
            //Can't get setting information
            layoutZone2.setVisibility(View.GONE);
        }

        if (listInfo.size() > 2) {
            ((TextView)layoutZone3.findViewById(R.id.zoneName)).setText(mZoneNameList[2]);
            // Zone 3 shares the sub-zone value list taken from the second capability entry.
            initItemList(mZone3ChoiseItemList, layoutZone3, mValueListSubZone);
            intValueFromStatus = listValue.get(2).getValue();
            initStyleAndCheckMark(mZone3ChoiseItemList, mValueListSubZone, intValueFromStatus);
        } else {
            layoutZone3.setVisibility(View.GONE);
        }

    }

    /**
     * The view whose value string parses to the status value gets the on radio drawable, bold text
     * and text_color, and is checked. The other views are unchecked and get the off drawable,
     * normal text and text_03. Value position i styles view position i, so more than four values
     * would run past the four views. With values 0, 30, 120, 480 and status 120, only the third
     * view is checked; with no match, all four are unchecked.
     */
    private void initStyleAndCheckMark(List<CheckedTextView> itemList, List<String> valueList, int intValueFromStatus) {
        int index = 0;
        for (String listValue : valueList) {
            if (Integer.parseInt(listValue) == intValueFromStatus) {
                itemList.get(index).setChecked(true);

                itemList.get(index).setCheckMarkDrawable(R.drawable.settings_radio_button_on);
                itemList.get(index).setTypeface(Typeface.DEFAULT_BOLD);
                itemList.get(index).setTextColor(mResources.getColor(R.color.text_color));
            } else {
                itemList.get(index).setChecked(false);

                itemList.get(index).setCheckMarkDrawable(R.drawable.settings_radio_button_off);
                itemList.get(index).setTypeface(Typeface.DEFAULT);
                itemList.get(index).setTextColor(mResources.getColor(R.color.text_03));
            }
            index++;
        }
    }

    /**
     * Clearing first keeps the row at four views when initialize runs again after a pause. Each
     * view is labelled from the value at its position, so valueList needs at least four entries. A
     * value of 0 shows the off string, values above 60 show whole hours by integer division, and
     * the others show minutes; for example, 480 becomes 8 plus the hours suffix. The
     * button_checkmark drawable set here is replaced by a radio drawable in initStyleAndCheckMark.
     */
    private void initItemList(List<CheckedTextView> choiseItemList, View layout, List<String> valueList) {

        choiseItemList.clear();
        choiseItemList.add((CheckedTextView)layout.findViewById(R.id.choise1));
        choiseItemList.add((CheckedTextView)layout.findViewById(R.id.choise2));
        choiseItemList.add((CheckedTextView)layout.findViewById(R.id.choise3));
        choiseItemList.add((CheckedTextView)layout.findViewById(R.id.choise4));

        int idx = 0;
        for (CheckedTextView item : choiseItemList ) {
            int second_min = Integer.parseInt(valueList.get(idx));
            String text;
            if (second_min == 0) {
                text = mResources.getString(R.string.wd_off);
            } else if (second_min > 60) {
                text = Integer.toString(second_min/60) + mResources.getString(R.string.wd_hours);
            } else {
                text = Integer.toString(second_min) + mResources.getString(R.string.wd_xx_min);
            }
            item.setText(text);
            item.setCheckMarkDrawable(R.drawable.button_checkmark);
            item.setChecked(false);
            item.setOnClickListener(this);
            idx++;
        }

    }

    /**
     * Identifies the tapped view by identity, checking the main row, then zone 2, then zone 3; its
     * position picks the value string and the zone name. When nothing matches, value stays -1 and
     * no request is sent.
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(1);

        LogUtil.IN();
        int value = -1;
        String zoneType = null;
        if(v == mMainZoneChoiseItemList.get(0)){
            value = Integer.parseInt(mValueListMainZone.get(0));
            zoneType = "Main";
            updateStyleAndCheckMark(mMainZoneChoiseItemList, 0);
        }else if(v == mMainZoneChoiseItemList.get(1)){
            value = Integer.parseInt(mValueListMainZone.get(1));
            zoneType = "Main";
            updateStyleAndCheckMark(mMainZoneChoiseItemList, 1);
        }else if(v == mMainZoneChoiseItemList.get(2)){
            value = Integer.parseInt(mValueListMainZone.get(2));
            zoneType = "Main";
            updateStyleAndCheckMark(mMainZoneChoiseItemList, 2);
        }else if(v == mMainZoneChoiseItemList.get(3)){
            value = Integer.parseInt(mValueListMainZone.get(3));
            zoneType = "Main";
            updateStyleAndCheckMark(mMainZoneChoiseItemList, 3);
        }else if(v == mZone2ChoiseItemList.get(0)){
            value = Integer.parseInt(mValueListSubZone.get(0));
            zoneType = "Zone2";
            updateStyleAndCheckMark(mZone2ChoiseItemList, 0);

        }else if(v == mZone2ChoiseItemList.get(1)){
            value = Integer.parseInt(mValueListSubZone.get(1));
            zoneType = "Zone2";
            updateStyleAndCheckMark(mZone2ChoiseItemList, 1);
        }else if(v == mZone2ChoiseItemList.get(2)){
            value = Integer.parseInt(mValueListSubZone.get(2));
            zoneType = "Zone2";
            updateStyleAndCheckMark(mZone2ChoiseItemList, 2);
        }else if(v == mZone2ChoiseItemList.get(3)){
            value = Integer.parseInt(mValueListSubZone.get(3));
            zoneType = "Zone2";
            updateStyleAndCheckMark(mZone2ChoiseItemList, 3);
        }else if(v == mZone3ChoiseItemList.get(0)){
            value = Integer.parseInt(mValueListSubZone.get(0));
            zoneType = "Zone3";
            updateStyleAndCheckMark(mZone3ChoiseItemList, 0);
        }else if(v == mZone3ChoiseItemList.get(1)){
            value = Integer.parseInt(mValueListSubZone.get(1));
            zoneType = "Zone3";
            updateStyleAndCheckMark(mZone3ChoiseItemList, 1);
        }else if(v == mZone3ChoiseItemList.get(2)){
            value = Integer.parseInt(mValueListSubZone.get(2));
            zoneType = "Zone3";
            updateStyleAndCheckMark(mZone3ChoiseItemList, 2);
        }else if(v == mZone3ChoiseItemList.get(3)){
            value = Integer.parseInt(mValueListSubZone.get(3));
            zoneType = "Zone3";
            updateStyleAndCheckMark(mZone3ChoiseItemList, 3);
        }

        if(value != -1){
            SoundEffect.start(1);

            // Both maps are rebuilt on every tap and serve only the analytics event, turning the
            // value into a label and the zone name into a number. For example, 120 on Zone2 gives
            // "2 hours" and 2. A value that is not one of these keys yields a null label, which is
            // passed on unchanged.
            final HashMap<Integer, String> autoStandbyMap = new HashMap<Integer, String>(){{
                      put(0, "Off");
                      put(15, "15 min");
                      put(30, "30 min");
                      put(60, "60 min");
                      put(120, "2 hours");
                      put(240, "4 hours");
                      put(480, "8 hours");
            }};
            final HashMap<String, Integer> zoneMap = new HashMap<String, Integer>(){{
                put("none", 0);
                put("Main", 1);
                put("Zone2", 2);
                put("Zone3", 3);
                put("Zone4", 4);
            }};

            String autoStandbyTime = autoStandbyMap.get(value);
            Integer zone = zoneMap.get(zoneType);

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                                            "General - Auto Standby", autoStandbyTime, zone);

            // The device request is sent after the analytics event and before the listener is told
            // of the change.
            mControl.setAutoStandby(zoneType, value);

            // The listener is fetched from EcoSetup's holder at tap time and called directly, so
            // it must be set whenever a choice can be tapped.
            EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
            mToLeftPainNotify.setListener(listener);
            listener.onAutoStandbyUserChanged(zoneType, value);
            mToLeftPainNotify.removeListener();

        }
    }

    /**
     * Resets every view in the row to the unchecked style, then gives the tapped view the checked
     * style, so exactly one view is checked afterwards.
     */
    private void updateStyleAndCheckMark(List<CheckedTextView> itemList, int index){
        for (CheckedTextView item :  itemList) {
            item.setChecked(false);

            item.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
            item.setTypeface(Typeface.DEFAULT);
            item.setTextColor(mResources.getColor(R.color.text_03));
        }
        itemList.get(index).setChecked(true);

        itemList.get(index).setCheckMarkDrawable(R.drawable.settings_radio_button_on);
        itemList.get(index).setTypeface(Typeface.DEFAULT_BOLD);
        itemList.get(index).setTextColor(mResources.getColor(R.color.text_color));
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
