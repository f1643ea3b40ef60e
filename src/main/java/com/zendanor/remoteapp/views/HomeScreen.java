/*
 * Home screen view that holds the source picker, the control area, the title bar and the system
 * favorites dialog, and reacts to input-function events from the receiver. When a source is
 * picked, the SourceSelectIcon listener passes it to changeInputFunction. That method either sends
 * the change through HomeControl and waits for the event that continueAfterEvent handles, or calls
 * showControl at once. showControl maps the function's ShortcutInfo to a ControlScreen layout
 * through getLayoutType. Favorites load in AsyncTasks on the thread pool and then open in a
 * FavoriteListDialogRightAddTo, whose row taps recall an entry or mark it for deletion. State is
 * shared through the static HomeStatusHolder and through mDlnaManagerCommon, which refresh must
 * set before most other methods run because they use it without a null check.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.DockShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.FavoriteListDialogRightAddTo;
import com.zendanor.remoteapp.widget.OpenAppLauncherQPlay;
import com.zendanor.remoteapp.widget.OpenAppLauncherSpotifyConnect;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The RelativeLayout of SOURCE(INPUT_FUNCTION) Screen. 
 */
public class HomeScreen extends CommonRelativeLayout {
    
    /**
     * Set only by refresh. changeInputFunction, showControl, getLayoutType and
     * isEnableSourceControl dereference it without checking, so refresh has to run before any of
     * them.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    
    private ControlScreen mControlScreen; 
    private HomeScreenBottomSub mHomeScreenBottomSub;
    private HomeScreenPowerOff mHomePowerOff = null;
	private ImageView mHeosIcon;
    
    private HomeHelpView mHelpView;
    /**
     * Help visibility the caller asked for. refreshHelp applies it after syncing the help markers,
     * and onKeyDown reads it so that the first key press closes an open help view.
     */
    private int mHelpVisible = View.INVISIBLE;
    
    private SourceSelectIcon mSourceSelectIcon = null;
    
    private ControlScreenTabs mControlScreenTabs = null;
	private FavoriteListDialogRightAddTo mFavoriteListDialog;
    /**
     * Non-null while a normal-mode favorites load is running. systemFavoriteDialog checks it so a
     * second load never starts, and both onPostExecute and onCancelled set it back to null.
     */
    private FavoriteListUpdata mTask = null;
    /**
     * Non-null while an edit-mode reload is running. The edit click handler and DeleteFavoriteTask
     * check it before they start another reload.
     */
    private FavoriteEditListUpdata mEditTask = null;
    private DeleteFavoriteTask mDeleteTask = null;
    private DeleteMultipleFavoriteTasks mDeleteMultipleFavoriteTasks = null;
    
    /**
     * Container whose children are removed and inflated again on every refresh, from one of two
     * title layouts chosen by the renderer.
     */
    private ViewGroup mSwitchingLayoutForLego = null;
    private ZoneSelectIcon mZoneSelectIcon = null;
    private View mLogoZoneSelect = null;
    private PowerOnOffView mPowerOnOff = null;
    
    /**
     * Zone shown on this screen, starting at 1. Only setCurrentZone changes it, and every zone
     * status lookup and input change below uses it.
     */
    private int mZone = 1;
    private static final String TUNER_FUNCNAME_STRING = "Tuner";
    private static final String HD_RADIO_FUNCNAME_STRING = "HD Radio";
    private static final String BLU_RAY_FUNCNAME_STRING = "Blu-ray";
    /**
     * Shortcut the user picked while the screen waits for the receiver to confirm the change. If
     * the confirmed function name matches, continueAfterEvent stores this object instead of the
     * one it looked up, then clears it.
     */
    private ShortcutInfo mNextShortcutInfo;
    private String mDeletePosition = null;
    private String mDeletePositionDone = null;
    /**
     * When true, continueAfterEvent skips showControl, so the current control layout stays.
     * showControl copies its fixControlScreen argument here only when it actually rebuilds the
     * layout, and the waiting branch of changeInputFunction sets it to false.
     */
    private boolean mFixControlScreen = false;
    private View mSourceTopDivider = null;
    private View mSourceBottomDivider = null;
    private View mSourceDispArea = null;
	private LayoutInflater mLayoutInflater;
	private DialogManager mAlert;
    
    private DialogManager mDialogManger = null;
    
    /**
     * Index strings of the favorites toggled by taps in the dialog. The Done button hands them to
     * DeleteMultipleFavoriteTasks. The list is cleared when the dialog opens and again after a
     * deletion finishes.
     */
    public ArrayList<String> favoriteListDeleteItem = new ArrayList<String>();

    public HomeScreen(Context context) {
        super(context);
        // Each constructor caches the inflater that setContentViewsToSwitchingLayout uses to fill
        // the title area.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HomeScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public HomeScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    
        // Registers this instance with EventRelayListener before any child view is looked up.
        EventRelayListener.setHomeScreen(this);
        
        // Initialize member views
        mHomeScreenBottomSub = (HomeScreenBottomSub)this.findViewById(R.id.static_layout);
        mControlScreen = (ControlScreen)this.findViewById(R.id.controlscreen);
        mHomePowerOff = (HomeScreenPowerOff)this.findViewById(R.id.home_poweroff);
       
        mSwitchingLayoutForLego = (ViewGroup)findViewById(R.id.home_common_title_switching_layout);
        
        // for Source display area
        mSourceTopDivider = findViewById(R.id.top_divider);
        mSourceBottomDivider = findViewById(R.id.divider);
        mSourceDispArea = findViewById(R.id.screen_common_source);
        
    	mSourceSelectIcon = (SourceSelectIcon)findViewById(R.id.source_select);
        
    	// Routes a picked source. Type 21 goes to an external launcher, type 16 opens the
    	// favorites dialog, and every other type except 10 ends in changeInputFunction.
    	mSourceSelectIcon.setListener(new SourceSelectIcon.OnStateListener() {
			@Override
			public void onFuncSelected(ShortcutInfo info) {
				int type = info.getActionType();
				// action type 10 is ignored, 21 launches an external app
				if (type != 10) {
					if (type == 21) {
						String funcName = info.getFunctionName();
						LogUtil.d("funcName = " + funcName);
			        	// A disabled shortcut of this type does nothing, and function names other
			        	// than the two compared here are ignored.
			        	if (funcName.equals("QPlay")) {		// Qplay
			            	if (info.isEnable()) {
			            		OpenAppLauncherQPlay launcher = new OpenAppLauncherQPlay(getContext(), mDlnaManagerCommon);
	                            launcher.open();
			            	}
			        	} else if (funcName.equals("SpotifyConnect")) {		// Spotify
			            	if (info.isEnable()) {
			            		OpenAppLauncherSpotifyConnect launcher = new OpenAppLauncherSpotifyConnect(getContext());
	                            launcher.open();
			            	}
			        	}
					} else {
				        // Launch HEOS App
					    RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
	                    // On renderers where isLEGOAVR is true, picking the NETWORK function also
	                    // calls launchHeosApp with the "musicroot" view. The pick then still goes
	                    // on to changeInputFunction below.
	                    if (rendererInfo != null && rendererInfo.isLEGOAVR()) {
	                        if (info.getFunctionName().equals("NETWORK")) {
	                            launchHeosApp("musicroot");
	                        }
	                    }
						if ("LID_OFF_TARGET".equalsIgnoreCase(info.getFunctionName())) {
							// "LID Close" is selected, disable screen transition
							HomeStatusHolder.setViewChangeable(false);
						} else {
							// Type 16 returns before changeInputFunction, so it opens the
							// favorites dialog without changing the input.
							if (type == 16) {
							    systemFavoriteDialog();	// Popup the System Favorite List by clicking Favorites
							    return;
							}
							// Only types 0 and 1 turn view changes back on. Other types leave the
							// view-changeable flag as it was, which may still be false after an
							// earlier LID_OFF_TARGET pick.
							if (type == 0 || type == 1) {
								// normal CONTENTS selected, enable screen transition
								HomeStatusHolder.setViewChangeable(true);
							}
						}
						changeInputFunction(info);
					}
				}
			}
		});
        mHelpView = (HomeHelpView)findViewById(R.id.home_help);
        // If mDlnaManagerCommon has not been set yet, refreshHelp returns early. In that case only
        // mHelpVisible is recorded, and the view's visibility changes on a later refreshHelp.
        setHelpVisibility(View.GONE);
        
        mControlScreenTabs = (ControlScreenTabs)findViewById(R.id.controlscreen_tabs);
        if (null != mControlScreenTabs && null != mControlScreen) {
            mControlScreen.setControlTabs(mControlScreenTabs);
        }
        
        // Reports the screen as "Home" to Firebase Analytics. The cast requires the view's context
        // to be an Activity.
        FirebaseAnalytics tracker = FirebaseAnalytics.getInstance(getContext());
        tracker.setCurrentScreen((Activity) this.getContext(), "Home", null);
     }
    
