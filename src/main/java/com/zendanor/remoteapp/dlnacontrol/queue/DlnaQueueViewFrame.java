/*
 * Hosts the queue list view inside this frame's main container and passes key presses, title bar
 * button taps and tab taps on to it. onFinishInflateEx clears the container, inflates the queue
 * layout, links the view back to this frame and registers it with DlnaStatusHolder, then installs
 * the tab and title bar listeners. Every forwarding path checks mCurrentView first, so events that
 * arrive before inflation are reported as not handled (false).
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabListener;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;

public class DlnaQueueViewFrame extends DlnaViewFrame {
    /**
     * Null until onFinishInflateEx runs; the null checks in onKeyDown and in both listeners depend
     * on that.
     */
    DlnaQueueView mCurrentView = null;

    public DlnaQueueViewFrame(Context context) {
        super(context);
    }

    public DlnaQueueViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaQueueViewFrame(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        ViewGroup contentView = getMainContainer();
        // Clears whatever the container held, so the inflated queue view becomes its only child.
        contentView.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing the container with attachToRoot false lets it supply layout params, while the
        // view itself is added explicitly two lines below.
        mCurrentView = (DlnaQueueView)inflater.inflate(R.layout.dlna_queuelist, contentView, false);
		mCurrentView.setDlnaViewFrame(this);
		contentView.addView(mCurrentView);

		// Registers the view with DlnaStatusHolder, so code outside this frame can reach the
		// current queue view.
		DlnaStatusHolder.setQueueView(mCurrentView);
		setTabListener(new DlnaQueueTabListener());

	    setTitlebarListener(new LocalTitlebarListener());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = false;
	    // A false result tells the caller the key was not consumed.
	    if (mCurrentView != null) {
	        result = mCurrentView.onKeyDown(keyCode, event);
	    }
		return result;
	}

	private class LocalTitlebarListener implements LeftRightButtonsListener {

        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {
            LogUtil.IN();

            boolean result = false;
            if (mCurrentView != null) {
            	result = mCurrentView.onTitlebarLeft();
            }

            // The default action runs only when the queue view did not consume the tap; for
            // example, a CLOSE tap the view ignores closes the queue view and returns true, while
            // other button types return false.
            if (result == false) {
                switch (type) {
                case CLOSE:
                    DlnaStatusHolder.closeQueueView();
                    result = true;
                    break;
                default:
                    break;
                }
            }
            return result;
        }

        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
            LogUtil.IN();

            boolean result = false;
            if (mCurrentView != null) {
                result = mCurrentView.onTitlebarRight();
            }

            // The switch has no cases, so the right button's result is always whatever the queue
            // view returned, or false before inflation.
            if (result == false) {
                switch (type) {

                }
            }
            return result;

        }
    }

    private class DlnaQueueTabListener implements DlnaTabListener {
        @Override
        public boolean onTapTabButton(int id) {
            boolean result = false;
            if (mCurrentView != null) {
                // The tab id is passed through unchanged; the queue view decides whether it
                // handles it.
                result = mCurrentView.onTapTabButton(id);
            }
            else {
                result = false;
            }
            return result;
        }
    }

}
