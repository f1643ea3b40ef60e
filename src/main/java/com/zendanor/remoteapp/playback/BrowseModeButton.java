/*
 * An image button that, when tapped, plays a sound effect and leaves the current playback view
 * through the ControlBase given by setControl. For a NetUsbPlayer with the left-cursor flag set, a
 * tap sends a cursor-left command instead. It then marks the player as busy and starts a
 * ten-second timer that clears that mark, so repeated taps inside that window are dropped.
 * Internet radio on a non-negative model type either goes to top or kills, depending on
 * getFromNetUsb. The left-cursor flag is kept across view rearrangement through SaveStates.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class BrowseModeButton extends ImageButton
implements OrientationChangeInterface {

    private class LocalOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            showBrowseMode();
        }
    }

    /**
     * Held weakly, so getControl returns null before setControl or once the control is collected,
     * and showBrowseMode then does nothing.
     */
    private WeakReference<ControlBase> mControl;

    /**
     * Set by setNetUsbLeftCursor; while false, every tap goes to control.kill().
     */
    private boolean mIsLeftCursorNeeded = false;

    private static final String KEY_SAVE_IS_LEFTCURSOR_NEEDED = "Key_Save_Titlebar_IsLeftCursorNeeded";

    /**
     * Ten seconds in milliseconds, the delay before the player's busy flag is cleared.
     */
    private static final int TIMER_DURATION = 10 * 1000;
    /**
     * Only one pending reset timer is kept; cancelKillingResetTimer drops it before a new one is
     * scheduled.
     */
    private Timer mKillingResetTimer;

    public BrowseModeButton(Context context) {
        super(context);
    }

    public BrowseModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowseModeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setControl(ControlBase control) {
        mControl = new WeakReference<ControlBase>(control);
    }

    private ControlBase getControl() {
        return (mControl != null) ? mControl.get() : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // onFinishInflate runs only for views inflated from layout XML, so the tap handling is
        // attached only in that case.
        LocalOnClickListener localOnClickListener = new LocalOnClickListener();
        setOnClickListener(localOnClickListener);
    }

    public void setNetUsbLeftCursor(boolean showLeftCursor) {
        mIsLeftCursorNeeded = showLeftCursor;
    }

    protected void cancelKillingResetTimer() {
        if (mKillingResetTimer != null) {
            // Cancelling a java.util.Timer also ends its thread; the field is cleared so a second
            // cancel is a no-op.
            mKillingResetTimer.cancel();
            mKillingResetTimer = null;
        }
    }

    protected void setKillingResetTimer(final NetUsbPlayer player) {
        // The task runs on the Timer's own thread, not the UI thread.
        mKillingResetTimer = new Timer(false);
        mKillingResetTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                player.setIsKilling(false);
            }
        }, TIMER_DURATION);
    }

    public void showBrowseMode() {
        LogUtil.d("showBrowseMode");
        ControlBase control = getControl();
        if (control == null) {
            return;
        }

        // Example: a NetUsbPlayer with the flag true goes into the model-type check; the same
        // player with the flag false, or any other control, falls to kill().
        if (control instanceof NetUsbPlayer && mIsLeftCursorNeeded == true) {
            // Negative model types skip the internet-radio check and always take the cursor-left
            // path below.
            if (control.getRenderer().getModelType() >= 0) {
                NetUsbPlayer player = (NetUsbPlayer) control;
                if (player.isInternetRadio() == false) {
                    // While isKilling is true, up to ten seconds after the last cursor-left, taps
                    // are ignored.
                    if (player.isKilling() == false) {
                        player.cursorLeft();
                        player.setIsKilling(true);
                        // Any pending timer is cancelled first, so only the newest one clears the
                        // flag, at its own ten-second mark.
                        cancelKillingResetTimer();
                        setKillingResetTimer(player);
                    }
                } else {
                    // Internet radio reached from NetUsb goes back to top; otherwise the control
                    // is killed.
                    if (player.getFromNetUsb() == true) {
                        player.top();
                    } else {
                        control.kill();
                    }
                }
            } else {
                NetUsbPlayer player = (NetUsbPlayer) control;
                if (player.isKilling() == false) {
                    player.cursorLeft();
                    player.setIsKilling(true);
                    cancelKillingResetTimer();
                    setKillingResetTimer(player);
                }
            }
        } else {
            control.kill();
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        // Read back under the same key in onPostViewRearrange, where the current value is the
        // default if nothing was stored.
        saveStates.save(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        mIsLeftCursorNeeded = saveStates.getBoolValue(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED,
                mIsLeftCursorNeeded);
    }

    @Override
    public void doChangeOrientataion() {
    }
}
