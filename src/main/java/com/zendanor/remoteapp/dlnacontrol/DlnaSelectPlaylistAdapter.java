package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter listing saved playlists, with names and IDs kept in the order the settings return them.
 */
public class DlnaSelectPlaylistAdapter extends BaseAdapter {
    private List<Map.Entry<Integer, String>> mPlaylistList = new ArrayList<>();
    private List<Integer> mPlaylistIdList = new ArrayList<>();
    private List<String> mPlaylistNameList = new ArrayList<>();
    private LayoutInflater mInflater;

    DlnaSelectPlaylistAdapter( Context context ) {
        mInflater = LayoutInflater.from(context);
        SettingControl settingControl = SettingControl.getInstance();
        if (settingControl != null) {
            // The list depends on whether local music is in use; it is read once, so later
            // playlist changes need a new adapter.
            LinkedHashMap<Integer,String> map = settingControl.getPlaylistList(DlnaStatusHolder.isLocalMusic());
            // Without a settings instance the lists stay empty and the count is zero.
            mPlaylistList = new ArrayList<>(map.entrySet());
            mPlaylistIdList.clear();
            mPlaylistNameList.clear();
            // The ID and name lists are filled in parallel, so the same position gives one
            // playlist's ID and name.
            for (Map.Entry<Integer, String> playlist : mPlaylistList) {
                mPlaylistIdList.add(playlist.getKey());
                mPlaylistNameList.add(playlist.getValue());
            }
        }
    }

    /**
     * Returns count of items in the adapter which is used to determine the amount
     * of items needed in the layout
     *
     * @return total amount of items held in the adapter
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        int ret = 0;
        if (mPlaylistList != null) {
            ret = mPlaylistList.size();
        }
        return ret;
    }

    /**
     * Gets a playlist name from the adapter
     *
     * @param position index of the requested item from the adapter
     * @return playlist name from the position
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public String getItem(final int position) {
        // An out-of-range position returns an empty string instead of throwing.
        String item = "";
        if (mPlaylistNameList != null && position >= 0 && position < mPlaylistNameList.size()) {
            item = mPlaylistNameList.get(position);
        }
        return item;
    }

    /**
     * Gets a playlist ID from the adapter
     *
     * @param position index of the requested item from the adapter
     * @return playlist ID from the position
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // An out-of-range position returns -1; valid IDs are widened from int to long.
        int id = -1;
        if (mPlaylistIdList != null && position >= 0 && position < mPlaylistIdList.size()) {
            id = mPlaylistIdList.get(position);
        }
        return id;
    }

    /**
     * Returns View from adapter which creates from list item layout
     *
     * @param position corresponds to the position you want an item from
     * @param convertView Should be used as convertView view parameter
     * @param parent Parent which the newly created view will be beholden too
     * @return Returns view which shows all list items
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        if (view == null) {
            view = mInflater.inflate(R.layout.dlna_queue_save_selectpalylist_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTitle = (TextView) view.findViewById(R.id.playlist_title);

            view.setTag(viewHolder);
        } else {
            // A recycled view reuses its holder, so the title view is looked up only once.
            viewHolder = (ViewHolder) view.getTag();
        }

        if (viewHolder != null) {
            viewHolder.setTitle(getItem(position));
        }

        return view;
    }

    /**
     * Creates holder for list item
     */
    private static class ViewHolder {
        TextView mTitle;

        /**
         * Sets playlist name to title
         */
        public void setTitle(final String title) {
            if (mTitle != null) {
                mTitle.setText(title);
            }
        }
    }
}
