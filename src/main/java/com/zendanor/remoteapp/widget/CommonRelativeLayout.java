/*
 * An abstract layout base that gives subclasses at most one transparent progress dialog, opened
 * with showProgress and closed with dismissProgress. When the dialog is dismissed with the reset
 * flag set, its dismiss listener clears HomeStatusHolder's function-executing state. A connection
 * timeout dismisses with reset and a pause dismisses without it. Across a view rearrangement, the
 * dialog object and the flag are saved into SaveStates and then restored, and the dismiss listener
 * is attached again to the restored dialog.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public abstract class CommonRelativeLayout extends RelativeLayoutEx {
	private static final String KEY_DIALOG = "KEY_COMMONRELATIVELAYOUT_DIALOG";
	private static final String KEY_RESETFUNC = "KEY_COMMONRELATIVELAYOUT_RESETFUNC";
	/**
	 * Null when no progress dialog has been opened, or after dismissProgress has closed one.
	 */
	private Dialog mDialog = null;
	/**
	 * Read by the dismiss listener, so it must be set before dismiss() is called; dismissProgress
	 * assigns it first for that reason.
	 */
	private boolean mIsResetFunction;
	/* ------------------------------------------------------------ */
	public CommonRelativeLayout(Context context) {
		super(context);
	}
	/* ------------------------------------------------------------ */
	public CommonRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/* ------------------------------------------------------------ */
	public CommonRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/* ------------------------------------------------------------ */
	/** Show ProgressDialog
	 * @param context
	 */
	protected void showProgress(Context context) {
		// Any dialog still showing is closed first without reset, so only one dialog is tracked at
		// a time.
		dismissProgress(false);
		
		mDialog = new TransparentProgressDialog(context);
		// Cancelable, so Back can close it; the dismiss listener then runs with whatever
		// mIsResetFunction last held.
		mDialog.setCancelable(true);
		mDialog.setOnDismissListener(new DialogDismissListener());
		mDialog.show();
	}
	/* ------------------------------------------------------------ */
	protected void showProgress() {
		showProgress(getContext());
	}
	/* ------------------------------------------------------------ */
	/** Dismiss ProgressDialog
	 * 
	 * @param aResetFunction			強制的にFunction実行解除
	 */
	protected void dismissProgress(boolean aResetFunction) {
		// A no-op, leaving the flag unchanged, when no dialog exists or it is no longer showing. A
		// dialog the user cancelled stays referenced, but isProgressShowing then reports false.
		if (mDialog != null && mDialog.isShowing()) {
			mIsResetFunction = aResetFunction;
			mDialog.dismiss();
			mDialog = null;
		}
	}
	/* ------------------------------------------------------------ */
	protected boolean isProgressShowing() {
		return mDialog != null && mDialog.isShowing();
	}
	/* ------------------------------------------------------------ */
	/*
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#onConnectionTimeout(int)
	 */
	@Override
	public void onConnectionTimeout(int zone) {
		super.onConnectionTimeout(zone);
		// A timeout closes the dialog and clears the function-executing state through the dismiss
		// listener.
		dismissProgress(true);
	}
	/* ------------------------------------------------------------ */
	/*
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#onPaused()
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		dismissProgress(false);
	}
	/* ------------------------------------------------------------ */
	/*
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#onPreViewRearrange(com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPreViewRearrange(SaveStates aSaved) {
		super.onPreViewRearrange(aSaved);
		// Saves the dialog object itself, not just whether it was showing, together with the boxed
		// flag.
		aSaved.save(this, KEY_DIALOG, mDialog);
		aSaved.save(this, KEY_RESETFUNC, Boolean.valueOf(mIsResetFunction));
	}
	/* ------------------------------------------------------------ */
	/*
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#doChangeOrientataion()
	 */
	@Override
	public void doChangeOrientataion() {
		super.doChangeOrientataion();
	}
	/* ------------------------------------------------------------ */
	/*
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#onPostViewRearrange(com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPostViewRearrange(SaveStates aSaved) {
		super.onPostViewRearrange(aSaved);
		mDialog = (Dialog) aSaved.getClassValue(false, this, KEY_DIALOG, Dialog.class);
		if (mDialog != null) {
			// The restored dialog may be null when none was saved. A fresh listener bound to this
			// instance replaces the old one, so dismiss handling now refers to this layout's flag.
			mDialog.setOnDismissListener(new DialogDismissListener());
		}
		// If no value was saved, the current flag is kept as the default.
		mIsResetFunction = aSaved.getBoolValue(false, this, KEY_RESETFUNC, mIsResetFunction);
	}
	/* ------------------------------------------------------------ */
	private class DialogDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Only a dismissal requested with reset clears the function-executing state; plain
			// dismissals and user cancels leave it unchanged unless the last request set the flag.
			if (mIsResetFunction) {
				HomeStatusHolder.setFunctionExecuting(false);
			}
		}
	}
	/* ------------------------------------------------------------ */
}
