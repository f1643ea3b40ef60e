/*
 * Drives the MultEQ curve selection list. setSetupData reads the device's MultEQ display name,
 * controllability, curve names and command numbers, builds a name-to-command map and chooses an
 * explanation text. When the setting is controllable, initialize opens an AudysseyControl for
 * "multeq" and, if the device supports it, fetches per-curve-type status so that updateListItems
 * can keep only curves reported as remotely controllable. The adapter lists that filtered set, and
 * updateListStatus marks the entry whose command number matches the current status and toggles the
 * gray-out overlay. Tapping an entry sends its command number and requests fresh status, which
 * comes back through the listener; onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AudysseyAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *Audyssey_MultEQ_Setup, Inherits from SetupViewBase
 *
 */
public class AudysseyMultEqSetup extends Setup.SetupViewBase {

    private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;

    /* EqCurve Type with controllable Status Array */
    private List<ParamStatus> mEqCurveTypeList = null;
    /**
     * Names shown in the list, and the list that adapter positions index into; it starts as a copy
     * of every display name and is narrowed by updateListItems when curve-type status exists.
     */
    private List<String> mEnableDispNameItems = null;


    /**
     * True only between control creation in initialize and release in onPaused; the listener
     * ignores status while it is false.
     */
    private boolean mAudysseyCtrAvailabled = false;

    private AudysseyAdapter mAdapter;
    private TextView mExplanationTextView = null;
    private View mGrayoutView = null;

    private int mControl = -1;
    /**
     * -1 until capability is read, then 1 when the device can report EQ curve-type status; only 1
     * triggers the curve-type fetch and the filtering.
     */
    private int mGetAudysseyEQCurveType = -1;
    private String mDispName = null;
    private List<String> mDispNameItems;
    /**
     * Display name to command number; drawing the selection and handling taps both translate
     * through it.
     */
    private Map<String,Integer> mMultEqMap;


    /**
    * Constructor
    *
    * @param context The context of the application.
    * @param attrs A collection of attributes, as found associated with a tag in an
    * XML document.
    */
    public AudysseyMultEqSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onPaused.
     * Method called when the application is paused.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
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
        // Looked up before setSetupData, which sets the explanation text.
        mExplanationTextView = (TextView)findViewById(R.id.multEqExplanation);
        mGrayoutView = findViewById(R.id.grayout);

        setSetupData();

        // Relies on mControl and mGetAudysseyEQCurveType, both set by setSetupData.
        if (!mAudysseyCtrAvailabled && mControl == 1) {
            mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
            String[] paramArray = {"multeq"};
            mAudysseyStatus = mAudysseyControl.getAdysseyStatus(paramArray,true);

            if(mGetAudysseyEQCurveType == 1) {
                mEqCurveTypeList = new ArrayList<ParamStatus>();
                mEqCurveTypeList = mAudysseyControl.getAudysseyEQCurveType(true);
            }

            mAudysseyCtrAvailabled = true;
        }

        // Filtering must run before the adapter is built, because the adapter is filled from
        // mEnableDispNameItems; updateListStatus runs after, because it sets the adapter position.
        updateListItems();

        mAdapter = new AudysseyAdapter(getContext());
        if (mEnableDispNameItems != null) {
            for(String str: mEnableDispNameItems){
                if(str!=null){
                    mAdapter.addItem(str);
                }
            }
        }

