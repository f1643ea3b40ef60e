/*
 * Shows a dialog for changing zone 2's left and right channel levels in whole dB steps. onCreate
 * reads both current levels from the HomeControl controller. It then calls setdate, which shows
 * each level as "label:+NdB", passes both levels to the Zone2Setting listener, moves the two
 * SeekBars to match and attaches their listeners. Each plus/minus press and each finished slider
 * drag sends the new level to the controller with setLRchLevel, using a per-channel key, and then
 * tells the Zone2Setting listener. setControl has to be called before the dialog is created,
 * because onCreate uses mHomeControl straight away.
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

public class Zone2ChlevelDialog extends CommonDialog implements
		LayoutBaseInterface, View.OnClickListener {
	private DlnaManagerCommon mDlnaManagerCommon;
	private LinearLayout 	  mChLeveLayoutDisp;
	private TextView		  zone2LchDisptext;
	private TextView		  zone2Lchtext;
	private SeekBar	   		  seekzone2LchBar;
	private TextView		  zone2RchDisptext;
	private TextView		  zone2Rchtext;
	private SeekBar	   		  seekzone2RchBar;
	private ImageButton 	  mLchMinusBtn = null; 
	private ImageButton		  mLchPlusBtn = null; 
	private ImageButton 	  mRchMinusBtn = null; 
	private ImageButton		  mRchPlusBtn = null; 
	/**
	 * The plus/minus buttons clamp to these limits. The slider code does not read these fields and
	 * uses its own fixed offset of 12.
	 */
	private int				  mLchMax = 12;
	private int				  mLchMin = -12;
	private int				  mRchMax = 12;
	private int				  mRchMin = -12;
	/**
	 * The current levels in dB. The handlers change these values first, then send them to the
	 * controller and show them.
	 */
	private int				  mLchValue;
	private int				  mRchValue;
	private RendererInfo      mSetupRenderer;
	private HomeControl mHomeControl ;
	/**
	 * The listener is stored here just before each onChLevelUserChanged call and cleared right
	 * after it.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	/**
	 * 左チャンネルのプラス／マイナスボタンのリスナー
	 */
	private View.OnClickListener mLchClickListener = new View.OnClickListener() {
		public void onClick(View view) {

			SoundEffect.start(1);

			switch (view.getId()) {
			case R.id.LchMinus:	//ボタンのマイナスが押下された場合
				LogUtil.d("Lch level minus push");
				// コントローラ：設定のzone2左音量（ch）ボタンマイナス
				if(mLchValue <= mLchMin){
					mLchValue = mLchMin;
				}else{
					mLchValue -= 1;
				}
				mHomeControl.setLRchLevel("z2lchlevel", mLchValue);
				break;

			case R.id.LchPlus:	//ボタンのプラスが押下された場合
				LogUtil.d("Lch level plus push");
				// コントローラ：設定のzone2左音量（ch）ボタンプラス
			 	if(mLchValue >= mLchMax){
			 		mLchValue = mLchMax;
			 	}else{
			 		mLchValue += 1;
			 	}
				mHomeControl.setLRchLevel("z2lchlevel", mLchValue);
				break;

			default:
				break;
			}
			// Redraws the text, notifies the listener, moves both sliders and installs new slider
			// listeners.
			setdate();
		}
	};

	/**
	 * 右チャンネルのプラス／マイナスボタンのリスナー
	 */
	private View.OnClickListener mRchClickListener = new View.OnClickListener() {
		public void onClick(View view) {

			SoundEffect.start(1);

			switch (view.getId()) {
			case R.id.RchMinus:	//ボタンのマイナスが押下された場合
				LogUtil.d("Rch level minus push");
				// コントローラ：設定のzone2右音量（ch）ボタンマイナス
				if(mRchValue <= mRchMin){
					mRchValue = mRchMin;
				}else{
					mRchValue -= 1;
				}
				// The right channel's key. The left handler sends the same value format under
				// "z2lchlevel".
				mHomeControl.setLRchLevel("z2rchlevel", mRchValue);
				break;

			case R.id.RchPlus:	//ボタンのプラスが押下された場合
				LogUtil.d("Rch level plus push");
				// コントローラ：設定のzone2右音量（ch）ボタンプラス
				if(mRchValue >= mRchMax){
					mRchValue = mRchMax;
				}else{
					mRchValue += 1;
				}
				mHomeControl.setLRchLevel("z2rchlevel", mRchValue);
				break;

			default:
				break;
			}
			setdate();
		}
	};

	/**
	 * コンストラクタ
	 * 
	 * @see Dialog#Dialog(Context, int)
	 */
	public Zone2ChlevelDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @see Dialog#onCreate(Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウトを設定する
		setContentView(R.layout.setup_zone2_setting_chlevel_dialog);

		mChLeveLayoutDisp = (LinearLayout) findViewById(R.id.Zone2ChView);

        zone2LchDisptext    = (TextView) findViewById(R.id.zone2Lchtext);
        seekzone2LchBar		= (SeekBar) findViewById(R.id.zone2LchBar);
		mLchMinusBtn		= (ImageButton) findViewById(R.id.LchMinus);
		mLchPlusBtn			= (ImageButton) findViewById(R.id.LchPlus);
        zone2RchDisptext    = (TextView) findViewById(R.id.zone2Rchtext);
        seekzone2RchBar		= (SeekBar) findViewById(R.id.zone2RchBar);
		mRchMinusBtn		= (ImageButton) findViewById(R.id.RchMinus);
		mRchPlusBtn			= (ImageButton) findViewById(R.id.RchPlus);

		// 現在値を取得し、ボタンリスナーを設定
		int[]	requeatlevel = mHomeControl.requestZoneLRchLevel(2);
		mLchValue = requeatlevel[0];
		mRchValue = requeatlevel[1];
		mLchMinusBtn.setOnClickListener(mLchClickListener);
		mLchPlusBtn.setOnClickListener(mLchClickListener);
		mRchMinusBtn.setOnClickListener(mRchClickListener);
		mRchPlusBtn.setOnClickListener(mRchClickListener);
		setdate();
	}

	/**
	 * コントローラから現在値を取得し、レイアウトに設定する。
	 */
	private void getdate(){
		// Reads the levels from the controller again and redraws, the same way onCreate does.
		int[]	requeatlevel = mHomeControl.requestZoneLRchLevel(2);
		mLchValue = requeatlevel[0];
		mRchValue = requeatlevel[1];
		setdate();
	}

	/**
	 * 現在値をレイアウトに設定する。
	 */
	private void setdate(){
        StringBuffer sbLchLevel = new StringBuffer();
        sbLchLevel.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
        sbLchLevel.append(":");
        // Only positive values get a "+". The text for 3 ends ":+3dB", for 0 it ends ":0dB", and
        // for -5 the minus comes from valueOf and the text ends ":-5dB".
        if(mLchValue > 0) sbLchLevel.append("+");
        sbLchLevel.append(String.valueOf(mLchValue));
        sbLchLevel.append("dB");
        zone2LchDisptext.setText(sbLchLevel);
        StringBuffer sbRchLevel = new StringBuffer();
        sbRchLevel.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
        sbRchLevel.append(":");
        if(mRchValue > 0) sbRchLevel.append("+");
        sbRchLevel.append(String.valueOf(mRchValue));
        sbRchLevel.append("dB");
        zone2RchDisptext.setText(sbRchLevel);

        // The listener is looked up from Zone2Setting.InstanceHolder on every call, not cached in
        // this dialog.
        Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
        mToLeftPainNotify.setListener(listener);
        listener.onChLevelUserChanged(mLchValue, mRchValue);
        mToLeftPainNotify.removeListener();

        // The offset of 12 maps a level to slider progress: -12 becomes 0, 0 becomes 12 and +12
        // becomes 24. setProgress also fires the listener installed by the previous setdate call,
        // which only rewrites the label.
        seekzone2LchBar.setProgress(mLchValue + 12);
        seekzone2RchBar.setProgress(mRchValue + 12);

        // A new listener replaces the old one each time setdate runs. Each listener has its own
        // changevalue.
        seekzone2LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int changevalue = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The level is sent only when the drag ends, so positions passed during the drag
                // change the label alone. For example, progress 15 sends +3.
                mHomeControl.setLRchLevel("z2lchlevel", seekzone2LchBar.getProgress() - 12);

                //現在値を通知
                mLchValue = seekzone2LchBar.getProgress() - 12;
                Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue, mRchValue);
                mToLeftPainNotify.removeListener();
            }

            // スライダーが変化したときに呼ばれる
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the bar's own progress rather than the progress argument. For example,
                // progress 9 shows -3.
                changevalue = seekzone2LchBar.getProgress()-12;
                StringBuffer sbLchLevel = new StringBuffer();
                sbLchLevel.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
                sbLchLevel.append(":");
                if(changevalue > 0) sbLchLevel.append("+");
                sbLchLevel.append(String.valueOf(changevalue));
                sbLchLevel.append("dB");
                zone2LchDisptext.setText(sbLchLevel);
            }
        });

        seekzone2RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int changevalue = 0;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Mirror of the left bar. It sends under "z2rchlevel" and notifies with the
                // current mLchValue.
                mHomeControl.setLRchLevel("z2rchlevel", seekzone2RchBar.getProgress() - 12);

                //現在値を通知
                mRchValue = seekzone2RchBar.getProgress() - 12;
                Zone2Setting.RightToLeftPainListener listener = Zone2Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue, mRchValue);
                mToLeftPainNotify.removeListener();
            }

            // スライダーが変化したときに呼ばれる
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changevalue = seekzone2RchBar.getProgress()-12;
                StringBuffer sbRchLevel = new StringBuffer();
                sbRchLevel.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
                sbRchLevel.append(":");
                if(changevalue > 0) sbRchLevel.append("+");
                sbRchLevel.append(String.valueOf(changevalue));
                sbRchLevel.append("dB");
                zone2RchDisptext.setText(sbRchLevel);
            }
        });
	}

	/**
	 * 中断の場合
	 * 
	 */
	@Override
	public void onPaused() {
		// Logs entry, then leaves the pause handling to CommonDialog.
		LogUtil.IN();

		super.onPaused();
	}


	/**
	 * @see CommonDialog#refresh(DlnaManagerCommon)
	 */
	@Override
	public void refresh(DlnaManagerCommon manager) {
		// Only stores the manager handed in by a CommonDialog refresh.
		mDlnaManagerCommon = manager;
	}
	
	/**
	 * ボタンを押した際に呼ばれるメソッド
	 * 
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View v) {
		// The dialog's own click handler only plays the sound. The four level buttons are wired to
		// the per-channel listeners instead.
		SoundEffect.start(1);
	}

	/**
	 * Zone設定中の機器を設定する
	 * 
	 * @param renderer
	 *            機器インスタンス
	 */
	public void setSetupRenderer(RendererInfo renderer) {
		// Stores the device that the zone settings apply to.
		mSetupRenderer = renderer;
	}

	/**
	 * コントローラを設定する
	 *
	 * @param control
	 *            コントローラインスタンス
	 */
	public void setControl(HomeControl control) {
		// onCreate and every level change use this controller, so it must be set before the dialog
		// is created.
		mHomeControl = control;
	}

	/**
	 * Holds a Zone2Setting listener only between setListener and removeListener, the span around
	 * each level notification.
	 */
	public class RightToLeftPainNotify {

		private Zone2Setting.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(Zone2Setting.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}



	}

}
