/*
 * Shows a title-less dialog with new-playlist, replace and cancel buttons. All three share one
 * click handler, which plays a sound effect and passes the matching ButtonType to the listener
 * given through setListener. The dialog never dismisses itself, so closing it is left to the
 * listener.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;

public class DlnaQueueSaveDialog extends Dialog {
	private OnListener mListener;
	private Button mButtonNewPlaylist = null;
	private Button mButtonReplace = null;
	private Button mButtonCancel = null;

	public DlnaQueueSaveDialog(Context context)
	{
		super(context);
		// The no-title feature has to be requested before setContentView, because Android throws
		// once the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dlna_queue_save_dialog);

		mButtonNewPlaylist = (Button)findViewById(R.id.button_newplaylist);
		// Each button is wired only if the layout contains it, so a missing id leaves that button
		// inert instead of crashing.
		if (mButtonNewPlaylist != null) {
			mButtonNewPlaylist.setOnClickListener(new LocalClickListener());
		}

		mButtonReplace = (Button)findViewById(R.id.button_replace);
		if (mButtonReplace != null) {
			mButtonReplace.setOnClickListener(new LocalClickListener());
		}

		mButtonCancel = (Button)findViewById(R.id.button_cancel);
		if (mButtonCancel != null) {
			mButtonCancel.setOnClickListener(new LocalClickListener());
		}
	}

	public void setListener(OnListener listener)
	{
		mListener = listener;
	}

	private class LocalClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v)
		{
			SoundEffect.start(1);

			// Cancel is the fallback, so the cancel button and any view that is neither of the
			// other two buttons both report Cancel.
			ButtonType type = ButtonType.Cancel;
			if (v == mButtonNewPlaylist) {
				type = ButtonType.NewPlaylist;
			}
			else
			if (v == mButtonReplace) {
				type = ButtonType.Replace;
			}

			// With no listener set, a click only plays the sound.
			if (mListener != null) {
				mListener.onClick(type);
			}
		}
	}

	enum ButtonType {
		NewPlaylist,
		Replace,
		Cancel,
	}

	public interface OnListener {
		public void onClick(ButtonType type);
	}
}
