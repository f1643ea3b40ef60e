/*
 * A view flipper that pages between playback control views on a horizontal swipe. A
 * GestureDetector sees each touch, both while intercepting and in onTouchEvent. A fling faster
 * than the threshold flips to the previous view when moving right, or to the next view when moving
 * left, with matching slide animations. Vertical speed is not used.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

public class PlaybackControlViewFlipper extends ViewFlipperEx {

    /**
     * Pixels per second, the unit GestureDetector uses for velocity; slower horizontal flings are
     * ignored.
     */
    private static final int FLING_THRESHOLD = 200;

    private GestureDetector mGesture;

    private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {

            LogUtil.d("onFling e1:" + e1 + ", e2:" + e2
                    + ",vX:" + velocityX + ",vY:" + velocityY);

            // Example: vX = 150 is ignored, vX = 800 shows the previous view, and vX = -800 shows
            // the next one.
            if (Math.abs(velocityX) < FLING_THRESHOLD) {
                LogUtil.d("ignore flick");
                return false;
            } else if (velocityX > 0) {
                showPrevious(true);
            } else {
                showNext(true);
            }

            return true;
        }
    };

    public PlaybackControlViewFlipper(Context context) {
        super(context);
    }

    public PlaybackControlViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mGesture = new GestureDetector(mOnGestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGesture.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view after the down event;
        // without it, the detector would never see the fling.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A fling the detector handles is intercepted here, so children stop getting that touch;
        // any other touch falls back to the default interception.
        boolean result = mGesture.onTouchEvent(ev);
        if (!result) {
            result = super.onInterceptTouchEvent(ev);
        }
        return result;
    }

    public void showPrevious(boolean anim) {
        // Animations are set only when anim is true; false keeps whatever animations were set
        // before.
        if (anim) {
            setInAnimation(getContext(), R.anim.move_in_left);
            setOutAnimation(getContext(), R.anim.move_out_right);
        }
        showPrevious();
    }

    public void showNext(boolean anim) {
        if (anim) {
            setInAnimation(getContext(), R.anim.move_in_right);
            setOutAnimation(getContext(), R.anim.move_out_left);
        }
        showNext();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
    }
}
