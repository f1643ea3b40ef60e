package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;

/**
 * Interface of ToneControlSysHiFi notification
 *
 *<p>
 *requestToneControlSysHiFi             <-->  onNotifyStatusObtained
 *<p>
 *startToneControlSysHiFiStateMonitoring  <-->  onNotify
 */
public interface ToneControlSysHiFiListener {
    /**
     * Reports Status of ToneControlSysHiFi.
     *
     * @param status          Contains all data.
     *
     */
    public void onNotify(ToneControlSysHiFi status);

    /**
     * Reports Status of Tone control information.
     * This method is one of the responses for requestToneControlSysHiFi().
     *
     * @param status          Contains all data.
     *
     */
    public void onNotifyStatusObtained(ToneControlSysHiFi status);
}
