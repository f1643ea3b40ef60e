/*
 * Holds one zone's state as parsed values: power, function name arrays, selected function, a
 * shared VolumeStatus, restorer and MDax modes, surround mode, All Zone Stereo strings, digital
 * output and the sound mode list status. The main constructor normalizes its input: it trims
 * trailing whitespace from the name, fills blank renamed function names with their default names,
 * turns the digital-out integer into a boolean, and maps restorer or MDax values outside 0 to 3 to
 * STATUS_UNKNOWN. The copy constructor duplicates the name and the arrays but shares the
 * VolumeStatus object. The setters store values without any of these checks. The static
 * getNonEmptyZoneName supplies a fallback display name for a zone.
 */
package com.zendanor.remoteapp.service.status;

/**
 * ゾーンステータスを保存するクラス
 */
public class ZoneStatus {
    /**
     * Fallback names used only by getNonEmptyZoneName when a zone has no name of its own.
     */
    private static String DEFAULT_MAINZONE_NAME = "MAIN ZONE";
    private static String DEFAULT_ZONE_NAME = "ZONE";
    
    /**
     * The constructor stores STATUS_UNKNOWN (-1) for restorer or MDax codes outside the accepted
     * range 0 to 3.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_ENABLE = 1;
    public static final int STATUS_DISABLE = 0;
    public static final int VALUE_ON = 1;
    public static final int VALUE_OFF = 0;
    public static final int VALUE_UNKNOWN = -1;
    
    /** ゾーンネーム */
    private String mName;
    
    /** 電源 */
    private int mPower;

    /** ファンクションネーム */
    private String[] mFunctionNames;
    
    /** リネームネーム */
    private String[] mRenamedFunctions;
    
    /** 削除リスト */
    private boolean[] mIsDeletedStatuses;
    
    /** セレクトファンクション */
    private String mSelectedFunction;
    
    /** 音量 */
    private VolumeStatus mVolumeStatus;
    
    /** Restorerステータス */
    private int mRestorerMode;

    /** Surroundモード */
    private String mSurroundMode;
    
    /** All Zone STEREOステータス */
    private String mAllZoneStereoStatus;
    
    /** All Zone STEREO値 */
    private String mAllZoneStereoValue;
    
    /** All Zone STEREOゾーン */
    private String mAllZoneStereoZones;
    
    /** All Zone STEREOセレクション */
    private String mAllZoneStereoSelections;
    
    /** Digital Outputステータス */
    private boolean mDigitalOut;
    
    /** MDaxステータス */
    private int mMDax;
    
    /** リストステータス */
    private String mSoundModeListStatus;
    
