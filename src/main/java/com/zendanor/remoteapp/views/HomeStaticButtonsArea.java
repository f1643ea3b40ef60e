/*
 * Holds two HomeStaticButtonsView rows: one shown when the manager's renderer is an AV receiver,
 * and the other for any other renderer type. refresh switches which row is visible, and setZone
 * passes the zone to both rows whether they are visible or not.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class HomeStaticButtonsArea extends RelativeLayoutEx {

    private HomeStaticButtonsView mHomeStaticButtonsAVRView;

    private HomeStaticButtonsView mHomeStaticButtonsSYSHIFIView;

    private DlnaManagerCommon mDlnaManagerCommon;

    public HomeStaticButtonsArea(Context context) {
        super(context);
    }

    public HomeStaticButtonsArea(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeStaticButtonsArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // Cached once after inflation. refresh uses both without null checks, so the layout must
        // contain both ids; setZone checks each one.
        mHomeStaticButtonsAVRView = (HomeStaticButtonsView) findViewById(R.id.home_static_buttons);
        mHomeStaticButtonsSYSHIFIView = (HomeStaticButtonsView) findViewById(R.id.home_static_syshifi_buttons);
    }

    @Override
    public void refresh(final DlnaManagerCommon manager) {
        super.refresh(manager);
        mDlnaManagerCommon = manager;
        // With a null renderer, both rows keep their current visibility.
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if(renderer != null){
            if(renderer.isTypeAvReceiver()){
                mHomeStaticButtonsAVRView.setVisibility(VISIBLE);
                mHomeStaticButtonsSYSHIFIView.setVisibility(GONE);
            } else {
                mHomeStaticButtonsAVRView.setVisibility(GONE);
                mHomeStaticButtonsSYSHIFIView.setVisibility(VISIBLE);
            }
        }
    }

    public void setZone(int zone) {
        if(mHomeStaticButtonsAVRView != null){
            mHomeStaticButtonsAVRView.setZone(zone);
        }
        if(mHomeStaticButtonsSYSHIFIView != null){
            mHomeStaticButtonsSYSHIFIView.setZone(zone);
        }
    }
}
