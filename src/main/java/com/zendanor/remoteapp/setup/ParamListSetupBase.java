/*
 * Shared engine behind setup pages that list a device capability's sub-functions with their
 * current values. A subclass first clears the rows through initialize, then registers them with
 * addItem. It uses getParamNames to ask its device for those parameters and feeds each status into
 * updateItems. Finally it calls createListViews, which inflates one view per row and then calls
 * updateListViews to paint the stored text and dim state. Later statuses go through updateItems
 * and updateListViews again. The rows, the row-to-view map and the func-name-to-page map tie the
 * values, the views and the navigation together.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A setup page with one row for each controllable sub-function of a device capability, showing
 * its value (taken from a status of type S); a row opens the sub-function's page.
 */
public abstract class ParamListSetupBase<S> extends Setup.SetupViewBase {

    private class LocalOnClickListener implements View.OnClickListener {
        private SetupParamItem mItem;

        public LocalOnClickListener(SetupParamItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            // The sound plays, and the row is checked when the setting applies, even if the row's
            // func name has no page to open.
            SoundEffect.start(1);
            LogUtil.IN();
            // When the screen setting is above 1, the tapped row becomes the only checked row.
            // This reads from mItemViewMap, so the views must already have been built by
            // createListViews.
            if (SettingControl.getSettingScreenPain(getContext()) > 1) {
                for (SetupParamItem item : mItems) {
                    mItemViewMap.get(item).setChecked(item == mItem);
                }
            }
            if (mSetupViewsMap.containsKey(mItem.getFuncName())) {
                showNextView(mSetupViewsMap.get(mItem.getFuncName()));
            }
        }
    }

    /**
     * One row. A list sub-function carries its command numbers and display names (same order);
     * a range sub-function carries none and shows the number itself.
     */
    private class SetupParamItem extends SetupFuncItem {
        private final String mParamName;
        private final List<Integer> mCmdNoList;
        private final List<String> mValueNameList;
        private final Map<String, Integer> mValueLocalizeMap;
        /**
         * Rows start blank and dimmed. A row whose parameter has not yet appeared in any status
         * draws at 0.3 alpha with no value text.
         */
        private String mDetailText = "";
        private boolean mIsGrayOut = true;

        SetupParamItem(String funcName, String dispName, String paramName, List<Integer> cmdNoList,
                List<String> valueNameList, Map<String, Integer> valueLocalizeMap) {
            super(funcName, dispName, true);
            mParamName = paramName;
            mCmdNoList = cmdNoList;
            mValueNameList = valueNameList;
            mValueLocalizeMap = valueLocalizeMap;
        }
    }

    private final Map<String, Setup.SetupViews> mSetupViewsMap;
    private final Map<String, Integer> mDispNameLocalizeMap;
    /**
     * Rebuilt by each call to createListViews. updateListViews, the click listener and
     * showRightPainFirstTime all read it to find a row's view.
     */
    private HashMap<SetupParamItem, SetupItemView> mItemViewMap = new HashMap<SetupParamItem, SetupItemView>();
    private List<SetupParamItem> mItems = new ArrayList<SetupParamItem>();
    private ViewGroup mContents;

    /**
     * @param setupViewsMap the page each sub-function (by its func name) opens
     * @param dispNameLocalizeMap the localized row titles by display name
     */
    protected ParamListSetupBase(Context context, AttributeSet attrs, Map<String, Setup.SetupViews> setupViewsMap,
            Map<String, Integer> dispNameLocalizeMap) {
        super(context, attrs);
        mSetupViewsMap = setupViewsMap;
        mDispNameLocalizeMap = dispNameLocalizeMap;
    }

    /** The value of the given parameter in the status, or null where it leaves it out. */
    protected abstract ParamStatus getParamStatus(S status, String paramName);

    @Override
    public CharSequence getTitleVariable() {
        return getContext().getResources().getString(getTitle());
    }

    /** Clears the rows; the page then adds its own. */
    @Override
    public void initialize(Object arg) {
        // Only the rows are cleared here. The views in mContents and mItemViewMap remain until
        // createListViews rebuilds them.
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        mItems.clear();
    }

