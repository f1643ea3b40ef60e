/*
 * Single-callback interface that reports an obtained audio-out value.
 */
package com.zendanor.remoteapp.service;

public interface HomeSubListener {
    public void onAudioOutObtained(int audioOut);
}
