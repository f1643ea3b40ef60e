package com.zendanor.remoteapp.adapter;

import android.content.Context;

import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;

import java.util.List;

/**
 * Single choice list of the dialog enhancer modes, one row per list value in the device's order.
 * Known mode names (High, Medium, Low, Off) are localized; others are shown as the device sent
 * them. A null list gives an empty list.
 */
public class DialogEnhancerAdapter extends SetupFuncListItemSingleChoiceAdapter {

	public DialogEnhancerAdapter(Context context, List<DialogEnhancer.DialogEnhancerListValue> values) {
		super(context);
		if (values == null) {
			return;
		}
		for (DialogEnhancer.DialogEnhancerListValue value : values) {
			String dispName = value.getDispName();
			// A name with no string gives UNKNOWN_STRING_ID and the device's own text is shown, so
			// a mode the app does not know still gets a row.
			int stringId = DialogEnhancer.getModeListDispNameStringId(dispName);
			addItem(stringId != DialogEnhancer.UNKNOWN_STRING_ID ? context.getString(stringId) : dispName);
		}
	}
}
