/*
 * Shows the current name of the main zone and of each of zones 2 to 4 listed in the renderer's
 * zone settings, and lets the user rename a zone or reset all names to defaults. initialize wires
 * the per-zone buttons, counts the extra zones in mRequestCount and fills the labels from
 * HomeControl.getZoneName. After that, mNamesStrings holds one name per zone at index zone minus
 * one. A row button opens a ZoneNameEditDialog that receives this array, and renames come back
 * through onZoneNameChanged, which updates both the label and the array. onPaused closes any
 * dialogs and releases HomeControl, and initialize obtains a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ZoneNameEditDialog;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * セットアップメニューのZone Renameの設定Viewクラス
 */
public class ZoneRenameSettings extends Setup.SetupViewBase implements
        View.OnClickListener {

    /**
     * Prefix for saved-state keys; the zone number of each mZoneSettingViews entry is appended to
     * it.
     */
    private static final String KEY_SAVE_ZONENAME_PREFIX = "Key_Save_ZoneSettings_ZoneName_";

    /**
     * Saved-state key that records whether mDialog was showing when the view was rearranged.
     */
    private static final String KEY_SAVE_ALERT_DEMO = "Key_Save_ZoneSettings_Alert_Demo";

    private static final int TITLEBAR_TITLE = R.string.wd_setupmenu_zonerename;

    private TextView mMainZoneValue = null;

    private TextView mZone2Value = null;

    private TextView mZone3Value = null;

    private TextView mZone4Value = null;

    /**
     * Keyed by zone number; LinkedHashMap keeps insertion order, so save and restore walk the
     * entries in the same order.
     */
    private final Map<Integer, ItemZoneRenameSetting> mZoneSettingViews = new LinkedHashMap<Integer, ItemZoneRenameSetting>();

    private DialogManager mDialog;

    /**
     * 1 when the renderer can set default zone names itself, otherwise 0; it chooses which reset
     * path the default button takes in dispEditNameDialog.
     */
    private int mCommands = 0;

    private HomeControl mHomeControl;

    /**
     * Number of extra zones (2 to 4) shown; the total number of zones is this value plus one for
     * the main zone.
     */
    private int mRequestCount;

    private ZoneNameEditDialog mZoneNameEditDialog;

    /**
     * Current names at index zone minus one; the array is handed to the edit dialog and kept
     * current by setZoneName.
     */
    private String[] mNamesStrings;

    /**
     * @param context
     *            コンテキスト
     */
    public ZoneRenameSettings(final Context context) {
        super(context);
    }

    /**
     * @param context
     *            コンテキスト
     * @param attrs
     *            アトリビュート
     */
    public ZoneRenameSettings(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        this.dismissProgress();
        if (this.mDialog != null) {
            this.mDialog.dismissDialog();
            this.mDialog = null;
        }

        // The edit dialog is dismissed but the field is kept; dispEditNameDialog replaces it the
        // next time a dialog is opened.
        if (this.mZoneNameEditDialog != null) {
            this.mZoneNameEditDialog.dismiss();
        }

        // Releases HomeControl and clears the field; initialize fetches a new instance.
        if (this.mHomeControl != null) {
            // HomeControlのUnInit
            this.mHomeControl.unInit();
            this.mHomeControl = null;
        }
    }

    @Override
    public void initialize(final Object savedFlagment) {
        // Reset before counting, so a repeated initialize does not add to a previous count.
        this.mRequestCount = 0;
        final RendererInfo rendererInfo = this.getRendererInfo();

        this.showProgress();

        // Passes this view as the listener, so onZoneNameChanged receives rename results.
        this.mHomeControl = this.getHomeControl(this);

        // Chooses the reset path used later by the default button.
        if (rendererInfo.isAvailableSetZoneNameDefault()) {
            mCommands = 1;
        } else {
            mCommands = 0;
        }
        // Main zone status is requested with true as the second argument, where ZoneSettings
        // passes false for the same call.
        mHomeControl.requestZoneStatus(1, true);

        // ---------------------------------------
        // ゾーン設定データ
        // ---------------------------------------
        final SettingControl settings = SettingControl.getInstance();

        // ---------------------------------------
        // メインゾーン、名前の設定
        // ---------------------------------------
        this.mMainZoneValue = (TextView) this
                .findViewById(R.id.MainZoneValueView);

        final ImageButton mainZoneBtn = (ImageButton) this
                .findViewById(R.id.MainZone_btn);
        mainZoneBtn.setOnClickListener(this.mMainZoneClickListener);

        // ---------------------------------------
        // ゾーンの設定
        // ---------------------------------------
        final HashMap<Integer, Integer> zoneSetting = settings
                .getZoneSettings(rendererInfo);

        // ---------------------------------------
        // ゾーン2名前の設定
        // ---------------------------------------
        if (zoneSetting.containsKey(2)) {
            ((RelativeLayout) this.findViewById(R.id.Zone2Layout))
                    .setVisibility(View.VISIBLE);

            this.mZone2Value = (TextView) this.findViewById(R.id.Zone2ValueView);

            final ImageButton zone2Btn = (ImageButton) this
                    .findViewById(R.id.Zone2_btn);
            zone2Btn.setOnClickListener(this.mZone2ClickListener);
            // Each visible extra zone adds one; with zones 2 and 3 present, mRequestCount is 2 and
            // three names are read.
            this.mRequestCount++;
        }

        // ---------------------------------------
        // ゾーン3名前の設定
        // ---------------------------------------
        if (zoneSetting.containsKey(3)) {
            ((RelativeLayout) this.findViewById(R.id.Zone3Layout))
                    .setVisibility(View.VISIBLE);

            this.mZone3Value = (TextView) this.findViewById(R.id.Zone3ValueView);

            final ImageButton zone3Btn = (ImageButton) this
                    .findViewById(R.id.Zone3_btn);
            zone3Btn.setOnClickListener(this.mZone3ClickListener);
            this.mRequestCount++;
        }

        // ---------------------------------------
        // ゾーン4名前の設定
        // ---------------------------------------
        if (zoneSetting.containsKey(4)) {
            ((RelativeLayout) this.findViewById(R.id.Zone4Layout))
                    .setVisibility(View.VISIBLE);

            this.mZone4Value = (TextView) this.findViewById(R.id.Zone4ValueView);

            final ImageButton zone4Btn = (ImageButton) this
                    .findViewById(R.id.Zone4_btn);
            zone4Btn.setOnClickListener(this.mZone4ClickListener);
            this.mRequestCount++;
        }

        // ---------------------------------------
        // ボタン
        // ---------------------------------------
        final Button defaultButton = (Button) this
                .findViewById(R.id.zone_rename_set_button);
        defaultButton.setOnClickListener(this.mDefaultButtonClickListener);
        // 最初にゾーン名をセットする
        setZoneStatus();
        this.dismissProgress();
    }

    private void setZoneStatus() {
        // Asks for one name per shown zone; with mRequestCount 3 it asks for 4 names, and index 3
        // goes to zone 4.
        mNamesStrings = mHomeControl.getZoneName(mRequestCount + 1);

        // ゾーン数分ループする
        for (int index = 0; index < (mRequestCount + 1); index++) {

            // メインゾーン名を更新する
            if (index == 0) {
                // Names are trimmed for display here, while setZoneName stores names as given.
                final String mainZoneName = mNamesStrings[0].trim();
                this.mMainZoneValue.setText(mainZoneName);

            } else if (index == 1) {
                // ゾーン2名前を更新する
                final String zone2Name = mNamesStrings[1].trim();
                this.mZone2Value.setText(zone2Name);

            } else if (index == 2) {
                // ゾーン3名前を更新する
                final String zone3Name = mNamesStrings[2].trim();
                this.mZone3Value.setText(zone3Name);

            } else if (index == 3) {
                // ゾーン4名前を更新する
                final String zone4Name = mNamesStrings[3].trim();
                this.mZone4Value.setText(zone4Name);

            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Only plays the click sound; the zone buttons use their own listeners.
        SoundEffect.start(1);
    }

    @Override
    public void onZoneNameChanged(final int zone, final String name) {
        // Reports the rename to analytics with the zone number as the event value before the label
        // is updated.
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
                "General - Zone Rename", "", zone);
        this.setZoneName(zone, name);
        // Closes any progress indicator shown while the rename was pending.
        this.dismissProgress();
    }

    /**
     * ゾーン名を更新する
     *
     * @param zone
     * @param name
     */
    private void setZoneName(final int zone, final String name) {
        // メインゾーン名を更新する
        if (zone == 1) {
            final String mainZoneName = name;
            this.mMainZoneValue.setText(mainZoneName);

        } else if (zone == 2) {
            // ゾーン2名前を更新する
            final String zone2Name = name;
            this.mZone2Value.setText(zone2Name);

        } else if (zone == 3) {
            // ゾーン3名前を更新する
            final String zone3Name = name;
            this.mZone3Value.setText(zone3Name);

        } else if (zone == 4) {
            // ゾーン4名前を更新する
            final String zone4Name = name;
            this.mZone4Value.setText(zone4Name);
        }

        // Keeps the array in step with the label, so the next edit dialog starts from the new
        // name; zone 1 maps to index 0.
        mNamesStrings[zone - 1] = name;
    }

    @Override
    public void onPreViewRearrange(final SaveStates outState) {
        super.onPreViewRearrange(outState);
        // Saves each tracked item's name under the prefix plus its zone number.
        for (final int key : this.mZoneSettingViews.keySet()) {
            final ItemZoneRenameSetting item = this.mZoneSettingViews.get(key);
            outState.save(this, KEY_SAVE_ZONENAME_PREFIX + key, item
                    .getZoneName().toString());
        }
        // Records whether the alert was showing; false is stored when there is no dialog.
        outState.save(this, KEY_SAVE_ALERT_DEMO,
                this.mDialog != null ? this.mDialog.isShowing() : false);

        // Hides the keyboard before the views are rearranged.
        this.hideIME();
    }

    @Override
    public void onPostViewRearrange(final SaveStates inState) {
        super.onPostViewRearrange(inState);

        for (final int key : this.mZoneSettingViews.keySet()) {
            final ItemZoneRenameSetting item = this.mZoneSettingViews.get(key);
            final String name = inState.getStringValue(this,
                    KEY_SAVE_ZONENAME_PREFIX + key);

            // Stops at the first zone without a saved name, so that zone and the later ones keep
            // their current text.
            if (TextUtils.isEmpty(name)) {
                break;
            }

            item.setZoneName(name);
        }

    }

    private void dispEditNameDialog(final int zone) {
        LogUtil.IN();
        // Cleared first, so no earlier dialog object is kept when zone is 100.
        this.mZoneNameEditDialog = null;

        // 100 is the value the default button passes, not a zone number.
        if (zone == 100) {
            // When the renderer has no default command, each shown zone is renamed with its own
            // call.
            if (mCommands == 0) {

                final String defaultName[] = { "MAIN ZONE", "ZONE2", "ZONE3",
                        "ZONE4" };

                int j = 0;

                // デフォルトゾーン名を入れる
                for (int i = 1; i < (mRequestCount + 2); i++) {
                    mHomeControl.editZoneName(i, defaultName[j]);
                    j++;
                }

                // Rereads the labels and mNamesStrings from HomeControl after the renames.
                setZoneStatus();
            }

            else {
                // Sends 100 as the zone with an empty name, the request used when the renderer
                // sets default names itself.
                mHomeControl.editZoneName(zone, "");
            }

        } else {
            // The dialog gets HomeControl, the zone and the current names array, so it can send
            // the rename and show the present value.
            this.mZoneNameEditDialog = new ZoneNameEditDialog(this.getContext(),
                    this.mHomeControl, R.style.AnimDialog, zone, mNamesStrings);
            final DlnaManagerCommon dlnaManager = this.mDlnaManagerCommon.get();
            // Gives the dialog the current DLNA manager before it is shown.
            this.mZoneNameEditDialog.refresh(dlnaManager);
            this.mZoneNameEditDialog.show();
        }

    }

    /**
     * Each zone listener plays the click sound and opens the edit dialog for its own fixed zone
     * number.
     */
    private View.OnClickListener mMainZoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SoundEffect.start(1);
            dispEditNameDialog(1);
        }
    };

    private View.OnClickListener mZone2ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SoundEffect.start(1);
            dispEditNameDialog(2);
        }
    };

    private View.OnClickListener mZone3ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SoundEffect.start(1);
            dispEditNameDialog(3);
        }
    };

    private View.OnClickListener mZone4ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SoundEffect.start(1);
            dispEditNameDialog(4);
        }
    };

    private View.OnClickListener mDefaultButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            SoundEffect.start(1);
            // Runs the reset first, then rereads all names so the labels show the result.
            dispEditNameDialog(100);

            ZoneRenameSettings.this.showProgress();
            setZoneStatus();

            ZoneRenameSettings.this.dismissProgress();
        }
    };

    /*
     * (非 Javadoc)
     *
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitle()
     */
    @Override
    public int getTitle() {
        // Title resource shown in the setup menu bar.
        return TITLEBAR_TITLE;
    }

    /*
     * (非 Javadoc)
     *
     * @see com.zendanor.remoteapp.Setup.SetupViewBase#getTitleVariable()
     */
    @Override
    public CharSequence getTitleVariable() {
        // No variable part is added to the title.
        return null;
    }

}
