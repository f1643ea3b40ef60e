/*
 * Shows DLNA media-server search results in a list with a pinned section header and a search box
 * as its non-selectable first row. refresh creates the player control and a new cursor adapter,
 * then startSearchContentList asks the control to search by the kinds the server supports. The
 * control reports progress through onContentPlayerListener, which starts adapter refreshes.
 * mOnRefreshFinish closes each refresh. The four flags mRefreshing, mWasFirstRefreshed,
 * mPendingSearchContentFinished and mSearchContentFinished coordinate these callbacks, and
 * stopSearchContentList only calls the control while the search is unfinished. Taps open
 * containers or add content to the play queue, long presses start a drag to the queue, and State
 * saves the server, object, search text and subtitle so the screen can be rebuilt later.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class SearchList extends CommonDlnaLayout {
    private PinnedHeaderListView mContentListView = null;
    private TextView mPinnedHeaderView;
    private SearchListCursorAdapter mSearchListCursorAdapter = null;
    private ContentPlayerControl mContentPlayerControl = null;

    /**
     * Stays false until the first adapter refresh of a search completes. Clicks and long presses
     * are ignored while it is false.
     */
    private boolean mWasFirstRefreshed;
    private boolean mRefreshing;
    /**
     * When true, stopSearchContentList does nothing. startSearchContentList sets it to false, and
     * a finished search or stopSearchContentList sets it back to true.
     */
    private boolean mSearchContentFinished;
    /**
     * Set when the search reports completion while a refresh is still running. mOnRefreshFinish
     * turns it into mSearchContentFinished once that refresh ends.
     */
    private boolean mPendingSearchContentFinished;

    /**
     * Search-kind codes sent to the control, rebuilt on every search from the server's
     * capabilities.
     */
    private ArrayList<Integer> mSearchableKinds = new ArrayList<Integer>();
    private View mSearchboxView;

    private String mSearchText, mObjectId;

    private DialogManager mAlert;

    private String mCacheSubtitle;
    /**
     * True when the current renderer reports a model type other than 0. It removes kind 5 from
     * title searches.
     */
    private boolean mIsDandM = false;

    private DlnaManagerCommon mDlnaManager;

    /**
     * Receives the control's callbacks for this search. Only the list-null and list-changed events
     * act; the rest are ignored.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {
        @Override
        public void notifyContentsListNull() {
            DlnaStatusHolder.getDlnaControl().returnToTopScreen();
        }

        @Override
        public void onListChanged(boolean isReset) {
            LogUtil.d("changed=" + isReset);

            // Any list change means results have arrived, so the busy dialog is dismissed before
            // the state is handled.
            closeProgressInSearchContentList();

            if (isReset) {
                // if reset => refresh animate.
                startRefreshAsync();
            } else {
                if (mRefreshing) {
                    // Finish once the running refresh is done.
                    mPendingSearchContentFinished = true;
                } else {
                    if (!mWasFirstRefreshed) {
                        // Received the finish notification before
                        // the first refresh finished.
                        // Launch a refresh and wait for it.
                        startRefreshAsync();
                        mPendingSearchContentFinished = true;
                    } else {
                        mSearchContentFinished = true;
                    }
                }
            }
        }

        private void startRefreshAsync() {
            mSearchListCursorAdapter.setOnRefreshFinishListener(mOnRefreshFinish);
            mRefreshing = true;
            // The finish listener is attached before refreshAsync so the callback is received, and
            // mRefreshing is set to true first so a completion notice arriving in between is
            // deferred instead of lost.
            mSearchListCursorAdapter.refreshAsync(mObjectId, true); // force
                                                                    // reload
        }

        @Override
        public void onStatusChanged(int status) {
            // nothing to do
        }

        @Override
        public void onPositionChanged(int total, int position) {
            // nothing to do
        }

        @Override
        public void onPlayerCommandFinished(int command) {
            // nothing to do
        }

        @Override
        public void onVolumeChanged(float volume) {
            // nothing to do
        }

        @Override
        public void onMuteChanged(boolean mute) {
            // nothing to do
        }

        @Override
        public void onChangeQueueList(boolean isLocalMusic) {
            // nothing to do
        }

        @Override
        public void onChangeQueueMode(boolean isLocalMusic, ContentPlayerQueueManager.QueueMode queueMode) {
            // nothing to do
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
            // nothing to do
        }

        @Override
        public void onSsdpNotify(String udn, boolean alive) {
            // nothing to do
        }

        @Override
        public void onServerConnectionChanged(boolean connected) {
            // nothing to do
        }

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus cpStatus) {
            // nothing to do
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean connected) {
            // nothing to do
        }

        @Override
        public void onPlaymodeChanged(int playMode) {
            // nothing to do
        }

        @Override
        public void onPlayActionsChanged(List<String> playActions) {
            // nothing to do
        }
    };

    private SearchListCursorAdapter.OnRefreshFinishListener mOnRefreshFinish = new SearchListCursorAdapter.OnRefreshFinishListener() {
        @Override
        public void onRefreshFinish() {
            LogUtil.IN();

            // The scroll listener is attached only now, because refresh detaches it while the new
            // adapter has no data.
            mContentListView.setOnScrollListener(mSearchListCursorAdapter);

            // The title bar is switched to the search-result mode only once per search, on the
            // first finished refresh.
            if (!mWasFirstRefreshed) {
                ControlMediaServer mainActivity = DlnaStatusHolder.getDlnaControl();
                mainActivity.refreshTitlebar(ControlMediaServer.ScreenMode.SEARCH_RESULT);
            }

            mRefreshing = false;
            mWasFirstRefreshed = true;

            // Finish the search if it was left pending during the refresh.
            if (mPendingSearchContentFinished) {
                mSearchContentFinished = true;
                mPendingSearchContentFinished = false;
            }
        }
    };

    private class LocalItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);

            LogUtil.d("position=" + position);
            if (!mWasFirstRefreshed) {
                LogUtil.d("Accidental click, ignore");
                return;
            }

            // Any tap first stops a running search, so browsing or queueing does not compete with
            // it.
            stopSearchContentList();

            boolean pushAdd = false;
            if (view.getId() == R.id.add) {
                pushAdd = true;
            }
            LogUtil.d("pushAdd:" + pushAdd);

            boolean pushThumbnail = false;
            if (view.getId() == R.id.thumbnail) {
                pushThumbnail = true;
            }
            LogUtil.d("pushThumbnail:" + pushThumbnail);

            // Taps on child buttons can arrive with INVALID_POSITION, so the row's position is
            // worked out from the view.
            if (position == AdapterView.INVALID_POSITION) {
                position = parent.getPositionForView(view);
            }

            if (!view.equals(mSearchboxView)) {
                // The header view is ignored
                ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);
                if (contentInfo == null) {
                    return;
                }

                if (!contentInfo.isEnable()) {
                    return;
                }

                if (pushThumbnail) {
                    contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                    // Thumbnail only.
                    ControlMediaServer mainActivity = DlnaStatusHolder.getDlnaControl();
                    mainActivity.showContentInfoDialog(contentInfo);
                } else if (contentInfo.isContainer()) {
                    //
                    // Enter after clicked the container.
                    //
                    if (pushAdd) {
                        // Clicked the add button.
                    	 addToQueue(contentInfo);
                    } else {
                        // Container itself.
                        DlnaStatusHolder.setLastObjectId(contentInfo.getObjectId());

                        ControlMediaServer mainActivity = DlnaStatusHolder.getDlnaControl();
                        // The new subtitle appends the container title to the subtitle cached at
                        // inflate time. For example, "Music" and "Jazz" give "Music/Jazz".
                        String subtitle = mCacheSubtitle + "/" + contentInfo.getTitle();
                        mainActivity.refreshSubTitle(subtitle);

                        mainActivity.changeScreen(ControlMediaServer.ScreenMode.CONTENT_LIST, true);
                    }

                } else {
                    //
                    // clicked the item
                    //
                	addToQueue(contentInfo);
                }
            }
        }
    }

    /**
     * Adds the content to the queue, asking the user first if the queue mode
     * requires it.
     */
    private void addToQueue(final ContentInfo contentInfo) {
        // Reads the queue mode and the current queue length for the local or remote queue chosen
        // by isLocalMusic(). The length is passed to the dialog.
        ContentPlayerQueueManager.QueueMode mode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
        final int currentSize = mContentPlayerControl.getQueueList(isLocalMusic()).size();

        if (mode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
            showWhatToDoDialog(contentInfo.getTitle(), currentSize, 0,
                    new CommonDlnaLayout.CallbackWhatToDoDialog() {
                        @Override
                        public void callback(ContentPlayerQueueManager.QueueMode mode) {
                            // A null mode means the user dismissed the dialog without choosing, so
                            // nothing is queued.
                            if (mode == null) {
                                return;
                            }
                            // The server UDN is set on both paths just before queueing, so the
                            // queued content points at the server now being browsed.
                            contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                            startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), mode);
                        }
                    });
        } else {
            contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
            startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), mode);
        }
    }

    class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener{

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Returning false before the first refresh, or when drag and drop is disabled, leaves
            // the long press unconsumed.
            if(!mWasFirstRefreshed)
            {
                LogUtil.w("Accidental click, ignore");
                return false;
            }

            if (!isEnableDragDrop()) {
            	LogUtil.w("Unable drag&Drop");
    			return false;
    		}

            ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);
            if(contentInfo == null) {
                LogUtil.e("ContentInfo is null");
            }else {
                contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());

                // Only content that is both enabled and allowed in the queue can be dragged. The
                // press is consumed either way.
                if (contentInfo.isEnable() && contentInfo.isEnableAddToQueue()) {
                    View target = view.findViewById(R.id.content_view);

                    // Drag & Drop Content view
                    startDragDropToQueue(target, contentInfo);
                }
            }
            return true;
        }
    }

    private TextView.OnEditorActionListener mOnSearchTextAction = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only an Enter key event from the search box is handled. Other editor actions, such
            // as the soft keyboard's action button with a null event, fall through and return
            // false.
            if ((view.getId() == R.id.search_edit) && (event != null)
                    && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // The key-up half of Enter is consumed but ignored, so one press starts only one
                // search, on key down.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }

                LogUtil.d("onSearchTextAction");

                String text = view.getText().toString();
                // The character ranges cover every printable ASCII character from space to tilde.
                // An empty string fails because at least one character is required, and any other
                // character shows the alphanumeric alert instead of searching.
                if (text.matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                    // The old search is stopped before mSearchText changes, so the control is
                    // never left running a query for replaced text.
                    stopSearchContentList();
                    
                    mSearchText = text;
                    startSearchContentList();
                    return true;
                } else {
                    DialogManager alert = new DialogManager(getContext());
                    alert.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                            DumbDialogOnClickListener.getInstance());
                    alert.show();
                }
            }
            return false;
        }
    };
    private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
        public void onClick(View view) {
            SoundEffect.start(1);

            // Cancel clicked
            stopSearchContentList();
            DlnaStatusHolder.getDlnaControl().doBackAction();
        }
    };

    /**
     * Holds the values needed to rebuild this screen, reported under the SEARCH_RESULT mode.
     */
    private static class State implements CommonDlnaLayout.State {
        private String mServerUdn, mObjectId, mSearchText, mSubtitle;

        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            return ControlMediaServer.ScreenMode.SEARCH_RESULT;
        }

        public State(String serverUdn, String objectId, String searchText, String subtitle) {
            this.mServerUdn = serverUdn;
            this.mObjectId = objectId;
            this.mSearchText = searchText;
            this.mSubtitle = subtitle;
        }

        public String getServerUdn() {
            return mServerUdn;
        }

        public String getObjectId() {
            return mObjectId;
        }

        public String getSearchText() {
            return mSearchText;
        }

        public String getSubtitle() {
            return mSubtitle;
        }
    }

    @Override
    public CommonDlnaLayout.State getCurrentState() {
        String serverUdn = DlnaStatusHolder.getServerUdn();
        return new State(serverUdn, mObjectId, mSearchText, mCacheSubtitle);
    }

    @Override
    public void restoreState(CommonDlnaLayout.State state) {
        // A State of any other type is ignored, which leaves the fields as they were.
        if (state instanceof State) {
            State searchState = (State) state;

            mObjectId = searchState.getObjectId();
            mSearchText = searchState.getSearchText();

            String serverUdn = searchState.getServerUdn();
            // Switches the control to the saved server before searching again. If no control
            // exists yet, the switch is skipped.
            ContentPlayerControl cpControl = DlnaStatusHolder.getContentPlayerControl();
            if (cpControl != null) {
                cpControl.setServer(serverUdn);
            }

            LogUtil.d("Restored, server=" + serverUdn + ", objID=" + mObjectId + ", searchText="
                    + mSearchText + ", serverudn:" + serverUdn);

            EditText editText = (EditText) mSearchboxView.findViewById(R.id.search_edit);
            editText.setText(mSearchText);

            mCacheSubtitle = searchState.getSubtitle();
            DlnaStatusHolder.getDlnaControl().refreshSubTitle(mCacheSubtitle);
        }
    }

    public SearchList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchList(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The object to search under and the text to search for are taken from the shared holder
        // when the layout is inflated.
        mObjectId = DlnaStatusHolder.getLastObjectId();
        mSearchText = DlnaStatusHolder.getSearchText();
        LogUtil.d("objID=" + mObjectId + ", searchText=" + mSearchText);

        // The title at this moment becomes the base that container subtitles are appended to.
        mCacheSubtitle = (String) DlnaStatusHolder.getDlnaControl().getTitleText();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        mContentListView = (PinnedHeaderListView) findViewById(R.id.searchlist);
        mPinnedHeaderView = (TextView) inflater.inflate(
                R.layout.contentlist_index, mContentListView, false);
        mContentListView.setPinnedHeaderView(mPinnedHeaderView);

        mSearchboxView = inflater.inflate(R.layout.searchbox, mContentListView, false);
        // Adding the search box as a non-selectable header shifts every adapter position by one.
        // The click listener resolves items through the parent, which accounts for this.
        mContentListView.addHeaderView(mSearchboxView, null, false);

        EditText editText = (EditText) mSearchboxView.findViewById(R.id.search_edit);
        ImageView cancelButton = (ImageView) mSearchboxView.findViewById(R.id.search_cancel);

        editText.setText(mSearchText);
        editText.setOnEditorActionListener(mOnSearchTextAction);
        cancelButton.setOnClickListener(mOnCancelClick);

        mContentListView.setOnItemClickListener(new LocalItemClickListener());
        mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Release the search and the player unless the orientation is changing.
        ControlMediaServer instance = DlnaStatusHolder.getDlnaControl();
        // When the holder returns no activity, the layout is treated as not rotating and is torn
        // down.
        boolean isOrientationChanged = false;
        if (instance != null) {
            isOrientationChanged = instance.isOrientationChanging();
        }
        if (!isOrientationChanged) {
            unInit();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onPaused() {
        unInit();
        super.onPaused();
    }

    private void unInit() {
        // The search is stopped while the control still exists, since stopSearchContentList calls
        // into it. Clearing the field afterwards makes the next refresh create a new control.
        stopSearchContentList();
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);

        ControlMediaServer mainActivity = DlnaStatusHolder.getDlnaControl();
        mDlnaManager = dlnaManager;

        // An existing control is reused, so repeated refresh calls do not register the listener
        // twice.
        if (mContentPlayerControl == null) {
            mContentPlayerControl = dlnaManager.createContentPlayerControl(onContentPlayerListener);
        }

        // Reset on every refresh, so a renderer change since the last refresh is picked up.
        mIsDandM = false;
        if (dlnaManager != null) {
            RendererInfo rendererInfo = dlnaManager.getRenderer();
            if (rendererInfo != null) {
                    if(rendererInfo.getModelType() != 0){
                        mIsDandM = true;
                    }
            }
        }

        // Detach the scroll listener until the new adapter has refreshed.
        mContentListView.setOnScrollListener(null);

        // A new adapter with a null cursor replaces any previous results before the new search
        // starts.
        mSearchListCursorAdapter = new SearchListCursorAdapter(getContext(), null,
                R.layout.contentlist_item);
        mSearchListCursorAdapter.setDisplaySectionHeader(true);

        mContentListView.setAdapter(mSearchListCursorAdapter);

        // The title buttons are cleared before the search starts: a server that cannot search
        // finishes at once and sets the back button.
        mainActivity.setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);

        startSearchContentList();

        mainActivity.setTabButtonVisibility(1, View.VISIBLE);
        mainActivity.setTabButtonEnable(1, true);
        mainActivity.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
    }

    @Override
    public boolean onTitlebarLeft() {
        // nothing to do
        return false;
    }

    @Override
    public boolean onTitlebarRight() {
        // nothing to do
        return false;
    }

    @Override
    public void refreshList() {
        startSearchContentList();
    }

    private void startSearchContentList() {
		// Records an analytics event for every search start, including restarts from refreshList
		// and from the search box.
		DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Media Server Search", "", 0);
        LogUtil.IN();

        // Stop previous search
        stopSearchContentList();

        showBusyDialog();

        mSearchableKinds.clear();
        ServerInfo crInfo = mContentPlayerControl.getServer();
        if (crInfo != null) {
            if (crInfo.isSearchableByArtist()) {
                // Maps capabilities to codes: artist adds 1, album adds 2, and title adds 3 and 4,
                // plus 5 when mIsDandM is false. For example, a server searchable by artist and
                // title with mIsDandM false gives {1, 3, 4, 5}.
                mSearchableKinds.add(1);
            }
            if (crInfo.isSearchableByAlbum()) {
                mSearchableKinds.add(2);
            }
            if (crInfo.isSearchableByTitle()) {
                mSearchableKinds.add(3);
                mSearchableKinds.add(4);
                if (!mIsDandM) {
                    mSearchableKinds.add(5);
                }
            }
        }

        int[] types = new int[mSearchableKinds.size()];

        if (mSearchableKinds.isEmpty()) {
            // There is no searchable conditions.
            closeProgressInSearchContentList();// Stop animation.
            // With no search kinds, the refresh-finished handler runs at once. That marks the
            // first refresh done, sets the title bar and enables clicks without calling the
            // control.
            mOnRefreshFinish.onRefreshFinish();
        } else {
            for (int i = 0; i < types.length; ++i) {
                types[i] = mSearchableKinds.get(i);
            }

            // Resetting these flags gates clicks until results arrive and makes a later
            // stopSearchContentList really stop the search.
            mWasFirstRefreshed = false;
            // The old adapter listener is removed, so a refresh still running from an earlier
            // search cannot report completion for this one.
            mSearchListCursorAdapter.setOnRefreshFinishListener(null);
            mSearchContentFinished = false;
            // "*" is passed as the second search argument together with the object ID, the search
            // text and the kinds.
            mContentPlayerControl.startSearchContentList(mObjectId, "*", mSearchText, types);
        }
    }

    private void stopSearchContentList() {
        LogUtil.IN();
        // The busy dialog is always dismissed, even when the search has already finished.
        closeProgressInSearchContentList();

        // Calls the control only while a search is running. This makes repeated calls harmless and
        // clears the pending and refreshing state so late callbacks do not mark the search
        // finished twice.
        if (!mSearchContentFinished) {
            LogUtil.d("really stop the search");
            mContentPlayerControl.stopSearchContentList();

            mPendingSearchContentFinished = false;
            mSearchContentFinished = true;
            mRefreshing = false;
        }
    }
    private void closeProgressInSearchContentList() {
        dismissBusyDialog();
    }

    private void showBusyDialog() {
        Context context = getContext();
        showProgress(context);
    }

    private void dismissBusyDialog() {
        dismissProgress(true);

        // Also closes and drops the alert held in mAlert, so dismissing the busy dialog leaves no
        // dialog from this layout open.
        if (mAlert != null) {
            mAlert.dismissDialog();
            mAlert = null;
        }
    }
}
