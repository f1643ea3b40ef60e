package com.zendanor.remoteapp.service.localcontents;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Holds the per-instance state that the builders share: the HTTP base address and storage root
 * used by makeUri, the route table, the artwork cache and the last total count. Calls expect a
 * Context whose content resolver can read MediaStore; the static factory methods at the end need
 * only a Context and build ids that the same route table recognizes.
 */
public class LocalContentDirectory {
    /**
     * Authority of every object id. makeId, getObjectIdPrefix and all UriMatcher routes use it, so
     * changing it changes every id handed out and every id accepted.
     */
    public static final String AUTH = "dandmlcds";
    public static final Uri AUTH_URI = Uri.parse("content://" + AUTH);
    
    /**
     * Read from Settings.Secure once in the constructor and used as the first path segment of the
     * second half of the route table. makeId reads the same setting again on each call instead of
     * using this field, so the two agree only while the setting returns the same value.
     */
    public String mAndroidID;

	private static final String TAG = "LocalContentDirectory";
	
	/**
	 * While false, getVideoFiles and getImageFiles add a condition that keeps only rows whose
	 * isprivate column is 0 or NULL.
	 */
	private static final boolean SHOW_VIDEO_AND_IMAGE = false;
	/**
	 * Path separator and UriMatcher wildcards: '*' accepts any text in one segment and '#' accepts
	 * digits only, so routes built with WCID reject non-numeric ids.
	 */
	private static final char DS = '/';
	private static final char WC = '*';
	private static final char WCID = '#';

	private static final String DIR_ALBUM = "album";
	private static final String DIR_ARTIST = "artist";
	private static final String DIR_ALLALBUM = "allalbum";
	private static final String DIR_ALLTRACK = "alltrack";
	private static final String DIR_TRACK = "track";
	private static final String DIR_PLAYLIST = "playlist";
	private static final String DIR_BUCKET = "bucket";
	private static final String DIR_FILE = "file";

    private static final String DIR_AUDIO = "audio";                        /* displayname : audio */
	private static final String DIR_AUDIO_ARTIST = DIR_AUDIO + DS + "artist";
	/**
	 * Route paths are relative and built by joining segments with DS; this one is
	 * audio/artist/alltrack, the container that holds every track of one artist.
	 */
	private static final String DIR_AUDIO_ARTISTALLTRACK = DIR_AUDIO_ARTIST + DS + DIR_ALLTRACK;
    private static final String DIR_AUDIO_ALBUM = DIR_AUDIO + DS + "album";
	private static final String DIR_AUDIO_ALLALBUM = DIR_AUDIO + DS + DIR_ALLALBUM;
	private static final String DIR_AUDIO_ALLTRACK = DIR_AUDIO + DS + DIR_ALLTRACK;
    private static final String DIR_AUDIO_TRACK = DIR_AUDIO + DS + "track";
    private static final String DIR_AUDIO_PLAYLIST = DIR_AUDIO + DS + "playlist";

    private static final String DIR_VIDEO = "video"; 		/* displayname : video */
    private static final String DIR_VIDEO_BUCKET = DIR_VIDEO + DS + "bucket";
    private static final String DIR_VIDEO_ARTIST = DIR_VIDEO + DS + "artist";
	private static final String DIR_VIDEO_FILE = DIR_VIDEO + DS + "file";

    private static final String DIR_IMAGE = "image";                        /* displayname : photo */
	private static final String DIR_IMAGE_BUCKET = DIR_IMAGE + DS + "bucket";
	private static final String DIR_IMAGE_FILE = DIR_IMAGE + DS + "file";
	
	/**
	 * Match codes returned by mMatcher. URI_ROOT doubles as the matcher's no-match code, and
	 * getContents has no case for it. Each code only needs to be unique: audio codes start with 1,
	 * video codes with 2 and image codes with 3.
	 */
	private static final int URI_ROOT        =    0;
	private static final int URI_AUDIO       =    1;
	private static final int URI_AUDIO_ARTISTS       		= 10;
    private static final int URI_AUDIO_ARTIST_ALBUMS       	= 10000;
    private static final int URI_AUDIO_ARTIST_TRACKS       	= 100;
    private static final int URI_AUDIO_ARTIST_TRACK       	= 1000;
    
	private static final int URI_AUDIO_ALBUMS       		= 11;
    private static final int URI_AUDIO_ALBUM_TRACKS      	= 110;
    private static final int URI_AUDIO_ALBUM_TRACK       	= 1100;
    
    private static final int URI_AUDIO_TRACKS       		= 12;
    private static final int URI_AUDIO_TRACK       			= 120;
    
    private static final int URI_AUDIO_PLAYLISTS            = 13;
    private static final int URI_AUDIO_PLAYLIST_TRACKS      = 130;
    private static final int URI_AUDIO_PLAYLIST_TRACK       = 1300;
    
    private static final int URI_VIDEO       =    2;
    private static final int URI_VIDEO_BUCKETS              = 20;
    private static final int URI_VIDEO_BUCKET_FILES         = 200;
    private static final int URI_VIDEO_BUCKET_FILE          = 2000;

    private static final int URI_VIDEO_ARTISTS              = 21;
    private static final int URI_VIDEO_ARTIST_FILES         = 210;
    private static final int URI_VIDEO_ARTIST_FILE          = 2100;

    private static final int URI_VIDEO_FILES                = 22;
    private static final int URI_VIDEO_FILE                 = 220;

    private static final int URI_IMAGE                      = 3;
    private static final int URI_IMAGE_BUCKETS              = 30;
    private static final int URI_IMAGE_BUCKET_FILES         = 300;
    private static final int URI_IMAGE_BUCKET_FILE          = 3000;
    private static final int URI_IMAGE_FILES                = 31;
    private static final int URI_IMAGE_FILE                 = 310;
    
    /**
     * Escape character placed before % and _ in search text and named in the ESCAPE clause, so
     * those characters are matched literally inside LIKE patterns.
     */
    private static final String LIKE_WC_ESCAPE = "\uFE30";

	/**
	 * Single-column projection for the count query in query(); only the row count is read, never
	 * the values.
	 */
	private final static String[] PROJECTION_LIST_COUNT = {
		BaseColumns._ID
	};

	/**
	 * Total number of entries in the most recent listing, not the length of the returned page:
	 * query() sets it to every row matching the selection before paging, and the fixed containers
	 * set it to their entry count. A search that returns the empty array without querying leaves
	 * the previous value in place.
	 */
	public int getLastContentListCount() {
		return mLastContentListCount;
	}
	private int mLastContentListCount;
	
	private Context mContext;
	private String mBaseUri;
    /**
     * Absolute external-storage path, captured once; makeUri removes it from file paths so the URL
     * path is relative to this root.
     */
    private String mServerRoot;
    
	/**
	 * Route table built in the constructor; getContents and searchContents rely on it to tell what
	 * kind of node an id names.
	 */
	private UriMatcher mMatcher;
    /**
     * Upper bound on one page; getContents and searchContents lower any larger count to this
     * before querying.
     */
    private static final int GET_CONTENTS_COUNT_MAX = 100;
    
    // ミニマムなmime-type決定
    private static final HashMap<String, String> sAudioExtMimeMap = new HashMap<String, String>();
    private static final HashMap<String, String> sImageExtMimeMap = new HashMap<String, String>();
    private static final HashMap<String, String> sVideoExtMimeMap = new HashMap<String, String>();
    
