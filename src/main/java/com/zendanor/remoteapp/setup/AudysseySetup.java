/*
 * Builds the Audyssey setup screen: it reads the renderer's Audyssey capabilities into a list of
 * items, fetches the live Audyssey status, and renders one row per item with its current value.
 * initialize() runs setSetupData() to create the items, optionally requests status, runs
 * setGetData() to merge status into the items, inflates a row per item via initLayout() and then
 * calls updateDisp(). Later status arrives through mAudysseyListener, which reruns setGetData()
 * and updateDisp() against the same item and view lists. Tapping a row opens a dialog on tablets
 * or the next setup view on phones; dialogs report changes back through the AudysseyDialogCallback
 * methods at the end, which send the value and request fresh status. onPaused() releases the
 * control and dismisses any open dialog.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AudysseyLfcDialog;
import com.zendanor.remoteapp.views.ContainmentAmountDialog;
import com.zendanor.remoteapp.views.DynamicEqDialog;
import com.zendanor.remoteapp.views.DynamicVolumeDialog;
import com.zendanor.remoteapp.views.MultiEqDialog;
import com.zendanor.remoteapp.views.ReferenceLevelOffsetDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudysseySetup extends Setup.SetupViewBase
                            implements AudysseyDialogCallback{

    /**
     * Display names as reported by the device; they double as keys of
     * sAudysseyDispNameLocalizeMap, so a device name that equals one of these strings is shown as
     * the matching localized resource instead of the raw text.
     */
    public static final String DISPNAME_AUDYSSEY = "Audyssey";
    public static final String DISPNAME_MULTEQ = "MultEQ";
    public static final String DISPNAME_MULTEQ_XT = "MultEQ XT";
    public static final String DISPNAME_MULTEQ_XT32 = "MultEQ XT32";
    public static final String DISPNAME_DYNAMICEQ = "Dynamic EQ";
    public static final String DISPNAME_DYNAMICVOLUME = "Dynamic Volume";
    public static final String DISPNAME_REFERENCE = "Reference";
    public static final String DISPNAME_LR_BYPASS = "L/R Bypass";
    public static final String DISPNAME_FLAT = "Flat";
    public static final String DISPNAME_OFF = "Off";
    public static final String DISPNAME_ON = "On";
    public static final String DISPNAME_LIGHT = "Light";
    public static final String DISPNAME_MEDIUM = "Medium";
    public static final String DISPNAME_HEAVY = "Heavy";
    public static final String DISPNAME_REFERENCE_LEVEL_OFFSET = "Reference Level Offset";
    public static final String DISPNAME_AUDYSSEY_LFC = "Audyssey LFC";
    public static final String DISPNAME_CONTAINMENT_AMOUNT = "Containment Amount";

    /**
     * Detail text used when a received value cannot be matched to a known display name or step.
     */
    private static final String STATUS_UNKNOWN_STRING = "";

    /**
     * Function names compared against each item's getFuncName() in setGetData() and mapped to
     * setup views in sAudysseySetupViewsMap; a device function name that matches none of them gets
     * no status merge and no navigation target.
     */
    private static final String FUNCNAME_MULTEQ = "MultEq";
    private static final String FUNCNAME_DYNAMICEQ = "DynamicEq";
    private static final String FUNCNAME_DYNAMICVOLUME = "DynamicVolume";
    private static final String FUNCNAME_REFERENCE_LEVEL_OFFSET = "RefLevOffset";
    private static final String FUNCNAME_AUDYSSEY_LFC = "AudysseyLfc";
    private static final String FUNCNAME_CONTAINMENT_AMOUNT = "ContainmentAmount";


    /**
     * Hierarchy level stored on each item; only FUNCTION_LEVEL_PARENT items are checked by
     * showGrayoutView() when deciding whether to cover the screen.
     */
    public static final int FUNCTION_LEVEL_PARENT = 0;
    public static final int FUNCTION_LEVEL_CHILD = 1;

    // control code
    public static final int STATUS_UNKNOWN = -1;
    /**
     * Values for mControl and mGetAudyssey, derived from the capability booleans in
     * setSetupData(); STATUS_UNKNOWN remains when the renderer reports no Audyssey capability at
     * all.
     */
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_ENABLE = 1;

    /**
     * Maps raw display names to string resource ids; filled once in the static block below and
     * read by initLayout(), updateDisp() and getTitle().
     */
    public static final Map<String, Integer> sAudysseyDispNameLocalizeMap = new HashMap<>();

    private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;
    /**
     * True only after a status request was issued in initialize(); the listener ignores incoming
     * statuses while it is false, and onPaused() uses it to decide whether to uninitialize the
     * control.
     */
    private boolean mAudysseyCtrAvailabled = false;
    /**
     * Overlay view toggled by showGrayoutView() to cover the item list on tablets.
     */
    private View mGrayoutView = null;
    private ViewGroup mContents;
    private List<View> mViewList;
    private LayoutInflater mInflater;
    private List<SetupAudysseyItem> mAudysseyItems;
    private TextView mAudysseyExplanation;
    /**
     * Whole-feature control flag from the device capability; setGetData() and showGrayoutView() do
     * nothing with status unless it is STATUS_ENABLE.
     */
    private int mControl = STATUS_UNKNOWN;
    private String mDispName = null;
    private AudysseyMultEq mMultEq = null;
    private AudysseyDynamicEq mDynamicEq = null;
    private AudysseyDynamicVolume mDynamicVolume = null;
    private Audyssey.AudysseyReferenceLevelOffset mReferenceLevelOffset = null;
    private Audyssey.AudysseyAudysseyLfc mAudysseyLfc = null;
    private Audyssey.AudysseyContainmentAmount mContainmentAmount = null;
    /**
     * Whether the renderer supports reading Audyssey status; initialize() requests status only
     * when this is STATUS_ENABLE.
     */
    private int mGetAudyssey = STATUS_UNKNOWN;
    /**
     * Alpha applied to rows whose control value is not 2, so they appear dimmed; ALPHA_ENABLE
     * restores full opacity.
     */
    private static final float ALPHA_GRAY_OUT = 0.3f;
    private static final float ALPHA_ENABLE = 1.0f;

    static{

        // Each key is one of the DISPNAME_ constants above, so any change to those strings must
        // keep these entries in step.
        sAudysseyDispNameLocalizeMap.put(DISPNAME_AUDYSSEY, R.string.wd_audyssey);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MULTEQ, R.string.wd_mult_eq);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT, R.string.wd_mult_eq_xt);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MULTEQ_XT32, R.string.wd_mult_eq_xt32);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_DYNAMICEQ, R.string.wd_dynamic_eq);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_DYNAMICVOLUME, R.string.wd_dynamic_volume);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_REFERENCE, R.string.wd_reference);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_LR_BYPASS, R.string.wd_l_slash_r_bypass);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_FLAT, R.string.wd_flat);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_OFF, R.string.wd_off);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_ON, R.string.wd_on);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_LIGHT, R.string.wd_audyssey_setup_light);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_MEDIUM, R.string.wd_audyssey_setup_medium);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_HEAVY, R.string.wd_audyssey_setup_heavy);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_REFERENCE_LEVEL_OFFSET,
                R.string.wd_reference_level_offset);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_AUDYSSEY_LFC, R.string.wd_audyssey_lfc);
        sAudysseyDispNameLocalizeMap.put(DISPNAME_CONTAINMENT_AMOUNT, R.string.wd_containment_amount);
    }

    private static final Map<String, Setup.SetupViews> sAudysseySetupViewsMap;

    static{
        // Function name to setup view; LocalOnClickListener uses it to pick a dialog on tablets or
        // the next screen on phones, falling back to VIEW_NONE for names not listed here.
        sAudysseySetupViewsMap = new HashMap<>();
        sAudysseySetupViewsMap.put(FUNCNAME_MULTEQ, Setup.SetupViews.VIEW_MULTI_EQ);
        sAudysseySetupViewsMap.put(FUNCNAME_DYNAMICEQ, Setup.SetupViews.VIEW_DYNAMIC_EQ);
        sAudysseySetupViewsMap.put(FUNCNAME_DYNAMICVOLUME, Setup.SetupViews.VIEW_DYNAMIC_VOLUME);
        sAudysseySetupViewsMap.put(FUNCNAME_REFERENCE_LEVEL_OFFSET, Setup.SetupViews.VIEW_REFERENCE_LEVEL_OFFSET);
        sAudysseySetupViewsMap.put(FUNCNAME_AUDYSSEY_LFC, Setup.SetupViews.VIEW_AUDYSSEY_LFC);
        sAudysseySetupViewsMap.put(FUNCNAME_CONTAINMENT_AMOUNT, Setup.SetupViews.VIEW_CONTAINMENT_AMOUNT);
    }

    /**
     * Dialogs are created lazily on first tap and then reused; each is given this view as its
     * AudysseyDialogCallback.
     */
    private MultiEqDialog mMultiEqDialog;
    private DynamicEqDialog mDynamicEqDialog;
    private DynamicVolumeDialog mDynamicVolumeDialog;
    private ReferenceLevelOffsetDialog mReferenceLevelOffsetDialog;
    private AudysseyLfcDialog mAudysseyLfcDialog;
    private ContainmentAmountDialog mContainmentAmountDialog;

    private Context mContext;

    /**
     * Only stores the context; views and data are set up later in initialize().
     */
    public AudysseySetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Releases the control only if a status request was made; clearing the flag also makes the
        // listener drop any status that arrives afterwards.
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }
        // Each dialog that was ever opened is dismissed and told it is paused so none stays on
        // screen or keeps working while this view is inactive.
        if(mMultiEqDialog != null) {
            mMultiEqDialog.dismiss();
            mMultiEqDialog.onPaused();
        }
        if(mDynamicEqDialog != null) {
            mDynamicEqDialog.dismiss();
            mDynamicEqDialog.onPaused();
        }
        if(mDynamicVolumeDialog != null) {
            mDynamicVolumeDialog.dismiss();
            mDynamicVolumeDialog.onPaused();
        }
        if(mReferenceLevelOffsetDialog != null) {
            mReferenceLevelOffsetDialog.dismiss();
            mReferenceLevelOffsetDialog.onPaused();
        }
        if(mAudysseyLfcDialog != null) {
            mAudysseyLfcDialog.dismiss();
            mAudysseyLfcDialog.onPaused();
        }
        if(mContainmentAmountDialog != null) {
            mContainmentAmountDialog.dismiss();
            mContainmentAmountDialog.onPaused();
        }
        // The base class pause handling runs last, after this view has released its own resources.
        super.onPaused();
    }

    @Override
    public void initialize(Object data) {

        // Clears any rows from an earlier initialize() so repeated calls do not duplicate items.
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        mAudysseyExplanation = (TextView) findViewById(R.id.tv_audyssey_explanation);
        mContents.removeAllViews();
        mInflater = LayoutInflater.from(getContext());
        mGrayoutView = (View) findViewById(R.id.grayout);
        // Phones get an extra sentence appended to the explanation text; tablets show the root
        // explanation alone.
        if(SettingControl.isTablet(getContext())){
            mAudysseyExplanation.setText(getResources().getText(R.string.wd_audyssey_root_explanation));
        } else {
            mAudysseyExplanation.setText(getResources().getText(R.string.wd_audyssey_root_explanation)
                    + " "
                    + getResources().getText(R.string.wd_audyssey_root_not_available_explanation));
        }
        // Must exist before setSetupData(), which appends items to it.
        mAudysseyItems = new ArrayList<>();
        // Runs first because it sets mGetAudyssey and mControl, which the status request and
        // setGetData() below depend on.
        setSetupData();

        // A control is created only when none is active; it carries mAudysseyListener so later
        // status pushes reach this view.
        if (!mAudysseyCtrAvailabled) {
            mAudysseyControl = mDlnaManagerCommon.get()
                    .createAudysseyControl(mAudysseyListener);
        }

        // With status reading disabled, no status is fetched, mAudysseyStatus stays null and
        // setGetData() leaves items at their defaults (empty detail text, control STATUS_UNKNOWN).
        if (mGetAudyssey == STATUS_ENABLE){
            // Default parameter names, replaced by the renderer's own list when renderer info is
            // available; the same pattern recurs in each setter callback.
            String paramArray[] = { "multeq", "dynamiceq", "dynamicvol" };
            if(getRendererInfo() != null){
                paramArray = getRendererInfo().getAudysseyParamArray();
            }
            // Any status returned here is merged right away; updates pushed later are handled by
            // mAudysseyListener.
            mAudysseyStatus = mAudysseyControl.getAdysseyStatus(paramArray, true);
            mAudysseyCtrAvailabled = true;
        }
        // Merges the status into the items before their rows are inflated, so initLayout() shows
        // the current values.
        setGetData();

        // Views are added in the same order as mAudysseyItems; updateDisp() relies on this,
        // indexing both lists with the same counter.
        mViewList = new ArrayList<>();
        for (SetupAudysseyItem item : mAudysseyItems) {
            if (item == null) {
                continue;
            }
            View view = initLayout(item);
            mViewList.add(view);
        }
        // Applies per-item alpha and clickability, overriding the initial alpha set in
        // initLayout().
        updateDisp();
        // The full-screen gray overlay is evaluated only on tablets and only here, not again when
        // new status arrives.
        if(SettingControl.isTablet(mContext)){
            showGrayoutView();
        }

    }

    /**
     * Copies each non-null capability section from the renderer into the fields, then creates one
     * item per present section; the order of the blocks below fixes the row order as MultEQ,
     * Dynamic EQ, Reference Level Offset, Dynamic Volume, LFC, Containment Amount.
     */
    private void setSetupData(){

        // Assumes a renderer is present; the Audyssey capability itself may be null, in which case
        // all feature fields stay null and no items are created.
        Audyssey deviceCapabilitySetupAudyssey = mDlnaManagerCommon.get().getRenderer()
                .getDeviceCapabilitySetupAudyssey();
        // Each field is overwritten only by a non-null section, so a field set by an earlier call
        // keeps its old value if the section is now missing.
        if (deviceCapabilitySetupAudyssey != null) {
            if (deviceCapabilitySetupAudyssey.getDispName() != null) {
                mDispName = deviceCapabilitySetupAudyssey.getDispName();
            }
            if (deviceCapabilitySetupAudyssey.getMultEq() != null) {
                mMultEq = deviceCapabilitySetupAudyssey.getMultEq();
            }
            if (deviceCapabilitySetupAudyssey.getDynamicEq() != null) {
                mDynamicEq = deviceCapabilitySetupAudyssey.getDynamicEq();
            }
            if (deviceCapabilitySetupAudyssey.getDynamicVolume() != null) {
                mDynamicVolume = deviceCapabilitySetupAudyssey.getDynamicVolume();
            }
            if (deviceCapabilitySetupAudyssey.getReferenceLevelOffset() != null) {
                mReferenceLevelOffset = deviceCapabilitySetupAudyssey.getReferenceLevelOffset();
            }
            if (deviceCapabilitySetupAudyssey.getAudysseyLfc() != null) {
                mAudysseyLfc = deviceCapabilitySetupAudyssey.getAudysseyLfc();
            }
            if (deviceCapabilitySetupAudyssey.getContainmentAmount() != null) {
                mContainmentAmount = deviceCapabilitySetupAudyssey.getContainmentAmount();
            }
            // The booleans are turned into the int STATUS_ values so they can share the
            // STATUS_UNKNOWN default used when no capability is present.
            mControl = deviceCapabilitySetupAudyssey.isControl() ?
                        STATUS_ENABLE
                        : STATUS_DISABLE;
            mGetAudyssey = deviceCapabilitySetupAudyssey.isAvailableGetAudyssey() ?
                        STATUS_ENABLE :
                        STATUS_DISABLE;
        }

        // The item's initial control comes from the capability's isControl() passed as a Boolean
        // to the base item; the int control used for graying starts at STATUS_UNKNOWN until status
        // is merged.
        if (mMultEq != null) {
            String funcName = mMultEq.getFuncName();
            String dispName = mMultEq.getDispName();
            boolean control = mMultEq.isControl();
            int levelParent = FUNCTION_LEVEL_PARENT;
            SetupAudysseyItem newItem = new SetupAudysseyItem(funcName, dispName,
                    Boolean.valueOf(control), levelParent);
            mAudysseyItems.add(newItem);
        }
        if(mDynamicEq != null){
            String funcName = mDynamicEq.getFuncName();
            String dispName = mDynamicEq.getDispName();
            boolean control = mDynamicEq.isControl();
            int levelParent = FUNCTION_LEVEL_PARENT;
            SetupAudysseyItem newItem = new SetupAudysseyItem(funcName, dispName,
                    Boolean.valueOf(control), levelParent);
            mAudysseyItems.add(newItem);
        }
        // Reference Level Offset is created as a child item, placed after Dynamic EQ and before
        // Dynamic Volume.
        if (mReferenceLevelOffset != null) {
            String funcName = mReferenceLevelOffset.getFuncName();
            String dispName = mReferenceLevelOffset.getDispName();
            boolean control = mReferenceLevelOffset.isControl();
            int levelChild = FUNCTION_LEVEL_CHILD;
            SetupAudysseyItem newItem = new SetupAudysseyItem(funcName, dispName,
                    Boolean.valueOf(control), levelChild);
            mAudysseyItems.add(newItem);
        }
        // Dynamic Volume starts as a parent here, but setGetData() switches it to child once its
        // status is present.
        if (mDynamicVolume != null) {
            String funcName = mDynamicVolume.getFuncName();
            String dispName = mDynamicVolume.getDispName();
            boolean control = mDynamicVolume.isControl();
            int levelParent = FUNCTION_LEVEL_PARENT;
            SetupAudysseyItem newItem = new SetupAudysseyItem(funcName, dispName,
                    Boolean.valueOf(control), levelParent);
            mAudysseyItems.add(newItem);
        }
        if (mAudysseyLfc != null) {
            String funcName = mAudysseyLfc.getFuncName();
            String dispName = mAudysseyLfc.getDispName();
            boolean control = mAudysseyLfc.isControl();
            int levelParent = FUNCTION_LEVEL_PARENT;
            SetupAudysseyItem newItem = new SetupAudysseyItem(funcName, dispName,
                    Boolean.valueOf(control), levelParent);
            mAudysseyItems.add(newItem);
        }
        // Containment Amount is created as a child item and shown as a plain number rather than a
        // display-name lookup.
        if (mContainmentAmount != null) {
            String funcName = mContainmentAmount.getFuncName();
            String dispName = mContainmentAmount.getDispName();
            boolean control = mContainmentAmount.isControl();
            int levelChild = FUNCTION_LEVEL_CHILD;
            SetupAudysseyItem newItem = new SetupAudysseyItem(funcName, dispName,
                    Boolean.valueOf(control), levelChild);
            mAudysseyItems.add(newItem);
        }

    }

    /**
     * Merges mAudysseyStatus into each item's detail text, control value and level; it is a no-op
     * unless the feature is controllable and a status exists. Items are updated in place by index
     * i, which also counts skipped null entries so it stays aligned with the list.
     */
    private void setGetData() {
        int i = 0;

        if (mAudysseyItems != null) {
            // Both conditions are rechecked on every call because the listener can run this after
            // new status arrives.
            if((mControl == STATUS_ENABLE) && mAudysseyStatus != null){
                for (SetupAudysseyItem item : mAudysseyItems) {
                    // The index still advances for a null entry so set(i, item) below writes back
                    // to the right slot.
                    if (item == null) {
                        i++;
                        continue;
                    }
                    // Starts from the item's current values so a feature absent from the status
                    // keeps its previous text, control and level.
                    int valueNo = STATUS_UNKNOWN;
                    String detailText = item.getDetailText();
                    String funcName = item.getFuncName();
                    int control = item.getControl();
                    int levelParent = item.getFunctionLevel();
                    // For the list-based features the status value is looked up in the
                    // capability's command-number list and the display name at the same index is
                    // used; for example, a value of 1 with command numbers [0, 1, 2] picks the
                    // second display name. The two lists must therefore be parallel.
                    if (funcName.equals(FUNCNAME_MULTEQ)) {
                        if (mAudysseyStatus.getAudysseyMultEq() != null) {
                            valueNo = mAudysseyStatus.getAudysseyMultEq().getValueInt();
                            control = mAudysseyStatus.getAudysseyMultEq().getControl();
                            levelParent = FUNCTION_LEVEL_PARENT;
                        }
                        // For MultEQ, Dynamic EQ and Dynamic Volume an unmatched value (index -1)
                        // leaves the previous detail text unchanged.
                        if (mMultEq != null) {
                            int index = mMultEq.getValueCmdNoList().indexOf(Integer.valueOf(valueNo));
                            if (index != -1) {
                                detailText = mMultEq.getValueDispNameList().get(index);
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_DYNAMICEQ)) {
                        if (mAudysseyStatus.getAudysseyDynamicEq() != null) {
                            valueNo = mAudysseyStatus.getAudysseyDynamicEq().getValueInt();
                            control = mAudysseyStatus.getAudysseyDynamicEq().getControl();
                            levelParent = FUNCTION_LEVEL_PARENT;
                        }
                        if (mDynamicEq != null) {
                            int index = mDynamicEq.getValueCmdNoList()
                                    .indexOf(Integer.valueOf(valueNo));
                            if (index != -1) {
                                detailText = mDynamicEq.getValueDispNameList()
                                        .get(index);
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_DYNAMICVOLUME)) {
                        // Dynamic Volume becomes a child level once its status is present, so it
                        // no longer counts in the parent check of showGrayoutView().
                        if (mAudysseyStatus.getAudysseyDynamicVolume() != null) {
                            valueNo = mAudysseyStatus.getAudysseyDynamicVolume().getValueInt();
                            control = mAudysseyStatus.getAudysseyDynamicVolume().getControl();
                            levelParent = FUNCTION_LEVEL_CHILD;
                        }
                        if (mDynamicVolume != null) {
                            int index = mDynamicVolume.getValueCmdNoList()
                                    .indexOf(Integer.valueOf(valueNo));
                            if (index != -1) {
                                detailText = mDynamicVolume.getValueDispNameList()
                                        .get(index);
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_REFERENCE_LEVEL_OFFSET)) {
                        if (mAudysseyStatus.getAudysseyReferenceLevelOffset() != null) {
                            valueNo = mAudysseyStatus.getAudysseyReferenceLevelOffset()
                                    .getValueInt();
                            control = mAudysseyStatus.getAudysseyReferenceLevelOffset()
                                    .getControl();
                            levelParent = FUNCTION_LEVEL_CHILD;
                        }
                        // Unlike the first three features, an unmatched value here and for LFC
                        // clears the text to STATUS_UNKNOWN_STRING.
                        if (mReferenceLevelOffset != null) {
                            int index = mReferenceLevelOffset.getValueCmdNoList()
                                    .indexOf(Integer.valueOf(valueNo));
                            if (index != -1) {
                                detailText = mReferenceLevelOffset
                                        .getValueDispNameList().get(index);
                            }else{
                                detailText = STATUS_UNKNOWN_STRING;
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_AUDYSSEY_LFC)) {
                        if (mAudysseyStatus.getAudysseyAudysseyLFC() != null) {
                            valueNo = mAudysseyStatus.getAudysseyAudysseyLFC().getValueInt();
                            control = mAudysseyStatus.getAudysseyAudysseyLFC().getControl();
                            levelParent = FUNCTION_LEVEL_PARENT;
                        }
                        if (mAudysseyLfc != null) {
                            int index = mAudysseyLfc.getValueCmdNoList()
                                    .indexOf(Integer.valueOf(valueNo));
                            if (index != -1) {
                                detailText = mAudysseyLfc.getValueDispNameList()
                                        .get(index);
                            }else{
                                detailText = STATUS_UNKNOWN_STRING;
                            }
                        }
                    } else if (funcName.equals(FUNCNAME_CONTAINMENT_AMOUNT)) {
                        if (mAudysseyStatus.getAudysseyContainmentAmount() != null) {
                            valueNo = mAudysseyStatus.getAudysseyContainmentAmount().getValueInt();
                            control = mAudysseyStatus.getAudysseyContainmentAmount().getControl();
                            levelParent = FUNCTION_LEVEL_CHILD;
                        }
                        // Walks min, min+step, ... up to max; with min 0, max 6 and step 2 a value
                        // of 4 is shown as "4", while 5 never matches and ends as
                        // STATUS_UNKNOWN_STRING. If min exceeds max the loop never runs and the
                        // previous text stays.
                        if (mContainmentAmount != null) {
                            int k;

                            // the value is shown only when it lies on a step between min and max
                            k = mContainmentAmount.getMinValue();
                            while (k <= mContainmentAmount.getMaxValue()) {
                                if (k == valueNo) {
                                    detailText = String.valueOf(valueNo);
                                    break;
                                }
                                detailText = STATUS_UNKNOWN_STRING;
                                k += mContainmentAmount.getStepValue();
                            }
                        }
                    }
                    // The item is mutated directly; the set() call below writes the same object
                    // back to its own slot.
                    item.setDetailText(detailText);
                    item.setControl(control);
                    item.setFunctionLevel(levelParent);
                    mAudysseyItems.set(i, item);
                    i++;
                }
            }
        }
    }

    /**
     * Inflates one row for the item, fills title and value with localized text when the raw string
     * is a map key, adds it to mContents and returns it for mViewList.
     */
    private View initLayout(SetupAudysseyItem item){

        View layout = mInflater.inflate(R.layout.setup_item_text_value_arrow_right_pain,
                this, false);

        TextView title = (TextView) layout.findViewById(R.id.item_text);
        if (title != null) {
            String disp = item.getDispName();
            title.setText(disp);
            // A display name found in the localize map is shown as its string resource; any other
            // name is shown as received.
            if(sAudysseyDispNameLocalizeMap.containsKey(disp)){
                title.setText(sAudysseyDispNameLocalizeMap.get(disp));
            }else{
                title.setText(disp);
            }
        }

        TextView value = (TextView) layout.findViewById(R.id.value);
        if (value != null) {
            String disp = item.getDetailText();
            value.setText(disp);
            // The detail text goes through the same lookup, so values such as On or Off become
            // localized strings.
            if(sAudysseyDispNameLocalizeMap.containsKey(disp)){
                value.setText(sAudysseyDispNameLocalizeMap.get(disp));
            }else{
                value.setText(disp);
            }
        }

        // Rows are appended in call order, which matches the order of mAudysseyItems.
        mContents.addView(layout);

        // Initial alpha is full only if MultEQ, Dynamic EQ and Dynamic Volume are all present in
        // the status with control 2; otherwise the row starts dimmed. updateDisp() then reapplies
        // alpha per item.
        if(mAudysseyStatus != null &&
                mAudysseyStatus.getAudysseyMultEq() != null &&
                mAudysseyStatus.getAudysseyDynamicEq() != null &&
                mAudysseyStatus.getAudysseyDynamicVolume() != null &&
                mAudysseyStatus.getAudysseyMultEq().getControl() == 2 &&
                mAudysseyStatus.getAudysseyDynamicEq().getControl() == 2 &&
                mAudysseyStatus.getAudysseyDynamicVolume().getControl() == 2){
            layout.setAlpha(ALPHA_ENABLE);
        } else {
            layout.setAlpha(ALPHA_GRAY_OUT);
        }
        // Rows start clickable; on tablets updateItem() may later make them non-clickable.
        layout.setClickable(true);
        layout.setOnClickListener(new LocalOnClickListener(item));
        return layout;
    }

    /**
     * Shows the overlay if any parent-level item has a control value other than 2, including an
     * item still at STATUS_UNKNOWN; otherwise hides it. Child items never trigger it.
     */
    private void showGrayoutView() {
        if (mAudysseyItems != null) {
            // gray out when a parent item is not enabled
            if (mControl == STATUS_ENABLE && mAudysseyStatus != null) {
                for (SetupAudysseyItem item : mAudysseyItems) {
                    if (item == null) {
                        continue;
                    }
                    int control = item.getControl();
                    int levelParent = item.getFunctionLevel();
                    // Returns on the first dimmed parent item, so the GONE branch below is reached
                    // only when no such item exists.
                    if (control != 2 && levelParent == FUNCTION_LEVEL_PARENT) {
                        mGrayoutView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
        // Also reached when mControl is not enabled or no status was received, so the overlay is
        // hidden in those cases.
        mGrayoutView.setVisibility(View.GONE);
    }

    /**
     * Row click handler bound to one item; it resolves the item's function name to a setup view
     * and either opens that feature's dialog (tablet) or moves to that view (phone).
     */
    private class LocalOnClickListener implements View.OnClickListener {
        private SetupAudysseyItem mItem;

        public LocalOnClickListener(SetupAudysseyItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // The click sound plays before the null check, so it plays even when the click has no
            // effect.
            SoundEffect.start(1);
            LogUtil.IN();

            if (mItem == null) {
                return;
            }
            Setup.SetupViews nextView = Setup.SetupViews.VIEW_NONE;
            // Function names not in sAudysseySetupViewsMap keep VIEW_NONE.
            if (sAudysseySetupViewsMap.containsKey(mItem.getFuncName())) {
                nextView = sAudysseySetupViewsMap.get(mItem.getFuncName());
            }
            // On tablets VIEW_NONE matches no branch and the click does nothing beyond the sound.
            if(SettingControl.isTablet(mContext)){
                // show dialogs
                if(nextView == Setup.SetupViews.VIEW_MULTI_EQ){
                    dispMultiEqDialog();
                } else if(nextView == Setup.SetupViews.VIEW_DYNAMIC_EQ){
                    dispDynamicEqDialog();
                } else if(nextView == Setup.SetupViews.VIEW_DYNAMIC_VOLUME){
                    dispDynamicVolumeDialog();
                } else if(nextView == Setup.SetupViews.VIEW_REFERENCE_LEVEL_OFFSET){
                    dispReferenceLevelOffsetDialog();
                } else if(nextView == Setup.SetupViews.VIEW_AUDYSSEY_LFC){
                    dispAudysseyLfcDialog();
                } else if(nextView == Setup.SetupViews.VIEW_CONTAINMENT_AMOUNT){
                    dispContainmentAmountDialog();
                }

            } else {
                // On phones the target view is passed on even when it is VIEW_NONE.
                showNextView(nextView);
            }

        }
    }

    /**
     * Row model: the base item holds function name, display name and capability flag; this
     * subclass adds the current value text, the int control value used for graying, and the
     * parent/child level.
     */
    private class SetupAudysseyItem extends SetupFuncItem {
        /**
         * Defaults mean an item with no merged status shows an empty value and, having control
         * STATUS_UNKNOWN, is left unchanged by updateItem().
         */
        private String mDetailText = STATUS_UNKNOWN_STRING;
        private int mControl = STATUS_UNKNOWN;
        private int mFunctionLevel = FUNCTION_LEVEL_PARENT;

        /**
         * The Boolean capability flag goes to the base item, while the last argument sets the
         * level.
         */
        SetupAudysseyItem(String fn, String dn, Boolean c, int v) {
            super(fn, dn, c);
            mFunctionLevel = v; //is also the initial 'level' (parent / child)
        }

        String getDetailText() {
            return mDetailText;
        }
        public int getControl() { return mControl; }
        void setDetailText(String sdt) {
            mDetailText = sdt;
        }
        public void setControl(int ctrl) {
            mControl = ctrl;
        }


        void setFunctionLevel(int nsetto){
            mFunctionLevel = nsetto;
        }

        int getFunctionLevel() {
            return mFunctionLevel;
        }
    }

    /**
     * Both callbacks do the same work: close the progress indicator, then, if a non-null status
     * arrives while the control is active, store it, remerge it into the items and redraw the
     * rows.
     */
    private AudysseyListener mAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotifyStatusObtained(AudysseyStatus status) {
            LogUtil.IN();
            // Progress is dismissed even when the status is null or ignored, so a pending
            // indicator does not stay on screen.
            dismissProgress();
            if (status != null) {
                // After onPaused() clears this flag, late statuses are dropped rather than applied
                // to released state.
                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = status;
                    setGetData();
                    updateDisp();
                }
            }
        }

        @Override
        public void onNotify(AudysseyStatus status) {
            LogUtil.IN();
            dismissProgress();
            if (status != null) {
                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = status;
                    setGetData();
                    updateDisp();
                }
            }
        }
    };

    /**
     * Each dialog method creates its dialog once, refreshes it with the current manager so it
     * shows current data, then shows it centered horizontally.
     */
    private void dispMultiEqDialog(){
        if(mMultiEqDialog == null){
            mMultiEqDialog = new MultiEqDialog(getContext(),
                    R.style.AnimDialogBgDim, this);
        }
        // Uses the getDlnaManagerCommon() override, which returns the same manager the other
        // dialog methods fetch directly.
        mMultiEqDialog.refresh(getDlnaManagerCommon());
        mMultiEqDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dispDynamicEqDialog(){
        if(mDynamicEqDialog == null){
            mDynamicEqDialog = new DynamicEqDialog(getContext(),
                    R.style.AnimDialogBgDim, this);
        }
        DlnaManagerCommon common = mDlnaManagerCommon.get();
        mDynamicEqDialog.refresh(common);
        mDynamicEqDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dispDynamicVolumeDialog(){
        if(mDynamicVolumeDialog == null){
            mDynamicVolumeDialog = new DynamicVolumeDialog(getContext(),
                    R.style.AnimDialogBgDim, this);
        }
        DlnaManagerCommon common = mDlnaManagerCommon.get();
        mDynamicVolumeDialog.refresh(common);
        mDynamicVolumeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    /**
     * This and the two methods below skip the refresh when the manager reference is null but still
     * show the dialog.
     */
    private void dispReferenceLevelOffsetDialog(){
        if(mReferenceLevelOffsetDialog == null){
            mReferenceLevelOffsetDialog = new ReferenceLevelOffsetDialog(getContext(),
                    R.style.AnimDialogBgDim, this);
        }
        if(mDlnaManagerCommon != null) {
            mReferenceLevelOffsetDialog.refresh(mDlnaManagerCommon.get());
        }
        mReferenceLevelOffsetDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dispAudysseyLfcDialog(){
        if(mAudysseyLfcDialog == null){
            mAudysseyLfcDialog = new AudysseyLfcDialog(getContext(),
                    R.style.AnimDialogBgDim, this);
        }
        if(mDlnaManagerCommon != null){
            mAudysseyLfcDialog.refresh(mDlnaManagerCommon.get());
        }

        mAudysseyLfcDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dispContainmentAmountDialog() {
        if (mContainmentAmountDialog == null) {
            mContainmentAmountDialog = new ContainmentAmountDialog(getContext(),
                    R.style.AnimDialogBgDim, this);
        }
        if(mDlnaManagerCommon != null) {
            mContainmentAmountDialog.refresh(mDlnaManagerCommon.get());
        }
        mContainmentAmountDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    /**
     * Rewrites each row's value text and applies control-based alpha and clickability; row i in
     * mViewList must belong to item i, as initialize() builds it.
     */
    private void updateDisp() {
        int i = 0;
        for (SetupAudysseyItem item : mAudysseyItems) {

            if (item == null) {
                i++;
                continue;
            }

            String detailText = item.getDetailText();

            // The view is fetched by the item's index, so items and views must keep the same count
            // and order.
            View view = mViewList.get(i);
            TextView value = (TextView) view.findViewById(R.id.value);
            // Same localization rule as initLayout(): known display names become string resources,
            // anything else, including a numeric containment value, is shown as is.
            if(sAudysseyDispNameLocalizeMap.containsKey(detailText)){
                value.setText(sAudysseyDispNameLocalizeMap.get(detailText));
            }else{
                value.setText(detailText);
            }

            // Passes the item's merged control value; items still at STATUS_UNKNOWN are left as
            // they are.
            updateItem(view, item.getControl()); //grayout when disabled
            i++;
        }
    }

    /**
     * Control values 0 and 1 dim the row and 2 shows it at full opacity; on tablets clickability
     * follows the same split. Any other value, such as STATUS_UNKNOWN, leaves the view untouched.
     * Nothing is done without a view or context.
     */
    private void updateItem(View view, int newControl) {
        if (view != null && mContext != null) {
            switch (newControl) {
                case 0:
                case 1:
                    view.setAlpha(ALPHA_GRAY_OUT);
                    if(SettingControl.isTablet(mContext)){
                        view.setClickable(false);
                    }
                    break;
                // Only control value 2 restores full alpha and, on tablets, clickability.
                case 2:
                    view.setAlpha(ALPHA_ENABLE);
                    if(SettingControl.isTablet(mContext)){
                        view.setClickable(true);
                    }
                    break;
            }
        }
    }


    /**
     * Title comes from the device-reported Audyssey name when it is a key in the localize map; a
     * null or unrecognized name falls back to the generic Audyssey string.
     */
    @Override
    public int getTitle() {
        if(sAudysseyDispNameLocalizeMap.containsKey(mDispName)){
            return sAudysseyDispNameLocalizeMap.get(mDispName);
        }
        return R.string.wd_audyssey;
    }

    /**
     * Returns a fixed title string regardless of the device name used by getTitle().
     */
    @Override
    public CharSequence getTitleVariable() {
        return "Audyssey";
    }

    @Override
    public DlnaManagerCommon getDlnaManagerCommon(){
        return mDlnaManagerCommon.get();
    }

    /**
     * Dialog callback: logs an analytics event with the chosen value's text, sends the numeric
     * value to the device, requests a fresh status so the list updates through the listener, then
     * closes the dialog.
     */
    @Override
    public void setAudysseyMultEq(int value, String ofValue){
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,"Audio - Audyssey MultiEQ", ofValue, 0);
        // Progress is shown before sending; the listener dismisses it when the requested status
        // arrives.
        showProgress();
        mAudysseyControl.setAudysseyMultEq(value);
        // The first three setters use a three-name default list; the later ones use a longer list
        // that adds the offset, LFC and containment parameters.
        String paramArray[] = { "multeq", "dynamiceq", "dynamicvol" };
        if(getRendererInfo() != null){
            paramArray = getRendererInfo().getAudysseyParamArray();
        }
        // The list is not updated here directly; the refreshed values come back through
        // mAudysseyListener.
        mAudysseyControl.requestAdysseyStatus(paramArray, true);
        // Assumes the MultEQ dialog exists, as it is the dialog that calls this method.
        mMultiEqDialog.dismiss();
    }

    @Override
    public void setAdysseyDynamicEq(int value, String ofValue){

        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,"Audio - Audyssey Dynamic EQ", ofValue, 0);
        showProgress();
        mAudysseyControl.setAdysseyDynamicEq(value);
        String paramArray[] = { "multeq", "dynamiceq", "dynamicvol" };
        if(getRendererInfo() != null){
            paramArray = getRendererInfo().getAudysseyParamArray();
        }
        mAudysseyControl.requestAdysseyStatus(paramArray, true);
        mDynamicEqDialog.dismiss();
    }

    /**
     * Same sequence as the MultEQ setter, but no progress indicator is shown for this change.
     */
    @Override
    public void setAdysseyDynamicVolume(int value, String ofValue){
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,"Audio - Audyssey Dynamic Volume", ofValue, 0);
        mAudysseyControl.setAdysseyDynamicVolume(value);
        String paramArray[] = { "multeq", "dynamiceq", "dynamicvol" };
        if(getRendererInfo() != null){
            paramArray = getRendererInfo().getAudysseyParamArray();
        }
        mAudysseyControl.requestAdysseyStatus(paramArray, true);
        mDynamicVolumeDialog.dismiss();
    }

    @Override
    public void setAudysseyReferenceLevelOffset(int value, String ofValue){
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,"Audio - Audyssey Reference Level Offset", ofValue, 0);
        mAudysseyControl.setAudysseyReferenceLevelOffset(value);
        // Uses the six-name default so that, without renderer info, the refreshed status also
        // covers the offset, LFC and containment features.
        String paramArray[] = { "multeq", "dynamiceq", "dynamicvol", "reflevoffset","audysseylfc","containamount" };
        if(getRendererInfo() != null){
            paramArray = getRendererInfo().getAudysseyParamArray();
        }
        mAudysseyControl.requestAdysseyStatus(paramArray, true);
        mReferenceLevelOffsetDialog.dismiss();
    }

    @Override
    public void setAudysseyAudysseyLfc(int value, String ofValue){
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,"Audio - Audyssey LFC", ofValue, 0);
        mAudysseyControl.setAudysseyAudysseyLfc(value);
        String paramArray[] = { "multeq", "dynamiceq", "dynamicvol", "reflevoffset","audysseylfc","containamount" };
        if(getRendererInfo() != null){
            paramArray = getRendererInfo().getAudysseyParamArray();
        }
        mAudysseyControl.requestAdysseyStatus(paramArray, true);
        mAudysseyLfcDialog.dismiss();
    }

    /**
     * Containment Amount is set from a seek bar, so the analytics title records which control was
     * used: " Slider" for the bar, " Up/Down" for the plus or minus buttons, and no suffix
     * otherwise. This setter neither requests status nor dismisses its dialog.
     */
    @Override
    public void setAudysseyContainmentAmount(float value, SetupFuncSeekBar.EnControlledComponent pressed){
        String title = "Audio - " + "Audyssey Containment Amount";
        if (pressed == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
            title += " Slider";
        } else if (pressed == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                || pressed == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
            title += " Up/Down";
        }
        // The float is truncated toward zero, so 4.7 is sent and logged as 4.
        int i = (int) value;
        String value_Track = String.valueOf(i);
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,title, value_Track, 0);
        // The integer value is sent as is; no range check against the capability's min, max or
        // step happens here.
        mAudysseyControl.setAudysseyContainmentAmount(i);
    }

}
