/*
 * Builds the inputs setup screen as a list of tappable rows and routes each tap to a sub-screen.
 * initialize collects rows from the renderer's device menu, refines their labels and fetch flags
 * from capability data, appends an Others row for product category 1, requests the input-select
 * status and then inflates the rows. When the status reply arrives, the listener stores it, marks
 * the request done and, once no request is pending, updates each row's detail text, dimming and
 * visibility. mInputsItems, mItemViewMap and mMapGetCommandCompleted are shared across these
 * steps, and onPaused releases the setup control and clears the pending map.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup.SetupViewBase;
import com.zendanor.remoteapp.Setup.SetupViews;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceMenuListItem;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SourceRename;
import com.zendanor.remoteapp.service.deviceinfo.HideSources;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display of input setting screen.
 */
public class Inputs extends SetupViewBase {
    /**
     * English display names mapped to string resource ids; getLocalizedString and getTitle check
     * it first, and names without an entry are shown as they are.
     */
    public static final Map<String, Integer> sInputsDispNameLocalizeMap = new HashMap<String, Integer>();

    public static final String DISPNAME_INPUTS = "Inputs";
    public static final String DISPNAME_SOURCERENAME = "Source Rename";
    public static final String DISPNAME_INPUTSELECT = "Input Select";
    public static final String DISPNAME_OTHERS = "Others";
    public static final String DISPNAME_HIDE_SOURCE = "Hide Sources";

    /**
     * Function names compared against each item's funcName and used as keys of
     * sInputsSetupViewsMap; FUNCNAME_OTHERS has the same text as DISPNAME_OTHERS, so the row built
     * in addOthersItem routes to the Others view.
     */
    private static final String FUNCNAME_SOURCERENAME = "SourceRename";
    private static final String FUNCNAME_INPUTSELECT = "InputSelect";
    private static final String FUNCNAME_OTHERS = "Others";
    private static final String FUNCNAME_HIDE_SOURCES = "HideSources";

    private ViewGroup mContents;
    private RendererInfo mSetupRenderer;
    /**
     * Keyed by the same item instances held in mInputsItems, so updateListViews and the click
     * handler find a row only for items that createListViews has already built.
     */
    private HashMap<SetupInputsItem, SetupItemView> mItemViewMap = new HashMap<SetupInputsItem, SetupItemView>();
    private List<SetupInputsItem> mInputsItems = new ArrayList<SetupInputsItem>();
    private String mDispName = null;
    private SetupControl mSetupControl = null;
    /**
     * Outstanding get requests by function name: false while waiting, true once answered;
     * sendGetCommands creates or resets it and onPaused clears it.
     */
    private Map<String, Boolean> mMapGetCommandCompleted = null;
    private InputSetupControl mInputSetupControl = null;
    private InputSelectStatus mInputSelectStatus = null;
    private View mOtherView;

    /**
     * Passed to createSetupControl with an empty body, so setup callbacks are ignored by this
     * screen.
     */
    private SetupListener mOnSetupListener = new SetupListener() {
	};

    private InputSelectListener mInputSelectListener;
    {
        // Set in an instance initializer so the callback can write this view's fields; a null
        // status is dropped without marking the request done.
        mInputSelectListener = new InputSelectListener() {
            public void onNotifyInputSelectStatusObtained(
                    InputSelectStatus data) {
                if (data == null) {
                    return;
                }
                mInputSelectStatus = data;
                mMapGetCommandCompleted.put(FUNCNAME_INPUTSELECT, true);
                updateInputsItemsFromGetData();
            }

            // This screen only reads the input selection, so the set result is ignored.
            @Override
            public void onNotifyInputSelectStatusSet(int result) {
            }
		};
    }

    /**
     * One listener per row, holding the item that row was built from.
     */
    private class LocalOnClickListener implements View.OnClickListener {

        private SetupInputsItem mItem;

        public LocalOnClickListener(SetupInputsItem item) {
			mItem = item;
		}

