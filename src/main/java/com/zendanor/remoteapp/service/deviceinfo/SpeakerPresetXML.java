/*
 * Reads a speaker preset element: Control, FuncName, DispName, a List child of ListValues entries,
 * and a Functions child with get/set availability flags. createSubElement builds a new
 * SpeakerPresetValue for each List tag and a new Function for each Functions tag. The list holder
 * collects one ListValues per Value tag. getListDispNameList and getListCmdNoList turn that list
 * into two parallel lists for display. mSpeakerPresetValue is assigned only when a List tag is
 * handled, so the list getters must be called after parsing has seen one.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Speaker Presetの処理を行います。<br>
 *
 */
public class SpeakerPresetXML extends AbstractElement{


	public static final String DISPNAME_SPEAKER_PRESET_1		= "Preset1";
	public static final String DISPNAME_SPEAKER_PRESET_2		= "Preset2";

    /**
     * Filled per instance in the constructor with the two preset display names; lookups are
     * exact-case.
     */
    private final Map<String, Integer> mDispNameLocalizeMap = new HashMap<String, Integer>();

    public SpeakerPresetValue		mSpeakerPresetValue;
    public Function					mFunction;

    protected SpeakerPresetXML( ElementTag currentTag ){
            super(currentTag);
            mDispNameLocalizeMap.put(DISPNAME_SPEAKER_PRESET_1, R.string.wd_preset1);
            mDispNameLocalizeMap.put(DISPNAME_SPEAKER_PRESET_2, R.string.wd_preset2);

            // Assigned up front so the availability checks have an object to query even when no
            // Functions tag is parsed. A later Functions tag replaces it.
            mFunction = new Function();
    }

    /**
     * Controlのテキスト値を返す。<br>
     * @return Controlの値
     */
    public boolean isControl(){
        return ( getIntValue( ElementTag.Control, 0 )==1 ? true : false );
    }


    /**
     * FuncNameを返します。
     *
     * @return FuncNameの値
     */
    public String getFuncName(){
        return getValue( ElementTag.FuncName );
    }

    /**
     * DispNameの値を取得します
     */
    public String getDispName(){
    	return getValue(ElementTag.DispName);
    }
    
    /**
     * 表示する値のリストを返します。
     * @return 表示する値のリスト
     */
    public List<ListValues> getSpeakerPresetValueList(){
    	// Returns the holder's live list, not a copy, so changes a caller makes show up in later
    	// calls.
    	return mSpeakerPresetValue.getValueList();
    }


    /**
     * getSpeakerPresetが呼び出し可能かどうか調べるメソッドです
     */
    public boolean isGetSpeakerPresetAvailable(){
    	return mFunction.isGetSpeakerPresetEnabled();
    }
    
    /**
     * setSpeakerPresetが呼び出し可能かどうか調べるメソッドです
     */
    public boolean isSetSpeakerPresetAvailable(){
    	return mFunction.isSetSpeakerPresetEnabled();
    }
    
    
    
    /**
     * Listに表示する対象のディスプレイネームリストを返します
     */
    public List<String> getListDispNameList(){
    	// Index i here matches index i of getListCmdNoList, since both walk the same list in the
    	// same order.
    	List<String> nameList = new ArrayList<String>();
    	List<ListValues> valueList = getSpeakerPresetValueList();

    	for( ListValues value : valueList ){
    		String item = value.getDispName();
    		nameList.add(item);
    	}
    	return nameList;
    }
    
    /**
     * Listに表示する対象のコマンドリストを返します
     */
    public List<Integer> getListCmdNoList(){
    	List<Integer> cmdList = new ArrayList<Integer>();
    	List<ListValues> valueList = getSpeakerPresetValueList();

    	for( ListValues value : valueList ){
    		// Each getCmdNo result is boxed to Integer, keeping the list's order.
    		cmdList.add( value.getCmdNo() );
    	}
    	return cmdList;
    }
    
    
    
    @Override
    public boolean doStartElement( ElementTag currentTag ) {

            // Keep this in step with createSubElement, which builds children only for these two
            // tags.
            switch (currentTag) {
            case Functions:
            case List:
                    return false;
            default:
                    return true;
            }
    }

    @Override
    protected AbstractElement createSubElement(ElementTag currentTag) {

            switch ( currentTag ) {
            case List:
            {
            	mSpeakerPresetValue = new SpeakerPresetValue();
            	return mSpeakerPresetValue;
            }
            case Functions:
            	mFunction = new Function();
            	return mFunction;
            default:
                    return null;
            }
    }
    public class Function extends AbstractElement{

        /**
         * コンストラクタ。<br>
         */
        protected Function(){
                super( ElementTag.Functions );
        }

        /**
         * isGetSpeakerPresetAvailableが設定可能か判定するメソッドです。
         * 
         * @return 設定可能な場合true
         */
        public boolean isGetSpeakerPresetEnabled(){
            // Only the exact value 1 enables; a missing flag falls back to 0 and reads false.
            return ( getIntValue(ElementTag.GetSpeakerPreset,0) != 1 ? false : true );
        }
        
        /**
         * isSetSpeakerPresetAvailableが設定可能か判定するメソッドです。
         * 
         * @return 設定可能な場合true
         */
        public boolean isSetSpeakerPresetEnabled(){
            return ( getIntValue(ElementTag.SetSpeakerPreset,0) != 1 ? false : true );
        }
        
        @Override
        public boolean doStartElement( ElementTag currentTag ) {
                return true;
        }
    }

    /**
     * 表示する値のリストを保持しているクラス。<br>
     */
    public class SpeakerPresetValue extends AbstractElement{

        /**
         * One entry per Value tag, in tag order. A new holder is made per List tag, so entries
         * from an earlier List are not carried over.
         */
        List<ListValues> mValueList = new ArrayList<ListValues>();

        /**
         * コンストラクタ。<br>
         */
        protected SpeakerPresetValue(){
            super(ElementTag.List);
        }

        /**
         * カレントタグからElementを作成する。<br>
         * @return 作成したElement
         */
        @Override
        protected AbstractElement createSubElement(ElementTag currentTag) {
            switch (currentTag) {
            case Value:
            {
                ListValues value = new ListValues(currentTag);
                mValueList.add(value);
                return value;
            }
            default:
                return null;
            }
        }

        /**
         * 表示する値のリストを返します。
         * @return 表示する値のリスト
         */
        public List<ListValues> getValueList(){
            return mValueList;
        }

        /**
         * 開始タグの処理を行う。<br>
         * @return 処理をするときfalse
         */
        @Override
        public boolean doStartElement(ElementTag currentTag) {
            // Answers false for every tag, but createSubElement builds a child only for Value and
            // returns null for the rest.
            return false;
        }
    }
}
