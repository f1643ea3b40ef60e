/*
 * Shows the zone 3 setup screen, with a tone row for bass and treble and a channel level row for
 * left and right, each read from a HomeControl for zone 3 and shown as signed dB text. initialize
 * must run first: it creates the control once, binds the views and reads both value arrays. It
 * then either grays out the screen with the not-in-use message, or formats the values and hides a
 * row whose value is 99. Tapping a row or its arrow opens a dialog on tablets, or moves to the
 * matching mobile setup view. Later value changes arrive through the static listener reached via
 * InstanceHolder, which writes to static text views, so it updates whichever instance initialized
 * them last.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.EventListener;

/**
 * ゾーン３選択画面です。<BR>
 *
 */
public class Zone3Setting extends Setup.SetupViewBase {

    /**
     * Static, so each new instance's constructor overwrites it, and the static listener reads it
     * because it has no instance of its own.
     */
    private static Context mContext;

    /**
     * Shared listener handed out by InstanceHolder. It formats values like setdate: bass 3 and
     * treble -2 give the bass label followed by ':+3dB', and the treble label followed by ':-2dB'.
     * It writes only to the static text views, so initialize must have run first, and mBassValue
     * and the other value fields are left unchanged.
     */
    private static RightToLeftPainListener mFromRightPainListener = new RightToLeftPainListener() {

        String colon = ":";
        String db = "dB";

        @Override
        public void onToneUserChanged(int bass , int treble) {
            StringBuffer strbuf = new StringBuffer();

            strbuf.append(mContext.getResources().getText(R.string.wd_bass));
            strbuf.append(colon);
            // Only positive values get a '+', because String.valueOf already adds '-' to
            // negatives; zero prints as '0dB'.
            if(bass > 0) {
                strbuf.append("+");
            }
            strbuf.append(String.valueOf(bass)).append(db);
            zone3basstext.setText(strbuf);

            strbuf = new StringBuffer();

            strbuf.append(mContext.getResources().getText(R.string.wd_treble));
            strbuf.append(colon);
            if(treble > 0) {
                strbuf.append("+");
            }
            strbuf.append(String.valueOf(treble)).append(db);
            zone3trebletext.setText(strbuf);
        }

        @Override
        public void onChLevelUserChanged(int lch , int rch) {

            StringBuffer strbuf = new StringBuffer();

            strbuf.append(mContext.getResources().getText(R.string.wd_zone_l_ch));
            strbuf.append(colon);
            if(lch > 0) {
                strbuf.append("+");
            }
            strbuf.append(String.valueOf(lch)).append(db);
            zone3Lchtext.setText(strbuf);

            strbuf = new StringBuffer();

            strbuf.append(mContext.getResources().getText(R.string.wd_zone_r_ch));
            strbuf.append(colon);
            if(rch > 0) {
                strbuf.append("+");
            }
            strbuf.append(String.valueOf(rch)).append(db);
            zone3Rchtext.setText(strbuf);

        }
    };
    /**
     * Callbacks that carry new tone and channel level values in dB.
     */
    public interface RightToLeftPainListener extends EventListener{
        void onToneUserChanged(int bass, int treble);
        void onChLevelUserChanged(int lch, int rch);
    }

    /**
     * Lets other classes reach the shared listener without holding a Zone3Setting instance.
     */
    public static class InstanceHolder {
        public static RightToLeftPainListener getRightToLeftPainListener() {
            return mFromRightPainListener;
        }
    }

    private int mBassMax =10;
    private int mBassMin =-10;
    private int mTrebleMax = 10;
    private int mTrebleMin = -10;

    private int mLchMax =12;
    private int mLchMin =-12;
    private int mRchMax = 12;
    private int mRchMin = -12;

    /**
     * Values copied from indices 2 and 3 of the HomeControl arrays; a value of 99 in mBassValue or
     * mLchValue makes setView hide the matching row.
     */
    private int mBassValue;
    private int mTrebleValue;

    private int mLchValue;
    private int mRchValue;

    /**
     * Static so the static listener can reach them; each initialize call reassigns them.
     */
    private static TextView zone3basstext;
    private static TextView zone3trebletext;

    private static TextView zone3Lchtext;
    private static TextView zone3Rchtext;
    private LinearLayout mNotUseDisp;
    private LinearLayout mZone3Display;
    private LinearLayout mZone3DisplayCh;

    private ImageButton mToneArrow;
    private ImageButton mChArrow;

    private LinearLayout mGrayViewLayout1;
    private LinearLayout mGrayViewLayout2;

    /**
     * Created once in initialize and reused, including by both dialogs.
     */
    private HomeControl mHomeControl;

    private RendererInfo mSetupRenderer;

    // デバイス情報
    private DeviceCapability.DeviceSetupInfo.SetupZone3Setup mSetupZone3Setup = null;

