/*
 * Lists a renderer's Bluetooth transmitter output choices next to a reconnect/disconnect button,
 * and relays the user's choices to the device. refresh rebuilds the list adapter, reads the
 * output-mode capability, fills the list with localized names, creates a
 * BluetoothTransmitterControl once and requests "output" and "connect" status. Replies and
 * notifications reach updateView, which selects the row matching the output command number and
 * sets the button text. onClick reads that text back to decide whether to send connect 1 or 0.
 * onPaused releases the control so the next refresh creates a new one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;

/**
 * Bluetoothトランスミッター
 */
public class OptionBluetoothTransmitter extends OptionView.OptionViewBase  implements View.OnClickListener{

    /**
     * コンストラクタ
     */
    public OptionBluetoothTransmitter(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The whole area takes the click. The text view is cached because updateView writes its
        // label and onClick reads it.
        findViewById(R.id.start_stop_area).setOnClickListener(this);
        mStartStopText = (TextView)findViewById(R.id.start_stop_text);
    }

    private void initListView() {
        ListView listView = (ListView) (findViewById(R.id.list_popup_list));
        // A new adapter on each call means refresh never appends to entries from an earlier
        // refresh.
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
    }

    /**
     * Created in refresh when absent and released in onPaused.
     */
    private BluetoothTransmitterControl mControl;
    private TextView mStartStopText;

    public void refresh(DlnaManagerCommon dmc) {
        LogUtil.IN();
        // Runs before the renderer check, so the list is emptied even when there is no renderer.
        initListView();
        // With no renderer the screen is left with the emptied list.
        if (dmc.getRenderer() == null) {
            return;
        }
        BluetoothTransmitter deviceInfo = dmc.getRenderer().getDeviceCapabilityBluetoothTransmitter();
        mRenderer = dmc.getRenderer();

        // When the capability is missing, the capability fields from an earlier refresh are kept.
        if (deviceInfo != null) {
            mDevInfoOutputMode = deviceInfo.getOutputMode();
            mEnabledGetBBTX = deviceInfo.isAvailableGetBTTX();
            mEnabledSetBBTX = deviceInfo.isAvailableSetBTTX();
        }

        // デバイス情報チェック
        if(mDevInfoOutputMode  == null || mDevInfoOutputMode .isControl() == false) {
            // Without a controllable output mode nothing is listed and no control is created.
            LogUtil.d("DeviceInfo error: " + mDevInfoOutputMode );
            return;
        }

            // リスト表示
            List<String> listNameList = mDevInfoOutputMode.getListDispNameList();
            // Rows follow the order of getListDispNameList. onItemClick and updateView match them
            // to getListCmdNoList by index.
            for (String name : listNameList) {
                name = getLocalizedString(name);

                mAdapter.addItem(name);
            }

            // The control is reused across refreshes until onPaused.
            if (mControl == null) {
                mControl = dmc.createBluetoothTransmitterControl(mBluetoothTransmitterListener);
            }

            if( mEnabledGetBBTX ) {
                List<String> filter = Arrays.asList(new String[]{"output","connect"});
                // When getting is not allowed, no status is requested, so no row is selected and
                // the button keeps its text.
                mControl.requestOptionBTTX(filter, true);
            }

    }

