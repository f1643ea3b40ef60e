package com.zendanor.remoteapp.views;
import android.view.View;
import android.widget.ImageButton;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import java.util.HashMap;
import java.util.List;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener{

    private static final List<String> sBackgroundClearPopupList;

    private static final List<String> sLidOffList;

    private static final List<String> sUnableListSelectScreenIDList;

    private static final HashMap<String, String>  sOnlineServiceLoginMap;

    private static NetworkStatus mNetworkStatus;

    private NetUsbControl mNetUsbControl = null;
    private CommonTitlebar mTitlebar = null;
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private DialogManager mDemoAlert = null;
    private int mCurrentMode = 1;
    private boolean mCurrentNetP = false;
    private String[] mCurrentChFlags = null;
    private String[] mCurrentSzLines = null;
    private int mCurrentPlayStatus = 2;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    private boolean mIsDemo = false;

    private boolean mCursorRequest = false;
    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";
    private boolean mIsScreenChanged = false;
    private int mSelected; // focused list position
    private int mSzLineChanged = -1;
    private int mChFlagsChanged = -1;
    private int mListMax = 0;
    private boolean mIsListMaxChanged = false;
    private RelativeLayoutEx mUSBBtnLayout;
    private NetworkDialog mPopupDialog;
    boolean mIsEnableBrowseScroll = false;
    private boolean mIsScrollMonitoring = false;
    private boolean mIsPlaybackEnable = false;

    private int mFavoriteKind = 0;

    private NetworkStatus mLastNetworkStatus = null;
    private boolean mRequestStatus = false;
    private BackgroundManager mBackgroundManager = null;

    private boolean isNotSupportOnlineServiceLoginScreen(NetworkStatus status) {
        // A login screen counts as unsupported when its screen name does not match the expected
        // one or the service does not allow login.
        boolean isNotSupport = false;
        if (isOnlineServiceLoginScreen(status)
                && (!isOnlineServiceLoginScreenValid(status) || !isOnlineServiceLoginScreenEnable(status))) {
            isNotSupport = true;
        }
        LogUtil.d("isNotSupportOnlineServiceLoginScreen : " + isNotSupport);
        return isNotSupport;
    }

    private boolean isOnlineServiceLoginScreenValid(NetworkStatus status) {
        boolean isValid = false;
        if (status != null) {
            String scrId = status.getScreenId();
            String scrName = status.getScreen();
            // Only screen ids present in the login map can be valid login screens.
            if (sOnlineServiceLoginMap.containsKey(scrId)) {
                String loginScreen = sOnlineServiceLoginMap.get(scrId);
                // a null entry accepts any screen name
                isValid = true;
                if (loginScreen != null) {
                    isValid = loginScreen.equals(scrName);
                }
            }
        }
        LogUtil.d("isOnlineServiceLoginScreenValid : " + isValid);
        return isValid;
    }

    private boolean isOnlineServiceLoginScreen(NetworkStatus status) {
        if (status != null) {
            String scrId = status.getScreenId();
            if (sOnlineServiceLoginMap.containsKey(scrId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnlineServiceLoginScreenEnable(NetworkStatus status) {
        // Spotify decides login availability from its account screen check; other NetUsbInfo
        // services use their own login support flag.
        ShortcutInfo shortcutInfo = getShortcutFromNetworkStatus(status);
        boolean isEnable = false;
        if (shortcutInfo != null && shortcutInfo instanceof NetUsbInfo) {
            if ("Spotify".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
                isEnable = isDisplaySpotifyAccScreen(status);
            } else {
                isEnable = ((NetUsbInfo) shortcutInfo).isSupportLogin();
            }
        }
        LogUtil.d("function : " + (shortcutInfo != null ? shortcutInfo.getFunctionName() : null)
                + " ,SupportLogin : " + isEnable);
        return isEnable;
    }

    private boolean isRadioMsgShow(NetworkStatus status) {
        boolean isShow = false;
        // The radio message is shown only in mode 3 and only for the "radiomsg" screen name,
        // compared ignoring case.
        if (status != null && status.getModeStatus() == 3 && "radiomsg".equalsIgnoreCase(status.getScreen())) {
            isShow = true;
        }
        LogUtil.d("isRadioMsgShow : " + isShow);
        return isShow;
    }

    private boolean isEnableListSelect(NetworkStatus status) {
        // With no status, list selection stays enabled.
        boolean isEnable = true;
        if (status != null) {
            String scrId = status.getScreenId();
            LogUtil.d("screenId : " + scrId);
            isEnable = !sUnableListSelectScreenIDList.contains(scrId);
        }
        LogUtil.d("isEnableListSelect : " + isEnable);
        return isEnable;
    }

    private void clearPopupBackground() {
        // Without a popup dialog there is no background to clear.
        if (mPopupDialog == null) {
            return ;
        }
        LogUtil.d("clearPopupBackground");
        boolean isClear = false;
        if (mNetworkStatus != null) {
            String scrId = mNetworkStatus.getScreenId();
            isClear = sBackgroundClearPopupList.contains(scrId);
        }
        if (isClear) {
            showNon();
        }
    }

    private void screenUpdate(String[] chFlags, String[] szLines) {
        LogUtil.IN();
        // A true result from loggingFlags ends the update before any state changes.
        if(loggingFlags("chFlags", "", chFlags)) { return ; }
        if(loggingFlags("szLines", "", szLines)) { return ; }
        if(mIsAvReceiver) {
            mIsTop = isTop(chFlags);
        } else {
            mIsOverLayer = isTop(chFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }
        mSelected = getCurrentFocus(chFlags);
        LogUtil.d("Selected Position = " + mSelected);
        if(mSelected != -1) {
            // mSelected indexes mCurrentSzLines rather than the szLines argument.
            if(mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }
        // A "Server" first line combined with an "S" flag ends the update without changing the
        // title or refreshing.
        if (szLines[0].contains("Server") && (getInputChFlagPosition(chFlags, "S") != -1)) {
            return ;
        }
        // A non-receiver on an overlay that is not the first system layer gets an empty title and
        // no refresh.
        if (!mIsAvReceiver && mIsOverLayer && !mIsFirstLayer) {
            mTitlebar.setTitleTextStatic("");
            return ;
        }
        // The change markers are reset only after a refresh, so they stay pending while an earlier
        // return is taken.
        if (mSzLineChanged != -1 || mChFlagsChanged != -1) {
            refreshScreen(chFlags, szLines, true, false);
            mSzLineChanged = -1;
            mChFlagsChanged = -1;
        }
    }

    @Override
    public void onNotify(int kind, int status) {

        LogUtil.d("onNotify [ " + (kind == 1 ? "Mode Status" : "Play Status") + "]");
        LogUtil.d("= " + status);

        if (mNetworkStatus == null) {
            return ;
        }
    }

    @Override
    public void onNotify(int kind, boolean status) {
        LogUtil.d("onNotify [ " + (kind == 3 ? "netP" : "Cover Art") + "]");
        LogUtil.d("= " + status);
    }

    @Override
    public void onNotify(String[] chFlags, String[] szLines) {
        LogUtil.IN();
        loggingFlags("chFlags", "", chFlags);
        loggingFlags("szLines", "", szLines);

        if ((mNetworkStatus == null) || (mIsDemo)) {
            return ;
        }
    }

    @Override
    public void onCommandFinished(int command) {

        LogUtil.IN();
        switch (command) {
            case 302 :

                break;

            // Clearing the cursor request here allows the next cursor request to be sent.
            case 303 :
                mCursorRequest = false;
                break;

            default :
                break;
        }
    }

    @Override
    public void onRendererConnectionChanged(boolean connection) {

        LogUtil.w("connection : " + connection);

        // Losing the renderer connection releases the control and closes playback.
        if (!connection) {
            uninit();
        }
    }

    private void cancelListTasks() {
        LogUtil.IN();
        cancelListUpdateCheckTask();
        cancelScrollPositionCheckTask();
        // The end of scroll monitoring is sent only when monitoring was started; the flag is
        // cleared either way.
        if ((mNetUsbControl != null) && (mIsScrollMonitoring)) {
            mNetUsbControl.endBrowseScrollMonitoring();
        }
        mIsScrollMonitoring = false;
    }

    @Override
    public void uninit() {
        uninit(false);
    }

    public void uninit(boolean isScrPlayBack) {
        LogUtil.IN();

        cancelTOTimer();

        cancelCursorTask();

        cancelListTasks();

        dismissCursor();

        if (mDemoAlert != null) {
            mDemoAlert.dismissDialog();
            mDemoAlert = null;
        }

        // The control is released and set to null, so later calls see no active control.
        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }

        dismissDialogs();
        dismissPlayOnlyDialog();

        dismissProgress(true);

        // Keeping playback open skips closing playback and leaves the background manager in place.
        if (!isScrPlayBack) {
            closePlayback(true);
            if (mBackgroundManager != null) {
                mBackgroundManager.unInit();
            }
        }
    }

    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {
        // Only a status this view asked for is handled; the flag is cleared before anything else,
        // so a second delivery for the same request is dropped.
        if (!mRequestStatus) {
            return ;
        }
        mRequestStatus = false;

        if (status instanceof NetworkStatus) {
            mLastNetworkStatus = (NetworkStatus)status;
        }

        // While playback is enabled the status is still kept in mLastNetworkStatus but not applied
        // to the list screen.
        if (!mIsPlaybackEnable) {
            onNotifyStatusObtainedImpl(status, false);
        } else {
            LogUtil.d("mIsPlaybackEnable :" + mIsPlaybackEnable);
        }
    }

    public void onNotifyStatusObtainedImpl(NetUsbStatus status, boolean isMRC) {
        RendererInfo ren;

        if (status == null) {
            dismissProgress(true);
            mTitlebar.setTitleTextStatic("");
            return ;
        }

        if(status instanceof NetworkStatus) {
            NetworkStatus  newStatus = (NetworkStatus)status;
            // A status with an unacceptable screen id is dropped before it replaces
            // mNetworkStatus, so later checks keep using the last accepted status.
            if (isIllegalScridValue(newStatus)) {
                return ;
            }
            // mNetworkStatus is static, so the accepted status is shared by every instance of this
            // view.
            mNetworkStatus = newStatus;
            loggingNetworkStatus(mNetworkStatus);
        }

        // With a favorite operation pending, only the progress indicator is closed; the screen is
        // not rebuilt from this status.
        if (mFavoriteKind != 0) {
            dismissProgress(true);
            return ;
        }

        /* Background Setting */
        updateBackground(mNetworkStatus, false);

        if (startToPlayBack(status)) {
            return ;
        }

        /** 取得したステータスをクラス変数にセット */
        mCurrentMode = status.getModeStatus();
        mCurrentNetP = status.isNetP();
        mCurrentChFlags = status.getChFlags();
        mCurrentSzLines = status.getSzLines();
        mCurrentPlayStatus = status.getPlayStatus();

        LogUtil.d("ModeStatus : " + mCurrentMode);
        LogUtil.d("NetP       : " + mCurrentNetP);

        if(mCurrentChFlags == null) {
            LogUtil.w("chFlags are NULL .");
            return ;
        }
        if(loggingFlags("chFlags", "", mCurrentChFlags)) {
            return ;
        }
        if(mCurrentSzLines == null) {
            LogUtil.w("szLines are NULL .");
            return ;
        }
        if(loggingFlags("szLines", "", mCurrentSzLines)) {
            return ;
        }
        // A flag marked "S" in the channel flags ends handling here, before tabs or dialogs
        // change.
        if(getInputChFlagPosition(mCurrentChFlags, "S") != -1) {
            return ;
        }

        //Status receive success
        mTabMap.get(0).setVisibility(View.INVISIBLE);
        mTabMap.get(1).setVisibility(View.VISIBLE);
        mTabMap.get(2).setVisibility(View.VISIBLE);

        ren = mDlnaManagerCommon.getRenderer();

        // Renderers without a renderer info, with API version below 200, or with version 999 skip
        // the screen-driven popup logic; only version 999 still shows the list.
        if (ren == null || (ren.getApiVersion() < 200) || ren.getApiVersion() == 999) {
            if (ren != null && ren.getApiVersion() == 999) {
                showList(mNetworkStatus);
            }

        } else {
            if (mNetworkStatus != null) {
                /** Check if NEXT SCREEN */
                if (!mCurrentScreen.equalsIgnoreCase(mNetworkStatus.getScreen())) {
                    mIsScreenChanged = true;
                }

                mCurrentScreen = mNetworkStatus.getScreen();
                mCurrentScreenId = mNetworkStatus.getScreenId();

                /** Check if List Max is updated */
                if (mListMax != mNetworkStatus.getListMax()) {
                    mIsListMaxChanged = true;
                    mListMax= mNetworkStatus.getListMax();
                }

                /**
                 *  Browse Scroll is supported only when isEnableBrowseScroll()
                 *  and mListMax >= 8
                 */
                if (mIsScreenChanged || mIsListMaxChanged || isMRC) {
                    mIsEnableBrowseScroll = isEnableBrowseScroll()
                            && (mListMax >= 8);
                }

                // LID-OFF screen
                if (sLidOffList.contains(mCurrentScreenId.trim())) {
                    showAlert();

                } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus)) {
                    /**
                     * Online service login screens that cannot be logged in by this App.
                     */
                    showAlert();
                } else if (!isDisplaySpotifyAccScreen(mNetworkStatus)) {
                    showAlert();

                } else if (isBrowsMsgShow(mNetworkStatus)) {
                    // Screen id "233" shows the alert instead of the browse message.
                    if (mNetworkStatus.getScreenId().equals("233")) {
                        showAlert();
                    } else {
                        showBrowsMsg();
                    }
                } else if (isRadioMsgShow(mNetworkStatus)) {
                    showRadioMsg(mNetworkStatus);
                } else if (mNetworkStatus.getModeStatus() == 3) {
                    createNetworkDialog(mNetworkStatus);
                } else if (mNetworkStatus.getModeStatus() == 2) {
                    createNetworkDialog(mNetworkStatus);
                    // In mode 2 the alert is shown when no popup dialog exists or its type is -1.
                    if ((mPopupDialog == null) || (mPopupDialog.getPopupType() == -1)) {
                        showAlert();
                    }
                } else {
                    showList(mNetworkStatus);
                }

                // While a popup dialog exists, tab, title and USB layout updates are skipped for
                // this status.
                if (mPopupDialog != null) {
                    return ;
                }

                String currentScreen;
                // The function name is the screen name up to its last dot; for example "Internet
                // Radio.list" gives "Internet Radio", and a name without a dot is used whole.
                if(!mCurrentScreen.equalsIgnoreCase("")) {
                    if(mCurrentScreen.contains(".")) {
                        currentScreen = mCurrentScreen.substring(0, mCurrentScreen.lastIndexOf("."));
                    } else {
                        currentScreen = mCurrentScreen;
                    }
                } else {
                    currentScreen = "";
                }
                LogUtil.d("Current Function is " + currentScreen);
                if("LID_OFF_TARGET".equalsIgnoreCase(currentScreen)) {
                    dispCursor();
                }

                //reset TabButtons
                if (!currentScreen .equalsIgnoreCase("")) {
                    //Internet Radio: stop here when the shortcut is the Internet Radio element
                    if (currentScreen.equalsIgnoreCase("Internet Radio")) {
                        ShortcutInfo shortcutInfo = ren.getShortcutByFunctionName(mZoneNo,
                                4, currentScreen);
                        if (shortcutInfo != null && shortcutInfo instanceof NetUsbInfo
                                && ((NetUsbInfo) shortcutInfo).getTag() == ElementTag.InternetRadio) {
                            return;
                        }
                    } else {
                        setTabButton(currentScreen);
                        LogUtil.d("setTitleButtonLeft");
                        //set Title Button Left
                        setTitleButtonLeft(mNetworkStatus);
                    }
                }

                if (!mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {
                    if (mUSBBtnLayout.getVisibility() == View.VISIBLE) {
                        animateCloseUsbLayout();
                    }
                }
            }
        }

        // For API version 100 the alert is shown in mode 2 even though the screen logic above was
        // skipped.
        if (ren != null) {
            if ((ren.getApiVersion() == 100) && mCurrentMode == 2) {
                showAlert();
            }
        }

        /** Set if Screen is TOP */
        if(mIsAvReceiver) {
            mIsTop = isTop(mCurrentChFlags);
        } else {
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }

        mSelected = getCurrentFocus(mCurrentChFlags);
        LogUtil.d("Selected Position = " + mSelected);
        // mSelected indexes mCurrentSzLines, so the focus position is assumed to be within the
        // lines array.
        if(mSelected != -1) {
            if(mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }

        refreshScreen(mCurrentChFlags, mCurrentSzLines, true, isMRC);
    }
}
