/*
 * Shows a dialog for renaming a network renderer. It offers preset room names as radio buttons
 * plus a free-text field, checks the typed name and sends it through HomeControl. It then waits
 * for the renderer to report the new name. refresh must supply the renderer before onCreate builds
 * the screen. After a send, a transparent progress dialog and a 7-second daemon timer run.
 * onRendererConnectionChanged compares the renderer's reported name with the edit text, finishing
 * the edit on a match or resending up to five times; if the timer fires first, it reloads the
 * renderer list and hides the progress.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.setup.FriendlyNameSetup;
import com.zendanor.remoteapp.setup.SetupListenerInterface;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ContentSearchEditText;
import com.zendanor.remoteapp.widget.ContentSearchEditTextListener;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class FriendlyNameEditDialog extends CommonDialog implements View.OnClickListener, ContentSearchEditTextListener{

	/**
	 * Accepts one or more characters from letters, digits and the ranges space to slash, colon to
	 * at sign, left bracket to backtick and left brace to tilde, which together span printable
	 * ASCII; an empty name fails the match.
	 */
	private static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

	/**
	 * Milliseconds the progress dialog may stay up before DissmissProgressTask reloads the
	 * renderer list and hides it.
	 */
	private static final int WAITTIME_EDIT_FRIENDLYNAME = 7000;
	/**
	 * Limit on resend cycles in onRendererConnectionChanged; mRetryCounter counts from 0 up to
	 * this value and completeEdit resets it.
	 */
	private static final int MAX_RETRY_TIMES = 5;

	private TransparentProgressDialog mDialog;
	private HomeControl mHomeControl;
	private DlnaManagerCommon mDlnaManagerCommon;
	private SetupListenerInterface mListener;
	private FriendlyNameSetup mFriendlyNameSetup;
	private ContentSearchEditText mNameEdit;
	private RendererInfo mRendererInfo;
	/**
	 * Holds the constructor's name only until initScreen overwrites it with the renderer's current
	 * friendly name.
	 */
	private String mFriendyNameString;

	// Dismiss progress dialog by timeout
	private Timer mDissmissProgressTimer = null;

	// Flag for editing repeatedly
	private boolean isRetryEditFriendlyName = false;
	/**
	 * Counts resend cycles since the last completed edit and is compared with MAX_RETRY_TIMES.
	 */
	private int mRetryCounter = 0;

	private boolean mIsSystemDemo;
	private boolean mIsNetworkPlayerDemo;

	public FriendlyNameEditDialog(Context context, HomeControl homeControl,
			SetupListenerInterface listener,
			FriendlyNameSetup mFriendlyNameSetup, int theme, String friendlyName) {
		super(context, theme);
		this.mHomeControl = homeControl;
		this.mListener = listener;
		this.mFriendlyNameSetup = mFriendlyNameSetup;
		this.mFriendyNameString = friendlyName;
	}

	/**
	 * Closes any progress dialog and releases the HomeControl, clearing the field so a second
	 * pause does not uninitialize it again.
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();

		dismissProgress();

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendly_name_edit_dialog);
		initScreen();
	}

	/**
	 * Builds the name field and radio list from mRendererInfo, so refresh must have run first. The
	 * text is capped at 30 characters and filtered by Ascii7InputFilter. Pressing the keyboard
	 * action sends the name if it matches MATCHES_STRICT and otherwise shows an input-error alert.
	 */
	@SuppressWarnings("deprecation")
	private void initScreen() {
		LogUtil.IN();

		mNameEdit = (ContentSearchEditText) findViewById(R.id.friendlyNameEditText);
		InputFilter[] inputFilterArray = new InputFilter[2];
		inputFilterArray[0] = new InputFilter.LengthFilter(30);
		inputFilterArray[1] = new Ascii7InputFilter();
		mNameEdit.setFilters(inputFilterArray);
		mNameEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (Pattern.matches(MATCHES_STRICT, v.getText()
								.toString())) {
							String mNewFname = v.getText().toString();
							setFriendlyName(mNewFname);
						} else {
							DialogManager dm = new DialogManager(
									FriendlyNameEditDialog.this.getContext());
							dm.createAlertDialog(
									DialogManager.Alert.ALERT_INPUT_ERROR,
									DumbDialogOnClickListener.getInstance());
							dm.show();
						}
						return false;
					}
				});
		mNameEdit.setContentSearchEditTextListener(this);
		initializeFriendlyName();

		// set OnClickListener to Button
		Button btnOk = (Button) findViewById(R.id.OkButton);
		btnOk.setOnClickListener(this);
		Button btnCancel = (Button) findViewById(R.id.CancelButton);
		btnCancel.setOnClickListener(this);

		RadioButton mRadioButton1 = (RadioButton) findViewById(R.id.radio1);
		RadioButton mRadioButton2 = (RadioButton) findViewById(R.id.radio2);
		RadioButton mRadioButton3 = (RadioButton) findViewById(R.id.radio3);
		RadioButton mRadioButton4 = (RadioButton) findViewById(R.id.radio4);
		RadioButton mRadioButton5 = (RadioButton) findViewById(R.id.radio5);
		RadioButton mRadioButton6 = (RadioButton) findViewById(R.id.radio6);
		RadioButton mRadioButton7 = (RadioButton) findViewById(R.id.radio7);
		RadioButton mRadioButton8 = (RadioButton) findViewById(R.id.radio8);
		RadioButton mRadioButton9 = (RadioButton) findViewById(R.id.radio9);
		RadioButton mRadioButton10 = (RadioButton) findViewById(R.id.radio10);
		RadioButton mRadioButton11 = (RadioButton) findViewById(R.id.radio11);
		RadioButton mRadioButton12 = (RadioButton) findViewById(R.id.radio12);
		RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		int selectedPosition = 0;

		// Example: manufacturer "Maker" and model "M10*" give defaultName "Maker M10"; with an
		// empty manufacturer it stays "M10".
		String defaultName = mRendererInfo.getModelName();
		defaultName = defaultName.replace("*", "");
		String manufacturerName = mRendererInfo.getManufacturer();
		String defaultNameLikePiccolo = null;

		// model type -2: system demo, -3: network player demo
		mIsSystemDemo = (mRendererInfo.getModelType() == -2);
		mIsNetworkPlayerDemo = (mRendererInfo.getModelType() == -3);

		if (manufacturerName.length() > 0) {

			defaultName = manufacturerName + " " + defaultName;
		}

		// Determine Available DispFriendlyNameCandidate from SetupNetwoork
		// Information of DeviceCapability.
		DeviceCapability.DeviceSetupInfo.SetupNetworkInfo nw = mRendererInfo
				.getDeviceCapabilitySetupNetworkInfo();
		// defaultNameLikePiccolo stays null unless the setup network info exists and marks the
		// candidate as available; only the branch for categories other than 1 uses it.
		if (nw != null) {
			if (nw.isAvailableDispFriendlyNameCandidate()) {
				defaultNameLikePiccolo = mRendererInfo
						.getDefaultFriendlyNameName();
			}
		}
		LogUtil.d("defaultName = " + defaultName);
		LogUtil.d("defaultNameLikePiccolo = " + defaultNameLikePiccolo);

		mFriendyNameString = mRendererInfo.getFriendlyName();

		// There are two preset lists: nine rooms for categories other than 1 and ten for category
		// 1. If the current name equals a preset ignoring case, that preset's button is checked
		// and the renderer default fills the next slot. Otherwise slot 1 shows the current custom
		// name, the presets shift down by one and the default follows them.
		if (mRendererInfo.getProductCategory() != 1) {
			if (mFriendyNameString.equalsIgnoreCase("AV Room")) {
				selectedPosition = 1;

				mRadioGroup.check(R.id.radio1);
			} else if (mFriendyNameString.equalsIgnoreCase("Bedroom")) {
				selectedPosition = 2;

				mRadioGroup.check(R.id.radio2);
			} else if (mFriendyNameString.equalsIgnoreCase("Dining Room")) {
				selectedPosition = 3;

				mRadioGroup.check(R.id.radio3);
			} else if (mFriendyNameString.equalsIgnoreCase("Family Room")) {
				selectedPosition = 4;

				mRadioGroup.check(R.id.radio4);
			} else if (mFriendyNameString.equalsIgnoreCase("Guest Room")) {
				selectedPosition = 5;

				mRadioGroup.check(R.id.radio5);
			} else if (mFriendyNameString.equalsIgnoreCase("Kids Room")) {
				selectedPosition = 6;

				mRadioGroup.check(R.id.radio6);
			} else if (mFriendyNameString.equalsIgnoreCase("Kitchen")) {
				selectedPosition = 7;

				mRadioGroup.check(R.id.radio7);
			} else if (mFriendyNameString.equalsIgnoreCase("Living Room")) {
				selectedPosition = 8;

				mRadioGroup.check(R.id.radio8);
			} else if (mFriendyNameString.equalsIgnoreCase("Office")) {
				selectedPosition = 9;

				mRadioGroup.check(R.id.radio9);
			}

			// Example: "kitchen" sets position 7 and checks radio7; radio10 gets the default, and
			// radio11 and radio12 are hidden. For "Patio", radio1 shows "Patio", radio2 to radio10
			// the presets and radio11 the default, while radio12 is hidden.
			if (selectedPosition > 0) {

				mRadioButton1.setText("AV Room");
				mRadioButton2.setText("Bedroom");
				mRadioButton3.setText("Dining Room");
				mRadioButton4.setText("Family Room");
				mRadioButton5.setText("Guest Room");
				mRadioButton6.setText("Kids Room");
				mRadioButton7.setText("Kitchen");
				mRadioButton8.setText("Living Room");
				mRadioButton9.setText("Office");

				if (defaultNameLikePiccolo != null) {
					mRadioButton10.setText(defaultNameLikePiccolo);
				} else {
					mRadioButton10.setText(defaultName);
				}

				mRadioButton11.setVisibility(View.GONE);

			} else {

				mRadioButton1.setText(mFriendyNameString);
				mRadioButton2.setText("AV Room");
				mRadioButton3.setText("Bedroom");
				mRadioButton4.setText("Dining Room");
				mRadioButton5.setText("Family Room");
				mRadioButton6.setText("Guest Room");
				mRadioButton7.setText("Kids Room");
				mRadioButton8.setText("Kitchen");
				mRadioButton9.setText("Living Room");
				mRadioButton10.setText("Office");

				if (defaultNameLikePiccolo != null) {
					mRadioButton11.setText(defaultNameLikePiccolo);
				} else {
					mRadioButton11.setText(defaultName);
				}

				mRadioGroup.check(R.id.radio1);
			}

			mRadioButton12.setVisibility(View.GONE);

		} else {
			if (mFriendyNameString.equalsIgnoreCase("Home Theater")) {
				selectedPosition = 1;

				mRadioGroup.check(R.id.radio1);
			} else if (mFriendyNameString.equalsIgnoreCase("Living Room")) {
				selectedPosition = 2;

				mRadioGroup.check(R.id.radio2);
			} else if (mFriendyNameString.equalsIgnoreCase("Family Room")) {
				selectedPosition = 3;

				mRadioGroup.check(R.id.radio3);
			} else if (mFriendyNameString.equalsIgnoreCase("Guest Room")) {
				selectedPosition = 4;

				mRadioGroup.check(R.id.radio4);
			} else if (mFriendyNameString.equalsIgnoreCase("Kitchen")) {
				selectedPosition = 5;

				mRadioGroup.check(R.id.radio5);
			} else if (mFriendyNameString.equalsIgnoreCase("Dining Room")) {
				selectedPosition = 6;

				mRadioGroup.check(R.id.radio6);
			} else if (mFriendyNameString.equalsIgnoreCase("Master Bedroom")) {
				selectedPosition = 7;

				mRadioGroup.check(R.id.radio7);
			} else if (mFriendyNameString.equalsIgnoreCase("Bedroom")) {
				selectedPosition = 8;

				mRadioGroup.check(R.id.radio8);
			} else if (mFriendyNameString.equalsIgnoreCase("Den")) {
				selectedPosition = 9;

				mRadioGroup.check(R.id.radio9);
			} else if (mFriendyNameString.equalsIgnoreCase("Office")) {
				selectedPosition = 10;

				mRadioGroup.check(R.id.radio10);
			}

			if (selectedPosition > 0) {
				// If defaultEditText is selected, don't display customized
				// FriendlyName.
				mRadioButton1.setText("Home Theater");
				mRadioButton2.setText("Living Room");
				mRadioButton3.setText("Family Room");
				mRadioButton4.setText("Guest Room");
				mRadioButton5.setText("Kitchen");
				mRadioButton6.setText("Dining Room");
				mRadioButton7.setText("Master Bedroom");
				mRadioButton8.setText("Bedroom");
				mRadioButton9.setText("Den");
				mRadioButton10.setText("Office");
				mRadioButton11.setText(defaultName);

				mRadioButton12.setVisibility(View.GONE);

			} else {
				mRadioButton1.setText(mFriendyNameString);
				mRadioButton2.setText("Home Theater");
				mRadioButton3.setText("Living Room");
				mRadioButton4.setText("Family Room");
				mRadioButton5.setText("Guest Room");
				mRadioButton6.setText("Kitchen");
				mRadioButton7.setText("Dining Room");
				mRadioButton8.setText("Master Bedroom");
				mRadioButton9.setText("Bedroom");
				mRadioButton10.setText("Den");
				mRadioButton11.setText("Office");
				// The default name is not offered twice: when the custom name already equals it
				// ignoring case, the twelfth button is hidden.
				if (mFriendyNameString.equalsIgnoreCase(defaultName)) {
					mRadioButton12.setVisibility(View.GONE);
				} else {
					mRadioButton12.setText(defaultName);
				}
				mRadioGroup.check(R.id.radio1);
			}

		}

		int id = mRadioGroup.getCheckedRadioButtonId();
		LogUtil.d("id = " + id);
		RadioButton rb = (RadioButton) findViewById(id);

		// Puts the renderer's current name in the field with the cursor at its end.
		mNameEdit.setText(mFriendyNameString);
		mNameEdit.setSelection(mNameEdit.getText().length());

		// Registered only after the initial check() calls, so setting the starting selection plays
		// no sound; afterwards each chosen button copies its label into the edit field with the
		// cursor at the end.
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radiogroup,
							int checkedId) {
						SoundEffect.start(1);
						RadioButton rb = (RadioButton) findViewById(checkedId);
						mNameEdit.setText(rb.getText());
						mNameEdit.setSelection(mNameEdit.getText().length());
					}
				});

	}

	/**
	 * Stores the manager and its renderer info; it must be called before onCreate because
	 * initScreen reads mRendererInfo.
	 */
	@Override
	public void refresh(DlnaManagerCommon renderer) {
		LogUtil.IN();
		this.mDlnaManagerCommon = renderer;
		mRendererInfo = renderer.getRenderer();
	}

	/**
	 * Cancel clears the home function-executing flag before closing. OK validates the field with
	 * MATCHES_STRICT and either sends the name or shows the input-error alert, then closes the
	 * dialog in both cases.
	 */
	@Override
	public void onClick(View view) {
		SoundEffect.start(1);

		switch (view.getId()) {
		case R.id.CancelButton:
			HomeStatusHolder.setFunctionExecuting(false);
			dismiss();
			break;

		case R.id.OkButton:
			String newDeviceName = mNameEdit.getText().toString();
			if (Pattern.matches(MATCHES_STRICT, newDeviceName)) {
				LogUtil.d("setFriendlyName");
				setFriendlyName(newDeviceName);
			} else {
				LogUtil.d("Error");
				final DialogManager dm = new DialogManager(getContext());
				dm.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
						DumbDialogOnClickListener.getInstance());
				dm.show();
			}

			dismiss();
			break;

		}

	}

	@Override
	public void onBackKeyDown() {
		LogUtil.IN();
		dismiss();
	}

	/**
	 * Runs the confirmation and retry loop. On each reconnect the renderer's reported name is
	 * compared with the edit text. A match completes the edit, and a mismatch during a retry only
	 * clears the retry flag. Any other mismatch starts a retry cycle until MAX_RETRY_TIMES is
	 * reached, after which the progress is hidden.
	 */
	@Override
	public void onRendererConnectionChanged(boolean connection) {
		LogUtil.IN();

		LogUtil.d("connection : " + connection);

		if (connection) {
			String newFriendlyName = mRendererInfo.getFriendlyName();
			String mNewFname = mNameEdit.getText().toString();
			LogUtil.d("newFriendlyName: " + newFriendlyName
					+ ", mNameEdit: " + mNewFname);

			if (newFriendlyName.equals(mNewFname)) {
				// Complete to edit FriendlyName
				completeEdit();
			} else if (isRetryEditFriendlyName) {
				isRetryEditFriendlyName = false;
			} else {
				// Example: a counter of 0 to 4 allows a cycle and is incremented, so at most five
				// cycles run; a sixth mismatch finds 5 and hides the progress.
				if (mRetryCounter < MAX_RETRY_TIMES) {
					LogUtil.d("Retry to edit new friendly name");
					mRetryCounter++;
					// Setting the flag first makes both setFriendlyName calls below skip the
					// timer, the progress dialog and dismiss; the next mismatching reconnect
					// clears it so a later one can retry again.
					isRetryEditFriendlyName = true;
					// Resends the renderer's current name, waits 250 ms on the calling thread,
					// then sends the typed name in finally, so the typed name is sent even if the
					// sleep is interrupted.
					setFriendlyName(newFriendlyName);
					try {
						Thread.sleep(250);
					} catch (InterruptedException e) {
						LogUtil.e("Fail to sleep. Anyway resend new frienly name.");
						e.printStackTrace();
					} finally {
						setFriendlyName(mNewFname);
					}
				} else {
					LogUtil.d("showSetupAppDeviceList");
					dismissProgress();
				}
			}

		}

	}

	/**
	 * Stops the timeout so it cannot reload the renderer list after success. It then resets the
	 * retry count, hides the progress, reloads the field from the renderer and passes that name to
	 * the listener.
	 */
	private void completeEdit() {
		LogUtil.IN();
		// cancel timeout task for Dismissing Progress
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		mRetryCounter = 0;

		// Friendly Name is edited successfully.
		dismissProgress();

		initializeFriendlyName();

		mListener
				.onFriendlyNameEdited(mNameEdit.getText().toString());
	}

	/**
	 * Does nothing before refresh has supplied renderer info.
	 */
	private void initializeFriendlyName() {
		LogUtil.IN();
		if (mRendererInfo != null) {
			mNameEdit.setText(mRendererInfo.getFriendlyName());
		}
	}

	/**
	 * Logs an analytics event and sends the name through HomeControl. Outside a retry cycle it
	 * also arms the timeout, shows the progress dialog and closes this dialog; during a retry only
	 * the send happens.
	 */
	public void setFriendlyName(String friendlyName) {
		LogUtil.IN();

		DMFAHandler
				.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
						"Network - Friendly Name",
						null, 0);

		mHomeControl.editFriendlyName(friendlyName);


		if (!isRetryEditFriendlyName) {
			setDismissProgressTimer();
			showProgress();
			dismiss();
		}

	}

	/**
	 * Before onCreate the field is null, so a detached edit text is created to hold the name;
	 * initScreen later replaces the field with the layout's view.
	 */
	public void setNameEditWithoutShowing(String name) {
		LogUtil.IN();
		if (mNameEdit == null) {
			mNameEdit = new ContentSearchEditText(getContext());
		}
		mNameEdit.setText(name);
	}

	/**
	 * 
	 * show transparent progress
	 * 
	 */
	private void showProgress() {
		LogUtil.IN();

		// Closes a progress dialog that is already showing, so only one is on screen; the user may
		// cancel the new one.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

		mDialog = new TransparentProgressDialog(
				FriendlyNameEditDialog.this.getContext());
		mDialog.setCancelable(true);
		mDialog.show();
	}

	private void dismissProgress() {
		LogUtil.IN();

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void setDismissProgressTimer() {

		LogUtil.IN();

		// Cancels any earlier timer so only the latest send's timeout is pending.
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}

		// A daemon timer thread does not keep the process alive.
		mDissmissProgressTimer = new Timer(true);
		mDissmissProgressTimer.schedule(new DissmissProgressTask(),
				WAITTIME_EDIT_FRIENDLYNAME);

	}

	/**
	 * Fires on the timer thread and posts its work to the main looper, because dismissing the
	 * dialog must run on the main thread.
	 */
	private class DissmissProgressTask extends TimerTask {

		Handler mHandler = new Handler(getContext().getMainLooper());

		@Override
		public void run() {
			LogUtil.IN();
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					LogUtil.IN();

					LogUtil.d("Wait edit friendlyname and timeout");
					// Clearing the field lets completeEdit find no pending timer to cancel.
					mDissmissProgressTimer = null;
					mDlnaManagerCommon.reloadRendererList();
					dismissProgress();
				}

			});
		}

	}

}
