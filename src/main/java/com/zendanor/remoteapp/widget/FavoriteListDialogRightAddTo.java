/*
 * Shows the renderer's favorites list as a dialog with edit, add-current-source-to-favorites and
 * close buttons. onCreate inflates the layout, wires the buttons and decides from zone 1's
 * selected function whether the add button is shown. setArrayAdapter and setListItemClickListener
 * may be called before or after onCreate; flags record whether each was already applied. Edit mode
 * is switched on by the edit button and cleared by the add button or the back key, each rebuilding
 * the adapter through resetAdapter. The add button replaces this dialog with a
 * FavoriteRegisterCallDialog, whose state listener performs the favorite call, and the child
 * dialogs are saved and restored around a view rearrangement.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.BaseTuner;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.views.HomeScreen;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.HomeViewFlipper;
import com.zendanor.remoteapp.views.LeftRightButtons;

import java.util.ArrayList;

public class FavoriteListDialogRightAddTo extends CommonDialog{
	@SuppressWarnings("unused")
	private static final boolean DEBUG = false;
	private int mLayoutId;
	private DlnaManagerCommon mManager;
	protected ShortcutInfo mShortcutInfo;
	private ListView mListView;
	private AdapterView.OnItemClickListener mItemClickListener = null;
	private View.OnClickListener mDoneClickListener = null;
	private ListAdapter mFavoriteArrayAdapter = null;
	private ImageButton mEditButton;
	public  ImageButton mDoneButton;
	
	/**
	 * Each flag becomes true only when its value was applied to an existing list view; while
	 * false, onCreate applies the stored adapter or listener itself.
	 */
	private boolean mIsAdapertSet = false;
	private boolean mIsListenerSet = false;
	/**
	 * While true, the list uses a FavoriteListEditAdapter with editing enabled, and the back key
	 * or add button leaves this mode instead of their normal action.
	 */
	private boolean mIsEditMode = false;
	private boolean mIsNeedProgress = false;

	private RendererInfo mRenderer = null;
	private Dialog mFavoriteDialog;
	private Dialog mProgress;
	private FavoriteListDialog mFavoriteSelectDialog = null;
	private FavoriteRegisterCallDialog mFavoriteRegisterCallDialog = null;
	private String mFavoriteNum = null;
	
	private NetworkStatus mNetworkStatus;
	private BaseTuner mTuner;
	private HomeControl mHomeControl = null;
	private ImageButton mAddToFavorite;
	/**
	 * NONE hides the add-to-favorite button; onCreate switches it to FAVORITE_PB when the current
	 * source can be added.
	 */
	private LeftRightButtons.ButtonType mtype = LeftRightButtons.ButtonType.NONE;
	private DialogManager mDialog;
	private HomeScreen mHomeScreen;
	
	/**
	 * Mode 2 hides the add button and the edit button.
	 */
	private int mMode = 1;
	private ArrayList<String> favoriteListItem = new ArrayList<String>();

	/**
	 * Keys under which the favorite number and child dialogs are stored in SaveStates, scoped to
	 * mListView.
	 */
	private static final String KEY_SAVE_FAVORITE_DIALOG = "Key_Save_Static_Favorite_FavoriteDialog";
	private static final String KEY_SAVE_FAVORITESELECT_DIALOG = "Key_Save_Static_Favorite_FavoriteSelectDialog";
	private static final String KEY_SAVE_FAVORITEREGISTER_DIALOG = "Key_Save_Static_Favorite_FavoriteRegisterDialog";
	private static final String KEY_SAVE_FAVORITE_NUM = "Key_Save_Static_Favorite_FavoriteNum";
	private static final int PROGRESS_ON_LIMIT = 5;
	public final static String SPACE = " ";
	
	
	public FavoriteListDialogRightAddTo(Context context, int theme, int layoutId, DlnaManagerCommon manager, int mode, HomeScreen homeScreen) {
		super(context, theme);
		mLayoutId = layoutId;
		mManager = manager;
		mMode = mode;
		mHomeScreen = homeScreen;
	}

	/**
	 * Looks up zone 1's status and asks the renderer for the shortcut matching its selected
	 * function. When that shortcut is a source shortcut, it is replaced by zone 1's input-source
	 * shortcut. Returns null when the zone status or renderer is missing.
	 */
	private ShortcutInfo getShortcutFromZoneStatus() {
		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);

		if (zoneStatus == null) {
			LogUtil.w("ZoneStatus[1] is null");
			return null;
		}

		RendererInfo renderer = mManager.getRenderer();
		if (renderer == null) {
			return null;
		}

		ShortcutInfo info = renderer.getShortcutByFunctionName(1, 4, zoneStatus.getSelectedFunction());
		if (info.isSourceShortcut()) {
			info = HomeStatusHolder.getInputSourceShortcutInfo(1, mManager.getRenderer());
		}
		return info;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or every lookup returns null.
		this.setContentView(mLayoutId);
		mDoneButton = (ImageButton) (findViewById(R.id.list_btn_done));
		mHomeScreen.setDoneButtonClickListener(mDoneButton);

		// Null means no home control exists yet or onPreViewRearrange released it, so a fresh one
		// is created.
		if (mHomeControl == null) {
			mHomeControl = mManager.createHomeControl(this);
		}

		mRenderer = mManager.getRenderer();	
		mEditButton = (ImageButton) findViewById(R.id.list_btn_left);
		if (mEditButton != null) {
			mEditButton.setClickable(true);
			mEditButton.setOnClickListener(new ClickListener());
		}

		// getShortcutFromZoneStatus returns null when zone 1 status or the renderer is missing;
		// the function name is then null and the add-to-favorite button stays hidden.
		mShortcutInfo = getShortcutFromZoneStatus();
		String shortcutFuncName = (mShortcutInfo != null) ? mShortcutInfo.getFunctionName() : null;
		boolean isAddtoFavorite = false;
		// A tuner qualifies only if its shortcut is a TunerShortcutInfo that allows adding. A
		// network or NetUSB source qualifies only when network mode status is 0 and the renderer
		// accepts the function name. For example, a tuner function whose shortcut is some other
		// subclass leaves the button hidden.
		if("TUNER".equals(shortcutFuncName)) {
			if (mShortcutInfo instanceof TunerShortcutInfo) {
				isAddtoFavorite = ((TunerShortcutInfo)mShortcutInfo).isAvailableAddToFavorite();
			}
		}
		else if ((mShortcutInfo instanceof NetworkShortcutInfo)
				|| (mShortcutInfo instanceof NetUsbInfo)) {
			mNetworkStatus = HomeStatusHolder.getHomeControl().getNetworkStatus();
			if( mNetworkStatus.getModeStatus() == 0 ){
				isAddtoFavorite = mRenderer.isAddtoFavorite(mManager.getRenderer(),shortcutFuncName);
			}
		}

		if (isAddtoFavorite) {
			mtype =  LeftRightButtons.ButtonType.FAVORITE_PB;
		}

		mAddToFavorite = (ImageButton) findViewById(R.id.list_btn_left_addtofavorite);
		if (mtype == LeftRightButtons.ButtonType.NONE) {
			mAddToFavorite.setVisibility(View.GONE);
		} else {
			mAddToFavorite.setClickable(true);
			mAddToFavorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SoundEffect.start(1);
					// In edit mode this click leaves edit mode and rebuilds the adapter rather
					// than opening the register dialog.
					if(mIsEditMode) {
						mIsEditMode = false;
						resetAdapter();
					} else {
						switch(mtype) {
							case FAVORITE_PB:
								showFavoriteRegisterCallListDialog();
								break;

							default:
								break;
						}
					}
				}
			});
		}

		ImageButton btnRight = (ImageButton) findViewById(R.id.list_btn_right);
		btnRight.setClickable(true);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundEffect.start(1);
				dismiss();
			}
		});

		// INVISIBLE keeps the edit button's layout space while GONE removes the add button
		// entirely.
		if(mMode == 2) {
			mAddToFavorite.setVisibility(View.GONE);
			mEditButton.setVisibility(View.INVISIBLE);
		}

		mListView = (ListView) findViewById(R.id.list_popup_list);

		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Applies an adapter or listener that was supplied before the list view existed.
		if (!mIsAdapertSet) {
			if (mFavoriteArrayAdapter != null) {
				mListView.setAdapter(mFavoriteArrayAdapter);
			}
		}
		if (!mIsListenerSet) {
			if (mItemClickListener != null) {
				mListView.setOnItemClickListener(mItemClickListener);
			}
		}
	}

			/**
			 * Builds a new FavoriteListEditAdapter from the system favorite list for the current
			 * renderer, with editing set from mIsEditMode, so callers change that flag first. If
			 * the favorite list is null, the old adapter stays in place.
			 */
			private void resetAdapter() {
				SystemFavoriteList sysFavList= HomeStatusHolder.getHomeControl().getSystemFavoriteList();
				if(sysFavList != null){
					mFavoriteArrayAdapter = new FavoriteListEditAdapter(getContext(), sysFavList.getFavoriteItemList(mManager.getRenderer()));
					((FavoriteListEditAdapter) mFavoriteArrayAdapter).setEnableEdit(mIsEditMode);
					mListView.setAdapter(mFavoriteArrayAdapter);
				}

			}

	/**
	 * Before onCreate the listener is only stored and the flag stays false, so onCreate installs
	 * it later.
	 */
	public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
		mIsListenerSet = false;
		if (mListView != null) {
			mListView.setOnItemClickListener(mItemClickListener);
			mIsListenerSet = true;
		}
	}

	/**
	 * Uses mEditButton, so this must be called after onCreate has looked the button up.
	 */
	public void setDlnaManagerCommon(DlnaManagerCommon manager) {
		mManager = manager;
		if (!mManager.getRenderer().isAvailableDeleteSystemFavorite()) {
			mEditButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Same deferral as setListItemClickListener: the adapter is installed now if the list view
	 * exists, otherwise by onCreate.
	 */
	public void setArrayAdapter(ListAdapter adapter) {
		mFavoriteArrayAdapter = adapter;
		mIsAdapertSet = false;
		if (mListView != null) {
			mListView.setAdapter(mFavoriteArrayAdapter);
			mIsAdapertSet = true;
		}
	}

	/**
	 * Has no effect until onCreate has created the list view.
	 */
	public void setItemChecked(int position, boolean value) {
		if(mListView != null) {
			mListView.setItemChecked(position, value);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
			if (KeyEvent.ACTION_UP == event.getAction()) {
				if (mIsEditMode) {
					mIsEditMode = false;
					resetAdapter();
					return true;
				}
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private void setFavoriteDialogListeners() {
		if (mFavoriteDialog == null) {
			return;
		}

		if (mFavoriteNum == null) {
			return;
		}
	}
	
	/**
	 * Attaches the handler that adds to, or ignores, the chosen favorite slot; used after a select
	 * dialog is restored.
	 */
	public void setFavoriteSelectDialogListeners() {
		if(mFavoriteSelectDialog == null) {
			return;
		}

		mFavoriteSelectDialog.setListItemClickListener(new popupFavoriteListDialogClickListener());
	}

	@Override
	public void onPaused() {
		super.onPaused();
		if (mFavoriteSelectDialog != null) {
			mFavoriteSelectDialog.dismiss();
			mFavoriteSelectDialog=null;
		}

		if (mFavoriteRegisterCallDialog != null) {
			mFavoriteRegisterCallDialog.onPaused();
		}
		closeFavoriteRegisterCallListDialog();
	}

	/**
	 * Opens only when no register dialog is open, and dismisses this dialog first. mShortcutInfo
	 * is non-null here because the add button is only shown when a shortcut was found and
	 * qualified.
	 */
	private void showFavoriteRegisterCallListDialog() {
		if (mFavoriteRegisterCallDialog == null) {
			dismiss();
			String functionName = mShortcutInfo.getFunctionName();
			int theme = R.style.AnimDialog;

			mFavoriteRegisterCallDialog = new FavoriteRegisterCallDialog(getContext(), theme, functionName,
							mManager.getRenderer(), HomeStatusHolder.getHomeControl());

			mFavoriteRegisterCallDialog.show(ShowSide.HORIZONTAL_CENTER);
			setFavoriteRegisterCallListDialogListeners();
		}
	}

	/**
	 * Receives state changes from the register dialog; refresh adopts the new manager and
	 * renderer.
	 */
	FavoriteRegisterCallDialog.StateListener mFavPopupListener = new FavoriteRegisterCallDialog.StateListener() {

		@Override
		public void refresh(DlnaManagerCommon manager) {
			mManager = manager;

			RendererInfo renderer = manager.getRenderer();

			if (mRenderer != renderer) {
				mRenderer = renderer;
			}
			LogUtil.d("refresh :");
		}

		@Override
		public void onPaused() {
			LogUtil.d("onPaused :");
		}

		@Override
		public void onShow(DialogInterface dialog) {
			LogUtil.d("onShow :" + dialog);
		}

		@Override
		public void onDissmiss(DialogInterface dialog) {
			LogUtil.d("onDissmiss :" + dialog);
			// Clearing the field lets the next add-button click create a new register dialog.
			mFavoriteRegisterCallDialog = null;
		}

		@Override
		public void onRequestCallFavorite(FavoriteListItem item) {
			LogUtil.d("onCallFavorite :" + item);

			// Without an item or home control, the dialog is closed and nothing is called.
			if ((item == null) || (mHomeControl == null)) {
				mFavoriteRegisterCallDialog.dismiss();
				return;
			}

			String index = item.getIndex();
			String function = item.getFuncName();
			LogUtil.d("index :" + index);
			LogUtil.d("function :" + function);

			// The index string is parsed as a decimal int, so "3" calls favorite 3; a non-numeric
			// index makes Integer.valueOf throw NumberFormatException.
			int idx = Integer.valueOf(index).intValue();

			// お気に入りコールを行う
			mHomeControl.callFavorite(idx);

			// HomeScreenの背景を表示する
			mFavoriteRegisterCallDialog.dismiss();

			// Non-tuner favorites switch the flipper to the home view and flag the call; a tuner
			// favorite leaves the current view.
			if (!"TUNER".equalsIgnoreCase(function)) {
				HomeViewFlipper flipper = EventRelayListener.getHomeViewFlipper();
				if (flipper != null) {
					flipper.showHome();
					flipper.calledFavoriteStation();
				}
			}
		}
	};

	private void setFavoriteRegisterCallListDialogListeners() {
		mFavoriteRegisterCallDialog.setStateListener(mFavPopupListener);
	}

	private void closeFavoriteRegisterCallListDialog() {
		if (mFavoriteRegisterCallDialog != null) {
			mFavoriteRegisterCallDialog.dismiss();
			mFavoriteRegisterCallDialog = null;
		}
	}

	private void closeFavoriteSelectDialog() {
		if (mFavoriteSelectDialog != null) {
			mFavoriteSelectDialog.dismiss();
			mFavoriteSelectDialog = null;
		}
	}

	/**
	 * On a demo renderer only the demo alert appears. Otherwise the adapter is rebuilt first, so
	 * the cast below sees a FavoriteListEditAdapter, then edit mode starts: edit and add buttons
	 * hide and the done button shows.
	 */
	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

			// a demo unit has no system favorite list to edit
			if(mManager.getRenderer().isDemoRenderer()){
				showAlertDemo();
			}else{
				resetAdapter();
				final FavoriteListEditAdapter adapter = (FavoriteListEditAdapter)mFavoriteArrayAdapter;
				if (!mIsEditMode) {
					// 編集モード開始
					mIsEditMode = true;
					mEditButton.setVisibility(View.INVISIBLE);
					mAddToFavorite.setVisibility(View.GONE);
					mDoneButton.setVisibility(View.VISIBLE);
					adapter.setEnableEdit(mIsEditMode);
				}
			}
		}
	};

	/**
	 * Releases the home control, then stores the favorite number and the three child dialogs keyed
	 * on the list view for onPostViewRearrange.
	 */
	@Override
	public void onPreViewRearrange(SaveStates saveStates)
	{
		super.onPreViewRearrange(saveStates);

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		saveStates.save(mListView, KEY_SAVE_FAVORITE_NUM, mFavoriteNum);
		saveStates.save(mListView, KEY_SAVE_FAVORITE_DIALOG, mFavoriteDialog);
		saveStates.save(mListView, KEY_SAVE_FAVORITESELECT_DIALOG, mFavoriteSelectDialog);
		saveStates.save(mListView, KEY_SAVE_FAVORITEREGISTER_DIALOG, mFavoriteRegisterCallDialog);
	}

	/**
	 * Restores the saved values and reattaches listeners to each child dialog that was saved,
	 * since the restored dialogs need handlers bound to this instance.
	 */
	@Override
	public void onPostViewRearrange(SaveStates saveStates)
	{
		super.onPostViewRearrange(saveStates);

		mFavoriteNum = saveStates.getStringValue(mListView, KEY_SAVE_FAVORITE_NUM);
		mFavoriteDialog = (Dialog)saveStates.getClassValue(mListView, KEY_SAVE_FAVORITE_DIALOG, Dialog.class);
		if (mFavoriteDialog != null) {
			setFavoriteDialogListeners();
		}
		mFavoriteSelectDialog = (FavoriteListDialog)saveStates.getClassValue(mListView, KEY_SAVE_FAVORITESELECT_DIALOG, FavoriteListDialog.class);
		if (mFavoriteSelectDialog != null) {
			setFavoriteSelectDialogListeners();
		}
		mFavoriteRegisterCallDialog = (FavoriteRegisterCallDialog)saveStates.getClassValue(mListView, KEY_SAVE_FAVORITEREGISTER_DIALOG, FavoriteRegisterCallDialog.class);
		if (mFavoriteRegisterCallDialog != null) {
			setFavoriteRegisterCallListDialogListeners();
		}
	}

	/**
	 * A slot named "Empty" (any case) just closes the select dialog; any other slot asks the home
	 * control to add the current source at that item's index before closing.
	 */
	class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener   {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("position="+position);
			FavoriteListItem item;

			item = (FavoriteListItem)(parent.getItemAtPosition(position));

			if(item.getFavoriteName().equalsIgnoreCase("Empty")){
				closeFavoriteSelectDialog();
			}
			else{
				HomeStatusHolder.getHomeControl().setAddToSystemFavorite(item.getIndex());
				closeFavoriteSelectDialog();
			}
		}
	}

	/**
	 * Dismisses any earlier alert first so only one demo alert is shown; its click clears the
	 * reference and resets the function-executing flag.
	 */
	private void showAlertDemo() {
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		
		mDialog = new DialogManager(getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDialog = null;
				SoundEffect.start(1);
				LogUtil.d(getContext().getString(R.string.wd_sentence_28));
				HomeStatusHolder.setFunctionExecuting(false);
			}
		});
		mDialog.show();
	}	
}
