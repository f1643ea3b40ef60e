/*
 * Lets the user rename the connected device. initialize fills an edit field with the renderer's
 * friendly name, and confirming the editor sends the new name through HomeControl while a progress
 * indicator and a 7-second timeout run. The result arrives in onRendererConnectionChanged, which
 * compares the renderer's name with the field: a match ends the edit, and a mismatch starts up to
 * five resend rounds. Running out of rounds, or hitting the timeout, returns to the device setup
 * view. Timer tasks post their work to the main looper, and onPaused cancels the timeout, closes
 * the progress indicator and releases the home control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.util.Timer;
import java.util.TimerTask;

public class EditDeviceName extends Setup.SetupViewBase {
    private static final String TAG = "Setup_FriendlyNameEdit";

    private static final int TITLEBAR_TITLE = R.string.wd_name;
    /**
     * Time allowed for one rename attempt before DissmissProgressTask gives up and returns to the
     * device setup view.
     */
    private static final int WAITTIME_EDIT_FRIENDLYNAME = 7 * 1000;//Millisecond

    private HomeControl mHomeControl;
    private EditText mNameEdit;
    private Timer mDissmissProgressTimer = null;
    /**
     * True during a resend round. It suppresses the progress and timer setup in setFriendlyName
     * and makes the next mismatching connection event be ignored once.
     */
    private boolean isRetryEditFriendlyName = false;
    /**
     * Counts resend rounds; only completeEdit resets it.
     */
    private int mRetryCounter = 0;
    private Timer mRetryGetRendererInfoTimer = null;
    private static final long WAITTIME_RETRY_RENDERINFO = (5 * 1000);
    private static final int MAX_RETRY_TIMES = 5;

    private static final long INTERVAL_RETRY_RENDERERINFO = (5 * 1000);

    /**
     * Accepts one or more characters from letters, digits and the ranges space to '/', ':' to '@',
     * '[' to '`' and '{' to '~'; an empty name fails it.
     */
    private static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

    public EditDeviceName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditDeviceName(Context context) {
        super(context);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        if (mDissmissProgressTimer != null) {
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }
        dismissProgress();

        if (mHomeControl!= null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    @Override
    public void initialize(Object data) {
        mHomeControl = getHomeControl(this);
        mNameEdit = (EditText) findViewById(R.id.setup_item_name_edit);
        // Input is capped at 63 characters and passed through Ascii7InputFilter before the pattern
        // check on submit.
        InputFilter[] inputfilter =
                { new InputFilter.LengthFilter(63),
                new Ascii7InputFilter()
                };
        mNameEdit.setFilters(inputfilter);
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Valid text starts the rename; anything else shows the input-error alert and
                // sends nothing.
                if (v.getText().toString().matches(MATCHES_STRICT)) {
                    String newFriendlyName = v.getText().toString();
                    setFriendlyName(newFriendlyName);
                } else {
                    DialogManager manager = new DialogManager(getContext());
                    manager.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, DumbDialogOnClickListener.getInstance());
                    manager.show();
                }
                // Returning false leaves the event unconsumed, so the editor's default action
                // handling still runs.
                return false;
            }
        });

        initializeFriendlyName();

    }

    @Override
    public void onRendererConnectionChanged(boolean connection) {
        LogUtil.d("connection : " + connection);
        if (connection) {
            String newFriendlyName = getRendererInfo().getFriendlyName();
            String strOfNameEdit = mNameEdit.getText().toString();

            LogUtil.d("newFriendlyName: " + newFriendlyName + ", mNameEdit: "
                    + strOfNameEdit);
            // A match means the device took the new name, so the edit is finished.
            if (newFriendlyName.equals(strOfNameEdit)) {
                completeEdit();
            } else {
                // This event follows the intermediate send of a resend round, so the flag is
                // cleared and nothing else is done; the next mismatch can then start another
                // round.
                if (isRetryEditFriendlyName) {
                    isRetryEditFriendlyName = false;
                } else {
                    // A round sends the renderer's current name, waits 250 ms, then sends the
                    // edited name again; both sends skip the progress and timer setup because the
                    // flag is already set. Example: once mRetryCounter reaches 5, the next
                    // unflagged mismatch goes to the device setup view.
                    if(mRetryCounter < MAX_RETRY_TIMES) {
                        LogUtil.d("Retry to edit new friendly name");
                        mRetryCounter++;
                        isRetryEditFriendlyName = true;
                        setFriendlyName(newFriendlyName);
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            LogUtil.e("Fail to sleep. Anyway resend new frienly name.");
                            e.printStackTrace();
                        } finally {
                            // Placed in finally so the edited name is resent even when the sleep
                            // is interrupted.
                            setFriendlyName(strOfNameEdit);
                        }
                    } else {
                        LogUtil.d("showSetupAppDeviceList");
                        showSetupAppDevice();
                    }
                }
            }
        }
    }

    /**
     * Stops the timeout so it cannot navigate away after success, resets the resend count and
     * reloads the field from the renderer.
     */
    private void completeEdit() {
        if (mDissmissProgressTimer != null) {
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }
        mRetryCounter = 0;
        dismissProgress();
        initializeFriendlyName();
    }

    private void initializeFriendlyName() {
        // With no renderer there is nothing to rename, so the device setup view is shown instead.
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            mNameEdit.setText(renderer.getFriendlyName());
        } else {
            showSetupAppDevice();
        }
    }

    private void setFriendlyName(String name) {
        mHomeControl.editFriendlyName(name);
        // Only a first attempt restarts the timeout and shows progress; resends rely on the timer
        // already running.
        if(!isRetryEditFriendlyName) {
            setDismissProgressTimer();
            showProgress();
        }
    }

    private void setDismissProgressTimer() {
        if (mDissmissProgressTimer != null) {
            mDissmissProgressTimer.cancel();
            mDissmissProgressTimer = null;
        }

        // A daemon timer, so it does not keep the process alive; any earlier timer was cancelled
        // above, so only one timeout is pending.
        mDissmissProgressTimer = new Timer(true);
        mDissmissProgressTimer.schedule(new DissmissProgressTask(),
                WAITTIME_EDIT_FRIENDLYNAME);
    }

    private void setRetryGetRendererInfoTimer(String equipmentUDN) {
        // Created only when none exists, so repeated calls keep one schedule: the first run comes
        // after 5 s, then one every 5 s until cancelRetryGetRendererInfoTimer.
        if (mRetryGetRendererInfoTimer == null) {
            mRetryGetRendererInfoTimer = new Timer(true);
            mRetryGetRendererInfoTimer.schedule(new RetryGetRendererInfoTask(equipmentUDN),
                    INTERVAL_RETRY_RENDERERINFO, INTERVAL_RETRY_RENDERERINFO);
        }
    }

    private void cancelRetryGetRendererInfoTimer() {
        if (mRetryGetRendererInfoTimer != null) {
            mRetryGetRendererInfoTimer.cancel();
            mRetryGetRendererInfoTimer = null;
        }
    }

    private class RetryGetRendererInfoTask extends TimerTask  {
        private String mUDN;
        /**
         * run executes on the timer's thread, so the retry call is posted through this main-looper
         * Handler to the UI thread.
         */
        Handler mHandler = new Handler(getContext().getMainLooper());
        public RetryGetRendererInfoTask(String udn) {
            mUDN = udn;
        }
        @Override
        public void run() {
            mHandler.post(new Runnable(){
                @Override
                public void run() {
                    LogUtil.w("Equipment's RendererInfo is not ready. Retry to get RendererInfo.");
                    mHomeControl.retryGetRendererInfo(mUDN, true);
                }
            });
        }
    }

    private class DissmissProgressTask extends TimerTask {
        Handler mHander = new Handler(getContext().getMainLooper());

        @Override
        public void run() {
            mHander.post(new Runnable(){
                @Override
                public void run() {
                    LogUtil.d("Wait edit friendlyname and timeout");
                    // This one-shot timer has fired, so the field no longer refers to a pending
                    // timeout.
                    mDissmissProgressTimer = null;

                    showSetupAppDevice();
                    reloadRendererInfos();
                }
            });
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        // Saves the typed text under KEY_SAVE_NAME_EDIT before the view is rebuilt;
        // onPostViewRearrange puts it back.
        states.save(this, KEY_SAVE_NAME_EDIT, mNameEdit.getText().toString());
        hideIME();
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
        mNameEdit.setText(states.getStringValue(this, KEY_SAVE_NAME_EDIT));
    }

    private static final String KEY_SAVE_NAME_EDIT = "Key_Save_EditDeviceName_name";

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

}
