/*
 * Binds the DLNA tab bar layout to the button ids of DlnaTabBase. prepareButtons, run by the base
 * onFinishInflate, looks up the Top, BrowseMode and QueueMode views. getButtonView and
 * getDummyButtonView then translate an id into a view, which the base class uses to attach click
 * listeners, match taps and toggle visibility. setQueueMode and setBrowseMode push the current
 * mode into the matching icon view.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueModeTabIconView;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.BrowseModeIconView;

/**
 * Dlnaのタブ。
 * DlnaTabBaseを継承しています。
 */
public class DlnaTab extends DlnaTabBase {

    private ImageButton mButtonTop = null;
    private ImageButton mButtonTopDummy = null;
    private View mButtonBrowseMode = null;
    private ImageButton mButtonBrowseModeDummy = null;
    private View mButtonQueueMode = null;
    private ImageButton mButtonQueueModeDummy = null;
    private ImageButton mButtonOpenQueue = null;
    private ImageButton mButtonOpenQueueDummy = null;

    public DlnaTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DlnaTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaTab(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void prepareButtons() {
        // Runs from the base onFinishInflate before click listeners are attached, so a button gets
        // one only if its field is set by then.
        mButtonTop = (ImageButton) findViewById(R.id.dlnatab_button_top);
        mButtonBrowseMode = findViewById(R.id.dlnatab_button_browsemode);
        mButtonQueueMode = (ImageButton) findViewById(R.id.dlnatab_button_queuemode);
    }

    @Override
    protected View getButtonView(int whichTabButton) {
        View tabButtonView = null;

        // Ids with no case, such as TAB_BUTTON_INVALID or TAB_BUTTON_QUEUEEDIT, return null, which
        // the base class treats as no button.
        switch (whichTabButton) {
        case TAB_BUTTON_TOP:
            tabButtonView = mButtonTop;
            break;

        case TAB_BUTTON_BROWSEMODE:
            tabButtonView = mButtonBrowseMode;
            break;

        case TAB_BUTTON_QUEUEMODE:
            tabButtonView = mButtonQueueMode;
            break;

        case TAB_BUTTON_QUEUEOPEN:
            // Falls through into default, which only breaks, so the result stays mButtonOpenQueue.
            tabButtonView = mButtonOpenQueue;

        default:
            break;
        }

        return tabButtonView;
    }

    @Override
    protected View getDummyButtonView(int whichTabButton) {
        // Dummy views are what setVisibleTabButton shows in place of a removed button. Null means
        // there is no dummy for that id.
        View tabButtonDummyView = null;

        switch (whichTabButton) {
        case TAB_BUTTON_TOP:
            tabButtonDummyView = mButtonTopDummy;
            break;
        case TAB_BUTTON_BROWSEMODE:
            tabButtonDummyView = mButtonBrowseModeDummy;
            break;
        case TAB_BUTTON_QUEUEMODE:
            tabButtonDummyView = mButtonQueueModeDummy;
            break;
        case TAB_BUTTON_QUEUEOPEN:
            tabButtonDummyView = mButtonOpenQueueDummy;
            break;
        default:
            break;
        }

        return tabButtonDummyView;
    }

    @Override
    public void setQueueMode(ContentPlayerQueueManager.QueueMode mode) {
        LogUtil.d("setQueueMode mode:" + mode);

        View queuemodeView = getButtonView(TAB_BUTTON_QUEUEMODE);
        LogUtil.d("setQueueMode queuemodeView:" + queuemodeView);

        // The mode is applied only when the QueueMode view is a DlnaQueueModeTabIconView. Any
        // other view, or null, leaves it unchanged.
        if (queuemodeView instanceof DlnaQueueModeTabIconView) {
            DlnaQueueModeTabIconView tabIconView = (DlnaQueueModeTabIconView) queuemodeView;
            tabIconView.setQueueMode(mode);
        }
    }

    @Override
    public void setBrowseMode(BrowseModeDialog.Mode mode) {
        LogUtil.d("setBrowseMode mode:" + mode);

        View browseModeView = getButtonView( TAB_BUTTON_BROWSEMODE );
        LogUtil.d("setBrowseMode browseModeView:" + browseModeView);
        // Same check for the BrowseMode view, applied only when it is a BrowseModeIconView.
        if (browseModeView instanceof BrowseModeIconView) {
            BrowseModeIconView buttonIconView = (BrowseModeIconView) browseModeView;
            buttonIconView.setBrowseMode(mode);
        }
    }
}
