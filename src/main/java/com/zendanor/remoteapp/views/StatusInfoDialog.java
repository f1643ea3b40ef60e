/*
 * Shows a status dialog for the connected renderer and fills two-column lists and channel grids
 * from periodically polled status. An AV receiver gets a pager of input, output and third pages,
 * and any other device gets a single list. refresh() must run before the dialog is created,
 * because init() reads the manager it stores. onCreate() then uses the renderer's capability flags
 * to either show a not-available panel or start a Timer. Each tick posts
 * getStatusInfoAndAudioFilterStatus() to the Handler, which resets the parallel
 * label/value/control row lists and rebuilds every list and grid from fetched, cached, demo or
 * default values; dismiss() stops the polling.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.OptionTitlebar;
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
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ControlViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * StatusInfoDialogクラス。
 */
class StatusInfoDialog extends CommonDialog implements View.OnClickListener {

	/**
	 * Set from getContext() only when init() finds both a renderer and a home control. The refresh
	 * methods use it for resources and list adapters.
	 */
	private Context mContext = null;
	/**
	 * Stored by refresh() and read by init() during onCreate(), so refresh() must have been called
	 * before the dialog is created, or init() dereferences null.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * True for an AV receiver. It selects the paged layout and the per-page row lists, and for
	 * other devices the single audio list.
	 */
	private boolean mIsAVR = false;
	/**
	 * A stereo receiver gets two pages instead of three and has its third indicator dot hidden.
	 */
	private boolean mIsStereoReceiver = false;
	private ControlViewPager mControlViewPager = null;
	/**
	 * Created by scheduleRefreshStatusInfoAndAudioFilter(). Cancelled and cleared by dismiss() and
	 * by cancelRefreshStatusInfoAndAudioFilter(), which are the only ways polling stops.
	 */
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private RendererInfo mRendererInfo = null;
	/**
	 * Created in init() on the thread running onCreate(). Timer ticks post to it, so all row
	 * building and view updates run on that thread rather than on the Timer thread.
	 */
	private Handler mHandler = null;
	private ImageButton mAudioInfoCloseButton;
	private ImageButton mAvrInfoCloseButton;
	private ImageButton mAvrInfoBackButton;
	private OptionTitlebar mTitlebar;
	private ImageView mNotAvailableStatusViewImage;
	private TextView mNotAvailableStatusViewText;
	/**
	 * Placeholder value for a row with nothing to show, such as an empty source name or a filter
	 * value other than 1 or 2.
	 */
	private static final String NO_STATUS_STRING = "---";
	/**
	 * setSelectedName() overwrites this from the zone's input shortcut. init() needs it non-null
	 * for the status view to be available.
	 */
	private String mSelectedFuncName = "";
	private String mDispName = "";
	private String mExchangedDispName = "";
	/**
	 * Computed once in init(). It is false when there is no renderer, no home control, a null
	 * function name, or none of the six capability flags is set.
	 */
	private boolean mIsAvailableStatusView = false;
	private View mAudioInfoView;
	private View mAVRInfoView;

	// オーディオ情報表示項目
	private List<String> mAudioInfoIndexRows = new ArrayList<String>();// 表示項目名
	/**
	 * These three lists are parallel with the label list above: entry i of the label, value and
	 * control lists describes one row. The adapters show rows only when the label and value lists
	 * have equal size.
	 */
	private List<String> mAudioInfoStatusRows = new ArrayList<String>();// 表示項目ステータス
	private List<Integer> mAudioInfoControlRows = new ArrayList<Integer>();// 表示項目コントロール状態

	// AVR_INPUT表示項目
	private List<String> mInput_AudioInfoIndexRows = new ArrayList<String>();// AVR_INPUT表示項目名
	/**
	 * Input page audio rows: format, then rate, appended by refreshAudioInfoStatusView() on an AV
	 * receiver.
	 */
	private List<String> mInput_AudioInfoStatusRows = new ArrayList<String>();// AVR_INPUT表示項目ステータス
	private List<Integer> mInput_AudioInfoControlRows = new ArrayList<Integer>();// AVR_INPUT表示項目コントロール状態
	/**
	 * Output page audio rows: sound mode, then output.
	 */
	private List<String> mOutput_AudioInfoIndexRows = new ArrayList<String>();// AVR_OUTPUT表示項目名
	private List<String> mOutput_AudioInfoStatusRows = new ArrayList<String>();// AVR_OUTPUT示項目ステータス
	private List<Integer> mOutput_AudioInfoControlRows = new ArrayList<Integer>();// AVR_OUTPUT表示項目コントロール状態

	// ビデオ情報表示項目のステータス
	private ParamStatus mResVideoOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_VIDEO_OUT;
	/**
	 * Last known video values, starting from the defaults. A poll that yields null for an item
	 * keeps the previous value, so a gap in a response does not blank the row.
	 */
	private ParamStatus mResHdmiInParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN;
	private ParamStatus mResHdmiOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT;
	// ビデオ情報表示項目
	private List<String> mInput_VideoInfoIndexRows = new ArrayList<String>();// AVR_INPUT表示項目名
	private List<String> mInput_VideoInfoStatusRows = new ArrayList<String>();// AVR_INPUT表示項目ステータス
	private List<Integer> mInput_VideoInfoControlRows = new ArrayList<Integer>();// AVR_INPUT表示項目コントロール状態
	/**
	 * Output page video row, the HDMI output resolution, built the same way as the input row.
	 */
	private List<String> mOutput_VideoInfoIndexRows = new ArrayList<String>();// AVR_OUTPUT表示項目名
	private List<String> mOutput_VideoInfoStatusRows = new ArrayList<String>();// AVR_OUTPUT示項目ステータス
	private List<Integer> mOutput_VideoInfoControlRows = new ArrayList<Integer>();// AVR_OUTPUT表示項目コントロール状態

	// AVR_AUDYSSY表示項目のステータス
	private ParamStatus mResEqNameParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_NAME;
	/**
	 * Last known third-page values, replaced only when a live status or demo constant supplies a
	 * non-null item.
	 */
	private ParamStatus mResEqValueParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_EQ_VALUE;
	private ParamStatus mResDynamicEqParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_EQ;
	private ParamStatus mResDynamicVolParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_VOL;

	// AVR_AUDYSSY表示項目
	private List<String> mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();// AVR_AUDYSSY表示項目名
	/**
	 * Parallel rows for the third page. The control list also decides whether that page is drawn
	 * at full or reduced opacity.
	 */
	private List<String> mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();// AVR_AUDYSSY表示項目ステータス
	private List<Integer> mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();// AVR_AUDYSSY表示項目コントロール状態
	/**
	 * Recomputed only when the control list is non-empty, so an empty poll leaves the previous
	 * judgement in force.
	 */
	private boolean mAudyssy_AudyssyInfoControl_Judge = false;//コントロール状態確定値

	/**
	 * Milliseconds between polls. initGetStatusInfoParam() sets it to 5000 when third-page info
	 * can be read and 2000 otherwise, before the timer is scheduled.
	 */
	private long mPollingTime = 5 * 1000;
	/**
	 * Capability flags copied from the renderer in init(). Each one gates a request parameter
	 * array, a refresh method and the availability of the status view.
	 */
	private boolean mIsAvailableGetInputSignal = false;
	private boolean mIsAvailableGetActiveSpeaker = false;
	private boolean mIsAvailableGetVideoInfo = false;
	private boolean mIsAvailableGetAudioInfo = false;
	private boolean mIsAvailableGetAudyssyInfo = false;
	boolean mIsAvailableGetAudioFilterStatus = false;
	/**
	 * Request parameters. Each array is built only when its capability flag is set, otherwise it
	 * stays null, and is passed alongside that flag to getStatusInfo().
	 */
	private String[] mInputSignalParamArray = null;
	private String[] mActiveSpeakerParamArray = null;
	private String[] mVideoInfoParamArray = null;
	private String[] mAudioInfoParamArray = null;
	private String[] mAudyssyInfoParamArray = null;
	/**
	 * Result of a background fetch. The worker thread writes it and the refresh methods read it on
	 * the Handler's thread.
	 */
	private StatusInfoStatus mStatusInfoStatus = null;
	/**
	 * Cached section statuses. The channel grids fall back to these when a poll has no new value,
	 * so the grids keep their last known state between polls.
	 */
	private InputSignalStatus mInputSignalStatus = null;
	private ActiveSpeakerStatus mActiveSpeakerStatus = null;
	private VideoInfoStatus mVideoInfoStatus = null;
	private AudioInfoStatus mAudioInfoStatus = null;
	private AudyssyInfoStatus mAudyssyInfoStatus = null;
	private AudioFilterStatus mAudioFilterStatus = null;

