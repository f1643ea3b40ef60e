/*
 * A fragment that inflates a CommonControlLayout from the layout resource id in its arguments. It
 * applies any optional zone, shortcut, title, playback and overlay settings from the arguments,
 * then forwards key presses, tab clicks and orientation queries to that layout. Because the
 * instance is retained, fields such as mListener outlive the view; a listener set before the view
 * exists is applied when the view is built. After onDestroyView clears the layout reference, each
 * forwarding method does nothing or returns false until the view is created again.
 */
package com.zendanor.remoteapp.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.ControlScreenTab;

public class CommonControlLayoutFragment extends FragmentEx implements ControlScreenTab.OnListener {
	public static final String AIRPLAY_LAYOUT = "control_air_play";
	public static final String BUNDLE_KEY_LAYOUTID = "bundle_key_layoutid";
	public static final String BUNDLE_KEY_ZONE = "bundle_key_zone";
	public static final String BUNDLE_KEY_SHORTCUT = "bundle_key_shortcut";
	public static final String BUNDLE_KEY_DEFAULT_TITLE = "bundle_key_default_title";
	public static final String BUNDLE_KEY_TOPLAYBACK = "bundle_key_toplayback";
	public static final String BUNDLE_KEY_SHOWOVERLAY = "bundle_key_showoverlay";

	private int mLayoutId;
	private int mZone;
	private ShortcutInfo mShortcutInfo;
	private String mDefaultTitle;
	private Boolean mToPlayback = null;
	private Boolean mShowOverlay = null;
	private CommonControlLayout.OnListener mListener;

	private CommonControlLayout mControlLayout;

	/* ------------------------------------------------------------ */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object across activity recreation, so the argument-derived fields
		// and the stored listener survive and only the view is rebuilt.
		setRetainInstance(true);
	}

	/* ------------------------------------------------------------ */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		{
			// The arguments are read again on every view creation. mToPlayback and mShowOverlay
			// stay null unless their keys are present, so the layout keeps its own defaults for
			// them.
			Bundle bundle = getArguments();
			if (bundle != null) {
				mLayoutId = bundle.getInt(BUNDLE_KEY_LAYOUTID);
				// Zone 0 means "not given": the check below skips setZoneNo for 0, so the layout's
				// own zone is kept.
				mZone = bundle.getInt(BUNDLE_KEY_ZONE, 0);
				// The stored value must be a ShortcutInfo (or absent, giving null), or the cast
				// throws ClassCastException.
				mShortcutInfo = (ShortcutInfo) bundle.get(BUNDLE_KEY_SHORTCUT);
				mDefaultTitle = bundle.getString(BUNDLE_KEY_DEFAULT_TITLE);
				if (bundle.containsKey(BUNDLE_KEY_TOPLAYBACK)) {
					mToPlayback = bundle.getBoolean(BUNDLE_KEY_TOPLAYBACK);
				}
				if (bundle.containsKey(BUNDLE_KEY_SHOWOVERLAY)) {
					mShowOverlay = bundle.getBoolean(BUNDLE_KEY_SHOWOVERLAY, false);
				}
			}
		}

		// attachToRoot is false, so the container does not receive the view here; the fragment
		// framework adds the returned view. The layout's root element must be a
		// CommonControlLayout or this cast fails.
		mControlLayout = ((CommonControlLayout) inflater.inflate(mLayoutId,
				container, false));

		if (mZone != 0) {
			mControlLayout.setZoneNo(mZone);
		}
		if (mShortcutInfo != null) {
			mControlLayout.setControlShortcut(mShortcutInfo);
		}
		if (mDefaultTitle != null) {
			mControlLayout.setTitleTextStatic(mDefaultTitle);
		}
		if (mToPlayback != null) {
			mControlLayout.setToPlayback(mToPlayback);
		}
		if (mShowOverlay != null) {
			mControlLayout.setIsShowOverlay(mShowOverlay);
		}
		// Applies a listener passed to setOnListener before the view existed.
		if (mListener != null) {
			mControlLayout.setOnListener(mListener);
		}
		
		// The layout's resource entry name is compared, ignoring case, with the same text as
		// AIRPLAY_LAYOUT. A lookup failure is only logged, so the view is still returned.
		try {
			String layoutName = this.getResources().getResourceEntryName(mLayoutId);
			if (layoutName.equalsIgnoreCase("control_air_play")) {
				mControlLayout.setControlAirPlayMessage();
			}
		} catch (Exception e) {
			LogUtil.d("Exception E :" + e.toString());
		}
		
		return mControlLayout;
	}

	/* ------------------------------------------------------------ */
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		LogUtil.d("onCreateAnimation transit:" + transit + ", enter:" + enter + ", nextAnim:" + nextAnim);
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	/* ------------------------------------------------------------ */
	@Override
	protected View getRootView() {
		return mControlLayout;
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onDestroyView() {
		LogUtil.d("onDestroyView");
		
		if (mControlLayout != null) {
			// After this, getRootView returns null and the forwarding methods below fall back to
			// their defaults until onCreateView runs again.
			mControlLayout = null;
		}
		super.onDestroyView();
	}
	/* ------------------------------------------------------------ */
	public void setOnListener(CommonControlLayout.OnListener aListener) {
		// Stored as well as applied, so a view recreated later also gets this listener.
		mListener = aListener;
		if (mControlLayout != null) {
			mControlLayout.setOnListener(aListener);
		}
	}
	/* ------------------------------------------------------------ */
	public void unInit() {
		// Clearing the stored listener keeps it off any view built later; the live layout is
		// released only if a view currently exists.
		mListener = null;
		if (mControlLayout != null) {
			mControlLayout.uninit();
		}
	}
	/* ------------------------------------------------------------ */
	public boolean isNeedRearrageOnOrientationChange() {
		boolean hRet = false;
		if (mControlLayout != null) {
			hRet = mControlLayout.isNeedRearrageOnOrientationChange();
		}
		return hRet;
	}
	/* ------------------------------------------------------------ */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hRet = false;
		if (mControlLayout != null) {
			hRet = mControlLayout.onKeyDown(keyCode, event);
		}
		return hRet;
	}
	/* ------------------------------------------------------------ */
	/* (非 Javadoc)
	 * @see com.zendanor.remoteapp.views.ControlScreenTab.OnListener#onClick(com.zendanor.remoteapp.views.ControlScreenTab.TabType)
	 */
	@Override
	public void onClick(ControlScreenTab.TabType type) {
		// The sound is played even when no layout exists to receive the click.
		SoundEffect.start(1);

		if (mControlLayout != null) {
			mControlLayout.onClick(type);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPreViewRearrange(SaveStates aSaved) {
		super.onPreViewRearrange(aSaved);
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPostViewRearrange(SaveStates aSaved) {
		super.onPostViewRearrange(aSaved);
	}
	/* ------------------------------------------------------------ */
	@Override
	protected boolean isPostViewRearranged() {
		// The non-short-circuit & always calls isNeedRearrageOnOrientationChange. The result is
		// true only if the base class reports a rearrangement and the current layout (if any)
		// needs one.
		return super.isPostViewRearranged() & isNeedRearrageOnOrientationChange();
	}
}
