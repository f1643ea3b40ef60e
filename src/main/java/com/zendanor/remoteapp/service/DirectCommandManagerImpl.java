/*
 * Sends raw XML commands to the current renderer. sendDirectCommand only posts the text as
 * DIRECT_CMD, and handleMessage later passes it to the native sender under mLockObject. The
 * command is dropped without notice when no renderer is set or the renderer's model type is 0 or
 * less.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;

public class DirectCommandManagerImpl extends AbsDirectCommandManagerImpl {

    public DirectCommandManagerImpl(Looper looper) {
        super(looper);
    }

    @Override
    void sendDirectCommand(String xml) {
        LogUtil.IN();
        sendMessage(DIRECT_CMD, 0, 0, xml);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // Any other message code is ignored.
            if (msg.what == DIRECT_CMD) {
                sendDirectCommandImpl((String)msg.obj);
            }
        }
    }

    private void sendDirectCommandImpl(String xml) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (renderer.getModelType() > 0) {
                JNI_sendDirectCommand(renderer.getUdn(), xml);
            }
        }
    }

    private native void JNI_sendDirectCommand(String renderer, String xml);
}
