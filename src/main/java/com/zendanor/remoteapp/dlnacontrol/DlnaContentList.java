/*
 * Shows one media server's folder tree as a scrollable list and lets the user open folders, go
 * back, search, and add items to the play queue. `mBrowseHistory` (a stack of folder ids with
 * scroll positions) and `mSubtitleHistory` (one title per level) are pushed and popped together as
 * the user moves down and up the tree. Each folder load runs in steps. `startGetContentList` asks
 * the player control to fetch the folder and shows a busy dialog. `onListChanged` then triggers an
 * async adapter refresh. `onRefreshFinish` restores the scroll position or jumps to the top, and
 * clears the in-progress marker. `refresh` must run before any navigation, because it creates the
 * player control and the adapter that every later step uses.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.ContentSearchEditText;
import com.zendanor.remoteapp.widget.ContentSearchEditTextListener;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.IndexSelector;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * コンテンツリスト表示画面
 */
public class DlnaContentList extends CommonDlnaLayout implements ContentSearchEditTextListener {

    /**
     * Manager handed in by `refresh`; passed on to `startAddToQueue` when items are queued.
     */
    private DlnaManagerCommon mDlnaManager = null;

    private PinnedHeaderListView mContentListView = null;
    private ContentListCursorAdapter mContentListCursorAdapter = null;
    /**
     * Created on the first `refresh` and released in `unInit`; the fetch, stop and queue calls
     * below all go through it.
     */
    private ContentPlayerControl mContentPlayerControl = null;

    /**
     * Top of the stack is the folder currently shown; the bottom is `mRootObjectId`. Each entry
     * also keeps the scroll position to return to.
     */
    private Stack<BrowseHistoryItem> mBrowseHistory = new Stack<BrowseHistoryItem>();

    /**
     * Id of the folder being fetched; non-null from `startGetContentList` until the fetch is
     * stopped or fully shown. `onListChanged` ignores notifications while it is null.
     */
    private String mContentGettingObjectId;
    /**
     * False until the adapter has finished its first refresh for the current folder; item clicks
     * and long clicks are ignored while false.
     */
    private boolean mWasFirstRefreshed;
    private boolean mRefreshing;
    /**
     * Set when the fetch finished while a refresh was still running; `onRefreshFinish` then clears
     * `mContentGettingObjectId`.
     */
    private boolean mPendingGetContentFinished;

    /**
     * True only when the last `stopGetContentList` actually cancelled a running fetch.
     */
    private boolean mIsStopBeforeGetContentList = false;
    private boolean mIsStopGetContentForAddedQueue = false;

    /**
     * Adapter id of the top visible row saved by `saveListPosition`, used to find the same row
     * again after the list reloads.
     */
    private Long mTopVisibleItemId;
    /**
     * Starts true so the first `refresh` treats its load as a user operation; set again by
     * `onPaused`.
     */
    private boolean mIsPaused = true;
    /**
     * When true, the next refresh restores the saved scroll position instead of showing the top.
     * Touching the list, clicking an index or going back sets it; opening a folder clears it.
     */
    private boolean mNotNeedShowTop = false;

    private TextView mPinnedHeaderView;

    private IndexSelector mIndexSelector;

    /**
     * Lowest folder `returnPrevious` will go back to; may be the last folder remembered by
     * `DlnaStatusHolder` rather than the server root.
     */
    private String mRootObjectId;

    private View mSearchboxView;
    private View mSeViewboxMargin;
    /**
     * True while the search field is being edited; hides the index selector.
     */
    private boolean mIsEditing = false;
    private DialogManager mAlert;

    public DlnaContentList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DlnaContentList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaContentList(Context context) {
        super(context);
    }

