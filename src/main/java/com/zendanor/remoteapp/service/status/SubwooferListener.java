package com.zendanor.remoteapp.service.status;

/**
 * 引数で受け取った情報のリスナーです。
 */
public interface SubwooferListener {
    /**
     * notifyによる情報を受け取ります。
     *
     * @param subwoofer 情報
     */
    void onNotify(SubwooferStatus subwoofer);

    /**
     * notify/getStatus共通でのonNotifyStatusObtainedより、
     * 情報を受け取ります。
     *
     * @param subwoofer 情報
     */
    void onNotifyStatusObtained(SubwooferStatus subwoofer);
}