    /**
     * digitalOut, restorerMode and mdax arrive as raw integer codes and are converted below. When
     * both function name arrays are given, renamedFunctions must be at least as long as
     * functionNames and hold no null entries, because each entry is trimmed by index.
     */
    public ZoneStatus(String name,
                      int power,
                      String[] functionNames,
                      String[] renamedFunctions,
                      boolean[] isDeletedStatuses,
                      String selectedFunction,
                      VolumeStatus volumeStatus,
                      int restorerMode,
                      String surroundMode,
                      int digitalOut,
                      int mdax,
                      String AllZoneStereoStatus,
                      String AllZoneStereoValue,
                      String AllZoneStereoZones,
                      String AllZoneStereoSelections,
                      String soundModeListStatus) {
        
        if(name != null) {
            // Only trailing whitespace is removed, so "LIVING  " becomes "LIVING" while leading
            // spaces stay. A null name leaves mName null.
            this.mName = name.replaceAll("\\s+$", "");
        }
        this.mPower = power;
        
        // If either array is null, all three function arrays stay null, including
        // isDeletedStatuses even when it was given. The copy constructor then keeps these arrays
        // null.
        if(functionNames != null && renamedFunctions != null) {
            // Row 0 holds the default names unchanged and row 1 the display names with blanks
            // filled in; both rows are as long as functionNames.
            String[][] compFunctions = getComplementedFuntions(functionNames, renamedFunctions);
            this.mFunctionNames = compFunctions[0];
            this.mRenamedFunctions = compFunctions[1];
            // Stored as given, with no check that its length matches the two name arrays.
            this.mIsDeletedStatuses = isDeletedStatuses;
        }
        this.mSelectedFunction = selectedFunction;
        this.mVolumeStatus = volumeStatus;
        this.mSurroundMode = surroundMode;
        this.mAllZoneStereoStatus = AllZoneStereoStatus;
        this.mAllZoneStereoValue= AllZoneStereoValue;
        this.mAllZoneStereoZones = AllZoneStereoZones;
        this.mAllZoneStereoSelections= AllZoneStereoSelections;
        this.mSoundModeListStatus = soundModeListStatus;
        
        // The code is inverted into a flag: 0 gives true, and any other value, such as 1 or -1,
        // gives false.
        if(digitalOut == 0) {
            this.mDigitalOut = true;
        } else {
            this.mDigitalOut = false;
        }


        // Only the codes 0, 1, 2 and 3 are kept; for example 5 or -1 is stored as STATUS_UNKNOWN.
        if(restorerMode == 3 || restorerMode == 2 || restorerMode ==1 ||restorerMode == 0) {
            this.mRestorerMode = restorerMode;
        } else if(restorerMode == 3 || restorerMode == 2 || restorerMode ==1 || restorerMode == 0){
            this.mRestorerMode = restorerMode;
        } else {
            this.mRestorerMode = STATUS_UNKNOWN;
        }

        // MDax follows the same rule: a code of 0 to 3 is kept and, for example, 4 becomes -1.
        if(mdax == 3 || mdax == 2 || mdax ==1 || mdax == 0) {
            this.mMDax = mdax;
        }
        else {    
            this.mMDax = STATUS_UNKNOWN;
        }

    }
    
    public ZoneStatus(ZoneStatus zoneStatus) {
        // The name, selected function and all function arrays are checked for null here, and a
        // null value in the source stays null in the copy.
        this.mName = zoneStatus.getName() == null ? null : new String(zoneStatus.getName());

        this.mPower = zoneStatus.getPower();
        
        // Each string is copied into a new array, so later changes to the source arrays do not
        // reach the copy. A null element in a non-null source array would throw a
        // NullPointerException from new String.
        String[] tempArray = zoneStatus.getDefaultNames();
        if (tempArray != null) {
            this.mFunctionNames = new String[tempArray.length];
            for(int i=0; i<tempArray.length; i++) {
                this.mFunctionNames[i] = new String(tempArray[i]);
            }
        }
        
        tempArray = zoneStatus.getRenamedFunctions();
        if (tempArray != null) {
            this.mRenamedFunctions = new String[tempArray.length];
            for(int i=0; i<tempArray.length; i++) {
                this.mRenamedFunctions[i] = new String(tempArray[i]);
            }
        }
        
        // Booleans are copied element by element into a new array, so the two flag arrays stay
        // independent.
        boolean[] tempBooleanArray = zoneStatus.getDeletedStatuses();
        if (tempBooleanArray != null) {
            this.mIsDeletedStatuses = new boolean[tempBooleanArray.length];
            for(int i=0; i<tempBooleanArray.length; i++) {
                this.mIsDeletedStatuses[i] = tempBooleanArray[i];
            }
        }
        
        this.mSelectedFunction = zoneStatus.getSelectedFunction() == null ? null : new String(zoneStatus.getSelectedFunction());
        
        // The same VolumeStatus instance is referenced by both objects, so calling setVolume or
        // setMute through either zone changes what the other reports.
        this.mVolumeStatus = zoneStatus.getVolumeStatus();
       
        // Copied as stored. These fields hold 0 to 3 or -1 unless a setter wrote another value to
        // the source.
        this.mRestorerMode = zoneStatus.getRestorerMode();
        this.mSurroundMode = zoneStatus.getSurroundMode();
        this.mAllZoneStereoStatus = zoneStatus.getAllZoneStereoStatus();
        this.mAllZoneStereoValue= zoneStatus.getAllZoneStereoValue();
        this.mAllZoneStereoZones = zoneStatus.getAllZoneStereoZones();
        this.mAllZoneStereoSelections= zoneStatus.getAllZoneStereoSelections();
        
        this.mDigitalOut = zoneStatus.getDigitalOut();
        this.mMDax = zoneStatus.getMDax();
        // The sound mode list status string is copied by reference along with the other string
        // fields above.
        this.mSoundModeListStatus = zoneStatus.getSuoundListStatus();
    }
    
