package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.DockStatus;

/**
 * 接続された機器の状態の変更通知をおこなうためのリスナーです。<br>
 * 各種イベントを受け取ります。<br>
 * 詳細は、個別のメソッドの説明を参照してください。<br>
 *
 */
public interface DockListener
{
    /** 未接続状態 */
    public static final int MODE_NO_CONNECTION = 0;
    /** REMOTEモード */
    public static final int MODE_REMOTE = 1;
    /** BROWSEモード */
    public static final int MODE_BROWSE = 2;
    /** 接続検出通知 */
    public static int DETECT_KEY = 10;
    /** モード変更通知 */
    public static int MODE_KEY = 11;

    /**
     * Dockの状態更新を通知します。<br>
     * Dockの状態更新時に呼び出されます。<br>
     * @param key dockstatusの変更通知
     * @param value dockstatusの変更通知。各種ステータスが設定されています
     */
    void onNotify(final int key, final int value);

    /**
     * Dockの状態更新を通知します。<br>
     * Dockの状態更新時に呼び出されます。<br>
     * @param key dockstatusの変更通知
     * @param value dockstatusの変更通知。各種ステータスが設定されています
     */
    void onNotify(final int key, final boolean value);

    /**
     * チャンネル表示用フラグ変更を通知します。
     * Dockの状態更新時に呼び出されます。
     * @param chflags チャンネルフラグ(String)に対応したキー配列
     * @param values チャンネルフラグに対して各種ステータスが設定されている配列
     */
    void onNotify(final String[] chflags, final String[] values);

    /**
     * Dockの状態を通知します。<br>
     * 本メソッドは、{@link DlnaManagerService#requestDockStatus}にて状態取得要求時に呼び出されます。<br>
     * {@link DlnaManagerService#requestDockStatus}が失敗した場合は、dockStatusにnullが設定されます。<br>
     * @param dockStatus {@link DockStatus}
     */
    void onNotifyStatusObtained(final DockStatus dockStatus);
}
