/*
 * Hosts an OptionView inside a CommonDialog, feeding it the DLNA manager's status and passing it
 * key presses, view-rearrange callbacks and dismissal. The constructor installs a show listener
 * that reapplies the manager last passed to refresh, and a local dismiss listener that pauses the
 * option view before calling any listener a caller registered. The setOnDismissListener override
 * keeps that local listener installed by storing a caller's listener instead of replacing it.
 * refresh may run before onCreate, because the manager is stored and applied again on each show.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.OptionView;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;

public class OptionsDialog extends CommonDialog {

    private OptionView mOptionView;
    private DlnaManagerCommon mDlnaManagerCommon;
    private DialogInterface.OnDismissListener mDismissListener = null;
    private OnSetOptionBTTXCommandListener mBttxCommandListener = null;

    /**
     * Creates an OptionsDialog
     * @param context
     * @param theme
     */
    public OptionsDialog(Context context, int theme) {
        super(context, theme);
        // On every show, the most recently stored manager is pushed to the option view again, so a
        // refresh made before the view existed still takes effect once the dialog appears.
        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                refresh(mDlnaManagerCommon);
            }
        });

        // This call goes through the override below, which hands the listener to the superclass
        // because it equals mLocalDismissListener.
        super.setOnDismissListener(mLocalDismissListener);
    }

    public OnSetOptionBTTXCommandListener getmBttxCommandListener() {
        return mBttxCommandListener;
    }

    public void setmBttxCommandListener(OnSetOptionBTTXCommandListener mBttxCommandListener) {
        this.mBttxCommandListener = mBttxCommandListener;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Caller listeners are only stored, so the local listener stays registered and calls them
        // after pausing the option view; only the latest caller listener is kept.
        if (!dismissListener.equals(mLocalDismissListener)) {
            // instead of override listener
            mDismissListener = dismissListener;
        } else {
            super.setOnDismissListener(dismissListener);
        }
    };

    private DialogInterface.OnDismissListener mLocalDismissListener
                                    = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // mOptionView stays null until onCreate has run.
            if (mOptionView != null) {
                mOptionView.onPaused();
            }

            if (mDismissListener != null) {
                mDismissListener.onDismiss(dialog);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.option_dialog);
        mOptionView = (OptionView) findViewById(R.id.optionview);
        mOptionView.setDialog(this);
        setOnKeyListener(new LocalOnKeyListener());
    }

    @Override
    public void refresh(DlnaManagerCommon DlnaManagerCommon) {
        mDlnaManagerCommon = DlnaManagerCommon;
        // Either may be null: before onCreate there is no view, and a null manager is simply
        // stored, so the update waits until both exist.
        if (null != mOptionView && null != mDlnaManagerCommon) {
            mOptionView.updateStatus(mDlnaManagerCommon);
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        LogUtil.IN();
        super.onPreViewRearrange(saveStates);

        if (null != mOptionView) {
            mOptionView.onPreViewRearrange(saveStates);
        }
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        LogUtil.IN();
        super.onPostViewRearrange(saveStates);

        if (null != mOptionView) {
            mOptionView.onPostViewRearrange(saveStates);
        }
    }

    public interface OnSetOptionBTTXCommandListener {
        void onComplete();
    }


    private class LocalOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean ret = false;
            // Only key-down events reach the option view; key-up events, and all events before
            // onCreate, return false and are left to the dialog's default handling.
            if (null != mOptionView && KeyEvent.ACTION_DOWN == event.getAction()) {
                ret = mOptionView.onKeyDown(keyCode, event);
            }
            return ret;
        }
    }
}
