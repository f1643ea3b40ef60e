/*
 * Exposes the DLNA content player to app code by forwarding each call to a DlnaManagerService held
 * only through a weak reference, and by relaying the service's player events back to a listener on
 * the main thread. Each forwarding method looks up the service first; if it is gone, the call does
 * nothing and returns null, false, 0 or -1. The constructor registers this object as the service's
 * listener and starts state monitoring; each event callback from the service packs its arguments
 * into a Message for a main-looper Handler, which unpacks them and calls the wrapped listener.
 * Expected use is construct, then pause or resume monitoring as needed, then unInit, which stops
 * monitoring, unregisters, and makes the handler drop events still queued.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public class ContentPlayerControl implements ContentPlayerListener {

    /**
     * Weak so this wrapper does not keep the service alive; every method calls get() and treats
     * null as "service gone" instead of failing.
     */
    private WeakReference<DlnaManagerService> mService;

    /**
     * Codes stored in Message.what and used only inside this class to route events in
     * EventHandler.handleMessage; each must stay distinct from the others or two events would
     * reach the same switch case.
     */
    private static final int ON_STATUS_CHANGED = 8101;
    private static final int ON_VOLUME_CHANGED = 8102;
    private static final int ON_MUTE_CHANGED = 8103;
    private static final int ON_POSITION_CHANGED = 8104;
    private static final int ON_SERVER_DETECTED_CHANGED = 8105;
    private static final int ON_LIST_CHANGED = 8106;
    private static final int ON_STATUS_OBTAINED = 8107;
    private static final int ON_COMMAND_FINISHED = 8109;
    private static final int ON_SEEKNPAUSE_CHANGED = 8110;
    private static final int ON_PLAYACTIONS_CHANGED = 8111;
    private static final int ON_SSDP_NOTIFY = 8112;
    private static final int ON_MODE_CHANGED = 8113;
    private static final int NOTIFY_CONTENTSLIST_NULL = 8114;
    private static final int ON_PLAYING_SERVER_DETECTED_CHANGED = 8115;
    private static final int ON_CHANGE_QUEUEMODE = 8116;
    private static final int ON_CHANGE_QUEUELIST = 8117;


    /**
     * Bound to the main looper, so the wrapped listener is always called on the main thread,
     * whatever thread the service uses for its callbacks. It is created during field
     * initialisation, before the constructor registers with the service, so it exists before any
     * event can arrive.
     */
    private final Handler mHandler = new EventHandler(Looper.getMainLooper());

    /**
     * The app-side receiver of relayed events; set once by the constructor and cleared by unInit,
     * after which the handler discards messages instead of delivering them.
     */
    private ContentPlayerListener mContentPlayerListener = null;

    /**
     * The service is dereferenced directly here, so it must be non-null. The listener is stored
     * before registering, so events sent as soon as registration happens already have a target.
     */
    ContentPlayerControl(DlnaManagerService service, ContentPlayerListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);
        mContentPlayerListener = listener;
        // Registration comes before starting monitoring so that the first status updates the
        // monitoring produces are not missed.
        service.addContentPlayerListener(this);
        service.startContentPlayerStateMonitoring();
    }

    /**
     * Counterpart of pauseStateMonitoring; like it, a no-op once the service has been released.
     */
    public void resumeStateMonitoring() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.resumeContentPlayerStateMonitoring();
        }
    }

    public void pauseStateMonitoring() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.pauseContentPlayerStateMonitoring();
        }
    }

    /**
     * Clearing the listener first means any messages already queued on the main looper are dropped
     * by handleMessage rather than delivered after teardown. The service is then told to stop
     * monitoring and to forget this object. The wrapper itself still forwards later calls if the
     * service is alive.
     */
    public void unInit() {
        if (mContentPlayerListener != null) {
            mContentPlayerListener = null;
        }

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.endContentPlayerStateMonitoring();
            service.removeContentPlayerListener(this);
        }

    }

    /**
     * Passes the history stack and the local flag straight through; nothing is saved when the
     * service is gone.
     */
    public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> state, boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.saveContentPlayerHistroy(state, local);
        }
    }

    /**
     * Returns null when the service is gone, so callers must handle a missing history as well as
     * whatever the service returns.
     */
    public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.loadContentPlayerHistroy(local);
        }
        return null;
    }

    public void saveContentPlayerScreenType(ControlMediaServer.ScreenType screenType, boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.saveContentPlayerScreenType(screenType, local);
        }
    }

    public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.loadContentPlayerScreenType(local);
        }
        return null;
    }

    /**
     * Null, rather than an empty array, when the service is gone.
     */
    public ServerInfo[] getServerList() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getServerList();
        }
        return null;
    }

    public ServerInfo getServer() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getServer();
        }
        return null;
    }

    /**
     * Two overloads; both give false when the service is gone, which callers cannot tell apart
     * from a service that reports it is not playing.
     */
    public boolean isDMCPlaying(boolean isLog) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.isDMCPlaying(isLog);
        }

        return false;
    }

    public boolean isDMCPlaying(boolean local, boolean isLog) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.isDMCPlaying(local, isLog);
        }

        return false;
    }

    public ServerInfo getPlayingServer() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getPlayingServer();
        }
        return null;
    }

    public void startGetContentList(String objectId, String filter) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.startGetContentList(objectId, filter);
        }
    }

    public void stopGetContentList() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.stopGetContentList();
        }
    }

    public void startSearchContentList(String currentId, String filter, String searchKey,
            int[] searchKinds) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.startSearchContents(currentId, filter, searchKey, searchKinds);
        }
    }

    public void stopSearchContentList() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.stopSearchContentList();
        }
    }

    public ContentInfo getContent() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getContent();
        }
        return null;
    }

    public void requestContentPlayerStatus() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requestContentPlayerStatus();
        }
    }

    public ContentPlayerStatus getContentPlayerStatus(boolean isAccessServer) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getContentPlayerStatus(isAccessServer);
        }
        return null;
    }

    public void requeatPlayPosition(boolean isNeedPlayPosition) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.requeatPlayPosition(isNeedPlayPosition);
        }
    }

    /**
     * Unlike the other forwarders, this one logs a warning when the service is gone before
     * returning null.
     */
    public ParamStatus getExternalControl(boolean isMultipleRoom) {
        DlnaManagerService service = mService.get();
        ParamStatus params = null;
        if (service != null) {
            params = service.getExternalControl(isMultipleRoom);
        } else {
            LogUtil.w("DlnaManagerService is null");
        }
        return params;
    }

    public void setServer(ServerInfo serverInfo) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setServer(serverInfo);
        }
    }

    public void setServer(String udn) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setServer(udn);
        }
    }

    public boolean checkContent(String id) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.checkContent(id);
        }
        return false;
    }

    public void setContent(String id) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setContent(id);
        }
    }

    public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getQueueList(local);
        }
        return null;
    }

    /**
     * Built from getQueueList: the keys are copied into a new list in the map's iteration order,
     * so changing the list does not affect the map. For example, a map of {5 -> a, 2 -> b} gives
     * [5, 2]. Returns null when the map is null, including when the service is gone.
     */
    public List<Integer> getQueueIdList(boolean local) {
        List<Integer> queueIds = null;
        LinkedHashMap<Integer, ContentInfo> map = getQueueList(local);
        if (map != null) {
            queueIds = new ArrayList<Integer>(map.keySet());
        }
        return queueIds;
    }

    public List<ContentInfo> getQueue(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getQueue(local);
        }
        return null;
    }

    /**
     * Starts at -1, which is what callers get when the service is gone; the result is logged
     * either way.
     */
    public int getPlayingQueueContentId() {
        int ret = -1;
        DlnaManagerService service = mService.get();
        if (service != null) {
            ret = service.getPlayingQueueContentId();
        }
        LogUtil.d("getPlayingQueueContentId ret:" + ret);
        return ret;
    }

    public ContentInfo getPlayingQueueContentInfo() {
        ContentInfo info = null;
        DlnaManagerService service = mService.get();
        if (service != null) {
            info = service.getPlayingQueueContentInfo();
        }
        LogUtil.d("getPlayingQueueContentInfo ret:" + info);
        return info;
    }

    /**
     * Count is 0 when the service is gone, so callers would see no addable content.
     */
    public int getQueueAddableContentCount(boolean local, ContentPlayerQueueManager.QueueMode mode) {
        LogUtil.d("getQueueAddableContentCount");

        int count = 0;
        DlnaManagerService service = mService.get();
        if (service != null) {
            count = service.getQueueAddableContentCount(local, mode);
        }
        LogUtil.d("getQueueAddableContentCount count:" + count);
        return count;
    }

    /**
     * Mode-based overload; the index overload below passes an explicit position instead of a queue
     * mode.
     */
    public void addContentToQueue(boolean local, List<ContentInfo> seletedContents,
            ContentPlayerQueueManager.QueueMode mode) {

        LogUtil.d("addContentToQueue :" + seletedContents + ", queueMode:" + mode);

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.addContentToQueue(local, seletedContents, mode);
        }
    }

    public void addContentToQueue(boolean local, List<ContentInfo> seletedContents, int index) {

        LogUtil.d("addContentToQueue :" + seletedContents + ", index:" + index);

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.addContentToQueue(local, seletedContents, index);
        }
    }

    /**
     * The thumbnail array is handed to the service as is, keyed by object id.
     */
    public void updateQueueThumbnail(boolean local, String objId, byte[] thumbnail) {
        LogUtil.d("updateQueueThumbnail local:" + local + ", objectId:" + objId);

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.updateQueueThumbnail(local, objId, thumbnail);
        }
    }

    public void clearQueue(boolean local) {
        LogUtil.d("clearQueue local:" + local);

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.clearQueue(local);
        }
    }

    public void deleteQueue(boolean local, List<Integer> idList) {
        LogUtil.d("deleteQueue local:" + local + ", ids:" + idList);

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.deleteQueue(local, idList);
        }
    }

    /**
     * Passes the new id order and the current position to the service unchanged.
     */
    public void replaceQueueContentOrder(boolean local, List<Integer> idList, int curPosition) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.replaceQueueContentOrder(local, idList, curPosition);
        }
    }

    public void setAddQueueMode(boolean local, ContentPlayerQueueManager.QueueMode mode) {
        LogUtil.d("setAddQueueMode local:" + local + ", mode:" + mode);

        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setAddQueueMode(local, mode);
        }
    }

    /**
     * Null when the service is gone, so callers must not assume a mode is always present.
     */
    public ContentPlayerQueueManager.QueueMode getAddQueueMode(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getAddQueueMode(local);
        }

        return null;
    }

    public void startPlayQueue(boolean local, int id) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.startPlayQueue(local, id);
        }
    }

    /**
     * Send play command to server
     */
    public void play() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerPlay();
        }
    }

    /**
     * Send pause command to server
     */
    public void pause() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerPause();
        }
    }

    /**
     * Send stop command to server
     */
    public void stop() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerStop();
        }
    }

    /**
     * Send skip command to server
     */
    public void skip(int skipId) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerSkip(skipId);
        }
    }

    /**
     * Send seek command to server
     *
     * @param position seek bar level
     */
    public void seek(int position) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerSeek(position);
        }
    }

    /**
     * Stop auto playing
     */
    public void stopAutoPlaying() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.stopAutoPlaying();
        }
    }

    /**
     * Send setVolume command to server
     *
     * @param level volume level
     */
    public void setVolume(float level) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerSetVolume(level);
        }
    }

    /**
     * Send setMute command to server
     *
     * @param muted Mute state
     */
    public void setMute(boolean muted) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerSetMute(muted);
        }
    }

    /**
     * Send setRepeatMode command to server
     *
     * @param mode Repeat state
     */
    public void setRepeatMode(boolean local, int mode) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerSetRepeatMode(local, mode);
        }
    }

    /**
     * Get the current repeat mode
     */
    public int getRepeatMode(boolean local) {
        // Returns 0 when the service is gone; callers cannot tell that from a service-reported
        // mode of 0. getShuffleMode below behaves the same way.
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getRepeatMode(local);
        }

        return 0;
    }

    /**
     * Get the current shuffle mode
     */
    public int getShuffleMode(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.getShuffleMode(local);
        }

        return 0;
    }

    /**
     * Send startShufflePlay command to server
     */
    public void startShufflePlay(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerStartShufflePlay(local);
        }
    }

    /**
     * Send startShuffle command to server
     */
    public void startShuffle(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerStartShuffle(local);
        }
    }

    /**
     * Send stopShuffle command to server
     */
    public void stopShuffle(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerStopShuffle(local);
        }
    }

    /**
     * Send sendDirectCommand command to server
     *
     * @param command Direct command
     */
    public void sendDirectCommand(String command) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            // Forwards to the service's netUsbsendDirectCommand, not to a contentPlayer-prefixed
            // method as the other player commands do.
            service.netUsbsendDirectCommand(command);
        }
    }

    /**
     * Send setPlaylist command to server
     *
     * @param local <code>boolean</code>
     * @param playlistIndex <code>integer</code>
     */
    public void setPlaylist(boolean local, int playlistIndex) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.contentPlayerSetPlaylist(local, playlistIndex);
        }
    }

    /**
     * Send favorites command to server
     */
    public int favorites() {
        // Returns whatever the service reports, or 0 when the service is gone.
        DlnaManagerService service = mService.get();
        if (service != null) {
            return service.contentPlayerFavorites();
        }

        return 0;
    }

    /**
     * Reload Dms list
     */
    public void reloadDmsList() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.reloadDmsList();
        }
    }

    /**
     * set current server to local
     */
    public void setServerToLocal() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.setServerToLocal();
        }
    }

    /**
     * activate local content
     *
     * @param id local content id
     */
    public void activateLocalContent(String id) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.activateLocalContent(id);
        }
    }

    /**
     * init server content
     */
    public void initServerContent(boolean local) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.initServerContent(local);
        }
    }

    /**
     * Pairs the device UDN with its alive flag so both fit in the single Message.obj slot; a fresh
     * instance is made for each notification, so queued messages never share one.
     */
    private static class SsdpInfo {

        String udn;

        boolean alive;
    }

    /**
     * Only the Looper constructor is used in this class, which ties delivery to the main thread
     * through mHandler.
     */
    private class EventHandler extends Handler {

        EventHandler() {
            super();
        }

        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Also covers messages that were queued before unInit but are processed after it.
            if (mContentPlayerListener == null) {
                return;
            }
            // Each case reverses the packing done by the matching callback below: int values come
            // back from arg1 and other values are unboxed or cast from obj. A cast here must match
            // what the sender put in obj, or it throws ClassCastException.
            switch (msg.what) {
                case ON_STATUS_CHANGED:
                    mContentPlayerListener.onStatusChanged(msg.arg1);
                    break;

                case ON_VOLUME_CHANGED:
                    mContentPlayerListener.onVolumeChanged((Float) msg.obj);
                    break;

                case ON_MUTE_CHANGED:
                    mContentPlayerListener.onMuteChanged((Boolean) msg.obj);
                    break;

                case ON_POSITION_CHANGED:
                    // Status travels in arg1 and the position as a boxed Integer in obj, as packed
                    // by onPositionChanged.
                    mContentPlayerListener.onPositionChanged(msg.arg1, (Integer) msg.obj);
                    break;

                case ON_SERVER_DETECTED_CHANGED:
                    mContentPlayerListener.onServerConnectionChanged((Boolean) msg.obj);
                    break;
                case ON_PLAYING_SERVER_DETECTED_CHANGED:
                    mContentPlayerListener.onPlayingServerConnectionChanged((Boolean) msg.obj);
                    break;

                case ON_LIST_CHANGED:
                    mContentPlayerListener.onListChanged((Boolean) msg.obj);
                    break;

                case ON_STATUS_OBTAINED:
                    mContentPlayerListener.onNotifyStatusObtained((ContentPlayerStatus) msg.obj);
                    break;

                case ON_COMMAND_FINISHED:
                    mContentPlayerListener.onPlayerCommandFinished(msg.arg1);
                    break;

                case ON_SEEKNPAUSE_CHANGED:
                    mContentPlayerListener.onChangeSeekAndPauseInfo((ContentInfo) msg.obj);
                    break;

                case ON_PLAYACTIONS_CHANGED:
                    // Unchecked cast; it relies on onPlayActionsChanged being the only sender of
                    // this code, which in this class it is.
                    mContentPlayerListener.onPlayActionsChanged((List<String>) msg.obj);
                    break;

                case ON_SSDP_NOTIFY:
                    SsdpInfo info = (SsdpInfo) msg.obj;
                    mContentPlayerListener.onSsdpNotify(info.udn, info.alive);
                    break;

                case ON_CHANGE_QUEUEMODE:
                    // arg1 carries the local flag as 1 or 0, because Message fields are ints; any
                    // non-zero value is read as true.
                    mContentPlayerListener.onChangeQueueMode((msg.arg1 == 0 ? false : true),
                            (ContentPlayerQueueManager.QueueMode) msg.obj);
                    break;

                case ON_CHANGE_QUEUELIST:
                    mContentPlayerListener.onChangeQueueList((msg.arg1 == 0 ? false : true));
                    break;

                case ON_MODE_CHANGED:
                    mContentPlayerListener.onPlaymodeChanged(msg.arg1);
                    break;

                case NOTIFY_CONTENTSLIST_NULL:
                    mContentPlayerListener.notifyContentsListNull();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * obtainMessage takes a Message from the system pool instead of allocating a new one. Messages
     * are delivered on the main thread in the order they were sent. Every caller in this class
     * passes 0 for arg2, and it is never read.
     */
    private void sendMessage(int type, int arg1, int arg2, Object obj) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Each callback below may be called on any thread, since it only posts a message and touches
     * no listener state directly.
     */
    @Override
    public void onStatusChanged(int status) {
        sendMessage(ON_STATUS_CHANGED, status, 0, null);
    }

    @Override
    public void onVolumeChanged(float volume) {
        // The float is autoboxed to a Float for obj and unboxed by the matching handler case.
        sendMessage(ON_VOLUME_CHANGED, 0, 0, volume);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        sendMessage(ON_MUTE_CHANGED, 0, 0, mute);
    }

    @Override
    public void onPositionChanged(int status, int position) {
        sendMessage(ON_POSITION_CHANGED, status, 0, position);
    }

    @Override
    public void onServerConnectionChanged(boolean detected) {
        sendMessage(ON_SERVER_DETECTED_CHANGED, 0, 0, detected);
    }

    @Override
    public void onPlayingServerConnectionChanged(boolean detected) {
        sendMessage(ON_PLAYING_SERVER_DETECTED_CHANGED, 0, 0, detected);
    }

    @Override
    public void onListChanged(boolean success) {
        sendMessage(ON_LIST_CHANGED, 0, 0, success);
    }

    @Override
    public void onNotifyStatusObtained(ContentPlayerStatus status) {
        sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
    }

    @Override
    public void onPlayerCommandFinished(int command) {
        sendMessage(ON_COMMAND_FINISHED, command, 0, null);
    }

    @Override
    public void onChangeSeekAndPauseInfo(ContentInfo info) {
        sendMessage(ON_SEEKNPAUSE_CHANGED, 0, 0, info);
    }

    @Override
    public void onPlayActionsChanged(List<String> actions) {
        sendMessage(ON_PLAYACTIONS_CHANGED, 0, 0, actions);
    }

    @Override
    public void onSsdpNotify(String udn, boolean alive) {
        // A new holder for each call keeps this notification's values separate from any earlier
        // message still waiting in the queue.
        SsdpInfo info = new SsdpInfo();
        info.udn = udn;
        info.alive = alive;
        sendMessage(ON_SSDP_NOTIFY, 0, 0, info);
    }

    @Override
    public void onChangeQueueMode(boolean local, ContentPlayerQueueManager.QueueMode mode) {
        // The boolean is encoded as 1 or 0 in arg1, and the mode object rides in obj.
        sendMessage(ON_CHANGE_QUEUEMODE, local ? 1 : 0, 0, mode);
    }

    @Override
    public void onChangeQueueList(boolean local) {
        sendMessage(ON_CHANGE_QUEUELIST, local ? 1 : 0, 0, null);
    }

    @Override
    public void onPlaymodeChanged(int modeChged) {
        // The mode change value goes into arg1 and is passed back unchanged by the handler.
        sendMessage(ON_MODE_CHANGED, modeChged, 0, null);
    }

    @Override
    public void notifyContentsListNull() {
        sendMessage(NOTIFY_CONTENTSLIST_NULL, 0, 0, null);
    }
}
