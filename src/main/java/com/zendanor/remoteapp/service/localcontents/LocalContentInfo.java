/*
 * Describes one locally stored media item and renders it as a DIDL-Lite item for UPnP/DLNA. The
 * full constructor takes a publish URI, a file path, a mime type and a ContentValues bag keyed by
 * the constants below. getMetadataXml combines these with the inherited ContentInfo fields, builds
 * the XML once and caches the string. getArtworkMimetype reads the artwork file header and sets
 * the DLNA profile that the albumArtURI element carries, so it must run before the first
 * getMetadataXml call for that profile to appear. The shorter constructors leave the attributes,
 * mime type, parent ID and URIs null.
 */
package com.zendanor.remoteapp.service.localcontents;

import android.content.ContentValues;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zendanor.remoteapp.service.ContentInfo;

public class LocalContentInfo extends ContentInfo {

    /**
     * Keys looked up in mAttributes; KEY_ARTWORK_FILEPATH is read by the full constructor and the
     * rest by buildMetadataXml.
     */
    public static final String KEY_ARTWORK_FILEPATH = "artworkpath";
    public static final String KEY_GENRE = "genre";
    public static final String KEY_DATE = "date";
    public static final String KEY_FILESIZE = "size";
    public static final String KEY_RESOLUTION = "resolution";

    /**
     * DLNA profile IDs put on upnp:albumArtURI; which one is used depends on the decoded artwork
     * mime type.
     */
    private static final String PROFILE_PNG = "PNG_TN";
    private static final String PROFILE_JPG = "JPEG_TN";

    private String mParentId;
    private String mContentUri;
    private String mFilepath;
    private String mMimetype;
    private String mArtworkFilepath;
    private String mArtworkMimetype;
    /**
     * Set only as a side effect of getArtworkMimetype; until then it stays null and the album art
     * element is written without a profile attribute.
     */
    private String mArtworkProfile;
    /**
     * Holds genre, date, size, resolution and artwork path, and is read directly by
     * buildMetadataXml, which needs it non-null for photo, music and video items.
     */
    private ContentValues mAttributes;
    /**
     * Cache for getMetadataXml; null means not built yet.
     */
    private String mMetadataXml;

    /**
     * Convenience form with no artwork: both artwork arguments become empty strings, so the
     * artwork file path ends up null.
     */
    public LocalContentInfo(String id, String title, int type) {
        this(id, title, "", "", type);
    }

    /**
     * Further shortcut that uses TYPE_NO_CLASS, a type buildMetadataXml answers with an empty
     * string.
     */
    public LocalContentInfo(String id, String title) {
        this(id, title, TYPE_NO_CLASS);
    }

    /**
     * The artwork file path is kept only when an artwork URI is given; with an empty or null URI
     * it is dropped even if a path was passed.
     */
    public LocalContentInfo(String id, String title, String artworkUri,
            String artworkFilepath, int type) {
        super(id, title, "", "", -1,
                -1, artworkUri, true, type, "", true);
        mArtworkFilepath = (TextUtils.isEmpty(artworkUri))
                ? null
                : artworkFilepath;
        mArtworkMimetype = null;
    }

    /**
     * Only this constructor sets the parent ID, content URI, mime type and attributes, all of
     * which buildMetadataXml reads. When artworkUri is non-empty, attributes is dereferenced here
     * to fetch the artwork path, so it must not be null in that case.
     */
    public LocalContentInfo(String id, String title, String artist, String album, int trackNumber,
            int duration, String artworkUri, int type, String description, String parentId,
            String contentUri, String filepath, String mimetype, ContentValues attributes) {
        super(id, title, artist, album, trackNumber, duration, artworkUri, false, type, description,
                true);
        mParentId = parentId;
        mContentUri = contentUri;
        mFilepath = filepath;
        mMimetype = mimetype;
        mAttributes = attributes;
        // The artwork path comes from the attributes rather than from an argument, and is kept
        // only if an artwork URI exists.
        mArtworkFilepath = (TextUtils.isEmpty(artworkUri))
                ? null
                : mAttributes.getAsString(KEY_ARTWORK_FILEPATH);
        mArtworkMimetype = null;
        mMetadataXml = null;
    }

    /**
     * Returns the http-get or rtsp URI under which this content is published.
     *
     * @return Content URI string
     */
    public String getPublishUri() {
        return mContentUri;
    }

