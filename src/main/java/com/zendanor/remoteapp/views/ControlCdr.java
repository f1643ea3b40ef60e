/*
 * Drives the CD playback panel of the home screen: it builds the widgets, turns clicks on them
 * into calls on a CdRControl, and repaints them from the status notifications that control sends
 * back through the CdRListener callbacks. On phones the panel swaps between play, folder and
 * ten-key layouts inside a content group, and the view fields are reassigned on every swap; on
 * tablets the widgets are looked up once from the inflated layout. refreshControl must run before
 * clicks do anything, because it clears the paused flag, creates the control and requests the full
 * status, whose answer arrives in onNotifyStatusObtained and feeds refreshAll. Disc, play, repeat
 * and random status and the song, artist, folder, file and track strings are kept in fields, so a
 * screen swap or view rearrangement can redraw them. A short timer task temporarily replaces the
 * song lines with the folder name.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CdRControl;
import com.zendanor.remoteapp.service.CdRListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.CdRStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;

/**
 * ホーム画面 右コントロールパネル CD再生用
 *
 */
public class ControlCdr extends CommonControlLayout
		implements View.OnClickListener, CdRListener{
	/** 空文字 */
	private static final String EMPTY = "";
	/** トラック番号の後ろに付ける文字列 */
	private static final String TR = " Track";
	/**
	 * Keys under which onPreViewRearrange stores each field in SaveStates and onPostViewRearrange
	 * reads it back, so a key renamed here must change in both places.
	 */
	private static final String KEY_SAVE_SONGNAME				= "Key_Save_ControlCdr_SongName";
	private static final String KEY_SAVE_ARTISTNAME				= "Key_Save_ControlCdr_ArtistName";
	private static final String KEY_SAVE_FOLDERNAME				= "Key_Save_ControlCdr_FolderName";
	private static final String KEY_SAVE_FILENAME				= "Key_Save_ControlCdr_FileName";
	private static final String KEY_SAVE_TRACKNO				= "Key_Save_ControlCdr_TrackNo";
	private static final String KEY_SAVE_TRACKNODISPLAY			= "Key_Save_ControlCdr_TrackNoDisplay";
	private static final String KEY_SAVE_PLAYSTATUS				= "Key_Save_ControlCdr_PlayStatus";
	private static final String KEY_SAVE_FOLDERON				= "Key_Save_ControlCdr_FolderOn";
	private static final String KEY_SAVE_ISCLICKEDFOLDERBTN		= "Key_Save_ControlCdr_IsClickedFolderBt";
	private static final String KEY_SAVE_PAUSED					= "Key_Save_ControlCdr_IsPaused";
	private static final String KEY_SAVE_REFRESHSONGINFO_TASK	= "Key_Save_ControlCdr_RefreshSongInfoTask";

	/** インスタンス */
	private LayoutInflater mInflater;
	/** レンダラー情報 */
	private RendererInfo mRendererInfo;

	/** Viewコンテンツ */
	private ViewGroup mContents;
	/** 現在の画面呼び出しからのView */
	private View mCurrentView;

	/** 再生アイコン */
	private ImageView mDispPlay;
	/** 停止アイコン */
	private ImageView mStop;
	/** スキップ前へアイコン */
	private ImageView mSkipForward;
	/** スキップ後へアイコン */
	private ImageView mSkipBackward;
	/** リピートアイコン */
	private ImageView mRepeat;
	/** ランダムアイコン */
	private ImageView mRandom;
	/** 再生・一時停止アイコン */
	private ImageView mPlayAndPause;
	/** 早送りアイコン */
	private ImageView mFastForward;
	/** 巻き戻しアイコン */
	private ImageView mRewind;
	/** イジェクトアイコン */
	private ImageView mEject;

	/** アイコン状態 */
	private StateListDrawable mIconNowStates;

	/** 曲名 */
	private TextView mSongname;
	/** アーティスト名 */
	private TextView mArtistname;
	/** Enter */
	private TextView mEnter;
	/** フォルダ選択 */
	private ImageView mFolder;
	/** フォルダ＋ */
	private ImageView mFolderPlus;
	/** フォルダ- */
	private ImageView mFolderMinus;

	/** ディスクの状態 */
	private int mDiscStatus = 0;
	/** リピートステータス */
	private int mRepeatStatus = 2;
	/** ランダムステータス */
	private boolean mRandomStatus = false;

	// 10 key
	private int[] mKeyArray = {
			R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
			R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9,
			R.id.number_10 };

	/** CDR用インスタンス */
	private CdRControl mCdrControl = null;

	/** TRACK番号 */
	private String mTrackNo = "";
	/** TRACK番号 表示名*/
	private String mTrackNoDisplay = "";
	/** 再生状態通知保持 */
	private int mPlayStatus = -1;
	/** フォルダ選択／フォルダ戻る 状態 */
	private boolean mFolderOn = false;

	/**
	 * Starts true so clicks are ignored until refreshControl runs; onPaused sets it again, and
	 * refreshControl reads the old value to decide whether to show the progress indicator.
	 */
	private boolean mIsPaused = true;

	/** MCR610状態 */
	private boolean isMCR610;

	/** SongName */
	private String mSongNameString = null;

	/** ArtistName */
	private String mArtistNameString = null;

	/** FolderName */
	private String mFolderNameString = null;

	/** FileName */
	private String mFileNameString = null;

	/**
	 * フォルダ名一時表示タイマー
	 */
	private RefreshSongInfoTask mRefreshSongInfoTask = null;

	/**
	 * One-shot delay: execute(ms) calls the listener's onStart before returning, sleeps the given
	 * milliseconds on a background thread, then calls onFinish on the UI thread, or onCancelled
	 * instead if cancel was called first.
	 */
	private static class RefreshSongInfoTask extends AsyncTask<Integer, Void, Void> {
		/**
		 * Callbacks the task forwards its lifecycle to; it holds one listener at a time and skips
		 * the calls while none is set.
		 */
		interface onListner{
			void onStart();
			void onFinish();
			void onCancelled();
		}
		private onListner mListener = null;

		public void setListener(onListner listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if(mListener != null) {
				mListener.onStart();
			}
		}
		@Override
		protected Void doInBackground(Integer... waitimes) {
			try {
				Thread.sleep(waitimes[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if(mListener != null) {
				mListener.onFinish();
			}
		}
		@Override
		protected void onCancelled() {
			if(mListener != null) {
				mListener.onCancelled();
			}
		}
	}
	/**
	 * フォルダ名一時表示タイマーの通知受取
	 */
	private class RefreshSongInfoTaskListener implements RefreshSongInfoTask.onListner {
		/**
		 * Sets the flag that makes refreshSongInformations return early, so notifications arriving
		 * during the delay cannot overwrite the folder name placed in the artist line here.
		 */
		@Override
		public void onStart() {
			mIsClickedFolderBtn = true;

			if (mSongname != null)
			{
				mSongname.setText(EMPTY);
			}
			mArtistname.setText(mFolderNameString);
		}

		/**
		 * Restores both lines from the latest stored strings, which may have changed during the
		 * delay, then clears the flag so normal refreshes resume.
		 */
		@Override
		public void onFinish() {
			LogUtil.d("mFolderNameString = " + mFolderNameString);
			LogUtil.d("mSongNameString = " + mSongNameString);
			LogUtil.d("mArtistNameString = " + mArtistNameString);
			if (mSongname != null)
			{
				LogUtil.d("calling mSongname.setText(mSongNameString)");
				mSongname.setText(mSongNameString);
			}
			if (mArtistname != null)
			{
				LogUtil.d("calling mSongname.setText(mArtistNameString)");
				mArtistname.setText(mArtistNameString);
			}
			mIsClickedFolderBtn = false;
		}

		/**
		 * Only clears the flag; the folder name stays on screen until the next
		 * refreshSongInformations call repaints the lines.
		 */
		@Override
		public void onCancelled() {
			mIsClickedFolderBtn = false;
		}
	}

	/** ソング情報更新時間 */
	private static final int DISPLAY_CHANGE_INTERVAL = 5000;

	/**
	 * True while the folder-name delay runs; refreshSongInformations leaves the text lines alone
	 * while it is set.
	 */
	private boolean mIsClickedFolderBtn = false;

	private Button mDiscInputButton;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public ControlCdr(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param attrs
	 */
	public ControlCdr(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public ControlCdr(Context context){
		super(context);
	}

	/**
	 * Marks the panel paused so onClick ignores input, releases the control through uninit, and
	 * cancels any running folder-name timer so it ends through onCancelled instead of restoring
	 * the text lines.
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		uninit();
		mIsPaused = true;
		if(mRefreshSongInfoTask != null){
			mRefreshSongInfoTask.cancel(true);
			mRefreshSongInfoTask = null;
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate(){

		LogUtil.IN();

		super.onFinishInflate();

		// Tablet layouts already contain every widget, so they are only looked up; phone layouts
		// provide a content group that showPlayControlScreen fills.
		if (isTablet()) {
			showTabletScreen();
		} else {
			mContents = (ViewGroup) findViewById(R.id.contents_veiw);
			mInflater = LayoutInflater.from(getContext());

			// 通常再生画面表示
			showPlayControlScreen();
		}
	}

	/**
	 * 通常再生画面表示
	 */
	public void showPlayControlScreen() {

		// Each screen swap inflates a fresh layout and replaces the group's children, so every
		// widget field used by this screen is looked up again; fields for widgets absent from this
		// layout keep pointing at earlier views.
		View view = mInflater.inflate(R.layout.d05_control_cd_system_mobile_playcontrol, this, false);
		mCurrentView = view;
		mContents.removeAllViews();
		mContents.addView(view);


		mDispPlay = (ImageView) view.findViewById(R.id.disp_play);
		mStop = (ImageView) view.findViewById(R.id.stop);
		mSkipForward = (ImageView) view.findViewById(R.id.skip_forward);
		mSkipBackward = (ImageView) view.findViewById(R.id.skip_backward);
		mRepeat = (ImageView) view.findViewById(R.id.repeat);
		mRandom = (ImageView) view.findViewById(R.id.random);
		mPlayAndPause = (ImageView) view.findViewById(R.id.playpause);
		mFastForward = (ImageView) view.findViewById(R.id.fastforward);
		mRewind = (ImageView) view.findViewById(R.id.rewind);
		// Eject is looked up from the whole panel rather than the inflated layout, so it is found
		// wherever it sits in the panel's hierarchy.
		mEject = (ImageView) findViewById(R.id.eject);
		mSongname = (TextView) view.findViewById(R.id.text_songname);
		mArtistname = (TextView) view.findViewById(R.id.text_artistname);

		mCurrentView = view;
		// Listeners must be attached again after every inflate because the previous screen's
		// widgets were discarded.
		mStop.setOnClickListener(this);
		mSkipForward.setOnClickListener(this);
		mSkipBackward.setOnClickListener(this);
		mRepeat.setOnClickListener(this);
		mRandom.setOnClickListener(this);
		mPlayAndPause.setOnClickListener(this);
		mFastForward.setOnClickListener(this);
		mRewind.setOnClickListener(this);
		mEject.setOnClickListener(this);
	}

	/**
	 * フォルダ操作画面を表示します。
	 */
	public void showFolderScreen() {

		// The folder screen has no transport buttons; its icon and text widgets replace the shared
		// fields, so status updates now draw onto this screen.
		View view = mInflater.inflate(R.layout.d05_control_cd_system_mobile_folder, this, false);
		mCurrentView = view;
		mContents.removeAllViews();
		mContents.addView(view);

		mFolder = (ImageView) view.findViewById(R.id.folder);
		mFolderPlus = (ImageView) view.findViewById(R.id.folder_plus);
		mFolderMinus = (ImageView) view.findViewById(R.id.folder_minus);
		mEnter = (TextView) view.findViewById(R.id.enter);
		mDispPlay = (ImageView) view.findViewById(R.id.disp_play);
		mSongname = (TextView) view.findViewById(R.id.text_songname);
		mArtistname = (TextView) view.findViewById(R.id.text_artistname);

		mEnter.setOnClickListener(this);
		mFolder.setOnClickListener(this);
		mFolderPlus.setOnClickListener(this);
		mFolderMinus.setOnClickListener(this);

		// On phones, opening the folder or ten-key screen closes the home screen's bottom area.
		if (!SettingControl.isTablet(getContext())) {
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		}
	}

	/**
	 * テンキー操作画面を表示します。
	 */
	public void showTenKeyScreen() {

		View view = mInflater.inflate(R.layout.d05_control_cd_system_mobile_tenkey, this, false);
		mCurrentView = view;
		mContents.removeAllViews();
		mContents.addView(view);

		mDispPlay = (ImageView) view.findViewById(R.id.disp_play);
		mSongname = (TextView) view.findViewById(R.id.text_songname);
		mArtistname = (TextView) view.findViewById(R.id.text_artistname);

		// The digit keys in mKeyArray are wired through the helper, which skips ids missing from
		// this layout.
		int count = mKeyArray.length;
		for (int i = 0; i < count; i++) {
			setOnClickListener(mKeyArray[i]);
		}

		Button clear = (Button) findViewById(R.id.clearButton);
		clear.setOnClickListener(this);

		if (!SettingControl.isTablet(getContext())) {
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		}
	}

	/**
	 * タブレット用の表示部品を取得します。
	 */
	public void showTabletScreen() {

		// Only looks widgets up; refreshControl attaches their listeners once the control exists.
		mSongname = (TextView) findViewById(R.id.text_songname);
		mArtistname = (TextView) findViewById(R.id.text_artistname);
		mDispPlay = (ImageView) findViewById(R.id.disp_play);
		mFastForward = (ImageView) findViewById(R.id.fastforward);
		mRewind = (ImageView) findViewById(R.id.rewind);
		mStop = (ImageView) findViewById(R.id.stop);
		mSkipForward = (ImageView) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageView) findViewById(R.id.skip_backward);
		mRepeat = (ImageView) findViewById(R.id.repeat);
		mRandom = (ImageView) findViewById(R.id.random);
		mPlayAndPause = (ImageView) findViewById(R.id.playpause);
		mEject = (ImageView) findViewById(R.id.eject);
		mEnter = (TextView) findViewById(R.id.enter);
		mFolder = (ImageView) findViewById(R.id.folder);
		mFolderPlus = (ImageView) findViewById(R.id.folder_plus);
		mFolderMinus = (ImageView) findViewById(R.id.folder_minus);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v){
		LogUtil.IN();

		// Input is ignored while paused, before the click sound plays; without a control the sound
		// still plays but no command is sent.
		if (mIsPaused) {
			return;
		}

		SoundEffect.start(1);

		if (mCdrControl == null)
		{
			return;
		}

		int id = v.getId();

		// Every analytics event below is logged under the same source-control category with a
		// value of zero.
		DMFAHandler.EnDMGAHandlerAppFeature category = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl;
		if (id == R.id.stop) {
			mCdrControl.stop();

			DMFAHandler.trackEventWithType(category, "CD", "Stop", 0);

		} else if (id == R.id.skip_forward) {
			mCdrControl.skip(1);

			DMFAHandler.trackEventWithType(category, "CD", "Next", 0);

		} else if (id == R.id.skip_backward) {
			mCdrControl.skip(0);

			DMFAHandler.trackEventWithType(category, "CD", "Prev", 0);

		} else if (id == R.id.eject){

			mCdrControl.eject();

			DMFAHandler.trackEventWithType(category, "CD", "Open/Close", 0);

		} else if (id == R.id.repeat){
			mCdrControl.repeat();

			DMFAHandler.trackEventWithType(category, "CD", "Repeat", 0);

			LogUtil.d("mRepeatStatus = " + mRepeatStatus);
			// Repaints from the repeat status held before this click: 0 selects, 1 activates,
			// anything else clears both; a later repeat notification repaints it through
			// refreshRepeatState.
			switch (mRepeatStatus) {
			case 0:
				v.setActivated(false);
				v.setSelected(true);
				break;
			case 1:
				v.setActivated(true);
				v.setSelected(false);
				break;
			default:
				v.setActivated(false);
				v.setSelected(false);
			}

		} else if (id == R.id.random) {
			mCdrControl.random();

			DMFAHandler.trackEventWithType(category, "CD", "Random", 0);

			LogUtil.d("mRandomStatus = " + mRandomStatus);
			// Likewise mirrors the stored random flag, not the state the command will produce.
			if(mRandomStatus == true){
				v.setSelected(true);
			}
			else if(mRandomStatus == false){
				v.setSelected(false);
			}

		} else if (id == R.id.playpause) {
			// Acts as a toggle: with stored play status 0 it sends pause, with any other value,
			// including the initial -1, it sends play.
			if (mPlayStatus == 0) {
				mCdrControl.pause();

				DMFAHandler.trackEventWithType(category, "CD", "Pause", 0);

			} else {
				mCdrControl.play();

				DMFAHandler.trackEventWithType(category, "CD", "Play", 0);

			}

		} else if (id == R.id.fastforward) {
			// As with skip, 1 goes with the forward button and 0 with the backward one.
			mCdrControl.menualSearch(1);

			DMFAHandler.trackEventWithType(category, "CD", "FF", 0);


		} else if (id == R.id.rewind) {
			mCdrControl.menualSearch(0);

			DMFAHandler.trackEventWithType(category, "CD", "RWD", 0);

		} else if(id == R.id.enter){
			mCdrControl.enter();

		} else if(id == R.id.folder){
			// The folder button alternates between folder(2) and folder(3), tracked only by the
			// local mFolderOn flag, which is saved across view rearrangement.
			if (!mFolderOn) {
				mFolderOn = true;
				mCdrControl.folder(2);
			}
			else{
				mFolderOn = false;
				mCdrControl.folder(3);
			}

		} else if(id == R.id.folder_plus){
			mCdrControl.folder(1);

		} else if(id == R.id.folder_minus){
			mCdrControl.folder(0);

		} else if(id == R.id.clearButton){
			LogUtil.d("calling mCdControl.sendTenKey");

			// The clear key sends code 11, one past the last index of mKeyArray.
			mCdrControl.sendTenKey(11);

			DMFAHandler.trackEventWithType(category, "CD", "10 Keys", 0);

		} else {
			LogUtil.d("10 key");

			// Any other id is matched against mKeyArray and its index sent, so number_0 sends 0
			// and number_10 sends 10; an unmatched id sends nothing.
			int count = mKeyArray.length;
			for (int i = 0; i < count; i++) {
				if (id == mKeyArray[i]) {
					LogUtil.d("calling mCdControl.sendTenKey");

					mCdrControl.sendTenKey(i);

					DMFAHandler.trackEventWithType(category, "CD", "10 Keys", 0);

					break;
				}
			}
		}
	}

	private boolean isTablet() {
		return SettingControl.isTablet(getContext());
	}

	/**
	 * ボタンのイベントを登録
	 * @param id
	 */
	private void setOnClickListener(int id) {
		// Looks the id up across the whole panel and skips it when absent, so the same id list
		// works for layouts without digit keys.
		Button b = (Button) findViewById(id);
		if (b != null) {
			b.setOnClickListener(this);
		}
	}

	@Override
	public void refreshControl(DlnaManagerCommon dmc) {
		LogUtil.IN();

		// Remembers whether the panel was paused before this call; only then is the progress
		// indicator shown while the status request runs.
		boolean isrefresh = mIsPaused;
		mIsPaused = false;

		mRendererInfo = dmc.getRenderer();

		// The exact model-name match sets isMCR610, which decides whether eject is hidden and
		// whether the ten-key tab is offered.
		isMCR610 = mRendererInfo.getModelName().equals("M-CR610");

		if (isTablet() && !isMCR610) {

			LogUtil.d("Tablet");

			int count = mKeyArray.length;
			for (int i = 0; i < count; i++) {
				setOnClickListener(mKeyArray[i]);
			}

			Button clear = (Button) findViewById(R.id.clearButton);
			// With no clear button in the tablet layout the method returns here, before the
			// control is created or status requested.
			if( clear == null){
				return;
			}
			clear.setOnClickListener(this);

			mEject = (ImageView)findViewById(R.id.eject);
			mEject.setOnClickListener(this);

		} else if(isMCR610) {
			// Eject may not have been looked up yet, so it is fetched from the panel when still
			// unset.
			if(mEject == null){
				mEject = (ImageView)findViewById(R.id.eject);
			}
			if(mEject != null){
				LogUtil.d("mEject.setVisibility(View.GONE)");
				mEject.setVisibility(View.GONE);
			}
		}


		// The control is created once and reused; uninit and onPreViewRearrange drop it so the
		// next call creates a new one.
		if (mCdrControl == null) {
			mCdrControl = dmc.createCdRControl(this);
		}

		if(isrefresh == true){
			showProgress();
		}

		// The answer arrives in onNotifyStatusObtained, which refreshes every widget and dismisses
		// the progress indicator.
		mCdrControl.requestCdRStatus();

		// These fields are set by showPlayControlScreen or showTabletScreen during
		// onFinishInflate, so this method must run after inflation.
		mStop.setOnClickListener(this);
		mSkipForward.setOnClickListener(this);
		mSkipBackward.setOnClickListener(this);
		mRepeat.setOnClickListener(this);
		mRandom.setOnClickListener(this);
		mPlayAndPause.setOnClickListener(this);
		mFastForward.setOnClickListener(this);
		mRewind.setOnClickListener(this);

		if(isTablet()){
			mEnter.setOnClickListener(this);
			mFolder.setOnClickListener(this);
			mFolderPlus.setOnClickListener(this);
			mFolderMinus.setOnClickListener(this);
		}

		boolean isRC610_650 = false;
		// Renderers of model type -2 get disc status 2 at once, showing the folder controls before
		// the status answer arrives; that answer later overwrites mDiscStatus.
		if(mRendererInfo.getModelType() == -2){
			isRC610_650 = true;
		}

		if(isRC610_650 == true)
		{
			mDiscStatus = 2;
			refreshLayout();
		}
	}

	/**
	 * Adjusts controls and tabs for mDiscStatus: status 2 enables folder operations, statuses 0, 1
	 * and 3 remove them and put a status label in the song line, and any other value changes
	 * nothing.
	 */
	private void refreshLayout(){
		LogUtil.IN();

		LogUtil.d("<J.Doe> mDiscStatus = " + mDiscStatus);
		switch (mDiscStatus) {
		case 2:
			LogUtil.d("<J.Doe> tabun 1");
			// On tablets the folder controls are part of the layout and only shown; the break
			// leaves the switch so no tabs are built.
			if (isTablet()) {
				mEnter.setVisibility(View.VISIBLE);
				mFolder.setVisibility(View.VISIBLE);
				mFolderPlus.setVisibility(View.VISIBLE);
				mFolderMinus.setVisibility(View.VISIBLE);
				break;
			}

			LogUtil.d("<J.Doe> tabun 2");
			// On phones the tab row is rebuilt as Play, Folder, and Tenkey unless isMCR610 is set,
			// then only Play is marked selected.
			clearControlTab();
			LogUtil.d("Play");
			addControlTab(ControlScreenTab.TabType.Play);
			LogUtil.d("Folder");
			addControlTab(ControlScreenTab.TabType.Folder);
			if (!isMCR610) {
				LogUtil.d("Tenkey");
				addControlTab(ControlScreenTab.TabType.Tenkey);
			}
			setSelectedAllControlTab(false);
			setSelectedControlTab(ControlScreenTab.TabType.Play, true);
			break;
		case 0:
		case 1:
		case 3:
			// Tablet folder controls are hidden with INVISIBLE, so they keep their space in the
			// layout.
			if (isTablet()) {
				if( mEnter.getVisibility() == View.VISIBLE ){
					mEnter.setVisibility(View.INVISIBLE);
				}
				if( mFolder.getVisibility() == View.VISIBLE ){
					mFolder.setVisibility(View.INVISIBLE);
				}
				if( mFolderPlus.getVisibility() == View.VISIBLE ){
					mFolderPlus.setVisibility(View.INVISIBLE);
				}
				if( mFolderMinus.getVisibility() == View.VISIBLE ){
					mFolderMinus.setVisibility(View.INVISIBLE);
				}
			} else if (!isMCR610) {
				// Phones without isMCR610 get Play and Tenkey tabs only; with isMCR610 set the tab
				// row is left as it was.
				LogUtil.d("<J.Doe>  CdRStatus.DISC_STATUS_CDDA");
				clearControlTab();
				LogUtil.d("Play");
				addControlTab(ControlScreenTab.TabType.Play);
				LogUtil.d("Tenkey");
				addControlTab(ControlScreenTab.TabType.Tenkey);
				setSelectedAllControlTab(false);
				setSelectedControlTab(ControlScreenTab.TabType.Play, true);
			}

			String lable="";

			// Label per status: 0 shows the no-disc string, 1 the track label, so track "5" gives
			// "5 Track", and 3 the loading string.
			switch (mDiscStatus) {
			case 0:
				lable = getContext().getResources().getString(R.string.wd_no_disc);
				break;
			case 1:
				mTrackNoDisplay = new StringBuffer().append(mTrackNo).append(TR).toString();
				lable = mTrackNoDisplay;
				break;
			case 3:
				lable = getContext().getResources().getString(R.string.wd_cd_loading);
				break;
			}

			// The label replaces the song line and hides the artist line; for status 3 this also
			// requests the status again.
			refreshByDiscStatus(lable);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(ControlScreenTab.TabType type) {
		// Handles tab presses: swaps the phone screen, marks only the pressed tab, then repaints
		// the newly inflated widgets from stored state.
		SoundEffect.start(1);
		ControlScreenTab.TabType selectedTab = null;
		if (type == ControlScreenTab.TabType.Play) {
			showPlayControlScreen();
			selectedTab = ControlScreenTab.TabType.Play;
		} else if (type == ControlScreenTab.TabType.Folder) {
			showFolderScreen();
			selectedTab = ControlScreenTab.TabType.Folder;
		} else if (type == ControlScreenTab.TabType.Tenkey) {
			showTenKeyScreen();
			selectedTab = ControlScreenTab.TabType.Tenkey;
		}

		setSelectedAllControlTab(false);
		setSelectedControlTab(selectedTab, true);

		refreshPlayState(mPlayStatus);
		refreshSongInformations(mPlayStatus);

		// Eject is hidden again after the swap, since the play screen may bring a newly inflated
		// eject view.
		if(isMCR610){
			if(mEject != null){
				mEject.setVisibility(View.GONE);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.zendanor.remoteapp.service.CdRListener#onNotify(int, int)
	 */
	@Override
	public void onNotify(int notify, int status) {
		// Integer notifications: code 0 carries play status, 1 repeat status, and 9 disc status,
		// which also rebuilds the layout; other codes are ignored.
		switch (notify) {
		case 0:
			refreshPlayState(status);
			break;
		case 1:
			refreshRepeatState(status);
			break;
		case 9:
			mDiscStatus = status;
			refreshLayout();
			break;
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.service.CdRListener#onNotify(int, boolean)
	 */
	@Override
	public void onNotify(int notify, boolean status) {
		// Only code 2, the random flag, is handled for boolean notifications.
		switch (notify) {
		case 2:
			refreshRandomState(status);
			break;
		default:
			break;
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.service.CdRListener#onNotify(int, java.lang.String
	 * )
	 */
	@Override
	public void onNotify(int notify, String str) {
		LogUtil.d("<J.Doe> 1 mFolderNameString = " + mFolderNameString);
		LogUtil.d("<J.Doe> 1 mSongNameString = " + mSongNameString);
		LogUtil.d("<J.Doe> 1 mArtistNameString = " + mArtistNameString);
		LogUtil.d("key = " + notify);
		LogUtil.d("value = " + str);
		switch (notify) {
		// Track number: an empty string is stored but returns early, skipping the text refresh at
		// the end; otherwise, e.g. "12", the song line shows "12 Track".
		case 8:
			mTrackNo = str;
			if(mTrackNo.equalsIgnoreCase(EMPTY)){
				return;
			}
			mTrackNoDisplay = new StringBuffer().append(mTrackNo).append(TR).toString();
			refreshByDiscStatus(mTrackNoDisplay);
			break;
		case 3:
			// A folder name arriving while play status is 0 and disc status is 2 restarts the 5000
			// ms timer; any running timer is cancelled first so only one is active.
			mFolderNameString = str;
			if(mPlayStatus == 0 &&
			   mDiscStatus == 2){
				if(mRefreshSongInfoTask != null){
					// 実行中のタイマーを破棄
					mRefreshSongInfoTask.cancel(true);
					mRefreshSongInfoTask = null;
				}
				mRefreshSongInfoTask = new RefreshSongInfoTask();
				mRefreshSongInfoTask.setListener(new RefreshSongInfoTaskListener());
				// execute runs onPreExecute before returning, so the flag is already set when
				// refreshSongInformations runs below and the folder name stays in place.
				mRefreshSongInfoTask.execute(DISPLAY_CHANGE_INTERVAL);
			}
			break;
		case 4:
			mFileNameString = str;
			break;
		case 5:
			mArtistNameString = str;
			break;
		case 7:
			mSongNameString = str;
			break;
		default:
			break;
		}

		LogUtil.d("<J.Doe> 2 mFolderNameString = " + mFolderNameString);
		LogUtil.d("<J.Doe> 2 mSongNameString = " + mSongNameString);
		LogUtil.d("<J.Doe> 2 mArtistNameString = " + mArtistNameString);

		// Every string notification except an empty track number ends with a repaint of the text
		// lines from the stored strings.
		refreshSongInformations(mPlayStatus);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.service.CdRListener#onNotifyStatusObtained(com
	 * .zendanor.remoteapp.service.status.CdRStatus)
	 */
	@Override
	public void onNotifyStatusObtained(CdRStatus remoteStatus) {
		LogUtil.IN();

		// A null status skips the refresh but still dismisses the progress indicator, so the panel
		// keeps its previous values.
		if (remoteStatus != null) {
			mSongNameString = remoteStatus.getSongName();
			mArtistNameString = remoteStatus.getArtistName();
			mFileNameString = remoteStatus.getFileName();
			mFolderNameString = remoteStatus.getFolderName();
			mTrackNo = remoteStatus.getTrackNo();

			mDiscStatus = remoteStatus.getDiscStatus();
			mPlayStatus = remoteStatus.getPlayStatus();
			mRepeatStatus = remoteStatus.getRepeatStatus();
			mRandomStatus = remoteStatus.getRandomStatus();

			refreshAll();
		}

		dismissProgress(true);
	}

	/**
	 * 再生情報を最新へ更新
	 */
	private void refreshAll() {
		LogUtil.IN();
		// refreshLayout runs first so mDiscStatus decides the tabs and label before the play state
		// repaints the text lines.
		refreshLayout();
		refreshPlayState(mPlayStatus);
		refreshRepeatState(mRepeatStatus);
		refreshRandomState(mRandomStatus);
	}

	/**
	 * 再生状態更新
	 *
	 * @param status
	 */
	private void refreshPlayState(int status) {
		LogUtil.d("status = " + status);
		// Stored before drawing, so onClick's play/pause toggle and refreshSongInformations see
		// the new value.
		mPlayStatus = status;
		// Statuses 0 to 4 pick an icon; any other value, such as the initial -1, leaves resId 0
		// and hides the icon.
		int resId = 0;
		switch (status) {
		case 0:
			resId = R.drawable.dispicon_play;
			break;
		case 1:
			resId = R.drawable.dispicon_pause;
			break;
		case 2:
			resId = R.drawable.dispicon_stop;
			break;
		case 3:
			resId = R.drawable.dispicon_ff;
			break;
		case 4:
			resId = R.drawable.dispicon_rew;
			break;
		default:
			break;
		}

		if( mDispPlay != null ){
			if(resId != 0){
				mDispPlay.setImageResource(resId);
				mDispPlay.setVisibility(View.VISIBLE);
				// Only statuses 0 to 2 set the selected and activated flags; 3 and 4 keep whatever
				// flags were set last.
				switch (mPlayStatus) {
				case 0:
					mDispPlay.setActivated(false);
					mDispPlay.setSelected(true);
					break;
				case 1:
					mDispPlay.setActivated(true);
					mDispPlay.setSelected(false);
					break;
				case 2:
					mDispPlay.setActivated(false);
					mDispPlay.setSelected(false);
					break;
				}
			}
			else{
				mDispPlay.setVisibility(View.INVISIBLE);
			}
		}

		// While disc status is 1 the track label is rewritten on every play-state change before
		// the song lines refresh.
		if(mDiscStatus == 1){

			mTrackNoDisplay = new StringBuffer().append(mTrackNo).append(TR).toString();
			refreshByDiscStatus(mTrackNoDisplay);

		}
		refreshSongInformations(mPlayStatus);
	}

	/**
	 * リピート状態更新
	 *
	 * @param status
	 */
	private void refreshRepeatState(int status) {
		LogUtil.IN();
		LogUtil.d("status =" + status);
		mRepeatStatus = status;
		// Status 1 activates the repeat icon, 0 selects it, and any other value, including the
		// initial 2, clears both.
		switch (mRepeatStatus) {
		case 1:
			mRepeat.setActivated(true);
			mRepeat.setSelected(false);
			break;
		case 0:
			mRepeat.setActivated(false);
			mRepeat.setSelected(true);
			break;
		default:
			mRepeat.setActivated(false);
			mRepeat.setSelected(false);
			break;
		}
	}

	/**
	 * ランダムステート更新
	 * @param status
	 */
	private void refreshRandomState(boolean status) {

		mRandomStatus = status;

		if(mRandomStatus == true){
			mRandom.setSelected(true);
		}
		else if(mRandomStatus == false){
			mRandom.setSelected(false);
		}

	}

	/**
	 * TRACT番地・トラック番号状態更新
	 * @param str
	 */
	private void refreshByDiscStatus(String str){
		// Returns when no text widgets were found; the artist line is hidden so only the label
		// shows.
		if(mSongname == null){
			return;
		}
		mSongname.setText(str);
		if(mArtistname.getVisibility() == View.VISIBLE){
			mArtistname.setVisibility(View.INVISIBLE);
		}

		// Status 3 requests status again, and the answer comes back through refreshAll and
		// refreshLayout to this line, so requests repeat until the disc status changes.
		if(mDiscStatus == 3 && mCdrControl != null){
			mCdrControl.requestCdRStatus();
		}
	}

	/**
	 * ソング情報状態更新
	 * @param status
	 */
	private void refreshSongInformations(int status) {

		// The checks below leave the lines alone while the folder timer runs, for disc status 1
		// unless play status is 2, and for disc statuses 0 and 3, whose labels come from
		// refreshLayout.
		if(mIsClickedFolderBtn == true){
			return;
		}

		if(mDiscStatus == 1 && mPlayStatus != 2){
			return;
		}

		if ((mDiscStatus == 3) ||
			(mDiscStatus == 0)) {
			return;
		}

		// Undoes the hiding done by refreshByDiscStatus once song information is shown.
		if(mArtistname.getVisibility() == View.INVISIBLE){
			mArtistname.setVisibility(View.VISIBLE);
		}

		// At play status 2, disc status 1 shows the track label, other discs show file name over
		// folder name; any other play status shows song and artist name.
		if (status == 2) {
			if (mDiscStatus == 1) {

				mArtistname.setText(EMPTY);
				try {
					// Track numbers 0 to 99 show the label, e.g. "7" shows "7 Track"; "100", a
					// negative number or a non-number such as an empty string blanks the line.
					if( Integer.parseInt(mTrackNo) >= 0 && Integer.parseInt(mTrackNo) <= 99){
						mSongname.setText(mTrackNoDisplay);
					}else{
						mSongname.setText(EMPTY);
					}
				} catch (NumberFormatException e) {
					mSongname.setText(EMPTY);
				}
			} else {
				mSongname.setText(mFileNameString);

				mArtistname.setText(mFolderNameString);
			}
		} else {
			// A null or empty song name keeps the text already shown, while the artist name is
			// written even when null or empty.
			if (mSongNameString != null && !mSongNameString.equals(EMPTY)) {
				mSongname.setText(mSongNameString);
			}
			mArtistname.setText(mArtistNameString);
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see com.zendanor.remoteapp.widget.CommonControlLayout#uninit()
	 */
	@Override
	public void uninit() {
		// Dismisses the progress indicator and releases the control; until refreshControl creates
		// a new one, onClick sends nothing.
		dismissProgress(true);
		if (mCdrControl != null) {
			mCdrControl.unInit();
			mCdrControl = null;
		}
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.widget.CommonControlLayout#onRendererConnectionChanged
	 * (boolean)
	 */
	@Override
	public void onRendererConnectionChanged(boolean isConnected) {
		// Reconnection re-requests status only when a control still exists; after a disconnect
		// refreshControl has to create it again.
		if (!isConnected) {
			uninit();
		} else if (mCdrControl != null) {
			showProgress();
			mCdrControl.requestCdRStatus();
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates save) {
		super.onPreViewRearrange(save);

		// The control is released before the rearrangement; refreshControl must run again
		// afterwards to create a new one.
		if (mCdrControl != null) {
			mCdrControl.unInit();
			mCdrControl = null;
		}

		save.save(this, KEY_SAVE_PLAYSTATUS, mPlayStatus);

		save.save(this, KEY_SAVE_SONGNAME, mSongNameString);
		save.save(this, KEY_SAVE_ARTISTNAME, mArtistNameString);
		save.save(this, KEY_SAVE_FOLDERNAME, mFolderNameString);
		save.save(this, KEY_SAVE_FILENAME, mFileNameString);
		save.save(this, KEY_SAVE_TRACKNO, mTrackNo);
		save.save(this, KEY_SAVE_TRACKNODISPLAY, mTrackNoDisplay);
		save.save(this, KEY_SAVE_FOLDERON, mFolderOn);
		save.save(this, KEY_SAVE_ISCLICKEDFOLDERBTN, mIsClickedFolderBtn);
		save.save(this, KEY_SAVE_PAUSED, mIsPaused);
		// The running timer object is stored so onPostViewRearrange can attach a listener bound to
		// the restored panel.
		save.save(this, KEY_SAVE_REFRESHSONGINFO_TASK, mRefreshSongInfoTask);
	}

	@Override
	public void onPostViewRearrange(SaveStates save) {
		LogUtil.IN();

		super.onPostViewRearrange(save);

		// The int and boolean getters take the current field as fallback; the string getters take
		// none.
		mPlayStatus = save.getIntValue(this, KEY_SAVE_PLAYSTATUS, mPlayStatus);

		mSongNameString = save.getStringValue(this, KEY_SAVE_SONGNAME);
		mArtistNameString = save.getStringValue(this, KEY_SAVE_ARTISTNAME);
		mFolderNameString = save.getStringValue(this, KEY_SAVE_FOLDERNAME);
		mFileNameString = save.getStringValue(this, KEY_SAVE_FILENAME);
		mTrackNo = save.getStringValue(this, KEY_SAVE_TRACKNO);
		mTrackNoDisplay = save.getStringValue(this, KEY_SAVE_TRACKNODISPLAY);
		mFolderOn = save.getBoolValue(this, KEY_SAVE_FOLDERON, mFolderOn);
		mIsClickedFolderBtn = save.getBoolValue(this, KEY_SAVE_ISCLICKEDFOLDERBTN, mFolderOn);
		mIsPaused = save.getBoolValue(this, KEY_SAVE_PAUSED, mIsPaused);
		// A restored timer gets a new listener so its remaining callbacks update this panel's
		// fields and widgets.
		mRefreshSongInfoTask = (RefreshSongInfoTask) save.getClassValue(this, KEY_SAVE_REFRESHSONGINFO_TASK, RefreshSongInfoTask.class);
		if(mRefreshSongInfoTask != null){
			mRefreshSongInfoTask.setListener(new RefreshSongInfoTaskListener());
		}

		// Redraws all widgets from the restored values; the control is still null here, so clicks
		// send nothing until refreshControl runs.
		refreshAll();
	}
}
