package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

/** This class is used the method of the callback function to inform the event. */
public interface SurroundParameterListener {

    /** The following event has occurred.
     *
     * - Surround Param changed(SetChange)
     * - Surround Param changed(GetStatus)
     *
     * @param surroundParameterStatus {@code SurroundParameterStatus}
     * Surround Param Status
     */
    void onNotify(SurroundParameterStatus surroundParameterStatus);

    /** Get the following event has occurred.
     *
     * - Surround Param Status all obtained
     *
     * @param surroundParameterStatus {@code SurroundParameterStatus}
     *
     * Surround Param Status
     */
    void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus);
}
