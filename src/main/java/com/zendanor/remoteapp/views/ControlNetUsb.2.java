package com.zendanor.remoteapp.views;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import java.util.HashMap;
import java.util.Map;

public class ControlNetUsb extends CommonControlLayout
                           implements NetUsbListener {

    private View mTabBar;

    private NetUsbControl mNetUsbControl      = null;

    private CommonTitlebar mTitlebar = null;
    private LeftRightButtons mLeftRightButtons = null;

    private ListView mList = null;
    private View mListDivider = null;

    private View mSearchboxView = null;
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;

    /**
     * Limits the search box to a single ASCII letter or digit. Text that would exceed that or
     * contains any other character yields an empty replacement.
     */
    private static class SearchInputFilter implements InputFilter {

        /**
         * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Length the field will have once the replaced range dest[dstart, dend) is removed;
            // the filter compares this with the one-character limit.
            int destLen = dest.length() - (dend - dstart);
            int sourceLen = end - start;

            // Room left under the one-character limit. For example, an empty field gives 1 and a
            // field already holding one character gives 0.
            int keepLen = 1 - destLen;

            // The field is already full, so the incoming text is dropped. Replacing the existing
            // character still works because its range is subtracted from destLen above.
            if (keepLen <= 0) {
                return "";
            }
            else if (keepLen >= sourceLen) {
                // Everything fits, so the whole source must be exactly one ASCII letter or digit.
                // Returning null accepts the text unchanged; anything else, including a
                // multi-character paste, is rejected as a whole.
                if (source.toString().matches("^[a-zA-Z0-9]$")) {
                    return null;
                }
                else {
                    return "";
                }
            }
            else {
                // Source is longer than the room left, so only its first keepLen characters are
                // kept. With an empty field and a pasted "ab", keepLen is 1 and only "a" is tested
                // and kept.
                CharSequence keepText = source.subSequence(start, keepLen + start);
                if (keepText.toString().matches("^[a-zA-Z0-9]$")) {
                    return keepText;
                }
                else {
                    return "";
                }
            }
        }
    }

    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();

    private DlnaManagerCommon mDlnaManagerCommon = null;

    private View mBrowsMsgView = null;
    private TextView mBrowsMsgText = null;
    private Button mBrowsMsgButton1 = null;
    private Button mBrowsMsgButton2 = null;

    private View mRadioMsgView = null;

    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;

    private TextView mRadioMsgText = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;

    private boolean mIsAvReceiver = false;

    private boolean mIsTop = false;
    private boolean mIsPaused = true;
    private boolean mIsDemo = false;

    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
    private PlaybackFragment mPlaybackFragment = null;
    private boolean mIsPlaybackEnable = false;
    private RelativeLayoutEx mPlaybackView = null;

    private RelativeLayoutEx mBrowseView = null;

    private RelativeLayout mTopView = null;
    private RelativeLayout mLegoTopView = null;
    private TextView mTopTextView = null;

    private View mPlayabackCover = null;
    private View mBrowseCover = null;

    private View mPlayViewButton = null;
    private View mBrowseButton = null;

    private NetworkStatus mLastNetworkStatus = null;

    private ImageView mBackgroundView = null;
    private BackgroundManager mBackgroundManager = null;

    private CursorDialog mCursor = null;

    //=============================================================
    // Status
    //=============================================================
    private AddFavoriteResultNotification mAddFavoriteResultNotification;

    /**
     * Clears the search text and hides the search box when its cancel icon is tapped.
     */
    class LocalCancelClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {

            SoundEffect.start(1);

            if (v.equals(mSearchCancel)) {
                mSearchEdit.setText("");
                mSearchboxView.setVisibility(View.GONE);
            }
        }
    }

    private static NetworkStatus mNetworkStatus = null;

    /**
     * Handles the USB port switch and the close button of the USB port layout.
     */
    private class USBClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {

            SoundEffect.start(1);

            LogUtil.IN();

            int id = v.getId();

            if (id == R.id.usb_port_switch) {
                if (mNetUsbControl != null) {
                    // A result code of 0 is logged as success and anything else as failure. The
                    // port state is refreshed either way.
                    int resultCode = mNetUsbControl.setChangeUsbPort();
                    LogUtil.d("USB_SWITCH [ Result : " + (resultCode == 0 ? "OK" : "NG") + "]");

                    refreshUsbPortState();
                }
            } else if(id == R.id.close) {
                LogUtil.d("R.id.close");
                animateCloseUsbLayout();
            }
        }

    };

    private boolean mRequestStatus = false;

    //=============================================================
    // Override methods
    //=============================================================
    private TextView mUSBPortState;
    @Override
    protected void onFinishInflate() {

        LogUtil.IN();

        super.onFinishInflate();

        // The cached status is static and shared by all instances. Clearing it on inflate stops a
        // previous view's status from being replayed on the first refreshControl.
        mNetworkStatus = null;

        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());

        mTitlebar = (CommonTitlebar)findViewById(R.id.titlebar);
        mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);
        mLeftRightButtons.setButtonListener(new NetUsbTitlebarListener());
        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.NONE,
                LeftRightButtons.ButtonType.NONE);

        View tab = (View)findViewById(R.id.netusb_tab);
        mTabBar = tab;
        ImageButton tabTop = (ImageButton)tab.findViewById(R.id.netusb_tab_top);
        // Tab keys: 0 is the USB port, 1 is top, 2 is search and 3 is filtered favourites. Key 1
        // is read again in refreshControl to disable the top tab.
        mTabMap.put(1, tabTop);
        ImageButton tabSearch = (ImageButton)tab.findViewById(R.id.netusb_tab_search);
        mTabMap.put(2, tabSearch);
        ImageButton tabFiltered = (ImageButton)tab.findViewById(R.id.netusb_filteredfavorite);
        mTabMap.put(3, tabFiltered);

        ImageButton tabUsb = (ImageButton)tab.findViewById(R.id.netusb_tab_usbport);
        mTabMap.put(0, tabUsb);

        TextView view = (TextView)findViewById(R.id.usb_port_switch);
        view.setText("Switch");
        view.setOnClickListener(new USBClickListener());

        ImageButton lblose = (ImageButton) findViewById(R.id.close);
        // The close button may be absent from some layouts, so it is only wired when found.
        if(lblose!=null)lblose.setOnClickListener(new USBClickListener());

        mUSBBtnLayout = (RelativeLayoutEx)findViewById(R.id.usb_port_change_layout);
        mUSBPortState = (TextView)findViewById(R.id.usb_port_state);

        for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
            ImageButton tabImage = entry.getValue();
            TabClickListener listener = new TabClickListener();
            tabImage.setOnClickListener(listener);
        }

        mSearchboxView = findViewById(R.id.netusb_searchbox);

        mSearchEdit = (EditText)mSearchboxView.findViewById(R.id.search_edit);
        mSearchCancel = (ImageView)mSearchboxView.findViewById(R.id.search_cancel);

        // Only a single alphanumeric character can be entered
        InputFilter[] filters = new InputFilter[] {new SearchInputFilter()};

        mSearchEdit.setText("");
        mSearchEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchEdit.setFilters(filters);

        mSearchEdit.setOnEditorActionListener(new LocalEditorActionListener());
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // フォーカスを得た場合
                if (hasFocus) {
                    inputMethodManager.showSoftInput(v, 0);
                }
                // フォーカスを失った場合
                else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        mSearchCancel.setOnClickListener(new LocalCancelClickListener());
        mSearchCancel.setEnabled(true);

        mList = (ListView)findViewById(R.id.netusb_list);
        mList.setOnItemClickListener(new NetUsbListItemClickListener());
        mList.setOnScrollListener(new LocalScrollListener());
        mListDivider = (View)findViewById(R.id.list_divider);

        mBrowsMsgView        = (View)findViewById(R.id.browsemsg);
        mBrowsMsgText        = (TextView)findViewById(R.id.browsemsg_text);
        mBrowsMsgButton1     = (Button)findViewById(R.id.browsemsg_button1);
        mBrowsMsgButton2     = (Button)findViewById(R.id.browsemsg_button2);

        mRadioMsgView        = (View)findViewById(R.id.radiomsg);

        mRadioMsgCheckText1 = (LeftCheckedTextView)findViewById(R.id.radiomsg_checktext1);
        mRadioMsgCheckText2 = (LeftCheckedTextView)findViewById(R.id.radiomsg_checktext2);

        mRadioMsgText        = (TextView)findViewById(R.id.radiomsg_text);
        mRadioMsgButtonOK    = (Button)findViewById(R.id.radiomsg_button_ok);
        mRadioMsgButtonCancel = (Button)findViewById(R.id.radiomsg_button_cancel);

        // Top and search keep their layout space while hidden, whereas filtered favourites is
        // removed from the layout entirely.
        tab.findViewById(R.id.netusb_tab_top).setVisibility(View.INVISIBLE);
        tab.findViewById(R.id.netusb_tab_search).setVisibility(View.INVISIBLE);
        tab.findViewById(R.id.netusb_filteredfavorite).setVisibility(View.GONE);

        mPlaybackView = (RelativeLayoutEx)findViewById(R.id.playview_screen);
        mPlayabackCover = findViewById(R.id.playview_screen_cover);

        mBrowseView = (RelativeLayoutEx)findViewById(R.id.browse_screen);

        mTopView = (RelativeLayout)findViewById(R.id.control_netusb_top);
        mLegoTopView = (RelativeLayout)findViewById(R.id.control_netusb_top_lego);
        mTopTextView = (TextView)findViewById(R.id.select_source_text);

        mBrowseCover = findViewById(R.id.browse_screen_cover);

        mPlayViewButton = findViewById(R.id.playview_button);
        if (mPlayViewButton != null) {
            mPlayViewButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);

                    goPlayback();
                }
            });
        }

        mBrowseButton = findViewById(R.id.browse_button);
        if (mBrowseButton != null) {
            mBrowseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);

                    goBrowse();
                }
            });
        }

        mBackgroundView = (ImageView)findViewById(R.id.netusb_background);
    }

    @Override
    public void refreshControl(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mTabBar.setVisibility(View.VISIBLE);

        // Must be read before mIsPaused is cleared, because a call made while not paused counts as
        // a resume.
        boolean isResume = !mIsPaused;

        mDlnaManagerCommon = dlnaManagerCommon;

        mIsPaused = false;

        // check the control type of the current shortcut
        ShortcutInfo shortcutInfo = getShortcutFromZoneStatus();

        // Stops here unless the current shortcut has control type 9 or 10. The tab bar is visible
        // by now and the paused flag is already cleared.
        if (shortcutInfo == null) {
            return;
        }

        if (shortcutInfo.getControlType() == 9
                || shortcutInfo.getControlType() == 10) {
        } else {
            return;
        }

        // make NetUsb control
        if (mNetUsbControl == null) {
            // The control is created once and kept for later refreshes.
            mNetUsbControl = dlnaManagerCommon.createNetUsbControl(this);
        }
        mIsAvReceiver = dlnaManagerCommon.getRenderer().isTypeAvReceiver();
        // A model type of -1 or lower is treated as demo mode.
        mIsDemo = dlnaManagerCommon.getRenderer().getModelType() <= -1;

        ImageButton tabTop = mTabMap.get(1);
        if (!mIsAvReceiver && tabTop != null) {
            tabTop.setEnabled(false);
        }

        // The status is requested only once for the life of this view. Later refreshes rely on the
        // notification or the cached status.
        if (!mRequestStatus) {
            mNetUsbControl.requestNetUsbStatus();
            mRequestStatus = true;
        }

        // resume時はステータスを反映
        if (isResume && mNetworkStatus != null) {
            // On resume the cached status is applied at once. Otherwise a progress indicator waits
            // for up to 30000 ms.
            onNotifyStatusObtainedImpl(mNetworkStatus, true);
        } else {
            showProgressWithTimeOut(30000);
        }

        if( isPlaybackAlwaysShow() ) {
            startPlayback(false);
        }

        // The background manager is created lazily on the first full refresh, and the default
        // image is set only at that moment.
        if (mBackgroundManager == null) {
            mBackgroundManager = new BackgroundManager(getContext().getApplicationContext());
            setDefaultBackgroundImage(false,true);
        }

        initControlTab();

        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }

        refreshCover();

        updateBackground(mLastNetworkStatus, false);
    }

    //=============================================================
    // Local methods
    //=============================================================
    private void startDlnaControl() {

        LogUtil.IN();

        uninit();
    }

    private RelativeLayoutEx mUSBBtnLayout;

    /**
     * Shows the playback fragment inside mPlaybackView. When isStartList is true, dialogs are
     * reset and list tasks are cancelled first, unless the cursor dialog is showing.
     */
    private void startPlayback(boolean isStartList) {

        LogUtil.IN();

        if (isStartList) {
            // reset dialogs before cancelling the list tasks
            dismissPlayOnlyDialog();
            dismissProgress(true);

            // While the cursor dialog is open, list tasks are kept and playback is not started.
            if (mCursor != null && mCursor.isShowing()) {
                return;
            }

            cancelListTasks();

            enablePlayback(isStartList);
        }

        // The fragment is created only once. Later calls only refresh the tabs and the background.
        if (mPlaybackFragment == null && mPlaybackView != null) {

            mPlaybackView.setVisibility(View.VISIBLE);
            mPlaybackFragment = new PlaybackFragment();

            Bundle bundle = new Bundle();
            // The fragment is told to behave as control type 9, started from this screen.
            bundle.putInt("CONTROL_TYPE", 9);
            bundle.putBoolean("IS_FROM_NETUSB", true);

            // Fragment用のバンドルをセットする
            mPlaybackFragment.setArguments(bundle);

            FragmentTransaction transaction = HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
            transaction.replace(mPlaybackView.getId(), mPlaybackFragment);
            transaction.commit();

            // Status is pushed only when resumed, because mDlnaManagerCommon is set by
            // refreshControl.
            if (!mIsPaused) {
                mPlaybackFragment.updateStatus(mDlnaManagerCommon);
            }

            mPlaybackView.addChildLayoutBaseInterface(mPlaybackFragment);

            mPlaybackFragment.setOnListner(new ControlBase.OnListener() {

                @Override
                public void finish() {
                    closePlayback(false);
                }

                @Override
                public void showQueue() {
                    // No operation.
                }
            });

            // When playback is not always shown, the browse view is hidden and playback takes its
            // place. closePlayback restores it.
            if (!isPlaybackAlwaysShow()) {
                if (mBrowseView != null) {
                    mBrowseView.setVisibility(View.GONE);
                }
            }
        }

        refreshControlTab();

        if (mBackgroundManager != null) {
            if (isTablet()) {
                mBackgroundManager.setVisibility(View.VISIBLE);
            } else {
                setBackgroundViewVisible();
            }
        }
    }

    /**
     * Removes the playback fragment. Unless alwaysShow is true, playback is disabled first, and in
     * always-show mode the fragment is kept.
     */
    private void closePlayback(boolean alwaysShow) {

        LogUtil.IN();

        if (!alwaysShow) {
            enablePlayback(false);
            if (isPlaybackAlwaysShow()) {
                return;
            }
        }

        if (mPlaybackFragment == null || mPlaybackView == null) {
            LogUtil.d("playback not shown");
            return;
        }

        // The fragment is paused and then removed, and the field is cleared so that startPlayback
        // can create a new one.
        mPlaybackView.setVisibility(View.INVISIBLE);
        mPlaybackFragment.onPaused();

        FragmentTransaction transaction = HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
        transaction.remove(mPlaybackFragment);
        transaction.commit();

        mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
        mPlaybackFragment = null;

        if (!isPlaybackAlwaysShow()) {
            if (mBrowseView != null) {
                mBrowseView.setVisibility(View.VISIBLE);
            }
        }

        refreshControlTab();

        if (mBackgroundManager != null) {
            if (isTablet()) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            } else {
                setBackgroundViewVisible();
            }
        }
    }

    /**
     * This applies to phones only. On tablets the callers set the visibility directly.
     */
    private void setBackgroundViewVisible() {
        if (mBackgroundManager != null && !isTablet()) {
            if (getTabButtonStatus(ControlScreenTab.TabType.Play)) {
                mBackgroundManager.setVisibility(View.VISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.List)) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.Queue)) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void enablePlayback(boolean isEnabled) {
        LogUtil.d("enablePlayback:" + isEnabled);

        // Only a change of state is acted on. Disabling marks the view paused and calls
        // refreshControl, so the cached status is re-applied as a resume.
        if (mIsPlaybackEnable != isEnabled) {
            mIsPlaybackEnable = isEnabled;

            if (!mIsPlaybackEnable) {
                mIsPaused = true;
                refreshControl(mDlnaManagerCommon);
            }
        }

        if (mPlaybackFragment != null) {
            mPlaybackFragment.setEnable(isEnabled);
        }

        refreshCover();
    }

    /**
     * Exactly one cover is visible at a time. The playback cover hides when playback is enabled,
     * or when the top screen is showing on a tablet.
     */
    private void refreshCover() {
        int playStatus = View.VISIBLE;
        int browseStatus = View.GONE;
        if (mIsPlaybackEnable || (mIsTop && isTablet())) {
            playStatus = View.GONE;
            browseStatus = View.VISIBLE;
        }

        if (mPlayabackCover != null) {
            mPlayabackCover.setVisibility(playStatus);
        }

        if (mBrowseCover != null) {
            mBrowseCover.setVisibility(browseStatus);
        }
    }

    private void startvTuner(final String genreID){
        LogUtil.IN();

        uninit();

        HomeStatusHolder.setViewChangeable(true);
    }
}
