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
import com.zendanor.remoteapp.adapter.AudysseyAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.List;

/**
 *Dynamic Volume Setup.
 *
 */
public class AudysseyDynamicVolumeSetup extends Setup.SetupViewBase {

    /**
     * These three fields are set and cleared together; the flag is true only while
     * mAudysseyControl is non-null and initialised.
     */
    private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;
    private boolean mAudysseyCtrAvailabled = false;

    private AudysseyAdapter mAdapter;
    private View mGrayoutView = null;

    /**
     * mControl is -1 until capability data is read, then 1 or 0. The two lists are index-aligned:
     * a display name and its command number share a position.
     */
    private int mControl = -1;
    private String mDispName = null;
    private List<String> mDispNameItems;
    private List<Integer> mCmdNoItems;


    /**
     * Constructor.
     *
     * @param context The context of the application.
     * @param attrs A collection of attributes, as found associated with a tag in an XML document.
     */
    public AudysseyDynamicVolumeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onPaused.
     * Method called when the application is paused.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releases the control so that later callbacks find the flag false and return early.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }

        super.onPaused();
    }

    /**
     * Initializes the screen.
     *
     * @param response Additional information
     */
    @Override
    public void initialize(Object response) {
        mGrayoutView = findViewById(R.id.grayout);
        setSetupData();

        mAdapter = new AudysseyAdapter(getContext());
        // Null names are skipped, so adapter positions can drift from list indices whenever the
        // name list contains nulls.
        if (mDispNameItems != null) {
            for(String str: mDispNameItems){
                if(str!=null){
                    mAdapter.addItem(str);
                }
            }
        }

        // The control is created only for a controllable device, and only once per
        // initialize/onPaused cycle.
        if (!mAudysseyCtrAvailabled && mControl == 1) {
            mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
            String[] paramArray = {"dynamicvol"};
            mAudysseyStatus = mAudysseyControl.getAdysseyStatus(paramArray,true);
            mAudysseyCtrAvailabled = true;
        }

        // Runs before initListView, so the adapter's selected position is set before it is
        // attached.
        setGetData();
        initListView();
    }

    private void setSetupData() {
        Audyssey audysseyItem = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupAudyssey();

        // If capabilities are missing, the fields keep their defaults and mDispNameItems stays
        // null.
        if( audysseyItem == null || audysseyItem.getDynamicVolume() == null)
            return;

        AudysseyDynamicVolume dynamicVolume = audysseyItem.getDynamicVolume();

        mDispName = dynamicVolume.getDispName();
        mControl = dynamicVolume.isControl() ? 1 : 0;
        mDispNameItems = dynamicVolume.getValueDispNameList();
        mCmdNoItems =  dynamicVolume.getValueCmdNoList();
    }

    private void setGetData() {

        if (mControl != 1 || mAudysseyStatus == null) {
            return;
        }

        ParamStatus dynamicVolumePs = mAudysseyStatus.getAudysseyDynamicVolume();

        if( dynamicVolumePs == null)
            return;

        // The gray-out overlay is hidden only while the setting can be controlled remotely
        int visibility = View.VISIBLE;
        final int remoteAvailable = 2;
        // getControl() equal to 2 means remote control is possible. Any other value keeps the
        // overlay shown over the list.
        if (dynamicVolumePs.getControl() == remoteAvailable) {
            visibility = View.GONE;
        }
        mGrayoutView.setVisibility(visibility);

        int dynamicVolume = dynamicVolumePs.getValueInt();
        int position = -1;

        // The current value is shown as the index of its command number, or -1 (no selection) when
        // the value is not in the list. For example, with command numbers [0,1,2,3] and a value of
        // 2, position 2 is selected.
        if (mCmdNoItems.contains(dynamicVolume)) {
            position =  mCmdNoItems.indexOf(dynamicVolume);
        }
        mAdapter.setPosition(position);

    }

    private void initListView() {

        ListView listView = (ListView) findViewById(R.id.dynamicVolumetListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * This method embodies a procedure to do if a menu item is selected.
             *
             * @param adapterView The AdapterView where the click happend
             * @param view The view within the AdapterView that was clicked
             * @param position The position of the view in the list
             * @param rowId The row id of the item that was clicked
             *
             */
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long rowId) {
                    LogUtil.IN();
                    SoundEffect.start(1);

                    // The list position is used directly as an index into both aligned lists.
                    int cmdNo = mCmdNoItems.get(position);
                    String localizedDispName = mDispNameItems.get(position);

                    DMFAHandler.trackEventWithType(
                            DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                            "Audio - Audyssey Dynamic Volume",
                            localizedDispName,
                            0);

                    // The progress indicator stays up until one of the listener callbacks
                    // dismisses it.
                    showProgress();
                    mAudysseyControl.setAdysseyDynamicVolume(cmdNo);
                    // The selection is shown right away, before the device confirms it. A later
                    // status update can move it back.
                    mAdapter.setPosition(position);

                    final String[] paramList = {
                            "multeq",
                            "dynamiceq",
                            "dynamicvol"
                    };

                    // The renderer's own parameter list is used when renderer info is present;
                    // otherwise all three Audyssey parameters are requested.
                    String[] audysseyParamList = paramList;
                    if(getRendererInfo() != null){
                        audysseyParamList = getRendererInfo().getAudysseyParamArray();
                    }
                    mAudysseyControl.requestAdysseyStatus(audysseyParamList,true);
                }
            });
        }

    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotify(AudysseyStatus paramStatus) {
            LogUtil.IN();
            // Progress is dismissed even when the callback is then ignored, so it cannot stay on
            // screen after a late or empty update.
            dismissProgress();

            if ((paramStatus != null) && (mAudysseyCtrAvailabled)) {
                mAudysseyStatus = paramStatus;
                setGetData();
            }
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus paramStatus) {
            LogUtil.IN();
            dismissProgress();

            if ((paramStatus != null) && (mAudysseyCtrAvailabled)) {
                mAudysseyStatus = paramStatus;
                setGetData();
            }
        }

    };

    /**
     * Gets the resource identifier of the String to be displayed in the title.
     *
     * @return The resource identifier of the String.
     */
    @Override
    public int getTitle() {
        // Uses the localized title for the device's display name when one is mapped, otherwise a
        // fixed string.
        if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        } else {
            return R.string.wd_dynamic_volume;
        }
    }

    /**
     * Gets the String to be displayed in the title.
     *
     * @return The String.
     */
    @Override
    public CharSequence getTitleVariable() {
        return "Dynamic Volume";
    }
}
