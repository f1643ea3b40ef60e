/*
 * A layout widget that holds the power button and a tappable zone-name label for the selected
 * zone. The child views are looked up in onFinishInflate, so setViewZoneText must not run before
 * inflation ends. setCurrentZone may run earlier because it checks the button for null. Tapping
 * the label reports the current zone to the registered listener and clears the executing flag in
 * HomeStatusHolder.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.PowerOnOffView;

public class ZonePowerOff extends CommonRelativeLayout {
    /**
     * Stays 1 until setCurrentZone is called, and onPowerChanged logs only when the reported zone
     * matches it.
     */
    private int mZone = 1; //現在選択中のZone番号
    private PowerOnOffView mPowerOnOff = null; //各Zone共通のON/OFFボタン
    private TextView mViewZoneText; //View Zonenameボタン
    private OnListener mListener;

    public ZonePowerOff(Context context) {
        super(context);
    }

    public ZonePowerOff(Context context, AttributeSet attrs) {
        super(context, attrs);
        refrectAttr(context, attrs);
    }

    public ZonePowerOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refrectAttr(context, attrs);
    }

    private void refrectAttr(Context context, AttributeSet attrs) {
    }

    @Override
    public void refresh(DlnaManagerCommon md) {

    }

    public void setListener(OnListener l) {
        mListener = l;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mPowerOnOff = (PowerOnOffView) findViewById(R.id.poweroff_power);
        mViewZoneText = (TextView) findViewById(R.id.view_zone);
        mViewZoneText.setOnClickListener(mViewZoneTextViewClickListener);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
    }

    @Override
    public void onPowerChanged(int zone, int status) {
        LogUtil.IN();
        super.onPowerChanged(zone, status);
        if (mZone == zone)
            LogUtil.d("Zone " + zone + " pow " + status);
    }

    /**
     * カレントZoneを更新する
     *
     * @param zone Zone番号
     */
    public void setCurrentZone(int zone) {
        mZone = zone;
        // Before inflation the button is null, so only mZone is stored, and onFinishInflate does
        // not pass the zone to the button afterwards.
        if (mPowerOnOff != null)
            mPowerOnOff.setZone(zone);
    }

    public int getCurrentZone() {
        return mZone;
    }

    @Override
    public void onConnectionTimeout(int zone) {
        super.onConnectionTimeout(zone);

        // Only a timeout on zone 2 dismisses the progress and resets both status flags; other
        // zones get only the base class handling.
        if (zone == 2) {
            //Zone2へのスイッチだけをキャンセルする
            dismissProgress(true);
            HomeStatusHolder.setFunctionExecuting(false);
            HomeStatusHolder.setViewChangeable(false);
        }
    }

    /**
     * Viewボタン横のZone名を書き換える
     *
     * @param zoneName Zone名
     */
    public void setViewZoneText(String zoneName) {
        String format = getContext().getResources().getString(R.string.wd_view_zone_name);
        // Every "XXXX" in the resource text is replaced, then ">" is added, so a format "View
        // XXXX" with "Living" gives "View Living>".
        String result = format.replace("XXXX", zoneName);
        result += ">";
        mViewZoneText.setText(result);
    }

    public interface OnListener {
        public void onSelected(int zone);
    }

    private View.OnClickListener mViewZoneTextViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            LogUtil.d("View Zone name tap");
            SoundEffect.start(1);
            // With no listener the tap still plays the sound and clears the executing flag.
            if (mListener != null)
                mListener.onSelected(mZone);
            HomeStatusHolder.setFunctionExecuting(false);
        }
    };
}
