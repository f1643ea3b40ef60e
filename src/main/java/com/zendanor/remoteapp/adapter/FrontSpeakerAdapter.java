package com.zendanor.remoteapp.adapter;

import android.content.Context;

import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;

/**
 * Single choice list of the front speaker settings (A, B, A+B). A speaker name that has a
 * localized string is shown in it; any other name is shown as the device sent it.
 */
public class FrontSpeakerAdapter extends SetupFuncListItemSingleChoiceAdapter {

	private Context mContext;

	public FrontSpeakerAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void addItem(String dispName) {
		// Every name added goes through the map, so callers pass the device's names; null from the
		// map means no localized string.
		Integer resId = SpeakerAB.sDispNameLocalizeMap.get(dispName);
		super.addItem(resId != null ? mContext.getString(resId) : dispName);
	}
}
