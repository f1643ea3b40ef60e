/*
 * Queue screens build on this abstract layout, which ties a list view to the content player and
 * handles drag-and-drop additions into the queue. The player control is created on refresh from
 * the manager with this view as its listener, and is released on pause. Screen changes go through
 * a weakly held view changer. A progress dialog can close itself after a timeout posted on a
 * main-thread handler. A drop reads an Intent from the ClipData carrying either a playlist id or a
 * serialized ContentInfo, maps the drop point to a queue index and calls startAddToQueue. Player
 * status changes trigger updateQueueListPlayStatus, and the other player callbacks shown here do
 * nothing.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.AsyncThumbnailLoader;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DropSortableListView;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.ScrollFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class DlnaQueueListBase extends CommonDlnaLayout
                                        implements AsyncThumbnailLoader.OnPersistThumbnailHandler, ContentPlayerListener {
	private static final String TAG = "DlnaQueueListBase";
	// Queueに追加をDragAndDropで行った場合に
	// ClipDataから情報を取り出すためのキー
	public static final String ADDQUEUE_CLIPDATA_INTENT = "addqueue_intent";
	/**
	 * The ContentInfo extra is read only when the playlist id extra is absent or negative.
	 */
	public static final String ADDQUEUE_CLIPDATA_EXTRA_CONTENTINFO = "addqueue_extra_contentinfo";
	/**
	 * A non-negative value makes onDrop add every entry of that saved playlist instead of a single
	 * content.
	 */
	public static final String ADDQUEUE_CLIPDATA_EXTRA_PLAYLIST_ID = "addqueue_extra_playlist_id";
	/**
	 * Passed to the view changer to choose which queue screen is shown next.
	 */
	public enum QueueScreenMode {
		NONE,
		START,
		LIST,
		EDIT,
		DELETE
	};

	/**
	 * Set through setQueueScreenMode; here it is only read back by getQueueScreenMode.
	 */
	private QueueScreenMode mDlnaQueueScreenMode;
	
	/**
	 * Created lazily in refresh and set to null again in uninit, so it is null between a pause and
	 * the next refresh.
	 */
	private ContentPlayerControl mContentPlayerControl;

	private DlnaManagerCommon mDlnaManagerCommon = null;

	/**
	 * The weak reference lets the changer be collected; once it is, get() returns null and the
	 * navigation calls do nothing.
	 */
	private WeakReference<DlnaQueueView.QueueViewChanger> mViewChanger;

	/**
	 * Hidden until a drag reports a position; mIndicator's height is used to centre it on the
	 * insertion line.
	 */
	private ScrollFrameLayout mIndicatorArea = null;
	private View mIndicator = null;

	/**
	 * True from onPaused until the next refresh; subclasses check it through isPaused to skip list
	 * work while paused.
	 */
	private boolean mIsPaused = false;

	/**
	 * Bound to the main looper so the delayed dismiss runs on the UI thread.
	 */
	private Handler mHandler;
	//プログレスダイアログ消去待ち受けハンドラ
	private Runnable mDismissProgressRunnable = new Runnable() {
		@Override
		public void run() {
			dismissProgress(false);
			if(mOnDismissProgressRunnable != null) {
				mOnDismissProgressRunnable.run();
			}
			mOnDismissProgressRunnable = null;
		}
	};
	/**
	 * Set only when showProgressDialog is given a non-zero timeout.
	 */
	private Runnable mOnDismissProgressRunnable;

	void setViewChanger(DlnaQueueView.QueueViewChanger viewChanger) {
		mViewChanger = new WeakReference<>(viewChanger);
	}

	public DlnaQueueListBase(Context context) {
		super(context);
		initialize();
	}

	public DlnaQueueListBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public DlnaQueueListBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Every constructor calls this, so the handler exists before any progress method uses it.
	 */
	private void initialize() {
		mHandler = new Handler(Looper.getMainLooper());
	}

	void setQueueScreenMode(QueueScreenMode queueScreenMode) {
		this.mDlnaQueueScreenMode = queueScreenMode;
	}

	protected ContentPlayerControl getContentPlayerControl() {
		return mContentPlayerControl;
	}

	protected abstract void prepareListView();
	protected abstract DlnaQueueDropListView  getListView();

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		// prepareListView must run before getListView so the subclass has looked up its list view.
		prepareListView();
		DlnaQueueDropListView list = getListView();
		if (list != null) {
			list.setDropEnable(true);
			list.setDropListener(new LocalDropListener());
		}

		mIndicatorArea = (ScrollFrameLayout) findViewById(R.id.indicator_area);
		if (mIndicatorArea != null) {
			// Kept hidden until onChangeDropPosition reports an active drag.
			mIndicatorArea.setVisibility(View.INVISIBLE);
			mIndicator = mIndicatorArea.findViewById(R.id.indicator);
		}
	}
	
	@Override
	public void onSsdpNotify(final String uuid, boolean enable) {
	};
	
	@Override
	public void onServerConnectionChanged(boolean bConnect) {
	    /* no action */
	}
	
	@Override
	public void onPlayingServerConnectionChanged(boolean bConnect) {
	    /* no action */
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		// The manager is replaced on every refresh, while the player control is created only when
		// none exists, so one control lasts across refreshes until uninit.
		mDlnaManagerCommon = dlnaManagerCommon;
		if (mContentPlayerControl == null) {
			mContentPlayerControl = mDlnaManagerCommon.createContentPlayerControl(this);
		}
		// Clearing the flag re-enables subclass list updates after a pause.
		mIsPaused = false;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		// The control is released before the view is marked paused; the next refresh creates a new
		// one.
		uninit();
		mIsPaused = true;
	}

	@Override
	protected boolean isPaused() {
		return mIsPaused;
	}

	void uninit() {
		if (mContentPlayerControl != null) {
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}
	}
	
	protected QueueScreenMode getQueueScreenMode() {
		return mDlnaQueueScreenMode;
	}

	protected void changeScreen(QueueScreenMode queueScreenMode, boolean withAnimation) {
		showNextView(queueScreenMode, withAnimation);
	}

	protected void showPreviousView() {
		DlnaQueueView.QueueViewChanger viewChanger = mViewChanger.get();
		if (viewChanger != null) {
			viewChanger.showPreviousView();
		}
	}
	protected void showNextView(QueueScreenMode queueScreenMode, boolean withAnimation) {
		showNextView(queueScreenMode, withAnimation, false);
	}
	protected void showNextView(QueueScreenMode queueScreenMode, boolean withAnimation, boolean clearStack) {
		DlnaQueueView.QueueViewChanger viewChanger = mViewChanger.get();
		if (viewChanger != null) {
			viewChanger.showNextView(queueScreenMode, withAnimation);
		}
	}

	/**
	 * A null listener is replaced with the shared no-op listener from DumbDialogOnClickListener.
	 */
	protected void showAlertDialog(DialogManager.Alert alert, DialogInterface.OnClickListener clickListener) {
		if (clickListener == null) {
			clickListener = DumbDialogOnClickListener.getInstance();
		}

		DialogManager dialogManager = new DialogManager(getContext());
		dialogManager.createAlertDialog(alert, clickListener);
		dialogManager.show();
	}

	@Override
	public State getCurrentState() {
		return null;
	}

	@Override
	public void restoreState(State state) {
	}

	@Override
	public synchronized void persistThumbnail(final String uri, byte[] thumbnailBuf) {
		DlnaQueueView.QueueViewChanger viewChanger = mViewChanger.get();
	}

	/**
	 * Dismissing first cancels any pending timeout and runs its callback at once. With timeout 0
	 * the runnable is ignored and the dialog stays until dismissProgressDialog. With a timeout of
	 * 3000 the dialog closes and the runnable runs after 3 seconds.
	 */
	protected void showProgressDialog(long timeout, Runnable runnable) {
		dismissProgressDialog();
		showProgress();
		if (timeout != 0) {
			mOnDismissProgressRunnable = runnable;
			mHandler.postDelayed(mDismissProgressRunnable, timeout);
		}
	}

	protected void showProgressDialog() {
		dismissProgressDialog();
		showProgress();
	}

	/**
	 * The pending post is removed before the dismiss runs directly, so the callback runs once,
	 * here or at timeout, not both.
	 */
	protected void dismissProgressDialog() {
		mHandler.removeCallbacks(mDismissProgressRunnable);
		mDismissProgressRunnable.run();
	}

	protected void setTitleTextStatic(String text) {
		DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
		if (dlnaViewFrame != null) {
			dlnaViewFrame.setTitleTextStatic(text);
		}
	}

	protected void setTitlebarButtonType(LeftRightButtons.ButtonType left, LeftRightButtons.ButtonType right) {
		DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
		if (dlnaViewFrame != null) {
			dlnaViewFrame.setTitlebarButtonType(left, right);
		}
	}

	protected void setTabButtonVisibility(int id, int visibility) {
		DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
		if (dlnaViewFrame != null) {
			dlnaViewFrame.setTabButtonVisibility(id, visibility);
		}
	}

	protected void setTabButtonEnable(int id, boolean enable) {
		DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
		if (dlnaViewFrame != null) {
			dlnaViewFrame.setTabButtonEnable(id, enable);
		}
	}

	protected boolean isDMCPlaying(boolean isExceptCurrentIFM) {
		boolean result = false;
		// Returns false until refresh has supplied a manager.
		if (mDlnaManagerCommon != null) {
			result = mDlnaManagerCommon.isDMCPlaying(isExceptCurrentIFM, true);
		}
		return result;
	}

	protected void stopMusicServer(boolean isInputChanged) {
		if (mDlnaManagerCommon != null) {
			mDlnaManagerCommon.stopForMusicServer(true, isInputChanged);
		}
	}

	@Override
	public void onListChanged(boolean bLocal) {
	    /* no action */
	}

	@Override
	public void onPositionChanged(int nPos, int nDuration) {
	    /* no action */
	}

	@Override
	public void onVolumeChanged(float volume) {
	    /* no action */
	}

	@Override
	public void onMuteChanged(boolean bMute) {
	    /* no action */
	}

	@Override
	public void onPlayerCommandFinished(int command) {
	    /* no action */
	}
	
	@Override
	public void notifyContentsListNull() {
	    /* no action */
	}
	
	@Override
	public void onChangeQueueMode(boolean bLocal, ContentPlayerQueueManager.QueueMode mode) {
	    /* no action */
	}
	
	@Override
	public void onPlaymodeChanged(int type) {
	    /* no action */
	}
	
	@Override
	public void onPlayActionsChanged(List<String> list) {
	    /* no action */
	}
	
	@Override
	public void onNotifyStatusObtained(ContentPlayerStatus status) {
	    /* no action */
	}

	@Override
	public void onStatusChanged(int status) {
		// The only player callback here with an effect; subclasses refresh the per-row play state.
		updateQueueListPlayStatus();
	}

	@Override
	public void onChangeSeekAndPauseInfo(ContentInfo info) {
	    /* no action */
	}

	@Override
	public void onChangeQueueList(boolean isLocal) {
	    /* no action */
	}

	public abstract void updateQueueList();
	public abstract void updateQueueListPlayStatus();

	/**
	 * Turns list drag positions into queue insertion points, both for the indicator line and for
	 * the drop.
	 */
	private class LocalDropListener implements DropSortableListView.OnDropListener {
		/**
		 * Returns an insertion index into the list. A negative position or a null view appends at
		 * getCount(). A drop on a row's lower half inserts after that row. Rows with id -1 are
		 * then skipped forward. Example: a drop on the lower half of row 2 gives 3; if row 3 has
		 * id -1 and the count is 5, the result is 4.
		 */
		private int getAddPosition(int position, View view, int x, int y) {
			DlnaQueueDropListView list = getListView();

			if(position < 0 || view == null) {
				//リスト末尾
				position = list.getCount();
			} else {
				//見えている実アイテムの表示か
				if(!DMUtil.isUpper(view, x, y)) {
					//下半分はposition+1
					position = position + 1;
				}
				//上半分はposition位置
				
				//queue_id=-1の場合は後ろの位置を検索
				while(list.getItemIdAtPosition(position) == -1 && position < list.getCount()) {
					position = position + 1;
				}
			}

			return position;
		}

		@Override
		public void onChangeDropPosition(boolean isDrag, int position, View view, int x, int y) {
			if (mIndicatorArea == null || mIndicator == null) {
				return;
			}
			if(!isDrag) {
				mIndicatorArea.setVisibility(View.INVISIBLE);
			} else {
				mIndicatorArea.setVisibility(View.VISIBLE);
				int addPosition = getAddPosition(position, view, x, y);
				DlnaQueueDropListView list = getListView();
				// The rows before and after the insertion index bound the line; at either end of
				// the list one side is absent.
				View previousView = (addPosition > 0) ? list.getItemView(addPosition - 1) : null;
				View nextView = (addPosition < list.getCount()) ? list.getItemView(addPosition) : null;

				// The list top is the fallback when neither neighbour view is returned.
				int positionY = list.getTop();
				if (previousView != null && nextView != null) {
					// Example: a previous bottom of 200 and a next top of 210 put the line at 205.
					positionY = (previousView.getBottom() + nextView.getTop()) / 2;
				} else if (previousView != null) {
					positionY = previousView.getBottom();
				} else if (nextView != null) {
					positionY = nextView.getTop();
				}
				// Subtracting half the indicator height centres it on the line, so with a height
				// of 20 the area scrolls to 195.
				positionY -= mIndicator.getHeight() / 2;
				mIndicatorArea.scrollYTo(positionY);
				mIndicatorArea.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onDrop(ClipData data, int position, View view, int x, int y) {
			LogUtil.d("onDrop data:" + data + ", position:" + position + ", view:" + view + "x:" +x + ",y:" +y);
			if(data == null) {
				LogUtil.e("data is null");
				return;
			}
			// The drag data is taken only from the first ClipData item's Intent.
			Intent intent = data.getItemAt(0).getIntent();
			int playlistId = intent.getIntExtra(ADDQUEUE_CLIPDATA_EXTRA_PLAYLIST_ID, -1);
			ContentInfo dropData = null;
			// pickerType 0 means a single ContentInfo and 1 means a whole playlist.
			int pickerType = 0;
			if (playlistId < 0) {
				dropData = (ContentInfo)intent.getSerializableExtra(ADDQUEUE_CLIPDATA_EXTRA_CONTENTINFO);
				pickerType = 0;
				LogUtil.d("add :" + dropData);
			} else {
				pickerType = 1;
				LogUtil.d("add playlist:" + playlistId);
			}
			if(pickerType == 0 && dropData == null) {
				LogUtil.e("dropData is null");
				return;
			}
			ContentPlayerControl player = mContentPlayerControl;
			// A null id list means the queue could not be read, so the drop is dropped.
			List<Integer> idList = player.getQueueIdList(isLocalMusic());
			if(idList == null) {
				LogUtil.e("Cannot get QueueList");
				return;
			}
			int targetId = 0;
			int addPosition;
			addPosition = getAddPosition(position, view, x, y);
			// List positions differ from queue indices because of id -1 rows, so the index is
			// found by the row's queue id. With idList [7, 9, 12] and id 9 at addPosition,
			// addIndex is 1. A position at or past the list end appends.
			int addIndex = idList.size();
			if(getListView().getCount() <= addPosition) {
				addIndex = idList.size();
			} else {
				targetId = (int) getListView().getItemIdAtPosition(addPosition);
				addIndex = idList.indexOf(targetId);
				// A row id missing from the queue aborts rather than inserting at a wrong place.
				if(addIndex < 0) {
					LogUtil.e("id:"+targetId+" is not exist in queue");
					return;
				}
			}
			LogUtil.d("add index :" + addIndex);

			if (addIndex >= 0) {
				if (pickerType != 0) {
					// Playlist entries are added in the map's iteration order.
					LinkedHashMap<Integer, ContentInfo> infoMap = SettingControl.getInstance().getPlaylist(isLocalMusic(), playlistId);
					ArrayList<ContentInfo> infoList = new ArrayList<>();
					infoList.addAll(infoMap.values());
					startAddToQueue(mDlnaManagerCommon, infoList, isLocalMusic(), addIndex);
				} else {
					startAddToQueue(mDlnaManagerCommon, dropData, isLocalMusic(), addIndex);
				}
			}
		}
	}
}
