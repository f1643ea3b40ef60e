/*
 * Lists the device's audio filters as selectable rows and checks and bolds the one whose number
 * equals the filter in the current AudioFilterStatus. The status can be replaced through
 * setAudioFilterStatus, which redraws the list so the highlight follows the device.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.AudioFilter;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;

import java.util.ArrayList;
import java.util.List;

public class AudioFilterAdapter extends BaseAdapter {

    /**
     * Caches the row's name view and the row itself, which serves as the check control.
     */
    public static class AudioFilterViewHolder {
        private TextView mTextView;
        Checkable mCheckView;
        public TextView getTextView() {
        	return mTextView;
        }
    }

    private List<AudioFilter.Filter> mAudioFilterList = new ArrayList<AudioFilter.Filter>();
    private AudioFilterStatus mStatus;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public AudioFilterAdapter(Context context, List<AudioFilter.Filter> list, AudioFilterStatus status) {
        mContext = context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAudioFilterList = list;
        mStatus = status;
    }

    @Override
    public int getCount() {
        return mAudioFilterList.size();
    }

    @Override
    public AudioFilter.Filter getItem(int position) {
        return mAudioFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AudioFilterViewHolder holder;

        if (convertView != null) {
            view = convertView;
            holder = (AudioFilterViewHolder)view.getTag();
        } else {
            view = mLayoutInflater.inflate(R.layout.option_list_select, parent, false);

            holder = new AudioFilterViewHolder();
            holder.mTextView = (TextView)view.findViewById(R.id.mode_name);
            // The inflated row root is cast to Checkable, so the option_list_select layout's root
            // must implement it.
            holder.mCheckView = (Checkable)view;
            view.setTag(holder);
        }
        AudioFilter.Filter filter = getItem(position);
        String dispName = filter.getDispName();
        // Only the names Filter1 and Filter2 are replaced with localized strings.
        if (dispName.equals("Filter1")) {
            holder.mTextView.setText(mContext.getString(R.string.wd_filter_1));
        } else if (dispName.equals("Filter2")) {
            holder.mTextView.setText(mContext.getString(R.string.wd_filter_2));
        }
        // A null status leaves every row unchecked and in normal weight; otherwise only the row
        // whose number matches getFilter is checked and bold.
        if (mStatus != null && mStatus.getFilter() == filter.getNo()) {
            holder.mCheckView.setChecked(true);
            holder.mTextView.setTypeface(null, Typeface.BOLD);
        } else {
            holder.mCheckView.setChecked(false);
            holder.mTextView.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }

    /**
     * Accepts null, which clears the highlight, and redraws the list either way.
     */
    public void setAudioFilterStatus(AudioFilterStatus status) {
        mStatus = status;
        if (mStatus != null){
            LogUtil.d("mStatus.getFilter() = " + mStatus.getFilter());
        }
        this.notifyDataSetChanged();
    }
}
