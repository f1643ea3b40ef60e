/*
 * Shows a zone controls popup whose body is a ZoneSelectView and keeps a HomeControl for as long
 * as the popup is up. onCreate inflates the layout, registers the dialog with EventRelayListener,
 * where VolumeTextDialog checks it to pick a style, and wires up the title, close button and root
 * view. refresh creates the HomeControl with a LocalHomeListener when none exists, sets the zones
 * to monitor from the saved zone settings and pushes the status into the root view. dismiss pauses
 * the root view and releases the control, so the next refresh builds a new one.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Dialog that shows the zones of the renderer and lets the user control them.
 */
public class ZoneSelectDialog extends CommonDialog {

    /**
     * Passed to setRootActivity as an Activity, so the dialog must be built with an Activity
     * context.
     */
    private Context mContext = null;
    private DlnaManagerCommon mDlnaManagerCommon = null;

    private TextView mTitleView;
    private ImageButton mCloseButton;

    private ZoneSelectView mRoot;
    /**
     * Kept so it can be applied whether setZoneSelectListener runs before or after the root view
     * is inflated.
     */
    private ZoneSelectView.OnListener mListener;
    private HomeControl mHomeControl = null;

    /**
     * Constructs the dialog.
     *
     * @param context The context.
     * @param theme The theme.
     */
    public ZoneSelectDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

    }

    /**
     * Sets the listener.
     *
     * @param l The listener.
     */
    public void setZoneSelectListener(ZoneSelectView.OnListener l) {
        mListener = l;

        // Before onCreate mRoot is still null, and onFinishInflateEx applies the stored listener
        // later. A listener set here after inflation is attached, but setRootActivity is not
        // called for it.
        if (null != mRoot) {
            mRoot.setOnListener(mListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zoneselect_dialog);
        onFinishInflateEx();
    }

    @Override
    public void
        onFinishInflateEx() {
        // Registering here lets VolumeTextDialog find this dialog and style itself by whether it
        // is showing.
        EventRelayListener.setZoneSelectDialog(this);

        mTitleView = (TextView) findViewById(R.id.list_popup_title);
        if (null != mTitleView) {
            String msg =
                getContext().getString(R.string.wd_app_preferences_zone_controls);
            mTitleView.setText(msg);
        }

        mCloseButton = (ImageButton) findViewById(R.id.list_popup_close);
        if (mCloseButton != null) {
            // Enables icon to accept click event
            mCloseButton.setClickable(true);
            mCloseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    dismiss();
                }
            });
        }

        mRoot = (ZoneSelectView) findViewById(R.id.dialog_root);
        if (null != mRoot) {
            // The root activity is set only together with a listener, so without a listener the
            // root view gets neither.
            if (null != mListener) {
                mRoot.setOnListener(mListener);
                mRoot.setRootActivity((Activity) mContext);
            }
        }
    }

    /**
     * Refreshes the zone status with the given manager.
     *
     * @param renderer The {@link DlnaManagerCommon}.
     */
    @Override
    public void refresh(DlnaManagerCommon renderer) {
        super.refresh(renderer);

        mDlnaManagerCommon = renderer;
        // An existing control is reused, so repeated refreshes only update the monitored zones and
        // the view.
        if (mHomeControl == null) {
            HomeListener homeListener = new LocalHomeListener();
            mHomeControl = mDlnaManagerCommon.createHomeControl(homeListener);
        }
        // Needs both mHomeControl and mDlnaManagerCommon, which are assigned just above.
        setMonitoringZone();

        if (null != mRoot) {
            mRoot.updateStatus(mDlnaManagerCommon);
        }
    }

    @Override
    public void dismiss() {
        // The root view is paused first, then the control is released, and only then is the window
        // dismissed.
        if (mRoot != null) {
            mRoot.onPaused();
        }

        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        super.dismiss();
    }

    private void setMonitoringZone() {
        // Returns without change when there is no control or no renderer.
        if (mHomeControl == null) return;
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        if (rendererInfo == null) return;
        HashMap<Integer, Integer> zoneMap =
                SettingControl.getInstance(getContext()).getZoneSettings(rendererInfo);
        // The main zone is always monitored; zones 2-4 only when enabled in the settings
        LinkedList<Integer> zoneList = new LinkedList<Integer>();
        zoneList.add(1);
        // A zone counts only when its key exists and its value is non-zero: settings {2: 1, 3: 0}
        // with no entry for 4 give zones [1, 2].
        if (zoneMap.containsKey(2) && zoneMap.get(2) != 0) {
            zoneList.add(2);
        }
        if (zoneMap.containsKey(3) && zoneMap.get(3) != 0) {
            zoneList.add(3);
        }
        if (zoneMap.containsKey(4) && zoneMap.get(4) != 0) {
            zoneList.add(4);
        }
        // Copies the list into a primitive array for setMonitoringZone, keeping the ascending
        // order.
        int[] zones = new int[zoneList.size()];
        for (int i=0; i<zones.length; i++) zones[i]=zoneList.get(i);
        mHomeControl.setMonitoringZone(zones);
    }

    /**
     * Inner, non-static class so it can reach mRoot. Only the zone status and power callbacks act;
     * every other callback ignores its event.
     */
    class LocalHomeListener implements HomeListener {
        @Override
        public void onInputFunctionSelected(int zone, String name) {
        }

        @Override
        public void onMuteChanged(int zone, boolean b) {

        }

        @Override
        public void onVolumeChanged(int zone, float f) {

        }

        @Override
        public void onSleepTimerChanged(int sleep) {

        }

        @Override
        public void onAudioDelayChanged(int delay) {

        }

        @Override
        public void onRestorerModeChanged(int mode) {

        }

        @Override
        public void onMdaxChanged(int mdax) {

        }

        @Override
        public void onSoundModeListChanged(String list) {

        }

        @Override
        public void onCinemaEqChanged(int mode) {

        }

        @Override
        public void onDigitalOutChanged(boolean enable) {

        }

        @Override
        public void onSurroundChanged(String mode) {
        }

        @Override
        public void onSourceRenameChanged(String source, String newName) {
        }

        @Override
        public void onZoneStatusObtained(int zone, ZoneStatus status) {
            // Passes each zone's status to the root view to display.
            mRoot.onZoneStatusObtained(zone, status);
        }

        @Override
        public void onVolumeStateChanged(int zone, int state) {
        }

        @Override
        public void onVolumeDispChanged(int zone, int disp) {
        }

        @Override
        public void onVolumeLimitChanged(int zone, float limit) {
        }

        @Override
        public void onQuickSelectNameChanged(int quickSelectNo, String name) {
        }

        @Override
        public void onCommandFinished(int cmdType) {
        }

        @Override
        public void onAudioDelayChangedVer2(int[] delay, int[] status) {
        }

        @Override
        public void onAllZoneStereoZonesChanged(String zones){
        }

        @Override
        public void onAllZoneStereoValueChanged(String value){
        }

        @Override
        public void onAllZoneStereoSelectionsChanged(String selections){
        }

        @Override
        public void onAllZoneStereoStatusChanged(String status){
        }

        @Override
        public void onQuickSelectNameChangedSource(int quickSelectNo, String source){
        }

        @Override
        public void onPowerChanged(int zone, int b) {
            // Reports the change through DMFAHandler with the labels "Zone Select" and "Power" and
            // the zone number, then updates the root view.
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Zone Select", "Power", zone);
            mRoot.onPowerChanged(zone, b);
        }

        @Override
        public void onZoneNameChanged(int zone, String name) {
        }
 }

}
