/*
 * Pairs a DeviceCapability.ChannelInfo with a Channel; the info is fixed at construction, while
 * the channel can be replaced through setChannel.
 */
package com.zendanor.remoteapp.option;

import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;

public class ChannelListItem {
    private DeviceCapability.ChannelInfo mChannelInfo = null;
    private Channel mChannel = null;
    
    public ChannelListItem(DeviceCapability.ChannelInfo channelInfo, Channel channel) {
        this.mChannelInfo = channelInfo;
        this.mChannel = channel;
    }
    
    public DeviceCapability.ChannelInfo getChannelInfo() {
        return this.mChannelInfo;
    }
    
    public Channel getChannel() {
        return this.mChannel;
    }
    
    /**
     * Replaces only the channel; a null is stored as given.
     */
    public void setChannel(Channel channel) {
        this.mChannel = channel;
    }
}
