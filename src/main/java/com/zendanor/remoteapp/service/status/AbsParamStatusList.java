package com.zendanor.remoteapp.service.status;

/**
 * Abstract class for parameter information list.
 *
 */
abstract class AbsParamStatusList {
    /**
     * The array is held by reference, not copied, so changes made by the caller to its elements
     * show through here; entries may be null.
     */
    private ParamStatus[] mCurrentParamStatusList;

    /**
     * Set parameter information list
     *
     * @param paramList
     *            Parameter information list
     */
    AbsParamStatusList(ParamStatus[] paramList) {
        mCurrentParamStatusList = paramList;
    }

    /**
     * Get parameter information.
     *
     * @return ParamStatus array. "null" can be set as a value of member.
     */
    public ParamStatus[] getParamStatusList() {
        return mCurrentParamStatusList;
    }

    /**
     * Get parameter information.
     *
     * If the corresponding parameter information does not exist, "null" will be
     * returned.
     *
     * @param paramName parameter name
     * @return matching parameter information
     */
    public ParamStatus getParamStatus(String paramName) {
        if (mCurrentParamStatusList != null) {
            for (ParamStatus param : mCurrentParamStatusList) {
                if (param != null) {
                    // Entries without a match are skipped; the first entry with the given name
                    // wins when names repeat. A null paramName matches nothing, though an entry
                    // whose name is null would throw here.
                    if (param.getParamName().equals(paramName)) {
                        return param;
                    }
                }
            }
        }
        // Returned both when the list itself is null and when no entry matches.
        return null;
    }
}
