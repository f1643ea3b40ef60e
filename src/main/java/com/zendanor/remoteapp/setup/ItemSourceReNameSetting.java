/*
 * Shows one input source's name in an editable row and lets the user rename it, sending the new
 * name to the device through HomeControl. init must run after this layout's children exist,
 * because it looks them up by id and every other method uses the fields it sets. A new name can
 * leave by three paths. Pressing the keyboard action checks the text against MATCHES_STRICT and
 * passes it to the OnActionListener. Losing focus sends the text to HomeControl.editSourceReame
 * when it differs from the initial name. The image button opens a dialog offering the function
 * name or an automatic name read from HomeControl.
 */
package com.zendanor.remoteapp.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemSourceReNameSetting extends LinearLayout {
	/**
	 * Matches one or more printable ASCII characters: letters, digits, and the ranges space to
	 * slash, colon to at-sign, bracket to backtick, and brace to tilde. An empty string never
	 * matches.
	 */
	private static final String MATCHES_STRICT ="^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

	private TextView mTitle = null;
	private EditText mSourceRenameEdit = null;
	private ImageButton mSourceImageButtonEdit = null;
	private OnActionListener mOnActionListener = null;
	private HomeControl mHomeControl;
	private String mFuncname;
	/**
	 * Holds the name given to init and is not changed afterwards. Each focus loss with text that
	 * differs from it calls editSourceReame again, and empty input is reset to it.
	 */
	private String mOldName;
	/**
	 * Kept in a field so the dialog's button listeners can dismiss it; each call to showDialogue
	 * replaces it.
	 */
	AlertDialog alertDialog;

	interface OnActionListener {
		void onAction(TextView zoneName,String funcName);
	}

	public ItemSourceReNameSetting(Context context) {
		super(context);
	}

	public ItemSourceReNameSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void init(HomeControl mHomeControl,final String funcName,final String funcValue,String oldname,int length,boolean flg) {

		this.mHomeControl = mHomeControl;
		mFuncname = funcName;
		mOldName = oldname;
	    TextView title = (TextView)findViewById(R.id.setup_item_name_text);
		mSourceRenameEdit = (EditText)findViewById(R.id.setup_item_name_edit);
		mSourceImageButtonEdit =  (ImageButton)findViewById(R.id.setup_item_name_setting_btn);
		// When flg is false the button is only hidden; its click listener is still attached below.
		if (flg == false){
			mSourceImageButtonEdit.setVisibility(View.GONE);
		}
		mSourceImageButtonEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        		String autonamestr = getAutoRename(funcName);
            	showDialogue(mFuncname,autonamestr);
            }
        });

		// The length limit comes from the caller's length argument and is applied together with
		// Ascii7InputFilter on every edit.
		InputFilter[] filters = new InputFilter[2];
		filters[0] = new InputFilter.LengthFilter(length);
		filters[1] = new Ascii7InputFilter();
		mSourceRenameEdit.setFilters(filters);
		mSourceRenameEdit.setInputType(EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		title.setText(funcValue);
		mSourceRenameEdit.setText(oldname);

		mSourceRenameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				// Only trailing whitespace is stripped before validation, so "TV 1  " is checked
				// as "TV 1" while leading spaces stay.
				String text = textView.getText().toString().replaceAll("\\s+$","");
				if (text.matches(MATCHES_STRICT)) {
					// On valid input the listener gets the TextView, whose text still has any
					// trailing spaces, and the function name trimmed the same way. This path does
					// not call HomeControl itself.
					if (mOnActionListener != null) {
						String FuncName = mFuncname.replaceAll("\\s+$","");
						mOnActionListener.onAction(textView,FuncName);
					}
				}
				else {
					// Text that is empty after trimming, including all-spaces input, is reset to
					// the initial name without an error. Any other text that fails the pattern
					// shows the input-error dialog, whose button plays sound effect 1.
					if (text.length() == 0) {
		        		 mSourceRenameEdit.setText(mOldName);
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
				// Returning false leaves the event unconsumed, so the default editor action still
				// runs.
				return false;
			}
		});

		mSourceRenameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					LogUtil.d("Focus");
				}else{
					LogUtil.d("mOldName = " +mOldName);
					// On focus loss the trimmed text is compared with mOldName. For example, with
					// mOldName "TV" and text "TV  ", the trimmed text equals it and nothing is
					// sent.
					String sourcename = mSourceRenameEdit.getText().toString().replaceAll("\\s+$","");
					LogUtil.d("mSourceRenameEdit = " +sourcename);
					if (!sourcename.equals(mOldName)){
						String FuncName = mFuncname.replaceAll("\\s+$","");
						ItemSourceReNameSetting.this.mHomeControl.editSourceReame(FuncName, sourcename);
					}
				}
			}
		});
	}

	/**
	 * Scans every parameter and compares its trimmed name with funcname, ignoring case; if several
	 * match, the last one wins. Returns "NIL" when the status is null, the list is empty or
	 * nothing matches.
	 */
	private String getAutoRename(String funcname) {
		SourceRenameStatus status = mHomeControl.getAutoRename();
		String ReturnStatus ="NIL";
		if (null != status) {
			ParamStatus[] paramStatusList2 = status.getParamStatusList();
			if (paramStatusList2 != null && paramStatusList2.length > 0) {
				for (ParamStatus paramStatus : paramStatusList2) {
					if (paramStatus != null) {
						String s = paramStatus.getParamName();
						String v = paramStatus.getValue();
						if (s.trim().equalsIgnoreCase(funcname.trim())){
							ReturnStatus =v;
						}
					}
				}
			}
		}
		return ReturnStatus;
	}

	void setTitle(int resId) {
		mTitle.setText(resId);
	}

	/**
	 * Returns the raw field text, trailing spaces included.
	 */
	public String getRenamedName() {
		return mSourceRenameEdit.getText().toString();
	}

	/**
	 * Changes focusability only; the filters and listeners stay attached.
	 */
	void setEditable(boolean flg)
	{
		mSourceRenameEdit.setFocusable(flg);
	}

	void setActionListener(OnActionListener listener) {
		mOnActionListener = listener;
	}

	/**
	 * defaultname labels the first button and is also the key passed to editSourceReame by both
	 * name buttons. namestr labels the second button.
	 */
	void showDialogue(final String defaultname,String namestr) {
        final ViewGroup root = (ViewGroup)findViewById(android.R.id.content);
        // Inflated with attachToRoot false, so the layout reaches the screen only through
        // builder.setView.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.alert_source_rename, root, false);

        final Button btn_defaultname = (Button) layout.findViewById(R.id.btn_defaultname);
        btn_defaultname.setText(defaultname);

        final Button btn_name = (Button) layout.findViewById(R.id.btn_name);
        btn_name.setText(namestr);
        // Only an empty string hides the second button; the "NIL" fallback from getAutoRename is
        // still shown.
        if (namestr.isEmpty()) {
        	btn_name.setVisibility(View.GONE);
        }
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(layout);
        alertDialog = builder.create();
        alertDialog.show();

        btn_defaultname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        		// Sends the trimmed button text first, then mirrors it into the edit field, then
        		// closes the dialog.
        		mHomeControl.editSourceReame(defaultname,btn_defaultname.getText().toString().trim());
        		mSourceRenameEdit.setText(btn_defaultname.getText().toString().trim());
                alertDialog.dismiss();
            }
        });

        btn_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
        		mHomeControl.editSourceReame(defaultname,btn_name.getText().toString().trim());
        		mSourceRenameEdit.setText(btn_name.getText().toString().trim());
                alertDialog.dismiss();
            }
        });
        // Cancel only closes the dialog; the edit field and the device stay unchanged.
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

	}


}
