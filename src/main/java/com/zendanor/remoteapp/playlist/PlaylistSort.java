/*
 * Shows the items of one stored playlist in a drag-sortable list and writes reorders back through
 * SettingControl. init records the playlist id and name; refresh sets the subtitle, installs a new
 * adapter and loads the playlist, and refreshList reloads it later. DragListener keeps the adapter
 * in step during a drag and, when the drag stops, sends the ids of the affected span to
 * replaceContentOrder. The add and delete buttons switch to other playlist screens.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.playlist.PlaylistSortAdapter.PlayLlistSortListener;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaylistSort extends PlaylistViewBase implements PlaylistSortAdapter.PlayLlistSortListener {

	private SortableListView mContentListView = null;
	private PlaylistSortAdapter mPlaylistSortAdapter = null;
	private LinkedHashMap<Integer, ContentInfo> mPlaylistEdit = null;
	/**
	 * Static, so every instance of this view shares the last playlist passed to init.
	 */
	private static String mPlaylistName;
	private static int mPlaylistId;

	class DragListener extends SortableListView.SimpleDragListener {

		private int mStartPosition;

		@Override
		public int onStartDrag(int position) {
			mPlaylistSortAdapter.onStartDrag(position);
			mContentListView.invalidateViews();
			mStartPosition = position;
			return position;
		}

		@Override
		public int onDuringDrag(int fromPosition, int toPosition) {
			// Negative or unchanged positions leave the drag where it is by returning
			// fromPosition.
			if (fromPosition < 0 || toPosition < 0 || (fromPosition == toPosition)) {
				return fromPosition;
			}
			mPlaylistSortAdapter.onDuringDrag(fromPosition, toPosition);
			mContentListView.invalidateViews();
			return toPosition;
		}

		@Override
		public boolean onStopDrag(int fromPosition, int toPosition, boolean isCancel) {
			// Uses the position recorded at drag start and the adapter's last dragging position,
			// not the arguments passed in; both are also what reaches super.onStopDrag.
			int fromPlayPosition =  mStartPosition;
			int toPlayPosition = mPlaylistSortAdapter.getLastDraggingPosition();
			mPlaylistSortAdapter.onStopDrag();
			mContentListView.invalidateViews();
			// List positions are shifted down by one to index the content id list. Dragging from 2
			// to 5 gives min 1, max 4 and len 4, so the ids at indices 1 to 4 are written starting
			// at index 1.
			int min = Math.min(fromPlayPosition, toPlayPosition) - 1;
			int max = Math.max(fromPlayPosition, toPlayPosition) - 1;
			int len = max - min + 1;
			// Nothing is written unless the span covers at least two rows and isCancel is true.
			// The id list is read after the adapter's onStopDrag.
			if (len > 1 && isCancel) {
				List<Integer> contentids = mPlaylistSortAdapter.getContentIdList();
				int[] movingids = new int[len];
				for (int i = 0; i < len; i++) {
					movingids[i] = contentids.get(min + i); 
				}
				SettingControl.getInstance().replaceContentOrder(isLocalMusic(), movingids, min);
			}
			return super.onStopDrag(fromPlayPosition, toPlayPosition, isCancel);
		}
	}

	/**
	 * コンストラクタ
	 */
	public PlaylistSort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public PlaylistSort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PlaylistSort(Context context) {
		super(context);
	}

	/**
	 * PlaylistSort初期化メソッド
	 */
	@Override
	public void init(int playlistId, String playlistName) {
		LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);
		mPlaylistId = playlistId;
		mPlaylistName = playlistName;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentListView = (SortableListView)findViewById(R.id.contentlist);
		mContentListView.setDragListener(new DragListener());
		mContentListView.setSortable(true);
	}

	private void refreshContentList() {
		// LinkedHashMap keeps insertion order, so the entry set handed to the adapter follows the
		// stored order. This needs the adapter that refresh creates, so refresh must run before
		// refreshList.
		mPlaylistEdit = SettingControl.getInstance().getPlaylist(isLocalMusic(), mPlaylistId);
		Set<Map.Entry<Integer, ContentInfo>> mapListItems = mPlaylistEdit.entrySet();	
		mPlaylistSortAdapter.setPlaylistlistItems(mapListItems);
	}

	@Override
	public void refresh(DlnaManagerCommon base) {

		ControlMediaServer dlna = DlnaStatusHolder.getDlnaControl();
		// init must have supplied a non-null name before this runs.
		dlna.refreshSubTitle(mPlaylistName.toString());

		// A new adapter is made on each refresh, and this view is registered as its
		// persist-thumbnail handler.
		mPlaylistSortAdapter = new PlaylistSortAdapter(getContext(), this);
		mPlaylistSortAdapter.setPersistThumbnailHandler(this);
		mContentListView.setAdapter(mPlaylistSortAdapter);

		refreshContentList();
	}

	/*
	 * 追加ボタン：サーバー選択済みなら PLAYLIST_ADD、未選択なら PLAYLIST_SERVER へ遷移
	 * 削除ボタン：PLAYLIST_DELETE へ遷移
	 */
	@Override
	public void onClick(PlayLlistSortListener.Kind kind, View view) {
		SoundEffect.start(1);
		if (kind == PlayLlistSortListener.Kind.ADD) {
			SoundEffect.start(1);
			final ContentPlayerControl cont = DlnaStatusHolder.getContentPlayerControl();
			if (cont.getServer() != null) {
			changeScreen(PlaylistScreenMode.PLAYLIST_ADD, true);
			} else {
				changeScreen(PlaylistScreenMode.PLAYLIST_SERVER, true);
			}
		} else if (kind == PlayLlistSortListener.Kind.DELETE) {
			SoundEffect.start(1);
			// Hands the playlist name and id to the base view before switching to PLAYLIST_DELETE.
			setPlaylistName(mPlaylistName);
			setPlaylistId(mPlaylistId);
			changeScreen(PlaylistScreenMode.PLAYLIST_DELETE, true);
		}
	}

	@Override
	public boolean onTitlebarRight() {
		SoundEffect.start(1);
		showPreviousView();
		return true;
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	@Override
	public void refreshList() {
		refreshContentList();
	}

	/* !PlaylistViewBase
	 * @see com.zendanor.remoteapp.playlist.PlaylistViewBase#uninit()
	 */
	@Override
	void uninit() {}
}
