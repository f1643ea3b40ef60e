package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.EcoStatus;

/**
 * 接続された機器の状態の変更通知をおこなうためのリスナーです。<br>
 * 各種イベントを受け取ります。<br>
 * 詳細は、個別のメソッドの説明を参照してください。<br>
 *
 */
public interface EcoModeListener
{
    /**
     * ECOの状態更新を通知します。<br>
     * ECOの状態更新時に呼び出されます。
     * @param ecoStatus EcoStatus
     */
    public void onNotify(final EcoStatus ecoStatus);

    /**
     * ECOモードの変更を通知します。<br>
     * ECOモードの変更時に呼び出されます。<br>
     * @param mode ECOモード
     */
    public void onNotifyModeChanged(final int mode);

    /**
     * ECOの状態を通知します。<br>
     * 本メソッドは、{@link DlnaManagerService#requestEcoStatus}にて状態取得要求時に呼び出されます。<br>
     * {@link DlnaManagerService#requestEcoStatus}が失敗した場合は、ecoStatusにnullが設定されます。<br>
     * @param ecoStatus {@link EcoStatus}
     */
    public void onNotifyStatusObtained(final EcoStatus ecoStatus);
}
