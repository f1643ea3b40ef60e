/*
 * Flattens a renderer's shortcut lists into one ListView of category header rows, each followed by
 * its shortcuts, with section-index support. The constructor walks categories 1 (setup), 2
 * (operation) and 3 (quick select) in that order. For each category, addIndexer records the
 * header's row position in mIndexer and appends a title-only entry, then addItems appends the
 * shortcuts; both return the next free position. isEnabled and getView treat every position stored
 * in mIndexer as a header, so that map alone tells headers apart from selectable rows.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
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

/**
 *
 * Adapter for the shortcut direct list
 *
 */
public class ShortcutDirectAdapter extends ArrayAdapter<ShortcutInfo> implements SectionIndexer {

  private LayoutInflater mLayoutInflater;
  /**
   * Maps each header title to its row position; only header rows are stored here.
   */
  private Map<String, Integer> mIndexer;
  /**
   * Header titles in the map's key iteration order, built once at the end of the constructor.
   */
  private String[] sections;
  private Context mContext;

  /**
   * ViewHolder used for Adapter
   *
   */
  private static class ViewHolder {
    LinearLayout mIndexContainer;
    LinearLayout mIndexPadding;
    TextView mIndexText;
    LinearLayout mItemContainer;
    CheckedTextView mItemTextView;
    ImageView mItemImageView;
  }

  /**
   * Constructor
   *
   * @param context
   * used for managed resources
   */
  public ShortcutDirectAdapter(Context context, RendererInfo rendererInfo) {
    super(context, 0, new ArrayList<ShortcutInfo>());
    mIndexer = new HashMap<String, Integer>();

    mContext = context;
    mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Running position of the next appended row. Example: 3 setup and 2 operation shortcuts put
    // the setup header at 0, items at 1-3, the operation header at 4, items at 5-6, and a
    // quick-select header at 7.
    int index = 0;
    Resources resource = context.getResources();
    SparseArray<List<ShortcutInfo>> list = rendererInfo.getShortcutDirectList();
    List<ShortcutInfo> categoryList;

    // Setup
    categoryList = list.get(1);
    // An absent or empty category adds no header, so a title never appears without items under it.
    if (categoryList != null && categoryList.size() != 0) {
      index = addIndexer(resource, R.string.wd_setup, index);
      index = addItems(categoryList, index);
    }

    // Operation
    categoryList = list.get(2);
    if (categoryList != null && categoryList.size() != 0) {
      index = addIndexer(resource, R.string.wd_operation, index);
      index = addItems(categoryList, index);
    }

    // QS
    categoryList = list.get(3);
    if (categoryList != null && categoryList.size() != 0) {
      // Last category, so the returned positions are not needed.
      addIndexer(resource, R.string.wd_quick_select, index);
      addItems(categoryList, index);
    }

    // These code is for SectionIndexer
    ArrayList<String> sectionList = new ArrayList<String>(mIndexer.keySet());
    sections = new String[sectionList.size()];
    sectionList.toArray(sections);
  }

  /**
   * Add title to mIndexer and list view
   *
   * @param resource
   * resources used to access internal string data.
   * @param titleId
   * title to be added
   * @param index
   * Already set item number
   * @return
   * index + 1
   */
  private int addIndexer(Resources resource, int titleId, int index) {
    String title = resource.getString(titleId);
    mIndexer.put(title, index);
    // Header rows are placeholder entries carrying only the title, read back later through
    // getShortcutDispName.
    add(new ShortcutInfo(null, 0, title, null, 0, 0, 0, false));
    index++;

    return index;
  }

  /**
   * Add items to list view
   *
   * @param list
   * item list to be set
   * @param index
   * Already set item number
   * @return
   * index + list's size
   */
  private int addItems(List<ShortcutInfo> list, int index) {
    for (ShortcutInfo shortcutInfo : list) {
      add(shortcutInfo);
      index++;
    }

    return index;
  }

  /**
   * Return the enabled status of the items
   *
   * @return
   * true : enabled, false : disabled
   */
  @Override
  public boolean isEnabled(int pos) {
    // A row is a header exactly when addIndexer stored its position; headers report disabled so
    // they cannot be selected.
    return !mIndexer.containsValue(pos);
  }

  /**
   * Return the index number to a title
   *
   * @param section
   * Head of the category
   * @return
   * index number to a title
   */
  @Override
  public int getPositionForSection(int section) {
    // The section number indexes the sections array, and that title's map entry gives the header
    // row.
    String title = sections[section];
    return mIndexer.get(title);
  }

  @Override
  public int getSectionForPosition(int position) {
    return 1;
  }

  @Override
  public Object[] getSections() {
    return sections;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    ViewHolder viewHolder;
    // One layout holds both a header part and an item part; binding shows one and hides the other,
    // so a recycled view can serve either kind of row.
    if (convertView == null) {
      view = mLayoutInflater.inflate(R.layout.setup_item_popup_functionlist, parent, false);

      viewHolder = new ViewHolder();
      viewHolder.mIndexContainer = (LinearLayout) view.findViewById(R.id.setup_popup_index);
      viewHolder.mIndexPadding = (LinearLayout) view.findViewById(R.id.setup_popup_padding);
      viewHolder.mIndexText = (TextView) view.findViewById(R.id.setup_popup_index_text);
      viewHolder.mItemContainer = (LinearLayout) view.findViewById(R.id.setup_popup_listitem);
      viewHolder.mItemImageView = (ImageView) view.findViewById(R.id.source_icon);
      viewHolder.mItemTextView = (CheckedTextView) view.findViewById(R.id.source_name);

      // Set once at inflate, then cleared for every item row during binding.
      viewHolder.mItemTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
        
      view.setTag(viewHolder);
    } else {
      view = convertView;
      viewHolder = (ViewHolder) view.getTag();
    }

    ShortcutInfo item = getItem(position);
    if (isEnabled(position)) {
      // Title is invalid
      viewHolder.mIndexContainer.setVisibility(View.GONE);
      viewHolder.mItemContainer.setVisibility(View.VISIBLE);

      // The not-selected shortcut shows a fixed disable label and no icon.
      if (item.equals(ShortcutInfo.getNotSelectShortcut())) {
        viewHolder.mItemImageView.setVisibility(View.GONE);
        viewHolder.mItemTextView.setText(R.string.wd_disable);
      } else if ("LID_OFF_TARGET".equalsIgnoreCase(item.getFunctionName())){
        // Hides the item part while the header part is also gone, so this row draws nothing.
        viewHolder.mItemContainer.setVisibility(View.GONE);
      } else {
        // Restores the icon a recycled view may have hidden for the not-selected row.
        viewHolder.mItemImageView.setVisibility(View.VISIBLE);
        viewHolder.mItemImageView.setImageResource(item.getNormalImageId());
        viewHolder.mItemTextView.setText(item.exchangeDispName(mContext));
      }
      
      viewHolder.mItemTextView.setCheckMarkDrawable(null);
    } else {
      // Title is valid
      viewHolder.mItemContainer.setVisibility(View.GONE);
      viewHolder.mIndexContainer.setVisibility(View.VISIBLE);

      // The first header sits at the top and gets no padding; later headers keep it to separate
      // them from the previous category.
      if (position == 0) {
        viewHolder.mIndexPadding.setVisibility(View.GONE);
      } else {
        viewHolder.mIndexPadding.setVisibility(View.VISIBLE);
      }

      viewHolder.mIndexText.setText(item.getShortcutDispName());
    }

    return view;
  }
}
