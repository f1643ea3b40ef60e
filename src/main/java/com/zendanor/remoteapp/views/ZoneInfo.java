/*
 * A custom layout that shows one zone of a networked audio receiver: its name, power button and
 * selected input source, plus mute and volume controls in the MULTI layout. refresh() has to run
 * first. It stores the DlnaManagerCommon, creates a HomeControl with this view as its listener,
 * loads the zone status from HomeStatusHolder and wires up the click listeners. onPaused() cancels
 * pending tasks, releases the HomeControl and closes dialogs. Status callbacks are filtered by
 * mZone and then redraw the view, while taps go through onClick, which uses HomeStatusHolder's
 * function-executing flag as a one-operation-at-a-time lock. Input changes may run background
 * tasks whose listeners show and hide progress, and the final screen switch goes through
 * EventRelayListener's view flipper.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.FavoriteStationShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.PowerAsyncTask;

/**
 * Implements Checkable so that mChecked adds android's checked state to the drawable state, which
 * lets the background reflect selection.
 */
public class ZoneInfo extends CommonRelativeLayout implements View.OnClickListener, Checkable {
	/**
	 * 
	 * ZoneTypeを表す.
	 * 
	 */
	public enum ZoneType {
		/**
		 * The zone type is fixed by a layout attribute in the constructor. SINGLE follows main
		 * zone 1 and uses big source images; MULTI adds mute and volume views and follows the zone
		 * given to setCurrentZone.
		 */
		SINGLE, // シングルゾーン
		MULTI // マルチゾーン
	}

	/**
	 * Keys for onPreViewRearrange and onPostViewRearrange; each save and lookup also passes this
	 * view, so the keys are scoped per instance.
	 */
	private static final String KEY_SAVE_SOURCESELECT_DIALOG = "Key_Save_ZoneInfo_SoureceSelectDialog";
	private static final String KEY_SAVE_DIALOGMANAGER = "Key_Save_ZoneInfo_DialogManager";
	private static final String KEY_SAVE_NEXT_SHORTCUT = "Key_Save_ZoneInfo_NextShortcutInfo";
	private static final String KEY_SAVE_FAVORITESTATION_REQUESTED = "Key_Save_ZoneInfo_IsFavoriteStationRequested";
	private static final String KEY_SAVE_DLNAMANAGER = "Key_Save_ZoneInfo_DlnaMangerCommon";
	private static final String KEY_SAVE_POWERASYNC_TASK = "Key_Save_ZoneInfo_PowerAsyncTask";
	private static final String KEY_SAVE_NETWORKSTANDBY_TASK = "Key_Save_ZoneInfo_NetworkStandbyAsyncTask";
	private static final String KEY_SAVE_NETWORKSTATUS_TASK = "Key_Save_ZoneInfo_NetworkStatusTask";
	private static final String KEY_SAVE_DMRSTATUS_TASK = "Key_Save_ZoneInfo_DmrStatusTask";

	/**
	 * 
	 * Zone切り替えリスナIF.
	 * 
	 */
	interface OnSelectedZoneChanged {
		public void onSelectedZoneChanged();
	}

	/**
	 * onSelected receives mZone when the zone text is tapped; gotoDeviceList is called after a
	 * network-standby power-off outside demo mode.
	 */
	interface OnListener {
		public void onSelected(int zone);

		public void gotoDeviceList();
	}

	private OnListener mListener;

	/**
	 * Cleared in onPaused; while it is null, the network-standby branch of the power tap starts no
	 * task.
	 */
	private Activity mRootActivity = null;

	private TextView mZoneName; // ゾーン名

	private TextView mViewZoneText; // ゾーン表示

	private ImageView mSourceImage; // ソース選択ボタン

	private TextView mSourceName; // 選択ソース要素名

	private ImageView mPowerButton; // 電源ボタン

	private ImageButton mMuteButton; // Muteボタン

	private View mMuteGrayout;

	private VolumeControlMulti mVolumeControl;

	/**
	 * Every status callback compares its zone argument with this value; it defaults to 1, the main
	 * zone.
	 */
	private int mZone = 1; // ゾーン番号

	private ZoneType mZoneType; // ZoneType

	private ZoneStatus mZoneStatus; // ZoneStatus

	/**
	 * Cached by refreshPowerStatus so that onClick can send the opposite value.
	 */
	private int mPowerStatus; // Powerステータス

	/**
	 * Set in onPaused and cleared in refresh; onClick drops taps while it is true.
	 */
	private boolean isPaused = false; // 画面遷移中か

	/**
	 * Computed in refresh for SINGLE only, from the renderer's zone count; when false,
	 * refreshZoneName shows an empty name.
	 */
	private boolean mIsNeedZoneName = true; // Zone名が必要かどうか

	/**
	 * Shortcut for this zone's current function, set by refreshSourceStatus;
	 * onInputFunctionSelected checks it to decide whether a main-zone change must redraw this
	 * zone.
	 */
	private ShortcutInfo mSourceSelect; // 選択中ソース要素

