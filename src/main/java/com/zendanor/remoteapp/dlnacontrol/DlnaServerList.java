/*
 * Shows the list of DLNA media servers and lets the user pick one to browse. refresh() prepares a
 * ContentPlayerControl with a listener, installs a fresh adapter, sets up the tab buttons and
 * starts a ServerListTask. The task fetches ServerInfo entries off the UI thread and fills the
 * adapter in onPostExecute. The mFlagAsync flag allows only one task at a time, and onPaused
 * cancels the task and releases the control, so refresh must run again before the list works.
 * Tapping an entry sets that server on the shared control held by DlnaStatusHolder and switches to
 * the content list screen.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;

import java.util.List;

public class DlnaServerList extends CommonDlnaLayout {

    /**
     * One shared state object for every instance. It only reports SERVER_LIST, so restoreState has
     * nothing to restore.
     */
    private static final State sServerListState = new State() {
        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            return ControlMediaServer.ScreenMode.SERVER_LIST;
        }
    };

    /**
     * Created lazily in refresh with onContentPlayerListener and released in onPaused. It is the
     * control the refresh task queries, separate from the DlnaStatusHolder control that receives
     * the selected server.
     */
    private ContentPlayerControl mContentPlayerControl = null;
    private ListView mServerListView = null;
    private ServerListAdapter mServerListAdapter = null;
    /**
     * Set while a ServerListTask is pending and cleared by onPostExecute, onCancelled and
     * onPaused. A refresh requested while a task is running is dropped, not queued.
     */
    private volatile boolean mFlagAsync = false;
    /**
     * Blocks item taps between onPaused and the next refresh.
     */
    private boolean mIsPaused = false;
    private View mRefreshItemView;
    private AsyncTask<ContentPlayerControl, Void, ServerInfo[]> mServerListTask = null;

    public DlnaServerList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DlnaServerList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaServerList(Context context) {
        super(context);
    }

    @Override
    public void restoreState(State state) {
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        mIsPaused = true;

        // A finished task needs no cancel. For a running one, the flag is cleared here as well as
        // in onCancelled, so a later refresh is not blocked.
        if (mServerListTask != null && (mServerListTask.getStatus() != AsyncTask.Status.FINISHED)) {
            mServerListTask.cancel(true);
            mServerListTask = null;
            mFlagAsync = false;
        }

        // unInit and the null reset make the next refresh create a new control with the listener
        // attached.
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mServerListView = (ListView)findViewById(R.id.serverlist);
        mServerListView.setOnItemClickListener(new LocalItemClickListener());
    }

    @Override
    public State getCurrentState() {
        return sServerListState;
    }

    @Override
    public boolean onTitlebarLeft() {
        return false;
    }

    @Override
    public boolean onTitlebarRight() {
        // The right title bar button forces a reload, unlike the plain fetch done on refresh and
        // on SSDP notices.
        refreshServerList(true);
        return true;
    }

    /**
     * Starts at most one ServerListTask. With reload true the control is asked to reload and the
     * list is rebuilt empty; with false it is filled from getServerList. The thread pool executor
     * lets the task run without waiting behind AsyncTasks on the serial executor.
     */
    private void refreshServerList(boolean reload) {

        if (mFlagAsync) {
            return;
        }
        mFlagAsync = true;

        mServerListTask = new ServerListTask(reload)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mContentPlayerControl);
    }

    private class ServerListTask extends AsyncTask<ContentPlayerControl, Void, ServerInfo[]> {
        private boolean mReload;

        ServerListTask(boolean reload) {
            mReload = reload;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.IN();

            // Progress is shown here on the UI thread and hidden in both onPostExecute and
            // onCancelled, so it is dismissed however the task ends.
            showProgress(getContext());
        }

        @Override
        protected ServerInfo[] doInBackground(ContentPlayerControl... contentPlayerControls) {
            ServerInfo[] serverInfos = null;

            // A reload returns an empty array, which leaves the adapter cleared. Entries return on
            // a later fetch with reload false, such as one triggered by onSsdpNotify.
            if (mReload) {
                if (mContentPlayerControl != null) {
                    mContentPlayerControl.reloadDmsList();
                }

                serverInfos = new ServerInfo[0];
            } else {
                // Uses the control passed to execute, captured when the task started.
                serverInfos = contentPlayerControls[0].getServerList();
            }

            return serverInfos;
        }

        @Override
        protected void onPostExecute(ServerInfo[] serverInfos) {
            // Old entries are dropped before the new array is added, so the list shows only the
            // latest result. An empty array leaves it empty.
            if (mServerListView.getAdapter() != null) {
                mServerListAdapter.removeAllServerInfo();
            }

            if (serverInfos.length != 0) {
                mServerListAdapter.addServerInfoItem(serverInfos);
            }

            mServerListAdapter.notifyDataSetChanged();
            // Cleared before the progress is dismissed, so the next refresh request can start a
            // new task.
            mFlagAsync = false;
            dismissProgress(true);
            mServerListTask = null;
        }

        @Override
        protected void onCancelled() {
            LogUtil.IN();

            mFlagAsync = false;
            dismissProgress(true);
            mServerListTask = null;
        }
    }

    /**
     * Only onSsdpNotify acts. Any server notice, whatever its udn or alive flag, triggers a plain
     * fetch of the current server list, which refreshServerList drops if a task is already
     * running. The other callbacks are empty.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {

        @Override
        public void onSsdpNotify(String udn, boolean alive) {
            refreshServerList(false);
        }

        @Override
        public void onChangeQueueList(boolean needReload) {}

        @Override
        public void onChangeQueueMode(boolean needReload, ContentPlayerQueueManager.QueueMode mode) {}

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo info) {}

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {}

        @Override
        public void onMuteChanged(boolean mute) {}

        @Override
        public void onVolumeChanged(float volume) {}

        @Override
        public void onPositionChanged(int position, int duration) {}

        @Override
        public void onStatusChanged(int status) {}

        @Override
        public void onServerConnectionChanged(boolean connected) {}

        @Override
        public void onPlayingServerConnectionChanged(boolean connected) {}

        @Override
        public void onPlaymodeChanged(int playMode) {}

        @Override
        public void notifyContentsListNull() {}

        @Override
        public void onPlayerCommandFinished(int result) {}

        @Override
        public void onPlayActionsChanged(List<String> actions) {
        }

        @Override
        public void onListChanged(boolean changed) {
        }
    };

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.IN();

        super.refresh(dlnaManager);

        // The control survives repeated refresh calls and is only replaced after onPaused has
        // released it.
        if (mContentPlayerControl == null) {
            mContentPlayerControl = dlnaManager.createContentPlayerControl(onContentPlayerListener);
        }
        // Clears any server selection on this control while the server list is shown.
        mContentPlayerControl.setServer((ServerInfo)null);

        mIsPaused = false;

        ControlMediaServer dlna = DlnaStatusHolder.getDlnaControl();

        // A new adapter on every refresh discards entries from before a pause. It must be assigned
        // before refreshServerList, whose onPostExecute writes into it.
        mServerListAdapter = new ServerListAdapter(getContext(), R.layout.serverlist_item);
        mServerListView.setAdapter(mServerListAdapter);

        // Hide the Top tab; show the BrowseMode, QueueMode and QueueOpen tabs.
        dlna.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_TOP, View.INVISIBLE);
        dlna.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
        dlna.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEMODE, View.VISIBLE);
        dlna.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEOPEN, View.VISIBLE);
        dlna.refreshSubTitle(getContext().getString(R.string.wd_servers));

        // Requests the servers already known, then searchDeviceDMS below starts a new device
        // search.
        refreshServerList(false);

        dlna.refreshTitlebar(ControlMediaServer.ScreenMode.SERVER_LIST);

        dlnaManager.searchDeviceDMS();
    }

    class LocalItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);

            LogUtil.d("position=" + position);

            // Taps that arrive after onPaused are ignored until refresh clears the flag.
            if (mIsPaused) {
                return;
            }

            if (view.equals(mRefreshItemView)) {
                LogUtil.d("ServerList refresh. (No Operation)");
                refreshServerList(true);
            } else {
                final ControlMediaServer dlna = DlnaStatusHolder.getDlnaControl();
                // The selection goes to the control held by DlnaStatusHolder, not to this view's
                // mContentPlayerControl.
                final ContentPlayerControl control = DlnaStatusHolder.getContentPlayerControl();

                final ServerInfo info = (ServerInfo) parent.getItemAtPosition(position);
                if (info != null) {
                    // The stored object id is reset to getRootObjectId() before the screen switch,
                    // so no id from an earlier server is carried over.
                    DlnaStatusHolder.setLastObjectId(getRootObjectId());

                    // Selected Server
                    control.setServer(info);
                    dlna.refreshSubTitle(info.getFriendlyName());
                    // The server and subtitle are set before the screen changes to CONTENT_LIST.
                    dlna.changeScreen(ControlMediaServer.ScreenMode.CONTENT_LIST, true);

                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "MediaServer - Select DMS", info.getFriendlyName(), 0);
                }
            }
        }
    }

    private class ResetRepeatRandomAsyncTask extends AsyncTask<String, Void, Void> {
        private ContentPlayerControl contentPlayerControl;

        public ResetRepeatRandomAsyncTask(ContentPlayerControl contentPlayerControl) {
            this.contentPlayerControl = contentPlayerControl;
        }

        @Override
        protected Void doInBackground(String... params) {
            // Sends each command after waiting at least 250 ms.
            for(String param:params) {
                long firstTime = System.currentTimeMillis();
                long secondTime = firstTime;
                synchronized (this) {
                    try {
                        while (secondTime - firstTime < 250) {
                            wait(100);
                            secondTime = System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        LogUtil.e(e.getMessage());
                        e.printStackTrace();
                    }

                    contentPlayerControl.sendDirectCommand(param);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            contentPlayerControl = null;
        }
    }
}
