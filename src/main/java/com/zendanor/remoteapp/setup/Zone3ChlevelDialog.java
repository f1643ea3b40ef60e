/*
 * Shows a dialog for adjusting the zone 3 left and right channel levels, each kept between -12 and
 * +12 dB, with minus/plus buttons and a seek bar for each channel. onCreate reads both levels
 * through the HomeControl given by setControl, so setControl must be called before the dialog is
 * shown. A button click steps a level by one and sends it at once. A seek bar only updates its
 * label while dragging and sends the level when the touch ends. Button changes go through setdate,
 * which redraws the labels and bars and reports both levels to the listener held by
 * Zone3Setting.InstanceHolder; a seek bar release reports them directly.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class Zone3ChlevelDialog extends CommonDialog implements LayoutBaseInterface, OnClickListener {

	private LinearLayout mChLeveLayoutDisp;

	private ImageButton mLchMinusBtn = null;
	private ImageButton mLchPlusBtn = null;
	private ImageButton mRchMinusBtn = null;
	private ImageButton mRchPlusBtn = null;

	private TextView zone3LchDisptext;
	private TextView zone3Lchtext;
	private TextView zone3RchDisptext;
	private TextView zone3Rchtext;

	private SeekBar seekzone3LchBar;
	private SeekBar seekzone3RchBar;

	private RendererInfo mSetupRenderer;
	private HomeControl mHomeControl;
	private DlnaManagerCommon mDlnaManagerCommon;

	private int mLchValue;
	private int mRchValue;

	/**
	 * Bounds used by the plus/minus buttons. The seek bars use a fixed offset of 12 instead, so
	 * these bounds and that offset must change together.
	 */
	private int mLchMax = 12;
	private int mLchMin = - 12;
	private int mRchMax = 12;
	private int mRchMin = - 12;

	/**
	 * Holds the pain listener only for one notification: it is set just before
	 * onChLevelUserChanged and removed just after.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public Zone3ChlevelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_zone3_setting_chlevel_dialog);

		mChLeveLayoutDisp = (LinearLayout) findViewById(R.id.Zone3ChView);

		zone3LchDisptext = (TextView) findViewById(R.id.zone3Lchtext);
		seekzone3LchBar = (SeekBar) findViewById(R.id.zone3LchBar);
		mLchMinusBtn = (ImageButton) findViewById(R.id.LchMinus);
		mLchPlusBtn = (ImageButton) findViewById(R.id.LchPlus);
		zone3RchDisptext = (TextView) findViewById(R.id.zone3Rchtext);
		seekzone3RchBar = (SeekBar) findViewById(R.id.zone3RchBar);
		mRchMinusBtn = (ImageButton) findViewById(R.id.RchMinus);
		mRchPlusBtn = (ImageButton) findViewById(R.id.RchPlus);



		// Slots 2 and 3 of the returned array hold the L and R levels used here, so the array
		// needs at least four entries. mHomeControl is still null at this point unless setControl
		// has already run.
		int[] levels = mHomeControl.requestZoneLRchLevel( 3 );
		mLchValue = levels[2];
		mRchValue = levels[3];

		mLchMinusBtn.setOnClickListener(mLchClickListener);
		mLchPlusBtn.setOnClickListener(mLchClickListener);
		mRchMinusBtn.setOnClickListener(mRchClickListener);
		mRchPlusBtn.setOnClickListener(mRchClickListener);

		// 99 in both slots means no level is reported, as in Zone3ChlevelMobile: the buttons and
		// bars are disabled, and no level is shown or sent.
		if (mLchValue == 99 && mRchValue == 99) {
			mLchMinusBtn.setEnabled(false);
			mLchPlusBtn.setEnabled(false);
			mRchMinusBtn.setEnabled(false);
			mRchPlusBtn.setEnabled(false);
			seekzone3LchBar.setEnabled(false);
			seekzone3RchBar.setEnabled(false);
			// Returning here skips setdate, so the labels keep their layout text and no seek bar
			// listener is attached.
			return;
		}

		setdate();
	}
	/*
	 * Click listener for LchLevel Button
	 * @ingroup UI
	 */
	private View.OnClickListener mLchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SoundEffect.start(1);
			int buttonId = v.getId();

			if (buttonId == R.id.LchMinus) {
				LogUtil.d("Lch level minus push");
				// At the limit the value is held, not wrapped, and the clamped value is still
				// sent: at -12, a minus press sends -12 again.
				if (mLchValue <= mLchMin) {
					mLchValue = mLchMin;
				} else {
					mLchValue = mLchValue -1;
				}
				mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
			} else if (buttonId == R.id.LchPlus) {
				LogUtil.d("Lch level plus push");
				if (mLchValue >= mLchMax) {
					mLchValue = mLchMax;
				} else {
					mLchValue = mLchValue +1;
				}
				mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
			}

			// Redraws both labels and bars and passes the new pair to the pain listener.
			setdate();
		}
	};
	/*
	 * Click listener for RchLevel Button
	 * @ingroup UI
	 */
	private View.OnClickListener mRchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			SoundEffect.start(1);
			int buttonId = v.getId();

			if (buttonId == R.id.RchMinus) {
				LogUtil.d("Rch level minus push");
				// Uses the same clamping as the L listener, against mRchMin and mRchMax.
				if (mRchValue <= mRchMin) {
					mRchValue = mRchMin;
				} else {
					mRchValue = mRchValue -1;
				}
				mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
			} else if (buttonId == R.id.RchPlus) {
				LogUtil.d("Rch level plus push");
				if (mRchValue >= mRchMax) {
					mRchValue = mRchMax;
				} else {
					mRchValue = mRchValue +1;
				}
				mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
			}

			setdate();

		}
	};

	/*
	 * RightToLeftPainを更新する為、リスナーを登録/解除する.
	 */
	public class RightToLeftPainNotify {
		private Zone3Setting.RightToLeftPainListener mRightToLeftPainListener = null;
		public void setListener( Zone3Setting.RightToLeftPainListener listener ){
			mRightToLeftPainListener = listener;
		}
		public void removeListener(){
			mRightToLeftPainListener = null;
		}
	}

	/*
	 * ゾーン内のCHレベルをGET
	 */
	private void getdate() {
		// Re-reads both levels from slots 2 and 3 of the zone 3 reply and redraws them through
		// setdate.
		int[] levels = mHomeControl.requestZoneLRchLevel( 3 );
		mLchValue = levels[2];
		mRchValue = levels[3];
		setdate();
	}

	/*
	 * CHレベルを画面に表示
	 */
	private void setdate(){

		StringBuffer disptext = new StringBuffer();
		disptext.append(getContext().getResources().getText( R.string.wd_zone_l_ch ));
		disptext.append(":");
		// A plus sign is added only above zero: 5 shows as +5dB, 0 as 0dB and -5 as -5dB.
		if ( mLchValue > 0 ) {
			disptext.append("+");
		}

		disptext.append(String.valueOf(mLchValue)).append("dB");
		zone3LchDisptext.setText(disptext);


		disptext = new StringBuffer();
		disptext.append(getContext().getResources().getText( R.string.wd_zone_r_ch ));
		disptext.append(":");
		if ( mRchValue > 0 ) {
			disptext.append("+");
		}
		disptext.append(String.valueOf(mRchValue)).append("dB");
		zone3RchDisptext.setText(disptext);

		// The listener is fetched again on each call and is used without a null check, so
		// Zone3Setting must have one registered before this runs.
		Zone3Setting.RightToLeftPainListener l = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener( l );
		l.onChLevelUserChanged( mLchValue , mRchValue );
		mToLeftPainNotify.removeListener();

		// A level maps to progress by adding 12: -12 becomes 0, 0 becomes 12 and +12 becomes 24.
		// Each call to setdate replaces both bar listeners, because a SeekBar keeps a single
		// change listener.
		seekzone3LchBar.setProgress(mLchValue + 12);
		seekzone3RchBar.setProgress(mRchValue + 12);

		/*
		 * L_ch調整時のシークバー表示
		 */
		seekzone3LchBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// Holds the level under the thumb during a drag. mLchValue stays unchanged until the
			// touch ends.
			int changevalue;
			public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
				changevalue = seekzone3LchBar.getProgress() - 12;

				StringBuffer disptext = new StringBuffer();
				disptext.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
				disptext.append(":");
				if (changevalue > 0) {
					disptext.append("+");
				}

				disptext.append(String.valueOf(changevalue)).append("dB");
				zone3LchDisptext.setText(disptext);
			}

			public void onStartTrackingTouch(SeekBar arg0) {
			}

			public void onStopTrackingTouch(SeekBar arg0) {


				// The level is sent only on release, as the final progress minus 12. mLchValue is
				// updated to match, so later button presses step from the dragged value.
				mHomeControl.setLRchLevel("z3lchlevel", seekzone3LchBar.getProgress() - 12 );
				mLchValue = seekzone3LchBar.getProgress() - 12 ;

				/**
				 * L_ch/R_ch調整画面を更新する
				 */
				Zone3Setting.RightToLeftPainListener l = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener( l );
				// Unlike a button press, this notifies without calling setdate, so the label keeps
				// the text written during the drag.
				l.onChLevelUserChanged( mLchValue , mRchValue );
				mToLeftPainNotify.removeListener();
			}
		});

		/*
		 * R_ch調整時のシークバー表示
		 */
		seekzone3RchBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			int changevalue;
			public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
				changevalue = seekzone3RchBar.getProgress() - 12;

				StringBuffer disptext = new StringBuffer();
				disptext.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
				disptext.append(":");
				if (changevalue > 0) {
					disptext.append("+");
				}

				disptext.append(String.valueOf(changevalue)).append("dB");
				zone3RchDisptext.setText(disptext);

			}

			public void onStartTrackingTouch(SeekBar arg0) {
			}

			public void onStopTrackingTouch(SeekBar arg0) {

				// Handles release the same way as the L bar, but sends z3rchlevel and updates
				// mRchValue.
				mHomeControl.setLRchLevel("z3rchlevel", seekzone3RchBar.getProgress() - 12 );
				mRchValue = seekzone3RchBar.getProgress() - 12 ;

				/**
				 * L_ch/R_ch調整画面を更新する
				 */
				Zone3Setting.RightToLeftPainListener l = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener( l );
				l.onChLevelUserChanged( mLchValue , mRchValue );
				mToLeftPainNotify.removeListener();
			}
		});

	}

	/*
	 * Action when pause LifeCycle
	 * @ingroup LifeCycle
	 */
	@Override
	public void onPaused() {
		// Logs entry before the base class handles the pause.
		LogUtil.IN();
		super.onPaused();
	}

	/*
	 * Set DlnaManagerCommon
	 * @param dlnaManagerCommon
	 * @ingroup Serialize-Control
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
	}

	/*
	 * Plays the click sound.
	 * @ingroup UI
	 */
	@Override
	public void onClick(View v) {
		// Only the click sound plays here. The four level buttons use mLchClickListener and
		// mRchClickListener, not this listener.
		SoundEffect.start(1);
	}

	/*
	 * Set value in Setup-Renderer
	 * @param renderer
	 * @ingroup Serialize-Control
	 */
	public void setSetupRenderer(RendererInfo renderer) {
		mSetupRenderer = renderer;
	}

	/*
	 * Set HomeControl
	 * @param control
	 * @ingroup Serialize-Control
	 */
	public void setControl(HomeControl control) {
		// Must be called before the dialog is first shown, because onCreate reads the levels
		// through this control.
		mHomeControl = control;
	}



}
