/*
 * Models a Slideshow Interval element of the parsed device description as a small tree of
 * AbstractElement nodes. While parsing, doStartElement flags the List and Functions tags, and
 * createSubElement builds a SlideshowIntervalValue or Functions child for each of them. The List
 * child in turn collects one Value node per Value tag. After parsing, callers read Control,
 * DispName and FuncName from this node, the choice texts through getValueList, and the get/set
 * availability flags through the Functions child. sDispNameLocalizeMap lets the UI turn known
 * display names into string resource ids.
 */
package com.zendanor.remoteapp.service.deviceinfo;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Slideshow Intervalの処理を行います。<br>
 *
 */
public class SlideshowInterval extends AbstractElement{

	/** DispNameがSlideshow Intervalの場合 */
    public static final String DISPNAME_SLIDESHOW_INTERVAL = "Slideshow Interval";
    /** DispNameがSlideshow Timeの場合 */
    public static final String DISPNAME_SLIDESHOW_TIME = "Slideshow Time";
    /** DispNameがOffの場合 */
    public static final String DISPNAME_SLIDESHOW_INTERVAL_OFF = "Off";

    /** UIをローカライズするためのマップ */
    public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
    static {
        // Keys are matched exactly by HashMap, so a DispName that differs only in case or spacing
        // finds no resource id and get returns null.
        sDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_INTERVAL, R.string.wd_slideshow_interval_cr);
        sDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_TIME, R.string.wd_slideshow_time);
        sDispNameLocalizeMap.put(DISPNAME_SLIDESHOW_INTERVAL_OFF, R.string.wd_off);
    }

    /**
     * Starts as an empty holder, so getValueList returns an empty list when no List element was
     * parsed. createSubElement replaces it on each List tag, so only the last List's values
     * survive.
     */
    SlideshowIntervalValue 	mSlideshowIntervalValue = new SlideshowIntervalValue();
    /**
     * This is also replaced for each Functions tag. The availability getters always read whichever
     * instance is current.
     */
    Functions 				mFunctions 				= new Functions();

    protected SlideshowInterval(ElementTag currentTag) {
            super(currentTag);
    }

    /**
     * Control.<br>
     * @return Controlの値
     */
    public boolean isControl() {
            // True only when the Control child reads exactly 1. The fallback 0 passed to
            // getIntValue makes a missing value read as false.
            return (getIntValue(ElementTag.Control,0) == 1 ? true : false);
    }

    /**
     * DispName.<br>
     * @return DispName
     */
    public String getDispName() {
            return (getValue(ElementTag.DispName));
    }

    /**
     * FuncName.<br>
     * @return FuncName
     */
    public String getFuncName(){
        return getValue(ElementTag.FuncName);
    }

    /**
     * 表示する値のリストを返します。
     * @return 表示する値のリスト
     */
    public List<String> getValueList(){
        return mSlideshowIntervalValue.getValueList();
    }
    /**
     * Slideshow Intervalの値を取得できるかどうか<br>
     * @return 取得できないときfalse
     */
    public boolean isAvailableGetSlideshowInterval()
    {
    	return mFunctions.isAvailableGetSlideshowInterval();
    }
    /**
     * Slideshow Intervalの値を設定できるかどうか<br>
     * @return 設定できないときfalse
     */
    public boolean isAvailableSetSlideshowInterval()
    {
    	return mFunctions.isAvailableSetSlideshowInterval();
    }
    /**
     * 開始タグの処理を行う。<br>
 	 * @param currentTag 各タグ
     * @return 処理をするときfalse
     */
    public boolean doStartElement( ElementTag currentTag ) {

        // Answers false for exactly the two tags that createSubElement builds children for, so
        // keep the two switches in step when adding a child type.
        switch (currentTag) {
		case Functions:
        case List:
            return false;
        default:
            return true;
        }
    }

    /**
     * 新しいElementを作成する。<br>
     * @param currentTag 各タグ
     * @return 新しく作成した要素
     */
    @Override
    public AbstractElement createSubElement(ElementTag currentTag) {

        switch ( currentTag ) {
        case List:
        	// A fresh holder is made each time, so values from an earlier List are dropped rather
        	// than merged.
        	mSlideshowIntervalValue = new SlideshowIntervalValue();
            return mSlideshowIntervalValue;
		case Functions:
			mFunctions = new Functions();
			return mFunctions;
        default:
            return null;
        }
    }
    /**
     * Holds the GetSlideshowInterval and SetSlideshowInterval flags. It builds no children of its
     * own and answers true for every start tag.
     */
    public class Functions extends AbstractElement
    {
        /**
         * コンストラクタ。<br>
         */
        protected Functions(){
            super(ElementTag.Functions);
        }
        /**
         * 開始タグの処理を行う。<br>
     	 * @param currentTag 各タグ
         * @return 処理をするときfalse
         */
        public boolean doStartElement(ElementTag currentTag) {
            return true;
        }
        /**
         * Slideshow Intervalの値を取得できるかどうか<br>
         * @return 取得できるときtrue
         */
        public boolean isAvailableGetSlideshowInterval()
        {
        	// Only the exact value 1 counts as available; 0, 2 or a missing value (fallback 0) all
        	// give false.
        	return (getIntValue(ElementTag.GetSlideshowInterval,0)!= 1 ? false : true);
        }
        /**
         * Slideshow Intervalの値を設定できるかどうか<br>
         * @return 設定できるときtrue
         */
        public boolean isAvailableSetSlideshowInterval()
        {
        	return (getIntValue(ElementTag.SetSlideshowInterval,0)!= 1 ? false : true);
        }
    }

    /**
     * Valueを可視化するコンテナクラス。<br>
     */
    public class Value extends AbstractElement{
        /**
         * コンストラクタ。<br>
         * @param tag 各タグ
         */
        protected Value(ElementTag tag){
            super(tag);
        }
        /**
         * 開始タグの処理を行う。<br>
     	 * @param currentTag 各タグ
         * @return 処理をするときfalse
         */
        public boolean doStartElement(ElementTag currentTag) {
            return true;
        }
        /**
         * Valueの値を返す。<br>
         * @return Valueの値
         */
        public String getValueStr(){
            // Returns this element's own text via getCurrentValue, which getValueList gathers into
            // display strings.
            return (getCurrentValue());
        }
    }

    /**
     * 表示する値のリストを保持しているクラス。<br>
     */
    public class SlideshowIntervalValue extends AbstractElement{
        /**
         * Filled in tag order by createSubElement, with one entry per Value tag; nothing removes
         * entries.
         */
        List<Value> mValueList = new ArrayList<Value>();
        /**
         * コンストラクタ。<br>
         */
        protected SlideshowIntervalValue(){
            super(ElementTag.List);
        }
        /**
         * 開始タグの処理を行う。<br>
     	 * @param currentTag 各タグ
         * @return 処理をするときfalse
         */
        public boolean doStartElement( ElementTag currentTag ) {
            // Only Value tags are handed on to createSubElement here.
            switch (currentTag) {
            case Value:
            return false;
            default:
            return true;
            }
        }
        /**
         * カレントタグからElementを作成する。<br>
         * @param currentTag カレントタグ
         * @return 作成したElement
         */
        @Override
        protected AbstractElement createSubElement(ElementTag currentTag) {
            switch ( currentTag ) {
            case Value:
		{
		    Value value = new Value(currentTag);
		    // The value is added to the list before it is returned, so the list holds the very
		    // object handed back to the parsing caller.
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
        public List<String> getValueList(){
        	// A new list is built on every call from each Value's current text, in parse order, so
        	// changing it does not affect mValueList.
        	List<String> strList = new ArrayList<String>();
            for (Value value : mValueList) {
            	strList.add(value.getValueStr());
            }
            return strList;
        }
    }
}
