/*
 * Callback for CD notifications as two ints, with play-state codes 0, 1, 2 and 10.
 */
package com.zendanor.remoteapp.service;

public interface CdListener {
    public static final int PLAY_STATUS_PLAY = 0;
    public static final int PLAY_STATUS_PAUSE = 1;
    public static final int PLAY_STATUS_STOP = 2;
    public static final int PLAY_STATUS_KEY = 10;
    
    public void onNotify(int arg0, int arg1);
}
