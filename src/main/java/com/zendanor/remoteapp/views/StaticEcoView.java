package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Locale;

/**
 *
 * StaticEcoView Eco static button view of the event class.
 *
 */
public class StaticEcoView extends StaticButtonBase {

	/**
	 * mEcoModeListener Listener of Eco mode.
	 */
	private EcoModeListener mEcoModeListener = new EcoModeListener(){
		@Override
		public void onNotify(EcoStatus status) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyStatusObtained(EcoStatus status) {
			LogUtil.IN();
		}

		@Override
		public void onNotifyModeChanged(int mode){
			// The mode from the listener goes through the same label logic as refresh, so values
			// 0, 1 and 2 are shown and any other value leaves only the eco title.
			setEcoIconButton(mode);
		}
	};

	/**
	 * mEcoModeControl Controller of Eco mode.
	 */
	private EcoModeControl			mEcoModeControl;

	/**
	 * mDlnaManagerCommon Common interface of the service.
	 */
	private DlnaManagerCommon 		mDlnaManagerCommon;

	/**
	 * mRenderer Renderer information.
	 */
	private RendererInfo			mRenderer;

	/**
	 * mEcoStaticPopup Eco static view popup.
	 */
	private EcoStaticPopup			mEcoStaticPopup;

	/**
	 * mResources Resources information.
	 */
	private Resources				mResources;

