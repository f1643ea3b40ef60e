/*
 * Runs a simulated network-source browsing session built from fixed menu tables, not from a real
 * device. setRenderer loads per-screen flag and line tables from DemoRenderer and builds the
 * top-menu status. It must run before any status or cursor work, because those paths read
 * mNetworkStatus and the tables. Cursor, page, home, text-search and stop requests are queued with
 * sendMessage and dispatched in handleMessage. These change mIndex, mCursorItem and
 * mCursorItemCounts, and sendFlagsLinesChangedNotify then rebuilds and publishes the screen, while
 * player-style commands only report completion at once. Every walk over mNetUsbListeners happens
 * while holding that list's lock.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.ArrayList;
import java.util.List;

public class NetUsbVirtualImpl extends AbsNetUsbManagerImpl {
    /**
     * Lower bound used by cursorUpDown when moving up by more rows than remain above the cursor.
     */
    private static final int ITEM_MIN = 0;

    private DlnaManagerService mDlnaManagerService = null;

    // View
    private static String[] mTitles = {"NETWORK", "Favorites", "Internet Radio", "Internet Radio"};
    /**
     * Flag strings for each screen, one array per screen index: 0 top menu, 1 and 2 the lists
     * opened from top-menu rows 1 and 2, 3 the page after screen 2, and 4 the playing view. The
     * list is empty until stateInitializing replaces it, so get() before setRenderer throws
     * IndexOutOfBoundsException.
     */
    private List<String[]> mNetUsbFlags = new ArrayList<String[]>();
    /**
     * Row texts for each screen, indexed like the flags. Entry 4 also supplies the name, art and
     * netFunki fields of the playing-view status.
     */
    private List<String[]> mNetUsbLines = new ArrayList<String[]>();
    /**
     * One-shot flag, set by cursorRight on row 3 and cleared by the next
     * sendFlagsLinesChangedNotify, which sends a fixed "Server" line set instead of the table.
     */
    private boolean mIsServer = false;
    /**
     * Last NetP value, so that sendNetPNotify notifies only on a change; createNetworkStatus also
     * writes it, without notifying.
     */
    private boolean mNetP = false;
    /**
     * Current screen, 0 to 4, used as the index into both tables and, for 0 to 3, into mTitles.
     */
    private int mIndex;
    /**
     * Selected row on the current screen. The value 8 is also set by cursorLeft on screen 3 and by
     * pageImpl, and it makes sendFlagsLinesChangedNotify keep every selection mark already in the
     * table.
     */
    private int mCursorItem;
    /**
     * Row limit for downward moves in cursorUpDown, reset whenever the screen changes.
     */
    private int mCursorItemCounts;

    /**
     * List screen (1 or 2) that was showing when cursorRight entered the playing view. cursorLeft
     * returns to it, and the playing view reads its row at mCursorItem as the contents URL.
     */
    private int mPreviewIndex;

    private boolean mIsInitialized = false;

    /**
     * dmService receives the function name chosen on the top menu in cursorRight and gives it back
     * to createNetworkStatus.
     */
    NetUsbVirtualImpl(Looper looper, DlnaManagerService dmService) {
        super(looper);

        mDlnaManagerService = dmService;
    }

    /*
     * (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * startStateMonitoring()
     */
    @Override
    void startStateMonitoring() {
        // A monitoring session is counted only once a renderer has been set.
        if (getRendererInfo() != null) {
            mMonitoringCount++;
        }
    }

    /*
     * (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * endStateMonitoring()
     */
    @Override
    void endStateMonitoring() {
        mMonitoringCount--;
    }

    /**
     * Loads the tables and puts the session on the top menu with row 0 selected. The status built
     * here is what createNetworkStatus, cursorLeft and sendFlagsLinesChangedNotify dereference, so
     * setRenderer has to come first.
     */
    private void stateInitializing() {
        mNetUsbFlags = DemoRenderer.getNetUsbFlags();
        mNetUsbLines = DemoRenderer.getNetUsbLines();

        // Mode 1 is the list mode that createNetworkStatus requires before it rebuilds anything.
        // The flags come from table 0 unchanged, so the cursor mark only appears after
        // sendFlagsLinesChangedNotify runs.
        mNetworkStatus = new NetworkStatus(1,
                // modeName
                "home",
                // szPlayTime
                "",
                // vol_style
                0,
                // infoName
                "NETWORK",
                // shuffleStatus
                2,
                // repeatStatus
                0,
                // chFlags
                mNetUsbFlags.get(0),
                // szLines
                mNetUsbLines.get(0),
                // numListItem
                3,
                // labelType
                1,
                // sourceErr
                -1,
                // playEnd
                -1,
                // szContentsURL
                "",
                // albumArtStr
                "",
                // albumArtBin
                "",
                // extended
                false,
                // netFunki
                "",
                // netAudioInf
                "",
                // lMenuKind
                "",
                // engMode
                0,
                // powerState
                -1,
                // artworkType
                -1,
                // xstsCounter
                -1);

        mIndex = 0;
        mCursorItem = 0;

        // Top-menu row count, which cursorUpDown uses as the limit for downward moves.
        mCursorItemCounts = 3;

        mIsInitialized = true;

    }

    /**
     * NetworkStatus Notifications
     * @param networkStatus
     */
    void onNetworkStatus(NetworkStatus networkStatus) {
        // Diffs the incoming status against the stored one and sends only the parts that differ.
        // It then stores the new status and gives the full status to every listener.
        synchronized (mNetUsbListeners) {
            boolean bLinesChange = false;

            if (networkStatus != null) {
                LogUtil.d("Type=" + networkStatus.getModeStatus() +
                        ", PlayStatus=" + networkStatus.getPlayStatus() +
                        ", Contents=" + networkStatus.getPlayContents() +
                        ", Title=" + networkStatus.getTitle());

                // The diffs run only when both the old and the new status are non-null. A null
                // argument skips them, but it is still stored and passed to onNotifyNetworkStatus.
                if (mNetworkStatus != null) {

                    {
                        String[] szLines = mNetworkStatus.getSzLines();
                        String[] szLinesNew = networkStatus.getSzLines();

                        // Lines count as changed on a length difference or on any case-insensitive
                        // mismatch, so {"Radio","x"} against {"RADIO","X"} is no change. Flags are
                        // compared only when the lines match, because one difference is enough to
                        // trigger the combined notify.
                        if (szLines.length != szLinesNew.length) {
                            bLinesChange = true;
                        }

                        if (!bLinesChange) {
                            for (int i = 0; i < szLines.length; i++) {
                                if (!szLines[i].equalsIgnoreCase(szLinesNew[i])) {
                                    bLinesChange = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (!bLinesChange) {
                        String[] szFlags = mNetworkStatus.getChFlags();
                        String[] szFlagsNew = networkStatus.getChFlags();

                        if (szFlags.length != szFlagsNew.length) {
                            bLinesChange = true;
                        }

                        if (!bLinesChange) {
                            for (int i = 0; i < szFlags.length; i++) {
                                if (!szFlags[i].equalsIgnoreCase(szFlagsNew[i])) {
                                    bLinesChange = true;
                                    break;
                                }
                            }
                        }
                    }

                    // Flags and lines go out together in one call, both taken from the new status.
                    if (bLinesChange) {
                        for (NetUsbListener listener : mNetUsbListeners) {
                            listener.onNotify(networkStatus.getChFlags(), networkStatus.getSzLines());
                        }
                    }

                    // Play status and mode status each get their own keyed notify, and only when
                    // the value differs from the stored one.
                    boolean bPlay = (mNetworkStatus.getPlayStatus() != networkStatus.getPlayStatus());
                    if (bPlay) {
                        final int MSG_ID = NetUsbListener.PLAY_STATUS_KEY;
                        for (NetUsbListener listener : mNetUsbListeners) {
                            listener.onNotify(MSG_ID, networkStatus.getPlayStatus());
                        }
                    }

                    boolean bModeStatus = (mNetworkStatus.getModeStatus() != networkStatus.getModeStatus());
                    if (bModeStatus) {
                        final int MSG_ID = NetUsbListener.MODE_STATUS_KEY;
                        for (NetUsbListener listener : mNetUsbListeners) {
                            listener.onNotify(MSG_ID, networkStatus.getModeStatus());
                        }
                    }
                }
            }
            // Store preferentially
            mNetworkStatus = networkStatus;

            // Every listener gets the full status, even when no diff notify was sent, after the
            // stored copy has been replaced.
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotifyNetworkStatus(networkStatus);
            }
        }

    }

    /*
     * (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * requestNetUsbStatus()
     */
    @Override
    void requestNetUsbStatus() {
        // The status is first rebuilt from the service's current function name and then reported.
        // Null entries in the listener list are skipped here.
        createNetworkStatus();

        synchronized (mNetUsbListeners) {
            for (NetUsbListener listener : mNetUsbListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(mNetworkStatus);
                }
            }
        }
    }

    /*
     * (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * setRenderer(RendererInfo)
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        // Choosing a renderer also resets the session to the top menu.
        super.setRenderer(rendererInfo);

        stateInitializing();
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#init()
     */
    @Override
    void init() {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#play(
     * boolean)
     */
    @Override
    void play(boolean enableAck) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * setvTunerPlay(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    void setvTunerPlay(String absoluteURL, String UI, String MenuKind) {

        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            // Nothing changes state; the player command is reported finished at once.
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }

    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * playPause(boolean)
     */
    @Override
    void playPause(boolean enableAck) {

        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            // Same immediate completion as setvTunerPlay; enableAck has no effect.
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#playPause2()
     */
    @Override
    void playPause2() {

        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }

    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#pause(
     * boolean)
     */
    @Override
    void pause(boolean enableAck) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#stop(
     * boolean)
     */
    @Override
    void stop(boolean enableAck) {

        LogUtil.IN();
        // Queued rather than run here: stopImpl runs in handleMessage, and enableAck is boxed into
        // msg.obj for the Boolean cast there.
        sendMessage(STOP, 0, 0, enableAck);
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * startFwd()
     */
    @Override
    void startFwd() {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * startRwd()
     */
    @Override
    void startRwd() {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * endFwdRwd()
     */
    @Override
    void endFwdRwd() {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#skip(
     * int, boolean)
     */
    @Override
    void skip(int forwardOrBack, boolean enableAck) {
        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#repeat(
     * boolean)
     */
    @Override
    void repeat(boolean enableAck) {
        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#shuffle(
     * boolean)
     */
    @Override
    void shuffle(boolean enableAck) {
        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#cursor(
     * int, boolean)
     */
    @Override
    void cursor(int curID, boolean enableAck) {
        LogUtil.IN();
        // The cursor ID travels in arg1 and cursorImpl turns it into a move; enableAck is not
        // passed on.
        sendMessage(CURSOR, curID, 0, null);
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#page(
     * int)
     */
    @Override
    void page(int next) {
        LogUtil.IN();
        // next travels in arg1: 1 pages forward from screen 2, 0 pages back from screen 3, and
        // pageImpl ignores anything else.
        sendMessage(PAGE, next, 0, null);
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * favorites()
     */
    @Override
    int favorites() {
        LogUtil.IN();

        synchronized (mNetUsbListeners) {
            // Reports COMMAND_FAVORITES finished and returns 0 without touching the screen state.
            final int ID = NetUsbListener.COMMAND_FAVORITES;
            LogUtil.d("onCommandFinished(COMMAND_FAVORITES)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }
        return 0;
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * sendFilteredFavorite(int)
     */
    @Override
    void sendFilteredFavorite(int index) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#home()
     */
    @Override
    void home() {
        LogUtil.IN();
        // homeImpl returns the session to the top menu.
        sendMessage(HOME, 0, 0, null);
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * toggleIPodOperationMode()
     */
    @Override
    int toggleIPodOperationMode() {
        return 0;
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * sendDirectCommand(java.lang.String)
     */
    @Override
    void sendDirectCommand(String command) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * setGoToPlayView(boolean)
     */
    @Override
    void setGoToPlayView(boolean enable) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * stop_stop_cursor(int)
     */
    @Override
    void stop_stop_cursor(int curID) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * searchByCharacter(java.lang.String)
     */
    @Override
    void searchByCharacter(String searchString) {
        LogUtil.IN();
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * TextSearchStart()
     */
    @Override
    void TextSearchStart() {
        LogUtil.IN();
        // Queued like home; TextSearchStartImpl applies the same top-menu reset.
        sendMessage(TEXT_SEARCH_START, 0, 0, null);
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * setScrollPosition(int)
     */
    @Override
    void setScrollPosition(int position) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * startBrowseScrollMonitoring(java.lang.String, int)
     */
    @Override
    void startBrowseScrollMonitoring(String force, int threshold) {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * endBrowseScrollMonitoring()
     */
    @Override
    void endBrowseScrollMonitoring() {
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * sendPopupOkCancel(boolean, java.lang.String, java.lang.String)
     */
    @Override
    void sendPopupOkCancel(boolean enable, String modeName, String title) {

        LogUtil.IN();
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * getSpotifyAccEnter()
     */
    @Override
    int getSpotifyAccEnter() {

        LogUtil.IN();
        return -1;
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * getNetUsbStatus()
     */
    @Override
    NetUsbStatus getNetUsbStatus() {
        // createNetworkStatus may replace the status first, so the object returned can differ from
        // the one listeners last received.
        createNetworkStatus();

        return this.mNetworkStatus;
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * requestFilteredFavorite(java.lang.String, int[])
     */
    @Override
    String[] requestFilteredFavorite(String userID, int[] index) {
        return null;
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * getUsbPortStatus()
     */
    @Override
    int getUsbPortStatus() {
        return -1;
    }

    /* (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * setChangeUsbPort()
     */
    @Override
    int setChangeUsbPort() {
        return -1;
    }

    /*
     * (non Javadoc)
     * @see com.zendanor.remoteapp.service.AbsNetUsbManagerImpl#
     * handleMessage(android
     * .os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        // Dispatches a queued command by its what code. Afterwards COMMAND_CURSOR is reported
        // finished for every message, including STOP (which has already reported COMMAND_PLAYER)
        // and unknown codes.
        switch (msg.what) {

            case STOP:
                stopImpl((Boolean) msg.obj);
                break;

            case CURSOR:
                cursorImpl(msg.arg1);
                break;

            case PAGE:
                pageImpl(msg.arg1);
                break;

            case HOME:
                homeImpl();
                break;

            case TEXT_SEARCH_START:
                TextSearchStartImpl();
                break;

        }

        synchronized (mNetUsbListeners) {
            final int ID = NetUsbListener.COMMAND_CURSOR;
            LogUtil.d("onCommandFinished(COMMAND_CURSOR)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }

    }

    /**
     * Moving up needs mCursorItem > 1, so the cursor never moves up from row 0 or 1. A larger step
     * stops at row 0: with cursor 2 and val 3 the result is 0.
     */
    private void cursorUpDown(boolean up, int val) {
        if (up == true) {
            if (mCursorItem > 1) {
                mCursorItem = Math.max(ITEM_MIN, mCursorItem - val);
            }
        } else {
            // A downward move is blocked at row 7 or once the limit is reached, but val is added
            // with no ceiling: row 2 with limit 3 and val 5 gives row 7.
            if (mCursorItem != 7 && mCursorItem < mCursorItemCounts) {
                mCursorItem = mCursorItem + val;
            }
        }
    }


    /**
     * Acts on the selected row. On the top menu it first hands the service the function name for
     * row 0, 1 or 2. From list 1 or 2 it enters the playing view; otherwise row 1 or 2 opens that
     * list and row 3 sets the one-shot server lines. Example: top menu, row 2 sets "Internet
     * Radio", then mIndex 2, limit 8, cursor 1, NetP sent and list 2 published.
     */
    private void cursorRight() {
        if (mIndex == 0) {
            // Rows as in the top menu's lines (demo_netusb_lines_0).
            if (mCursorItem == 0) {
                // Server
                mDlnaManagerService.setNetUsbFunction("Media Server");
            } else if (mCursorItem == 1) {
                mDlnaManagerService.setNetUsbFunction("Favorites");
            } else if (mCursorItem == 2) {
                mDlnaManagerService.setNetUsbFunction("Internet Radio");
            }
        }

        // The playing view reads mPreviewIndex and mCursorItem for its content, so the cursor
        // stays where it was. Mode 0 is announced before the screen is rebuilt.
        if (mIndex == 1 || mIndex == 2) {
            mPreviewIndex = mIndex;
            mIndex = 4;

            sendModeStatusChangedNotify(0);

        } else if (mCursorItem == 1 || mCursorItem == 2) {
            mIndex = mCursorItem;
            if (mIndex == 1) {
                mCursorItemCounts = 5;

            } else if (mIndex == 2) {
                mCursorItemCounts = 8;

            }
            // A list opens on row 1, and cursorUpDown cannot move up from row 1.
            mCursorItem = 1;
        } else if (mCursorItem == 3) {
            mIsServer = true;
        }

        // NetP is true for AV-receiver renderers and false otherwise, and it is sent only when the
        // value changes.
        if (mIndex == 1 || mIndex == 2 || mIndex == 3) {
            if (getRendererInfo().isTypeAvReceiver() == true) {
                sendNetPNotify(true);
            } else {
                sendNetPNotify(false);
            }
        }

        sendFlagsLinesChangedNotify();
    }

    /**
     * Goes back one level. From the playing view it restores list mode 1 and the preview screen;
     * elsewhere only AV-receiver renderers return to the top menu, and other renderers stay on
     * their screen. The cursor then goes to row 0 and the limit is set for the screen reached,
     * except on screen 3, where both become 8.
     */
    private void cursorLeft() {
        RendererInfo rendererInfo = getRendererInfo();

        if (mIndex == 4) {
            mNetworkStatus.setModeStatus(1);
            sendModeStatusChangedNotify(1);
            mIndex = mPreviewIndex;
            if (rendererInfo.isTypeAvReceiver() == true) {
                sendNetPNotify(true);
            } else {
                sendNetPNotify(false);
            }
        } else {
            if (rendererInfo.isTypeAvReceiver() == true) {
                mIndex = 0;
            }
        }

        mCursorItem = 0;

        switch (mIndex) {
            case 0:
                mCursorItemCounts = 3;
                break;

            case 1:
                mCursorItemCounts = 5;
                break;

            case 2:
                // Screen 2 gets limit 7 here, while entering it through cursorRight sets 8.
                mCursorItemCounts = 7;
                break;

            case 3:
                // server
                mCursorItem = 8;
                mCursorItemCounts = 8;
                break;

            default:
                break;

        }

        sendFlagsLinesChangedNotify();
    }

    /**
     * Maps a cursor ID to a move. 3 and 4 step one row and republish; 1 and 6 go back; 2 selects.
     * 7 to 11 move up 1 to 5 rows and 12 to 16 move down 1 to 5 rows, then select, all within
     * cursorUpDown's limits. Example: ID 9 at row 4 moves to max(0, 4 - 3) = row 1 and selects it.
     * Unknown IDs change nothing.
     */
    private void cursorImpl(int curID) {
        switch (curID) {

            case 3:
                // Up
                cursorUpDown(true, 1);
                sendFlagsLinesChangedNotify();
                break;

            case 4:
                // Down
                cursorUpDown(false, 1);
                sendFlagsLinesChangedNotify();
                break;

            case 1:
            case 6:
                // Left
                cursorLeft();
                break;

            case 2:
                // Right
                cursorRight();
                break;

            case 7:
                // LIST_NO_1
                cursorUpDown(true, 1);
                cursorRight();
                break;

            case 8:
                // LIST_NO_2
                cursorUpDown(true, 2);
                cursorRight();
                break;

            case 9:
                // LIST_NO_3
                cursorUpDown(true, 3);
                cursorRight();
                break;

            case 10:
                // LIST_NO_4
                cursorUpDown(true, 4);
                cursorRight();
                break;

            case 11:
                // LIST_NO_5
                cursorUpDown(true, 5);
                cursorRight();
                break;

            case 12:
                // LIST_NO_6
                cursorUpDown(false, 1);
                cursorRight();
                break;

            case 13:
                // LIST_NO_7
                cursorUpDown(false, 2);
                cursorRight();
                break;

            case 14:
                // LIST_NO_8
                cursorUpDown(false, 3);
                cursorRight();
                break;

            case 15:
                // LIST_NO_9
                cursorUpDown(false, 4);
                cursorRight();
                break;

            case 16:
                // LIST_NO_10
                cursorUpDown(false, 5);
                cursorRight();
                break;

            default:
                break;
        }
    }

    /**
     * Only screens 2 and 3 page. Forward sets the cursor to the current limit: 8 after
     * cursorRight, which keeps every preset mark, or 7 after cursorLeft or createNetworkStatus.
     * Back returns to row 0. Any other combination, or having no renderer, leaves state and
     * listeners untouched.
     */
    private void pageImpl(int next) {
        if (getRendererInfo() != null) {
            if (mIndex == 2 && next == 1) {
                mIndex = 3;
                mCursorItem = mCursorItemCounts;
                sendFlagsLinesChangedNotify();

            } else if (mIndex == 3 && next == 0) {
                mIndex = 2;
                mCursorItem = 0;
                sendFlagsLinesChangedNotify();
            }
        }
    }

    /**
     * Does nothing on the top menu or with no renderer. Otherwise it installs a fresh mode-1
     * top-menu status and resets index, cursor and limit. The republish that follows adds the mark
     * to row 0, and no MODE_STATUS_KEY notify is sent.
     */
    private void homeImpl() {
        if (getRendererInfo() != null) {
            if (mIndex != 0) {
                // Store preferentially
                mNetworkStatus = new NetworkStatus(1,
                        // modeName
                        "home",
                        // szPlayTime
                        "",
                        // vol_style
                        0,
                        // infoName
                        "NETWORK",
                        // shuffleStatus
                        2,
                        // repeatStatus
                        0,
                        // chFlags
                        mNetUsbFlags.get(0),
                        // szLines
                        mNetUsbLines.get(0),
                        // numListItem
                        3,
                        // labelType
                        1,
                        // sourceErr
                        -1,
                        // playEnd
                        -1,
                        // szContentsURL
                        "",
                        // albumArtStr
                        "",
                        // albumArtBin
                        "",
                        // extended
                        false,
                        // netFunki
                        "",
                        // netAudioInf
                        "",
                        // lMenuKind
                        "",
                        // engMode
                        0,
                        // powerState
                        -1,
                        // artworkType
                        -1,
                        // xstsCounter
                        -1);

                mIndex = 0;
                mCursorItem = 0;
                mCursorItemCounts = 3;

                sendFlagsLinesChangedNotify();
            }
        }
    }

    /**
     * Applies the same top-menu reset as homeImpl, under the same conditions.
     */
    private void TextSearchStartImpl() {
        if (getRendererInfo() != null) {
            if (mIndex != 0) {
                // Store preferentially
                mNetworkStatus = new NetworkStatus(1,
                        // modeName
                        "home",
                        // szPlayTime
                        "",
                        // vol_style
                        0,
                        // infoName
                        "NETWORK",
                        // shuffleStatus
                        2,
                        // repeatStatus
                        0,
                        // chFlags
                        mNetUsbFlags.get(0),
                        // szLines
                        mNetUsbLines.get(0),
                        // numListItem
                        3,
                        // labelType
                        1,
                        // sourceErr
                        -1,
                        // playEnd
                        -1,
                        // szContentsURL
                        "",
                        // albumArtStr
                        "",
                        // albumArtBin
                        "",
                        // extended
                        false,
                        // netFunki
                        "",
                        // netAudioInf
                        "",
                        // lMenuKind
                        "",
                        // engMode
                        0,
                        // powerState
                        -1,
                        // artworkType
                        -1,
                        // xstsCounter
                        -1);

                mIndex = 0;
                mCursorItem = 0;
                mCursorItemCounts = 3;

                sendFlagsLinesChangedNotify();
            }
        }
    }

    /**
     * Only the playing view reacts, going back as cursorLeft does. COMMAND_PLAYER is reported
     * either way, and handleMessage then adds COMMAND_CURSOR.
     */
    private void stopImpl(boolean enableAck) {
        if (mIndex == 4) {
            cursorLeft();
        }

        synchronized (mNetUsbListeners) {
            final int ID = NetUsbListener.COMMAND_PLAYER;
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(ID);
            }
        }
    }

    private void sendNetPNotify(boolean netP) {
        if (mNetP != netP) {
            mNetP = netP;

            synchronized (mNetUsbListeners) {

                final int MSG_ID = NetUsbListener.NET_P_KEY;

                LogUtil.d("onNetPChanged, netP : " + netP);

                for (NetUsbListener listener : mNetUsbListeners) {
                    listener.onNotify(MSG_ID, netP);
                }
            }
        }
    }

    /**
     * Notifies every time, with no comparison to the previous mode. The mode is stored first, so
     * the held status and the notify agree.
     */
    private void sendModeStatusChangedNotify(int mode) {
        // Store preferentially
        mNetworkStatus.setModeStatus(mode);

        synchronized (mNetUsbListeners) {
            final int MSG_ID = NetUsbListener.MODE_STATUS_KEY;

            LogUtil.d("onModeStatusChanged, mode : " + mode);

            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(MSG_ID, mode);
            }
        }
    }

    private void sendFlagsLinesChangedNotify() {
        String[] chFlags;
        String[] szLines = null;

        // Both tables need an entry at every index mIndex can take, 0 to 4.
        String[] chFlagsTemp = mNetUsbFlags.get(mIndex);

        chFlags = new String[chFlagsTemp.length + 1];
        chFlags[0] = "";

        if (mIndex != 4) {
            // Not Music Now

            int cnt = mNetUsbLines.get(mIndex).length;
            // The loop runs over the line count but reads the flag table, so each screen's flag
            // array must be at least as long as its lines.
            for (int i = 0; i < cnt; i++) {
                String chFlag = chFlagsTemp[i];

                // "s" marks the selected item
                int idx = chFlag.indexOf("s");
                // indexOf finds the first "s". Example: flag "ab" on the cursor row becomes "asb",
                // and "asb" off the cursor row becomes "ab". charAt(0) requires a non-empty flag
                // wherever a mark is added.
                if (idx == -1) {
                    if (mCursorItem == i) {
                        chFlag = chFlag.charAt(0) + "s" + chFlag.substring(1, chFlag.length());
                    }
                } else {
                    if (mCursorItem == i || mCursorItem == 8) {
                        // nop
                    } else {
                        chFlag = chFlag.substring(0, idx) + chFlag.substring(idx + 1, chFlag.length());
                    }
                }
                // The shift by one keeps each flag aligned with its line after the title at
                // position 0.
                chFlags[i + 1] = chFlag;
            }

            // The server lines replace the table once and are not written into mNetworkStatus, so
            // the stored status keeps its earlier lines.
            if (mIsServer) {
                mIsServer = false;
                szLines = new String[]{"Server", "", "", "", "", "", "", "", "", ""};
            } else {
                String[] szLinesTemp = mNetUsbLines.get(mIndex);
                szLines = new String[szLinesTemp.length + 1];
                szLines[0] = mTitles[mIndex];

                for (int i = 0; i < szLinesTemp.length; i++) {
                    szLines[i + 1] = szLinesTemp[i];
                }

                if (mIndex == 4) {
                    szLinesTemp[1] = mNetUsbLines.get(mPreviewIndex)[mCursorItem];
                }

                // Store preferentially
                mNetworkStatus.setChFlags(chFlags);
                mNetworkStatus.setSzLines(szLines);
            }

            // Listeners get the new arrays directly here, ahead of the full-status callback.
            synchronized (mNetUsbListeners) {
                for (NetUsbListener listener : mNetUsbListeners) {
                    listener.onNotify(chFlags, szLines);
                }
            }
            // The screens read lists from the status only, so the stored status follows.
            onNetworkStatus(mNetworkStatus);

        } else {
            // Music Now
            // Store preferentially
            mNetworkStatus = new NetworkStatus(
                    0,
                    // modeName
                    mNetUsbLines.get(4)[0],
                    // szPlayTime
                    "",
                    // vol_style
                    0,
                    // infoName
                    mNetUsbLines.get(4)[0],
                    // shuffleStatus
                    0,
                    // repeatStatus
                    2,
                    // chFlags
                    new String[0],
                    // szLines
                    new String[0],
                    // numListItem
                    0,
                    // labelType
                    0,
                    // sourceErr
                    -1,
                    // playEnd
                    -1,
                    // szContentsURL
                    mNetUsbLines.get(mPreviewIndex)[mCursorItem],
                    // albumArtStr
                    mNetUsbLines.get(4)[2],
                    // albumArtBin
                    mNetUsbLines.get(4)[3],
                    // extended
                    false,
                    // netFunki
                    mNetUsbLines.get(4)[4],
                    // netAudioInf
                    "",
                    // lMenuKind
                    "",
                    // hdMode
                    0,
                    // powerState
                    -1,
                    // artworkType
                    -1,
                    // xstsCounter
                    -1);

            // The stored object is passed back to onNetworkStatus and is compared with itself, so
            // no diff or mode notify goes out. Listeners receive the playing status only through
            // onNotifyNetworkStatus.
            onNetworkStatus(mNetworkStatus);
        }
    }

    /**
     * Syncs the session to the service's function name, but only while in list mode 1; in the
     * playing view, or with a null name, the status stays as it is. Each known name installs a
     * fresh status and resets the cursor to 0: NETWORK gives screen 0 with limit 3, Favorites 1
     * with 5, Internet Radio 2 with 7, and Media Server 3 with 0.
     */
    private void createNetworkStatus() {
        String modeName = mDlnaManagerService.getNetUsbFunction();

        if (modeName != null) {
            if (mNetworkStatus.getModeStatus() == 1) {
                // Store preferentially
                if (getRendererInfo().isTypeAvReceiver() == true) {
                    // mNetP is written directly, so a later sendNetPNotify with the same value
                    // stays silent. An unknown name changes only this.
                    mNetP = true;
                } else {
                    mNetP = false;
                }

                if (modeName.equals("NETWORK")) {
                    mNetworkStatus = new NetworkStatus(1,
                            // modeName
                            "home",
                            // szPlayTime
                            "",
                            // vol_style
                            0,
                            // infoName
                            "NETWORK",
                            // shuffleStatus
                            2,
                            // repeatStatus
                            0,
                            // chFlags
                            mNetUsbFlags.get(0),
                            // szLines
                            mNetUsbLines.get(0),
                            // numListItem
                            3,
                            // labelType
                            1,
                            // sourceErr
                            -1,
                            // playEnd
                            -1,
                            // szContentsURL
                            "",
                            // albumArtStr
                            "",
                            // albumArtBin
                            "",
                            // extended
                            false,
                            // netFunki
                            "",
                            // netAudioInf
                            "",
                            // lMenuKind
                            "",
                            // hdMode
                            0,
                            // powerState
                            -1,
                            // artworkType
                            -1,
                            // xstsCounter
                            -1);

                    mIndex = 0;
                    mCursorItem = 0;
                    mCursorItemCounts = 3;
                } else if (modeName.equals("Favorites")) {
                    mNetworkStatus = new NetworkStatus(1,
                            // modeName
                            "Favorites",
                            // szPlayTime
                            "",
                            // vol_style
                            0,
                            // infoName
                            "Favorites",
                            // shuffleStatus
                            2,
                            // repeatStatus
                            0,
                            // chFlags
                            mNetUsbFlags.get(1),
                            // szLines
                            mNetUsbLines.get(1),
                            // numListItem
                            5,
                            // labelType
                            1,
                            // sourceErr
                            -1,
                            // playEnd
                            -1,
                            // szContentsURL
                            "",
                            // albumArtStr
                            "",
                            // albumArtBin
                            "",
                            // extended
                            false,
                            // netFunki
                            "",
                            // netAudioInf
                            "",
                            // lMenuKind
                            "",
                            // hdMode
                            0,
                            // powerState
                            -1,
                            // artworkType
                            -1,
                            // xstsCounter
                            -1);

                    mIndex = 1;
                    mCursorItem = 0;
                    mCursorItemCounts = 5;
                } else if (modeName.equals("Internet Radio")) {
                    mNetworkStatus = new NetworkStatus(1,
                            // modeName
                            "Internet Radio",
                            // szPlayTime
                            "",
                            // vol_style
                            0,
                            // infoName
                            "Internet Radio",
                            // shuffleStatus
                            2,
                            // repeatStatus
                            0,
                            // chFlags
                            mNetUsbFlags.get(2),
                            // szLines
                            mNetUsbLines.get(2),
                            // numListItem
                            7,
                            // labelType
                            1,
                            // sourceErr
                            -1,
                            // playEnd
                            -1,
                            // szContentsURL
                            "",
                            // albumArtStr
                            "",
                            // albumArtBin
                            "",
                            // extended
                            false,
                            // netFunki
                            "",
                            // netAudioInf
                            "",
                            // lMenuKind
                            "",
                            // hdMode
                            0,
                            // powerState
                            -1,
                            // artworkType
                            -1,
                            // xstsCounter
                            -1);

                    mIndex = 2;
                    mCursorItem = 0;
                    mCursorItemCounts = 7;
                } else if (modeName.equals("Media Server")) {
                    // This status takes its flags and lines from table 4, and its limit of 0
                    // blocks every downward move until another screen is entered.
                    mNetworkStatus = new NetworkStatus(1,
                            // modeName
                            "MediaServer",
                            // szPlayTime
                            "",
                            // vol_style
                            0,
                            // infoName
                            "Media Server",
                            // shuffleStatus
                            2,
                            // repeatStatus
                            0,
                            // chFlags
                            mNetUsbFlags.get(4),
                            // szLines
                            mNetUsbLines.get(4),
                            // numListItem
                            0,
                            // labelType
                            0,
                            // sourceErr
                            -1,
                            // playEnd
                            -1,
                            // szContentsURL
                            "",
                            // albumArtStr
                            "",
                            // albumArtBin
                            "",
                            // extended
                            false,
                            // netFunki
                            "",
                            // netAudioInf
                            "",
                            // lMenuKind
                            "",
                            // hdMode
                            0,
                            // powerState
                            -1,
                            // artworkType
                            -1,
                            // xstsCounter
                            -1);

                    mIndex = 3;
                    mCursorItem = 0;
                    mCursorItemCounts = 0;
                }
            }
        }
    }
}
