/*
 * Captures one network-playback status snapshot. The constructor passes the raw status, type,
 * flags and lines to NetUsbStatus, then rebuilds a display-line list and a matching flag list and
 * stores them through setSzLines and setChFlags. In play mode (type 0) the lines come from the
 * fixed track fields; otherwise they are the title followed by the given lines. The last line is
 * always a list-position entry. The string getters turn a null field into a kept empty string on
 * first read, which logging relies on.
 */
package com.zendanor.remoteapp.service.status;

import java.util.ArrayList;
import java.util.List;

public class NetworkStatus extends NetUsbStatus {

	public static final int PLAY_MODE_UNKNOWN = -1;
	public static final int PLAY_MODE_PLAY_VIEW = 0;
	public static final int PLAY_MODE_BROWSE = 1;
	public static final int PLAY_MODE_EDIT = 2;
	public static final int PLAY_MODE_MSG = 3;
	public static final int PLAY_MODE_PICPLAY = 4;

	public static final int PLAY_STATUS_PLAY = 0;
	public static final int PLAY_STATUS_PAUSE = 1;
	public static final int PLAY_STATUS_STOP = 2;

	public static final int REPEAT_NON = -1;								// Non Repeat Play
	public static final int REPEAT_OFF = 0;
	public static final int REPEAT_ONE = 1;
	public static final int REPEAT_ALL = 2;

	public static final int SHUFFLE_NON = -1;								// Non Shuffle Play
	public static final int SHUFFLE_OFF = 0;
	public static final int SHUFFLE_ON = 1;

	public static final int THUMBS_NON = 0;
	public static final int THUMBS_UP = 1;
	public static final int THUMBS_DOWN = 2;

	public static final int TIME_INVALID = -1;							// Invalid time

	public static final int CONTENTS_FAVORITES = 1;
	public static final int CONTENTS_INTERNETRADIO = 2;
	public static final int CONTENTS_MEDIASERVER = 3;
	public static final int CONTENTS_RHAPSODY = 4;
	public static final int CONTENTS_NAPSTER = 5;
	public static final int CONTENTS_FLICKR = 6;
	public static final int CONTENTS_IPOD = 7;
	public static final int CONTENTS_PANDORA = 8;
	public static final int CONTENTS_LASTFM = 9;
	public static final int CONTENTS_SIRIUSXM = 10;
	public static final int CONTENTS_SPOTIFY = 11;
	public static final int CONTENTS_USB = 12;
	public static final int CONTENTS_AIR_PLAY = 13;
	public static final int CONTENTS_USB2 = 14;

	/**
	 * The constructor treats only 0 as play mode; any other value takes the other-mode path.
	 */
	private int mType = 0;			// 0:Play 1:Other
	private String mScreen = null;	// Screen Name
	private String mScreenId = null;	// Screen Id
	private int mIconId = 0;			// Sourec Icon
	private String mTitle = null;		// Source Name

	private int mPlayContents = 0;			// Play Contents
	private int mPlayFavoriteContents = 0;	// Playing Favorite Contents
	private int mListMax = 0;			// Max List Nums
	private int mListPosition = 0;		// List Position No.
	private int mRepeat = REPEAT_NON;	// Repeat Play Status
	private int mShuffle = SHUFFLE_NON;// Shuffle Play Status
	private String mTrack = null;		// Track
	private String mArtist = null;		// Artist
	private String mAlbum = null;		// Album
	private String mBitRate = null;		// Bitrate
	private String mFormat = null;		// Format
	private String mStationtitle = null;// Station Title

	private int mThumbs = THUMBS_NON;	// Favorite Data
	private int mTimet = TIME_INVALID;	// Track time length
	private int mTimep = TIME_INVALID;	// Track time level

