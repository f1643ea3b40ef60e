/*
 * A setup row for editing one quick select name, tied to a quick select number and a HomeControl.
 * The editor limits input to 16 characters through a length filter and an ASCII filter. The editor
 * action checks the trailing-trimmed text against MATCHES_STRICT and then notifies the registered
 * listener, restores the last name if the text is empty, or shows an input-error dialog otherwise.
 * Losing focus sends a changed, valid name to the device through HomeControl. init() must run
 * before any other method, since they all use views it finds.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemQuickSelectNameSetting extends LinearLayout {
	/**
	 * Matches one or more characters from space through tilde, which covers all printable ASCII,
	 * so an empty string never matches.
	 */
	private static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
	private TextView mTitle = null;
	private TextView mBaseName = null;
	private EditText mQuickSelectNameEdit = null;
	private OnActionListener mOnActionListener = null;
	private HomeControl mHomeControl = null;
	private int mQuicNumber = 0;
	private TextView mValueTextView;
	private String mOldName;

	public ItemQuickSelectNameSetting(Context context) {
		super(context);

	}

	public ItemQuickSelectNameSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up the child views and sets up the name editor.
	 * @param control HomeControl
	 * @param quicknumber quick select number
	 */
	void init(HomeControl control, int quicknumber) {
		mQuicNumber = quicknumber;
		mHomeControl = control;

		mTitle = (TextView)findViewById(R.id.setup_item_name_text);
		mBaseName = (TextView)findViewById(R.id.setup_item_name_text);
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(16);
		filters[1] = new Ascii7InputFilter();
		mQuickSelectNameEdit = (EditText)findViewById(R.id.setup_item_name_edit);
		mValueTextView = (TextView) findViewById(R.id.setup_item_name_text_value);
		mQuickSelectNameEdit.setFilters(filters);
		mQuickSelectNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only trailing whitespace is removed. For example, "   " becomes "" and fails the
				// pattern, which restores the previous name instead of showing the dialog.
				String name = v.getText().toString().replaceAll("\\s+$", "");
				if (name.matches(MATCHES_STRICT)) {
					if (mOnActionListener != null) {
						String basename = mBaseName.getText().toString().replaceAll("\\s+$", "");
						mOnActionListener.onAction(v, basename);
					}
				} else {
					if (name.length() == 0) {
						mQuickSelectNameEdit.setText(mOldName);
					} else {
						DialogManager dlg = new DialogManager(getContext());
						dlg.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SoundEffect.start(1);
									}
								});
						dlg.show();
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});

		mQuickSelectNameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if ( hasFocus ) {
					LogUtil.d("Focus");
				} else {
					LogUtil.d("mOldName = " + mOldName);
					String newName = mQuickSelectNameEdit.getText().toString().replaceAll("\\s+$", "");
					// The name is sent to the device only when focus leaves and the trimmed text
					// differs and passes the same validation as the editor action.
					if ( !newName.equals(mOldName) && newName.matches(MATCHES_STRICT) ) {
						mHomeControl.editQuickSelectName(mQuicNumber, newName);
					}
				}
			}
		});
	}

	void setTitle(String title) {
		mTitle.setText(title);
	}

	CharSequence getZoneName() {
		return mQuickSelectNameEdit.getText();
	}

	void setQuickSelectName(CharSequence name) {
		// The cast requires a String argument. The editor shows the text trimmed at both ends,
		// while mOldName, the base for the focus-loss comparison, strips only trailing whitespace.
		String tmp = (String) name;
		mQuickSelectNameEdit.setText(tmp.trim());
		mOldName = name.toString().replaceAll("\\s+$", "");
	}

	void setQuickSelectNameSource(CharSequence name) {
		mValueTextView.setText(name);
	}

	/**
	 * @param editable true: editable, false: not editable
	 */
	void setEditable(boolean editable) {
		// Both flags are set so that neither keys nor touch can focus the editor, and so the
		// focus-loss send cannot happen while it is not editable.
		mQuickSelectNameEdit.setFocusable(editable);
		mQuickSelectNameEdit.setFocusableInTouchMode(editable);
	}

	void setActionListener(OnActionListener listener) {
		mOnActionListener = listener;
	}

	interface OnActionListener {
		/**
		 * @param view the edited view
		 * @param baseName the base name text
		 */
		void onAction(TextView view, String baseName);
	}
}
