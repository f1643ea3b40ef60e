/*
 * Drives the channel level panel: a seek bar with minus and plus buttons, a title showing the
 * channel name and the current dB offset, and fixed scale labels from -12.0 to +12.0.
 * setSelectedRoomParts passes in the RoomParts whose ChannelListItem is being edited, and
 * updateChannelInfo then sizes the bar from its ChannelInfo and attaches the listeners. Each
 * change, whether from releasing the bar or tapping a button, follows the same path: the
 * OptionChannelLevelListenear gets the channel name and new raw value, the Channel stores it, and
 * the title and the RoomParts popup text are refreshed. An analytics event is also sent when
 * ChannelInfo is present. onFinishInflateEx must run before any other call, since the other
 * methods use the views it looks up.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.ChannelListItem;
import com.zendanor.remoteapp.option.OptionChannelLevelListenear;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.ChannelInfo;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.SelectOffsetSeekBar;

/**
 * チャンネルレベルコントロールView
 * ベースはサイメターグループではなく、個別でほとんど独自実装となっている。
 */
public class ChannelLevelSliderView extends RelativeLayoutEx{
	private TextView mTitleText = null;
	/**
	 * Channel name part of the title, combined with mValue by updateTitle.
	 */
	private String mTitle = null;
	/**
	 * Formatted offset such as +3.0dB, written by updateValueText.
	 */
	private String mValue = null;

	private SelectOffsetSeekBar mSeekBar = null;
	private  ImageButton mMinusButton = null;
	private ImageButton mPlusButton = null;

	private TextView mSeekScaleLeft = null;
	private TextView mSeekScaleCenterLeft = null;
	private TextView mSeekScaleCenter = null;
	private TextView mSeekScaleCenterRight = null;
	private TextView mSeekScaleRight = null;

	/**
	 * The RoomParts being edited; the buttons and sendValue read its ChannelListItem, so they act
	 * on whichever parts were selected last.
	 */
	private RoomParts mSelectedRoomParts = null;
	private OptionChannelLevelListenear mListener = null;
	/**
	 * Recreated on each updateChannelInfo call; the buttons go through it so that their changes
	 * also move the bar and refresh the text.
	 */
	private ChangeSeekBarListener mSeekListener = null;


	public ChannelLevelSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		mTitleText= (TextView)findViewById(R.id.titleText);
		mSeekBar= (SelectOffsetSeekBar)findViewById(R.id.SeekBar);
		mMinusButton = (ImageButton)findViewById(R.id.MinusButton);
		mPlusButton = (ImageButton)findViewById(R.id.PlusButton);

	    mSeekScaleLeft= (TextView)findViewById(R.id.SeekScaleLeft);
	    mSeekScaleCenterLeft= (TextView)findViewById(R.id.SeekScaleCenterLeft);
	    mSeekScaleCenter= (TextView)findViewById(R.id.SeekScaleCenter);
	    mSeekScaleCenterRight= (TextView)findViewById(R.id.SeekScaleCenterRight);
	    mSeekScaleRight= (TextView)findViewById(R.id.SeekScaleRight);


       //シークバーの目盛りラベルを設定する
       StringBuffer scaleCenter = new StringBuffer();
       StringBuffer scaleCenterRight = new StringBuffer();
       StringBuffer scaleRight = new StringBuffer();
       // The labels are fixed at -12 to +12 dB and do not follow ChannelInfo; only the center
       // carries the unit, and positive labels get an explicit plus (e.g. +6.0) because
       // Float.toString adds none.
       String  strLeft = Float.toString(-12.0F);
       String strCenterLeft = Float.toString(-6.0F);
       String strCenter = String.valueOf(0.0F);
       String strCenterRight = String.valueOf(6.0F);
       String strRight = String.valueOf(12.0F);
       scaleCenter.append(strCenter).append(" dB");
       scaleCenterRight.append("+").append(strCenterRight);
       scaleRight.append("+").append(strRight);

       mSeekScaleLeft.setText(strLeft);
       mSeekScaleCenterLeft.setText(strCenterLeft);
       mSeekScaleCenter.setText(scaleCenter);
       mSeekScaleCenterRight.setText(scaleCenterRight);
       mSeekScaleRight.setText(scaleRight);

