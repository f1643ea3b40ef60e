/*
 * Hosts the playlist screens of the DLNA control layout, showing one child view at a time,
 * inflated from a layout chosen by a PlaylistScreenMode. The inner PlaylistViewChanger keeps the
 * current mode and a stack of earlier modes, swaps views on forward and back navigation, and sets
 * the title bar and tab buttons for each mode. State snapshots the changer so that restoreState
 * followed by refresh can rebuild the same screen. onFinishInflate must run before refresh because
 * it creates the changer and the inflater, and detaching tears both down unless an orientation
 * change is in progress.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTitlebar;
import com.zendanor.remoteapp.playlist.PlaylistViewBase.PlaylistScreenMode;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons.ButtonType;

import java.util.ArrayList;
import java.util.Stack;

public class Playlist extends CommonDlnaLayout {
    private static final boolean DEBUG = false;

    private PlaylistViewChanger mChanger;
    private LayoutInflater mFactory;
    private PlaylistViewBase mCurrentView;
    private DlnaManagerCommon mDlnaManagerCommon;
    private State mCacheState;
    /**
     * Set by showView to a fixed string for the mode each time a new view is inflated, and empty
     * until the first one.
     */
    public static String GAPListScreenName = "";

    @Override
    public CommonDlnaLayout.State getCurrentState() {
        // The snapshot copies the changer's name, id, stack and mode, and State clones the stack
        // so later navigation does not alter it.
        return mChanger.getCurrentState();
    }

    @Override
    public void restoreState(CommonDlnaLayout.State restoreState) {
        // Only caches the state; it is applied by the next refresh, and a State from another
        // layout type is ignored.
        if (restoreState instanceof State) {
            mCacheState = (State)restoreState;
        }
    }

    public Playlist(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Playlist(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Playlist(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The changer starts at mode NONE with NONE as the only stack entry.
        mChanger = new PlaylistViewChanger();
        mFactory = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDetachedFromWindow() {
        ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();
        // During an orientation change the child view and changer are left intact; otherwise
        // thumbnails are cleared and both are released.
        if( null == dlnaControl || !dlnaControl.isOrientationChanging() ) {
            // Runs on the thread pool so clearing thumbnails stays off the UI thread.
            new ClearAllThumbnailsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if( null != mCurrentView ) {
                mCurrentView.uninit();
                mCurrentView = null;
            }
            if( null != mChanger ) {
                mChanger.close();
                mChanger = null;
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Clear All Thumbnails
     */
    private static class ClearAllThumbnailsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                SettingControl.getInstance().clearAllContentThumbnails(DlnaStatusHolder.isLocalMusic());
            } catch ( Throwable ignore ) {
            } finally {
                return null;
            }
        }
    }

    @Override
    public void refresh(DlnaManagerCommon common) {
        super.refresh(common);
        mDlnaManagerCommon = common;
        // With no cached state, PLAYLIST_START resolves to PLAYLIST_LIST from NONE, or keeps the
        // current mode if one is already shown.
        if (mCacheState == null) {
            mChanger.showNextView(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_START, true);
        } else {
            mChanger.restoreState(mCacheState);
            // Forcing NONE makes showView skip its same-screen branch, which only refreshes an
            // existing view, and inflate a fresh view for the saved mode. Clearing the cache
            // afterwards means the next refresh goes through showNextView(PLAYLIST_START) and only
            // rebinds the current screen.
            mChanger.mCurrent = PlaylistViewBase.PlaylistScreenMode.NONE;
            mChanger.showView(mCacheState.getCurrent(), true);
            mCacheState = null;
        }
        DlnaStatusHolder.getDlnaControl().refreshTitlebar(ControlMediaServer.ScreenMode.PLAY_LIST);
    }

    @Override
    public boolean returnPrevious() {
        // The child view handles the back step; the result is true while the changer's mode is
        // still something other than NONE afterwards.
        if (mCurrentView == null) {
            return false;
        }
        mCurrentView.showPreviousView();
        return mChanger.getCurrent() != PlaylistViewBase.PlaylistScreenMode.NONE;
    }

    public PlaylistViewBase.PlaylistScreenMode getPlaylistCurrent() {
        return mChanger.getCurrent();
    }

    @Override
    public boolean onTapTabButton(int which) {
        // Tab 1 falls back to returning to the playlist top when the child view does not handle
        // it, and the other tabs return only the child's result.
        boolean result = (mCurrentView != null) ? mCurrentView.onTapTabButton(which) : false;
        switch (which) {
        case 1:
            if (!result) {
                result = doReturnPlaylistTop();
                break;
            }
        }
        return result;
    }

    /**
     * Showing NONE first clears the stack and removes the view. The following PLAYLIST_START then
     * pushes NONE and resolves to PLAYLIST_LIST, leaving the stack as it was at construction.
     */
    private boolean doReturnPlaylistTop() {
        boolean result = false;
        if (mChanger != null) {
            mChanger.showNextView(PlaylistViewBase.PlaylistScreenMode.NONE, false);
            mChanger.showNextView(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_START, true);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTitlebarLeft() {
        // Expects a child view to be shown; there is no null check here, unlike returnPrevious.
        return mCurrentView.onTitlebarLeft();
    }

    @Override
    public boolean onTitlebarRight() {
        return mCurrentView.onTitlebarRight();
    }

    @Override
    public boolean isEnableNowPlaying() {
        // Now playing is enabled only on the list and edit screens, and it stays enabled when the
        // changer has already been released.
        boolean flag = true;
        if( null != mChanger ) {
            PlaylistScreenMode current = mChanger.getCurrentScreenMode();
            switch( current ) {
            case PLAYLIST_LIST:
            case PLAYLIST_EDIT:
                break;
            default:
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void refreshList() {
        if( null != mCurrentView ) {
            mCurrentView.refreshList();
        }
    }

    /**
     * The bottom stack entry is the NONE pushed at construction. showNextView pushes the current
     * mode unless it is one of the add or server modes, so back never returns to those, and
     * showPreviousView pops the top entry and shows it.
     */
    public class PlaylistViewChanger{
        private Stack<PlaylistScreenMode> mStack;
        private PlaylistScreenMode mCurrent;
        private String mPlaylistName = null;
        /**
         * The name and id are passed to each newly inflated view's init, and they are null and -1
         * until set.
         */
        private int mPlaylistId = -1;

        private PlaylistViewChanger() {
            mStack = new Stack<PlaylistScreenMode>();
            mCurrent = PlaylistScreenMode.NONE;
            mStack.push(PlaylistScreenMode.NONE);
        }

        public PlaylistScreenMode getCurrentScreenMode() {
            return mCurrent;
        }

        public State getCurrentState() {
            return new State(mPlaylistName,
                             mPlaylistId,
                             mStack,
                             mCurrent );
        }

        public void restoreState( State state ) {
            mPlaylistName = state.getPlaylistName();
            mPlaylistId = state.getPlaylistId();
            // getStack returns a clone, so the changer and the cached State never share a stack.
            mStack = state.getStack();
            mCurrent = state.getCurrent();
        }

        void close( ) {
            mStack.clear();
        }

        String getPlaylistName() {
            return mPlaylistName;
        }
        void setPlaylistName( String name ) {
            mPlaylistName = name;
        }

        int getPlaylistId() {
            return mPlaylistId;
        }
        void setPlaylistId( int playlistId ) {
            mPlaylistId = playlistId;
        }

        void showPreviousView() {
            // Needs at least one stack entry, because Stack.pop throws EmptyStackException on an
            // empty stack. Popping the bottom NONE entry shows NONE, which clears everything.
            showView(mStack.pop(), true);
        }

        void showNextView(PlaylistScreenMode next, boolean rebind) {
            // For example, going from LIST to EDIT pushes LIST so back returns to it, while going
            // from ADD to SERVER pushes nothing, so back from SERVER skips ADD.
            if (isStackPush(mCurrent)) {
                mStack.push(mCurrent);
            }
            showView(next, rebind);
        }

        private boolean isStackPush(PlaylistScreenMode current) {
            return PlaylistScreenMode.PLAYLIST_FIRST_ADD != current
                    && PlaylistScreenMode.PLAYLIST_ADD != current
                    && PlaylistScreenMode.PLAYLIST_SERVER != current;
        }

        private PlaylistScreenMode getCurrent() {
            return mCurrent;
        }

        private void showView(PlaylistScreenMode dest, boolean rebind) {
            // NONE tears the screen down and returns before the title bar or tabs are touched.
            if( PlaylistScreenMode.NONE == dest ) {
                mStack.clear();
                mCurrent = PlaylistScreenMode.NONE;
                if( null != mCurrentView ) {
                    mCurrentView.uninit();
                    mCurrentView = null;
                }
                removeAllViews();
                return;
            }
            // PLAYLIST_START is not a real screen: it becomes LIST from NONE, or else the current
            // mode, which then takes the same-screen branch below.
            if( PlaylistScreenMode.PLAYLIST_START == dest ) {
                if( PlaylistScreenMode.NONE == mCurrent ) {
                    dest = PlaylistScreenMode.PLAYLIST_LIST;
                } else{
                    dest = mCurrent;
                }
            }
            // Same screen: showNextView() has just pushed this mode if it is pushable, so with
            // rebind that entry is popped again and the existing view is only refreshed, not
            // inflated again.
            if (mCurrent == dest) {
                if (rebind) {
                    if (isStackPush(mCurrent)) {
                        mStack.pop();
                    }
                    LogUtil.d("stack:drop -- " + mCurrent.toString());
                    mCurrentView.updateStatus(mDlnaManagerCommon);
                }
                // Buttons and tabs are applied again even when rebind is false.
                updateButtonsAndTabs(dest);
                return;
            }

            int layout = 0;
            // ADD and FIRST_ADD share one layout, and any other mode reaching here throws
            // IllegalArgumentException, because NONE has returned and PLAYLIST_START has been
            // resolved above.
            switch (dest) {
            case PLAYLIST_FIRST_ADD:
            case PLAYLIST_ADD:
                layout = R.layout.playlist_add;
                GAPListScreenName = "MediaServer AddToPlaylist";
                break;
            case PLAYLIST_DELETE:
                layout = R.layout.playlist_delete;
                GAPListScreenName = "MediaServer Playlist Delete";
                break;
            case PLAYLIST_EDIT:
                layout = R.layout.playlist_edit;
                GAPListScreenName = "MediaServer EditPlaylist";
                break;
            case PLAYLIST_LIST:
                layout = R.layout.playlist_list;
                GAPListScreenName = "MediaServer Playlists";
                break;
            case PLAYLIST_SERVER:
                layout = R.layout.playlist_server;
                GAPListScreenName = "MediaServer Playlist ServerList";
                break;
            case PLAYLIST_SORT:
                layout = R.layout.playlist_sort;
                GAPListScreenName = "MediaServer Playlist Sort";
                break;
            case PLAYLIST_SEARCH_RESULT:
                layout = R.layout.playlistsearchlist;
                GAPListScreenName = "MediaServer Playlist Search Result";
                break;
            default:
                throw new IllegalArgumentException();
            }
            // The old view is removed and uninitialised before the new one is inflated. The new
            // view is inflated without attaching and then added explicitly.
            removeAllViews();
            if (mCurrentView != null) {
                mCurrentView.uninit();
            }
            mCurrentView = (PlaylistViewBase)mFactory.inflate(layout, Playlist.this,
                                                              false);
            mCurrentView.setPlaylistScreenMode(dest);
            // The mode, the playlist id and name, and this changer are all set on the view before
            // it is added.
            mCurrentView.init(mPlaylistId, mPlaylistName);
            mCurrentView.setViewChanger(PlaylistViewChanger.this);
            addView(mCurrentView);
            // Without rebind the new view is not given the manager data; updateStatus is skipped.
            if (rebind) {
                mCurrentView.updateStatus(mDlnaManagerCommon);
            }
            updateButtonsAndTabs(dest);
            // mCurrent changes last, so during the view's init and the button update the changer
            // still reports the previous mode.
            mCurrent = dest;
        }

        private void updateButtonsAndTabs(PlaylistScreenMode dest) {

            ControlMediaServer dlnaControl;
            // Defaults are no title buttons, tab 1 visible and all tabs disabled, and each mode
            // turns on what it needs. For example, EDIT gets BACK on the left, no right button and
            // tabs 1 to 3 enabled, while SERVER hides tab 1 but marks it enabled.
            ButtonType left = ButtonType.NONE;
            ButtonType right = ButtonType.NONE;
            int tab1Visibility = View.VISIBLE;
            boolean tab1Enable = false;
            boolean tab2Enable = false;
            boolean tab3Enable = false;

            switch (dest) {
            case PLAYLIST_ADD:
            case PLAYLIST_FIRST_ADD:
                right = ButtonType.DONE;
                tab1Enable = true;
                break;
            case PLAYLIST_DELETE:
                right = ButtonType.DONE;
                break;
            case PLAYLIST_EDIT:
                tab2Enable = true;
                tab3Enable = true;
                tab1Enable = true;
                left = ButtonType.BACK;
                break;
            case PLAYLIST_LIST:
                tab2Enable = true;
                tab3Enable = true;
                break;
            case PLAYLIST_SERVER:
                tab1Visibility = View.INVISIBLE;
                tab1Enable = true;
                right = ButtonType.DONE;
                break;
            case PLAYLIST_SORT:
                right = ButtonType.DONE;
                break;
            case PLAYLIST_SEARCH_RESULT:
                tab1Enable = true;
                tab2Enable = true;
                tab3Enable = true;
                break;
            default:
                throw new IllegalArgumentException();
            }

            // title bar.
            dlnaControl = DlnaStatusHolder.getDlnaControl();
            dlnaControl.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT, left);
            dlnaControl.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.RIGHT, right);
            // Only the list and edit screens refresh the playlist title bar here.
            if (dest == PlaylistScreenMode.PLAYLIST_LIST ||
                dest == PlaylistScreenMode.PLAYLIST_EDIT) {
                DlnaStatusHolder.getDlnaControl().refreshTitlebar(ControlMediaServer.ScreenMode.PLAY_LIST);
            }

            // tab buttons.
            dlnaControl.setTabButtonVisibility(1, tab1Visibility);
            dlnaControl.setTabButtonEnable(1, tab1Enable);
            dlnaControl.setTabButtonVisibility(2, View.VISIBLE);
            dlnaControl.setTabButtonEnable(2, tab2Enable);
            dlnaControl.setTabButtonVisibility(3, View.VISIBLE);
            dlnaControl.setTabButtonEnable(3, tab3Enable);
            // Every mode that reaches this line hides tab 4 and shows tabs 2 and 3.
            dlnaControl.setTabButtonVisibility(4, View.GONE);

        }

    }

    private static class State implements CommonDlnaLayout.State {
        private String mPlaylistName;
        private int mPlaylistId;
        private Stack<PlaylistScreenMode> mStack;
        private PlaylistScreenMode mCurrent;

        public State(String name, int playlistId, Stack<PlaylistScreenMode>stack, PlaylistScreenMode current ) {
            mPlaylistName = name;
            mPlaylistId = playlistId;
            // The stack is cloned both here and in getStack, so the snapshot is unaffected by
            // later pushes or pops on either side.
            mStack = (Stack<PlaylistScreenMode>)stack.clone();
            mCurrent = current;
        }

        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            // This state always maps back to the playlist screen mode.
            return ControlMediaServer.ScreenMode.PLAY_LIST;
        }

        public String getPlaylistName() {
            return mPlaylistName;
        }

        public int getPlaylistId() {
            return mPlaylistId;
        }
        
        public Stack<PlaylistScreenMode> getStack() {
            return (Stack<PlaylistScreenMode>)mStack.clone();
        }

        public PlaylistScreenMode getCurrent() {
            return mCurrent;
        }
    }

    /**
     * Saved selection of contents
     */
    public static class ContentsListSave {
        /**
         * The list is static, so every instance shares it. setSaveList appends rather than
         * replaces and keeps duplicates, getSaveList creates an empty list on first use and
         * returns the live list, and free drops it so the next call starts a new one.
         */
        public static ArrayList<ContentInfo> mSelectContents = null;     
        public void setSaveList(ArrayList<ContentInfo> list) {
            if(mSelectContents == null) {
                mSelectContents = new ArrayList<ContentInfo>();
            }
            mSelectContents.addAll(list);
        }
        public ArrayList<ContentInfo> getSaveList() {
            if(mSelectContents == null) {
                mSelectContents = new ArrayList<ContentInfo>();
            }
            return mSelectContents;
        }
        public void free() {
            mSelectContents = null;
        }
    }
}
