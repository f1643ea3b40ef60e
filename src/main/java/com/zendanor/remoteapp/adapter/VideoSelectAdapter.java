/*
 * Fills a popup list of video sources and sends the tapped one to the VideoSelectControl. The mode
 * decides how rows look: mode 0 draws every row gray and unchecked, mode 1 draws normal text and
 * checks and bolds the row whose name matches mSelectedSource ignoring case. A tap stores the
 * tapped title and redraws before the control call, so the check moves without waiting for the
 * receiver; updateMode changes mode and selection from outside.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSelectAdapter extends BaseAdapter implements
    AdapterView.OnItemClickListener,
    PopupListDialog.StateListener {

  private Context mContext;
  private List<String> mVideoSelectSourceList = new ArrayList<String>();
  private LayoutInflater mLayoutInflater;
  private @SuppressWarnings("unused") RendererInfo mRenderer;
  private HomeControl mHomeControl;
  private List<Integer> mSelectionsCheckMarkList;
  /**
   * Row styling mode: 0 grays and unchecks all rows, 1 uses the normal color and marks the
   * selection; other values leave the text color as the row had it.
   */
  private int mCurrentMode = -1;
  private VideoSelectControl mVideoSelectControl;
  /**
   * Holds the displayed title, not the converted source string, so getView can compare it against
   * list entries.
   */
  private String  mSelectedSource;

  private static class ViewHolder {
    TextView mTextView;
    Checkable mCheckView;
  }
  public VideoSelectAdapter(Context context, String[] list, int mode,
      RendererInfo renderer, VideoSelectControl control, String selected) {
    mCurrentMode = mode;

    LogUtil.d("mode = " + mode);
    mSelectedSource = selected;
    mHomeControl = HomeStatusHolder.getHomeControl();
    mVideoSelectControl = control;

    mRenderer = renderer;
    mContext = context;
    mLayoutInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Arrays.asList wraps the array without copying and gives a fixed-size list, so later writes
    // to the array show in the list.
    mVideoSelectSourceList = Arrays.asList(list);
  }


  @Override
  public int getCount() {
    return mVideoSelectSourceList.size();
  }

  @Override
  public String getItem(int position) {

    return mVideoSelectSourceList.get(position);
  }

  @Override
  public long getItemId(int position) {

    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    ViewHolder holder = null;

    if (view != null) {
      holder = (ViewHolder) view.getTag();

    } else {
      view = mLayoutInflater.inflate(R.layout.option_list_select, parent, false);

      holder = new ViewHolder();
      holder.mTextView = (TextView) view.findViewById(R.id.mode_name);

      view.setTag(holder);
    }

    // The inflated row root itself must implement Checkable, or this cast throws.
    holder.mCheckView = (Checkable) view;

    if (mCurrentMode == 0) {
      holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color_gray));
    } else if (mCurrentMode == 1) {
      holder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_color));
    }
    holder.mTextView.setText(mVideoSelectSourceList.get(position));

    LogUtil.d("mSelectedSource = " + mSelectedSource);
    LogUtil.d("mVideoSelectSourceList.get(position) = " + mVideoSelectSourceList.get(position));
    // With no selection known, check state and typeface are left as the recycled row had them.
    if (mSelectedSource != null) {
      if (mCurrentMode == 0) {
        holder.mCheckView.setChecked(false);
        holder.mTextView.setTypeface(null, Typeface.NORMAL);
      } else {
        // Example: a selection of "hdmi1" matches the entry "HDMI1", so that row is checked and
        // bold.
        if (mSelectedSource.equalsIgnoreCase(mVideoSelectSourceList.get(position))) {
          holder.mCheckView.setChecked(true);
          holder.mTextView.setTypeface(null, Typeface.BOLD);
        } else {
          holder.mCheckView.setChecked(false);
          holder.mTextView.setTypeface(null, Typeface.NORMAL);
        }
      }
    }

    return view;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    SoundEffect.start(1);
    LogUtil.IN();
    Object item = parent.getItemAtPosition(position);
    if (item == null) {
      return;
    }

    String itemTitle = "";
    // Non-string items fall through with an empty title, which is still converted and, given a
    // control, sent.
    if (item instanceof String) {
      itemTitle = (String)item;
    }

    // The displayed title is mapped to the source string the control expects; only the control
    // receives the mapped value.
    final String selectItem = DMUtil.toDefaultSourceString(itemTitle);

    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
        "Video Select", itemTitle, 0);

    if (mVideoSelectControl != null) {
      LogUtil.d("time1");
      // Updated and redrawn before setVideoSelect so the check mark moves at once; nothing here
      // undoes it if the control call has no effect.
      mSelectedSource = itemTitle;
      notifyDataSetChanged();
      LogUtil.d("time2");
      mVideoSelectControl.setVideoSelect(1, selectItem);
      LogUtil.d("time3");
    }

    return;
  }

  @Override
  public void refresh(DlnaManagerCommon dlnaManager) {
    LogUtil.IN();
  }

  @Override
  public void onPaused() {
    LogUtil.IN();
  }

  public void setSelectionsCheckMark(List<Integer> list) {
    mSelectionsCheckMarkList = list;
  }

  /**
   * Does not call notifyDataSetChanged, so the caller must redraw the list for the new mode and
   * selection to show.
   */
  public void updateMode(int mode, String selectedItem) {
    mCurrentMode = mode;
    mSelectedSource = selectedItem;
  }

  @Override
  public void onShow(DialogInterface dialog) {
  }
}
