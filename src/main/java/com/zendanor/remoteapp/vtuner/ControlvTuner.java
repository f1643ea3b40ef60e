/*
 * Drives an internet radio browser screen: a list of directory and station rows fetched over HTTP,
 * with a search box header, a top tab and a back button. Control starts in refreshControl, which
 * obtains a NetUsbControl and may start a TokenLoadingTask; the token callback builds the login
 * URLs and pushes the first layer. Each navigation step pushes, pops or replaces a StackItem in
 * mLayerStack and calls requestListLoad, whose LoadingAndParsingTask reports back through
 * onLoaded; AdapterUpdater then applies the result on the handler thread. While mIsInitialize is
 * set, results feed shortcut discovery and saved history instead of the list. Renderer status
 * notifications update the background artwork and resolve pending play requests, and a 30-second
 * timer hides the progress indicator if no answer arrives.
 */
package com.zendanor.remoteapp.vtuner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.VTunerArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.BackgroundManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.BrowseModeIconView;
import com.zendanor.remoteapp.views.CommonTitlebar;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.DisplayItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.ItemWithUrl;
import com.zendanor.remoteapp.vtuner.data.PreviousItem;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;
import com.zendanor.remoteapp.vtuner.data.ShowOnDemandItem;
import com.zendanor.remoteapp.vtuner.service.Cache;
import com.zendanor.remoteapp.vtuner.service.LoadingAndParsingTask;
import com.zendanor.remoteapp.vtuner.service.TokenLoadingTask;
import com.zendanor.remoteapp.vtuner.service.UrlBuilder;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ProxyPopupDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * Implements the loader, token and NetUsb callbacks itself, so the tasks and NetUsbControl report
 * straight to this view.
 */