    // ダイアログ
    private Zone3ToneDialog mZone3ToneDialog;
    private Zone3ChlevelDialog mZone3ChlevelDialog;

    /** タブレットフラグ */
    private boolean mIsTablet = false;

    /**
     * Keeps the context in the static field as well as passing it to the base view.
     */
    public Zone3Setting(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    @Override
    public int getTitle() {
        return R.string.wd_zone3_setup;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public void initialize(Object arg) {
        DlnaManagerCommon common = mDlnaManagerCommon.get();
        setSetupRenderer(common.getRenderer());

        // Created only when absent, so repeated initialize calls keep the same control.
        if(mHomeControl == null) {
            mHomeControl = common.createHomeControl(this);
        }

        if(SettingControl.isTablet(mContext) == true) {
            mIsTablet = true;
        }

    // ゾーン表示
        String zchtext = getContext().getResources().getString(
                R.string.wd_zonex_setup_cause_msg, "3");
        // The message resource takes the zone number as its argument, here "3".
        TextView mTextView = (TextView) findViewById(R.id.Zone3ToneNotUseText);
        mTextView.setText(zchtext);

        mNotUseDisp = (LinearLayout) findViewById(R.id.Zone3ToneNotUseView);

        mGrayViewLayout1 = (LinearLayout)findViewById(R.id.Zone3GrayOut1);
        mGrayViewLayout2 = (LinearLayout)findViewById(R.id.Zone3GrayOut2);

        String iconstrings = getContext().getResources().getString(
                R.string.wd_zone_x_setup_explanation, "3");
        TextView zoneiconText = (TextView) findViewById(R.id.zone3Chtext);
        zoneiconText.setText(iconstrings);

        mZone3Display = (LinearLayout) findViewById(R.id.Zone3Display);
        mZone3Display.setClickable(true);
        mZone3Display.setOnClickListener(mToneViewClickListener);

        mZone3DisplayCh = (LinearLayout) findViewById(R.id.ChLevelDisplay);
        mZone3DisplayCh.setClickable(true);
        mZone3DisplayCh.setOnClickListener(mToneViewClickListener);

        zone3basstext = (TextView)findViewById(R.id.BassValueString);
        zone3trebletext = (TextView)findViewById(R.id.TrebleValueString);

        zone3Lchtext = (TextView)findViewById(R.id.LChValueString);
        zone3Rchtext = (TextView)findViewById(R.id.RChValueString);

        mToneArrow = (ImageButton)findViewById(R.id.ToneArrow);
        mChArrow = (ImageButton)findViewById(R.id.ChArrow);

        // On tablets both arrows get the same drawable object loaded from resources.
        if(mIsTablet == true)
        {
            Drawable arrow = mContext.getResources().getDrawable(R.drawable.settings_droplist_arrow);

            mChArrow.setImageDrawable(arrow);

            mToneArrow.setImageDrawable(arrow);
        }


        // Both arrays are read at indices 0, 2 and 3: index 0 is tested for 99, while 2 and 3 hold
        // bass and treble, or left and right levels.
        int array[] = mHomeControl.requestZoneBassTreble(3);
        int array1[] = mHomeControl.requestZoneLRchLevel(3);

        // The whole screen is grayed out only when both arrays report 99 at index 0. In that case
        // setdate is not called, so the value texts and the arrow click listeners stay unset.
        if(array[0] == 99 && array1[0] == 99) {
            mGrayViewLayout1.setVisibility(View.VISIBLE);
            mGrayViewLayout2.setVisibility(View.VISIBLE);
            mNotUseDisp.setVisibility(View.VISIBLE);
        } else {

            mBassValue = array[2];
            mTrebleValue = array[3];

            mLchValue = array1[2];
            mRchValue = array1[3];

            setdate();
            setView();
            // Resets the analytics change flag once the screen holds freshly read values.
            FirebaseAnalyticsModel.setChangeStatus(false);
        }


    }




    /**
     * Hides at most one row. With bass at 99 the tone row goes, and the channel row is checked
     * only when bass is not 99, so both at 99 leaves the channel row visible; treble and right
     * values are not checked.
     */
    private void setView() {
        if(mBassValue == 99 ||  mLchValue == 99) {
            if(mBassValue == 99) {
                mZone3Display.setVisibility(View.GONE);
            } else if(mLchValue == 99) {
                mZone3DisplayCh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-reads both arrays and refreshes the texts, without the 99 gray-out check or the setView
     * call that initialize applies.
     */
    private void getdate()
    {
        int array[] = mHomeControl.requestZoneBassTreble(3);
        int array1[] = mHomeControl.requestZoneLRchLevel(3);

        mBassValue = array[2];
        mTrebleValue = array[3];

        mLchValue = array1[2];
        mRchValue = array1[3];

        setdate();
    }

    /**
     * Builds each text as label, ':', an optional '+', the number and 'dB'; a left level of -12
     * gives the label followed by ':-12dB'. The arrow click listeners are attached here, so the
     * arrows respond only after values have been shown.
     */
    private void setdate() {

        StringBuffer strbuf = new StringBuffer();
        strbuf.append(this.getContext().getResources().getText(R.string.wd_bass));
        strbuf.append(":");
        if(mBassValue > 0) {
            strbuf.append("+");
        }
        strbuf.append(String.valueOf(mBassValue)).append("dB");
        zone3basstext.setText(strbuf);

        strbuf = new StringBuffer();
        strbuf.append(this.getContext().getResources().getText(R.string.wd_treble));
        strbuf.append(":");
        if(mTrebleValue > 0) {
            strbuf.append("+");
        }
        strbuf.append(String.valueOf(mTrebleValue)).append("dB");
        zone3trebletext.setText(strbuf);

        // CHレベル
        strbuf = new StringBuffer();
        strbuf.append(this.getContext().getResources().getText(R.string.wd_zone_l_ch));
        strbuf.append(":");
        if(mLchValue > 0 ) {
            strbuf.append("+");
        }
        strbuf.append(String.valueOf(mLchValue)).append("dB");
        zone3Lchtext.setText(strbuf);

        strbuf = new StringBuffer();
        strbuf.append(this.getContext().getResources().getText(R.string.wd_zone_r_ch));
        strbuf.append(":");
        if(mRchValue > 0 ) {
            strbuf.append("+");
        }
        strbuf.append(String.valueOf(mRchValue)).append("dB");
        zone3Rchtext.setText(strbuf);


        mToneArrow.setOnClickListener(mToneViewClickListener);
        mChArrow.setOnClickListener(mToneViewClickListener);

    }


    private View.OnClickListener mToneViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The click sound plays before the switch, so a tap plays it whatever the view id.
            SoundEffect.start(1);

            switch (view.getId()) {
            // トーン
            case R.id.ToneArrow:
            case R.id.Zone3Display:
                // タブレット
                if (mIsTablet == true) {
                    showTabletDialog(Setup.SetupViews.VIEW_ZONE3_TONE_TABLET);
                } else { // Mobile
                     showNextView(Setup.SetupViews.VIEW_ZONE3_TONE_MOBILE);
                }
                break;
            // CHレベル
            case R.id.ChArrow:
            case R.id.ChLevelDisplay:
                // タブレット
                if (SettingControl.isTablet(mContext) == true) {
                    showTabletDialog(Setup.SetupViews.VIEW_ZONE3_CHLEVEL_TABLET);
                } else { // Mobile
                    showNextView(Setup.SetupViews.VIEW_ZONE3_CHLEVEL_MOBILE);
                }
                break;
            }
        }
    };

    /**
     * The default next step is the mobile tone view with no argument, whatever the device type.
     */
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {

        LogUtil.IN();

        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_ZONE3_TONE_MOBILE,
                null);
    }

    /**
     * タブレット用ダイアログを表示します。<BR>
     */
    private void showTabletDialog(Setup.SetupViews type) {

        // Any other view type shows nothing.
        if (type == Setup.SetupViews.VIEW_ZONE3_TONE_TABLET) {
            // トーン
            showToneDialog();
        } else if (type == Setup.SetupViews.VIEW_ZONE3_CHLEVEL_TABLET) { // CHレベル
            showChLevelDialog();
        }
    }

    private void showToneDialog() {
        LogUtil.IN();

        // The previous dialog is dismissed and dropped first, so this view holds at most one tone
        // dialog.
        if (mZone3ToneDialog != null) {
            mZone3ToneDialog.dismiss();
            mZone3ToneDialog = null;
        }

        mZone3ToneDialog = new Zone3ToneDialog(getContext(),
                R.style.AnimDialogBgDim);

        // The dialog gets the same HomeControl this screen reads from.
        mZone3ToneDialog.setControl(mHomeControl);
        mZone3ToneDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

    }

    // CHレベル
    private void showChLevelDialog() {
        LogUtil.IN();
        // As with the tone dialog, the previous channel level dialog is dismissed first, so only
        // one is held.
        if (mZone3ChlevelDialog != null) {
            mZone3ChlevelDialog.dismiss();
            mZone3ChlevelDialog = null;
        }

        mZone3ChlevelDialog = new Zone3ChlevelDialog(getContext(),
                R.style.AnimDialogBgDim);

        mZone3ChlevelDialog.setControl(mHomeControl);
        mZone3ChlevelDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    /**
     * Null until initialize stores the renderer from DlnaManagerCommon or setSetupRenderer sets
     * one.
     */
    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }

    public void setSetupRenderer(RendererInfo renderer) {
        mSetupRenderer = renderer;
    }
}
