/*
 * Mutable holder for a dock's detection flag, mode number and two string arrays. The constructor
 * and setters store the array references as given, so a caller that keeps an array it passed in
 * and later edits it also changes what the getters return.
 */
package com.zendanor.remoteapp.service.status;

public class DockStatus {

    /**
     * The current dock status
     */
    private boolean mDetected;

    /**
     * The current dock mode
     */
    private int mMode;

    /**
     * The current check flag statuses
     */
    private String[] mChFlags;

    /**
     * The current dock setting lines
     */
    private String[] mSzLines;

    /**
     * No argument is checked, so null arrays are stored and later returned as null.
     */
    public DockStatus(final boolean detected, final int mode, final String[] chFlags, final String[] szLines) {
        mDetected = detected;
        mMode = mode;
        mChFlags = chFlags;
        mSzLines = szLines;
    }

    public boolean isDectected() {
        return mDetected;
    }

    public int getModeStatus() {
        return mMode;
    }

    public String[] getChFlags() {
        return mChFlags;
    }

    public String[] getSzLines() {
        return mSzLines;
    }

    public void setDectected(final boolean status) {
        this.mDetected = status;
    }

    /**
     * Any int is accepted as the mode; nothing limits its range.
     */
    public void setModeStatus(final int mode) {
        this.mMode = mode;
    }

    public void setChFlags(final String[] chFlags) {
        this.mChFlags = chFlags;
    }

    public void setSzLines(final String[] szLines) {
        this.mSzLines = szLines;
    }
}
