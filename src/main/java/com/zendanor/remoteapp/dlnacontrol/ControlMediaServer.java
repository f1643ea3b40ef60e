/*
 * Runs a media-server browsing screen. It swaps list screens (server list, content list,
 * playlists, search results) into a main frame, keeps a stack of earlier screen states for back
 * navigation, and opens a queue panel or a playback panel as fragments. refreshControl gets the
 * content-player and NetUSB controls from the manager and builds the view pager the first time.
 * initScreen then restores the saved history or opens the server list, so it depends on
 * refreshControl having run first. Player and network callbacks update the dialogs and the
 * background artwork, and uninit saves the history and current page before it releases the
 * controls.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout.State;
import com.zendanor.remoteapp.dlnacontrol.DlnaTitlebar.ButtonPosition;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewPagerAdapter.FragmentData;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueFragment;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueModeSelectDialog;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueSaveToPlaylistTask;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.DlnaSaveToPlaylistDialog;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.playlist.AlertDialogEditText;
import com.zendanor.remoteapp.playlist.Playlist;
import com.zendanor.remoteapp.playlist.PlaylistViewBase;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AddFavoriteResultNotification;
import com.zendanor.remoteapp.views.BackgroundManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.BrowseModeDialog.Mode;
import com.zendanor.remoteapp.views.ContentInfoDialogBase;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * Receives NetUSB status through the interface it implements and content-player events through the
 * inner onContentPlayerListener. Navigation state lives in mCurrentScreen, mCurrentScreenMode and
 * mScreenHistory, which changeScreen, doBackAction and uninit all read and change.
 */