    /**
     * Maps an album id to an artwork file path and is filled by getArtworkPath. Empty strings are
     * cached too, so an album without usable art is looked up only once per instance. Entries are
     * never removed.
     */
    private HashMap<Long, String> mArtworkPathCache = new HashMap<Long, String>();  
    
    static {
        initMimeMap(sAudioExtMimeMap, 
        		".mp3", "audio/mpeg", 
        		".mpa", "audio/MPA", 
        		".wma", "audio/x-ms-wma", 
        		".aac", "audio/x-aac", 
        		".apl", "audio/x-aac", 
        		".ac3", "audio/x-ac3", 
        		".lpcm", "audio/L16", 
        		".pcm", "audio/L16", 
        		".wav", "audio/x-wav", 
        		".m3u", "audio/x-mpegurl", 
        		".m4a", "audio/mp4", 
        		".mp4", "audio/x-m4a", 
        		".3gp", "audio/x-m4a", 
        		".m4b", "audio/x-m4a", 
        		".aif", "audio/x-aiff", 
        		".aiff", "audio/x-aiff", 
        		".flac", "audio/x-flac", 
        		".ogg", "application/ogg", 
        		".mp2", "audio/x-mpeg", 
        		".mp1", "audio/mp1", 
        		".mp4", "audio/x-m4s"); 
        
        initMimeMap(sImageExtMimeMap, 
        		".jpg", "image/jpeg", 
        		".jpeg", "image/jpeg", 
        		".gif", "image/gif", 
        		".png", "image/png", 
        		".tif", "image/tiff", 
        		".tiff", "image/tiff", 
        		".yuv", "image/x-ycbcr-yuv420", 
        		".bmp", "image/bmp");
        
        initMimeMap(sVideoExtMimeMap, 
        		".avi", "video/x-msvideo", 
        		".divx", "video/x-msvideo", 
        		".asf", "video/x-ms-asf", 
        		".mpg", "video/mpeg", 
        		".mpe", "video/mpeg", 
        		".m1v", "video/mpeg", 
        		".vob", "video/mpeg", 
        		".mts", "video/mpeg", 
        		".m2ts", "video/mpeg", 
        		".m2t", "video/mpeg", 
        		".mpeg", "video/mpeg2", 
        		".mpeg2", "video/mpeg2", 
        		".vdr", "video/mpeg2", 
        		".spts", "video/mpeg2", 
        		".tp", "video/mpeg2", 
        		".ts", "video/mpeg2", 
        		".3gp", "video/mp4", 
        		".mov", "video/mp4", 
        		".m4v", "video/mp4", 
        		".wmv", "video/x-ms-wmv", 
        		".dvr-ms", "video/x-ms-dvr", 
        		".xvid", "video/x-xvid", 
        		".mp4", "video/mp4", 
        		".m4v", "video/x-m4v");
    }

    /**
     * ffipAddr and ffipPort form the HTTP base address. The rest of the constructor registers
     * every route, so the instance can answer requests only after it returns.
     */
    public LocalContentDirectory(Context context, String ffipAddr, short ffipPort) {
    	mContext = context;
        mBaseUri = "http://" + ffipAddr + ":" + ffipPort;
        mServerRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        
        mAndroidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        
        // Any URI that matches no route gets URI_ROOT (0).
        mMatcher = new UriMatcher(URI_ROOT);
        
        // AUDIO
        mMatcher.addURI(AUTH, DIR_AUDIO, 						URI_AUDIO);
        // audio/artist lists artists, audio/artist/<artistId> lists that artist's albums, and
        // audio/artist/<artistId>/<trackId> names one track.
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTIST,					URI_AUDIO_ARTISTS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTIST + DS + WCID,		URI_AUDIO_ARTIST_ALBUMS);
		mMatcher.addURI(AUTH, DIR_AUDIO_ARTIST + DS + WCID + DS + WCID,	URI_AUDIO_ARTIST_TRACK); 
        
        // Both the album and allalbum paths map to the same full album list.
        mMatcher.addURI(AUTH, DIR_AUDIO_ALLALBUM,				URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALBUM,					URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALBUM + DS + WCID,		URI_AUDIO_ALBUM_TRACKS);
		mMatcher.addURI(AUTH, DIR_AUDIO_ALBUM + DS + WCID + DS + WCID,	URI_AUDIO_ALBUM_TRACK); 
        
        // As with the album pair, alltrack and track both give the full track list, and a numeric
        // segment after either one names a single track.
        mMatcher.addURI(AUTH, DIR_AUDIO_ALLTRACK, 				URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ALLTRACK + DS + WCID, 	URI_AUDIO_TRACK);
        