	private PopupListDialog mFuncSelect;

	private DialogManager mDialog; // Dialog

	/**
	 * Target shortcut remembered while changeInputFunction waits for the receiver to confirm a
	 * function change; it is kept across view rearrangement.
	 */
	private ShortcutInfo mNextShortcutInfo = null; // 遷移先ShortcutInfo

	private boolean mIsFavoriteStationRequested = false; // FavoriteStationコマンドのレスポンス待機状態か

	private DlnaManagerCommon mDlnaManagerCommon;

	private HomeControl mHomeControl;

	private PowerAsyncTask mPowerTask;

	private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;

	private NetworkStatusTask mNetworkStatusTask;

	private DmrStatusTask mDmrStatusTask;

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean mChecked;

	private boolean mIsRenamed = false;

	/**
	 * Without attributes refrectAttr is not called, so mZoneType stays null and neither the SINGLE
	 * nor the MULTI branches run.
	 */
	public ZoneInfo(Context context) {
		super(context);
	}

	public ZoneInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		refrectAttr(context, attrs);
	}

	public ZoneInfo(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		refrectAttr(context, attrs);
	}

	public void setListener(OnListener listener) {
		mListener = listener;
	}

	/**
	 * Reads index 0 of the ZoneInfo styleable as a string and matches it against the two zone-type
	 * resource strings; a value matching neither leaves mZoneType unchanged. recycle must follow
	 * the read because the TypedArray returns to a shared pool.
	 */
	private void refrectAttr(Context context, AttributeSet attrs) {
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ZoneInfo);
		String type = typeArray.getString(0);
		Resources res = getResources();
		if (type.equals(res.getString(R.string.zonetype_single))) {
			mZoneType = ZoneType.SINGLE;
		} else if (type.equals(res.getString(R.string.zonetype_multi))) {
			mZoneType = ZoneType.MULTI;
		}
		typeArray.recycle();
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only after inflation. mZoneType is already set by the constructor, so
		// MULTI-only views are looked up only when present. The power button starts selected,
		// which is the look used for power value 0.
		super.onFinishInflate();
		mPowerButton = (ImageView) findViewById(R.id.zoneheader_power);
		if (mPowerButton != null) {
			mPowerButton.setSelected(true);
		}

		if (mZoneType == ZoneType.MULTI) {
			mMuteButton = (ImageButton) findViewById(R.id.volumecontrol_mute);
			mMuteGrayout = findViewById(R.id.mute_grayout);
			// Sends the opposite of the button's current selected state. The button itself is
			// updated only when onMuteChanged reports the new mute state.
			mMuteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
							"Zone Select", "Mute", mZone);
					SoundEffect.start(1);
					boolean mute = !mMuteButton.isSelected();
					HomeControl control = HomeStatusHolder.getHomeControl();
					control.setMute(mZone, mute);
				}
			});
		}
		mZoneName = (TextView) findViewById(R.id.zoneheader_name);
		mViewZoneText = (TextView) findViewById(R.id.view_zone);

		mSourceImage = (ImageView) findViewById(R.id.source_icon);
		mSourceName = (TextView) findViewById(R.id.source_text);
		if (mZoneType == ZoneType.MULTI) {
			mVolumeControl = (VolumeControlMulti) findViewById(R.id.volumecontrol_multi);
		}
	}

	@Override
	public void onMuteChanged(int zone, boolean mute) {
		// Only MULTI has a mute button, so SINGLE ignores this; another zone's mute change is also
		// ignored.
		super.onMuteChanged(zone, mute);
		if (mZoneType == ZoneType.MULTI) {
			if (zone == mZone) {
				mMuteButton.setSelected(mute);
			}
		}
	}

	@Override
	public void onPaused() {
		// Teardown order: mark paused, drop the activity, cancel tasks, release HomeControl, close
		// dialogs, hide progress. refresh later rebuilds HomeControl because the field is nulled
		// here.
		super.onPaused();
		LogUtil.IN();
		isPaused = true;
		mRootActivity = null;
		// cancel(true) may interrupt a running task; the field is nulled only when the task had
		// not finished.
		if (mPowerTask != null && mPowerTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPowerTask.cancel(true);
			mPowerTask = null;
		}
		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.cansel();
			mNetworkStandbyAsyncTask = null;
		}
		// These two tasks keep their fields after cancelling; their onCancelled releases the
		// executing flag and clears view-changeable in HomeStatusHolder.
		if (mNetworkStatusTask != null && mNetworkStatusTask.getStatus() != AsyncTask.Status.FINISHED) {
			mNetworkStatusTask.cancel(true);
		}
		if (mDmrStatusTask != null && mDmrStatusTask.getStatus() != AsyncTask.Status.FINISHED) {
			mDmrStatusTask.cancel(true);
		}
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		// Hides any progress left by a task, a favorite-station request or a waiting input change.
		dismissProgress(true);
	}

	@Override
	public void onClick(View view) {

		// HomeStatusHolder's executing flag is taken before dispatching. Branches that finish
		// synchronously release it; the power branch leaves it set while its task runs, except
		// when no renderer is available.
		if (isPaused) {
			return;
		}

		if (HomeStatusHolder.isFunctionExecuting()) {
			// 機能実行中なら動作させない
			return;
		}
		HomeStatusHolder.setFunctionExecuting(true);

		int id = view.getId();
		if (id == R.id.zoneheader_power) {
			LogUtil.d("Power button tap");
			SoundEffect.start(1);
			// Toggle: mPowerStatus 0 sends 1, and any other value sends 0.
			int power = (mPowerStatus == 0) ? 1 : 0; // 現在の逆の電源状態を指定
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer == null) {
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}

			boolean isNetStandby = false;
			// Network standby is considered only when sending a non-zero power value to a renderer
			// whose API version is at least 200. Zones 1..zoneCount whose status reports power 0
			// are counted, and a missing status is skipped. Example: three zones with powers 0, 1,
			// 1 give voffCount 1, so NetworkStandbyAsyncTask runs; powers 0, 0, 1 give 2, so
			// PowerAsyncTask runs.
			if (power != 0 && renderer.getApiVersion() >= 200) {
				// Only one zone is still ON
				int zoneCount = renderer.getZoneCount();
				int voffCount = 0;
				for (int zone = 1; zone <= zoneCount; zone++) {
					ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
					if (zoneStatus != null) {
						if (zoneStatus.getPower() == 0) {
							voffCount++;
						}
					}
				}
				if (voffCount == 1) {
					isNetStandby = true;
				}
			}

			if (isNetStandby) {
				if (mRootActivity != null) {
					// This task needs the root activity, unlike PowerAsyncTask; its listener shows
					// progress and may leave for the device list.
					mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask(mRootActivity, mDlnaManagerCommon, mZone);
					mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
					mNetworkStandbyAsyncTask.execute(power);
				}
			} else {
				mPowerTask = new PowerAsyncTask(mDlnaManagerCommon, mZone);
				mPowerTask.setListener(new PowerAsyncTaskListener());
				mPowerTask.execute(power);
			}
		} else if (id == R.id.zoneheader_name) {
			LogUtil.d("Zone name tap");
			HomeStatusHolder.setFunctionExecuting(false);
		} else if (id == R.id.view_zone) {
			LogUtil.d("View Zone name tap");
			if (mListener != null) {
				mListener.onSelected(mZone);
			}
			HomeStatusHolder.setFunctionExecuting(false);
		} else {
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	public void setRootActivity(Activity activity) {
		mRootActivity = activity;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Requests one extra slot so that mergeDrawableStates has room to append state_checked.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	/**
	 * Favoriteステーションコール
	 * 
	 * @param si
	 *            ShortcutInfo
	 */
	public void callFavoriteStation(ShortcutInfo si) {
		// Every early return releases the executing flag, and so does the normal end. For a
		// FavoriteStationShortcutInfo, the shortcut of the zone's current input is stored in
		// HomeStatusHolder before the preset number is sent, then the response wait begins. Any
		// other shortcut type only releases the flag.
		final HomeControl homeControl = HomeStatusHolder.getHomeControl();
		if (homeControl == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		if (si instanceof FavoriteStationShortcutInfo) {
			FavoriteStationShortcutInfo fsi = (FavoriteStationShortcutInfo) si;
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
			if (zoneStatus == null) {
				LogUtil.w("ZoneStatus[" + mZone + "] is null");
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}
			String function = zoneStatus.getSelectedFunction();
			// Uses the same function-name lookup and category argument as refreshSourceStatus.
			ShortcutInfo inputSi = renderer.getShortcutByFunctionName(mZone, 4, function);
			HomeStatusHolder.setShortcutInfo(inputSi);

			homeControl.callFavoriteStation(mZone, fsi.getNo());
			calledFavoriteStation();
		}
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * FavoriteStationのレスポンス待ち状態にセットさせる.
	 */
	public void calledFavoriteStation() {
		// Public so that callers that send the favorite command themselves can enter the same
		// waiting state with progress shown.
		mIsFavoriteStationRequested = true;
		showProgress();
	}

	/**
	 * 
	 * ソース切り替え.
	 * 
	 * @param si
	 *            遷移先ShortcutInfo
	 */
	public void changeInputFunction(ShortcutInfo si) {
		// Expects the executing flag to be held already. Branches that finish here release it;
		// branches that start a task or open another screen leave it set.
		LogUtil.d("function=" + si.getFunctionName());

		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}

		// Functions the demo renderer cannot handle open an alert and return without sending
		// anything.
		if (renderer.isDemoNotSupport(si)) {

			// DEMOで非対応のFunctionはアラートを表示する
			mDialog = new DialogManager(getContext());
			mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
                        new SingleZoneScreen.AlartDemoDialogClickListner(getContext()));
			mDialog.show();
			return;
		}

		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
		if (zoneStatus == null) {
			LogUtil.w("ZoneStatus[" + mZone + "] is null");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}

		String selectedFunctionName = zoneStatus.getSelectedFunction();
		// Local Music の場合は Function Name をメディアサーバーの Function Name に置き換える
		if ("Local Music".equals(selectedFunctionName)) {
			selectedFunctionName = renderer.getMediaServerFuncName();
		}

		ShortcutInfo selectSi = renderer.getShortcutByFunctionName(mZone, 4, selectedFunctionName);

		// The main zone's input source shortcut; MULTI uses it when the target is a source
		// shortcut that follows zone 1.
		ShortcutInfo sourceSi = HomeStatusHolder.getInputSourceShortcutInfo(1, renderer);
		String function = si.getFunctionName();
		// Local Music always opens its screen directly, whatever the current function is.
		if (si.isFunction("Local Music")) { // Local Music
			EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, si.getFunctionName(), false);
		} else {
			// Same function as now selected: no input command is sent, and only the screen to show
			// is chosen.
			if (function.equalsIgnoreCase(selectedFunctionName)) { // 選択中の機能と同じ場合
				if (mZoneType == ZoneType.SINGLE) { // シングルゾーンの場合
					// ShortcutInfo更新
					HomeStatusHolder.setShortcutInfo(si);
					HomeStatusHolder.setViewChangeable(true);

					// Type 10 first checks player state in DmrStatusTask; direct-jump functions
					// switch screens at once; anything else just releases the lock.
					if (si.getControlType() == 10) {
						mDmrStatusTask = new DmrStatusTask(mDlnaManagerCommon, mZone, false);
						mDmrStatusTask.setListener(new DmrStatusTaskListener());
						mDmrStatusTask.execute(si);
					} else if (renderer.isDirectJumpFunction(si)) {
						EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, si.getFunctionName(), false);
					} else {
						HomeStatusHolder.setFunctionExecuting(false);
					}
				} else if (mZoneType == ZoneType.MULTI) { // マルチゾーンの場合
					// ShortcutInfo更新
					if (!si.isSourceShortcut()) {
						sourceSi = si;
					}
					int controlType = sourceSi.getControlType();
					switch (controlType) {
					case 9: // 単純 Select コマンド送信が必要な場合
						EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone,
												sourceSi.getFunctionName(), false);
						break;
					case 10: // DMR状態変化が必要な場合
						mDmrStatusTask = new DmrStatusTask(mDlnaManagerCommon, mZone, false);
						mDmrStatusTask.setListener(new DmrStatusTaskListener());
						mDmrStatusTask.execute(sourceSi);
						break;
                    default:
						// Do Nothing
						HomeStatusHolder.setFunctionExecuting(false);
						break;
					}
					// Set after the switch, but before any DmrStatusTask result, which reaches the
					// UI thread later.
					HomeStatusHolder.setShortcutInfo(si);
				}

			} else { // 選択中の機能と違う場合

				// On an AV receiver where both the current and the target input are type 9 or 10,
				// the select command is sent and the screen switched at once without waiting for
				// confirmation. The LID_OFF_TARGET function turns view changes off.
				if (renderer.isTypeAvReceiver()
						&& (selectSi.getControlType() == 9 || selectSi.getControlType() == 10)
						&& (si.getControlType() == 9 || si.getControlType() == 10)) {
					HomeStatusHolder.getHomeControl().setInputFunction(mZone, function);
					HomeStatusHolder.setShortcutInfo(si);
					if ("LID_OFF_TARGET".equalsIgnoreCase(si.getFunctionName())) {
						HomeStatusHolder.setViewChangeable(false);
					} else {
						HomeStatusHolder.setViewChangeable(true);
					}
					EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, si.getFunctionName(), false);

				} else if (si.getFunctionName().equalsIgnoreCase("M-XPort")
						&& !((InputSourceShortcutInfo) si).hasSouceSelectTimeOut()) {
					// M-XPort without a source-select timeout: the command is sent and the lock
					// released, with no waiting and no screen change.
					HomeStatusHolder.getHomeControl().setInputFunction(mZone, si.getFunctionName());
					HomeStatusHolder.setFunctionExecuting(false);

				} else {
					// Default path: progress, target and waiting flag are all set before the
					// command is sent, and the confirmation arrives through
					// onInputFunctionSelected.
					showProgress();
					mNextShortcutInfo = si;
					HomeStatusHolder.setFunctionChangedWaiting(true);
					HomeStatusHolder.getHomeControl().setInputFunction(mZone, function);
				}
			}
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		// A null status is ignored, and so is a status for another zone.
		if (status == null) {
			return;
		}
		if (mZone == zone) {
			mZoneStatus = status;
			refreshZone();
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String zonename) {
		LogUtil.IN();
		super.onZoneNameChanged(zone, zonename);
		if (mZone == zone) {
			// Quick-select name changes are drawn in the same name slot as the zone name.
			refreshZoneName(zonename);
		}
	}

	@Override
	public void onQuickSelectNameChanged(int zone, String value) {
		LogUtil.IN();
		super.onQuickSelectNameChanged(zone, value);
		if (mZone == zone) {
			refreshZoneName(value);
		}
	}

	@Override
	public void onSourceRenameChanged(String function, String name) {
		LogUtil.IN();
		super.onSourceRenameChanged(function, name);
	}

	@Override
	public void onPowerChanged(int zone, int pwr) {
		LogUtil.IN();
		super.onPowerChanged(zone, pwr);
		if (mZone == zone) {
			refreshPowerStatus(pwr);
		}
	}

	@Override
	public void onInputFunctionSelected(int zone, String function) {
		// Own zone: redraw the source and, for SINGLE, end the function-change wait.
		LogUtil.d("zone=" + zone + ", function=" + function + " : mZone=" + mZone + ", mZoneType=" + mZoneType);
		super.onInputFunctionSelected(zone, function);
		if (mZone == zone) {
			refreshSourceStatus(function);
			if (mZoneType == ZoneType.SINGLE) {
				HomeStatusHolder.setFunctionChangedWaiting(false);
			}
		} else {
			// A change in main zone 1 matters here only when this zone shows SOURCE, which follows
			// zone 1, or Local Music, or when zone 1 moved to AirPlay. refreshZone redraws from
			// the stored mZoneStatus.
			if (zone == 1) {
				if (mSourceSelect != null && mSourceSelect.isSourceShortcut()) {
					// 現在のゾーンがSOURCEの場合は表示を更新する
					LogUtil.d("\"Zone : " + mZone + " \" is SOURCE");
					refreshZone();
				} else if (mSourceSelect != null && mSourceSelect.isFunction("Local Music")) {
					LogUtil.d("\"Zone : " + mZone + " \" is LocalMusic");
					refreshZone();
				}

				// MainZoneがAirPlayに遷移した場合も表示を更新する
				if (function.equalsIgnoreCase("AirPlay")) {
					refreshZone();
				}
			}
		}
	}

	private void refreshZone() {
		// Redraws name, power and source from mZoneStatus, then the MULTI mute state.
		// getNonEmptyZoneName receives mZone along with the stored name.
		if (mZoneStatus == null) {
			LogUtil.w("ZoneStatus is null.");
			return;
		}

		String zonename = ZoneStatus.getNonEmptyZoneName(mZone, mZoneStatus.getName());
		refreshZoneName(zonename);
		refreshPowerStatus(mZoneStatus.getPower());

		refreshSourceStatus(mZoneStatus.getSelectedFunction());

		if (mZoneType == ZoneType.MULTI) {
			// Mute comes from HomeStatusHolder's current status for mZone rather than from the
			// stored mZoneStatus.
			ZoneStatus zs = HomeStatusHolder.getZoneStatus(mZone);
			if (zs == null) {
				LogUtil.w("ZoneStatus[" + mZone + "] is null");
				return;
			}
			VolumeStatus status = zs.getVolumeStatus();
			mMuteButton.setSelected(status.getMute());
			RendererInfo rInfo = mDlnaManagerCommon.getRenderer();
			if (mDlnaManagerCommon != null) {
				if (rInfo != null && rInfo.isAvailableMute(mZone)) {
					mMuteButton.setVisibility(VISIBLE);
				} else {
					mMuteButton.setVisibility(INVISIBLE);
				}
			}

			// A volume of -999.0f or a grayed shared volume control shows the mute grayout on zone
			// 1 only; every other case hides it.
			if ((status.getVolume() == -999.0f) || EventRelayListener.getVolumeControl().isVolumeGrayed) {
				if (mZone == 1) {
					mMuteGrayout.setVisibility(VISIBLE);
				} else {
					mMuteGrayout.setVisibility(GONE);
				}
			} else {
				mMuteGrayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Stores without redrawing; the next refreshZone uses it.
	 */
	public void setZoneStatus(ZoneStatus status) {
		mZoneStatus = status;
	}

	/**
	 * 該当ゾーンPageかを判定するため
	 */
	public void setCurrentZone(int zone) {
		// Must precede refresh for MULTI, because refresh loads the status for mZone; the volume
		// control is given the same zone number.
		mZone = zone;
		if (mZoneType == ZoneType.MULTI) {
			mVolumeControl.setZoneNo(mZone);
		}
	}

	/**
	 * 該当ゾーンPageかを判定するため
	 */
	public int getCurrentZone() {
		return mZone;
	}

	/**
	 * ゾーン名更新.
	 * 
	 * @param zonename
	 *            ゾーン名
	 */
	private void refreshZoneName(String zonename) {
		// The name is substituted for the XXXX placeholder in the resource string and a ">" is
		// appended. When mIsNeedZoneName is false, the placeholder becomes empty.
		if (!mIsNeedZoneName) {
			zonename = "";
		}
		mZoneName.setText(zonename);
		Resources res = getContext().getResources();
		String description = res.getString(R.string.wd_view_zone_name);
		description = description.replace("XXXX", zonename);
		description += ">";
		mViewZoneText.setText(description);
	}

	/**
	 * 電源ステータス更新.
	 * 
	 * @param pwr
	 *            電源ステータス
	 */
	private void refreshPowerStatus(int pwr) {
		// The power button is selected only for value 0, matching its initial state in
		// onFinishInflate.
		mPowerStatus = pwr;
		if (mPowerStatus == 0) {
			if (mPowerButton != null)
				mPowerButton.setSelected(true);
		} else {
			if (mPowerButton != null)
				mPowerButton.setSelected(false);
		}
	}

	/**
	 * 選択ソースステータス更新.
	 * 
	 * @param function
	 *            Function
	 */
	private void refreshSourceStatus(String function) {
		// Does nothing without a renderer. The function name is mapped to a shortcut and kept in
		// mSourceSelect. Input-source shortcuts also need main zone 1's status; without it, the
		// method returns before the text and image change.
		RendererInfo renderer = null;

		if (mDlnaManagerCommon != null) {
			renderer = mDlnaManagerCommon.getRenderer();
		}
		if (renderer == null) {
			return;
		}
		ShortcutInfo si = renderer.getShortcutByFunctionName(mZone, 4, function);
		mSourceSelect = si;

		boolean isSourceSi = (si instanceof InputSourceShortcutInfo);

		String sourceListName = "";
		if (isSourceSi) {
			ZoneStatus zs = HomeStatusHolder.getZoneStatus(1);
			if (zs == null) {
				LogUtil.w("MainZoneStatus is null");
				return;
			}
			String[] defaultNames = zs.getDefaultNames();
			String[] renamedFunctions = zs.getRenamedFunctions();
			boolean[] deletedStatuses = zs.getDeletedStatuses();
			if (isSourceSi) {
				InputSourceShortcutInfo inputSrc = (InputSourceShortcutInfo) si;
				if (!mIsRenamed) {
					// defaultNames, renamedFunctions and deletedStatuses are index-aligned. The
					// first case-insensitive match on the default name copies that index's rename
					// and delete flags into the shortcut.
					for (int i = 0; i < defaultNames.length; i++) {
						if (inputSrc.getDefaultName().equalsIgnoreCase(defaultNames[i])) {
							inputSrc.setIsDeletedFunction(deletedStatuses[i]);
							inputSrc.setRenamedFunction(renamedFunctions[i]);
							break;
						}
					}
				}
				sourceListName = ((InputSourceShortcutInfo) si).getSourceListName();
			}
		} else {
			sourceListName = si.getShortcutDispName();
		}

		// Input sources show their source-list name and other shortcuts their display name; both
		// then pass through getExchangedDispName.
		sourceListName = ShortcutInfo.getExchangedDispName(getContext(), sourceListName);
		mSourceName.setText(sourceListName);
		ShortcutInfo sourceSi = HomeStatusHolder.getInputSourceShortcutInfo(1, renderer);
		// SOURCE has no picture of its own, so the main zone's current input shortcut supplies the
		// image.
		if (si.getFunctionName().equalsIgnoreCase("SOURCE")) {
			si = sourceSi; // SOURCEの場合、選択中のメインゾーン機能を取得
		}
		int imageId;
		// SINGLE uses the big image and MULTI the normal one, except NETWORK on a renderer where
		// isLEGOAVR is true, which uses its own drawable.
		if (mZoneType == ZoneType.SINGLE) {
			imageId = si.getBigImageId();
		} else {
			imageId = si.getNormalImageId();
			if (si.getFunctionName().equals("NETWORK") && renderer.isLEGOAVR()) {
				imageId = R.drawable.button_source_heos;
			}
		}
		mSourceImage.setImageResource(imageId);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		// Re-enables taps, stores the manager and creates HomeControl only when onPaused has
		// released it.
		isPaused = false;
		mDlnaManagerCommon = dlnaManagerCommon;

		if (mHomeControl == null) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
		}

		if (mZoneType == ZoneType.SINGLE) { // Single

			// Zone名が必要かの情報を乗せる
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null) {
				// Example: a renderer with 2 zones shows the SINGLE zone name, while a 1-zone
				// renderer clears it and marks it unneeded.
				if (renderer.getZoneCount() > 1) { // Zone2以降がある場合のみZone名必要
					mIsNeedZoneName = true;
				} else {
					mIsNeedZoneName = false;
					mZoneName.setText("");
				}
			}
		}
		if (mZoneType == ZoneType.SINGLE) {
			// SINGLE always shows main zone 1, whatever mZone holds.
			mZoneStatus = HomeStatusHolder.getZoneStatus(1); // Single : Main Zone
		} else {
			mZoneStatus = HomeStatusHolder.getZoneStatus(mZone); // Multi : Sub Zone
		}

		if (mZoneStatus != null) {
			refreshZone();
		}

		// Click listeners are registered only here, so the view reacts to taps only after the
		// first refresh.
		setOnClickListener(this);
		if (mPowerButton != null) {
			mPowerButton.setOnClickListener(this);
		}
		mZoneName.setOnClickListener(this);
		mViewZoneText.setOnClickListener(this);
	}

	@Override
	public void onConnectionTimeout(int eventid) {
		// Only event id 2 is handled: progress is hidden, and both HomeStatusHolder flags are
		// cleared so new taps are accepted.
		super.onConnectionTimeout(eventid);
		if (eventid == 2) {
			dismissProgress(true);
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
		}
	}

	public int getPower() {
		// Returns -1 before any zone status is known.
		if (mZoneStatus != null) {
			return mZoneStatus.getPower();
		}
		return -1;
	}

	public float getVolume() {
		// Returns 0.0f before any zone status is known.
		if (mZoneStatus != null) {
			VolumeStatus vs = mZoneStatus.getVolumeStatus();
			return vs.getVolume();
		}
		return 0.0f;
	}

	/**
	 * Wraps a power task in showProgress and dismissProgress.
	 */
	private class PowerAsyncTaskListener implements PowerAsyncTask.onListener {

		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		// Stores dialogs, the pending target, the favorite-request flag, the manager and all four
		// tasks so that onPostViewRearrange can pick them up.
		super.onPreViewRearrange(saveStates);
		saveStates.save(this, KEY_SAVE_SOURCESELECT_DIALOG, mFuncSelect);
		saveStates.save(this, KEY_SAVE_DIALOGMANAGER, mDialog);
		saveStates.save(this, KEY_SAVE_NEXT_SHORTCUT, mNextShortcutInfo);
		saveStates.save(this, KEY_SAVE_FAVORITESTATION_REQUESTED, mIsFavoriteStationRequested);
		saveStates.save(this, KEY_SAVE_DLNAMANAGER, mDlnaManagerCommon);
		saveStates.save(this, KEY_SAVE_POWERASYNC_TASK, mPowerTask);
		saveStates.save(this, KEY_SAVE_NETWORKSTANDBY_TASK, mNetworkStandbyAsyncTask);
		saveStates.save(this, KEY_SAVE_NETWORKSTATUS_TASK, mNetworkStatusTask);
		saveStates.save(this, KEY_SAVE_DMRSTATUS_TASK, mDmrStatusTask);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		super.onPostViewRearrange(saveStates);
		// Each restored task gets a new listener bound to this view so its progress callbacks
		// reach it; the boolean falls back to its current value.
		mNextShortcutInfo = (ShortcutInfo) saveStates.getClassValue(this, KEY_SAVE_NEXT_SHORTCUT, ShortcutInfo.class);
		mIsFavoriteStationRequested = saveStates.getBoolValue(this, KEY_SAVE_FAVORITESTATION_REQUESTED,
				mIsFavoriteStationRequested);
		mDlnaManagerCommon = (DlnaManagerCommon) saveStates.getClassValue(this, KEY_SAVE_DLNAMANAGER,
				DlnaManagerCommon.class);
		mPowerTask = (PowerAsyncTask) saveStates.getClassValue(this, KEY_SAVE_POWERASYNC_TASK, PowerAsyncTask.class);
		if (mPowerTask != null) {
			mPowerTask.setListener(new PowerAsyncTaskListener());
		}
		mNetworkStandbyAsyncTask = (NetworkStandbyAsyncTask) saveStates.getClassValue(this,
				KEY_SAVE_NETWORKSTANDBY_TASK, NetworkStandbyAsyncTask.class);
		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
		}
		mNetworkStatusTask = (NetworkStatusTask) saveStates.getClassValue(this, KEY_SAVE_NETWORKSTATUS_TASK,
				NetworkStatusTask.class);
		if (mNetworkStatusTask != null) {
			mNetworkStatusTask.setListener(new NetworkStatusTaskListener());
		}
		mDmrStatusTask = (DmrStatusTask) saveStates.getClassValue(this, KEY_SAVE_DMRSTATUS_TASK, DmrStatusTask.class);
		if (mDmrStatusTask != null) {
			mDmrStatusTask.setListener(new DmrStatusTaskListener());
		}
	}

	private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}

		@Override
		public void onPowerOff(boolean isDemoMode) {
			if (isDemoMode) {
				return;
			}
			if (mListener != null) {
				mListener.gotoDeviceList();
			}
		}
	}

	private class NetworkStatusTaskListener implements NetworkStatusTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	/**
	 * Static, so it holds no view reference and reports only through its listener. It decides
	 * which function screen to open and whether playback should show.
	 */
	public static class NetworkStatusTask extends AsyncTask<ShortcutInfo, Void, String> {
		private onListener mListener = null;

		private int mZone;

		private DlnaManagerCommon mDlnaManagerCommon;

		private boolean mPlayback = false;

		NetworkStatusTask(int zone, DlnaManagerCommon dlnaManagerCommon) {
			mZone = zone;
			mDlnaManagerCommon = dlnaManagerCommon;
		}

		void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		protected String doInBackground(ShortcutInfo... si) {
			ShortcutInfo inputSi = si[0];
			// Starts from the shortcut's own function, which is returned unchanged when no network
			// status is available.
			String function = si[0].getFunctionName();
			String netFuncName = mDlnaManagerCommon.getRenderer().getMediaServerFuncName();
			NetworkStatus status = HomeStatusHolder.getHomeControl().getNetworkStatus();
			if (status != null) {
				if (inputSi instanceof NetworkShortcutInfo) {
					// Networkから起動した場合
					String subScreenStatus = status.getScreen();
					int playStatus = status.getPlayContents();
					// Network launch, mode status 0: play contents 3 or a MediaServer screen
					// selects the media server function, with playback taken from isDMCPlaying.
					// Any other mode picks Internet Radio, then the media server function for a
					// MediaServer screen or a zone 1 Music Server function, and otherwise NETWORK.
					if (status.getModeStatus() == 0) {
						if (playStatus == 3
								|| subScreenStatus.startsWith("MediaServer")) {
							function = netFuncName;
							mPlayback = mDlnaManagerCommon.isDMCPlaying(true);
						}
					} else {
						if (subScreenStatus.startsWith("Internet Radio")) {
							function = "Internet Radio";
						} else if (subScreenStatus.startsWith("MediaServer")
								|| HomeStatusHolder.getSelectedFunction(1)
										.equalsIgnoreCase("Music Server")) { // 既存のFunctionがMusicServer の場合
							function = netFuncName;
						} else {
							function = "NETWORK";
						}
					}
				} else if ("Internet Radio".equalsIgnoreCase(function)) {
					// Internet Radio: play status 0 or 1 sets playback true, and any other value
					// sets it false.
					int playStatus = status.getPlayStatus();
					if (playStatus == 0
							|| playStatus == 1) {
						mPlayback = true;
					} else {
						mPlayback = false;
					}
				}
			}
			return function;
		}

		@Override
		protected void onPostExecute(String function) {
			if (mListener != null) {
				mListener.onFinish();
			}
			// Runs on the UI thread after the listener's onFinish; unlike onCancelled, it leaves
			// the HomeStatusHolder flags alone.
			EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, function, mPlayback);
		}

		@Override
		protected void onCancelled() {
			if (mListener != null) {
				mListener.onFinish();
			}
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
		}

		interface onListener {
			void onStart();

			void onFinish();
		}
	}

	private class DmrStatusTaskListener implements DmrStatusTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	/**
	 * The playback value starts from the constructor argument; mPlayStop marks a player that is
	 * not playing.
	 */
	public static class DmrStatusTask extends AsyncTask<ShortcutInfo, Void, String> {
		private onListener mListener = null;
		private DlnaManagerCommon mDlnaManagerCommon = null;
		private int mZone = 1;
		private boolean mPlayback = false;
		private boolean mPlayStop = false;

		DmrStatusTask(DlnaManagerCommon manager, int zone, boolean playback) {
			mDlnaManagerCommon = manager;
			mZone = zone;
			mPlayback = playback;
		}

		void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		protected String doInBackground(ShortcutInfo... si) {
			String function = si[0].getFunctionName();
			ContentPlayerStatus status = HomeStatusHolder.getHomeControl().getContentPlayerStatus();
			if (status == null)
				return function;
			int playStatus = status.getPlayStatus();

			LogUtil.d("playStatus : " + playStatus);
			// Play status 2 or 4 forces playback false. Other statuses ask isDMCPlaying: when not
			// playing, stop becomes true and playback false; when playing, the constructor's value
			// stays. A null status returns the function with the constructor values.
			if (playStatus == 2
					|| playStatus == 4) {
				// プレイバックを表示するか
				mPlayback = false;
			} else {
				boolean isPlaying = mDlnaManagerCommon.isDMCPlaying(true);
				if (!isPlaying) {
					mPlayStop = true;
					mPlayback = false;
				}
			}
			return function;
		}

		@Override
		protected void onPostExecute(String function) {
			if (mListener != null) {
				mListener.onFinish();
			}
			// The four-argument overload also passes the stop flag.
			EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, function, mPlayback, mPlayStop);
		}

		@Override
		protected void onCancelled() {
			if (mListener != null) {
				mListener.onFinish();
			}
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
		}

		interface onListener {
			void onStart();

			void onFinish();
		}
	}
}
