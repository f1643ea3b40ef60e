/*
 * Callback contract for content-player events; ContentPlayerControl implements it to receive
 * events from the service and relays each one to another implementation on the main thread.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ContentPlayerStatus;

import java.util.List;

public interface ContentPlayerListener {

    static final public int COMMAND_FAVORITES = 0;
    static final public int COMMAND_PLAYER = 1;
    static final public int SET_VOLUME = 1001;

    public void onStatusChanged(int status);

    public void onNotifyStatusObtained(ContentPlayerStatus status);

    public void onVolumeChanged(float level);

    public void onMuteChanged(boolean muted);

    /**
     * ContentPlayerControl relays status through Message.arg1 and position as a boxed value in
     * Message.obj, keeping the two in this order.
     */
    public void onPositionChanged(int status, int position);

    public void onServerConnectionChanged(boolean result);

    public void onListChanged(boolean result);

    public abstract void onPlayerCommandFinished(int command);

    public abstract void onChangeSeekAndPauseInfo(ContentInfo info);

    public abstract void onPlayActionsChanged(List<String> actions);

    public abstract void onSsdpNotify(String udn, boolean alive);

    /**
     * The local flag and the queue mode arrive together, so the receiver gets both in one call.
     */
    public abstract void onChangeQueueMode(boolean local, ContentPlayerQueueManager.QueueMode mode);

    public abstract void onChangeQueueList(boolean local);

    public abstract void onPlayingServerConnectionChanged(boolean resilt);

    public abstract void onPlaymodeChanged(int ischanged);

    public abstract void notifyContentsListNull();
}
