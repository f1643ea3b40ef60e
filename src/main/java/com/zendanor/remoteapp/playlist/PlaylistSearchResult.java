/*
 * Shows playlist search results as a list under a search box and starts playback of a chosen song
 * on the media renderer. refresh() builds a new adapter and fills it from one of three
 * SettingControl searches, picked by the static search type and the text in the box. Tapping a
 * container narrows the search to that album or artist and calls refresh() again. Tapping a song
 * sets up the player and sends setContent(), and onStatusChanged then ends or fails that request.
 * onPaused() releases the player control and blocks input until refresh() runs again.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoList;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

import java.util.List;

public class PlaylistSearchResult extends PlaylistViewBase
{
    /**
     * Static, so the id, name, setting control and search type are shared by every instance;
     * init() overwrites them each time.
     */
    private static int mPlaylistId;
    private static String mPlaylistName;
    private static SettingControl mSettingControl;
    private PlaylistSearchResultAdapter mPlaylistSearchResultAdapter = null;
    private PinnedHeaderListView mContentListView = null;
    private View mSearchboxView = null;
    private TextView mSearchText, mPinnedHeaderView;
    private ContentInfoList mContentInfoList;
    private String mSearchKindText;
    /**
     * Picks which search refresh() runs; init() resets it to ALL and an item tap narrows it to
     * ALBUM or ARTIST.
     */
    private static SearchType mSearchType = SearchType.SEARCHTYPE_ALL;
    private DlnaManagerCommon mManagerCommon;
    private boolean mIsPaused = false;
    private DialogManager mAlert;
    private ContentPlayerControl mContentPlayerControl = null;
    /**
     * True only between sending setContent() and getting a status of 0 or 11, so other status
     * events are ignored.
     */
    private boolean mIsSetContentRequest = false;

    private enum SearchType
    {
        SEARCHTYPE_ALL,
        SEARCHTYPE_ALBUM,
        SEARCHTYPE_ARTIST
    }

    /**
     * Closes the "can not play" alert and drops the reference, so the next error builds a new
     * DialogManager.
     */
    private DialogInterface.OnClickListener onAlertDialog = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            SoundEffect.start(1);
            if( mAlert != null){
                mAlert.dismissDialog();
                mAlert = null;
            }
        }
    };

    class LocalItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The click sound plays even when the view is paused; only the action after it is
            // skipped.
            SoundEffect.start(1);
            LogUtil.d("position=" + position);
            if(mIsPaused){
                return;
            }
            ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
            // The item is read through the parent, so the search-box header row counts in the
            // position.
            ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);
            if (contentInfo != null)
            {
                if (contentInfo.isContainer())
                {
                    // 2: album, 1: artist
                    if(contentInfo.getType() == 2){
                        mSearchType = SearchType.SEARCHTYPE_ALBUM;
                    }else if(contentInfo.getType() == 1){
                        mSearchType = SearchType.SEARCHTYPE_ARTIST;
                    }
                    mSearchKindText = contentInfo.getTitle();
                    // Runs the search again with the same box text, now limited to the tapped
                    // album or artist title.
                    refresh(mManagerCommon);
                } else {
                    // PlayAll
                    contentPlayerControl.stopShuffle(isLocalMusic());
                    contentPlayerControl.setRepeatMode(isLocalMusic(), 0);
                    contentPlayerControl.setPlaylist(isLocalMusic(), mPlaylistId);

                    // Start sync command
                    showProgress(getContext());
                    // The flag is set before setContent(), so a status that comes back quickly is
                    // not lost; the progress shown here is closed in onStatusChanged.
                    mIsSetContentRequest = true;
                    contentPlayerControl.setContent(contentInfo.getObjectId());
                }
            }
        }
    }

    /**
     * Called when uninitialization is performed.<br>
     */
    @Override
    void uninit()
    {
        // Releasing the control here makes refresh() create a new one through the manager after a
        // pause.
        if( mContentPlayerControl != null ) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
        if( mAlert != null){
            mAlert.dismissDialog();
            mAlert = null;
        }
    }

    /**
     * Stop search list.<br>
     */
    private void stopSearchContentList()
    {
        LogUtil.IN();
    }

    /**
     * Constructor.<br>
     */
    public PlaylistSearchResult(Context context)
    {
        super(context);
    }

    /**
     * Constructor.<br>
     */
    public PlaylistSearchResult(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Constructor.<br>
     */
    public PlaylistSearchResult(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(int playlistId, String playlistName)
    {
        LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);
        mPlaylistId = playlistId;
        mPlaylistName = playlistName;
        mSearchType = SearchType.SEARCHTYPE_ALL;
        mSettingControl = SettingControl.getInstance(getContext());
    }

    @Override
    public void onPaused()
    {
        // uninit() runs before the paused flag is set; input listeners then return early until
        // refresh() clears the flag.
        super.onPaused();
        LogUtil.IN();
        uninit();
        mIsPaused  = true;
    }

    /**
     * Finished inflating the layout.<br>
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // The box is filled with the stored search text, so the last query shows when the view is
        // inflated again.
        String searchText = DlnaStatusHolder.getSearchText();
        LogUtil.d("playlistId=" + String.valueOf(mPlaylistId) + ", playlistName=" + mPlaylistName);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mContentListView = (PinnedHeaderListView) findViewById(R.id.searchlist);
        mPinnedHeaderView = (TextView) inflater.inflate(R.layout.contentlist_index, mContentListView, false);
        mContentListView.setPinnedHeaderView(mPinnedHeaderView);

        mSearchboxView = inflater.inflate(R.layout.searchbox, mContentListView, false);
        // The search box is added as a header that cannot be selected, so tapping it never reaches
        // LocalItemClickListener.
        mContentListView.addHeaderView(mSearchboxView, null, false);
        mSearchText = (EditText) mSearchboxView.findViewById(R.id.search_edit);
        mSearchText.setText(searchText);
        mSearchText.setOnEditorActionListener(mOnSearchTextAction);

        ImageView cancel = (ImageView) mSearchboxView.findViewById(R.id.search_cancel);
        cancel.setOnClickListener(mOnCancelClick);

        mContentListView.setOnItemClickListener(new LocalItemClickListener());
    }

    /**
     * Called when a button on Cancel is pressed.<br>
     */
    private View.OnClickListener mOnCancelClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            SoundEffect.start(1);
            if( mIsPaused){
                return;
            }
            // Both the stored text and the box are cleared before going back, so the old query is
            // not restored on the next inflate.
            stopSearchContentList();
            DlnaStatusHolder.setSearchText("");
            mSearchText.setText("");
            showPreviousView();
        }
    };

    /**
     * Called when a Enter on the keyboard.<br>
     */
    private TextView.OnEditorActionListener mOnSearchTextAction = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            if (v.getId() == R.id.search_edit
                    && event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            {
                // Only the key-down Enter runs the search; the matching key-up is consumed with
                // true, so it does nothing more.
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    return true;
                }
                if(mIsPaused){
                    return false;
                }
                LogUtil.d("onSearchTextAction");
                String searchName = v.getText().toString();
                // Text that does not fully match the allowed character pattern, including an empty
                // box, shows the alphanumeric alert and runs no search.
                if( searchName.matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$") == false ){
                    showAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC, null);
                    return false;
                }else{
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The playlist name and id are passed to the base view before
                    // showSearchResult(), which gets them from there.
                    setPlaylistName(mPlaylistName);
                    setPlaylistId(mPlaylistId);
                    showSearchResult(searchName);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Listener for content player status changes.<br>
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener()
    {
        @Override
        public void onPositionChanged(int position, int length) {
        }

        @Override
        public void onPlaymodeChanged(int playMode) {
        }

        @Override
        public void onChangeQueueList(boolean isVisible) {
        }

        @Override
        public void onChangeQueueMode(boolean changed, ContentPlayerQueueManager.QueueMode mode) {
        }

        @Override
        public void onListChanged(boolean changed) {
        }

        @Override
        public void onVolumeChanged(float value) {
        }

        @Override
        public void onMuteChanged(boolean isMuted) {
        }

        @Override
        public void onStatusChanged(int status) {
            // Status events that arrive with no pending setContent() request are ignored.
            if( mIsSetContentRequest ){
                // 0: content set, 11: error
                if (status == 0)
                {
                    // The flag is cleared before the dialog work, so a repeated 0 or 11 for the
                    // same request is ignored; any other status leaves the request open and the
                    // progress showing.
                    mIsSetContentRequest = false;
                    dismissProgress(true);
                    startPlayback();
                }else if (status == 11){
                    mIsSetContentRequest = false;
                    dismissProgress(true);
                    // An existing alert is reused, and onAlertDialog closes it and clears the
                    // reference.
                    if(mAlert == null){
                        mAlert = new DialogManager(getContext());
                    }
                    mAlert.createAlertDialog(DialogManager.Alert.ALERT_CAN_NOT_PLAY, onAlertDialog);
                    mAlert.show();
                }
            }
        }

        @Override
        public void notifyContentsListNull() {
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo info) {
        }

        @Override
        public void onPlayActionsChanged(List<String> actions) {
        }

        @Override
        public void onServerConnectionChanged(boolean isConnected) {
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean isConnected) {
        }

        @Override
        public void onSsdpNotify(String udn, boolean alive) {
        }

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {
        }

        @Override
        public void onPlayerCommandFinished(int command) {
        } };

    /**
     * Refresh processing.<br>
     * 1. UI settings<br>
     * 2. SearchType is the request, making the setting<br>
     */
    @Override
    public void refresh(DlnaManagerCommon manager)
    {
        // refresh() is the only place that clears the paused flag, so the view takes input again
        // only after it runs.
        mIsPaused = false;
        mManagerCommon = manager;
        ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();
        if (mContentPlayerControl == null){
            mContentPlayerControl = manager.createContentPlayerControl(onContentPlayerListener);
        }
        // Any request pending before a refresh is dropped, so a late status cannot start playback
        // in the new list.
        mIsSetContentRequest = false;

        if (mPlaylistName != null){
            dlnaControl.refreshSubTitle(mPlaylistName.toString());
        }

        // A new adapter is built on every refresh, so section data from an earlier ALL search does
        // not carry over to album or artist results.
        mPlaylistSearchResultAdapter = new PlaylistSearchResultAdapter(getContext(),
                R.layout.contentlist_item);
        mPlaylistSearchResultAdapter.setDisplaySectionHeader(true);

        mPlaylistSearchResultAdapter.setPersistThumbnailHandler(this);
        mContentListView.setAdapter(mPlaylistSearchResultAdapter);
        if (mContentListView.getAdapter() != null)
        {
            mPlaylistSearchResultAdapter.removeAllContentInfo();
            mPlaylistSearchResultAdapter.notifyDataSetChanged();
        }

        boolean isLocal = isLocalMusic();
        // The box text is read again here, so a narrowed search still uses the original query
        // together with mSearchKindText.
        if( mSearchType == SearchType.SEARCHTYPE_ARTIST ){
            mContentInfoList = mSettingControl.searchContentByArtist(isLocal, mPlaylistId,
                    mSearchText.getText().toString(), mSearchKindText);
        }else if( mSearchType == SearchType.SEARCHTYPE_ALBUM ){
            mContentInfoList = mSettingControl.searchContentByAlbum(isLocal, mPlaylistId,
                    mSearchText.getText().toString(), mSearchKindText);
        }else{
            mContentInfoList = mSettingControl.searchContent(isLocal, mPlaylistId,
                    mSearchText.getText().toString());
        }
        if( mContentInfoList != null ){
            int size = mContentInfoList.getSize();
            ContentInfo[] contentlist = mContentInfoList.getContentInfos();
            // Only ALL results get section headers; for example, sections "ARTIST","SONG" become
            // the localized artists and songs labels, with the counts passed unchanged.
            if( mSearchType == SearchType.SEARCHTYPE_ALL ){
                String[] sections = mContentInfoList.getSections();
                for( int i=0; i<sections.length; i++ ){
                    if( sections[i].equalsIgnoreCase("ARTIST") ){
                        sections[i] = getContext().getResources().getString(R.string.wd_artists);
                    }else if( sections[i].equalsIgnoreCase("ALBUM") ){
                        sections[i] = getContext().getResources().getString(R.string.wd_albums);
                    }else if( sections[i].equalsIgnoreCase("SONG") ){
                        // Section names that match none of the three words are kept as they are.
                        sections[i] = getContext().getResources().getString(R.string.wd_songs);
                    }
                }
                mPlaylistSearchResultAdapter.setSectionCounts(sections,
                        mContentInfoList.getCounts());
            }
            // Only the first getSize() entries of the array are added.
            for (int i = 0; i < size; i++)
            {
                mPlaylistSearchResultAdapter.addPlaylistlistItem(contentlist[i]);
            }
        }
        // The list is refreshed even when the search returns null, so the list ends up empty.
        mPlaylistSearchResultAdapter.notifyDataSetChanged();
    }

    /**
     * Start playback.<br>
     */
    private void startPlayback(){
    }

    /**
     * Pressed the left button.<br>
     */
    @Override
    public boolean onTitlebarLeft()
    {
        return false;
    }

    /**
     * Pressed the right button.<br>
     */
    @Override
    public boolean onTitlebarRight()
    {
        return false;
    }

}
