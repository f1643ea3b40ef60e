/*
 * Stores renderer history, per-renderer settings, playlists and the play queue in a SQLite
 * database, and also reads app preferences and resource-based screen flags. The single instance is
 * created by getInstance(Context), which also opens the writable database kept in static fields;
 * getInstance() later returns that instance or throws if it was never created. Renderer rows are
 * found by UDN, and the button, zone and other setup rows point to them by renderer id and model
 * name, so a renderer saved by addRenderer gets a real id while an unsaved one maps to id 0.
 * Playlist and queue contents share one set of helpers that choose a table from the local and
 * queue flags and keep register_order as the list order. The demo flag changes the queue list id,
 * the playlist filter and the queue preferences.
 */
package com.zendanor.remoteapp.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoList;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Final singleton that owns the database handle and the preferences file; every query and write in
 * the class goes through the static mDb opened on first creation.
 */
public final class SettingControl {

	/**
	 * Key 0 of the zone settings map from getZoneSettings and setZoneSettings, holding the home
	 * screen mode; the zone keys 1 to 4 below share that map.
	 */
	public static final int HOME_SCREEN = 0;
	public static final int HOME_SINGLE = 0;
	public static final int HOME_MULTI = 1;

	/**
	 * Per-zone display values stored in zone_setup; getControlableZones treats any value other
	 * than DISP_OFF as controllable.
	 */
	public static final int DISP_OFF = 0;
	public static final int DISP_ON = 1;
	public static final int DISP_ON_SELECTED = 2;

	/**
	 * Keys for getOtherSettings and setOtherSettings, each tied to one others_setup column; the
	 * paired constants below are the values stored in that column.
	 */
	public static final int MAX_VOLUME = 2;

	public static final int BD_REMOTE_CODE = 1;
	public static final int BD_REMOTE_CODE_1 = 0;
	public static final int BD_REMOTE_CODE_2 = 1;

	public static final int AMP_VOLUME_CONTROL_DISP = 3;
	public static final int AMP_VOLUME_DISP_OFF = 0;
	public static final int AMP_VOLUME_DISP_ON = 1;

	public static final int AMP_CONTROL_DISP = 4;
	public static final int AMP_CONTROL_DISP_OFF = 0;
	public static final int AMP_CONTROL_DISP_ON = 1;

	public static final int CD_PLAY_CONTROL = 5;
	public static final int CD_PLAY_CONTROL_OFF = 0;
	public static final int CD_PLAY_CONTROL_ON = 1;

	/**
	 * Allowed button array lengths for setButtonSettings; getButtonSettings always returns
	 * BUTTONS8 entries.
	 */
	public static final int BUTTONS4 = 4;
	public static final int BUTTONS8 = 8;

	/**
	 * Zone numbers used both as keys of the zone map and as the zone column of button_setup; any
	 * other number is rejected by the button methods.
	 */
	public static final int MAINZONE_DISP = 1;
	public static final int ZONE2_DISP = 2;
	public static final int ZONE3_DISP = 3;
	public static final int ZONE4_DISP = 4;

	/**
	 * Section labels written into the TYPE column of the search queries and returned as section
	 * names by searchContent.
	 */
	public static final String SECTION_SONG = "SONG";
	public static final String SECTION_ALBUM = "ALBUM";
	public static final String SECTION_ARTIST = "ARTIST";

	/**
	 * Keys accepted by getApplicationSettings and setApplicationSettings; each maps to one
	 * SharedPreferences entry.
	 */
	public static final int APP_BEEP_SOUND = 160000;
	public static final int APP_SLIDESHOW_INTERVAL = 160001;
	public static final int APP_SPOTIFY_CONNECT_INSTALL_GUIDE = 160002;
	public static final int APP_SPOTIFY_CONNECT_LAUNCH_GUIDE = 160003;

	public static final int BEEP_SOUND_OFF = 0;
	public static final int BEEP_SOUND_ON = 1;

	public static final int SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_OFF = 0;
	public static final int SPOTIFY_CONNECT_INSTALL_GUIDE_DIALOG_ON = 1;

	public static final int SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_OFF = 0;
	public static final int SPOTIFY_CONNECT_LAUNCH_GUIDE_DIALOG_ON = 1;

	public static final int VOLUE_LIMIT_CONTROL = 6;
	public static final int VOLUE_LIMIT_CONTROL_OFF = 0;
	public static final int VOLUE_LIMIT_CONTROLL_ON = 1;

	/**
	 * Singleton instance, assigned once by getInstance(Context) and returned by both getInstance
	 * overloads.
	 */
	private static volatile SettingControl sSettingControl = null;
	private static SettingDatabaseHelper sSettingDatabaseHelper = null;
	/**
	 * Writable database opened right after the first instance is built and shared by every method
	 * below.
	 */
	private static SQLiteDatabase mDb = null;

	/**
	 * Cap on rows in a playlist table, counted over the whole table (demo and non-demo together)
	 * by addPlaylist.
	 */
	private static final int MAX_COUNT_PLAYLIST = 100;
	/**
	 * Per-list row caps used by getMaxContents, so a single playlist or queue list can hold at
	 * most 10000 entries.
	 */
	private static final int MAX_COUNT_CONTENTLIST = 10000;

	private static final int MAX_COUNT_QUEUE_CONTENT = 10000;

	private Context mContext = null;

	/**
	 * Demo flag read by the queue, playlist and preference methods; it changes which queue list id
	 * and which playlists are used.
	 */
	private boolean mOnDemo = false;

	/**
	 * Fixed playlist_id values that mark queue rows in the queue tables, one for normal mode and
	 * one for demo mode.
	 */
	private static final int QUEUELIST_DUMMY_LISTID = 1;
	private static final int QUEUELIST_DUMMY_LISTID_DEMO = 2;

	/**
	 * Preferences file "application" holding the app-wide settings read by getApplicationSettings.
	 */
	private SharedPreferences mAppSettings = null;

	/**
	 * Stores the context for resource lookups and creates the database helper in the static field
	 * that getInstance(Context) then opens.
	 */
	private SettingControl( Context context )
	{
		mContext = context;
		sSettingDatabaseHelper = new SettingDatabaseHelper( context );
		mAppSettings =
			context.getApplicationContext().getSharedPreferences(
					"application", Context.MODE_PRIVATE );
	}

	/**
	 * The first call builds the instance and opens the writable database; later calls return the
	 * same instance and ignore the context passed in.
	 */
	public static SettingControl getInstance( Context context )
	{
		if ( sSettingControl == null )
		{
			sSettingControl = new SettingControl( context );
			// Runs after the constructor, because the helper it uses is assigned there.
			mDb = sSettingDatabaseHelper.getWritableDatabase();
		}

		return sSettingControl;
	}

	/**
	 * For callers that cannot supply a context; it throws NullPointerException until
	 * getInstance(Context) has run once.
	 */
	public static SettingControl getInstance()
	{
		if ( sSettingControl != null )
		{
			return sSettingControl;
		}
		else
		{
			throw new NullPointerException( "SettingControl is not created." );
		}
	}

	// Escapes a value for use inside a single-quoted SQL literal
	private static String escapeSql( String value )
	{
		// Doubles each single quote so the value can sit inside '...' in a WHERE clause, for
		// example O'Neil becomes O''Neil; String.valueOf turns a null value into the text "null".
		return String.valueOf( value ).replace( "'", "''" );
	}

