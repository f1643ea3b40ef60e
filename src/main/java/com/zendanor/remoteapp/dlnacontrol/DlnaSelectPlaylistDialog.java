/*
 * Popup list dialog for choosing a playlist. On creation it fills the list from a
 * DlnaSelectPlaylistAdapter, sets and styles the title, and installs a click listener. A click
 * plays a sound, reads the row's playlist name and id from the list view, and hands them to the
 * StateListener's onSelect. show() then moves focus onto the list.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.PopupListDialog;

public class DlnaSelectPlaylistDialog extends PopupListDialog {
    private DlnaSelectPlaylistDialog.StateListener mListener = null;

    /**
     * Sets Listener to catch state
     */
    public void setStateListener(final DlnaSelectPlaylistDialog.StateListener listener) {
        // Kept in the base for its own state callbacks and here in the narrower type, so onSelect
        // can be called.
        super.setStateListener(listener);
        mListener = listener;
    }

    /**
     * Creates dialog
     * Sets adapter, title and click listener
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter reads the playlists when the dialog is created, so the list reflects that
        // moment.
        setArrayAdapter(new DlnaSelectPlaylistAdapter(getContext()));
        LogUtil.d("setTitle");
        setTitle(R.string.wd_queue_save_selectplaylist_title);
        TextView title = (TextView) findViewById(R.id.list_popup_title);
        if(title != null) {
            // setTextSize(float) uses scaled pixels, so this is 16sp; styling is skipped if the
            // layout has no title view.
            title.setTextSize(16);
            title.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        setListItemClickListener(new LocalItemClickListener());
    }

    @Override
    public void show() {
        super.show();
        ListView listView = getListView();
        if ( listView != null ) {
            // Focus is requested after showing, so key navigation starts inside the list.
            listView.requestFocus();
        }
    }

    /**
     * ItemClickListener for selecting a playlist
     */
    private class LocalItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            SoundEffect.start(1);
            ListView listView = getListView();
            if (listView != null) {
                // The adapter returns the playlist name as the item and the playlist id as the
                // item id, or "" and -1 when the position is out of range; the id is narrowed to
                // int.
                String name = (String)listView.getItemAtPosition(position);
                int playlistId = (int)listView.getItemIdAtPosition(position);
                LogUtil.d("name = " + name);
                LogUtil.d("playlistId = " + playlistId);
                // Without a listener, a selection only plays the sound and logs.
                if(mListener != null) {
                    mListener.onSelect(playlistId, name);
                }
            }
        }
    }

    /**
     * Listener to catch state of the dialog
     */
    public interface StateListener extends PopupListDialog.StateListener {
        /**
         * Calls when playlist select
         */
        void onSelect(int id, String name);
    }

    /****************************************************************
     * Constructor                                                  *
     * *************************************************************/
    public DlnaSelectPlaylistDialog( Context context, int theme ) {
        // Every instance uses the list_popup layout.
        super( context, theme, R.layout.list_popup );
    }
}