public class ControlMediaServer extends CommonControlLayout
implements NetUsbListener {

    /**
     * Created lazily by showAlertDialogCanNotPlay and then reused for every later can-not-play
     * alert.
     */
    private DialogManager mAlert = null;

    /**
     * Static and shared by every instance. changeScreen overwrites it with a fixed label for
     * whichever list screen it has just inflated.
     */
    public static String GAmServerScreenName = "";

	/**
	 * NONE holds only until the first changeScreen. initScreen checks for NONE to decide whether
	 * to restore the saved history.
	 */
	public enum ScreenMode {
		NONE,
		SERVER_LIST,
		CONTENT_LIST,
		PLAY_LIST,
		SEARCH_RESULT
	}

    /**
     * Kinds of view-pager pages. saveCurrentScreen stores the current one, and setViewPager reads
     * it back to choose which page comes first.
     */
    public enum ScreenType {
        Playback1,
        Playback2,
        Browse,
        Queue,
    }

    private AddFavoriteResultNotification mAddFavoriteResultNotification;

	private DlnaManagerCommon mManagerCommon = null;
	protected ContentPlayerControl mContentPlayerControl = null;
	private NetUsbControl mNetUsbControl = null;
	private HomeControl mHomeControl;
	/**
	 * The two title-bar button types are stored here so refreshTitlebarButtonType can apply them
	 * later, even if they were set before the main frame existed.
	 */
	private LeftRightButtons.ButtonType mRightButtonType = LeftRightButtons.ButtonType.NONE;
	private LeftRightButtons.ButtonType mLeftButtonType = LeftRightButtons.ButtonType.NONE;
	/**
	 * Holds the states of screens that were left. changeScreen pushes the outgoing state unless it
	 * was given a state to restore, and doBackAction pops. The content-player control persists the
	 * stack across sessions.
	 */
	private Stack<CommonDlnaLayout.State> mScreenHistory = new Stack<CommonDlnaLayout.State>();
	/**
	 * Set by initScreen. changeScreen, updateQueueMode and the panel methods dereference it, so
	 * they must not run before initScreen.
	 */
	private DlnaViewFrame mMainViewFrame;
    /**
     * Whether the queue panel is open is judged only by this view's visibility. Playback is judged
     * instead by mPlaybackFragment being non-null.
     */
    private RelativeLayoutEx mQueueView;
    private RelativeLayoutEx mPlaybackView;
    private DlnaViewFrame mQueueViewFrame;
	private CommonDlnaLayout mCurrentScreen = null;
	private ScreenMode mCurrentScreenMode = ScreenMode.NONE;
	/**
	 * While true, back, return-to-top, return-to-server-list and right title-bar taps are
	 * swallowed. refreshControl and uninit both clear it.
	 */
	private boolean mButtonsLocked;
    protected int mZone = 0;
    /**
     * Dummy until a tab is chosen. It is passed to the background manager to pick the background
     * for the selected tab.
     */
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
	/**
	 * Each dialog is kept in a field so that any earlier copy can be dismissed before a new one is
	 * shown.
	 */
	private DlnaQueueModeSelectDialog mQueueSelectDialog = null;
	private BrowseModeDialog mBrowseModeDialog = null;
	private DlnaContentInfoDialog mContentInfoDialog = null;
	private DlnaSaveToPlaylistDialog mDlnaSaveToPlaylistDialog = null;
	private AlertDialogEditText mDlnaSaveToNewPlaylistDialog = null;
	private DlnaSelectPlaylistDialog mSelectPlayListDialog = null;

	private BackgroundManager mBackgroundManager = null;

	private PlaybackFragment mPlaybackFragment;

    /**
     * Created once and retained, so the title-bar and tab listeners attached to it survive pager
     * rebuilds.
     */
    private DlnaFragment mMainFragment;
    /**
     * This field is shared by the pager page and the queue panel. showQueueFrame replaces it with
     * the panel's fragment, and closeQueueFrame sets it to null.
     */
    private DlnaQueueFragment mQueueFragment;
    private DlnaListAndQueueFragment mListAndQueueFragment;
    private DlnaViewPager mViewPager;

    private ImageView mBackgroundView = null;
    /**
     * Read and written only through isNeedStopMusicServer and setNeedStopMusicServer.
     */
    private boolean mNeedStopMusicServer = true;


    private String mGAPreviousContentId;

    /**
     * The three constructors only pass their arguments to the base layout. View lookup happens
     * later, in onFinishInflateEx.
     */
    public ControlMediaServer(Context context) {
        super(context);
    }

    public ControlMediaServer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlMediaServer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx(){
        super.onFinishInflateEx();
        DlnaStatusHolder.setDlnaControl(this);
        initViews();
        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());
        mBackgroundManager = new BackgroundManager(getContext());
    }

	@Override
	public void refreshControl(DlnaManagerCommon manager) {
        LogUtil.d("refreshControl");
        mManagerCommon = manager;

		// The control is created only when absent, so repeated refreshes reuse it. After uninit
		// has released it, the next refresh creates a new one.
		if(mContentPlayerControl == null){
			mContentPlayerControl = mManagerCommon.createContentPlayerControl(onContentPlayerListener);
		}
        DlnaStatusHolder.setContentPlayerControl(mContentPlayerControl);

        if(mNetUsbControl == null) {
            mNetUsbControl = mManagerCommon.createNetUsbControl(this);
        }

        // isDemo reads mManagerCommon, so the manager must be stored above before this check. In
        // demo mode no NetUSB status is requested.
        if (!isDemo()) {
            mNetUsbControl.requestNetUsbStatus();
        }

        mManagerCommon.getRenderer();
        refreshTitlebar(mManagerCommon);

        setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);

		if(mButtonsLocked){
			unlockButtons();
        }

		if(mContentPlayerControl != null){
			mContentPlayerControl.resumeStateMonitoring();
        }
        // The pager is built only when it has no pages, so ordinary refreshes keep the existing
        // pages. onPostViewRearrange rebuilds them explicitly.
        if (mViewPager.getCount() == 0) {
            setViewPager();
        }
	}

	@Override
    public void onPaused() {
        uninit(true);
        mManagerCommon = null;
	}

    @Override
    public void uninit() {
        uninit(false);
    }

    /**
     * Saves the history and current page, pauses monitoring, closes dialogs, clears the lock and
     * releases the NetUSB control. Only a full uninit (isSystemPause false) also tears down the
     * pager, panels, registration and background. The content-player control is released in both
     * cases.
     */
    public void uninit(boolean isSystemPause) {
        LogUtil.IN();
		super.onPaused();

        // Nothing is saved while the renderer is being changed, so the previously saved history
        // and page stay as they were.
        if(HomeStatusHolder.isChangeRenderer() == false){
            // Save screen history.
            if(mCurrentScreen != null && mContentPlayerControl != null){
                // The current state is pushed only for the duration of the save, so the persisted
                // stack includes the screen on view. Example: memory holds [ServerList] and a
                // content list is shown; the saved stack is [ServerList, ContentList] and memory
                // goes back to [ServerList]. A playlist screen is not pushed, so restoring reopens
                // the screen below it.
                boolean needPop = false;
                State state = mCurrentScreen.getCurrentState();
                if(state != null && state.getScreenMode() != ScreenMode.PLAY_LIST){
                    mScreenHistory.push(mCurrentScreen.getCurrentState());
                    needPop = true;
                }
                mContentPlayerControl.saveContentPlayerHistroy(mScreenHistory, isLocalMusic());
                if(needPop){
                    mScreenHistory.pop();
                }
            }
            saveCurrentScreen();
        }

		if(mContentPlayerControl != null){
			mContentPlayerControl.pauseStateMonitoring();
        }
        
        dismissAllDialog();

		if(mButtonsLocked){
			unlockButtons();
			}	
		if (mNetUsbControl != null) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
		}
        // Only a full uninit removes the pager pages and panels, so after a system pause the UI
        // can resume without rebuilding them.
        if (!isSystemPause) {
            if (mViewPager != null) {
                mViewPager.unInit();
            }
            closeQueueFrame();
            closePlayback();
            DlnaStatusHolder.setDlnaControl(null);

            if(mBackgroundManager != null) {
                mBackgroundManager.unInit();
            }
        }
        // Runs after the history save above, which still needs the content-player control.
        // refreshControl creates a new control afterwards.
        unInitControl();

	}

	@Override
	public void onPowerChanged(int zone, int power) {
		checkPower(zone, power);
		super.onPowerChanged(zone, power);
	}

	/**
	 * Returns true for every input, after logging.
	 */
	private boolean checkPower(int zone, int power){
		LogUtil.d("checkPower zone:"+zone+", powre:"+power);
		
		boolean ret = true;
		LogUtil.d("checkPower ret:"+ret);
		return ret;
	}
	
	/**
	 * Stores the frame and dismisses dialogs. On the first call only, while the mode is NONE, it
	 * restores the history and tabs. The background and status are refreshed on every call.
	 * mContentPlayerControl is dereferenced, so refreshControl must have run first.
	 */
	public void initScreen(DlnaViewFrame dlnaViewFrame) {
		LogUtil.d("initScreen");
        mMainViewFrame = dlnaViewFrame;
        dismissAllDialog();

		if(mCurrentScreenMode == ScreenMode.NONE) {
            // A null result keeps the in-memory history. A non-null stack replaces it.
            Stack<State> savedInstance 
                = mContentPlayerControl.loadContentPlayerHistroy(isLocalMusic());
            if(savedInstance != null) {
                mScreenHistory = savedInstance;
            }

			if(mScreenHistory.isEmpty()) {
				changeToInitScreen();
            } else {
            	// The top entry becomes the current screen. Because a state is passed,
            	// changeScreen does not push the previous screen, and refresh is false, so no
            	// status is pushed into it here.
            	State state = mScreenHistory.pop();
            	changeScreen(state.getScreenMode(), false, state);
            }
			// Reduces to closing the queue panel, so a restored screen always starts with the
			// queue hidden.
			refreshQueueOpen();
            initControlTab();
        }
        mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, SettingControl.isTablet(getContext()));

		updateStatus(mManagerCommon);
	}

    /**
     * Opens the server list without a status refresh. Being protected, it can be overridden to
     * choose another starting screen.
     */
    protected void changeToInitScreen() {
        changeScreen(ScreenMode.SERVER_LIST, false);
    }

    @Override
	public void onUnbindService() {
        LogUtil.IN();
	}

    /**
     * Requests fresh player status, then chooses buttons by mode: the server list gets REFRESH on
     * the right only, the playlist screen keeps its current buttons, and any other mode or null
     * gets BACK on the left.
     */
    public void refreshTitlebar(ScreenMode mode){
		if(mContentPlayerControl != null){
			mContentPlayerControl.requestContentPlayerStatus();
		}
        if (mode != null) {
            switch (mode) {
                case SERVER_LIST:
                    setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.REFRESH);
                    break;
                case PLAY_LIST:
                    break;
                default:
                    setTitlebarButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);
                    break;
            }
        } else {
            setTitlebarButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);
        }
	}
	
	/**
	 * Passes the manager to each frame that exists. Either frame may be absent.
	 */
	private void refreshTitlebar(DlnaManagerCommon manager){

        if(mMainViewFrame != null){
            mMainViewFrame.refreshTitlebar(manager);
        }

        if(mQueueViewFrame != null) {
            mQueueViewFrame.refreshTitlebar(manager);
        }
	}

	public void refreshSubTitle(String managername){
        if(mMainViewFrame != null){
            mMainViewFrame.setTitleTextStatic(managername);
        }
	}

    /**
     * Returns null until initScreen has provided the main frame.
     */
    public CharSequence getTitleText() {
        if(mMainViewFrame != null){
            return mMainViewFrame.getTitle();
        }
        return null;
    }

	/**
	 * Both stored values are replaced and then applied through refreshTitlebarButtonType.
	 */
	public void setTitlebarButtonType(LeftRightButtons.ButtonType leftButtonType, LeftRightButtons.ButtonType rightButtonType) {
        this.mLeftButtonType = leftButtonType;
        this.mRightButtonType = rightButtonType;
        refreshTitlebarButtonType();
	}

    /**
     * Changes one side only; the stored type of the other side is kept and reapplied.
     */
    public void setTitlebarButtonType(ButtonPosition position, LeftRightButtons.ButtonType type) {
        switch(position) {
        case LEFT:
            this.mLeftButtonType = type;
            break;
        case RIGHT:
            this.mRightButtonType = type;
            break;
        }
        refreshTitlebarButtonType();
    }

	/**
	 * Does nothing until a main frame exists. The stored types are then applied on the next call.
	 */
	private void refreshTitlebarButtonType() {
        if(mMainViewFrame == null){
            return ;
        }

        isShownQueueFrame();
        mMainViewFrame.setTitlebarButtonType(ButtonPosition.LEFT, mLeftButtonType);
        mMainViewFrame.setTitlebarButtonType(ButtonPosition.RIGHT, mRightButtonType);
	}
	
    public void setTabButtonVisibility(int tabButtonId, int visibility){
        if (mMainViewFrame != null) {
            mMainViewFrame.setTabButtonVisibility(tabButtonId, visibility);
        }
    }

    public void setTabButtonEnable(int tabButtonId, boolean enable){
        if(mMainViewFrame != null){
            mMainViewFrame.setTabButtonEnable(tabButtonId, enable);
        }
    }

	/**
	 * Only the status, server-connection and queue-mode callbacks act. Every other callback has an
	 * empty body.
	 */
	private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {

		@Override
		public void onListChanged(boolean localOperation) {
		}

		@Override
		public void onChangeQueueList(boolean localOperation) {
		}

		@Override
		public void onStatusChanged(int newStatus) {
            updateNowPlaying(newStatus);
            updateContentInfoDialog();
            if (isDemo()) {
                updateBackground(newStatus);
            }

            // 6: the content was skipped because it could not be played
            if(newStatus == ContentPlayerStatus.PLAY_STATUS_CONTENT_SKIPPED){

                LogUtil.d("Content StatusChanged is PLAY_STATUS_CONTENT_SKIPPED: " + newStatus);

                showAlertDialogCanNotPlay();
            }
		}

		@Override
		public void onSsdpNotify(String name, boolean alive) {
		}

		@Override
		public void onServerConnectionChanged(boolean connected) {
			if(!connected) {
                autoChangeScreen();
            }
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean connected) {
		}

		@Override
		public void onChangeQueueMode(boolean localOperation, ContentPlayerQueueManager.QueueMode newQueue) {
            updateQueueMode();
		}

		@Override
		public void onMuteChanged(boolean isMute) {
		}

		@Override
		public void onVolumeChanged(float volume) {
		}

		@Override
		public void onPositionChanged(int position, int duration) {
		}

		@Override
		public void onPlaymodeChanged(int mode) {
		}

		@Override
		public void onPlayerCommandFinished(int commandId) {
		}

		@Override
		public void onPlayActionsChanged(List<String> actionlist) {
		}

		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus status) {
			if (status != null) {
                int playStatus = status.getPlayStatus();
                updateNowPlaying(playStatus);
                if (isDemo()) {
                    updateBackground(playStatus);
                }
			}
		}

		@Override
		public void notifyContentsListNull() {
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo currentContentInfo) {
		}

	};

    /**
     * For status values 0, 1 and TRANSITIONING, while the DMC is playing, the artwork URI of the
     * playing queue item is used. Every other case falls to the default artwork. Unlike the
     * NetworkStatus variant, it sets the image on every call without comparing with the previous
     * one.
     */
    private void updateBackground(int playStatus) {
        if (mBackgroundManager == null) {
            return;
        }

        String artQuery = null;

        switch (playStatus) {
        case 0:
        case 1:
        case ContentPlayerStatus.PLAY_STATUS_TRANSITIONING:
            if (mManagerCommon.isDMCPlaying(isLocalMusic(), true) && mContentPlayerControl != null) {
                ContentInfo info = mContentPlayerControl.getPlayingQueueContentInfo();
                if (info != null) {
                    artQuery = info.getArtworkUri();
                }
            }
            break;
        }

        if (artQuery != null) {
            mBackgroundManager.setImageUrl(artQuery, false);
        }else {
            mBackgroundManager.setImageResource(R.drawable.default_artwork, false);
        }
    }

    /**
     * Remembers which kind of image the NetworkStatus variant last applied, so repeated identical
     * statuses do not reload the background. It starts as NON, so the first DEFAULT or IMAGE
     * result is always applied.
     */
    private BackgroundImageType mCurrentBackgroundType = BackgroundImageType.NON;

    /**
     * NON means the current background is left untouched.
     */
    private enum BackgroundImageType {
        NON,
        DEFAULT,
        IMAGE,
    }
    /**
     * A null status counts as stopped with mode -1 and no art. If local music is not playing, the
     * status is forced to stopped. The result is compared with mCurrentBackgroundType by kind
     * only, not by URI.
     */
    private void updateBackground(NetworkStatus status) {
        if (mBackgroundManager == null) {
            return;
        }

        int playStatus = NetworkStatus.PLAY_STATUS_STOP;
        int playMode = -1;
        boolean isExistArt = false;
        
        if (status != null) {
            playStatus = status.getPlayStatus();
            playMode = status.getModeStatus();
            isExistArt = status.isExistArt();
        }
        
        boolean isPlaying = false;
        if (mManagerCommon != null) {
            isPlaying = mManagerCommon.isDMCPlaying(isLocalMusic(), false);
        }
        
        if (isLocalMusic() && !isPlaying) {
            playStatus = NetworkStatus.PLAY_STATUS_STOP;
        }

        // Stopped (2) or mode 4 fall back to the default artwork; mode 0 may show the renderer's art.
        boolean isUpdate = true;
        String uri = null;
        // Worked cases: playing, mode 0, art present and renderer known gives IMAGE; mode 0
        // without art leaves uri null and gives DEFAULT; any other mode except PLAY_MODE_PICPLAY
        // sets isUpdate false and gives NON, so nothing changes.
        if (playStatus != NetworkStatus.PLAY_STATUS_STOP && playMode != NetworkStatus.PLAY_MODE_PICPLAY) {
            if (playMode == 0) {
                if (isExistArt) {
                    RendererInfo info;
                    // Without a manager or renderer the address cannot be built, so the background
                    // is left as it is.
                    if (mManagerCommon != null && 
                            (info = mManagerCommon.getRenderer()) != null) {
                        // The art address is built from the renderer's IP address.
                        uri = "http://" + info.getIpAddress() + "/NetAudio/art.asp-jpg";
                    }else {
                        isUpdate = false;
                    }
                }
            }else {
                isUpdate = false;
            }
        }
        
        BackgroundImageType type = BackgroundImageType.NON;
        if (isUpdate) {
            if (uri != null) {
                type = BackgroundImageType.IMAGE;
            }else {
                type = BackgroundImageType.DEFAULT;
            }
        }
        
        // Skips the reload when the kind matches the last one applied. For example, DEFAULT after
        // DEFAULT does nothing, while IMAGE after DEFAULT loads the URL.
        if (type != BackgroundImageType.NON && type != mCurrentBackgroundType) {
            if (type == BackgroundImageType.IMAGE) {
                mBackgroundManager.setImageUrl(uri, false);
            }else if (type == BackgroundImageType.DEFAULT) {
                mBackgroundManager.setImageResource(R.drawable.default_artwork, false);
            }
            mCurrentBackgroundType = type;
        }
    }

	/**
	 * The shared DialogManager is given the can-not-play alert with the auto-dismiss value 2000.
	 * show is called only when it is not already showing, so repeated skip events do not stack
	 * dialogs.
	 */
	private void showAlertDialogCanNotPlay(){

		if (mAlert == null) {
			mAlert = new DialogManager(getContext());
		}
		mAlert.createAlertDialogAutoDismiss(DialogManager.Alert.ALERT_CAN_NOT_PLAY, 2000);
		LogUtil.d("show Alert Dialog :Can not Play");

		if(!mAlert.isShowing()){
			mAlert.show();
		}
	}

	/**
	 * Dialogs are closed before navigating. doReturnToServerList itself does nothing while the
	 * buttons are locked.
	 */
	public void returnToServerList() {
        LogUtil.IN();
		dismissAllDialog();
		doReturnToServerList();	
	}

	/**
	 * On this screen the top screen is the server list.
	 */
	public void returnToTopScreen() {
		returnToServerList();
	}

	/**
	 * Handles title-bar taps for the main fragment. The return value reports whether the tap was
	 * consumed.
	 */
	class LocalTitlebarListener implements LeftRightButtonsListener {

		@Override
		public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {
            LogUtil.IN();
            boolean result = false;
            switch(type) {
            // doBackAction first asks the screen itself, then pops the history.
            case BACK:
                result = doBackAction();
                break;
            // Acts only when a playlist screen is in its add or first-add mode, where the screen's
            // own left-button handler runs. Otherwise the tap is not consumed.
            case SERVERS:
                if(mCurrentScreen instanceof Playlist) {
                    PlaylistViewBase.PlaylistScreenMode mode = ((Playlist) mCurrentScreen).getPlaylistCurrent();
                    if(mode == PlaylistViewBase.PlaylistScreenMode.PLAYLIST_ADD
                    || mode == PlaylistViewBase.PlaylistScreenMode.PLAYLIST_FIRST_ADD) {
                        result = mCurrentScreen.onTitlebarLeft();
                        break;
                    }
                }
                break;
            // Closes the queue panel and always reports the tap as consumed.
            case CLOSE:
                closeQueueFrame();
                result = true;
                break;
            default:
                break;
            }

            return result;
		}

		@Override
		public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
            LogUtil.IN();

            // While locked, right taps are reported as consumed and nothing happens. Left BACK
            // taps are checked for the lock inside doBackAction.
            if(mButtonsLocked) {
                return true;
            }

            return mCurrentScreen != null ? mCurrentScreen.onTitlebarRight() : false;
        }
    }

	/**
	 * The current screen gets the first chance at each tab button. The fallbacks here run only if
	 * it declines.
	 */
	class LocalTabListener implements DlnaTabListener {
		@Override
		public boolean onTapTabButton(int tabButtonId) {
            if(mCurrentScreen == null) {
                LogUtil.w("tabButtonId=" + tabButtonId +" mCurrentScreen is NULL ");
                return false;
            }
            boolean isConsumed = mCurrentScreen.onTapTabButton(tabButtonId);
            if(isConsumed == false){
                switch (tabButtonId) {
                // Id 1 goes to doReturnToTop, which returns false when it navigates. The dialog
                // and queue buttons do not set isConsumed, so they also report false.
                case 1:
                    isConsumed = doReturnToTop();
                    break;
                case DlnaTabBase.TAB_BUTTON_BROWSEMODE:
                    showBrowseModeDialog();
                    break;
                case DlnaTabBase.TAB_BUTTON_QUEUEMODE:
                    showQueueModeSelectDialog();
                    break;
                case DlnaTabBase.TAB_BUTTON_QUEUEOPEN:
                    showQueueFrame();
                    break;
                }
            }
            return  isConsumed;
		}
	}

	/**
	 * Looks up the queue, playback, pager and background views. Any of them may be missing from
	 * the inflated layout, which is why later code checks them for null.
	 */
	private void initViews() {
        LogUtil.d("initViews");
		mQueueView = (RelativeLayoutEx) findViewById(R.id.right_screen);
		mPlaybackView = (RelativeLayoutEx) findViewById(R.id.playview_screen);
        mViewPager = (DlnaViewPager) findViewById(R.id.dlna_viewpager);
        if (mViewPager != null) {
            // Each page change saves the new page type, so setViewPager can reopen that page as
            // the first one next time.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    saveCurrentScreen();
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int status) {
                }
            });
        }

        mBackgroundView = (ImageView) findViewById(R.id.background_dlna);
	}

	/**
	 * Rebuilds the pager pages from the dlna screen-type setting. Value 1 gives a single browse
	 * page. Value 2 gives two pages: browse-with-queue and playback. Any other value gives four
	 * pages: two playback pages, browse and queue. HomeStatusHolder.getHome() must return the home
	 * activity, whose fragment manager hosts the pages.
	 */
	private void setViewPager() {
        LogUtil.d("setViewPager");
        mViewPager.unInit();
        FragmentManager manager = HomeStatusHolder.getHome().
            getSupportFragmentManager();
        mViewPager.init(manager);

        int viewType = SettingControl.getDlnaScreenType(getContext());

        // Created and configured only once, so its listeners stay attached across rebuilds.
        if (mMainFragment == null) {
            mMainFragment = new DlnaFragment();
            mMainFragment.setTitlebarListener(new LocalTitlebarListener());
            mMainFragment.setTabListener(new LocalTabListener());
            mMainFragment.setRetainInstance(true);
        }
        ArrayList<FragmentData> fragments = new ArrayList<DlnaViewPagerAdapter.FragmentData>();

        // In this case the page is added directly with addFragment, so the fragments list stays
        // empty.
        if (viewType == 1) {
            mViewPager.setMaxPage(1);
            mViewPager.addFragment(mMainFragment, ScreenType.Browse, true);
            LogUtil.d("setViewPager add list");

        }else {
            // Recreated whenever closeQueueFrame has set it to null, which happens when the queue
            // panel is closed.
            if (mQueueFragment == null) {
                mQueueFragment = new DlnaQueueFragment();
                mQueueFragment.setRetainInstance(true);
            }
            if(viewType == 2) {
                mViewPager.setMaxPage(1);

                PlaybackFragment fragment1 = createPlaybackFragment(R.layout.n11_playback_dlna_tablet_port);
                FragmentData data = new FragmentData(fragment1, ScreenType.Playback1, false);

                // A new combined fragment is built on every rebuild, wrapping the retained main
                // and queue fragments.
                mListAndQueueFragment = new DlnaListAndQueueFragment();
                mListAndQueueFragment.setMainFragment(mMainFragment);
                mListAndQueueFragment.setQueueFragment(mQueueFragment);
                FragmentData listAndQueue = new FragmentData(mListAndQueueFragment, ScreenType.Browse, true);

                // The playback page goes first only while the DMC is playing. Otherwise the
                // combined list page leads.
                ScreenType currentScreen = ScreenType.Browse;
                if (mManagerCommon != null
                        && mManagerCommon.isDMCPlaying(isLocalMusic(), true)) {
                    currentScreen = ScreenType.Playback1;
                }
 
                switch (currentScreen) {
                case Browse:
                    fragments.add(listAndQueue);
                    fragments.add(data);
                    break;
                default:
                    fragments.add(data);
                    fragments.add(listAndQueue);
                    break;
                }
            }else {
                mViewPager.setMaxPage(3);

                PlaybackFragment fragment1 = createPlaybackFragment(R.layout.n11_playback_dlna1_tablet_land);
                FragmentData data1 = new FragmentData(fragment1, ScreenType.Playback1, false);

                PlaybackFragment fragment2 = createPlaybackFragment(R.layout.n11_playback_dlna2_tablet_land);
                FragmentData data2 = new FragmentData(fragment2, ScreenType.Playback2, false);

                FragmentData data3 = new FragmentData(mMainFragment, ScreenType.Browse, true);
                FragmentData data4 = new FragmentData(mQueueFragment, ScreenType.Queue, false);

                // Playback1 is the default when no control exists or no page type was saved.
                ScreenType currentScreen = ScreenType.Playback1;
                if (mContentPlayerControl != null) {
                    ScreenType screen 
                        = mContentPlayerControl.loadContentPlayerScreenType(isLocalMusic());
                    if (screen != null) {
                        currentScreen = screen;
                    }
                }

                // The order is rotated rather than reshuffled, so neighbours stay the same. For
                // example, a saved Queue gives Queue, Playback1, Playback2, Browse.
                switch (currentScreen) {
                case Browse:
                    fragments.add(data3);
                    fragments.add(data4);
                    fragments.add(data1);
                    fragments.add(data2);
                    break;
                case Queue:
                    fragments.add(data4);
                    fragments.add(data1);
                    fragments.add(data2);
                    fragments.add(data3);
                    break;
                case Playback2:
                    fragments.add(data2);
                    fragments.add(data3);
                    fragments.add(data4);
                    fragments.add(data1);
                    break;
                default:
                    fragments.add(data1);
                    fragments.add(data2);
                    fragments.add(data3);
                    fragments.add(data4);
                    break;
                }
            }
            for (int i=0; i < fragments.size(); i++) {
                mViewPager.addFragmentData(fragments.get(i));
                LogUtil.d("setViewPager add :" + fragments.get(i).getType());
            }
        }

        mViewPager.notifyDataSetChanged();
	}

	/**
	 * Returns true while locked, which swallows the press. The screen's own returnPrevious gets
	 * the first chance. Then the history top is restored with refresh and without pushing. An
	 * empty history yields false, so the caller's default handling runs.
	 */
	public boolean doBackAction() {
        if(mButtonsLocked){
            return true;
        }
		boolean isConsumed = false;

		if(mCurrentScreen != null) {
			isConsumed = mCurrentScreen.returnPrevious();
			if(!isConsumed) {
				if(!mScreenHistory.isEmpty()) {
					State state = mScreenHistory.pop();

					changeScreen(state.getScreenMode(), true, state);
					isConsumed = true;
				}
			}
		}
		return isConsumed;
	}

	/**
	 * If the screen's returnTop handles the request, nothing else happens. Otherwise the history
	 * is trimmed and the content list opens at the root object. It returns true only while locked
	 * and false in every other case. mContentPlayerControl is dereferenced, so it must exist.
	 */
	protected boolean doReturnToTop() {
        if(mButtonsLocked) {
            return true;
        }
        boolean ret = true;
        if (mCurrentScreen != null) {
            ret = !mCurrentScreen.returnTop();
        }
        if (ret) {
            // Keep only the bottom entry of the history.
            for(int i = 1; i < mScreenHistory.size();){
                mScreenHistory.pop();
            }

            // mCurrentScreen is cleared before changeScreen, so the content-list switch pushes
            // nothing and the history keeps only its bottom entry.
            mCurrentScreen.onPaused();
            mCurrentScreen = null;

            DlnaStatusHolder.setLastObjectId( getRootObjectId() );

            ServerInfo info = mContentPlayerControl.getServer();
            if (info != null) {
                refreshSubTitle(info.getFriendlyName());
            }
            changeScreen(ScreenMode.CONTENT_LIST, true );
        }
        return false;
    }

	/**
	 * Clears the history and nulls the current screen before switching. Nothing is pushed, so back
	 * from the resulting server list has no history to return to. Returns true only while locked.
	 */
	private boolean doReturnToServerList() {
        if(mButtonsLocked) {
            return true;
        }
        mScreenHistory.clear();
        mCurrentScreen.onPaused();
        mCurrentScreen = null;
        changeScreen(ScreenMode.SERVER_LIST, true);
        return false;
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.IN();

        boolean isConsumed = false;
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BACK:
            if(isShownQueueFrame()){
                if(mQueueFragment != null) {
                    isConsumed = mQueueFragment.onKeyDown(keyCode, event);
                }
            } else if(isShownPlayback()){
                // Not consumed while the playback view is shown.
            } else if(mCurrentScreenMode == ScreenMode.PLAY_LIST){
                isConsumed = mMainViewFrame.executeTitlebarButton(ButtonPosition.RIGHT);

            } else {
                isConsumed = mViewPager.onKeyDown(keyCode, event);
            }
        }
        if(isConsumed){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Public entry point: always pushes the outgoing screen's state, since no state to restore is
	 * passed.
	 */
	public void changeScreen(ScreenMode screen, boolean refresh){
        LogUtil.d("ScreenMode=" + screen);
        changeScreen(screen, refresh, null);
	}

	/**
	 * Pauses the old screen and pushes its state only when no state is supplied. A supplied state
	 * means back navigation or a restore, so the history must not grow. The main container is then
	 * emptied and the new screen inflated.
	 */
	private void changeScreen(ScreenMode screen, boolean refresh, State state ) {
        if(mCurrentScreen != null){
            mCurrentScreen.onPaused();

            if(state == null) {
                mScreenHistory.push(mCurrentScreen.getCurrentState());
            }
        }
		// Requires mMainViewFrame, which initScreen sets.
		ViewGroup view = mMainViewFrame.getMainContainer();
        view.removeAllViews();

		CommonDlnaLayout newScreen = null;

		// Each layout is inflated with attachToRoot false, then added to the container explicitly.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// NONE and any other mode inflate nothing, leaving the container empty.
		switch(screen){
		case SERVER_LIST:
			newScreen = (DlnaServerList) inflater.inflate(R.layout.dlna_serverlist, view, false);
			mCurrentScreenMode = ScreenMode.SERVER_LIST;
			view.addView(newScreen);
            GAmServerScreenName = "MediaServerList";
			break;
		case CONTENT_LIST:
			newScreen = (DlnaContentList) inflater.inflate(R.layout.dlna_contentlist, view, false);
			mCurrentScreenMode = ScreenMode.CONTENT_LIST;
			view.addView(newScreen);
            GAmServerScreenName = "MediaServer";
			break;
		case PLAY_LIST:
			newScreen = (Playlist) inflater.inflate(R.layout.playlist, view, false);
			mCurrentScreenMode = ScreenMode.PLAY_LIST;
			view.addView(newScreen);
            GAmServerScreenName = "MediaServer Playlists";
			break;
		case SEARCH_RESULT:
			newScreen = (SearchList) inflater.inflate(R.layout.searchlist, view, false);
			mCurrentScreenMode = ScreenMode.SEARCH_RESULT;
			view.addView(newScreen);
            GAmServerScreenName = "MediaServer Search Result";
			break;
		default:
			break;
		}
		
		// The frame is attached before restoreState, so the restored screen already has its frame.
		if(newScreen != null){
            mCurrentScreen = newScreen;
            mCurrentScreen.setDlnaViewFrame(mMainViewFrame);
        }
		if(newScreen != null && state != null) {
            mCurrentScreen.restoreState(state);
        }
		// The restore path at start-up passes false, so the screen gets no status push at that
		// point.
		if(refresh){
            mCurrentScreen.updateStatus(mManagerCommon);
        }

        // Recomputed after every switch. The browse mode depends on the mCurrentScreenMode value
        // set above.
        updateQueueMode();
        updateBrowseMode();
	}

    /**
     * Releases and nulls the home and content-player controls, so the next refreshControl creates
     * fresh ones.
     */
    private void unInitControl() {
        if(mHomeControl != null){
            mHomeControl.unInit();
            mHomeControl = null;
        }
        if(mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

	/**
	 * Nothing happens on NONE or the server list. On a playlist screen only the NONE, ADD and
	 * FIRST_ADD playlist modes move away; other playlist modes stay. Every other screen moves to
	 * the server list with a refresh, and its state is pushed.
	 */
	private void autoChangeScreen(){
		if((mCurrentScreenMode != ScreenMode.NONE) && (mCurrentScreenMode != ScreenMode.SERVER_LIST)) {
			if(mCurrentScreenMode == ScreenMode.PLAY_LIST) {
				PlaylistViewBase.PlaylistScreenMode mode = ((Playlist) mCurrentScreen).getPlaylistCurrent();
				if(mode == PlaylistViewBase.PlaylistScreenMode.NONE
						|| mode == PlaylistViewBase.PlaylistScreenMode.PLAYLIST_ADD
						|| mode == PlaylistViewBase.PlaylistScreenMode.PLAYLIST_FIRST_ADD){
					changeScreen(ScreenMode.SERVER_LIST, true);
				}
			} else {
				changeScreen(ScreenMode.SERVER_LIST, true);
			}
		}
	}

	/**
	 * Stays set until unlockButtons, refreshControl or uninit clears it.
	 */
	public void lockButtonsUntilTransition() {
		mButtonsLocked = true;
	}

	public void unlockButtons() {
		mButtonsLocked = false;
	}

	public boolean areButtonsLocked() {
		return mButtonsLocked;
	}

	/**
	 * Forwards the home request only when a home control exists. Otherwise it does nothing.
	 */
	public void netUdbHome(){
		if(mHomeControl != null){
			mHomeControl.netUsbHome();
		}
	}

    /**
     * Closes both panels so the list is visible, then reselects the tab. On the playlist screen
     * the list is also refreshed.
     */
    protected void showBrowseList() {
        closePlayback();
        closeQueueFrame();
        refreshControlTab();

        if (mCurrentScreenMode == ScreenMode.PLAY_LIST) {
            refreshCurrentContentList();
        }
    }

    /**
     * A layoutId of 0 omits the layout argument. The control type is always set to the content
     * player.
     */
    private PlaybackFragment createPlaybackFragment(int layoutId) {
        PlaybackFragment fragment = new PlaybackFragment();

        Bundle args = new Bundle();
        if (layoutId != 0) {
            args.putInt("arg_layout", layoutId);
        }
        args.putInt("CONTROL_TYPE", ShortcutInfo.CONTROL_CONTENT_PLAYER);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns at once if playback is already shown or no playback container exists. The queue is
     * closed first, so at most one panel is open. The main frame is hidden unless the
     * queue-in-frame setting is on.
     */
    public void startPlayback() {
        if (isShownPlayback()) {
            return;
        }
        
        if (mPlaybackView == null) {
            return;
        }
        closeQueueFrame();

        mPlaybackView.setVisibility(VISIBLE);

        PlaybackFragment fragment = createPlaybackFragment(0);
        FragmentManager manager = HomeStatusHolder.getHome().
                getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(mPlaybackView.getId(), fragment);
        ft.commit();

        fragment.updateStatus(mManagerCommon);

        mPlaybackView.addChildLayoutBaseInterface(fragment);
        mPlaybackFragment = fragment;
        // The fragment's queue request opens the queue panel, which closes playback itself. finish
        // closes the playback panel.
        fragment.setOnListner(new ControlBase.OnListener() {
            
            @Override
            public void showQueue() {
                showQueueFrame();
            }
            
            @Override
            public void finish() {
                closePlayback();
            }
        });
        
        if (!SettingControl.isQueueViewInFrame(getContext())) {
            mMainViewFrame.setVisibility(GONE);
        }
        
        refreshControlTab();
    }

    /**
     * Pauses and detaches the fragment, hides the container and clears mPlaybackFragment, which
     * makes isShownPlayback false. The main frame is shown again when it was hidden for the panel.
     */
    private void closePlayback() {
        if (!isShownPlayback()) {
            return;
        }

        if (mPlaybackView != null && mPlaybackFragment != null) {
            mPlaybackFragment.onPaused();

            mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
            mPlaybackView.setVisibility(GONE);

            FragmentManager manager = HomeStatusHolder.getHome().
                    getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(mPlaybackFragment);
            ft.commit();

            mPlaybackFragment = null;
            if (!SettingControl.isQueueViewInFrame(getContext())) {
                mMainViewFrame.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Tracks the fragment reference, not the container's visibility.
     */
    private boolean isShownPlayback() {
        return mPlaybackFragment != null;
    }

	/**
	 * The root object id comes from a string resource and is used when returning to the top of the
	 * content list.
	 */
	public String getRootObjectId(){
		return getContext().getString(R.string.contentlist_root);
	}

    public boolean isShownMainFrame() {
        return mMainViewFrame != null && (mMainViewFrame.getVisibility() == VISIBLE);
    }

    public boolean isShownQueueFrame() {
        return mQueueView != null && (mQueueView.getVisibility() == VISIBLE);
    }

    private void refreshQueueOpen() {
        closeQueueFrame();
    }

    /**
     * Ignored when there is no queue container or the panel is already open. Playback is closed
     * first. A new fragment replaces whatever the field held, so mQueueFragment and updateStatus
     * then refer to this panel.
     */
    public void showQueueFrame() {
        if (mQueueView == null) {
            return;
        }

        if(isShownQueueFrame()){
            LogUtil.e("Queue is already shown");
            return;
        }
        closePlayback();

        mQueueView.setVisibility(VISIBLE);

        mQueueFragment = new DlnaQueueFragment();
        FragmentManager manager = HomeStatusHolder.getHome().
            getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(mQueueView.getId(), mQueueFragment);
        ft.commit();

        
        mQueueFragment.updateStatus(mManagerCommon);

        if (!SettingControl.isQueueViewInFrame(getContext())) {
            mMainViewFrame.setVisibility(GONE);
        }

        refreshControlTab();
    }

    /**
     * Ignored when the panel is hidden. It expects mQueueFragment to be set while the panel is
     * visible. Clearing the field afterwards makes setViewPager build a fresh queue fragment.
     */
    public void closeQueueFrame() {
        if (mQueueView == null) {
            return;
        }
        if(isShownQueueFrame() == false){
            LogUtil.e("Queue is not shown");
            return;
        }

        mQueueFragment.onPaused();  
        
        FragmentManager manager = HomeStatusHolder.getHome().
            getSupportFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(mQueueFragment);
        ft.commit();

        mQueueView.setVisibility(GONE);

        mQueueFragment = null;

        if (!SettingControl.isQueueViewInFrame(getContext())) {
            mMainViewFrame.setVisibility(VISIBLE);
        }
    }

	/**
	 * Any earlier instance is dismissed first, then the new dialog is shown centered and updated.
	 */
	private void showQueueModeSelectDialog(){
        dismissQueueModeSelectDialog();

        mQueueSelectDialog = new DlnaQueueModeSelectDialog(getContext(), R.style.AnimDialog);
		mQueueSelectDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		mQueueSelectDialog.update();
	}

	/**
	 * The reference is cleared only when the dialog was showing. A hidden instance keeps its
	 * reference until the next show replaces it.
	 */
	private void dismissQueueModeSelectDialog(){
		if(mQueueSelectDialog != null && mQueueSelectDialog.isShowing()){
			mQueueSelectDialog.dismiss();
			mQueueSelectDialog = null;
		}
	}

	/**
	 * Called after every screen switch and queue-mode change. It needs mMainViewFrame whenever the
	 * control exists.
	 */
	private void updateQueueMode(){
        LogUtil.d("updateQueueMode");
        if (mContentPlayerControl != null) {
            ContentPlayerQueueManager.QueueMode mode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
            mMainViewFrame.setQueueMode(mode);
        }
	}

    public void refreshCurrentContentList() {
        if(mCurrentScreen != null) {
            mCurrentScreen.refreshList();
        }
    }

    public boolean isStopGetContentForAddedQueue() {
        if(mCurrentScreen != null){
            return mCurrentScreen.isStopGetContentForAddedQueue();
        }

        return false;
    }

    /**
     * PlayLists takes precedence over the source mode. For example, local music on the playlist
     * screen gives PlayLists; otherwise LocalMusic or Servers follows isLocalMusic.
     */
    private Mode getCurrentBrowseMode() {
        Mode mode = Mode.Servers;
        if (isLocalMusic()) {
            mode = Mode.LocalMusic;
        }
        if (mCurrentScreenMode == ScreenMode.PLAY_LIST) {
            mode = Mode.PlayLists;
        }
        return mode;
    }

    private void updateBrowseMode() {
        Mode mode = getCurrentBrowseMode();
        if (mMainViewFrame != null) {
            mMainViewFrame.setBrowseMode(mode);
        }
    }

    /**
     * Offers either Servers or LocalMusic, depending on isLocalMusic, plus PlayLists, with the
     * current mode preselected.
     */
    protected void showBrowseModeDialog() {
        dismissBrowseModeDialog();

        mBrowseModeDialog = new BrowseModeDialog(getContext(), R.style.AnimDialog);
        if (!isLocalMusic()) {
            mBrowseModeDialog.addMode(Mode.Servers);
        }else {
            mBrowseModeDialog.addMode(Mode.LocalMusic);
        }
        mBrowseModeDialog.addMode(Mode.PlayLists);
        mBrowseModeDialog.setCurrentMode(getCurrentBrowseMode());
        

        mBrowseModeDialog.setOnStateListener(new BrowseModeDialog.OnStateListner() {
            
            @Override
            public void onSelectMode(Mode mode) {
                if (mode == getCurrentBrowseMode()) {
                    // Selected same mode
                    LogUtil.d("Selected same mode:" + mode );
                    return;
                }

                switch (mode) {
                case Servers:
                    doReturnToServerList();
                    break;
                // Opening playlists pushed the previous screen through changeScreen, so popping
                // here restores that screen with its state.
                case LocalMusic:
                    State state = mScreenHistory.pop();
                    ScreenMode screenMode = state.getScreenMode();
                    changeScreen(screenMode, true, state);
                    break;
                case PlayLists:
                    changeScreen(ScreenMode.PLAY_LIST, true);
                    break;
                }                
            }
        });

		mBrowseModeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dismissBrowseModeDialog() {
        if (mBrowseModeDialog != null) {
            mBrowseModeDialog.dismiss();
            mBrowseModeDialog = null;
        }
    }

	/**
	 * Ignores a null item or a missing manager. Any open info dialog is closed before the
	 * container check, so tapping a container closes it without opening a new one.
	 */
	public void showContentInfoDialog(final ContentInfo contentInfo){
		if(contentInfo == null || mManagerCommon == null){
			return;
		}

		dismissContentInfoDialog();
		if(contentInfo.isContainer()){
			LogUtil.d("Don't show : Content is container");
			return;
		}

		RendererInfo rendererinfo = mManagerCommon.getRenderer();
		mContentInfoDialog = new DlnaContentInfoDialog(getContext(), R.style.AnimDialogBgDim);

        mContentInfoDialog.setRendererInfo(rendererinfo);
        mContentInfoDialog.setShortcutInfo(mShortcutInfo);
		mContentInfoDialog.setContentInfo(contentInfo);
		mContentInfoDialog.setOnStateListener(new ContentInfoDialogBase.OnStateListner() {

			// Closes the info dialog and starts the save-to-playlist flow, but only for
			// ContentInfo objects.
			@Override
			public void onAddPlayList(Object info) {
				LogUtil.d("Add playlist:"+info);
				dismissContentInfoDialog();
				if(info instanceof ContentInfo){
					showDlnaSaveToPlaylistDialog((ContentInfo) info);
				}
			}

			@Override
			public void onAddFavorite(Object info) {
				LogUtil.d("Add favorite:"+info);
				dismissContentInfoDialog();
				if(mContentPlayerControl != null) {
					int id = mContentPlayerControl.favorites();
					if( mAddFavoriteResultNotification != null ){
						mAddFavoriteResultNotification.showNotification( id );
				}
			}
			}});

		// The playing item is set before show, so the dialog opens with current data.
		updateContentInfoDialog();
		mContentInfoDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void dismissContentInfoDialog(){
		if(mContentInfoDialog != null){
			mContentInfoDialog.dismiss();
			mContentInfoDialog = null;
		}
	}
	
	/**
	 * Only acts while the info dialog is open. It passes the playing queue item, or null when the
	 * DMC is not playing. It is called on every status change.
	 */
	private void updateContentInfoDialog(){
		if(mContentInfoDialog == null){
			return;
		}

		ContentInfo contentInfo = null;

		if(mManagerCommon.isDMCPlaying(isLocalMusic(), false)){
			if(mContentPlayerControl != null){
				contentInfo = mContentPlayerControl.getPlayingQueueContentInfo();
			}
		}

		mContentInfoDialog.setPlayingContentInfo(contentInfo);
	}

	/**
	 * With no stored playlists, the chooser is skipped and the new-playlist dialog opens directly.
	 * Otherwise the chooser offers a new or a stored playlist.
	 */
	private void showDlnaSaveToPlaylistDialog(final ContentInfo contentInfo){

		if(contentInfo == null){
			LogUtil.d("contentInfo is null");
			return;
		}
		if(SettingControl.getInstance().getPlaylistList(isLocalMusic()).size() == 0){
			showNewPlaylistDialog(contentInfo);
		} else {
			dismissDlnaSaveToPlaylistDialog();
			mDlnaSaveToPlaylistDialog = new DlnaSaveToPlaylistDialog(getContext());
			mDlnaSaveToPlaylistDialog.setListener(new DlnaSaveToPlaylistDialog.OnListener(){

				@Override
				public void onClick(DlnaSaveToPlaylistDialog.ButtonType type) {
                    SoundEffect.start(1);
                    LogUtil.d("type:"+type);
					dismissDlnaSaveToPlaylistDialog();

					switch(type) {
					case NewPlaylist:
						showNewPlaylistDialog(contentInfo);
						break;
					case StoredPlaylist:
						showSelectSavePlayListDialog(contentInfo);
						break;
					}
				}	
			});
			// Clears the field only if it still refers to this dialog, so a newer dialog's
			// reference is not wiped.
			mDlnaSaveToPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					LogUtil.d("onDismiss dialog:"+dialog);
					LogUtil.d("onDismiss mSaveQueueDialog:"+mDlnaSaveToPlaylistDialog);
					if(dialog == mDlnaSaveToPlaylistDialog){
						mDlnaSaveToPlaylistDialog = null;
	                }
	            }
	        });
			mDlnaSaveToPlaylistDialog.show();
		}
	}

	private void dismissDlnaSaveToPlaylistDialog(){
        if (mDlnaSaveToPlaylistDialog != null) {
            mDlnaSaveToPlaylistDialog.dismiss();
            mDlnaSaveToPlaylistDialog = null;
		}
	}

	/**
	 * Builds a name-entry dialog. Saving runs DlnaQueueSaveToPlaylistTask for this single item.
	 */
	private void showNewPlaylistDialog(final ContentInfo contentInfo){
		dismissNewPlaylistDialog();
		mDlnaSaveToNewPlaylistDialog = new AlertDialogEditText(getContext(), R.string.wd_queue_save_newplaylist_title,
                R.string.alert_dialog_hint);

		DialogInterface.OnClickListener dlp = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
				String name = null;
				LogUtil.v("positivelistner");

				String defaultEditOldText = mDlnaSaveToNewPlaylistDialog.getEditText();
				
				// An empty or null entry gets a default name: the format resource applied to
				// today's date in the device's date format.
				if(defaultEditOldText == null || defaultEditOldText.length() == 0){
					Date date = new Date();
					java.text.DateFormat dateFormat = DateFormat.getDateFormat(getContext());
					
					name = String.format(getContext().getString(R.string.wd_queue_save_newplaylist_default_name), dateFormat.format(date));
				} else {
					name = defaultEditOldText;
				}
				LogUtil.d("playlist name:"+name);

				List<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
				contentInfos.add(contentInfo);

				// The save runs on the AsyncTask thread pool, so it happens off the UI thread. Its
				// callbacks do nothing.
				DlnaQueueSaveToPlaylistTask singleAddTask = new DlnaQueueSaveToPlaylistTask(name, contentInfos,
						isLocalMusic());
				singleAddTask.setListener(new DlnaQueueSaveToPlaylistTask.OnListener(){

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute() {
					}});

				singleAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		};
		DialogInterface.OnClickListener dln = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
				LogUtil.v("negativelistner");
			}
		};

		// The wd_save label is registered through setNegativeListener with dlp and wd_cancel
		// through setPositiveListener with dln, so the saving handler is the one bound to wd_save.
		mDlnaSaveToNewPlaylistDialog.setNegativeListener(R.string.wd_save, dlp);
		mDlnaSaveToNewPlaylistDialog.setPositiveListener(R.string.wd_cancel, dln);
		mDlnaSaveToNewPlaylistDialog.showAlertDialog();
	}

	private void dismissNewPlaylistDialog(){
		if(mDlnaSaveToNewPlaylistDialog != null){
			mDlnaSaveToNewPlaylistDialog.dismiss();
			mDlnaSaveToNewPlaylistDialog = null;
		}
	}

	/**
	 * Ignores a null item. The chosen playlist id receives a one-element array through
	 * SettingControl.
	 */
	private void showSelectSavePlayListDialog(final ContentInfo contentInfo){
		if(contentInfo == null){
			return;
		}
		dismissSelectSavePlayListDialog();

  		mSelectPlayListDialog = new DlnaSelectPlaylistDialog(getContext(), R.style.AnimDialogBgDim);
  		mSelectPlayListDialog.setStateListener(new DlnaSelectPlaylistDialog.StateListener(){

			@Override
			public void onSelect(int id, String name) {
				LogUtil.d("onSelect id:"+id+", name:"+name);
				dismissSelectSavePlayListDialog();
                ContentInfo[] contentInfos = new ContentInfo[]{contentInfo};
                SettingControl.getInstance(getContext())
                        .addContent(isLocalMusic(), id, contentInfos );
			}

            @Override
            public void refresh(DlnaManagerCommon manager) {
            }

            @Override
            public void onShow(DialogInterface dialog) {
            }

            @Override
            public void onPaused() {
            }});
  		mSelectPlayListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void dismissSelectSavePlayListDialog(){
		if(mSelectPlayListDialog != null){
			mSelectPlayListDialog.dismiss();
			mSelectPlayListDialog = null;
        }
    }

    /**
     * Closes the queue-mode, browse-mode, content-info and select-playlist dialogs. The
     * save-to-playlist and new-playlist dialogs are closed only by their own dismiss helpers.
     */
    protected void dismissAllDialog() {
        dismissQueueModeSelectDialog();
        dismissBrowseModeDialog();
        dismissContentInfoDialog();
        dismissSelectSavePlayListDialog();
    }

	/**
	 * Adds the Play, List and Queue tabs, then selects the one that matches the open panel.
	 */
	private void initControlTab() {
		addControlTab(TabType.Play);
		addControlTab(TabType.List);
		addControlTab(TabType.Queue);
        refreshControlTab();
    }

    /**
     * Queue beats Play, which beats List. On non-tablets, selecting List or Queue closes the
     * home-screen bottom area. All tabs are deselected before the chosen one is selected.
     */
    private void refreshControlTab() {
        mSelectedTabType = TabType.List;
        if (isShownPlayback()) {
            mSelectedTabType = TabType.Play;
        }
        if (isShownQueueFrame()) {
            mSelectedTabType = TabType.Queue;
        }
        if (!SettingControl.isTablet(getContext()) && 
                (mSelectedTabType == TabType.List || 
                mSelectedTabType == TabType.Queue)) {
            EventRelayListener.getHomeScreenBottom().
                closeHomeScreenBottom();
        }
        setSelectedAllControlTab(false);
        setSelectedControlTab(mSelectedTabType, true);
    }

    /**
     * Does nothing unless the dlna save-screen setting is on. The pager's current page type is
     * stored per source through the content-player control.
     */
    private void saveCurrentScreen() {
        if (!SettingControl.isDlnaSaveScreen(getContext())) {
            return ;
        }
        if (mViewPager != null) {
            ScreenType type = mViewPager.getCurrentScreenType();
            if (type != null && mContentPlayerControl != null) {
                mContentPlayerControl
                        .saveContentPlayerScreenType(type, isLocalMusic());
            }
        }
    }

    public boolean isNeedStopMusicServer() {
        return mNeedStopMusicServer;
    }

    public void setNeedStopMusicServer(boolean isNeedStopMusicServer) {
        mNeedStopMusicServer = isNeedStopMusicServer;
    }

    /**
     * Returns false in this class, so every local-music branch in this file takes its server path.
     */
    public boolean isLocalMusic() {
        return false;
    }

    @Override
    public void onClick(TabType type) {
        SoundEffect.start(1);
        mSelectedTabType = type;
        switch (type) {
        case Play:
            startPlayback();
            break;
        case List:
            showBrowseList();
            break;
        case Queue:
            showQueueFrame();
            break;
        }
        mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, SettingControl.isTablet(getContext()));
    }

    @Override
    public boolean isNeedRearrageOnOrientationChange() {
        return false;
    }

    @Override
    public void updateStatus(DlnaManagerCommon manager) {
        super.updateStatus(manager);
        
        if(mQueueFragment != null) {
            mQueueFragment.updateStatus(manager);
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        setViewPager();

        super.onPostViewRearrange(saveStates);


        if(mManagerCommon != null) {
            updateStatus(mManagerCommon);
        }
    }

    @Override
    public void doChangeOrientataion() {
        long start = System.currentTimeMillis();
        LogUtil.d("doChangeOrientataion : " +start);
        LogUtil.d("doChangeOrientataion : " +(System.currentTimeMillis() - start));
    }

    @Override
    public void onNotify(int notifyCode, int value) {
        LogUtil.IN();
    }

    @Override
    public void onNotify(int notifyCode, boolean value) {
        LogUtil.IN();
    }

    @Override
    public void onNotify(String[] text, String[] markup) {
        LogUtil.IN();
    }


	@Override
    public void onNotifyStatusObtained(NetUsbStatus netUsbStatus) {
        LogUtil.IN();
        if(netUsbStatus instanceof NetworkStatus){
            NetworkStatus status = (NetworkStatus)netUsbStatus;
            LogUtil.d("NetworkStatus : "+ status.logging());
            
            if (!isDemo()) {
                updateBackground(status);
            }
        }
    }

    @Override
    public void onNotifyNetworkStatus(NetworkStatus status) {
		if (status != null) {
			LogUtil.d("NetworkStatus : " + status.logging());
		}
		
        if (!isDemo()) {
            updateBackground(status);
        }
    }
    
    /**
     * Treats the control as demo whenever there is no manager or no renderer. That is the case
     * before refreshControl and after onPaused.
     */
    protected boolean isDemo() {
        if (null != mManagerCommon) {
            RendererInfo ri = mManagerCommon.getRenderer();
            if (null != ri) {
                return ri.isDemoRenderer();
            }
        }
        return true;
    }

    /**
     * Sends a source-control play event whose label depends on isLocalMusic, carrying the given
     * artist or album name and the value 0.
     */
    private void trackMedServOfLocMusPlay(String artist_or_album_name) {
        if (isLocalMusic()) {
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Local Music - Play", artist_or_album_name, 0);
        } else {
            DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Media Server - Play", artist_or_album_name, 0);
        }

    }

    private void updateNowPlaying(int playStatus) {
    }
        
}
