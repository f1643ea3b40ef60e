/*
 * Shows a fixed layout telling the user the tuner host is busy, holding no state beyond what
 * refresh stores. A click delivered to it as a listener closes it after the click sound, and so
 * does pausing or detaching from its window.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerHostBusyDialog extends CommonDialog implements View.OnClickListener{        
											 

	private Context mContext;

    private RendererInfo mRendererInfo;
    private DlnaManagerCommon mDlnaManagerCommon;

    private final static int LAYOUT_ID = R.layout.tuner_host_busy_dialog;

    public TunerHostBusyDialog(Context context, int aTheme) {
        super(context, aTheme);
        mContext = context;

    }

    @Override
    public void refresh(DlnaManagerCommon dm) {
    	// dm must be non-null, since the renderer is read from it immediately.
    	mDlnaManagerCommon = dm;
        mRendererInfo = mDlnaManagerCommon.getRenderer();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT_ID);
     
    }

    
    @Override
    public void onDetachedFromWindow() {
    	// Closes the dialog whenever its window is detached, so it does not stay up after the
    	// screen that showed it goes away.
    	super.onDetachedFromWindow();
    	dismiss();
    	if(isShowing() == true){
    		dismiss();
    	}
    }
    
    @Override
    public void onPaused() {
    	// Pausing closes the dialog the same way detaching does.
    	super.onPaused();
    	dismiss();
    	if(isShowing() == true){
    		dismiss();
    	}
    }

    @Override
    public void onClick(View v) {
    	SoundEffect.start(1);
    	dismiss();
    }

}
