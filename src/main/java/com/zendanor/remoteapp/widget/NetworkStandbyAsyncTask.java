/*
 * Switches a zone's power behind a network standby check. When powering on (a nonzero argument),
 * it reads the network standby status off the UI thread. If that status is 0, it shows a confirm
 * dialog instead of switching at once. Accepting runs NetworkStandbyStatusSetTask to set standby
 * to 1 and then the power task; declining runs the power task directly. The HomeControl is
 * released after each step and rebuilt for the set task, and the dialog and child tasks stay in
 * fields so cansel can stop them.
 */
package com.zendanor.remoteapp.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;

/**
 * {@link AsyncTask} that checks the network standby status before switching the zone power,
 * asking the user to enable network standby when it is off.
 */
public class NetworkStandbyAsyncTask extends AsyncTask<Integer, Void, Integer> {

    private int   mZone         = 0;
    private Activity    mAct        = null;
    /**
     * Power value from the execute argument; zero skips the standby check and is passed on
     * unchanged to the power task.
     */
    private int         mPower      = 0;
    private DlnaManagerCommon mManager    = null;
    private HomeControl         mHomeControl = null;

    /**
     * Interface of the call-back listener.
     * <p>
     */
    public interface onListener {
        /** It is called at the start of processing. */
        public void onStart();
        /** It is called at the end of processing. */
        public void onFinish();
        /** It is called at the power off or cancel. */
        public void onPowerOff(boolean isPowerOff);
    }

    private onListener mListener    = null;

    /**
     * The constructor.
     * <p>
     * @param activity Activity to be passed.
     * @param manager DlnaManagerCommon to be passed.
     */
    public NetworkStandbyAsyncTask(Activity activity, DlnaManagerCommon manager, int zone) {
        mAct = activity;
        mManager = manager;
        mZone = zone;
        // Created before execute so doInBackground can use it; onPostExecute or onCancelled
        // releases it.
        mHomeControl = mManager.createHomeControl(null);
    }

    /**
     * Registers a listener.
     * <p>
     * @param   listener    The listener to be called at async task.
     */
    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * Cancel display dialogs and task.
     */
    public void cansel() {
        // Stops the child tasks first, then this task, each only if not yet finished; the dialog
        // is dismissed last and the field cleared, so a second call leaves it alone.
        if (mPowerTask != null && mPowerTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPowerTask.cancel(true);
        }

        if (mSetTask != null && mSetTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSetTask.cancel(true);
        }

        if (getStatus() != Status.FINISHED) {
            cancel(true);
        }

        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null)
            mListener.onStart();
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        mPower = params[0];
        // Example: execute(1) with status 0 returns 0 and leads to the confirm dialog; execute(0)
        // skips the query and returns 1, so onPostExecute goes straight to the power task with 0.
        return mPower != 0 ? mHomeControl.getNetworkStandbyStatus() : 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The check is done, so the control is released here; NetworkStandbyStatusSetTask makes a
        // new one if the user accepts.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        if (result == 0 && mPower != 0) {
            if (mListener != null)
                mListener.onFinish();

            mDialog = new DialogManager(mAct);
            mDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_NETWORK_STANDBY, new LocalClickListener());
            mDialog.show();

        } else {
            // onPowerOff(true) is sent before the power task starts; PowerAsyncTaskOnListener
            // relays that task's own start and finish.
            if (mListener != null)
                mListener.onPowerOff(true);

            mPowerTask = new PowerAsyncTask(mManager, mZone);
            mPowerTask.setListener(new PowerAsyncTaskOnListener());
            mPowerTask.execute(mPower);
        }
    }

    @Override
    protected void onCancelled() {
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    /**
     * Kept as fields so cansel can reach the dialog and the tasks started from onPostExecute and
     * from the dialog click.
     */
    private DialogManager       mDialog     = null;
    private PowerAsyncTask      mPowerTask  = null;
    private NetworkStandbyStatusSetTask mSetTask = null;

    /**
     * Forwards the power task's start and finish to the registered listener.
     */
    private class PowerAsyncTaskOnListener implements PowerAsyncTask.onListener {

        @Override
        public void onStart() {
            if (mListener != null)
                mListener.onStart();
        }

        @Override
        public void onFinish() {
            if (mListener != null)
                mListener.onFinish();
        }
    }

    /**
     * Handles the network standby confirm dialog buttons.
     */
    private class LocalClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(1);
            if (which == DialogInterface.BUTTON_POSITIVE) {
                mSetTask = new NetworkStandbyStatusSetTask();
                mSetTask.execute(1);
            } else {
                // Any button other than positive counts as declining: the listener gets
                // onPowerOff(false) and the power task still runs for the zone, here with 1.
                if (mListener != null)
                    mListener.onPowerOff(false);

                mPowerTask = new PowerAsyncTask(mManager, mZone);
                mPowerTask.setListener(new PowerAsyncTaskOnListener());
                mPowerTask.execute(1);
            }

        }
    }

    private class NetworkStandbyStatusSetTask extends AsyncTask<Integer, String, Void> {
        @Override
        protected void onPreExecute() {
            // The outer onPostExecute has already released the control, so a new one is made on
            // the UI thread before doInBackground uses it.
            if (mHomeControl == null) {
                mHomeControl = mManager.createHomeControl(null);
            }
            if (mListener != null)
                mListener.onStart();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            LogUtil.d("NetworkStandbyStatusSetTask doInBackground");
            mHomeControl.setNetworkStandby(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Released once standby is set; the power task then runs with the power value from the
            // first execute.
            if (mHomeControl != null) {
                mHomeControl.unInit();
                mHomeControl = null;
            }

            if (mListener != null)
                mListener.onPowerOff(true);

            mPowerTask = new PowerAsyncTask(mManager, mZone);
            mPowerTask.setListener(new PowerAsyncTaskOnListener());
            mPowerTask.execute(mPower);
        }

        @Override
        protected void onCancelled() {
            // On cancel the control is released, and onFinish closes the onStart sent in
            // onPreExecute.
            if (mHomeControl != null) {
                mHomeControl.unInit();
                mHomeControl = null;
            }

            if (mListener != null)
                mListener.onFinish();
        }
    }
}
