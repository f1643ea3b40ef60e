/*
 * Shows a two-button confirmation dialog built from a caller-supplied layout, which must contain
 * the cancelButton and OkButton ids; the caller's click listeners are attached when the dialog is
 * created.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

/**
 * チャンネルレベルのリセット実行用ポップアップ
 *
 */
public class SetDefaultDialog extends Dialog {

	private int mLayoutId;
	private View mButtonCancel;
	private View mButtonOk;
	private View.OnClickListener mListnerOk;
	private View.OnClickListener mListnerCanncel;

	public SetDefaultDialog(Context context, int layoutId) {
		super(context);
		mLayoutId = layoutId;
	}

	/**
	 * Both listeners must be set before the dialog is first shown, because onCreate copies them
	 * onto the buttons only once.
	 */
	public void setOkButtonClickListener(View.OnClickListener listner){
		mListnerOk = listner;
	}

	public void setCancelButtonClickListener(View.OnClickListener listner){
		mListnerCanncel = listner;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(mLayoutId);
		// If either id is missing, the error is only logged, and from that point the buttons are
		// left without their listeners.
		try{
		mButtonCancel = findViewById(R.id.cancelButton);
		mButtonOk = findViewById(R.id.OkButton);
		mButtonCancel.setOnClickListener(mListnerCanncel);
		mButtonOk.setOnClickListener(mListnerOk);
		}catch(NullPointerException e){
			LogUtil.e(e.getMessage());
		}

	}

}
