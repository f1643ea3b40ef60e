package com.zendanor.remoteapp.views;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.NetworkDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    private NetUsbControl mNetUsbControl = null;

    private CommonTitlebar mTitlebar = null;

    private LeftRightButtons mLeftRightButtons = null;

    private ListView mList = null;

    private View mListDivider = null;

    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();

    private static NetworkStatus mNetworkStatus;

    private static final Map<String, String> sTopLayerItemMap;

    private static final List<String> sLidOffList;

    private static final List<String> sSystemFirstLayerList;

    private DlnaManagerCommon mDlnaManagerCommon = null;

    private Timer mTimeOutTimer = null;

    private int mCurrentScreenShow = -1;

    private TextView mAlertText = null;

    private View mBrowsMsgView = null;

    private View mRadioMsgView = null;

    private Button mRadioMsgButtonOK = null;

    private Button mRadioMsgButtonCancel = null;

    private boolean mIsAvReceiver = false;
    private boolean mIsDemo = false;

    private String mCurrentScreenId = "";

    private boolean mIsScrollMonitoring = false;

    private TextView mUSBPortState;

    private NetworkDialog mPopupDialog;

    private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;

    private ListUpdateCheckTask mListUpdateCheckTask = null;

    private int mFavoriteKind = 0;

    private int mFavoriteKindNum = 0;

    private CursorDialog mCursor = null;

    private int getCurrentFocus(String[] szLines) {
        int pos = -1;

        LogUtil.IN();

        // The focused line is the first line after the first one that contains "s", so any line
        // holding that letter anywhere matches.
        pos = getInputChFlagPosition(szLines, "s");

        return pos;
    }

    private int getInputChFlagPosition(String[] szLines, CharSequence chFlag) {

        int pos = -1;

        if (szLines.length != 0 && chFlag.length() != 0) {
            // The search starts at index 1, so the first line is never tested for the flag; an
            // empty array or an empty flag yields -1.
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

    private boolean isTop(String[] szLines) {

        boolean val = false;

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        int ver = renderer.getApiVersion();

        // Older API versions, version 999, and a missing network status fall back to scanning the
        // lines for the top-layer flags; otherwise the screen name must equal "home".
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

    private boolean isBrowseTreeRoot() {

        boolean val = false;

        // Requires a non-null network status and screen name; neither is checked here.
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
        boolean val = false;

        if(mDlnaManagerCommon.getRenderer().getApiVersion() >= 200 && !mIsDemo) {
            if(mNetworkStatus != null) {
                String scrid = mNetworkStatus.getScreen();

                if(scrid != null) {
                    // Takes the text after the last dot; the test below holds only when exactly
                    // one character follows it, so "X.1" is first layer while "X.10" or a name
                    // without a dot is not.
                    int firstSlash = scrid.lastIndexOf(".");

                    if((scrid.length() - 1) == (firstSlash + 1)) {
                        // The single trailing character is parsed as a number and throws if it is
                        // not a digit.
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
            // Below API version 200, or in demo mode, every source except iPod counts as first
            // layer.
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

        int val = 0;

        // A null on just one side counts as a change of kind 0; two null lists fall through to the
        // length check.
        if (previous == null && after != null || previous != null && after == null) {
            return val;
        }
        if (previous.length != after.length) {
            return val;
        }

        // A differing line returns at once; only the first difference decides between 1 and 0, and
        // 0 is kept when neither side looks like an item counter.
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

        // Reached only when the lists have equal length and every line matches ignoring case, so
        // two null lists also fail the length check first and throw.
        return -1;
    }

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


    private void dismissCursor() {
        // The dialog is dropped after dismissal, so the next dispCursor builds a new one.
        if (mCursor != null && mCursor.isShowing()) {
            mCursor.dismiss();
            mCursor = null;
        }
    }

    private void refreshUsbPortState() {
        String portName = "";
        Context ctx = getContext();
        if (mNetUsbControl != null) {
            int portStatus = mNetUsbControl.getUsbPortStatus();
            // Port status 0 is the front port and 1 the rear; any other value, or no control,
            // leaves the port name empty.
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

    private void createFilteredFavoriteDialog() {
        ShortcutInfo stat = getShortcutFromZoneStatus();

        if (stat != null && stat instanceof FavoritesInfo){
            List<String> motionlist = new ArrayList<String>();
            motionlist = ((FavoritesInfo) stat).getFilteredFavoriteFuncNameList();
            String[] items = (String[]) motionlist.toArray(new String[0]);

            mFavoriteKindNum = items.length;

            // One extra slot holds the "not filtered" entry; for example 2 filtered kinds give 3
            // rows, the last at index 2.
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

            // Icons are assigned by position, not by the function name in kindList, so the order
            // of the filtered list must match this order: internet radio, media server, then
            // Pandora and SiriusXM, then favorites.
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

    private void cancelListUpdateCheckTask() {
        // A finished task is left in the field and scroll monitoring is not ended here; only a
        // running or pending task is cancelled.
        if (mListUpdateCheckTask == null || mListUpdateCheckTask.getStatus() == AsyncTask.Status.FINISHED) {
            return;
        }
        mListUpdateCheckTask.cancel(true);
        mListUpdateCheckTask = null;
        // Scroll monitoring is ended only when it was started, so the end call is never sent
        // twice.
        if (mNetUsbControl != null && mIsScrollMonitoring) {
            mNetUsbControl.endBrowseScrollMonitoring();
            mIsScrollMonitoring = false;
        }
    }

    private void showProgressWithTimeOut(int to) {
        LogUtil.d("showProgressWithTimeOut");
        cancelTOTimer();

        showProgress();
        // A non-daemon timer; its thread ends only through cancelTOTimer, which cancel() stops.
        mTimeOutTimer = new Timer(false);
        // The old task loses its listener so that, if it is already running, it does not dismiss
        // the new progress.
        if (mDismissProgressTimerTask != null) {
            mDismissProgressTimerTask.setListener(null);
        }
        mDismissProgressTimerTask = new DismissProgressTimerTask();
        setDismissProgressTimerTaskListener();
        mTimeOutTimer.schedule(mDismissProgressTimerTask, to);
    }


    private DismissProgressTimerTask mDismissProgressTimerTask = null;

    private static class DismissProgressTimerTask extends TimerTask {

        interface onListener {

            void doRun();

        }

        private onListener mListener = null;

        void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.doRun();
            }
        }

    }

    private void setDismissProgressTimerTaskListener() {
        if (mDismissProgressTimerTask == null) {
            return;
        }
        mDismissProgressTimerTask.setListener(new DismissProgressTimerTaskListener());
    }

    private class DismissProgressTimerTaskListener implements
            DismissProgressTimerTask.onListener {

        @Override
        public void doRun() {
            LogUtil.d("doRun");

            // The timer runs on its own thread, so the dismissal and field resets are posted to
            // the handler rather than touching views here.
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

    private void cancelTOTimer() {
        if (mTimeOutTimer != null) {
            LogUtil.d("cancelTOTimer");
            // Cancelling the timer drops every task scheduled on it, so both task references are
            // cleared together.
            mTimeOutTimer.cancel();
            mTimeOutTimer = null;
            mDismissProgressTimerTask = null;
            mDismissPlayOnlyDialogTimerTask = null;
        }
    }

    @Override
    protected void dismissProgress(boolean isCallSuper) {
        // Any pending timeout is cancelled first so that it cannot dismiss a progress shown later.
        cancelTOTimer();
        super.dismissProgress(isCallSuper);
    }

    private void dismissDialogs() {
        dismissPopupDialog();
        dismissContentInfoDialog();
    }

    private void dismissPopupDialog() {
        if (mPopupDialog != null) {
            // Type and id are read before dismissal, because the dialog reference is cleared right
            // after.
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

    private static final List<String> sSpotifyAccEnterCheckScreenList;


    /**
     * すべての表示を隠す
     */
    private void showNon() {
        LogUtil.d("showNon");

        mCurrentScreenShow = -1;

        mTitlebar.setTitleTextStatic("");

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);
        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }

        // Tab keys 0, 1 and 2 must already be in the map, or these calls throw.
        mTabMap.get(1).setVisibility(View.INVISIBLE);

        mTabMap.get(2).setVisibility(View.INVISIBLE);
        mTabMap.get(0).setVisibility(View.GONE);
    }

    /**
     * 再生できない場合が発生した。
     */
    private void showAlert() {
        LogUtil.d("showAlert");

        cancelListTasks();

        dismissProgress(true);

        dismissDialogs();

        // Returns early when the alert is already shown, so the views are not rebuilt; the list
        // tasks, progress and dialogs are still cleared first.
        if (mCurrentScreenShow == 1)
            return;

        mCurrentScreenShow = 1;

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
            // Reads the network status without a null check, unlike the title update above.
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
        LogUtil.d("showBrowsMsg");

        dismissDialogs();

        // Screen state 2 is the browse message; the dialogs are dismissed before this early
        // return.
        if (mCurrentScreenShow == 2) {
            return;
		}

        mCurrentScreenShow = 2;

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
        LogUtil.d("showList");

        dismissDialogs();

        // The enabled state is refreshed on every call, even when the list is already showing and
        // the method returns early.
        mList.setEnabled(isEnableListSelect(stat));

        if (mCurrentScreenShow == 0) {
            return;
		}

        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);
        mList.setVisibility(View.VISIBLE);
        mListDivider.setVisibility(View.VISIBLE);
        mCurrentScreenShow = 0;
        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    private void showRadioMsg(NetworkStatus stat) {
        LogUtil.d("showRadioMsg");
        dismissDialogs();
        // Unlike the other show methods, this one has no early return and always resets the
        // buttons for the current screen id.
        mCurrentScreenShow = 3;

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

    private boolean isBrowsMsgShow(NetworkStatus stat) {
        boolean isShow = false;
        // Only mode status 3 can show the browse message, and only for the three screen names
        // below, matched ignoring case.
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

    private boolean isDisplaySpotifyAccScreen(NetworkStatus stat) {
        boolean isDisp = true;
        if (stat != null) {
            String scrid = stat.getScreenId();
            // A screen in the check list is hidden unless the Spotify account entry flag equals 1;
            // a null status always counts as displayed.
            if (sSpotifyAccEnterCheckScreenList.contains(scrid) && mNetUsbControl.getSpotifyAccEnter() != 1) {
                isDisp = false;
            }
        }
        LogUtil.d("isDisplaySpotifyAccScreen : " + isDisp);
        return isDisp;
    }

    /**
     * Holds the text, the two icons and the kind number for one row of the favorites filter list.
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

    private FilteredFavoriteDialog mFilteredFavoriteDialog = null;
}
