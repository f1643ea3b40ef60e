/*
 * Shows a status panel for the input source selected on a networked receiver and keeps it current
 * by polling the device on a timer. refreshControl works out the device kind and demo mode, resets
 * the row buffers, and picks one of three panels: the AVR info panel, the single audio list, or
 * the source's picture and name when no status can be read. When a status panel is shown, a Timer
 * posts getStatusInfoAndAudioFilterStatus to the view's Handler on every period. Each tick clears
 * the row buffers, starts a worker thread that fetches a StatusInfoStatus, and lets the refresh*
 * methods append parallel label/value/control rows, which become SimpleAdapters only when their
 * lengths agree. The last-known parameter values live in the mRes* fields, which
 * onPreViewRearrange and onPostViewRearrange carry across view rearrangement, while onPaused and
 * uninit stop the timer.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ActiveSpeakerStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.AudioInfoStatus;
import com.zendanor.remoteapp.service.status.AudyssyInfoStatus;
import com.zendanor.remoteapp.service.status.InputSignalStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VideoInfoStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener so that the two close buttons wired in refreshControl can share
 * the onClick handler.
 */
public class ControlNon extends CommonControlLayout implements View.OnClickListener {

	/**
	 * Created on every refreshControl through DlnaManagerCommon.createHomeControl(this). The
	 * worker thread uses it for getStatusInfo, and the handler thread uses it for
	 * getAudioFilterStatus.
	 */
	private HomeControl mHomeControl = null;

	// Timer
	private Timer mTimer = null;
	/**
	 * Both timer fields are null while nothing is polling. scheduleRefreshStatusInfoAndAudioFilter
	 * fills them, and cancelRefreshStatusInfoAndAudioFilter or uninit cancels and clears them.
	 */
	private TimerTask mTimerTask = null;
	/**
	 * The view's own Handler, taken in init. Timer ticks run on the Timer's background thread, so
	 * each tick is posted through this handler and the views are then touched on the thread that
	 * owns them.
	 */
	private Handler mHandler = null;

	private DlnaManagerCommon mDlnaManagerCommon;
	private RendererInfo mRendererInfo;

	/**
	 * Chooses the AVR layout (input, output and equalizer lists) over the single audio list.
	 * initStatus resets only the buffers of the layout this flag names, so the flag must be
	 * settled by init before initStatus runs; init also forces it true for product category 7.
	 */
	private boolean mIsAVR = false;

	/**
	 * Read from SettingControl.isTablet in init. On tablet AVR layouts the row labels move into
	 * the separate index column built by initAvrInfoTabletIndexView, and the phone AVR layout
	 * requests fewer parameters.
	 */
	private boolean mIsTablet = false;

	private Context mContext = null;

	/**
	 * True only when a function name is selected and at least one status capability is present.
	 * When it is false, refreshControl shows the source picture, schedules no timer, and each tick
	 * does nothing.
	 */
	private boolean mIsAvailableStatusView = false;

	// Demo model
	private boolean mIsDemoAvr = false;
	/**
	 * Set from the renderer's model type in refreshControl. In demo AVR mode the refresh methods
	 * take the static DEMO_* values and run even with no device reply, while demo HiFi substitutes
	 * the DEFAULT_* constants inside the non-AVR audio branch.
	 */
	private boolean mIsDemoHiFi = false;

	// Selected function name
	private String mSelectedFuncName = "";
	/**
	 * mDispName is the raw shortcut display name and mExchangedDispName its form from
	 * ShortcutInfo.getExchangedDispName. showNotAvailableStatusView prefers the exchanged name,
	 * then the raw name, then mSelectedFuncName.
	 */
	private String mDispName = "";
	private String mExchangedDispName = "";

	// Audio info
	private ParamStatus mResInputmodeParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
	/**
	 * Each mRes*ParamStatus holds the last non-null value for its parameter and starts at the
	 * status class default. A reply that lacks a parameter leaves the previous value in place, so
	 * the row keeps showing it instead of going blank.
	 */
	private ParamStatus mResSignalParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
	private ParamStatus mResFsParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
	private ParamStatus mResSoundParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
	private ParamStatus mResOutputParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;

	// Audio info Filter
	private String mResAudioFilter = "";

	// Audio and Filter info
	private List<String> mAudioInfoIndexRows = new ArrayList<String>();
	/**
	 * Parallel buffers for the non-AVR audio list, where position i in each list gives one row's
	 * label, value and control code. They must grow in step, because
	 * refreshAudioInfoAndFilterStatusView pairs labels and values only when both lists are the
	 * same length and otherwise hands the adapter no rows.
	 */
	private List<String> mAudioInfoStatusRows = new ArrayList<String>();
	private List<Integer> mAudioInfoControlRows = new ArrayList<Integer>();

	// AVR Input Audio info
	private List<String> mInput_AudioInfoIndexRows = new ArrayList<String>();
	/**
	 * The same triple for the AVR input audio list, filled with the format row and then the rate
	 * row.
	 */
	private List<String> mInput_AudioInfoStatusRows = new ArrayList<String>();
	private List<Integer> mInput_AudioInfoControlRows = new ArrayList<Integer>();

	// AVR Output Audio info
	private List<String> mOutput_AudioInfoIndexRows = new ArrayList<String>();
	/**
	 * The same triple for the AVR output audio list: on tablets the sound mode row comes first,
	 * then the output row.
	 */
	private List<String> mOutput_AudioInfoStatusRows = new ArrayList<String>();
	private List<Integer> mOutput_AudioInfoControlRows = new ArrayList<Integer>();

	// Video info
	private ParamStatus mResVideoOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_VIDEO_OUT;
	private ParamStatus mResHdmiInParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN;
	private ParamStatus mResHdmiOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT;

	// AVR Input Video info
	private List<String> mInput_VideoInfoIndexRows = new ArrayList<String>();
	/**
	 * Input video rows for the AVR panel. One resolution row is added per tick, taken from the
	 * HDMI input signal value.
	 */
	private List<String> mInput_VideoInfoStatusRows = new ArrayList<String>();
	private List<Integer> mInput_VideoInfoControlRows = new ArrayList<Integer>();

	// AVR Output Video info
	private List<String> mOutput_VideoInfoIndexRows = new ArrayList<String>();
	/**
	 * Output video rows for the AVR panel. One resolution row is added per tick, taken from the
	 * HDMI output signal value.
	 */
	private List<String> mOutput_VideoInfoStatusRows = new ArrayList<String>();
	private List<Integer> mOutput_VideoInfoControlRows = new ArrayList<Integer>();

	// Audyssey set info
	private ParamStatus mResEqNameParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_NAME;
	private ParamStatus mResEqValueParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_EQ_VALUE;
	/**
	 * Last-known dynamic EQ and dynamic volume values, which replace the stored ones only when a
	 * reply or demo value is non-null.
	 */
	private ParamStatus mResDynamicEqParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_EQ;
	private ParamStatus mResDynamicVolParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_VOL;
	/**
	 * Buffers for refreshAudyssyInfoStatusView. Label 0 is the MultEQ display name and pairs with
	 * the EQ value, which is appended without a label of its own; dynamic EQ and dynamic volume
	 * then add a label, value and control each, giving three rows.
	 */
	private List<String> mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();
	private List<String> mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();
	private List<Integer> mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();
	/**
	 * True when any row in mAudyssy_AudyssyInfoControlRows has control 2. It sets the equalizer
	 * panel to full opacity or to 0.3 alpha, and it is saved across view rearrangement.
	 */
	private boolean mAudyssy_AudyssyInfoControl_Judge = false;
	/**
	 * The tablet portrait layout fills its single six-column row only when exactly this many
	 * label/value pairs exist. With any other count the adapter gets no row.
	 */
	private final static int AUDYSSY_INFO_DATA_NUMBER = 3;

	/**
	 * Timer period in milliseconds, read once when the timer is scheduled. initGetStatusInfoParam
	 * sets it to 5000 when the equalizer group is fetched and to 2000 otherwise.
	 */
	private long mPollingTime = 5000;

	// Un-support status
	private boolean mIsAvailableGetInputSignal = false;
	/**
	 * init copies these flags from the RendererInfo capability getters. Each flag gates whether
	 * its group is asked for in getStatusInfo and whether its refresh method runs on a tick.
	 */
	private boolean mIsAvailableGetActiveSpeaker = false;
	private boolean mIsAvailableGetVideoInfo = false;
	private boolean mIsAvailableGetAudioInfo = false;
	private boolean mIsAvailableGetAudyssyInfo = false;
	boolean mIsAvailableGetAudioFilterStatus = false;

	// Get parameter
	private String[] mInputSignalParamArray = null;
	/**
	 * Parameter names passed to getStatusInfo, one array per group. initGetStatusInfoParam fills
	 * only the arrays of enabled groups and leaves the others as they were, which is null unless
	 * an earlier call filled them.
	 */
	private String[] mActiveSpeakerParamArray = null;
	private String[] mVideoInfoParamArray = null;
	private String[] mAudioInfoParamArray = null;
	private String[] mAudyssyInfoParamArray = null;

	// AVR status
	private StatusInfoStatus mStatusInfoStatus = null;

	// Input Signal
	private InputSignalStatus mInputSignalStatus = null;

	// Active Speaker
	private ActiveSpeakerStatus mActiveSpeakerStatus = null;

	// Video Info
	private VideoInfoStatus mVideoInfoStatus = null;

	// Audio Info
	private AudioInfoStatus mAudioInfoStatus = null;

	// Audyssey
	private AudyssyInfoStatus mAudyssyInfoStatus = null;

	/**
	 * Shown in place of a missing value: for an empty source name, for a filter value other than 1
	 * or 2, and for equalizer rows whose control is 0 or whose value is blank.
	 */
	private static final String NO_STATUS_STRING = "---";

