/*
 * Implements a setup page where the user assigns a shortcut function to each of eight button slots
 * for the current renderer. initialize loads the saved ButtonInfo array from SettingControl and
 * fills the ButtonGrid through showGridIconList. Tapping a grid cell records its index and opens a
 * reusable PopupListDialog listing candidate shortcuts. Picking one replaces that slot, writes the
 * whole array back, redraws the grid and closes the popup, and closing clears the grid highlight.
 * The reset button restores the renderer's defaults after a confirmation, and
 * onPreViewRearrange/onPostViewRearrange carry the edited slot, the open flag and the popup itself
 * across a view rearrange.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.ShortcutGridAdapter;
import com.zendanor.remoteapp.adapter.ShortcutSetupAdapter;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.ButtonInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ButtonGrid;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.List;

public class ButtonSetup extends Setup.SetupViewBase implements View.OnClickListener {
    // Save Key
    private static final String KEY_SAVE_SELECTED = "Key_Save_ButtonSetup_Selected";
    private static final String KEY_SAVE_SELECT_POS = "Key_Save_ButtonSetup_SelectPos";
    private static final String KEY_SAVE_SHORTCUTLIST_DIALOG = "Key_Save_ButtonSetup_ShortcutList";

    private static final int TITLEBAR_TITLE = R.string.wd_buttons;

    /**
     * Slot count used by both showGridIconList and setToDefault; the stored ButtonInfo array and
     * the renderer's default list must each hold at least this many entries, or indexing throws.
     */
    private static final int NUMBER_OF_SHORTCUT = 8;

    private Button mButtonSet;

    private ButtonGrid mButtonGrid;
    /**
     * Current assignment per slot, indexed by grid position; every change writes the whole array
     * back through SettingControl.
     */
    private ButtonInfo[] mButtonInfos;
    private LinearLayout mFocusImageLayout;
    private ImageView mFocusImage;
    /**
     * Grid index of the slot being edited; set on a grid tap and used as the write index when a
     * shortcut is picked from the popup.
     */
    private int mSelectedButton;

    private PopupListDialog mShortcutList;

    /**
     * True while the popup is open for mSelectedButton; it drives the grid highlight and whether
     * the popup is reshown after a rearrange.
     */
    private boolean mSelected = false;

    public ButtonSetup(Context context) {
        super(context);
    }

    public ButtonSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        dismissProgress();
        // Dismissing fires the dismiss listener from setShortcutButtonSelected, so mSelected
        // becomes false and the grid highlight is cleared.
        if (mShortcutList != null && mShortcutList.isShowing()) {
            mShortcutList.dismiss();
        }
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public void onClick(View view) {

        SoundEffect.start(1);

        // The click sound still plays, but a paused page ignores the click itself.
        if (isPaused()) {
            return;
        }

        if (view.equals(mButtonSet)) {
            SoundEffect.start(1);
            DialogManager dm = new DialogManager(getContext());
            dm.createConfirmDialog(DialogManager.Confirm.CONFIRM_SET_TO_DEFAULT, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button resets; any other button leaves the stored settings
                    // unchanged.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        SoundEffect.start(1);
                        setToDefault();
                    }
                }
            });
            dm.show();
        }
    }

    @Override
    public void initialize(Object arg) {
        // ButtonGrid
        mButtonInfos = SettingControl.getInstance().getButtonSettings(getRendererInfo(), 1);

        // Set button
        mButtonSet = (Button)findViewById(R.id.settings_buttonsetup_button);
        mButtonSet.setOnClickListener(this);

        mFocusImageLayout = (LinearLayout)findViewById(R.id.settings_buttonsetup_focused_layout);
        mFocusImage = (ImageView)mFocusImageLayout.findViewById(R.id.settings_buttonsetup_focused);

        mButtonGrid = (ButtonGrid)findViewById(R.id.settings_buttonsetup_buttons_grid);
        mButtonGrid.setGridItemClickListener(new GridItemClickListener());

        showGridIconList(getRendererInfo());
    }

    /**
     * Resolves each slot's function name and category into a ShortcutInfo through the renderer,
     * then installs a fresh adapter, replacing the grid contents; mButtonInfos must already be
     * loaded.
     */
    private void showGridIconList(RendererInfo ri) {

        ShortcutInfo[] shortcutInfos = new ShortcutInfo[NUMBER_OF_SHORTCUT];
        for (int i = 0; i < NUMBER_OF_SHORTCUT; i++) {
            String functionName = mButtonInfos[i].getFunctionName();
            shortcutInfos[i] = ri.getShortcutByFunctionName(1,
                    mButtonInfos[i].getCategory(),
                    functionName);
        }

        ShortcutGridAdapter gridAdaper = new ShortcutGridAdapter(getContext(),
                                                                 getRendererInfo(),
                                                                 shortcutInfos,
                                                                 true,
                                                                 null,
                                                                 null,
                                                                 R.layout.button_item_setup);

        mButtonGrid.setShortcutGridAdapter(gridAdaper);
    }

    /**
     * Creates the popup once and reuses it. If it is already showing, nothing happens, so repeated
     * taps do not rebuild it; otherwise the adapter is rebuilt around the tapped slot's shortcut,
     * listeners are reattached, and the slot is highlighted.
     */
    private void showShortcutSourceList(ShortcutInfo shortcutInfo) {
        if (null == mShortcutList) {
            mShortcutList = new PopupListDialog(getContext(),
                    R.style.AnimDialog, R.layout.list_popup_nodivider);
            mShortcutList.setTitle(R.string.wd_sentence_17);
        }
        if (!mShortcutList.isShowing()) {
            ShortcutSetupAdapter shortcutSetupAdapter = new ShortcutSetupAdapter(getContext(),
                                                                                 getRendererInfo(),
                                                                                 shortcutInfo);
            mShortcutList.setArrayAdapter(shortcutSetupAdapter);
            setShortcutListListeners();
            mShortcutList.show(CommonDialog.ShowSide.LEFT_END);

            setShortcutButtonSelected(true);
        }
    }

    /**
     * Throws NullPointerException without a renderer. A null default entry becomes the
     * not-selected placeholder; for example, a null at index 3 gives slot 3 the placeholder's
     * function name. The result is persisted before the grid is redrawn.
     */
    private void setToDefault() {
        RendererInfo ri = getRendererInfo();
        if (null == ri) {
            throw new NullPointerException();
        }
        List<ShortcutInfo> list = ri.getShortcutListDefault();
        for (int i = 0; i < NUMBER_OF_SHORTCUT; i++) {
            ShortcutInfo info = list.get(i);
            if (null == info) {
                info = ShortcutInfo.getNotSelectShortcut();
            }
            mButtonInfos[i] = new ButtonInfo(info.getFunctionName(), info.getShortcutDispName(), info.getCategory());
        }
        SettingControl.getInstance().setButtonSettings(ri, 1, mButtonInfos);
        showGridIconList(ri);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Layout-editor previews skip the runtime text sizing.
        if (this.isInEditMode()) {
            return;
        }

        // Default size of 15 scaled pixels converted to pixels; with a scaledDensity of 2.0 this
        // gives 30.
        int defaultTextSize = (int)(15 * getContext().getResources().getDisplayMetrics().scaledDensity);

        int resultDefault = setAutoSizedText(mButtonSet, defaultTextSize);
        // Pixel units are used because setAutoSizedText works in pixels.
        mButtonSet.setTextSize(TypedValue.COMPLEX_UNIT_PX, resultDefault);
    }

    /**
     * Picks the largest text size that fits the view, capped at the default size.
     * @return textSize Updated size.
     */
    private int setAutoSizedText(View view, int defaultSize) {
        // Percentage of occupying
        float percentage = 0.9f;

        int targetTextMaxSize = 100;
        int targetTextMinSize = 8;
        float widthLimit = view.getMeasuredWidth() * percentage;
        int heightLimit = view.getMeasuredHeight();

        int textHeight;
        int textWidth;

        Paint paint = new Paint();


        // Sizes are tried from 100 down to 9, so the first fit is the largest. If it fits at 42
        // with a default of 30, the result is 30; if the first fit is 20, the result is 20. Before
        // layout the measured size is 0, nothing fits, and defaultSize is returned. The width is
        // measured with a new default Paint rather than the view's own paint, and the view must be
        // a TextView.
        for (int i = targetTextMaxSize ; i > targetTextMinSize ; i--) {
            paint.setTextSize(i);

            // Height
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float above = fontMetrics.ascent;
            float under = fontMetrics.descent;
            // Ascent is negative, so its absolute value plus descent gives the full line height.
            textHeight = (int)(Math.abs(above) + under);

            // Width
            textWidth = (int)paint.measureText(((TextView)view).getText().toString());

            if (heightLimit > textHeight && widthLimit > textWidth) {
                if (i <= defaultSize) {
                    return i;
                }
                return defaultSize;
            }
        }
        return defaultSize;
    }

    private void setShortcutButtonSelected(boolean selected) {
        LogUtil.d("setShortcutButtonSelected :" + selected);
        mSelected = selected;
        updateShortcutGridSelected();
    }

    private void updateShortcutGridSelected() {
        LogUtil.d("updateShortcutGridSelected pos:" + mSelectedButton + ",selected:" + mSelected);

        // The grid is null until initialize has run.
        if (null == mButtonGrid) {
            return;
        }

        if (mSelected) {
            mButtonGrid.setSelectPosition(mSelectedButton);
        } else {
            mButtonGrid.clearSelectPosition();
        }
    }

    private void setShortcutListListeners() {
        // Called on every show and again after restoring the popup in onPostViewRearrange, so item
        // clicks and dismissal always reach this instance.
        mShortcutList.setListItemClickListener(new ShortcutListItemClickListener());
        mShortcutList.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setShortcutButtonSelected(false);
            }
        });
    }

    private class ShortcutListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);
            LogUtil.d("onShortcutListItemClick(" + position + ")");

            ShortcutInfo info = (ShortcutInfo)parent.getItemAtPosition(position);
            // A null item is ignored and the popup stays open.
            if (null != info) {
                RendererInfo ri = getRendererInfo();
                // Writes into the slot recorded on the grid tap; dismissing afterwards clears the
                // selection through the dismiss listener.
                mButtonInfos[mSelectedButton] = new ButtonInfo(info.getFunctionName(), info.getShortcutDispName(),
                        info.getCategory());
                SettingControl.getInstance().setButtonSettings(ri, 1, mButtonInfos);
                showGridIconList(ri);
                mShortcutList.dismiss();
            }
        }
    }

    private class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("onGridItemClick(" + position + ")");
            SoundEffect.start(1);
            // Recorded before the popup opens so that a later list click knows which slot to
            // replace.
            mSelectedButton = position;
            ShortcutInfo info = (ShortcutInfo)parent.getAdapter().getItem(position);
            showShortcutSourceList(info);
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        states.save(this, KEY_SAVE_SELECT_POS, mSelectedButton);
        states.save(this, KEY_SAVE_SELECTED, mSelected);
        // The dialog object itself is stored so that the same popup can be reattached and reshown
        // after the rearrange.
        states.save(this, KEY_SAVE_SHORTCUTLIST_DIALOG, mShortcutList);
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
        mSelectedButton = states.getIntValue(this, KEY_SAVE_SELECT_POS, mSelectedButton);
        mSelected = states.getBoolValue(this, KEY_SAVE_SELECTED, mSelected);
        mShortcutList = (PopupListDialog)states.getClassValue(this, KEY_SAVE_SHORTCUTLIST_DIALOG, PopupListDialog.class);
        // A restored popup always gets its listeners reattached, but it is reshown and highlighted
        // only if it was open when state was saved.
        if (null != mShortcutList) {
            setShortcutListListeners();
            if (mSelected) {
                mShortcutList.show(CommonDialog.ShowSide.LEFT_END);
                updateShortcutGridSelected();
            }
        }
    }
}
