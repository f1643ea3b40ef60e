/*
 * Creates a cursor shortcut from the device's default shortcut definition and records the cursor
 * type reported by the cursor operation, so callers can read it back through getCursorType.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;
import com.zendanor.remoteapp.service.deviceinfo.OperationCursor;

/**
 * <p>class for CursorShortcutInfo</p>
 */
public class CursorShortcutInfo extends ShortcutInfo {

    /**
     * Named cursor type values for comparing against getCursorType; the constructor stores the
     * operation's value without checking that it lies in the range 0 to 2.
     */
    public static final int CURSOR_TYPE_0 = 0;
    public static final int CURSOR_TYPE_1 = 1;
    public static final int CURSOR_TYPE_2 = 2;
    
    private int mCursorType;

    public CursorShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut ShorcutDefault, OperationCursor op, int catgId, int index, boolean changeName) {
        super(deviceInfo, ShorcutDefault.getCategory(), ShorcutDefault.getDisplayName(), ShorcutDefault.getFuncName(), ShorcutDefault.getIconId(), catgId, index, changeName);
        mCursorType = op.getCursorType();
        setActionType(ACTION_CURSOR);
    }

    /**
     * @return The cursor type taken from the {@link OperationCursor}.
     */
    public int getCursorType() {
        return mCursorType;
    }
}