    /**
     * Removes and inflates the title area again. Because of that, the power, zone-select and logo
     * views are fetched again here each time, and references taken before the call point at views
     * that were removed.
     */
    private void setContentViewsToSwitchingLayout(RendererInfo renderer) {
        mSwitchingLayoutForLego.removeAllViews();

        if (renderer.isLEGOAVR()){
        	mLayoutInflater.inflate(R.layout.home_common_title_switching_layout_lego, mSwitchingLayoutForLego);
			/* Heos App Launch Button Setting */
			mHeosIcon = (ImageView)findViewById(R.id.icon_heos_switching);
			mHeosIcon.setOnClickListener(mHeosAppLaunchViewClickListener);
        }
        else {
        	mLayoutInflater.inflate(R.layout.home_common_title_switching_layout_normal, mSwitchingLayoutForLego);
        }
        // Either title layout may or may not contain this view, so the code checks for null before
        // using it.
        mPowerOnOff = (PowerOnOffView)findViewById(R.id.common_power);
        if (null != mPowerOnOff) {
            mPowerOnOff.setListenerForHome();
        }
        mZoneSelectIcon = (ZoneSelectIcon)findViewById(R.id.zone_select);
        mLogoZoneSelect = findViewById(R.id.common_logo_zoneselect);
        // refreshLogo hides the logo while the zone selector icon is visible and shows it
        // otherwise.
        refreshLogo(renderer);
    }

