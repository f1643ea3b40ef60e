/*
 * Zone2Setting is a setup view that shows the bass, treble, left-channel and right-channel levels
 * of zone 2. initialize gets the renderer and a HomeControl, then reads both value pairs for zone
 * 2. If the zone reports 99 for both bass and left level, it shows gray overlays and a not-in-use
 * message. Otherwise it formats the values into four labels. Clicking the tone or channel rows
 * opens a dialog on tablets or moves to the next setup view on phones. A static listener writes
 * user-changed values into the same labels through static fields, so it works only after
 * initialize has assigned them.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.EventListener;

public class Zone2Setting extends Setup.SetupViewBase {

	@Override
	public int getTitle() {
		return R.string.wd_zone2_setup;
	}
	

	@Override
	public CharSequence getTitleVariable() {
               return null;
	}

	/**
	 * There is one listener for all instances. It uses the static mContext and the static label
	 * fields, so it acts on whichever context and views were assigned last. Call it only after
	 * initialize has set the labels, or the TextView fields are still null.
	 */
	private static RightToLeftPainListener	mFromRightPainListener = new RightToLeftPainListener(){
		String	colon = ":";
		String db= "dB";
		@Override
		public void onToneUserChanged(int bass, int treble) {

			StringBuffer basspname = new StringBuffer();
			basspname.append(mContext.getResources().getText(R.string.wd_bass));
			basspname.append(colon);
			// Only positive values get an explicit plus. Bass 3 gives "<bass label>:+3dB", 0 gives
			// ":0dB", and -2 gives ":-2dB", because negative numbers already print their own sign.
			if(bass > 0){
				basspname.append("+");
			}
			basspname.append(String.valueOf(bass));
			basspname.append(db);
			zone2basstext.setText(basspname);
			
			StringBuffer trebleValuename = new StringBuffer();
			trebleValuename.append(mContext.getResources().getText(R.string.wd_treble));
			trebleValuename.append(colon);
			if(treble > 0){
				trebleValuename.append("+");
			}
			trebleValuename.append(String.valueOf(treble));
			trebleValuename.append(db);
			zone2trebletext.setText(trebleValuename);
			
		}

		@Override
		public void onChLevelUserChanged(int lchlen, int rchlen) {
			StringBuffer lchValuename = new StringBuffer();
			lchValuename.append(mContext.getResources().getText(R.string.wd_zone_l_ch));
			lchValuename.append(colon);
			if(lchlen > 0){
				lchValuename.append("+");
			}
			lchValuename.append(String.valueOf(lchlen));
			lchValuename.append(db);
			zone2Lchtext.setText(lchValuename);
			
			StringBuffer rchValuename = new StringBuffer();
			rchValuename.append(mContext.getResources().getText(R.string.wd_zone_r_ch));
			rchValuename.append(colon);
			if(rchlen > 0){
				rchValuename.append("+");
			}
			rchValuename.append(String.valueOf(rchlen));
			rchValuename.append(db);
			zone2Rchtext.setText(rchValuename);
		}
	
	};

        /**
         * Gives other classes access to the private static listener. Every caller gets the same
         * shared instance.
         */
        public static class InstanceHolder {
            public static RightToLeftPainListener getRightToLeftPainListener() {
                return mFromRightPainListener;
            }
        }

	public interface RightToLeftPainListener extends EventListener {
		public void onToneUserChanged(int bass, int treble);
		public void onChLevelUserChanged(int lchlen, int rchlen);
	}
	
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;
	private int mLchMax = 12;
	private int mLchMin = -12;
	private int mRchMax = 12;
	private int mRchMin = -12;

	/**
	 * These hold the values last read from HomeControl. A value of 99 is the device's not-in-use
	 * marker, not a level.
	 */
	private int mBassValue ;
	private int mTrebleValue;
	private int mLchValue;
	private int mRchValue;

	
	//UI
	private LinearLayout mNotUseDisp;
	private LinearLayout mZone2Display;
	private LinearLayout mZone2DisplayCh;
	private LinearLayout mGrayViewLayout1;
	private LinearLayout mGrayViewLayout2;
	/**
	 * These are static, so each new Zone2Setting overwrites them: the constructor replaces the
	 * context and initialize replaces the labels.
	 */
	private static Context	mContext;
	private static TextView zone2basstext;
	private static TextView zone2trebletext;
	private static TextView zone2Lchtext;
	private static TextView zone2Rchtext;
	private ImageButton			mToneArrow;
	private ImageButton			mChArrow;
	private Zone2ToneDialog mZone2ToneDialog;
	private Zone2ChlevelDialog mZone2ChlevelDialog;


	private HomeControl				mHomeControl;
	private DeviceCapability.DeviceSetupInfo.SetupZone2Setup mSetupZone2Setup = null;
	private boolean mIsTablet = false;

	
	/**
	 * Keeps the context in the static field so the static listener can load string resources.
	 */
	public Zone2Setting(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	private RendererInfo mSetupRenderer;

    @Override
    public void initialize(Object param) {
        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        setSetupRenderer(mgr.getRenderer());

        // The HomeControl is created once and reused if initialize runs again on the same view.
        if (mHomeControl == null) {
            mHomeControl = mgr.createHomeControl(this);
        }
        if(SettingControl.isTablet(mContext)){
        	mIsTablet = true;
        }
        // Inserts the zone number "2" into the shared zone-X message templates.
        final String setupCauseMsg = getContext().getResources().getString(R.string.wd_zonex_setup_cause_msg, "2");
        ((TextView) findViewById(R.id.Zone2ToneNotUseText)).setText(setupCauseMsg);
        
        mNotUseDisp = (LinearLayout) findViewById(R.id.Zone2ToneNotUseView);
        mGrayViewLayout1 = (LinearLayout) findViewById(R.id.Zone2GrayOut1);
        mGrayViewLayout2 = (LinearLayout) findViewById(R.id.Zone2GrayOut2);

        final String zone2Info = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, "2");
        ((TextView) findViewById(R.id.zone2Chtext)).setText(zone2Info);
        
        //UI Init
        mZone2Display = (LinearLayout) findViewById(R.id.Zone2Display);
        // Both rows share one click listener, which picks the action from the clicked view's id.
        mZone2Display.setClickable(true);
        mZone2Display.setOnClickListener(mToneViewClickListener);

        mZone2DisplayCh = (LinearLayout) findViewById(R.id.ChLevelDisplay);
        mZone2DisplayCh.setClickable(true);
        mZone2DisplayCh.setOnClickListener(mToneViewClickListener);
        
        zone2basstext = (TextView) findViewById(R.id.BassValueString);
        zone2trebletext = (TextView) findViewById(R.id.TrebleValueString);
        zone2Lchtext =(TextView) findViewById(R.id.LChValueString);
        zone2Rchtext =(TextView) findViewById(R.id.RChValueString);
        mToneArrow = (ImageButton) findViewById(R.id.ToneArrow);
        mChArrow = (ImageButton) findViewById(R.id.ChArrow);
        if(mIsTablet){
        	Drawable drawable = mContext.getResources().getDrawable(R.drawable.settings_droplist_arrow);
        	mChArrow.setImageDrawable(drawable);
        	mToneArrow.setImageDrawable(drawable);
        }
        
        // Index 0 of the first array is bass and index 1 is treble. Index 0 of the second array is
        // the left level and index 1 is the right level.
        int[] bas_tre = mHomeControl.requestZoneBassTreble(2);
        int[] LrChlevel = mHomeControl.requestZoneLRchLevel(2);
        // 99 means the zone is not in use
        if(bas_tre[0] == 99 && LrChlevel[0] == 99){
            mGrayViewLayout1.setVisibility(View.VISIBLE);
            mGrayViewLayout2.setVisibility(View.VISIBLE);
            mNotUseDisp.setVisibility(View.VISIBLE);
        } else {
        	mBassValue = bas_tre[0];
            mTrebleValue = bas_tre[1];
            mLchValue = LrChlevel[0];
            mRchValue = LrChlevel[1];
            // setdate runs before setView and also attaches the arrow click listeners, so the
            // arrows respond only when this branch is taken.
            setdate();
            setView();

            // Resets the change status right after fresh values are loaded from the device.
            FirebaseAnalyticsModel.setChangeStatus(false);
        }
        
    }
    
    private void setView(){
    	// From initialize, both values can't be 99 here. If they were, bass is checked first, so
    	// only the tone row would be hidden.
    	if(mBassValue == 99 || mLchValue == 99)
    	{
    		if (mBassValue == 99) {
    			mZone2Display.setVisibility(View.GONE);
			}else if(mLchValue == 99){
				mZone2DisplayCh.setVisibility(View.GONE);
			}
    	}
    }

   /**
    * Re-reads zone 2's values and refreshes the labels. Unlike initialize, it does no not-in-use
    * check and no row hiding.
    */
   private void getdate()
   {
	   int bas_tre[] = mHomeControl.requestZoneBassTreble(2);
       int LrChlevel[] = mHomeControl.requestZoneLRchLevel(2);

       mBassValue = bas_tre[0];
       mTrebleValue = bas_tre[1];
       mLchValue = LrChlevel[0];
       mRchValue = LrChlevel[1];
       setdate();
   }

   /**
    * Formats the four stored values the same way the static listener does, using this view's
    * context instead of the static one.
    */
   private void setdate()
    {
    	StringBuffer basspname = new StringBuffer();
		basspname.append(getContext().getResources().getText(R.string.wd_bass));
		basspname.append(":");
		if(mBassValue > 0){
			basspname.append("+");
		}
		basspname.append(String.valueOf(mBassValue));
		basspname.append("dB");
		zone2basstext.setText(basspname);
		
		StringBuffer trebleValuename = new StringBuffer();
		trebleValuename.append(getContext().getResources().getText(R.string.wd_treble));
		trebleValuename.append(":");
		if(mTrebleValue > 0){
			trebleValuename.append("+");
		}
		trebleValuename.append(String.valueOf(mTrebleValue));
		trebleValuename.append("dB");
		zone2trebletext.setText(trebleValuename);
		
		StringBuffer lchValuename = new StringBuffer();
		lchValuename.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
		lchValuename.append(":");
		if(mLchValue > 0){
			lchValuename.append("+");
		}
		lchValuename.append(String.valueOf(mLchValue));
		lchValuename.append("dB");
		zone2Lchtext.setText(lchValuename);
		
		StringBuffer rchValuename = new StringBuffer();
		rchValuename.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
		rchValuename.append(":");
		if(mRchValue > 0){
			rchValuename.append("+");
		}
		rchValuename.append(String.valueOf(mRchValue));
		rchValuename.append("dB");
		zone2Rchtext.setText(rchValuename);

        // The arrow buttons get their click handlers here, so they stay inactive until values have
        // been shown once.
        mToneArrow.setOnClickListener(mToneViewClickListener);
        mChArrow.setOnClickListener(mToneViewClickListener);
        
    }

    private View.OnClickListener mToneViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Plays the click sound before any navigation.
			SoundEffect.start(1);
			switch(v.getId()){
			case R.id.ToneArrow:
			case R.id.Zone2Display:
				// The tone case uses the tablet flag cached in initialize. The channel case below
				// queries SettingControl again, and both give the same answer on the same device.
				if(mIsTablet == true){
					showTabletDialog(Setup.SetupViews.VIEW_ZONE2_TONE_TABLET);
				}else{
					showNextView(Setup.SetupViews.VIEW_ZONE2_TONE_MOBILE);
				}
				break;
			case R.id.ChArrow:
			case R.id.ChLevelDisplay:
				if(SettingControl.isTablet(mContext)){
					showTabletDialog(Setup.SetupViews.VIEW_ZONE2_CHLEVEL_TABLET);
				}else{
					showNextView(Setup.SetupViews.VIEW_ZONE2_CHLEVEL_MOBILE);
				}
				break;
			}
		}
	};
	
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		LogUtil.IN();
 		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_ZONE2_TONE_MOBILE, null);
	}
	
	/**
	 * Only the two tablet view values open a dialog. Any other value is ignored.
	 */
	private void showTabletDialog(Setup.SetupViews view){
        if(view == Setup.SetupViews.VIEW_ZONE2_TONE_TABLET){
        	showToneDialog();
        }else if(view == Setup.SetupViews.VIEW_ZONE2_CHLEVEL_TABLET){
        	showChLevelDialog();
        }
	}
	private void showToneDialog(){
		LogUtil.IN();
		// The previous dialog is dismissed and dropped first, so this view keeps at most one tone
		// dialog open.
		if(mZone2ToneDialog != null){
			mZone2ToneDialog.dismiss();
			mZone2ToneDialog = null;
		}
		mZone2ToneDialog = new Zone2ToneDialog(getContext(), R.style.AnimDialogBgDim);
		
		// The dialog gets this view's HomeControl, so its changes go through the same connection
		// used to read the values.
		mZone2ToneDialog.setControl(mHomeControl);
		mZone2ToneDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}
	private void showChLevelDialog(){
		LogUtil.IN();
		// Same replace-then-show steps as showToneDialog, applied to the channel-level dialog.
		if(mZone2ChlevelDialog != null){
			mZone2ChlevelDialog.dismiss();
			mZone2ChlevelDialog = null;
		}
		mZone2ChlevelDialog = new Zone2ChlevelDialog(getContext(), R.style.AnimDialogBgDim);
		
		mZone2ChlevelDialog.setControl(mHomeControl);
		mZone2ChlevelDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * Returns the renderer that initialize stored from the DLNA manager.
	 */
	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo renderer) {
		mSetupRenderer = renderer;
	}
}
