/*
 * Shows up to three numbered quick select entries for the renderer's control zone inside a
 * container view. refresh stores the DlnaManagerCommon and rebuilds the list. The rebuild hides
 * the view for a demo renderer and clears the container. It then adds one inflated QuickSelectView
 * per shortcut, but only when a HomeControl is available and the renderer is an AV receiver with
 * API version 300 or higher. Each entry's label comes from the HomeControl quick select names for
 * the zone, or else from the shortcut's function name.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.List;

public class QuickSelectsView extends CommonRelativeLayout {

    /**
     * Parent of the inflated entries; it is looked up once in init, so it is null until
     * onFinishInflateEx has run.
     */
    private LinearLayoutEx mContainer;

    private DlnaManagerCommon mDlnaManagerCommon;

    public QuickSelectsView(Context context) {
        super(context);
    }

    public QuickSelectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSelectsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        init();
    }

    private void init() {
        mContainer = (LinearLayoutEx) findViewById(R.id.quickselect_container);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);

        // Kept so that later zone status callbacks can use the last manager passed in.
        mDlnaManagerCommon = dlnaManagerCommon;

        updateQuickSelects();
    }

    private void updateQuickSelects() {
        if (mDlnaManagerCommon == null) {
            return;
        }

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            return;
        }

        // Demo Renderer
        if (renderer.isDemoRenderer()) {
            // A demo renderer hides the view but keeps its layout space, and returns before the
            // container is cleared, so existing entries stay in it.
            setVisibility(View.INVISIBLE);
            return;
        }
        // Shown again after the demo only where HomeScreenBottom's layout would show it: GONE
        // (static area closed) and the quick select setting are left to it.
        if (getVisibility() == View.INVISIBLE && SettingControl.showQuickSelect(getContext())) {
            setVisibility(View.VISIBLE);
        }

        // Cleared before the remaining checks, so any later early return leaves the view with no
        // entries rather than stale ones.
        removeAllQucikSelect();

        int zone = renderer.getControlZone();
        // The renderer is asked for at most three shortcuts of the control zone.
        int maxQuickSelectNum = 3;
        List<ShortcutInfo> shortcutInfoList = renderer.getShortcutList(zone, maxQuickSelectNum);

        if (shortcutInfoList == null) {
            return;
        }

        HomeControl homecontrol = HomeStatusHolder.getHomeControl();
        if (homecontrol == null) {
            LogUtil.d("HomeControl is null");
            return;
        }

        // Renderer is not AVR
        if (renderer.isTypeAvReceiver() == false) {
            return;
        }

        // Old model
        if (renderer.getApiVersion() < 300) {
            return;
        }

        String[] dispNameQuickSelectNameList;
        // Names are looked up by the same position as the shortcut list, so entry i takes name i.
        dispNameQuickSelectNameList = homecontrol.getQuickSelectName(renderer.getControlZone());

        for (int i = 0; i < shortcutInfoList.size(); i++) {
            ShortcutInfo shortcutInfo = shortcutInfoList.get(i);

            if (shortcutInfo == null) {
                continue;
            }

            // Unknown model type
            if (renderer.getModelType() == -1) {
                // This does not depend on the shortcut, so when it holds, every entry is skipped
                // and the container stays empty.
                continue;
            }

            // The loop index, not a count of added views, sets the entry number, so a null first
            // shortcut still leaves the second numbered 2.
            addQuickSelect(shortcutInfo, i, dispNameQuickSelectNameList[i]);
        }
    }

    private void removeAllQucikSelect() {
        mContainer.removeAllViews();
    }

    private void addQuickSelect(final ShortcutInfo shortcutInfo, final int index,
            String dispQuickSelectName) {
        // Numbers shown to the user are one-based: index 0 gives "1".
        final int quickSelectNumber = index + 1;

        String quickSelectName;
        if (dispQuickSelectName != null) {
            quickSelectName = dispQuickSelectName;
        } else {
            quickSelectName = shortcutInfo.getFunctionName();
        }

        // Inflated without attaching, so the container supplies layout params, then added
        // explicitly below.
        QuickSelectView quickSelectTextView = (QuickSelectView) LayoutInflater.from(getContext()).inflate(
                R.layout.quickselect, mContainer, false);

        quickSelectTextView.setDispNumber(String.valueOf(quickSelectNumber));
        quickSelectTextView.setName(quickSelectName.toUpperCase());
        quickSelectTextView.setQuickSelectNumber(quickSelectNumber);

        mContainer.addView(quickSelectTextView);
    }

    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        if (mDlnaManagerCommon != null) {
            updateStatus(mDlnaManagerCommon);
        }
    }
}
