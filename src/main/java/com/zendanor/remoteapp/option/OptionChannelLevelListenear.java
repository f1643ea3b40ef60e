/*
 * Callbacks for channel level changes; the adapter here calls only channelLevelChanged, passing a
 * channel name and raw value.
 */
package com.zendanor.remoteapp.option;

public interface OptionChannelLevelListenear {

    void channelLevelChanged(String channelName, int value);

    void startMonitoring();

    void stopMonitoring();

}
