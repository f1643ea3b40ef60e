/*
 * Inflates the left side menu view and passes it menu selection, main zone power and per-zone
 * setup status. It keeps the selected menu id so the id can be applied again once the view exists.
 * The attaching activity becomes the menu's listener only if it implements the listener interface.
 * Detaching clears that link and drops the view. While no view exists, setCurrentMenu only records
 * the id, and power and zone status updates are discarded.
 */
package com.zendanor.remoteapp.menu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.FragmentEx;

public class LeftMenuFragment extends FragmentEx {

    private LeftSideMenuView mRootView = null;

    private LeftSideMenuView.MenuLeftSideListener mActivityListener;

    /**
     * Stays -1 until setCurrentMenu is called, and is passed to the view unchanged.
     */
    private int mCurrentMenuId = -1;

    @Override
    public void onAttach(Activity activity) {
        // An activity that does not implement the interface leaves the listener null, and that
        // null is what onCreateView hands to the view.
        if (activity instanceof LeftSideMenuView.MenuLeftSideListener) {
            mActivityListener = (LeftSideMenuView.MenuLeftSideListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Unhooks the activity from the view before both references are dropped, so the view does
        // not keep calling a detached activity.
        if(mRootView != null) mRootView.clearMenuLeftSideListener();
        mActivityListener = null;
        mRootView = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mRootView = (LeftSideMenuView) inflater.inflate(R.layout.menu_left_layout, container, false);
        mRootView.setMenuLeftSideListener(mActivityListener);

        // Applies the id from any setCurrentMenu call made before the view was inflated.
        setCurrentMenu(mCurrentMenuId);


        setHasOptionsMenu(false);
        return mRootView;
    }
    @Override
    protected View getRootView() {
        return mRootView;
    }

    public void setCurrentMenu(int currentMenuId) {
        mCurrentMenuId = currentMenuId;
        if (mRootView != null) {
            mRootView.setCurrentMenu(mCurrentMenuId);
        }
    }

    public void setMainZonePowerStatus(boolean powerOn) {
        if (mRootView != null) {
            mRootView.setMainZonePowerStatus(powerOn);
        }
    }
    public void setSetupMenuZoneStatus(int zoneId, ZoneStatus zoneStatus) {
        LogUtil.IN();
        if (mRootView != null) {
            mRootView.setSetupMenuZoneStatus(zoneId, zoneStatus);
        }
    }
}