	/**
	 * Constructor
	 */
	public NetworkStatus(int type, String screen, String strId, int iconId, String title, int status, int play_contents, String[] ch_flag, String[] sz_lines, int listmax, int list_position, 
			int repeat, int shuffle, String track, String artist, String album, boolean exist_artwork,
			String bitrate, String format, String stationtitle, int thumbs, int favorite_contents,
			int timet, int timep) {

		// Parent
		super(status, type, ch_flag, sz_lines, (exist_artwork == true) ? false : true, false);

		// Local
		List<String> lines = new ArrayList<String>();
		// Flags start with an empty entry so flag index i lines up with line index i; the title
		// line at index 0 takes nothing from ch_flag.
		List<String> flags = new ArrayList<String>();

		// Play mode
		if (0 == type) {
			// Play : Each parameter
			lines.add(title);
			// Play-mode order is fixed: title, track, artist, bitrate, album, format, station
			// title, giving seven lines before padding. Null arguments are kept as null entries.
			lines.add(track);
			lines.add(artist);
			lines.add(bitrate);
			lines.add(album);
			lines.add(format);
			lines.add(stationtitle);
		} else {
			// Other : Whole parameter
			lines.add(title);
			// sz_lines add
			if (null != sz_lines) {
				// In other mode the given lines follow the title, so sz_lines[i] becomes line i+1.
				for (int i = 0; i < sz_lines.length; i++) {
					lines.add(sz_lines[i]);
				}
			}
		}

		// ch_flag add
		flags.add("");
		if (null != ch_flag) {
			for (int i = 0; i < ch_flag.length; i++) {
				flags.add(ch_flag[i]);
			}
		}

		// Get max number of arrays 
		int lines_flgsEndCount = 0;
		// If sz_lines exists or in play mode, start from the lines count
		if ((null != sz_lines) || (0 == type)) {
			// Padding is driven by the lines in play mode, and otherwise by sz_lines or ch_flag
			// when they are non-null. Outside play mode with neither, no padding happens.
			lines_flgsEndCount = lines.size();
		}
		// If ch_flag count is more than sz_lines, assign ch_flag count
		if ((null != ch_flag) && (lines_flgsEndCount < flags.size())) {
			// flags.size() counts the leading empty entry, so it is ch_flag.length + 1. Example:
			// type 0 with 9 flags gives 10 flags against 7 lines, so the count becomes 10.
			lines_flgsEndCount = flags.size();
		}

		// Generating lines
		for (int i = lines.size(); i < lines_flgsEndCount; i++) {
			// After both padding loops the two lists have the same length, the larger of their
			// sizes. Example: type 0 with 3 flags pads the flags from 4 to 7. The one exception is
			// a count of 0, where both lists already hold one entry.
			lines.add("");
		}
		// Generating flags
		for (int i = flags.size(); i < lines_flgsEndCount; i++) {
			flags.add("");
		}
		// This trailing empty flag pairs with the position line added next, so both arrays end one
		// entry longer than lines_flgsEndCount. Example: position 2 and max 10 add "[2/10]".
		flags.add("");

		// Generating and set lines(fixed)
		// Content List Index No.
		lines.add("[" + list_position + "/" + listmax + "]");
		// The list holds more entries than the passed array's length, so toArray allocates a new
		// array of the full list size and the position line is kept.
		setSzLines(lines.toArray(new String[lines_flgsEndCount]));

		// Generating and set flags(fixed)
		setChFlags(flags.toArray(new String[lines_flgsEndCount]));

		// Store to Local Parameter
		this.mType = type;
		this.mScreen = screen;
		this.mScreenId = strId;
		this.mIconId = iconId;
		this.mTitle = title;
		this.mPlayContents = play_contents;
		this.mPlayFavoriteContents = favorite_contents;
		this.mListMax = listmax;
		this.mListPosition = list_position;
		this.mRepeat = repeat;
		this.mShuffle = shuffle;
		this.mTrack = track;
		this.mArtist = artist;
		this.mAlbum = album;
		this.mBitRate = bitrate;
		this.mFormat = format;
		this.mStationtitle = stationtitle;
		this.mThumbs = thumbs;
		this.mTimet = timet;
		this.mTimep = timep;
	}

