/*
 * Reads a Sound Mode element and exposes its Control flag, DispName and FuncName. The only child
 * it builds is a Functions node, created anew whenever a Functions tag starts. That node answers
 * true for every start tag and offers no getters, so its contents are kept but not read through
 * this class.
 */
package com.zendanor.remoteapp.service.deviceinfo;

/**
 * Sound Modeのファイル処理クラス。<br>
 *
 */
public class SoundMode extends AbstractElement{

    /**
     * Pre-built so the field is never null before parsing; createSubElement swaps in a new
     * instance for each Functions tag.
     */
    Functions 	mFunctions 	= new Functions();

    protected SoundMode( ElementTag currentTag ){
            super(currentTag);
    }

    /**
     * Control.<br>
     * @return Controlの値
     */
    public boolean isControl() {
            // The exact value 1 means true. A missing Control reads as the fallback 0, so false.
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
     * 開始タグの処理を行う。<br>
 	 * @param currentTag 各タグ
     * @return 処理をするときfalse
     */
    public boolean doStartElement( ElementTag currentTag ) {
        switch (currentTag){
		case Functions:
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
        switch ( currentTag ){
		case Functions:
			mFunctions = new Functions();
			return mFunctions;
	    default:
	        return null;
        }
    }
    public class Functions extends AbstractElement
    {
    	/** コンストラクタ。<br>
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
    }
}
