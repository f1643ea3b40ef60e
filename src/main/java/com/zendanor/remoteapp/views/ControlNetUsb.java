/*
 * Drives the Net/USB source screen of a networked receiver as the NetUsbListener of a
 * NetUsbControl. Each NetworkStatus carries parallel chFlags and szLines arrays; the code turns
 * them into a list, a message panel, an alert, a popup NetworkDialog or an embedded
 * PlaybackFragment. Taps go back out as cursor, page, search and popup commands, while CursorTask,
 * ScrollPositionCheckTask and ListUpdateCheckTask run on the thread pool to step the cursor or
 * wait for the reported list position. refreshControl must run first: it creates the control,
 * requests status and clears mIsPaused, which most handlers check.
 */
package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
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

    private static final String SWITCH = "Switch";

    private static final String NETWORK_TOP_SCRID = "home";

    private static final int INTERVAL_TIME_GO_BROWSE = 1000;

    /**
     * Screen id strings compared against NetworkStatus.getScreenId(); several methods also compare
     * against the same values as literals (for example "233", "244", "311"), so editing a constant
     * here does not change those direct comparisons.
     */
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
    /**
     * Shares its value with SCREENID_208, so any list that contains this constant also matches a
     * status whose id equals SCREENID_208.
     */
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
    /**
     * A screen name, not an id: it is compared with getScreen(), and isRadioMsgShow uses the same
     * literal.
     */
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

    private static final int USB_CHANGE = 0;

    private static final String SCREEN_SPOTIFY_TOP = "Spotify.1";

    /** long progress timeout */
    private static final int PROGRESS_TIME_OUT_LONG = 30000;

    /** short progress timeout */
    private static final int PROGRESS_TIME_OUT_SHORT = 2000;

    private static final int TAB_BUTTON_COUNT_ALL = 4;
    private static final int TAB_BUTTON_COUNT_SETTING = 4;

    /**
     * Values held by mCurrentScreenShow: -1 nothing, 0 list, 1 alert, 2 browse message, 3 radio
     * message; showAlert, showBrowsMsg and showList return early when their value is already set,
     * so their view switching runs only on a change.
     */
    private static final int SCREEN_SHOW_BROWSMSG = 2;

    private static final int SCREEN_SHOW_LIST = 0;
    private static final int SCREEN_SHOW_RADIOMSG = 3;

    private static final int SCREEN_BROWSEMSG2_BUTTON1_INDEX = 5;
    private static final int SCREEN_BROWSEMSG2_BUTTON2_INDEX = 6;
    private static final String SCREEN_BROWSEMSG2 = "browsemsg2";
    private static final String SCREEN_BROWSEMSG1 = "browsemsg1";

    private static final int SCREEN_BROWSEMSG1_BUTTON1_INDEX = 6;
    private static final String SCREEN_BROWSEMSGREADONKY = "browsemsgreadonly";
    private static final String SCREENID_SIRIUSXM_LOGIN_ACCOUNT = "290";
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON1_INDEX = 2;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON2_INDEX = 3;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_LINE_INDEX = 1;

    private static final int SCREEN_SHOW_NON = -1;
    private static final int SCREEN_SHOW_ALERT = 1;
    /**
     * Same three results that isChangedList returns: 1 when a differing line holds an item
     * counter, 0 for any other difference, -1 when nothing differs; mChFlagsChanged and
     * mSzLineChanged keep these results as plain ints.
     */
    private static final int LIST_MAX_CHANGED = 1;
    private static final int LIST_NO_CHANGED = -1;
    private static final int LIST_IS_CHANGED = 0;

    private static final String SCREENID_LAST_FM_TAG_SEARCH_SCREEN = "244";

    /**
     * Values passed to setAlpha on the USB tab button: the first while the USB port panel is open,
     * the second when animateCloseUsbLayout restores it.
     */
    private static final int TRANSMITTANCE = 50;
    private static final int DEFAULT_TRANSMITTANCE = 255;

    /**
     * Keys for SaveStates across an orientation change; onPreViewRearrange and onPostViewRearrange
     * pass the same text as literals, so a key has to stay identical in both places or the value
     * comes back as the default.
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
        // Maps descriptive names to the chFlag substrings the receiver sends. Lookups elsewhere
        // use String.contains, so a flag matches wherever its characters appear inside a line's
        // flag string, and multi-character values such as "cp" or "cpP" match any flag containing
        // that sequence.
        sChFlagMap.put("Selected", "s");
        sChFlagMap.put("Favorites", "B");
        sChFlagMap.put("Internet Radio", "D");
        sChFlagMap.put("Media Server", "E");
        sChFlagMap.put("Media Server", "S");
        sChFlagMap.put("USB", "G");
        sChFlagMap.put("iPod", "J");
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
        sChFlagMap.put("Radio Station Playable", "cp");
        sChFlagMap.put("Now Playing Station", "cpP");
        sChFlagMap.put("Search", "q");
        sChFlagMap.put("Add", "m");
        sChFlagMap.put("Remove this Contact", "n");
        sChFlagMap.put("Context Menu", "M");

        // Keys are the single-character flags that mark a top-layer function item. isTop treats a
        // status as top when any line's flag contains one of them, and createNetUsbItem looks up a
        // shortcut by the line text when a flag contains one.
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
        // Key is a login screen id; a null value accepts any screen name, while a non-null value
        // is the only screen name isOnlineServiceLoginScreenValid accepts for that id. Membership
        // alone makes isOnlineServiceLoginScreen true.
        sOnlineServiceLoginMap = new HashMap<>();
        // PANDORA
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_PRE, null);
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
        // This wait-screen id sits in the SiriusXM group but also holds the value used for the
        // Pandora and Last.fm wait screen.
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
        // Screen ids for which isEnableBack returns false; that hides the left back button and, in
        // setTabButton, the USB, search and filter tabs.
        sBackUnableList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);
    }


    /**
     * 背景クリアさせない画面一覧(サービス接続画面)
     */
    private static final List<String> sBackgroundClearPopupList = new ArrayList<>();

    static {
        // When a popup is open on one of these screen ids, clearPopupBackground calls showNon so
        // nothing of the previous screen stays visible behind it.
        sBackgroundClearPopupList.add(SCREENID_PANDRA_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_ACCOUNT_USE);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_TIMEOUT);
        // Ids kept as literals without a named constant.
        sBackgroundClearPopupList.add("229");
        sBackgroundClearPopupList.add("237");
        sBackgroundClearPopupList.add("238");
    }

    /**
    * サービス識別子画面マップ（key:サービスID、value：サービス名）
    */
    private static final HashMap<String, String> sScreenIDFunctionMap = new HashMap<>();

    static {
        // Used first by getShortcutFromNetworkStatus: a login screen id here names its function
        // directly, otherwise the function is taken from the screen name before its last dot.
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
        // showList disables list selection while the status has one of these screen ids.
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_ACCOUNTINFO);
    }

    /** system first layer list */
    private static final List<String> sSystemFirstLayerList = new ArrayList<>();

    static {
        // Login-start screens that isFirstLayerSystem counts as the first layer even when the
        // screen name does not end in ".1".
        sSystemFirstLayerList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_PANDRA_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_LASTFM_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_SIRIUSXM_LOGIN_START);
    }

    /** illegal scrid value list */
    private static final List<String> sIllegalScridValueList = new ArrayList<>();

    static {
        // A status with one of these screen ids is dropped by isIllegalScridValue before it
        // replaces mNetworkStatus, and the running list tasks are cancelled.
        sIllegalScridValueList.add("248");
    }


    /** picplayview support function list */
    private static final Map<String, String> sPicPlayViewSupportMap = new HashMap<>();
    static {
        // Key is matched as a substring of the screen name and value is the function name used to
        // fetch the shortcut in isEnablePicPlayView; iteration follows HashMap order, and the
        // first key found wins.
        sPicPlayViewSupportMap.put("Flickr", "Flickr");
        sPicPlayViewSupportMap.put("USB", "iPod/USB");
    }

    /** 通常通りスキン復帰する必要がある機能ボタン一覧 */
    private static final List<String> sNetUsbFuncList = new ArrayList<>();
    static {
        // setTabButton hides the USB, search and filter tabs for these function names;
        // List.contains compares case-sensitively, so the function string must match the entry's
        // case exactly.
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
        // Screen ids for which setTabButton skips the search tab visibility decision, leaving the
        // search tab as set earlier in that method.
        sEraseTopAndSearchList.add(SCREENID_CONTEXT);
    }

    /** 画面IDがこの値の場合はサーチボタンだけを消す */
    private static final List<String> sEraseSearchList = new ArrayList<>();
    static {
        // Screen ids for which setTabButton leaves the search tab hidden instead of choosing by
        // icon id.
        sEraseSearchList.add(SCREENID_IPOD_CONTROL_SCREEN);
        sEraseSearchList.add(SCREENID_LAST_FM_TAG_SEARCH_SCREEN);
        sEraseSearchList.add("125");
    }

    /** 画面IDがこの値の場合はTopボタンだけを消す */
    private static final List<String> sUnableTopList = new ArrayList<>();
    static {
        // setTabButton disables the top tab for these screen ids.
        sUnableTopList.add("102.1");
        sUnableTopList.add("125");
    }

    /** spotifyアカウント入力有効化判定画面リスト */
    private static final List<String> sSpotifyAccEnterCheckScreenList = new ArrayList<>();
    static {
        // isDisplaySpotifyAccScreen returns false for these ids unless NetUsbControl reports
        // Spotify account entry as 1, which sends the screen to showAlert.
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
     * Demo-mode alert opened from the search tab; a previous instance is dismissed before a new
     * one is created, and uninit dismisses it.
     */
    private DialogManager mDemoAlert = null;

    /** browse message View */
    private View mBrowsMsgView = null;
    private TextView mBrowsMsgText = null;
    private Button mBrowsMsgButton1 = null;
    private Button mBrowsMsgButton2 = null;

    /** radio message View */
    private View mRadioMsgView = null;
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
     * Set only on the non-AV-receiver path from isFirstLayerSystem; with mIsOverLayer it decides
     * whether the left button and the title are cleared.
     */
    private boolean mIsFirstLayer = false;

    /**
     * Starts true so handlers ignore input until refreshControl runs; onPaused and
     * enablePlayback(false) set it again, and key, tap, tab and scroll handlers return early while
     * it is true.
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
     * mIsScrollMonitoring mirrors whether startBrowseScrollMonitoring was called without a
     * matching endBrowseScrollMonitoring; mIsFirstRefresh makes the next onScroll start a
     * ListUpdateCheckTask instead of sending a scroll position.
     */
    private boolean mIsScrollMonitoring = false;
    private boolean mIsFirstRefresh = false;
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
     * True while the playback fragment is the active page; status callbacks skip list processing
     * while it is set, and refreshCover and refreshControlTab read it.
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

    private AddFavoriteResultNotification mAddFavoriteResultNotification;

    private NetUsbContentInfoDialog mContentInfoDialog;
    /**
     * Index into the current chFlags of the line flagged "s", or -1; the search starts at index 1,
     * so 0 is never produced, and moveCursor uses it as the starting point of a cursor move.
     */
    private int mSelected;

    /**
     * Runs on the Timer thread, so the listener must hop to the main thread; before a new task is
     * scheduled the old one's listener is set to null, so a late firing of a replaced task does
     * nothing.
     */
    private static class DismissProgressTimerTask extends TimerTask {
        interface onListener {
            void doRun();
        }

        private onListener mListener;

        @Override
        public void run() {
            onListener l = mListener;
            if (l != null) {
                l.doRun();
            }
        }

        void setListener(onListener listener) {
            mListener= listener;
        }
    }

    /**
     * Same shape as DismissProgressTimerTask, but its listener dismisses mPlayOnlyDialog; both
     * kinds of task are scheduled on the one mTimeOutTimer.
     */
    private static class DismissPlayOnlyDialogTimerTask extends TimerTask {
        interface onListener {
            void doRun();
        }

        private onListener mListener;

        @Override
        public void run() {
            onListener l = mListener;
            if (l != null) {
                l.doRun();
            }
        }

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
        // Passing true to uninit keeps the playback fragment and the background manager alive,
        // while the control, timers, tasks and dialogs are released; mIsPaused makes the next
        // refreshControl behave as a fresh start.
        LogUtil.IN();
        FirebaseAnalyticsModel.HomeScreenTrack();
        super.onPaused();
        mIsPaused = true;
        uninit(true);
    }

    /**
     * Limits the search box to one ASCII letter or digit. The text left after the edit is dest
     * minus the replaced range, and keepLen is how much of the source still fits in a length of
     * one.
     */
    private static class SearchInputFilter implements InputFilter {

        /**
         * @see android.text.InputFilter#filter(java.lang.CharSequence, int, int, android.text.Spanned, int, int)
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Example: dest "A" with dstart=dend=1 gives destLen 1, keepLen 0, so any insertion
            // returns "" and is rejected; replacing that "A" (dstart 0, dend 1) gives destLen 0
            // and allows one character.
            int destLen = dest.length() - (dend - dstart);
            int sourceLen = end - start;

            int keepLen = 1 - destLen;

            if (keepLen <= 0) {
                return "";
            }
            else if (keepLen >= sourceLen) {
                // Returning null keeps the source unchanged; it is accepted only when it is
                // exactly one alphanumeric character.
                if (source.toString().matches("^[a-zA-Z0-9]$")) {
                    return null;
                }
                else {
                    return "";
                }
            }
            else {
                // Example: pasting "ab" into an empty box gives sourceLen 2, keepLen 1, so only
                // "a" is kept; pasting "-b" yields "-", which fails the pattern, and nothing is
                // inserted.
                CharSequence keepText = source.subSequence(start, keepLen + start);
                if (keepText.toString().matches("^[a-zA-Z0-9]$")) {
                    return keepText;
                }
                else {
                    return "";
                }
            }
        }
    }

    class LocalCancelClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {

            SoundEffect.start(1);

            // Clearing the text before hiding means the next search tab tap opens an empty box.
            if (v.equals(mSearchCancel)) {
                mSearchEdit.setText("");
                mSearchboxView.setVisibility(View.GONE);
            }
        }
    }

    private class USBClickListener implements View.OnClickListener {

        /**
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {

            SoundEffect.start(1);

            LogUtil.IN();

            int id = v.getId();

            if (id == R.id.usb_port_switch) {
                if (mNetUsbControl != null) {
                    // A result of 0 is logged as success; the port label is refreshed either way
                    // so it shows whatever port the control now reports.
                    int resultCode = mNetUsbControl.setChangeUsbPort();
                    LogUtil.d("USB_SWITCH [ Result : " + (resultCode == 0 ? "OK" : "NG") + "]");

                    refreshUsbPortState();
                }
            } else if(id == R.id.close) {
                LogUtil.d("R.id.close");
                // The close button hides the USB port panel with the same animation that the back
                // key and status changes use.
                animateCloseUsbLayout();
            }
        }

    };
    @Override
    protected void onFinishInflate() {

        LogUtil.IN();

        super.onFinishInflate();

        // mNetworkStatus is static and shared by every instance, so each newly inflated view
        // clears it; refreshControl then shows a progress dialog rather than replaying an old
        // status.
        mNetworkStatus = null;

        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());

        mTitlebar = (CommonTitlebar)findViewById(R.id.titlebar);
        mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);
        mLeftRightButtons.setButtonListener(new NetUsbTitlebarListener());
        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.NONE,
                LeftRightButtons.ButtonType.NONE);

        View tab = findViewById(R.id.netusb_tab);
        mTabBar = tab;
        ImageButton tabTop = (ImageButton)tab.findViewById(R.id.netusb_tab_top);
        // Tab keys used throughout: 0 USB port, 1 top, 2 search, 3 filtered favorite;
        // setTabButton, showNon and onNotifyStatusObtainedImpl index mTabMap with these numbers.
        mTabMap.put(1, tabTop);
        ImageButton tabSearch = (ImageButton)tab.findViewById(R.id.netusb_tab_search);
        mTabMap.put(2, tabSearch);
        ImageButton tabFiltered = (ImageButton)tab.findViewById(R.id.netusb_filteredfavorite);
        mTabMap.put(3, tabFiltered);

        ImageButton tabUsb = (ImageButton)tab.findViewById(R.id.netusb_tab_usbport);
        mTabMap.put(0, tabUsb);

        TextView view = (TextView)findViewById(R.id.usb_port_switch);
        view.setText("Switch");
        view.setOnClickListener(new USBClickListener());

        ImageButton lblose = (ImageButton) findViewById(R.id.close);
        // The close button is optional in the layout, so its listener is attached only when the
        // view exists.
        if(lblose!=null)lblose.setOnClickListener(new USBClickListener());

        mUSBBtnLayout = (RelativeLayoutEx)findViewById(R.id.usb_port_change_layout);
        mUSBPortState = (TextView)findViewById(R.id.usb_port_state);

        // One TabClickListener per button; it finds which tab was hit by comparing the view with
        // the map's values.
        for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
            ImageButton tabImage = entry.getValue();
            TabClickListener listener = new TabClickListener();
            tabImage.setOnClickListener(listener);
        }

        mSearchboxView = findViewById(R.id.netusb_searchbox);

        mSearchEdit = (EditText)mSearchboxView.findViewById(R.id.search_edit);
        mSearchCancel = (ImageView)mSearchboxView.findViewById(R.id.search_cancel);

        // Only a single alphanumeric character can be entered
        InputFilter[] filters = new InputFilter[] {new SearchInputFilter()};

        // Upper-case input type plus the one-character filter means the search sends a single
        // letter or digit.
        mSearchEdit.setText("");
        mSearchEdit.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchEdit.setFilters(filters);

        mSearchEdit.setOnEditorActionListener(new LocalEditorActionListener());
        // Shows the soft keyboard when the search field gains focus and hides it when focus
        // leaves, so the keyboard follows the box's visibility.
        mSearchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                // フォーカスを得た場合
                if (hasFocus) {
                    inputMethodManager.showSoftInput(v, 0);
                }
                // フォーカスを失った場合
                else {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });

        mSearchCancel.setOnClickListener(new LocalCancelClickListener());
        mSearchCancel.setEnabled(true);

        mList = (ListView)findViewById(R.id.netusb_list);
        mList.setOnItemClickListener(new NetUsbListItemClickListener());
        mList.setOnScrollListener(new LocalScrollListener());
        mListDivider = findViewById(R.id.list_divider);

        mBrowsMsgView        = findViewById(R.id.browsemsg);
        mBrowsMsgText        = (TextView)findViewById(R.id.browsemsg_text);
        mBrowsMsgButton1     = (Button)findViewById(R.id.browsemsg_button1);
        mBrowsMsgButton2     = (Button)findViewById(R.id.browsemsg_button2);

        mRadioMsgView        = findViewById(R.id.radiomsg);

        mRadioMsgCheckText1 = (LeftCheckedTextView)findViewById(R.id.radiomsg_checktext1);
        mRadioMsgCheckText2 = (LeftCheckedTextView)findViewById(R.id.radiomsg_checktext2);

        mRadioMsgText        = (TextView)findViewById(R.id.radiomsg_text);
        mRadioMsgButtonOK    = (Button)findViewById(R.id.radiomsg_button_ok);
        mRadioMsgButtonCancel = (Button)findViewById(R.id.radiomsg_button_cancel);

        // Top and search tabs stay invisible until a status is received successfully; the filter
        // tab is removed from layout until setTabButton sees the Favorites function.
        tab.findViewById(R.id.netusb_tab_top).setVisibility(View.INVISIBLE);
        tab.findViewById(R.id.netusb_tab_search).setVisibility(View.INVISIBLE);
        tab.findViewById(R.id.netusb_filteredfavorite).setVisibility(View.GONE);

        mPlaybackView = (RelativeLayoutEx)findViewById(R.id.playview_screen);
        mPlayabackCover = findViewById(R.id.playview_screen_cover);

        mBrowseView = (RelativeLayoutEx)findViewById(R.id.browse_screen);

        mTopView = (RelativeLayout)findViewById(R.id.control_netusb_top);
        mLegoTopView = (RelativeLayout)findViewById(R.id.control_netusb_top_lego);
        mTopTextView = (TextView)findViewById(R.id.select_source_text);

        mBrowseCover = findViewById(R.id.browse_screen_cover);

        // The play-view and browse buttons exist only in some layouts, so both are null-checked
        // here and wherever they are shown or hidden.
        mPlayViewButton = findViewById(R.id.playview_button);
        if (mPlayViewButton != null) {
            mPlayViewButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);

                    goPlayback();
                }
            });
        }

        mBrowseButton = findViewById(R.id.browse_button);
        if (mBrowseButton != null) {
            mBrowseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);

                    goBrowse();
                }
            });
        }

        mBackgroundView = (ImageView)findViewById(R.id.netusb_background);
    }

    /**
     * Entry point after the view becomes active: stores the manager, creates the NetUsbControl
     * once, requests status, sets up the control tabs and background, and then either replays the
     * last status or waits for a new one under a 30-second progress dialog.
     */
    @Override
    public void refreshControl(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mTabBar.setVisibility(View.VISIBLE);

        // Read before mIsPaused is cleared: true only when the view was already active, which is
        // what lets the stored status be replayed instead of waiting for a new one.
        boolean isResume = !mIsPaused;

        mDlnaManagerCommon = dlnaManagerCommon;

        mIsPaused = false;

        // check the control type of the current shortcut
        ShortcutInfo shortcutInfo = getShortcutFromZoneStatus();

        // Only shortcuts of control type 9 or 10 continue; for any other selected function, or
        // when the zone status is missing, the method leaves the screen as it is.
        if (shortcutInfo == null) {
            return;
        }

        if (shortcutInfo.getControlType() == 9
                || shortcutInfo.getControlType() == 10) {
        } else {
            return;
        }

        // make NetUsb control
        if (mNetUsbControl == null) {
            mNetUsbControl = dlnaManagerCommon.createNetUsbControl(this);
        }
        mIsAvReceiver = dlnaManagerCommon.getRenderer().isTypeAvReceiver();
        // A model type of -1 or below puts the view in demo mode; the search tab then shows an
        // alert and raw chFlags updates are ignored.
        mIsDemo = dlnaManagerCommon.getRenderer().getModelType() <= -1;

        ImageButton tabTop = mTabMap.get(1);
        // The top tab stays disabled for renderers that are not AV receivers, since top() sends
        // home only for AV receivers.
        if (!mIsAvReceiver && tabTop != null) {
            tabTop.setEnabled(false);
        }

        // mRequestStatus both prevents duplicate requests and arms onNotifyStatusObtained, which
        // ignores any response that arrives while the flag is false.
        if (!mRequestStatus) {
            mNetUsbControl.requestNetUsbStatus();
            mRequestStatus = true;
        }

        // resume時はステータスを反映
        if (isResume && mNetworkStatus != null) {
            // Passing true as isMRC lets onNotifyStatusObtainedImpl recompute browse scrolling and
            // keep the existing list instead of rebuilding it.
            onNotifyStatusObtainedImpl(mNetworkStatus, true);
        } else {
            showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
        }

        if( isPlaybackAlwaysShow() ) {
            startPlayback(false);
        }

        // The background manager is created once per view with the application context, starting
        // on the default artwork without animation and with a forced refresh.
        if (mBackgroundManager == null) {
            mBackgroundManager = new BackgroundManager(getContext().getApplicationContext());
            setDefaultBackgroundImage(false,true);
        }

        initControlTab();

        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }

        refreshCover();

        updateBackground(mLastNetworkStatus, false);
    }

    //=============================================================
    // Local methods
    //=============================================================
    private void startDlnaControl() {

        LogUtil.IN();

        uninit();
    }

    /**
     * With isStartList true, playback becomes the active page: dialogs and the progress dialog are
     * dismissed, a visible cursor dialog cancels the switch, and the list tasks stop before
     * enablePlayback(true). The fragment itself is created once and reused until closePlayback
     * removes it.
     */
    private void startPlayback(boolean isStartList) {

        LogUtil.IN();

        if (isStartList) {
            // reset dialogs before cancelling the list tasks
            dismissPlayOnlyDialog();
            dismissProgress(true);

            // While the cursor dialog blocks input the switch is abandoned, and the list tasks
            // keep running.
            if (mCursor != null && mCursor.isShowing()) {
                return;
            }

            cancelListTasks();

            enablePlayback(isStartList);
        }

        if (mPlaybackFragment == null && mPlaybackView != null) {

            mPlaybackView.setVisibility(View.VISIBLE);
            mPlaybackFragment = new PlaybackFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("CONTROL_TYPE", ShortcutInfo.CONTROL_NET_USB);
            bundle.putBoolean("IS_FROM_NETUSB", true);

            // Fragment用のバンドルをセットする
            mPlaybackFragment.setArguments(bundle);

            FragmentTransaction transaction = HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
            transaction.replace(mPlaybackView.getId(), mPlaybackFragment);
            transaction.commit();

            // The fragment gets its first status only when the view is active; otherwise it waits
            // until refreshControl runs.
            if (!mIsPaused) {
                mPlaybackFragment.updateStatus(mDlnaManagerCommon);
            }

            mPlaybackView.addChildLayoutBaseInterface(mPlaybackFragment);

            mPlaybackFragment.setOnListner(new ControlBase.OnListener() {

                @Override
                public void finish() {
                    closePlayback(false);
                }

                @Override
                public void showQueue() {
                    // No operation.
                }
            });

            // When the setting shows playback permanently, the browse view stays beside it;
            // otherwise the browse view is hidden while playback shows.
            if (!isPlaybackAlwaysShow()) {
                if (mBrowseView != null) {
                    mBrowseView.setVisibility(View.GONE);
                }
            }
        }

        refreshControlTab();

        if (mBackgroundManager != null) {
            if (isTablet()) {
                mBackgroundManager.setVisibility(View.VISIBLE);
            } else {
                setBackgroundViewVisible();
            }
        }
    }

    /**
     * With alwaysShow false, playback is first disabled, which re-runs refreshControl; if the
     * setting keeps playback permanently visible, the fragment stays. With alwaysShow true, the
     * fragment is removed regardless, as uninit and rotation require.
     */
    private void closePlayback(boolean alwaysShow) {

        LogUtil.IN();

        if (!alwaysShow) {
            enablePlayback(false);
            if (isPlaybackAlwaysShow()) {
                return;
            }
        }

        if (mPlaybackFragment == null || mPlaybackView == null) {
            LogUtil.d("playback not shown");
            return;
        }

        mPlaybackView.setVisibility(View.INVISIBLE);
        // The fragment is paused before the remove transaction so it stops its own updates first.
        mPlaybackFragment.onPaused();

        FragmentTransaction transaction = HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
        transaction.remove(mPlaybackFragment);
        transaction.commit();

        mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
        mPlaybackFragment = null;

        if (!isPlaybackAlwaysShow()) {
            if (mBrowseView != null) {
                mBrowseView.setVisibility(View.VISIBLE);
            }
        }

        refreshControlTab();

        if (mBackgroundManager != null) {
            if (isTablet()) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            } else {
                setBackgroundViewVisible();
            }
        }
    }

    /**
     * On phones, background artwork is visible only under the Play tab and hidden under List or
     * Queue; tablets manage it in startPlayback and closePlayback instead.
     */
    private void setBackgroundViewVisible() {
        if (mBackgroundManager != null && !isTablet()) {
            if (getTabButtonStatus(ControlScreenTab.TabType.Play)) {
                mBackgroundManager.setVisibility(View.VISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.List)) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.Queue)) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * On a change to false, mIsPaused is set before refreshControl, so refreshControl computes
     * isResume as false, shows the progress dialog and waits for a fresh status instead of
     * replaying the old one.
     */
    private void enablePlayback(boolean isEnabled) {
        LogUtil.d("enablePlayback:" + isEnabled);

        if (mIsPlaybackEnable != isEnabled) {
            mIsPlaybackEnable = isEnabled;

            if (!mIsPlaybackEnable) {
                mIsPaused = true;
                refreshControl(mDlnaManagerCommon);
            }
        }

        if (mPlaybackFragment != null) {
            mPlaybackFragment.setEnable(isEnabled);
        }

        refreshCover();
    }

    /**
     * The playback cover is shown and the browse cover hidden by default; an active playback page,
     * or a tablet at the top screen, swaps them.
     */
    private void refreshCover() {
        int playStatus = View.VISIBLE;
        int browseStatus = View.GONE;
        if (mIsPlaybackEnable || (mIsTop && isTablet())) {
            playStatus = View.GONE;
            browseStatus = View.VISIBLE;
        }

        if (mPlayabackCover != null) {
            mPlayabackCover.setVisibility(playStatus);
        }

        if (mBrowseCover != null) {
            mBrowseCover.setVisibility(browseStatus);
        }
    }

    /**
     * Tears the control down and marks the home view as changeable so another view can replace
     * this one.
     */
    private void startvTuner(final String genreID){
        LogUtil.IN();

        uninit();

        HomeStatusHolder.setViewChangeable(true);
    }
	/**
	 * Callers pass chFlags as key and szLines as listName; index 0 of szLines is the title.
	 * isAddList is false only for an unchanged browse-scroll screen whose list is already filled
	 * to mListMax, so rows are updated in place; otherwise the list is rebuilt and, unless
	 * KeepList, the list tasks are cancelled.
	 */
	private void refreshScreen(String[] key, String[] listName, boolean showProgress, boolean KeepList) {

		LogUtil.IN();

		boolean isAddList = false;
		
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();

		if (mCurrentMode == 1 && 
			mIsEnableBrowseScroll       && 
			mIsScreenChanged == false   &&
			mIsListMaxChanged == false &&
			(mListArray.size() != 0 && mListArray.size() == mListMax)) {
			
			isAddList = false;
			
		} else {
			if (KeepList == false) {
				cancelListTasks();
			}
			isAddList = true;
		}
		
		mLegoTopView.setVisibility(View.GONE);

		// LEGO receivers replace the browse and playback views with their own top view, and the
		// method stops there.
		if (renderer.isLEGOAVR()==true) {
			mBrowseView.setVisibility(View.GONE);
			mPlaybackView.setVisibility(View.GONE);
			if (mPlayViewButton != null) {
				mPlayViewButton.setVisibility(View.GONE);
			}
			mTopView.setVisibility(View.GONE);

			mLegoTopView.setVisibility(View.VISIBLE);
			dismissProgress(true);
			if (!isTablet()) {
				setVisibilityControlTab(ControlScreenTab.TabType.Play,
						View.GONE);
				setVisibilityControlTab(ControlScreenTab.TabType.List,
						View.GONE);
			}
			return;
		}

		// On a non-AV receiver above the system layer, the screen is left untouched; screenUpdate
		// clears the title for the same case.
		if (!mIsAvReceiver && mIsOverLayer) {
			return;
		}
		
		// Captures the pending-cursor flag at entry.
		boolean isOverWriteEnd = mCursorRequest;
		
		// At the top screen, only the function image and the select-source text are shown; the
		// image comes from the "NETWORK" shortcut of this zone.
		if (mIsTop) {
			mBrowseView.setVisibility(View.GONE);
			mPlaybackView.setVisibility(View.GONE);
			if (mPlayViewButton != null) {
				mPlayViewButton.setVisibility(View.GONE);
			}
			ImageView netusbImageView = (ImageView)findViewById(R.id.control_netusb_top_img);
			netusbImageView.setImageResource(renderer.getShortcutByFunctionName(mZoneNo, 4, "NETWORK").getControlNonBigImageId());
			mTopView.setVisibility(View.VISIBLE);
			mTopTextView.setVisibility(View.VISIBLE);
			dismissProgress(true);
			
			if (!isTablet()) {
				setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
				setVisibilityControlTab(ControlScreenTab.TabType.List, View.GONE);
			}
			return;
		}
		
		if (mPlayViewButton != null) {
			mPlayViewButton.setVisibility(View.VISIBLE);
		}
		// Mode 1 is browsing and mode 0 playback on phones; tablets show both views side by side
		// regardless.
		if (mCurrentMode == 1) {
			mBrowseView.setVisibility(View.VISIBLE);
			mPlaybackView.setVisibility(View.GONE);
		} else if (mCurrentMode == 0) {
			mBrowseView.setVisibility(View.GONE);
			mPlaybackView.setVisibility(View.VISIBLE);
		}
		if (isTablet()) {
			mBrowseView.setVisibility(View.VISIBLE);
			mPlaybackView.setVisibility(View.VISIBLE);
		}
		
		mTopTextView.setVisibility(View.GONE);
		mTopView.setVisibility(View.GONE);

		// Message alert is displayed.
		if (mCurrentScreenShow == SCREEN_SHOW_BROWSMSG) {
			refreshBrowsMsgScreen(mCurrentScreen, mCurrentScreenId, key, listName, showProgress);
			return;
			
		}
		else if(mCurrentScreenId != null) {
			// Screen 176 shows a fixed message and toggles the iPod operation mode each time it is
			// refreshed; screen 244 shows the tag-search alert once unless the Last.fm shortcut
			// enables tag search.
			if(mCurrentScreenId.trim().equalsIgnoreCase("176")) {
				refreshScreen_changeiPodOperationMode(showProgress);
				return;
			}
			if(mCurrentScreenId.trim().equalsIgnoreCase("244")) {
				NetUsbInfo info = (NetUsbInfo)renderer.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
				if (!info.isEnableLastfmTagSearch() && !mIsShowingAlertText) {
					showLastFmSearchByTagAlert(true);
				}
				return;
			}
		}
		
		// Message alert is displayed.
		if (mCurrentScreenShow == SCREEN_SHOW_RADIOMSG) {
			refreshRadioMsgScreen(mCurrentScreen, mCurrentScreenId, key, listName, showProgress);
			return;
			
		}

		// Initialize Control Display Status.
		if (mIsShowingAlertText) {
			mList.setVisibility(View.VISIBLE);
			mListDivider.setVisibility(View.VISIBLE);
			mAlertText = (TextView)findViewById(R.id.alert_operation);
			if (mAlertText != null) {
				mAlertText.setVisibility(View.INVISIBLE);
			}
			mIsShowingAlertText = false;
		}
		
		// Only mode 1 fills the list; any mode other than 0 or 1 also dismisses the progress
		// dialog here.
		if (mCurrentMode != 1) {
			if (mCurrentMode != 0) {
				dismissProgress(true);
			}
			return;
		}
		
		if (mCurrentMode == 4) {
			if (isEnablePicPlayView()) {
				return;
			}
		}
		
        String title = listName[0];
        // A title containing both "Now" and "Playing" is a now-playing screen, so the list keeps
        // its previous contents.
        if (mCurrentMode == 0 || title.contains("Now") && title.contains("Playing")) {
        	return;
        }
              
        // SearchBox
    	if (mSearchboxView.getVisibility() != View.GONE) {
    		mSearchboxView.setVisibility(View.GONE);
    	}
        
        // Placeholders have icon type NONE; ListUpdateCheckTask treats such a row as not yet
        // received and asks the receiver to scroll there. Without browse scrolling the list is
        // emptied and rebuilt from the visible lines alone.
        if (isAddList || KeepList) {
        	if (isAddList) {
        		if (mIsEnableBrowseScroll) {
        			if (KeepList == false) {
        				// Fill the list with placeholders up to the list size.
        				mListArray.clear();
        				for (int i = 0; i < mListMax; i++) {
        					NetUsbItem item = new NetUsbItem("Item" + String.valueOf(i), NetUsbItem.IconType.NONE, null, "");
        					mListArray.add(item);
        				}
        			}
        		} else {
        			mListArray.clear();
        		}
        	}
        	// The lid-off target screen keeps the existing adapter instead of replacing it.
        	if (!"LID_OFF_TARGET".equalsIgnoreCase(title)) {
        		NetUsbArrayAdapter adapter = new NetUsbArrayAdapter(getContext(), mListArray, true, mCurrentScreen, mCurrentScreenId);
        		mList.setAdapter(adapter);
        	}
        }
        
        mIsScreenChanged = false;
        mIsListMaxChanged = false;
        int position = mNetworkStatus.getListPosition();
	    for (int i = 1; i < listName.length; i++) {
	    	String name = listName[i];
	    	String icon = key[i];

	    	// A line with both empty flag and empty text is a blank slot and is skipped without
	    	// ending the loop.
	    	if (icon.equalsIgnoreCase("") && name.equalsIgnoreCase("")) {
				continue;
	    	}

	    	boolean isEnableScroll = mIsEnableBrowseScroll;
			// A line with an empty flag and a "[n/m]" counter, for example "[1/120]", ends the
			// items; the value between "/" and "]" is parsed with Integer.valueOf, so non-numeric
			// text there throws NumberFormatException.
			if (icon.equalsIgnoreCase("") && name.contains("[")  && name.contains("/") && name.contains("]")) {
				String numberString[] = name.split("/");
				int listnum = 0;
				
				if (numberString.length > 1) {
					numberString = numberString[1].split("]");
					if (numberString.length > 0) {
						String listString = numberString[0].trim();
						LogUtil.d("List Number = " + listString);
						listnum = Integer.valueOf(listString);
					}
				}
				
				break;
			}
			if("LID_OFF_TARGET".equalsIgnoreCase(title)) {
				title = "Online Service";
			}
			
	    	NetUsbItem item = createNetUsbItem(name, icon);
	    				
	    	// With scrolling, a visible line maps to an absolute row: position 21, i 1 and
	    	// mSelected 1 give index 20. Rows outside the list bounds are dropped rather than
	    	// added.
	    	if (isEnableScroll) {
        		if (position + i - 1 - mSelected < 0) {
        			continue;
        		}
        		if (position + i - 1 - mSelected >= mListArray.size()) {
        			continue;
        		}
	        	mListArray.set(position + i - 1 - mSelected, item);
	        } else {
	        	mListArray.add(item);
	        }
	    }

	    ListAdapter listAdapter = mList.getAdapter();
	    if (listAdapter != null) {
	        ((BaseAdapter)listAdapter).notifyDataSetChanged();
	        // Scrolling the list view to position-1 makes the first visible row match the
	        // receiver's reported position, and mIsFirstRefresh makes the next onScroll start a
	        // ListUpdateCheckTask.
	        if (mIsEnableBrowseScroll) {
	        	mList.setSelection(position - 1);
	        	mNetUsbControl.setScrollPosition(position);
		        mIsFirstRefresh = true;	        	
	        }
	    }

    	// The unfiltered Favorites root shows a "not filtered" title instead of the receiver's
    	// title.
    	if (mNetworkStatus.getScreen().equalsIgnoreCase("Favorites.1") && mFavoriteKind == 0) {
			//Filtered main display title is OFF
			String text = getContext().getResources().getString(R.string.wd_notfiltered);
    		mTitlebar.setTitleTextStatic(text);
    	} else {
    		mTitlebar.setTitleTextStatic(title);
    	}
	    
	    
		if (showProgress) {
        	dismissProgress(true);
        }
	}

	/**
	 * Clears the title, swaps the list for a fixed message, and sends the iPod operation-mode
	 * toggle; mIsShowingAlertText makes the next normal refresh restore the list.
	 */
	private void refreshScreen_changeiPodOperationMode(boolean showProgress) {
		LogUtil.IN();
		mTitlebar.setTitleTextStatic("");
		
		String Message = getContext().getString(R.string.wd_sentence_change_ipod_operation_mode);

		mList.setVisibility(View.INVISIBLE);
		mListDivider.setVisibility(View.INVISIBLE);
		mIsShowingAlertText = true;
		mAlertText = (TextView)findViewById(R.id.alert_operation);
		if (mAlertText != null) {
			mAlertText.setText(Message);
			mAlertText.setVisibility(View.VISIBLE);
		}
		
		mNetUsbControl.toggleIPodOperationMode();
	    
		if (showProgress) {
        	dismissProgress(true);
        }
	}
	
	/**
	 * Replaces the list with a message while Last.fm tag search is disabled; refreshScreen checks
	 * mIsShowingAlertText so the alert is shown once until a normal refresh clears it.
	 */
	private void showLastFmSearchByTagAlert(boolean showProgress) {
		LogUtil.IN();
		mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());
		
		mList.setVisibility(View.INVISIBLE);
		mListDivider.setVisibility(View.INVISIBLE);
		mIsShowingAlertText = true;
		mAlertText = (TextView)findViewById(R.id.alert_operation);
		if (mAlertText != null) {
			String Message = getContext().getString(R.string.wd_sentence_48);
			mAlertText.setText(Message);
			mAlertText.setVisibility(View.VISIBLE);
		}
		
		if (showProgress) {
        	dismissProgress(true);
        }
	}
	
	private void refreshBrowsMsgScreen(String currentScreen, String screenId,
									   String[] key, String[] listName, boolean showProgress) {
		LogUtil.d("refreshBrowsMsgScreen");
		
		boolean successInit = false;
	        
		String Title = listName[0];
		String ButtonMsg1 = null;
		String ButtonMsg2 = null;
		String Message = "";
		
		int startLine = 0;
		int endLine = 0;

		if (currentScreen != null && screenId != null && key != null && listName != null) {
			// BrowsMsg Screen
			if (currentScreen.equalsIgnoreCase("browsemsg1") && listName.length > 8) {
				startLine = 1;
				endLine = 6;
				successInit = true;
				ButtonMsg1 = listName[7];
				
				// On screen 274 an AV receiver gets an exit label for button 2; any other renderer
				// has that button hidden.
				if (screenId.equalsIgnoreCase("274")) {
					if (mIsAvReceiver) {
						ButtonMsg2 = getResources().getString(R.string.wd_spotify_loginstart_exit);
					} else {
						mBrowsMsgButton2.setVisibility(View.GONE);
					}
				}
			}
			
			// BrowsMs2 Screen.
			if(currentScreen.equalsIgnoreCase("browsemsg2")) {
				if (screenId.equalsIgnoreCase("311")) {
					startLine = 1;
					endLine = 1;
					ButtonMsg1 = "SiriusXM USA";
					ButtonMsg2 = "SiriusXM Canada";
					successInit = true;
				} else if(listName.length > 8) {
					startLine = 1;
					endLine = 5;
					successInit = true;
					ButtonMsg1 = listName[6];
					ButtonMsg2 = listName[7];
				}
			}
		}
		
		// A screen that matched neither layout, or lacked enough lines, leaves the panel as it
		// was, including the progress dialog.
		if(successInit == false) {
			return;
		}
		
		// Set List Title String.
		mTitlebar.setTitleTextStatic(Title);
		
		// Set Message Alert.
		if (mBrowsMsgView != null) {
			
			if (mBrowsMsgText != null) {
				// Each line, the last one included, is followed by a newline: lines "a" and "b"
				// become "a\nb\n".
				for(int i = startLine; i <= endLine; i++) {
					Message += listName[i];
					if(i <= endLine) {
						Message += "\n";
					}
				}
				mBrowsMsgText.setText(Message);
			}
			
			// One listener serves both buttons and records screen and id, so a later click acts on
			// the screen that was shown when the panel was built.
			BrowsMsgButtonOnClickListener buttonListener = new BrowsMsgButtonOnClickListener(currentScreen, screenId);
			
			if (mBrowsMsgButton1 != null) {
				mBrowsMsgButton1.setText(ButtonMsg1);
				mBrowsMsgButton1.setOnClickListener(buttonListener);
			}
			if (mBrowsMsgButton2 != null) {
				mBrowsMsgButton2.setText(ButtonMsg2);
				mBrowsMsgButton2.setOnClickListener(buttonListener);
			}
		}
		
		if (showProgress) {
			dismissProgress(true);
		}
	}
	
	private void refreshRadioMsgScreen(String currentScreen, String screenId,
									   String[] key, String[] listName, boolean showProgress) {
		LogUtil.d("refreshRadioMsgScreen");
		
		if (isRadioMsgShow(mNetworkStatus) == false) {
			return;
		}
		   		    
		String Title = listName[0];
		// Lines 3 to 7 become the message, so at least 8 entries are required here.
		if(listName.length < 8) {
			return;
		}
		if(key.length < 3) {
			return;
		}
		String checkText1 = listName[1];
		boolean checkStatus1 = key[1].contains("s");
		String checkText2 = listName[2];
		boolean checkStatus2 = key[2].contains("s");
		String Message = "";
		
		for(int i = 3; i <= 7; i++) {
			Message += listName[i];
			if(i < 7) {
				Message += "\n";
			}
		}
		
		// Set List Title String.
		mTitlebar.setTitleTextStatic(Title);
		
		// Set Message Alert.
		if (mRadioMsgView != null) {
			RadioMsgButtonOnClickListener buttonListener = new RadioMsgButtonOnClickListener();
			if (mRadioMsgCheckText1 != null) {
				mRadioMsgCheckText1.setText(checkText1);
				mRadioMsgCheckText1.setChecked(checkStatus1);
				mRadioMsgCheckText1.setOnClickListener(buttonListener);
			}
			if (mRadioMsgCheckText2 != null) {
				mRadioMsgCheckText2.setText(checkText2);
				mRadioMsgCheckText2.setChecked(checkStatus2);
				mRadioMsgCheckText2.setOnClickListener(buttonListener);
			}
			if (mRadioMsgText != null) {
				mRadioMsgText.setText(Message);
			}
			
			if (mRadioMsgButtonOK != null) {
				mRadioMsgButtonOK.setOnClickListener(buttonListener);
			}
			if (mRadioMsgButtonCancel != null) {
				mRadioMsgButtonCancel.setOnClickListener(buttonListener);
				
				// Screens 235, 289 and 255 hide the cancel button; the non-short-circuit "|" gives
				// the same result as "||" here.
				boolean isCancelButtonHide = 
					screenId.equals("235") ||
					screenId.equals("289");
				
				isCancelButtonHide = screenId.equals("255") | isCancelButtonHide;
				if(isCancelButtonHide) {
					mRadioMsgButtonCancel.setVisibility(View.GONE);
				} else {
					mRadioMsgButtonCancel.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		if (showProgress) {
			dismissProgress(true);
		}
	}

	/**
	 * Steps the receiver cursor from the focused line to the tapped one. Example: mSelected 2 and
	 * total 5 give diff 3, so the task sends three down moves and then the select command 2; a
	 * negative diff moves up by its absolute value.
	 */
	private void moveCursor(int total, boolean isEnableBrowseScroll) {
		int before = mSelected;
		if (before < 0) {
			return;
		}
		int after = total;
		
		// get diff for move position;
		int diff = after - before;
		
		LogUtil.d("Cursor Position");
		LogUtil.d("  Before = " + before);
		LogUtil.d("  After  = " + after);
		LogUtil.d("  Diff   = " + diff);

		// Only one CursorTask runs at a time; the previous one is cancelled before a new one is
		// built.
		cancelCursorTask();
		mCursorTask = new CursorTask(
				mDlnaManagerCommon,
				isEnableBrowseScroll,
				2,
				PROGRESS_TIME_OUT_LONG);
		setCursorTaskListener();
		mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diff);
	}
	
	private void setCursorTaskListener() {
		if (mCursorTask == null) {
			return;
		}
		mCursorTask.setListener(new CursorTaskListener());
	}
	
	private void moveEnter() {

		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(5);
		}
	}
	
	/**
	 * A finished task is left referenced here; only a pending or running one is cancelled and
	 * cleared.
	 */
	private void cancelCursorTask() {
		if (mCursorTask != null && mCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
			mCursorTask.cancel(true);
			mCursorTask = null;
		}
	}
	
	/**
	 * List rows are 0-based while the receiver's list position is 1-based, so the target is
	 * diff+1: tapping row 14 waits for position 15. The scroll lock stops onScroll from sending
	 * other positions until the task ends.
	 */
	final void startScrollPositionCheckTask(int diff, ScrollPositionCheckTask.ActionType actionType) {

		cancelListUpdateCheckTask();
		cancelScrollPositionCheckTask();
		mIsScrollLocked = true;
		showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
        mScrollPositionCheckTask = new ScrollPositionCheckTask(mDlnaManagerCommon, mCurrentScreen, mListMax, diff + 1, actionType); 
        setScrollPositionCheckTaskListener();
        mScrollPositionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	private void setScrollPositionCheckTaskListener() {
		if (mScrollPositionCheckTask == null) {
			return;
		}
		mScrollPositionCheckTask.setListener(new ScrollPositionCheckTaskListener());
	}
	/**
	 * The lock is released only when a running task is cancelled; a task that finishes normally
	 * releases it in its listener's onFinish.
	 */
	private void cancelScrollPositionCheckTask() {
		
		if (mScrollPositionCheckTask == null 
				|| mScrollPositionCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
			return;
		}
		mScrollPositionCheckTask.cancel(true);
		mIsScrollLocked = false;
		mScrollPositionCheckTask = null;
	}
	
	/**
	 * These wrappers each send one NetUsbControl command and do nothing when the control is null,
	 * which is the case before refreshControl and after uninit.
	 */
	private void moveLeft() {
		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(1);
		}
	}
	
	private void moveRight() {
		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(2);
		}
	}
	
	/**
	 * page(0) and page(1) are the two page directions the control accepts.
	 */
	private void pageUp() {
		LogUtil.IN();
		if(mNetUsbControl != null) {
			mNetUsbControl.page(0);
		}
	}
	
	private void pageDown() {
		LogUtil.IN();	
		if(mNetUsbControl != null) {
			mNetUsbControl.page(1);
		}
	}
	
	/**
	 * home() is sent only to AV receivers; for others the top action does nothing.
	 */
	private void top() {
		LogUtil.IN();	
		
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        
        boolean isTypeAvReceiver = renderer.isTypeAvReceiver();
        if(isTypeAvReceiver) {
    		if(mNetUsbControl != null) {
    			mNetUsbControl.home();
    		}
        }
	}
	
	private void moveReturn() {
		
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(6);
		}
	}
	
	/**
	 * Starts the receiver's own text search, used instead of the local one-character search box
	 * when the shortcut enables text search.
	 */
	private void TestSearchStart() {
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.TextSearchStart();
		}
	}
	
	private void setDismissPlayOnlyDialogTimerTaskListener() {
		if (mDismissPlayOnlyDialogTimerTask == null) {
			return;
		}
		mDismissPlayOnlyDialogTimerTask.setListener(new DismissPlayOnlyDialogTimerTaskListener());
	}
	
	/**
	 * Cancels the shared mTimeOutTimer with the dialog, which also drops any pending progress
	 * timeout.
	 */
	private void dismissPlayOnlyDialog() {
		if (mPlayOnlyDialog != null) {
			cancelTOTimer();
			mPlayOnlyDialog.dismiss();
			mPlayOnlyDialog = null;
		}
	}

    /**
     * The focused line is the first line from index 1 whose flag contains "s".
     */
    private int getCurrentFocus(String[] szLines) {
        int pos = -1;

        LogUtil.IN();

        pos = getInputChFlagPosition(szLines, "s");

        return pos;
    }

    /**
     * Searches indexes from 1, skipping the title line, and returns the first line whose flag
     * contains the substring; an empty array or empty flag returns -1. Example: flags {"", "d",
     * "ds"} with "s" give 2.
     */
    private int getInputChFlagPosition(String[] szLines, CharSequence chFlag) {

        int pos = -1;

        if (szLines.length != 0 && chFlag.length() != 0) {
            for (int index = 1; index < szLines.length; ++index) {

                if (szLines[index].contains(chFlag)) {
                    pos = index;
                    break;
                }
            }
        }

        LogUtil.d("Position of chFlag [" + chFlag + "]");
        LogUtil.d("  => " + pos);

        return pos;
    }

    /**
     * Below API version 200, at version 999, or with no status, top means any line carries a
     * top-layer flag; otherwise only the screen name "home" counts as top.
     */
    private boolean isTop(String[] szLines) {

        boolean val = false;

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        int ver = renderer.getApiVersion();

        if(ver < 200 || (ver == 999) || (mNetworkStatus == null)) {
            for (Iterator<Map.Entry<String, String>> it = sTopLayerItemMap.entrySet().iterator(); it.hasNext(); ) {
                String chFlag = it.next().getKey();
                if (getInputChFlagPosition(szLines, chFlag) != -1) {
                    val = true;
                    break;
                }
            }
        } else {

            String scrid = mNetworkStatus.getScreen();

            LogUtil.d("scrid = " + scrid);

            if(scrid.equalsIgnoreCase("home")){
                val = true;
            }
        }

        LogUtil.d("ret : " + val);

        return val;
    }

    /**
     * The root screens of Pandora, SiriusXM, Favorites, Flickr and the radio message count as tree
     * roots, where an AV receiver shows no back button.
     */
    private boolean isBrowseTreeRoot() {

        boolean val = false;

        String scrid = mNetworkStatus.getScreen();
        LogUtil.d("<J.Doe> scrid = " + scrid);

        if(scrid.equalsIgnoreCase("Pandora.1") ||
                scrid.equalsIgnoreCase("SIRIUSXM.1") ||
                scrid.equalsIgnoreCase("Favorites.1") ||
                scrid.equalsIgnoreCase("Flickr.1") ||
                scrid.equalsIgnoreCase("radiomsg")) {
            val = true;
        }

        LogUtil.d("<J.Doe> ret = " + val);

        return val;
    }

    /**
     * Returns true if the current position is in the top hierarchy of a system function.
     */
    private boolean isFirstLayerSystem(boolean isIpod) {
        // From API 200 outside demo mode, a screen name whose single character after its last dot
        // is "1" is the first layer: "Pandora.1" gives length 9 and dot index 7, 8 equals 8, so it
        // parses 1 and returns true. "Pandora.12" is not checked and falls through to the special
        // ids.
        boolean val = false;

        if(mDlnaManagerCommon.getRenderer().getApiVersion() >= 200 && !mIsDemo) {
            if(mNetworkStatus != null) {
                String scrid = mNetworkStatus.getScreen();

                if(scrid != null) {
                    int firstSlash = scrid.lastIndexOf(".");

                    if((scrid.length() - 1) == (firstSlash + 1)) {
                        val = (Integer.parseInt(scrid.substring(firstSlash + 1)) == 1);

                        LogUtil.d("isFirstLayerSystem : " + val);
                    }
                }

                String screenId = mNetworkStatus.getScreenId();

                // Check screen id for special cases
                if(!val && screenId != null) {
                    val = sSystemFirstLayerList.contains(screenId);
                }
            }
        } else {
            // Older APIs and demo mode have no screen names to inspect, so every non-iPod status
            // counts as first layer.
            val = !isIpod;
        }

        return val;
    }

    /**
     * Compares two screen line lists.
     *
     * @param previous
     * @param after
     * @return 1 if a differing line holds an item counter such as "[0/100]",
     *         0 if another line differs or the lists differ in size, -1 if no line differs
     */
    private int isChangedList(String[] previous, String[] after) {

        // Example: {"T","a"} against {"T","b"} returns 0; {"T","[1/9]"} against {"T","[2/9]"}
        // returns 1; equal arrays return -1. Comparison ignores case and stops at the first
        // difference; differing lengths or only one side null return 0.
        int val = 0;

        if (previous == null && after != null || previous != null && after == null) {
            return val;
        }
        if (previous.length != after.length) {
            return val;
        }

        for (int Index = 0; Index < previous.length; ++Index) {
            LogUtil.d("Before[" + Index + "] : " + previous[Index]);
            LogUtil.d("=After[" + Index + "] : " + after[Index]);

            if (!previous[Index].equalsIgnoreCase(after[Index])) {
                if (previous[Index].contains("[") && previous[Index].contains("/") && previous[Index].contains("]")
                        || after[Index].contains("[") && after[Index].contains("/") && after[Index].contains("]")) {
                    val = 1;
                }
                return val;
            }
        }

        return -1;
    }

    /**
     * The cursor dialog is created once and reused; each call refreshes it from the manager before
     * showing it.
     */
    private void dispCursor() {
        if (mCursor == null) {
            mCursor = new CursorDialog(getContext(), R.style.AnimDialog);
            mCursor.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                }

            });
        }
        mCursor.refresh(mDlnaManagerCommon);
        mCursor.show();
    }


    /**
     * The reference is cleared only when the dialog was showing, so a hidden instance is kept for
     * reuse.
     */
    private void dismissCursor() {
        if (mCursor != null && mCursor.isShowing()) {
            mCursor.dismiss();
            mCursor = null;
        }
    }

    /**
     * Status 0 names the front port and 1 the rear port; any other value, or no control, leaves
     * the port name empty in the label.
     */
    private void refreshUsbPortState() {
        String portName = "";
        Context ctx = getContext();
        if (mNetUsbControl != null) {
            int portStatus = mNetUsbControl.getUsbPortStatus();
            if(portStatus == 0){
                portName = ctx.getString(R.string.wd_usb_front);
            } else if(portStatus == 1){
                portName = ctx.getString(R.string.wd_rear);
            }
        }
        LogUtil.d("UsbStatus : " + portName);

        mUSBPortState.setText(ctx.getString(R.string.wd_usb_port,
                portName));
    }

    /**
     * Builds one row per favorite kind plus a final "not filtered" row. Icons and kind numbers are
     * chosen by row position, not by name: rows 0 to 4 get kinds 1, 2, 3, 4 and 0, except that
     * with exactly two kinds the third row becomes the unfiltered row with kind 0.
     * onFilteredFavoriteListClickListener relies on the same positions.
     */
    private void createFilteredFavoriteDialog() {
        ShortcutInfo stat = getShortcutFromZoneStatus();

        if (stat != null && stat instanceof FavoritesInfo){
            List<String> motionlist = new ArrayList<String>();
            motionlist = ((FavoritesInfo) stat).getFilteredFavoriteFuncNameList();
            String[] items = motionlist.toArray(new String[0]);

            // mFavoriteKindNum is also read by the list click listener and the adapter to tell the
            // two-kind layout apart.
            mFavoriteKindNum = items.length;

            String[] kindList = new String[mFavoriteKindNum + 1];

            LogUtil.d("Favorite FuncList : " + motionlist);

            for(int i = 0; i < mFavoriteKindNum; i++){
                if(items[i].equalsIgnoreCase("InternetRadio")) {        // category "InternetRadio"
                    kindList[i] = getContext().getResources().getString(R.string.wd_internet_radio);
                }else if(items[i].equalsIgnoreCase("MediaServer")){     // category "MediaServer"
                    kindList[i] = getContext().getResources().getString(R.string.wd_media_server);
                }else{
                    kindList[i] = items[i];
                }
            }

            String filteringBy =  getContext().getResources().getString(R.string.wd_filtering_by);

            kindList[mFavoriteKindNum] = getContext().getResources().getString(R.string.wd_notfiltered);
            int iconKindNum = mFavoriteKindNum + 1;

            Bitmap bitmap_src_internet_radio = null;
            Bitmap bitmap_src_internet_radio_selected = null;
            Bitmap bitmap_src_media_server = null;
            Bitmap bitmap_src_media_server_selected = null;
            Bitmap bitmap_src_pandora = null;
            Bitmap bitmap_src_pandora_selected = null;
            Bitmap bitmap_src_siriusxm = null;
            Bitmap bitmap_src_siriusxm_selected = null;
            Bitmap bitmap_src_favorites = null;
            Bitmap bitmap_src_favorites_selected = null;

            bitmap_src_internet_radio = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_internet_radio);
            bitmap_src_internet_radio_selected = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_internet_radio_selected);
            bitmap_src_media_server = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_media_server);
            bitmap_src_media_server_selected = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_media_server_selected);
            bitmap_src_pandora = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_pandora);
            bitmap_src_pandora_selected = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_pandora_selected);
            bitmap_src_siriusxm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_siriusxm);
            bitmap_src_siriusxm_selected = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_siriusxm_selected);
            bitmap_src_favorites = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_favorites);
            bitmap_src_favorites_selected = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_favorites_selected);

            List<FilteredFavoriteItem> listFavoriteKind = new ArrayList<FilteredFavoriteItem>();

            for(int i = 0; i < iconKindNum; i++){
                FilteredFavoriteItem item = new FilteredFavoriteItem();
                item.setTextData(kindList[i]);

                if( i == 0){        // category "InternetRadio"
                    item.setImageData(bitmap_src_internet_radio);
                    item.setImageDataSelected(bitmap_src_internet_radio_selected);
                    item.setKind(1);
                }else if(i == 1){        // category "MediaServer"
                    item.setImageData(bitmap_src_media_server);
                    item.setImageDataSelected(bitmap_src_media_server_selected);
                    item.setKind(2);
                } else if (i == 2 && mFavoriteKindNum == 2 ) {
                    item.setImageData(bitmap_src_favorites);
                    item.setImageDataSelected(bitmap_src_favorites_selected);
                    item.setKind(0);

                }else if(i == 2){        // category "Pandora"
                    item.setImageData(bitmap_src_pandora);
                    item.setImageDataSelected(bitmap_src_pandora_selected);
                    item.setKind(3);
                }else if(i == 3){       // category "SIRIUSXM"
                    item.setImageData(bitmap_src_siriusxm);
                    item.setImageDataSelected(bitmap_src_siriusxm_selected);
                    item.setKind(4);
                }else if(i == 4){        // category "Favorites"
                    item.setImageData(bitmap_src_favorites);
                    item.setImageDataSelected(bitmap_src_favorites_selected);
                    item.setKind(0);
                }else{
                    item.setImageData(bitmap_src_favorites);
                    item.setImageDataSelected(bitmap_src_favorites_selected);
                    item.setKind(0);
                }

                // add a set of items to favorite input source list.
                listFavoriteKind.add(item);
            }
            // create and show a dialog for kind of list.
            final FilteredFavoriteListAdapter adapter = new FilteredFavoriteListAdapter(getContext(), 0, listFavoriteKind, mFavoriteKind, mFavoriteKindNum);

            mFilteredFavoriteDialog = new FilteredFavoriteDialog(getContext(), R.style.AnimDialogBgDim, R.layout.list_popup_filtered_favorite, adapter);
            mFilteredFavoriteDialog.setTitle(filteringBy);
            mFilteredFavoriteDialog.setCanceledOnTouchOutside(true);
            mFilteredFavoriteDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
        }
    }


    private void setListUpdateCheckTaskListener() {
        if (mListUpdateCheckTask == null) {
            return;
        }
        mListUpdateCheckTask.setListener(new ListUpdateCheckTaskListener());
    }

    /**
     * Cancelling also ends browse-scroll monitoring if it was on; a finished task is left alone.
     */
    private void cancelListUpdateCheckTask() {
        if (mListUpdateCheckTask == null || mListUpdateCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
            return;
        }
        mListUpdateCheckTask.cancel(true);
        mListUpdateCheckTask = null;
        if (mNetUsbControl != null && mIsScrollMonitoring) {
            mNetUsbControl.endBrowseScrollMonitoring();
            mIsScrollMonitoring = false;
        }
    }

    /**
     * Only one progress timeout exists at a time: the old timer is cancelled, the old task is
     * detached from its listener, and a new task is scheduled. The timer thread is not a daemon.
     */
    private void showProgressWithTimeOut(int to) {
        LogUtil.d("showProgressWithTimeOut");
        cancelTOTimer();

        showProgress();
        mTimeOutTimer = new Timer(false);
        if (mDismissProgressTimerTask != null) {
            mDismissProgressTimerTask.setListener(null);
        }
        mDismissProgressTimerTask = new DismissProgressTimerTask();
        setDismissProgressTimerTaskListener();
        mTimeOutTimer.schedule(mDismissProgressTimerTask, to);
    }

    private void setDismissProgressTimerTaskListener() {
        if (mDismissProgressTimerTask == null) {
            return;
        }
        mDismissProgressTimerTask.setListener(new DismissProgressTimerTaskListener());
    }

    /**
     * Moves to the main thread before touching views; dismissProgress clears the timer through
     * cancelTOTimer.
     */
    private class DismissProgressTimerTaskListener implements
            DismissProgressTimerTask.onListener {

        @Override
        public void doRun() {
            LogUtil.d("doRun");

            mTOHandler.post(new Runnable() {

                @Override
                public void run() {
                    dismissProgress(true);
                    mTimeOutTimer = null;
                    mDismissProgressTimerTask = null;
                }

            });
        }

    }

    /**
     * Both timeout tasks are scheduled on this single timer, so cancelling it drops the progress
     * timeout and the play-only dialog timeout together.
     */
    private void cancelTOTimer() {
        if (mTimeOutTimer != null) {
            LogUtil.d("cancelTOTimer");
            mTimeOutTimer.cancel();
            mTimeOutTimer = null;
            mDismissProgressTimerTask = null;
            mDismissPlayOnlyDialogTimerTask = null;
        }
    }

    /**
     * Every progress dismissal also stops the pending timeout, so a later timeout cannot dismiss a
     * progress dialog opened afterwards.
     */
    @Override
    protected void dismissProgress(boolean isCallSuper) {
        cancelTOTimer();
        super.dismissProgress(isCallSuper);
    }

    private void dismissDialogs() {
        dismissPopupDialog();
        dismissContentInfoDialog();
    }

    /**
     * Reads the popup type and screen id before dismissing, then clears the reference so later
     * handlers see no popup.
     */
    private void dismissPopupDialog() {
        if (mPopupDialog != null) {
            int popupType = mPopupDialog.getPopupType();
            String scridId = mPopupDialog.getPopupScridId();
            mPopupDialog.dismiss();
            mPopupDialog = null;

            if (popupType == 7 && Arrays.asList(new String[]{"320", "321", "322", "323", "324", "325", "326", "327",
                    "328", "329", "330", "331", "332", "333", "334", "335", "336", "340", "341", "342", "343", "344",
                    "345", "346", "347", "348", "349", "350", "351", "352", "353", "354", "355", "356", "357", "358",
                    "359", "360", "361", "362"}).contains(scridId)) {
                boolean isAvReceiver = mIsAvReceiver;
            }
        }
    }


    /**
     * すべての表示を隠す
     */
    private void showNon() {
        // Hides every panel, the title and the top, search and USB tabs; used when a popup must
        // appear over an empty background.
        LogUtil.d("showNon");

        mCurrentScreenShow = SCREEN_SHOW_NON;

        mTitlebar.setTitleTextStatic("");

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);
        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }

        mTabMap.get(1).setVisibility(View.INVISIBLE);

        mTabMap.get(2).setVisibility(View.INVISIBLE);
        mTabMap.get(0).setVisibility(View.GONE);
    }

    /**
     * 再生できない場合が発生した。
     */
    private void showAlert() {
        // Tasks, progress and dialogs are cleared even when the alert is already shown, so a
        // repeated alert still stops pending work.
        LogUtil.d("showAlert");

        cancelListTasks();

        dismissProgress(true);

        dismissDialogs();

        if (mCurrentScreenShow == SCREEN_SHOW_ALERT)
            return;

        mCurrentScreenShow = SCREEN_SHOW_ALERT;

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);

        if (mNetworkStatus != null) {
            mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());
        }

        mAlertText = (TextView) findViewById(R.id.alert_operation);

        if (mDlnaManagerCommon != null) {
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            // mNetworkStatus must be set whenever the manager is; the receiver's screen id decides
            // the message.
            String scrid = mNetworkStatus.getScreenId();
            if (rendererInfo != null && rendererInfo.getApiVersion() >= 200) {
                if (rendererInfo.getApiVersion() != 999) {
                    if (sLidOffList.contains(mCurrentScreenId.trim()) ||
                            isOnlineServiceLoginScreen(mNetworkStatus)) {
                        mAlertText.setText(R.string.sign_in_alert);
                    } else if (scrid.equals("233")) {
                        String[] szLines = mNetworkStatus.getSzLines();
                        mAlertText.setText(szLines[1]);
                        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.RIGHT, LeftRightButtons.ButtonType.NONE);
                    }
                }
            }
        }


        if (mAlertText != null) {
            mAlertText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新中
     */
    private void showBrowsMsg() {
        // Returns early when the panel is already up, so repeated statuses for the same message
        // only refresh its content through refreshScreen.
        LogUtil.d("showBrowsMsg");

        dismissDialogs();

        if (mCurrentScreenShow == SCREEN_SHOW_BROWSMSG) {
            return;
		}

        mCurrentScreenShow = SCREEN_SHOW_BROWSMSG;

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.VISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);

        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * DIRに入る。見出しにあたる。
     */
    private void showList(NetworkStatus stat) {
        // Selection is updated before the early return so a screen id change takes effect even
        // when the list is already shown.
        LogUtil.d("showList");

        dismissDialogs();

        mList.setEnabled(isEnableListSelect(stat));

        if (mCurrentScreenShow == SCREEN_SHOW_LIST) {
            return;
		}

        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);
        mList.setVisibility(View.VISIBLE);
        mListDivider.setVisibility(View.VISIBLE);
        mCurrentScreenShow = SCREEN_SHOW_LIST;
        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike the other show methods, this one has no early return, because the button visibility
     * depends on the screen id of each status.
     */
    private void showRadioMsg(NetworkStatus stat) {
        LogUtil.d("showRadioMsg");
        dismissDialogs();
        mCurrentScreenShow = SCREEN_SHOW_RADIOMSG;

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.VISIBLE);

        String scrid = stat.getScreenId();

        // message screen let the control button visible.
        if (scrid.equalsIgnoreCase("235") ||
                scrid.equalsIgnoreCase("289")) {

            mRadioMsgButtonOK.setVisibility(View.VISIBLE);
            if (mIsAvReceiver) {
                mRadioMsgButtonCancel.setVisibility(View.VISIBLE);
            } else {
                mRadioMsgButtonCancel.setVisibility(View.GONE);
            }
            // When Play tab is showing, hide it.
            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
            }
        }

        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    private  boolean isTablet() {
        return SettingControl.isTablet(getContext());
    }

    /**
     * Browse message screens come only in mode 3 with one of the three browsemsg names.
     */
    private boolean isBrowsMsgShow(NetworkStatus stat) {
        boolean isShow = false;
        if (stat != null && stat.getModeStatus() == 3) {

            String scrid = stat.getScreen();
            if (scrid != null) {
                isShow = scrid.equalsIgnoreCase("browsemsg1");
                isShow |= scrid.equalsIgnoreCase("browsemsg2");
                isShow |= scrid.equalsIgnoreCase("browsemsgreadonly");
            }
        }

        return isShow;
    }

    /**
     * Defaults to true; requires mNetUsbControl to be set when the screen id is in the Spotify
     * list.
     */
    private boolean isDisplaySpotifyAccScreen(NetworkStatus stat) {
        boolean isDisp = true;
        if (stat != null) {
            String scrid = stat.getScreenId();
            if (sSpotifyAccEnterCheckScreenList.contains(scrid) && mNetUsbControl.getSpotifyAccEnter() != 1) {
                isDisp = false;
            }
        }
        LogUtil.d("isDisplaySpotifyAccScreen : " + isDisp);
        return isDisp;
    }

    /**
     * One row of the filtered-favorite popup; kind is compared with mFavoriteKind to highlight the
     * active filter.
     */
    public class FilteredFavoriteItem {
        public void setImageData(Bitmap drawable_) {
            imageData_ = drawable_;
        }

        public Bitmap getImageData() {
            return imageData_;
        }

        // add the drawable of image data in selected status
        public void setImageDataSelected(Bitmap drawable_) {
            imageDataSelected_ = drawable_;
        }

        public Bitmap getImageDataSelected() {
            return imageDataSelected_;
        }

        public void setTextData(String string_) {
            textData_ = string_;
        }

        public String getTextData() {
            return textData_;
        }

        public void setKind(int kind) {
            mkind = kind;
        }

        public int getkind() {
            return mkind;
        }

        private Bitmap imageData_;
        private Bitmap imageDataSelected_;
        private String textData_;
        private int mkind;
    }

    /**
     * A login screen is unsupported when its screen name does not match the id's entry or when the
     * function's shortcut does not allow login from the app.
     */
    private boolean isNotSupportOnlineServiceLoginScreen(NetworkStatus status) {
        boolean isNotSupport = false;
        if (isOnlineServiceLoginScreen(status)
                && (!isOnlineServiceLoginScreenValid(status) || !isOnlineServiceLoginScreenEnable(status))) {
            isNotSupport = true;
        }
        LogUtil.d("isNotSupportOnlineServiceLoginScreen : " + isNotSupport);
        return isNotSupport;
    }

    /**
     * Example: id "235" maps to "radiomsg", so screen name "radiomsg" is valid and anything else
     * is not; id "227" maps to null, so every screen name is valid.
     */
    private boolean isOnlineServiceLoginScreenValid(NetworkStatus status) {
        boolean isValid = false;
        if (status != null) {
            String scrId = status.getScreenId();
            String scrName = status.getScreen();
            if (sOnlineServiceLoginMap.containsKey(scrId)) {
                String loginScreen = sOnlineServiceLoginMap.get(scrId);
                // a null entry accepts any screen name
                isValid = true;
                if (loginScreen != null) {
                    isValid = loginScreen.equals(scrName);
                }
            }
        }
        LogUtil.d("isOnlineServiceLoginScreenValid : " + isValid);
        return isValid;
    }

    private boolean isOnlineServiceLoginScreen(NetworkStatus status) {
        if (status != null) {
            String scrId = status.getScreenId();
            if (sOnlineServiceLoginMap.containsKey(scrId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spotify uses the account-entry check; other NetUsbInfo shortcuts use isSupportLogin, and any
     * other shortcut type counts as not enabled.
     */
    private boolean isOnlineServiceLoginScreenEnable(NetworkStatus status) {
        ShortcutInfo shortcutInfo = getShortcutFromNetworkStatus(status);
        boolean isEnable = false;
        if (shortcutInfo != null && shortcutInfo instanceof NetUsbInfo) {
            if ("Spotify".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
                isEnable = isDisplaySpotifyAccScreen(status);
            } else {
                isEnable = ((NetUsbInfo) shortcutInfo).isSupportLogin();
            }
        }
        LogUtil.d("function : " + (shortcutInfo != null ? shortcutInfo.getFunctionName() : null)
                + " ,SupportLogin : " + isEnable);
        return isEnable;
    }

    /**
     * True only in mode 3 with the screen name "radiomsg", compared ignoring case.
     */
    private boolean isRadioMsgShow(NetworkStatus status) {
        boolean isShow = false;
        if (status != null && status.getModeStatus() == 3 && "radiomsg".equalsIgnoreCase(status.getScreen())) {
            isShow = true;
        }
        LogUtil.d("isRadioMsgShow : " + isShow);
        return isShow;
    }

    private boolean isEnableListSelect(NetworkStatus status) {
        boolean isEnable = true;
        if (status != null) {
            String scrId = status.getScreenId();
            LogUtil.d("screenId : " + scrId);
            isEnable = !sUnableListSelectScreenIDList.contains(scrId);
        }
        LogUtil.d("isEnableListSelect : " + isEnable);
        return isEnable;
    }

    /**
     * Without an open popup nothing changes; with one, the listed screen ids blank the background.
     */
    private void clearPopupBackground() {
        if (mPopupDialog == null) {
            return ;
        }
        LogUtil.d("clearPopupBackground");
        boolean isClear = false;
        if (mNetworkStatus != null) {
            String scrId = mNetworkStatus.getScreenId();
            isClear = sBackgroundClearPopupList.contains(scrId);
        }
        if (isClear) {
            showNon();
        }
    }

    /**
     * Called at the end of onNotifyNetworkStatus after flags and lines are replaced. It recomputes
     * top and focus state, and refreshes only when isChangedList reported a change for flags or
     * lines; then both markers return to -1.
     */
    private void screenUpdate(String[] chFlags, String[] szLines) {
        LogUtil.IN();
        if(loggingFlags("chFlags", "", chFlags)) { return ; }
        if(loggingFlags("szLines", "", szLines)) { return ; }
        if(mIsAvReceiver) {
            mIsTop = isTop(chFlags);
        } else {
            mIsOverLayer = isTop(chFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }
        mSelected = getCurrentFocus(chFlags);
        LogUtil.d("Selected Position = " + mSelected);
        if(mSelected != -1) {
            if(mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }
        // A first line containing "Server" together with an "S" flag skips the refresh.
        if (szLines[0].contains("Server") && (getInputChFlagPosition(chFlags, "S") != -1)) {
            return ;
        }
        // Above the system layer but not at its first layer, a non-AV receiver only clears the
        // title.
        if (!mIsAvReceiver && mIsOverLayer && !mIsFirstLayer) {
            mTitlebar.setTitleTextStatic("");
            return ;
        }
        if (mSzLineChanged != -1 || mChFlagsChanged != -1) {
            refreshScreen(chFlags, szLines, true, false);
            mSzLineChanged = -1;
            mChFlagsChanged = -1;
        }
    }

    /**
     * Mode and play-status notifications are only logged; screen changes arrive through
     * onNotifyNetworkStatus.
     */
    @Override
    public void onNotify(int kind, int status) {

        LogUtil.d("onNotify [ " + (kind == 1 ? "Mode Status" : "Play Status") + "]");
        LogUtil.d("= " + status);

        if (mNetworkStatus == null) {
            return ;
        }
    }

    @Override
    public void onNotify(int kind, boolean status) {
        LogUtil.d("onNotify [ " + (kind == 3 ? "netP" : "Cover Art") + "]");
        LogUtil.d("= " + status);
    }

    /**
     * Raw flag and line updates are logged only; list contents come from onNotifyNetworkStatus.
     */
    @Override
    public void onNotify(String[] chFlags, String[] szLines) {
        LogUtil.IN();
        loggingFlags("chFlags", "", chFlags);
        loggingFlags("szLines", "", szLines);

        if ((mNetworkStatus == null) || (mIsDemo)) {
            return ;
        }
    }

    /**
     * Command 303 finishing clears mCursorRequest, which CursorTaskListener.onStart sets.
     */
    @Override
    public void onCommandFinished(int command) {

        LogUtil.IN();
        switch (command) {
            case 302 :

                break;

            case 303 :
                mCursorRequest = false;
                break;

            default :
                break;
        }
    }

    @Override
    public void onRendererConnectionChanged(boolean connection) {

        LogUtil.w("connection : " + connection);

        // A lost renderer connection releases the control and everything tied to it.
        if (!connection) {
            uninit();
        }
    }

    /**
     * Ends browse-scroll monitoring even when no task was running, and always resets the
     * monitoring flag.
     */
    private void cancelListTasks() {
        LogUtil.IN();
        cancelListUpdateCheckTask();
        cancelScrollPositionCheckTask();
        if ((mNetUsbControl != null) && (mIsScrollMonitoring)) {
            mNetUsbControl.endBrowseScrollMonitoring();
        }
        mIsScrollMonitoring = false;
    }

    @Override
    public void uninit() {
        uninit(false);
    }

    /**
     * Order matters: timers and tasks stop before the control is released, because tasks may still
     * call it. Playback and background are released only when isScrPlayBack is false.
     */
    public void uninit(boolean isScrPlayBack) {
        LogUtil.IN();

        cancelTOTimer();

        cancelCursorTask();

        cancelListTasks();

        dismissCursor();

        if (mDemoAlert != null) {
            mDemoAlert.dismissDialog();
            mDemoAlert = null;
        }

        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }

        dismissDialogs();
        dismissPlayOnlyDialog();

        dismissProgress(true);

        if (!isScrPlayBack) {
            closePlayback(true);
            if (mBackgroundManager != null) {
                mBackgroundManager.unInit();
            }
        }
    }

    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {
        // Only a response to refreshControl's request is handled; the flag is cleared so a second
        // response is ignored until the next request.
        if (!mRequestStatus) {
            return ;
        }
        mRequestStatus = false;

        if (status instanceof NetworkStatus) {
            mLastNetworkStatus = (NetworkStatus)status;
        }

        if (!mIsPlaybackEnable) {
            onNotifyStatusObtainedImpl(status, false);
        } else {
            LogUtil.d("mIsPlaybackEnable :" + mIsPlaybackEnable);
        }
    }

    /**
     * Applies a full status: drops illegal ids, updates the background, hands playback modes to
     * startToPlayBack, and copies mode, flags and lines into the mCurrent* fields. For API 200 and
     * above (not 999) it then picks a panel and sets tabs and title, before refreshScreen builds
     * the list.
     */
    public void onNotifyStatusObtainedImpl(NetUsbStatus status, boolean isMRC) {
        RendererInfo ren;

        // A null status ends the wait with an empty title.
        if (status == null) {
            dismissProgress(true);
            mTitlebar.setTitleTextStatic("");
            return ;
        }

        if(status instanceof NetworkStatus) {
            NetworkStatus  newStatus = (NetworkStatus)status;
            if (isIllegalScridValue(newStatus)) {
                return ;
            }
            mNetworkStatus = newStatus;
            loggingNetworkStatus(mNetworkStatus);
        }

        // While a filtered favorites list is shown, statuses are ignored so the filtered rows
        // stay.
        if (mFavoriteKind != 0) {
            dismissProgress(true);
            return ;
        }

        /* Background Setting */
        updateBackground(mNetworkStatus, false);

        if (startToPlayBack(status)) {
            return ;
        }

        /** 取得したステータスをクラス変数にセット */
        mCurrentMode = status.getModeStatus();
        mCurrentNetP = status.isNetP();
        mCurrentChFlags = status.getChFlags();
        mCurrentSzLines = status.getSzLines();
        mCurrentPlayStatus = status.getPlayStatus();

        LogUtil.d("ModeStatus : " + mCurrentMode);
        LogUtil.d("NetP       : " + mCurrentNetP);

        if(mCurrentChFlags == null) {
            LogUtil.w("chFlags are NULL .");
            return ;
        }
        // loggingFlags returns true on a null entry, so any status with a null flag or line stops
        // here.
        if(loggingFlags("chFlags", "", mCurrentChFlags)) {
            return ;
        }
        if(mCurrentSzLines == null) {
            LogUtil.w("szLines are NULL .");
            return ;
        }
        if(loggingFlags("szLines", "", mCurrentSzLines)) {
            return ;
        }
        // Any line flagged "S" ends processing before tabs or panels change.
        if(getInputChFlagPosition(mCurrentChFlags, "S") != -1) {
            return ;
        }

        //Status receive success
        mTabMap.get(0).setVisibility(View.INVISIBLE);
        mTabMap.get(1).setVisibility(View.VISIBLE);
        mTabMap.get(2).setVisibility(View.VISIBLE);

        ren = mDlnaManagerCommon.getRenderer();

        // Below API 200 no screen ids exist, so only the generic path at the end runs; version 999
        // first shows the list.
        if (ren == null || (ren.getApiVersion() < 200) || ren.getApiVersion() == 999) {
            if (ren != null && ren.getApiVersion() == 999) {
                showList(mNetworkStatus);
            }

        } else {
            if (mNetworkStatus != null) {
                /** Check if NEXT SCREEN */
                if (!mCurrentScreen.equalsIgnoreCase(mNetworkStatus.getScreen())) {
                    mIsScreenChanged = true;
                }

                mCurrentScreen = mNetworkStatus.getScreen();
                mCurrentScreenId = mNetworkStatus.getScreenId();

                /** Check if List Max is updated */
                if (mListMax != mNetworkStatus.getListMax()) {
                    mIsListMaxChanged = true;
                    mListMax= mNetworkStatus.getListMax();
                }

                /**
                 *  Browse Scroll is supported only when isEnableBrowseScroll()
                 *  and mListMax >= 8
                 */
                if (mIsScreenChanged || mIsListMaxChanged || isMRC) {
                    // Browse scrolling needs shortcut support and at least 8 rows: mListMax 7
                    // turns it off, 120 keeps it on. isMRC forces the check when an earlier status
                    // is replayed.
                    mIsEnableBrowseScroll = isEnableBrowseScroll()
                            && (mListMax >= 8);
                }

                // LID-OFF screen
                if (sLidOffList.contains(mCurrentScreenId.trim())) {
                    showAlert();

                } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus)) {
                    /**
                     * Online service login screens that cannot be logged in by this App.
                     */
                    showAlert();
                } else if (!isDisplaySpotifyAccScreen(mNetworkStatus)) {
                    showAlert();

                } else if (isBrowsMsgShow(mNetworkStatus)) {
                    if (mNetworkStatus.getScreenId().equals("233")) {
                        showAlert();
                    } else {
                        showBrowsMsg();
                    }
                } else if (isRadioMsgShow(mNetworkStatus)) {
                    showRadioMsg(mNetworkStatus);
                } else if (mNetworkStatus.getModeStatus() == 3) {
                    createNetworkDialog(mNetworkStatus);
                } else if (mNetworkStatus.getModeStatus() == 2) {
                    createNetworkDialog(mNetworkStatus);
                    if ((mPopupDialog == null) || (mPopupDialog.getPopupType() == -1)) {
                        showAlert();
                    }
                } else {
                    showList(mNetworkStatus);
                }

                // With a popup open, tab and title updates are skipped.
                if (mPopupDialog != null) {
                    return ;
                }

                String currentScreen;
                // The function is the screen name before its last dot: "Favorites.1" gives
                // "Favorites", and "USB/iPod.1" gives "USB/iPod".
                if(!mCurrentScreen.equalsIgnoreCase("")) {
                    if(mCurrentScreen.contains(".")) {
                        currentScreen = mCurrentScreen.substring(0, mCurrentScreen.lastIndexOf("."));
                    } else {
                        currentScreen = mCurrentScreen;
                    }
                } else {
                    currentScreen = "";
                }
                LogUtil.d("Current Function is " + currentScreen);
                if("LID_OFF_TARGET".equalsIgnoreCase(currentScreen)) {
                    dispCursor();
                }

                //reset TabButtons
                if (!currentScreen .equalsIgnoreCase("")) {
                    //Internet Radio: stop here when the shortcut is the Internet Radio element
                    if (currentScreen.equalsIgnoreCase("Internet Radio")) {
                        ShortcutInfo shortcutInfo = ren.getShortcutByFunctionName(mZoneNo,
                                4, currentScreen);
                        if (shortcutInfo != null && shortcutInfo instanceof NetUsbInfo
                                && ((NetUsbInfo) shortcutInfo).getTag() == ElementTag.InternetRadio) {
                            return;
                        }
                    } else {
                        setTabButton(currentScreen);
                        LogUtil.d("setTitleButtonLeft");
                        //set Title Button Left
                        setTitleButtonLeft(mNetworkStatus);
                    }
                }

                // mShortcutInfo comes from the base class; leaving the iPod/USB function closes
                // the USB port panel.
                if (!mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {
                    if (mUSBBtnLayout.getVisibility() == View.VISIBLE) {
                        animateCloseUsbLayout();
                    }
                }
            }
        }

        if (ren != null) {
            // API 100 in mode 2 always ends on the alert panel.
            if ((ren.getApiVersion() == 100) && mCurrentMode == 2) {
                showAlert();
            }
        }

        /** Set if Screen is TOP */
        if(mIsAvReceiver) {
            mIsTop = isTop(mCurrentChFlags);
        } else {
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }

        mSelected = getCurrentFocus(mCurrentChFlags);
        LogUtil.d("Selected Position = " + mSelected);
        if(mSelected != -1) {
            if(mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }

        // isMRC doubles as KeepList, so a replayed status keeps the current rows and list tasks.
        refreshScreen(mCurrentChFlags, mCurrentSzLines, true, isMRC);
    }

    /**
     * Handles each pushed status: updates the background even during playback, filters illegal
     * ids, hands playback modes to startToPlayBack, then records changes. An unchanged scroll
     * screen takes a fast path that updates rows only; otherwise a panel is chosen and
     * screenUpdate refreshes the list.
     */
    @Override
    public void onNotifyNetworkStatus(NetworkStatus status) {
        loggingNetworkStatus(status);

        mLastNetworkStatus = status;

        updateBackground(mLastNetworkStatus, true);

        if (mIsPlaybackEnable) {
            LogUtil.d("mIsPlaybackEnable :" + mIsPlaybackEnable);
            return;
        }

        if (isIllegalScridValue(status)) {
            return;
        }

        if (startToPlayBack(status)) {
            return;
        }

        if (isIgnoreScreenTransition(status)) {
            showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);     // progress with a 30 second timeout
            return;
        }
        // true when the lines are the same as in the previous status
        boolean samenes = false;
        // samenes holds when isChangedList returns 0, which happens when a line without an item
        // counter differs or the arrays differ in length; only then do popup and list panels get
        // re-chosen for modes 3, 2 and 1.
        if(null != mNetworkStatus && isChangedList(mNetworkStatus.getSzLines(), status.getSzLines()) == 0){
            samenes = true;
        }
        mNetworkStatus = status;
        mCurrentPlayStatus = mNetworkStatus.getPlayStatus();
        mCurrentMode = mNetworkStatus.getModeStatus();
        mCurrentNetP = mNetworkStatus.isNetP();
        if (!mCurrentScreen.equalsIgnoreCase(mNetworkStatus.getScreen())) {
            mIsScreenChanged = true;
            mCurrentScreen = mNetworkStatus.getScreen();
        }
        mCurrentScreenId = mNetworkStatus.getScreenId();
        if (mListMax != mNetworkStatus.getListMax()) {
            mIsListMaxChanged = true;
            mListMax = mNetworkStatus.getListMax();
        }

        if (mIsListMaxChanged || mIsScreenChanged) {
            mIsEnableBrowseScroll = isEnableBrowseScroll() && (mListMax >= 8);
        }

        // Change results are computed against the previous arrays before they are replaced;
        // screenUpdate reads these markers.
        mChFlagsChanged = isChangedList(mCurrentChFlags, status.getChFlags());
        mCurrentChFlags = status.getChFlags();
        mSzLineChanged = isChangedList(mCurrentSzLines, status.getSzLines());
        mCurrentSzLines = status.getSzLines();

        if (mIsAvReceiver) {
            mIsTop = isTop(mCurrentChFlags);
        } else {
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }

        // Unchanged screen and size with a filled scroll list: listUpdate replaces only the rows
        // in view and the method returns before any panel or tab work.
        if (!mIsScreenChanged && !mIsListMaxChanged) {
            // While browsing with scrolling enabled, only the list items are refreshed
            if (mIsEnableBrowseScroll && mListArray.size() == mListMax) {
                listUpdate(mCurrentSzLines, mCurrentChFlags); // fast update
                return;   // Just update
            }
        }else{
            mIsEnableBrowseScroll = isEnableBrowseScroll() && (mListMax >= 8);
        }

        if ( sLidOffList.contains(mCurrentScreenId.trim()) ){
            showAlert();
        } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus)){
	        showAlert(); //show dialog
        } else if (!isDisplaySpotifyAccScreen(mNetworkStatus)){
            showAlert();
        } else if (isBrowsMsgShow(mNetworkStatus)) {
            if (mNetworkStatus.getScreenId().equals("233")) {
                showAlert();
            } else {
                showBrowsMsg();
            }
        } else if(isRadioMsgShow(mNetworkStatus)) {
            showRadioMsg(mNetworkStatus);
        } else if (samenes) {
            if (mNetworkStatus.getModeStatus() == 3) {
                createNetworkDialog(mNetworkStatus);
            } else if(mNetworkStatus.getModeStatus() == 2){
                createNetworkDialog(mNetworkStatus);
                if (null == mPopupDialog || (-1 == mPopupDialog.getPopupType())) {
                    showAlert();
                }
            } else if (mNetworkStatus.getModeStatus() == 1) {
                showList(mNetworkStatus);
            }
        }
        // With a popup open, background clearing replaces the tab and list updates.
        if (null != mPopupDialog) {
            clearPopupBackground();
            return;
        }
        // The current function is the screen name without its last "." part
        String currentFunction = "";
        if (!mCurrentScreen.equalsIgnoreCase("")) {
            if (mCurrentScreen.contains(".")) {
                currentFunction = mCurrentScreen.substring(0, mCurrentScreen
                        .lastIndexOf("."));
            } else {
                currentFunction = mCurrentScreen;
            }
        }

        if(!currentFunction.equalsIgnoreCase("")) {
            if("LID_OFF_TARGET".equalsIgnoreCase(currentFunction)) {
                dispCursor();
            }

            if (currentFunction.equalsIgnoreCase("Internet Radio")) {
                ShortcutInfo sc = mDlnaManagerCommon.getRenderer()
                        .getShortcutByFunctionName(mZoneNo, 4, currentFunction);
                if ((null != sc) && (sc instanceof NetUsbInfo)
                        && ((NetUsbInfo) sc).getTag() == ElementTag.InternetRadio) {
                    return;
                }
            } else {
                setTabButton(currentFunction);
                LogUtil.d("setTitleButtonLeft");
                setTitleButtonLeft(mNetworkStatus); // titlebutton left update
            }
        }

        // Runs before the change flags are reset because refreshScreen decides on a rebuild from
        // them.
        screenUpdate(mCurrentChFlags, mCurrentSzLines);

        mIsScreenChanged = false;
        mIsListMaxChanged = false;

        // close the usb layer when the function is no longer iPod/USB.
        if(!mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB") && mUSBBtnLayout.getVisibility() == View.VISIBLE) {
            animateCloseUsbLayout();
        }

        LogUtil.d("ScreenId : " + mNetworkStatus.getScreenId());
        LogUtil.d("Screen   : " + mNetworkStatus.getScreen());
        LogUtil.d("Current Function : " + currentFunction);
    }

    /**
     * Logs every field of a status; nothing happens for null.
     */
    private void loggingNetworkStatus(NetworkStatus status) {
        if (status == null) {
            return;
        }
        LogUtil.d("NetworkStatus");
        LogUtil.d("        Title : " + status.getTitle());
        LogUtil.d("       Screen : " + status.getScreen());
        LogUtil.d("     ScreenID : " + status.getScreenId());
        LogUtil.d("         Mode : " + status.getModeStatus());
        LogUtil.d("     Contents : " + status.getPlayContents());
        LogUtil.d("   PlayStatus : " + status.getPlayStatus());
        LogUtil.d("      ListMax : " + status.getListMax());
        LogUtil.d("       Repeat : " + status.getRepeat());
        LogUtil.d("      Shuffle : " + status.getShuffle());
        LogUtil.d("      Thumbs : " + status.getThumbs());
        loggingFlags("       szLine :", "          ", status.getSzLines());
        loggingFlags("       chFlag :", "          ", status.getChFlags());
    }


    /**
     * Logs each element of the string array with its index.
     * @param title : NULL is not displayed.
     * @param header : prefix of each line, NULL is treated as empty
     * @param args the values to log
     * @return If a null value appears, it stops logging and returns true.
     */
    private boolean loggingFlags(String title, String header, String[] args) {
        // A null header is logged as empty, a null title is not logged, and the first null entry
        // stops the loop and makes the method return true; callers use that as a signal to discard
        // the arrays.
        if (title != null) LogUtil.d(title);
        boolean stop = false;
        if(args!=null){
            int i = 0;
            for (String arg : args) {
                if (header == null) header = "";
                if (arg == null) {
                    LogUtil.w(header + "[" + i + "] = null");
                    stop = true;
                    break;
                }
                LogUtil.d(header + "[" + i + "] = " + arg);
                i++;
            }
        }
        return stop;
    }

    /**
     * Fast path for a scroll screen: each visible line replaces the row at its absolute position.
     * Example: list position 11 and i=1 give listPosition 11, stored at index 10; a counter line
     * ends the loop as in refreshScreen.
     */
    private void listUpdate(String[] szLines, String[] chFlags) {
        for (int i = 1; i < szLines.length; i++) {  // The first line is not refreshed.
            if ( (!chFlags[i].equalsIgnoreCase("")) || (!szLines[i].equalsIgnoreCase("")) ) {
                if ( (chFlags[i].equalsIgnoreCase("")) && (szLines[i].contains("[")) && (szLines[i].contains("/")) && (szLines[i].contains("]")) ) {
                    String str[] = szLines[i].split("/");
                    if (str.length > 1) {
                        String str2[] = str[1].split("]");
                        if (str2.length > 0) {
                            String s = str2[0].trim();
                            LogUtil.d("List Number = " + s);
                            Integer.valueOf(s).intValue();
                        }
                    }
                    break;
                }

                NetUsbItem netUsbItem = createNetUsbItem(szLines[i], chFlags[i]);
                int listPosition = mNetworkStatus.getListPosition() + i - 1; // Base is "1"
                // listPosition is 1-based, so up to size fits; an open content info dialog on that
                // row gets the new item.
                if(listPosition <= mListArray.size()) {
                    mListArray.set(listPosition - 1, netUsbItem); // Base is "0"
                    if(null != mContentInfoDialog) {
                        if(mContentInfoDialog.getPosition() ==  listPosition - 1 ) {
                            mContentInfoDialog.setNetUsbItem(netUsbItem);
                        }
                    }
                }
            }
        }
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The back button shows by default; AV receivers hide it at tree roots, and isEnableBackButton
     * can hide it for any renderer.
     */
    private void setTitleButtonLeft(NetworkStatus status) {
        LeftRightButtons.ButtonType left = LeftRightButtons.ButtonType.BACK;

        if (mIsAvReceiver && null != status) {
            LogUtil.d("top = " + isTop(status.getChFlags()));
            if (isBrowseTreeRoot()) {
                left = LeftRightButtons.ButtonType.NONE;
            }
        }

        if (!isEnableBackButton(status)) {
            left = LeftRightButtons.ButtonType.NONE;
        }
        LogUtil.d("left = " + left);
        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.LEFT, left);
    }

    /**
     * Tab keys: 0 USB, 1 top, 2 search, 3 filter; tabButtonID stays 0, so tabButtonID and
     * tabButtonID+1 are the USB and top tabs. The whole bar hides for some functions on non-AV
     * receivers; otherwise each branch fixes visibility, and Favorites swaps in the filter tab.
     */
    private void setTabButton(String currentFunction) {
        LogUtil.d("currentFunction = " + currentFunction);

        Integer tabButtonID = 0;
        boolean disableTabVisibility;
        // The whole tab bar is hidden for these functions when not an AV receiver.
        disableTabVisibility = (!mIsAvReceiver && (currentFunction.equalsIgnoreCase("Spotify") ||
                        (!mIsAvReceiver && currentFunction.equalsIgnoreCase("258")) ||
                        currentFunction.equalsIgnoreCase("browsemsg1")
                        || currentFunction.equalsIgnoreCase("popup2")
                        || currentFunction.equalsIgnoreCase("popup4")
                        || currentFunction.equalsIgnoreCase("Other")
        )
        );
        if(disableTabVisibility) {
            mTabBar.setVisibility(View.GONE);
            return;
        }
        else {
            mTabBar.setVisibility(View.VISIBLE);
        }

        mTabMap.get(tabButtonID + 1).setVisibility(View.INVISIBLE);

        // On back-disabled screens the USB and search tabs become invisible and the filter tab
        // gone.
        if (!isEnableBack(mNetworkStatus)) {
            mTabMap.get(tabButtonID).setVisibility(View.INVISIBLE);
            mTabMap.get(2).setVisibility(View.INVISIBLE);
            mTabMap.get(3).setVisibility(View.GONE);

        } else {
            if (mCurrentScreenShow == SCREEN_SHOW_BROWSMSG || mCurrentScreenShow == SCREEN_SHOW_RADIOMSG || mCurrentScreenShow == SCREEN_SHOW_ALERT) {
                mTabMap.get(tabButtonID).setVisibility(View.INVISIBLE);
                mTabMap.get(2).setVisibility(View.INVISIBLE);
                mTabMap.get(3).setVisibility(View.GONE);
            } else if (sNetUsbFuncList.contains(currentFunction)
                    || mCurrentScreen.equalsIgnoreCase("home")) {
                mTabMap.get(tabButtonID).setVisibility(View.INVISIBLE);
                mCurrentScreenId.trim().equals("208");
                mTabMap.get(2).setVisibility(View.INVISIBLE);
                mTabMap.get(3).setVisibility(View.GONE);
            }
            else if (sLidOffList.contains(mCurrentScreenId.trim())) {
                mTabMap.get(tabButtonID).setVisibility(View.INVISIBLE);
                mTabMap.get(2).setVisibility(View.INVISIBLE);
                mTabMap.get(3).setVisibility(View.GONE);
            } else {

                mTabMap.get(tabButtonID).setVisibility(View.INVISIBLE);
                mTabMap.get(2).setVisibility(View.INVISIBLE);
                mTabMap.get(3).setVisibility(View.GONE);

                // For iPod/USB, the USB tab reappears only when the renderer allows a port change
                // in this zone.
                if(mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {
                    if(mDlnaManagerCommon.getRenderer().isAvailableChangeUsbPort(mZoneNo)) {
                        mTabMap.get(tabButtonID).setVisibility(View.VISIBLE);
                    }
                }

                if(sEraseTopAndSearchList.contains(mCurrentScreenId.trim())) {
                }else{}

                // The top tab is enabled only for AV receivers and screen ids outside
                // sUnableTopList.
                mTabMap.get(tabButtonID + 1).
                        setEnabled(!sUnableTopList.contains(mCurrentScreenId.trim()) && mIsAvReceiver);
                if(!sEraseTopAndSearchList.contains(mCurrentScreenId.trim())
                        && !sEraseSearchList.contains(mCurrentScreenId.trim()) ) {
                    // The search tab is shown only for status icon ids 27 and 22; other ids remove
                    // it from layout.
                    int iconId = mNetworkStatus.getIconId();
                    if(iconId == 27 || iconId == 22) {
                        mTabMap.get(2).setVisibility(View.VISIBLE);
                    } else {
                        mTabMap.get(2).setVisibility(View.GONE);
                    }
                }
            }
        }

        FavoritesInfo sc = null;
        RendererInfo renderer = null;
        renderer = mDlnaManagerCommon.getRenderer();

        ShortcutInfo item = renderer.getShortcutByFunctionName(mZoneNo, 4, "Favorites");
        if (item instanceof FavoritesInfo) {
            sc = (FavoritesInfo) item;
        }

        // A missing Favorites shortcut counts as filtering enabled.
        boolean disableFilteredFavorite = (null == sc) ? false : sc.isDisableFilteredFavorite();

        // In Favorites with filtering allowed, only the filter tab remains and its icon shows the
        // active kind: 0 all, 1 to 4 the kinds from createFilteredFavoriteDialog.
        if (currentFunction.equalsIgnoreCase("Favorites") && !disableFilteredFavorite) {
            mTabMap.get(tabButtonID).setVisibility(View.GONE);
            mTabMap.get(tabButtonID + 1).setVisibility(View.GONE);
            mTabMap.get(2).setVisibility(View.GONE);
            mTabMap.get(3).setVisibility(View.VISIBLE);
            if (mFavoriteKind == 0) {
                mTabMap.get(3).setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.source_favorites));
            } else if (mFavoriteKind == 1) {

                mTabMap.get(3).setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.source_internet_radio));
            } else if (mFavoriteKind == 2) {
                mTabMap.get(3).setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.source_media_server));
            } else if (mFavoriteKind == 3) {
                mTabMap.get(3).setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.source_pandora));
            } else if (mFavoriteKind == 4) {
                mTabMap.get(3).setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.source_siriusxm));
            } else {
                mTabMap.get(3).setVisibility(View.GONE);
            }
        } else {
            mTabMap.get(3).setVisibility(View.GONE);
        }

        LogUtil.d("--- TabButtonVisility ---");
        LogUtil.d("USB    : " + exchangeVisibility(mTabMap.get(tabButtonID)));
        LogUtil.d("TOP    : " + exchangeVisibility(mTabMap.get(tabButtonID + 1)));
        LogUtil.d("SEARCH : " + exchangeVisibility(mTabMap.get(2)));
        LogUtil.d("FilterFavorite : " + exchangeVisibility(mTabMap.get(3)));
        LogUtil.d("-------------------------");

        // Counts tabs not GONE and logs at error level when fewer than four remain in layout.
        int visibleCount = 0;
        for(int i=0;i<4;i++) {
            if(mTabMap.get(i).getVisibility() != View.GONE) {
                visibleCount++;
            }
        }

        if(visibleCount != 4) {
            LogUtil.e("Miss set the visility of the TabButton!!!");
            LogUtil.e("visibleCount : " + visibleCount);
        }
    }

    /**
     * Turns a visibility constant into its name for the log; any other value gives "".
     */
    private String exchangeVisibility(View view) {
        // 'GONE', 'INVISIBLE', 'VISIBLE'
        String visibility = "";
        switch(view.getVisibility()) {
            case View.VISIBLE :
                visibility = "VISIBLE";
                break;
            case View.GONE :
                visibility = "GONE";
                break;
            case View.INVISIBLE :
                visibility = "INVISIBLE";
        }
        return visibility;
    }

    /**
     * Later checks override earlier ones: "d" gives CONTAINER (NONE for empty text), then "b"
     * PHOTO, "p" PLAYABLE, "cp" or "cpP" INTERNET_RADIO. Example: "cp0p" passes "p" then "cp",
     * ending as INTERNET_RADIO.
     */
    private NetUsbItem createNetUsbItem(String szLine, String chFlag) {
        NetUsbItem.IconType iconType = NetUsbItem.IconType.OTHER;

        if (chFlag.contains(sChFlagMap.get("Folder"))) {
            iconType = NetUsbItem.IconType.CONTAINER;
            if (szLine.equalsIgnoreCase("")) { // empty item
                iconType = NetUsbItem.IconType.NONE;
            }
        }

        if (chFlag.contains(sChFlagMap.get("Photos"))) {
            iconType = NetUsbItem.IconType.PHOTO;
        }

        if (chFlag.contains(sChFlagMap.get("Playable"))) {
            iconType = NetUsbItem.IconType.PLAYABLE;
        }

        if (chFlag.contains(sChFlagMap.get("Radio Station Playable"))) {
            iconType = NetUsbItem.IconType.INTERNET_RADIO;
        }

        if (chFlag.contains(sChFlagMap.get("Now Playing Station"))) {
            iconType = NetUsbItem.IconType.INTERNET_RADIO;
        }

        // Find the shortcut of the function named by the line when chFlag marks a top layer item
        ShortcutInfo shortcutInfo = null;

        // Displays the function icon for top layer items.
        // szLine : FunctionName(main)

        Iterator<Map.Entry<String, String>> iterator = sTopLayerItemMap.entrySet().iterator();
        // Any flag containing a top-layer key, such as "P" inside "cpP", looks up a shortcut named
        // by the line text; the icon becomes FUNCTION only when that shortcut has control type 9
        // or 10. The shortcut found is stored in the item either way.
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (chFlag.contains(entry.getKey())) {
                shortcutInfo = mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo, 4, szLine);
                if (null != shortcutInfo && (shortcutInfo.getControlType() == 9 || shortcutInfo.getControlType() == 10)) {
                    iconType = NetUsbItem.IconType.FUNCTION;
                    break;
                }
            }
        }

        return new NetUsbItem(szLine, iconType, shortcutInfo, chFlag);
    }

    /**
     * Resolves the shortcut for the zone's selected function; a source shortcut is replaced by the
     * input source shortcut. Returns null when the zone status or renderer is missing.
     */
    private ShortcutInfo getShortcutFromZoneStatus() {
        ShortcutInfo shortcutInfo = null;
        RendererInfo renderer = null;
        ZoneStatus zoneStatus = null;

        zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
            return null;
        }

        renderer = mDlnaManagerCommon.getRenderer();
        if (renderer != null) {
            shortcutInfo = renderer.getShortcutByFunctionName(mZoneNo, 4, zoneStatus.getSelectedFunction());
            // a source shortcut is replaced by the input source shortcut
            if(shortcutInfo != null && shortcutInfo.isSourceShortcut()){
                shortcutInfo = HomeStatusHolder.getInputSourceShortcutInfo(1, mDlnaManagerCommon.getRenderer());
            }
        }
        return shortcutInfo;
    }

    /**
     * Login screen ids map straight to a function name; otherwise the function is the screen name
     * before its last dot, and an empty screen name gives no lookup and a null result.
     */
    private ShortcutInfo getShortcutFromNetworkStatus(NetworkStatus status) {
        LogUtil.IN();
        ShortcutInfo shortcutInfo = null;
        RendererInfo renderer = null;

        renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            LogUtil.d("Renderer is null");
            return null;
        }

        if (status != null) {
            String screenId = status.getScreenId();

            LogUtil.d("screenid : " + screenId);
            String function = sScreenIDFunctionMap.get(screenId);

            if (function == null) {
                String screen = status.getScreen();
                LogUtil.d("screen : " + screen);
                if (!screen.equalsIgnoreCase("")) {
                    if (screen.contains(".")) {
                        function = screen.substring(0, screen.lastIndexOf("."));
                    } else {
                        function = screen;
                    }
                }
            }
            if(function != null) {
                LogUtil.d("function : " + function);
                shortcutInfo = renderer.getShortcutByFunctionName(mZoneNo, 4, function);
            }
        }

        return shortcutInfo;
    }

    /**
     * Hides the USB port panel with the move-out animation and restores the USB tab's alpha.
     */
    private void animateCloseUsbLayout() {
        Animation inDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.move_out_lower);

        mUSBBtnLayout.setAnimation(inDownAnimation);
        mUSBBtnLayout.setVisibility(View.GONE);
        mTabMap.get(0).setAlpha(DEFAULT_TRANSMITTANCE);
    }

    /**
     * Back is not consumed while paused or during playback; it closes the USB panel first, and
     * otherwise steps back in the menu with a 2-second progress only where the back button would
     * show.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsPaused) {
            return false;
        }

        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("KEYCODE_BACK");
            if (mIsPlaybackEnable) {
                return false;
            }
            if (mUSBBtnLayout.getVisibility() == View.VISIBLE) {
                animateCloseUsbLayout();
                return true;
            }

            if (isEnableBackButton(mNetworkStatus)) {
                cancelListTasks();
                moveLeft();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);  // progress with a 2 second timeout
                return true;
            }
        }
        return false;
    }

    /**
     * For popup types 8 and 102 cancel also sends cursor 1 to the receiver; the dialog closes and
     * a 30-second progress waits for the next status.
     */
    class PopupMsgChancelButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mPopupDialog != null) {
                boolean isSearchSelect = (mPopupDialog.getPopupType() == 8
                        || mPopupDialog.getPopupType() == 102);
                if (isSearchSelect) {
                    mNetUsbControl.cursor(1);
                }
            }
            if (mPopupDialog != null) {
                mPopupDialog.dismiss();
            }
            mPopupDialog = null;
            showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
        }
    }

    /**
     * Generate network dialog
     * @param networkStatus : status information of popup messages
     */
    public void createNetworkDialog(NetworkStatus networkStatus) {
        String scrId = mCurrentScreenId;
        if ((scrId != null)
                && (scrId.trim().equalsIgnoreCase("244"))) {
            // 変数取得
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            ShortcutInfo shortcut =
                    rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
            NetUsbInfo netUsbInfo = (NetUsbInfo)shortcut;

            if (!netUsbInfo.isEnableLastfmTagSearch()) {
                showLastFmSearchByTagAlert(true);
                return;
            }
        }

        cancelListTasks();
        dismissProgress(true);
        cancelTOTimer();
        dismissDialogs();

        mPopupDialog = new NetworkDialog(getContext(), networkStatus);
        setNetworkDialogListeners();
        if (mPopupDialog != null) {
            mPopupDialog.showAlertDialog();
        }
    }

    private void setNetworkDialogListeners() {
        if (mPopupDialog == null) {
            return;
        }

        int type = mPopupDialog.getPopupType();
        NetworkStatus netStatus = mPopupDialog.getNetworkStatus();
        String[] ss = netStatus.getSzLines();
        Resources res = getResources();
        String defPosi = res.getString(R.string.wd_ok);
        String defNega = res.getString(R.string.wd_cancel);
        String defNega2 = res.getString(R.string.wd_cancel);

        switch (type) {
            case 2:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                if ((ss[2] != null) && (!ss[2].equalsIgnoreCase(""))) {
                    defNega = ss[2];
                }
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega, new PopupMsgDialogOnClickListener());
                break;

            case 3:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                mPopupDialog.setPositiveListener(defPosi,
                        new PopupMsgDialogOnClickListener());
                break;

            case 4:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                if ((ss[2] != null) && (!ss[2].equalsIgnoreCase(""))) {
                    defNega = ss[2];
                }
                mPopupDialog.setButtonListener(1, defPosi, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, defNega, new PopupMsgDownsideButtonOnClickListener());
                break;

            case 5:
            case 7:
                break;

            case 6:
                if ((ss[6] != null) && (!ss[6].equalsIgnoreCase(""))) {
                    defPosi = ss[6];
                }

                if ((ss[7] != null) && (!ss[7].equalsIgnoreCase(""))) {
                    defNega = ss[7];
                }

                mPopupDialog.setButtonListener(1, defPosi, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, defNega, new PopupMsgDownsideButtonOnClickListener());

                break;

            case 8:

                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    defPosi = ss[1];
                }
                if ((ss[2] != null) && (!ss[2].equalsIgnoreCase(""))) {
                    defNega = ss[2];
                }
                mPopupDialog.setButtonListener(1, defPosi, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, defNega, new PopupMsgDownsideButtonOnClickListener());
                mPopupDialog.setButtonListener(3, defNega2, new PopupMsgChancelButtonOnClickListener());
                break;

            case 101:
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega, new PopupMsgDialogOnClickListener());
                break;

            // The search popup on screen 244 offers artist and tag; elsewhere artist and track.
            case 102:
                String searchByTrack = "Search by track";
                String searchByArtist;
                searchByArtist = "Search by artist";
                String scrId = mCurrentScreenId;

                if ((scrId != null) && (scrId.trim().equalsIgnoreCase("244"))) {
                    searchByArtist = "Search by Artist";
                    searchByTrack = "Search by Tag";
                }
                mPopupDialog.setButtonListener(1, searchByArtist, new PopupMsgUpsideButtonOnClickListener());
                mPopupDialog.setButtonListener(2, searchByTrack, new PopupMsgDownsideButtonOnClickListener());
                LogUtil.d("<T.Hoshi> NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH");
                mPopupDialog.setButtonListener(4,
                        defNega2, new PopupMsgChancelButtonOnClickListener());
                break;

            case 103:
            case 104:
            case 105:
            case 106:

                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    mPopupDialog.setTextForEditFirst(ss[1]);
                }
                if ((ss[3] != null) && (!ss[3].equalsIgnoreCase(""))) {
                    defPosi = ss[3];
                }
                String defNega3 = getResources().getString(R.string.wd_spotify_loginstart_exit);
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega3, new PopupMsgDialogOnClickListener());

                break;

            case 107:
                if ((ss[1] != null) && (!ss[1].equalsIgnoreCase(""))) {
                    mPopupDialog.setTextForEditFirst(ss[1]);
                }
                mPopupDialog.setPositiveListener(defPosi, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(defNega, new PopupMsgDialogOnClickListener());
                break;

            // An unknown type clears mPopupDialog, so the caller does not show it and a mode 2
            // status falls back to showAlert.
            default:
                LogUtil.d("Unknown NetAudioStatus");
                mPopupDialog = null;
                break;
        }
    }

    /**
     * From API 200 except 999, the USB roots and screens 125, 176 and 258 count as a top where
     * back is not offered.
     */
    private boolean checkTop() {
        if ((mDlnaManagerCommon != null) && (mCurrentScreen != null)) {
            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
            if (renderer != null) {
                int apiVer = renderer.getApiVersion();
                if ((apiVer >= 200) && (apiVer != 999)) {
                    if (mCurrentScreen.equalsIgnoreCase("USB.1")
                            || mCurrentScreen.equalsIgnoreCase("USB/iPod.1")
                            || mCurrentScreen.equalsIgnoreCase("USB2.1")
                            || mCurrentScreenId.equalsIgnoreCase("125")
                            || mCurrentScreenId.equalsIgnoreCase("176")
                            || mCurrentScreenId.equalsIgnoreCase("258")
                            ) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Only product category 1 renderers support the picture play view. Example: screen "USB.1"
     * contains "USB", so the "iPod/USB" shortcut decides; the cast requires that shortcut to be
     * NetUsbInfo.
     */
    private boolean isEnablePicPlayView() {
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
        String screen = mNetworkStatus.getScreen();

        String key = "";

        for (Map.Entry<String, String> entry : sPicPlayViewSupportMap.entrySet()) {
            if (screen.contains(entry.getKey())) {
                key = entry.getValue();
                break;
            }
        }

        if (!key.equalsIgnoreCase("") && (rendererInfo.getProductCategory() == 1)) {
            ShortcutInfo shortcut =
                    rendererInfo.getShortcutByFunctionName(mZoneNo, 4, key);
            NetUsbInfo netUsbInfo = (NetUsbInfo)shortcut;
            return netUsbInfo.isEnablePicPlayView();
        }
        return false;
    }

    /**
     * Browse scrolling follows the selected shortcut's own setting; other shortcut types never
     * scroll.
     */
    private boolean isEnableBrowseScroll(){
        ShortcutInfo sc = getShortcutFromZoneStatus();
        if (sc != null && sc instanceof NetUsbInfo) {
            return ((NetUsbInfo) sc).isEnableBrowseScroll();
        } else if(sc != null && sc instanceof FavoritesInfo) {
            return ((FavoritesInfo) sc).isEnableBrowseScroll();
        }
        return false;
    }

    /**
     * Cancels the list tasks as a side effect whenever a listed screen id arrives.
     */
    private boolean isIllegalScridValue(NetworkStatus networkStatus) {
        boolean isVisible = false;
        if (sIllegalScridValueList.contains(networkStatus.getScreenId())) {
            LogUtil.e("isIllegalScridValue!!!");
            cancelListTasks();
            isVisible = true;
        }

        return isVisible;
    }

    private boolean isEnableBack(NetworkStatus networkStatus) {
        LogUtil.d("<T.Hoshi> 1");
        boolean enable = true;

        if (networkStatus != null) {
            // ScreenIdを取得
            String screenId = networkStatus.getScreenId();
            LogUtil.d("<T.Hoshi> 2");
            LogUtil.d("screenId : " + screenId);
            // 対象のscreenIdの場合はBackボタン非表示
            if (sBackUnableList.contains(screenId)) {
                enable = false;
            }
        }
        LogUtil.d("<T.Hoshi> 3");
        LogUtil.d("enable : " + enable);

        return enable;
    }

    /**
     * Starts from isEnableBack, then hides the button at a checkTop screen, at the top for AV
     * receivers, and at the top or first system layer for other renderers.
     */
    private boolean isEnableBackButton(NetworkStatus networkStatus) {
        // Backボタンあり
        boolean visible = isEnableBack(networkStatus);
        if (visible) {
            if (checkTop()) {
                // TopマークになっていたらBackボタン非表示
                visible = false;
            }else{
                if (mIsAvReceiver) {
                    if (isTop(networkStatus.getChFlags())) {
                        visible = false;
                    }
                }else{
                    boolean top = isTop(networkStatus.getChFlags());
                    boolean firstLayer = isFirstLayerSystem(networkStatus.isNetP());
                    // Topまたは1階層目ならBackボタン非表示
                    if (top || firstLayer) {
                        visible = false;
                    }
                }
            }
        }

        return visible;
    }

    /**
     * Mode 0, or mode 4 with picture play view support, switches to playback, unless the shortcut
     * is a NetworkShortcutInfo, which always stays on browse. The result tells the caller whether
     * to stop handling the status.
     */
    private boolean startToPlayBack(NetUsbStatus netUsbStatus) {
        LogUtil.IN();
        boolean enablePlayView = false;

        if (netUsbStatus != null) {
            int modeStatus = netUsbStatus.getModeStatus();
            switch (modeStatus) {
                case 0:// ブラウズ画面
                    enablePlayView = true;
                    break;
                case 4:// PlayViewである場合
                    enablePlayView = isEnablePicPlayView();
                    break;
                default:
                    break;
            }
        }

        if (isOnlineMusicTop()) {
            if (mBackgroundManager != null) {
                mBackgroundManager.setVisibility(View.INVISIBLE);
            }
            enablePlayView = false;
        }else{
            //set background view
            if (mBackgroundManager != null) {
                if (!isTablet()) {
                    setBackgroundViewVisible();
                }
            }
        }

        // Playback start clears dialogs, shows the Play tab on phones and swaps the view buttons
        // before the fragment is shown.
        if (enablePlayView) {
            dismissDialogs();
            if(!isTablet()){
                // contorl_lay_tabタブを設定
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.VISIBLE);
            }
            if (mPlayViewButton != null) {
                mPlayViewButton.setVisibility(View.INVISIBLE);
            }
            if (mBrowseButton != null) {
                mBrowseButton.setVisibility(View.VISIBLE);
            }
            startPlayback(true);
        }

        LogUtil.d("startToPlayBack : " + enablePlayView);
        return enablePlayView;
    }

    /**
     * Only AV receivers get cursor 1 here; for other renderers cancel does nothing.
     */
    private void curLeftOrShowHome() {
        LogUtil.IN();
        if (mIsAvReceiver) {
            mNetUsbControl.cursor(1);
        }
    }

    /**
     * A NetUsb screen number above 1 keeps playback visible beside the list.
     */
    private boolean isPlaybackAlwaysShow() {
        return SettingControl.getNetUsbScreenNumber(getContext())>1;
    }

    /**
     * The tab bar holds Play and List; refreshControlTab selects one from mIsPlaybackEnable.
     */
    private void initControlTab() {
        clearControlTab();
        addControlTab(ControlScreenTab.TabType.Play);
        addControlTab(ControlScreenTab.TabType.List);
        refreshControlTab();
    }

    /**
     * Selecting List on a phone also closes the home screen's bottom sheet.
     */
    private void refreshControlTab() {
        mSelectedTabType = ControlScreenTab.TabType.List;
        if (mIsPlaybackEnable) {
            mSelectedTabType = ControlScreenTab.TabType.Play;
        }

        setSelectedAllControlTab(false);
        setSelectedControlTab(mSelectedTabType, true);
        if(!isTablet()){
            if (mSelectedTabType == ControlScreenTab.TabType.List) {
                EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
            }
        }
    }

    /**
     * Re-tapping the selected tab does nothing; otherwise it switches page and fixes background
     * visibility.
     */
    @Override
    public void onClick(ControlScreenTab.TabType tabType) {
        SoundEffect.start(1);
        if (mSelectedTabType == tabType) {
            return;
        }

        mSelectedTabType = tabType;
        switch (mSelectedTabType) {
            case List:
                goBrowse();
                break;
            case Play:
                goPlayback();
                break;
            default:
                break;
        }
        setBackgroundViewVisible();
    }

    /* Tab画面をPlayViewに変更する */
    private void goPlayback() {
        LogUtil.d("goPlayback");
        boolean updatePage = true;

        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }

        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.INVISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.VISIBLE);
        }

        // 再生ステータスを取得
        int status = mLastNetworkStatus.getPlayStatus();

        // 再生停止の場合はPlaybackを開始
        if (status == 2) {
            LogUtil.d("playStatus:PLAY_STATUS_STOP");
            startPlayback(updatePage);
        }else if (status != 2) {
            LogUtil.d("playStatus: not PLAY_STATUS_STOP");
            if (isEnableGoToPv()) {
                mNetUsbControl.setGoToPlayView();
            } else {
                LogUtil.e("Unable GotoPv");
            }
        }
    }

    /* Tab画面をBrowse画面に変更する */
    private void goBrowse() {
        String TAP = "goBrowse";
        LogUtil.d(TAP);

        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }

        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.VISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.INVISIBLE);
        }

        // モードステータスを取得
        int modeStatus = mLastNetworkStatus.getModeStatus();
        switch (modeStatus) {
            // モードステータスがブラウズ画面の場合
            case 0:
                // 再生ステータスを取得
                int status = mLastNetworkStatus.getPlayStatus();

                // 再生停止の場合はPlaybackを閉じる
                if (status == 2) {
                    LogUtil.d("playStatus:PLAY_STATUS_STOP");
                    closePlayback(false);
                }else if (status != 2) {
                    // 再生停止以外の場合はカーソルコマンドを送信
                    LogUtil.d("playStatus: not PLAY_STATUS_STOP");
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
                    }
                }
                break;
            case 4:
                if (mNetUsbControl != null) {
                    mNetUsbControl.cursor(1);
                    showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
                }

                // 1秒後にPlaybackを閉じる
                Handler h = new Handler();
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        closePlayback(false);
                    }
                };
                h.postDelayed(action,1000);

                break;
            default:
                closePlayback(false);
                break;
        }
    }

    /**
     * Maps play content codes to the function whose shortcut decides: 7 and 12 use iPod/USB for AV
     * receivers or USB then iPod otherwise, 14 USB, 1 Favorites, 8 Pandora, 10 SiriusXM, 9
     * Last.fm, 11 Spotify. Unknown codes return false.
     */
    private boolean isEnableGoToPv(){
        boolean isEnableGoToPv = false;
        NetUsbInfo InputSourceNet = null;
        FavoritesInfo InputSourceFav = null;
        int mPlayContent;

        if (mDlnaManagerCommon != null && mLastNetworkStatus != null) {
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            mPlayContent = mLastNetworkStatus.getPlayContents();
            LogUtil.d("playContent:" + mPlayContent);
            switch (mPlayContent) {
                case 7:
                    if (mIsAvReceiver) {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB");
                        }
                    } else {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB");
                        } else if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod");
                        }
                    }
                    break;
                case 14:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB");
                    }
                    break;
                case 1:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Favorites") instanceof FavoritesInfo) {
                        InputSourceFav = (FavoritesInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Favorites");
                    }
                    break;
                case 12:
                    if (mIsAvReceiver) {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod/USB");
                        }
                    } else {
                        if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"USB");
                        } else if (rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod") instanceof NetUsbInfo) {
                            InputSourceNet =(NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo,4,"iPod");
                        }
                    }
                    break;
                case 8:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Pandora") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Pandora");
                    }
                    break;
                case 10:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"SiriusXM") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "SiriusXM");
                    }
                    break;
                case 9:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Last.fm") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
                    }
                    break;
                case 11:
                    if(rendererInfo.getShortcutByFunctionName(mZoneNo,4,"Spotify") instanceof NetUsbInfo) {
                        InputSourceNet = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Spotify");
                    }
                    break;
            }
            switch (mPlayContent) {
                case 1:
                    if (InputSourceFav != null) {
                        isEnableGoToPv = InputSourceFav.isEnableGoToPlayView();
                    }
                    break;
                default:
                    if (InputSourceNet != null) {
                        isEnableGoToPv = InputSourceNet.isEnableGoToPlayView();
                    }
                    break;
            }
        }

        return isEnableGoToPv;
    }

    /**
     * Content information display
     * @param content NetUsbItem
     * @param gravity Gravity
     */
    private void showContentInfoDialog(final NetUsbItem content, final int gravity) {
        dismissContentInfoDialog();

        if (mDlnaManagerCommon == null) {
            return;
        }

        if (content.getIconType() == NetUsbItem.IconType.CONTAINER) {
            LogUtil.d("Don't show : Content is container");
            return;
        }

        mContentInfoDialog = new NetUsbContentInfoDialog(getContext(), R.style.AnimDialogBgDim);
        mContentInfoDialog.setNetUsbItem(content);
        mContentInfoDialog.setPosition(gravity);
        mContentInfoDialog.setOnStateListener(new ControlNetUsbStateListener(this));
        mContentInfoDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    final void dismissContentInfoDialog() {
        if (mContentInfoDialog != null) {
            mContentInfoDialog.dismiss();
            mContentInfoDialog = null;
        }
    }

    /**
     * Like moveCursor, but the task sends no final select and calls favorites() once the cursor
     * arrives; the result is then shown as a notification.
     */
    final void moveCursorForAddFavorite(final int position) {
        if (mSelected < 0) {
            return;
        }

        int beforePos = mSelected;
        int afterPos = position;
        int diff = afterPos - beforePos;

        LogUtil.d("Cursor Position");
        LogUtil.d("  Before = " + beforePos);
        LogUtil.d("  After  = " + afterPos);
        LogUtil.d("  Diff   = " + diff);

        cancelCursorTask();

        mCursorTask = new CursorTask(mDlnaManagerCommon, PROGRESS_TIME_OUT_LONG, CursorTask.ActionType.ADD_FAVORITE);
        setCursorTaskListener();
        mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diff);
    }

    /**
     * Favorites results come from a background thread, so the notification is posted to the main
     * thread.
     */
    private void showAddFavoriteResult(final int tempResult) {
        mTOHandler.post(new Runnable() {
            public void run() {
                if (mAddFavoriteResultNotification != null) {
                    mAddFavoriteResultNotification.showNotification(tempResult);
                }
            }
        });
    }

    /**
     * Playing in mode 0 uses the renderer's artwork when art exists, else the default; mode 4 uses
     * the animated default; other playing modes leave the background unchanged. Stopped playback
     * shows the default artwork.
     */
    private void updateBackground(final NetworkStatus status, final boolean aForceRefresh) {
        if (mBackgroundManager == null) {
            return;
        }
        if (status == null) {
            return;
        }

        int playStatus = 2;
        int modeStatus = 1;
        boolean existArt = false;
        if (status != null) {
            modeStatus = status.getModeStatus();
            playStatus = status.getPlayStatus();
            existArt = status.isExistArt();
        }

        String url = null;
        boolean isVisible = false;
        boolean isAnimated = false;
        if (playStatus != 2) {

            switch (modeStatus) {

                case 0: {
                    /* artwork is fetched from the renderer only in this mode */
                    if (existArt) {
                        if (mDlnaManagerCommon != null) {
                            RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                            if (renderer != null) {
                                url = "http://" + renderer.getIpAddress() + "/NetAudio/art.asp-jpg";
                                isVisible = true;
                            }
                        }
                    } else {
                        isVisible = true;
                    }
                } break;

                case 4:
                    isAnimated = true;
                    isVisible = true;
                    break;

                default:
                    break;
            }
        } else {
            isVisible = true;
        }

        if (isVisible) {
            if (url == null) {
                setDefaultBackgroundImage(isAnimated, aForceRefresh);
            } else {
                Runnable runnable = new SetBackgroundTimerRunnble(mBackgroundManager, url, true);
                int contents = status.getPlayContents();
                LogUtil.d("Contents :" + contents);

                long delay = 0;
                // Play content 7 waits 10 seconds before loading artwork; other contents load at
                // once.
                if (contents == 7) {
                    delay = 10 * 1000;
                }

                // Pending artwork loads are dropped so only the newest status sets the image.
                mBackgroundImageHadler.removeCallbacksAndMessages(null);
                mBackgroundImageHadler.postDelayed(runnable, delay);
            }
        }
    }

    /**
     * -1 asks the background manager for its animated image instead of a drawable.
     */
    private void setDefaultBackgroundImage(final boolean isAnimated, final boolean aForceRefresh) {
        if (mBackgroundManager == null) {
            return;
        }

        int drawableId;
        if (isAnimated) {
            drawableId = -1;
        } else {
            drawableId = R.drawable.default_artwork;
        }
        mBackgroundManager.setImageResource(drawableId, aForceRefresh);
    }

    private boolean isOnlineMusicTop() {
        if (mShortcutInfo instanceof NetworkShortcutInfo) {
            return true;
        }
        return false;
    }

    private boolean isIgnoreScreenTransition(NetworkStatus status) {
        return false;
    }

    @Override
    public boolean isNeedRearrageOnOrientationChange() {
        return true;
    }

    /**
     * Before the view is recreated, open popups of type 102 or 7 first send cursor 1, then close.
     * The control is released, tabs forgotten since the new layout rebuilds them, state and
     * running tasks saved, and playback closed.
     */
    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        if (mPopupDialog != null) {
            boolean needCundDown = false;
            int popupType = mPopupDialog.getPopupType();
            LogUtil.d("popupType = " + popupType);
            if ((popupType == 102)
                    || (popupType == 7)) {
                needCundDown = true;
            }

            if (needCundDown) {
                mNetUsbControl.cursor(1);
            }
            mPopupDialog.dismiss();
            mPopupDialog = null;
        }

        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }

        mTabMap.clear();

        states.save(this, "Key_Save_ControlNetUsb_DlnaManager", mDlnaManagerCommon);
        states.save(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);
        states.save(this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        states.save(this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
        states.save(this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

        states.save(this, "Key_Save_ControlNetUsb_NetUsbItemList", mListArray);
        states.save(this, "Key_Save_ControlNetUsb_NetworkStatus", mNetworkStatus);
        states.save(this, "Key_Save_ControlNetUsb_LastNetworkStatus", mLastNetworkStatus);
        // save networkDialog
        states.save(this, "Key_Save_ControlNetUsb_NetworkDialog", mPopupDialog);
        states.save(this, "Key_Save_ControlNetUsb_`PlayOnlyDialog", mPlayOnlyDialog);
        states.save(this, "Key_Save_ControlNetUsb_DismissProcressTimerTask", mDismissProgressTimerTask);
        states.save(this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask", mDismissPlayOnlyDialogTimerTask);
        /* ListUpdateCheckTask */
        states.save(this, "Key_Save_ControlNetUsb_ListUpdateCheckTask", mListUpdateCheckTask);
        /* CursorTask */
        states.save(this, "Key_Save_ControlNetUsb_CursorTask", mCursorTask);
        /* ScrollPositionCheckTask */
        states.save(this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask", mScrollPositionCheckTask);
        /* background manager */
        states.save(this, "Key_Save_ControlNetUsb_BackgroundManager", mBackgroundManager);
        // The manager now belongs to the saved state; clearing it keeps closePlayback from hiding
        // it, and pending artwork loads are dropped.
        mBackgroundManager = null;
        mBackgroundImageHadler.removeCallbacksAndMessages(null);

        /* close playback view */
        closePlayback(true);
    }

    /**
     * Restores in dependency order: pause state and manager first, so the control can be created;
     * then flags, dialogs, statuses and tasks, each with its listener reattached to this instance.
     * Background, playback and covers are restored last.
     */
    @Override
    public void onPostViewRearrange(SaveStates states) {
        mIsPaused = states.getBoolValue(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);

        mDlnaManagerCommon = (DlnaManagerCommon) states.getClassValue(
                this, "Key_Save_ControlNetUsb_DlnaManager",
                DlnaManagerCommon.class);
        if (mDlnaManagerCommon != null) {
            if (!mIsPaused) {
                mNetUsbControl = mDlnaManagerCommon.createNetUsbControl(this);
            }
        }

        mCursorRequest = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        mIsEnableBrowseScroll = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
        mIsScrollLocked = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
        mIsScrollMonitoring = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
        mIsPlaybackEnable = states.getBoolValue(
                this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

        mPopupDialog = (NetworkDialog) states.getClassValue(
                this, "Key_Save_ControlNetUsb_NetworkDialog",
                NetworkDialog.class);

        setNetworkDialogListeners();

        mPlayOnlyDialog = (Dialog) states.getClassValue(
                this, "Key_Save_ControlNetUsb_`PlayOnlyDialog",
                Dialog.class);

        mListArray = (List) states.getClassValue(
                this, "Key_Save_ControlNetUsb_NetUsbItemList",
                List.class);
        mNetworkStatus = (NetworkStatus) states.getClassValue(
                this, "Key_Save_ControlNetUsb_NetworkStatus",
                NetworkStatus.class);

        // The mCurrent* fields come from the restored status, and the focus is recomputed from its
        // flags.
        if (mNetworkStatus != null) {
            mCurrentChFlags = mNetworkStatus.getChFlags();
            mCurrentSzLines = mNetworkStatus.getSzLines();
            mListMax = mNetworkStatus.getListMax();
            mCurrentScreen = mNetworkStatus.getScreen();
            mCurrentScreenId = mNetworkStatus.getScreenId();
            mCurrentNetP = mNetworkStatus.isNetP();
            mCurrentPlayStatus = mNetworkStatus.getPlayStatus();
            mCurrentMode = mNetworkStatus.getModeStatus();
            mSelected = getCurrentFocus(mCurrentChFlags);
        }

        mLastNetworkStatus = (NetworkStatus) states.getClassValue(
                this, "Key_Save_ControlNetUsb_LastNetworkStatus",
                NetworkStatus.class);
        if (mIsScrollMonitoring) {
            mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
        }

        mDismissProgressTimerTask = (DismissProgressTimerTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_DismissProcressTimerTask",
                DismissProgressTimerTask.class);
        setDismissProgressTimerTaskListener();
        mDismissPlayOnlyDialogTimerTask = (DismissPlayOnlyDialogTimerTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask",
                DismissPlayOnlyDialogTimerTask.class);
        setDismissPlayOnlyDialogTimerTaskListener();
        /* ListUpdateCheckTask */
        mListUpdateCheckTask = (ListUpdateCheckTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_ListUpdateCheckTask",
                ListUpdateCheckTask.class);
        setListUpdateCheckTaskListener();

        /* CursorTask */
        mCursorTask = (CursorTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_CursorTask",
                CursorTask.class);
        setCursorTaskListener();

        /* ScollPositionCheckTask */
        mScrollPositionCheckTask = (ScrollPositionCheckTask) states.getClassValue(
                this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask",
                ScrollPositionCheckTask.class);
        setScrollPositionCheckTaskListener();

        mBackgroundManager = (BackgroundManager) states.getClassValue(
                this, "Key_Save_ControlNetUsb_BackgroundManager",
                BackgroundManager.class);

        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }

        updateBackground(mLastNetworkStatus, true);
        if (isPlaybackAlwaysShow()) {
            startPlayback(false);
        }
        refreshCover();

        super.onPostViewRearrange(states);
    }

    /**
     * Holds what it needs to set the artwork later, so a delayed post uses the manager from when
     * it was scheduled.
     */
    private static class SetBackgroundTimerRunnble implements Runnable {
        private BackgroundManager mBackgroundManager;
        private String mUrl;
        private boolean mForceRefresh;

        public SetBackgroundTimerRunnble(final BackgroundManager manager,
                final String url, final boolean forceRefresh) {
            mBackgroundManager = manager;
            mUrl = url;
            mForceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            if (mBackgroundManager != null) {
                mBackgroundManager.setImageUrl(mUrl, mForceRefresh);
            }
        }
    }

    /**
     * Tapping an unchecked row sends cursor 3 or 4 and waits; an already checked row does nothing.
     * OK sends cursor 5; cancel goes through curLeftOrShowHome without progress.
     */
    private class RadioMsgButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mNetUsbControl == null) {
                return;
            }
            boolean isShowProgress = false;
            int dismisTime = PROGRESS_TIME_OUT_LONG;
            if (v == mRadioMsgCheckText1) {
                if (mRadioMsgCheckText1.isChecked() != true) {
                    mNetUsbControl.cursor(3);
                    isShowProgress = true;
                }
            } else if (v == mRadioMsgCheckText2) {
                if (mRadioMsgCheckText2.isChecked() != true) {
                    mNetUsbControl.cursor(4);
                    isShowProgress = true;
                }
            } else if (v == mRadioMsgButtonOK) {
                mNetUsbControl.cursor(5);
                isShowProgress = true;
            } else if (v == mRadioMsgButtonCancel) {
                curLeftOrShowHome();
                isShowProgress = false;
            }
            if (isShowProgress) {
                showProgressWithTimeOut(dismisTime);
            }
        }
    }

    class PopupMsgDownsideButtonOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (mPopupDialog == null) {
                // do nothing
            } else {
                String netP = "";
                if (mPopupDialog.getPopupType() == 102) {
                    String tag = mPopupDialog.getEditText(1);
                    if ((mCurrentScreenId != null) && (mCurrentScreenId.trim().equalsIgnoreCase("244"))) {
                        netP = "Tag";
                    } else {
                        netP = "Track";
                    }
                    if (mNetUsbControl != null) {
                        if ((tag != null) && (!tag.equalsIgnoreCase(""))) {
                            mNetUsbControl.sendPopupOkCancel(true, tag, netP);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        }
                    }
                } else { // default popup
                    if (mNetUsbControl != null) {
                        if (mNetworkStatus != null) {
                            String[] chFlags = mNetworkStatus.getChFlags();
                            if (chFlags != null) {
                                // Reading flag index 6 needs at least seven entries.
                                if (chFlags[6] != null) {
                                    if (chFlags[6].contains("s")) {
                                        mNetUsbControl.cursor(4);
                                        try {
                                            Thread.sleep(CURSOR_INTERVAL);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (mPopupDialog.getPopupType() == 8) {
                                        if (chFlags != null) {
                                            if (chFlags[1] != null) {
                                                if (chFlags[1].contains("s")) {
                                                    mNetUsbControl
                                                            .cursor(4);
                                                    try {
                                                        Thread.sleep(CURSOR_INTERVAL);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            mNetUsbControl.cursor(5);

                            try {
                                Thread.sleep(CURSOR_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
                showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
            }
        }
    }


	/**
	 * Reopens the popup from the current status after the input error alert is confirmed.
	 */
	class ClickListenerAction implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			createNetworkDialog(mNetworkStatus);
		}
	}


	class PopupMsgUpsideButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (mPopupDialog != null) {
				boolean isProgress = true;

				if (mPopupDialog.getPopupType() == 102) {
					String num = mPopupDialog.getEditText(1);

					if (mNetUsbControl != null) {
						if (num != null && !num.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(true, num, "Artist");
						} else {
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						}
					}
				} else {
					if (mNetUsbControl != null) {
						if (mNetworkStatus != null) {
							String[] chFlags = mNetworkStatus.getChFlags();

							if (chFlags != null) {
								if (chFlags[7] != null) {
									if (chFlags[7].contains("s")) {

										mNetUsbControl.cursor(3);
										try {
											Thread.sleep(CURSOR_INTERVAL);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
									if (mPopupDialog.getPopupType() == 8) {
										if (chFlags != null) {
											if (chFlags[2] != null) {
												if (chFlags[2].contains("s")) {

													mNetUsbControl.cursor(3);
													try {
														Thread.sleep(CURSOR_INTERVAL);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
											}
										}
									}
								}
							}
							mNetUsbControl.cursor(5);
							try {
								Thread.sleep(CURSOR_INTERVAL);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
				mPopupDialog.dismiss();
				mPopupDialog = null;
				if (isProgress) {
					showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
				}

			}
		}
	}

	/**
	 * Positive: type 2 sends cursor 1 then 5; type 3 cursor 5, blanking screen 279; type 101 sends
	 * its text. Types 103 to 106 log a login event, then send name and password or reopen the
	 * popup. Type 107 validates. Negative: type 2 sends cursor 2 then 5; text types send a cancel.
	 */
	class PopupMsgDialogOnClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			boolean isProgress = true;
			boolean isCreateDialog = false;
			int popupType = mPopupDialog.getPopupType();

			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (popupType == 2) {
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(1);
						try {
							Thread.sleep(CURSOR_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mNetUsbControl.cursor(5);
					}
				} else if (popupType == 3) {
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(5);
					}
					if (mCurrentScreenId.equalsIgnoreCase("279")) {
						showNon();
					}
				} else if (popupType == 101) {
					String num = mPopupDialog.getEditText(1);

					if (mNetUsbControl != null) {
						if (num != null && !num.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(true, num, null);
						} else {
							isProgress = false;
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						}
					}
				} else {
					switch (popupType) {
						case 103:
						case 104:
						case 105:
						case 106: {
							// login of an online service with name and password
							switch (popupType) {
								case 103:
									int zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "Pandora", zoneId);
									break;
								case 104:
									zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "LastFm", zoneId);
									break;
								case 105:
									zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "SiriusXM", zoneId);
									break;
								case 106:
									zoneId = FirebaseAnalyticsModel.getGAZoneInt();
									DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
											"Online Service - Login", "Spotify", zoneId);
									break;
								default:
									break;
							}

							String name = mPopupDialog.getEditText(1);
							String password = mPopupDialog.getEditText(2);

							if (mNetUsbControl != null) {
								// Empty name or password skips sending and reopens the same popup
								// without progress.
								if (name != null && !name.isEmpty() && password != null && !password.isEmpty()) {
									mNetUsbControl.sendPopupOkCancel(true, name, password);
								} else {
									isProgress = false;
									isCreateDialog = true;
								}
							}
							break;
						}
						case 107: {
							String num = mPopupDialog.getEditText(1);
							boolean isValid = num != null;
							int length = num.length();
							// Accepts 1 to 30 characters, all ASCII letters or digits. Example:
							// "ab12" is sent, while "ab 12" or 31 characters show the input error
							// alert instead.
							if (length > 30 || length < 1) {
								isValid = false;
							}
							if (isValid) {
								// only ASCII letters and digits are accepted
								boolean isAlphanumeric = false;
								for (byte b : num.getBytes()) {
									if ((b < 'A' || b > 'Z') && (b < 'a' || b > 'z') && (b < '0' || b > '9')) {
										isAlphanumeric = false;
										break;
									}
									isAlphanumeric = true;
								}
								if (isAlphanumeric) {
									if (mNetUsbControl != null) {
										if (num != null && !num.equalsIgnoreCase("")) {
											mNetUsbControl.sendPopupOkCancel(true, num, null);
										} else {
											mNetUsbControl.sendPopupOkCancel(false, null, null);
										}
									}
									break;
								}
							}
							DialogManager dialogManager = new DialogManager(getContext());
							dialogManager.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
									new ClickListenerAction());
							dialogManager.show();
							isProgress = false;
							break;
						}
						default:
							break;
					}
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				if (popupType == 2) {
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(2);
						try {
							Thread.sleep(CURSOR_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mNetUsbControl.cursor(5);
					}
				} else {
					switch (popupType) {
						case 101:
						case 103:
						case 104:
						case 105:
						case 106:
						case 107:
							if (mNetUsbControl != null) {
								mNetUsbControl.sendPopupOkCancel(false, null, null);
								isProgress = false;
							}
							break;
						default:
							break;
					}
				}
			}
			// The popup always closes; progress waits for the next status unless input was
			// rejected or cancelled.
			mPopupDialog.dismiss();
			mPopupDialog = null;
			if (isProgress) {
				showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
			}
			if (isCreateDialog) {
				createNetworkDialog(mNetworkStatus);
			}
		}
	}


	/**
	 * Handles both browse message buttons with the screen name and id captured when the panel was
	 * built.
	 */
	class BrowsMsgButtonOnClickListener implements View.OnClickListener {
		private final String mScreen;
		private final String mScreenId;

		BrowsMsgButtonOnClickListener(String screen, String screenId) {
			mScreen = screen;
			mScreenId = screenId;
		}

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (v == mBrowsMsgButton1) {
				onClickBotton1(v);
			} else if (v == mBrowsMsgButton2) {
				onClickBotton2(v);
			}
		}

		private void selectButton(int index) {
			LogUtil.d("index : " + index);

			if (index < 0) {
				return;
			}
			int currentSelect = -1;
			String[] chFlags = mNetworkStatus.getChFlags();
			if (chFlags != null) {
				currentSelect = getCurrentFocus(chFlags);
				LogUtil.d("currentSelect :" + currentSelect);
			}
			if (currentSelect < 0) {
				return;
			}
			int offset = index + 1 - currentSelect;
			moveCursor(offset);
		}

		/**
		 * Offset 0 sends only select command 5 for the focused button.
		 */
		private void selectCurrentButton() {
			moveCursor(0);
		}

		private void moveCursor(int value) {
			cancelCursorTask();
			mCursorTask = new CursorTask(mDlnaManagerCommon, false, 5, PROGRESS_TIME_OUT_LONG);
			setCursorTaskListener();
			mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, value);
		}

		private void onClickBotton1(View v) {
			LogUtil.IN();
			if (mNetUsbControl == null && mNetworkStatus == null) {
				return;
			}

			if (mScreen.equalsIgnoreCase("browsemsg1")) {
				selectCurrentButton();
			} else if (mScreen.equalsIgnoreCase("browsemsg2")) {
				if (mScreenId.equalsIgnoreCase("311")) {
					String szUrl = mCurrentSzLines[2];
					szUrl = szUrl.substring(szUrl.indexOf("http"));
					if (szUrl != null) {
						selectCurrentButton();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUrl));
						getContext().startActivity(intent);
					}
				} else {
					int selectPos = 5;
					selectButton(selectPos);
				}
			}
		}

		private void onClickBotton2(View v) {
			LogUtil.IN();
			if (mNetUsbControl == null) {
				return;
			}

			if (mScreen.equalsIgnoreCase("browsemsg1")) {
				curLeftOrShowHome();
			} else if (mScreenId.equalsIgnoreCase("311")) {
				String szUrl = mCurrentSzLines[3];
				szUrl = szUrl.substring(szUrl.indexOf("http"));
				if (szUrl != null) {
					selectCurrentButton();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(szUrl));
					getContext().startActivity(intent);
				}
			} else {
				int selectPos = 6;
				selectButton(selectPos);
			}
		}
	}


	/**
	 * Remembers the visible range for the idle-state check. The first scroll after a refresh
	 * starts a ListUpdateCheckTask; later scrolls report the first visible position (1-based)
	 * unless the scroll lock holds it.
	 */
	class LocalScrollListener implements AbsListView.OnScrollListener {
		private int mFirstVisibleItem = 0;
		private int mVisibleItemCount = 0;

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
		                     int visibleItemCount, int totalItemCount) {
			LogUtil.d("firstVisibleItem : " + firstVisibleItem);
			LogUtil.d("visibleItemCount : " + visibleItemCount);

			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;

			if (!mIsEnableBrowseScroll || mIsPaused) {
				return;
			}

			if (mIsFirstRefresh) {
				if (!mIsScrollMonitoring) {
					cancelListUpdateCheckTask();
					mListUpdateCheckTask = new ListUpdateCheckTask(firstVisibleItem, visibleItemCount);
					setListUpdateCheckTaskListener();
					mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					mIsFirstRefresh = false;
				}
			} else {
				int position = firstVisibleItem + 1;
				if (!mIsScrollLocked) {
					if (mNetUsbControl != null) {
						mNetUsbControl.setScrollPosition(position);
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!mIsEnableBrowseScroll || mIsScrollLocked) {
				return;
			}
			if (mIsPaused) {
				return;
			}

			// Idle starts a check of the visible rows; touch or fling cancels it and turns
			// monitoring on until the list settles.
			switch (scrollState) {
				case SCROLL_STATE_IDLE:
					cancelListUpdateCheckTask();
					mListUpdateCheckTask = new ListUpdateCheckTask(mFirstVisibleItem, mVisibleItemCount);
					setListUpdateCheckTaskListener();
					mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					break;
				case SCROLL_STATE_FLING:
				case SCROLL_STATE_TOUCH_SCROLL:
					cancelListUpdateCheckTask();
					if (mNetUsbControl != null) {
						if (!mIsScrollMonitoring) {
							mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
							mIsScrollMonitoring = true;
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Bridges ListUpdateCheckTask to this view; doCheckUpdated and doGetNetworkStatus are called
	 * from the background thread.
	 */
	private class ListUpdateCheckTaskListener implements ListUpdateCheckTask.onListener {

		@Override
		public void onStart() {
			if (mNetUsbControl != null && !mIsScrollMonitoring) {
				mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
				mIsScrollMonitoring = true;
			}
		}

		/**
		 * A placeholder row (icon NONE) asks the receiver for its position and reports not
		 * updated; a filled row, or a scroll lock, counts as updated.
		 */
		@Override
		public boolean doCheckUpdated(int position) {
			ListAdapter adapter = mList.getAdapter();
			boolean isUpdated = true;
			if (adapter != null) {
				NetUsbItem item = (NetUsbItem) adapter.getItem(position);
				// an item without icon has not been received yet, so request it
				if (item != null && item.getIconType() == NetUsbItem.IconType.NONE
						&& mNetUsbControl != null && !mIsScrollLocked) {
					mNetUsbControl.setScrollPosition(position + 1);
					isUpdated = false;
				}
			}
			return isUpdated;
		}

		@Override
		public void doSetScrollPosition(int position) {
			if (mNetUsbControl != null) {
				mNetUsbControl.setScrollPosition(position);
			}
		}

		@Override
		public NetworkStatus doGetNetworkStatus() {
			return mNetworkStatus;
		}

		/**
		 * Turns monitoring off and drops the task reference when the check finishes.
		 */
		@Override
		public void onFinish() {
			if (mNetUsbControl != null) {
				mNetUsbControl.endBrowseScrollMonitoring();
			}
			mIsScrollMonitoring = false;
			mListUpdateCheckTask = null;
		}
	}

	/**
	 * For each visible row, waits in 250 ms steps until the row is filled. It then asks the
	 * receiver to scroll to the first visible row and waits until the reported position equals it.
	 * Cancellation ends every loop.
	 */
	static class ListUpdateCheckTask extends AsyncTask<Void, Void, Void> {

		private onListener mListener;
		private int mFirstVisibleItem;
		private int mVisibleItemCount;

		ListUpdateCheckTask(int firstVisibleItem, int visibleItemCount) {
			mFirstVisibleItem = firstVisibleItem;
			mVisibleItemCount = visibleItemCount;
		}

		interface onListener {
			/**
			 * このメソッドは、ListUpdateCheckTaskが開始された時にコールバックします。
			 */
			void onStart();

			/**
			 * このメソッドは、ListUpdateCheckTaskがリストの更新をチェックする時にコールバックします。
			 *
			 * @param position リストのポジション
			 * @return チェック結果
			 */
			boolean doCheckUpdated(int position);

			/**
			 * このメソッドは、ListUpdateCheckTaskがスクロールのポジションをセットする時にコールバックします。
			 *
			 * @param position リストのポジション
			 */
			void doSetScrollPosition(int position);

			/**
			 * このメソッドは、ListUpdateCheckTaskがNetworkStatusを取得する時にコールバックします。
			 *
			 * @return NetworkStatus
			 */
			NetworkStatus doGetNetworkStatus();

			/**
			 * このメソッドは、ListUpdateCheckTaskが終了する時にコールバックします。
			 */
			void onFinish();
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
		protected Void doInBackground(Void... param) {

			LogUtil.IN();
			for (int i = 0; i < mVisibleItemCount; i++) {
				if (isCancelled()) {
					break;
				}

				if (!isUpdated(mFirstVisibleItem + i)) {
					waitUpdate(mFirstVisibleItem + i);
				}
			}

			setFirstVisiblePosition();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (mListener != null) {
				mListener.onFinish();
			}
		}

		/**
		 * A cancelled task or missing listener counts every row as updated, so the loops end.
		 */
		private boolean isUpdated(int position) {
			if (!isCancelled()) {
				if (mListener != null) {
					return mListener.doCheckUpdated(position);
				}
			}
			return true;
		}

		private void waitUpdate(int position) {
			while (!isCancelled()) {
				if (isUpdated(position)) {
					break;
				}
				try {
					LogUtil.d("wait listUpdate");
					Thread.sleep(250L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		private void setFirstVisiblePosition() {
			if (!isCancelled()) {
				if (mListener != null) {
					mListener.doSetScrollPosition(mFirstVisibleItem + 1);
				}
			}
			while (!isCancelled()) {

				NetworkStatus status = null;
				if (mListener != null) {
					status = mListener.doGetNetworkStatus();
				}
				if (status != null) {
					if (status.getListPosition() == (mFirstVisibleItem + 1)) {
						break;
					}
				}
				try {
					LogUtil.d("wait scrolling");
					Thread.sleep(250L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

    /**
     * The constructor writes the outer mFavoriteKindNum; getView uses it to tell the two-kind
     * layout apart.
     */
    public class FilteredFavoriteListAdapter extends ArrayAdapter<FilteredFavoriteItem> {
        private int mFavoriteKinds = 0;
        private LayoutInflater inflater;

        public FilteredFavoriteListAdapter(Context context, int textViewResourceId,
                List<FilteredFavoriteItem> objects, int kind, int favoriteKindNum) {
            super(context, textViewResourceId, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFavoriteKinds = kind;
            mFavoriteKindNum = favoriteKindNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilteredFavoriteItem item = getItem(position);

            View view = inflater.inflate(R.layout.popup_filtered_favoritelist, parent, false);

            Resources res = getContext().getResources();
            ImageView imageView = (ImageView) view.findViewById(R.id.filteredfavorite_list_icon);
            TextView textView = (TextView) view.findViewById(R.id.filteredfavorite_list_name);
            textView.setText(item.getTextData());

            int kinds = item.getkind();

            // The active filter row gets the selected background and selected bitmap; other rows
            // get button drawables by position, with row 2 showing Favorites when only two kinds
            // exist.
            if (mFavoriteKinds == kinds) {
                if (ControlNetUsb.this.isTablet()) {
                    view.setBackgroundColor(res.getColor(R.color.backgraund_popup_selected_cell_tablet));
                } else {
                    view.setBackgroundColor(res.getColor(R.color.backgraund_popup_selected_cell));
                }
                imageView.setImageBitmap(item.getImageDataSelected());
            } else {
                Drawable d = null;
                if (position == 0) {
                    d = res.getDrawable(R.drawable.button_source_internet_radio);
                } else if (position == 1) {
                    d = res.getDrawable(R.drawable.button_source_media_server);
                } else if (position == 2) {
                    if (mFavoriteKindNum == 2) {
                        d = res.getDrawable(R.drawable.button_source_favorites);
                    } else {
                        d = res.getDrawable(R.drawable.button_source_pandora);
                    }
                } else if (position == 3) {
                    d = res.getDrawable(R.drawable.button_source_siriusxm);
                } else if (position == 4) {
                    d = res.getDrawable(R.drawable.button_source_favorites);
                }
                imageView.setImageDrawable(d);
            }

            return view;
        }
    }

    /**
     * Popup listing the favorite filters; the close button shows only on phones, and row clicks go
     * to onFilteredFavoriteListClickListener.
     */
    public class FilteredFavoriteDialog extends CommonDialog {
        private ListView mListViewDisp;
        private int mLayoutId;
        private FilteredFavoriteListAdapter mAdapter;

        public FilteredFavoriteDialog(Context context, int theme, int layoutId, FilteredFavoriteListAdapter adapter) {
            super(context, theme);
            mLayoutId = layoutId;
            mAdapter = adapter;
        }

        public void setArrayAdapter(FilteredFavoriteListAdapter adapter) {
            if (mListViewDisp != null) {
                mListViewDisp.setAdapter(adapter);
            }
        }

        @Override
        public void onPaused() {
            if ((mFilteredFavoriteDialog != null) && mFilteredFavoriteDialog.isShowing()) {
                mFilteredFavoriteDialog.dismiss();
            }
            super.onPaused();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(mLayoutId);

            ImageButton mListRightBtn = (ImageButton) findViewById(R.id.list_btn_right);
            mListRightBtn.setClickable(true);
            mListRightBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    FilteredFavoriteDialog.this.dismiss();
                }
            });

            if (!ControlNetUsb.this.isTablet()) {
                mListRightBtn.setVisibility(View.VISIBLE);
            } else {
                mListRightBtn.setVisibility(View.GONE);
            }

            mListViewDisp = (ListView) findViewById(R.id.list_popup_list);
            setArrayAdapter(mAdapter);
            mListViewDisp.setOnItemClickListener(new onFilteredFavoriteListClickListener(mAdapter));
        }
    }

    /**
     * Rows are handled by position, matching createFilteredFavoriteDialog. Filter rows fetch names
     * and indexes, set mFavoriteKind and rebuild the list; the all row (position 4, or 2 with two
     * kinds) clears the filter and restores the receiver's list with scrolling.
     */
    class onFilteredFavoriteListClickListener implements AdapterView.OnItemClickListener {
        private FilteredFavoriteListAdapter mAdapter;

        public onFilteredFavoriteListClickListener(FilteredFavoriteListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);

            int[] favorite_index = new int[100];
            Resources res = getContext().getResources();

            mIsEnableBrowseScroll = false;

            if (isTablet()) {
                view.setBackgroundColor(res.getColor(R.color.backgraund_popup_selected_cell_tablet));
            } else {
                view.setBackgroundColor(res.getColor(R.color.backgraund_popup_selected_cell));
            }

            if (position == 0) {
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                        "Favorites - Browse Mode", "Internet Radio", 0);

                String[] childName_linetop = mNetUsbControl.requestFilteredFavorite(
                        "InternetRadio", favorite_index);

                // Row 0 is the title, and each favorite gets a fixed flag: "cp0p" and "cp4p"
                // contain "cp" and become INTERNET_RADIO icons, while "p1p" and "p2p" become
                // PLAYABLE.
                String[] szLines = new String[childName_linetop.length + 1];
                String[] szFlags = new String[childName_linetop.length + 1];

                szLines[0] = getContext().getResources().getString(R.string.wd_internet_radio);
                szFlags[0] = "";

                for (int i = 0; i < childName_linetop.length; i++) {
                    szLines[i + 1] = childName_linetop[i];
                    szFlags[i + 1] = "cp0p";

                    // mFavoriteIndex maps list rows to the receiver's favorite numbers; the list
                    // click sends mFavoriteIndex[position] while mFavoriteKind is not 0.
                    mFavoriteIndex[i] = favorite_index[i];
                }

                mFavoriteKind = 1;
                refreshScreen(szFlags, szLines, false, false);
            } else if (position == 1) {
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                        "Favorites - Browse Mode", "Media Server", 0);

                String[] childName_linetop = mNetUsbControl.requestFilteredFavorite(
                        "MediaServer", favorite_index);

                String[] szLines = new String[childName_linetop.length + 1];
                String[] szFlags = new String[childName_linetop.length + 1];

                szLines[0] = getContext().getResources().getString(R.string.wd_media_server);
                szFlags[0] = "";

                for (int i = 0; i < childName_linetop.length; i++) {
                    szLines[i + 1] = childName_linetop[i];
                    szFlags[i + 1] = "p1p";

                    mFavoriteIndex[i] = favorite_index[i];
                }

                mFavoriteKind = 2;
                refreshScreen(szFlags, szLines, false, false);
            } else if (position == 2) {
                if (mFavoriteKindNum == 2) {
                    DMFAHandler
                            .trackEventWithType(
                                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                                    "Favorites - Browse Mode", "All", 0);

                    mFavoriteKind = 0;
                    mIsEnableBrowseScroll = true;

                    refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
                } else {
                    DMFAHandler
                            .trackEventWithType(
                                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                                    "Favorites - Browse Mode", "Pandora", 0);

                    String[] childName_linetop = mNetUsbControl.requestFilteredFavorite(
                            "Pandora", favorite_index);

                    String[] szLines = new String[childName_linetop.length + 1];
                    String[] szFlags = new String[childName_linetop.length + 1];

                    szLines[0] = "Pandora";
                    szFlags[0] = "";

                    for (int i = 0; i < childName_linetop.length; i++) {
                        szLines[i + 1] = childName_linetop[i];
                        szFlags[i + 1] = "p2p";

                        mFavoriteIndex[i] = favorite_index[i];
                    }

                    mFavoriteKind = 3;
                    refreshScreen(szFlags, szLines, false, false);
                }
            } else if (position == 3) {
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                        "Favorites - Browse Mode", "SiriusXM", 0);

                String[] childName_linetop = mNetUsbControl.requestFilteredFavorite("SiriusXM",
                        favorite_index);

                String[] szLines = new String[childName_linetop.length + 1];
                String[] szFlags = new String[childName_linetop.length + 1];

                szLines[0] = "SiriusXM";
                szFlags[0] = "";

                for (int i = 0; i < childName_linetop.length; i++) {
                    szLines[i + 1] = childName_linetop[i];
                    szFlags[i + 1] = "cp4p";

                    mFavoriteIndex[i] = favorite_index[i];
                }

                mFavoriteKind = 4;
                refreshScreen(szFlags, szLines, false, false);
            }

            if (position == 4) {
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                        "Favorites - Browse Mode", "All", 0);

                mIsEnableBrowseScroll = true;
                mFavoriteKind = 0;
                refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
            }

            // Refreshes the tabs so the filter tab shows the chosen kind's icon.
            setTabButton("Favorites");

            mFilteredFavoriteDialog.dismiss();
        }
    }

    /**
     * The key-up event of Enter is consumed and ignored; the key-down starts a search for one
     * letter or digit, or shows an alphanumeric alert for any other text.
     */
    class LocalEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.search_edit
                    && event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                LogUtil.d("onSearchTextAction");
                String input = v.getText().toString();
                if (input.matches("^[a-zA-Z0-9]$")) {
                    LogUtil.d("Net/USB search. : input = " + input);
                    mNetUsbControl.searchByCharacter(input);
                    showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                    mSearchboxView.setVisibility(View.GONE);
                    mList.setFocusable(false);
                    mList.setFocusableInTouchMode(false);
                    return true;
                } else {
                    DialogManager dm = new DialogManager(getContext());
                    dm.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                            DumbDialogOnClickListener.getInstance());
                    dm.show();
                    setFocusable(false);
                    setFocusableInTouchMode(false);
                }
            }
            return false;
        }
    }

    /**
     * Left button: API 100 AV receivers in mode 2, lid-off screens and Pandora.1 send top;
     * checkTop screens are not consumed. Mode 4 sends cursor 1 twice 250 ms apart. Top or
     * first-layer screens do nothing, and anything else steps back. Each command waits 2 seconds.
     */
    class NetUsbTitlebarListener implements LeftRightButtonsListener {
        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType button) {
            if (mIsPaused) {
                return true;
            }
            cancelListTasks();
            SoundEffect.start(1);
            if ((mDlnaManagerCommon.getRenderer().getApiVersion() == 100)
                    && (mDlnaManagerCommon.getRenderer().isTypeAvReceiver())
                    && (mCurrentMode == 2)) {
                LogUtil.d("Return from edit");
                top();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
            } else if ((mCurrentScreenId != null)
                    && (sLidOffList.contains(mCurrentScreenId.trim()))) {
                LogUtil.d("Return from Lid off screen : " + mCurrentScreenId);
                top();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
            } else if (mNetworkStatus != null
                    && mNetworkStatus.getScreen().trim().equalsIgnoreCase("Pandora.1")) {
                LogUtil.d("Return from Pandra.1");
                top();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
            } else if (checkTop()) {
                LogUtil.d("Return from top");
                return false;
            } else if (mCurrentMode == 4) {
                if (mNetUsbControl != null) {
                    // The cursor command is sent twice with a short pause in between
                    mNetUsbControl.cursor(1);

                    try {
                        Thread.sleep(CURSOR_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mNetUsbControl.cursor(1);
                }
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
            } else if (mIsAvReceiver && mIsTop) {
                /* do nothing */
            } else if (!mIsAvReceiver && (mIsOverLayer || mIsFirstLayer)) {
                /* do nothing */
            } else {
                moveLeft();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
            }
            return true;
        }

        /**
         * NOW_PLAYING jumps to the receiver's play view only for the listed play content codes.
         */
        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType button) {
            LogUtil.d("Type: " + mNetworkStatus.getPlayContents());
            int play_contents = mNetworkStatus.getPlayContents();
            if (button == LeftRightButtons.ButtonType.NOW_PLAYING
                    && (play_contents == 11
                            || play_contents == 1
                            || play_contents == 7
                            || play_contents == 8
                            || play_contents == 9
                    || play_contents == 10
                    || play_contents == 12
                    || play_contents == 14)) {
                mNetUsbControl.setGoToPlayView();
            }
            return true;
        }
    }

    private static class DemoAlertDialogClickListener implements
            android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            SoundEffect.start(1);
        }
    }
	
	private static final String LIDOFFTARGET = "LID_OFF_TARGET";
	
	/**
	 * Each tap ignores input while paused, then dispatches on the tab key found in mTabMap.
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			
			if (mIsPaused) {
				return;
			}
			SoundEffect.start(1);
            for(Map.Entry<Integer, ImageButton> entry: mTabMap.entrySet()) {
                    if (v.equals(entry.getValue())) {
                            int id = entry.getKey();
                            switch (id) {
							// At a checkTop screen, top is sent without progress; below the top it
							// is sent with a 2-second progress; at the top only the progress is
							// dismissed.
							case 1:	// top
        							if (checkTop()) {
        								top();
        								break;
        							}
        							if (mIsTop != true) {
	        							top();
	        							showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
	        							break;
	        						} 
        							dismissProgress(true);
        							break;
                                    
                            // Opens the USB port panel from below with the USB tab dimmed and the
                            // port label refreshed.
                            case 0:	// menu
		                            //提供したい機能が非表示の場合は表示させる。
		                            mTabMap.get(0).setAlpha(TRANSMITTANCE);
		                            refreshUsbPortState();
		                                
		                            Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.move_in_upper);
		                            mUSBBtnLayout.setVisibility(View.VISIBLE);
		                            mUSBBtnLayout.setAnimation(inAnim);
		                    		break;
		                    		
                            case 3:	// filter
                            	createFilteredFavoriteDialog();
        					break;
        						
                            // Demo mode shows an alert instead. Otherwise text search support is
                            // read from iPod/USB for AV receivers, or from USB, then iPod, then
                            // iPod/USB for others; supported means the receiver's text search,
                            // otherwise the local one-character box opens focused.
                            case 2:	// search
        						if (mIsPaused){
        							break;
        						}
        						
        						SoundEffect.start(1);
        						
        						if (mIsDemo){
		 							if (mDemoAlert != null) {
		 								mDemoAlert.dismissDialog();
		 								mDemoAlert = null;
		 							}
		 							mDemoAlert = new DialogManager(getContext());
		 							mDemoAlert.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DemoAlertDialogClickListener());
		 							mDemoAlert.show();
		 							break;
		 						}
        						
        						RendererInfo info = mDlnaManagerCommon.getRenderer();
        						ShortcutInfo netusbinfo = null;
        						
        						if (mIsAvReceiver){
									netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
									if (netusbinfo instanceof NetUsbInfo){
										netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
									}
			 					}else{
			 						netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "USB");	
        							if (netusbinfo instanceof NetUsbInfo){
        								netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "USB");
        							}else {
        								netusbinfo =info.getShortcutByFunctionName(mZoneNo, 4, "iPod");	
    									if (netusbinfo instanceof NetUsbInfo){
    										netusbinfo =info.getShortcutByFunctionName(mZoneNo, 4, "iPod");
    									} else {
    										netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");	
    										if (netusbinfo instanceof NetUsbInfo){
    											netusbinfo = info.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
    										} else{
    											netusbinfo = null;
    										}
            									
    									}
        							}
								}
        						
        						boolean isTextSearch = false;
        						if (netusbinfo != null) {
        							if (netusbinfo instanceof NetUsbInfo) {
        								isTextSearch = ((NetUsbInfo)netusbinfo).isEnableTextSearch();
        							}
        						}
        						if (isTextSearch) {
        							TestSearchStart();
        							showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
        							break;
        						}
        						mSearchboxView.setVisibility(View.VISIBLE);
        						mSearchEdit.setText("");
        						if (!mSearchEdit.isFocused()) {
        							mSearchEdit.requestFocus();
        						}
        						break;
        						
                            }
                    }
            }
	}
}
	
	/**
	 * Rows are 0-based but chFlags index 0 is the title, so position is increased by one to name
	 * the matching line; ListView.INVALID_POSITION is first replaced by the view's real position.
	 */
	private class NetUsbListItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);
			if (mIsPaused){
				return;
			}		
			
			// Filtered favorite rows send the stored favorite index directly.
			if (mFavoriteKind != 0) {
				int favoritepos = mFavoriteIndex[position];
				mNetUsbControl.sendFilteredFavorite(favoritepos);
				return;
			}
			
			boolean pushThumbnail = view.getId() == R.id.netusb_item_image;
			LogUtil.d("pushThumbnail:" + pushThumbnail);
			if (position == ListView.INVALID_POSITION) {
				position = parent.getPositionForView(view);
			}
			position++;
				
			LogUtil.d("position=" + position);
			
			if (mCurrentMode == 4) {
	            return;
			}
			
			NetUsbItem netusbitem = ((NetUsbArrayAdapter)mList.getAdapter()).getItem(position-1 );
			if (netusbitem.isEmpty()) {
				return;
			}
			// A thumbnail tap opens the info dialog, except while scroll monitoring runs.
			if (pushThumbnail) {
				LogUtil.d("pushThumbnail");
				if (mIsScrollMonitoring) {
					return;
				}
				showContentInfoDialog(netusbitem, position-1);
				return;
			}
			
			// With browse scrolling, the receiver is first scrolled so the tapped row is at its
			// position, and cursor 2 follows.
			if (mIsEnableBrowseScroll) {
				startScrollPositionCheckTask(position-1, ScrollPositionCheckTask.ActionType.CURSOR_RIGHT);
				return;
			}
			
			// From API 200, a FUNCTION row switches the zone's input if needed, and the lid-off
			// target opens the cursor dialog; placeholder rows are ignored and other rows move the
			// cursor.
			if ((mDlnaManagerCommon != null) && (mDlnaManagerCommon.getRenderer().getApiVersion() >= 200)) {
				if (netusbitem.mType == NetUsbItem.IconType.FUNCTION) {
					ShortcutInfo shortcutInfo = netusbitem.getShortcutInfo();
					ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
					if (zoneStatus == null) {
						LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
						return;
					}
					if (!shortcutInfo.getFunctionName().equalsIgnoreCase(zoneStatus.getSelectedFunction())) {
						HomeStatusHolder.getHomeControl().setInputFunction(mZoneNo, shortcutInfo.getFunctionName());
						showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
					}
					if (LIDOFFTARGET.equalsIgnoreCase(shortcutInfo.getFunctionName())) {
						cancelTOTimer();
						dispCursor();
						return;
					}
				} else if (netusbitem.mType == NetUsbItem.IconType.NONE) {
					return;
				} else {
					moveCursor(position, netusbitem.isPlayable());
				}
			} else {
				moveCursor(position, netusbitem.isPlayable());
				// On older APIs, a line flagged "E" (Media Server) also tears the control down
				// after the cursor move.
				if (mCurrentChFlags[position].contains("E")) {
					startDlnaControl();
				}
			}
		}
		
	}
	
	
	/**
	 * Runs doMoveRight on the task's background thread; the scroll lock is released only in
	 * onFinish, on the main thread.
	 */
	private class ScrollPositionCheckTaskListener implements ScrollPositionCheckTask.onListener {

		@Override
		public void onStart() {
			mIsScrollMonitoring = true;
		}

		@Override
		public NetworkStatus getNetworkStatus() {
			return mNetworkStatus;
		}

		@Override
		public void doMoveRight(ScrollPositionCheckTask.ActionType actionType) {
			mIsScrollMonitoring = false;
			switch(actionType) {
			case CURSOR_RIGHT:
				moveRight();
				break;
			case ADD_FAVORITE:
				if (mNetUsbControl != null) {
					final int tempResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tempResult);
				}
				break;
			default:
				/* nop */
			}
		}

		@Override
		public void onFinish(ScrollPositionCheckTask.ActionType actionType) {
			mIsScrollLocked = false;
			switch (actionType) {
			case ADD_FAVORITE:
				cancelTOTimer();
				dismissProgress(true);
				break;
				
			default:
				break;
								
			}
			
		}


		@Override
		public void onCancel() {
			LogUtil.IN();
			cancelTOTimer();
			dismissProgress(true);
			return;
		}

	}
	
	/**
	 * Uses its own NetUsbControl with no listener, scrolling the receiver to mTargetPosition every
	 * 250 ms until the shared status reports it. It then ends monitoring and asks the listener to
	 * act; the control is released in onPostExecute or onCancelled.
	 */
	static class ScrollPositionCheckTask extends AsyncTask<Void, Void, Void> {
		
		public enum ActionType { NON, CURSOR_RIGHT, ADD_FAVORITE}
		
		private NetUsbControl mNetUsbControl = null;
		private String			mCurrentScreen = null;
		private int				mListMax=0;
		private int				mTargetPosition=0;
		private ActionType	 	mActionType = ActionType.NON;
		private onListener 		mListener;

		interface onListener {
			void onStart();
			void onFinish(ActionType actionType);
			void onCancel();
			void doMoveRight(ActionType actionType);
			NetworkStatus getNetworkStatus();
		}
		
		ScrollPositionCheckTask(DlnaManagerCommon dlnaManagerCommon,
				String currentScreen,int listMax, int targetPosition, ActionType actionType) {
			super();

			mNetUsbControl = dlnaManagerCommon.createNetUsbControl(null);
			mCurrentScreen = currentScreen;
			mListMax = listMax;
			mTargetPosition = targetPosition;
			mActionType =actionType;
		}

		void setListener(onListener listener) {
			mListener = listener;
		}
		
		@Override
		protected	void onPreExecute() {
			if(mNetUsbControl != null) {
				mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen,mListMax);
				if (mListener != null) {
					mListener.onStart();
				}
			}
		}
		
		@Override
		protected Void doInBackground(Void...param) {
			LogUtil.IN();
			
			while (!isCancelled()) {
				if (mListener != null) {
					NetworkStatus networkStatus = mListener.getNetworkStatus();
					if (networkStatus != null) {
						int pos = networkStatus.getListPosition();
						LogUtil.d("pos:" + pos);
						LogUtil.d("mTargetPosition:" + mTargetPosition);
						if (pos == mTargetPosition) {
							break;
						}
					}
				}
				if( mNetUsbControl != null) {
    				mNetUsbControl.setScrollPosition(mTargetPosition);
				}
				LogUtil.v("wait Scrolling...");
				try {
					Thread.sleep(SCROLL_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A cancelled task skips the action, so a tap cancelled by a new one does not send
			// cursor 2.
			if (mNetUsbControl != null && !isCancelled()) {
				mNetUsbControl.endBrowseScrollMonitoring();
				if (mListener != null) {
					LogUtil.d("doMoveRight :" + mActionType);
					mListener.doMoveRight(mActionType);
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onFinish(mActionType);
			}
		}

		@Override
		protected void onCancelled() {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onCancel();
			}
		}
		
	}
	
	/**
	 * Posts to the main thread and clears the play-only dialog, the timer and the task reference;
	 * the dialog may already be gone, so it is null-checked.
	 */
	private class DismissPlayOnlyDialogTimerTaskListener implements DismissPlayOnlyDialogTimerTask.onListener {
		@Override
		public void doRun() {
			LogUtil.d("doRun");
			mTOHandler.post(new Runnable() {
				@Override
				public void run() {
					// The dialog may already have been closed when the cursor task finished
					if (mPlayOnlyDialog != null) {
						mPlayOnlyDialog.dismiss();
					}
					mPlayOnlyDialog = null;
					mTimeOutTimer = null;
					mDismissPlayOnlyDialogTimerTask = null;
				}
			});
		}
	}
	
	
	
	/**
	 * needStop shows a transparent dialog and schedules its own timeout on the shared timer
	 * instead of the progress timeout; mCursorRequest stays true until command 303 finishes or the
	 * task ends.
	 */
	private class CursorTaskListener implements CursorTask.onListener {
		@Override
		public void onStart(boolean needStop, int progressTimeout) {
			if ( needStop == true) {
				cancelTOTimer();
				if (mPlayOnlyDialog != null) {
					mPlayOnlyDialog.dismiss();
					mPlayOnlyDialog = null;
				}
				
				mPlayOnlyDialog = new TransparentProgressDialog(getContext());
				mPlayOnlyDialog.show();
				mTimeOutTimer = new Timer(false);
                if (mDismissPlayOnlyDialogTimerTask != null) {
                	mDismissPlayOnlyDialogTimerTask.setListener(null);
                }
				mDismissPlayOnlyDialogTimerTask = new DismissPlayOnlyDialogTimerTask();
				setDismissPlayOnlyDialogTimerTaskListener();
				mTimeOutTimer.schedule(mDismissPlayOnlyDialogTimerTask, progressTimeout);
			} else {
				showProgressWithTimeOut(progressTimeout);
			}
			mCursorRequest = true;
		}

		@Override
		public int getCurrentPlayStatus() {
			return mCurrentPlayStatus;
		}

		@Override
		public void onDoAction(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				if (mNetUsbControl != null) {
					final int tempResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tempResult);
				}
				break;
						
			default:
				break;
		}
	}

		/**
		 * After an add-favorite task, the progress and the request flag are cleared; any task end
		 * dismisses the play-only dialog.
		 */
		@Override
		public void onFinish(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				cancelTOTimer();
				dismissProgress(true);
				mCursorRequest = false;
				break;
				
			default:
					break;
							
		}
		if (mPlayOnlyDialog != null) {
			mPlayOnlyDialog.dismiss();
			mPlayOnlyDialog = null;
		}

	}
		@Override
		public void onCancell() {
			cancelTOTimer();
			dismissProgress(true);
			mCursorRequest = false;
		
		}
		
	}
	
	/**
	 * Sends a run of cursor moves from the thread pool using its own NetUsbControl, pausing 250 ms
	 * after each. In select mode it ends with the select command in onPostExecute; in other modes
	 * it calls the listener's action instead.
	 */
	private static class CursorTask extends AsyncTask<Integer, Void, Void> {

		public enum ActionType {NON, SELECT_CURSOR, ADD_FAVORITE };
		
		private NetUsbControl	mNetUsbControl=null;
		private int		mSelectCursor;
		private onListener mListener;
		private boolean	mIsNeedCursor;
		private int		mProgressTimeout;
		boolean mNeedStop = false;
		private ActionType mActionType = ActionType.NON;


		interface onListener {
			void onStart(boolean needStop, int progressTimeout);
			void onFinish(ActionType actionType);
			void onCancell();
			int getCurrentPlayStatus();
			void onDoAction(ActionType actionType);
		}

		CursorTask(DlnaManagerCommon dlnaManagerCommon,boolean need_stop,int cs,int progressTimeout) {
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl(null);
			mNeedStop = need_stop;
			mSelectCursor=cs;
			mProgressTimeout = progressTimeout;
			mActionType = ActionType.SELECT_CURSOR;
		}
		
		CursorTask(DlnaManagerCommon dlnaManagerCommon, int progressTimeout, ActionType actionType) {
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl(null);
			mNeedStop = false;
			mProgressTimeout = progressTimeout;
			mActionType = actionType;
		}

		public void setListener(onListener l) {
			mListener = l;
		}

		@Override
		protected	void onPreExecute() {
			LogUtil.IN();
			if (mListener != null) {
				mListener.onStart(mNeedStop, mProgressTimeout);
			}
			mIsNeedCursor = true;
		}
		
		@Override
		protected Void doInBackground(Integer...param) {
			LogUtil.IN();
			if(mNetUsbControl != null) {
				// Move type 4 goes forward and 3 back; screen 236 uses 2 and 1. Example: -3 sends
				// three moves of type 3, or of type 1 on screen 236.
				int  scrollCt = param[0];
				if( scrollCt != 0)
				{
					int type = 0;
					if( mNetworkStatus != null)
					{
						type = mNetworkStatus.getScreenId().equals("236")?2:4;
					}
					
					if( scrollCt < 0 )
					{
						scrollCt = -scrollCt;
						if( mNetworkStatus != null)
						{
							type = mNetworkStatus.getScreenId().equals("236")?1:3;
						}
					}
					
                    for( int ii = 0 ; ii < scrollCt ; ++ii )
                    {
                            mNetUsbControl.cursor(type);
                            try {
                                    Thread.sleep(CURSOR_INTERVAL);
                            } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    break;
                            } catch (NullPointerException ne) {
                            	ne.printStackTrace();
                            	cancel(true);
                            	LogUtil.w("NetUsbControl does not handle !!");
                            }
                    }
                          if (!isCancelled()) {
                        	  if (mActionType == ActionType.SELECT_CURSOR) {
         						// With needStop while playing (status not 2), stop_stop_cursor
         						// replaces the final select; when stopped, the select is sent as
         						// usual.
         						if( mNeedStop  )
         						{
         							int playstat = 2;
         							if (mListener != null) {
         								playstat = mListener.getCurrentPlayStatus();
         							}
         							
         							if( playstat != 2  )
         							{
         								mIsNeedCursor = false;
         								mNetUsbControl.stop_stop_cursor(mSelectCursor);
         							}
         						}
                        	  } else {
                        		  mIsNeedCursor = false;
                        		  if (mListener != null) {
                        			  mListener.onDoAction(mActionType);
                        		  }
                        	  }
                          }
				}
			} else {
				cancel(true);
            	LogUtil.w("NetUsbControl does not handle !!");
			}
				
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();
			// A zero offset never clears mIsNeedCursor, so the select command is still sent here.
			if (mNetUsbControl != null && mIsNeedCursor) {
				mNetUsbControl.cursor(mSelectCursor,true);
			}	
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onFinish(mActionType);
			}
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.IN();
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			if (mListener != null) {
				mListener.onCancell();
			}
		}
		
		/**
		 * Reads the shared static status that the enclosing view updates.
		 */
		public NetworkStatus doGetNetworkStatus() {
			return mNetworkStatus;
        }
				
	}

}
