package com.zendanor.remoteapp.service.status;

import com.zendanor.remoteapp.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of the content player.
 *
 */
public class ContentPlayerStatus {

    /** Play status : Play */
    public static final int PLAY_STATUS_PLAY = 0;

    /** Play status : Pause */
    public static final int PLAY_STATUS_PAUSE = 1;

    /** Play status : Stop */
    public static final int PLAY_STATUS_STOP = 2;

    /** Play status : Transitioning */
    public static final int PLAY_STATUS_TRANSITIONING = 3;

    /** Play status : No Media Present */
    public static final int PLAY_STATUS_NO_MEDIA_PRESENT = 4;

    /** Play status : Audio Changed */
    public static final int PLAY_STATUS_CONTENT_CHANGED = 5;

    /** Play status : Audio Skipped */
    public static final int PLAY_STATUS_CONTENT_SKIPPED = 6;

    /**Play status : List Changed*/
    public static final int LIST_CHANGED = 7;

    /**
     * Play status : RETURN_STOP
     */
    public static final int PLAY_STATUS_RETURN_STOP = 8;

    /**
     * Play status : CONTENT_STOP_SKIPPED
     */
    public static final int PLAY_STATUS_CONTENT_STOP_SKIPPED = 9;

    /**
     * Play status : PLAY_STATUS_OK
     */
    public static final int PLAY_STATUS_OK = 10;

    /**
     * Play status : ERROR_OCCURRED
     */
    public static final int PLAY_STATUS_ERROR_OCCURRED = 11;

    /** Play Action : Play */
    public static final String PLAY_ACTION_PLAY = "Play";

    /** Play Action : Stop */
    public static final String PLAY_ACTION_STOP = "Stop";

    /** Play Action : Pause */
    public static final String PLAY_ACTION_PAUSE = "Pause";

    /** Play Action : Next */
    public static final String PLAY_ACTION_NEXT = "Next";

    /** Play Action : Previous */
    public static final String PLAY_ACTION_PREVIOUS = "Previous";

    /** Play Action : Seek */
    public static final String PLAY_ACTION_SEEK = "Seek";

    /** Play Action : SeekTime */
    public static final String PLAY_ACTION_SEEKTIME = "X_DLNA_SeekTime";

    /**
     * Declared null and never assigned here, so any comparison against it is a null comparison.
     */
    public static final String PLAY_TRACK_STRING = null;

    /** Play Status */
    private int mPlayStatus = 0;

    /** Volume */
    private float mVolumeStatus = 0;

    /** Mute */
    private boolean mMuteStatus = false;

    /** Play time elapsed */
    private int mPlayPositionStatus = 0;

    /** List of play actions */
    private List<String> mActions = new ArrayList<String>();

    /** Track uri */
    private String mTrackUri = null;

    /**
     * Constructor
     * @param playStatus PlayStatus
     * @param volumeStatus volume
     * @param muteStatus mute
     * @param playPositionStatus play time elapsed
     * @param actions actions
     * @param trackUri trackUri
     */
    public ContentPlayerStatus(final int playStatus, final String volumeStatus, final boolean muteStatus,
            final int playPositionStatus, final String actions, final String trackUri) {

        mPlayStatus = playStatus;

        // "--" is treated as an unknown volume and stored as -999.0F, the same sentinel used when
        // parsing fails; a null volumeStatus throws here before either path.
        if (volumeStatus.equalsIgnoreCase("--")) {
            mVolumeStatus = -999.0F;
        } else {
            // Any parse failure, for example "abc", also yields -999.0F, so callers cannot tell
            // "--" apart from an unparsable value.
            try {
                mVolumeStatus = Float.valueOf(volumeStatus);
            } catch (Exception e) {
                LogUtil.w("NumberFormatException(volume : " + volumeStatus + ")!");
                mVolumeStatus = -999.0F;
            }
        }
        mMuteStatus = muteStatus;
        mPlayPositionStatus = playPositionStatus;
        // The comma-separated actions are split and trimmed into mActions; null or empty gives an
        // empty list.
        setActions(mActions, actions);
        mTrackUri = trackUri;
    }

