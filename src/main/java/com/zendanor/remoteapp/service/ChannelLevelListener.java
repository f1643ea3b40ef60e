package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ChannelLevel;

/**
 * Receives channel-level changes and requested results; ChannelLevelControl delivers both on its
 * handler thread.
 */
public interface ChannelLevelListener {
    /**
     * This method is called when an event occurred on the renderer
     *
     * @param channelLevel ChannelLevel that contains the changed information
     */
    void onNotify(ChannelLevel channelLevel);

    /**
     * This method is called when ChannelLevel has been obtained
     *
     * @param channelLevel the obtained ChannelLevel
     */
    void onNotifyStatusObtained(ChannelLevel channelLevel);
}
