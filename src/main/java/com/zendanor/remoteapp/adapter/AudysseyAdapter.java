/*
 * Lists Audyssey display names and checks at most one row, the one at the position given to
 * setPosition. Names found in AudysseySetup's localize map are shown through the mapped string
 * resource, and other names are shown as they are. Both addItem and setPosition redraw the list.
 */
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
import com.zendanor.remoteapp.setup.AudysseySetup;

import java.util.ArrayList;

public class AudysseyAdapter extends BaseAdapter {

    public static class ViewHolder {
        TextView mTextView;
        ImageView mCheckMarkView;
        Checkable mCheck;
    }

    /**
     * Position meaning that no row is checked; the adapter starts with it.
     */
    public static final int INVALID_POSITION = -1;

    private ArrayList<String> mDispNameItems;
    private LayoutInflater mInflater;
    private int mPosition;

    public AudysseyAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDispNameItems = new ArrayList<String>();
        mPosition = INVALID_POSITION;
    }

    public void addItem(final String item) {
        mDispNameItems.add(item);
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDispNameItems.size();
    }

    @Override
    public String getItem(int position) {
        return mDispNameItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        String str = null;
        LogUtil.d("position: " + position);
        View view = convertView;
        boolean  enableCheck = false;
        if (view == null) {
            view = mInflater.inflate(R.layout.setup_audyssey_item, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView)view.findViewById(R.id.name);
            holder.mCheckMarkView = (ImageView)view.findViewById(R.id.checkmark);
            // The row root is used as the Checkable, so the setup_audyssey_item layout's root must
            // implement it.
            holder.mCheck = (Checkable)view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        str = getItem(position);
        if (holder.mTextView != null && str != null) {
            // A name that is a key in the localize map shows the text of its mapped resource id;
            // any other name appears unchanged.
            if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(str)) {
                int resId = AudysseySetup.sAudysseyDispNameLocalizeMap.get(str);
                holder.mTextView.setText(resId);
            } else {
                holder.mTextView.setText(str);
            }
        }

        // Every row is explicitly set checked or unchecked, so a recycled row never keeps an old
        // check; with mPosition at INVALID_POSITION no row matches.
        if (position == mPosition) {
            enableCheck = true;
        }
        if (holder.mCheck != null) {
            holder.mCheck.setChecked(enableCheck);
        }
        return view;
    }
}
