/*
 * Base for fragments that wrap a DlnaViewFrame. It stores titlebar and tab listeners and pushes
 * them to the frame once both exist. It forwards key events and titlebar button actions to the
 * frame and attaches the stored animation listener to each transition animation. Subclasses assign
 * mViewFrame, then call setTitlebarListener(false) and setTabListener(false) to apply listeners
 * stored earlier.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.FragmentEx;

public class DlnaFragmentBase extends FragmentEx implements DlnaFragmentInterface {
    /**
     * Null until a subclass creates its view; while null, every forwarding method returns false or
     * does nothing.
     */
    protected DlnaViewFrame mViewFrame = null;
    private LeftRightButtonsListener mTitlebarListener = null;
    private DlnaTabListener mTabListener = null;
    private Animation.AnimationListener mAnimListner = null;

    /****************************************************************
     * Protected Methods                                            *
     * *************************************************************/
    @Override
    protected View getRootView() {
        return mViewFrame;
    }

    /****************************************************************
     * Overridden Methods For Fragment                              *
     * *************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * recreates animations on every transition of Fragment so that Listener is set
     */
    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        LogUtil.d("onCreateAnimation transit:"+transit+", enter:"+enter+", nextAnim:"+nextAnim);
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        // When the base gives no animation but a resource id is supplied, the animation is loaded
        // so the listener can still be attached; nextAnim 0 leaves it null.
        if ( anim == null && nextAnim != 0 ) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if ( mAnimListner != null && anim != null ) {
            anim.setAnimationListener( mAnimListner );
        }
        return anim;
    }


    /****************************************************************
     * Public Methods                                               *
     * *************************************************************/
    /**
     * set animation listener
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        mAnimListner = listener;
    }

    public void setTitlebarListener( LeftRightButtonsListener listener ) {
        mTitlebarListener = listener;
        // Applied at once if the frame exists; otherwise applied later, when the subclass creates
        // the frame.
        setTitlebarListener(false);
    }

    public void clearTitlebarListener() {
        mTitlebarListener = null;
        // clear true forces the null listener onto the frame, because the non-clear path skips
        // null listeners.
        setTitlebarListener(true);
    }

    protected void setTitlebarListener(boolean clear) {
        if ( mViewFrame != null ) {
            // Without clear, a null listener is never pushed, so re-applying after view creation
            // cannot wipe a listener the frame already has.
            if ( clear || mTitlebarListener != null ) {
                mViewFrame.setTitlebarListener(mTitlebarListener);
            }
        }
    }

    public boolean executeTitlebarButton(DlnaTitlebar.ButtonPosition position) {
        if ( mViewFrame != null) {
            return mViewFrame.executeTitlebarButton(position);
        } else {
            return false;
        }
    }

    public void setTabListener( DlnaTabListener listener ) {
        mTabListener = listener;
        setTabListener(false);
    }

    protected void setTabListener(boolean clear) {
        if ( mViewFrame != null ) {
            // Same rule as the titlebar: a null listener reaches the frame only when clear is
            // true.
            if ( clear || mTabListener != null ) {
                mViewFrame.setTabListener(mTabListener);
            }
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        if ( mViewFrame != null ) {
            // Without a frame the key is reported unconsumed.
            return mViewFrame.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }
}
