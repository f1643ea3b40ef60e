/*
 * Persists app settings in one private SharedPreferences file, each public accessor pairing a
 * fixed key with a default and delegating to the private typed get and set helpers. Repeat,
 * shuffle, queue mode and queue playing id are each stored under four keys, chosen by whether the
 * source is local music or the music server and whether demo mode is on, so demo use never
 * overwrites the real values. Writes use commit(), so each setter has finished writing when it
 * returns. Reads return the listed default whenever a key has never been written.
 */
package com.zendanor.remoteapp.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * アプリケーション設定に関するユーティリティ
 */
public final class AppPreferences {
    /** 設定ファイル名 */
    public static final String PREFERENCE_FILE = "application";

    /**
     * Opens the same file as getWrite; MODE_PRIVATE limits it to this app, and each call asks the
     * Context again instead of keeping the instance.
     */
    private static SharedPreferences getRead(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getWrite(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * A key read here must only ever be written by the matching boolean setter, because
     * SharedPreferences throws ClassCastException when the stored value has another type; the int
     * and String helpers carry the same rule.
     */
    private static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getRead(context).getBoolean(key, defaultValue);
    }

    private static void setBoolean(Context context, String key, boolean val) {
        // commit() writes synchronously on the calling thread, so the value is stored when the
        // setter returns, unlike apply(), which defers the write.
        getWrite(context).edit().putBoolean(key, val).commit();
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return getRead(context).getInt(key, defaultValue);
    }

    private static void setInt(Context context, String key, int val) {
        getWrite(context).edit().putInt(key, val).commit();
    }

    private static String getString(Context context, String key, String defaultValue) {
        return getRead(context).getString(key, defaultValue);
    }

    /**
     * A null val removes the key, since SharedPreferences treats a null string as a removal, and
     * the next read then returns the caller's default.
     */
    private static void setString(Context context, String key, String val) {
        getWrite(context).edit().putString(key, val).commit();
    }

    //==========================================================================
    // ビープ音
    //==========================================================================

    /** ビープ音の設定 */
    public interface Effects {
        String ENABLE_BEEP_SOUND = "app.effects.enableBeepSound";
        boolean DEFAULT_ENABLE_BEEP_SOUND = false;
    }

    /**
     * Returns false until something stores true, because DEFAULT_ENABLE_BEEP_SOUND is false.
     */
    public static boolean isBeepSoundEnabled(Context context) {
        return getBoolean(context, Effects.ENABLE_BEEP_SOUND, Effects.DEFAULT_ENABLE_BEEP_SOUND);
    }

    public static void setBeepSoundEnabled(Context context, boolean isEnabled) {
        setBoolean(context, Effects.ENABLE_BEEP_SOUND, isEnabled);
    }

    //==========================================================================
    // プレーヤー
    //==========================================================================

    public interface Playback {
        /** スライドショーの表示間隔 */
        String SLIDESHOW_INTERVAL = "app.playback.slideshowInterval";
        /**
         * Returned by getSlideshowInterval when nothing is stored; the setter names its argument
         * seconds, giving five seconds by default.
         */
        int DEFAULT_SLIDESHOW_INTERVAL = 5;

        /** リピートモード */
        int REPEAT_OFF = 0;
        /**
         * The repeat values are plain ints, and setRepeat stores any int without checking it
         * against 0 to 2, so readers can get back values outside this range.
         */
        int REPEAT_ONE = 1;
        int REPEAT_ALL = 2;

        /**
         * One repeat key for each combination of source and demo flag; the .demo suffix keeps demo
         * playback apart from the real setting.
         */
        String REPEAT_MUSICSERVER = "app.playback.repeat_musicserver";
        String REPEAT_MUSICSERVER_DEMO = "app.playback.repeat_musicserver.demo";
        String REPEAT_LOCALMUSIC = "app.playback.repeat_localmusic";
        String REPEAT_LOCALMUSIC_DEMO = "app.playback.repeat_localmusic.demo";
        int DEFAULT_REPEAT = REPEAT_OFF;

        /** シャッフルモード */
        String SHUFFLE_MUSICSERVER = "app.playback.shuffle_musicserver";
        String SHUFFLE_MUSICSERVER_DEMO = "app.playback.shuffle_musicserver.demo";
        String SHUFFLE_LOCALMUSIC = "app.playback.shuffle_localmusic";
        String SHUFFLE_LOCALMUSIC_DEMO = "app.playback.shuffle_localmusic.demo";
        boolean DEFAULT_SHUFFLE = false;
    }

    public static int getSlideshowInterval(Context context) {
        return getInt(context, Playback.SLIDESHOW_INTERVAL, Playback.DEFAULT_SLIDESHOW_INTERVAL);
    }

    public static void setSlideshowInterval(Context context, int seconds) {
        setInt(context, Playback.SLIDESHOW_INTERVAL, seconds);
    }

    /**
     * Example: getRepeat(ctx, false, true) resolves to REPEAT_MUSICSERVER_DEMO and yields
     * REPEAT_OFF (0) if that key was never set.
     */
    public static int getRepeat(Context context, boolean isLocalMusic, boolean isDemo) {
        return getInt(context, getRepeatKey(isLocalMusic, isDemo), Playback.DEFAULT_REPEAT);
    }

    public static void setRepeat(Context context, boolean isLocalMusic, boolean isDemo, int repeat) {
        setInt(context, getRepeatKey(isLocalMusic, isDemo), repeat);
    }

    /**
     * isLocalMusic first picks the local-music or music-server pair, then isDemo picks the .demo
     * variant within it; the shuffle, queue mode and playing id key helpers follow the same order.
     */
    private static String getRepeatKey(boolean isLocalMusic, boolean isDemo) {
        return isLocalMusic ?
                (isDemo ? Playback.REPEAT_LOCALMUSIC_DEMO : Playback.REPEAT_LOCALMUSIC) :
                (isDemo ? Playback.REPEAT_MUSICSERVER_DEMO :  Playback.REPEAT_MUSICSERVER);
    }

    public static boolean getShuffle(Context context, boolean isLocalMusic, boolean isDemo) {
        return getBoolean(context, getShuffleKey(isLocalMusic, isDemo), Playback.DEFAULT_SHUFFLE);
    }

    public static void setShuffle(Context context, boolean isLocalMusic, boolean isDemo, boolean shuffle) {
        setBoolean(context, getShuffleKey(isLocalMusic, isDemo), shuffle);
    }

    private static String getShuffleKey(boolean isLocalMusic, boolean isDemo) {
        return isLocalMusic ?
                (isDemo ? Playback.SHUFFLE_LOCALMUSIC_DEMO : Playback.SHUFFLE_LOCALMUSIC) :
                (isDemo ? Playback.SHUFFLE_MUSICSERVER_DEMO : Playback.SHUFFLE_MUSICSERVER);
    }

    //==========================================================================
    // プレイキュー
    //==========================================================================

    public interface Queue {
        /** キューに追加するときの動作 */
        static final int QUEUEMODE_PLAYNOW = 0;
        static final int QUEUEMODE_PLAYNEXT = 1;
        static final int QUEUEMODE_REPLACE = 2;
        static final int QUEUEMODE_ADDTOEND = 3;
        static final int QUEUEMODE_ALWAYS_ASK_ME = 4;

        static final String QUEUEMODE_MUSICSERVER = "app.queue.queuemode_musicserver";
        static final String QUEUEMODE_MUSICSERVER_DEMO = "app.queue.queuemode_musicserver.demo";
        static final String QUEUEMODE_LOCALMUSIC = "app.queue.queuemode_localmusic";
        static final String QUEUEMODE_LOCALMUSIC_DEMO = "app.queue.queuemode_localmusic.demo";
        /**
         * ALWAYS_ASK_ME is the default, so getQueueMode returns 4 for every source and demo
         * combination until a concrete mode is saved for it.
         */
        static final int DEFAULT_QUEUEMODE = QUEUEMODE_ALWAYS_ASK_ME;

        /** 演奏を開始する再生キュー */
        public static final String PLAYINGID_MUSICSERVER = "app.queue.playingid_musicserver";
        public static final String PLAYINGID_MUSICSERVER_DEMO = "app.queue.playingid_musicserver.demo";
        public static final String PLAYINGID_LOCALMUSIC = "app.queue.playingid_localmusic";
        public static final String PLAYINGID_LOCALMUSIC_DEMO = "app.queue.playingid_localmusic.demo";
        /**
         * -1 is what getQueuePlayingId returns when no playing id has been saved for that source
         * and demo combination.
         */
        public static final int DEFAULT_PLAYINGID = -1;
    }

    private static String getQueueModeKey(boolean isLocalMusic, boolean isDemo) {
        return isLocalMusic ?
                (isDemo ? Queue.QUEUEMODE_LOCALMUSIC_DEMO : Queue.QUEUEMODE_LOCALMUSIC) :
                (isDemo ? Queue.QUEUEMODE_MUSICSERVER_DEMO : Queue.QUEUEMODE_MUSICSERVER);
    }

    public static int getQueueMode(Context context, boolean isLocalMusic, boolean isDemo) {
        return getInt(context, getQueueModeKey(isLocalMusic, isDemo), Queue.DEFAULT_QUEUEMODE);
    }

    public static void setQueueMode(Context context, boolean isLocalMusic, boolean isDemo, int queueMode) {
        setInt(context, getQueueModeKey(isLocalMusic, isDemo), queueMode);
    }

    private static String getQueuePlayingIdKey(boolean isLocalMusic, boolean isDemo) {
        return isLocalMusic ?
                (isDemo ? Queue.PLAYINGID_LOCALMUSIC_DEMO : Queue.PLAYINGID_LOCALMUSIC) :
                (isDemo ? Queue.PLAYINGID_MUSICSERVER_DEMO : Queue.PLAYINGID_MUSICSERVER);
    }

    /**
     * Example: getQueuePlayingId(ctx, true, false) reads PLAYINGID_LOCALMUSIC and returns -1
     * before setQueuePlayingId has stored anything there.
     */
    public static int getQueuePlayingId(Context context, boolean isLocalMusic, boolean isDemo) {
        return getInt(context, getQueuePlayingIdKey(isLocalMusic, isDemo), Queue.DEFAULT_PLAYINGID);
    }

    public static void setQueuePlayingId(Context context, boolean isLocalMusic, boolean isDemo, int playingId) {
        setInt(context, getQueuePlayingIdKey(isLocalMusic, isDemo), playingId);
    }

    //==========================================================================
    // Wifi
    //==========================================================================

    public static interface Wifi {
        public static final String LAST_SSID = "app.wifi.lastssid";
        /**
         * A null default means getLastSSID returns null until an SSID has been saved.
         */
        public static final String DEFAULT_LAST_SSID = null;
    }

    public static String getLastSSID(Context context) {
        return getString(context, Wifi.LAST_SSID, Wifi.DEFAULT_LAST_SSID);
    }

    /**
     * Heos user name
     */
    private static final String HEOSUSERNAME = "heosusername";

    public static void setHeosUsername(Context context, String str) {
        setString(context,HEOSUSERNAME,str);
    }

    /**
     * Unlike getLastSSID, an unset value comes back as the literal "NIL", not null, so a missing
     * name is recognised by comparing with "NIL".
     */
    public static String getHeosUsername(Context context) {
        return getString(context, HEOSUSERNAME, "NIL");
    }

    /**
     * Passing null removes the stored SSID, after which getLastSSID returns null again.
     */
    public static void setLastSSID(Context context, String ssid) {
        setString(context, Wifi.LAST_SSID, ssid);
    }

    //==========================================================================
    // バージョンコード
    //==========================================================================
    public static interface VersionCode {
        public static final String VERSION_CODE = "app.versioncode.versioncode";
        /**
         * -1 is returned while no version code has been stored, which lets a caller tell that case
         * apart from any stored code.
         */
        public static final int DEFAULT_VERSION_CODE = -1;
    }

    public static void setVersionCode(Context context, int versionCode) {
        setInt(context, VersionCode.VERSION_CODE, versionCode);
    }

    public static int getVersionCode(Context context) {
        return getInt(context, VersionCode.VERSION_CODE, VersionCode.DEFAULT_VERSION_CODE);
    }

    //==========================================================================
    // ユーザーメール
    //==========================================================================
    public static interface UserEmail {
        String FIRST_TO_KNOW_STATE = "firsttoknowstate";

        /** 初起動 */
        int FIRST_BOOT = 0;
        /** First to Knowがまだ済んでいない */
        int FIRST_TO_KNOW_NOT_YET = 1;
        /** First to Knowがスキップされた */
        int FIRST_TO_KNOW_SKIPPED = 2;
        /** First to Knowが完了した状態 */
        int FIRST_TO_KNOW_DONE = 3;
    }

    public static void setFirstToKnowState(Context context, int state) {
         setInt(context, UserEmail.FIRST_TO_KNOW_STATE, state);
    }

    public static int getFirstToKnowState(Context context) {
        // An absent key yields FIRST_BOOT (0); states 1 to 3 appear only after setFirstToKnowState
        // has stored them.
        return getInt(context, UserEmail.FIRST_TO_KNOW_STATE, UserEmail.FIRST_BOOT);
    }

    //==========================================================================
    // spotify guide
    //==========================================================================
    public static interface Guides {
        public static final String ENABLE_SPOTIFY_CONNECT_LAUNCH_GUIDE =
                      "app.guide.enableSpotifyConnectLaunchGuide";
        /**
         * Both guide flags default to true, so the guides count as enabled until false is stored
         * under these keys.
         */
        public static final boolean DEFAULT_SPOTIFY_CONNECT_LAUNCH_GUIDE = true;
        public static final String ENABLE_SPOTIFY_CONNECT_INSTALL_GUIDE =
                      "app.guide.enableSpotifyConnectInstallGuide";
        public static final boolean DEFAULT_SPOTIFY_CONNECT_INSTALL_GUIDE = true;
    }
}
