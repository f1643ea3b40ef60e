/*
 * Holds a button's function name, display name and integer category, all set by the constructor;
 * its first argument is the function name, not the display name.
 */
package com.zendanor.remoteapp.settings;

public final class ButtonInfo {

    private String mDispName = "";
    private String mFunctionName = "";
    private int mCategory;

    public ButtonInfo(String functionName, String dispName, int category) {
        mDispName = dispName;
        mFunctionName = functionName;
        mCategory = category;
    }

    public int getCategory() {
        return mCategory;
    }

    public String getDispName() {
        return mDispName;
    }

    public String getFunctionName() {
        return mFunctionName;
    }

}
