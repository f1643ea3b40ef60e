/*
 * Builds the power-on-default settings page as four radio-style rows (Last, On, Auto, Off) and
 * writes the user's choice to the eco mode control. initialize reads the current setting, whose
 * codes are 0 Off, 1 On, 2 Auto and 3 Last, and builds each row through initItemLayout, which
 * checks the current one and attaches a click handler. On a tap the handler restyles the rows,
 * records an analytics event, stores the new code through the control and passes it to the pane
 * listener from EcoSetup.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EcoPowerOnDefault extends Setup.SetupViewBase {
	private ViewGroup mContents;
	/**
	 * Rows in creation order, so index 0 is Last, 1 On, 2 Auto and 3 Off; the click handler picks
	 * rows by this index, so it must match the order of the initItemLayout calls in initialize.
	 */
	private List<CheckedTextView> mItemTextList = new ArrayList<CheckedTextView>();
	private Context mContext;
	private Resources mResources;
	private LayoutInflater mInflater;
	private EcoModeControl mControl;
	private View mLastView;
	private View mOnView;
	private View mAutoView;
	private View mOffView;
	private EcoModeListener mEcoModeListener;
	/**
	 * Holds the pane listener only while one change is reported; the click handler sets it just
	 * before the call and clears it right after.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public class RightToLeftPainNotify {
		private EcoSetup.RightToLeftPainListener mRightToLeftPainListener;

		public RightToLeftPainNotify() {
		};

		public void setListener(EcoSetup.RightToLeftPainListener Listener) {
			mRightToLeftPainListener = Listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	public EcoPowerOnDefault(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = context.getResources();
	}

	@Override
	public void initialize(Object args) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		mContents.removeAllViews();
		mInflater = LayoutInflater.from(getContext());

		mControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);

		// Current power-on default code; each row below is checked only when its code matches,
		// e.g. 2 checks just Auto.
		int value = mControl.getEcoStatus(true).getEcoMode().getPwondefault();
		LogUtil.d("value = " + value);
		mLastView = initItemLayout(
				mResources.getString(R.string.wd_eco_power_on_default_last),
				value == 3);
		mOnView = initItemLayout(mResources.getString(R.string.wd_on),
				value == 1);
		mAutoView = initItemLayout(mResources.getString(R.string.wd_eco_auto),
				value == 2);
		mOffView = initItemLayout(mResources.getString(R.string.wd_off),
				value == 0);
	}

	// init layout
	private View initItemLayout(String title, boolean status) {
		// Inflated with this view's layout parameters but not attached; the row is added to
		// mContents further down instead.
		View view = mInflater.inflate(R.layout.setup_item_text_checkbox, this,
				false);
		CheckedTextView mItemCheck = (CheckedTextView) view
				.findViewById(R.id.checkedText);
		mResources = mContext.getResources();  
		mItemTextList.add(mItemCheck);
		mItemCheck.setText(title);
		mItemCheck.setChecked(status);
		if (status) {
			mItemCheck.setTypeface(Typeface.DEFAULT_BOLD);
			mItemCheck.setTextColor(mResources.getColor(R.color.text_color));
			mItemCheck.setCheckMarkDrawable(R.drawable.settings_radio_button_on);
		} else {
			mItemCheck.setTypeface(Typeface.DEFAULT);
			mItemCheck.setTextColor(mResources.getColor(R.color.text_03));
			mItemCheck.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
		}

		OnClickListener mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.IN();

				SoundEffect.start(1);
				// Clear all check marks
				for (CheckedTextView view : mItemTextList) {
					view.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
				}

				// The cast needs the inflated row's root view to be the CheckedTextView itself,
				// since v is the view the listener was set on.
				CheckedTextView checkedTextView = (CheckedTextView) v;
				checkedTextView.setCheckMarkDrawable(R.drawable.settings_radio_button_on);

				int value = 0;
				int selectedindex = 0;

				// Maps the tapped row to its stored code and list index; e.g. Off gives code 0 but
				// index 3, since Off was created last. Any other view, in practice the Last row,
				// falls to the else branch with code 3 and index 0.
				if (v == mOffView) {
					selectedindex = 3;
					value = 0;

				} else if (v == mOnView) {
					selectedindex = 1;
					value = 1;

				} else if (v == mAutoView) {
					selectedindex = 2;
					value = 2;

				} else {
					selectedindex = 0;
					value = 3;
				}

				// Resets check state, font and colour on every row before the chosen one is
				// restyled as the checked row.
				for (CheckedTextView view : mItemTextList) {
					view.setChecked(false);
					view.setTypeface(Typeface.DEFAULT);
					view.setTextColor(mResources.getColor(R.color.text_03));
				}

				mItemTextList.get(selectedindex).setChecked(true);
				mItemTextList.get(selectedindex).setTypeface(Typeface.DEFAULT_BOLD);
				mItemTextList.get(selectedindex).setTextColor(mResources.getColor(R.color.text_color));

				// Turns the code into the label sent with the analytics event, e.g. 2 becomes
				// "Auto".
				HashMap<Integer,String> map = new HashMap<Integer,String>(){{
					put(0,"Off");
					put(1,"On");
					put(2,"Auto");
					put(3,"Last");
				}};		
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - Power On Default",map.get(value), 0);
				mControl.setEcoPwOnDefault(value);
				EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onPowerOnDefaultUserChanged(value);
				mToLeftPainNotify.removeListener();
			}
		};

		mContents.addView(view);

		view.setClickable(true);
		view.setOnClickListener(mOnClickListener);
		return view;
	}

	@Override
	public int getTitle() {
		return R.string.wd_eco_power_on_default;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
