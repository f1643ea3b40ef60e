package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.InputSelectStatus;

/**
 * Receives the results of InputSelect get and set requests.
 */
public interface InputSelectListener {

    /**
     * Callback to notify when InputSelectStatus is obtained.<br>
     *
     * Identify input select information obtained from the return argument<br>
     * in InputSelectStatus class.<br>
     *
     * @param inputSelectStatus InputSelectStatus class
     */
    public void onNotifyInputSelectStatusObtained(InputSelectStatus inputSelectStatus);

    /**
     * Callback to notify when InputSelectStatus is set.<br>
     *
     * @param result Result code of the set request.
     */
    public void onNotifyInputSelectStatusSet(int result);

}