        // artist/alltrack/<artistId> lists every track by that artist; adding a track id names one
        // of them and reuses the single-track code.
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTISTALLTRACK + DS + WCID,    URI_AUDIO_ARTIST_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_ARTISTALLTRACK + DS + WCID + DS + WCID,    URI_AUDIO_ARTIST_TRACK);
        
        mMatcher.addURI(AUTH, DIR_AUDIO_TRACK, 					URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_TRACK + DS + WCID, 		URI_AUDIO_TRACK);
        
        // playlist lists playlists, playlist/<playlistId> lists its members in play order, and one
        // more numeric segment names one member.
        mMatcher.addURI(AUTH, DIR_AUDIO_PLAYLIST,              URI_AUDIO_PLAYLISTS);
        mMatcher.addURI(AUTH, DIR_AUDIO_PLAYLIST + DS + WCID,  URI_AUDIO_PLAYLIST_TRACKS);
        mMatcher.addURI(AUTH, DIR_AUDIO_PLAYLIST + DS + WCID + DS + WCID,   URI_AUDIO_PLAYLIST_TRACK);
        
        // VIDEO
        mMatcher.addURI(AUTH, DIR_VIDEO, 							URI_VIDEO);
        mMatcher.addURI(AUTH, DIR_VIDEO_BUCKET,				 		URI_VIDEO_BUCKETS);
        // Bucket and video-artist segments use '*', so any text matches there, including a bucket
        // id with a leading minus sign or an artist name; the file id after them must still be
        // numeric.
        mMatcher.addURI(AUTH, DIR_VIDEO_BUCKET + DS + WC,			URI_VIDEO_BUCKET_FILES);
        mMatcher.addURI(AUTH, DIR_VIDEO_BUCKET + DS + WC + DS + WCID,	URI_VIDEO_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, DIR_VIDEO_ARTIST, 					URI_VIDEO_ARTISTS);
        mMatcher.addURI(AUTH, DIR_VIDEO_ARTIST + DS + WC, 			URI_VIDEO_ARTIST_FILES);
        mMatcher.addURI(AUTH, DIR_VIDEO_ARTIST + DS + WC + DS + WCID, 	URI_VIDEO_ARTIST_FILE);

        mMatcher.addURI(AUTH, DIR_VIDEO_FILE, 						URI_VIDEO_FILES);
        mMatcher.addURI(AUTH, DIR_VIDEO_FILE + DS + WCID,				URI_VIDEO_FILE);
        
        // IMAGE
        mMatcher.addURI(AUTH, DIR_IMAGE,				 			URI_IMAGE);
        mMatcher.addURI(AUTH, DIR_IMAGE_BUCKET,				 		URI_IMAGE_BUCKETS);
        mMatcher.addURI(AUTH, DIR_IMAGE_BUCKET + DS + WC,			URI_IMAGE_BUCKET_FILES);
        mMatcher.addURI(AUTH, DIR_IMAGE_BUCKET + DS + WC + DS + WCID,	URI_IMAGE_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, DIR_IMAGE_FILE, 						URI_IMAGE_FILES);
        mMatcher.addURI(AUTH, DIR_IMAGE_FILE + DS + WCID, 			URI_IMAGE_FILE);
        
        // AUDIO
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO,                         URI_AUDIO);
        // The audio root just above and every route below repeat the earlier table with mAndroidID
        // as the first segment, which is the form makeId produces, so both prefixed and unprefixed
        // ids are accepted.
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTIST, URI_AUDIO_ARTISTS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTIST + DS + WCID,       URI_AUDIO_ARTIST_ALBUMS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTIST + DS + WCID + DS + WCID,  URI_AUDIO_ARTIST_TRACK); 
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALLALBUM,           URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALBUM,              URI_AUDIO_ALBUMS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALBUM + DS + WCID,  URI_AUDIO_ALBUM_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALBUM + DS + WCID + DS + WCID, URI_AUDIO_ALBUM_TRACK); 
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALLTRACK,               URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ALLTRACK + DS + WCID,    URI_AUDIO_TRACK);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTISTALLTRACK + DS + WCID,    URI_AUDIO_ARTIST_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_ARTISTALLTRACK + DS + WCID + DS + WCID,    URI_AUDIO_ARTIST_TRACK);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_TRACK,                  URI_AUDIO_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_TRACK + DS + WCID,       URI_AUDIO_TRACK);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_PLAYLIST,              URI_AUDIO_PLAYLISTS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_PLAYLIST + DS + WCID,  URI_AUDIO_PLAYLIST_TRACKS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_AUDIO_PLAYLIST + DS + WCID + DS + WCID,   URI_AUDIO_PLAYLIST_TRACK);
        
        // VIDEO
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO,                          URI_VIDEO);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_BUCKET,                       URI_VIDEO_BUCKETS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_BUCKET + DS + WC,             URI_VIDEO_BUCKET_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_BUCKET + DS + WC + DS + WCID,    URI_VIDEO_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_ARTIST,                       URI_VIDEO_ARTISTS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_ARTIST + DS + WC,             URI_VIDEO_ARTIST_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_ARTIST + DS + WC + DS + WCID,    URI_VIDEO_ARTIST_FILE);

        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_FILE,                         URI_VIDEO_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_VIDEO_FILE + DS + WCID,               URI_VIDEO_FILE);
        
        // IMAGE
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE,                                  URI_IMAGE);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_BUCKET,                               URI_IMAGE_BUCKETS);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_BUCKET + DS + WC,                     URI_IMAGE_BUCKET_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_BUCKET + DS + WC + DS + WCID,            URI_IMAGE_BUCKET_FILE);
        
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_FILE,                                 URI_IMAGE_FILES);
        mMatcher.addURI(AUTH, mAndroidID + DS + DIR_IMAGE_FILE + DS + WCID,                  URI_IMAGE_FILE);
    }
    
    /**
     * Lists one page of the children of the node named by object. fromIndex is the offset into the
     * full list and count is the page size. An id that names a single item returns a page holding
     * at most that item.
     */
    public ContentInfo[] getContents(String object, int fromIndex, int count, String filter) {
    	// For example, a request for 500 entries is reduced to 100.
    	count = Math.min(count, GET_CONTENTS_COUNT_MAX);

    	Uri uri = Uri.parse(object);
        // An unmatched id yields URI_ROOT, which has no case, so control falls out of the switch
        // to the audio category page at the end.
        switch (mMatcher.match(uri)) {
        case URI_AUDIO      :
        	return getAudioContainer(fromIndex);
        case URI_AUDIO_ARTISTS       :
        	return getAudioArtistContainer(fromIndex, count, null);
        case URI_AUDIO_ALBUMS      :
        	return getAudioAlbumContainer(fromIndex, count, null);
        case URI_AUDIO_ARTIST_ALBUMS     :
        	// ContentUris.parseId reads the last path segment as a number, so .../audio/artist/7
        	// gives the condition artist_id=7 on the album list.
        	return getAudioAlbumContainer(fromIndex, count, MediaStore.Audio.Media.ARTIST_ID + "=" + ContentUris.parseId(uri));
        case URI_AUDIO_TRACKS     :
        	return getAudioTracks(object, fromIndex, count, null);
        case URI_AUDIO_ARTIST_TRACKS       :
        	return getAudioTracks(object, fromIndex, count, MediaStore.Audio.Media.ARTIST_ID + "=" + ContentUris.parseId(uri));
        case URI_AUDIO_ALBUM_TRACKS     :
        	return getAudioTracks(object, fromIndex, count, MediaStore.Audio.Media.ALBUM_ID + "=" + ContentUris.parseId(uri));
        case URI_AUDIO_TRACK      :
        case URI_AUDIO_ARTIST_TRACK      :
        case URI_AUDIO_ALBUM_TRACK      :
        case URI_AUDIO_PLAYLIST_TRACK      :
        	// Single-item ids end in the item's _ID. The parent id is passed as object, so the
        	// rebuilt item id, object + '/' + _ID, equals the incoming id. For example,
        	// .../audio/album/3/42 queries _id=42 with parent .../audio/album/3.
        	long id = ContentUris.parseId(uri);
        	return getAudioTracks(object.substring(0, object.lastIndexOf(DS)), fromIndex, count, MediaStore.Audio.Media._ID + "=" + id);
        case URI_AUDIO_PLAYLISTS        :
            return getAudioPlaylistContainer(fromIndex, count);
        case URI_AUDIO_PLAYLIST_TRACKS      :
            id = ContentUris.parseId(uri);
            // The playlist id is used twice: to build the members URI and as a PLAYLIST_ID
            // condition.
            return getAudioPlaylistMembers(object, fromIndex, count, id, MediaStore.Audio.Playlists.Members.PLAYLIST_ID + "=" + id);
        case URI_VIDEO      :
        	return getVideoContainer(fromIndex, count);
        case URI_VIDEO_BUCKETS              :
        	return getVideoBuckets(object, fromIndex, count);
        case URI_VIDEO_BUCKET_FILES         :
        	// The bucket segment is parsed as a number even though its route accepts any text, so
        	// a non-numeric bucket segment makes parseId throw NumberFormatException.
        	return getVideoFiles(object, fromIndex, count, MediaStore.Video.Media.BUCKET_ID + "=" + ContentUris.parseId(uri));
        case URI_VIDEO_BUCKET_FILE          :
        	id = ContentUris.parseId(uri);
        	return getVideoFiles(object.substring(0, object.lastIndexOf(DS)), fromIndex, count, MediaStore.Video.Media._ID + "=" + id);
        case URI_VIDEO_ARTISTS              :
            return getVideoArtists(object, fromIndex, count);
        case URI_VIDEO_ARTIST_FILES         :
            // The artist name is the raw text after the last '/', which is how getVideoArtists
            // built the id. Single quotes are doubled so the name stays one SQL string literal;
            // for example, O'Neil becomes 'O''Neil'.
            String artist = object.substring(object.lastIndexOf('/') + 1).replace("'", "''");
            return getVideoFiles(object, fromIndex, count, MediaStore.Video.Media.ARTIST + "='" + artist + "'");
        case URI_VIDEO_ARTIST_FILE          :
            id = ContentUris.parseId(uri);
            return getVideoFiles(object.substring(0, object.lastIndexOf(DS)), fromIndex, count, MediaStore.Video.Media._ID + "=" + id);
        case URI_VIDEO_FILES                :
            return getVideoFiles(object, fromIndex, count, null);
        case URI_VIDEO_FILE                 :
        	id = ContentUris.parseId(uri);
        	return getVideoFiles(object.substring(0, object.lastIndexOf(DS)), fromIndex, count, MediaStore.Video.Media._ID + "=" + id);
        case URI_IMAGE      :
        	return getImageContainer(fromIndex, count);
        case URI_IMAGE_BUCKETS              :
        	return getImageBuckets(object, fromIndex, count);
        case URI_IMAGE_BUCKET_FILES         :
        	return getImageFiles(object, fromIndex, count, MediaStore.Images.Media.BUCKET_ID + "=" + ContentUris.parseId(uri));
        case URI_IMAGE_BUCKET_FILE          :
        	id = ContentUris.parseId(uri);
        	return getImageFiles(object.substring(0, object.lastIndexOf(DS)), fromIndex, count, MediaStore.Images.Media._ID + "=" + id);
        case URI_IMAGE_FILES                :
            return getImageFiles(object, fromIndex, count, null);
        case URI_IMAGE_FILE                 :
        	long imageid = ContentUris.parseId(uri);
        	return getImageFiles(object.substring(0, object.lastIndexOf(DS)), fromIndex, count, MediaStore.Images.Media._ID + "=" + imageid);
        }
        
        // 来てはいけないはず
        return getAudioContainer(fromIndex);

    }
    
    /**
     * Searches titles or names under the node named by object. lv selects what is searched: 1 for
     * artist names, 2 for album names, 3 for track titles, 4 for image titles and 5 for video
     * titles. Each node accepts only the levels listed in its branch; any other pairing, and any
     * search from the playlist list, returns an empty array. searchText is used as a substring
     * match and must not be null.
     */
    public ContentInfo[] searchContents(String object, int fromIndex, int count, String filter, String searchText, int lv){
    	count = Math.min(count, GET_CONTENTS_COUNT_MAX);
    	// Builds a LIKE clause. Each % and _ in searchText gets LIKE_WC_ESCAPE in front, single
    	// quotes are then doubled, and the result sits between two % wildcards. For searchText
    	// 50%_it's, the pattern becomes 50, escape, %, escape, _it''s, so those characters are
    	// matched literally anywhere in the column.
    	String orgquery = " LIKE '%" + searchText.replace("%", LIKE_WC_ESCAPE + "%").replace("_", LIKE_WC_ESCAPE + "_").replace("'", "''") + "%' ESCAPE '" + LIKE_WC_ESCAPE + "'";

    	final int URI_NOW = mMatcher.match(Uri.parse(object));
    	
    	// From a category root, the search covers that whole category; the audio root accepts
    	// levels 1 to 3.
    	if(URI_NOW == URI_AUDIO){
            if(1 == lv){
            	return getAudioArtistContainer(fromIndex, count, MediaStore.Audio.Artists.ARTIST + orgquery);
            }else if(2 == lv){
            			return getAudioAlbumContainer(fromIndex, count, MediaStore.Audio.Albums.ALBUM + orgquery);
            }else if(3 == lv){
            			// Hits are built under the audio/track container id, so each hit's id is
            			// .../audio/track/<id> and resolves through the single-track route.
            			return getAudioTracks(makeId(DIR_AUDIO_TRACK, mContext), fromIndex, count, MediaStore.Audio.Media.TITLE + orgquery);
            }
    	}else if(URI_NOW == URI_VIDEO || URI_NOW == URI_VIDEO_BUCKETS || URI_NOW == URI_VIDEO_ARTISTS || URI_NOW == URI_VIDEO_FILES){
    		// The video root, bucket list, artist list and all-videos list all search every video
    		// and build their hit ids under video/file.
    		if(5 == lv){
    			return getVideoFiles(makeId(DIR_VIDEO_FILE, mContext), fromIndex, count, MediaStore.Video.Media.TITLE + orgquery);
    		}
    	}else if(URI_NOW == URI_IMAGE || URI_NOW == URI_IMAGE_BUCKETS || URI_NOW == URI_IMAGE_FILES){
    		if(4 == lv){
				return getImageFiles(makeId(DIR_IMAGE_FILE, mContext), fromIndex, count, MediaStore.Video.Media.TITLE + orgquery);
    		}
    	}else if(URI_NOW == URI_AUDIO_ARTIST_TRACKS){
        	// Inside one artist's or one album's track list, the search keeps the artist or album
        	// condition and adds the title match, so hits stay within that list and keep its
        	// parent id.
        	if(3 == lv){
        		return getAudioTracks(object , fromIndex, count, MediaStore.Audio.Media.ARTIST_ID + "=" + ContentUris.parseId(Uri.parse(object))
            	+ " AND " + MediaStore.Audio.Media.TITLE + orgquery);
        	}
    	}else if(URI_NOW == URI_AUDIO_ALBUM_TRACKS){
        	if(3 == lv){
        		return getAudioTracks(object, fromIndex, count, MediaStore.Audio.Media.ALBUM_ID + "=" + ContentUris.parseId(Uri.parse(object))
            	+ " AND " + MediaStore.Audio.Media.TITLE + orgquery);
        	}
    	}else if(URI_NOW == URI_VIDEO_BUCKET_FILES){
    		if(5 == lv){
    			return getVideoFiles(object, fromIndex, count, MediaStore.Video.Media.BUCKET_ID + "=" + ContentUris.parseId(Uri.parse(object))
				+ " AND " + MediaStore.Video.Media.TITLE + orgquery);
    		}
    	}else if(URI_NOW == URI_VIDEO_ARTIST_FILES){
    		if(5 == lv){
    			final String artist = object.substring(object.lastIndexOf('/') + 1).replace("'", "''");
    			return getVideoFiles(object, fromIndex, count, MediaStore.Video.Media.ARTIST + "='" + artist + "'"
				+ " AND " + MediaStore.Video.Media.TITLE + orgquery);
    		}
    		if(4 == lv){
				return getImageFiles(makeId(DIR_IMAGE_FILE, mContext), fromIndex, count, MediaStore.Video.Media.TITLE + orgquery);
    		}
    	}else if(URI_NOW == URI_IMAGE_BUCKET_FILES){
    		if(4 == lv){
				return getImageFiles(object, fromIndex, count, MediaStore.Video.Media.BUCKET_ID + "=" + ContentUris.parseId(Uri.parse(object))
				+ " AND " + MediaStore.Video.Media.TITLE + orgquery);
    		}
    	}else if(URI_NOW == URI_AUDIO_PLAYLIST_TRACKS){
    		if(3 == lv){
    			long id = ContentUris.parseId(Uri.parse(object));
            	return getAudioPlaylistMembers(object, fromIndex, count, id, MediaStore.Audio.Playlists.Members.PLAYLIST_ID + "=" + id
        		+ " AND " + MediaStore.Audio.Playlists.Members.TITLE  + orgquery);
        	}
    	}else if(URI_NOW == URI_AUDIO_ARTISTS){
    		if(1 == lv){
    			return getAudioArtistContainer(fromIndex, count, MediaStore.Audio.Artists.ARTIST + orgquery);
    		}
    	}else if(URI_NOW == URI_AUDIO_ALBUMS){
    		if(2 == lv){
    			return getAudioAlbumContainer(fromIndex, count, MediaStore.Audio.Albums.ALBUM + orgquery);
    		}
    	}else if(URI_NOW == URI_AUDIO_ARTIST_ALBUMS){
    		if(2 == lv){
    			return getAudioAlbumContainer(fromIndex, count, MediaStore.Audio.Media.ARTIST_ID + "=" + ContentUris.parseId(Uri.parse(object))
            	+ " AND " + MediaStore.Audio.Media.ALBUM + orgquery);
    		}
    	}else if(URI_NOW == URI_AUDIO_TRACKS){
    		if(3 == lv){
    			return getAudioTracks(object, fromIndex, count, MediaStore.Audio.Media.TITLE + orgquery);
    		}
    	}else if(URI_NOW != URI_AUDIO_PLAYLISTS){
    		// その他はオーディオ全体を検索
            if(1 == lv){
            	// Codes with no branch above, such as single-item ids or an unmatched id, search
            	// the whole audio library by level; the playlist list is the one code excluded.
            	return getAudioArtistContainer(fromIndex, count, MediaStore.Audio.Artists.ARTIST + orgquery);
            }else if(2 == lv){
            			return getAudioAlbumContainer(fromIndex, count, MediaStore.Audio.Albums.ALBUM + orgquery);
            }else if(3 == lv){
            			return getAudioTracks(makeId(DIR_AUDIO_TRACK, mContext), fromIndex, count, MediaStore.Audio.Media.TITLE + orgquery);
            }
    	}
    	//該当なし
    	return new ContentInfo[0];
    }
    
    private ContentInfo[] getRootContainer(int fromIndex) {
        mLastContentListCount = 3;
        ContentInfo[] contents = new ContentInfo[Math.max(0, mLastContentListCount - fromIndex)];
        int i = 0;
        if (fromIndex <= 0) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO, mContext), mContext.getString(R.string.wd_localmusic_folder_audio));
        }
        if (fromIndex <= 1) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_VIDEO, mContext), mContext.getString(R.string.wd_localmusic_folder_video));
        }
        if (fromIndex <= 2) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_IMAGE, mContext), mContext.getString(R.string.wd_localmusic_folder_photo));
        }
        return contents;
    }
    
    /**
     * Fixed three-entry page for the audio category: artists, albums and songs. Entry k is
     * included when fromIndex <= k, and the array has 3 - fromIndex slots. With fromIndex 1 it
     * holds albums and songs; with fromIndex 3 or more it is empty.
     */
    private ContentInfo[] getAudioContainer(int fromIndex) {
        mLastContentListCount = 3;
        ContentInfo[] contents = new ContentInfo[Math.max(0, mLastContentListCount - fromIndex)];
        int i = 0;
        if (fromIndex <= 0) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO_ARTIST, mContext), 
        			mContext.getString(R.string.wd_localmusic_folder_artists), 
        			ContentInfo.TYPE_LOCALCONTENTS_ARTISTS);
        }	
        if (fromIndex <= 1) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO_ALBUM, mContext), 
        			mContext.getString(R.string.wd_localmusic_folder_albums),
        			ContentInfo.TYPE_LOCALCONTENTS_ALBUMS);
        }	
        if (fromIndex <= 2) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO_TRACK, mContext), 
        			mContext.getString(R.string.wd_localmusic_folder_songs),
        			ContentInfo.TYPE_LOCALCONTENTS_SONGS);
        }
        return contents;
    }

    /**
     * Pages artists from MediaStore. selection is null for the full list, or a LIKE condition on
     * the artist name during a search. Each entry's id is .../audio/artist/<artistId>, which
     * routes to that artist's albums.
     */
    private ContentInfo[] getAudioArtistContainer(int offset, int limit, String selection) {
        String[] projection = new String[] {
        	MediaStore.Audio.Artists._ID,
        	MediaStore.Audio.Artists.ARTIST
        };
        
        ContentInfo[] contents = null;
        boolean succeeded = false;
        
        Cursor cur = null;
        try {
        	cur = query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
        			projection, selection, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER, offset, limit
        	);
        	if (cur != null) {
        		succeeded = true;

        		contents = new ContentInfo[cur.getCount()];
        		int i = 0;
        		while (cur.moveToNext()) {
        			contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO_ARTIST, mContext, cur.getLong(0)),
        					cur.getString(1),
        					ContentInfo.TYPE_ARTIST_CONTAINER);
        		}

        	}
        	return (succeeded ? contents : new ContentInfo[0]);
        } finally {
        	if (cur != null) {
        		cur.close();
        	}
        }
    }
    
    /**
     * Pages albums. selection is null, an artist_id condition for one artist's albums, or a name
     * condition during a search. Each id is .../audio/album/<albumId>, which routes to that
     * album's tracks.
     */
    private ContentInfo[] getAudioAlbumContainer(int offset, int limit, String selection) {
        final String[] projection = new String[] {
        	MediaStore.Audio.Albums._ID,
        	MediaStore.Audio.Albums.ALBUM,
        	MediaStore.Audio.Albums.ALBUM_ART
        };
        
        ContentInfo[] contents = null;
        boolean succeeded = false;
        
        Cursor cur = null;
        try {
        	cur = query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
        			projection, selection, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER, offset, limit
        	);
        	if (cur != null) {
        		succeeded = true;

        		contents = new ContentInfo[cur.getCount()];
        		int i = 0;
        		while (cur.moveToNext()) {
                	String albumart = cur.getString(2);
                	// Artwork whose file is missing on disk becomes an empty string, which makeUri
                	// turns into an empty link.
                	if (TextUtils.isEmpty(albumart) || !new File(albumart).exists()) {
                		albumart = "";
                	}

        			contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO_ALBUM, mContext, cur.getLong(0)), 
        					cur.getString(1),
        		        	makeUri(albumart),
        		        	albumart,
        					ContentInfo.TYPE_ALBUM_CONTAINER);
            	}
        	}
            return (succeeded ? contents : new ContentInfo[0]);
        } finally {
        	if (cur != null) {
        		cur.close();
        	}
        }
    }
    
    /**
     * Pages music tracks. object is the id of the container the tracks belong to; each track id is
     * object + '/' + _ID, and object is also stored as the parent, so ids round-trip through
     * getContents. selection narrows the tracks further and is combined with the music-only
     * condition below.
     */
    private ContentInfo[] getAudioTracks(String object,
    		int offset, int limit, String selection) {
        final String[] projection_detail = new String[] {
        		MediaStore.Audio.Media._ID,
        		MediaStore.Audio.Media.TITLE,
        		MediaStore.Audio.Media.ALBUM,
        		MediaStore.Audio.Media.ARTIST,
        		MediaStore.Audio.Media.DURATION,
        		MediaStore.Audio.Media.TRACK,
        		MediaStore.Audio.Media.ALBUM_ID,
        		MediaStore.Audio.Media.DATA, 
        		MediaStore.Audio.Media.MIME_TYPE, 
        		MediaStore.Audio.Media.YEAR, 
        		MediaStore.Audio.Media.SIZE
          };
        // Only rows with is_music=1 are listed. The caller's selection is parenthesized so an OR
        // inside it cannot bypass that condition; for example, artist_id=7 becomes is_music=1 AND
        // (artist_id=7).
        selection = TextUtils.isEmpty(selection) ? "is_music=1" : "is_music=1 AND (" + selection + ")";
        
        Cursor c = null;
        ContentInfo[] contents = null;
        boolean succeeded = false;
        try {
        	c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection_detail, selection, MediaStore.Audio.Media.DEFAULT_SORT_ORDER, offset, limit);
        	
        	if (c != null) {
        	    succeeded = true;
        	    contents = new ContentInfo[c.getCount()];
        	    int i = 0;
        		while (c.moveToNext()) {
        			// Column indexes follow projection_detail: 6 is ALBUM_ID, 7 is DATA, 8 is
        			// MIME_TYPE, 9 is YEAR and 10 is SIZE. Artwork comes from the album, through
        			// the cache in getArtworkPath.
        			String albumart = getArtworkPath(c.getLong(6));
        			String data = c.getString(7);
        			ContentValues values = new ContentValues();
                    values.put("artworkpath", albumart);
                    // The date extra holds only the track's YEAR as text, unlike the video and
                    // image lists, which store a full year-month-day date.
                    values.put("date", String.valueOf(c.getInt(9)));
                    values.put("size", c.getLong(10));

        		    // DURATION is in milliseconds and is divided down to whole seconds, so 215600
        		    // becomes 215; TRACK is passed as stored. The file link comes from DATA
        		    // through makeUri, and the MIME type comes from the MIME_TYPE column.
        		    contents[i++] = new LocalContentInfo(object + DS + c.getLong(0),
        		    		c.getString(1),
        		    		c.getString(2),
        		    		c.getString(3),
        		    		c.getInt(4) / 1000,
        		    		c.getInt(5),
        		    		makeUri(albumart),
        		    		ContentInfo.TYPE_MUSIC, 
        		    		"",
        		    		object,
        		    		makeUri(data),
        		    		data,
        		    		translateMimeType(c.getString(8)),
        		    		values);
        		}
        	}
        	return (succeeded ? contents : new ContentInfo[0]);
        } finally {
        	if (c != null) {
        		c.close();
        	}
        }
    }

	/**
	 * Pages playlists in name order. Each id is .../audio/playlist/<playlistId>, which routes to
	 * the playlist's members. There is no selection, so this list cannot be narrowed.
	 */
	private ContentInfo[] getAudioPlaylistContainer(int offset, int limit) {
        String[] projection = new String[] {
                MediaStore.Audio.Playlists._ID, 
                MediaStore.Audio.Playlists.NAME
        };

        Cursor c = null;
        ContentInfo[] contents = null;
        try {
            c = query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    projection, null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER, offset, limit);
        
        	contents = new ContentInfo[c.getCount()];
        	int i = 0;
        	while (c.moveToNext()) {
        		// The id segment after playlist is the playlist's _ID, which getContents parses
        		// back to build the members URI.
        		contents[i++] = new LocalContentInfo(makeId(DIR_AUDIO_PLAYLIST, mContext, c.getLong(0)), 
        				c.getString(1),
                        2);
        	}
            return contents;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Pages the members of one playlist. The entry id uses the member's AUDIO_ID, the audio file's
     * id, rather than the member row id, so .../audio/playlist/5/<audioId> names a track;
     * PLAY_ORDER fills the track-number slot. Other fields are built as in getAudioTracks, and
     * filter carries the playlist condition plus any title match.
     */
    private ContentInfo[] getAudioPlaylistMembers(String object,
    		int fromIndex, int count, long playlistid, String filter) {
        final String[] projection = new String[] {
        		MediaStore.Audio.Playlists.Members.AUDIO_ID,
        		MediaStore.Audio.Media.TITLE,
        		MediaStore.Audio.Media.ALBUM,
        		MediaStore.Audio.Media.ARTIST,
        		MediaStore.Audio.Media.DURATION,
        		MediaStore.Audio.Playlists.Members.PLAY_ORDER,
        		MediaStore.Audio.Media.ALBUM_ID,
        		MediaStore.Audio.Media.DATA, 
        		MediaStore.Audio.Media.MIME_TYPE, 
        		MediaStore.Audio.Media.YEAR, 
        		MediaStore.Audio.Media.SIZE
          };
        
        // Members come back in play order, not by title.
        String sortOrder = MediaStore.Audio.Playlists.Members.PLAY_ORDER;
        
        Cursor c = null;
        ContentInfo[] contents = null;
        try {
        	// getContentUri builds the members URI of one playlist on the external volume; paging
        	// and counting still go through query().
        	c = query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid), 
        	        projection, filter, sortOrder, fromIndex, count);
        	contents = new ContentInfo[c.getCount()];
        	int i = 0;
        	while (c.moveToNext()) {
        		String albumart = getArtworkPath(c.getLong(6));
        		String data = c.getString(7);
        		ContentValues values = new ContentValues();
                values.put("artworkpath", albumart);
                values.put("date", String.valueOf(c.getInt(9)));
                values.put("size", c.getLong(10));
                    
        		contents[i++] = new LocalContentInfo(object + DS + c.getLong(0), 
        				c.getString(1),
        		    	c.getString(2),
        		    	c.getString(3),
        		    	c.getInt(4) / 1000,
        		    	c.getInt(5),
        		    	makeUri(albumart),
        		    	ContentInfo.TYPE_MUSIC,
        		    	"",
        		    	object,
        		    	makeUri(data),
        		    	data,
        		    	translateMimeType(c.getString(8)),
        		    	values);
            }
        	return contents;
        } finally {
        	if (c != null) {
        		c.close();
        	}
        }
    }
    
    /**
     * Fixed three-entry page for the video category: buckets, artists and all videos, with English
     * labels. Paging follows getAudioContainer, so entry k appears when fromIndex <= k.
     */
    private ContentInfo[] getVideoContainer(int fromIndex, int count) {
        mLastContentListCount = 3;
        ContentInfo[] contents = new ContentInfo[Math.max(0, mLastContentListCount - fromIndex)];
        int i = 0;
        if (fromIndex <= 0) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_VIDEO_BUCKET, mContext), "Buckets");
        }
        if (fromIndex <= 1) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_VIDEO_ARTIST, mContext), "Artists");
        }
        if (fromIndex <= 2) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_VIDEO_FILE, mContext), "All Videos");
        }
        return contents;
    }

    /**
     * Pages video buckets by display name. Each id is parent + '/' + BUCKET_ID, which routes
     * through the '*' bucket segment to that bucket's files.
     */
    private ContentInfo[] getVideoBuckets(String parent,
    		int fromIndex, int count) {
        final String[] projection = new String[] {
        		MediaStore.Video.Media.BUCKET_ID,
        		MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        };
        String sortOrder = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
        
        Cursor c = null;
        ContentInfo[] contents = null;
        try {      
            // distinct=1 is appended to the URI and reaches both the count query and the page
            // query in query().
            c = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "1").build(),
                    projection, null, sortOrder, fromIndex, count);
            
        	contents = new ContentInfo[c.getCount()];
        	int i = 0;
        	while (c.moveToNext()) {
        		contents[i++] = new LocalContentInfo(parent + DS + c.getString(0),
        				c.getString(1));
        	}
                
        	return contents;
        } finally {
        	if (c != null) {
        		c.close();
        	}
        }
    }

    /**
     * Pages video artist names. Each name is appended unencoded as the last id segment, and
     * getContents later reads it back from the raw id text to build an artist condition.
     */
    private ContentInfo[] getVideoArtists(String parent, int fromIndex, int count) {
        Cursor c = null;
        final String[] projection = { 
            MediaStore.Video.Media.ARTIST,
        };

        try {
            c = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "1").build(),
                projection, null, MediaStore.Video.Media.ARTIST, fromIndex, count);

            ContentInfo[] contents = new ContentInfo[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                String artist = c.getString(0);
                contents[i++] = new LocalContentInfo(parent + DS + artist, artist);
            }
            return contents;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Pages videos sorted by title. parent is the id of the list the results belong to and the
     * prefix of each result id. selection is null for all videos, or a bucket, artist or _id
     * condition, or a title search.
     */
    private ContentInfo[] getVideoFiles(String parent,
    		int fromIndex, int count, String selection) {
        final String[] projection = new String[] {
        		MediaStore.Video.Media._ID,
        		MediaStore.Video.Media.TITLE,
        		MediaStore.Video.Media.ALBUM,
        		MediaStore.Video.Media.ARTIST,
        		MediaStore.Video.Media.DURATION,
        		MediaStore.Video.Media.DATA,
        		MediaStore.Video.Media.MIME_TYPE,
        		MediaStore.Video.Media.DATE_TAKEN,
        		MediaStore.Video.Media.SIZE,
        		MediaStore.Video.Media.RESOLUTION
        };
        
        if (!SHOW_VIDEO_AND_IMAGE) {
	        // The caller's selection is parenthesized after the isprivate condition, as in
	        // getAudioTracks, so an OR inside it stays contained.
	        selection = TextUtils.isEmpty(selection) ? "(isprivate=0 OR isprivate IS NULL)" : "(isprivate=0 OR isprivate IS NULL) AND (" + selection + ")";
	    }
        
        String sortOrder = MediaStore.Video.Media.TITLE;
        
        Cursor c = null;
        ContentInfo[] contents = null;

        try {
        	c = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, sortOrder, fromIndex, count);
        	
        	contents = new ContentInfo[c.getCount()];
        	int i = 0;
        	while (c.moveToNext()) {
        		// The thumbnail lookup runs one extra provider query per video row, with no cache.
        		String albumart = getVideoThumbnailPath(c.getLong(0));
        		String data = c.getString(5);
        	    ContentValues values = new ContentValues();
        	    // artworkpath is stored only when a thumbnail file exists; otherwise the artwork
        	    // link is empty.
        	    if (!TextUtils.isEmpty(albumart)) {
                    values.put("artworkpath", albumart);
        	    }
                // DATE_TAKEN in milliseconds becomes a year-month-day string; RESOLUTION is stored
                // as the provider returns it.
                values.put("date", makeDateFromDateTaken(c.getLong(7)));
                values.put("size", c.getLong(8));
                values.put("resolution", c.getString(9));

        		// Video entries have no track number, so -1 is passed; duration is converted from
        		// milliseconds to seconds as for tracks.
        		contents[i++] = new LocalContentInfo(parent + DS + c.getLong(0), 
        				c.getString(1),
        				c.getString(2),
        				c.getString(3),
        				c.getInt(4) / 1000,
        				-1,
        				makeUri(albumart),
        				ContentInfo.TYPE_VIDEO,
        				"",
        				parent,
        				makeUri(data),
        				data,
        				c.getString(6),
        				values);
        	}
        	return contents;
        } finally {
        	if (c != null) {
        		c.close();
        	}
        }
    }
    
    /**
     * Fixed two-entry page for the image category: buckets and all images. The total is 2 here, so
     * with fromIndex 1 only All Images is returned.
     */
    private ContentInfo[] getImageContainer(int fromIndex, int count) {
        mLastContentListCount = 2;
        ContentInfo[] contents = new ContentInfo[Math.max(0, mLastContentListCount - fromIndex)];
        int i = 0;
        if (fromIndex <= 0) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_IMAGE_BUCKET, mContext), "Buckets");
        }
        if (fromIndex <= 1) {
        	contents[i++] = new LocalContentInfo(makeId(DIR_IMAGE_FILE, mContext), "All Images");
        }
        return contents;
    }

    /**
     * Works like getVideoBuckets on the image collection: distinct rows ordered by bucket name,
     * and each id is parent + '/' + BUCKET_ID.
     */
    private ContentInfo[] getImageBuckets(String parent,
    		int fromIndex, int count) {
        final String[] projection = new String[] {
        		MediaStore.Images.Media.BUCKET_ID,
        		MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        String sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        
        Cursor c = null;
        ContentInfo[] contents = null;

        try {
        	c = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "1").build(),
                    projection, null, sortOrder, fromIndex, count);
        	
        	contents = new ContentInfo[c.getCount()];
        	int i = 0;
        	while (c.moveToNext()) {
        		contents[i++] = new LocalContentInfo(parent + DS + c.getString(0),
        				c.getString(1));
        	}
        	return contents;
        } finally {
        	if (c != null) {
        		c.close();
        	}
        }
    }

    /**
     * Pages images. Unlike videos, results are ordered by bucket display name rather than by
     * title, and album, artist, duration and track are empty or -1.
     */
    private ContentInfo[] getImageFiles(String parent,
    		int fromIndex, int count, String selection) {
        final String[] projection = new String[] {
        		MediaStore.Images.Media._ID,
        		MediaStore.Images.Media.TITLE,
        		MediaStore.Images.Media.DATA,
        		MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.SIZE
        };
        if (!SHOW_VIDEO_AND_IMAGE) {
	        // Applies the same isprivate filter and parenthesizing as getVideoFiles.
	        selection = TextUtils.isEmpty(selection) ? "(isprivate=0 OR isprivate IS NULL)" : "(isprivate=0 OR isprivate IS NULL) AND (" + selection + ")";
	    }
        
        String sortOrder = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
        
        Cursor c = null;
        ContentInfo[] contents = null;

        try {
        	c = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, sortOrder, fromIndex, count);
        	
        	contents = new ContentInfo[c.getCount()];
        	int i = 0;
        	while (c.moveToNext()) {
                // When no thumbnail file exists, the image's own path is used as artwork, so an
                // image without a thumbnail still gets an artwork link, to the full image.
                String albumart = getImageThumbnailPath(c.getLong(0));
                String data = c.getString(2);
                if (TextUtils.isEmpty(albumart)) {
                    albumart = data;
                }
                ContentValues values = new ContentValues();
                values.put("artworkpath", albumart);
                values.put("date", makeDateFromDateTaken(c.getLong(4)));
                values.put("size", c.getLong(5));

        		contents[i++] = new LocalContentInfo(parent + DS + c.getLong(0), 
        				c.getString(1),
        				"",
        				"",
        				-1,
        				-1,
        				makeUri(albumart),
        				ContentInfo.TYPE_PHOTO,
        				"",
        				parent,
        				makeUri(data),
        				data,
        				c.getString(3),
        				values);
        	}
        	return contents;
        } finally {
        	if (c != null) {
        		c.close();
        	}
        }
    }

    /**
     * Runs two provider queries. The first runs on uri with no limit and only _ID, and counts
     * every row matching selection into mLastContentListCount. The second runs on u and returns
     * only the requested page with the given projection and sort. The count query has to see the
     * whole set, so it uses uri, not u.
     */
    private Cursor query(Uri uri, String[] projection, String selection, String sortOrder, int offset, int limit) {
    	// Paging is passed as the limit query parameter in offset,count form; offset 20 and limit
    	// 100 give limit=20,100.
    	Uri u = uri.buildUpon().appendQueryParameter("limit", String.valueOf(offset) + "," + String.valueOf(limit)).build();

    	Cursor c = null;
    	try {
    		c = mContext.getContentResolver().query(uri, PROJECTION_LIST_COUNT, selection, null, null);
    		// Reset before reading, so a null count cursor leaves 0 rather than the previous
    		// listing's total.
    		mLastContentListCount = 0;
    		if (c != null) {
    			mLastContentListCount = c.getCount();
    		}
    		LogUtil.d("uri=\"" + uri.toString() + "\" selection=\"" + selection + "\" count=" + mLastContentListCount);
    	} finally {
    		if (c != null) {
    			c.close();
    		}
    	}
    	// Never returns null. When the resolver gives no cursor, an empty cursor is returned
    	// instead.
    	Cursor page = mContext.getContentResolver().query(u, projection, selection, null, sortOrder);
    	return page != null ? page : new MatrixCursor(projection);
    }

    /**
     * Returns the path of an existing artwork file for the album, or an empty string. Results,
     * empty ones included, are cached per album id, so many tracks of one album cost one lookup.
     * It uses the content resolver directly rather than query(), so it does not overwrite
     * mLastContentListCount while a track page is being built.
     */
    private String getArtworkPath(long albumId) {
    	final String[] projection = new String[] {
    			MediaStore.Audio.Albums.ALBUM_ART
    	};
    	if(mArtworkPathCache.containsKey(albumId)){
    		return mArtworkPathCache.get(albumId);
    	}

		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);
		String path = "";
		Cursor c = mContext.getContentResolver().query(uri, projection, null, null, null);
		try {
			if (c != null) {
				while (c.moveToNext()) {
					String candidate = c.getString(0);
					// Rows whose path is empty or names a missing file are skipped, and the first
					// existing file wins.
					if (TextUtils.isEmpty(candidate) || !new File(candidate).exists()) {
						continue;
					}
					path = candidate;
					break;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		mArtworkPathCache.put(albumId, path);
    	return path;
    }

    /**
     * Returns the first existing thumbnail file recorded for the video id, or an empty string when
     * there is none or the resolver returns no cursor. Unlike album artwork, the result is not
     * cached.
     */
    private String getVideoThumbnailPath(long videoId) {
        final String[] projection = new String[] {
                MediaStore.Video.Thumbnails.DATA
        };
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId;
        String path = "";

        Cursor c = mContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    String candidate = c.getString(0);
                    if (TextUtils.isEmpty(candidate) || !new File(candidate).exists()) {
                        continue;
                    }
                    path = candidate;
                    break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        
        return path;
    }
    
    /**
     * Performs the same lookup as getVideoThumbnailPath against the image thumbnail table, keyed
     * by IMAGE_ID.
     */
    private String getImageThumbnailPath(long imageId) {
        final String[] projection = new String[] {
                MediaStore.Images.Thumbnails.DATA
        };
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + imageId;
        String path = "";

        Cursor c = mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, null, null);
        try {
            if (c != null) {
                while (c.moveToNext()) {
                    String candidate = c.getString(0);
                    if (TextUtils.isEmpty(candidate) || !new File(candidate).exists()) {
                        continue;
                    }
                    path = candidate;
                    break;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        
        return path;
    }
    
    /**
     * Calendar.getInstance uses the device's default time zone, so the same DATE_TAKEN can give
     * different days on devices set to different zones; 0 gives 1970-1-1 in UTC.
     */
    private static String makeDateFromDateTaken(long msec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(msec);
        // Calendar.MONTH counts from zero, so one is added; a date in January comes out as month 1,
        // for example "2020-1-15". No zero-padding is applied.
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }
    
    private static String makeId(String str, Context context, long ... ids) {
    	str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + DS + str;
    	// str goes in as an already-encoded path, so its slashes stay path separators instead of
    	// being escaped; numeric ids are added with appendPath.
    	Uri.Builder b = AUTH_URI.buildUpon().appendEncodedPath(str);
    	for (long id : ids) {
    	    b.appendPath(String.valueOf(id));
    	}	
    	return b.build().toString();
    }
    
    private String makeUri(String str) {
    	if (TextUtils.isEmpty(str)) {
    		return "";
    	}
    	
    	// String.replace removes every occurrence of the root, not only a leading one.
    	str = Uri.encode(str.replace(mServerRoot, ""));
    	str = str.replace("%2F", "/");
    	// &, <, > and " were already percent-encoded by Uri.encode, so those replacements only
    	// change characters that are still present. An apostrophe is left by Uri.encode and is
    	// percent-encoded here.
    	str = str.replace("&", "amp");
    	str = str.replace("<", "lt");
    	str = str.replace(">", "gt");
    	str = str.replace("\"", "quot");
    	str = str.replace("'", "%27");
    	return mBaseUri + str;
    }
    
    private static String translateMimeType(String type) {
    	type.equals("audio/mp4");
    	return type;
    }
    
    private static void initMimeMap(HashMap<String, String> map, String ... mimes) {
        final int length = mimes.length / 2;
        for (int i = 0; i < length; i += 2) {
            if (!map.containsKey(mimes[i])) {
                map.put(mimes[i], mimes[i + 1]);
            }
        }
    }
    
    private static String assumeMimetype(int category, String extension) {
    	HashMap<String, String> combo = null;
    	
    	if (4 == category) {
        	combo = sImageExtMimeMap;
        } else if (5 == category) {
        	combo = sVideoExtMimeMap;
        } else if (3 == category) {
        	combo = sAudioExtMimeMap;
        }

        if (combo == null) {
            if (sAudioExtMimeMap.containsKey(extension)) {
            	return sAudioExtMimeMap.get(extension);
            }
            if (sVideoExtMimeMap.containsKey(extension)) {
            	return sVideoExtMimeMap.get(extension);
            }
            if (sImageExtMimeMap.containsKey(extension)) {
            	return sImageExtMimeMap.get(extension);
            }
        } else {
            if (combo.containsKey(extension)) {
            	return combo.get(extension);
            }
        }
        return "image/jpeg";
    }

	/**
	 * Entry for the full track list. Its id ends in audio/alltrack, which routes to the same list
	 * as audio/track.
	 */
	public static LocalContentInfo createAllSongsLocalContentInfo(Context context) {
		return new LocalContentInfo(makeId(DIR_AUDIO_ALLTRACK, context), 
				context.getString(R.string.wd_localmusic_folder_allsongs),
    		    ContentInfo.TYPE_LOCALCONTENTS_SONGS);
	}
	
	/**
	 * Turns an artist id such as .../audio/artist/7 into the all-songs entry
	 * .../audio/artist/alltrack/7, which routes to every track by artist 7. The last segment of
	 * object must be numeric, or parseId throws NumberFormatException.
	 */
	public static LocalContentInfo createArtistAllSongsLocalContentInfo(Context context, String object) {
	    LocalContentInfo artistAllSong;
	    LogUtil.d("object:"+object);
	    long id = ContentUris.parseId(Uri.parse(object));
	    LogUtil.d("id:"+id);
	    artistAllSong = new LocalContentInfo(makeId(DIR_AUDIO_ARTISTALLTRACK, context, id),
	            context.getString(R.string.wd_localmusic_folder_allsongs),
	            ContentInfo.TYPE_LOCALCONTENTS_SONGS);

	    return artistAllSong;
	    
	}

	/**
	 * Entry for the full album list, with an id ending in audio/allalbum.
	 */
	public static LocalContentInfo createAllAlbumsLocalContentInfo(Context context) {
		return new LocalContentInfo(makeId(DIR_AUDIO_ALLALBUM, context), 
				context.getString(R.string.wd_localmusic_folder_allalbums),
				ContentInfo.TYPE_LOCALCONTENTS_ALBUMS);
	}

    public static String getObjectIdPrefix (Context context){
        String PrefixId;
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + DS;
        PrefixId = AUTH_URI.buildUpon().appendEncodedPath(androidId).toString();
        return PrefixId;
        

    }
}
