package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;

/**
 *
 * Adapter for SetupFuncListItem(Value None Choice).
 *
 */
public class SetupFuncListItemValueNoneChoiceAdapter extends BaseAdapter {

  /**
   * Invalid position.
   */
  public static final int INVALID_POSITION = -1;

  private LayoutInflater mInflater;

  /*-------synchronized対象-------*/
  private ArrayList<SetupFuncListItem> mSetupFuncListItemList;
  /**
   * Guards mSetupFuncListItemList. The mutating methods take this lock before touching the list.
   */
  private final Object mLock = new Object();

  /**
   *
   * Data(Settings Name/List Item Name,Text on the right of Settings Name).
   *
   */
  private class SetupFuncListItem {
    private String mTitleText;
    private String mValueText;
    private int mControl;
    /**
     * New items show the arrow unless updateArrowVisibility hides it.
     */
    private boolean mIsVisibleArrow = true;

    /**
     * Set the Data
     *
     * @param titleText
     *            Settings Name
     * @param valueText
     *            Text on the right of Settings Name
     */
    SetupFuncListItem(String titleText, String valueText, int control) {
      mTitleText = titleText;
      mValueText = valueText;
      mControl = control;
    }

    /**
     * Get Settings Name
     *
     * @return Settings Name
     */

    String getTitleText() {
      return mTitleText;
    }

    /**
     * Get Text on the right of Settings Name
     *
     * @return Text on the right of Settings Name
     */

    String getValueText() {
      return mValueText;
    }

    /**
     * Get Control
     *
     * @return control type
     */

    int getControl() {
      return mControl;
    }

    /**
     * Get arrow visibility flag
     *
     * @return true : showing, false : hiding
     */

    boolean isVisibleArrow() {
      return mIsVisibleArrow;
    }

    /**
     * Set Settings Name
     *
     * @param titleText
     *            Settings Name
     */

    public void setTitleText(String titleText) {
      this.mTitleText = titleText;
    }

    /**
     * Set Text on the right of Settings Name
     *
     * @param valueText
     *            Text on the right of Settings Name
     */

    void setValueText(String valueText) {
      this.mValueText = valueText;
    }

    /**
     * Set Control type
     *
     * @param control
     *            control type
     */

    public void setControl(int control) {
      this.mControl = control;
    }

    /**
     * Set arrow visibility flag
     *
     * @param isVisibleArrow
     *            true : showing, false : hiding
     */

    void setIsVisibleArrow(boolean isVisibleArrow) {
      this.mIsVisibleArrow = isVisibleArrow;
    }

  };

  /**
   * ViewHolder that displays this adapter.
   *
   */
  public static class ViewHolder {
    TextView mTitleTextView;
    TextView mValueTextView;
    ImageView mArrowView;
    RelativeLayoutEx mGrayOutView;
  }

  /**
   * Constructor
   *
   * @param context
   *            Context
   */
  public SetupFuncListItemValueNoneChoiceAdapter(Context context) {

    // get LayoutInflare
    mInflater = (LayoutInflater) context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    mSetupFuncListItemList = new ArrayList<SetupFuncListItem>();
  }

  /**
   * Delete all setup items.
   *
   */
  public void clearData() {

    // The lock is released before notifying, so observers do not run while the lock is held.
    synchronized (mLock) {
      // 要素があったら削除する
      if (mSetupFuncListItemList.size() != 0) {
        mSetupFuncListItemList.clear();
      }
    }

    notifyDataSetChanged();
  }

  /**
   * Add one list item
   *
   * @param titleText
   *            Settings Name
   * @param valueText
   *            Text on the right of Settings Name
   */
  public void addItem(String titleText, String valueText, int control) {
    synchronized (mLock) {
      SetupFuncListItem setupFuncListItem = new SetupFuncListItem(
          titleText, valueText, control);
      mSetupFuncListItemList.add(setupFuncListItem);
    }

    notifyDataSetChanged();
  }

  /**
   * Add one list item
   *
   * @param titleText
   *            Settings Name
   */
  public void addItem(String titleText) {
    // A title-only item gets an empty value text and control -1. Since -1 is not 2, the gray-out
    // overlay stays visible.
    addItem(titleText, "", -1);
  }

