/*
 * Shows the current input source of a zone as an icon and a name, and on a tap loads and shows a
 * popup list from which another source can be picked. refresh(DlnaManagerCommon) stores the
 * manager that setCurrentFunc reads the renderer from, so nothing is drawn before it runs. A tap
 * goes to dispFuncSelectList, which starts SourceListAsyncTask; the task builds and filters the
 * list off the UI thread, and its listener builds the PopupListDialog, whose item clicks reach
 * OnStateListener. showOverlaySource swaps in a different icon and name, and while that is shown a
 * tap removes the overlay control instead of opening the list. onPaused cancels a list still
 * loading, and the next refresh starts it again.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.ShortcutListAdapter;
import com.zendanor.remoteapp.adapter.ShortcutListMultiAdapter;
import com.zendanor.remoteapp.service.DeletedSourceList;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SourceSelectIcon extends CommonRelativeLayout {

	/**
	 * Receives the shortcut picked in the popup list; it is called only when a listener has been
	 * set.
	 */
	interface OnStateListener {
		void onFuncSelected(ShortcutInfo info);
	}

	private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * True from onPaused until the next refresh; while true, list item clicks are ignored and the
	 * popup stays open.
	 */
	private boolean mIsPaused = false;
	private OnStateListener mListener;
	/**
	 * The popup from the most recent finished load; dispFuncSelectList dismisses it before a new
	 * load starts.
	 */
	private PopupListDialog mFuncSelect;

	/**
	 * Zone used for shortcut lookups and for the source list; zone 1 is also the zone whose status
	 * is read as the main zone in setCurrentFunc and doInBackground.
	 */
	private int mZone = 1;
	/**
	 * Last function accepted by setCurrentFunc while a renderer was present; the list cannot open
	 * while it is null, and it picks the item marked as default in the popup.
	 */
	private String mCurrentFunc = null;
	/**
	 * True between showOverlaySource and removeOverlaySource, and decides what a tap on this view
	 * does.
	 */
	private boolean mIsShowOverlaySource;

	private RelativeLayout mSourceImageLayout = null;
	private ImageView mSourceImage = null;
	private TextView mSourceName = null;
	private RelativeLayout mOverlaySourceImageLayout = null;
	private ImageView mOverlaySourceImage = null;
	private TextView mOverlaySourceName = null;

	/**
	 * Kept so that onPaused and a newer request can cancel a load still running.
	 */
	private SourceListAsyncTask mSourceSelectListTask = null;
	/**
	 * Set only by onPaused when it cancels an unfinished load, and cleared by refresh when it
	 * reopens the list.
	 */
	private boolean mIsSourceListCancelledOnPause = false;

	/**
	 * Unlike the two-argument constructor, this one does not call initViews, so the child views
	 * stay null until onFinishInflateEx runs.
	 */
	public SourceSelectIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Child views are bound at once here, and onFinishInflateEx binds them again by the same ids
	 * and sets a new click listener.
	 */
	public SourceSelectIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SourceSelectIcon(Context context) {
		super(context);
	}

	public void setListener(OnStateListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		initViews();
	}

	private void initViews() {
		// A missing id leaves the field null; the overlay methods check the image and text views
		// for null before using them.
		mSourceImageLayout = (RelativeLayout) findViewById(R.id.source_icon_button);
		mSourceImage = (ImageView) findViewById(R.id.source_icon);
		mSourceName = (TextView) findViewById(R.id.source_text);
		mOverlaySourceImageLayout = (RelativeLayout) findViewById(R.id.overlay_source_icon_button);
		mOverlaySourceImage = (ImageView) findViewById(R.id.overlay_source_icon);
		mOverlaySourceName = (TextView) findViewById(R.id.overlay_source_text);
		// The listener is on the whole layout, so a tap anywhere inside it counts.
		setOnClickListener(new LocalOnClickListener());
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		// Must be stored before the refresh below, since setCurrentFunc returns early while no
		// manager is held.
		mDlnaManagerCommon = dlnaManagerCommon;
		refresh();

	}

	/**
	 * 画面情報を更新します。
	 */
	public void refresh() {
		mIsPaused = false;
		// This re-applies the last function, so a renderer attached after setCurrentFunc picks up
		// the display. It does nothing while mCurrentFunc is null. After a renderer change the last
		// function is the old device's, so it is dropped until Home sets the new device's input.
		if (HomeStatusHolder.isChangeRenderer()) {
			mCurrentFunc = null;
		}
		setCurrentFunc(mCurrentFunc);
		if (mIsSourceListCancelledOnPause) {
			mIsSourceListCancelledOnPause = false;
			// Reopens the list whose load onPaused cancelled, using the function current at this
			// moment.
			dispFuncSelectList();
		}
	}

	/**
	 * 画面を終了します。
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
		// A list still loading is not opened on the paused screen. It is loaded again on resume.
		if (mSourceSelectListTask != null && mSourceSelectListTask.getStatus() != AsyncTask.Status.FINISHED) {
			mSourceSelectListTask.cancel(true);
			// An AsyncTask cancelled this way does not run onPostExecute, so no dialog opens while
			// the screen is paused.
			mIsSourceListCancelledOnPause = true;
		}
	}

	/**
	 * Fragment終了処理中/終了済みフラグを取得します。
	 *
	 * @return Fragment終了処理中/終了済みフラグ
	 */
	protected boolean isPaused() {
		return mIsPaused;
	}

	/**
	 * <P>
	 * ゾーンを設定します。
	 *
	 * @param zone ゾーン
	 */
	public void setZone(int zone) {

		// Used only by later lookups; the icon already shown is not redrawn here.
		mZone = zone;

	}

	/**
	 * SourceSelectIconにSource以外のSourceIconを上書きするメソッド
	 */
	public void showOverlaySource(int ids, int id) {
		// 新しいSourceButtonを表示
		if (mSourceImage != null) {
			if (mOverlaySourceImage != null) {
				// ids is a drawable resource and id a string resource; both replace the normal
				// icon and name only when the views were bound.
				mOverlaySourceImage.setImageResource(ids);
				mOverlaySourceImageLayout.setVisibility(View.VISIBLE);
				mSourceImageLayout.setVisibility(View.GONE);
			}
		}
		if (mSourceName != null) {
			if (mOverlaySourceName != null) {
				String name = getContext().getString(id);
				// The name gets the same display-name exchange and upper-casing that
				// setCurrentFunc gives source names.
				name = ShortcutInfo.getExchangedDispName(getContext(), name).toUpperCase();
				mOverlaySourceName.setText(name);
				mOverlaySourceName.setVisibility(View.VISIBLE);
				mSourceName.setVisibility(View.GONE);

			}
		}
		// Set even if the views were not bound, so a tap still removes the overlay control instead
		// of opening the list.
		mIsShowOverlaySource = true;
	}

	/**
	 * SourceSelectIconのオーバーレイソースを解除するメソッド
	 */
	public void removeOverlaySource() {
		// 元のSourceButtonを表示
		if (mSourceImage != null) {
			if (mOverlaySourceImage != null) {
				mSourceImageLayout.setVisibility(View.VISIBLE);
				// The overlay image and text go back to neutral values before being hidden.
				mOverlaySourceImage.setImageResource(R.drawable.button_tapped_non);
				mOverlaySourceImageLayout.setVisibility(View.GONE);
			}
		}
		if (mSourceName != null) {
			if (mOverlaySourceName != null) {
				mSourceName.setVisibility(View.VISIBLE);
				mOverlaySourceName.setText("SOURCE");
				mOverlaySourceName.setVisibility(View.GONE);
			}
		}
		mIsShowOverlaySource = false;
	}

	public boolean getIsShowOverlaySource() {
		return mIsShowOverlaySource;
	}

	/**
	 * 再生中の機能を設定します。
	 *
	 * @param func 機能
	 */
	public void setCurrentFunc(String func) {
		LogUtil.d("Zone=" + mZone + " function=" + func);

		RendererInfo rendererInfo = null;
		if(mDlnaManagerCommon != null){
			rendererInfo = mDlnaManagerCommon.getRenderer();
		}
		// With no renderer the call returns before mCurrentFunc is stored, so refresh later
		// applies the older value.
		if (rendererInfo == null) {
			return;
		}

		// A null function is ignored too, and the stored function stays as it was.
		if (func == null) {
			return;
		}

		// M-CR610, M-CR510, NA-11S1 の判別処理
		boolean isOnlineMusic = false;
        // Only for the three model names below does NONE mean the online-music icon; for other
        // models NONE is an ordinary lookup.
        if (func.equals("NONE")) {
        	String modelName = rendererInfo.getModelName();
            LogUtil.d("modelName ="+ modelName);
            if(modelName.equalsIgnoreCase("M-CR610") || modelName.equalsIgnoreCase("M-CR510") ||modelName.equalsIgnoreCase("NA-11S1")){
                isOnlineMusic = true;
            }
        }

		// Stored before the lookup, so a function with no shortcut still becomes the current one
		// for the list and its default item.
		mCurrentFunc = func;
		String dispName = null;

		// A function with no shortcut in this zone leaves the icon as it is.
		ShortcutInfo source = rendererInfo.getShortcutByFunctionName(mZone, 4, func);
		if (source == null) {
			return;
		}
		if (source instanceof InputSourceShortcutInfo) {

			// Rename and deletion data always come from zone 1 status, whatever mZone is.
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
			if (zoneStatus == null) {
				LogUtil.w("MainZoneStatus is null");
				return;
			}
			String[] defaultNames = zoneStatus.getDefaultNames();
			String[] rennamedFunctions = zoneStatus.getRenamedFunctions();
			boolean[] deletedStatuses = zoneStatus.getDeletedStatuses();

			if (source instanceof InputSourceShortcutInfo) {
				InputSourceShortcutInfo info = (InputSourceShortcutInfo) source;

				// Index i of the three arrays describes one function; the first default name equal
				// to the function, ignoring case, gives its deleted flag and renamed name, for
				// example a match at i = 2 copies deletedStatuses[2] and rennamedFunctions[2].
				for (int i = 0; i < defaultNames.length; i++) {
					if (info.getFunctionName().equalsIgnoreCase(defaultNames[i])) {
						info.setIsDeletedFunction(deletedStatuses[i]);
						info.setRenamedFunction(rennamedFunctions[i]);
						break;
					}
				}
			}
			// The source-list name is swapped for the display name in the device language when it
			// is a default name.
			dispName = ((InputSourceShortcutInfo) source).getSourceListName();
			// デフォルト名の場合、端末の言語に応じたディスプレイ名(Renamedname)に変更する。
			dispName = ShortcutInfo.getExchangedDispName(getContext(), dispName);
		} else {
			dispName = source.getShortcutDispName();
		}
		// Upper-casing does not affect the checks below, which ignore case.
		dispName = dispName.toUpperCase();

		mSourceName.setText(dispName);
		// doInBackground applies the same two icon overrides to each list entry, matching there on
		// the default name rather than the display name.
		if (dispName.equalsIgnoreCase("8K")) { // 8K replace ICON,
			source.replaceIconId(46);
		}
		LogUtil.d("sources-Name is " + dispName);
		if (dispName.equalsIgnoreCase("AUX")) { // AUX replace ICON,
			source.replaceIconId(10);
		}

		// For source shortcuts, the icon comes from the current input source of the main zone, not
		// from the SOURCE entry, unless the main zone's input has no shortcut.
		ShortcutInfo input = HomeStatusHolder.getInputSourceShortcutInfo(1, rendererInfo);
		if (source.isSourceShortcut() && input != null) {
			source = input;
		}
		// The overrides above change the icon only if source was not replaced by the main zone
		// input.
		int sourceImageId = source.getNormalImageId();

		// The NETWORK check runs on the shortcut that may have been swapped, so a NETWORK input in
		// the main zone also selects the dedicated network drawable.
		boolean heosSource = false;
        // for HEOS
        if(! isOnlineMusic) {
			// for HEOS
			if (source.getFunctionName().equals("NETWORK")
					&& rendererInfo.isLEGOAVR()) {
				heosSource = true;
			}
		}
        // heosSource can be true only when isOnlineMusic is false, so at most one of the two
        // drawables replaces the shortcut's image.
        if(heosSource) {
			sourceImageId = R.drawable.button_source_heos;

		} else if(isOnlineMusic){
        	sourceImageId=R.drawable.source_online_music;
		}

		mSourceImage.setImageResource(sourceImageId);

		// OverlayControlがある場合、Overlayを消す
		HomeScreen homeScreen = EventRelayListener.getHomeScreen();
		homeScreen.removeOverlayControl();
	}

	private void dispFuncSelectList() {
		// Each early exit resets the executing flag in HomeStatusHolder to false.
		if (mCurrentFunc == null) {
			LogUtil.w("func is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		if (mFuncSelect != null) {
			// The open popup is closed before the new load, so at most one list is shown.
			mFuncSelect.dismiss();
		}
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		if (rendererInfo == null) {
			LogUtil.w("RendererInfo is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		// 非同期でソース一覧を取得する(ダイアログ表示処理はAsyncTaskのonPostExecuteが担う)
		if (mSourceSelectListTask != null) {
			// A cancelled task skips onPostExecute, so an older load cannot open a second dialog.
			mSourceSelectListTask.cancel(true);
		}
		mSourceSelectListTask = new SourceListAsyncTask(
				getContext(), rendererInfo,
				ZoneInfo.ZoneType.SINGLE, mZone);
		mSourceSelectListTask.setListener(new SourceListAsyncTaskListener());
		// The thread pool runs this load alongside other AsyncTasks instead of queuing it behind
		// them on the serial default executor.
		mSourceSelectListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void setSourceSelectDialogListeners() {
		// Called only after onFinish has built the dialog; with no dialog it does nothing.
		if (mFuncSelect == null) {
			return;
		}
		// 終了処理
		mFuncSelect.setOnDismissListener(new LocalDismissListener());
		// アイテム選択処理
		mFuncSelect.setListItemClickListener(new LocalFuncItemClickListener());
	}

	private class LocalOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

			// In overlay mode a tap only calls removeOverlayControl; the overlay icon itself is
			// cleared by removeOverlaySource.
			if (!getIsShowOverlaySource()) {
				dispFuncSelectList();
			} else {
				HomeScreen homeScreen = EventRelayListener.getHomeScreen();
				homeScreen.removeOverlayControl();
			}
		}
	}

	/**
	 * Undoes the setSelected(true) made when the list is shown, however the dialog closes.
	 */
	private class LocalDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// セレクトボタンのアクティブ状態を解除
			setSelected(false);
		}
	}

	class LocalFuncItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);

			LogUtil.d("position=" + position);

			// A click after onPaused is dropped before the dialog is dismissed, so the dialog
			// stays as it was.
			if (isPaused()) {
				return;
			}

			mFuncSelect.dismiss();

			ShortcutInfo item = (ShortcutInfo) parent.getItemAtPosition(position);
			// The analytics event is sent only when a listener will get the selection.
			if (mListener != null) {
				String analytics = item.getFunctionName();
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Source Select", analytics, 0);
				mListener.onFuncSelected(item);
			}
		}
	}

	private class SourceListAsyncTaskListener implements SourceListAsyncTask.onListener {
		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish(RendererInfo rendererInfo, List<ShortcutInfo> items, boolean isExistOrder) {

			// The shortcut for the current function marks the default row in the adapter, and can
			// be null when the function has no shortcut in this zone.
			ShortcutInfo defaultItem = rendererInfo.getShortcutByFunctionName(mZone, 4, mCurrentFunc);

			// isExistOrder picks both the layout and the adapter type, plain or multi.
			int layoutId = isExistOrder ? R.layout.list_popup_nodivider : R.layout.list_popup;
			mFuncSelect = new PopupListDialog(getContext(), R.style.AnimDialogBgDim, layoutId);
			mFuncSelect.setValiableSizeTitle(true);

			String str = getResources().getString(R.string.wd_brand_management_select_source_input);
			mFuncSelect.setTitle(str);
			if(isExistOrder){
				ShortcutListMultiAdapter listAdapter = new ShortcutListMultiAdapter(getContext(), items, defaultItem, rendererInfo);
				mFuncSelect.setArrayAdapter(listAdapter);
			}else{
				ShortcutListAdapter listAdapter = new ShortcutListAdapter(getContext(), items, defaultItem, rendererInfo);
				mFuncSelect.setArrayAdapter(listAdapter);
			}
			setSourceSelectDialogListeners();
			// The progress shown in onStart is dismissed before the dialog appears.
			dismissProgress(true);
			mFuncSelect.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

			// セレクトボタンをアクティブ状態に変更
			setSelected(true);
		}
		/**
		 * doInBackground calls this off the UI thread, so an implementation must not touch views.
		 */
		@Override
		public void onInputsourceExist(boolean isExist) {}
	}


	/*****************************
	 * ここからSourceListAsyncTaskクラス
	 *****************************/
	public static class SourceListAsyncTask extends AsyncTask<Void, Void, List<ShortcutInfo>> {
		/**
		 * A deleted-source entry with this use value keeps its source in the list; any other value
		 * removes the match.
		 */
		private static final int DELETEDSOURCE_USE_OK = 1;
		/**
		 * Turns on the extra per-source logging in doInBackground and checkDeletedSource.
		 */
		private static final boolean DEBUG = true;

		private Context mContext = null;
		private HomeControl mControl = null;
		private RendererInfo mRendererInfo = null;
		private int mZone;
		private boolean mHasFavoriteStation = false;
		private onListener mListener = null;

		public SourceListAsyncTask(Context context,RendererInfo rendererInfo, ZoneInfo.ZoneType type, int zone) {
			mContext = context;
			// The HomeControl is read once at construction and then used on the background thread
			// for the status and deleted lists.
			mControl = HomeStatusHolder.getHomeControl();
			mRendererInfo = rendererInfo;
			mZone = zone;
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
		protected List<ShortcutInfo> doInBackground(Void... params) {
			List<ShortcutInfo> items = null;

			// The status holds three parallel arrays, index for index: default names, renamed
			// names and deleted flags.
			SourceListStatus sourceListStatus = mControl.getSourceListStatus();
			items = new ArrayList<>();
			if (sourceListStatus != null) {
				String[] defaultNames = sourceListStatus.getDefaultNames();
				String[] rennamedFunctions = sourceListStatus.getRenamedFunctions();
				boolean[] deletedStatuses = sourceListStatus.getDeletedStatuses();
				LogUtil.d("From ZoneStatus ...");
				for (int i = 0; i < defaultNames.length; i++) {
					LogUtil.d("No." + i);
					LogUtil.d("      DefaultName : " + defaultNames[i]);
					LogUtil.d("   RenameFunction : " + rennamedFunctions[i]);
					LogUtil.d("   DeletedStatuse : " + deletedStatuses[i]);
				}

				// ソース関連の処理をここでまとめて行う
				List<InputSourceShortcutInfo> list = mRendererInfo.getInputSourceList(mZone);
				LogUtil.d("MS sources-size: " + list.size());
				for (InputSourceShortcutInfo source : list) {
					String functionName = source.getFunctionName();
					LogUtil.d("MS funcName: " + functionName + source.getDefaultName());
					// Icon overrides are matched on the default name, so a renamed AUX or 8K
					// source keeps its override.
					if(source.getDefaultName().equalsIgnoreCase("AUX")){
						source.replaceIconId(10); // AUX icon
					}
					if(source.getDefaultName().equalsIgnoreCase("8k")){ // 8K icon replace
						source.replaceIconId(46); // 8k icon
					}
					// NONEを除外する
					if (!source.getFunctionName().equalsIgnoreCase("NONE")) {
						if (DEBUG) {
							LogUtil.d("FunctionName : " + functionName);
							LogUtil.d("=>From RendererInfo ...");
							LogUtil.d("        DefaultName : " + source.getDefaultName());
						}
						// ソースが存在することを通知する
						if (mListener != null) {
							// Called once for each non-NONE source, on the background thread.
							mListener.onInputsourceExist(true);
						}
						for (int j = 0; j < defaultNames.length; j++) {
							if (functionName.equalsIgnoreCase(defaultNames[j])) {
								source.setIsDeletedFunction(deletedStatuses[j]);
								source.setRenamedFunction(rennamedFunctions[j]);
								if (DEBUG) {
									LogUtil.d("=>From ZoneStatus ...");
									LogUtil.d("        DefaultName : " + defaultNames[j]);
									LogUtil.d("     RenameFunction : " + rennamedFunctions[j]);
									LogUtil.d("     DeletedStatuse : " + deletedStatuses[j]);
								}
								break;
							}else if("LID_OFF_TARGET".equalsIgnoreCase(source.getFunctionName())){
								// LID_OFF_TARGETの表示名を変更
								source.setRenamedFunction(source.exchangeDispName(mContext));
							}
						}
						// A source that is not deleted is listed, except that NETWORK is listed
						// only when isLEGOAVR is true.
						if (!source.getIsDeletedFunction()){
							if ((source.getFunctionName()).equals("NETWORK")) {
								if (mRendererInfo.isLEGOAVR()) {
									items.add(source);
								}
							} else {
								items.add(source);
							}
						} else if(mZone != 1 && "SOURCE".equalsIgnoreCase(source.getFunctionName())){
							LogUtil.d("deletedstatus but add : " + source.getFunctionName());
							if ((source.getFunctionName()).equals("NETWORK")) {
								if (mRendererInfo.isLEGOAVR()) {
									items.add(source);
								}
							} else {
								items.add(source);
							}
						}
					}
				}
			} else {
				// With no source-list status, only the renderer's own deleted flags filter the
				// list, with no renaming and no NONE or NETWORK checks.
				List<InputSourceShortcutInfo> list = mRendererInfo.getInputSourceList(mZone);
				for (InputSourceShortcutInfo source : list) {
					if (!source.getIsDeletedFunction()){
						items.add(source);
					}
				}
			}

			// 削除されたかどうか
			if (mRendererInfo.isAvailableGetDeletedSource(mZone)) {
				// This filter runs after the status filter and drops sources the renderer lists as
				// deleted by name or function.
				DeletedSourceList deletedSourceList = mControl.getDeletedSourceList(mZone);
				if (deletedSourceList != null && deletedSourceList.getSize() != 0) {
					items = checkDeletedSource(items, deletedSourceList.getDeletedSourceList());
				}
			}



			// 削除されたネットワークソースの確認
			if (mRendererInfo.isAvailableGetDeletedNetworkSource(mZone))
			{
				DeletedSourceList deletedNetworkSourceList = mControl
						.getDeletedNetworkSourceList(mZone);
				if (deletedNetworkSourceList != null
						&& deletedNetworkSourceList.getSize() != 0) {
					DeletedSourceList.DeletedSource[] deletedSources = deletedNetworkSourceList
							.getDeletedSourceList();
					items = checkDeletedSource(items, deletedSources);
					// NETWORKに関しては特殊なのでさらに処理
					boolean isExistNetworkSource = true;
					for (DeletedSourceList.DeletedSource deletedSource : deletedSources) {
						if (deletedSource.getUse() == DELETEDSOURCE_USE_OK) {
							isExistNetworkSource = false;
							break;
						}
					}
					// NETWORKを削除
					if (isExistNetworkSource) {
						Iterator<ShortcutInfo> iterator = items.iterator();
						while (iterator.hasNext()) {
							ShortcutInfo item = iterator.next();
							if(item.getFunctionName().equalsIgnoreCase("NETWORK")) {
								LogUtil.e("remove NETWORK");
								iterator.remove();
							}
						}
					}
				}
			}

			boolean allZone = mRendererInfo.isAvailableAllZoneStereo();
			if (allZone) {
				// A main zone status not yet held, or one with no value, counts as all-zone
				// stereo off.
				ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
				String isAllZone = mainZoneStatus != null ? mainZoneStatus.getAllZoneStereoValue() : null;
				// Only the value "1" turns all-zone stereo on; then each SOURCE shortcut is
				// removed through the iterator so the loop can go on.
				if ("1".equalsIgnoreCase(isAllZone)) {
					// ALLZONE関係でのSource処理をここでする
					Iterator<ShortcutInfo> iterator = items.iterator();
					while (iterator.hasNext()) {
						ShortcutInfo info = iterator.next();
						if (info.isSourceShortcut()) {
							LogUtil.e("remove SOURCE");
							iterator.remove();
						}
					}
				}

			}
			return items;
		}

		@Override
		protected void onPostExecute(List<ShortcutInfo> result) {
			if (mListener != null) {
				mListener.onFinish(mRendererInfo, result, mHasFavoriteStation);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		interface onListener {
			void onStart();

			void onFinish(RendererInfo rendererInfo, List<ShortcutInfo> items, boolean isExistOrder);

			void onInputsourceExist(boolean isExist);
		}

		/**
		 * Removes, in place, each item whose display name equals an entry's name or whose function
		 * name equals its function name, ignoring case, unless that entry's use is 1. For example
		 * an item shown as TV AUDIO and an entry named tv audio with use 0 is removed, but with
		 * use 1 it stays.
		 */
		private List<ShortcutInfo> checkDeletedSource(List<ShortcutInfo> items, DeletedSourceList.DeletedSource[] deletedSources)
		{
			Iterator<ShortcutInfo> iterator = items.iterator();
			while (iterator.hasNext()) {
				ShortcutInfo item = iterator.next();
				if (item != null && item.isFunction("Local Music")) {
					// Local Musicはメディアサーバのショートカット情報で判定する
					item = mRendererInfo.getMediaServerShortcutInfo(mZone);
				}
				String functionName = item.getFunctionName();
				String targetName = item.getShortcutDispName();
				for (DeletedSourceList.DeletedSource deletedSource : deletedSources) {
					String name = deletedSource.getName();
					String deletedFunctionName = deletedSource.getFuncName();
					if (targetName.equalsIgnoreCase(name) &&
							deletedSource.getUse() != DELETEDSOURCE_USE_OK) {
						iterator.remove();
						if (DEBUG) {
							LogUtil.d(targetName + " : removed");
						}
						// One removal per item is enough; a second iterator.remove for the same
						// item would throw IllegalStateException.
						break;
					} else if (functionName.equalsIgnoreCase(deletedFunctionName) &&
							deletedSource.getUse() != DELETEDSOURCE_USE_OK) {
						iterator.remove();
						if (DEBUG) {
							LogUtil.d(functionName + " : removed");
						}
						break;
					}
				}
			}
			return items;
		}


		private static boolean isExistGroup(ShortcutInfo info) {
			// A group number of -1 means the shortcut belongs to no group.
			if(info.getGroupNo() != -1){
				return true;
			}
			return false;
		}

	} // end of SourceListAsyncTask

} // End of SourceSelectIcon