    protected List<String> getParamNames() {
        List<String> paramNames = new ArrayList<String>();
        for (SetupParamItem item : mItems) {
            // The names follow row order. A parameter shared by two rows would be listed twice.
            paramNames.add(item.mParamName);
        }
        return paramNames;
    }

    protected void addItem(String funcName, String dispName, String paramName, List<Integer> cmdNoList,
            List<String> valueNameList, Map<String, Integer> valueLocalizeMap) {
        mItems.add(new SetupParamItem(funcName, dispName, paramName, cmdNoList, valueNameList, valueLocalizeMap));
    }

    /**
     * Rows whose parameter the status leaves out keep what they show: a notification after a
     * change carries only the changed parameter.
     */
    protected void updateItems(S status) {
        if (status == null) {
            LogUtil.d("status is null");
            return;
        }
        for (SetupParamItem item : mItems) {
            ParamStatus paramStatus = getParamStatus(status, item.mParamName);
            if (paramStatus == null) {
                continue;
            }
            String detailText = "";
            // Any control value other than 2 dims the row and leaves its text empty, even though
            // the status reports a value for it.
            item.mIsGrayOut = paramStatus.getControl() != 2;
            if (!item.mIsGrayOut) {
                // Range rows show the raw value text. List rows match the integer value against
                // the command numbers and take the display name at the same index. For example,
                // command numbers [0, 4, 8] with names ["A", "B", "C"] and value 4 give index 1
                // and the text "B". A value of 5 matches nothing and leaves the text empty.
                if (item.mCmdNoList == null) {
                    detailText = paramStatus.getValue();
                } else if (item.mCmdNoList.contains(paramStatus.getValueInt())) {
                    detailText = item.mValueNameList.get(item.mCmdNoList.indexOf(paramStatus.getValueInt()));
                    // A display name found in the row's value map is replaced by its localized
                    // string. Otherwise the raw name is shown.
                    if (item.mValueLocalizeMap.containsKey(detailText)) {
                        detailText = getContext().getResources().getString(item.mValueLocalizeMap.get(detailText));
                    }
                }
            }
            item.mDetailText = detailText;
        }
    }

    protected void createListViews() {
        if (mContents == null) {
            return;
        }
        mContents.removeAllViews();
        mItemViewMap.clear();
        for (SetupParamItem item : mItems) {
            // Each row gets a newly inflated view with a listener that holds that row. The views
            // are added in row order.
            final SetupItemView view = (SetupItemView) LayoutInflater.from(getContext())
                    .inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
            String dispName = item.getDispName();
            if (mDispNameLocalizeMap.containsKey(dispName)) {
                dispName = getContext().getResources().getString(mDispNameLocalizeMap.get(dispName));
            }
            view.setText(dispName);
            view.setOnClickListener(new LocalOnClickListener(item));
            mContents.addView(view);
            mItemViewMap.put(item, view);
        }
        updateListViews();
    }

    protected void updateListViews() {
        for (SetupParamItem item : mItems) {
            SetupItemView view = mItemViewMap.get(item);
            // A space is always added after the value. Dimmed rows stay visible and clickable,
            // just drawn at 0.3 alpha.
            view.setValue(item.mDetailText + " ");
            view.setAlpha(item.mIsGrayOut ? 0.3f : 1.0f);
        }
    }

    @Override
    public Setup.SetupViews getFirstSetupViews() {
        // Returns VIEW_NONE when there are no rows or the first row's func name has no page.
        if (!mItems.isEmpty() && mSetupViewsMap.containsKey(mItems.get(0).getFuncName())) {
            return mSetupViewsMap.get(mItems.get(0).getFuncName());
        }
        return Setup.SetupViews.VIEW_NONE;
    }

    @Override
    public void showRightPainFirstTime(Setup.SetupViews views) {
        for (SetupParamItem item : mItems) {
            // Every row whose page equals the given one is checked. A row with no mapped page
            // compares against null and is never checked.
            if (views.equals(mSetupViewsMap.get(item.getFuncName()))) {
                mItemViewMap.get(item).setChecked(true);
            }
        }
    }
}
