/*
 * Extends the handler base with the contract for network and USB playback: transport keys, browse
 * cursor, paging, scrolling, search, favorites and popups. NetUsbListener registrations are kept
 * in a list that is also its own lock. The class also holds cached playback and network status for
 * subclasses and a copy of a vTuner navigation history stack. Switching renderer first clears
 * pending messages through the base class and then drops that history.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

abstract class AbsNetUsbManagerImpl extends AbsManagerImpl {

    AbsNetUsbManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * Codes from 2001 upward keep these apart from the home manager's 1001-based codes.
     */
    protected static final int PLAY_PAUSE = 2001;
    protected static final int STOP = 2002;
    protected static final int SKIP = 2003;
    protected static final int CURSOR = 2004;
    protected static final int PAGE = 2005;
    protected static final int FAVORITES = 2006;

    protected static final int HOME = 2009;

    protected static final int START_MONITORING = 2010;
    protected static final int END_MONITORING = 2011;

    protected static final int REQUEST_STATUS = 2012;
    protected static final int SET_RENDERER = 2013;

    protected static final int SEARCH_BY_CHARACTER = 2014;

    protected static final int SET_VTUNER_PLAY = 2015;
    protected static final int POPUP_OK_CANCEL = 2016;
    
    protected static final int REPEAT = 2017;
    protected static final int SHUFFLE = 2018;
    protected static final int PLAY = 2019;
    protected static final int PAUSE = 2020;
    protected static final int GO_TO_PLAYVIEW = 2021;

    protected static final int START_SCROLL_MONITORING = 2022;
    protected static final int END_SCROLL_MONITORING = 2023;
    protected static final int SET_SCROLL_POSITION = 2024;
    protected static final int START_FWD = 2025;
    protected static final int START_RWD = 2026;
    protected static final int END_FWD_RWD = 2027;
    protected static final int SEND_DIRECT_COMMAND = 2028;
    protected static final int TEXT_SEARCH_START = 2029;
    protected static final int SEND_FILTERED_FAVORITE = 2030;
    protected static final int PLAY_PAUSE2 = 2031;

    /**
     * Small action values 0 to 2, separate from the START_FWD, START_RWD and END_FWD_RWD message
     * codes with matching names.
     */
    protected static final int ACTION_START_FWD = 0;
    protected static final int ACTION_START_RWD = 1;
    protected static final int ACTION_END_FWD_RWD = 2;

    /**
     * Every add and remove below synchronizes on this list, because ArrayList itself is not
     * synchronized.
     */
    protected final List<NetUsbListener> mNetUsbListeners = new ArrayList<NetUsbListener>();

    /**
     * Both statuses are null until a subclass stores one, so readers must handle null.
     */
    protected NetUsbStatus mNetUsbStatus = null;
    protected NetworkStatus mNetworkStatus = null;
    /**
     * Null when no history is held; it is set by setVTunerHistory and reset by clearVTunerHistory
     * and setRenderer.
     */
    protected Stack<ControlvTuner.StackItem> mVTunerHistroy = null;
    protected int mMonitoringCount = 0;
    
    /**
     * Starts at -1 until a subclass stores a result.
     */
    protected int mGetSpotifyAccEnterResult = -1;
    
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        // The base call runs first, so queued messages are removed before the history is dropped.
        // A history saved for one renderer is never carried over to the next.
        super.setRenderer(rendererInfo);
        clearVTunerHistory();
    }

    /**
     * Duplicate registrations are ignored, so one removeListener call detaches a listener.
     */
    void addListener(NetUsbListener listener) {
        LogUtil.IN();
        synchronized (mNetUsbListeners) {
            if (!mNetUsbListeners.contains(listener)) {
                mNetUsbListeners.add(listener);
            }
        }
    }

    /**
     * Holds this object's monitor and then the list's; a listener that was never added is ignored.
     */
    synchronized void removeListener(NetUsbListener listener) {
        LogUtil.IN();
        synchronized (mNetUsbListeners) {
            if (mNetUsbListeners.contains(listener)) {
                mNetUsbListeners.remove(listener);
            }
        }
    }

    /**
     * Stores a shallow clone, so later pushes or pops on the caller's stack leave the stored one
     * unchanged, although the StackItem objects are shared. A null argument is ignored and keeps
     * any earlier history. The cast is needed because Stack.clone returns Object.
     */
    void setVTunerHistory(Stack<ControlvTuner.StackItem> vTunerHistory) {
        if (vTunerHistory != null) {
            mVTunerHistroy = (Stack<ControlvTuner.StackItem>)vTunerHistory.clone();
        }
    }

    /**
     * Returns the stored stack itself, not a copy, or null. Pushing or popping on it changes the
     * stored history.
     */
    Stack<ControlvTuner.StackItem> getVTunerHistory() {
        return mVTunerHistroy;
    }

    void clearVTunerHistory() {
        mVTunerHistroy = null;
    }

    /**
     * From here on, every abstract method is package-private, so only classes in this package can
     * call it.
     */
    abstract void init();

    abstract int toggleIPodOperationMode();

    abstract void playPause(boolean onScreen);

    abstract void playPause2();

    abstract void stop(boolean onscreen);

    abstract void skip(int direction, boolean onScreen);

    abstract void pause(boolean onscreen);

    abstract void play(boolean onscreen);

    abstract void repeat(boolean onscreen);

    abstract void shuffle(boolean onscreen);

    abstract void cursor(int keycode, boolean isHold);

    abstract void page(int page);

    abstract int favorites();

    abstract NetUsbStatus getNetUsbStatus();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void requestNetUsbStatus();

    abstract void searchByCharacter(String character);

    abstract void home();

    abstract int getSpotifyAccEnter();

    abstract void setvTunerPlay(String title, String parentName, String imageUrl);

    abstract void sendPopupOkCancel(boolean isOk, String id, String password);
    
    abstract void setGoToPlayView(boolean onoff);
    
    abstract void startBrowseScrollMonitoring(String screenType, int duration);
    
    abstract void endBrowseScrollMonitoring();
    
    abstract void setScrollPosition(int value);
    
    abstract void TextSearchStart();
    
    abstract void sendDirectCommand(String text);
    
    abstract String[] requestFilteredFavorite(String type, int[] favoriteNo);
    
    abstract void sendFilteredFavorite(int value);
    
    abstract void endFwdRwd();
    
    abstract void startFwd();
    
    abstract void startRwd();
    
    abstract void stop_stop_cursor(int value);
    
    abstract int setChangeUsbPort();
    
    abstract int getUsbPortStatus();
    
    /**
     * Holds a title, URL and MIME type together as one object; the fields are assigned only in
     * this constructor.
     */
    protected static class SetvTunerPlayParam {
        String mTitle;
        String mUrl;
        String mMimeType;
        

        SetvTunerPlayParam(String title, String url, String mimetype) {
            mTitle = title;
            mUrl = url;
            mMimeType = mimetype;
        }
    }
    
    /**
     * Holds a popup answer flag together with an id and a password as one object.
     */
    protected static class SendPopupOkCancel {
        boolean mStatus;
        String mId;
        String mPassword;
        

        SendPopupOkCancel(boolean status, String id, String password) {
            mStatus = status;
            mId = id;
            mPassword = password;
        }
    }
}
