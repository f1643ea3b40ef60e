/*
 * Abstract base for control screens. It holds the zone number, shortcut, playback and overlay
 * flags, and the title bar found after inflation. Tab operations are forwarded to a host
 * OnListener and skipped when no host is set. refresh calls the subclass's refreshControl only
 * when the manager has a renderer, and the class tracks whether a view rearrangement for an
 * orientation change is in progress.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonTitlebar;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;

public abstract class CommonControlLayout extends CommonRelativeLayout implements ControlScreenTab.OnListener {

    protected CommonTitlebar mTitlebar;
    /**
     * Zone number, 1 until setZoneNo is called.
     */
    protected int mZoneNo = 1;
	protected ShortcutInfo mShortcutInfo;
	protected boolean mToPlayBack = false;
	protected boolean mIsShowOverlay = false;

    public abstract void uninit();

    protected OnListener mOnListener = null;

    public CommonControlLayout(Context context) {
        super(context);
    }

    public CommonControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setControlShortcut (ShortcutInfo shInfo) {
        mShortcutInfo = shInfo;
    }

    public void setZoneNo(int zoneNo) {
        mZoneNo = zoneNo;
    }

	/**
	 * Chooses the model word by device type and fills it into the Marantz help text; any exception
	 * is logged and the text is left unchanged.
	 */
	public void setControlAirPlayMessage() {
	    try {
	        if (SettingControl.isTablet(this.getContext())) {
                setAirPlayTextMarantz("Tablet");
	        }
	        else {
                setAirPlayTextMarantz("SmartPhone");
	        }

        } catch (Exception e) {
            LogUtil.d("Exception"+ e);
        }
	}

	public void setAirPlayTextDenon(String model) {

	    // Two strings joined with a newline form the format pattern, and the model word is filled
	    // in by String.format below.
	    StringBuilder text = new StringBuilder();
	    text.append(getResources().getString(R.string.wd_airplay_is_in_use_now));
	    text.append("\n");
	    text.append(getResources().getString(R.string.wd_tips_in_airplay_screen_denon));

		TextView _airplay_souce_help = (TextView)findViewById(R.id.control_airplay_souce_help);
		_airplay_souce_help.setText(String.format(text.toString(), model));
	}

    /**
     * Same as setAirPlayTextDenon, but with the Marantz tip as the second line.
     */
    public void setAirPlayTextMarantz(String model) {

        StringBuilder text = new StringBuilder();
        text.append(getResources().getString(R.string.wd_airplay_is_in_use_now));
        text.append("\n");
        text.append(getResources().getString(R.string.wd_tips_in_airplay_screen_marantz));

        TextView _airplay_souce_help = (TextView)findViewById(R.id.control_airplay_souce_help);
        _airplay_souce_help.setText(String.format(text.toString(), model));
    }

	/**
	 * mTitlebar stays null before inflation finishes or when the layout has no titlebar view, and
	 * the call is then ignored.
	 */
	public void setTitleTextStatic(String text) {
        if (mTitlebar != null) {
            mTitlebar.setTitleTextStatic(text);
        }
	}

    public void setOnListener(OnListener listener) {
		mOnListener = listener;
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up only after inflation, so any use of mTitlebar before this point sees null.
        mTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
    }

	public abstract void refreshControl(DlnaManagerCommon mngrCommon);

    /**
     * Final, so every subclass refresh goes through the renderer check; with no renderer,
     * refreshControl is not called.
     */
    public final void refresh(DlnaManagerCommon mngrCommon) {
        LogUtil.d("refresh");
        if (mngrCommon.getRenderer() != null) {
            refreshControl(mngrCommon);
        }
    }

    public void setToPlayback (boolean value) {
        mToPlayBack = value;
    }

    public boolean isToPlayback () {
        return mToPlayBack;
    }

    public void clearToPlayback () {
        setToPlayback(false);
    }

	public void setIsShowOverlay(boolean value) {
		mIsShowOverlay = value;
	}
	
	public boolean isShowOverlay() {
		return mIsShowOverlay;
	}
	
    @Override
    public void onClick(TabType tabtype) {
        // Every tab click plays sound effect 1; an override that skips super loses the sound.
        SoundEffect.start(1);
    }

    protected void addControlTab(TabType tabtype) {
        if (mOnListener != null) {
            mOnListener.addControlTab(tabtype);
        }
    }

    protected void clearControlTab() {
        if (mOnListener != null) {
            mOnListener.clearControlTab();
        }
    }

    protected void setSelectedControlTab(TabType tabtype, boolean selected) {
        if (mOnListener != null) {
            mOnListener.setSelectedControlTab(tabtype, selected);
        }
    }

    /**
     * Returns the host's state for the given tab.
     */
    protected boolean getTabButtonStatus(TabType tabtype) {
    	return mOnListener.getTabButtonStatus(tabtype);
    }
    
    protected void setSelectedAllControlTab(boolean selected) {
        if (mOnListener != null) {
            mOnListener.setSelectedAllControlTab(selected);
        }
    }

    protected void setVisibilityControlTab(TabType tabtype, int visibility) {
        if (mOnListener != null) {
            mOnListener.setVisibilityControlTab(tabtype, visibility);
        }
    }

    private boolean mIsOrientationChanging;

    public void setIsOrientationChanging(boolean value) {
        mIsOrientationChanging = value;
    }

    public boolean isOrientationChanging() {
        return mIsOrientationChanging;
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);
        // The flag stays true from the pre-rearrange callback until the post-rearrange one, so
        // code running in between can check isOrientationChanging.
        setIsOrientationChanging(true);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);
        setIsOrientationChanging(false);
    }

    /**
     * Always true here; a subclass overrides this to answer false.
     */
    public boolean isNeedRearrageOnOrientationChange() {
        return true;
    }

    /**
     * Implemented by the host that owns the control tabs; the protected helpers above forward to
     * it.
     */
    public interface OnListener {
        void addControlTab(TabType tabtype);
        void clearControlTab();
        void setSelectedControlTab(TabType tabtype, boolean selected);
        void setSelectedAllControlTab(boolean selected);
        void setVisibilityControlTab(TabType tabtype, int visibility);
        boolean getTabButtonStatus(TabType tabtype);
    }
}
