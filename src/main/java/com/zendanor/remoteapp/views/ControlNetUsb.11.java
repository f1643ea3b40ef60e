package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// Control screen for browsing and operating network / USB sources.
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
	
	private static final String LIDOFFTARGET = "LID_OFF_TARGET";
	
	private NetUsbControl			mNetUsbControl = null;
	private ListView				mList = null;
	private RelativeLayoutEx		mUSBBtnLayout;
	private View					mSearchboxView = null;
	private EditText				mSearchEdit	   = null;
	
	/* STATUS */
	private String[]                mCurrentChFlags;
	
	private static NetworkStatus	mNetworkStatus;

	
	private HashMap<Integer, ImageButton>
									mTabMap = new HashMap<Integer, ImageButton>();

	
	private DlnaManagerCommon       mDlnaManagerCommon = null;


	//POPUP
	private Handler					mTOHandler = new Handler();
	private Timer					mTimeOutTimer = null;
	
	private DialogManager			mDemoAlert = null;
	
	private int						mCurrentMode = 1;
	private int						mCurrentPlayStatus = 2;
	private boolean					mIsAvReceiver = false;
	private boolean					mIsTop = false;
	private boolean					mIsPaused = true;
	private boolean					mIsDemo = false;
	private boolean					mCursorRequest = false;
	private String					mCurrentScreen="";
	private int						mListMax=0;

	
	boolean mIsEnableBrowseScroll = false;
	private boolean mIsScrollLocked = false;		/* true=Scroll lock中 */
	private boolean mIsScrollMonitoring = false;
	
	private int						mFavoriteKind = 0;
	private int[]					mFavoriteIndex = new int[100];
	
	private static class DemoAlertDialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
		}
	}
	
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			
			// Taps are dropped while the screen is paused so that no command is sent to the
			// device.
			if (mIsPaused) {
				return;
			}
			SoundEffect.start(1);
            for(Map.Entry<Integer, ImageButton> entry: mTabMap.entrySet()) {
                    if (v.equals(entry.getValue())) {
                            int id = entry.getKey();
                            switch (id) {
							case 1:	// top
        							// When checkTop() holds, top() runs with no progress;
        							// otherwise the progress covers a return to top unless already
        							// there.
        							if (checkTop()) {
        								top();
        								break;
        							}
        							if (mIsTop != true) {
	        							top();
	        							showProgressWithTimeOut(2000);
	        							break;
	        						} 
        							dismissProgress(true);
        							break;
                                    
                            case 0:	// menu
		                            //提供したい機能が非表示の場合は表示させる。
		                            mTabMap.get(0).setAlpha(50);
		                            refreshUsbPortState();
		                                
		                            Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.move_in_upper);
		                            mUSBBtnLayout.setVisibility(View.VISIBLE);
		                            mUSBBtnLayout.setAnimation(inAnim);
		                    		break;
		                    		
                            case 3:	// filter
                            	createFilteredFavoriteDialog();
        					break;
        						
                            case 2:	// search
        						if (mIsPaused){
        							break;
        						}
        						
        						SoundEffect.start(1);
        						
        						if (mIsDemo){
		 							if (mDemoAlert != null) {
		 								mDemoAlert.dismissDialog();
		 								mDemoAlert = null;
		 							}
		 							mDemoAlert = new DialogManager(getContext());
		 							mDemoAlert.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DemoAlertDialogClickListener());
		 							mDemoAlert.show();
		 							break;
		 						}
        						
        						RendererInfo info = mDlnaManagerCommon.getRenderer();
        						ShortcutInfo netusbinfo = null;
        						
        						// AV receivers look only at "iPod/USB"; other devices try "USB",
        						// then "iPod", then "iPod/USB", keeping the first NetUsbInfo
        						// found.
        						if (mIsAvReceiver){
									netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
									if (netusbinfo instanceof NetUsbInfo){
										netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
									}
			 					}else{
			 						netusbinfo = (ShortcutInfo)info.getShortcutByFunctionName(mZoneNo, 4, "USB");	
        							if (netusbinfo instanceof NetUsbInfo){
        								netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "USB");
        							}else {
        								netusbinfo =(ShortcutInfo) info.getShortcutByFunctionName(mZoneNo, 4, "iPod");	
    									if (netusbinfo instanceof NetUsbInfo){
    										netusbinfo =(ShortcutInfo) info.getShortcutByFunctionName(mZoneNo, 4, "iPod");
    									} else {
    										netusbinfo = (ShortcutInfo)info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");	
    										if (netusbinfo instanceof NetUsbInfo){
    											netusbinfo = (ShortcutInfo)info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
    										} else{
    											netusbinfo = null;
    										}
            									
    									}
        							}
								}
        						
        						boolean isTextSearch = false;
        						if (netusbinfo != null) {
        							if (netusbinfo instanceof NetUsbInfo) {
        								isTextSearch = ((NetUsbInfo)netusbinfo).isEnableTextSearch();
        							}
        						}
        						// Devices that allow text search start the device-side search;
        						// others get the local search box with an empty, focused field.
        						if (isTextSearch) {
        							TestSearchStart();
        							showProgressWithTimeOut(2000);
        							break;
        						}
        						mSearchboxView.setVisibility(View.VISIBLE);
        						mSearchEdit.setText("");
        						if (!mSearchEdit.isFocused()) {
        							mSearchEdit.requestFocus();
        						}
        						break;
        						
                            }
                    }
            }
	}
}
	
	private class NetUsbListItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);
			if (mIsPaused){
				return;
			}		
			
			if (mFavoriteKind != 0) {
				// In filtered favorite mode the row index maps through mFavoriteIndex to the
				// device's favorite position; the map holds 100 entries.
				int favoritepos = mFavoriteIndex[position];
				mNetUsbControl.sendFilteredFavorite(favoritepos);
				return;
			}
			
			boolean pushThumbnail = view.getId() == R.id.netusb_item_image;
			LogUtil.d("pushThumbnail:" + pushThumbnail);
			if (position == ListView.INVALID_POSITION) {
				position = parent.getPositionForView(view);
			}
			// Positions are 1-based from here on for moveCursor and mCurrentChFlags, and the
			// adapter lookup subtracts 1 again.
			position++;
				
			LogUtil.d("position=" + position);
			
			if (mCurrentMode == 4) {
	            return;
			}
			
			NetUsbItem netusbitem = ((NetUsbArrayAdapter)mList.getAdapter()).getItem(position-1 );
			if (netusbitem.isEmpty()) {
				return;
			}
			if (pushThumbnail) {
				LogUtil.d("pushThumbnail");
				// Thumbnail taps are ignored while a scroll task is moving the device list, so the
				// dialog cannot show an item the list is leaving.
				if (mIsScrollMonitoring) {
					return;
				}
				showContentInfoDialog(netusbitem, position-1);
				return;
			}
			
			// With browse scroll on, the device is first scrolled to the row and the cursor moves
			// right only once the position matches.
			if (mIsEnableBrowseScroll) {
				startScrollPositionCheckTask(position-1, ScrollPositionCheckTask.ActionType.CURSOR_RIGHT);
				return;
			}
			
			// API version 200 and above selects inputs through FUNCTION rows; older renderers use
			// channel flags, where "E" starts DLNA control.
			if ((mDlnaManagerCommon != null) && (mDlnaManagerCommon.getRenderer().getApiVersion() >= 200)) {
				if (netusbitem.mType == NetUsbItem.IconType.FUNCTION) {
					ShortcutInfo shortcutInfo = netusbitem.getShortcutInfo();
					ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
					if (zoneStatus == null) {
						LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
						return;
					}
					// Switching input only when it differs avoids a redundant command and the
					// progress wait that goes with it.
					if (!shortcutInfo.getFunctionName().equalsIgnoreCase(zoneStatus.getSelectedFunction())) {
						HomeStatusHolder.getHomeControl().setInputFunction(mZoneNo, shortcutInfo.getFunctionName());
						showProgressWithTimeOut(2000);
					}
					// The LID_OFF_TARGET function shows the cursor at once and cancels the pending
					// timeout instead of waiting for the input change.
					if (LIDOFFTARGET.equalsIgnoreCase(shortcutInfo.getFunctionName())) {
						cancelTOTimer();
						dispCursor();
						return;
					}
				} else if (netusbitem.mType == NetUsbItem.IconType.NONE) {
					return;
				} else {
					moveCursor(position, netusbitem.isPlayable());
				}
			} else {
				moveCursor(position, netusbitem.isPlayable());
				if (mCurrentChFlags[position].contains("E")) {
					startDlnaControl();
				}
			}
		}
		
	}
	
	
	private class ScrollPositionCheckTaskListener implements ScrollPositionCheckTask.onListener {

		@Override
		public void onStart() {
			mIsScrollMonitoring = true;
		}

		@Override
		public NetworkStatus getNetworkStatus() {
			return mNetworkStatus;
		}

		@Override
		public void doMoveRight(ScrollPositionCheckTask.ActionType actionType) {
			mIsScrollMonitoring = false;
			switch(actionType) {
			case CURSOR_RIGHT:
				moveRight();
				break;
			case ADD_FAVORITE:
				if (mNetUsbControl != null) {
					final int tempResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tempResult);
				}
				break;
			default:
				/* nop */
			}
		}

		@Override
		public void onFinish(ScrollPositionCheckTask.ActionType actionType) {
			// The scroll lock is released on every normal finish, whatever the action.
			mIsScrollLocked = false;
			switch (actionType) {
			case ADD_FAVORITE:
				cancelTOTimer();
				dismissProgress(true);
				break;
				
			default:
				break;
								
			}
			
		}


		@Override
		public void onCancel() {
			LogUtil.IN();
			cancelTOTimer();
			dismissProgress(true);
			return;
		}

	}
	
	static class ScrollPositionCheckTask extends AsyncTask<Void, Void, Void> {
		
		public enum ActionType { NON, CURSOR_RIGHT, ADD_FAVORITE}
		
		private NetUsbControl mNetUsbControl = null;
		private String			mCurrentScreen = null;
		private int				mListMax=0;
		private int				mTargetPosition=0;
		private ActionType	 	mActionType = ActionType.NON;
		private onListener 		mListener;

		interface onListener {
			void onStart();
			void onFinish(ActionType actionType);
			void onCancel();
			void doMoveRight(ActionType actionType);
			NetworkStatus getNetworkStatus();
		}
		
		ScrollPositionCheckTask(DlnaManagerCommon dlnaManagerCommon,
				String currentScreen,int listMax, int targetPosition, ActionType actionType) {
			super();

			// The task creates its own control so that releasing it cannot affect the screen's
			// mNetUsbControl.
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl(null);
			mCurrentScreen = currentScreen;
			mListMax = listMax;
			mTargetPosition = targetPosition;
			mActionType =actionType;
		}

		void setListener(onListener listener) {
			mListener = listener;
		}
		
		@Override
		protected	void onPreExecute() {
			if(mNetUsbControl != null) {
				mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen,mListMax);
				if (mListener != null) {
					mListener.onStart();
				}
			}
		}
		
		@Override
		protected Void doInBackground(Void...param) {
			LogUtil.IN();
			
			// Polls every 250 ms until the reported list position equals the target, re-sending
			// the scroll request each pass; with no listener or no status it loops until
			// cancelled.
			while (!isCancelled()) {
				if (mListener != null) {
					NetworkStatus networkStatus = mListener.getNetworkStatus();
					if (networkStatus != null) {
						int pos = networkStatus.getListPosition();
						LogUtil.d("pos:" + pos);
						LogUtil.d("mTargetPosition:" + mTargetPosition);
						if (pos == mTargetPosition) {
							break;
						}
					}
				}
				if( mNetUsbControl != null) {
    				mNetUsbControl.setScrollPosition(mTargetPosition);
				}
				LogUtil.v("wait Scrolling...");
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The follow-up action runs only when the target was reached, never after a cancel;
			// doMoveRight is called from the background thread.
			if (mNetUsbControl != null && !isCancelled()) {
				mNetUsbControl.endBrowseScrollMonitoring();
				if (mListener != null) {
					LogUtil.d("doMoveRight :" + mActionType);
					mListener.doMoveRight(mActionType);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute and onCancelled are mutually exclusive, so the control is released
			// exactly once per task.
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onFinish(mActionType);
			}
		}

		@Override
		protected void onCancelled() {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onCancel();
			}
		}
		
	}

	/* 再生・停止シーン用ダイアログ閉じるタイマータスク */
	private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask 	= null;
	private Dialog mPlayOnlyDialog = null;
	
	private class DismissPlayOnlyDialogTimerTaskListener implements DismissPlayOnlyDialogTimerTask.onListener {
		@Override
		public void doRun() {
			LogUtil.d("doRun");
			// The timer fires on its own thread, so the dialog is closed and state cleared on the
			// handler's thread.
			mTOHandler.post(new Runnable() {
				@Override
				public void run() {
					// The dialog may already have been closed when the cursor task finished
					if (mPlayOnlyDialog != null) {
						mPlayOnlyDialog.dismiss();
					}
					mPlayOnlyDialog = null;
					mTimeOutTimer = null;
					mDismissPlayOnlyDialogTimerTask = null;
				}
			});
		}
	}
	
	
	private static class DismissPlayOnlyDialogTimerTask extends TimerTask {

		interface onListener {
			void doRun();
		}

		private onListener mListener;
		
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
	
	
	
	private class CursorTaskListener implements CursorTask.onListener {
		@Override
		public void onStart(boolean needStop, int progressTimeout) {
			if ( needStop == true) {
				cancelTOTimer();
				if (mPlayOnlyDialog != null) {
					mPlayOnlyDialog.dismiss();
					mPlayOnlyDialog = null;
				}
				
				mPlayOnlyDialog = new TransparentProgressDialog(getContext());
				mPlayOnlyDialog.show();
				// The play-only dialog closes after progressTimeout ms even if the task never
				// finishes; the old task's listener is detached so a stale timer cannot close the
				// new dialog.
				mTimeOutTimer = new Timer(false);
                if (mDismissPlayOnlyDialogTimerTask != null) {
                	mDismissPlayOnlyDialogTimerTask.setListener(null);
                }
				mDismissPlayOnlyDialogTimerTask = new DismissPlayOnlyDialogTimerTask();
				setDismissPlayOnlyDialogTimerTaskListener();
				mTimeOutTimer.schedule(mDismissPlayOnlyDialogTimerTask, progressTimeout);
			} else {
				showProgressWithTimeOut(progressTimeout);
			}
			// mCursorRequest stays true until an ADD_FAVORITE finish or a cancel clears it.
			mCursorRequest = true;
		}

		@Override
		public int getCurrentPlayStatus() {
			return mCurrentPlayStatus;
		}

		@Override
		public void onDoAction(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				if (mNetUsbControl != null) {
					final int tempResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tempResult);
				}
				break;
						
			default:
				break;
		}
	}

		@Override
		public void onFinish(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				cancelTOTimer();
				dismissProgress(true);
				mCursorRequest = false;
				break;
				
			default:
					break;
							
		}
		// The play-only dialog closes when any cursor task finishes, ahead of its timer.
		if (mPlayOnlyDialog != null) {
			mPlayOnlyDialog.dismiss();
			mPlayOnlyDialog = null;
		}

	}
		@Override
		public void onCancell() {
			cancelTOTimer();
			dismissProgress(true);
			mCursorRequest = false;
		
		}
		
	}
	
	private static class CursorTask extends AsyncTask<Integer, Void, Void> {

		public enum ActionType {NON, SELECT_CURSOR, ADD_FAVORITE };
		
		private NetUsbControl	mNetUsbControl=null;
		private int		mSelectCursor;
		private onListener mListener;
		private boolean	mIsNeedCursor;
		private int		mProgressTimeout;
		boolean mNeedStop = false;
		private ActionType mActionType = ActionType.NON;


		interface onListener {
			void onStart(boolean needStop, int progressTimeout);
			void onFinish(ActionType actionType);
			void onCancell();
			int getCurrentPlayStatus();
			void onDoAction(ActionType actionType);
		}

		CursorTask(DlnaManagerCommon dlnaManagerCommon,boolean need_stop,int cs,int progressTimeout) {
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl(null);
			mNeedStop = need_stop;
			mSelectCursor=cs;
			mProgressTimeout = progressTimeout;
			mActionType = ActionType.SELECT_CURSOR;
		}
		
		CursorTask(DlnaManagerCommon dlnaManagerCommon, int progressTimeout, ActionType actionType) {
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl(null);
			mNeedStop = false;
			mProgressTimeout = progressTimeout;
			mActionType = actionType;
		}

		public void setListener(onListener l) {
			mListener = l;
		}

		@Override
		protected	void onPreExecute() {
			LogUtil.IN();
			if (mListener != null) {
				mListener.onStart(mNeedStop, mProgressTimeout);
			}
			mIsNeedCursor = true;
		}
		
		@Override
		protected Void doInBackground(Integer...param) {
			LogUtil.IN();
			// Only a non-zero count scrolls or runs the action; with param[0] == 0 the task still
			// reaches onPostExecute, which selects mSelectCursor when mIsNeedCursor is set.
			if(mNetUsbControl != null) {
				int  scrollCt = param[0];
				if( scrollCt != 0)
				{
					int type = 0;
					if( mNetworkStatus != null)
					{
						// Screen "236" uses cursor types 2 (forward) and 1 (reverse); every other
						// screen uses 4 and 3. With mNetworkStatus null the type stays 0.
						type = mNetworkStatus.getScreenId().equals("236")?2:4;
					}
					
					if( scrollCt < 0 )
					{
						// A negative count means scroll the other way, so -3 becomes three steps
						// of the reverse type.
						scrollCt = -scrollCt;
						if( mNetworkStatus != null)
						{
							type = mNetworkStatus.getScreenId().equals("236")?1:3;
						}
					}
					
                    // Cursor commands go out one at a time, 250 ms apart, so a count of 5 takes
                    // about 1.25 s before the final select.
                    for( int ii = 0 ; ii < scrollCt ; ++ii )
                    {
                            mNetUsbControl.cursor(type);
                            try {
                                    Thread.sleep(250);
                            } catch (InterruptedException e) {
                                    e.printStackTrace();
                            } catch (NullPointerException ne) {
                            	ne.printStackTrace();
                            	cancel(true);
                            	LogUtil.w("NetUsbControl does not handle !!");
                            }
                    }
                          if (!isCancelled()) {
                        	  if (mActionType == ActionType.SELECT_CURSOR) {
         						if( mNeedStop  )
         						{
         							int playstat = 2;
         							if (mListener != null) {
         								playstat = mListener.getCurrentPlayStatus();
         							}
         							
         							// Status 2 is treated as already stopped; any other status
         							// sends stop_stop_cursor, which takes the place of the plain
         							// cursor select in onPostExecute.
         							if( playstat != 2  )
         							{
         								mIsNeedCursor = false;
         								mNetUsbControl.stop_stop_cursor(mSelectCursor);
         							}
         						}
                        	  } else {
                        		  // Non-select actions run through the listener on this background
                        		  // thread, and clearing mIsNeedCursor keeps onPostExecute from
                        		  // also selecting a row.
                        		  mIsNeedCursor = false;
                        		  if (mListener != null) {
                        			  mListener.onDoAction(mActionType);
                        		  }
                        	  }
                          }
				}
			} else {
				cancel(true);
            	LogUtil.w("NetUsbControl does not handle !!");
			}
				
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();
			// mIsNeedCursor is set in onPreExecute and cleared only when a stop or other action
			// already handled the target, so the row is selected exactly once.
			if (mNetUsbControl != null && mIsNeedCursor) {
				mNetUsbControl.cursor(mSelectCursor,true);
			}	
			// Each task owns the NetUsbControl it created in its constructor and releases it here
			// or in onCancelled, never in both.
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onFinish(mActionType);
			}
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.IN();
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onCancell();
			}
		}
		
		public NetworkStatus doGetNetworkStatus() {
			return mNetworkStatus;
        }
				
	}
}
