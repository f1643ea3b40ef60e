/*
 * Groups a speaker icon, a popup button and its arrow, and a text label for one channel, and holds
 * the ChannelListItem that ChannelLevelSliderView later edits. setChannelItem decides visibility
 * and speaker size from the Channel and fills the popup with the current dB offset. Touches on the
 * three buttons are forwarded as raw MotionEvents to the registered RoomPartsListner, which must
 * be set before the first touch.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.ChannelListItem;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.ChannelInfo;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.widget.ImageLayout;

/**
 * オプション設定、チャンネルレベルコントロールのUIグループ
 * スピーカー、ポップアップ、ポップアップテキストを含む
 */
public class RoomParts extends ImageLayout implements OnTouchListener{

	private SpeakerButton mSpeaker = null;
	private Button mPopup = null;
	private Button mPopup_arrow = null;
	private TextView mPopup_text = null;

	private RoomPartsListner mListner = null;

	private ChannelListItem mChannelItem = null;//<--- popupで使う

	public RoomParts(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeakerButton getSpeaker() {
		return mSpeaker;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The catch covers a layout missing one of these ids; from the failing lookup onward, the
		// touch listeners are not attached.
		try{
			mSpeaker = (SpeakerButton)findViewById(R.id.speaker);
			mPopup= (Button)findViewById(R.id.popup);
			mPopup_arrow = (Button)findViewById(R.id.popup_arrow);
			mPopup_text= (TextView)findViewById(R.id.popup_text);

			mSpeaker.setOnTouchListener(this);
	        mPopup.setOnTouchListener(this);
	        mPopup_arrow.setOnTouchListener(this);
		}catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 内部要素(スピーカーやポップアップ)へのタッチイベントを
	 * RoomPartsListnerへ転送する
	 *  */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// SpeakerButton is also a Button, so touches on all three registered children are
		// forwarded and consumed; any other view falls through.
		if(v instanceof Button){
			mListner.onTouch(event);
			return true;
		}
		return false;
	}

	/**
	 * タッチイベントの転送先となるRoomPartsListnerを登録する
	 * @param listner 転送先リスナー
	 * */
	public void setOnRoomPartsListner(RoomPartsListner listner){
		mListner = listner;
	}

	public  interface RoomPartsListner    {
		public void onTouch(MotionEvent event);
	}

	/**  RoomPartsに対応するチャンネルアイテムをセットし、
	 * ポップアップ表示とスピーカー表示(Large/Small)を更新する.<br>
	 * chStatusが1でない場合や、表示対象のSPタイプでない場合は非表示にする.
	 * */
	public void setChannelItem(ChannelListItem channelItem) {
		// A null item hides the group but keeps any earlier item for getChannelItem.
		if(channelItem == null){
			setVisibility(View.GONE);
			return;
		}else{
			this.mChannelItem = channelItem;
			updatePopupText();
		}

		Channel channel =channelItem.getChannel();
		// The group is shown only when the channel status is 1 and the SP type is 1 (small
		// speaker) or 2 (large); any other status or type hides it.
		if(channel!=null && channel.getChStatus() == 1){
			switch (channel.getChSPType()) {
			case 1:
				this.setVisibility(View.VISIBLE);
				mSpeaker.setSmall();
				break;
			case 2:
				this.setVisibility(View.VISIBLE);
				mSpeaker.setLarge();
				break;
			case 0:
				this.setVisibility(View.GONE);
				break;
			default:
				this.setVisibility(View.GONE);
				break;
			}
		}else{
			this.setVisibility(View.GONE);
		}

	}

	public  ChannelListItem getChannelItem() {
		return mChannelItem;
	}

	public void setPopupText(String text){
		mPopup_text.setText(text);
	}


	/** 現在のチャンネルレベルに合わせたポップアップテキストを更新する*/
	private void updatePopupText() {
		// mChannelItem must already be set; setChannelItem stores it before calling here.
		ChannelInfo channelInfo = getChannelItem().getChannelInfo();
		if(channelInfo!=null) {
			int maxRange = Integer.valueOf(channelInfo.getMaxRange());
			float step = Float.valueOf(channelInfo.getStep());
			// Same formula as the slider: with max 48, step 0.5 and a value of 20, the popup reads
			// -2.0.
			float offS = (getChannelValue()-maxRange/2)*step;

			StringBuffer sb = new StringBuffer();
			String barS = String.valueOf(offS);
			if(offS>0){
				sb.append("+");
			}
			sb.append(barS);
			setPopupText(sb.toString());
		}else{
			setPopupText("");
		}
	}

	/**
	 * Prefers the live channel value, falls back to the default, and then to 0, each only when
	 * non-negative: a default of 24 with a channel value of -1 returns 24.
	 */
	private int getChannelValue() {
		int ret = 0;
		if (getChannelItem()==null) {
			return ret;
		}
		ChannelInfo channelInfo = getChannelItem().getChannelInfo();
		if(channelInfo!=null) {
			int defaultValue = Integer.valueOf(channelInfo.getDefaultValue());
			if(defaultValue>=0){
				ret = defaultValue;
			}
		}
		Channel channel = getChannelItem().getChannel();
		if(channel!=null) {
			int chValue =channel.getChValue();
			if(chValue>=0){
				ret = chValue;
			}
		}
		return ret;
	}
}
