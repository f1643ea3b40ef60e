/*
 * Shows the saved playlists for local or remote music, with row 0 as the entry for creating a new
 * playlist. refresh attaches a new PlaylistListAdapter and loads the id-to-name map from
 * SettingControl, passing its values to the adapter in map order. A tap on row 0 opens a name
 * dialog that adds the playlist and changes screen. A tap on any other row selects that playlist
 * for editing, and a long press starts dragging it to the queue. Both handlers find the playlist
 * by walking the map to index position minus one. While mIsPaused is set by onPaused, both ignore
 * input until refresh clears it.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlaylistList extends PlaylistViewBase {
	// DLNA manager
	private DlnaManagerCommon mDlnaManagerCommon = null;
	// ListView
	private ListView mContentListView = null;

	private PlaylistListAdapter mPlaylistListAdapter = null;

	/**
	 * Map iteration order must match the adapter's row order, since row n is taken to be the map
	 * entry at index n - 1.
	 */
	private LinkedHashMap<Integer, String> mPlaylist = null;
	private Integer mPlaylistId = null;
	private String mPlaylistName = null;
	private String mRegPlaylistName = null;
	/**
	 * Holds -1 when addPlaylist has failed.
	 */
	private int mRegPlaylistId = -1;
	private boolean mIsPaused = false;

	// Alert Dialog
	private AlertDialogEditText mEditAleat = null;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public PlaylistList(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            AttrubutSet
	 */
	public PlaylistList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            AttrubutSet
	 * @param defStyle
	 *            スタイル
	 */
	public PlaylistList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		mIsPaused = true;
	}

	/**
	 * XMLのレイアウトをインフレートした後に呼び出される
	 */
	@Override
	protected void onFinishInflate() {
		// mContentListView is set here, so refresh and refreshList only work after inflation is
		// finished.
		super.onFinishInflate();
		// ListViewを取得
		mContentListView = (ListView) findViewById(R.id.contentlist);

		// タッチリスナーを追加
		mContentListView.setOnItemClickListener(new LocalItemClickListener());
		mContentListView
				.setOnItemLongClickListener(new LocalItemLongClickListener());
	}

	@Override
	void uninit() {
		// Closes any open name dialog so it does not outlive the view.
		if (mEditAleat != null) {
			mEditAleat.dismiss();
		}
	}

	/**
	 * ListViewの表示を更新する
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		// A new adapter is built on every refresh, and the paused flag is cleared here.
		mIsPaused = false;
		mDlnaManagerCommon = dlnaManagerCommon;

		DlnaStatusHolder.getDlnaControl().refreshSubTitle(getContext().getString(R.string.wd_playlists));
		mPlaylistListAdapter = new PlaylistListAdapter(getContext());
		mContentListView.setAdapter(mPlaylistListAdapter);
		refreshContentList();
	}

	private void refreshContentList() {
		// Reloads the map on every call, so refreshList shows changes made by other screens.
		mPlaylist = SettingControl.getInstance().getPlaylistList(isLocalMusic());
		Collection<String> playlistStrings = mPlaylist.values();
		mPlaylistListAdapter.setPlaylistlistItems(playlistStrings);
	}

	@Override
	public void refreshList() {
		refreshContentList();
	}

	/**
	 * タイトルバーの左ボタンが押されたときに呼び出される
	 * 
	 * @return 常に false
	 */
	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	/**
	 * タイトルバーの右ボタンが押されたときに呼び出される
	 * 
	 * @return 常に false
	 */
	@Override
	public boolean onTitlebarRight() {
		return false;
	}

	class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			LogUtil.d("position=" + position);
			// Long presses are ignored while paused or when drag and drop is off.
			if (mIsPaused) {
				return false;
			}
			if (!isEnableDragDrop()) {
				LogUtil.w("Unable drag&Drop");
					return false;
			}
			if (position == 0) {
				// 先頭はプレイリスト追加ボタンなので
				return false;
			} else {
				LogUtil.d("Playlist selected posision=" + position);
				int playlistIdToStart = -1;
				int i = 0;
				// Stops at index position - 1, so position 2 picks the second entry; a position
				// past the end leaves the last entry's key, and an empty map leaves -1.
				for (Map.Entry<Integer, String> entry : mPlaylist.entrySet()) {
					playlistIdToStart = entry.getKey();
					if (i == position - 1) {
						break;
					}
					i++;
				}
				// Only a positive id starts a drag.
				if (playlistIdToStart > 0) {
					LogUtil.d("LongClick");
					startDragDropToQueue(view, playlistIdToStart);
				} else {
					LogUtil.e("playlistId is invalid");
				}
			}
			// Returning true consumes the long press so no click follows it.
			return true;
		}
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * リスト項目がタッチされた時に呼び出される
		 * 
		 * @param parent
		 *            ListView
		 * @param view
		 *            View
		 * @param position
		 *            ポジション
		 * @param id
		 *            ID
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The click sound plays before the paused check, so it also plays while paused.
			SoundEffect.start(1);

			LogUtil.d("position=" + position);
			if (mIsPaused) {
	            return;
			}
			if (position == 0) {
				LogUtil.d("Playlist Add Playlist");
				// Any earlier dialog is closed first, so only one is open at a time.
				if (mEditAleat != null) {
					mEditAleat.dismiss();
				}
				mEditAleat = new AlertDialogEditText(getContext(), R.string.wd_new_playlist, R.string.alert_dialog_hint);
				DialogInterface.OnClickListener mOkListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
						LogUtil.v("positivelistner");
						// The list is rebuilt before the typed name is read; a null name stops
						// here, and an empty name does nothing more.
						refresh(mDlnaManagerCommon);
						mRegPlaylistName = mEditAleat.getEditText();
						if (mRegPlaylistName == null) {
							return;
						}
						if (mRegPlaylistName.length() != 0) {
							LogUtil.d("Input String:" + mRegPlaylistName);
							// addPlaylist returns -1 on failure, which shows an alert and leaves
							// the screen unchanged.
							mRegPlaylistId = SettingControl.getInstance().addPlaylist(isLocalMusic(), mRegPlaylistName);
							
							if(-1 == mRegPlaylistId) {
								CommonAlertDialog alertDialog = new CommonAlertDialog(getContext(), R.string.wd_sentence_14, R.string.wd_ok);
								alertDialog.showAlertDialog();
							} else {
								setPlaylistName(mRegPlaylistName);
								setPlaylistId(mRegPlaylistId);
								
								// With a server already chosen, the screen goes straight to adding
								// content; otherwise it goes to server selection first.
								if(DlnaStatusHolder.getContentPlayerControl().getServer() != null) {
									changeScreen(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_FIRST_ADD, true);
								} else {
									changeScreen(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_SERVER, true);
								}
							}
						}
					}
				};
				DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(1);
						LogUtil.v("negativelistner");

					}
				};

				mEditAleat.setNegativeListener(R.string.wd_save, mOkListener);
				mEditAleat.setPositiveListener(R.string.wd_cancel, mCancelListener);

				mEditAleat.showAlertDialog();
			} else {
				LogUtil.d("Playlist selected posision=" + position);
				int i = 0;
				// Same index walk as the long press; a position past the end selects the last
				// playlist, and an empty map keeps any earlier values.
				for (Map.Entry<Integer, String> entry : mPlaylist.entrySet()) {
					mPlaylistId = entry.getKey();
					mPlaylistName = entry.getValue();
					LogUtil.d("playlistId=" + String.valueOf(mPlaylistId)
							+ " mPlaylistName=" + mPlaylistName);
					if (i == position - 1) {
						break;
					}
					i++;
				}
				// Not Null是チェック
				if (mPlaylistId == null || mPlaylistName == null) {
					return;
				}
				setPlaylistName(mPlaylistName);
				setPlaylistId(mPlaylistId);
				changeScreen(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_EDIT,
						true);
			}
		}
	}

}
