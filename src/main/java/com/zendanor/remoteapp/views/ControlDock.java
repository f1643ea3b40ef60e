/*
 * Drives a dock browsing screen through a DockControl: it requests the dock status, builds a list
 * from the returned text rows and flags, and turns list taps, tab buttons, the back key and the
 * titlebar left button into cursor and page commands for the control. mRequestState records which
 * request a status reply answers, so onNotifyStatusObtained can route the reply to the initial
 * load or to a cursor move, and it resets the state after each reply. A cursor move runs one step
 * at a time on a background task, and screen updates are ignored until it ends. Connection and
 * mode notifications disable the page buttons and show an alert. Each request shows progress that
 * a timer dismisses after ten seconds, and uninit tears everything down and releases the control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.DockControl;
import com.zendanor.remoteapp.service.DockListener;
import com.zendanor.remoteapp.service.status.DockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ControlDock extends CommonControlLayout implements View.OnClickListener, DockListener {

	private static final boolean DEBUG	= false;
	/**
	 * Milliseconds before showProgressWithTimeOut dismisses the progress if no reply has done so.
	 */
	private static final int DELAY_TIME				= 10000;
	/**
	 * Values of mRequestState; while it is NON no status reply is expected, and
	 * onNotifyStatusObtained dispatches nothing.
	 */
	private static final int REQUEST_STATE_NON		= -1;
	private static final int REQUEST_STATE_INIT		= 0;
	private static final int REQUEST_STATE_MOVE_CURSOR	= 1;
	/**
	 * Milliseconds slept between single cursor steps in CursorTask, so a move of four rows takes
	 * about one second.
	 */
	private static final int CURSOR_INTERVAL = 250;
	private String[] mCurrentChFlags;
	private String[] mCurrentSzLines;
	private DockControl mDockControl = null;
	private ListView mList = null;
	private CommonTitlebar mTitlebar;
	private LeftRightButtons mLeftRightButtons;
	private HashMap<Integer,ImageButton> mTabMap = new HashMap<Integer,ImageButton>();
	private Timer mTimer = null;
	private Handler mHandler = new Handler();
	private CursorTask mCursorTask = null;
	/**
	 * True while a CursorTask runs; refreshScreen returns early so the screens produced by each
	 * step do not rebuild the list.
	 */
	private boolean mCursorRequest = false;
	/**
	 * Device row the user tapped, compared in onNotifyStatusMoveCursor with the row the dock
	 * reports.
	 */
	private int mSelectItemPosition;
	/**
	 * Maps each list position to the device row it was built from, because refreshScreen skips
	 * blank rows.
	 */
	private final List<Integer> mRowIndexes = new ArrayList<Integer>();
	/**
	 * Mode from the last initial status; 1 makes the titlebar left button leave the screen instead
	 * of moving left.
	 */
	private int mCurrentMode = 2;
	private boolean mCurrentDetect = false;
	/**
	 * Keys of mTabMap, not positions in the layout.
	 */
	private static final int HOME = 2;
	private static final int PAGE_UP = 1;
	private static final int PAGE_DOWN = 0;
	private DialogManager mDemoAlert = null;
	private DialogManager mAlert = null;
	private boolean mIsAlertDisplay = false;
	private TextView mAlertText = null;
	private boolean mIsPaused = false;
	/**
	 * Set together with the page buttons by changeCursorButtonEnabled; while false, list taps send
	 * no cursor move.
	 */
	private boolean mIsEnabledControl = true;
	private boolean mIsDemo = false;
	private int mRequestState = REQUEST_STATE_NON;

	public ControlDock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ControlDock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlDock(Context context) {
		super(context);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		uninit();
		mIsPaused = true;
	}

	@Override
	public void refreshControl(DlnaManagerCommon mngr) {
		LogUtil.IN();
		mIsPaused = false;
		final ZoneStatus status = HomeStatusHolder.getZoneStatus(mZoneNo);

		// Without a zone status nothing is requested and the screen stays as it is.
		if (status == null) {
			LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
			return;
		}

		final String funcName = status.getSelectedFunction();
		final int type = mngr.getRenderer().getShortcutByFunctionName(mZoneNo, 4, funcName).getControlType();

		// Any control type other than 8 returns to the home view and releases the control.
		if (type != 8) {
			EventRelayListener.getHomeViewFlipper().showHome();
			uninit();
			return;
		}

		// The control is kept across refreshes and is created again only after uninit has released
		// it.
		if (mDockControl == null) {
			mDockControl = mngr.createDockControl(this);
		}

		// a negative model type means demo mode
		mIsDemo = mngr.getRenderer().getModelType() <= -1;

		showProgressWithTimeOut();
		// Set before the request so that the reply is routed to onNotifyStatusInit.
		mRequestState = REQUEST_STATE_INIT;
		mDockControl.requestDockStatus();
	}

	@Override
	protected void onFinishInflate() {
		LogUtil.IN();
		super.onFinishInflate();
	}

	private void startPlayback() {
		LogUtil.IN();
	}

	/**
	 * Uses row 0 as the title and rows 1 to 7 as items, so both arrays need at least eight
	 * entries. Rows whose flag and text are both empty are skipped; with rows 2 and 5 blank, list
	 * positions 0 to 4 map to rows 1, 3, 4, 6 and 7. Flags 2 or 10 give a container, 1 or 9 a
	 * playable item, and either one with empty text gives no icon.
	 */
	private void refreshScreen(String[] szLines, String[] chFlags) {
		if (mCursorRequest) {
			return;
		}
		final List<NetUsbItem> list = new ArrayList<NetUsbItem>();
		mRowIndexes.clear();
		for (int i = 1; i <= 7; i++) {
			if (chFlags[i].equalsIgnoreCase("") && szLines[i].equalsIgnoreCase("")) {
				continue;
			}
			LogUtil.d("szLines[" + i + "] : \"" + szLines[i] + "\"");

			NetUsbItem.IconType type = NetUsbItem.IconType.OTHER;
			if (chFlags[i].equals("2") || chFlags[i].equals("10")) {
				// Folder
				type = NetUsbItem.IconType.CONTAINER;
				if (szLines[i].equalsIgnoreCase("")) {
					type = NetUsbItem.IconType.NONE;
				}
			}
			if (chFlags[i].equals("1") || chFlags[i].equals("9")) {
				// Song
				type = NetUsbItem.IconType.PLAYABLE;
				if (szLines[i].equalsIgnoreCase("")) {
					type = NetUsbItem.IconType.NONE;
				}
			}
			final NetUsbItem item = new NetUsbItem(szLines[i], type, null, chFlags[i]);
			list.add(item);
			mRowIndexes.add(i);
		}
		mList.setAdapter(null);
		final NetUsbArrayAdapter adapter = new NetUsbArrayAdapter(getContext(), list, true);
		mList.setAdapter(adapter);

		mTitlebar.setTitleTextStatic(szLines[0]);
		onConfigurationChanged();
		// A rebuilt screen ends the pending progress and its timeout.
		cancelTimer();
		dismissProgress(true);
	}

	/**
	 * Returns the highest index from 1 up whose flag contains 9 or 10, or -1 for a null or empty
	 * array or when none matches. Index 0 is never checked, and since matching uses contains, a
	 * flag such as 19 also counts.
	 */
	private int getSelectedFlagPosition(String[] chFlags) {
		if (chFlags == null || chFlags.length == 0){
			LogUtil.w("chFlags=null");
			return -1;
		}
		int position = -1;
		for (int i=1; i < chFlags.length; i++) {
			final String item = chFlags[i];
			if (item.contains("9") || item.contains("10")) {
				LogUtil.d("getInputChFlagPosition : " + i);
				position = i;
			}
		}
		return position;
	}

	/**
	 * Moves nothing yet: it stores the target row and requests a fresh status, whose reply
	 * onNotifyStatusMoveCursor compares with the current row.
	 */
	private void moveCursor(int position) {
		mSelectItemPosition = position;
		mRequestState = REQUEST_STATE_MOVE_CURSOR;
		showProgressWithTimeOut();
		mDockControl.requestDockStatus();
	}

	/**
	 * This and the other cursor and page helpers do nothing once uninit has released the control.
	 */
	private void moveUp(int times) {
		if (mDockControl == null) {
			return;
		}
		for (int i = 0; i < times; i++) {
			mDockControl.cursor(3);
		}
	}

	private void moveEnter() {
		if (mDockControl == null) {
			return;
		}
		mDockControl.cursor(5);
	}

	private void moveDown(int times) {
		if (mDockControl == null) {
			return;
		}
		for (int i = 0; i < times; i++) {
			mDockControl.cursor(4);
		}
	}

	private void moveRight() {
		if (mDockControl == null) {
			return;
		}
		mDockControl.cursor(2);
	}

	private void moveLeft() {
		if (mDockControl == null) {
			return;
		}
		mDockControl.cursor(1);
	}

	private void pageUp() {
		LogUtil.IN();
		if (mDockControl == null) {
			return;
		}
		mDockControl.page(0);
	}

	private void pageDown() {
		LogUtil.IN();
		if (mDockControl == null) {
			return;
		}
		mDockControl.page(1);
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
	}

	@Override
	public void onNotify(int type, boolean connectionStatus) {
		// Only type 10 is handled; a lost connection disables the page buttons and shows the no
		// connection dialog, and a restored one clears the alert but leaves the buttons disabled.
		if (type == 10) {
			if (!connectionStatus) {
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_NO_CONNECTION);
			} else {
				cancelAlert();
			}
		}
	}

	@Override
	public void onNotify(int type, int status) {
		// Only type 11 is handled: status 1 shows the remote mode text, 0 the no connection
		// dialog, and 2 re-enables the page buttons and clears either alert; other values are
		// ignored.
		if (type == 11) {
			switch(status) {
			case 1:
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_REMOTE_MODE);
				break;
			case 0:
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				showAlert(DialogManager.Alert.ALERT_DOCK_NO_CONNECTION);
				break;
			case 2:
				cancelTimer();
				dismissProgress(true);
				changeCursorButtonEnabled(true);
				cancelAlert();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onNotify(String[] chFlags, String[] szLines) {
		// A null in either array aborts the update and ends the progress without touching the
		// list.
		for (String flag : chFlags) {
			if (flag == null) {
				LogUtil.w("chFlags are illegal.");
				cancelTimer();
				dismissProgress(true);
				return;
			}
			LogUtil.d("chFlag = " + flag);
		}
		for (String line : szLines) {
			if (line == null) {
				LogUtil.w("szLines are illegal.");
				cancelTimer();
				dismissProgress(true);
				return;
			}
			LogUtil.d("szLine = " + line);
		}
		// The flags are stored before the title check, so they change even when the list is not
		// rebuilt.
		mCurrentChFlags = chFlags;
		if (szLines[0].contains("Now") && szLines[0].contains("Playing") && szLines[0].contains("iPod")) {
			startPlayback();
			return;
		}
		refreshScreen(szLines, mCurrentChFlags);
	}

	@Override
	public void onRendererConnectionChanged(boolean status) {
		LogUtil.w("connection=" + status);
		// On reconnect the request is sent again only if a reply was still expected, keeping its
		// INIT or MOVE_CURSOR state.
		if (!status) {
			uninit();
		} else {
			if (mDockControl == null || mRequestState == REQUEST_STATE_NON) {
				return;
			}
			showProgressWithTimeOut();
			mDockControl.requestDockStatus();
		}
	}

	@Override
	public void uninit() {
		LogUtil.IN();
		cancelAlert();
		if (mDemoAlert != null) {
			mDemoAlert.dismissDialog();
			mDemoAlert = null;
		}
		cancelTimer();
		dismissProgress(true);
		if (mDockControl != null) {
			mDockControl.unInit();
			mDockControl = null;
		}
	}

	class DockTitlebarListener implements LeftRightButtonsListener {

		@Override
		public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {

			// While paused, both buttons report the tap as handled and do nothing.
			if (mIsPaused) {
				return true;
			}

			// At the iPod title or in mode 1 the left button returns home; otherwise it sends one
			// left step and shows progress.
			if (mTitlebar.getTitleText().getText().equals("iPod")) {
				EventRelayListener.getHomeViewFlipper().showHome();
				uninit();
			} else {
				if (mCurrentMode == 1) {
					EventRelayListener.getHomeViewFlipper().showHome();
					uninit();
				} else {
					SoundEffect.start(1);
					moveLeft();
					showProgressWithTimeOut();
				}
			}
			return true;
		}

		@Override
		public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
			if (mIsPaused) {
				return true;
			}
			return false;
		}

	}


	/**
	 * A null status only dismisses the progress; in every case the state is reset, so a later
	 * status nobody asked for is not dispatched.
	 */
	@Override
	public void onNotifyStatusObtained(DockStatus status) {
		if (status != null) {
			if (mRequestState == REQUEST_STATE_INIT) {
				onNotifyStatusInit(status);
			} else if (mRequestState == REQUEST_STATE_MOVE_CURSOR) {
				onNotifyStatusMoveCursor(status);
			}
		} else {
			dismissProgress(true);
		}
		mRequestState = REQUEST_STATE_NON;
	}

	/**
	 * Finds the views and attaches listeners on every initial reply; the fixed map keys mean
	 * buttons are replaced, not added.
	 */
	private void onNotifyStatusInit(DockStatus status) {
		mTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
		mLeftRightButtons = (LeftRightButtons) findViewById(R.id.left_right_buttons);
		mLeftRightButtons.setButtonListener(new DockTitlebarListener());
		mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);

		final LinearLayout dockTab = (LinearLayout) findViewById(R.id.dock_tab);
		final ImageButton btn_up = (ImageButton) dockTab.findViewById(R.id.dock_tab_pageup);
		mTabMap.put(PAGE_UP, btn_up);
		final ImageButton btn_down = (ImageButton) dockTab.findViewById(R.id.dock_tab_pagedown);
		mTabMap.put(PAGE_DOWN, btn_down);
		final ImageButton btn_home = (ImageButton) dockTab.findViewById(R.id.dock_tab_home);
		mTabMap.put(HOME, btn_home);

		for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
			entry.getValue().setOnClickListener(new TabClickListener());
		}

		mList = (ListView) findViewById(R.id.dock_list);
		mList.setOnItemClickListener(new DockListItemClickListener());

		// In demo mode only the demo dialog appears, whose button returns home and releases the
		// control; the status is not applied.
		if (mIsDemo) {
			if (mDemoAlert != null) {
				mDemoAlert.dismissDialog();
				mDemoAlert = null;
			}
			mDemoAlert = new DialogManager(getContext());
			mDemoAlert.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {

		    	@Override
		    	public void onClick(DialogInterface dialog, int which) {
		    		SoundEffect.start(1);
					EventRelayListener.getHomeViewFlipper().showHome();
		    		uninit();
		    	}

		    });
			mDemoAlert.show();
			mIsDemo = false;
		} else {
			if (status != null) {
				mCurrentMode = status.getModeStatus();
				mCurrentDetect = status.isDectected();
				mCurrentChFlags = status.getChFlags();
				mCurrentSzLines = status.getSzLines();
				LogUtil.d("ModeStatus = " + mCurrentMode);
				LogUtil.d("Detected = " + mCurrentDetect);
				for (String flag : mCurrentChFlags) {
					if (flag == null) {
						LogUtil.w("chFlags are illegal.");
						cancelTimer();
						dismissProgress(true);
						return;
					}
					LogUtil.d("chFlag = " + flag);
				}
				for (String line : status.getSzLines()) {
					if (line == null) {
						LogUtil.w("szLines are illegal.");
						cancelTimer();
						dismissProgress(true);
						return;
					}
					LogUtil.d("szLine = " + line);
				}
				if (mCurrentSzLines[0].contains("Now") && mCurrentSzLines[0].contains("Playing") && mCurrentSzLines[0].contains("iPod")) {
					startPlayback();
					return;
				}
				// The buttons are enabled before the list is built and disabled again right after
				// when the mode is 0 or 1 or the device is not detected.
				changeCursorButtonEnabled(true);
				refreshScreen(mCurrentSzLines, mCurrentChFlags);
				if (mCurrentMode == 0 || !mCurrentDetect) {
					cancelTimer();
					dismissProgress(true);
					changeCursorButtonEnabled(false);
					showAlert(DialogManager.Alert.ALERT_DOCK_NO_CONNECTION);
				} else if (mCurrentMode == 1) {
					cancelTimer();
					dismissProgress(true);
					changeCursorButtonEnabled(false);
					showAlert(DialogManager.Alert.ALERT_DOCK_REMOTE_MODE);
				}
			} else {
				dismissProgress(true);
				changeCursorButtonEnabled(false);
				onConfigurationChanged();
			}
		}
	}

	/**
	 * diff is target row minus reported row; a target of 6 and a reported 2 give 4 downward steps.
	 * With no row flagged 9 or 10 the move is dropped and the progress waits for its timeout.
	 */
	private void onNotifyStatusMoveCursor(DockStatus status) {
		int check = getSelectedFlagPosition(status.getChFlags());
		if (check == -1) {
			return;
		}
		final int diff = mSelectItemPosition - check;
		LogUtil.d("diff=" + diff);
		cancelCursorTask();
		mCursorTask = new CursorTask();
		mCursorTask.execute(diff);
	}

	/**
	 * HOME is skipped so the home tab stays usable during an alert; before onNotifyStatusInit
	 * fills the map, only the flag changes.
	 */
	private void changeCursorButtonEnabled(boolean enabled) {
		for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
			if (entry.getKey() == HOME) {
				continue;
			}
			entry.getValue().setEnabled(enabled);
		}
		mIsEnabledControl = enabled;
	}

	/**
	 * Sends the absolute value of diff as single steps, code 3 for a negative diff and 4 for a
	 * positive one, then an enter; a diff of 0 sends only the enter.
	 */
	private class CursorTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			showProgressWithTimeOut();
			mCursorRequest = true;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			LogUtil.IN();
			int times = 0;
			// The field is read once, so the loop keeps its reference even if uninit clears the
			// field on the UI thread.
			final DockControl control = mDockControl;
			if (control != null) {
				if (params[0] != 0) {
					if (params[0] < 0) {
						times = params[0] * -1;
						for (int i = 0; i < times; i++) {
							control.cursor(3);
							try {
								Thread.sleep(CURSOR_INTERVAL);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return null;
							}
						}
					} else {
						times = params[0];
						for (int i = 0; i < times; i++) {
							control.cursor(4);
							try {
								Thread.sleep(CURSOR_INTERVAL);
							} catch (InterruptedException e) {
								e.printStackTrace();
								return null;
							}
						}
					}
				}
			} else {
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute.
				cancel(true);
				LogUtil.w("DockControl does not handle !!");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();
			moveEnter();
			mCursorRequest = false;
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			cancelTimer();
			dismissProgress(true);
			mCursorRequest = false;
		}

	}

	/**
	 * Only an unfinished task is cancelled and dropped; a finished one stays referenced until it
	 * is replaced.
	 */
	private void cancelCursorTask() {
		if (mCursorTask != null && mCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCursorTask.cancel(true);
			mCursorTask = null;
		}
	}

	private class DockListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("position=" + position);
			if (mIsPaused) {
				return;
			}
			final NetUsbArrayAdapter adapter = (NetUsbArrayAdapter) mList.getAdapter();
			// Rows built without an icon, flag 1, 2, 9 or 10 with empty text, cannot be selected.
			if (adapter.getItem(position).getIconType() == NetUsbItem.IconType.NONE) {
				return;
			}

			if (mDockControl != null && mIsEnabledControl) {
				// Each list position is mapped to the device row it was built from; device rows
				// start at 1.
				moveCursor(mRowIndexes.get(position));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends one left step with progress; every key, back or not, is reported as handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			LogUtil.d("KEYCODE_BACK");
			showProgressWithTimeOut();
			moveLeft();
		}
		return true;
	}

	private void onConfigurationChanged() {
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Replaces any earlier timeout. The TimerTask runs on the timer thread, so the dismissal is
	 * posted through mHandler to the thread that created this view, and a reply that calls
	 * cancelTimer first stops it.
	 */
	private void showProgressWithTimeOut() {
		cancelTimer();
		showProgress();
		mTimer = new Timer(false);
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dismissProgress(true);
						mTimer = null;
					}
				});
			}
		}, DELAY_TIME);
	}

	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tapped tab is found by comparing the view with the map values; page taps start
			// the progress timeout, while home switches views without releasing the control.
			if (mIsPaused) {
				return;
			}
			SoundEffect.start(1);
			for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
				if (v.equals(entry.getValue())) {
					switch (entry.getKey().intValue()) {
					case PAGE_UP:
						pageUp();
						showProgressWithTimeOut();
						break;
					case PAGE_DOWN:
						pageDown();
						showProgressWithTimeOut();
						break;
					case HOME:
						EventRelayListener.getHomeViewFlipper().showHome();
						break;
					default:
						break;
					}
				}
			}
		}

	}

	private void cancelAlert() {
		cancelAlertText();
		if (mAlert != null) {
			mAlert.dismissDialog();
			mAlert = null;
		}
	}

	/**
	 * Remote mode is shown as text in place of the hidden list; every other alert is a dialog.
	 */
	private void showAlert(DialogManager.Alert alertType) {
		if (alertType == DialogManager.Alert.ALERT_DOCK_REMOTE_MODE) {
			displayAlertText();
		} else {
			displayDialog(alertType);
		}
	}

	/**
	 * The dialog's button returns home and releases the control; any earlier alert is removed
	 * first, so mAlert holds only one.
	 */
	private void displayDialog(DialogManager.Alert alertType) {
		cancelAlert();
		mAlert = new DialogManager(getContext());
		mAlert.createAlertDialog(alertType, new DialogInterface.OnClickListener() {

	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		SoundEffect.start(1);
				EventRelayListener.getHomeViewFlipper().showHome();
	    		uninit();
	    	}

	    });
		mAlert.show();
	}

	/**
	 * Guarded by mIsAlertDisplay so repeated notices do not redo the swap; it relies on mList
	 * having been set by onNotifyStatusInit.
	 */
	private void displayAlertText() {
		if (!mIsAlertDisplay) {
			mIsAlertDisplay = true;
			mList.setVisibility(View.INVISIBLE);
			mAlertText = (TextView) findViewById(R.id.alert_remote_mode);
			if (mAlertText != null) {
				mAlertText.setVisibility(View.VISIBLE);
			} else {
				LogUtil.w("mAlertText is NULL. ");
			}
		}
	}

	/**
	 * Restores the list only while the text alert is up, so cancelAlert can call it every time.
	 */
	private void cancelAlertText() {
		if (mIsAlertDisplay) {
			mIsAlertDisplay = false;
			mList.setVisibility(View.VISIBLE);
			if (mAlertText != null) {
				mAlertText.setVisibility(View.INVISIBLE);
			}
		}
	}

}
