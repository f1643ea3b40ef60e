/*
 * Drives the zone-1 home screen: an eight-button shortcut grid, the zone info panel, volume and
 * power controls, and the popup dialogs that shortcuts open. A tap goes from
 * LocalButtonClickListener into executeShortcut, which switches on the shortcut's action type.
 * Each branch either sends a HomeControl command and clears the function-executing flag in
 * HomeStatusHolder at once, or opens a dialog whose dismissal ends in dismissDialog; that handler
 * clears the flag, removes the button highlight, requests zone status and rebuilds the grid. The
 * flag is the shared gate that stops a second shortcut from starting while one runs. refresh must
 * run before any shortcut, because it is the only place mDlnaManagerCommon is assigned.
 * onPreViewRearrange and onPostViewRearrange carry selection, open lists and running tasks across
 * a layout rearrange.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListArrayAdapter;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.adapter.RestorerAdapter;
import com.zendanor.remoteapp.adapter.ShortcutGridAdapter;
import com.zendanor.remoteapp.adapter.ShortcutSetupAdapter;
import com.zendanor.remoteapp.service.DeletedSourceList;
import com.zendanor.remoteapp.service.DeletedSourceList.DeletedSource;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.PresetShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.QuickSelectShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SurroundModeShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SystemFavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.SystemFavoriteInfo;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.ButtonInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.AmplifierDialog;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonDialog.ShowSide;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.FavoriteListDialog;
import com.zendanor.remoteapp.widget.OpenAppLauncherQPlay;
import com.zendanor.remoteapp.widget.OpenAppLauncherSpotifyConnect;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.ZonePowerOff;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnDismissListener so that most shortcut dialogs can register the screen itself. Every
 * dialog close, whether it comes through this listener, LocalDismissListener or the CD player's
 * own listener, ends in dismissDialog.
 */
