/*
 * Keeps the state for synchronized volume across the zones of one renderer: a VolumeStatus per
 * zone, each zone's volume when sync started, and which zone is master. Callers record start
 * volumes with setVolSyncInitVolumes and statuses with setVolSyncVolumeStatuses, then pass each
 * new master level to changeVolSyncVolumeStatuses. That method rescales every zone in state 0
 * around its own start volume and writes the result into its stored status. Ranges come from
 * VolumeControl constants picked by renderer model type, and display strings are built from the
 * stored statuses.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.SparseArray;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VolumeSyncManager {
	
	/**
	 * Selects the proportional branch in getZoneVolumeInVolSync; it starts true and no method of
	 * this class reassigns it.
	 */
	private boolean isHEOSLike = true;
	/* コンテキスト管理 */
	private Context mContext;
	/* ボリューム同期で各ゾーンの音量値保存 */
	SparseArray<VolumeStatus> mVolSyncVolumeStatuses;
	/* ボリューム同期で各ゾーンの初期値保存 */
	SparseArray<Float> mVolSyncInitVolumes;
	
	/**
	 * Zone keys for speaker A and speaker B; they match the zone numbers 1 and 2 that
	 * VolumeSyncZoneInfo switches on for non-AVR renderers.
	 */
	public static final int SPEAKER_A_ZONE_NUM = 1;
    public static final int SPEAKER_B_ZONE_NUM = 2;
    
	/* 音量値 VOLUME_RANGEは、VolumeControlから引用 */
	private static final float[] VOLUME_RANGE_AVR_MAIN = VolumeControl.VOLUME_RANGE_AVR_MAIN;
	
	private static final float[] VOLUME_RANGE_AVR_ZONE = VolumeControl.VOLUME_RANGE_AVR_ZONE;
	
	private static final float[] VOLUME_RANGE_SYSTEM = VolumeControl.VOLUME_RANGE_SYSTEM;

	/* 音量値 dB表示以外の場合に加算する値 */
	private static final int ABSOLUTE_ADD_VALUE = 81;

	/* 音量値 表示値と内部値を一致させるためのオフセット音量値 */
	private float mVolumeOffset = 0;

	/* RendererInfo */
	private RendererInfo mRendererInfo;

	/* マスターゾーン */
	private int mMasterZone;

	/* いずれかのゾーンが最大音量値に達したか */
	private boolean mIsReachMaxVolumeAnyZone;
	
	/**
	 * Hi-Fi limit measured as a distance above VOLUME_RANGE_SYSTEM[0]; getMaximumVolume and
	 * getMaxVolume add it to that minimum. Until setSysHiFiVolumeLimitValue is called it holds the
	 * system maximum cast to int.
	 */
	private int mSysHiFiVolumeLimitValue = (int) VOLUME_RANGE_SYSTEM[1];
	
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param rendererInfo
	 */	
	public VolumeSyncManager(Context context, RendererInfo rendererInfo) 
	{
		// Zone 1 is the first master; updateMasterZone may move it later.
		mMasterZone = 1;
		mIsReachMaxVolumeAnyZone = false;
		mContext = context;
		mVolSyncVolumeStatuses = new SparseArray<VolumeStatus>();
		mVolSyncInitVolumes = new SparseArray<Float>();
		
		mRendererInfo = rendererInfo;
		// For API version 200 or later the AVR minimums rise by 1.0, and the absolute display
		// subtracts the same 1.0, so both views of a volume stay aligned.
		if (mRendererInfo.getApiVersion() >= 200) 
		{
			mVolumeOffset = 1.0f;
		}
			
	}
	
	/**
	 * VolumeStatusリスト取得
	 * 
	 * @return VolumeStatusリスト
	 */
	public SparseArray<VolumeStatus> getVolSyncVolumeStatuses() {
		
		return mVolSyncVolumeStatuses;
	}
	
	/**
	 * 音量同期中のステータス保存
	 * 
	 * @param zoneId ゾーン番号
	 * @param status 保存するステータス
	 */
	public void setVolSyncVolumeStatuses(int zoneId, VolumeStatus status) {
		
		if (mVolSyncVolumeStatuses != null) {

			//VolumeStatus
			VolumeStatus newStatus = new VolumeStatus(status);
			// Stores a new VolumeStatus built from status rather than status itself; a second call
			// for the same zone replaces the earlier entry.
			mVolSyncVolumeStatuses.put(zoneId, newStatus);			
		}
	}
	
	/**
	 * Hi-Fiの音量リミット値を設定
	 * 
	 * @param value 設定値
	 */
	public void setSysHiFiVolumeLimitValue(int value) {
		
		mSysHiFiVolumeLimitValue = value;
	}
	
	public VolumeStatus getVolSyncVolumeStatus(int zoneId) {
		
		if (mVolSyncVolumeStatuses != null) {
			
			// Null both when the zone has no entry and when the map is absent.
			return mVolSyncVolumeStatuses.get(zoneId, null);
		}
		else return null;

	}
	
	/**
	 * ボリューム同期用表示値取得
	 * 
	 * @param zoneId ゾーン番号
	 * @return 音量表示（文字列）
	 */
	public String getVolSyncVolumeDispValue(int zoneId) {
		
		VolumeStatus zoneStatus = null;
		VolumeStatus masterZoneStatus = null;
		
		// 表示設定取得
		if (mVolSyncVolumeStatuses != null) {
			
			// ゾーンステータス
			zoneStatus = mVolSyncVolumeStatuses.get(zoneId, null);
			
			//パワーステータス確認
			if(zoneStatus != null){
				
				//パワーオフの場合
				if(zoneStatus.getState() == 1){
					
					// State 1 shows the fixed-output text instead of a number; a zone with no
					// stored status yields an empty string.
					return mContext.getResources().getString(R.string.wd_audio_out_fixed);
				}
				
			}
			else return "";
			
			// マスターゾーンステータス
			masterZoneStatus = mVolSyncVolumeStatuses.get(1, null);
			
			if (masterZoneStatus != null) {
				// Display type comes from the status under key 1, not from mMasterZone, while the
				// volume is the zone's own; without a key-1 status the result is empty.
				return getDispValueInVolSync(masterZoneStatus.getDisplay(), zoneStatus.getVolume());
			}
		}
		else {
			return "";
		}
		return "";
	}
	
	/**
	 * 音量同期開始時の各ゾーンの音量保存
	 * 
	 * @param zoneId ゾーン番号
	 * @param volume 音量値
	 */
	public void setVolSyncInitVolumes(int zoneId, float volume) {
		
		if (mVolSyncInitVolumes != null) {
			
			mVolSyncInitVolumes.put(zoneId, volume);
		}
	}
	
	/**
	 * 音量同期開始時の各ゾーンの音量取得
	 * 
	 * @return 音量同期開始時の各ゾーンの音量
	 */
	public SparseArray<Float> getVolSyncInitVolumes() {
	
		return mVolSyncInitVolumes;
	}
	
	/**
	 * マスターゾーン取得
	 * 
	 * @return マスターゾーン
	 */
	public int getMasterZone() {
		
		return mMasterZone;
	}
	
	/**
	 * マスターゾーン更新
	 */
	public void updateMasterZone() {

		VolumeStatus status = null;
		int resultId = mMasterZone;
		// -999 is the no-volume sentinel and lies below any real volume, so any active zone beats
		// a master with no stored status.
		float resultVolume = -999;
		
		// 現在のマスターゾーンの音量値を基準にする
		status = mVolSyncVolumeStatuses.get(resultId);
		
		// 保存音量値
		if (status != null) {
			resultVolume = status.getVolume();
		}
		
		// 音量最大ゾーンを取得
		for (int i = 0; i < mVolSyncVolumeStatuses.size(); i++) {
			
			int zoneId = mVolSyncVolumeStatuses.keyAt(i);			
			status = mVolSyncVolumeStatuses.get(zoneId);
			
			if (status != null) {
				
				if (status.getState() == 0) {
				
					// Only state 0 zones compete, and only a strictly greater volume wins, so on a
					// tie the current master, or else the earlier key, keeps the role.
					if (status.getVolume() > resultVolume) {
					
						resultVolume = status.getVolume();
						resultId = zoneId;
					}
				}
				// ステータス参照対象ではないので処理しない
				else if (status.getState() == 1) {
					continue;
				}
			}
		}
		// マスターゾーン更新
		mMasterZone = resultId;
	}
	
	/**
	 * いずれかのゾーンが最大音量値に達したかのチェック
	 * 
	 * @return true:最大音量値に達したゾーンあり false:なし
	 */
	public boolean isReachMaxVolumeAnyZone() {
		
		return mIsReachMaxVolumeAnyZone;
	}
	
	/**
	 * 音量同期設定
	 * 
	 * @param  volume 音量
	 */
	public void changeVolSyncVolumeStatuses(float volume) {

		// Targets are collected first and applied in a second pass; zones with no status or a
		// state other than 0 get no entry and keep their volume.
		SparseArray<Float> setVolumes = new SparseArray<Float>();
		
		//ボリューム変更結果取得
		for (int i = 0; i < mVolSyncVolumeStatuses.size(); i++) {
			
			boolean isPass = false;
			int zoneId = mVolSyncVolumeStatuses.keyAt(i);
			VolumeStatus status =  mVolSyncVolumeStatuses.get(zoneId);
			
			if(status != null){
				
				// Standbyの場合は処理しない
				if(status.getState() != 0){
					
					isPass = true;
				}
			}
			else{
				
				isPass = true;
			}
			
			if(isPass == false) {
				
				// Can be -999 when the new level lands at or below the zone minimum, and that
				// sentinel is then stored as the zone's volume.
				float preSetVolume =  getZoneVolumeInVolSync(volume, zoneId);
				setVolumes.put(zoneId, preSetVolume);
			}
		}
		
		//ボリューム変更結果反映
		boolean isReachMaxVolumeAnyZone = false;

		for (int i = 0; i < setVolumes.size(); i++) {
		
			int zoneId = setVolumes.keyAt(i);
					
			float setVolume = setVolumes.get(zoneId);
			
    		if (mVolSyncVolumeStatuses.get(zoneId) != null){
    			
    			mVolSyncVolumeStatuses.get(zoneId).setVolume(setVolume);
    			
				// Compared with the effective ceiling from getMaxVolume (the max-volume setting
				// capped by the limit), not the raw range end. The flag is rebuilt on each call,
				// so it clears once every zone is below its ceiling.
				if(setVolume >= getMaxVolume(zoneId)){
					
					isReachMaxVolumeAnyZone = true;
				}
    		}
		}	
		
		mIsReachMaxVolumeAnyZone = isReachMaxVolumeAnyZone;
	}
	
	/**
	 * ゾーンの音量同期設定後音量値取得
	 * 
	 * @param volumeValue 音量値（マスターゾーンの音量を参照）
	 * @param zoneId 設定ゾーン番号
	 * @return ゾーンの設定後音量値
	 */
	private float getZoneVolumeInVolSync(float volumeValue, int zoneId){
		

		// -999 is returned when start volumes are missing or the result reaches the zone minimum.
		float retVolume = -999f;
		float localVolumeStep = mRendererInfo.getVolumeStep();
		
		/* 初期設定がnullでない場合はボリューム同期演算を行う。 */
		if (mVolSyncInitVolumes != null) {

			//初期設定取得
			int masterZone = getMasterZone();
			
			float masterOriginMin = getMinimumVolume(masterZone);
			float masterOriginMax = getMaximumVolume(masterZone);
			// A zone with no recorded start volume uses its range minimum, and a recorded -999 is
			// mapped to the minimum too.
			float masterVolumeBase = mVolSyncInitVolumes.get(masterZone, masterOriginMin).floatValue();
			
			if (masterVolumeBase == -999) {
				masterVolumeBase = masterOriginMin;
			}
			
			float zoneOriginMin = getMinimumVolume(zoneId);
			float zoneOriginMax = getMaximumVolume(zoneId);
			float zoneVolumeBase = mVolSyncInitVolumes.get(zoneId, zoneOriginMin).floatValue();
			
			if (zoneVolumeBase == -999) {
				zoneVolumeBase = zoneOriginMin;
			}
				
			if (isHEOSLike == true)
			{
				// マスターゾーンと同じ値にする場合
				if (volumeValue == masterVolumeBase) {
					retVolume = zoneVolumeBase;
					
				}
				// 指定された音量が初期値より大きい時
				else if (volumeValue > masterVolumeBase) {
					
					if (masterVolumeBase < masterOriginMax) {
						float zoneVolumeAmp = zoneOriginMax - zoneVolumeBase;
						float masterVolumeAmp = masterOriginMax - masterVolumeBase;
						// Above the start point the master's remaining headroom maps onto the
						// zone's headroom. Example: master start -40, max 0; zone start -50, max
						// -10; new master -20: -50 + 40/40 × 20 = -30.
						float rateVolume =  zoneVolumeBase + zoneVolumeAmp / masterVolumeAmp * (volumeValue - masterVolumeBase);	
					
						// Snaps the result to the nearest multiple of the renderer's volume step;
						// with step 0.5, -30.2 becomes round(-60.4) × 0.5 = -30.
						retVolume = (Math.round(rateVolume / localVolumeStep)) * localVolumeStep;	
					}
					// 上限以上の場合
					else {
				
						// A master that started at or above its maximum leaves no headroom to
						// divide by, so the zone goes straight to its maximum.
						retVolume = zoneOriginMax;
					}
					
				}
				// 指定された音量が初期値より小さい時
				else if (volumeValue < masterVolumeBase) {
					
					float preSetVolume;
					// 最低値以下の場合
					if (!(masterVolumeBase > masterOriginMin)) {
						
						// A master starting at or below its minimum would make the divisor zero,
						// so the zone takes its minimum, which the check below turns into -999.
						preSetVolume = zoneOriginMin;
					}
					else {
						float zoneVolumeAmp = zoneVolumeBase - zoneOriginMin;
						float masterVolumeAmp = masterVolumeBase - masterOriginMin;
						// Below the start point the master's span down to its minimum maps onto
						// the zone's span. Example: master start -40, min -80; zone start -50, min
						// -80; new master -60: -50 + 30/40 × (-20) = -65.
						float rateVolume = zoneVolumeBase + zoneVolumeAmp / masterVolumeAmp * (volumeValue - masterVolumeBase);
						preSetVolume = (Math.round(rateVolume / localVolumeStep)) * localVolumeStep;
					}
					// 下限以下の場合は-999を返す
					if (preSetVolume <= zoneOriginMin) {
						// Landing on or under the zone minimum is reported as -999 rather than as
						// the minimum value.
						return retVolume;
					}
					return preSetVolume;
				}
			}
			else
			{
				// マスターゾーンと同じ値にする場合
				if (volumeValue == masterVolumeBase) {
					// This branch handles levels equal to or below the start only; a higher level
					// falls through to the final -999.
					retVolume = zoneVolumeBase;
				}
				// 指定された音量が初期値より小さい時
				else if (volumeValue < masterVolumeBase) {
					
					// Here a -999 level skips the clamp to the minimum and goes through the ratio
					// formula instead.
					float preSetVolume;
					// 最低値以下の場合
					if (volumeValue != -999 && !(masterVolumeBase > masterOriginMin)) {
						
						preSetVolume = zoneOriginMin;
					}
					else {
						float zoneVolumeAmp = zoneVolumeBase - zoneOriginMin;
						float masterVolumeAmp = masterVolumeBase - masterOriginMin;
						float rateVolume = zoneVolumeBase + zoneVolumeAmp / masterVolumeAmp * (volumeValue - masterVolumeBase);
						preSetVolume = (Math.round(rateVolume / localVolumeStep)) * localVolumeStep;
					}
					// 下限以下の場合は-999を返す
					if (preSetVolume <= zoneOriginMin) {
						return retVolume;
					}
					return preSetVolume;
				}
			}
		}
		
		return retVolume;
	}
	
	/**
	 * 音量最小値取得
	 * 
	 * @param zoneId ゾーン番号
	 * @return float 各ゾーン音量基準値
	 */		
	private float getMinimumVolume(int zoneId){
		
		// Model types 3 and 6 use the AVR ranges, main for zone 1 and zone range for the rest,
		// shifted by mVolumeOffset; other models use the system range for every zone.
		if (mRendererInfo.getModelType() == 3 
				|| mRendererInfo.getModelType() == 6) {
			
			if (zoneId != 1) {
				
				return VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset;	
				
			} else {
				
				return VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset;
			}
			
		} else {
		
			return VOLUME_RANGE_SYSTEM[0];
		}
	}
	
	/**
	 * 音量最大値取得
	 * 
	 * @param zoneId ゾーン番号
	 * @return float 各ゾーン音量基準値
	 */	
	private float getMaximumVolume(int zoneId){
		
		if (mRendererInfo.getModelType() == 3 
				|| mRendererInfo.getModelType() == 6) {
	
				if (zoneId != 1) {
					
					return VOLUME_RANGE_AVR_ZONE[1];	
					
				} else {
					
					return VOLUME_RANGE_AVR_MAIN[1];
				}
		} else {
			
			// For non-AVR models the sync ceiling is always the Hi-Fi limit above the system
			// minimum.
			return (VOLUME_RANGE_SYSTEM[0] + mSysHiFiVolumeLimitValue);
		}
	}
	
	/**
	 * ボリュームの上限を取得
	 */
	private float getMaxVolume(int zoneId) {

		float zoneMax = VOLUME_RANGE_SYSTEM[1];
		
		if (mRendererInfo.getModelType() == 3 
				|| mRendererInfo.getModelType() == 6) {

			// The MAX_VOLUME setting is divided by a unit to get the internal integer that
			// calcVolumeSetValue expects: the renderer step (API 200+) or 0.5 for zone 1, and 1.0
			// for other zones.
			zoneMax = VOLUME_RANGE_AVR_MAIN[1];
			
			// APIバージョンでステップを切り替え
			float unit = (zoneId == 1)
					? ((mRendererInfo.getApiVersion() >= 200) ? mRendererInfo.getVolumeStep() : 0.5f)
					: 1.0f;
			
			if (mRendererInfo != null) {
				
				SettingControl sCtrl = SettingControl.getInstance();
				zoneMax = calcVolumeSetValue(zoneId,
						(int) (sCtrl.getOtherSettings(mRendererInfo, SettingControl.MAX_VOLUME) / unit));
				
				float volumeLimit = getVolumeLimit(zoneId);
				// The setting-derived ceiling is capped at the zone's limit.
				if (!(zoneMax <= volumeLimit)) {
					
					zoneMax = volumeLimit;
				}
			}
		}
		else {
			// Non-AVR models use the Hi-Fi limit only when the renderer reports volume-limit
			// support.
			zoneMax = VOLUME_RANGE_SYSTEM[1];
			// 音量リミット値使用可否確認
			if (mRendererInfo.isAvailableVolumeLimit()) {

				zoneMax = VOLUME_RANGE_SYSTEM[0] + mSysHiFiVolumeLimitValue;
				
			}
		}
		return zoneMax;
	}

	/**
	 * zoneIdのボリューム上限を取得
	 */
	private float getVolumeLimit(int zoneId) {
		
		float zoneMax = VOLUME_RANGE_AVR_MAIN[1];
		
		if (zoneId == 1) {
			zoneMax = VOLUME_RANGE_AVR_MAIN[1];
		} else {
			zoneMax = VOLUME_RANGE_AVR_ZONE[1];
		}
		
		/* volumeStatusから最大値を設定 */
		VolumeStatus volumeStatus = null;

		volumeStatus = mVolSyncVolumeStatuses.get(zoneId, null);

		if (volumeStatus != null) {
			// A stored status's limit overrides the range default.
			zoneMax = volumeStatus.getLimit();
		}
		
		return zoneMax;
	}
	/***
	 * ボリューム音量値設定時の音量値取得
	 * 
	 * @param zoneNo ゾーンNo
	 * @param volume 音量値（内部値)
	 * @return float 設定時に指定する音量値
	 */
	private float calcVolumeSetValue(int zoneNo ,int volume) {
		
		float retValue = -999;
		
		if (mRendererInfo.getModelType() == 3
				|| mRendererInfo.getModelType() == 6) {
			
			if (zoneNo == 1) {
				
				// Internal 0 maps straight to the -999 sentinel.
				if (volume == 0) {
					return -999;
				}
				// Main-zone internal values count half-steps from the minimum. Example: if the
				// minimum plus offset were -80, internal 100 gives (100 - 160) / 2 = -30.
				retValue = (volume - Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset) * 2) / 2;					
			}
			else if ((zoneNo == 2
					|| zoneNo == 3)) {
				
				if (volume == 0) {
					
					 return -999;
				}
				// Other zones count whole steps from the zone minimum; zones above 3 skip the zero
				// check below.
				retValue = volume - Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
			
			} else {
				
				retValue = volume - Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset);
			}
		}
		else {
			
			// System models count whole steps from the system minimum.
			retValue =  volume - Math.abs(VOLUME_RANGE_SYSTEM[0]);
		}
		
		return retValue;
	}
	
	/**
	 * ボリューム同期用の音量値取得 表示値、音量値から表示文字列を取得する
	 * 
	 * @param displayType 表示タイプ 0:相対値 それ以外:絶対値
	 * @param volume 音量値
	 * @return 音量表示（文字列）
	 */
	private String getDispValueInVolSync(int displayType, float volume) {

		StringBuffer sb = new StringBuffer();

		float relativeVolume = 0;
		
		// Type 0 prints the float as is, so -30.5 becomes "-30.5dB" and -999 becomes "---".
		if (displayType == 0) {
			if (volume == -999) {
				sb.append("---");
			} else {
				sb.append(String.valueOf(volume));
				sb.append("dB");
			}
		} else {
			DecimalFormat df = (DecimalFormat) NumberFormat
					.getNumberInstance();
			df.applyPattern("0");
			df.setMaximumFractionDigits(1);
			df.setMinimumFractionDigits(1);
			
			if (volume != -999){
				
				// The absolute value is volume + 81 - offset, so -30.5 with offset 1 gives 49.5; a
				// -999 volume leaves 0 and prints "0.0".
				relativeVolume = volume + ABSOLUTE_ADD_VALUE - mVolumeOffset;
				
			}
			sb.append(String.valueOf(relativeVolume));
		}

		return String.valueOf(sb);		
	}
	
}
