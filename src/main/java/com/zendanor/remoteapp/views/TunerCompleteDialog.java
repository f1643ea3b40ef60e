/*
 * Shows a single-layout notice about the tuner auto preset. A tap anywhere on its content plays a
 * sound and closes it. refresh must get a non-null manager, since it reads the renderer from it at
 * once. It also obtains a tuner control there if none was passed in or the earlier one was
 * released. onPaused releases the tuner control and closes the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerCompleteDialog extends CommonDialog implements View.OnClickListener{
    private static final int LAYOUT_ID = R.layout.tuner_auto_preset_compatible_dialog;
    private RendererInfo mRendererInfo;
    private DlnaManagerCommon mDlnaManagerCommon;
    private TunerControl mTunerControl = null;
    private Context mContext;
    /* コンストラクタ */
    public TunerCompleteDialog(Context context, TunerControl tunerControl, int id) {
        super(context, id);
        mContext = context;
        mTunerControl = tunerControl;
    }
    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        mDlnaManagerCommon = dmc;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
        // A control passed to the constructor is kept. A new one is created only when the field is
        // null, for instance after onPaused released it.
        if (mTunerControl == null) {
            mTunerControl = mDlnaManagerCommon.createTunerControl(null);
        }
    }
    /* (非 Javadoc)
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(LAYOUT_ID);
        // The listener goes on the root content view rather than a button, so a tap anywhere in
        // the layout closes the dialog.
        findViewById(android.R.id.content).setOnClickListener(this);

    }
    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismiss();
        if(isShowing()){
            dismiss();
        }

    }
    /* (非 Javadoc)
     * @see com.zendanor.remoteapp.widget.CommonDialog#onPaused()
     */
    @Override
    public void onPaused() {
        super.onPaused();
        if (mTunerControl != null){
            // unInit runs before the field is cleared so the control is released exactly once. The
            // next refresh then creates a fresh control through the null check there.
            mTunerControl.unInit();
            mTunerControl = null;
        }
        dismiss();
        if(isShowing()){
            dismiss();
        }
    }
    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(1);
        dismiss();
    }
}
