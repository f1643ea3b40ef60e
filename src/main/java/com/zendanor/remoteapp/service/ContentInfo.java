/*
 * Holds one browsable media entry (a track, photo, video or container) together with its metadata,
 * search and seek/pause flags, and an optional string resource id for locally built rows such as
 * "add all". The constructor fills in the core metadata and gives every other field a default.
 * Setters later attach the server UDN, thumbnail, seek flag and search kind. isEnableAddToQueue
 * combines mType with the local-music state held by DlnaStatusHolder to decide whether the entry
 * can be queued. Because the class is Serializable, all fields, including the thumbnail bytes, are
 * written when an instance is serialized.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;

import java.io.Serializable;

public class ContentInfo implements Serializable
{

    private String mObjectId;

    private String mTitle;

    private String mAlbumName;

    private String mArtistName;

    /**
     * Length in seconds; getTotalTimeString splits it into minutes and seconds.
     */
    private int mTotalTime;

    private String mArtworkUri;

    private boolean mIsContainer;

    private int mType;

    private int mTrackNumber;

    private String mExtension;

    private byte[] mThumbnail;

    private String mServerUdn;

    /**
     * The constructor does not touch this, so it stays true unless setSeekAndPause changes it.
     */
    private boolean mCanSeekAndPause = true;

    /**
     * Starts as TYPE_OTHERS and only has meaning once mIsSearch is true.
     */
    private int mSearchKind;

    private boolean mIsSearch;

    private boolean mIsEnable;

    // stringId for add contents item
    private final static int INVALID_STRINGID = -1;

    /**
     * The value -1 means no resource id has been assigned; isSettedStringId compares against it.
     */
    private int mStringId = INVALID_STRINGID;

    public static final int TYPE_INCOMPATIBLE = 0;
    public static final int TYPE_ARTIST_CONTAINER = 1;
    public static final int TYPE_ALBUM_CONTAINER = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_PHOTO = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_PLAYLIST_CONTAINER = 6;
    public static final int TYPE_OTHERS = 7;
    public static final int TYPE_NO_CLASS = 8;
    public static final int TYPE_STORAGE_FOLDER = 9;
    public static final int TYPE_PHOTO_ALBUM = 10;
    public static final int TYPE_GENRE_CONTAINER = 11;
    public static final int TYPE_MUSIC_CONTAINER = 12;

    /**
     * Values from 110 upward form a separate range for rows built by the app, kept apart from the
     * 0 to 12 media types.
     */
    public static final int TYPE_LOCALCONTENTS_ALBUMS = 110;
    public static final int TYPE_LOCALCONTENTS_ARTISTS = 111;
    public static final int TYPE_LOCALCONTENTS_SONGS = 112;
    public static final int TYPE_SHUFFLE = 113;
    public static final int TYPE_ADD_ALL = 114;


    public ContentInfo(String objectId, String title, String album, String artist, int totalTime,
                    int trackNumber, String artworkUri, boolean isContainer, int type,
                    String extension, boolean isEnable)
    {
        this.mObjectId = objectId;
        this.mTitle = title;
        this.mAlbumName = album;
        this.mArtistName = artist;
        this.mTotalTime = totalTime;
        this.mTrackNumber = trackNumber;
        this.mArtworkUri = artworkUri;
        this.mIsContainer = isContainer;
        this.mType = type;
        this.mExtension = extension;
        // Thumbnail and server UDN start empty and are filled later through their setters.
        this.mThumbnail = null;
        // The entry starts out as a non-search item; setSearchKind is the only method here that
        // marks it as a search entry.
        this.mSearchKind = ContentInfo.TYPE_OTHERS;
        this.mIsSearch = false;
        this.mIsEnable = isEnable;
    }

    public String getObjectId()
    {
        return mObjectId;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public String getAlbumName()
    {
        return mAlbumName;
    }

    public String getArtistName()
    {
        return mArtistName;
    }

    public int getTotalTime()
    {
        return mTotalTime;
    }

    /**
     * Pads each part to two digits, so 125 seconds gives min 2 and sec 5, producing "02:05";
     * minutes are not capped, so 6000 seconds gives "100:00".
     */
    public String getTotalTimeString()
    {
        int totalSec = mTotalTime;
        int min = totalSec / 60;
        int sec = totalSec % 60;
        return String.format("%02d:%02d", min, sec);
    }

    public String getArtworkUri()
    {
        return mArtworkUri;
    }

    public int getType()
    {
        return mType;
    }

    public boolean isContainer()
    {
        return mIsContainer;
    }

    public int getTrackNumber()
    {
        return mTrackNumber;
    }

    public String getExtension()
    {
        return mExtension;
    }

    public byte[] getThumbnail()
    {
        return mThumbnail;
    }

    public void setThumbnail(byte[] thumbnail)
    {
        this.mThumbnail = thumbnail;
    }

    public String getServerUdn()
    {
        return this.mServerUdn;
    }

    public boolean getSeekAndPause()
    {
        return this.mCanSeekAndPause;
    }

    public void setServerUdn(String udn)
    {
        this.mServerUdn = udn;
    }

    public void setSeekAndPause(boolean canSeek)
    {
        this.mCanSeekAndPause = canSeek;
    }

    public int getSearchKind()
    {
        return mSearchKind;
    }

    /**
     * Any kind, even TYPE_OTHERS, also sets mIsSearch to true, and no method here clears it again.
     */
    public void setSearchKind(int kind)
    {
        this.mSearchKind = kind;
        this.mIsSearch = true;
    }

    public boolean getIsSearch()
    {
        return mIsSearch;
    }

    public boolean isEnable()
    {
        return mIsEnable;
    }

    /**
     * @return true if the item can be added to the queue
     */
    public boolean isEnableAddToQueue()
    {
        boolean result = false;
        // Artist, album, music, photo, playlist, local-songs and photo-album types start as true,
        // and genre, storage-folder and music containers start as false; every other type,
        // including TYPE_ADD_ALL and TYPE_VIDEO, returns false at once and skips the local-music
        // check below.
        switch (mType) {
            case TYPE_ARTIST_CONTAINER:
            case TYPE_ALBUM_CONTAINER:
            case TYPE_MUSIC:
            case TYPE_PHOTO:
            case TYPE_PLAYLIST_CONTAINER:
            case TYPE_LOCALCONTENTS_SONGS:
                result = true;
                break;

            // Enabled only when not playing local music
            case TYPE_GENRE_CONTAINER:
            case TYPE_STORAGE_FOLDER:
            case TYPE_MUSIC_CONTAINER:
                result = false;
                break;

            case TYPE_PHOTO_ALBUM:
                result = true;
                break;

            // Other types are never enabled
            default:
                return false;
        }

        // When local music is not playing, every type that reached this point becomes queueable,
        // so for example TYPE_STORAGE_FOLDER is refused only while local music is playing.
        if (DlnaStatusHolder.isLocalMusic() == false) {
            result = true;
        }

        return result;
    }

    /**
     * Set add contents item string id
     * 
     * @param stringId
     */
    public void setStringId(int stringId)
    {
        mStringId = stringId;
    }

    /**
     * Does string id is setted?
     * 
     * @return true:setted stringId
     */
    public boolean isSettedStringId()
    {
        return (mStringId != INVALID_STRINGID);
    }

    /**
     * Get string id
     * 
     * @return string id
     */
    public int getStringId()
    {
        return mStringId;
    }

    @Override
    public String toString()
    {
        // hashCode is not overridden here, so the identity hash tells apart instances with equal
        // fields; extension, thumbnail, search fields, seek flag and string id are left out of the
        // text.
        String str = this.getClass().getSimpleName() + "@" + this.hashCode();
        str = "{" + str;
        str += " : {";
        str += "ObjectId:" + mObjectId;
        str += ", Title:" + mTitle;
        str += ", Album:" + mAlbumName;
        str += ", Artist:" + mArtistName;
        str += ", Total time:" + mTotalTime;
        str += ", track no:" + mTrackNumber;
        str += ", artwork uri:" + mArtworkUri;
        str += ", isContainer:" + mIsContainer;
        str += ", isType:" + mType;
        str += ", serverUdn:" + mServerUdn;
        str += ", isEnable:" + mIsEnable;
        str += "}}";
        return str;
    }

    public static ContentInfo createAddAllContentInfo()
    {
        // Builds a placeholder row with empty strings and -1 for time and track, enabled and typed
        // TYPE_ADD_ALL, so isEnableAddToQueue returns false for it.
        ContentInfo contentInfo = new ContentInfo("", "", "", "", -1, -1, "",
                false, TYPE_ADD_ALL, "", true);
        // The row's label comes from this resource id, which makes isSettedStringId return true.
        contentInfo.setStringId(R.string.wd_add_all_songs);
        return contentInfo;
    }
}
