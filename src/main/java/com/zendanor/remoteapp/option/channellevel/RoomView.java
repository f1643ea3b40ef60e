/*
 * Keeps a list of its direct RoomParts children in sync through a hierarchy listener and offers
 * selection helpers over that list. onTouch clears the selection on every RoomParts and returns
 * false, so the touch still reaches normal handling. checkSelectedParts returns the first selected
 * RoomParts in the order the children were added, or null.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnTouchListener;

import com.zendanor.remoteapp.widget.ImageLayout;

import java.util.ArrayList;

/**
 * RoomPartsを内部要素に持つViewGroup。
 */

public class RoomView extends ImageLayout implements OnTouchListener{

	private ArrayList<RoomParts> mRoomPartsList = new ArrayList<RoomParts>();

	public RoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registered in the constructor, before inflation adds the children, so RoomParts declared
		// in the layout are recorded.
		init();
	}

	/**
	 * タッチ操作を受けたら全RoomPartsを非選択にする。
	 *  */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//RoomPartsをすべて非選択に
		for (RoomParts parts : mRoomPartsList) {
			parts.setSelected(false);
		}
		return false;
	}

	public RoomParts checkSelectedParts() {
		for (RoomParts parts : mRoomPartsList) {
			if(parts.isSelected()){
				return parts;
			}
		}
		return null;
	}

	/**
	 * Returns the live list itself, so any change to it also affects the selection helpers.
	 */
	public ArrayList<RoomParts> getRoomPartsList() {
		return mRoomPartsList;
	}

	private void init(){
		// 子ViewのRoomPartsの追加・削除に合わせてリストを更新する
		this.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {
				// Only direct children are reported, so RoomParts nested deeper are not tracked.
				if (child instanceof RoomParts) {
					RoomParts parts = (RoomParts)child;
					mRoomPartsList.remove(parts);
				}
			}
			@Override
			public void onChildViewAdded(View parent, View child) {
				if (child instanceof RoomParts) {
					RoomParts parts = (RoomParts)child;
					mRoomPartsList.add(parts);

				}
			}
		});
	}

}
