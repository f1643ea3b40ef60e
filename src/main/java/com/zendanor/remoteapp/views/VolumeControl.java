/*
 * A composite view that shows and drives the volume of the selected renderer through a slider,
 * plus/minus buttons, mute views and an optional amplifier button panel. refresh() reads
 * RendererInfo and picks a control path (HomeControl or ContentPlayerControl) and a VolumeKind,
 * which fixes the slider range. It builds mVolumeStatus from the zone status and, for
 * all-zone-stereo or speaker A/B setups, may start synchronized volume through VolumeSyncManager.
 * Device callbacks update mVolumeStatus and the slider through VolumeControlSet. User drags are
 * throttled on a Handler and sent on worker threads, and a floating text or sync dialog near the
 * thumb shows the value before closing after a delay. onFinishInflate must run before refresh,
 * because refresh and the listeners use the views it looks up.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VolumeControl extends CommonRelativeLayout
                            implements VolumeSyncDialog.OnVolumeSyncListener {

    public boolean isVolumeGrayed = false;
    /**
     * Read in refresh through the instance registered with EventRelayListener; while true, the
     * slider greyout stays visible even when zone 1 reports a valid volume.
     */
    public boolean isMuteGrayed = false;
	private ThumbGetSeekbar mVolumeSeekbar;
	private VolumeTextDialog mVolumeTextDialog;
	/**
	 * The conversion switches (calcVolumeSetValue, calcSeekbarSetProgress, convertRelToDispAbs,
	 * convertVolumeForGA, getVolumeLimit) branch on this kind. A kind with no case there falls to
	 * the default branch or leaves the result at its initial value.
	 */
	enum VolumeKind{
	    AVR_MAIN,// AVR 本体のボリューム
	    AVR_ZONE,// AVR ZONEのボリューム
	    SYSTEM,// システムのボリューム
	    NETWORK,// 常に操作不可
	    HIFI_VARIABLE, //HiFi Amplifier seek bar volume
	    HIFI_DRA, //HiFi DRA seekbar volume
	    OTHER,// その他
	}

	/**
	 * Decides where controlMute and the plus/minus listener send commands; with NONE neither sends
	 * anything.
	 */
	enum ControlType {
		NONE, // ボリューム操作なし
		HOME, // ホームコントロールに通知する
		CONTENTPLAYER // コンテントプレーヤーコントロールに通知する
	}

	/**
	 * Added to a relative dB value to give the absolute display for AVR kinds: -40.0 gives 41.0
	 * with offset 0, and 40.0 with offset 1.
	 */
	static final int ABSOLUTE_ADD_VALUE = 81;

	private static final int ALL_ZONE_STEREO_STOPPING = 0;
	/**
	 * Compared in refresh with the parsed all-zone-stereo value; only this value starts volume
	 * sync, and any other value stops it.
	 */
	private static final int ALL_ZONE_STEREO_RUNNING = 1;

	/**
	 * Divides mProgressRange to get the drag dead zone: with range 198 a drag must move more than
	 * 9.9 steps before the slider takes effect, unless the ON_OPERATION_START timer fires first.
	 */
	static final float INVALID_OPERATING_RANGE_RATIO = 20;
    /**
     * Delay in ms after ACTION_DOWN before ON_OPERATION_START marks the slider active, however far
     * the finger has moved.
     */
    static final int INVALID_OPERATING_INTERVAL = 200;

    /**
     * Shown when the volume is the -999 marker; AVR_MAIN uses the decimal form below, and the
     * other hyphen cases use this one.
     */
    private static final String VOLUME_HYPHEN_STRING = "---";
    private static final String VOLUME_HYPHEN_DECIMAL_STRING = "---.-";

	// AVRのHOMEボリューム値 (dB)
	static final float[] VOLUME_RANGE_AVR_MAIN = { -81.0f, +18.0f };
	/**
	 * Each range is {min, max} in dB; conversions shift by the absolute minimum, so the minimum
	 * maps to progress 0 (for example -81 plus 81 gives 0).
	 */
	static final float[] VOLUME_RANGE_AVR_ZONE = { -81.0f, +18.0f };
	// AVR、HiFi Amplifier のステータスボリューム値
	static final float[] VOLUME_RANGE_SYSTEM = { -80.0f, -20.0f};

	/**
	 * Its minimum also serves as the base of the variable volume limit: 100 plus the fixed range
	 * value.
	 */
	static final float[] VOLUME_RANGE_HIFI_VARIABLE = { -100.0f, -1.0f };
	/**
	 * refreshDMRendererVolumeInfo overwrites both entries from the renderer's relative-volume
	 * capability, and the array is static, so the new range applies to every instance from then
	 * on.
	 */
	static final float[] VOLUME_RANGE_HIFI_DRA = { -91.0f, -0.0f };

	// その他のボリューム値
	static final float[] VOLUME_RANGE_OTHER = { 0.0f, 100.0f };
	/**
	 * Either 0 or 1. refreshDMRendererVolumeInfo sets it to 1 when the API version is at least 200
	 * and the kind is not HIFI_DRA; the AVR conversions then use abs(-81 + 1) = 80 instead of 81.
	 */
	private static float mVolumeOffset = 0.0f;

	/**
	 * Stays null until refresh runs; the conversion methods switch on it, so they need a refresh
	 * first.
	 */
	private VolumeKind mRendererKind;

	/**
	 * The slider maximum, which is also used to map a touch x position to progress and to size the
	 * drag dead zone.
	 */
	private int mProgressRange;
	/**
	 * The step that plus/minus adds for the tracking label and the divisor in getMaxVolume. It is
	 * 0.5 for the AVR main zone, 1 for other kinds, or the renderer's step on API 200 and above.
	 */
	private float mStep = 1.0f;
	/**
	 * Set when a plus/minus command is sent and cleared when a listener reports SET_VOLUME
	 * finished; until then, further clicks are dropped.
	 */
	private boolean mIsExcuteVolume = false;
	/**
	 * Type and value from getSetupSystemVolumeLimit; the plus-button check compares the absolute
	 * volume with the value, and the confirm dialog can rewrite both.
	 */
	private int mSetupSysVolumeLimitType;
	private int mVolumeLimitValue;
	private ImageButton mVolumeMinus;
	private ImageButton mVolumePlus;

	private ImageButton mVolumeMinusAmp;
	private ImageButton mVolumePlusAmp;

	private MuteView mMuteView;
	private MuteView mMuteViewAmp;
    /**
     * The layout that is currently in use (the normal volume layout or the amplifier layout);
     * setContentVisibility acts only on it.
     */
    private View mCurentContent;
	/**
	 * When true, amplifier commands are found by display name in the lists below and sent through
	 * setAmpControl; otherwise the numeric code goes to setAmplifierVolume.
	 */
	private boolean mIsAvailableSetAMPControl = false;
	/**
	 * Taken from the amplifier's long-tap setting; only when true do the amp buttons get the touch
	 * listener that repeats while held.
	 */
	private boolean mIsAvailableLongTouch;
	private HomeControl mHomeControl = null;
	private ContentPlayerControl mContentPlayerControl = null;

	private DlnaManagerCommon mDlnaManagerCommon = null;
	private ControlType mControlType = ControlType.NONE;
	/**
	 * The zone whose status drives the UI. While sync runs it is replaced by the master zone, and
	 * mControledZone keeps the user's choice so it can be restored.
	 */
	private int mZoneNo = 1;
	/**
	 * Also used by the hardware-key methods to simulate button clicks; onFinishInflate replaces
	 * this instance.
	 */
	private PlusMinusListener mPlusMinusListener = new PlusMinusListener();
	private int mVolTextViewBTMargin = 0;
	/**
	 * 0 shows relative values and 1 shows absolute values; most renderer kinds set it, and AV
	 * receivers copy it from zone 1's status.
	 */
	private int mDisplayAbsolute;

	/**
	 * A one-shot switch: the hardware-key methods can clear it so the next show call skips the
	 * dialog, and the show methods then set it back to true.
	 */
	private boolean mShowVolumeDialog = true;

    private static final String PARAM_STRING_MUTE = "mute";
    private static final String PARAM_STRING_VOLUME = "volume";
    private static final String DISP_NAME_UP = "Up";
    private static final String DISP_NAME_DOWN = "Down";
    private static final String DISP_NAME_LONG_UP = "LongUp";
    private static final String DISP_NAME_LONG_DOWN = "LongDown";
    /**
     * Display names looked up in the amplifier name lists; the matching index in the
     * command-number list gives the command to send. LongEnd stops a continuous long press.
     */
    private static final String DIP_NAME_LONG_END = "LongEnd";
    private static final String DISP_NAME_MUTE = "Mute";

	private RendererInfo mRendererInfo;

	private View mSilderGrayout;

	private View mMuteGrayout;

	private OperationAmplifier.AmplifierCommands mAmplifierCommands;
	private OperationAmplifier.Volume mAmplifierVolume;
    private OperationAmplifier.Mute mAmplifierMute;
    /**
     * These lists run in parallel: the entry at the same index in the CmdNo list is the command
     * for the display name at that index.
     */
    private List<String> mAmplifierVolumeDispNameList;
    private List<Integer> mAmplifierVolumeCmdNoList;
    private List<String> mAmplifierMuteDispNameList;
    private List<Integer> mAmplifierMuteCmdNoList;

    /**
     * Timer that repeats long-press commands; it is cancelled on pause, on view rearrange and on
     * each new press.
     */
    private Timer mAmplifierTimer;

    static final String KEY_SAVE_VOLUMESTATUS = "Key_Save_VolumeControl_VolumeStatus";
    /**
     * ボリューム関連ステータスを保持するクラス
     */
    private VolumeStatus mVolumeStatus;
    /**
     * Serves as the slider's change and touch listener and owns the throttling Handler; it is
     * created with the field so status callbacks can use it before inflation ends.
     */
    private VolumeControlSet mVolumeControlSet = new VolumeControlSet();

    /**
     * Margins in dp; the positioning methods multiply them by density plus 0.5 to get pixels.
     */
    private static int VOLUME_TEXT_MARGIN = 30;
    private static int VOLUME_SYNC_DIALOG_MARGIN = 0;
    
    // ALL ZONE STEREO 状態保持
    private VolumeSyncDialog mVolumeSyncDialog;
    /**
     * Non-null only while sync runs: startVolumeSync creates it and stopVolumeSync drops it, and
     * onZoneVolumeChanged tests it for that reason.
     */
    private VolumeSyncManager mVolumeSyncManager;
    private int mControledZone = 1;

    private SpeakerABControl mSpeakerABControl = null;
    private SpeakerABStatus mSpeakerABStatus = null;
    /**
     * True while sync runs on the speaker A/B path, not the all-zone path; setVolume uses it to
     * choose the tracking label.
     */
    private boolean mIsSysSpABVolume = false; // Speaker A,Bの音量変更かどうか
    /**
     * 1 or 0, passed to the text dialog with each value it shows.
     */
    private int mSystemHeadPhone = 0;
    /**
     * Receives speaker A/B callbacks; all but the status and notify callbacks only log.
     */
    private SpeakerABListener onSpeakerABListener = new SpeakerABListener(){

		@Override
		public void onNotify(int value) {
			LogUtil.d("onSpeakerABListener, value : "  + value);
			// Repeats the whole refresh, then recomputes the headphone flag from the status codes
			// that the inline comment names.
			refresh(mDlnaManagerCommon);
			if(mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1) {//9is HP,1is connection
				mSystemHeadPhone = 1;
			}else{
				mSystemHeadPhone = 0;
			}
			LogUtil.d("onNotify, mSystemHeadPhone : "  + mSystemHeadPhone);
		}

		@Override
		public void onMsgNotify(int msg) {
			LogUtil.d("onSpeakerABListener, msg : "  + msg);
			refresh(mDlnaManagerCommon);
			if(mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1) {//9is HP,1is connection
				mSystemHeadPhone = 1;
			}else{
				mSystemHeadPhone = 0;
			}
			LogUtil.d("onMsgNotify, mSystemHeadPhone : "  + mSystemHeadPhone);
		}
		
        @Override
        public void onNotifyStatusObtained(SpeakerABStatus status) {
        	LogUtil.d("onSpeakerABListener, SpeakerA:" + status.getAvolume() + ", SpeakerB:" + status.getBvolume());
        	// The new status replaces the cached one. Zone 1 takes speaker A values and zone 2
        	// takes speaker B; any other zone keeps the current status values.
        	mSpeakerABStatus = status;

            if(mVolumeStatus != null){
            	float currentVolume = mVolumeStatus.getVolume();
            	boolean mute = mVolumeStatus.getMute();
            	switch(mZoneNo){
            		case 1:
                    	currentVolume = mSpeakerABStatus.getAvolume();
                    	mute = mSpeakerABStatus.getAmute();
                    	break;
            		case 2:
                    	currentVolume = mSpeakerABStatus.getBvolume();
                    	mute = mSpeakerABStatus.getBmute();
                    	break;
            	}

            	// Speaker values are absolute, so 80 is taken off to get the relative scale: A
            	// volume 50 becomes -30.
            	float volume = currentVolume - Math.abs(VOLUME_RANGE_SYSTEM[0]);
            	// The slider and status are pushed only on a real change, which avoids refreshing
            	// the dialog for identical values.
            	if(volume != mVolumeStatus.getVolume()) {
            		mVolumeStatus.setVolume(volume);
            		mVolumeControlSet.setSeekbarVolume(volume);
            	}

            	// The cached mute is updated only when it differs, so controlMute compares against
            	// a current value.
            	if(mute != mVolumeStatus.getMute()) {
            		refreshMuteStatus(mute);
            	}
            }

        	// Unlike onNotify, this resets the flag only when sp is 0; other codes keep the
        	// previous headphone state.
        	if(mSpeakerABStatus.getSp() == 9 && mSpeakerABStatus.getMsg() == 1) {//9is HP,1is connection
				mSystemHeadPhone = 1;
			}else if(mSpeakerABStatus.getSp() == 0){
				mSystemHeadPhone = 0;
			}
			LogUtil.d("onNotifyStatusObtained, mSystemHeadPhone : "  + mSystemHeadPhone);
        }

        @Override
        public void onSpAVolumeNotify(String volume) {
        	LogUtil.d("onSpeakerABListener, SpeakerA:" + volume);
        }
        @Override
        public void onSpBVolumeNotify(String volume) {
        	LogUtil.d("onSpeakerABListener, SpeakerB:" + volume);
        }
        @Override
        public void onSpAMuteNotify(boolean mute) {
        	LogUtil.d("onSpeakerABListener, SpeakerA Mute:" + mute);
        }
        @Override
        public void onSpBMuteNotify(boolean mute) {
        	LogUtil.d("onSpeakerABListener, SpeakerB Mute:" + mute);
        }
    };

	/**
	 * Parametorized multiple constructor.
	 *
	 * @param context
	 */
	public VolumeControl(Context context) {
		super(context);
	}

	/**
	 * Parametorized multiple constructor.
	 *
	 * @param context
	 * @param attrs
	 */
	public VolumeControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Parametorized multiple constructor.
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public VolumeControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Setup runs in a fixed order: register this instance with EventRelayListener so static
	 * lookups (refresh reads isMuteGrayed through it) find the view, then keep the slider disabled
	 * until refresh enables it. The layout must contain the slider and the plus/minus ids, because
	 * they are used without null checks.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (mRendererInfo == null && mDlnaManagerCommon != null) {
            mRendererInfo = mDlnaManagerCommon.getRenderer();
        }

	    EventRelayListener.setVolumeControl(this);
        volumeUpDownTrackingGuard = false;
		mVolumeSeekbar = (ThumbGetSeekbar) findViewById(R.id.volumecontrol_slider);
		mSilderGrayout = findViewById(R.id.slider_greyout);
		if (mVolumeSeekbar != null) {
			mVolumeSeekbar.setEnabled(false);
		}
		// One text dialog per inflation, reused for every display.
		mVolumeTextDialog = new VolumeTextDialog(getContext());

		mMuteView = (MuteView) findViewById(R.id.mute);
        if(null != mMuteView) {
            mMuteView.setIsVolumeLayout(true);
        }
		// ボタンクリックイベントを登録
		mVolumeMinus = (ImageButton) findViewById(R.id.volumecontrol_minus);
		mVolumePlus = (ImageButton) findViewById(R.id.volumecontrol_plus);
		mPlusMinusListener = new PlusMinusListener();
		mVolumeMinus.setOnClickListener(mPlusMinusListener);
		mVolumePlus.setOnClickListener(mPlusMinusListener);

		mVolumeMinusAmp = (ImageButton) findViewById(R.id.volumecontrol_minus_amp);
		mVolumePlusAmp = (ImageButton) findViewById(R.id.volumecontrol_plus_amp);
		mMuteViewAmp = (MuteView) findViewById(R.id.volumecontrol_mute_amp);
		mMuteGrayout = findViewById(R.id.mute_grayout);

		if (null != mMuteViewAmp) {
		    mMuteViewAmp.setIsVolumeLayout(true);
        }

		// The same object is both the change listener and the touch listener; its onTouch decides
		// whether each event reaches the slider at all.
		mVolumeSeekbar.setOnSeekBarChangeListener(mVolumeControlSet);
		mVolumeSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.volumecontrolbar));
		mVolumeSeekbar.setOnTouchListener(mVolumeControlSet);
	}


	/**
	 * Pause releases resources in order: stop the repeat timer first so no long-press command
	 * fires after release, send the end command if a long press was running, release both
	 * controllers, then leave sync without a refresh.
	 */
	public void onPaused() {

	    if (mAmplifierTimer != null) {
            mAmplifierTimer.cancel();
            mAmplifierTimer = null;
        }

	    if (mIsSetLongTouch) {
            if (mIsAvailableSetAMPControl) {
                if (null != mAmplifierVolumeDispNameList) {
                    int index = mAmplifierVolumeDispNameList.indexOf(DIP_NAME_LONG_END);
                    if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                        int cmd = mAmplifierVolumeCmdNoList.get(index);
                        // This uses mHomeControl before it is released below, so the order of
                        // these blocks matters.
                        mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                    }
                }
            } else {
                mHomeControl.setAmplifierVolume(4);
            }
            mIsSetLongTouch = false;
        }

		if (mContentPlayerControl != null) {
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}
		if(null != mHomeControl){
			mHomeControl.unInit();
			mHomeControl = null;
		}
		stopVolumeSync(false);

		super.onPaused();
	}


    /**
     * During sync on a non-AV-receiver (the speaker A/B path), the speaker listener supplies the
     * values, so these zone callbacks are ignored.
     */
    public void onMuteChanged(int zoneNo, boolean mute) {
		super.onMuteChanged(zoneNo, mute);
		if (mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver()) {
			return;
		}
		if (zoneNo == mZoneNo && mVolumeStatus != null) {
			refreshMuteStatus(mute);
		}
	}

	/**
	 * Same guard as onMuteChanged; otherwise only the displayed zone updates the slider and
	 * status.
	 */
	public void onVolumeChanged(int zoneNo, float volume) {
		super.onVolumeChanged(zoneNo, volume);
		if (mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver()) {
			return;
		}
		if (zoneNo == mZoneNo && mVolumeStatus != null) {
			mVolumeControlSet.setSeekbarVolume(volume);
			mVolumeStatus.setVolume(volume);
		}
	}

	/**
	 * If the manager's master zone differs, the view switches to it, takes that zone's volume from
	 * the manager and recomputes kind and range before the slider is updated.
	 */
	public void onVolSyncMasterVolumeChanged(int zoneNo, float volume) {
		if (mIsVolumeSyncRunning) {

            // Restarts the 4 s dismissal, so the sync dialog stays up while master changes keep
            // arriving.
            inVisibleVolumeSyncDialog();

			int masterZoneNo = mVolumeSyncManager.getMasterZone();
			if (masterZoneNo != mZoneNo) {
	            LogUtil.d("VolumeSync MasterZone Changed, MasterZone:" + masterZoneNo + ", volume:" + volume);
				mZoneNo = masterZoneNo;
				volume = mVolumeSyncManager.getVolSyncVolumeStatus(mZoneNo).getVolume();
				refreshDMRendererVolumeInfo();
				zoneNo = mZoneNo;
			}
		}

		if (zoneNo == mZoneNo && mVolumeStatus != null) {
			// This goes through the sync-specific path, which checks its own activity flag and
			// extends a pending finish timer.
			mVolumeControlSet.setSeekbarVolumeOnVolSync(volume);
			if(mVolumeStatus != null) {
				mVolumeStatus.setVolume(volume);
			}
		}
	}

	/**
	 * 表示形式が変更されたことを通知されるメソッド
	 *
	 * @param zoneNo
	 *                必ずゾーン番号が渡される
	 * @param notifyStatus
	 *                0:Relative 1:Absolute
	 */
	public void onVolumeDispChanged(int zoneNo, int notifyStatus) {
		// During sync a change from any zone applies; otherwise only the displayed zone does. The
		// mode is always read from zone 1, copied to every sync status so the dialog shows one
		// unit, and the text is then redrawn.
		super.onVolumeDispChanged(zoneNo, notifyStatus);
		boolean isUpdate = mIsVolumeSyncRunning;
		if (!isUpdate && zoneNo == mZoneNo) {
			isUpdate = true;
		}
		if (isUpdate) {

	        ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
	        if(status != null){
    	        mDisplayAbsolute = status.getVolumeStatus().getDisplay();
	        }
			if(mVolumeStatus != null){
				mVolumeStatus.setVolumeDisplay(mDisplayAbsolute);
				if (mIsVolumeSyncRunning) {
					SparseArray<VolumeStatus> volSyncVolStatuses = mVolumeSyncManager.getVolSyncVolumeStatuses();
					for(int i = 0; i < volSyncVolStatuses.size(); i++) {
						VolumeStatus volStatus = volSyncVolStatuses.get(volSyncVolStatuses.keyAt(i));
						volStatus.setVolumeDisplay(mDisplayAbsolute);
					}
				}
				refreshVolumeStatus(mVolumeStatus.getVolume());
				refreshMuteStatus(mVolumeStatus.getMute());
			}
		}
	}

	/**
	 * State 1 is the fixed state, for which the display methods show the fixed-output string.
	 * During sync the manager must hold a status for the reporting zone, because it is used
	 * without a null check.
	 */
	public void onVolumeStateChanged(int zoneNo, int notifyStatus) {
		super.onVolumeStateChanged(zoneNo, notifyStatus);
		if (zoneNo == mZoneNo && mVolumeStatus != null) {
			mVolumeStatus.setState(notifyStatus);
		}
		if (mIsVolumeSyncRunning) {
			VolumeStatus volStatus = mVolumeSyncManager.getVolSyncVolumeStatus(zoneNo);
			volStatus.setState(notifyStatus);
		}
	}

	/**
	 * The stored limit feeds getVolumeLimit for AVR kinds when no other limit capability applies.
	 */
	public void onVolumeLimitChanged(int zoneNo, float limit) {
		super.onVolumeLimitChanged(zoneNo, limit);
		if (zoneNo == mZoneNo && mVolumeStatus != null) {
			mVolumeStatus.setLimit(limit);
		}
	}

    /**
     * Status and value changes run refresh again, which reads the all-zone-stereo value and starts
     * or stops sync.
     */
    public void onAllZoneStereoStatusChanged( String status ){
        super.onAllZoneStereoStatusChanged(status);
        refresh(mDlnaManagerCommon);
    }
    public void onAllZoneStereoValueChanged( String value ){
        super.onAllZoneStereoValueChanged(value);
        refresh(mDlnaManagerCommon);
    }
    /**
     * Sync is stopped first because startVolumeSync builds zone membership only when it is not
     * already running; the refresh then rebuilds it from the new zone list.
     */
    public void onAllZoneStereoZonesChanged( String zones ){
        super.onAllZoneStereoZonesChanged(zones);
        stopVolumeSync(false);
        refresh(mDlnaManagerCommon);
    }

    /**
     * When the static area is open the plus/minus buttons are hidden. When it is closed they are
     * shown, except on a phone when the package name contains "AVR". The mute views then redraw
     * for the new state.
     */
    public void changeOpenClose(){

        if(HomeStatusHolder.isStaticAreaOpen()){
            if(mVolumeMinus != null){
                mVolumeMinus.setVisibility(View.INVISIBLE);
    		}
            if(mVolumePlus != null){
                mVolumePlus.setVisibility(View.INVISIBLE);
            }
        }else{
            if(mVolumeMinus != null){
                mVolumeMinus.setVisibility(View.VISIBLE);
    		}
            if(mVolumePlus != null){
                mVolumePlus.setVisibility(View.VISIBLE);
            }

            if((getContext().getPackageName() != null)&&(getContext().getPackageName().contains("AVR"))){
            	if(!SettingControl.isTablet(getContext())){//phone & !isTP-->need not volume control buttons;
            		 if(mVolumeMinus != null){
            			 mVolumeMinus.setVisibility(View.INVISIBLE);
            		 }
                     if(mVolumePlus != null){
                         mVolumePlus.setVisibility(View.INVISIBLE);
                     }
            	}
            }
        }
        muteViewRefresh();
    }
    public void muteViewRefresh(){
        if(null != mMuteView){
            mMuteView.refreshOpenClose();
        }
        if(null != mMuteViewAmp){
            mMuteViewAmp.refreshOpenClose();
        }
    }
    public void setContentVisibility(int visibility) {
        if(null != mCurentContent){
            mCurentContent.setVisibility(visibility);
        }
    }

	/**
	 * Both zone fields change; the refresh runs only when asked for and once a manager is known.
	 */
	public void setZoneNo(int zoneNo, boolean needRefresh) {
		mZoneNo = zoneNo;
		mControledZone = mZoneNo;

        if(null != mMuteView) {
            mMuteView.setZone(zoneNo);
        }
        if(null != mMuteViewAmp) {
            mMuteViewAmp.setZone(zoneNo);
        }

		if (needRefresh && mDlnaManagerCommon != null) {
			refresh(mDlnaManagerCommon);
		}
	}

	/**
	 * ミュート状態を更新する
	 */
	private void refreshMuteStatus(boolean muteStatus) {
		if (null != mVolumeStatus) {
		    mVolumeStatus.setMute(muteStatus);
		}
	}

	/**
	 * Does nothing when the cached mute already matches; the cache is changed by later status
	 * callbacks, not here.
	 */
	private void controlMute(boolean muteStatus) {
		if (null != mVolumeStatus && mVolumeStatus.getMute() == muteStatus) {
			return;
		}

		if (mControlType == ControlType.HOME && mHomeControl != null) {
			mHomeControl.setMute(mZoneNo, muteStatus);
		} else if (mControlType == ControlType.CONTENTPLAYER) {
			if (mContentPlayerControl != null) {
				mContentPlayerControl.setMute(muteStatus);
			}
		}
	}

	/**
	 * Set the mute of amplifier
	 * @param muteStatus mute or not
	 */
	private void setAmplifierMute(boolean muteStatus) {
	    if (null == mHomeControl) {
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
		if (mIsAvailableSetAMPControl) {
            if (null != mAmplifierMuteDispNameList) {
                int index = mAmplifierMuteDispNameList.indexOf(DISP_NAME_MUTE);
                if (null != mAmplifierMuteCmdNoList && index >= 0 && index <= mAmplifierMuteCmdNoList.size()) {
                    int cmd = mAmplifierMuteCmdNoList.get(index);
                    mHomeControl.setAmpControl(PARAM_STRING_MUTE, cmd);
                }
            }
        } else {
            mHomeControl.setAmplifierMute(muteStatus);
        }
	}

	/**
	 * A value from the device is ignored while the user is dragging, so the user's position wins.
	 * -999 maps to progress 0, and both the mirror progress and the widget are updated, because
	 * ACTION_UP reads the mirror.
	 */
	private void refreshVolumeSeek(float volume) {
		// HOME zone or ZONE2 ボリュームが変更されているが、
		// ユーザ操作により、その時点で操作中の場合、ユーザ操作が優先になる
		if (!mVolumeControlSet.isSeekbarActive()) {
			int progress = 0;
			if (volume == -999.0F) {
				progress = 0;
			} else {
				progress = calcSeekbarSetProgressWithHyphen(volume);
			}
			mVolumeControlSet.setProgress(progress);
			mVolumeSeekbar.setProgress(progress);
		}
	}

	/**
	 * Same as refreshVolumeSeek, but gated by the sync activity flag, which the sync dialog can
	 * change by itself.
	 */
	private void refreshVolumeSeekVolSync(float volume) {
		// HOME ボリューム同期処理中にシークバー操作されている場合
		if (!mVolumeControlSet.isSeekbarActiveVolSync()) {
			int progress = 0;
			if (volume == -999.0F) {
				progress = 0;
			} else {
				progress = calcSeekbarSetProgressWithHyphen(volume);
			}
			mVolumeControlSet.setProgress(progress);
			mVolumeSeekbar.setProgress(progress);
		}
	}

	/**
	 * During sync the dialog shows every zone from the manager, so the volume argument is used
	 * only on the single-value path.
	 */
	private void refreshVolumeStatus(float volume) {
		if (mIsVolumeSyncRunning) {
			refreshVolumeStatusVolSyncDialog();
		} else {
			refreshVolumeStatusVolTextDialog(volume);
		}
	}

	// ボリュームテキストダイアログの更新
	private void refreshVolumeStatusVolTextDialog(float volume) {
		if ( mVolumeTextDialog == null ) {
			LogUtil.e("mVolumeTextDialog is null");
			return;
		}

        String volumeText = convertVolumeForDisp(volume);

        {
        	if (getVolumeState() == 1) {
        		mVolumeTextDialog.setUnitTextVisible(false);
        	} else {
	            if (mDisplayAbsolute == 0){
	            	mVolumeTextDialog.setUnitTextVisible(true);
	            } else {
	            	mVolumeTextDialog.setUnitTextVisible(false);
	            }
    		}
		}

        // DRA-100, dont display "---" when volume != -999.0F
		if (mRendererKind == VolumeKind.HIFI_DRA) {
        	if (volume == - 999.0F) {
        		volumeText = VOLUME_HYPHEN_STRING;
        	}
        }

		// セットする
		mVolumeTextDialog.setSeekbarText(volumeText, mSystemHeadPhone);
	}
 /**
  * Examples: AVR_MAIN with -999 gives "---.-"; HIFI_VARIABLE with -100 or -999 gives "---"; with
  * mStep 1, -35.0 gives "-35"; with step 0.5, -35.5 gives "-35.5".
  */
 private String convertRelToDispRel(float volume) {
 	String ret = VOLUME_HYPHEN_STRING;
 	if(volume == -999.0F && mRendererKind == VolumeKind.AVR_MAIN){
 		ret = VOLUME_HYPHEN_DECIMAL_STRING;
 	}else if ((volume == -999.0F && mRendererKind == VolumeKind.AVR_ZONE)
			|| ((volume == -100.0F || volume == -999.0F) && mRendererKind == VolumeKind.HIFI_VARIABLE)) {
 		ret = VOLUME_HYPHEN_STRING;
 	} else {
 		if(mStep == 1){
 			ret = String.valueOf((int) volume);
 		}else{
 			ret = String.valueOf(volume);
 		}
 	}
 	return ret;
 }

 /**
  * Examples: AVR_MAIN, step 0.5, offset 0 and -40.5 give 40.5; SYSTEM with -30 gives "50"; an AVR
  * value of -999 leaves abs at 0. Kinds without a case return an empty string.
  */
 private String convertRelToDispAbs(float volume) {
        	String disp = "";
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
            format.applyPattern("0");
            float abs = 0;
            switch(mRendererKind){
            case OTHER:
            	format.setMaximumFractionDigits(0);
                format.setMinimumFractionDigits(0);
            	disp = format.format(volume);
            	break;
            case AVR_MAIN:
            case AVR_ZONE:
            	// base relative value + 81 = final volume value ( when volume = -999, relative is "---", don't need to add 81)
            	format.setMaximumFractionDigits(1);
                format.setMinimumFractionDigits(1);
            	// ABS
            	if(volume != -999.0F){
            		abs = volume + ABSOLUTE_ADD_VALUE - mVolumeOffset;
            	}
            	if(mStep == 1){
            		disp = String.valueOf((int)abs);
            	} else {
            		disp = String.valueOf(abs);
            	}
            	break;
            case SYSTEM:
            	format.setMaximumFractionDigits(0);
                format.setMinimumFractionDigits(0);
            	// ABS
            	if(volume != -999.0F){
            		abs = volume + Math.abs(VOLUME_RANGE_SYSTEM[0]);
            	}
            	disp = format.format(abs);
            	break;
            }
            return disp;
        }

	 /**
	  * The fixed state returns the resource string before the mode check; otherwise the relative
	  * or absolute conversion decides the text.
	  */
	 private String convertVolumeForDisp(float volume) {
        //
        // このメソッドの結果は GA にも送信される
        //
		if ( mVolumeTextDialog == null ) {
			LogUtil.e("mVolumeTextDialog is null");
			return "";
		}

        // 固定状態の場合は固定値を返しておく
        {
        	if (getVolumeState() == 1) {
        		return getContext().getResources().getString(R.string.wd_audio_out_fixed);
        	}
        }

        // DISP
        if (mDisplayAbsolute == 0){
        	// RELATIVE
        	return convertRelToDispRel(volume);
        }else{
        	return convertRelToDispAbs(volume);
        }
	 }

	 /**
	  * AVR kinds always use relative text plus " dB", with the decimal hyphen reduced to "---", so
	  * -999 gives "--- dB". HIFI_VARIABLE appends " dB" to the display text, and the other kinds
	  * return the display text unchanged.
	  */
	 private String convertVolumeForGA(float volume) {

         String ret = convertVolumeForDisp(volume);
         switch(mRendererKind){
             case AVR_MAIN:
             case AVR_ZONE:
             {
                 // This value might be included in HYPHEN pattern
                 String baseValue = convertRelToDispRel(volume);
                 if (baseValue.equals(VOLUME_HYPHEN_DECIMAL_STRING)) {
                     baseValue = VOLUME_HYPHEN_STRING;
                 }
                 ret = baseValue + " dB";
                 break;
             }
             case OTHER:
            	 LogUtil.d("OTHER: Nothing to do for GA.");
            	 break;
             case SYSTEM:
            	 LogUtil.d("SYSTEM: Nothing to do for GA.");
            	 break;
             case NETWORK:
            	 LogUtil.d("NETWORK: Nothing to do for GA.");
            	 break;
             case HIFI_VARIABLE:
            	 // this value contains HYPHEN pattern
            	  ret = ret + " dB";
            	 break;
             case HIFI_DRA:
            	 LogUtil.d("HIFI_DRA: Nothing to do for GA.");
            	 break;
         }

         return ret;
	 }

	 // VolumeSync
	private void refreshVolumeStatusVolSyncDialog() {
		if(mVolumeSyncDialog != null && null != mVolumeSyncDialog){
			mVolumeSyncDialog.changeVolSyncVolumes(mVolumeSyncManager);
		}
	}

	   /**
	    * Active only during sync, when the manager exists.
	    */
	   public void onZoneVolumeChanged(int zoneNo, float volume){
		    if(mVolumeSyncManager != null){
		        onVolSyncMasterVolumeChanged(zoneNo, volume);
		    }
	   }

	   /**
	    * Lets the sync dialog mark the slider active, so incoming status updates do not move the
	    * thumb under the user.
	    */
	   public void changeIsSeekActive(boolean isSeekbarActive){
	       mVolumeControlSet.setIsSeekbarActive(isSeekbarActive);
	   }

	   public void delayDismissVolumeSyncDialog(){
	       inVisibleVolumeSyncDialog();
	   }

	   // 端末スライダーの値からコマンド送信用ボリューム値を算出
	   private float calcVolumeSetValue(int seekbarProgress) {
		   float volumeSetValue = 0;
			switch (mRendererKind) {
			case AVR_MAIN:
				if (seekbarProgress == 0) {
					volumeSetValue = -999;
				} else {
				// Progress の範囲が 0~2 * (MAX - MIN) となっている
				// 内部的には progress = 2 * Absolute Volume
				float progress = seekbarProgress - 2.0F * Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset);
				volumeSetValue = progress / 2.0F;
				}
				break;
			case AVR_ZONE:
				if (seekbarProgress == 0) {
					volumeSetValue = -999;
				} else {
				volumeSetValue = seekbarProgress - Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
				}
				break;
			case SYSTEM:
                volumeSetValue = seekbarProgress - Math.abs(VOLUME_RANGE_SYSTEM[0]);
                break;
			case NETWORK:
				break;
			case HIFI_VARIABLE:
				volumeSetValue = seekbarProgress - Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]);
				break;
			case HIFI_DRA:
				LogUtil.d("DRA-100, seekbarProgress = " + seekbarProgress);
				if (seekbarProgress == 0) {
					volumeSetValue = -999;
				} else {
				volumeSetValue = seekbarProgress - Math.abs(VOLUME_RANGE_HIFI_DRA[0] + mVolumeOffset);
				}
				break;
			case OTHER:
			default:
				volumeSetValue = seekbarProgress / 2.0F;
			}
			return volumeSetValue;
	   }

	   /**
	    * The inverse of calcVolumeSetValue, truncated by the int cast: AVR_MAIN -31 gives (−31 +
	    * 81) × 2 = 100, and AVR_ZONE -30.5 gives 50. NETWORK falls to the default branch, which
	    * doubles the value.
	    */
	   private int calcSeekbarSetProgress(float homeControlSetValue){
		   int seekbarProgress = 0;
			switch (mRendererKind) {
			case AVR_MAIN:
				// Progress の範囲が 0~2 * (MAX - MIN), 内部的には progress = 2 * Absolute Volume
				seekbarProgress = (int) ((homeControlSetValue + Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset)) * 2);
				break;
			case AVR_ZONE:
				seekbarProgress = (int) (homeControlSetValue + Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset));
				break;
			case SYSTEM:
				seekbarProgress = (int) (homeControlSetValue + Math.abs(VOLUME_RANGE_SYSTEM[0]));
				break;
			case HIFI_VARIABLE:
				seekbarProgress = (int) (homeControlSetValue + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));
				break;
			case HIFI_DRA:
				seekbarProgress = (int) (homeControlSetValue + Math.abs(VOLUME_RANGE_HIFI_DRA[0]));
				break;
			case OTHER:
			default:
				seekbarProgress = ((int) homeControlSetValue) * 2;
			}
			return seekbarProgress;
	   }

	   /**
	    * Keeps the -999 marker at progress 0 instead of letting the formulas give a negative
	    * progress.
	    */
	   private int calcSeekbarSetProgressWithHyphen(float homeControlSetValue){
       int seekbarProgress = 0;
       if(homeControlSetValue != -999.0F){
			     seekbarProgress = calcSeekbarSetProgress(homeControlSetValue);
		   }else{
		      seekbarProgress = 0;
		   }
			return seekbarProgress;
	   }

	@Override
	public void onCommandFinished(int commandid) {
		super.onCommandFinished(commandid);
		// Only SET_VOLUME unlocks the plus/minus buttons; other finished commands leave the lock
		// as it is.
		if (commandid == HomeListener.SET_VOLUME) {
			mIsExcuteVolume = false;
		}
	}

	// Volume Sync
	private boolean mIsVolumeSyncRunning = false;

	/**
	 * The first call builds the manager from either the all-zone-stereo zone list (model types 3
	 * and 6) or speakers A and B. It gives up when fewer than two initial volumes exist. Every
	 * call, even while sync runs, refreshes the master zone and points mZoneNo at it.
	 */
	private void startVolumeSync() {
		if (!mIsVolumeSyncRunning) {
			mIsVolumeSyncRunning = true;
			mVolumeSyncManager = new VolumeSyncManager(getContext(), mRendererInfo);

			if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6 ) {
				// Zone 1's status must exist here; the zone string is parsed as an integer, and an
				// empty string means no extra zones.
				String allZoneStereo = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones();
				int zone = 0;
				if (allZoneStereo != null && !allZoneStereo.equalsIgnoreCase("")) {
					zone = Integer.valueOf(allZoneStereo);
				}
				// Digits map to zones: hundreds to zone 2, tens to zone 3, units to zone 4, and
				// zone 1 always joins. "101" gives zones 1, 2 and 4; "11" gives zones 1, 3 and 4.
				for (int i = 1; i <= mRendererInfo.getZoneCount(); i++) {
					boolean isVolumeSyncZone = false;
					switch (i) {
					case 4:
						if (zone % 100 % 10 == 1) {
							isVolumeSyncZone = true;
						}
						break;
					case 3:
						if (zone % 100 / 10 == 1) {
							isVolumeSyncZone = true;
						}
						break;
					case 2:
						if (zone / 100 == 1) {
							isVolumeSyncZone = true;
						}
						break;
					case 1:
						isVolumeSyncZone = true;
						break;
					}

					if (isVolumeSyncZone) {
						ZoneStatus statuses = HomeStatusHolder.getZoneStatus(i);
						VolumeStatus volStatus = statuses.getVolumeStatus();
						mVolumeSyncManager.setVolSyncVolumeStatuses(i, volStatus);
						mVolumeSyncManager.setVolSyncInitVolumes(i, volStatus.getVolume());
					}
				}
			} else {
				mIsSysSpABVolume = true;
				for (int speaker = 1; speaker <= 2; speaker++) {
					// Speakers take the zone keys 1 and 2, and the initial volumes are shifted to
					// the relative scale (A at 50 becomes -30).
					VolumeStatus volStatus = createVolumeStatusFromSpeakerABStatus(mSpeakerABStatus, speaker);
					mVolumeSyncManager.setVolSyncVolumeStatuses(speaker, volStatus);

					if (speaker == 1) {
						float volume = mSpeakerABStatus.getAvolume()
								- Math.abs(VOLUME_RANGE_SYSTEM[0]);
						mVolumeSyncManager.setVolSyncInitVolumes(speaker, volume);
					}else if (speaker == 2) {
						float volume = mSpeakerABStatus.getBvolume()
								- Math.abs(VOLUME_RANGE_SYSTEM[0]);
						mVolumeSyncManager.setVolSyncInitVolumes(speaker, volume);
					}
				}
			}

			// With fewer than two members there is nothing to synchronize, so the flag is rolled
			// back and no dialog is created.
			if (mVolumeSyncManager.getVolSyncInitVolumes().size() < 2) {
				stopVolumeSync(false);
				return;
			}

			// ダイアログ生成
			mVolumeSyncDialog = new VolumeSyncDialog(getContext());
			mVolumeSyncDialog.setVolumeSyncListener(this);
			// The new dialog is shown briefly to measure its height and then dismissed in a posted
			// task.
			setVolSyncDialogHeight();
		}

		mVolumeSyncManager.updateMasterZone();
		mZoneNo = mVolumeSyncManager.getMasterZone();
	}

	/**
	 * ALL ZONE STEREOの状態を戻す
	 */
	private void stopVolumeSync(boolean isUpdate) {
		if (mIsVolumeSyncRunning) {
			mIsVolumeSyncRunning = false;
			mIsSysSpABVolume = false;
			if (mVolumeSyncDialog != null) {
				mVolumeSyncDialog.dismiss();
				mVolumeSyncDialog = null;
			}
			if(mVolumeSyncManager != null) {
				mVolumeSyncManager = null;
			}
			setZoneNo(mControledZone, isUpdate);
		}
	}

	/**
     * Create a VolumeStatus from a SpeakerABStatus
     * @param status SpeakerABStatus
     * @param speaker the value of SpeakerA(=1)/SpeakerB(=2)
     * @return a VolumeStatus
     */
    public static VolumeStatus createVolumeStatusFromSpeakerABStatus(final SpeakerABStatus status, int speaker) {
    	float volume = -999.0f;
		boolean mute = false;
		String volumeString;
		if (status != null) {
			switch (speaker) {
			case 1:
				volume = status.getAvolume();
				mute = status.getAmute();
				break;
			case 2:
				volume = status.getBvolume();
				mute = status.getBmute();
				break;
			default:
				break;
			}
			float releativeVolume = volume
					- Math.abs(VOLUME_RANGE_SYSTEM[0]);
			volumeString = String.valueOf(releativeVolume);
		} else {
			volumeString = "--";
		}
		return new VolumeStatus(1, volumeString,
				mute, "", 0, "OFF");
    }

	/**
	 * System SpeakerA/B volume Silder grayout on
	 * &off
	 */
	public void volumeSilderGrayoutVisible(){
		mSilderGrayout.setVisibility(View.VISIBLE);
	}

	public void volumeSilderGrayoutInvisible(){
		mSilderGrayout.setVisibility(View.GONE);
	}

	/**
	 * Refresh runs in stages: take the renderer, choose the control path and kind, copy the zone's
	 * volume status, size the slider, push mute and volume to the UI, then choose the normal
	 * layout or the amplifier layout and load the amp command lists.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		mDlnaManagerCommon = dlnaManagerCommon;
		float volumeValue = 0;
		boolean volMute = false;

		// Measures the text dialog height on every refresh by showing and then dismissing it.
		setVolTVDialogHeight();

		mRendererInfo = mDlnaManagerCommon.getRenderer();
		if (null == mHomeControl) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
		}

        // The slider is enabled before the renderer check, so it stays enabled even when there is
        // no renderer.
        if (mVolumeSeekbar != null) {
            mVolumeSeekbar.setEnabled(true);
        }

		if(null == mRendererInfo){
		    return;
		}
		// ホームコントロールを使用しない機器
		if (mRendererInfo.getModelType() == 0) {
			mDisplayAbsolute = 1;
			mControlType = ControlType.CONTENTPLAYER;
			mContentPlayerControl = dlnaManagerCommon.createContentPlayerControl(new LocalContentPlayerListener());

			// プレイヤーのボリュームは0-100に設定する
			mRendererKind = VolumeKind.OTHER;
			mProgressRange = (int) ((Math.abs(VOLUME_RANGE_OTHER[1] - VOLUME_RANGE_OTHER[0]))*2);
			mVolumeSeekbar.setMax(mProgressRange);
			// ボリュームステータスの生成
			mVolumeStatus = new VolumeStatus(1, "--", false);
			this.setVisibility(View.VISIBLE);
			return;
		}

		// These model types get a placeholder status; volumeValue stays 0 and mute false when they
		// are pushed below.
		if (mRendererInfo.getModelType() == 1
		        || mRendererInfo.getModelType() == 4
		        || mRendererInfo.getModelType() == -3
		        || mRendererInfo.getModelType() == -4) {
			mRendererKind = VolumeKind.NETWORK;
            // ボリュームステータスの生成
            mVolumeStatus = new VolumeStatus(1, "--", false);
		} else {
			mControlType = ControlType.HOME;

			// The context must be an Activity; only the Home activity rebuilds status from
			// HomeStatusHolder.
			Activity activity = (Activity) getContext();
			boolean isHome = activity instanceof Home;
			if (isHome) {
				if (null == mHomeControl) {
					mHomeControl = mDlnaManagerCommon
							.createHomeControl(this);
				}
				if (mRendererInfo.isAvailableAllZoneStereo()
						&& mRendererInfo.isAvailableSetAllZoneVolume()) {
					ZoneStatus statuses = HomeStatusHolder
							.getZoneStatus(1);
					if (statuses != null) {
					LogUtil.d("volume test getVolume() 1 mute:" + statuses.getVolumeStatus().getMute());
					// The slider is enabled when zone 1 has a real volume and mute is not greyed,
					// or when another zone is selected. The mute greyout changes only on phones.
					if((statuses.getVolumeStatus().getVolume() != -999.0F && !EventRelayListener.getVolumeControl().isMuteGrayed)
					        || (mZoneNo != 1)){
					    mSilderGrayout.setVisibility(View.GONE);
					    if(!SettingControl.isTablet(getContext())){
							mMuteGrayout.setVisibility(View.GONE);
					    }
					    LogUtil.d("volume should be enabled");
					}else{
					    LogUtil.d("volume should be disable as bluetooth headset speaker");
						mSilderGrayout.setVisibility(View.VISIBLE);
					    if(!SettingControl.isTablet(getContext())){
					        mMuteGrayout.setVisibility(View.VISIBLE);
					    }
					}
					}
					if (statuses != null) {
						String allZoneStereo = statuses
								.getAllZoneStereoValue();
						int allZoneStereoValue = 0;
						// A running ALL ZONE STEREO (value 1) starts sync. Any other value, or
						// none, stops it and refreshes.
						if (allZoneStereo != null && !allZoneStereo.equalsIgnoreCase("")) {
							allZoneStereoValue = Integer
									.valueOf(allZoneStereo);
						}

						// Starting keeps a running sync and updates its master; stopping with true
						// re-runs refresh for the restored zone.
						if (allZoneStereoValue == ALL_ZONE_STEREO_RUNNING) {
							startVolumeSync();
						} else {
							// 念のため処理
							stopVolumeSync(true);
						}
					}
				}

				// mSetSpStatus records the capability even when it is not 1, and the visibility
				// rule below and the missing-status fallback read it.
				SpeakerAB spab = mRendererInfo.getDeviceCapabilitySetupSpeakerAb();
	            int setStatus = 0;
	            if (spab != null) {
	                setStatus = spab.isAvailableSetStatus();
	                mSetSpStatus = setStatus;
	            }
	            if(setStatus == 1){
	            	if(mSpeakerABControl == null){
	            		mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
	                }
	                if(mSpeakerABControl != null){
	                	mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
	                	mSetSpStatus = setStatus;
                        if (mSpeakerABStatus != null) {
                            // Speaker A/B sync starts only for sp code 3 with set status 1; the
                            // analytics flag follows the same decision.
                            if (mSpeakerABStatus.getSp() == 3 && mSetSpStatus == 1){
                                FirebaseAnalyticsModel.setSysSpABVolume(true);
                                startVolumeSync();
                            } else{
                                FirebaseAnalyticsModel.setSysSpABVolume(false);
                                stopVolumeSync(true);
                            }
                        }
	                }
	            }

				// A copy of the holder's status is taken. When the zone has none, only a running
				// speaker A/B sync can supply one, and otherwise the method returns without
				// touching the UI.
				ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
				if (zoneStatus != null) {
					mVolumeStatus = new VolumeStatus(zoneStatus.getVolumeStatus());
					LogUtil.d("Activity is Home.");
				} else {
				    LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
				    boolean isStatusSet = false;
				    if (mIsVolumeSyncRunning
				            && mSetSpStatus == 1 && mSpeakerABStatus != null) {
				        // SpeakerABControl時だけ, SpeakerABStatusからStatusをセットする
                        mVolumeStatus = createVolumeStatusFromSpeakerABStatus(mSpeakerABStatus, mZoneNo);
                        LogUtil.w("Set VolumeStatus From SpeakerABStatus");
                        isStatusSet = true;
                    }

				    if(!isStatusSet) {
				        return;
				    }
				}
			} else {
			    // Other activities keep the status that an earlier refresh built.
			    LogUtil.d("Activity is Other.");
			}
			volumeValue = mVolumeStatus.getVolume();
			volMute = mVolumeStatus.getMute();

			// The step is reset to 1 before refreshDMRendererVolumeInfo, which may change it to
			// 0.5 or the renderer's step.
			mStep = 1;

			if (null == mHomeControl) {
				mHomeControl = mDlnaManagerCommon.createHomeControl(this);
			}
			refreshDMRendererVolumeInfo();
		}

		// ミュート反映
		refreshMuteStatus(volMute);

		// ボリュームシークバー反映
		mVolumeControlSet.setSeekbarVolume(volumeValue);

		// ボリュームボタンがタブレットでかつ非表示の場合は本機器も非表示にする。
		int volumeVisibility = View.INVISIBLE;
		// An unavailable volume is GONE on tablets and INVISIBLE on phones; a speaker A/B sync
		// forces it visible.
		if (mRendererInfo.isAvailableVolume(mZoneNo)){
			volumeVisibility = View.VISIBLE;
		}else{
		    if(SettingControl.isTablet(getContext())){
		        volumeVisibility = View.GONE;
		    }else{
		        volumeVisibility = View.INVISIBLE;
		    }
		}
		if (mIsVolumeSyncRunning && mSetSpStatus == 1) {
            LogUtil.d("VolumeSync change VISIBLE");
            volumeVisibility = View.VISIBLE;
        }
        RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volumecontrol_relativelayout);

        // AmplifierVolumeDesignをチェックして切り替える
        if (mRendererInfo.isAmplifierVolumeVisible(mZoneNo)) {
            setAmplifierVolumeDisplay();
            mAmplifierCommands = mRendererInfo.getAmplifierCommands();
            if (null != mAmplifierCommands) {
                 mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
            } else {
                mIsAvailableSetAMPControl = false;
            }
        } else if(mHomeControl.getAudioOut() == 1 ){
        	setAmplifierVolumeDisplay();
            mAmplifierCommands = mRendererInfo.getAmplifierCommands();
            if (null != mAmplifierCommands) {
                 mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
            } else {
                mIsAvailableSetAMPControl = false;
            }
        }else{//no maindevicevolume nor available ampvolume
            volumeLayout.setVisibility(volumeVisibility);
            mCurentContent = volumeLayout;
            RelativeLayout amplifierLayout = (RelativeLayout) findViewById(R.id.volumecontrol_amplifer_layout);
            amplifierLayout.setVisibility(View.GONE);
        }

        // Lists are loaded only for name-based amp control; otherwise they are cleared, so the
        // lookups in the touch and key handlers find nothing.
        if (mIsAvailableSetAMPControl) {
            mAmplifierVolume = mRendererInfo.getAmplifierVolume();
            mAmplifierMute = mRendererInfo.getAmplifierMute();
            if (null != mAmplifierVolume) {
                mAmplifierVolumeDispNameList = mAmplifierVolume.getDispNameStringList();
                mAmplifierVolumeCmdNoList = mAmplifierVolume.getCmdNoIntegerList();
            }
            if (null != mAmplifierMute) {
                mAmplifierMuteDispNameList = mAmplifierMute.getDispNameStringList();
                mAmplifierMuteCmdNoList = mAmplifierMute.getCmdNoIntegerList();
            }
        } else {
            mAmplifierVolume = null;
            mAmplifierVolumeDispNameList = null;
            mAmplifierVolumeCmdNoList = null;
            mAmplifierMute = null;
            mAmplifierMuteDispNameList = null;
            mAmplifierMuteCmdNoList = null;
        }
    }

	/**
	 * 現在選択されているDLNAデバイスのボリューム関連情報を更新する。
	 */
	 private void refreshDMRendererVolumeInfo() {
		DeviceZoneCapability.VolumeRelative volRelative = mRendererInfo.getVolumeRelative();
				if(volRelative != null){
					mDisplayAbsolute = 0;
					mRendererKind = VolumeKind.HIFI_DRA;
					// Missing min or max values read as 0.0, and the range becomes their absolute
					// difference.
					VOLUME_RANGE_HIFI_DRA[0] = volRelative.getFloatValue(ElementTag.MinValue, 0.0f);
					VOLUME_RANGE_HIFI_DRA[1] = volRelative.getFloatValue(ElementTag.MaxValue, 0.0f);
		        	LogUtil.d("VOLUME_RANGE_HIFI_DRA[0] = " +  VOLUME_RANGE_HIFI_DRA[0]);
		        	LogUtil.d("VOLUME_RANGE_HIFI_DRA[1] = " +  VOLUME_RANGE_HIFI_DRA[1]);

		        	// DRA-100, VOLUMN SLIDER RANGE (Progress)
					mProgressRange = (int) Math.abs(VOLUME_RANGE_HIFI_DRA[1] - VOLUME_RANGE_HIFI_DRA[0]);
		        	LogUtil.d("DRA-100, mProgressRange = " + mProgressRange);
				}
				else if(mHomeControl.getAudioOut() == 2){
					mDisplayAbsolute = 0;
					mRendererKind = VolumeKind.HIFI_VARIABLE;
					mProgressRange = (int) Math.abs(VOLUME_RANGE_HIFI_VARIABLE[1] - VOLUME_RANGE_HIFI_VARIABLE[0]);
				} else if (mRendererInfo.isTypeAvReceiver()) {
		            ZoneStatus status = HomeStatusHolder
		                           .getZoneStatus(1);
		            if(status != null){
		                mDisplayAbsolute = status.getVolumeStatus().getDisplay();
		            }
					if(mZoneNo == 1){
						mRendererKind = VolumeKind.AVR_MAIN;
						mProgressRange = (int) ((Math.abs(VOLUME_RANGE_AVR_MAIN[1] - VOLUME_RANGE_AVR_MAIN[0]))*2);
						mStep = 0.5f;
					}else{
						mRendererKind = VolumeKind.AVR_ZONE;
						mProgressRange = (int) (Math.abs(VOLUME_RANGE_AVR_ZONE[1] - VOLUME_RANGE_AVR_ZONE[0]));
						mStep = 1.0f;
					}
		        } else {
					mDisplayAbsolute = 1;
					mRendererKind = VolumeKind.SYSTEM;
					mProgressRange = (int) Math.abs(VOLUME_RANGE_SYSTEM[1] - VOLUME_RANGE_SYSTEM[0]);

					SpeakerAB spab = mRendererInfo.getDeviceCapabilitySetupSpeakerAb();
		            int setStatus = 0;
		            if (spab != null) {
		                setStatus = spab.isAvailableSetStatus();
		            }
		            // SYSTEM renderers with any non-zero speaker capability get a speaker A/B
		            // control and a fresh status.
		            if(setStatus != 0){
		            	if(mSpeakerABControl == null){
		            		mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
		                }
		                if(mSpeakerABControl != null){
		                	mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
		                }
		            }
				}
		// APIの最大値を取得しにいく
        mVolumeOffset = 0.0f;
		// On API 200 and above, the renderer's maximum replaces the range (HIFI_DRA keeps its
		// own). For AVR_MAIN it is divided by the step: maximum 98 at step 0.5 gives 196.
		if(mRendererInfo.getApiVersion() >= 200) {
			if (mRendererKind != VolumeKind.HIFI_DRA) {
				mProgressRange = mRendererInfo.getMaxVolume();
			}
			LogUtil.d("mProgressRange getMaxVolume = " + mProgressRange);
			if(mRendererKind == VolumeKind.AVR_MAIN){
				mStep = mRendererInfo.getVolumeStep();
				mProgressRange = (int) (mProgressRange / mStep);
			}

            if (mRendererKind != VolumeKind.HIFI_DRA) {
            	mVolumeOffset = 1.0f;
            }
		}

		LogUtil.d("mProgressRange after getMaxVolume = " + mProgressRange);
		// 本体のボリューム制限を取得
		if (mRendererInfo.isAvailableVolumeLimit()) {
			int volLimit = SettingControl.getInstance().getOtherSettings(
					mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
			String[] values = mHomeControl.getSetupSystemVolumeLimit();
			mSetupSysVolumeLimitType = Integer.valueOf(values[0]);
			int iValue = Integer.valueOf(values[1]);
			mVolumeLimitValue = iValue;
            LogUtil.d("value =" + volLimit);
			// ボリューム制限が許可されている場合、シークバーに反映させる
			if (volLimit == 1) {
                LogUtil.d("iValue = " + iValue);
                if(mRendererKind == VolumeKind.HIFI_DRA) {
				    mProgressRange = Math.abs((int)(VOLUME_RANGE_HIFI_DRA[0] - iValue));
                } else {
                    mProgressRange = iValue;
                }
				mVolumeSeekbar.setMax(mProgressRange);
				LogUtil.d("mProgressRange 1 = " + mProgressRange);
			}
			else {
				mVolumeSeekbar.setMax(mProgressRange);
				LogUtil.d("mProgressRange 2 = " + mProgressRange);
			}
		}
		else if (mRendererInfo.isAvailableVariableVolumeLimit()) {
			// The variable limit is the fixed range offset from -100. With a fixed value of -30 it
			// gives 70, which becomes the range and the bar maximum.
			int iValue = (int)(Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]) + mHomeControl.getVolumeRangeFixed());
			mVolumeLimitValue = iValue;
            mProgressRange = iValue;
			mVolumeSeekbar.setMax(mProgressRange);
		}
		else {
			mVolumeSeekbar.setMax(mProgressRange);
		}

		// During a speaker A/B sync the manager gets the limit so it can cap the zone volumes it
		// derives.
		if(mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver()) {
			if(mVolumeSyncManager != null) {
				mVolumeSyncManager.setSysHiFiVolumeLimitValue(mVolumeLimitValue);
			}
		}
	}

	/**
	 * アンプボリューム表示設定
	 */
	private void setAmplifierVolumeDisplay() {
        int design = mRendererInfo.getAmplifierVolume().getVolumeDesign();
        int longTouch = mRendererInfo.getAmplifierVolume().getVolumeLongTap();
        mRendererInfo.getAmplifierVolume().getVolumeValue();

        if (longTouch == 1) {
            mIsAvailableLongTouch = true;
        } else {
            mIsAvailableLongTouch = false;
        }

        RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.volumecontrol_relativelayout);
        volumeLayout.setVisibility(GONE);

        RelativeLayout amplifierLayout = (RelativeLayout) findViewById(R.id.volumecontrol_amplifer_layout);
        mCurentContent = amplifierLayout;
        switch (design) {
            case 0:
                amplifierLayout.setVisibility(View.VISIBLE);
                if (mIsAvailableLongTouch) {
                    AmplifierVolumeTouchListener listener = new AmplifierVolumeTouchListener();
                    mVolumeMinusAmp.setOnTouchListener(listener);
                    mVolumePlusAmp.setOnTouchListener(listener);
                }
                break;
            case 1:
                amplifierLayout.setVisibility(View.GONE);
                break;
            case 2:
                amplifierLayout.setVisibility(View.GONE);
                break;
        }

        SettingControl control = SettingControl.getInstance();
        if (control.getOtherSettings(mRendererInfo, SettingControl.AMP_CONTROL_DISP) == 1) {
            if (control.getOtherSettings(mRendererInfo, SettingControl.AMP_VOLUME_CONTROL_DISP) == 1) {
                setContentVisibility(View.VISIBLE);
            } else {
                setContentVisibility(View.INVISIBLE);
            }
        } else {
            setContentVisibility(View.INVISIBLE);
        }
    }

    /**
     * Amplifier Volume Toucn Event Class
     */
    private class AmplifierVolumeTouchListener implements OnTouchListener {

        private static final int DELAY_LONG_PRESS_CHECK = 1000;
        private static final int DELAY_LONG_CONTINUE = 250;
        private boolean mIsPress = false;
        private boolean mIsPlus = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            SoundEffect.start(1);
            mIsPlus = v.getId() == R.id.volumecontrol_plus_amp;

            if (null == mHomeControl) {
                mHomeControl = mDlnaManagerCommon
                        .createHomeControl(VolumeControl.this);
            }

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("Amplifier VolumeButton Pressed!");
                if (mAmplifierTimer != null) {
                    mAmplifierTimer.cancel();
                    mAmplifierTimer = null;
                }
                if (mIsAvailableLongTouch) {
                    mAmplifierTimer = new Timer();
                    // The timer starts only when long tap is allowed; without it, each release
                    // sends one step.
                    mAmplifierTimer.schedule(new LongUpDownTask(), DELAY_LONG_PRESS_CHECK);
                }
                mIsPress = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtil.d("Amplifier VolumeButton Up!");

                if (mAmplifierTimer != null) {
                    mAmplifierTimer.cancel();
                    mAmplifierTimer = null;
                }

                // Codes follow sendAmpVolume: 0 up, 1 down, 2 long up, 3 long down, 4 long end.
                int volCmd = 0;
                if (mIsSetLongTouch) {

                    if (mIsAvailableSetAMPControl) {
                        String dispName = DIP_NAME_LONG_END;
                        if (null != mAmplifierVolumeDispNameList) {
                            int index = mAmplifierVolumeDispNameList.indexOf(dispName);
                            if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                                int cmd = mAmplifierVolumeCmdNoList.get(index);
                                mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                            }
                        }
                    } else {
                        mHomeControl.setAmplifierVolume(4);
                    }

                    mIsSetLongTouch = false;
                } else {
                    if (mIsPlus) {
                        volCmd = 0;
                        mVolumeUpDownValue = 1;
                    } else {
                        volCmd = 1;
                        mVolumeUpDownValue = 0;
                    }

                    boolean preUpDownTrackingGuard = volumeUpDownTrackingGuard;
                    // Restarts the 5 s tracking guard for each short press.
                    volumeUpDownTrackingGuardTimer();

                    if (mIsAvailableSetAMPControl) {
                        String dispName;
                        int cmd;
                        if (volCmd == 0) {
                            dispName = DISP_NAME_UP;
                            if (null != mAmplifierVolumeDispNameList) {
                                int index = mAmplifierVolumeDispNameList.indexOf(dispName);
                                if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                                    cmd = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                                }
                            }
                        } else if (volCmd == 1){
                            dispName = DISP_NAME_DOWN;
                            if (null != mAmplifierVolumeDispNameList) {
                                int index = mAmplifierVolumeDispNameList.indexOf(dispName);
                                if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                                    cmd = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                                }
                            }
                        }
                    } else {
                        mHomeControl.setAmplifierVolume(volCmd);
                    }
                }
                mIsPress = false;
                break;
            default:
                break;
            }

            return false;
        }

        /**
         * Runs on the Timer thread and re-schedules itself on the same timer while the press
         * lasts. It sets mIsSetLongTouch so release, pause or rearrange send the end command.
         */
        private class LongUpDownTask extends TimerTask {
            @Override
            public void run() {
                if (mIsPress) {
                    LogUtil.d("Amplifier LongUpDownTask run!");

                    mAmplifierTimer.schedule(new LongUpDownTask(), DELAY_LONG_CONTINUE);

                    int volCmd = 0;
                    if (mIsPlus) {
                        volCmd = 2;
                    } else {
                        volCmd = 3;
                    }
                    mIsSetLongTouch = true;

                    if (null == mHomeControl) {
                        mHomeControl = mDlnaManagerCommon.createHomeControl(VolumeControl.this);
                    }

                    if (mIsAvailableSetAMPControl) {
                        String dispName;
                        int cmd;
                        if (volCmd == 2) {
                            dispName = DISP_NAME_LONG_UP;
                            if (null != mAmplifierVolumeDispNameList) {
                                int index = mAmplifierVolumeDispNameList.indexOf(dispName);
                                if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                                    cmd = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                                }
                            }
                        } else if (volCmd == 3) {
                            dispName = DISP_NAME_LONG_DOWN;
                            if (null != mAmplifierVolumeDispNameList) {
                                int index = mAmplifierVolumeDispNameList.indexOf(dispName);
                                if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                                    cmd = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                                }
                            }
                        }
                    } else {
                        mHomeControl.setAmplifierVolume(volCmd);
                    }
                }
            }
        }
    }

	/**
	 * ボリューム +/- ボタン用リスナ
	 *
	 */

	private class PlusMinusListener implements OnClickListener {

		public void onClick(View arg0) {
			try {
			    SoundEffect.start(1);
				if (mIsExcuteVolume) {
					return;
				}

				// The shared HomeControl from HomeStatusHolder replaces the view's own one before
				// sending.
				mHomeControl = HomeStatusHolder.getHomeControl();


                // Unmutes first; controlMute does nothing if the device is already unmuted.
                controlMute(false);

				int volCmd = 0;
				boolean isNotVolumeUpDown = false;
                int UpDownFlag = 0;
				if (arg0 == mVolumePlus) {
					volCmd = 0;
					UpDownFlag = 1;
					mVolumeUpDownValue = 1;
                    if(mRendererInfo != null && mRendererInfo.isAvailableVolumeLimit()){
                    	try{
                        	float rawVolume = mVolumeStatus.getVolume();
                    		DecimalFormat format = (DecimalFormat) NumberFormat
									.getNumberInstance();
							format.applyPattern("0");
            				format.setMaximumFractionDigits(0);
	                        format.setMinimumFractionDigits(0);
	                        float abs = 0;
                      // HIFI_DRA compares the raw value; other kinds add 80, so SYSTEM -25 becomes
                      // 55 and is blocked when the limit is 55 or lower.
                      if(rawVolume != -999.0F){
                      if(null != mRendererInfo && mRendererInfo.isAvailableVolumeLimit()) {
                    	  if(mRendererKind == VolumeKind.HIFI_DRA) {
                    		  abs = rawVolume;
                    	  } else {
                    		  abs = rawVolume + Math.abs(VOLUME_RANGE_SYSTEM[0]);
                    	  }
                      }
                    }
                      int iValue = mVolumeLimitValue;
		              LogUtil.d("DRA-100 limitvalue = " + iValue);
		              LogUtil.d("DRA-100 volume = " + rawVolume);
                      LogUtil.d("DRA-100 VolumeControl.VOLUME_RANGE_HIFI_DRA[0] = " +  VolumeControl.VOLUME_RANGE_HIFI_DRA[0]);
                      LogUtil.d("DRA-100 abs = " + abs);

                      // -999 means DISPLAY "---", no need to check in this case
                      boolean skipHiFiDraLimitCheck = false;
                      if (mRendererKind == VolumeKind.HIFI_DRA) {
					    if (rawVolume == -999.0F) {
						    skipHiFiDraLimitCheck = true;
					    }
                      }

                      LogUtil.d("DRA-100 skipHiFiDraLimitCheck = " + skipHiFiDraLimitCheck);

		              if(skipHiFiDraLimitCheck == false) {
		                if(abs >= iValue){
		                    if(mRendererInfo.isAvailableVolumeLimit()){
		                        DialogManager dm = new DialogManager(getContext());
		                        dm.createConfirmDialog(DialogManager.Confirm.CONFIRM_CANCEL_VOLUMELIMIT, new DialogInterface.OnClickListener() {
		                            public void onClick(DialogInterface dialog, int which) {
		                                SoundEffect.start(1);
		                                dialog.dismiss();
		                              if(which == DialogInterface.BUTTON_POSITIVE){

		                                    // Positive answer: type 1 writes 60 and type 2 writes
		                                    // 0 into the limit value before setVolumeRange sends
		                                    // it; any other type sends the stored value.
		                                    if(mSetupSysVolumeLimitType == 1){
		                                        mVolumeLimitValue = 60;
		                                    }else if(mSetupSysVolumeLimitType == 2){
		                                        mVolumeLimitValue = 0;
		                                    }
		                                    mHomeControl.setVolumeRange(mSetupSysVolumeLimitType, mVolumeLimitValue);
		                                }else{
		                                    dialog.dismiss();
		                                }
		                            }
		                        });
		                        dm.show();


		                    }
		                    isNotVolumeUpDown = true;
		                }
		              }
                    }catch(Exception e){
                    	// A failure anywhere in the limit check lets the step go through.
                    	isNotVolumeUpDown = false;
                    }
                    }
				} else {
					volCmd = 1;
					mVolumeUpDownValue = 0;
					UpDownFlag = -1;
				}

				// The expected new value is used only for the tracking label, because the device
				// applies the step itself: -30.5 plus 0.5 gives -30.0.
				Float volumeValue = mVolumeStatus.getVolume();
				if (volCmd == 0) {
					volumeValue = volumeValue + mStep;
				} else if (volCmd == 1) {
					volumeValue = volumeValue - mStep;
				}
				if(mIsVolumeSyncRunning) {
					DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
							"Volume Up/Down", convertVolumeForGA(volumeValue), 0, 5000, "VolUpDn", 8);
				} else {
					DMFAHandler.trackingGuardTimerStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
							"Volume Up/Down", convertVolumeForGA(volumeValue), 0, 5000, 0);
				}
				if (!isNotVolumeUpDown) {
					if (mControlType == ControlType.HOME) {
						if (mHomeControl != null) {
							mIsExcuteVolume = true;
							mHomeControl.setFineTuneVolume(mZoneNo, volCmd);
						}
					} else if (mControlType == ControlType.CONTENTPLAYER) {
						if (mContentPlayerControl != null) {
							mIsExcuteVolume = true;
							// The content player gets an absolute value of the current volume ±1,
							// not mStep.
							mContentPlayerControl.setVolume(mVolumeStatus.getVolume() + UpDownFlag);
						}
					}

                    if(mIsVolumeSyncRunning) {
                        setVolSyncDialogPos();
                        // Showing first and then scheduling dismissal keeps the dialog up while
                        // clicks repeat.
                        showVolumeSyncDialog();
                        inVisibleVolumeSyncDialog();
                    } else {
                        setVolTextDialogPos();
                        showVolumeTextDialog();
                        inVisibleVolumeText();
                    }
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Slider state machine. mSeekbarActive turns on when a drag passes the dead zone or 200 ms
	 * after touch-down. While it is on, device updates do not move the thumb.
	 * ON_VOLUME_CHANGED_SET turns it off 3 s after release.
	 */
	private class VolumeControlSet implements SeekBar.OnSeekBarChangeListener, OnTouchListener {

		private boolean mSeekbarActive = false;
		private boolean mSeekbarActiveVolSync = false;

		private boolean isSeekbarActive() {
			return mSeekbarActive;
		}

		private void setIsSeekbarActive(boolean active) {
			mSeekbarActive = active;
		}

		private boolean isSeekbarActiveVolSync() {
			return mSeekbarActiveVolSync;
		}

		/**
		 * Ignored while the user is dragging, so the mirror keeps the user's progress.
		 */
		private void setProgress(int progress) {
			if (!mSeekbarActive) {
				mCurrentProgress = progress;
			}
		}

		/**
		 * Records the user's latest value; during sync the manager receives it so it can update
		 * each zone's status.
		 */
		private void setSeekbarVolumeOnProgress(float volume) {
			mSeekbarVolume = volume;
			if (mIsVolumeSyncRunning) {
				mVolumeSyncManager.changeVolSyncVolumeStatuses(mSeekbarVolume);
			}
		}

		/**
		 * mEventVolume is the last value reported by the device, and mSeekbarVolume is the last
		 * value chosen by the user.
		 */
		private float mEventVolume;
		private float mSeekbarVolume;

		private int mCurrentProgress = 0;
		/**
		 * The progress at touch-down, measured from the status volume; the dead-zone checks
		 * compare against it.
		 */
		private int mInitialProgress = 0;
		/**
		 * Set when touch-down lands near the thumb; it decides whether the dialogs are shown and
		 * hidden for this gesture.
		 */
		private boolean mIsTouchThumb = false;

		private static final int ON_VOLUME_CHANGED = 1000;
		private static final int ON_VOLUME_CHANGED_SET = 1001;
		private static final int ON_VOLUME_STATUS_CHANGED = 1002;
		private static final int ON_OPERATION_START = 1003;

		private static final int VOLUME_STATUS_CHANGE_DELAY_TIME = 50;
		private static final int VOLUME_CHANGE_DELAY_TIME = 500;
		private static final int VOLUME_CHANGE_SET_DELAY_TIME = 3000;

		private static final int TOUCH_RANGE = 5;
		/**
		 * Vertical band in px above and below the slider where touches are still judged by
		 * distance from the thumb.
		 */
		private static final int CONTROL_HEIGHT_RANGE = 50;

		private EventHandler mHnadler = new EventHandler();
		/**
		 * volatile because the worker thread in setVolume clears it while the Handler reads it.
		 */
		private volatile boolean mIsRequestVolume = false;

		/**
		 * Touch x maps to progress across the padded width: width 1000, paddings 50, x 500 and
		 * range 198 give (450 / 900) × 198 = 99.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int x = mVolumeSeekbar.getWidth();
			Rect seekBarRect = new Rect();
			mVolumeSeekbar.getHitRect(seekBarRect);
			int offsetY = mVolumeSeekbar.getTop();
			int paddingLeft = mVolumeSeekbar.getPaddingLeft();
			int paddingRight = mVolumeSeekbar.getPaddingRight();

			int curProgress = mVolumeSeekbar.getProgress();

            int evntProgress = (int) (((event.getX() - paddingLeft) / (x - paddingLeft - paddingRight)) * mProgressRange);
			int judgeOfProgress = 0;
			if((mRendererInfo != null) && mRendererInfo.isAvailableVolumeLimit()){
				judgeOfProgress = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
			}else if((mRendererInfo != null) && mRendererInfo.isAvailableVariableVolumeLimit()){
			    judgeOfProgress = 2;
			}

			// Tolerance around the thumb: 5 with the limit setting on, 10 for a variable limit,
			// otherwise mProgressRange / 60 × 5, so 198 gives 3 × 5 = 15.
			int range = 0;
			final int MIN_WIDTH = 5;
			if(judgeOfProgress == 1){
                range = mProgressRange/mProgressRange;
				range = range * MIN_WIDTH;
			}else if(judgeOfProgress == 2){
			    range = MIN_WIDTH*2;
			}else {
				range = mProgressRange/60;
				range = range * MIN_WIDTH;
			}

            // true: タッチイベントをシークバーに渡さない
            boolean enable = true;
            // A false result passes the event to the slider. Far touches pass only if the thumb
            // was grabbed and the slider is active; a near touch-down passes and marks the thumb
            // grabbed; later near events pass only while active; touches outside the band are
            // swallowed.
            if (mVolumeStatus != null) {
                if ((seekBarRect.top - CONTROL_HEIGHT_RANGE) <= (event.getY() + offsetY)
                        && (seekBarRect.bottom + CONTROL_HEIGHT_RANGE) >= (event
                        .getY() + offsetY)) {
                    if ((evntProgress > (curProgress + range))
                            || (evntProgress < (curProgress - range))) {
                        if (mIsTouchThumb && mSeekbarActive) {
                            enable = false;
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {// for
                                                                           // 1-tap
                            // move
                            // seekbar
                            mIsTouchThumb = true;
                            enable = false;
                        } else {
                            if (mSeekbarActive) {
                                enable = false;
                            }
                        }
                    }
                }

                // Touch-down resets activity, records the starting progress and starts the 200 ms
                // activation timer. During sync it also reloads each member's starting volume
                // (speaker values shifted by 80) from the current statuses.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.d("MotionEvent.ACTION_DOWN progress="+ curProgress);
                    mSeekbarActive = false;
                    mSeekbarActiveVolSync = mSeekbarActive;
                    if(mIsVolumeSyncRunning && mVolumeSyncDialog != null) {
                    	mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
                    	mVolumeSyncDialog.setIsSeekbarAvtiveVolSync(!mSeekbarActiveVolSync);
                    }
                    mInitialProgress = calcSeekbarSetProgressWithHyphen(getVolume());
                    excuteTimer(ON_OPERATION_START, INVALID_OPERATING_INTERVAL);

                    if(mIsVolumeSyncRunning) {
                        SparseArray<Float> initVolArray = mVolumeSyncManager.getVolSyncInitVolumes();
                        for( int i = 0; i < initVolArray.size(); i++) {
                        	int key = initVolArray.keyAt(i);
                        	float seekbarVolume = initVolArray.get(key);
                        	float volume = 0;
                        	if( mRendererInfo.isTypeAvReceiver() ){
                        		volume = HomeStatusHolder.getZoneStatus(key).getVolumeStatus().getVolume();
                        	} else {
                        		if(key == 1) {
                        			seekbarVolume = mSpeakerABStatus.getAvolume();
                        		}else if(key == 2) {
                        			seekbarVolume = mSpeakerABStatus.getBvolume();
                        		}
                        		volume = seekbarVolume - Math.abs(VOLUME_RANGE_SYSTEM[0]);
                        	}
                        	mVolumeSyncManager.setVolSyncInitVolumes(key, volume);
                        }

                        setVolSyncDialogPos();
                        if (mIsTouchThumb) {
                            showVolumeSyncDialog();
                        }
                    } else {
                        setVolTextDialogPos();
                        if (mIsTouchThumb) {
                            showVolumeTextDialog();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    LogUtil.d("MotionEvent.ACTION_UP progress=" + curProgress);

                    cancelTimer(ON_OPERATION_START);

                    // A gesture that never activated and stayed inside the dead zone is undone.
                    // Model types 3 and 6 return to the starting progress, unless the state is
                    // fixed or a max limit clamps it; other models keep the slider's own progress.
                    if (!mSeekbarActive && !checkEnableTouchOperation(mInitialProgress, mCurrentProgress)) {
                        LogUtil.d("Operation canceled");
                        mCurrentProgress = mInitialProgress;
                        if (mRendererInfo.getModelType() == 3 ||
                        	mRendererInfo.getModelType() == 6 ) {
	                        if (getVolumeState() == 1) {
			                    mCurrentProgress = curProgress;
			                } else if (isMaxVolumeEnable()&& mCurrentProgress > getMaxVolume()){
				                    mCurrentProgress = getMaxVolume();
			                }
                        }else{
                        	mCurrentProgress = curProgress;
                        }
                    }
                    mVolumeSeekbar.setProgress(mCurrentProgress);
                    // isRefresh true forces an immediate send and starts the 3 s finish timer.
                    changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), true, ON_VOLUME_CHANGED_SET, VOLUME_CHANGE_SET_DELAY_TIME);

                    if(mIsVolumeSyncRunning) {
                        // 同期としての初期値更新
                        SparseArray<Float> volSyncInitVolumes = mVolumeSyncManager.getVolSyncInitVolumes();
                        for(int i =0; i <volSyncInitVolumes.size(); i++){
                        	int key = volSyncInitVolumes.keyAt(i);
                        	float seekbarVolume = volSyncInitVolumes.get(key);
                        	float volume = 0;
                        	if( mRendererInfo.isTypeAvReceiver() ) {
                        		volume = HomeStatusHolder.getZoneStatus(key).getVolumeStatus().getVolume();
                        	} else {
                        		if(key == 1) {
                        			seekbarVolume = mSpeakerABStatus.getAvolume();
                        		}else if(key == 2) {
                        			seekbarVolume = mSpeakerABStatus.getBvolume();
                        		}
                        		volume = seekbarVolume - Math.abs(VOLUME_RANGE_SYSTEM[0]);
                        	}

                        	mVolumeSyncManager.setVolSyncInitVolumes(key, volume);
                        }

                        if (mIsTouchThumb) {
                            inVisibleVolumeSyncDialog();
                        }
                    } else {
                        if (mIsTouchThumb) {
                            inVisibleVolumeText();
                        }
                    }
                    mIsTouchThumb = false;
                }
            }

            return enable;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        	LogUtil.IN();
        }

        /**
         * For user changes, it activates once the dead zone is passed. While active it unmutes and
         * then either reverts in the fixed state, clamps above the maximum when no limit setting
         * applies, or sends through the throttle. Changes not made by the user only move the sync
         * dialog's arrow.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	LogUtil.IN();
        	LogUtil.d("progress : " + progress);
        	LogUtil.d("fromUser : " + fromUser);
            if (fromUser) {
                int oldProgress = mCurrentProgress;
                mCurrentProgress = progress;
                LogUtil.d("mSeekbarActive : " + mSeekbarActive);
                if (!mSeekbarActive) {
                	boolean enable = checkEnableTouchOperation(mInitialProgress, mCurrentProgress);
                	LogUtil.d("enable : " + enable);
                    if (enable) {
                        mSeekbarActive = true;
                        mSeekbarActiveVolSync = mSeekbarActive;
                        if(mIsVolumeSyncRunning && mVolumeSyncDialog != null) {
                        	mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
							mVolumeSyncDialog.setIsSeekbarAvtiveVolSync(!mSeekbarActiveVolSync);
						}
						cancelTimer(ON_OPERATION_START);
						LogUtil.d("enable operation");
					}
				}
				if (mSeekbarActive) {
					controlMute(false);
                    if (getVolumeState() == 1) {
                        mCurrentProgress = oldProgress;
                        mVolumeSeekbar.setProgress(mCurrentProgress);
                        setSeekbarVolumeOnProgress(calcVolumeSetValue(mCurrentProgress));

                    } else if ((mRendererInfo != null && mRendererInfo.isAvailableVolumeLimit()
                            ? SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL)
                            : (mRendererInfo != null && mRendererInfo.isAvailableVariableVolumeLimit() ? 2 : 0)) == 0
                            && progress > getMaxVolume()) {
                    	LogUtil.d("DRA-100, 2");
                        mCurrentProgress = getMaxVolume();
                        mVolumeSeekbar.setProgress(mCurrentProgress);
                        setSeekbarVolumeOnProgress(calcVolumeSetValue(mCurrentProgress));

                    } else {
                    	LogUtil.d("DRA-100, 3");
                        changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), false, ON_VOLUME_CHANGED, VOLUME_CHANGE_DELAY_TIME);
                    }

                    if(mIsVolumeSyncRunning) {
                        setVolSyncDialogPos();
                        showVolumeSyncDialog();
                        inVisibleVolumeSyncDialog();
                    } else {
                        setVolTextDialogPos();
                        showVolumeTextDialog();
                        inVisibleVolumeText();
                    }
                }
            }else {
                if(mIsVolumeSyncRunning) {
                    setVolSyncDialogDownArrowPos();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	LogUtil.IN();
        }

        /**
         * The device value is always recorded, so ON_VOLUME_CHANGED_SET can show it later, but it
         * is applied only when no drag is active.
         */
        private void setSeekbarVolume(float volume) {
            mEventVolume = volume;
            if (!mSeekbarActive) {
                refreshVolumeSeek(mEventVolume);
                refreshVolumeStatus(mEventVolume);
            }
        }

        private void setSeekbarVolumeOnVolSync(float volume) {
            mEventVolume = volume;
            if (!mSeekbarActiveVolSync) {
                refreshVolumeSeekVolSync(mEventVolume);
                refreshVolumeStatus(mEventVolume);

                // Extends a pending finish timer only; it does not start a new one.
                resetTimer(ON_VOLUME_CHANGED_SET, VOLUME_CHANGE_SET_DELAY_TIME);
            }
        }

        /**
         * Throttle: while an ON_VOLUME_CHANGED timer is pending, a normal change is only recorded
         * and flagged, and the Handler sends the newest value. Otherwise pending timers are
         * cleared and the value is sent at once. Drags at 0, 100 and 300 ms send at 0 ms, then the
         * 300 ms value at 500 ms.
         */
        private void changeSeekbarVolume(float volume, boolean isRefresh, int what, int delayMillis) {
            if (!isRefresh && mHnadler.hasMessages(ON_VOLUME_CHANGED)) {
                setSeekbarVolumeOnProgress(volume);
                mIsRequestVolume = true;
            } else {
                if (mHnadler.hasMessages(ON_VOLUME_CHANGED)) {
                    mHnadler.removeMessages(ON_VOLUME_CHANGED);
                }
                if (mHnadler.hasMessages(ON_VOLUME_CHANGED_SET)) {
                    mHnadler.removeMessages(ON_VOLUME_CHANGED_SET);
                }
                if (mHnadler.hasMessages(ON_VOLUME_STATUS_CHANGED)) {
                    mHnadler.removeMessages(ON_VOLUME_STATUS_CHANGED);
                }

                setSeekbarVolumeOnProgress(volume);
                setVolume(volume);
                // Posting runs the text refresh on the Handler's thread after the current event is
                // handled.
                mHnadler.post(new Runnable() {

                    public void run() {
                        refreshVolumeStatus(volume);
                    }
                });
                excuteTimer(what, delayMillis);
                excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
            }
        }

        /**
         * Each send runs on a new thread. Without a HomeControl the value is dropped and the
         * request flag is cleared, so the throttle stops.
         */
        private void setVolume(final float volume) {
        	if(null == mHomeControl) {
        		mIsRequestVolume = false;
        		return;
        	}
            new Thread(new Runnable() {

                public void run() {
                    if(mControlType == ControlType.HOME) {
                        if(mIsVolumeSyncRunning) {
                        	if(mIsSysSpABVolume) {
	                            String label = "Master : " + convertVolumeForGA(volume);
	                            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
		                                "Volume A/B Slider", label, 0 , 5000, "Master Slider", 0);
                        	}else{
	                            String volumeSyncVolume = convertVolumeForGA(volume);
	                            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
	                                "Volume Slider", volumeSyncVolume, 0 , 5000, "Master Slider", 8);
                        	}

                            // Model types 3 and 6 set every sync zone in one command; other
                            // renderers send speaker A and B volumes.
                            if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6 ) {
                                // set whole zones
                                setAllZoneVolume();
                            } else {
                                // set speaker A/B
                                setSpeakerABVolume();
                            }
                        } else {
                        	float volumeSetValue = volume;

                        	if (mRendererKind == VolumeKind.HIFI_DRA) {
                        		LogUtil.d("volume = " + volumeSetValue);
                        		// For this kind, anything below the device minimum (including the
                        		// -999 that calcVolumeSetValue gives at the bottom) is sent as the
                        		// minimum itself.
                        		if (volumeSetValue < VOLUME_RANGE_HIFI_DRA[0]) {
                        			LogUtil.d("volume ---");
                        			volumeSetValue = VOLUME_RANGE_HIFI_DRA[0];
                        		}
                        	}

                        	String zoneVolume = convertVolumeForGA(volumeSetValue);
                            DMFAHandler.trackingGuardTimerStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
                                "Volume Slider", zoneVolume, 0 , 5000, 0);

                            LogUtil.d("volumeSetValue = " + volumeSetValue);

                            // set the only one zone
                            mHomeControl.setVolume(mZoneNo,volumeSetValue);
                        }
                    } else {
                    	// 機器がコンテンツプレイヤーの場合
                        mContentPlayerControl.setVolume(volume);
                    }
                    mIsRequestVolume = false;
                }
            }).start();
        }

        /**
         * Collects each member's volume by zone key from the manager's statuses.
         */
        private void setAllZoneVolume() {
            if (mHomeControl != null) {
                SparseArray<Float> volumes = new SparseArray<Float>();
                SparseArray<VolumeStatus> volSyncVolStatuses = mVolumeSyncManager.getVolSyncVolumeStatuses();
                for(int i =0; i <volSyncVolStatuses.size(); i++){
					int key = volSyncVolStatuses.keyAt(i);
					VolumeStatus volStatus = volSyncVolStatuses.get(key);
					volumes.put(key, volStatus.getVolume());
				}
                mHomeControl.setAllZoneVolume(volumes);
            }
        }

        /**
         * Values are truncated and then shifted by 80: -30.6 becomes -30 and then 50. A speaker
         * with no status keeps an empty string, and its flag stays false.
         */
        private void setSpeakerABVolume() {
            if(mSpeakerABControl != null){

            	String volAString = "";
            	String volBString = "";
            	boolean isExistA = false;
		        boolean isExistB = false;
            	SparseArray<VolumeStatus> volSyncVolStatuses = mVolumeSyncManager.getVolSyncVolumeStatuses();
            	for(int i =0; i <volSyncVolStatuses.size(); i++){

					int key = volSyncVolStatuses.keyAt(i);
					VolumeStatus volStatus = volSyncVolStatuses.get(key);

					// +80 follow the rule of DISPLAY ABSOLUTE
					int volume = (int) ((int)volStatus.getVolume() + Math.abs(VOLUME_RANGE_SYSTEM[0]));

					switch(key){
						case 1:
							volAString = String.valueOf(volume);
							isExistA = true;
							break;
						case 2:
							volBString = String.valueOf(volume);
							isExistB = true;
							break;
					}
				}
            	//send Command
            	mSpeakerABControl.setSpeakerABVolume(volAString,volBString,isExistA,isExistB);
            }
		}

        /**
         * Needs mVolumeStatus; refresh builds it before the slider is enabled for real renderers.
         */
        private float getVolume() {
            return mVolumeStatus.getVolume();
        }

        /**
         * Does nothing if the message is already pending, so repeated calls cannot postpone it.
         */
        private void excuteTimer(int what, int interval) {
        	if (!mHnadler.hasMessages(what)) {
                Message msg = mHnadler.obtainMessage();
                msg.what = what;
                mHnadler.sendMessageDelayed(msg, interval);
        	}
        }

        /**
         * Restarts only a pending message; if none is pending, nothing is scheduled.
         */
        private void resetTimer(int what, int interval) {
            if (mHnadler.hasMessages(what)) {
                mHnadler.removeMessages(what);
                Message msg = mHnadler.obtainMessage();
                msg.what = what;
                mHnadler.sendMessageDelayed(msg, interval);
            }
        }

        private void cancelTimer(int what) {
			if (mHnadler.hasMessages(what)) {
				mHnadler.removeMessages(what);
			}
		}

		/**
		 * The move must be strictly larger than range / 20: with range 60 the threshold is 3, so
		 * moving from 20 to 23 is rejected and 24 activates.
		 */
		boolean checkEnableTouchOperation(int initProgress, int currentProgress){
			LogUtil.IN();
			LogUtil.d("initProgress :" + initProgress);
			LogUtil.d("currentProgress :" + currentProgress);
			float changeProgress = Math.abs(initProgress - currentProgress);
			float invalidRange = mProgressRange / INVALID_OPERATING_RANGE_RATIO;
			LogUtil.d("changeProgress :" + changeProgress);
			LogUtil.d("invalidRange :" + invalidRange);
			boolean enable = changeProgress > invalidRange;
			LogUtil.d("enable :" + enable);
			return enable;

		}

        /**
         * Created with the listener object; the no-argument Handler binds to the Looper of the
         * thread that builds the view.
         */
        private class EventHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Sends the newest value and re-arms only while requests keep arriving; otherwise
                // throttling stops until the next direct send.
                case ON_VOLUME_CHANGED:
                    if (mIsRequestVolume) {
                        setVolume(mSeekbarVolume);
                        excuteTimer(ON_VOLUME_CHANGED, VOLUME_CHANGE_DELAY_TIME);
                    }
                    break;

                // Ends the gesture and shows the device's last reported value, since the slider
                // stopped following it during the drag.
                case ON_VOLUME_CHANGED_SET:
                	LogUtil.d("finish operation");
                    mSeekbarActive = false;
                    mSeekbarActiveVolSync = mSeekbarActive;
    				if(mIsVolumeSyncRunning && mVolumeSyncDialog != null) {
    				    mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
                        mVolumeSyncDialog.setIsSeekbarAvtiveVolSync(!mSeekbarActiveVolSync);
					}
                    refreshVolumeSeek(mEventVolume);
                    refreshVolumeStatus(mEventVolume);

                    break;

                // Refreshes the text every 50 ms for as long as the slider is active.
                case ON_VOLUME_STATUS_CHANGED:
                    if (mSeekbarActive) {
                        refreshVolumeStatus(mSeekbarVolume);
                        excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
                    }
                    break;

                // Activation by time: a touch held 200 ms counts as an operation even inside the
                // dead zone.
                case ON_OPERATION_START:
                	LogUtil.d("enable operation");
                	mSeekbarActive = true;
                    mSeekbarActiveVolSync = mSeekbarActive;
                    if(mIsVolumeSyncRunning && mVolumeSyncDialog != null) {
                    	mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
					}

                	break;
                }
            }
        }
    }

	/**
	 * Used only for content-player renderers; it feeds the same status and slider paths as the
	 * home callbacks.
	 */
	private class LocalContentPlayerListener implements ContentPlayerListener
	{
		@Override
		public void onMuteChanged(boolean mute) {
			if (mVolumeStatus != null) {
				refreshMuteStatus(mute);
			}
		}

		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus status) {
			// Mute is applied before the slider, and a null status is ignored.
			if (status != null) {
				float volume = status.getVolume();
				boolean mute = status.getMute();

				refreshMuteStatus(mute);
				mVolumeControlSet.setSeekbarVolume(volume);
				if(mVolumeStatus != null) {
					mVolumeStatus.setVolume(volume);
				}
			}
		}

		@Override
		public void onPlayerCommandFinished(int commandId) {
			LogUtil.IN();
			if (commandId == ContentPlayerListener.SET_VOLUME) {
				mIsExcuteVolume = false;
			}
		}

		@Override
		public void onVolumeChanged(float volume) {
			if (mVolumeStatus != null) {
				mVolumeControlSet.setSeekbarVolume(volume);
                if (mVolumeStatus != null) {
                    mVolumeStatus.setVolume(volume);
                }
			}
		}

		@Override
		public void notifyContentsListNull() {
		}

		@Override
		public void onChangeQueueList(boolean isErrorOccured) {
		}

		@Override
		public void onChangeQueueMode(boolean isRepeat, ContentPlayerQueueManager.QueueMode queueMode) {
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo info) {
		}

		@Override
		public void onListChanged(boolean isErrorOccured) {
		}

		@Override
		public void onPlayActionsChanged(List<String> actions) {
			// 使用しないメソッド
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean isConnect) {
		}

		@Override
		public void onPlaymodeChanged(int mode) {
			// 使用しないメソッド
		}

		@Override
		public void onPositionChanged(int relTime, int absTime) {
			// 使用しないメソッド
		}

		@Override
		public void onServerConnectionChanged(boolean isConnect) {
		}

		@Override
		public void onSsdpNotify(String type, boolean isAlive) {
			// 使用しないメソッド
		}

		@Override
		public void onStatusChanged(int mode) {
		}
	}


    /**
     * テキストダイアログとボリュームバーの余白を設定する
     */
	public void setVolTextBTMargin(int margin) {
        this.mVolTextViewBTMargin = margin;
    }

    /**
     * -1 until refresh reads the speaker capability; the visibility rule and the missing-status
     * fallback compare it with 1.
     */
    private int mSetSpStatus = -1;

    /**
     * ボリューム値設定ダイアログのレイアウトをチェンジ
     * @param lastActivityOritation
     */
    public void changeVolValDialogLayout(int lastActivityOritation) {
        if (mVolumeTextDialog != null) {
            mVolumeTextDialog.changeDialogLayout(lastActivityOritation);
        }
        setVolTVDialogHeight();
    }

    /**
     * VolumeTextDialogの高さ調整
     */
    private void setVolTVDialogHeight() {
        try {
            if (mVolumeTextDialog != null) {
                mVolumeTextDialog.show();
                if (mVolumeTextDialog.isShowing()) {
                    mVolumeTextDialog.getWindow().getDecorView().post(new Runnable() {
                        public void run() {
                            mVolumeTextDialog.setDialogHeight();
                        }
                    });
                    mVolumeTextDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * VolumeSyncDialogの高さ調整
     */
    private void setVolSyncDialogHeight() {
        if(mVolumeSyncDialog != null) {
            mVolumeSyncDialog.refresh(mDlnaManagerCommon, mVolumeSyncManager);
            mVolumeSyncDialog.show();

            if (mVolumeSyncDialog.isShowing()) {
                mVolumeSyncDialog.getWindow().getDecorView()
                        .post(new Runnable() {
                            public void run() {
                                try {
                                    if (mVolumeSyncDialog != null) {
                                        mVolumeSyncDialog.setDialogHeight();
                                        mVolumeSyncDialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
            }
        }
    }

	 /**
	  * Message codes for mHandler, kept apart from VolumeControlSet's codes because each Handler
	  * has its own queue.
	  */
	 private final int VOLUME_TEXTVIEW_DISMISS = 1;
	 private final int VOLUME_SYNC_DIALOG_DISMISS = 2;

     private final int VOLUME_TEXTVIEW_DISMISS_DELAYTIME = 2000;
	 private final int VOLUME_SYNC_DIALOG_DISMISS_DELAYTIME = 4000;

	 private Handler mHandler = new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	        	if (msg.what == VOLUME_TEXTVIEW_DISMISS){
	                if (mVolumeTextDialog != null) {
	                    mVolumeTextDialog.dismiss();
	                }
	        	}else if(msg.what == VOLUME_SYNC_DIALOG_DISMISS){
	        		if (mVolumeSyncDialog != null) {
	        			mVolumeSyncDialog.dismiss();
	        		}
	        	}
	        }
	    };

    /**
     * Volumeに合わせてテキストダイアログの縦位置を変更する
     */
    private void setVolTextDialogPos() {
        if (mVolumeSeekbar != null) {
            int[] location = new int[2];
            mVolumeSeekbar.getLocationOnScreen(location);
            if(mVolumeTextDialog != null) {
            	Rect windowVisibleDisplayFrame = new Rect();
                getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                mVolumeTextDialog.setScreenSize(windowVisibleDisplayFrame);


                Rect thumbRect = mVolumeSeekbar.getSeekBarThumb().getBounds();
                int thumbWidth = (thumbRect.right - thumbRect.left) / 2;
                float xPos = thumbRect.left + location[0]
                        + mVolumeSeekbar.getPaddingLeft() - mVolumeSeekbar.getThumbOffset()
                        + thumbWidth;
                float density = getContext().getResources()
                        .getDisplayMetrics().density;
                float dmDensity = density + 0.5f;
                //縦のテキストとバーの余白を設定（ピクセル)
                setVolTextBTMargin((int) (VOLUME_TEXT_MARGIN * dmDensity));

                //ボリュームのテキストダイアログを表示する
                float yPos = location[1] - mVolTextViewBTMargin;
                mVolumeTextDialog.setDialogPos(xPos, yPos);
            }
        }
    }

    /**
     * With a margin of 0, the sync dialog's y is the top of the bar.
     */
    private void setVolSyncDialogPos() {
		if (mVolumeSeekbar != null) {
			int[] location = new int[2];
			mVolumeSeekbar.getLocationOnScreen(location);
			if (mVolumeSyncDialog != null) {

				Rect windowVisibleDisplayFrame = new Rect();
				getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
				mVolumeSyncDialog.setScreenSize(windowVisibleDisplayFrame);

				Rect thumbRect = mVolumeSeekbar.getSeekBarThumb().getBounds();
				int thumbWidth = (thumbRect.right - thumbRect.left) / 2;
				float xPos = thumbRect.left + location[0]
						+ mVolumeSeekbar.getPaddingLeft()
						- mVolumeSeekbar.getThumbOffset() + thumbWidth;
				float density = getContext().getResources()
						.getDisplayMetrics().density;
				float dmDensity = density + 0.5f;
				setVolTextBTMargin((int) (VOLUME_SYNC_DIALOG_MARGIN * dmDensity));

				// ボリュームのテキストダイアログを表示する
				float yPos = location[1] - mVolTextViewBTMargin;
				mVolumeSyncDialog.setDialogPos(xPos, yPos);
			}
		}
	}

    /**
     * Moves only the arrow, so it tracks the thumb without resizing or repositioning the dialog.
     */
    private void setVolSyncDialogDownArrowPos() {
        if (mVolumeSeekbar != null) {
            int[] location = new int[2];
            mVolumeSeekbar.getLocationOnScreen(location);
            if (mVolumeSyncDialog != null) {
                Rect thumbRect = mVolumeSeekbar.getSeekBarThumb().getBounds();
                int thumbWidth = (thumbRect.right - thumbRect.left) / 2;
                float xPos = thumbRect.left + location[0]
                        + mVolumeSeekbar.getPaddingLeft()
                        - mVolumeSeekbar.getThumbOffset() + thumbWidth;

                mVolumeSyncDialog.setDownArrowPos(xPos);
            }
        }
    }

	/**
     * ボリュームのテキストダイアログを表示する
     */
    private void showVolumeTextDialog() {
        if (mVolumeTextDialog != null ) {
        	if(!mVolumeTextDialog.isShowing()){
        		// 状態によって表示をするかどうか
        		if (mShowVolumeDialog){
        			mVolumeTextDialog.show();
        		}
        	}
        }
        if (!mShowVolumeDialog){
        	mShowVolumeDialog = true;
        }
    }

    /**
     * A dialog already on screen only receives the new volumes; otherwise it is refreshed and
     * shown.
     */
    private void showVolumeSyncDialog() {
        if(mVolumeSyncDialog != null) {
            if(mVolumeSyncDialog.isShowing()) {
                mVolumeSyncDialog.changeVolSyncVolumes(mVolumeSyncManager);
            } else {
                mVolumeSyncDialog.refresh(mDlnaManagerCommon, mVolumeSyncManager);
                if (mShowVolumeDialog){
                	mVolumeSyncDialog.show();
                }
            }
        }
        if (!mShowVolumeDialog){
        	mShowVolumeDialog = true;
        }
    }

    /**
     * ダイアログを一定時間表示して閉じる
     */
    private void inVisibleVolumeText() {
    	if (mVolumeTextDialog != null) {
    		mHandler.removeMessages(VOLUME_TEXTVIEW_DISMISS);
    		mHandler.sendEmptyMessageDelayed(VOLUME_TEXTVIEW_DISMISS, VOLUME_TEXTVIEW_DISMISS_DELAYTIME);
    	}
    }

    /**
     * Same as inVisibleVolumeText, with a 4 s delay for the sync dialog.
     */
    private void inVisibleVolumeSyncDialog() {
    	if (mVolumeSyncDialog != null) {
    		mHandler.removeMessages(VOLUME_SYNC_DIALOG_DISMISS);
    		mHandler.sendEmptyMessageDelayed(VOLUME_SYNC_DIALOG_DISMISS, VOLUME_SYNC_DIALOG_DISMISS_DELAYTIME);
    	}
    }

    private boolean isMaxVolumeEnable() {
    	return mRendererInfo.isAvailableSetMaxVolume();
    }

    // Effects：ローカルのVolumeStatusと機器情報からボリューム上限を返す
    private int getMaxVolume() {

        int value = 255;
        RendererInfo info = mDlnaManagerCommon.getRenderer();

            if (info != null) {
                if (info.isAvailableVolumeLimit()) {

                	if(mRendererKind == VolumeKind.HIFI_DRA) {
        					value = Math.abs((int)(mVolumeLimitValue - VOLUME_RANGE_HIFI_DRA[0]));
        			}else{
        					value = Math.abs((int)(mVolumeLimitValue - VOLUME_RANGE_SYSTEM[0]));
        			}

                }
                else if(mRendererInfo != null && mRendererInfo.isAvailableVariableVolumeLimit()) {
                	value = (int)(Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]) + mHomeControl.getVolumeRangeFixed());
                }
                else {
                	SettingControl settingControl = SettingControl.getInstance();

                    int maxvol = settingControl.getOtherSettings(info, SettingControl.MAX_VOLUME);
                    int volumeLimit = getVolumeLimit();
                    if (maxvol > volumeLimit){
                        maxvol = volumeLimit;
                    }
                	value = maxvol;
                }
            }

		return (int) (value / mStep);
	}

	/**
	 * Returns 0 when there is no status, so the fixed-state branches stay off.
	 */
	private int getVolumeState() {
		int state = 0;
		if(mVolumeStatus != null){
			state = mVolumeStatus.getState();
		}
		return state;
	}

    /**
     * For AVR kinds, a limit of 999 means the top of the range: 18 + 81 = 99 with offset 0, or 98
     * with offset 1. Otherwise it is the limit plus the offset: -10 gives 71. Other kinds return
     * 255.
     */
    private int getVolumeLimit() {
        int max = 255;
        if (mVolumeStatus != null) {
            float limit = mVolumeStatus.getLimit();
            float offset;
            switch (mRendererKind) {
                case AVR_MAIN:
                    if (limit == 999.0f) {
                        // Limit が 999.0 の場合は Max の値
                        max = (int)(VOLUME_RANGE_AVR_MAIN[1] + Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset));
                    } else {
                        offset = Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset);
                        max = (int)(limit + offset);
                    }
                    break;

                case AVR_ZONE:
                    if (limit == 999.0f) {
                        max = (int)(VOLUME_RANGE_AVR_ZONE[1] + Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset));
                    } else {
                        offset = Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
                        max = (int)(limit + offset);
                    }
                    break;
                default:
                    break;
            }
        }

        return max;

	}

 // Up/Down のトラッキングを 5 秒間抑止するタイマー
	private void volumeUpDownTrackingGuardTimer() {
		volumeUpDownTrackingGuard = true;
	    if(null != mTimer){
	        mTimer.cancel();
	        mTimer = null;
	    }
	    mTimer = new Timer();
	    mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                volumeUpDownTrackingGuard = false;
            }
        }, 5000);
	}

    /**
     * Ignored while the zone dialog is open or the home screen is powered off; otherwise it sets
     * the one-shot dialog switch and acts as a plus click.
     */
    public void onVolumeUpFromHardwareKey(boolean isShowingVolume) {

        if(EventRelayListener.getZoneSelectDialog() != null && EventRelayListener.getZoneSelectDialog().isShowing()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null && EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
            return;
        }

        mShowVolumeDialog = isShowingVolume;
        if (null != mPlusMinusListener && null != mVolumePlus) {
            mPlusMinusListener.onClick(mVolumePlus);
        }
    }

    /**
     * The dialog switch is set only when a home screen exists; the rest matches
     * onVolumeUpFromHardwareKey.
     */
    public void onVolumeDownFromHardwareKey(boolean isShowingVolume) {

        if(EventRelayListener.getZoneSelectDialog() != null && EventRelayListener.getZoneSelectDialog().isShowing()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null && EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null) {
        	mShowVolumeDialog = isShowingVolume;
        }

        if (null != mPlusMinusListener && null != mVolumeMinus) {
            mPlusMinusListener.onClick(mVolumeMinus);
        }

    }

    /**
     * The first ACTION_DOWN of each press is swallowed. Later repeats send long-down (3) once a
     * long press is seen, and that choice sticks; otherwise they send down (1). Release sends end
     * (4) after a long press, or else down. A short press therefore sends exactly one down, on
     * release.
     */
    public void onAmpVolumeDownFromHardwareKey(KeyEvent event) {

        if(EventRelayListener.getZoneSelectDialog() != null && EventRelayListener.getZoneSelectDialog().isShowing()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null && EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null) {
        	mShowVolumeDialog = false;
        }

        if (null == mHomeControl) {
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }

        switch(event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            if (mIsFirstTouchVolumeButton) {
                mIsFirstTouchVolumeButton = false;
                return;
            }
            if (event.isLongPress()) {
                sendAmpVolume(3);
                mIsLongTouchVolumeButton = true;
            } else {
                if (mIsLongTouchVolumeButton) {
                    sendAmpVolume(3);
                } else {
                    sendAmpVolume(1);
                }
            }
            break;

        case KeyEvent.ACTION_UP:
            if (mIsLongTouchVolumeButton) {
                sendAmpVolume(4);
            } else {
                sendAmpVolume(1);
            }
            mIsLongTouchVolumeButton = false;
            mIsFirstTouchVolumeButton = true;
            break;
        default:
            sendAmpVolume(4);
            mIsLongTouchVolumeButton = false;
            mIsFirstTouchVolumeButton = true;
            break;
        }
    }

    /**
     * Mirror of the down handler with long-up (2) and up (0).
     */
    public void onAmpVolumeUpFromHardwareKey(KeyEvent event) {

        if(EventRelayListener.getZoneSelectDialog() != null && EventRelayListener.getZoneSelectDialog().isShowing()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null && EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
            return;
        } else if(EventRelayListener.getHomeScreen() != null) {
        	mShowVolumeDialog = false;
        }

        if (null == mHomeControl) {
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }

        switch(event.getAction()) {
        case KeyEvent.ACTION_DOWN:
            if (mIsFirstTouchVolumeButton) {
                mIsFirstTouchVolumeButton = false;
                return;
            }
            if (event.isLongPress()) {
                sendAmpVolume(2);
                mIsLongTouchVolumeButton = true;
            } else {
                if (mIsLongTouchVolumeButton) {
                    sendAmpVolume(2);
                } else {
                    sendAmpVolume(0);
                }
            }
            break;

        case KeyEvent.ACTION_UP:
            if (mIsLongTouchVolumeButton) {
                sendAmpVolume(4);
            } else {
                sendAmpVolume(0);
            }
            mIsLongTouchVolumeButton = false;
            mIsFirstTouchVolumeButton = true;
            break;
        default:
            sendAmpVolume(4);
            mIsLongTouchVolumeButton = false;
            mIsFirstTouchVolumeButton = true;
            break;
        }
    }

    /**
     * Maps codes to display names: 0 Up, 1 Down, 2 LongUp, 3 LongDown, and 4 or any other code
     * LongEnd. Without name-based control, the code is sent as is.
     */
    private void sendAmpVolume(int volume) {
        if (mIsAvailableSetAMPControl) {
            String dispName = DIP_NAME_LONG_END;
            int cmd;
            switch (volume) {
                case 0:
                    dispName = DISP_NAME_UP;
                    break;
                case 2:
                    dispName = DISP_NAME_LONG_UP;
                    break;
                case 1:
                    dispName = DISP_NAME_DOWN;
                    break;
                case 3:
                    dispName = DISP_NAME_LONG_DOWN;
                    break;
            }

            if (null != mAmplifierVolumeDispNameList) {
                int index = mAmplifierVolumeDispNameList.indexOf(dispName);
                if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                    cmd = mAmplifierVolumeCmdNoList.get(index);
                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                }
            }
        } else {
            mHomeControl.setAmplifierVolume(volume);
        }
    }

    private boolean volumeUpDownTrackingGuard = false;
    private Timer mTimer = null;
    /**
     * 1 after plus and 0 after minus, written by each click or amp release.
     */
    private long mVolumeUpDownValue = 0;
    private boolean mIsLongTouchVolumeButton = false;
    /**
     * Starts true so the first ACTION_DOWN of a key press is skipped; every release or other
     * action sets it back.
     */
    private boolean mIsFirstTouchVolumeButton = true;
    /**
     * Set by the long-press task and cleared once the end command is sent, so an interrupted press
     * is still closed.
     */
    private boolean mIsSetLongTouch = false;

    /**
     * Pre-View Rearrange Event
     */
    @Override
    public void onPreViewRearrange(SaveStates saveStatus) {
        super.onPreViewRearrange(saveStatus);

        if (mAmplifierTimer != null) {
            mAmplifierTimer.cancel();
            mAmplifierTimer = null;
        }

        if (mIsSetLongTouch) {
          if (mIsAvailableSetAMPControl) {
              if (null != mAmplifierVolumeDispNameList) {
                  int index = mAmplifierVolumeDispNameList.indexOf(DIP_NAME_LONG_END);
                  if (null != mAmplifierVolumeCmdNoList && index >= 0 && index <= mAmplifierVolumeCmdNoList.size()) {
                      int cmd = mAmplifierVolumeCmdNoList.get(index);
                      mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmd);
                  }
              }
          } else {
              mHomeControl.setAmplifierVolume(4);
          }
          mIsSetLongTouch = false;
      }

      if (mContentPlayerControl != null) {
        mContentPlayerControl.unInit();
        mContentPlayerControl = null;
      }

      if(null != mVolumeTextDialog){
          mVolumeTextDialog.dismiss();
      }

      if(null != mVolumeSyncDialog){
          mVolumeSyncDialog.dismiss();
      }
    }

    /**
     * Post-View Rearrange Event
     */
    @Override
    public void onPostViewRearrange(SaveStates saveStatus) {
        super.onPostViewRearrange(saveStatus);
    }
}
