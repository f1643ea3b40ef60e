/*
 * Shows the playback position as a seek slider with elapsed and remaining time labels, and turns a
 * drag of the thumb into a seek on the linked control. setPlayPosition pushes the device position
 * in, but while mSeekbarActive is set those pushes are dropped so they do not overwrite the user's
 * drag. The touch listener sets that flag when the thumb is grabbed and seeks on release; a
 * delayed handler message then clears the flag one second later. initialize looks up the child
 * views, and most other methods depend on those views. Around a rotation, the bar saves and
 * restores its visibility, range, position and enabled state through SaveStates.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import java.lang.ref.WeakReference;

public class TimeSeekBar extends LinearLayout implements OrientationChangeInterface {

    private TextView mCurrentTime;
    private TextView mCountDownTime;
    private ThumbGetSeekbar mSlider;
    /**
     * Slider maximum last applied by setPlayPosition, in the same units as progress; setTimeString
     * treats both values as seconds.
     */
    private int mMax;
    /**
     * Set while the user drags the thumb and for ONSTOPTRACKING_DELAY_TIME ms after release;
     * setPlayPosition ignores updates while it is true.
     */
    private boolean mSeekbarActive = false;
    /**
     * Held weakly, so once the control is unset or collected the seek on release is skipped.
     */
    private WeakReference<ControlBase> mControl;

    private final Handler mHandler = new SeekHandler();

    private Drawable mOrgSeekbarThumb = null;

    private boolean mIsSeekBarThumbVisible = true;

    private TimeSeekBarListener mTimeSeekBarListener = new TimeSeekBarListener();



    public TimeSeekBar(Context context) {
        super(context);
    }

    public TimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initialize() {
        mCurrentTime = (TextView) findViewById(R.id.playback_seekbar_currenttime);
        mCountDownTime = (TextView) findViewById(R.id.playback_seekbar_maxtime);

        mSlider = (ThumbGetSeekbar) findViewById(R.id.playback_seekbar_slider);
        mSlider.setOnSeekBarChangeListener(mTimeSeekBarListener);
        mSlider.setOnTouchListener(mTimeSeekBarListener);
        mSlider.setProgressDrawable(getResources().getDrawable(R.drawable.seek_drawable));

        // 元のthumbを保持しておく
        if (mOrgSeekbarThumb == null) {
            // Captured only once, so a repeated initialize that runs while the transparent thumb
            // is showing does not replace the original thumb.
            mOrgSeekbarThumb = mSlider.getSeekBarThumb();
        }
    }

    public void setEnabledSlider(boolean isEnabled) {
        mSlider.setEnabled(isEnabled);
    }

    public boolean getEnableSlider() {
        return mSlider.isEnabled();
    }

    public void setPlaybackView(ControlBase view) {
        mControl = new WeakReference<ControlBase>(view);
    }


    public void setSeekbarThumbVisible(boolean isVisible) {
        if (mSlider == null) {
            return;
        }

        mIsSeekBarThumbVisible = isVisible;

        Drawable transThumb = getResources().getDrawable(R.drawable.seek_slider_trans);
        Drawable newThumb = null;
        if (! mIsSeekBarThumbVisible) {
            newThumb = transThumb;
        } else {
            newThumb = mOrgSeekbarThumb;
        }
        mSlider.setThumb(newThumb);
        // 再描画させるため、一度位置をずらしてから戻す
        mSlider.layout(mSlider.getLeft()-1, mSlider.getTop(), mSlider.getRight(), mSlider.getBottom());
        mSlider.layout(mSlider.getLeft()+1, mSlider.getTop(), mSlider.getRight(), mSlider.getBottom());

    }


    /**
     * Formats elapsed time as mm:ss and remaining time as -mm:ss; for example, progress 75 with
     * maxTime 200 gives 01:15 and -02:05. Minutes are not wrapped into hours, so a progress of
     * 3700 shows as 61:40.
     */
    private void setTimeString(int progress, int maxTime){

        // progress < 0 または maxTime < 0のときは、00:00と-00:00を表示する
        if (progress < 0 || maxTime < 0) {
            progress = 0;
            maxTime = 0;
        }


        int timeMin = progress / 60;
        int timeSec = progress % 60;

        // When progress passes maxTime, the difference is negative and Java division truncates
        // toward zero: progress 250 with maxTime 200 gives 0 and -50, which the sign fix below
        // shows as -00:50.
        int maxMin = (maxTime - progress) / 60;
        int maxSec = (maxTime - progress) % 60;

        mCurrentTime.setText(String.format("%02d", timeMin) + ":" + String.format("%02d", timeSec));

        // 残り時間が負値になったときは絶対値を表示する
        if (maxMin<0) {
            maxMin = -maxMin;
        }

        if (maxSec<0) {
            maxSec = -maxSec;
        }

        mCountDownTime.setText("-" + String.format("%02d", maxMin) + ":" + String.format("%02d", maxSec));
    }


    public void setPlayPosition(int progress, int maxTime) {
        LogUtil.d("current=" + progress + " max:"+maxTime);

        // ユーザーがslider操作中はリフレッシュしない
        if (mSeekbarActive) {
            LogUtil.d("setPlayPosition is droped.");
            return;
        }

        // 最大時間設定
        mMax = maxTime;
        // The max is set before the progress, so the new progress is not clamped against the
        // previous maximum.
        mSlider.setMax(mMax);

        // 進捗設定
        mSlider.setProgress(progress);

        // 時刻表示
        setTimeString(progress, maxTime);
    }


    // 現在のつまみ位置取得
    public int getCurrentPosition(){
        // During a drag this is the user's value rather than the device position.
        return mSlider.getProgress();
    }

    @Override
    public void doChangeOrientataion() {
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        // Saves visibility, max, position and enabled state under this view's keys so that
        // onPostViewRearrange can restore them.
        saveStates.save(this, KEY_SAVE_VISIBILITY, getVisibility());
        saveStates.save(this, KEY_SAVE_MAX, mMax);
        saveStates.save(this, KEY_SAVE_CURRENT, getCurrentPosition());
        saveStates.save(this, KEY_SAVE_ENABLE, getEnableSlider());

        // Detaching the change listener stops onProgressChanged from rewriting the time labels
        // while the views are rearranged.
        mSlider.setOnSeekBarChangeListener(null);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {

        setVisibility(saveStates.getIntValue(this, KEY_SAVE_VISIBILITY, getVisibility()));

        // The current values serve as defaults when nothing was saved. setPlayPosition does
        // nothing while mSeekbarActive is true, so the saved position is not applied during a
        // drag.
        int max = saveStates.getIntValue(this, KEY_SAVE_MAX, mMax);
        int current = saveStates.getIntValue(this, KEY_SAVE_CURRENT, getCurrentPosition());
        setPlayPosition(current, max);

        boolean enable = saveStates.getBoolValue(this, KEY_SAVE_ENABLE, getEnableSlider());
        setEnabledSlider(enable);
    }


    /**
     * Decides for each touch whether it lands on the thumb; only thumb touches, or any touch
     * during an active drag, may move the slider, and a release after such a drag seeks the
     * control.
     */
    private class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener, OnTouchListener{
        // Extra margin around the thumb that still counts as touching it
        private static final int TOUCH_RANGE = 0;

        private boolean mIsTouchThumb = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // position is the value the user touched, not the automatic progress
            int width = mSlider.getWidth();
            int paddingLeft = mSlider.getPaddingLeft();
            int paddingRight = mSlider.getPaddingRight();
            int progress = mSlider.getProgress();
            float xPos = event.getX()-paddingLeft;
            // Maps the touch x position across the track (width minus padding) to a slider value:
            // width 500, 25 px padding on each side, a touch at x 250 and mMax 300 give 225 / 450
            // * 300 = 150.
            int position = (int)((xPos/(width - paddingLeft - paddingRight))*mMax);

            LogUtil.d("position=" + position + ", progress=" + String.valueOf(progress));

            Rect thumbRect = mSlider.getSeekBarThumb().getBounds();

			/* Compute thumb width in view of mMax val*/
            int thumbWidthInNum = (thumbRect.right - thumbRect.left)/2 * mMax / (width - paddingLeft - paddingRight);
            boolean userChanged = false;

            // When touched within Slider Thumb range
            if (((position <= (progress+thumbWidthInNum+TOUCH_RANGE)) && (position >= (progress-thumbWidthInNum-TOUCH_RANGE)))) {
                // つまみに触れたのでつまみ移動を許可する
                mIsTouchThumb = true;
                userChanged = false;

            } else {
				/* User do not changed setting, but just pushed out of Thumb's pushable range*/
                if (! mSeekbarActive) {
                    // A touch off the thumb with no drag in progress is reported as consumed, so
                    // the SeekBar's own touch handling never sees it and the slider does not jump
                    // to the touched spot.
                    userChanged = true;
                } else {
                    // すでにつまみ操作中なら、範囲外でもつまみ移動を許可する
                    mIsTouchThumb = true;
                }
            }

            boolean consumed = userChanged;
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    LogUtil.d("MotionEvent.ACTION_DOWN,ACTION_MOVE progress=" + progress);
                    if (mIsTouchThumb) {
                        mSeekbarActive = true;
                        // Cancels a pending clear from an earlier release, so a new drag that
                        // starts within that second keeps the flag set.
                        mHandler.removeMessages(EVENT_ONSTOPTRACKING_DELAY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtil.d("MotionEvent.ACTION_UP progress=" + progress);
                    v.performClick();
                    mIsTouchThumb = false;

                    if (mSeekbarActive) {
                        // Uses the progress read at the start of this call, so the seek target is
                        // the slider value at the moment the finger lifted.
                        setTimeString(progress, mMax); // 入力を設定
                        if (mControl != null) {
                            ControlBase control = mControl.get();
                            if (control != null) {
                                control.seek(progress);
                            }
                        }

                        //設定後、1秒はEventが来ても変更しないようにする。
                        mHandler.sendEmptyMessageDelayed(EVENT_ONSTOPTRACKING_DELAY,
                                ONSTOPTRACKING_DELAY_TIME);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    LogUtil.d("MotionEvent.ACTION_CANCEL progress=" + progress);
                    mIsTouchThumb = false;
                    // A cancelled gesture clears the flag at once, with no delayed clear and no
                    // seek.
                    mSeekbarActive = false;
                    break;
            }

            return consumed;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reads the progress from the bar itself, so the labels follow both user drags and
            // programmatic setProgress calls.
            setTimeString(seekBar.getProgress(), mMax);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
        }
    }


    /**
     * Created with the no-argument Handler constructor, so it handles messages on the looper of
     * the thread that constructed this view.
     */
    private class SeekHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_ONSTOPTRACKING_DELAY:
                    mSeekbarActive = false;
                    break;
                default:
                    break;
            }
        }
    }



    /**
     * Message code for the delayed clear of mSeekbarActive.
     */
    private static final int EVENT_ONSTOPTRACKING_DELAY = 1000;

    private static final int ONSTOPTRACKING_DELAY_TIME = 1000;


    private static final String KEY_SAVE_MAX = "Key_Save_TimeSeekBar_Max";
    private static final String KEY_SAVE_CURRENT = "Key_Save_TimeSeekBar_Current";

    private static final String KEY_SAVE_VISIBILITY = "Key_Save_TimeSeekBar_Visibility";
    private static final String KEY_SAVE_ENABLE = "Key_Save_TimeSeekBar_Enable";
}
