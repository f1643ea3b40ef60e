/*
 * Lets the user browse a DLNA media server's folder tree and choose music items to append to a
 * stored playlist. Browsing is driven by a stack of history items: opening a folder pushes its
 * object id, going back pops one, and each fetch goes through the content player control. That
 * control's list-changed callback makes the adapter reload asynchronously, and the adapter's
 * refresh-finish listener then restores scroll position, title bar buttons and subtitle before
 * closing the progress dialog. Tapped rows are collected in a selection list bounded by the
 * playlist's remaining capacity. Confirming hands a copy of that list to a background task that
 * stores it and then switches screens.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaServerContentProviderHelper;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTitlebar;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PlaylistAdd extends PlaylistViewBase implements PlaylistAddAdapter.PlayLlistAddListener {

	private static final boolean DEBUG = false;
    /**
     * Result codes of putContentInfo; the select-all loop compares against CANNOT_ADD by its
     * literal value 1.
     */
    private static final int SUCCESS = 0;
    private static final int CANNOT_ADD = 1;
    private static final int FULL = 2;

    /**
     * Largest number of items a playlist may hold; init subtracts the playlist's current size from
     * it.
     */
    private static final int MAX_SELECT = 1000;
    /**
     * Delay before the progress dialog closes when no server is available to fetch from.
     */
    private static final long PROGRESS_CLOSE_DELEAYED_TIME = 500L;

    private ListView mContentListView = null;
	private TextView mSubTitlebar = null;
	private PlaylistAddAdapter mPlaylistAddAdapter = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private ContentPlayerControl mContentPlayerControl = null;

	/**
	 * The top entry is the folder currently shown. The bottom entry holds the root object id and
	 * is pushed in onFinishInflate. saveListPosition and clearListPosition peek at it, so they
	 * assume the stack is not empty.
	 */
	private Stack<BrowseHistoryItem> mBrowseHistory = new Stack<BrowseHistoryItem>();

	/**
	 * Static, so the id and the name below are shared by every instance of this view.
	 */
	private static int mPlaylistId;
	private static String mPlaylistName;
	private boolean mIsPaused = false;

	/**
	 * How many more items may be selected. For example, a playlist that already holds 40 items
	 * gives 1000 - 40 = 960.
	 */
	private int mCanBeSelect = 0;
	/**
	 * Items picked but not yet written. init seeds this list from loadSelectList, and it is passed
	 * to saveSelectList when leaving through the left title bar button.
	 */
	private ArrayList<ContentInfo> mSelectContents = null;

	private ServerInfo mServerInfo;
	/**
	 * Adapter id of the top visible row, kept so restoreListPosition can find the same row even if
	 * its position shifts.
	 */
	private Long mTopVisibleItemId;
	/**
	 * False until the adapter finishes its first refresh for the current fetch. It decides whether
	 * title buttons are set and whether later list changes save the scroll position first.
	 */
	private boolean mWasFirstRefreshed;
	/**
	 * Object id of the folder whose fetch is in progress; null means there is no fetch to stop.
	 */
	private String mContentGettingObjectId;

	/**
	 * Last started save task; addComplete cancels it if it is still pending before starting
	 * another.
	 */
	private PersistTask mPersistTask;

	/**
	 * Alert currently shown, kept so uninit and the capacity alert can dismiss it.
	 */
	CommonAlertDialog mAleat = null;

	public PlaylistAdd(Context context) {
		super(context);
	}

	public PlaylistAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistAdd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init(int playlistId, String playlistName) {
		LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);

    	mPlaylistId = playlistId;
    	mPlaylistName = playlistName;

        mCanBeSelect = MAX_SELECT - SettingControl.getInstance().getPlaylist(isLocalMusic(), mPlaylistId).size();

        mSelectContents = loadSelectList();
	}

	@Override
	public void onPaused() {
		super.onPaused();

		LogUtil.IN();

		// Releases the player control and any alert so no callbacks act on a paused view.
		// mIsPaused then makes clicks be ignored until refresh runs again.
		uninit();

		mIsPaused = true;
	}

	@Override
	public void onClick(PlaylistAddAdapter.PlayLlistAddListener.Kind kind, View view) {
		// The sound plays before the paused check, so it is heard even when the click is then
		// ignored.
		SoundEffect.start(1);

		if (mIsPaused) {
			return;
		}

		switch(kind) {
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mSubTitlebar = (TextView)findViewById(R.id.playlist_subtitlebar);
    	mContentListView = (ListView)findViewById(R.id.contentlist);
        mContentListView.setOnItemClickListener(new LocalItemClickListener());

        // Seeds the root entry so that refresh and clearListPosition always find an item to peek
        // at.
        mBrowseHistory.push(new BrowseHistoryItem(getRootObjectId()));
        clearListPosition();
	}

	@Override
	void uninit() {
		if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
		}
        if (mAleat != null) {
        	mAleat.dismiss();
        	mAleat = null;
        }

        dismissProgress(true);
	}

	@Override
	protected void onDetachedFromWindow() {
		ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();
		// During an orientation change the player control and dialogs are kept; at any other
		// detach they are released.
		if (dlnaControl == null || !dlnaControl.isOrientationChanging()) {
			uninit();
	    }

		super.onDetachedFromWindow();
	}

	// returns SUCCESS, CANNOT_ADD when the item can't be added, or FULL when there is no capacity left
	private int putContentInfo(AdapterView<?> parent, int position, boolean isCheckList, boolean isRangeCheck) {
		ContentInfo info = (ContentInfo)parent.getItemAtPosition(position);

		if (!info.isEnable()) {
			// Disabled rows are rejected before any other check.
			return CANNOT_ADD;
		}

		if (info != null) {
			// A folder tap opens that folder and reports SUCCESS without selecting anything.
			// During select-all (isCheckList) a folder counts as CANNOT_ADD instead.
			if (info.isContainer()) {
				if (isCheckList) {
					return CANNOT_ADD;
				}

				showProgress(getContext());
				refreshContentList(info.getObjectId());
				return SUCCESS;
			}

			if (mSelectContents == null) {
				mSelectContents = new ArrayList<ContentInfo>();
			}

			// music contents only
			if (3 != info.getType()) {
				return CANNOT_ADD;
			}

			// FULL is returned before adding, so the selection never grows past mCanBeSelect. For
			// example, with mCanBeSelect 2 and two items already chosen, a third tap returns FULL.
			if (mCanBeSelect <= mSelectContents.size()) {
				return FULL;
			}

			if (position != 1) {
			    // Marks the row in the adapter so it is drawn as selected; notifyDataSetChanged
			    // then redraws the list.
			    mPlaylistAddAdapter.addSelectedPositionList(position);
			}
            mPlaylistAddAdapter.notifyDataSetChanged();

			// Stores the UDN of the server being browsed on the item before it joins the
			// selection.
			info.setServerUdn(mContentPlayerControl.getServer().getUdn());
			mSelectContents.add(info);
		}

		return SUCCESS;
	}

    private void addComplete() {
    	// Any running fetch is stopped first, so no list callbacks arrive while saving or leaving.
    	if (mContentPlayerControl != null) {
    		mContentPlayerControl.stopGetContentList();
    	}

		if (mSelectContents == null) {
			mSelectContents = new ArrayList<ContentInfo>();
		}

		// With nothing selected, history is reset to the root and showPreviousView is called; at
		// the root that defers to the base class and leaves this view.
		if (!(0 < mSelectContents.size())) {
			mBrowseHistory.clear();
	        mBrowseHistory.push(new BrowseHistoryItem(getRootObjectId()));
	        clearListPosition();
	        showPreviousView();
		}
		else {
			// Cancels an earlier save that has not finished, so only the newest task is tracked.
			if (mPersistTask != null && !mPersistTask.isCancelled()) {
				mPersistTask.cancel(true);
				mPersistTask = null;
			}

			mPersistTask = new PersistTask();
			// The selection is copied into a new array, so later changes to mSelectContents do not
			// alter what the task writes.
			mPersistTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new ContentInfo[][]{mSelectContents.toArray(new ContentInfo[0])});
		}
    }

    @Override
    public boolean returnTop() {
        // Emptying the history makes refreshContentList skip saving the position, and the root
        // becomes the only entry.
        mBrowseHistory.clear();

        refreshContentList(getRootObjectId());

        return true;
    }

    public void initmPlaylistId() {
    	mPlaylistId = -1;
    }

	private void refreshContentList(String objectId) {
		// The scroll position of the folder being left is saved into its own entry before the new
		// folder is pushed, so going back can restore it.
		if (mBrowseHistory.size() != 0) {
			saveListPosition();
		}

        mBrowseHistory.push(new BrowseHistoryItem(objectId));
        clearListPosition();

		startGetContentList(mBrowseHistory.peek());
	}

	private void onFinishedGetContent() {
		stopGetContentList();
	}

	@Override
	protected void showPreviousView() {
		// At the root, or with no history, back leaves this view through the base class. Otherwise
		// one level is popped and the parent folder is fetched again, using the position saved for
		// it.
		if ( mBrowseHistory.isEmpty()
				|| mBrowseHistory.peek().mObjectId.equals(getRootObjectId()) ) {
			super.showPreviousView();
			return;
		}

		mBrowseHistory.pop();
        startGetContentList(mBrowseHistory.peek());
	}

	private void startGetContentList(BrowseHistoryItem browseHistoryItem) {
		// The progress dialog is closed either by the refresh-finish listener or by the delayed
		// close below.
		showProgress(getContext());

		if (mPlaylistAddAdapter != null) {
			// Selection marks are row positions in the list being replaced, so they are cleared.
			mPlaylistAddAdapter.clearSelectedPositionList();
		}

		mServerInfo = mContentPlayerControl.getServer();
		// With no server, no fetch starts and the progress dialog closes after
		// PROGRESS_CLOSE_DELEAYED_TIME.
		if (mServerInfo != null) {
	        mContentGettingObjectId = browseHistoryItem.mObjectId;
			mWasFirstRefreshed = false;
			mContentPlayerControl.startGetContentList(browseHistoryItem.mObjectId, "*");
			// isCancel true yields button type NONE, so the left button is hidden while loading.
			setBackButton(DlnaStatusHolder.getDlnaControl(), true);
		} else {
			closeProgressDelayed(PROGRESS_CLOSE_DELEAYED_TIME);
		}
	}

	private void stopGetContentList() {
        // Stop is only sent while a fetch is in progress; clearing the id marks that none is
        // running.
        if (mContentGettingObjectId != null) {
        	mContentPlayerControl.stopGetContentList();
        	mContentGettingObjectId = null;
        }
	}

    /**
     * set timer to close content getting progress dialog.
     */
	private void closeProgressDelayed(long millis) {
		// The Handler binds to the calling thread's looper, so the close runs on that thread after
		// millis.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
	        public void run() {
				closeProgressInGetContentList();
			}
		}, millis);
	}

	private void closeProgressInGetContentList() {
		dismissProgress(true);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		// Clears the pause flag so adapter clicks are handled again.
		mIsPaused = false;

		Resources res = getResources();
		String lang = res.getConfiguration().locale.getLanguage();
		// Word order of the subtitle depends on the language. Japanese puts the name first, German
		// places it between two strings, and all others put it after the text.
		if (lang.equals("ja")) {
			mSubTitlebar.setText( "\"" + mPlaylistName.toString() + "\" " + res.getString(R.string.wd_add_item_to));
		} else if (lang.equals("de")) {
			mSubTitlebar.setText(res.getString(R.string.wd_add_item_to1) + " \""
					+ mPlaylistName.toString() + "\" "
					+ res.getString(R.string.wd_add_item_to2));
		} else {
			mSubTitlebar.setText(res.getString(R.string.wd_add_item_to) + " \""
					+ mPlaylistName.toString() + "\" ");
		}

		mDlnaManagerCommon = dlnaManagerCommon;
		// Any previous control is released before a new one is created with this view's listener.
		if (mContentPlayerControl != null) {
	        mContentPlayerControl.unInit();
		}
        mContentPlayerControl = mDlnaManagerCommon.createContentPlayerControl(onContentPlayerListener);

        // The scroll listener stays detached until onRefreshFinish attaches the adapter.
        mContentListView.setOnScrollListener(null);
        // create adapter here
        mPlaylistAddAdapter = new PlaylistAddAdapter(
				getContext(), null, R.layout.playlist_item_add, this);
        mPlaylistAddAdapter.setDisplaySectionHeader(true);
        mContentListView.setAdapter(mPlaylistAddAdapter);

        // Fetches the folder at the top of the history, so after a pause browsing resumes in the
        // same folder.
        startGetContentList(mBrowseHistory.peek());
	}

	@Override
	public boolean onTapTabButton(int buttonId) {
		boolean isTapped = true;

		switch(buttonId) {
		// Tab 1 is the top tab that setTopTab shows; tapping it returns to the root.
		case 1:
	        returnTop();
	        break;
		default:
			isTapped = false;
			break;
		}
		return isTapped;
	}

	private void setBackButton(ControlMediaServer dlnaControl, boolean isCancel) {
		LeftRightButtons.ButtonType type = LeftRightButtons.ButtonType.NONE;

		// When isCancel is true the type stays NONE. At the root it is SERVERS, or NONE for local
		// music; below the root it is BACK.
		if (!isCancel) {
			if (mBrowseHistory.peek().mObjectId.equals(getRootObjectId())) {
				type = LeftRightButtons.ButtonType.SERVERS;
				if (isLocalMusic()) {
					type = LeftRightButtons.ButtonType.NONE;
				}
			} else {
				type = LeftRightButtons.ButtonType.BACK;
			}
		}

		dlnaControl.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT, type);
	}

	private void setTopTab(ControlMediaServer dlnaControl) {
		// The top tab is shown always but enabled only below the root.
		boolean enableTopButton = !mBrowseHistory.peek().mObjectId.equals(getRootObjectId());
		dlnaControl.setTabButtonVisibility(1, View.VISIBLE);
		dlnaControl.setTabButtonEnable(1, enableTopButton);
	}

	private void saveListPosition() {
		int firstVisiblePosition = mContentListView.getFirstVisiblePosition();
		mBrowseHistory.peek().mPosition = firstVisiblePosition;
		// Top of the first visible child, negative when that row is partly scrolled off, for
		// example -20.
		mBrowseHistory.peek().mOffset = mContentListView.getChildAt(0).getTop();

		mTopVisibleItemId = mContentListView.getItemIdAtPosition(firstVisiblePosition);
	}

	private void clearListPosition() {
		// Resets the top entry to position 0 with offset 0 and forgets the saved item id, so the
		// next restore scrolls to the start.
		mBrowseHistory.peek().mPosition = BrowseHistoryItem.DEFAULT_POSITION;
		mBrowseHistory.peek().mOffset = BrowseHistoryItem.DEFAULT_OFFSET;
		mTopVisibleItemId = null;
	}

	private void restoreListPosition() {
		if (mTopVisibleItemId != null) {
			int adapterCount = mContentListView.getCount();
			// Searches forward from the saved position for the row with the saved id, because new
			// rows may have pushed it down. For example, saved at 5 and now found at 8 gives 8. If
			// no row matches, the saved position is kept.
			for (int i = mBrowseHistory.peek().mPosition; i < adapterCount; i++) {
				if (mContentListView.getItemIdAtPosition(i) == mTopVisibleItemId) {
					mBrowseHistory.peek().mPosition = i;
					break;
				}
			}
		}

		mContentListView.setSelectionFromTop(mBrowseHistory.peek().mPosition, mBrowseHistory.peek().mOffset);
	}

	@Override
	public boolean onTitlebarLeft() {
		LogUtil.IN();

		// Stops any fetch and passes the pending selection to saveSelectList before switching to
		// the server list screen.
		stopGetContentList();
		saveSelectList(mSelectContents);
		changeScreen(PlaylistScreenMode.PLAYLIST_SERVER, true);
		return true;
	}

	@Override
	public boolean onTitlebarRight() {
		SoundEffect.start(1);

		addComplete();
		return true;
	}

	/**
	 * doInBackground writes the selection on a worker thread. onPostExecute then runs on the UI
	 * thread, and -1 stands for any failure.
	 */
	private class PersistTask extends AsyncTask<ContentInfo[], Void, Integer> {
		@Override
		protected void onPreExecute() {

			showProgress(getContext());
		}

		@Override
		protected Integer doInBackground(ContentInfo[]... params) {
			ContentInfo[] contents = params[0];
			try {
		        return SettingControl.getInstance().addContent(isLocalMusic(), mPlaylistId, contents);
			} catch (SQLiteDiskIOException ex) {
				return -1;
			} catch (Throwable e) {
				return -1;
			}
		}

		@Override
		protected void onPostExecute(Integer return_id) {
			dismissProgress(true);

			// On success, first-add mode moves on to the edit screen. Otherwise history is reset
			// to the root and the view goes back.
			if (-1 < return_id) {
				setPlaylistName( mPlaylistName);
		        setPlaylistId( mPlaylistId);
		        if (getPlaylistScreenMode() == PlaylistScreenMode.PLAYLIST_FIRST_ADD) {
		        	changeScreen(PlaylistScreenMode.PLAYLIST_EDIT, true);
		        } else {
			        mBrowseHistory.clear();
			        mBrowseHistory.push(new BrowseHistoryItem(getRootObjectId()));
			        clearListPosition();
			        showPreviousView();
		        }
			} else {
				showAlertDialog(DialogManager.Alert.ALERT_FATAL_ERROR, DumbDialogOnClickListener.getInstance());
			}
		}
	}

    /**
     * Of these callbacks only onListChanged acts; the others are left empty.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {
		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus status) {
		}

		@Override
		public void onChangeQueueMode(boolean success, ContentPlayerQueueManager.QueueMode queueMode) {
		}

		@Override
		public void onChangeQueueList(boolean success) {
		}

		@Override
		public void onListChanged(boolean success) {
			// On success the adapter reloads rows for the current folder. The scroll position is
			// saved first only when the first refresh has already finished. On failure the fetch
			// is stopped.
			if (success) {
				if (mWasFirstRefreshed) {
					saveListPosition();
				}
				mPlaylistAddAdapter.setOnRefreshFinishListener(mOnRefreshFinish);

				mPlaylistAddAdapter.refreshAsync(mBrowseHistory.peek().mObjectId, true);
			} else {
				onFinishedGetContent();
			}
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo info) {
		}

		@Override
		public void onMuteChanged(boolean isMuted) {
		}

		@Override
		public void onVolumeChanged(float currentVolume) {
		}

		@Override
		public void onPositionChanged(int trackIndex, int elapsedTime) {
		}

		@Override
		public void notifyContentsListNull() {
		}

		@Override
		public void onPlaymodeChanged(int playbackMode) {
		}

		@Override
		public void onPlayActionsChanged(List<String> actions) {
		}

		@Override
		public void onStatusChanged(int playerStatus) {
		}

		@Override
		public void onServerConnectionChanged(boolean isConnected) {
		}

		@Override
		public void onPlayerCommandFinished(int command) {
		}

		@Override
		public void onSsdpNotify(String udn, boolean isAlive) {
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean isConnected) {
		}
    };

	/**
	 * Runs when the adapter finishes loading. It attaches the adapter as scroll listener, sets the
	 * buttons on the first completion, restores position, sets the subtitle, and then closes the
	 * progress dialog.
	 */
	private PlaylistAddAdapter.OnRefreshFinishListener mOnRefreshFinish = new PlaylistAddAdapter.OnRefreshFinishListener() {
		@Override
		public void onRefreshFinish() {
			mContentListView.setOnScrollListener(mPlaylistAddAdapter);

	    	ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();

			if (!mWasFirstRefreshed) {
				setBackButton(dlnaControl, false);
				setTopTab(dlnaControl);
			}

			restoreListPosition();

			String sub = null;
			String objectId = mBrowseHistory.peek().mObjectId;
			LogUtil.d("current ObjectId:" + objectId);
			// Below the root the subtitle is the folder's title looked up by object id; at the
			// root it is the server's friendly name.
			if (objectId != null && !objectId.equals(getRootObjectId())) {
				ContentInfo contentInfo = DlnaServerContentProviderHelper.getContentInfoByObjectId(getContext(), ServerContentProvider.CONTENT_URI, objectId);
				if (contentInfo != null) {
					sub = contentInfo.getTitle();
				}
			} else {
				if (mServerInfo != null) {
					sub = mServerInfo.getFriendlyName();
				}
			}
			dlnaControl.refreshSubTitle(sub);

			// Later completions of the same fetch leave the buttons as they are.
			mWasFirstRefreshed = true;

			closeProgressInGetContentList();
		}
	};


    class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			SoundEffect.start(1);
			// set when the playlist has no capacity left
			boolean over = false;

			// Row 0 selects all: it walks from the adapter's list origin to the end and stops at
			// FULL. isCanNotAdd stays true only if every row returned CANNOT_ADD, for example a
			// folder holding only subfolders, and then the no-music alert is shown.
			if( position == 0 ){
				SoundEffect.start(1);
				int pos = mPlaylistAddAdapter.getListOrigin();
				int total = mContentListView.getCount();
				boolean isCanNotAdd = true;
				while(pos < total){
					int res = putContentInfo(parent, pos, true, false);
					isCanNotAdd = isCanNotAdd && res == 1;
					LogUtil.d("canNotAdd = " + isCanNotAdd );
					if(res != FULL) {
						LogUtil.d("a container which can be added");
						pos++;
					} else {
						LogUtil.d("full");
						over = true;
						break;
					}
				}

				if ( isCanNotAdd ){
					LogUtil.d("canNotAdd");
					mAleat = new CommonAlertDialog ( getContext(), R.string.wd_no_music_to_add,  R.string.wd_ok);
			        mAleat.showAlertDialog();
				}
			} else {
				SoundEffect.start(1);
				// judge result of put
				int result = putContentInfo(parent, position, false, true);
				switch (result) {
		        case FULL:
		        	over = true;
		            break;
		        case CANNOT_ADD:
					mAleat = new CommonAlertDialog ( getContext(), R.string.wd_playlist_add_error,  R.string.wd_ok);
			        mAleat.showAlertDialog();
		            break;
		        case SUCCESS:
		        	break;
		        default:
				}
			}

			// The capacity alert replaces any alert already shown, so mAleat holds only one
			// dialog.
			if ( over ){
				if ( mAleat != null ){
					mAleat.dismiss();
					mAleat = null;
				}
				mAleat = new CommonAlertDialog ( getContext(), R.string.wd_sentence_14, R.string.wd_ok);
		        mAleat.showAlertDialog();
			}
		}
    }

	/**
	 * class about history of browsing
	 */
	private static class BrowseHistoryItem {
		public String mObjectId;	// Container ObjectId
		public int mPosition;		// ListView Position
		/**
		 * Pixel offset of the first visible row's top, passed to setSelectionFromTop when
		 * restoring.
		 */
		public int mOffset;

		public static final int DEFAULT_POSITION = 0;
		public static final int DEFAULT_OFFSET = 0;

		public BrowseHistoryItem(String objectId) {
			this(objectId, DEFAULT_POSITION, DEFAULT_OFFSET);
		}

		public BrowseHistoryItem(String objectId, int position, int offset) {
			mObjectId = objectId;
			mPosition = position;
			mOffset = offset;
		}
	}
}