public class SingleZoneScreen extends CommonRelativeLayout
		implements OnDismissListener {

	private static final int CURSOR_INTERVAL = 250;
	/**
	 * createGridAdapter reads exactly this many entries from the zone-1 button settings, so
	 * getButtonSettings must return at least eight.
	 */
	private static final int NUMBER_OF_SHORTCUT = 8;
	/**
	 * These dialog fields are static, so every SingleZoneScreen instance shares one of each.
	 * onPaused dismisses and nulls them. onPostViewRearrange rebinds listeners and reapplies the
	 * layout for any that survive a rearrange.
	 */
	private static CursorDialog mCursor;
	private static SleepTimerDialog mSleepTimer;
	private static ToneControlDialog mToneControl;
	private static PopupListDialog mFavorite;
	private static SpeakerABDialog mSpeakerAB;
	private static AmplifierDialog mAmplifier;
	private static CommonDialog mCdPlayer;
	private static ButtonGrid mButtonGrid;
	private static DialogLevelDialog mDialogLevel;
	private static SubwooferLevelDialog mSubwooferLevel;
	private static ToneControlType2Dialog mToneControlType2;
	private static ChannelLevelDialog mChannelLevel;
	private static PictureModeDialog mPictureMode;
	/**
	 * A new list is built on each dispRestorerModeList call. It gets its adapter and is shown only
	 * when RestorerModeStatusTask finishes.
	 */
	private PopupListDialog mRestorerModeList;
	private PopupListDialog mDialogEnhancerModeList;
	/**
	 * Info panel for zone 1. It performs input changes and favorite calls and receives zone status
	 * updates.
	 */
	private ZoneInfo mZoneInfo;
	private static VolumeControl mVolumeControl;
	/**
	 * Static cache of zone-1 deleted sources. createGridAdapter fills it on non-forced builds and
	 * reads it on forced builds; init resets it to null.
	 */
	private static DeletedSourceList sDeletedSourceList = null;
	private static DeletedSourceList sNetworkDeletedSourceList = null;
	/**
	 * Long-press popup for rebinding a grid button. It is created lazily and then reused.
	 */
	private PopupListDialog mShortcutList;
	private RestorerModeStatusTask	   mRestorerTask;
	/**
	 * Background grid rebuild started by a forced showGridIconList. GridRenewTaskListener nulls
	 * the field when the rebuild is done.
	 */
	private GridRenewTask mGridTask;
	/**
	 * Assigned only in refresh. Most methods dereference it without a null check, so refresh has
	 * to come first.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private FavoriteListDialog mFavoriteDialog = null;
	/**
	 * True from onPaused until the next refresh. The grid and favorite click listeners ignore taps
	 * while it is set.
	 */
	private boolean mIsPaused = false;
	private DialogManager mDialog;
	/**
	 * Grid position last tapped or long-pressed. It serves as the button to highlight and as the
	 * index replaced when a button is rebound. A forced unselect sets it to -1.
	 */
	private int mShortcutSelectPos = 0;
	private PowerOnOffView mPowerOnOffView = null;
	private ZonePowerOff mSingleZonePowOff = null;

	/**
	 * Keys used by onPreViewRearrange to store state and by onPostViewRearrange to read it back;
	 * each pair must match.
	 */
	private static final String KEY_SAVE_SHORTCUTSELECT_POS = "Key_Save_SingleZoneScreen_ShortcutSelectPos";
	private static final String KEY_SAVE_FAVORITE_DIALOG = "Key_Save_SingleZoneScreen_FavoriteDialog";
	private static final String KEY_SAVE_RESTORER_DIALOG = "Key_Save_SingleZoneScreen_RestorerModeList";
	private static final String KEY_SAVE_DIALOGENHANCER_DIALOG = "Key_Save_SingleZoneScreen_DialogEnhancerModeList";
	private static final String KEY_SAVE_SHORTCUTLIST_DIALOG = "Key_Save_SingleZoneScreen_ShortcutList";
	private static final String KEY_SAVE_SHORTCUTSELECTED = "Key_Save_SingleZoneScreen_ShortcutSelected";
	private static final String KEY_SAVE_RESTORER_TASK = "Key_Save_SingleZoneScreen_RestorerTask";
	private static final String KEY_SAVE_GRIDRENEW_TASK = "Key_Save_SingleZoneScreen_GridTask";
	private static final String KEY_SAVE_CURRENTMDAX = "Key_Save_SingleZoneScreen_CurrentMdax";


	/**
	 * Locally tracked value that setMdaxToRenderer steps instead of reading the zone status. It is
	 * used only when the renderer reports isMdaxToRestorer, and it survives rearranges.
	 */
	private int mCurrentMdax = 0;

	/**
	 * Whether the button at mShortcutSelectPos is drawn highlighted. It only takes effect through
	 * updateShortcutGridSelected.
	 */
	private boolean mShortcutSelected = false;
	public SingleZoneScreen(Context context) {
		super(context);
	}

	public SingleZoneScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleZoneScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}



	/**
	 * ショートカットで指定された機能を実行する
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、設定
	 * @param forceUnselect 長押しダイアログ選択後に呼ばれる場合等は強制的に未選択にする
	 * @return 選択機能が処理された場合ture、処理されなかった場合false
	 */
	public boolean executeShortcut(ShortcutInfo info, boolean forceUnselect) {
		// 既に機能実行中の場合、何もせず終わる
		if(HomeStatusHolder.isFunctionExecuting())
			return false;
		// Reset before any dialog opens, so a dialog opened from this call highlights position -1
		// rather than a grid button.
		if (forceUnselect) {
			mShortcutSelected = false;
			mShortcutSelectPos = -1;
		}

		// Set before dispatch. Branches that finish at once clear it again. Branches that open a
		// dialog leave it set until dismissDialog or the demo alert's click listener clears it.
		HomeStatusHolder.setFunctionExecuting(true);
		// デモで非対応の機能なら、ダイアログを出して終わる
		boolean ret = true;
		RendererInfo info1 = mDlnaManagerCommon.getRenderer();
		// A demo-unsupported shortcut still returns true, so the tapping listener plays the click
		// sound.
		if (info1 != null && info1.isDemoNotSupport(info)) {
			mDialog = new DialogManager(getContext());
			mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
					new AlartDemoDialogClickListner(getContext()));
			mDialog.show();
			return true;
		}

		LogUtil.d("function :" + info.getFunctionName());
		LogUtil.d("ShortcutControl FunctionName: " + info.getFunctionName());
		LogUtil.d("                 DisplayName: " + info.getShortcutDispName());
		LogUtil.d("                     Icon ID: " + info.getIconId());
		LogUtil.d("                  ActionType: " + info.getActionType());
		LogUtil.d("                    Category: " + info.getCategory());
		LogUtil.d("                  BigImageID: " + info.getBigImageId());
		LogUtil.d("               NormalImageID: " + info.getNormalImageId());
		// The case values are the codes returned by getActionType. Several codes share a handler:
		// 1 and 16 both switch input with a possible view change.
		switch (info.getActionType()) {
			/********************/
			/* ソース切替機能 */
			/********************/
			case 0: // ソース切替機能
				executeSourceControl(info);
				break;
			case 1:
				executeSourceControlChangeView(info);
				break;
			/**************/
			/* サラウンド */
			/**************/
			case 2:
				executeSurroundControl(info);
				break;
			/**********************/
			/* お気に入りの呼び出し */
			/**********************/
			case 3:
				callQuickSelect(info);
				break;
			case 24:
				callQuickSelectMemory(info);
				break;
			/*************/
			/* カーソル */
			/*************/
			case 6:
				dispCursor();
				break;
			/********************/
			/* スリープタイマー */
			/********************/
			case 4:
				dispSleepTimer();
				break;
			/********************/
			/* 時計セット */
			/********************/
			case 7:
				callClock();
				break;
			/**************/
			/* トーン・音場調整 */
			/**************/
			case 5:
				dispToneControl();
				break;
			/******************/
			/* M-DAX / RESTORER */
			/******************/
			case 8:
				
				// With API version 100, action 8 steps the M-DAX value directly. Any other version
				// opens the restorer list, which fetches the current mode in the background.
				if(info1!=null && info1.getApiVersion() == 100){
					setMDax();
				}else{
					dispRestorerModeList();
				}
				break;
			case 9:
				
				// Mirrors action 8, but for API version 100 it steps the restorer mode through
				// setRestorer.
				if(info1!=null && info1.getApiVersion() == 100){
					setRestorer();
				}else{
					dispRestorerModeList();
				}
				break;
			
			/******************/
			/* Favorite */
			/******************/
			case 10:
				mZoneInfo.callFavoriteStation(info);
				break;
			case 16:
				executeSourceControlChangeView(info);
				break;
			/**************/
			/* SpeakerAB */
			/**************/
			case 20:
				if(info1!=null){
					dispSpeakerAB();
				}
				break;
			/**************/
			/* AMPLIFIER */
			/**************/
			case 17:
				if(info1!=null){
					dispDialogAmplifier();
				}
				break;

			/**************/
			/* QPlay*/
			/**************/
			case 21:
				if(info1!=null){
					// QPlay and SpotifyConnect share action 21 and are told apart by function
					// name. The flag is cleared whether or not a launcher opened, because nothing
					// stays on screen here.
					if (info.getFunctionName().equals("QPlay")) {
						if (info.isEnable()) {
							// アプリ未インストールの場合ダイアログを表示
							new OpenAppLauncherQPlay(getContext(), mDlnaManagerCommon).open();
						}
					} else	if (info.getFunctionName().equals("SpotifyConnect")) {
						if (info.isEnable()) {
							new OpenAppLauncherSpotifyConnect(getContext()).open();
						}
					}
					HomeStatusHolder.setFunctionExecuting(false);
				}
				break;

			/**************/
			/* CD_PLAYER */
			/**************/
			case 19:
				if(info1!=null){
					dispCdPlayer();
				}
				break;
			/**************/
			/* DIALOG_LEVEL */
			/**************/
			case 99:
				if(info1!=null){
					dispDialogLevel();
				}
				LogUtil.e( "ACTION_DUMMY_DIALOGLEVEL" );
				break;
			/**************/
			/* SUBWOOFER_LEVEL */
			/**************/
			case 100:
				if(info1!=null){
					dispSubwooferLevel();
				}
				LogUtil.e( "ACTION_DUMMY_SUBWOOFERLEVEL" );
				break;
			/*********************/
			/* TONECONTROL_TYPE2 */
			/*********************/
			case 101:
				if(info1!=null){
					dispToneControlType2();
				}
				LogUtil.e( "ACTION_DUMMY_TONECONTROLTYPE2" );
				break;
			/**************/
			/* CHANNEL_LEVEL */
			/**************/
			case 102:
				if(info1!=null){
				dispChannelLevel();
				}
				LogUtil.e( "ACTION_DUMMY_CHANNELLEVEL" );
				break;

			/**************/
			/* PICTUREMODE */
			/**************/
			case 106:
				if(info1!=null){
				dispPictureMode();
				}
				LogUtil.e( "ACTION_DUMMY_PICTUREMODE" );
				break;
			// Action 11 only clears the flag, yet the method still returns true for it.
			case 11:
				HomeStatusHolder.setFunctionExecuting(false);
				break;
			// The cast has no type check, so a shortcut with action 12 must be a
			// PresetShortcutInfo.
			case 12:
				HomeControl control = HomeStatusHolder.getHomeControl();
				control.netPreset(((PresetShortcutInfo) info).getIndex());
				HomeStatusHolder.setFunctionExecuting(false);
				break;

			// Unknown action types clear the flag and return false, so the caller plays no click
			// sound.
			default:
				HomeStatusHolder.setFunctionExecuting(false);
				ret = false;
				break;
		}
		// A shortcut named NONE returns false even after its case has run, which also suppresses
		// the click sound.
		if(info.getFunctionName().equals("NONE") == true){
			ret = false;
		}
		return ret;
	}

	/**
	 * Called when the list is first shown and again after a rearrange restores it, so the
	 * listeners point at the current screen.
	 */
	private void setShortcutListListeners() {
		if (mShortcutList != null) {
			mShortcutList.setListItemClickListener(new ShortcutListItemClickListener() );
			mShortcutList.setOnDismissListener(new LocalDismissListener());
		}
	}

	/**
	 * Clearing the static deleted-source caches means a forced grid build shows no deleted sources
	 * until a non-forced build fetches them again.
	 */
	public void init() {
		mShortcutSelected = false;
		sDeletedSourceList = null;
		sNetworkDeletedSourceList = null;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// Set first, so taps that arrive while the dialogs close are ignored.
		mIsPaused = true;
		if (mCursor != null) {
			mCursor.dismiss();
			mCursor = null;
		}
		if (mSleepTimer != null) {
			mSleepTimer.dismiss();
			mSleepTimer = null;
		}
		if (mToneControl != null) {
			mToneControl.dismiss();
			mToneControl = null;
		}
		// Every static dialog, mFavoriteDialog and mDialog are dismissed and dropped here. The
		// enhancer list is only notified, and mRestorerModeList and mShortcutList are left
		// untouched.
		if (mSpeakerAB != null) {
			mSpeakerAB.dismiss();
			mSpeakerAB = null;
		}
		if (mFavorite != null) {
			mFavorite.dismiss();
			mFavorite = null;
		}
		if (mFavoriteDialog != null) {
			mFavoriteDialog.dismiss();
			mFavoriteDialog = null;
		}
		if (mAmplifier != null) {
			mAmplifier.dismiss();
			mAmplifier = null;
		}
		if (mCdPlayer != null) {
			mCdPlayer.dismiss();
			mCdPlayer = null;
		}
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		if (mDialogEnhancerModeList != null) {
			mDialogEnhancerModeList.onPaused();
		}
		if (mDialogLevel != null) {
			mDialogLevel.dismiss();
			mDialogLevel = null;
		}
		if (mSubwooferLevel != null) {
			mSubwooferLevel.dismiss();
			mSubwooferLevel = null;
		}
		if (mToneControlType2 != null) {
			mToneControlType2.dismiss();
			mToneControlType2 = null;
		}
		if (mChannelLevel != null) {
			mChannelLevel.dismiss();
			mChannelLevel = null;
		}
		if (mPictureMode != null) {
			mPictureMode.dismiss();
			mPictureMode = null;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mVolumeControl = (VolumeControl) findViewById(R.id.volumecontrol);
		mPowerOnOffView = (PowerOnOffView) findViewById(R.id.common_power);
		// The power button and the power-off overlay are both bound to zone 1, the only zone this
		// screen controls.
		mPowerOnOffView.setZone(1);
		mPowerOnOffView.setListenerForHome();

		mSingleZonePowOff = (ZonePowerOff) findViewById(R.id.poweroff_screen);
		mSingleZonePowOff.setCurrentZone(1);
		// The grid of the home screen buttons and the main zone's info panel.
		mButtonGrid = (ButtonGrid) findViewById(R.id.settings_buttonsetup_buttons_grid);
		mZoneInfo = (ZoneInfo) findViewById(R.id.zoneinfo_multi_1);
		// A forced showGridIconList removes this click listener, and GridRenewTaskListener
		// installs a new one once the rebuilt adapter arrives.
		mButtonGrid.setGridItemClickListener(new LocalButtonClickListener());
		mButtonGrid.setGridItemLongClickListener(new LocalButtonLongClickListener());
	}

	/**
	 * ショートカットで選択された機能を実行する（ソース切替機能）
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、選択
	 */
	private void executeSourceControl(ShortcutInfo info) {
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		if (rendererInfo == null) {
			LogUtil.w("RendererInfo is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		ZoneStatus mainZoneStatus = HomeStatusHolder
				.getZoneStatus(1);

		// Clears the executing flag and returns, like the null-renderer path above.
		if (mainZoneStatus == null) {
			LogUtil.w("MainZoneStatus is null");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}

		// Input changes only when the shortcut is an input source and its name differs, ignoring
		// case, from the function zone 1 already has selected. Otherwise nothing is sent and the
		// flag is cleared. After a change the flag is not cleared in this method.
		if (info instanceof InputSourceShortcutInfo
				&& !info.getFunctionName().equalsIgnoreCase(
						mainZoneStatus.getSelectedFunction())) {
			mZoneInfo.changeInputFunction((InputSourceShortcutInfo) info);

			// LID_OFF_TARGET also opens the cursor dialog, and its dismissal clears the flag.
			if ("LID_OFF_TARGET".equalsIgnoreCase(info.getFunctionName())) {
				dispCursor();
			}
		} else {
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}
	/**
	 * Returns true only when the renderer is an AV receiver at API version 100 and the name
	 * appears in the list exactly, with case counted. On such a receiver "USB" gives true and
	 * "usb" gives false. A null name or any other renderer gives false.
	 */
	private boolean isNeedPrepareFunc(String name) {
		LogUtil.d("function : " + name);
		boolean isNeed = false;
		ArrayList<String> liList = new ArrayList<String>();

		RendererInfo info = mDlnaManagerCommon.getRenderer();

		if ((info != null) && (info.getApiVersion() == 100)
				&& (info.isTypeAvReceiver()) && (name != null)) {

			liList.add("Internet Radio");
			liList.add("Favorites");
			liList.add("iPod");
			liList.add("USB");
			liList.add("USB");
			liList.add("USB/iPod");
			liList.add("Flickr");
			liList.add("Last.fm");
			liList.add("Rhapsody");
			liList.add("Pandora");
			liList.add("Napster");
			liList.add("SiriusXM");
			liList.add("Spotify");

			isNeed = liList.contains(name);
		}

		LogUtil.d("ret : " + isNeed);

		return isNeed;
	}
	private void prepareFunc() {
		LogUtil.IN();
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		homeControl.netUsbIntervalCursor();// カーソルの更新を促す
	}
	/**
	 * ショートカットで選択された機能を実行する（ソース切替機能、画面遷移あり）
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、選択
	 */
	private void executeSourceControlChangeView(ShortcutInfo info) {
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		// This early return clears the executing flag.
		if (rendererInfo == null) {
			LogUtil.w("RendererInfo is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}

		// Favorites shortcuts open the favorites popup instead of switching input, and only when
		// both favorite flags are available. The flag is cleared immediately after, so another
		// shortcut can run while the popup is open.
		if (info instanceof SystemFavoritesShortcutInfo
				|| info instanceof SystemFavoriteInfo) {

			if (rendererInfo.isAvailableFavorites() && rendererInfo.isAvailableFavoriteCall()) {
		 		// お気に入り取得&ダイアログ表示
				dispFavorite();
			}
			HomeStatusHolder.setFunctionExecuting(false);
		} else {
			// When preparation is needed, netUsbIntervalCursor is sent before changeInputFunction.
			if(isNeedPrepareFunc(info.getFunctionName())){
				prepareFunc();
			}

			// 画面遷移可能に
			HomeStatusHolder.setViewChangeable(true);
			// Unlike executeSourceControl, this path switches even when the function is already
			// selected, and it leaves the flag set.
			mZoneInfo.changeInputFunction(info);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（サラウンドモード選択）
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、設定
	 */
	private void executeSurroundControl(ShortcutInfo info) {
		HomeControl control = HomeStatusHolder.getHomeControl();

		// サラウンドの変更
		if (info instanceof SurroundModeShortcutInfo) {
			control.setSurround(info.getFunctionName());
		}

		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * ショートカットで選択された機能を実行する（クイックセレクト）
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、選択
	 */
	private void callQuickSelect(ShortcutInfo info) {
		HomeControl control = HomeStatusHolder.getHomeControl();
		// クイックセレクトを呼び出し
		int index = 0;
		boolean enable = false;
		// A shortcut that is not a quick select calls slot 0 with enable false. For a quick
		// select, an index below 1 is clamped to 0: -2 becomes 0 and 3 stays 3. enable follows
		// isEnableSetQuickSelectPost.
		if (info instanceof QuickSelectShortcutInfo) {
			index = ((QuickSelectShortcutInfo) info).getIndex();
			if (index < 1) {
				index = 0;
			}
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			if (rendererInfo != null && rendererInfo.isEnableSetQuickSelectPost()) {
				enable = true;
			}
		}
		control.callQuickSelect(1, index, enable);
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * ショートカットで選択された機能を実行する（Call Quick Select Memory）
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、選択
	 */
	private void callQuickSelectMemory(ShortcutInfo info) {
		HomeControl control = HomeStatusHolder.getHomeControl();
		// クイックセレクトを呼び出し
		int index = 0;
		boolean enable = false;
		// Same clamping as callQuickSelect, but enable follows isEnableSetQuickSelectMemory and
		// the call goes to callQuickSelectMemory.
		if (info instanceof QuickSelectShortcutInfo) {
			index = ((QuickSelectShortcutInfo) info).getIndex();
			if (index < 1) {
				index = 0;
			}
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			if (rendererInfo != null && rendererInfo.isEnableSetQuickSelectMemory()) {
				enable = true;
			}
		}
		control.callQuickSelectMemory(1, index, enable);
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * ショートカットで選択された機能を実行する（Set QuickSelect Name）
	 *
	 * @param info
	 *            ショートカットリストより該当機能情報を取得し、選択
	 */
	private void setQuickSelectName(ShortcutInfo info) {
		HomeControl control = HomeStatusHolder.getHomeControl();
		// クイックセレクト名を設定
		int index = 0;
		boolean enable = false;
		if (info instanceof QuickSelectShortcutInfo) {
			index = ((QuickSelectShortcutInfo) info).getIndex();
			if (index < 1) {
				index = 0;
			}
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			if (rendererInfo != null && rendererInfo.isEnableSetQuickSelectName()) {
				enable = true;
			}
		}
		control.setQuickSelectName(1, index, enable, "TEST_POST" );
		HomeStatusHolder.setFunctionExecuting(false);
	}
	/**
	 * ショートカットで選択された機能を実行する（Call Clock）
	 *
	 */
	private void callClock() {
		HomeControl control = HomeStatusHolder.getHomeControl();
		if(control != null){
			// Clock設定呼び出し
			control.callClock();
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（Call M-DAX）
	 *
	 */
	private void setMDax(){

		RendererInfo info = mDlnaManagerCommon.getRenderer();
		// Renderers flagged isMdaxToRestorer step the locally tracked mCurrentMdax instead of the
		// M-DAX value in zone status.
		if(info != null && info.isMdaxToRestorer()){
			setMdaxToRenderer();
			return;
		}

		HomeControl control = HomeStatusHolder.getHomeControl();
		if(control != null){
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
			if (zoneStatus == null) {
				LogUtil.w("MainZoneStatus is null");
				return ;
			}

			// 現在値から次に設定する値を決める
			int content = 3;
			// Steps backward through 0 to 3 and wraps: 3 gives 2, 2 gives 1, 1 gives 0, and 0
			// gives 3. Any out-of-range value also gives 3. For example, a current M-DAX of 2
			// sends 1.
			switch (zoneStatus.getMDax()) {
				case 0:
					content = 3;
					break;
				case 1:
					content = 0;
					break;
				case 2:
					content = 1;
					break;
				case 3:
					content = 2;
					break;
				default:
					content = 3;
					break;
			}

			control.setMdax(content);
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（Call RESTORER）
	 *
	 */
	private void setRestorer() {
		HomeControl control = HomeStatusHolder.getHomeControl();
		if(control != null){
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
			if (zoneStatus == null) {
				LogUtil.w("MainZoneStatus is null");
				return ;
			}

			// 現在値から次に設定する値を決める
			int content = 3;
			// Same backward cycle as setMDax, applied to the restorer mode. A current mode of 1
			// sends 0, and a current mode of 0 sends 3.
			switch (zoneStatus.getRestorerMode()) {
				case 0:
					content = 3;
					break;
				case 1:
					content = 0;
					break;
				case 2:
					content = 1;
					break;
				case 3:
					content = 2;
					break;
				default:
					content = 3;
					break;
			}

			control.setRestorer(content);

			HomeStatusHolder.setFunctionExecuting(false);
		}
	}


	/**
	 * ショートカットで選択された機能を実行する（Call M-DAX,RESTORER）
	 *
	 */
	private void setMdaxToRenderer(){
		HomeControl control = HomeStatusHolder.getHomeControl();
		if(control != null){

			// 保持している値から次に設定する値を決める
			int content = 3;
			// Starting from the initial 0, successive calls send 3, 2, 1, 0, 3. The device's
			// reported value is never read on this path.
			switch (mCurrentMdax) {
				case 0:
					content = 3;
					break;
				case 1:
					content = 0;
					break;
				case 2:
					content = 1;
					break;
				case 3:
					content = 2;
					break;
				default:
					content = 3; 
					break;
			}

			// Sent through setRestorer rather than setMdax, then stored so the next call continues
			// the cycle from it.
			control.setRestorer(content);
			mCurrentMdax = content;

			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（カーソル表示）
	 */
	private void dispCursor() {
		// Unlike the other dialogs, an existing cursor dialog is reused, only refreshed and shown
		// again.
		if (mCursor == null) {
			mCursor = new CursorDialog(getContext(), R.style.AnimDialog);
		}
		setCursorListeners();
		mCursor.refresh(mDlnaManagerCommon);
		mCursor.show(ShowSide.HORIZONTAL_CENTER);
		// Highlights the button at mShortcutSelectPos. Dismissing the dialog reaches
		// dismissDialog, which removes the highlight again.
		setShortcutButtonSelected(true);

	}

	private void setCursorListeners() {
		if (mCursor != null) {
			mCursor.setOnDismissListener(this);
		}
	}

	private void dispSleepTimer() {
		// Any earlier instance is dismissed and replaced, so at most one exists. The tone,
		// speaker, amplifier, level, picture and CD dialogs follow the same replace-then-show
		// pattern. This one is shown without a refresh call.
		if (mSleepTimer != null) {
			mSleepTimer.dismiss();
			mSleepTimer = null;
		}
		mSleepTimer = new SleepTimerDialog(getContext(), R.style.AnimDialog);

		setSleppTimerListeners();
		mSleepTimer.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}

	private void setSleppTimerListeners() {
		if (mSleepTimer != null) {
			mSleepTimer.setOnDismissListener(this);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（トーンコントロール表示）
	 */
	private void dispToneControl() {
		if (mToneControl != null) {
			mToneControl.dismiss();
			mToneControl = null;
		}
		mToneControl = new ToneControlDialog(getContext(), R.style.AnimDialog);

		setToneControlListeners();
		mToneControl.refresh(mDlnaManagerCommon);
		mToneControl.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}

	private void setToneControlListeners() {
		if (mToneControl != null) {
			mToneControl.setOnDismissListener(this);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（スピーカーAB）
	 */
	private void dispSpeakerAB() {
		if (mSpeakerAB != null) {
			mSpeakerAB.dismiss();
			mSpeakerAB = null;
		}
		mSpeakerAB = new SpeakerABDialog(getContext(), R.style.AnimDialog);

		setSpeakerABListeners();
		mSpeakerAB.refresh(mDlnaManagerCommon);
		mSpeakerAB.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}

	private void setSpeakerABListeners() {
		if (mSpeakerAB != null) {
			mSpeakerAB.setOnDismissListener(this);
		}
	}

	/**
	 * ショートカットで選択された機能を実行する（リストア表示）
	 */
	private boolean dispRestorerModeList() {
		RendererInfo rinfo = mDlnaManagerCommon.getRenderer();
		// Returns false when there is no renderer, clearing the flag, or when zone 1 has no
		// status.
		if (rinfo == null) {
			LogUtil.w("RendererInfo is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return false;
		}

		// The list is only configured here. It is shown later, when the background task has
		// delivered the current mode.
		mRestorerModeList = new PopupListDialog(getContext(),
												R.style.AnimDialog,
												R.layout.list_popup);
		mRestorerModeList.setValiableSizeTitle(true);
		mRestorerModeList.setTitle(rinfo.getRestorerModeTitleName());

		setRestorerModeListListeners();

		// 現在の設定状態を取得する
		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
		if (zoneStatus == null) {
			LogUtil.w("MainZoneStatus is null");
			return false;
		}

		// Only logs the current value; the mode used to build the list comes from the task below.
		if( rinfo.hasMdax() ){
			LogUtil.d("getMDax is " + zoneStatus.getMDax() );
		}else{
			LogUtil.d("getRestorerMode is " + zoneStatus.getRestorerMode() );
		}

		// An unfinished earlier task is cancelled, so only one result can fill the list.
		if (mRestorerTask != null && mRestorerTask.getStatus() != Status.FINISHED) {
			mRestorerTask.cancel(true);
			mRestorerTask = null;
		}

		mRestorerTask = new RestorerModeStatusTask();
		mRestorerTask.setListener( new RestorerModeStatusTaskListener() );
		// Uses the thread-pool executor, so the task does not wait behind other AsyncTasks on the
		// default serial executor.
		mRestorerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		return true;
	}


	private void setRestorerModeListListeners() {
		if (mRestorerModeList != null) {
			mRestorerModeList.setOnDismissListener(new LocalDismissListener());
		}
	}

	private boolean dispDialogAmplifier() {

		if (mAmplifier != null) {
			mAmplifier.dismiss();
			mAmplifier = null;
		}
		// AmplifierDialog receives the manager through its constructor instead of a refresh call.
		mAmplifier = new AmplifierDialog(getContext(), R.style.AnimDialog, R.layout.amplifier_dialog, mDlnaManagerCommon);

		setDialogAmplifierListeners();
		mAmplifier.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setDialogAmplifierListeners() {
		if (mAmplifier != null) {
			mAmplifier.setOnDismissListener(this);
		}
	}

	private boolean dispDialogLevel() {

		if (mDialogLevel != null) {
			mDialogLevel.dismiss();
			mDialogLevel = null;
		}
		mDialogLevel = new DialogLevelDialog(getContext(), R.style.AnimDialog);

		setDialogLevelListeners();
		mDialogLevel.refresh(mDlnaManagerCommon);
		mDialogLevel.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setDialogLevelListeners() {
		if (mDialogLevel != null) {
			mDialogLevel.setOnDismissListener(this);
		}
	}

	private boolean dispSubwooferLevel() {

		if (mSubwooferLevel != null) {
			mSubwooferLevel.dismiss();
			mSubwooferLevel = null;
		}
		mSubwooferLevel = new SubwooferLevelDialog(getContext(), R.style.AnimDialog);

		setSubwooferLevelListeners();
		mSubwooferLevel.refresh(mDlnaManagerCommon);
		mSubwooferLevel.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setSubwooferLevelListeners() {
		if (mSubwooferLevel != null) {
			mSubwooferLevel.setOnDismissListener(this);
		}
	}
	private boolean dispToneControlType2() {

		if (mToneControlType2 != null) {
			mToneControlType2.dismiss();
			mToneControlType2 = null;
		}
		mToneControlType2 = new ToneControlType2Dialog(getContext(), R.style.AnimDialog);

		setToneControlType2Listeners();
		mToneControlType2.refresh(mDlnaManagerCommon);
		mToneControlType2.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setToneControlType2Listeners() {
		if (mToneControlType2 != null) {
			mToneControlType2.setOnDismissListener(this);
		}
	}
	private boolean dispChannelLevel() {

		if (mChannelLevel != null) {
			mChannelLevel.dismiss();
			mChannelLevel = null;
		}
		mChannelLevel = new ChannelLevelDialog(getContext(), R.style.AnimDialog);

		setChannelLevelListeners();
		mChannelLevel.refresh(mDlnaManagerCommon);
		mChannelLevel.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setChannelLevelListeners() {
		if (mChannelLevel != null) {
			mChannelLevel.setOnDismissListener(this);
		}
	}

	private boolean dispPictureMode() {

		if (mPictureMode != null) {
			mPictureMode.dismiss();
			mPictureMode = null;
		}
		mPictureMode = new PictureModeDialog(getContext(), R.style.AnimDialog);

		setPictureModeListeners();
		mPictureMode.refresh(mDlnaManagerCommon);
		mPictureMode.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setPictureModeListeners() {
		if (mPictureMode != null) {
			mPictureMode.setOnDismissListener(this);
		}
	}

	private boolean dispCdPlayer() {
		if (mCdPlayer != null) {
			mCdPlayer.dismiss();
			mCdPlayer = null;
		}
		mCdPlayer = new CommonDialog(getContext(), R.style.AnimDialog);
		// The CD controls are inflated into a plain CommonDialog and refreshed before the dialog
		// shows.
		LayoutInflater factory = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contents = factory.inflate(R.layout.cd_player_dialog, null, false );
		mCdPlayer.setContentView(contents);
		ControlCd cd = (ControlCd)contents.findViewById(R.id.control_cd_player);
		cd.refreshControl(mDlnaManagerCommon);

		mDlnaManagerCommon.getRenderer();

		setCdPlayerListeners();
		mCdPlayer.show(ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setCdPlayerListeners() {
		if (mCdPlayer != null) {
			// The ControlCd is looked up again from the dialog, so this also works after a
			// rearrange, when only mCdPlayer itself survives.
			final ControlCd cd = (ControlCd)mCdPlayer.findViewById(R.id.control_cd_player);
	        mCdPlayer.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					LogUtil.IN();
					// Calls uninit on the CD controls first, then runs the shared close handling.
					cd.uninit();
					dismissDialog();
				}
	        });
		}
	}

	private void dismissDialog() {
		// Cleared before the manager check, so the flag is released even if refresh has never run.
		HomeStatusHolder.setFunctionExecuting(false);

		if (mDlnaManagerCommon == null) {
			return;
		}

		// ショートカット選択解除
		setShortcutButtonSelected(false);
		// Any IllegalStateException from the status request or the grid rebuild is dropped. By
		// then the flag and highlight are already cleared.
		try {
			RendererInfo info = mDlnaManagerCommon.getRenderer();
			if (info != null) {
				requestZoneStatus(info);
				// A non-forced rebuild fetches the deleted-source lists on this thread. Through
				// showGridIconList's else branch it also clears the highlight.
				showGridIconList(info, /* renew= */false);
			}
		} catch (IllegalStateException e) {
			/* 無視する */
		}
	}

	protected void dispFavorite() {
		HomeControl control = HomeStatusHolder.getHomeControl();
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		// Renderers that allow deleting system favorites get the editable two-button dialog. All
		// others get a read-only list built from FavoriteStatus.
		if(info.isAvailableDeleteSystemFavorite()){
			if (mFavoriteDialog != null) {
				mFavoriteDialog.dismiss();
				mFavoriteDialog = null;
			}
			mFavoriteDialog = new FavoriteListDialog(getContext(), R.style.AnimDialog,R.layout.list_popup_two_button);

			SystemFavoriteList favoriteList = control.getSystemFavoriteList();
			// With no system favorite list, nothing is shown and no button is highlighted.
			if (favoriteList != null) {
				FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(getContext(), favoriteList.getFavoriteItemList(info));
				mFavoriteDialog.setArrayAdapter(adapter);
				mFavoriteDialog.setDlnaManagerCommon(mDlnaManagerCommon);

				setFavoriteDialogListeners();
				mFavoriteDialog.show(ShowSide.HORIZONTAL_CENTER);
				setShortcutButtonSelected(true);
			}
		}else{
			if (mFavorite != null) {
				mFavorite.dismiss();
				mFavorite = null;
			}
			mFavorite = new PopupListDialog(getContext(), R.style.AnimDialog,R.layout.list_popup);
			mFavorite.setTitle(R.string.wd_favorites);

			FavoriteStatus status = control.getFavoriteStatus();
			if (status == null) {
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}

			List<FavoriteListItem> items = new ArrayList<FavoriteListItem>();
			// Each map entry becomes one row, with the integer key as the index string and the
			// value as the name. Row order follows the map's iteration order.
			for (Map.Entry<Integer,String> data : status.getFavoriteList().entrySet()) {
				items.add(new FavoriteListItem( data.getKey().toString(), data.getValue().toString()));
			}

			FavoriteListArrayAdapter adapter = new FavoriteListArrayAdapter(getContext(), items);
			mFavorite.setArrayAdapter(adapter);

			setFavoriteListeners();
			mFavorite.show(ShowSide.HORIZONTAL_CENTER);
			setShortcutButtonSelected(true);
		}
	}

	private void setFavoriteDialogListeners() {
		if (mFavoriteDialog != null) {
			mFavoriteDialog.setOnDismissListener(this);
			// Items in this dialog either toggle delete marks or call the favorite, depending on
			// whether the checkboxes are visible.
			mFavoriteDialog.setListItemClickListener(new popupFavoriteListDialogClickListener());

		}
	}

	private void setFavoriteListeners() {
		if (mFavorite != null) {
			mFavorite.setOnDismissListener(this);
			mFavorite.setListItemClickListener(new popupFavoriteListClickListener());
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		// Cleared first, so taps are accepted again even if one of the early returns below is
		// taken.
		mIsPaused = false;

		if (mDialogEnhancerModeList != null) {
			mDialogEnhancerModeList.refresh(dlnaManagerCommon);
		}

		// Enhancer list refresh above uses the new manager passed in, not the stored one.
		mDlnaManagerCommon = dlnaManagerCommon;

		RendererInfo info = mDlnaManagerCommon.getRenderer();
		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);

		if (info == null) {
			LogUtil.w("RendererInfo is null.");
			return;
		}
		if (zoneStatus == null) {
			LogUtil.w("ZoneStatus is null.");
			return;
		}

		// Power 0 hides the power-off overlay and any other value shows it, the same mapping
		// onPowerChanged uses.
		int powStatus = HomeStatusHolder.getZoneStatus(1).getPower();
		LogUtil.d("Zone 1 pow " +powStatus);
		if (powStatus == 0) {
			mSingleZonePowOff.setVisibility(INVISIBLE);
		} else {
			mSingleZonePowOff.setVisibility(VISIBLE);
		}

		// A forced build shows a grid from the cached deleted-source lists now and schedules
		// GridRenewTask to build the full one.
		showGridIconList(info, true);
		mZoneInfo.setCurrentZone(1);
		if ( mVolumeControl != null) {
			mVolumeControl.setZoneNo(1, true);
		}
		// Reapplies the stored highlight, for example after a rearrange has restored
		// mShortcutSelected.
		updateShortcutGridSelected();
	}

	public void calledFavoriteStation() {
		if (mZoneInfo != null) {
			mZoneInfo.calledFavoriteStation();
		}
	}

	public void showGridIconList(RendererInfo info, boolean force) {
		// With force true, taps are disabled until GridRenewTaskListener installs the fresh
		// adapter and a new click listener.
		if (force) {
			mButtonGrid.setGridItemClickListener(null);
		}
		ShortcutGridAdapter adapter = createGridAdapter(getContext(), info, force);
		mButtonGrid.setShortcutGridAdapter(adapter);
		if (force) {
			// Cancelling an unfinished earlier rebuild keeps an older adapter from replacing a
			// newer one.
			if (mGridTask != null && mGridTask.getStatus() != Status.FINISHED) {
				mGridTask.cancel(true);
				mGridTask = null;
			}
			mGridTask = new GridRenewTask(getContext(), info);
			mGridTask.setListener(new GridRenewTaskListener());
			mGridTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		} else {
			// ショートカット選択解除
			setShortcutButtonSelected(false);
		}		
	}

	/**
	 * アダプターを生成する
	 */
	private static ShortcutGridAdapter createGridAdapter(Context context, RendererInfo info, boolean forceDeleteSourceGet)  {
		// Static so GridRenewTask can call it off the UI thread. Each of the eight zone-1 button
		// settings is mapped to a ShortcutInfo by category and function name.
		SettingControl setting = SettingControl.getInstance();
		ButtonInfo[] buttonInfo = setting.getButtonSettings(info, 1);

		ShortcutInfo gridInfo[] = new ShortcutInfo[NUMBER_OF_SHORTCUT];
		for (int i = 0; i < NUMBER_OF_SHORTCUT; i++) {
			String functionName = buttonInfo[i].getFunctionName();
			gridInfo[i] = info.getShortcutByFunctionName(1, buttonInfo[i].getCategory(), functionName);
		}

		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		// When the flag is true these requests are skipped, and the lists from the last non-forced
		// build are used. GridRenewTask passes false, so its background build does fetch.
		if (!forceDeleteSourceGet && homeControl != null) {
			if (info.isAvailableGetDeletedSource(1)) {
				sDeletedSourceList = homeControl.getDeletedSourceList(1);
			}
			if (info.isAvailableGetDeletedNetworkSource(1)) {
				sNetworkDeletedSourceList = homeControl.getDeletedNetworkSourceList(1);
			}
		}

		DeletedSource[] deletedSourceList = null;
		// A null cached list passes a null array to the adapter.
		if (sDeletedSourceList != null) {
			deletedSourceList = sDeletedSourceList.getDeletedSourceList();
		}
		DeletedSource[] deletedNetworkSourceList = null;
		if (sNetworkDeletedSourceList != null) {
			deletedNetworkSourceList = sNetworkDeletedSourceList.getDeletedSourceList();
		}

		return new ShortcutGridAdapter(context, info, gridInfo, true /* main */, deletedSourceList, deletedNetworkSourceList);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LogUtil.IN();
		dismissDialog();
	}

	/**
	 * Behaves like the screen's own onDismiss; used by the restorer list and the shortcut list
	 * popups.
	 */
	private class LocalDismissListener implements OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			LogUtil.IN();
			dismissDialog();
		}
	}

	/**
	 * 全Zone状態要求
	 */
	private void requestZoneStatus(RendererInfo info) {
		// A renderer with a zone count of 0 or 1 gets no request. Otherwise every zone from 1 to
		// the count is requested, so a count of 3 requests zones 1, 2 and 3.
		int zoneNum = info.getZoneCount();
		if (zoneNum <= 1) {
			return;
		}
		for (int i = 1; i <= zoneNum; i++) {
			// ZoneStatusを取得する
			HomeControl control = HomeStatusHolder.getHomeControl();
			control.requestZoneStatus(i, true);
		}
	}

	@Override
	public void onZoneStatusObtained(int zoneNo, ZoneStatus zoneStatus) {
		// Mainゾーンだけ対応
		if (zoneNo == 1 && zoneStatus != null) {
			HomeStatusHolder.setZoneStatus(zoneNo, zoneStatus);
			mZoneInfo.onZoneStatusObtained(zoneNo, zoneStatus);
		}
	}

	@Override
	public void onPowerChanged(int zoneNo, int status) {
		// Only zone 1 toggles the overlay. The superclass is notified for every zone, after the
		// overlay update.
		if (zoneNo == 1) {
			if (status == 0) {
				mSingleZonePowOff.setVisibility(INVISIBLE);
			} else {
				mSingleZonePowOff.setVisibility(VISIBLE);
			}
		}
		super.onPowerChanged(zoneNo, status);
	}

	@Override
	public void onRestorerModeChanged(int mode) {
		super.onRestorerModeChanged(mode);
		// Reads the mode from HomeControl rather than the value passed in. Returns quietly if the
		// list, the control or the adapter is missing.
		if (mRestorerModeList == null) {
			return;
		}
		HomeControl control = HomeStatusHolder.getHomeControl();
		if (control == null) {
			return;
		}
		RestorerAdapter adapter =
			(RestorerAdapter)mRestorerModeList.getArrayAdapter();
		if (adapter == null) {
			return;
		}
		adapter.setCurrentMode(control.getRestorerMode());
	}

	private void setShortcutButtonSelected(boolean isSelected) {
		LogUtil.d("setShortcutButtonSelected :" + isSelected);
		mShortcutSelected = isSelected;
		updateShortcutGridSelected();
	}

	private void updateShortcutGridSelected() {
		LogUtil.d("updateShortcutGridSelected pos:" + mShortcutSelectPos + ",selected:" + mShortcutSelected);

		// Null until onFinishInflate has run.
		if (mButtonGrid == null) {
			return;
		}

		if (mShortcutSelected) {
			mButtonGrid.setSelectPosition(mShortcutSelectPos);
		} else {
			mButtonGrid.clearSelectPosition();
		}
	}

	/**グリッドのどのポジションの時にどの辺（右or左）にダイアログを表示するかを決定する
	 * @param position ダイアログ表示したいグリッドの項目番号
	 * @return ShowSide表示位置
	 */
	private ShowSide getDialogShowSide(int position) {
		// With 4 columns, columns 0 and 1 open the dialog to the RIGHT and columns 2 and 3 to the
		// LEFT, so position 5 (column 1) gives RIGHT. With 3 columns, only column 0 gives RIGHT.
		int columNum = SettingControl.getShortcutGridColums(getContext());

		// 左半分の列なら右側、それ以外は左側に表示する
		int posColum = position % columNum;
		ShowSide side = ShowSide.LEFT;
		if (posColum < columNum / 2) {
			side = ShowSide.RIGHT;
		} 
		return side;
	}

	@Override
	public void onPreViewRearrange(SaveStates saveState){
		// Static dialogs are not saved, because they live in static fields that outlast this
		// instance.
		super.onPreViewRearrange(saveState);

		saveState.save(this, KEY_SAVE_SHORTCUTSELECT_POS,mShortcutSelectPos );
		saveState.save(this,KEY_SAVE_SHORTCUTSELECTED,mShortcutSelected);
		saveState.save(this, KEY_SAVE_FAVORITE_DIALOG, mFavoriteDialog );
		saveState.save(this, KEY_SAVE_RESTORER_DIALOG, mRestorerModeList);
		saveState.save(this, KEY_SAVE_DIALOGENHANCER_DIALOG,mDialogEnhancerModeList );
		saveState.save(this, KEY_SAVE_SHORTCUTLIST_DIALOG,mShortcutList );
		saveState.save(this,KEY_SAVE_RESTORER_TASK,mRestorerTask );
		saveState.save(this, KEY_SAVE_GRIDRENEW_TASK,mGridTask);
		saveState.save(this,KEY_SAVE_CURRENTMDAX,mCurrentMdax);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveState){
		// Surviving static dialogs keep their instances; their listeners are rebound to this
		// screen and their layout is reapplied.
		super.onPostViewRearrange(saveState);

		mShortcutSelectPos = saveState.getIntValue(this,KEY_SAVE_SHORTCUTSELECT_POS,mShortcutSelectPos);
		mShortcutSelected = saveState.getBoolValue(this,KEY_SAVE_SHORTCUTSELECTED,mShortcutSelected);
		mFavoriteDialog = (FavoriteListDialog) saveState.getClassValue(this, KEY_SAVE_FAVORITE_DIALOG, FavoriteListDialog.class);
		if (mFavoriteDialog != null) {
			setFavoriteDialogListeners();
		}

		if (mCursor != null) {
			setCursorListeners();
			mCursor.setCurrentLayout();
		}

		if (mSleepTimer != null) {
			setSleppTimerListeners();
			mSleepTimer.setCurrentLayout();
		}

		if (mToneControl != null) {
			setToneControlListeners();
			mToneControl.setCurrentLayout();
		}

		if (mSpeakerAB != null) {
			setSpeakerABListeners();
			mSpeakerAB.setCurrentLayout();
		}

		if (mFavorite != null) {
			setFavoriteListeners();
			mFavorite.setCurrentLayout();
		}

		if (mAmplifier != null) {
			setDialogAmplifierListeners();
			mAmplifier.setCurrentLayout();
		}

		if (mCdPlayer != null) {
			setCdPlayerListeners();
			mCdPlayer.setCurrentLayout();
		}

		mRestorerModeList = (PopupListDialog) saveState.getClassValue(this, KEY_SAVE_RESTORER_DIALOG , PopupListDialog.class);
		if (mRestorerModeList != null) {
			setRestorerModeListListeners();
			mRestorerModeList.setCurrentLayout();
		}

		mShortcutList = (PopupListDialog) saveState.getClassValue(this, KEY_SAVE_SHORTCUTLIST_DIALOG , PopupListDialog.class);
		if (mShortcutList != null) {
			setShortcutListListeners();
			// The side is recomputed from the restored position, so a change in column count moves
			// the list to the correct edge.
			ShowSide side = getDialogShowSide(mShortcutSelectPos);
			mShortcutList.setShowSide(side);
		}

		mRestorerTask = (RestorerModeStatusTask)saveState.getClassValue( this, KEY_SAVE_RESTORER_TASK , RestorerModeStatusTask.class );
		if( mRestorerTask != null ){
			// Restored tasks get new listeners bound to this instance, so their results reach the
			// current views.
			mRestorerTask.setListener( new RestorerModeStatusTaskListener() );
		}
		mGridTask = (GridRenewTask) saveState.getClassValue(this,KEY_SAVE_GRIDRENEW_TASK,GridRenewTask.class);
		if (mGridTask != null) {
			mGridTask.setListener(new GridRenewTaskListener());
		}

		mCurrentMdax = saveState.getIntValue(this,KEY_SAVE_CURRENTMDAX,mCurrentMdax);
	} 

	class LocalButtonClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtil.d("position=" + position);
			// Paused taps are dropped before any state changes.
			if (mIsPaused) {
				return;
			}
			ShortcutGridAdapter adapter = (ShortcutGridAdapter)parent.getAdapter();
			// Taps on a deleted source are ignored and do not move the selection.
			if (adapter.isDeleted(position)) {
				return;
			}
			// Recorded before execution so any dialog it opens highlights this button.
			mShortcutSelectPos = position;
			ShortcutInfo info = (ShortcutInfo) parent.getItemAtPosition(position);
			// forceUnselect is false here, so the position is kept. The click sound plays only
			// when executeShortcut returns true.
			if (executeShortcut(info, false)) {
				SoundEffect.start(1);
			}
			return;
		}
	}

	/**
	 * ShotcutListItemをクリックした時の処理です
	 */
	/* ---------------------------------------------------------------------------------- */
	private class ShortcutListItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id
		){
			SoundEffect.start(1);
			LogUtil.d("onShortcutListItemClick("+position+")");
			SettingControl setting = SettingControl.getInstance();
			ShortcutInfo info = (ShortcutInfo)parent.getItemAtPosition(position);
			// Rebinds the long-pressed button by replacing the setting at mShortcutSelectPos with
			// the chosen shortcut and storing the whole array back.
			if (info != null) {
				RendererInfo rendererinfo = mDlnaManagerCommon.getRenderer();
				ButtonInfo buttonInfo[] = setting.getButtonSettings(rendererinfo, 1);
				buttonInfo[mShortcutSelectPos] = new ButtonInfo(info.getFunctionName(), info.getShortcutDispName() ,info.getCategory());
				setting.setButtonSettings(rendererinfo, 1, buttonInfo);

				// A non-forced rebuild shows the change at once. Dismissing the list then reaches
				// dismissDialog, which rebuilds the grid again and requests zone status.
				showGridIconList(rendererinfo, false);

				mShortcutList.dismiss();
				requestZoneStatus(rendererinfo);
			}
		}
	}

	/**
	 * ショートカットのアイコンをロングタップした時の処理です。
	 */
	/* ---------------------------------------------------------------------------------- */
	class LocalButtonLongClickListener implements OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("position="+position);
			// Paused long presses return false, which leaves the event unconsumed.
			if(mIsPaused) {
				return false;
			}
			
			// Unlike a tap, a long press on a deleted source still opens the rebind list.
			mShortcutSelectPos = position;
			
			SoundEffect.start(1);

			if (mShortcutList == null) {
				mShortcutList = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup_nodivider);
				mShortcutList.setTitle(R.string.wd_sentence_17);
			}
			// If the list is already showing, nothing is rebuilt, but true is still returned.
			if (!mShortcutList.isShowing()) {
				// リスト生成しshowする
				ShortcutInfo info = (ShortcutInfo)parent.getAdapter().getItem(mShortcutSelectPos);
				ShortcutSetupAdapter adapter = new ShortcutSetupAdapter(getContext(), mDlnaManagerCommon.getRenderer(), info);
				mShortcutList.setArrayAdapter(adapter);
				setShortcutListListeners();
				ShowSide side = getDialogShowSide(position);
				mShortcutList.show(side);
				setShortcutButtonSelected(true);
			}
			
			// Returning true consumes the long press, so no item click follows it.
			return true;
		}
	}

	public static class AlartDemoDialogClickListner implements DialogInterface.OnClickListener {

		private Context mContext;

		AlartDemoDialogClickListner(Context context) {
			mContext = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			LogUtil.d(mContext.getString(R.string.wd_sentence_28));
			// Clears the flag left set by the demo path in executeShortcut, so other shortcuts can
			// run again.
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * popupFavoriteListDialogClickListener
	 */
	/* ---------------------------------------------------------------------------------- */
	class popupFavoriteListDialogClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("position="+position);
			if(mIsPaused) {
				return;
			}
			FavoriteListItem item = (FavoriteListItem)parent.getItemAtPosition(position);
			FavoriteListEditAdapter adapter = (FavoriteListEditAdapter)parent.getAdapter();
			List<String> deleteList = adapter.getDeleteList();
			// The row view's tag must be a FavoriteListNormalAdapter.ViewHolder for the checkbox
			// lookup to work.
			FavoriteListNormalAdapter.ViewHolder holder = (FavoriteListNormalAdapter.ViewHolder)view.getTag();
			CheckBox checkBox = holder.getCheckBox();
			// A visible checkbox means edit mode. Tapping flips the checkbox and keeps deleteList
			// in step without duplicates. An unchecked row with index "3" becomes checked and adds
			// "3"; tapping it again removes "3".
			if (checkBox.getVisibility() == View.VISIBLE) {
				if (!item.getFavoriteName().equalsIgnoreCase("")) {
					boolean isChecked = checkBox.isChecked();
					checkBox.setChecked(!isChecked);
					String index = item.getIndex();
					if (isChecked) {
						if (deleteList.contains(index)) {
							deleteList.remove(index);
						}
					} else {
						if (!deleteList.contains(index)) {
							deleteList.add(index);
						}
					}
				}
			} else {
				// Outside edit mode, a row with a name calls that favorite, tells the zone panel,
				// and dismisses the dialog; the dismissal reaches dismissDialog.
				if (!item.getFavoriteName().equalsIgnoreCase("")) {
					int callIndex = Integer.valueOf(item.getIndex());
					HomeControl control = HomeStatusHolder.getHomeControl();
					control.callFavorite(callIndex);
					mZoneInfo.calledFavoriteStation();
					if (mFavoriteDialog != null) {
						mFavoriteDialog.dismiss();
						mFavoriteDialog = null;
					}
				}
			}
		}
	}

	/**
	 * popupFavoriteListClickListener
	 */
	/* ---------------------------------------------------------------------------------- */
	class popupFavoriteListClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("position="+position);
			if(mIsPaused) {
				return;
			}

			FavoriteListItem item =(FavoriteListItem) parent.getItemAtPosition(position);
			// Rows named Empty, ignoring case, are not called. The index is the FavoriteStatus map
			// key as a string, so it parses back to the same number: key 2 gives "2", which gives
			// 2.
			if (!item.getFavoriteName().equalsIgnoreCase("Empty")) {
				int callIndex = Integer.valueOf(item.getIndex());
				HomeControl control = HomeStatusHolder.getHomeControl();
				control.callFavorite(callIndex);
				mZoneInfo.calledFavoriteStation();
				mFavorite.dismiss();
				mFavorite = null;
			}
		}
	}

	public static interface SetAlarmListener {
		void setAlarmResultObtained(int status);
	}

	/**
	 * Static, so it holds no reference to the screen. Its result reaches the screen only through
	 * the listener, which onPostViewRearrange rebinds.
	 */
	static class RestorerModeStatusTask extends AsyncTask<Integer, Integer, Integer > {
		interface onListener {
			public void onFinish( int content );
		}

		private onListener	   mListener;

		public RestorerModeStatusTask(){
		}

		public void setListener(onListener listener) {
			mListener = listener;
		}

		/**
		 * doInBackgroundでの処理が実行される前の準備処理
		 */
		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute" );
		}

		/**
		 * 非同期処理の実装を行う。
		 * このメソッド内ではUIスレッドの操作は不可。
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			LogUtil.d("doInBackground");
			HomeControl control = HomeStatusHolder.getHomeControl();
			// Queries the current restorer mode off the UI thread. onPostExecute passes it to the
			// listener on the UI thread.
			return control.getRestorerMode();
		}

		/**
		 * doInBackgroundの処理中に呼び出されスレッド間を調整する。
		 * 描画処理もこのメソッド内でする場合は必ず「UI・スレッド」で行う。
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			LogUtil.d("onProgressUpdate");
		}

		@Override
		protected void onPostExecute(Integer content) {
			LogUtil.d("onPostExecute");

			// With no listener the result is dropped. A cancelled task does not reach this method.
			if (mListener != null) {
				mListener.onFinish(content);
			}
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");
		}

	}

	private class RestorerModeStatusTaskListener implements RestorerModeStatusTask.onListener {
		@Override
		public void onFinish( int content ){
		// 情報を取得しアダプタを更新する
			RendererInfo info = mDlnaManagerCommon.getRenderer();
			RestorerAdapter adapter = new RestorerAdapter(getContext(),content);
			adapter.prepare(info, HomeStatusHolder.getHomeControl(),info.hasMdax());
			mRestorerModeList.setArrayAdapter(adapter);
			mRestorerModeList.setListItemClickListener(adapter);
			mRestorerModeList.show(ShowSide.HORIZONTAL_CENTER);
			setShortcutButtonSelected(true);
		}
	}

	/**
	 * Builds the full adapter in the background with force false, so deleted-source lists are
	 * fetched there and the static caches are refreshed.
	 */
	private static class GridRenewTask extends AsyncTask<Void,Void,ShortcutGridAdapter> {
		private Context mContext;
		private RendererInfo mRenderer;

		interface onListener {
			public void onFinish( ShortcutGridAdapter adapter );
		}

		private onListener mListener;

		public GridRenewTask(Context context, RendererInfo renderer) {
			mContext = context;
			mRenderer = renderer;
		}
		public void setListener(onListener l) {
			mListener = l;
		}

		@Override
		protected ShortcutGridAdapter doInBackground(Void... params) {
			return createGridAdapter(mContext, mRenderer, /* force= */false);
		}

		@Override
		protected void onPostExecute(ShortcutGridAdapter adapter) {
			if (mListener != null) {
				mListener.onFinish(adapter);
			}
			// The listener is dropped after one delivery.
			mListener = null;
		}
	}


	private class GridRenewTaskListener implements GridRenewTask.onListener {
		@Override
		public void onFinish(ShortcutGridAdapter adapter) {
			// mGridTask is cleared first, so the next forced refresh starts a new task without
			// cancelling this one. The click listener removed during the forced build is restored
			// here.
			mGridTask = null;
			mButtonGrid.setShortcutGridAdapter(adapter);
			mButtonGrid.setGridItemClickListener(new LocalButtonClickListener());
			updateShortcutGridSelected();
		}
	}
}
