/*
 * Shows and edits the Zone 3 left and right channel levels in dB with one seek bar and a pair of
 * minus/plus buttons per channel. initialize binds the views and button listeners, and it must run
 * before refresh, which reads both levels through a shared HomeControl. refresh then either
 * disables every control or stores the levels and calls setdate, which draws the labels, notifies
 * the Zone3Setting listener, positions the bars and attaches their listeners. Bars use progress =
 * dB + 12; a drag only redraws the label until release, when the level is sent under "z3lchlevel"
 * or "z3rchlevel". After each sent change a guard from the base class blocks further input, and
 * bar moves made while it is set snap back to the stored previous progress.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

/**
 * class Zone3ChlevelMobile.java
 * Zone3画面 機能『CHレベル(Ｚ3)』についての入力画面
 */

public class Zone3ChlevelMobile extends Setup.SetupViewBase {

	private Context mContext = null;

	private RendererInfo mSetupRenderer;

	private TextView zone3Lchtext = null;
	private SeekBar seekzone3LchBar = null;
	private TextView zone3Rchtext = null;
	private SeekBar seekzone3RchBar = null;
	private ImageButton mLchMinusBtn = null;
	private ImageButton mLchPlusBtn = null;
	private ImageButton mRchMinusBtn = null;
	private ImageButton mRchPlusBtn = null;
	private LinearLayout mChLeveLayoutDisp;
	private TextView zone3LchDisptext;
	private TextView zone3RchDisptext;
	/**
	 * Limits in dB that only the minus/plus buttons clamp to; the seek bar path does not read
	 * them.
	 */
	private int mLchMax = 12;
	private int mLchMin = -12;
	private int mRchMax = 12;
	private int mRchMin = -12;
	private HomeControl mHomeControl;
	/**
	 * Snap-back positions in progress units (dB + 12), set only after a sent change. They start at
	 * 0, so a bar moved under the guard before any change returns to -12 dB.
	 */
	private int mPrevLchProgress;
	private int mPrevRchProgress;
	/**
	 * Current levels in dB, taken from the device or from the last value sent. Both are always
	 * passed to the listener together.
	 */
	private int mLchValue;
	private int mRchValue;
	private DlnaManagerCommon mDlnaManagerCommon;
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();



	public Zone3ChlevelMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public int getTitle() {
		return R.string.wd_zone_3_ch_level;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * The seek bar listeners are not attached here but later in setdate. setChControlsEnabled and
	 * setdate both use the views bound here.
	 */
	@Override
	public void initialize(Object param) {

		mChLeveLayoutDisp = ((LinearLayout) findViewById(R.id.Zone3ChView));

		// The shared explanation string is filled in with the zone number 3.
		String zone3String = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, String.valueOf(3));
		TextView zone3Stringtext = (TextView) findViewById(R.id.zone3Chtext);
		zone3Stringtext.setText(zone3String);

		zone3LchDisptext = ((TextView) findViewById(R.id.zone3Lchtext));
		seekzone3LchBar = (SeekBar) findViewById(R.id.zone3LchBar);
		mLchMinusBtn = (ImageButton) findViewById(R.id.LchMinus);
		mLchPlusBtn = (ImageButton) findViewById(R.id.LchPlus);

		zone3RchDisptext = ((TextView) findViewById(R.id.zone3Rchtext));
		seekzone3RchBar = (SeekBar) findViewById(R.id.zone3RchBar);
		mRchMinusBtn = (ImageButton) findViewById(R.id.RchMinus);
		mRchPlusBtn = (ImageButton) findViewById(R.id.RchPlus);

		mLchMinusBtn.setOnClickListener(mLchClickListener);
		mLchPlusBtn.setOnClickListener(mLchClickListener);
		mRchMinusBtn.setOnClickListener(mRchClickListener);
		mRchPlusBtn.setOnClickListener(mRchClickListener);
	}

	private void getdate(){
		int[] buf = mHomeControl.requestZoneLRchLevel(3);
		mLchValue = buf[2];
		mRchValue = buf[3];

		setdate();
	}

