/*
 * Shows the queue with checkable rows through DlnaQueueListDeleteAdapter. A tap toggles one
 * content row, or every row when the header is tapped. The title bar's right button deletes the
 * checked ids in a background AsyncTask. Refresh binds the adapter to the current player control
 * and reloads it, jumping to the LIST screen when the queue is empty. When a delete ends, the
 * progress dialog closes, then the screen goes back if items remain and to LIST if none do.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.util.List;

public class DlnaQueueListDelete extends DlnaQueueListBase {
	private DlnaQueueDropListView		mContentListView		= null;
	private DlnaQueueListDeleteAdapter	mQueueListAdapter		= null;
	/**
	 * Holds the running delete; any earlier task is cancelled when a new delete starts.
	 */
	private DlnaQueueDeleteTask			mQueueDeleteTask		= null;

	public DlnaQueueListDelete(Context context) {
		super(context);
	}

	public DlnaQueueListDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DlnaQueueListDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void prepareListView() {
		mContentListView = (DlnaQueueDropListView) findViewById(R.id.contentlist);
	}

	@Override
	protected DlnaQueueDropListView  getListView() {
		return mContentListView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ListView list = getListView();
		// The list may not be found yet, so the click listener is attached only when it exists.
		if(list != null) {
			list.setOnItemClickListener(new LocalItemClickListener());
		}
	}
	
	@Override
	void uninit() {
		super.uninit();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.d("refresh");
		// The base refresh runs first so that getContentPlayerControl returns the control created
		// or kept there.
		super.refresh(dlnaManagerCommon);
		DlnaViewFrame frame = getDlnaViewFrame();
		if(frame != null) {
			frame.setTitleTextStatic(getContext().getString(R.string.wd_queue_title));
		}
		if(mQueueListAdapter == null) {
			mQueueListAdapter = new DlnaQueueListDeleteAdapter(getContext(), getContentPlayerControl());
			getListView().setAdapter(mQueueListAdapter);
		} else {
			// The adapter is created once; later refreshes hand it the current control, since
			// uninit on pause discards the old one.
			mQueueListAdapter.setContentPlayerControl(getContentPlayerControl());
		}
		refreshContentList();

	}
	
	private void refreshContentList() {
		// Nothing is reloaded while paused; refresh clears the flag first.
		if (isPaused()) {
			return;
		}
		if(mQueueListAdapter != null) {
			mQueueListAdapter.updateQueueList(true);
			// With nothing left to delete, the screen switches to the LIST mode.
			if(mQueueListAdapter.getQueueCount() == 0)
				showNextView(DlnaQueueListBase.QueueScreenMode.LIST, true, true);
		}
	}
	
	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		// Deletes the ids the adapter currently has checked; returning true marks the press as
		// handled.
		startQueueDelete(mQueueListAdapter.getCheckedIdList());
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				showPreviousView();
				ret = true;
				break;
			default:
				break;
		}
		return ret;
	}

	@Override
	public void updateQueueList() {
		refreshContentList();
	}

	@Override
	public void updateQueueListPlayStatus() {
		if (mQueueListAdapter != null) {
			mQueueListAdapter.updateQueueListPlayStatus();
		}
	}

	private class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("position="+position);
			if(isPaused()) {
				LogUtil.d("Paused");
				return;
			}
			LogUtil.d("Queue selected posision="+position);
			DlnaQueueListItem item = (DlnaQueueListItem) mContentListView.getItemAtPosition(position);
			if(item != null) {
				switch(item.getItemType()) {
				// Type 0 is a content row and type 1 is the header row; other types are ignored.
				case 0:
					// コンテンツ行：個別にチェック切り替え
					int targetId = item.getId();
					mQueueListAdapter.setCheckToggle(targetId);
					break;
				case 1:
					// ヘッダ行：全チェック切り替え
					mQueueListAdapter.setAllCheckToggle();
					break;
				default:
				}

			}
		}
	}
	private void startQueueDelete(List<Integer> deleteIdList) {
		// Cancels any earlier task so that only one delete drives the dialog and navigation.
		cancelQueueDelete();
		mQueueDeleteTask = new DlnaQueueDeleteTask(getContentPlayerControl(), deleteIdList, isLocalMusic());
		mQueueDeleteTask.setListener(new DlnaQueueDeleteTask.OnListener() {
			@Override
			public void onPreExecute() {
				showProgressDialog();
			}
			@Override
			public void onPostExecute() {
				// The dialog is dismissed before the pause check, so it is closed even when the
				// view was paused meanwhile.
				dismissProgressDialog();
				if (isPaused()) {
					return;
				}

				int remainQueueCount = 0;
				ContentPlayerControl player = getContentPlayerControl();
				if (player != null) {
					List<Integer> idList = player.getQueueIdList(isLocalMusic());
					if (idList != null) {
						remainQueueCount = idList.size();
					}
				}
				// Items left in the queue send the user back; an empty queue goes to LIST.
				if(remainQueueCount != 0) {
					showPreviousView();
				} else {
					showNextView(QueueScreenMode.LIST, true, true);
				}
			}
		});
		mQueueDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void cancelQueueDelete() {
		if (mQueueDeleteTask != null) {
			mQueueDeleteTask.cancel(true);
			mQueueDeleteTask = null;
		}
	}

	/**
	 * Runs deleteQueue off the UI thread. The listener hooks run on the UI thread through
	 * AsyncTask's pre- and post-execute callbacks.
	 */
	private static class DlnaQueueDeleteTask extends AsyncTask<Void, Void, Void> {
		public interface OnListener {
			void onPreExecute();
			void onPostExecute();
		}
		private OnListener mListener = null;
		private ContentPlayerControl mContentPayerControl;
		private final List<Integer> mDeleteIds;
		private final boolean mIsLocal;

		public DlnaQueueDeleteTask(ContentPlayerControl player, List<Integer> deleteIds, boolean isLocal) {
			mDeleteIds = deleteIds;
			mIsLocal = isLocal;
			mContentPayerControl = player;
		}
		public void setListener(OnListener listener) {
			mListener = listener;
		}
		
		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.onPreExecute();
			}
		}
		@Override
		protected Void doInBackground(Void... params) {
			mContentPayerControl.deleteQueue(mIsLocal, mDeleteIds);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mListener != null) {
				mListener.onPostExecute();
			}
		}
		@Override
		protected void onCancelled(Void result) {
			super.onCancelled(result);
			if (mListener != null) {
				mListener.onPostExecute();
			}
		}
	}
}
