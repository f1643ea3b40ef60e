/*
 * ViewPager that joins the app's layout event tree through a LayoutBase bound to this view, and
 * can replace the pager's page scroller to give page changes a fixed duration. setScrollSpeed
 * chooses the scroller: zero installs a plain Scroller with the pager's own interpolator, and any
 * other value installs MyScroller, which uses that value for every scroll. Both scrollers are set
 * into ViewPager's private fields by reflection. Most interface callbacks pass straight to
 * LayoutBase; the all-zone stereo, quick select and source rename ones are ignored.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;

import java.lang.reflect.Field;

public class ViewPagerEx extends ViewPager implements LayoutBaseInterface {

    /**
     * Inner, not static, so each scroll reads the owning pager's current mScrollSpeed.
     */
    public class MyScroller extends Scroller {
        public MyScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is dropped; for example, a call asking for 600 ms while
            // mScrollSpeed is 250 scrolls in 250 ms.
            super.startScroll(startX, startY, dx, dy, mScrollSpeed);
        }
    }

    private final LayoutBase mBase = new LayoutBase(this);

    /**
     * Scroll duration used by MyScroller, where 0 selects the default scroller. The pager keeps
     * its built-in scroller until setScrollSpeed is first called.
     */
    private int mScrollSpeed = 0;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies at once by installing a new scroller, so the state of any scroll in progress on the
     * old scroller is discarded.
     */
    protected void setScrollSpeed(int duration) {
        mScrollSpeed = duration;
        setCurrentScrollSpeed();
    }

    private void setCurrentScrollSpeed() {
        if (mScrollSpeed == 0) {
            setDefaultScroller();
        } else {
            setMyScroller();
        }
    }

    private void setDefaultScroller() {
        try {
            // Relies on ViewPager's private field names; if either lookup fails, the exception is
            // printed and the current scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interPolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interPolatorField.setAccessible(true);
            // The interpolator is a static field, so the instance passed to get is ignored.
            Interpolator sInterpolator = (Interpolator) interPolatorField.get(this);
            field.set(this, new Scroller(getContext(), sInterpolator));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setMyScroller() {
        try {
            // A new MyScroller is built on each call and replaces whatever scroller was installed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new MyScroller(getContext()));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Same order as ViewFlipperEx: the pager finishes inflating, then LayoutBase is told.
        onFinishInflateEx();
    }

    @Override
    public void onFinishInflateEx() {
        mBase.onFinishInflateEx();
    }

    /**
     * Unlike the abstract ViewFlipperEx, refresh here is passed to LayoutBase.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        mBase.refresh(dlnaManagerCommon);
    }

    @Override
    public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
        mBase.updateStatus(dlnaManagerCommon);
    }

    /**
     * Both of these only defer to ViewPager, so measuring and touch handling are unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void onZoneStatusObtained(int zoneNo, ZoneStatus status) {
        mBase.onZoneStatusObtained(zoneNo, status);
    }

    @Override
    public void onPowerChanged(int zoneNo, int status) {
        mBase.onPowerChanged(zoneNo,status);
    }

    @Override
    public void onZoneNameChanged(int zoneNo, String zoneName) {
        mBase.onZoneNameChanged(zoneNo, zoneName);
    }

    @Override
    public void onVolumeChanged(int zoneNo, float volume) {
        mBase.onVolumeChanged(zoneNo, volume);
    }

    @Override
    public void onVolumeStateChanged(int zoneNo,int status) {
        mBase.onVolumeStateChanged(zoneNo,status);
    }

    @Override
    public void onVolumeLimitChanged(int zoneNo, float upperLimitLevel) {
        mBase.onVolumeLimitChanged(zoneNo, upperLimitLevel);
    }

    @Override
    public void onVolumeDispChanged(int zoneNo, int volumeDisp) {
        mBase.onVolumeDispChanged(zoneNo, volumeDisp);
    }

    @Override
    public void onMuteChanged(int zoneNo, boolean mute) {
        mBase.onMuteChanged(zoneNo,mute);
    }

    @Override
    public void onInputFunctionSelected(int zoneNo, String currentInputSrc) {
        mBase.onInputFunctionSelected(zoneNo, currentInputSrc);
    }

    @Override
    public void onRestorerModeChanged(int restorerMode) {
        mBase.onRestorerModeChanged(restorerMode);
    }

    @Override
    public void onSurroundChanged(String surround) {
        mBase.onSurroundChanged(surround);
    }

    @Override
    public void onSoundModeListChanged(String soundModeList) {
        mBase.onSoundModeListChanged(soundModeList);
    }

    /**
     * These seven callbacks (all-zone stereo, quick select names, source rename) are dropped here
     * and never reach LayoutBase.
     */
    @Override
    public void onAllZoneStereoStatusChanged(String status) {
    }

    @Override
    public void onAllZoneStereoValueChanged(String value) {
    }

    @Override
    public void onAllZoneStereoZonesChanged(String zonesList) {
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String selectionsList) {
    }

    @Override
    public void onQuickSelectNameChanged(int typeNo, String name) {
    }

    @Override
    public void onQuickSelectNameChangedSource(int quickSelectNo, String source) {
    }

    @Override
    public void onSourceRenameChanged(String source, String name) {
    }

    /**
     * Arrays are passed on as given, not copied.
     */
    @Override
    public void onAudioDelayChangedVer2(int[] mEnableFlag, int[] mDelay) {
        mBase.onAudioDelayChangedVer2(mEnableFlag, mDelay);
    }

    @Override
    public void onSleepTimerChanged(int remainTime) {
        mBase.onSleepTimerChanged(remainTime);
    }

    @Override
    public void onDigitalOutChanged(boolean capability) {
        mBase.onDigitalOutChanged(capability);
    }

    @Override
    public void onMdaxChanged(int isOn) {
        mBase.onMdaxChanged(isOn);
    }

    @Override
    public void onCommandFinished(int commandId) {
        mBase.onCommandFinished(commandId);
    }

    /**
     * Binding and unbinding are forwarded here, so LayoutBase sees the service lifecycle through
     * this pager.
     */
    @Override
    public void onBindService() {
        mBase.onBindService();
    }

    @Override
    public void onUnbindService() {
        mBase.onUnbindService();
    }

    @Override
    public void onRendererConnectionChanged(boolean is_connected) {
        mBase.onRendererConnectionChanged(is_connected);
    }

    @Override
    public void onConnectionTimeout(int msg) {
        mBase.onConnectionTimeout(msg);
    }

    @Override
    public void onPreViewRearrange(SaveStates store) {
        mBase.onPreViewRearrange(store);
    }

    @Override
    public void onPostViewRearrange(SaveStates save) {
        mBase.onPostViewRearrange(save);
    }

    @Override
    public void doChangeOrientataion() {
        mBase.doChangeOrientataion();
    }

    @Override
    public void onPaused() {
        mBase.onPaused();
    }

    /**
     * Child layouts register with LayoutBase rather than through the pager's adapter or view
     * hierarchy.
     */
    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface base) {
        mBase.addChildLayoutBaseInterface(base);
    }

    @Override
    public void removeChildLayoutBaseInterface(LayoutBaseInterface base) {
        mBase.removeChildLayoutBaseInterface(base);
    }

    @Override
    public void onCinemaEqChanged(int mode) {
        mBase.onCinemaEqChanged(mode);
    }

	@Override
    public void onAudioDelayChanged(int delay) {
        mBase.onAudioDelayChanged(delay);
    }
}
