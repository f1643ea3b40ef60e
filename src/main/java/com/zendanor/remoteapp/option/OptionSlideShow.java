/*
 * Offers a single slideshow start action inside an option panel. onFinishInflateEx takes a
 * HomeControl from HomeStatusHolder and hides the start area when getStartSlideShow reports 0, and
 * refresh later replaces that control with one created through the manager. A tap on the area
 * starts the slideshow, hides the area, closes the panel and shows a centred long toast.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class OptionSlideShow extends OptionView.OptionViewBase implements View.OnClickListener {
    private HomeControl mHomeControl;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private View mStartStopButton;

    public OptionSlideShow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionSlideShow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionSlideShow(Context context) {
        super(context);
    }

    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // This first HomeControl is the one the visibility check below uses; refresh replaces it.
        mHomeControl = HomeStatusHolder.getHomeControl();

        mStartStopButton = (RelativeLayoutEx) findViewById(R.id.start_stop_area);
        int startSlideShow = mHomeControl.getStartSlideShow();
        // 0 hides the area; the click listener is attached in either case.
        if (startSlideShow == 0) {
            mStartStopButton.setVisibility(View.GONE);
        }
        mStartStopButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        SoundEffect.start(1);

        if (id == R.id.start_stop_area) {
            mHomeControl.setStartSlideShow();
            // Hiding the area right after the command keeps a second tap on this panel from
            // sending it again.
            mStartStopButton.setVisibility(View.GONE);

            // Close OptionView
            dismissDialog();

            // The toast gets a custom TextView, so its text size and colours come from this app's
            // resources rather than the default toast layout.
            TextView tv = new TextView(getContext());
            tv.setText(R.string.wd_slideshow_msg);
            tv.setTextSize(26);
            tv.setTextColor(getContext().getResources().getColor(R.color.static_area_text));
            Toast toast = new Toast(getContext());
            toast.setView(tv);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.getView().setBackgroundColor(getContext().getResources().getColor(R.color.toast_color));
            toast.show();
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;

        // Passes this view as the listener argument; the HomeControl taken from HomeStatusHolder
        // is no longer referenced here.
        mHomeControl = mDlnaManagerCommon.createHomeControl(this);
    }

    public int getTitleStringId() {
        return R.string.wd_slideshow;
    }

    public String getTitleString() {
        return "";
    }

}
