/*
 * Looks up a single content item through a content provider and builds a ContentInfo from the
 * first matching row. Three entry points build the selection: the object id as a bound argument, a
 * numeric _id, or the _id of a cursor's current row. All of them feed getContentInfo, which
 * queries a fixed column list, copies each column the provider returns and uses defaults for
 * absent ones, then closes the cursor. Null is returned when nothing matches, no cursor comes
 * back, or reading fails before the item is built.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zendanor.remoteapp.service.ContentInfo;

public class DlnaServerContentProviderHelper {
    /**
     * Columns the provider does not return get index -1 from getColumnIndex and fall back to the
     * defaults below.
     */
    private static final String[] PROJECTION_GET_CONTENT_INFO = {
            "_id",
            "object_id",
            "title",
            "album_name",
            "artist_name",
            "TotalTime",
            "track_number",
            "artwork_uri",
            "is_container",
            "type",
            "extension",
            "is_enable",
            "thumbnail"
    };

    public static ContentInfo getContentInfoByObjectId( Context context, Uri uri, final String objectId ) {
        String where = "object_id" + "=?";
        // Passed as a bound argument, so the object id is matched as a value.
        String[] selectionArgs = new String[]{ objectId };
        return getContentInfo(context, uri, where, selectionArgs);
    }

    public static ContentInfo getContentInfoById( Context context, Uri uri, final int id ) {
        // The number is written into the selection, so id 42 gives "_id=42" with no arguments.
        String where = "_id" + "=" + id;
        return getContentInfo(context, uri, where, null);
    }

    public static ContentInfo getContentInfoByCursorId( Context context, Uri uri, final Cursor cursor ) {
        // The cursor must be positioned on a row that has an _id column. The item is then queried
        // again by that id, so the full record is fetched even from a cursor with few columns.
        return getContentInfoById(context, uri, cursor.getInt(cursor.getColumnIndex("_id")));
    }

    public static ContentInfo getContentInfo( Context context, Uri uri, final String where, final String[] selectionArgs ) {
        ContentInfo ret = null;

        Cursor c = context.getContentResolver().query(uri, PROJECTION_GET_CONTENT_INFO,
                where, selectionArgs, null);
        try {
            // Only the first row is read; further matches are ignored.
            if (c != null && c.moveToFirst()) {
                int iObjectId = c.getColumnIndex("object_id");
                int iTitle = c.getColumnIndex("title");
                int iAlbumName = c.getColumnIndex("album_name");
                int iArtistName = c.getColumnIndex("artist_name");
                int iTotalTime = c.getColumnIndex("TotalTime");
                int iTrackNumber = c.getColumnIndex("track_number");
                int iArtworkUri = c.getColumnIndex("artwork_uri");
                int iIsContainer = c.getColumnIndex("is_container");
                int iType = c.getColumnIndex("type");
                int iExtension = c.getColumnIndex("extension");
                int iIsEnable = c.getColumnIndex("is_enable");
                int iThumbnail = c.getColumnIndex("thumbnail");

                // Defaults for absent columns: strings are empty, numbers are 0, a missing
                // is_container counts as a container, and a missing is_enable counts as disabled.
                String objectId = "";
                String title = "";
                String albumName = "";
                String artistName = "";
                int totalTime = 0;
                int trackNumber = 0;
                String artworkUri = "";
                boolean isContainer = true;
                int type = 0;
                String extension = "";
                boolean isEnable = false;

                if ( iObjectId != -1 ) { objectId = c.getString(iObjectId); }
                if ( iTitle != -1 ) { title = c.getString(iTitle); }
                if ( iAlbumName != -1 ) { albumName = c.getString(iAlbumName); }
                if ( iArtistName != -1 ) { artistName = c.getString(iArtistName); }
                if ( iTotalTime != -1 ) { totalTime = c.getInt(iTotalTime); }
                if ( iTrackNumber != -1 ) { trackNumber = c.getInt(iTrackNumber); }
                if ( iArtworkUri != -1 ) { artworkUri = c.getString(iArtworkUri); }
                // Any non-zero value is true: 1 gives true and 0 gives false.
                if ( iIsContainer != -1 ) { isContainer = c.getInt(iIsContainer) != 0; }
                if ( iType != -1 ) { type = c.getInt(iType); }
                if ( iExtension != -1 ) { extension = c.getString(iExtension); }
                if ( iIsEnable != -1 ) { isEnable = c.getInt(iIsEnable) != 0; }

                ret = new ContentInfo(
                        objectId, title, albumName, artistName, totalTime, trackNumber,
                        artworkUri, isContainer, type, extension, isEnable);

                // The thumbnail is set after construction because the constructor takes no image;
                // without the column, no thumbnail is set.
                if ( iThumbnail != -1 ) {
                    ret.setThumbnail( c.getBlob(iThumbnail) );
                }
            }
        } catch( Exception e ){
            // A failure before the object is built leaves null; a failure while reading the
            // thumbnail returns the item without one.
            e.printStackTrace();
        } finally{
            // The cursor is closed on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

}
