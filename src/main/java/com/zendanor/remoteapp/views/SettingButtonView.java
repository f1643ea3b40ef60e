/*
 * Image button that plays a click sound and opens the Setup activity when clicked. An optional
 * OnListener is asked first and can cancel the launch by returning true.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;

public class SettingButtonView extends ImageView implements View.OnClickListener {

    private OnListener mListenr = null;

    /**
     * Invoked when view is clicked.
     */
    public interface OnListener {
        /**
         * @return return true if do not want to process event
         */
        boolean onClick();
    }

    public SettingButtonView(Context context) {
        super(context);
        initialize();
    }

    public SettingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        setImageResource(R.drawable.navigation_button_setup);
        this.setOnClickListener(this);
    }

    public void setListener(OnListener listener) {
        mListenr = listener;
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);

        // Without a listener the launch always happens; a listener returning true turns this to
        // false.
        boolean verdict = true;

        if (mListenr != null) {
            verdict = !mListenr.onClick();
        }

        if (verdict) {
            // The context must be an Activity for the cast below, and the result comes back with
            // request code 1000.
            Intent intent = new Intent(getContext(), Setup.class);

            ((Activity) getContext()).startActivityForResult(intent, 1000);
            // Cleared right after the launch request; skipped when the listener cancels the
            // launch.
            HomeStatusHolder.setFunctionExecuting(false);
        }
    }
}
