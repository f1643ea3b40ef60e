/*
 * Serves input-select requests from an InputSelectStatus held in memory, with no device involved.
 * The request methods post messages to the looper. handleMessage takes mLockObject and drops each
 * message while the current renderer is expired; otherwise it passes the message to the get or set
 * handler. Those handlers update the held status and notify the registered listeners.
 * getInputSelectStatus reads the field directly and skips the queue.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

public class InputSetupVirtualImpl extends AbsInputSetupManagerImpl {

    private InputSelectStatus mCurrentInputSelectStatus;

    public InputSetupVirtualImpl(Looper looper) {
        super(looper);
        // The initial status is "inputmode" with control status 2 and value "1", and its type list
        // is 1 to 6. Because control status 2 is kept, later set requests take the updating
        // branch.
        ParamStatus paramStatus = new ParamStatus(
                "inputmode",
                2,
                "1"
                );
        mCurrentInputSelectStatus = new InputSelectStatus(paramStatus, new int[]{1, 2, 3, 4, 5, 6});
    }

    /**
     * Handle a message happen.
     * @param msg The message object that is executed
     */
    @Override
    public void handleMessage(Message msg) {
        // Serializes message handling with the other users of mLockObject.
        synchronized (mLockObject) {
            RendererInfo current = getRendererInfo();
            // An expired renderer makes the message a silent no-op. Listeners get no callback, and
            // the request is not kept for later.
            if (current != null && current.getExpired()) {
                return;
            }

            try {
            // Each message gets its own timeout count, which is cancelled once the handler
            // returns.
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            switch (msg.what) {
            case REQUEST_GETINPUTSELECT:
                requestGetInputSelectImpl(connection);
                break;
            case REUQEST_SETINPUTSELECT:
                requestSetInputSelectImpl(connection, msg.arg1);
                break;
            default:
                break;
            }

            cancelConnectionTimeoutCount(connection);
            } catch (Exception e) {
                LogUtil.w("exception: " + e);
            }
        }
    }

    /**
     * Request Get InputSelect.
     */
    private void requestGetInputSelectImpl(DlnaManagerService.Connection connection) {
        synchronized (mInputSelectListeners) {
            for (InputSelectListener listener : mInputSelectListeners) {
                // Every listener receives the same held status object, not a copy.
                listener.onNotifyInputSelectStatusObtained(mCurrentInputSelectStatus);
            }
        }
    }

    /**
     * Request Set InputSelect.
     * @param inputSelectType Input select type to set
     */
    private void requestSetInputSelectImpl(DlnaManagerService.Connection connection, int inputSelectType) {

        // With control status 2, the value becomes the requested type as text; for example, type 4
        // gives value "4", and the list stays 1 to 6. Any other control status is kept, with an
        // empty value and an empty list.
        if (mCurrentInputSelectStatus.getControlStatus() == 2) {
            ParamStatus paramStatus = new ParamStatus(
                    "inputmode",
                    2,
                    String.valueOf(inputSelectType)
                    );
            mCurrentInputSelectStatus = new InputSelectStatus(paramStatus, new int[]{1, 2, 3, 4, 5, 6});
        } else {
            ParamStatus paramStatus = new ParamStatus(
                    "inputmode",
                    mCurrentInputSelectStatus.getControlStatus(),
                    ""
                    );
            mCurrentInputSelectStatus = new InputSelectStatus(paramStatus, new int[]{});
        }

        synchronized (mInputSelectListeners) {
            for (InputSelectListener listener : mInputSelectListeners) {
                // Each listener is sent result 1 whichever branch ran.
                listener.onNotifyInputSelectStatusSet(1);
            }
        }
    }

    /**
     * Obtain InputSelect information.
     */
    @Override
    public InputSelectStatus getInputSelectStatus() {
        // Returns immediately without mLockObject, so it does not wait for queued set requests to
        // run.
        return mCurrentInputSelectStatus;
    }

    /**
     * Request otain InputSelect.
     */
    @Override
    public void requestGetInputSelect() {
        LogUtil.IN();
        // The status arrives later through onNotifyInputSelectStatusObtained, once handleMessage
        // runs on the looper.
        sendEmptyMessage(REQUEST_GETINPUTSELECT);
    }

    /**
     * Request Set InputSelect.
     * @param inputSelectType Setting to structure the InputSelect
     */
    @Override
    public void requestSetInputSelect(int inputSelectType) {
        LogUtil.IN();
        // The type travels in arg1, and handleMessage reads it back from there.
        sendMessage(REUQEST_SETINPUTSELECT, inputSelectType, 0, null);
    }
}
