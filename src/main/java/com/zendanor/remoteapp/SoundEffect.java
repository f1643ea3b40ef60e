package com.zendanor.remoteapp;

import android.media.MediaPlayer;

import com.zendanor.remoteapp.settings.SettingControl;

/**
 *  Sound effect
 */
public class SoundEffect {
    public static final int FLICK = 0;
    public static final int CLICK = 1;

    /**
     * A single lock guards sCurrent across start and the completion callbacks.
     */
    private static Object sSyncObject = new Object();
    private static MediaPlayer sFlick;
    private static MediaPlayer sClick;
    private static MediaPlayer sCurrent;

    private SoundEffect() {
    }

    static void setFlickEffect(MediaPlayer player) {
        sFlick = player;

        // On completion, sCurrent is cleared so isPlaying reports false.
        sFlick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                synchronized (sSyncObject) {
                    sCurrent = null;
                }
            }
        });
    }

    static void setClickEffect(MediaPlayer player) {
        sClick = player;
        sClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                synchronized (sSyncObject) {
                    sCurrent = null;
                }
            }
        });
    }

    /**
     * Set sound effects on or off
     * @param value If 0, sound will be off
     */
    public static void setSetting(int value) {
        // 160000: sound effect on/off setting

        SettingControl.getInstance().setApplicationSettings(SettingControl.APP_BEEP_SOUND, value);
    }

    /**
     * Play a sound effect.
     * @param type Type of sound. One of {@code SoundEffect.FLICK} or
     *        {@code SoundEffect.CLICK}
     */
    public static void start(int type) {

        synchronized (sSyncObject) {
			// 160000: sound effect on/off setting

            if (SettingControl.getInstance().getApplicationSettings(SettingControl.APP_BEEP_SOUND) == 0) {
                return;
            }
            switch (type) {
            case FLICK:
                sCurrent = sFlick;
                break;
            case CLICK:
                sCurrent = sClick;
                break;
            default:
                return;
            }

            // A player that is already playing is not restarted, so rapid repeats are dropped
            // rather than queued.
            if (sCurrent != null && !sCurrent.isPlaying()) {
                sCurrent.start();
            }
        }

    }

    /**
     * Get the playing state of sound effect.
     */
    public static boolean isPlaying() {
        // Read without the lock. This is true from the moment start selects a player until its
        // completion callback runs.
        return sCurrent == null ? false : true;
    }
}
