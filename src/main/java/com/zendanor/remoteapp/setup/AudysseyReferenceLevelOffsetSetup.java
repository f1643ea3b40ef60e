package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AudysseyAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.HashSet;
import java.util.List;

/**
 * Setup screen for the Audyssey reference level offset; the choices and their command numbers come
 * from Device Info, and the current value comes from the Audyssey status.
 */
public class AudysseyReferenceLevelOffsetSetup extends Setup.SetupViewBase {
	private Context mContext;

	private TextView mExplanationTextView;

	private View mGrayoutView;
	private TextView mGrayoutHelpTextView;

	private ListView mListView;

	private AudysseyAdapter mAudysseyAdapter;

	// List for variable data that makes it from Device Info
	private List<String> mDispNameItems;
	private List<Integer> mCmdNoItems;

	// UI control parameter that gets it from Device Info
	private String mDispName = "";
	/**
	 * Stays -1 when Device Info has no reference level offset entry, so no control is created and
	 * no selection is shown.
	 */
	private int mControl = -1;
	private static final int CONTROL_GRAY_OUT = 1;

	private boolean mAudysseyCtrAvailabled = false;
	private AudysseyControl mAudysseyControl;
	private AudysseyStatus mAudysseyStatus;
	private AudysseyMultEq mAudysseyMultEq;
	public static final int STATUS_DISABLE = 0;
	public static final int STATUS_GRAYOUT = 1;
	public static final int STATUS_ENABLE = 2;
	public static final int STATUS_UNKNOWN = -1;

	/**
	 * Both callbacks clear the progress indicator, but a status is applied only while the control
	 * is connected, so a notification after onPaused leaves the screen as it is.
	 */
	private AudysseyListener onAudysseyListener = new AudysseyListener() {
		@Override
		public void onNotify(AudysseyStatus status) {
			LogUtil.IN();
			dismissProgress();
			if (status != null) {
				if (mAudysseyCtrAvailabled) {
					mAudysseyStatus = status;
					setGetData();
				}
			}
		}

		@Override
		public void onNotifyStatusObtained(AudysseyStatus status) {
			LogUtil.IN();
			dismissProgress();
			if (status != null) {
				if (mAudysseyCtrAvailabled) {
					mAudysseyStatus = status;
					setGetData();
				}
			}
		}
	};

	public AudysseyReferenceLevelOffsetSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Disconnenct audyssey control
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		// Disconnects only what initialize connected; the flag is cleared so the next initialize
		// connects again.
		if (mAudysseyCtrAvailabled) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
			mAudysseyStatus = null;
			mAudysseyCtrAvailabled = false;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object cookie) {
		mContext = getContext();

		mExplanationTextView = (TextView)findViewById(R.id.referenceLevelOffsetExplanation);

		mGrayoutView = (View)findViewById(R.id.grayout);
		mGrayoutHelpTextView = (TextView)findViewById(R.id.referenceLevelOffsetGrayoutHelpText);

		mListView = (ListView)findViewById(R.id.referenceLevelOffsetListView);

		// Device Info must be read before the adapter is built, because the adapter is filled from
		// the display name list.
		setSetupData();

		createAdapter();

		// Connect audyssey control when the setting is controllable
		if(!mAudysseyCtrAvailabled && mControl == CONTROL_GRAY_OUT)
		{
			mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
			String[] propertyNames = {"reflevoffset"};
			// The call returns a status right away for the first draw; later values come through
			// the listener.
			mAudysseyStatus = mAudysseyControl.getAdysseyStatus(propertyNames, true);
			mAudysseyCtrAvailabled = true;

		}
		// Applies the status obtained above; with no status yet, nothing changes until a listener
		// call arrives.
		setGetData();
		initListView();
	}

	/**
	 * Obtain data of screen drawing from Device Info and set it to Adapter.
	 */
	private void createAdapter()
	{
		if(mContext != null && mDispNameItems != null) {
			mAudysseyAdapter = new AudysseyAdapter(mContext);
			for(String item : mDispNameItems) {
				mAudysseyAdapter.addItem(item);
			}
		}
	}

	/**
	 * Set Reference Level Offset data which makes it from Device Info.
	 */
	private void setSetupData()
	{
		// With no Audyssey or no reference level offset entry, every field keeps its default, the
		// name lists stay null and no adapter is created.
		Audyssey audysseyData = getRendererInfo().getDeviceCapabilitySetupAudyssey();
		if(audysseyData == null || audysseyData.getReferenceLevelOffset() == null) {
			// Nop
		} else {
			Audyssey.AudysseyReferenceLevelOffset audysseyControl = audysseyData.getReferenceLevelOffset();
			mDispName = audysseyControl.getDispName();
			mControl = audysseyControl.isControl() ? CONTROL_GRAY_OUT : 0;
			mDispNameItems = audysseyControl.getValueDispNameList();
			mCmdNoItems = audysseyControl.getValueCmdNoList();
		}
	}

	/**
	 * Obtain value of local variable of control parameter and
	 * obtain data from AudysseyStatus
	 */
	private void setGetData()
	{
		if(mControl == CONTROL_GRAY_OUT)
		{
			if(mAudysseyStatus!=null) {
				ParamStatus refLevOfst = mAudysseyStatus.getAudysseyReferenceLevelOffset();
				if(refLevOfst != null) {
					setGrayoutViewStatus(refLevOfst.getControl(), mGrayoutView, mGrayoutHelpTextView);
					int cmdNo = refLevOfst.getValueInt();
					// A command number missing from the Device Info list gives position -1, which
					// leaves no row selected.
					int pos = mCmdNoItems.contains(cmdNo) ? mCmdNoItems.indexOf(cmdNo) : -1;
					mAudysseyAdapter.setPosition(pos);
				}
			}
		}
	}

	private void initListView()
	{
		mListView.setAdapter(mAudysseyAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SoundEffect.start(1);
				// Set data that gets it from Device Info.
				int cmdNo = position != -1 ? mCmdNoItems.get(position) : -1;

				String action = "Audio - " + "Audyssey Reference Level Offset";

				String label = mDispNameItems.get(position);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, action, label, 0);

				if (mAudysseyControl == null) {
					return;
				}
				showProgress();
				// The selection is shown before the device confirms it; the later status
				// notification corrects it if the device holds another value.
				mAudysseyControl.setAudysseyReferenceLevelOffset(cmdNo);
				mAudysseyAdapter.setPosition(position);

				HashSet<String> propertyNames = new HashSet<String>();
				// Request all Audyssey parameters again
				if (mAudysseyControl != null && getRendererInfo().getAudysseyParamArray() != null) {
					mAudysseyControl.requestAdysseyStatus(getRendererInfo().getAudysseyParamArray(), true);
				}
			}
		});
	}

	@Override
	public CharSequence getTitleVariable() {
		return "Reference Level Offset";
	}

	@Override
	public int getTitle()
	{
		// A display name from Device Info with a localized string is shown in the device language;
		// any other name falls back to the fixed title.
		if(AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName))
		{
			return AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName).intValue();
		}
		else
		{
			return R.string.wd_reference_level_offset;
		}
	}

	/**
	 * Sets GrayOutHelpText and grayout view visibility
	 *
	 * @param GrayOutStatus
	 *            Parameter to judge whether to display grayout view
	 * @param grayoutView
	 *            target view
	 * @param textView
	 *            target textView
	 */
	private void setGrayoutViewStatus(int GrayOutStatus, View grayoutView, TextView textView) {
		if (grayoutView == null || textView == null) {
			return;
		}
		setGrayoutHelpText(GrayOutStatus, textView);
		setGrayoutViewVisibility(GrayOutStatus, grayoutView);
	}

	/**
	 * GrayOutViewSetting
	 *
	 * @param grayoutStatus Audyssey setting status
	 * @param grayoutView target view
	 */
	private void setGrayoutViewVisibility(int grayoutStatus, View grayoutView) {
		// Only STATUS_ENABLE hides the overlay; disable, grayout and unknown all keep the list
		// covered.
		if (grayoutStatus == STATUS_ENABLE) {
			grayoutView.setVisibility(View.GONE);
		} else {
			grayoutView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets GrayOutHelpText
	 */
	private void setGrayoutHelpText(int GrayOutStatus, TextView textView) {
		String grayoutHelpText = getGrayoutHelpText(GrayOutStatus);
		if (grayoutHelpText != null) {
			textView.setText(grayoutHelpText);
		} else {
			textView.setText("");
		}
	}

	/**
	 * @param GrayOutStatus
	 *            Parameter to judge whether GrayOutHelpText is displayed or
	 *            not.
	 * @return returns helpText if need to display GrayOutHelpText,
	 *         otherwise "".
	 */
	private String getGrayoutHelpText(int GrayOutStatus) {
		String helpText = "";

		if (mContext != null) {
			// Help text is shown only while the setting is not enabled; without a Context it stays
			// empty.
			if (GrayOutStatus != STATUS_ENABLE) {
				helpText = mContext.getString(getGrayoutHelpTextId());
			} else {
				helpText = "";
			}
		}

		return helpText;
	}

	/**
	 * @return returns notes depend on condition.
	 */
	private int getGrayoutHelpTextId() {
		int zone = getCurrentZone();
		// Check if All Zone Stereo is on.
		boolean allZoneStereo = isAllZoneStereoOn(zone);
		// Check if dynamic eq is off.
		boolean dynamicEq = isDynamicEqOff(zone);

		// All Zone Stereo takes priority; in every other case the Dynamic EQ message is shown,
		// even if Dynamic EQ is on.
		if (allZoneStereo == true) {
			return R.string.wd_sentence_reference_level_offset_gray_out_help_text_all_zone_stereo_on;
		} else {
			return R.string.wd_sentence_reference_level_offset_gray_out_help_text_dynamic_eq_off;
		}
	}

	/**
	 * @return returns flag of whether Audyssey is grayed out because
	 *         AllZoneStereo is on, which is obtained by zoneStatus.
	 *         if all zone sterero is on, returns true.
	 */
	private boolean isAllZoneStereoOn(int zone) {
		// Obtain ZoneStatus
		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
		// A zone status not yet held counts as off, as a null value does.
		if (zoneStatus == null) {
			return false;
		}
		String stereoValue = zoneStatus.getAllZoneStereoValue();
		zoneStatus.getAllZoneStereoStatus();
		zoneStatus.getAllZoneStereoSelections();
		zoneStatus.getAllZoneStereoZones();

		// Only the string "1" counts as on; a null value counts as off.
		return (stereoValue != null && stereoValue.equalsIgnoreCase("1")) ? true : false;
	}

	/**
	 * @return returns flag of whether Audyssey is grayed out because Dynamic
	 *         Eq off, which is obtained by status.
	 *         if Dynamic Eq is off, returns true.
	 */
	private boolean isDynamicEqOff(int zone) {
		boolean isDynamicEqOff = false;

		// Get dynamic eq setting which reflects currently setting.
		String keys[] = {"dynamiceq"};
		AudysseyStatus status = mAudysseyControl.getAdysseyStatus(keys, true);

		// Counts as off only when Dynamic EQ is controllable (control 1) and its value is not 1.
		if (status != null && status.getAudysseyDynamicEq() != null
				&& status.getAudysseyDynamicEq().getControl() == 1
				&& status.getAudysseyDynamicEq().getValueInt() != 1) {
			isDynamicEqOff = true;
		}
		return isDynamicEqOff;
	}

	/**
	 * @return returns zone(Main zone) in which operated.
	 */
	private int getCurrentZone() {
		// TODO : Method to obtain zone
		int zone = 1;
		return zone;
	}
}
