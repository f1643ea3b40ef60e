/*
 * Edits a zone's name and shows a checkbox for the zone. init wires the CheckedTextView with the
 * checkbox drawable, limits the name field to 10 characters filtered by Ascii7InputFilter, and
 * installs an editor-action handler. The handler reports a change only when the trimmed text
 * differs from mOldName. setZoneName must run before the first editor action because it sets
 * mOldName. Callers read or toggle the checkbox through getCheckedTextView.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemZoneSetting  extends LinearLayout {
	/**
	 * Accepts one or more printable ASCII characters; an empty string never matches.
	 */
	private static final String MATCHES_STRICT ="^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

	private TextView mTitle = null;
	private EditText mZoneNameEdit = null;
	private CheckedTextView mCheckedTextView = null;
	private OnActionListener mOnActionListener = null;
	/**
	 * Last accepted trimmed name; used both to detect changes and to restore empty input.
	 */
	private String mOldName;

	interface OnActionListener {
		void onAction(TextView zoneName);
	}

	public ItemZoneSetting(Context context) {
		super(context);
	}

	public ItemZoneSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void init() {
		// Only the check-mark drawable is set here; the checked state is left to whoever holds
		// getCheckedTextView.
		mCheckedTextView = (CheckedTextView)findViewById(R.id.setup_item_zone_setting_checkbox);
		mCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
	    mTitle = (TextView)findViewById(R.id.setup_item_zone_setting_zone_id);
		mZoneNameEdit = (EditText)findViewById(R.id.setup_item_name_edit);
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(10);
		filters[1] = new Ascii7InputFilter();
		mZoneNameEdit.setFilters(filters);

		mZoneNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				String text = textView.getText().toString().replaceAll("\\s+$","");

				if (text.matches(MATCHES_STRICT)) {
					if (mOnActionListener != null) {
						// The comparison uses trimmed text, so "Kitchen " after "Kitchen" is no
						// change. mOldName advances only when a listener is set.
						if (!mOldName.equals(text)) {
						    mOldName = text;
						    mOnActionListener.onAction(textView);
						}
					}
				}
				else {
					// Empty input reverts to mOldName; other invalid text opens the input-error
					// dialog, whose button plays sound effect 1.
					if (text.length() == 0) {
		        		 mZoneNameEdit.setText(mOldName);
					}else{
				        DialogManager dialogManager = new DialogManager(getContext());
				        dialogManager.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SoundEffect.start(1);
							}
						});
				        dialogManager.show();
					}
				}
				return false;
			}
		});

	}

	/**
	 * Exposes the view itself, so callers share its checked state with this row.
	 */
	CheckedTextView getCheckedTextView() {
		return mCheckedTextView;
	}

	void setTitle(int resId) {
		mTitle.setText(resId);
	}

	CharSequence getZoneName() {
		return mZoneNameEdit.getText();
	}
		
	void setZoneName(CharSequence name) {
		mZoneNameEdit.setText(name);
		// Removes trailing whitespace so the stored name matches what the editor handler compares.
		mOldName = name.toString().replaceAll("\\s+$","");
	}

	void setEditable(boolean flg) {
		mZoneNameEdit.setFocusable(flg);
	}

	void setActionListener(OnActionListener listener) {
		mOnActionListener = listener;
	}
}
