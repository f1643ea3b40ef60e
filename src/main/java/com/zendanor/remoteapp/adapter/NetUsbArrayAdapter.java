/*
 * Adapts Net/USB browse items into rows of text and icon. The icon is chosen by finding the first
 * key of sIconIdMap contained in the item's chFlag string, after every "s" has been removed.
 * getView remembers the ListView it draws into, and icon taps are forwarded to that list as item
 * clicks. The optional screen name enlarges text on "Last.fm." screens. The visibility given at
 * construction is applied to every row.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.views.NetUsbItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetUsbArrayAdapter extends BaseAdapter {
	private static final boolean DEBUG = false;
	/**
	 * Longer keys come before the shorter ones they contain, so they take priority. For example,
	 * flags "cp4p" contain neither "cpP" nor "cpt" nor any earlier key, so they reach "cp4p" and
	 * get the SiriusXM icon before the later single "p" is tried.
	 */
	private static final Map<String, Integer> sIconIdMap = new LinkedHashMap<String, Integer>();
	
	private List<NetUsbItem> mItems;

	private LayoutInflater mInflater;

	private int mVisible = View.VISIBLE;

	/**
	 * Set from the parent in getView; while null, icon taps only play the sound.
	 */
	private ListView mList;
	
	private String mScreen, mScreenId;
	
	// Maps chFlag markers to icons; insertion order matters, the first contained key wins
	static {
		sIconIdMap.put("cpP", R.drawable.spotify_icon_volume_s);
		sIconIdMap.put("cpt", R.drawable.pandora_icon_shared_station_s);
		sIconIdMap.put("D", R.drawable.browse_internet_radio_icon_s);
		sIconIdMap.put("E", R.drawable.button_source_media_server);
		sIconIdMap.put("B", R.drawable.button_source_favorites);
		sIconIdMap.put("P", R.drawable.button_source_lastfm);
		sIconIdMap.put("H", R.drawable.select_icon_napster);
		sIconIdMap.put("N", R.drawable.button_source_pandora);
		sIconIdMap.put("C", R.drawable.select_icon_rhapsody);
		sIconIdMap.put("G", R.drawable.button_browse_footer_icon_usb);
		sIconIdMap.put("J", R.drawable.button_source_ipod_usb);
		sIconIdMap.put("S", R.drawable.button_source_media_server);  // same icon as "E"
		sIconIdMap.put("I", R.drawable.button_source_flickr);
		sIconIdMap.put("K", R.drawable.button_source_siriusxm);
		sIconIdMap.put("!", R.drawable.button_source_spotify);
		
		sIconIdMap.put("d#", R.drawable.spotify_icon_wnew_s);
		sIconIdMap.put("d$", R.drawable.spotify_icon_search_s);
		sIconIdMap.put("d%", R.drawable.spotify_icon_star_s);
		sIconIdMap.put("d(", R.drawable.spotify_icon_nonstar_s);
		sIconIdMap.put("d)", R.drawable.spotify_icon_playlistfolder_s);
		sIconIdMap.put("d}", R.drawable.spotify_icon_topplaylist_s);
		sIconIdMap.put("d*", R.drawable.spotify_icon_playlistc_s);
		sIconIdMap.put("d+", R.drawable.spotify_icon_playlist_s);
		sIconIdMap.put("d,", R.drawable.spotify_icon_manage_s);
		sIconIdMap.put("d.", R.drawable.spotify_icon_album_s);
		sIconIdMap.put("d:", R.drawable.spotify_icon_artist_s);
		sIconIdMap.put("p/", R.drawable.spotify_icon_track_s);
		sIconIdMap.put("p{", R.drawable.spotify_icon_volume_s);
		sIconIdMap.put("p|", R.drawable.spotify_icon_mute_s);
		
		sIconIdMap.put("d_", R.drawable.pandora_icon_thumbs_up_s);
		sIconIdMap.put("d`", R.drawable.pandora_icon_thumbs_down_s);
		sIconIdMap.put("cp^", R.drawable.pandora_icon_shuffle_s);
		sIconIdMap.put("dM", R.drawable.pandora_icon_context_s);
		sIconIdMap.put("cp0p", R.drawable.browse_internet_radio_icon_s);
		sIconIdMap.put("p2p", R.drawable.browse_pandora_icon_s);
		sIconIdMap.put("p1p", R.drawable.browse_footer_song_icon_s);
		sIconIdMap.put("cp4p", R.drawable.browse_siriusxm_icon_s);
			
		sIconIdMap.put("m", R.drawable.browse_folder_icon_s);
		sIconIdMap.put("q", R.drawable.browse_search_icon_s);
		sIconIdMap.put("b", R.drawable.browse_image_icon_s);
		sIconIdMap.put("d", R.drawable.browse_folder_icon_s);
		sIconIdMap.put("n", R.drawable.browse_folder_icon_s);
		sIconIdMap.put("c", R.drawable.browse_internet_radio_station_icon_s);
		sIconIdMap.put("t", R.drawable.browse_pandora_shared_station_icon_s);
		sIconIdMap.put("p", R.drawable.browse_footer_song_icon_s);
	}

	private static class ViewHolder {
		TextView mText;
		ImageView mImage;
	}
	
	/**
	 * The click is reported with position -1 and id Long.MIN_VALUE rather than the row's real
	 * position.
	 */
	protected class LocalViewClickListener implements View.OnClickListener	{
		@Override
		public void onClick(View _v) {
			// Play UI sound
			SoundEffect.start(1);

			if(null != mList) {
				mList.performItemClick(_v, -1, Long.MIN_VALUE);
			}
		}
	};

	public NetUsbArrayAdapter(Context _context, List<NetUsbItem> _items, boolean _visible) {
		mItems = _items;
		mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// False gives INVISIBLE, so rows keep their space but show nothing.
		mVisible = _visible == true ? View.VISIBLE : View.INVISIBLE;
	}

	/**
	 * Constructor that also keeps the Net/USB screen name and ID
	 * 
	 * @param _context
	 * @param _items
	 * @param _visible
	 * @param _screenName Screen name of Net/USB
	 * @param _screenId Screen ID of Net/USB
	 */
	public NetUsbArrayAdapter(Context _context, List<NetUsbItem> _items, boolean _visible, String _screenName, String _screenId) {
		mItems = _items;
		mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mVisible = _visible == true ? View.VISIBLE : View.INVISIBLE;
		
		mScreen = _screenName;
		mScreenId = _screenId;
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public NetUsbItem getItem(int _index) {
		int count = getCount();
		// Indices at or past the count give null; getView does not check for null, so it relies on
		// valid indices.
		if (_index < count) {
			return mItems.get(_index);
		}
		
		return null;
	}

	@Override
	public long getItemId(int _index) {
		return _index;
	}

	@Override
	public View getView(int _index, View _convertView, ViewGroup _parent) {
		
		if(_parent instanceof ListView) {
			mList = (ListView)_parent;
		}
		
		View v = _convertView;
		ViewHolder holder;
		
		if (v != null) {
			holder = (ViewHolder) v.getTag();
		} else {
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.netusb_item, _parent, false);

			holder.mText = (TextView) v.findViewById(R.id.netusb_item_text);
			holder.mImage = (ImageView) v.findViewById(R.id.netusb_item_image);
			// The click listener is attached only when a row is inflated; recycled rows keep the
			// one they already have.
			if(holder.mImage != null) {
				holder.mImage.setOnClickListener(new LocalViewClickListener());
			}

			v.setTag(holder);
		}

		NetUsbItem item = getItem(_index);
		String title = item.getText();

		String flags = item.getChFlag();
		
		// Every lowercase "s" is removed before matching, so flags "sm" match "m" and get the
		// folder icon; uppercase "S" is kept.
		if(flags.contains("s")) {
			flags = flags.replace("s", "");
		}

		int iconId = -1;
		for (Map.Entry<String, Integer> entry : sIconIdMap.entrySet()) {
			if (flags.contains(entry.getKey())) {
				iconId = entry.getValue();
				break;
			}
		}

		// In the branch below, every title except "LID_OFF_TARGET" sets visibility again, so NONE
		// only stays hidden on that special row.
		if(item.getIconType() == NetUsbItem.IconType.NONE) {
			holder.mImage.setVisibility(View.INVISIBLE);
		}

		// Check for network support text
		if("LID_OFF_TARGET".equalsIgnoreCase(title)) {
			holder.mText.setText(R.string.wd_online_service);
			holder.mImage.setImageResource(R.drawable.select_icon_network);
		}
		else {
			holder.mText.setText(title);
			
			// Change text size for Last.fm
			if(mScreen != null && mScreen.startsWith("Last.fm.")) {
				holder.mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
			}
			
			// GONE rather than INVISIBLE, so a row with no matching flag lets the text take the
			// icon's space.
			if(iconId == -1) {
				holder.mImage.setVisibility(View.GONE);
			} else {
				holder.mImage.setVisibility(View.VISIBLE);
				holder.mImage.setImageResource(iconId);
			}
		}
		
		// Applies the constructor's visibility to the whole row, including recycled ones.
		v.setVisibility(mVisible);

		return v;
	}

}
