/*
 * Fragment that shows the DLNA main view frame. It inflates the frame once and keeps the same
 * instance across view recreations. On each later onCreateView it detaches the frame from its old
 * parent before returning it. The refresh, status and lifecycle overrides only log and defer to
 * the base class.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

public class DlnaFragment extends DlnaFragmentBase {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        LogUtil.d("onCreateView");

        if ( mViewFrame == null ) {
            // Listeners stored in the base before the frame existed are pushed now; with clear
            // false, only non-null listeners are applied.
            mViewFrame = (DlnaViewFrame)inflater.inflate( R.layout.dlna_main_viewframe, container, false );
            setTitlebarListener(false);
            setTabListener(false);
        } else {
            // A reused frame may still sit in the previous container, and Android refuses to add a
            // view that already has a parent, so it is removed first.
            ViewParent vr = mViewFrame.getParent();
            if ( vr != null && vr instanceof ViewGroup ) {
                ((ViewGroup)vr).removeView( mViewFrame );
            }
        }

        return mViewFrame;
    }

    /****************************************************************
     * Overridden Methods                                           *
     * *************************************************************/
    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.d("refresh");
        super.refresh(dlnaManager);
    }

    @Override
    public void updateStatus(DlnaManagerCommon dlnaManager) {
        LogUtil.d("updateStatus");
        super.updateStatus(dlnaManager);
    }

    /****************************************************************
     * Overridden Methods For Fragment                              *
     * *************************************************************/
    @Override
    public void onDestroyView()
    {
        LogUtil.d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        LogUtil.d("onResume");
        super.onResume();
    }
}
