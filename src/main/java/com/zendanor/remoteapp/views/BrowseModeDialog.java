/*
 * Popup list for choosing a browse mode. The caller adds modes in display order with addMode,
 * marks one with setCurrentMode and registers an OnStateListner. The adapter draws each mode's
 * text and icon and shows the current mode checked and in bold. A tap plays a sound, passes the
 * tapped Mode to the listener if one is set, and then dismisses the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.ArrayList;
import java.util.List;

public class BrowseModeDialog extends PopupListDialog {
	/**
	 * Each constant pairs a label string resource with an icon resource; BrowseModeIconView uses
	 * the same icon ids.
	 */
	public enum Mode {
		Servers(R.string.wd_browse_mode_servers, R.drawable.browsemode_servers),
		Favorites(R.string.wd_browse_mode_favorites, R.drawable.browsemode_fovorites),
		PlayLists(R.string.wd_browse_mode_playlists, R.drawable.browsemode_playlists),
		LocalMusic(R.string.wd_browse_mode_localmusic, R.drawable.browsemode_localmusic),
		Stations(R.string.wd_browse_mode_stations, R.drawable.browsemode_stations),
		;
		
		private int mStringId;
		private int mIconId;

		Mode(int stringId, int iconId) {
			mStringId = stringId;
			mIconId = iconId;
		}
		
		int getTextId() {
			return mStringId;
		}
		
		int getIconId() {
			return mIconId;
		}
	}

	private BrowseModeDialogAdapter mAdapter = null;
	private OnStateListner mOnStateListner = null;

	public interface OnStateListner {
		public void onSelectMode(Mode mode);
	}

	public BrowseModeDialog(Context context, int theme) {
		super(context, theme, R.layout.list_popup);

		mAdapter = new BrowseModeDialogAdapter(getContext());
		setTitle(R.string.wd_browse_mode_title);
		setArrayAdapter(mAdapter);
		setListItemClickListener(new LocalItemClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void addMode(Mode mode) {
		if (mAdapter != null) {
			mAdapter.addMode(mode);
		}
	}

	public void setCurrentMode(Mode mode) {
		if (mAdapter != null) {
			mAdapter.setCurrentMode(mode);
		}
	}
	
	public void setOnStateListener (OnStateListner onStateListner) {
		mOnStateListner = onStateListner;
	}

	private class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position, long id) {
			SoundEffect.start(1);
			LogUtil.d("onItemClick position:" + position);
			// The cast holds because the adapter's getItem returns Mode entries.
			Mode mode = (Mode) av.getItemAtPosition(position);
			if (mOnStateListner != null) {
				mOnStateListner.onSelectMode(mode);
			}
			// The dialog is dismissed even when no listener is registered.
			dismiss();
		}
	}

	private static class BrowseModeDialogAdapter extends BaseAdapter {
		/**
		 * Duplicates are not filtered, so adding the same mode twice shows two rows.
		 */
		private List<Mode> mBrowseModeItemList = new ArrayList<Mode> ();
		private LayoutInflater mLayoutInflater;
		private Mode mCurrentMode;
		
		public BrowseModeDialogAdapter(Context context) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void addMode(Mode mode) {
			mBrowseModeItemList.add(mode);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mBrowseModeItemList.size();
		}

		@Override
		public Mode getItem(int position) {
			return mBrowseModeItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView != null) {
				// A recycled view always comes from an earlier inflate in this method, so its tag
				// holds a ViewHolder.
				holder = (ViewHolder)convertView.getTag();
			} else {
				convertView = mLayoutInflater.inflate(R.layout.browsemode_select_item, parent, false);
				holder = new ViewHolder();
				holder.mTextView = (TextView) convertView.findViewById(R.id.mode_name);
				holder.mIconView = (ImageView) convertView.findViewById(R.id.icon);
				// The root of the item layout must implement Checkable, or this cast throws
				// ClassCastException.
				holder.mCheck = (Checkable) convertView;
				convertView.setTag(holder);
			}
			Mode mode = getItem(position);
			if (mode != null) {
				// Identity comparison on enum constants; while no current mode is set, no row is
				// checked.
				boolean isChecked = (mode == mCurrentMode);
				if (holder.mCheck != null) {
					holder.mCheck.setChecked(isChecked);
				}
				if (holder.mTextView != null) {
					holder.mTextView.setText(mode.getTextId());
					// Bold follows the checked state that was just set, so only the current mode's
					// label is bold.
					holder.mTextView.setTypeface(null, holder.mCheck.isChecked() ? Typeface.BOLD : Typeface.NORMAL);
				}
				if (holder.mIconView != null) {
					holder.mIconView.setImageResource(mode.getIconId());
				}
			}

			return convertView;
		}
		
		public void setCurrentMode(Mode currentMode) {
			// Redraws only on a real change, so setting the same mode twice costs no refresh.
			if (currentMode != mCurrentMode) {
				mCurrentMode = currentMode;
				notifyDataSetChanged();
			}
		}

		private static class ViewHolder {
			TextView mTextView;
			ImageView mIconView;
			Checkable mCheck;
		}
	}
}
