/*
 * Builds a sectioned shortcut list for a popup. The constructor sorts the shortcuts into four
 * groups by group number, then flattens them into the ArrayAdapter's own list, adding a
 * placeholder header row between consecutive non-empty groups. Header positions are recorded in
 * mIndexer, which drives isEnabled, the SectionIndexer methods and getView's choice between the
 * header part and the item part of each row. Item rows show an icon, a label and a check mark set
 * by matching the selected shortcut.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutListGroupAdapter extends ArrayAdapter<ShortcutInfo> implements SectionIndexer {
	/**
	 * Group numbers run from 1 to this value and map to array indexes 0 to 3.
	 */
	private static final int MAXIMUM_NUMBER_OF_GROUP = 4;
	private LayoutInflater mLayoutInflater;

	private Context mContext;
	private ShortcutInfo mSelected;
	private RendererInfo mRenderer;

	List<ShortcutInfo>[] mShortcutInfosArray;
	List<ShortcutInfo> mShortcutInfos;
	/**
	 * Maps each header's position, written as a string, to that same position; its key set becomes
	 * the sections array.
	 */
	private Map<String, Integer> mIndexer = new HashMap<String, Integer>();
	private String[] sections;

	private static class ViewHolder {
		LinearLayout mItemContainer;
		ImageView mItemImageView;
		CheckedTextView mItemCheckedTextView;
		LinearLayout mIndexContainer;
		LinearLayout mIndexPadding;
		TextView mIndexText;
	}

	public ShortcutListGroupAdapter(Context context, List<ShortcutInfo> shortcutInfos,
			ShortcutInfo selected, RendererInfo renderer) {
		// Starts with an empty list; rows come from add() in addIndexer and addItems, and getView
		// builds every view itself.
		super(context, 0 , new ArrayList<ShortcutInfo>());
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelected = selected;
		mRenderer = renderer;

		mShortcutInfosArray = new List[MAXIMUM_NUMBER_OF_GROUP];
		mShortcutInfos = new ArrayList<ShortcutInfo>();
		for(int groupNo=0; groupNo < mShortcutInfosArray.length; groupNo++) {
			mShortcutInfosArray[groupNo] = new ArrayList<ShortcutInfo>();
		}
		for(ShortcutInfo info: shortcutInfos) {
			int groupNo = info.getGroupNo();
			// A group number of -1 goes into group 2; any value outside 1 to 4 would index past
			// the array and throw.
			if(groupNo == -1) groupNo = 2;
			mShortcutInfosArray[groupNo - 1].add(info);
		}

		// Example: group sizes 2, 0, 3, 1 give items at 0 and 1, a header at 2, items at 3 to 5, a
		// header at 6 and an item at 7, because empty groups and the first non-empty group get no
		// header.
		boolean flgFirst = true;
		int position = 0;
		for(int groupNo=0; groupNo < mShortcutInfosArray.length; groupNo++) {
			if(mShortcutInfosArray[groupNo].size() == 0 || mShortcutInfosArray[groupNo].isEmpty()) {
				continue;
			}
			if (flgFirst == false) {
				position = addIndexer(position);
			}
			position = addItems(mShortcutInfosArray[groupNo], position);
			flgFirst = false;
		}

		// In the example above, sections holds the header keys "2" and "6".
		ArrayList<String> sectionList = new ArrayList<String>(mIndexer.keySet());
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	/**
	 * Records the header at position and appends an empty placeholder so that mIndexer positions
	 * line up with getItem; returns the next free position.
	 */
	private int addIndexer(int position) {
		mIndexer.put(position + "", position);
		ShortcutInfo shortcutInfo = new ShortcutInfo(null, 0, "", null, 
				0, 0,0, false);
		add(shortcutInfo);
		position++;
		return position;
	}

	/**
	 * Appends the group in its stored order and returns the position after its last item.
	 */
	private int addItems(List<ShortcutInfo> shortcutInfos, int position) {
		for(ShortcutInfo info: shortcutInfos) {
			add(info);
			position++;
		}
		return position;
	}

	public void setSelectedShortcutInfo(ShortcutInfo shortcutInfo) {
		mSelected = shortcutInfo;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header rows are disabled so they cannot be clicked or selected; every other row is
		// enabled.
		return mIndexer.containsValue(position) ? false : true;
	}

	@Override
	public int getPositionForSection(int section) {
        // section must be below the length of sections; returns the header position stored under
        // that key.
        return mIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int arg0) {
		return 1;
	}


	@Override
	public Object[] getSections() {
		return sections;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row holds both a header part and an item part, and every bind shows exactly one of
		// them, so recycled rows switch correctly.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.home_popup_functionlist_multi_item, parent, false);
			holder = new ViewHolder();

			holder.mIndexContainer = (LinearLayout) convertView.findViewById(R.id.source_select_multi_popup_index);
			holder.mIndexPadding = (LinearLayout) convertView.findViewById(R.id.source_select_multi_popup_padding);
			holder.mIndexText = (TextView) convertView.findViewById(R.id.source_select_multi_popup_index_text);
			holder.mItemContainer = (LinearLayout) convertView.findViewById(R.id.source_select_multi_popup_listitem);
			holder.mItemImageView = (ImageView) convertView
					.findViewById(R.id.source_icon);
			holder.mItemCheckedTextView = (CheckedTextView) convertView
					.findViewById(R.id.source_name);
			holder.mItemCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShortcutInfo info = getItem(position);

		if (isEnabled(position)) {
			holder.mIndexContainer.setVisibility(View.GONE);
			holder.mItemContainer.setVisibility(View.VISIBLE);
			int normalImageId = info.getNormalImageId();
			if (info.isSourceShortcut()) {
				ShortcutInfo infoTmp;
				ShortcutInfo homeShortcutInfo = HomeStatusHolder
						.getInputSourceShortcutInfo(1,
								mRenderer);
				// When there is no home input source, the item keeps its own icon.
				if (homeShortcutInfo != null) {
					infoTmp = homeShortcutInfo;
					normalImageId = infoTmp.getNormalImageId();
				}
			}
			holder.mItemImageView.setImageResource(normalImageId);

			String name = null;
			// Input source shortcuts are labelled from their source list name.
			if (info instanceof InputSourceShortcutInfo) {
				name = ((InputSourceShortcutInfo) info).getSourceListName();
				holder.mItemCheckedTextView.setText(ShortcutInfo.getExchangedDispName(mContext,
						name));
			} else {
				holder.mItemCheckedTextView.setText(info.exchangeDispName(mContext));
			}

			boolean isChecked = false;
			if (mSelected != null) {
				isChecked = mSelected.getFunctionName().equalsIgnoreCase(
						info.getFunctionName());
				// On AV receivers with API version 100, a network row is also checked when the
				// selection is a NetUsbInfo.
				if ((mRenderer.getApiVersion() == 100)
						&& mRenderer.isTypeAvReceiver()
						&& (info instanceof NetworkShortcutInfo)
						&& (mSelected instanceof NetUsbInfo)) {
					isChecked = true;
				}
			}
			holder.mItemCheckedTextView.setChecked(isChecked);
		} else {
			holder.mItemContainer.setVisibility(View.GONE);
			holder.mIndexContainer.setVisibility(View.VISIBLE);
			// The padding above a header is hidden only when the header is at the top of the list.
			if (position == 0) {
				holder.mIndexPadding.setVisibility(View.GONE);
			} else {
				holder.mIndexPadding.setVisibility(View.VISIBLE);
			}
			holder.mIndexText.setText(info.exchangeDispName(mContext));
		}

		return convertView;
	}
}
