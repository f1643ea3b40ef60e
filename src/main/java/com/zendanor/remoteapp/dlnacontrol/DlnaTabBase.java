/*
 * Base for the DLNA tab bar. Subclasses map integer button ids to their views, and this class
 * wires every mapped view to its own onClick, turns a tapped view back into its id and reports it
 * to the registered DlnaTabListener. It also sets a button's enabled state and visibility, pairing
 * each button with an optional dummy view. Taps are ignored from onPaused until the next refresh.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

/**
 * デコーダのタブ。
 */
public abstract class DlnaTabBase extends CommonRelativeLayout implements View.OnClickListener {

    /** 無効なボタン。 */
    public static final int TAB_BUTTON_INVALID       = 0x00;
    /** Topボタン。 */
    public static final int TAB_BUTTON_TOP           = 0x01;
    /** BrowseModeボタン。 */
    public static final int TAB_BUTTON_BROWSEMODE    = 0x02;
    /** QueueModeボタン。 */
    public static final int TAB_BUTTON_QUEUEMODE     = 0x03;
    /** Openボタン。 */
    public static final int TAB_BUTTON_QUEUEOPEN     = 0x04;
    /** QueueEditボタン。 */
    public static final int TAB_BUTTON_QUEUEEDIT     = 0x05;
    /** QueueClearボタン。 */
    public static final int TAB_BUTTON_QUEUECLEAR    = 0x06;
    /** QueueSaveボタン。 */
    public static final int TAB_BUTTON_QUEUESAVE    = 0x07;

    /** ボタンの数。 */
    private static final int TAB_BUTTON_MAX    = 0x08;

    /** コールバックを受け取るリスナ。 */
    private DlnaTabListener mDlnaTabListener = null;

    /** 停止中フラグ. */
    private boolean mIsPaused = false;

    public DlnaTabBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DlnaTabBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaTabBase(Context context) {
        super(context);
    }

    @Override
    public void onPaused() {
        super.onPaused();

        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Buttons are looked up first so that getButtonView can return them in the loop below. Ids
        // 0 through 7 are tried, and null views are skipped.
        prepareButtons();

        for (int id = TAB_BUTTON_INVALID; id < TAB_BUTTON_MAX; ++id) {
            final View button = getButtonView(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    /** 各種ボタンを設定します。 */
    protected abstract void prepareButtons();

    /**
     * 各種ボタンを取得します。
     * @param whichTabButton 取得するボタンのID。 <BR>
     * @return View 該当するView。<BR> 該当なければnullを返します。 
     */
    protected abstract View getButtonView(int whichTabButton);

    /**
     * 各種ボタンを取得します。
     * @param whichTabButton 取得するボタンのID。
     * @return View 該当するView。 該当なければnullを返します。
     */
    protected abstract View getDummyButtonView(int whichTabButton);

    /**
     * QueueModeを設定します。
     * @param mode セットするモード。
     */
    public abstract void setQueueMode(ContentPlayerQueueManager.QueueMode mode);

    /**
     * BrowseModeを設定します。
     * @param mode セットするモード。
     */
    public abstract void setBrowseMode(BrowseModeDialog.Mode mode);

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);
        
        LogUtil.d("onClick v:" + v);
        
        SoundEffect.start(1);

        // 停止中は何もしない。
        if (mIsPaused) {
            return;
        }

        // どのボタンが押されたか？
        int tabButtonId = TAB_BUTTON_INVALID;

        // Compares by identity against every id. The loop does not stop at a match, so a view
        // mapped under two ids would report the higher one.
        for (int id = TAB_BUTTON_INVALID; id < TAB_BUTTON_MAX; ++id) {
            final View button = getButtonView(id);

            if (button != null) {
                if (v == button) {
                    tabButtonId = id;
                }
            }
        }

        LogUtil.d("onClick tabButtonId:" + tabButtonId);
        
        // A tap on a view that matches no id is not reported, and neither is one mapped under id
        // 0.
        if (tabButtonId == TAB_BUTTON_INVALID) {
            return;
        }

        // The listener's boolean result is not used here.
        if (mDlnaTabListener != null) {
            mDlnaTabListener.onTapTabButton(tabButtonId);
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        // Re-enables taps after onPaused.
        mIsPaused = false;
    }

    /**
     * リスナを登録します。
     * @param listener 呼び出し先のリスナインターフェース。
     */
    public void setDlnaTabListener(DlnaTabListener listener) {
        mDlnaTabListener = listener;
    }

    /**
     * ボタンの利用可否を設定します。
     * @param whichTabButton 対象のボタン。
     * @param enable true＝利用可、false＝利用不可。
     */
    public void setEnabaleTabButton(int whichTabButton, boolean enable) {
        // Ids with no view are ignored.
        View tabButtonView = getButtonView(whichTabButton);
        if (tabButtonView != null) {
            tabButtonView.setEnabled(enable);
        }
    }

    /**
     * ボタンの表示・非表示を設定します。
     * @param whichTabButton 対象のボタン。
     * @param visibility 表示・非表示。
     */
    public void setVisibleTabButton(int whichTabButton, int visibility) {
        View tabButtonView = getButtonView( whichTabButton );
        View tabButtonDummyView = getDummyButtonView( whichTabButton );
        
        // The dummy takes the opposite role. When the button is GONE the dummy turns INVISIBLE and
        // still takes up layout space; for VISIBLE or INVISIBLE the dummy turns GONE.
        int dummyVisibility = (visibility == View.GONE) ? View.INVISIBLE : View.GONE;

        if (tabButtonView != null) {
            tabButtonView.setVisibility(visibility);
        }
        if (tabButtonDummyView != null) {
            tabButtonDummyView.setVisibility(dummyVisibility);
        }
    }
}
