/*
 * Lists a device's picture modes and switches between them. refresh reads the renderer's picture
 * mode capability and the current mode command number from HomeControl. It builds the list adapter
 * only when that capability exists. A tap takes the command number of the tapped entry, sends it
 * as text to HomeControl and tracks the mode's display name. It then gives the number to the
 * adapter before the list is redrawn.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.PictureModeDialog;

public class OptionPictureMode extends OptionView.OptionViewBase implements View.OnClickListener {

	private DlnaManagerCommon       mManagerCommon;
	private RendererInfo 			mRendererInfo;
	private DeviceCapability.DeviceSetupInfo.SetupPictureMode  mSetupPictureMode;
	private ListView                mPictureModeList;
	private PictureModeDialog.CustomAdapter 			mCustomAdapter=null;
	private HomeControl             mHomeControl;
	private LinearLayout            mPictureModelayout;
	/**
	 * The mode command number reported by HomeControl; -1 until refresh reads it.
	 */
	private int                     mCurrentCmdNo=-1;
	private String mSourceString;
	private Context mContext;

	public OptionPictureMode(Context context, AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mPictureModeList = (ListView) findViewById(R.id.picture_mode_list);
	}

	@Override
	public void refresh(DlnaManagerCommon mDlnaManagerCommon) {

		LogUtil.IN();
		mManagerCommon        = mDlnaManagerCommon;
		mRendererInfo         = mManagerCommon.getRenderer();
		// With no renderer the screen keeps what it shows.
		if (mRendererInfo == null) {
			return;
		}
		mSetupPictureMode     = mRendererInfo.getDeviceCapabilitySetupPictureMode();
		mHomeControl          = HomeStatusHolder.getHomeControl();
		mPictureModelayout    = (LinearLayout)findViewById(R.id.picture_mode_layout);

		// Read before the capability check and handed to the adapter as its starting value; this
		// call needs HomeStatusHolder to supply a HomeControl.
		mCurrentCmdNo         = mHomeControl.getPictureModeStatus();

		// Without a picture mode capability the list gets no adapter or click listener, so taps
		// have no effect.
		if (mSetupPictureMode !=null) {
			mCustomAdapter = new PictureModeDialog.CustomAdapter(getContext(),mCurrentCmdNo,mSetupPictureMode.getPictureList(), mSetupPictureMode);
			mPictureModeList.setAdapter(mCustomAdapter);
			mPictureModeList.setOnItemClickListener(mOnItemClickListener);
		}
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
		LogUtil.IN();
	}

	/**
	 * Searches the capability's entries linearly by command number, parsed with -1 as the
	 * fallback; when nothing matches, an empty name goes to tracking.
	 */
	private String getModeDispName(int value) {
		if (mSetupPictureMode != null) {
			for (DeviceCapability.Values values : mSetupPictureMode.getPictureList()) {
				if (values.getCmdNoInt(-1) == value) {
					return values.getDispName();
				}
			}
		}
		return "";
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
			SoundEffect.start(1);
			int value = 0;
			if (mCustomAdapter != null) {
				DeviceCapability.Values mItemTitle = mCustomAdapter.getItemTitle(position);
				value = (mItemTitle.getCmdNoInt(-1));
				setPictureMode(value);
				// Passes the new command number to the adapter, then notifyDataSetChanged asks the
				// list to redraw its rows.
				mCustomAdapter.setvalue(value);
				mCustomAdapter.notifyDataSetChanged();
			}
		}
	};

	//Switch Picture Mode
	private void setPictureMode(int value) {
		LogUtil.IN();

		String dispName = getModeDispName(value);
		DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"Picture Mode", dispName, 0);
		// HomeControl takes the picture mode as a string, so the command number is converted here.
		String mValue = String.valueOf(value);
		mHomeControl.setPictureModeStatus(mValue);
	}

	@Override
	public String getTitleString() {
		return null;
	}

	@Override
	public int getTitleStringId() {
		return R.string.picture_mode_title;
	}

}
