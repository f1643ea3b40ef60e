/*
 * A settings row holding a label, a value, an optional second value, a next arrow and a gray
 * overlay, each found by id once inflation ends. Every setter checks its view for null, so calls
 * made before onFinishInflateEx, or in a layout lacking that view, do nothing.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class OptionItemView extends RelativeLayoutEx {
	private TextView    mText   = null;
	private TextView    mValueText = null;
	private TextView    mSecondValueText = null;
	private View        mArrow  = null;
	private View 		mGrayoutView = null;


	public OptionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OptionItemView(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		mText  = (TextView)    findViewById(R.id.item_text);
		mValueText  = (TextView)    findViewById(R.id.value);
		mSecondValueText  = (TextView)    findViewById(R.id.secondvalue);
		mArrow = findViewById(R.id.btn_next);
		mGrayoutView = findViewById(R.id.gray_background);
	}

	/**
	 * Besides the normal enabled state, disabling shows the gray overlay over the row and enabling
	 * hides it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setGrayoutViewVisibility(View.GONE);
		} else {
			setGrayoutViewVisibility(View.VISIBLE);
		}
	}

	public void setText(int res) {
		if (null != mText) {
			mText.setText(res);
		}
	}

	public void setText(String text) {
		if (null != mText) {
			mText.setText(text);
		}
	}

	public void setValue(String value) {
		if (null != mValueText) {
			mValueText.setText(value);
		}
	}

	public void setValue(int res) {
		if (null != mValueText) {
			mValueText.setText(res);
		}
	}

	public void setSecondValue(String value) {
		if (null != mSecondValueText) {
			// An empty value hides the second line entirely so it takes no space; the resource
			// overload below leaves visibility unchanged.
			if (value.isEmpty()) {
				mSecondValueText.setVisibility(View.GONE);
			} else {
				mSecondValueText.setVisibility(View.VISIBLE);
			}
			mSecondValueText.setText(value);
		}
	}

	public void setSecondValue(int res) {
		if (null != mSecondValueText) {
			mSecondValueText.setText(res);
		}
	}

	public void setArrowVisibility(int visibility) {
		if (null != mArrow) {
			mArrow.setVisibility(visibility);
		}
	}

	public void setGrayoutViewVisibility(int visibility) {
		if (null != mGrayoutView) {
			mGrayoutView.setVisibility(visibility);
		}
	}
}
