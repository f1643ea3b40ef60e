/*
 * Builds the speaker setup list for the current renderer and keeps its values up to date.
 * `initialize` collects rows from the device's "Speakers" menu and fills in the SpeakerAB name and
 * status flag from the speaker capability. For product category 1 it adds an Others row, then
 * reads the current speaker status into the row detail texts and inflates one row per item. Later
 * status notifications recompute those texts and refresh the rows, and a tap opens the sub-view
 * mapped to the row's function name. `initialize` must run before the other methods that read
 * `mSpeakersItems`, and `onPaused` releases both controls it created.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Setup view whose rows are kept in `mSpeakersItems` and mirrored, row for row, in `mItemViewMap`.
 */
public class Speakers extends Setup.SetupViewBase
{
    /**
     * Matched against root menu names to find the speakers menu; also a key for localizing the
     * title.
     */
    static public final String DISPNAME_SPEAKERS = "Speakers";

    static public final String DISPNAME_SPEAKERAB_AVR = "Front Speaker";

    static public final String DISPNAME_OTHERS = "Others";

    /**
     * These names serve as keys in `sSpeakersDispNameLocalizeMap`. A device-supplied name equal to
     * one of them is shown as the mapped resource string instead.
     */
    static public final String DISPNAME_SPEAKERAB_SYS = "Speaker Setting";
    static public final String DISPNAME_SPEAKERAB_RECEIVER = "Speaker Select";

    /**
     * Function names compared with each item's function name and used as keys of
     * `sSpeakersSetupViewsMap`.
     */
    private static final String FUNCNAME_OTHERS = "Others";
    private static final String FUNCNAME_SPEAKERAB = "SpeakerAB";

    static public final int STATUS_UNKNOWN = -1;
    static public final int STATUS_ENABLE = 1;
    static public final int STATUS_DISABLE = 0;

    /**
     * Setup item that also carries the detail text shown as the row's value.
     */
    private class SetupSpeakersItem extends SetupFuncItem
    {
        /**
         * Starts empty, so `getDetailText` returns a non-null string unless `setDetailText` is
         * later given null.
         */
        private String mDetailText = "";

        SetupSpeakersItem(String funcName, String dispName, Boolean getStatus)
        {
            super(funcName, dispName, getStatus);
        }

        String getDetailText()
        {
            return mDetailText;
        }
        void setDetailText(String detailText)
        {
            mDetailText = detailText;
        }
    }

    private ViewGroup mContents;
    private List<SetupSpeakersItem> mSpeakersItems;

    /**
     * Filled by `addItemView` and emptied by `clearItemViews`; a lookup for an item that has no
     * row returns null.
     */
    private HashMap<SetupSpeakersItem, SetupItemView> mItemViewMap =
            new HashMap<SetupSpeakersItem, SetupItemView>();

    private RendererInfo mSetupRenderer;
    private SpeakerABControl mSpeakerABControl = null;
    private SpeakerABStatus mSpeakerABStatus = null;
    /**
     * Set when `sendGetCommands` creates the speaker control and cleared in `onPaused`. It
     * prevents a second control and makes the listener ignore late notifications.
     */
    private boolean mSpeakerABCtrlAvailabled = false;

    /**
     * Display name of the matched "Speakers" root menu; stays null when no root matches. Used for
     * the title.
     */
    private String mDispName;

    private SpeakerAB mSetupSpeakerAB = null;

    private SetupControl mSetupControl = null;

    /**
     * True when the last status message value was 0 or 1; the SpeakerAB row is dimmed only when
     * rows are built.
     */
    private boolean mSpakerFlag = false;

    /**
     * Passed to `createSetupControl`; it overrides no callback here.
     */
    private SetupListener mOnSetupListener = new SetupListener()
    {
    };

