/*
 * Queue list row that tags content info with a row type, so adapters can tell a content row from
 * the select-all row. The one-argument constructor makes a row with id -1 and no content.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoItem;

public class DlnaQueueListItem extends ContentInfoItem {
	
	private int mType = ItemType.TYPE_CONTENT;
	
	public DlnaQueueListItem(int type) {
		super(-1, null);
		mType = type;
	}
	
	public DlnaQueueListItem(int type, int id, ContentInfo contentInfo) {
		super(id, contentInfo);
		mType = type;
	}
	
	public int getItemType() {
		return mType;
	}
	
	interface ItemType {
		public static final int TYPE_CONTENT = 0;
		public static final int TYPE_SELECT_ALL = 1;
	}

}
