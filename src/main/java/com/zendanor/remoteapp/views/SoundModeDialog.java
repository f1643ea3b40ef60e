/*
 * Shows a popup listing the receiver's sound modes and marks the active one. onCreate builds the
 * list once, from the layout given to the constructor. A stereo receiver is queried for up to 20
 * modes and other receivers for 5, both through HomeStatusHolder's home control, which fills an
 * int array of per-mode states alongside the returned names. A state of 99 hides a mode and a
 * state of 1 marks it active. Clicking the close button, or anything else that calls onClick,
 * dismisses the dialog and asks the bottom home bar to update its sound mode status.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SoundModeDetailListAdapter;
import com.zendanor.remoteapp.adapter.SoundModeListAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Sound mode dialog.
 */
public class SoundModeDialog extends CommonDialog implements View.OnClickListener {

    TextView mFavoriteView;
    TextView mIndexView;
    ImageView mIconView;
    ImageButton mImageViewButton;
    private HomeScreen mHomeScreen;

    private DlnaManagerCommon mDlnaManagerCommon;

    private SoundModeDetailDialog mSoundModeDetailDialog;

    private Context mContext;

    private int mLayoutId;

    /**
     * Set at construction; decides which of the two list forms onCreate builds.
     */
    boolean mIsStereoReceiver = false;

    /**
     * @param context The context.
     * @param theme The theme.
     * @param layoutId The layout ID.
     * @param isStereoReceiver The stereo receiver flag.
     */
    public SoundModeDialog(Context context, int theme, int layoutId,
            boolean isStereoReceiver) {
        super(context, theme);
        mContext = context;
        mLayoutId = layoutId;
        mIsStereoReceiver = isStereoReceiver;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != mSoundModeDetailDialog) {
            mSoundModeDetailDialog.dismiss();
        }

        setContentView(mLayoutId);

        TextView header = (TextView) findViewById(R.id.list_popup_title);
        header.setText(R.string.wd_sound_mode);

        ImageButton btnCancel = (ImageButton) findViewById(R.id.list_popup_close);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(this);
        }
        String string;
        String selectedSongMode = "";
        String selectedSongModeString = "";
        if (mIsStereoReceiver) {
            // The control fills this array in step with the returned names, so modeValue[i] is the
            // state of modeString[i] and the name array must not be longer than 20.
            int[] modeValue = new int[20];
            String[] modeString = HomeStatusHolder.getHomeControl()
                    .requestSoundModeListStereoReceiver(modeValue);
            List<SoundModeDetailListItem> listMode = new ArrayList<SoundModeDetailListItem>();
            for (int i = 0; i < modeString.length; i++) {
                LogUtil.d("modeString=" + modeString[i].toString());
                if (modeValue[i] != 99) {
                    SoundModeDetailListItem item = new SoundModeDetailListItem();
                    item.setTextData(modeString[i]);
                    listMode.add(item);
                    // The active name is uppercased, so "stereo" reaches the adapter as "STEREO";
                    // the same value is passed for both selection arguments below.
                    if (modeValue[i] == 1) {
                        selectedSongMode = modeString[i].toUpperCase();
                    }
                }
            }
            SoundModeDetailListAdapter adapter = new SoundModeDetailListAdapter(
                    getContext(), 0, listMode, selectedSongMode,
                    selectedSongMode);
            ListView lv = (ListView) findViewById(R.id.list_popup_list);
            lv.setAdapter(adapter);
            lv.setScrollingCacheEnabled(false);
        } else {

            // Five state slots, matching the index checks below: slots 0 to 3 are ordinary modes
            // and slot 4 is treated as the direct mode.
            int[] soundModeIntList = new int[5];
            String[] soundModeStringList = HomeStatusHolder.getHomeControl()
                    .requestSoundModeList(soundModeIntList);

            List<String> soundModeStringList1 = new ArrayList<String>();

            // make sound mode
            for (String str : soundModeStringList) {
                // Title-cases each name, so "MOVIE" or "movie" both become "Movie"; every name
                // needs at least one character, or substring throws.
                string = str.substring(0, 1).toUpperCase()
                        + str.substring(1).toLowerCase();
                soundModeStringList1.add(string);
            }

            List<SoundModeListItem> listSoundMode = new ArrayList<SoundModeListItem>();

            boolean selectedDirectFlag = false;
            for (int i = 0; i < soundModeStringList.length; i++) {
                if (soundModeIntList[i] != 99) {
                    LogUtil.d("selected -" + soundModeIntList[i]);
                    SoundModeListItem item = new SoundModeListItem();
                    item.setTextData(soundModeStringList1.get(i));
                    // State 1 at index 0 to 3 names the selected mode, while state 1 at index 4
                    // only sets the direct flag and leaves the selected name empty. Example:
                    // states {0,0,0,99,1} list the first, second, third and fifth modes, hide the
                    // fourth, pass an empty selected name and set the direct flag.
                    if (soundModeIntList[i] == 1 && i < 4) {
                        selectedSongModeString = soundModeStringList1.get(i);
                    } else if (soundModeIntList[i] == 1 && i < 5) {
                        selectedDirectFlag = true;
                    }
                    listSoundMode.add(item);
                }
            }

            LogUtil.d("selected display name is" + selectedSongModeString);
            // The dialog itself is also handed to the adapter, along with the selected name and
            // the direct flag.
            SoundModeListAdapter adapter = new SoundModeListAdapter(
                    getContext(), 0, listSoundMode, selectedSongModeString,
                    selectedDirectFlag, this);
            ListView lv = (ListView) findViewById(R.id.list_popup_list);

            lv.setAdapter(adapter);
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        // Only keeps the manager passed in; the list built in onCreate is not rebuilt here.
        mDlnaManagerCommon = dlnaManagerCommon;
    }

    /**
     * Sets the home screen.
     */
    public void setHomeScreen(HomeScreen homeScreen) {
        mHomeScreen = homeScreen;
    }

    /**
     * Gets the home screen.
     * @return The home screen.
     */
    private HomeScreen getHomeScreen() {
        return mHomeScreen;
    }

    @Override
    public void onClick(View view) {
        LogUtil.IN();
        // Plays sound effect 1 and dismisses first, so the bottom bar refreshes after the popup is
        // gone; the bar is fetched statically from EventRelayListener and must not be null.
        SoundEffect.start(1);

        dismiss();
        HomeScreenBottom homeScreenBottom = EventRelayListener
                .getHomeScreenBottom();
        homeScreenBottom.updateSoundModeStatus();
    }

}
