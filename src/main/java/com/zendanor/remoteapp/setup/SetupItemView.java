/*
 * A checkable settings row. After inflation it looks up its title, up to three value texts, an
 * arrow and a gray background. Setters null-check these views, so layouts missing some of them
 * still work. When the setting screen pane count is above 1, the arrow shows only on the checked
 * row, and checked rows use a bold title. setEnabled shows the gray background on disabled rows.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;
import com.zendanor.remoteapp.widget.FontFitTextView;

public class SetupItemView extends CheckableRelativeLayoutEx {

	private FontFitTextView mText = null;
	private TextView mValueText = null;
	private TextView mSecondValueText = null;
	private TextView mThirdValueText = null;
	private View mArrow = null;
	private View mGrayoutView = null;
	
	public SetupItemView(Context context) {
		super(context);
	}

	public SetupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mText = (FontFitTextView) findViewById(R.id.item_text);
		mValueText = (TextView) findViewById(R.id.value);
		mSecondValueText = (TextView) findViewById(R.id.secondvalue);
		mThirdValueText = (TextView) findViewById(R.id.thirdvalue);
		mArrow = findViewById(R.id.btn_next);
		mGrayoutView = findViewById(R.id.gray_background);
		
	    int pain = SettingControl.getSettingScreenPain(getContext());
	    
	    // With more than one pane, arrows start INVISIBLE, which keeps their space, and setChecked
	    // reveals one.
	    if (pain > 1) {
	    	setArrowVisibility(View.INVISIBLE);
	    }
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		if (enabled) {
			setGrayoutViewVisibility(View.GONE);
		} else {
			setGrayoutViewVisibility(View.VISIBLE);
		}
	}

	public void setText(int resId) {
		if (mText != null) {
			mText.setText(resId);
		}
	}

	public void setText(String text) {
		if (mText != null) {
			mText.setText(text);
		}
	}
	
	public void setValue(String text) {
		if (mValueText != null) {
			mValueText.setText(text);
		}
	}
	
	public void setValue(int resId) {
		if (mValueText != null) {
			mValueText.setText(resId);
		}
	}
	
	/**
	 * Unlike the setters, this getter does no null check, so the value view must exist. The cast
	 * also requires the stored text to be a String.
	 */
	public String getValue() {
		return (String)mValueText.getText();
	}

	public void setSecondValue(String text) {
		if (mSecondValueText != null) {
			mSecondValueText.setText(text);
		}
	}

	public void setSecondValue(int resId) {
		if (mSecondValueText != null) {
			mSecondValueText.setText(resId);
		}
	}

	public String getSecondValue() {
		return (String)mSecondValueText.getText();
	}

	public void setThirdValue(String text) {
		if (mThirdValueText != null) {
			mThirdValueText.setText(text);
		}
	}
	
	public void setThirdValue(int resId) {
		if (mThirdValueText != null) {
			mThirdValueText.setText(resId);
		}
	}
	
	public String getThirdValue() {
		return (String)mThirdValueText.getText();
	}

	private void setArrowVisibility(int visibility) {
		if (mArrow != null) {
			mArrow.setVisibility(visibility);
		}
	}

	public void setGrayoutViewVisibility(int visibility) {
		if (mGrayoutView != null) {
			mGrayoutView.setVisibility(visibility);
		}
	}

	@Override
	public void setChecked(boolean isChecked) {
		// Example: with 2 panes, checking gives a bold title and a visible arrow, and unchecking
		// gives a normal title and an invisible arrow. With 1 pane only the font style changes.
		setTextStyle(isChecked ? Typeface.BOLD : Typeface.NORMAL);

		int pain = SettingControl.getSettingScreenPain(getContext());

		if (pain > 1) {
			setArrowVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
		}
		super.setChecked(isChecked);
	}

	private void setTextStyle(int style) {
		if (mText != null) {
			// A null typeface makes the view use the default font in the requested style.
			mText.setTypeface(null, style);
		}
	}
}