	    // Returning true on ACTION_DOWN makes this panel the target of the gesture, so taps on its
	    // empty areas are not passed to views underneath; later events of the gesture return false
	    // and fall through to normal handling.
	    OnTouchListener emptyTouchListener = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					return true;
				}
				return false;
			}
		};
	    this.setOnTouchListener(emptyTouchListener);
	}

	/** スライダー部分を更新する */
	private void updateChannelInfo() {
		// When no RoomParts or item is selected, the bar is left untouched, but the listeners
		// below are still attached.
		if(mSelectedRoomParts!=null && mSelectedRoomParts.getChannelItem()!=null){
			ChannelInfo channelInfo = mSelectedRoomParts.getChannelItem().getChannelInfo();
			if(channelInfo!=null) {
				String dispName = channelInfo.getDispName();
		        // The title changes only when the display name has a localized string; otherwise
		        // the previous title stays.
		        if(ChLevel.DispNameLocalizeMap.containsKey(dispName)){
		            setTitleStringId(ChLevel.DispNameLocalizeMap.get(dispName));
		        }
				int maxRange = Integer.valueOf(channelInfo.getMaxRange());
				mSeekBar.setMax(maxRange);
                int defaultValue = Integer.valueOf(channelInfo.getDefaultValue());
				mSeekBar.setProgress(defaultValue);
				// Half the range is the 0 dB point: with maxRange 48 the bar offset is 24, which
				// matches updateValueText, where progress 24 shows 0.0.
				int offset = maxRange / 2;
				mSeekBar.setBarOffset(offset);
			}
			// The channel's live value overrides the default set above; the default stays only
			// when there is no Channel.
			Channel channel = mSelectedRoomParts.getChannelItem().getChannel();
			if(channel!=null){
				int chValue = channel.getChValue();
				mSeekBar.setProgress(chValue);
			}
			updateValueText(mSeekBar.getProgress());
		}

		// New listener objects replace the previous ones on every call.
		mSeekListener = new ChangeSeekBarListener() ;
		mSeekBar.setOnSeekBarChangeListener(mSeekListener);
		mMinusButton.setOnClickListener(new minusButtonClickListener());
		mPlusButton.setOnClickListener(new plusButtonClickListener());
	}

	/**
	 * Rebuilds the whole title from both parts, so the setTitle methods and updateValueText can
	 * run in either order.
	 */
	private void updateTitle() {
		StringBuilder sb = new StringBuilder();
		sb.append(mTitle);
		sb.append(":");
		sb.append(mValue);
		mTitleText.setText(sb.toString());
	}

	public void setTitleStringId(int stringId) {
		CharSequence text = getContext().getResources().getText(stringId);
		mTitle = text.toString();
		updateTitle();
	}

    public void setTitleString(String StringText) {
        mTitle = StringText;
        updateTitle();
    }

	/**
	 *  選択されたRoomPartsに従い画面表示を更新する。
	 * @param parts 選択されたRoomParts
	 * */
	public void setSelectedRoomParts(RoomParts parts) {
		mSelectedRoomParts = parts;
		updateChannelInfo();
	}

	public RoomParts getSelectedRoomParts() {
		return mSelectedRoomParts;
	}

	public void setOptionChannelLevelListenear(OptionChannelLevelListenear listener) {
		mListener = listener;
	}

	/** GA送信を行う */
	private void gaTrackChLevel(String action, String channelName,String dispName,int value){
		String barStr;

        // The analytics label uses a fixed 0.5 step and a -12 base instead of ChannelInfo: value
        // 30 gives +3.0, value 20 gives -2.0, and value 24 gives 0.0 with no sign.
        double   dValue = value * 0.5F + -12.0F;
        if(dValue > 0){
        	barStr = "+"+Double.toString(dValue);
        }else{
        	barStr = Double.toString(dValue);
        }

        DMFAHandler.trackingGuardTimerMultiThreadStart(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, action
                ,dispName+" : "+barStr,0,5000, action+":"+channelName,0);
	}


	/** プラスボタンクリックリスナー */
	protected class plusButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			SoundEffect.start(1);
            LogUtil.d("plus button push");
            // Relies on a RoomParts having been selected; only a missing item returns early.
            ChannelListItem item = mSelectedRoomParts.getChannelItem();
            if(item == null){
                return;
            }

            ChannelInfo channelInfo = item.getChannelInfo();
            // 48 is the upper bound used when the channel has no ChannelInfo.
            int max = 48;
            if(channelInfo != null) {
                max = Integer.valueOf(channelInfo.getMaxRange());
            }
            Channel channel = item.getChannel();
            if (channel != null) {
                String id = channel.getChName();
                int value = channel.getChValue();
                // Steps by one raw unit and clamps: with max 48, value 47 becomes 48 and 48 stays
                // 48, yet the listener is still notified and the event tracked.
                if (value < max) {
                    value += 1;
                } else {
                    value = max;
                }
                // The bar and text move first, then the listener is notified, then the Channel
                // keeps the value so that the next tap steps from here.
                mSeekListener.setSeekValue(value);
                mListener.channelLevelChanged(id, value);
                channel.setChValue(value);

                // Without ChannelInfo the change is applied but not tracked.
                if (channelInfo == null) {
                    LogUtil.d("channelInfo is null.");
                    return;
                }

                String dispName =channelInfo.getDispName();

                gaTrackChLevel("Channel Level Up/Down",id, dispName,value);
            }

        }
	}

	/** マイナスボタンクリックリスナー */
	protected class minusButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			SoundEffect.start(1);
            LogUtil.d("minus button push");
            ChannelListItem item = mSelectedRoomParts.getChannelItem();
            if(item == null){
                return;
            }
            ChannelInfo channelInfo = item.getChannelInfo();
            // 0 is the lower bound used without ChannelInfo; otherwise the channel's minimum range
            // is read.
            int min = 0;
            if(channelInfo != null) {
                min = Integer.valueOf(channelInfo.getMinRange());
            }
            Channel channel = item.getChannel();
            if (channel != null) {
                String id = channel.getChName();
                int value = channel.getChValue();
                // Mirrors the plus button: with min 0, value 1 becomes 0, and a value at or below
                // min is set to min.
                if (value > min) {
                    value -= 1;
                } else {
                    value = min;
                }
                mSeekListener.setSeekValue(value);
                mListener.channelLevelChanged(id, value);
                channel.setChValue(value);

                if (channelInfo == null) {
                    LogUtil.d("channelInfo is null.");
                    return;
                }

                String dispName =channelInfo.getDispName();

                gaTrackChLevel("Channel Level Up/Down",id, dispName,value);
            }
        }

	}

	/** シークバー動作リスナー */
	private class ChangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		private int mSeekbarProgress;
		private boolean mIsSeekbarActive = false;
		private volatile boolean mIsRequestVolume = false;

		/**
		 * Used by the buttons: moves the bar and refreshes the title and popup, without notifying
		 * the listener itself.
		 */
		public void setSeekValue(int value){
			if(ChannelLevelSliderView.this.mSeekBar != null) {
				// setProgress fires onProgressChanged with fromUser false, which only logs, so
				// button-driven updates are not sent a second time.
				ChannelLevelSliderView.this.mSeekBar.setProgress(value);
				mSeekbarProgress = value;
			}
			ChannelLevelSliderView.this.updateValueText(value);
		}

		private void setIsSeekbarActive (boolean isActive) {
			mIsSeekbarActive = isActive;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			LogUtil.IN();
			setIsSeekbarActive(false);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			LogUtil.d("progress : " + progress);
			LogUtil.d("fromUser : " + fromUser);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.IN();
			int progress = seekBar.getProgress();
			changeSeekbar(progress);
		}

		private void changeSeekbar (int progress) {
			mSeekbarProgress = progress;
			setChannelLevel(progress);
			updateValueText(progress);
		}

		private void setChannelLevel(int volume) {
			LogUtil.IN();
			ChannelLevelSliderView.this.sendValue(volume);
		}
	}

	/** スライダ傍の説明テキストを更新します チャンネルレベルはfloatのためその変換と合わせてここで保持する*/
	private void updateValueText(int progress) {
		// Range and step come from ChannelInfo; without it the title and popup keep their old
		// text.
		if(mSelectedRoomParts!=null && mSelectedRoomParts.getChannelItem()!=null){
			ChannelInfo channelInfo = mSelectedRoomParts.getChannelItem().getChannelInfo();
			if(channelInfo!=null) {
				int maxRange = Integer.valueOf(channelInfo.getMaxRange());
				float step = Float.valueOf(channelInfo.getStep());
				// maxRange/2 is integer division: with max 48 and step 0.5, progress 30 gives
				// (30-24)*0.5 = 3.0; with an odd max of 47 the center is 23.
				float offS = (progress-maxRange/2)*step;

				StringBuffer sb = new StringBuffer();
				String barS = String.valueOf(offS);
				// Only positive values get a plus; String.valueOf already gives negatives their
				// minus, e.g. -1.5.
				if(offS>0){
					sb.append("+");
				}
				sb.append(barS);
				// The popup shows the number alone; the title gets the dB suffix added below.
				mSelectedRoomParts.setPopupText(sb.toString());

				sb.append("dB");
				this.mValue = sb.toString();
				updateTitle();

			}
		}
	}

    private void sendValue(int volume) {
        LogUtil.d("value:" + volume);
        // Each missing link in the chain from RoomParts to Channel stops the send with a log line,
        // and nothing is changed.
        if (mSelectedRoomParts == null) {
            LogUtil.d("mSelectedRoomParts is null.");
            return;
        }
        ChannelListItem channelItem = mSelectedRoomParts.getChannelItem();
        if (channelItem == null) {
            LogUtil.d("channelListItem is null.");
            return;
        }
        Channel channel = channelItem.getChannel();
        if (channel == null) {
            LogUtil.d("channel is null.");
            return;
        }
        String channelName = channel.getChName();


        // The listener is called before local state is updated; mListener must have been set
        // through setOptionChannelLevelListenear.
        mListener.channelLevelChanged(channelName, volume);
        channel.setChValue(volume);


        ChannelInfo channelInfo = channelItem.getChannelInfo();
        if (channelInfo == null) {
            LogUtil.d("channelInfo is null.");
            return;
        }
        String dispName =channelInfo.getDispName();

        int value = volume;

        // Tracked under the slider action string, which separates it from the buttons' action
        // string.
        gaTrackChLevel("Channel Level Slider",channelName, dispName,value);


    }

}
