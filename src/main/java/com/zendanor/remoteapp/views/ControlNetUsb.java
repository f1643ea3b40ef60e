package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * UI class of NetUsb control
 */
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    // +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // ##### static fields

    private static final boolean DEBUG = true;

    /** Funcname network */
    private static final String FUNCNAME_NETWORK = "NETWORK";

    /**
     * Compared with incoming strings to tell whether a switch was requested.
     */
    private static final String SWITCH = "Switch";

    /**
     * Screen id value that marks the network top screen.
     */
    private static final String NETWORK_TOP_SCRID = "home";

    /**
     * Delay in milliseconds before starting a browse request.
     */
    private static final int INTERVAL_TIME_GO_BROWSE = 1000;

    private static final String SCREENID_208 = "208";
    private static final String SCREENID_233 = "233";
    private static final String SCREENID_236 = "236";
    private static final String SCREENID_279 = "279";
    private static final String SCREENID_CONTEXT = "122";
    private static final String SCREENID_IPOD_CONTROL_SCREEN = "176";
    private static final String SCREENID_LASTFM_LOGIN_ACCOUNT = "256";
    private static final String SCREENID_LASTFM_LOGIN_ACCOUNT2 = "239";
    private static final String SCREENID_LASTFM_LOGIN_PRE = "240";
    private static final String SCREENID_LASTFM_LOGIN_START = "255";
    private static final String SCREENID_PANDRA_LASTFM_LOGIN_WAIT = "208";
    private static final String SCREENID_PANDRA_LOGIN_ACCOUNT = "227";
    private static final String SCREENID_PANDRA_LOGIN_NEWACCOUNT = "266";
    private static final String SCREENID_PANDRA_LOGIN_PRE = "228";
    private static final String SCREENID_PANDRA_LOGIN_START = "235";
    private static final String SCREENID_SIRIUSXM_ACCOUNTINFO = "283";
    private static final String SCREENID_SIRIUSXM_ACCOUNT_USE = "297";
    private static final String SCREENID_SIRIUSXM_LOGIN_PRE = "288";
    private static final String SCREENID_SIRIUSXM_LOGIN_START = "289";
    private static final String SCREENID_SIRIUSXM_LOGIN_WAIT = "292";
    private static final String SCREENID_SIRIUSXM_TIMEOUT = "298";
    private static final String SCREENID_SIRIUSXM_TRIALACCOUNT20 = "311";
    private static final String SCREENID_SPOTIFY_CONFIRMATION_ACCEPT = "276";
    private static final String SCREENID_SPOTIFY_LOGIN_ACCOUNT = "275";
    private static final String SCREENID_SPOTIFY_LOGIN_CONF = "277";
    private static final String SCREENID_SPOTIFY_LOGIN_START = "274";

    private static final String SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT = "293";
    private static final String SCREEN_RADIOMSG = "radiomsg";

    /** Mode of TOP */
    private static final int TOP = 1;

    /** System first layer serial */
    private static final int SYSTEM_FIRST_LAYER = 1;

    /** Mode of SEARCH */
    private static final int SEARCH = 2;

    /** Mode of filtered favorite */
    private static final int FILTERED_FAVORITE = 3;

    /** interval time for cursor to continue */
    private static final int CURSOR_INTERVAL = 250;

    /** interval retry scroll_position_request */
    private static final int SCROLL_INTERVAL = 250;

    /**
     * Message code posted when the USB state changes.
     */
    private static final int USB_CHANGE = 0;

    /**
     * Screen id value for the Spotify top screen; it has a dot in it, so it is a string, not a
     * number.
     */
    private static final String SCREEN_SPOTIFY_TOP = "Spotify.1";

    /** long progress timeout */
    private static final int PROGRESS_TIME_OUT_LONG = 30000;

    /** short progress timeout */
    private static final int PROGRESS_TIME_OUT_SHORT = 2000;

    /**
     * Number of tab buttons in the full layout and in the setting layout; both hold four.
     */
    private static final int TAB_BUTTON_COUNT_ALL = 4;
    private static final int TAB_BUTTON_COUNT_SETTING = 4;

    /**
     * Values for mCurrentScreenShow; SCREEN_SHOW_NON (-1) means nothing is shown yet.
     */
    private static final int SCREEN_SHOW_BROWSMSG = 2;

    private static final int SCREEN_SHOW_LIST = 0;
    private static final int SCREEN_SHOW_RADIOMSG = 3;

    /**
     * Positions of the buttons inside the browse message lines; the layout used depends on the
     * message type.
     */
    private static final int SCREEN_BROWSEMSG2_BUTTON1_INDEX = 5;
    private static final int SCREEN_BROWSEMSG2_BUTTON2_INDEX = 6;
    private static final String SCREEN_BROWSEMSG2 = "browsemsg2";
    private static final String SCREEN_BROWSEMSG1 = "browsemsg1";

    private static final int SCREEN_BROWSEMSG1_BUTTON1_INDEX = 6;
    private static final String SCREEN_BROWSEMSGREADONKY = "browsemsgreadonly";
    private static final String SCREENID_SIRIUSXM_LOGIN_ACCOUNT = "290";
    /**
     * SiriusXM browse messages place their buttons and text line at other positions than the
     * generic layout.
     */
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON1_INDEX = 2;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON2_INDEX = 3;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_LINE_INDEX = 1;

    private static final int SCREEN_SHOW_NON = -1;
    private static final int SCREEN_SHOW_ALERT = 1;
    /**
     * Results of comparing the current list with the previous one: 1 when the maximum changed, 0
     * when the contents changed, -1 when nothing changed.
     */
    private static final int LIST_MAX_CHANGED = 1;
    private static final int LIST_NO_CHANGED = -1;
    private static final int LIST_IS_CHANGED = 0;

    private static final String SCREENID_LAST_FM_TAG_SEARCH_SCREEN = "244";

    /**
     * Alpha values out of 255: 50 dims a view, 255 shows it fully opaque.
     */
    private static final int TRANSMITTANCE = 50;
    private static final int DEFAULT_TRANSMITTANCE = 255;

    /**
     * Keys for saving and restoring the view state; each must stay unique within the saved bundle,
     * or two entries would overwrite each other.
     */
    private static final String KEY_SAVE_NETUSBITEMLIST = "Key_Save_ControlNetUsb_NetUsbItemList";
    private static final String KEY_SAVE_DLNAMANAGER = "Key_Save_ControlNetUsb_DlnaManager";
    private static final String KEY_SAVE_NETWORKSTATUS = "Key_Save_ControlNetUsb_NetworkStatus";

    private static final String KEY_SAVE_ISENABLE_BROWSESCROLL = "Key_Save_ControlNetUsb_IsEnableBrowseScroll";
    private static final String KEY_SAVE_ISSCROLLLOCKED = "Key_Save_ControlNetUsb_IsScrollLocked";
    private static final String KEY_SAVE_ISSCROLLMONITORING = "Key_Save_ControlNetUsb_IsScrollMonitoring";
    private static final String KEY_SAVE_CURSOR_TASK = "Key_Save_ControlNetUsb_CursorTask";
    private static final String KEY_SAVE_SCROLLPOSITIONCHECK_TASK = "Key_Save_ControlNetUsb_ScrollPositionCheckTask";
    private static final String KEY_SAVE_LISTUPDATECHECK_TASK = "Key_Save_ControlNetUsb_ListUpdateCheckTask";
    private static final String KEY_SAVE_DISMISSPROGRESSTIMER_TASK = "Key_Save_ControlNetUsb_DismissProcressTimerTask";
    private static final String KEY_SAVE_DISMISSPLAYONLYDIALOGTIMER_TASK = "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask";
    private static final String KEY_SAVE_CURSORREQUEST = "Key_Save_ControlNetUsb_CursorRequest";
    private static final String KEY_SAVE_LASTNETWORKSTATUS = "Key_Save_ControlNetUsb_LastNetworkStatus";
    private static final String KEY_SAVE_BACKGROUNDMANAGER = "Key_Save_ControlNetUsb_BackgroundManager";
    private static final String KEY_SAVE_PLAYONLY_DIALOG= "Key_Save_ControlNetUsb_`PlayOnlyDialog";
    private static final String KEY_SAVE_PLAYBACK_ENABLE= "Key_Save_ControlNetUsb_isPlaybackEnable";
    private static final String KEY_SAVE_ISPAUSED = "Key_Save_ControlNetUsb_isPaused";
    private static final String KEY_SAVE_NETWORK_DIALOG = "Key_Save_ControlNetUsb_NetworkDialog";

    /** Network status */
    private static NetworkStatus mNetworkStatus;

    /** Ch flag map (key: item name, value: ch flag) */
    private static final Map<String, CharSequence> sChFlagMap = new HashMap<>();

    /** Top layer item map (key: ch flag, value: item name) */
    private static final Map<String, String> sTopLayerItemMap = new HashMap<>();

    static {
        sChFlagMap.put("Selected", "s");
        sChFlagMap.put("Favorites", "B");
        sChFlagMap.put("Internet Radio", "D");
        sChFlagMap.put("Media Server", "E");
        // HashMap keeps one value per key, so this second put replaces the previous one and "Media
        // Server" ends up mapped to "S"; "E" is still reached from the top layer map, which maps
        // the other way.
        sChFlagMap.put("Media Server", "S");
        sChFlagMap.put("USB", "G");
        sChFlagMap.put("iPod", "J");
        // Several item names share one flag ("USB" and "USB/iPod" both give "G"), so the mapping
        // is not one to one and cannot be inverted blindly; the top layer map below lists each
        // flag once.
        sChFlagMap.put("USB/iPod", "G");
        sChFlagMap.put("iPod/USB", "J");
        sChFlagMap.put("Flickr", "I");
        sChFlagMap.put("Last.fm", "P");
        sChFlagMap.put("Napster", "H");
        sChFlagMap.put("Pandora", "N");
        sChFlagMap.put("Rhapsody", "C");
        sChFlagMap.put("SiriusXM", "K");
        sChFlagMap.put("Spotify", "!");
        sChFlagMap.put("Folder", "d");
        sChFlagMap.put("Recently Played", "F");
        sChFlagMap.put("Input Charactor", "i");
        sChFlagMap.put("Album list", "f");
        sChFlagMap.put("Artist list", "h");
        sChFlagMap.put("Tracks list", "j");
        sChFlagMap.put("Album", "a");
        sChFlagMap.put("Rating Star", "u");
        sChFlagMap.put("Artists", "g");
        sChFlagMap.put("Playable", "p");
        sChFlagMap.put("Photos", "b");
        sChFlagMap.put("Station/Channel list", "k");
        sChFlagMap.put("Radio Station", "c");
        // Flags can be longer than one character ("cp", "cpP"), so a lookup by flag has to compare
        // the whole string, not its first character.
        sChFlagMap.put("Radio Station Playable", "cp");
        sChFlagMap.put("Now Playing Station", "cpP");
        sChFlagMap.put("Search", "q");
        sChFlagMap.put("Add", "m");
        sChFlagMap.put("Remove this Contact", "n");
        sChFlagMap.put("Context Menu", "M");

        // Reverse direction of the ch flag map, limited to the items that can appear on the top
        // layer; keys here are flags, values are item names.
        sTopLayerItemMap.put("B", "Favorites");
        sTopLayerItemMap.put("D", "Internet Radio");
        sTopLayerItemMap.put("E", "Media Server");
        sTopLayerItemMap.put("I", "Flickr");
        sTopLayerItemMap.put("J", "iPod");
        sTopLayerItemMap.put("G", "USB");
        sTopLayerItemMap.put("P", "Last.fm");
        sTopLayerItemMap.put("H", "Napster");
        sTopLayerItemMap.put("N", "Pandora");
        sTopLayerItemMap.put("C", "Rhapsody");
        sTopLayerItemMap.put("K", "SiriusXM");
        sTopLayerItemMap.put("!", "Spotify");
    }

    /** Lid off list */
    private static final List<String> sLidOffList = new ArrayList<>();

    /** サービス接続画面一覧マップ */
    private static final HashMap<String, String> sOnlineServiceLoginMap;
    static {
        // Keys are login screen ids; the value is the screen type to show for that id, or null
        // where no special type applies. A null value still counts as a present key, so membership
        // must be tested with containsKey rather than by checking get for null.
        sOnlineServiceLoginMap = new HashMap<>();
        // PANDORA
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_PRE, null);
        // The start screens of each service are shown as a radio message rather than a list.
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_START, "radiomsg");
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_ACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_NEWACCOUNT, null);
        // LASTFM
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_PRE, null);
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_START, "radiomsg");
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT2, null);
        // SIRIUSXM
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_PRE, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_ACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_START, "radiomsg");
        // This id is shared by the Pandora and Last.fm wait screens and has the same value as
        // SCREENID_208, so entries under either name refer to one screen.
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LASTFM_LOGIN_WAIT, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_WAIT, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT, null);
    }

    /**
     * サービス接続画面一覧(戻るボタン表示しない)
     */
    private static final List<String> sBackUnableList = new ArrayList<>();

    static {
        // PANDORA
        sBackUnableList.add(SCREENID_PANDRA_LOGIN_PRE);
        // LASTFM
        sBackUnableList.add(SCREENID_LASTFM_LOGIN_PRE);
        // SIRIUSXM
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_PRE);
        // Wait screens are listed with the pre-login screens so that no back button is offered
        // while a login is in progress.
        sBackUnableList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);
    }


    /**
     * 背景クリアさせない画面一覧(サービス接続画面)
     */
    private static final List<String> sBackgroundClearPopupList = new ArrayList<>();

    static {
        // Screens in this list keep their background; every other screen id may clear it.
        sBackgroundClearPopupList.add(SCREENID_PANDRA_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_ACCOUNT_USE);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_TIMEOUT);
        sBackgroundClearPopupList.add("229");
        sBackgroundClearPopupList.add("237");
        sBackgroundClearPopupList.add("238");
    }

    /**
    * サービス識別子画面マップ（key:サービスID、value：サービス名）
    */
    private static final HashMap<String, String> sScreenIDFunctionMap = new HashMap<>();

    static {
        // Each login screen id resolves to the service it belongs to; ids not listed here return
        // null from get.
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_PRE, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_START, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_ACCOUNT, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_NEWACCOUNT, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_PRE, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_START, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT2, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_PRE, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_START, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_ACCOUNT, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_WAIT, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT, "SiriusXM");
    }

    /** List Select Unable ScreenID List */
    private static final List<String> sUnableListSelectScreenIDList = new ArrayList<>();

    static {
        // PANDORA
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LOGIN_PRE);
        // LASTFM
        sUnableListSelectScreenIDList.add(SCREENID_LASTFM_LOGIN_PRE);
        // SIRIUSXM
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_PRE);
        // Selection is blocked on the same pre-login and wait screens as the back button, plus the
        // account info screen.
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_ACCOUNTINFO);
    }

    /** system first layer list */
    private static final List<String> sSystemFirstLayerList = new ArrayList<>();

    static {
        // Login start screens are treated as the first system layer even though they are reached
        // from inside a service.
        sSystemFirstLayerList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_PANDRA_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_LASTFM_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_SIRIUSXM_LOGIN_START);
    }

    /** illegal scrid value list */
    private static final List<String> sIllegalScridValueList = new ArrayList<>();

    static {
        // A screen id found in this list is treated as not valid when it is received.
        sIllegalScridValueList.add("248");
    }


    /** picplayview support function list */
    private static final Map<String, String> sPicPlayViewSupportMap = new HashMap<>();
    static {
        // Key is the function name, value is the item name used for picture playback of that
        // function.
        sPicPlayViewSupportMap.put("Flickr", "Flickr");
        sPicPlayViewSupportMap.put("USB", "iPod/USB");
    }

    /** 通常通りスキン復帰する必要がある機能ボタン一覧 */
    private static final List<String> sNetUsbFuncList = new ArrayList<>();
    static {
        // Entries are compared as exact strings, so the case of each name here decides whether a
        // function matches.
        sNetUsbFuncList.add("Flickr");
        sNetUsbFuncList.add("Pandora");
        sNetUsbFuncList.add("Last.fm");
        sNetUsbFuncList.add("Favorites");
        sNetUsbFuncList.add("SIRIUSXM");
        sNetUsbFuncList.add("Spotify");
    }

    /** 画面IDがこの値の場合はサーチボタンとトップボタンを消す */
    private static final List<String> sEraseTopAndSearchList = new ArrayList<>();
    static {
        // On the context screen both the search and the top buttons are removed.
        sEraseTopAndSearchList.add(SCREENID_CONTEXT);
    }

    /** 画面IDがこの値の場合はサーチボタンだけを消す */
    private static final List<String> sEraseSearchList = new ArrayList<>();
    static {
        sEraseSearchList.add(SCREENID_IPOD_CONTROL_SCREEN);
        sEraseSearchList.add(SCREENID_LAST_FM_TAG_SEARCH_SCREEN);
        // This id is also in the top-only list, so this screen loses both its search and its top
        // button.
        sEraseSearchList.add("125");
    }

    /** 画面IDがこの値の場合はTopボタンだけを消す */
    private static final List<String> sUnableTopList = new ArrayList<>();
    static {
        // Screen ids are strings and may carry a suffix after a dot, so they must be compared as
        // text, not parsed as numbers.
        sUnableTopList.add("102.1");
        sUnableTopList.add("125");
    }

    /** spotifyアカウント入力有効化判定画面リスト */
    private static final List<String> sSpotifyAccEnterCheckScreenList = new ArrayList<>();
    static {
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_ACCOUNT);
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_CONF);
    }

    /** spotifyアカウント入力を無条件で有効とするフラグ */
    private static final boolean ALWAYS_ENABLE_SPOTIFY_ACC_ENTER = false;

    // -----------------------------------------------------------------------------
    // ##### fields

    /** Current ch flags */
    private String[] mCurrentChFlags;

    /** Current szLines */
    private String[] mCurrentSzLines;

    /** NetUsb control */
    private NetUsbControl mNetUsbControl = null;

    /** Titlebar(TOP - Add Favorite) */
    private CommonTitlebar mTitlebar = null;

    // 画面表示の切替用
    private LeftRightButtons mLeftRightButtons = null;

    /**List View*/
    private ListView mList = null;

    /** List divider */
    private View mListDivider = null;

    /** SearchBox */
    private View mSearchboxView = null;

    /** Search Edit */
    private EditText mSearchEdit = null;

    /** Search Cancel */
    private ImageView mSearchCancel = null;

    /** Tab buttons */
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();

    /** List Data */
    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();

    /** DLNA manager */
    private DlnaManagerCommon mDlnaManagerCommon = null;

    /** time out */
    private Handler mTOHandler = new Handler();

    /**無応答タイマー*/
    private Timer mTimeOutTimer = null;

    /** show which View */
    private int mCurrentScreenShow = SCREEN_SHOW_NON;

    /** show alert View */
    private TextView mAlertText = null;
    /**
     * Dialog shown while in demo mode.
     */
    private DialogManager mDemoAlert = null;

    /** browse message View */
    private View mBrowsMsgView = null;
    /**
     * Text and button views of the browse message screen.
     */
    private TextView mBrowsMsgText = null;
    private Button mBrowsMsgButton1 = null;
    private Button mBrowsMsgButton2 = null;

    /** radio message View */
    private View mRadioMsgView = null;
    /**
     * Check items, text and buttons of the radio message screen.
     */
    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;
    private TextView mRadioMsgText = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;

    // トランスポートボタン用変数
    /** Current mode (TOP, SEARCH, FILTERED_FAVORITE) */
    private int mCurrentMode = TOP;

    /** Whether or not NetPlay(DMR) */
    private boolean mCurrentNetP = false;

    /** Play status(Play,Pause,Stop) */
    private int mCurrentPlayStatus = 2;

    /** Whether or not DMR */
    private boolean mIsAvReceiver = false;

    /** Whether or not TOP screenID */
    private boolean mIsTop = false;

    /** Set over system layer mode */
    private boolean mIsOverLayer = false;

    /**
     * True while the current screen is one of the first system layer screens.
     */
    private boolean mIsFirstLayer = false;

    /**
     * Starts true, so the view counts as paused until it is resumed.
     */
    private boolean mIsPaused = true;

    /** Whether or not in Demo Mode */
    private boolean mIsDemo = false;

    /** CursorRequest */
    private boolean mCursorRequest = false;

    /** CursorTask */
    private CursorTask mCursorTask = null;

    /** Current screenid */
    private String mCurrentScreen = "";

    /** Current CurrentScreenId */
    private String mCurrentScreenId = "";

    /** current flag for screen having changed. */
    private boolean mIsScreenChanged = false;

    /** previous number of currentSzLine */
    private int mSzLineChanged = -1;

    /** previous ChFlag position*/
    private int mChFlagsChanged = -1;

    /** Max position(screens having duplicated Ch flags) */
    private int mListMax = 0;

    /** current flag for changing list having changed. */
    private boolean mIsListMaxChanged = false;

    /** flag of browse scroll enaBle */
    boolean mIsEnableBrowseScroll = false;

    /** a tab selected */
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;

    /** 一度送信したらScrollPositionCheckTaskやCursorTaskが完了するまで次を受け付けないフラグ */
    private boolean mIsScrollLocked = false;
    /**
     * True while the scroll position is being watched; it works together with mIsScrollLocked.
     */
    private boolean mIsScrollMonitoring = false;
    /**
     * True until the first list refresh has been handled.
     */
    private boolean mIsFirstRefresh = false;
    /**
     * Pending tasks; a non-null value means a task is scheduled and has not finished yet.
     */
    private ScrollPositionCheckTask mScrollPositionCheckTask = null;
    private ListUpdateCheckTask mListUpdateCheckTask = null;

    /** 無応答メッセージを表示しているどうかのフラグ */
    private boolean mIsShowingAlertText = false;
    /** 無応答メッセージ表示ダイアログのタイマータスク */
    private DismissProgressTimerTask mDismissProgressTimerTask ;
    /** 無応答再生用ボタン表示ダイアログのタイマータスク */
    private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;

    // Playbackクラスのインスタンス
    private PlaybackFragment mPlaybackFragment = null;
    /**
     * True when the playback fragment may be shown.
     */
    private boolean mIsPlaybackEnable = false;

    // PopupComponent usage
    private NetworkDialog mPopupDialog;

    // 再生関連画面
    private RelativeLayoutEx mPlaybackView = null;

    // リスト画面
    private RelativeLayoutEx mBrowseView = null;

    // MainTopView
    private RelativeLayout mTopView = null;

    // MainTopView
    private RelativeLayout mLegoTopView = null;

    // MainTopViewのUSBテキスト
    private TextView mTopTextView = null;
    // MainTopView
    private RelativeLayoutEx mUSBBtnLayout;
    // USBPortState
    private TextView mUSBPortState;

    // タブ
    private View mTabBar;

    // 再生画面切替カバー
    private View mPlayabackCover = null;

    // リスト画面切替カバー
    private View mBrowseCover = null;

    // AVC_MODE_NORMAL時の再生画面切り替えボタン
    private View mPlayViewButton = null;

    // AVC_MODE_NORMAL時のリスト画面切り替えボタン
    private View mBrowseButton = null;

    // お気に入りを選んだ時のダイアログ
    private FilteredFavoriteDialog mFilteredFavoriteDialog = null;

    // お気に入りを選んでいるかどうか(0:お気に入り無し,1:登録済み/未選択,2:保存/再生 等)
    private int mFavoriteKind = 0;

    // お気に入り数
    private int mFavoriteKindNum = 0;

    // nullflagで登録してあるか判断
    private int[] mFavoriteIndex = new int[100];

    // ネットワークの情報
    private NetworkStatus mLastNetworkStatus = null;

    // System Timeout Alertを表示中か否かを示すフラグ
    private boolean mRequestStatus = false;

    // 再生中画像用
    private ImageView mBackgroundView = null;

    // 複数画像切り替え用
    private BackgroundManager mBackgroundManager = null;

    // 背景画像更新用Handler
    private Handler mBackgroundImageHadler = new Handler(Looper.getMainLooper());

    // 再生可能なデバイス選択中のダイアログ
    private Dialog mPlayOnlyDialog = null;

    // データ読込み等、操作ブロック中を表すカーソルダイアログ
    private CursorDialog mCursor = null;

    /**
     * Notice shown with the result of adding a favorite.
     */
    private AddFavoriteResultNotification mAddFavoriteResultNotification;

    /**
     * Dialog showing content information; mSelected holds the selected index.
     */
    private NetUsbContentInfoDialog mContentInfoDialog;
    /**
     * Index of the selected item.
     */
    private int mSelected;

    /**
     * Timer task whose action is supplied by a listener, so this static class holds no reference
     * to the view itself.
     */
    private static class DismissProgressTimerTask extends TimerTask {
        interface onListener {
            void doRun();
        }

        private onListener mListener;

        @Override
        public void run() {
            // The listener is copied to a local first because it can be changed or cleared from
            // another thread while the timer runs; the local copy keeps the null check and the
            // call on the same object.
            onListener l = mListener;
            if (l != null) {
                l.doRun();
            }
        }

        /**
         * Passing null turns the task into a no-op if it fires later.
         */
        void setListener(onListener listener) {
            mListener= listener;
        }
    }

    /**
     * Same listener pattern as DismissProgressTimerTask, used for the play only dialog.
     */
    private static class DismissPlayOnlyDialogTimerTask extends TimerTask {
        interface onListener {
            void doRun();
        }

        private onListener mListener;

        @Override
        public void run() {
            // Local copy so a concurrent change to the listener cannot slip in between the null
            // check and the call.
            onListener l = mListener;
            if (l != null) {
                l.doRun();
            }
        }

        /**
         * Setting null stops the task from doing anything when it fires.
         */
        void setListener(onListener listener) {
            mListener= listener;
        }
    }

    /**
     * Constructor of ControlNetUsb
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ControlNetUsb(final Context context, final AttributeSet attrs, final int defStyle) {
        // The three constructors match the standard View constructors so the layout can be
        // inflated from XML.
        super(context, attrs, defStyle);
    }

    /**
     * Constructor of ControlNetUsb
     * @param context
     * @param attrs
     */
    public ControlNetUsb(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor of ControlNetUsb
     * @param context
     */
    public ControlNetUsb(final Context context) {
        super(context);
    }

    /* (not Javadoc)
     * @see com.zendanor.remoteapp.views.CommonControlLayout#onPaused()
     */
    @Override
    public void onPaused() {
        // The analytics call runs before the parent pause handling.
        LogUtil.IN();
        FirebaseAnalyticsModel.HomeScreenTrack();
        super.onPaused();
        // The flag is set before uninit, so anything checking it during teardown already sees the
        // paused state.
        mIsPaused = true;
        // Releases resources on pause; true is passed to uninit here.
        uninit(true);
    }

}
