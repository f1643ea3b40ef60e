/*
 * A row of static buttons that passes a zone number down its whole view tree to each
 * StaticButtonBase it contains.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.widget.EqualIntervalLinearLayoutEx;

public class HomeStaticButtonsView extends EqualIntervalLinearLayoutEx {


    public HomeStaticButtonsView(Context context) {
        super(context);
    }

    public HomeStaticButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        initViews();
    }

    private void initViews(){

    }

    public void setZone(int zone) {
        setZone(this, zone);
    }

    /**
     * Walks depth-first. A StaticButtonBase takes the zone and its own children are not searched;
     * other non-group views and null are ignored.
     */
    public void setZone(View v, int zone) {
        if (v == null) {
            return;
        }
        if (v instanceof StaticButtonBase) {
            StaticButtonBase button = (StaticButtonBase) v;
            button.setZone(zone);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int count = 0; count < vg.getChildCount(); count++) {
                View vw = vg.getChildAt(count);
                setZone(vw, zone);
            }
        }
    }
}
