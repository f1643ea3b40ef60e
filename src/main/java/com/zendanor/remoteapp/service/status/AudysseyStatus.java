package com.zendanor.remoteapp.service.status;

/**
 * Holds the six Audyssey parameters returned by GetAudyssey. Any field whose argument was null
 * stays null until its setter is called.
 */
public class AudysseyStatus {

	/** Dynamic Eq Off. */
	public static final int AUDYSSEY_DYNAMIC_EQ_OFF = 0;
	
	/** Dynamic Eq On. */
	public static final int AUDYSSEY_DYNAMIC_EQ_ON = 1;
	
	/** Dynamic Volume Off. */
	public static final int AUDYSSEY_DYNAMIC_VOLUME_OFF = 0;
	
	/** Dynamic Volume Light. */
	public static final int AUDYSSEY_DYNAMIC_VOLUME_LIGHT = 1;
	
	/** Dynamic Volume Medium. */
	public static final int AUDYSSEY_DYNAMIC_VOLUME_MEDIUM = 2;
	
	/** Dynamic Volume Heavy. */
	public static final int AUDYSSEY_DYNAMIC_VOLUME_HEAVY = 3;
	
	/** MULT EQ Off. */
	public static final int AUDYSSEY_MULT_EQ_OFF = 0;
	
	/** Flat. */
	public static final int AUDYSSEY_MULT_EQ_FLAT = 1;
	
	/** L/R Bypass. */
	public static final int AUDYSSEY_MULT_EQ_L_SLASH_R_BYPASS = 2;
	
	/** Reference. */
	public static final int AUDYSSEY_MULT_EQ_REFERENCE = 3;
	
	/** AUDYSSEY_LFC Off. */
	public static final int AUDYSSEY_AUDYSSEY_LFC_OFF = 0;
	
	/** AUDYSSEY_LFC ON. */
	public static final int AUDYSSEY_AUDYSSEY_LFC_ON = 1;
	
	/**
	 * Dynamic Equalizerパラメータ.
	 */
	public static final String PARAMNAME_DYNAMIC_EQ = "dynamiceq";
	
	/**
	 * Dynamic Volumeパラメータ.
	 */
	public static final String PARAMNAME_DYNAMIC_VOLUME = "dynamicvol";
	
	/**
	 * MULTIEQパラメータ.
	 */
	public static final String PARAMNAME_MULT_EQ = "multeq";
	
	/**
	 * Reference Levelオフセットパラメータ.
	 */
	public static final String PARAMNAME_REFERENCE_LEVEL_OFFSET = "reflevoffset";
	
	/**
	 * トーンコントロールを超えた際にLFCを有効にするかどうするかのパラメータ.
	 */
	public static final String PARAMNAME_AUDYSSEY_LFC = "audysseylfc";
	
	/**
	 * 設定された定在波クロスオーバーの変動を許可する量のパラメータ.
	 */
	public static final String PARAMNAME_CONTAINMENT_AMOUNT = "containamount";
	
	/** コマンド名. */
	public static final String CMDNAME = "GetAudyssey";
	
	/** 無効のステータス. */
	public static final int DISABLE = -1;
	
	/** Audysseyステータスコントロール：Dynamic EQ. */
	public static final int CONTROL_AUDYSSEY_DYNAMIC_EQ = 0;
	
	/** Audysseyステータスコントロール：Dynamic Volume. */
	public static final int CONTROL_AUDYSSEY_DYNAMIC_VOLUME = 1;
	
	/** Audysseyステータスコントロール：Mult EQ. */
	public static final int CONTROL_AUDYSSEY_MULT_EQ = 2;
	
	/** 今回使われないコントロール. */
	public static final int CONTROL_RESERVED = 3;
	
	/** 実行結果：正常. */
	public static final int AUDYSSEY_RESULT_OK = 0;
	
	/** 実行結果：NG. */
	public static final int AUDYSSEY_RESULT_NG = 1;
	
	/** 実行結果：エラー. */
	public static final int AUDYSSEY_RESULT_ERROR = -1;
	
	/** Dynamic Eqステータス. */
	private ParamStatus mAudysseyDynamicEq;
	
	/** Dynamic Volumeステータス. */
	private ParamStatus mAudysseyDynamicVolume;
	
	/** Mult Eqステータス. */
	private ParamStatus mAudysseyMultEq;
	
	/** Reference Level Offsetステータス. */
	private ParamStatus mAudysseyReferenceLevelOffset;
	
