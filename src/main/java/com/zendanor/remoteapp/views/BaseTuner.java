/*
 * Base view for a tuner screen that receives tuner events and a shared manager object, then passes
 * them on to two helper objects. Callers inject a TunerInfo, a ControlTuner, a shortcut, a zone
 * and, through refresh, a DlnaManagerCommon. Each of the three onNotify overloads is relayed to
 * the TunerInfo first and then to the ControlTuner. The status and frequency-direct callbacks do
 * nothing here, so subclasses override the ones they need. A single progress dialog is tracked and
 * carried across view rearrangement through SaveStates.
 */
package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

public abstract class BaseTuner extends RelativeLayoutEx implements View.OnTouchListener, View.OnClickListener, TunerListener {

	/**
	 * Key under which the progress dialog is stored in SaveStates; it is saved together with this
	 * view as owner.
	 */
	private static final String KEY_SAVE_DIALOG = "Key_Save_BaseTuner_Dialog";
	
	protected TunerInfo mTunerInfo;
	protected ControlTuner mControlTuner;
	protected TunerShortcutInfo mTunerShortcut;

	protected int mZone;

	/**
	 * プログレスダイアログ
	 */
	private Dialog mDialog = null;

	protected DlnaManagerCommon mDlnaManagerCommon = null;

	public BaseTuner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseTuner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTuner(Context context) {
		super(context);
	}

	public void setTunerInfo(TunerInfo tunerInfo) {
		mTunerInfo = tunerInfo;
	}

	public void setControlTuner(ControlTuner controlTuner) {
		mControlTuner = controlTuner;
	}

	public void setTunerShortcut(TunerShortcutInfo tunerShortcut) {
		mTunerShortcut = tunerShortcut;
	}

	public void setZone(int zone) {
		mZone = zone;
	}

	public TunerInfo getTunerInfo() {
		return mTunerInfo;
	}

	public ControlTuner getControlTuner() {
		return mControlTuner;
	}

	/**
	 * DlnaManagerCommonを保持します
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Every click plays sound effect 1; subclasses that override onClick keep the sound only
		// by calling super.
		SoundEffect.start(1);
	}

	@Override
	public void onTunerStatusObtained(AbsTunerStatus status) {
	}

    @Override
	public void onTunerXmStatusObtained (TunerXmStatus xmStatus) {
	}

	@Override
	public void onTunerSiriusStatusObtained (TunerSiriusStatus siriusStatus) {
	}
	
    @Override
	public void onTunerHdRadioStatusObtained (TunerHdRadioStatus hdRadioStatus) {
	}

	@Override
	public void onNotify(int category, int operand) {
		// Both relays need setTunerInfo and setControlTuner to have run first, or the null getter
		// result throws NullPointerException.
		getTunerInfo().onNotify(category, operand);
		getControlTuner().onNotify(category, operand);
	}

	@Override
	public void onNotify(int category, boolean operand) {
		getTunerInfo().onNotify(category, operand);
		getControlTuner().onNotify(category, operand);
	}

	@Override
	public void onNotify(int category, String operand) {
		getTunerInfo().onNotify(category, operand);
		getControlTuner().onNotify(category, operand);
	}

	@Override
	public void onResultFrequencyDirect(boolean result, int errorCode, String message) {
	}

	@Override
    public void onResultFrequencyDirectXm(boolean result, int errorCode, String message) {
	}
	
	@Override
    public void onResultFrequencyDirectSirius(boolean result, int errorCode, String message) {
	}
	
	@Override
    public void onResultFrequencyDirectHdRadio(boolean result, int errorCode, String message) {
	}

	/**
	 * Drops the manager reference, so mDlnaManagerCommon stays null until refresh is called again.
	 */
	void uninit() {
		mDlnaManagerCommon = null;
	}

	/**
	 * プログレスダイアログ表示
	 */
	protected void showProgress() {
		// Closing any earlier dialog first stops a second call from leaving an older dialog on
		// screen after its reference is overwritten.
		dismissProgress();
		mDialog = new TransparentProgressDialog(getContext());
		mDialog.setCancelable(true);
		mDialog.show();
	}

	/**
	 * プログレスダイアログを閉じる
	 */
	protected void dismissProgress() {
		// mDialog is never cleared after dismissal, so the isShowing check is what keeps a second
		// dismiss from acting on a closed dialog.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);

        // プログレスダイアログ
		saveStates.save(this, KEY_SAVE_DIALOG, mDialog);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		super.onPostViewRearrange(saveStates);

        // プログレスダイアログ
		mDialog = (Dialog)saveStates.getClassValue(this, KEY_SAVE_DIALOG, Dialog.class);
	}
	
	/**
	 * Fixed index returned unchanged by getIndexOfFrequency.
	 */
	static final int INDEX_OF_FREQUENCY = 9;

	/**
	 * 周波数のインデックスを取得
	 */
	public static int getIndexOfFrequency ()
	{
		return INDEX_OF_FREQUENCY;
	}
}