    /**
     * Only list-change notifications drive this view; the other callbacks are left empty or just
     * log.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {

        @Override
        public void onSsdpNotify(String id, boolean isByeBye) {
        }

        @Override
        public void onStatusChanged(int status) {
            LogUtil.d("status : " + status);
        }

        @Override
        public void onPositionChanged(int seek, int time) {
        }

        @Override
        public void onPlayActionsChanged(List<String> actionList) {
        }

        @Override
        public void onPlaymodeChanged(int newModes) {
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo info) {
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onMuteChanged(boolean mute) {
        }

        @Override
        public void onServerConnectionChanged(boolean isAlive) {
        }

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {
        }

        // With `refreshed` true, new data arrived, so the adapter reloads. With false, the fetch
        // has ended. If a reload is already running, clearing the fetch id is deferred to
        // `onRefreshFinish`. If nothing has been shown yet, a reload is started and the clear is
        // deferred too. Otherwise the id is cleared at once.
        @Override
        public void onListChanged(boolean refreshed) {
            LogUtil.d("changed=" + refreshed);
            // stop get content list before this(notify)
            if (mContentGettingObjectId == null) {
                return;
            }

            closeProgressInGetContentList();

            if (refreshed) {
                startRefreshAsync();
            } else {

                if (mRefreshing) {
                    mPendingGetContentFinished = true;
                } else if (mWasFirstRefreshed == false) {
                    startRefreshAsync();
                    mPendingGetContentFinished = true;
                } else {
                    mContentGettingObjectId = null;
                }
            }

            setVisibilityIndexSelector();
            setVisibilityDisplaySectionHeader();
        }

        // Saves the scroll position only once something has been shown, so the first load does not
        // overwrite the position restored from history. It reloads the folder on top of the
        // history stack.
        private void startRefreshAsync() {
            if (mWasFirstRefreshed) {
                saveListPosition();
            }
            mContentListCursorAdapter.setOnRefreshFinishListener(mOnRefreshFinish);
            mRefreshing = true;
            mContentListCursorAdapter.refreshAsync(mBrowseHistory.peek().mObjectId, true);
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean isConnected) {
        }

        @Override
        public void notifyContentsListNull() {
        }

        @Override
        public void onPlayerCommandFinished(int errorCode) {
        }

        @Override
        public void onChangeQueueMode(boolean isLocalMusic, ContentPlayerQueueManager.QueueMode mode) {
        }

        @Override
        public void onChangeQueueList(boolean isLocalMusic) {
        }
    };

    /**
     * Runs when the adapter finishes loading. It hooks up scrolling and the index sections, then
     * sets the back button. It restores the old scroll position or shows the top (position 0, the
     * search box). Finally it marks the load complete.
     */
    private ContentListCursorAdapter.OnRefreshFinishListener mOnRefreshFinish
        = new ContentListCursorAdapter.OnRefreshFinishListener() {
        @Override
        public void onRefreshFinish() {

            LogUtil.d("onRefreshFinish mWasTapped:" + mNotNeedShowTop);

            mContentListView.setOnScrollListener(mContentListCursorAdapter);
            mIndexSelector.setSections(mContentListCursorAdapter.getSections());

            if (!mWasFirstRefreshed) {
                DlnaStatusHolder.getDlnaControl().refreshTitlebar(ControlMediaServer.ScreenMode.CONTENT_LIST);
            }

            setBackButton(DlnaStatusHolder.getDlnaControl(), false);

            // Example: after `returnPrevious` sets the flag, the parent folder reopens at the row
            // saved before the user went down.
            if (mNotNeedShowTop == true) {
                restoreListPosition();
            } else {
                mContentListView.setSelection(0);
            }

            mRefreshing = false;
            mWasFirstRefreshed = true;
            // Completes the deferred clear from `onListChanged`, ending the fetch cycle.
            if (mPendingGetContentFinished) {
                mContentGettingObjectId = null;
                mPendingGetContentFinished = false;
            }
        }
    };

    @Override
    public CommonDlnaLayout.State getCurrentState() {
        // The State keeps references to the live history stack and subtitle list rather than
        // copies.
        return new State(DlnaStatusHolder.getServerUdn(), mRootObjectId,
                mBrowseHistory, mSubtitleHistory);
    }