	/** Audyssey LFCステータス. */
	private ParamStatus mAudysseyAudysseyLFC;
	
	/** Containment Amountステータス. */
	private ParamStatus mAudysseyContainmentAmount;
	
	/**
	 * コンストラクタ.
	 * @param dynamicEq Dynamic EQステータス.
	 * @param dynamicVolume Dynamic Volumeステータス.
	 * @param multEq Mult Eqステータス.
	 * @param referenceLevelOffset Reference Level Offsetステータス.
	 * @param audysseyLFC Audyssey LFCステータス.
	 * @param containmentAmount Containment Amount
	 */
	public AudysseyStatus(ParamStatus dynamicEq,
					ParamStatus dynamicVolume, ParamStatus multEq, 
					ParamStatus referenceLevelOffset,
					ParamStatus audysseyLFC, 
					ParamStatus containmentAmount) {
		
		/** Dynamic Eqステータス. */
		if (dynamicEq != null) {
			// A null argument leaves the field null rather than substituting a default, so callers
			// must null-check the getters.
			mAudysseyDynamicEq = dynamicEq;
		}
		
		/** Dynamic Volumeステータス. */
		if (dynamicVolume != null) {
			mAudysseyDynamicVolume = dynamicVolume;
		}
		
		/** Mult Eqステータス. */
		if (multEq != null) {
			mAudysseyMultEq = multEq;
			
		}
		
		/** Reference Level Offsetステータス. */
		if (referenceLevelOffset != null) {
			mAudysseyReferenceLevelOffset = referenceLevelOffset;
		}
		
		/** Audyssey LFCステータス. */
		if (audysseyLFC != null) {
			mAudysseyAudysseyLFC = audysseyLFC;
			
		}
		
		/** Containment Amountステータス. */
		if (containmentAmount != null) {
			mAudysseyContainmentAmount = containmentAmount;
		}
	}

	/**
	 * @return Dynamic EQステータス.
	 */
	public ParamStatus getAudysseyDynamicEq() {
		return mAudysseyDynamicEq;
	}

	/**
	 * @param audysseyDynamicEq Dynamic EQステータス
	 */
	public void setAudysseyDynamicEq(ParamStatus audysseyDynamicEq) {
		this.mAudysseyDynamicEq = audysseyDynamicEq;
	}

	/**
	 * @return Dynamic Volumeステータス
	 */
	public ParamStatus getAudysseyDynamicVolume() {
		return mAudysseyDynamicVolume;
	}

	/**
	 * @param audysseyDynamicVolume Dynamic Volumeステータス
	 */
	public void setAudysseyDynamicVolume(ParamStatus audysseyDynamicVolume) {
		this.mAudysseyDynamicVolume = audysseyDynamicVolume;
	}

	/**
	 * @return Mult Eqステータス.
	 */
	public ParamStatus getAudysseyMultEq() {
		return mAudysseyMultEq;
	}

	/**
	 * @param audysseyMultEq Mult Eqステータス
	 */
	public void setAudysseyMultEq(ParamStatus audysseyMultEq) {
		this.mAudysseyMultEq = audysseyMultEq;
	}

	/**
	 * @return Reference Level Offsetステータス
	 */
	public ParamStatus getAudysseyReferenceLevelOffset() {
		return mAudysseyReferenceLevelOffset;
	}

	/**
	 * @param audysseyReferenceLevelOffset Reference Level Offsetステータス
	 */
	public void setAudysseyReferenceLevelOffset(
					ParamStatus audysseyReferenceLevelOffset) {
		this.mAudysseyReferenceLevelOffset = audysseyReferenceLevelOffset;
	}

	/**
	 * @return Audyssey LFCステータス.
	 */
	public ParamStatus getAudysseyAudysseyLFC() {
		return mAudysseyAudysseyLFC;
	}

	/**
	 * @param audysseyAudysseyLFC Audyssey LFCステータス
	 */
	public void setAudysseyAudysseyLFC(ParamStatus audysseyAudysseyLFC) {
		this.mAudysseyAudysseyLFC = audysseyAudysseyLFC;
	}

	/**
	 * @return Containment Amountステータス
	 */
	public ParamStatus getAudysseyContainmentAmount() {
		return mAudysseyContainmentAmount;
	}

	/**
	 * @param audysseyContainmentAmount Containment Amountステータス
	 */
	public void setAudysseyContainmentAmount(
					ParamStatus audysseyContainmentAmount) {
		this.mAudysseyContainmentAmount = audysseyContainmentAmount;
	}
}
