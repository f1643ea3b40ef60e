/*
 * Runs an Android AsyncTask that adds content to a player queue: either a given list, or the
 * queueable items found under one container. onPreExecute starts a private HandlerThread.
 * doInBackground asks how many items the queue can take, then collects or trims the list to fit.
 * It activates local items, may stop the music server, and calls addContentToQueue with either a
 * QueueMode or an index. Child lookups start a DlnaQueueGetContentInfoTask from the handler thread
 * and block on a latch until its listener fires. onPostExecute and onCancelled both release the
 * player control and quit the thread, then pass the AddResult to the listener.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager.QueueMode;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DlnaQueueAddTask extends AsyncTask<Void, Void, DlnaQueueAddTask.AddResult> {

	/**
	 * Compared with the external-control status of an AV receiver; a STOPPING value (0) keeps
	 * doInBackground from stopping the music server.
	 */
	public static final int EXTERNAL_CONTROL_MODE_RUNNING = 1;
	public static final int EXTERNAL_CONTROL_MODE_STOPPING = 0;

	/**
	 * Depth budget for getChildContentInfo: starting from 2, leaves among the container's children
	 * and grandchildren are collected, and deeper containers are skipped.
	 */
	private static final int CONTENT_TREE_DEPTH_MAX = 2;

	/**
	 * ALL means every item was queued, NOT_ALL means the queue limit cut some off, and FAILED
	 * means nothing was queued.
	 */
	public enum AddResult {
		ALL,
		NOT_ALL,
		FAILED,
	};

	/**
	 * onPostExecute is called on both normal completion and cancellation.
	 */
	public interface OnListener {
		public void onPreExecute();
		public void onPostExecute(AddResult result);
	}
	private OnListener mListener;

	private Context mContext;
	private boolean mIsLocal;
	private DlnaManagerCommon mManager = null;
	private ContentPlayerControl mContentPayerControl;
	/**
	 * -1 means no explicit insert position, so doInBackground uses mQueueMode when one is set.
	 */
	private int mAddIndex = -1;

	private ContentInfo mContentInfo;
	/**
	 * Stays empty for the single-item constructors, which is what makes doInBackground expand
	 * mContentInfo into its children.
	 */
	List<ContentInfo> mContentInfos = new ArrayList<ContentInfo>();
	/**
	 * Only the latest child lookup is kept; starting a new lookup cancels the previous one.
	 */
	DlnaQueueGetContentInfoTask mGetTask = null;
	QueueMode mQueueMode = null;

	HandlerThread mThread = null;
	Handler mHandler = null;

	// === Constructors
	private DlnaQueueAddTask(Context context, DlnaManagerCommon manager, boolean isLocal, QueueMode mode) {
		mContext = context;
		mManager = manager;
		mIsLocal = isLocal;
		// Each task builds its own player control, which toFinish uninitialises.
		mContentPayerControl = manager.createContentPlayerControl(null);
		mQueueMode = mode;
	}

	public DlnaQueueAddTask(Context context, DlnaManagerCommon manager, ContentInfo info, boolean isLocal, QueueMode mode) {
		this(context, manager, isLocal, mode);
		mContentInfo = info;
	}

	public DlnaQueueAddTask(Context context, DlnaManagerCommon manager, List<ContentInfo> infos, boolean isLocal, QueueMode mode) {
		this(context, manager, isLocal, mode);
		mContentInfos = infos;
	}

	/**
	 * Index constructors pass a null mode, so doInBackground always uses the index overload of
	 * addContentToQueue for them.
	 */
	public DlnaQueueAddTask(Context context, DlnaManagerCommon manager, ContentInfo info, boolean isLocal, int index) {
		this(context, manager, info, isLocal, (QueueMode) null);
		mAddIndex = index;
	}

	public DlnaQueueAddTask(Context context, DlnaManagerCommon manager, List<ContentInfo> infos, boolean isLocal, int index) {
		this(context, manager, infos, isLocal, (QueueMode) null);
		mAddIndex = index;
	}

	// === Listener
	public void setListener(OnListener listener) {
		mListener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The handler thread must exist before doInBackground runs, because getChildContentInfo
		// posts lookups to mHandler.
		mThread = new HandlerThread("task");
		mThread.start();
		mHandler = new Handler(mThread.getLooper());

		if (mListener != null) {
			mListener.onPreExecute();
		}
	}

	@Override
	protected AddResult doInBackground(Void... params) {
		AddResult result = AddResult.FAILED;

		/*
		 * 追加可能なコンテンツ数を取得し、超える分は末尾から削除する
		 */
		int queueCount = mContentPayerControl.getQueueAddableContentCount(mIsLocal, mQueueMode);

		// 空の場合は子供のコンテンツ情報を取得
		if (mContentInfos.size() == 0) {
			// Collects one more item than fits so that the trim below can detect overflow: with
			// room for 3 and 5 leaves, collection stops at 4, one is removed, and the result
			// becomes NOT_ALL.
			getChildContentInfo(mContentInfo, mContentInfos, CONTENT_TREE_DEPTH_MAX, queueCount + 1);
		}
		if (isCancelled()) {
			return result;
		}

		AddResult ret = AddResult.ALL;
		// Trimming works on a copy, so mContentInfos, which may be the caller's list, is left
		// unchanged.
		List<ContentInfo> infos = new ArrayList<ContentInfo>(mContentInfos);

		// When queueCount is zero or negative, the loop empties the list; any removal lowers the
		// result to NOT_ALL.
		while ((infos.size() > queueCount) && (infos.size() > 0)) {
			infos.remove(infos.size()-1);   // 末尾を削除
			ret = AddResult.NOT_ALL;
		}
		if (isCancelled()) {
			return ret;
		}

		if (infos.size() > 0) {
			// Local ContentのActivate
			if (mIsLocal) {
				// Each non-null local item is activated by object id before it is queued.
				for (int i=0; i<infos.size(); i++) {
					ContentInfo info = infos.get(i);
					if (info != null) {
						mContentPayerControl.activateLocalContent(info.getObjectId());
					}
				}
			}
			// DMCがPlay中でないこと、排他制御中でないことを確認
			if ((!mManager.isDMCPlaying(mIsLocal, true)) && DlnaStatusHolder.isNeedStopMusicServer()) {
				boolean avControl = false;
				boolean isStoppable = true;
				RendererInfo renderer = mManager.getRenderer();
				if ((renderer != null) && renderer.isTypeAvReceiver()) {
					avControl = true;
					ParamStatus status = mContentPayerControl.getExternalControl(true);
					// On an AV receiver whose external control reads STOPPING, the stop is skipped
					// and the flag stays set for a later add.
					if ((status != null) && (status.getValueInt() == EXTERNAL_CONTROL_MODE_STOPPING)) {
						isStoppable = false;
					}
				}
				if (isStoppable) {
					mManager.stopForMusicServer(true, avControl);
					DlnaStatusHolder.setNeedStopMusicServer(false);
				}
			}

			// An explicit index takes precedence over the mode; if both are absent, the index
			// overload receives -1.
			if ((mAddIndex < 0) && (mQueueMode != null)) {
				// AddIndexが未定義の場合。
				mContentPayerControl.addContentToQueue(mIsLocal, infos, mQueueMode);
			} else {
				mContentPayerControl.addContentToQueue(mIsLocal, infos, mAddIndex);
			}
		} else {
			// An empty list is FAILED, unless trimming already marked it NOT_ALL, which happens
			// only when queueCount is zero or less.
			if (ret == AddResult.ALL) {
				ret = AddResult.FAILED;
			}
		}

		return ret;
	}

	@Override
	protected void onPostExecute(AddResult ret) {
		super.onPostExecute(ret);

		// Releases the player control and the handler thread before the listener is told the
		// result.
		toFinish();

		if (mListener != null) {
			mListener.onPostExecute(ret);
		}
	}

	@Override
	protected void onCancelled(AddResult ret) {
		super.onCancelled(ret);

		// Cancellation cleans up the same way and reports through the same callback, passing what
		// doInBackground returned (FAILED or the trim result).
		toFinish();

		if (mListener != null) {
			mListener.onPostExecute(ret);
		}
	}

	// === Funcs
	private void toFinish() {
		// Setting the control to null makes a repeated call skip unInit.
		if (mContentPayerControl != null) {
			mContentPayerControl.unInit();
			mContentPayerControl = null;
		}
		if (mThread != null) {
			mThread.quit();
		}
	}

	/**
	 * 子供、孫のコンテンツ情報を取得。
	 * CONTENT_TREE_DEPTH_MAX分までとする。
	 */
	private boolean getChildContentInfo(ContentInfo info, List<ContentInfo> list, int remainDepth, int queueCount) {
		if (isCancelled()) {
			return false;
		}
		if (info == null) {
			return false;
		}
		if (!info.isContainer()) {
			// queueCount分まで追加
			if (info.isEnableAddToQueue()) {
				list.add(info);
				if (list.size() >= queueCount) {
					return true;
				}
			}
			return false;
		}

		// 最大Depthを超えているか
		if (remainDepth <= 0) {
			return false;
		}
		// 子供のコンテンツ情報を取得
		List<ContentInfo> childInfos = getChildContentInfo(info);
		if (childInfos == null) {
			return false;
		}
		for (int i = 0; i < childInfos.size(); i++) {
			ContentInfo childInfo = childInfos.get(i);
			if (childInfo == null) {
				continue;
			}
			// Depthをデクリメント
			if (getChildContentInfo(childInfo, list, remainDepth-1, queueCount)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * コンテンツの子供の情報を取得
	 */
	private List<ContentInfo> getChildContentInfo(final ContentInfo info) {
		if (mGetTask != null) {
			mGetTask.cancel(true);
		}
		final List<ContentInfo> childInfos = new ArrayList<ContentInfo>();
		if (info == null) {
			return childInfos;
		}

		final CountDownLatch latch = new CountDownLatch(1);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				final String serverUdn = info.getServerUdn();
				mGetTask = new com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueGetContentInfoTask(
								mContext, mManager, info, serverUdn);
				mGetTask.setListener(new DlnaQueueGetContentInfoTask.OnListener() {
					@Override
					public void onPreExecute() {
						LogUtil.d("onPreExecute");
					}
					@Override
					public void onPostExecute(List<ContentInfo> logs) {
						LogUtil.d("onPostExecute");
						if (logs != null) {
							for (int i=0; i<logs.size(); i++) {
								ContentInfo log = logs.get(i);
								if (log != null) {
									childInfos.add(log);
								}
							}
						}
						latch.countDown();
					}
				});
				mGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});

		try {
			LogUtil.d("start latch await");
			// If the wait is interrupted, whatever children have been added so far are returned.
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return childInfos;
	}
}
