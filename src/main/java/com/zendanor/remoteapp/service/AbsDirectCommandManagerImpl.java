/*
 * Subclasses implement sendDirectCommand for one request string; because that abstract method is
 * package-private, only classes in this package can complete it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

public abstract class AbsDirectCommandManagerImpl extends AbsManagerImpl {
    protected static final int DIRECT_CMD = 1;

    public AbsDirectCommandManagerImpl(Looper looper) {
        super(looper);
    }

    abstract void sendDirectCommand(String request);
}
