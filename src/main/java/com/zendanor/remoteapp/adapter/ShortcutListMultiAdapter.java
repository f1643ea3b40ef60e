/*
 * Builds a sectioned, checkable list of shortcuts for a popup. The constructor sorts the given
 * shortcuts into three groups: local music, favorite stations and input sources. It then appends
 * them in that order, putting a title row before the favorites group and before the sources group.
 * Title rows are placeholder shortcuts whose positions are stored in mIndexer. isEnabled, the
 * SectionIndexer methods and getView all read that map to tell titles from items. getView draws a
 * recycled row either as a title or as an item, and it checks the item that matches mSelected.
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
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutListMultiAdapter extends ArrayAdapter<ShortcutInfo> implements
	SectionIndexer
{
	/**
	 * Caches the child views of one inflated row so that a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder
	{
		LinearLayout mIndexContainer;
		LinearLayout mIndexPadding;
		TextView     mIndexText;
		LinearLayout mItemContainer;
		TextView     mItemTextView;
		CheckedTextView mItemCheckedTextView;
		ImageView    mItemImageView;
	}

	/**
	 * Maps each title row's text to its list position, so a position that appears as a value here
	 * is a title row.
	 */
	private Map<String, Integer> mIndexer;
	private String[] sections;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Compared by function name in getView; a new value set through setSelectedShortcutInfo shows
	 * once rows are rebound.
	 */
	private ShortcutInfo mSelected;
	private RendererInfo mRenderer;

	public ShortcutListMultiAdapter(
		Context context, List<ShortcutInfo> shortcuts,
		ShortcutInfo selected, RendererInfo renderer)
	{
		// The backing list starts empty and add appends rows, so the order of the addIndexer and
		// addItems calls below is the row order.
		super(context, 0, new ArrayList<ShortcutInfo>());

		mIndexer = new HashMap<String, Integer>();
		mContext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelected = selected;
		mRenderer = renderer;

		Resources resources = context.getResources();
		List<ShortcutInfo> localMusics = new ArrayList<ShortcutInfo>();
		List<ShortcutInfo> favoriteStations = new ArrayList<ShortcutInfo>();
		List<ShortcutInfo> sources = new ArrayList<ShortcutInfo>();
		// Null entries are skipped; shortcuts that are not local music and not in category 2 or 4
		// are dropped.
		for (ShortcutInfo shortcut : shortcuts) {

			if (shortcut == null) {
				continue;
			}

			// This check runs before the category checks, so a local-music shortcut goes into that
			// group whatever its category.
			if (shortcut.isFunction("Local Music")) {
				localMusics.add(shortcut);
			}
			else {
				if (shortcut.getCategory() == 2) {
					favoriteStations.add(shortcut);
				}
				if (shortcut.getCategory() == 4) {
					sources.add(shortcut);
				}
			}
		}
		// Example: 1 local music, 2 favorites and 3 sources give local at 0, favorites title at 1,
		// favorites at 2-3, sources title at 4 and sources at 5-7, so mIndexer holds the values 1
		// and 4.
		int position = 0;

		if (localMusics.size() != 0){
			position = addItems(localMusics, position);
		}

		// Favorites are listed only when the renderer supports them; mRenderer is dereferenced
		// here whenever favorites exist.
		if (favoriteStations.size() != 0 && mRenderer.isAvailableFavoriteStation()) {
			position = addIndexer(
					resources, R.string.wd_favorite_stations, position);
			position = addItems(favoriteStations, position);
		}
		if (sources.size() != 0) {
			position = addIndexer(
					resources, R.string.wd_source_select, position);
			position = addItems(sources, position);
		}

		// Built after every title is added, so sections holds all the titles that mIndexer knows.
		ArrayList<String> sectionList = new ArrayList<String>(mIndexer.keySet());
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	/**
	 * Stores the current position under the title, appends a placeholder shortcut that carries the
	 * title as its display name, and returns the next free position.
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

	/**
	 * Appends each item in list order and returns the position just past the last one.
	 */
	private int addItems(List<ShortcutInfo> sources, int position) {
		for (ShortcutInfo item : sources) {
			add(item);
			position++;
		}
		return position;
	}

	/**
	 * Title rows report disabled, so the list treats them as non-clickable separators.
	 */
	public boolean isEnabled(int position) {
		if (mIndexer.containsValue(position)) {
			return false;
		} else {
			return true;
		}
	}

	public void setSelectedShortcutInfo(ShortcutInfo selected){
		mSelected = selected;
	}

	@Override
	public int getPositionForSection(int section) {
		// Maps a section index to its title, then to the title row's position; an index outside
		// sections throws.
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
			convertView
				= mLayoutInflater.inflate(
						R.layout.home_popup_functionlist_multi_item, parent, false);
			holder = new ViewHolder();
			holder.mIndexContainer
				= (LinearLayout)convertView.findViewById(R.id.source_select_multi_popup_index);
			holder.mIndexPadding
				= (LinearLayout)convertView.findViewById(R.id.source_select_multi_popup_padding);
			holder.mIndexText
				= (TextView)convertView.findViewById(R.id.source_select_multi_popup_index_text);
			holder.mItemContainer
				= (LinearLayout)convertView.findViewById(R.id.source_select_multi_popup_listitem);
			holder.mItemImageView
				= (ImageView)convertView.findViewById(R.id.source_icon);
			holder.mItemCheckedTextView
				= (CheckedTextView)convertView.findViewById(R.id.source_name);
			holder.mItemCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
			holder.mItemTextView
				= (TextView)convertView.findViewById(R.id.source_name_simple);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}

		ShortcutInfo shortcut = getItem(position);

		// Both the title and item containers are in every row, so each bind sets both visibilities
		// to undo what a recycled row had.
		if (isEnabled(position)) {
			holder.mIndexContainer.setVisibility(View.GONE);
			holder.mItemContainer.setVisibility(View.VISIBLE);

			int imageId = shortcut.getNormalImageId();
			// Source shortcuts show the icon of the shortcut returned for the current input when
			// there is one, otherwise their own icon.
			if (shortcut.isSourceShortcut()) {
				ShortcutInfo input = HomeStatusHolder.getInputSourceShortcutInfo(1, mRenderer);
				if (input != null) {
					imageId = input.getNormalImageId();
				}
			}
			holder.mItemImageView.setImageResource(imageId);

			String shortcutDispName = shortcut.getShortcutDispName();

				// Favorite-station rows use the plain text view and hide the check box, so they
				// are never shown as checked.
				if (shortcut.getCategory() == 2 &&
						shortcut.getFunctionName().startsWith("Favorite Station"))
				{
					shortcutDispName = shortcut.exchangeDispName(mContext);
					holder.mItemTextView.setText(shortcutDispName);
					holder.mItemTextView.setVisibility(View.VISIBLE);
					holder.mItemCheckedTextView.setVisibility(View.GONE);
				}
				else
				{
					// Input-source rows take their label from the source list name instead of the
					// shortcut's display name.
					if(shortcut instanceof InputSourceShortcutInfo) {
						InputSourceShortcutInfo  sourceShortcutInfo = (InputSourceShortcutInfo) shortcut;
						String sourceName = sourceShortcutInfo.getSourceListName();
						String exchangedDispName = ShortcutInfo.getExchangedDispName(mContext, sourceName);

						holder.mItemCheckedTextView.setText(exchangedDispName);
					} else {
						holder.mItemCheckedTextView.setText(shortcutDispName);
					}

					boolean selected = false;
					if (mSelected != null) {
						selected = mSelected.getFunctionName().equalsIgnoreCase(shortcut.getFunctionName());
						// On API version 100 AV receivers a network row also counts as selected
						// whenever the selection is a NetUsbInfo.
						if (mRenderer.getApiVersion() == 100 && mRenderer.isTypeAvReceiver()) {
							if ((shortcut instanceof NetworkShortcutInfo) && (mSelected instanceof NetUsbInfo)) {
								selected = true;
							}
						}
					}
					holder.mItemCheckedTextView.setChecked(selected);
					holder.mItemTextView.setVisibility(View.GONE);
					holder.mItemCheckedTextView.setVisibility(View.VISIBLE);
				}
		} else {
			holder.mItemContainer.setVisibility(View.GONE);
			holder.mIndexContainer.setVisibility(View.VISIBLE);

			// A title at the very top gets no spacer above it.
			if (position == 0) {
				holder.mIndexPadding.setVisibility(View.GONE);
			} else {
				holder.mIndexPadding.setVisibility(View.VISIBLE);
			}
			holder.mIndexText.setText(shortcut.exchangeDispName(mContext));
		}
		return convertView;
	}
}
