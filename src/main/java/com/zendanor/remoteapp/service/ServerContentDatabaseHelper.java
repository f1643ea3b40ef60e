/*
 * Backs server content listings with SQLite tables that live in an in-memory database attached as
 * contents_db whenever a connection opens. onCreate and onUpgrade do nothing; onOpen attaches the
 * memory database and creates the contents and search_contents tables, plus three indexes on each,
 * with IF NOT EXISTS. Both tables share the ServerContents column names, and search_contents adds
 * search_kind. Because the data sits in memory, it lasts only as long as the connection that
 * attached it. getInstance hands out one shared helper created on first use.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ServerContentDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * With onUpgrade empty, raising this version changes nothing in the schema.
	 */
	private static final int DATABASE_VERSION = 1;
    /**
     * Used both as the helper's file name and as the alias under which the memory database is
     * attached.
     */
    private static final String DATABASE_NAME = "contents_db";
    
    /**
     * Created on the first getInstance call and reused afterwards; the context passed to later
     * calls is ignored.
     */
    private static ServerContentDatabaseHelper sDatabaseHelper;

    public static final class ServerContents {
        /**
         * The _id name matches the usual Android key column for cursors.
         */
        public static final String Id = "_id";
		public static final String RootObjectId = "root_object_id";
		public static final String ObjectId = "object_id";
		public static final String Title = "title";
		public static final String SortTitle = "sort_title";
		public static final String AlbumName = "album_name";
		public static final String ArtistName = "artist_name";
		public static final String TotalTime = "TotalTime";
		public static final String TrackNumber = "track_number";
		public static final String ArtworkUri = "artwork_uri";
		public static final String Thumbnail = "thumbnail";
		public static final String IsContainer = "is_container";
		public static final String Type = "type";
		public static final String Extension = "extension";
		public static final String IsEnable = "is_enable";
		/**
		 * Present only in search_contents, not in contents.
		 */
		public static final String SearchKind = "search_kind";
        
        private ServerContents(){}
    }
    
    /**
     * Package-private table names, used unqualified in index statements and qualified with the
     * contents_db alias when tables are created.
     */
    final static class Tables {
    	final static String Contents = "contents";
    	final static String SearchContents = "search_contents";
    	
    	private Tables(){}
    }

	public ServerContentDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	static ServerContentDatabaseHelper getInstance(Context context) {
		if (sDatabaseHelper == null) {
			// Only the first caller's context builds the helper.
			sDatabaseHelper = new ServerContentDatabaseHelper(context);
		}
		return sDatabaseHelper;
	}
	
	@Override
	public void onOpen(SQLiteDatabase db) {
		// Qualifying tables with dbName places them in the attached memory database, not in the
		// main file.
		final String htTableName = Tables.Contents;
		final String stTableName = Tables.SearchContents;
		final String dbName = DATABASE_NAME;
		
		// Reused for both CREATE TABLE statements.
		String sql = null;
		
        // Attach in-memory DB
		db.execSQL("ATTACH DATABASE ':memory:' AS "+ dbName + ";");
        
        // Contents Table
        sql = "CREATE TABLE IF NOT EXISTS " + dbName + "." + htTableName + " ("
                + ServerContents.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ ServerContents.RootObjectId + " TEXT NOT NULL, "
                + ServerContents.ObjectId + " TEXT NOT NULL, "
                + ServerContents.Title + " TEXT NOT NULL, "
                + ServerContents.SortTitle + " TEXT NOT NULL, "
                + ServerContents.AlbumName + " TEXT, "
                + ServerContents.ArtistName + " TEXT, "
                + ServerContents.TotalTime + " INTEGER, "
                + ServerContents.TrackNumber + " INTEGER, "
                + ServerContents.ArtworkUri + " TEXT, "
                + ServerContents.Thumbnail + " BLOB, "
                + ServerContents.IsContainer + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Type + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Extension + " TEXT, "
                + ServerContents.IsEnable + " INTEGER NOT NULL DEFAULT 0"
                + ");";
        
        // IF NOT EXISTS lets the same statement run again on a connection that already has the
        // table.
        db.execSQL(sql);
        
        // Search Contents Table
        sql = "CREATE TABLE IF NOT EXISTS " + dbName + "." + stTableName + " ("
                + ServerContents.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        		+ ServerContents.RootObjectId + " TEXT NOT NULL, "
                + ServerContents.ObjectId + " TEXT NOT NULL, "
                + ServerContents.Title + " TEXT NOT NULL, "
                + ServerContents.SortTitle + " TEXT NOT NULL, "
                + ServerContents.AlbumName + " TEXT, "
                + ServerContents.ArtistName + " TEXT, "
                + ServerContents.TotalTime + " INTEGER, "
                + ServerContents.TrackNumber + " INTEGER, "
                + ServerContents.ArtworkUri + " TEXT, "
                + ServerContents.Thumbnail + " BLOB, "
                + ServerContents.IsContainer + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Type + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.Extension + " TEXT,"
                + ServerContents.IsEnable + " INTEGER NOT NULL DEFAULT 0, "
                + ServerContents.SearchKind + " INTEGER NOT NULL DEFAULT 0"
                + ");";
        
        // Same columns as contents, plus search_kind defaulting to 0.
        db.execSQL(sql);
        
        // SQLite places the index in the contents_db schema, and the unqualified table name after
        // ON resolves within that same schema.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + dbName + "." + htTableName + "_IdIndex ON " + htTableName + " (" + ServerContents.Id + ");");
        // NOCASE makes ordering by sort_title compare ASCII letters without regard to case.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + dbName + "." + htTableName + "_CollateSortTitleIndex ON " + htTableName + " (" + ServerContents.SortTitle + " COLLATE NOCASE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + dbName + "." + htTableName + "_TrackNumberIndex ON " + htTableName + " (" + ServerContents.TrackNumber + ");");
        
        // Same three indexes for search_contents, so both tables sort and look up the same way.
        db.execSQL("CREATE INDEX IF NOT EXISTS " + dbName + "." + stTableName + "_IdIndex ON " + stTableName + " (" + ServerContents.Id + ");");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + dbName + "." + stTableName + "_CollateSortTitleIndex ON " + stTableName + " (" + ServerContents.SortTitle + " COLLATE NOCASE);");
        db.execSQL("CREATE INDEX IF NOT EXISTS " + dbName + "." + stTableName + "_TrackNumberIndex ON " + stTableName + " (" + ServerContents.TrackNumber + ");");
	}

	/**
	 * Left empty because the schema is built in onOpen, not in the file itself.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// do nothing
	}

	/**
	 * Empty, so a version change keeps nothing and alters nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing
	}
}