    public String getFilepath() {
        return mFilepath;
    }

    public String getMimetype() {
        return mMimetype;
    }

    public String getArtworkFilepath() {
        return mArtworkFilepath;
    }

    /**
     * Resolves the artwork type lazily and remembers it. A JPEG or PNG result is cached together
     * with its profile; any other or undecodable file leaves the mime type null, so every later
     * call decodes the header again.
     */
    public String getArtworkMimetype() {
        if ((mArtworkMimetype == null) && (mArtworkFilepath != null)) {
            BitmapFactory.Options boptions = new BitmapFactory.Options();
            // Only the header is parsed and no bitmap memory is allocated; outMimeType is filled
            // in while the pixels are not decoded.
            boptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mArtworkFilepath, boptions);

            mArtworkMimetype = boptions.outMimeType;
            if ("image/jpeg".equals(mArtworkMimetype)) {
                mArtworkProfile = PROFILE_JPG;
            } else if ("image/png".equals(mArtworkMimetype)) {
                mArtworkProfile = PROFILE_PNG;
            } else {
                // Unsupported formats report null so callers treat the artwork as having no usable
                // type, while mArtworkProfile keeps whatever it held before.
                mArtworkMimetype = null;
            }
        }
        return mArtworkMimetype;
    }

    /**
     * Builds on first call and returns the cached string afterwards. An empty result for
     * unsupported types is non-null and is cached as well. Because of the cache, artwork profile
     * or attribute changes made after the first call are not reflected.
     */
    public String getMetadataXml() {
        if (mMetadataXml == null) {
            mMetadataXml = buildMetadataXml();
        }

        return mMetadataXml;
    }

    /**
     * Emits one item element: optional descriptive elements, one res element whose protocolInfo
     * depends on the mime type, then upnp:class. Types other than photo, music and video return an
     * empty string before any XML is written.
     */
    private String buildMetadataXml() {
        ContentValues attributes = mAttributes;
        String upnpclass = "", duration = "", resolution = "";

        // 3 = music, 4 = image, 5 = video; other types have no metadata
        switch (getType()) {
            case TYPE_PHOTO:
                upnpclass = "object.item.imageItem.photo";
                break;
            case TYPE_MUSIC:
                upnpclass = "object.item.audioItem.musicTrack";
                // For music and video the total time goes into the res duration attribute; photos
                // keep both duration and resolution empty, so writeElement leaves those attributes
                // out.
                duration = formatDuration(getTotalTime());
                break;
            case TYPE_VIDEO:
                upnpclass = "object.item.videoItem.movie";
                duration = formatDuration(getTotalTime());
                resolution = formatResolution(attributes.getAsString(KEY_RESOLUTION));
                break;
            default:
                return "";
        }

        StringBuilder xmlBuilder = new StringBuilder();
        // Declares the dc, upnp, dlna and default DIDL-Lite namespaces used by the element names
        // written below.
        xmlBuilder
                .append("<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">");
        // The object ID and parent ID are appended unescaped, unlike element values, which pass
        // through escape.
        xmlBuilder.append("<item id=\"").append(getObjectId())
                .append("\" parentID=\"").append(mParentId)
                .append("\" restricted=\"1\">");
        if (!TextUtils.isEmpty(getTitle())) {
            writeElement(xmlBuilder, "dc:title", getTitle());
        }
        if (!TextUtils.isEmpty(getArtistName())) {
            writeElement(xmlBuilder, "upnp:artist", getArtistName());
        }
        if (!TextUtils.isEmpty(getAlbumName())) {
            writeElement(xmlBuilder, "upnp:album", getAlbumName());
        }
        // Genre and date are included only when their keys are present in the attributes bag.
        if (attributes.containsKey(KEY_GENRE)) {
            writeElement(xmlBuilder, "upnp:genre", attributes.getAsString(KEY_GENRE));
        }
        if (attributes.containsKey(KEY_DATE)) {
            writeElement(xmlBuilder, "dc:date", attributes.getAsString(KEY_DATE));
        }
        // Track numbers of zero or below are treated as unknown and omitted.
        if (getTrackNumber() > 0) {
            writeElement(xmlBuilder, "upnp:originalTrackNumber", getTrackNumber() + "");
        }
        // Album art is emitted only for music; the profile attribute is dropped when
        // mArtworkProfile is still null.
        if (!TextUtils.isEmpty(getArtworkUri()) && (getType() == TYPE_MUSIC)) {
            writeElement(xmlBuilder, "upnp:albumArtURI", getArtworkUri(), "dlna:profileID",
                    mArtworkProfile);
        }

        // An absent size key leaves an empty string, which writeElement treats as "omit the size
        // attribute".
        String size = "";
        String rtspType = "http-get:*:";

        if (attributes.containsKey(KEY_FILESIZE)) {
            size = attributes.getAsString(KEY_FILESIZE);
        }

        if (getPublishUri().startsWith("rtsp")) {
            rtspType = "rtsp-rtp-udp:*:";
        }
        // Mime types are matched case-sensitively and exactly, so "audio/MPA" and "audio/mpa" take
        // different branches. The branches differ only in the text appended after the mime type in
        // protocolInfo.
        if (mMimetype.equals("audio/mp4")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=AAC_ISO;DLNA.ORG_OP=01;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/mpeg")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=MP3;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/L16")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=LPCM;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/L24")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=LPCM;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/lpcm")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=LPCM;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-ms-wma")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=WMABASE;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/wav")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=WAV;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-wav")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=WAV;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-flac")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_PN=FLAC;DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-aiff")) {
            // From here on no DLNA.ORG_PN profile name is given, only operation and, in some
            // branches, flags.
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-ogg")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11;DLNA.ORG_FLAGS="
                            + "01700000000000000000000000000000");
        } else if (mMimetype.equals("audio/x-ape")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-wavpack")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-musepack")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/MPA")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-aac")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-ac3")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-mpegurl")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-m4a")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("application/ogg")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-mpeg")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/mp1")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else if (mMimetype.equals("audio/x-m4s")) {
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype
                            + ":DLNA.ORG_OP=11");
        } else {
            // Mime types not listed above, including every image and video type, get the fourth
            // protocolInfo field as "*".
            writeElement(xmlBuilder, "res", getPublishUri(),
                    "size", size,
                    "duration", duration,
                    "resolution", resolution,
                    "protocolInfo", rtspType + mMimetype + ":*");
        }
        // upnp:class is written last and is never empty here, since the switch returns early for
        // every other type.
        writeElement(xmlBuilder, "upnp:class", upnpclass);

        xmlBuilder
                .append("</item>")
                .append("</DIDL-Lite>");

        return xmlBuilder.toString();
    }

    /**
     * The trailing varargs are read as name/value pairs: attrs[0]=attrs[1], attrs[2]=attrs[3], and
     * so on. Integer division ignores an unpaired last entry. A pair whose name or value is null
     * or empty is skipped, so ("size", "") produces no size attribute. The element value itself is
     * always written, escaped, even when empty.
     */
    private static void writeElement(StringBuilder xmlBuilder, String name, String value,
            String... attrs) {
        xmlBuilder.append("<").append(name);
        for (int i = 0; i < attrs.length / 2; i++) {
            if (!TextUtils.isEmpty(attrs[i * 2]) && !TextUtils.isEmpty(attrs[i * 2 + 1])) {
                xmlBuilder.append(" ").append(attrs[i * 2]).append("=\"")
                        .append(escape(attrs[i * 2 + 1])).append("\"");
            }
        }
        xmlBuilder.append(">")
                .append(escape(value))
                .append("</").append(name).append(">");
    }

    /**
     * "&" must be replaced first. Otherwise the ampersands introduced by the later entity
     * replacements would be escaped a second time, for example "<" would end up as "&amp;lt;".
     */
    private static String escape(String value) {
        // Covers all five predefined XML entities, so the result is valid both as element text and
        // inside a double-quoted attribute.
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * DateUtils.formatElapsedTime reads its argument as seconds and gives "MM:SS", or "H:MM:SS"
     * from one hour on; for example 245 becomes "04:05" and 3725 becomes "1:02:05".
     */
    private static String formatDuration(int duration) {
        return DateUtils.formatElapsedTime(duration);
    }

    /**
     * Passes the stored resolution string through unchanged; a null or empty value makes
     * writeElement omit the attribute.
     */
    private static String formatResolution(String resolution) {
        return resolution;
    }

}
