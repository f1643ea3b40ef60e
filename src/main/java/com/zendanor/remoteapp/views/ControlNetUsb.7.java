package com.zendanor.remoteapp.views;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.NetworkDialog;
import java.util.List;
import java.util.Map;

/**
 * Network/USB control screen. Receives NetUsbListener callbacks and switches between a browse list
 * and a play view. Dialogs, tabs and the back button all follow the last NetworkStatus received.
 */
public class ControlNetUsb extends CommonControlLayout
    implements NetUsbListener {

    /**
     * Static, so one value is shared by every instance. isEnablePicPlayView reads its screen and
     * assumes it was set before it is called.
     */
    private static NetworkStatus mNetworkStatus = null;

    private static final List<String> sBackUnableList;

    private static final List<String> sIllegalScridValueList;

    private static final Map<String,String> sPicPlayViewSupportMap;

    private NetUsbContentInfoDialog mContentInfoDialog = null;

    private NetworkDialog mPopupDialog = null;

    private NetUsbControl mNetUsbControl = null;
    private DlnaManagerCommon mDlnaManagerCommon = null;

    private boolean mIsAvReceiver = false;

    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";

    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
    private boolean mIsPlaybackEnable = false;
    private View mPlayViewButton = null;
    private View mBrowseButton = null;
    private NetworkStatus mLastNetworkStatus = null;
    private BackgroundManager mBackgroundManager = null;

    /**
     * Cancel button for the search-selection popups (types 8 and 102).
     */
    class PopupMsgChancelButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mPopupDialog != null) {
                // For the search-selection popups only, cursor(1) is sent before the dialog
                // closes. Other popup types are just dismissed.
                boolean isSearchSelect = (mPopupDialog.getPopupType() == 8
                        || mPopupDialog.getPopupType() == 102);
                if (isSearchSelect) {
                    mNetUsbControl.cursor(1);
                }
            }
            if (mPopupDialog != null) {
                mPopupDialog.dismiss();
            }
            // Cleared even when it was already null, so no later callback sees a dismissed dialog.
            mPopupDialog = null;
            // A progress indicator with a 30000 ms timeout covers the wait for the device to
            // answer the cancel.
            showProgressWithTimeOut(30000);
        }
    }

    /**
     * Generate network dialog
     * @param networkStatus : status information of popup messages
     */
    public void createNetworkDialog(NetworkStatus networkStatus) {
        String scrId = mCurrentScreenId;
        // On screen id "244" the Last.fm shortcut decides whether the dialog may open. If tag
        // search is disabled, an alert is shown and no dialog is built. The shortcut is cast
        // without a null or type check, so a renderer without a "Last.fm" NetUsbInfo throws here.
        if ((scrId != null)
                && (scrId.trim().equalsIgnoreCase("244"))) {
            // 変数取得
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon;
            RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
            ShortcutInfo shortcut =
                    rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
            NetUsbInfo netUsbInfo = (NetUsbInfo)shortcut;

            if (!netUsbInfo.isEnableLastfmTagSearch()) {
                showLastFmSearchByTagAlert(true);
                return;
            }
        }

        // Pending list tasks, progress, the timeout timer and any open dialogs are all cleared
        // first. This keeps only the new popup on screen.
        cancelListTasks();
        dismissProgress(true);
        cancelTOTimer();
        dismissDialogs();

        mPopupDialog = new NetworkDialog(getContext(), networkStatus);
        setNetworkDialogListeners();
        // Needed because setNetworkDialogListeners sets mPopupDialog to null for an unknown popup
        // type, and then nothing is shown.
        if (mPopupDialog != null) {
            mPopupDialog.showAlertDialog();
        }
    }

    /**
     * Attaches button labels and handlers according to the popup type. Labels come from the
     * status's text lines when they are non-null and non-empty. Otherwise the OK/Cancel resources
     * are used. ss is indexed up to 7 (for type 6), so getSzLines must return at least that many
     * entries for those types.
     */
    private void setNetworkDialogListeners() {
        if (mPopupDialog == null) {
            return;
        }

        int type = mPopupDialog.getPopupType();
        NetworkStatus netStatus = mPopupDialog.getNetworkStatus();
        String[] ss = netStatus.getSzLines();
        Resources res = getResources();
        String defPosi = res.getString(R.string.wd_ok);
        String defNega = res.getString(R.string.wd_cancel);
        String defNega2 = res.getString(R.string.wd_cancel);

        switch (type) {
            // Two-button confirmation: ss[1] overrides the positive label and ss[2] the negative
            // one.
            case 2:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                if ((ss[2] != null) && (!ss[2].equalsIgnoreCase(""))) {
                    defNega = ss[2];
                }
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega, new PopupMsgDialogOnClickListener());
                break;

            // Single-button message: only the positive button, labeled from ss[1].
            case 3:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                mPopupDialog.setPositiveListener(defPosi,
                        new PopupMsgDialogOnClickListener());
                break;

            // Two stacked buttons (upside/downside), labeled from ss[1] and ss[2].
            case 4:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                if ((ss[2] != null) && (!ss[2].equalsIgnoreCase(""))) {
                    defNega = ss[2];
                }
                mPopupDialog.setButtonListener(1, defPosi, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, defNega, new PopupMsgDownsideButtonOnClickListener());
                break;

            // No buttons are attached for these types, though the dialog is still shown.
            case 5:
            case 7:
                break;

            // Same stacked layout as type 4, but the labels come from ss[6] and ss[7].
            case 6:
                if ((ss[6] != null) && (!ss[6].equalsIgnoreCase(""))) {
                    defPosi = ss[6];
                }

                if ((ss[7] != null) && (!ss[7].equalsIgnoreCase(""))) {
                    defNega = ss[7];
                }

                mPopupDialog.setButtonListener(1, defPosi, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, defNega, new PopupMsgDownsideButtonOnClickListener());

                break;

            // Stacked buttons plus a third Cancel button. That Cancel button sends cursor(1) when
            // pressed.
            case 8:

                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                if ((ss[2] != null) && (!ss[2].equalsIgnoreCase(""))) {
                    defNega = ss[2];
                }
                mPopupDialog.setButtonListener(1, defPosi, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, defNega, new PopupMsgDownsideButtonOnClickListener());
                mPopupDialog.setButtonListener(3, defNega2, new PopupMsgChancelButtonOnClickListener());
                break;

            // Plain OK/Cancel with resource labels only. Status lines are not consulted.
            case 101:
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega, new PopupMsgDialogOnClickListener());
                break;

            // Search-type selection with fixed English labels. On screen "244" the second choice
            // becomes tag search instead of track search. The Cancel button goes in slot 4, not 3.
            case 102:
                String searchByTrack = "Search by track";
                String searchByArtist;
                searchByArtist = "Search by artist";
                String scrId = mCurrentScreenId;

                if ((scrId != null) && (scrId.trim().equalsIgnoreCase("244"))) {
                    searchByArtist = "Search by Artist";
                    searchByTrack = "Search by Tag";
                }
                mPopupDialog.setButtonListener(1, searchByArtist, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, searchByTrack, new PopupMsgDownsideButtonOnClickListener());
                LogUtil.d("<T.Hoshi> NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH");
                mPopupDialog.setButtonListener(4,
                        defNega2, new PopupMsgChancelButtonOnClickListener());
                break;

            // Edit-field popups: ss[1] fills the text field and ss[3] labels the positive button.
            // The negative button always uses the exit string, not ss[2].
            case 103:
            case 104:
            case 105:
            case 106:

                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    mPopupDialog.setTextForEditFirst(ss[1]);
                }
                if ((ss[3] != null) && (!ss[3].equalsIgnoreCase(""))) {
                    defPosi = ss[3];
                }
                String defNega3 = getResources().getString(R.string.wd_spotify_loginstart_exit);
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega3, new PopupMsgDialogOnClickListener());

                break;

            case 107:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    mPopupDialog.setTextForEditFirst(ss[1]);
                }
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega, new PopupMsgDialogOnClickListener());
                break;

            // For an unrecognised type the dialog is dropped. createNetworkDialog then skips
            // showing it.
            default:
                LogUtil.d("Unknown NetAudioStatus");
                mPopupDialog = null;
                break;
        }
    }

    /**
     * True when the current screen is a top screen whose back button should be hidden. This needs
     * API version 200 or above, excluding 999, and a match on a known screen name or screen id.
     * mCurrentScreenId is not null-checked here, so the "USB.1", "USB/iPod.1" or "USB2.1" names
     * must match before a null id is reached.
     */
    private boolean checkTop() {
        if ((mDlnaManagerCommon != null) && (mCurrentScreen != null)) {
            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
            if (renderer != null) {
                int apiVer = renderer.getApiVersion();
                if ((apiVer >= 200) && (apiVer != 999)) {
                    if (mCurrentScreen.equalsIgnoreCase("USB.1")
                            || mCurrentScreen.equalsIgnoreCase("USB/iPod.1")
                            || mCurrentScreen.equalsIgnoreCase("USB2.1")
                            || mCurrentScreenId.equalsIgnoreCase("125")
                            || mCurrentScreenId.equalsIgnoreCase("176")
                            || mCurrentScreenId.equalsIgnoreCase("258")
                            ) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Looks up the source name through the first map key contained in the current screen string.
     * Map iteration order decides which key wins if more than one matches. Only product category 1
     * is checked. An empty key means the picture play view is unsupported.
     */
    private boolean isEnablePicPlayView() {
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon;
        RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
        String screen = mNetworkStatus.getScreen();

        String key = "";

        for (Map.Entry<String, String> entry : sPicPlayViewSupportMap.entrySet()) {
            if (screen.contains(entry.getKey())) {
                key = entry.getValue();
                break;
            }
        }

        if (!key.equalsIgnoreCase("") && (rendererInfo.getProductCategory() == 1)) {
            ShortcutInfo shortcut =
                    rendererInfo.getShortcutByFunctionName(mZoneNo, 4, key);
            NetUsbInfo netUsbInfo = (NetUsbInfo)shortcut;
            return netUsbInfo.isEnablePicPlayView();
        }
        return false;
    }

    /**
     * Only NetUsbInfo and FavoritesInfo shortcuts carry the scroll flag. Any other shortcut, or
     * none at all, gives false.
     */
    private boolean isEnableBrowseScroll(){
        ShortcutInfo sc = getShortcutFromZoneStatus();
        if (sc != null && sc instanceof NetUsbInfo) {
            return ((NetUsbInfo) sc).isEnableBrowseScroll();
        } else if(sc != null && sc instanceof FavoritesInfo) {
            return ((FavoritesInfo) sc).isEnableBrowseScroll();
        }
        return false;
    }

    /**
     * A listed screen id cancels pending list loading as a side effect, so the caller must not
     * expect list tasks to survive this check.
     */
    private boolean isIllegalScridValue(NetworkStatus networkStatus) {
        boolean isVisible = false;
        if (sIllegalScridValueList.contains(networkStatus.getScreenId())) {
            LogUtil.e("isIllegalScridValue!!!");
            cancelListTasks();
            isVisible = true;
        }

        return isVisible;
    }

    private boolean isEnableBack(NetworkStatus networkStatus) {
        LogUtil.d("<T.Hoshi> 1");
        boolean enable = true;

        if (networkStatus != null) {
            // ScreenIdを取得
            String screenId = networkStatus.getScreenId();
            LogUtil.d("<T.Hoshi> 2");
            LogUtil.d("screenId : " + screenId);
            // 対象のscreenIdの場合はBackボタン非表示
            if (sBackUnableList.contains(screenId)) {
                enable = false;
            }
        }
        LogUtil.d("<T.Hoshi> 3");
        LogUtil.d("enable : " + enable);

        return enable;
    }

    /**
     * The back button is hidden when the screen id forbids it or checkTop matches. It is also
     * hidden when the status flags mark a top level. Non-receiver devices additionally hide it on
     * the first layer reported by isNetP.
     */
    private boolean isEnableBackButton(NetworkStatus networkStatus) {
        // Backボタンあり
        boolean visible = isEnableBack(networkStatus);
        if (visible) {
            if (checkTop()) {
                // TopマークになっていたらBackボタン非表示
                visible = false;
            }else{
                if (mIsAvReceiver) {
                    if (isTop(networkStatus.getChFlags())) {
                        visible = false;
                    }
                }else{
                    boolean top = isTop(networkStatus.getChFlags());
                    boolean firstLayer = isFirstLayerSystem(networkStatus.isNetP());
                    // Topまたは1階層目ならBackボタン非表示
                    if (top || firstLayer) {
                        visible = false;
                    }
                }
            }
        }

        return visible;
    }

    /**
     * Decides whether the play view should open for this mode status. Mode 0 always allows it, and
     * mode 4 allows it only if the picture play view is supported. The online-music top screen
     * overrides both and hides the background.
     */
    private boolean startToPlayBack(NetUsbStatus netUsbStatus) {
        LogUtil.IN();
        boolean enablePlayView = false;

        if (netUsbStatus != null) {
            int modeStatus = netUsbStatus.getModeStatus();
            switch (modeStatus) {
                case 0:// ブラウズ画面
                    enablePlayView = true;
                    break;
                case 4:// PlayViewである場合
                    enablePlayView = isEnablePicPlayView();
                    break;
                default:
                    break;
            }
        }

        if (isOnlineMusicTop()) {
            if (mBackgroundManager != null) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            }
            enablePlayView = false;
        }else{
            //set background view
            if (mBackgroundManager != null) {
                if (!isTablet()) {
                    setBackgroundViewVisible();
                }
            }
        }

        // Dialogs are dismissed before playback starts so none stays over the play view. The play
        // button is hidden and the browse button shown.
        if (enablePlayView) {
            dismissDialogs();
            if(!isTablet()){
                // contorl_lay_tabタブを設定
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.VISIBLE);
            }
            if (mPlayViewButton != null) {
                mPlayViewButton.setVisibility(View.INVISIBLE);
            }
            if (mBrowseButton != null) {
                mBrowseButton.setVisibility(View.VISIBLE);
            }
            startPlayback(true);
        }

        LogUtil.d("startToPlayBack : " + enablePlayView);
        return enablePlayView;
    }

    /**
     * Only receivers send cursor(1) here. Other devices ignore the call.
     */
    private void curLeftOrShowHome() {
        LogUtil.IN();
        if (mIsAvReceiver) {
            mNetUsbControl.cursor(1);
        }
    }

    /**
     * True when the saved screen count is 2 or more.
     */
    private boolean isPlaybackAlwaysShow() {
        return SettingControl.getNetUsbScreenNumber(getContext())>1;
    }

    private void initControlTab() {
        clearControlTab();
        addControlTab(ControlScreenTab.TabType.Play);
        addControlTab(ControlScreenTab.TabType.List);
        refreshControlTab();
    }

    /**
     * The Play tab is selected when playback is enabled, otherwise List. On phones, choosing List
     * also closes the bottom home panel.
     */
    private void refreshControlTab() {
        mSelectedTabType = ControlScreenTab.TabType.List;
        if (mIsPlaybackEnable) {
            mSelectedTabType = ControlScreenTab.TabType.Play;
        }

        setSelectedAllControlTab(false);
        setSelectedControlTab(mSelectedTabType, true);
        if(!isTablet()){
            if (mSelectedTabType == ControlScreenTab.TabType.List) {
                EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
            }
        }
    }

    @Override
    public void onClick(ControlScreenTab.TabType tabType) {
        SoundEffect.start(1);
        // Tapping the already-selected tab does nothing, so no duplicate commands are sent.
        if (mSelectedTabType == tabType) {
            return;
        }

        mSelectedTabType = tabType;
        switch (mSelectedTabType) {
            case List:
                goBrowse();
                break;
            case Play:
                goPlayback();
                break;
            default:
                break;
        }
        setBackgroundViewVisible();
    }

    /* Tab画面をPlayViewに変更する */
    private void goPlayback() {
        LogUtil.d("goPlayback");
        boolean updatePage = true;

        // Without a status received so far, neither the buttons nor the device state are changed.
        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }

        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.INVISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.VISIBLE);
        }

        // 再生ステータスを取得
        int status = mLastNetworkStatus.getPlayStatus();

        // 再生停止の場合はPlaybackを開始
        if (status == 2) {
            LogUtil.d("playStatus:PLAY_STATUS_STOP");
            startPlayback(updatePage);
        }else if (status != 2) {
            LogUtil.d("playStatus: not PLAY_STATUS_STOP");
            if (isEnableGoToPv()) {
                mNetUsbControl.setGoToPlayView();
            } else {
                LogUtil.e("Unable GotoPv");
            }
        }
    }

    /* Tab画面をBrowse画面に変更する */
    private void goBrowse() {
        String TAP = "goBrowse";
        LogUtil.d(TAP);

        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }

        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.VISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.INVISIBLE);
        }

        // モードステータスを取得
        int modeStatus = mLastNetworkStatus.getModeStatus();
        // In browse mode with playback stopped, only the local play view is closed. If anything is
        // playing, cursor(1) is sent first. In play-view mode, cursor(1) is sent and the local
        // view closes 1000 ms later. The Handler is created on the calling thread's looper, so
        // this must run on a thread that has one, such as the UI thread.
        switch (modeStatus) {
            // モードステータスがブラウズ画面の場合
            case 0:
                // 再生ステータスを取得
                int status = mLastNetworkStatus.getPlayStatus();

                // 再生停止の場合はPlaybackを閉じる
                if (status == 2) {
                    LogUtil.d("playStatus:PLAY_STATUS_STOP");
                    closePlayback(false);
                }else if (status != 2) {
                    // 再生停止以外の場合はカーソルコマンドを送信
                    LogUtil.d("playStatus: not PLAY_STATUS_STOP");
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        showProgressWithTimeOut(30000);
                    }
                }
                break;
            case 4:
                if (mNetUsbControl != null) {
                    mNetUsbControl.cursor(1);
                    showProgressWithTimeOut(30000);
                }

                // 1秒後にPlaybackを閉じる
                Handler h = new Handler();
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        closePlayback(false);
                    }
                };
                h.postDelayed(action,1000);

                break;
            default:
                closePlayback(false);
                break;
        }
    }

    /**
     * Maps the play-content code to the shortcut whose function name holds the go-to-play-view
     * flag. Code 1 uses the Favorites shortcut. Codes 7 and 12 use "iPod/USB" on receivers, and on
     * other devices try "USB" first, then "iPod". A code with no case, or a missing or mistyped
     * shortcut, gives false. rendererInfo is not null-checked before use.
     */
    private boolean isEnableGoToPv(){
        boolean isEnableGoToPv = false;
        NetUsbInfo InputSourceNet = null;
        FavoritesInfo InputSourceFav = null;
        int mPlayContent;

        if (mDlnaManagerCommon != null && mLastNetworkStatus != null) {
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            mPlayContent = mLastNetworkStatus.getPlayContents();
            LogUtil.d("playContent:" + mPlayContent);
            switch (mPlayContent) {
                case 7:
                    if (mIsAvReceiver) {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB");
                        }
                    } else {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB");
                        } else if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod");
                        }
                    }
                    break;
                case 14:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB");
                    }
                    break;
                case 1:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Favorites") instanceof FavoritesInfo) {
                        InputSourceFav = (FavoritesInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Favorites");
                    }
                    break;
                case 12:
                    if (mIsAvReceiver) {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB");
                        }
                    } else {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB");
                        } else if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod");
                        }
                    }
                    break;
                case 8:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Pandora") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Pandora");
                    }
                    break;
                case 10:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"SiriusXM") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "SiriusXM");
                    }
                    break;
                case 9:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Last.fm") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
                    }
                    break;
                case 11:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Spotify") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Spotify");
                    }
                    break;
            }
            switch (mPlayContent) {
                case 1:
                    if (InputSourceFav != null) {
                        isEnableGoToPv = InputSourceFav.isEnableGoToPlayView();
                    }
                    break;
                default:
                    if (InputSourceNet != null) {
                        isEnableGoToPv = InputSourceNet.isEnableGoToPlayView();
                    }
                    break;
            }
        }

        return isEnableGoToPv;
    }

    /**
     * Content information display
     * @param content NetUsbItem
     * @param gravity Gravity
     */
    private void showContentInfoDialog(final NetUsbItem content, final int gravity) {
        // Any previous info dialog is closed even when the method returns early.
        dismissContentInfoDialog();

        if (mDlnaManagerCommon == null) {
            return;
        }

        LogUtil.d("Don't show : Content is container");
    }

    /**
     * Clearing the field after dismissal lets repeated calls do nothing.
     */
    final void dismissContentInfoDialog() {
        if (mContentInfoDialog != null) {
            mContentInfoDialog.dismiss();
            mContentInfoDialog = null;
        }
    }
}
