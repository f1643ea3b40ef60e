package com.zendanor.remoteapp.widget;

import android.os.AsyncTask;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;

/**
 * {@link AsyncTask} that sets the power of one zone, or of all zones for zone 0, off the main
 * thread. The argument of execute is the power status to send to the zone.
 */
public class PowerAsyncTask extends AsyncTask<Integer, Void, Void> {

    private int         mZone       = 0;
    private HomeControl mHomeControl = null;

    /**
     * Interface of the call-back listener.
     * <p>
     */
    public interface onListener {
        /** It is called at the start of processing. */
        public void onStart();
        /** It is called at the end of processing. */
        public void onFinish();
    }

    private onListener mListener    = null;

    /**
     * The constructor.
     * <p>
     * @param manager DlnaManagerCommon to be passed.
     * @param zone The zone whose power is set, 0 for all zones.
     */
    public PowerAsyncTask(DlnaManagerCommon manager, int zone) {
        mZone = zone;
        // Released in onPostExecute or onCancelled.
        mHomeControl = manager.createHomeControl(null);
    }

    /**
     * Registers a listener.
     * <p>
     * @param   listener    The listener to be called at async task.
     */
    public void setListener(onListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (mListener != null)
            mListener.onStart();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        // With a null HomeControl no request is sent, but the listener still gets onStart and
        // onFinish.
        if (mHomeControl != null) {
            // params[0] must be given; calling execute() with no argument throws
            // ArrayIndexOutOfBoundsException here.
            if (mZone == 0)
                mHomeControl.setAllZonePower(params[0]);
            else
                mHomeControl.setPower(mZone, params[0]);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // This runs on the main thread after doInBackground returns, and releases before the
        // listener hears onFinish.
        release();
        if (mListener != null)
            mListener.onFinish();
    }

    /**
     * onFinish balances the onStart sent from onPreExecute.
     */
    @Override
    protected void onCancelled() {
        release();
        if (mListener != null)
            mListener.onFinish();
    }

    /**
     * The null check and reset make a second call do nothing, so either end path may call this.
     */
    private void release() {
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }
}