	/**
	 * All three constructors defer to CommonControlLayout. Child views are looked up in
	 * onFinishInflate, and device state is read only in refreshControl.
	 */
	public ControlNon(Context context) {
		super(context);
	}

	public ControlNon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlNon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Child views exist only once inflation has finished, so the lookups in initViews are made
	 * here rather than in the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private View mAudioInfoView;
	private View mAVRInfoView;
	private ImageView mNotAvailableStatusViewImage;
	private TextView mNotAvailableStatusViewText;
	private ImageButton mAudioInfoCloseButton;
	private ImageButton mAvrInfoCloseButton;


	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
	}

	/**
	 * Caches the two status panels, the source picture and text, and the close buttons. Any of
	 * them can be null in a layout that lacks it, and every later use checks for null first.
	 */
	private void initViews() {

		mAudioInfoView = findViewById(R.id.control_non_audio_info);
		mAVRInfoView = findViewById(R.id.control_non_avr_info);

		mNotAvailableStatusViewImage = (ImageView) findViewById(R.id.control_non_souce_image);
		mNotAvailableStatusViewText = (TextView) findViewById(R.id.control_non_souce_text);

		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);
		mAvrInfoCloseButton = (ImageButton) findViewById(R.id.avr_info_close_button);

	}

	/**
	 * Reads the device kind and capabilities from the current renderer. Each null check returns
	 * early and leaves the flags at the values of the previous call, and the caller's later steps
	 * work from those values.
	 */
	private void init() {

		mRendererInfo = mDlnaManagerCommon.getRenderer();
		mHomeControl = mDlnaManagerCommon.createHomeControl(this);

		if (mRendererInfo == null) {
			return;
		}

		if (mHomeControl == null) {
			return;
		}

		mContext = getContext();

		if (mContext == null) {
			return;
		}

		mHandler = getHandler();

		if (mHandler == null) {
			return;
		}

		mIsAVR = mRendererInfo.isTypeAvReceiver();
		mIsTablet = SettingControl.isTablet(mContext);

		// Runs after mContext is set, because setSelectedName passes the context to
		// getExchangedDispName.
		setSelectedName();

		mIsAvailableGetInputSignal = mRendererInfo.isAvailableGetInputSignal();
		mIsAvailableGetActiveSpeaker = mRendererInfo.isAvailableGetActiveSpeaker();
		mIsAvailableGetVideoInfo = mRendererInfo.isAvailableGetVideoInfo();
		mIsAvailableGetAudioInfo = mRendererInfo.isAvailableGetAudioInfo();
		mIsAvailableGetAudyssyInfo = mRendererInfo.isAvailableGetAudyssyInfo();
		mIsAvailableGetAudioFilterStatus = mRendererInfo.isAvailableFilter();

		// Product category 7 uses the AVR layout but never requests the equalizer group.
		if (mRendererInfo.getProductCategory() == 7) {
			mIsAVR = true;
			mIsAvailableGetAudyssyInfo = false;
		}

		// A source with only the filter capability still gets a status view, while a null selected
		// function name turns the status view off whatever the capabilities.
		mIsAvailableStatusView = (mSelectedFuncName != null)
				&& (mIsAvailableGetInputSignal || mIsAvailableGetActiveSpeaker
						|| mIsAvailableGetVideoInfo || mIsAvailableGetAudioInfo
						|| mIsAvailableGetAudyssyInfo || mIsAvailableGetAudioFilterStatus);

		// Stereo receivers hide the equalizer panel. If the layout has no such panel, findViewById
		// gives null and setVisibility throws, and the catch stops that from aborting init.
		View audyssyInfo = findViewById(R.id.avr_info_audyssey);
		try {
			if( mRendererInfo.isTypeStereoReceiver() ) {
				audyssyInfo.setVisibility(View.INVISIBLE);
			}
		} catch ( java.lang.Exception e ) {
			// ignore
		}
	}

	/**
	 * Copies the function and display names from HomeStatusHolder's input-source shortcut for this
	 * zone, and keeps the previous names if there is none. mExchangedDispName is recomputed
	 * whenever mDispName is non-null.
	 */
	private void setSelectedName() {
		if (mRendererInfo != null) {
			if (HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo) != null) {
				mSelectedFuncName = HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo).getFunctionName();
				mDispName = HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo).getShortcutDispName();
			}
		}

		if (mDispName != null) {
			mExchangedDispName = ShortcutInfo.getExchangedDispName(mContext, mDispName);
		}
	}

	/**
	 * Builds the per-group parameter arrays passed to getStatusInfo. It must run before the timer
	 * is scheduled, because it also sets the polling period that schedule reads.
	 */
	private void initGetStatusInfoParam() {
		if (mIsAvailableGetInputSignal) {
			mInputSignalParamArray = new String[] { "inputsigall" };
		}

		if (mIsAvailableGetActiveSpeaker) {
			mActiveSpeakerParamArray = new String[] { "activespall" };
		}

		if (mIsAvailableGetVideoInfo) {
			mVideoInfoParamArray = new String[] { "videooutput", "hdmisigin",
					"hdmisigout" };
		}

		if (mIsAvailableGetAudioInfo) {
			// The phone AVR layout displays only the sound mode from the audio group, so only
			// "sound" is requested. Tablets and non-AVR devices request all five audio values.
			if (mIsTablet || !mIsAVR) {
				mAudioInfoParamArray = new String[] { "inputmode", "output",
						"signal", "sound", "fs" };
			} else {
				mAudioInfoParamArray = new String[] { "sound" };
			}
		}

		if (mIsAvailableGetAudyssyInfo) {
			mAudyssyInfoParamArray = new String[] { "eqname", "eqvalue",
					"dynamiceq", "dynamicvol" };
		}

		mPollingTime = 1000 * 5;

		// Without the equalizer group a reply is smaller, and the period drops from 5000 ms to
		// 2000 ms.
		if (!mIsAvailableGetAudyssyInfo) {
			mPollingTime = 1000 * 2;
		}
	}

	@Override
	public void refreshControl(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		if (dlnaManagerCommon == null) {
			return;
		}

		mDlnaManagerCommon = dlnaManagerCommon;

		RendererInfo selectedRenderer = mDlnaManagerCommon.getRenderer();
		// A null renderer switches on 0, so both demo flags are cleared.
		switch ( (selectedRenderer != null) ? selectedRenderer.getModelType() : 0 ) {
		case -2:  // demo HiFi model
			mIsDemoAvr = false;
			mIsDemoHiFi = true;
			break;
		case -1:  // demo AVR model
			mIsDemoAvr = true;
			mIsDemoHiFi = false;
			break;
		default:
			mIsDemoAvr = false;
			mIsDemoHiFi = false;
		}

		init();
		initStatus();
		cancelRefreshStatusInfoAndAudioFilter();

		if (mIsAvailableStatusView) {

			if (mIsAVR) {
				showAVRInfoView();
			} else {
				showAudioInfoView();
			}

			initGetStatusInfoParam();
			scheduleRefreshStatusInfoAndAudioFilter();
		} else {
			showNotAvailableStatusView();
		}

		// The close buttons are looked up again here and get this view as listener on every
		// refresh, not only in initViews.
		mAudioInfoCloseButton = (ImageButton)findViewById(R.id.audio_info_close_button);
		if ( mAudioInfoCloseButton != null ) {
			mAudioInfoCloseButton.setOnClickListener(this);
		}

		mAvrInfoCloseButton = (ImageButton)findViewById(R.id.avr_info_close_button);
		if ( mAvrInfoCloseButton != null ) {
			mAvrInfoCloseButton.setOnClickListener(this);
		}

		// The close buttons are hidden when the selected shortcut's control type is 0 and shown
		// otherwise. Without a matching shortcut their visibility is left as it was.
		if (mDlnaManagerCommon != null) {
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			if (rendererInfo != null) {
				ShortcutInfo shortcutInfo = rendererInfo.getShortcutByFunctionName(mZoneNo, 4, mSelectedFuncName);
				if (shortcutInfo != null) {
					if (shortcutInfo.getControlType() == 0) {
						setVisibilityCloseButton(View.GONE);
					} else {
						setVisibilityCloseButton(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		uninit();
	}

	@Override
	public void uninit() {
		LogUtil.IN();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * Hides both status panels and shows the selected source's large picture and the best name
	 * available for it. This is used when no status can be read for the source.
	 */
	private void showNotAvailableStatusView() {

		if (mAudioInfoView != null) {
			mAudioInfoView.setVisibility(View.GONE);
		}

		if (mAVRInfoView != null) {
			mAVRInfoView.setVisibility(View.GONE);
		}

		ShortcutInfo shortcutInfo = (mRendererInfo != null)
				? mRendererInfo.getShortcutByFunctionName(mZoneNo, 4, mSelectedFuncName) : null;

		if (mNotAvailableStatusViewImage != null && shortcutInfo != null) {
			mNotAvailableStatusViewImage.setImageResource(shortcutInfo.getControlNonBigImageId());
		}

		if (mNotAvailableStatusViewText != null) {

			// For example, with an exchanged name of "" and a display name of "TV", the text
			// becomes "TV"; if both are empty, the raw function name is shown.
			if (mExchangedDispName != null && !mExchangedDispName.equalsIgnoreCase("")) {

				mNotAvailableStatusViewText.setText(mExchangedDispName);

			} else if (mDispName != null
					&& !mDispName.equalsIgnoreCase("")) {

				mNotAvailableStatusViewText.setText(mDispName);

			} else if (mSelectedFuncName != null) {

				mNotAvailableStatusViewText.setText(mSelectedFuncName);
			}

		}

	}

	/**
	 * Non-AVR layout: the single audio list is shown and the AVR panel is hidden.
	 */
	private void showAudioInfoView() {

		if (mAudioInfoView != null) {
			mAudioInfoView.setVisibility(View.VISIBLE);
		}

		if (mAVRInfoView != null) {
			mAVRInfoView.setVisibility(View.GONE);
		}

	}

	/**
	 * AVR layout: the AVR panel is shown and the audio list is hidden. On tablets the separate
	 * label column is filled too.
	 */
	private void showAVRInfoView() {

		if (mAudioInfoView != null) {
			mAudioInfoView.setVisibility(View.GONE);
		}

		if (mAVRInfoView != null) {
			mAVRInfoView.setVisibility(View.VISIBLE);
		}

		if (mIsTablet) {
			initAvrInfoTabletIndexView();
		}

	}

	/**
	 * Applies the same visibility to both close buttons, whichever panel is showing.
	 */
	public void setVisibilityCloseButton(int visibility) {

		if (mAvrInfoCloseButton != null) {
			mAvrInfoCloseButton.setVisibility(visibility);
		}
		if (mAudioInfoCloseButton != null) {
			mAudioInfoCloseButton.setVisibility(visibility);
		}
	}

	@Override
	public void onClick(View view) {

		SoundEffect.start(1);

		switch (view.getId()) {
		case R.id.audio_info_close_button:
		case R.id.avr_info_close_button:

			EventRelayListener.getHomeScreen().removeOverlayControl();

			break;

		default:
			break;
		}
	}

	/**
	 * One polling tick, run on the handler thread. It clears the buffers and then appends rows in
	 * a fixed order so that list positions line up with their labels. For non-AVR the order is
	 * source, mode, output, format, sound mode, rate and filter. The adapters are rebuilt last.
	 */
	private void getStatusInfoAndAudioFilterStatus() {
		LogUtil.IN();

		if (mRendererInfo == null) {
			return;
		}

		// Get Status and Info only in case the function is available
		if (mIsAvailableStatusView) {

			// Without this reset every tick would append another full set of rows to the same
			// lists.
			initStatus();

			if (!mIsAVR) {
				setSelectedName();

				// Add Selected function name to the first row of Audio Info
				if (mExchangedDispName != null) {
					if (mExchangedDispName.length() > 0) {
						mAudioInfoStatusRows.add(mExchangedDispName);
						mAudioInfoControlRows.add(Integer.valueOf(2));
					} else {
						mAudioInfoStatusRows.add(NO_STATUS_STRING);
						mAudioInfoControlRows.add(Integer.valueOf(1));
					}
					mAudioInfoIndexRows.add(mContext.getResources().getString(R.string.wd_brand_management_status_info_source_input));
				}
			}

			if (mRendererInfo.isAvailableStatusInfo()) {

				// getStatusInfo runs on a separate thread and writes mStatusInfoStatus when it
				// returns. The check below does not wait for that thread, so the views are built
				// from whatever value is present when the check runs, which may be the reply from
				// the previous tick or a value restored by onPostViewRearrange.
				new Thread(new Runnable() {
					@Override
					public void run() {

						if (mIsTablet || !mIsAVR) {
							// Clears the field itself, so on later ticks the equalizer refresh is
							// skipped as well.
							if (mRendererInfo.isTypeStereoReceiver()) {
								mIsAvailableGetAudyssyInfo = false;
							}

							mStatusInfoStatus = mHomeControl.getStatusInfo(
									mIsAvailableGetInputSignal,
									mInputSignalParamArray,
									mIsAvailableGetActiveSpeaker,
									mActiveSpeakerParamArray,
									mIsAvailableGetVideoInfo,
									mVideoInfoParamArray,
									mIsAvailableGetAudioInfo,
									mAudioInfoParamArray,
									mIsAvailableGetAudyssyInfo,
									mAudyssyInfoParamArray);
						} else {
							// The phone AVR layout requests only the active speaker and audio
							// groups. The input signal, video and equalizer flags are passed as
							// false, although their arrays are still passed.
							mStatusInfoStatus = mHomeControl.getStatusInfo(
									false,
									mInputSignalParamArray,
									mIsAvailableGetActiveSpeaker,
									mActiveSpeakerParamArray,
									false,
									mVideoInfoParamArray,
									mIsAvailableGetAudioInfo,
									mAudioInfoParamArray, false, mAudyssyInfoParamArray);
						}
					}
				}).start();


				// Demo AVR mode refreshes even without a device reply, because the refresh methods
				// fall back to the DEMO_* constants.
				if (mStatusInfoStatus != null || mIsDemoAvr) {

					// Input Signal
					if (mIsAvailableGetInputSignal) {
						refreshInputSignalStatusView();
					}

					// Active Speaker
					if (mIsAvailableGetActiveSpeaker) {
						refreshActiveSpeakerStatusView();
					}

					// Video Info
					if (mIsAvailableGetVideoInfo) {
						refreshVideoInfoStatusView();
					}

					// Audio Info
					if (mIsAvailableGetAudioInfo) {
						refreshAudioInfoStatusView();
					}

					// Audyssey
					if (mIsAvailableGetAudyssyInfo) {
						refreshAudyssyInfoStatusView();
					}

				}
			}

			// Filter
			if (mIsAvailableGetAudioFilterStatus) {
				refreshFilterStatusView();
			}

			// The adapters are built only after every row for this tick has been appended, so each
			// list reflects one complete tick.
			if (mIsAvailableGetAudioInfo || mIsAvailableGetAudioFilterStatus) {
				refreshAudioInfoAndFilterStatusView();
			}
		}

	}

	/**
	 * Fills the tablet label column. The audio column has two cells, format/sound mode and
	 * rate/output (upper-cased, with a line break after the slash). These line up with input row 0
	 * (format), output row 0 (sound mode), input row 1 (rate) and output row 1 (output). The video
	 * column has one resolution cell.
	 */
	private void initAvrInfoTabletIndexView() {
		View indexView = findViewById(R.id.avr_info_tablet_index);

		if (indexView != null) {
			ListView audioIndexListView = (ListView) indexView
					.findViewById(R.id.avr_info_audio_index);

			if (audioIndexListView != null) {

				List<String> indexs = new ArrayList<String>();
				indexs.add((mContext.getResources().getString(
						R.string.wd_format)
						+ "/\n" + mContext.getResources().getString(
						R.string.wd_sound_mode)).toUpperCase());
				indexs.add((mContext.getResources().getString(
						R.string.wd_status_info_rate)
						+ "/\n" + mContext.getResources().getString(
						R.string.wd_status_info_output)).toUpperCase());

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						mContext,
						R.layout.layout_avr_info_index_column_text,
						indexs) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {

						View v = super.getView(position, convertView, parent);
						// Positions 0, 2, 4 and so on get the shaded even-cell colour, which gives
						// alternating stripes; odd positions keep the background from the row
						// layout.
						if (position % 2 == 0) {
							v.setBackgroundColor(mContext.getResources()
									.getColor(
											R.color.two_column_text_layout_even_cell_color));
						}
						return v;
					}

				};

				audioIndexListView.setAdapter(adapter);
				// The list is disabled because its rows only display values.
				audioIndexListView.setEnabled(false);
			}

			ListView videoIndexListView = (ListView) indexView
					.findViewById(R.id.avr_info_video_index);

			if (videoIndexListView != null) {

				List<String> indexs = new ArrayList<String>();
				indexs.add(mContext.getResources().getString(
						R.string.wd_resolution).toUpperCase());

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						mContext,
						R.layout.layout_avr_info_index_column_text,
						indexs) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {

						View v = super.getView(position, convertView, parent);
						if (position % 2 == 0) {
							v.setBackgroundColor(mContext.getResources()
									.getColor(
											R.color.two_column_text_layout_even_cell_color));
						}
						return v;
					}

				};

				videoIndexListView.setAdapter(adapter);
				videoIndexListView.setEnabled(false);
			}
		}
	}

	/**
	 * Walks the 20 cell ids, a1 through e4, inside the given indicator grid and skips any cell the
	 * layout does not contain. The grid's own id decides whether each cell's value comes from the
	 * input signal status or the active speaker status.
	 */
	private void setChIndicatorViewStatusLooper(View chIndicatorView) {

		List<Integer> indicatorIds = new ArrayList<Integer>();
		indicatorIds.add(R.id.a1);
		indicatorIds.add(R.id.b1);
		indicatorIds.add(R.id.c1);
		indicatorIds.add(R.id.d1);
		indicatorIds.add(R.id.e1);
		indicatorIds.add(R.id.a2);
		indicatorIds.add(R.id.b2);
		indicatorIds.add(R.id.c2);
		indicatorIds.add(R.id.d2);
		indicatorIds.add(R.id.e2);
		indicatorIds.add(R.id.a3);
		indicatorIds.add(R.id.b3);
		indicatorIds.add(R.id.c3);
		indicatorIds.add(R.id.d3);
		indicatorIds.add(R.id.e3);
		indicatorIds.add(R.id.a4);
		indicatorIds.add(R.id.b4);
		indicatorIds.add(R.id.c4);
		indicatorIds.add(R.id.d4);
		indicatorIds.add(R.id.e4);

		for (int i = 0; i < indicatorIds.size(); i++) {
			TextView textView = (TextView) chIndicatorView
					.findViewById(indicatorIds.get(i));
			if (textView != null) {
				// Used for any other grid id: control 0 with an empty value hides and disables the
				// cell and clears its text.
				ParamStatus paramStatus = new ParamStatus(0, "");

				switch (chIndicatorView.getId()) {
				case R.id.avr_info_input_signal_ch_indicator:

					paramStatus = getInputSignalChIndicatorViewParamStatus(textView, mIsDemoAvr);

					break;

				case R.id.avr_info_active_speaker_ch_indicator:

					paramStatus = getActiveSpeakerChIndicatorViewParamStatus(textView, mIsDemoAvr);

					break;

				default:
					break;
				}

				setChIndicatorViewStatuses(textView, paramStatus);
			}
		}
	}

	/**
	 * In demo mode the static map is keyed by the cell's view id. A cell missing from the map
	 * yields null, and setChIndicatorViewStatuses then leaves that cell unchanged. With no live
	 * status yet the result is control 0, which hides the cell.
	 */
	private ParamStatus getInputSignalChIndicatorViewParamStatus(TextView chIndicatorView,
			boolean isDemoDspModel) {
		ParamStatus paramStatus = new ParamStatus(0, "");

		// DEMO:
		if (isDemoDspModel) {
			paramStatus = InputSignalStatus.INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP
					.get(Integer.valueOf(chIndicatorView.getId()));
		} else {
			if (mInputSignalStatus != null) {
				paramStatus = mInputSignalStatus
						.getInputSignalStatusCommon(chIndicatorView.getId());
			}
		}

		return paramStatus;
	}

	/**
	 * Mirrors the input signal lookup, using the active speaker demo map and the stored
	 * mActiveSpeakerStatus.
	 */
	private ParamStatus getActiveSpeakerChIndicatorViewParamStatus(TextView chIndicatorView,
			boolean isDemoDspModel) {
		ParamStatus paramStatus = new ParamStatus(0, "");

		// DEMO:
		if (isDemoDspModel) {
			paramStatus = ActiveSpeakerStatus.ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP
					.get(Integer.valueOf(chIndicatorView.getId()));
		} else {
			if (mActiveSpeakerStatus != null) {
				paramStatus = mActiveSpeakerStatus
						.geActiveSpeakerStatusCommon(chIndicatorView.getId());
			}
		}

		return paramStatus;
	}

	/**
	 * A null ParamStatus returns before any change, so the cell keeps its earlier text, visibility
	 * and enabled state.
	 */
	private void setChIndicatorViewStatuses(TextView chIndicatorView, ParamStatus paramStatus) {
		if (chIndicatorView == null) {
			return;
		}

		if (paramStatus == null) {
			return;
		}

		setChIndicatorViewValue(chIndicatorView, paramStatus);
		setChIndicatorViewControl(chIndicatorView, paramStatus);
	}

	/**
	 * A null value clears the text rather than leaving the previous value visible.
	 */
	private void setChIndicatorViewValue(TextView chIndicatorView, ParamStatus paramStatus) {
		if (chIndicatorView == null) {
			return;
		}

		if (paramStatus != null) {
			if (paramStatus.getValue() != null) {
				chIndicatorView.setText(paramStatus.getValue());
			} else {
				chIndicatorView.setText("");
			}
		} else {
			chIndicatorView.setText("");
		}
	}

	/**
	 * Control defaults to 0 when there is no ParamStatus. The two calls below split the code into
	 * visibility and enabled state.
	 */
	private void setChIndicatorViewControl(TextView chIndicatorView, ParamStatus paramStatus) {
		if (chIndicatorView == null) {
			return;
		}

		int control = 0;

		if (paramStatus != null) {
			control = paramStatus.getControl();
		}

		setChIndicatorViewVisible(chIndicatorView, control);
		setChIndicatorViewEnable(chIndicatorView, control);
	}

	/**
	 * Controls 1 and 2 show the cell. Control 0 and any unknown code make it INVISIBLE, which
	 * hides it but keeps its space in the grid.
	 */
	private void setChIndicatorViewVisible(TextView chIndicatorView, int control) {
		if (chIndicatorView == null) {
			return;
		}

		switch (control) {
		case 0:
			chIndicatorView.setVisibility(View.INVISIBLE);
			break;

		case 1:
		case 2:
			chIndicatorView.setVisibility(View.VISIBLE);
			break;

		default:
			chIndicatorView.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * Only control 2 enables the cell. Taken together with visibility: 0 is hidden, 1 is shown and
	 * disabled, and 2 is shown and enabled.
	 */
	private void setChIndicatorViewEnable(TextView chIndicatorView, int control) {
		if (chIndicatorView == null) {
			return;
		}

		switch (control) {
		case 0:
		case 1:
			chIndicatorView.setEnabled(false);
			break;

		case 2:
			chIndicatorView.setEnabled(true);
			break;

		default:
			chIndicatorView.setEnabled(false);
			break;
		}
	}

	/**
	 * A reply without an input signal group keeps the previous mInputSignalStatus. The grid is
	 * hidden while an object-based sound mode is playing, and otherwise every cell is refreshed.
	 */
	private void refreshInputSignalStatusView() {

		InputSignalStatus inputSignalStatus = null;
		if (mStatusInfoStatus != null) {
			inputSignalStatus = mStatusInfoStatus.getInputSignalStatus();
		}

		if (inputSignalStatus != null) {
			mInputSignalStatus = inputSignalStatus;
		}

		View indicatorView = findViewById(R.id.avr_info_input_signal_ch_indicator);

		if (indicatorView != null) {

			if (isObjectBaseSoundMode()) {
				indicatorView.setVisibility(View.INVISIBLE);
			} else {
				indicatorView.setVisibility(View.VISIBLE);
				setChIndicatorViewStatusLooper(indicatorView);
			}
		}
	}

	/**
	 * Matches either of the two names by substring, so longer sound mode strings that contain them
	 * also count. As a side effect it replaces mAudioInfoStatus with the current reply's audio
	 * group, as refreshAudioInfoStatusView also does.
	 */
	private boolean isObjectBaseSoundMode() {
		boolean isObjectBaseSoundMode = false;

		if (mStatusInfoStatus != null) {
			mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();

			if (mAudioInfoStatus != null && mAudioInfoStatus.getSound() != null) {
				if (mAudioInfoStatus.getSound().getValue() != null) {
					if (mAudioInfoStatus.getSound().getValue().contains("Dolby Atmos")
							|| mAudioInfoStatus.getSound().getValue().contains("DTS:X")) {
						isObjectBaseSoundMode = true;
					}
				}
			}
		}

		return isObjectBaseSoundMode;
	}

	/**
	 * Same flow as the input signal grid, except the active speaker grid stays visible in every
	 * sound mode.
	 */
	private void refreshActiveSpeakerStatusView() {

		ActiveSpeakerStatus activeSpeakerStatus = null;
		if (mStatusInfoStatus != null) {
			activeSpeakerStatus = mStatusInfoStatus.getActiveSpeakerStatus();
		}

		if (activeSpeakerStatus != null) {
			mActiveSpeakerStatus = activeSpeakerStatus;
		}

		View indicatorView = findViewById(R.id.avr_info_active_speaker_ch_indicator);

		if (indicatorView != null) {
			setChIndicatorViewStatusLooper(indicatorView);
		}
	}

	/**
	 * When a reply exists, its video group replaces mVideoInfoStatus even if that group is null.
	 * Without a reply the earlier object is reused, and demo AVR mode proceeds even with none.
	 */
	private void refreshVideoInfoStatusView() {

		if (mStatusInfoStatus != null) {
			mVideoInfoStatus = mStatusInfoStatus.getVideoInfoStatus();
		}

		if (mVideoInfoStatus != null || mIsDemoAvr) {

			View videoInputView = findViewById(R.id.avr_info_input);

			// Video output title
			View videoOutputView = findViewById(R.id.avr_info_output);
			TextView videoOutputTitle = null;
			if (videoOutputView != null) {
				videoOutputTitle = (TextView) videoOutputView.findViewById(R.id.avr_info_hdmi_out_title);
			}

			ParamStatus videoOut = null;
			if (mVideoInfoStatus != null) {
				videoOut = mVideoInfoStatus.getVideoOut();
			} else if (mIsDemoAvr) {
				videoOut = VideoInfoStatus.DEMO_PARAM_STATUS_VIDEO_OUT;
			}

			if (videoOut != null) {
				mResVideoOutParamStatus = videoOut;
			}

			if (videoOutputTitle != null) {
				if (mResVideoOutParamStatus != null
						&& mResVideoOutParamStatus.getValue() != null) {
					if (mResVideoOutParamStatus.getValue().trim().length() > 0) {

						// A display name found in HdmiVideoOut's map is replaced by its string
						// resource, and unknown names are shown as received. Phones format the
						// name into wd_avr_info_hdmi_out, which is skipped in demo AVR mode so the
						// layout's text stays; tablets show the bare name.
						String dispName = mResVideoOutParamStatus.getValue().trim();

						// localize disp name
						if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispName)) {
							int resId = HdmiVideoOut.sDispNameLocalizeMap.get(dispName);
							dispName = mContext.getString(resId);
						}

						if (!mIsTablet) {
							if (!mIsDemoAvr) {
								videoOutputTitle.setText(mContext.getString(R.string.wd_avr_info_hdmi_out, dispName));
							}
						} else {
							videoOutputTitle.setText(dispName);
						}
					}
				}
			}

			ParamStatus hdmiSignalIn = null;

			if (mVideoInfoStatus != null) {
				hdmiSignalIn = mVideoInfoStatus.getHdmiSignalIn();
			} else if (mIsDemoAvr) {
				hdmiSignalIn = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_IN;
			}

			if (hdmiSignalIn != null) {
				mResHdmiInParamStatus = hdmiSignalIn;
			}

			if (mResHdmiInParamStatus != null) {
				if (mResHdmiInParamStatus.getValue() != null) {
					// A value that trims to empty falls back to the DEFAULT constant's value and
					// control, so the row shows the default rather than a blank.
					if (mResHdmiInParamStatus.getValue().trim().length() > 0) {
						mInput_VideoInfoStatusRows.add(mResHdmiInParamStatus.getValue().trim());
						mInput_VideoInfoControlRows.add(mResHdmiInParamStatus.getControl());
					} else {
						mInput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getValue().trim());
						mInput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getControl());
					}
				}
				String hdmiSignalInIndex = mContext.getResources().getString(
						R.string.wd_resolution).toUpperCase();
				mInput_VideoInfoIndexRows.add(hdmiSignalInIndex);
			}

			List<Map<String, String>> inputVideoDatas = new ArrayList<Map<String, String>>();

			// Labels and values are paired by position only when both lists have the same length.
			// Otherwise the adapter gets no rows and the list is empty.
			if (mInput_VideoInfoIndexRows.size() == mInput_VideoInfoStatusRows
					.size()) {
				for (int i = 0; i < mInput_VideoInfoIndexRows.size(); i++) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("status", mInput_VideoInfoStatusRows.get(i));
					data.put("index", mInput_VideoInfoIndexRows.get(i));
					inputVideoDatas.add(data);
				}
			}

			SimpleAdapter inputVideoAdapter = new SimpleAdapter(
					mContext,
					inputVideoDatas,
					R.layout.layout_avr_info_two_column_text, new String[] {
							"index", "status" }, new int[] {
							R.id.two_column_text_layout_leftside_text,
							R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					if (position % 2 == 0) {
						v.setBackgroundColor(mContext.getResources()
								.getColor(
										R.color.two_column_text_layout_even_cell_color));
					}

					if (mInput_VideoInfoControlRows.size() == 0) {
						return v;
					}

					// Hide index column
					if (mIsTablet && mIsAVR) {
						View indexText = v
								.findViewById(R.id.two_column_text_layout_leftside_text);
						indexText.setVisibility(View.GONE);
					}

					mInput_VideoInfoControlRows.get(position).intValue();

					return v;
				}
			};

			if (videoInputView != null) {
				ListView mVideoInfoListView = (ListView) videoInputView.findViewById(R.id.video_info_listview);
				if (mVideoInfoListView != null) {
					mVideoInfoListView.setAdapter(inputVideoAdapter);
					mVideoInfoListView.setEnabled(false);
				}
			}

			ParamStatus hdmiSignalOut = null;

			if (mVideoInfoStatus != null) {
				hdmiSignalOut = mVideoInfoStatus.getHdmiSignalOut();
			} else if (mIsDemoAvr) {
				hdmiSignalOut = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_OUT;
			}

			if (hdmiSignalOut != null) {
				mResHdmiOutParamStatus = hdmiSignalOut;
			}

			if (mResHdmiOutParamStatus != null) {
				if (mResHdmiOutParamStatus.getValue() != null) {
					if (mResHdmiOutParamStatus.getValue().trim().length() > 0) {
						mOutput_VideoInfoStatusRows.add(mResHdmiOutParamStatus
								.getValue().trim());
						mOutput_VideoInfoControlRows
						.add(mResHdmiOutParamStatus.getControl());
					} else {
						mOutput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT
								.getValue().trim());
						mOutput_VideoInfoControlRows
						.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT
								.getControl());
					}
				}
				String hdmiSignalOutIndex = mContext.getResources().getString(
						R.string.wd_resolution).toUpperCase();
				mOutput_VideoInfoIndexRows.add(hdmiSignalOutIndex);
			}

			List<Map<String, String>> outputVideoDatas = new ArrayList<Map<String, String>>();

			if (mOutput_VideoInfoIndexRows.size() == mOutput_VideoInfoStatusRows
					.size()) {
				for (int i = 0; i < mOutput_VideoInfoIndexRows.size(); i++) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("status", mOutput_VideoInfoStatusRows.get(i));
					data.put("index", mOutput_VideoInfoIndexRows.get(i));
					outputVideoDatas.add(data);
				}
			}

			SimpleAdapter outputVideoAdapter = new SimpleAdapter(
					mContext,
					outputVideoDatas,
					R.layout.layout_avr_info_two_column_text, new String[] {
							"index", "status" }, new int[] {
							R.id.two_column_text_layout_leftside_text,
							R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					if (position % 2 == 0) {
						v.setBackgroundColor(mContext.getResources()
								.getColor(
										R.color.two_column_text_layout_even_cell_color));
					}

					if (mOutput_VideoInfoControlRows.size() == 0) {
						return v;
					}

					// Hide index column
					if (mIsTablet && mIsAVR) {
						View indexText = v
								.findViewById(R.id.two_column_text_layout_leftside_text);
						indexText.setVisibility(View.GONE);
					}

					mOutput_VideoInfoControlRows.get(position).intValue();

					return v;
				}
			};

			if (videoOutputView != null) {
				ListView mVideoInfoListView = (ListView) videoOutputView.findViewById(R.id.video_info_listview);
				if (mVideoInfoListView != null) {
					mVideoInfoListView.setAdapter(outputVideoAdapter);
					mVideoInfoListView.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Appends audio rows either to the AVR input and output buffers or to the single non-AVR
	 * buffer. In demo AVR mode every value comes from the DEMO_* constants, which lets that path
	 * run while mAudioInfoStatus is null.
	 */
	private void refreshAudioInfoStatusView() {

		if (mStatusInfoStatus != null) {
			mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();
		}

		if (mAudioInfoStatus != null || mIsDemoAvr) {

			if (mIsAVR) {

				// Input audio
				ParamStatus signal = null;
				if (!mIsDemoAvr) {
					signal = mAudioInfoStatus.getSignal();
				} else {
					signal = AudioInfoStatus.DEMO_PARAM_STATUS_SIGNAL;
				}

				if (signal != null) {
					mResSignalParamStatus = signal;
				}

				if (mResSignalParamStatus != null
						&& mResSignalParamStatus.getValue() != null) {
					// A value made only of spaces trims to length 0 and is replaced by
					// DEFAULT_PARAM_STATUS_SIGNAL's value and control. The format label is added
					// in both cases.
					if (mResSignalParamStatus.getValue().trim().length() > 0) {
						mInput_AudioInfoStatusRows.add(mResSignalParamStatus
								.getValue().trim());
						mInput_AudioInfoControlRows
						.add(mResSignalParamStatus.getControl());
					} else {
						mInput_AudioInfoStatusRows
						.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL
								.getValue().trim());
						mInput_AudioInfoControlRows
						.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL
								.getControl());
					}
					String signalIndex = mContext.getResources()
							.getString(R.string.wd_format).toUpperCase();
					mInput_AudioInfoIndexRows.add(signalIndex);
				}

				ParamStatus fs = null;
				if (!mIsDemoAvr) {
					fs = mAudioInfoStatus.getFs();
				} else {
					fs = AudioInfoStatus.DEMO_PARAM_STATUS_FS;
				}

				if (fs != null) {
					mResFsParamStatus = fs;
				}

				if (mResFsParamStatus != null
						&& mResFsParamStatus.getValue() != null) {
					if (mResFsParamStatus.getValue().trim().length() > 0) {
						mInput_AudioInfoStatusRows.add(mResFsParamStatus
								.getValue().trim());
						mInput_AudioInfoControlRows.add(mResFsParamStatus
								.getControl());
					} else {
						mInput_AudioInfoStatusRows
						.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS
								.getValue().trim());
						mInput_AudioInfoControlRows
						.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS
								.getControl());
					}
					String fsIndex = mContext.getResources().getString(
							R.string.wd_status_info_rate).toUpperCase();
					mInput_AudioInfoIndexRows.add(fsIndex);
				}

				ParamStatus sound = null;

				if (!mIsDemoAvr) {
					sound = mAudioInfoStatus.getSound();
				} else {
					sound = AudioInfoStatus.DEMO_PARAM_STATUS_SOUND;
				}

				if (sound != null) {
					mResSoundParamStatus = sound;
				}

				// On tablets the sound mode becomes output row 0. On phones it goes into the
				// separate avr_info_sound_mode text view, and only its label is added to the
				// output buffer.
				if (mIsTablet) {
					if (mResSoundParamStatus != null
							&& mResSoundParamStatus.getValue() != null) {
						if (mResSoundParamStatus.getValue().trim().length() > 0) {
							mOutput_AudioInfoStatusRows
							.add(mResSoundParamStatus.getValue()
									.trim());
							mOutput_AudioInfoControlRows
							.add(mResSoundParamStatus.getControl());
						} else {
							mOutput_AudioInfoStatusRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND
									.getValue().trim());
							mOutput_AudioInfoControlRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND
									.getControl());
						}
						String mSoundIndex = mContext.getResources()
								.getString(R.string.wd_sound_mode)
								.toUpperCase();
						mOutput_AudioInfoIndexRows.add(mSoundIndex);
					}

				} else {
					// Sound mode
					TextView soundModeTextView = (TextView) findViewById(R.id.avr_info_sound_mode);

					if (soundModeTextView != null) {
						if (mResSoundParamStatus != null
								&& mResSoundParamStatus.getValue() != null) {
							if (mResSoundParamStatus.getValue().trim()
									.length() > 0) {
								soundModeTextView
								.setText(mResSoundParamStatus
										.getValue().trim());

							} else {
								soundModeTextView
								.setText(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND
										.getValue().trim());
							}
							String mSoundIndex = mContext.getResources()
									.getString(R.string.wd_sound_mode)
									.toUpperCase();
							mOutput_AudioInfoIndexRows.add(mSoundIndex);
						}
					}
				}

				// Output audio
				ParamStatus output = null;
				if (!mIsDemoAvr) {
					output = mAudioInfoStatus.getOutput();
				} else {
					output = AudioInfoStatus.DEMO_PARAM_STATUS_OUTPUT;
				}

				if (output != null) {
					mResOutputParamStatus = output;
				}

				if (mResOutputParamStatus != null
						&& mResOutputParamStatus.getValue() != null) {
					if (mResOutputParamStatus.getValue().trim().length() > 0) {
						mOutput_AudioInfoStatusRows
						.add(mResOutputParamStatus.getValue().trim());
						mOutput_AudioInfoControlRows
						.add(mResOutputParamStatus.getControl());
					} else {
						mOutput_AudioInfoStatusRows
						.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT
								.getValue().trim());
						mOutput_AudioInfoControlRows
						.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT
								.getControl());
					}
					String mOutputIndex = mContext.getResources()
							.getString(R.string.wd_status_info_output)
							.toUpperCase();
					mOutput_AudioInfoIndexRows.add(mOutputIndex);
				}
			} else {
				// The non-AVR rows need a live mAudioInfoStatus. Demo HiFi swaps in the DEFAULT_*
				// constants rather than DEMO_* values.
				if (mAudioInfoStatus != null) {

					// Input mode
					ParamStatus inputmodes = null;
					if (!mIsDemoHiFi) {
						inputmodes = mAudioInfoStatus.getInputmode();
					} else {
						inputmodes = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
					}

					if (inputmodes != null) {
						mResInputmodeParamStatus = inputmodes;
					}

					if (mResInputmodeParamStatus != null
							&& mResInputmodeParamStatus.getValue() != null) {
						if (mResInputmodeParamStatus.getValue().trim()
								.length() > 0) {
							mAudioInfoStatusRows
							.add(mResInputmodeParamStatus.getValue()
									.trim());
							mAudioInfoControlRows
							.add(mResInputmodeParamStatus.getControl());
						} else {
							mAudioInfoStatusRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE
									.getValue().trim());
							mAudioInfoControlRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE
									.getControl());
						}
						String inputmodeIndex = mContext.getResources()
								.getString(R.string.wd_mode).toUpperCase();
						mAudioInfoIndexRows.add(inputmodeIndex);
					}

					// Output
					ParamStatus output = null;
					if (!mIsDemoHiFi) {
						output = mAudioInfoStatus.getOutput();
					} else {
						output = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;
					}

					if (output != null) {
						mResOutputParamStatus = output;
					}

					if (mResOutputParamStatus != null
							&& mResOutputParamStatus.getValue() != null) {
						if (mResOutputParamStatus.getValue().trim().length() > 0) {
							mAudioInfoStatusRows.add(mResOutputParamStatus
									.getValue().trim());
							mAudioInfoControlRows.add(mResOutputParamStatus
									.getControl());
						} else {
							mAudioInfoStatusRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT
									.getValue().trim());
							mAudioInfoControlRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT
									.getControl());
						}
						String outputIndex = mContext.getResources()
								.getString(R.string.wd_status_info_output)
								.toUpperCase();
						mAudioInfoIndexRows.add(outputIndex);
					}

					// Signal
					ParamStatus signal = null;
					if (!mIsDemoHiFi) {
						signal = mAudioInfoStatus.getSignal();
					} else {
						signal = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
					}

					if (signal != null) {
						mResSignalParamStatus = signal;
					}

					if (mResSignalParamStatus != null
							&& mResSignalParamStatus.getValue() != null) {
						if (mResSignalParamStatus.getValue().trim().length() > 0) {
							mAudioInfoStatusRows.add(mResSignalParamStatus
									.getValue().trim());
							mAudioInfoControlRows.add(mResSignalParamStatus
									.getControl());
						} else {
							mAudioInfoStatusRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL
									.getValue().trim());
							mAudioInfoControlRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL
									.getControl());
						}
						String signalIndex = mContext.getResources()
								.getString(R.string.wd_format).toUpperCase();
						mAudioInfoIndexRows.add(signalIndex);
					}

					// Sound
					ParamStatus sound = null;
					if (!mIsDemoHiFi) {
						sound = mAudioInfoStatus.getSound();
					} else {
						sound = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
					}

					if (sound != null) {
						mResSoundParamStatus = sound;
					}

					if (mResSoundParamStatus != null
							&& mResSoundParamStatus.getValue() != null) {
						if (mResSoundParamStatus.getValue().trim().length() > 0) {
							mAudioInfoStatusRows.add(mResSoundParamStatus
									.getValue().trim());
							mAudioInfoControlRows.add(mResSoundParamStatus
									.getControl());
						} else {
							mAudioInfoStatusRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND
									.getValue().trim());
							mAudioInfoControlRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND
									.getControl());
						}
					}
					String soundIndex = mContext.getResources().getString(
							R.string.wd_sound_mode).toUpperCase();
					mAudioInfoIndexRows.add(soundIndex);

					// Fs
					ParamStatus fs = null;
					if (!mIsDemoHiFi) {
						fs = mAudioInfoStatus.getFs();
					} else {
						fs = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
					}

					if (fs != null) {
						mResFsParamStatus = fs;
					}

					if (mResFsParamStatus != null
							&& mResFsParamStatus.getValue() != null) {
						if (mResFsParamStatus.getValue().trim().length() > 0) {
							mAudioInfoStatusRows.add(mResFsParamStatus
									.getValue().trim());
							mAudioInfoControlRows.add(mResFsParamStatus
									.getControl());
						} else {
							mAudioInfoStatusRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS
									.getValue().trim());
							mAudioInfoControlRows
							.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS
									.getControl());
						}
						String fsIndex = mContext.getResources().getString(
								R.string.wd_status_info_rate).toUpperCase();
						mAudioInfoIndexRows.add(fsIndex);
					}
				}
			}
		}

	}

	/**
	 * Runs on the handler thread and queries the filter synchronously. Filter 1 and 2 map to their
	 * string resources; any other value leaves mResAudioFilter at the empty string set by
	 * initStatus, so the row shows "---". The row always carries control 2.
	 */
	private void refreshFilterStatusView() {

		AudioFilterStatus audioFilterStatus = mHomeControl.getAudioFilterStatus();

		if (audioFilterStatus != null) {
			if (audioFilterStatus.getFilter() == 1) {
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_1);
			} else if (audioFilterStatus.getFilter() == 2) {
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_2);
			}
		}

		if (mResAudioFilter.length() > 0) {
			mAudioInfoStatusRows.add(mResAudioFilter);
		} else {
			mAudioInfoStatusRows.add(NO_STATUS_STRING);
		}
		mAudioInfoControlRows.add(Integer.valueOf(2));

		String filterIndex = mContext.getResources().getString(R.string.wd_filter).toUpperCase();
		mAudioInfoIndexRows.add(filterIndex);
	}

	/**
	 * Turns this tick's buffers into adapters. AVR layouts get two lists, one inside the input
	 * section and one inside the output section; other devices get the single list_popup_list.
	 */
	private void refreshAudioInfoAndFilterStatusView() {
		if (mIsAVR) {

			// Input Audio
			List<Map<String, String>> inputAudioDatas = new ArrayList<Map<String, String>>();

			if (mInput_AudioInfoStatusRows.size() == mInput_AudioInfoIndexRows
					.size()) {
				for (int i = 0; i < mInput_AudioInfoIndexRows.size(); i++) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("status", mInput_AudioInfoStatusRows.get(i));
					data.put("index", mInput_AudioInfoIndexRows.get(i));
					inputAudioDatas.add(data);
				}
			}

			SimpleAdapter inputAudioAdapter = new SimpleAdapter(
					mContext,
					inputAudioDatas,
					R.layout.layout_avr_info_two_column_text, new String[] {
							"index", "status" }, new int[] {
							R.id.two_column_text_layout_leftside_text,
							R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					if (position % 2 == 0) {
						v.setBackgroundColor(mContext.getResources()
								.getColor(
										R.color.two_column_text_layout_even_cell_color));
					}

					// Hide index column
					if (mIsTablet && mInput_AudioInfoIndexRows != null) {
						View indexText = v
								.findViewById(R.id.two_column_text_layout_leftside_text);
						indexText.setVisibility(View.GONE);
					}

					if (mInput_AudioInfoControlRows.size() == 0) {
						return v;
					}

					mInput_AudioInfoControlRows.get(position).intValue();

					return v;
				}
			};


			View inputAudioView = findViewById(R.id.avr_info_input);

			if (inputAudioView != null) {
				ListView mAudioInfoListView = (ListView) inputAudioView.findViewById(R.id.audio_info_listview);

				if (mAudioInfoListView != null) {
					mAudioInfoListView.setAdapter(inputAudioAdapter);
					mAudioInfoListView.setEnabled(false);
				}
			}

			// Output Audio
			List<Map<String, String>> outputAudioDatas = new ArrayList<Map<String, String>>();

			if (mOutput_AudioInfoStatusRows.size() == mOutput_AudioInfoIndexRows
					.size()) {
				for (int i = 0; i < mOutput_AudioInfoIndexRows.size(); i++) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("status", mOutput_AudioInfoStatusRows.get(i));
					data.put("index", mOutput_AudioInfoIndexRows.get(i));
					outputAudioDatas.add(data);
				}
			}

			SimpleAdapter outputAudioAdapter = new SimpleAdapter(
					mContext,
					outputAudioDatas,
					R.layout.layout_avr_info_two_column_text, new String[] {
							"index", "status" }, new int[] {
							R.id.two_column_text_layout_leftside_text,
							R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					if (position % 2 == 0) {
						v.setBackgroundColor(mContext.getResources()
								.getColor(
										R.color.two_column_text_layout_even_cell_color));
					}

					if (mOutput_AudioInfoControlRows.size() == 0) {
						return v;
					}

					// Hide index column
					if (mIsTablet && mIsAVR) {
						View indexText = v
								.findViewById(R.id.two_column_text_layout_leftside_text);
						indexText.setVisibility(View.GONE);
					}

					mOutput_AudioInfoControlRows.get(position).intValue();

					return v;
				}
			};


			View outputAudioView = findViewById(R.id.avr_info_output);

			if (outputAudioView != null) {
				ListView mAudioInfoListView = (ListView) outputAudioView.findViewById(R.id.audio_info_listview);

				if (mAudioInfoListView != null) {
					mAudioInfoListView.setAdapter(outputAudioAdapter);
					mAudioInfoListView.setEnabled(false);
				}
			}


		} else {
			// Audio Info and Audio Filter
			List<Map<String, String>> audioDatas = new ArrayList<Map<String, String>>();

			if (mAudioInfoStatusRows.size() == mAudioInfoIndexRows.size()) {
				for (int i = 0; i < mAudioInfoIndexRows.size(); i++) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("status", mAudioInfoStatusRows.get(i));
					data.put("index", mAudioInfoIndexRows.get(i));
					audioDatas.add(data);
				}
			}

			SimpleAdapter audioAdapter = new SimpleAdapter(
					mContext,
					audioDatas,
					R.layout.layout_audio_info_two_column_text,
					new String[] { "index", "status" }, new int[] {
							R.id.two_column_text_layout_leftside_text,
							R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					if (position % 2 == 0) {
						v.setBackgroundColor(mContext.getResources()
								.getColor(
										R.color.two_column_text_layout_even_cell_color));
					}

					if (mAudioInfoControlRows.size() == 0) {
						return v;
					}

					mAudioInfoControlRows.get(position).intValue();

					return v;
				}
			};

			ListView audioListView = (ListView) findViewById(R.id.list_popup_list);

			if (audioListView != null) {
				audioListView.setAdapter(audioAdapter);
				audioListView.setEnabled(false);
			}
		}
	}

	/**
	 * Also runs for AVR layouts that have no equalizer data, and then the rows show the stored
	 * mRes* values. The first label is the device's MultEQ display name, or "MultEQ" when the
	 * capability is missing, passed through getLocalizedString.
	 */
	private void refreshAudyssyInfoStatusView() {

		if (mStatusInfoStatus != null) {
			mAudyssyInfoStatus = mStatusInfoStatus.getAudyssyInfoStatus();
		}

		if (mAudyssyInfoStatus != null || mIsAVR || mIsDemoAvr) {

			View audyssyInfoView = findViewById(R.id.avr_info_audyssey);

			Audyssey audyssey = mRendererInfo.getDeviceCapabilitySetupAudyssey();
			String std = "MultEQ";

			if (audyssey != null && audyssey.getMultEq() != null) {
				std = audyssey.getMultEq().getDispName();
			}

			mAudyssy_AudyssyInfoIndexRows.add(getLocalizedString(std));

			// EQ Value
			ParamStatus eqValue = null;

			if (!mIsDemoAvr && mAudyssyInfoStatus != null) {
				eqValue = mAudyssyInfoStatus.getEqValue();
			} else if (mIsDemoAvr) {
				eqValue = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_VALUE;
			}

			if (eqValue != null) {
				mResEqValueParamStatus = eqValue;
			}

			if (mResEqValueParamStatus != null
					&& mResEqValueParamStatus.getValue() != null) {
				int control = 0;
				String statusString = NO_STATUS_STRING;

				// Control 0 forces "---" and control 0 whatever the value. For any other control a
				// blank value still shows "---" but keeps the reported control; for example
				// control 2 with " On " stores "On" after localisation and control 2.
				if (mResEqValueParamStatus.getControl() != 0) {
					if (mResEqValueParamStatus.getValue().trim().length() > 0) {
						statusString = mResEqValueParamStatus.getValue().trim();
					}

					control = mResEqValueParamStatus.getControl();
				}

				statusString = getLocalizedString(statusString);
				mAudyssy_AudyssyInfoControlRows.add(Integer.valueOf(control));
				mAudyssy_AudyssyInfoStatusRows.add(statusString);
			}

			// Dynamic EQ
			ParamStatus dynamicEq = null;

			if (!mIsDemoAvr && mAudyssyInfoStatus != null) {
				dynamicEq = mAudyssyInfoStatus.getDynamicEq();
			} else if (mIsDemoAvr) {
				dynamicEq = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_EQ;
			}

			if (dynamicEq != null) {
				mResDynamicEqParamStatus = dynamicEq;
			}

			if (mResDynamicEqParamStatus != null
					&& mResDynamicEqParamStatus.getValue() != null) {
				int control = 0;
				String statusString = NO_STATUS_STRING;

				if (mResDynamicEqParamStatus.getControl() != 0) {
					if (mResDynamicEqParamStatus.getValue().trim().length() > 0) {
						statusString = mResDynamicEqParamStatus.getValue().trim();
					}

					control = mResDynamicEqParamStatus.getControl();
				}

				statusString = getLocalizedString(statusString);
				String dynamicEqIndex = mContext.getResources().getString(R.string.wd_dynamic_eq);
				mAudyssy_AudyssyInfoIndexRows.add(dynamicEqIndex);
				mAudyssy_AudyssyInfoControlRows.add(Integer.valueOf(control));
				mAudyssy_AudyssyInfoStatusRows.add(statusString);
			}

			// Dynamic Volume
			ParamStatus dynamicVol = null;

			if (!mIsDemoAvr && mAudyssyInfoStatus != null) {
				dynamicVol = mAudyssyInfoStatus.getDynamicVol();
			} else if (mIsDemoAvr) {
				dynamicVol = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_VOL;
			}

			if (dynamicVol != null) {
				mResDynamicVolParamStatus = dynamicVol;
			}

			if (mResDynamicVolParamStatus != null
					&& mResDynamicVolParamStatus.getValue() != null) {
				int control = 0;
				String statusString = NO_STATUS_STRING;

				if (mResDynamicVolParamStatus.getControl() != 0) {
					if (mResDynamicVolParamStatus.getValue().trim().length() > 0) {
						statusString = mResDynamicVolParamStatus.getValue().trim();
					}

					control = mResDynamicVolParamStatus.getControl();
				}

				statusString = getLocalizedString(statusString);
				String dynamicVolIndex = mContext.getResources().getString(R.string.wd_dynamic_volume);
				mAudyssy_AudyssyInfoIndexRows.add(dynamicVolIndex);
				mAudyssy_AudyssyInfoControlRows.add(Integer.valueOf(control));
				mAudyssy_AudyssyInfoStatusRows.add(statusString);
			}

			// The tablet portrait list packs the three pairs into one six-column row and is used
			// only when that list view exists. Stereo receivers return before any adapter is set.
			if (mIsTablet && (audyssyInfoView.findViewById(R.id.audyssy_info_listview_tablet_port) != null)) {

				if (mRendererInfo.isTypeStereoReceiver()) {
					return;
				}

				List<Map<String, String>> tabletAudyssyListViewDatas = new ArrayList<Map<String, String>>();

				if ((mAudyssy_AudyssyInfoIndexRows.size() == mAudyssy_AudyssyInfoStatusRows
						.size())
						&& (mAudyssy_AudyssyInfoIndexRows.size() == AUDYSSY_INFO_DATA_NUMBER)) {
					Map<String, String> data = new HashMap<String, String>();
					data.put("index_1st", mAudyssy_AudyssyInfoIndexRows.get(0));
					data.put("status_1st", mAudyssy_AudyssyInfoStatusRows.get(0));
					data.put("index_2nd", mAudyssy_AudyssyInfoIndexRows.get(1));
					data.put("status_2nd", mAudyssy_AudyssyInfoStatusRows.get(1));
					data.put("index_3rd", mAudyssy_AudyssyInfoIndexRows.get(2));
					data.put("status_3rd", mAudyssy_AudyssyInfoStatusRows.get(2));
					tabletAudyssyListViewDatas.add(data);
				}


				SimpleAdapter tabletPortAudyssySimpleAdapter = new SimpleAdapter(
						mContext,
						tabletAudyssyListViewDatas,
						R.layout.layout_avr_info_six_column_text,
						new String[] { "index_1st", "status_1st",
						"index_2nd", "status_2nd", "index_3rd", "status_3rd" },
						new int[] { R.id.six_column_text_layout_index_1st_text,
								R.id.six_column_text_layout_status_1st_text,
								R.id.six_column_text_layout_index_2nd_text,
								R.id.six_column_text_layout_status_2nd_text,
								R.id.six_column_text_layout_index_3rd_text,
								R.id.six_column_text_layout_status_3rd_text }) {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						if (position % 2 == 0) {
							v.setBackgroundColor(mContext.getResources()
									.getColor(
											R.color.two_column_text_layout_even_cell_color));
						}

						return v;
					}
				};

				// Once a control-2 row is seen the flag stays true, so the result is whether any
				// row has control 2. Controls [0, 2, 1] give true and full opacity, while [1, 1,
				// 0] give 0.3 alpha. With no rows the previous verdict is kept.
				if (mAudyssy_AudyssyInfoControlRows != null && mAudyssy_AudyssyInfoControlRows.size() > 0) {
					boolean bAudyssyControl = false;
					for (int i = 0; i < mAudyssy_AudyssyInfoControlRows.size(); i++) {
						if (bAudyssyControl || mAudyssy_AudyssyInfoControlRows.get(i).intValue() == 2) {
							bAudyssyControl = true;
						} else {
							bAudyssyControl = false;
						}
					}
					mAudyssy_AudyssyInfoControl_Judge = bAudyssyControl;
				}

				ListView audyssyinfoListViewTabletPort = (ListView) audyssyInfoView.findViewById(R.id.audyssy_info_listview_tablet_port);
				if (audyssyinfoListViewTabletPort != null) {
					audyssyinfoListViewTabletPort.setAdapter(tabletPortAudyssySimpleAdapter);
					audyssyinfoListViewTabletPort.setEnabled(false);
				}

				if ( mAudyssy_AudyssyInfoControl_Judge ) {
					audyssyInfoView.setAlpha(1.0f);
				} else {
					audyssyInfoView.setAlpha(0.3f);
				}
			} else {
				List<Map<String, String>> audyssyListViewDatas = new ArrayList<Map<String, String>>();

				if (mAudyssy_AudyssyInfoIndexRows.size() == mAudyssy_AudyssyInfoStatusRows
						.size()) {
					for (int i = 0; i < mAudyssy_AudyssyInfoIndexRows.size(); i++) {
						Map<String, String> data = new HashMap<String, String>();
						data.put("status", mAudyssy_AudyssyInfoStatusRows.get(i));
						data.put("index", mAudyssy_AudyssyInfoIndexRows.get(i));
						audyssyListViewDatas.add(data);
					}
				}

				SimpleAdapter audyssySimpleAdapter = new SimpleAdapter(
						mContext,
						audyssyListViewDatas,
						R.layout.layout_avr_info_two_column_text,
						new String[] { "index", "status" },
						new int[] {
								R.id.two_column_text_layout_leftside_text,
								R.id.two_column_text_layout_rightside_text }) {

					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getView(position, convertView, parent);
						if (position % 2 == 0) {
							v.setBackgroundColor(mContext.getResources()
									.getColor(
											R.color.two_column_text_layout_even_cell_color));
						}

						return v;
					}
				};

				if (mAudyssy_AudyssyInfoControlRows != null && mAudyssy_AudyssyInfoControlRows.size() > 0) {
					boolean bAudyssyControl = false;
					for (int i = 0; i < mAudyssy_AudyssyInfoControlRows.size(); i++) {
						if (bAudyssyControl || mAudyssy_AudyssyInfoControlRows.get(i).intValue() == 2) {
							bAudyssyControl = true;
						} else {
							bAudyssyControl = false;
						}
					}
					mAudyssy_AudyssyInfoControl_Judge = bAudyssyControl;
				}

				if (audyssyInfoView != null) {
					ListView audyssyinfoListView = (ListView) audyssyInfoView.findViewById(R.id.audyssy_info_listview);

					if (audyssyinfoListView != null) {
						audyssyinfoListView.setAdapter(audyssySimpleAdapter);
						audyssyinfoListView.setEnabled(false);
					}

					if ( mAudyssy_AudyssyInfoControl_Judge ) {
						audyssyInfoView.setAlpha(1.0f);
					} else {
						audyssyInfoView.setAlpha(0.3f);
					}
				}
			}
		}

	}

	/**
	 * Looks the text up in Audyssey's display-name map and returns the mapped string resource.
	 * Text that is not a key in the map is returned unchanged.
	 */
	private String getLocalizedString(String input) {
		int resId = -1;
		if ( Audyssey.sDispNameLocalizeMap.containsKey(input) ) {
			resId = Audyssey.sDispNameLocalizeMap.get(input).intValue();
		}
		return (resId != -1) ? getContext().getResources().getString(resId) : input;
	}

	/**
	 * Empties the filter text and replaces the buffers of the current layout with new lists. The
	 * other layout's buffers are left as they were.
	 */
	private void initStatus() {
		mResAudioFilter = "";

		if (mIsAVR) {
			mInput_AudioInfoIndexRows = new ArrayList<String>();
			mInput_AudioInfoStatusRows = new ArrayList<String>();
			mInput_AudioInfoControlRows = new ArrayList<Integer>();
			mInput_VideoInfoIndexRows = new ArrayList<String>();
			mInput_VideoInfoStatusRows = new ArrayList<String>();
			mInput_VideoInfoControlRows = new ArrayList<Integer>();
			mOutput_AudioInfoIndexRows = new ArrayList<String>();
			mOutput_AudioInfoStatusRows = new ArrayList<String>();
			mOutput_AudioInfoControlRows = new ArrayList<Integer>();
			mOutput_VideoInfoIndexRows = new ArrayList<String>();
			mOutput_VideoInfoStatusRows = new ArrayList<String>();
			mOutput_VideoInfoControlRows = new ArrayList<Integer>();
			mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();
			mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();
			mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();
		} else {
			mAudioInfoIndexRows = new ArrayList<String>();
			mAudioInfoStatusRows = new ArrayList<String>();
			mAudioInfoControlRows = new ArrayList<Integer>();
		}
	}

	/**
	 * Same teardown as uninit. refreshControl calls it so that a rebind never leaves two timers
	 * polling.
	 */
	private void cancelRefreshStatusInfoAndAudioFilter() {
		LogUtil.IN();

		//Timer
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * The period is read once at this point, so initGetStatusInfoParam must run first. A delay of
	 * 0 makes the first tick immediate, and every tick only posts work to mHandler. Status
	 * fetching and view changes therefore run on the handler's thread, apart from the
	 * getStatusInfo worker.
	 */
	private void scheduleRefreshStatusInfoAndAudioFilter() {
		LogUtil.IN();

		//Timer
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getStatusInfoAndAudioFilterStatus();
					}
				});
			}
		};

		mTimer.schedule(mTimerTask, 0, mPollingTime);
	}

	/**
	 * Keys for SaveStates, each named after the field it stores. onPreViewRearrange and
	 * onPostViewRearrange must use the same key for a field, or the restore misses it.
	 */
	private static final String KEY_mContext = "KEY_mContext";
	private static final String KEY_mIsAVR = "KEY_mIsAVR";
	private static final String KEY_mIsDemoAvr = "KEY_mIsDemoAvr";
	private static final String KEY_mIsTablet = "KEY_mIsTablet";
	private static final String KEY_mIsDemoHiFi = "KEY_mIsDemoHiFi";
	private static final String KEY_mIsAvailableStatusView = "KEY_mIsAvailableStatusView";
	private static final String KEY_mStatusInfoStatus = "KEY_mStatusInfoStatus";
	private static final String KEY_mAudyssy_AudyssyInfoControl_Judge = "KEY_mAudyssy_AudyssyInfoControl_Judge";
	private static final String KEY_mResInputmodeParamStatus = "KEY_mResInputmodeParamStatus";
	private static final String KEY_mResSignalParamStatus = "KEY_mResSignalParamStatus";
	private static final String KEY_mResFsParamStatus = "KEY_mResFsParamStatus";
	private static final String KEY_mResSoundParamStatus = "KEY_mResSoundParamStatus";
	private static final String KEY_mResOutputParamStatus = "KEY_mResOutputParamStatus";
	private static final String KEY_mResVideoOutParamStatus = "KEY_mResVideoOutParamStatus";
	private static final String KEY_mResHdmiInParamStatus = "KEY_mResHdmiInParamStatus";
	private static final String KEY_mResHdmiOutParamStatus = "KEY_mResHdmiOutParamStatus";
	private static final String KEY_mResEqNameParamStatus = "KEY_mResEqNameParamStatus";
	private static final String KEY_mResEqValueParamStatus = "KEY_mResEqValueParamStatus";
	private static final String KEY_mResDynamicEqParamStatus = "KEY_mResDynamicEqParamStatus";
	private static final String KEY_mResDynamicVolParamStatus = "KEY_mResDynamicVolParamStatus";
	private static final String KEY_mActiveSpeakerStatus = "KEY_mActiveSpeakerStatus";

	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);

		states.save(this, KEY_mContext, mContext);
		states.save(this, KEY_mIsAVR, mIsAVR);
		states.save(this, KEY_mIsDemoAvr, mIsDemoAvr);
		states.save(this, KEY_mIsTablet, mIsTablet);
		states.save(this, KEY_mIsDemoHiFi, mIsDemoHiFi);
		states.save(this, KEY_mIsAvailableStatusView, mIsAvailableStatusView);
		states.save(this, KEY_mStatusInfoStatus, mStatusInfoStatus);
		states.save(this, KEY_mAudyssy_AudyssyInfoControl_Judge, mAudyssy_AudyssyInfoControl_Judge);

		states.save(this, KEY_mResInputmodeParamStatus, mResInputmodeParamStatus);
		states.save(this, KEY_mResSignalParamStatus, mResSignalParamStatus);
		states.save(this, KEY_mResFsParamStatus, mResFsParamStatus);
		states.save(this, KEY_mResSoundParamStatus, mResSoundParamStatus);
		states.save(this, KEY_mResOutputParamStatus, mResOutputParamStatus);
		states.save(this, KEY_mResVideoOutParamStatus, mResVideoOutParamStatus);
		states.save(this, KEY_mResHdmiInParamStatus, mResHdmiInParamStatus);
		states.save(this, KEY_mResHdmiOutParamStatus, mResHdmiOutParamStatus);
		states.save(this, KEY_mResEqNameParamStatus, mResEqNameParamStatus);
		states.save(this, KEY_mResEqValueParamStatus, mResEqValueParamStatus);
		states.save(this, KEY_mResDynamicEqParamStatus, mResDynamicEqParamStatus);
		states.save(this, KEY_mResDynamicVolParamStatus, mResDynamicVolParamStatus);
		states.save(this, KEY_mActiveSpeakerStatus, mActiveSpeakerStatus);
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {

		mContext = (Context) states.getClassValue(this, KEY_mContext, Context.class);
		mIsAVR = states.getBoolValue(this, KEY_mIsAVR, false);
		mIsDemoAvr = states.getBoolValue(this, KEY_mIsDemoAvr, false);
		mIsTablet = states.getBoolValue(this, KEY_mIsTablet, false);
		mIsDemoHiFi = states.getBoolValue(this, KEY_mIsDemoHiFi, false);
		mIsAvailableStatusView = states.getBoolValue(this, KEY_mIsAvailableStatusView, false);
		mStatusInfoStatus = (StatusInfoStatus) states.getClassValue(this, KEY_mStatusInfoStatus, StatusInfoStatus.class);
		mAudyssy_AudyssyInfoControl_Judge = states.getBoolValue(this, KEY_mAudyssy_AudyssyInfoControl_Judge, false);

		mResInputmodeParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResInputmodeParamStatus, ParamStatus.class);
		mResSignalParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResSignalParamStatus, ParamStatus.class);
		mResFsParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResFsParamStatus, ParamStatus.class);
		mResSoundParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResSoundParamStatus, ParamStatus.class);
		mResOutputParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResOutputParamStatus, ParamStatus.class);
		mResVideoOutParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResVideoOutParamStatus, ParamStatus.class);
		mResHdmiInParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResHdmiInParamStatus, ParamStatus.class);
		mResHdmiOutParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResHdmiOutParamStatus, ParamStatus.class);
		mResEqNameParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResEqNameParamStatus, ParamStatus.class);
		mResEqValueParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResEqValueParamStatus, ParamStatus.class);
		mResDynamicEqParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResDynamicEqParamStatus, ParamStatus.class);
		mResDynamicVolParamStatus = (ParamStatus) states.getClassValue(this, KEY_mResDynamicVolParamStatus, ParamStatus.class);
		mActiveSpeakerStatus = (ActiveSpeakerStatus) states.getClassValue(this, KEY_mActiveSpeakerStatus, ActiveSpeakerStatus.class);
	}

}
