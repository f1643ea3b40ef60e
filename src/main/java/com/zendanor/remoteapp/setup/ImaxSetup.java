/*
 * A setup screen for the IMAX mode that shows only those of the on, off and auto options that the
 * capability lists and that a control-side status marks as controllable. initialize creates the
 * surround-parameter control first, because getImaxList queries it for a "select" status whose
 * entries 0, 1 and 2 are read as off, on and auto. Shown rows are mirrored in mDispList by their
 * raw names, so row positions and device values can be mapped both ways even when options are
 * hidden. A tap turns the row's name into 0, 1 or 2 and sends it as "imax"; replies turn the value
 * back into a name and select the matching row. onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImaxSetup extends SetupFuncBaseLayoutView {

    /**
     * Flag related to status acquisition of Surround Parameter
     */
    private boolean mEnabledGetSurroundParameter = false;

    /**
     * Flag related to Surround Parameter status setting
     */
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * Available Adapter of List View
     */
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Disp name list
     */
    private ArrayList<String> mDispList;
    /**
     * Surround Parameter control class
     */
    private SurroundParameterControl mControl;
    /**
     * imax List
     */
    private SurroundParameter.Imax mDevInfoImax;
    /**
     * flag
     */
    private boolean mEnableOffbutton = false;
    private boolean mEnableOnbutton = false;
    private boolean mEnableAutobutton = false;
    /**
     * status surround parameter
     */
    private SurroundParameterStatus mSurroundParameterStatus;

    public ImaxSetup(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object object) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        // ============================================================
        // Set explanation message
        // ============================================================
        mExpTextView.setText(R.string.wd_imax_help_text);
        mGrayOutTextView.setText("");

        // ============================================================
        // Add LinearLayout after including setup_func_list_view.xml
        // to LinearLayout(id:contents_view_area) of inherit source
        // ============================================================
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        // ============================================================
        // settings at the time of list view creation
        // ============================================================
        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        // Set click event listener
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);        
        // Set available Adapter   
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        // Recreated on each initialize, together with the adapter, so the two stay the same
        // length.
        mDispList = new ArrayList<String>();        
        listView.setAdapter(mAdapter);
        
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // Must exist before getImaxList below, which calls into this control.
        if (mControl == null) {
            mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }
        // Set title and List View
        getDataFromDeviceInfo();
        // Both lookups run before any row is built, because the row filter needs the capability
        // entry and the cached "select" status.
        getImaxList();
        
        if (mDevInfoImax == null || !mDevInfoImax.isControl()) {
             LogUtil.d("DeviceInfo error: " + mDevInfoImax);
             return;
        }

        List<String> dispName = mDevInfoImax.getListDispNameList();
        // Each capability name is compared, ignoring case, with "on", "off" and "auto"; a name
        // matching none of them is never shown. E.g. names [Off, On, Auto] with only entry 1
        // controllable give one row, "On".
        for (String key : dispName) {
            // val is the text shown in the row, while key stays raw for mDispList so later name
            // comparisons do not depend on localization.
            String val = key;
             if(SurroundParameter.sDispNameImaxLocalizeMap.containsKey(key)){
             int res = SurroundParameter.sDispNameImaxLocalizeMap.get(key);
             val = getContext().getResources().getString(res);
             }
            // Enable ON button
            if (key.equalsIgnoreCase("on") && isOnbuttonEnabled()) {
                mAdapter.addItem(val);
                mDispList.add(key);
            }
            // Enable OFF button
            if (key.equalsIgnoreCase("off") && isOffbuttonEnabled()) {
                mAdapter.addItem(val);
                mDispList.add(key);
            }
            // Enable AUTO button
            if (key.equalsIgnoreCase("auto") && isAutobuttonEnabled()) {
                mAdapter.addItem(val);
                mDispList.add(key);
            }
        }
        // The initial read of "imax" is sent only when the device allows reading its status.
        if (mEnabledGetSurroundParameter) {
            List<String> search = Collections.singletonList("imax");
            mControl.requestSurroundParameter(true, search);
        }
    }


    /**
    * Acquisition of necessary information from DeviceInfo
    */
   private void getDataFromDeviceInfo() {
       RendererInfo rendererInfo = getRendererInfo();

       SurroundParameter surroundParameter = rendererInfo.getDeviceCapabilitySurroundParameter();

       if (surroundParameter != null) {
           mDevInfoImax = surroundParameter.getImax();
           mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
           mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
       }
   }

    @Override
    public int getTitle() {
        // Falls back to the generic IMAX string resource unless the capability's display name is
        // in the localize map.
        int title = R.string.wd_imax;
        String key = mDevInfoImax.getDispName();

        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)){
            title = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text when the display name is in the map, otherwise the raw
        // display name.
        String title = mDevInfoImax.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(title)){
            int res = SurroundParameter.sDispNameLocalizeMap.get(title);
            title = getContext().getResources().getString(res);
        }
        return title;
    }

    @Override
    public void onPaused() {
        // Clearing the field makes a repeated pause harmless and lets the next initialize create a
        // new control.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * Processing for when item is selected
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(1);
            
            // The value sent comes from the row's name, not its position: "off" gives 0, "on"
            // gives 1, anything else gives 2. E.g. rows [On, Auto] with Off hidden: tapping row 1
            // sends 2.
            int type = 1;
            mAdapter.setPosition(position);
            // Names are trimmed and compared ignoring case, matching how updateView looks rows up.
            if (mDispList.get(position).trim().equalsIgnoreCase("off")){           
                type = 0;
            }else if (mDispList.get(position).trim().equalsIgnoreCase("on")){
                type = 1;
            }else{
                type = 2;
            }
                
            // Without set permission, only the local selection changes.
            if (mEnabledSetSurroundParameter) {
                // Set the item on which the cursor is located
                ParamStatus paramStatus = new ParamStatus("imax", String.valueOf(type));
                mControl.setSurroundParameter(paramStatus);
            }
        }
    };

    /**
     * Processing for when the response is received from SurroundParameterControl
     */
    private SurroundParameterListener mOnSurroundParameterListener = new com.zendanor.remoteapp.service.SurroundParameterListener() {

        // Pushed status and status returned for a request both go through updateView.
        @Override
        public void onNotify(SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();

            updateView(surroundParameterStatus);
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();

            updateView(surroundParameterStatus);
        }
    };

    /**
     * Update display
     *
     * @param spStatus
     */
    private void updateView(SurroundParameterStatus spStatus) {
        // Starts true, so a status without an "imax" entry leaves the screen grayed out.
        boolean isControl = true;

        ParamStatus pStatus = spStatus.getParamStatus("imax");
        if (pStatus != null) {
            int control = pStatus.getControl();
            int value = pStatus.getValueInt();

            // Only control 2 counts as controllable and lifts the gray-out.
            if (control == 2) {
                isControl = false;

                // List display update
                List<Integer> listCmdNo = mDevInfoImax.getListCmdNoList();
                // The value must appear in the capability's command list before the selection
                // changes; the row is then found by name in mDispList, because hidden options
                // shift row positions.
                if (listCmdNo.contains(value)) {
                    int selectedPos = listCmdNo.indexOf(value);
                    String dispName = null;
                    
                    // Maps the value back to a name: 0 is "off", 1 is "on", anything else is
                    // "Auto", the reverse of the mapping used on tap.
                    if (value == 0){
                        dispName = "off";
                    }else if (value == 1){
                        dispName = "on";
                    }else
                        dispName = "Auto";
                    // Every row is checked; if the matching option is hidden, no row matches and
                    // the selection stays as it was.
                    for (int i = 0; i < mDispList.size(); i++) {
                        if (dispName.equalsIgnoreCase(mDispList.get(i).trim())) {
                            mAdapter.setPosition(i);
                        }
                    }                    
                }

            } else {
                isControl = true;
            }
        }

        if (isControl) {
            // Enable setup disabled
            enableGrayOutView(true);
        } else {
            // Disable Setup Disable
            enableGrayOutView(false);
        }
    }
    
    /**
     * SurroundParameterControl command name: imax list
     * 
     * @return status of the imax list
     */
    private SurroundParameterStatus getImaxList(){
        // The tag list holds only "select", the status whose per-option control values decide
        // which rows are shown.
        ArrayList<String> tag = new ArrayList<String>();
        tag.add("select");        
        // The result is cached as well as returned, since the button checks read the cached value.
        mSurroundParameterStatus = mControl.getImaxList(true, tag);
        return mSurroundParameterStatus;
    }
    
    /**
     * Check status for off button
     * @return boolean
     */
    private boolean isOffbuttonEnabled(){
        if (mSurroundParameterStatus == null) {
            return false;
        }
        // Entry 0 is read as the off option; a control value of 2 means the row is shown.
        if (mSurroundParameterStatus.getParamStatusList()[0].getControl() == 2)
            return true;
        else return false;
    }
    /**
     * Check status for on button
     * @return boolean
     */
    private boolean isOnbuttonEnabled(){
        if (mSurroundParameterStatus == null) {
            return false;
        }
        // Entry 1 is read as the on option; a control value of 2 means the row is shown.
        if (mSurroundParameterStatus.getParamStatusList()[1].getControl() == 2)
            return true;
        else return false;
    }
    /**
     * Check status for auto button
     * @return boolean
     */
    private boolean isAutobuttonEnabled(){
        if (mSurroundParameterStatus == null) {
            return false;
        }
        // Entry 2 is read as the auto option; a control value of 2 means the row is shown.
        if (mSurroundParameterStatus.getParamStatusList()[2].getControl() == 2)
            return true;
        else return false;
    }
}