	/**
	 * Redraws both labels from mLchValue and mRchValue, pushes the pair to the listener, moves the
	 * bars, and installs fresh seek bar listeners each time it runs.
	 */
	private void setdate(){

		//set dB value
		StringBuffer lchBuffer = new StringBuffer();
		lchBuffer.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
		lchBuffer.append(":");

		// A plus sign is added only for positive values, so 5 shows as "+5dB", 0 as "0dB" and -3
		// as "-3dB".
		if(mLchValue>0){
			lchBuffer.append("+");
		}
		lchBuffer.append(String.valueOf(mLchValue)).append("dB");

		zone3LchDisptext.setText(lchBuffer);

		StringBuffer rchBuffer = new StringBuffer();
		rchBuffer.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
		rchBuffer.append(":");

		if(mRchValue>0){
			rchBuffer.append("+");
		}
		rchBuffer.append(String.valueOf(mRchValue)).append("dB");

		zone3RchDisptext.setText(rchBuffer);

		// The listener comes from Zone3Setting.InstanceHolder and receives both levels, even when
		// only the labels changed.
		Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();

		mToLeftPainNotify.setListener(listener);
		listener.onChLevelUserChanged(mLchValue, mRchValue);
		mToLeftPainNotify.removeListener();

		//set progress bar value
		seekzone3LchBar.setProgress(mLchValue + 12);
		seekzone3RchBar.setProgress(mRchValue + 12);

		//Lchバー
		seekzone3LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevalue;
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				// While the guard is set, any move is undone by restoring the last recorded
				// position, and the label is left as it was.
				if (isGuardFlag()) {
					seekbar.setProgress(mPrevLchProgress);
					return;
				}

				// SB値からdB値へ変換 (表示のみ更新）
				changevalue = seekzone3LchBar.getProgress() -12;
				//set dB value
				StringBuffer disptext = new StringBuffer();
				disptext.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
				disptext.append(":");
				if(changevalue>0){
					disptext.append("+");
				}
				disptext.append(String.valueOf(changevalue)).append("dB");

				zone3LchDisptext.setText(disptext);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				// A release during the guard sends nothing and leaves mLchValue unchanged.
				if (isGuardFlag()) {
					return;
				}

				// SB値からdB値へ変換して送信
				mHomeControl.setLRchLevel("z3lchlevel", seekzone3LchBar.getProgress() - 12);
				// The dragged level is stored so that the next button press steps from it.
				mLchValue = seekzone3LchBar.getProgress() - 12;

				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();

				mToLeftPainNotify.setListener(listener);
				listener.onChLevelUserChanged(mLchValue, mRchValue);
				mToLeftPainNotify.removeListener();

				// The guard is restarted and only then is the bar's position saved as the
				// snap-back target for the guard period.
				stopGaurd();
				startGuard();

				mPrevLchProgress =  seekbar.getProgress();
			}
		});

		//Rchバー
		seekzone3RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevalue;
			@Override
			public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
				if (isGuardFlag()) {
					seekbar.setProgress(mPrevRchProgress);
					return;
				}

				// SB値からdB値へ変換 (表示のみ更新）
				changevalue = seekzone3RchBar.getProgress() -12;
				//set dB value
				StringBuffer disptext = new StringBuffer();
				disptext.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
				disptext.append(":");
				if(changevalue>0){
					disptext.append("+");
				}
				disptext.append(String.valueOf(changevalue)).append("dB");

				zone3RchDisptext.setText(disptext);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekbar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekbar) {
				if (isGuardFlag()) {
					return;
				}

				// SB値からdB値へ変換して送信
				mHomeControl.setLRchLevel("z3rchlevel", seekzone3RchBar.getProgress() - 12);
				mRchValue = seekzone3RchBar.getProgress() - 12;

				Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();

				mToLeftPainNotify.setListener(listener);
				listener.onChLevelUserChanged(mLchValue, mRchValue);
				mToLeftPainNotify.removeListener();

				stopGaurd();
				startGuard();

				mPrevRchProgress =  seekbar.getProgress();
			}
		});
	}

	//------
	// Lch レベル マイナス/プラスボタン
	//------
	private View.OnClickListener mLchClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A press during the guard does nothing, not even the click sound.
			if (isGuardFlag()) {
				return;
			}

			SoundEffect.start(1);
			int id = v.getId();
			if (id == R.id.LchMinus) {
				LogUtil.d("Lch level minus push");
				// At the limit the value stays clamped but is still sent. At -12, minus sends -12
				// again.
				if(mLchValue <= mLchMin){
					mLchValue = mLchMin;
				}else{
					mLchValue--;
				}
				mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
			} else if (id == R.id.LchPlus) {
				LogUtil.d("Lch level plus push");
				if(mLchValue >= mLchMax){
					mLchValue = mLchMax;
				}else{
					mLchValue++;
				}
				mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
			}
			// Runs before the guard restarts, so when setProgress fires the previous listener,
			// that listener sees the guard clear and only redraws the label.
			setdate();

			stopGaurd();
			startGuard();
			// The snap-back target follows the new level, so +4 dB gives progress 16.
			mPrevLchProgress = mLchValue + 12;
		}
	};

	//------
	// Rch レベル マイナス/プラスボタン
	//------
	private View.OnClickListener mRchClickListener = new View.OnClickListener(){

		// Mirrors the left channel click handler, using the right channel fields, limits and key.
		@Override
		public void onClick(View v) {
			if (isGuardFlag()) {
				return;
			}

			SoundEffect.start(1);
			int id = v.getId();
			if (id == R.id.RchMinus) {
				LogUtil.d("Rch level minus push");
				if(mRchValue <= mRchMin){
					mRchValue = mRchMin;
				}else{
					mRchValue--;
				}
				mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
			} else if (id == R.id.RchPlus) {
				LogUtil.d("Rch level plus push");
				if(mRchValue >= mRchMax){
					mRchValue = mRchMax;
				}else{
					mRchValue++;
				}
				mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
			}
			setdate();

			stopGaurd();
			startGuard();
			mPrevRchProgress = mRchValue + 12;
		}
	};

	@Override
	public void onPaused(){
		LogUtil.IN();
	    super.onPaused();
	}

	/**
	 * Reuses the HomeControl kept in HomeStatusHolder, or creates one and stores it there so later
	 * calls share it. Then it loads the Zone 3 levels from slots 2 and 3 of the reply.
	 */
	@Override
	public void refresh (DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;

		mHomeControl = HomeStatusHolder.getHomeControl();
		if ( mHomeControl == null ) {
			mHomeControl = mDlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}

		int[] buf = mHomeControl.requestZoneLRchLevel(3);
		// When both slots equal 99, the controls are disabled, the stored levels are kept and
		// setdate is skipped, so the labels and bars keep their earlier state.
		if (buf[2] == 99 && buf[3] == 99) {
			setChControlsEnabled(false);
		} else {
			setChControlsEnabled(true);
			mLchValue = buf[2];
			mRchValue = buf[3];
			setdate();
		}
	}

	/**
	 * Applies one enabled state to the container, both bars and all four buttons.
	 */
	private void setChControlsEnabled(boolean enabled) {
		mChLeveLayoutDisp.setEnabled(enabled);
		seekzone3LchBar.setEnabled(enabled);
		seekzone3RchBar.setEnabled(enabled);
		mLchMinusBtn.setEnabled(enabled);
		mLchPlusBtn.setEnabled(enabled);
		mRchMinusBtn.setEnabled(enabled);
		mRchPlusBtn.setEnabled(enabled);
	}

	public void setSetupRenderer(RendererInfo rendererInfo) {
		mSetupRenderer = rendererInfo;
	}

	/**
	 * The value set here is replaced on the next refresh, which always reloads the HomeControl
	 * from HomeStatusHolder.
	 */
	public void setControl(HomeControl Control) {
		mHomeControl = Control;
	}

	/** L/Rch Balance callback リスナー保持 */
	public class RightToLeftPainNotify {
		/**
		 * setdate and every change handler set this just before notifying and clear it right
		 * after.
		 */
		private Zone3Setting.RightToLeftPainListener mRightToLeftPainListener = null;

		/**
		 * setListener リスナー登録
		 *
		 * @param listener L/Rch Balance callback イベントリスナー
		 */
		public void setListener(Zone3Setting.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		/**
		 * removeListener リスナー解除
		 */
		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

}
