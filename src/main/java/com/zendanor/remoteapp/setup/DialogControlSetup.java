/*
 * Setup screen with one seek bar for the renderer's dialog control surround parameter. initialize
 * reads the range, step, default and availability flags from the renderer's capability data. It
 * then creates a SurroundParameterControl whose listener feeds reported values back into the seek
 * bar. Seek bar changes are sent to the device under the same "dialogcontrol" key and also
 * reported through DMFAHandler. onPaused releases the control, and the next initialize creates a
 * new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class DialogControlSetup extends SetupFuncBaseLayoutView {

	private SurroundParameter.DialogControl mDevInfoDialogControl;
	private SetupFuncSeekBar mSeekBar;
	private SurroundParameterControl mControl;
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	
	public DialogControlSetup (Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public int getTitle() {
		// Falls back to the DTS:X dialog control string when there is no capability data or the
		// display name has no entry in the localisation map.
		int result = R.string.wd_dialog_control_for_dts_x;
		String name = (mDevInfoDialogControl != null) ? mDevInfoDialogControl.getDispName() : null;
		if( name != null && SurroundParameter.sDispNameLocalizeMap.containsKey(name) ) {
			result = SurroundParameter.sDispNameLocalizeMap.get(name);
		}
		return result;
	}

	@Override
	public CharSequence getTitleVariable() {
		
		String name = mDevInfoDialogControl.getDispName();
		if( SurroundParameter.sDispNameLocalizeMap.containsKey(name) ) {
			name  = getContext().getResources().getString( 
					SurroundParameter.sDispNameLocalizeMap.get(name) );
		}
		return name;
	}

	@Override
	public void onPaused() {
		// Clearing mControl lets the next initialize build a fresh control, and makes sendSetCmd
		// ignore seek bar changes in the meantime.
		if( mControl != null ) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object data) {

		// ViewのInit	
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		
		// Expatation Viewにヘルプ文を設定
		mExpTextView.setText(R.string.wd_sentence_dialog_control_for_dts_x_help_text);
		// グレーアウトのReason Viewは必要がないので空にする
		mGrayOutTextView.setText("");
				
		// 上書きするViewの種類を決める
		View.inflate(getContext(),
				R.layout.setup_func_seekbar_scale,
				mContentsViewArea);
		
		// SeekBarのInit
		mSeekBar = (SetupFuncSeekBar)mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
		// The listener is attached before the capability check, so the seek bar still responds
		// when initialize returns early; on a first run sendSetCmd then drops the value because no
		// control exists yet.
		mSeekBar.setOnListener(mOnSeekBarListener);

		// DeviceInfoからデータを取得
		getDataFromDeviceInfo();
		if( mDevInfoDialogControl == null || ( mDevInfoDialogControl.isControl() == false ) ) {
			// 表示するデータがない場合は、何もしない
			LogUtil.d("DeviceInfo error: " + mDevInfoDialogControl );
			return;
		}
		
		// 最大値、最小値などをセット
		int max   = mDevInfoDialogControl.getMaxValue();
		int min   = mDevInfoDialogControl.getMinValue();
		int step  = mDevInfoDialogControl.getStepValue();
		int defVal= mDevInfoDialogControl.getDefaultValue();
		// The unit label is empty, and the default value is only a starting position until the
		// device reports its current value through the listener.
		mSeekBar.setSeekBarInfo(min, max, step, "");
		// 初期値セット
		mSeekBar.setSeekBarValue(defVal);
		
		// サーバー情報更新用リスナーをセット
		DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
		// An existing control is reused; a new one is created only after onPaused has cleared it
		// or on the first run.
		if (mControl == null) {
			mControl = dlnaManagerCommon.createSurroundParameterControl(
					mOnSurroundParameterListener, false);
		}
		// Without the get capability no request is sent, so the seek bar keeps the default value
		// unless a notification arrives.
		if( mEnabledGetSurroundParameter ) {
			List<String> paramList = Collections.singletonList("dialogcontrol");
			mControl.requestSurroundParameter(true, paramList);
		}
		
	}

	private void getDataFromDeviceInfo()
	{
		// When the renderer has no surround parameter data, the flags stay false and the dialog
		// control stays null, which makes initialize stop early.
		RendererInfo mRenderInfo = getRendererInfo();
		SurroundParameter param = mRenderInfo.getDeviceCapabilitySurroundParameter();
		if( param != null ) {
			// DialogControlのマスターデータを取得
			mDevInfoDialogControl =  param.getDialogControl();
			mEnabledGetSurroundParameter = param.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = param.isAvailableSetSurroundParameter();
		}
	}
	
	/**
	 * Set功能
	 */
	SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
		@Override
		public void sendSetCmd(float fVal, SetupFuncSeekBar.EnControlledComponent component) {
			// Drops the value when the device cannot set surround parameters or no control exists,
			// such as after onPaused or when initialize stopped early.
			if( !mEnabledSetSurroundParameter || mControl == null ) {
				return;
			}
			// The float is truncated to an int for both the command and the reported value; 3.7 is
			// sent as "3".
			ParamStatus status = new ParamStatus( "dialogcontrol", 
			                                      String.valueOf((int)fVal) );
			mControl.setSurroundParameter(status);
			//GA送信
			String action = "Audio";
			String label = action + " - " + mDevInfoDialogControl.getFuncName();
			
			// Example label: "Audio - " plus the function name plus " Slider" for a drag, or "
			// Up/Down" for the plus and minus buttons; other components get no suffix.
			if( component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR ) {
				label += " Slider";
			}else if( component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
					  || component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
				label += " Up/Down";
			}

			String value = String.valueOf((int)fVal);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, label , value, 0);
		}
	};

	/*
	 * DLNAによるParam監視
	 * Control=2のときのみ値を反映し、それ以外はGray Out Viewを表示する。
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

	private void updateView(SurroundParameterStatus status) {

		// Starts grayed out, so a status without a "dialogcontrol" entry also grays out the view.
		boolean isGrayOut = true;

		ParamStatus result = status.getParamStatus("dialogcontrol");
		if( result != null ) {
			int control = result.getControl();
			int value   = result.getValueInt();
			LogUtil.d("dialogcontrol status : " + control + ", value : " + value );
			// Any control value other than 2 leaves the seek bar at its last value.
			if( control == 2 ) {
				isGrayOut = false;
				mSeekBar.setSeekBarValue(value);
			}
		}
		enableGrayOutView(isGrayOut);
	}
}
