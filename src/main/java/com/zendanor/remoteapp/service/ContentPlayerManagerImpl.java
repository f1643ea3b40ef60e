/*
 * Controls a media renderer from the app: it browses and searches media servers, chooses what
 * plays next and keeps a local copy of the renderer's playback status. Most public commands only
 * post a message to this handler, and handleMessage runs them one at a time under mLockObject,
 * each inside its own connection-timeout window, parking them while the state is expired. The on*
 * callbacks update mContentPlayerStatus and pass each change to the registered listeners; in
 * auto-playing mode each play status is also re-posted as AUTO_PLAYING, and autoPlayingImpl reacts
 * by advancing, stopping or retrying. The queue walk in setAutoPlayingContent and the gapless
 * pre-queue in setNextContent share the current id, the repeat mode and the next-content fields.
 * Items of type 4 get a timer-driven slide show and a rewritten action list in place of real
 * renderer pause and play.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.service.localcontents.LocalContentInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ContentsList;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.NotificationStatusBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Concrete manager behind AbsContentPlayerManagerImpl; each JNI_ method declared here is native,
 * so its body lives outside Java and its results come back as plain values or as calls into the
 * on* methods.
 */
final class ContentPlayerManagerImpl extends AbsContentPlayerManagerImpl {

	/**
	 * Search results go to their own provider table, apart from CONTENT_URI, so a search never
	 * overwrites the rows of the browse list and getContentInfo must pick the table that matches
	 * mIsSearchList.
	 */
	private final static Uri SEARCH_CONTENT_URI = ServerContentProvider.SEARCH_CONTENT_URI;
	
	/**
	 * Bound on every retry loop in this class: a status poll with GETCONTENTPLAYERSTATUS_WAIT
	 * gives up after about 10 × 250 ms = 2.5 s, and the first search page with SEARCH_WAIT after
	 * about 10 × 2 s = 20 s.
	 */
	private final static int MAX_LOOP_COUNT = 10;
	private final static int SEARCH_WAIT = 2000;
	private final static int GETCONTENTPLAYERSTATUS_WAIT = 250;
	/**
	 * Three seconds after any request status other than NON is set, a
	 * CLEAR_AUTO_PLAYING_REQUEST_STATUS message resets it, so a status event that never arrives
	 * cannot leave commands blocked.
	 */
	private static final int CLEAR_AUTO_PLAYING_REQUEST_STATUS_INTERVAL = 3000;

	/**
	 * Message code for server presence; arg1 is 0 for the browsed server and 1 for the playing
	 * server, and obj carries the connection flag. handleMessage also posts it empty, one second
	 * later, as a retry tick while expired.
	 */
	private static final int SERVER_NOTIFY = 0;
	/**
	 * Only SET_CONTENT_RESULT_NG is tested by autoPlayingPlay, so any other return value from
	 * setContentImpr counts as success there.
	 */
	private static final int SET_CONTENT_RESULT_OK = 0;
	private static final int SET_CONTENT_RESULT_NG = 1;

	/**
	 * A backward skip taken at position 3 or earlier goes to the previous item; taken later, it
	 * stays on the current item.
	 */
	private static final int SKIP_JUDGMENT_POSITION = 3;
	/**
	 * When a stop arrives with more than 7 left before the duration and a non-zero position, the
	 * stop ends auto-playing rather than being taken as the natural end of the item.
	 */
	private static final int PLAY_ENDTIME_TERM = 7;

	/**
	 * Pending-request state for auto-playing: it records which command this class just sent, so
	 * the status events that command causes are told apart from those the renderer sends on its
	 * own. While it is not NON, playImpl, pauseImpl, stopImpl, seekImpl and executeSkip ignore new
	 * requests.
	 */
	private static final int AUTOPLAYING_STATUS_REQUEST_NON = 0;
	private static final int AUTOPLAYING_STATUS_REQUEST_PLAY = 1;
	private static final int AUTOPLAYING_STATUS_REQUEST_STOP = 2;
	private static final int AUTOPLAYING_STATUS_REQUEST_SEEK = 3;
	private static final int AUTOPLAYING_STATUS_REQUEST_PAUSE = 4;
	private static final int AUTOPLAYING_STATUS_REQUEST_AUTOPLAY = 5;
	private static final int AUTOPLAYING_STATUS_REQUEST_SKIP = 6;
	private static final int AUTOPLAYING_STATUS_REQUEST_PLAYING_SKIP = 7;

	private static final int RET_OK = 0;

	private boolean mIsConnectingServer = false;
	/**
	 * Direction of the last skip in auto-playing mode: executeSkip sets it for a backward skip,
	 * and setAutoPlayingContent reads it and clears it after choosing the item.
	 */
	private boolean mIsSkipMinus = false;

	private int mAutoPlayingRequestStatus = AUTOPLAYING_STATUS_REQUEST_NON;

	/**
	 * Whether native monitoring is running. It is kept apart from mMonitoringCount because
	 * auto-playing can keep monitoring alive after the count has dropped to zero.
	 */
	private boolean mIsMonitoring = false;

	/**
	 * For type-4 items: true makes a PLAY status arm the timer for the next slide, false makes it
	 * show a virtual pause instead.
	 */
	private boolean mIsPhotoSlideShow = false;
	/**
	 * Set when a gapless change of track is detected or a TRANSITIONING status arrives; the next
	 * PLAY status in autoPlayingImpl then promotes mNextContentId to the current item.
	 */
	private boolean mIsTransitioning = false;
	/**
	 * One-shot flag set when a queue start has already chosen the content id, so the first
	 * setAutoPlayingContent call keeps that id instead of advancing.
	 */
	private boolean mIsSettedContentIndex = false;

	/**
	 * Selects the provider table that getContentInfo and getSortType read: the search table when
	 * true, CONTENT_URI when false.
	 */
	private boolean mIsSearchList = false;

	private String mSortType = "sort_title";
	private int mCurrentPosition = 0;
	/**
	 * Position and play status from the previous position callback; onPlayPositionChanged compares
	 * the new values with these to detect a gapless move to the queued item.
	 */
	private int mCurrentOldPosition = 0;
	private int mCurrentOldPlayStatus = 0;
	private int mCurrentDuration = 0;
	/**
	 * Position captured when a skip is requested; setAutoPlayingContent compares it with
	 * SKIP_JUDGMENT_POSITION and resets it to 0 after each choice.
	 */
	private int mSkipPosition = 0;

	/**
	 * Id of the item pre-queued on the renderer for gapless playback, -1 when none;
	 * mNextContentInfo holds that item's details.
	 */
	private int mNextContentId = -1;
	private ContentInfo mNextContentInfo = null;
	/**
	 * Count of monitoring start requests: native monitoring starts on the step from 0 to 1 and
	 * ends when non-forced end requests bring it back to 0.
	 */
	private int mMonitoringCount = 0;

	/**
	 * Zone index used for status polls, volume, mute and the play zone. It starts at 1 and, on
	 * zone models, is taken from the renderer each time monitoring starts.
	 */
	private int mSelectedZone = 1;
	/**
	 * Zone last sent with JNI_setPlayZone. It starts at 0, so the first auto-play on a renderer
	 * with API version above 100 always sets a zone, even zone 1 ("Main").
	 */
	private int mCurrentSetZone = 0;

	/**
	 * True after content is freshly set, or after a pause on a gapless model; the next PLAY status
	 * then only queues the following item instead of treating it as a track change, and position
	 * callbacks take a new baseline.
	 */
	private boolean mIsFirstSet = false;

	/**
	 * Volatile because requeatPlayPosition writes it on the caller's thread, while
	 * onPlayPositionChanged reads it wherever the position report arrives.
	 */
	private volatile boolean mIsNeedPlayPosition = false;
	
	/**
	 * Read from the renderer's NetUsbInfo shortcut in setRenderer; while false, setNextContent
	 * does nothing and skips never use JNI_next.
	 */
	private boolean mIsSupportedGapless = false;

	// whether last setNextContent is successful or not
	private boolean mIsLastSetNextContentSuccessful = false;

	/**
	 * Set when a seek is sent so the jump in position is not taken for a change of track; the next
	 * PLAY status in autoPlayingImpl clears it.
	 */
	private boolean mIsSeeked = false;

	/**
	 * The context is needed later for provider queries, the power service and the notification
	 * indicator.
	 */
	ContentPlayerManagerImpl(Looper looper, Context context, LocalContentsServer localContentsServer) {
		super(looper, context, localContentsServer);
		mContext = context;
	}

	/**
	 * Stops auto-playing first (reporting status 8), then cancels any background list load, then
	 * queues a forced end of monitoring, which tears monitoring down whatever mMonitoringCount
	 * holds.
	 */
	@Override
	public void finishManager() {
		stopAutoPlaying(true, false, false);
		cancelContentInfoTaskIfRunning();
		endStateMonitoring(true);
	}

	/**
	 * Like the other command methods, this only posts a message; the work runs later in
	 * handleMessage on the handler's looper, in order with all other commands.
	 */
	@Override
	void startStateMonitoring() {
		LogUtil.IN();
		sendMessage(START_MONITORING, 0, 0, null);
	}

	@Override
	void resumeStateMonitoring() {
		LogUtil.IN();
		sendMessage(RESUME_MONITORING, 0, 0, null);
	}

	@Override
	void pauseStateMonitoring() {
		LogUtil.IN();
		sendMessage(PAUSE_MONITORING, 0, 0, null);
	}

	@Override
	void endStateMonitoring() {
		LogUtil.IN();
		endStateMonitoring(false);
	}

	/**
	 * isForced is carried in msg.obj; endStateMonitoringImpl uses it to skip the reference count.
	 */
	private void endStateMonitoring(boolean isForced) {
		LogUtil.d("endStateMonitoring :" + isForced);
		sendMessage(END_MONITORING, 0, 0, Boolean.valueOf(isForced));
	}

	/**
	 * Starts native monitoring for the renderer: takes the zone from zone models, polls once for
	 * an initial status (up to 10 tries 250 ms apart), then starts monitoring with this object as
	 * the receiver and adds the server listener.
	 */
	private void stateMonitoringImpl(DlnaManagerService.Connection connection, RendererInfo renderer) {
		LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount);
		LogUtil.i("stateMonitoring --->");
		String renderUdn = renderer.getUdn();

		boolean isZoneModel = (renderer.getModelType() != 0);

		if (isZoneModel) {
			mSelectedZone = renderer.getControlZone();
		}

		int retryCount = MAX_LOOP_COUNT;
		ContentPlayerStatus status = null;
		while ((status == null) && (0 < retryCount)) {
			status = JNI_getContentPlayerStatus(renderUdn, mSelectedZone, isZoneModel, false);
			if (status == null) {
				try {
					Thread.sleep(GETCONTENTPLAYERSTATUS_WAIT);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			--retryCount;
		}
		// May be null when every poll failed; the on* callbacks then ignore reports until a later
		// status request fills it.
		mContentPlayerStatus = status;
		JNI_startStateMonitoring(renderUdn, this, isZoneModel);
		JNI_addServerNotifyListener();
		mIsMonitoring = true;
		LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
	}

	/**
	 * Stores a new play status and tells the listeners. In auto-playing mode it also posts
	 * AUTO_PLAYING, so autoPlayingImpl reacts on the handler thread. It does nothing while no
	 * status has been fetched.
	 */
	void onPlayStatusChanged(int status) {
		LogUtil.IN();

		if (mContentPlayerStatus != null) {
			LogUtil.d("status=" + status);
			mContentPlayerStatus.setPlayStatus(status);
			if (mAutoPlayingMode != 0) {
				sendMessage(AUTO_PLAYING, status, 0, null);
			}
			// Per the names logged in autoPlayingImpl these are stop, return-stop, no-media and
			// error; each of them removes the playing indicator.
			if (status == 2 || status == 8 || status == 4 || status == 11) {
				dismissNotificationIcon();
			}

			// A pause on a gapless model resets the first-set state, so the next PLAY queues the
			// following item again and position tracking takes a new baseline.
			if (mIsSupportedGapless && status == 1) {
				mIsFirstSet = true;
			}

			synchronized (mContentPlayerListeners) {
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if (listener != null) {
						listener.onStatusChanged(status);
					}
				}
			}
		}

		LogUtil.OUT();
	}

