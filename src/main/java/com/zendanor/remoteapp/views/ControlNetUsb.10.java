package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import java.util.List;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    private static final List<String> sLidOffList;
    private NetUsbControl mNetUsbControl = null;
    private ListView mList = null;
    private View mSearchboxView = null;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    private boolean mIsPaused = true;
    private String mCurrentScreenId = "";
    private String[] mCurrentChFlags;
    private String[] mCurrentSzLines;
    private static NetworkStatus mNetworkStatus;
    private int mCurrentMode = 1;
    boolean mIsEnableBrowseScroll = false;

    private int mFavoriteKind = 0;
    private int mFavoriteKindNum = 0;
    private int mFavoriteIndex[] = new int[100];

    private FilteredFavoriteDialog mFilteredFavoriteDialog = null;

    public class FilteredFavoriteItem {
        private Bitmap imageData_;
        private Bitmap imageDataSelected_;
        private String textData_;
        private int mkind;

        public void setImageData(Bitmap imageData) {
            imageData_ = imageData;
        }

        public Bitmap getImageData() {
            return imageData_;
        }

        public void setImageDataSelected(Bitmap imageData) {
            imageDataSelected_ = imageData;
        }

        public Bitmap getImageDataSelected() {
            return imageDataSelected_;
        }

        public void setTextData(String textData) {
            textData_ = textData;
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
    }

    public class FilteredFavoriteListAdapter extends ArrayAdapter<FilteredFavoriteItem> {
        private int mFavoriteKinds = 0;
        private LayoutInflater inflater;

        public FilteredFavoriteListAdapter(Context context, int textViewResourceId,
                List<FilteredFavoriteItem> objects, int kind, int favoriteKindNum) {
            super(context, textViewResourceId, objects);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFavoriteKinds = kind;
            // This writes the outer ControlNetUsb field, so building an adapter changes which icon
            // and action apply to the third row.
            mFavoriteKindNum = favoriteKindNum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilteredFavoriteItem item = getItem(position);

            // A new row is inflated on every call and convertView is never reused, so selection
            // colours cannot leak between recycled rows.
            View view = inflater.inflate(R.layout.popup_filtered_favoritelist, parent, false);

            Resources res = getContext().getResources();
            ImageView imageView = (ImageView) view.findViewById(R.id.filteredfavorite_list_icon);
            TextView textView = (TextView) view.findViewById(R.id.filteredfavorite_list_name);
            textView.setText(item.getTextData());

            int kinds = item.getkind();

            // The selected row gets the highlight colour and its selected bitmap; other rows get a
            // drawable picked by position, not by kind.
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
            // This dismisses the outer mFilteredFavoriteDialog field, which may be a different
            // instance from this dialog.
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

    class onFilteredFavoriteListClickListener implements AdapterView.OnItemClickListener {
        private FilteredFavoriteListAdapter mAdapter;

        public onFilteredFavoriteListClickListener(FilteredFavoriteListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);

            // Scratch buffer filled by requestFilteredFavorite; its first childName_linetop.length
            // entries are copied into mFavoriteIndex, so neither buffer can hold more than 100
            // entries.
            int[] favorite_index = new int[100];
            Resources res = getContext().getResources();

            mIsEnableBrowseScroll = false;

            if (isTablet()) {
                view.setBackgroundColor(res.getColor(R.color.backgraund_popup_selected_cell_tablet));
            } else {
                view.setBackgroundColor(res.getColor(R.color.backgraund_popup_selected_cell));
            }

            // Row positions match the icons in FilteredFavoriteListAdapter.getView: 0 Internet
            // Radio, 1 Media Server, 2 Pandora or All, 3 SiriusXM, 4 All.
            if (position == 0) {
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                        "Favorites - Browse Mode", "Internet Radio", 0);

                String[] childName_linetop = mNetUsbControl.requestFilteredFavorite(
                        "InternetRadio", favorite_index);

                // Row 0 is a header carrying the source name with an empty flag, so every list is
                // one longer than the result; with 3 favorites the list has 4 rows and favorite i
                // sits at row i + 1.
                String[] szLines = new String[childName_linetop.length + 1];
                String[] szFlags = new String[childName_linetop.length + 1];

                szLines[0] = getContext().getResources().getString(R.string.wd_internet_radio);
                szFlags[0] = "";

                for (int i = 0; i < childName_linetop.length; i++) {
                    szLines[i + 1] = childName_linetop[i];
                    szFlags[i + 1] = "cp0p";

                    mFavoriteIndex[i] = favorite_index[i];
                }

                // mFavoriteKind records the active filter: 0 All, 1 Internet Radio, 2 Media
                // Server, 3 Pandora, 4 SiriusXM; the adapter highlights the row whose kind matches
                // it.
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
                // When mFavoriteKindNum is 2 the third row means All, matching the favorites icon
                // the adapter draws there, and the unfiltered lines are restored with browse
                // scrolling enabled.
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

            // This is a separate if, not part of the chain above, and repeats the All handling for
            // the fifth row.
            if (position == 4) {
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
                        "Favorites - Browse Mode", "All", 0);

                mIsEnableBrowseScroll = true;
                mFavoriteKind = 0;
                refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
            }

            setTabButton("Favorites");

            // The dialog is dismissed only after the list has been refreshed and the Favorites tab
            // selected.
            mFilteredFavoriteDialog.dismiss();
        }
    }

    class LocalEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.search_edit
                    && event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                // Only the key down of Enter starts a search; the matching key up is consumed so
                // one press does not search twice.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                LogUtil.d("onSearchTextAction");
                String input = v.getText().toString();
                // The search takes exactly one ASCII letter or digit; anything else, including
                // empty input, shows the alphanumeric alert and returns false.
                if (input.matches("^[a-zA-Z0-9]$")) {
                    LogUtil.d("Net/USB search. : input = " + input);
                    mNetUsbControl.searchByCharacter(input);
                    // The progress indicator times out after 2000 ms in case no reply arrives.
                    showProgressWithTimeOut(1000 * 2);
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

    class NetUsbTitlebarListener implements LeftRightButtonsListener {
        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType button) {
            // Taps while paused are consumed without sending any command.
            if (mIsPaused) {
                return true;
            }
            cancelListTasks();
            SoundEffect.start(1);
            // On an AV receiver with API version 100 in mode 2, Back leaves the edit screen by
            // jumping to the top instead of stepping one level left.
            if ((mDlnaManagerCommon.getRenderer().getApiVersion() == 100)
                    && (mDlnaManagerCommon.getRenderer().isTypeAvReceiver())
                    && (mCurrentMode == 2)) {
                LogUtil.d("Return from edit");
                top();
                showProgressWithTimeOut(1000 * 2);
            } else if ((mCurrentScreenId != null)
                    && (sLidOffList.contains(mCurrentScreenId.trim()))) {
                LogUtil.d("Return from Lid off screen : " + mCurrentScreenId);
                top();
                showProgressWithTimeOut(1000 * 2);
            } else if (mNetworkStatus != null
                    && mNetworkStatus.getScreen().trim().equalsIgnoreCase("Pandora.1")) {
                LogUtil.d("Return from Pandra.1");
                top();
                showProgressWithTimeOut(1000 * 2);
            } else if (checkTop()) {
                LogUtil.d("Return from top");
                return false;
            } else if (mCurrentMode == 4) {
                if (mNetUsbControl != null) {
                    // The cursor command is sent twice with a short pause in between
                    mNetUsbControl.cursor(1);

                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mNetUsbControl.cursor(1);
                }
                showProgressWithTimeOut(1000 * 2);
            } else if (mIsAvReceiver && mIsTop) {
                /* do nothing */
            } else if (!mIsAvReceiver && (mIsOverLayer || mIsFirstLayer)) {
                /* do nothing */
            } else {
                moveLeft();
                showProgressWithTimeOut(1000 * 2);
            }
            return true;
        }

        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType button) {
            // mNetworkStatus is static and is read here without a null check, unlike in
            // onLeftButtonTap.
            LogUtil.d("Type: " + mNetworkStatus.getPlayContents());
            int play_contents = mNetworkStatus.getPlayContents();
            // Now Playing opens the play view only for the listed play content types; for any
            // other type the tap is still consumed.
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

    private class USBClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int result = 0;
            SoundEffect.start(1);

            LogUtil.IN();
            int id = v.getId();
            if (id == R.id.usb_port_switch) {
                if (mNetUsbControl != null) {
                    result = mNetUsbControl.setChangeUsbPort();
                    // A result of 0 is logged as OK and any other value as NG; the port state is
                    // refreshed either way.
                    LogUtil.d("USB_SWITCH [ Result : " + ((result == 0) ? "OK" : "NG") + "]");
                    refreshUsbPortState();
                }
            } else if (id == R.id.close) {
                LogUtil.d("R.id.close");
                animateCloseUsbLayout();
            }

        }
    }

    private static class DemoAlertDialogClickListener implements
            android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            SoundEffect.start(1);
        }
    }
}
