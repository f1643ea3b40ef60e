/*
 * Reads a station order element: Control, FuncName, DispName, a List child of ListValues entries,
 * and a Functions child carrying get/set availability flags. createSubElement makes a new Function
 * or StationOrderValue for each matching tag, and the value holder gathers one ListValues per
 * Value tag. mFunction is pre-built so the availability checks work before parsing.
 * mStationOrderValue is set only when a List tag is handled, so getStationOrderValueList must be
 * called after one has been parsed.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Station Order Setupの処理を行います。<br>
 *
 */
public class StationOrderSetup extends AbstractElement{

    public Function 				mFunction;
    public StationOrderValue		mStationOrderValue;

    protected StationOrderSetup( ElementTag currentTag ){
        super(currentTag);

        
		// Gives isGetStationOrderAvailable and isSetStationOrderAvailable an object to ask even if
		// no Functions tag appears.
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
     * DispNameを返します。
     *
     * @return DispNameの値
     */
    public String getDispName(){
        return getValue( ElementTag.DispName );
    }
    
    /**
     * 表示する値のリストを返します。
     * @return 表示する値のリスト
     */
    public List<ListValues> getStationOrderValueList(){
    	// Returns the holder's own list, not a copy.
    	return mStationOrderValue.getValueList();
    }

    /**
     * getStationOrderが呼び出し可能かどうか調べるメソッドです
     */
    public boolean isGetStationOrderAvailable(){
    	return mFunction.isGetStationOrderEnabled();
    }
    
    /**
     * setStationOrderが呼び出し可能かどうか調べるメソッドです
     */
    public boolean isSetStationOrderAvailable(){
    	return mFunction.isSetStationOrderEnabled();
    }
    

    @Override
    public boolean doStartElement( ElementTag currentTag ) {

            // These are the same two tags that createSubElement builds children for.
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
            case Functions:
            	mFunction = new Function();
            	return mFunction;
            case List:
            {
	    		mStationOrderValue = new StationOrderValue();
	    		return mStationOrderValue;
            }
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
         * isGetStationOrderAvailableが設定可能か判定するメソッドです。
         * 
         * @return 設定可能な場合true
         */
        public boolean isGetStationOrderEnabled(){
            // Only the exact value 1 enables; a missing flag reads as the fallback 0, so false.
            return ( getIntValue(ElementTag.GetStationOrder,0) != 1 ? false : true );
        }
        
        /**
         * isSetStationOrderAvailableが設定可能か判定するメソッドです。
         * 
         * @return 設定可能な場合true
         */
        public boolean isSetStationOrderEnabled(){
            return ( getIntValue(ElementTag.SetStationOrder,0) != 1 ? false : true );
        }
        
        @Override
        public boolean doStartElement( ElementTag currentTag ) {
                return true;
        }
	}
	
    /**
     * 表示する値のリストを保持しているクラス。<br>
     */
    public class StationOrderValue extends AbstractElement{

        /**
         * Grows by one entry per Value tag, in tag order. A fresh holder is made per List tag, so
         * earlier entries are dropped.
         */
        List<ListValues> mValueList = new ArrayList<ListValues>();

        /**
         * コンストラクタ。<br>
         */
        protected StationOrderValue(){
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
            // Answers false for every tag, while createSubElement builds children only for Value.
            return false;
        }
    }
	
}
