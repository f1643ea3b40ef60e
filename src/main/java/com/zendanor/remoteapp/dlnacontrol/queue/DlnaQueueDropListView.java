/*
 * Queue screen's sortable list: a DropSortableListView subclass that adds no behaviour, with its
 * three constructors passing straight to the matching superclass ones so it can be created from
 * code or layouts.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.widget.DropSortableListView;

public class DlnaQueueDropListView extends DropSortableListView {

	public DlnaQueueDropListView(Context context) {
		super(context);
	}

	public DlnaQueueDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DlnaQueueDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
