package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

import java.util.ArrayList;

/**
 *
 * Adapter for SetupFuncListItem(Single Choice).
 *
 */
public class SetupFuncListItemSingleChoiceAdapter extends BaseAdapter {

  /***
   * Invalid position.
   */
  public static final int INVALID_POSITION = -1;

  private LayoutInflater mInflater;

  private ArrayList<String> mTitleTextList;
  private int mPosition;

  /**
   * ViewHolder that displays this adapter.
   *
   */
  public static class ViewHolder {
    TextView mTitleTextView;
    ImageView mCheckMarkView;
    Checkable mCheck;
  }

  /**
   * Constructor
   *
   * @param context
   *            Context
   */
  public SetupFuncListItemSingleChoiceAdapter(Context context) {

    // get LayoutInflare
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mTitleTextList = new ArrayList<String>();
    // Starts with nothing checked, so no row shows a check until setPosition is called.
    mPosition = INVALID_POSITION;
  }

  /**
   * Add an item with titleText
   * @param titleText
   * 		Name of the item
   */
  public void addItem(String titleText) {
    mTitleTextList.add(titleText);
    notifyDataSetChanged();
  }

  /**
   * Set the current position
   *
   * @param position
   *            position of checked listview items. If checked listview items is
   *            none of position, it must be
   *            SetupFuncListItemSingleChoiceAdapter.INVALID_POSITION.
   */
  public void setPosition(int position) {
    // Only one position is checked at a time. Passing INVALID_POSITION (-1) unchecks every row,
    // because no row index equals -1.
    mPosition = position;
    notifyDataSetChanged();
  }

  /**
   * Delete all setup items.
   *
   */
  public void clearItems() {
    mTitleTextList.clear();
    notifyDataSetChanged();
  }

  /*
   * (非 Javadoc)
   * ListViewの表示内容に使用されるViewの数を返します
   *
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return mTitleTextList.size();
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
  public View getView(int position, View convertView, ViewGroup parent) {
    View itemView = null;
    ViewHolder viewHolder = null;

    LogUtil.d("position: " + position);

    // create the view once if not created
    if (convertView == null) {
      itemView = mInflater.inflate(R.layout.setup_func_list_item_single_choice, parent, false);

      viewHolder = new ViewHolder();

      viewHolder.mTitleTextView = (TextView) itemView.findViewById(R.id.name);
      viewHolder.mCheckMarkView = (ImageView) itemView.findViewById(R.id.checkmark);
      // The inflated root view itself must implement Checkable. The cast fails at inflate time if
      // the layout root does not.
      viewHolder.mCheck = (Checkable) itemView;

      itemView.setTag(viewHolder);
    } else {

      // view is already created,
      // get viewHolder and just update parts portion of view
      itemView = convertView;
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // 引数positionから表示データを取り出し、設定します。
    // TextViewはnullの場合があるため、nullでないか調べます
    String titleText = getItem(position);

    // Layout children may be absent, so each one is null-checked before use.
    if (viewHolder.mTitleTextView != null) {
      viewHolder.mTitleTextView.setText(titleText);
    }

    if (viewHolder.mCheck != null) {
      // Computed for every row, so recycled views never keep a stale check.
      viewHolder.mCheck.setChecked(position == mPosition);
    }

    return itemView;
  }

  /*
   * (非 Javadoc)
   * 引数positionの項目を返します。
   *
   * @see android.widget.Adapter#getItem(int)
   */
  @Override
  public String getItem(int position) {
    return mTitleTextList.get(position);
  }

  /*
   * (Javadoc)
   * ListViewからの配列ID要求には配列位置をそのまま返します。
   *
   * @see android.widget.Adapter#getItemId(int)
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

}
