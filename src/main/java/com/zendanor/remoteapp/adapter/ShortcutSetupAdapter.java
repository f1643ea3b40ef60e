/*
 * Builds a sectioned setup list of shortcuts fetched from a RendererInfo. The constructor requests
 * five categories in a fixed order: setup, operation, quick select, source and surround mode. Each
 * non-empty group is appended after a title row. A blank title row and a "not selected" shortcut
 * always close the list. mIndexer records the position of each title row. isEnabled uses it to
 * keep title rows unclickable, and getView uses it to choose between title and item drawing. An
 * item row is checked when its category and function name match the shortcut passed in.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.res.Resources;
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
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutSetupAdapter extends ArrayAdapter<ShortcutInfo> implements
	SectionIndexer
{
	/**
	 * Cached child views of one inflated row, reused through the row's tag.
	 */
	private static class ViewHolder
	{
		LinearLayout mIndexContainer;
		LinearLayout mIndexPadding;
		TextView     mIndexText;
		LinearLayout mItemContainer;
		CheckedTextView mItemTextView;
		ImageView    mItemImageView;
	}

	/**
	 * Title text to title row position; every value marks a disabled row, including the blank
	 * title's entry under "".
	 */
	private Map<String, Integer> mIndexer;
	private String[] sections;
	private Context mContext;
	/**
	 * The shortcut whose category and function name decide which row is checked.
	 */
	private ShortcutInfo mSelectedShortcutInfo = null;
	private LayoutInflater mLayoutInflater;

	public ShortcutSetupAdapter(Context context, RendererInfo rendererInfo,
							   ShortcutInfo	shortcutInfo)
	{
		super(context, 0, new ArrayList<ShortcutInfo>());
		mIndexer = new HashMap<String, Integer>();
		mContext = context;
		mSelectedShortcutInfo = shortcutInfo;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Resources resources = context.getResources();

		int position = 0;
		List<ShortcutInfo> surroundModes;
		// Groups come from rendererInfo.getShortcutList with first argument 1; a null or empty
		// group adds neither a title nor items.
		List<ShortcutInfo> setup = rendererInfo.getShortcutList(1, 1);
		if ( setup != null && setup.size() != 0 ) {
			position = addIndexer(resources, R.string.wd_setup, position);
			position = addItems(setup, position);
		}
		List<ShortcutInfo> evo = rendererInfo.getShortcutList(1, ShortcutInfo.CATEGORY_OPERATION);
		if ( evo != null && evo.size() != 0  ) {
			position = addIndexer(resources, R.string.wd_operation, position);
			position = addItems(evo, position);
		}
		List<ShortcutInfo> select = rendererInfo.getShortcutList(1, ShortcutInfo.CATEGORY_QUICKSELECT);
		if ( select != null && select.size() != 0 && select != null && select.size() != 0 ) {
			boolean quickPost = false;
			// The quick-select title switches to the smart-select text only when the brand code is
			// 1 and the renderer allows setting quick select.
			if (rendererInfo != null && rendererInfo.isEnableSetQuickSelectPost()) {
				quickPost = true;
			}
			int quickSelectText = R.string.wd_quick_select;
			if (rendererInfo.getBrandCode() == 1 && quickPost) {
				quickSelectText = R.string.wd_smart_select;
			}

			position = addIndexer(resources, quickSelectText, position);
			position = addItems(select, position);
		}
		List<ShortcutInfo> source = rendererInfo.getShortcutList(1, ShortcutInfo.CATEGORY_SOURCE);
		if ( source != null && source.size() != 0 ) {
			position = addIndexer(resources, R.string.wd_source_input, position);
			position = addItems(source, position);
		}
		surroundModes = rendererInfo.getShortcutList(1, ShortcutInfo.CATEGORY_SURROUND_MODE);
		if ( surroundModes != null && surroundModes.size() != 0 ) {
			position = addIndexer(resources, R.string.wd_sound_mode_select, position);
			position = addItems(surroundModes, position);
		}

		// Example: with 2 setup items and every other group empty, the setup title is at 0, the
		// items at 1-2, this blank title at 3 and the N/A row at 4.
		mIndexer.put("", position);
		String blank ="";
		ShortcutInfo blankIndexer = new ShortcutInfo(null, 0, blank, null, 0, 0, 0, false);
		add(blankIndexer);

		// N/A追加
		ShortcutInfo indexer = ShortcutInfo.getNotSelectShortcut();
		// The N/A row comes after the blank title and has no entry in mIndexer, so it stays
		// enabled and selectable.
		add(indexer);

		// The keys include the empty string from the blank title, so sections always has at least
		// one entry.
		ArrayList<String> sectionList = new ArrayList<String>(mIndexer.keySet());
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	/**
	 * Records the title position, appends a placeholder whose display name is the title, and
	 * returns the next free position.
	 */
	private int addIndexer(Resources resources, int source, int position)
	{
		String indexName = resources.getString(source);
		mIndexer.put(indexName, position);

		ShortcutInfo indexer = new ShortcutInfo(
				null, 0, indexName, null, 0, 0, 0, false);

		add(indexer);
		return position + 1;
	}

	private int addItems(List<ShortcutInfo> sources, int position) {
		for (ShortcutInfo item : sources) {
			add(item);
			position++;
		}
		return position;
	}

	/**
	 * A position is disabled only when it is stored as a title position in mIndexer.
	 */
	public boolean isEnabled(int position) {
		if (mIndexer.containsValue(position)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int getPositionForSection(int section) {
		// Looks up the title text for the section index, then returns the position stored for it.
		return mIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		//位置による異なるindexの表示は未実装
		return 1;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.setup_item_popup_functionlist, parent,
					false);
			holder = new ViewHolder();
			holder.mIndexContainer
				= (LinearLayout)convertView.findViewById(R.id.setup_popup_index);
			holder.mIndexPadding
				= (LinearLayout)convertView.findViewById(R.id.setup_popup_padding);
			holder.mIndexText
				= (TextView)convertView.findViewById(R.id.setup_popup_index_text);
			holder.mItemContainer
				= (LinearLayout)convertView.findViewById(R.id.setup_popup_listitem);
			holder.mItemImageView
				= (ImageView)convertView.findViewById(R.id.source_icon);
			holder.mItemTextView
				= (CheckedTextView)convertView.findViewById(R.id.source_name);
			holder.mItemTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		ShortcutInfo shortcut = getItem(position);

		// Each bind resets both containers because a recycled row may last have shown a title.
		if (isEnabled(position)) {
			holder.mIndexContainer.setVisibility(View.GONE);
			holder.mItemContainer.setVisibility(View.VISIBLE);

			// Matched by equals against the shared not-selected shortcut; that row hides its icon
			// and shows the disable text.
			if(shortcut.equals(ShortcutInfo.getNotSelectShortcut())) {
				holder.mItemImageView.setVisibility(View.GONE);
				holder.mItemTextView.setText(R.string.wd_disable);
			} else {
				if ("LID_OFF_TARGET".equalsIgnoreCase(
						shortcut.getFunctionName())) {
					// A LID_OFF_TARGET row keeps its slot but hides its content, so it shows as
					// empty.
					holder.mItemContainer.setVisibility(View.GONE);
				} else {
					// The icon is made visible again here because a recycled N/A row may have
					// hidden it.
					holder.mItemImageView.setVisibility(View.VISIBLE);
					holder.mItemImageView.setImageResource(shortcut.getNormalImageId());
					holder.mItemTextView.setText(shortcut.exchangeDispName(mContext));
				}
			}

			boolean selected = false;
			// Category and function name must both match, ignoring case in the name, so the same
			// function in another category stays unchecked.
			if(mSelectedShortcutInfo != null
					&& mSelectedShortcutInfo.getCategory() == shortcut.getCategory()
					&& mSelectedShortcutInfo.getFunctionName().equalsIgnoreCase(
							shortcut.getFunctionName())) {
				selected = true;
			}

			holder.mItemTextView.setChecked(selected);
		} else {
			holder.mItemContainer.setVisibility(View.GONE);
			holder.mIndexContainer.setVisibility(View.VISIBLE);

			// Padding is dropped only for a title at position 0, which is the blank title when
			// every group was empty.
			if (position == 0) {
				holder.mIndexPadding.setVisibility(View.GONE);
			} else {
				holder.mIndexPadding.setVisibility(View.VISIBLE);
			}
			holder.mIndexText.setText(shortcut.getShortcutDispName());
		}

		return convertView;
	}
}
