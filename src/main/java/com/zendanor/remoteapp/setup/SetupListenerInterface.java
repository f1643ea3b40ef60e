/*
 * Callback contract reporting the new friendly name once a rename is confirmed.
 */
package com.zendanor.remoteapp.setup;

import java.util.EventListener;

public interface SetupListenerInterface extends EventListener {

    /**
     * 新友好名が確定されたことを通知します。
     *
     * @param renamedFriendlyName 新しく指定された友好名
     */
    public void onFriendlyNameEdited(String renamedFriendlyName);
}