	// Get play contents
	public int getPlayContents() {
		return mPlayContents;
	}

	// Get favorite contents
	public int getPlayFavoriteContents() {
		return mPlayFavoriteContents;
	}

	// Set play contents
	public void setPlayContents(int play_contents) {
		mPlayContents = play_contents;
	}

	// Set favorite contents
	public void setPlayFavoriteContents(int play_FavoriteContents) {
		mPlayFavoriteContents = play_FavoriteContents;
	}

	@Override
	public int getModeStatus() {
		return super.getModeStatus();
	}

	public int getType() {
		return mType;
	}

	/**
	 * A null value is replaced by "" and stored, so later reads and logging get the same empty
	 * string without a null check.
	 */
	public String getScreen() {
		if (mScreen == null) {
			mScreen = "";
		}
		return mScreen;
	}

	public String getScreenId() {
		if (mScreenId == null) {
			mScreenId = "";
		}
		return mScreenId;
	}

	public int getIconId() {
		return mIconId;
	}

	public String getTitle() {
		if (mTitle == null) {
			mTitle = "";
		}
		return mTitle;
	}

	public String getTrack() {
		if (mTrack == null) {
			mTrack = "";
		}
		return mTrack;
	}

	public String getArtist() {
		if (mArtist == null) {
			mArtist = "";
		}
		return mArtist;
	}

	public String getAlbum() {
		if (mAlbum == null) {
			mAlbum = "";
		}
		return mAlbum;
	}

	public String getFormat() {
		if (mFormat == null) {
			mFormat = "";
		}
		return mFormat;
	}

	public String getStationtitle() {
		if (mStationtitle == null) {
			mStationtitle = "";
		}
		return mStationtitle;
	}

	public String getBitRate() {
		if (mBitRate == null) {
			mBitRate = "";
		}
		return mBitRate;
	}

	public int getListMax() {
		return mListMax;
	}

	public int getListPosition() {
		return mListPosition;
	}

	public int getRepeat() {
		return mRepeat;
	}

	public int getShuffle() {
		return mShuffle;
	}

	public int getThumbs() {
		return mThumbs;
	}

	public int getTimet() {
		return mTimet;
	}

	public int getTimep() {
		return mTimep;
	}

	/**
	 * Returns true only when both times are 0 or more. Example: timep 30 with timet -1 gives
	 * false.
	 */
	public boolean isEnableTime() {
		if ((TIME_INVALID < mTimep) && (TIME_INVALID < mTimet)) {
			return true;
		}
		return false;
	}

	/**
	 * The summary reads fields through the getters, so any null string field is replaced by "" in
	 * the object as a side effect. Station title, list position, repeat and shuffle are not
	 * included.
	 */
	public String logging() {
		StringBuilder str_buffer = new StringBuilder();
		str_buffer.append("NetworkStatus[");
		str_buffer.append("mode:" + getModeStatus());
		str_buffer.append(",playStatus:" + getPlayStatus());
		str_buffer.append(",screen:" + getScreen());
		str_buffer.append(",screenId:" + getScreenId());
		str_buffer.append(",artWork:" + isExistArt());
		str_buffer.append(",title:" + getTitle());
		str_buffer.append(",album:" + getAlbum());
		str_buffer.append(",artist:" + getArtist());
		str_buffer.append(",track:" + getTrack());
		str_buffer.append(",bitrate:" + getBitRate());
		str_buffer.append(",format:" + getFormat());
		str_buffer.append(",plauContents:" + getPlayContents());
		str_buffer.append(",timep:" + getTimep());
		str_buffer.append(",timet:" + getTimet());
		str_buffer.append("]");

		return str_buffer.toString();
	}

}
