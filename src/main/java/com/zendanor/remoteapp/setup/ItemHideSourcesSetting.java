/*
 * A row view for one hide-sources entry with a name, an on/off switch, and a text shown in place
 * of the switch. init() must run first to find the child views; until then every setter does
 * nothing and getName() returns null. setItemStatus() applies the name, switch state, disable text
 * and control status in that order, and the control status decides which of the switch and disable
 * text is visible.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.HomeControl;

public class ItemHideSourcesSetting extends LinearLayout {
	private RelativeLayout mItem = null;
	private TextView mName = null;
	private Switch mSwitch = null;
	private HomeControl mHomeControl = null;
	private TextView mDisableText = null;

	public ItemHideSourcesSetting(Context context) {
		super(context);
	}

	public ItemHideSourcesSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up the child views.
	 * @param control HomeControl
	 */
	public void init(HomeControl control) {
		mHomeControl = control;

		mItem = (RelativeLayout)findViewById(R.id.item);
		mName = (TextView)findViewById(R.id.item_name);
		mSwitch = (Switch)findViewById(R.id.on_off_switch);
		mDisableText = (TextView)findViewById(R.id.disable_txt);
	}

	public void setItemStatus(String name, boolean isChecked, String disableText, int controlStatus) {
		setName(name);
		setSwitchStatus(isChecked);
		setDisableText(disableText);
		setControlStatus(controlStatus);
	}

	private void setName(String name) {
		if ( mName != null ) {
			if ( name != null) {
				// Names are trimmed, and a null name shows as empty text.
				mName.setText(name.trim());
			} else {
				mName.setText("");
			}
		}
	}

	private void setSwitchStatus(boolean isChecked) {
		if ( mSwitch != null ) {
			mSwitch.setChecked(isChecked);
		}
	}

	private void setOnSwithcListtener() {
		if(mSwitch != null) {

		}
	}

	private void setDisableText(String disableText) {
		if ( mDisableText != null ) {
			if ( disableText != null) {
				mDisableText.setText(disableText.trim());
			} else {
				mDisableText.setText("");
			}
		}
	}

	private void setControlStatus(int controlStatus) {
		if ( mItem != null
				&& mSwitch != null
				&& mDisableText != null) {
			// Status 1 shows the disable text instead of the switch, and status 2 shows the
			// switch. Any other value hides both but leaves the row's own visibility as it was.
			switch(controlStatus) {
				case 1:
					mItem.setBackgroundColor(Color.GREEN);
					mItem.setVisibility(View.VISIBLE);
					mSwitch.setVisibility(View.GONE);
					mDisableText.setVisibility(View.VISIBLE);
					break;
				case 2:
					mItem.setBackgroundColor(Color.RED);
					mItem.setVisibility(View.VISIBLE);
					mSwitch.setVisibility(View.VISIBLE);
					mDisableText.setVisibility(View.GONE);
					break;
				default:
					mItem.setBackgroundColor(Color.BLUE);
					mSwitch.setVisibility(View.GONE);
					mDisableText.setVisibility(View.GONE);
					break;
			}
		}
	}

	public String getName() {
		if ( mName != null ) {
			// Returns the shown text, which setName() trimmed.
			return mName.getText().toString();
		} else {
			return null;
		}
	}
}
