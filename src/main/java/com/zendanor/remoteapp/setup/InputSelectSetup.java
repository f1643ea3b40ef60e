/*
 * A setup screen for choosing the receiver's input mode. initialize fills the list from the
 * input-select capability and asks the device for its current status. Each status reply sets the
 * gray-out overlay and the adapter's rows. A tap on a row other than the current one sends that
 * mode's command number, moves the selection at once and records an analytics event. Each set
 * confirmation is followed, after a 250 ms pause, by a fresh status request, so the list ends up
 * showing what the device reports. Both request helpers create the control lazily, and onPaused
 * releases it.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.InputModeAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

public class InputSelectSetup extends Setup.SetupViewBase {

    /**
     * wait time between 2 webApi command send requests
     * in milliseconds
     */
    private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;

    /**
     * Gray-out overlay, looked up before initialize can return early; hidden when the device
     * reports input select as controllable.
     */
    private View mGrayoitView = null;
    // InputMode member
    private InputModeAdapter mAdapter = null;

    /**
     * Preset DeviceInfo - InputMode  
     */
    private InputSelect.InputMode mDevInfoInputMode;

    private InputSetupControl mInputSetupControl = null;

    private InputSelectListener mInputSelectListener = new InputSelectListener() {
        @Override
        public void onNotifyInputSelectStatusObtained(InputSelectStatus status) {
            // A null status is ignored, leaving the overlay and the list as they were.
            if (null == status) {
                return;
            }

            // Control status 2 means the setting can be changed, so the overlay is hidden; any
            // other value shows it.
            if (status.getControlStatus() == 2) {
                mGrayoitView.setVisibility(View.GONE);
            } else {
                mGrayoitView.setVisibility(View.VISIBLE);
            }

            // The adapter is given the whole status and updates its rows from it.
            mAdapter.setInputSelectStatus(status);
        }

        @Override
        public void onNotifyInputSelectStatusSet(int cmdNo) {
            try {
                // Blocks the calling thread for 250 ms; if the wait is interrupted, this is only
                // logged and the get request is still sent.
                Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
            } catch (Exception e) {
                LogUtil.i("Wait Error after Set command");
            }

            sendGetInputSelect();
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Tapping the row that is already selected sends nothing and plays no sound.
            if (position == mAdapter.getPosition()) {
                return;
            }

            SoundEffect.start(1);

            // Get InputMode item on which cursor is located
            InputModeAdapter.InputModeItem item = (InputModeAdapter.InputModeItem) mAdapter.getItem(position);
            // The command number comes from the adapter item, so it follows the adapter's own row
            // order.
            int cmdNo = item.getCmdNo();

            // Send Set Input Select
            InputSelectSetup.this.sendSetInputSeectStatus(cmdNo);

            // The selection moves right after sending; the status read after the set confirmation
            // can correct it.
            mAdapter.setPosition(position);

            // Implement GA tracking
            String act = "Inputs - " + mDevInfoInputMode.getFuncName();
            String lbl = item.getDispName(); 
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, 
                                           act, 
                                           lbl,
                                             0);

        }
    };

    public InputSelectSetup(Context context) {
        super(context);
    }


    public InputSelectSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(Object object) {
        mGrayoitView = findViewById(R.id.grayout);

        // Acquire DlnaManagerCommon
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // Every early return in this method leaves the adapter unset and sends no status request.
        if (dlnaManagerCommon == null) {
            LogUtil.e("Error fail to get a DlnaManagerCommon instance");
            return;
        }

        RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
        if (rendererInfo == null) {
            LogUtil.e("Error: fail to obtain current Renderer Information");
            return;
        }

        InputSelect deviceCapabilitySetupInputSelect = rendererInfo.getDeviceCapabilitySetupInputSelect();
        if (deviceCapabilitySetupInputSelect == null) {
            LogUtil.w("Warning: no information related to Input Select in DeviceInfo.xml");
            return;
        }

        mDevInfoInputMode = deviceCapabilitySetupInputSelect.getInputMode();

        if (mDevInfoInputMode == null) {
            LogUtil.w("Warning: no information related to Input Mode in DeviceInfo.xml");
            return;
        }

        // The adapter is built from the whole input-select capability, not only the input-mode
        // entry checked above.
        mAdapter = new InputModeAdapter(this.getContext(), deviceCapabilitySetupInputSelect);
        ListView listView = (ListView) findViewById(R.id.ListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mItemClickListener);

        // The first status request also creates the control through sendGetInputSelect.
        sendGetInputSelect();
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Clearing the field lets the next request create a new control.
        if (mInputSetupControl != null) {
            mInputSetupControl.unInit();
            mInputSetupControl = null;
        }
        super.onPaused();
    }

    /**
     * Creates the control on first use; if the manager is no longer available, it returns without
     * sending anything.
     */
    private void sendGetInputSelect() {
        // Get InputSetup InputSelect Control service
        if (mInputSetupControl == null) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (dlnaManagerCommon == null) {
                return;
            }

            mInputSetupControl = dlnaManagerCommon.createInputSelectControl(mInputSelectListener);
        }

        if (mInputSetupControl != null) {
            mInputSetupControl.requestGetInputSelect();
        }
    }

    /**
     * Same lazy creation as sendGetInputSelect, so a set request works even if no get has been
     * sent yet.
     */
    private void sendSetInputSeectStatus(int cmdNo) {
        // Get InputSetup InputSelect Control service
        if (mInputSetupControl == null) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (dlnaManagerCommon == null) {
                return;
            }

            mInputSetupControl = dlnaManagerCommon.createInputSelectControl(mInputSelectListener);
        }

        if (mInputSetupControl != null) {
            mInputSetupControl.requestSetInputSelect(cmdNo);
        }
    }

    @Override
    public int getTitle() {
        // Fixed title resource; unlike the surround screens, it does not depend on the capability
        // info.
        return R.string.wd_input_select;
    }

    @Override
    public CharSequence getTitleVariable() {
        // The title text is a fixed English literal rather than a string resource.
        return "Input Select";
    }



}