	/**
	 *
	 * @return RendererInfo[]
	 */
	public RendererInfo[] getUsedRendererList()
	{
		RendererInfo[] result = null;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"renderers",
					new String[]{ "udn", "friendly_name", "model_name", "inducing_id", "control_judge", "ip_address", "mac_address", "protocol_support", "is_available_seek", "is_available_pause", "is_available_volume", "max_volume", "location", "device_info_xml", "description_model_name", "manufacturer" },
					null, null, null, null, "used_order DESC" );
			if ( c != null )
			{
				int count = c.getCount();
				result = new RendererInfo[count];

				c.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					// Cursor columns are passed out of select order: index 14 and 15 come before
					// model_name at index 2, matching the constructor's parameter order.
					result[i] = new RendererInfo(
							c.getString(0),		//udn
							c.getString(1),		//friendly_name
							c.getString(14),	//description_model_name
							c.getString(15),	//manufacturer
							c.getString(2),		//model_name
							c.getInt(4),		//control_judge
							c.getString(5),		//ip_address
							c.getString(6),		//mac_address
							c.getString(12),	//location
							c.getString(13),	//device_info_xml
							-1,
							-1,
							false,
							true
							);

					c.moveToNext();
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Same as the unbounded version, but passes maxNumber as the query LIMIT and also restores the
	 * extra columns at indexes 16 to 19 through setters. A maxNumber of zero or less is rejected
	 * before any query.
	 */
	public RendererInfo[] getUsedRendererList( int maxNumber )
	{
		if ( maxNumber <= 0 )
		{
			throw new IllegalArgumentException();
		}

		RendererInfo[] result = null;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"renderers",
					new String[]{ "udn", "friendly_name", "model_name", "inducing_id", "control_judge", "ip_address", "mac_address", "protocol_support", "is_available_seek", "is_available_pause", "is_available_volume", "max_volume", "location", "device_info_xml", "description_model_name", "manufacturer","Is_lego_Avr","upgrade_version","product_category","product_sub_category" },
					null, null, null, null, "used_order DESC", String.valueOf( maxNumber ));
			if ( c != null )
			{
				int count = c.getCount();
				result = new RendererInfo[count];

				c.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					result[i] = new RendererInfo(
							c.getString(0),		//udn
							c.getString(1),		//friendly_name
							c.getString(14),	//description_model_name
							c.getString(15),	//manufacturer
							c.getString(2),		//model_name
							c.getInt(4),		//control_judge
							c.getString(5),		//ip_address
							c.getString(6),		//mac_address
							c.getString(12),	//location
							c.getString(13),	//device_info_xml
							-1,
							-1,
							false,
							true
							);
					// The extra columns are read by fixed index, so their order in the column
					// array above must stay 16 through 19.
					result[i].setLegoAvrInDb(c.getString(16) .equalsIgnoreCase("1"));
					result[i].setUpgradeVersion(c.getString(17));
					result[i].setProductCategory(c.getInt(18));
					result[i].setProductSubCategory(c.getInt(19));
					c.moveToNext();
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 *
	 * @return RendererInfo[]
	 */
	public RendererInfo[] getMenualRendererList()
	{
		RendererInfo[] result = null;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"menual_renderers",
					new String[]{ "udn", "friendly_name", "model_name", "inducing_id", "control_judge", "ip_address", "mac_address", "protocol_support", "is_available_seek", "is_available_pause", "is_available_volume", "max_volume", "location", "device_info_xml", "description_model_name", "manufacturer" },
					null, null, null, null, "_id" );
			if ( c != null )
			{
				int count = c.getCount();
				result = new RendererInfo[count];

				c.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					result[i] = new RendererInfo(
							c.getString(0),		//udn
							c.getString(1),		//friendly_name
							c.getString(14),	//description_model_name
							c.getString(15),	//manufacturer
							c.getString(2),		//model_name
							c.getInt(4),		//control_judge
							c.getString(5),		//ip_address
							c.getString(6),		//mac_address
							c.getString(12),	//location
							c.getString(13),	//device_info_xml
							-1,
							-1,
							false,
							true
							);
					c.moveToNext();
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Looks up a demo renderer by model name and returns null when none matches. Only udn and
	 * friendly name come from the row; the model name is reused for both name parameters, and
	 * control_judge is fixed at 100 with empty address fields.
	 */
	public RendererInfo getDemoRenderer( String modelName )
	{
		if ( modelName == null )
		{
			throw new NullPointerException();
		}

		RendererInfo result = null;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"demo_renderers",
					new String[]{ "udn", "friendly_name", "max_volume", "location", "device_info_xml" },
					"model_name='" + escapeSql( modelName ) + "'", null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					c.moveToFirst();
					result = new RendererInfo(
							c.getString(0),			//udn
							c.getString(1),			//friendly_name
							modelName,
							modelName,
							"",
							100,
							"",
							"",
							"",
							"",
							-1,
							-1,
							true,
							true
							);
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Returns the eight shortcut buttons for one zone of a renderer. When a button_setup row
	 * exists, function names come from columns 0 to 7 and categories from 8 to 15, and each pair
	 * is resolved through the renderer's shortcut lookup. Otherwise the first eight entries of the
	 * renderer's default shortcut list are used.
	 */
	public ButtonInfo[] getButtonSettings( RendererInfo renderer, int zone )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}
		if ( zone != MAINZONE_DISP && zone != ZONE2_DISP && zone != ZONE3_DISP && zone != ZONE4_DISP )
		{
			throw new IllegalArgumentException();
		}

		ButtonInfo[] result = new ButtonInfo[BUTTONS8];
		String modelName = renderer.getModelName();
		String udn = renderer.getUdn();
		// A renderer not yet saved by addRenderer gets id 0 here, and the setup lookup then
		// searches for renderer_id 0.
		int rendererId = getRendererId( udn );
		int id = getButtonSetupId( rendererId, modelName, zone );

		Cursor c = null;
		try
		{
			if ( id != 0 )
			{
				c = mDb.query(
						"button_setup",
						new String[]{ "button1", "button2", "button3", "button4",
								"button5", "button6", "button7", "button8",
								"category1", "category2", "category3", "category4",
								"category5", "category6", "category7", "category8" },
								"_id=" + id + " AND " + "zone=" + zone, null, null, null, null );
				if ( c != null )
				{
					if ( c.moveToFirst() )
					{
						// count is 8, so column i holds button i+1's function name and column i+8
						// holds its category; for example i=2 reads button3 and category3.
						int count = result.length;
						for ( int i = 0; i < count; ++i )
						{
							String functionName = c.getString( i );
							int category = c.getInt( i + count );
							ShortcutInfo info = renderer.getShortcutByFunctionName( zone, category, functionName );
							result[i] = new ButtonInfo(
									info.getFunctionName(),
									info.getShortcutDispName(),
									info.getCategory() );
						}
					}
				}
			}
			else
			{
				List<ShortcutInfo> defaultList = renderer.getShortcutListDefault();
				int count = result.length;
				for ( int i = 0; i < count; ++i )
				{
					ShortcutInfo info = defaultList.get( i );
					// A null slot in the default list becomes the "not selected" shortcut so every
					// array entry is filled on this path.
					if ( info == null )
					{
						info = ShortcutInfo.getNotSelectShortcut();
					}
					result[i] = new ButtonInfo(
							info.getFunctionName(),
							info.getShortcutDispName(),
							info.getCategory() );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Builds a map from zone key to display value. A saved zone_setup row is copied column by
	 * column for keys 0 to maxZones (key 0 is home_screen). Without a row, the defaults are single
	 * home screen, main zone shown and selected, and every other existing zone shown.
	 */
	public HashMap<Integer, Integer> getZoneSettings( RendererInfo renderer )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}
		int rendererId = getRendererId( renderer.getUdn() );
		String modelName = renderer.getModelName();
		int maxZones = renderer.getZoneCount();
		int[] availableZones = new int[]{ MAINZONE_DISP, ZONE2_DISP, ZONE3_DISP, ZONE4_DISP };

		HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();
		int id = getZoneSetupId( rendererId, modelName );
		if ( id != 0 )
		{
			Cursor c = null;
			try
			{
				c = mDb.query(
						"zone_setup",
						new String[]{ "home_screen",
								"mainzone_disp",
								"zone2_disp",
								"zone3_disp",
								"zone4_disp" },
								"renderer_id=" + rendererId + " AND " + "renderer_model_name='" + escapeSql( modelName ) + "'", null, null, null, null );
				if ( c != null )
				{
					if ( c.moveToFirst() )
					{
						// The selected columns are in key order, so column i is the value for key
						// i; with maxZones 2 this reads home_screen, mainzone_disp and zone2_disp.
						for ( int i = 0; i < 1 + maxZones; ++i )
						{
							result.put( i, c.getInt( i ) );
						}
					}
				}
			}
			finally
			{
				if ( c != null )
				{
					c.close();
				}
			}
		}
		else
		{
			result.put( HOME_SCREEN, HOME_SINGLE );

			result.put( MAINZONE_DISP, DISP_ON_SELECTED );
			// Starts at index 1 of availableZones, which is ZONE2_DISP, so only zones after the
			// main zone get DISP_ON; with 3 zones, zones 2 and 3 are set.
			for ( int i = 1; i < maxZones; ++i )
			{
				result.put( availableZones[i], DISP_ON );
			}
		}

		return result;
	}

	/**
	 * Returns zone numbers 1 to the renderer's zone count whose display value is not DISP_OFF, in
	 * ascending order, based on getZoneSettings.
	 */
	public List<Integer> getControlableZones( RendererInfo renderer )
	{
		HashMap<Integer, Integer> availableZones = getZoneSettings( renderer );
		ArrayList<Integer> result = new ArrayList<Integer>();
		int maxZone = renderer.getZoneCount();
		for ( int i = 1; i <= maxZone; ++i )
		{
			if ( availableZones.get( i ) != SettingControl.DISP_OFF )
			{
				result.add( i );
			}
		}
		return result;
	}

	/**
	 * Each key first selects an others_setup column and a fallback value; then the column is read
	 * from the row whose renderer_id matches, and the fallback is returned when no row exists.
	 * Keys the renderer does not support throw IllegalArgumentException before any query.
	 */
	public int getOtherSettings( RendererInfo renderer, int key )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}

		String columnName = null;
		int result = 0;
		switch ( key )
		{
		// BD code requires BD remote support on the renderer; the fallback is the first code.
		case BD_REMOTE_CODE:
			if ( !renderer.hasBdRemoteCode() )
			{
				throw new IllegalArgumentException();
			}
			else
			{
				columnName = "bd_code";
				result = SettingControl.BD_REMOTE_CODE_1;
			}
			break;
		// The fallback max volume is derived from the renderer's volume parameters: 255 when there
		// are none, otherwise the Value of the first parameter whose Relative matches the
		// renderer's default (ignoring case), or 0 when none matches.
		case MAX_VOLUME:
		{List<DeviceZoneCapability.VolumeParam> volumeParams = renderer.getMaxVolumeSettingMap();
		//Default volume when no volume settings are available
		result = 255;
		if(volumeParams != null)
		{
			result = 0;
			for ( int i = 0; i < volumeParams.size(); ++i )
			{
				DeviceZoneCapability.VolumeParam volumeParam = volumeParams.get( i );

				String zone_relative = volumeParam.getValue(ElementTag.Relative);

				if(renderer.getMaxVolumeDefault() .equalsIgnoreCase(zone_relative) )
				{
					result = volumeParam.getIntValue( ElementTag.Value, 255 );
					break;
				}
			}
		}
		columnName = "max_volume";
		break;}
		case AMP_VOLUME_CONTROL_DISP:
			if ( !renderer.isAvailableAmplifier() )
			{
				throw new IllegalArgumentException();
			}
			else
			{
				columnName = "amp_volume_disp";
				result = AMP_VOLUME_DISP_ON;
			}
			break;
		case AMP_CONTROL_DISP:
			if ( !renderer.isAvailableAmplifier() )
			{
				throw new IllegalArgumentException();
			}
			else
			{
				columnName = "amp_control_disp";
				result = AMP_CONTROL_DISP_ON;
			}
			break;
		case CD_PLAY_CONTROL:
			// One model name is also accepted when the renderer reports CD player control, even
			// though the general capability check failed; every other unsupported renderer throws.
			if ( !renderer.isAvailableCDPlayControl() )
			{
				if ( renderer.getModelName().equals( "NA-11S1" ) )
				{
					if ( !renderer.getCDPlayerControl() )
					{
						throw new IllegalArgumentException();
					}
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			columnName = "cd_player_control";
			// The fallback here is OFF, while setOtherSettings writes ON when it creates a row
			// without this key.
			result = CD_PLAY_CONTROL_OFF;
			break;
		case VOLUE_LIMIT_CONTROL:
			if ( !renderer.isAvailableVolumeLimit() )
			{
				throw new IllegalArgumentException();
			}
			else
			{
				columnName = "volume_limit_control";
				result = VOLUE_LIMIT_CONTROLL_ON;
			}
			break;
		default:
			throw new IllegalArgumentException();
		}
		// This read filters by renderer id only, unlike getOthersSetupId, which also matches the
		// model name.
		int rendererId = getRendererId( renderer.getUdn() );
		Cursor c = null;

		try
		{
			c = mDb.query(
					"others_setup",
					new String[]{ columnName },
					"renderer_id=" + rendererId, null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = c.getInt( 0 );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Inserts or updates the renderers row for this UDN and gives it the highest used_order, which
	 * moves it to the front of getUsedRendererList.
	 */
	public void addRenderer( RendererInfo renderer )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}

		long id = -1;
		Cursor c = null;

		try
		{
			// The existing _id (or -1) is looked up first so the used_order maximum below can skip
			// this renderer's own row.
			c = mDb.rawQuery(
					"SELECT _id FROM renderers WHERE udn='" + escapeSql( renderer.getUdn() ) + "'", null );
			if ( c != null && c.moveToFirst() )
			{
				id = c.getLong( 0 );
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
				c = null;
			}
		}

		ContentValues values = new ContentValues();
		values.put( "udn", renderer.getUdn() );
		values.put( "friendly_name", renderer.getFriendlyName() );
		values.put( "model_name", renderer.getOriginalModelName() );
		values.put( "inducing_id", renderer.getInducing() );
		values.put( "control_judge", renderer.getControlJudge() );
		values.put( "ip_address", renderer.getIpAddress() );
		values.put( "mac_address", renderer.getMacAddress() );
		values.put( "protocol_support", renderer.getProtocolSupprot() );
		values.put( "is_available_seek", renderer.isAvailableSeek() );
		values.put( "is_available_pause", renderer.isAvailablePause() );
		values.put( "is_available_volume", renderer.isAvailableVolume(1 ));
		values.put( "location", renderer.getLocation() );
		values.put( "device_info_xml", renderer.getDeviceInfo() );
		values.put( "description_model_name", renderer.getDescriptionModelName() );
		values.put( "manufacturer", renderer.getManufacturer() );
		values.put( "Is_lego_Avr", renderer.isLegoAvrInDb() );
		values.put( "upgrade_version",renderer.getUpgradeVersion());
		values.put( "product_category",renderer.getProductCategory());
		values.put( "product_sub_category", renderer.getProductSubCategory());

		mDb.beginTransaction();
		try
		{
			// Leaving out the renderer's own row keeps its order from climbing needlessly: with
			// other rows at 3 and 7 and this row at 7, the new value is 8 rather than 8 from its
			// own row plus one repeatedly.
			String condition = (id >= 0) ? (" WHERE _id!=" + id) : "";
			c = mDb.rawQuery( "SELECT MAX(used_order) FROM renderers" + condition, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					values.put( "used_order", c.getInt( 0 ) + 1 );
				}
			}

			if ( id < 0 )
			{
				mDb.insert( "renderers", null, values );
			}
			else
			{
				mDb.update( "renderers", values, "_id=" + id, null );
			}

			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
			if ( c != null )
			{
				c.close();
			}
		}
	}

	/**
	 * Saves one zone's button layout as a button_setup row keyed by renderer id, model name and
	 * zone. Only button1 to button4 and category1 to category4 are written for a four-button
	 * array, so on update the remaining four columns keep their stored values.
	 */
	public void setButtonSettings( RendererInfo renderer, int zone, ButtonInfo[] buttons )
	{
		if ( renderer == null || buttons == null )
		{
			throw new NullPointerException();
		}
		if ( zone != MAINZONE_DISP && zone != ZONE2_DISP && zone != ZONE3_DISP && zone != ZONE4_DISP )
		{
			throw new IllegalArgumentException();
		}
		int buttonNum = buttons.length;
		if ( buttonNum != BUTTONS4 && buttonNum != BUTTONS8 )
		{
			throw new IllegalArgumentException();
		}

		mDb.beginTransaction();

		try
		{
			// Lookup and write share one transaction so the existence check and the insert or
			// update act together.
			int rendererId = getRendererId( renderer.getUdn() );
			String modelName = renderer.getModelName();
			int buttonSetupId = getButtonSetupId( rendererId, modelName, zone );

			ContentValues values = new ContentValues();
			values.put( "renderer_id", rendererId );
			values.put( "renderer_model_name", modelName );
			values.put( "zone", zone );
			values.put( "button_count", buttons.length );
			for ( int i = 0; i < buttons.length; ++i )
			{
				String functionName = buttons[i].getFunctionName();
				int category = buttons[i].getCategory();
				values.put( "button" + (i + 1), functionName );
				values.put( "category" + (i + 1), category );
			}
			if ( buttonSetupId == 0 )
			{
				mDb.insert( "button_setup", null, values );
			}
			else
			{
				mDb.update(
						"button_setup",
						values,
						"_id=" + buttonSetupId, null );
			}
			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	/**
	 * Writes the zone map into the zone_setup row for this renderer and model. Keys present in the
	 * map are always written. Missing keys get defaults only when a new row is inserted; an update
	 * leaves those columns as they were.
	 */
	public void setZoneSettings( RendererInfo renderer, HashMap<Integer, Integer> zoneSettings )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}
		if ( zoneSettings == null )
		{
			throw new NullPointerException();
		}

		mDb.beginTransaction();

		try
		{
			int rendererId = getRendererId( renderer.getUdn() );
			String modelName = renderer.getModelName();
			int zoneSetupId = getZoneSetupId( rendererId, modelName );

			ContentValues values = new ContentValues();
			values.put( "renderer_id", rendererId );
			values.put( "renderer_model_name", modelName );

			if ( zoneSettings.containsKey( HOME_SCREEN ) )
			{
				values.put( "home_screen", zoneSettings.get( HOME_SCREEN ) );
			}
			else
			{
				if ( zoneSetupId == 0 )
				{
					// HOME_SCREEN is 0 here, the same value as HOME_SINGLE, so a new row starts in
					// single home mode.
					values.put( "home_screen", HOME_SCREEN );
				}
			}

			if ( zoneSettings.containsKey( MAINZONE_DISP ) )
			{
				values.put( "mainzone_disp", zoneSettings.get( MAINZONE_DISP ) );
			}
			else
			{
				if ( zoneSetupId == 0 )
				{
					// The main zone defaults to DISP_ON_SELECTED only if no zone in the map
					// already carries that value, so a new row never gets a second selected zone
					// from this default.
					if ( !zoneSettings.containsValue( DISP_ON_SELECTED ) )
					{
						values.put( "mainzone_disp", DISP_ON_SELECTED );
					}
				}
			}

			if ( zoneSettings.containsKey( ZONE2_DISP ) )
			{
				values.put( "zone2_disp", zoneSettings.get( ZONE2_DISP ) );
			}
			else
			{
				if ( zoneSetupId == 0 )
				{
					values.put( "zone2_disp", DISP_ON );
				}
			}

			if ( zoneSettings.containsKey( ZONE3_DISP ) )
			{
				values.put( "zone3_disp", zoneSettings.get( ZONE3_DISP ) );
			}
			else
			{
				if ( zoneSetupId == 0 )
				{
					values.put( "zone3_disp", DISP_ON );
				}
			}

			if ( zoneSettings.containsKey( ZONE4_DISP ) )
			{
				values.put( "zone4_disp", zoneSettings.get( ZONE4_DISP ) );
			}
			else
			{
				if ( zoneSetupId == 0 )
				{
					values.put( "zone4_disp", DISP_ON );
				}
			}

			if ( zoneSetupId != 0 )
			{
				mDb.update(
						"zone_setup",
						values,
						"_id=" + zoneSetupId, null );
			}
			else
			{
				mDb.insert( "zone_setup", null, values );
			}
			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	/**
	 * Writes the other-settings map into the others_setup row for this renderer and model. As with
	 * zones, present keys are always written and missing keys get defaults only on insert: first
	 * BD code, max volume 255, and ON for the amplifier, CD and volume limit flags.
	 */
	public void setOtherSettings( RendererInfo renderer, Map<Integer, Integer> otherSettings )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}
		if ( otherSettings == null )
		{
			throw new NullPointerException();
		}

		mDb.beginTransaction();

		try
		{
			int rendererId = getRendererId( renderer.getUdn() );
			String modelName = renderer.getModelName();
			int otherSetupId = getOthersSetupId( rendererId, modelName );

			ContentValues values = new ContentValues();
			values.put( "renderer_id", rendererId );
			values.put( "renderer_model_name", modelName );

			if ( otherSettings.containsKey( BD_REMOTE_CODE ) )
			{
				values.put( "bd_code", otherSettings.get( BD_REMOTE_CODE ) );
			}
			else
			{
				if ( otherSetupId == 0 )
				{
					values.put( "bd_code", BD_REMOTE_CODE_1 );
				}
			}

			if ( otherSettings.containsKey( MAX_VOLUME ) )
			{
				values.put( "max_volume", otherSettings.get( MAX_VOLUME ) );
			}
			else
			{
				if ( otherSetupId == 0 )
				{
					values.put( "max_volume", 255 );
				}
			}

			if ( otherSettings.containsKey( AMP_VOLUME_CONTROL_DISP ) )
			{
				values.put( "amp_volume_disp", otherSettings.get( AMP_VOLUME_CONTROL_DISP ) );
			}
			else
			{
				if ( otherSetupId == 0 )
				{
					values.put( "amp_volume_disp", AMP_VOLUME_DISP_ON );
				}
			}

			if ( otherSettings.containsKey( AMP_CONTROL_DISP ) )
			{
				values.put( "amp_control_disp", otherSettings.get( AMP_CONTROL_DISP ) );
			}
			else
			{
				if ( otherSetupId == 0 )
				{
					values.put( "amp_control_disp", AMP_CONTROL_DISP_ON );
				}
			}

			if ( otherSettings.containsKey( CD_PLAY_CONTROL ) )
			{
				values.put( "cd_player_control", otherSettings.get( CD_PLAY_CONTROL ) );
			}
			else
			{
				if ( otherSetupId == 0 )
				{
					values.put( "cd_player_control", CD_PLAY_CONTROL_ON );
				}
			}

			if ( otherSettings.containsKey( VOLUE_LIMIT_CONTROL ) )
			{
				values.put( "volume_limit_control", otherSettings.get( VOLUE_LIMIT_CONTROL ) );
			}
			else
			{
				if ( otherSetupId == 0 )
				{
					values.put( "volume_limit_control", VOLUE_LIMIT_CONTROLL_ON );
				}
			}

			if ( otherSetupId != 0 )
			{
				mDb.update(
						"others_setup",
						values,
						"_id=" + otherSetupId, null );
			}
			else
			{
				mDb.insert( "others_setup", null, values );
			}
			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	/**
	 * Inserts or updates the menual_renderers row for this UDN with the same fields addRenderer
	 * stores, minus used_order and the extra category columns.
	 */
	public void registerMenualRenderer( RendererInfo renderer )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}

		mDb.beginTransaction();
		try
		{
			int id = getMenualRendererId( renderer.getUdn() );
			ContentValues values = new ContentValues();
			values.put( "udn", renderer.getUdn() );
			values.put( "friendly_name", renderer.getFriendlyName() );
			values.put( "model_name", renderer.getOriginalModelName() );
			values.put( "inducing_id", renderer.getInducing() );
			values.put( "control_judge", renderer.getControlJudge() );
			values.put( "ip_address", renderer.getIpAddress() );
			values.put( "mac_address", renderer.getMacAddress() );
			values.put( "protocol_support", renderer.getProtocolSupprot() );
			values.put( "is_available_seek", renderer.isAvailableSeek() );
			values.put( "is_available_pause", renderer.isAvailablePause() );
			values.put( "is_available_volume", renderer.isAvailableVolume(1) );
			values.put( "location", renderer.getLocation() );
			values.put( "device_info_xml", renderer.getDeviceInfo() );
			values.put( "description_model_name", renderer.getDescriptionModelName() );
			values.put( "manufacturer", renderer.getManufacturer() );

			if ( id == 0 )
			{
				mDb.insert( "menual_renderers", null, values );
			}
			else
			{
				mDb.update(
						"menual_renderers",
						values,
						"_id=" + id, null );
			}

			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	/**
	 * Removes the manual renderer row whose udn matches; no other tables are touched.
	 */
	public void deleteMenualRenderer( RendererInfo renderer )
	{
		if ( renderer == null )
		{
			throw new NullPointerException();
		}
		mDb.delete(
				"menual_renderers",
				"udn='" + escapeSql( renderer.getUdn() ) + "'", null );
	}

	/**
	 * Static helpers like this one get the instance through getInstance(Context) and return the
	 * given fallback only when no instance comes back.
	 */
	public static int getDlnaScreenType( Context context )
	{
		int result = 1;
		SettingControl settingControl = SettingControl.getInstance( context );

		if ( settingControl != null )
		{
			result = settingControl.getDlnaScreenType();
		}

		return result;
	}

	public  int getDlnaScreenType()
	{
		// The screen type comes from an integer resource; 1 is used only when no context is held.
		return getIntResourceValue( R.integer.dlna_screen_type, 1 );
	}

	public static boolean isDlnaSaveScreen( Context context )
	{
		boolean result = false;
		SettingControl settingControl = SettingControl.getInstance( context );

		if ( settingControl != null )
		{
			result = settingControl.isDlnaSaveScreen();
		}

		return result;
	}

	public boolean isDlnaSaveScreen()
	{
		return isBoolResourceTrue( R.bool.dlna_save_screen );
	}

	public static boolean isQueueViewInFrame( Context context )
	{
		SettingControl settingControl = SettingControl.getInstance( context );

		if ( settingControl != null )
		{
			return settingControl.isQueueViewInFrame();
		}

		return false;
	}

	public boolean isQueueViewInFrame()
	{
		// The queue is shown in a frame whenever the screen type is greater than 1.
		return getDlnaScreenType() > 1;
	}

	public static boolean isEnableQueueDragDrop( Context context )
	{
		SettingControl settingControl = SettingControl.getInstance( context );

		if ( settingControl != null )
		{
			return settingControl.isEnableQueueDragDrop();
		}

		return false;
	}

	public boolean isEnableQueueDragDrop()
	{
		// Drag and drop needs API level 11 or later and a framed queue view.
		return Build.VERSION.SDK_INT >= 11 ? isQueueViewInFrame() : false;
	}

	/**
	 * Queue preferences are kept separately for local and remote playback and for demo mode, all
	 * through AppPreferences.
	 */
	public int getQueueMode( boolean local )
	{
		return AppPreferences.getQueueMode( mContext, local, mOnDemo );
	}

	public void setQueueMode( boolean local, int mode )
	{
		AppPreferences.setQueueMode( mContext, local, mOnDemo, mode );
	}

	public boolean getShuffle( boolean local )
	{
		return AppPreferences.getShuffle( mContext, local, mOnDemo );
	}

	public void setShuffle( boolean local, boolean shuffle )
	{
		AppPreferences.setShuffle( mContext, local, mOnDemo, shuffle );
	}

	public int getRepeat( boolean local )
	{
		return AppPreferences.getRepeat( mContext, local, mOnDemo );
	}

	public void setRepeat( boolean local, int repeat )
	{
		AppPreferences.setRepeat( mContext, local, mOnDemo, repeat );
	}

	public int getQueuePlayingId( boolean local )
	{
		return AppPreferences.getQueuePlayingId( mContext, local, mOnDemo );
	}

	public void setQueuePlayingId( boolean local, int playingId )
	{
		AppPreferences.setQueuePlayingId( mContext, local, mOnDemo, playingId );
	}

	/**
	 * Queue entries live in the queue tables under this fixed playlist_id, so switching demo mode
	 * switches to a separate queue.
	 */
	private int getQueueListId()
	{
		return mOnDemo ? QUEUELIST_DUMMY_LISTID_DEMO : QUEUELIST_DUMMY_LISTID;
	}

	public LinkedHashMap<Integer, ContentInfo> getQueuelist( boolean local )
	{
		return getContentslist( local, true, getQueueListId() );
	}

	/**
	 * In REPLACE mode the current queue is to be replaced, so the full capacity of 10000 is
	 * returned; any other mode returns the space left in the current queue.
	 */
	public int getQueueAddableContentCount( boolean local, ContentPlayerQueueManager.QueueMode mode )
	{
		int maxContents = getMaxContents( true );
		return (mode != ContentPlayerQueueManager.QueueMode.REPLACE) ? getAddableContentCount( local, true, getQueueListId() ) : maxContents;
	}

	/**
	 * Appends to the end of the queue (startOrder -1); returns the insertion index, -1 when the
	 * queue would exceed its cap, or -2 when the list cannot be read.
	 */
	public int addQueueContent( boolean local, List<ContentInfo> contentlist )
	{
		ContentInfo[] contents = contentlist.toArray( new ContentInfo[0] );
		return addContent( local, true, getQueueListId(), contents, -1 );
	}

	public int addQueueContent( boolean local, ContentInfo[] contents )
	{
		return addContent( local, true, getQueueListId(), contents, -1 );
	}

	/**
	 * Inserts at the given 0-based queue position; an out-of-range position appends instead.
	 */
	public int addQueueContent( boolean local, List<ContentInfo> contentlist, int startOrder )
	{
		ContentInfo[] contents = contentlist.toArray( new ContentInfo[0] );
		return addContent( local, true, getQueueListId(), contents, startOrder );
	}

	public int addQueueContent( boolean local, ContentInfo[] contents, int startOrder )
	{
		return addContent( local, true, getQueueListId(), contents, startOrder );
	}

	public void updateQueueThumbnail( boolean local, String objectId, byte[] thumbnail )
	{
		ContentValues values = new ContentValues();
		values.put( "thumbnail", thumbnail );
		// Matches the object id through a selection argument and limits the update to the current
		// queue list.
		String selection = "playlist_id=" + getQueueListId() + " AND object_id=?";
		String[] selectionArgs = {objectId};
		updateContentThumbnailInternal( local, true, values, selection, selectionArgs );
	}

	public void clearQueue( boolean local )
	{
		// Reads the whole queue to collect its row ids and then deletes them all.
		clearContent( local, true, getQueuelist( local ));
	}

	public void deleteQueueContent( boolean local, List<Integer> positions )
	{
		// Positions are passed to deleteContent, which treats them as row _ids of the queue table.
		deleteContent( local, true, DMUtil.convertToArray( positions ) );
	}

	public void deleteQueueContent( boolean local, int[] positions )
	{
		if ( positions != null )
		{
			deleteContent( local, true, positions );
		}
	}

	public void replaceQueueContentOrder( boolean local, List<Integer> positions, int newOrder )
	{
		replaceQueueContentOrder( local, DMUtil.convertToArray( positions ), newOrder );
	}

	public void replaceQueueContentOrder( boolean local, int[] positions, int newOrder )
	{
		if ( positions != null )
		{
			replaceContentOrder( local, true, positions, newOrder );
		}
	}

	/**
	 * Local and remote content use parallel tables with the same columns; these helpers pick the
	 * table by flags.
	 */
	private String getPlayListTableName( boolean local )
	{
		return local ? "local_playlists" : "playlists";
	}

	private String getContentsTableName( boolean local, boolean queue )
	{
		return queue ? getQueueContentsTableName( local ) : (local ? "local_contents" : "contents");
	}

	private String getQueueContentsTableName( boolean local )
	{
		return local ? "local_queue_contents" : "queue_contents";
	}

	private int getMaxContents( boolean queue )
	{
		return queue ? MAX_COUNT_QUEUE_CONTENT : MAX_COUNT_CONTENTLIST;
	}

	/**
	 * Returns playlist ids mapped to titles, sorted by title without regard to case and filtered
	 * to demo or non-demo playlists by the current mode. The map is empty when nothing matches and
	 * null only if the query gives no cursor.
	 */
	public LinkedHashMap<Integer, String> getPlaylistList( boolean local )
	{
		String selection = null;
		if ( mOnDemo )
		{
			selection = "is_demo=1";
		}
		else
		{
			selection = "is_demo=0";
		}

		LinkedHashMap<Integer, String> result = null;
		Cursor c = null;
		try
		{
			c = mDb.query(
					getPlayListTableName( local ),
					new String[]{ "_id", "title" },
					selection, null, null, null, "title COLLATE NOCASE" );
			if ( c != null )
			{
				result = new LinkedHashMap<Integer, String>();
				int count = c.getCount();
				c.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					result.put( c.getInt( 0 ), c.getString( 1 ) );
					c.moveToNext();
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}

		return result;
	}

	public LinkedHashMap<Integer, ContentInfo> getPlaylist( boolean local, int playlistId )
	{
		return getContentslist( local, false, playlistId );
	}

	/**
	 * Returns the id of the first playlist whose title equals the name exactly (case-sensitive),
	 * or -1 when none does.
	 */
	public int getPlayListId( String playlistName, boolean isLocal )
	{
		int playlistId = -1;
		LinkedHashMap<Integer, String> playLists = getPlaylistList( isLocal );

		if ( playLists.containsValue( playlistName ) )
		{
			LogUtil.d( "playLists.keySet() = " + playLists.keySet() );
			LogUtil.d( "playLists.values() = " + playLists.values() );

			for ( Integer id : playLists.keySet() )
			{
				if ( playLists.get( id ).equals( playlistName ) )
				{
					playlistId = id;
					LogUtil.d( "id = " + id );
					break;
				}
			}
		}
		return playlistId;
	}

	/**
	 * Loads all rows of one list ordered by register_order into a map from row _id to ContentInfo,
	 * so iteration order is the list order. Returns an empty map for an empty list.
	 */
	private LinkedHashMap<Integer, ContentInfo> getContentslist( boolean local, boolean queue, int listId )
	{
		LinkedHashMap<Integer, ContentInfo> result = null;
		Cursor c = null;

		try
		{
			c = mDb.query(
					getContentsTableName( local, queue ),
					new String[]{ "_id", "object_id", "title", "album_name", "artist_name", "total_time", "track_number", "artwork_uri", "extension", "thumbnail", "server_udn", "type" },
					"playlist_id=" + listId, null, null, null, "register_order" );
			if ( c != null )
			{
				result = new LinkedHashMap<Integer, ContentInfo>();
				int count = c.getCount();
				c.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					// The type value is found by column name while the other fields use fixed
					// indexes from the column array above.
					ContentInfo info = new ContentInfo( c.getString( 1 ), c.getString( 2 ), c.getString( 3 ), c.getString( 4 ), c.getInt( 5 ), c.getInt( 6 ), c.getString( 7 ), false, c.getInt( c.getColumnIndex( "type" ) ), c.getString( 8 ), true );

					info.setThumbnail( c.getBlob( 9 ) );

					info.setServerUdn( c.getString( 10 ) );

					result.put( c.getInt( 0 ), info );

					c.moveToNext();
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}

		return result;
	}

	public LinkedHashMap<Integer, ContentInfo> getPlaylistContent( boolean local, int playlistId, String objectId )
	{
		return getListContent( local, false, playlistId, objectId );
	}

	/**
	 * Returns a map holding only the first row that matches both the list id and the object id, or
	 * null when there is no match.
	 */
	private LinkedHashMap<Integer, ContentInfo> getListContent( boolean local, boolean queue, int playlistId, String objectId )
	{
		LinkedHashMap<Integer, ContentInfo> result = null;
		Cursor c = null;

		try
		{
			c = mDb.query(
					getContentsTableName( local, queue ),
					new String[]{ "_id", "object_id", "title", "album_name", "artist_name", "total_time", "track_number", "artwork_uri", "extension", "thumbnail", "server_udn", "type" },
					"playlist_id=" + playlistId + " AND object_id=?", new String[]{objectId}, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = new LinkedHashMap<Integer, ContentInfo>();
					ContentInfo info = new ContentInfo( c.getString( 1 ), c.getString( 2 ), c.getString( 3 ), c.getString( 4 ), c.getInt( 5 ), c.getInt( 6 ), c.getString( 7 ), false, c.getInt( c.getColumnIndex( "type" ) ), c.getString( 8 ), true );
					info.setThumbnail( c.getBlob( 9 ) );
					info.setServerUdn( c.getString( 10 ) );
					result.put( c.getInt( 0 ), info );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}

		return result;
	}

	/**
	 * Creates a playlist and returns its new row id, or -1 when the table already holds 100
	 * playlists. Playlists created in demo mode are tagged is_demo=1.
	 */
	public int addPlaylist( boolean local, String name )
	{
		String tableName = getPlayListTableName( local );
		if ( name == null )
		{
			throw new NullPointerException();
		}
		int result = -1;
		if ( getPlaylistCount( tableName ) < MAX_COUNT_PLAYLIST )
		{
			ContentValues values = new ContentValues();
			values.put( "title", name );
			if ( mOnDemo )
			{
				values.put( "is_demo", 1 );
			}
			result = (int)mDb.insert( tableName, null, values );
		}

		return result;
	}

	/**
	 * Deletes the playlist's contents and then the playlist row inside one transaction, so neither
	 * delete is kept without the other.
	 */
	public void deletePlaylist( boolean local, int playlistId )
	{
		mDb.beginTransaction();
		try
		{
			mDb.delete(
					getContentsTableName( local, false),
					"playlist_id=" + playlistId, null );
			mDb.delete(
					getPlayListTableName( local ),
					"_id=" + playlistId, null );
			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	public int addContent( boolean local, int playlistId, ContentInfo[] contents )
	{
		return addContent( local, false, playlistId, contents, -1 );
	}

	/**
	 * Returns the free space in one list: for example 9990 rows in a queue with cap 10000 gives
	 * 10; a full or overfull list gives 0.
	 */
	public int getAddableContentCount( boolean local, boolean queue, int listId )
	{
		int result = 0;
		int count = getContentlistCount( getContentsTableName( local, queue ), listId );
		int max = getMaxContents( queue );
		if ( max > count )
		{
			result = max - count;
		}

		return result;
	}

	/**
	 * Inserts contents at a position in a list and returns that 0-based position. Returns -1 when
	 * the list would exceed its cap and -2 when its rows cannot be read. New rows take
	 * register_order startOrder+1 onward, and existing rows from startOrder on are renumbered
	 * after them.
	 */
	private int addContent( boolean local, boolean queue, int playlistId, ContentInfo[] contents, int startOrder )
	{
		int result = 0;

		String tableName = getContentsTableName( local, queue );
		int count = getContentlistCount( tableName, playlistId );
		if ( count + contents.length <= getMaxContents( queue ) )
		{
			LinkedHashMap<Integer, ContentInfo> contentslist = getContentslist( local, queue, playlistId );
			if ( contentslist != null )
			{
				Set<Integer> idSet = contentslist.keySet();
				Integer[] ids = idSet.toArray( new Integer[0] );
				count = ids.length;
				// Any negative or too-large position becomes count, which appends; with 3 rows,
				// startOrder 7 becomes 3 and the first new row gets order 4.
				startOrder = (startOrder >= 0 && startOrder < count) ? startOrder : count;
				int order = startOrder + 1;

				ContentValues values = new ContentValues();
				mDb.beginTransaction();

				try
				{
					for ( int i = 0; i < contents.length; ++i )
					{
						values.clear();
						values.put( "playlist_id", playlistId );
						values.put( "object_id", contents[i].getObjectId() );
						values.put( "title", contents[i].getTitle() );
						values.put( "album_name", contents[i].getAlbumName() );
						values.put( "artist_name", contents[i].getArtistName() );
						values.put( "total_time", contents[i].getTotalTime() );
						values.put( "artwork_uri", contents[i].getArtworkUri() );
						byte[] thumbnail = contents[i].getThumbnail();
						if ( thumbnail != null )
						{
							values.put( "thumbnail", thumbnail );
						}
						values.put( "extension", contents[i].getExtension() );
						values.put( "server_udn", contents[i].getServerUdn() );
						values.put( "register_order", order++ );

						values.put( "type", contents[i].getType() );

						mDb.insert( tableName, null, values );
					}
					// Example: rows A, B, C at orders 1, 2, 3 and two new rows at startOrder 1
					// give new rows 2 and 3, then B becomes 4 and C 5, while A keeps 1.
					for ( int i = startOrder; i < ids.length; ++i )
					{
						values.clear();
						values.put( "register_order", order++ );
						mDb.update( getContentsTableName( local, queue ), values, "_id=" + ids[i], null );
					}
					mDb.setTransactionSuccessful();
					result = startOrder;
				}
				finally
				{
					mDb.endTransaction();
				}
			}
			else
			{
				result = -2;
			}
		}
		else
		{
			result = -1;
		}

		return result;
	}

	public void clearPlaylist( boolean local, int playlistId )
	{
		clearContent( local, false, getPlaylist( local, playlistId ));
	}

	/**
	 * Turns the map's keys (row _ids) into an array and deletes those rows through deleteContent.
	 */
	private void clearContent( boolean local, boolean queue, LinkedHashMap<Integer, ContentInfo> content )
	{
		if ( content != null )
		{
			Set<Integer> idSet = content.keySet();
			if ( idSet != null )
			{
				int size = idSet.size();
				int[] ids = new int[size];
				Iterator<Integer> it = idSet.iterator();
				int index = 0;
				while ( it.hasNext() && index < size )
				{
					ids[index++] = it.next();
				}

				deleteContent( local, queue, ids );
			}
		}
	}

	public void deleteContent( boolean local, int[] contentIds )
	{
		deleteContent( local, false, contentIds );
	}

	/**
	 * Deletes the given row ids from one list and renumbers the remaining rows 1, 2, 3... in their
	 * old order. For playlists the list id comes from the first id's row, and the call does
	 * nothing if that row is missing; for the queue it is the current queue list id. An empty
	 * array returns at once.
	 */
	public void deleteContent( boolean local, boolean queue, int[] contentIds )
	{
		String tableName = getContentsTableName( local, queue );
		int playlistId = -1;

		if ( contentIds.length <= 0 )
		{
			return;
		}

		if ( !queue )
		{
			Cursor c = mDb.query(
					tableName,
					new String[]{ "playlist_id" },
					"_id=" + contentIds[0], null, null, null, null );
			if ( c != null )
			{
				try
				{
					if ( c.moveToFirst() )
					{
						playlistId = c.getInt( 0 );
					}
					else
					{
						return;
					}
				}
				finally
				{
					c.close();
				}
			}
			else
			{
				return;
			}
		}
		else
		{
			playlistId = getQueueListId();
		}

		mDb.beginTransaction();

		try
		{
			// Builds "playlist_id=N AND _id IN (a,b,...)", so ids belonging to another list are
			// not deleted.
			StringBuilder whereBuilder = new StringBuilder();
			whereBuilder.append( "playlist_id" )
					.append( "=" ).append( playlistId )
					.append( " AND " )
					.append( "_id" )
					.append( " IN (" ).append( contentIds[0] );
			for ( int i = 1; i < contentIds.length; ++i )
			{
				whereBuilder.append( "," ).append( contentIds[i] );
			}
			whereBuilder.append( ")" );
			mDb.delete(
					tableName,
					whereBuilder.toString(), null );

			Cursor c = mDb.query(
					tableName,
					new String[]{ "_id" },
					"playlist_id=" + playlistId, null, null, null, "register_order" );
			if ( c != null )
			{
				try
				{
					int i = 0;
					ContentValues values = new ContentValues();
					// Renumbering keeps register_order dense: rows at 1, 2, 3, 4 with 2 deleted
					// become 1, 2, 3.
					while ( c.moveToNext() )
					{
						values.clear();
						values.put( "register_order", ++i );
						mDb.update( tableName, values, "_id=" + c.getInt( 0 ), null );
					}
					mDb.setTransactionSuccessful();
				}
				finally
				{
					c.close();
				}
			}
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	/**
	 * Searches one playlist for a term in artist, album and title. It returns one row per matching
	 * artist, then one per matching album, then each matching song, together with section names
	 * and counts. Sections with no matches are dropped, so 2 artists, 0 albums and 5 songs give
	 * sections ARTIST and SONG with counts 2 and 5.
	 */
	public ContentInfoList searchContent( boolean local, int playlistId, String term )
	{
		String tableName = getContentsTableName( local, false );
		if ( term == null )
		{
			throw new NullPointerException();
		}
		String escapedTerm = escapeSql( term );
		String allColumns = "_id" + ","
		+ "title" + ","
		+ "album_name" + ","
		+ "artist_name" + ","
		+ "total_time" + ","
		+ "track_number" + ","
		+ "artwork_uri" + ","
		+ "extension" + ","
		+ "thumbnail" + ","
		+ "server_udn" + ","
		+ "object_id" + ","
		+ "type";
		// Each part selects a section label as TYPE followed by the shared columns, so TYPE is
		// index 0 and the shared columns shift to 1 through 12.
		String artistQuery = "SELECT '" + SettingControl.SECTION_ARTIST + "' AS TYPE ," + allColumns;
		String artistSubQuery = " FROM (SELECT " + allColumns;
		String artistFrom = " FROM " + tableName;
		String artistWhere = " WHERE playlist_id=" + playlistId;
		String artistAdWhere = " AND artist_name LIKE '%" + escapedTerm + "%'";
		String albumQuery = "SELECT '" + SettingControl.SECTION_ALBUM + "'" + " AS TYPE," + allColumns;
		String albumSubQuery = " FROM (SELECT " + allColumns;
		String albumFrom = " FROM " + tableName;
		String albumWhere = " WHERE playlist_id=" + playlistId;
		String albumAdWhere = " AND album_name LIKE '%" + escapedTerm + "%'";
		String trackQuery = "SELECT '" + SettingControl.SECTION_SONG + "' AS TYPE," + allColumns;
		String trackSubQuery = " FROM (SELECT " + allColumns;
		String trackFrom = " FROM " + tableName;
		String trackWhere = " WHERE playlist_id=" + playlistId;
		String trackAdWhere = " AND title LIKE '%" + escapedTerm + "%'";
		// Each count part counts the rows of a grouped subquery, so the artist and album counts
		// are numbers of distinct names and the song count is the number of matching titles.
		String countQuery = "SELECT '" + SettingControl.SECTION_ARTIST + "'" + " AS TYPE," + "COUNT(_id)";
		String countSubQuery = " FROM (SELECT _id";
		String countFrom = " FROM " + tableName;
		String countWhere = " WHERE playlist_id=" + playlistId;
		String countArtistAdWhere = " AND artist_name LIKE '%" + escapedTerm + "%'";
		// Grouping by artist_name (and album_name below) gives one row per distinct name; the song
		// part is not grouped.
		String countGroupBy = " GROUP BY artist_name";
		String countOrderBy = " ORDER BY artist_name COLLATE NOCASE) UNION ALL ";
		String countAlbumQuery = "SELECT '" + SettingControl.SECTION_ALBUM + "'" + " AS TYPE," + "COUNT(_id)";
		String countAlbumSubQuery = " FROM (SELECT _id";
		String countAlbumFrom = " FROM " + tableName;
		String countAlbumWhere = " WHERE playlist_id=" + playlistId;
		String countAlbumAdWhere = " AND album_name LIKE '%" + escapedTerm + "%'";
		String countAlbumGroupBy = " GROUP BY album_name";
		String countAlbumOrderBy = " ORDER BY album_name COLLATE NOCASE) UNION ALL ";
		String countTrackQuery = "SELECT '" + SettingControl.SECTION_SONG + "' AS TYPE," + "COUNT(_id)";
		String countTrackSubQuery = " FROM (SELECT _id";
		String countTrackFrom = " FROM " + tableName;
		String countTrackWhere = " WHERE playlist_id=" + playlistId;
		String countTrackAdWhere = " AND title LIKE '%" + escapedTerm + "%'";
		String countTrackOrderBy = " ORDER BY title COLLATE NOCASE)";
		Cursor infoCursor = mDb.rawQuery(
				artistQuery + artistSubQuery + artistFrom + artistWhere + artistAdWhere + countGroupBy + countOrderBy +
				albumQuery + albumSubQuery + albumFrom + albumWhere + albumAdWhere + countAlbumGroupBy + countAlbumOrderBy +
				trackQuery + trackSubQuery + trackFrom + trackWhere + trackAdWhere + countTrackOrderBy, null );
		Cursor countCursor = mDb.rawQuery( countQuery + countSubQuery + countFrom + countWhere + countArtistAdWhere + countGroupBy + countOrderBy +
				countAlbumQuery + countAlbumSubQuery + countAlbumFrom + countAlbumWhere + countAlbumAdWhere + countAlbumGroupBy + countAlbumOrderBy +
				countTrackQuery + countTrackSubQuery + countTrackFrom + countTrackWhere + countTrackAdWhere + countTrackOrderBy, null );
		ContentInfo[] content = null;
		String[] sectionNames = null;
		int[] sectionContentCounts = null;
		try
		{
			if ( infoCursor != null )
			{
				int count = infoCursor.getCount();
				content = new ContentInfo[count];
				infoCursor.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					if ( infoCursor.getString( 0 ).equalsIgnoreCase( SettingControl.SECTION_ARTIST ) )
					{
						// Artist rows carry only the object id (index 11) and the artist name
						// (index 4) as title, with type 1 and the flag set.
						content[i] = new ContentInfo( infoCursor.getString( 11 ), infoCursor.getString( 4 ), "", "", 0, 0, "", true, 1, "", true );
					}
					else if ( infoCursor.getString( 0 ).equalsIgnoreCase( SettingControl.SECTION_ALBUM ) )
					{
						// Album rows carry the object id and the album name (index 3) as title,
						// with type 2.
						content[i] = new ContentInfo( infoCursor.getString( 11 ), infoCursor.getString( 3 ), "", "", 0, 0, "", true, 2, "", true );
					}
					else
					{
						content[i] = new ContentInfo( infoCursor.getString( 11 ), infoCursor.getString( 2 ), infoCursor.getString( 3 ), infoCursor.getString( 4 ), infoCursor.getInt( 5 ), infoCursor.getInt( 6 ), infoCursor.getString( 7 ), false, infoCursor.getInt( infoCursor.getColumnIndex( "type" ) ), infoCursor.getString( 8 ), true );

						content[i].setThumbnail( infoCursor.getBlob( 9 ) );

						content[i].setServerUdn( infoCursor.getString( 10 ) );
					}

					infoCursor.moveToNext();
				}
			}
			if(countCursor != null){
				int groupCount = countCursor.getCount();
				sectionNames = new String[groupCount];
				sectionContentCounts = new int[groupCount];
				int count = 0;
				countCursor.moveToFirst();
				for ( int i = 0; i < groupCount; ++i )
				{
					// Sections with a zero count are skipped here and leave a null name in their
					// slot, which the compaction loop below removes.
					if ( countCursor.getInt( 1 ) != 0 )
					{
						sectionNames[i] = countCursor.getString( 0 );
						sectionContentCounts[i] = countCursor.getInt( 1 );
						++count;
					}
					countCursor.moveToNext();
				}

				countCursor.close();
				countCursor =  null;

				String[] tmpSectionNames = new String[count];
				int[] tmpSectionContentCounts = new int[count];
				int tmpIndex = 0;

				for ( int i = 0; i < groupCount; ++i )
				{
					if ( sectionNames[i] != null )
					{
						tmpSectionNames[tmpIndex] = sectionNames[i];
						tmpSectionContentCounts[tmpIndex] = sectionContentCounts[i];
						++tmpIndex;
					}
				}
				sectionNames = tmpSectionNames;
				sectionContentCounts = tmpSectionContentCounts;
			}
			else
			{
				sectionNames = new String[0];
				sectionContentCounts = new int[0];
			}
		}
		finally
		{
			if ( infoCursor != null )
			{
				infoCursor.close();
			}
			if ( countCursor != null )
			{
				countCursor.close();
			}
		}

		return new ContentInfoList( "", content, sectionNames, sectionContentCounts );
	}

	/**
	 * Lists songs from one playlist whose artist equals sectionName and whose title contains term,
	 * in register_order. No TYPE column is selected, so object_id is at index 10.
	 */
	public ContentInfoList searchContentByArtist( boolean local, int playlistId, String term, String sectionName )
	{
		if ( term == null )
		{
			throw new NullPointerException();
		}
		Cursor infoCursor = mDb.query(
				getContentsTableName( local, false ),
				new String[]{ "_id", "title", "album_name", "artist_name", "total_time", "track_number", "artwork_uri", "extension", "thumbnail", "server_udn", "object_id", "type" },
				"playlist_id=" + playlistId + " AND artist_name='" + escapeSql( sectionName ) + "' AND title LIKE '%" + escapeSql( term ) + "%'", null, null, null, "register_order" );

		ContentInfo[] content = null;
		try
		{
			if ( infoCursor != null )
			{
				int count = infoCursor.getCount();
				content = new ContentInfo[count];
				infoCursor.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					content[i] = new ContentInfo( infoCursor.getString( 10 ), infoCursor.getString( 1 ), infoCursor.getString( 2 ), infoCursor.getString( 3 ), infoCursor.getInt( 4 ), infoCursor.getInt( 5 ), infoCursor.getString( 6 ), false, infoCursor.getInt( infoCursor.getColumnIndex( "type" ) ), infoCursor.getString( 7 ), true );
					content[i].setThumbnail( infoCursor.getBlob( 8 ) );

					content[i].setServerUdn( infoCursor.getString( 9 ) );

					infoCursor.moveToNext();
				}
			}
		}
		finally
		{
			if ( infoCursor != null )
			{
				infoCursor.close();
			}
		}
		return new ContentInfoList( "", content, null, null );
	}

	/**
	 * Same as searchContentByArtist but matches the album name exactly and orders the songs by
	 * track number.
	 */
	public ContentInfoList searchContentByAlbum( boolean local, int playlistId, String term, String sectionName )
	{
		if ( term == null )
		{
			throw new NullPointerException();
		}
		Cursor infoCursor = mDb.query(
				getContentsTableName( local, false ),
				new String[]{ "_id", "title", "album_name", "artist_name", "total_time", "track_number", "artwork_uri", "extension", "thumbnail", "server_udn", "object_id", "type" },
				"playlist_id=" + playlistId + " AND album_name='" + escapeSql( sectionName ) + "' AND title LIKE '%" + escapeSql( term ) + "%'", null, null, null, "track_number" );

		ContentInfo[] content = null;
		try
		{
			if ( infoCursor != null )
			{
				int count = infoCursor.getCount();
				content = new ContentInfo[count];
				infoCursor.moveToFirst();
				for ( int i = 0; i < count; ++i )
				{
					content[i] = new ContentInfo( infoCursor.getString( 10 ), infoCursor.getString( 1 ), infoCursor.getString( 2 ), infoCursor.getString( 3 ), infoCursor.getInt( 4 ), infoCursor.getInt( 5 ), infoCursor.getString( 6 ), false, infoCursor.getInt( infoCursor.getColumnIndex( "type" ) ), infoCursor.getString( 7 ), true );
					content[i].setThumbnail( infoCursor.getBlob( 8 ) );

					content[i].setServerUdn( infoCursor.getString( 9 ) );

					infoCursor.moveToNext();
				}
			}
		}
		finally
		{
			if ( infoCursor != null )
			{
				infoCursor.close();
			}
		}
		return new ContentInfoList( "", content, null, null );
	}

	public void replaceContentOrder( boolean local, int[] contentIds, int newOrder )
	{
		replaceContentOrder( local, false, contentIds, newOrder );
	}

	/**
	 * Gives the listed row ids consecutive register_order values starting at newOrder+1, in array
	 * order; other rows are not touched. For example newOrder 4 and ids [9, 7] set row 9 to 5 and
	 * row 7 to 6.
	 */
	protected void replaceContentOrder( boolean local, boolean queue, int[] contentIds, int newOrder )
	{
		String tableName = getContentsTableName( local, queue );

		LogUtil.d( "replaceContentOrder local:" + local + ", queue:" + queue + "," +
			"startIndex:" + newOrder + ", contentIds:" + contentIds );
		ContentValues values = new ContentValues();
		mDb.beginTransaction();

		try
		{
			for ( int i = 0; i < contentIds.length; ++i )
			{
				values.clear();
				values.put( "register_order", ++newOrder );
				mDb.update( tableName, values, "_id=" + contentIds[i], null );
			}
			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	public void updateContentThumbnail( boolean local, int playlistId, String objectId, byte[] thumbnail )
	{
		ContentValues values = new ContentValues();
		values.put( "thumbnail", thumbnail );
		String selection = "playlist_id=" + playlistId + " AND object_id=?";
		String[] selectionArgs = {objectId};
		updateContentThumbnailInternal( local, values, selection, selectionArgs );
	}

	/**
	 * Sets the thumbnail to NULL for every row of one playlist.
	 */
	public void clearContentThumbnails( boolean local, int playlistId )
	{
		ContentValues values = new ContentValues();
		values.putNull( "thumbnail" );
		updateContentThumbnailInternal( local, values, "playlist_id=" + playlistId, null );
	}

	/**
	 * With a null selection the update covers every row of the local or remote contents table.
	 */
	public void clearAllContentThumbnails( boolean local )
	{
		ContentValues values = new ContentValues();
		values.putNull( "thumbnail" );
		updateContentThumbnailInternal( local, values, null, null );
	}

	private void updateContentThumbnailInternal( boolean local, ContentValues values, String selection, String[] selectionArgs )
	{
		updateContentThumbnailInternal( local, false, values, selection, selectionArgs );
	}

	/**
	 * Runs the thumbnail update on the table picked by the local and queue flags inside its own
	 * transaction.
	 */
	private void updateContentThumbnailInternal( boolean local, boolean queue, ContentValues values, String selection, String[] selectionArgs )
	{
		mDb.beginTransaction();
		try
		{
			mDb.update( getContentsTableName( local, queue ), values, selection, selectionArgs );
			mDb.setTransactionSuccessful();
		}
		finally
		{
			mDb.endTransaction();
		}
	}

	/**
	 * Removes button, zone and other setup rows whose model name matches any demo renderer,
	 * whatever their renderer id.
	 */
	public void deleteDemoModeSettings( Context context )
	{
		RendererInfo[] demoRenderers = DemoRenderer.getDemoRendererList( context );
		for ( int i = 0; i < demoRenderers.length; ++i )
		{
			mDb.delete(
					"button_setup",
					"renderer_model_name='" + escapeSql( demoRenderers[i].getModelName() ) + "'", null );
			mDb.delete(
					"zone_setup",
					"renderer_model_name='" + escapeSql( demoRenderers[i].getModelName() ) + "'", null );
			mDb.delete(
					"others_setup",
					"renderer_model_name='" + escapeSql( demoRenderers[i].getModelName() ) + "'", null );
		}
	}

	public void setOnDemo(boolean onDemo)
	{
		mOnDemo = onDemo;
	}

	public boolean isOnDemo()
	{
		return mOnDemo;
	}

	/**
	 * Counts every row of the table with no demo filter, which is what addPlaylist compares
	 * against its cap.
	 */
	private int getPlaylistCount( String tableName )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					tableName,
					new String[]{ "_id" },
					null, null, null, null, null );
			if ( c != null )
			{
				result = c.getCount();
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	private int getContentlistCount( String tableName, int playlistId )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					tableName,
					new String[]{ "_id" },
					"playlist_id=" + playlistId, null, null, null, null );
			if ( c != null )
			{
				result = c.getCount();
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Returns the renderers row id for a UDN, or 0 when there is none; callers treat 0 as "not
	 * saved".
	 */
	private int getRendererId( String udn )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"renderers",
					new String[]{ "_id" },
					"udn='" + escapeSql( udn ) + "'", null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = c.getInt( 0 );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Same lookup against menual_renderers; 0 tells registerMenualRenderer to insert.
	 */
	private int getMenualRendererId( String udn )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"menual_renderers",
					new String[]{ "_id" },
					"udn='" + escapeSql( udn ) + "'", null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = c.getInt( 0 );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * Setup rows are identified by renderer id, model name and (for buttons) zone; each of these
	 * lookups returns 0 when no row exists, which selects insert over update in the setters.
	 */
	private int getButtonSetupId( int rendererId, String modelName, int zone )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"button_setup",
					new String[]{ "_id" },
					"renderer_id=" + rendererId + " AND zone=" + zone + " AND renderer_model_name='" + escapeSql( modelName ) + "'", null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = c.getInt( 0 );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	private int getZoneSetupId( int rendererId, String modelName )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"zone_setup",
					new String[]{ "_id" },
					"renderer_id=" + rendererId + " AND renderer_model_name='" + escapeSql( modelName ) + "'", null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = c.getInt( 0 );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	private int getOthersSetupId( int rendererId, String modelName )
	{
		int result = 0;
		Cursor c = null;
		try
		{
			c = mDb.query(
					"others_setup",
					new String[]{ "_id" },
					"renderer_id=" + rendererId + " AND renderer_model_name='" + escapeSql( modelName ) + "'", null, null, null, null );
			if ( c != null )
			{
				if ( c.moveToFirst() )
				{
					result = c.getInt( 0 );
				}
			}
		}
		finally
		{
			if ( c != null )
			{
				c.close();
			}
		}
		return result;
	}

	/**
	 * アプリケーション設定値を取得する。
	 *
	 * @param type 取得設定値種別
	 */
	public int getApplicationSettings( int type )
	{
		int result = 0;

		// Boolean preferences are returned as 1 or 0; the slideshow interval is an int with a
		// fallback of 5, and unknown keys throw.
		switch ( type )
		{
		case APP_BEEP_SOUND:
			result =
				mAppSettings.getBoolean( "app.effects.enableBeepSound", false ) ? 1 : 0;
			break;
		case APP_SLIDESHOW_INTERVAL:
			result =
				mAppSettings.getInt( "app.playback.slideshowInterval", 5 );
			break;
		case APP_SPOTIFY_CONNECT_INSTALL_GUIDE:
			result =
				mAppSettings.getBoolean( "app.guide.enableSpotifyConnectInstallGuide", true ) ? 1 : 0;
			break;
		case APP_SPOTIFY_CONNECT_LAUNCH_GUIDE:
			result =
				mAppSettings.getBoolean( "app.guide.enableSpotifyConnectLaunchGuide", true ) ? 1 : 0;
			break;
		default:
			throw new IllegalArgumentException();
		}

		return result;
	}

	/**
	 * アプリケーション設定値を変更する。
	 *
	 * @param type 設定値種別
	 * @param value 設定値
	 */
	public void setApplicationSettings( int type, int value )
	{
		// Only the beep value is checked for 0 or 1; the guide flags store true only for a value
		// of 1, and the interval is stored as given. Each write is committed synchronously.
		switch ( type )
		{
		case APP_BEEP_SOUND:
			if ( value != BEEP_SOUND_OFF && value != BEEP_SOUND_ON )
			{
				throw new IllegalArgumentException();
			}
			mAppSettings.edit()
				.putBoolean( "app.effects.enableBeepSound", value == 1 ? true : false )
				.commit();
			break;
		case APP_SLIDESHOW_INTERVAL:
			mAppSettings.edit()
				.putInt( "app.playback.slideshowInterval", value )
				.commit();
			break;
		case APP_SPOTIFY_CONNECT_INSTALL_GUIDE:
			mAppSettings.edit()
				.putBoolean( "app.guide.enableSpotifyConnectInstallGuide", ( value == 1 ) )
				.commit();
			break;
		case APP_SPOTIFY_CONNECT_LAUNCH_GUIDE:
			mAppSettings.edit()
				.putBoolean( "app.guide.enableSpotifyConnectLaunchGuide", ( value == 1 ) )
				.commit();
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * True only when the resource flag is set and the running API level is at least the minimum
	 * from resources (11 if no context is held).
	 */
	public boolean isEnableChangeScreenOrientation()
	{
		boolean resultBool = isBoolResourceTrue( R.bool.enable_change_screenorientation );

		int minSdkResult = getEnableScreenChangeMinApiLevel();
		if( Build.VERSION.SDK_INT < minSdkResult )
		{
			resultBool = false;
		}

		LogUtil.d("isEnableChangeScreenOrientation valueName:" + getValueName());
		LogUtil.d("isEnableChangeScreenOrientation :" + resultBool);

		return resultBool;
	}

	public static boolean isEnableChangeScreenOrientation( Context context )
	{
		boolean result = false;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.isEnableChangeScreenOrientation();
		}

		return result;
	}

	private int getEnableScreenChangeMinApiLevel()
	{
		int result = getIntResourceValue( R.integer.enable_change_screenorientation_min_sdk, 11 );

		LogUtil.d("getEnableScreenChangeMinApiLevel valueName:" + getValueName());
		LogUtil.d("getEnableScreenChangeMinApiLevel :" + result);

		return result;
	}

	public int getFixedScreenOrientation()
	{
		// Landscape when the resource flag is set, portrait otherwise.
		return ( !isBoolResourceTrue( R.bool.fixed_screenorientation_landscape ) ) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}

	public static int getFixedScreenOrientation( Context context )
	{
		int result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.getFixedScreenOrientation();
		}

		return result;
	}

	public int getSettingScreenPain()
	{
		int resultInt = getIntResourceValue( R.integer.setting_screen_pain, 1 );

		LogUtil.d("getSettingScreenPain :" + resultInt);

		return resultInt;
	}

	public static int getSettingScreenPain( Context context )
	{
		int result = 1;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.getSettingScreenPain();
		}

		return result;
	}

	/**
	 * True only when a context is held and the pane resource value is 2.
	 */
	public boolean isSettingScreen2Pain()
	{
		boolean resultBool = false;

		if( mContext != null  )
		{
			if( getSettingScreenPain() == 2 )
			{
				resultBool = true;
			}
		}
		LogUtil.d("isSettingScreen2Pain valueName:" + getValueName());
		LogUtil.d("isSettingScreen2Pain :" + resultBool);

		return resultBool;
	}

	public static boolean isSettingScreen2Pain( Context context )
	{
		boolean result = false;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.isSettingScreen2Pain();
		}

		return result;
	}

	public boolean isEnablePopupWindow()
	{
		boolean resultBool = isBoolResourceTrue( R.bool.enable_popupwindow );

		LogUtil.d("isEnablePopupWindow valueName:" + getValueName());
		LogUtil.d("isEnablePopupWindow :" + resultBool);

		return resultBool;
	}

	public static boolean isEnablePopupWindow( Context context )
	{
		boolean result = false;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.isEnablePopupWindow();
		}

		return result;
	}

	public boolean isShowAmpVolumeHelpButton()
	{
		boolean resultBool = isBoolResourceTrue( R.bool.show_ampvolume_helpbutton );

		LogUtil.d("isShowAmpVolumeHelpButton valueName:" + getValueName());
		LogUtil.d("isShowAmpVolumeHelpButton :" + resultBool);

		return resultBool;
	}

	public static boolean isShowAmpVolumeHelpButton( Context context )
	{
		boolean result = false;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.isShowAmpVolumeHelpButton();
		}

		return result;
	}

	public int getShortcutGridColums()
	{
		int resultInt = getIntResourceValue( R.integer.singlehome_shortcut_columns, 4 );

		LogUtil.d("getShortcutGridColums valueName:" + getValueName());
		LogUtil.d("getShortcutGridColums :" + resultInt);

		return resultInt;
	}

	public static int getShortcutGridColums( Context context )
	{
		int result = 0;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.getShortcutGridColums();
		}

		return result;
	}

	public boolean isEnableAlwaysOptionClose()
	{
		boolean resultBool = isBoolResourceTrue( R.bool.option_close_always_enable );

		LogUtil.d("isEnableAlwaysOptionClose valueName:" + getValueName());
		LogUtil.d("isEnableAlwaysOptionClose :" + resultBool);

		return resultBool;
	}

	public static boolean isEnableAlwaysOptionClose( Context context )
	{
		boolean result = false;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.isEnableAlwaysOptionClose();
		}

		return result;
	}

	public boolean isTablet()
	{
		return isBoolResourceTrue(R.bool.is_tablet);
	}

	public static boolean isTablet( Context context )
	{
		boolean result = false;
		SettingControl control = SettingControl.getInstance( context );

		if ( control != null )
		{
			result = control.isTablet();
		}

		return result;
	}

	public static int getNetUsbScreenNumber( Context context )
	{
		int result = 1;
		SettingControl settingControl = SettingControl.getInstance( context );

		if ( settingControl != null )
		{
			result = settingControl.getNetUsbScreenNumber();
		}

		return result;
	}

	public int getNetUsbScreenNumber()
	{
		return getIntResourceValue( R.integer.netusb_screen_number, 1 );
	}

	/**
	 * Falls back to false when no context is held instead of reading resources.
	 */
	private boolean isBoolResourceTrue( int id )
	{
		boolean resultBool = false;
		if(mContext != null)
		{
			resultBool = mContext.getResources().getBoolean( id );
		}
		return resultBool;
	}

	/**
	 * Falls back to the given default when no context is held; otherwise the resource value always
	 * wins.
	 */
	private int getIntResourceValue( int id, int defaultValue )
	{
		int resultInt = defaultValue;
		if(mContext != null)
		{
			resultInt = mContext.getResources().getInteger( id );
		}
		return resultInt;
	}

	/**
	 * Returns the name of the screen value set used only in the debug log lines; empty without a
	 * context.
	 */
	private String getValueName()
	{
		String valueName = "";
		if(mContext != null)
		{
			valueName = mContext.getString(R.string.screensettingvalue_name);
		}
		return valueName;
	}

	public static boolean showQuickSelect( Context context )
	{
		SettingControl settingControl = SettingControl.getInstance( context );
		return ( settingControl != null ) ? settingControl.showQuickSelect() : false;
	}

	public boolean showQuickSelect()
	{
		return isBoolResourceTrue( R.bool.show_quick_select );
	}

	/**
	 * Stored and read through AppPreferences with the held context.
	 */
	public void setFirstToKnowState( int state )
	{
		AppPreferences.setFirstToKnowState( mContext, state );
	}

	public int getFirstToState()
	{
		return AppPreferences.getFirstToKnowState( mContext );
	}

}
