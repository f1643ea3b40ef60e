package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Abstract implementation class of PictureModeManager.
 *
 */
public abstract class AbsPictureModeManagerImpl extends AbsManagerImpl {
    /** set renderer */
    protected static final int SET_RENDERER = 16001;
    /** start monitoring request*/
    protected static final int START_MONITORING = 16002;
    /** end monitor request*/
    protected static final int END_MONITORING = 16003;
    /** request picture mode request */
    protected static final int REQUEST_PICTUREMODE = 16004;
    /** set picture mode request*/
    protected static final int SET_PICTUREMODE = 16005;

    /** current status */
    protected PictureMode mCurrentStatus;

    /** picture listeners */
    protected final WeakList<PictureModeListener> mPictureModeListeners = new WeakList<PictureModeListener>();

    /**
     * constructor
     */
    AbsPictureModeManagerImpl(Looper looper) {
        // The looper goes to the base class, which handles the 16001 to 16005 message codes.
        super(looper);
    }

    /**
     * Add listener.
     */
    void addListener(PictureModeListener listener) {
        LogUtil.IN();
        // Locking the list around the check and the add keeps the two steps atomic against
        // concurrent registration.
        synchronized (mPictureModeListeners) {
            // Each listener is added at most once, so repeated add calls do not multiply
            // callbacks.
            if (!mPictureModeListeners.contains(listener)) {
                mPictureModeListeners.add(listener);
            }
        }
    }

    /**
     * Remove listener.
     */
    synchronized void removeListener(PictureModeListener listener) {
        // This method runs under both the instance monitor and the list monitor, in that order.
        LogUtil.IN();
        synchronized (mPictureModeListeners) {
            // Removing an absent listener is a no-op.
            if (mPictureModeListeners.contains(listener)) {
                mPictureModeListeners.remove(listener);
            }
        }
    }

    /**
     * start monitopring.
     */
    abstract void startStateMonitoring();

    /**
     * end monitoring.
     */
    abstract void endStateMonitoring();

    /**
     * Get picture mode
     * @param refreshRequired refresh required.
     * @return picture mode data
     */
    public abstract PictureMode getPictureMode(boolean refreshRequired);

    /**
     * Request picture mode
     */
    public abstract void requestPictureMode(boolean refreshRequired);

    /**
     * Set PictureMode
     */
    public abstract void setPictureMode(int command);
}
