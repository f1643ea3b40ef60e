package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

/**
 * StaticMuteView Mute static button view of the event class.
 *
 */
public class StaticMuteView extends StaticButtonBase {

	/**
	 * mMuteView mute view. 
	 */
	private MuteView mMuteView; 

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 */
	public StaticMuteView(Context context) {
        super(context);
    }

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 */
    public StaticMuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/** 
	 * Constructor
	 *
	 * @param context Context of the application .
	 * @param attrs A collection of attributes.
	 * @param defStyle Style of the view.
	 */
	public StaticMuteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 
	 * Set the initialize view.
	 */
	@Override
	public void onFinishInflateEx(){
		super.onFinishInflateEx();
		// The mute child is looked up once after inflation; when it is absent, setZone and refresh
		// do nothing beyond the base class.
		mMuteView = (MuteView) findViewById(R.id.mute);
	}

	/** 
	 * Set the zone of the mute. 
	 *
	 * @param zone Zone number.
	 */
	@Override
	public void setZone(int zone){
		super.setZone(zone);
		if (mMuteView != null) {
			mMuteView.setZone(zone);
		}
	}

	/**
	 * Update the status of the view.
	 *
	 * @param control The interface of the common service.
	 */
	@Override
	public void refresh(DlnaManagerCommon control) {
		super.refresh(control);
		if (mMuteView != null) {
			mMuteView.refresh(control);
			// This button copies the mute view's visibility, so it hides whenever the mute view
			// hides itself after a refresh.
			setVisibility(mMuteView.getVisibility());
		}

	}
}
