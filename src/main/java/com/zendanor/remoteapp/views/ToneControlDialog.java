/*
 * Shows a network renderer's tone settings in a dialog and lets the user change them: bass and
 * treble in 2 dB steps, left/right balance, and bass-boost and source-direct switches. refresh
 * must supply the DlnaManagerCommon before show, because show uses it to create a ToneControl that
 * reports changes through onToneListener, and initialize binds the views and fills them from a
 * fresh status read. Sliders, step buttons and switches send requests through that ToneControl,
 * and the displayed values are redrawn when the listener reports a change. dismiss releases the
 * control, and mToneCtrlAvailabled tracks whether one exists.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ToneControl;
import com.zendanor.remoteapp.service.ToneListener;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialog is itself the switch listener, so both switches share one onCheckedChanged, which
 * tells them apart by comparing the view.
 */
public class ToneControlDialog extends CommonDialog implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Keys are seek-bar positions 0 to 10 as strings, not dB values; each position is 2 dB, so
	 * position 5 is the 0 dB centre.
	 */
	private static final Map<String, String> sToneValueDispMap;

	/**
	 * Assigned only by refresh; show, initialize and the back-button handler dereference it, so
	 * refresh has to run before the dialog is first shown.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;

	private Switch mSwitchBassboost = null;
	private Switch mSwitchSourceDirect = null;

	private TextView mBalanceDisp;
	private TextView mToneDisp;

	private TextView mTrebleValueString;
	private TextView mBassValueString;
	private TextView mBalanceValueString;

	private TextView mTrebleValueStringBar;
	private TextView mBassValueStringBar;
	private TextView mBalanceValueStringBar;

	private LinearLayout mToneDisplay;
	private LinearLayout mToneDisplayString;
	private LinearLayout mToneDisplayValue;

	private ImageButton mRightArrow;

	private SeekBar mTrebleSeekBar;
	private SeekBar mBassSeekBar;
	private SeekBar mBalanceSeekBar;
	/**
	 * Cleared on each initialize and set by updateOperation whenever source direct is reported on.
	 */
	private boolean mChangeMark = false;

	/**
	 * Panel 1 holds the summary rows and switches; panel 2 holds the step buttons, and the arrow
	 * and back button switch between the two.
	 */
	private LinearLayout mSelectToneView1 = null;
	private LinearLayout mSelectToneView2 = null;

	/**
	 * Non-null only between show and dismiss; mToneCtrlAvailabled mirrors that, and the status
	 * reads and toggle requests check it first.
	 */
	private ToneControl mToneControl = null;
	/**
	 * Overwritten by every getToneStatus call, so it always holds the most recent read, including
	 * reads made inside the update methods.
	 */
	private ToneStatus mStatus = null;
	private boolean mToneCtrlAvailabled = false;

	private ImageButton mTrebleMinusBtn = null; 
	private ImageButton mTreblePlusBtn = null;
	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private ImageButton mBalanceLeftBtn = null;
	private ImageButton mBalanceRightBtn = null;
	private ImageButton mbackBtnButton = null;

	private VariableSizeTextView mTitle = null;
	
	public static final String MODEL_RCDN7     = "RCD-N7";
	public static final String MODEL_MCR603    = "M-CR603";
	
	static {
		sToneValueDispMap = new HashMap<String, String>();

		sToneValueDispMap.put("0", "-10dB");
		sToneValueDispMap.put("1", "-8dB");
		sToneValueDispMap.put("2", "-6dB");
		sToneValueDispMap.put("3", "-4dB");
		sToneValueDispMap.put("4", "-2dB");
		sToneValueDispMap.put("5", "0dB");
		sToneValueDispMap.put("6", "+2dB");
		sToneValueDispMap.put("7", "+4dB");
		sToneValueDispMap.put("8", "+6dB");
		sToneValueDispMap.put("9", "+8dB");
		sToneValueDispMap.put("10", "+10dB");
	}

	/**
	 * Keys -6 to 6 map to L6..Center..R6; only the bar label uses this map, while updateBalanceSt
	 * builds its own text and uses a string resource for zero.
	 */
	private static final Map<String, String> sBalanceValueDispMap;

	static {
		sBalanceValueDispMap = new HashMap<String, String>();

		sBalanceValueDispMap.put("-6", "L6");
		sBalanceValueDispMap.put("-5", "L5");
		sBalanceValueDispMap.put("-4", "L4");
		sBalanceValueDispMap.put("-3", "L3");
		sBalanceValueDispMap.put("-2", "L2");
		sBalanceValueDispMap.put("-1", "L1");
		sBalanceValueDispMap.put("0", "Center");
		sBalanceValueDispMap.put("1", "R1");
		sBalanceValueDispMap.put("2", "R2");
		sBalanceValueDispMap.put("3", "R3");
		sBalanceValueDispMap.put("4", "R4");
		sBalanceValueDispMap.put("5", "R5");
		sBalanceValueDispMap.put("6", "R6");

	}

	/**
	 * Only passes through; the layout is set in onCreate and the tone control is made in show.
	 */
	public ToneControlDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
		// initialize finds every view in this layout, so it has to be in place before initialize
		// runs.
		setContentView(R.layout.h07_tone_control);
	}

	@Override
	public void show() {
		// super.show runs first because on a first show it triggers onCreate, which sets the
		// layout that initialize then searches.
		super.show();
		LogUtil.IN();
		// Creates one control per show/dismiss cycle and registers onToneListener to receive the
		// renderer's change notifications.
		if (mToneCtrlAvailabled == false) {
			mToneControl = mDlnaManagerCommon.createToneControl(onToneListener);
			mToneCtrlAvailabled = true;
		}
		// Runs on every show, so views, listeners and displayed values are rebound and reread each
		// time.
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();

		// Releases the control before the window closes; afterwards status reads fall back to off
		// and 0 until the next show.
		if (true == mToneCtrlAvailabled) {
			mToneControl.unInit();
			mToneControl = null;
			mToneCtrlAvailabled = false;
		}

		super.dismiss();
	}

	/**
	 * Binds all views and listeners, picks the bass-boost label from the renderer, then sets each
	 * control from the renderer's current status. Each switch is set before this dialog is
	 * attached as its listener, so that on a first show, setting the initial state does not come
	 * back through onCheckedChanged as a toggle request.
	 */
	protected void initialize() {

		// フラグ消し
		mChangeMark = false;

		// View TONE1
		mSelectToneView1 = (LinearLayout) findViewById(R.id.ToneView1);
		// View TONE2
		mSelectToneView2 = (LinearLayout) findViewById(R.id.ToneView2);

		// The dialog always opens on panel 1, whichever panel was showing when it was last
		// dismissed.
		mSelectToneView1.setVisibility(View.VISIBLE);
		mSelectToneView2.setVisibility(View.GONE);

		// 表示文字
		mBalanceDisp = (TextView) findViewById(R.id.BalanceDisp);
		mToneDisp = (TextView) findViewById(R.id.ToneDisp);

		// 値文字
		mTrebleValueString = (TextView) findViewById(R.id.TrebleValueString);
		mBassValueString = (TextView) findViewById(R.id.BassValueString);
		mBalanceValueString = (TextView) findViewById(R.id.BalanceValueString);

		mTrebleValueStringBar = (TextView) findViewById(R.id.TrebleValueStringBar);
		mBassValueStringBar = (TextView) findViewById(R.id.BassValueStringBar);
		mBalanceValueStringBar = (TextView) findViewById(R.id.BalanceValueStringBar);

		mbackBtnButton = (ImageButton) findViewById(R.id.list_btn_left);
		// The back button is only needed on panel 2, so it stays hidden until the arrow is
		// pressed.
		mbackBtnButton.setVisibility(View.INVISIBLE);

		// Tone1画面リストレイアウト
		mToneDisplay = (LinearLayout) findViewById(R.id.ToneDisplay);
		mToneDisplayString = (LinearLayout) findViewById(R.id.ToneDisplayString);
		mToneDisplayValue = (LinearLayout) findViewById(R.id.ToneDisplayValue);

		mRightArrow = (ImageButton) findViewById(R.id.ToneArrow);

		// The shared listener decides what to do from the clicked view's id; only the arrow and
		// back-button ids change panels.
		mToneDisplay.setOnClickListener(mToneViewClickListener);
		mToneDisplayString.setOnClickListener(mToneViewClickListener);
		mToneDisplayValue.setOnClickListener(mToneViewClickListener);

		mRightArrow.setOnClickListener(mToneViewClickListener);
		mbackBtnButton.setOnClickListener(mToneViewClickListener);

		// SeekBarリストレイアウト
		// トレブル
		mTrebleSeekBar = (SeekBar) findViewById(R.id.TrebleSeek);
		mTrebleSeekBar.setOnSeekBarChangeListener(new ChangeTrebleBarListener());

		// These step buttons are looked up inside panel 2 rather than through the whole dialog.
		mTrebleMinusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.TreblePlus);

		// Bass
		mBassSeekBar = (SeekBar) findViewById(R.id.BassSeek);
		mBassSeekBar.setOnSeekBarChangeListener(new ChangeBassBarListener());

		mBassMinusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BassPlus);

		// Balance
		mBalanceSeekBar = (SeekBar) findViewById(R.id.BalanceSeek);
		mBalanceSeekBar.setOnSeekBarChangeListener(new ChangeBalanceBarListener());

		mBalanceLeftBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BalanceLeft);
		mBalanceRightBtn = (ImageButton) mSelectToneView2.findViewById(R.id.BalanceRight);
		
		mTitle = (VariableSizeTextView) findViewById(R.id.tone_control_syshifi_title);
		// Switch
		mSwitchBassboost = (Switch) findViewById(R.id.BassBoostSwitch);
		// The renderer's reported names choose the switch text and title; a name matching neither
		// group of four spellings falls back to the Dynamic Bass Boost wording.
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		
		
		if (renderer.getBassBoostName().equals("SDB") || renderer.getBassBoostName().equals("S.D.B") ||
				renderer.getBassBoostName().equals("SuperDynamicBass") || renderer.getBassBoostName().equals("Super Dynamic Bass"))
		{
			mSwitchBassboost.setText("Super Dynamic Bass");
			mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
			LogUtil.d("<ToneControlSet-01> S.D.B");
		}
		else if (renderer.getBassBoostName().equals("DBB") || renderer.getBassBoostName().equals("D.B.B")||
				renderer.getBassBoostName().equals("DynamicBassBoost") || renderer.getBassBoostName().equals("Dynamic Bass Boost"))
		{
			mSwitchBassboost.setText("Dynamic Bass Boost");
			mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
			LogUtil.d("<ToneControlSet-01> D.B.B");
		}
		else
		{
			LogUtil.d("else");
			mSwitchBassboost.setText("Dynamic Bass Boost");
			mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
		}
		

		// Applied before the listener is attached at the next line, so the initial setChecked is
		// not sent back to the renderer as a toggle.
		boolean DbbSt = getDynBassBoostStatus();
		updateDynBassBoostSt(DbbSt);
		mSwitchBassboost.setOnCheckedChangeListener(this);

		// Bass Seekの更新
		updateBassSt();

		// Bass Minus Button
		mBassMinusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("Bass Minus push");
				SoundEffect.start(1);
				// false means one 2 dB step down; setBassStatus rereads the current value and
				// drops requests outside -10 to 10.
				setBassStatus(false);
			}
		});
		// Bass Plus Button
		mBassPlusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("Bass puls push");
				SoundEffect.start(1);
				setBassStatus(true);
			}
		});

		// Treble Seekの更新
		updateTrebleSt();
		// Treble Minus Button
		mTrebleMinusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("treble Minus push");
				SoundEffect.start(1);
				setTrebleStatus(false);
			}
		});
		// Treble Plus Button
		mTreblePlusBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("treble puls push");
				SoundEffect.start(1);
				setTrebleStatus(true);
			}
		});

		// Balance Seekの更新
		updateBalanceSt();
		// Balance Left Button
		mBalanceLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("barance left push");
				SoundEffect.start(1);
				setBalanceStatus(false);
			}
		});
		// Balance Right Button
		mBalanceRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("barance right push");
				SoundEffect.start(1);
				setBalanceStatus(true);
			}
		});

		mSwitchSourceDirect = (Switch) findViewById(R.id.SourceDirectSwitch);
		// Only these two spellings replace the switch text with the string resource; otherwise the
		// text from the layout stays.
		if (renderer.getSourceDirectName().equals("Source Direct") || renderer.getSourceDirectName().equals("SourceDirect")) {
			mSwitchSourceDirect.setText(R.string.wd_source_direct);
		}
		boolean SrcDirectSt = getSourceDirectStatus();
		// Besides setting the switch, this greys out or restores the other tone controls and may
		// reset the bass-boost switch (see updateOperation).
		updateSrcDirectSt(SrcDirectSt);
		mSwitchSourceDirect.setOnCheckedChangeListener(this);

		ImageButton closeButton = (ImageButton) findViewById(R.id.tone_control_syshifi_return);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.d("close push");
				SoundEffect.start(1);
				// Closing goes through dismiss, which also releases the tone control.
				dismiss();
			}
		});
	}

	/**
	 * isChecked is not used: each toggle sends the opposite of the state freshly read from the
	 * renderer, not the switch's new position. Any view other than the source-direct switch is
	 * handled as the bass-boost switch.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(1);
		if (buttonView == null) {
			return;
		}
		if (buttonView.equals(mSwitchSourceDirect)) {
			LogUtil.d("Source direct push");
			SoundEffect.start(1);
			setChecked_SrcDirectStatus();

		} else {
			LogUtil.d("Dynamic bass boost push");
			SoundEffect.start(1);
			setChecked_DynBassBoostStatus();
		}
	}

	/**
	 * ToneStatus に関する<br>
	 * 
	 * @return True: Success <br>
	 *         False: Fail
	 * 
	 */
	private boolean getToneStatus() {
		// Without a control there is nothing to read; callers then use their defaults of off or 0.
		if (false == mToneCtrlAvailabled) {
			return false;
		}

		boolean ret = false;

		// Each call fetches the status again and replaces mStatus, so every get*Status helper
		// below does its own read.
		mStatus = mToneControl.getToneStatus();
		if (mStatus != null) {
			ret = true;
			LogUtil.i("SuperDynamicBass : " + mStatus.getSuperDynamicBass()
					+ ", Bass : " + mStatus.getBass() + ", Treble : "
					+ mStatus.getTreble() + ", balance : " + mStatus.getBalance()
					+ ", SourceDirect : " + mStatus.getSourceDirect());
		}

		return ret;
	}

	/**
	 * ダイナミックバスブーストステータスを取得<br>
	 * 
	 * @return True: On <br>
	 *         False: Off
	 * 
	 */
	private boolean getDynBassBoostStatus() {

		boolean ret = false;

		// A failed read reports bass boost as off.
		if (getToneStatus()) {
			ret = mStatus.getSuperDynamicBass();
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * BASSステータスを取得<br>
	 * 
	 * @return Bass(-10～+10)
	 * 
	 */

	private int getBassStatus() {

		int ret = 0;

		// A failed read yields 0, which the display shows as 0 dB at bar position 5.
		if (getToneStatus()) {
			ret = mStatus.getBass();
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * トレブルステータスを取得<br>
	 * 
	 * @return Treble(-10～+10)
	 * 
	 */
	private int getTrebleStatus() {

		int ret = 0;

		if (getToneStatus()) {
			ret = mStatus.getTreble();
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * バランスステータスを取得<br>
	 * 
	 * @return Balance(-6～+6)
	 * 
	 */
	private int getBalanceStatus() {

		int ret = 0;

		// A failed read yields 0, which shows as centre at bar position 6.
		if (getToneStatus()) {
			ret = mStatus.getBalance();
		} else {
			ret = 0;
		}

		return ret;
	}

	/**
	 * ソースダイレクトステータスを取得<br>
	 * 
	 * @return True: On <br>
	 *         False: Off
	 * 
	 */
	private boolean getSourceDirectStatus() {

		boolean ret = false;

		if (getToneStatus()) {
			ret = mStatus.getSourceDirect();
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * ダイナミックバスブーストのOn/Off切り替えを要求<br>
	 * 
	 */

	private void setChecked_DynBassBoostStatus() {

		// The request sends the inverse of the renderer's current state; for example, if the
		// renderer reports on, false is sent.
		if (true == mToneCtrlAvailabled) {
			mToneControl.superDynamicBass(!getDynBassBoostStatus());
		}
	}

	/**
	 * BASSを2dB上げ下げする<br>
	 * 
	 *            true: 上げる<br>
	 *            false: 下げる<br>
	 * 
	 */

	private void setBassStatus(boolean enable) {
		// Steps the renderer's current bass by 2 dB. The tracking call runs before the range
		// check, so it records the requested value even when that value is then not sent: at +10,
		// plus gives +12, which is logged and then dropped.
		int reqValue = 0;

		if (getToneStatus()) {
			reqValue = mStatus.getBass();
		} else {
			return;
		}
		if (enable == true) {
			reqValue = reqValue + 2;
		} else {
			reqValue = reqValue - 2;
		}

		// Only positive values get an explicit plus sign: 4 gives "Bass: +4dB", 0 gives "Bass:
		// 0dB" and -2 gives "Bass: -2dB".
		if (reqValue > 0) {
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
														"Tone Up/Down",
														"Bass: " + "+" + Integer.toString( reqValue ) + "dB",
														0,
														5*1000,
														"Bass Up/Down",
														0);
		} else {
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
														"Tone Up/Down",
														"Bass: " + Integer.toString( reqValue ) + "dB",
														0,
														5*1000,
														"Bass Up/Down",
														0);
		}

		// Both ends are inclusive: -10 minus gives -12, which is rejected, so no request is sent.
		if (true == checkValue(reqValue, -10, 10)) {
			mToneControl.bass(reqValue);
		}
	}

	/**
	 * TREBLEを2dB上げ下げする<br>
	 * 
	 *            true: 上げる<br>
	 *            false: 下げる<br>
	 * 
	 */
	private void setTrebleStatus(boolean enable) {
		// Same flow as setBassStatus, applied to treble: read, step by 2, log, send only within
		// -10 to 10.
		int reqValue = 0;

		if (getToneStatus()) {
			reqValue = mStatus.getTreble();
		} else {
			return;
		}
		if (enable == true) {
			reqValue = reqValue + 2;
		} else {
			reqValue = reqValue - 2;
		}

		if (reqValue > 0) {
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
														"Tone Up/Down",
														"Treble: " + "+" + Integer.toString( reqValue ) + "dB",
														0,
														5*1000,
														"Treble Up/Down",
														0);
		} else {
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
														"Tone Up/Down",
														"Treble: " + Integer.toString( reqValue ) + "dB",
														0,
														5*1000,
														"Treble Up/Down",
														0);
		}

		if (true == checkValue(reqValue, -10, 10)) {
			mToneControl.treble(reqValue);
		}
	}

	/**
	 * BALANCEを1段階左右に動かす<br>
	 * 
	 *            true: 右へ<br>
	 *            false: 左へ<br>
	 * 
	 */
	private void setBalanceStatus(boolean enable) {
		// Balance moves one step at a time; from 6, right gives 7, which fails the -6 to 6 check
		// and is not sent.
		int reqValue = 0;

		if (getToneStatus()) {
			reqValue = mStatus.getBalance();
		} else {
			return;
		}
		if (enable == true) {
			reqValue = reqValue + 1;
		} else {
			reqValue = reqValue - 1;
		}

		if (true == checkValue(reqValue, -6, 6)) {
			mToneControl.balance(reqValue);
		}
	}

	/**
	 * ソースダイレクトのOn/Off切り替えを要求<br>
	 * 
	 */
	private void setChecked_SrcDirectStatus() {
		// As with bass boost, this sends the inverse of the current renderer state, not the switch
		// position.
		if (true == mToneCtrlAvailabled) {
			mToneControl.sourceDirect(!getSourceDirectStatus());
		}
	}

	/**
	 * 引数の値が許可された値かのチェック<br>
	 * 
	 * @return True: OK <br>
	 *         False: NG
	 * 
	 */
	boolean checkValue(int inputvalue, int Min, int Max) {

		// Inclusive on both ends, so the limits themselves are accepted.
		LogUtil.i("inputValue : " + inputvalue + ", Min : " + Min + " MAX :" + Max);

		// 範囲内ならtrue
		if ((Min <= inputvalue) && (inputvalue <= Max)) {
			return true;
		}

		return false;
	}

	/**
	 * ダイナミックバスブーストのステータスを画面に反映<br>
	 * 
	 *            true: チェックを付ける<br>
	 *            false: チェックを外す<br>
	 * 
	 */

	private void updateDynBassBoostSt(boolean st) {
		// setChecked calls an attached OnCheckedChangeListener when the state changes, which is
		// why update_onNotify detaches the switch listeners around this.
		mSwitchBassboost.setChecked(st);
	}

	/**
	 * ベースのステータスを画面に反映<br>
	 * 
	 *            ベースのプログレスバー<br>
	 * 
	 */
	private void updateBassSt() {
		// The bar position is bass/2 + 5: -4 gives 3, and +10 gives 10. Integer division truncates
		// toward zero, so an odd -3 would give -1 + 5 = 4. The text is the bass label, a space, a
		// plus sign for positive values, the raw number and the dB resource.
		int tmpInt = 0;

		StringBuffer buf = new StringBuffer();

		buf.append(getContext().getResources().getText(R.string.wd_bass)); // 文字
		buf.append(" ");

		tmpInt = getBassStatus();
		if (tmpInt > 0) { // +付け
			buf.append("+");
		}

		tmpInt = getBassStatus();

		tmpInt = (tmpInt / 2);
		tmpInt += 5;

		mBassSeekBar.setProgress(tmpInt); // バー設定
		buf.append(getBassStatus());
		buf.append(getContext().getString(R.string.wd_db));
		
		mBassValueString.setText(buf.toString()); // 文字設定
		// The same text goes into both the panel 1 value and the slider label.
		mBassValueStringBar.setText(buf.toString());
	}

	/**
	 * トレブルのステータスを画面に反映<br>
	 * 
	 *            トレブルのプログレスバー<br>
	 * 
	 */
	private void updateTrebleSt() {
		int value = 0;

		StringBuffer buf = new StringBuffer();

		buf.append(getContext().getResources().getText(R.string.wd_treble)); // 文字
		buf.append(" ");

		value = getTrebleStatus();
		if (value > 0) { // +付け
			buf.append("+");
		}
		value = getTrebleStatus();

		// Same mapping as bass: treble +6 gives 3 + 5 = 8.
		value = (value / 2);
		value += 5;
		mTrebleSeekBar.setProgress(value); // バー設定
		buf.append(getTrebleStatus());
		buf.append(getContext().getString(R.string.wd_db));
		
		mTrebleValueString.setText(buf.toString()); // 文字設定
		mTrebleValueStringBar.setText(buf.toString());
	}

	/**
	 * バランスのステータスを画面に反映<br>
	 * 
	 *            バランスのプログレスバー<br>
	 * 
	 */
	private void updateBalanceSt() {
		// A negative balance shows as "L" plus the magnitude, a positive one as "R" plus the
		// magnitude, and zero as the centre string. The bar position is balance + 6, so -3 gives
		// "L3" at position 3.
		int value = 0;

		value = getBalanceStatus();

		StringBuffer buf = new StringBuffer();

		if (value < 0) {
			buf.append("L");
			buf.append(Math.abs(value)); // 絶対値
		} else if (value > 0) {
			buf.append("R");
			buf.append(Math.abs(value));
		} else {
			buf.append(getContext().getString(R.string.wd_center));
		}

		value += 6; // プログレスバーは常に正数なのでオフセット加算
		mBalanceSeekBar.setProgress(value); // バー設定

		mBalanceValueString.setText(buf.toString()); // 文字設定
		mBalanceValueStringBar.setText(buf.toString());
	}

	/**
	 * ソースダイレクトのステータスを画面に反映<br>
	 * 
	 *            true: チェックを付ける<br>
	 *            false: チェックを外す<br>
	 * 
	 */
	private void updateSrcDirectSt(boolean st) {

		// Source direct on disables the bass-boost switch and the panel 1 rows and arrow, greys
		// their labels and hides the three value texts; off undoes each of these. updateOperation
		// then adjusts the bass-boost switch.
		mSwitchSourceDirect.setChecked(st);

		Resources res = getContext().getResources();
		int textColorOff = res.getColor(R.color.text_color); // 文字色
		// textColorOn is the greyed colour applied while source direct is on; textColorOff is the
		// normal text colour.
		int textColorOn = res.getColor(R.color.tone_gray_out); // 文字色よりになるグレー

		// 文字表示を変える
		if (st) {
			mSwitchSourceDirect.setChecked(true);
			// ユーザ設定不可にする
			
			mSwitchBassboost.setEnabled(false);
			mToneDisplay.setEnabled(false);
			mToneDisplayString.setEnabled(false);
			mToneDisplayValue.setEnabled(false);
			// A disabled view does not deliver clicks, so the arrow cannot open the slider panel
			// while source direct is on.
			mRightArrow.setEnabled(false);

			mSwitchBassboost.setTextColor(textColorOn);
			mToneDisp.setTextColor(textColorOn);
			mBalanceDisp.setTextColor(textColorOn);

			// 文字を隠す
			mTrebleValueString.setVisibility(View.INVISIBLE);
			mBassValueString.setVisibility(View.INVISIBLE);
			mBalanceValueString.setVisibility(View.INVISIBLE);

		} else {
			mSwitchSourceDirect.setChecked(false);
			// 元に戻す
			mSwitchBassboost.setEnabled(true);
			mToneDisplay.setEnabled(true);
			mToneDisplayString.setEnabled(true);
			mToneDisplayValue.setEnabled(true);
			mRightArrow.setEnabled(true);

			mSwitchBassboost.setTextColor(textColorOff);
			mToneDisp.setTextColor(textColorOff);
			mBalanceDisp.setTextColor(textColorOff);

			// 文字を表示
			mTrebleValueString.setVisibility(View.VISIBLE);
			mBassValueString.setVisibility(View.VISIBLE);
			mBalanceValueString.setVisibility(View.VISIBLE);
		}
		updateOperation(st);
	}

	/**
	 * ソースダイレクトのステータスにより UI操作のチェック<br>
	 * 
	 *            true: チェックを付ける<br>
	 *            false: チェックを外す<br>
	 * 
	 */
	private void updateOperation(boolean st) {

		// ソースダイレクトがオンの時は、バスブーストの操作を抑制
		mSwitchBassboost.setClickable(!st);

		// ソースダイレクトがオンの場合は変更モード(Dynamic Bass Boostステータス変化させず)
		if (st == true) {
			// フラグを立てる
			mChangeMark = true;

		} else {
			// 既存の値をセット
			updateDynBassBoostSt(getDynBassBoostStatus());
		}
	}

	/**
	 * Converts the bar position back to a balance by subtracting 6, so position 2 means -4,
	 * labelled "L4". This also fires for the programmatic setProgress in updateBalanceSt.
	 */
	private class ChangeBalanceBarListener implements SeekBar.OnSeekBarChangeListener {

		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			changevalue = mBalanceSeekBar.getProgress();
			changevalue = changevalue - 6;	// マイナス表現

			String tonestr = String.valueOf(changevalue);
			tonestr = sBalanceValueDispMap.get(tonestr);
			mBalanceValueStringBar.setText(tonestr);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// Reads the bar again, since no progress change may have come first. This path skips
			// the range check that setBalanceStatus applies.
			changevalue = mBalanceSeekBar.getProgress() - 6;
			// For example, a release at position 9 sends balance 3.
			mToneControl.balance(changevalue);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * onProgressChanged stores the position in changevalue, and onStopTrackingTouch uses that
	 * stored value rather than rereading the bar. (position - 5) * 2 inverts updateBassSt's
	 * mapping: 7 gives +4 dB and 0 gives -10 dB, so the slider can only request even values.
	 */
	private class ChangeBassBarListener implements SeekBar.OnSeekBarChangeListener {

		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			changevalue = mBassSeekBar.getProgress();

			String tonestr = String.valueOf(changevalue);
			// The label comes from sToneValueDispMap, so position 3 reads as the bass label
			// followed by "-4dB".
			tonestr = getContext().getResources().getText(R.string.wd_bass) + " "
					+ sToneValueDispMap.get(tonestr); // 文字
			mBassValueString.setText(tonestr);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int reqValue = changevalue - 5;	// プログレスバーの値をdB値に変換
			reqValue = reqValue * 2;

			mToneControl.bass(reqValue);
			// The same sign rule as setBassStatus, with slider-specific names passed to the
			// tracking call.
			if (reqValue > 0) {
				DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
															"Bass Slider",
															"Bass: " + "+" + Integer.toString( reqValue ) + "dB",
															0,
															5*1000,
															"Bass",
															0);
			} else {
				DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
															"Bass Slider",
															"Bass: " + Integer.toString( reqValue ) + "dB",
															0,
															5*1000,
															"Bass",
															0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * Mirrors the bass listener, but its live label goes to the slider-side treble text rather
	 * than the panel 1 value.
	 */
	private class ChangeTrebleBarListener implements
			SeekBar.OnSeekBarChangeListener {

		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			changevalue = mTrebleSeekBar.getProgress();

			String tonestr = String.valueOf(changevalue);
			tonestr = getContext().getResources().getText(R.string.wd_treble) + " "
							+ sToneValueDispMap.get(tonestr);
			mTrebleValueStringBar.setText(tonestr);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// For example, position 8 gives (8 - 5) * 2 = +6 dB.
			int reqValue = changevalue - 5;	// プログレスバーの値をdB値に変換
			reqValue = reqValue * 2;
			mToneControl.treble(reqValue);
			if (reqValue > 0) {
				// Unlike the bass slider, the treble text passed here has no dB suffix.
				DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
															"Tone Slider",
															"Treble: " + "+" + Integer.toString( reqValue ),
															0,
															5*1000,
															"Treble",
															0);
			} else {
				DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
															"Tone Slider",
															"Treble: " + Integer.toString( reqValue ),
															0,
															5*1000,
															"Treble",
															0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
	}

	/**
	 * The arrow hides panel 1, shows panel 2 and the back button, and sets the panel 2 title. Back
	 * reverses this and restores the switch text and title from the renderer's bass-boost name;
	 * when the name matches neither group, the text and title are left as they are.
	 */
	private View.OnClickListener mToneViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

			int id = v.getId();
			if (id == R.id.ToneArrow) {
				// View2へ切り替え
				mSelectToneView1.setVisibility(View.GONE);
				mSelectToneView2.setVisibility(View.VISIBLE);
				mbackBtnButton.setVisibility(View.VISIBLE);

				Resources res = getContext().getResources();
				CharSequence MainTitle = res.getText(R.string.tonecontrol_type2_title);

				mTitle.setText(MainTitle);

			} else if (id == R.id.list_btn_left) {
				// View1に戻す
				RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				mSelectToneView1.setVisibility(View.VISIBLE);
				mSelectToneView2.setVisibility(View.GONE);
				mbackBtnButton.setVisibility(View.INVISIBLE);
				if (renderer.getBassBoostName().equals("SDB") || renderer.getBassBoostName().equals("S.D.B") ||
						renderer.getBassBoostName().equals("SuperDynamicBass") || renderer.getBassBoostName().equals("Super Dynamic Bass"))
				{
					mSwitchBassboost.setText("Super Dynamic Bass");
					mTitle.setText(getContext().getString(R.string.wd_sdb_tone));
				}
				else if (renderer.getBassBoostName().equals("DBB") || renderer.getBassBoostName().equals("D.B.B") ||
						renderer.getBassBoostName().equals("DynamicBassBoost") || renderer.getBassBoostName().equals("Dynamic Bass Boost"))
				{
					mSwitchBassboost.setText("Dynamic Bass Boost");
					mTitle.setText(getContext().getString(R.string.wd_dbb_tone));
				}
			}
		}
	};

	/**
	 * Boolean and int notifications are routed to the matching update_onNotify overload; string
	 * and whole-status notifications are only logged or ignored.
	 */
	private ToneListener onToneListener = new ToneListener() {

		@Override
		public void onNotify(int key, boolean value) {
			LogUtil.d("onToneListener, key : " + key + ", value : " + value);
			update_onNotify(key, value);
		}

		@Override
		public void onNotify(int key, int value) {
			LogUtil.d("onToneListener, key : " + key + ", value : " + value);
			update_onNotify(key, value);
		}

		@Override
		public void onNotify(int key, String value) {
			// 扱う物無し
			LogUtil.d("onToneListener, key : " + key + ", value : " + value);
		}

		@Override
		public void onNotifyStatusObtained(ToneStatus status) {
			// 不要なのでケア無し
		}
	};

	/**
	 * The notified value is ignored; each case rereads the status instead. Both switch listeners
	 * are detached while the switches are updated so that the setChecked calls do not come back as
	 * toggle requests, and are reattached afterwards.
	 */
	private void update_onNotify(int key, boolean value) {
		if (true == mToneCtrlAvailabled) {
			mSwitchBassboost.setOnCheckedChangeListener(null);
			mSwitchSourceDirect.setOnCheckedChangeListener(null);
			switch (key) {
			case 0: // Super Dynamic Bass
				boolean DbbSt = getDynBassBoostStatus();
				updateDynBassBoostSt(DbbSt);
				break;
			case 4: // Source Direct
				boolean SrcDirectSt = getSourceDirectStatus();
				// This path also enables or greys the other controls, and, when source direct is
				// off, rereads bass boost.
				updateSrcDirectSt(SrcDirectSt);
				break;
			default:
				break;
			}
			mSwitchBassboost.setOnCheckedChangeListener(this);
			mSwitchSourceDirect.setOnCheckedChangeListener(this);
		}
	}

	/**
	 * Keys 1 to 3 redraw bass, treble or balance from a fresh status read rather than from the
	 * notified value; any other key is ignored.
	 */
	private void update_onNotify(int key, int value) {
		switch (key) {
		case 1: // Bass
			updateBassSt();
			break;
		case 2: // Treble
			updateTrebleSt();
			break;
		case 3: // Balance
			updateBalanceSt();
			break;
		default:
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Stores the manager that show uses to create the control and that initialize and the back
	 * button use to read renderer info.
	 */
	@Override
	public void refresh(DlnaManagerCommon dManagerCommon) {
		mDlnaManagerCommon = dManagerCommon;
	}
}
