/*
 * Main DLNA view frame that re-initializes the current control's screen on the first refresh after
 * each pause. It starts in the paused state, so the very first refresh also initializes the
 * screen. The back key is mapped to the titlebar's left button.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

public class DlnaMainViewFrame extends DlnaViewFrame {
    /**
     * Starts true so the first refresh runs initScreen.
     */
    boolean mIsPaused = true;

    public DlnaMainViewFrame(Context context) {
        super(context);
    }

    public DlnaMainViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaMainViewFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.d("refresh");

        super.refresh(dlnaManager);

        // Re-initializes the screen on the first refresh after a pause.
        boolean isPaused = mIsPaused;
        // Cleared before initScreen, so later refreshes skip it until onPaused sets the flag
        // again.
        mIsPaused = false;
        if ( isPaused ) {
            ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
            // With no current control, the pause flag is still cleared and nothing is
            // re-initialized.
            if ( control != null ) {
                control.initScreen(this);
            }
        }
    }

    @Override
    public void updateStatus(DlnaManagerCommon dlnaManager) {
        LogUtil.d("updateStatus");
        super.updateStatus(dlnaManager);
    }

    @Override
    public void onPaused() {
        mIsPaused = true;
        super.onPaused();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean ret = false;
        // Only back is handled; every other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ret = executeTitlebarButton(DlnaTitlebar.ButtonPosition.LEFT);
                break;
        }

        return ret;
    }
}
