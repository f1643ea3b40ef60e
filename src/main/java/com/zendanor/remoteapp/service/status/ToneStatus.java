/*
 * Holds tone settings that can be changed after construction. The constructor recentres raw bass,
 * treble and balance readings around 50, while the setters and getters work on the recentred
 * values.
 */
package com.zendanor.remoteapp.service.status;

/**
 * トーンの情報を保持します。
 */
public class ToneStatus {

    private boolean mSuperDynamicBass;

    private int mBass;

    private int mTreble;

    private int mBalance;

    private boolean mSourceDirect;

    public ToneStatus(boolean superDynamicBass, int bass, int treble,
            int balance, boolean sourceDirect) {
        mSuperDynamicBass = superDynamicBass;

        // 50を基準とした差分に変換します
        mBass = bass - 50;
        // Treble and balance get the same shift as bass, e.g. a raw treble of 55 is stored as 5
        // and a raw 50 as 0.
        mTreble = treble - 50;
        mBalance = balance - 50;

        mSourceDirect = sourceDirect;
    }

    public boolean getSuperDynamicBass() {
        return mSuperDynamicBass;
    }

    public int getBass() {
        return mBass;
    }

    public int getTreble() {
        return mTreble;
    }

    public int getBalance() {
        return mBalance;
    }

    public boolean getSourceDirect() {
        return mSourceDirect;
    }

    public void setSuperDynamicBass(boolean value) {
        mSuperDynamicBass = value;
    }

    /**
     * Setters store the value as given with no offset, so pass an already recentred number:
     * setBass(-12) matches a constructor bass of 38.
     */
    public void setBass(int value) {
        mBass = value;
    }

    public void setTreble(int value) {
        mTreble = value;
    }

    public void setBalance(int value) {
        mBalance = value;
    }

    public void setSourceDirect(boolean value) {
        mSourceDirect = value;
    }
}
