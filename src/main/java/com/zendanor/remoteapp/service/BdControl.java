/*
 * Gives a client a handle for sending BD/DVD player commands through DlnaManagerService. The
 * service is held weakly, so every call does nothing once the service is collected. Each public
 * method forwards one-to-one to a service method. BdCommand pairs each key with two command
 * strings, and getBdCommand picks one by a sequence number. The constructor registers this object
 * as a BdListener and unInit removes it, but the listener interface declares no callbacks and the
 * event handler acts on no message codes.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Use this class if you control the BD/DVD player commands.
 */
public class BdControl implements BdListener {

    /**
     * Each constant carries two command strings; which one is used depends on the sequence value
     * passed to getBdCommand.
     */
    public enum BdCommand {
        POWER_ON("IRTX0701201", "IRTX2801201"),
        POWER_OFF("IRTX0701202", "IRTX2801202"),
        POWER_ON_OFF("IRTX0701200", "IRTX2801200"),
        OPEN_CLOSE("IRTX0704500", "IRTX2804500"),
        AUDIO("IRTX0706500", "IRTX2806500"),
        ANGLE("IRTX0706600", "IRTX2806600"),
        SUBTITLE("IRTX0706400", "IRTX2806400"),
        ENTER("IRTX0708700", "IRTX2808700"),
        CURSOR_UP("IRTX0708000", "IRTX2808000"),
        CURSOR_DOWN("IRTX0708100", "IRTX2808100"),
        CURSOR_LEFT("IRTX0708500", "IRTX2808500"),
        CURSOR_RIGHT("IRTX0708600", "IRTX2808600"),
        CLEAR("IRTX0704900", "IRTX2804900"),
        TOP_MENU("IRTX0708200", "IRTX2808200"),
        POP_IP_MENU("IRTX0701400", "IRTX2801400"),
        SETUP("IRTX0704200", "IRTX2804200"),
        PLAY("IRTX0705300", "IRTX2805300"),
        STOP("IRTX0705400", "IRTX2805400"),
        PAUSE("IRTX0704800", "IRTX2804800"),
        FR("IRTX0705000", "IRTX2805000"),
        FF("IRTX0705200", "IRTX2805200"),
        SKIP_NEXT("IRTX0703200", "IRTX2803200"),
        SKIP_PREVIOUS("IRTX0703300", "IRTX2803300"),
        DVD_A_PAGE("IRTX0712100", "IRTX2812100"),
        COLOR_BLUE("IRTX0710900", "IRTX2810900"),
        COLOR_RED("IRTX0710700", "IRTX2810700"),
        COLOR_GREEN("IRTX0710800", "IRTX2810800"),
        COLOR_YELLOW("IRTX0711000", "IRTX2811000"),
        KEY_0("IRTX0700000", "IRTX2800000"),
        KEY_1("IRTX0700100", "IRTX2800100"),
        KEY_2("IRTX0700200", "IRTX2800200"),
        KEY_3("IRTX0700300", "IRTX2800300"),
        KEY_4("IRTX0700400", "IRTX2800400"),
        KEY_5("IRTX0700500", "IRTX2800500"),
        KEY_6("IRTX0700600", "IRTX2800600"),
        KEY_7("IRTX0700700", "IRTX2800700"),
        KEY_8("IRTX0700800", "IRTX2800800"),
        KEY_9("IRTX0700900", "IRTX2800900"),
        KEY_10("IRTX0701000", "IRTX2801000"),
        SEARCH("IRTX0705100", "IRTX2805100"),
        PROG_DIRECT("IRTX0704100", "IRTX2804100"),
        RANDAM("IRTX0702800", "IRTX2802800"),
        CALL("IRTX0708400", "IRTX2808400"),
        REPEAT("IRTX0702900", "IRTX2802900"),
        A_B_REPEAT("IRTX0705900", "IRTX2805900"),
        INFO("IRTX0701500", "IRTX2801500"),
        OPTION("IRTX0704400", "IRTX2804400"),
        HOME("IRTX0706301", "IRTX2806301"),
        RETURN("IRTX0707900", "IRTX2807900"),
        PICTURE_ADJUST("IRTX0701800", "IRTX2801800"),
        HDMI_MODE("IRTX0712301", "IRTX2812301"),
        VIDEO_RESOLUTION("IRTX0712300", "IRTX2812300"),
        DIMMER("IRTX0707100", "IRTX2807100"),
        DISC_LAYER("IRTX0704700", "IRTX2804700"),
        PURE_DIRECT("IRTX0704000", "IRTX2804000"),
        YOUTUBE("IRTX0711200", "IRTX2811200"),
        NETFLIX("IRTX0711300", "IRTX2811300"),
        VUDU("IRTX0711400", "IRTX2811400"),
        HULU("IRTX0711500", "IRTX2811500"),
        /**
         * Both strings are the same here, so the sequence value makes no difference for this
         * constant.
         */
        KEY_RELEASE("IRTXKR", "IRTXKR");

