/*
 * Defines the schema of the app's settings SQLite database and creates or migrates it through
 * Android's SQLiteOpenHelper. Nested constant classes and interfaces supply the table and column
 * names, and the renderer interfaces let the real, manual and demo renderer tables share column
 * names. onCreate builds every table directly in its current shape. onUpgrade instead applies
 * cumulative steps keyed on the stored old version, so a database at any earlier version passes
 * through each later step in order. Private helpers turn column definitions into ALTER TABLE
 * statements, and one variant first checks whether the column is already present.
 */
package com.zendanor.remoteapp.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendanor.remoteapp.LogUtil;

class SettingDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "settings.db";

    /**
     * SQLiteOpenHelper compares this value with the version stored in the file: a new file goes to
     * onCreate, and a lower stored version goes to onUpgrade with that version as oldVersion.
     * Raising this number needs a matching step in onUpgrade, whose last step covers databases at
     * version 7.
     */
    private static final int DATABASE_VERSION = 8;

    /**
     * Cached by getInstance; it is built from the context passed on the first call and then reused
     * for the life of the process.
     */
    private static SettingDatabaseHelper mSettingDatabaseHelper = null;



    /**
     * Table names used by onCreate, onUpgrade and the helpers; the local and queue tables reuse
     * the Playlists and Contents column names.
     */
    public static final class Tables {
        static final String Renderers = "renderers";
        static final String MenualRenderers = "menual_renderers";
        static final String DemoRenderers = "demo_renderers";
        static final String Playlists = "playlists";
        static final String Contents = "contents";
        static final String ModelInfos = "model_infos";
        static final String PatternInfos = "pattern_infos";
        static final String LocalPlaylists = "local_playlists";
        static final String LocalContents = "local_contents";
        static final String QueueContents = "queue_contents";
        static final String LocalQueueContents = "local_queue_contents";
        static final String ButtonSetup = "button_setup";
        static final String ZoneSetup = "zone_setup";
        static final String OthersSetup = "others_setup";

        private Tables() {
        }
    }

    public static final class OthersSetup {
        static final String Id = "_id";
        static final String RendererId = "renderer_id";
        static final String RendererModelName = "renderer_model_name";
        static final String MaxVolume = "max_volume";
        static final String BdCode = "bd_code";
        static final String VolumeLimitControl = "volume_limit_control";
        static final String CdPlayControl = "cd_player_control";
        static final String AmpVolumeDisp = "amp_volume_disp";
        static final String AmpControlDisp = "amp_control_disp";

        private OthersSetup() {
        }
    }

    public static final class ZoneSetup {
        static final String Id = "_id";
        static final String RendererId = "renderer_id";
        static final String RendererModelName = "renderer_model_name";
        static final String HomeScreen = "home_screen";
        static final String MainZoneDisp = "mainzone_disp";
        static final String Zone2Disp = "zone2_disp";
        static final String Zone3Disp = "zone3_disp";
        static final String Zone4Disp = "zone4_disp";
        static final String ButtonsDisp= "buttons_disp";

        private ZoneSetup() {
        }
    }

    public static final class ButtonSetup {
        static final String Id = "_id";
        static final String RendererId = "renderer_id";
        static final String RendererModelName = "renderer_model_name";
        static final String Zone = "zone";
        static final String ButtonCount = "button_count";
        static final String Button1 = "button1";
        static final String Button2 = "button2";
        static final String Button3 = "button3";
        static final String Button4 = "button4";
        static final String Button5 = "button5";
        static final String Button6 = "button6";
        static final String Button7 = "button7";
        static final String Button8 = "button8";
        static final String Category1 = "category1";
        static final String Category2 = "category2";
        static final String Category3 = "category3";
        static final String Category4 = "category4";
        static final String Category5 = "category5";
        static final String Category6 = "category6";
        static final String Category7 = "category7";
        static final String Category8 = "category8";

        private ButtonSetup() {
        }
    }

    /**
     * Column names common to all three renderer tables. Because interface constants are inherited,
     * Renderers.Id, MenualRenderers.Id and DemoRenderers.Id are the same string, which is why
     * onCreate can build the manual table using Renderers names.
     */
    public interface RendererColumns {
        public static final String Id = "_id";
        public static final String Udn = "udn";
        public static final String FriendlyName = "friendly_name";
        public static final String ModelName = "model_name";
        public static final String MaxVolume = "max_volume";
        public static final String Location = "location";
        public static final String DeviceInfoXml = "device_info_xml";
        public static final String DescriptionModelName = "description_model_name";
        public static final String Manufacturer = "manufacturer";
        public static final String VolumeLimitControl = "volume_limit_control";
        public static final String CdPlayControl = "cd_player_control";
        public static final String AmpVolumeDisp = "amp_volume_disp";
        public static final String AmpControlDisp = "amp_control_disp";
    }

    /**
     * Adds the network and capability columns that discovered and manually entered renderers
     * carry; the demo table does not use them.
     */
    public interface RealRendererColumns extends RendererColumns {
        public static final String InducingId = "inducing_id";
        public static final String ControlJudge = "control_judge";
        public static final String IpAddress = "ip_address";
        public static final String MacAddress = "mac_address";
        public static final String ProtocolSupport = "protocol_support";
        public static final String IsAvailableSeek = "is_available_seek";
        public static final String IsAvailablePause = "is_available_pause";
        public static final String IsAvailableVolume = "is_available_volume";
        public static final String IsLegoAvr = "Is_lego_Avr";
        public static final String UpgradeVersion = "upgrade_version";
        public static final String ProductCategory = "product_category";
        public static final String ProductSubCategory = "product_sub_category";
    }

    /**
     * Column names for the renderers table; used_order exists only here.
     */
    public static final class Renderers implements RealRendererColumns {
        static final String UsedOrder = "used_order";

        private Renderers() {
        }
    }

    /**
     * Shares every name with Renderers except used_order. The table onCreate builds for it also
     * omits Is_lego_Avr, upgrade_version and both product category columns, and lets ip_address be
     * null.
     */
    public static final class MenualRenderers implements RealRendererColumns {
        private MenualRenderers() {
        }
    }

    /**
     * Demo renderers use only the common columns plus pattern.
     */
    public static final class DemoRenderers implements RendererColumns {
        static final String Pattern = "pattern";

        private DemoRenderers() {
        }
    }

    /**
     * These column names are also used for local_playlists, so both tables have the same shape.
     */
    public static final class Playlists {
        static final String Id = "_id";
        static final String Title = "title";
        static final String isDemo = "is_demo";

        private Playlists() {
        }
    }

    /**
     * Column names for contents, reused for local_contents, queue_contents and
     * local_queue_contents, so all four tables have identical columns and type defaults to 3 in
     * each.
     */
    public static final class Contents {
        static final String Id = "_id";
        static final String PlaylistId = "playlist_id";
        static final String ObjectId = "object_id";
        static final String Title = "title";
        static final String AlbumName = "album_name";
        static final String ArtistName = "artist_name";
        static final String TotalTime = "total_time";
        static final String TrackNumber = "track_number";
        static final String ArtworkUri = "artwork_uri";
        static final String Extension = "extension";
        static final String Thumbnail = "thumbnail";
        static final String ServerUdn = "server_udn";
        static final String RegisterOrder = "register_order";
        static final String Type  = "type";

        private Contents() {
        }
    }

    /**
     * Column names that pair a model name with an integer pattern.
     */
    public static final class ModelInfos {
        static final String Id = "_id";
        static final String ModelName = "model_name";
        static final String Pattern = "pattern";

        private ModelInfos() {
        }
    }



    /**
     * The null argument selects the default cursor factory. SQLiteOpenHelper opens the file
     * lazily, so onCreate or onUpgrade run on the first getReadableDatabase or getWritableDatabase
     * call, not here.
     */
    public SettingDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Later calls ignore their context argument and return the helper built on the first call.
     */
    static SettingDatabaseHelper getInstance(Context context) {
        if (mSettingDatabaseHelper == null) {
            mSettingDatabaseHelper = new SettingDatabaseHelper(context);
        }
        return mSettingDatabaseHelper;
    }

    /**
     * Runs only for a database file that does not exist yet, so every table is created in its
     * current shape and no onUpgrade step runs. A column added to a table through onUpgrade must
     * also appear here, or fresh installs will lack it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.d("Bootstrapping database");
        // Every insert must supply each NOT NULL column that has no default: udn, friendly_name,
        // inducing_id, control_judge, ip_address, mac_address, the three is_available flags and
        // both product category columns.
        db.execSQL("CREATE TABLE " + Tables.Renderers + " (" + Renderers.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Renderers.Udn + " TEXT NOT NULL, "
                + Renderers.FriendlyName + " TEXT NOT NULL, " + Renderers.ModelName
                + " TEXT, " + Renderers.InducingId + " INTEGER NOT NULL, "
                + Renderers.ControlJudge + " INTEGER NOT NULL, " + Renderers.IpAddress
                + " TEXT NOT NULL, " + Renderers.MacAddress + " TEXT NOT NULL, "
                + Renderers.ProtocolSupport + " TEXT, "
                + Renderers.IsAvailableSeek + " INTEGER NOT NULL, "
                + Renderers.IsAvailablePause + " INTEGER NOT NULL, "
                + Renderers.IsAvailableVolume + " INTEGER NOT NULL, "
                + Renderers.UsedOrder + " INTEGER NOT NULL DEFAULT 0," // NOTE: default 0
                + Renderers.MaxVolume + " TEXT,"
                + Renderers.VolumeLimitControl + " INTEGER NOT NULL DEFAULT 1," // NOTE: default 1
                + Renderers.CdPlayControl + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.AmpVolumeDisp + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.AmpControlDisp + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.Location + " TEXT,"
                + Renderers.DeviceInfoXml + " TEXT,"
                + Renderers.DescriptionModelName + " TEXT,"
                + Renderers.Manufacturer + " TEXT,"
                + Renderers.IsLegoAvr + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.UpgradeVersion + " TEXT,"
                + Renderers.ProductCategory + " INTEGER NOT NULL,"
                + Renderers.ProductSubCategory + " INTEGER NOT NULL"
                + ");");


        db.execSQL("CREATE TABLE " + Tables.MenualRenderers + " (" + Renderers.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Renderers.Udn + " TEXT NOT NULL, "
                + Renderers.FriendlyName + " TEXT NOT NULL, " + Renderers.ModelName
                + " TEXT, " + Renderers.InducingId + " INTEGER NOT NULL, "
                + Renderers.ControlJudge + " INTEGER NOT NULL, " + Renderers.IpAddress
                + " TEXT, " + Renderers.MacAddress + " TEXT NOT NULL, "
                + Renderers.ProtocolSupport + " TEXT, "
                + Renderers.IsAvailableSeek + " INTEGER NOT NULL, "
                + Renderers.IsAvailablePause + " INTEGER NOT NULL, "
                + Renderers.IsAvailableVolume + " INTEGER NOT NULL, "
                + Renderers.MaxVolume + " TEXT,"
                + Renderers.VolumeLimitControl + " INTEGER NOT NULL DEFAULT 1," // NOTE: default 1
                + Renderers.CdPlayControl + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.AmpVolumeDisp + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.AmpControlDisp + " INTEGER NOT NULL DEFAULT 1,"
                + Renderers.Location + " TEXT,"
                + Renderers.DeviceInfoXml + " TEXT,"
                + Renderers.DescriptionModelName + " TEXT,"
                + Renderers.Manufacturer + " TEXT"
                + ");");

        // Rows carry a renderer id, a zone, a required button count and eight optional pairs of
        // button text and integer category.
        db.execSQL("CREATE TABLE " + Tables.ButtonSetup + " ("
                + ButtonSetup.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ButtonSetup.RendererId + " INTEGER NOT NULL, "
                + ButtonSetup.RendererModelName + " TEXT, "
                + ButtonSetup.Zone + " INTEGER NOT NULL DEFAULT 1, " // NOTE: default 1
                + ButtonSetup.ButtonCount + " INTEGER NOT NULL, "
                + ButtonSetup.Button1 + " TEXT, "
                + ButtonSetup.Button2 + " TEXT, "
                + ButtonSetup.Button3 + " TEXT, "
                + ButtonSetup.Button4 + " TEXT, "
                + ButtonSetup.Button5 + " TEXT, "
                + ButtonSetup.Button6 + " TEXT, "
                + ButtonSetup.Button7 + " TEXT, "
                + ButtonSetup.Button8 + " TEXT, "
                + ButtonSetup.Category1 + " INTEGER, "
                + ButtonSetup.Category2 + " INTEGER, "
                + ButtonSetup.Category3 + " INTEGER, "
                + ButtonSetup.Category4 + " INTEGER, "
                + ButtonSetup.Category5 + " INTEGER, "
                + ButtonSetup.Category6 + " INTEGER, "
                + ButtonSetup.Category7 + " INTEGER, "
                + ButtonSetup.Category8 + " INTEGER"
                + ");");

        // Only home_screen and mainzone_disp are NOT NULL, and both have defaults, so an insert
        // needs only renderer_id; the other zone columns may be null.
        db.execSQL("CREATE TABLE " + Tables.ZoneSetup + " ("
                + ZoneSetup.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ZoneSetup.RendererId + " INTEGER NOT NULL, "
                + ZoneSetup.RendererModelName + " TEXT, "
                + ZoneSetup.HomeScreen + " INTEGER NOT NULL DEFAULT 0, " // NOTE: default 0
                + ZoneSetup.MainZoneDisp + " INTEGER NOT NULL DEFAULT 2, " // NOTE: default 2
                + ZoneSetup.Zone2Disp + " INTEGER, "
                + ZoneSetup.Zone3Disp + " INTEGER, "
                + ZoneSetup.Zone4Disp + " INTEGER"
                + ");");

        db.execSQL("CREATE TABLE " + Tables.OthersSetup + " ("
                + OthersSetup.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + OthersSetup.RendererId + " INTEGER NOT NULL, "
                + OthersSetup.RendererModelName + " TEXT, "
                + OthersSetup.MaxVolume + " INTEGER, "
                + OthersSetup.BdCode + " INTEGER, "
                + OthersSetup.VolumeLimitControl + " INTEGER NOT NULL DEFAULT 1," // NOTE: default 1
                + OthersSetup.CdPlayControl + " INTEGER NOT NULL DEFAULT 1,"
                + OthersSetup.AmpVolumeDisp + " INTEGER NOT NULL DEFAULT 1,"
                + OthersSetup.AmpControlDisp + " INTEGER NOT NULL DEFAULT 1"
                + ");");

        // title is required; contents rows refer to a playlist through playlist_id, but no foreign
        // key constraint is declared.
        db.execSQL("CREATE TABLE " + Tables.Playlists + " (" + Playlists.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Playlists.Title + " TEXT NOT NULL, "
                + Playlists.isDemo + " INTEGER NOT NULL DEFAULT 0);");

        // The thumbnail is stored inline as a BLOB, and server_udn and register_order are required
        // on every row.
        db.execSQL("CREATE TABLE " + Tables.Contents + " (" + Contents.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Contents.PlaylistId
                + " INTEGER NOT NULL, " + Contents.ObjectId + " TEXT NOT NULL, "
                + Contents.Title + " TEXT NOT NULL, " + Contents.AlbumName + " TEXT, "
                + Contents.ArtistName + " TEXT, " + Contents.TotalTime + " INTEGER, "
                + Contents.TrackNumber + " INTEGER, " + Contents.ArtworkUri + " TEXT, "
                + Contents.Extension + " TEXT, " + Contents.Thumbnail + " BLOB, "
                + Contents.ServerUdn + " TEXT NOT NULL, " + Contents.RegisterOrder
                + " INTEGER NOT NULL, " + Contents.Type + " INTEGER DEFAULT 3);");

        // These two helpers are shared with onUpgrade, so fresh and upgraded databases get the
        // same local and queue tables.
        createTablesForLocalMusic(db);
        createTablesForQueue(db);

        db.execSQL("CREATE TABLE " + Tables.ModelInfos + " (" + ModelInfos.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ModelInfos.ModelName
                + " TEXT NOT NULL, " + ModelInfos.Pattern + " INTEGER NOT NULL);");

        db.execSQL("CREATE TABLE " + Tables.DemoRenderers + " (" + DemoRenderers.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DemoRenderers.Udn + " TEXT NOT NULL, "
                + DemoRenderers.FriendlyName + " TEXT NOT NULL, " + DemoRenderers.ModelName
                + " TEXT NOT NULL, " + DemoRenderers.Pattern + " INTEGER NOT NULL,"
                + DemoRenderers.MaxVolume + " TEXT,"
                + DemoRenderers.Location + " TEXT,"
                + DemoRenderers.DeviceInfoXml + " TEXT,"
                + DemoRenderers.DescriptionModelName + " TEXT,"
                + DemoRenderers.Manufacturer + " TEXT,"
                + DemoRenderers.VolumeLimitControl + " INTEGER NOT NULL DEFAULT 1," // NOTE: default 1
                + DemoRenderers.CdPlayControl + " INTEGER NOT NULL DEFAULT 1,"
                + DemoRenderers.AmpVolumeDisp + " INTEGER NOT NULL DEFAULT 1,"
                + DemoRenderers.AmpControlDisp + " INTEGER NOT NULL DEFAULT 1" + ");");
    }

    /**
     * The steps are cumulative, not exclusive: a database at version 3 runs the blocks for 3, 4,
     * 5, 6 and 7 in that order, each moving the schema one version forward. newVersion is never
     * read.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 renderer tables lacked these three columns; they are added with no default, so
        // existing rows get null.
        if (oldVersion <= 1) {
            addTableColumn(db, Tables.Renderers, "max_volume TEXT");
            addTableColumn(db, Tables.Renderers, "location TEXT");
            addTableColumn(db, Tables.Renderers, "device_info_xml TEXT");

            addTableColumn(db, Tables.MenualRenderers, "max_volume TEXT");
            addTableColumn(db, Tables.MenualRenderers, "location TEXT");
            addTableColumn(db, Tables.MenualRenderers, "device_info_xml TEXT");

            addTableColumn(db, Tables.DemoRenderers, "max_volume TEXT");
            addTableColumn(db, Tables.DemoRenderers, "location TEXT");
            addTableColumn(db, Tables.DemoRenderers, "device_info_xml TEXT");
        }

        if (oldVersion <= 2) {
            addTableColumn(db, Tables.Renderers, "description_model_name TEXT");
            addTableColumn(db, Tables.MenualRenderers, "description_model_name TEXT");
            addTableColumn(db, Tables.DemoRenderers, "description_model_name TEXT");
        }

        if (oldVersion <= 3) {
            addTableColumn(db, Tables.Renderers, "manufacturer TEXT");
            addTableColumn(db, Tables.MenualRenderers, "manufacturer TEXT");
            addTableColumn(db, Tables.DemoRenderers, "manufacturer TEXT");
        }

        // Databases below version 5 have no local_playlists or local_contents yet. Running this
        // step against a database that already has them would fail, because the CREATE TABLE
        // statements lack IF NOT EXISTS.
        if (oldVersion <= 4) {
            createTablesForLocalMusic(db);
        }

        // SQLite accepts adding NOT NULL columns through ALTER TABLE here only because each has a
        // non-null default, which is also the value existing rows receive.
        if (oldVersion <= 5) {

            updateTablesForQueue(db);
            createTablesForQueue(db);

            addTableColumn(db, Tables.Renderers, "amp_volume_disp INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.MenualRenderers, "amp_volume_disp INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.DemoRenderers, "amp_volume_disp INTEGER NOT NULL DEFAULT 1");
            // The literal "others_setup" matches Tables.OthersSetup.
            addTableColumn(db, "others_setup", "amp_volume_disp INTEGER NOT NULL DEFAULT 1");

            addTableColumn(db, Tables.Renderers, "amp_control_disp INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.MenualRenderers, "amp_control_disp INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.DemoRenderers, "amp_control_disp INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, "others_setup", "amp_control_disp INTEGER NOT NULL DEFAULT 1");

            addTableColumn(db, Tables.Renderers, "cd_player_control INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.MenualRenderers, "cd_player_control INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.DemoRenderers, "cd_player_control INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, "others_setup", "cd_player_control INTEGER NOT NULL DEFAULT 1");

            addTableColumn(db, Tables.Renderers, "volume_limit_control INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.MenualRenderers, "volume_limit_control INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.DemoRenderers, "volume_limit_control INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, "others_setup", "volume_limit_control INTEGER NOT NULL DEFAULT 1");
        }


        // Here product_category gets DEFAULT 0, while onCreate declares it NOT NULL with no
        // default. As a result, inserts that omit it succeed on upgraded databases but fail on
        // fresh ones.
        if (oldVersion <= 6) {
            addTableColumn(db, Tables.Renderers, "Is_lego_Avr INTEGER NOT NULL DEFAULT 1");
            addTableColumn(db, Tables.Renderers, "upgrade_version TEXT");
            addTableColumn(db, Tables.Renderers, "product_category INTEGER NOT NULL DEFAULT 0");
        }
        // Uses the checked variant, so running this step on a table that already has
        // product_sub_category only logs, instead of failing with a duplicate-column error.
        if (oldVersion <= 7) {
            addTableColumnNotExist(db, Tables.Renderers, "product_sub_category", " INTEGER NOT NULL DEFAULT 0");
        }


    }

    /**
     * column is the full definition (name, type and constraints) and is appended verbatim. For
     * example, "manufacturer TEXT" on renderers yields "ALTER TABLE renderers ADD COLUMN
     * manufacturer TEXT;". SQLite rejects a name that is already present, and execSQL then throws
     * SQLException.
     */
    private void addTableColumn(SQLiteDatabase db, String tableName, String column) {
        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + ";");
    }

    /**
     * column_definition is appended straight after the name, so it must begin with a space. For
     * example, product_sub_category plus " INTEGER NOT NULL DEFAULT 0" gives "ALTER TABLE
     * renderers ADD COLUMN product_sub_category INTEGER NOT NULL DEFAULT 0;".
     */
    private void addTableColumnNotExist(SQLiteDatabase db, String tableName, String column, String column_definition) {
        // The column is added only if the table does not have it yet.
        if (existsColumnInTable(db, tableName, column)){
            LogUtil.d("Column "+ column + " exists in the table.");
        }else {   // such a column does not exist in the table.
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column + column_definition +";");
        }
    }

    /**
     * Matching uses Cursor.getColumnIndex on the exact name passed. Any failure, such as a missing
     * table, is logged and reported as false, so addTableColumnNotExist then tries the ALTER TABLE
     * and that statement's own error surfaces.
     */
    private boolean existsColumnInTable(SQLiteDatabase db, String tableName, String columnToCheck) {
        Cursor cursor = null;
        try {
            // Query no rows; only the column names are needed.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex gives us the index (0 to ...) of the column
            int result = cursor.getColumnIndex(columnToCheck);
            if (result == -1) {
                return false;
            } else {
                return true;
            }

        } catch (Exception Exp) {
            // something went wrong.
            LogUtil.d("Error - existsColumnInTable: When checking whether a column exists in the table.");
            return false;
        } finally {
            // Closing in finally releases the cursor on every path, including the returns inside
            // the try block.
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Creates local_playlists and local_contents with the same columns as playlists and contents;
     * it is called from onCreate and from the version 4 upgrade step.
     */
    private void createTablesForLocalMusic(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tables.LocalPlaylists + " (" + Playlists.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Playlists.Title
                + " TEXT NOT NULL, " + Playlists.isDemo + " INTEGER NOT NULL DEFAULT 0);");

        db.execSQL("CREATE TABLE " + Tables.LocalContents + " (" + Contents.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Contents.PlaylistId
                + " INTEGER NOT NULL, " + Contents.ObjectId + " TEXT NOT NULL, "
                + Contents.Title + " TEXT NOT NULL, " + Contents.AlbumName + " TEXT, "
                + Contents.ArtistName + " TEXT, " + Contents.TotalTime + " INTEGER, "
                + Contents.TrackNumber + " INTEGER, " + Contents.ArtworkUri + " TEXT, "
                + Contents.Extension + " TEXT, " + Contents.Thumbnail + " BLOB, "
                + Contents.ServerUdn + " TEXT NOT NULL, " + Contents.RegisterOrder
                + " INTEGER NOT NULL, " + Contents.Type + " INTEGER DEFAULT 3);");
    }

    /**
     * When the version 5 step runs for a database at version 4 or lower, createTablesForLocalMusic
     * has already run earlier in the same onUpgrade call. The checked add therefore avoids adding
     * type twice there, while an older contents table still gains type with default 3.
     */
    private void updateTablesForQueue(SQLiteDatabase db) {
        // A local_contents table created by createTablesForLocalMusic already has the type column.
        addTableColumnNotExist(db, Tables.Contents, Contents.Type, " INTEGER DEFAULT 3");
        addTableColumnNotExist(db, Tables.LocalContents, Contents.Type, " INTEGER DEFAULT 3");
    }

    /**
     * Creates queue_contents and local_queue_contents with the contents column layout. It is
     * called from onCreate and from the version 5 step, which is the only upgrade step that runs
     * it, so each database gets these tables once.
     */
    private void createTablesForQueue(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + Tables.QueueContents + " (" + Contents.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Contents.PlaylistId
                + " INTEGER NOT NULL, " + Contents.ObjectId + " TEXT NOT NULL, "
                + Contents.Title + " TEXT NOT NULL, " + Contents.AlbumName + " TEXT, "
                + Contents.ArtistName + " TEXT, " + Contents.TotalTime + " INTEGER, "
                + Contents.TrackNumber + " INTEGER, " + Contents.ArtworkUri + " TEXT, "
                + Contents.Extension + " TEXT, " + Contents.Thumbnail + " BLOB, "
                + Contents.ServerUdn + " TEXT NOT NULL, " + Contents.RegisterOrder
                + " INTEGER NOT NULL, " + Contents.Type + " INTEGER DEFAULT 3);");

        db.execSQL("CREATE TABLE " + Tables.LocalQueueContents + " (" + Contents.Id
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Contents.PlaylistId
                + " INTEGER NOT NULL, " + Contents.ObjectId + " TEXT NOT NULL, "
                + Contents.Title + " TEXT NOT NULL, " + Contents.AlbumName + " TEXT, "
                + Contents.ArtistName + " TEXT, " + Contents.TotalTime + " INTEGER, "
                + Contents.TrackNumber + " INTEGER, " + Contents.ArtworkUri + " TEXT, "
                + Contents.Extension + " TEXT, " + Contents.Thumbnail + " BLOB, "
                + Contents.ServerUdn + " TEXT NOT NULL, " + Contents.RegisterOrder
                + " INTEGER NOT NULL, " + Contents.Type + " INTEGER DEFAULT 3);");
    }
}
