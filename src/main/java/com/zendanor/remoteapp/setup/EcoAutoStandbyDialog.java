/*
 * Builds a dialog with one row of four auto-standby choices per zone (the main zone and up to two
 * more). Each row is labelled from the renderer's capability lists, and the choice the eco status
 * reports is marked selected. A tapped choice is sent to the device. The constructor stores the
 * renderer info, and setHomeControl and setEcoModeControl must both be called before the dialog is
 * created, because onCreate reads zone names and the current status through them without null
 * checks. A click moves the row's selection, calls setAutoStandby and then notifies the listener
 * held by EcoSetup.InstanceHolder. onPaused releases both controls and clears their fields.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

class EcoAutoStandbyDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {

    private HomeControl            mHomeControl;

    private EcoModeControl         mControl;

    private List<String>     mValueListMainZone;
    private List<String>     mValueListSubZone;

    /**
     * One entry per choice view, in layout order choise1 to choise4; a view's position here equals
     * the position of its value in the matching value list, which is how onClick maps a tap back
     * to a value.
     */
    private List<TextView> mMainZoneChoiseItemList = new ArrayList<TextView>();
    private List<TextView> mZone2ChoiseItemList    = new ArrayList<TextView>();
    private List<TextView> mZone3ChoiseItemList    = new ArrayList<TextView>();

    /**
     * Holds the EcoSetup listener only for the length of one onAutoStandbyUserChanged call in
     * onClick; it is set just before that call and cleared just after.
     */
    private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

    /**
     * Zone names with line breaks stripped; stays null until onCreate fills it, and a non-null
     * array is reused as is.
     */
    private String[]   mZoneNameList = null;

    private RendererInfo mRendererInfo =null;

    private Resources mResources;
    

    public class RightToLeftPainNotify {

        //Listener
        private EcoSetup.RightToLeftPainListener   mRightToLeftPainListener;

        public void setListener(EcoSetup.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }

    EcoAutoStandbyDialog(Context context, int theme, RendererInfo rendererInfo) {
        super(context, theme);
        mResources = context.getResources();
        mRendererInfo = rendererInfo;
    }

    @Override
    public void onPaused() {
        // Each control is released once and its field nulled, so a repeated pause skips a control
        // already released.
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
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.IN();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_auto_standby_dialog);

        View layoutMainZone = findViewById(R.id.layoutMainZone);
        View layoutZone2 = findViewById(R.id.layoutZone2);
        View layoutZone3 = findViewById(R.id.layoutZone3);

        // The first capability entry describes the main zone and the second the other zones; the
        // list must hold at least one entry or get(0) throws.
        List<DeviceCapability.AutoStandbyInfo> listInfo = mRendererInfo.getDeviceCapabilitySetupEcoMode().getAutoStandbyList();
        mValueListMainZone = listInfo.get(0).getValueList();

        // Without a second entry mValueListSubZone stays null; it is not read then, because the
        // zone 2 and zone 3 rows are hidden below.
        if (listInfo.size() > 1) {
            mValueListSubZone = listInfo.get(1).getValueList();
            for(String s : mValueListSubZone){
                LogUtil.d("<K.Sample> Zone2 ");
                LogUtil.d("<K.Sample> value = " + s);
            }
        }              

        // Names are fetched once, sized by the renderer's zone count, and read at index 0, 1 and 2
        // for the main, second and third rows, so the array needs an entry for each row that is
        // shown.
        if ( mZoneNameList == null ) {
            int zoneCount = mRendererInfo.getZoneCount();
            mZoneNameList = mHomeControl.getZoneName(zoneCount);
            for(int index = 0; index < mZoneNameList.length; index++){
                //Remove line breaks
                mZoneNameList[index] = mZoneNameList[index].replaceAll("\n", "");
            }
        }

        // Current auto-standby values, one per zone, indexed in the same order as listInfo; each
        // shown row reads its own entry below.
        List<EcoAutoStandby.EcoAutoListValue> listValue = mControl.getEcoStatus(true).getEcoAutoStandby().getListValue();

        //Set Zone name and Style
        ((TextView)layoutMainZone.findViewById(R.id.zoneName)).setText(mZoneNameList[0]);
        // initItemList must run before initHighlight, which indexes into the view list that
        // initItemList fills.
        initItemList(mMainZoneChoiseItemList, layoutMainZone, mValueListMainZone);
        int intValueFromStatus = listValue.get(0).getValue();
        initHighlight(mMainZoneChoiseItemList, mValueListMainZone, intValueFromStatus);

        if (listInfo.size() > 1) {
            ((TextView)layoutZone2.findViewById(R.id.zoneName)).setText(mZoneNameList[1]);
            initItemList(mZone2ChoiseItemList, layoutZone2, mValueListSubZone);
            intValueFromStatus = listValue.get(1).getValue();
            initHighlight(mZone2ChoiseItemList, mValueListSubZone, intValueFromStatus);
        } else {
            //Can't get setting information
            layoutZone2.setVisibility(View.GONE);
        }

        if (listInfo.size() > 2) {
            ((TextView)layoutZone3.findViewById(R.id.zoneName)).setText(mZoneNameList[2]);
            // Zone 3 uses the same sub-zone value list that was taken from the second capability
            // entry.
            initItemList(mZone3ChoiseItemList, layoutZone3, mValueListSubZone);
            intValueFromStatus = listValue.get(2).getValue();
            initHighlight(mZone3ChoiseItemList, mValueListSubZone, intValueFromStatus);
        } else {
            layoutZone3.setVisibility(View.GONE);
        }

    }

    /**
     * Selects each view whose value string parses to the status value and deselects the rest.
     * Value position i maps to view position i, so valueList may hold at most the four views'
     * worth of entries. If no value matches, every view ends up deselected. For example, values 0,
     * 15, 60, 240 with status 60 select only the third view.
     */
    private void initHighlight(List<TextView> itemList, List<String> valueList, int intValueFromStatus) {
        int index = 0;
        for (String listValue : valueList) {
            if (Integer.parseInt(listValue) == intValueFromStatus) {
                itemList.get(index).setSelected(true);
            } else {
                itemList.get(index).setSelected(false);
            }
            index++;
        }
    }

    /**
     * Appends the row's four choice views and labels each from the value at the same position, so
     * valueList needs at least four entries. Values are minutes: 0 shows the off string, values
     * above 60 show whole hours by integer division, and the rest show minutes. For example, 240
     * becomes 4 plus the hours suffix, while 60 stays 60 plus the minutes suffix. Every view gets
     * this dialog as its click listener.
     */
    private void initItemList(List<TextView> choiseItemList, View layout, List<String> valueList) {
        choiseItemList.add((TextView)layout.findViewById(R.id.choise1));
        choiseItemList.add((TextView)layout.findViewById(R.id.choise2));
        choiseItemList.add((TextView)layout.findViewById(R.id.choise3));
        choiseItemList.add((TextView)layout.findViewById(R.id.choise4));

        int idx = 0;
        for (TextView item : choiseItemList) {
            int minute = Integer.parseInt(valueList.get(idx));
            String text;
            if (minute == 0) {
                text = mResources.getString(R.string.wd_off);
            } else if (minute > 60) {
                text = Integer.toString(minute/60) + mResources.getString(R.string.wd_hours);
            } else {
                text = Integer.toString(minute) + mResources.getString(R.string.wd_xx_min);
            }
            item.setText(text);
            item.setSelected(false);
            item.setOnClickListener(this);
            idx++;
        }
    }

    public void setHomeControl(HomeControl con) {
        mHomeControl = con;
    }

    void setEcoModeControl(EcoModeControl control) {
        mControl = control;
    }

    /**
     * Finds the tapped view by identity, checking the main row first, then zone 2, then zone 3.
     * The matching position picks the value string and the zone name sent to the device. The value
     * stays -1 when no view matches, and then nothing is sent.
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(1);
        int value = -1;
        String zoneType = null;
        if(v == mMainZoneChoiseItemList.get(0)){
            value = Integer.parseInt(mValueListMainZone.get(0));
            zoneType = "Main";
            updateHighlight(mMainZoneChoiseItemList, 0);
        }else if(v == mMainZoneChoiseItemList.get(1)){
            value = Integer.parseInt(mValueListMainZone.get(1));
            zoneType = "Main";
            updateHighlight(mMainZoneChoiseItemList, 1);
        }else if(v == mMainZoneChoiseItemList.get(2)){
            value = Integer.parseInt(mValueListMainZone.get(2));
            zoneType = "Main";
            updateHighlight(mMainZoneChoiseItemList, 2);
        }else if(v == mMainZoneChoiseItemList.get(3)){
            value = Integer.parseInt(mValueListMainZone.get(3));
            zoneType = "Main";
            updateHighlight(mMainZoneChoiseItemList, 3);
        }else if(v == mZone2ChoiseItemList.get(0)){
            value = Integer.parseInt(mValueListSubZone.get(0));
            zoneType = "Zone2";
            updateHighlight(mZone2ChoiseItemList, 0);

        }else if(v == mZone2ChoiseItemList.get(1)){
            value = Integer.parseInt(mValueListSubZone.get(1));
            zoneType = "Zone2";
            updateHighlight(mZone2ChoiseItemList, 1);
        }else if(v == mZone2ChoiseItemList.get(2)){
            value = Integer.parseInt(mValueListSubZone.get(2));
            zoneType = "Zone2";
            updateHighlight(mZone2ChoiseItemList, 2);
        }else if(v == mZone2ChoiseItemList.get(3)){
            value = Integer.parseInt(mValueListSubZone.get(3));
            zoneType = "Zone2";
            updateHighlight(mZone2ChoiseItemList, 3);
        }else if(v == mZone3ChoiseItemList.get(0)){
            value = Integer.parseInt(mValueListSubZone.get(0));
            zoneType = "Zone3";
            updateHighlight(mZone3ChoiseItemList, 0);
        }else if(v == mZone3ChoiseItemList.get(1)){
            value = Integer.parseInt(mValueListSubZone.get(1));
            zoneType = "Zone3";
            updateHighlight(mZone3ChoiseItemList, 1);
        }else if(v == mZone3ChoiseItemList.get(2)){
            value = Integer.parseInt(mValueListSubZone.get(2));
            zoneType = "Zone3";
            updateHighlight(mZone3ChoiseItemList, 2);
        }else if(v == mZone3ChoiseItemList.get(3)){
            value = Integer.parseInt(mValueListSubZone.get(3));
            zoneType = "Zone3";
            updateHighlight(mZone3ChoiseItemList, 3);
        }

        if(value != -1){
            SoundEffect.start(1);

            mControl.setAutoStandby(zoneType, value);

            // The listener is taken from EcoSetup's holder at click time and called directly, so
            // it must be non-null whenever a choice is tapped.
            EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
            mToLeftPainNotify.setListener(listener);
            listener.onAutoStandbyUserChanged(zoneType, value);
            mToLeftPainNotify.removeListener();

        }
    }

    /**
     * Deselects every view in the row before selecting the tapped one, so exactly one view is
     * selected afterwards.
     */
    private void updateHighlight(List<TextView> itemList, int index){
        for (TextView item :  itemList) {
            item.setSelected(false);
        }
        itemList.get(index).setSelected(true);
    }
}