public class ControlvTuner extends CommonControlLayout implements
	LoadingAndParsingTask.LoadingParsingCallback,
	TokenLoadingTask.TokenLoadingCallback,
	NetUsbListener {

    public static final String BASE_URL = "http://denon.vtuner.com:80/setupapp/denon/";
    public static final String BASE_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/";

    /**
     * Progress timeout in milliseconds: 30 * 1000 = 30000 ms, after which the timer in
     * showProgressWithTimeOut hides the progress and clears mRequestPlay.
     */
    public static final long WAIT_TIME = 30 * 1000;

    // Enable proxy
    public static final boolean IS_NEED_PROXY = false;

    /**
     * Token, login and search endpoints each come in primary and backup forms, and callers always
     * hand both to a task or to UrlBuilder together.
     */
    private static final String TOKEN_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?token=0";
    private static final String TOKEN_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?token=0";

    private static final String LOGIN_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?";
    private static final String LOGIN_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/loginXML.asp?";

    private static final String SEARCH_URL = "http://denon.vtuner.com:80/setupapp/denon/asp/browsexm2/search.asp?sSearchtype=2&search=";
    private static final String SEARCH_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/asp/browsexm2/search.asp?sSearchtype=2&search=";


    /**
     * Directory rows whose title equals one of these exactly are removed from the list while the
     * stack holds a single layer (see AdapterUpdater).
     */
    private static final String RADIODENON = "radiodenon.com";
    private static final String RADIOMARANTZ = "radiomarantz.com";

    private static final boolean SHOWN_RADIOXXXCOM = false;

    /**
     * Layer Max
     */
    private static final int LAYER_MAX = 10;

    /**
     * Titlebar
     */
    private CommonTitlebar mTitlebar = null;

    /**
     * LeftRightButtons
     */
    private LeftRightButtons mLeftRightButtons = null;

    /**
     * Station List
     */
    private ListView mList = null;

    /**
     * VTuner Tab
     */
    private View                mTab      = null;
    private ImageButton         mTabTop   = null;
    private BrowseModeIconView  mTabBrowseMode = null;
    private ImageButton         mTabLocation = null;
    private ImageButton         mTabGenre = null;

    /**
     * Search box
     */
    private View mSearchbox = null;
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;

    /**
     * BrosseMode Dialog
     */
    private BrowseModeDialog mBrowseModeDialog = null;

    /**
     * Listener
     */
    private LocalTabClickListener       mTabListener       = new LocalTabClickListener();
    private LocalTitlebarListener       mTitlebarListener  = new LocalTitlebarListener();
    private LocalItemClickListener      mItemClickListener = new LocalItemClickListener();
    private LocalCancelClickListener    mCancelListener    = new LocalCancelClickListener();
    private LocalEditorActionListener   mEditorActionListener = new LocalEditorActionListener();
    private LocalSearchEditClickListener mSearchEditClickAction = new LocalSearchEditClickListener();
    /**
     * Any scroll state other than idle hides the soft keyboard if the search field holds it;
     * onScroll records the visible row count that AdapterUpdater compares with the list size.
     */
    private AbsListView.OnScrollListener         mOnScrollListener  = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case SCROLL_STATE_IDLE:
                break;
            default:
                // Hide the keyboard once the list starts scrolling
                if (mImm != null && mSearchEdit != null && mImm.isActive(mSearchEdit)) {
                    mImm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSearchEdit.clearFocus();
                }
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            mVisibleItems = visibleItemCount;
        }

    };

    /**
     * Created around mListItem by the first page that is displayed; later pages only add to
     * mListItem and notify it.
     */
    private VTunerArrayAdapter mAdapter = null;

    /**
     * Latest chFlags and szLines from status notifications; onNotify compares new szLines against
     * the stored ones to set mSzLineChanged.
     */
    private String mCurrentChFlags[];
    private String mCurrentSzLines[];
    private int mCurrentPlayStatus;

    private DlnaManagerCommon   mDlnaManager = null;
    private NetUsbControl       mNetUsbControl = null;

    private InputMethodManager mImm = null;

    /**
     * Login URLs built by connectToServer; the top tab and the bootstrap fallback renew the stack
     * to them. rebuildScreen sets them to null, so requestListRenew rejects such calls until
     * connectToServer runs again.
     */
    private String mTopUrl = "";
    private String mTopUrlBackUp = "";

    private boolean mIsPaused = false;

    /**
     * True during the bootstrap pass: requestListLoad then skips showing progress and cancelling,
     * and AdapterUpdater uses results for shortcut discovery instead of display.
     */
    private boolean mIsInitialize = false;
    /**
     * Set once the search stations layer has been requested, so the next bootstrap result goes on
     * to build the shortcut stacks and load history.
     */
    private boolean mIsLoadedSStation = false;
    private List<ItemBase> mListItem = null;

    private AsyncTask<String, Object, Object> mLoadingTask = null;
    private AsyncTask<String, Object, String> mTokenTask = null;
    private String mMacAddress = "";

    /**
     * Static, so shared by every ControlvTuner instance; built once from bootstrap results and
     * reset to null only by rebuildScreen.
     */
    private static Stack<StackItem> mLocationLayerStack;
    private static Stack<StackItem> mGenreLayerStack;
    /**
     * Navigation path: the top StackItem is the layer on screen, and the stack size drives the
     * title, top tab visibility and back button.
     */
    private Stack<StackItem> mLayerStack = new Stack<>();
    /**
     * Bound to the thread that constructs the view; the timeout timer and load results post here
     * so view changes run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * At most one timeout is live: showProgressWithTimeOut cancels the previous one, and the field
     * is nulled on cancel or when it fires.
     */
    private Timer mTimeOutTimer = null;

    /**
     * Set whenever a load starts; onLoaded snapshots it into AdapterUpdater and clears it, so the
     * first result of a new request replaces mListItem while later pages append.
     */
    boolean mIsWaitRenew = false;
    private boolean mSzLineChanged = false;
    private boolean mFlagFromPlayback = false;
    /**
     * Set after a station play request; a mode status of 0 while set calls startPlayback. Cleared
     * by the timeout and by every cancelTOTimer call.
     */
    private boolean mRequestPlay = false;

    private int mVisibleItems = 0;

    /**
     * Cleared when back is pressed on the top layer; afterwards network status notifications only
     * unlock view changes instead of opening playback.
     */
    private boolean mIsRunnning = true;

    private VTunerContentInfoDialog mContentInfoDialog = null;

    private ImageView mBackgroundView = null;
    private BackgroundManager mBackgroundManager;
    private NetworkStatus mStatus;
    /**
     * Pending delayed search; replaced on each Enter and nulled when it completes or is cancelled.
     */
    private StartSearchTask mStartSearchTask;

    ProxyPopupDialog mDialog;

    private ControlvTunerFrame mControlvTunerFrame = null;

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void onFinishInflate() {
	LogUtil.IN();
	super.onFinishInflate();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void refreshControl(DlnaManagerCommon dlnaManager) {
	LogUtil.IN();
	System.gc();
	// The zone number comes first because the status and shortcut lookups below are made for that
	// zone.
	mZoneNo = dlnaManager.getRenderer().getControlZone();
	LogUtil.d("mZoneNo = " + mZoneNo);

	final ZoneStatus status = HomeStatusHolder.getZoneStatus(mZoneNo);
	// Without a zone status the screen is left untouched.
	if (status == null) {
	    LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
	    return;
	}
	ShortcutInfo zoneSelectedShortcutInfo = dlnaManager.getRenderer().getShortcutByFunctionName(mZoneNo, 4, status.getSelectedFunction());

	// A source-type shortcut is replaced by the input source shortcut for zone 1 before its
	// control type is checked.
	if (zoneSelectedShortcutInfo.isSourceShortcut()) {
	    LogUtil.d("Zone : " + mZoneNo + " is SOURCE" );
	    zoneSelectedShortcutInfo = HomeStatusHolder.getInputSourceShortcutInfo(1, dlnaManager.getRenderer() );
	    LogUtil.d("MainZone : " + zoneSelectedShortcutInfo.getFunctionName() );
	}

	LogUtil.d("ControlType : " + zoneSelectedShortcutInfo.getControlType() );

	// Only internet radio / vTuner control types are handled here
	if (zoneSelectedShortcutInfo.getControlType() != ShortcutInfo.CONTROL_NET_USB && zoneSelectedShortcutInfo.getControlType() != ShortcutInfo.CONTROL_CONTENT_PLAYER) {
	    return;
	}

	// From playback
	if(isToPlayback()){

	    // Returning to playback: only when not paused is the flag cleared and startPlayback
	    // called; nothing is reloaded in either case.
	    if(mIsPaused == false){
		clearToPlayback();
		startPlayback();
	    }
	    return;
	}

	// View creating
	if (dlnaManager != null) {
	    mDlnaManager = dlnaManager;
	}

	// NetUsbControl is created once and reused; uninit releases it, so a resume after pause
	// creates a fresh one here.
	if(mNetUsbControl == null){
	    mNetUsbControl = mDlnaManager.createNetUsbControl(ControlvTuner.this);
	}

	// Request PlayStatus, ModeStatus
	mNetUsbControl.requestNetUsbStatus();

	// Get MAC
	mMacAddress = dlnaManager.getRenderer().getMacAddress();

	// From playback screen
	if(mFlagFromPlayback){

	    LogUtil.d("FlagFromPlayback is true");

	    final Cache cache = Cache.getInstance();

	    LogUtil.d("FlagFromPlayback is true list:" + (mListItem==null ? ": null" : (": " + mListItem.size())) + " adap:" + (mAdapter!=null ? (": " + mAdapter.getCount()) : ": null"));

	    // Coming back from the playback screen keeps the existing list; a token fetch and full
	    // bootstrap happen only when both the Cache and the local list or adapter are empty.
	    if (cache.IsEmpty() && (mListItem == null || mListItem.size() == 0 || mAdapter == null)) {
		mIsInitialize = true;

		showProgressWithTimeOut();

		retreiveAndSetToken(true);
	    }
	    mIsPaused = false;
	    return;
	}

	// Default load
	mIsInitialize = true;

	// After a pause the top layer of the surviving stack is reloaded at once, then mIsInitialize
	// is cleared before the result arrives, so AdapterUpdater displays it as a normal page.
	if( mIsPaused == true ){
	    requestListRedraw();
	    mIsInitialize = false;
	}

	showProgressWithTimeOut();

	final Cache cache = Cache.getInstance();
	// The token fetch, which starts the login and bootstrap chain, runs only when the Cache is
	// empty.
	if (cache.IsEmpty() == true) {
	    retreiveAndSetToken(false);
	}

	mList.setFocusable(false);
	mList.setFocusableInTouchMode(false);

	updateBrowseMode();

	mIsPaused = false;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void uninit() {
	uninit(false);
    }
    /**
     * Cancels the search delay, any unfinished load or token task and the timeout, then saves
     * history before releasing NetUsbControl, since saveHistory needs it; dialogs close last.
     * keepBackground keeps the background manager alive for onPaused.
     */
    public void uninit(boolean keepBackground) {
	mImm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	if (mStartSearchTask != null) {
	    mStartSearchTask.cancel(true);
	    mStartSearchTask = null;
	}
	AsyncTask<String, Object, Object> pasTask;
	if ( mLoadingTask != null ) {
	    pasTask = mLoadingTask;

	    if ( pasTask.getStatus() != AsyncTask.Status.FINISHED ) {
		//Task is still running
		pasTask.cancel(true);
		pasTask = null;
		mLoadingTask = null;
	    }
	}

	AsyncTask<String, Object, String> tokenTask;
	if ( mTokenTask != null ) {
	    tokenTask = mTokenTask;

	    // A finished token task stays referenced, because retreiveAndSetToken reads its status to
	    // tell a completed token from a running fetch.
	    if ( tokenTask.getStatus() != AsyncTask.Status.FINISHED ) {
		//Task is still running
		tokenTask.cancel(true);
		tokenTask = null;
		mTokenTask = null;
	    }
	}

	// Cancel timer
	cancelTOTimer();

	saveHistory();

	if (mNetUsbControl != null) {
	    mNetUsbControl.unInit();
	    mNetUsbControl = null;
	}

	dismissBrowseModeDialog();

	// Dismiss dialog
	dismissContentInfoDialog();

	// Release background
	if(!keepBackground && mBackgroundManager != null){
	    mBackgroundManager.unInit();
	}
    }

    /**
     * Every constructor creates the BackgroundManager before any other method of the view runs.
     */
    public ControlvTuner(Context context) {
	super(context);
	initControlvTuner(context);
    }

    public ControlvTuner(Context context, AttributeSet attrs ) {
	super(context,attrs);
	initControlvTuner(context);
    }

    public ControlvTuner(Context context, AttributeSet attrs, int defStyle ) {
	super(context, attrs, defStyle);
	initControlvTuner(context);
    }

    /**
     * Any earlier timer is cancelled first, which also hides progress and clears mRequestPlay, so
     * only one timeout is live; the timer thread posts its dismissal to mHandler instead of
     * touching views itself.
     */
    private void showProgressWithTimeOut() {
	cancelTOTimer(); // Cancel timer
	showProgress();// Show progress
	mTimeOutTimer = new Timer(false);
	mTimeOutTimer.schedule(new TimerTask() {
	    @Override
	    public void run() {
		mHandler.post(new Runnable() {

		    @Override
		    public void run() {
			dismissProgress(false);
			mRequestPlay = false;
			mTimeOutTimer = null;
		    }

		});
	    }
	}, WAIT_TIME);
    }

    /**
     * Also serves as the common end-of-request step: it always clears mRequestPlay and hides
     * progress, even when no timer is running.
     */
    private void cancelTOTimer(){
	if (mTimeOutTimer != null) {
	    mTimeOutTimer.cancel();
	    mTimeOutTimer = null;
	}
	mRequestPlay = false;
	dismissProgress(false);
    }

    private void initControlvTuner(Context context) {
	mBackgroundManager = new BackgroundManager(context);
    }

    /**
     * Binds the background view with the given tab type, optionally shows the default artwork,
     * then reapplies the latest status; updateBackground returns early until a status has arrived.
     */
    public void setBackgroundView(ImageView view, boolean isAnimation, boolean defaultImg, ControlScreenTab.TabType type) {
	mBackgroundView = view;
	if (mBackgroundManager != null) {
	    mBackgroundManager.setBackground(mBackgroundView, type, SettingControl.isTablet(getContext()));
	    if(defaultImg){
		setDefaultBackgroundImage(isAnimation);
	    }
	}
	updateBackground(mStatus, isAnimation);
    }

    /**
     * Play status 2 keeps the Browse layout with the default image. Otherwise mode 0 selects the
     * Play layout, using the renderer's art URL when art exists and a renderer is known, or the
     * default image when no art exists; any other mode only reapplies the Browse layout.
     */
    private void updateBackground(NetworkStatus status, boolean isAnimation){
	if (mBackgroundManager == null) {
	    return ;
	}

	boolean setDefault = false;
	ControlScreenTab.TabType type = ControlScreenTab.TabType.Browse;

	if (status == null) {
	    return;
	}

	int mode = 1;
	int playStatus = 2;
	boolean isExistArt = false;
	if (status != null) {
	    mode = status.getModeStatus();
	    playStatus = status.getPlayStatus();
	    // Recorded for the comparison in onNotifyNetworkStatus.
	    mCurrentPlayStatus = playStatus;
	    isExistArt = status.isExistArt();
	}
	String path = null;

	// Check playStatus
	if(playStatus == 2){
	    setDefault= true;
	}else{
	    // Check modeStatus
	    if(mode == 0){
		type = ControlScreenTab.TabType.Play;
		// Get art
		if(isExistArt){
		    if(mDlnaManager != null){
			RendererInfo rend = mDlnaManager.getRenderer();
			if(rend != null){
			    // The art URL is built from the renderer's IP address and handed to
			    // BackgroundManager to load.
			    path = "http://" + rend.getIpAddress() + "/NetAudio/art.asp-jpg";
			    setDefault = true;
			}
		    }
		}else{
		    setDefault = true;
		}
	    }
	}

	if(setDefault){
	    if(path == null){
		setDefaultBackgroundImage(isAnimation);
	    }else{
		mBackgroundManager.setImageUrl(path, isAnimation);
	    }
	    mBackgroundManager.setBackground(mBackgroundView, type, SettingControl.isTablet(getContext()));
	}else{
	    mBackgroundManager.setBackground(mBackgroundView, type, SettingControl.isTablet(getContext()));
	}
    }

    private void setDefaultBackgroundImage(boolean isAnimation) {
	if (mBackgroundManager != null) {
	    mBackgroundManager.setImageResource(R.drawable.default_artwork, isAnimation);
	}
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void onAttachedToWindow() {
	LogUtil.IN();
	super.onAttachedToWindow();

	 // During an orientation change the existing views and listeners are kept, so initViews runs
	 // only on a real attach.
	 if ( isOrientationChanging() ) return;

	// View configs
	initViews();
    }

    @SuppressLint("NewApi")
    private void initViews() {

	mTitlebar = (CommonTitlebar)findViewById(R.id.titlebar);
	mTitlebar.setVisibility(View.GONE);

	getContext().getResources().getDrawable(R.color.backgraund_dynamic_type1);

	// Left Right Titlebar
	mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);
        if(mLeftRightButtons != null){
            mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);
            mLeftRightButtons.setButtonListener(mTitlebarListener);
        }

	// List
	mList = (ListView)findViewById(R.id.station_list);
	mList.setOnItemClickListener(mItemClickListener);
	mList.setOnScrollListener(mOnScrollListener);

	// Tab
	mTab = findViewById(R.id.vtuner_tab);
	mTabTop		= (ImageButton)mTab.findViewById(R.id.top_button);
	mTabBrowseMode	= (BrowseModeIconView)mTab.findViewById(R.id.browsemode_button);

	mTabTop.setOnClickListener(mTabListener);
	if(mTabBrowseMode != null){
	    mTabBrowseMode.setVisibility(View.GONE);
	    mTabBrowseMode.setOnClickListener(mTabListener);
	}
	if(mTabLocation != null){
	    mTabLocation.setOnClickListener(mTabListener);
	}
	if(mTabGenre != null){
	    mTabGenre.setOnClickListener(mTabListener);
	}

	// Search box
	if (mSearchbox == null) {
	    // The search box is inflated and added as a non-selectable header only once; later
	    // attaches reuse it, and AdapterUpdater removes or re-adds it depending on whether the
	    // search layer is shown.
	    mSearchbox = LayoutInflater.from(getContext()).inflate(R.layout.searchbox, mList, false);
	    mList.addHeaderView(mSearchbox, null, false);
	}
	mSearchEdit = (EditText) mSearchbox.findViewById(R.id.search_edit);
	mSearchCancel = (ImageView) mSearchbox.findViewById(R.id.search_cancel);
	mSearchEdit.setText("");
	mSearchEdit.setOnClickListener(mSearchEditClickAction);
	mSearchEdit.setOnEditorActionListener(mEditorActionListener);
	mImm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	mSearchCancel.setOnClickListener(mCancelListener);
	mSearchCancel.setEnabled(true);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void onDetachedFromWindow() {

	LogUtil.IN();
	super.onDetachedFromWindow();

	 // Mirrors the attach guard so an orientation change keeps the listeners attached.
	 if ( isOrientationChanging() ) return;

	// Listener
	mList.setOnScrollListener(null);
	mList.setOnItemClickListener(null);
	mLeftRightButtons.setButtonListener(null);
	mTabTop.setOnClickListener(null);
	mTabBrowseMode.setOnClickListener(null);
	if(mTabLocation != null){
	    mTabLocation.setOnClickListener(null);
	}
	if(mTabGenre != null){
	    mTabGenre.setOnClickListener(null);
	}
	mSearchEdit.setOnClickListener(null);
	mSearchEdit.setOnEditorActionListener(null);
	mSearchCancel.setOnClickListener(null);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onPaused(){
	super.onPaused();

	// uninit(true) keeps the background; mIsPaused then makes refreshControl redraw the surviving
	// stack instead of starting over.
	uninit(true);

	mIsPaused = true;
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void onRendererConnectionChanged(boolean connectionStatus) {
	LogUtil.w("connection : " + connectionStatus );

	// Losing the renderer tears down tasks, timer and NetUsbControl and also releases the
	// background.
	if ( connectionStatus == false ) {
	    uninit();
	}
    }

    /**
     * Builds the primary and backup login URLs through UrlBuilder, keeps them as the top layer and
     * pushes that layer; during bootstrap its result enters AdapterUpdater's initialization
     * branch.
     */
    private void connectToServer() {
	String urlBackUp;
	// Get url
	UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
	builder.setRequestParameters(getContext());

	mTopUrl = builder.getRequestUrlAndr(LOGIN_URL);
	LogUtil.v("Good URL:" + mTopUrl);

	urlBackUp = builder.getRequestUrlAndr(LOGIN_URL_BACKUP);

	mTopUrlBackUp = urlBackUp;

	String title = getContext().getString(R.string.wd_internet_radio);

	requestListPush(title, mTopUrl, mTopUrlBackUp);
    }

    /**
     * Starts the token fetch unless one is running or, when not coming from playback, a token is
     * already stored; in that case bootstrap is marked done and progress hidden.
     */
    private void retreiveAndSetToken(boolean fromPlayback) {
	LogUtil.IN();
	LogUtil.v("fromPlayback : " +  fromPlayback );
	if (mMacAddress == null) {
	    return;
	}
	// Check if task is already running
	if( fromPlayback == false && mTokenTask != null && !mMacAddress.isEmpty()){
	    UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
	    if( mTokenTask.getStatus() == AsyncTask.Status.RUNNING ) {
		LogUtil.w("TokenLoadingTask is already exist");
		return; //running. do not kick again.
	    } else if ( builder.getMacValue() != null ) {
		LogUtil.w("TokenLoadingTask is already finished");
		mIsInitialize = false;
		cancelTOTimer();
		return; //already completed
	    }
	}

	// Kick the token task
	TokenLoadingTask task = new TokenLoadingTask(this);
	// The returned task is kept so later calls can tell a running fetch from a finished one.
	mTokenTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { TOKEN_URL, TOKEN_URL_BACKUP });
    }

    /**
     * Token callback: stores the token in the UrlBuilder for this MAC, then logs in; this is the
     * only caller of connectToServer.
     */
    @Override
    public void onLoaded(String result) {
	// Set token
	UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
	builder.setMacValue(getContext(), result);

	// for Connection
	connectToServer();

	return;
    }

    /**
     * Replaces mLoadingTask with a task started by the loader itself, so later cancel checks in
     * uninit, backProcess and requestListLoad see that task.
     */
    @Override
    public void onNewTaskExcute(LoadingAndParsingTask task) {
	LogUtil.IN();

	// Set task
	mLoadingTask = task;
    }

    /**
     * The current mIsWaitRenew travels with the AdapterUpdater and the field is cleared at once,
     * so the renew decision belongs to this result even if another load starts before it runs.
     */
    @Override
    public void onLoaded(List<ItemBase> list, String currentUrl, boolean firstPage, String jsonObject) {

	// WD list
	mHandler.post(new AdapterUpdater(list, currentUrl, firstPage, jsonObject, mIsWaitRenew));
	mIsWaitRenew = false;
    }

    @Override
    public void callCancelTOTimer() {
	cancelTOTimer();
    }

    private void faild() {
    }

    /**
     * Resolve a 302 redirect and return the Location header value
     */
    private String resolveRedirect(String url) throws ClientProtocolException, IOException {
	LogUtil.d(url);
	BasicHttpParams params = new BasicHttpParams();
	HttpClientParams.setRedirecting(params, false);
	HttpClient client = new DefaultHttpClient(params);
	HttpResponse response = client.execute(new HttpGet(url), new BasicHttpContext());
	if (response.getStatusLine().getStatusCode() != 302) {
	    throw new IOException(response.getStatusLine().toString());
	}
	Header[] headers = response.getHeaders("Location");
	LogUtil.d(headers[0].getValue());
	return headers.length > 0 ? headers[0].getValue() : null;
    }

    /**
     * Applies one loaded page on the handler thread: during bootstrap it collects shortcut stacks,
     * otherwise it strips leading rows, filters search results, merges into mListItem and restores
     * the scroll position.
     */
    class AdapterUpdater implements Runnable {

	List<ItemBase> list;
        String curList;
        boolean firstPage;
        String jsonObject;
        boolean isWaitRenew;

	public AdapterUpdater(List<ItemBase> list, String currentUrl, boolean firstPage, String jsonObject, boolean isWaitRenew) {
	    this.list = list;
	    this.curList = currentUrl;
	    this.firstPage = firstPage;
	    this.jsonObject = jsonObject;
	    this.isWaitRenew = isWaitRenew;
	}

	@Override
	public void run() {
	    // A renew empties the list before new items are added; later pages of the same request
	    // arrive with the flag cleared and append.
	    if (mListItem != null && isWaitRenew) {
		mListItem.clear();
	    }
	    if (mListItem == null) {
		mListItem = new ArrayList<ItemBase>();
	    }

	    // Bootstrap spans two results: the login list is searched for the search stations entry,
	    // which is pushed; the search stations layer then yields the Location and Genre shortcuts
	    // before history or a top-layer renew takes over.
	    if (mIsInitialize) {
		mListItem.addAll(list);

		String[] sStationShortcutRequested = {"", "", ""};
		if (!mIsLoadedSStation) {
		    sStationShortcutRequested = getShortcutUrl("Search Stations");
		    requestListPush("Search Stations", sStationShortcutRequested[0], sStationShortcutRequested[1]);
		    mIsLoadedSStation = true;
		    return;
		}

		if (mLocationLayerStack == null) {
		    sStationShortcutRequested = getShortcutUrl("Location");
		    // Each shortcut stack is the current bootstrap path plus the shortcut layer, so
		    // choosing it later rebuilds the full back path to that entry.
		    mLocationLayerStack = (Stack<StackItem>) mLayerStack.clone();
		    mLocationLayerStack.push(new StackItem(sStationShortcutRequested[2], sStationShortcutRequested[0], sStationShortcutRequested[1]));
		}
		if (mGenreLayerStack == null) {
		    sStationShortcutRequested = getShortcutUrl("Genre");
		    mGenreLayerStack = (Stack<StackItem>) mLayerStack.clone();
		    mGenreLayerStack.push(new StackItem(sStationShortcutRequested[2], sStationShortcutRequested[0], sStationShortcutRequested[1]));
		}

		// The bootstrap layers are discarded; loadHistory may install the saved stack, and with
		// none the stack stays empty and the login layer is renewed.
		mLayerStack.clear();
		loadHistory();

		if (mLayerStack.size() > 0) {
		    requestListRedraw();
		} else {
		    String title = getContext().getString(R.string.wd_internet_radio);
		    requestListRenew(title, mTopUrl, mTopUrlBackUp);
		}

		mIsInitialize = false;
		return;
	    }

	    // Remove list title
	    if (!list.isEmpty()) {
		// The first row of every displayed page is treated as the list title and dropped.
		list.remove(0);
	    }

	    // Remove the "Previous" if exist
	    if(!list.isEmpty() && list.get(0) instanceof PreviousItem){
		list.remove(0);
	    }

	    int position, y;

	    // A follow-up page keeps the current row and pixel offset; a first page goes to position
	    // 1, the row just past the header slot when the search box is attached.
	    if(!firstPage){
		position = mList.getFirstVisiblePosition();
		View v = mList.getChildAt(0);
		y = (v == null) ? 0 : v.getTop();
	    }else{
		position = 1;
		y = 0;
	    }

	    LogUtil.d("AdapterUpdater firstPage=" + firstPage + ", position=" + position + ", y=" + y );

	    if (mAdapter == null) {
		mAdapter = new VTunerArrayAdapter(getContext(), mListItem);
		mList.setAdapter(mAdapter);
	    }
	    if(list.size() == 1 && list.get(0) instanceof DisplayItem){

		DisplayItem item = (DisplayItem)list.get(0);
		item.getText().equals("No Stations found");
	    }

	    // On the search layer only station rows are kept, plus a "No Stations found" row, which
	    // also ends the scan; the search box header is then removed so results start at the top.
	    if(mLayerStack.size() > 0 && mLayerStack.peek().getName().equals(getContext().getString(R.string.wd_search))) {
		List<ItemBase> filteredResults = new ArrayList<ItemBase>();
		for(ItemBase item : list){
		    if(item instanceof DisplayItem == false && item instanceof RadioStationItem) {
			filteredResults.add(item);
		    } else if (item instanceof DisplayItem) {
			DisplayItem ditem = (DisplayItem)item;
			if(ditem.getText().equals("No Stations found")){
			    // if search results is empty, display string "No Stations found".
			    filteredResults.add(item);
			    break;
			}
		    }
		}
		list = filteredResults;

		if (mSearchbox != null) {
		    try {
			mList.removeHeaderView(mSearchbox);
		    } catch(Exception e) {
		    }
		}
	    } else if (mSearchbox != null) {
		// On any other layer the query is cleared and a removed header is restored; the adapter is
		// detached meanwhile because ListView on older Android versions accepts header views only
		// while no adapter is set.
		mSearchEdit.setText("");
		if (mList.getHeaderViewsCount() == 0) {
		    mList.setAdapter(null);
		    mList.addHeaderView(mSearchbox);
		    mList.setAdapter(mAdapter);
		}
	    }

	    // The others
	    mListItem.addAll(list);

	    // The filter runs over all of mListItem, not just the new page, and only while the stack
	    // holds exactly one layer.
	    if(mLayerStack.size() == 1){
		// Hide "radiodenon.com" and "radiomarantz.com" on the top layer
		Iterator itemIterator = mListItem.iterator();
		while (itemIterator.hasNext()) {
		    ItemBase item = (ItemBase) itemIterator.next();
		    if (item instanceof DirectoryItem) {
			DirectoryItem dirItem = (DirectoryItem) item;
			String name = dirItem.getTitle();
			if(name != null && (name.equals(RADIODENON) || name.equals(RADIOMARANTZ))){
			    itemIterator.remove();
			    LogUtil.d("Not shown :" + name);
			}
		    }
		}
	    }

	    mAdapter.notifyDataSetChanged();

	    // With the search box header present and more rows than fit on screen, the saved pixel
	    // offset is restored; otherwise only the row position is set.
	    if (mListItem.size() > mVisibleItems &&
		    mList.getHeaderViewsCount() != 0) {	// If exist search box.
		mList.setSelectionFromTop(position, y);
	    } else {
		mList.setSelection(position);
	    }

	    LogUtil.d("mLayerStack.size() = " + mLayerStack.size());

	    if(mLayerStack.size() > 0){
		mTitlebar.setVisibility(View.VISIBLE);
		mTitlebar.setTitleTextStatic(mLayerStack.peek().getName());
	    }

            // The top tab is shown only below the first layer; at the top it becomes INVISIBLE,
            // keeping its space in the layout.
            boolean topEnabled = mLayerStack.size() > 1;

            if(mTabTop != null){
                LogUtil.d("set TopEnable:" + topEnabled );
                if (topEnabled) {
                    mTabTop.setVisibility(View.VISIBLE);
                } else {
                    mTabTop.setVisibility(View.INVISIBLE);
                }
            }

	    refreshBackButton();
	}
    }

    @Override
    public void onFailed(java.lang.Throwable e) {
	faild();
    }

    @Override
    public void onFailed(java.lang.Throwable e, String currentUrl,
	    boolean firstPage) {
	faild();
    }

    /**
     * Tab
     */
    private class LocalTabClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
	    SoundEffect.start(1);
	    // Top renews the stack to the login layer; Location and Genre replace the stack with a
	    // copy of the shared shortcut stack, which requestListReBuild ignores while it is null.
	    if(v.equals(mTabTop)){
		String title = getContext().getString(R.string.wd_internet_radio);

		requestListRenew(title, mTopUrl, mTopUrlBackUp);
	    }else if(v.equals(mTabBrowseMode)){
		showBrowseModeDialog();
	    }else if(v.equals(mTabLocation)){
		requestListReBuild(mLocationLayerStack);
	    }else if(v.equals(mTabGenre)){
		requestListReBuild(mGenreLayerStack);
	    }
	}
    }

    class LocalCancelClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	    SoundEffect.start(1);
	    // Clears the query and hides the keyboard; the current layer stays as it is.
	    if (v.equals(mSearchCancel)) {
		mSearchEdit.setText("");
		mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	}
    }

    class LocalSearchEditClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	    SoundEffect.start(1);
	    mImm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
	}
    }

    /**
     * Waits SLEEP_INTERVAL ms in the background, so a later Enter can cancel a pending search;
     * onPostExecute then pushes the search layer titled wd_search, the title AdapterUpdater uses
     * to recognise search results.
     */
    private class StartSearchTask extends AsyncTask<Void, Void, Void> {
	private static final int SLEEP_INTERVAL = 500;	// msec
	private String mText = "";

	StartSearchTask(String text) {
	    mText = text;
	}

	@Override
	protected void onPreExecute() {
	    mIsWaitRenew = true;
	    showProgressWithTimeOut();	// Show progress
	}

	@Override
	protected Void doInBackground(Void... params) {
	    // Short delay before starting the search
	    try {
		Thread.sleep(SLEEP_INTERVAL);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }

	    return null;
	}

	@Override
	protected void onPostExecute(Void result) {
	    mStartSearchTask = null;

	    String search = "";
	    String url = "";
	    String urlBackUp = "";
	    UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
	    builder.setRequestParameters(getContext());

	    try {
		// The query is URL-encoded as UTF-8 before being appended, e.g. "jazz fm" becomes
		// "jazz+fm"; if encoding fails the search term stays empty.
		search = URLEncoder.encode(mText, "UTF-8");
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }

	    // Generate url
	    url = builder.getRequestUrlAndr(SEARCH_URL + search);
	    urlBackUp = builder.getRequestUrlAndr(SEARCH_URL_BACKUP + search);

	    String title = getContext().getString(R.string.wd_search);

	    requestListPush(title, url, urlBackUp);
	}

	/**
	 * A cancelled search hides the progress started in onPreExecute.
	 */
	@Override
	protected void onCancelled() {
	    mStartSearchTask = null;

	    cancelTOTimer();
	}
    }

    class LocalEditorActionListener implements TextView.OnEditorActionListener {

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
	    // Only an Enter key event on the search field starts a search: ACTION_UP is consumed so
	    // one press fires once on ACTION_DOWN, an empty query does nothing, and returning false
	    // leaves other handling in place.
	    if (view.getId() == R.id.search_edit && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
		    return true;
		}

		LogUtil.d("onSearchTextAction");

		String text = view.getText().toString();
		if (!text.isEmpty()) {
		    mImm.hideSoftInputFromWindow(view.getWindowToken(),
			    InputMethodManager.HIDE_NOT_ALWAYS);
		    if (mStartSearchTask != null) {
			mStartSearchTask.cancel(true);
		    }
		    mStartSearchTask = new StartSearchTask(text);
		    mStartSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Internet Radio - Search", null, 0);
		}
	    }
	    return false;
	}
    }

    /**
     * Titlebar
     */
    private class LocalTitlebarListener implements LeftRightButtonsListener {

	@Override
	public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {
	    backProcess();
	    return true;
	}

	@Override
	public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
	    if(type == LeftRightButtons.ButtonType.NOW_PLAYING){

		startPlayback();
	    }

	    return true;
	}

    }

    /**
     * List
     */
    private class LocalItemClickListener implements ListView.OnItemClickListener{

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	    SoundEffect.start(1);
	    // A click on the thumbnail view takes the content info path instead of navigating.
	    boolean pushThumbnail = v.getId() == R.id.netusb_item_image ? true : false;
	    LogUtil.d("pushThumbnail:" + pushThumbnail);
	    if(position == -1){ // Item name click gives no position, so resolve it from the view
		position = parent.getPositionForView(v);
	    }
	    LogUtil.d("position : " + position);
	    ItemBase item = (ItemBase)mList.getItemAtPosition(position);

	    if(pushThumbnail){
		LogUtil.d("pushThumbnail");
		showContentInfoDialog(item);
		return;
	    }

	    // Items with URLs push a new layer from their primary and backup URLs, titled by directory
	    // title or show name and left empty for other types; station rows are sent to the renderer
	    // for playback.
	    if(item instanceof ItemWithUrl){
		// Get url
		UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
		builder.setRequestParameters(getContext());
		ItemWithUrl itemUrl = (ItemWithUrl) item;

		String url = builder.getRequestUrlAndr(itemUrl.getUrl());
		String urlBackUp = builder.getRequestUrlAndr(itemUrl.getUrlBackUp());

		String title = "";
		if(item instanceof DirectoryItem){
		    title = ((DirectoryItem)item).getTitle();
		}else if(item instanceof ShowOnDemandItem){
		    title = ((ShowOnDemandItem)item).getName();
		}

		// Request
		requestListPush(title, url, urlBackUp);
	    }else if(item instanceof RadioStationItem){
		RadioStationItem station = (RadioStationItem) item;

		String url = station.getStationUrl();
		if(mNetUsbControl != null){

		    LogUtil.d("vTunerPlay " + station.getName() + " " + url + " " + station.getMimeType());

		    mNetUsbControl.setvTunerPlay(station.getName(), url, station.getMimeType());
		    // Show progress
		    showProgressWithTimeOut();

		    // Set after showProgressWithTimeOut because its cancelTOTimer call clears
		    // mRequestPlay; the flag then waits for a mode status of 0.
		    mRequestPlay = true;
		}
	    }
	}

    }

    /**
     * NetUsbListener
     */

    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {
	// Screens whose name starts with iPod or USB only unlock view changes. Otherwise the status
	// becomes mStatus, ends the from-playback state and refreshes the background; the flag and
	// line arrays are stored before the null checks, which only stop the logging.
	if (status != null) {
	    NetworkStatus netStatus = (NetworkStatus) status;
	    String screen = netStatus.getScreen();
	    if (screen != null && (screen.startsWith("iPod") || screen.startsWith("USB"))) {
		HomeStatusHolder.setViewChangeable(true);
		return;
	    }
	    if (status instanceof NetworkStatus) {
		mStatus = netStatus;

		netStatus.getPlayStatus();
		mFlagFromPlayback = false;
		updateBackground(mStatus, true);
	    }
	    mCurrentChFlags = status.getChFlags();
	    mCurrentSzLines = status.getSzLines();

	    // Check NetUsbStatus
	    for(String chFlag: mCurrentChFlags){
		if(chFlag == null){
		    LogUtil.w("chFlags are illegal.");
		    return;
		}else{
		    LogUtil.d("chFlag = " + chFlag);
		}
	    }

	    for(String szLine: mCurrentSzLines){
		if(szLine == null){
		    LogUtil.w("szLines are illegal.");
		    return;
		}else{
		    LogUtil.d("szLine = " + szLine);
		}
	    }
	}
    }

    @Override
    public void onNotify(int kind, int value) {

	// kind 1: mode status
	if(kind == 1){
	    LogUtil.d("modeStatus => " + value);
	    // A mode value of 0 while a play request is pending consumes the request, so startPlayback
	    // runs once per station click.
	    if (value == 0 && mRequestPlay) {
		mRequestPlay = false;
		startPlayback();
	    }
	}

	// kind 0: play status
	if(kind == 0){
	    LogUtil.d("playStatus => " + value);
	}
    }

    @Override
    public void onNotify(int kind, boolean value) {
	// do nothing
    }

    @Override
    public void onNotify(String[] chFlags, String[] szLines) {

	// Check NetUsbStatus
	for(String chFlag: chFlags){
	    // Any null entry hides the progress and drops the whole update, leaving the previous
	    // arrays in place.
	    if(chFlag == null){
		LogUtil.w("chFlags are illegal.");
		dismissProgress(true);
		return;
	    }else{
		LogUtil.d("chFlag = " + chFlag);
	    }
	}

	for(String szLine: szLines){
	    if(szLine == null){
		LogUtil.w("szLines are illegal.");
		dismissProgress(true);
		return;
	    }else{
		LogUtil.d("szLine = " + szLine);
	    }
	}

	mCurrentChFlags = chFlags;

	// The change test runs before the new lines replace the stored ones.
	mSzLineChanged = isChangedList(mCurrentSzLines, szLines);
	mCurrentSzLines = szLines;
    }

    @Override
    public void onNotifyNetworkStatus(NetworkStatus status) {
	// Every non-null status is stored. iPod or USB screens unlock view changes and skip the
	// background refresh; after back has left this screen, any screen not containing "Internet
	// Radio" unlocks them; while running, mode 0 differing from mCurrentPlayStatus asks the frame
	// to open playback.
	if (status == null) {
	    return;
	}
	mStatus = status;
	LogUtil.d("ScreenId is ... " + status.getScreenId());
	LogUtil.d("Screen   is ... " + status.getScreen());
	String screen = status.getScreen();
	if (screen != null && (screen.startsWith("iPod") || screen.startsWith("USB"))) {
	    HomeStatusHolder.setViewChangeable(true);
	    return;
	}
	if(!mIsRunnning){
	    if (screen != null && !screen.contains("Internet Radio")) {
		HomeStatusHolder.setViewChangeable(true);
	    }
	} else {
	    if (status.getModeStatus() == 0) {
		if (mCurrentPlayStatus != status.getModeStatus()) {
		    mControlvTunerFrame.startPlayback(true);
		}
	    }
	}
	updateBackground(mStatus, true);
    }

    /**
     * Control
     */
    static public class StackItem{
	/**
	 * One navigation layer: display title plus primary and backup URLs. Stack.clone copies
	 * references only, so stack copies share these items.
	 */
	String mName = "";
	String mUrl = "";
	String mUrlBackUp = "";
	public StackItem(String name, String url, String backUp){
	    mName = name;
	    mUrl = url;
	    mUrlBackUp = backUp;
	}

	String getName(){
	    return mName;
	}
	String getUrl(){
	    return mUrl;
	}
	String getUrlBackUp(){
	    return mUrlBackUp;
	}
    }

    /**
     * Replaces the whole stack with a single layer and loads it; a null title or URL, as after
     * rebuildScreen, makes the call a logged no-op.
     */
    void requestListRenew(String title, String url, String urlBackUp) {

	if(title == null || url == null || urlBackUp == null){
	    LogUtil.d("err invalid arg");
	    return;
	}

	// Clear layer
	mLayerStack.clear();

	StackItem item;
	item = new StackItem(title, url, urlBackUp);
	mLayerStack.push(item);

	LogUtil.d("renew stack : " + item.getName() + "\n       url : " + item.mUrl + "\n   back url : " + item.mUrlBackUp );

	// Request load
	requestListLoad(item.getUrl(), item.getUrlBackUp());
    }

    /**
     * Adopts a shallow copy of the given stack, so later pushes and pops leave the shared static
     * stack intact, and loads its top layer; shortcut stacks always hold at least their shortcut
     * layer for peek.
     */
    void requestListReBuild(Stack<StackItem> stack) {

	if(stack == null){
	    LogUtil.d("err invalid arg");
	    return;
	}

	mLayerStack = (Stack<StackItem>) stack.clone();

	StackItem item;
	item = mLayerStack.peek();

	LogUtil.d("rebld stack : " + item.getName() + "\n       url : " + item.mUrl + "\n   back url : " + item.mUrlBackUp );

	// Request load
	requestListLoad(item.getUrl(), item.getUrlBackUp());
    }

    /**
     * Reloads the current top layer without changing the stack; with an empty stack only a log
     * line is written.
     */
    void requestListRedraw(){

	if(mLayerStack.empty() == false){

	    StackItem item;
	    item = mLayerStack.peek();

	    LogUtil.d("redraw stack : " + item.getName() + "\n       url : " + item.mUrl + "\n   back url : " + item.mUrlBackUp );

	    // Request load
	    requestListLoad(item.getUrl(), item.getUrlBackUp());
	}else {
	    LogUtil.d("redraw stack : empty!");
	}
    }

    /**
     * If a pause left no list or adapter, the pause and old stack are dropped so the push starts
     * clean. A push made while still paused with data present is skipped and only clears
     * mIsPaused, so the next push goes through.
     */
    void requestListPush(String title, String url, String urlBackUp) {

	if(title == null || url == null || urlBackUp == null){
	    LogUtil.d("err invalid arg");
	    return;
	}

	// Prevent from failure
	if((mListItem == null || mListItem.size() == 0 || mAdapter == null) && mIsPaused == true){
	    mIsPaused = false;
	    mLayerStack.clear();
	    LogUtil.d("list is null. cancel pause");
	}

	// Push on stack
	if(mIsPaused == false){
	    StackItem item;
	    item = new StackItem(title, url, urlBackUp);
	    // At LAYER_MAX (10) layers the item is loaded but not pushed, e.g. opening an eleventh
	    // level shows it, and back then pops the tenth and returns to the ninth.
	    if (mLayerStack.size() < LAYER_MAX) {
		mLayerStack.push(item);
	    }

	    LogUtil.d("push stack : " + item.getName() + "\n       url : " + item.mUrl + "\n   back url : " + item.mUrlBackUp );

	    // Request load
	    requestListLoad(item.getUrl(), item.getUrlBackUp());
	}
	mIsPaused = false;
    }

    /**
     * At least one layer always stays; a pop reloads the new top.
     */
    void requestListPop() {
	if(mLayerStack.size() > 1){

	    mLayerStack.pop();

	    StackItem item;
	    item = mLayerStack.peek();
	    requestListLoad(item.getUrl(), item.getUrlBackUp());
	    LogUtil.d("pop stack : " + item.getName() + "\n      url : " + item.mUrl + "\n  back url : " + item.mUrlBackUp );
	}
    }

    /**
     * Outside bootstrap, progress with timeout is shown and an unfinished load is cancelled first;
     * during bootstrap neither happens. Every call starts a new LoadingAndParsingTask on the
     * thread pool with the URL pair and marks the next result as a renew.
     */
    void requestListLoad(String url, String urlBackUp) {
	if (mIsInitialize == false) {
	    // Display progress
	    showProgressWithTimeOut();

	    // Runnning task?
	    if ( mLoadingTask != null && mLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
		mLoadingTask.cancel(true);
		mLoadingTask = null;
	    }
	}

	LoadingAndParsingTask task     = new LoadingAndParsingTask(ControlvTuner.this, "");
	mLoadingTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url, urlBackUp });

	mIsWaitRenew = true;
    }

    /**
     * BACK appears below the top layer and NONE at it; an empty stack also reaches isEnableBack,
     * where the answer depends on the renderer being an AV receiver.
     */
    private void refreshBackButton(){
	// Decide button type
	int siz = mLayerStack.size();
	boolean top = (siz == 1);
	LeftRightButtons.ButtonType buttonBackType = LeftRightButtons.ButtonType.NONE;

	LogUtil.d("top = " + top);

	if (!top && isEnableBack()) {
	    buttonBackType = LeftRightButtons.ButtonType.BACK;
	}

        if (mLeftRightButtons != null) {
            mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.LEFT, buttonBackType);
        }
    }

    private boolean isEnableBack() {
	boolean enable = false;
	if (mLayerStack.size() > 1) {
	    enable = true;
	} else if (mDlnaManager != null) {
	    RendererInfo rend = mDlnaManager.getRenderer();
	    if (rend != null) {
		enable = rend.isTypeAvReceiver();
	    }
	}
	return enable;
    }

    /**
     * Cancels an unfinished load, then pops when several layers exist. At the top it marks the
     * screen as no longer running and sends home on an AV receiver with NetUsbControl; it returns
     * false when at the top without either, so onKeyDown leaves the key unhandled.
     */
    private boolean backProcess() {
	boolean ret = true;

	// Cancel the running task
	if ( mLoadingTask != null && mLoadingTask.getStatus() != AsyncTask.Status.FINISHED ) {
	    mLoadingTask.cancel(true);
	    mLoadingTask = null;
	}

	if(mLayerStack.size() > 1){
	    // Pop
	    requestListPop();
	}
	else {
	    mIsRunnning = false;
	    if (mStatus != null) {
		String screen = mStatus.getScreen();
		mStatus.getModeStatus();
		if (screen != null) {
		    screen.contains("Internet Radio");
		}
	    }
	    if(mDlnaManager.getRenderer().isTypeAvReceiver() && mNetUsbControl != null){
		mNetUsbControl.home();
	    }else{
		ret = false;
	    }
	}
	return ret;
    }

    /**
     * Fixed to Stations; updateBrowseMode and the browse mode dialog both read it.
     */
    private BrowseModeDialog.Mode getCurrentBrowseMode() {
	return BrowseModeDialog.Mode.Stations;
    }

    private void updateBrowseMode() {

	BrowseModeDialog.Mode browseMode = getCurrentBrowseMode();
	if(mTabBrowseMode != null){
	    mTabBrowseMode.setBrowseMode(browseMode);
	}
    }

    private void showBrowseModeDialog() {

	// Any open dialog is dismissed first so at most one is referenced.
	dismissBrowseModeDialog();

	mBrowseModeDialog = new BrowseModeDialog(getContext(), R.style.AnimDialog);
	mBrowseModeDialog.addMode(BrowseModeDialog.Mode.Stations);
	mBrowseModeDialog.addMode(BrowseModeDialog.Mode.Favorites);
	BrowseModeDialog.Mode mode = getCurrentBrowseMode();
	mBrowseModeDialog.setCurrentMode(mode);
	mBrowseModeDialog.setOnStateListener(new BrowseModeDialog.OnStateListner() {

	    @Override
	    public void onSelectMode(BrowseModeDialog.Mode mode) {
		if (mode == getCurrentBrowseMode()) {
		    LogUtil.d("Selected same mode:" + mode);
		    return;
		}
		switch (mode) {
		case Stations:
		    break;
		case Favorites:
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
     * Scans mListItem for the first DirectoryItem whose built URL contains the gofile marker for
     * key (case-insensitive key), e.g. "Location" needs gofile=LocationLevelTwo, returning {url,
     * backup url, title}. Index 0 is overwritten for every directory checked, so without a match
     * it holds the last directory's URL while 1 and 2 stay empty.
     */
    private String[] getShortcutUrl(String key) {
	String retUrl[] = {"", "", ""};

	for (ItemBase item : mListItem) {
	    if (!(item instanceof DirectoryItem)) {
		continue;
	    }

	    UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
	    DirectoryItem dirItem = (DirectoryItem) item;
		retUrl[0] = builder.getRequestUrlAndr(dirItem.getUrl());

	    if (key.equalsIgnoreCase("Search Stations")) {
		if (retUrl[0].lastIndexOf("gofile=Search") == -1) {
		    continue;
		}
		retUrl[1] = builder.getRequestUrlAndr(dirItem.getUrlBackUp());
		retUrl[2] = dirItem.getTitle();
	    } else if (key.equalsIgnoreCase("Location")) {
		if (retUrl[0].lastIndexOf("gofile=LocationLevelTwo") == -1) {
		    continue;
		}
		retUrl[1] = builder.getRequestUrlAndr(dirItem.getUrlBackUp());
		retUrl[2] = dirItem.getTitle();
	    } else if (key.equalsIgnoreCase("Genre")) {
		if (retUrl[0].lastIndexOf("gofile=GenreLevelTwo") == -1) {
		    continue;
		}
		retUrl[1] = builder.getRequestUrlAndr(dirItem.getUrlBackUp());
		retUrl[2] = dirItem.getTitle();
	    } else {
		continue;
	    }
	    break;
	}
	return retUrl;
    }

    @Override
    public void onCommandFinished(int kind) {
	// do nothing
    }

    /**
     * Resets navigation, including the static shortcut stacks shared by all instances and the top
     * URLs, then calls refreshControl with the current manager; mIsLoadedSStation keeps its value.
     */
    private void rebuildScreen(){
	mIsPaused = false;

	mTopUrl = null;
	mTopUrlBackUp = null;
	mLayerStack.clear();

	mLocationLayerStack = null;
	mGenreLayerStack = null;

	refreshControl(mDlnaManager);

    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
	// Only BACK is handled; backProcess's result tells the caller whether the key was used.
	boolean ret = false;
	final int key = event.getKeyCode();
	if(key == KeyEvent.KEYCODE_BACK){
	    ret = backProcess();
	}

	return ret;
    }

    /**
     * Show the ContentInfoDialog
     */
    private void showContentInfoDialog(ItemBase base) {
	// Any previous content info dialog is closed first; without a DLNA manager nothing more
	// happens.
	dismissContentInfoDialog();
	if (mDlnaManager == null) {
	    return;
	}

	LogUtil.d("Don't show : Content is container");
    }

    /**
     * Dismiss the ContentInfoDialog
     */
    private void dismissContentInfoDialog() {
	if (mContentInfoDialog != null) {
	    mContentInfoDialog.dismiss();
	    mContentInfoDialog = null;
	}
    }

    /**
     * Startplayback
     */
    private void startPlayback() {
	LogUtil.IN();

	// Ends the pending request: cancelTOTimer hides progress and clears mRequestPlay.
	cancelTOTimer();

    }

    /**
     * for FromPlayback
     */
    public void setPlaybackFlag(boolean flag){
	mFlagFromPlayback = flag;
    }

    public void saveHistory() {
	// Nothing is saved during bootstrap, with an empty stack or while the renderer is changing;
	// saving needs mNetUsbControl, which is why uninit calls this before releasing it.
	if (mIsInitialize || mLayerStack.isEmpty() || HomeStatusHolder.isChangeRenderer()) {
	    return;
	}
	if (mNetUsbControl != null) {
	    mNetUsbControl.setVTunerHistory(mLayerStack);
	}
    }

    public void loadHistory() {
	Stack<StackItem> layerStack = null;
	if (mNetUsbControl != null) {
	    layerStack = mNetUsbControl.getVTunerHistory();
	}
	// The stored stack object is adopted directly; without one, mLayerStack stays as it was.
	if (layerStack != null) {
	    mLayerStack = layerStack;
	}
    }

    /**
     * Is Changed List ?
     */
    private boolean isChangedList(String[] before, String[] after) {

	// Exactly one null array or different lengths count as a change; otherwise entries are
	// compared ignoring case, e.g. {"Jazz"} against {"JAZZ"} is unchanged and {"Jazz"} against
	// {"Rock"} is changed.
	if ((before == null && after != null) || (before != null && after == null)) { return true; }

	if (before.length != after.length) { return true; }

	for (int i = 0; i < before.length; i++) {
	    LogUtil.d("before[" + i + "] : " + before[i] + " <=> after[" + i + "] : " + after[i]);
	    if (before[i].equalsIgnoreCase(after[i]) == false) { return true; }
	}

	return false;
    }

    /**
     * Needed before a running-state network status with mode 0 arrives, since
     * onNotifyNetworkStatus calls the frame.
     */
    public void setControlvTunerFrame(ControlvTunerFrame frame) {
	mControlvTunerFrame = frame;
    }

    @Override
    public boolean isNeedRearrageOnOrientationChange() {
     return false;
    }

    @Override
    public void onPreViewRearrange(SaveStates status) {
        super.onPreViewRearrange(status);
    }

    @Override
    public void onPostViewRearrange(SaveStates status) {
        super.onPostViewRearrange(status);
    }
}
