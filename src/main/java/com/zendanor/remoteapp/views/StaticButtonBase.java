/*
 * Base layout for home-screen buttons: after inflation it looks up its icon, name and button-area
 * children, and subclasses attach click, long-click and touch listeners to the button area through
 * the protected setters. show and hide work as a pair: show grays out the volume and mute controls
 * on the home screen and sets the volume control's gray flags, and hide restores both. Every
 * setter does nothing when its child view is absent.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

/**
 * Base class for each static button view.
 *
 */
public class StaticButtonBase extends CommonRelativeLayout {

	private ImageView mIconView;
	private TextView mNameView;
	private View mButtonArea;
	private View mGreyOutArea;

	private int mZone = 0;

	public StaticButtonBase(Context context) {
		super(context);
	}

	public StaticButtonBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticButtonBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		// The lookups run only after inflation; before this every setter is a no-op because the
		// view fields are still null.
		init();
	}

	private void init() {
		mIconView = (ImageView) findViewById(R.id.icon);
		mNameView = (TextView) findViewById(R.id.name);
		mButtonArea = findViewById(R.id.button_area);
		mGreyOutArea = findViewById(R.id.gray_out_area);
	}

	public void show() {
		LogUtil.IN();

		EventRelayListener.getHomeScreen().getHomeScreenBottomSub().setGrayOutVolumeMute(true);
		EventRelayListener.getVolumeControl().isMuteGrayed = true;
		EventRelayListener.getVolumeControl().isVolumeGrayed = true;

	}


	public void hide() {
		LogUtil.IN();
		EventRelayListener.getHomeScreen().getHomeScreenBottomSub().setGrayOutVolumeMute(false);
		EventRelayListener.getVolumeControl().isMuteGrayed = false;
		EventRelayListener.getVolumeControl().isVolumeGrayed = false;
	}


	public void setName(final String name) {
		if (mNameView != null) {
			mNameView.setText(name);
		}
	}

	public void setIcon(final int resId) {
		if (mIconView != null) {
			mIconView.setImageResource(resId);
		}
	}

	public ImageView getIcon() {
		return mIconView;
	}

	/**
	 * The zone is only stored and returned here; it defaults to 0.
	 */
	public void setZone(final int zone) {
		mZone = zone;
	}

	public int getZone() {
		return mZone;
	}

	/**
	 * Replaces any listener set earlier, so subclasses that call this on each refresh keep only
	 * the latest one.
	 */
	protected void setButtonClickListener(final OnClickListener l) {
		if (mButtonArea != null) {
			mButtonArea.setOnClickListener(l);
		}
	}

	protected void setButtonLongClickListener(final OnLongClickListener l) {
		if (mButtonArea != null) {
			mButtonArea.setOnLongClickListener(l);
		}
	}

	protected void setButtonTouchListener(final OnTouchListener l) {
		if (mButtonArea != null) {
			mButtonArea.setOnTouchListener(l);
		}
	}
}
