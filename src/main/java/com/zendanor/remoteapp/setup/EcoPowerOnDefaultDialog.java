/*
 * Dialog form of the power-on-default choice: four text rows, Last, On, Auto and Off, with the
 * current one shown as selected. setEcoModeControl must be called before the dialog is created,
 * because onCreate reads the current code from the control. A tap deselects every row, selects the
 * tapped one, stores its code through the control and passes the code to the pane listener from
 * EcoSetup.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class EcoPowerOnDefaultDialog extends CommonDialog implements LayoutBaseInterface , View.OnClickListener{

	private  TextView mOffView;
	private  TextView mAutoView;
	private  TextView mOnView;
	private  TextView mLastView;
	private Resources mResources;  
	private EcoModeControl mControl;
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public class RightToLeftPainNotify {
		private EcoSetup.RightToLeftPainListener mRightToLeftPainListener;
		public RightToLeftPainNotify() {};
		public void setListener(EcoSetup.RightToLeftPainListener Listener){
			mRightToLeftPainListener = Listener;
		}
		public void removeListener(){
			mRightToLeftPainListener = null;
		}
	}
	
	/**
	 * Filled in onCreate in the order Last, On, Auto, Off, so indexes 0 to 3 follow that order and
	 * onClick relies on it.
	 */
	private List<TextView> mItemTextList = new ArrayList<TextView>();

	public EcoPowerOnDefaultDialog(Context context , int invoker_layout , boolean powerOnDefault) {
		super(context, invoker_layout);
		mResources = context.getResources();  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eco_common_dialog);
		
		((TextView)this.findViewById(R.id.explanation)).setText(mResources.getString(R.string.wd_pw_on_default_explanation));
		
		mLastView = (TextView)this.findViewById(R.id.choise1);
		mLastView.setText(mResources.getString(R.string.wd_eco_power_on_default_last));
		mLastView.setOnClickListener(this);
		
		mOnView = (TextView)this.findViewById(R.id.choise2);
		mOnView.setText(mResources.getString(R.string.wd_on));
		mOnView.setOnClickListener(this);
		
		mAutoView = (TextView)this.findViewById(R.id.choise3);
		mAutoView.setText(mResources.getString(R.string.wd_eco_auto));
		mAutoView.setOnClickListener(this);
		
		mOffView = (TextView)this.findViewById(R.id.choise4);
		mOffView.setText(mResources.getString(R.string.wd_off));
		mOffView.setOnClickListener(this);
		
		mItemTextList.add(mLastView);
		mItemTextList.add(mOnView);
		mItemTextList.add(mAutoView);		
		mItemTextList.add(mOffView);

		int value = mControl.getEcoStatus(true).getEcoMode().getPwondefault();
		LogUtil.d("value = " + value);
		// Codes outside 0 to 3 fall to default and leave no row selected.
		switch (value) {
		case 0:
			mOffView.setSelected(true);
			break;
			
		case 1:
			mOnView.setSelected(true);
			break;
			
		case 2:
			mAutoView.setSelected(true);
			break;	

		case 3:	
			mLastView.setSelected(true);
			break;

		default:
			break;
		}
	}

	public void setEcoModeControl( EcoModeControl cnt )
	{
		mControl = cnt;
	}
	
	@Override
	public void onClick(View v) {
		int value = 0;
		int selectedindex = 0;
		
		SoundEffect.start(1);
		
		// Code and list index differ because the list starts with Last; e.g. Auto gives code 2 and
		// index 2, while Off gives code 0 and index 3.
		if(v == mOffView){
			LogUtil.d("mOffView");
			value = 0;
			selectedindex = 3;
		}else  if(v == mAutoView){
			LogUtil.d("mAutoView");
			value = 2;
			selectedindex = 2;
		}else  if( v == mOnView ){
			LogUtil.d("mOnView");
			value = 1;
			selectedindex = 1;			
		}else{
			if( v == mLastView ){
				LogUtil.d("mLastView");
				value = 3;
				selectedindex = 0;
			}
		}

		// Clears every row first so exactly one stays selected after the next line.
		for(TextView view : mItemTextList){
			view.setSelected(false);
		}

		mItemTextList.get(selectedindex).setSelected(true);

		// The new code is stored before the listener hears of it; the notify holder keeps the
		// listener only for the length of that call.
		mControl.setEcoPwOnDefault(value);
		EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(listener);
		listener.onPowerOnDefaultUserChanged(value);
		mToLeftPainNotify.removeListener();
	}
}
