/*
 * Lists the sound modes of one genre and marks the one in use. The constructor supplies the mode
 * names and a parallel array of flags. onCreate turns these into list items for
 * SoundModeDetailListAdapter, leaving out entries flagged 0x63 and passing the upper-cased name of
 * the entry flagged 1 together with the genre. Either button plays the click sound and dismisses
 * the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SoundModeDetailListAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class SoundModeDetailDialog extends CommonDialog implements View.OnClickListener {

    private Context mContext;

    private DlnaManagerCommon mDlnaManagerCommon;
    private HomeControl mHomeControl;
    private HomeScreen mHomeScreen;
    private SoundModeDialog mSoundModeDialog;

    private int mLayoutId;
    private String mSelectedGenre;
    private String[] mModeString;
    /**
     * The constructor replaces this array with the caller's; it is read at the same index as
     * mModeString, so it must be at least as long.
     */
    private int[] mSelected = new int[20];

    public SoundModeDetailDialog(Context context, int theme, int layoutId, String genre,
            String[] mode, int[] select) {
        super(context, theme);

        mContext = context;
        mLayoutId = layoutId;
        mSelectedGenre = genre;
        mModeString = mode;
        mSelected = select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (mSoundModeDialog != null) {
            mSoundModeDialog.dismiss();
        }

        setContentView(mLayoutId);

        {
            TextView tv = (TextView) findViewById(R.id.list_popup_title);
            tv.setText(mSelectedGenre);
        }

        {
            ImageButton btn = (ImageButton) findViewById(R.id.list_popup_close);
            if (btn != null)
                btn.setOnClickListener(this);
        }

        {
            ImageButton btn = (ImageButton) findViewById(R.id.list_btn_left);
            if (btn != null)
                btn.setOnClickListener(this);
            btn.setVisibility(View.VISIBLE);
        }

        // On tablets the close button is hidden, leaving the left button as the way out.
        if (SettingControl.isTablet(getContext())) {
            ImageButton btn = (ImageButton) findViewById(R.id.list_popup_close);
            btn.setVisibility(View.INVISIBLE);
        }

        List<SoundModeDetailListItem> settings = new ArrayList<SoundModeDetailListItem>();

        // Keeps its initial value when no entry is flagged 1; when several are, the last one wins.
        String selectName = "";
        for (int i = 0; i < mModeString.length; i++) {

            // Entries marked 0x63 are left out of the list.
            if (mSelected[i] != 0x0063) {

                SoundModeDetailListItem item = new SoundModeDetailListItem();
                item.setTextData(mModeString[i]);
                settings.add(item);

                if (mSelected[i] == 0x0001) {
                    selectName = mModeString[i].toUpperCase();
                }
            }
        }

        SoundModeDetailListAdapter adapter = new SoundModeDetailListAdapter(getContext(), 0,
                settings , selectName , mSelectedGenre);

        ListView lv = (ListView) findViewById(R.id.list_popup_list);
        lv.setAdapter(adapter);
        lv.setScrollingCacheEnabled(false);
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        mDlnaManagerCommon = manager;
    }

    public void setHomeScreen(HomeScreen homeScreen) {
        mHomeScreen = homeScreen;
    }

    private HomeScreen getHomeScreen() {
        return mHomeScreen;
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);

        dismiss();
    }
}