  /**
   * Update the text on the right of settings name.
   *
   * @param position
   *            List Item position
   * @param valueText
   *            Text on the right of Settings Name
   */
  public void updateValueText(int position, String valueText) {

    synchronized (mLock) {
      // An out-of-range position is ignored silently, without an exception or a redraw.
      if (mSetupFuncListItemList.size() > position) {
        SetupFuncListItem setupFuncListItem = mSetupFuncListItemList.get(position);
        setupFuncListItem.setValueText(valueText);
        notifyDataSetChanged();
      }
    }
  }

  /**
   * Update the arrow visibillity.
   *
   * @param position
   *            List Item position
   * @param isVisibleArrow
   *            arrow visibillity flag
   */
  public void updateArrowVisibility(int position, boolean isVisibleArrow) {

    synchronized (mLock) {
      if (mSetupFuncListItemList.size() > position) {
        SetupFuncListItem setupFuncListItem = mSetupFuncListItemList.get(position);
        setupFuncListItem.setIsVisibleArrow(isVisibleArrow);
        notifyDataSetChanged();
      }
    }
  }

  /**
   * Update the control type.
   *
   * @param position
   *            List Item position
   * @param control
   *            control type
   */
  public void updateControl(int position, int control) {

    synchronized (mLock) {
      if (mSetupFuncListItemList.size() > position) {
        SetupFuncListItem setupFuncListItem = mSetupFuncListItemList.get(position);
        setupFuncListItem.setControl(control);
        notifyDataSetChanged();
      }
    }
  }

  /**
   * Get control type.
   *
   * @param position
   *            List Item position
   * @return
   *            control type
   */
  public int getControl(int position) {

    // Returns -1 when the position has no item.
    int control = -1;

    if (mSetupFuncListItemList.size() > position) {
      SetupFuncListItem setupFuncListItem = mSetupFuncListItemList.get(position);
      control = setupFuncListItem.getControl();
    }

    return control;
  }

  /*
   * (非 Javadoc)
   * ListViewの表示内容に使用されるViewの数を返します
   *
   * @see android.widget.Adapter#getCount()
   */
  @Override
  public int getCount() {
    return mSetupFuncListItemList.size();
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
      itemView = mInflater.inflate(
          R.layout.setup_item_text_value_arrow_right_pain, parent, false);

      viewHolder = new ViewHolder();

      viewHolder.mTitleTextView = (TextView) itemView.findViewById(R.id.item_text);
      viewHolder.mValueTextView = (TextView) itemView.findViewById(R.id.value);
      viewHolder.mArrowView     = (ImageView) itemView.findViewById(R.id.btn_next);
      viewHolder.mGrayOutView   = (RelativeLayoutEx) itemView.findViewById(R.id.grayout);

      itemView.setTag(viewHolder);
    } else {

      // view is already created,
      // get viewHolder and just update parts portion of view
      itemView = convertView;
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // 引数positionからSetupFuncListItemを取り出し、表示データを設定します。
    // TextViewはnullの場合があるため、nullでないか調べます
    SetupFuncListItem setupFuncListItem = getItem(position);

    String titleText = setupFuncListItem.getTitleText();
    if (viewHolder.mTitleTextView != null) {
      viewHolder.mTitleTextView.setText(titleText);
    }

    String valueText = setupFuncListItem.getValueText();
    if (viewHolder.mValueTextView != null) {
      viewHolder.mValueTextView.setText(valueText);
    }

    boolean isVisibleArrow = setupFuncListItem.isVisibleArrow();
    if (viewHolder.mArrowView != null) {
      // GONE rather than INVISIBLE, so a hidden arrow takes no space in the row.
      int visibility = isVisibleArrow ? View.VISIBLE : View.GONE;
      viewHolder.mArrowView.setVisibility(visibility);
    }

    int control = setupFuncListItem.getControl();
    if (viewHolder.mGrayOutView != null) {
      // Only control 2 removes the gray-out overlay. Every other control value, -1 included,
      // leaves the row grayed out.
      int visibility = (control == 2) ? View.GONE : View.VISIBLE;
      viewHolder.mGrayOutView.setVisibility(visibility);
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
  public SetupFuncListItem getItem(int position) {
    return mSetupFuncListItemList.get(position);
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
