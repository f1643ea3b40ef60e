package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 
 * Show list of NetUSB screen.
 * 
 */
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
		
	private static NetworkStatus mNetworkStatus;

    private NetUsbControl mNetUsbControl = null;
    private CommonTitlebar mTitlebar = null;
    private ListView mList = null;
    private View mListDivider = null;
    private View mSearchboxView = null;
    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();
	private DlnaManagerCommon mDlnaManagerCommon = null;
	
	private int mCurrentScreenShow = -1;

	private TextView mAlertText       = null;
	
	private View     mBrowsMsgView    = null;
	private TextView mBrowsMsgText    = null;
	private Button   mBrowsMsgButton1 = null;
	private Button   mBrowsMsgButton2 = null;
	
	private View              mRadioMsgView         = null;
	private LeftCheckedTextView mRadioMsgCheckText1   = null;
	private LeftCheckedTextView mRadioMsgCheckText2   = null;
	private TextView          mRadioMsgText         = null;
	private Button            mRadioMsgButtonOK     = null;
	private Button            mRadioMsgButtonCancel = null;

    // 1: browse mode
    private int mCurrentMode = 1;
    private boolean mIsAvReceiver = false;

	private boolean mIsTop = false;
	private boolean mIsOverLayer = false;
	private boolean mCursorRequest = false;
	
	private String mCurrentScreen = "";
	private String mCurrentScreenId = "";
	private boolean mIsScreenChanged = false;
	private int mListMax = 0;
	private boolean mIsListMaxChanged = false;
	boolean mIsEnableBrowseScroll = false;
	private boolean mIsScrollLocked = false;
	private boolean mIsFirstRefresh = false;
	private CursorTask mCursorTask = null;
	private ScrollPositionCheckTask mScrollPositionCheckTask = null;
	
	private boolean mIsShowingAlertText = false;
	
	private RelativeLayoutEx mPlaybackView = null;
	private RelativeLayoutEx mBrowseView = null;
	private RelativeLayout mTopView = null;
	private RelativeLayout mLegoTopView = null;
	private TextView mTopTextView = null;
	private View	mPlayViewButton = null;
	private int mFavoriteKind = 0;
	private Dialog mPlayOnlyDialog = null;
	private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;
    
	private int mSelected;
	private void refreshScreen(String[] key, String[] listName, boolean showProgress, boolean KeepList) {

		LogUtil.IN();

		boolean isAddList = false;
		
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();

		// Rows are patched into the existing list only when browse scrolling is on, the screen and
		// list size are unchanged, and the list already holds exactly mListMax entries. In every
		// other case the list is rebuilt, and pending list tasks are cancelled unless KeepList
		// asks to keep them.
		if (mCurrentMode == 1 && 
			mIsEnableBrowseScroll       && 
			mIsScreenChanged == false   &&
			mIsListMaxChanged == false &&
			(mListArray.size() != 0 && mListArray.size() == mListMax)) {
			
			isAddList = false;
			
		} else {
			if (KeepList == false) {
				cancelListTasks();
			}
			isAddList = true;
		}
		
		mLegoTopView.setVisibility(View.GONE);

		// LEGO receivers show only their own top view. All other views and the tabs are hidden,
		// and nothing below this runs.
		if (renderer.isLEGOAVR()==true) {
			mBrowseView.setVisibility(View.GONE);
			mPlaybackView.setVisibility(View.GONE);
			if (mPlayViewButton != null) {
				mPlayViewButton.setVisibility(View.GONE);
			}
			mTopView.setVisibility(View.GONE);

			mLegoTopView.setVisibility(View.VISIBLE);
			dismissProgress(true);
			if (!isTablet()) {
				setVisibilityControlTab(ControlScreenTab.TabType.Play,
						View.GONE);
				setVisibilityControlTab(ControlScreenTab.TabType.List,
						View.GONE);
			}
			return;
		}

		// A device that is not an AV receiver leaves the screen untouched while an over layer is
		// shown.
		if (!mIsAvReceiver && mIsOverLayer) {
			return;
		}
		
		boolean isOverWriteEnd = mCursorRequest;
		
		// At the top level only the NETWORK shortcut image and text are shown. The browse view,
		// the playback view and, on phones, the tabs are hidden.
		if (mIsTop) {
			mBrowseView.setVisibility(View.GONE);
			mPlaybackView.setVisibility(View.GONE);
			if (mPlayViewButton != null) {
				mPlayViewButton.setVisibility(View.GONE);
			}
			ImageView netusbImageView = (ImageView)findViewById(R.id.control_netusb_top_img);
			netusbImageView.setImageResource(renderer.getShortcutByFunctionName(mZoneNo, 4, "NETWORK").getControlNonBigImageId());
			mTopView.setVisibility(View.VISIBLE);
			mTopTextView.setVisibility(View.VISIBLE);
			dismissProgress(true);
			
			if (!isTablet()) {
				setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
				setVisibilityControlTab(ControlScreenTab.TabType.List, View.GONE);
			}
			return;
		}
		
		if (mPlayViewButton != null) {
			mPlayViewButton.setVisibility(View.VISIBLE);
		}
		if (mCurrentMode == 1) {
			mBrowseView.setVisibility(View.VISIBLE);
			mPlaybackView.setVisibility(View.GONE);
		} else if (mCurrentMode == 0) {
			mBrowseView.setVisibility(View.GONE);
			mPlaybackView.setVisibility(View.VISIBLE);
		}
		// Tablets always show both the browse view and the playback view, whatever the mode.
		if (isTablet()) {
			mBrowseView.setVisibility(View.VISIBLE);
			mPlaybackView.setVisibility(View.VISIBLE);
		}
		
		mTopTextView.setVisibility(View.GONE);
		mTopView.setVisibility(View.GONE);

		// Message alert is displayed.
		if (mCurrentScreenShow == 2) {
			refreshBrowsMsgScreen(mCurrentScreen, mCurrentScreenId, key, listName, showProgress);
			return;
			
		}
		else if(mCurrentScreenId != null) {
			if(mCurrentScreenId.trim().equalsIgnoreCase("176")) {
				refreshScreen_changeiPodOperationMode(showProgress);
				return;
			}
			if(mCurrentScreenId.trim().equalsIgnoreCase("244")) {
				NetUsbInfo info = (NetUsbInfo)renderer.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
				// The alert is shown only once, while it is not already showing and tag search is
				// disabled. In both cases the list is not refreshed.
				if (!info.isEnableLastfmTagSearch() && !mIsShowingAlertText) {
					showLastFmSearchByTagAlert(true);
				}
				return;
			}
		}
		
		// Message alert is displayed.
		if (mCurrentScreenShow == 3) {
			refreshRadioMsgScreen(mCurrentScreen, mCurrentScreenId, key, listName, showProgress);
			return;
			
		}

		// Initialize Control Display Status.
		if (mIsShowingAlertText) {
			mList.setVisibility(View.VISIBLE);
			mListDivider.setVisibility(View.VISIBLE);
			mAlertText = (TextView)findViewById(R.id.alert_operation);
			if (mAlertText != null) {
				mAlertText.setVisibility(View.INVISIBLE);
			}
			mIsShowingAlertText = false;
		}
		
		// Only browse mode fills the list. Mode 0 keeps its progress shown, and any other mode
		// dismisses it.
		if (mCurrentMode != 1) {
			if (mCurrentMode != 0) {
				dismissProgress(true);
			}
			return;
		}
		
		// This check cannot be reached, because every mode other than 1 has already returned
		// above.
		if (mCurrentMode == 4) {
			if (isEnablePicPlayView()) {
				return;
			}
		}
		
        String title = listName[0];
        // A title that contains both "Now" and "Playing" leaves the list and the title bar
        // unchanged.
        if (mCurrentMode == 0 || title.contains("Now") && title.contains("Playing")) {
        	return;
        }
              
        // SearchBox
    	if (mSearchboxView.getVisibility() != View.GONE) {
    		mSearchboxView.setVisibility(View.GONE);
    	}
        
        if (isAddList || KeepList) {
        	if (isAddList) {
        		if (mIsEnableBrowseScroll) {
        			if (KeepList == false) {
        				// Fill the list with placeholders up to the list size.
        				mListArray.clear();
        				// The placeholders give ListView its full scroll length before the real
        				// rows arrive. Each later refresh then only replaces the slots it covers.
        				for (int i = 0; i < mListMax; i++) {
        					NetUsbItem item = new NetUsbItem("Item" + String.valueOf(i), NetUsbItem.IconType.NONE, null, "");
        					mListArray.add(item);
        				}
        			}
        		} else {
        			mListArray.clear();
        		}
        	}
        	// For a LID_OFF_TARGET title the list contents are still reset, but no new adapter is
        	// set. The old adapter keeps showing mListArray and is told of the change below.
        	if (!"LID_OFF_TARGET".equalsIgnoreCase(title)) {
        		NetUsbArrayAdapter adapter = new NetUsbArrayAdapter(getContext(), mListArray, true, mCurrentScreen, mCurrentScreenId);
        		mList.setAdapter(adapter);
        	}
        }
        
        mIsScreenChanged = false;
        mIsListMaxChanged = false;
        int position = mNetworkStatus.getListPosition();
	    // Index 0 of listName holds the title, so items start at 1. key must be at least as long
	    // as listName, or key[i] throws.
	    for (int i = 1; i < listName.length; i++) {
	    	String name = listName[i];
	    	String icon = key[i];

	    	// Rows whose key and name are both empty are skipped and never take a list slot.
	    	if (icon.equalsIgnoreCase("") && name.equalsIgnoreCase("")) {
				continue;
	    	}

	    	boolean isEnableScroll = mIsEnableBrowseScroll;
			// A row with an empty key whose name contains "[", "/" and "]" marks the end of the
			// items, so the loop stops there and later rows are ignored. The number after the
			// slash is parsed only for the log. A non-numeric value throws NumberFormatException.
			if (icon.equalsIgnoreCase("") && name.contains("[")  && name.contains("/") && name.contains("]")) {
				String numberString[] = name.split("/");
				int listnum = 0;
				
				if (numberString.length > 1) {
					numberString = numberString[1].split("]");
					if (numberString.length > 0) {
						String listString = numberString[0].trim();
						LogUtil.d("List Number = " + listString);
						listnum = Integer.valueOf(listString);
					}
				}
				
				break;
			}
			// The title is replaced only after at least one non-empty row has been read. An empty
			// list keeps the raw LID_OFF_TARGET title.
			if("LID_OFF_TARGET".equalsIgnoreCase(title)) {
				title = "Online Service";
			}
			
	    	NetUsbItem item = createNetUsbItem(name, icon);
	    				
	    	if (isEnableScroll) {
        		// With browse scrolling the list is pre-filled to mListMax placeholders, so each
        		// row lands at its absolute index: the list position plus the row offset, minus
        		// mSelected. For example, position 11, row i = 3 and mSelected 2 give slot 11.
        		// Rows outside 0..size-1 are dropped rather than growing the list.
        		if (position + i - 1 - mSelected < 0) {
        			continue;
        		}
        		if (position + i - 1 - mSelected >= mListArray.size()) {
        			continue;
        		}
	        	mListArray.set(position + i - 1 - mSelected, item);
	        } else {
	        	mListArray.add(item);
	        }
	    }

	    ListAdapter listAdapter = mList.getAdapter();
	    if (listAdapter != null) {
	        ((BaseAdapter)listAdapter).notifyDataSetChanged();
	        if (mIsEnableBrowseScroll) {
	        	// The selection is one below the position, which suggests the position counts from
	        	// 1. The scroll position is sent back so the control side keeps the same value.
	        	mList.setSelection(position - 1);
	        	mNetUsbControl.setScrollPosition(position);
		        mIsFirstRefresh = true;	        	
	        }
	    }

    	// Favorites.1 with mFavoriteKind 0 shows the not-filtered text in place of the device
    	// title.
    	if (mNetworkStatus.getScreen().equalsIgnoreCase("Favorites.1") && mFavoriteKind == 0) {
			//Filtered main display title is OFF
			String text = getContext().getResources().getString(R.string.wd_notfiltered);
    		mTitlebar.setTitleTextStatic(text);
    	} else {
    		mTitlebar.setTitleTextStatic(title);
    	}
	    
	    
		if (showProgress) {
        	dismissProgress(true);
        }
	}

	private void refreshScreen_changeiPodOperationMode(boolean showProgress) {
		LogUtil.IN();
		mTitlebar.setTitleTextStatic("");
		
		String Message = getContext().getString(R.string.wd_sentence_change_ipod_operation_mode);

		mList.setVisibility(View.INVISIBLE);
		mListDivider.setVisibility(View.INVISIBLE);
		mIsShowingAlertText = true;
		mAlertText = (TextView)findViewById(R.id.alert_operation);
		if (mAlertText != null) {
			mAlertText.setText(Message);
			mAlertText.setVisibility(View.VISIBLE);
		}
		
		mNetUsbControl.toggleIPodOperationMode();
	    
		if (showProgress) {
        	dismissProgress(true);
        }
	}
	
	private void showLastFmSearchByTagAlert(boolean showProgress) {
		LogUtil.IN();
		mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());
		
		mList.setVisibility(View.INVISIBLE);
		mListDivider.setVisibility(View.INVISIBLE);
		mIsShowingAlertText = true;
		mAlertText = (TextView)findViewById(R.id.alert_operation);
		if (mAlertText != null) {
			String Message = getContext().getString(R.string.wd_sentence_48);
			mAlertText.setText(Message);
			mAlertText.setVisibility(View.VISIBLE);
		}
		
		if (showProgress) {
        	dismissProgress(true);
        }
	}
	
	private void refreshBrowsMsgScreen(String currentScreen, String screenId,
									   String[] key, String[] listName, boolean showProgress) {
		LogUtil.d("refreshBrowsMsgScreen");
		
		boolean successInit = false;
	        
		String Title = listName[0];
		String ButtonMsg1 = null;
		String ButtonMsg2 = null;
		String Message = "";
		
		int startLine = 0;
		int endLine = 0;

		if (currentScreen != null && screenId != null && key != null && listName != null) {
			// BrowsMsg Screen
			if (currentScreen.equalsIgnoreCase("browsemsg1") && listName.length > 8) {
				startLine = 1;
				endLine = 6;
				successInit = true;
				ButtonMsg1 = listName[7];
				
				if (screenId.equalsIgnoreCase("274")) {
					if (mIsAvReceiver) {
						ButtonMsg2 = getResources().getString(R.string.wd_spotify_loginstart_exit);
					} else {
						mBrowsMsgButton2.setVisibility(View.GONE);
					}
				}
			}
			
			// BrowsMs2 Screen.
			if(currentScreen.equalsIgnoreCase("browsemsg2")) {
				// Screen 311 under browsemsg2 uses fixed button labels, and only line 1 is used as
				// the message.
				if (screenId.equalsIgnoreCase("311")) {
					startLine = 1;
					endLine = 1;
					ButtonMsg1 = "SiriusXM USA";
					ButtonMsg2 = "SiriusXM Canada";
					successInit = true;
				} else if(listName.length > 8) {
					startLine = 1;
					endLine = 5;
					successInit = true;
					ButtonMsg1 = listName[6];
					ButtonMsg2 = listName[7];
				}
			}
		}
		
		// Screens that match none of the known layouts leave the current view as it is and the
		// progress shown.
		if(successInit == false) {
			return;
		}
		
		// Set List Title String.
		mTitlebar.setTitleTextStatic(Title);
		
		// Set Message Alert.
		if (mBrowsMsgView != null) {
			
			if (mBrowsMsgText != null) {
				// Every message line, the last one included, is followed by a newline.
				for(int i = startLine; i <= endLine; i++) {
					Message += listName[i];
					if(i <= endLine) {
						Message += "\n";
					}
				}
				mBrowsMsgText.setText(Message);
			}
			
			BrowsMsgButtonOnClickListener buttonListener = new BrowsMsgButtonOnClickListener(currentScreen, screenId);
			
			if (mBrowsMsgButton1 != null) {
				mBrowsMsgButton1.setText(ButtonMsg1);
				mBrowsMsgButton1.setOnClickListener(buttonListener);
			}
			if (mBrowsMsgButton2 != null) {
				mBrowsMsgButton2.setText(ButtonMsg2);
				mBrowsMsgButton2.setOnClickListener(buttonListener);
			}
		}
		
		if (showProgress) {
			dismissProgress(true);
		}
	}
	
	private void refreshRadioMsgScreen(String currentScreen, String screenId,
									   String[] key, String[] listName, boolean showProgress) {
		LogUtil.d("refreshRadioMsgScreen");
		
		if (isRadioMsgShow(mNetworkStatus) == false) {
			return;
		}
		   		    
		String Title = listName[0];
		// Lines 3 to 7 become the message, so at least 8 entries are read. Only 7 are required
		// here, so exactly 7 entries throws on listName[7].
		if(listName.length < 7) {
			return;
		}
		if(key.length < 3) {
			return;
		}
		String checkText1 = listName[1];
		// A key containing "s" marks the option as checked.
		boolean checkStatus1 = key[1].contains("s");
		String checkText2 = listName[2];
		boolean checkStatus2 = key[2].contains("s");
		String Message = "";
		
		for(int i = 3; i <= 7; i++) {
			Message += listName[i];
			if(i < 7) {
				Message += "\n";
			}
		}
		
		// Set List Title String.
		mTitlebar.setTitleTextStatic(Title);
		
		// Set Message Alert.
		if (mRadioMsgView != null) {
			RadioMsgButtonOnClickListener buttonListener = new RadioMsgButtonOnClickListener();
			if (mRadioMsgCheckText1 != null) {
				mRadioMsgCheckText1.setText(checkText1);
				mRadioMsgCheckText1.setChecked(checkStatus1);
				mRadioMsgCheckText1.setOnClickListener(buttonListener);
			}
			if (mRadioMsgCheckText2 != null) {
				mRadioMsgCheckText2.setText(checkText2);
				mRadioMsgCheckText2.setChecked(checkStatus2);
				mRadioMsgCheckText2.setOnClickListener(buttonListener);
			}
			if (mRadioMsgText != null) {
				mRadioMsgText.setText(Message);
			}
			
			if (mRadioMsgButtonOK != null) {
				mRadioMsgButtonOK.setOnClickListener(buttonListener);
			}
			if (mRadioMsgButtonCancel != null) {
				mRadioMsgButtonCancel.setOnClickListener(buttonListener);
				
				// Screens 235, 255 and 289 hide Cancel. The view is shown again for all others,
				// because it is reused.
				boolean isCancelButtonHide = 
					screenId.equals("235") ||
					screenId.equals("289");
				
				isCancelButtonHide = screenId.equals("255") | isCancelButtonHide;
				if(isCancelButtonHide) {
					mRadioMsgButtonCancel.setVisibility(View.GONE);
				} else {
					mRadioMsgButtonCancel.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		if (showProgress) {
			dismissProgress(true);
		}
	}

	private void moveCursor(int total, boolean isEnableBrowseScroll) {
		// A negative mSelected means nothing is selected, so no move is sent. Otherwise the task
		// moves by the distance from the current row to total.
		int before = mSelected;
		if (before < 0) {
			return;
		}
		int after = total;
		
		// get diff for move position;
		int diff = after - before;
		
		LogUtil.d("Cursor Position");
		LogUtil.d("  Before = " + before);
		LogUtil.d("  After  = " + after);
		LogUtil.d("  Diff   = " + diff);

		// Only one cursor task runs at a time. The new task gets 2 and a 30000 ms limit.
		cancelCursorTask();
		mCursorTask = new CursorTask(
				mDlnaManagerCommon,
				isEnableBrowseScroll,
				2,
				30000);
		setCursorTaskListener();
		mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diff);
	}
	
	private void setCursorTaskListener() {
		if (mCursorTask == null) {
			return;
		}
		mCursorTask.setListener(new CursorTaskListener());
	}
	
	private void moveEnter() {

		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(5);
		}
	}
	
	private void cancelCursorTask() {
		// A finished task is left referenced. Only a running task is cancelled and cleared.
		if (mCursorTask != null && mCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCursorTask.cancel(true);
			mCursorTask = null;
		}
	}
	
	final void startScrollPositionCheckTask(int diff, ScrollPositionCheckTask.ActionType actionType) {

		// Scrolling is locked and progress shows for up to 30000 ms until the check task reports.
		// The task receives diff + 1.
		cancelListUpdateCheckTask();
		cancelScrollPositionCheckTask();
		mIsScrollLocked = true;
		showProgressWithTimeOut(30000);
        mScrollPositionCheckTask = new ScrollPositionCheckTask(mDlnaManagerCommon, mCurrentScreen, mListMax, diff + 1, actionType); 
        setScrollPositionCheckTaskListener();
        mScrollPositionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	private void setScrollPositionCheckTaskListener() {
		if (mScrollPositionCheckTask == null) {
			return;
		}
		mScrollPositionCheckTask.setListener(new ScrollPositionCheckTaskListener());
	}
	private void cancelScrollPositionCheckTask() {
		
		if (mScrollPositionCheckTask == null 
				|| mScrollPositionCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
			return;
		}
		mScrollPositionCheckTask.cancel(true);
		// The lock is released only when a running task is cancelled. A finished task must clear
		// it through its own listener.
		mIsScrollLocked = false;
		mScrollPositionCheckTask = null;
	}
	
	private void moveLeft() {
		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(1);
		}
	}
	
	private void moveRight() {
		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(2);
		}
	}
	
	private void pageUp() {
		LogUtil.IN();
		if(mNetUsbControl != null) {
			mNetUsbControl.page(0);
		}
	}
	
	private void pageDown() {
		LogUtil.IN();	
		if(mNetUsbControl != null) {
			mNetUsbControl.page(1);
		}
	}
	
	private void top() {
		LogUtil.IN();	
		
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        
        boolean isTypeAvReceiver = renderer.isTypeAvReceiver();
        // Home is sent only to AV receivers. Other devices ignore the request.
        if(isTypeAvReceiver) {
    		if(mNetUsbControl != null) {
    			mNetUsbControl.home();
    		}
        }
	}
	
	private void moveReturn() {
		
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(6);
		}
	}
	
	private void TestSearchStart() {
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.TextSearchStart();
		}
	}
	
	private static class DismissPlayOnlyDialogTimerTask extends TimerTask {
		
		private onListener mListener = null;
		
		interface onListener {
			public void doRun();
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
	private class DismissPlayOnlyDialogTimerTaskListener implements DismissPlayOnlyDialogTimerTask.onListener {
		@Override
		public void doRun() {
			LogUtil.d("doRun");
			// TimerTask runs on a timer thread, so the dialog is dismissed on the handler's
			// thread. All related references are cleared together.
			mTOHandler.post(new Runnable() {
                @Override
                public void run() {
                	mPlayOnlyDialog.dismiss();
        			mPlayOnlyDialog = null;
        			mTimeOutTimer = null;
        			mDismissPlayOnlyDialogTimerTask = null;
                }
			});
		}
	}
	
	private void setDismissPlayOnlyDialogTimerTaskListener() {
		if (mDismissPlayOnlyDialogTimerTask == null) {
			return;
		}
		mDismissPlayOnlyDialogTimerTask.setListener(new DismissPlayOnlyDialogTimerTaskListener());
	}
	
	private void dismissPlayOnlyDialog() {
		if (mPlayOnlyDialog != null) {
			// The timeout timer is cancelled first, so its task does not dismiss a dialog that is
			// already gone.
			cancelTOTimer();
			mPlayOnlyDialog.dismiss();
			mPlayOnlyDialog = null;
		}
	}
}
