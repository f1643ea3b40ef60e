package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Dialog with a cursor pad and a return button that move the receiver's on-screen menu cursor
 * through HomeControl.cursor; shown for the Cursor shortcut and for the LID_OFF_TARGET source.
 */
public class CursorDialog extends CommonDialog implements DirectionButtonRepeaterListener, View.OnClickListener {

	/**
	 * Cursor codes understood by HomeControl.cursor.
	 */
	private static final int CURSOR_LEFT = 1;
	private static final int CURSOR_RIGHT = 2;
	private static final int CURSOR_UP = 3;
	private static final int CURSOR_DOWN = 4;
	private static final int CURSOR_ENTER = 5;
	private static final int CURSOR_RETURN = 6;

	private DirectionButton mBtCursor;
	private Button mReturn;
	private Button mPopupDone;

	public CursorDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cursor_dialog);

		mBtCursor = (DirectionButton) findViewById(R.id.cursor);
		// Cursor presses and repeats come back through the shared ClickEventRepeater handler.
		mBtCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(this));

		mReturn = (Button) findViewById(R.id.returnid);
		mReturn.setOnClickListener(this);

		mPopupDone = (Button) findViewById(R.id.popup_done);
		mPopupDone.setOnClickListener(this);
	}

	/**
	 * Sends one cursor code; nothing is sent while no home control is bound.
	 */
	private void sendCursor(int cursor, boolean longPress) {
		// Looked up on every press instead of kept in a field, so a home control bound or unbound
		// while the dialog is open takes effect on the next press.
		HomeControl home = HomeStatusHolder.getHomeControl();
		if (home != null) {
			home.cursor(cursor, longPress);
		}
	}

	@Override
	public void onTapUp(boolean longPress) {
		sendCursor(CURSOR_UP, longPress);
	}

	@Override
	public void onTapDown(boolean longPress) {
		sendCursor(CURSOR_DOWN, longPress);
	}

	@Override
	public void onTapLeft(boolean longPress) {
		sendCursor(CURSOR_LEFT, longPress);
	}

	@Override
	public void onTapRight(boolean longPress) {
		sendCursor(CURSOR_RIGHT, longPress);
	}

	@Override
	public void onTapEnter(boolean longPress) {
		sendCursor(CURSOR_ENTER, longPress);
	}

	/**
	 * The receiver's cursor has no release command, so a release sends nothing.
	 */
	@Override
	public void onTapRelease() {
		LogUtil.IN();
	}

	@Override
	public void onClick(View v) {
		// The click sound plays for both buttons, even when no home control is bound and nothing
		// gets sent.
		SoundEffect.start(1);
		int id = v.getId();
		if (id == R.id.returnid) {
			// Return is always sent as a short press; only the cursor pad passes a long press on.
			sendCursor(CURSOR_RETURN, false);
		} else if (id == R.id.popup_done) {
			// Done sends no cursor code; it only closes the dialog.
			dismiss();
		}
	}
}
