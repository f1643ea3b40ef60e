package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * リストをラップするクラス.
 * Channelオブジェクトのリストをもち
 * 各データを取得できるようにする
 */
public class ChannelLevel {

	/** ステータス　無効. */
	public static final int STATUS_DISABLE = 0;
	
	/** ステータス　有効. */
	public static final int STATUS_ENABLE = 1;
	
	/** ステータス　取得失敗. */
	public static final int STATUS_UNKNOWN = -1;
	
	
	/** ステータス. */
	private int mStatus;
	
	/** Channelオブジェクトのリスト. */
	private List<Channel> mChList;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param status ステータス
	 * @param channelList Channelオブジェクトのリスト
	 */
	public ChannelLevel(int status, List<Channel> channelList) {
		mStatus = status;
		// The list is stored by reference, so later changes to it show up through getChList and
		// toString.
		mChList = channelList;
	}
	
	/**
	 * ステータスを取得する.
	 * 
	 * @return int ステータス
	 */
	public int getStatus() {
		return mStatus;
	}
	
	/**
	 * Channelオブジェクトのリスト.
	 * 
	 * @return List<Channel> Channelオブジェクトのリスト
	 */
	public List<Channel> getChList() {
		return mChList;
	}
	
	/* (非 Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The identity hash code is used instead of a field-based one, so two equal-looking
		// objects print different names.
		String nameSpace = this.getClass().getSimpleName() + "@"
				+ hashCode();
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		sb.append(nameSpace);
		sb.append(" : {");
		sb.append("status:" + mStatus);
		// This loop throws if the list is null. An empty list prints only the status, for example
		// "{ChannelLevel@123 : {status:1}}".
		for (Channel channel : mChList) {
			sb.append(", ChName:" + channel.getChName());
			sb.append(", ChStatus:" + channel.getChStatus());
			sb.append(", ChSPType:" + channel.getChSPType());
			sb.append(", ChLevel:" + channel.getChLevel());
			sb.append(", ChValue:" + channel.getChValue());
		}
		sb.append("}}");
		
		return sb.toString();
	}
}
