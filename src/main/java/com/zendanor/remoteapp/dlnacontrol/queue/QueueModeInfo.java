/*
 * Pairs each queue mode with its label string, toolbar icon, selection icon and analytics name, so
 * the UI and event tracking can be driven from one table. valueOf(QueueMode) finds the entry for a
 * mode by scanning the constants in declaration order.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager.QueueMode;

public enum QueueModeInfo {

    PLAY_NOW    (QueueMode.PLAY_NOW,        R.string.wd_queuemode_playnow       , R.drawable.toolbar_icon_queuemode_playnow, R.drawable.selection_icon_queuemode_playnow, "Play Now"),
    PLAY_NEXT   (QueueMode.PLAY_NEXT,       R.string.wd_queuemode_playnext_cr   , R.drawable.toolbar_icon_queuemode_playnext    , R.drawable.selection_icon_queuemode_playnext    , "Play Next"),
    RELPACE     (QueueMode.REPLACE,         R.string.wd_queuemode_replace_cr    , R.drawable.toolbar_icon_queuemode_replace      , R.drawable.selection_icon_queuemode_replace      , "Play Now & Replace Queue"),
    ADD_TO_END  (QueueMode.ADD_TO_END,      R.string.wd_queuemode_addtoend_cr   , R.drawable.toolbar_icon_queuemode_addtoend     , R.drawable.selection_icon_queuemode_addtoend     , "Add to End of Queue"),
    ALWAYS_ASK_ME(QueueMode.ALWAYS_ASK_ME, R.string.wd_queuemode_always_ask_cr, R.drawable.toolbar_icon_queuemode_ask         , R.drawable.selection_icon_queuemode_ask         , "Always ask me what to do");

    /**
     * Fixed per constant by the constructor; the getters only read these fields.
     */
    private QueueMode mQueueMode = null;
    private int mTextId = 0;
    private int mToolbarIconId = 0;
    private int mSelectionIconId = 0;
    private String mModeNameForGA = null;

    QueueModeInfo(QueueMode mode, int modeTextId, int toolbarIconId, int selectionIconId, String modeNameForGA) {
        mQueueMode = mode;
        mTextId = modeTextId;
        mToolbarIconId = toolbarIconId;
        mSelectionIconId = selectionIconId;
        mModeNameForGA = modeNameForGA;
    }

    public QueueMode getQueueMode() { return mQueueMode; }
    public int getTextId() { return mTextId; }
    public int getToolbarIconId() { return mToolbarIconId; }
    public int getSelectionIconId() { return mSelectionIconId; }

    /**
     * Overloads the enum's built-in valueOf(String) with a QueueMode parameter. It scans all five
     * entries and, when none matches (for example a null mode, since every entry holds a non-null
     * mode), returns PLAY_NOW rather than null.
     */
    public static QueueModeInfo valueOf(QueueMode mode) {
        QueueModeInfo result = PLAY_NOW;
        for (QueueModeInfo info : values()) {
            if (mode == info.getQueueMode()) {
                result = info;
                break;
            }
        }
        return result;
    }
	/**
	 * Returns the name reported to analytics, such as "Add to End of Queue" for ADD_TO_END.
	 */
	public String getmModeNameForGA() {
		return mModeNameForGA;
	}
}
