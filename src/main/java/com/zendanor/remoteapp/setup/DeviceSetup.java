/*
 * Per-device settings screen that builds tappable rows for the selected renderer and opens the
 * setup view held in a clicked row's tag. In normal mode the renderer comes from getRendererInfo,
 * and rows for zones, name, max volume, buttons and Blu-ray remote mode are added according to the
 * renderer's capabilities. In delete-only mode, set by the is_delete_only XML attribute, the
 * renderer is the object passed to initialize and the capability rows are skipped. The delete row
 * appears only for manually added devices and asks for confirmation before SettingControl removes
 * the renderer. After each size change, the Blu-ray row's text is shrunk to fit.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;

public class DeviceSetup extends Setup.SetupViewBase implements View.OnClickListener {
	
	private View mDeleteThisDevice;
	private boolean mIsManualAdded = false;
	private boolean mIsDeleteOnly = false;
	private int mModelType;
	private RendererInfo mSetupRenderer;
	private View mBdRemoteCode;
	private float mDefaultFontSize = 0F;

	public DeviceSetup(Context context) {
		super(context);
	}

	public DeviceSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		refrectAttr(context, attrs);
	}
	
	/**
	 * Reads both flags from the XML attributes; only the two-argument constructor calls this, so a
	 * DeviceSetup created in code keeps both flags false.
	 */
	private void refrectAttr(Context context, AttributeSet attr){
		TypedArray a = context.obtainStyledAttributes(attr, R.styleable.DeviceSetup);
		mIsManualAdded = a.getBoolean(R.styleable.DeviceSetup_is_manual_added, false);
		mIsDeleteOnly = a.getBoolean(R.styleable.DeviceSetup_is_delete_only, false);
	}

	@Override
	public void initialize(Object data) {
		
	    if( !mIsDeleteOnly ) {
			mSetupRenderer = getRendererInfo();
			// Without a renderer the screen hands off to showSetupAppDevice and returns before any
			// row, including the delete row, is set up.
			if (mSetupRenderer == null ){
				showSetupAppDevice();
				return;
			}
			LogUtil.d("Setup Renderer :" + mSetupRenderer.getUdn());
	        mModelType = mSetupRenderer.getModelType();
	        boolean hasBdRemoteCode = mSetupRenderer.hasBdRemoteCode();
	        boolean isAvailableSetMaxVolume = mSetupRenderer.isAvailableSetMaxVolume();
			int brandCode = mSetupRenderer.getBrandCode();
			
	        // A model type of 0 shows none of the capability rows; any other value shows them,
	        // including the negative value that onClick checks.
	        if( mModelType != 0 ) {
		               
		        // Zoneが2つ以上あれば、Zonesを表示
		        if (mSetupRenderer.getZoneCount() > 1) {
					SettingsUtil.setTextArrowView(this, this,
				            R.id.settings_devicesetup_zones, 
		                    R.string.wd_zones, 
		                    Setup.SetupViews.VIEW_S17_ZONE_SETTINGS);
		        }

	      
	            // Device Nameの表示
	            mDefaultFontSize = ((TextView)SettingsUtil.setTextArrowView( this, this,
		                R.id.settings_devicesetup_name, 
		                R.string.wd_name, 
		                Setup.SetupViews.VIEW_S08_EDIT_DEVICE_NAME)).getTextSize();
	            
		        if (isAvailableSetMaxVolume) {
			        // Max Volumeの表示
		            SettingsUtil.setTextArrowView(this, this,
			                R.id.settings_devicesetup_max_volume, 
			                R.string.wd_max_volume, 
			                Setup.SetupViews.VIEW_S18_MAX_VOLUME_SETTINGS);
		        }
		        
		        // Buttonの表示 VIEW_S05_BUTTON_SETUP
                SettingsUtil.setTextArrowView(this, this,
                        R.id.settings_devicesetup_buttons, 
                        R.string.wd_buttons, 
                        Setup.SetupViews.VIEW_S05_BUTTON_SETUP);

	
                // Blu-Ray Remote Modeの表示
                if( hasBdRemoteCode && brandCode == 1) {
                	// This row is fitted in onSizeChanged. The limit for that is mDefaultFontSize,
                	// the name row's text size in pixels from getTextSize, which is read in this
                	// same branch.
                	mBdRemoteCode = SettingsUtil.setTextArrowView(this, this,
                            R.id.settings_devicesetup_bluray_remote_mode, 
                            R.string.wd_blu_ray_remote_mode, 
                            Setup.SetupViews.VIEW_S13_BD_REMOTE_MODE);
                }
	        }
        } else {
        	// data must be a RendererInfo or null; with null on the first call mSetupRenderer
        	// stays unset, so a confirmed delete only returns to the previous view.
        	if(data != null){
        		mSetupRenderer = (RendererInfo)data;
        		LogUtil.d("Setup Renderer(Delete Only) IP:" + mSetupRenderer.getIpAddress());
        		LogUtil.d("Setup Renderer(Delete Only) udn:" + mSetupRenderer.getUdn());
        	}
        }
        
        // Manually added
        if ( mIsManualAdded ) {
        	// Delete This Deviceの表示
            mDeleteThisDevice = SettingsUtil.setTextView(this, this,
                    R.id.settings_devicesetup_delete_this_device, 
                    R.string.wd_delete_this_device);
        }
    }

	@Override
	public int getTitle() {
		return 0;
	}

	@Override
	public CharSequence getTitleVariable() {
		String deviceName = "";
		// Manually added devices are titled by IP address and others by friendly name; with no
		// renderer the title is an empty string.
		if(mSetupRenderer != null){
			if(mIsManualAdded){
				deviceName = mSetupRenderer.getIpAddress();
			}else{
				deviceName = mSetupRenderer.getFriendlyName();
			}
		}
		return deviceName;
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);

		if( isPaused() ) {
			return;
		}
		
		// Delete This Deviceのみの処理
		if ( mIsManualAdded && v.equals(mDeleteThisDevice) ) {
			SoundEffect.start(1);
			DialogManager dialogManager = new DialogManager(getContext());
			dialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_DELETE_DEVICE,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							SoundEffect.start(1);
							// Only the positive button deletes the device and goes back; any other
							// button leaves the device and the screen as they are.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								if(mSetupRenderer != null){
									SettingControl.getInstance(getContext()).deleteMenualRenderer(mSetupRenderer);
								}
								showPreviousView();
							}
						}
					});
			dialogManager.show();

		}
		
		// 選択された項目の画面に移る
		Object obj = v.getTag();
		if( obj != null  && obj instanceof Setup.SetupViews) {
			Setup.SetupViews nextView = ( Setup.SetupViews )obj;
			// A negative model type shows the demo alert instead of opening the name editor; every
			// other target view is opened directly.
			if( mModelType < 0  && nextView == Setup.SetupViews.VIEW_S08_EDIT_DEVICE_NAME ) {
				DialogManager dialogManager = new DialogManager(getContext());
				dialogManager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
				dialogManager.show();
			}else{
				showNextView( nextView );
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogUtil.IN();
		super.onSizeChanged(w, h, oldw, oldh);

		// mBdRemoteCode is non-null only when the Blu-ray row was added, and mDefaultFontSize is
		// set in that same branch. The pixel unit matches the value returned by getTextSize.
		if(mBdRemoteCode != null){
			int size = setAutoSizedText(mBdRemoteCode,(int)mDefaultFontSize);
			((TextView)mBdRemoteCode).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
		
	}
	
	/**
	 * Tries sizes from 100 down to 9 and takes the first whose line height is below the measured
	 * height and whose text width is below 90% of the measured width, capped at defaultFontSize.
	 * Example: width 200 and height 50 give a 180 px width limit; with a default of 40, text that
	 * first fits at 30 returns 30, and text that already fits at 60 returns 40. If no size fits,
	 * or the view is null, defaultFontSize is returned. The view must be a TextView.
	 */
	private int setAutoSizedText(View descriptView,int defaultFontSize){
		
		if (descriptView != null) {
			// テキストフィールドの横幅サイズを取得する。
			float descripLength = descriptView.getMeasuredWidth() * 0.9f;
			float descripHeight = descriptView.getMeasuredHeight();
			
			// 文字サイズを強制的に100から最小の大きさまで変更しながらテキスト横幅の取得をする
			for (int i = 100; i > 8; i--) {
				final Paint paint = new Paint();
				paint.setTextSize(i);
				Paint.FontMetrics metrics = paint.getFontMetrics();
				int textheight = (int)(Math.abs(metrics.ascent) + metrics.descent);
				int textlength = (int)paint.measureText(((TextView) descriptView).getText().toString());

				if (((int) descripHeight > textheight)
						&& (descripLength > textlength)) {
					if(i <= defaultFontSize){
						return i;
					}
					return defaultFontSize;
				}
			}
			return defaultFontSize;
		}
		return defaultFontSize;
	}
}