    /**
     * Copy constructor.
     *
     * @param other of the same type
     */
    public ContentPlayerStatus(final ContentPlayerStatus other) {
        // A null source leaves every field at its default: status 0, volume 0, no mute, position
        // 0, empty actions, null URI.
        if (other != null) {
            mPlayStatus = other.getPlayStatus();
            mVolumeStatus = other.getVolume();
            mMuteStatus = other.getMute();
            mPlayPositionStatus = other.getPlayPosition();
            // Actions are copied element by element so this instance does not share the source's
            // list.
            List<String> actions = other.getPlayActions();
            for (String s : actions) {
                mActions.add(s);
            }
            mTrackUri = other.getTrackUrl();
        }
    }

    /**
     * Get the play status.
     * @return Play Status
     */
    public synchronized int getPlayStatus() {
        return mPlayStatus;
    }


    /**
     * Get a volume value.
     * @return volume value
     */
    public synchronized float getVolume() {
        return mVolumeStatus;
    }

    /**
     * Get the mute status.
     * @return mute true: mute on  false: mute off
     */
    public synchronized boolean getMute() {
        return mMuteStatus;
    }

    /**
     * Get the elapsed play time.
     * @return playback elapsed time.
     */
    public synchronized int getPlayPosition() {
        return mPlayPositionStatus;
    }

    /**
     * Get the list of available play actions.
     * @return List of available play actions
     */
    public synchronized List<String> getPlayActions() {
        // Returns the live internal list, not a copy; callers that modify it change this status,
        // outside the lock.
        return mActions;
    }

    /**
     * Get the track url.
     * @return A track url
     */
    public synchronized String getTrackUrl() {
        return mTrackUri;
    }

    /**
     * Set a variety of Play Status.
     * @param playStatus Play status
     */
    public synchronized void setPlayStatus(final int playStatus) {
        mPlayStatus = playStatus;
    }

    /**
     * Set a volume value.
     * @param volumeStatus volume value
     */
    public synchronized void setVolume(final float volumeStatus) {
        mVolumeStatus = volumeStatus;
    }

    /**
     * Set a mute status.
     * @param muteStatus mute true: mute on, false: mute off
     */
    public synchronized void setMute(final boolean muteStatus) {
        mMuteStatus = muteStatus;
    }

    /**
     * Set the elapsed playtime.
     * @param playPositionStatus play time elapsed
     */
    public synchronized void setPlayPosition(final int playPositionStatus) {
        mPlayPositionStatus = playPositionStatus;
    }

    /**
     * Set the list of available play actions.
     * @param iactions list of available play actions in comma-separated string
     */
    public synchronized void setPlayActions(final String iactions) {
        setActions(mActions, iactions);
    }

    /**
     * Set the list of available play actions.
     * @param iactions list of available play actions in list format
     */
    public synchronized void setPlayActions(final List<String> iactions) {
        // Replaces the contents rather than the reference, so lists handed out earlier by
        // getPlayActions see the new actions.
        mActions.clear();
        for (String action : iactions) {
            mActions.add(action);
        }
    }

    /**
     * Set a track url.
     * @param trackUri A track url
     */
    public synchronized void setTrackUri(final String trackUri) {
        mTrackUri = trackUri;
    }

    /**
     * Get the list of available play actions as a comma-separated string.
     * @return  Returns the list of available play actions
     */
    public synchronized String getPlayActionsString() {
        // Joins with "," and no spaces, e.g. ["Play","Pause"] gives "Play,Pause"; an empty list
        // gives "".
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < mActions.size(); ++i) {
            strBuilder.append(mActions.get(i));
            if (i != mActions.size() - 1) {
                strBuilder.append(",");
            }
        }
        return strBuilder.toString();
    }

    /**
     * Set the list of available play actions.
     * @param actionList list of available play actions
     * @param values list of available action strings separated by comma(,)
     */
    private void setActions (final List<String> actionList, final String values) {
        // Cleared first so a null or empty values string leaves the list empty instead of keeping
        // old actions.
        actionList.clear();
        String[] tmpAllActions = null;
        if (values != null && values.length() != 0) {
            // Each piece is trimmed, so "Play, Pause" gives ["Play","Pause"]; an empty piece such
            // as in "Play,,Stop" is kept as "".
            tmpAllActions = values.split(",");
        }

        if (tmpAllActions != null) {
            for (String s : tmpAllActions) {
                actionList.add(s.trim());
            }
        }
    }

}
