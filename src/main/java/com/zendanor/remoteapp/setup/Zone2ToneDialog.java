/*
 * Shows a dialog for viewing and changing the zone 2 bass and treble levels. onCreate reads both
 * levels from HomeControl, then setdate writes the "label:value dB" texts, moves the two seek
 * bars, sends the pair to the listener from Zone2Setting.InstanceHolder and attaches new seek bar
 * listeners. The plus/minus buttons move a value by one within its limits, send it to HomeControl
 * under "z2bass" or "z2treble" and call setdate again, while the seek bars send their value only
 * when the drag ends. setControl must be called before the dialog is created, because onCreate
 * uses mHomeControl at once.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class Zone2ToneDialog extends CommonDialog implements
		LayoutBaseInterface, View.OnClickListener {
	/** ToneViewの親レイアウト. */
	private LinearLayout mToneLayoutDisp;
	private TextView zone2bassDisptext;
	private TextView zone2trebleDisptext;

	private SeekBar seekzone2bassBar;
	private SeekBar seekzone2trebleBar;
	private TextView zone2basstext;
	private TextView zone2trebletext;

	/** 内部保持クラス. */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	/** 接続Rendererクラス. */
	private RendererInfo mSetupRenderer;

	private HomeControl mHomeControl;
	/**
	 * Current bass level in dB, as read from HomeControl or last sent to it; the seek bar position
	 * is this value plus 10.
	 */
	private int mBassValue;
	private int mTrebleValue;

	private ImageButton mBassMinusBtn = null;
	private ImageButton mBassPlusBtn = null;
	private ImageButton mTrebleMinusBtn = null;
	private ImageButton mTreblePlusBtn = null;

	/**
	 * Limits used only by the button listeners; the seek bar mapping uses its own fixed offset of
	 * 10 and does not read these fields.
	 */
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;

	/**
	 * Holds the Zone2Setting listener only between a setListener call and its matching
	 * removeListener, around each tone notification.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	/**
	 * コンストラクタ.
	 *
	 * @param context
	 * @param theme
	 */
	public Zone2ToneDialog(Context context, int theme) {
		super(context, theme);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup_zone2_setting_tone_dialog);



		mToneLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ToneView);

		zone2bassDisptext = (TextView) findViewById(R.id.zone2basstextBar);
		seekzone2bassBar = (SeekBar) findViewById(R.id.zone2bassBar);
		mBassMinusBtn = (ImageButton)findViewById(R.id.BassMinus);
		mBassPlusBtn = (ImageButton)findViewById(R.id.BassPlus);

		zone2trebleDisptext = (TextView) findViewById(R.id.zone2trebletextBar);
		seekzone2trebleBar = (SeekBar) findViewById(R.id.zone2trebleBar);
		mTrebleMinusBtn = (ImageButton)findViewById(R.id.TrebleMinus);
		mTreblePlusBtn = (ImageButton)findViewById(R.id.TreblePlus);

		int[] zone2ToneLevel=null;

		//現在のBass Tolebe値を取得.
		zone2ToneLevel = mHomeControl.requestZoneBassTreble(2);

		mBassValue = zone2ToneLevel[0];
		mTrebleValue = zone2ToneLevel[1];
		mBassPlusBtn.setOnClickListener(this.mBassClickListener);
		mBassMinusBtn.setOnClickListener(this.mBassClickListener);
		mTrebleMinusBtn.setOnClickListener(this.mTrebleClickListener);
		mTreblePlusBtn.setOnClickListener(this.mTrebleClickListener);
		// Runs only after both values are read, because it draws them and also sends them to the
		// Zone2Setting listener.
		setdate();

	}

	private View.OnClickListener mBassClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			int id = v.getId();
			if (id == R.id.BassMinus) {
				LogUtil.d("Bass level minus push");
				// At the lower limit the value stays at -10, but the command is still sent and the
				// display is still refreshed, so a repeated press resends -10.
				if (mBassValue <= mBassMin) {
					mBassValue = mBassMin;
				} else {
					mBassValue -= 1;
				}
				mHomeControl.setZoneBassTreble("z2bass", mBassValue);
			} else if (id == R.id.BassPlus) {
				LogUtil.d("Bass level plus push");
				// A press at +9 gives +10, and any further press keeps +10.
				if (mBassValue >= mBassMax) {
					mBassValue = mBassMax;
				} else {
					mBassValue += 1;
				}
				mHomeControl.setZoneBassTreble("z2bass", mBassValue);
			}
			//トーンデータの更新.
			setdate();
		}
	};

	private View.OnClickListener mTrebleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			int id = v.getId();
			if (id == R.id.TrebleMinus) {
				LogUtil.d("Treble level minus push");
				// Same clamping as bass: the value stays within mTrebleMin and mTrebleMax, moving
				// one step per press.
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
		}
	};


	/**
	 * Reads both levels from HomeControl again and redraws through setdate, the same steps
	 * onCreate takes after binding its views.
	 */
	private void getdate() {

		// レンダラーからデータを取得して変換.
		int[] zone2ToneLevel=null;

		//現在のBass Tolebe値を取得.
		zone2ToneLevel = mHomeControl.requestZoneBassTreble(2);

		mBassValue = zone2ToneLevel[0];
		mTrebleValue = zone2ToneLevel[1];

		setdate();

	}

	/**
	 * Redraws both labels, notifies Zone2Setting, moves both seek bars and replaces their change
	 * listeners, so each call leaves exactly one new listener on each bar.
	 */
	private void setdate() {

		//各データを表示値に変換.
		//Bassデータ
		StringBuffer buffer = new StringBuffer();
		buffer.append(getContext().getResources().getText(
				R.string.wd_bass));
		buffer.append(":");
		// Only positive values get "+"; String.valueOf already adds "-" to negatives and zero gets
		// no sign, so 3 shows as label:+3dB and -4 as label:-4dB.
		if (mBassValue > 0) {
			buffer.append("+");
		}
		buffer.append(String.valueOf(mBassValue));
		buffer.append("dB");
		zone2bassDisptext.setText(buffer);

		//Trebleデータ
	   	StringBuffer buffer2 = new StringBuffer();
    	buffer2.append(getContext().getResources().getText(
    			R.string.wd_treble));
    	buffer2.append(":");
    	if (mTrebleValue > 0) {
    		buffer2.append("+");
    	}
    	buffer2.append(String.valueOf(mTrebleValue));
    	buffer2.append("dB");
    	zone2trebleDisptext.setText(buffer2);

    	//受信側にデータを転送.
    	Zone2Setting.RightToLeftPainListener rightToLeftPainListener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
    	mToLeftPainNotify.setListener(rightToLeftPainListener);
    	//トーンデータを転送.
    	rightToLeftPainListener.onToneUserChanged(mBassValue,mTrebleValue);
    	mToLeftPainNotify.removeListener();



    	// 表示状態設定.
    	seekzone2bassBar.setProgress(mBassValue + 10);
		seekzone2trebleBar.setProgress(mTrebleValue + 10);

		//バーの値が変更された場合.
		seekzone2bassBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					int changevalue;
					String colon = ":";
					String db = "dB";

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {

						//値設定.
						mHomeControl.setZoneBassTreble("z2bass",seekzone2bassBar.getProgress() - 10);
						//表示データ変更.
						mBassValue = seekzone2bassBar.getProgress() - 10;
						//受信側にデータを転送.
				    	Zone2Setting.RightToLeftPainListener rightToLeftPainListener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
				    	mToLeftPainNotify.setListener(rightToLeftPainListener);
				    	//トーンデータを転送.
				    	rightToLeftPainListener.onToneUserChanged(mBassValue,mTrebleValue);
				    	mToLeftPainNotify.removeListener();

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

						//値の変化に会わせて値を変更.
						changevalue = seekzone2bassBar
								.getProgress() - 10;

						//値の表示変更.
						StringBuffer buffer = new StringBuffer();
						buffer.append(getContext().getResources().getText(
								R.string.wd_bass));
						buffer.append(colon);
						if (changevalue > 0) {
							buffer.append("+");
						}
						buffer.append(String.valueOf(changevalue));
						buffer.append(db);
						zone2bassDisptext.setText(buffer);

					}

				});

		// Mirrors the bass listener using "z2treble" and mTrebleValue, with the same offset of 10.
		seekzone2trebleBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					int changevalue;

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {

						//値設定.
						mHomeControl.setZoneBassTreble("z2treble", seekzone2trebleBar.getProgress() - 10);

						//表示データ変更.
						mTrebleValue = seekzone2trebleBar.getProgress() - 10;
						//受信側にデータを転送.
				    	Zone2Setting.RightToLeftPainListener rightToLeftPainListener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
				    	mToLeftPainNotify.setListener(rightToLeftPainListener);
				    	//トーンデータを転送.
				    	rightToLeftPainListener.onToneUserChanged(mBassValue,mTrebleValue);
				    	mToLeftPainNotify.removeListener();

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {

						//値の変化に合わせて値を変更.
						changevalue = seekzone2trebleBar
								.getProgress() - 10;

						//値の表示変更.
				    	StringBuffer buffer = new StringBuffer();
				    	buffer.append(getContext().getResources().getText(
								R.string.wd_treble));
				    	buffer.append(":");
				    	if (changevalue > 0) {
				    		buffer.append("+");
				    	}
				    	buffer.append(String.valueOf(changevalue));
				    	buffer.append("dB");
				    	zone2trebleDisptext.setText(buffer);

					}
				});
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
	}

	/** ************************************************ */
	/** Click処理 */
	/** ************************************************ */
	@Override
	public void onClick(View view) {
		SoundEffect.start(1);
	}



	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.widget.LayoutBaseInterface#refresh(com
	 * .zendanor.remoteapp.service.DlnaManagerCommon)
	 */
	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
		// Only stores the manager reference; nothing in this class reads it.
		this.mDlnaManagerCommon = dlnaManagerCommon;
	}

	public void setSetupRenderer(RendererInfo setupRenderer) {
		mSetupRenderer = setupRenderer;
	}

	/**
	 * Must be called before the dialog is created, since onCreate, the button listeners and the
	 * seek bar listeners all call mHomeControl.
	 */
	public void setControl(final HomeControl homeControl) {
		mHomeControl = homeControl;
	}
	/**
	 * Keeps at most one Zone2Setting listener reference, which starts as null and is cleared again
	 * by removeListener.
	 */
	public class RightToLeftPainNotify {

		private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener;

		public RightToLeftPainNotify() {
			mRightToLeftPainListener = null;
		}

		public void setListener(Zone2Setting.RightToLeftPainListener childListener) {
			mRightToLeftPainListener   = childListener;
		}

		public void removeListener() {
			mRightToLeftPainListener  = null;
		}

	}

}
