/*
 * Shows a help overlay whose layout depends on the connected renderer type, and hides it through
 * the home screen when tapped or paused.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class HomeHelpView extends CommonRelativeLayout {
	private DlnaManagerCommon mDlnaManagerCommon = null;

	public HomeHelpView(Context context) {
		super(context);
		init();
	}

	public HomeHelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeHelpView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void refresh(DlnaManagerCommon renderer) {
		super.refresh(renderer);
		mDlnaManagerCommon = renderer;
		init();
	}

	/**
	 * Returns early until refresh supplies a manager with renderer info, so the constructors'
	 * calls inflate nothing. AV receivers that pass isLEGOAVR get one overlay, other AV receivers
	 * another, and everything else the hifi overlay. Old children are removed first so repeated
	 * refreshes do not stack layouts.
	 */
	private void init() {
		if (mDlnaManagerCommon == null) {
			return;
		}
		RendererInfo ri = mDlnaManagerCommon.getRenderer();
		if (ri == null) {
			return;
		}
		int id;
		if (ri.isTypeAvReceiver()) {
			if (ri.isLEGOAVR()) {
				id = R.layout.help_overlay_avr_for_heos;
			}
			else {
				id = R.layout.help_overlay_avr;
			}
		} else {
			id = R.layout.help_overlay_hifi;
		}
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		removeAllViewsInLayout();
		layoutInflater.inflate(id, this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				EventRelayListener.getHomeScreen().setHelpVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onPaused() {
		uninit();
	}

	/**
	 * Dropping the manager makes a later init return early until the next refresh.
	 */
	private void uninit() {
		mDlnaManagerCommon = null;
		EventRelayListener.getHomeScreen().setHelpVisibility(View.GONE);
	}

}
