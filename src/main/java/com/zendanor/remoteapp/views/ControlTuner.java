/*
 * Shows and controls a device tuner inside one view. refreshControl takes a DlnaManagerCommon,
 * puts a BaseTuner that matches the shortcut's tuner type into the container, and creates a
 * TunerControl, or a TunerHdRadioControl for tuner type 1. Later calls read preset lists from that
 * control and send tune, preset and DAB commands through it. Screen builders inflate a fresh
 * layout and swap it in for all child views; the preset and favorites builders do so only when a
 * list came back. mCurrentViewId records the screen so the next refreshControl can rebuild it.
 * Device updates arrive through the onNotify overloads and setters, which write into text view
 * fields that initTunerInfoView looks up again after every screen change.
 */
package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.adapter.FavoritesListTunerPresetsAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsAddArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsEditArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetStationsAddArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetStationsArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetStationsEditArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.deviceinfo.DRCSetup;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.deviceinfo.StationOrderSetup;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.ActionItem;
import com.zendanor.remoteapp.widget.CircularSeekBar;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.FavoriteListDialog;
import com.zendanor.remoteapp.widget.FavoriteRegisterCallDialog;
import com.zendanor.remoteapp.widget.QuickAction;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tuner.
 * 
 */
public class ControlTuner extends CommonControlLayout
		implements View.OnClickListener, LeftRightButtonsListener {

	// Parameters for tablet support.
	private boolean mIsTablet = SettingControl.isTablet(getContext());

	/**
	 * Device capability for DRC, filled by getDataFromDeviceInfo. Its value list turns the current
	 * DRC command number into a display name when the DAB setting panel opens.
	 */
	private DRCSetup mDRCSetup;
	/**
	 * Device capability for station order, filled by getDataFromDeviceInfo. Its value list turns
	 * the fetched order value into a display name when the DAB setting panel opens.
	 */
	private StationOrderSetup mStationOrderSetup;

	// The mapping table to localize preset name
	// key = name in device, value = resource id for string
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>(); static {
		// Keys are compared with the trimmed name from TunerInfo in setTunerInfoView. Only this
		// one device string is swapped for a localized resource.
		sDispNameLocalizeMap.put("No Station", R.string.wd_no_station);
	}

	/**
	 * Renderer from the last refreshControl. It is compared by reference, so createLayout runs
	 * only when a different RendererInfo object arrives.
	 */
	private RendererInfo mRenderer;

	/**
	 * Manager from the last refreshControl, or restored in onPostViewRearrange. The tuner
	 * controls, the home control and the favorite dialogs are created from it.
	 */
	private DlnaManagerCommon mManager = null;

	/**
	 * Created in createLayout only for tuner type 0 when a favorite button type applies. It
	 * supplies the free favorite number, the favorite list and the store call for the add-favorite
	 * popup.
	 */
	private HomeControl mHomeControl = null;

	/**
	 * Keys under which onPreViewRearrange stores state in SaveStates and onPostViewRearrange reads
	 * it back. Each key has to be the same in both methods.
	 */
	private final static String KEY_SAVE_DLNAMANAGER = "Key_Save_ControlTuner_DlnaManager";

	private final static String KEY_SAVE_PRESET_LIST_ITEM = "Key_Save_ControlTuner_PresetItems";
	private final static String KEY_SAVE_RENDERER = "Key_Save_ControlTuner_Renderer";

	/**
	 * Index of the first visible preset row and, under the next key, its pixel offset, so the
	 * preset list keeps its scroll position across a view rearrangement.
	 */
	private final static String KEY_SAVE_PRESET_LIST_POSITION = "Key_Save_ControlTuner_Tuner_PresetItemsTop";

	private final static String KEY_SAVE_PRESET_LIST_POSITION_CHILD = "Key_Save_ControlTuner_Tuner_PresetItemsTopChild";

	private final static String KEY_SAVE_FAVORITE_NUM = "Key_Save_ControlTuner_FavoriteNum";
	private final static String KEY_SAVE_FAVORITE_DIALOG = "Key_Save_ControlTuner_FavoriteDialog";
	private final static String KEY_SAVE_FAVORITESELECT_DIALOG = "Key_Save_ControlTuner_FavoriteSelectDialog";
	private final static String KEY_SAVE_FAVORITEREGISTER_DIALOG = "Key_Save_ControlTuner_FavoriteRegisterDialog";

	/**
	 * Dialog listing the system favorites so the user can pick a slot. The add-favorite popup's
	 * select button opens it, and pause or close dismisses it and sets it to null.
	 */
	private FavoriteListDialog mFavoriteSelectDialog = null;


	/** The {@code TunerControl} object. */
	private TunerControl mTunerControl = null;
	/** The {@code TunerHdRadioControl} object. */
	private TunerHdRadioControl mTunerHdRadioControl = null;

	/**
	 * When a preset gives no band, an integer frequency part below this counts as FM and one at or
	 * above it as AM. For example 107 gives FM and 531 gives AM.
	 */
	private static final int AM_FM_THRESHOLD_VALUE = 200;

	/**
	 * When a preset gives no band and its six frequency characters contain this string, it is
	 * shown as DAB.
	 */
	private static final String DAB_PARAM_KEY = "999999";

	/**
	 * Layout resource ids. The screen ones also serve as values of mCurrentViewId, so
	 * refreshControl and the preset button methods compare against them.
	 */
	private static final int SCREEN_TUNER_BASE = R.layout.tuner_base;
	private static final int SCREEN_TUNER_NOMAL_DAB_LAYOUT = R.layout.t01_tuner_nomal_dab;
	private static final int SCREEN_TUNER_HDRADIO_LAYOUT = R.layout.t01_tuner_hdradio;
	private static final int SCREEN_TUNER_NOMAL_LAYOUT = R.layout.t01_tuner_nomal;
	private static final int SCREEN_TUNER_SIRIUS_LAYOUT = R.layout.t01_tuner_sirius;
	private static final int SCREEN_TUNER_XM_LAYOUT = R.layout.tuner_xm;
	private static final int SCREEN_FAVORITES_LAYOUT = R.layout.tuner_favorites_list;
	private static final int SCREEN_PRESET_LAYOUT = R.layout.tuner_preset_list;
	private static final int SCREEN_PRESET_ADD_LAYOUT = R.layout.tuner_preset_list_add;
	private static final int SCREEN_PRESET_EDIT_LAYOUT = R.layout.tuner_preset_list_edit;
	private static final int SCREEN_AUTO_LAYOUT = R.layout.tuner_freq_auto;
	private static final int SCREEN_MANUAL_LAYOUT = R.layout.tuner_freq_manual;
	private static final int SCREEN_DIRECT_LAYOUT = R.layout.tuner_freq_direct;
	
	public static final String SPACE = " ";

	/**
	 * Root view of the screen being built or shown. Every show method reassigns it.
	 */
	private View mCurrentView;
	/**
	 * Tuner panel that createLayout inflates for the current tuner type and adds to mContainer. It
	 * holds the TunerInfo, the shortcut and the zone used for preset calls.
	 */
	private BaseTuner mBaseTuner;
	/**
	 * Holds only the BaseTuner. unInit casts its first child to BaseTuner, so no other view type
	 * may be added here.
	 */
	private RelativeLayoutEx mContainer;
	private ViewGroup mContents = null;

	/**
	 * Info panel looked up on the base and manual screens. createLayout hands it to the BaseTuner
	 * as its TunerInfo.
	 */
	private TunerInfo mInfoPanel = null;
	private LayoutInflater mInflater = null;

	/**
	 * Text views of the attached screen. They are null when the screen lacks them, so most setters
	 * check before writing, and initTunerInfoView looks them up again after each screen change.
	 */
	private TextView mTunerFreqblock;
	private TextView mTunerFreq;
	private TextView mTunerFreqMhzKhz;
	private TextView mTunerMode;

	private TextView mTunerPresetName;
	private TextView mTunerName;
	private TextView mTunerStationNameSh;
	private TextView mTunerPresetNo;

	/**
	 * Looked up again every time setAddPresetButtonStatus or setEditPresetButtonStatus runs, so
	 * they always belong to the current hierarchy.
	 */
	private ImageButton mAddPresetButton;
	private ImageButton mEditPresetButton;
	private View mEditPresetView;
	/**
	 * List of the latest preset, favorites, add or edit screen. Its scroll position is saved
	 * before each rebuild and applied again to the new list.
	 */
	private ListView mTunerPresetItems;

	/**
	 * Popup that offers to store the current station under the free favorite number held in
	 * mFavoriteNum.
	 */
	private Dialog mFavoriteDialog;

	/**
	 * Dialog for registering and calling favorites. mFavPopupListener sets this field to null on
	 * dismiss, so the next request builds a new dialog.
	 */
	private FavoriteRegisterCallDialog mFavoriteRegisterCallDialog = null;

	/** The favorite number(1:n) selected by the user. */
	private String mFavoriteNum = null;

	/**
	 * Listeners supplied from outside through the set...Listener methods. onClick passes enter,
	 * tune and band taps straight to them, so they must be set before those buttons can be tapped.
	 */
	private View.OnClickListener mEnterListener;

	private View.OnClickListener mTuneUpListener;
	private View.OnClickListener mTuneDownListener;

	/**
	 * Called by the manual screen's circular seek bar once it has turned far enough in one
	 * direction.
	 */
	private View.OnClickListener mTuneUpFromCircularSeekbarListener;
	private View.OnClickListener mTuneDownFromCircularSeekbarListener;
	private View.OnClickListener mRequestTuenrInfoFromButtonListener;

	/**
	 * Popups for tune mode, DRC and station order. onClick builds all three anew on every tap,
	 * anchored to the tapped view; pause and rearrangement dismiss them.
	 */
	private QuickAction mQuickAction;
	private QuickAction mQuickActionDABDRC;
	private QuickAction mQuickActionDABStationOrder;

	/**
	 * One of the BAND_ constants, set by setBandSelect. addNumerical reads it to check digits and
	 * getFreqString reads it to add the unit.
	 */
	private int mSelectedBand = BAND_NONE;

	/**
	 * Smallest turn of the circular seek bar, in progress units treated as degrees, before one
	 * tune step is sent.
	 */
	private final static int THRESHOLD_ANGLE = 20; //Degree angle

	/**
	 * Progress at the last step sent, and the latest progress. Their difference decides when to
	 * step and in which direction.
	 */
	private int mOldProgress = 0;
	private int mNewProgress = 0;

	/**
	 * Band button listeners. The setOnBand...ClickListener methods must supply them before an auto
	 * or manual screen's band buttons are tapped.
	 */
	private View.OnClickListener mBandAmListener;
	private View.OnClickListener mBandFmListener;
	private View.OnClickListener mBandDabListener;

	/**
	 * Shared action items. onClick sets their titles, icons and listeners again on every tap and
	 * adds them to fresh popups, while their selected flags carry over between taps.
	 */
	private ActionItem mActionItemTuneAuto = new ActionItem();
	private ActionItem mActionItemTuneHDAuto = new ActionItem();
	private ActionItem mActionItemTuneAnalogAuto = new ActionItem();
	private ActionItem mActionItemTuneManual = new ActionItem();
	private ActionItem mActionItemTuneAnalogManual = new ActionItem();
	private ActionItem mActionItemTuneDirectTune = new ActionItem();
	private ActionItem mActionItemTuneDABDRC_1 = new ActionItem();
	private ActionItem mActionItemTuneDABDRC_1By2 = new ActionItem();
	private ActionItem mActionItemTuneDABDRC_OFF = new ActionItem();
	private ActionItem mActionItemTuneDABStationOrderAlphanumeric = new ActionItem();
	private ActionItem mActionItemTuneDABStationOrderMultiplex = new ActionItem();

	/**
	 * Unit label and digit field of the direct-tune screen. They stay null until that screen is
	 * first built; clearNumber, setCursor and setHzText check for that.
	 */
	private TextView mFreqHz;
	private EditText mFreqEditText;

	/**
	 * View visibility for each band button, worked out by setModeButtonVisiblety from the
	 * shortcut's band list.
	 */
	private int mVisibleAM = 0;
	private int mVisibleDAB = 0;
	private int mVisibleFM = 0;

	/**
	 * Message that tells mHandler to fade out the preset edit tips. The tips stay 2000 ms and then
	 * fade over 500 ms.
	 */
	private static final int DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG = 1;
	private static final int DISMISS_PRESET_EDIT_SCREEN_TIPS_TIME = 2000;
	private static final int FEEDOUT_ALPHA_ANIMATION_TIME = 500;

	/**
	 * Saved preset list position: the first visible adapter position and the top offset, in
	 * pixels, of its first child view.
	 */
	private int mTunerPresetItemsTop = 0;
	private int mTunerPresetItemsTopChildAt = 0;

	/**
	 * Layout id of the screen on display. refreshControl rebuilds this screen, and the preset
	 * button methods disable their buttons while it is the add or edit screen.
	 */
	private int mCurrentViewId;
	/**
	 * Set once enter is tapped on the direct-tune screen. The next digit or band switch then
	 * starts a new entry through clearNumber.
	 */
	private boolean mIsPressedEnterButton = false;

	/**
	 * Band label last set by setTunerBand or the edit screen. setTunerFreq and setTunerFreqblock
	 * compare it with DAB.
	 */
	private String mBandName;

	/**
	 * Get and set capability flags, copied from the renderer's DRC and station order setup in
	 * getDataFromDeviceInfo.
	 */
	private boolean mEnabledGetDRC = false;
	private boolean mEnabledSetDRC = false;
	private boolean mEnabledGetStationOrder = false;
	private boolean mEnabledSetStationOrder = false;

	/**
	 * Written by the background tasks in refreshControl and by refreshDABData, and read on the UI
	 * thread when the DAB panel or its popups open, hence volatile. They are null until a fetch
	 * returns a status.
	 */
	private volatile ParamStatus mDrcStatus;
	private volatile ParamStatus mStationOrderStatus;

	/**
	 * True when the shortcut's tuner type is 1. It picks mTunerHdRadioControl over mTunerControl,
	 * and the HD Radio adapters, everywhere in this view.
	 */
	private boolean mIsHDRadio;

	/**
	 * Last error code passed to showErrorOccuredDialog. It starts at -1 and is saved across view
	 * rearrangement.
	 */
	private String mLocalErrorValue = "-1";
	private static final String KEY_SAVE_LOCAL_ERROR_VALUE = "Key_Save_TunerNomal_LocalErrorValue";

	/**
	 * Created with the view and reused. showErrorOccuredDialog builds another one only when a
	 * restore left this null.
	 */
	TunerHostBusyDialog mTunerHostBusyDialog = new TunerHostBusyDialog(getContext(), R.style.AnimDialogBgDim);
	private static final String KEY_SAVE_TUNER_HOST_BUSY_DIALOG = "Key_Save_TunerNomal_TunerHostBusyDialog";

	/**
	 * Adapters kept for redraws in setPresetNo and onNotify. They are replaced only when the
	 * preset list screen is rebuilt.
	 */
	private TunerPresetStationsArrayAdapter mTunerPresetStationsArrayAdapter = null;
	private TunerPresetHDRadioStationsArrayAdapter mTunerPresetHDRadioStationsArrayAdapter = null;

	// No band selected.
	public static final int BAND_NONE = -1;

	/**
	 * Gate for refreshTuneView: only while this is true can a tune mode report swap in the auto or
	 * manual screen. It is true on those screens and after a tune mode item is picked, and false
	 * on the base, preset, favorites and direct-tune screens.
	 */
	private boolean mIsTuneModeNotify;

	private static final String KEY_SAVE_SHOW_TABLET_PRESET_SCREEN = "Key_Save_ControlTuner_ShowTabletPresetScreen";

	/**
	 * Created with the default Handler constructor, so it runs on the thread that builds this
	 * view. It handles only the tip fade-out message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			alphaAnimation.setDuration(FEEDOUT_ALPHA_ANIMATION_TIME);
			// The tips are looked up when the message fires, so on a screen without them both are
			// null and nothing changes.
			View skipButtonTips = findViewById(R.id.skip_button_tips);
			View renameButtonTips = findViewById(R.id.rename_button_tips);
			switch (msg.what) {
			case DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG:
				if (skipButtonTips != null) {
					skipButtonTips.startAnimation(alphaAnimation);
					skipButtonTips.setVisibility(View.GONE);
				}
				if (renameButtonTips != null) {
					renameButtonTips.startAnimation(alphaAnimation);
					renameButtonTips.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	/**
	 * 
	 * Constructor
	 * 
	 * @param context The context to use.
	 */
	public ControlTuner(Context context) {
		super(context);
	}

	/**
	 * 
	 * Constructor.
	 * 
	 * @param context The context to use.
	 * @param attrs The attribute set to use.
	 */
	public ControlTuner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * 
	 * Constructor.
	 * 
	 * @param context The context to use.
	 * @param attrs The attribute set to use.
	 * @param defStyle The default style to apply to this view.
	 */
	public ControlTuner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		// Looks up the info panel, the container and the content group once the XML children
		// exist. createLayout later adds the BaseTuner to mContainer, so this has to run before
		// refreshControl.
		super.onFinishInflate();

		LogUtil.IN();

		mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);
		
		// Fills the text view fields from the inflated XML so that early notifications already
		// have views to write to.
		initTunerInfoView();
		mContainer = (RelativeLayoutEx) findViewById(R.id.tuner_container);

		mContents = (ViewGroup)findViewById(R.id.content_view);

		mInflater = LayoutInflater.from(getContext());
		
		// On tablets the control tab bar is shown as soon as the view is inflated.
		if(mIsTablet)
			EventRelayListener.getHomeScreen().showControlTab();
	}
	
	/**
	 * Whether the DAB setting panel is open on the auto screen. showDabSetting flips it on each
	 * tap of the DAB setting button.
	 */
	private boolean isDABSettingLoaded = false;

	/**
	 * Display ControlTab
	 */
	private void initControlTab() {
		// Rebuilds the tab bar from scratch for the renderer's product category. Category 2 gets a
		// Favorites tab, and any other value gets Browse on phones or Preset on tablets; each set
		// ends with a tune tab. The first tab of the set is selected, and with no renderer nothing
		// is added.
		LogUtil.IN();
		clearControlTab();
		if (mRenderer != null) {
			ControlScreenTab.TabType topTabType = null;
			int productCategory = mRenderer.getProductCategory();
			if (!mIsTablet) {
				// No Tablet
				if (productCategory == 1) {
					addControlTab(ControlScreenTab.TabType.Play);
					addControlTab(ControlScreenTab.TabType.Browse);
					addControlTab(ControlScreenTab.TabType.Tune);
					topTabType = ControlScreenTab.TabType.Play;
					mIsTuneModeNotify = false;
				} else if (productCategory == 2) {
					addControlTab(ControlScreenTab.TabType.Play);
					addControlTab(ControlScreenTab.TabType.Favorites);
					addControlTab(ControlScreenTab.TabType.Tune);
					topTabType = ControlScreenTab.TabType.Play;
					mIsTuneModeNotify = false;
				} else {
					addControlTab(ControlScreenTab.TabType.Play);
					addControlTab(ControlScreenTab.TabType.Browse);
					addControlTab(ControlScreenTab.TabType.Tune);
					topTabType = ControlScreenTab.TabType.Play;
					mIsTuneModeNotify = false;
				}
			} else {
				// Tablet
				if (productCategory == 1) {
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset);
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Tune);
					topTabType = ControlScreenTab.TabType.Tuner_Tablet_Preset;
					EventRelayListener.getHomeScreen().showControlTab();
					mIsTuneModeNotify = false;
				} else if (productCategory == 2) {
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Favorites);
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Tune);
					topTabType = ControlScreenTab.TabType.Tuner_Tablet_Favorites;
					EventRelayListener.getHomeScreen().showControlTab();
					mIsTuneModeNotify = false;
				} else {
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset);
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Tune);
					topTabType = ControlScreenTab.TabType.Tuner_Tablet_Preset;
					EventRelayListener.getHomeScreen().showControlTab();
					mIsTuneModeNotify = false;
				}
			}
			
			// Every branch above sets topTabType, so whenever a renderer exists the first tab of
			// its set ends up selected.
			if (topTabType != null) {
				setSelectedControlTab(topTabType, true);
			}
		}
	}

	public void setModeButtonVisiblety() {
		// Shows one band button for each of AM, FM and DAB (also written DA) in the shortcut's
		// band list, matched without case. Other band names are ignored.
		LogUtil.IN();
		mVisibleAM = View.GONE;
		mVisibleFM = View.GONE;
		mVisibleDAB = View.GONE;
		for (String band : mBaseTuner.mTunerShortcut.getBandList()) {
			LogUtil.d("CORE-1924.....Tuner Button>>>>" + band);
			if (band.equalsIgnoreCase("AM")) {
				mVisibleAM = View.VISIBLE;
			} else if (band.equalsIgnoreCase("FM")) {
				mVisibleFM = View.VISIBLE;
			} else if (band.equalsIgnoreCase("DAB") || band.equalsIgnoreCase("DA")) {
				mVisibleDAB = View.VISIBLE;
			}
		}
		// Hide all band buttons when at most one band is available
		if (mVisibleAM + mVisibleFM + mVisibleDAB >= View.GONE + View.GONE) {
			// View.VISIBLE is 0 and View.GONE is 8, so the sum reaches 16 exactly when two or
			// three bands are missing. AM and FM alone give 0 + 0 + 8 = 8 and stay shown; FM alone
			// gives 8 + 0 + 8 = 16 and hides all three.
			mVisibleAM = View.GONE;
			mVisibleFM = View.GONE;
			mVisibleDAB = View.GONE;
		}
		// Each button is looked up in the current screen and skipped when that screen lacks it.
		if (findViewById(R.id.button_dab) != null) {
			findViewById(R.id.button_dab).setVisibility(mVisibleDAB);
		}
		if (findViewById(R.id.button_am) != null) {
			findViewById(R.id.button_am).setVisibility(mVisibleAM);
		}
		if (findViewById(R.id.button_fm) != null) {
			findViewById(R.id.button_fm).setVisibility(mVisibleFM);
		}
	}

	/**
	 * Band codes shared by setTunerBand's device value, setBandSelect and mSelectedBand. Code 3
	 * occurs only through setTunerBand.
	 */
	private static final int BAND_AM = 0;
	private static final int BAND_FM = 1;
	private static final int BAND_DAB = 2;
	private static final int BAND_SIRIUS = 3;

	/**
	 * 
	 */
	public void setTunerBand(int deviceValue) {
		// Turns a band code from the device (onNotify key 10 or refreshControlTuneViewStatus) into
		// a mode label and a frequency unit. Codes outside 0 to 3 clear the unit and hide the
		// frequency, its unit and its block.
		LogUtil.IN();

		// Reset first so that a code outside the table leaves an empty mode label.
		mBandName = "";
		
		// Looked up again here because the screen may have changed since initTunerInfoView last
		// ran.
		mTunerFreqMhzKhz = (TextView) findViewById(R.id.tunerfreq_mhz_khz);
		mTunerMode = (TextView) findViewById(R.id.tunermode);

		if (mTunerFreqMhzKhz != null) {
			
			mTunerFreqMhzKhz.setText("");
			int visibility = View.VISIBLE;
			
			switch (deviceValue) {				
			case BAND_AM:
				mBandName = getContext().getString(R.string.wd_am);
				mTunerFreqMhzKhz.setText("kHz");
				setBandSelect(BAND_AM);
				break;
			case BAND_FM:
				mBandName = getContext().getString(R.string.wd_fm);
				mTunerFreqMhzKhz.setText("MHz");
				setBandSelect(BAND_FM);
				break;
			case BAND_DAB:
				mBandName = getContext().getString(R.string.wd_dab);
				mTunerFreqMhzKhz.setText("MHz");
				setBandSelect(BAND_DAB);
				break;
			case BAND_SIRIUS:
				mBandName = getContext().getString(R.string.subtitle_sirius);
				mTunerFreqMhzKhz.setText("CH");
				setBandSelect(BAND_SIRIUS);
				break;
			default:
				visibility = View.INVISIBLE;
				mTunerFreqMhzKhz.setText("");
				break;
			}
			
			if (mTunerFreqMhzKhz != null) {
				mTunerFreqMhzKhz.setVisibility(visibility);
			}
			
			// mTunerFreq and mTunerFreqblock are not looked up here, so they are whatever the last
			// lookup found.
			if (mTunerFreq != null) {
				mTunerFreq.setVisibility(visibility);
			}

			if (mTunerFreqblock != null) {
				mTunerFreqblock.setVisibility(visibility);
			}
			if (mTunerMode != null) {
				mTunerMode.setText(mBandName);
			}
		}
	}

	/**
	 * 
	 */
	public void setTunerFreq(String deviceValue) {
		// A blank value clears the unit and block labels, so whenever the frequency view exists
		// both of those must exist too. A non-blank value on DAB puts MHz back on the unit.
		LogUtil.IN();

		mTunerFreq = (TextView) findViewById(R.id.tunerfreq);
		mTunerFreqblock = (TextView) findViewById(R.id.tunerfreqblock);

		if (mTunerFreq != null) {
			if (deviceValue.trim().length() == 0) {
				mTunerFreqMhzKhz.setText("");
				mTunerFreqblock.setText("");
			} else {
				if (mBandName != null && mBandName.equalsIgnoreCase("DAB")) {
					mTunerFreqMhzKhz.setText("MHz");
				}
			}
			mTunerFreq.setText(deviceValue);
		}
	}

	/**
	 * 
	 */
	public void setTunerStationNameSh(String deviceValue) {
		LogUtil.IN();

		if (mTunerStationNameSh != null) {
			mTunerStationNameSh.setText(deviceValue.trim());
		}

		// Runs after each name change because a non-empty preset name hides the station name
		// lines.
		refreshTuneNameView();
	}

	public void setPresetNo(String deviceValue) {
		// Shows the preset number, or nothing when the device reports OFF, then makes the preset
		// list redraw so rows built from the shared TunerInfo are drawn again.
		LogUtil.IN();

		if (mTunerPresetNo != null) {
			if (deviceValue.equals("OFF")) {
				mTunerPresetNo.setText("");
			} else {
				mTunerPresetNo.setText(deviceValue);
			}
		}
		
		if (mIsHDRadio) {
			if (mTunerPresetHDRadioStationsArrayAdapter != null) {
				mTunerPresetHDRadioStationsArrayAdapter.notifyDataSetChanged();
				// invalidateViews makes every visible row draw again. mTunerPresetItems is the
				// list of the last preset screen built.
				mTunerPresetItems.invalidateViews();
			}
		} else {
			if (mTunerPresetStationsArrayAdapter != null) {
				mTunerPresetStationsArrayAdapter.notifyDataSetChanged();
				mTunerPresetItems.invalidateViews();
			}
		}
	}

	/**
	 * Set Station Name.
	 * 
	 * @param deviceValue station name
	 * 
	 */
	public void setName(String deviceValue) {
		LogUtil.IN();

		if (mTunerName != null) {
			mTunerName.setText(deviceValue.trim());
		}

		refreshTuneNameView();
	}

	public void setPresetName(String deviceValue) {
		LogUtil.IN();

		if (mTunerPresetName != null) {
			mTunerPresetName.setText(deviceValue.trim());
		}

		refreshTuneNameView();
	}

	public void setTunerFreqblock(String deviceValue) {
		// A non-blank block shows the frequency, its unit and the block. A blank block on DAB
		// hides only the block and keeps the frequency, and on other bands it leaves visibility as
		// it was. The unit is then set to MHz in every case, and mTunerFreq and the unit view must
		// exist whenever the block view does.
		LogUtil.IN();

		if (mTunerFreqblock != null) {

			if (deviceValue.trim().length() > 0) {
				mTunerFreqblock.setVisibility(View.VISIBLE);
				mTunerFreq.setVisibility(View.VISIBLE);
				mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
			} else {
				if (mBandName != null &&
						(mBandName.equalsIgnoreCase("DAB") || mBandName.equalsIgnoreCase("DA"))) {
					mTunerFreqblock.setVisibility(View.INVISIBLE);
					mTunerFreq.setVisibility(View.VISIBLE);
					mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
				}
			}
			mTunerFreqblock.setText(deviceValue);
			mTunerFreqMhzKhz.setText("MHz");
		}
	}

	public void setTunerMode(String deviceValue) {
		// Writes the mode text, and picks the unit only when a frequency is shown. An unknown mode
		// then hides unit, frequency and block; a blank frequency leaves the unit text as it was
		// and makes all three visible. mTunerMode, mTunerFreqMhzKhz, mTunerFreq and
		// mTunerFreqblock must all be set.
		LogUtil.IN();

		mTunerMode.setText(deviceValue);
		int visibility = View.VISIBLE;
		if (mTunerFreq != null && mTunerFreq.getText().toString().trim().length() != 0) {
			if (deviceValue.equalsIgnoreCase("AM")) {
				mTunerFreqMhzKhz.setText("kHz");
			} else if (deviceValue.equalsIgnoreCase("FM")) {
				mTunerFreqMhzKhz.setText("MHz");
			} else if (deviceValue.equalsIgnoreCase("DAB") || deviceValue.equalsIgnoreCase("DA")) {
				mTunerFreqMhzKhz.setText("MHz");
			} else {
				visibility = View.INVISIBLE;
				mTunerFreqMhzKhz.setText("");
			}
		}
		
		mTunerFreqMhzKhz.setVisibility(visibility);
		mTunerFreq.setVisibility(visibility);
		mTunerFreqblock.setVisibility(visibility);
	}

	@Override
	public void refreshControl(DlnaManagerCommon mgr) {
		// Entry point when the manager delivers state. Without a renderer or a shortcut it clears
		// the container and returns. Otherwise it rebuilds the panel for a new renderer, creates
		// the tuner control once, starts the DAB status fetches, reloads capabilities and tabs,
		// and then shows the screen named by mCurrentViewId again.
		LogUtil.IN();

		mManager = mgr;

		// The progress indicator is dismissed at the end, once the screen has been rebuilt.
		showProgress();
		RendererInfo newRenderer = mgr.getRenderer();
		// Without renderer or shortcut the BaseTuner is released and the method returns before any
		// other step.
		if ((newRenderer == null) || (mShortcutInfo == null)) {
			unInit();
			return;
		}

		// Compared by reference: the same RendererInfo object keeps the current BaseTuner, while a
		// new object rebuilds it through createLayout.
		if (mRenderer != newRenderer) {
			mRenderer = newRenderer;
			createLayout(mManager, mRenderer);
		}

		// When the shortcut lacks SetTunerTuneMode, the tune mode items send the mode plus 10 to
		// the normal control, or plus 20 to the HD Radio control, instead of the plain mode
		// number.
		mUseDirectSetTunerTuneMode = !mBaseTuner.mTunerShortcut.hasSetTunerTuneMode();

		// Tuner type 1 is HD Radio
		this.mIsHDRadio = (mBaseTuner.mTunerShortcut.getTunerType() == 1);

		// Refreshes the tuner panel and any open register/call dialog with the new manager.
		mBaseTuner.refresh(mManager);
		if (mFavoriteRegisterCallDialog != null) {
			mFavoriteRegisterCallDialog.refresh(mManager);
		}
		if (mIsHDRadio) {
			// Controls are created once and reused until onPaused, uninit or onPreViewRearrange
			// drop them.
			if (mTunerHdRadioControl == null) {
				// for HD Radio Plugin
				mTunerHdRadioControl = mManager.createTunerHdRadioControl(mBaseTuner);				
			}
		} else {
			if (mTunerControl == null) {
				mTunerControl = mManager.createTunerControl(mBaseTuner);
				// When no control can be created the method returns here, so tabs, screen and
				// progress indicator stay as they are.
				if (mTunerControl == null) {
					return;
				}
				
				// Copied into a final local so each background task keeps using this control even
				// if the field is cleared in the meantime.
				final TunerControl tunerControl = mTunerControl;
				// Cleared before the fetch so that no value from an earlier control is shown. It
				// stays null when the fetch returns nothing or isAVRApp is false.
				mDrcStatus = null;
				// The DRC and station order fetches run as two separate AsyncTasks off the UI
				// thread. Their results land in the volatile fields whenever they finish, in
				// either order.
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						// The request names only drc, and the returned DABSettingStatus is read
						// under that same key.
						List<String> status = Collections.singletonList("drc");
						if (RemoteApp.isAVRApp()) {
							DABSettingStatus dabSetting = tunerControl.getDRCStatus(status, true);
							if (dabSetting != null) {
								mDrcStatus = dabSetting.getParamStatus("drc");
							}
						}
						return null;
					}
				}.execute();
				
				mStationOrderStatus = null;
				new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... params) {
						List<String> status = Collections.singletonList("order");
						if (RemoteApp.isAVRApp()) {
							DABSettingStatus dabSetting = tunerControl.getStationOrderStatus(status, true);
							if (dabSetting != null) {
								mStationOrderStatus = dabSetting.getParamStatus("order");
							}
						}
						return null;
					}
				}.execute();
			}
		}

		// Capabilities are read again on every refresh because the renderer may have changed.
		getDataFromDeviceInfo();
		
		initControlTab();

		// Shows the previous screen again: the preset, edit and add screens directly, and the tune
		// screens through the tablet tune tab. Failing those, tablets get the preset or favorites
		// screen by product category and phones the base screen.
		if (mCurrentViewId == SCREEN_PRESET_LAYOUT) {
			showPresetScreen();
		} else if (mCurrentViewId == SCREEN_PRESET_EDIT_LAYOUT) {
			showPresetEditScreen();
		} else if (mCurrentViewId == SCREEN_PRESET_ADD_LAYOUT) {
			showPresetAddScreen();
		} else if (mCurrentViewId == SCREEN_AUTO_LAYOUT ||
				mCurrentViewId == SCREEN_MANUAL_LAYOUT ||
				mCurrentViewId == SCREEN_DIRECT_LAYOUT) {
			// Goes through the tab handler so the gate is opened and the tune screen matching the
			// device's current tune mode is built.
			onClick(ControlScreenTab.TabType.Tuner_Tablet_Tune);
		} else if (mIsTablet) {
			if (mRenderer != null) {
				int productCategory = mRenderer.getProductCategory();
				if (productCategory == 1) {
					showPresetScreen();
				} else if (mRenderer.getProductCategory() == 2) {
					showFavoritesTunerPresetsScreen();
				} else {
					showPresetScreen();
				}
			} else {
				showPresetScreen();
			}	
		} else {
			showBaseScreen();
		}

		this.dismissProgress(true);
	}

	/**
	 * 
	 */
	public void refreshDABData() {
		// Reads DRC and station order again, on the calling thread, after a change has been sent.
		// It does so only for AVR apps with a normal tuner control.
		if (mTunerControl != null) {
			if (RemoteApp.isAVRApp()) {
				List<String> status = Collections.singletonList("drc");
				DABSettingStatus dabSetting = mTunerControl.getDRCStatus(status, true);
				mDrcStatus = dabSetting.getParamStatus("drc");

				status = Collections.singletonList("order");
				dabSetting = mTunerControl.getStationOrderStatus(status, true);
				mStationOrderStatus = dabSetting.getParamStatus("order");
			}
		}
	}

	private void getDataFromDeviceInfo() {
		LogUtil.IN();

		// Copies the four get and set capability flags from the renderer. A flag keeps its
		// previous value when its setup object is missing.
		if (mRenderer != null) {
			mDRCSetup = mRenderer.getDeviceCapabilityDRC();
			if (mDRCSetup != null) {
				mEnabledGetDRC = mDRCSetup.isGetDRCAvailable();
				mEnabledSetDRC = mDRCSetup.isSetDRCAvailable();
			}

			mStationOrderSetup = mRenderer.getDeviceCapabilitySetupStationOrder();
			if (mStationOrderSetup != null) {
				mEnabledGetStationOrder = mStationOrderSetup.isGetStationOrderAvailable();
				mEnabledSetStationOrder = mStationOrderSetup.isSetStationOrderAvailable();
			}
		}
	}

	@Override
	public void onClick(ControlScreenTab.TabType type) {
		// Handles a tab tap. A tab for which getTabButtonStatus reports true is ignored. Any other
		// tab shows its screen, then all tabs are deselected and the chosen one is selected; on
		// tablets the tune tab is always the tablet variant.
		SoundEffect.start(1);
		
		if (getTabButtonStatus(type)) {
			return;
		}
		
		ControlScreenTab.TabType selectedType = null;
		if (type == ControlScreenTab.TabType.Tuner_Tablet_Preset) {
			selectedType = ControlScreenTab.TabType.Tuner_Tablet_Preset;
			showPresetScreen();
			mIsTuneModeNotify = false;
		} else if (type == ControlScreenTab.TabType.Tuner_Tablet_Favorites) {
			selectedType = ControlScreenTab.TabType.Tuner_Tablet_Favorites;
			showFavoritesTunerPresetsScreen();
			mIsTuneModeNotify = false;
		} else if (type == ControlScreenTab.TabType.Play) {
			showBaseScreen();
			selectedType = ControlScreenTab.TabType.Play;
			mIsTuneModeNotify = false;
		} else if (type == ControlScreenTab.TabType.Browse) {
			showPresetScreen();
			selectedType = ControlScreenTab.TabType.Browse;
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
			mIsTuneModeNotify = false;
		} else if (type == ControlScreenTab.TabType.Favorites) {
			showFavoritesTunerPresetsScreen();
			selectedType = ControlScreenTab.TabType.Favorites;
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
			mIsTuneModeNotify = false;
		} else if (type == ControlScreenTab.TabType.Tune ||
				type == ControlScreenTab.TabType.Tuner_Tablet_Tune) {
			LogUtil.d("CORE-1924.....Tuner Click");
			// Set before refreshTuneView, which returns at once while this flag is false.
			mIsTuneModeNotify = true;
			if (mIsTablet) {
				selectedType = ControlScreenTab.TabType.Tuner_Tablet_Tune;
			} else {
				selectedType = ControlScreenTab.TabType.Tune;
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
			}
			// The screen follows the device's current tune mode. A mode outside 0 to 4 builds no
			// tune screen and leaves the previous one.
			refreshTuneView(mBaseTuner.getTunerInfo().getTunerTuneMode());
		}
		
		// Every tab is deselected before the new one is selected, so at most one stays marked.
		setSelectedAllControlTab(false);
		if (selectedType != null) {
			setSelectedControlTab(selectedType, true);
		}
	}

	public void refreshPresetEditScreen() {
		showPresetEditScreen();
	}
	
	public void refreshPresetAddScreen() {
		showPresetAddScreen();
	}
	
	/**
	 * Refresh Tuner tune view
	 */
	public void refreshTuneView(int mode) {
		// Maps the device tune mode to a screen and marks the matching action item: 0, 2 and 3
		// show the auto screen, 1 and 4 the manual one. Each call inflates a new screen, which is
		// why it is skipped unless mIsTuneModeNotify is set.
		LogUtil.IN();
		LogUtil.d("mode is :-" + mode);

		if (!mIsTuneModeNotify) {
			return;
		}
		
		switch (mode) {
		case 0: // auto
			showTuneAutoScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAuto);
			break;

		case 1: // manual
			showTuneManualScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneManual);
			break;

		case 2: // HD auto
			showTuneAutoScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneHDAuto);
			break;

		case 3: // analog auto
			showTuneAutoScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogAuto);
			break;

		case 4: // analog manual
			showTuneManualScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogManual);
			break;
		}

		refreshTuneNameView();
	}

	/**
	 * Display TunerBase.
	 */
	private void showBaseScreen() {
		// Shows the main tuner screen and closes the tune mode gate, so tune mode reports do not
		// replace it.
		LogUtil.IN();
		
		// Marks this as the main control screen for HomeScreenBottom; showPresetScreen and
		// showTuneAutoScreen clear the flag.
		HomeScreenBottom.isMainControlScreen = true;
		// Inflated without attaching, then swapped in after every child, the previous screen
		// included, has been removed.
		mCurrentView = mInflater.inflate(SCREEN_TUNER_BASE, this, false);
		mCurrentViewId = SCREEN_TUNER_BASE;
		
		this.removeAllViews();
		addView(mCurrentView);

		mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);

		setBaselScreen();
		mIsTuneModeNotify = false;
	}

	/**
	 * Display TunerBase with context.
	 */
	private void setBaselScreen() {
		// Finishes each screen build. It looks up the text views in the newly attached view, fills
		// them from TunerInfo, makes the name lines visible, sets both preset button states, and
		// then hides the station names if a preset name is present.
		LogUtil.IN();
		initTunerInfoView();

		setTunerInfoView();
		if (mTunerMode != null) {
			mTunerMode.setVisibility(View.VISIBLE);
		}

		if (mTunerPresetNo != null) {
			mTunerPresetNo.setVisibility(View.VISIBLE);
		}

		if (mTunerName != null) {
			mTunerName.setVisibility(View.VISIBLE);
		}

		if (mTunerStationNameSh != null) {
			mTunerStationNameSh.setVisibility(View.VISIBLE);
		}

		if (mTunerPresetName != null) {
			mTunerPresetName.setVisibility(View.VISIBLE);
		}

		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
		
		refreshTuneNameView();
	}

	private void showFavoritesTunerPresetsScreen() {
		
		// Lists the TUNER entries of the system favorites, and each row calls its favorite by
		// number. When the home control returns no list the view is not attached and the previous
		// screen stays.
		View view = mInflater.inflate(SCREEN_FAVORITES_LAYOUT, this, false);
		mCurrentView = view;
		mCurrentViewId = SCREEN_FAVORITES_LAYOUT;
		
		// Uses the app-wide HomeControl from HomeStatusHolder, not the mHomeControl created in
		// createLayout.
		HomeControl home = HomeStatusHolder.getHomeControl();
		
		// Get System Favoritelist
		SystemFavoriteList favoritesTunerPresets = home.getSystemFavoriteList();

		if (favoritesTunerPresets != null) {
			List<FavoritesListTunerPresetsItem> favorite = new ArrayList<FavoritesListTunerPresetsItem>();
			
			SystemFavoriteList.Favorite[] favoriteList = favoritesTunerPresets.getFavoriteList();
			
			// Only tuner favorites are listed
			for(SystemFavoriteList.Favorite fav:favoriteList){
				// Function names are matched without case; favorites of other sources are left
				// out.
				if(fav.getFuncName().equalsIgnoreCase("TUNER")){
					FavoritesListTunerPresetsItem item = new FavoritesListTunerPresetsItem(fav.getNo(),fav.getItemName());
					favorite.add(item);
				}
			}
			
			this.removeAllViews();
			addView(view);

			mCurrentView = view;
			
			mTunerPresetItems = (ListView) findViewById(R.id.preset_list);
			mTunerPresetItems.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			FavoritesListTunerPresetsAdapter adapter = new FavoritesListTunerPresetsAdapter(getContext(), favorite);
			mTunerPresetItems.setAdapter(adapter);
			mTunerPresetItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SoundEffect.start(1);
					FavoritesListTunerPresetsItem item = (FavoritesListTunerPresetsItem) parent.getItemAtPosition(position);
					// The item's number must be a decimal string, since parseInt throws otherwise.
					// That number is the favorite index passed to callFavorite.
					int index = Integer.parseInt(item.getNumber());
					HomeStatusHolder.getHomeControl().callFavorite(index);
				}
			});
		}
		
		setBaselScreen();
	}
	
	/**
	 * Display PresetList.
	 */
	private void showPresetScreen() {

		// Builds the preset list from the device's preset table. Presets whose table is OFF or
		// that are marked skip are left out; every other preset gets a band label and a display
		// text taken from its param string.
		LogUtil.IN();
		HomeScreenBottom.isMainControlScreen = false;
		View view = null;

		view = mInflater.inflate(SCREEN_PRESET_LAYOUT, this, false);
		mCurrentView = view;
		mCurrentViewId = SCREEN_PRESET_LAYOUT;
		
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();

		mIsTuneModeNotify = false;
		TunerPresetList presetlist = null;
		
		// HD Radio presets come through their own control, which refreshControl creates first.
		if (mIsHDRadio) {
			// for HD Radio Plugin
			presetlist = mTunerHdRadioControl.getTunerPresetList();
		} else {
			presetlist = mTunerControl.getTunerPresetList();
		}
		
		if (presetlist != null) {
			List<PresetStationsItem> items = new ArrayList<PresetStationsItem>();
			// Presets are read by position, from 0 to getSize minus one.
			for (int index = 0, size = presetlist.getSize(); index < size; index++) {
				TunerPreset preset = presetlist.getTunerPreset(index);

				// Change Band NameDisplay(FM, AM, DAB)
				String bandName = null;
				
				// Skipped presets are hidden here but still listed on the add and edit screens.
				if (!preset.getTable().equalsIgnoreCase("OFF") && !preset.getSkip()) {
					String disp_name_freq = preset.getParam();
					// A missing param stops the scan and sets items to null, which then reaches
					// the adapters in place of a list.
					if (disp_name_freq == null) {
						items = null;
						break;
					}

					// Device band codes FM, AM and DAB become localized labels; any other
					// non-empty code is kept as given.
					if (preset.getBand().length() > 0) {
						bandName = preset.getBand();
						if (bandName.equals("FM")) {
							bandName = getContext().getString(R.string.wd_fm);
						} else if (bandName.equals("AM")) {
							bandName = getContext().getString(R.string.wd_am);
						} else if (bandName.equals("DAB")) {
							bandName = getContext().getString(R.string.wd_dab);
						}
					}

					String name = null;
					String freq = null;
					// The param holds the station name in its first getIndexOfFrequency()
					// characters, followed by six frequency characters. A shorter or empty param
					// gives no name and no frequency.
					if (disp_name_freq.equals("") || disp_name_freq.length() < BaseTuner.getIndexOfFrequency() + 6) {
						// Station name
						name = null;
						// Frequency
						freq = null;
					} else {
						name = disp_name_freq.substring(0, BaseTuner.getIndexOfFrequency()).trim();
						// The six characters split into a four-digit integer part and two
						// decimals. For example 010750 gives mhz 107 and khz 50, and 053100 gives
						// 531 and 0.
						String freqmhz = (disp_name_freq.substring(BaseTuner.getIndexOfFrequency(),
								BaseTuner.getIndexOfFrequency() + 6));
						String freqmhzstr = freqmhz.substring(freqmhz.length() - 6, freqmhz.length() - 2);
						String freqkhz = freqmhz.substring(freqmhz.length() - 2);

						int mhz = 0;
						int khz = 0;
						int sep = 0;
						// DAB frequencies are not parsed as numbers, so mhz stays 0 for them.
						if (bandName == null || !bandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							// Integer.valueOf requires these characters to be digits.
							mhz = Integer.valueOf(freqmhzstr);
							khz = Integer.valueOf(freqkhz);
							// sep is the digit count of mhz, so the width in the formats below
							// never pads: 107 gives %3d and prints 107.
							sep = String.valueOf(mhz).length();
						}

						// Display switch for Band Changed Address
						if (bandName == null) {
							// With no band code, 010750 becomes FM because 107 is below 200, and
							// 053100 becomes AM because 531 is not.
							if (freqmhz.contains(DAB_PARAM_KEY)) {
								bandName = getContext().getString(R.string.wd_dab);
							} else if (mhz < AM_FM_THRESHOLD_VALUE) {
								bandName = getContext().getString(R.string.wd_fm);
							} else {
								bandName = getContext().getString(R.string.wd_am);
							}
						}
						if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_fm))) {
							// FM values 107 and 50 print as 107.50MHz. AM prints only the integer
							// part, such as 531kHz. DAB shows the raw text after the name,
							// trimmed.
							freq = String.format("%" + sep + "d.%02dMHz", mhz, khz);
						} else if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
							freq = String.format("%" + sep + "dkHz", mhz);
						} else if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							freq = disp_name_freq.substring(BaseTuner.getIndexOfFrequency()).trim();
						}

						// A non-empty station name replaces the frequency as the row text.
						if (name.length() > 0) {
							freq = name;
						}
					}

					// When the band code is empty and the param is too short, bandName and freq
					// reach the item as null.
					PresetStationsItem item_new = new PresetStationsItem(preset.getTable(), bandName, freq);

					items.add(item_new);
				}
			}
			
			BaseAdapter adapter;
			
			// Two adapters are built over the same items: the one kept in the field is refreshed
			// by setPresetNo and onNotify, and the other is set on the list.
			if (mIsHDRadio) {
				// for HD Radio Plugin
				mTunerPresetHDRadioStationsArrayAdapter = new TunerPresetHDRadioStationsArrayAdapter(getContext(), mBaseTuner.mTunerInfo, items);
				adapter = new TunerPresetHDRadioStationsArrayAdapter(getContext(), mBaseTuner.mTunerInfo, items);
			} else {
				mTunerPresetStationsArrayAdapter =
						new TunerPresetStationsArrayAdapter(getContext(), mBaseTuner.mTunerInfo, items);
				adapter = new TunerPresetStationsArrayAdapter(getContext(), mBaseTuner.mTunerInfo, items);
			}

			this.removeAllViews();
			addView(view);
			mCurrentView = view;
			// Saved before mTunerPresetItems is reassigned, so the position read is the one of the
			// list being replaced. setTunerPresetItemsPosition then applies it to the new list.
			saveTunerPresetItemsPosition();
			mTunerPresetItems = (ListView) findViewById(R.id.preset_list);
			mTunerPresetItems.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			mTunerPresetItems.setAdapter(adapter);
			setTunerPresetItemsPosition();
			setPresetListeners();
		}
		
		// Runs even when no preset list came back; in that case the previous screen stays
		// attached.
		setBaselScreen();
	}

	/**
	 * Set Preset List Listener
	 */
	private void setPresetListeners() {
		// A row tap reports a tracking event and calls the preset by its table value. The HD Radio
		// control gets the zone number mZoneNo, and the normal control gets the BaseTuner's zone.
		LogUtil.IN();

		if (mTunerPresetItems == null) {
			return;
		}

		mTunerPresetItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(1);
				PresetStationsItem item = (PresetStationsItem) parent.getItemAtPosition(position);
				// The row's table value is what presetCall receives.
				String table = item.getTable();				
						
				if (mIsHDRadio) {
					// for HD Radio Plugin
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Tuner - Presets", table, 0);
					mTunerHdRadioControl.presetCall(mZoneNo, table);
				} else {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Tuner - Presets", table, 0);
					mTunerControl.presetCall(mBaseTuner.mZone, table);
				}
			}
		});
	}

	/**
	 * Display Preset Add.
	 */
	private void showPresetAddScreen() {

		// Like the preset list, but skipped presets stay in and each row gets name and frequency
		// as separate values. The HD Radio adapter receives its control; the normal one receives
		// this view as well as the tuner control.
		LogUtil.IN();

		View view = null;

		view = mInflater.inflate(SCREEN_PRESET_ADD_LAYOUT, this, false);
		mCurrentView = view;
		mCurrentViewId = SCREEN_PRESET_ADD_LAYOUT;
		
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
		
		mIsTuneModeNotify = false;
		TunerPresetList presetlist = null;
		
		if (mIsHDRadio) {
			// for HD Radio Plugin
			presetlist = mTunerHdRadioControl.getTunerPresetList();
		} else {
			presetlist = mTunerControl.getTunerPresetList();
		}
		
		if (presetlist != null) {
			List<PresetStationsAddItem> items = new ArrayList<PresetStationsAddItem>();
			for (int index = 0, size = presetlist.getSize(); index < size; index++) {
				TunerPreset preset = presetlist.getTunerPreset(index);
				// Change Band NameDisplay(FM, AM, DAB)
				String bandName = null;
				
				// Only presets with table OFF are left out here.
				if (!preset.getTable().equalsIgnoreCase("OFF")) {
					// The preset's skip flag becomes the row's checked state.
					boolean checked = preset.getSkip();
					String disp_name_freq = preset.getParam();
					if (disp_name_freq == null) {
						items = null;
						break;
					}
					
					if (preset.getBand().length() > 0) {
						bandName = preset.getBand();
						if (bandName.equals("FM")) {
							bandName = getContext().getString(R.string.wd_fm);
						} else if (bandName.equals("AM")) {
							bandName = getContext().getString(R.string.wd_am);
						} else if (bandName.equals("DAB")) {
							bandName = getContext().getString(R.string.wd_dab);
						}
					}

					String name = null;
					String freq = null;
					String dispName = null;
					// Like the normal list, this length test reserves the six frequency
					// characters taken just below.
					if (disp_name_freq.equals("") || disp_name_freq.length() < BaseTuner.getIndexOfFrequency() + 6) {
						// Station name
						name = null;
						// Frequency
						freq = null;
						// Displayed name
						dispName = null;
					} else {
						name = disp_name_freq.substring(0, BaseTuner.getIndexOfFrequency()).trim();
						String freqmhz = (disp_name_freq.substring(BaseTuner.getIndexOfFrequency(),
								BaseTuner.getIndexOfFrequency() + 6));
						String freqmhzstr = freqmhz.substring(freqmhz.length() - 6, freqmhz.length() - 2);
						String freqkhz = freqmhz.substring(freqmhz.length() - 2);

						int mhz = 0;
						int khz = 0;
						int sep = 0;
						if (bandName == null || !bandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							mhz = Integer.valueOf(freqmhzstr);
							khz = Integer.valueOf(freqkhz);
							sep = String.valueOf(mhz).length();
						}

						// Display switch for Band Changed Address
						if (bandName == null) {
							if (freqmhz.contains(DAB_PARAM_KEY)) {
								bandName = getContext().getString(R.string.wd_dab);
							} else if (mhz < AM_FM_THRESHOLD_VALUE) {
								bandName = getContext().getString(R.string.wd_fm);
							} else {
								bandName = getContext().getString(R.string.wd_am);
							}
						}

						if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_fm))) {
							freq = String.format("%" + sep + "d.%02dMHz", mhz, khz);
						} else if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
							freq = String.format("%" + sep + "dkHz", mhz);
						} else if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							freq = disp_name_freq.substring(BaseTuner.getIndexOfFrequency()).trim();
						}

						dispName = (name.length() > 0) ? name : freq;
					}

					StringBuffer disp_name = new StringBuffer();
					disp_name.append(dispName);
					PresetStationsAddItem item_new = new PresetStationsAddItem(checked, preset.getTable(), bandName, name, freq);
					items.add(item_new);
				}
			}
			if (mIsHDRadio) {
				// for HD Radio Plugin
				TunerPresetHDRadioStationsAddArrayAdapter adapterHdRadio = new TunerPresetHDRadioStationsAddArrayAdapter(getContext(), mTunerHdRadioControl, items);
				this.removeAllViews();
				addView(view);
				mCurrentView = view;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) findViewById(R.id.preset_list);
				mTunerPresetItems.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(adapterHdRadio);
				setTunerPresetItemsPosition();
			} else {
				// The normal adapter is given this view along with the tuner control.
				TunerPresetStationsAddArrayAdapter adapter = new TunerPresetStationsAddArrayAdapter(getContext(), this, mTunerControl, items);
				this.removeAllViews();
				addView(view);
				mCurrentView = view;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) findViewById(R.id.preset_list);
				mTunerPresetItems.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(adapter);
				setTunerPresetItemsPosition();
			}
			// The close button leads back to the preset list through onClick.
			if (view.findViewById(R.id.tuner_preset_add_close_button) != null) {
				view.findViewById(R.id.tuner_preset_add_close_button).setOnClickListener(this);
			}
		}
		
		setBaselScreen();
	}

	/**
	 * Display Preset Edit.
	 */
	public void showPresetEditScreen() {
		// Builds the edit list with skipped presets and their skip flags included, wires the done
		// and auto-preset buttons, and shows the skip and rename tips for a short time.
		// refreshPresetEditScreen calls it too.
		LogUtil.IN();

		View view = null;

		view = mInflater.inflate(SCREEN_PRESET_EDIT_LAYOUT, this, false);
		mCurrentView = view;
		mCurrentViewId = SCREEN_PRESET_EDIT_LAYOUT;
		
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();

		TunerPresetList presetlist;
		
		if (mIsHDRadio) {
			// for HD Radio Plugin
			presetlist = mTunerHdRadioControl.getTunerPresetList();
		} else {
			presetlist = mTunerControl.getTunerPresetList();
		}
		
		if (presetlist != null) {

			List<PresetStationsEditItem> items = new ArrayList<PresetStationsEditItem>();
			for (int index = 0, size = presetlist.getSize(); index < size; index++) {
				TunerPreset preset = presetlist.getTunerPreset(index);

				// Change Band NameDisplay(FM, AM, DAB)
				String bandName = null;
				
				String name = null;
				String freq = null;
				if (!preset.getTable().equalsIgnoreCase("OFF")) {
					boolean skip = preset.getSkip();

					String disp_name_freq = preset.getParam();
					if (disp_name_freq == null) {
						items = null;
						break;
					}

					if (preset.getBand().length() > 0) {
						bandName = preset.getBand();
						if (bandName.equals("FM")) {
							bandName = getContext().getString(R.string.wd_fm);
						} else if (bandName.equals("AM")) {
							bandName = getContext().getString(R.string.wd_am);
						} else if (bandName.equals("DAB")) {
							bandName = getContext().getString(R.string.wd_dab);
						}
					}

					if (disp_name_freq.equals("") || disp_name_freq.length() < BaseTuner.getIndexOfFrequency() + 6) {
						// Station name
						name = null;
						// Frequency
						freq = null;
					} else {
						name = disp_name_freq.substring(0, BaseTuner.getIndexOfFrequency()).trim();
						String freqmhz = (disp_name_freq.substring(BaseTuner.getIndexOfFrequency(),
								BaseTuner.getIndexOfFrequency() + 6));
						String freqmhzstr = freqmhz.substring(freqmhz.length() - 6, freqmhz.length() - 2);
						String freqkhz = freqmhz.substring(freqmhz.length() - 2);

						int mhz = 0;
						int khz = 0;
						int sep = 0;
						if (bandName == null || !bandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							mhz = Integer.valueOf(freqmhzstr);
							khz = Integer.valueOf(freqkhz);
							sep = String.valueOf(mhz).length();
						}

						// Display switch for Band Changed Address
						if (bandName == null) {
							if (freqmhz.contains(DAB_PARAM_KEY)) {
								bandName = getContext().getString(R.string.wd_dab);
							} else if (mhz < AM_FM_THRESHOLD_VALUE) {
								bandName = getContext().getString(R.string.wd_fm);
							} else {
								bandName = getContext().getString(R.string.wd_am);
							}
						}

						if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_fm))) {
							freq = String.format("%" + sep + "d.%02dMHz", mhz, khz);
						} else if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
							freq = String.format("%" + sep + "dkHz", mhz);
						} else if (bandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							freq = disp_name_freq.substring(BaseTuner.getIndexOfFrequency()).trim();
						}
					}

					PresetStationsEditItem item_new = new PresetStationsEditItem(skip, preset.getTable(), bandName, name, freq);

					items.add(item_new);
				}
			}

			if (mIsHDRadio) {
				// for HD Radio Plugin
				TunerPresetHDRadioStationsEditArrayAdapter adapterHdRadio =
						new TunerPresetHDRadioStationsEditArrayAdapter(getContext(), mTunerHdRadioControl, this, items);
				this.removeAllViews();
				addView(view);
				mCurrentView = view;
				saveTunerPresetItemsPosition();
				// The edit screen's list has its own id, unlike the other preset screens.
				mTunerPresetItems = (ListView) findViewById(R.id.preset_list_edit);
				mTunerPresetItems.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(adapterHdRadio);
				setTunerPresetItemsPosition();
			} else {
				TunerPresetStationsEditArrayAdapter adapter =
						new TunerPresetStationsEditArrayAdapter(getContext(), mTunerControl, this, items);
				this.removeAllViews();
				addView(view);
				mCurrentView = view;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) findViewById(R.id.preset_list_edit);
				mTunerPresetItems.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(adapter);
				setTunerPresetItemsPosition();
			}

			// Done leads back to the preset list through onClick, and the auto-preset button opens
			// the station search there.
			view.findViewById(R.id.tuner_preset_done_button).setOnClickListener(this);
			view.findViewById(R.id.tuner_preset_auto_preset_memory_button).setOnClickListener(this);
			
			// Auto preset memory is hidden for DAB. The band name is compared with the localized
			// wd_dab label.
			mBandName = mBaseTuner.getTunerInfo().getBandName();
			if (mBandName.equals(getContext().getString(R.string.wd_dab))) {
				view.findViewById(R.id.tuner_preset_auto_preset_memory_button).setVisibility(View.INVISIBLE);
			} else {
				view.findViewById(R.id.tuner_preset_auto_preset_memory_button).setVisibility(View.VISIBLE);
			}

			// Looked up again after attaching because the edit layout brings its own info views;
			// setTunerInfoVisible then hides their text lines on phones.
			initTunerInfoView();
			setTunerInfoView();
			setTunerInfoVisible();
			showPresetEditScreenTips();
			// Schedules the fade two seconds later. dismissPresetEditScreenTips drops any pending
			// message first, so reopening the screen restarts the timer.
			dismissPresetEditScreenTips();
		}
		
		setBaselScreen();
	}

	/**
	 * Set add preset button status.
	 */
	private void setAddPresetButtonStatus() {
		// Shows the add-to-preset button only when the shortcut supports SetPresetMemory. On the
		// add and edit screens it is disabled so it cannot be tapped again from there. It reads
		// mCurrentViewId, so callers set that first.
		mAddPresetButton = (ImageButton) findViewById(R.id.tuner_add_to_preset_button);

		if (mAddPresetButton == null || mBaseTuner == null) {
			return;
		}

		// Hidden first, then shown only when supported.
		mAddPresetButton.setVisibility(View.GONE);
		if (mBaseTuner.mTunerShortcut.hasSetPresetMemory()) {
			mAddPresetButton.setVisibility(View.VISIBLE);
			if ((mCurrentViewId == SCREEN_PRESET_ADD_LAYOUT) ||
					(mCurrentViewId == SCREEN_PRESET_EDIT_LAYOUT)) {
				mAddPresetButton.setEnabled(false);
			} else {
				mAddPresetButton.setEnabled(true);
				// The listener is attached only while the button is enabled; onClick then opens
				// the add screen.
				mAddPresetButton.setOnClickListener(this);
			}
		} else {
			mAddPresetButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Set preset Edit button status.
	 */
	private void setEditPresetButtonStatus() {
		// The edit button needs all four capabilities: auto preset, preset skip, preset name and
		// default preset name. Without any one of them, the button and its container are GONE.
		mEditPresetView = findViewById(R.id.tuner_preset_edit);
		mEditPresetButton = (ImageButton) findViewById(R.id.tuner_preset_edit_button);

		if (mEditPresetButton == null || mEditPresetView == null || mBaseTuner == null) {
			return;
		}

		if (mBaseTuner.mTunerShortcut.hasSetAutoPreset() &&
				mBaseTuner.mTunerShortcut.hasSetPresetSkip() &&
				mBaseTuner.mTunerShortcut.hasSetPresetName() &&
				mBaseTuner.mTunerShortcut.hasSetPresetNameDefault()) {
			mEditPresetButton.setVisibility(View.VISIBLE);
			mEditPresetView.setVisibility(View.VISIBLE);
			if ((mCurrentViewId == SCREEN_PRESET_ADD_LAYOUT) ||
					(mCurrentViewId == SCREEN_PRESET_EDIT_LAYOUT)) {
				mEditPresetButton.setEnabled(false);
			} else {
				mEditPresetButton.setEnabled(true);
				mEditPresetButton.setOnClickListener(this);
			}
		} else {
			mEditPresetButton.setVisibility(View.GONE);
			mEditPresetView.setVisibility(View.GONE);
		}
	}

	private void showPresetEditScreenTips() {
		if (findViewById(R.id.skip_button_tips) != null) {
			findViewById(R.id.skip_button_tips).setVisibility(View.VISIBLE);
		}
		if (findViewById(R.id.rename_button_tips) != null) {
			findViewById(R.id.rename_button_tips).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Schedules the fade only when both tips exist on the current screen.
	 */
	private void dismissPresetEditScreenTips() {
		if (findViewById(R.id.skip_button_tips) != null && findViewById(R.id.rename_button_tips) != null) {
			mHandler.removeMessages(DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG);
			mHandler.sendEmptyMessageDelayed(DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG, DISMISS_PRESET_EDIT_SCREEN_TIPS_TIME);
		}
	}

	/*
	 * Show Station Research Dialog
	 */
	private void showResearchStationDialog() {

		// Opens the station search dialog for the normal tuner control. Without a control it
		// returns before showing.
		TunerResearchStationsDialog stationResearch = new TunerResearchStationsDialog(getContext(), mTunerControl,
				R.style.AnimDialogBgDim);

		if (mTunerControl == null) {
			return;
		}

		stationResearch.show();
	}

	/**
	 * Display Tuner Auto.
	 */
	private void showTuneAutoScreen() {
		// Builds the auto tune screen and opens the tune mode gate, so later tune mode reports may
		// swap screens.
		LogUtil.IN();
		HomeScreenBottom.isMainControlScreen = false;
		View view = null;
		view = mInflater.inflate(SCREEN_AUTO_LAYOUT, this, false);
		mCurrentView = view;
		mCurrentViewId = SCREEN_AUTO_LAYOUT;
		this.removeAllViews();
		addView(view);
		setTunerTuneAutoScreenContent();
		setModeButtonVisiblety();
		mIsTuneModeNotify = true;
	}

	/**
	 * Set listener for TunerBase
	 */
	private void setTunerTuneAutoScreenContent() {
		// Wires the auto screen. When the current band is DAB on a stereo or AV receiver, the DAB
		// setting button replaces the tune mode button; otherwise the tune mode button is shown.
		// The band, tune and DAB setting views must all exist in the layout.
		LogUtil.IN();
		View amButt = findViewById(R.id.button_am);
		View fmButt = findViewById(R.id.button_fm);
		View dabButt = findViewById(R.id.button_dab);
		View tuneUpButt = findViewById(R.id.button_up);
		View tuneDownButt = findViewById(R.id.button_down);
		View tuneModeButt = findViewById(R.id.button_tune_mode);
		View tuneModeDabButt = findViewById(R.id.button_tune_dab_setting);
		
		View tunerDab_drc = findViewById(R.id.layout_drc);
		View tunerDab_stationorder = findViewById(R.id.layout_stationorder);

		// The DAB setting rows are wired on every auto screen, whether or not the DAB button is
		// shown.
		tunerDab_drc.setOnClickListener(this);
		tunerDab_stationorder.setOnClickListener(this);
		
		if ((mBaseTuner.getTunerInfo() != null) && (mBaseTuner.getTunerInfo().getBandName() != null)) {
			// The band name is matched with DAB without case. mRenderer must be set, which it is
			// after refreshControl.
			if (mBaseTuner.getTunerInfo().getBandName().equalsIgnoreCase("DAB") && (mRenderer.isTypeStereoReceiver() || mRenderer.isTypeAvReceiver())) {
				tuneModeDabButt.setVisibility(View.VISIBLE);
				tuneModeDabButt.setOnClickListener(this);
				tuneModeButt.setVisibility(View.GONE);
			} else {
				tuneModeDabButt.setVisibility(View.GONE);
				tuneModeButt.setOnClickListener(this);
				tuneModeButt.setVisibility(View.VISIBLE);
			}
		}

		amButt.setOnClickListener(this);
		fmButt.setOnClickListener(this);
		dabButt.setOnClickListener(this);
		tuneUpButt.setOnClickListener(this);
		tuneDownButt.setOnClickListener(this);
		tuneModeButt.setOnClickListener(this);

		initTunerInfoView();
		setTunerInfoView();
		setTunerInfoVisible();

		// Selects the band button that matches the tuner mode reported in TunerInfo.
		String band = mBaseTuner.getTunerInfo().getTunerMode();
		int tunerBand = TunerInfo.getTunerListenerBand(getContext(), band);
		setBandSelect(tunerBand);
		setModeButtonVisiblety();
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();

	}

	/**
	 * Display TuneManual.
	 */
	private void showTuneManualScreen() {
		// Builds the manual tune screen and opens the tune mode gate; unlike the auto screen it
		// leaves the main-control flag unchanged.
		LogUtil.IN();
		View view = mInflater.inflate(SCREEN_MANUAL_LAYOUT, this, false);
		mCurrentView = view;
		mCurrentViewId = SCREEN_MANUAL_LAYOUT;
		this.removeAllViews();
		addView(view);
		setTunerTuneManualScreenContent();
		setModeButtonVisiblety();
		mIsTuneModeNotify = true;
	}

	/**
	 * Set listener for Tune Analog/Manual
	 */
	private void setTunerTuneManualScreenContent() {
		// Wires the band and tune mode buttons and the circular seek bar. Turning the bar becomes
		// tune up or down steps sent through the listeners set from outside.
		LogUtil.IN();

		mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);

		View amButt = findViewById(R.id.button_am);
		View fmButt = findViewById(R.id.button_fm);
		View dabButt = findViewById(R.id.button_dab);
		CircularSeekBar seekBar = (CircularSeekBar) findViewById(R.id.circular_seekbar);
		View tuneModeButt = findViewById(R.id.button_tune_mode);

		amButt.setOnClickListener(this);
		fmButt.setOnClickListener(this);
		dabButt.setOnClickListener(this);
		tuneModeButt.setOnClickListener(this);

		seekBar.setAdjustmentFactor(150);
		seekBar.setOnClickListener(this);
		seekBar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener() {
			public void onProgressChange(CircularSeekBar view, int newProgress) {

				// The newProgress argument is not used; the bar's own getProgress is read instead.
				mNewProgress = view.getProgress();
				// The gap between the two progress values is folded to the shorter way round a 360
				// circle: going from 350 to 10 gives 340, which becomes 20.
				int calcAngle = Math.abs(mNewProgress - mOldProgress);
				if (calcAngle > 180) {
					calcAngle = calcAngle - 360;
					calcAngle = Math.abs(calcAngle);
				}
				// No step until the shorter gap reaches 20. Small turns add up because
				// mOldProgress moves only when a step is sent.
				if (calcAngle >= THRESHOLD_ANGLE) {

					// Direction follows the shorter way. From 350 to 10 the new value is smaller
					// but the gap of 340 is not below 180, so it counts as tuning up across the
					// wrap; from 30 to 10 it tunes down.
					if (mNewProgress > mOldProgress) {
						if ((mNewProgress - mOldProgress) < 180) {
							mTuneUpFromCircularSeekbarListener.onClick(view);
						} else {
							mTuneDownFromCircularSeekbarListener.onClick(view);
						}
					} else {
						if ((mOldProgress - mNewProgress) < 180) {
							mTuneDownFromCircularSeekbarListener.onClick(view);
						} else {
							mTuneUpFromCircularSeekbarListener.onClick(view);
						}
					}
					mOldProgress = mNewProgress;
				}
			}
		});

		initTunerInfoView();
		setTunerInfoView();
		setTunerInfoVisible();

		String band = mBaseTuner.getTunerInfo().getTunerMode();
		int tunerBand = TunerInfo.getTunerListenerBand(getContext(), band);
		LogUtil.d("[CORE-1924]..setTunerBand>>...calling setBandSelect.#6");
		setBandSelect(tunerBand);
		setModeButtonVisiblety();
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
	}

	/**
	 * Both seek bar listeners must be set before the manual screen's bar moves, because the change
	 * listener calls them directly.
	 */
	public void setOnTuneUpClickListenerFromCircularSeekbar(View.OnClickListener listener) {
		mTuneUpFromCircularSeekbarListener = listener;
	}

	public void setOnTuneDownClickListenerFromCircularSeekbar(View.OnClickListener listener) {
		mTuneDownFromCircularSeekbarListener = listener;
	}

	public void setOnBandAmClickListener(View.OnClickListener listener) {
		mBandAmListener = listener;
	}

	public void setOnBandFmClickListener(View.OnClickListener listener) {
		mBandFmListener = listener;
	}

	public void setOnBandDabClickListener(View.OnClickListener listener) {
		mBandDabListener = listener;
	}

	public void setOnTuneUpClickListener(View.OnClickListener listener) {
		mTuneUpListener = listener;
	}

	public void setOnTuneDownClickListener(View.OnClickListener listener) {
		mTuneDownListener = listener;
	}

	/**
	 * Display Tune Direct.
	 */
	private void showTuneDirectScreen() {
		// Builds the direct frequency entry screen with its own keypad. The tune mode gate is
		// closed so tune mode reports do not replace the screen while digits are typed.
		LogUtil.IN();
		mIsTuneModeNotify = false;
		
		View view = mInflater.inflate(SCREEN_DIRECT_LAYOUT, this, false);

		mCurrentView = view;
		mCurrentViewId = SCREEN_DIRECT_LAYOUT;
		this.removeAllViews();
		addView(view);

		mTunerFreq = (TextView) findViewById(R.id.tunerfreq);
		mFreqHz = (TextView) findViewById(R.id.freq_hz);
		mFreqEditText = (EditText) view.findViewById(R.id.freq_editview);
		// The touch listener hides the soft keyboard and consumes the touch, so the field changes
		// only through the keypad buttons.
		mFreqEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		});

		// mShortcutInfo must be a TunerShortcutInfo here. The FM and AM buttons start invisible
		// and are shown only for bands in its list, matched with exact case.
		TunerShortcutInfo tunerList = (TunerShortcutInfo) mShortcutInfo;
		List<String> buttons = tunerList.getBandList();

		view.findViewById(R.id.button_AM).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.button_FM).setVisibility(View.INVISIBLE);

		for (String band : buttons) {
			if (band.equals("FM")) {
				view.findViewById(R.id.button_FM).setVisibility(View.VISIBLE);
			}
			if (band.equals("AM")) {
				view.findViewById(R.id.button_AM).setVisibility(View.VISIBLE);
			}
		}

		// Every keypad button goes to onClick, which passes digits through addNumerical.
		view.findViewById(R.id.button_FM).setOnClickListener(this);
		view.findViewById(R.id.button_AM).setOnClickListener(this);
		view.findViewById(R.id.button_number_1).setOnClickListener(this);
		view.findViewById(R.id.button_number_2).setOnClickListener(this);
		view.findViewById(R.id.button_number_3).setOnClickListener(this);
		view.findViewById(R.id.button_number_4).setOnClickListener(this);
		view.findViewById(R.id.button_number_5).setOnClickListener(this);
		view.findViewById(R.id.button_number_6).setOnClickListener(this);
		view.findViewById(R.id.button_number_7).setOnClickListener(this);
		view.findViewById(R.id.button_number_8).setOnClickListener(this);
		view.findViewById(R.id.button_number_9).setOnClickListener(this);
		view.findViewById(R.id.button_number_0).setOnClickListener(this);
		view.findViewById(R.id.button_number_clear).setOnClickListener(this);
		view.findViewById(R.id.button_enter).setOnClickListener(this);
		view.findViewById(R.id.button_tune_mode).setOnClickListener(this);

		initTunerInfoView();
		setTunerInfoView();
		setTunerInfoVisible();

		String band = mBaseTuner.getTunerInfo().getTunerMode();
		int tunerBand = TunerInfo.getTunerListenerBand(getContext(), band);
		LogUtil.d("[CORE-1924]..setTunerBand>>...calling setBandSelect.#5");
		// Band selection also sets the unit label next to the entry field.
		setBandSelect(tunerBand);
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
	}

	/**
	 * Init TunerInfo
	 */
	private void initTunerInfoView() {
		// Looks up every info text view in the current hierarchy again. Views the screen lacks
		// become null, and the setters skip them.
		mTunerMode = (TextView) findViewById(R.id.tunermode);
		mTunerFreqblock = (TextView) findViewById(R.id.tunerfreqblock);
		mTunerFreq = (TextView) findViewById(R.id.tunerfreq);
		mTunerFreqMhzKhz = (TextView) findViewById(R.id.tunerfreq_mhz_khz);
		mTunerPresetNo = (TextView) findViewById(R.id.tuner_preset_no);
		mTunerName = (TextView) findViewById(R.id.tuner_name);
		mTunerPresetName = (TextView) findViewById(R.id.tuner_preset_name);
		mTunerStationNameSh = (TextView) findViewById(R.id.tuner_station_name_sh);
	}

	/**
	 * Display TuneMode.
	 */
	private void setTunerInfoView() {

		// Copies the fields of the BaseTuner's TunerInfo into whichever text views exist on this
		// screen.
		if (mTunerMode != null) {
			mTunerMode.setText(mBaseTuner.getTunerInfo().getBandName());
		}

		if (mTunerFreqblock != null) {
			mTunerFreqblock.setText(mBaseTuner.getTunerInfo().getFreqblock());
		}

		if (mTunerFreq != null) {
			mTunerFreq.setText(mBaseTuner.getTunerInfo().getFrequency());
		}

		if (mTunerFreqMhzKhz != null) {
			mTunerFreqMhzKhz.setText(mBaseTuner.getTunerInfo().getHzString());
		}

		if (mTunerPresetNo != null) {
			mTunerPresetNo.setText(mBaseTuner.getTunerInfo().getPresetNo());
		}

		if (mTunerName != null) {
			// The name must be non-null. A device name of No Station, with or without spaces
			// around it, shows the localized wd_no_station text; any other name is shown
			// untrimmed.
			String name = mBaseTuner.getTunerInfo().getName();

			// The following is to localize preset name.
			if (sDispNameLocalizeMap.containsKey(name.trim())) {
				int id = sDispNameLocalizeMap.get(name.trim());
				name = getContext().getResources().getString(id);
			}
			
			mTunerName.setText(name);
		}

		if (mTunerStationNameSh != null) {
			mTunerStationNameSh.setText(mBaseTuner.getTunerInfo().getTunerStationNameSh());
		}

		if (mTunerPresetName != null) {
			mTunerPresetName.setText(mBaseTuner.getTunerInfo().getPresetName());
		}
	}

	/**
	 * Setting Visible
	 */
	private void setTunerInfoVisible() {
		// Show nothing in smartphone size screen.
		if (mIsTablet) {
			return;
		}

		// On phones the mode, preset and name lines are hidden, while the frequency views stay as
		// they are.
		if (mTunerMode != null) {
			mTunerMode.setVisibility(View.GONE);
		}

		if (mTunerPresetNo != null) {
			mTunerPresetNo.setVisibility(View.GONE);
		}

		if (mTunerName != null) {
			mTunerName.setVisibility(View.GONE);
		}

		if (mTunerPresetName != null) {
			mTunerPresetName.setVisibility(View.GONE);
		}

		if (mTunerStationNameSh != null) {
			mTunerStationNameSh.setVisibility(View.GONE);
		}
	}

	/**
	 * Set Selected QuickActionItem.
	 */
	private void setSelectedTunerTuneModeQuickActionItem(ActionItem actionItem) {
		// Marks one action item as selected, after clearing the tune mode items and both station
		// order items, then dismisses all three popups. A null item changes nothing. The DRC flags
		// are not cleared here, so they persist until resetDabSettings runs.
		LogUtil.IN();
		if (actionItem == null) {
			return;
		}

		resetSelectedAllTunerTuneModeQuickActionItem();

		if (actionItem == mActionItemTuneAuto) {
			mActionItemTuneAuto.setSelected(true);
		} else if (actionItem == mActionItemTuneHDAuto) {
			mActionItemTuneHDAuto.setSelected(true);
		} else if (actionItem == mActionItemTuneAnalogAuto) {
			mActionItemTuneAnalogAuto.setSelected(true);
		} else if (actionItem == mActionItemTuneManual) {
			mActionItemTuneManual.setSelected(true);
		} else if (actionItem == mActionItemTuneAnalogManual) {
			mActionItemTuneAnalogManual.setSelected(true);
		} else if (actionItem == mActionItemTuneDirectTune) {
			mActionItemTuneDirectTune.setSelected(true);
		} else if (actionItem == mActionItemTuneDABDRC_1) {
			mActionItemTuneDABDRC_1.setSelected(true);
		} else if (actionItem == mActionItemTuneDABDRC_1By2) {
			mActionItemTuneDABDRC_1By2.setSelected(true);
		} else if (actionItem == mActionItemTuneDABDRC_OFF) {
			mActionItemTuneDABDRC_OFF.setSelected(true);
		} else if (actionItem == mActionItemTuneDABStationOrderAlphanumeric) {
			mActionItemTuneDABStationOrderAlphanumeric.setSelected(true);
		} else if (actionItem == mActionItemTuneDABStationOrderMultiplex) {
			mActionItemTuneDABStationOrderMultiplex.setSelected(true);
		}

		// The popup that offered the item may still be open, so all three are dismissed.
		if (mQuickAction != null) {
			mQuickAction.dismiss();
		}
		
		if (mQuickActionDABDRC != null) {
			mQuickActionDABDRC.dismiss();
		}
		
		if (mQuickActionDABStationOrder != null) {
			mQuickActionDABStationOrder.dismiss();
		}
	}

	/**
	 * Reset Selected QuickActionItem
	 */
	private void resetSelectedAllTunerTuneModeQuickActionItem() {
		// Clears the tune mode items and the two station order items, but not the DRC items.
		LogUtil.IN();
		if (mActionItemTuneAuto != null) {
			mActionItemTuneAuto.setSelected(false);
		}
		
		if (mActionItemTuneHDAuto != null) {
			mActionItemTuneHDAuto.setSelected(false);
		}
		
		if (mActionItemTuneAnalogAuto != null) {
			mActionItemTuneAnalogAuto.setSelected(false);
		}
		
		if (mActionItemTuneManual != null) {
			mActionItemTuneManual.setSelected(false);
		}
		
		if (mActionItemTuneAnalogManual != null) {
			mActionItemTuneAnalogManual.setSelected(false);
		}
		
		if (mActionItemTuneDirectTune != null) {
			mActionItemTuneDirectTune.setSelected(false);
		}
		
		if (mActionItemTuneDABStationOrderAlphanumeric != null) {
			mActionItemTuneDABStationOrderAlphanumeric.setSelected(false);
		}
		
		if (mActionItemTuneDABStationOrderMultiplex != null) {
			mActionItemTuneDABStationOrderMultiplex.setSelected(false);
		}
	}
	
	/**
	 * Set in refreshControl from the shortcut. It chooses which of the two mode numbers each tune
	 * mode item sends.
	 */
	boolean mUseDirectSetTunerTuneMode;

	/**
	 * Clears the selected flag on every DRC and station order item before onClick marks the one
	 * that matches the fetched status.
	 */
	private void resetDabSettings() {
		if (mActionItemTuneDABDRC_1 != null) {
			mActionItemTuneDABDRC_1.setSelected(false);
		}
		
		if (mActionItemTuneDABDRC_1By2 != null) {
			mActionItemTuneDABDRC_1By2.setSelected(false);
		}
		
		if (mActionItemTuneDABDRC_OFF != null) {
			mActionItemTuneDABDRC_OFF.setSelected(false);
		}
		
		if (mActionItemTuneDABStationOrderAlphanumeric != null) {
			mActionItemTuneDABStationOrderAlphanumeric.setSelected(false);
		}
		
		if (mActionItemTuneDABStationOrderMultiplex != null) {
			mActionItemTuneDABStationOrderMultiplex.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the buttons of every screen. Each tap first builds three new popups anchored to
		// the tapped view and configures all shared action items again, then dispatches on the
		// view id, where only the branch for that id acts. The tune mode popup always gets auto
		// and manual, gets the HD and analog items only for HD Radio, and gets direct tune when
		// the shortcut allows it.
		LogUtil.IN();
		SoundEffect.start(1);

		int id = v.getId();
		mQuickAction = new QuickAction(v);
		mQuickActionDABDRC = new QuickAction(v);
		mQuickActionDABStationOrder = new QuickAction(v);
		
		mActionItemTuneAuto.setTitle(getContext().getString(R.string.wd_tune_mode_auto));
		mActionItemTuneAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
		mActionItemTuneAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				// If the device already reports mode 0, the auto screen is rebuilt at once.
				// Otherwise the mode is sent, and the screen changes only when refreshTuneView
				// later runs with the new mode, which the opened gate allows.
				if (mBaseTuner.mTunerInfo.getTunerTuneMode() == 0) {
					showTuneAutoScreen();
				} else {
					if (!mIsTuneModeNotify) {
						mIsTuneModeNotify = true;
					}
				
					if (mIsHDRadio) {
						// for HD Radio Plugin
						mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 20 : 0);
					} else {
						// With mUseDirectSetTunerTuneMode set, the normal control is sent 10
						// instead of 0, while the HD control above gets 20.
						mTunerControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 10 : 0);
					}
				}
				
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAuto);
				mQuickAction.dismiss();
			}
		});

		mActionItemTuneHDAuto.setTitle(getContext().getString(R.string.wd_tune_mode_hd_auto));
		mActionItemTuneHDAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
		mActionItemTuneHDAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				if (mBaseTuner.mTunerInfo.getTunerTuneMode() == 2) {
					showTuneAutoScreen();
				} else {
					if (!mIsTuneModeNotify) {
						mIsTuneModeNotify = true;
					}

					// The HD auto and analog items send only for HD Radio, the only case in which
					// they are offered.
					if (mIsHDRadio) {
						// for HD Radio Plugin
						mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 22 : 2);
					}
				}
				
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneHDAuto);
				mQuickAction.dismiss();
			}
		});

		mActionItemTuneAnalogAuto.setTitle(getContext().getString(R.string.wd_tune_mode_analog_auto));
		mActionItemTuneAnalogAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
		mActionItemTuneAnalogAuto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				if (mBaseTuner.mTunerInfo.getTunerTuneMode() == 3) {
					showTuneAutoScreen();
				} else {
					if (!mIsTuneModeNotify) {
						mIsTuneModeNotify = true;
					}

					if (mIsHDRadio) {
						// for HD Radio Plugin
						mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 23 : 3);
					}
				}
				
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogAuto);
				mQuickAction.dismiss();
			}
		});

		mActionItemTuneManual.setTitle(getContext().getString(R.string.wd_tune_mode_manual));
		mActionItemTuneManual.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_manual));
		mActionItemTuneManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				if (mBaseTuner.mTunerInfo.getTunerTuneMode() == 1) {
					showTuneManualScreen();
				} else {
					if (!mIsTuneModeNotify) {
						mIsTuneModeNotify = true;
					}

					if (mIsHDRadio) {
						// for HD Radio Plugin
						mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 21 : 1);	
					} else {
						mTunerControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 11 : 1);
					}
				}
				
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneManual);
				mQuickAction.dismiss();
			}
		});

		mActionItemTuneAnalogManual.setTitle(getContext().getString(R.string.wd_tune_mode_analog_manual));
		mActionItemTuneAnalogManual.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_manual));
		mActionItemTuneAnalogManual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				if (mBaseTuner.mTunerInfo.getTunerTuneMode() == 4) {
					showTuneManualScreen();
				} else {
					if (!mIsTuneModeNotify) {
						mIsTuneModeNotify = true;
					}

					if (mIsHDRadio) {
						// for HD Radio Plugin
						mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode ? 24 : 4);
					}
				}
				
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogManual);
				mQuickAction.dismiss();
			}
		});

		mActionItemTuneDirectTune.setTitle(getContext().getString(R.string.wd_tune_mode_direct_tune));
		mActionItemTuneDirectTune.setIcon(getContext().getResources().getDrawable(
				R.drawable.button_tuner_tune_quick_action_direct));
		mActionItemTuneDirectTune.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				// Direct tune sends no mode to the device; the direct screen is built at once.
				showTuneDirectScreen();

				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDirectTune);
				mQuickAction.dismiss();
			}
		});

		mActionItemTuneDABDRC_1.setTitle("1");
		mActionItemTuneDABDRC_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABDRC_1);
				// DRC choices 1, 1/2 and OFF are sent as values 1, 2 and 0. The label is set
				// locally, and the status is then read back synchronously through refreshDABData.
				ParamStatus paramStatus = new ParamStatus("drc", "1");
				if (mTunerControl != null) {
					mTunerControl.setDRCStatus(paramStatus);
				}
				mQuickActionDABDRC.dismiss();
				((TextView) findViewById(R.id.textview_drc)).setText("1");
				refreshDABData();
			}
		});

		mActionItemTuneDABDRC_1By2.setTitle("1/2");
		mActionItemTuneDABDRC_1By2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABDRC_1By2);
				ParamStatus paramStatus = new ParamStatus("drc", "2");
				if (mTunerControl != null) {
					mTunerControl.setDRCStatus(paramStatus);
				}
				mQuickActionDABDRC.dismiss();
				((TextView) findViewById(R.id.textview_drc)).setText("1/2");
				refreshDABData();
			}
		});

		mActionItemTuneDABDRC_OFF.setTitle("OFF");
		mActionItemTuneDABDRC_OFF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundEffect.start(1);

				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABDRC_OFF);
				ParamStatus paramStatus = new ParamStatus("drc", "0");
				if (mTunerControl != null) {
					mTunerControl.setDRCStatus(paramStatus);
				}
				mQuickActionDABDRC.dismiss();
				((TextView) findViewById(R.id.textview_drc)).setText("OFF");
				refreshDABData();
			}
		});

		mActionItemTuneDABStationOrderAlphanumeric.setTitle(getResources().getString(R.string.wd_alphanumeric));
		mActionItemTuneDABStationOrderAlphanumeric.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABStationOrderAlphanumeric);
				// Alphanumeric is sent as 1 and multiplex as 2, the same values the popup uses to
				// preselect them from the fetched status.
				ParamStatus paramStatus = new ParamStatus("order", "1");
				if (mTunerControl != null) {
					mTunerControl.setStationOrderStatus(paramStatus);
				}
				mQuickActionDABStationOrder.dismiss();
				((TextView) findViewById(R.id.textview_stationorder)).setText(getResources().getString(R.string.wd_alphanumeric));
				refreshDABData();
			}
		});

		mActionItemTuneDABStationOrderMultiplex.setTitle(getResources().getString(R.string.wd_multiplex));
		mActionItemTuneDABStationOrderMultiplex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABStationOrderMultiplex);
				ParamStatus paramStatus = new ParamStatus("order", "2");
				if (mTunerControl != null) {
					mTunerControl.setStationOrderStatus(paramStatus);
				}
				mQuickActionDABStationOrder.dismiss();
				((TextView) findViewById(R.id.textview_stationorder)).setText(getResources().getString(R.string.wd_multiplex));
				refreshDABData();
			}
		});

		// mShortcutInfo is cast to TunerShortcutInfo, as everywhere in this view.
		TunerShortcutInfo tunerList = (TunerShortcutInfo) mShortcutInfo;

		mQuickAction.addActionItem(mActionItemTuneAuto);
		if (mIsHDRadio) {
			mQuickAction.addActionItem(mActionItemTuneHDAuto);
		}
		if (mIsHDRadio) {
			mQuickAction.addActionItem(mActionItemTuneAnalogAuto);
		}
		mQuickAction.addActionItem(mActionItemTuneManual);
		if (mIsHDRadio) {
			mQuickAction.addActionItem(mActionItemTuneAnalogManual);
		}
		// Direct tune is offered only when the shortcut reports direct frequency entry as
		// available.
		if (tunerList.isAvailableFreqDirect()) {
			mQuickAction.addActionItem(mActionItemTuneDirectTune);
		}

		if (id == R.id.button_tune_mode) {
			mQuickAction.show();
		}

		else if (id == R.id.button_am) {
			// Band buttons pass the tap to the outside band listener and then mark the button
			// locally, without waiting for the device.
			mBandAmListener.onClick(v);
			setBandSelect(BAND_AM);
		}

		else if (id == R.id.button_fm) {
			mBandFmListener.onClick(v);
			setBandSelect(BAND_FM);
		}

		else if (id == R.id.button_dab) {
			mBandDabListener.onClick(v);
			setBandSelect(BAND_DAB);
		}

		// A separate if. The DAB setting button toggles the panel and, when status and capability
		// list both exist, fills each label with the display name whose command number equals the
		// fetched value.
		if (id == R.id.button_tune_dab_setting) {
			
			showDabSetting();
			
			if (mDRCSetup != null && mDrcStatus != null) {
				for (ListValues value : mDRCSetup.getDRCValueList()) {
					if (value.getCmdNo().toString().equalsIgnoreCase(mDrcStatus.getValue())) {
						LogUtil.d("Test>>>>>>>"+"Display name:"+value.getDispName());
						((TextView) findViewById(R.id.textview_drc)).setText(value.getDispName());
					}
				}
			}

			if (mStationOrderSetup != null && mStationOrderStatus != null) {
				for (ListValues value : mStationOrderSetup.getStationOrderValueList()) {
					if (value.getCmdNo().toString().equalsIgnoreCase(mStationOrderStatus.getValue())) {
						LogUtil.d("Test>>>>>>>"+"Display name:"+value.getDispName());
						((TextView) findViewById(R.id.textview_stationorder)).setText(value.getDispName());
					}
				}
			}
		}

		// DRC items go into a fresh popup each time. Value 0 preselects OFF, 1 preselects 1, and
		// any other value preselects 1/2.
		if (id == R.id.layout_drc) {
			mQuickActionDABDRC.addActionItem(mActionItemTuneDABDRC_1);
			mQuickActionDABDRC.addActionItem(mActionItemTuneDABDRC_1By2);
			mQuickActionDABDRC.addActionItem(mActionItemTuneDABDRC_OFF);

			resetDabSettings();
			if (mDrcStatus != null) {
				if(mDrcStatus.getValue().equalsIgnoreCase("0")){
					mActionItemTuneDABDRC_OFF.setSelected(true);
				} else if(mDrcStatus.getValue().equalsIgnoreCase("1")){
					mActionItemTuneDABDRC_1.setSelected(true);
				} else {
					mActionItemTuneDABDRC_1By2.setSelected(true);
				}
			}
			
			mQuickActionDABDRC.show();
		} else if (id == R.id.layout_stationorder) {
			mQuickActionDABStationOrder.addActionItem(mActionItemTuneDABStationOrderAlphanumeric);
			mQuickActionDABStationOrder.addActionItem(mActionItemTuneDABStationOrderMultiplex);
			
			resetDabSettings();
			if (mStationOrderStatus != null) {
				if(mStationOrderStatus.getValue().equalsIgnoreCase("1")){
					mActionItemTuneDABStationOrderAlphanumeric.setSelected(true);
				} else {
					mActionItemTuneDABStationOrderMultiplex.setSelected(true);
				}
			}
			
			mQuickActionDABStationOrder.show();
		}

		else if (id == R.id.button_up) {
			// Tune up and down only pass the tap on to the outside listeners.
			mTuneUpListener.onClick(v);
		} else if (id == R.id.button_down) {
			mTuneDownListener.onClick(v);
		} else if (id == R.id.button_number_0) {
			// Digits go through addNumerical, which may refuse them.
			addNumerical("0");
		} else if (id == R.id.button_number_1) {
			addNumerical("1");
		} else if (id == R.id.button_number_2) {
			addNumerical("2");
		} else if (id == R.id.button_number_3) {
			addNumerical("3");
		} else if (id == R.id.button_number_4) {
			addNumerical("4");
		} else if (id == R.id.button_number_5) {
			addNumerical("5");
		} else if (id == R.id.button_number_6) {
			addNumerical("6");
		} else if (id == R.id.button_number_7) {
			addNumerical("7");
		} else if (id == R.id.button_number_8) {
			addNumerical("8");
		} else if (id == R.id.button_number_9) {
			addNumerical("9");
		} else if (id == R.id.button_number_clear) {
			clearNumber();
		}

		else if (id == R.id.button_enter) {
			// Set before the outside enter listener runs, so the next digit clears the entry
			// first.
			mIsPressedEnterButton = true;
			mEnterListener.onClick(v);
		} else if (id == R.id.button_AM) {
			// A direct-tune band switch clears the typed digits because AM and FM accept different
			// digit patterns.
			clearNumber();
			setBandSelect(BAND_AM);
		} else if (id == R.id.button_FM) {
			clearNumber();
			setBandSelect(BAND_FM);
		} else if (id == R.id.tuner_preset_edit_button) {
			setSelectedAllControlTab(false);
			showPresetEditScreen();
			if (mIsTablet) {
				setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
			}else{
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
			}

		} else if (id == R.id.tuner_preset_done_button) {
			setSelectedAllControlTab(false);
			showPresetScreen();
			if (mIsTablet) {
				setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
			} else {
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
			}
		}

		else if (id == R.id.tuner_add_to_preset_button) {
			setSelectedAllControlTab(false);
			showPresetAddScreen();
			if (mIsTablet) {
				setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
			} else {
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
			}
		} else if (id == R.id.tuner_preset_add_close_button) {
			onPressedTunerPresetAddCloseButton();
		} else if (id == R.id.tuner_preset_auto_preset_memory_button) {
			// The auto preset search exists only for the normal tuner control.
			if (!mIsHDRadio) {
				LogUtil.i("AUTO_PRESET_NOW!");
				showResearchStationDialog();
			}
		}
		refreshDrawableState();
	}

	private void showDabSetting() {
		// Toggles between the tuning controls and the DAB setting panel. On phones the info panel
		// is hidden along with the controls; closing the panel makes it visible again on every
		// device.
		if (!isDABSettingLoaded) {
			if (!mIsTablet) {
				findViewById(R.id.tuner_info).setVisibility(View.INVISIBLE);
			}
			
			findViewById(R.id.buttons).setVisibility(View.INVISIBLE);
			findViewById(R.id.tune_up_and_down_layout).setVisibility(View.INVISIBLE);
			findViewById(R.id.dab_setting_layout).setVisibility(View.VISIBLE);
			isDABSettingLoaded = true;
		} else {
			findViewById(R.id.tuner_info).setVisibility(View.VISIBLE);
			findViewById(R.id.buttons).setVisibility(View.VISIBLE);
			findViewById(R.id.tune_up_and_down_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.dab_setting_layout).setVisibility(View.INVISIBLE);
			isDABSettingLoaded = false;
		}
	}

	/**
	 * onPressedTunerPresetAddCloseButton
	 */
	public void onPressedTunerPresetAddCloseButton() {
		// Leads from the add screen back to the preset list and selects the preset tab. Unlike the
		// done and edit paths, it does not close the bottom panel on phones.
		setSelectedAllControlTab(false);
		showPresetScreen();
		if (mIsTablet) {
			setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
		} else {
			setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
		}
	}

	/**
	 * returnPresetListViewTuneAutoPresetCompleteDialog
	 */
	public void returnPresetListViewTuneAutoPresetCompleteDialog() {
		// Leads back to the preset list after an auto preset run, with the same tab handling as
		// the done button.
		setSelectedAllControlTab(false);
		showPresetScreen();
		if (mIsTablet) {
			setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
		} else {
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
			setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
		}
	}

	/**
	 * Tuner Tune Status Refresh
	 */
	public void refreshControlTuneViewStatus() {
		// Passes the whole TunerInfo through the individual setters, each one only when its view
		// exists on the current screen, and then rebuilds the tune view for the current mode.
		LogUtil.IN();

		if (mBaseTuner != null) {
			if (mTunerPresetNo != null) {
				setPresetNo(mBaseTuner.getTunerInfo().getPresetNo());
			}

			if (mTunerName != null) {
				setName(mBaseTuner.getTunerInfo().getName());
			}

			if (mTunerStationNameSh != null) {
				setTunerStationNameSh(mBaseTuner.getTunerInfo().getTunerStationNameSh());
			}

			if (mTunerPresetName != null) {
				setPresetName(mBaseTuner.getTunerInfo().getPresetName());
			}

			if (mTunerFreqblock != null) {
				setTunerFreqblock(mBaseTuner.getTunerInfo().getFreqblock());
			}

			if (mTunerFreq != null) {
				setTunerFreq(mBaseTuner.getTunerInfo().getFrequency());
			}

			if (mTunerFreqMhzKhz != null) {
				// The band code comes from mapping the tuner mode string with
				// TunerInfo.getTunerListenerBand.
				String band = mBaseTuner.getTunerInfo().getTunerMode();
				int tunerBand = TunerInfo.getTunerListenerBand(getContext(), band);
				setTunerBand(tunerBand);
			}

			if (mBaseTuner.mTunerInfo.getBandName().equalsIgnoreCase("DAB") && (mRenderer.isTypeStereoReceiver() || mRenderer.isTypeAvReceiver())) {
				// DAB on receivers always uses the auto tune screen
				refreshTuneView(0);
			} else {
				refreshTuneView(mBaseTuner.mTunerInfo.getTunerTuneMode());
			}

			refreshTuneNameView();
		}
	}

	/**
	 * Display Name / Preset Name.
	 */
	public void refreshTuneNameView() {
		// A non-empty preset name hides the station name lines. INVISIBLE keeps their space, so
		// the layout does not shift.
		int len = 0;
		if (mTunerPresetName != null) {
			len = mTunerPresetName.getText().length();
		}

		if (0 < len) {
			if (mTunerName != null) {
				mTunerName.setVisibility(View.INVISIBLE);
			}

			if (mTunerStationNameSh != null) {
				mTunerStationNameSh.setVisibility(View.INVISIBLE);
			}
		} else {
			if (mTunerName != null) {
				mTunerName.setVisibility(View.VISIBLE);
			}

			if (mTunerStationNameSh != null) {
				mTunerStationNameSh.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Clear Number.
	 */
	public void clearNumber() {
		// Resets the direct-tune entry: it clears the enter flag, empties the field and shows the
		// cursor again. Without a field only the flag changes.
		LogUtil.IN();
		if (mIsPressedEnterButton) {
			mIsPressedEnterButton = false;
		}
		if (mFreqEditText != null) {
			mFreqEditText.setText("");
			setCursor(true);
		}
	}

	/**
	 * setCursor.
	 */
	public void setCursor(boolean visible) {
		if (mFreqEditText != null) {
			mFreqEditText.setCursorVisible(visible);
		}
	}

	/**
	 * Band select view setting.
	 */
	public void setBandSelect(int bandId) {
		LogUtil.IN();
		// Records the band and marks buttons on both kinds of screen: the capital AM and FM ids of
		// the direct screen, together with the unit label, and the lower-case AM, FM and DAB ids
		// of the auto and manual screens. Other codes only update mSelectedBand.
		mSelectedBand = bandId;

		if (mSelectedBand == BAND_FM) {
			if (findViewById(R.id.button_AM) != null && findViewById(R.id.button_FM) != null) {
				findViewById(R.id.button_AM).setSelected(false);
				findViewById(R.id.button_FM).setSelected(true);
				setHzText("MHz");
			}
			if (findViewById(R.id.button_am) != null && findViewById(R.id.button_fm) != null && findViewById(R.id.button_dab) != null) {
				findViewById(R.id.button_am).setSelected(false);
				findViewById(R.id.button_fm).setSelected(true);
				findViewById(R.id.button_dab).setSelected(false);
			}
		} else if (mSelectedBand == BAND_AM) {
			if (findViewById(R.id.button_AM) != null && findViewById(R.id.button_FM) != null) {
				findViewById(R.id.button_AM).setSelected(true);
				findViewById(R.id.button_FM).setSelected(false);
				setHzText("kHz");
			}
			if (findViewById(R.id.button_am) != null && findViewById(R.id.button_fm) != null && findViewById(R.id.button_dab) != null) {
				findViewById(R.id.button_am).setSelected(true);
				findViewById(R.id.button_fm).setSelected(false);
				findViewById(R.id.button_dab).setSelected(false);
			}
		} else if (mSelectedBand == BAND_DAB) {
			if (findViewById(R.id.button_AM) != null && findViewById(R.id.button_FM) != null) {
				findViewById(R.id.button_AM).setSelected(false);
				findViewById(R.id.button_FM).setSelected(false);
				// The direct entry has no DAB unit, so the label is cleared.
				setHzText("");
			}
			if (findViewById(R.id.button_am) != null && findViewById(R.id.button_fm) != null && findViewById(R.id.button_dab) != null) {
				findViewById(R.id.button_am).setSelected(false);
				findViewById(R.id.button_fm).setSelected(false);
				findViewById(R.id.button_dab).setSelected(true);
			}
		}
	}

	public void setHzText(String s) {
		LogUtil.IN();
		if (mFreqHz != null) {
			mFreqHz.setText(s);
		}
	}

	public String getHzText() {
		LogUtil.IN();
		// The direct screen's unit label must exist and hold a plain String, as setHzText gives
		// it.
		return (String) mFreqHz.getText();
	}

	/**
	 * set EnterClick Listener.
	 */
	public void setOnEnterClickListener(View.OnClickListener listener) {
		LogUtil.IN();
		mEnterListener = listener;
	}

	/**
	 * request Toast.
	 * 
	 * @param resId
	 *            string resource to display
	 * 
	 */
	public void requestToast(int resId) {
		// Shows a long, centred toast whose view is a plain TextView at 26 sp, with colours from
		// the app's resources.
		Toast toas = new Toast(getContext());
		TextView text = new TextView(getContext());

		text.setText(resId);
		text.setTextSize(26.f);
		text.setTextColor(getContext().getResources().getColor(R.color.static_area_text));

		toas.setView(text);
		toas.setDuration(Toast.LENGTH_LONG);
		toas.setGravity(Gravity.CENTER, 0, 0);
		toas.getView().setBackgroundColor(getContext().getResources().getColor(R.color.toast_color));
		toas.show();
	}

	/**
	 * get Selected Band .
	 */
	public int getBandSelect() {
		LogUtil.IN();
		return mSelectedBand;
	}

	public String getFreqString() {
		// Turns the typed digits into a frequency string with a unit. AM adds kHz; FM pads the
		// decimals to two, so 89. gives 89.00MHz, 89.3 gives 89.30MHz, 89.30 stays 89.30MHz and
		// 107 gives 107MHz. A dot followed by more than two digits gives an empty string, and any
		// other band returns the text unchanged.
		LogUtil.IN();

		// The cast relies on the EditText holding its text as a SpannableStringBuilder.
		SpannableStringBuilder text = (SpannableStringBuilder) mFreqEditText.getText();
		String freq_string = text.toString();
		String freq_string_hz = "";
		int dot = freq_string.indexOf(".");
		int l = freq_string.length();

		if (getBandSelect() == BAND_AM) {

			freq_string_hz = "kHz";
			freq_string = freq_string + freq_string_hz;
		} else if (getBandSelect() == BAND_FM) {
			freq_string_hz = "MHz";

			if (dot != -1) {

				if (dot == l - 3) {
					freq_string = freq_string + freq_string_hz;
				} else if (dot == l - 2) {
					freq_string = freq_string + "0" + freq_string_hz;
				} else if (dot == l - 1) {
					freq_string = freq_string + "00" + freq_string_hz;
				} else {
					freq_string = "";
				}
			} else {
				freq_string = freq_string + freq_string_hz;
			}
		}
		return freq_string;
	}

	private void addNumerical(String number) {
		// Adds a digit under the AM or FM entry rules. Refused digits are dropped without any
		// feedback, and every band other than AM uses the FM rules.
		LogUtil.IN();
		// Working on the constraint of AM/FM
		if (mIsPressedEnterButton) {
			clearNumber();
		}

		SpannableStringBuilder text = (SpannableStringBuilder) mFreqEditText.getText();
		String freq_string = text.toString();

		// AM: the first digit may not be 0, 2, 3 or 4, and a fourth digit is allowed only after a
		// leading 1. For example 162 then 0 gives 1620, while 531 then 0 is refused.
		if (getBandSelect() == BAND_AM) {
			// AM
			if (freq_string.length() == 0) {
				// Didn't type anything but hit the number
				if (number.equals("0") ||
						number.equals("2") || number.equals("3") ||
						number.equals("4")) {
					return;
				}
			} else if (freq_string.length() == 3) {
				// Only a frequency starting with 1 may have a fourth digit
				if (!freq_string.substring(0, 1).equalsIgnoreCase("1")) {
					return;
				}
			}
		} else {
			// FM
			if (freq_string.length() == 0) {
				// Didn't type anything but hit the number

				if (number.equals("0") ||
						number.equals("2") || number.equals("3") ||
						number.equals("4") ||
						number.equals("5") ||
						number.equals("6")) {
					return;
				}
			} else if (freq_string.length() == 1) {

				// FM: only 1, 7, 8 or 9 may come first. After a leading 7, 8 or 9 the second digit
				// brings the dot, so 8 then 9 gives 89.
				if (freq_string.substring(0, 1).equalsIgnoreCase("7") || freq_string.substring(0, 1).equalsIgnoreCase("8")
						|| freq_string.substring(0, 1).equalsIgnoreCase("9")) {
					number = number + ".";
				}

			} else if (freq_string.length() == 2) {

				// A frequency starting with 1 has three digits before the dot
				if (freq_string.substring(0, 1).equalsIgnoreCase("1")) {
					// For example 10 followed by 7 becomes 107. with the dot already in place.
					number = number + ".";
				}
			}
		}

		// Checked before appending: once two decimals exist no more digits are taken, and without
		// a dot at most four digits are allowed. split drops the trailing empty part, so 89. still
		// accepts decimals.
		if (freq_string.indexOf(".") != -1) {
			String[] splitString = freq_string.split("\\.");
			if (splitString.length >= 2) {
				if (splitString[1].length() >= 2) {
					return;
				}
			}

		} else if (freq_string.length() >= 4) {
			return;
		}

		// The cursor is hidden after any digit and shown again by clearNumber.
		mFreqEditText.setText(mFreqEditText.getText() + number);
		setCursor(false);
	}

	private void setTunerPresetItemsPosition() {
		// Scrolls the list so the saved adapter position sits at the saved pixel offset from the
		// list top.
		if (null != mTunerPresetItems) {
			mTunerPresetItems.setSelectionFromTop(mTunerPresetItemsTop, mTunerPresetItemsTopChildAt);
		}
	}

	private void saveTunerPresetItemsPosition() {
		if (null != mTunerPresetItems) {
			// The first child's top is zero or negative when that row is partly scrolled off, and
			// setSelectionFromTop reproduces that offset.
			mTunerPresetItemsTop = mTunerPresetItems.getFirstVisiblePosition();
			if (mTunerPresetItems.getChildAt(0) != null) {
				mTunerPresetItemsTopChildAt = mTunerPresetItems.getChildAt(0).getTop();
			} else {
				mTunerPresetItemsTopChildAt = 0;
			}
		} else {
			// Without a list the position goes back to the top.
			mTunerPresetItemsTop = 0;
			mTunerPresetItemsTopChildAt = 0;
		}
	}

	private void createLayout(DlnaManagerCommon mgr, RendererInfo rend) {
		// Inflates the tuner panel for the shortcut's tuner type: types 0 to 3 each have their own
		// layout, and any other value takes the XM layout. It then releases the old panel and adds
		// the new one to mContainer with zone, info panel, shortcut and a reference back to this
		// view.
		LogUtil.IN();

		// The system inflater creates the BaseTuner, and mInflater from onFinishInflate creates
		// the second copy.
		LayoutInflater inflater = (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		// When the shortcut is not a TunerShortcutInfo nothing new is inflated and mBaseTuner
		// keeps its previous panel.
		if (mShortcutInfo instanceof TunerShortcutInfo) {
			TunerShortcutInfo tunerList = (TunerShortcutInfo) mShortcutInfo;
			int tSou = tunerList.getTunerType();

			switch (tSou) {

			case 0: {
				LogUtil.d("Tuner Type = Normal");
				mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_NOMAL_LAYOUT, this, false);
				// Each case inflates the layout twice: one copy becomes mBaseTuner in the
				// container, and the other becomes mCurrentView, which is not attached here.
				mCurrentView = mInflater.inflate(SCREEN_TUNER_NOMAL_LAYOUT, this, false);
				mCurrentViewId = SCREEN_TUNER_NOMAL_LAYOUT;

				// FavoriteCall show/hide
				LogUtil.d("FavoriteCallFromPb : " + tunerList.isFavoriteCallFromPb());
				LogUtil.d("AddToFavorite : " + tunerList.isAvailableAddToFavorite());

				// For the normal tuner the favorite button type decides whether a HomeControl is
				// needed. Favorite call from playback wins over add-to-favorite, and with neither
				// no home control is created.
				LeftRightButtons.ButtonType buttonType = LeftRightButtons.ButtonType.NONE;
				if (tunerList.isFavoriteCallFromPb()) {
					buttonType = LeftRightButtons.ButtonType.FAVORITE_PB;
				} else if (tunerList.isAvailableAddToFavorite()) {
					buttonType = LeftRightButtons.ButtonType.FAVORITE;
				}

				if (buttonType != LeftRightButtons.ButtonType.NONE) {
					if (mHomeControl == null) {
						// Created once and kept; its listener has empty callbacks, so home events
						// change nothing here.
						mHomeControl = mgr.createHomeControl(new LocalHomeListener());
					}
				}
				break;
			}

			case 1: {
				LogUtil.d("Tuner Type = HD Radio");
				mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_HDRADIO_LAYOUT, this, false);
				mCurrentView = mInflater.inflate(SCREEN_TUNER_HDRADIO_LAYOUT, this, false);
				mCurrentViewId = SCREEN_TUNER_HDRADIO_LAYOUT;
				break;
			}

			case 2: {
				LogUtil.d("Tuner Type = SIRIUS");
				mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_SIRIUS_LAYOUT, this, false);
				mCurrentView = mInflater.inflate(SCREEN_TUNER_SIRIUS_LAYOUT, this, false);
				mCurrentViewId = SCREEN_TUNER_SIRIUS_LAYOUT;
				break;
			}

			case 3: {
				LogUtil.d("Tuner Type = DAB");
				mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_NOMAL_DAB_LAYOUT, this, false);
				mCurrentView = mInflater.inflate(SCREEN_TUNER_NOMAL_DAB_LAYOUT, this, false);
				mCurrentViewId = SCREEN_TUNER_NOMAL_DAB_LAYOUT;
				break;
			}

			default: {
				LogUtil.d("Tuner Type = Tuner XM");
				mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_XM_LAYOUT, this, false);
				mCurrentView = mInflater.inflate(SCREEN_TUNER_XM_LAYOUT, this, false);
				mCurrentViewId = SCREEN_TUNER_XM_LAYOUT;
				break;
			}

			}
		}

		if (rend.getApiVersion() >= 200) {
			((TunerShortcutInfo) mShortcutInfo).isAvailableFreqDirect();
		}

		// Releases and removes the previous panel before the new one is added, so the container
		// holds a single BaseTuner.
		unInit();
		
		if (mBaseTuner != null) {
			mBaseTuner.findViewById(R.id.button_tune);
			
			// Zone, info panel, control and shortcut are set here, before refreshControl calls
			// mBaseTuner.refresh.
			mBaseTuner.setZone(mZoneNo);
			mBaseTuner.setTunerInfo(mInfoPanel);
			mBaseTuner.setControlTuner(this);
			mBaseTuner.setTunerShortcut((TunerShortcutInfo) mShortcutInfo);
			mContainer.addView(mBaseTuner);
			
			// Phones select the Play tab whenever a new panel is built.
			if(!mIsTablet)
				setSelectedControlTab(ControlScreenTab.TabType.Play, true);
		}
	}

	private void showFavoritePopup(String no) {
		// Replaces any open add-favorite popup with a new one that shows the band, frequency and
		// unit of the current station and the free favorite number, and stores that number for the
		// OK button.
		LogUtil.IN();
		Context context = getContext();

		if ((mFavoriteDialog != null) && (mFavoriteDialog.isShowing())) {
			mFavoriteDialog.dismiss();
			mFavoriteDialog = null;
		}

		mFavoriteDialog = new Dialog(context);
		mFavoriteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mFavoriteDialog.setContentView(R.layout.favorite_add_dialog);

		TunerInfo tunerInfo = mBaseTuner.getTunerInfo();
		String summary = tunerInfo.getBandName() + " " + tunerInfo.getFrequency() + " " + tunerInfo.getHzString();
		TextView song = (TextView) mFavoriteDialog.findViewById(R.id.favorite_song);
		song.setText(summary);
		String number = context.getResources().getString(R.string.wd_favorite_number, no);
		TextView favNumber = (TextView) mFavoriteDialog.findViewById(R.id.favorite_number);
		favNumber.setText(number);

		// Must be set before setFavoriteDialogListeners, which returns without wiring the buttons
		// while mFavoriteNum is null.
		mFavoriteNum = no;
		setFavoriteDialogListeners();
		mFavoriteDialog.show();
	}

	/**
	 * Set listeners.
	 */
	private void setFavoriteDialogListeners() {
		// Wires OK, select and cancel on the popup. onPostViewRearrange uses it too after
		// restoring the dialog, which is why the number is read from mFavoriteNum rather than
		// passed in.
		LogUtil.IN();

		if ((mFavoriteDialog == null) || (mFavoriteNum == null)) {
			return;
		}

		final TextView song = (TextView) mFavoriteDialog.findViewById(R.id.favorite_song);
		final Button btnOk = (Button) mFavoriteDialog.findViewById(R.id.favorite_btn_ok);
		final Button btnSelect = (Button) mFavoriteDialog.findViewById(R.id.favorite_btn_select);
		final Button btnCancel = (Button) mFavoriteDialog.findViewById(R.id.favorite_btn_cancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundEffect.start(1);

				TunerInfo tunerInfo = mBaseTuner.getTunerInfo();
				String text = song.getText().toString();
				// The dialog text is taken apart again as band (as long as the current band name)
				// and frequency (after the following space). The favorite is stored only if this still matches the
				// current tuner, so a station change while the dialog was open is not saved.
				int bandLen = String.valueOf(tunerInfo.getBandName()).length();
				// For band FM and the text FM 89.30 MHz, bandLen is 2, band is FM and frequency is
				// 89.30 MHz. Texts that are too short give empty strings instead of throwing.
				String band = (text.length() > bandLen) ? text.substring(0, bandLen) : "";
				String frequency = (text.length() > bandLen + 1) ? text.substring(bandLen + 1) : "";

				if (band.equalsIgnoreCase(tunerInfo.getBandName()) &&
						frequency.equalsIgnoreCase(tunerInfo.getFrequency() + " " +
								tunerInfo.getHzString())) {
					// mHomeControl has to exist here; createLayout creates it only for the normal
					// tuner with a favorite button.
					mHomeControl.setAddToSystemFavorite(mFavoriteNum);
				}
				
				if (mFavoriteDialog != null) {
					mFavoriteDialog.dismiss();
					mFavoriteDialog = null;
				}
			}
		});

		// Select swaps the popup for the favorite list dialog, which opens only when a system
		// favorite list is available.
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				if (mFavoriteDialog != null) {
					mFavoriteDialog.dismiss();
					mFavoriteDialog = null;
				}

				if (mFavoriteSelectDialog != null) {
					mFavoriteSelectDialog.dismiss();
					mFavoriteSelectDialog = null;
				}

				mFavoriteSelectDialog = new FavoriteListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup_one_button);
				
				SystemFavoriteList favorite = mHomeControl.getSystemFavoriteList();
				if (favorite != null) {
					FavoriteListNormalAdapter adapter = new FavoriteListNormalAdapter(getContext(), favorite.getFavoriteItemList(mManager.getRenderer()));
					mFavoriteSelectDialog.setArrayAdapter(adapter);
					setFavoriteSelectDialogListeners();
					mFavoriteSelectDialog.show(CommonDialog.ShowSide.RIGHT_END);
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundEffect.start(1);

				if (mFavoriteDialog != null) {
					mFavoriteDialog.dismiss();
					mFavoriteDialog = null;
				}
			}
		});
	}

	/**
	 * popupFavoriteListDialogClickListener.
	 */
	class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking a row stores the current station under that favorite's index through the
			// shared HomeControl. A row named Empty, matched without case, only closes the dialog.
			SoundEffect.start(1);

			LogUtil.d("position=" + position);

			FavoriteListItem f = (FavoriteListItem) parent.getItemAtPosition(position);
			// The case of Empty Cell.
			if (f.getFavoriteName().equalsIgnoreCase("Empty")) {
				closeFavoriteSelectDialog();
			} else {
				// Update System Favourite ListItem
				HomeControl homeControl = HomeStatusHolder.getHomeControl();
				homeControl.setAddToSystemFavorite(f.getIndex());
				closeFavoriteSelectDialog();
			}
		}
	}

	/**
	 * Set Favorite Select Dialog Listeners
	 */
	private void setFavoriteSelectDialogListeners() {
		// Attaches a new item listener on each call; onPostViewRearrange also uses it when it
		// restores the dialog.
		LogUtil.IN();

		if (mFavoriteSelectDialog == null) {
			return;
		}
		popupFavoriteListDialogClickListener listener = new popupFavoriteListDialogClickListener();
		mFavoriteSelectDialog.setListItemClickListener(listener);
	}

	@Override
	public void onPaused() {
		
		// Closes dialogs and popups and releases both tuner controls, so the next refreshControl
		// creates fresh ones and fetches the DAB status again. On phones the base screen is shown
		// first, so a resume starts there.
		LogUtil.IN();

		super.onPaused();
		
		if (mFavoriteSelectDialog != null) {
			mFavoriteSelectDialog.dismiss();
			mFavoriteSelectDialog = null;
		}

		if (mFavoriteRegisterCallDialog != null) {
			mFavoriteRegisterCallDialog.onPaused();
		}

		closeFavoriteRegisterCallListDialog();

		if (mTunerHdRadioControl != null) {

			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}
		
		if (!mIsTablet) {
			showBaseScreen();
		}
		
		// Uses mTunerPresetItems, which still refers to the last preset list even after the base
		// screen has replaced it.
		saveTunerPresetItemsPosition();

		if (mTunerControl != null) {

			mTunerControl.unInit();
			mTunerControl = null;
		}

		if (mQuickAction != null) {
			mQuickAction.dismiss();
		}
		
		if (mQuickActionDABDRC != null) {
			mQuickActionDABDRC.dismiss();
		}
		
		if (mQuickActionDABStationOrder != null) {
			mQuickActionDABStationOrder.dismiss();
		}
	}

	private void unInit() {
		// Releases the BaseTuner in the container and empties it. The child at index 0 is taken to
		// be a BaseTuner.
		LogUtil.IN();
		if (mContainer != null) {
			if (mContainer.getChildCount() != 0) {
				((BaseTuner) mContainer.getChildAt(0)).uninit();
			}
			mContainer.removeAllViews();
		}
	}

	@Override
	public void uninit() {
		// Full release of the panel, the home control, an open add-favorite popup and both tuner
		// controls. Each field is set to null so it is created again when next needed.
		LogUtil.IN();

		unInit();

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		// The popup is dismissed and dropped only while showing; a hidden one keeps its reference.
		if ((mFavoriteDialog != null) && (mFavoriteDialog.isShowing())) {
			mFavoriteDialog.dismiss();
			mFavoriteDialog = null;
		}

		if (mTunerHdRadioControl != null) {
			// for HD Radio Plugin
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}

		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
	}

	/**
	 * 
	 */
	@Override
	public void onRendererConnectionChanged(boolean connected) {
		// A lost connection releases everything first. The BaseTuner field stays set and is told
		// about the change whether connected or not.
		LogUtil.IN();

		if (connected == false) {
			uninit();
		}

		if (mBaseTuner != null) {
			mBaseTuner.onRendererConnectionChanged(connected);
		}
	}

	/**
	 * 
	 */
	@Override
	public boolean onLeftButtonTap(LeftRightButtons.ButtonType buttonType) {
		// Returns false for every button type and does nothing else.
		LogUtil.IN();

		return false;
	}

	/**
	 * 
	 */
	@Override
	public boolean onRightButtonTap(LeftRightButtons.ButtonType buttonType) {
		LogUtil.IN();

		// FAVORITE_PB opens the register/call dialog. FAVORITE asks the home control for a free
		// favorite number and opens the add popup only when one exists. Every button type, handled
		// or not, returns true.
		String no = null;

		switch (buttonType) {
		case FAVORITE_PB:
			showFavoriteRegisterCallListDialog();
			break;

		case FAVORITE:
			no = mHomeControl.getAvailableSystemFavoriteNo();
			if (no != null) {
				showFavoritePopup(no);
			}
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Shows FavoriteRegisterCallListDialog.
	 */
	private void showFavoriteRegisterCallListDialog() {
		// Reuses an existing dialog. Otherwise it builds one with the shortcut's function name,
		// the renderer and the shared HomeControl, and attaches mFavPopupListener.
		LogUtil.IN();

		if (mFavoriteRegisterCallDialog == null) {
			String funcName = mShortcutInfo.getFunctionName();

			mFavoriteRegisterCallDialog = new FavoriteRegisterCallDialog(getContext(), R.style.AnimDialog, funcName, mManager.getRenderer(), HomeStatusHolder.getHomeControl());
			
			
			setFavoriteRegisterCallListDialogListeners();
		}

		mFavoriteRegisterCallDialog.show(CommonDialog.ShowSide.RIGHT_END);
	}

	/**
	 * StateListener.
	 */

	FavoriteRegisterCallDialog.StateListener mFavPopupListener = new FavoriteRegisterCallDialog.StateListener() {

		@Override
		public void refresh(DlnaManagerCommon mgr) {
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
			// Clearing the field on dismiss makes the next request build a new dialog.
			LogUtil.d("onDissmiss :" + dialog);
			mFavoriteRegisterCallDialog = null;
		}

		@Override
		public void onRequestCallFavorite(FavoriteListItem item) {
			LogUtil.d("onCallFavorite :" + item);
			// Without an item or a home control the dialog simply closes.
			if ((item == null) || (mHomeControl == null)) {
				mFavoriteRegisterCallDialog.dismiss();
				return;
			}

			String index = item.getIndex();
			String funcName = item.getFuncName();

			LogUtil.d("index :" + index);
			LogUtil.d("function :" + funcName);
			// The index must be a decimal string, since Integer.valueOf throws otherwise.
			int favIdentifier = Integer.valueOf(index).intValue();
			mHomeControl.callFavorite(favIdentifier);
			
			mFavoriteRegisterCallDialog.dismiss();
			
			// Calling a favorite of another source also leads back to the home view and tells it a
			// favorite station was called; tuner favorites stay on this screen.
			if (!"TUNER".equalsIgnoreCase(funcName)) {
				HomeViewFlipper hvf = EventRelayListener.getHomeViewFlipper();
				if (hvf != null) {
					hvf.showHome();
					hvf.calledFavoriteStation();
				}
			}
			
		}
	};

	/**
	 * Set RequestTuenrInfoFromButton Listener.
	 */
	public void setOnRequestTunerInfo(View.OnClickListener listener) {
		LogUtil.IN();
		mRequestTuenrInfoFromButtonListener = listener;
	}

	/**
	 * Set Favorite RegisterCallList Dialog Listeners.
	 */
	private void setFavoriteRegisterCallListDialogListeners() {
		LogUtil.IN();
		mFavoriteRegisterCallDialog.setStateListener(mFavPopupListener);
	}

	/**
	 * Close Favorite RegisterCall ListDialog.
	 */
	private void closeFavoriteRegisterCallListDialog() {
		LogUtil.IN();

		if (mFavoriteRegisterCallDialog != null) {
			mFavoriteRegisterCallDialog.dismiss();
			mFavoriteRegisterCallDialog = null;
		}
	}

	/*
	 * Close the Favorite Select Dialog
	 */
	private void closeFavoriteSelectDialog() {
		LogUtil.IN();

		if (mFavoriteSelectDialog != null) {
			mFavoriteSelectDialog.dismiss();
			mFavoriteSelectDialog = null;
		}
	}

	/**
	 * 
	 */
	@Override
	public void onPreViewRearrange(SaveStates states) {
		// Before the views are rearranged, the home and tuner controls are released and what is
		// needed to rebuild goes into SaveStates: manager, renderer, favorite number and dialogs,
		// list and scroll position, error code and busy dialog. On tablets the shown screen id is
		// saved too, so the same screen comes back.
		LogUtil.IN();
		super.onPreViewRearrange(states);

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		// for HD Radio Plugin
		if (mTunerHdRadioControl != null) {
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}

		// for NORMAL Plugin
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}

		// These keys must match the ones read in onPostViewRearrange.
		states.save(this, KEY_SAVE_DLNAMANAGER, mManager);
		states.save(this, KEY_SAVE_RENDERER, mRenderer);
		states.save(this, KEY_SAVE_FAVORITE_NUM, mFavoriteNum);
		states.save(this, KEY_SAVE_FAVORITE_DIALOG, mFavoriteDialog);
		states.save(this, KEY_SAVE_FAVORITESELECT_DIALOG, mFavoriteSelectDialog);
		states.save(this, KEY_SAVE_FAVORITEREGISTER_DIALOG, mFavoriteRegisterCallDialog);

		if (mQuickAction != null) {
			mQuickAction.dismiss();
		}
		
		if (mQuickActionDABDRC != null) {
			mQuickActionDABDRC.dismiss();
		}
		
		if (mQuickActionDABStationOrder != null) {
			mQuickActionDABStationOrder.dismiss();
		}
		
		if (mIsTablet) {
			states.save(this, KEY_SAVE_SHOW_TABLET_PRESET_SCREEN, Integer.valueOf(mCurrentViewId));
		}
		states.save(this, KEY_SAVE_PRESET_LIST_ITEM, mTunerPresetItems);
		states.save(this, KEY_SAVE_PRESET_LIST_POSITION, Integer.valueOf(mTunerPresetItemsTop));
		states.save(this, KEY_SAVE_PRESET_LIST_POSITION_CHILD, Integer.valueOf(mTunerPresetItemsTopChildAt));
		
		states.save(this, KEY_SAVE_LOCAL_ERROR_VALUE, mLocalErrorValue);
		states.save(this, KEY_SAVE_TUNER_HOST_BUSY_DIALOG, mTunerHostBusyDialog);
	}

	/**
	 * 
	 */
	@Override
	public void onPostViewRearrange(SaveStates states) {
		// Reads the saved state back under the same keys and rebuilds the panel when both manager
		// and renderer were saved. The tuner controls stay null until refreshControl creates them.
		LogUtil.IN();
		super.onPostViewRearrange(states);

		DlnaManagerCommon mgr = (DlnaManagerCommon) states.getClassValue(this, KEY_SAVE_DLNAMANAGER, DlnaManagerCommon.class);
		mManager = mgr;

		mRenderer = (RendererInfo) states.getClassValue(this, KEY_SAVE_RENDERER, RendererInfo.class);
		if ((mManager != null) && (mRenderer != null)) {
			createLayout(mManager, mRenderer);
		}

		// The BaseTuner restores its own state after createLayout has made it.
		if (mBaseTuner != null) {
			mBaseTuner.onPostViewRearrange(states);
		}
		
		mFavoriteNum = states.getStringValue(this, KEY_SAVE_FAVORITE_NUM);
		mFavoriteDialog = (Dialog) states.getClassValue(this, KEY_SAVE_FAVORITE_DIALOG, Dialog.class);
		
		// Restored dialogs are wired again to this view's listeners.
		if (mFavoriteDialog != null) {
			setFavoriteDialogListeners();
		}
		
		mFavoriteSelectDialog = (FavoriteListDialog) states.getClassValue(this, KEY_SAVE_FAVORITESELECT_DIALOG, FavoriteListDialog.class);
		
		if (mFavoriteSelectDialog != null) {
			setFavoriteSelectDialogListeners();
		}
		
		mFavoriteRegisterCallDialog = (FavoriteRegisterCallDialog) states.getClassValue(this, KEY_SAVE_FAVORITEREGISTER_DIALOG, FavoriteRegisterCallDialog.class);
		if (mFavoriteRegisterCallDialog != null) {
			setFavoriteRegisterCallListDialogListeners();
		}
		
		if (mIsTablet) {
			// On tablets the preset list is the default when no screen id was saved; on phones
			// mCurrentViewId keeps its current value.
			mCurrentViewId = states.getIntValue(this, KEY_SAVE_SHOW_TABLET_PRESET_SCREEN, SCREEN_PRESET_LAYOUT);
		}
		
		mTunerPresetItems = (ListView) states.getClassValue(this, KEY_SAVE_PRESET_LIST_ITEM, ListView.class);
		
		mTunerPresetItemsTop = states.getIntValue(this, KEY_SAVE_PRESET_LIST_POSITION, 0);
		
		mTunerPresetItemsTopChildAt = states.getIntValue(this, KEY_SAVE_PRESET_LIST_POSITION_CHILD, 0);
		
		mLocalErrorValue = states.getStringValue(this, KEY_SAVE_LOCAL_ERROR_VALUE);
		
		mTunerHostBusyDialog = (TunerHostBusyDialog) states.getClassValue(this, KEY_SAVE_TUNER_HOST_BUSY_DIALOG, TunerHostBusyDialog.class);
	}

	/**
	 * 
	 */
	public void onNotify(int key, boolean val) {
		// Boolean notifications are only logged.
		LogUtil.IN();
		LogUtil.v("key=" + key + " val=" + val);
	}

	/**
	 * 
	 */
	public void onNotify(int key, int val) {
		// Key 10 sets the band from its code. Keys 12 and 22 rebuild the tune view from
		// TunerInfo's tune mode rather than from the value passed.
		LogUtil.IN();
		LogUtil.v("key=" + key + " val=" + val);
		
		switch (key) {
		
		case 10: // selected band
			setTunerBand(val);
			break;

		case 12: // tune mode
		case 22: // HD tune mode
			refreshTuneView(mBaseTuner.getTunerInfo().getTunerTuneMode());
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 */
	public void showErrorOccuredDialog(String errorCode) {
		// Error code 4 is recorded and shows the busy dialog unless it is already showing. For any
		// other code: if the previous code was 4 and the busy dialog is showing, it is closed and
		// the completion dialog for the normal tuner control is shown; with no previous code the
		// busy dialog is only closed. The new code is then recorded, so the codes 4 and then 0
		// show the busy dialog and then swap it for the completion dialog.
		if (errorCode.equalsIgnoreCase("4")) {
			mLocalErrorValue = errorCode;
			if (mTunerHostBusyDialog != null) {
				if (!mTunerHostBusyDialog.isShowing()) {
					mTunerHostBusyDialog.show();
				}
			} else {
				mTunerHostBusyDialog = new TunerHostBusyDialog(getContext(), R.style.AnimDialogBgDim);
				mTunerHostBusyDialog.show();
			}
		} else {
			if (null != mLocalErrorValue) {
				if (mLocalErrorValue.equalsIgnoreCase("4")) {
					if (mTunerHostBusyDialog != null && mTunerHostBusyDialog.isShowing()) {
						mTunerHostBusyDialog.dismiss();
						TunerCompleteDialog dialog = new TunerCompleteDialog(getContext(), mTunerControl, R.style.AnimDialogBgDim);
						dialog.show();
					}
				}
			} else {
				if (mTunerHostBusyDialog != null && mTunerHostBusyDialog.isShowing()) {
					mTunerHostBusyDialog.dismiss();
				}
			}
			mLocalErrorValue = errorCode;
		}
	}

	/**
	 * 
	 */
	public void onNotify(int key, String val) {
		// Text notifications from the device, each key handled by its own setter. A non-blank
		// frequency block gets a trailing colon, so a value X becomes X: before it is shown.
		LogUtil.IN();
		LogUtil.v("key=" + key + " val=" + val);
		switch (key) {

		case 19: // station name
			setTunerStationNameSh(val);
			break;

		case 11: // frequency
			setTunerFreq(val);
			break;

		case 28: // frequency block
			if (val.trim().length() > 0) {
				setTunerFreqblock(val + ":");
			} else {
				setTunerFreqblock(val);
			}
			break;

		case 29: // preset name
			setPresetName(val);
			break;

		case 26: // preset number
			setPresetNo(val);
			if (mIsHDRadio) {
				if (mTunerPresetHDRadioStationsArrayAdapter != null) {
					mTunerPresetHDRadioStationsArrayAdapter.notifyDataSetChanged();
					mTunerPresetItems.invalidateViews();
				}
			} else {
				if (mTunerPresetStationsArrayAdapter != null) {
					mTunerPresetStationsArrayAdapter.notifyDataSetChanged();
					mTunerPresetItems.invalidateViews();
				}
			}
			break;

		case 27: // name
			setName(val);
			break;

		default:
			break;
		}
	}

	/**
	 * On Error Occured
	 */
	public void onErrorOccured(String errorCode) {
		// Null codes are ignored, because showErrorOccuredDialog needs a non-null code.
		LogUtil.IN();

		if (errorCode == null) {
			return;
		}
		showErrorOccuredDialog(errorCode);
	}

	/**
	 * Home listener that ignores all notifications.
	 */
	class LocalHomeListener implements HomeListener {
		@Override
		public void onAllZoneStereoSelectionsChanged(String s) {}

		@Override
		public void onAllZoneStereoStatusChanged(String s) {}

		@Override
		public void onAllZoneStereoValueChanged(String s) {}

		@Override
		public void onAllZoneStereoZonesChanged(String s) {}

		@Override
		public void onAudioDelayChanged(int delay) {}

		@Override
		public void onAudioDelayChangedVer2(int[] values, int[] values2) {}

		@Override
		public void onCinemaEqChanged(int value) {}

		@Override
		public void onCommandFinished(int command) {}

		@Override
		public void onDigitalOutChanged(boolean on) {}

		@Override
		public void onInputFunctionSelected(int zone, String function) {}

		@Override
		public void onMdaxChanged(int value) {}

		@Override
		public void onMuteChanged(int zone, boolean mute) {}

		@Override
		public void onPowerChanged(int zone, int power) {}

		@Override
		public void onQuickSelectNameChanged(int no, String name) {}

		@Override
		public void onQuickSelectNameChangedSource(int no, String name) {}

		@Override
		public void onRestorerModeChanged(int mode) {}

		@Override
		public void onSleepTimerChanged(int time) {}

		@Override
		public void onSoundModeListChanged(String list) {}

		@Override
		public void onSourceRenameChanged(String source, String name) {}

		@Override
		public void onSurroundChanged(String surround) {}

		@Override
		public void onVolumeChanged(int zone, float volume) {}

		@Override
		public void onVolumeDispChanged(int zone, int disp) {}

		@Override
		public void onVolumeLimitChanged(int zone, float limit) {}

		@Override
		public void onVolumeStateChanged(int zone, int state) {}

		@Override
		public void onZoneNameChanged(int zone, String name) {}

		@Override
		public void onZoneStatusObtained(int zone, ZoneStatus status) {}
	}

} // End of Tuner