        @Override
        public void onClick(View v) {
        	SoundEffect.start(1);
            LogUtil.IN();

            if (mItem == null) {
                return;
            }
            // With a pane setting above 1, only the clicked row stays checked; the comparison is
            // by identity against the stored item.
            if (SettingControl.getSettingScreenPain(getContext()) > 1) {
            	for(SetupInputsItem item : mInputsItems) {
            		SetupItemView itemView = mItemViewMap.get(item);
            		if(item == mItem) {
            			itemView.setChecked(true);
            		} else {
            			itemView.setChecked(false);
            		}
            	}
            }

            String funcName = mItem.getFuncName();
            if (sInputsSetupViewsMap.containsKey(funcName)) {
            	SetupViews nextView = sInputsSetupViewsMap.get(funcName);
            	// The soft keyboard is hidden before the Others view opens, using the window token
            	// of the Others row recorded in createListItemView.
            	if(nextView == SetupViews.VIEW_OTHERS) {
            		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(mOtherView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            	}
            	showNextView(nextView);
            }
        }
    }

    /**
     * Row model adding detail text, dimming and visibility to the name, display name and fetch
     * flag of SetupFuncItem; a new item has empty detail text, is not dimmed and is visible.
     */
    private class SetupInputsItem extends SetupFuncItem {
        private String mDetailText = "";
        private boolean mIsGrayOut = false;
        private boolean mIsVisible = true;

        SetupInputsItem(String name, String displayName, Boolean isGetStatus) {
            super(name, displayName, isGetStatus);
        }

        String getDetailText() {
            return mDetailText;
        }

        void setDetailText(String detailText) {
            mDetailText = detailText;
        }

        public boolean isGrayOut() {
			return mIsGrayOut;
		}

		void setGrayOut(boolean isGrayOut) {
			this.mIsGrayOut = isGrayOut;
		}

        boolean isIsVisible() {
			return mIsVisible;
		}

		void setIsVisible(boolean mIsVisible) {
			this.mIsVisible = mIsVisible;
		}
    }

    static {
        sInputsDispNameLocalizeMap.put(DISPNAME_INPUTS, R.string.wd_setup_inputs_display);
        sInputsDispNameLocalizeMap.put(DISPNAME_SOURCERENAME, R.string.wd_source_rename);
        sInputsDispNameLocalizeMap.put(DISPNAME_INPUTSELECT, R.string.wd_input_select);
        sInputsDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);
        sInputsDispNameLocalizeMap.put(DISPNAME_HIDE_SOURCE, R.string.wd_hide_source);
    }

    /**
     * Routes a function name to its sub-view; used on click, by getFirstSetupViews and by
     * showRightPainFirstTime, and a funcName with no entry makes its row do nothing on click.
     */
    private static final Map<String, SetupViews> sInputsSetupViewsMap;
    static {
        sInputsSetupViewsMap = new HashMap<String, SetupViews>();
        sInputsSetupViewsMap.put(FUNCNAME_SOURCERENAME, SetupViews.VIEW_SOURCE_RENAME);
        sInputsSetupViewsMap.put(FUNCNAME_INPUTSELECT, SetupViews.VIEW_INPUT_SELECT);
        sInputsSetupViewsMap.put(FUNCNAME_OTHERS, SetupViews.VIEW_OTHERS);
        sInputsSetupViewsMap.put(FUNCNAME_HIDE_SOURCES, SetupViews.VIEW_HIDE_SOURCES);
    }

    public Inputs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Releases the control created in initialize; nulling it makes a second pause skip this
        // block.
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        if (mMapGetCommandCompleted != null) {
            mMapGetCommandCompleted.clear();
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object object) {
        // Old rows and items are cleared first so a repeated initialize does not duplicate them.
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        mContents.removeAllViews();
        mInputsItems.clear();

        // Get renderer information from the renderer
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        mSetupRenderer = dlnaManagerCommon.getRenderer();
        mSetupControl = dlnaManagerCommon.createSetupControl(mOnSetupListener, true);
        // Monitoring started here is stopped in onPaused.
        mSetupControl.startMonitoring();

        // Get input items from DeviceCapability Setup Menu Info.
        getInputsItemsFromDevInfoMenuInfo();

        // Update input items from DeviceCapability Func Info.
        updateInputsItemsFromDevInfoFuncInfo();

        // Add others item.
        addOthersItem();

        // Send get action to the renderer
        sendGetCommands();

        // Create list views.
        createListViews();
    }