    public Speakers(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onPaused()
    {
        LogUtil.IN();
    // Stop Monitoring.
        if (mSpeakerABCtrlAvailabled)
        {
            mSpeakerABControl.unInit();
            mSpeakerABControl = null;
            mSpeakerABCtrlAvailabled = false;
        }

        if (mSetupControl != null)
        {
            // Monitoring started in `initialize` is stopped before the control is uninitialized
            // and dropped.
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object arg)
    {
        LogUtil.IN();

        DlnaManagerCommon dmCommon = mDlnaManagerCommon.get();

        mSetupRenderer = dmCommon.getRenderer();

        // The setup control is created and monitoring started here; `onPaused` undoes both.
        mSetupControl = dmCommon.createSetupControl(mOnSetupListener, true);

        mSetupControl.startMonitoring();

        mContents = (ViewGroup)findViewById(R.id.contents_veiw);
        // Clears rows left from an earlier `initialize` before the list is rebuilt.
        mContents.removeAllViews();

        //Create SetupSpeakersItem list.
        mSpeakersItems = new ArrayList<SetupSpeakersItem>();

        // Order matters: the menu pass creates the items with their function names. The capability
        // pass then needs those names to find the SpeakerAB item and overwrite its name and status
        // flag.
        getSpeakersItemsFromDevInfoMenuInfo();

        updateSpeakersItemsFromDevInfoFuncInfo();

        //Add sourceListItem Others
        int productCategory = mSetupRenderer.getProductCategory();

        // Only for category 1 is an Others row appended last. Its function and display names are
        // both "Others", which localize through the `DISPNAME_OTHERS` key.
        if (productCategory == 1)
        {
            SetupSpeakersItem listItem_Others =
                    new SetupSpeakersItem(FUNCNAME_OTHERS, FUNCNAME_OTHERS, false);
            mSpeakersItems.add(listItem_Others);
        }

        //send getXXX commands
        sendGetCommands();

        //update SourceListItem From getData
        updateSpeakersItemsFromGetData();

        //Create list view
        clearItemViews();
        // Rows are added in list order, so the first item here is also the one
        // `getFirstSetupViews` uses.
        for (SetupSpeakersItem item : mSpeakersItems)
        {
            addItemView(item);
        }
    }

    /**
     * Each root entry named "Speakers" records its display name and adds one item per child entry.
     * If such a root has exactly one child of type 0, that child's own children are used instead.
     * For example, Speakers → [Group(type 0) → [X(type 1), Y(type 0)]] adds two items, X and Y. If
     * several roots match, items from all of them are appended and the last display name wins.
     */
    public void getSpeakersItemsFromDevInfoMenuInfo()
    {
        DeviceCapability.DeviceMenu menuInfo = mSetupRenderer.getDeviceCapabilityDeviceMenu();
        LogUtil.d("menuInfo = " + menuInfo);

        if (menuInfo != null)
        {
            //get menuRootItem
            List<DeviceCapability.DeviceMenuListItem> menuRootItemList = menuInfo.getMenuItemList();
            LogUtil.d("menuRootItemList  = " + menuRootItemList);
            
            if (menuRootItemList != null)
            {
                for (DeviceCapability.DeviceMenuListItem menuRootItem : menuRootItemList)
                {
                    if (menuRootItem == null)
                    {
                        continue;
                    }

                    String menuName = menuRootItem.getMenuName();
                    String displayName = menuRootItem.getDispName();

                    // String comparison goes through `DMUtil.isEqualString`.
                    if (DMUtil.isEqualString(DISPNAME_SPEAKERS, menuName))
                    {
                        mDispName = displayName;

                        //get menuItem
                        List<DeviceCapability.DeviceMenuListItem> menuItemList = menuRootItem.getNextMenuItemList();

                        if (menuItemList != null)
                        {
                        	LogUtil.d("menuItemList != null"); 
                        	int size = menuItemList.size();
                        	// Only a single grouping child is flattened; with two or more children
                        	// each child becomes its own row.
                        	if (size == 1)
                            {
                            	LogUtil.d("menuItemList.size() == 1");
                                //get the first item of the list
                            	DeviceCapability.DeviceMenuListItem menuItem = menuItemList.get(0);
                            	int type = menuItem.getItemType();
                            	// Type 0: item without function
                            	if (type == 0)
            	                {
                            		//get the next menuBranchItem
                                    menuItemList = menuItem.getNextMenuItemList();
            	                }
                            }
                        	LogUtil.d("menuItemList = " + menuItemList); 
                            // menuItemList can become null here when the single grouping node has
                            // no children; that root then adds no rows.
                            if (menuItemList == null)
                            {
                                continue;
                            }
                            for (DeviceCapability.DeviceMenuListItem menuItem : menuItemList)
                            {
                                if (menuItem == null)
                                {
                                    continue;
                                }

                                // Starts with empty names; an entry of any type other than 0 or 1
                                // is still added with empty function and display names.
                                SetupSpeakersItem setupSpeakersItem =
                                        new SetupSpeakersItem("", "", false);

                                //get funcName
                                int type = menuItem.getItemType();
                                if (type == 0)
                                {
                                    // A type 0 entry uses its menu name as the function name and
                                    // never requests status.
                                    setupSpeakersItem.setFuncName(menuItem.getMenuName());
                                    setupSpeakersItem.setDispName(menuItem.getDispName());
                                    setupSpeakersItem.setIsGetStatus(false);
                                }
                                else if (type == 1)
                                {
                                    // A type 1 entry gets only its function name. Its display name
                                    // stays empty unless the SpeakerAB capability later supplies
                                    // one.
                                    setupSpeakersItem.setFuncName(menuItem.getFuncName());
                                }

                                //add item to list
                                mSpeakersItems.add(setupSpeakersItem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only items whose function name is SpeakerAB change. Their display name is replaced when the
     * capability has one, and their status flag is taken from whether the capability can report
     * speaker status. Other items are written back unchanged, and `mSetupSpeakerAB` is read only
     * when a SpeakerAB item exists.
     */
    private void updateSpeakersItemsFromDevInfoFuncInfo()
    {
        SetupSpeakersItem speakersItem = null;
        int i = 0;
        String funcName = "";
        String dispName = "";
        boolean getStatus = false;
        for (i = 0; i < mSpeakersItems.size(); i++)
        {
            speakersItem = mSpeakersItems.get(i);

            funcName = speakersItem.getFuncName();
            dispName = speakersItem.getDispName();
            getStatus = speakersItem.isGetStatus();

            if (funcName.equals(FUNCNAME_SPEAKERAB))
            {
                mSetupSpeakerAB = mSetupRenderer.getDeviceCapabilitySetupSpeakerAb();

                //get infor from mSetupSpeakerAB
                if (mSetupSpeakerAB != null)
                {
                    if (mSetupSpeakerAB.getDispName() != null)
                    {
                        dispName = mSetupSpeakerAB.getDispName();
                    }

                    getStatus = mSetupSpeakerAB.isAvailableGetSpABStatus();
                }
            }

            speakersItem.setDispName(dispName);
            speakersItem.setIsGetStatus(getStatus);

            //update speakersItem to the list
            mSpeakersItems.set(i, speakersItem);
        }
    }

    /**
     * For SpeakerAB items, creates the speaker control once, even if several such items exist, and
     * reads the current status. A null status leaves detail texts untouched until a notification
     * brings one.
     */
    private void sendGetCommands()
    {
        LogUtil.IN();
        for (SetupSpeakersItem item : mSpeakersItems)
        {
            if (item == null)
            {
                continue;
            }
            String funcName = item.getFuncName();

            //speakerAB
            if (funcName.equals(FUNCNAME_SPEAKERAB))
            {
                //create mSpeakerABControl
                if (mSpeakerABCtrlAvailabled == false)
                {
                    mSpeakerABControl =
                            mDlnaManagerCommon.get().createSpeakerABControl(onSpeakerABListener);
                    mSpeakerABCtrlAvailabled = true;
                }

                //getSpeakerABStatus
                mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
            }
        }
    }

    private void updateSpeakersItemsFromGetData()
    {
        setGetSpeakerABData();
    }

    /**
     * Turns the numeric speaker status into the display name of the capability entry with the same
     * command number. For example, with entries numbered 1 and 2 and a status of 2, the second
     * entry's name becomes the detail text. With no match the previous text is kept; with several
     * matches the last one wins. The status message value then sets `mSpakerFlag`.
     */
    private void setGetSpeakerABData()
    {
        LogUtil.IN();
        if (mSpeakerABStatus != null)
        {
            int spStatus = 0;
            boolean b_xBRStatus = false;

            for (SetupSpeakersItem speakersItem : mSpeakersItems)
            {
                // Position of the item, so the updated object is stored back in the same slot.
                int i = mSpeakersItems.indexOf(speakersItem);
                String detailText = speakersItem.getDetailText();

                String funcName = speakersItem.getFuncName();

                //speakerAB
                if (funcName.equals(FUNCNAME_SPEAKERAB))
                {
                    spStatus = mSpeakerABStatus.getSp();
                    LogUtil.d("spStatus = " + spStatus);
                    
                    if (mSetupSpeakerAB != null && mSetupSpeakerAB.getSpList() != null)
                    {
                        for (SpeakerAB.Sp spItem : mSetupSpeakerAB.getSpList().getSpList())
                        {
                            if (spItem.getCmdNo() == spStatus)
                            {
                                detailText = spItem.getDispName();
                            }
                        }
                    }

                    int xBRStatus = mSpeakerABStatus.getMsg();
                    // Values 0 and 1 set the flag; any other value clears it.
                    b_xBRStatus = (xBRStatus == 0 || xBRStatus == 1) ? true : false;
                    mSpakerFlag = b_xBRStatus;
                }

                speakersItem.setDetailText(detailText);

                //update speakersItem to the list
                mSpeakersItems.set(i, speakersItem);
            }
        }
    }

    /**
     * Does nothing before `initialize` has found the content view, or when no row could be built.
     */
    private void addItemView(SetupSpeakersItem item)
    {
        if (mContents == null)
        {
            return;
        }

        SetupItemView itemView = createListItemView(item);

        if (itemView == null)
        {
            return;
        }

        mContents.addView(itemView);

        // Records the row so later status updates and check-state changes can find it.
        mItemViewMap.put(item, itemView);
    }

    private void clearItemViews()
    {
        if (mContents == null)
        {
            return;
        }

        mContents.removeAllViews();

        mItemViewMap.clear();
    }

    private SetupItemView getItemView(SetupSpeakersItem item)
    {
        return mItemViewMap.get(item);
    }

    /**
     * Click handler bound to the item its row was created for.
     */
    private class LocalOnClickListener implements View.OnClickListener
    {
        private SetupSpeakersItem mItem;

        public LocalOnClickListener(SetupSpeakersItem item)
        {
            mItem = item;
        }

        @Override
        public void onClick(View v)
        {
            // The click sound plays before the null check, so it plays even for a row with no
            // item.
            SoundEffect.start(1);

            LogUtil.IN();
            if (mItem == null)
            {
                return;
            }

            // If multi-pane, sync the checked state of the items.
            if (SettingControl.getSettingScreenPain(getContext()) > 1)
            {
                for (SetupSpeakersItem item : mSpeakersItems)
                {
                    SetupItemView itemView = getItemView(item);
                    itemView.setChecked(item == mItem);
                }
            }

            String funcName = mItem.getFuncName();

            // Only function names in `sSpeakersSetupViewsMap` open a sub-view; other rows just
            // update the check state.
            if (sSpeakersSetupViewsMap.containsKey(funcName) == true)
            {
                Setup.SetupViews view = sSpeakersSetupViewsMap.get(funcName);
                showNextView(view);
            }
        }
    }

    private SetupItemView createListItemView(SetupSpeakersItem sourceListItem)
    {
        LogUtil.IN();

        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with `mContents` as parent for layout parameters but not attached;
        // `addItemView` adds it.
        SetupItemView itemView = (SetupItemView) inflater.inflate(
                R.layout.setup_item_text_one_value_arrow, mContents, false);

        itemView.setOnClickListener(new LocalOnClickListener(sourceListItem));

        String dispName = sourceListItem.getDispName();
        itemView.setText(getLocalizedString(dispName));

        String detailValue = sourceListItem.getDetailText();
        detailValue = getLocalizedString(detailValue);
        // The comparison is made on the localized text, so the short A, B or A+B value appears
        // only when that text equals one of these English names.
        if (detailValue.equalsIgnoreCase("Speaker A"))
        {
            itemView.setValue("A");
        } else if (detailValue.equalsIgnoreCase("Speaker B"))
        {
            itemView.setValue("B");
        } else if (detailValue.equalsIgnoreCase("Speaker A+B"))
        {
            itemView.setValue("A+B");
        } else
        {
            itemView.setValue(detailValue);
        }

        // Reads the inherited function-name field directly; only the SpeakerAB row can be dimmed.
        if ((sourceListItem.mFuncName).equalsIgnoreCase("SpeakerAB"))
        {
            if (mSpakerFlag == true)
            {
                // Dimming is visual only; the click listener stays attached.
                itemView.setAlpha(0.3f);
            }
        }

        return itemView;
    }

    /**
     * Refreshes only the value text of existing rows from their current detail texts. Titles and
     * dimming stay as they were when the rows were built.
     */
    private void updateDisp()
    {
        for (SetupSpeakersItem item : mSpeakersItems)
        {
            if (item == null)
            {
                continue;
            }

            SetupItemView itemView = getItemView(item);

            String detailValue = item.getDetailText();

            detailValue = getLocalizedString(detailValue);
            
            if (detailValue.equalsIgnoreCase("Speaker A"))
            {
                itemView.setValue("A");
            } else if (detailValue.equalsIgnoreCase("Speaker B"))
            {
                itemView.setValue("B");
            } else if (detailValue.equalsIgnoreCase("Speaker A+B"))
            {
                itemView.setValue("A+B");
            } else
            {
                itemView.setValue(detailValue);
            }
        }
    }

    /**
     * Local display-name keys mapped to string resources; `getLocalizedString` checks this map
     * before the one in `SpeakerAB`.
     */
    public final static Map<String, Integer> sSpeakersDispNameLocalizeMap = new HashMap<String, Integer>();

    static
    {
        sSpeakersDispNameLocalizeMap.put(DISPNAME_SPEAKERS, R.string.wd_setup_speakers_display);
        sSpeakersDispNameLocalizeMap.put(DISPNAME_SPEAKERAB_SYS, R.string.wd_spsetting);
        sSpeakersDispNameLocalizeMap.put(DISPNAME_SPEAKERAB_AVR, R.string.wd_front_speaker);
        sSpeakersDispNameLocalizeMap.put(DISPNAME_SPEAKERAB_RECEIVER, R.string.wd_speaker_select);
        sSpeakersDispNameLocalizeMap.put(DISPNAME_OTHERS, R.string.wd_remote_control);
    }

    /**
     * Returns the resource string for a known display name, otherwise the input unchanged; -1
     * marks that neither map had the name.
     */
    private String getLocalizedString(String dispName)
    {
        int id = -1;

        if (sSpeakersDispNameLocalizeMap.containsKey(dispName))
        {
            id = sSpeakersDispNameLocalizeMap.get(dispName);
        } else if (SpeakerAB.sDispNameLocalizeMap.containsKey(dispName))
        {
            id = SpeakerAB.sDispNameLocalizeMap.get(dispName);
        }

        if (id != -1)
        {
            Context context = getContext();
            return context.getResources().getString(id);
        } else
        {
            return dispName;
        }
    }

    /**
     * Function name to the sub-view opened for it. Used on click, for the first view, and in
     * reverse by `showRightPainFirstTime`.
     */
    private final static Map<String, Setup.SetupViews> sSpeakersSetupViewsMap =
            new HashMap<String, Setup.SetupViews>();

    static
    {
        sSpeakersSetupViewsMap.put(FUNCNAME_SPEAKERAB, Setup.SetupViews.VIEW_FRONT_SPEAKERS);

        sSpeakersSetupViewsMap.put(FUNCNAME_OTHERS, Setup.SetupViews.VIEW_OTHERS);
    }
    
    /**
     * Returns a resource id: the mapped string when the menu's display name is a known key,
     * otherwise the default speakers title.
     */
    @Override
    public int getTitle()
    {
        String dispName = mDispName;

        if (sSpeakersDispNameLocalizeMap.containsKey(dispName) == true)
        {
            return sSpeakersDispNameLocalizeMap.get(dispName);
        }

        return R.string.wd_setup_speakers_display;
    }

    @Override
    public CharSequence getTitleVariable()
    {
        return getLocalizedString(mDispName);
    }

    /**
     * The first row's function name picks the initial sub-view. `VIEW_NONE` results when the list
     * is null or empty, or the first name has no mapping.
     */
    @Override
    public Setup.SetupViews getFirstSetupViews()
    {
        Setup.SetupViews result = Setup.SetupViews.VIEW_NONE;

        if ((mSpeakersItems != null) && (mSpeakersItems.size() > 0))
        {
            String funcName = mSpeakersItems.get(0).getFuncName();

            if (sSpeakersSetupViewsMap.containsKey(funcName) == true)
            {
                result = sSpeakersSetupViewsMap.get(funcName);
            }
        }

        return result;
    }

    /**
     * Finds the function name mapped to the given view by scanning the map, then checks every row
     * with that name. Other rows keep their check state.
     */
    @Override
    public void showRightPainFirstTime(Setup.SetupViews view)
    {
        String funcName = null;

        Iterator<String> it = sSpeakersSetupViewsMap.keySet().iterator();

        while (it.hasNext())
        {
            String key = it.next();

            if (view.equals(sSpeakersSetupViewsMap.get(key)))
            {
                funcName = key;
                break;
            }
        }

        if ((funcName != null) && (mSpeakersItems != null))
        {
            for (SetupSpeakersItem item : mSpeakersItems)
            {
                String itemFuncName = item.getFuncName();

                if (itemFuncName.equals(funcName))
                {
                    SetupItemView itemView = getItemView(item);

                    if (itemView != null)
                    {
                        itemView.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Only the status callback acts; the other callbacks log or do nothing.
     */
    private SpeakerABListener onSpeakerABListener = new SpeakerABListener()
    {
        public void onNotify(int arg)
        {
            LogUtil.d("onSpeakerABListener, value : " + arg);
        }

        public void onMsgNotify(int arg)
        {
            LogUtil.d("onSpeakerABListener, msg : " + arg);
        }

        @Override
        public void onNotifyStatusObtained(SpeakerABStatus status)
        {
            LogUtil.IN();
            // Ignored after `onPaused` cleared the flag, so a notification arriving after release
            // changes nothing.
            if (status != null && mSpeakerABCtrlAvailabled == true)
            {
                // Gets SpeakerAB status.
                mSpeakerABStatus = status;

                // Detail texts must be recomputed before `updateDisp` copies them into the rows.
                setGetSpeakerABData();
                updateDisp();
            }
        }

        @Override
        public void onSpAMuteNotify(boolean ismuteOn)
        {}

        @Override
        public void onSpAVolumeNotify(String arg)
        {}

        @Override
        public void onSpBMuteNotify(boolean ismuteOn)
        {}

        @Override
        public void onSpBVolumeNotify(String arg)
        {}

    };
}
