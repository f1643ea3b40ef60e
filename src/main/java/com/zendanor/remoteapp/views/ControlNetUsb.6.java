package com.zendanor.remoteapp.views;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen for network and USB sources: it turns each NetworkStatus from the device into list, tab,
 * title button and dialog updates.
 */
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
    private RelativeLayoutEx mUSBBtnLayout;
    private View mTabBar;
    private LeftRightButtons mLeftRightButtons = null;
    private ListView mList = null;
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();
    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();
    private NetUsbContentInfoDialog mContentInfoDialog;
    private NetworkDialog mPopupDialog;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private int mCurrentScreenShow = -1;
    private int mCurrentMode = 1;
    private boolean mCurrentNetP = false;
    private int mCurrentPlayStatus = 2;
    private String[] mCurrentChFlags;
    private String[] mCurrentSzLines;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    private boolean mIsPaused = true;
    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";
    private boolean mIsScreenChanged = false;
    private int mSzLineChanged = -1;
    private int mChFlagsChanged = -1;
    private int mListMax = 0;
    private boolean mIsListMaxChanged = false;
    boolean mIsEnableBrowseScroll = false;
    private boolean mIsPlaybackEnable =false;
    private int mFavoriteKind = 0;
    /**
     * Static, so the last accepted status is shared by every instance and outlives this view; the
     * sameness check compares against it.
     */
    private static NetworkStatus mNetworkStatus;
    private static final Map<String, CharSequence> sChFlagMap = new HashMap<String, CharSequence>();
    private static final Map<String, String> sTopLayerItemMap;
    private NetworkStatus mLastNetworkStatus = null;
    private static final List<String> sLidOffList;
    private static final HashMap<String, String> sScreenIDFunctionMap;
    private static final List<String> sNetUsbFuncList;
    private static final List<String> sEraseTopAndSearchList;
    private static final List<String> sEraseSearchList;
    private static final List<String> sUnableTopList;

    @Override
    public void onNotifyNetworkStatus(NetworkStatus status) {
        loggingNetworkStatus(status);

        // The latest status is stored and the background updated before any early return, so the
        // background always reflects the newest status.
        mLastNetworkStatus = status;

        updateBackground(mLastNetworkStatus, true);

        // While playback is enabled, no list or screen handling runs.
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
            showProgressWithTimeOut(30 * 1000);     // progress with a 30 second timeout
            return;
        }
        // true when the lines are the same as in the previous status
        boolean samenes = false;
        // This must be computed before mNetworkStatus is replaced. On the very first status it is
        // null, so samenes stays false and the list/dialog branch below is skipped.
        if(null != mNetworkStatus && isChangedList(mNetworkStatus.getSzLines(), status.getSzLines()) == 0){
            samenes = true;
        }
        mNetworkStatus = status;
        mCurrentPlayStatus = mNetworkStatus.getPlayStatus();
        mCurrentMode = mNetworkStatus.getModeStatus();
        mCurrentNetP = mNetworkStatus.isNetP();
        // The change flags set here stay true until the end of a full update clears them. An
        // update that returns early keeps them set for the next status.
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
            // Scrolled browsing needs at least 8 items. For example, a list max of 7 disables it
            // even when the screen allows it.
            mIsEnableBrowseScroll = isEnableBrowseScroll() && (mListMax >= 8);
        }

        // The change results come from comparing with the previous arrays, so they must be taken
        // before the stored arrays are replaced.
        mChFlagsChanged = isChangedList(mCurrentChFlags, status.getChFlags());
        mCurrentChFlags = status.getChFlags();
        mSzLineChanged = isChangedList(mCurrentSzLines, status.getSzLines());
        mCurrentSzLines = status.getSzLines();

        // An AV receiver tracks only the top state; other devices track the over-layer and
        // first-layer states instead.
        if (mIsAvReceiver) {
            mIsTop = isTop(mCurrentChFlags);
        } else {
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }

        if (!mIsScreenChanged && !mIsListMaxChanged) {
            // While browsing with scrolling enabled, only the list items are refreshed
            if (mIsEnableBrowseScroll && mListArray.size() == mListMax) {
                listUpdate(mCurrentSzLines, mCurrentChFlags); // fast update
                return;   // Just update
            }
        }else{
            mIsEnableBrowseScroll = isEnableBrowseScroll() && (mListMax >= 8);
        }

        // Only the first matching condition shows anything, so the order of these checks sets the
        // priority.
        if ( sLidOffList.contains(mCurrentScreenId.trim()) ){
            showAlert();
        } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus)){
	        showAlert(); //show dialog
        } else if (!isDisplaySpotifyAccScreen(mNetworkStatus)){
            showAlert();
        } else if (isBrowsMsgShow(mNetworkStatus)) {
            // Screen ID 233 is shown as an alert, not as a browse message.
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
        // While a popup dialog exists, the tab, title and screen updates are skipped and the
        // change flags are not cleared.
        if (null != mPopupDialog) {
            clearPopupBackground();
            return;
        }
        // The current function is the screen name without its last "." part
        String currentFunction = "";
        // Everything before the last "." is taken. For example, "Internet Radio.Top" gives
        // "Internet Radio", and "home" stays "home".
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
                // For an Internet Radio shortcut tagged InternetRadio, the update ends here,
                // before screenUpdate and before the flags are cleared.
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

        screenUpdate(mCurrentChFlags, mCurrentSzLines);

        // The flags are cleared only after a complete screen update.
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
     * A null status logs nothing.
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
        // Logging stops at the first null element, which is reported as a warning.
        if (title != null) LogUtil.d(title);
        boolean stop = false;
        if(args!=null){
            int i = 0;
            for (String arg : args) {
                // A null header is replaced by "" before the first element is logged.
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
     * Needs chFlags to be at least as long as szLines, and the adapter of mList to be a
     * BaseAdapter.
     */
    private void listUpdate(String[] szLines, String[] chFlags) {
        for (int i = 1; i < szLines.length; i++) {  // The first line is not refreshed.
            if ( (!chFlags[i].equalsIgnoreCase("")) || (!szLines[i].equalsIgnoreCase("")) ) {
                // A line with an empty flag that contains "[", "/" and "]" ends the refresh. No
                // rows after it are updated.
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
                // Device positions start at 1. For example, with list position 11 and i = 3 the
                // row is 13, which is stored at array index 12.
                int listPosition = mNetworkStatus.getListPosition() + i - 1; // Base is "1"
                // Rows beyond the loaded array are ignored, so the array never grows here.
                if(listPosition <= mListArray.size()) {
                    mListArray.set(listPosition - 1, netUsbItem); // Base is "0"
                    if(null != mContentInfoDialog) {
                        // An open content info dialog showing the same row is given the new item.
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
     * The default is BACK. An AV receiver at the browse tree root gets NONE, and
     * isEnableBackButton can force NONE in every case.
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
     * mTabMap must hold keys 0 to 3 (USB, TOP, SEARCH, filtered favorite, as the logs name them).
     * A missing key would give null here.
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

        if (!isEnableBack(mNetworkStatus)) {
            mTabMap.get(tabButtonID).setVisibility(View.INVISIBLE);
            mTabMap.get(2).setVisibility(View.INVISIBLE);
            mTabMap.get(3).setVisibility(View.GONE);

        } else {
            if (mCurrentScreenShow == 2 || mCurrentScreenShow == 3 || mCurrentScreenShow == 1) {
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

                if(mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {
                    // The USB tab is shown only for iPod/USB when the renderer allows changing the
                    // USB port.
                    if(mDlnaManagerCommon.getRenderer().isAvailableChangeUsbPort(mZoneNo)) {
                        mTabMap.get(tabButtonID).setVisibility(View.VISIBLE);
                    }
                }

                if(sEraseTopAndSearchList.contains(mCurrentScreenId.trim())) {
                }else{}

                // TOP is enabled only on an AV receiver and only when the screen ID is not in
                // sUnableTopList.
                mTabMap.get(tabButtonID + 1).
                        setEnabled(!sUnableTopList.contains(mCurrentScreenId.trim()) && mIsAvReceiver);
                // SEARCH is left unchanged on screens listed in either erase list. Otherwise it is
                // shown only for icon IDs 27 and 22.
                if(!sEraseTopAndSearchList.contains(mCurrentScreenId.trim())
                        && !sEraseSearchList.contains(mCurrentScreenId.trim()) ) {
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

        // With no Favorites shortcut, filtering is treated as allowed, so the filter tab can
        // appear.
        boolean disableFilteredFavorite = (null == sc) ? false : sc.isDisableFilteredFavorite();

        if (currentFunction.equalsIgnoreCase("Favorites") && !disableFilteredFavorite) {
            mTabMap.get(tabButtonID).setVisibility(View.GONE);
            mTabMap.get(tabButtonID + 1).setVisibility(View.GONE);
            mTabMap.get(2).setVisibility(View.GONE);
            mTabMap.get(3).setVisibility(View.VISIBLE);
            // Favorite kinds 0 to 4 each pick an icon; any other kind hides the tab.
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

        // Each of the four tabs is expected to be VISIBLE or INVISIBLE, never GONE. Any other
        // result is only logged.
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
     * Any other visibility value gives "".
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
     * Later checks override earlier ones. The priority is radio or now-playing station, then
     * playable, then photos, then folder. A folder with an empty line gets no icon.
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
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Items marked as top layer are looked up by their line text as a function name. Only
            // control types 9 and 10 get the function icon. The last lookup result is kept even
            // when it does not match.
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
     * Returns null when the zone has no status or there is no renderer. A source shortcut is
     * swapped for the input source shortcut.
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
     * The screen ID map is checked first. When it has no entry, the screen name without its last
     * "." part is used. An empty screen name gives null.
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

    private void animateCloseUsbLayout() {
        Animation inDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.move_out_lower);

        mUSBBtnLayout.setAnimation(inDownAnimation);
        mUSBBtnLayout.setVisibility(View.GONE);
        // The USB tab is reset when the layer closes.
        mTabMap.get(0).setAlpha(255);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are not handled while paused, so the default handling applies.
        if (mIsPaused) {
            return false;
        }

        int code = event.getKeyCode();
        if (code == KeyEvent.KEYCODE_BACK) {
            LogUtil.d("KEYCODE_BACK");
            // During playback, BACK falls through to the default handling.
            if (mIsPlaybackEnable) {
                return false;
            }
            // An open USB layer is closed first and uses up the key.
            if (mUSBBtnLayout.getVisibility() == View.VISIBLE) {
                animateCloseUsbLayout();
                return true;
            }

            if (isEnableBackButton(mNetworkStatus)) {
                // Pending list tasks are cancelled before moving up a level, so stale results do
                // not fill the new list.
                cancelListTasks();
                moveLeft();
                showProgressWithTimeOut(2 * 1000);  // progress with a 2 second timeout
                return true;
            }
        }
        return false;
    }
}