    private String getLocalizedString(String name) {
        // Names that are not in the map are shown as given.
        if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(name)) {
            int id = BluetoothTransmitter.sDispNameLocalizeMap.get(name);
            name = getContext().getResources().getString(id);
        }
        return name;
    }

    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
    }


    /**
     * Both flags stay false until a capability that carries them is read.
     */
    private boolean mEnabledGetBBTX   = false;
    private boolean mEnabledSetBBTX   = false;

    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private BluetoothTransmitter.BluetoothSubFunc mDevInfoOutputMode;
    protected RendererInfo mRenderer;

    /**
     * OSDタイトル
     */
    @Override
    public String getTitleString() {
        // No fixed title text; the title comes from the resource id in getTitleStringId.
        return null;
    }

    /**
     * OSDタイトルローカライズID
     */
    @Override
    public int getTitleStringId() {
        return R.string.wd_bluetooth_transmitter;
    }

    public void enableGrayOutView(boolean enable) {
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            SoundEffect.start(1);

            // The row is highlighted before mEnabledSetBBTX is checked, so the selection moves
            // even when setting is not allowed.
            mAdapter.setPosition(pos);
            // save param
            int key = (mDevInfoOutputMode .getListCmdNoList()).get(pos);
            String paramValue = String.valueOf(key);

            if( mEnabledSetBBTX ) {

                ParamStatus outputParam = new ParamStatus("output", paramValue);
                mControl.setBTTX(outputParam);

            }
        }
    };

    private BluetoothTransmitterListener mBluetoothTransmitterListener =
            new BluetoothTransmitterListener() {

        @Override
        public void onNotify(BluetoothStatus data) {
            LogUtil.IN();
            updateView(data);
        }

        @Override
        public void onNotifyStatusObtained(BluetoothStatus data) {
            LogUtil.IN();
            updateView(data);
        }

    };

    private void updateView(BluetoothStatus data) {
        // Control state 2 marks a parameter as controllable; any other state greys the view out.
        final int ENABLE  = 2;
        boolean grayOut;
        ParamStatus outputParam = data.getParamStatus("output");
        if (outputParam != null) {
            int control = outputParam.getControl();
            String value = outputParam.getValue();
            if( control == ENABLE ){
                grayOut = false;
                List<Integer> key = mDevInfoOutputMode .getListCmdNoList();
                // Non-numeric values and values missing from the command list leave the selection
                // unchanged.
                try {
                    // A value of "5" with a command list of [3, 5] selects row 1.
                    if(key.contains(Integer.parseInt(value))){
                        int index = key.indexOf(Integer.parseInt(value));
                        mAdapter.setPosition(index);
                    }
                } catch (NumberFormatException e) {
                    LogUtil.d("NumberFormatException, BluetoothTransmitter output : " + value);
                }
            } else {
                grayOut = true;
            }
        } else {
            grayOut = true;
        }

        ParamStatus connectParam = data.getParamStatus("connect");
        if (connectParam != null) {
            int control = connectParam.getControl();
            String value = connectParam.getValue();
            if( control == ENABLE ){

                // A value of "0" shows the reconnect label and anything else shows disconnect. A
                // connect parameter that is not controllable leaves the label as it was.
                if (value.equalsIgnoreCase("0")) {

                    mStartStopText.setText(R.string.wd_reconnect);

                } else {
                    mStartStopText.setText(R.string.wd_disconnect);

                }
            }
        }

        // The grey-out depends only on the output parameter: it applies when output is absent or
        // not controllable, whatever the connect parameter holds.
        enableGrayOutView(grayOut);


    }

    @Override
    public void onClick(View v){
        LogUtil.d("Start===Stop :" + mStartStopText.getText());
        String reconnect = mStartStopText.getText().toString();
        // The action is chosen by comparing the shown text with the localized strings, so it
        // depends on updateView having set the label. Any other text does nothing.
        if (reconnect.equalsIgnoreCase(getResources().getString(R.string.wd_reconnect))) {
            // 再接続開始
            ParamStatus optionParam = new ParamStatus("connect", String.valueOf(1));
            mControl.setOptionBTTX(optionParam);
            // Marks a reconnect as in progress on the renderer and clears the disconnect mark.
            mRenderer.setConnectingBT(true);
            mRenderer.setDisconnectingBT(false);
            // Handler() binds to the calling thread's looper. Six seconds later it calls
            // checkBttxStatus and then dismissDialog.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    checkBttxStatus();
                    dismissDialog();
                }
            }, 6 * 1000);

        } else if (reconnect.equalsIgnoreCase(getResources().getString(R.string.wd_disconnect))) {
            // 切断開始
            ParamStatus optionParam = new ParamStatus("connect", String.valueOf(0));
            mControl.setOptionBTTX(optionParam);
            mRenderer.setConnectingBT(false);
            mRenderer.setDisconnectingBT(true);
            // The disconnect path waits four seconds, not six, before the same two calls.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    checkBttxStatus();
                    dismissDialog();
                }
            }, 4 * 1000);
        }
    }

}
