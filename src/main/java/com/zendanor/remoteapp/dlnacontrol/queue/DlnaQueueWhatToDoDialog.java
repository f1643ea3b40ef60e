/*
 * Title-less dialog that shows an item's name and asks how to queue it, offering play now, play
 * next, replace, add to end and cancel. Play next and replace appear only when isFolder is true.
 * One shared click handler maps the tapped button to a QueueMode and passes it to the registered
 * listener. It then reports the mode's analytics name with " (Ask)" appended to DMFAHandler, under
 * a local music or media server category, and dismisses the dialog.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager.QueueMode;

public class DlnaQueueWhatToDoDialog extends Dialog {

    private Button mButton_playnow = null;
    private Button mButton_playnext = null;
    private Button mButton_replace = null;
    private Button mButton_addtoend = null;
    private Button mButton_cancel = null;

	/**
	 * Optional; clicks still log and dismiss when no listener is set.
	 */
	private OnListener mListner = null;

	@SuppressLint("InflateParams")
	public DlnaQueueWhatToDoDialog(Context context, String item, Boolean isFolder) {
		super(context);

		// Must come before setContentView, because Android only accepts window feature requests
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater factory = LayoutInflater.from(context);
		// The dialog has no parent view yet, so the layout is inflated with a null root; the
		// SuppressLint annotation covers that warning.
		View view = factory.inflate(R.layout.dlna_queue_whattodo_dialog, null);

		TextView title = (TextView)view.findViewById(R.id.text_title);
		title.setText(item);
		setContentView(view);

        // Dialog.findViewById searches the content set just above, so these lookups must follow
        // setContentView.
        mButton_playnow = (Button)findViewById(R.id.button_queuemode_playnow);
        mButton_playnext = (Button)findViewById(R.id.button_queuemode_playnext);
        mButton_replace = (Button)findViewById(R.id.button_queuemode_replace);
        mButton_addtoend = (Button)findViewById(R.id.button_queuemode_addtoend);
        mButton_cancel = (Button)findViewById(R.id.button_cancel);

        // isFolder is a Boolean, so this comparison unboxes it and a null argument throws
        // NullPointerException.
        if (isFolder == false) {
            mButton_playnext.setVisibility(View.GONE);
            mButton_replace.setVisibility(View.GONE);
        }
        else {
            mButton_playnext.setVisibility(View.VISIBLE);
            mButton_replace.setVisibility(View.VISIBLE);
        }

        // One listener serves all five buttons and tells them apart by identity in onClick.
        LocalClickListener localClickListener = new LocalClickListener();
        mButton_playnow.setOnClickListener(localClickListener);
        mButton_playnext.setOnClickListener(localClickListener);
        mButton_replace.setOnClickListener(localClickListener);
        mButton_addtoend.setOnClickListener(localClickListener);
        mButton_cancel.setOnClickListener(localClickListener);

	}

	/**
	 * Sets the listener.
	 *
	 * @param list the new listener
	 */
	public void setListner(OnListener list) { mListner = list; }

	public interface OnListener {

		/**
		 * Describes what button is clicked.
		 *
		 */
        public void onClick(QueueMode mode);
	}


	private class LocalClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

	        // Cancel matches none of the branches, so mode stays null and the listener receives
	        // null.
	        QueueMode mode = null;
	        if (v.equals(mButton_playnow)) {
	            mode = QueueMode.PLAY_NOW;
	        }
	        else if (v.equals(mButton_playnext)) {
	            mode = QueueMode.PLAY_NEXT;
	        }
	        else if (v.equals(mButton_replace)) {
	            mode = QueueMode.REPLACE;
	        }
	        else if (v.equals(mButton_addtoend)) {
	            mode = QueueMode.ADD_TO_END;
	        }

			// The listener runs before analytics and dismissal, so it sees the choice while the
			// dialog is still showing.
			if ( mListner != null ) {
				mListner.onClick(mode);
			}
			// Looks up the analytics name for the mode; for example, PLAY_NEXT yields "Play Next",
			// which is sent as "Play Next (Ask)".
			String queueMode = QueueModeInfo.valueOf(mode).getmModeNameForGA();

			queueMode += " (Ask)";

			// The same mode string goes to one of two analytics actions, depending on whether the
			// current source is local music.
			if (DlnaStatusHolder.isLocalMusic()) {
				DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Local Music - Queue Mode", queueMode, 0);
			} else {
				DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Media Server - Queue Mode", queueMode, 0);
			}

			// Reached for every button, including cancel, so the dialog always closes after a tap.
			dismiss();
		}
	}

}
