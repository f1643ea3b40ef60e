package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SpeakerABStatus;

/**
 *<br><div class="ja">
 *スピーカーAB待機中設定リスナー
 *</div>
 *<br><div class="en">
 *SpeakerAB status change listener.
 *</div>
 */
public interface SpeakerABListener {

	/**
	 *<br><div class="ja">
	 *SpeakerAB更新共通識別子
	 *</div>
	 *
	 *<br><div class="en">
	 *SpeakerAB change basic identifier.
	 *</div>
	 */
	public static final int SP = 0;
	/**
	 *<br><div class="ja">
	 *SpeakerABメッセージ更新共通識別子
	 *</div>
	 *
	 *<br><div class="en">
	 *SpeakerAB message change basic identifier.
	 *</div>
	 */
	public static final int MSG = 1;
	/**
	 *<br><div class="ja">
	 *SPEAKERAB設定禁止
	 *</div>
	 *<br><div class="en">
	 *SPEAKERAB setting prohibited.
	 *</div>
	 */
	public static final int SPEAKERABPROHIBIT = 0;
	/**
	 *<br><div class="ja">
	 *SPEAKERA 設定
	 *</div>
	 *<br><div class="en">
	 *SPEAKERA setting.
	 *</div>
	 */
	public static final int SPEAKERA = 1;
	/**
	 *<br><div class="ja">
	 *SPEAKERB 設定
	 *</div>
	 *<br><div class="en">
	 *SPEAKERB setting.
	 *</div>
	 */
	public static final int SPEAKERB = 2;
	/**
	 *<br><div class="ja">
	 *SPEAKERAB 設定
	 *</div>
	 *<br><div class="en">
	 *SPEAKERAB setting.
	 *</div>
	 */
	public static final int SPEAKERAPLUSB = 3;


	/**
	 *<br><div class="ja">
	 *SpeakerABメッセージの初期値
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB message initial value.
	 *</div>
	 */
	public static final int SPEAKERAB_MSG_0 = 0;

	/**
	 *<br><div class="ja">
	 *スピーカーABの待機音無効のメッセージ
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB message of disignament of waiting sound.
	 *</div>
	 */
	public static final int SPEAKERAB_MSG_1 = 1;

	/**
	 *<br><div class="ja">
	 *SpeakerAB Aの音量が通知された。
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB A volume notified.
	 *</div>
	 */
	public void onSpAVolumeNotify(String value);

	/**
	 *<br><div class="ja">
	 *SpeakerAB Bの音量が通知された。
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB B volume notified.
	 *</div>
	 */
	public void onSpBVolumeNotify(String value);

	/**
	 *<br><div class="ja">
	 *SpeakerAB Aのミュートが通知された。
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB A mute notified.
	 *</div>
	 */
	public void onSpAMuteNotify(boolean value);

	/**
	 *<br><div class="ja">
	 *SpeakerAB Bのミュートが通知された。
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB B mute notified.
	 *</div>
	 */
	public void onSpBMuteNotify(boolean value);

	/**
	 *<br><div class="ja">
	 *SpeakerAB change.
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB change.
	 *</div>
	 *
	 *@param status
	 *<br><div class="ja">
	 *ステータス情報
	 *</div>
	 *<br><div class="en">
	 *Value.
	 *</div>
	 */
	public void onNotify(int status);

	/**
	 *<br><div class="ja">
	 *SPEAKERAB MSG change.
	 *</div>
	 *<br><div class="en">
	 *Message.
	 *</div>
	 *
	 *@param msg
	 *<br><div class="ja">
	 *SpeakerAB message
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB message
	 *</div>
	 */
	public void onMsgNotify(int msg);

	/**
	 *<br><div class="ja">
	 *SpeakerAB obtain.
	 *</div>
	 *<br><div class="en">
	 *SpeakerAB obtain.
	 *</div>
	 */
	public void onNotifyStatusObtained(SpeakerABStatus status);
}