    /**
     * ゾーンネームを返す
     * @return ゾーンネーム
     */
    public String getName() {
        return this.mName;
    }
    
    /**
     * 電源ステータスを返す
     * @return 電源ステータス
     */
    public int getPower() {
        return this.mPower;
    }
    
    /**
     * defaultネームを返す
     * @return defaultネーム配列
     */
    public String[] getDefaultNames() {
        // Returns the internal array itself, so a caller that writes into it changes this object.
        return this.mFunctionNames;
    }
    
    /**
     * リネームネームを返す
     * @return リネームネーム配列
     */
    public String[] getRenamedFunctions() {
        return this.mRenamedFunctions;
    }
    
    /**
     * 削除リストを返す
     * @return 削除リスト
     */
    public boolean[] getDeletedStatuses() {
        return this.mIsDeletedStatuses;
    }
    
    /**
     * セレクトファンクションを返す
     * @return セレクトファンクション
     */
    public String getSelectedFunction() {
        return this.mSelectedFunction;
    }
    
    /**
     * ボリュームステータスを返す
     * @return ボリュームステータス
     */
    public VolumeStatus getVolumeStatus() {
        return this.mVolumeStatus;
    }
    
    /**
     * リストアモードステータスを返す
     * @return リストアモードステータス
     */
    public int getRestorerMode() {
        return this.mRestorerMode;
    }

    /**
     * サラウンドモードステータスを返す
     * @return サラウンドモードステータス
     */
    public String getSurroundMode() {
        return this.mSurroundMode;
    }
    
    /**
     * サウンドモードリストステータスを返す
     * @return サウンドモードリストステータス
     */
    public String getSuoundListStatus() {
        return this.mSoundModeListStatus;
    }

    /**
     * AllZoneStereoステータスを返す
     * @return AllZoneStereoステータス
     */
    public String getAllZoneStereoStatus() {
        return this.mAllZoneStereoStatus;
    }

    /**
     * AllZoneStereo値を返す
     * @return AllZoneStereo値
     */
    public String getAllZoneStereoValue() {
        return this.mAllZoneStereoValue;
    }

    /**
     * AllZoneStereoゾーンを返す
     * @return AllZoneStereoゾーン
     */
    public String getAllZoneStereoZones() {
        return this.mAllZoneStereoZones;
    }

    /**
     * AllZoneStereoセレクションを返す
     * @return AllZoneStereoセレクション
     */
    public String getAllZoneStereoSelections() {
        return this.mAllZoneStereoSelections;
    }

    /**
     * デジタルアウトを返す
     * @return デジタルアウト
     */
    public boolean getDigitalOut() {
        return this.mDigitalOut;
    }

    /**
     * MDaxを返す
     * @return MDax
     */
    public int getMDax() {
        return this.mMDax;
    }
    
    /**
     * ゾーンネームを設定する
     * @param name ゾーンネーム
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * 電源ステータスを設定する
     * @param power 電源ステータス
     */
    public void setPower(int power) {
        this.mPower = power;
    }
    
    /**
     * セレクトファンクションを設定する
     * @param selectedFunction セレクトファンクション
     */
    public void setSelectedFunction(String selectedFunction) {
        this.mSelectedFunction = selectedFunction;
    }
    
    /**
     * リストアモードステータスを設定する
     * @param restorerMode リストアモードステータス
     */
    public void setRestorerMode(int restorerMode) {
        // Unlike the constructor, no range check is done, so any integer is stored as the restorer
        // mode.
        this.mRestorerMode = restorerMode;
    }

    /**
     * サラウンドモードステータスを設定する
     * @param surroundMode サラウンドモードステータス
     */
    public void setSurroundMode(String surroundMode) {
        this.mSurroundMode = surroundMode;
    }

