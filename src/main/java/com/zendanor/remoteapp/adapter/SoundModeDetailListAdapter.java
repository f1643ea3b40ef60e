/*
 * Shows a list of sound mode detail entries with one check mark, and sends a tapped entry to the
 * device. The row whose text matches mSelectedString is drawn bold and checked. A tap on a row's
 * name first passes a one-second debounce that all instances share through a static timestamp. It
 * then forwards the click to the ListView, records the new selection and starts a background task.
 * That task calls setSoundModeDetailList with the one-based index. The tap also logs an analytics
 * event and redraws the list.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SoundModeDetailListItem;

import java.util.List;

public class SoundModeDetailListAdapter extends ArrayAdapter<SoundModeDetailListItem>
{
    /**
     * The check state lives on the row's root view, which the layout inflates as a Checkable.
     */
    private static class ViewHolder
    {
        Checkable mCheckView;
        TextView  mNameTextView;    
    }
    protected LayoutInflater mInflater;
    /**
     * Text of the selected entry, compared ignoring case; a tap overwrites it so the next redraw
     * moves the check.
     */
    private String mSelectedString;
    private String mSelectedGenre;

    /* 最後に受け付けたクリックの時刻 */
    private static long mOldClickTime = 0;
    /* 連続クリックを許さない時間 */
    private static final long CLICK_DELAY = 1000;

    /**
     * Holds the latest send task; a new tap replaces it, and the task clears it when it finishes
     * or is cancelled.
     */
    private SoundModeDetailSend mTask = null;
    
    public SoundModeDetailListAdapter(
        Context context, int layout, List<SoundModeDetailListItem> list, String selectedString, String selectedGenre)
    {
        super(context, layout, list);

        mInflater = (LayoutInflater)context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        mSelectedString = selectedString;
        mSelectedGenre = selectedGenre;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        final SoundModeDetailListItem item = getItem(position);
        ViewHolder holder;

        if (convertView != null)
        {
            holder = (ViewHolder)convertView.getTag();
        }
        else
        {
            convertView = mInflater.inflate(R.layout.popup_soundmodedetaillist_edit, parent, false);

            holder = new ViewHolder();

            // Casts the inflated root, so the popup_soundmodedetaillist_edit root must implement
            // Checkable.
            holder.mCheckView = (Checkable)convertView;
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.soundmode_detail_list_name);
            convertView.setTag(holder);
        }

        TextView nameTextView = holder.mNameTextView;
        // The listener is set again on every bind so that it captures this bind's position and not
        // that of the view's earlier use.
        nameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // The click sound plays before the debounce check, so taps that are rejected still
                // make a sound.
                SoundEffect.start(1);
                if (SoundModeDetailListAdapter.isClickEvent() == false)
                {
                    return;
                }
                
                ((ListView)parent).performItemClick(v, position, v.getId());

                int selectedIndex = position;
                SoundModeDetailListItem listItem = getItem(selectedIndex);

                mSelectedString = listItem.getTextData();
                // The device index is one-based, so row 0 is sent as 1.
                mTask = new SoundModeDetailSend(selectedIndex + 1);
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                String dmfaString = mSelectedGenre + " : " + mSelectedString;
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Sound Mode Select - Mode", dmfaString, 0);

                // Rebinds every row so the bold and check state follow the new mSelectedString.
                notifyDataSetChanged();
            }
        });
        nameTextView.setText(item.getTextData());

        boolean checked = false;
        // getTextData must be non-null here, while mSelectedString may be null and then matches
        // nothing.
        if (item.getTextData().equalsIgnoreCase(mSelectedString))
        {
            holder.mNameTextView.setTypeface(null,Typeface.BOLD);
            checked = true;
        }
        else
        {
            holder.mNameTextView.setTypeface(null,Typeface.NORMAL);
            checked = false;
        }
        holder.mCheckView.setChecked(checked);

        return convertView;
    }    

    /**
     * Runs the device call on a pool thread so the UI thread does not block; the point is the
     * one-based entry number.
     */
    private class SoundModeDetailSend extends AsyncTask<Void, Void, Void> {

        private int mTouchPoint;
        
        public SoundModeDetailSend(int point) {
            mTouchPoint = point;
        }
        
        @Override
        protected void onPreExecute(){
            LogUtil.d("onPreExecute");
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            LogUtil.d("doInBackground start");
            HomeStatusHolder.getHomeControl().setSoundModeDetailList(mTouchPoint);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LogUtil.d("onPostExecute");
            mTask = null;
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled");
            super.onCancelled();
            mTask = null;
        }
        
    }

    /**
     * Shared by all instances. Example: a tap at 5000 ms is accepted and stored, a tap at 5600 ms
     * is rejected without updating the time, and a tap at 6100 ms is accepted.
     */
    public static boolean isClickEvent() {

        long curTime = System.currentTimeMillis();

        if((curTime - mOldClickTime) < CLICK_DELAY) {
            return false;
        } else {
            mOldClickTime = curTime;
        }

        return true;
    }

}
