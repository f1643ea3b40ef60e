/*
 * Holds the state and queue logic shared by content player managers, while subclasses supply
 * server access, playback and monitoring through the abstract methods. Browsing in
 * startGetContentListImpl fetches and persists one page of 50 on the calling thread, then hands
 * the rest to a GetContentInfoTask that pages in the background and reports to listeners through
 * onListChanged start and end calls. Queue edits go through ContentPlayerQueueManager and then
 * either start the queue, stop playback or refresh the next item before onChangeQueueList is sent.
 * History stacks and screen types are kept separately for the local server and remote servers,
 * chosen by a boolean local flag. Every listener broadcast loops over the listener list while
 * holding that list's lock, the same lock that addListener and removeListener take.
 */
package com.zendanor.remoteapp.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager.QueueMode;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ContentsList;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbsContentPlayerManagerImpl extends AbsManagerImpl {
    /**
     * Repeat mode values, exposed as plain ints.
     */
    public static final int REPEAT_OFF = 0;
    public static final int REPEAT_ONE = 1;
    public static final int REPEAT_ALL = 2;
    protected static final Uri CONTENT_URI = ServerContentProvider.CONTENT_URI;

    /**
     * Message codes
     */
    protected static final int PLAY            = 8001;
    protected static final int PAUSE           = 8002;
    protected static final int STOP            = 8003;
    protected static final int SKIP            = 8004;
    protected static final int SEEK            = 8005;
    protected static final int VOLUME          = 8006;
    protected static final int MUTE            = 8007;
    protected static final int SET_CONTENT     = 8008;
    protected static final int START_SHUFFLE   = 8009;
    protected static final int START_GET_CONTENT_LIST     = 8010;
    protected static final int START_SEARCH_CONTENT_LIST  = 8011;
    protected static final int FAVORITES       = 8012;
    protected static final int START_MONITORING      = 8013;
    protected static final int END_MONITORING      = 8014;
    protected static final int REQUEST_STATUS  = 8015;
    protected static final int SET_RENDERER    = 8016;
    protected static final int RELOAD_DMSLIST  = 8018;
    protected static final int REPEAT_MODE     = 8019;
    protected static final int PLAY_POSITION   = 8020;
    protected static final int CLEAR_AUTO_PLAYING_REQUEST_STATUS = 8021;
    protected static final int RESUME_MONITORING    = 8022;
    protected static final int PAUSE_MONITORING     = 8023;
    protected static final int START_SHUFFLE_PLAY = 8024;
    protected static final int START_PLAY_QUEUE = 8025;
    protected static final int REQUEST_PLAYPOSITION = 8026;
    protected static final int RESTART_PLAY = 8027;
    protected static final int AUTO_PLAYING   = 8017;
    /**
     * Page size for browsing: startGetContentListImpl requests this many items for its first page
     * on the calling thread and passes the same value to GetContentInfoTask for every later page.
     */
    protected static final int MAX_GET_CONTENT_COUNTS = 50;
    protected static final int FIRST_GET_CONTENT_COUNTS = 50;
    protected static final int MAX_EVENT_CONTENT_COUNTS = 100;
    /**
     * Passed as the play id to startPlayQueue when an add path has no particular queue entry to
     * start from; PLAY_NOW is the one add path that replaces it with a real id.
     */
    protected static final int INVALID_CONTENTID = -1;
    private static final long LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT = 50;
    protected static final int AUTOPLAYING_MODE_NON = 0;       // stop playing
    protected static final int AUTOPLAYING_MODE_AUTO = 1;      // auto play by DMC
    public static final int EXTERNAL_CONTROL_MODE_STOPPING = 0;
    public static final int EXTERNAL_CONTROL_MODE_RUNNING = 1;

    /**
     * ContentPlayerListener
     */
    protected final WeakList<ContentPlayerListener> mContentPlayerListeners
        = new WeakList<ContentPlayerListener>();

    /**
     * SettingControl instance
     */
    protected SettingControl mSettingControl = null;
    /**
     * ServerInfo instance for Network
     */
    protected ServerInfo mServerInfo = null;

    /**
     * ServerInfo instance for Work(play)
     */
    protected ServerInfo mPlayingServerInfo = null;
    /**
     * ContentInfo instance for Network
     */
    protected ContentInfo mContentInfo = null;
    /**
     * table index
     */
    protected String mRootObjectId = null;

    /**
     * ContentPlayerStatus
     */
    protected ContentPlayerStatus mContentPlayerStatus = null;

    /**
     * context
     */
    protected Context mContext = null;
    protected String mFilter = null;
    protected String mKey = null;
    protected int[] mSearchKinds = null;

    /**
     * for playlist
     */
    protected int mPlaylistId = 0;
    protected boolean mIsPlaylistPlaying = false;
    protected boolean mIsPlayListLocal = false;

    /**
     * Read by persistContentInfo to drop photo and video rows; setRenderer updates both flags
     * whenever it is given a renderer.
     */
    protected boolean mIsDisplayPhoto = false;
    protected boolean mIsDisplayVideo = false;

    /**
     * Saved navigation stack for remote servers; the local server has its own stack below, and the
     * local flag on the save, load and init methods picks between them. Null means nothing is
     * saved.
     */
    protected Stack<CommonDlnaLayout.State> mContentPlayerHistory = null;

    protected Stack<CommonDlnaLayout.State> mContentPlayerHistoryLocalServer = null;

    /**
     * Last screen type per side, remote and local, kept the same way as the history stacks; null
     * means none is saved.
     */
    protected ControlMediaServer.ScreenType mCurrentType = null;
    protected ControlMediaServer.ScreenType mCurrentTypeLocalServer = null;
    /**
     * Any value other than AUTOPLAYING_MODE_NON makes isDMCPlaying report true; setAutoPlayingMode
     * changes it and also notifies listeners.
     */
    protected int mAutoPlayingMode = AUTOPLAYING_MODE_NON;
    /**
     * Mirrors the id last passed to setCurrentContentId, which forwards the same id to the queue
     * manager so both hold the same value.
     */
    private int mCurrentContentId = 0;

    private int mSlideshowInteralIntValue;

    /**
     * Methods that take a boolean local pick the local-server side when it is true and the remote
     * side otherwise.
     */
    abstract void setVolume(float volume);
    public abstract void finishManager();
    abstract void setMute(boolean mute);
    abstract void stop();
    abstract void play();
    abstract void pause();
    abstract void seek(int target);
    abstract void skip(int skip);
    abstract void setContent(String objectId);
    abstract ContentInfo getContent();
    abstract void startGetContentList(String objectId, String filter);
    abstract void stopGetContentList();
    abstract void startSearchContentList(String objectId, String filter, String key, int[] searchKinds);
    abstract void stopSearchContentList();
    abstract void startShuffle(boolean local);
    abstract void stopShuffle(boolean local);
    abstract void startShufflePlay(boolean local);
    abstract ServerInfo getServer();
    abstract boolean checkContent(String objectId);
    abstract void onServerNotify(String udn, boolean isConnected);
    abstract void reloadDmsList();
    abstract void startStateMonitoring();
    abstract void endStateMonitoring();
    abstract void pauseStateMonitoring();
    abstract void resumeStateMonitoring();
    abstract int favorites();
    abstract void setPlaylist(boolean local, int playlistId);
    abstract void requestContentPlayerStatus();
    abstract ContentPlayerStatus getContentPlayerStatus(boolean isAccessServer);
    abstract void setServer(ServerInfo serverinfo);
    abstract void setRepeatMode(boolean local, int playListmode);
    abstract int getRepeatMode(boolean local);
    abstract void setExternalContol();
    abstract ParamStatus getExternalControl(boolean local);
    abstract int getShuffleMode(boolean local);
    abstract void requeatPlayPosition(boolean isNeedPlayPosition);
    abstract boolean isPlayingLocalServer();
    /**
     * Stops auto playing
     */
    public abstract void stopAutoPlaying(boolean isAutoPlayMode,
        boolean isPlaying, boolean isStop);
    /**
     * The add-to-queue paths use this overload with its restart flag, while deleteQueue uses the
     * two-argument overload.
     */
    protected abstract void startPlayQueue(boolean local, final int index, boolean restart);
    public abstract void startPlayQueue(boolean local, final int index);
    protected abstract void setNextContent();
    protected abstract ContentsList getContentListImpr(String udn, String objectId,
            int countBase, int countRequest, String filter);
    abstract void setServerToLocal();

    /**
     * ContentPlayerQueueManager
     */
    protected ContentPlayerQueueManager mQueueManager;

    /**
     * LocalContentsServer object
     */
    protected LocalContentsServer mLocalContentsServer;

    /**
     * One browse task is tracked at a time; cancelContentInfoTaskIfRunning cancels and clears it
     * before startGetContentListImpl begins a new listing.
     */
    protected BaseContentInfoTask mContentInfoTask;

    /**
     * Pages content from a server into a content provider on a background thread. A subclass's
     * doInBackground loops over doOneIteration, and the offset and total fields carry paging
     * progress from one iteration to the next. Listener refreshes are sent from onProgressUpdate
     * and onPostExecute on the main thread, and both are suppressed once the task is cancelled.
     */
    protected abstract class BaseContentInfoTask extends AsyncTask<Void, Void, Void> {
        /**
         * Number of newly persisted rows that triggers an intermediate listener refresh; smaller
         * pages accumulate until their sum reaches it.
         */
        private static final int BUFFERING_COUNT = 100;

        protected String mRootObjectId;
        private int mOffset;
        private int mBufferedCount;
        /**
         * Zero means the total is not known yet, which disables the count-based completion check
         * in doOneIteration until a reply supplies a nonzero total.
         */
        private int mTotalMatches = 0;

        public BaseContentInfoTask(String objectId, int totalMatches, int offset) {
            mRootObjectId = objectId;
            mTotalMatches = totalMatches;
            mOffset = offset;
            mBufferedCount = 0;
        }

        protected abstract Uri getPersistUri();

        protected abstract ContentsList receiveContentsFromServer(int offset);

        /**
         * 1 回分のコンテンツ情報を受信する。受信途中でキャンセルされた場合は、途中で抜ける。
         *
         * @return 1 回分のコンテンツ情報を受信できた場合、または1 回分のコンテンツ情報は捨てて受信処理を継続したい場合は true。
         * 以降の受信を中止したい場合は false。
         */
        protected boolean doOneIteration() {
            // Stopping by count needs a nonzero total; with a total of 0 the loop instead ends on
            // a null, missing or empty reply.
            if (mTotalMatches != 0 && mOffset == mTotalMatches) {
                // 受信完了。
                return false;
            }
            // A null reply ends paging without writing anything; the task still finishes normally,
            // and onPostExecute sends the end notification.
            ContentsList contentsList = receiveContentsFromServer(mOffset);
            if (contentsList == null) {
                return false;
            }
            ContentInfo[] contentInfo = contentsList.getContentsList();
            // The total is taken again from every reply, so if the server reports a different
            // count partway through, the completion point moves with it.
            mTotalMatches = contentsList.getTotalMatches();
            LogUtil.d("totalMatches=" + mTotalMatches);
            if (contentInfo == null) {
                return false;
            }
            if (contentInfo.length == 0) {
                // 受信完了。
                return false;
            }
            // Checked after the server call but before writing, so a page that arrives after
            // cancellation is thrown away instead of persisted.
            if (isCancelled()) {
                return false;
            }
            persistContentInfo(getPersistUri(), mRootObjectId, contentInfo);
            mBufferedCount += contentInfo.length;
            // The page at offset 0 is announced at once so the list appears early, and later pages
            // are batched. Example: starting at offset 50 with pages of 50 and a total of 120, the
            // page at 50 leaves 50 buffered and sends no refresh, and the page at 100 adds 20 more
            // for 70 buffered. The offset then equals 120, so the next call stops with those 70
            // rows still unannounced.
            if (mOffset == 0 || mBufferedCount >= BUFFERING_COUNT) {
                notifyBufferedChange();
            }
            // Advances by the number of items actually returned rather than the requested page
            // size, so the items after a short page are not skipped.
            mOffset += contentInfo.length;
            return true;
        }

        /**
         * publishProgress leads to onProgressUpdate and notifyListChanged(true); the buffered
         * count is then reset so the next batch is counted from zero.
         */
        protected void notifyBufferedChange()
        {
            publishProgress();
            mBufferedCount = 0;
        }

        /**
         * True when rows were persisted since the last refresh; GetContentInfoTask uses it to
         * announce the leftover batch, such as the 70 rows in the example above.
         */
        protected boolean needsNotifyBufferedChange()
        {
            return mBufferedCount != 0;
        }

        /**
         * Makes the next iteration request from the first item again; the buffered count and the
         * known total are left unchanged.
         */
        protected void resetOffset()
        {
            mOffset = 0;
        }
        /**
         * Runs on the main thread after publishProgress; a cancelled task only logs, so listeners
         * see no refresh for a listing that was abandoned.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (!isCancelled()) {
                notifyListChanged(true);
            } else {
                LogUtil.d("ContentInfoTask is cancelled");
            }

        }
        /**
         * Sends the closing onListChanged(false) after background paging returns, ending the start
         * and progress notifications sent earlier.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                notifyListChanged(false);
            } else {
                LogUtil.d("ContentInfoTask is cancelled");
            }
        }
    }

    /**
     * Browse task for one server identified by its UDN. Each page is fetched through
     * getContentListImpr with the page size and filter captured at construction, and rows are
     * written to CONTENT_URI.
     */
    protected class GetContentInfoTask extends BaseContentInfoTask {
        private String mUdn;
        private String mFilter;
        private int mCountGetOnce;

        public GetContentInfoTask(String udn, String objectId, int totalMatches, int offset, int countGetOnce, String filter) {
            super(objectId, totalMatches, offset);
            mUdn = udn;
            mCountGetOnce = countGetOnce;
            mFilter = filter;
        }

        @Override
        protected Uri getPersistUri()
        {
            return AbsContentPlayerManagerImpl.CONTENT_URI;
        }

        @Override
        protected ContentsList receiveContentsFromServer(int offset) {
            LogUtil.d("searchContentList offset=" + offset + ", count=" + mCountGetOnce);
            return getContentListImpr(mUdn, mRootObjectId, offset, mCountGetOnce, mFilter);
        }

        /**
         * Pages until doOneIteration reports the end or the task is cancelled, then announces any
         * rows that never reached BUFFERING_COUNT, so the last partial batch is shown before
         * onPostExecute sends the end.
         */
        @Override
        protected Void doInBackground(Void... params) {
            while (!isCancelled()) {
                if (!doOneIteration()) {
                    break;
                }
            }
            if (!isCancelled() && needsNotifyBufferedChange()) {
                notifyBufferedChange();
            }
            return null;
        }
    }

    /**
     * Constructor
     * @param looper Looper for thred
     * @param context context
     */
    AbsContentPlayerManagerImpl(Looper looper, Context context, LocalContentsServer localContentsServer) {
        super(looper);
        mSettingControl = SettingControl.getInstance(context);
        mQueueManager = new ContentPlayerQueueManager(context);
        // mContext is not assigned in this constructor, so a subclass must set it before
        // initServerContent, persistContentInfo or browsing, all of which use its content
        // resolver.
        mLocalContentsServer = localContentsServer;
    }

    /**
     * ContentPlayerListener setting
     * @param contentPlayerListener ContentPlayerListener
     */
    void addListener(ContentPlayerListener contentPlayerListener) {
        LogUtil.IN();
        synchronized (mContentPlayerListeners) {
            // A listener that is already registered is not added again, so it receives each
            // notification once.
            if (mContentPlayerListeners.contains(contentPlayerListener)) {
                return;
            } else {
                mContentPlayerListeners.add(contentPlayerListener);
            }
        }
    }
    /**
     * ContentPlayerListener remover
     * @param contentPlayerListener ContentPlayerListener
     */
    synchronized void removeListener(ContentPlayerListener contentPlayerListener) {
        LogUtil.IN();
        synchronized (mContentPlayerListeners) {
            // Removing a listener that is not registered has no effect.
            if (mContentPlayerListeners.contains(contentPlayerListener)) {
                mContentPlayerListeners.remove(contentPlayerListener);
            } else {
                return;
            }
        }
    }
    /**
     * Set Renderer information
     * @param renderer RendererInfo
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        super.setRenderer(renderer);
        // A null renderer leaves both display flags as they were. Model type 0 allows photo and
        // video rows; any other model keeps video rows and turns photo rows off, and
        // persistContentInfo then filters those rows out.
        if (renderer != null) {
           	if (renderer.getModelType() == 0) {
        		mIsDisplayPhoto = true;
        		mIsDisplayVideo = true;
        	} else {
        		if (renderer.isAvailablePlayPhoto()) {
        			mIsDisplayPhoto = false;
        		} else {
        			mIsDisplayPhoto = false;
        		}
        		mIsDisplayVideo = true;
        	}
        }
    }

    /**
     * Empties both the browse table and the search table completely, whichever server the rows
     * came from.
     */
    void initServerContent() {
        mContext.getContentResolver().delete(ServerContentProvider.CONTENT_URI,
                null,
                null);
        mContext.getContentResolver().delete(ServerContentProvider.SEARCH_CONTENT_URI,
                null,
                null);
    }

    /**
     * Deletes one side's rows only. With local true it removes rows whose object_id starts with
     * the local content prefix, and otherwise every other row. The prefix is bound as a LIKE
     * argument with a trailing %, so for a prefix P the selection reads object_id like 'P%'.
     */
    void initServerContent(boolean local) {
        LogUtil.d("initServerContent local:"+local);
        String like = local ? " like ?" : " not like ?";
        String prefix = LocalContentDirectory.getObjectIdPrefix(mContext);
        String selection = "object_id" + like;
        String[] selectionArgs = {prefix+"%"};
        mContext.getContentResolver().delete(ServerContentProvider.CONTENT_URI, selection,
                selectionArgs);
        mContext.getContentResolver().delete(ServerContentProvider.SEARCH_CONTENT_URI, selection,
                selectionArgs);
    }

    /**
     * Saves a clone of the given stack so that later pushes and pops by the caller do not change
     * the saved history, though the State entries themselves are shared. A null history keeps
     * whatever was saved before.
     */
    public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> history, boolean local){
        if (history != null) {
            if (local) {
                mContentPlayerHistoryLocalServer = (Stack<CommonDlnaLayout.State>)history.clone();
            }else {
                mContentPlayerHistory = (Stack<CommonDlnaLayout.State>)history.clone();
            }
        }
    }

    /**
     * Returns the stored stack itself rather than a copy, or null if nothing was saved or
     * initContentPlayerHistroy cleared it.
     */
    public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean local){
        return local ? mContentPlayerHistoryLocalServer : mContentPlayerHistory;
    }

    public void initContentPlayerHistroy(boolean local){
        if (local) {
            mContentPlayerHistoryLocalServer = null;
        }else {
            mContentPlayerHistory = null;
        }
    }

    /**
     * A null type is ignored; initContentPlayerScreenType is the way to clear the saved value.
     */
    public void saveContentPlayerScreenType(ControlMediaServer.ScreenType type, boolean local){
        if (type != null) {
            if (local) {
                mCurrentTypeLocalServer = type;
            }else{
                mCurrentType = type;
            }
        }
    }

    public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean local){
        return local ? mCurrentTypeLocalServer : mCurrentType;
    }

    public void initContentPlayerScreenType(boolean local){
        if (local) {
            mCurrentTypeLocalServer = null;
        }else{
            mCurrentType = null;
        }
    }

    ServerInfo getPlayingServer(){
        return mPlayingServerInfo;
    }

    /**
     * return play status
     * @return true 再生している｜false 再生していない
     */
    public boolean isDMCPlaying(boolean isLog) {
        if (isLog) {
            LogUtil.d("isDMCPlaying");
        }
        boolean ret = false;
        // Playing here means only that the auto playing mode is not AUTOPLAYING_MODE_NON; the
        // renderer's own transport state is not checked.
        int playMode = getAutoPlayMode();
        if (playMode != AUTOPLAYING_MODE_NON) {
            ret = true;
        }

        if (isLog) {
            LogUtil.d("isDMCPlaying ret:"+ret);
        }
        return ret;
    }
    /**
     * return play status
     * @return true 再生している｜false 再生していない
     */
    public boolean isDMCPlaying(boolean local, boolean isLog) {
        if (isLog) {
            LogUtil.d("isDMCPlaying2 local:"+local);
        }
        boolean ret = false;

        // Narrows the general check to one side: the result is true only when something is playing
        // and the side in use matches local, so remote playback reports false for local true.
        ret = isDMCPlaying(isLog);

        if (ret) {
            ret = (local == isPlayingLocalServer());
        }
        if (isLog) {
            LogUtil.d("isDMCPlaying2 ret:"+ret);
        }
        return ret;

    }
    /**
     *
     * @return 再生種別
     */
    int getAutoPlayMode() {
        return mAutoPlayingMode;
    }

    /**
     * Looks the UDN up among the local and discovered servers and selects it through the abstract
     * setServer; an unknown UDN changes nothing and returns false.
     */
    boolean setServer(String UDN) {
        boolean ret = false;
        ServerInfo currentServer = getServer(UDN);
        if (currentServer != null) {
            setServer(currentServer);
            ret = true;
        }
        return ret;
    }

    /**
     * Fetches a page from the local content server and, as a side effect, persists extra
     * navigation rows under an empty root id. The page itself is not persisted here and is
     * returned to the caller unchanged.
     */
    protected ContentsList getLocalContentLists(String objectId, int countBase, int countRequest, String filter){
        ContentsList contentsList = mLocalContentsServer.getContentsList(objectId, countBase, countRequest, filter);
        if (contentsList != null) {
            ContentInfo[] contentsInfo = contentsList.getContentsList();
            boolean artistAllContentInfoExist = false;
            boolean allSongsContentInfoExist = false;
            for(ContentInfo info : contentsInfo) {
                if (info != null) {
                    switch(info.getType()) {
                        // Artistが含まれていたらArtistのArtistAllSongsを生成
                        case 1:
                            artistAllContentInfoExist = true;
                            // One artist all-songs row is generated for each type-1 entry, built
                            // from that entry's object id.
                            ContentInfo[] ainfo = new ContentInfo[1];
                            ainfo[0] = LocalContentDirectory.createArtistAllSongsLocalContentInfo(mContext, info.getObjectId());
                            persistContentInfo(CONTENT_URI, "", ainfo);
                            break;

                        // Type 2 only sets a flag, so at most one All Songs row is added per page,
                        // however many type-2 entries the page holds.
                        case 2:
                            allSongsContentInfoExist = true;
                            break;

                        default:
                            break;
                    }
                }
            }
            // All Songs の項目を生成
            if (allSongsContentInfoExist) {
                ContentInfo[] allSongsContentInfo = new ContentInfo[1];
                allSongsContentInfo[0] = LocalContentDirectory.createAllSongsLocalContentInfo(mContext);
                persistContentInfo(CONTENT_URI, "", allSongsContentInfo);
            }
            // Artistが含まれていたら All Albums の項目を生成
            if (artistAllContentInfoExist) {
                ContentInfo[] allAlbumsContentInfo = new ContentInfo[1];
                allAlbumsContentInfo[0] = LocalContentDirectory.createAllAlbumsLocalContentInfo(mContext);
                persistContentInfo(CONTENT_URI, "", allAlbumsContentInfo);
            }
        }
        return contentsList;
    }
    /**
     * Inserts one row per entry into the given table and tags each row with rootobjectId, so later
     * queries by root can count or list those rows. One ContentValues instance is reused for every
     * row, which is why prepareContentInfoValues clears it first.
     */
    protected void persistContentInfo(android.net.Uri uri, java.lang.String rootobjectId, ContentInfo[] contentInfo) {
        ContentValues values = new ContentValues();
        ContentResolver cr = mContext.getContentResolver();
        for (ContentInfo info : contentInfo) {
            int type = info.getType();
            // skip photo (4) / video (5) entries the renderer can't display
            if (type == 4 && !mIsDisplayPhoto) {
                continue;
            }else if (type == 5 && !mIsDisplayVideo) {
                continue;
            }
            prepareContentInfoValues(values, rootobjectId, info);
            cr.insert(uri, values);
        }

    }

    protected static void prepareContentInfoValues(ContentValues values,
            java.lang.String rootobjectId, ContentInfo info) {

        // Clearing matters because search_kind is put only for search entries; without it a
        // non-search row would keep the previous row's search_kind.
        values.clear();
        values.put("root_object_id", rootobjectId);
        values.put("object_id", info.getObjectId());
        String title = info.getTitle();
        values.put("title", title);
        values.put("sort_title", buildSortTitle(title));
        values.put("album_name", info.getAlbumName());
        values.put("artist_name", info.getArtistName());
        values.put("TotalTime", info.getTotalTime());
        values.put("track_number", info.getTrackNumber());
        values.put("artwork_uri", info.getArtworkUri());
        values.put("is_container", info.isContainer());
        values.put("type", info.getType());
        values.put("extension", info.getExtension());
        values.put("is_enable", info.isEnable());
        if (info.getIsSearch()) {
            values.put("search_kind", info.getSearchKind());
        }
    }

    /**
     * Builds the sort key. A leading article is dropped only when the title is longer than four
     * characters, and the result is upper-cased with English rules and prefixed with # unless it
     * starts with an ASCII letter. Examples: The Beatles becomes BEATLES, A Day becomes DAY, The
     * stays THE, and 1999 becomes #1999.
     */
    private static String buildSortTitle(String title) {
        if (title.length() > 4) {
            // Cut off "A " or "The "
            if (title.substring(0, 2).equalsIgnoreCase("A ")) {
                title = title.substring(2, title.length());
            } else if (title.substring(0, 4).equalsIgnoreCase("THE ")) {
                title = title.substring(4, title.length());
            }
        }
        // titles not starting with a letter are prefixed with "#"
        Pattern pattern = Pattern.compile("[a-zA-Z]");
        // Only the first character is tested against ASCII letters, so titles starting with an
        // accented or non-Latin letter also get the # prefix.
        Matcher matcher = pattern.matcher(title.substring(0, 1));
        if (matcher.find()) {
            return title.toUpperCase(Locale.ENGLISH);
        } else {
            return "#" + title.toUpperCase(Locale.ENGLISH);
        }
    }

    /**
     * Loads the first page of a listing on the calling thread, then pages the rest in the
     * background. Any running task is cancelled first, so an earlier listing stops writing rows
     * while this one is counted and loaded. Without a selected server nothing happens.
     */
    protected void startGetContentListImpl(String aRootObjectId) {
        if (mServerInfo == null) {
            return;
        }

        /**
         * Cancel at first.
         */
        cancelContentInfoTaskIfRunning();

        // Rows already stored under this root are counted and used as the starting offset, so a
        // listing that was partly cached earlier continues after the cached rows instead of
        // loading them again.
        Uri uri = CONTENT_URI;
        int countBase = 0;
        ContentResolver cr = mContext.getContentResolver();
        String[] projection = {
                "_id"
        };
        String where = "root_object_id" + "=?";
        String[] selectionArgs = {
            aRootObjectId
        };
        Cursor c = cr.query(uri,
                projection,
                where,
                selectionArgs,
                null);
        if (c != null) {
            try {
                countBase = c.getCount();
            } finally {
                c.close();
            }
        }
        String udn = mServerInfo.getUdn();
        ContentsList returnContentsList = getContentListImpr(udn, aRootObjectId, countBase, MAX_GET_CONTENT_COUNTS, mFilter);
        // A null result is treated as losing the server: onServerNotify is told it disconnected,
        // and no listener notification is sent.
        if(returnContentsList == null) {
            LogUtil.e("getContentListImpr failed");
            onServerNotify(udn, false);
        } else {
            ContentInfo[] contentInfo = returnContentsList.getContentsList();
            // With nothing to add, listeners still get a start notification followed at once by an
            // end notification.
            if (contentInfo == null || contentInfo.length == 0) {
                notifyListChanged(true);
                notifyListChanged(false);
            } else {
                int totalMatches = returnContentsList.getTotalMatches();
                LogUtil.d("totalMatches=" + totalMatches);
                persistContentInfo(uri, aRootObjectId, contentInfo);
                // This start notification goes out before the task runs; the task's onPostExecute
                // later sends the matching end notification.
                notifyListChanged(true);
                // The background task continues at the offset just after this page. Example: with
                // 30 stored rows and a reply of 50, it starts at 80.
                countBase += contentInfo.length;
                mContentInfoTask = new GetContentInfoTask(udn, aRootObjectId, totalMatches, countBase, MAX_GET_CONTENT_COUNTS, mFilter);
                // Runs on the thread pool executor instead of the default serial executor, so it
                // does not wait behind other AsyncTasks.
                mContentInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }


    /**
     * Calls onListChanged on each registered listener while holding the list lock, so an add or
     * remove made at the same time waits until the loop ends. true is sent at the start of a
     * listing and for each progress step, and false at its end.
     */
    protected void notifyListChanged(boolean isStart) {
        synchronized(mContentPlayerListeners) {
            LogUtil.d("onListChanged, " + isStart);

            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onListChanged(isStart);
                }
            }
        }
    }



    /**
     * cancel(true) may interrupt the background thread; clearing the field means later calls do
     * nothing until a new task is stored.
     */
    protected void cancelContentInfoTaskIfRunning() {
        if (mContentInfoTask != null) {
            mContentInfoTask.cancel(true);
            mContentInfoTask = null;
        }
    }

    /**
     * return Queue List
     * @param local サーバー種別
     * @return LinkedHashMap<Integer, ContentInfo>
     */
    public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean local) {
        return mQueueManager.getQueueList(local);
    }

    /**
     * return Queue List
     * @param local サーバー種別
     * @return List<ContentInfo>
     */
    public List<ContentInfo> getQueueContentInfoList(boolean local) {
        return mQueueManager.getQueueContentInfoList(local);
    }

    /**
     * return Playing Queue ids List
     * @return List<Integer>
     */
    protected List<Integer> getCurrentPlayingIds() {
        return mQueueManager.getPlayingQueueCurrentPlayingIds();
    }

    public int getQueueAddableContentCount(boolean local, QueueMode queueMode) {
        return mQueueManager.getAddableContentCount(local, queueMode);
    }

    /**
     * Adds entries through the queue manager and then decides, from the queue mode, how playback
     * reacts. The queue length is read before adding so that an add to an empty queue can be
     * recognized. A negative index from the manager means nothing was added, and then playback is
     * left alone and no notification is sent.
     */
    public void addContentToQueue(boolean local, List<ContentInfo> reqInfoList,
        QueueMode queueMode) {
        int len = mQueueManager.getQueueContentInfoList(local).size();
        LogUtil.d("len = "+len);
        boolean emptyBeforeAdd = (len == 0);
        boolean restart = false;
        boolean startPlay = true;
        int playId = INVALID_CONTENTID;

        int newIndex = mQueueManager.addContentToQueue(local, reqInfoList, queueMode);
        if (newIndex < 0) {
            // 追加されなかった
            return;
        }
        boolean playing = isDMCPlaying(local, true);
        LogUtil.d("playing:"+playing);
        LogUtil.d("queueMode ="+queueMode);
        // PLAY_NOW starts at the queue id found at the returned index. ADD_TO_END restarts from
        // INVALID_CONTENTID only when the queue was empty and nothing was playing, and otherwise
        // just refreshes the next item. REPLACE starts from INVALID_CONTENTID without restart, and
        // any other mode only refreshes the next item.
        switch (queueMode) {
            case PLAY_NOW:
                playId = mQueueManager.getQueueContentIdWithIdListIndex(local, newIndex);
                break;
            case ADD_TO_END:
                // リストが空で再生していないなら、追加したものを再生。
                if (emptyBeforeAdd && !playing) {
                    LogUtil.d("emptyBeforeAdd && !playing");
                    restart = true;
                } else {
                    startPlay = false;
                }
                break;
            case REPLACE:
                break;
            default:
                startPlay = false;
                break;
        }
        LogUtil.d("playId:"+playId);
        LogUtil.d("startPlay:"+startPlay);
        if (startPlay) {
            //再生待ち
            startPlayQueue(local, playId, restart);
        } else {
            //次の再生を指定
            setNextContent();
        }
        // リスト変更通知
        onChangeQueueList(local);

    }

    /**
     * Inserts at a given position. If this side is not playing, the queue restarts from
     * INVALID_CONTENTID; otherwise only the next item is refreshed. A negative result from the
     * manager returns early with no notification.
     */
    public void addContentToQueue(boolean local, List<ContentInfo> reqInfoList,
        int newIndex) {
        int playId = INVALID_CONTENTID;

        int newcontentId  = mQueueManager.addContentToQueue(local, reqInfoList, newIndex);
        if (newcontentId < 0) {
            // 追加されなかった
            return;
        }
        boolean playing = isDMCPlaying(local, true);
        LogUtil.d("playing:"+playing);
        if (!playing) {
            startPlayQueue(local, playId, true);
        } else {
            setNextContent();
        }
        // リスト変更通知
        onChangeQueueList(local);
    }

    public void updateQueueThumbnail(boolean local, String id, byte[] data) {
        mQueueManager.updateQueueThumbnail(local, id, data);
    }

    /**
     * Empties this side's queue, then calls stopAutoPlaying and stop unconditionally, whatever
     * isDMCPlaying reports, and finally notifies listeners.
     */
    public void clearQueue(boolean local) {
        LogUtil.d("clearQueue");
        mQueueManager.clearQueue(local);
        stopAutoPlaying(true, false, true);
        stop();
        onChangeQueueList(local);
    }

    /**
     * Deletes entries and, if this side is playing, keeps playback on the current item when it
     * survives, or moves to the next surviving item in the old playing order.
     */
    public void deleteQueue(boolean local, List<Integer> deleteqList) {

        LogUtil.d("deleteQueue local:"+local+", ids:"+deleteqList);
        List<Integer> oldIdList = null;
        int oldPlayId = -1;
        boolean playing = isDMCPlaying(local, true);
        // The old playing id and a copy of the playing id list are taken before deletion; the copy
        // keeps the order before deletion, which the search below walks.
        if (playing) {
            oldPlayId = mQueueManager.getPlayingId(local);
            oldIdList = new ArrayList<Integer>(getCurrentPlayingIds());
        }
        mQueueManager.deleteQueue(local, deleteqList);
        List<Integer> newIdList = getCurrentPlayingIds();
        //次の再生IDを取る
        if (oldPlayId != -1) {
            int newPlayingId  = oldPlayId;
            int pos = oldIdList.indexOf(newPlayingId);
            while(pos != -1 && newPlayingId != -1) {
                // 削除されていない
                if (newIdList.contains(newPlayingId)) {
                    LogUtil.d("newIdList contains:"+newPlayingId);
                    break;
                }else {
                    // 末尾なら再生終了
                    if (++pos > oldIdList.size()-1) {
                        newPlayingId = -1;
                    }else {
                        // idを取得
                        newPlayingId  = oldIdList.get(pos);
                    }
                }
            }
            // -1 ends playback, any other changed id restarts the queue at that id, and an
            // unchanged id only updates the item after it.
            if (newPlayingId != oldPlayId) {
                if (newPlayingId == -1) {
                    // 再生停止
                    stopAutoPlaying(true, false, true);
                    stop();
                } else {
                    startPlayQueue(local, newPlayingId);
                }
            } else {
                // 次の再生を指定
                setNextContent();
            }
        }
        // リスト変更通知
        onChangeQueueList(local);
    }


    /**
     * Reordering never interrupts the current item; when this side is playing, only the next item
     * is recomputed.
     */
    public void replaceQueueContentOrder(boolean local, List<Integer> checkedQueueIds,
        int offset) {
        mQueueManager.replaceQueueContentOrder(local, checkedQueueIds, offset);
        boolean playing = isDMCPlaying(local, true);
        if (playing) {
            setNextContent();
        }
        onChangeQueueList(local);
    }

    /**
     * Sends onChangeQueueMode only when the mode read back after setting differs from the mode
     * before, so setting the current mode again sends nothing.
     */
    public void setAddQueueMode(boolean local, QueueMode queueMode) {
        LogUtil.d("setAddQueueMode "+"local:"+local+",mode:"+queueMode);
        QueueMode oldMode = mQueueManager.getQueueMode(local);
        mQueueManager.setQueueMode(local, queueMode);
        QueueMode newMode = mQueueManager.getQueueMode(local);
        if (oldMode != newMode) {
            onChangeQueueMode(local, newMode);
        }
    }

    public QueueMode getQueueMode(boolean local) {
        return mQueueManager.getQueueMode(local);
    }


    void onChangeQueueMode(boolean local, QueueMode mode) {
        LogUtil.d("onChangeQueueMode "+"local:"+local+",mode:"+mode);
        synchronized(mContentPlayerListeners) {

            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onChangeQueueMode(local, mode);
                }
            }
        }
    }

    void onChangeQueueList(boolean local) {
        LogUtil.d("onChangeQueueList "+"local:"+local);
        synchronized(mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onChangeQueueList(local);
                }
            }
        }
    }


    /**
     * getCurrentContentId reads the copy kept here, while the queue manager gets the same id
     * through setPlayingContentId.
     */
    protected void setCurrentContentId(int contentId) {
        mCurrentContentId = contentId;
        mQueueManager.setPlayingContentId(contentId);
    }

    public abstract int getPlayingQueueContentId();

    public abstract ContentInfo getPlayingQueueContentInfo();

    /**
     * Switches the queue manager to this side's playing queue, drops the old shuffle order when
     * asked, and returns false when that queue has no entries.
     */
    protected boolean setPlayingContents(boolean local, boolean newShuffleList) {
        mQueueManager.setPlayingQueue(local);
        if (newShuffleList) {
            mQueueManager.clearPlayingShuffleList();
        }
        return !mQueueManager.isPlayingQueueEmpty();
    }

    /**
     * Resolves a content id against the playing queue and returns whatever the queue manager
     * finds, logging the id and the result.
     */
    protected ContentInfo getPlayContentInfo(int contentId) {

        LogUtil.d("getPlayContentInfo : "+contentId);
        ContentInfo retInfo = mQueueManager.getPlayingQueueContentInfo(contentId);
        LogUtil.d("getPlayContentInfo ret: "+retInfo);
        return retInfo;
    }

    protected int getCurrentContentId() {
        return mCurrentContentId;
    }

    /**
     * Checks the local server first, then the discovered list in order, skipping null entries;
     * returns the first server whose UDN matches, or null.
     */
    protected ServerInfo getServer(String udn) {
        ServerInfo ret = null;
        ServerInfo localServer = getLocalServer();
        if (localServer != null && localServer.isEquealUdn(udn)) {
            ret = localServer;
        } else  {
            ServerInfo[] serverList = getServerList();
            if (serverList != null) {
                for(ServerInfo info : serverList) {
                    if (info != null) {
                        if (info.isEquealUdn(udn)) {
                            ret = info;
                            break;
                        }
                    }
                }
            }
        }
        return ret;
    }
    abstract ServerInfo[] getServerList();
    abstract ServerInfo getLocalServer();

    /**
     * A null server is never treated as local.
     */
    protected boolean isLocalServer(ServerInfo server) {
        return (server != null) ? isLocalServer(server.getUdn()) : false;
    }
    /**
     * False when there is no local server.
     */
    protected boolean isLocalServer(String udn) {
        boolean ret = false;
        ServerInfo localServer = getLocalServer();
        if (localServer != null) {
            ret = localServer.isEquealUdn(udn);
        }
        return ret;
     }

    /**
     * Looks up local content by id and passes it to addArtworkContents as a one-element array;
     * with no local server or an unknown id, nothing happens.
     */
    void activateLocalContent(String imageneId){
        LogUtil.IN();
        if (mLocalContentsServer != null){
            ContentInfo info = mLocalContentsServer.getContentInfo(imageneId);
            if (info != null) {
                ContentInfo[] contentsInfos = new ContentInfo[1];
                contentsInfos[0] = info;
                mLocalContentsServer.addArtworkContents(contentsInfos);
            }
        }
    }

    /**
     * Stores the new mode and passes it to each listener's onPlaymodeChanged under the listener
     * lock; listeners are told even when the mode is unchanged.
     */
    protected void setAutoPlayingMode(int mode) {

        LogUtil.IN();

        LogUtil.d("currentAutoPlayingMode = "+mAutoPlayingMode+",change: "+mode);
        mAutoPlayingMode = mode;

        synchronized(mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlaymodeChanged(mAutoPlayingMode);
                }
            }
        }
    }

    protected void setSlideshowInteralIntValue(int value) {
        LogUtil.IN();
        mSlideshowInteralIntValue = value;
    }

    protected int getSlideshowInteralIntValue() {
        LogUtil.IN();
        return mSlideshowInteralIntValue;
    }
}
