/*
 * Builds the front speaker A/B setup screen: it reads the renderer's speaker A/B capability, lists
 * its speaker options, fetches the current status through a SpeakerABControl, highlights the
 * matching option and grays the list out when the status matches none of them. initialize must run
 * first: getSetupData, then filling the adapter, then sendGetCommand, then setGetCommandData, then
 * initListView. Status notifications from the listener go through the same setGetCommandData path.
 * onPaused releases the control, and later notifications are ignored until sendGetCommand creates
 * a new one.
 */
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
import com.zendanor.remoteapp.adapter.FrontSpeakerAdapter;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrontSpeakersSetup extends Setup.SetupViewBase {

	private FrontSpeakerAdapter mAdapter = null;

	private View mGrayoutView = null;
	private TextView mGrayoutTextView = null;

	private String mDispName;
	private SpeakerABControl mSpeakerABControl = null;

	// Speaker A/B
	private SpeakerABStatus mSpeakerABStatus = null;
	/**
	 * True from sendGetCommand until onPaused; it gates notifications, teardown and sending a
	 * selection.
	 */
	private boolean mSpeakerABCtrlAvailabled = false;
	private int mControl = -1;

	// deviceinfo/speaker A/B
	private List<SpeakerAB.Sp> mSpList = null;
	/**
	 * Like mControl and mSetSpABStatus, this stays -1 when no capability was read, and is
	 * otherwise 1 or 0.
	 */
	private int mGetSpABStatus = -1;
	private int mSetSpABStatus = -1;

	private enum GrayOutStatus {
		GRAYOUT_ALL, GRAYOUT_AVR, GRAYOUT_SYS, GRAYOUT_NONE, GRAYOUT_MAX
	}

	private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

		@Override
		public void onSpAVolumeNotify(String volume) {
		}

		@Override
		public void onSpBVolumeNotify(String volume) {
		}

		@Override
		public void onSpAMuteNotify(boolean mute) {
		}

		@Override
		public void onSpBMuteNotify(boolean mute) {
		}

		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {
			LogUtil.IN();
			// Status that arrives after onPaused, or a null status, is dropped so it cannot
			// overwrite the screen.
			if (status != null && mSpeakerABCtrlAvailabled == true) {
				mSpeakerABStatus = status;
				setGetCommandData();
			}
		}

		@Override
		public void onMsgNotify(int msg) {
			LogUtil.d("onSpeakerABListener, msg : " + msg);
		}

		@Override
		public void onNotify(int value) {
			LogUtil.d("onSpeakerABListener, value : " + value);
		}

	};

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public FrontSpeakersSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		/* Speaker AB Control */
		if (mSpeakerABCtrlAvailabled == true) {
			mSpeakerABControl.unInit();
			mSpeakerABControl = null;
			mSpeakerABCtrlAvailabled = false;
		}

		super.onPaused();
	}

	@Override
	public void initialize(Object object) {
		LogUtil.IN();

		// Setup gray out
		mGrayoutView = (View) findViewById(R.id.grayout);
		// The gray-out views must be bound before setGetCommandData, since updateGrayoutView
		// writes to them.
		mGrayoutTextView = (TextView) findViewById(R.id.grayout_text);

		// Get device information for setup
		getSetupData();

		mAdapter = new FrontSpeakerAdapter(getContext());

		// fill list
		if (mSpList != null) {
			for (SpeakerAB.Sp vales : mSpList) {
				// Null entries get no row.
				if (vales != null) {
					String str = vales.getDispName();
					mAdapter.addItem(str);
				}
			}
		}

		// The status read here may be null; in that case the screen only changes when a
		// notification brings a status.
		sendGetCommand(); // Get current Front Speaker status
		setGetCommandData(); // Update UI

		initListView();
	}

	/**
	 * Get device information for front speakers setup
	 */
	private void getSetupData() {
		LogUtil.IN();

		// Get device information
		SpeakerAB spSpeakerAB = mDlnaManagerCommon.get().getRenderer()
				.getDeviceCapabilitySetupSpeakerAb();
		if (spSpeakerAB != null) {
			// deviceinfo/Speaker A/B
			mDispName = spSpeakerAB.getDispName(); // Function name
			mSpList = spSpeakerAB.getSpList().getSpList();
			mControl = spSpeakerAB.getSpeakerABControl() ? 1 : 0;
			mGetSpABStatus = spSpeakerAB.isAvailableGetSpABStatus() ? 1 : 0;
			mSetSpABStatus = spSpeakerAB.isAvailableSetSpABStatus() ? 1 : 0;
		}
	}

	/**
	 * Send get command for front speakers setup
	 */
	private void sendGetCommand() {
		LogUtil.IN();
		LogUtil.d("mSpeakerABCtrlAvailabled = " + mSpeakerABCtrlAvailabled);
		LogUtil.d("mGetSpABStatus = " + mGetSpABStatus);

		// Initialize Speaker A/B control
		if (mSpeakerABCtrlAvailabled == false) {
			// Created once per resume; a second call before onPaused reuses the existing control
			// and its listener.
			mSpeakerABControl = mDlnaManagerCommon.get()
					.createSpeakerABControl(onSpeakerABListener);
			mSpeakerABCtrlAvailabled = true;
		}

		// Get Speaker A/B Status
		mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
	}

	/**
	 * Set get command data for front speakers setup
	 */
	private void setGetCommandData() {
		LogUtil.IN();

		// Current Setting: Enable
		if (mControl == 1) {
			if (mSpeakerABStatus != null) {
				updateGrayoutView();
				int spCh = mSpeakerABStatus.getSp();

				// Check current setting
				for (SpeakerAB.Sp values : mSpList) {
					// Each entry is checked, so if several share the status command number the
					// last one is highlighted. Example: status 2 with entries cmdNo 1, 2, 3 gives
					// position 1.
					if (values.getCmdNo() == spCh) {
						int position = mSpList.indexOf(values);
						mAdapter.setPosition(position);
					}
				}

			}
		}
	}

	/**
	 * Initialize list for front speakers setup
	 */
	private void initListView() {
		LogUtil.IN();
		ListView lv = (ListView) findViewById(R.id.ListView);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtil.IN();
				SoundEffect.start(1);
				// The row position indexes mSpList directly, since rows are added in list order.
				int cmdNo = mSpList.get(position).getCmdNo();
				HashMap<Integer, String> mapSpeakerFrontValue = new HashMap<Integer, String>() {
					{
						put(1, "A");
						put(2, "B");
						put(3, "A+B");
					}
				};
				// The label is only used for analytics; a command number other than 1, 2 or 3
				// yields a null label.
				String strFrontValue = mapSpeakerFrontValue.get(cmdNo);
				DMFAHandler
						.trackEventWithType(
								DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
								"Speakers - Front Speaker", strFrontValue, 0);
				LogUtil.d("mSpeakerABCtrlAvailabled = "
						+ mSpeakerABCtrlAvailabled);
				LogUtil.d("mSetSpABStatus = " + mSetSpABStatus);
				// The command goes out only while a control exists, but the row highlight below
				// changes either way.
				if (mSpeakerABCtrlAvailabled == true) {
					LogUtil.d("mSpeakerABCtrlAvailabled && mSetSpABStatus == Speakers.STATUS_ENABLE");
					mSpeakerABControl.setSpeakerAB(cmdNo);
				}

				mAdapter.setPosition(position);
			}
		});
	}

	/**
	 * Update front speaker gray out
	 */
	private void updateGrayoutView() {
		LogUtil.IN();
		// Stays GRAYOUT_ALL unless the status matches a list entry or carries a known message.
		GrayOutStatus grayoutStatus = GrayOutStatus.GRAYOUT_ALL;

		if (mSpeakerABStatus != null) {
			int spStatus = mSpeakerABStatus.getSp();
			LogUtil.d("spStatus =" + spStatus);
			for (SpeakerAB.Sp values : mSpList) {
				if (values.getCmdNo() == spStatus) {
					grayoutStatus = GrayOutStatus.GRAYOUT_NONE;
					break;
				}
			}

			// A status of 0 overrides the match result: message 0 gives GRAYOUT_AVR, message 1
			// gives GRAYOUT_SYS, and any other message keeps the earlier result. Example: sp 0
			// with msg 1 shows wd_speaker_ab_msg_1.
			if (spStatus == 0) {
				int msgStatus = mSpeakerABStatus.getMsg();
				if (msgStatus == 0) {
					grayoutStatus = GrayOutStatus.GRAYOUT_AVR;
				} else if (msgStatus == 1) {
					grayoutStatus = GrayOutStatus.GRAYOUT_SYS;
				}
			}

			switch (grayoutStatus) {
			case GRAYOUT_AVR:
				mGrayoutTextView.setText(R.string.wd_front_sp_setup_cause_msg);
				mGrayoutView.setVisibility(View.VISIBLE);
				break;
			case GRAYOUT_SYS:
				mGrayoutTextView.setText(R.string.wd_speaker_ab_msg_1);
				mGrayoutView.setVisibility(View.VISIBLE);
				break;
			case GRAYOUT_ALL:
				mGrayoutTextView.setVisibility(View.GONE);
				mGrayoutView.setVisibility(View.VISIBLE);
				mGrayoutTextView.setText(R.string.wd_front_sp_setup_cause_msg);
				break;
			default:
				mGrayoutView.setVisibility(View.GONE);
				break;
			}

		}
	}

	public int getTitle() {
		int title = R.string.wd_front_speaker;
		Map<String, Integer> tmpMap = SpeakerAB.sDispNameLocalizeMap;
		// Uses the localized resource for the device's display name when the map has one, and
		// falls back to wd_front_speaker otherwise.
		if (tmpMap.containsKey(mDispName)) {
			title = tmpMap.get(mDispName);
		}
		return title;
	}

	@Override
	public CharSequence getTitleVariable() {
		String name = mDispName;
		Map<String, Integer> tmpMap = SpeakerAB.sDispNameLocalizeMap;
		// Returns the raw display name when no localization exists; this is null if no capability
		// was read.
		if (tmpMap.containsKey(mDispName)) {
			int title = tmpMap.get(mDispName);
			name = getContext().getResources().getString(title);
		}
		return name;
	}
}
