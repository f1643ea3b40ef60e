package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

/**
 * Device-backed InputSelect manager that talks to the renderer through native calls.
 */
public class InputSetupManagerImpl extends AbsInputSetupManagerImpl {

    private static int sInstanceCount = 0;
    private static boolean sNativeReady = false;

    static {
        // The native structure is set up once per class load, before any instance exists.
        initialize();
        sNativeReady = true;
    }

    public InputSetupManagerImpl(Looper looper) {
        super(looper);
        synchronized (InputSetupManagerImpl.class) {
            if (sInstanceCount++ == 0 && !sNativeReady) {
                initialize();
                sNativeReady = true;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Tears down the shared native state when the last instance is collected.
        synchronized (InputSetupManagerImpl.class) {
            if (--sInstanceCount == 0) {
                destroy();
                sNativeReady = false;
            }
        }
        super.finalize();
    }

    /**
     * Handle a message happen.
     *
     * @param msg The message object that is executed
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Messages that arrive while the renderer is expired are dropped, not deferred.
            RendererInfo current = getRendererInfo();
            if (current != null && current.getExpired()) {
                return;
            }

            DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            try {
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
            } catch (Exception e) {
                LogUtil.w("exception: " + e);
            } finally {
                // Cancelled in finally so the timeout count stops on every path, including
                // exceptions.
                cancelConnectionTimeoutCount(connection);
            }
        }
    }

    /**
     * Request Get InputSelect.
     *
     * <p>Repeats JNI_getInputSelect until a status is obtained or the connection
     * times out, then notifies the listeners.</p>
     */
    private void requestGetInputSelectImpl(DlnaManagerService.Connection connection) {

        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String UDN = renderer.getUdn();

            InputSelectStatus inputSelectStatus = null;
            // Retries without delay until a status arrives or the timeout clears connection.flag.
            while ((inputSelectStatus == null &&
                    connection.flag)) {
                inputSelectStatus = JNI_getInputSelect(UDN);
            }
            // On timeout nothing is sent, so listeners only ever receive a status that is not
            // null.
            if (connection.flag) {
                synchronized (mInputSelectListeners) {
                    for (InputSelectListener listener : mInputSelectListeners) {
                        if (listener != null) {
                            listener.onNotifyInputSelectStatusObtained(inputSelectStatus);
                        }
                    }
                }
            }
        } else {
            LogUtil.e("No renderer set");
        }
    }

    /**
     * Request Set InputSelect.
     *
     * <p>Repeats JNI_setInputSelect until it returns 0 or the connection
     * times out, then notifies the listeners of the return value.</p>
     */
    private void requestSetInputSelectImpl(DlnaManagerService.Connection connection, int inputSelectType) {

        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String UDN = renderer.getUdn();

            int ret = -1;
            // Any non-zero return is retried; listeners therefore only ever receive 0.
            while ((ret != 0 &&
                    connection.flag)) {
                ret = JNI_setInputSelect(UDN, inputSelectType);
                LogUtil.d("ret JNI_setInputSelect: " + ret);
            }
            if (connection.flag) {
                synchronized (mInputSelectListeners) {
                    for (InputSelectListener listener : mInputSelectListeners) {
                        if (listener != null) {
                            listener.onNotifyInputSelectStatusSet(ret);
                        }
                    }
                }
            }
        } else {
            LogUtil.e("No renderer set");
        }
    }

    /**
     * Obtain InputSelect information.
     *
     * @return InputSelectStatus class
     */
    @Override
    public InputSelectStatus getInputSelectStatus() {

        InputSelectStatus inputSelectStatus = null;

        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String UDN = renderer.getUdn();
            // Runs the same retry loop synchronously on the calling thread; returns null on
            // timeout or exception.
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();
            try {
                while ((inputSelectStatus == null &&
                        connection.flag)) {
                    inputSelectStatus = JNI_getInputSelect(UDN);
                }
            } catch (Exception e) {
                LogUtil.e("Exception: "+e.getLocalizedMessage());
            } finally {
                cancelConnectionTimeoutCount(connection);
            }
        }

        return inputSelectStatus;
    }

    /**
     * Request to obtain InputSelect.
     */
    @Override
    public void requestGetInputSelect() {
        sendEmptyMessage(REQUEST_GETINPUTSELECT);
    }

    /**
     * Request to SetInputSelect.
     *
     * @param inputSelectType Setting to structure the InputSelect
     */
    @Override
    public void requestSetInputSelect(int inputSelectType) {
        // arg1 carries the input select type to the handler.
        sendMessage(REUQEST_SETINPUTSELECT, inputSelectType, 0, null);
    }

    /**
     * Perform the initialization of the structure used for JNI part.
     */
    private static native void initialize();

    /**
     * Destroy the JNI library and structure.
     */
    private static native void destroy();

    /**
     * Request InputSelect through JNI.
     *
     * @param UDN UDN
     * @return InputSelect result information
     */
    private static native InputSelectStatus JNI_getInputSelect(String UDN);

    /**
     * Request Set InputSelect through JNI.
     *
     * @param UDN UDN
     * @param inputSelectType input select type
     * @return result code, 0 on success
     */
    private static native int JNI_setInputSelect(String UDN, int inputSelectType);
}
