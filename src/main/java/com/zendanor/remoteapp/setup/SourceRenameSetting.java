/*
 * Shows each input source of the device as a rename row and sends edited names back to the device.
 * initialize must run first, because it sets up the inflater and the row container. refresh then
 * takes the renderer, gets or creates a HomeControl, registers the rename listener and builds the
 * rows. On an editable model each row sends its new name through HomeControl and shows progress
 * until onSourceRenameChanged dismisses it; on other models tapping a name opens a demo alert. The
 * set-defaults button asks the device to restore names, and onSetDefaultsDone rebuilds the rows.
 * onPaused drops progress, the dialog and the HomeControl.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.zendanor.remoteapp.service.SourceRenameListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.Iterator;

public class SourceRenameSetting extends Setup.SetupViewBase implements View.OnClickListener {
	
	/**
	 * Replaced on each refresh; gives edit-ability, the rename capability, the maximum name length
	 * and the default source names.
	 */
	RendererInfo                mRendererInfo;
	/**
	 * Read from the device capability in each initLayout and passed unchanged to every row built
	 * afterwards.
	 */
	Boolean						isAutoRenameAvailable = false;
	private HomeControl         mHomeControl;
	/**
	 * True only when the model type is above zero; a model type of 0 gives read-only rows that
	 * open the demo alert.
	 */
	private boolean             mEditable;
	private ViewGroup           mContents;
	private LayoutInflater      mInflater;
	/**
	 * Holds at most one demo alert; cleared when its button is pressed, on pause, or when a new
	 * alert replaces it.
	 */
	private DialogManager       mDialog;
	private static final String KEY_SAVE_ALERT_DEMO            = "Key_Save_ZoneSettings_Alert_Demo";
	/**
	 * Registered on the HomeControl in refresh; a finished set-defaults rebuilds the rows so they
	 * show the restored names, while an obtained array is only logged.
	 */
	private SourceRenameListener mSourceRenameListener = new SourceRenameListener () {

		@Override
		public void onRenamedSourceArrayObtained(String message) {
			LogUtil.IN();
			LogUtil.d("message = " + message);
		}

		@Override
		public void onSetDefaultsDone(String message) {
			LogUtil.IN();
			LogUtil.d("message = " + message);
			initLayout();
		}
	};
	
	public SourceRenameSetting(Context context) {
		super(context);
	}

	public SourceRenameSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		// Control is unInit'd and nulled so the next refresh must fetch or create a fresh one
		// before rows are built again.
		super.onPaused();
		dismissProgress();
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	public void initialize(Object obj) {
		// mInflater and mContents set here are needed by createItemSourceRenameSetting, so this
		// must run before refresh.
		mInflater = LayoutInflater.from(getContext());
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        Button btn = (Button)findViewById(R.id.set_defaults);
        btn.setOnClickListener(this);
	}
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mRendererInfo = dlnaManagerCommon.getRenderer();
		// Example: model type 0 gives mEditable false and every row is built read-only.
		mEditable = mRendererInfo.getModelType() > 0;
		
		// If no HomeControl exists yet one is created from the given manager and kept in the field.
		mHomeControl = this.getHomeControl(this);
		if (mHomeControl == null) {
			mHomeControl = dlnaManagerCommon.createHomeControl(this);
		}
		// Registered before initLayout, so a set-defaults result that arrives later rebuilds the
		// rows.
		mHomeControl.setSourceRenameListener(mSourceRenameListener);
		initLayout();
	}
	

	@Override
	public int getTitle() {
		return R.string.wd_source_rename;
	}
	
	private void initLayout(){
		// Old rows are removed first so a rebuild never duplicates them; if any early return below
		// fires, the list stays empty.
		if (mContents != null) {
			mContents.removeAllViews();
		}
		
		if (mRendererInfo != null) {
			mRendererInfo.getDeviceInformation();
			isAutoRenameAvailable = mRendererInfo.getDeviceCapabilitySetupRename().isAvailableAutoSourceRename();
		}
		
		// source rename status
		if (mHomeControl == null) return;
		SourceRenameStatus sourceRenameStatus = mHomeControl.getSourceRename();
		if (sourceRenameStatus == null) return;
		
		ParamStatus[] parameters = sourceRenameStatus.getParamStatusList();
		if (parameters == null || parameters.length <= 0) return;
		
		for (ParamStatus param : parameters ) {
			if (param == null) continue;
			
			int control = param.getControl();
			// Only parameters with control 1 or 2 get a row, and both name and value are trimmed,
			// so " HDMI1 " becomes "HDMI1".
			if ( control == 2 || control == 1 ) {
				String paramName = param.getParamName();
				String paramValue = param.getValue();
				
				createItemSourceRenameSetting(paramName.trim(), paramValue.trim() );
			}
		}
	}
	
	// Create the rename item for one input source
	private ItemSourceReNameSetting createItemSourceRenameSetting(String funcName, String renamedName) {
		LogUtil.IN();
		// Inflated with this view only as the layout parent, then added to mContents below.
		ItemSourceReNameSetting layout = (ItemSourceReNameSetting) mInflater.inflate(R.layout.setup_item_source_rename_setting, this, false);
		
		String defaultName = getDefaultNameInputSource(funcName);
		if (mRendererInfo != null) {
			int maxNameLength = mRendererInfo.getDeviceCapabilitySetupRename().getMaxLength();
			layout.init(mHomeControl, funcName, defaultName, renamedName, maxNameLength, isAutoRenameAvailable);
		} else {
			// Without a renderer the name length limit falls back to 12.
			layout.init(mHomeControl, funcName,defaultName, renamedName, 12, isAutoRenameAvailable);	//default length
		}
		// Editable rows pass edits to OnEditListener; read-only rows take over the edit field's
		// click so it plays a sound and opens the demo alert instead.
		if (mEditable) {
			LogUtil.d("mEditable");
			layout.setActionListener(new OnEditListener());
		} else {
			LogUtil.d("!mEditable");
			EditText editview = (EditText) layout.findViewById(R.id.setup_item_name_edit);
			editview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(1);
					showAlertDemo();
				}
			});
		}
		layout.setEditable(mEditable);
		mContents.addView(layout);
		LogUtil.d("layout.getRenamedName() = "+layout.getRenamedName());
		return layout;
	}
	
	/**
	 * Reads the typed name, logs an analytics event, shows progress and sends the rename; the
	 * progress stays until onSourceRenameChanged.
	 */
	private class OnEditListener implements  ItemSourceReNameSetting.OnActionListener{
		@Override
		public void onAction(TextView tv, String funcName ) {
			String renamedName = tv.getText().toString();
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
					"Inputs - Source Rename", "", 0);
			LogUtil.d("name = "+renamedName);
			showProgress();
			mHomeControl.editSourceReame(funcName, renamedName);
		}
	}
	
	// Get Default Name
	private String getDefaultNameInputSource(String funcName) {
		// Searches zone 0's source list for the first source whose func name matches; with no
		// renderer or no match the func name itself is returned, so an unmatched "AUX" shows "AUX"
		// as its default.
		if (mRendererInfo != null) {
			Iterator<DeviceInputSource.Source> iter = mRendererInfo.getDeviceInformation().getDeviceZoneCapability(0).getInputSource().getSourceList().iterator();
			while(iter.hasNext()) {
				DeviceInputSource.Source source = iter.next();
				if(source.getFuncName().equals(funcName)){
					return source.getDefaultName();
				}
			}
		}
		return funcName;
	}
	
	//Demo Alert
	private void showAlertDemo() {
		// Any earlier alert is dismissed first, so only one is open; its button clears mDialog and
		// resets the function-executing flag.
		if(mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		} 
		mDialog = new DialogManager(this.getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog = null;
						SoundEffect.start(1);
						LogUtil.d(getContext().getString(R.string.wd_sentence_28));
						HomeStatusHolder.setFunctionExecuting(false);
					}
				});
		mDialog.show();
	}
	
	
	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);
		// Whether the demo alert is open is saved here and read back in onPostViewRearrange, which
		// reopens it after the views are rearranged.
		states.save(this, KEY_SAVE_ALERT_DEMO, (mDialog != null && mDialog.isShowing()));
		hideIME();
	}
	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);
		if (states.getBoolValue(this, KEY_SAVE_ALERT_DEMO, false)) {
			showAlertDemo();
		}
	}
	
	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		int id = v.getId();
		if(id == R.id.set_defaults) {
			// Does nothing after onPaused has released the control; the device's answer arrives in
			// onSetDefaultsDone.
			if(mHomeControl != null) {
				mHomeControl.setSourceReameDefault();
			}
		}
	}

	@Override
	public void onSourceRenameChanged(String funcName, String renamedName) {
		dismissProgress();
	}
	
	
	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