        private String mBd1;
        private String mBd2;

        private BdCommand(String bd1, String bd2) {
            mBd1 = bd1;
            mBd2 = bd2;
        }

        /**
         * Only 0 selects the first string, and any other value, negative ones included, selects
         * the second. For example, PLAY with 0 gives its first string, and with 1 or 2 gives its
         * second.
         */
        String getBdCommand(int mSequence) {
            return mSequence == 0 ? mBd1 : mBd2;
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that creates this object.
     */
    private final Handler mHandler = new EventHandler();

    /**
     * Weak so that this wrapper does not keep the service alive; each method fetches it again and
     * skips the call when it is gone.
     */
    private WeakReference<DlnaManagerService> mService;

    private BdListener mBdListener = null;

    /**
     * service must be non-null here, because it is dereferenced to register the listener before
     * any null check.
     */
    BdControl(DlnaManagerService service, BdListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);
        mBdListener = listener;
        service.addBdListener(this);
    }
    /**
     * Uninitialize
     */
    public void unInit() {
        // After this, the handler returns at once for any queued message.
        if (mBdListener != null) {
            mBdListener = null;
        }
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.removeBdListener(this);
        }
    }

    /**
     * BD command.
     */
    public void bdCommand(BdCommand command, boolean repeat) {
        // The repeat flag is passed through unchanged, and its effect is up to the service.
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdCommand(command, repeat);
        }
    }

    /**
     * Play.
     */
    public void play() {
        // play, pause, stop and the other argument-free methods leave the choice of command
        // entirely to the service.
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdPlay();
        }
    }

    /**
     * Pause.
     */
    public void pause() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdPause();
        }
    }

    /**
     * Stop.
     */
    public void stop() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdStop();
        }
    }

    /**
     * Skip.
     */
    public void skip(int type) {
        // type is passed through unchanged to the service, as in cursor and power.
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdSkip(type);
        }
    }

    /**
     * Cursor.
     */
    public void cursor(int type) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdCursor(type);
        }
    }

    /**
     * Menu on/off.
     */
    public void menuOnOff() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdMenuOnOff();
        }
    }

    /**
     * Enter.
     */
    public void enter() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdEnter();
        }
    }

    /**
     * Audio.
     */
    public void audio() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdAudio();
        }
    }

    /**
     * SubTitle.
     */
    public void subTitle() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdSubTitle();
        }
    }

    /**
     * Power.
     */
    public void power(int type) {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdPower(type);
        }
    }

    /**
     * Open/Close.
     */
    public void openClose() {
        DlnaManagerService service = mService.get();
        if (service != null) {
            service.bdOpenClose();
        }
    }

    /**
     * Fills in a pooled message from the handler and queues it, so it is handled later on the
     * handler's thread rather than inside this call.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        mHandler.sendMessage(message);
    }

    private class EventHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Null after unInit, which makes every later message a no-op.
            if (mBdListener == null) {
                return;
            }
            // Only a default branch exists, so any message that gets past the listener check is
            // ignored.
            switch (msg.what) {
                default:
                    break;
            }
        }
    }
}
