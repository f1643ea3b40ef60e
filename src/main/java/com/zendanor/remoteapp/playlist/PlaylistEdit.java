/*
 * Shows one playlist's songs under two list headers: a search box, and a title row with edit and
 * delete buttons. A song tap queues that song, and the add-all item queues the whole playlist,
 * either with the configured queue mode or with the one chosen in a what-to-do dialog. A thumbnail
 * tap shows the song's info, and a long press starts drag and drop to the queue. The edit button
 * opens the sort screen, and the delete button asks for confirmation before deleting the playlist.
 * init must run before refresh, which creates the player control and adapter and loads the
 * playlist; onPaused releases them through uninit.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class PlaylistEdit extends PlaylistViewBase implements View.OnClickListener,
        TextView.OnEditorActionListener {

    private ListView mContentListView = null;
    private PlaylistEditAdapter mPlaylistEditAdapter = null;
    /**
     * Loaded from SettingControl on each refreshContentList; its values, in the map's iteration
     * order, feed both the adapter and the add-all queueing.
     */
    private LinkedHashMap<Integer, ContentInfo> mPlaylistEdit = null;
    /**
     * Static, so the id and the name below are shared by every instance, and the last init call
     * wins.
     */
    private static int mPlaylistId;
    private static String mPlaylistName;
    private ContentPlayerControl mContentPlayerControl = null;
    private View mShuffleView = null;
    private DialogManager mAlert;
    /**
     * Delete confirmation dialog; a new one replaces any earlier one each time delete is
     * requested.
     */
    private CommonAlertDialog mAleat;

    /**
     * {@link PlaylistEdit} constructor
     *
     * @param context
     */
    public PlaylistEdit(Context context) {
        super(context);
    }

    /**
     * {@link PlaylistEdit} constructor
     *
     * @param context
     * @param attrs
     */
    public PlaylistEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * {@link PlaylistEdit} constructor
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public PlaylistEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(final int playlistId, final String playlistName) {
        LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);
        mPlaylistId = playlistId;
        mPlaylistName = playlistName;

        if (isLocalMusic()) {
            SettingControl.getInstance().getPlaylist(isLocalMusic(), mPlaylistId).size();
        }
    }

    /**
     * Releases the player control and dismisses the dialogs, nulling each field so that the next
     * refresh creates a fresh control.
     */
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
        if (mAlert != null) {
            mAlert.dismissDialog();
            mAlert = null;
        }
    }

    public void moveView(final PlaylistScreenMode next) {
        LogUtil.d("next=" + next);
        switch(next) {
        case PLAYLIST_SORT:
            changeScreen(PlaylistScreenMode.PLAYLIST_SORT, true);
            return;
        case PLAYLIST_DELETE:
            // The earlier confirmation is dismissed first, so at most one is shown.
            if (mAleat != null) {
                mAleat.dismiss();
                mAleat = null;
            }
            mAleat = new CommonAlertDialog(getContext(), R.string.wd_delete_playlist_confirmation_message);

            DialogInterface.OnClickListener positivelistner = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(1);
                    LogUtil.v("positivelistner");
                    // Deletes by the static playlist id, then leaves this screen, because the
                    // playlist no longer exists.
                    SettingControl.getInstance().deletePlaylist(isLocalMusic(), mPlaylistId);
                    showPreviousView();
                }
            };
            DialogInterface.OnClickListener negativelistner = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(1);
                    LogUtil.v("negativelistner");
                }
            };

            mAleat.setPositiveListener(R.string.wd_delete,positivelistner);
            mAleat.setNegativeListener(R.string.wd_cancel,negativelistner);
            mAleat.showAlertDialog();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentListView = (ListView) findViewById(R.id.contentlist);
        final Context context = getContext();
        final View searchbox = LayoutInflater.from(context).inflate(R.layout.searchbox, mContentListView, false);
        // Registered with null data and not selectable, so getItemAtPosition returns null for both
        // header rows and the click handlers skip them.
        mContentListView.addHeaderView(searchbox, null, false);
        ((TextView) searchbox.findViewById(R.id.search_edit)).setOnEditorActionListener(this);
        final View header = LayoutInflater.from(context).inflate(R.layout.playlist_item_edit_title,
                mContentListView, false);
        // Added after the search box, so the songs begin at list position 2.
        mContentListView.addHeaderView(header, null, false /* isSelectable */);

        View edit = header.findViewById(R.id.edit);
        View delete = header.findViewById(R.id.delete);
        ImageButton editButton = (ImageButton)edit;
        ImageButton deleteButton = (ImageButton)delete;

        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        mContentListView.setOnItemClickListener(new LocalItemClickListener());
        mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
    }

    @Override
    public void onPaused() {
        uninit();
        super.onPaused();
    }

    class LocalItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            SoundEffect.start(1);
            LogUtil.d("position=" + position);
            if (v != mShuffleView) {
                // The click carries the thumbnail view itself when the thumbnail was tapped; that
                // tap shows content info instead of queueing.
                boolean pushThumbnail = v.getId() == R.id.thumbnail;
                LogUtil.d("pushThumbnail:" + pushThumbnail);
                // A position of -1 is recovered from the clicked view, together with its id.
                if (position == -1) {
                    position = adapterView.getPositionForView(v);
                    id = adapterView.getItemIdAtPosition(position);
                }

                // mContentPlayerControl is created in refresh and nulled by uninit, so clicks rely
                // on refresh having run since the last pause.
                final ContentPlayerQueueManager.QueueMode queueMode =
                        mContentPlayerControl.getAddQueueMode(isLocalMusic());

                final ContentInfo info = (ContentInfo) adapterView.getItemAtPosition(position);
                if (info != null) {
                    // 114: playlist item, queues every song of the playlist
                    if (info.getType() == ContentInfo.TYPE_ADD_ALL) {
                        // Values are copied into a new list at click time, so a later choice in
                        // the dialog queues the playlist as it was then; an empty playlist queues
                        // nothing.
                        if (mPlaylistEdit != null && mPlaylistEdit.size() != 0) {
                            final Collection<ContentInfo> values = mPlaylistEdit.values();
                            final ArrayList<ContentInfo> contents = new ArrayList<ContentInfo>();
                            contents.addAll(values);
                            // ALWAYS_ASK_ME shows a dialog with the current queue length; a null
                            // mode from the dialog means no choice was made, and nothing is
                            // queued.
                            if (queueMode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
                                final int songs = mContentPlayerControl.getQueueList(isLocalMusic())
                                        .size();
                                showWhatToDoDialog(mPlaylistName, songs, 0,
                                        new CommonDlnaLayout.CallbackWhatToDoDialog() {
                                        @Override
                                        public void callback(ContentPlayerQueueManager.QueueMode mode) {
                                        if (mode == null) {
                                        return;
                                        }
                                        startAddToQueue(
                                                mDlnaManager, contents, isLocalMusic(), mode);
                                        }
                                });
                            } else {
                                // Any other mode queues the songs directly.
                                startAddToQueue(
                                        mDlnaManager, contents, isLocalMusic(), queueMode);
                            }


                        }
                    } else {
                        if (pushThumbnail) {
                            DlnaStatusHolder.getDlnaControl().showContentInfoDialog(info);
                        } else {
                            if (queueMode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
                                final int songs = mContentPlayerControl.getQueueList(isLocalMusic())
                                        .size();
                                showWhatToDoDialog(info.getTitle(), songs, 0,
                                        new CommonDlnaLayout.CallbackWhatToDoDialog() {
                                            @Override
                                            public void callback(ContentPlayerQueueManager.QueueMode mode) {
                                                if (mode == null) {
                                                    return;
                                                }
                                                startAddToQueue(
                                                        mDlnaManager, info, isLocalMusic(), mode);
                                            }
                                        });
                            } else {
                                startAddToQueue(mDlnaManager, info, isLocalMusic(), queueMode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads the playlist and replaces the adapter's rows; mPlaylistEditAdapter is created in
     * refresh, so refreshList must not run before it.
     */
    private void refreshContentList() {
        mPlaylistEdit = SettingControl.getInstance().getPlaylist(isLocalMusic(),
                mPlaylistId);
        Collection<ContentInfo> collectcontent = mPlaylistEdit.values();
        mPlaylistEditAdapter.setPlaylistlistItems(collectcontent);

    }

    @Override
    public void refresh(DlnaManagerCommon dlnamanager) {
        super.refresh(dlnamanager);
        // mPlaylistName is set by init, which must have run first.
        DlnaStatusHolder.getDlnaControl().refreshSubTitle(mPlaylistName.toString());

        // The control is created once and kept across refreshes until uninit clears it.
        if (mContentPlayerControl == null) {
            mContentPlayerControl = dlnamanager.createContentPlayerControl(onContentPlayerListener);
        }

        // Each refresh builds a new adapter, attaching its listener and thumbnail handler before
        // it is set on the list and filled.
        mPlaylistEditAdapter = new PlaylistEditAdapter(getContext());
        mPlaylistEditAdapter.setListener(new LocalAdapterListener());
        mPlaylistEditAdapter.setPersistThumbnailHandler(this);
        mContentListView.setAdapter(mPlaylistEditAdapter);
        refreshContentList();
    }

    @Override
    public void onClick(View view) {
        // Both header buttons play the click sound and then go through moveView.
        int id = view.getId();
        if (id == R.id.delete) {
            SoundEffect.start(1);
            moveView(PlaylistScreenMode.PLAYLIST_DELETE);
        } else if (id == R.id.edit) {
            SoundEffect.start(1);
            moveView(PlaylistScreenMode.PLAYLIST_SORT);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (view.getId() == R.id.search_edit) {
            // Only Enter key events from the search box are handled; the key-up event is consumed
            // without searching, so one press starts one search.
            if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                switch(event.getAction()) {
                case KeyEvent.ACTION_UP:
                    return true;
                default:

                    // With an empty playlist, no search or alert happens and the event is not
                    // consumed.
                    if (mPlaylistEdit.size() != 0) {
                        LogUtil.d("onSearchTextAction");
                        String string = view.getText().toString();

                        // Accepts one or more characters drawn from ASCII letters, digits, space
                        // and the listed punctuation ranges; any other character, such as an
                        // accented letter, shows the alphanumeric alert instead.
                        boolean match = string.matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$");
                        if (match) {
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            // The current playlist's name and id are handed over before the
                            // results for the typed text are shown.
                            setPlaylistName(mPlaylistName);
                            setPlaylistId(mPlaylistId);
                            showSearchResult(string);
                            return true;
                        } else {
                            DialogManager dialog = new DialogManager(getContext());
                            dialog.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                                    DumbDialogOnClickListener.getInstance());
                            dialog.show();
                        }
                    }
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public void refreshList() {
        refreshContentList();
    }

    @Override
    public boolean onTitlebarLeft() {
        return false;
    }

    @Override
    public boolean onTitlebarRight() {
        return false;
    }

    /**
     * Only play-mode changes are logged; every other callback is ignored.
     */
    private final ContentPlayerListener onContentPlayerListener =
            new ContentPlayerListener() {
        @Override
        public void onListChanged(final boolean willChangedByRescan) {
        }
        @Override
        public void onChangeQueueMode(final boolean isLocalMusic, final ContentPlayerQueueManager.QueueMode mode) {
        }
        @Override
        public void onChangeQueueList(final boolean isLocalMusic) {
        }
        @Override
        public void onChangeSeekAndPauseInfo(final ContentInfo contentinfo) {
        }
        @Override
        public void onNotifyStatusObtained(final ContentPlayerStatus status) {
        }
        @Override
        public void onVolumeChanged(final float volumeRaw) {
        }
        @Override
        public void onStatusChanged(final int status) {
        }
        @Override
        public void onPlaymodeChanged(final int mode) {
            LogUtil.d("mode : " + mode);
        }
        @Override
        public void onPlayActionsChanged(final List<String> actions) {
        }
        @Override
        public void onPositionChanged(final int position,
                final int duration) {
        }
        @Override
        public void onSsdpNotify(final String usn, final boolean isAlive) {
        }
        @Override
        public void onMuteChanged(final boolean mute) {
        }
        @Override
        public void onServerConnectionChanged(final boolean connected) {
        }
        @Override
        public void onPlayingServerConnectionChanged(final boolean connected) {
        }
        @Override
        public void onPlayerCommandFinished(final int command) {
        }
        @Override
        public void notifyContentsListNull() {
        }
    };

    private class LocalAdapterListener implements PlaylistBaseAdapter.OnListener {
        @Override
        public void onPreDisplayView(int position) {
            // Runs only for local music, and returns early when the adapter or the player control
            // is gone, for example after uninit.
            if (!isLocalMusic()) {
                return;
            }
            if (mPlaylistEditAdapter == null) {
                return;
            }
            if (mContentPlayerControl == null) {
                return;
            }
            ContentInfo info = mPlaylistEditAdapter.getItem(position);
            String objectId = info.getObjectId();
            // Activates the song that is about to be displayed, by its object id.
            mContentPlayerControl.activateLocalContent(objectId);
        }
    }

    class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                long id) {
            // Returning false when drag and drop is disabled leaves the long press unconsumed.
            if (!isEnableDragDrop()) {
                LogUtil.w("Unable drag&Drop");
                return false;
            }
            ContentInfo info = (ContentInfo)adapterView.getItemAtPosition(position);
            // Only songs that are both enabled and allowed in the queue start a drag; header rows
            // give null and are logged, yet the long press is still consumed.
            if (info != null) {
                if (info.isEnable() && info.isEnableAddToQueue()) {
                    startDragDropToQueue(view, info);
                }
            } else {
                LogUtil.e("ContentInfo is null");
            }

            return true;
        }
    }
}
