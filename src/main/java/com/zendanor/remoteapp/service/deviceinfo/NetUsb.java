/*
 * Caches the settings of one NetUsb source into fields once its closing tag is seen, so the
 * getters are plain field reads. The same class serves several tags: the tag passed in is kept in
 * mTag, which both identifies the element and picks the end event that triggers caching. The
 * PbFuncSet string is split into one digit per button, indexed by the PBFUNCSET_ constants, and
 * the forward and rewind checks read that array.
 */
package com.zendanor.remoteapp.service.deviceinfo;

public class NetUsb extends AbstractNetUsb {

    /**
     * Positions in the PbFuncSet digit string and in mPbFuncSet; for example, isAvailablePbFuncFwd
     * reads index 5.
     */
    public static final int PBFUNCSET_PAUSE = 0;
    public static final int PBFUNCSET_NEXT  = 1;
    public static final int PBFUNCSET_BACK  = 2;
    public static final int PBFUNCSET_PLAY  = 3;
    public static final int PBFUNCSET_STOP  = 4;
    public static final int PBFUNCSET_FWD   = 5;
    public static final int PBFUNCSET_RWD   = 6;

    /**
     * Length of the all-zero array used when PbFuncSet is missing or empty, one slot per position
     * above.
     */
    private static final int PBFUNCSET_LENGTH = 7;

    int mIconId;
    String mSourcePath;
    int mControlMethod;
    private boolean mAddToFavorite;
    private boolean mFavoriteCallFromPb;
    private int[] mPbFuncSet;
    private int mPbModeSet;
    private boolean mShortcutControl;
    private boolean mChangeUsbPort;
    private boolean mIsEnablePicPlayView;
    private boolean mIsEnableBrowseScroll;
    private boolean mIsEnableGoToPlayView;
    private boolean mIsEnableTextSearch;
    private boolean mIsEnableContext;
    private boolean mIsEnableLastfmTagSearch;
    private boolean mIsEnableGapless;
    private boolean mIsAvailableDeleteSource;
    private int mSupportLogin;

    /**
     * The tag this instance was built with; getElementTag and getElementTagName report it, and
     * doEndElement caches only when this tag closes.
     */
    ElementTag mTag;
    boolean mControl;
    String mFunctionName;

    protected NetUsb(ElementTag tag) {
        super(tag);
        mTag = tag;
    }

    @Override
    public String getFunctionName() {
        return mFunctionName;
    }

    @Override
    public String getElementTagName() {
        return mTag.name();
    }

    @Override
    public ElementTag getElementTag() {
        return mTag;
    }

