/*
 * A setup screen that lists the receiver's IMAX audio choices from its device capability info and
 * keeps the selected row in step with the device. initialize builds the rows from the capability's
 * display names, localizing each one found in a lookup map, then creates a surround-parameter
 * control and, if the device allows reading, requests the "imaxaud" parameter. Replies come back
 * through the listener into updateView, which selects the row whose command number matches the
 * reported value and switches the gray-out overlay. A tap sends that row's command number as
 * "imaxaud" when the device allows setting. The control exists only between initialize and
 * onPaused, which releases it.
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

import java.util.Collections;
import java.util.List;

public class ImaxAudioSettings extends SetupFuncBaseLayoutView {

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
     * Surround Parameter control class
     */
    private SurroundParameterControl mControl;

    /**
     * Capability entry for IMAX audio, filled by getDataFromDeviceInfo; rows are added in
     * getListDispNameList order and a row index is used directly to index getListCmdNoList, so the
     * two lists are expected to line up by position.
     */
    private SurroundParameter.ImaxAudioSettings mDevInfoImaxAudioSettings;

    public ImaxAudioSettings(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object object) {
        // The object argument is not used; the base class is given the included setup layout, and
        // the inherited views used below (explanation text, gray-out text, contents area) are
        // touched only after this call.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        // ============================================================
        // Set explanation message
        // ============================================================
        mExpTextView.setText(R.string.wd_sets_the_bass_management_settings_for_IMAX_playback);
        mGrayOutTextView.setText("");

        // ============================================================
        // Add LinearLayout after including setup_func_list_view.xml
        // to LinearLayout(id:contents_view_area) of inherit source
        // ============================================================
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the list layout becomes a child of mContentsViewArea, which is
        // why the ListView is then looked up inside that area.
        inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        // ============================================================
        // settings at the time of list view creation
        // ============================================================
        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        // Set click event listener
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        // Set available Adapter
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        // The adapter is attached while still empty; rows are added only if the capability checks
        // below pass.
        listView.setAdapter(mAdapter);

        // Set title and List View
        getDataFromDeviceInfo();

        // With no capability entry, or one that is not controllable, the list stays empty and no
        // control is created, so no status request is sent and no reply arrives.
        if (mDevInfoImaxAudioSettings == null
            || !mDevInfoImaxAudioSettings.isControl()) {

        	LogUtil.d("DeviceInfo error: " + mDevInfoImaxAudioSettings);
        	return;
        }

        List<String> dispName = mDevInfoImaxAudioSettings.getListDispNameList();

        // A display name found in the localize map is replaced by its string resource text; a name
        // not in the map is shown as it is.
        for (String key : dispName) {
            if(SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.containsKey(key)) {
                int res = SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.get(key);
                key = getContext().getResources().getString(res);
            }
            mAdapter.addItem(key);
        }

        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // Created at most once per initialize; onPaused sets it back to null, so the next
        // initialize creates a fresh control.
        if (mControl == null) {
            mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        // When the device cannot report its status, no request is sent and no row is selected
        // until the user taps one.
        if (mEnabledGetSurroundParameter) {
            List<String> search = Collections.singletonList("imaxaud");
            mControl.requestSurroundParameter(true, search);
        }
    }

    /**
     * Acquisition of necessary information from DeviceInfo
     */
    private void getDataFromDeviceInfo() {
        RendererInfo rendererInfo = getRendererInfo();

        // If the renderer has no surround-parameter capability, all three fields keep their
        // defaults: a null entry and both flags false.
        SurroundParameter surroundParameter = rendererInfo.getDeviceCapabilitySurroundParameter();

        if (surroundParameter != null) {
            mDevInfoImaxAudioSettings = surroundParameter.getImaxAudiSettings();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    /**
     * Falls back to the generic IMAX audio string resource unless the capability's display name
     * has an entry in the localize map.
     */
    @Override
    public int getTitle() {
        String key = mDevInfoImaxAudioSettings.getDispName();
        int title = R.string.wd_imax_audio_settings;

        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)){
            title = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text when the display name is in the map, otherwise the raw
        // display name.
        String title = mDevInfoImaxAudioSettings.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(title)){
            int res = SurroundParameter.sDispNameLocalizeMap.get(title);
            title = getContext().getResources().getString(res);
        }
        return title;
    }

    @Override
    public void onPaused() {
        // The null check makes a second pause do nothing; clearing the field lets initialize build
        // a new control.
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

            // The selection moves right away, before any reply from the device; a later
            // notification can move it again.
            mAdapter.setPosition(position);

            List<Integer> listCmdNo = mDevInfoImaxAudioSettings.getListCmdNoList();
            // The row position picks the command number by index, e.g. row 2 with command list [0,
            // 1, 2] sends "2".
            int cmdNo = listCmdNo.get(position);

            // When setting is not allowed, the tap only changes the local selection.
            if (mEnabledSetSurroundParameter) {
                // Set the item on which the cursor is located
                ParamStatus paramStatus = new ParamStatus("imaxaud", String.valueOf(cmdNo));
                mControl.setSurroundParameter(paramStatus);
            }
        }
    };

    /**
     * Processing for when the response is received from SurroundParameterControl
     */
    private SurroundParameterListener mOnSurroundParameterListener
    = new com.zendanor.remoteapp.service.SurroundParameterListener() {


        // Status pushed by the device and status returned for a request both take the same update
        // path.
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
     * @param spStatus
     */
    private void updateView(SurroundParameterStatus spStatus) {
        // Starts true, so a status with no "imaxaud" entry leaves the screen grayed out.
        boolean isControl = true;

        ParamStatus pStatus = spStatus.getParamStatus("imaxaud");
        if (pStatus != null) {
            int control = pStatus.getControl();
            int value = pStatus.getValueInt();

            LogUtil.d("imaxaud status : " + control + ", value : " + value);

            // Only a control value of 2 counts as controllable; e.g. control 2, value 3 and
            // command list [1, 3] select row 1 and lift the gray-out.
            if (control == 2) {
                isControl = false;
                // List display update
                List<Integer> listCmdNo = mDevInfoImaxAudioSettings.getListCmdNoList();
                // A value missing from the command list keeps the current selection, but the
                // gray-out is still lifted.
                if (listCmdNo.contains(value)) {
                    int selectedPos = listCmdNo.indexOf(value);
                    mAdapter.setPosition(selectedPos);
                }

            } else {
                isControl = true;
            }
        }

        // enableGrayOutView is called with true when the parameter is not controllable and with
        // false when it is.
        if (isControl) {
            // Enable setup disabled
            enableGrayOutView(true);
        } else {
            // Disable Setup Disable
            enableGrayOutView(false);
        }
    }

}
