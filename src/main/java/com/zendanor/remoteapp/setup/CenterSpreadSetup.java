/*
 * A setup screen for the device's "cspread" surround parameter, shown as an on/off switch.
 * initialize builds the base layout, adds a labelled switch row, reads the capability info, and
 * creates a SurroundParameterControl whose callbacks go to updateView. The device's command-number
 * list links the two: entry 0 stands for off and entry 1 for on, both when reading a status and
 * when sending a toggle. onPaused releases the control, and the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

public class CenterSpreadSetup extends SetupFuncBaseLayoutView {
    /**
     * Filled by getDataFromDeviceInfo; the titles, updateView and the switch listener all read it,
     * including its command-number list.
     */
    private SurroundParameter.CenterSpread mDevInfoCenterSpread;
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameterControl mControl;
    /**
     * updateView sets it with setCheckedSilent, while user toggles reach
     * mSwitchOnCheckedChangeListener.
     */
    private SilentSwitch mSwitch;

    /**
     * コンストラクター<br>
     *
     * @param context コンテキスト
     * @param attrs アトリビュートセット
     */
    public CenterSpreadSetup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * セットアップ画面のタイトルを返します。<br>
     *
     * @return {@link int}
     * @return セットアップ画面のタイトル
     */
    @Override
    public int getTitle() {
        int resId = R.string.wd_center_spread;
        String key = mDevInfoCenterSpread.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            resId = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return resId;
    }

    /**
     * セットアップ画面のタイトル可変文字列を返します。<br>
     *
     * @return {@link CharSequence}
     * @return セットアップ画面のタイトル可変文字列
     */
    @Override
    public CharSequence getTitleVariable() {
        String title = mDevInfoCenterSpread.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
            title = getContext().getResources().getString(SurroundParameter.sDispNameLocalizeMap.get(title));
        }
        return title;
    }

    /**
     * onPausedメソッド<br>
     * pause状態になったタイミングで開放処理を行います。
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**
     * イニシャライズメソッド。<br>
     *
     * @param arg 未使用
     */
    @Override
    public void initialize(Object arg) {
        View view = findViewById(R.id.include_setup_func_layout_view);
        // Runs before the lines below, which use the inherited text views and content area.
        super.initialize(view);

        // 説明文セット
        mExpTextView.setText(R.string.wd_sentence_center_spread_help_text);

        // Gray out文セット
        mGrayOutTextView.setText("");

        // ON/OFFボタン追加
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot false, inflate returns the row itself, so its children are found on it
        // and it is added to the content area explicitly.
        View switchView = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView valueText = (TextView)switchView.findViewById(R.id.name);
        mSwitch = (SilentSwitch)switchView.findViewById(R.id.adjust);
        // The listener is attached before the device info is checked below.
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
        mContentsViewArea.addView(switchView);

        /* DeviceInfoを取得 */
        getDataFromDeviceInfo();

        // On this path the row keeps its layout label, and no control is created, so no status
        // updates the switch.
        if ((mDevInfoCenterSpread == null) || (!mDevInfoCenterSpread.isControl())) {
            LogUtil.d("DeviceInfo error: " + mDevInfoCenterSpread);
            return;
        }

        // Localized the same way as getTitleVariable, so the row label matches the screen title.
        String title = mDevInfoCenterSpread.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
            title = getContext().getResources().getString(SurroundParameter.sDispNameLocalizeMap.get(title));
        }
        valueText.setText(title);

        DlnaManagerCommon dlna = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = dlna.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        if (mEnabledGetSurroundParameter) {
            // The same "cspread" name is used here, in updateView and in the set command, so the
            // three match.
            List<String> list = Collections.singletonList("cspread");
            mControl.requestSurroundParameter(true, list);
        }
    }

    /**
     * DeviceInfoからデータを取得します。<br>
     */
    private void getDataFromDeviceInfo() {

        SurroundParameter sp = getRendererInfo().getDeviceCapabilitySurroundParameter();

        if (sp != null) {
            mDevInfoCenterSpread = sp.getCentreSpread();
            mEnabledGetSurroundParameter = sp.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = sp.isAvailableSetSurroundParameter();
        }
    }

    /**
     * 最新値でViewを設定します。<br>
     *
     * @param statusCache SurroundParameterステータス
     */
    private void updateView(SurroundParameterStatus statusCache) {

        int control = 0;
        // Read as an int, because it is compared with the integer command numbers.
        int value = 0;
        boolean grayOut = true;

        // A notification without a "cspread" entry leaves grayOut true and grays the view out.
        ParamStatus paramStatus = statusCache.getParamStatus("cspread");
        if (paramStatus != null) {
            // CenterSpreadの情報が含まれている通知
            control = paramStatus.getControl();
            value   = paramStatus.getValueInt();
            LogUtil.d("cspread status : " + control + ", value : " + value);

            if (control == 2) {
                grayOut = false; // 制御可能なのでGrayoutではない
                // ON/OFF表示
                List<Integer> listCmdNo = mDevInfoCenterSpread.getListCmdNoList();
                // A value not in the command list leaves the switch unchanged, though the view is
                // still enabled. Only the list's entry 1 shows as on, as the listener sends, so a
                // list such as [0, 1] maps 0 to off and 1 to on.
                if (listCmdNo.contains(value)) {
                    boolean toggleValue = (value == listCmdNo.get(1));
                    mSwitch.setCheckedSilent(toggleValue);
                }
            }
        }
        // Runs on every notification, so the view is enabled only while the latest status reports
        // control 2.
        enableGrayOutView(grayOut);
    }

    /**
     * スイッチのリスナー
     */
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            // The list needs at least two entries; with a list of [3, 7], checking the switch
            // sends "7" and unchecking sends "3".
            int setNo = mDevInfoCenterSpread.getListCmdNoList().get(isChecked ? 1 : 0);

            if (mEnabledSetSurroundParameter) {
                // SetSurroundParameterを使って送信
                ParamStatus paramStatus = new ParamStatus("cspread", String.valueOf(setNo));
                mControl.setSurroundParameter(paramStatus);
            }

            // Google Analytics送信
            String name = "Audio - " + mDevInfoCenterSpread.getFuncName() + " Switch";
            // The event records the switch state, not the command number that was sent.
            String event = isChecked ? "On" : "Off";
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
            		name, event, 0);
        }
    };

    /**
     * SurroundParameterListenerです。<br>
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotify(SurroundParameterStatus surroundParameterStatus) {
            // Both callbacks redraw from the status passed in.
            LogUtil.IN();
            // SurroundParamterが通知された
            updateView(surroundParameterStatus);
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
            LogUtil.IN();
            // SurroundParameterが取得された
            updateView(surroundParameterStatus);
        }
    };
}
