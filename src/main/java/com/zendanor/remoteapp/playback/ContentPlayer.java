/*
 * Drives a playback control screen backed by two sources: a content-player control for queue
 * playback sent from the app, and a net/USB control whose NetworkStatus reports what the device
 * itself is playing. Replies from both listeners feed getCurrentLocalPlayStatus, whose result
 * (DMRPlay, DMPPlay, PICPlay, STOP or UNKNOWN) decides which control each transport button calls
 * and how the buttons, seekbar, content lines and art are drawn. onStartPlayback creates the
 * controls and must run before the transport methods, and unInit releases and nulls them. The
 * mIsExecuteCommand flag lets only one content-player command be outstanding at a time. Dialogs
 * save the current content to a playlist or register it as a system favorite.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaSelectPlaylistDialog;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueSaveToPlaylistTask;
import com.zendanor.remoteapp.playlist.AlertDialogEditText;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ContentPlayer extends ControlBase implements ContentPlayerListener {
	private static final int GET_NETUSB_ART_INTERVAL = 2000;
	private HomeControl	mHomeControl = null;
	private ContentInfo mContentInfo = null;
	private NetUsbControl mNetUsbControl = null;
	private ContentPlayerControl mContentPlayerControl = null;
	private boolean mIsSkipping = false;
	/**
	 * Last play status from the content player. play() treats 0 as playing, and kill() stops auto
	 * playback only when it is 2.
	 */
	private int mPlayerStatus = 10;
	/**
	 * Gate for content-player commands. fwd, rwd, play, stop and seek send nothing while it is
	 * true. onPlayerCommandFinished with type 1 clears it, and so does allControlEnabled, which
	 * updatePlayButtons calls on every redraw.
	 */
	private boolean mIsExecuteCommand = false;
	/**
	 * Set by updatePlayButtons from the renderer's advertised actions. play() sends pause only
	 * when this is true and the status is 0.
	 */
	private boolean mCanPause = true;
	private boolean	mNetUsbHasArt = false;
	private int mOldPosition = 0;
	private SetSkippedSong mSkipTask = null;
	private Handler mHandler = null;
	private ExecutorService mExecutorService = null;
	/**
	 * Recorded by SingleExeAsyncRunnable.run when a task starts on mExecutorService, so that
	 * unInit can cancel it.
	 */
	private SingleExeAsyncRunnable mRunningSingleTask = null;
	private int NOTIFY_DURATION = 2000;
	/**
	 * The latest status from the net/USB listener. mPrevNetworkStatus is the one updateContentInfo
	 * last rendered. The two are compared by reference, so setting the previous one to null forces
	 * the next pass to redraw.
	 */
	private NetworkStatus mNetworkStatus = null;
	private NetworkStatus mPrevNetworkStatus = null;
	private ContentPlayerStatus mContentPlayerStatus;
	private int mModelType;
	/**
	 * Becomes true once updateContentInfo has asked the content player for positions because the
	 * net status carried no time. While it is true, updateContentInfo leaves seekbar updates to
	 * onPositionChanged. unInit turns the request off again.
	 */
	private boolean mIsRequestPlayPosition = false;
	private DlnaSelectPlaylistDialog mSelectPlayListDialog;
	private Toast mToast;
	private DlnaSaveToPlaylistDialog mDlnaSaveToPlaylistDialog;
	private AlertDialogEditText mSaveQueueEditDialog;

	/**
	 * Hides the seekbar, the content view and the fwd, rwd and play buttons until status arrives.
	 * The queue button stays visible from the start.
	 */
	public ContentPlayer(Activity activity, Bundle state, View screen) {
		super(activity, state, screen);
		mControlType = ShortcutInfo.CONTROL_CONTENT_PLAYER;

		setupHandler(activity);
		if (mSeekbar != null) {
			mSeekbar.setVisibility(View.INVISIBLE);
		}
		if (mViewContent != null) {
			mViewContent.setVisibility(View.INVISIBLE);
		}
		if (mOpenQueueButton != null) {
			mOpenQueueButton.setVisibility(View.VISIBLE);
		}
		setControlFwdVisibility(View.INVISIBLE);
		setControlRwdVisibility(View.INVISIBLE);
		setControlPlayVisibility(View.INVISIBLE);
	}

	/**
	 * Create a handler on the main looper.
	 *
	 * @param context
	 */
	private void setupHandler(Context context) {
		// Creates the handler at most once. onStartPlayback calls this again because unInit nulls
		// mHandler, and updateContentInfoForDemo posts to it.
		if (mHandler == null) {
			if (context != null) {
				mHandler = new Handler(context.getMainLooper());
			}
		}
	}

	/**
	 * When the current source (local music or server) has no stored playlists, this goes straight
	 * to the new-name dialog. Otherwise it shows a chooser between a new playlist and an existing
	 * one.
	 */
	@Override
	protected void addToPlaylist() {
		boolean isLocalMusic = isLocalMusic();
		if (SettingControl.getInstance().getPlaylistList(isLocalMusic).size() == 0) {
			showNewPlaylistDialog();
		} else {
			// Any earlier chooser is dismissed first, so only one is open at a time.
			dismissDlnaSaveToPlaylistDialog();
			mDlnaSaveToPlaylistDialog = new DlnaSaveToPlaylistDialog(getActivity());
			mDlnaSaveToPlaylistDialog.setListener(new DlnaSaveToPlaylistDialog.OnListener() {
				@Override
				public void onClick(DlnaSaveToPlaylistDialog.ButtonType type) {
					SoundEffect.start(1);
					LogUtil.d("type:" + type);
					// The chooser closes before the next dialog opens, so the two never overlap.
					dismissDlnaSaveToPlaylistDialog();
					switch (type) {
						case NewPlaylist:
							showNewPlaylistDialog();
							break;
						case StoredPlaylist:
							showSelectPlaylistDialog();
							break;
						default:
							break;
					}
				}

			});
			mDlnaSaveToPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					LogUtil.d("onDismiss dialog:" + dialogInterface);
					LogUtil.d("onDismiss mSaveQueueDialog:" + mDlnaSaveToPlaylistDialog);
					// The field is cleared only when the dismissed dialog is still the current
					// one. A late dismiss of an older chooser therefore cannot drop the reference
					// to a newer one.
					if (dialogInterface == mDlnaSaveToPlaylistDialog) {
						mDlnaSaveToPlaylistDialog = null;
					}
				}

			});
			mDlnaSaveToPlaylistDialog.show();
		}
	}

	private void dismissDlnaSaveToPlaylistDialog() {
		if (mDlnaSaveToPlaylistDialog != null) {
			mDlnaSaveToPlaylistDialog.dismiss();
		}
	}

	/**
	 * Show a dialog to input new playlist name.
	 */
	private void showNewPlaylistDialog() {
		mSaveQueueEditDialog = new AlertDialogEditText(getActivity(),
				R.string.wd_queue_save_newplaylist_title,
				R.string.alert_dialog_hint);

		// set callback functions
		DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				SoundEffect.start(1);
				LogUtil.v("positivelistner");

				String playlistName = mSaveQueueEditDialog.getEditText();
				// A null or empty name falls back to the default-name format string filled with
				// today's date, formatted for the device locale.
				if (playlistName == null || playlistName.length() == 0) {
					// default playlist name is current date
					java.text.DateFormat format = DateFormat.getDateFormat(getContext());
					playlistName =
							String.format(
									getContext().getString(R.string.wd_queue_save_newplaylist_default_name),
									format.format(new Date()));
				}
				LogUtil.d("playlist name:" + playlistName);

				List<ContentInfo> contents = new ArrayList<ContentInfo>();
				// Only the single current content is saved, not the whole queue. With no current
				// content the method returns and nothing is saved.
				ContentInfo content = mContentPlayerControl.getContent();
				if (content == null) {
					return;
				}
				contents.add(content);

				// Execute
				boolean isLocalMusic = isLocalMusic();
				// The save runs on the shared AsyncTask thread pool, off the UI thread. Both
				// listener callbacks are empty, so no progress or result is shown.
				DlnaQueueSaveToPlaylistTask task = new DlnaQueueSaveToPlaylistTask(playlistName,
						contents, isLocalMusic);
				task.setListener(new DlnaQueueSaveToPlaylistTask.OnListener() {
					@Override
					public void onPreExecute() { /* No op */ }

					@Override
					public void onPostExecute() { /* No op */ }
				});
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				SoundEffect.start(1);
				LogUtil.v("negativelistner");
			}
		};

		mSaveQueueEditDialog.setNegativeListener(R.string.wd_save, saveListener);
		mSaveQueueEditDialog.setPositiveListener(R.string.wd_cancel, cancelListener);

		mSaveQueueEditDialog.showAlertDialog();
	}

	/**
	 * Show a dialog to select a playlist to save the current content.
	 */
	private void showSelectPlaylistDialog() {
		LogUtil.d("showSelectPlaylistDialog");
		mSelectPlayListDialog = new DlnaSelectPlaylistDialog(getActivity(), R.style.AnimDialogBgDim);
		mSelectPlayListDialog.setStateListener(mSelectPlaylistListener);
		mSelectPlayListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * Only onSelect acts. It closes the chooser and appends the current content to the playlist
	 * with the given id for the current source, local music or server.
	 */
	private DlnaSelectPlaylistDialog.StateListener mSelectPlaylistListener = new DlnaSelectPlaylistDialog.StateListener() {
		@Override
		public void onSelect(int id, String name) {
			LogUtil.d("onSelect id:" + id + ", name:" + name);
			dismissSelectPlaylistDialog();
			ContentInfo[] contents = new ContentInfo[]{null};
			contents[0] = mContentPlayerControl.getContent();
			SettingControl.getInstance().addContent(isLocalMusic(), id, contents);
		}

		@Override
		public void onPaused() { /*No op*/ }

		@Override
		public void onShow(DialogInterface dialog) { /*No op*/ }

		@Override
		public void refresh(DlnaManagerCommon manager) { /*No op*/ }

	};

	private void dismissSelectPlaylistDialog() {
		if (mSelectPlayListDialog != null) {
			mSelectPlayListDialog.dismiss();
		}
	}

	/**
	 * Stops state monitoring before the base pause. onStartPlayback resumes it.
	 */
	@Override
	public void onPause() {
		if (mContentPlayerControl != null) {
			mContentPlayerControl.pauseStateMonitoring();
		}

		super.onPause();
	}

	/**
	 * Each call creates a new single-thread executor for SingleExeAsyncRunnable.submit.
	 * onStartPlayback calls this on every start, and unInit shuts the executor down.
	 */
	@Override
	public void initialize(RendererInfo rendererInfo) {
		super.initialize(rendererInfo);
		setControlStopVisibility(View.GONE);

		setCoverArtImageDefault(false);
		mExecutorService = Executors.newSingleThreadExecutor();
	}

	/**
	 * Releases everything that onStartPlayback built and nulls each field, so the next
	 * onStartPlayback recreates them.
	 */
	@Override
	protected void unInit() {
		LogUtil.IN();
		super.unInit();

		if (mExecutorService != null) {
			mExecutorService.shutdownNow();
			mExecutorService = null;
		}

		if (mRunningSingleTask != null) {
			mRunningSingleTask.cancel();
			mRunningSingleTask = null;
		}

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		if (mNetUsbControl != null) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
		}

		if (mContentPlayerControl != null) {
			// Position requests are switched off and the flag is reset before the content control
			// is released, so a later start can request them again.
			mIsRequestPlayPosition = false;
			mContentPlayerControl.requeatPlayPosition(mIsRequestPlayPosition);
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}

		if (mSkipTask != null) {
			// cancel(true) interrupts the task's sleep. A cancelled AsyncTask does not run
			// onPostExecute.
			mSkipTask.cancel(true);
			mSkipTask = null;
		}

		if (mHandler != null) {
			// setupHandler recreates the handler on the next onStartPlayback.
			mHandler = null;
		}
	}

	@Override
	public void onResume() {
		setControlStopVisibility(View.GONE);
		super.onResume();
	}

	@Override
	void onStartPlayback() {
		LogUtil.IN();

		setupHandler(getActivity());

		// The content control is reused across restarts. Only the first start after unInit creates
		// one, with this class as its listener.
		if (mContentPlayerControl == null) {
			mContentPlayerControl =
					mManagerCommon.createContentPlayerControl(this);
		}
		mContentPlayerControl.resumeStateMonitoring();
		mContentPlayerControl.requestContentPlayerStatus();
		// Passing isForce as true redraws the repeat and shuffle icons even when the stored mode
		// already equals the one read back.
		mCurrentRepeatMode = mContentPlayerControl.getRepeatMode(isLocalMusic());
		setCurrentRepeatMode(mCurrentRepeatMode, true);
		mCurrentShuffleMode = mContentPlayerControl.getShuffleMode(isLocalMusic());
		setCurrentShuffleMode(mCurrentShuffleMode, true);

		RendererInfo rendererInfo = mManagerCommon.getRenderer();
		// With no renderer the method returns before creating the home and net/USB controls and
		// before initialize runs.
		if (rendererInfo == null) {
			return;
		}
		LogUtil.d("mControlAddToPlaylist = " + mControlAddToPlaylist);

		// The add-to-playlist button is shown but disabled. updateAddToPlayList enables it only
		// once the status resolves to DMRPlay.
		if (mControlAddToPlaylist != null) {
			mControlAddToPlaylist.setVisibility(View.VISIBLE);
			mControlAddToPlaylist.setEnabled(false);
		}

		mModelType = rendererInfo.getModelType();

		// A home control exists only for nonzero model types. getFavoriteNumber and the favorite
		// dialog buttons call it.
		if (mModelType != 0) {
			mHomeControl = mManagerCommon.createHomeControl(this);
			mHomeControl.requestZoneStatus(mZone, false);
		}

		if (mFavoriteButton != null) {
			mFavoriteButton.setType(FavoriteButton.Type.Non);
		}
		if (mNetUsbControl == null) {
			mNetUsbControl = mManagerCommon.createNetUsbControl(onNetUsbListener);
		}
		initialize(rendererInfo);

		// The block runs when mAlreadySetImage is false and leaves it false.
		// updateContentInfo(true) bypasses the unchanged-status check, so the screen is redrawn
		// from whatever status is held.
		if (!mAlreadySetImage) {

			updateContentInfo(true);

			updatePlayButtons();
			setFavoriteButtonVisility();
			updateAddToPlayList();
			mAlreadySetImage = false;
		}

		// In demo mode the posted demo refresh replaces the net/USB request. Otherwise the
		// previous status is cleared so the next reply counts as new, and then a status is
		// requested.
		if (updateContentInfoForDemo() == false) {
			mPrevNetworkStatus = null;
			mNetUsbControl.requestNetUsbStatus();
		}
		// The same pending dialog is also closed by onNotifyStatusObtained when a reply arrives.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

	}

	@Override
	protected void fwd() {
		// During DMPPlay the device's own player is skipped through net/USB. fwd passes 1 and rwd
		// passes 0. In every other state the content player skips, and only when no command is
		// outstanding.
		if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
			if (mNetUsbControl != null) {
				mNetUsbControl.skip(1, true);
			}
		} else {
			if (mIsExecuteCommand == false) {
				mIsExecuteCommand = true;
				mContentPlayerControl.skip(1);
			}
		}
	}

	@Override
	protected void play() {
		if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
			if (mNetUsbControl != null) {
				mNetUsbControl.playPause(true);
			}
		} else {
			if (mIsExecuteCommand == false) {
				mIsExecuteCommand = true;
				// Example: status 0 with mCanPause true sends pause. Status 0 with mCanPause
				// false, because the renderer advertised Play but not Pause, sends play. When
				// isDMCPlaying(true) is false, the queue is started instead, with -1 as the start
				// index.
				boolean isPlaying = (mPlayerStatus == 0);

				if (mContentPlayerControl != null) {
					if (isDMCPlaying(true)) {
						if (isPlaying && mCanPause) {
							LogUtil.d("pause()");
							mContentPlayerControl.pause();
						} else {
							LogUtil.d("play()");
							mContentPlayerControl.play();
						}
					} else {
						mContentPlayerControl.startPlayQueue(isLocalMusic(), -1);
					}
				}
			}
		}
	}

	@Override
	protected void rwd() {
		if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
			if (mNetUsbControl != null) {
				mNetUsbControl.skip(0, true);
			}
		} else {
			if (mIsExecuteCommand == false) {
				mIsExecuteCommand = true;
				mContentPlayerControl.skip(0);
			}
		}
	}

	@Override
	protected void stop() {
		// There is no DMPPlay branch here, so stop always goes to the content player.
		if (mIsExecuteCommand == false) {
			mIsExecuteCommand = true;
			mContentPlayerControl.stop();
		}
	}

	@Override
	protected void seek(int position) {
		if (mIsExecuteCommand == false) {
			mIsExecuteCommand = true;
			// The requested position is stored before the content player is asked to seek.
			mOldPosition = position;
			mContentPlayerControl.seek(position);
		}
	}

	@Override
	protected void startFwd() {
	}

	@Override
	protected void startRwd() {

	}

	@Override
	protected void endFwdRwd() {
	}

	@Override
	protected int registFavorite() {
		// Returns the content control's favorites result unchanged to the base class.
		return mContentPlayerControl.favorites();
	}

	@Override
	protected void onGetArtwork() {
		setCoverArtImage();
	}

	@Override
	public void onNotifyStatusObtained(ContentPlayerStatus status) {
		// Any status reply closes the pending dialog. A null status changes nothing else.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}

		if (status != null) {
			LogUtil.d("status=" + status.getPlayStatus());
			mContentPlayerStatus = status;
			mPlayerStatus = mContentPlayerStatus.getPlayStatus();
			updateContentInfoForDemo();
			setFavoriteButtonVisility();
			updateAddToPlayList();
			updatePlayButtons();
		}
	}

	@Override
	public void onPositionChanged(int position, int duration) {
		// Positions pushed by the content player go through updateSeekbar with mNetworkStatus.
		// They appear only once a net/USB status exists, and they become -1 in PICPlay or STOP.
		updateSeekbar(mNetworkStatus, position, duration, false);
	}

	@Override
	public void onPlayingServerConnectionChanged(boolean connection) {
		LogUtil.w("connection=" + connection);

		if (!connection) {
			showServerDisconnected();
		}
	}

	@Override
	public void onStatusChanged(int mPlaystatus) {
		// The cached status object is kept in step with the pushed value. Play buttons are redrawn
		// here only through the demo path in updateContentInfoForDemo.
		if (mContentPlayerStatus != null) {
			mContentPlayerStatus.setPlayStatus(mPlaystatus);
		}

		mPlayerStatus = mPlaystatus;
		updateContentInfoForDemo();
		setFavoriteButtonVisility();
		updateAddToPlayList();
	}

	@Override
	public void onPlayerCommandFinished(int type) {
		LogUtil.d("command=" + type);

		// Type 0 confirms a favorite registration. Type 1 releases the command gate, so the next
		// transport tap is sent. Any other type is only logged.
		if (type == 0) {
			if (mFavoriteButton != null) {
				mFavoriteButton.onFavoritesRegisterd();
			}
		} else if (type == 1) {
			mIsExecuteCommand = false;
		}
	}

	@Override
	public void onSsdpNotify(String zoneName, boolean exist) {
	}

	@Override
	public void notifyContentsListNull() {
	}

	@Override
	public void onVolumeChanged(float volume) {
	}

	@Override
	public void onMuteChanged(boolean mute) {
	}

	@Override
	public void onPlaymodeChanged(int status) {
	}

	@Override
	public void onChangeSeekAndPauseInfo(ContentInfo contentscontrolinfo) {
	}

	@Override
	public void onServerConnectionChanged(boolean connection) {
	}

	@Override
	void setServerConnectionResult() {
	}

	@Override
	public void onChangeQueueList(boolean p_changed) {
		if(mContentPlayerStatus != null) {
			// Do nothing.
		}
	}

	@Override
	public void onChangeQueueMode(boolean p_changed, ContentPlayerQueueManager.QueueMode p_mode) {
	}

	@Override
	public void onListChanged(boolean p_changed) {
	}

	@Override
	protected void kill() {
		if (mContentPlayerControl != null) {
			// Auto playback is stopped before the base kill only when the last status is 2.
			if (mPlayerStatus == 2) {
				mContentPlayerControl.stopAutoPlaying();
			}
		}
		super.kill();
	}

	/**
	 * Stop auto playback.
	 */
	public void stopAutoPlaying() {
		if (mContentPlayerControl != null) {
			mContentPlayerControl.stopAutoPlaying();
		}
	}


	@Override
	public void onPlayActionsChanged(List<String> actions) {
		// The new action list is stored on the cached status, which updatePlayButtons reads.
		// Without a cached status, the redraw sees an empty list.
		if (mContentPlayerStatus != null) {
			mContentPlayerStatus.setPlayActions(actions);
		}
		updatePlayButtons();
	}

	private void displayContentInfos(String[] lines) {
		LogUtil.IN();
		setVisibleSeekbarAndContentInfoLines(mHasSeekbar);
		if (mContentInfoLines != null) {
			mContentInfoLines.setVisibility(View.VISIBLE);
		}
		StringBuilder sb = new StringBuilder();
		if (lines != null) {
			// The line joins element 5 and element 3 with a space. For example, "Album" and "FLAC"
			// give "Album FLAC", and an empty element 5 gives " FLAC". Null input or fewer than
			// six elements leaves the line empty, which is the case for both calls in this file.
			if (5 < lines.length) {
				String album = lines[5];
				if (!album.isEmpty()) {
					LogUtil.d("sz[5] = " + album);
					sb.append(album);
				}
				String substr = lines[3];
				if (!substr.isEmpty()) {
					sb.append(" ");
					sb.append(substr);
				}
			}
		}

		final String content = sb.toString();
		setContentInfoLine(mContentInfo, content);
		if (mViewContent != null) {
			mViewContent.setVisibility(View.VISIBLE);
		}
		// Adding to a playlist is allowed only while the app's own playback is running.
		boolean enable = isDMCPlaying(false);

		if (mControlAddToPlaylist != null) {
			mControlAddToPlaylist.setEnabled(enable);
		}
	}

	private void allControlEnabled(boolean b) {
		// Only the play button follows b. Stop, rwd and fwd are enabled regardless, and the
		// command gate is cleared.
		setControlPlayEnable(b);
		setControlStopEnable(true);
		setControlRwdEnable(true);
		setControlFwdEnable(true);

		mIsExecuteCommand = false;
	}

	private void allControlEnabled(int status) {
		// This overload only clears the command gate and ignores status.
		mIsExecuteCommand = false;
	}

	/**
	 * With local music or no renderer the type is Non. API 100 also gives Non, and API 200 takes
	 * the type from the Media Server net/USB shortcut. Any other version prefers the Music Server
	 * shortcut, but only when the renderer allows system favorites and the content is not a photo.
	 * It then falls back to Media Server for non-photo content, and the button is enabled only in
	 * DMRPlay.
	 */
	private void setFavoriteButtonVisility() {
		LogUtil.d("setFavoriteButtonVisility");
		if (mFavoriteButton == null) {
			LogUtil.d("mFavoriteButton is not exist");
			return;
		}
		if (mManagerCommon == null) {
			LogUtil.d("setFavoriteButtonVisility mManagerCommon is null");
			return;
		}
		RendererInfo renderer = mManagerCommon.getRenderer();
		FavoriteButton.Type type = FavoriteButton.Type.Non;
		if (!isLocalMusic() && (renderer != null)) {
			int version = renderer.getApiVersion();
			if (version == 100) {
				mFavoriteButton.setType(FavoriteButton.Type.Non);
				return;
			} else if (version == 200) {
				final String FUNCTION = "Media Server";
				ShortcutInfo shortcut = renderer.getShortcutByFunctionName(mZone, 4, FUNCTION);
				if (shortcut instanceof NetUsbInfo) {
					type = getNetUsbFavoriteButtunType((NetUsbInfo) shortcut);
				}

				mFavoriteButton.setType(type);
				return;
			}

			ShortcutInfo music = renderer.getShortcutByFunctionName(mZone, 4, "Media Server");
			ShortcutInfo server = renderer.getShortcutByFunctionName(mZone, 4, "Music Server");
			type = FavoriteButton.Type.Non;

			// Music Server is checked before Media Server, so when both are net/USB inputs, the
			// Music Server input decides the type.
			if (server != null && server instanceof NetUsbInfo) {
				boolean isFavoriteEnabled = renderer.isAvailableAddToSystemFavorite();
				if (!mIsTypePhoto && isFavoriteEnabled) {
					NetUsbInfo netusbInfo = (NetUsbInfo) server;
					type = getNetUsbFavoriteButtunType(netusbInfo);
				}
			} else if (music != null && music instanceof NetUsbInfo) {
				if (!mIsTypePhoto) {
					NetUsbInfo netusbInfo = (NetUsbInfo) music;
					type = getNetUsbFavoriteButtunType(netusbInfo);
				}
			}
			mFavoriteButton.setType(type);
			// This enabled state is set only on the other-version path. The API 100 and 200 paths
			// return before it.
			boolean d = (getCurrentLocalPlayStatus() == LocalPlayStatus.DMRPlay);
			mFavoriteButton.setEnabled(d);
		} else {
			mFavoriteButton.setType(type);
		}
	}

	@Override
	protected void repeat() {
		LogUtil.IN();
		// During DMPPlay the device's repeat is toggled through net/USB. Otherwise the app's own
		// repeat mode cycles.
		if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
			if (mNetUsbControl != null) {
				mNetUsbControl.repeat(true);
			}
		} else {
			// A stored mode outside 0 to 2 falls through to 1.
			int tmpRepeatMode = 1;

			// cycle: off -> one -> all -> off
			if (mCurrentRepeatMode == 0) {
				tmpRepeatMode = 1;
			} else if (mCurrentRepeatMode == 1) {
				tmpRepeatMode = 2;
			} else if (mCurrentRepeatMode == 2) {
				tmpRepeatMode = 0;
			}
			// The icon and the field change first, and the content player then receives the
			// updated field. For example, a stored 2 becomes 0, shows the repeat-off icon and
			// sends setRepeatMode(local, 0).
			setCurrentRepeatMode(tmpRepeatMode, false);
			LogUtil.d("setRepat :" + mCurrentRepeatMode);
			mContentPlayerControl.setRepeatMode(isLocalMusic(), mCurrentRepeatMode);
		}
	}

	@Override
	protected void shuffle() {
		LogUtil.IN();
		if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
			if (mNetUsbControl != null) {
				mNetUsbControl.shuffle(true);
			}
		} else {
			// Shuffle toggles between 0 and 1. Any other stored value changes nothing.
			if (mCurrentShuffleMode == 0) {
				LogUtil.d("startShuffle local:" + isLocalMusic());
				setCurrentShuffleMode(1, false);
				mContentPlayerControl.startShuffle(isLocalMusic());
			} else if (mCurrentShuffleMode == 1) {
				LogUtil.d("stopShuffle local:" + isLocalMusic());
				setCurrentShuffleMode(0, false);
				mContentPlayerControl.stopShuffle(isLocalMusic());
			}

		}
	}

	/**
	 * mFavoriteNumber get an available system favorite number.
	 */
	@Override
	protected void getFavoriteNumber() {
		// mHomeControl exists only after onStartPlayback has run with a nonzero model type.
		mFavoriteNumber = mHomeControl.getAvailableSystemFavoriteNo();
	}

	/**
	 * Show the dialog to register the current content as a system favorite.
	 *
	 * @param favoriteDialog dialog showing the title and the favorite number to register to.
	 */
	@Override
	protected void showFavoritePopup(final Dialog favoriteDialog) {
		final ContentInfo contentInfo = mContentPlayerControl.getContent();
		// Nothing is shown when there is no content, its title is empty, or getFavoriteNumber
		// found no free number.
		if (contentInfo == null || contentInfo.getTitle().equalsIgnoreCase("") || mFavoriteNumber == null) {
			return;
		}
		// favorites name
		final TextView song = (TextView) favoriteDialog.findViewById(R.id.favorite_song);
		song.setText(contentInfo.getTitle());

		// favorites number
		String strNumber = getContext().getResources().getString(R.string.wd_favorite_number, mFavoriteNumber);
		final TextView number = (TextView) favoriteDialog.findViewById(R.id.favorite_number);
		number.setText(strNumber);

		// button
		final Button ButtonOk = (Button) favoriteDialog.findViewById(R.id.favorite_btn_ok);
		final Button ButtonList = (Button) favoriteDialog.findViewById(R.id.favorite_btn_select);
		final Button ButtonCancel = (Button) favoriteDialog.findViewById(R.id.favorite_btn_cancel);

		ButtonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				// Registration happens only when the shown title still matches the content's
				// title, ignoring case.
				if (song.getText().toString().equalsIgnoreCase(contentInfo.getTitle())) {
					mHomeControl.setAddToSystemFavorite(mFavoriteNumber);
				}
				favoriteDialog.dismiss();
			}
		});

		ButtonList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				favoriteDialog.dismiss();
				// The favorite dialog closes before the list is fetched. With no list, nothing
				// further is shown.
				SystemFavoriteList list = mHomeControl.getSystemFavoriteList();

				if (list != null) {
					List<FavoriteListItem> listItems = list.getFavoriteItemList(mManagerCommon.getRenderer());
					showFavoriteListPopup(mHomeControl, listItems, new popupFavoriteListDialogClickListener());
				}
			}
		});

		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteDialog.dismiss();
			}
		});

		favoriteDialog.show();
	}

	@Override
	protected HomeControl getHomeControl() {
		return mHomeControl;
	}

	@Override
	protected void onPrepareCallFavorite(FavoriteListItem item) {
		stopAutoPlaying();
	}

	private NetUsbListener onNetUsbListener = new NetUsbListener() {
		@Override
		public void onNotifyStatusObtained(NetUsbStatus status) {
			LogUtil.IN();
			// Only NetworkStatus replies are stored and rendered. Other NetUsbStatus types are
			// ignored.
			if (status instanceof NetworkStatus) {
				mNetworkStatus = (NetworkStatus) status;
				LogUtil.d("ContentPlayer onNotifyStatusObtained:" + mNetworkStatus.logging());

				updateContentInfo(false);

				updatePlayButtons();
			}
		}

		@Override
		public void onNotifyNetworkStatus(NetworkStatus networkStatus) {
			LogUtil.IN();
			LogUtil.d("ContentPlayer onNotifyNetworkStatus");
			if (networkStatus != null) {
				LogUtil.d("ContentPlayer onNotifyNetworkStatus:" + networkStatus.logging());
			}
			// Screen ids 92 to 95 are notices, not playback screens. They cancel any visible
			// toast, then 92, 94 and 95 map to states 1, 2 and 3, each with its own toast. Id 93
			// keeps state 0 and shows nothing. These statuses are not stored, so the view keeps
			// the last playback status.
			if ((networkStatus.getScreenId().equalsIgnoreCase("92")) ||
					(networkStatus.getScreenId().equalsIgnoreCase("93")) ||
					(networkStatus.getScreenId().equalsIgnoreCase("94")) ||
					(networkStatus.getScreenId().equalsIgnoreCase("95"))) {
				int state = 0;
				LogUtil.d("ScreenId     : " + networkStatus.getScreenId());
				if (mToast != null) {
					mToast.cancel();
					mToast = null;
				}
				if (networkStatus.getScreenId().equalsIgnoreCase("92"))
					state = 1;
				else if (networkStatus.getScreenId().equalsIgnoreCase("94"))
					state = 2;
				else if (networkStatus.getScreenId().equalsIgnoreCase("95"))
					state = 3;
				switch (state)
				{
					case 0:
						break;
					case 1: // Online function has been added to favorite list
						mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_added, NOTIFY_DURATION);
						break;
					case 2: // Online function already exists
						mToast = Toast.makeText(getContext(), R.string.wd_online_already_exists, NOTIFY_DURATION);
						break;
					case 3: // The favorite list is full
						mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_list_full, NOTIFY_DURATION);
						break;
					default:
						break;
				}
				if (mToast != null) {
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
				}
			} else {
				// Every other screen id replaces the stored status and redraws.
				mNetworkStatus = networkStatus;

				updateContentInfo(false);

				updatePlayButtons();
			}
		}

		@Override
		public void onNotify(String[] itemNames, String[] itemValues) {
		}

		@Override
		public void onNotify(int itemId, int value) {
		}

		@Override
		public void onNotify(int itemId, boolean isTurnedOn) {
		}

		@Override
		public void onCommandFinished(int itemId) {
		}


	};

	/**
	 * Without isForce an unchanged mode skips the redraw. A value outside 0 to 2 is stored, but
	 * the icon is left as it was.
	 */
	private void setCurrentRepeatMode(int mode, boolean isForce) {
		if (!isForce) {
			if (mCurrentRepeatMode == mode) {
				return;
			}
		}
		mCurrentRepeatMode = mode;

		int resId = -1;
		if (mCurrentRepeatMode == 0) {
			resId = R.drawable.controller_repeat_off;
		} else if (mCurrentRepeatMode == 1) {
			resId = R.drawable.controller_repeat_one;
		} else if (mCurrentRepeatMode == 2) {
			resId = R.drawable.controller_repeat_all;
		}
		if (resId != -1) {
			setControlRepeatImage(resId);
		}
	}

	/**
	 * Follows the same rule as setCurrentRepeatMode, with 0 and 1 as the only values that have
	 * icons.
	 */
	private void setCurrentShuffleMode(int mode, boolean isForce) {
		if (!isForce) {
			if (mCurrentShuffleMode == mode) {
				return;
			}
		}
		mCurrentShuffleMode = mode;

		int resId = -1;
		if (mCurrentShuffleMode == 0) {
			resId = R.drawable.controller_shuffle_off;
		} else if (mCurrentShuffleMode == 1) {
			resId = R.drawable.controller_shuffle_on;
		}
		if (resId != -1) {
			setControlShuffleImage(resId);
		}
	}

	/**
	 * With no manager this reports playing, so getCurrentLocalPlayStatus then returns DMRPlay.
	 */
	private boolean isDMCPlaying(boolean onlyYoutube4laccLocalMusic) {
		boolean isPlaying = false;
		if (mManagerCommon != null) {
			isPlaying = mManagerCommon.isDMCPlaying(DlnaStatusHolder.isLocalMusic(), onlyYoutube4laccLocalMusic);
		} else {
			isPlaying = true;
		}
		return isPlaying;
	}

	private boolean isLocalMusic() {
		return DlnaStatusHolder.isLocalMusic();
	}

	/**
	 * Sleeps for the number of milliseconds in the first argument. Then, on the UI thread, it
	 * clears the content line through displayContentInfos(null) and drops the mSkipTask reference.
	 */
	private class SetSkippedSong extends AsyncTask<Integer, Integer, Integer> {
		public SetSkippedSong() {
		}

		public void setShowText(int sec) {
			Context context = getContext();

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Integer... nums) {
			try {
				Thread.sleep(nums[0]);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			displayContentInfos(null);
			mSkipTask = null;
		}
	}

	/**
	 * Returns the given position unchanged. The seekbar thumb is shown only when seeking is
	 * allowed.
	 */
	private int updateSeekbar(int position, int duration, boolean isEnableSeekbar) {
		if (mSeekbar != null) {
			mSeekbar.setPlayPosition(position, duration);
			mSeekbar.setSeekbarThumbVisible(isEnableSeekbar);
		}
		return position;
	}

	/**
	 * Acts only in demo mode. It posts a UI refresh and returns true, so onStartPlayback skips the
	 * net/USB request. The content comes from the content player only while the app's playback
	 * runs. Otherwise everything is cleared, and the seekbar is reset to 0 of the total time.
	 */
	private boolean updateContentInfoForDemo() {
		LogUtil.d("updateContentInfoForDemo");
		boolean result = false;
		if (isDemo()) {
			mHandler.post(
					new Runnable() {
						@Override
						public void run() {
							if (isDMCPlaying(false) && mContentPlayerControl != null) {
								mContentInfo = mContentPlayerControl.getContent();
							} else {
								mContentInfo = null;
							}
							setContentInfo(mContentInfo, false);
							displayContentInfos(null);

							int maxValue = 0;
							if (mContentInfo != null) {
								maxValue = mContentInfo.getTotalTime();
							}
							updateSeekbar(0, maxValue, true);

							updatePlayButtons();
							updateRepeatShufflle();
							setFavoriteButtonVisility();
						}
					});
			result = true;
		}
		LogUtil.d("updateContentInfoForDemo ret:" + result);
		return result;
	}

	/**
	 * The playback state chosen by getCurrentLocalPlayStatus. UNKNOWN covers the case with no
	 * net/USB status yet.
	 */
	private static enum LocalPlayStatus {
		DMRPlay,
		DMPPlay,
		PICPlay,
		STOP,
		UNKNOWN,
	}

	private LocalPlayStatus getCurrentLocalPlayStatus() {
		LocalPlayStatus status;

		// Precedence is checked in order. The app's playback wins, then demo or local music give
		// STOP. After that, net/USB mode 4 gives PICPlay, play status 0 or 1 gives DMPPlay, and
		// anything else gives STOP. For example, server source, mode 0 and play status 1 give
		// DMPPlay.
		if (isDMCPlaying(false)) {
			status = LocalPlayStatus.DMRPlay;
		} else {
			status = LocalPlayStatus.UNKNOWN;
			if (isDemo()) {
				status = LocalPlayStatus.STOP;
			} else if (isLocalMusic()) {
				status = LocalPlayStatus.STOP;
			} else if (mNetworkStatus != null) {
				int mode = mNetworkStatus.getModeStatus();
				int playStatus = mNetworkStatus.getPlayStatus();
				if (mode == 4) {
					status = LocalPlayStatus.PICPlay;
				} else if (playStatus == 0 || playStatus == 1) {
					status = LocalPlayStatus.DMPPlay;
				} else {
					status = LocalPlayStatus.STOP;
				}
			}
		}
		LogUtil.d("getCurrentLocalPlayStatus status:" + status);

		return status;
	}

	private void updateContentInfo(boolean alwaysExecute) {
		// The check compares references, so a reply object that has just been stored always
		// redraws once, and a repeat call with the same object does nothing.
		if (!alwaysExecute && mNetworkStatus == mPrevNetworkStatus) {
			// If I am the same status, no update.
			return;
		}

		String strTitle = null;
		String strArtist = null;
		String strAlbum = null;
		String strPlayingInfo = "";
		String strImageUrl = null;
		boolean updateContentInfo = false;
		boolean updateImageUrl = false;
		boolean updateSeekbar = true;
		boolean checkArt = false;

		// With no status, the lines and image are cleared with null values, and the seekbar is
		// cleared only if forced.
		if (mNetworkStatus == null) {
			updateImageUrl = true;
			updateContentInfo = true;
		} else {
			int playStatus = mNetworkStatus.getPlayStatus();
			int mode = mNetworkStatus.getModeStatus();
			LocalPlayStatus status = getCurrentLocalPlayStatus();

			// When the status lacks time, the content player is asked once for positions. Modes
			// other than 0 and 4 refresh only the seekbar and the repeat/shuffle controls, then
			// return without recording mPrevNetworkStatus, so the same object is processed again
			// next time.
			if (playStatus != 2) {
				if (!mNetworkStatus.isEnableTime() && !mIsRequestPlayPosition) {
					if (mContentPlayerControl != null) {
						mContentPlayerControl.requeatPlayPosition(true);
						mIsRequestPlayPosition = true;
					}
				}
				if (mode != 0 && mode != 4) {
					LogUtil.d("updateContentInfo mode is not playview/picplay. mode:" + mode);
					if (!mIsRequestPlayPosition) {
						updateSeekbar(mNetworkStatus, false);
					}
					updateRepeatShufflle();
					return;
				}
				// While positions come from the content player, the seekbar is left to
				// onPositionChanged.
				updateSeekbar = !mIsRequestPlayPosition;
			}

			mIsTypePhoto = false;
			boolean readLines;
			// PICPlay marks the view as a photo and reloads the image. STOP clears the art flag
			// and blanks both lines and image. Any other state reads the lines and checks for art.
			if (status == LocalPlayStatus.PICPlay) {
				mIsTypePhoto = true;
				readLines = true;
				updateImageUrl = true;
			} else if (status == LocalPlayStatus.STOP) {
				mNetworkStatus.setExistArt(false);
				readLines = false;
				updateImageUrl = true;
				updateContentInfo = true;
			} else {
				readLines = true;
				checkArt = true;
			}

			if (readLines) {
				List<String> list = getContentInfoLines(mNetworkStatus);
				// Four entries are needed, and getContentInfoLines always gives four for a
				// non-null status.
				if (list.size() > 3) {
					strTitle = list.get(0);
					strArtist = list.get(1);
					strAlbum = list.get(2);
					strPlayingInfo = list.get(3);
					updateContentInfo = true;
				}
			}

			if (checkArt) {
				boolean isExistArt = mNetworkStatus.isExistArt();
				boolean isPrevExistArt = false;
				if (mPrevNetworkStatus != null) {
					isPrevExistArt = mPrevNetworkStatus.isExistArt();
				}
				LogUtil.d("existArt:" + isExistArt + ", prevExisArt:" + isPrevExistArt);

				// The image reloads when art presence flips or when there is no art. When art
				// stays present, it reloads only if the lines changed, that is when
				// setContentInfoLineView returns true.
				if (isExistArt != isPrevExistArt || !isExistArt) {
					updateImageUrl = true;
				}
				if (isExistArt && mManagerCommon.getRenderer() != null) {
					// The art address is built from the renderer's IP address.
					strImageUrl = "http://" + mManagerCommon.getRenderer().getIpAddress() + "/NetAudio/art.asp-jpg";
				}
			}
		}

		if (mViewContent != null) {
			mViewContent.setVisibility(View.VISIBLE);
		}
		// The status is recorded as rendered before drawing, so the reference check in the next
		// call sees it.
		mPrevNetworkStatus = mNetworkStatus;
		if (updateContentInfo) {
			LogUtil.d("setContentInfoLineView title:" + strTitle + ", artist:" + strArtist +
					", album:" + strAlbum + ",format:" + strPlayingInfo);
			boolean ret = setContentInfoLineView(null, strTitle, strArtist, strAlbum, strPlayingInfo);
			// Analytics are sent only when a title was read.
			if (strTitle != null) {
				sendGAData(strPlayingInfo);
			}
			if (ret && checkArt) {
				updateImageUrl = true;
			}
		}
		// Passing alwaysExecute as true forces the seekbar refresh, and with no status it clears
		// the seekbar to -1.
		if (alwaysExecute || updateSeekbar) {
			updateSeekbar(mNetworkStatus, alwaysExecute);
		}
		if (mSeekbar != null) {
			mSeekbar.setVisibility(mIsTypePhoto ? View.INVISIBLE : View.VISIBLE);
		}

		updateRepeatShufflle();
		if (updateImageUrl) {
			LogUtil.d("updateImage url:" + strImageUrl);
			setImageUrl(strImageUrl);
		}

	}

	private void updatePlayButtons() {
		LogUtil.d("updatePlayButtons");
		List<String> actions = new ArrayList<String>();

		if (mContentPlayerStatus != null) {
			actions = mContentPlayerStatus.getPlayActions();
			LogUtil.d("updatePlayButtons actions:" + DMUtil.listToString(actions));
		}
		// Every redraw starts from the base enable state with the slider off, and it also clears
		// the command gate.
		allControlEnabled(false);
		if (mSeekbar != null) {
			mSeekbar.setEnabledSlider(false);
		}

		LocalPlayStatus status = getCurrentLocalPlayStatus();
		if (status == LocalPlayStatus.UNKNOWN || status == LocalPlayStatus.STOP) {
			setControlFwdVisibility(View.INVISIBLE);
			setControlRwdVisibility(View.INVISIBLE);
			setControlPlaySelected(false);
			setControlPlayVisibility(View.INVISIBLE);
		} else if (status == LocalPlayStatus.DMRPlay) {
			// In DMRPlay the buttons start disabled and the actions enable them. Play sets
			// mCanPause false and Pause sets it true, so the later of the two wins. For example,
			// [Play, Next] gives an enabled, unselected play button and an enabled fwd.
			mCanPause = false;
			setControlPlayEnable(false);
			setControlPlaySelected(false);
			setControlFwdVisibility(View.VISIBLE);
			setControlRwdVisibility(View.VISIBLE);
			setControlPlayVisibility(View.VISIBLE);
			boolean isPlay = false;
			for (String action : actions) {
				if (action.equalsIgnoreCase("Play")) {
					isPlay = true;
					mCanPause = false;
					setControlPlayEnable(true);
					setControlPlaySelected(false);
				} else if (action.equalsIgnoreCase("Pause")) {
					mCanPause = true;
					setControlPlayEnable(true);
					setControlPlaySelected(true);
				} else if (action.equalsIgnoreCase("Stop")) {
					setControlStopEnable(true);
				} else if (action.equalsIgnoreCase("Next")) {
					setControlFwdEnable(true);
				} else if (action.equalsIgnoreCase("Previous")) {
					setControlRwdEnable(true);
				} else if (action.equalsIgnoreCase("Seek")) {
					// "Seek" alone does not enable the slider
				} else if (action.equalsIgnoreCase("X_DLNA_SeekTime")) {
					if (mSeekbar != null) {
						mSeekbar.setEnabledSlider(true);
					}
				}
			}
			// When neither Play nor Pause was advertised, play is disabled and shown as selected.
			if (!isPlay && !mCanPause) {
				setControlPlayEnable(false);
				setControlPlaySelected(true);
			}
		} else if (status == LocalPlayStatus.DMPPlay) {
			// In DMPPlay every control is enabled. Play is shown as selected unless the net play
			// status is 1.
			mCanPause = true;
			setControlFwdEnable(true);
			setControlFwdVisibility(View.VISIBLE);
			setControlRwdEnable(true);
			setControlRwdVisibility(View.VISIBLE);
			setControlPlayEnable(true);
			boolean isPause = (mNetworkStatus != null
					&& mNetworkStatus.getPlayStatus() == 1);
			setControlPlaySelected(!isPause);
			setControlPlayVisibility(View.VISIBLE);
		} else if (status == LocalPlayStatus.PICPlay) {
			setControlFwdVisibility(View.INVISIBLE);
			setControlRwdVisibility(View.INVISIBLE);
			setControlPlaySelected(false);
			setControlPlayVisibility(View.INVISIBLE);
		}
	}

	private void updateRepeatShufflle() {
		int repeatVisibility = View.INVISIBLE;
		int shuffleVisibility = View.INVISIBLE;
		LogUtil.d("updateRepeatShufflle start");
		// With no manager the method returns and changes nothing. With no renderer, both controls
		// end up INVISIBLE.
		if (mManagerCommon == null) {
			LogUtil.e("updateRepeatShufflle mManagerCommon is null");
			return;
		}
		RendererInfo rendererInfo = mManagerCommon.getRenderer();

		if (rendererInfo != null) {
			int version = rendererInfo.getApiVersion();
			if (version >= 200) {

				final String FUNCTION = "Media Server";
				ShortcutInfo inpurSouce = rendererInfo.getShortcutByFunctionName(mZone, 4, FUNCTION);
				if (inpurSouce instanceof NetUsbInfo) {
					NetUsbInfo info = (NetUsbInfo) inpurSouce;
					int pbMode = info.getPbModeSet();
					// For API 200 and above with a Media Server net/USB input, pbMode decides
					// visibility: 1 shows both, 2 shows repeat only, 3 shows shuffle only, and any
					// other value hides both with GONE.
					shuffleVisibility = (pbMode == 1 || pbMode == 3) ? View.VISIBLE : View.GONE;
					repeatVisibility = (pbMode == 1 || pbMode == 2) ? View.VISIBLE : View.GONE;
				} else {
					repeatVisibility = View.VISIBLE;
					shuffleVisibility = View.VISIBLE;
				}
			} else {
				repeatVisibility = View.VISIBLE;
				shuffleVisibility = View.VISIBLE;
			}
		} else {
			LogUtil.e("updateRepeatShufflle renderer is null");
		}

		int repeat = 0;
		int shuffle = 0;

		// During DMPPlay the modes come from the net status: repeat 1 or 2 is kept, shuffle 1 is
		// kept, and any other value becomes 0. Otherwise the modes come from the content player.
		if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
			LogUtil.d("updateRepeatShufflle DMP playing");

			if (mNetworkStatus != null) {
				int rep = mNetworkStatus.getRepeat();
				if (rep == 1) {
					repeat = 1;
				} else if (rep == 2) {
					repeat = 2;
				}
				rep = mNetworkStatus.getShuffle();
				if (rep == 1) {
					shuffle = 1;
				}
			}
		} else {
			LogUtil.d("updateRepeatShufflle not DMP playing");
			if (mContentPlayerControl != null) {
				repeat = mContentPlayerControl.getRepeatMode(isLocalMusic());
				shuffle = mContentPlayerControl.getShuffleMode(isLocalMusic());
			}
		}

		LogUtil.d("updateRepeatShufflle repeat: " + repeat);
		LogUtil.d("updateRepeatShufflle shuffle: " + shuffle);
		setCurrentRepeatMode(repeat, false);
		setCurrentShuffleMode(shuffle, false);

		if (mControlRepeat != null) {
			mControlRepeat.setVisibility(repeatVisibility);
		}
		if (mControlShuffle != null) {
			mControlShuffle.setVisibility(shuffleVisibility);
		}
	}

	private void updateSeekbar(NetworkStatus newStatus, boolean isForce) {
		int playingPosition = -1;
		int duration = -1;

		if (newStatus != null) {
			// The times are read from mNetworkStatus. Every caller here passes mNetworkStatus as
			// newStatus.
			playingPosition = mNetworkStatus.getTimep();
			duration = mNetworkStatus.getTimet();
		}

		updateSeekbar(newStatus, playingPosition, duration, isForce);
	}

	private void updateSeekbar(NetworkStatus newStatus, int playingPosition, int duration, boolean isForce) {
		boolean isEnableSeek = false;

		if (newStatus != null) {
			LocalPlayStatus status = getCurrentLocalPlayStatus();
			// DMRPlay shows the thumb. PICPlay and STOP blank the bar to -1. DMPPlay and UNKNOWN
			// show the position without a thumb.
			switch (status) {
				case DMRPlay: {
					isEnableSeek = true;
					break;
				}
				case PICPlay:
				case STOP: {
					playingPosition = -1;
					duration = -1;
					break;
				}
				default: {
					break;
				}
			}
			updateSeekbar(playingPosition, duration, isEnableSeek);
		} else if (isForce) {
			updateSeekbar(-1, -1, false);
		}
	}

	private void updateAddToPlayList() {
		// This is the same DMRPlay rule that displayContentInfos applies through isDMCPlaying.
		boolean isEnable = (getCurrentLocalPlayStatus() == LocalPlayStatus.DMRPlay);
		if (mControlAddToPlaylist != null) {
			mControlAddToPlaylist.setEnabled(isEnable);
		}
	}

	private List<String> getContentInfoLines(NetworkStatus status) {
		ArrayList<String> list = new ArrayList<String>();
		// A non-null status always gives four entries: track, artist, album and format. The format
		// joins format and bit rate with a space, so "FLAC" and "1411" give "FLAC 1411". A null
		// format with bit rate "320" gives "320", and both null give "". A null status gives an
		// empty list.
		if (status != null) {
			list.add(status.getTrack());
			list.add(status.getArtist());
			list.add(status.getAlbum());

			String format = status.getFormat();
			String bitRate = status.getBitRate();
			if (format == null) {
				format = "";
			}
			if (bitRate != null) {
				if (format.length() != 0) {
					format += " ";
				}
				format += bitRate;
			}
			list.add(format);
		}
		return list;
	}

	/**
	 * A runnable bound to mExecutorService. submit leaves the earlier future in place when there
	 * is no executor. cancel sets the flag that isCancelled reports and interrupts a started task.
	 */
	private abstract class SingleExeAsyncRunnable implements Runnable {
		private Future<?> future;
		private boolean cancelled;
		public Future<?> submit() {
			if (mExecutorService != null) {
				future = mExecutorService.submit(this);
			}
			return future;
		}

		protected boolean isCancelled() {
			return cancelled;
		}

		public void cancel() {
			cancelled = true;
			if (future != null) {
				future.cancel(true);
			}
		}

		@Override
		public void run() {
			// The task registers itself when it starts, so unInit can cancel the one that is
			// running.
			mRunningSingleTask = this;
			onRun();
		}
		abstract void onRun();
	}

	private static final class MyTextUtils {
		public static boolean equalsIgnoreCase(String a, String b) {
			// An empty or null string equals only another empty or null string. For example, ""
			// and null give true, "abc" and "ABC" give true, and null and "x" give false.
			if (TextUtils.isEmpty(a)) {
				return TextUtils.isEmpty(b);
			} else {
				return a.equalsIgnoreCase(b);
			}
		}
	}

	/**
	 * Sends the playing format to Firebase Analytics.
	 *
	 * @param format
	 */

	void sendGAData(String format) {

		// The format is split on spaces. Exactly two parts become "A : B", so "FLAC 1411" becomes
		// "FLAC : 1411". More parts keep only the first, and a format with no space is reported as
		// Unknown.
		String albumName;
		if (format.indexOf(" ") != -1) {
			String[] arr = format.split(" ");

			if (arr.length == 2) {
				albumName = arr[0] + " : " + arr[1];
			} else {
				albumName = arr[0];
			}
		} else {
			albumName = "Unknown";
		}

		// Each tap flag is cleared after its event, so later status updates do not send the same
		// event again.
		if (FirebaseAnalyticsModel.getGALocalMusicContentsTap()) {
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Local Music - Play",
					albumName, 0);
			FirebaseAnalyticsModel.setGALocalMusicContentsTap(false);
		}
		if (FirebaseAnalyticsModel.getGAMServerContentsTap()) {
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Media Server - Play",
					albumName, 0);
			FirebaseAnalyticsModel.setGAMServerContentsTap(false);
		}
	}
	
	/* Class to call Favorites Item List Dialog "Add to System Favorite"*/
	class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
		/**
		 * The tapped item's index becomes the system favorite slot, and the list then closes.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);
			// ListView Clicked item index
			FavoriteListItem favoriteListItem = (FavoriteListItem) parent.getItemAtPosition(position);
			mHomeControl.setAddToSystemFavorite(favoriteListItem.getIndex());
			unInitFavoriteList();
		}
	}

	/**
	 * Returns the name of the current function.
	 *
	 * @return String curfuncName
	 */
	@Override
	protected String getCurrentFuncName() {
		// Always reports Media Server, the same function name used for the shortcut lookups above.
		return "Media Server";
	}

}
