package com.zendanor.remoteapp.adapter;

import android.content.Context;

import com.zendanor.remoteapp.setup.GraphicEqSetup;

/**
 * Single choice list of the Graphic EQ speakers or channels. A name found in the Graphic EQ
 * localize map is shown as its string; any other name is shown as given.
 */
public class GraphicEqAdapter extends SetupFuncListItemSingleChoiceAdapter {

	private Context mContext;

	public GraphicEqAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void addItem(String dispName) {
		// Callers pass the names as given, and this lookup localizes each one; null from the map
		// keeps the name.
		Integer resId = GraphicEqSetup.sGraphicEqDispNameLocalizeMap.get(dispName);
		super.addItem(resId != null ? mContext.getString(resId) : dispName);
	}
}
