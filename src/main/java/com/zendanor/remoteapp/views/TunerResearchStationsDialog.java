/*
 * A confirmation dialog: OK starts automatic preset memory on the tuner through TunerControl, and
 * Cancel just closes it. The control comes either from the constructor or, if that was null, from
 * refresh, which creates one from the DLNA manager. Both onPaused and onDetachedFromWindow release
 * the control and close the dialog, so whichever runs first does the release. After that, clicks
 * return early.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * TunerResearchStationsDialog
 */
public class TunerResearchStationsDialog extends CommonDialog implements View.OnClickListener {

    // View ID(static)
    private static final int LAYOUT_ID = R.layout.tuner_research_stations_dialog;
    private static final int CANCEL_BUTTON_ID = R.id.tuner_research_stations_dialog_cancel_button;
    private static final int OK_BUTTON_ID = R.id.tuner_research_stations_dialog_ok_button;

    // View
    private Button mCancelButton;
    private Button mOkButton;

    // Common
    private Context mContext;
    private DlnaManagerCommon mDlnaManagerCommon;
    private RendererInfo mRendererInfo;

    private TunerControl mTunerControl;

    /**
     * コンストラクタ
     * @param context
     * @param tunerControl
     * @param theme
     */
    public TunerResearchStationsDialog(
            final Context context, final TunerControl tunerControl, final int theme) {

        super(context, theme);

        mContext = context;

        mTunerControl = tunerControl;

    }

    @Override
    public void refresh(DlnaManagerCommon dm){

        mDlnaManagerCommon = dm;
        mRendererInfo = mDlnaManagerCommon.getRenderer();

        // Initialize TunerControl
        if (mTunerControl == null) {
            mTunerControl = mDlnaManagerCommon.createTunerControl(null);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        setContentView(LAYOUT_ID);

        initView();
    }

    private void initView() {

        // Button
        mCancelButton = (Button) findViewById(CANCEL_BUTTON_ID);
        mOkButton     = (Button) findViewById(OK_BUTTON_ID);

        // クリックリスナー設定
        if(mCancelButton != null) {
            mCancelButton.setOnClickListener(this);
        }

        if(mOkButton != null) {
            mOkButton.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(final View v) {

        SoundEffect.start(1);
        // Null once onPaused or onDetachedFromWindow has released the control. The sound still
        // plays, but nothing is sent.
        if (mTunerControl == null) {

            return;
        }
        final int id = v.getId();

        if (id == OK_BUTTON_ID) {
            if (mTunerControl != null) {

                // The event is sent with no label, unlike the rename event, which carries the
                // preset number.
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Tuner - Auto Preset Memory", null, 0);

                // The auto-preset request is sent and the dialog closes without waiting for the
                // device to answer.
                mTunerControl.setTunerAutoPreset();
                dismiss();
            }

        } else if(id == CANCEL_BUTTON_ID) {

            dismiss();

        }
    }

    @Override
    public void onPaused() {

        super.onPaused();
        if (mTunerControl != null) {

            mTunerControl.unInit();
            mTunerControl = null;
        }

        // The dialog is always closed here. The isShowing check that follows only matters if the
        // first dismiss left it showing.
        dismiss();
        if (isShowing()) {

            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (mTunerControl != null) {

            mTunerControl.unInit();
            mTunerControl = null;
        }

        dismiss();
        if (isShowing()) {

            dismiss();
        }
    }

}
