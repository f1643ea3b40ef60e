/*
 * Serves two SQLite tables, contents and search_contents, through a content provider, picking the
 * table by the URI's encoded path (/contents or /search_contents). For any other path nothing is
 * done: delete and update return 0, and query and insert return null. mDb is opened in onCreate
 * and used by query and delete, while insert and update fetch the writable database again before
 * writing. query moves titles starting with '#' to the end of any sort order. When the URI query
 * string is index_extras=true, it also runs a grouped query and attaches section names and row
 * counts to the returned cursor's extras.
 */
package com.zendanor.remoteapp.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

public class ServerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "content://";
    public static final String CONTENT = "/contents";
    public static final String SEARCH_CONTENT = "/search_contents";
    
    /**
     * Bundle key for the int array of rows per section, parallel by position to the
     * EXTRA_SECTION_NAME array.
     */
    public static final String EXTRA_INDEX_COUNT = "extra_index_count";
    public static final String EXTRA_SECTION_NAME = "extra_section_name";
    /**
     * Query parameter name; only the exact query string index_extras=true, in any case, turns on
     * the extras in query.
     */
    public static final String INDEX_EXTRAS = "index_extras";
    
    public static Uri CONTENT_URI = Uri.parse(AUTHORITY + CONTENT);
    public static Uri SEARCH_CONTENT_URI = Uri.parse(AUTHORITY + SEARCH_CONTENT);
    
    private ServerContentDatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    /**
     * Spliced in before sort_title in any sort order: a row whose sort_title starts with '#' gets
     * key 1 and every other row gets 0, so the '#' rows sort last.
     */
    private static final String SORT_ORDER_OTHER_KEY_LAST = "CASE WHEN sort_title LIKE '#%' THEN 1 ELSE 0 END ASC,";

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int ret = 0;
        // A null selection is passed straight to SQLiteDatabase.delete, which then removes every
        // row of the chosen table.
        String path = uri.getEncodedPath();
        if (path.equals(CONTENT)) {
            ret = mDb.delete("contents", selection, selectionArgs);
        } else if (path.equals(SEARCH_CONTENT)) {
            ret = mDb.delete("search_contents", selection, selectionArgs);
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = uri.getEncodedPath();
        if (path.equals(CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            mDb.insert("contents", null, values);
        } else if(path.equals(SEARCH_CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            mDb.insert("search_contents", null, values);
        }
        
        // The new row id from SQLiteDatabase.insert is discarded; callers get null whichever table
        // was written.
        return null;
    }

    @Override
    public boolean onCreate() {
        // Opens the writable database once so that query and delete can use mDb without opening it
        // themselves.
        mDbHelper = ServerContentDatabaseHelper.getInstance(getContext());
        mDb = mDbHelper.getWritableDatabase();
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor ret = null;
        SQLiteQueryBuilder sb = new SQLiteQueryBuilder();
        String path = uri.getEncodedPath();
        String sort = sortOrder;
        
        // Only the first occurrence of sort_title is rewritten, and it also becomes
        // case-insensitive: "sort_title ASC" becomes "CASE WHEN sort_title LIKE '#%' THEN 1 ELSE 0
        // END ASC,sort_title COLLATE NOCASE ASC". A sort order without sort_title passes through
        // unchanged.
        if (sortOrder != null) {
            // Titles starting with '#' are sorted after all others
            sort = sortOrder.replaceFirst("sort_title", SORT_ORDER_OTHER_KEY_LAST + "sort_title COLLATE NOCASE");
        }
        
        if (path.equals(CONTENT)) {
            sb.setTables("contents");
            // The same rewritten sort goes to the index query, so its sections come out in the
            // same order as the rows of ret.
            ret = sb.query(mDb, projection, selection, selectionArgs, null, null, sort);
            
            String query = uri.getEncodedQuery();
            // The whole encoded query must equal index_extras=true; a URI with any other parameter
            // beside it gets the plain cursor.
            if (query != null && query.equalsIgnoreCase(INDEX_EXTRAS + "=true")) {       
                ret = bundleTitleIndexExtras(ret, selection, selectionArgs, sort);
            }            
        } else if (path.equals(SEARCH_CONTENT)) {
            sb.setTables("search_contents");
            ret = sb.query(mDb, projection, selection, selectionArgs, null, null, sort);

            String query = uri.getEncodedQuery();
            if (query != null && query.equalsIgnoreCase(INDEX_EXTRAS + "=true")) {      
                // Search results are split into sections by search_kind rather than by the first
                // letter of the title.
                ret = bundleGroupIndexExtras(ret, selection, selectionArgs, sort);
            }
        }
        
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int ret = 0;
        String path = uri.getEncodedPath();
        
        if (path.equals(CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            ret = mDb.update("contents", values, selection, selectionArgs);
        } else if (path.equals(SEARCH_CONTENT)) {
            mDb = mDbHelper.getWritableDatabase();
            ret = mDb.update("search_contents", values, selection, selectionArgs);
        }
        
        return ret;
    }
    
    /**
     * Makes one section per distinct first character of sort_title, ignoring case, among the rows
     * matching the same selection, and counts the rows in each. Example: titles apple, Avocado,
     * banana and #1 give sections a, b, # with counts 2, 1, 1, so section i covers the next
     * counts[i] rows of the main cursor. The letter comes from whichever sort_title SQLite reports
     * for the group, so its case may differ from other titles in that group.
     */
    private Cursor bundleTitleIndexExtras(Cursor cursor, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT sort_title,");
        sql.append(" count(_id)");
        sql.append(" FROM contents");
        // selection is spliced into the SQL text as given, and rawQuery binds its ? placeholders
        // from selectionArgs, so the filter matches the main query.
        sql.append(" WHERE " + selection);
        sql.append(" GROUP BY substr(sort_title, 1, 1) COLLATE NOCASE");
        
        if (sortOrder != null)
            sql.append(" ORDER BY " + sortOrder);
        Cursor indexCursor = mDb.rawQuery(sql.toString(), selectionArgs);
        
        try {
            final Bundle bundle = new Bundle();
            String[] sections = null;
            int[] counts = null;
            
            // If there is no index cursor, the bundle stays empty and the wrapper still returns
            // it.
            if (indexCursor != null) {
                int numIndexes = indexCursor.getCount();
                sections = new String[numIndexes];
                counts = new int[numIndexes];
                indexCursor.moveToFirst();
                
                for (int i = 0; i < numIndexes; i++) {
                    // Only the first character is kept, so the section name is a single letter or
                    // symbol even though the grouped row carries a whole title.
                    sections[i] = indexCursor.getString(0).substring(0, 1);
                    counts[i] = indexCursor.getInt(1);
                    indexCursor.moveToNext();
                    
                    LogUtil.d("sections[" + i + "] " + sections[i] + ", counts[" + i + "] " + counts[i]);
                }
                
                bundle.putStringArray(EXTRA_SECTION_NAME, sections);
                bundle.putIntArray(EXTRA_INDEX_COUNT, counts);
            }
            // The main cursor is wrapped, not copied or closed; the caller closes it through the
            // wrapper, whose getExtras returns the index bundle.
            return new CursorWrapper(cursor) {
                @Override
                public Bundle getExtras() {
                    return bundle;
                }
            };
        } finally {
            // The index cursor is closed after its values have been copied into arrays in the
            // bundle, so the bundle no longer needs the cursor.
            if (indexCursor != null) {
                indexCursor.close();
            }
        }
    }
    
    /**
     * Works like bundleTitleIndexExtras, but groups search_contents by search_kind and names each
     * group with a localized label from resources.
     */
    private Cursor bundleGroupIndexExtras(Cursor cursor, String selection, String[] selectionArgs, String sortOrder) {
        final String where = " WHERE " + selection;
        final String orderBy = " ORDER BY " + sortOrder;
        String sql = "SELECT search_kind, count(_id) FROM search_contents" + where + " GROUP BY search_kind" + orderBy;
        
        Cursor indexCursor = mDb.rawQuery(sql, selectionArgs);
        
        try {
            final Context context = getContext();
            final Bundle bundle = new Bundle();
            String[] sections = null;
            int[] counts = null;
            
            if (indexCursor != null) {
                int numIndexes = indexCursor.getCount();
                sections = new String[numIndexes];
                counts = new int[numIndexes];
                indexCursor.moveToFirst();
                
                for (int i = 0; i < numIndexes; i++) {
                    // search_kind: 1 artist, 2 album, 3 song, 4 photo, 5 video
                    switch (indexCursor.getInt(0)) {
                    case 2:
                        sections[i] = context.getString(R.string.wd_albums);
                        break;
                    case 4:
                        sections[i] = context.getString(R.string.photo);
                        break;
                    case 3:
                        sections[i] = context.getString(R.string.wd_songs);
                        break;
                    case 1:
                        sections[i] = context.getString(R.string.wd_artists);
                        break;
                    case 5:
                        sections[i] = context.getString(R.string.wd_videos);
                        break;
                    default:
                        // A kind outside the known codes still gets a section, with an empty name,
                        // so the counts stay aligned with the rows.
                        sections[i] = "";
                        break;
                    }
                    counts[i] = indexCursor.getInt(1);
                    indexCursor.moveToNext();
                    
                    LogUtil.d("sections[" + i + "] " + sections[i] + ", counts[" + i + "] " + counts[i]);
                }
                
                bundle.putStringArray(EXTRA_SECTION_NAME, sections);
                bundle.putIntArray(EXTRA_INDEX_COUNT, counts);
            }
            return new CursorWrapper(cursor) {
                @Override
                public Bundle getExtras() {
                    return bundle;
                }
            };
        } finally {
            if (indexCursor != null) {
                indexCursor.close();
            }
        }
    }
}
