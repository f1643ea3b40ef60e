/*
 * Builds a single-choice list of input modes from an input-select status. setInputSelectStatus
 * keeps only the available sources whose command number appears in the device's InputMode value
 * list. It also records which row matches the current input, and getView draws that row as
 * checked. setPosition moves the check mark without rebuilding the rows.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

import java.util.ArrayList;
import java.util.List;

public class InputModeAdapter extends BaseAdapter {
	private Context mContext;
	private InputSelect mInputSelect;
	private LayoutInflater mInflater;
	private List<InputModeItem> mDataSource;
	/**
	 * Row index of the checked item, or -1 when none is checked.
	 */
	private int mPosition;
	
	public static class ViewHolder {
		Checkable mCheck;
		ImageView mCheckMarkView;
		TextView mTextView;
	}
	
	/**
	 * Pairs a display name with its command number; getItemId returns that command number.
	 */
	public class InputModeItem {
		private String dispName;
		private int cmdNo;
		
		InputModeItem(String name, int nr) {
			dispName = name;
			cmdNo = nr;
		}
		
		public String getDispName() { return dispName; }
		public int getCmdNo() { return cmdNo; }
	};
	
	public InputModeAdapter(Context context, InputSelect _inputSelect) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInputSelect = _inputSelect;
		mPosition = -1;
		mDataSource = new ArrayList<InputModeItem>();
	}
	
	public int getCount() {
		return mDataSource.size();
	}

	/**
	 * Out-of-range indices give null, which getItemId turns into -1.
	 */
	public Object getItem(int _index) {
		if (_index < 0 || _index >= mDataSource.size()) {
			return null;
		}
		return mDataSource.get(_index);
	}

	public long getItemId(int _index) {
		InputModeItem item = (InputModeItem)getItem(_index);
		return item == null? -1 : item.getCmdNo();
	}
	
	public void setInputSelectStatus(InputSelectStatus inputSelectStatus) {
		// A null status or a negative current input leaves the existing rows and position
		// unchanged.
		if(inputSelectStatus == null || inputSelectStatus.getCurrentInputSelect() < 0) {
			return;
		}

		mDataSource.clear();
		mPosition = -1;
		InputSelect.InputMode im = mInputSelect.getInputMode();
		// The list is cleared before this check, so a device without an input mode ends up with an
		// empty list.
		if (im == null) {//not supported
			notifyDataSetChanged();
			return;
		}
		List<ListValues> valueList = im.getValueList();

		int currentInputMode = inputSelectStatus.getCurrentInputSelect();
		List<Integer> availableInputSources = inputSelectStatus.getAvailableInputSources();
		for (int i = 0; i < availableInputSources.size(); i++) {
			Integer inputSource = availableInputSources.get(i);
			InputModeItem inputModeItem = null;
			// The scan does not stop at a match, so if several values share a command number the
			// last one's name is used. Sources with no matching value are skipped.
			for (ListValues item : valueList) {
				if (item.getCmdNo().intValue() == inputSource.intValue()) {
					inputModeItem = new InputModeItem(item.getDispName(), inputSource.intValue()); 
				}
			}
			if (inputModeItem != null) {
				// The position is the index the item is about to take, so skipped sources do not
				// count. For example, available [3, 7, 9] with 7 unknown and current 9 gives rows
				// [3, 9] and position 1.
				if (currentInputMode == inputSource.intValue()) {
					mPosition = mDataSource.size();
				}
				mDataSource.add(inputModeItem);
			}
		}
		notifyDataSetChanged();
	}
	
	public int getPosition() { return mPosition; }
	
	public void setPosition(int _pos) { 
		mPosition = _pos;
		notifyDataSetChanged(); 
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.setup_item_checkable_checkbox, parent, false);			
			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.name);
			holder.mCheckMarkView = (ImageView)convertView.findViewById(R.id.checkmark);
			// The inflated root view itself is cast to Checkable, so the layout's root must
			// implement it.
			holder.mCheck = (Checkable) convertView;
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (holder.mTextView != null) {
			// Names found in the localize map are replaced by their string resource; other names
			// are shown as received.
			String text = ((InputModeItem)getItem(position)).getDispName();
			
			if (InputSelect.sDispNameLocalizeMap.containsKey(text) == true) {
				int resourceId = InputSelect.sDispNameLocalizeMap.get(text);
				text = mContext.getResources().getString(resourceId);
			}
			holder.mTextView.setText(text);
		}
		
		if (holder.mCheck != null) {
			holder.mCheck.setChecked(mPosition == position? true : false);
		}
		
		return convertView;
	}
}