    @Override
    public void restoreState(CommonDlnaLayout.State state) {
        // States of other screens are ignored. A matching one replaces both histories and points
        // the player control at the saved server, then forces the next load to start at the top.
        if (state instanceof State) {
            final State cstate = (State) state;

            mRootObjectId = cstate.getRootObjectId();
            mBrowseHistory = cstate.getObjectIdHistory();
            mSubtitleHistory = cstate.getSubtitleHistory();

            String server = cstate.getServerUdn();
            final ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
            if (contentPlayerControl != null) {
                contentPlayerControl.setServer(server);
            }

            mNotNeedShowTop = false;
            LogUtil.d("Restored server:" + server + ", mRootObjectId:" + mRootObjectId);
        }
    }

    private String getServerRootObjectId() {
        return DlnaStatusHolder.getRootObjectId();
    }

    /**
     * Finds the list and index selector, adds the pinned section header and the search box as list
     * header row 0, and wires the touch and click handlers. It then seeds the history with the
     * starting folder.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Starts from the folder remembered by `DlnaStatusHolder` (for example, where a search
        // began), falling back to the server root when there is none.
        mRootObjectId = DlnaStatusHolder.getLastObjectId();
        final LayoutInflater inflater = LayoutInflater.from(getContext());

        mContentListView = (PinnedHeaderListView) findViewById(R.id.contentlist);
        mIndexSelector = (IndexSelector) findViewById(R.id.index_selector);

        mIndexSelector.setOnIndexClickListener(mOnIndexClick);
        mIndexSelector.setVisibility(View.GONE);

        // Section header
        mPinnedHeaderView = (TextView) inflater.inflate(R.layout.contentlist_index, mContentListView, false);
        mContentListView.setPinnedHeaderView(mPinnedHeaderView);

        // Search box
        mSearchboxView = inflater.inflate(R.layout.searchbox, mContentListView, false);
        mContentListView.addHeaderView(mSearchboxView, null, false);
        ContentSearchEditText editText = (ContentSearchEditText) mSearchboxView.findViewById(R.id.search_edit);
        ImageView imageViewCancel = (ImageView) mSearchboxView.findViewById(R.id.search_cancel);
        mSeViewboxMargin = mSearchboxView.findViewById(R.id.selector_size);
        editText.setText("");
        editText.setOnEditorActionListener(mOnSearchTextAction);
        editText.setOnClickListener(mSearchEditClickAction);
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                // Returns false so the EditText still gets the touch; on release, edit mode starts
                // and the index selector and its margin are hidden to make room for the keyboard.
                if (view.getId() == R.id.search_edit &&
                    ev.getAction() == MotionEvent.ACTION_UP) {
                /* KEYBOARD */
                    mIsEditing = true;
                    mIndexSelector.setVisibility(View.GONE);
                    mSeViewboxMargin.setVisibility(View.GONE);
                }
                return false;
            }
        });

        editText.setContentSearchEditTextListener(this);

        // Cancel button
        imageViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundEffect.start(1);
                // Hides the soft keyboard and leaves edit mode, then recomputes whether the index
                // selector may show.
                EditText editText2 = (EditText) mSearchboxView.findViewById(R.id.search_edit);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
                mIsEditing = false;
                setVisibilityIndexSelector();
            }
        });

        mContentListView.setOnItemClickListener(new LocalItemClickListener());
        mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
        // Any touch on the list marks the scroll position as the user's, so the next refresh keeps
        // it rather than jumping to the top.
        mContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                mNotNeedShowTop = true;
                return false;
            }
        });

        if (mRootObjectId == null) {
            mRootObjectId = getServerRootObjectId();
        }

        // The initial entry takes `DEFAULT_POSITION`, and the subtitle history restarts from the
        // current title bar text.
        mBrowseHistory.push(new BrowseHistoryItem(mRootObjectId));
        clearListPosition();
        clearSubtitleHistory((String) DlnaStatusHolder.getDlnaControl().getTitleText());

    }

    @Override
    protected void onDetachedFromWindow() {
        // During an orientation change the player control is kept, so the fetch and connection
        // survive the view being rebuilt.
        if (DlnaStatusHolder.getDlnaControl().isOrientationChanging() == false) {
            unInit();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPaused() {
        // The position is saved before `unInit`, so returning to this screen can restore it;
        // `mIsPaused` makes the next `refresh` count as a user load.
        saveListPosition();
        unInit();
        super.onPaused();
        mIsPaused = true;
    }

    /**
     * Cancels any running fetch and releases the player control; the next `refresh` creates a new
     * one.
     */
    private void unInit() {
        stopGetContentList();

        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

    /**
     * Picks the action from the item type and from which child view was tapped. An add-all row
     * queues the current folder. The thumbnail opens the info dialog. A folder opens, unless its
     * add button was tapped, in which case it is queued. Any other item with a non-zero type is
     * queued.
     */
    class LocalItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);
            LogUtil.d("position=" + position);
            if (mWasFirstRefreshed == false) {
                LogUtil.w("Accidental click, ignore");
                return;
            }

            // Any running fetch is cancelled first, which also records in
            // `mIsStopBeforeGetContentList` whether one was interrupted.
            stopGetContentList();

            boolean pushAdd = view.getId() == R.id.add;
            LogUtil.d("pushAdd:" + pushAdd);
            boolean pushThumbnail = view.getId() == R.id.thumbnail;
            LogUtil.d("pushThumbnail:" + pushThumbnail);
            // Clicks on child views such as the add button can arrive without a position, so it is
            // looked up from the view.
            if (position == AdapterView.INVALID_POSITION) {
                position = parent.getPositionForView(view);
                parent.getItemIdAtPosition(position);
            }

            // The search box is header row 0 and has no content item behind it.
            if (view.equals(mSearchboxView)) {
                return;
            }

            ContentInfo info = (ContentInfo) parent.getItemAtPosition(position);

            if (info != null) {

                //Disable
                if (!info.isEnable()) {
                    mNotNeedShowTop = false;
                    return;
                }

                int type = info.getType();

                if (type == ContentInfo.TYPE_ADD_ALL) {
                    LogUtil.d("add all");

                    /* refresh history */
                    final BrowseHistoryItem historyItem = mBrowseHistory.peek();

                    if (historyItem != null) {
                        // Queues the current folder itself, looked up by its object id in the
                        // server content provider.
                        addToQueue(DlnaServerContentProviderHelper.getContentInfoByObjectId(
                            getContext(),
                            ServerContentProvider.CONTENT_URI,
                            historyItem.mObjectId));
                    } else {
                        mNotNeedShowTop = false;
                    }
                } else if (pushThumbnail) {
                    info.setServerUdn(DlnaStatusHolder.getServerUdn());
                    DlnaStatusHolder.getDlnaControl().showContentInfoDialog(info);
                    mNotNeedShowTop = false;
                } else if (info.isContainer()) {
                    if (!pushAdd) {
                        refreshContentList(info.getObjectId());
                        mNotNeedShowTop = false;
                    } else {
                        addToQueue(info);
                    }
                } else if (info.getType() != 0) {
                    addToQueue(info);
                }
            }
        }
    }

    /**
     * Carries over whether this click interrupted a folder fetch, readable through
     * `isStopGetContentForAddedQueue`. The queue mode decides the next step: with "always ask", a
     * dialog picks the mode and a null choice means cancel. Any other mode queues immediately. The
     * queue length is passed to the dialog as the current index.
     */
    private void addToQueue(final ContentInfo contentInfo) {

        mIsStopGetContentForAddedQueue = DlnaContentList.this.mIsStopBeforeGetContentList;
        final ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();

        ContentPlayerQueueManager.QueueMode mode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
        final int currentIndex = mContentPlayerControl.getQueueList(isLocalMusic()).size();
        if (mode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
            showWhatToDoDialog(contentInfo.getTitle(), currentIndex, 0, new CommonDlnaLayout.CallbackWhatToDoDialog() {
                @Override
                public void callback(ContentPlayerQueueManager.QueueMode mode) {
                    if (mode == null) {
                        return;
                    }
                    contentPlayerControl.setPlaylist(isLocalMusic(), 0);
                    contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                    startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), mode);
                }
            });
        } else {
            contentPlayerControl.setPlaylist(isLocalMusic(), 0);
            contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
            startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), mode);
        }
    }

    /**
     * Starts dragging an item toward the queue. Returns true to consume the long click once the
     * list is ready and drag-and-drop is allowed, even when the item is disabled or cannot be
     * queued.
     */
    class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
            if (mWasFirstRefreshed == false) {
                LogUtil.w("Accidental click, ignore");
                return false;
            }

            if (isEnableDragDrop() == false) {
                LogUtil.w("Unable drag&Drop");
                return false;
            }

            ContentInfo info = (ContentInfo) parent.getItemAtPosition(position);

            if (info != null) {
                info.setServerUdn(DlnaStatusHolder.getServerUdn());

                //Disable
                if (!info.isEnable()) {
                    return true;
                }

                if (info.isEnableAddToQueue()) {
                    View targetView = view.findViewById(R.id.content_view);
                    startDragDropToQueue(targetView, info);
                }
            } else {
                LogUtil.e("ContentInfo is null");
            }

            return true;
        }
    }

    /**
     * Jumps back to the root only when this view's root is the server root. The history is cut to
     * one entry, and the subtitle history keeps only its first entry. It returns false otherwise,
     * after cancelling any fetch.
     */
    @Override
    public boolean returnTop() {
        stopGetContentList();
        boolean result = false;
        String rootObjectId = getServerRootObjectId();
        if (rootObjectId.equals(mRootObjectId)) {

            mBrowseHistory.clear();
            mBrowseHistory.push(new BrowseHistoryItem(mRootObjectId)); //ルートに戻る
            clearListPosition();
            clearSubtitleHistory(mSubtitleHistory.get(0));
            final BrowseHistoryItem historyItem = mBrowseHistory.peek();
            result = true;

            startGetContentList(historyItem, true);
        }
        return result;
    }

    /**
     * Goes up one folder unless the top is already `mRootObjectId`. The subtitle and history
     * stacks pop together, and the parent reopens at its saved scroll position.
     */
    @Override
    public boolean returnPrevious() {
        stopGetContentList();

        LogUtil.d("objectId=" + mBrowseHistory.peek().mObjectId);

        if (mBrowseHistory.isEmpty() == false
            && mBrowseHistory.peek().mObjectId.equals(mRootObjectId) == false) {

            mNotNeedShowTop = true;

            removeLastSubtitle();
            mBrowseHistory.pop();

            startGetContentList(mBrowseHistory.peek(), true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reloads the current folder as a non-user load, after saving the scroll position so it can be
     * restored.
     */
    @Override
    public void refreshList() {
        saveListPosition();
        startGetContentList(mBrowseHistory.peek(), false);
    }

    @Override
    public boolean isStopGetContentForAddedQueue() {
        return this.mIsStopGetContentForAddedQueue;
    }

    /**
     * The current folder's position is saved before the push, so going back returns to it. The new
     * entry starts at the default position, and the child's title becomes the new subtitle.
     */
    private void refreshContentList(String objectId) {
        saveListPosition();
        mBrowseHistory.push(new BrowseHistoryItem(objectId));
        clearListPosition();

        final ContentInfo info = DlnaServerContentProviderHelper
            .getContentInfoByObjectId(getContext(),
                ServerContentProvider.CONTENT_URI,
                objectId);

        appendSubtitle(info.getTitle());

        startGetContentList(mBrowseHistory.peek(), true);
        mIsEditing = false;
    }

    /**
     * Resets all load-state flags and detaches the refresh listener, so a refresh left over from
     * the previous folder cannot finish this load. Entering the local-music root by user action
     * first reinitialises the server content. The title bar buttons are cleared until the refresh
     * ends. Tab button 1 is enabled only below the server root.
     */
    private void startGetContentList(BrowseHistoryItem history, boolean operateByUser) {
        ControlMediaServer ctrlServer = DlnaStatusHolder.getDlnaControl();
        stopGetContentList();
        mContentGettingObjectId = history.mObjectId;
        mWasFirstRefreshed = false;
        mRefreshing = false;
        mPendingGetContentFinished = false;
        mContentListCursorAdapter.setOnRefreshFinishListener(null);

        if (operateByUser == true) {
            if (isLocalMusic()) {
                if (history.mObjectId.equals(getRootObjectId())) {
                    mContentPlayerControl.initServerContent(isLocalMusic());
                }
            }
        }

        // The "*" argument is passed as-is to the player control's fetch.
        mContentPlayerControl.startGetContentList(history.mObjectId, "*");
        showBusyDialog();

        ctrlServer.setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);
        refreshSubtitle(ctrlServer);
        boolean isNotRoot = (getServerRootObjectId().equals(history.mObjectId)) ? false : true;
        ctrlServer.setTabButtonVisibility(1, View.VISIBLE);
        ctrlServer.setTabButtonEnable(1, isNotRoot);
        ctrlServer.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
    }

    /**
     * The flag is reset first, so it reports true only when this call found a fetch running and
     * stopped it.
     */
    private void stopGetContentList() {
        mIsStopBeforeGetContentList = false;
        closeProgressInGetContentList();
        if (mContentGettingObjectId != null) {
            mContentPlayerControl.stopGetContentList();
            mContentGettingObjectId = null;
            mIsStopBeforeGetContentList = true;
        }
    }

    private void closeProgressInGetContentList() {
        dismissBusyDialog();
    }

    /**
     * Each call builds a new adapter and starts loading the top of the history. The player control
     * is created only when none exists, so one made before an orientation change is reused.
     */
    @Override
    public void refresh(DlnaManagerCommon dmrControl) {
        super.refresh(dmrControl);
        mDlnaManager = dmrControl;
        if (mContentPlayerControl == null) {
            mContentPlayerControl = dmrControl.createContentPlayerControl(onContentPlayerListener);
        }

        // The old scroll listener is removed before the adapter is replaced; `onRefreshFinish`
        // installs the new adapter as the listener.
        mContentListView.setOnScrollListener(null);
        mContentListCursorAdapter =
            new ContentListCursorAdapter(getContext(), null, R.layout.contentlist_item);
        mContentListCursorAdapter.setDisplaySectionHeader(true);
        mContentListView.setAdapter(mContentListCursorAdapter);

        startGetContentList(mBrowseHistory.peek(), mIsPaused);
        mIsPaused = false;
    }

    private void clearSubtitleHistory(String data) {
        mSubtitleHistory.clear();
        if (data != null) {
            mSubtitleHistory.add(data);
        }
    }

    private void appendSubtitle(String indexText) {
        mSubtitleHistory.add(indexText);
    }

    private void removeLastSubtitle() {
        mSubtitleHistory.remove(mSubtitleHistory.size() - 1);
    }

    /**
     * The subtitle shows only the deepest title, or an empty string when the history is empty.
     */
    private void refreshSubtitle(final ControlMediaServer ctrlServer) {
        StringBuilder sb = mSb;
        sb.setLength(0);
        int size = mSubtitleHistory.size();
        if (size != 0) {
            sb.append(mSubtitleHistory.get(size - 1));
        }
        ctrlServer.refreshSubTitle(sb.toString());
    }

    private void showBusyDialog() {
        showProgress(getContext());
    }

    /**
     * Also closes any alert held in `mAlert`.
     */
    private void dismissBusyDialog() {
        dismissProgress(true);

        if (mAlert != null) {
            mAlert.dismissDialog();
            mAlert = null;
        }
    }

    /**
     * Records the first visible position and the pixel top of its row on the current history
     * entry. The top is negative when the row is partly scrolled off. Nothing is saved while the
     * list has no child views.
     */
    private void saveListPosition() {
        int position = mContentListView.getFirstVisiblePosition();
        BrowseHistoryItem history = mBrowseHistory.peek();
        View v = mContentListView.getChildAt(0);

        if (history != null && v != null) {
            history.mPosition = position;
            history.mOffset = v.getTop();

            mTopVisibleItemId = mContentListView.getItemIdAtPosition(position);
        }
    }

    private void clearListPosition() {
        BrowseHistoryItem history = mBrowseHistory.peek();
        if (history != null) {
            history.mPosition = BrowseHistoryItem.DEFAULT_POSITION;
            history.mOffset = BrowseHistoryItem.DEFAULT_OFFSET;
            mTopVisibleItemId = null;
        }
    }

    /**
     * The list may have changed since saving, so it searches forward from the saved position for
     * the row with the saved id. Example: the saved row at 5 now sits at 7 after two rows were
     * added above it, so 7 is used with the saved offset. If no match is found, the saved position
     * stays as it is.
     */
    private void restoreListPosition() {
        LogUtil.d("restoreListPosition");

        if (mTopVisibleItemId != null) {
            // Find where the previously top visible item is now
            int count = mContentListView.getCount();
            for (int i = mBrowseHistory.peek().mPosition; i < count; ++i) {
                long id = mContentListView.getItemIdAtPosition(i);
                if (id == mTopVisibleItemId) {
                    mBrowseHistory.peek().mPosition = i;
                    break;
                }
            }
        }

        mContentListView.setSelectionFromTop(
            mBrowseHistory.peek().mPosition,
            mBrowseHistory.peek().mOffset);
    }

    @Override
    public void onBackKeyDown() {
        LogUtil.IN();
        mIsEditing = false;
        setVisibilityIndexSelector();
        setVisibilityDisplaySectionHeader();
    }

    /**
     * Tapping the search field asks for the soft keyboard.
     */
    private View.OnClickListener mSearchEditClickAction = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
    /* KEYBOARD */
            SoundEffect.start(1);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
            EditText editText = (EditText) mSearchboxView.findViewById(R.id.search_edit);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    private TextView.OnEditorActionListener mOnSearchTextAction =
        new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only Enter in the search field is handled. The key-up half is consumed, so the
            // search runs once, on key down.
            if (view.getId() == R.id.search_edit
                && event != null
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                LogUtil.d("onSearchTextAction");

                mIsEditing = false;

                String query = view.getText().toString();

                // Accepts only non-empty text made of printable ASCII characters (letters, digits,
                // space and punctuation); anything else shows an alert and leaves the screen as it
                // is.
                if (query.matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                    stopGetContentList();
                    LogUtil.d("ContentList search.");

                    /* refresh history */
                    clearListPosition();
                    // The current folder is remembered so that returning from the search results
                    // reopens here.
                    DlnaStatusHolder.setLastObjectId(mBrowseHistory.peek().mObjectId);
                    DlnaStatusHolder.setSearchText(query);

                    DlnaStatusHolder.getDlnaControl().changeScreen(ControlMediaServer.ScreenMode.SEARCH_RESULT, true);

                    setVisibilityIndexSelector();
                    setVisibilityDisplaySectionHeader();
                } else {
                    DialogManager alert = new DialogManager(getContext());
                    alert.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                        DumbDialogOnClickListener.getInstance());
                    alert.show();
                    return false;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Section head positions count adapter rows only, so the header row count is added. Example: a
     * section starting at adapter row 10 with one header row is shown at list position 11.
     */
    private IndexSelector.OnIndexClickListener mOnIndexClick = new IndexSelector.OnIndexClickListener() {
        @Override
        public void onIndexClick(int index) {
            LogUtil.d("clicked: " + mContentListCursorAdapter.getSections()[index]);
            mNotNeedShowTop = true;
            mContentListView.setSelectionFromTop(mContentListCursorAdapter.getSectionIndexHeadPosition(index)
                + mContentListView.getHeaderViewsCount(), 0);
        }
    };

    private void setVisibilityIndexSelector() {
        if (isVisibleIndexSelector(mContentListCursorAdapter.getSortType(), mBrowseHistory.size()) == true) {
            mSeViewboxMargin.setVisibility(View.VISIBLE);
            mIndexSelector.setVisibility(View.VISIBLE);
        } else {
            mIndexSelector.setVisibility(View.GONE);
            mSeViewboxMargin.setVisibility(View.GONE);
        }
    }

    private void setVisibilityDisplaySectionHeader() {
        if (isVisibleDisplayHeader(mContentListCursorAdapter.getSortType(), mBrowseHistory.size()) == true) {
            mContentListCursorAdapter.setDisplaySectionHeader(true);
        } else {
            mContentListCursorAdapter.setDisplaySectionHeader(false);
        }
    }

    /**
     * History size 1 is the root, which never shows the selector; size 2 (one level down) shows it
     * only for local music; size 3 or more shows it. Sorting by `_id` or `track_number` hides it,
     * and so does editing the search field.
     */
    private boolean isVisibleIndexSelector(String sortType, int historySize) {

        return sortType.equals("_id") == false
            && sortType.equals("track_number") == false
            && historySize >= 2
            && (historySize >= 3 || isLocalMusic())
            && mIsEditing == false;
    }

    /**
     * Same rule as the index selector, except that editing the search field does not hide the
     * headers.
     */
    private boolean isVisibleDisplayHeader(String sortType, int historySize) {

        return sortType.equals("_id") == false
            && sortType.equals("track_number") == false
            && historySize >= 2
            && (historySize >= 3 || isLocalMusic());
    }

    /**
     * With `isShowButton` false, the left button is BACK, except at the root for local music,
     * where it is NONE. With true, the button is left as NONE.
     */
    private void setBackButton(ControlMediaServer dlnaControl, boolean isShowButton) {

        LeftRightButtons.ButtonType leftBtnType = LeftRightButtons.ButtonType.NONE;


        if (isShowButton == false) {
            BrowseHistoryItem objectId = mBrowseHistory.peek();

            if (objectId.mObjectId.equals(getRootObjectId())) {
                leftBtnType = LeftRightButtons.ButtonType.BACK;

                if (isLocalMusic()) {
                    leftBtnType = LeftRightButtons.ButtonType.NONE;
                }
            } else {
                leftBtnType = LeftRightButtons.ButtonType.BACK;
            }
        }

        if (dlnaControl != null) {
            dlnaControl.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT, leftBtnType);
        }
    }

    /**
     * 戻るボタン
     */
    @Override
    public boolean onTitlebarLeft() {
        return false;
    }

    @Override
    public boolean onTitlebarRight() {
        return false;
    }

    /**
     * Reused by `refreshSubtitle` to avoid a new builder on each call.
     */
    private StringBuilder mSb = new StringBuilder();

    /**
     * 最低限の情報
     */
    private static class State implements CommonDlnaLayout.State {

        /**
         * Screen state restored by `restoreState`; `getCurrentState` hands it the live histories,
         * not copies.
         */
        private String mServerUdn;
        private String mRootObjectId;
        private Stack<BrowseHistoryItem> mBrowseHistory;
        private ArrayList<String> mSubtitleHistory;

        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            return ControlMediaServer.ScreenMode.CONTENT_LIST;
        }

        public State(String serverUdn,
            String rootObjectId,
            Stack<BrowseHistoryItem> browseHistory,
            ArrayList<String> subtitleHistory) {

            mServerUdn = serverUdn;
            mRootObjectId = rootObjectId;
            mBrowseHistory = browseHistory;
            mSubtitleHistory = subtitleHistory;
        }

        public String getServerUdn() {
            return mServerUdn;
        }

        public String getRootObjectId() {
            return mRootObjectId;
        }

        public Stack<BrowseHistoryItem> getObjectIdHistory() {
            return mBrowseHistory;
        }

        public ArrayList<String> getSubtitleHistory() {
            return mSubtitleHistory;
        }
    }

    /**
     * One title per level, kept in step with `mBrowseHistory`.
     */
    private ArrayList<String> mSubtitleHistory = new ArrayList<String>();

    private static class BrowseHistoryItem {

        /**
         * Position 0 is the search box header row, so 1 puts the first content row at the top with
         * the search box scrolled off.
         */
        public static final int DEFAULT_POSITION = 1;
        public static final int DEFAULT_OFFSET = 0;

        public String mObjectId;
        public int mPosition;
        public int mOffset;

        public BrowseHistoryItem(String objectId, int position, int offset) {
            mObjectId = objectId;
            mPosition = position;
            mOffset = offset;
        }

        public BrowseHistoryItem(String objectId) {
            this(objectId, DEFAULT_POSITION, DEFAULT_OFFSET);
        }
    }

}