	/**
	 * Stores the renderer's new action list, rewritten for type-4 items, and passes it to the
	 * listeners.
	 */
	void onPlayActions(String actions) {
		if (mContentPlayerStatus != null) {
			LogUtil.d("actions=" + actions);
			// While auto-play waits for the renderer, a list that gains "Play" (absent from the
			// stored list, present in the new string) triggers a PLAY command. The stored list has
			// to be checked before it is overwritten below.
			if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_AUTOPLAY) {
				boolean isContains = false;
				for (String action : mContentPlayerStatus.getPlayActions()) {
					if (action.equalsIgnoreCase("Play") == true) {
						isContains = true;
						break;
					}
				}
				if ((!isContains) && (actions.contains("Play") == true)) {
					sendMessage(PLAY, 0, 0, null);
				}
			}
			mContentPlayerStatus.setPlayActions(actions);

			if (isPhotoContent()) {
				List<String> actionList = changeActionsForPhoto(mContentPlayerStatus.getPlayActions(), mIsPhotoSlideShow);
				mContentPlayerStatus.setPlayActions(actionList);
			}
			synchronized (mContentPlayerListeners) {
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if (listener != null) {
						listener.onPlayActionsChanged(mContentPlayerStatus.getPlayActions());
					}
				}
			}
		}
	}

	/**
	 * If the string does not parse, the status and the listeners receive -999.0 instead of a
	 * volume.
	 */
	void onVolumeChanged(String volume) {
		float floatVolume = -999.0F;
		try {
			floatVolume = Float.valueOf(volume);
		} catch (Exception e) {
			LogUtil.w("NumberFormatException(volume : " + volume + ")!");
		}

		if (mContentPlayerStatus != null) {
			LogUtil.d("volume=" + floatVolume);
			mContentPlayerStatus.setVolume(floatVolume);

			synchronized (mContentPlayerListeners) {
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if (listener != null) {
						listener.onVolumeChanged(floatVolume);
					}
				}
			}
		}
	}

	void onMuteChanged(boolean mute) {
		if (mContentPlayerStatus != null) {
			LogUtil.d("mute=" + mute);
			mContentPlayerStatus.setMute(mute);
			synchronized (mContentPlayerListeners) {
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if (listener != null) {
						listener.onMuteChanged(mute);
					}
				}
			}
		}
	}

	/**
	 * Records the position, posts it to the handler (where setPlayPosition stores mCurrentPosition
	 * and mCurrentDuration), forwards it to the listeners when they asked for it, and uses the
	 * change from the previous report to fake the status changes of a gapless transition.
	 */
	void onPlayPositionChanged(int position, int duration) {
		if (mContentPlayerStatus != null) {
			mContentPlayerStatus.setPlayPosition(position);

			sendMessage(PLAY_POSITION, position, duration, null);

			if (mIsNeedPlayPosition) {
				synchronized (mContentPlayerListeners) {
					for (ContentPlayerListener listener : mContentPlayerListeners) {
						if (listener != null) {
							listener.onPositionChanged(position, duration);
						}
					}
				}
			}
			// Right after content is set, the report only becomes the new baseline, so the jump
			// from the old track's position is not read as a transition.
			if (mIsFirstSet) {
				mCurrentOldPosition = position;
				mCurrentOldPlayStatus = mContentPlayerStatus.getPlayStatus();
			} else if (mCurrentOldPlayStatus == 0) {
				// Playing, and the position fell (for example 245 to 2) while a next item is
				// queued and no seek is pending: the renderer has moved to the queued item, so a
				// TRANSITIONING status (3) is faked and flagged.
				if (mCurrentOldPosition > position) {
					if (mContentPlayerStatus.getPlayStatus() == 0) {
						if (mNextContentId != -1 && !mIsSeeked) {
							mContentPlayerStatus.setPlayStatus(3);
							onPlayStatusChanged(3);
							mIsTransitioning = true;
						}
					}
				}
			} else if (mCurrentOldPlayStatus == 3 && mCurrentOldPosition <= position) {
				if (mContentPlayerStatus.getPlayStatus() == 3) {
					if (!mIsSeeked) {
						mContentPlayerStatus.setPlayStatus(0);
						onPlayStatusChanged(0);
					}
				}
			}
			// The baseline moves on every report, including those that changed the status just
			// above.
			mCurrentOldPosition = position;
			mCurrentOldPlayStatus = mContentPlayerStatus.getPlayStatus();
		}
	}

	/**
	 * Listeners get every server presence change as it comes. A server that is both the browsed
	 * and the playing one gets two SERVER_NOTIFY messages, with arg1 0 and arg1 1.
	 */
	@Override
	void onServerNotify(String udn, boolean isConnected) {
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onSsdpNotify(udn, isConnected);
				}
			}
		}
		// 選択しているサーバーに適用
		if (ServerInfo.isEquealUdn(mServerInfo, udn) == true) {
			LogUtil.d("Server udn=" + udn + " : connection=" + isConnected);
			sendMessage(SERVER_NOTIFY, 0, 0, Boolean.valueOf(isConnected));
		}

		// 再生しているサーバーに適用
		if (ServerInfo.isEquealUdn(mPlayingServerInfo, udn) == true) {
			LogUtil.d("Playing server : udn=" + udn + " : connection=" + isConnected);
			sendMessage(SERVER_NOTIFY, 1, 0, Boolean.valueOf(isConnected));
		}
	}

	/**
	 * A monitoring error is reported exactly like status 4 (no media present): it stops auto-play
	 * through AUTO_PLAYING and removes the indicator. isZoneUnkown is only logged.
	 */
	void onMonitoringErrorNotify(String renderUdn, boolean isZoneUnkown) {
		LogUtil.d("onMonitoringErrorNotify udn:" + renderUdn + ",error:" + isZoneUnkown);

		if (mContentPlayerStatus != null) {
			mContentPlayerStatus.setPlayStatus(4);
		}
		if (mAutoPlayingMode != 0) {
			sendMessage(AUTO_PLAYING, 4, 0, null);
		}
		dismissNotificationIcon();

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onStatusChanged(4);
				}
			}
		}
	}

	private native ServerInfo[] JNI_getServerList();

	/**
	 * Runs on the caller's thread, not through the handler, holding mLockObject so it never
	 * overlaps a queued command.
	 */
	@Override
	ServerInfo[] getServerList() {
		synchronized (mLockObject) {
			DlnaManagerService.Connection connection = startConnectionTimeoutCount();
			ServerInfo[] serverList = JNI_getServerList();

			cancelConnectionTimeoutCount(connection);
			return serverList;
		}
	}

	@Override
	ServerInfo getServer() {
		return mServerInfo;
	}

	/**
	 * Cancels any running background load before the request is queued, so rows from an older list
	 * cannot mix into the new one; a null filter becomes "".
	 */
	@Override
	void startGetContentList(String id, String filter) {
		LogUtil.IN();
		mRootObjectId = id;
		cancelContentInfoTaskIfRunning();
		mIsSearchList = false;
		mFilter = (filter == null) ? "" : filter;
		sendMessage(START_GET_CONTENT_LIST, 0, 0, id);
	}

	@Override
	void stopGetContentList() {
		LogUtil.IN();
		cancelContentInfoTaskIfRunning();
	}

	/**
	 * Keeps the search parameters in fields; startSearchContentListImpl reads them when the
	 * message runs on the handler thread.
	 */
	@Override
	void startSearchContentList(String id, String filter, String key, int[] searchKinds) {
		LogUtil.IN();
		cancelContentInfoTaskIfRunning();
		mIsSearchList = true;
		mFilter = (filter == null) ? "" : filter;
		mKey = (key == null) ? "" : key;
		mSearchKinds = searchKinds;
		sendMessage(START_SEARCH_CONTENT_LIST, 0, 0, id);
	}

	@Override
	void stopSearchContentList() {
		cancelContentInfoTaskIfRunning();
	}

	/**
	 * The local server answers from mLocalContentsServer; any other UDN goes to the native search.
	 */
	private ContentsList searchContentListImpr(String udn, String id, int offset, int count, String filter, String key, int searchKind) {
		final ContentsList list;
		if (isLocalServer(udn)) {
			list = mLocalContentsServer.searchContentsList(id, offset, count, filter, key, searchKind);
		} else {
			list = JNI_searchContentList(udn, id, offset, count, filter, key, searchKind);
		}
		return list;
	}

	private native ContentsList JNI_searchContentList(String udn, String rootObjectId, int offset, int count, String filter, String key,
			int searchKind);

	/**
	 * Background loader for the pages left after startSearchContentListImpl has stored the first
	 * page of the first search kind; it walks each remaining kind in turn, tagging every item with
	 * the kind that found it.
	 */
	private class SearchContentInfoTask extends BaseContentInfoTask {

		private String mUdn;
		private int mCountGetOnce;
		private String mFilter;
		private String mKey;
		private int mCurrentSearchKind;
		private int[] mSearchKinds;

		public SearchContentInfoTask(String udn, String rootObjectId, int totalMatches, int loadedCount, int countGetOnce, String filter, String key,
				int[] searchKinds) {
			super(rootObjectId, totalMatches, loadedCount);
			mUdn = udn;
			mCountGetOnce = countGetOnce;
			mFilter = filter;
			mKey = key;
			// the first search kind has already been loaded
			if (loadedCount == 0) {
				mSearchKinds = new int[searchKinds.length - 1];
				for (int i = 0; i < mSearchKinds.length; i++) {
					mSearchKinds[i] = searchKinds[i + 1];
				}
			} else {
				mSearchKinds = searchKinds;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each kind pages until doOneIteration returns false or the task is cancelled; the
			// offset is reset before the next kind starts.
			for (int i : mSearchKinds) {
				mCurrentSearchKind = i;
				while (true) {
					if (isCancelled()) {
						break;
					}

					if (!doOneIteration()) {
						break;
					}
				}
				if (isCancelled()) {
					break;
				}

				resetOffset();
			}

			// A cancelled task ends without sending the final buffered-change notice.
			if (!isCancelled()) {
				if (needsNotifyBufferedChange()) {
					notifyBufferedChange();
				}
			}
			return null;
		}

		@Override
		protected ContentsList receiveContentsFromServer(int offset) {
			// The first page of every kind asks for 50 items; later pages use mCountGetOnce.
			int loadingCount = mCountGetOnce;
			if (offset == 0) {
				loadingCount = 50;
			}
			LogUtil.d("searchContentList offset=" + offset + ", count=" + loadingCount);
			ContentsList contentsList = null;
			int retryCount = MAX_LOOP_COUNT;
			// Retries up to 10 times with no pause; if all fail, null goes back to the base class.
			while ((contentsList == null) && (0 < retryCount)) {
				contentsList = searchContentListImpr(mUdn, mRootObjectId, offset, loadingCount, mFilter, mKey, mCurrentSearchKind);
				--retryCount;
			}

			if (contentsList == null) {
				LogUtil.w("contentsList == null");
				return null;
			}

			// Every item is tagged with the kind it was searched under, even when the server
			// answers with items of another type; that case is only logged.
			for (ContentInfo info : contentsList.getContentsList()) {
				info.setSearchKind(mCurrentSearchKind);
				if (mCurrentSearchKind != info.getType()) {
					LogUtil.w("unmach search kind and reply contents type kind=" + mCurrentSearchKind + " reply=" + info.getType());
				}
			}

			return contentsList;
		}

		@Override
		protected Uri getPersistUri() {
			return SEARCH_CONTENT_URI;
		}
	}

	private native ContentInfo JNI_getContent(String udn, String address, boolean isTypeAvReceiver);

	/**
	 * Returns null with no renderer or while expired. Otherwise it returns the cached
	 * mContentInfo, or asks the renderer up to 10 times under a connection timeout; a fetched
	 * result is returned but never stored in mContentInfo.
	 */
	@Override
	ContentInfo getContent() {
		RendererInfo renderer = getRendererInfo();
		if (renderer == null) {
			return null;
		}

		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}

			if (mContentInfo != null) {
				return mContentInfo;
			} else {
				DlnaManagerService.Connection connection = startConnectionTimeoutCount();
				ContentInfo info = null;
				int retryCount = MAX_LOOP_COUNT;

				while ((info == null) && (0 < retryCount)) {
					info = JNI_getContent(renderer.getUdn(), renderer.getIpAddress(), renderer.isTypeAvReceiver());
					--retryCount;
				}

				cancelConnectionTimeoutCount(connection);

				if (info == null) {
					LogUtil.w("mContentInfo(from jni) is null");
				} else {
					LogUtil.d("artist=" + info.getArtistName() + ", album=" + info.getAlbumName() + ", title=" + info.getTitle());
				}
				return info;
			}
		}

	}

	private native ContentPlayerStatus JNI_getContentPlayerStatus(String udn, int zoneIndex, boolean isZoneModel, boolean willNotify);

	@Override
	public void requestContentPlayerStatus() {
		LogUtil.IN();
		sendMessage(REQUEST_STATUS, 0, 0, null);
	}

	/**
	 * With isAccessServer, polls the renderer synchronously under mLockObject, up to 10 tries 250
	 * ms apart, and stops early once connection.flag turns false. Without it, returns the cached
	 * status object itself, which may be null.
	 */
	@Override
	public ContentPlayerStatus getContentPlayerStatus(boolean isAccessServer) {
		LogUtil.IN();
		ContentPlayerStatus status = null;
		if (isAccessServer) {

			synchronized (mLockObject) {
				DlnaManagerService.Connection connection = startConnectionTimeoutCount();
				RendererInfo renderer = getRendererInfo();
				if (renderer != null) {
					String renderUdn = renderer.getUdn();
					int retryCount = MAX_LOOP_COUNT;
					while ((status == null) && (connection.flag == true) && (0 < retryCount)) {
						boolean isZoneModel = (renderer.getModelType() != 0);
						status = JNI_getContentPlayerStatus(renderUdn, mSelectedZone, isZoneModel, false);
						if (status == null) {
							try {
								Thread.sleep(GETCONTENTPLAYERSTATUS_WAIT);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						--retryCount;
					}
				}
				cancelConnectionTimeoutCount(connection);
			}
		} else {
			status = mContentPlayerStatus;
		}

		return status;
	}

	/**
	 * The flag is set at once so the position callback sees it without waiting; the message then
	 * replays the last known position when the flag is true.
	 */
	@Override
	public void requeatPlayPosition(boolean isNeedPlaPosition) {
		LogUtil.d("requeatPlayPosition GetPosition=" + isNeedPlaPosition);
		mIsNeedPlayPosition = isNeedPlaPosition;
		sendMessage(REQUEST_PLAYPOSITION, 0, 0, Boolean.valueOf(isNeedPlaPosition));
	}

	private native void JNI_requeatPlayPosition(boolean isNeedPlaPosition);

	/**
	 * Looks up the item for an object id and, as side effects, makes it the current content id
	 * and, outside playlists, updates mRootObjectId. Returns null when no row matches.
	 */
	protected ContentInfo getContentInfo(String objectId) {
		ContentInfo contentInfo = null;

		if (mIsPlaylistPlaying) {
			// For a playlist, only the first map entry is used: its key becomes the current
			// content id and its value the item.
			Map.Entry<Integer, ContentInfo> entry = (Map.Entry<Integer, ContentInfo>) mSettingControl
					.getPlaylistContent(mIsPlayListLocal, mPlaylistId, objectId).entrySet().iterator().next();
			setCurrentContentId(entry.getKey());
			contentInfo = entry.getValue();
		} else {
			final String[] selectionArgs = new String[] { objectId };
			Cursor cursor = null;
			try {
				// The search projection adds search_kind as column 13; the browse projection ends
				// at column 12.
				if (mIsSearchList) {
					cursor = mContext.getContentResolver().query(
							SEARCH_CONTENT_URI,
							new String[] { "_id", "object_id", "title",
									"album_name", "artist_name", "TotalTime",
									"track_number", "artwork_uri", "is_container",
									"type", "extension", "root_object_id",
									"is_enable", "search_kind" },
							"object_id=?", selectionArgs, null);
				} else {
					cursor = mContext.getContentResolver().query(
							CONTENT_URI,
							new String[] { "_id", "object_id", "title",
									"album_name", "artist_name", "TotalTime",
									"track_number", "artwork_uri", "is_container",
									"type", "extension", "root_object_id",
									"is_enable" }, "object_id=?", selectionArgs, null);
				}

				// Column 0 (_id) becomes the current content id, 11 (root_object_id) becomes
				// mRootObjectId, and the integer flags in columns 8 and 12 become booleans by
				// comparing with 1.
				if (cursor != null && cursor.moveToFirst()) {
					contentInfo = new ContentInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3),
							cursor.getString(4), cursor.getInt(5), cursor.getInt(6),
							cursor.getString(7), cursor.getInt(8) == 1, cursor.getInt(9),
							cursor.getString(10), cursor.getInt(12) == 1);
					final ServerInfo server = getServer();
					if (server != null) {
						contentInfo.setServerUdn(server.getUdn());
					}
					mRootObjectId = cursor.getString(11);
					setCurrentContentId(cursor.getInt(0));

					if (mIsSearchList) {
						contentInfo.setSearchKind(cursor.getInt(13));
						LogUtil.d("get searchList " + contentInfo.getSearchKind());
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return contentInfo;
	}

	/**
	 * Before queuing the renderer change, reads gapless support from the renderer's shortcut named
	 * "Media Server" for AV receivers or "Music Server" otherwise, and clears the record of a
	 * successful next-content set, since nothing is queued on the new renderer.
	 */
	@Override
	void setRenderer(RendererInfo renderer) {
		LogUtil.IN();
		super.setRenderer(renderer);

		if (renderer != null) {
			// サポート確認
			String name;
			if (renderer.isTypeAvReceiver()) {
				name = "Media Server";
			} else {
				name = "Music Server";
			}

			ShortcutInfo info = renderer.getShortcutByFunctionName(1, 4, name);
			if (info != null) {
				if (info instanceof NetUsbInfo) {
					mIsSupportedGapless = ((NetUsbInfo) info).isEnableGapless();
				}
			}
		}
		LogUtil.d("SupportedGapless : " + mIsSupportedGapless);

		mIsLastSetNextContentSuccessful = false;
		sendMessage(SET_RENDERER, 0, 0, null);
	}

	/**
	 * Ends any auto-play on the old renderer; if monitoring was requested, moves it to the new
	 * renderer while keeping mMonitoringCount, or drops the count to 0 when no renderer is set.
	 */
	private void setRendererImpl(DlnaManagerService.Connection connection) {
		LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount);
		stopAutoPlaying(false, false, false);
		if (0 < mMonitoringCount) {
			// 監視再開
			JNI_removeServerNotifyListener();
			LogUtil.i("stateMonitoring <---");
			JNI_endStateMonitoring();

			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				// 現在のレンダラーに対しての、監視を再開
				this.stateMonitoringImpl(connection, renderer);
			} else {
				mMonitoringCount = 0;
			}
		}
		LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
	}

	@Override
	void setServer(ServerInfo serverInfo) {
		LogUtil.d("setServer : " + serverInfo);

		if (serverInfo != null) {
			LogUtil.d("setServer udn: " + serverInfo.getUdn());
		}
		// Selecting the server that is already selected does nothing, so its cached tree is kept.
		if ((mServerInfo != null) && (serverInfo != null) && (DMUtil.isEqualString(serverInfo.getUdn(), mServerInfo.getUdn()))) {
			return;
		}

		// The cached tree is cleared only when both the new and the current server are remote.
		boolean isNewLocal = isLocalServer(serverInfo);
		if (!isNewLocal){
			boolean isCurrentLocal = isLocalServer(mServerInfo);
			if (isNewLocal == isCurrentLocal) {
				// サーバーの種類が変わらない場合、ローカルで保持しているツリー構造を削除する
				initServerContent(isCurrentLocal);
			}
		}
		
		mServerInfo = serverInfo;

		LogUtil.d("setServer complete");
	}

	/**
	 * A listId of 0 means playback is not from a playlist; any other id turns playlist mode on.
	 */
	@Override
	void setPlaylist(boolean local, int listId) {
		mIsPlayListLocal = local;

		if (listId == 0) {
			mIsPlaylistPlaying = false;
		} else {
			mIsPlaylistPlaying = true;
		}

		mPlaylistId = listId;
	}

	/**
	 * Accepts every id without checking.
	 */
	@Override
	boolean checkContent(String id) {
		LogUtil.IN();
		return true;
	}

	private native int JNI_setContent(String renderUdn, String serverUdn, String objectId);

	/**
	 * The background list load is cancelled at once, on the caller's thread, before SET_CONTENT is
	 * queued.
	 */
	@Override
	void setContent(String contentId) {
		LogUtil.IN();

		cancelContentInfoTaskIfRunning();

		sendMessage(SET_CONTENT, 0, 0, contentId);
	}

	@Override
	public int getPlayingQueueContentId() {
		return getCurrentContentId();
	}

	/**
	 * Resolves the current content id through the queue manager, so the result follows the playing
	 * queue rather than the browse list.
	 */
	@Override
	public ContentInfo getPlayingQueueContentInfo() {
		final int contentId = getCurrentContentId();
		return mQueueManager.getPlayingQueueContentInfo(contentId);
	}

	private native boolean JNI_next(String renderUdn);

	private native boolean JNI_previous(String renderUdn);

	private native void JNI_seek(String renderUdn, int trackSecond);

	private native void JNI_setVolume(String renderUdn, int zoneIndex, String volume, boolean isZoneModel);

	private native boolean JNI_setMute(String renderUdn, int zoneIndex, boolean mute, boolean isZoneModel);

	private native boolean JNI_setPlayZone(String renderUdn, String zoneName);

	private native int JNI_getZoneLiteStatus(String renderUdn, int zoneIndex);

	private native int JNI_favorites(String renderUdn);

	private native void JNI_endStateMonitoring();

	private native void JNI_startStateMonitoring(String renderUdn, Object contentPlayerManagerImpl, boolean isZoneModel);

	private native void JNI_resumeStateMonitoring();

	private native void JNI_pauseStateMonitoring();

	private native void JNI_addServerNotifyListener();

	private native void JNI_removeServerNotifyListener();

	/**
	 * Public start always asks for the playing list to be rebuilt (requestList true).
	 */
	@Override
	public void startPlayQueue(boolean local, int contentId) {
		LogUtil.d("local :" + local + ", id:" + contentId);
		startPlayQueue(local, contentId, true);
	}

	@Override
	void play() {
		LogUtil.IN();
		sendMessage(PLAY, 0, 0, null);
	}

	@Override
	void pause() {
		LogUtil.IN();
		sendMessage(PAUSE, 0, 0, null);
	}

	@Override
	void stop() {
		LogUtil.IN();
		sendMessage(STOP, 0, 0, null);
	}

	// 0 : back to the start of the current content, otherwise : next
	@Override
	void skip(int prevOrNext) {
		LogUtil.IN();
		if (prevOrNext == 0) {
			sendMessage(RESTART_PLAY, prevOrNext, 0, null);
		} else {
			sendMessage(SKIP, prevOrNext, 0, null);
		}
	}

	@Override
	void seek(int second) {
		LogUtil.IN();
		sendMessage(SEEK, second, 0, null);
	}

	@Override
	void setVolume(float volume) {
		LogUtil.IN();
		sendMessage(VOLUME, 0, 0, Float.valueOf(volume));
	}

	@Override
	void setMute(boolean mute) {
		LogUtil.IN();
		sendMessage(MUTE, 0, 0, Boolean.valueOf(mute));
	}

	/**
	 * The local flag travels in msg.obj and the mode in arg1.
	 */
	@Override
	void setRepeatMode(boolean local, int mode) {
		LogUtil.IN();
		sendMessage(REPEAT_MODE, mode, 0, Boolean.valueOf(local));
	}

	@Override
	int getRepeatMode(boolean local) {
		return mQueueManager.getQueueRepeatMode(local);
	}

	/**
	 * Maps the queue's shuffle flag to 1 when on and 0 when off.
	 */
	@Override
	int getShuffleMode(boolean local) {
		boolean isShuffle = mQueueManager.isQueueShuffle(local);
		int shuffleMode = 0;
		if (isShuffle) {
			shuffleMode = 1;
		}
		return shuffleMode;
	}

	@Override
	void startShufflePlay(boolean local) {
		LogUtil.IN();
		cancelContentInfoTaskIfRunning();
		sendMessage(START_SHUFFLE_PLAY, 0, 0, Boolean.valueOf(local));
	}

	@Override
	void startShuffle(boolean local) {
		LogUtil.IN();
		cancelContentInfoTaskIfRunning();
		sendMessage(START_SHUFFLE, 0, 0, Boolean.valueOf(local));
	}

	/**
	 * Runs on the caller's thread. On a gapless model, turning shuffle off re-queues the next
	 * item, because the order it came from has changed.
	 */
	@Override
	void stopShuffle(boolean local) {
		LogUtil.IN();
		boolean isShuffle = mQueueManager.isQueueShuffle(local);
		mQueueManager.setQueueShuffle(local, false);

		if (mIsSupportedGapless) {
			if (isShuffle) {
				setNextContent();
			}
		}

		mIsSkipMinus = false;
	}

	/**
	 * Runs synchronously on the caller's thread; returns the native result, or 0 with no renderer,
	 * and tells listeners that the command finished either way.
	 */
	@Override
	int favorites() {
		LogUtil.IN();
		int result = 0;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			result = JNI_favorites(renderUdn);
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_FAVORITES);
				}
			}
		}
		return result;
	}

	@Override
	void reloadDmsList() {
		LogUtil.IN();
		sendMessage(RELOAD_DMSLIST, 0, 0, null);
	}

	@Override
	ServerInfo getLocalServer() {
		return mLocalContentsServer.getServerInfo();
	}

	@Override
	void setServerToLocal() {
		setServer(getLocalServer());
	}

	@Override
	boolean isPlayingLocalServer() {
		return mQueueManager.isPlayingLocalServer();
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (mLockObject) {
			// While expired, every message except 8016 and 8014 is parked on mMessageStack rather
			// than run (8014 too while others are parked). A delayed SERVER_NOTIFY then re-enters
			// this method once a second until the state is no longer expired.
			final boolean expired = getExpired();
			if (expired && (msg.what != SET_RENDERER) && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {

				if (msg.what != SERVER_NOTIFY) {
					// The parked copy is needed because the looper recycles msg once this method
					// returns; the message pushed below needs no copy, since the stack is cleared
					// before returning.
					Message pushMsg = new Message();
					pushMsg.copyFrom(msg);
					mMessageStack.push(pushMsg);
					LogUtil.i("Message push to stack only : msg.what=" + msg.what);
				}
				// Posted even for a parked SERVER_NOTIFY, so the once-a-second tick keeps running
				// until the expired state ends.
				sendEmptyMessageDelayed(SERVER_NOTIFY, 1000);
				return;
			}

			if (msg.what != SERVER_NOTIFY && !expired) {
				// A SERVER_NOTIFY that arrives while not expired is not pushed, so it only makes
				// the loop below run the messages still parked.
				mMessageStack.push(msg);
			}

			// The loop drains the parked messages together with the current one, in push order.
			// The stack is cleared only after all of them have run. While expired, only the
			// current message runs and the parked ones stay.
			for (Message method : expired ? Collections.singletonList(msg) : mMessageStack) {
				LogUtil.i("Stack message.what=" + method.what);
				try {
					// Each message gets its own timeout window, cancelled after its switch case
					// runs.
					DlnaManagerService.Connection connection = startConnectionTimeoutCount();

					switch (method.what) {
					case START_MONITORING:
						startStateMonitoringImpl(connection);
						break;
					case RESUME_MONITORING:
						resumeStateMonitoringImpl(connection);
						break;
					case PAUSE_MONITORING:
						pauseStateMonitoringImpl(connection);
						break;
					case END_MONITORING:
						endStateMonitoringImpl(connection, (Boolean) method.obj);
						break;
					case SERVER_NOTIFY:
						boolean playing = false;
						if (method.arg1 != 0) {
							playing = true;
						}
						sendServerNotify(connection, playing, (Boolean) method.obj);
						break;
					case SET_RENDERER:
						setRendererImpl(connection);
						break;
					case PLAY:
						playImpl(connection);
						break;
					case PAUSE:
						pauseImpl(connection);
						break;
					case STOP:
						stopImpl(connection);
						break;
					case SKIP:
						skipImpl(connection, method.arg1);
						break;
					case SEEK:
						seekImpl(connection, method.arg1);
						break;
					case RESTART_PLAY:
						seekImpl(connection, 0);
						break;
					case VOLUME:
						setVolumeImpl(connection, (Float) method.obj);
						break;
					case MUTE:
						setMuteImpl(connection, (Boolean) method.obj);
						break;
					case REQUEST_STATUS:
						requestContentPlayerStatusImpl(connection);
						break;
					case SET_CONTENT:
						// The timeout is cancelled before this longer step, and continue skips the
						// cancel that follows the switch; START_SHUFFLE and both list starts do
						// the same.
						cancelConnectionTimeoutCount(connection);
						setContentImpl((String) method.obj);
						continue;
					case PLAY_POSITION:
						setPlayPosition(connection, method.arg1, method.arg2);
						break;
					case AUTO_PLAYING:
						autoPlayingImpl(connection, method.arg1);
						break;
					case CLEAR_AUTO_PLAYING_REQUEST_STATUS:
						clearAutoPlayingRequestStatus();
						break;
					case START_SHUFFLE_PLAY:
						startShufflePlayImpl((Boolean) method.obj);
						break;
					case START_SHUFFLE:
						cancelConnectionTimeoutCount(connection);
						startShuffleImpl((Boolean) method.obj);
						continue;
					case START_PLAY_QUEUE:
						boolean refreshList = false;
						if (method.arg2 != 0) {
							refreshList = true;
						}
						startPlayQueueImpl(connection, (Boolean) method.obj, method.arg1, refreshList);
						break;
					case START_GET_CONTENT_LIST:
						cancelConnectionTimeoutCount(connection);
						startGetContentListImpl((String) method.obj);
						continue;
					case RELOAD_DMSLIST:
						reloadDmsInfoListimpl(connection);
						break;
					case START_SEARCH_CONTENT_LIST:
						cancelConnectionTimeoutCount(connection);
						startSearchContentListImpl((String) method.obj);
						continue;
					case REPEAT_MODE:
						setRepeatModeImpl(connection, (Boolean) method.obj, method.arg1);
						break;
					default:
						break;
					case REQUEST_PLAYPOSITION:
						boolean needPlaPosition = (Boolean) method.obj;
						requeatPlayPositionImpr(connection, needPlaPosition);
						break;
					}

					cancelConnectionTimeoutCount(connection);
				} catch (Exception e) {
					LogUtil.w("handleMessage " + e);
					e.printStackTrace();
				}
			}

			if (!expired) {
				mMessageStack.clear();
			}
		}
	}

	/**
	 * Only the first start (count 0) turns on position reports and native monitoring; later starts
	 * just raise the count. Without a renderer the count is left unchanged.
	 */
	private void startStateMonitoringImpl(DlnaManagerService.Connection connection) {
		LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount);
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			// 監視回数を保持
			if (mMonitoringCount == 0) {
				JNI_requeatPlayPosition(true);
				this.stateMonitoringImpl(connection, renderer);
			}
			mMonitoringCount = (mMonitoringCount + 1);
		}
		LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
	}

	private void resumeStateMonitoringImpl(DlnaManagerService.Connection connection) {
		LogUtil.IN();
		JNI_resumeStateMonitoring();
	}

	private void pauseStateMonitoringImpl(DlnaManagerService.Connection connection) {
		LogUtil.IN();
		JNI_pauseStateMonitoring();
	}

	/**
	 * Forced: tears monitoring down at once and zeroes the count. Otherwise the count drops by
	 * one, and monitoring ends at zero only when auto-play is off. The last branch ends monitoring
	 * left running by auto-play once it has stopped and no start requests are outstanding.
	 */
	private void endStateMonitoringImpl(DlnaManagerService.Connection connection, boolean isForced) {
		LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount + ":PlayMode=" + mAutoPlayingMode + ":force=" + isForced);
		if (isForced) {
			if (mIsMonitoring) {
				LogUtil.i("stateMonitoring <---");
				JNI_removeServerNotifyListener();
				JNI_requeatPlayPosition(false);
				JNI_endStateMonitoring();
				mMonitoringCount = 0;
				mIsMonitoring = false;
			}
		} else if (0 < mMonitoringCount) {
			// 監視状態の終了要求
			mMonitoringCount = (mMonitoringCount - 1);
			if ((mMonitoringCount == 0) && (mAutoPlayingMode == 0)) {
				// 監視を終了
				JNI_removeServerNotifyListener();
				LogUtil.i("stateMonitoring <---");
				JNI_requeatPlayPosition(false);
				JNI_endStateMonitoring();
				mIsMonitoring = false;
			}
		} else if (mIsMonitoring && (mAutoPlayingMode == 0)) {
			// 監視を終了
			LogUtil.i("stateMonitoring <---");
			JNI_removeServerNotifyListener();
			JNI_requeatPlayPosition(false);
			JNI_endStateMonitoring();
			mIsMonitoring = false;
		}
		LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
	}

	/**
	 * A connect is reported to the listeners at once. A disconnect is reported only after a
	 * 10-second wait on a new thread; if the lost server is the playing one, auto-play is stopped
	 * first.
	 */
	private void sendServerNotify(final DlnaManagerService.Connection connection, final boolean playing, final boolean connected) {
		if (connected) {
			synchronized (mContentPlayerListeners) {
				LogUtil.d("connection=true");
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if (listener != null) {
						if (playing == false) {
							listener.onServerConnectionChanged(true);
						} else {
							listener.onPlayingServerConnectionChanged(true);
						}
					}
				}
			}
		} else {
			// The wait runs off the handler thread so the 10-second delay does not hold up other
			// commands.
			Thread offlineThread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						LogUtil.e("InterruptedException");
					}
					if (mIsConnectingServer == false) {
						if (playing == true) {
							stopAutoPlaying(true, false, false);
						}
						synchronized (mContentPlayerListeners) {
							LogUtil.d("connection=false");
							for (ContentPlayerListener listener : mContentPlayerListeners) {
								if (listener != null) {
									if (playing == false) {
										listener.onServerConnectionChanged(false);
									} else {
										listener.onPlayingServerConnectionChanged(false);
									}
								}
							}
						}
					}
				}
			});
			offlineThread.start();
		}
	}

	/**
	 * Polls the renderer (up to 10 tries 250 ms apart, stopping early when connection.flag turns
	 * false) and sends the result to every listener.
	 */
	private void requestContentPlayerStatusImpl(DlnaManagerService.Connection connection) {
		ContentPlayerStatus status = null;
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			int retryCount = MAX_LOOP_COUNT;
			while ((status == null) && (connection.flag == true) && (0 < retryCount)) {
				boolean isZoneModel = (renderer.getModelType() != 0);
				status = JNI_getContentPlayerStatus(renderUdn, mSelectedZone, isZoneModel, false);
				if (status == null) {
					try {
						Thread.sleep(GETCONTENTPLAYERSTATUS_WAIT);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				--retryCount;
			}
			// For type-4 items the renderer's own status is replaced by the locally kept one,
			// because slide-show pause and play are virtual, and the actions are rewritten to
			// match.
			if (isPhotoContent() && status != null) {
				if (mContentPlayerStatus != null) {
					status.setPlayStatus(mContentPlayerStatus.getPlayStatus());
				}
				List<String> actionList = changeActionsForPhoto(status.getPlayActions(), mIsPhotoSlideShow);
				status.setPlayActions(actionList);
			}

			// A failed poll keeps the old cached status, yet the listeners are still told null.
			if (status != null) {
				mContentPlayerStatus = status;
			}
		}
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					if (status != null) {
						// Each listener gets its own copy, so no listener can change the cached
						// status or another listener's copy.
						listener.onNotifyStatusObtained(new ContentPlayerStatus(status));
					} else {
						listener.onNotifyStatusObtained(null);
					}
				}
			}
		}
	}

	private native ParamStatus JNI_GetExternalControl(String udn, String type);

	/**
	 * Synchronous query of the renderer's "mode" external-control value; null while expired or
	 * with no renderer. isAccessServer is not used.
	 */
	@Override
	ParamStatus getExternalControl(boolean isAccessServer) {
		LogUtil.IN();
		synchronized (mLockObject) {
			if (getExpired()) {
				return null;
			}
			ParamStatus status = null;
			RendererInfo renderer = getRendererInfo();
			if (renderer != null) {
				DlnaManagerService.Connection connection = startConnectionTimeoutCount();
				status = JNI_GetExternalControl(renderer.getUdn(), "mode");
				cancelConnectionTimeoutCount(connection);
			}
			return status;
		}
	}

	private native int JNI_setSendCommand(String renderUdn, String function, String type, int status);

	private native void JNI_refreshDmsInfoList();

	/**
	 * Ends any current auto-play, loads the chosen item, reports status 5, and starts auto-play in
	 * mode 1 when setPlayingContents returns true.
	 */
	private void setContentImpl(String objectId) {

		stopAutoPlaying(false, false, false);

		mIsTransitioning = false;
		mContentInfo = getContentInfo(objectId);

		// During playlist playback mPlayingServerInfo is left unchanged; otherwise the browsed
		// server becomes the playing server.
		if (mIsPlaylistPlaying == false) {
			mPlayingServerInfo = mServerInfo;
		}

		onPlayStatusChanged(5);
		boolean isLocal = isPlayingLocalServer();
		boolean isPlayListChanged = setPlayingContents(isLocal, true);
		if (isPlayListChanged) {
			LogUtil.i("startAutoPlaying");
			mIsPhotoSlideShow = false;
			// Set so the first setAutoPlayingContent call inside autoPlayingPlay plays this item
			// instead of advancing past it.
			mIsSettedContentIndex = true;
			setAutoPlayingMode(1);
			mIsFirstSet = true;
			autoPlayingPlay();
		}
	}

	/**
	 * Replays the last stored position and duration through onPlayPositionChanged, so a listener
	 * that just asked gets a value without waiting for the next report.
	 */
	private void requeatPlayPositionImpr(DlnaManagerService.Connection connection, boolean needRequest) {
		if (needRequest == true) {
			onPlayPositionChanged(mCurrentPosition, mCurrentDuration);
		}
	}

	/**
	 * Rebuilds the queue, turns shuffle on, builds a shuffled order and starts auto-play from the
	 * first id of that order; a null or empty order leaves the mode set but plays nothing.
	 */
	private void startShufflePlayImpl(boolean local) {
		LogUtil.i("startShufflePlayImpl");
		stopAutoPlaying(false, false, false);

		mIsTransitioning = false;
		boolean isPlayListChanged = setPlayingContents(local, true);

		if (isPlayListChanged) {
			mIsPhotoSlideShow = false;
			mIsSettedContentIndex = true;
			setAutoPlayingMode(1);
			mQueueManager.setQueueShuffle(local, true);
			mIsFirstSet = true;
			createShuffleList(false);

			List<Integer> ids = getCurrentPlayingIds();
			if (ids == null) {
				return;
			}
			if (ids.isEmpty()) {
				return;
			}

			int contentId = ids.get(0);
			setCurrentContentId(contentId);
			mContentInfo = getPlayContentInfo(getCurrentContentId());

			if (mIsPlaylistPlaying == false) {
				mPlayingServerInfo = mServerInfo;
			}

			onPlayStatusChanged(5);
			autoPlayingPlay();
		}
	}

	/**
	 * Turns shuffle on; on a gapless model the next item is re-queued only when shuffle was off
	 * before.
	 */
	private void startShuffleImpl(boolean local) {
		LogUtil.IN();
		boolean isShuffled = mQueueManager.isQueueShuffle(local);
		mQueueManager.setQueueShuffle(local, true);

		if (mIsSupportedGapless) {
			if (!isShuffled) {
				setNextContent();
			}
		}
	}

	/**
	 * Packs the call into one message: contentId in arg1, the refresh flag as 0 or 1 in arg2, and
	 * the local flag in obj.
	 */
	@Override
	protected void startPlayQueue(boolean local, int contentId, boolean requestList) {
		LogUtil.d("local :" + local + ", id:" + contentId + ", refreshList:" + requestList);

		int listRequest = 0;
		if (requestList) {
			listRequest = 1;
		}

		sendMessage(START_PLAY_QUEUE, contentId, listRequest, Boolean.valueOf(local));
	}

	/**
	 * Starts auto-play of the queue at the given id, or at the first playing id when it is -1
	 * (after clearing the stored playing id), with slide show on.
	 */
	private void startPlayQueueImpl(DlnaManagerService.Connection connection, boolean local, int id, boolean isRequestList) {
		stopAutoPlaying(false, false, false);

		mIsTransitioning = false;
		boolean isPlayListChanged = setPlayingContents(local, isRequestList);

		if (isPlayListChanged) {
			int contentId = id;
			if (contentId == -1) {
				mQueueManager.clearPlayingId(local);
				contentId = mQueueManager.getQueueContentIdWithPlayingIds(local, 0);
			}
			setCurrentContentId(contentId);
			mContentInfo = getPlayContentInfo(getCurrentContentId());

			LogUtil.i("startAutoPlaying");
			mIsPhotoSlideShow = true;
			mIsSettedContentIndex = true;
			setAutoPlayingMode(1);
			mIsFirstSet = true;
			onPlayStatusChanged(5);
			autoPlayingPlay();
		}
	}

	private native boolean JNI_play(String renderUdn);

	/**
	 * With auto-play off, forwards play to the renderer. In auto-play it acts on the current
	 * status, and only when no request is pending; listeners are told that the command finished,
	 * and the indicator is shown in every case.
	 */
	private void playImpl(DlnaManagerService.Connection connection) {
		LogUtil.IN();
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			if (mAutoPlayingMode == 0) {
				JNI_play(renderUdn);
			} else if ((mContentPlayerStatus != null) && (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_NON)) {
				if (mContentInfo != null) {
					if (mContentInfo.getType() == 4) {
						mIsPhotoSlideShow = true;
					}
				}
				switch (mContentPlayerStatus.getPlayStatus()) {
				// From playing or stopped, the current item is set again and played: the PLAY
				// request makes setAutoPlayingContent return without changing items.
				case 0:
				case 2:
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
					autoPlayingPlay();
					break;
				// A paused slide show resumes without touching the renderer: the actions switch to
				// "Pause" and PLAY is reported locally, and the timer is armed when that status
				// reaches autoPlayingImpl. Any other paused item falls through to a real play.
				case 1:
					if (mIsPhotoSlideShow) {
						if (isPhotoContent()) {
							List<String> actionList = changeActionsForPhoto(mContentPlayerStatus.getPlayActions(), mIsPhotoSlideShow);
							mContentPlayerStatus.setPlayActions(actionList);
							setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
							onPlayStatusChanged(0);
							onPlayActions(mContentPlayerStatus.getPlayActionsString());
							break;
						}
					}
				case 3:
					if (JNI_play(renderUdn) == true) {
						setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
					}
					break;
				// After a content change or a stopped skip, auto-play is restarted through the
				// same path as from stop.
				case 5:
				case 9:
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
					autoPlayingPlay();
					break;
				default:
					break;
				}
			}
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
				}
			}
		}
		showNotificationIcon();
	}

	private native boolean JNI_pause(String renderUdn);

	/**
	 * With auto-play on, pauses only while playing with no request pending. A type-4 item gets a
	 * virtual pause: the slide timer is cancelled and a pause is reported locally. Other items set
	 * a PAUSE request so the renderer's pause status is expected.
	 */
	private void pauseImpl(DlnaManagerService.Connection connection) {
		LogUtil.IN();
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			if (mAutoPlayingMode == 0) {
				JNI_pause(renderUdn);
			} else if ((mContentPlayerStatus != null) && (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_NON)
					&& (mContentPlayerStatus.getPlayStatus() == 0)) {
				if (mContentInfo.getType() == 4) {
					removeCallbacks(mRunAutoPlaying);
					mIsPhotoSlideShow = false;
					virtualPauseForSlideShow();
				} else {
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PAUSE);
					JNI_pause(renderUdn);
				}
			}
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
				}
			}
		}
	}

	/**
	 * Rewrites the actions for a stopped slide show (the list ends with "Play"), sets a PAUSE
	 * request and reports status 1 and the new actions, all without a renderer command.
	 */
	private void virtualPauseForSlideShow() {
		List<String> actionList = changeActionsForPhoto(mContentPlayerStatus.getPlayActions(), mIsPhotoSlideShow);
		mContentPlayerStatus.setPlayActions(actionList);
		setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PAUSE);
		onPlayStatusChanged(1);
		onPlayActions(mContentPlayerStatus.getPlayActionsString());
	}

	private native boolean JNI_stop(String udn);

	/**
	 * With auto-play on, a type-4 item only cancels the slide timer and ends the slide show. Other
	 * items send a real stop under a STOP request, so the stop event that follows does not advance
	 * the queue; statuses 2, 5 and 9 need no stop.
	 */
	private void stopImpl(DlnaManagerService.Connection connection) {
		LogUtil.IN();
		RendererInfo renderer = getRendererInfo();

		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			if (mAutoPlayingMode == 0) {
				JNI_stop(renderUdn);
			} else if ((mContentPlayerStatus != null) && (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_NON) && (mContentInfo != null)) {
				if (mContentInfo.getType() == 4) {
					removeCallbacks(mRunAutoPlaying);
					mIsPhotoSlideShow = false;
				} else {
					switch (mContentPlayerStatus.getPlayStatus()) {
					case 2:
					case 5:
					case 9:
						// nothing
						break;
					default:
						setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_STOP);
						JNI_stop(renderUdn);
						break;
					}
				}
			}
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
				}
			}
		}
	}

	/**
	 * With auto-play off, skips go straight to the renderer's previous or next. In auto-play, a
	 * forward skip on a gapless model with the next item queued tries JNI_next first; every other
	 * case goes through executeSkip.
	 */
	private void skipImpl(DlnaManagerService.Connection connection, int prevOrNext) {
		LogUtil.IN();
		RendererInfo renderer = getRendererInfo();

		if (mAutoPlayingMode == 0) {
			if (renderer != null) {
				String renderUdn = renderer.getUdn();
				if (prevOrNext == 0) {
					JNI_previous(renderUdn);
				} else {
					JNI_next(renderUdn);
				}
			}
		} else {
			if (!mIsSupportedGapless) {
				executeSkip(renderer, prevOrNext);
			} else {

				// Gapless再生対応モデルでも、next以外はexecuteSkipで処理する
				if (!mIsLastSetNextContentSuccessful || (prevOrNext != 1)) {
					executeSkip(renderer, prevOrNext);

				} else {
					String renderUdn = renderer.getUdn();
					String extension = "";
					if (mNextContentInfo != null) {
						extension = mNextContentInfo.getExtension();
					}

					LogUtil.d("Next content extension = " + extension);
					// 拡張子が"flac"の場合は、JNI_next()を使わずに停止してから次のコンテンツを設定する
					if (extension.equals("flac")) {
						executeSkip(renderer, prevOrNext);
					} else {
						// If the renderer refuses the move to the queued item, the skip falls back
						// to the stop-and-set path.
						boolean isSuccess = JNI_next(renderUdn);
						if (!isSuccess) {
							executeSkip(renderer, prevOrNext);
						}
					}
				}
			}
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
				}
			}
		}
	}

	/**
	 * Skips by stopping the renderer and letting the queue logic choose the item; it runs only
	 * when a status exists and no request is pending. The slide timer is cancelled so it cannot
	 * fire during the skip.
	 */
	private void executeSkip(RendererInfo renderer, int prevOrNext) {
		if ((mContentPlayerStatus != null) && (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_NON)) {
			if (mContentInfo != null) {
				if (mContentInfo.getType() == 4) {
					removeCallbacks(mRunAutoPlaying);
				}
			}

			if (renderer != null) {
				mIsSkipMinus = (prevOrNext == 0);
				String renderUdn = renderer.getUdn();
				switch (mContentPlayerStatus.getPlayStatus()) {
				// While playing or paused, a PLAYING_SKIP request makes the coming stop event call
				// autoPlayingPlay, which chooses and plays the next item.
				case 0:
				case 1:
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAYING_SKIP);
					mSkipPosition = mCurrentPosition;
					JNI_stop(renderUdn);
					break;
				// Any other status gives no stop event to react to, so the item is chosen here at
				// once; setAutoPlayingContent sees SKIP, clears it and reports status 9.
				default:
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_SKIP);
					mSkipPosition = mCurrentPosition;
					JNI_stop(renderUdn);
					setAutoPlayingContent();
					break;
				}
			}
		}
	}

	/**
	 * Seeks only with auto-play off or while playing or paused in auto-play; mIsSeeked records
	 * whether a seek was really sent, so the position jump is not read as a track change.
	 */
	private void seekImpl(DlnaManagerService.Connection connection, int second) {
		LogUtil.d("second=" + second + "sec");
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			if (mAutoPlayingMode == 0) {
				JNI_seek(renderUdn, second);
				mIsSeeked = true;
			} else if ((mContentPlayerStatus != null) && (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_NON)) {
				switch (mContentPlayerStatus.getPlayStatus()) {
				case 0:
				case 1:
					JNI_seek(renderUdn, second);
					mIsSeeked = true;
					break;
				default:
					mIsSeeked = false;
					break;
				}
			} else {
				mIsSeeked = false;
			}
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
				}
			}
		}
	}

	/**
	 * Zone models get the full float string with the selected zone; other models get only the
	 * integer part at zone 1, e.g. 35.0 is sent as "35".
	 */
	private void setVolumeImpl(DlnaManagerService.Connection connection, float volume) {
		RendererInfo renderer = getRendererInfo();
		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			boolean isZoneModel = (renderer.getModelType() != 0);
			int zoneIndex = 1;
			String setVolume = Float.toString(volume);

			if (isZoneModel) {
				zoneIndex = mSelectedZone;
			} else {
				String[] buff = setVolume.split("\\.");
				setVolume = buff[0];
			}
			JNI_setVolume(renderUdn, zoneIndex, setVolume, isZoneModel);
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if (listener != null) {
					listener.onPlayerCommandFinished(ContentPlayerListener.SET_VOLUME);
				}
			}
		}
	}

	/**
	 * Same zone choice as setVolumeImpl: the selected zone for zone models, zone 1 otherwise.
	 */
	private void setMuteImpl(DlnaManagerService.Connection connection, boolean mute) {
		RendererInfo renderer = getRendererInfo();

		if (renderer != null) {
			String renderUdn = renderer.getUdn();
			boolean isZoneModel = (renderer.getModelType() != 0);
			int zoneIndex = 1;

			if (isZoneModel) {
				zoneIndex = mSelectedZone;
			}
			JNI_setMute(renderUdn, zoneIndex, mute, isZoneModel);
		}
	}

	private void setRepeatModeImpl(DlnaManagerService.Connection connection, boolean local, int mode) {
		LogUtil.d("RepeatMode Changed");
		// The old mode is read before the new one is stored, so the gapless next item is re-queued
		// only when the mode really changed.
		int beforeRepeatMode = getRepeatMode(local);
		LogUtil.d(" Before : " + beforeRepeatMode);
		LogUtil.d(" After  : " + mode);

		boolean isRepeatChanged = (beforeRepeatMode != mode);

		mQueueManager.setQueueRepeatMode(local, mode);

		if (mIsSupportedGapless) {
			if (isRepeatChanged) {
				setNextContent();
			}
		}
	}

	private void setPlayPosition(DlnaManagerService.Connection connection, int position, int duration) {
		mCurrentPosition = position;
		mCurrentDuration = duration;
	}

	/**
	 * Chooses the current content id for the next auto-play step from the playing ids, the repeat
	 * mode, the skip direction and the skip position, then loads that item and reports status 9
	 * (after a skip) or 5. Pending STOP and PLAY requests are only cleared here, leaving the item
	 * unchanged.
	 */
	private void setAutoPlayingContent() {
		if (mIsSettedContentIndex == true) {
			mIsSettedContentIndex = false;
			return;
		}
		Boolean beNext = true;

		if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_STOP) {
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			return;
		}

		if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_PLAY) {
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			return;
		}
		// Unless a skip is pending, statuses 5 and 9 mean the content has already changed, so the
		// item is not advanced a second time.
		if (mAutoPlayingRequestStatus != AUTOPLAYING_STATUS_REQUEST_SKIP) {
			if (mContentPlayerStatus != null) {
				switch (mContentPlayerStatus.getPlayStatus()) {
				case 5:
				case 9:
					return;
				default:
					break;
				}
			}
		}

		List<Integer> contentsIds = getCurrentPlayingIds();
		int listCount = -1;
		int repeatMode;
		if (contentsIds != null) {
			int currentContentId = getCurrentContentId();
			listCount = contentsIds.indexOf(currentContentId);
			LogUtil.d("contentsIds:" + contentsIds);
			LogUtil.d("mCurrentContentId:" + currentContentId);
		}

		// A current id missing from the playing list ends auto-play and clears the stored playing
		// id.
		if (listCount == -1) {
			LogUtil.e("current content is not exist in list");
			stopAutoPlaying(true, false, true);
			beNext = false;
		} else {
			LogUtil.d("current content is exist in list");
			repeatMode = getRepeatMode(isPlayingLocalServer());
			// Repeat mode 1 keeps the same id, and a pending backward skip is discarded.
			if (repeatMode == 1) {
				// next content is current content
				mIsSkipMinus = false;
			} else if (mIsSkipMinus == true) {
				// skip to previous content
				if (listCount != 0) {
					if (mSkipPosition <= SKIP_JUDGMENT_POSITION) {
						setCurrentContentId(contentsIds.get(listCount - 1));
					} else {
						beNext = false;
					}
				} else if (repeatMode == 2 || isPhotoContent()) {
					if (mSkipPosition <= SKIP_JUDGMENT_POSITION) {
						setCurrentContentId(contentsIds.get(contentsIds.size() - 1));
					} else {
						beNext = false;
					}
				} else {
					if (mSkipPosition > SKIP_JUDGMENT_POSITION) {
						beNext = false;
					}
				}

				mIsSkipMinus = false;
			} else {
				// skip to next content
				if (listCount != contentsIds.size() - 1) {
					setCurrentContentId(contentsIds.get(listCount + 1));
				} else if (listCount == contentsIds.size() - 1) {
					LogUtil.d("list end");
					if (repeatMode == 2) {
						setCurrentContentId(contentsIds.get(0));
					} else {
						RendererInfo renderInfo = getRendererInfo();
						if (renderInfo != null) {
							setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_STOP);
							JNI_stop(renderInfo.getUdn());
						}
						stopAutoPlaying(true, false, true);
						beNext = false;
					}
				} else {
					beNext = false;
				}
			}
		}

		mSkipPosition = 0;

		// Only when an item was chosen is mContentInfo reloaded; otherwise a pending SKIP request
		// is just cleared.
		if (beNext) {
			mContentInfo = getPlayContentInfo(getPlayingQueueContentId());
			if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_SKIP) {
				setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
				onPlayStatusChanged(9);
			} else {
				onPlayStatusChanged(5);
			}
		} else {
			if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_SKIP) {
				setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			}
		}
	}

	private void createShuffleList(boolean local) {
		mQueueManager.createPlayingShuffleList(local);
	}

	/**
	 * Does nothing to the queue when auto-play is off, or when isUnlessPlaylist is set during
	 * playlist playback. Otherwise it cancels the slide timer, clears the mode, the request and
	 * the playing queue, and ends monitoring that only auto-play was keeping.
	 */
	@Override
	public void stopAutoPlaying(boolean isNotifyStatus, boolean isUnlessPlaylist, boolean isClear) {
		LogUtil.IN();
		if (mAutoPlayingMode != 0 && !(isUnlessPlaylist && mIsPlaylistPlaying == true)) {
			LogUtil.i("stopAutoPlaying");

			if (mContentInfo != null) {
				if (mContentInfo.getType() == 4) {
					removeCallbacks(mRunAutoPlaying);
				}
			}

			setAutoPlayingMode(0);
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);

			if (isClear == true) {
				mQueueManager.clearPlayingQueuePlayingId();
			}
			mQueueManager.clearPlayingQueue();

			// Monitoring is ended here only when no caller requested it (count 0), so explicit
			// start requests keep it running.
			if (mIsMonitoring == true && mMonitoringCount == 0) {
				LogUtil.i("stateMonitoring <---");
				JNI_requeatPlayPosition(false);
				JNI_removeServerNotifyListener();
				JNI_endStateMonitoring();
				mIsMonitoring = false;
			}

			mIsSkipMinus = false;
			mIsFirstSet = false;
			mPlayingServerInfo = null;
		}

		// Status 8 is reported whenever asked, even when auto-play was already off.
		if (isNotifyStatus) {
			onPlayStatusChanged(8);
		}
	}

	/**
	 * Picks the sort column for a list from its type: 2 sorts by track_number, 6 by _id, 9 by
	 * track_number only under the checks below, anything else by title.
	 */
	private String getSortType(int listType, String parentId) {
		String sortType = "sort_title";
		if (listType == 2) {
			sortType = "track_number";
		} else if (listType == 6) {
			sortType = "_id";
		} else if (listType == 9) {
			Cursor cursor = null;
			int count = 0;
			final Uri uri;
			if (mIsSearchList) {
				uri = SEARCH_CONTENT_URI;
			} else {
				uri = CONTENT_URI;
			}

			try {
				// The sort string carries a limit, so only one row of type 9 below parentId is
				// requested; any such row keeps the title sort.
				cursor = mContext.getContentResolver().query(uri, new String[] { "type" },
						"root_object_id=? AND type=9",
						new String[] { parentId }, "type limit 1");

				if (cursor != null) {
					count = cursor.getCount();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// With no type-9 children, the first two type-3 children in track order are compared:
			// track numbers 1 and 2 give track_number, while 0 and 0 keep sort_title.
			if (count == 0) {
				try {
					cursor = mContext.getContentResolver().query(uri, new String[] { "track_number" },
							"root_object_id=? AND type=3",
							new String[] { parentId }, "track_number limit 2");

					if (cursor != null && cursor.getCount() > 1) {
						cursor.moveToFirst();
						final int columnIndex = cursor.getColumnIndexOrThrow("track_number");
						final int beforeTrackNumber = cursor.getInt(columnIndex);
						while (cursor.moveToNext()) {
							if (beforeTrackNumber != cursor.getInt(columnIndex)) {
								sortType = "track_number";
								break;
							}
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}

		return sortType;
	}

	/**
	 * Reads the type of the row whose object_id is mRootObjectId from the table that matches
	 * mIsSearchList; with no row the title sort is used.
	 */
	private String getSortType(String rootObjectId) {
		final Uri uri;
		if (mIsSearchList) {
			uri = SEARCH_CONTENT_URI;
		} else {
			uri = CONTENT_URI;
		}

		String sortType = "sort_title";
		final String[] selectionArgs = new String[] { mRootObjectId };
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(uri, new String[] { "type" }, "object_id=?", selectionArgs,
					null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				int listType = cursor.getInt(0);
				sortType = getSortType(listType, rootObjectId);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return sortType;
	}

	/**
	 * Clears earlier search rows for id, fetches the first 50 results of the first search kind on
	 * the handler thread, stores them, notifies listeners, then hands the rest to a
	 * SearchContentInfoTask on the thread pool. Without a server it returns early.
	 */
	private void startSearchContentListImpl(String id) {

		ServerInfo serverInfo = getServer();

		if (serverInfo == null) {
			return;
		}

		cancelContentInfoTaskIfRunning();

		Uri uri = SEARCH_CONTENT_URI;

		final String[] selectionArgs = new String[] { id };
		mContext.getContentResolver().delete(uri, "root_object_id=?", selectionArgs);

		mSortType = getSortType(id);
		int totalMatches;

		// 検索種別が無い場合は空のリストを通知
		if (mSearchKinds.length <= 0) {
			notifyListChanged(true);
			notifyListChanged(false);
			return;
		}

		String udn = serverInfo.getUdn();
		int commandKind = mSearchKinds[0];
		ContentsList contentsList = null;
		int retryCount = MAX_LOOP_COUNT;
		// Up to 10 tries with a 2-second pause between them; when all fail, listeners get
		// notifyContentsListNull and no background task starts.
		while ((contentsList == null) && (0 < retryCount)) {
			contentsList = searchContentListImpr(udn, id, 0, 50, mFilter, mKey, commandKind);
			if (contentsList != null) {
				break;
			}
			try {
				Thread.sleep(SEARCH_WAIT);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			--retryCount;
		}

		if (contentsList == null) {
			LogUtil.w("contentsList == null");
			synchronized (mContentPlayerListeners) {
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if (listener != null) {
						listener.notifyContentsListNull();
					}
				}
			}
			return;
		}

		final ContentInfo[] contentInfos = contentsList.getContentsList();
		totalMatches = contentsList.getTotalMatches();
		LogUtil.d("totalMatches=" + totalMatches);

		int loadedCount = 0;
		if (contentInfos != null) {
			if (contentInfos.length != 0) {
				for (ContentInfo contentInfo : contentInfos) {
					contentInfo.setSearchKind(mSearchKinds[0]);
				}

				// loadedCount stays 0 when the first page is empty, which makes
				// SearchContentInfoTask skip the first kind.
				persistContentInfo(uri, id, contentInfos);
				loadedCount += contentInfos.length;
			}
		}
		notifyListChanged(true);

		mContentInfoTask = new SearchContentInfoTask(udn, id, totalMatches, loadedCount, 50, mFilter, mKey, mSearchKinds);
		mContentInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void reloadDmsInfoListimpl(DlnaManagerService.Connection connection) {
		JNI_refreshDmsInfoList();
	}

	/**
	 * On a gapless model, tells the renderer which item follows the current one, or clears it when
	 * none does; the outcome goes into mIsLastSetNextContentSuccessful for skipImpl. With ids [10,
	 * 20, 30] and current 30, repeat mode 2 gives 10, mode 1 gives 30, and any other mode gives
	 * -1, which clears.
	 */
	@Override
	protected void setNextContent() {
		LogUtil.IN();
		if (mIsSupportedGapless == true) {
			int nextId = -1;
			List<Integer> contentsIds = getCurrentPlayingIds();

			if (contentsIds == null) {
				LogUtil.d("contentsList null");
				return;
			}

			int listCount = contentsIds.indexOf(getCurrentContentId());
			int repeatMode = getRepeatMode(isPlayingLocalServer());

			if (listCount != -1) {
				if (repeatMode == 1) {
					nextId = contentsIds.get(listCount);
				} else if (listCount != contentsIds.size() - 1) {
					nextId = contentsIds.get(listCount + 1);
				} else if (repeatMode == 2) {
					nextId = contentsIds.get(0);
				}
			}

			mNextContentId = nextId;
			mNextContentInfo = getPlayContentInfo(mNextContentId);
			LogUtil.d("mNextContentId : " + mNextContentId);
			LogUtil.d("mNextContentInfo : " + mNextContentInfo);
			RendererInfo renderer = getRendererInfo();
			String renderUdn = renderer.getUdn();
			int ret = 0;
			if ((mNextContentId != -1) && (mNextContentInfo != null)) {
				String serverUdn = mNextContentInfo.getServerUdn();
				String objectId = mNextContentInfo.getObjectId();
				// An item without its own server UDN is taken to come from the playing server.
				if (serverUdn == null || serverUdn.length() == 0) {
					serverUdn = mPlayingServerInfo.getUdn();
				}
				ret = setNextContentImpr(renderer, serverUdn, objectId);
				
				// Only a native result of 0 counts as success.
				mIsLastSetNextContentSuccessful = (ret == 0);
				LogUtil.d("mIsLastSetNextContentSuccessful : " + mIsLastSetNextContentSuccessful);

			} else {
				ret = JNI_setClearNextContent(renderUdn);
				LogUtil.d("JNI_setClearNextContent ret : " + (ret == 0));
				mIsLastSetNextContentSuccessful = false;
			}
		}
	}

	/**
	 * Reacts on the handler thread to each play status during auto-play, by the status values
	 * named in the logs below: it arms the slide timer, promotes the queued gapless item, advances
	 * after a stop or error, or ends auto-play.
	 */
	private void autoPlayingImpl(Object obj, int playStatus) {
		LogUtil.IN();

		switch (playStatus) {
		case 0:
			LogUtil.i("PlayStatus : [PLAY_STATUS_PLAY]");

			if (mContentInfo != null) {
				if (mContentInfo.getType() == 4) {
					if (mIsPhotoSlideShow) {
						// The interval setting is multiplied by 1000 for postDelayed, e.g. 5 gives
						// a 5000 ms wait before mRunAutoPlaying stops the slide.
						final long slideShowImterval = SettingControl.getInstance().getApplicationSettings(160001) * 1000;
						postDelayed(mRunAutoPlaying, slideShowImterval);
					} else {
						virtualPauseForSlideShow();
					}
				}
			}
			boolean isChangeContent = true;
			LogUtil.i("mIsFirstSet : " + mIsFirstSet + ", mIsTransitioning : " + mIsTransitioning + ", mIsSupportedGapless : " + mIsSupportedGapless);
			
			// The PLAY status that follows a seek only clears the seek flag; no transition
			// handling happens for it.
			if(mIsSeeked == true){
				mIsSeeked = false;
				break;
			}
			
			if ((mIsFirstSet || mIsTransitioning) 
					&& mIsSupportedGapless == true 
					&& mIsSeeked == false
					) {
				// After a transition, the queued item becomes current, and status 5 followed by
				// the old status is reported so listeners reload the item; with nothing queued,
				// auto-play ends.
				if (!mIsFirstSet) {
					if ((mNextContentId != -1) && (mNextContentInfo != null)) {
						setCurrentContentId(mNextContentId);
						mContentInfo = mNextContentInfo;
						int status = mContentPlayerStatus.getPlayStatus();
						onPlayStatusChanged(5);
						onPlayStatusChanged(status);
					} else {
						stopAutoPlaying(true, false, false);
						isChangeContent = false;
					}
				}

				// In both the first-set and transition cases, the item after the new current one
				// is queued on the renderer.
				if (isChangeContent) {
					setNextContent();
				}

				mIsTransitioning = false;
				mIsFirstSet = false;
				setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			}
			
			break;
		case 2:
			LogUtil.i("PlayStatus : [PLAY_STATUS_STOP]");
			// The stopped item's info is dropped, so whatever plays next must come from
			// setAutoPlayingContent.
			if (mContentInfo != null) {
				if (mContentInfo.getType() == 4) {
					removeCallbacks(mRunAutoPlaying);
				}
				mContentInfo = null;
			}
			LogUtil.d("AutoPlayingRequestStatus = " + mAutoPlayingRequestStatus);
			switch (mAutoPlayingRequestStatus) {
			case AUTOPLAYING_STATUS_REQUEST_PLAY:
			case AUTOPLAYING_STATUS_REQUEST_AUTOPLAY:
				// A stop during a transition after this class's own play is turned into a skip:
				// SKIP request and status 6.
				if (mIsTransitioning) {
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_SKIP);
					onPlayStatusChanged(6);
				}
				break;
			case AUTOPLAYING_STATUS_REQUEST_SKIP:
				break;
			case AUTOPLAYING_STATUS_REQUEST_STOP:
				setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
				break;
			// The stop this class caused for a skip from playing or paused: the request is cleared
			// and the next item chosen and played.
			case AUTOPLAYING_STATUS_REQUEST_PLAYING_SKIP:
				setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
				autoPlayingPlay();
				break;
			// A stop with no pending request: with duration 240 and position 100, 140 remains,
			// which exceeds 7, so auto-play ends; at position 238 only 2 remains, so the item is
			// taken as finished and the next one plays. Position 0 always advances.
			default:
				if ((mCurrentDuration - mCurrentPosition) > PLAY_ENDTIME_TERM && mCurrentPosition != 0) {
					stopAutoPlaying(true, false, false);
				} else {
					// A screen wake lock is held while the next item is set and started, and
					// released right after.
					final PowerManager powerMgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
					final PowerManager.WakeLock wakeLock = powerMgr.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE, "RemoteApp");

					wakeLock.acquire();

					autoPlayingPlay();

					wakeLock.release();
				}
				setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
				break;
			}
			mIsTransitioning = false;
			break;
		case 5:
			LogUtil.i("PlayStatus : [PLAY_STATUS_CONTENT_CHANGED]");
			mIsTransitioning = false;
			break;
		case 3:
			LogUtil.i("PlayStatus : [PLAY_STATUS_TRANSITIONING]");
			mIsTransitioning = true;
			break;
		case 1:
			LogUtil.i("PlayStatus : [PLAY_STATUS_PAUSE]");
			mIsTransitioning = false;
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			break;
		case 4:
			LogUtil.i("PlayStatus : [PLAY_STATUS_NO_MEDIA_PRESENT]");
			mIsTransitioning = false;
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			stopAutoPlaying(true, false, false);
			break;
		case 8:
			LogUtil.i("PlayStatus : [PLAY_STATUS_RETURN_STOP]");
			mContentInfo = null;
			mIsTransitioning = false;
			setAutoPlayingMode(0);
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			break;
		case 9:
			LogUtil.i("PlayStatus : [PLAY_STATUS_CONTENT_STOP_SKIPPED]");
			mIsTransitioning = false;
			break;
		// A skipped item (from autoPlayingPlay failing or a stop mid-transition) makes the next
		// item play.
		case 6:
			LogUtil.i("PlayStatus : [PLAY_STATUS_CONTENT_SKIPPED]");
			mIsTransitioning = false;
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			autoPlayingPlay();
			break;
		case 11:
			LogUtil.i("PlayStatus : [PLAY_STATUS_ERROR_OCCURRED]");
			mIsTransitioning = false;
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			// An error on content just set ends auto-play; an error later in the queue moves on to
			// the next item.
			if(mIsFirstSet){
				mIsFirstSet = false;
				stopAutoPlaying(true, false, false);				
			}else{
				autoPlayingPlay();
			}
			break;
		case 10:
			LogUtil.i("PlayStatus : [PLAY_STATUS_OK]");
			break;
		default:
			setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
			mIsTransitioning = false;
			LogUtil.d("PlayStatus : [null]");
			break;
		}
		LogUtil.OUT();
	}

	/**
	 * Chooses the item through setAutoPlayingContent, sets it on the renderer (with the play zone
	 * when needed), waits for it to load and starts playback. On success it sets an AUTOPLAY
	 * request and shows the indicator; on failure it reports 11 for content just set or 6, which
	 * makes autoPlayingImpl try the next item. Nothing happens unless the zone-lite status is 0.
	 */
	private void autoPlayingPlay() {
		LogUtil.IN();
		boolean isPlay = false;
		RendererInfo rendererInfo = getRendererInfo();
		String renderUdn = rendererInfo.getUdn();
		boolean useZone = (JNI_getZoneLiteStatus(renderUdn, mSelectedZone) == 0);

		if (useZone) {
			setAutoPlayingContent();
			if (mAutoPlayingMode != 0) {
				if ((rendererInfo != null) && (mContentInfo != null)) {
					int type = mContentInfo.getType();
					if (type == 4) {
						removeCallbacks(mRunAutoPlaying);
					}
					// zone models do not play content of type 5
					boolean setShowContent = !(rendererInfo.getModelType() != 0 && type == 5);
					if (setShowContent == true) {
						String serverUdn = mContentInfo.getServerUdn();
						String objectId = mContentInfo.getObjectId();
						if ((serverUdn == null) || (serverUdn.length() == 0)) {
							serverUdn = mPlayingServerInfo.getUdn();
						}

						if (serverUdn != null) {
							LogUtil.i("Zone=" + mSelectedZone + ", Renderer=" + renderUdn + ", Server=" + serverUdn + ", Object=" + objectId);

							// Depend on DMP, check a fucntion of play zone.
							boolean isNeedToSetContent = true;
							// Renderers with an API version above 100 get the play zone only when
							// it differs from the last one set: zone 1 is named "Main", zone 2
							// "Zone2". If that fails, no content is set.
							if (rendererInfo.getApiVersion() > 100) {
								if (mSelectedZone != mCurrentSetZone) {
									String setName;
									if (mSelectedZone == 1) {
										setName = "Main";
									} else {
										setName = "Zone" + mSelectedZone;
									}
									boolean ret = JNI_setPlayZone(renderUdn, setName);

									if (ret != true) {
										LogUtil.w("SetDMCPlayZone is failed");
										isNeedToSetContent = false;
									} else {
										mCurrentSetZone = mSelectedZone;
									}
								}
							}

							if (isNeedToSetContent) {
								// The position is cleared so the end-of-item check in
								// autoPlayingImpl does not use the old item's values.
								mCurrentPosition = 0;
								mCurrentDuration = 0;
								if (setContentImpr(rendererInfo, serverUdn, objectId) != SET_CONTENT_RESULT_NG) {
									mIsFirstSet = true;
									// wait until the renderer leaves the no media state
									boolean isReady = false;
									// Waits up to 25 × 200 ms = 5 s for the status to leave 4,
									// then plays only if it did.
									for (int i = 0; i < 25; i++) {
										if (mContentPlayerStatus.getPlayStatus() != 4) {
											isReady = true;
											break;
										}
										try {
											Thread.sleep(200);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									if (isReady && JNI_play(renderUdn)) {
										LogUtil.i("[AutoPlay] playing content : " + mContentInfo.getTitle());
										isPlay = true;
									}
								}
							}
						}
					}
				}

				if (isPlay == true) {
					setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_AUTOPLAY);
					showNotificationIcon();
				} else {
					// mIsFirstSet is also set above when the content was accepted but play failed,
					// so that case reports the error status too.
					if (mIsFirstSet) {
						onPlayStatusChanged(11);
					} else {
						if (mContentInfo != null) {
							LogUtil.i("[AutoPlay] skipped content : " + mContentInfo.getTitle());
						} else {
							LogUtil.i("[AutoPlay] skipped content : (null)");
						}
						setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_SKIP);
						onPlayStatusChanged(6);
					}
				}
			}

		}
	}

	/**
	 * Sends the "SetExternalContol" command with type "mode" and value 0 to the renderer; with no
	 * renderer nothing is sent.
	 */
	@Override
	void setExternalContol() {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo != null) {
			String renderUdn = rendererInfo.getUdn();
			String function = "SetExternalContol";
			String command = "mode";
			int value = 0;
			JNI_setSendCommand(renderUdn, function, command, value);
		}
	}

	/**
	 * For the local server, registers the item and any artwork with the local content server,
	 * allows the renderer's address to fetch each path, then sends the publish URI and metadata.
	 * Other servers are addressed by server UDN and object id. The native result is returned as it
	 * is.
	 */
	private int setContentImpr(RendererInfo renderer, String serverUdn, String objectId) {
		String renderUdn = renderer.getUdn();
		int ret = 0;

		if (isLocalServer(serverUdn)) {
			LocalContentInfo info = mLocalContentsServer.getContentInfo(objectId);
			String localPath = Uri.parse(info.getPublishUri()).getEncodedPath();
			mLocalContentsServer.addContent(localPath, info.getFilepath(), info.getMimetype());
			mLocalContentsServer.setRendererAccessControl(renderer.getIpAddress(), renderer.getUdn(), localPath);

			String artworkUri = info.getArtworkUri();
			if (!TextUtils.isEmpty(artworkUri)) {
				String artworkLocalPath = Uri.parse(artworkUri).getEncodedPath();
				mLocalContentsServer.addContent(artworkLocalPath, info.getArtworkFilepath(), info.getArtworkMimetype());
				mLocalContentsServer.setRendererAccessControl(renderer.getIpAddress(), renderer.getUdn(), artworkLocalPath);
			}

			ret = JNI_setLocalContent(renderUdn, info.getPublishUri(), info.getMetadataXml());
			FirebaseAnalyticsModel.setGALocalMusicContentsTap(true);
		} else {
			LogUtil.d("JNI_setContent rendererUdn:" + renderUdn + ", serverUdn:" + serverUdn + ", objectId:" + objectId);
			ret = JNI_setContent(renderUdn, serverUdn, objectId);
			FirebaseAnalyticsModel.setGAMServerContentsTap(true);
		}
		LogUtil.d("setContentImpr ret:" + ret);
		return ret;
	}

	/**
	 * Same local and remote split as setContentImpr, but queues the item as the renderer's next
	 * one and records no analytics.
	 */
	private int setNextContentImpr(RendererInfo renderer, String serverUdn, String objectId) {
		LogUtil.d("setNextContentImpr serverUdn:" + serverUdn + ", objectId:" + objectId);
		
		String renderUdn = renderer.getUdn();
		int ret = 0;

		if (isLocalServer(serverUdn)) {
			LocalContentInfo info = mLocalContentsServer.getContentInfo(objectId);
			String localPath = Uri.parse(info.getPublishUri()).getEncodedPath();
			mLocalContentsServer.addContent(localPath, info.getFilepath(), info.getMimetype());
			mLocalContentsServer.setRendererAccessControl(renderer.getIpAddress(), renderer.getUdn(), localPath);

			String artworkUri = info.getArtworkUri();
			if (!TextUtils.isEmpty(artworkUri)) {
				String artworkLocalPath = Uri.parse(artworkUri).getEncodedPath();
				mLocalContentsServer.addContent(artworkLocalPath, info.getArtworkFilepath(), info.getArtworkMimetype());
				mLocalContentsServer.setRendererAccessControl(renderer.getIpAddress(), renderer.getUdn(), artworkLocalPath);
			}

			ret = JNI_setNextLocalContent(renderUdn, info.getPublishUri(), info.getMetadataXml());

		} else {
			ret = JNI_setNextContent(renderUdn, serverUdn, objectId);

		}
		return ret;
	}

	private native int JNI_setClearNextContent(String renderUdn);

	private native int JNI_setLocalContent(String renderUdn, String publishUri, String metadataXml);

	private native int JNI_setNextLocalContent(String renderUdn, String publishUri, String metadataXml);

	private native int JNI_setNextContent(String renderUdn, String serverUdn, String objectId);

	private boolean isPhotoContent() {
		return (mContentInfo != null && mContentInfo.getType() == 4);
	}

	/**
	 * Replaces any Play, Stop or Pause (in any case) with the one action that fits the slide-show
	 * state: [Play, Next, Stop] becomes [Next, Pause] during a slide show and [Next, Play]
	 * otherwise. A null list returns null.
	 */
	private List<String> changeActionsForPhoto(List<String> actions, boolean isSlideShow) {
		LogUtil.IN();
		LogUtil.d("actions : " + actions);

		if (actions == null) {
			return null;
		}

		List<String> ret = new ArrayList<String>();
		for (String action : actions) {
			if (action.equalsIgnoreCase("Play") == false) {
				if (action.equalsIgnoreCase("Stop") == false) {
					if (action.equalsIgnoreCase("Pause") == false) {
						ret.add(action);
					}
				}
			}
		}
		if (isSlideShow) {
			ret.add("Pause");
		} else {
			ret.add("Play");
		}

		LogUtil.d("ret : " + ret);

		return ret;
	}

	/**
	 * Every non-NON request re-arms the 3-second clear timer, and NON cancels it, so at most one
	 * clear message is pending.
	 */
	private void setAutoPlayingRequestStatus(int request) {
		LogUtil.d("status :" + request);
		LogUtil.d("Current AutoPlayingRequestStatus :" + mAutoPlayingRequestStatus);
		mAutoPlayingRequestStatus = request;

		if (mAutoPlayingRequestStatus != AUTOPLAYING_STATUS_REQUEST_NON) {
			setAutoPlayingRequestStatusClearTimer();
		} else {
			cancelAutoPlayingRequestStatusClearTimer();
		}
	}

	private void clearAutoPlayingRequestStatus() {
		LogUtil.IN();
		setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
	}

	private void setAutoPlayingRequestStatusClearTimer() {
		LogUtil.IN();
		cancelAutoPlayingRequestStatusClearTimer();

		LogUtil.d("set timer CLEAR_AUTO_PLAYING_REQUEST_STATUS ");
		sendMessageDelayed(CLEAR_AUTO_PLAYING_REQUEST_STATUS, 0, 0, null, CLEAR_AUTO_PLAYING_REQUEST_STATUS_INTERVAL);
	}

	private void cancelAutoPlayingRequestStatusClearTimer() {

		if (hasMessages(CLEAR_AUTO_PLAYING_REQUEST_STATUS)) {
			LogUtil.d("cancel previous CLEAR_AUTO_PLAYING_REQUEST_STATUS");
			removeMessages(CLEAR_AUTO_PLAYING_REQUEST_STATUS);
		}
	}

	/**
	 * Slide-show timer task: stops the renderer so the stop status that follows is handled like
	 * any other stop in autoPlayingImpl.
	 */
	private Runnable mRunAutoPlaying = new Runnable() {
		@Override
		public void run() {
			LogUtil.d("[PHOTO]Event : PLAY_STATUS_STOP");
			RendererInfo rendererInfo = getRendererInfo();
			if (rendererInfo != null) {
				String renderUdn = rendererInfo.getUdn();
				JNI_stop(renderUdn);
			}
		}
	};

	/**
	 * A new indicator helper is made on each call; with no renderer the name shown is "Unknown
	 * Renderer".
	 */
	private void showNotificationIcon() {
		NotificationStatusBar statusBar = new NotificationStatusBar(mContext);
		RendererInfo rendererInfo = getRendererInfo();
		String friendlyName = "Unknown Renderer";
		if (rendererInfo != null) {
			friendlyName = rendererInfo.getFriendlyName();
		}
		statusBar.showDMCPlayingIndicator(friendlyName);
	}

	private void dismissNotificationIcon() {
		NotificationStatusBar statusBar = new NotificationStatusBar(mContext);
		statusBar.dismissDMCPlayingIndicator();
	}

	/**
	 * For the local server, also stores extra rows built by LocalContentDirectory under an empty
	 * root id: one per type-1 item, and one each from createAllSongsLocalContentInfo and
	 * createAllAlbumsLocalContentInfo when any type-2 or type-1 item appears. Other servers are
	 * browsed natively.
	 */
	@Override
	protected ContentsList getContentListImpr(String udn, String objectId, int offset, int count, String filter) {
		LogUtil.d("getContentListImpr udn:" + udn + ", id:" + objectId + ", offset:" + offset + ", count:" + count + ", filter:" + filter);
		final ContentsList contentsList;
		if (isLocalServer(udn)) {
			LogUtil.d("getContentListImpr localMusic");
			contentsList = mLocalContentsServer.getContentsList(objectId, offset, count, filter);
			if (contentsList != null) {
				ContentInfo[] contentInfos = contentsList.getContentsList();
				boolean isContainedSong = false;
				boolean isContainedAlbum = false;

				for (ContentInfo contentInfo : contentInfos) {

					// Null entries in the local list are skipped.
					if (contentInfo == null) {
						continue;
					}
					final int type = contentInfo.getType();
					switch (type) {
					case 1:
						LocalContentInfo artistAllSongsLocalContentInfo = LocalContentDirectory.createArtistAllSongsLocalContentInfo(mContext,
								contentInfo.getObjectId());
						persistContentInfo(CONTENT_URI, "", new ContentInfo[] { artistAllSongsLocalContentInfo });
						isContainedAlbum = true;
						break;
					case 2:
						isContainedSong = true;
						break;
					default:
						break;
					}
				}

				if (isContainedSong) {
					LocalContentInfo allSongsLocalContentInfo = LocalContentDirectory.createAllSongsLocalContentInfo(mContext);
					persistContentInfo(CONTENT_URI, "", new ContentInfo[] { allSongsLocalContentInfo });

				}

				if (isContainedAlbum) {
					LocalContentInfo allAlbumsLocalContentInfo = LocalContentDirectory.createAllAlbumsLocalContentInfo(mContext);
					persistContentInfo(CONTENT_URI, "", new ContentInfo[] { allAlbumsLocalContentInfo });

				}
			}
		} else {
			contentsList = JNI_getContentList(udn, objectId, offset, count, filter);
		}
		LogUtil.d("getContentListImpr ret:" + contentsList);
		return contentsList;

	}

	private native ContentsList JNI_getContentList(String udn, String id, int offset, int count, String filter);
}