    /**
     * Runs on every closing tag but acts only on mTag. Until then the fields keep Java defaults
     * (false, 0, null), and mPbFuncSet stays null.
     */
    @Override
    protected void doEndElement(ElementTag tag) {
        if (tag == mTag) {
            mControl = (getIntValue(ElementTag.Control, 0) == 1);
            mFunctionName = getValue(ElementTag.FuncName);
            mIconId = getIntValue(ElementTag.IconId, 0);
            mSourcePath = getValue(ElementTag.SourcePath);
            mControlMethod = getIntValue(ElementTag.ControlMethod, 0);
            mAddToFavorite = (getIntValue(ElementTag.AddToFavorite, 0) == 1);
            mFavoriteCallFromPb = (getIntValue(ElementTag.FavoriteCallFromPb, 0) == 1);
            mIsEnablePicPlayView = (getIntValue(ElementTag.PicPlayView, 0) == 1);
            mIsEnableBrowseScroll = (getIntValue(ElementTag.BrowseScroll, 0) == 1);
            mIsEnableGoToPlayView = (getIntValue(ElementTag.GoToPV, 0) == 1);

            // The SearchType value drives the tag-search flag; only 1 sets it.
            mIsEnableLastfmTagSearch = (getIntValue(ElementTag.SearchType, 0) == 1);
            mIsEnableGapless = getIntValue(ElementTag.GaplessPb, 0) == 1;
            mIsEnableTextSearch = (getIntValue(ElementTag.TextSearch, 0) == 1);
            mIsAvailableDeleteSource = getIntValue(ElementTag.DeleteSource, 0)== 1;

            // Kept as the raw integer rather than a flag, so values other than 0 and 1 reach
            // callers unchanged.
            mSupportLogin = getIntValue(ElementTag.SupportLogin, 0);
            mIsEnableContext =(getIntValue(ElementTag.Context, 0) == 1);

            String pbFuncSetString = getValue(ElementTag.PbFuncSet);

            // Each character becomes one array entry: "1010011" gives [1,0,1,0,0,1,1], so forward
            // (index 5) and rewind (index 6) are both available. Every character must be a decimal
            // digit or Integer.valueOf throws NumberFormatException. The array length follows the
            // string, so it may be shorter or longer than seven.
            if (pbFuncSetString != null && pbFuncSetString.length() != 0) {
                // pbFuncSet is valid
                mPbFuncSet = new int[pbFuncSetString.length()];
                for (int i = 0; i < pbFuncSetString.length(); i++) {
                    mPbFuncSet[i] = Integer.valueOf(pbFuncSetString.substring(i, i + 1));
                }
            } else {
                // pbFuncSet has invalid value(Set all button disable)
                mPbFuncSet = new int[PBFUNCSET_LENGTH];
                for (int i = 0; i < mPbFuncSet.length; i++) {
                    mPbFuncSet[i] = 0;
                }
            }

            mPbModeSet = getIntValue(ElementTag.PbModeSet, 0);
            mShortcutControl = getIntValue(ElementTag.ShortcutControl, 0) == 1;
            mChangeUsbPort = getIntValue(ElementTag.ChangeUsbPort, 0) == 1;
        }
    }

    public boolean isControl() {
        return mControl;
    }

    public int getIconId() {
        return mIconId;
    }

    public String getSourcePath() {
        return mSourcePath;
    }

    public int getControlMethod() {
        return mControlMethod;
    }

    public boolean isAddToFavorite() {
        return mAddToFavorite;
    }

    public boolean isFavoriteCallFromPb() {
        return mFavoriteCallFromPb;
    }

    /**
     * Returns the internal array itself, so writes by a caller change what the Fwd and Rwd checks
     * see.
     */
    public int[] getPbFuncSet() {
        return mPbFuncSet;
    }

    public int getPbModeSet() {
        return mPbModeSet;
    }

    public boolean isShortcutControl() {
        return mShortcutControl;
    }

    public boolean isChangeUsbPort() {
        return mChangeUsbPort;
    }

    public boolean isEnablePicPlayView() {
        return mIsEnablePicPlayView;
    }

    public boolean isEnableBrowseScroll() {
        return mIsEnableBrowseScroll;
    }

    public int getSupportLogin() {
        return mSupportLogin;
    }

    public boolean isEnableGoToPlayView() {
        return mIsEnableGoToPlayView;
    }

    public boolean isEnableTextSearch() {
        return mIsEnableTextSearch;
    }

    public boolean isEnableContext() {
        return mIsEnableContext;
    }

    public boolean isEnableLastfmTagSearch() {
        return mIsEnableLastfmTagSearch;
    }

    /**
     * The length check keeps a short string such as "101" from indexing past the array; that case
     * yields false.
     */
    public boolean isAvailablePbFuncFwd() {
        if (mPbFuncSet.length > PBFUNCSET_FWD && mPbFuncSet[PBFUNCSET_FWD] == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as the forward check, at position 6; only a 1 counts, so a 2 there yields false.
     */
    public boolean isAvailablePbFuncRwd() {
        if (mPbFuncSet.length > PBFUNCSET_RWD && mPbFuncSet[PBFUNCSET_RWD] == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isEnableGapless() {
        return mIsEnableGapless;
    }

    public boolean isAvailableDeleteSource() {
        return mIsAvailableDeleteSource;
    }

    /**
     * Every tag gets true, so no tag is singled out here as one that builds a child.
     */
    @Override
    public boolean doStartElement(ElementTag tag) {
        return true;
    }
}
