/*
 * Shows and edits zone 2 bass and treble levels in dB, each through a seek bar and a minus/plus
 * button pair. refresh gets the shared HomeControl and reads both levels for zone 2. It then
 * either disables every control or hands off to setdate, which draws the labels, positions the
 * bars and installs the bar listeners. A finished drag or a tap sends the new level with
 * setZoneBassTreble, passes both levels to the listener held by Zone2Setting.InstanceHolder, and
 * restarts the base class guard. While the guard flag is set, taps are ignored and bars are
 * snapped back. Bar progress is the dB value plus 10.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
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

public class Zone2ToneMobile extends Setup.SetupViewBase {

	private HomeControl mHomeControl;
	private RendererInfo mSetupRenderer;
	private Context mContext;

	private LinearLayout mToneLayoutDisp;
	private TextView zone2bassDisptext;
	private SeekBar seekzone2bassBar;
	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private TextView zone2basstext;
	private TextView zone2trebleDisptext;
	private SeekBar seekzone2trebleBar;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;
	private TextView zone2trebletext;

	/**
	 * These limits apply to the button steps only; the seek bars are not checked against them
	 * here.
	 */
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;
	/**
	 * Current levels in dB, set from requestZoneBassTreble, a finished drag or a button step; both
	 * go to onToneUserChanged together whichever one changed.
	 */
	private int mBassValue;
	private int mTrebleValue;

	private DlnaManagerCommon mDlnaManagerCommon;

	/**
	 * Bar progress saved after the last accepted change and restored by onProgressChanged while
	 * the guard is set; both stay 0 until the first drag or tap.
	 */
	private int mPrevBassProgress;
	private int mPrevTrebleProgress;

	/**
	 * Holds the zone setting listener only for the length of each onToneUserChanged call: every
	 * notification sets it first and removes it right after.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	public class RightToLeftPainNotify {
		private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(Zone2Setting.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	public Zone2ToneMobile(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(Object object) {
		// Looks up the views and wires the buttons; refresh uses these views, so this must run
		// first, and the bar listeners are attached later in setdate.
		mToneLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ToneView);

		zone2bassDisptext = (TextView) findViewById(R.id.zone2basstextBar);
		seekzone2bassBar = (SeekBar) findViewById(R.id.zone2bassBar);
		mBassMinusBtn = (ImageButton) findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton) findViewById(R.id.BassPlus);

		Resources res = getContext().getResources();
		// Fills the explanation text's placeholder with the zone number 2.
		String text = res.getString(R.string.wd_zone_x_setup_explanation, "2");
		TextView itemTextView = (TextView) findViewById(R.id.zone2Tonetext);
		itemTextView.setText(text);

		zone2trebleDisptext = (TextView) findViewById(R.id.zone2trebletextBar);
		seekzone2trebleBar = (SeekBar) findViewById(R.id.zone2trebleBar);
		mTrebleMinusBtn = (ImageButton) findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton) findViewById(R.id.TreblePlus);

		mBassPlusBtn.setOnClickListener(mBassClickListener);
		mBassMinusBtn.setOnClickListener(mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(mTrebleClickListener);
	}

	private void getdate() {
		// Index 0 of the returned pair is bass and index 1 is treble; setdate then redraws from
		// them.
		int[] TrebleBass = mHomeControl.requestZoneBassTreble(2);

		mBassValue = TrebleBass[0];
		mTrebleValue = TrebleBass[1];

		setdate();
	}

	private void setdate() {
		// A positive level gets an explicit plus sign, while zero and negatives print as they are:
		// 4 gives the wd_bass text plus ":+4dB", -3 gives ":-3dB" and 0 gives ":0dB".
		StringBuffer basslevel = new StringBuffer();
		basslevel.append(getContext().getResources().getText(R.string.wd_bass));
		basslevel.append(":");
		if (mBassValue > 0) {
			basslevel.append("+");
		}
		basslevel.append(String.valueOf(mBassValue)).append("dB");
		zone2bassDisptext.setText(basslevel);

		StringBuffer treblelevel = new StringBuffer();
		treblelevel.append(getContext().getResources().getText(R.string.wd_treble));
		treblelevel.append(":");
		if (mTrebleValue > 0) {
			treblelevel.append("+");
		}
		treblelevel.append(String.valueOf(mTrebleValue)).append("dB");
		zone2trebleDisptext.setText(treblelevel);

		// Seek bar progress is the dB value shifted by 10
		seekzone2bassBar.setProgress(10 + mBassValue);
		seekzone2trebleBar.setProgress(10 + mTrebleValue);

		// The listener is fetched anew on each call, and a button tap reaches it only through this
		// step.
		Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
		mToLeftPainNotify.setListener(listener);
		listener.onToneUserChanged(mBassValue, mTrebleValue);
		mToLeftPainNotify.removeListener();

		// The listeners are set after the progress, so on the first call the positioning above
		// runs without them; later calls replace the previous pair.
		seekzone2bassBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			String colon = ":";
			String db = "dB";
			int changevalue;

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				return;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// While the guard is set, a finished drag sends nothing, and onProgressChanged has
				// already snapped the bar back.
				if (isGuardFlag()) {
					return;
				}

				// Progress 13 is sent as +3 dB; the field is updated after sending, and both
				// levels then go to the listener.
				mHomeControl.setZoneBassTreble("z2bass", seekzone2bassBar.getProgress() - 10);
				mBassValue = seekzone2bassBar.getProgress() - 10;

				Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onToneUserChanged(mBassValue, mTrebleValue);
				mToLeftPainNotify.removeListener();

				// Restarting the guard makes the next change wait for it, and the accepted
				// position becomes the snap-back target.
				stopGaurd();
				startGuard();
				mPrevBassProgress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isGuardFlag()) {
					// Snaps the bar back to the last accepted position and leaves the label as it
					// was.
					seekBar.setProgress(mPrevBassProgress);
					return;
				}

				// Only the label follows the drag; nothing is sent until onStopTrackingTouch.
				changevalue = seekzone2bassBar.getProgress() - 10;
				StringBuffer basslevel = new StringBuffer();
				basslevel.append(getContext().getResources().getText(R.string.wd_bass));
				basslevel.append(colon);
				if (changevalue > 0) {
					basslevel.append("+");
				}
				basslevel.append(String.valueOf(changevalue)).append(db);
				zone2bassDisptext.setText(basslevel);
			}
		});

		seekzone2trebleBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int changevalue;

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				return;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (isGuardFlag()) {
					return;
				}

				// Works like the bass bar, using the z2treble key and the treble fields.
				mHomeControl.setZoneBassTreble("z2treble", seekzone2trebleBar.getProgress() - 10);
				mTrebleValue = seekzone2trebleBar.getProgress() - 10;

				Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listener);
				listener.onToneUserChanged(mBassValue, mTrebleValue);
				mToLeftPainNotify.removeListener();

				stopGaurd();
				startGuard();
				mPrevTrebleProgress = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isGuardFlag()) {
					seekBar.setProgress(mPrevTrebleProgress);
					return;
				}

				changevalue = seekzone2trebleBar.getProgress() - 10;
				StringBuffer treblelevel = new StringBuffer();
				treblelevel.append(getContext().getResources().getText(R.string.wd_treble));
				treblelevel.append(":");
				if (changevalue > 0) {
					treblelevel.append("+");
				}
				treblelevel.append(String.valueOf(changevalue)).append("dB");
				zone2trebleDisptext.setText(treblelevel);
			}
		});

	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;

		mHomeControl = HomeStatusHolder.getHomeControl();
		if (mHomeControl == null) {
			// The new HomeControl is stored in HomeStatusHolder, so a later refresh finds it there
			// instead of creating another.
			mHomeControl = dlnaManagerCommon.createHomeControl(this);
			HomeStatusHolder.setHomeControl(mHomeControl);
		}

		int[] TrebleBass = mHomeControl.requestZoneBassTreble(2);

		mBassValue = TrebleBass[0];
		mTrebleValue = TrebleBass[1];

		// 99 for both values means the tone settings are unavailable
		if (TrebleBass[0] == 99 && TrebleBass[1] == 99) {
			// setdate is skipped on this path, so labels, bar positions and bar listeners stay as
			// they were, and both fields hold 99.
			mToneLayoutDisp.setEnabled(false);
			setToneControlsEnabled(false);
		} else {
			setToneControlsEnabled(true);
			setdate();
		}
	}

	/**
	 * Switches the four buttons and both bars together; the explanation text is not touched.
	 */
	private void setToneControlsEnabled(boolean enabled) {
		mBassMinusBtn.setEnabled(enabled);
		mBassPlusBtn.setEnabled(enabled);
		mTrebleMinusBtn.setEnabled(enabled);
		mTreblePlusBtn.setEnabled(enabled);
		seekzone2bassBar.setEnabled(enabled);
		seekzone2trebleBar.setEnabled(enabled);
	}

	public void setSetupRenderer(RendererInfo renderer) {
		mSetupRenderer = renderer;
	}

	public void setControl(HomeControl control) {
		mHomeControl = control;
	}

	/**
	 * Each tap moves bass by 1 dB within mBassMin..mBassMax; at a limit the level is kept and
	 * still sent, so a plus tap at 10 sends 10 again.
	 */
	private View.OnClickListener mBassClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isGuardFlag()) {
				return;
			}

			SoundEffect.start(1);

			int id = v.getId();
			if (id == R.id.BassMinus) {
				LogUtil.d("Bass level minus push");
				if (mBassValue <= mBassMin) {
					mBassValue = mBassMin;
				} else {
					mBassValue -= 1;
				}
				mHomeControl.setZoneBassTreble("z2bass", mBassValue);
			} else if (id == R.id.BassPlus) {
				LogUtil.d("Bass level plus push");
				if (mBassValue >= mBassMax) {
					mBassValue = mBassMax;
				} else {
					mBassValue += 1;
				}
				mHomeControl.setZoneBassTreble("z2bass", mBassValue);
			}
			// setdate repositions the bar and notifies the listener, and the saved progress is
			// then set to match, so -2 dB gives 8.
			setdate();
			stopGaurd();
			startGuard();
			mPrevBassProgress = 10 + mBassValue;
		}
	};

	/**
	 * Mirrors the bass handler, using the treble limits and the z2treble key.
	 */
	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isGuardFlag()) {
				return;
			}

			SoundEffect.start(1);

			int id = v.getId();
			if (id == R.id.TrebleMinus) {
				LogUtil.d("Treble level minus push");
				if (mTrebleValue <= mTrebleMin) {
					mTrebleValue = mTrebleMin;
				} else {
					mTrebleValue -= 1;
				}
				mHomeControl.setZoneBassTreble("z2treble", mTrebleValue);
			} else if (id == R.id.TreblePlus) {
				LogUtil.d("Treble level plus push");
				if (mTrebleValue >= mTrebleMax) {
					mTrebleValue = mTrebleMax;
				} else {
					mTrebleValue += 1;
				}
				mHomeControl.setZoneBassTreble("z2treble", mTrebleValue);
			}
			setdate();
			stopGaurd();
			startGuard();
			mPrevTrebleProgress = 10 + mTrebleValue;
		}
	};

	@Override
	public int getTitle() {
		return R.string.wd_zone_2_tone;
	}

	@Override
	public CharSequence getTitleVariable() {
		// No variable part is supplied for the title.
		return null;
	}

}
