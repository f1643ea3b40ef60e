/*
 * Models an input source shortcut that can be built from a device input source, from explicit
 * fields, or from the device's default shortcut definition, and can be duplicated through a copy
 * constructor. Each constructor sets the input source action type and a default name, and only the
 * constructor taking both a default shortcut and a source records a source path. Callers can later
 * attach a renamed name and a deleted flag. getSourceListName picks the name shown in source lists
 * by preferring the rename, then the default name, then the display name.
 */
package com.zendanor.remoteapp.service.shortcutinfo;

import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInputSource;
import com.zendanor.remoteapp.service.deviceinfo.DeviceShortcutControl;

/**
 * <p>class for InputSourceShortcutInfo</p>
 */
public class InputSourceShortcutInfo extends ShortcutInfo {

    /**
     * Source path; it stays null unless the constructor taking both a default shortcut and a
     * source sets it.
     */
    private String mPath = null;
    private int mOpeFuncSetId;
    /**
     * An empty string means there is no rename, so getSourceListName falls back to the default
     * name.
     */
    private String mRenamedFunction = "";
    private String mDefaultName = "";
    /**
     * Starts true. hasSouceSelectTimeOut may switch it to false, and nothing declared here sets it
     * back to true.
     */
    private boolean mHasSourceSelectTimeOut = true;
    private boolean mIsDeletedFunction = false;
    
    public InputSourceShortcutInfo(DeviceInformation deviceInfo, int catgId, DeviceInputSource.Source source, int No, int index, boolean changeName) {
        // Integer.parseInt throws NumberFormatException if the source's icon id is not a decimal
        // integer. The source's group number is also passed to the superclass.
        super(deviceInfo, catgId, source.getDefaultName(), source.getFuncName(), Integer.parseInt(source.getIconId()), No, index, source.getGroupNo(), changeName);
        setActionType(ACTION_INPUT_SOURCE);
        setDefaultName( source.getDefaultName() );
    }

    public InputSourceShortcutInfo(DeviceInformation deviceInfo, int catgId, String dispName, String funcName, int iconId, int No, int index, boolean changeName) {
        super(deviceInfo, catgId, dispName, funcName, iconId, No, index, changeName);
        mPath = null;
        setActionType(ACTION_INPUT_SOURCE);
        setDefaultName( dispName );
    }

    public InputSourceShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut ShorcutDefault, DeviceInputSource.Source source, int catgId, int index, boolean changeName) {
        super(deviceInfo, ShorcutDefault.getCategory(), ShorcutDefault.getDisplayName(), ShorcutDefault.getFuncName(), ShorcutDefault.getIconId(), catgId, index, source.getGroupNo(), changeName);
        mPath = source.getSourcePath();
        setActionType(ACTION_INPUT_SOURCE);
        setDefaultName( source.getDefaultName() );
    }

    /**
     * <p>constructor; the function name is used as both display name and default name</p>
     * @param deviceInfo the {@link DeviceInformation} of AVR
     * @param ShorcutDefault the shortcut information for device capability
     * @param catgId the category of icon
     * @param index the index of item
     * @param changeName whether the name can be changed
     */
    public InputSourceShortcutInfo(DeviceInformation deviceInfo, DeviceShortcutControl.Shortcut ShorcutDefault, int catgId, int index, boolean changeName) {
        super(deviceInfo, ShorcutDefault.getCategory(), ShorcutDefault.getFuncName(),ShorcutDefault.getFuncName(), ShorcutDefault.getIconId(), catgId, index, changeName);
        setActionType(ACTION_INPUT_SOURCE);
        setDefaultName( ShorcutDefault.getFuncName() );
    }

    /**
     * Copies every field declared here, so a copy keeps any rename, the deleted flag, and a
     * timeout that was already switched off.
     */
    public InputSourceShortcutInfo(InputSourceShortcutInfo in) {
        super(in);
        mPath = in.mPath;
        mOpeFuncSetId = in.mOpeFuncSetId;
        mRenamedFunction = in.mRenamedFunction;
        mDefaultName = in.mDefaultName;
        mHasSourceSelectTimeOut = in.mHasSourceSelectTimeOut;
        mIsDeletedFunction = in.mIsDeletedFunction;
    }

    public String getPath() {
        return mPath;
    }
    
    public int getOpeFuncSetId() {
        return mOpeFuncSetId;
    }

    protected void setDefaultName( String defaultName ) {
        mDefaultName = defaultName;
    }

    public String getDefaultName(){
        return mDefaultName;
    }

    public String getSourceListName(){
        // For the LID_OFF_TARGET function, the display name is returned even when a rename or
        // default name exists.
        if ("LID_OFF_TARGET".equalsIgnoreCase(getFunctionName())) {
            return getShortcutDispName();
        }
        // Example: with an empty rename and default name "CD", the result is "CD"; with rename
        // "Deck", the result is "Deck" whatever the default is.
        if( mRenamedFunction != null && !mRenamedFunction.equalsIgnoreCase("") )
            return mRenamedFunction;
        if( mDefaultName != null && !mDefaultName.equalsIgnoreCase("") )
            return mDefaultName;
        return getShortcutDispName();
    }

    public boolean isDeletedFunction(){
        return mIsDeletedFunction;
    }
    public boolean hasSouceSelectTimeOut() {
        // A case-insensitive match on M-XPort for either of the two listed model types turns the
        // timeout off. The change is stored in the field, so later calls return false.
        if (getFunctionName().equalsIgnoreCase("M-XPort")
                && (getModelType() == RendererInfo.MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER
                        || getModelType() == RendererInfo.MODEL_TYPE_MARANTZ_MINI_SYSTEM)){
            mHasSourceSelectTimeOut = false;
        }
        return mHasSourceSelectTimeOut;
    }
    public void setRenamedFunction(String name){
        mRenamedFunction = name;
    }
    public void setIsDeletedFunction(boolean isDeleted){
        mIsDeletedFunction = isDeleted;
    }

    /**
     * Returns the same flag as isDeletedFunction.
     */
    public boolean getIsDeletedFunction() {
        return mIsDeletedFunction;
    }
}
