/*
 * Builds the Eco settings page. initialize reads the eco status through an EcoModeControl and adds
 * clickable rows for mode, power-on default, on-screen display and auto standby, each showing its
 * current value. Tapping a row opens a dialog on tablets or moves to the next setup view on
 * phones, and each dialog is handed the same controls. Later changes reach the page in two ways:
 * mEcoModeListener refreshes the auto standby texts and the mode dialog's meter, and the static
 * listener in InstanceHolder rewrites the value labels kept in static fields. onPaused releases
 * both controls, so initialize must run again to recreate them.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.FontFitTextView;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class EcoSetup extends Setup.SetupViewBase implements View.OnClickListener {

	private EcoAutoStandbyDialog mAutoStandbyDialog;
	private EcoModeSelectionDialog mModeSelectionDialog;
	private EcoPowerOnDefaultDialog mPowerOnDefaultDialog;
	private EcoOnScreenDisplayDialog mOnSceenDisplayDialog;

	private LayoutInflater mInflater;
	private ViewGroup mContents;
	private List<View> mLayoutViews;
	/**
	 * Eco mode status read in initialize; when it is 0, initLayout draws each row at 30% opacity,
	 * though the rows stay clickable.
	 */
	private int mStatus = 0;
	private Resources mResources;
	private String[] ecoPowerOnDefault;
	/**
	 * Zone names are fetched on first use in updateAutoStandbyValueText and reused afterwards;
	 * null means they are not fetched yet or are unavailable.
	 */
	private String[] mZoneNameList = null;
	/**
	 * Static so that InstanceHolder's listener, which holds no EcoSetup instance, can rewrite
	 * them; they point at the labels made by the most recent initialize.
	 */
	private static TextView mValueTextEcoMode;
	private static TextView mValueTextPowerOnDefault;
	private static TextView mValueTextOnScreenDisplay;
	private HomeControl mHomeControl;
	private EcoModeControl mControl;
	private Context mContext;
	RendererInfo mSetupRenderer;

	/**
	 * Value labels of the auto standby row, one per zone; the second and third are hidden when the
	 * status lists fewer zones.
	 */
	private TextView mAutoStandbyValueText1;
	private TextView mAutoStandbyValueText2;
	private TextView mAutoStandbyValueText3;

	public EcoSetup(Context context) {
		// In case to create by code.

		super(context);
		// mResources is set here too, so initialize can build the value strings.
		mContext = context;
		mResources = context.getResources();
	}

	public EcoSetup(Context context, AttributeSet attrs) {
		// In case to create from resource.

		super(context, attrs);
		mContext = context;
		mResources = context.getResources();
		// Publishes the resources to InstanceHolder, whose static listener builds its label
		// strings from them.
		InstanceHolder.setResources(mResources);
	}

	@Override
	public void onPaused() {

		// Each control is released and nulled, so the null checks in the next initialize create
		// fresh ones.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		super.onPaused();
	}

	@Override
	public void initialize(Object data) {
		LogUtil.IN();

		// Clearing first keeps repeated initialize calls from stacking duplicate rows.
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		mContents.removeAllViews();
		mInflater = LayoutInflater.from(getContext());

		mLayoutViews = new ArrayList<View>();
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		mSetupRenderer = manager.getRenderer();

		// Both controls are created before any status read; the home control must exist before
		// initLayoutAutoStandby, which asks it for zone names.
		if (null == mHomeControl)
			mHomeControl = manager.createHomeControl(this);

		if (null == mControl)
			mControl = manager.createEcoModeControl(mEcoModeListener);

		final EcoStatus status = mControl.getEcoStatus(true);
		mStatus= status.getEcoMode().getStatus();

		// Each value is used directly as an index into its label array: mode 0 shows wd_off, 1
		// wd_on and 2 wd_eco_auto. Power-on default adds index 3 from
		// wd_eco_power_on_default_last. A value outside the array throws
		// ArrayIndexOutOfBoundsException.
		int value= status.getEcoMode().getMode();
		String[] valueStr = { mResources.getString(R.string.wd_off),
				mResources.getString(R.string.wd_on), mResources.getString(R.string.wd_eco_auto) };
		// The returned value label is stored in a static field so InstanceHolder's listener can
		// update it after a dialog change.
		mValueTextEcoMode= initLayout(R.string.ecomode_title, valueStr[value], Setup.SetupViews.VIEW_ECO_MODE);

		value= status.getEcoMode().getPwondefault();
		String[] valueStr2 = { mResources.getString(R.string.wd_off),
				mResources.getString(R.string.wd_on),
				mResources.getString(R.string.wd_eco_auto),
				mResources.getString(R.string.wd_eco_power_on_default_last) };
		mValueTextPowerOnDefault= initLayout(R.string.wd_eco_power_on_default, valueStr2[value], Setup.SetupViews.VIEW_ECO_POWER_ON_DEFALUT);

		value= status.getEcoMode().getDisplay();
		String valueStr3[] = { mResources.getString(R.string.wd_off),
				mResources.getString(R.string.wd_eco_osd_alwayson),
				mResources.getString(R.string.wd_eco_auto) };
		mValueTextOnScreenDisplay= initLayout(R.string.wd_eco_on_screen_display, valueStr3[value], Setup.SetupViews.VIEW_ECO_DISPLAY);

		initLayoutAutoStandby();
	}

	private void initLayoutAutoStandby() {
		// Builds the auto standby row from a three-value layout and fills it from a fresh status
		// read. Taps are routed like the other rows: to a dialog on tablets, or to the next view
		// on phones.
		final View autoStandbyItem= mInflater.inflate(
				R.layout.setup_item_text_three_values_arrow, this, false);

		final FontFitTextView textView = (FontFitTextView) autoStandbyItem
				.findViewById(R.id.item_text);

		mAutoStandbyValueText1 = (TextView) autoStandbyItem
				.findViewById(R.id.value);
		mAutoStandbyValueText2 = (TextView) autoStandbyItem
				.findViewById(R.id.secondvalue);
		mAutoStandbyValueText3 = (TextView) autoStandbyItem
				.findViewById(R.id.thirdvalue);

		// Tablets get the drop-list arrow because this row opens a dialog there.
		if(SettingControl.isTablet(mContext)) {
			Drawable droplist_arrow = mContext.getResources().getDrawable(R.drawable.settings_droplist_arrow);
			ImageView arrow = (ImageView) autoStandbyItem.findViewById(R.id.btn_next);
			arrow.setImageDrawable(droplist_arrow);
		}

		textView.setText(mContext.getResources()
				.getString(R.string.autostandby_tag_key_cr));
		final EcoStatus status = mControl.getEcoStatus(true);
		EcoAutoStandby autoStandby = status.getEcoAutoStandby();
		// The labels stay empty here if zone names are unavailable; mEcoModeListener's status
		// callback can fill them later.
		updateAutoStandbyValueText(autoStandby);
		mContents.addView(autoStandbyItem);
		autoStandbyItem.setClickable(true);
		autoStandbyItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				if (SettingControl.isTablet(mContext)) {
					showDialog(Setup.SetupViews.VIEW_ECO_AUTO_STANDBY);
				} else {
					showNextView(Setup.SetupViews.VIEW_ECO_AUTO_STANDBY);
				}
			}
		});
		mLayoutViews.add(autoStandbyItem);
	}

	private void updateAutoStandbyValueText(EcoAutoStandby autoStandby) {
		if (autoStandby == null)
			return;

		List<EcoAutoStandby.EcoAutoListValue> listValue= autoStandby.getListValue();

		// The zone count is taken from the list size and the names are fetched only once. Embedded
		// newlines are stripped so each name stays on one line before the ': ' separator.
		if (mZoneNameList == null) {
			// 'listValue.size()' is max zone number
			final int maxZoneNumber = listValue.size();
			mZoneNameList = mHomeControl.getZoneName(maxZoneNumber);
			if (mZoneNameList != null) {
				for (int i = 0; i < mZoneNameList.length; i++) {
					mZoneNameList[i] = mZoneNameList[i].replaceAll("\n", "");
				}
			}
		}

		// Without zone names no label can be built, so the texts are left unchanged.
		if (mZoneNameList == null) {
			return;
		}

		// The first entry is read without a size check, so the list must hold at least one zone.
		final String valueText1 = getAutoStandbyValueText(1, listValue.get(0).getValue());
		mAutoStandbyValueText1.setText(valueText1);
		// Labels for zones 2 and 3 are filled only when the list has that many entries; otherwise
		// they are hidden with GONE.
		if (listValue.size() > 1) {
			final String valueText2 = getAutoStandbyValueText(2, listValue.get(1).getValue());
			mAutoStandbyValueText2.setText(valueText2);
		} else {
			mAutoStandbyValueText2.setVisibility(View.GONE);
		}

		if (listValue.size() > 2) {
			final String valueText3 = getAutoStandbyValueText(3, listValue.get(2).getValue());
			mAutoStandbyValueText3.setText(valueText3);
		} else {
			mAutoStandbyValueText3.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the zone name, ': ' and a line break, then the duration. 0 reads wd_off, values above
	 * 60 become whole hours by integer division, and the rest stay in minutes. Example: 30 gives
	 * '30 ' plus the minute label, 60 stays '60 ' plus the minute label, 90 gives '1 ' plus the
	 * hour label because 90/60 truncates, and 120 gives '2 '.
	 */
	private String getAutoStandbyValueText(int index, int num) {

		// index is 1-based: index 1 reads mZoneNameList[0].
		String value = mZoneNameList[index - 1] + ": \n";

		if (num == 0) {
			value += mResources.getString(R.string.wd_off) + " ";
		} else if (num > 60) {
			value += num / 60 + " " + mResources.getString(R.string.wd_hours)
					+ " ";
		} else {
			value += num + " " + mResources.getString(R.string.wd_xx_min) + " ";
		}

		LogUtil.d("value text = " + value);

		return value;
	}

	/**
	 * Inflates one title/value row, appends it to mContents and returns its value TextView so the
	 * caller can keep it for later updates. The tap handler captures the row's view type.
	 */
	private TextView initLayout(int aTitle, String aValueStr, Setup.SetupViews Views) {
		final View item= mInflater.inflate(
				R.layout.setup_item_text_value_arrow_right_pain, this, false);

		((TextView) item.findViewById(R.id.item_text)).setText(mContext.getString(aTitle));
		final TextView value= (TextView)item.findViewById(R.id.value);
		value.setText(aValueStr+" ");

		if(mStatus == 0) {
			item.setAlpha(0.3f);
		}

		mContents.addView(item);
		item.setClickable(true);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundEffect.start(1);

				if (SettingControl.isTablet(mContext)) {
					showDialog(Views);
				} else {
					showNextView(Views);
				}
			}
		});

		mLayoutViews.add(item);

		return value;
	}

	/**
	 * Only plays the click sound and logs; each row uses its own anonymous listener instead.
	 */
	public void onClick(View v) {
		SoundEffect.start(1);
		LogUtil.IN();

	}

	/**
	 * Maps a row's view type to its dialog; any other type shows nothing.
	 */
	private void showDialog(Setup.SetupViews type) {
		if (type == Setup.SetupViews.VIEW_ECO_MODE)
			showModeSelectionDialog();
		else if (type == Setup.SetupViews.VIEW_ECO_POWER_ON_DEFALUT)
			showPowerOnDefaultDialog();
		else if (type == Setup.SetupViews.VIEW_ECO_DISPLAY)
			showOnScreenDisplayDialog();
		else if (type == Setup.SetupViews.VIEW_ECO_AUTO_STANDBY)
			showAutoStandbyDialog();
	}

	private void showModeSelectionDialog() {
		LogUtil.IN();

		// An open dialog of the same kind is dismissed first, so at most one of each kind is held
		// and shown.
		if (mModeSelectionDialog != null) {
			mModeSelectionDialog.dismiss();
			mModeSelectionDialog = null;
		}

		mModeSelectionDialog = new EcoModeSelectionDialog(getContext(),
				R.style.AnimDialogBgDim, true);

		// Dialog Initialize
		mModeSelectionDialog.setEcoModeControl(mControl);
		mModeSelectionDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void showPowerOnDefaultDialog() {
		LogUtil.IN();

		if (mPowerOnDefaultDialog != null) {
			mPowerOnDefaultDialog.dismiss();
			mPowerOnDefaultDialog = null;
		}

		mPowerOnDefaultDialog = new EcoPowerOnDefaultDialog(getContext(),
				R.style.AnimDialogBgDim, true);

		// Dialog Initialize
		mPowerOnDefaultDialog.setEcoModeControl(mControl);
		mPowerOnDefaultDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void showOnScreenDisplayDialog() {
		LogUtil.IN();

		if (mOnSceenDisplayDialog != null) {
			mOnSceenDisplayDialog.dismiss();
			mOnSceenDisplayDialog = null;
		}

		mOnSceenDisplayDialog = new EcoOnScreenDisplayDialog(getContext(),
				R.style.AnimDialogBgDim, true);

		// Dialog Initialize
		mOnSceenDisplayDialog.setEcoModeControl(mControl);
		mOnSceenDisplayDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void showAutoStandbyDialog() {
		LogUtil.IN();

		if (mAutoStandbyDialog != null) {
			mAutoStandbyDialog.dismiss();
			mAutoStandbyDialog = null;
		}

		// Unlike the other dialogs, the auto standby dialog also receives the renderer and the
		// home control.
		mAutoStandbyDialog = new EcoAutoStandbyDialog(getContext(), R.style.AnimDialogBgDim, mSetupRenderer);

		// Dialog Initialize
		mAutoStandbyDialog.setHomeControl(mHomeControl);
		mAutoStandbyDialog.setEcoModeControl(mControl);
		mAutoStandbyDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	@Override
	public int getTitle() {
		return R.string.wd_eco;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Callbacks for values the user changes; cmdNo is the same index that initialize uses into the
	 * label arrays.
	 */
	public interface RightToLeftPainListener extends EventListener
	{
		/**
		 * Notifies that Mode is changed by user.
		 *
		 * @param cmdNo
		 */
		public void onModeUserChanged(int cmdNo);

		/**
		 * Notifies that Power On Default is changed by user.
		 *
		 * @param cmdNo
		 */
		public void onPowerOnDefaultUserChanged(int cmdNo);

		/**
		 * Notifies that OnScreen Display is changed by user.
		 *
		 * @param cmdNo
		 */
		public void onOnScreenDisplayUserChanged(int cmdNo);

		/**
		 * Notifies that Auto Standby is changed by user.
		 *
		 * @param inputName
		 * @param cmdNo
		 */
		public void onAutoStandbyUserChanged(String inputName, int cmdNo);
	}

	/**
	 * Passed to createEcoModeControl in initialize; mode-change notices are only logged.
	 */
	EcoModeListener mEcoModeListener = new EcoModeListener() {
		@Override
		public void onNotifyModeChanged(int status) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyStatusObtained(EcoStatus status) {
			LogUtil.IN();

			EcoAutoStandby autoStandby = status.getEcoAutoStandby();
			// Refreshes the auto standby labels; updateAutoStandbyValueText ignores a null auto
			// standby.
			updateAutoStandbyValueText(autoStandby);
		}

		@Override
		public void onNotify(EcoStatus status) {
			LogUtil.IN();

			// The meter is pushed only while a mode selection dialog exists.
			if(mModeSelectionDialog != null) {
				int meterValue = status.getEcoMeter().getValue();

				LogUtil.d("meterValue = " + meterValue);

				if(meterValue == 0) { // 0 is shown as 1
					meterValue = 1;
					LogUtil.d("meterValue (offset) = " + meterValue);
				}

				// Computes meterValue * 100 / 64 with integer math: 32 gives 50 and 64 gives 100,
				// while a raw 0, raised to 1 above, gives 1.
				mModeSelectionDialog.updateMeter(meterValue * 100 / 64);
			}
		}
	};

	/**
	 * Static holder. getRightToLeftPainListener returns one shared listener whose methods read the
	 * Resources stored by setResources and write to EcoSetup's static value labels.
	 */
	public static class InstanceHolder {

		static Resources mResources;
		public static Resources getResources()			{  return mResources;  }
		public static void setResources(Resources aSt)	{  mResources = aSt;  }

		private static RightToLeftPainListener mFromRightPainListener = new RightToLeftPainListener()
		{
			Resources mResources;
			@Override
			public void onModeUserChanged(int cmdNo) {
				LogUtil.d("cmdNo = " + cmdNo);

				// Re-read on each call, so setResources must have run before any of these
				// callbacks.
				mResources = getResources();

				String valueStr[] = { mResources.getString(R.string.wd_off),
						mResources.getString(R.string.wd_on),
						mResources.getString(R.string.wd_eco_auto) };

				// cmdNo indexes the same three labels as initialize; invalidate requests a redraw
				// of the label.
				mValueTextEcoMode.setText(valueStr[cmdNo]);
				mValueTextEcoMode.invalidate();
			}

			@Override
			public void onPowerOnDefaultUserChanged(int cmdNo) {
				LogUtil.d("cmdNo = " + cmdNo);

				mResources = getResources();

				String valueStr[] = { mResources.getString(R.string.wd_off),
						mResources.getString(R.string.wd_on),
						mResources.getString(R.string.wd_eco_auto),
						mResources
								.getString(R.string.wd_eco_power_on_default_last) };

				// This array has four labels, so power-on default accepts cmdNo 0 to 3.
				mValueTextPowerOnDefault.setText(valueStr[cmdNo]);
				mValueTextPowerOnDefault.invalidate();
			}

			@Override
			public void onOnScreenDisplayUserChanged(int cmdNo) {
				LogUtil.d("cmdNo = " + cmdNo);

				mResources = getResources();

				String valueStr[] = { mResources.getString(R.string.wd_off),
						mResources.getString(R.string.wd_eco_osd_alwayson),
						mResources.getString(R.string.wd_eco_auto) };

				mValueTextOnScreenDisplay.setText(valueStr[cmdNo]);
				mValueTextOnScreenDisplay.invalidate();
			}

			@Override
			public void onAutoStandbyUserChanged(String inputName, int onoffValue) {
			}
		};

		public static RightToLeftPainListener getRightToLeftPainListener() {
			return mFromRightPainListener;
		}
	}
}
