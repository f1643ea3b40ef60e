package com.zendanor.remoteapp.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkDialog;
import java.util.Timer;
import java.util.TimerTask;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
	private NetUsbControl mNetUsbControl = null;
	private ListView mList = null;
	private View mSearchboxView = null;
	private EditText mSearchEdit = null;
	private ImageView mSearchCancel = null;
	private static NetworkStatus mNetworkStatus;
	private NetworkDialog mPopupDialog = null;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private Handler mTOHandler = new Handler();
	private Timer mTimeOutTimer = null;
	private Button mBrowsMsgButton1 = null;
	private Button mBrowsMsgButton2 = null;
	private boolean mIsPaused = true;
	private String mCurrentScreen = "";
	private String mCurrentScreenId = "";
	private String[] mCurrentSzLines = null;
	private int mListMax = 0;
	boolean mIsEnableBrowseScroll = false;
	private boolean mIsScrollLocked = false;
	private boolean mIsScrollMonitoring = false;
	private boolean mIsFirstRefresh = false;
	private DismissProgressTimerTask mDismissProgressTimerTask;
	private CursorTask mCursorTask = null;
	private ListUpdateCheckTask mListUpdateCheckTask = null;


	class ClickListenerAction implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			createNetworkDialog(mNetworkStatus);
		}
	}


	class PopupMsgUpsideButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (mPopupDialog != null) {
				boolean isProgress = true;

				if (mPopupDialog.getPopupType() == 102) {
					String num = mPopupDialog.getEditText(1);

					if (mNetUsbControl != null) {
						if (num != null && !num.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(true, num, "Artist");
						} else {
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						}
					}
				} else {
					if (mNetUsbControl != null) {
						if (mNetworkStatus != null) {
							String[] chFlags = mNetworkStatus.getChFlags();

							if (chFlags != null) {
								// Index 7 of the flags carries an "s" when a focusable item is
								// present; a cursor step is sent first and each command is
								// followed by 250 ms so the device handles them in order.
								if (chFlags[7] != null) {
									if (chFlags[7].contains("s")) {

										mNetUsbControl.cursor(3);
										try {
											Thread.sleep(250L);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									// Popup type 8 needs one more cursor step when flag 2 also
									// contains "s", before the final cursor(5).
									if (mPopupDialog.getPopupType() == 8) {
										if (chFlags != null) {
											if (chFlags[2] != null) {
												if (chFlags[2].contains("s")) {

													mNetUsbControl.cursor(3);
													try {
														Thread.sleep(250L);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
											}
										}
									}
								}
							}
							// Cursor 5 is sent whenever status is known, so the popup is confirmed
							// even when no flags are present.
							mNetUsbControl.cursor(5);
							try {
								Thread.sleep(250L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				mPopupDialog.dismiss();
				mPopupDialog = null;
				if (isProgress) {
					// Each confirmation waits up to 30 seconds for the device; the progress is
					// dismissed by the timeout if no reply ends it sooner.
					showProgressWithTimeOut(30000);
				}

			}
		}
	}

	class PopupMsgDialogOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			boolean isProgress = true;
			boolean isCreateDialog = false;
			int popupType = mPopupDialog.getPopupType();

			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (popupType == 2) {
					if (mNetUsbControl != null) {
						// Cursor 1 then 5 confirms popup type 2; on the negative button cursor 2
						// then 5 is sent instead. The 250 ms gap keeps the two steps apart.
						mNetUsbControl.cursor(1);
						try {
							Thread.sleep(250L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mNetUsbControl.cursor(5);
					}
				} else if (popupType == 3) {
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(5);
					}
					// Screen 279 has no follow-up screen, so nothing is shown after the
					// confirmation.
					if (mCurrentScreenId.equalsIgnoreCase("279")) {
						showNon();
					}
				} else if (popupType == 101) {
					String num = mPopupDialog.getEditText(1);

					if (mNetUsbControl != null) {
						if (num != null && !num.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(true, num, null);
						} else {
							// An empty entry sends a cancel and no progress is shown, since no new
							// screen is expected.
							isProgress = false;
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						}
					}
				} else {
					switch (popupType) {
						case 103:
						case 104:
						case 105:
						case 106: {
							// login of an online service with name and password
							switch (popupType) {
								case 103:
									int zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "Pandora", zoneId);
									break;
								case 104:
									zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "LastFm", zoneId);
									break;
								case 105:
									zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "SiriusXM", zoneId);
									break;
								case 106:
									zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "Spotify", zoneId);
									break;
								default:
									break;
							}

							String name = mPopupDialog.getEditText(1);
							String password = mPopupDialog.getEditText(2);

							if (mNetUsbControl != null) {
								// Both fields must be filled; otherwise nothing is sent and the
								// dialog is rebuilt after this one is dismissed so the user can
								// retry.
								if (name != null && !name.isEmpty() && password != null && !password.isEmpty()) {
									mNetUsbControl.sendPopupOkCancel(true, name, password);
								} else {
									isProgress = false;
									isCreateDialog = true;
								}
							}
							break;
						}
						case 107: {
							String num = mPopupDialog.getEditText(1);
							// Accepts 1 to 30 characters, all of them ASCII letters or digits;
							// anything else shows an input error whose button reopens the network
							// dialog.
							boolean isValid = num != null;
							int length = num.length();
							if (length > 30 || length < 1) {
								isValid = false;
							}
							if (isValid) {
								// only ASCII letters and digits are accepted
								boolean isAlphanumeric = false;
								// isAlphanumeric becomes true only after at least one byte passes,
								// and any failing byte ends the loop as false.
								for (byte b : num.getBytes()) {
									if ((b < 'A' || b > 'Z') && (b < 'a' || b > 'z') && (b < '0' || b > '9')) {
										isAlphanumeric = false;
										break;
									}
									isAlphanumeric = true;
								}
								if (isAlphanumeric) {
									if (mNetUsbControl != null) {
										if (num != null && !num.equalsIgnoreCase("")) {
											mNetUsbControl.sendPopupOkCancel(true, num, null);
										} else {
											mNetUsbControl.sendPopupOkCancel(false, null, null);
										}
									}
									break;
								}
							}
							DialogManager dialogManager = new DialogManager(getContext());
							dialogManager.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
									new ClickListenerAction());
							dialogManager.show();
							isProgress = false;
							break;
						}
						default:
							break;
					}
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				if (popupType == 2) {
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(2);
						try {
							Thread.sleep(250L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mNetUsbControl.cursor(5);
					}
				} else {
					switch (popupType) {
						case 101:
						case 103:
						case 104:
						case 105:
						case 106:
						case 107:
							// Cancelling these input popups sends a cancel and shows no progress.
							if (mNetUsbControl != null) {
								mNetUsbControl.sendPopupOkCancel(false, null, null);
								isProgress = false;
							}
							break;
						default:
							break;
					}
				}
			}
			// The dialog is always dismissed and dropped, so a later popup creates a new one.
			mPopupDialog.dismiss();
			mPopupDialog = null;
			if (isProgress) {
				showProgressWithTimeOut(30000);
			}
			if (isCreateDialog) {
				createNetworkDialog(mNetworkStatus);
			}
		}
	}


	class BrowsMsgButtonOnClickListener implements View.OnClickListener {
		private final String mScreen;
		private final String mScreenId;

		BrowsMsgButtonOnClickListener(String screen, String screenId) {
			mScreen = screen;
			mScreenId = screenId;
		}

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (v == mBrowsMsgButton1) {
				onClickBotton1(v);
			} else if (v == mBrowsMsgButton2) {
				onClickBotton2(v);
			}
		}

		private void selectButton(int index) {
			LogUtil.d("index : " + index);

			if (index < 0) {
				return;
			}
			int currentSelect = -1;
			NetworkStatus networkStatus = mNetworkStatus;
			String[] chFlags = networkStatus.getChFlags();
			if (chFlags != null) {
				currentSelect = getCurrentFocus(chFlags);
				LogUtil.d("currentSelect :" + currentSelect);
			}
			if (currentSelect < 0) {
				return;
			}
			// Offset is relative to the current focus: button index 5 with focus on line 3 moves
			// the cursor by 5 + 1 - 3 = 3.
			int offset = index + 1 - currentSelect;
			moveCursor(offset);
		}

		private void selectCurrentButton() {
			moveCursor(0);
		}

		private void moveCursor(int value) {
			cancelCursorTask();
			// Any earlier cursor task is cancelled first so two cursor sequences never interleave
			// on the device.
			mCursorTask = new CursorTask(mDlnaManagerCommon, false, 5, 30000);
			setCursorTaskListener();
			mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
		}

		private void onClickBotton1(View v) {
			LogUtil.IN();
			// Returns only when both are null.
			if (mNetUsbControl == null && mNetworkStatus == null) {
				return;
			}

			if (mScreen.equalsIgnoreCase("browsemsg1")) {
				selectCurrentButton();
			} else if (mScreen.equalsIgnoreCase("browsemsg2")) {
				if (mScreenId.equalsIgnoreCase("311")) {
					// Line 2 of the screen holds text followed by a URL; everything from the first
					// "http" on is opened in a browser after the button is selected on the device.
					String szUrl = mCurrentSzLines[2];
					szUrl = szUrl.substring(szUrl.indexOf("http"));
					if (szUrl != null) {
						selectCurrentButton();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUrl));
						getContext().startActivity(intent);
					}
				} else {
					// Buttons 1 and 2 of browsemsg2 map to selection indexes 5 and 6 in the device
					// list.
					int selectPos = 5;
					selectButton(selectPos);
				}
			}
		}

		private void onClickBotton2(View v) {
			LogUtil.IN();
			if (mNetUsbControl == null) {
				return;
			}

			if (mScreen.equalsIgnoreCase("browsemsg1")) {
				curLeftOrShowHome();
			} else if (mScreenId.equalsIgnoreCase("311")) {
				// Same as the first button but the URL is taken from line 3.
				String szUrl = mCurrentSzLines[3];
				szUrl = szUrl.substring(szUrl.indexOf("http"));
				if (szUrl != null) {
					selectCurrentButton();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUrl));
					getContext().startActivity(intent);
				}
			} else {
				int selectPos = 6;
				selectButton(selectPos);
			}
		}
	}

	class LocalCancelClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (v.equals(mSearchCancel)) {
				mSearchEdit.setText("");
				mSearchboxView.setVisibility(View.GONE);
			}
		}
	}


	class LocalScrollListener implements AbsListView.OnScrollListener {
		private int mFirstVisibleItem = 0;
		private int mVisibleItemCount = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		                     int visibleItemCount, int totalItemCount) {
			LogUtil.d("firstVisibleItem : " + firstVisibleItem);
			LogUtil.d("visibleItemCount : " + visibleItemCount);

			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;

			if (!mIsEnableBrowseScroll || mIsPaused) {
				return;
			}

			// On the first refresh after data arrives, a check task is started instead of a direct
			// scroll so the visible rows get filled in; the flag is cleared only when the task is
			// actually started.
			if (mIsFirstRefresh) {
				if (!mIsScrollMonitoring) {
					// Any running check is cancelled before a new one replaces it.
					cancelListUpdateCheckTask();
					mListUpdateCheckTask = new ListUpdateCheckTask(firstVisibleItem, visibleItemCount);
					setListUpdateCheckTaskListener();
					mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					mIsFirstRefresh = false;
				}
			} else {
				int position = firstVisibleItem + 1;
				// While scroll is locked the device position is left alone, so the list can move
				// without sending requests.
				if (!mIsScrollLocked) {
					if (mNetUsbControl != null) {
						mNetUsbControl.setScrollPosition(position);
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!mIsEnableBrowseScroll || mIsScrollLocked) {
				return;
			}
			if (mIsPaused) {
				return;
			}

			switch (scrollState) {
				// When scrolling stops, a fresh check task replaces any running one so only the
				// final visible range is filled in.
				case SCROLL_STATE_IDLE:
					cancelListUpdateCheckTask();
					mListUpdateCheckTask = new ListUpdateCheckTask(mFirstVisibleItem, mVisibleItemCount);
					setListUpdateCheckTaskListener();
					mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					break;
				// Monitoring starts once per gesture; mIsScrollMonitoring keeps a fling that
				// follows a touch scroll from starting it again, and it is reset only in the check
				// task's onFinish.
				case SCROLL_STATE_FLING:
				case SCROLL_STATE_TOUCH_SCROLL:
					cancelListUpdateCheckTask();
					if (mNetUsbControl != null) {
						if (!mIsScrollMonitoring) {
							mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
							mIsScrollMonitoring = true;
						}
					}
					break;
				default:
					break;
			}
		}
	}

	private static class DismissProgressTimerTask extends TimerTask {
		private onListener mListener;

		interface onListener {

			/**
			 * このメソッドは、TimerTaskが完了した時にコールバックします。
			 */
			void doRun();
		}

		void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		public void run() {
			if (mListener != null) {
				mListener.doRun();
			}
		}
	}

	private class DismissProgressTimerTaskListener implements DismissProgressTimerTask.onListener {

		@Override
		public void doRun() {
			LogUtil.d("doRun");
			// TimerTask runs on the timer thread, so the dismissal is posted to the handler to
			// touch views on the thread that created it.
			mTOHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress(true);
					mTimeOutTimer = null;
					mDismissProgressTimerTask = null;
				}
			});
		}
	}

	private class ListUpdateCheckTaskListener implements ListUpdateCheckTask.onListener {

		@Override
		public void onStart() {
			if (mNetUsbControl != null && !mIsScrollMonitoring) {
				mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
				mIsScrollMonitoring = true;
			}
		}

		@Override
		public boolean doCheckUpdated(int position) {
			ListAdapter adapter = mList.getAdapter();
			boolean isUpdated = true;
			if (adapter != null) {
				NetUsbItem item = (NetUsbItem) adapter.getItem(position);
				// an item without icon has not been received yet, so request it
				if (item != null && item.getIconType() == NetUsbItem.IconType.NONE
						&& mNetUsbControl != null && !mIsScrollLocked) {
					// Asking the device to scroll to the missing row makes it send that row;
					// position is 0-based here and the device expects 1-based, so row 4 is
					// requested as 5.
					mNetUsbControl.setScrollPosition(position + 1);
					isUpdated = false;
				}
			}
			return isUpdated;
		}

		@Override
		public void doSetScrollPosition(int position) {
			if (mNetUsbControl != null) {
				mNetUsbControl.setScrollPosition(position);
			}
		}

		@Override
		public NetworkStatus doGetNetworkStatus() {
			return mNetworkStatus;
		}

		@Override
		public void onFinish() {
			// Runs only on normal completion; a cancelled task does not call onPostExecute, so the
			// flag and reference are left to whoever cancelled it.
			if (mNetUsbControl != null) {
				mNetUsbControl.endBrowseScrollMonitoring();
			}
			mIsScrollMonitoring = false;
			mListUpdateCheckTask = null;
		}
	}

	static class ListUpdateCheckTask extends AsyncTask<Void, Void, Void> {

		private onListener mListener;
		private int mFirstVisibleItem;
		private int mVisibleItemCount;

		ListUpdateCheckTask(int firstVisibleItem, int visibleItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
		}

		interface onListener {
			/**
			 * このメソッドは、ListUpdateCheckTaskが開始された時にコールバックします。
			 */
			void onStart();

			/**
			 * このメソッドは、ListUpdateCheckTaskがリストの更新をチェックする時にコールバックします。
			 *
			 * @param position リストのポジション
			 * @return チェック結果
			 */
			boolean doCheckUpdated(int position);

			/**
			 * このメソッドは、ListUpdateCheckTaskがスクロールのポジションをセットする時にコールバックします。
			 *
			 * @param position リストのポジション
			 */
			void doSetScrollPosition(int position);

			/**
			 * このメソッドは、ListUpdateCheckTaskがNetworkStatusを取得する時にコールバックします。
			 *
			 * @return NetworkStatus
			 */
			NetworkStatus doGetNetworkStatus();

			/**
			 * このメソッドは、ListUpdateCheckTaskが終了する時にコールバックします。
			 */
			void onFinish();
		}

		public void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		protected Void doInBackground(Void... param) {

			LogUtil.IN();
			// Items are checked one at a time in visible order; an item that has not arrived
			// blocks the loop until it does or the task is cancelled, so a visible row that never
			// gets its data keeps the task running.
			for (int i = 0; i < mVisibleItemCount; i++) {
				if (isCancelled()) {
					break;
				}

				if (!isUpdated(mFirstVisibleItem + i)) {
					waitUpdate(mFirstVisibleItem + i);
				}
			}

			setFirstVisiblePosition();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mListener != null) {
				mListener.onFinish();
			}
		}

		private boolean isUpdated(int position) {
			if (!isCancelled()) {
				if (mListener != null) {
					return mListener.doCheckUpdated(position);
				}
			}
			return true;
		}

		private void waitUpdate(int position) {
			while (!isCancelled()) {
				if (isUpdated(position)) {
					break;
				}
				try {
					LogUtil.d("wait listUpdate");
					Thread.sleep(250L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		private void setFirstVisiblePosition() {
			if (!isCancelled()) {
				if (mListener != null) {
					// The list is 0-based while the device position is 1-based, so visible item 0
					// is sent as position 1.
					mListener.doSetScrollPosition(mFirstVisibleItem + 1);
				}
			}
			// Polls every 250 ms until the status reports the requested 1-based position; there is
			// no timeout, so only cancellation or a matching position ends the wait.
			while (!isCancelled()) {

				NetworkStatus status = null;
				if (mListener != null) {
					status = mListener.doGetNetworkStatus();
				}
				if (status != null) {
					if (status.getListPosition() == (mFirstVisibleItem + 1)) {
						break;
					}
				}
				try {
					LogUtil.d("wait scrolling");
					Thread.sleep(250L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

}
