/*
 * Shows one list row per source in the receiver's hide-sources status, labelled with its renamed
 * name and a zone note, and records whether the network needs a reboot. initialize reads the
 * device capabilities, creates the HideSourcesControl with a listener, fetches the status once,
 * and fills the three keyed maps through createSubMap; createListItem then turns those maps into
 * adapter rows. Later status notifications rerun createSubMap through updateView. onPaused sends
 * any pending reboot request, releases the control and clears the showing flag in
 * HomeStatusHolder.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.HideSourcesAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HideSourcesControl;
import com.zendanor.remoteapp.service.HideSourcesListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class HideSourcesSetup extends SetupFuncBaseLayoutView implements HideSourcesAdapter.OnSwitchChangedListener {

	/**
	 * Created in initialize only when the capability allows control, and released and set to null
	 * in onPaused.
	 */
	private HideSourcesControl mHideSourcesControl;

	private boolean mEnabledGetHideSources = false;
	private boolean mEnabledSetRebootNetwork = false;

	private HideSourcesStatus mHideSourceStatus;
	HideSourcesStatus.HideSourcesStatusClass[] mHideSourcesClassMap;

	HideSourcesAdapter mAdapter;
	private HideSources mDevInfoHideSources;

	/**
	 * The three maps below are keyed by the device's source name and filled together in
	 * createSubMap, so they share one insertion order, and createListItem walks them in step on
	 * that basis. They are never cleared, so a repeat call overwrites the values for known names
	 * without changing their order.
	 */
	LinkedHashMap<String, String> mRenameMap = new LinkedHashMap<String, String>();
	LinkedHashMap<String, Integer> mControlMap = new LinkedHashMap<String, Integer>();
	LinkedHashMap<String, Integer> mValueMap = new LinkedHashMap<String, Integer>();
	/**
	 * Keyed by zone index from 0, holding names from HomeControl.getZoneName; value 2 shows index
	 * 0, up to value 5, which shows index 3.
	 */
	LinkedHashMap<Integer, String> mRenamedZoneNameMap = new LinkedHashMap<Integer, String>();
	/**
	 * Replaced by the renderer's zone count in initialize, and sets how many zone names
	 * createSubMap reads.
	 */
	private int mZoneNumberMax = 4;

	/**
	 * Set by networkSourceChanged and consumed once in onPaused.
	 */
	private boolean mIsNeedRebootNetwork = false;

	public HideSourcesSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs mDevInfoHideSources, so it works only after initialize has read the device info. A
	 * display name found in the localize map gives that string resource; any other name falls back
	 * to the generic hide-source title.
	 */
	@Override
	public int getTitle() {
		String tmpTitle = mDevInfoHideSources.getDispName();
		if(SurroundParameter.sDispNameLocalizeMap.containsKey(tmpTitle)){
			return SurroundParameter.sDispNameLocalizeMap.get(tmpTitle);
		}else{
			return R.string.wd_hide_source;
		}
	}

	/**
	 * Unlike getTitle, an unknown display name is returned as it is rather than replaced by a
	 * fixed resource.
	 */
	@Override
	public CharSequence getTitleVariable(){
		String tmpTitle = mDevInfoHideSources.getDispName();
		if(SurroundParameter.sDispNameLocalizeMap.containsKey(tmpTitle)){
			return getContext().getResources().getString(SurroundParameter.sDispNameLocalizeMap.get(tmpTitle));
		}else{
			return tmpTitle;
		}
	}

    @Override
    public void onPaused() {
		// The reboot request has to go out before the control is released below. It is sent at
		// most once per pending flag, with an empty ParamStatus.
		if(mEnabledSetRebootNetwork && mHideSourcesControl != null){
			if(mIsNeedRebootNetwork == true){
				ParamStatus status = new ParamStatus("", "");
				mHideSourcesControl.setRebootNetwork(status);
				mIsNeedRebootNetwork = false;
			}
		}
    	if (mHideSourcesControl != null) {
    		mHideSourcesControl.unInit();
    		mHideSourcesControl = null;
    	}
    	HomeStatusHolder.setHideSourcesScreenIsShowing(false, true);

        super.onPaused();
    }

    @Override
	public void initialize(Object arg) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		// The screen is marked as showing before the manager check, so onPaused clears the flag
		// even when initialize returns early.
		HomeStatusHolder.setHideSourcesScreenIsShowing(true, false);

	    DlnaManagerCommon manager = mDlnaManagerCommon.get();
	    if (manager == null) {
	    	return;
	    }
	    // Must come before createSubMap, which reads this many zone names.
	    mZoneNumberMax = manager.getRenderer().getZoneCount();

	    initViews();

	    getDataFromDeviceInfo();

	    // Without control capability the list stays empty, and no control or listener is created.
	    if (mDevInfoHideSources != null && mDevInfoHideSources.isControl()) {
	    	createHideSourcesControl(manager);
	    	createHideSourcesStatusView();
	    } else {
	    	LogUtil.d("DeviceInfo error: " + mDevInfoHideSources);
	    }
	}

    private void initViews() {
    	mExpTextView.setText(R.string.wd_inputs_hide_sources_help_text);
    	mGrayOutTextView.setText("");

    	LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

		ListView listView = (ListView)view.findViewById(R.id.setup_func_list_view);
		if (listView != null) {
			mAdapter = new HideSourcesAdapter(getContext(), this);
			listView.setAdapter(mAdapter);
		}
    }

	private void getDataFromDeviceInfo() {
		if (getRendererInfo() != null) {
			mDevInfoHideSources = getRendererInfo().getDeviceCapabilitySetupHideSources();
			if (mDevInfoHideSources != null) {
				mEnabledGetHideSources = mDevInfoHideSources.isAvailableGetHideSources();
				mEnabledSetRebootNetwork = mDevInfoHideSources.isAvailableSetRebootNetwork();
			}
		}
	}

    private void createHideSourcesControl(DlnaManagerCommon manager) {
		if (mHideSourcesControl == null) {
			mHideSourcesControl = manager.createHideSourcesControl(mOnHideSourcesListener);
		}
	}

    private void createHideSourcesStatusView() {
    	getHideSourcesStatus();

    	// Uses the status fetched just above. If the get capability is missing, the status stays
    	// null, createSubMap returns null, the maps stay empty and createListItem adds nothing.
    	mHideSourcesClassMap = createSubMap(mHideSourcesControl, mHideSourceStatus, HomeStatusHolder.getHomeControl());
    	mAdapter.setHideSourcesControl(mHideSourcesControl);
    	mAdapter.setRenameMap(mRenameMap);
    	mAdapter.setControlMap(mControlMap);
    	mAdapter.setValueMap(mValueMap);

    	// Rows are added only here; later notifications refresh the maps and the class array
    	// through updateView but add no rows.
    	createListItem(mRenameMap, mControlMap, mValueMap, mRenamedZoneNameMap);
    	updateView(mHideSourceStatus);
	}

    private void getHideSourcesStatus() {
    	if (mEnabledGetHideSources && mHideSourcesControl != null) {
    		// Fetched once here; later changes arrive through mOnHideSourcesListener.
    		mHideSourceStatus = mHideSourcesControl.getHideSources(true);
    	}
    }

    private void updateView(HideSourcesStatus status) {
    	// A null status keeps the previous one, but the gray-out view is turned off in either
    	// case.
    	if (status != null) {
    		mHideSourceStatus = status;
    		mHideSourcesClassMap = createSubMap(mHideSourcesControl, mHideSourceStatus, HomeStatusHolder.getHomeControl());
    	}

    	enableGrayOutView(false);
    }

    /**
     * Builds one entry per ParamStatus by resolving each source to its renamed label and its zone
     * text, and also records name, control and value in the three maps. Returns null when any
     * input is null or when the two source lists differ in length.
     */
    private HideSourcesStatus.HideSourcesStatusClass[] createSubMap(HideSourcesControl control, HideSourcesStatus status, HomeControl homeControl) {
		if (control == null || status == null || homeControl == null) {
			return null;
		}
		String[] sourceList = homeControl.requestRenamedSourceList();
		String[] renamedSourceList = homeControl.requestBaseSourceList();

		if (renamedSourceList == null || sourceList == null || renamedSourceList.length != sourceList.length) {
			return null;
		}
		String[][] subMap = null;
		subMap = new String[2][renamedSourceList.length];
		// Row 0 holds the list from requestBaseSourceList and row 1 the list from
		// requestRenamedSourceList, index-aligned, so a match at index i in row 0 takes the label
		// at index i in row 1.
		subMap[0] = renamedSourceList;
		subMap[1] = sourceList;

		ParamStatus[] tmpParamStatus = status.getParamStatusList();
		HideSourcesStatus.HideSourcesStatusClass[] result = new HideSourcesStatus.HideSourcesStatusClass[tmpParamStatus.length];

		String renamed = "";
		String zoneName = "";
		String[] renamedZoneName = homeControl.getZoneName(mZoneNumberMax);
		// Assumes getZoneName returns at least mZoneNumberMax names.
		for (int i = 0; i < mZoneNumberMax; i++) {
			mRenamedZoneNameMap.put(i, renamedZoneName[i]);
		}
		int index = 0;
		for (ParamStatus param : tmpParamStatus) {
			String sourceName = param.getParamName();
			int tmpControl = param.getControl();
			int value = param.getValueInt();
			boolean enable = false;
			zoneName = "";
			renamed = "";

			// The match is trimmed and case-insensitive. With no match the label is the trimmed
			// parameter name, and with empty lists it stays empty. For example, " CD" matching
			// "cd" at index 3 takes row 1's entry at index 3.
			for (int i = 0; i < subMap[0].length; i++) {
				if (param.getParamName().trim().equalsIgnoreCase(subMap[0][i].trim())) {
					renamed = subMap[1][i].trim();
					break;
				} else {
					renamed = param.getParamName().trim();
				}
			}
			// Value 1 is the only value read as enabled; the switch below sets the zone text for
			// the other values.
			enable = (value == 1);
			// 2..5: zone 2..5, 6: video select
			switch (value){
				case 6:
					zoneName = "Video Select";
					break;
				case 2:
					zoneName = mRenamedZoneNameMap.get(0);
					break;
				case 3:
					zoneName = mRenamedZoneNameMap.get(1);
					break;
				case 4:
					zoneName = mRenamedZoneNameMap.get(2);
					break;
				case 5:
					zoneName = mRenamedZoneNameMap.get(3);
					break;
				default:
					break;
			}
			result[index++] = new HideSourcesStatus.HideSourcesStatusClass(sourceName, renamed, enable, zoneName, tmpControl);
			mRenameMap.put(sourceName,renamed);
			mControlMap.put(sourceName,tmpControl);
			mValueMap.put(sourceName,value);
		}
		return result;
	}

    /**
     * Relies on the three maps sharing one insertion order, so the entries taken at each step
     * belong to the same source. An empty rename map or mismatched sizes add nothing. Each source
     * adds one name row and one zone row.
     */
    private void createListItem(LinkedHashMap renameMap, LinkedHashMap controlMap,
    		LinkedHashMap valueMap, LinkedHashMap zoneNameMap) {
    	if (renameMap.size() <= 0
    			|| renameMap.size() != controlMap.size()
    			|| renameMap.size() != valueMap.size()) {
    		return;
    	}

    	Iterator rename = renameMap.entrySet().iterator();
        Iterator control = controlMap.entrySet().iterator();
        Iterator value = valueMap.entrySet().iterator();
        while(rename.hasNext() && control.hasNext() && value.hasNext()) {
        	Map.Entry<String, String> tmpRename = (Map.Entry<String, String>)rename.next();
            Map.Entry<String, Integer> tmpControl = (Map.Entry<String, Integer>)control.next();
            Map.Entry<String, Integer> tmpValue = (Map.Entry<String, Integer>)value.next();

            mAdapter.addItem(tmpRename.getValue());

            int tmpControlInt = tmpControl.getValue();
            int tmpValueInt = tmpValue.getValue();

            // no zone text for control 2 or 0
            if (tmpControlInt == 2
            		|| tmpControlInt == 0) {
            	mAdapter.addDisableItem("");
            } else {
            	if(tmpValueInt == 6){
            		mAdapter.addDisableItem("Video Select");
            	}else{
            		// Values 2 to 5 map to zone indices 0 to 3; for example, control 1 with value
            		// 4 shows the name stored at index 2.
            		mAdapter.addDisableItem((String)zoneNameMap.get(tmpValue.getValue() - 2));  // mRenamed ZONEx
            	}
            }
        }
    }

    public boolean isNeedRebootNetwork(){
    	return mIsNeedRebootNetwork;
    }

    /**
     * Called when a network source switch changes; the flag is only acted on when the screen
     * pauses.
     */
    @Override
    public void networkSourceChanged(boolean needReboot){
    	mIsNeedRebootNetwork = needReboot;
    }

	/**
	 * Both callbacks take the same path, so pushed changes and obtained status refresh the same
	 * state.
	 */
	HideSourcesListener mOnHideSourcesListener = new HideSourcesListener() {

		@Override
		public void onNotify(HideSourcesStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(HideSourcesStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

}
