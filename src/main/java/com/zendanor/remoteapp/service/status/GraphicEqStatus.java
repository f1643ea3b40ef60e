package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

/*
 * Class for Graphic EQ state management
 */
public class GraphicEqStatus {

    /**
     * GraphicEQ display value
     */
    private int mDispStatus;

    /**
     * Constructor
     * @param dispStatus int display state
     */
    public GraphicEqStatus(final int dispStatus) {
        // Logs method entry only; it has no effect on state.
        LogUtil.IN();
        mDispStatus = dispStatus;
    }

    /**
     * get dispStatus method.
     * @return int dispStatus.
     */
    public int getDispStatus() {
        // Returns the value exactly as stored.
        return mDispStatus;
    }

    /**
     * set dispStatus method.
     * @param dispStatus int display state
     */
    public void setDispStatus(final int dispStatus) {
        mDispStatus = dispStatus;
    }
}
