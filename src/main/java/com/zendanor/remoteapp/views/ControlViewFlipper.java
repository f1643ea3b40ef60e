/*
 * ViewFlipper that moves to the previous or next child. With isAnimate true it slides the children
 * and plays a sound; with false it switches at once. The caller's listener is attached only to the
 * in animation, so it only fires on animated steps.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

public class ControlViewFlipper extends ViewFlipperEx {

    public ControlViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlViewFlipper(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Shows the previous child, with the new one sliding in from the left and the old one out to
     * the right; ViewFlipper wraps from the first child to the last. Always returns true.
     */
    public boolean left2Right(Animation.AnimationListener listener, boolean isAnimate) {
        Context context = getContext();

        // アニメーション作成.
        Animation animeIn = AnimationUtils.loadAnimation(context, R.anim.move_in_left);
        // The listener is attached even when isAnimate is false, but that animation is then never
        // installed.
        animeIn.setAnimationListener(listener);

        // アニメーション設定.
        if (isAnimate) {
            this.setInAnimation(animeIn);
            this.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.move_out_right));
            // Playe SE.
            SoundEffect.start(0);
        } else {
            // Without animation the in and out animations set by an earlier animated call are
            // removed from the flipper.
            this.setInAnimation(null);
            this.setOutAnimation(null);
            // Also stops any animation running on the flipper view itself.
            this.clearAnimation();
        }

        // アニメーション開始.
        this.showPrevious();

        return true;
    }

    /**
     * Mirror of left2Right: shows the next child, wrapping from the last to the first, with the
     * new one sliding in from the right. Always returns true.
     */
    public boolean right2Left(Animation.AnimationListener listener, boolean isAnimate) {
        Context context = getContext();

        // アニメーション作成.
        Animation animeIn = AnimationUtils.loadAnimation(context, R.anim.move_in_right);
        animeIn.setAnimationListener(listener);

        // アニメーション設定.
        if (isAnimate) {
            this.setInAnimation(animeIn);
            this.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.move_out_left));
            // Playe SE.
            SoundEffect.start(0);
        } else {
            // As in left2Right, this clears in and out animations left on the flipper by an
            // earlier animated call.
            this.setInAnimation(null);
            this.setOutAnimation(null);
            this.clearAnimation();
        }

        // アニメーション開始.
        this.showNext();

        return true;
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
    }

}
