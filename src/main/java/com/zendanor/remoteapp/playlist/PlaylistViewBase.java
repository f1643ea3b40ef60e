/*
 * Base layout for playlist screens. It forwards navigation, playlist name and playlist id calls to
 * a weakly held PlaylistViewChanger, and falls back to doing nothing, "" or 0 once that object is
 * collected. Thumbnails delivered by the asynchronous loader are stored in SettingControl under
 * the playlist id current at delivery time. A change of playlist id first clears the stored
 * thumbnails of the previous id. A selection list can be saved and then loaded once through a
 * lazily created ContentsListSave.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.AsyncThumbnailLoader;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class PlaylistViewBase extends CommonDlnaLayout
        implements AsyncThumbnailLoader.OnPersistThumbnailHandler {
    private static final String TAG = PlaylistViewBase.class.getSimpleName();

    /**
     * Null until setViewChanger runs; the accessors dereference it directly, so calling them
     * earlier throws a NullPointerException.
     */
    private WeakReference<Playlist.PlaylistViewChanger> mViewChanger;
    /**
     * Assigned in refresh after the superclass refresh, and null before the first refresh.
     */
    protected DlnaManagerCommon mDlnaManager;
    private PlaylistScreenMode mPlaylistScreenMode;
    /**
     * Created lazily by setContentsListSave.
     */
    private Playlist.ContentsListSave mSelectSave = null;

    /**
     * Enum type of each Playlist screen modes.
     */
    public enum PlaylistScreenMode {
        NONE,
        PLAYLIST_START,
        PLAYLIST_LIST,
        PLAYLIST_FIRST_ADD,
        PLAYLIST_ADD,
        PLAYLIST_SERVER,
        PLAYLIST_EDIT,
        PLAYLIST_SORT,
        PLAYLIST_DELETE,
        PLAYLIST_FINISH,
        PLAYLIST_SEARCH_RESULT,
    };


    /**
     * Changes screen depending on the PlaylistScreenMode given as an argument.
     * @param mode PlaylistScreenMode.
     * @param isForward When it specifies whether changes screen forward.
     */
    protected void changeScreen(PlaylistScreenMode mode, boolean isForward) {
        // Only forwards to the view changer; mode and isForward are passed through unchanged.
        showNextView(mode, isForward);
    }

    /**
     * Shows the previous screen corresponding to the associate mode.
     * @see com.zendanor.remoteapp.playlist.Playlist.PlaylistViewChanger#showPreviousView()
     */
    protected void showPreviousView() {
        Playlist.PlaylistViewChanger l = mViewChanger.get();
        if (l != null) {
            l.showPreviousView();
        }
    }

    /**
     * @see com.zendanor.remoteapp.playlist.Playlist.PlaylistViewChanger#showNextView(com.zendanor.remoteapp.playlist.PlaylistViewBase.PlaylistScreenMode, boolean)
     */
    private void showNextView(PlaylistScreenMode mode, boolean isForward) {
        Playlist.PlaylistViewChanger l = mViewChanger.get();
        if (l != null) {
            l.showNextView(mode, isForward);
        }
    }

    /**
     * Sets a string to use it by a search-result view.
     * Shows a "search result" view.
     * @param text hold search query string.
     */
    protected void showSearchResult(String text) {
        DlnaStatusHolder.setSearchText(text);
        changeScreen(PlaylistScreenMode.PLAYLIST_SEARCH_RESULT, true);
    }


    /**
     * @see com.zendanor.remoteapp.playlist.Playlist.PlaylistViewChanger#getPlaylistName()
     */
    protected String getPlaylistName() {
        Playlist.PlaylistViewChanger l = mViewChanger.get();
        // Returns an empty name when the view changer has been collected.
        return l != null ? l.getPlaylistName() : "";
    }

    /**
     * @see com.zendanor.remoteapp.playlist.Playlist.PlaylistViewChanger#setPlaylistName(java.lang.String)
     */
    protected void setPlaylistName(String name) {
        Playlist.PlaylistViewChanger l = mViewChanger.get();
        if (l != null) {
            l.setPlaylistName(name);
        }
    }

    /**
     * Gets selected playlist ID.
     * @return Playlist ID as integer value.
     * @see com.zendanor.remoteapp.playlist.Playlist.PlaylistViewChanger#getPlaylistId()
     */
    protected int getPlaylistId() {
        Playlist.PlaylistViewChanger l = mViewChanger.get();
        // Returns 0 when the view changer has been collected.
        return l != null ? l.getPlaylistId() : 0;
    }

    /**
     * Sets selected playlist ID.
     * @param id Playlist ID.
     */
    protected void setPlaylistId(int id) {
        Playlist.PlaylistViewChanger l = mViewChanger.get();
        if (l != null) {
            // playlist changes: clear the thumbnails of the previous playlist
            try {
                int currentId = l.getPlaylistId();
                // Setting the same id again leaves stored thumbnails alone. Moving from id 2 to id
                // 5 clears id 2's thumbnails in the store chosen by isLocalMusic().
                if (currentId != id) {
                    SettingControl settingControl = SettingControl.getInstance();
                    settingControl.clearContentThumbnails(isLocalMusic(), currentId);
                }
            } catch (Throwable ignored) {
            }
            // Any failure while clearing is swallowed, so the new id is always set as long as the
            // view changer exists.
            l.setPlaylistId(id);
        }
    }

    public PlaylistViewBase(Context context) {
        super(context);
    }

    public PlaylistViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaylistViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Hook for subclasses; the arguments are unused here.
     */
    void init(int itemCount, String kind) {
        // base class operation does nothing
    }

    abstract void uninit();

    @Override
    public CommonDlnaLayout.State getCurrentState() {
        // No state is captured, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void restoreState(CommonDlnaLayout.State state) {
    }


    /**
     * Sets PlaylistViewChanger.
     */
    void setViewChanger(Playlist.PlaylistViewChanger l) {
        mViewChanger = new WeakReference<Playlist.PlaylistViewChanger>(l);
    }

    /**
     * Sets PlaylistScreenMode.
     */
    void setPlaylistScreenMode(PlaylistScreenMode mode) {
        mPlaylistScreenMode = mode;
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        mDlnaManager = dlnaManager;

    }

    protected PlaylistScreenMode getPlaylistScreenMode() {
        return mPlaylistScreenMode;
    }


    /**
     * Shows an alert dialog.
     */
    protected void showAlertDialog(DialogManager.Alert alert, DialogInterface.OnClickListener listener) {
        // A null listener is replaced by the shared no-op listener, so the dialog's buttons only
        // close it.
        if (null == listener) {
            listener = DumbDialogOnClickListener.getInstance();
        }
        DialogManager dialogManager = new DialogManager(getContext());
        dialogManager.createAlertDialog(alert, listener);
        dialogManager.show();
    }

    /**
     * Creates ContentsListSave if it does not exist yet.
     */
    void setContentsListSave() {
        if (null == mSelectSave) {
            mSelectSave = new Playlist.ContentsListSave();
        }
    }

    /**
     * Saves a list of ContentInfo.
     */
    protected void saveSelectList(ArrayList<ContentInfo> list) {
        setContentsListSave();
        // A null list is ignored and leaves any earlier saved list in place.
        if ((mSelectSave != null) && (list != null)) {
            mSelectSave.setSaveList(list);
        }
    }

    /**
     * Gets ArrayList of ContentInfo.
     * @return ArrayList of ContentInfo.
     */
    protected ArrayList<ContentInfo> loadSelectList() {
        ArrayList<ContentInfo> list = null;
        setContentsListSave();
        if (mSelectSave != null) {
            list = mSelectSave.getSaveList();
            // The holder is freed right after reading, so a saved list is handed out once per
            // save.
            mSelectSave.free();
        }
        return list;
    }

    @Override
    public synchronized void persistThumbnail(String objectId, byte[] bitmapByteArray) {
        // Persist for the current playlist.

        final Playlist.PlaylistViewChanger l = mViewChanger.get();
        if (l != null) {
            final int playlistId = l.getPlaylistId();

            try {
                final SettingControl settingControl = SettingControl.getInstance();
                settingControl.updateContentThumbnail(isLocalMusic(), playlistId, objectId, bitmapByteArray);
            } catch (Throwable e) {
                // Failures are only logged; the thumbnail is then not persisted.
                LogUtil.w(TAG, e);
            }
        }
    }

    @Override
    protected String getRootObjectId() {
        // The root id comes from the shared DlnaStatusHolder rather than from this view.
        return DlnaStatusHolder.getRootObjectId();
    }
}