   	/* LaunchHeosApp */
	private final OnClickListener mHeosAppLaunchViewClickListener = new OnClickListener() {
		// Chooses the launch view from the shown zone's current function: "nowplaying" when it is
		// in mNetworkSources, otherwise "music". For example, zone 1 on "Internet Radio" gives
		// "nowplaying", and zone 1 on "CD" gives "music". If there is no zone status, nothing is
		// launched.
		@Override
		public void onClick(View v) {
			LogUtil.d ("clicked");
			String heosLaintchView = null;
			
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
			if (zoneStatus == null) {
				LogUtil.w("ZoneStatus[" + mZone + "] is null");
				return;
			}
			
			String mSelectedFunction  = zoneStatus.getSelectedFunction();
			
			// contains uses exact, case-sensitive equals, so "network" would not match "NETWORK",
			// and a null selected function gives "music".
			heosLaintchView = (mNetworkSources.contains(mSelectedFunction)) 
							? "nowplaying" 
							: "music";

			HomeScreen.this.launchHeosApp(heosLaintchView);
		}
		
		// Fixed-size list from Arrays.asList. It is built when the listener object is created, so
		// it is ready before the first click.
		private final List<String> mNetworkSources = Arrays.asList(
				new String[] {
					"Online Music",
	    			"NETWORK",
					"Favorites",
					"Internet Radio",
					"Pandora",
					"SiriusXM",
					"SpotifyConnect",
					"QPlay",
					"Media Server",
	    			"iPod/USB"
				});
	};
	/**
	 * Builds the launch parameters. The view key is always included; the renderer's IP address and
	 * its inducing value are added only when a renderer exists. Without a renderer, inducing stays
	 * 1 and no address is sent.
	 */
	private void launchHeosApp(String launchView) {
		LaunchHeosAppManager mLaunchHeosAppManager = new LaunchHeosAppManager(getContext());

		HashMap<String,String> param = new HashMap<String,String>();
		param.put("HEOSLaunchViewKey", launchView);
		
		int inducing = 1;
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		if (rendererInfo != null) {
			param.put("AutoSelectIPAddress", rendererInfo.getIpAddress());
			inducing = rendererInfo.getInducing();
		}
		mLaunchHeosAppManager.launchApp(param, inducing);

	}
	/* End */

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon){
        // Stores the manager for all later calls. A null argument would throw on the next line.
        mDlnaManagerCommon = dlnaManagerCommon;
        
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer != null){
            // Choose different layout by renderer
            setContentViewsToSwitchingLayout(renderer);

            OperationAmplifier.Volume volume = renderer.getAmplifierVolume();
            if (!renderer.isAvailableVolume(1) && volume != null) {
            	volume.getVolumeDesign();
            }
        }
    }
  
    /**
     * Opens the favorites dialog. It clears pending delete marks and runs refresh again, then
     * starts FavoriteListUpdata. If a load is already running, the call only clears and refreshes,
     * and the running task will show the dialog.
     */
    public void systemFavoriteDialog() {
    	favoriteListDeleteItem.clear();
		// Passes the stored manager back to refresh, which rebuilds the title area. This
		// dereferences mDlnaManagerCommon, so refresh must have run once before.
		refresh(mDlnaManagerCommon);
    	
        if (mTask != null) {
            return;
        }

        mTask = new FavoriteListUpdata();
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	
    /**
     * A null result becomes an empty list, so the dialog still opens. Mode argument 1 goes with
     * the normal adapter, while updateEditList passes 2 with the edit adapter. Each call creates a
     * new dialog and replaces mFavoriteListDialog without dismissing any earlier one.
     */
    private void updateList(List<FavoriteListItem> item) {
		if (item == null) {
			item = new ArrayList<FavoriteListItem>();
		}

		mFavoriteListDialog = new FavoriteListDialogRightAddTo(getContext(),R.style.AnimDialogBgDim,R.layout.list_popup_two_button, mDlnaManagerCommon, 1,this);
		FavoriteListNormalAdapter adapter = new FavoriteListNormalAdapter(getContext(), item);
		mFavoriteListDialog.setArrayAdapter(adapter);
		setFavoriteSelectDialogListeners();
		mFavoriteListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

	}
	
    /**
     * Normal-mode row tap. It toggles the row's index in favoriteListDeleteItem, then either
     * recalls the favorite or flips its checkbox, depending on whether the checkbox is visible.
     */
    class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			SoundEffect.start(1);
			FavoriteListItem item = (FavoriteListItem) parent.getItemAtPosition(position);
			
			CheckBox checkBox = ((FavoriteListNormalAdapter.ViewHolder) view.getTag()).getCheckBox();
			// The index is toggled on every tap, including taps that go on to recall a favorite. A
			// second tap on the same row removes it again.
			if (!favoriteListDeleteItem.contains(item.getIndex())) {
				favoriteListDeleteItem.add(item.getIndex());
			} else {
				favoriteListDeleteItem.remove(item.getIndex());
			}
			
			// When the row has no visible checkbox, a tap recalls the entry. A named entry's index
			// is parsed as an int ("07" becomes 7), sent through callFavorite, and the dialog is
			// closed. Entries with an empty name do nothing.
			if (checkBox == null || checkBox.getVisibility() != View.VISIBLE) {

				if(!(item.getFavoriteName().equalsIgnoreCase(""))){
					// A non-numeric index string makes parseInt throw NumberFormatException here.
					int listValue = Integer.parseInt(item.getIndex());
					HomeControl homeControl = HomeStatusHolder.getHomeControl();
					homeControl.callFavorite(listValue);
					unInitFavoriteList();
				}
				return;
			}
			
			// When the checkbox is visible, a named entry's checkbox is flipped to match the
			// toggle above. Entries with an empty name are still toggled in the list but show no
			// change.
			if(!(item.getFavoriteName().equalsIgnoreCase(""))){
				

				if(checkBox.isChecked() == true){
					checkBox.setChecked(false);
				}else{
					checkBox.setChecked(true);
				}
				
                
				if (mDeleteTask !=null) {
                    return;
                }
			}
		}
	}
    /**
     * Edit-mode row tap. It deletes the tapped named entry at once through
     * setDeleteSystemFavorite, closes the dialog, and reloads the list in edit mode.
     */
    class popupFavoriteListDialogClickListenerEdit implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			SoundEffect.start(1);
			FavoriteListItem item = (FavoriteListItem) parent.getItemAtPosition(position);
			String itemNum = item.getIndex();	// Index of the Favorite list
			CheckBox checkBox = ((FavoriteListNormalAdapter.ViewHolder) view.getTag()).getCheckBox();

			// Taps on rows without a visible checkbox are ignored.
			if (checkBox == null || checkBox.getVisibility() != View.VISIBLE) {
				return;
			}
			
			if(!(item.getFavoriteName().equalsIgnoreCase(""))){

				HomeControl homeControl = HomeStatusHolder.getHomeControl();
				// This delete request runs on the UI thread, unlike DeleteMultipleFavoriteTasks,
				// which deletes on a pool thread.
				homeControl.setDeleteSystemFavorite(itemNum);

				if (mFavoriteListDialog.isShowing()) {
					mFavoriteListDialog.dismiss();
				}
				
				// If a reload is already running, no second one starts; the running task will show
				// the list when it finishes.
				if (mEditTask != null) {
					return;
				}
	
				mEditTask = new FavoriteEditListUpdata();
				mEditTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				return;
			}
		}
	}
    
    /**
     * Both updateList and updateEditList call this, so the normal-mode listener is attached in
     * edit mode as well. With no dialog, it does nothing.
     */
    private void setFavoriteSelectDialogListeners() {
    	 if (mFavoriteListDialog == null) {
    	        return;
    	    }
    	    
        	mFavoriteListDialog.setListItemClickListener(new popupFavoriteListDialogClickListener());
 
    	}
    
    /**
     * Dismisses the progress shown by showBusyDialog and any pending mAlert dialog.
     */
    private void closeProgress() {
        dismissBusyDialog();
    }
    
    /**
     * Show BUSY dialog.
     */
    private void showBusyDialog() {
    	showProgress(getContext());
    }
    
 
    /**
     * mAlert is dismissed and set to null, so a repeated call skips it.
     */
    private void dismissBusyDialog(){
    	   dismissProgress(true);
    	   if(mAlert != null){
           	mAlert.dismissDialog();
           	mAlert = null;
           }
    }
    
    /**
     * Reloads the favorites on a pool thread for edit mode. The busy dialog opens before the fetch
     * and closes after it, and the result goes to updateEditList. mEditTask is cleared on both
     * finish and cancel so that a later reload can start.
     */
    private class FavoriteEditListUpdata extends AsyncTask<String, Integer, List<FavoriteListItem>> {

        @Override
        protected List<FavoriteListItem> doInBackground(String... params) {
            LogUtil.d("doInBackground start");
            List<FavoriteListItem> item = null;
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            SystemFavoriteList systemFavoriteList = homeControl.getSystemFavoriteList();

            if(systemFavoriteList != null){
                // A missing SystemFavoriteList returns null, which updateEditList turns into an
                // empty list.
                item = systemFavoriteList.getFavoriteItemList(mDlnaManagerCommon.getRenderer());
            }
            
            return item;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.d("onPreExecute");
            showBusyDialog();
        }

        @Override
        protected void onPostExecute(List<FavoriteListItem> result) {
            LogUtil.d("onPostExecute");
            closeProgress();
            updateEditList(result);
            mEditTask = null;
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled");
            super.onCancelled();
            closeProgress();
            mEditTask = null;
        }
        
    }

    /**
     * Deletes every marked favorite in list order on a pool thread. It then clears the marks and
     * closes the dialog on the UI thread.
     */
    class DeleteMultipleFavoriteTasks extends AsyncTask<Void, Void, Void> {

        ArrayList<String> favoriteListItem = new ArrayList<String>();
       
        /**
         * addAll copies the entries, so taps that change favoriteListDeleteItem while the task
         * runs do not change what gets deleted.
         */
        public DeleteMultipleFavoriteTasks(ArrayList<String> list) {
            favoriteListItem.addAll(list);
        }

        @Override
        protected Void doInBackground(Void... params) {
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            
            for (int i = 0; i < favoriteListItem.size(); i++) {
                homeControl.setDeleteSystemFavorite(favoriteListItem.get(i));
            }
            return null;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {
            favoriteListDeleteItem.clear();
            // Closes the dialog only if it is still showing. The marks above are cleared in either
            // case.
            if(mFavoriteListDialog.isShowing()){
                mFavoriteListDialog.dismiss();
            }
        }
    }
    
    /**
     * Deletes the single entry at mDeletePosition, if it is set. It then closes the dialog and
     * starts an edit-mode reload unless one is already running.
     */
    class DeleteFavoriteTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            
            if(mDeletePosition != null){
                homeControl.setDeleteSystemFavorite(mDeletePosition);
            }
            
                return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {

            if(mFavoriteListDialog.isShowing()){
                mFavoriteListDialog.dismiss();
                // Marks are cleared only when the dialog was still showing.
                favoriteListDeleteItem.clear();
            }
        
            mDeleteTask = null;
            
            if(mEditTask != null){
                return;
            }

            mEditTask = new FavoriteEditListUpdata();
            mEditTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    } 

    /**
     * Loads favorites for normal mode. When HomeControl returns no SystemFavoriteList, it returns
     * a fixed list of 50 entries instead: three named entries "01" to "03", then unnamed entries
     * "04" to "50".
     */
    private class FavoriteListUpdata extends AsyncTask<String, Integer, List<FavoriteListItem>> {

        @Override
        protected List<FavoriteListItem> doInBackground(String... params) {
            LogUtil.d("doInBackground start");
            List<FavoriteListItem> item = null;
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            SystemFavoriteList systemFavoriteList = homeControl.getSystemFavoriteList();
            if(systemFavoriteList != null){
            	item = systemFavoriteList.getFavoriteItemList(mDlnaManagerCommon.getRenderer());
            } else {
				List<FavoriteListItem> item2 = new ArrayList<FavoriteListItem>();
				item2.add(new FavoriteListItem("01", "Demo Favorite List 01", "Internet Radio", R.drawable.play_station_view_station_icon));
				item2.add(new FavoriteListItem("02", "Demo Favorite List 02", "Internet Radio", R.drawable.play_station_view_station_icon));
				item2.add(new FavoriteListItem("03", "Demo Favorite List 03", "Music Server", R.drawable.play_station_music_server_icon));
				// i runs from 4 to 50 and is formatted with two digits, so 4 becomes "04" and 50
				// stays "50". That gives 47 entries with an empty name, which the click handlers
				// treat as unusable.
				for (int i=4 ; i < 51 ; i++) {
					String string = String.format("%02d", i);
		        	item2.add(new FavoriteListItem(string, ""));
				}
				item = item2;
            }
            
            return item;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.d("onPreExecute");
            showBusyDialog();
        }

        @Override
        protected void onPostExecute(List<FavoriteListItem> result) {
            LogUtil.d("onPostExecute");
            closeProgress();
            updateList(result);
            mTask = null;
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled");
            super.onCancelled();
            closeProgress();
            mTask = null;
        }
        
    }
 
	/**
	 * Edit-mode counterpart of updateList. It turns a null result into an empty list, passes mode
	 * 2, enables editing on the adapter, and replaces mFavoriteListDialog.
	 */
	private void updateEditList(List<FavoriteListItem> item) {

		if (item == null) {
			item = new ArrayList<FavoriteListItem>();
		}

		mFavoriteListDialog = new FavoriteListDialogRightAddTo(getContext(), R.style.AnimDialogBgDim, R.layout.list_popup_two_button, mDlnaManagerCommon, 2,this);
		FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(getContext(), item);
		adapter.setEnableEdit(true);
		mFavoriteListDialog.setArrayAdapter(adapter);
		
		setFavoriteSelectDialogListeners();
		mFavoriteListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}
	
    /**
     * Wires the dialog's Done button. Each press starts a new DeleteMultipleFavoriteTasks with a
     * copy of the current marks, without checking for a task that is still running.
     */
    public void setDoneButtonClickListener(ImageButton done) {
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDeleteMultipleFavoriteTasks = new DeleteMultipleFavoriteTasks(favoriteListDeleteItem);
				mDeleteMultipleFavoriteTasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
    }

    /**
     * Does nothing when there is no dialog. Otherwise it dismisses the dialog and drops the
     * reference, so later null checks see no dialog.
     */
    protected void unInitFavoriteList() {

        if (mFavoriteListDialog != null) {
	        mFavoriteListDialog.dismiss();
	        mFavoriteListDialog = null;
        }
    } 

	/**
	 * A null renderer, or a title layout without the zone icon or the logo, leaves the logo as it
	 * is.
	 */
	private void refreshLogo(RendererInfo info){
        if (info == null){
			return;
		}

	    if (null != mZoneSelectIcon && mLogoZoneSelect != null) {
			int visiblity = (mZoneSelectIcon.isVisibleZoneSelectIcon(info)) ? View.GONE : View.VISIBLE;
			mLogoZoneSelect.setVisibility(visiblity);
		}
	}

	@Override
	public void updateStatus(DlnaManagerCommon dlnaManagerCommon){
	    super.updateStatus(dlnaManagerCommon);
	}
	
	@Override
	public void onPaused(){
		super.onPaused();
	}

    public ControlScreen getControlScreen() {
        return mControlScreen;
    }

    public HomeScreenBottomSub getHomeScreenBottomSub() {
        return mHomeScreenBottomSub;
    }
    
    /**
     * Handles an input-change event. An event for the shown zone goes straight to
     * continueAfterEvent. An event for zone 1 while another zone is shown continues only when that
     * zone's function is a source shortcut; for example, with mZone 2 on a source-type function, a
     * zone 1 event calls continueAfterEvent(2).
     */
    @Override
    public void onInputFunctionSelected(int zone, String function) {
    	LogUtil.d("zone=" + zone + ", function=" + function);
        super.onInputFunctionSelected(zone, function);
        if(mZone == zone)
        {
        	continueAfterEvent(zone);
        }
        else if(zone==1){
    		// Despite its name, this variable holds the shown zone's function name, not a zone.
    		String targetZone = HomeStatusHolder.getSelectedFunction(mZone);
            //Check the target of Zone change is under Source
            if(ShortcutInfo.isSourceShortcut(targetZone)){
            	LogUtil.d("\"Zone : "+ mZone +" \" is SOURCE"); 
            	continueAfterEvent(mZone);
            }
        }
    }
    
    /**
     * Finishes an input change after the receiver reports it. It reads the zone's selected
     * function again, resolves it to a shortcut, stores that as the current shortcut, shows the
     * control unless the screen is fixed, and ends the progress indicator. It returns early with
     * no manager, renderer or zone status.
     */
    private void continueAfterEvent(int zone) {
    	LogUtil.d("continueAfterEvent zone:" + zone);
        
        if (mDlnaManagerCommon == null) {
            return;
        }
        
        // Get current renderer
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            return;
        }
        ShortcutInfo mainZoneInfo;
        ShortcutInfo shortcutInfo = HomeStatusHolder.getShortcutInfo();
        // The previous function name is used only in the log line; a null name is logged as the
        // string "null".
        String currentSelectFunction = shortcutInfo.getFunctionName();
        
        if (currentSelectFunction == null) {
            currentSelectFunction = "null";
        }

        
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + mZone + "] is null");
            return;
        }
        String selectedFunction = zoneStatus.getSelectedFunction();
    	// The zone argument is only logged, and every lookup uses mZone. The arguments match
    	// showControl's lookup, so both resolve a function name to the same shortcut.
    	shortcutInfo = renderer.getShortcutByFunctionName(mZone, 4, selectedFunction);
    	LogUtil.d("Zone=" + mZone + " Before:" + currentSelectFunction + " -> After:" + selectedFunction + "(" + shortcutInfo.getFunctionName() + ")");

            mainZoneInfo = HomeStatusHolder.getInputSourceShortcutInfo(1,renderer);
            LogUtil.d("MainZone =" + mainZoneInfo);
            
            // A source-type shortcut is replaced by the main zone's (zone 1) input-source shortcut
            // before it is stored.
            if (shortcutInfo.isSourceShortcut()) {
            	shortcutInfo = mainZoneInfo;
            	shortcutInfo.getFunctionName();
            }
            // Example: the user picked "CD" and the event reports "CD". The picked object, with
            // its own details, is stored and mNextShortcutInfo is cleared. If the name differs,
            // the looked-up shortcut is stored and mNextShortcutInfo is kept for a later event.
            if (mNextShortcutInfo != null && mNextShortcutInfo.getFunctionName().equals(shortcutInfo.getFunctionName()) ) {
                HomeStatusHolder.setShortcutInfo(mNextShortcutInfo);
                mNextShortcutInfo = null;
            } else {
                HomeStatusHolder.setShortcutInfo(shortcutInfo);
            }
            LogUtil.d("continueAfterEvent mFixControlScreen:" + mFixControlScreen);
            if (!mFixControlScreen) {
                showControl(mZone,selectedFunction,false,false,false);
            }
        
        // Ends the progress that the waiting branch of changeInputFunction started. The early
        // returns above skip this.
        dismissProgress(false);
    }
    
    /**
     * Hide the Help view
     * 
     */
    public void homeInvisibled() {
    	setHelpVisibility(View.GONE);
    }

	/**
	 * Records the visibility the caller wants and applies it through refreshHelp. Nothing changes
	 * on screen while mDlnaManagerCommon or mHelpView is null.
	 */
	public void setHelpVisibility(int visibility) {
    	mHelpVisible = visibility;
    	refreshHelp();
    }

    /**
     * Product category 1 syncs the first set of help markers and category 2 the second. Any other
     * category, or a missing renderer, only applies the stored visibility.
     */
    private void refreshHelp() {
    	if (mDlnaManagerCommon == null){
    		return;
    	}
    	
    	if (mHelpView != null){
    		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
    		if (renderer != null){
    			int category = renderer.getProductCategory();
    			if (category == 1){
    				refreshAVRHelp();
    			} else if (category == 2){
    				refreshSystemHiFiHelp();
    			}
    		}

    		mHelpView.setVisibility(mHelpVisible);
    	}
    }
    
	/**
	 * Each help marker mirrors its matching control: visible when the control is VISIBLE, hidden
	 * otherwise. If the view on either side is missing, that marker is left as it is.
	 */
	@SuppressWarnings("unused")
    private void refreshAVRHelp(){
		if (mHelpView == null || mHomeScreenBottomSub == null){
			return;
		}

		// Quick Select
		View quickselects = findViewById(R.id.quickselects);
    	// The quick-select view is searched in the whole tree and its marker in the help view. A
    	// hidden marker here uses INVISIBLE, which keeps its space, while the others below use
    	// GONE.
    	View quickselect = mHelpView.findViewById(R.id.help_quickselect_smartselect);
		if (quickselects != null && quickselect != null) {
			if (quickselects.getVisibility() == android.view.View.VISIBLE) {
				quickselect.setVisibility(android.view.View.VISIBLE);
			} else {
				quickselect.setVisibility(android.view.View.INVISIBLE);
			}
		}
		
		// Zone
		View zoneSelect = mHelpView.findViewById(R.id.help_zoneheader_zone);
		// The zone header marker shows only when the renderer reports more than one zone.
		if (zoneSelect != null) {
		    if (mDlnaManagerCommon != null) {
		        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		        if (renderer != null){
    	            if (renderer.getZoneCount() > 1) {
    	                zoneSelect.setVisibility(android.view.View.VISIBLE);
    	            } else {
    	                zoneSelect.setVisibility(android.view.View.GONE);
    	            }
		        }
		    }
		}

		// Bottom-bar markers are synced only on tablets. On phones they keep whatever state they
		// had.
		if (SettingControl.isTablet(getContext())) {
			// Mute
			View staticMute = mHomeScreenBottomSub.findViewById(R.id.static_mute);
			View helpStaticMute = mHelpView.findViewById(R.id.help_static_mute);
			if (staticMute != null && helpStaticMute != null) {
				if (staticMute.getVisibility() == android.view.View.VISIBLE) {
					helpStaticMute.setVisibility(android.view.View.VISIBLE);
				} else {
					helpStaticMute.setVisibility(android.view.View.GONE);
				}
			}

			// Eco
			View staticEco = mHomeScreenBottomSub.findViewById(R.id.static_eco);
			View helpStaticEco = mHelpView.findViewById(R.id.help_static_eco);
			if (staticEco != null && helpStaticEco != null) {
				if (staticEco.getVisibility() == android.view.View.VISIBLE) {
					helpStaticEco.setVisibility(android.view.View.VISIBLE);
				} else {
					helpStaticEco.setVisibility(android.view.View.GONE);
				}
			}

			// Cursor
			View staticCursor = mHomeScreenBottomSub.findViewById(R.id.static_cursor);
			View helpStaticCursor = mHelpView.findViewById(R.id.help_static_cursor);
			if (staticCursor != null && helpStaticCursor != null) {
				if (staticCursor.getVisibility() == android.view.View.VISIBLE) {
					helpStaticCursor.setVisibility(android.view.View.VISIBLE);
				} else {
					helpStaticCursor.setVisibility(android.view.View.GONE);
				}
			}
			
			// SoundMode
			View staticSoundmode = mHomeScreenBottomSub.findViewById(R.id.static_soundmode);
			View helpStaticSoundmode = mHelpView.findViewById(R.id.help_static_soundmode);
			if (staticSoundmode != null && helpStaticSoundmode != null) {
				if (staticSoundmode.getVisibility() == android.view.View.VISIBLE) {
					helpStaticSoundmode.setVisibility(android.view.View.VISIBLE);
				} else {
					helpStaticSoundmode.setVisibility(android.view.View.GONE);
				}
			}

			// Info
			View staticInfo = mHomeScreenBottomSub.findViewById(R.id.static_info);
			View helpStaticInfo = mHelpView.findViewById(R.id.help_static_info);
			if (staticInfo != null && helpStaticInfo != null) {
				if (staticInfo.getVisibility() == android.view.View.VISIBLE) {
					helpStaticInfo.setVisibility(android.view.View.VISIBLE);
				} else {
					helpStaticInfo.setVisibility(android.view.View.GONE);
				}
			}

			// Option
			View staticOption = mHomeScreenBottomSub.findViewById(R.id.static_option);
			View helpStaticOption = mHelpView.findViewById(R.id.help_static_option);
			if (staticOption != null && helpStaticOption != null) {
				if (staticOption.getVisibility() == android.view.View.VISIBLE) {
					helpStaticOption.setVisibility(android.view.View.VISIBLE);
				} else {
					helpStaticOption.setVisibility(android.view.View.GONE);
				}
			}
		}
	}

	/**
	 * Mirrors the second set of bottom-bar controls onto their help markers in the same way as
	 * refreshAVRHelp. On phones, or without the help or bottom views, nothing changes.
	 */
	private void refreshSystemHiFiHelp(){
		if (!SettingControl.isTablet(getContext()) || mHelpView == null || mHomeScreenBottomSub == null) {
			return;
		}

		// Mute
		View staticMute = mHomeScreenBottomSub.findViewById(R.id.static_mute);
		View helpStaticMute = mHelpView.findViewById(R.id.help_static_mute);
		if (staticMute != null && helpStaticMute != null) {
			if (staticMute.getVisibility() == android.view.View.VISIBLE) {
				helpStaticMute.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticMute.setVisibility(android.view.View.GONE);
			}
		}
		// Speaker
		View staticSpeaker = mHomeScreenBottomSub.findViewById(R.id.static_speaker);
		View helpStaticSpeaker = mHelpView.findViewById(R.id.help_static_speaker);
		if (staticSpeaker != null && helpStaticSpeaker != null) {
			if (staticSpeaker.getVisibility() == android.view.View.VISIBLE) {
				helpStaticSpeaker.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticSpeaker.setVisibility(android.view.View.GONE);
			}
		}
		// Amp
		View staticAmp = mHomeScreenBottomSub.findViewById(R.id.static_amp);
		View helpStaticAmp = mHelpView.findViewById(R.id.help_static_amp);
		if (staticAmp != null && helpStaticAmp != null) {
			if (staticAmp.getVisibility() == android.view.View.VISIBLE) {
				helpStaticAmp.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticAmp.setVisibility(android.view.View.GONE);
			}
		}
		// CD Control
		View staticCdcontrol = mHomeScreenBottomSub.findViewById(R.id.static_cdcontrol);
		View helpStaticCdcontrol = mHelpView.findViewById(R.id.help_static_cdcontrol);
		if (staticCdcontrol != null && helpStaticCdcontrol != null) {
			if (staticCdcontrol.getVisibility() == android.view.View.VISIBLE) {
				helpStaticCdcontrol.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticCdcontrol.setVisibility(android.view.View.GONE);
			}
		}
		// System Favorites
		View staticSystemFavorites = mHomeScreenBottomSub.findViewById(R.id.static_system_favorites);
		View helpStaticSystemFavorites = mHelpView.findViewById(R.id.help_static_system_favorites);
		if (staticSystemFavorites != null && helpStaticSystemFavorites != null) {
			if (staticSystemFavorites.getVisibility() == android.view.View.VISIBLE) {
				helpStaticSystemFavorites.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticSystemFavorites.setVisibility(android.view.View.GONE);
			}
		}
		// Tone
		View staticTone = mHomeScreenBottomSub.findViewById(R.id.static_tone);
		View helpStaticTone = mHelpView.findViewById(R.id.help_static_tone);
		if (staticTone != null && helpStaticTone != null) {
			if (staticTone.getVisibility() == android.view.View.VISIBLE) {
				helpStaticTone.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticTone.setVisibility(android.view.View.GONE);
			}
		}
		// Info
		View staticInfo = mHomeScreenBottomSub.findViewById(R.id.static_info);
		View helpStaticInfo = mHelpView.findViewById(R.id.help_static_info);
		if (staticInfo != null && helpStaticInfo != null) {
			if (staticInfo.getVisibility() == android.view.View.VISIBLE) {
				helpStaticInfo.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticInfo.setVisibility(android.view.View.GONE);
			}
		}
		// Option
		View staticOption = mHomeScreenBottomSub.findViewById(R.id.static_option);
		View helpStaticOption = mHelpView.findViewById(R.id.help_static_option);
		if (staticOption != null && helpStaticOption != null) {
			if (staticOption.getVisibility() == android.view.View.VISIBLE) {
				helpStaticOption.setVisibility(android.view.View.VISIBLE);
			} else {
				helpStaticOption.setVisibility(android.view.View.GONE);
			}
		}
	}
    
    // this API is for retrieve current status and show on the current layout.
    public void refreshCurrentState(boolean playback) {
    
        // Pushes mZone to each zone-aware child first, so the power, zone-select, bottom and
        // power-off views show the same zone as the control area.
        if (null != mPowerOnOff) {
            mPowerOnOff.setZone(mZone);
        }
        if (null != mZoneSelectIcon) {
            mZoneSelectIcon.setZone(mZone);
        }
        if (null != mHomeScreenBottomSub) {
            mHomeScreenBottomSub.setZone(mZone);
        }
        if (null != mHomePowerOff) {
            mHomePowerOff.setCurrentZone(mZone);
        }

	// With playback true, any overlay is removed, and the same flag later makes showControl
	// rebuild the layout even if it is unchanged.
	if (playback) {
	        removeOverlayControl();
	}
		
        // Resets the current shortcut to the not-selected one and turns view changes back on
        // before showControl. With no zone status, no control is shown.
        HomeStatusHolder.setShortcutInfo(ShortcutInfo.getNotSelectShortcut());
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);

	if (zoneStatus != null) {
		String currentFunction = zoneStatus.getSelectedFunction();
	        HomeStatusHolder.setViewChangeable(true);
	        // Passes the current mFixControlScreen through, so the fixed state is kept only if
	        // showControl actually rebuilds the layout.
	        showControl(mZone, currentFunction, false, mFixControlScreen,playback);
	}
    }
    
    // this API is for HomeController to specify current zone
    public void setCurrentZone(int zone,boolean playback) {
       // Entry point for changing the shown zone. It stores the zone, reports it to analytics, and
       // rebuilds the zone-dependent state.
       LogUtil.d("setCurrentZone :"+zone);
        mZone = zone;
        FirebaseAnalyticsModel.setGAZone(zone);
        refreshCurrentState(playback);
    }
    
    // update function name, on this function this display current input function name on the source icon for each App.
    private void updateSourceSelectIcon(int zone, String functionName) {
        
        // Skips the update if the layout has no source icon.
        if (null != mSourceSelectIcon) {
            mSourceSelectIcon.setZone(zone);
            mSourceSelectIcon.setCurrentFunc(functionName);
        }
    }
    
    /**
     * Returns true only when the shortcut's function appears among the zone's input sources
     * (case-insensitively), is not the one name the loop excludes, and zone 1 is not on that
     * excluded name either. A null shortcut gives false.
     */
    boolean isEnableSourceControl(ShortcutInfo shortcutInfo, int zone) {

    	LogUtil.d("isEnableSourceControl zone:" + zone + ",shortcut:" + shortcutInfo);
        boolean result = false;
        if (shortcutInfo == null) {
            return result;
        }

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        String latestFunctionName = shortcutInfo.getFunctionName();
        boolean found = false;
        // The renderer is not checked for null here; getLayoutType checks it before calling.
        List<InputSourceShortcutInfo> sources = renderer.getInputSourceList(zone);
        for (InputSourceShortcutInfo info : sources) {
        	boolean airplay = "AirPlay".equalsIgnoreCase(latestFunctionName);
            if (info.getFunctionName().equalsIgnoreCase(latestFunctionName) && !airplay) {
                found = true;
                break;
            }
        }
        if (found && !"AirPlay".equalsIgnoreCase(HomeStatusHolder.getSelectedFunction(1))) {
        	result = true;
        }

        return result;
    }

    /**
     * Maps a shortcut to a control layout. Without source control, only the function name excluded
     * in isEnableSourceControl gets a layout of its own. With source control, the control type
     * picks the layout, and the CD, BD and dock types also need the matching subclass with an
     * operation set. Every other case gives NONE.
     */
    private ControlScreen.ControlLayoutType getLayoutType(ShortcutInfo shortcutInfo, int zone) {
        
        CdShortcutInfo cdInfo = null;
        BdShortcutInfo bdInfo = null;
        DockShortcutInfo dockInfo = null;
        
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        ControlScreen.ControlLayoutType layout = ControlScreen.ControlLayoutType.NONE;
	
        if (renderer == null) {
            return layout;
        }

		if (!isEnableSourceControl(shortcutInfo, zone)) {
			// Without source control only AirPlay has a layout of its own
			if ("AirPlay".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
		        layout = ControlScreen.ControlLayoutType.AIRPLAY;
			}
            return layout;

        } else {
        	int controlType = shortcutInfo.getControlType();
			SettingControl settingControl = null;
			int cdLayoutType = 0;
			// Example: control type 2, a BdShortcutInfo with an operation and operation set id 1
			// gives BD_TYPE2; set id 0 gives BD, and any other id stays NONE.
			switch (controlType) {
			case 1:	// CD
				if (shortcutInfo instanceof CdShortcutInfo) {
					cdInfo = (CdShortcutInfo) shortcutInfo;
				}
				if (cdInfo != null && cdInfo.hasOperation()) {
					if (cdInfo.getOpeFuncSetId() == 0) {
						settingControl = SettingControl.getInstance();
						// For a CD with operation set 0, the layout depends on a stored setting
						// read for this renderer. Only the value 1 gives CD_AVR.
						cdLayoutType = settingControl.getOtherSettings(renderer, 5);
						if (cdLayoutType == 1) {
							layout = ControlScreen.ControlLayoutType.CD_AVR;
						} else {
							layout = ControlScreen.ControlLayoutType.NONE;
						}
					} else if (cdInfo.getOpeFuncSetId() == 1) {
						String modelName = renderer.getModelName();
						LogUtil.d("modelName =" + modelName);

						// One model name, compared case-insensitively, gets the CD layout variant
						// without the number keys.
						if (modelName.equalsIgnoreCase("M-CR610")) {
							layout = ControlScreen.ControlLayoutType.CD_SYSTEM_NO10KEY;
						} else {
							layout = ControlScreen.ControlLayoutType.CD_SYSTEM;
						}
					}
				}
				break;

			case 2:	// BD
				if (shortcutInfo instanceof BdShortcutInfo) {
					bdInfo = (BdShortcutInfo) shortcutInfo;
				}
				if (bdInfo != null && bdInfo.hasOperation()) {
					if (bdInfo.getOpeFuncSetId() == 0) {
						layout = ControlScreen.ControlLayoutType.BD;
					} else if (bdInfo.getOpeFuncSetId() == 1) {
						layout = ControlScreen.ControlLayoutType.BD_TYPE2;
					}
				}
				break;
			// Control types 3 to 6 all share the TUNER layout.
			case 3:
			case 4:
			case 5:
			case 6:
				layout = ControlScreen.ControlLayoutType.TUNER;
				break;
			case 9:	// Net/USB
				layout = ControlScreen.ControlLayoutType.NET_USB;
				break;
			case 10:	// Media server
				// Exact, case-sensitive match: "local music" would get MEDIA_SERVER.
				if ("Local Music".equals(shortcutInfo.getFunctionName())) {
					layout = ControlScreen.ControlLayoutType.LOCAL_MUSIC;
				} else {
					layout = ControlScreen.ControlLayoutType.MEDIA_SERVER;
				}
				break;
			case 8:	// Dock
				if (shortcutInfo instanceof DockShortcutInfo) {
					dockInfo = (DockShortcutInfo) shortcutInfo;
				}

				if (dockInfo != null && dockInfo.hasOperation() && dockInfo.getOpeFuncSetId() == 0) {
					layout = ControlScreen.ControlLayoutType.DOCK;
				}
				break;
			default:
				layout = ControlScreen.ControlLayoutType.NONE;
				break;
			}
        }
        
        return layout;
    }

    /**
     * Selects the control layout for a zone's function. It returns early when there is no
     * renderer, when view changes are off, or when the zone has no shortcut for the function.
     * Otherwise it updates the source icon, hides help, and switches the layout unless that layout
     * is already shown. Every path except the LID_OFF_TARGET one clears the function-executing
     * flag.
     */
    public void showControl(int zone, String function, boolean playback, boolean fixControlScreen, boolean playbackReturn) {
        LogUtil.d("Zone     =" + zone);
        LogUtil.d("Function =" + function);
        LogUtil.d("Playback =" + playback);
        LogUtil.d("fixControl =" + fixControlScreen);
        LogUtil.d("forceRefreshControl =" + playbackReturn);
        
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
        	HomeStatusHolder.setFunctionExecuting(false);
        	HomeStatusHolder.setViewChangeable(false);
        	return;
        }
        
        ShortcutInfo shortcutInfo = renderer.getShortcutByFunctionName(zone, 4, function);
		// The view-changeable check runs before anything visible changes, so while view changes
		// are off even the source icon keeps its old name.
		if (!HomeStatusHolder.isViewChangeable()) {
        	HomeStatusHolder.setFunctionExecuting(false);
        	HomeStatusHolder.setViewChangeable(false);
			return;
		}
		// LID_OFF_TARGET turns view changes off and returns without updating the icon or clearing
		// the executing flag.
		if ("LID_OFF_TARGET".equalsIgnoreCase(function)) {
			HomeStatusHolder.setViewChangeable(false);
			return;
		}
        // The icon is updated before the null-shortcut check, so a function with no shortcut in
        // this zone still shows its name.
        updateSourceSelectIcon(zone, function);
        // A function with no shortcut in this zone leaves the screen as it is.
        if (shortcutInfo == null) {
        	HomeStatusHolder.setFunctionExecuting(false);
        	return;
        }
        ShortcutInfo mainZoneInfo = HomeStatusHolder.getInputSourceShortcutInfo(1,renderer);

        LogUtil.d("MainZone =" + mainZoneInfo);
        ShortcutInfo targetedShortuct = null;
        
        // Source-type shortcuts show the controls for the main zone's input.
        if (shortcutInfo.isSourceShortcut()) {
        	LogUtil.d("SOURCE -> Function =" + mainZoneInfo.getFunctionName()); 
            targetedShortuct = mainZoneInfo;
        }
        else
        {
            targetedShortuct = shortcutInfo;
        }

        // hide the help view
        homeInvisibled();
        
        ControlScreen.ControlLayoutType controlLayout = getLayoutType(targetedShortuct, zone);

        // hideControlTab also moves the tabs to right-centre gravity. This method never shows the
        // tabs itself, even for BD_TYPE2 or TUNER.
        if(controlLayout != ControlScreen.ControlLayoutType.BD_TYPE2 && controlLayout != ControlScreen.ControlLayoutType.TUNER) {
            if (SettingControl.isTablet(getContext())) {
            	// On tablets the tabs are only kept for BD type 2 and tuner layouts
            	hideControlTab();
            }
        }
     
        LogUtil.d("Home -> Control (" + controlLayout + ")");
        boolean isEqueal = mControlScreen.isEqueal(zone, controlLayout, targetedShortuct);
        // The layout is rebuilt when playbackReturn forces it or when ControlScreen reports a
        // different zone, layout or shortcut. Only then does mFixControlScreen take the new value.
        if (playbackReturn || !isEqueal) {
            mFixControlScreen = fixControlScreen;
            mControlScreen.selectLayout(zone, controlLayout, targetedShortuct, playback);
        } else {
            LogUtil.e("Already displayed control:" + targetedShortuct.getFunctionName());
        }
    	HomeStatusHolder.setFunctionExecuting(false);
    }
    
    public boolean isFixControlScreen() {
        LogUtil.d("mFixControlScreen: " + mFixControlScreen);
        return mFixControlScreen;
    }
    
    /**
     * Static, so every HomeScreen instance shares the one flag. The overlay show and remove
     * methods set it.
     */
    private static boolean mIsOverlayShowing = false;
    public boolean getOverlayShowing(){
    	
    	return mIsOverlayShowing;
    	}
    
    public void setmIsOverlayShowing(boolean isshow){
    	HomeScreen.mIsOverlayShowing = isshow;
    	}
    
    public void showStatusInfo(){
    	
    	mControlScreen.showStatusInfo();
    	setmIsOverlayShowing(true);
    }
 
    /**
     * Shows the CD control overlay and swaps the source icon for the overlay one. It shows the top
     * divider, hides the bottom one, switches to the dynamic background, and shows the tabs on
     * tablets. removeOverlayControl undoes these steps.
     */
    public void showOverlayCDControl(){
    	
    	mControlScreen.showOverlayCDControl();
    	setmIsOverlayShowing(true);
    	mSourceSelectIcon.showOverlaySource(R.drawable.button_cd_control, R.string.wd_source_cd_player_control);
        if(mSourceTopDivider != null && mSourceBottomDivider != null){
            mSourceTopDivider.setVisibility(View.VISIBLE);
            mSourceBottomDivider.setVisibility(View.GONE);
        }
        if(mSourceDispArea != null){
            mSourceDispArea.setBackgroundColor(getContext().getResources().getColor(R.color.backgraund_dynamic_type1));
        }
        if (SettingControl.isTablet(getContext())) {
            if (null != mControlScreenTabs) {
                mControlScreenTabs.setVisibility(android.view.View.VISIBLE);
            }
        }
    }
    
    /**
     * Removes the overlay and restores the static look. On tablets the tabs are then shown only
     * when the zone's input source matches one of the three function-name constants
     * (case-insensitively), hidden for other inputs, and left unchanged when there is no input
     * source. With no manager or renderer, the early return skips the final flag reset, so
     * mIsOverlayShowing stays true.
     */
    public void removeOverlayControl(){

    	mControlScreen.removeOverlayControl();
    	mSourceSelectIcon.removeOverlaySource();
        if(mSourceTopDivider != null && mSourceBottomDivider != null){
            mSourceBottomDivider.setVisibility(View.VISIBLE);
            mSourceTopDivider.setVisibility(View.GONE);
        }
        if(mSourceDispArea != null){
            mSourceDispArea.setBackgroundColor(getContext().getResources().getColor(R.color.backgraund_static));
        }
        
        if (SettingControl.isTablet(getContext())) {
            if (null != mControlScreenTabs) {
            	if (mDlnaManagerCommon == null) {
                	return;
                }
            	
            	RendererInfo renderer = null;
            	renderer = mDlnaManagerCommon.getRenderer();
            	if (renderer == null) {
            		return;
            	}
            	
            	// The input-source lookup is repeated for each comparison, up to four calls for
            	// one decision.
            	if (HomeStatusHolder.getInputSourceShortcutInfo(mZone,renderer) == null) {
            		;
                } else if (HomeStatusHolder.getInputSourceShortcutInfo(mZone,renderer).getFunctionName().equalsIgnoreCase(BLU_RAY_FUNCNAME_STRING)
                        || HomeStatusHolder.getInputSourceShortcutInfo(mZone,renderer).getFunctionName().equalsIgnoreCase(TUNER_FUNCNAME_STRING)
                        || HomeStatusHolder.getInputSourceShortcutInfo(mZone,renderer).getFunctionName().equalsIgnoreCase(HD_RADIO_FUNCNAME_STRING)) {
                    mControlScreenTabs.setVisibility(android.view.View.VISIBLE);
                }
                else {
                    mControlScreenTabs.setVisibility(android.view.View.INVISIBLE);
                }
            }
        }
        
        setmIsOverlayShowing(false);
    }
    
    /**
     * showControlTab and hideControlTab set the gravity together with the visibility: left-bottom
     * when shown, right-centre when hidden.
     */
    public void showControlTab() {
    	if (null != mControlScreenTabs) {
    		mControlScreenTabs.setGravity(Gravity.LEFT | Gravity.BOTTOM);
    		mControlScreenTabs.setVisibility(android.view.View.VISIBLE);
        }
    }

    public void hideControlTab() {
    	if (null != mControlScreenTabs) {
    		mControlScreenTabs.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    		mControlScreenTabs.setVisibility(android.view.View.INVISIBLE);
        }
    }
    
    /**
     * Change the current input function .
     * Parameter of ShortcutInfo will have must information related with selected function
     * 
     * @param selectedShortcut function which you want to change
     */
    public void changeInputFunction(ShortcutInfo selectedShortcut) {
        // Chooses one of five paths by comparing the picked shortcut with the zone's current
        // function. A "Local Music" pick is handled in place, the same function is refreshed, and
        // a switch between control types 9 and 10 on an AV receiver is sent and shown at once. One
        // particular name without a source-select timeout is only sent; anything else is sent, and
        // the screen waits for continueAfterEvent.
        LogUtil.d("function=" + selectedShortcut.getFunctionName());
        
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }
        
        // Demo mode does not support the selected function
        if (renderer.isDemoNotSupport(selectedShortcut)) {
            // The alert clears the executing flag only when its button is pressed.
            mDialogManger = new DialogManager(getContext());
            mDialogManger.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(1);
                    HomeStatusHolder.setFunctionExecuting(false);
                    mDialogManger = null;
                }
            });
            mDialogManger.show();
            return;
        }
        
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone); 
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + mZone + "] is null");
            // A missing zone status returns without clearing the executing flag.
            return;
        }
        String selectFunction  = zoneStatus.getSelectedFunction();
        // A current "Local Music" is compared under the renderer's media-server function name, so
        // picking that media server counts as choosing the same function.
        if ("Local Music".equals(selectFunction)) {
            selectFunction = renderer.getMediaServerFuncName();
        }
        
        ShortcutInfo shortcutInfo = renderer.getShortcutByFunctionName(mZone, 4, selectFunction);

        String targetFunction = selectedShortcut.getFunctionName();
		if (selectedShortcut.isFunction("Local Music")) {
			//Specific process for Localmusic
            //Check if streaming function exists
            boolean needStopMusicServer = false;
            NetworkStatus status = HomeStatusHolder.getHomeControl().getNetworkStatus();
            if (status != null) {
                //Check status
                int playStatus = status.getPlayStatus();
                // Only play statuses 0 and 1 start the scan over zones 1 to zoneCount. Any zone on
                // a media-server function sets the flag, unless zone 1 is on one and
                // isDMCPlaying(true, true) holds, which stops the scan with the flag false.
                // Example: zone 1 on "CD" and zone 2 on "Media Server" gives true.
                if (playStatus == 0 
                        || playStatus == 1) {
                    for (int i = 1 ; i <= renderer.getZoneCount() ; i++) {
                        ZoneStatus targetZone = HomeStatusHolder.getZoneStatus(i);
                        if (targetZone != null) {
                            String zoneFunction = targetZone.getSelectedFunction();
                            if(zoneFunction.equals("Media Server")
                                    || zoneFunction.equals("Local Music")) {
                                if (i == 1 && mDlnaManagerCommon.isDMCPlaying(true, true)) {
                                    // Main zone is already playing through the DMC
                                    needStopMusicServer = false;
                                    break;
                                }
                                needStopMusicServer = true;
                            }
                        }
                    }
                }
            }

			// When a stop is needed, the input is sent again as "Media Server" and
			// DlnaStatusHolder's stop flag is set to false.
			if (needStopMusicServer) {
                HomeStatusHolder.getHomeControl().setInputFunction(mZone, "Media Server");
                DlnaStatusHolder.setNeedStopMusicServer(false);
			}
			// Writes the pick into the zone status on the phone alone, with no input change sent
			// for it. fixControlScreen is true, so later events do not replace this layout.
			zoneStatus.setSelectedFunction(selectedShortcut.getFunctionName());
			HomeStatusHolder.setZoneStatus(mZone, zoneStatus);
			showControl(mZone, selectedShortcut.getFunctionName(), false, true, false);
		} else if (targetFunction.equalsIgnoreCase(selectFunction)) {
            // Specific process for same function.
            if (selectFunction.equals("Media Server")) {
                // Only when the DMC is not playing is "Media Server" sent again and the stop flag
                // reset.
                if(!mDlnaManagerCommon.isDMCPlaying(false, true)){
                    // not playing, check http streaming
                    HomeStatusHolder.getHomeControl().setInputFunction(mZone, "Media Server");
                    DlnaStatusHolder.setNeedStopMusicServer(false);
                }
            }
            // For the same function, the screen is redrawn only when it is fixed, and
            // playbackReturn true forces the rebuild. Otherwise nothing visible changes and this
            // path does not clear the executing flag.
            if (mFixControlScreen) {
				zoneStatus.setSelectedFunction(selectedShortcut.getFunctionName());
				HomeStatusHolder.setZoneStatus(mZone, zoneStatus);
                showControl(mZone, selectedShortcut.getFunctionName(), false, false, true);
            }
        } else if (renderer.isTypeAvReceiver()
                && (9 == shortcutInfo.getControlType() || 10 == shortcutInfo.getControlType())
                && (9 == selectedShortcut.getControlType() || 10 == selectedShortcut.getControlType())) {
            // For to load latest state for AVR.
            HomeStatusHolder.getHomeControl().setInputFunction(mZone, targetFunction);
            // The picked shortcut is stored directly and its control shown without waiting for a
            // change event.
            HomeStatusHolder.setShortcutInfo(selectedShortcut);
            showControl(mZone, selectedShortcut.getFunctionName(), false, false, false);
        } else if (selectedShortcut.getFunctionName().equalsIgnoreCase("M-XPort") 
			 && !((InputSourceShortcutInfo)selectedShortcut).hasSouceSelectTimeOut()) {
            // This branch requires the picked shortcut to be an InputSourceShortcutInfo, because
            // of the cast in its condition. The change is sent and the executing flag cleared
            // without showing progress or changing the layout.
            HomeStatusHolder.getHomeControl().setInputFunction(mZone, selectedShortcut.getFunctionName());
            HomeStatusHolder.setFunctionExecuting(false);
        } else {
        	// Waiting path: shows progress, remembers the pick in mNextShortcutInfo, sets the
        	// waiting flag, sends the change, and unfixes the screen. continueAfterEvent finishes
        	// the change when the event arrives.
        	showProgress();
        	mNextShortcutInfo = selectedShortcut;
			HomeStatusHolder.setFunctionChangedWaiting(true);
			HomeStatusHolder.getHomeControl().setInputFunction(mZone, targetFunction);
			mFixControlScreen = false;
        }
    }
    
    /**
     * An open help view consumes the key to close itself. Otherwise the key goes to ControlScreen,
     * but only while the power-off view is not visible; in every other case it returns false.
     * mHomePowerOff is used here without a null check.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;

    	if (mHelpVisible == View.VISIBLE) {
			setHelpVisibility(View.GONE);
			result = true;
    	} else if (mHomePowerOff.getVisibility() != VISIBLE) {
    		if (mControlScreen != null){
				result = mControlScreen.onKeyDown(keyCode, event);
    		}
    	}
    	
    	return result;
    }

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		super.onPreViewRearrange(saveStates);
	}
	
	/**
	 * After a rearrange, tablets reload the help view's contents, then every device applies the
	 * help visibility again.
	 */
	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		super.onPostViewRearrange(saveStates);
		if (SettingControl.isTablet(getContext())) {
			if (null != mHelpView && mDlnaManagerCommon != null) {
				mHelpView.refresh(mDlnaManagerCommon);
			}
		}
		refreshHelp();
	}
	
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		super.onZoneStatusObtained(zone, status);
		LogUtil.IN();

		// Stores the obtained status in HomeStatusHolder as the setup-menu status for that zone.
		HomeStatusHolder.setSetupMenuZoneStatus(zone, status);
	}
	
    /**
     * True only when the power-off view exists and is VISIBLE; a missing view gives false.
     */
    public boolean isHomeScreenPowerOff() {
  	
      // Power off process that shows up.
      boolean isPowerOff = false;
      if (null == mHomePowerOff) {
          return false;
      }
      if (mHomePowerOff.getVisibility() == android.view.View.VISIBLE) {
          isPowerOff = true;
      }
      return isPowerOff;
    }
}
