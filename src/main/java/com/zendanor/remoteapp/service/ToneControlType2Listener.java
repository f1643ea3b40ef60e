package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.ToneControlType2;

/**
 * Interface of ToneControlType2 notification
 */
public interface ToneControlType2Listener {
    /**
     * Reports Status of ToneControlType2.
     *
     * @param status          Contains all data.
     *
     */
    public void onNotify(ToneControlType2 status);

    /**
     * Reports Status of Tone control information.
     * This method is one of the responses for requestToneControlType2().
     *
     * @param status          Contains all data.
     *
     */
    public void onNotifyStatusObtained(ToneControlType2 status);
}
