/*
 * A dialog without a title that asks where to save a song and offers new playlist, stored playlist
 * and cancel buttons. Each button gets a listener of one shared type, which maps the tapped view
 * to a ButtonType and reports it through the OnListener given to setListener. The dialog does not
 * call dismiss on a tap.
 */
package com.zendanor.remoteapp.playback;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;

public class DlnaSaveToPlaylistDialog extends Dialog {

    /**
     * The value passed to OnListener.onClick for each tap.
     */
    public enum ButtonType {
        NewPlaylist,
        StoredPlaylist,
        Cancel,
    };

    public interface OnListener {
        public void onClick(ButtonType buttontype);
    }

    /**
     * Taps are reported only while a listener is set; passing null stops reporting.
     */
    public void setListener(OnListener listener) {
        mListener = listener;
    }

    private Button mButtonNewPlaylist = null;

    private Button mButtonStoredPlaylist = null;

    private Button mButtonCancel = null;

    private OnListener mListener;

    public DlnaSaveToPlaylistDialog(Context context) {
        super(context);

        // requestWindowFeature has to come before setContentView, or Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlna_queue_save_dialog);

        Resources res = context.getResources();

        TextView text = (TextView) findViewById(R.id.text);
        text.setText(res.getString(R.string.wd_you_save_this_song_to));

        mButtonNewPlaylist = (Button) findViewById(R.id.button_newplaylist);
        if (mButtonNewPlaylist != null) {
            View.OnClickListener listener = new LocalClickListener();
            mButtonNewPlaylist.setOnClickListener(listener);
        }

        // The stored-playlist button uses the button_replace id from the layout and gets its label
        // set here.
        mButtonStoredPlaylist = (Button) findViewById(R.id.button_replace);
        mButtonStoredPlaylist.setText(res.getString(R.string.wd_stored_playlist));
        if (mButtonStoredPlaylist != null) {
            View.OnClickListener listener = new LocalClickListener();
            mButtonStoredPlaylist.setOnClickListener(listener);
        }

        mButtonCancel = (Button) findViewById(R.id.button_cancel);
        if (mButtonCancel != null) {
            View.OnClickListener listener = new LocalClickListener();
            mButtonCancel.setOnClickListener(listener);
        }
    }

    private class LocalClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            // Cancel is the default, so any view other than the first two buttons, the cancel
            // button included, reports Cancel.
            ButtonType buttonType = ButtonType.Cancel;

            if (v == mButtonNewPlaylist) {
                buttonType = ButtonType.NewPlaylist;
            } else if (v == mButtonStoredPlaylist) {
                buttonType = ButtonType.StoredPlaylist;
            }

            if (mListener != null) {
                mListener.onClick(buttonType);
            }
        }
    }
}