        updateListStatus();
        initListView();
    }

    private void setSetupData() {
        Audyssey audysseyItem = mDlnaManagerCommon.get().getRenderer().getDeviceCapabilitySetupAudyssey();

        if( audysseyItem == null)
            return;

        mGetAudysseyEQCurveType = audysseyItem.isAvailableGetAudysseyEQCurveType()? 1 : 0;

        if (audysseyItem.getMultEq() != null) {
            AudysseyMultEq multEq = audysseyItem.getMultEq();

            mDispName = multEq.getDispName();
            mControl = multEq.isControl()?1:0;

            mDispNameItems = multEq.getValueDispNameList();

            // A full copy, so every curve is listed when no filtering happens.
            mEnableDispNameItems = new ArrayList<String>();
            for(String s : mDispNameItems){
                mEnableDispNameItems.add(s);
            }

            mMultEqMap = new HashMap<String, Integer>();

            // Pairs each command number with the display name at its first index: with commands
            // [0, 1, 2] and names [A, B, C] the map becomes A to 0, B to 1, C to 2, while a
            // repeated command number is stored only under the name at its first position.
            for (int i : multEq.getValueCmdNoList()){
                int index = multEq.getValueCmdNoList().indexOf(i);
                String str = mDispNameItems.get(index);
                mMultEqMap.put(str, i);
            }

            final String multEqStr = "MultEQ";
            final String multEqXtStr = "MultEQ XT";
            final String multEqXt32Str = "MultEQ XT32";

            if (mExplanationTextView != null) {
                // Stays on the plain MultEQ text when the display name matches none of the three
                // known names.
                int resId = R.string.wd_multeq_explanation;
                if(mDispName.equals(multEqStr)){
                    resId = R.string.wd_multeq_explanation;
                }else if(mDispName.equals(multEqXtStr)){
                    resId = R.string.wd_multeq_xt_explanation;
                }else if(mDispName.equals(multEqXt32Str)){
                    resId = R.string.wd_multeq_xt32_explanation;
                }
                mExplanationTextView.setText(resId);
            }
        }
    }

    private void updateListItems() {

    // Without curve-type support or a fetched list, the full copy from setSetupData stays in
    // place.
    if( mGetAudysseyEQCurveType != 1 || mEqCurveTypeList == null)
        return;

        if (mEnableDispNameItems != null) {
            mEnableDispNameItems.clear();
            mEnableDispNameItems = null;
        }
        mEnableDispNameItems = new ArrayList<>();
        String eqName;
        int cmdId;
        // Only curve types the device reports as remotely controllable are listed
        final int remoteAvailable = 2;
        // Keeps display order and keeps a name only if a curve-type entry carries its command
        // number with control 2; with A, B mapped to 0, 1 and entries (0, control 2), (1, control
        // 1), only A remains, and a name with no matching entry is dropped as well.
        for (String str : mDispNameItems) {

            cmdId = mMultEqMap.get(str);
            eqName = str;

            for (ParamStatus ps : mEqCurveTypeList) {
                if (cmdId == ps.getValueInt()) {
                    int control = ps.getControl();
                    LogUtil.d("GetAudysseyEQCurveType : cmdNo:" + ps.getValueInt() + " control:" + control);

                    if (control == remoteAvailable) {
                        mEnableDispNameItems.add(eqName);
                    }
                    // Only the first entry with this command number is considered.
                    break;
                }
            }
        }
    }

    private void updateListStatus() {

        // Nothing is drawn for a non-controllable device or before any status exists.
        if (mControl != 1 || mAudysseyStatus == null) {
            return;
        }

        ParamStatus multEqPs = mAudysseyStatus.getAudysseyMultEq();

        if(multEqPs == null)
            return;

        // The gray-out overlay is hidden only while the setting can be controlled remotely
        int visibility = View.VISIBLE;
        final int remoteAvailable = 2;
        if (multEqPs.getControl() == remoteAvailable) {
            visibility = View.GONE;
        }
        mGrayoutView.setVisibility(visibility);

        // Stays -1 when no command number equals the current value or when the matching name was
        // filtered out of the enabled list.
        int position = -1;
        int multEqValue = multEqPs.getValueInt();
        LogUtil.d("multEqValue = " + multEqValue);

        // set List Adapter position.
        for (Map.Entry<String, Integer> map : mMultEqMap.entrySet()) {
            // If several names share the value, the one iterated last wins, and HashMap iteration
            // order is unspecified.
            Integer cmdNo = map.getValue();

            if (cmdNo.equals(multEqValue)) {
                String str = map.getKey();
                position = mEnableDispNameItems.indexOf(str);
            }
        }
        mAdapter.setPosition(position);
    }

    private void initListView() {

        ListView listView = (ListView) findViewById(R.id.multEqtListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * This method embodies a procedure to do if a menu item is selected.
             *
             * @param adapterView The AdapterView where the click happened
             * @param view The view within the AdapterView that was clicked
             * @param position Position of the clicked item in the list
             * @param rowId The row id of the clicked item
             *
             */
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long rowId) {
                LogUtil.IN();
                SoundEffect.start(1);

                // Position indexes the filtered enabled list, so the command number is taken from
                // the map by name, not by position.
                String eqName = mEnableDispNameItems.get(position);
                int cmdNo = mMultEqMap.get(eqName);

                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                        "Audio - Audyssey MultiEQ",
                        eqName,
                        0);

                showProgress();
                mAudysseyControl.setAudysseyMultEq(cmdNo);
                // The selection moves at once; the status requested below redraws it when the
                // reply reaches the listener.
                mAdapter.setPosition(position);

                final String[] paramList = {
                        "multeq",
                        "dynamiceq",
                        "dynamicvol"
                };

                // Falls back to all three Audyssey parameters when no renderer info is available.
                String[] audysseyParamList = paramList;
                if(getRendererInfo() != null){
                    audysseyParamList = getRendererInfo().getAudysseyParamArray();
                }
                // The progress shown above is dismissed by whichever listener callback receives
                // the reply.
                mAudysseyControl.requestAdysseyStatus(audysseyParamList,true);
            }
        });
    }

    /**
     * Each callback dismisses the progress first, even when the status is then ignored for being
     * null or arriving after release.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotify(AudysseyStatus paramStatus) {
            LogUtil.IN();
            dismissProgress();

            if ((paramStatus != null) && (mAudysseyCtrAvailabled)) {
                mAudysseyStatus = paramStatus;
                updateListStatus();
            }
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus paramStatus) {
            LogUtil.IN();
            dismissProgress();

            if ((paramStatus != null) && (mAudysseyCtrAvailabled)) {
                mAudysseyStatus = paramStatus;
                updateListStatus();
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
        // Uses the shared localized title for the device's display name, falling back to the
        // generic MultEQ string.
        if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        } else {
            return R.string.wd_mult_eq;
        }
    }

    /**
     * Gets the String to be displayed in the title.
     *
     * @return The String.
     */
    @Override
    public CharSequence getTitleVariable() {
        return "MultEQ";
    }
}
