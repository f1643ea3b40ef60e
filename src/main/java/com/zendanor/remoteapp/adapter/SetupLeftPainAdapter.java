package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 *
 * Adapter for SettingSelectActivity.
 *
 */
public class SetupLeftPainAdapter extends BaseAdapter {

  /**
   * These view-type ids must stay in the range 0 to TYPE_MAX_COUNT - 1, as ListView recycling
   * requires.
   */
  private static final int TYPE_ITEM = 0;
  private static final int TYPE_SEPARATOR = 1;
  private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

  private ArrayList<String> mItemList = new ArrayList<String>();
  private ArrayList<String> mValueList = new ArrayList<String>();
  private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
  private LayoutInflater mInflater;

  /**
   * ViewHolder that displays this adapter.
   *
   */
  public static class ViewHolder {
    public TextView itemTextView;
    public TextView valueTextView;
  }

  /**
   * Constructor
   *
   * @param context
   *            Context
   */
  public SetupLeftPainAdapter(Context context) {

    // get LayoutInflare
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Add an item with title.
   * @param itemTitle
   * 			item title
   */
  public void addItem(final String itemTitle) {
    mItemList.add(itemTitle);
    // mValueList is kept parallel to mItemList, one entry per item, so setValue and getView can
    // index both by the same position.
    mValueList.add("");

    notifyDataSetChanged();
  }

  /**
   * Set the value of an existing item.
   * @param position
   * 			position of item to set a new value
   * @param value
   * 			a new value to set for the given position
   */
  public void setValue(final int position, final String value) {
    // The position must already exist from addItem; List.set throws IndexOutOfBoundsException
    // otherwise.
    mValueList.set(position, value);

    notifyDataSetChanged();
  }


  /*
   * (非 Javadoc)
   * 引数positionの表示項目の種類(セパレータか通常項目か)を返します。
   *
   * @see android.widget.Adapter#getItemViewType(int)
   */
  @Override
  public int getItemViewType(int position) {
    // A position counts as a separator only if it is in mSeparatorsSet. Every other position is a
    // normal item.
    return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
  }

  /*
   * (非 Javadoc)
   * ListViewの表示内容に使用されるViewの数を返します
   *
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return mItemList.size();
  }

  /*
   * (非 Javadoc)
   * 引数positionの項目を返します。
   *
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public String getItem(final int position) {
    return mItemList.get(position);
  }

  /*
   * (非 Javadoc)
   * ListViewからの配列ID要求には配列位置をそのまま返します。
   *
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(final int position) {
    return position;
  }

  /*
   * (非 Javadoc)
   * ListViewの表示項目の種類数を返します。
   *
   * @see android.widget.BaseAdapter#getViewTypeCount()
   */
  @Override
  public int getViewTypeCount() {
    // Must equal the number of distinct values getItemViewType can return, or recycled views of
    // the wrong type may be handed back.
    return TYPE_MAX_COUNT;
  }

  /*
   * (非 Javadoc)
   * 引数positionからListViewの1行のViewを作成します。
   * ListViewが表示項目をスクロールで表示するときなどに、繰り返しこのメソッドが呼出されます。
   *
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    View itemView = null;
    ViewHolder viewHolder = null;

    final int type = getItemViewType(position);

    // TODO: test code to check updating
    System.out.println("getView " + position + " " + convertView + " type = " + type);

    // create the view once if not created
    if (convertView == null) {

      viewHolder = new ViewHolder();

      switch (type) {
      // load by opening a xml file defining a Layout object
      case TYPE_ITEM:
        // Inflated without a parent, so layout parameters from the XML root are not applied to the
        // row.
        itemView = mInflater.inflate(R.layout.setup_item_text_value_arrow, null);

        // set button for viewHolder to refer to the corresponding view

        viewHolder.itemTextView = (TextView) itemView.findViewById(R.id.item_text);
        viewHolder.valueTextView = (TextView) itemView.findViewById(R.id.value);
        break;
      default:
        break;
      }
      itemView.setTag(viewHolder);
    } else {

      // view is already created,
      // get viewHolder and just update parts portion of view
      itemView = convertView;
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Text and value are both read by position from the parallel lists.
    viewHolder.itemTextView.setText(mItemList.get(position));
    viewHolder.valueTextView.setText(mValueList.get(position));

    return itemView;
  }

}
