/*
 * ImageView that stores the TabType it stands for and shows that type's drawable.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zendanor.remoteapp.views.ControlScreenTab.TabType;

public class ControlScreenTabButton extends ImageView {
	
	private TabType mTab;

	public ControlScreenTabButton(Context context) {
		super(context);
		mTab = null;
	}

	public ControlScreenTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTab = null;
	}
	
	public ControlScreenTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTab = null;
	}
	
	/**
	 * Assigning the type sets the image at once; passing null keeps whatever image is already
	 * shown.
	 */
	public void setTabType(TabType tab){
		mTab = tab;
		setImage();
	}
	
	public TabType getTabType(){
		return mTab;
	}
	
	private void setImage(){
		if (mTab != null){
			setImageResource(mTab.getImageId());
		}
	}
}
