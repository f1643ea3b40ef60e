/*
 * Simulates a content player backed by fixed demo data from DemoRenderer, without talking to a
 * real device. Most commands, such as play, pause, skip, content listing and queue start, only
 * post a message. handleMessage then runs the matching private Impl method under mLockObject,
 * inside a connection timeout count. Play state is held in mContentPlayerStatus (0 playing, 1
 * paused, 2 stopped), and the command handlers change it through onPlayStatusChanged, which also
 * updates the offered actions and notifies the registered listeners. setRenderer must run before
 * browsing or setting content, because only initialize builds the container, music and photo maps.
 * Queue playback steps through the queue manager's playing ids in setAutoPlayingContent, following
 * its repeat mode.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ContentsList;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentPlayerVirtualImpl extends AbsContentPlayerManagerImpl {
    /**
     * Container lists keyed by container index as a string ("0", "1", ...), each an array of
     * entries; built by initialize, so null until setRenderer has run.
     */
    private LinkedHashMap<String, ContentInfo[]> mContentInfosMap = null;
    /**
     * Music items keyed by object id; setContentImpl resolves a chosen id here first.
     */
    private LinkedHashMap<String, ContentInfo> mMusicInfoMap = null;
    /**
     * Photo items keyed by object id; setContentImpl checks these only when the id is not a music
     * item.
     */
    private LinkedHashMap<String, ContentInfo> mPhotoInfoMap = null;

    // play status (0: playing, 1: paused, 2: stopped) -> available play actions
    private static HashMap<Integer, String> sPayStatusActionMap = new HashMap<Integer, String>() {
        {
            // Stopped offers only Play, so leaving the stopped state always changes the actions
            // string and fires onPlayActionsChanged.
            put(2, "Play");
            put(0, createActions("Pause","Previous","Next"));
            put(1, createActions("Play","Previous","Next"));
        }
    };

    /**
     * Joins the names with commas and no spaces, e.g. ("Pause","Previous","Next") gives
     * "Pause,Previous,Next"; a null or empty argument list gives the empty string.
     */
    private static String createActions(String... actions){
        String action = "";
        if(actions!=null){
            for(int i = 0; i < actions.length; i++) {
                if(i != 0) {
                    action += ",";
                }
                action += actions[i];
            }
        }
        return action;
    }

    private String getPlayAactions(int status){
        String action = "";
        // Statuses outside 0, 1 and 2, such as the 5 and 8 passed elsewhere in this class, have no
        // entry and yield the empty string.
        if(sPayStatusActionMap.containsKey(status)){
            action = sPayStatusActionMap.get(status);
        }
        return action;
    }

    ContentPlayerVirtualImpl(Looper looper, Context context, LocalContentsServer localContentsServer) {
        super(looper, context, localContentsServer);
        mContext = context;
        // Starts out stopped with only Play offered; initialize later replaces this object with
        // one holding the same starting values.
        mContentPlayerStatus = new ContentPlayerStatus(2, "0", false, 0, getPlayAactions(2), "");
    }

    @Override
    void setRenderer(RendererInfo info) {
        super.setRenderer(info);
        // Content maps and play status are rebuilt every time a renderer is set.
        initialize();
    }

    @Override
    void endStateMonitoring() { }

    @Override
    void pauseStateMonitoring() { }

    @Override
    void resumeStateMonitoring() { }

    @Override
    void startStateMonitoring() { }

    @Override
    void setVolume(float vol) {
        LogUtil.IN();
    }

    @Override
    void setMute(boolean isMute) {
        LogUtil.IN();
    }

    @Override
    void setRepeatMode(boolean isLocalServer, int repeatMode) {
        LogUtil.IN();
        // Repeat mode lives only in the queue manager; setAutoPlayingContent reads it back through
        // getRepeatMode.
        mQueueManager.setQueueRepeatMode(isLocalServer, repeatMode);
    }

    @Override
    void setExternalContol() {
        LogUtil.IN();
    }

    @Override
    protected void setNextContent() { }

    @Override
    public void requeatPlayPosition(boolean forceUpdate) { }

    @Override
    void startSearchContentList(String objectId, String filter, String key, int[] searchKinds) {
        LogUtil.IN();
        // A null key is stored as the empty string; key and kinds are kept in fields because the
        // posted message carries only the object id.
        mKey = (key != null ? key : "");
        mSearchKinds = searchKinds;
        sendMessage(START_SEARCH_CONTENT_LIST, 0, 0, objectId);
    }

    @Override
    void startGetContentList(String objectId, String filter) {
        LogUtil.IN();
        sendMessage(START_GET_CONTENT_LIST, 0, 0, objectId);
    }

    @Override
    void stopSearchContentList() { }

    @Override
    void stopGetContentList() { }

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
    ServerInfo[] getServerList() {
        // Builds one ServerInfo per string DemoRenderer returns, with the same fixed name and
        // other fields for each, so entries differ only in their second field; no strings give an
        // empty array.
        String[] servers = DemoRenderer.getServers();
        int num = servers.length;
        ServerInfo[] infos = new ServerInfo[num];
        for(int i = 0; i < num ; i++){
            infos[i] = new ServerInfo( "Server-Demo",
                    servers[i],
                    "D&M Group",
                    "Demo Server",
                    0, 0,0);
        }
        return infos;
    }

    @Override
    ServerInfo getServer() {
        return mServerInfo;
    }

    @Override
    void setServer(ServerInfo info) {
        mServerInfo = info;
    }

    @Override
    boolean checkContent(String objectId) {
        LogUtil.IN();
        // Every object id is accepted without any lookup.
        return true;
    }

    @Override
    void setContent(String objectId) {
        LogUtil.IN();
        sendMessage(SET_CONTENT, 0, 0, objectId);
    }

    @Override
    ContentInfo getContent() {
        return mContentInfo;
    }

    @Override
    public void requestContentPlayerStatus() {
        // Each listener gets a new ContentPlayerStatus built from the current one rather than the
        // field itself.
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    contentPlayerListener.onNotifyStatusObtained(
                            new ContentPlayerStatus(mContentPlayerStatus));
                }
            }
        }
    }

    @Override
    public ContentPlayerStatus getContentPlayerStatus(boolean synchronous) {
        // The synchronous flag is ignored; the live status object is returned, so later changes
        // made by onPlayStatusChanged show through it.
        return mContentPlayerStatus;
    }

    @Override
    public int getPlayingQueueContentId() {
        return getCurrentContentId();
    }

    @Override
    public ContentInfo getPlayingQueueContentInfo() {
        ContentInfo info = null;
        int contentId = getCurrentContentId();
        info = mQueueManager.getPlayingQueueContentInfo(contentId);
        return info;
    }

    @Override
    public void startPlayQueue(boolean isLocalServer, int playId) {
        LogUtil.IN();
        startPlayQueue(isLocalServer, playId, true);
    }

    @Override
    protected void startPlayQueue(boolean isLocalServer, int playId, boolean refreshList) {
        LogUtil.d("local :"+isLocalServer+", id:"+playId+", refreshList:"+refreshList);
        // Message args hold only ints, so the flag travels as 1 or 0 in arg2 and handleMessage
        // turns it back with arg2 != 0; the server flag is boxed into obj.
        int refresh = (refreshList) ? 1 : 0;
        sendMessage(START_PLAY_QUEUE, playId, refresh , isLocalServer);
    }

    private void startPlayQueueImpl(DlnaManagerService.Connection conId, boolean isLocalServer, int playId, boolean refreshList) {
        // Any running auto play is ended first without notifying listeners; if it was active this
        // clears the playing queue and reports stopped.
        stopAutoPlaying(false, false, false);
        // Nothing starts when setPlayingContents reports failure, and auto play mode stays 0.
        if(setPlayingContents(isLocalServer, refreshList)) {
            // A playId of -1 means start from the top: playing ids are cleared and the queue entry
            // at index 0 is taken.
            if (playId == -1) {
                mQueueManager.clearPlayingId(isLocalServer);
                playId = mQueueManager.getQueueContentIdWithPlayingIds(isLocalServer, 0);
            }
            setCurrentContentId(playId);
            mContentInfo = getPlayContentInfo(getCurrentContentId());
            LogUtil.i("startAutoPlaying");
            // Mode 1 must be set before autoPlayingPlay, which does nothing while the mode is 0;
            // skip mode 0 then keeps the content chosen here.
            setAutoPlayingMode(1);
            //set status start
            autoPlayingPlay(0);
        }
    }

    @Override
    void play() {
        LogUtil.IN();
        sendMessage(PLAY, 0, 0, null);
    }

    private void playImpl(DlnaManagerService.Connection conId) {
        LogUtil.IN();
        // paused -> playing
        if (mContentPlayerStatus != null && mContentPlayerStatus.getPlayStatus()
                == 1) {
            onPlayStatusChanged(0);
        }
        // Listeners are told the command finished whether or not the status changed, e.g. play
        // while already playing or stopped.
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    contentPlayerListener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
                }
            }
        }
    }

    @Override
    void pause() {
        LogUtil.IN();
        sendMessage(PAUSE, 0, 0, null);
    }

    private void pauseImpl(DlnaManagerService.Connection conId) {
        LogUtil.IN();
        // playing -> paused
        if (mContentPlayerStatus != null && mContentPlayerStatus.getPlayStatus()
                == 0) {
            onPlayStatusChanged(1);
        }
        // As with play, completion is reported even when pause was ignored because the player was
        // already paused or stopped.
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    contentPlayerListener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
                }
            }
        }
    }

    @Override
    void stop() {
        LogUtil.IN();
        sendMessage(STOP, 0, 0, null);
    }

    private void stopImpl(DlnaManagerService.Connection conId) {
        LogUtil.IN();
        // any status -> stopped
        if (mContentPlayerStatus != null && mContentPlayerStatus.getPlayStatus()
                != 2) {
            onPlayStatusChanged(2);
        }
        // Stop also reports completion when the player was already stopped.
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    contentPlayerListener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
                }
            }
        }
    }

    @Override
    void skip(int skipMode) {
        LogUtil.IN();
        sendMessage(SKIP, skipMode, 0, null);
    }

    private void skipImpl(DlnaManagerService.Connection conId, int skipMode) {
        LogUtil.IN();
        if (mContentPlayerStatus != null) {
            int status = mContentPlayerStatus.getPlayStatus();
            // skipping is only possible while playing or paused
            if (status == 0
                    || status == 1) {
                // Skipping while stopped is ignored; with auto play mode 0 the skip is also a
                // no-op inside setAutoPlayingContent.
                executeSkip(skipMode);
            }
        }
        // Even with a null status, where no skip is tried, listeners still get the finish
        // callback.
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    contentPlayerListener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
                }
            }
        }
    }

    /**
     * The direction passed on is never 0, so a skip always tries to move unless repeat mode 1
     * holds the current content.
     */
    private void executeSkip(int skipMode) {
        // skip mode 0 moves to the previous content, anything else to the next one
        autoPlayingPlay((skipMode == 0) ? -1 : 1);
    }

    void onPlayStatusChanged(int playStatus) {
        LogUtil.IN();
        if (mContentPlayerStatus != null) {
            LogUtil.d("status=" + playStatus);
            // The status is stored before listeners are called, so a listener that reads it sees
            // the new value.
            mContentPlayerStatus.setPlayStatus(playStatus);
            // The old actions string is read before it is overwritten so the change test below can
            // compare the two.
            String oldPaytionActions = mContentPlayerStatus.getPlayActionsString();
            String newPayActions = getPlayAactions(playStatus);
            mContentPlayerStatus.setPlayActions(newPayActions);
            synchronized (mContentPlayerListeners) {
                for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                    if (contentPlayerListener != null) {
                        contentPlayerListener.onStatusChanged(playStatus);
                    }
                }
            }
            // Actions are re-sent only when the string differs; e.g. 0 to 1 turns
            // "Pause,Previous,Next" into "Play,Previous,Next" and fires, while 2 to 2 fires only
            // onStatusChanged.
            if (!DMUtil.isEqualString(oldPaytionActions, newPayActions)) {
                synchronized (mContentPlayerListeners) {
                    for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                        if (contentPlayerListener != null) {
                            contentPlayerListener.onPlayActionsChanged(mContentPlayerStatus.getPlayActions());
                        }
                    }
                }
            }
        }
        LogUtil.OUT();
    }

    @Override
    void seek(int time) {
        LogUtil.IN();
        // Seek moves no position; it only reports the command as finished to each listener.
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                contentPlayerListener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_PLAYER);
            }
        }
    }

    @Override
    void startShuffle(boolean isLocalServer) {
        LogUtil.IN();
        // Shuffle on is applied on the handler thread, while stopShuffle below sets it directly on
        // the caller's thread.
        sendMessage(START_SHUFFLE, 0, 0, isLocalServer);
    }

    private void startShuffleImpl(boolean isLocalServer) {
        if (mQueueManager != null) {
            mQueueManager.setQueueShuffle(isLocalServer, true);
        }
    }

    @Override
    void stopShuffle(boolean isLocalServer) {
        LogUtil.IN();
        mQueueManager.setQueueShuffle(isLocalServer, false);
    }

    @Override
    void startShufflePlay(boolean isLocalServer) {
        LogUtil.IN();
    }

    @Override
    int getRepeatMode(boolean isLocalServer) {
        LogUtil.IN();
        return mQueueManager.getQueueRepeatMode(isLocalServer);
    }

    @Override
    int getShuffleMode(boolean isLocalServer) {
        LogUtil.IN();
        // Shuffle state is a boolean in the queue manager, reported here as 1 for on and 0 for
        // off.
        if (mQueueManager.isQueueShuffle(isLocalServer)) {
            return 1;
        }
        return 0;
    }

    @Override
    int favorites() {
        LogUtil.IN();
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                contentPlayerListener.onPlayerCommandFinished(ContentPlayerListener.COMMAND_FAVORITES);
            }
        }
        // Always returns 0 after reporting the favorites command finished.
        return 0;
    }

    @Override
    ParamStatus getExternalControl(boolean synchronous) {
        LogUtil.IN();
        return null;
    }

    @Override
    void reloadDmsList() {
        LogUtil.IN();
        sendMessage(RELOAD_DMSLIST, 0, 0, null);
    }

    @Override
    void onServerNotify(String udn, boolean isConnected) { }

    @Override
    public void handleMessage(Message msg) {
        // Commands run one at a time under mLockObject; an expired manager drops the message
        // before any timeout count is started.
        synchronized (mLockObject) {
            if (getExpired()) {
                return;
            }
            // Cases that set this false cancel the timeout count themselves before doing their
            // work; the rest keep it running through the work and cancel it at the end.
            boolean isReleaseLock = true;
            DlnaManagerService.Connection conId = null;
            conId = startConnectionTimeoutCount();
            switch (msg.what) {
                case START_GET_CONTENT_LIST:
                    isReleaseLock = false;
                    cancelConnectionTimeoutCount(conId);
                    startGetContentListImpl((String) msg.obj);
                    break;
                case START_SEARCH_CONTENT_LIST:
                    isReleaseLock = false;
                    cancelConnectionTimeoutCount(conId);
                    startSearchContentListImpl((String) msg.obj);
                    break;
                case SET_CONTENT:
                    isReleaseLock = false;
                    cancelConnectionTimeoutCount(conId);
                    setContentImpl((String) msg.obj);
                    break;
                case PLAY:
                    playImpl(conId);
                    break;
                case PAUSE:
                    pauseImpl(conId);
                    break;
                case STOP:
                    stopImpl(conId);
                    break;
                case SKIP:
                    skipImpl(conId, msg.arg1);
                    break;
                case START_SHUFFLE:
                    isReleaseLock = false;
                    cancelConnectionTimeoutCount(conId);
                    startShuffleImpl((Boolean)msg.obj);
                    break;
                case RELOAD_DMSLIST:
                    reloadDmsInfoListimpl(conId);
                    break;
                case START_PLAY_QUEUE:
                    // Undoes the encoding made in startPlayQueue: arg1 is the play id, arg2 the
                    // refresh flag, obj the boxed server flag.
                    boolean refresh = (msg.arg2 != 0);
                    startPlayQueueImpl(conId, (Boolean)msg.obj, msg.arg1, refresh);
                    break;
            }
            if (isReleaseLock) {
                cancelConnectionTimeoutCount(conId);
            }
        }
    }

    @Override
    protected ContentsList getContentListImpr(String udn, String objectId, int startIndex, int endIndex, String key) {
        ContentsList retcontentsList = null;
        ContentInfo info[] = null;
        // Local server ids are served by the local contents store; any other server reads the demo
        // container map.
        if( isLocalServer(udn) ){
            retcontentsList = getLocalContentLists(objectId, startIndex, endIndex, key);
        }else{
            // An unknown object id leaves the result null.
            info = mContentInfosMap.get(objectId);
            if (info != null) {
                List<ContentInfo> contentsList = new ArrayList<ContentInfo>();
                // Copies the half-open range from startIndex up to endIndex, cut at the array end;
                // e.g. start 2 and end 10 over 5 entries gives entries 2 to 4 with a count of 3.
                for(int i=startIndex;i<endIndex && i<info.length;i++){
                    contentsList.add(info[i]);
                }
                ContentInfo[] retcontentInfoList = contentsList.toArray(new ContentInfo[0]);
                retcontentsList = new ContentsList(retcontentInfoList, retcontentInfoList.length);
            }
        }
        return retcontentsList;
    }

    private void startSearchContentListImpl(String objectId) {
        // The object id, stored key and kinds go unused; listeners get two list-changed
        // notifications, first with true, then with false.
        notifyListChanged(true);
        notifyListChanged(false);
    }

    private void setContentImpl(String objectId) {
        mContentInfo = null;
        // The browsing server becomes the playing one, which autoPlayingPlay falls back on when a
        // content has no server udn.
        mPlayingServerInfo = mServerInfo;
        // Music ids are checked before photo ids; an id in neither map gets a placeholder entry of
        // type 3 below.
        if (mMusicInfoMap.containsKey(objectId)) {
            mContentInfo = mMusicInfoMap.get(objectId);
        } else if (mPhotoInfoMap.containsKey(objectId)) {
            mContentInfo = mPhotoInfoMap.get(objectId);
        }
        if (mContentInfo == null) {
            mContentInfo = new ContentInfo("", "Song Title",
                    "Album Name", "Artist Name", 0, 0, "", false,
                    3, null, true);
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    // Reports status 0 to listeners without changing mContentPlayerStatus, so the
                    // stored status and actions stay as they were.
                    contentPlayerListener.onStatusChanged(0);
                }
            }
        }
    }

    private void reloadDmsInfoListimpl(DlnaManagerService.Connection conId) {
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener contentPlayerListener : mContentPlayerListeners) {
                if (contentPlayerListener != null) {
                    // Reports one connected server under the fixed demo name, however many servers
                    // getServerList returns.
                    contentPlayerListener.onSsdpNotify("Server-Demo", true);
                }
            }
        }
    }

    private void initialize() {
        List<String[]> containers = DemoRenderer.getServerContainerLists();
        mContentInfosMap = new LinkedHashMap<String, ContentInfo[]>();
        mMusicInfoMap = new LinkedHashMap<String, ContentInfo>();
        mPhotoInfoMap = new LinkedHashMap<String, ContentInfo>();

        String[] serverItemsMusic = DemoRenderer.getServerItemsMusic();
        ContentInfo[] musiclist = new ContentInfo[serverItemsMusic.length];

        String[] serverItemsPhoto = DemoRenderer.getServerItemsPhoto();
        ContentInfo[] photoList = new ContentInfo[serverItemsPhoto.length];

        int num = containers.size();
        // Starts at -1 because the loop pre-increments, so containers are keyed "0" to num-1 and
        // cntlist ends at num-1.
        int cntlist = -1;
        // Object ids are handed out from 1 in order: container entries first, then music items,
        // then photo items.
        int cntId = 1;
        int cntMusic = 0;
        int cntPhoto = 0;
        while (cntlist < num - 1) {
            cntlist++;
            String[] elements = containers.get(cntlist);
            ContentInfo[] cntinfoList = new ContentInfo[elements.length];
            for (int i = 0; i < elements.length; i++) {
                String title = elements[i];
                // A .M or .P suffix adds to the count of extra keys mapped below to the music or
                // photo list, and the title is cut at its first dot, e.g. "Album3.M" becomes
                // "Album3".
                if (title.endsWith(".M")) {
                    title = title.substring(0, title.indexOf("."));
                    cntMusic++;
                } else if (title.endsWith(".P")) {
                    title = title.substring(0, title.indexOf("."));
                    cntPhoto++;
                }
                // The starting 3 is always replaced: titles like "Artist12" get type 1, "Album5"
                // type 2, anything else 7.
                int type = 3;
                if (title.matches("Artist" + "\\d+")) {
                    type = 1;
                } else if (title.matches("Album"+"\\d+")) {
                    type = 2;
                } else {
                    type = 7;
                }
                cntinfoList[i] = new ContentInfo(String.valueOf(cntId++), title, "", "", 0, 0, "", true, type, "", true);
                // After the CONTENTS entry the counter jumps by the photo count minus one; e.g.
                // with 4 photos, CONTENTS taking id 5 makes the next id 9, skipping 6 to 8.
                if (title.equals("CONTENTS")) {
                    cntId = cntId + photoList.length - 1;
                }
            }
            mContentInfosMap.put(String.valueOf(cntlist), cntinfoList);
        }
        // Music items take ids after all containers, with a fixed album and artist text, 20 and
        // their position i in the next two numeric fields, and type 3.
        for (int i = 0; i < serverItemsMusic.length; i++) {
            ContentInfo info = new ContentInfo(String.valueOf(cntId++),
                    serverItemsMusic[i], "Album Name", "Artist Name",
                    20, i, "", false, 3, "", true);
            musiclist[i] = info;
            mMusicInfoMap.put(info.getObjectId(), info);
        }
        for (int i = 0; i < serverItemsPhoto.length; i++) {
            ContentInfo info = new ContentInfo(String.valueOf(cntId++),
                    serverItemsPhoto[i], "","", 0, 0, "", false,
                    4, "", true);
            photoList[i] = info;
            mPhotoInfoMap.put(info.getObjectId(), info);
        }
        // Any container whose first entry is titled CONTENTS, in any letter case, has its array
        // replaced by the photo list; replacing the value of an existing key is not a structural
        // change, so iteration stays valid.
        for (Map.Entry<String, ContentInfo[]> entry : mContentInfosMap.entrySet()) {
            if (entry.getValue()[0].getTitle().equalsIgnoreCase("CONTENTS")) {
                mContentInfosMap.put(entry.getKey(), photoList);
            }
        }
        // Adds one key per .M entry, counting on from the last container index, each mapped to the
        // same music array; e.g. 3 containers and 2 .M entries give keys "3" and "4".
        for (int i = 0; i < cntMusic; i++) {
            mContentInfosMap.put(String.valueOf(++cntlist), musiclist);
        }
        // Leaves a gap of one key per photo before the photo keys; continuing the example with 4
        // photos, cntlist goes from 4 to 8 and one .P entry gets key "9".
        cntlist += serverItemsPhoto.length;
        for (int i = 0; i < cntPhoto; i++) {
            mContentInfosMap.put(String.valueOf(++cntlist), photoList);
        }
        // Resets to stopped with only Play offered, the same starting values the constructor uses.
        mContentPlayerStatus = new ContentPlayerStatus(2, "0", false, 0, getPlayAactions(2), "");
    }

    @Override
    void setPlaylist(boolean isLocalServer, int playListId) { }

    @Override
    public void finishManager() {
        // Stops auto play with notification but keeps the queue's playing id, because isFinish is
        // false.
        stopAutoPlaying(true, false, false);
        cancelContentInfoTaskIfRunning();
    }

    @Override
    public void stopAutoPlaying(boolean isNotify, boolean isAsync, boolean isFinish) {
        LogUtil.IN();
        LogUtil.i("stopAutoPlaying");
        // Queue teardown and the stopped report happen only while auto play is active; a repeat
        // call with isNotify false does nothing.
        if (mAutoPlayingMode != 0) {
            setAutoPlayingMode(0);
            if (isFinish) {
                // The playing id is cleared only on finish, e.g. at the list end or when the
                // current content is lost, and before the queue itself is cleared.
                mQueueManager.clearPlayingQueuePlayingId();
            }
            mQueueManager.clearPlayingQueue();
            mPlayingServerInfo = null;
            onPlayStatusChanged(2);
        }
        if (isNotify) {
            // With isNotify set, status 8 is reported even when auto play was already off; it has
            // no map entry, so the actions string becomes empty.
            onPlayStatusChanged(8);
        }
    }

    /**
     * Selects the content for skipMode, then reports it as playing; nothing is reported when no
     * content is set or auto play has stopped.
     */
    private void autoPlayingPlay(int skipMode) {
        LogUtil.IN();
        setAutoPlayingContent(skipMode);
        if (mContentInfo != null && mAutoPlayingMode != 0) {
            String serverUdn = null;
            String objectId = null;
            RendererInfo renderer = getRendererInfo();
            serverUdn = mContentInfo.getServerUdn();
            objectId = mContentInfo.getObjectId();
            // Falls back to the udn of mPlayingServerInfo when the content has none; the chosen
            // udn decides in setContentImpr whether local artwork is added.
            if (serverUdn == null || serverUdn.length() == 0) {
                serverUdn = mPlayingServerInfo.getUdn();
            }
            setContentImpr(renderer, serverUdn, objectId);
            onPlayStatusChanged(0);
        }
    }

    private void setAutoPlayingContent(int skipMode) {
        if (mAutoPlayingMode == 0) {
            return;
        }
        boolean doExecute = true;
        int playrepeatmode = 0;
        boolean isLocalServer = false;
        int currentIndex = -1;
        // Ids of the playing list in play order; a null list or a current id missing from it
        // leaves currentIndex at -1.
        List<Integer> contentsIds = getCurrentPlayingIds();

        if (contentsIds != null) {
            int contentId = getCurrentContentId();
            currentIndex = contentsIds.indexOf(contentId);
            LogUtil.d("contentsIds:" + contentsIds);
            LogUtil.d("mCurrentContentId:" + contentId);
        }

        // A lost current content stops auto play with notification and clears the playing id.
        if (currentIndex == -1) {
            LogUtil.e("current content is not exist in list");
            doExecute = false;
            stopAutoPlaying(true, false, true);
        } else {
            LogUtil.d("current content is exist in list");
            isLocalServer = isPlayingLocalServer();
            playrepeatmode = getRepeatMode(isLocalServer);

            // repeat mode 1 keeps the current content, repeat mode 2 wraps around the list
            if (playrepeatmode == 1) {
            } else if (skipMode == 0) {
            } else if (skipMode < 0) {
                // Going back from the first item wraps to the last only in repeat mode 2;
                // otherwise nothing changes and nothing is reported.
                if (currentIndex != 0) {
                    int nextContentId = contentsIds.get(currentIndex - 1);
                    setCurrentContentId(nextContentId);
                } else {
                    if (playrepeatmode == 2) {
                        int nextContentId = contentsIds.get(contentsIds.size() - 1);
                        setCurrentContentId(nextContentId);
                    } else {
                        doExecute = false;
                    }
                }
            } else if (currentIndex != (contentsIds.size() - 1)) {
                // Forward step; e.g. ids [4, 7, 9] with current 7 moves to 9.
                int nextContentId = contentsIds.get(currentIndex + 1);
                setCurrentContentId(nextContentId);
            } else if (currentIndex == (contentsIds.size() - 1)) {
                LogUtil.d("list end");
                // At the end, e.g. current 9 in [4, 7, 9], repeat mode 2 wraps to 4, and any other
                // mode stops auto play with notification and clears the playing id.
                if (playrepeatmode == 2) {
                    int nextContentId = contentsIds.get(0);
                    setCurrentContentId(nextContentId);
                } else {
                    doExecute = false;
                    stopAutoPlaying(true, false, true);
                }
            } else {
                doExecute = false;
            }
        }

        if (doExecute) {
            // Also reached for repeat mode 1 and skip mode 0, which keep the current id but still
            // reload its info and report status 5.
            mContentInfo = getPlayContentInfo(getPlayingQueueContentId());
            onPlayStatusChanged(5);
            try {
                // Pauses the handler thread for 500 ms while mLockObject is held, so later queued
                // commands wait that long.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private int setContentImpr(RendererInfo renderer, String udn, String objectId) {
        // Work is done only for a non-null renderer and a local-server udn: the local store's info
        // for the object id is passed on to addArtworkContents.
        if (renderer != null) {
            renderer.getUdn();
            if (isLocalServer(udn)) {
                ContentInfo[] contentInfos = new ContentInfo[1];
                contentInfos[0] = mLocalContentsServer.getContentInfo(objectId);
                mLocalContentsServer.addArtworkContents(contentInfos);
            }
        }
        // The result is always 0, and autoPlayingPlay ignores it and reports playing regardless.
        int ret = 0;
        LogUtil.d("setContentImpr ret:" + ret);
        return ret;
    }
}