    /**
     * mNewline String of new line code.
     */
    private String         			mNewline;

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 */
	public StaticEcoView(Context context) {
        super(context);
		mResources = context.getResources();
    }

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 */
    public StaticEcoView(Context context, AttributeSet attrs) {
        super(context, attrs);
		mResources = context.getResources();
    }

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 * @param defStyle Style of the view.
	 */
	public StaticEcoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mResources = context.getResources();
	}    

	/** 
	 * Set the initialize view.
	 */
	@Override
	public void onFinishInflateEx(){
		super.onFinishInflateEx();
		final String EcoTitleOff		= ": ";
        final String LANG_CODE_JAPANESE = "ja_JP";
        String langCode = "";
        Locale locale = Locale.getDefault();
        // mNewline is reset on every inflate so a later locale change away from Japanese drops the
        // line break; it stays empty when the default locale is null.
        mNewline = "";
        if (locale != null) {
            langCode = locale.toString();
            LogUtil.d("langCode = " + langCode);

            // Japanese puts the eco state on its own line
            if (langCode.equals(LANG_CODE_JAPANESE)) {
                mNewline = "\n";
            }
        }
		// Until refresh reads a mode, the label shows the off state and the icon is disabled,
		// matching mode 0.
		CharSequence text		= EcoTitleOff + mNewline + mResources.getString(R.string.wd_off).toUpperCase();
		getIcon().setEnabled(false);
		setName(mResources.getString(R.string.wd_eco) + text);
	}  

	/**
	 * Refresh the status view.
	 * @param control The interface of the common service.
	 */
	@Override
	public void refresh(DlnaManagerCommon control) {
		super.refresh(control);

		mDlnaManagerCommon = control;
		// The renderer is cached here because the touch listener set below reads it; an early
		// return when it is null leaves that listener unset.
		mRenderer = mDlnaManagerCommon.getRenderer();
		if (mRenderer == null) {
			return;
		}
		boolean secondaryCondition;
		secondaryCondition = mRenderer.getControlZone() == 1;

		int mainZonePower;
		// Zone 1 status is read only for logging; the values do not change what this view shows.
		mainZonePower = HomeStatusHolder.getZoneStatus(1).getPower();
		LogUtil.d("mainZonePower = " + mainZonePower);
		LogUtil.d("secondaryCondition = " + (secondaryCondition & (mainZonePower == 0)));

		if (mRenderer != null) {
			if (mRenderer.getDeviceCapabilitySetupEcoMode() != null) {
				if (mRenderer.getDeviceCapabilitySetupEcoMode().isControl()) {
					setVisibility(VISIBLE);
					// The control is created once and reused across refreshes until onPaused
					// releases it, so the listener is registered only once.
					if (mEcoModeControl == null) {
						mEcoModeControl = mDlnaManagerCommon.createEcoModeControl(mEcoModeListener);
					}

					// Periodic polling starts only on tablets; on other devices the mode comes
					// from the single fetch below and from listener callbacks.
					if (SettingControl.isTablet(getContext())) {
						mEcoModeControl.startPeriodicPollingEcoMode();
					}
					EcoMode ecoMode;
					EcoStatus ecoStatus;
					int mode = 0;
				    if (mEcoModeControl != null) {
				    	// A null status or null mode leaves mode at 0, so the button falls back to
				    	// showing off.
				    	ecoStatus = mEcoModeControl.getEcoStatus(true);
				    	if ((ecoStatus != null)
				    	 && (ecoMode = ecoStatus.getEcoMode()) != null) {
				    		mode = ecoMode.getMode();
				    	}
				    }
					LogUtil.d("mode = " + mode);

					final String EcoTitleAutoOn	= ": ";
	
					final String EcoTitleOn	= ": ";
					final String EcoTitleOff		= ": ";
					CharSequence text;
					if (mode == 0) {
						text = EcoTitleOff + mNewline + mResources.getString(R.string.wd_off).toUpperCase();
						getIcon().setEnabled(false);
					} else if (mode == 1) {
						text = EcoTitleOn + mNewline + mResources.getString(R.string.wd_on).toUpperCase();
						getIcon().setEnabled(true);
					} else if (mode == 2) {
						text = EcoTitleAutoOn+ mNewline + mResources.getString(R.string.wd_eco_auto_caps);
						getIcon().setEnabled(true);
					} else {
						// An unknown mode clears the suffix and leaves the icon's enabled state as
						// it was.
						text = "";
					}
					setName(mResources.getString(R.string.wd_eco) + text);

				} else {
					LogUtil.d("!renderer.getDeviceCapabilitySetupEcoMode().isControl()");
					// The button is hidden when the renderer cannot control eco mode or reports no
					// eco capability.
					setVisibility(GONE);
				}
			} else {
				LogUtil.d("renderer.getDeviceCapabilitySetupEcoMode() == null");
				setVisibility(GONE);
			}
		}

		setButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				LogUtil.IN();
				dispStaticEco();
			}
		});

		setButtonTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so clicks reach the popup only when the
				// control zone is 1.
				return mRenderer == null || mRenderer.getControlZone() != 1;
			}
		});
	}

	/**
	 * Event when the view is paused.
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();

		if (mEcoModeControl != null) {
			// Polling is stopped and the control released before the base pause runs, and the
			// field is cleared so the next refresh creates a new control.
			mEcoModeControl.endPeriodicPollingEcoMode();
			mEcoModeControl.unInit();
			mEcoModeControl = null;
		}

		super.onPaused();
	}
	/**
	 * Show a popup of static eco view.
	 */
	private void dispStaticEco() {
		// Any popup still open is dismissed first so at most one eco popup exists at a time.
		if (mEcoStaticPopup != null) {
			mEcoStaticPopup.dismiss();
			mEcoStaticPopup = null;
		}
		mEcoStaticPopup = new EcoStaticPopup(getContext(),
				R.style.AnimDialogBgDim, mDlnaManagerCommon);
		// The popup gets this view so it can call setEcoIconButton when the mode changes there.
		mEcoStaticPopup.setStaticEcoMode(this);
		mEcoStaticPopup.show(com.zendanor.remoteapp.widget.CommonDialog.ShowSide.HORIZONTAL_CENTER);
		mEcoStaticPopup.refresh(mDlnaManagerCommon);
	}
	/** 
	 * Set the zone of the view.
	 *
	 * @param zone Zone number.
	 */
	@Override
	public void setZone(int zone) {
		LogUtil.IN();
	}

	/** 
	 * Set the icon button of the view.
	 *
	 * @param mode The mode of the eco view.
	 */
	public void setEcoIconButton(int mode) {

		LogUtil.d("mode = " + mode);
		final String EcoTitleOn	= ": ";
		final String EcoTitleOff		= ": ";
		final String EcoTitleAutoOn	= ": ";
		
		CharSequence text;
		if (mode == 0) {
			text = EcoTitleOff + mNewline + mResources.getString(R.string.wd_off).toUpperCase();
			getIcon().setEnabled(false);
		} else if (mode == 1) {
			text = EcoTitleOn + mNewline + mResources.getString(R.string.wd_on).toUpperCase();
			getIcon().setEnabled(true);
		} else if (mode == 2) {
			text = EcoTitleAutoOn + mNewline + mResources.getString(R.string.wd_eco_auto_caps);
			getIcon().setEnabled(true);
		} else {
			text = "";
		}
		setName(mResources.getString(R.string.wd_eco) + text);
	}
}
