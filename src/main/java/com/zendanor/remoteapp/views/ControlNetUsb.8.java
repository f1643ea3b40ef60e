package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.NetworkDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
    private AddFavoriteResultNotification mAddFavoriteResultNotification = null;
    private NetUsbControl mNetUsbControl = null;
    private int mSelected;

    static private NetworkStatus mNetworkStatus = null;
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();
    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private Handler mTOHandler = new Handler();
    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;
    private int mCurrentMode = 1;
    private boolean mCurrentNetP = false;
    private int mCurrentPlayStatus = 2;
    private boolean mIsPaused = true;
    private boolean mCursorRequest = false;
    private String mCurrentScreen = "";
    private String mCurrentScreenId= "";
    private String[] mCurrentChFlags = null;
    private String[] mCurrentSzLines = null;
    private int mListMax = 0;
    boolean mIsEnableBrowseScroll = false;
    private NetworkDialog mPopupDialog = null;
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
    private boolean mIsScrollLocked = false;
    private boolean mIsScrollMonitoring = false;

    private CursorTask mCursorTask = null;

    private ScrollPositionCheckTask mScrollPositionCheckTask = null;

    private ListUpdateCheckTask mListUpdateCheckTask = null;

    /* for saving */
    private boolean mIsPlaybackEnable = false;
    private NetworkStatus mLastNetworkStatus = null;

    private ImageView mBackgroundView = null;
    private BackgroundManager mBackgroundManager = null;
    private Handler mBackgroundImageHadler = new Handler(Looper.getMainLooper());
    private Dialog mPlayOnlyDialog = null;
    private DismissProgressTimerTask mDismissProgressTimerTask = null;
    private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask = null;

    private static class DismissProgressTimerTask extends TimerTask {
        private onListener mListener;

        void setListener(final onListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.doRun();
            }
        }

        interface onListener {
            void doRun();
        }
    }

    private static class DismissPlayOnlyDialogTimerTask extends TimerTask {
        private onListener mListener;

        void setListener(final onListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.doRun();
            }
        }

        interface onListener {
            void doRun();
        }
    }

    final void moveCursorForAddFavorite(final int position) {
        // A negative mSelected means no row has focus, so there is no offset to move from.
        if (mSelected < 0) {
            return;
        }

        int beforePos = mSelected;
        int afterPos = position;
        // The cursor moves by the signed row difference. For example, from row 3 to row 1 the diff
        // is -2.
        int diff = afterPos - beforePos;

        LogUtil.d("Cursor Position");
        LogUtil.d("  Before = " + beforePos);
        LogUtil.d("  After  = " + afterPos);
        LogUtil.d("  Diff   = " + diff);

        // Any running cursor task is cancelled before a new one starts, so only one task drives
        // the cursor.
        cancelCursorTask();

        // The task runs on the thread pool, off the UI thread, with 30000 as its time limit.
        mCursorTask = new CursorTask(mDlnaManagerCommon, 30000, CursorTask.ActionType.ADD_FAVORITE);
        setCursorTaskListener();
        mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diff);
    }

    private void showAddFavoriteResult(final int tempResult) {
        // Posted to mTOHandler so the notification is shown on the thread that created this view,
        // not the caller's thread.
        mTOHandler.post(new Runnable() {
            public void run() {
                if (mAddFavoriteResultNotification != null) {
                    mAddFavoriteResultNotification.showNotification(tempResult);
                }
            }
        });
    }

    private void updateBackground(final NetworkStatus status, final boolean aForceRefresh) {
        if (mBackgroundManager == null) {
            return;
        }
        if (status == null) {
            return;
        }

        int playStatus = 2;
        int modeStatus = 1;
        boolean existArt = false;
        if (status != null) {
            modeStatus = status.getModeStatus();
            playStatus = status.getPlayStatus();
            existArt = status.isExistArt();
        }

        String url = null;
        boolean isVisible = false;
        boolean isAnimated = false;
        // Play status 2 always shows the default background. Otherwise mode 0 may use renderer
        // artwork, mode 4 uses the animated default, and other modes leave the background
        // unchanged.
        if (playStatus != 2) {

            switch (modeStatus) {

                case 0: {
                    /* artwork is fetched from the renderer only in this mode */
                    if (existArt) {
                        if (mDlnaManagerCommon != null) {
                            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                            if (renderer != null) {
                                // Artwork is read over HTTP from the current renderer's IP
                                // address. With no manager or renderer, url stays null and nothing
                                // is shown.
                                url = "http://" + renderer.getIpAddress() + "/NetAudio/art.asp-jpg";
                                isVisible = true;
                            }
                        }
                    } else {
                        isVisible = true;
                    }
                } break;

                case 4:
                    isAnimated = true;
                    isVisible = true;
                    break;

                default:
                    break;
            }
        } else {
            isVisible = true;
        }

        if (isVisible) {
            if (url == null) {
                setDefaultBackgroundImage(isAnimated, aForceRefresh);
            } else {
                Runnable runnable = new SetBackgroundTimerRunnble(mBackgroundManager, url, true);
                int contents = status.getPlayContents();
                LogUtil.d("Contents :" + contents);

                long delay = 0;
                // Play contents 7 delays the artwork fetch by ten seconds. Any pending fetch is
                // removed first, so only the latest status schedules an image.
                if (contents == 7) {
                    delay = 10 * 1000;
                }

                mBackgroundImageHadler.removeCallbacksAndMessages(null);
                mBackgroundImageHadler.postDelayed(runnable, delay);
            }
        }
    }

    private void setDefaultBackgroundImage(final boolean isAnimated, final boolean aForceRefresh) {
        if (mBackgroundManager == null) {
            return;
        }

        int drawableId;
        if (isAnimated) {
            // -1 is the drawable id given to the background manager for the animated default.
            drawableId = -1;
        } else {
            drawableId = R.drawable.default_artwork;
        }
        mBackgroundManager.setImageResource(drawableId, aForceRefresh);
    }

    private boolean isOnlineMusicTop() {
        if (mShortcutInfo instanceof NetworkShortcutInfo) {
            return true;
        }
        return false;
    }

    private boolean isIgnoreScreenTransition(NetworkStatus status) {
        return false;
    }

    @Override
    public boolean isNeedRearrageOnOrientationChange() {
        return true;
    }

    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        // An open popup cannot be saved as it is. Types 102 and 7 first send cursor(1) before the
        // dialog is dismissed, so a null dialog is saved below.
        if (mPopupDialog != null) {
            boolean needCundDown = false;
            int popupType = mPopupDialog.getPopupType();
            LogUtil.d("popupType = " + popupType);
            if ((popupType == 102)
                    || (popupType == 7)) {
                needCundDown = true;
            }

            if (needCundDown) {
                mNetUsbControl.cursor(1);
            }
            mPopupDialog.dismiss();
            mPopupDialog = null;
        }

        // The control is released before saving; onPostViewRearrange creates a new one only when
        // the view is not paused.
        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }

        mTabMap.clear();

        states.save(this, "Key_Save_ControlNetUsb_DlnaManager", mDlnaManagerCommon);
        states.save(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);
        states.save(this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        states.save(this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
        states.save(this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

        states.save(this, "Key_Save_ControlNetUsb_NetUsbItemList", mListArray);
        states.save(this, "Key_Save_ControlNetUsb_NetworkStatus", mNetworkStatus);
        states.save(this, "Key_Save_ControlNetUsb_LastNetworkStatus", mLastNetworkStatus);
        // save networkDialog
        states.save(this, "Key_Save_ControlNetUsb_NetworkDialog", mPopupDialog);
        states.save(this, "Key_Save_ControlNetUsb_`PlayOnlyDialog", mPlayOnlyDialog);
        states.save(this, "Key_Save_ControlNetUsb_DismissProcressTimerTask", mDismissProgressTimerTask);
        states.save(this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask", mDismissPlayOnlyDialogTimerTask);
        /* ListUpdateCheckTask */
        states.save(this, "Key_Save_ControlNetUsb_ListUpdateCheckTask", mListUpdateCheckTask);
        /* CursorTask */
        states.save(this, "Key_Save_ControlNetUsb_CursorTask", mCursorTask);
        /* ScrollPositionCheckTask */
        states.save(this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask", mScrollPositionCheckTask);
        /* background manager */
        states.save(this, "Key_Save_ControlNetUsb_BackgroundManager", mBackgroundManager);
        // The manager is cleared and pending image posts removed so nothing draws onto the old
        // view during the rearrange.
        mBackgroundManager = null;
        mBackgroundImageHadler.removeCallbacksAndMessages(null);

        /* close playback view */
        closePlayback(true);
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        // mIsPaused must be restored before the control is created, because a paused view gets no
        // NetUsbControl.
        mIsPaused = states.getBoolValue(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);

        mDlnaManagerCommon = (DlnaManagerCommon) states.getClassValue(
                this, "Key_Save_ControlNetUsb_DlnaManager",
                DlnaManagerCommon.class);
        if (mDlnaManagerCommon != null) {
            if (!mIsPaused) {
                mNetUsbControl = mDlnaManagerCommon.createNetUsbControl(this);
            }
        }

        mCursorRequest = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        mIsEnableBrowseScroll = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
        mIsScrollLocked = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
        mIsScrollMonitoring = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
        mIsPlaybackEnable = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

        mPopupDialog = (NetworkDialog) states.getClassValue(
                this, "Key_Save_ControlNetUsb_NetworkDialog",
                NetworkDialog.class);

        setNetworkDialogListeners();

        mPlayOnlyDialog = (Dialog) states.getClassValue(
                this, "Key_Save_ControlNetUsb_`PlayOnlyDialog",
                Dialog.class);

        mListArray = (List) states.getClassValue(
                this, "Key_Save_ControlNetUsb_NetUsbItemList",
                List.class);
        mNetworkStatus = (NetworkStatus) states.getClassValue(
                this, "Key_Save_ControlNetUsb_NetworkStatus",
                NetworkStatus.class);

        // The cached screen state is copied from the saved status, and the focused row is found
        // from its channel flags.
        if (mNetworkStatus != null) {
            mCurrentChFlags = mNetworkStatus.getChFlags();
            mCurrentSzLines = mNetworkStatus.getSzLines();
            mListMax = mNetworkStatus.getListMax();
            mCurrentScreen = mNetworkStatus.getScreen();
            mCurrentScreenId = mNetworkStatus.getScreenId();
            mCurrentNetP = mNetworkStatus.isNetP();
            mCurrentPlayStatus = mNetworkStatus.getPlayStatus();
            mCurrentMode = mNetworkStatus.getModeStatus();
            mSelected = getCurrentFocus(mCurrentChFlags);
        }

        mLastNetworkStatus = (NetworkStatus) states.getClassValue(
                this, "Key_Save_ControlNetUsb_LastNetworkStatus",
                NetworkStatus.class);
        // mNetUsbControl is null when the view was paused or the manager was not saved, so this
        // relies on monitoring being off in those cases.
        if (mIsScrollMonitoring) {
            mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
        }

        mDismissProgressTimerTask = (DismissProgressTimerTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_DismissProcressTimerTask",
                DismissProgressTimerTask.class);
        // Each restored task gets its listener set again so that its callbacks reach this new
        // view.
        setDismissProgressTimerTaskListener();
        mDismissPlayOnlyDialogTimerTask = (DismissPlayOnlyDialogTimerTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask",
                DismissPlayOnlyDialogTimerTask.class);
        setDismissPlayOnlyDialogTimerTaskListener();
        /* ListUpdateCheckTask */
        mListUpdateCheckTask = (ListUpdateCheckTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_ListUpdateCheckTask",
                ListUpdateCheckTask.class);
        setListUpdateCheckTaskListener();

        /* CursorTask */
        mCursorTask = (CursorTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_CursorTask",
                CursorTask.class);
        setCursorTaskListener();

        /* ScollPositionCheckTask */
        mScrollPositionCheckTask = (ScrollPositionCheckTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask",
                ScrollPositionCheckTask.class);
        setScrollPositionCheckTaskListener();

        mBackgroundManager = (BackgroundManager) states.getClassValue(
                this, "Key_Save_ControlNetUsb_BackgroundManager",
                BackgroundManager.class);

        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }

        // The background is redrawn from the last status with a forced refresh, because the view
        // being used is new.
        updateBackground(mLastNetworkStatus, true);
        if (isPlaybackAlwaysShow()) {
            startPlayback(false);
        }
        refreshCover();

        super.onPostViewRearrange(states);
    }

    private static class SetBackgroundTimerRunnble implements Runnable {
        private BackgroundManager mBackgroundManager;
        private String mUrl;
        private boolean mForceRefresh;

        public SetBackgroundTimerRunnble(final BackgroundManager manager,
                final String url, final boolean forceRefresh) {
            mBackgroundManager = manager;
            mUrl = url;
            mForceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            if (mBackgroundManager != null) {
                mBackgroundManager.setImageUrl(mUrl, mForceRefresh);
            }
        }
    }

    /**
     * Limits a text field to one ASCII letter or digit, whether the text is typed, pasted or
     * replaces a selection.
     */
    static private class SearchInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // Characters that may be added so the field holds at most one character: 1 minus the
            // length left after the replaced range is removed. For example, with "a" in the field
            // and nothing selected, keep = 1 - (1 - 0) = 0, so the input is rejected.
            int keep = 1 - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            }
            else if (keep >= end - start) {
                if (source.toString().matches("^[a-zA-Z0-9]$")) {
                    return null;
                }
                else {
                    return "";
                }
            } else {
                // Only the first keep characters of the insertion are tried, and the same
                // single-letter-or-digit test decides whether they stay.
                CharSequence filteredString = source.subSequence(start, start + keep);
                if (filteredString.toString().matches("^[a-zA-Z0-9]$")) {
                    return filteredString;
                }
                else {
                    return "";
                }
            }
        }
    }

    private class RadioMsgButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mNetUsbControl == null) {
                return;
            }
            boolean isShowProgress = false;
            // A progress indicator with a 30 second timeout is shown after every command that
            // waits for the device's reply.
            int dismisTime = 30 * 1000;
            if (v == mRadioMsgCheckText1) {
                // Tapping an option that is already checked sends nothing and shows no progress.
                if (mRadioMsgCheckText1.isChecked() != true) {
                    mNetUsbControl.cursor(3);
                    isShowProgress = true;
                }
            } else if (v == mRadioMsgCheckText2) {
                if (mRadioMsgCheckText2.isChecked() != true) {
                    mNetUsbControl.cursor(4);
                    isShowProgress = true;
                }
            } else if (v == mRadioMsgButtonOK) {
                mNetUsbControl.cursor(5);
                isShowProgress = true;
            } else if (v == mRadioMsgButtonCancel) {
                // Cancel sends no radio command, so no progress is shown.
                curLeftOrShowHome();
                isShowProgress = false;
            }
            if (isShowProgress) {
                showProgressWithTimeOut(dismisTime);
            }
        }
    }

    class PopupMsgDownsideButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mPopupDialog == null) {
                // do nothing
            } else {
                String netP = "";
                // Popup type 102 sends the typed text as a tag or track search. Screen id "244"
                // selects "Tag". Empty text sends a cancel with no value.
                if (mPopupDialog.getPopupType() == 102) {
                    String tag = mPopupDialog.getEditText(1);
                    if ((mCurrentScreenId != null) && (mCurrentScreenId.trim().equalsIgnoreCase("244"))) {
                        netP = "Tag";
                    } else {
                        netP = "Track";
                    }
                    if (mNetUsbControl != null) {
                        if ((tag != null) && (!tag.equalsIgnoreCase(""))) {
                            mNetUsbControl.sendPopupOkCancel(true, tag, netP);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        }
                    }
                } else { // default popup
                    if (mNetUsbControl != null) {
                        if (mNetworkStatus != null) {
                            String[] chFlags = mNetworkStatus.getChFlags();
                            if (chFlags != null) {
                                // The 250 ms sleeps space out the cursor commands; they run on the
                                // thread calling onClick and hold it for that time.
                                if (chFlags[6] != null) {
                                    // If flag 6 contains "s", cursor(4) is sent first. For type 8
                                    // popups, the same is done when flag 1 contains "s". cursor(5)
                                    // is then sent.
                                    if (chFlags[6].contains("s")) {
                                        mNetUsbControl.cursor(4);
                                        try {
                                            Thread.sleep(250);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (mPopupDialog.getPopupType() == 8) {
                                        if (chFlags != null) {
                                            if (chFlags[1] != null) {
                                                if (chFlags[1].contains("s")) {
                                                    mNetUsbControl
                                                            .cursor(4);
                                                    try {
                                                        Thread.sleep(250);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            mNetUsbControl.cursor(5);

                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
                showProgressWithTimeOut(30 * 1000);
            }
        }
    }

    class PopupMsgChancelButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mPopupDialog != null) {
                boolean needCundDown = false;
                // Popup types 8 and 102 send cursor(1) when cancelled. This assumes mNetUsbControl
                // is not null at that point.
                if ((mPopupDialog.getPopupType() == 8)
                    || (mPopupDialog.getPopupType() == 102)) {
                    needCundDown = true;
                }

                if (needCundDown) {
                    mNetUsbControl.cursor(1);
                }
            }
            // The dismiss runs even when mPopupDialog is null, so this listener relies on a popup
            // being open when the button is tapped.
            mPopupDialog.dismiss();
            mPopupDialog = null;
            showProgressWithTimeOut(30 * 1000);
        }
    }

}
