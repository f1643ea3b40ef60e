/*
 * Loads the system favorite list for a renderer on a background AsyncTask, shows it in the popup
 * list, and lets the user register into an entry or call a stored favorite. show() and refresh()
 * both go through update(), which runs one load at a time; the task shows a non-cancelable
 * progress dialog, reads the list through HomeControl, then fills or creates the adapter. A tap on
 * an entry with no function name registers at once, while a tap on an entry that has one asks for
 * confirmation first. A long press on such an entry is passed to the StateListener. Dismissing
 * cancels the load, closes the confirmation and notifies the listener.
 */
package com.zendanor.remoteapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.views.HomeScreen;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FavoriteRegisterCallDialog extends PopupListDialog {

	private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * Non-null while a load is running, and cleared in onPostExecute or onCancelled; update()
	 * checks it so a second load never starts alongside the first.
	 */
	private FavoriteRegisterCallDialog.FavoriteListUpdataTask mTask = null;
	private FavoriteListDialogRightAddTo mFavoriteListDialog;
	/**
	 * Only used to pick the confirmation text in getConfirmDialogString.
	 */
	private String mCurrentFunction = null;
	private RendererInfo mRenderderInfo = null;
	/**
	 * Held weakly, so once the HomeControl is collected getHomeControl returns null; the load then
	 * yields an empty list and registration does nothing.
	 */
	private WeakReference<HomeControl> mHControl = null;
	private TransparentProgressDialog mDialog = null;
	private AlertDialog mConfirmDialog = null;
	private WeakReference<StateListener> mStateListener = null;

	public FavoriteRegisterCallDialog(Context context, int theme,
			String func, RendererInfo rInfo, HomeControl hc) {
		super(context, theme, R.layout.favorite_register_call_dialog);

		setTitle(R.string.wd_favorites);

		mCurrentFunction = func;
		mRenderderInfo = rInfo;
		mHControl = new WeakReference<HomeControl>(hc);

		setOnDismissListener(mDissmissListener);
		setListItemClickListener(new ItemClickListener());
		setListItemLongClickListener(new ItemLongClickListener());
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);

		mDlnaManagerCommon = dlnaManagerCommon;

		// Reloads on every refresh, unless a load is already running, in which case update()
		// returns without starting a new one.
		update();

		StateListener stateListener = getStateListener();
		if (stateListener != null) {
			stateListener.refresh(dlnaManagerCommon);
		}
	}

	@Override
	public void onPaused() {
		// Cancels any running load before the base pause handling and before the listener is told.
		stopUpdate();

		super.onPaused();

		StateListener stateListener = getStateListener();
		if (stateListener != null) {
			stateListener.onPaused();
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		super.onShow(dialog);

		StateListener stateListener = getStateListener();
		if (stateListener != null) {
			stateListener.onShow(dialog);
		}
	}

	@Override
	public void show() {
		super.show();

		// Runs after super.show() so the progress dialog opens over this dialog rather than before
		// it is shown.
		update();
	}

	public void setStateListener(StateListener stateListener) {
		LogUtil.d("setStateListener : " + stateListener);
		// Only a weak reference is kept, so the caller must hold the listener itself or the
		// callbacks stop without any error.
		mStateListener = new WeakReference<StateListener>(stateListener);
	}

	private StateListener getStateListener() {
		return (mStateListener != null) ? mStateListener.get() : null;
	}

	public interface StateListener extends PopupListDialog.StateListener {

		public void onRequestCallFavorite(FavoriteListItem item);
		public void onDissmiss(DialogInterface dialog);
	}

	private HomeControl getHomeControl() {
		return (mHControl != null) ? mHControl.get() : null;
	}

	protected void showProgress(Context context) {
		// Closes any earlier progress dialog first, so mDialog only ever refers to one open
		// dialog.
		dismissProgress();

		mDialog = new TransparentProgressDialog(context);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	protected void showProgress() {
		showProgress(getContext());
	}

	protected void dismissProgress() {
		if ((mDialog != null) && (mDialog.isShowing())) {
			mDialog.dismiss();
		}

		mDialog = null;
	}

	protected boolean isProgressShowing() {
		return (mDialog != null) && (mDialog.isShowing());
	}

	private class FavoriteListUpdataTask
			extends AsyncTask<Void, Void, List<FavoriteListItem>> {

		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute");

			super.onPreExecute();

			showProgress();
		}

		@Override
		protected List<FavoriteListItem> doInBackground(Void... params) {
			LogUtil.d("doInBackground start");

			// HomeControl may already be collected; returning null here leads updateList to show
			// an empty list.
			HomeControl hc = getHomeControl();
			if (hc == null) {
				LogUtil.d("doInBackground HomeControl is null");
				return null;
			}

			List<FavoriteListItem> list = null;
			SystemFavoriteList  listup = hc.getSystemFavoriteList();
			if (listup != null) {
				list = listup.getFavoriteItemList(mRenderderInfo);
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<FavoriteListItem> result) {
			LogUtil.d("onPostExecute");

			super.onPostExecute(result);

			dismissProgress();

			updateList(result);
			// Clearing the task lets the next update() start a fresh load.
			mTask = null;
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");

			super.onCancelled();

			dismissProgress();
			// A cancelled load skips onPostExecute, so the list keeps whatever it showed before.
			mTask = null;
		}
	}

	private void updateList(List<FavoriteListItem> list) {

		// A failed load (null) is shown as an empty list, so the adapter never receives null.
		List<FavoriteListItem> nullList = (list != null) ? list : new ArrayList<FavoriteListItem>();

		// The first load creates the adapter; later loads replace its items and notify, keeping
		// the same adapter in the list.
		FavoriteListNormalAdapter arrayAdapter = (FavoriteListNormalAdapter) getArrayAdapter();
		if (arrayAdapter != null) {
			arrayAdapter.setItem(nullList);
			arrayAdapter.notifyDataSetChanged();
		} else {
			arrayAdapter = new FavoriteListNormalAdapter(getContext(), nullList);
			setArrayAdapter(arrayAdapter);
		}
	}

	protected void update() {
		LogUtil.d("update");
		if (mTask != null) {
			return;
		}
		mTask = new FavoriteListUpdataTask();
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void stopUpdate() {
		LogUtil.d("stopUpdate");
		if (mTask == null) {
			return;
		}
		LogUtil.d("cancel");
		// cancel(true) may interrupt the worker thread, but mTask stays set until onCancelled runs
		// on the main thread, so an update() call in between starts nothing.
		mTask.cancel(true);
	}

	private class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("onItemLongClick pos:" + position + ", id:" + id);
			FavoriteListItem item = (FavoriteListItem)parent.getItemAtPosition(position);
			if (item != null) {
				String name = item.getFavoriteName();
				final String index = item.getIndex();
				String func = item.getFuncName();
				LogUtil.d("name :" + name);
				LogUtil.d("index:" + index);
				LogUtil.d("func :" + func);

				// An entry without a function name is registered straight away; an entry that
				// already holds one needs confirmation first.
				if (!isFavoriteRegistered(item)) {
					setAddToFavorite(index);
				} else {
					showConfirmDialog(item);
				}
			}
		}
	}

	private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			LogUtil.d("onItemClick pos:" + position + ", id:" + id);

			FavoriteListItem item = (FavoriteListItem)parent.getItemAtPosition(position);
			if (item == null) {
				// Every branch returns true, so the long press always counts as handled, even for
				// null or empty entries.
				return true;
			}
			if (!isFavoriteRegistered(item)) {
				return true;
			}
			StateListener stateListener = getStateListener();
			if (stateListener != null) {
				stateListener.onRequestCallFavorite(item);
			}
			return true;
		}
	}

	/**
	 * An entry counts as registered only when its function name is non-null and non-empty.
	 */
	private boolean isFavoriteRegistered(FavoriteListItem item) {
		if (item != null) {
			String func = item.getFuncName();
			if ((func != null) && (func.length() != 0)) {
				return true;
			}
		}

		return false;
	}

	private String getConfirmDialogString(FavoriteListItem item) {

		if (item == null) return "";
		String index = item.getIndex();
		if (index == null) return "";

		// The station message is the default; when the current function equals "Music Server" or
		// "Media Server", ignoring case, the song message is used instead. The entry index is
		// filled into the chosen format string, so "media server" with index "3" gives the song
		// text built around "3".
		int resId = R.string.wd_favorite_confirm_dialog_station;
		if (mCurrentFunction != null) {
			LogUtil.d("func:" + mCurrentFunction);
			if ((mCurrentFunction.equalsIgnoreCase("Music Server"))
				|| (mCurrentFunction.equalsIgnoreCase("Media Server"))) {
				resId = R.string.wd_favorite_confirm_dialog_song;
			}
		}

		return String.format(getContext().getString(resId), index);
	}

	private void showConfirmDialog(FavoriteListItem item) {

		if (item == null) return;
		final String index = item.getIndex();
		if (index == null) return;

		// Any earlier confirmation is closed first, so at most one is held in mConfirmDialog.
		dissmissConfirmDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setMessage(getConfirmDialogString(item));

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(1);
				setAddToFavorite(index);
			}
		});

		// Cancel has no listener, so it only closes the confirmation.
		builder.setNegativeButton(android.R.string.cancel, null);

		mConfirmDialog = builder.show();
	}

	private void dissmissConfirmDialog() {
		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
		}
		mConfirmDialog = null;
	}

	private void setAddToFavorite(final String index) {

		LogUtil.d("setAddToFavorite :" + index);

		HomeControl hc = getHomeControl();
		if (hc == null) {
			return;
		}

		hc.setAddToSystemFavorite(index);

		final HomeScreen homeScreen = EventRelayListener.getHomeScreen();

		// update() starts a reload, but the dismiss() right after runs mDissmissListener, whose
		// stopUpdate() cancels that task.
		update();
		dismiss();
		homeScreen.systemFavoriteDialog();
	}

	/**
	 * Runs on every dismissal, including the one in setAddToFavorite, and tears down the load and
	 * confirmation before telling the listener.
	 */
	private DialogInterface.OnDismissListener mDissmissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			LogUtil.d("onDissmiss");

			stopUpdate();
			dissmissConfirmDialog();
			StateListener stateListener = getStateListener();
			if (stateListener != null) {
				stateListener.onDissmiss(dialog);
			}
		}
	};
}
