/*
 * Supplies the views for a grid of shortcut buttons, one cell per element of the shortcut array,
 * each cell an icon above a name. Both constructors pass everything to initialize, which works out
 * one square cell size from the display width and a column setting. getView applies that size to
 * each newly inflated cell and reuses cells through a ViewHolder tag. For each position it fills
 * the icon and text, then asks isDeleted, which checks the shortcut against two lists of deleted
 * sources, and greys out the cell on a match.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DeletedSourceList;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SettingControl;

public class ShortcutGridAdapter extends BaseAdapter implements View.OnTouchListener {

	public static final int INVALID_POSITION = -1;

	/**
	 * Cell width scales from IMAGE_SIZE pixels on a display BASE_WIDTH pixels wide, for a grid of
	 * BASE_COLUMNS columns.
	 */
	private static final int BASE_WIDTH = 640;
	private static final int BASE_COLUMNS = 4;
	private static final int IMAGE_SIZE = 138;
	private static final int FOCUS_IMAGE_SIZE = 190;

	/**
	 * Full opacity for ImageView.setAlpha(int), whose range is 0 to 255.
	 */
	private static final int DEFAULT_TRANSMITTANCE = 255;
	/**
	 * A deleted-source entry whose use equals this value still counts as usable and does not grey
	 * out its shortcut.
	 */
	private static final int DELETEDSOURCE_USE_OK = 1;

	private Context mContext;
	private LayoutInflater mInflater;
	private double mGridSize;
	private boolean mNoButtonVisible;
	private int mButtonLayoutId;
	/**
	 * Either array may be null or empty, and then it marks nothing as deleted.
	 */
	private DeletedSourceList.DeletedSource[] mDeletedSources;
	private DeletedSourceList.DeletedSource[] mDeletedNetworkSources;
	private ShortcutInfo[] mShortcutInfos;
	private RendererInfo mRendererInfo;

	/**
	 * Stored as the tag of each inflated cell, so recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		ImageView imageView;
		TextView textView;
	}

	public ShortcutGridAdapter(Context context, RendererInfo renderer,
			ShortcutInfo[] shortcutInfos, boolean noButtonVisible,
			final DeletedSourceList.DeletedSource[] deletedSources,
			final DeletedSourceList.DeletedSource[] deletedNetworkSources) {
		mDeletedSources = null;
		mDeletedNetworkSources = null;
		mNoButtonVisible = false;
		// Uses the default button_item layout; initialize overwrites the fields set above.
		initialize(context, renderer, shortcutInfos, noButtonVisible, deletedSources,
				deletedNetworkSources, R.layout.button_item);
	}

	public ShortcutGridAdapter(Context context, RendererInfo renderer,
			ShortcutInfo[] shortcutInfos, boolean noButtonVisible,
			final DeletedSourceList.DeletedSource[] deletedSources,
			final DeletedSourceList.DeletedSource[] deletedNetworkSources, int layoutId) {
		initialize(context, renderer, shortcutInfos, noButtonVisible, deletedSources,
				deletedNetworkSources, layoutId);
	}

	private void initialize(Context mContext, RendererInfo renderer,
			ShortcutInfo[] mShortcutInfos, boolean mNoButtonVisible,
			final DeletedSourceList.DeletedSource[] mDeletedSources,
			final DeletedSourceList.DeletedSource[] mDeletedNetworkSources, int buttonLayoutId) {
		this.mContext = mContext;
		mRendererInfo = renderer;
		this.mShortcutInfos = mShortcutInfos;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		double displayWidth = display.getWidth();

		if(buttonLayoutId != R.layout.button_item) {
			SettingControl.isSettingScreen2Pain(mContext);
		}
		// For a 1280-pixel-wide display, 1280 / 640 * 138 gives 276.0 pixels.
		double dsize = displayWidth / BASE_WIDTH * IMAGE_SIZE;
		// Integer division: a setting of 8 gives 2, so the cell in the example above becomes 276 /
		// 2 = 138 pixels, while a setting of 4 keeps the full scaled size.
		int colums = SettingControl.getShortcutGridColums(mContext) / BASE_COLUMNS;
		mGridSize = dsize / colums;

		this.mNoButtonVisible = mNoButtonVisible;
		this.mDeletedSources = mDeletedSources;
		this.mDeletedNetworkSources = mDeletedNetworkSources;
		mButtonLayoutId = buttonLayoutId;
	}

	@Override
	public int getCount() {
		return mShortcutInfos.length;
	}

	@Override
	public ShortcutInfo getItem(int position) {
		return mShortcutInfos[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new cells get the size and the touch listener; recycled cells keep what they were
		// given then.
		if (convertView == null) {
			convertView = mInflater.inflate(mButtonLayoutId, parent, false);

			holder = new ViewHolder();

			holder.imageView = (ImageView) convertView
					.findViewById(R.id.button_icon);

			// The icon is a square of the computed cell size, cut to an int, and the name below it
			// is as wide as the icon.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					(int) mGridSize, (int) mGridSize);
			holder.imageView.setLayoutParams(lp);
			holder.imageView.setOnTouchListener(this);

			holder.textView = (TextView) convertView
					.findViewById(R.id.button_name);
			holder.textView.setLayoutParams(new LinearLayout.LayoutParams(
					(int) mGridSize, LinearLayout.LayoutParams.WRAP_CONTENT));

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		ShortcutInfo info = getItem(position);
		holder.imageView.setImageResource(info.getNormalImageId());
		// A "NONE" slot shows no text, and only its icon visibility follows mNoButtonVisible.
		if (!info.getFunctionName().equalsIgnoreCase("NONE")) {
			holder.textView.setText(info.exchangeDispName(mContext));
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			holder.textView.setText("");
			holder.imageView
					.setVisibility((mNoButtonVisible) ? View.VISIBLE
							: View.INVISIBLE);
		}

		// Both branches set alpha and colour on every bind, because a recycled cell may still
		// carry another position's grey-out.
		Resources res = mContext.getResources();
		if (isDeleted(position)) {
			holder.imageView.setAlpha(res
					.getInteger(R.integer.shortcut_grayout_tansmittance));
			holder.textView.setTextColor(res.getColor(R.color.text_color_deleted));
		} else {
			holder.imageView.setAlpha(DEFAULT_TRANSMITTANCE);
			holder.textView.setTextColor(res.getColor(R.color.text_color));
		}
		return convertView;
	}

	/**
	 * Returns true when the shortcut at position matches an entry in either deleted-source list
	 * whose use is not DELETEDSOURCE_USE_OK.
	 */
	public boolean isDeleted(int position) {
		ShortcutInfo info = getItem(position);
		String shortcutName;
		String funcName;

		// Local Music is checked under the renderer's media server shortcut info (index 1) instead
		// of under its own name and function.
		if ((info.isFunction("Local Music"))) {
			info = mRendererInfo.getMediaServerShortcutInfo(1);
		}

		shortcutName = info.getShortcutDispName();
		funcName = info.getFunctionName();

		boolean deleted;
		deleted = isDeletedSource(shortcutName, funcName, mDeletedSources)
				|| isDeletedSource(shortcutName, funcName,
						mDeletedNetworkSources);
		return deleted;
	}

	/**
	 * An entry matches on display name or on function name, both case-insensitive; a null or empty
	 * array matches nothing.
	 */
	private boolean isDeletedSource(String name, String funcName,
			DeletedSourceList.DeletedSource[] DeletedSources) {
		if (DeletedSources != null && DeletedSources.length != 0) {
			for (DeletedSourceList.DeletedSource source : DeletedSources) {
				if ((source.getName().equalsIgnoreCase(name) && source.getUse() != DELETEDSOURCE_USE_OK)
						|| (source.getFuncName().equalsIgnoreCase(funcName) && source.getUse() != DELETEDSOURCE_USE_OK)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returning false leaves the touch unconsumed, so the grid's normal click handling still runs.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		return false;
	}

}
