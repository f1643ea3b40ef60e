/*
 * Adapts a list of source titles into setup rows that show either an on/off switch or a
 * disabled-reason text. Row i is tied to the i-th key of the rename map, and that key's 0/1 entry
 * in the value map sets the switch. Toggling a switch flips the stored value and sends it as a
 * ParamStatus through the hide-sources control. It then waits, asks for a fresh read and redraws.
 * Titles and disable texts must be added in step, and the rename and value maps must be set before
 * any switch row is drawn.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HideSourcesControl;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HideSourcesAdapter extends BaseAdapter {
	public static final int INVALID_POSITION = -1;
	/**
	 * When a toggled row's key is one of these names, the listener is told that a network source
	 * changed.
	 */
	private static final List<String> sNetworkSources = Arrays.asList("Online Music", "NETWORK", "Favorites",
            "Internet Radio", "Pandora", "SiriusXM", "SpotifyConnect", "QPlay", "Media Server", "iPod/USB");

	private LayoutInflater mInflater;
	private ArrayList<String> mTitleTextList;
	private ArrayList<String> mDisableTextList;
	/**
	 * Only stored and returned; getView never reads it.
	 */
	private int mPosition = INVALID_POSITION;
	private LinkedHashMap<String, String> mRenameMap = new LinkedHashMap<String, String>();
	/**
	 * Stored only; nothing in this class reads the control map.
	 */
	private LinkedHashMap<String, Integer> mControlMap = new LinkedHashMap<String, Integer>();
	/**
	 * Per-key switch state, 0 for off and any other value for on; it must hold every key that a
	 * switch row can reach.
	 */
	private LinkedHashMap<String, Integer> mValueMap = new LinkedHashMap<String, Integer>();
	/**
	 * Snapshot of the rename map's keys taken in setRenameMap; later changes to that map are not
	 * reflected until it is set again.
	 */
	private String[] mFuncNameKeyArray;
	private HideSourcesControl mHideSourcesControl;
	private OnSwitchChangedListener mListener;
	
	public static class ViewHolder {
		RelativeLayout mItem;
		TextView mTitleTextView;
		SilentSwitch mSwitch;
		TextView mDisableTextView;
	}

	public interface OnSwitchChangedListener {
		void networkSourceChanged(boolean isParamChanged);
	}
	
	public HideSourcesAdapter(Context context, OnSwitchChangedListener listener) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTitleTextList = new ArrayList<String>();
		mDisableTextList = new ArrayList<String>();
		mPosition = INVALID_POSITION;
		mListener = listener;
	}
	
	public void addItem(String _title) {
		mTitleTextList.add(_title);
		notifyDataSetChanged();
	}
	
	public void addDisableItem(String _title) {
		mDisableTextList.add(_title);
		notifyDataSetChanged();
	}
	
	public void setPosition(int _pos) {
		mPosition = _pos;
		notifyDataSetChanged();
	}
	
	/**
	 * Passing false does nothing.
	 */
	public void reloadList(boolean _reload) {
		if (_reload) {
			notifyDataSetChanged();
		}
	}
	
	public void setHideSourcesControl(HideSourcesControl hideSourcesControl) {
		mHideSourcesControl = hideSourcesControl;
	}
	
	public void setRenameMap(LinkedHashMap<String, String> renameMap) {
		mRenameMap = renameMap;
		createFuncNameKeyArray(mRenameMap);
	}
	
	/**
	 * Copies keys in the LinkedHashMap's insertion order, so keys {"Tuner", "Pandora"} give
	 * ["Tuner", "Pandora"] and row 1 toggles "Pandora"; an empty map gives a zero-length array.
	 */
	private void createFuncNameKeyArray(LinkedHashMap<String, String> renameMap) {
		
		Iterator<Map.Entry<String, String>> it = renameMap.entrySet().iterator();
		mFuncNameKeyArray = new String[renameMap.size()];
		int i = 0;
		while(it.hasNext()) {
			Map.Entry<String, String> pairs = it.next();
			mFuncNameKeyArray[i++] = pairs.getKey();
		}
	}
	
	public void setControlMap(LinkedHashMap<String, Integer> controlMap) {
		mControlMap = controlMap;
	}
	
	public void setValueMap(LinkedHashMap<String, Integer> valueMap) {
		mValueMap = valueMap;
	}
	
	public int getCount() {
		return mTitleTextList.size();
	}

	public String getItem(int _index) {
		return mTitleTextList.get(_index);
	}
	
	/**
	 * The list must have an entry at every title position or get throws; an empty string means the
	 * row has no disable reason.
	 */
	private String getDisableItem(int position) {
		return mDisableTextList.get(position);
	}

	public long getItemId(int _index) {
		return _index;
	}

	public int getPosition() {
		return mPosition;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.setup_item_text_switch_or_text, parent, false);
			holder = new ViewHolder();
			holder.mItem = (RelativeLayout) convertView.findViewById(R.id.item);
			holder.mTitleTextView = (TextView) convertView.findViewById(R.id.item_name);
			holder.mSwitch =(SilentSwitch) convertView.findViewById(R.id.on_off_switch);
			holder.mDisableTextView = (TextView) convertView.findViewById(R.id.disable_txt);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String title1stText = getItem(position);
		if (holder.mTitleTextView != null) {
			holder.mTitleTextView.setText(title1stText);
		}
		
		String title2ndText = getDisableItem(position);
		// A null entry is treated as empty, which selects the switch layout below.
		if (title2ndText == null) {
			title2ndText = "";
		}
		
		if(holder.mDisableTextView != null) {
			holder.mDisableTextView.setText(title2ndText);
			// With no disable text the switch is shown and wired; otherwise the text is shown and
			// the switch hidden.
			if(title2ndText.equalsIgnoreCase("")) {
				holder.mDisableTextView.setVisibility(View.GONE);
				
				if (holder.mSwitch != null) {
					holder.mSwitch.setVisibility(SilentSwitch.VISIBLE);
					final ViewHolder holder2 = holder;
					// The listener is replaced on every bind and captures the current position, so
					// a recycled row always toggles the key of the row it now shows.
					holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton _v, boolean _checked) {
							SoundEffect.start(1);

							String param = null;
							String value = null;
							// The new state comes from the stored value, not from _checked: 0
							// becomes 1 and any other value becomes 0. The switch is then set to
							// match. A key missing from the value map makes get return null and
							// the unboxing throws.
							if (mValueMap.get(mFuncNameKeyArray[position]).intValue() == 0) {
								mValueMap.put(mFuncNameKeyArray[position], Integer.valueOf(1));
								holder2.mSwitch.setCheckedSilent(true);
								value = "1";
							} else {
								mValueMap.put(mFuncNameKeyArray[position], Integer.valueOf(0));
								holder2.mSwitch.setCheckedSilent(false);
								value = "0";
							}
							String subjectString = "Inputs - " + "HideSources";
							DMFAHandler.trackEventWithType(com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
									subjectString, "", 0);
							param = mFuncNameKeyArray[position];
							ParamStatus setParam = new ParamStatus(param, value);
							
							// Without a control the value changes only locally. With one, the
							// change is sent, this thread sleeps 250 ms, a refresh is requested
							// with getHideSources(true), and the list is redrawn.
							if(mHideSourcesControl != null) {
								mHideSourcesControl.setHideSources(setParam);
								try {
									Thread.sleep(250);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mHideSourcesControl.getHideSources(true);
								notifyDataSetChanged();
							}
							// This check runs whether or not a control is set.
							if (sNetworkSources.contains(mFuncNameKeyArray[position]) && mListener != null) {
								mListener.networkSourceChanged(true);
							}
						}
					});
				
					// The displayed state is set from the value map after the listener is
					// attached: 0 shows off, anything else shows on.
					if(mValueMap.get(mFuncNameKeyArray[position]).intValue() == 0) {
						holder.mSwitch.setCheckedSilent(false);
					} else {
						holder.mSwitch.setCheckedSilent(true);
					}
				}
			} else {
				holder.mDisableTextView.setVisibility(View.VISIBLE);
				if(holder.mSwitch != null) {
					holder.mSwitch.setVisibility(SilentSwitch.GONE);
				}
			}
		}

		return convertView;
	}
}
