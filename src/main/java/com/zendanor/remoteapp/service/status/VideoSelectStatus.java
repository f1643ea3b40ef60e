package com.zendanor.remoteapp.service.status;

import java.util.List;

/**
 * Video Selectのステータス
 */
public class VideoSelectStatus {
    /**
     * STATUS_ and VALUE_ both use -1 for unknown, so an unset or unparsed field reads as neither
     * enabled nor on.
     */
    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_DISABLE = 0;
    public static final int STATUS_UNKNOWN = -1;
    public static final int VALUE_ON = 1;
    public static final int VALUE_OFF = 0;
    public static final int VALUE_UNKNOWN = -1;

    /**
     * This class never checks the status against the constants above, so any int passed to the
     * constructor is kept as it is.
     */
    private int mStatus;                // ステータス　0：無効　1：有効
    private int mValue;                 // 0:off / 1:on
    private String mSourceValue;        // 有効値
    private List<String> mSourceList;   // リストサイズと実際のデータと一致している 

    /**
     * コンストラクタ
     * @param status ステータス
     * @param value 値
     * @param sourceValue 有効値
     * @param sourceList リスト
     */
    public VideoSelectStatus(int status, int value, String sourceValue, List<String> sourceList) {
        this.mStatus = status;
        this.mValue = value;
        this.mSourceValue = sourceValue;
        // The list is kept by reference, not copied, so later changes made by the caller show up
        // in this object and in toString.
        this.mSourceList = sourceList;
    }

    /**
     * ステータスをかえす
     * ステータス　0：無効　1：有効
     * @return ステータス
     */
    public int getStatus() {
        return this.mStatus;
    }

    /**
     * 値をかえす
     * @return 値
     */
    public int getValue() {
        return this.mValue;
    }

    /**
     * 有効値をかえす
     * @return 有効値
     */
    public String getSourceValue() {
        return this.mSourceValue;
    }

    /**
     * リストをかえす
     * @return リスト
     */
    public List<String> getSourceList() {
        return this.mSourceList;
    }
    
    /**
     * 現在の格納値を返す。デバッグ用。
     * @return 現在の格納値
     */
    @Override
    public String toString() {
        String info = getClass().getSimpleName() + "@" + hashCode();
        info = "{" + info;
        info = info + " : " + "{";

        info = info + "status:" + mStatus;
        info = info + ", value:" + mValue;

        // A null source list throws NullPointerException here, so toString needs a list even when
        // it is empty; an empty list just adds no FuncName entries.
        for (String name : mSourceList) {
            info = info + ", FuncName:" + name;
        }
        
        info = info + "}}";

        return info;
    }
    
    
}
