/*
 * Shows four quick select slots (called smart select when the renderer's brand code is 1) as rows
 * that the user can rename on the device through HomeControl. initialize fetches the base and
 * renamed source lists, builds one row per slot, and asks the device for each slot's name. The
 * device answers through onQuickSelectNameChanged and onQuickSelectNameChangedSource, which fill
 * the rows and hide the progress indicator. A static name cache outlives each instance, so new
 * rows start with the last known names. onPreViewRearrange and onPostViewRearrange carry the typed
 * names and the open demo alert across a view rebuild.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuickSelectRenameSetting extends Setup.SetupViewBase implements android.view.View.OnClickListener {

	/**
	 * Title used for any brand code other than 1; getTitle picks the smart select title for brand
	 * 1.
	 */
	private static final int TITLEBAR_TITLE = R.string.wd_quick_select_rename;
	private static final String KEY_SAVE_ALERT_DEMO = "Key_Save_ZoneSettings_Alert_Demo";
	private static final String KEY_SAVE_QUICKSELECTNAME_PREFIX = "Key_Save_QuickSelect_name";
	private DialogManager mDialog;
	private LayoutInflater mInflater;
	private int mCheckedCount;
	private HashMap<Integer, Integer> mZoneSettings;
	private ViewGroup mContents;

	private RendererInfo mSetupRenderer;
	private RendererInfo mRendererInfo;
	private Button mDefaultButton;
	private HomeControl mHomeControl;
	private boolean mEditable;
	/**
	 * Number of slots; every loop runs over slot indexes 0 to 3.
	 */
	private static final Integer MAX_QUICKSELECT_NUM = 4;
	/**
	 * Static, so all instances share it and it keeps names after this view is rebuilt; keyed by
	 * slot index, with no entry for a slot that has not been reported yet.
	 */
	private static HashMap<Integer, String> mQuickSelectNamesMap = new HashMap<Integer, String>();
	/**
	 * Slot index to the source name the device reported, filled by setQuickSelectNameSource and
	 * read by OnEditListener for the event label.
	 */
	private Map<Integer, String> gaValueMap;
	/**
	 * Renamed source name padded to 12 characters, mapped to the base source at the same list
	 * index.
	 */
	private HashMap<String, String> gaDefAndRenameSourceMap;
	/**
	 * Linked so that iteration during save and restore follows the order rows were created, slot 0
	 * first.
	 */
	private final Map<Integer, ItemQuickSelectNameSetting> mQuickSelectNameSettingViews = new LinkedHashMap<Integer, ItemQuickSelectNameSetting>();
	private boolean mDisableUpdate = false;

	public QuickSelectRenameSetting(final Context context) {
		super(context);
	}

	public QuickSelectRenameSetting(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		mSetupRenderer = getRendererInfo();
		int brandCode = mSetupRenderer.getBrandCode();
		if (brandCode == 1) {
			return R.string.wd_smart_select_rename;
		} else {
			return TITLEBAR_TITLE;
		}
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public void refresh(final DlnaManagerCommon dmc) {
		// Nothing is reapplied until at least one name has arrived; a slot without a cached entry
		// gets null passed to its row.
		if (!mQuickSelectNamesMap.isEmpty()) {
			for (int i = 0; i < MAX_QUICKSELECT_NUM; i++) {
				setQuickSelectName(i, mQuickSelectNamesMap.get(i));
			}
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// Releasing HomeControl here means initialize must run again to obtain a new one before
		// further device requests.
		dismissProgress();
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		if(mHomeControl != null){
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	public void initialize(final Object param) {
		mInflater = LayoutInflater.from(getContext());
		mRendererInfo = getRendererInfo();
		// Stays visible until the first name or source callback calls dismissProgress.
		showProgress();
		mHomeControl = getHomeControl(this);
		gaValueMap = new HashMap<Integer, String>();
		String[] baseSource = mHomeControl.requestBaseSourceList();
		String[] renameSource = mHomeControl.requestRenamedSourceList();
		// Both lists must be fetched first, because the map pairs them index by index.
		gaDefAndRenameSourceMap = getDefAndRenameSourceMap(renameSource, baseSource);
		// Only renderers with a model type above zero allow editing; the others get the demo alert
		// on tap.
		if (mRendererInfo.getModelType() > 0) {
			mEditable = true;
		} else {
			mEditable = false;
		}
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		SettingControl.getInstance();
		setQuickSelectName();
	}

	private void setQuickSelectName() {
		// Removing the old rows first lets the default button call this again without duplicating
		// rows; the put for each slot replaces the previous view entry.
		mContents.removeAllViews();
		mSetupRenderer = getRendererInfo();
		int brandCode = mSetupRenderer.getBrandCode();
		String quickString;
		for (int position = 0; position < MAX_QUICKSELECT_NUM; position++) {
			if (brandCode == 1) {
				quickString = getContext().getString(R.string.functext_smartselect_x);
			} else {
				quickString = getContext().getString(R.string.functext_quickselect_x);
			}
			// Position 0 is shown as slot "1", formatted into the localized pattern.
			createItemQuickSelectNameSetting(position, String.format(quickString, String.valueOf(position + 1)));
			// Replies come back asynchronously through onQuickSelectNameChanged and
			// onQuickSelectNameChangedSource.
			mHomeControl.requestQuickSelectNameStatus(position, false);
		}
		mDefaultButton = (Button) findViewById(R.id.zone_rename_set_button);
		mDefaultButton.setOnClickListener(mDefaultButtonClickListener);
	}

	@Override
	public void onClick(final View view) {

		if (isPaused()) {
			return;
		}

		SoundEffect.start(1);

		if (view instanceof CheckedTextView) {
			final CheckedTextView ctv = (CheckedTextView) view;

			// Refuses to uncheck the last checked item, so at least one stays checked.
			if ((mCheckedCount <= 1) && ctv.isChecked()) {
				return;
			}

			ctv.toggle();

			// The view's tag carries the id used as the key in mZoneSettings; the stored value is
			// 1 when checked and 0 when unchecked.
			final int id = (Integer) ctv.getTag();
			final int check;

			if (ctv.isChecked()) {
				++mCheckedCount;
				check = 1;
			} else {
				--mCheckedCount;
				check = 0;
			}

			mZoneSettings.put(id, check);
		}
	}

	private final View.OnClickListener mDefaultButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			SoundEffect.start(1);
			// Sends slot number 100 with an empty name, then rebuilds the rows so every slot's
			// name is requested again.
			mHomeControl.editQuickSelectName(100, "");
			showProgress();
			setQuickSelectName();
		}
	};

	private ItemQuickSelectNameSetting createItemQuickSelectNameSetting(final int quickselectNumber, final String displayName) {
		// Inflated without attaching; createItemQuickSelectNameSetting adds the row to mContents
		// itself at the end.
		final ItemQuickSelectNameSetting setting = (ItemQuickSelectNameSetting) this.mInflater.inflate(R.layout.setup_item_quickselect_rename_setting, this, false);
		setting.init(mHomeControl, quickselectNumber);
		setting.setTitle(displayName);
		// Prefills the row from the cache; a slot with no entry gets null.
		if (!mQuickSelectNamesMap.isEmpty()) {
			setting.setQuickSelectName(mQuickSelectNamesMap.get(quickselectNumber));
		}
		if (mEditable) {
			setting.setActionListener(new OnEditListener(quickselectNumber));
		} else {
			EditText edit = (EditText) setting.findViewById(R.id.setup_item_name_edit);
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					SoundEffect.start(1);
					showAlertDemo();
				}
			});
		}

		setting.setEditable(mEditable);
		// Registering the row is what lets the callbacks find it; numbers without a row are
		// ignored there.
		mQuickSelectNameSettingViews.put(quickselectNumber, setting);
		mContents.addView(setting);

		return setting;
	}

	private void showAlertDemo() {
		// Closing any earlier dialog keeps at most one demo alert open.
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		mDialog = new DialogManager(getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// Clearing the reference lets onPaused and onPreViewRearrange see that no dialog
				// is showing.
				mDialog = null;
				SoundEffect.start(1);
				LogUtil.d(getContext().getString(R.string.wd_sentence_28));
				HomeStatusHolder.setFunctionExecuting(false);
			}
		});
		mDialog.show();
	}

	/**
	 * Binds one edit callback to one slot index so that onAction knows which slot to rename.
	 */
	private class OnEditListener implements ItemQuickSelectNameSetting.OnActionListener {

		private int mQuickselectNumber;

		OnEditListener(final int quickselectNumber) {
			mQuickselectNumber = quickselectNumber;
		}

		@Override
		public void onAction(final TextView edittext, final String text) {
			showProgress();
			String modifyString = edittext.getText().toString();
			// If no source was reported for this slot, defaultSource is null and the lookup finds
			// no rename.
			String defaultSource = gaValueMap.get(mQuickselectNumber);
			String renameSource = gaDefAndRenameSourceMap.get(defaultSource);
			String opration = new String();
			if (renameSource == null) {
				// The label is the one-based slot with a leading zero; index 2 gives "03:"
				// followed by the source.
				opration = "0" + Integer.toString(mQuickselectNumber + 1) + ":" + defaultSource;
			} else {
				opration = "0" + Integer.toString(mQuickselectNumber + 1) + ":" + renameSource;
			}
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - Quick Select Rename", opration, 0);
			// The row is only refreshed when the device confirms the change through
			// onQuickSelectNameChanged.
			mHomeControl.editQuickSelectName(mQuickselectNumber, modifyString);
		}
	}

	@Override
	public void onQuickSelectNameChanged(int quickselectNumber, String name) {
		// Updates the row and the static cache; callers pass zero-based slot numbers.
		setQuickSelectName(quickselectNumber, name);
		mQuickSelectNamesMap.put(quickselectNumber, name);// update the map
		dismissProgress();
	}

	@Override
	public void onQuickSelectNameChangedSource(int inputNumber, String source) {
		setQuickSelectNameSource(inputNumber, source);
		dismissProgress();
	}

	private void setQuickSelectName(final int quickselectNumber, final String name) {

		// Numbers without a created row are dropped, and the cache is not updated for them.
		if (mQuickSelectNameSettingViews.containsKey(quickselectNumber)) {
			ItemQuickSelectNameSetting setting = mQuickSelectNameSettingViews.get(quickselectNumber);
			setting.setQuickSelectName(name);
			mQuickSelectNamesMap.put(quickselectNumber, name);
		}
	}

	private void setQuickSelectNameSource(final int quickselectNumber, final String name) {

		if (mQuickSelectNameSettingViews.containsKey(quickselectNumber)) {
			// Recorded only for slots with a row, so gaValueMap never holds other numbers.
			gaValueMap.put(quickselectNumber, name);
			ItemQuickSelectNameSetting setting = mQuickSelectNameSettingViews.get(quickselectNumber);
			setting.setQuickSelectNameSource(name);
		}
	}

	@Override
	public void onPreViewRearrange(final SaveStates states) {

		super.onPreViewRearrange(states);
		for (Integer position : mQuickSelectNameSettingViews.keySet()) {
			ItemQuickSelectNameSetting setting = mQuickSelectNameSettingViews.get(position);
			// Keys are the prefix plus the slot index, e.g. "Key_Save_QuickSelect_name0".
			String key = KEY_SAVE_QUICKSELECTNAME_PREFIX + position;
			states.save(this, key, setting.getZoneName().toString());
		}
		states.save(this, KEY_SAVE_ALERT_DEMO, (mDialog != null && mDialog.isShowing()));
		hideIME();
	}

	private HashMap<String, String> getDefAndRenameSourceMap(String[] renameSource, String[] baseSource) {
		// Lists of different lengths cannot be paired, so an empty map is returned and onAction
		// logs each source under its own name.
		if (baseSource.length != renameSource.length)
			return new HashMap<String, String>();
		// Keys are padded so they match the 12-character source names; for example "CD" becomes
		// "CD" followed by 10 spaces.
		HashMap<String, String> defAndRenameSourceMap = new HashMap<String, String>();
		for (int i = 0; i < baseSource.length; i++) {
			defAndRenameSourceMap.put(convertKeySource(renameSource[i]), baseSource[i]);
		}
		return defAndRenameSourceMap;
	}

	/**
	 * Pads the name on the right with spaces to 12 characters; a name of 12 or more characters
	 * gives len of zero or less, so it is returned as is.
	 */
	private String convertKeySource(String renameSrc) {
		String newRenameSrc = new String(renameSrc);
		int len = 12 - renameSrc.length();
		for (int i = 0; i < len; i++) {
			newRenameSrc = newRenameSrc + " ";

		}
		return newRenameSrc;
	}

	@Override
	public void onPostViewRearrange(final SaveStates states) {

		super.onPostViewRearrange(states);

		boolean allRestored = true;

		for (int position : mQuickSelectNameSettingViews.keySet()) {

			ItemQuickSelectNameSetting setting = mQuickSelectNameSettingViews.get(position);
			String key = KEY_SAVE_QUICKSELECTNAME_PREFIX + position;
			String text = states.getStringValue(this, key);

			// Restoring stops at the first slot whose saved text is empty; later rows keep their
			// current text and allRestored ends false.
			if (!TextUtils.isEmpty(text)) {
				setting.setQuickSelectName(text);
			} else {
				allRestored = false;
				break;
			}
		}
		mDisableUpdate = allRestored;

		// Reopens the demo alert if it was showing when the state was saved.
		final boolean demo = states.getBoolValue(this, KEY_SAVE_ALERT_DEMO, false);
		if (demo) {
			showAlertDemo();
		}
	}

}