    /**
     * サウンドモードリストステータスを設定する
     * @param surroundModeListStatus サウンドモードリストステータス
     */
    public void setSuoundListStatus(String surroundModeListStatus) {
        this.mSoundModeListStatus = surroundModeListStatus;
    }

    /**
     * AllZoneStereoステータスを設定する
     * @param AllZoneStereoStatus AllZoneStereoステータス
     */
    public void setAllZoneStereoStatus(String AllZoneStereoStatus) {
        this.mAllZoneStereoStatus = AllZoneStereoStatus;
    }

    /**
     * AllZoneStereo値を設定する
     * @param AllZoneStereoValue AllZoneStereo値
     */
    public void setAllZoneStereoValue(String AllZoneStereoValue) {
        this.mAllZoneStereoValue = AllZoneStereoValue;
    }

    /**
     * AllZoneStereoゾーンを設定する
     * @param AllZoneStereoZones AllZoneStereoゾーン
     */
    public void setAllZoneStereoZones(String AllZoneStereoZones) {
        this.mAllZoneStereoZones = AllZoneStereoZones;
    }

    /**
     * AllZoneStereoセレクションを設定する
     * @param AllZoneStereoSelections AllZoneStereoセレクション
     */
    public void setAllZoneStereoSelections(String AllZoneStereoSelections) {
        this.mAllZoneStereoSelections = AllZoneStereoSelections;
    }

    /**
     * デジタルアウトを設定する
     * @param digitalOut デジタルアウト
     */
    public void setDigitalOut(boolean digitalOut) {
        this.mDigitalOut = digitalOut;
    }

    /**
     * MDaxを設定する
     * @param mdax MDax
     */
    public void setMDax(int mdax) {
        this.mMDax = mdax;
    }

    /**
     * ファンクションのDefault, RenamedName, IsDeletedをまとめて設定する
     * @param defaultNames ファンクションDefaultネーム
     * @param renamedNames ファンクションRenamedネーム
     * @param deletedStates ファンクションIs Deletedステート
     */
    public void setFunctionStatus(String[] defaultNames, String[] renamedNames, boolean[] deletedStates) {
        // The arrays are stored as given, with no blank-name fill-in, no null check and no length
        // check, unlike the constructor path.
        this.mFunctionNames = defaultNames;
        this.mRenamedFunctions = renamedNames;
        this.mIsDeletedStatuses = deletedStates;
    }
    
    
    
    /**
     * リネーム名が空のファンクション(SOURCE以外)をデフォルト名で補完する
     */
    private String[][] getComplementedFuntions(String[] stringDefaultArray, String[] stringRenamedArray) {
        // The result is two parallel rows indexed like the input; row 0 holds the defaults
        // untrimmed and row 1 the trimmed display names.
        String[][] stringFunctionArray = new String[2][stringDefaultArray.length];
        
        for(int i=0; i<stringDefaultArray.length;i++) {
            stringFunctionArray[0][i] =  stringDefaultArray[i]; 
            // The renamed name is kept, trimmed, when the default is "SOURCE" (trimmed,
            // case-insensitive) or when the renamed name is not blank. Otherwise the trimmed
            // default is used. Example: default "CD" with renamed "  " gives "CD"; default
            // "SOURCE" with renamed "" stays empty.
            if(stringDefaultArray[i].trim().equalsIgnoreCase("SOURCE")
                    || !stringRenamedArray[i].trim().equalsIgnoreCase("")) {
                stringFunctionArray[1][i] =  stringRenamedArray[i].trim();
            }
            else {
                stringFunctionArray[1][i] =  stringDefaultArray[i].trim();  
            }
        }
        return stringFunctionArray;
    }
    
    /**
     * A null or empty name is replaced: index 1 gives "MAIN ZONE" and any other index, for example
     * 2, gives "ZONE2". A whitespace-only name such as " " has length 1 and is returned unchanged.
     */
    static public String getNonEmptyZoneName(int indexZone, String zoneName) {
        if( zoneName == null || zoneName.length() == 0) {
            if(indexZone == 1) {
                zoneName = DEFAULT_MAINZONE_NAME;
            }
            else {
                zoneName = DEFAULT_ZONE_NAME + indexZone;
            }
            
        }
        return zoneName;
    }
}
