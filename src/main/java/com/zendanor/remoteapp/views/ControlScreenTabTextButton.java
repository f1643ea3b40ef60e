/*
 * Button that stores the TabType it stands for and shows that type's string as its label.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zendanor.remoteapp.views.ControlScreenTab.TabType;

public class ControlScreenTabTextButton extends Button {
	
	private TabType mTab;

	public ControlScreenTabTextButton(Context context) {
		super(context);
		mTab = null;
	}

	public ControlScreenTabTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTab = null;
	}
	
	public ControlScreenTabTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTab = null;
	}
	
	/**
	 * Assigning the type sets the label at once; passing null keeps the current text.
	 */
	public void setTabType(TabType tab){
		mTab = tab;
		setString();
	}
	
	public TabType getTabType(){
		return mTab;
	}
	
	private void setString(){
		if (mTab != null){
			setText(mTab.getStringId());
		}
	}
}