	/**
	 * Built from the manager in init(). A null value makes init() return early, leaving the status
	 * view unavailable.
	 */
	private HomeControl mHomeControl = null;

	/**
	 * Set by refresh() from the model type. Demo AVR substitutes DEMO_ constants on the paged
	 * layout; demo HiFi substitutes DEFAULT_ constants in the single list.
	 */
	private boolean mIsDemoAvr = false;
	private boolean mIsDemoHiFi = false;

	// 前画面ページ
	private int mPrevPosition;
	/**
	 * Maps page index 0 to 2 to the three indicator dots. showAVRInfoView() fills it, and
	 * changeIndicator() swaps images between entries.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, ImageButton> mIndicator = new HashMap<Integer, ImageButton>();
	/**
	 * Page count: 3 by default, set to 2 or 3 through the adapter's setCount(). It is also the
	 * offscreen page limit, the number of dots given click listeners, and the upper bound checked
	 * by changeIndicator().
	 */
	private int mPage = 3;

	/**
	 * Zone passed to the input-source lookup and to the shortcut search.
	 */
	private static final int ZONE_NO = 1;
	/**
	 * Filter label for the current poll. initStatus() resets it to empty, so a filter value other
	 * than 1 or 2 shows the placeholder instead of a stale label.
	 */
	private String mResAudioFilter = "";

	/**
	 * Last known audio values for both layouts, starting from the defaults and kept when a poll
	 * yields null for an item.
	 */
	private ParamStatus mResInputmodeParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
	private ParamStatus mResSignalParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
	private ParamStatus mResFsParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
	private ParamStatus mResSoundParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
	private ParamStatus mResOutputParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param themeResId
	 */
	public StatusInfoDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();

		// A null manager leaves the stored manager and both demo flags as they were.
		if (dlnaManager == null) {
			return;
		}

		mDlnaManagerCommon = dlnaManager;

		// The demo flags are derived from the model type. -1 is the demo AVR, -2 is demo HiFi, and
		// any other value, or no renderer, clears both flags.
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		int modelType = (renderer != null) ? renderer.getModelType() : 0;

