/*
 * Builds one ItemZoneSetting row for the main zone and one for each of zones 2 to 4 found in the
 * renderer's zone settings, then asks HomeControl for each zone's status. Names are filled in as
 * the replies arrive, and mRequestCount tracks how many replies are still expected so the progress
 * indicator closes on the last one. On rows other than the main zone, a check box flips that
 * zone's value in mZoneSettings between 1 and 0. When the model allows editing, a name is sent
 * through HomeControl.editZoneName; otherwise, tapping the name shows a demo alert. Zone names and
 * the alert state are carried across a view rearrange through SaveStates.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 *
 *
 *         ゾーン設定の設定Viewクラス
 */
public class ZoneSettings extends Setup.SetupViewBase implements
        View.OnClickListener {

    /**
     * Prefix for saved-state keys; the zone number of each row is appended to it.
     */
    private static final String KEY_SAVE_ZONENAME_PREFIX = "Key_Save_ZoneSettings_ZoneName_";

    /**
     * Saved-state key that records whether the demo alert was showing.
     */
    private static final String KEY_SAVE_ALERT_DEMO = "Key_Save_ZoneSettings_Alert_Demo";

    private static final int TITLEBAR_TITLE = R.string.wd_home__slash__zone;

    /**
     * Row views keyed by zone number in creation order; setZoneName and save/restore look rows up
     * here.
     */
    private final Map<Integer, ItemZoneSetting> mZoneSettingViews = new LinkedHashMap<Integer, ItemZoneSetting>();

    // ---------------------------------------
    // 端末関連
    // ---------------------------------------
    private RendererInfo mRendererInfo;

    // ---------------------------------------
    // イメージ関連
    // ---------------------------------------
    private ViewGroup mContents;

    // ---------------------------------------
    // その他
    // ---------------------------------------
    private LayoutInflater mInflater;

    /**
     * True when the renderer model type is above 0; it decides whether rows accept edits or show
     * the demo alert.
     */
    private boolean mEditable;

    private DialogManager mDialog;

    /**
     * Number of checked zones, with the main zone counted once when its row is built.
     */
    private int mCheckedCount;

    private HomeControl mHomeControl;

    /**
     * Status replies still expected; setZoneStatus sets it to the number of rows, and each reply
     * lowers it by one.
     */
    private int mRequestCount;

    /**
     * Maps a zone number to 1 or 0 from SettingControl; the check boxes write into this map.
     */
    private HashMap<Integer, Integer> mZoneSettings;

    /**
     * Set after a restore that found a saved name for every row, so later status replies leave
     * those names alone.
     */
    private boolean mDisableUpdate = false;

    /**
     * @param context
     *            コンテキスト
     */
    public ZoneSettings(final Context context) {
        super(context);
    }

    /**
     * @param context
     *            コンテキスト
     * @param attrs
     *            アトリビュート
     */
    public ZoneSettings(final Context context, final AttributeSet attrs) {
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

        // Releases HomeControl and clears the field; initialize fetches a new instance.
        if (this.mHomeControl != null) {
            // HomeControlのUnInit
            this.mHomeControl.unInit();
            this.mHomeControl = null;
        }
    }

    @Override
    public void initialize(final Object savedFlagment) {
        // Needed before setZoneStatus, which inflates the rows with it.
        this.mInflater = LayoutInflater.from(this.getContext());

        this.mRendererInfo = this.getRendererInfo();

        this.showProgress();

        // Passes this view as the listener for status and rename replies.
        this.mHomeControl = this.getHomeControl(this);

        // モデルタイプが0より大きい場合のみゾーン名を編集可能
        this.mEditable = this.mRendererInfo.getModelType() > 0;

        // ---------------------------------------
        // ビュー
        // ---------------------------------------
        this.mContents = (ViewGroup) this.findViewById(R.id.contents_veiw);

        // ゾーン情報の構築
        this.mZoneSettings = SettingControl.getInstance().getZoneSettings(
                this.mRendererInfo);
        // イメージの構築
        this.setZoneStatus();

    }

    private void setZoneStatus() {
        // コンテンツビューの除去
        this.mContents.removeAllViews();

        // Starts from zero and adds one for each row built; main plus zones 2 and 4 gives 3.
        this.mRequestCount = 0;

        // ---------------------------------------
        // メインゾーン 設定イメージの作成
        // ---------------------------------------
        this.createItemZoneSetting(1, 1, R.string.wd_main_zone);
        // The row is created before its request, so setZoneName can find it in mZoneSettingViews
        // when the reply comes.
        this.mHomeControl.requestZoneStatus(1, false);
        this.mRequestCount++;

        // ---------------------------------------
        // ゾーン2 設定イメージの作成
        // ---------------------------------------
        if (this.mZoneSettings.containsKey(2)) {
            this.createItemZoneSetting(2, 2, R.string.wd_zone2);
            this.mHomeControl.requestZoneStatus(2, false);
            this.mRequestCount++;
        }

        // ---------------------------------------
        // ゾーン3 設定イメージの作成
        // ---------------------------------------
        if (this.mZoneSettings.containsKey(3)) {
            this.createItemZoneSetting(3, 3, R.string.wd_zone3);
            this.mHomeControl.requestZoneStatus(3, false);
            this.mRequestCount++;
        }

        // ---------------------------------------
        // ゾーン4 設定イメージの作成
        // ---------------------------------------
        if (this.mZoneSettings.containsKey(4)) {
            this.createItemZoneSetting(4, 4, R.string.wd_zone4);
            this.mHomeControl.requestZoneStatus(4, false);
            this.mRequestCount++;
        }

    }

    @Override
    public void onClick(final View v) {
        // Clicks are ignored while paused, before any sound plays.
        if (this.isPaused()) {

            return;
        }
        SoundEffect.start(1);

        if (v instanceof CheckedTextView) {
            final CheckedTextView ct = (CheckedTextView) v;

            // チェックが入っていて、チェックの入っているゾーンが一つしかなければチェックを外さない
            if ((this.mCheckedCount <= 1) && ct.isChecked()) {

                // Because the main zone is counted, a count of 2 (main plus one checked zone)
                // still lets that zone be unchecked.
                return;
            }

            // Toggles only after the guard, so a blocked click leaves both the box and the count
            // unchanged.
            ct.toggle();

            // The tag holds the zone number set in createItemZoneSetting.
            final int zone = (Integer) ct.getTag();
            if (ct.isChecked()) {
                // ゾーン数をインクリメント
                this.mCheckedCount++;

                // 1 marks the zone as checked and 0 as unchecked; only the map changes here, and
                // nothing is sent to HomeControl.
                this.mZoneSettings.put(zone, 1);
            } else {
                // ゾーン数をデクリメント
                this.mCheckedCount--;

                this.mZoneSettings.put(zone, 0);
            }
        }
    }

    /**
     * 設定イメージ作成
     *
     * @return ビュー
     */
    private ItemZoneSetting createItemZoneSetting(final int zoneno,
                                                  final int zone, final int zoneName) {
        // 新しい、ビューを挿入
        final ItemZoneSetting view = (ItemZoneSetting) this.mInflater.inflate(
                R.layout.setup_item_zone_setting, this, false);

        // The row is inflated with this view for layout parameters but not attached; it is added
        // to mContents at the end.
        view.init();

        // タイトル
        view.setTitle(zoneName);

        // 設定項目の場合
        if (this.mEditable) {
            // Each listener keeps its own zone number, so an edit goes to that row's zone.
            view.setActionListener(new OnEditListener(zoneno));
        }

        // 任意項目の場合
        else {
            // On rows that cannot be edited, tapping the name field shows the demo alert.
            final EditText edittext = (EditText) view
                    .findViewById(R.id.setup_item_name_edit);
            edittext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SoundEffect.start(1);
                    ZoneSettings.this.showAlertDemo();
                }
            });
        }

        // 設定項目かどうか
        view.setEditable(this.mEditable);

        // ローカルゾーンかどうか
        final CheckedTextView ctv = view.getCheckedTextView();
        // The main zone has no check box and always counts as checked.
        if (zoneno == 1) {
            // メインゾーンの場合、ボタンは消す
            ctv.setVisibility(View.GONE);
            this.mCheckedCount++;
        } else {
            // チェックボタンの設定
            ctv.setText(R.string.wd_controls);
            // Unboxes the stored value; rows other than the main zone are built only for keys
            // present in mZoneSettings.
            if (this.mZoneSettings.get(zone) == 0) {
                ctv.setChecked(false);
            } else {
                ctv.setChecked(true);
                this.mCheckedCount++;
            }
            // This view handles check box clicks through onClick.
            ctv.setOnClickListener(this);
            ctv.setTag(zone);
        }

        // マップへ追加
        this.mZoneSettingViews.put(zoneno, view);

        // コンテンツビューに追加
        this.mContents.addView(view);

        return view;
    }

    /**
     * ダイヤログを表示
     */
    private void showAlertDemo() {
        // Closes any previous alert, so only one is shown.
        if (this.mDialog != null) {
            this.mDialog.dismissDialog();
            this.mDialog = null;
        }

        this.mDialog = new DialogManager(this.getContext());
        this.mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int which) {
                        // Clears the field, so onPreViewRearrange saves the alert as not showing.
                        ZoneSettings.this.mDialog = null;

                        // SE再生
                        SoundEffect.start(1);

                        LogUtil.d(ZoneSettings.this.getContext().getString(R.string.wd_sentence_28));
                        // Clears the executing flag in HomeStatusHolder when the alert is
                        // answered.
                        HomeStatusHolder.setFunctionExecuting(false);
                    }
                });
        this.mDialog.show();
    }

    @Override
    public void onZoneStatusObtained(final int zone,
                                     final ZoneStatus zoneStatus) {
        // Replies that arrive after the count has reached zero are ignored.
        if (this.mRequestCount > 0) {
            this.mRequestCount--;

            final String name = ZoneStatus.getNonEmptyZoneName(zone, zoneStatus
                    .getName());

            // mDisableUpdateがtrueの場合は復元済みのゾーン名を上書きしない
            if (!this.mDisableUpdate) {
                // Skipped after a full restore, so the saved text is not overwritten.
                this.setZoneName(zone, name);
            }
            // The progress indicator closes with the last expected reply.
            if (this.mRequestCount == 0) {
                this.dismissProgress();
            }
        }
    }

    @Override
    public void onZoneNameChanged(final int zone, final String name) {

        // Arrives after editZoneName; it updates the row and ends the progress shown by
        // OnEditListener.
        this.setZoneName(zone, name);
        this.dismissProgress();
    }

    /**
     * ゾーン名を更新
     *
     * @param zone
     * @param name
     */
    private void setZoneName(final int zone, final String name) {
        // Zones without a row are ignored.
        if (this.mZoneSettingViews.containsKey(zone)) {
            this.mZoneSettingViews.get(zone).setZoneName(name);
        }
    }

    @Override
    public void onPreViewRearrange(final SaveStates outState) {
        super.onPreViewRearrange(outState);
        for (final int key : this.mZoneSettingViews.keySet()) {
            final ItemZoneSetting item = this.mZoneSettingViews.get(key);
            outState.save(this, KEY_SAVE_ZONENAME_PREFIX + key, item
                    .getZoneName().toString());
        }
        // Stores false when there is no dialog.
        outState
                .save(this, KEY_SAVE_ALERT_DEMO,
                        this.mDialog == null ? false : this.mDialog
                                .isShowing());

        this.hideIME();
    }

    @Override
    public void onPostViewRearrange(final SaveStates inState) {
        super.onPostViewRearrange(inState);

        boolean enable = true;

        for (final int key : this.mZoneSettingViews.keySet()) {
            final ItemZoneSetting item = this.mZoneSettingViews.get(key);
            final String name = inState.getStringValue(this,
                    KEY_SAVE_ZONENAME_PREFIX + key);

            // A missing name stops the restore and keeps status updates on; the rows before it
            // keep their restored names.
            if (TextUtils.isEmpty(name)) {
                enable = false;
                break;
            }

            item.setZoneName(name);
        }

        // 全ゾーン名を復元できた場合は取得したゾーン名で上書きしない
        this.mDisableUpdate = enable;

        // Reopens the demo alert if it was showing before the rearrange.
        if (inState.getBoolValue(this, KEY_SAVE_ALERT_DEMO, false)) {
            this.showAlertDemo();
        }
    }

    // ------------------------------------------------------------------------
    // 実装
    // ------------------------------------------------------------------------
    /**
     * ゾーン名の編集リスナー
     */
    private class OnEditListener implements ItemZoneSetting.OnActionListener {

        /**
         * Zone number of the row this listener is attached to.
         */
        private int mZone;

        OnEditListener(final int zone) {
            this.mZone = zone;
        }

        @Override
        public void onAction(final TextView textView) {

            // The progress indicator stays up until onZoneNameChanged dismisses it.
            ZoneSettings.this.showProgress();

            // Reads the text the user entered and sends it as this row's zone name.
            final String name = textView.getText().toString();

            // ゾーン名の設定
            ZoneSettings.this.mHomeControl.editZoneName(this.mZone, name);
        }

    }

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