    /**
     * Only product category 1 gets this row; with the fetch flag false it never triggers a get
     * request, and being added after the device items it is listed last.
     */
    private void addOthersItem() {
    	if(getRendererInfo().getProductCategory() == 1) {
	    	SetupInputsItem item = new SetupInputsItem(DISPNAME_OTHERS,
	    			DISPNAME_OTHERS, false);
	    	item.setGrayOut(false);
	    	mInputsItems.add(item);
    	}
    }

    /**
     * Looks for top-level entries named Inputs, keeps the last one's display name for the title
     * and appends one item per child entry. For example, if Inputs has a single chain child whose
     * own children are Source Rename and Input Select, those two become the items.
     */
    public void getInputsItemsFromDevInfoMenuInfo() {
        DeviceCapability.DeviceMenu deviceMenu = mSetupRenderer
                .getDeviceCapabilityDeviceMenu();
        if (deviceMenu != null) {
            List<DeviceMenuListItem> menuList = deviceMenu.getMenuItemList();
            if (menuList != null) {
                for (DeviceMenuListItem listItem : menuList) {
                    if (listItem == null) {
                        continue;
                    }
                    String menuName = listItem.getMenuName();
                    String dispName = listItem.getDispName();
                    if (DMUtil.isEqualString(DISPNAME_INPUTS, menuName)) {
                        mDispName = dispName;

                        List<DeviceMenuListItem> nextMenuList = listItem
                                .getNextMenuItemList();
                        if (nextMenuList != null) {
                            // If next_menu_type is Chain(0),
                            // there is a target genre("Inputs") under the chain.
                        	if(nextMenuList.size() == 1) {
	                            DeviceMenuListItem nextItem = nextMenuList.get(0);
	                            if (nextItem.getItemType() == 0) {
	                            	nextMenuList = nextItem.getNextMenuItemList();
	                            	if (nextMenuList == null) {
	                            		// A chain with no children skips this whole top-level
	                            		// entry.
	                            		continue;
	                            	}
	                            }
                            }
                            for (DeviceMenuListItem nextListItem : nextMenuList) {
                                if (nextListItem == null) {
                                    continue;
                                }
                                SetupInputsItem inputItem = new SetupInputsItem(
                                        "", "", false);
                                int type = nextListItem.getItemType();
                                // Type 1 rows take only the function name, leaving the label to be
                                // filled from capability data; type 0 rows use the menu name and
                                // label and never fetch status; any other type still adds a row
                                // with empty names.
                                switch (type) {
                                case 1:
                                    inputItem.setFuncName(nextListItem.getFuncName());
                                    break;
                                case 0:
                                    inputItem.setFuncName(nextListItem.getMenuName());
                                    inputItem.setDispName(nextListItem.getDispName());
                                    inputItem.setIsGetStatus(false);
                                    break;
                                default:
                                    break;
                                }
                                mInputsItems.add(inputItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the three known functions are changed: a capability entry, when present, supplies the
     * label, and only Input Select is flagged to fetch status. Every other item keeps its values.
     */
    private void updateInputsItemsFromDevInfoFuncInfo() {
        for (SetupInputsItem item : mInputsItems) {
            // The index of the same item object, so the set call below puts it back in place.
            int index = mInputsItems.indexOf(item);
            String funcName = item.getFuncName();
            String dispName = item.getDispName();
            boolean isGetStatus = item.isGetStatus();
            if (funcName.equals(FUNCNAME_SOURCERENAME)) {
            	SourceRename sourceRename = mSetupRenderer
                        .getDeviceCapabilitySetupRename();
                if (sourceRename != null) {
                    dispName = sourceRename.getDispName();
                }
                isGetStatus = false;
            } else if (funcName.equals(FUNCNAME_INPUTSELECT)) {
            	InputSelect inputSelect = mSetupRenderer
                        .getDeviceCapabilitySetupInputSelect();
                if (inputSelect != null) {
                    dispName = inputSelect.getDispName();
                }
                isGetStatus = true;
            } else if (funcName.equals(FUNCNAME_HIDE_SOURCES)) {
            	HideSources hideSources = mSetupRenderer
                        .getDeviceCapabilitySetupHideSources();
                if (hideSources != null) {
                    dispName = hideSources.getDispName();
                }
                isGetStatus = false;
            }
            item.setDispName(dispName);
            item.setIsGetStatus(isGetStatus);
            mInputsItems.set(index, item);
        }
    }

    /**
     * Each Input Select item with the fetch flag sends a request, but all share one map key; with
     * no such item the map stays empty and nothing is sent.
     */
    private void sendGetCommands() {
        if (mMapGetCommandCompleted == null) {
            mMapGetCommandCompleted = new HashMap<String, Boolean>();
        } else {
            mMapGetCommandCompleted.clear();
        }
        for (SetupInputsItem item : mInputsItems) {
            if ((item != null) && item.isGetStatus()
                    && item.getFuncName().equals(FUNCNAME_INPUTSELECT)) {
                mMapGetCommandCompleted.put(FUNCNAME_INPUTSELECT, false);
                sendGetInputSelect();
            }
        }
    }

    private void updateInputsItemsFromGetData() {
        // Rows are only refreshed once no request is still waiting.
        if (mMapGetCommandCompleted.containsValue(false)) {
            return;
        }

        for (int cnt = 0; cnt < mInputsItems.size(); cnt++) {
            SetupInputsItem inputsItem = mInputsItems.get(cnt);
            if (inputsItem.getFuncName().equals(FUNCNAME_INPUTSELECT)) {
                // Control status: 2 = enabled, 1 = disabled, 0 = invisible
                if (mInputSelectStatus.getControlStatus() == 2) {
                    // If the current command number is 3 and the input mode list has an entry with
                    // cmdNo 3, that entry's label becomes the detail text; with no match the
                    // previous detail text is kept.
                    int cmdNo = mInputSelectStatus.getCurrentInputSelect();
                    InputSelect inputSelect = mSetupRenderer
                            .getDeviceCapabilitySetupInputSelect();
                    // Without Input Select capability data the list is empty, so the detail text
                    // is left unchanged.
                    List<ListValues> listValues = (inputSelect != null)
                            ? inputSelect.getInputMode().getValueList()
                            : new ArrayList<ListValues>();
                    for (ListValues listValue : listValues) {
                        if (cmdNo == listValue.getCmdNo()) {
                            inputsItem.setDetailText(listValue.getDispName());
                            break;
                        }
                    }
                    inputsItem.setGrayOut(false);
                    inputsItem.setIsVisible(true);
                    mInputsItems.set(cnt, inputsItem);
                } else if (mInputSelectStatus.getControlStatus() == 1) {
                	inputsItem.setGrayOut(true);
                	inputsItem.setIsVisible(true);
                    inputsItem.setDetailText(null);
                    mInputsItems.set(cnt, inputsItem);
                } else if (mInputSelectStatus.getControlStatus() == 0) {
                	inputsItem.setIsVisible(false);
                	mInputsItems.set(cnt, inputsItem);
                }
            }
        }
        updateListViews();
    }

    /**
     * Rebuilds every row from mInputsItems and re-keys mItemViewMap; nothing is built if the
     * contents container was not found.
     */
    private void createListViews() {

        if (mContents == null) {
            return;
        }
        mContents.removeAllViews();
        mItemViewMap.clear();

        for (SetupInputsItem item : mInputsItems) {
            SetupItemView itemView = createListItemView(item);
            mContents.addView(itemView);
            mItemViewMap.put(item, itemView);
        }
    }

    private SetupItemView createListItemView(SetupInputsItem inputItem) {
    	// Inflated without attaching to the parent because createListViews adds it.
    	SetupItemView itemView = (SetupItemView) LayoutInflater.from(getContext()).inflate(
                R.layout.setup_item_text_one_value_arrow, mContents, false);
        SetupInputsItem item = inputItem;
        itemView.setOnClickListener(new LocalOnClickListener(item));
        // Recorded so the click handler can hide the keyboard from this row's window.
        if(item.getFuncName().equals(FUNCNAME_OTHERS)) {
        	mOtherView = itemView;
        }
        itemView.setText(getLocalizedString(item.getDispName()));
        itemView.setValue(getLocalizedString(item.getDetailText()));
        if (item.isGrayOut()) {
        	// Dimmed rows are drawn at 30% opacity and stay clickable; GONE below also removes a
        	// hidden row's space.
        	itemView.setAlpha(0.3f);
        } else {
        	itemView.setAlpha(1.0f);
        }
        if (item.isIsVisible()) {
        	itemView.setVisibility(View.VISIBLE);
        } else {
        	itemView.setVisibility(View.GONE);
        }

        return itemView;
    }

    /**
     * Only the detail text, opacity and visibility are refreshed; each row's label stays as
     * createListItemView set it.
     */
    private void updateListViews() {
        for (SetupInputsItem item : mInputsItems) {
            SetupItemView itemView = mItemViewMap.get(item);
            itemView.setValue(getLocalizedString(item.getDetailText()));
            if (item.isGrayOut()) {
            	itemView.setAlpha(0.3f);
            } else {
            	itemView.setAlpha(1.0f);
            }
            if (item.isIsVisible()) {
            	itemView.setVisibility(View.VISIBLE);
            } else {
            	itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks this class's map before InputSelect's, with -1 marking no match. For example, "Input
     * Select" resolves to the text of R.string.wd_input_select, while an unmapped name is returned
     * unchanged.
     */
    private String getLocalizedString(String dispName) {
        int ret = -1;
        if (sInputsDispNameLocalizeMap.containsKey(dispName)) {
            ret = sInputsDispNameLocalizeMap.get(dispName);
        } else if (InputSelect.sDispNameLocalizeMap.containsKey(dispName)){
            ret = InputSelect.sDispNameLocalizeMap.get(dispName);
        }
        if (ret != -1) {
            return getContext().getResources().getString(ret);
        }

        return dispName;
    }

    @Override
    public int getTitle() {
        // Falls back to the generic inputs title when the device gave no display name or one
        // without a resource.
        int ret = R.string.wd_setup_inputs_display;
        if (sInputsDispNameLocalizeMap.containsKey(mDispName)) {
            ret = sInputsDispNameLocalizeMap.get(mDispName);
        }
        LogUtil.d("res.getString(ret) = "
                + getContext().getResources().getString(ret));
        return ret;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

	@Override
    public SetupViews getFirstSetupViews() {
        // The first row's sub-view, or VIEW_NONE when there are no rows or the first function name
        // is not routed.
        SetupViews setupViews = SetupViews.VIEW_NONE;
        if ((mInputsItems != null) && (mInputsItems.size() > 0)) {
            String name = mInputsItems.get(0).getFuncName();
            if (sInputsSetupViewsMap.containsKey(name)) {
                setupViews = sInputsSetupViewsMap.get(name);
            }
        }
        return setupViews;
    }

    @Override
    public void showRightPainFirstTime(SetupViews nextSetupViews) {
        // Reverse lookup from view to function name; the map's values are distinct, so at most one
        // key matches.
        String name = null;
        for (String key : sInputsSetupViewsMap.keySet()) {
            if (nextSetupViews.equals(sInputsSetupViewsMap.get(key))) {
                name = key;
                break;
            }
        }
        if (name != null) {
            if(mInputsItems != null) {
	            // Checks every row with that function name without unchecking the others.
	            for(SetupInputsItem item : mInputsItems) {
	            	if (item.getFuncName().equals(name)) {
	            		SetupItemView itemView = mItemViewMap.get(item);
	            		if(itemView != null) {
	            			itemView.setChecked(true);
	            		}
	            	}
	            }
            }
        }
    }

    private void sendGetInputSelect() {
        // The control is created once and reused; if the manager is unavailable no request is sent
        // and the Input Select entry stays pending.
        if (mInputSetupControl == null) {
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (dlnaManagerCommon == null) {
                return;
            }
            mInputSetupControl = dlnaManagerCommon
                    .createInputSelectControl(mInputSelectListener);
        }
        if (mInputSetupControl != null) {
            mInputSetupControl.requestGetInputSelect();
        }
    }
}
