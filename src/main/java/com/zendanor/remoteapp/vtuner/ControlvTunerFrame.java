/*
 * Hosts a browse screen and a playback screen for one control and switches between them through
 * Play and List tabs. refreshControl inflates the browse control once, then opens or closes the
 * playback fragment from the current play status. Tab clicks and the fragment's finish callback go
 * through startPlayback and closePlayback, which normally end by recomputing the selected tab from
 * mIsPlaybackEnable. When the configured screen number is above 1, playback stays shown beside the
 * browse view instead of replacing it. Across a view rearrange, the browse control and the
 * playback flag are stored in SaveStates and restored afterwards.
 */
package com.zendanor.remoteapp.vtuner;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class ControlvTunerFrame extends CommonControlLayout {

    /**
     * Keys under which onPreViewRearrange stores the browse control and the playback flag, read
     * back in onPostViewRearrange.
     */
    private static final String KEY_SAVE_CIS_CONTROL_VTUNER  = "Key_Save_ControlvTunerFrame_ControlvTuner";
    private static final String KEY_SAVE_CIS_PLAYBACK_ENABLE = "Key_Save_ControlvTunerFrame_IsPlaybackEnable";
    private ControlvTuner mControlvTuner;
    private DlnaManagerCommon mDlnaManagerCommon;

    private ImageView mBackgroundView = null;

    private ViewGroup mBrowseView = null;

    private RelativeLayoutEx mPlaybackView = null;
    /**
     * Non-null only while playback is shown; startPlayback creates it only when it is null and
     * closePlayback sets it back to null, so repeated calls don't stack fragments.
     */
    private PlaybackFragment mPlaybackFragment = null;

    // Is Playback View Enable
    private boolean mIsPlaybackEnable = false;

    /**
     * Dummy until the first tab refresh; it is passed to setBackgroundView so the browse control
     * can match the current tab.
     */
    private TabType mSelectedTabType = TabType.Dummy;

    /**
     * <P>Overview	:Constructor.
     * <P>Note		:
     * @param context
     */
    public ControlvTunerFrame(Context context) {
        super(context);
    }

    /**
     * <P>Overview	:Constructor.
     * <P>Note		:
     * @param context
     * @param attrs
     */
    public ControlvTunerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <P>Overview	:Constructor.
     * <P>Note		:
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ControlvTunerFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /* (Non Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonControlLayout#onFinishInflateEx()
     */
    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mBackgroundView = (ImageView) this.findViewById(R.id.vtuner_background);

        mBrowseView = (ViewGroup) this.findViewById(R.id.browse_screen);

        mPlaybackView = (RelativeLayoutEx) this.findViewById(R.id.playview_screen);
    }

    /**
	 * <P>Overview	:Instantiation Control.
	 * <P>Note		:
	 * @param dlnaManagerCommon
	 */
    @Override
    public void refreshControl(DlnaManagerCommon dlnaManagerCommon) {
        // Kept for startPlayback, which hands it to the fragment's updateStatus.
        mDlnaManagerCommon = dlnaManagerCommon;

        // The browse control is inflated without attaching and then added by hand, only on the
        // first call; later calls reuse it and only refresh playback and tabs. The back link lets
        // the browse control reach this frame.
        if (null == mControlvTuner) {
            mControlvTuner = (ControlvTuner) LayoutInflater.from(getContext()).inflate(R.layout.n02_control_vtuner, mBrowseView, false);
            mBrowseView.addView(mControlvTuner);
            LogUtil.d("QS mControlvTuner = " + mControlvTuner);
            mControlvTuner.setControlvTunerFrame(this);
        }

        //Check Playback
        NetUsbStatus netUsbStatus = mDlnaManagerCommon.createNetUsbControl(null).getNetUsbStatus();
        // A null status leaves playback as it is; a play status of 0 opens playback and any other
        // value closes it.
        if (null != netUsbStatus) {
            if (netUsbStatus.getPlayStatus() == 0) {
                startPlayback(true);
            }
            else {
                closePlayback(false);
            }
        }

        initControlTab();

        if (null != mControlvTuner) {
            mControlvTuner.setBackgroundView(mBackgroundView, true, true, mSelectedTabType);
        }

    }

    @Override
    public void uninit() {

        if (null != mControlvTuner) {
            mControlvTuner.uninit();
        }
        mControlvTuner = null;

        // Passing true removes the fragment even when playback is always shown, and leaves
        // mIsPlaybackEnable untouched.
        closePlayback(true);
    }

    /**
     * isUpdate false, used after a rearrange, shows the fragment without changing the playback
     * flag.
     */
    public void startPlayback(boolean isUpdate) {
        if (isUpdate) {
            mIsPlaybackEnable = true;
        }

        if ((null == mPlaybackFragment) && (null != mPlaybackView) ) {
            mPlaybackView.setVisibility(View.VISIBLE);
            mPlaybackFragment = new PlaybackFragment();
            Bundle args = new Bundle();
            args.putInt("CONTROL_TYPE", ShortcutInfo.CONTROL_NET_USB);
            args.putBoolean("IS_FROM_NETUSB", false);
            mPlaybackFragment.setArguments(args);

            FragmentManager manager = HomeStatusHolder.getHome().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The fragment goes into mPlaybackView through the home activity's fragment manager,
            // keyed by that view's id.
            transaction.replace(mPlaybackView.getId(), mPlaybackFragment);
            transaction.commit();
            mPlaybackFragment.updateStatus(mDlnaManagerCommon);
            mPlaybackView.addChildLayoutBaseInterface(mPlaybackFragment);

            // The fragment's finish callback returns to the list the same way a List tab click
            // does.
            mPlaybackFragment.setOnListner(new ControlBase.OnListener() {
                @Override
                public void showQueue() {}
                @Override
                public void finish() {
                    closePlayback(false);
                }
            });

            // With a single screen, playback replaces the browse view; with several screens, both
            // stay visible.
            if (!isPlaybackAlwaysShow()) {
                if (null != mBrowseView) {
                    mBrowseView.setVisibility(View.INVISIBLE);
                }
            }

        }

        refreshControlTab();

    }

    private void closePlayback(boolean isDestroy) {

		LogUtil.IN();

        // A normal close clears the flag, but when playback is always shown it returns here,
        // leaving the fragment up and skipping the tab refresh below.
        if (!isDestroy) {
            mIsPlaybackEnable = false;
            if (isPlaybackAlwaysShow()) {
                return;
            }
        }

        if ((null != mPlaybackFragment) && (null != mPlaybackView) ) {
            mPlaybackView.setVisibility(View.INVISIBLE);
            // The fragment is paused before its removal is committed and before the container
            // drops it as a child.
            mPlaybackFragment.onPaused();

            FragmentManager manager = HomeStatusHolder.getHome().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(mPlaybackFragment);
            transaction.commit();

            mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
            mPlaybackFragment = null;

            if (!isPlaybackAlwaysShow()) {
                if (null != mBrowseView) {
                    mBrowseView.setVisibility(View.VISIBLE);
                }
            }
        }
        else {
            LogUtil.d("playback not shown");
        }

        refreshControlTab();
    }

    /**
     * Example: a screen number of 2 gives true; 1 or 0 gives false.
     */
    private boolean isPlaybackAlwaysShow() {
        int screenNumber = SettingControl.getNetUsbScreenNumber(getContext());

        boolean isShow = false;
        if (screenNumber > 1) {
            isShow = true;
        }

        return isShow;
    }

    /**
	 * <P>Overview	: Init Control Tab.
	 * <P>Note		:
	 */
    private void initControlTab() {
        // Clear
        clearControlTab();

        // Add Tab
        addControlTab(TabType.Play);
        addControlTab(TabType.List);

        refreshControlTab();
    }

    /**
     * The selected tab follows the playback flag, not the last click: Play when playback is
     * enabled, List otherwise.
     */
    private void refreshControlTab() {

        // Set Default Selected Tab
        mSelectedTabType = TabType.List;

        if (mIsPlaybackEnable) {
            mSelectedTabType = TabType.Play;
        }

        // Update Tab Status
        setSelectedAllControlTab(false);
        setSelectedControlTab(mSelectedTabType, true);

        // On a non-tablet, landing on List also closes the home screen's bottom area.
        if (!SettingControl.isTablet(getContext()) && mSelectedTabType == TabType.List) {
            EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
        }
    }

    /* (Non Javadoc)
     * @see com.zendanor.remoteapp.views.ControlScreenTab.ControlScreenTabEventListener#onClick(com.zendanor.remoteapp.views.ControlScreenTab.TabType)
     */
    @Override
    public void onClick(TabType tabType) {

        SoundEffect.start(1);

        // This value usually lasts only briefly: startPlayback and closePlayback overwrite it
        // through refreshControlTab, except on closePlayback's early return, where List is kept as
        // clicked.
        mSelectedTabType = tabType;

        switch (tabType) {
        case Play :
            LogUtil.d("Play");

            startPlayback(true);

            break;
        case List :
            LogUtil.d("List");

            closePlayback(false);
            break;

        default : break;
        }

        mControlvTuner.setBackgroundView(mBackgroundView, false, false, mSelectedTabType);

    }

	/**
	 * <P>Overview	:onKeyDown.
	 * <P>Note		:
	 * @param keyCode int
	 * @param event KeyEvent
	 * @return boolean
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;

        switch(keyCode) {

        default:
        {
            // While playback is enabled, the browse control gets no keys; keys that are skipped or
            // unhandled fall through to the base layout.
            if (!mIsPlaybackEnable && (null != mControlvTuner)) {
                isReturn = mControlvTuner.onKeyDown(keyCode, event);
            }
            break;
        }
        }

        if (!isReturn) {
            isReturn = super.onKeyDown(keyCode, event);
        }

        return isReturn;
    }

    /* (non-Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonControlLayout#doChangeOrientataion()
     */
    @Override
    public void doChangeOrientataion() {
        //NOP
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);

        // The browse control is detached and handed to SaveStates so the same instance survives
        // the rearrange; the field stays null until onPostViewRearrange.
        if (null != mControlvTuner) {
            mBrowseView.removeView(mControlvTuner);
            saveStates.save(this, KEY_SAVE_CIS_CONTROL_VTUNER, mControlvTuner);
            mControlvTuner = null;
        }
        saveStates.save(this, KEY_SAVE_CIS_PLAYBACK_ENABLE, mIsPlaybackEnable);


    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        // Restores the stored control, if any, and re-adds it; the current flag is the fallback
        // when no flag was saved.
        mControlvTuner = (ControlvTuner) saveStates.getClassValue(this, KEY_SAVE_CIS_CONTROL_VTUNER, ControlvTuner.class);
        if (null != mControlvTuner) {
            mControlvTuner.setBackgroundView(mBackgroundView, false, false, mSelectedTabType);
            mBrowseView.addView(mControlvTuner);
        }
        mIsPlaybackEnable = saveStates.getBoolValue(this, KEY_SAVE_CIS_PLAYBACK_ENABLE, mIsPlaybackEnable);

        // Only the always-show case reopens playback here, and it does so without touching the
        // restored flag.
        if (isPlaybackAlwaysShow()) {
            startPlayback(false);
        }

        super.onPostViewRearrange(saveStates);
    }
}
