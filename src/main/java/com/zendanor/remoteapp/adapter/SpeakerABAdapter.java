/*
 * Shows speaker options as checkable text rows and checks the one whose command number equals the
 * current status's value. setSpeakerABStatus replaces the status and redraws the rows.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.util.ArrayList;
import java.util.List;

public class SpeakerABAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list reference, which getCount and getItem
     * then read.
     */
    private List<SpeakerAB.Sp> mSpeakerABList = new ArrayList<SpeakerAB.Sp>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private SpeakerABStatus mStatus;
    
    /**
     * Constructor
     */
    public SpeakerABAdapter(Context context, List<SpeakerAB.Sp> addItems, SpeakerABStatus status) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSpeakerABList = addItems;
        mStatus = status;
    }
    
    @Override
    public int getCount() {
        return mSpeakerABList.size();
    }
    
    @Override
    public SpeakerAB.Sp getItem(int position) {
        return mSpeakerABList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpeakerABViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (SpeakerABViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.setup_item_text_checkbox, parent, false);
            viewHolder = new SpeakerABViewHolder();
            // The inflated row root must be a CheckedTextView, because it is cast directly.
            viewHolder.mCheckedText = (CheckedTextView) convertView;
            
            convertView.setTag(viewHolder);
        }
        
        SpeakerAB.Sp item = getItem(position);
        String speakerName = item.getDispName();
        // Only the three known display names are mapped to localized strings. For any other name
        // the text is left unset, so a recycled row keeps its previous text.
        if (speakerName.equals("Speaker A")) {
            viewHolder.mCheckedText.setText(mContext.getString(R.string.wd_speaker_a));
        } else if (speakerName.equals("Speaker B")) {
            viewHolder.mCheckedText.setText(mContext.getString(R.string.wd_speaker_b));
        } else if (speakerName.equals("Speaker A+B")) {
            viewHolder.mCheckedText.setText(mContext.getString(R.string.wd_speaker_a_plus_b));
        }
        // If the status is null, no row is checked.
        if (mStatus != null && mStatus.getSp() == item.getCmdNo()) {
            viewHolder.mCheckedText.setChecked(true);
        } else {
            viewHolder.mCheckedText.setChecked(false);
        }
        
        return convertView;
    }

    /**
     * Call this after the device reports a new speaker state so the check mark moves to the
     * matching row.
     */
    public void setSpeakerABStatus(SpeakerABStatus status) {
        mStatus = status;
        notifyDataSetChanged();
    }
    
    /**
     * View Holder
     */
    public static class SpeakerABViewHolder {
        private CheckedTextView mCheckedText;
        
        /**
         * @return CheckedTextView
         */
        public CheckedTextView getCheckedTextView() {
            return mCheckedText;
        }
    }

}