		// -1: デモAVR, -2: デモHiFi
		if (modelType == -1) {
			mIsDemoAvr = true;
			mIsDemoHiFi = false;
		} else if (modelType == -2) {
			mIsDemoAvr = false;
			mIsDemoHiFi = true;
		} else {
			mIsDemoAvr = false;
			mIsDemoHiFi = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
		super.onCreate(savedInstanceState);
		// The layout holds both the audio-info panel and the paged receiver panel; the show
		// methods choose which one is visible.
		setContentView(R.layout.status_info_dialog_avr_info_layout);

		// Order matters: init() sets mIsAVR and the capability flags. initStatus() uses mIsAVR to
		// pick which lists to reset, and the branch below uses mIsAvailableStatusView.
		init();
		initViews();
		initStatus();
		// Removes any timer left from an earlier creation before a new one may be scheduled.
		cancelRefreshStatusInfoAndAudioFilter();

		if(mIsAvailableStatusView){
			if (mIsAVR) {
				showAVRInfoView();
			} else {
				showAudioInfoView();
			}
			// The parameter arrays and period must exist before scheduling: the first tick runs
			// with no delay, and the period is fixed when the timer is scheduled.
			initGetStatusInfoParam();
			scheduleRefreshStatusInfoAndAudioFilter();
		}else{
			showNotAvailableStatusView();
		}

		// Looks the close button up again after the panels are shown; initViews() already assigned
		// the same id.
		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);
		if (mAudioInfoCloseButton != null) {
			mAudioInfoCloseButton.setOnClickListener(this);
		}
	}

	/**
	 * Reads the renderer and creates the home control, then returns early if either is null. That
	 * leaves mContext, mHandler and every flag unset, so onCreate() shows the not-available panel.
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
		mHandler = new Handler();
		mIsAVR = mRendererInfo.isTypeAvReceiver();
		mIsStereoReceiver = mRendererInfo.isTypeStereoReceiver();
		// Must follow the mContext assignment, because setSelectedName() passes mContext to the
		// display-name exchange.
		setSelectedName();
		mIsAvailableGetInputSignal =   mRendererInfo.isAvailableGetInputSignal();
		mIsAvailableGetActiveSpeaker = mRendererInfo.isAvailableGetActiveSpeaker();
		mIsAvailableGetVideoInfo = mRendererInfo.isAvailableGetVideoInfo();
		mIsAvailableGetAudioInfo = mRendererInfo.isAvailableGetAudioInfo();
		mIsAvailableGetAudyssyInfo = mRendererInfo.isAvailableGetAudyssyInfo();
		mIsAvailableGetAudioFilterStatus = mRendererInfo.isAvailableFilter();

		// Example: a non-null function name with only the filter flag set gives true. A null
		// function name gives false whatever the flags are.
		mIsAvailableStatusView = ((mSelectedFuncName != null) && (mIsAvailableGetInputSignal
				|| mIsAvailableGetActiveSpeaker
				|| mIsAvailableGetVideoInfo
				|| mIsAvailableGetAudioInfo
				|| mIsAvailableGetAudyssyInfo
				|| mIsAvailableGetAudioFilterStatus) );
	}

	/**
	 * Finds both panels and the not-available image and text. It titles the bar and wires its
	 * right button as a visible close button and its left button as hidden.
	 */
	private void initViews() {
		LogUtil.IN();
		mAudioInfoView = findViewById(R.id.control_non_audio_info);
		mAVRInfoView = findViewById(R.id.control_non_avr_info);
		mNotAvailableStatusViewImage = (ImageView) findViewById(R.id.control_non_souce_image);
		mNotAvailableStatusViewText = (TextView) findViewById(R.id.control_non_souce_text);
		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);
		mTitlebar = (OptionTitlebar) findViewById(R.id.option_titlebar);

		if (mTitlebar != null) {
			mTitlebar.setTitle(R.string.wd_more_avr_info);
			mAvrInfoCloseButton = (ImageButton) mTitlebar.findViewById(R.id.button_right);
			if (mAvrInfoCloseButton != null) {
				mAvrInfoCloseButton.setVisibility(View.VISIBLE);
				mAvrInfoCloseButton.setOnClickListener(this);
			}
			mAvrInfoBackButton = (ImageButton) mTitlebar.findViewById(R.id.button_left);
			if (mAvrInfoBackButton != null) {
				mAvrInfoBackButton.setVisibility(View.INVISIBLE);
				mAvrInfoBackButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * Assigns new empty lists rather than clearing the old ones, so each poll rebuilds its rows
	 * from scratch. Only the list set matching mIsAVR is reset.
	 */
	private void initStatus() {
		mResAudioFilter = "";
		if(mIsAVR){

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

		}else{
			mAudioInfoIndexRows = new ArrayList<String>();
			mAudioInfoStatusRows = new ArrayList<String>();
			mAudioInfoControlRows = new ArrayList<Integer>();
		}
	}

	/**
	 * cancel() stops the Timer thread and purge() drops cancelled tasks from its queue. Nulling
	 * both fields lets the scheduler create fresh ones; with neither present nothing happens.
	 */
	private void cancelRefreshStatusInfoAndAudioFilter() {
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
	 * Reads zone 1's current input-source shortcut three times for its function and display names.
	 * If there is none, the previous names stay. The exchanged name is then derived from whatever
	 * mDispName holds.
	 */
	private void setSelectedName(){
		if( mRendererInfo != null ){
			if( HomeStatusHolder.getInputSourceShortcutInfo(ZONE_NO,mRendererInfo) != null ){
				mSelectedFuncName = HomeStatusHolder.getInputSourceShortcutInfo(ZONE_NO,mRendererInfo).getFunctionName();
				mDispName = HomeStatusHolder.getInputSourceShortcutInfo(ZONE_NO,mRendererInfo).getShortcutDispName();
			}
		}
		if( mDispName != null ){
			mExchangedDispName = ShortcutInfo.getExchangedDispName(mContext,mDispName);
		}
	}

	/**
	 * Fills the request parameter arrays only for capabilities the renderer reports; the rest stay
	 * null.
	 */
	private void initGetStatusInfoParam(){
		if(mIsAvailableGetInputSignal){
			mInputSignalParamArray = new String[] {"inputsigall"};
		}
		if(mIsAvailableGetActiveSpeaker){
			mActiveSpeakerParamArray = new String[] {"activespall"};
		}
		if(mIsAvailableGetVideoInfo){
			mVideoInfoParamArray = new String[] {"videooutput","hdmisigin","hdmisigout"};
		}

		if(mIsAvailableGetAudioInfo){
			mAudioInfoParamArray = new String[] {"inputmode", "output","signal", "sound", "fs"};
		}

		if(mIsAvailableGetAudyssyInfo){
			mAudyssyInfoParamArray = new String[] {"eqname", "eqvalue", "dynamiceq", "dynamicvol"};
		}
		// Example: with third-page info available the fetch runs every 5000 ms; without it, every
		// 2000 ms.
		mPollingTime = 5 * 1000;
		if(!mIsAvailableGetAudyssyInfo){
			mPollingTime = 2 * 1000;
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		// Pausing closes the dialog, and the dismiss() override also stops the polling.
		dismiss();
	}
	@Override
	public void dismiss() {
		LogUtil.IN();
		// The timer is stopped before super.dismiss(), so no later tick posts a refresh against
		// the closed dialog.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		super.dismiss();
	}

	/**
	 * Hides both status panels and shows the current source instead. It prefers the exchanged
	 * display name, then the raw display name, then the function name; an empty string counts as
	 * absent.
	 */
	private void showNotAvailableStatusView() {
		if(mAudioInfoView != null){
			mAudioInfoView.setVisibility(View.GONE);
		}
		if(mAVRInfoView != null){
			mAVRInfoView.setVisibility(View.GONE);
		}
		// Looks up zone 1's shortcut for the selected function name. With no renderer or no match
		// the image keeps its layout default.
		ShortcutInfo shortcutInfo = (mRendererInfo != null) ? mRendererInfo.getShortcutByFunctionName(ZONE_NO,4,mSelectedFuncName) : null;
		if (mNotAvailableStatusViewImage != null && shortcutInfo != null) {
			mNotAvailableStatusViewImage.setImageResource(shortcutInfo.getControlNonBigImageId());
		}
		if (mNotAvailableStatusViewText != null) {
			if( mExchangedDispName != null && !mExchangedDispName.equalsIgnoreCase("") ){
				mNotAvailableStatusViewText.setText(mExchangedDispName);
			}else if(mDispName != null && !mDispName.equalsIgnoreCase("") ) {
				mNotAvailableStatusViewText.setText(mDispName);
			} else if( mSelectedFuncName != null ){
				mNotAvailableStatusViewText.setText(mSelectedFuncName);
			}
		}
	}

	/**
	 * Single-list layout for devices that are not AV receivers.
	 */
	private void showAudioInfoView() {
		if(mAudioInfoView != null){
			mAudioInfoView.setVisibility(View.VISIBLE);
		}
		if(mAVRInfoView != null){
			mAVRInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the paged receiver panel and wires the pager, its page-change listener and the
	 * indicator dots. Nothing is wired if the pager is missing from the layout.
	 */
	private void showAVRInfoView() {
		LogUtil.IN();
		if(mAudioInfoView != null){
			mAudioInfoView.setVisibility(View.GONE);
		}
		if(mAVRInfoView != null){
			mAVRInfoView.setVisibility(View.VISIBLE);
		}
		// 画面下部ページインジケーターを定義取得
		mControlViewPager = (ControlViewPager) findViewById(R.id.controlview_flipper);
		if (mControlViewPager == null) {
			return;
		} else {
			ControlViewPagerAdapter adapter = new ControlViewPagerAdapter(mContext);
			// Two pages for a stereo receiver, three otherwise. setCount() writes mPage, which
			// every later loop and bound here reads.
			if(mRendererInfo.isTypeStereoReceiver() ){
				adapter.setCount(2);
			}else{
				adapter.setCount(3);
			}
			mControlViewPager.setAdapter(new ControlViewPagerAdapter(mContext));
			mControlViewPager.setAdapter(adapter);
			// An offscreen limit equal to the page count keeps every page instantiated, so the
			// refresh methods can find lists on pages that are not on screen.
			mControlViewPager.setOffscreenPageLimit(mPage);
			mControlViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					// While the user drags, the parent is asked not to intercept touches so the
					// swipe stays with the pager; any other state releases that hold.
					boolean disallowIntercept = (state == ViewPager.SCROLL_STATE_DRAGGING);
					mControlViewPager.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

			    @Override
			    public void onPageSelected(int position) {
			        // mPrevPosition starts at 0, matching the pager's first page, so the first
			        // swap moves the selected image from dot 0.
			        changeIndicator(mPrevPosition, position);
			        mPrevPosition = position;
			    }

			});
			mIndicator.put(0, (ImageButton) findViewById(R.id.dot_left));
			mIndicator.put(1, (ImageButton) findViewById(R.id.dot_center));
			mIndicator.put(2, (ImageButton) findViewById(R.id.dot_right));
			// For a stereo receiver the third dot is hidden. With mPage at 2, the loop below gives
			// listeners only to the first two dots.
			if(mIsStereoReceiver){
				mIndicator.get(2).setVisibility(View.INVISIBLE);
			}

			for (int i = 0; i < mPage; i++) {
				mIndicator.get(i).setOnClickListener(this);
			}
		}
	}

	/**
	 * Pager adapter that inflates one layout per page. Its count is the dialog's mPage, so the
	 * adapter and the dialog share one page count.
	 */
	private class ControlViewPagerAdapter extends PagerAdapter {
		private LayoutInflater mInflater;

		/**
		 * コントロールビューのアダプターです。
		 *
		 * @param context
		 */
		ControlViewPagerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mPage;
		}

		/**
		 * Writes the outer mPage, so it also changes the offscreen limit, the dot listener loop
		 * and changeIndicator()'s range.
		 */
		public void setCount(int cnt) {
			mPage = cnt;
		}

		@Override
		@SuppressLint("InflateParams")
		public Object instantiateItem(View container, int position) {
			View view = null;
			// Position 0 inflates the input page, 1 the output page and 2 the third page; the
			// count never exceeds 3. The view is inserted at its position clamped to the current
			// child count; with one child and position 2 it goes at index 1.
			if (position == 0) {
				view = mInflater.inflate(R.layout.status_info_dialog_avr_info_input, null);
			}else if (position == 1) {
				view = mInflater.inflate(R.layout.status_info_dialog_avr_info_output, null);
			}else if (position == 2) {
				view = mInflater.inflate(R.layout.status_info_dialog_avr_info_audyssey, null);
			}

			((ViewPager) container).addView(view, ((ViewPager) container).getChildCount() <= position ? ((ViewPager) container).getChildCount() : position);

			return view;
		}

		/**
		 * Removes the page view that instantiateItem() returned for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object obj) {
			((ViewPager) container).removeView((View) obj);
		}

		@Override
		public boolean isViewFromObject(View container, Object obj) {
			return container == obj;
		}
	}


	/**
	 * クローズボタンの表示・非表示を切り替えます.
	 *
	 * @param visibility 表示・非表示を設定する
	 */
	public void setVisibilityCloseButton(int visibility) {
		// Applies the same visibility to both close buttons, skipping whichever one the layout
		// lacks.
		if(mAvrInfoCloseButton != null){
			mAvrInfoCloseButton.setVisibility(visibility);
		}
		if(mAudioInfoCloseButton != null){
			mAudioInfoCloseButton.setVisibility(visibility);
		}
	}

	/**
	 * Swaps the images of two dots so the selected-dot image moves from the old page to the new
	 * one. Example: with mPage 3, moving from 0 to 2 gives dot 2 the image dot 0 had. Indexes
	 * outside 0 to mPage-1 are only logged.
	 */
	private void changeIndicator(int index1, int index2) {
		if ((0 <= index1 && index1 <= (mPage - 1)) && (0 <= index2 && index2 <= (mPage - 1))) {
			ImageButton btn1 = mIndicator.get(index1);
			ImageButton btn2 = mIndicator.get(index2);
			Drawable drawable1 = btn1.getDrawable();
			Drawable drawable2 = btn2.getDrawable();
			btn1.setImageDrawable(drawable2);
			btn2.setImageDrawable(drawable1);
		} else {
			LogUtil.w(" invalid range  :" + index1 + ", " + index2);
		}
	}

	@Override
	public void onClick(View v) {
		// Plays the click sound for every click, including clicks that match no branch.
		SoundEffect.start(1);

		final int id = v.getId();

		// The titlebar right button and the audio-info close button close the dialog. The dot
		// buttons jump to pages 0 to 2.
		if (id == R.id.button_right || id == R.id.audio_info_close_button){
			dismiss();
		}

		// Dot clicks only ask the pager to change page; the indicator swap happens through
		// onPageSelected().
		if (id == R.id.dot_left) {
			changeSelectView(0);
		} else if (id == R.id.dot_center) {
			changeSelectView(1);
		} else if (id == R.id.dot_right) {
			changeSelectView(2);
		}
	}

	/**
	 * setCurrentItem() fires onPageSelected(), which moves the indicator. This method is reached
	 * only from dot clicks, and the dots get listeners only after the pager has been found.
	 */
	private void changeSelectView(final int keyId) {
		LogUtil.IN();
		mControlViewPager.setCurrentItem(keyId);
	}

	/**
	 * One polling pass, run on the Handler's thread for each timer tick. It resets the rows,
	 * starts a fetch, rebuilds the channel grids and lists it is allowed to, appends the filter
	 * row, then binds the audio adapters.
	 */
	private void getStatusInfoAndAudioFilterStatus(){
		LogUtil.IN();

		if(mRendererInfo == null){
			return;
		}

		if(mIsAvailableStatusView){
			// Every pass starts from empty row lists, so rows never accumulate across ticks.
			initStatus();

			if(!mIsAVR){

				// The source is read again on each pass, so the source row follows input changes.
				// It is the first row of the single list, ahead of the audio rows and the filter
				// row.
				setSelectedName();
				if( mExchangedDispName != null ){
					if( mExchangedDispName.length() > 0 ){
						// Example: a non-empty name gives a row with control 2. An empty name
						// gives the placeholder with control 1.
						mAudioInfoStatusRows.add(mExchangedDispName);
						mAudioInfoControlRows.add(2);
					} else {
						mAudioInfoStatusRows.add(NO_STATUS_STRING);
						mAudioInfoControlRows.add(1);
					}
					mAudioInfoIndexRows.add(mContext.getResources().getString(R.string.wd_brand_management_status_info_source_input));
				}
			}

			if(mRendererInfo.isAvailableStatusInfo()){
				// The fetch runs on a worker thread, so the Handler's thread does not wait for the
				// device. The worker stores its result in mStatusInfoStatus when it finishes.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mStatusInfoStatus = mHomeControl.getStatusInfo(mIsAvailableGetInputSignal,
														mInputSignalParamArray,
														mIsAvailableGetActiveSpeaker,
														mActiveSpeakerParamArray,
														mIsAvailableGetVideoInfo,
														mVideoInfoParamArray,
														mIsAvailableGetAudioInfo,
														mAudioInfoParamArray,
														mIsAvailableGetAudyssyInfo,
														mAudyssyInfoParamArray
														);
					}
				}).start();
				// This reads mStatusInfoStatus as it stands just after the worker starts, so these
				// refreshes use the value stored by an earlier fetch. On the first tick that value
				// is null unless the renderer is the demo AVR.
				if( mStatusInfoStatus != null || mIsDemoAvr){
					if(mIsAvailableGetInputSignal){
						refreshInputSignalStatusView();
					}

					if(mIsAvailableGetActiveSpeaker){
						refreshActiveSpeakerStatusView();
					}
					if(mIsAvailableGetVideoInfo){
						refreshVideoInfoStatusView();
					}

					if(mIsAvailableGetAudioInfo){
						refreshAudioInfoStatusView();
					}

					if(mIsAvailableGetAudyssyInfo){
						refreshAudyssyInfoStatusView();
					}
				}
			}

			// The filter row goes after any audio rows, so it is last in the single list.
			if(mIsAvailableGetAudioFilterStatus){
				refreshFilterStatusView();
			}

			// Binds the adapters once, after both the audio rows and the filter row are in place.
			if(mIsAvailableGetAudioInfo || mIsAvailableGetAudioFilterStatus){
				refreshAudioInfoAndFilterStatusView();
			}
		}
	}

	/**
	 * Fills a channel grid of 20 cells, a1 to e4, inside the given container. The container's id
	 * picks the status source. Any other container gets the default status, which blanks, hides
	 * and disables every cell.
	 */
	private void setChIndicatorViewStatusLooper(View view) {
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.a1);
		idList.add(R.id.b1);
		idList.add(R.id.c1);
		idList.add(R.id.d1);
		idList.add(R.id.e1);
		idList.add(R.id.a2);
		idList.add(R.id.b2);
		idList.add(R.id.c2);
		idList.add(R.id.d2);
		idList.add(R.id.e2);
		idList.add(R.id.a3);
		idList.add(R.id.b3);
		idList.add(R.id.c3);
		idList.add(R.id.d3);
		idList.add(R.id.e3);
		idList.add(R.id.a4);
		idList.add(R.id.b4);
		idList.add(R.id.c4);
		idList.add(R.id.d4);
		idList.add(R.id.e4);

		for (int index = 0; index < idList.size(); index++) {
			int id = idList.get(index);
			TextView chView = (TextView)view.findViewById(id);
			if(chView != null){
				// Default status with control 0: empty text, invisible and disabled, unless a case
				// below replaces it.
				ParamStatus paramStatus = new ParamStatus(0, "");
				switch (view.getId()) {
				case R.id.avr_info_active_speaker_ch_indicator:
						paramStatus = getActiveSpeakerChIndicatorViewParamStatus(chView,mIsDemoAvr);
					break;
				case R.id.avr_info_input_signal_ch_indicator:
						paramStatus = getInputSignalChIndicatorViewParamStatus(chView,mIsDemoAvr);
					break;
				}
				setChIndicatorViewStatuses(chView, paramStatus);

			}
		}
	}

	/**
	 * Demo AVR reads a fixed map keyed by the cell's view id; otherwise it reads the cached
	 * input-signal status. With no cache yet the default hides the cell. A cell missing from the
	 * demo map yields null, which leaves that cell unchanged.
	 */
	private ParamStatus getInputSignalChIndicatorViewParamStatus(TextView chView,boolean isDemoAvr) {
		ParamStatus paramatatus = new ParamStatus(0, "");
		if(isDemoAvr){
			paramatatus = InputSignalStatus.INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.get(chView.getId());
		}else{
			if(mInputSignalStatus != null){
				paramatatus = mInputSignalStatus.getInputSignalStatusCommon(chView.getId());
			}
		}
		return paramatatus;
	}

	/**
	 * Same lookup as the input-signal grid, using the active-speaker demo map and cache.
	 */
	private ParamStatus getActiveSpeakerChIndicatorViewParamStatus(TextView chView,boolean isDemoAvr) {
		ParamStatus paramatatus = new ParamStatus(0, "");
		if(isDemoAvr){
			paramatatus = ActiveSpeakerStatus.ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.get(chView.getId());
		}else{
			if(mActiveSpeakerStatus != null){
				paramatatus = mActiveSpeakerStatus.geActiveSpeakerStatusCommon(chView.getId());
			}
		}
		return paramatatus;
	}

	/**
	 * A null status leaves the cell exactly as it was rather than hiding it.
	 */
	private void setChIndicatorViewStatuses(TextView chView, ParamStatus paramStatus) {
		if(chView == null){
			return;
		}

		if(paramStatus == null){
			return;
		}

		setChIndicatorViewValue(chView, paramStatus);
		setChIndicatorViewControl(chView, paramStatus);
	}

	/**
	 * Null value text shows as empty.
	 */
	private void setChIndicatorViewValue(TextView chView, ParamStatus paramStatus) {
		if(chView == null){
			return;
		}

		if(paramStatus != null){
			if(paramStatus.getValue() != null){
				chView.setText(paramStatus.getValue());
			} else {
				chView.setText("");
			}
		} else {
			chView.setText("");
		}
	}

	/**
	 * A null status counts as control 0, which hides and disables the cell.
	 */
	private void setChIndicatorViewControl(TextView chView, ParamStatus paramStatus) {
		if(chView == null){
			return;
		}
		int control = 0;

		if(paramStatus != null){
			control = paramStatus.getControl();
		}
		setChIndicatorViewVisible(chView, control);
		setChIndicatorViewEnable(chView, control);
	}

	/**
	 * Hidden cells use INVISIBLE rather than GONE, so the grid keeps its layout. Example: control
	 * 2 shows an enabled cell, 1 shows a disabled one, and 0 hides it.
	 */
	private void setChIndicatorViewVisible(TextView chView, int control) {
		if(chView == null){
			return;
		}

		// 1: 表示・無効, 2: 表示・有効, それ以外: 非表示
		switch (control) {
			case 1:
			case 2:
				chView.setVisibility(View.VISIBLE);
				break;
			default:
				chView.setVisibility(View.INVISIBLE);
				break;
		}
	}

	private void setChIndicatorViewEnable(TextView chView, int control) {
		if(chView == null){
			return;
		}

		// 2 のみ有効
		switch (control) {
			case 0:
			case 1:
				chView.setEnabled(false);
				break;
			case 2:
				chView.setEnabled(true);
				break;
			default:
				chView.setEnabled(false);
				break;
		}
	}

	/**
	 * The new input-signal status is cached only when non-null, so the grid shows the last known
	 * values when a poll has none.
	 */
	private void refreshInputSignalStatusView() {
		InputSignalStatus inputSignalStatus = null;
		if(mStatusInfoStatus != null){
			inputSignalStatus = mStatusInfoStatus.getInputSignalStatus();
		}

		if (inputSignalStatus != null) {
			mInputSignalStatus = inputSignalStatus;
		}

		View view = findViewById(R.id.avr_info_input_signal_ch_indicator);
		if(view != null){
			// The whole input grid is hidden while the current sound mode names one of the
			// object-based formats checked below.
			if(isObjectBaseSoundMode()){
				view.setVisibility(View.INVISIBLE);
			}else{
				view.setVisibility(View.VISIBLE);
				setChIndicatorViewStatusLooper(view);
			}
		}
	}

	/**
	 * True when the latest sound value contains either of the two format names checked. It also
	 * assigns mAudioInfoStatus from the latest result as a side effect.
	 */
	private boolean isObjectBaseSoundMode(){
		boolean ret = false;
		if(mStatusInfoStatus != null){
			mAudioInfoStatus  = mStatusInfoStatus.getAudioInfoStatus();
			if((mAudioInfoStatus != null) && (mAudioInfoStatus.getSound() != null) && (mAudioInfoStatus.getSound().getValue() != null) ){
				if( mAudioInfoStatus.getSound().getValue().contains("Dolby Atmos") || mAudioInfoStatus.getSound().getValue().contains("DTS:X") ){
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Caches and applies the active-speaker status like the input-signal grid, but this grid is
	 * never hidden for object-based modes.
	 */
	private void refreshActiveSpeakerStatusView() {
		ActiveSpeakerStatus activeSpeakerStatus = null;
		if(mStatusInfoStatus != null){
			activeSpeakerStatus = mStatusInfoStatus.getActiveSpeakerStatus();
		}

		if (activeSpeakerStatus != null) {
			mActiveSpeakerStatus = activeSpeakerStatus;
		}

		View view = findViewById(R.id.avr_info_active_speaker_ch_indicator);
		if(view != null){
			setChIndicatorViewStatusLooper(view);
		}
	}

	/**
	 * Builds the HDMI input and output resolution rows on the first two pages. Each item uses the
	 * live value, then the demo constant, then the previous value.
	 */
	private void refreshVideoInfoStatusView() {

		if(mStatusInfoStatus != null){
			mVideoInfoStatus = mStatusInfoStatus.getVideoInfoStatus();
		}

		if(mVideoInfoStatus != null || mIsDemoAvr){
			View inputView = findViewById(R.id.avr_info_input);
			View outputView = findViewById(R.id.avr_info_output);
			TextView hdmiOutTitle = null;
			if(outputView != null){
				hdmiOutTitle = (TextView)outputView.findViewById(R.id.avr_info_hdmi_out_title);
			}
			ParamStatus videoOutParamStatus = null;
			if(mVideoInfoStatus != null){
				videoOutParamStatus = mVideoInfoStatus.getVideoOut();
			}else if(mIsDemoAvr){
				videoOutParamStatus = VideoInfoStatus.DEMO_PARAM_STATUS_VIDEO_OUT;
			}
			if (videoOutParamStatus != null) {
				mResVideoOutParamStatus = videoOutParamStatus;
			}

			// Sets the output page title only for a non-blank value, translated through the
			// display-name map when it has an entry. In demo mode the title keeps its layout text.
			if( hdmiOutTitle != null && mResVideoOutParamStatus != null && mResVideoOutParamStatus.getValue() != null
				&& mResVideoOutParamStatus.getValue().trim().length() > 0 ){
				String dispNameValue = mResVideoOutParamStatus.getValue().trim();

				if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispNameValue)) {
					int stringId = HdmiVideoOut.sDispNameLocalizeMap.get(dispNameValue);
					String localized = mContext.getString(stringId);
					dispNameValue = localized;
				}
				if(!mIsDemoAvr){
					hdmiOutTitle.setText(mContext.getString(R.string.wd_avr_info_hdmi_out, dispNameValue));
				}
			}

			ParamStatus hdmiInParamStatus = null;
			if(mVideoInfoStatus != null){
				hdmiInParamStatus = mVideoInfoStatus.getHdmiSignalIn();
			}else if(mIsDemoAvr){
				hdmiInParamStatus = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_IN;
			}
			if (hdmiInParamStatus != null) {
				mResHdmiInParamStatus = hdmiInParamStatus;
			}
			// The label row is added even when the value is null. The row lists then differ in
			// size, and the size check below leaves the list empty.
			if(mResHdmiInParamStatus != null) {
				if (mResHdmiInParamStatus.getValue() != null) {
					if(mResHdmiInParamStatus.getValue().trim().length() > 0){
						mInput_VideoInfoStatusRows.add(mResHdmiInParamStatus.getValue().trim());
						mInput_VideoInfoControlRows.add(mResHdmiInParamStatus.getControl());
					}else{
						// A blank value is replaced by the default's value and control, so the row
						// still shows something.
						mInput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getValue().trim());
						mInput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getControl());
					}
				}
				String str = mContext.getResources().getString(R.string.wd_resolution).toUpperCase();
				mInput_VideoInfoIndexRows.add(str);
			}

			// アダプター生成
			List<Map<String,String>> inputList = new ArrayList<Map<String,String>>();
			// Rows are built only when the label and value lists line up; otherwise an empty list
			// is bound.
			if (mInput_VideoInfoIndexRows.size() == mInput_VideoInfoStatusRows.size()) {
				for (int i = 0; i < mInput_VideoInfoIndexRows.size(); i++) {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("status", mInput_VideoInfoStatusRows.get(i));
					items.put("index", mInput_VideoInfoIndexRows.get(i));
					inputList.add(items);
				}
			}

			SimpleAdapter inputAdapter = new SimpleAdapter(mContext , inputList, R.layout.layout_avr_info_two_column_text,
					new String[] {"index","status" },
					new int[] {R.id.two_column_text_layout_leftside_text,R.id.two_column_text_layout_rightside_text }){
				// 偶数行の背景色を設定する
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					View view = super.getView(position, row, parent);
					// Tints even positions 0, 2, 4, and so on, giving alternating row colours.
					if (position % 2 == 0) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					int control = 0;
					if(mInput_VideoInfoControlRows.size() != 0){
						control = mInput_VideoInfoControlRows.get(position);
					}
					return view;
				}
			};

			if(inputView != null){
				ListView inputListview = (ListView) inputView.findViewById(R.id.video_info_listview);
				if(inputListview != null){
					inputListview.setAdapter(inputAdapter);
					// The list is disabled so it is display-only.
					inputListview.setEnabled(false);
				}
			}

			ParamStatus hdmiOutParamStatus = null;
			if(mVideoInfoStatus != null){
				hdmiOutParamStatus = mVideoInfoStatus.getHdmiSignalOut();
			}else if(mIsDemoAvr){
				hdmiOutParamStatus = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_OUT;
			}
			if (hdmiOutParamStatus != null) {
				mResHdmiOutParamStatus = hdmiOutParamStatus;
			}

			if(mResHdmiOutParamStatus != null) {
				if (mResHdmiOutParamStatus.getValue() != null) {
					if(mResHdmiOutParamStatus.getValue().trim().length() > 0){
						mOutput_VideoInfoStatusRows.add(mResHdmiOutParamStatus.getValue().trim());
						mOutput_VideoInfoControlRows.add(mResHdmiOutParamStatus.getControl());
					}else{
						mOutput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT.getValue().trim());
						mOutput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT.getControl());
					}
				}
				String str = mContext.getResources().getString(R.string.wd_resolution).toUpperCase();
				mOutput_VideoInfoIndexRows.add(str);
			}

			List<Map<String,String>> outputList = new ArrayList<Map<String,String>>();
			if (mOutput_VideoInfoIndexRows.size() == mOutput_VideoInfoStatusRows.size()) {
				for (int i = 0; i < mOutput_VideoInfoIndexRows.size(); i++) {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("status", mOutput_VideoInfoStatusRows.get(i));
					items.put("index", mOutput_VideoInfoIndexRows.get(i));
					outputList.add(items);
				}
			}

			SimpleAdapter outputAdapter = new SimpleAdapter(mContext , outputList, R.layout.layout_avr_info_two_column_text,
					new String[] {"index","status" },
					new int[] {R.id.two_column_text_layout_leftside_text,R.id.two_column_text_layout_rightside_text }){
				// 偶数行の背景色を設定する
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					View view = super.getView(position, row, parent);
					if (position % 2 == 0) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					int control = 0;
					if(mOutput_VideoInfoControlRows.size() != 0){
						control = mOutput_VideoInfoControlRows.get(position);
					}
					return view;
				}
			};
			if(outputView != null){
				ListView outputListview = (ListView) outputView.findViewById(R.id.video_info_listview);
				if(outputListview != null){
					outputListview.setAdapter(outputAdapter);
					outputListview.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Appends audio rows. An AV receiver gets format and rate on the input page and sound mode and
	 * output on the output page. Other devices get mode, output, format, sound mode and rate in
	 * one list.
	 */
	private void refreshAudioInfoStatusView() {
		if(mStatusInfoStatus != null){
			mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();
		}

		if(mAudioInfoStatus != null || mIsDemoAvr){
			if(mIsAVR){
				ParamStatus signalParamStatus = null;
				// For the demo AVR, mAudioInfoStatus may be null, so demo constants are used.
				// Otherwise the outer check guarantees it is non-null.
				if(!mIsDemoAvr){
					signalParamStatus = mAudioInfoStatus.getSignal();
				}else{
					signalParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_SIGNAL;
				}
				if (signalParamStatus != null) {
					mResSignalParamStatus = signalParamStatus;
				}
				// A label is added only together with a value, keeping the lists aligned. Example:
				// a value of spaces trims to length 0 and is replaced by the default's value and
				// control.
				if(mResSignalParamStatus != null){
					if(mResSignalParamStatus.getValue() != null){
						if(mResSignalParamStatus.getValue().trim().length() > 0){
							mInput_AudioInfoStatusRows.add(mResSignalParamStatus.getValue().trim());
							mInput_AudioInfoControlRows.add(mResSignalParamStatus.getControl());
						}else{
							mInput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getValue().trim());
							mInput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getControl());
						}
						String str = mContext.getResources().getString(R.string.wd_format).toUpperCase();
						mInput_AudioInfoIndexRows.add(str);
					}
				}

				ParamStatus fsParamStatus = null;
				if(!mIsDemoAvr){
					fsParamStatus = mAudioInfoStatus.getFs();
				}else{
					fsParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_FS;
				}
				if (fsParamStatus != null) {
					mResFsParamStatus = fsParamStatus;
				}
				if(mResFsParamStatus != null){
					if(mResFsParamStatus.getValue() != null){
						if(mResFsParamStatus.getValue().trim().length() > 0){
							mInput_AudioInfoStatusRows.add(mResFsParamStatus.getValue().trim());
							mInput_AudioInfoControlRows.add(mResFsParamStatus.getControl());
						}else{
							mInput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getValue().trim());
							mInput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getControl());
						}
						String str = mContext.getResources().getString(R.string.wd_status_info_rate).toUpperCase();
						mInput_AudioInfoIndexRows.add(str);
					}
				}

				ParamStatus soundParamStatus = null;
				if(!mIsDemoAvr){
					soundParamStatus = mAudioInfoStatus.getSound();
				}else{
					soundParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_SOUND;
				}
				if (soundParamStatus != null) {
					mResSoundParamStatus = soundParamStatus;
				}
				if(mResSoundParamStatus != null){
					if(mResSoundParamStatus.getValue() != null){
						if(mResSoundParamStatus.getValue().trim().length() > 0){
							mOutput_AudioInfoStatusRows.add(mResSoundParamStatus.getValue().trim());
							mOutput_AudioInfoControlRows.add(mResSoundParamStatus.getControl());
						}else{
							mOutput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
							mOutput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getControl());
						}
						String str = mContext.getResources().getString(R.string.wd_sound_mode).toUpperCase();
						mOutput_AudioInfoIndexRows.add(str);
					}
				}

				ParamStatus OutputParamStatus = null;
				if(!mIsDemoAvr){
					OutputParamStatus = mAudioInfoStatus.getOutput();
				}else{
					OutputParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_OUTPUT;
				}
				if (OutputParamStatus != null) {
					mResOutputParamStatus = OutputParamStatus;
				}
				if(mResOutputParamStatus != null){
					if(mResOutputParamStatus.getValue() != null){
						if(mResOutputParamStatus.getValue().trim().length() > 0){
							mOutput_AudioInfoStatusRows.add(mResOutputParamStatus.getValue().trim());
							mOutput_AudioInfoControlRows.add(mResOutputParamStatus.getControl());
						}else{
							mOutput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getValue().trim());
							mOutput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getControl());
						}
						String str = mContext.getResources().getString(R.string.wd_status_info_output).toUpperCase();
						mOutput_AudioInfoIndexRows.add(str);
					}
				}
			}else{
				// The single list needs a live status even for demo HiFi. Demo HiFi then shows the
				// DEFAULT_ constants instead of the live values.
				if(mAudioInfoStatus != null){
					ParamStatus inputmodeParamStatus = null;
					if(!mIsDemoHiFi){
						inputmodeParamStatus = mAudioInfoStatus.getInputmode();
					}else{
						inputmodeParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
					}
					if (inputmodeParamStatus != null) {
						mResInputmodeParamStatus = inputmodeParamStatus;
					}
					if(mResInputmodeParamStatus != null){
						if(mResInputmodeParamStatus.getValue() != null){
							if(mResInputmodeParamStatus.getValue().trim().length() > 0){
								mAudioInfoStatusRows.add(mResInputmodeParamStatus.getValue().trim());
								mAudioInfoControlRows.add(mResInputmodeParamStatus.getControl());
							}else{
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE.getControl());
							}
							String str = mContext.getResources().getString(R.string.wd_mode).toUpperCase();
							mAudioInfoIndexRows.add(str);
						}
					}

					ParamStatus outputParamStatus = null;
					if(!mIsDemoHiFi){
						outputParamStatus = mAudioInfoStatus.getOutput();
					}else{
						outputParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;
					}
					if (outputParamStatus != null) {
						mResOutputParamStatus = outputParamStatus;
					}
					if(mResOutputParamStatus != null){
						if(mResOutputParamStatus.getValue() != null){
							if(mResOutputParamStatus.getValue().trim().length() > 0){
								mAudioInfoStatusRows.add(mResOutputParamStatus.getValue().trim());
								mAudioInfoControlRows.add(mResOutputParamStatus.getControl());
							}else{
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getControl());
							}
							String str = mContext.getResources().getString(R.string.wd_status_info_output).toUpperCase();
							mAudioInfoIndexRows.add(str);
						}
					}

					ParamStatus signalParamStatus = null;
					if(!mIsDemoHiFi){
						signalParamStatus = mAudioInfoStatus.getSignal();
					}else{
						signalParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
					}
					if (signalParamStatus != null) {
						mResSignalParamStatus = signalParamStatus;
					}
					if(mResSignalParamStatus != null){
						if(mResSignalParamStatus.getValue() != null){
							if(mResSignalParamStatus.getValue().trim().length() > 0){
								mAudioInfoStatusRows.add(mResSignalParamStatus.getValue().trim());
								mAudioInfoControlRows.add(mResSignalParamStatus.getControl());
							}else{
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getControl());
							}
							String str = mContext.getResources().getString(R.string.wd_format).toUpperCase();
							mAudioInfoIndexRows.add(str);
						}
					}

					ParamStatus soundParamStatus = null;
					if(!mIsDemoHiFi){
						soundParamStatus = mAudioInfoStatus.getSound();
					}else{
						soundParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
					}
					if (soundParamStatus != null) {
						mResSoundParamStatus = soundParamStatus;
					}
					if(mResSoundParamStatus != null){
						if(mResSoundParamStatus.getValue() != null){
							if(mResSoundParamStatus.getValue().trim().length() > 0){
								mAudioInfoStatusRows.add(mResSoundParamStatus.getValue().trim());
								mAudioInfoControlRows.add(mResSoundParamStatus.getControl());
							}else{
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getControl());
							}
							String str = mContext.getResources().getString(R.string.wd_sound_mode).toUpperCase();
							mAudioInfoIndexRows.add(str);
						}
					}

					ParamStatus fsParamStatus = null;
					if(!mIsDemoHiFi){
						fsParamStatus = mAudioInfoStatus.getFs();
					}else{
						fsParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
					}
					if (fsParamStatus != null) {
						mResFsParamStatus = fsParamStatus;
					}
					if(mResFsParamStatus != null){
						if(mResFsParamStatus.getValue() != null){
							if(mResFsParamStatus.getValue().trim().length() > 0){
								mAudioInfoStatusRows.add(mResFsParamStatus.getValue().trim());
								mAudioInfoControlRows.add(mResFsParamStatus.getControl());
							}else{
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getControl());
							}
							String str = mContext.getResources().getString(R.string.wd_status_info_rate).toUpperCase();
							mAudioInfoIndexRows.add(str);
						}
					}
				}
			}
		}
	}

	/**
	 * Calls the home control directly on this thread, not on the worker thread. Example: filter 2
	 * gives the second filter label; any other value, or no status, gives the placeholder. The
	 * control is always 2, and the row goes to the single list's lists whatever the device type.
	 */
	private void refreshFilterStatusView() {
		AudioFilterStatus audioFilterStatus = mHomeControl.getAudioFilterStatus();
		if(audioFilterStatus != null){
			if( audioFilterStatus.getFilter() == 1 ){
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_1);
			} else if( audioFilterStatus.getFilter() == 2 ){
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_2);
			}
		}

		if( mResAudioFilter.length() > 0 ){
			mAudioInfoStatusRows.add(mResAudioFilter);
		} else {
			mAudioInfoStatusRows.add(NO_STATUS_STRING);
		}
		mAudioInfoControlRows.add(2);
		String str = mContext.getResources().getString(R.string.wd_filter).toUpperCase();
		mAudioInfoIndexRows.add(str);

	}

	/**
	 * Turns the row lists into adapters. An AV receiver gets the input and output pages' audio
	 * lists; other devices get one list with the audio-info row layout.
	 */
	private void refreshAudioInfoAndFilterStatusView() {
		if(mIsAVR){
			List<Map<String,String>> inputList = new ArrayList<Map<String,String>>();
			if (mInput_AudioInfoStatusRows.size() == mInput_AudioInfoIndexRows.size()) {
				for (int i = 0; i < mInput_AudioInfoIndexRows.size(); i++) {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("status", mInput_AudioInfoStatusRows.get(i));
					items.put("index", mInput_AudioInfoIndexRows.get(i));
					inputList.add(items);
				}
			}

			SimpleAdapter inputAdapter = new SimpleAdapter(mContext , inputList, R.layout.layout_avr_info_two_column_text,
					new String[] {"index","status" },
					new int[] {R.id.two_column_text_layout_leftside_text,R.id.two_column_text_layout_rightside_text }){
				// 偶数行の背景色を設定する
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					View view = super.getView(position, row, parent);
					if (position % 2 == 0) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					int control = 0;
					if(mInput_AudioInfoControlRows.size() != 0){
						control = mInput_AudioInfoControlRows.get(position);
					}
					return view;
				}
			};

			View inputView = findViewById(R.id.avr_info_input);
			if(inputView != null){
				ListView inputListview = (ListView) inputView.findViewById(R.id.audio_info_listview);
				if(inputListview != null){
					inputListview.setAdapter(inputAdapter);
					inputListview.setEnabled(false);
				}
			}

			List<Map<String,String>> outputList = new ArrayList<Map<String,String>>();
			if (mOutput_AudioInfoStatusRows.size() == mOutput_AudioInfoIndexRows.size()) {
				for (int i = 0; i < mOutput_AudioInfoIndexRows.size(); i++) {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("status", mOutput_AudioInfoStatusRows.get(i));
					items.put("index", mOutput_AudioInfoIndexRows.get(i));
					outputList.add(items);
				}
			}

			SimpleAdapter outputAdapter = new SimpleAdapter(mContext , outputList, R.layout.layout_avr_info_two_column_text,
					new String[] {"index","status" },
					new int[] {R.id.two_column_text_layout_leftside_text,R.id.two_column_text_layout_rightside_text }){
				// 偶数行の背景色を設定する
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					View view = super.getView(position, row, parent);
					if (position % 2 == 0) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));}

					int control = 0;
					if(mOutput_AudioInfoControlRows.size() != 0){
						control = mOutput_AudioInfoControlRows.get(position);
					}
					return view;
				}
			};
			View outputView = findViewById(R.id.avr_info_output);
			if(outputView != null){
				ListView outputListview = (ListView) outputView.findViewById(R.id.audio_info_listview);
				if(outputListview != null){
					outputListview.setAdapter(outputAdapter);
					outputListview.setEnabled(false);
				}
			}
		}else{
			List<Map<String,String>> statesList = new ArrayList<Map<String,String>>();
			if (mAudioInfoStatusRows.size() == mAudioInfoIndexRows.size()) {
				for (int i = 0; i < mAudioInfoIndexRows.size(); i++) {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("status", mAudioInfoStatusRows.get(i));
					items.put("index", mAudioInfoIndexRows.get(i));
					statesList.add(items);
				}
			}

			SimpleAdapter stateAdapter = new SimpleAdapter(mContext , statesList, R.layout.layout_audio_info_two_column_text,
					new String[] {"index","status" },
					new int[] {R.id.two_column_text_layout_leftside_text,R.id.two_column_text_layout_rightside_text }){
				// 偶数行の背景色を設定する
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					View view = super.getView(position, row, parent);
					if (position % 2 == 0) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));}

					int control = 0;
					if(mAudioInfoControlRows.size() != 0){
						control = mAudioInfoControlRows.get(position);
					}
					return view;
				}
			};

			ListView statesListview = (ListView) findViewById(R.id.list_popup_list);
			if(statesListview != null){
				statesListview.setAdapter(stateAdapter);
				statesListview.setEnabled(false);
			}
		}
	}

	/**
	 * Builds the third page's rows: a level row, then two dynamic rows, each with a localized
	 * value. It then dims the page unless a row is enabled.
	 */
	private void refreshAudyssyInfoStatusView() {
		//AVR_AUDYSSY表示項目のリストを設定する
		if(mStatusInfoStatus != null){
			mAudyssyInfoStatus = mStatusInfoStatus.getAudyssyInfoStatus();
		}

		// mIsAVR makes this run for any AV receiver even without a fetched status, showing cached
		// or default values.
		if(mAudyssyInfoStatus != null || mIsAVR || mIsDemoAvr ){
			View audyssyView = findViewById(R.id.avr_info_audyssey);
			Audyssey audyssey = mRendererInfo.getDeviceCapabilitySetupAudyssey();
			// A fixed label is used when the device capability gives no display name for the first
			// row.
			String dispName = "MultEQ";
			if( audyssey != null && audyssey.getMultEq() != null){
				dispName = audyssey.getMultEq().getDispName();
			}
			String localizedString = getLocalizedString(dispName);
			// The first label pairs with the level value row, but that value row is added only
			// when its value is non-null. A null leaves the lists uneven, and the page list is
			// then empty.
			mAudyssy_AudyssyInfoIndexRows.add(localizedString);

			ParamStatus eqValueParamStatus = null;
			if(!mIsDemoAvr && mAudyssyInfoStatus != null){
				eqValueParamStatus = mAudyssyInfoStatus.getEqValue();
			}else if(mIsDemoAvr){
				eqValueParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_VALUE;
			}
			if (eqValueParamStatus != null) {
				mResEqValueParamStatus = eqValueParamStatus;
			}

			if(mResEqValueParamStatus != null){
				String value = "---";
				if(mResEqValueParamStatus.getValue() != null){
					int control = mResEqValueParamStatus.getControl();
					// Example: control 0 gives the placeholder even when text is present, while
					// control 2 with a padded value gives the trimmed value. Either result is then
					// localized.
					value = ((control != 0) && (mResEqValueParamStatus.getValue().trim().length() > 0)) ? mResEqValueParamStatus.getValue().trim() : "---" ;
					value = getLocalizedString(value);
					mAudyssy_AudyssyInfoControlRows.add(control);
					mAudyssy_AudyssyInfoStatusRows.add(value);
				}
			}

			ParamStatus dynamicEqParamStatus = null;
			if(!mIsDemoAvr && mAudyssyInfoStatus != null){
				dynamicEqParamStatus = mAudyssyInfoStatus.getDynamicEq();
			}else if(mIsDemoAvr){
				dynamicEqParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_EQ;
			}
			if (dynamicEqParamStatus != null) {
				mResDynamicEqParamStatus = dynamicEqParamStatus;
			}
			if(mResDynamicEqParamStatus != null){
				String value = "---";
				if(mResDynamicEqParamStatus.getValue() != null){
					int control = mResDynamicEqParamStatus.getControl();
					value = ((control != 0) && (mResDynamicEqParamStatus.getValue().trim().length() > 0)) ? mResDynamicEqParamStatus.getValue().trim() : "---" ;
					value = getLocalizedString(value);
					String str = mContext.getResources().getString(R.string.wd_dynamic_eq);
					mAudyssy_AudyssyInfoIndexRows.add(str);
					mAudyssy_AudyssyInfoControlRows.add(control);
					mAudyssy_AudyssyInfoStatusRows.add(value);
				}
			}

			ParamStatus dynamicVolParamStatus = null;
			if(!mIsDemoAvr && mAudyssyInfoStatus != null){
				dynamicVolParamStatus = mAudyssyInfoStatus.getDynamicVol();
			}else if(mIsDemoAvr){
				dynamicVolParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_VOL;
			}
			if (dynamicVolParamStatus != null) {
				mResDynamicVolParamStatus = dynamicVolParamStatus;
			}

			if(mResDynamicVolParamStatus != null){
				String value = "---";
				if(mResDynamicVolParamStatus.getValue() != null){
					int control = mResDynamicVolParamStatus.getControl();
					value = ((control != 0) && (mResDynamicVolParamStatus.getValue().trim().length() > 0)) ? mResDynamicVolParamStatus.getValue().trim() : "---" ;
					value = getLocalizedString(value);
					String str = mContext.getResources().getString(R.string.wd_dynamic_volume);
					mAudyssy_AudyssyInfoIndexRows.add(str);
					mAudyssy_AudyssyInfoControlRows.add(control);
					mAudyssy_AudyssyInfoStatusRows.add(value);
				}
			}

			// アダプター生成
			List<Map<String,String>> audyssyInfoList = new ArrayList<Map<String,String>>();
			if (mAudyssy_AudyssyInfoIndexRows.size() == mAudyssy_AudyssyInfoStatusRows.size()) {
				for (int i = 0; i < mAudyssy_AudyssyInfoIndexRows.size(); i++) {
					HashMap<String, String> items = new HashMap<String, String>();
					items.put("status", mAudyssy_AudyssyInfoStatusRows.get(i));
					items.put("index", mAudyssy_AudyssyInfoIndexRows.get(i));
					audyssyInfoList.add(items);
				}
			}

			SimpleAdapter audyssyInputAdapter = new SimpleAdapter(mContext , audyssyInfoList, R.layout.layout_avr_info_two_column_text,
					new String[] {"index","status" },
					new int[] {R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text }){
				// 偶数行の背景色を設定する
				@Override
				public View getView(int position, View row, ViewGroup parent) {
					View view = super.getView(position, row, parent);
					if (position % 2 == 0) {
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));}
					return view;
				}
			};

			// いずれかの項目が有効(2)であれば有効とする
			if( mAudyssy_AudyssyInfoControlRows != null && mAudyssy_AudyssyInfoControlRows.size() > 0 ){
				// Once any control equals 2 the flag stays true, so the result is true only if
				// some row is enabled. Example: controls 1, 2, 1 give true; 1, 1, 1 give false.
				boolean iscomplete = false;
				for(int i = 0; i < mAudyssy_AudyssyInfoControlRows.size(); i++){
					if( iscomplete == true || mAudyssy_AudyssyInfoControlRows.get(i) == 2){
						iscomplete = true;
					}else{
						iscomplete = false;
					}
				}
				mAudyssy_AudyssyInfoControl_Judge = iscomplete;
			}
			if(audyssyView != null){
				ListView audyssyInputListview = (ListView) audyssyView.findViewById(R.id.audyssy_info_listview);
				if(audyssyInputListview != null){
					audyssyInputListview.setAdapter(audyssyInputAdapter);
					audyssyInputListview.setEnabled(false);
				}
				// A page with no enabled row is drawn at 30% opacity instead of being hidden.
				if(mAudyssy_AudyssyInfoControl_Judge){
					audyssyView.setAlpha(1.0f);
				}else{
					audyssyView.setAlpha(0.3f);
				}
			}
		}
	}

	/**
	 * Returns the localized string for a map entry, otherwise the input unchanged. -1 marks that
	 * no entry was found.
	 */
	private String getLocalizedString(String str){
		int stringId = -1;
		String localized;

		if (Audyssey.sDispNameLocalizeMap.containsKey(str)) {
			stringId = Audyssey.sDispNameLocalizeMap.get(str);
		}
		if(stringId != -1){
			localized = getContext().getResources().getString(stringId);
		}else{
			localized = str;
		}
		return localized;
	}
	private void scheduleRefreshStatusInfoAndAudioFilter(){
		LogUtil.IN();
		// Any previous timer is cancelled first, so two timers never poll at once.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mTimer = new Timer();

		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask.run() executes on the Timer's thread. Posting to mHandler moves the
				// refresh onto the thread that created the handler, where views may be touched.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getStatusInfoAndAudioFilterStatus();
				   }
			   });
			}
		};
		// The first pass runs immediately; later passes follow at mPollingTime intervals measured
		// from the previous run.
		mTimer.schedule(mTimerTask, 0, mPollingTime);
	}
}
