/*
 * Queue edit screen where the user reorders queued songs by dragging. refresh sets the title,
 * creates the edit adapter on first use or hands it the current player control, and then reloads
 * the queue. During a drag, the inner listener passes each move to the adapter, which reorders its
 * entries and hides the row being dragged. On drop, the listener takes the span of queue positions
 * between start and end and sends those ids, in their new order, to the player in a background
 * task while a progress dialog shows. The left title button opens delete mode; the right one, or
 * Back, returns to the previous view.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.playlist.SortableListView;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.util.ArrayList;
import java.util.List;

public class DlnaQueueListEdit extends DlnaQueueListBase {
	/**
	 * Set in prepareListView.
	 */
	private DlnaQueueDropListView mContentListView = null;
	private DlnaQueueListEditAdapter mQueueListAdapter = null;

	public DlnaQueueListEdit(Context context) {
		super(context);
	}

	public DlnaQueueListEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DlnaQueueListEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void prepareListView() {
		mContentListView = (DlnaQueueDropListView)findViewById(R.id.contentlist);
	}

	@Override
	protected DlnaQueueDropListView getListView() {
		return mContentListView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Drag sorting is switched on only when the list view was found.
		DlnaQueueDropListView lv = getListView();
		if (lv != null) {
			DragListener dl = new DragListener();
			lv.setDragListener(dl);
			lv.setSortable(true);
		}
	}

	@Override
	void uninit() {
		super.uninit();
	}

	@Override
	public void refresh(DlnaManagerCommon dmc) {
		LogUtil.d("refresh");
		super.refresh(dmc);

        setTitleTextStatic(getContext().getString(R.string.wd_queue_title));

		// The adapter is built and attached once. Later refreshes only pass in the current player
		// control, so the same adapter stays attached to the list.
		if (mQueueListAdapter == null) {
			mQueueListAdapter = new DlnaQueueListEditAdapter(getContext(), getContentPlayerControl());
			getListView().setAdapter(mQueueListAdapter);
		} else {
			mQueueListAdapter.setContentPlayerControl(getContentPlayerControl());
		}

    	refreshContentList();
	}
	private void refreshContentList() {
		DlnaQueueListEditAdapter adapter = mQueueListAdapter;
		if (adapter != null) {
			adapter.updateQueueList(true);
		}
	}

	@Override
	public boolean onTitlebarLeft() {
		showNextView(QueueScreenMode.DELETE, true);
		return true;
	}

	@Override
	public boolean onTitlebarRight() {
		showPreviousView();
		return true;
	}

	@Override
	public void updateQueueList() {
		refreshContentList();
	}

	@Override
	public void updateQueueListPlayStatus() {
		DlnaQueueListEditAdapter adapter = mQueueListAdapter;
		if (adapter != null) {
			adapter.updateQueueListPlayStatus();
		}
	}

	class DragListener extends SortableListView.SimpleDragListener {
		private int mStartPosition;
		/**
		 * Records where the drag began, because onStopDrag uses this value instead of its own from
		 * argument. It then hides that row through the adapter and redraws.
		 */
		@Override
		public int onStartDrag(int position) {
			LogUtil.d("onStartDrag :" + position);
			mQueueListAdapter.onStartDrag(position);
			mContentListView.invalidateViews();
			mStartPosition = position;
			return position;
		}
		@Override
		public int onDuringDrag(int from, int to) {
			// Negative or unchanged positions leave the drag where it was. Otherwise the adapter
			// moves the entry, and the returned value becomes the new current position.
			if (from < 0 || to < 0 || from == to) {
				return from;
			}
			mQueueListAdapter.onDuringDrag(from, to);
			mContentListView.invalidateViews();
			return to;
		}
		@Override
		public boolean onStopDrag(int from, int to, boolean drop) {
			LogUtil.d("onStopDrag 1 from:" + from+", to:"+to+",drop:"+drop);
			// The start comes from onStartDrag and the end from the adapter's last dragging
			// position. The end must be read before the adapter's onStopDrag resets it to -1.
			int from1 = mStartPosition;
			int to1 = mQueueListAdapter.getLastDraggingPosition();
			LogUtil.d("onStopDrag 2 from:" + from1+", to:"+to1);
			mQueueListAdapter.onStopDrag();
			
			int from2 = mQueueListAdapter.getQueuePosition(from1);
			int to2 = mQueueListAdapter.getQueuePosition(to1);
			
			// Only the span between the two queue positions changed order. Example: starting at
			// queue position 4 and dropping at 1 gives from3 = 1 and count = 4, so the ids now at
			// positions 1 to 4 are sent with start index 1. A count of 1 means the item ended
			// where it began, and nothing is sent.
			int from3 = Math.min(from2, to2);
			int count = Math.max(from2, to2) - from3 + 1;
			if ((1 < count) && drop) {
				// キャンセルされていない場合のみ実行
				List<Integer> totalList = mQueueListAdapter.getQueueIdList();
				List<Integer> list = new ArrayList<Integer>();
				for (int i = 0; i < count; i++) {
					list.add(totalList.get(from3 + i));
				}

				ContentPlayerControl cpc = getContentPlayerControl();
				// Without a player control, the adapter's order has changed but nothing is sent to
				// the player.
				if (cpc != null) {
					DlnaQueueReplaceTask task = new DlnaQueueReplaceTask(cpc, list, from3, isLocalMusic());
					task.setListener(new DlnaQueueReplaceTask.OnListener(){
						@Override
						public void onPreExecute() {
							showProgressDialog();
						}
						@Override
						public void onPostExecute() {
							dismissProgressDialog();
							mContentListView.invalidateViews();
						}
					});
					// Runs on the thread pool, so it does not wait behind other AsyncTasks on the
					// serial executor.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else {
				mContentListView.invalidateViews();
			}
			// Passes the recorded start and end rather than the positions the list view reported.
			return super.onStopDrag(from1, to1, drop);
		}
	}

	/**
	 * Sends a reordered span of queue ids to the player off the UI thread. The listener's hooks
	 * run on the UI thread before and after the background work.
	 */
	private static class DlnaQueueReplaceTask extends AsyncTask<Void, Void, Void> {
		private ContentPlayerControl mContentPayerControl;
		private final List<Integer> mReplaceIds;
		private final int mStartIndex;
		private final boolean mIsLocal;
		private OnListener mListener = null;

		public static interface OnListener {
			public void onPreExecute();
			public void onPostExecute();
		}

		public DlnaQueueReplaceTask(ContentPlayerControl contentPlayerControl, List<Integer> replaceIds, int startIndex, boolean isLocal) {
			mReplaceIds = replaceIds;
			mStartIndex = startIndex;
			mIsLocal = isLocal;
			mContentPayerControl = contentPlayerControl;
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
		protected Void doInBackground(Void... notused) {
			// Gets the ids in their new order plus the queue index of the first of them.
			mContentPayerControl.replaceQueueContentOrder(mIsLocal, mReplaceIds, mStartIndex);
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
			// Cancellation also calls the listener's onPostExecute, so the progress dialog is
			// dismissed in either case.
			super.onCancelled(result);
			if (mListener != null) {
				mListener.onPostExecute();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back acts like the right title button. Other keys return false and are not consumed.
			return onTitlebarRight();
		}
		return false;
	}
}
