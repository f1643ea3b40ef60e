/*
 * Lists shortcuts for a single-choice popup, binding one row of home_popup_functionlist to each
 * element of the list. getView reuses rows through a ViewHolder and picks each row's icon, its
 * label and whether it matches the selected shortcut. For a source shortcut, the icon comes from
 * the renderer's current home input source. setSelectedShortcutInfo changes the selection used by
 * later binds, and the checked row is drawn in bold.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.List;

public class ShortcutListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private Context mContext;
	private RendererInfo mRenderer;
	private List<ShortcutInfo> mShortcutInfos;
	/**
	 * Compared by function name in getView; when null, no row is checked.
	 */
	private ShortcutInfo mSelected;

	private static class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
		Checkable mCheck;
	}

	public ShortcutListAdapter(Context context,
			List<ShortcutInfo> shortcutInfos, ShortcutInfo selected, RendererInfo renderer) {
		mContext = context;
		mShortcutInfos = shortcutInfos;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelected = selected;
		mRenderer = renderer;
	}

	/**
	 * Takes effect on the next getView, so visible rows need notifyDataSetChanged to redraw.
	 */
	public void setSelectedShortcutInfo(ShortcutInfo shortcutInfo) {
		mSelected = shortcutInfo;
	}

	@Override
	public int getCount() {
		return mShortcutInfos.size();
	}

	@Override
	public ShortcutInfo getItem(int position) {
		return mShortcutInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(
					R.layout.home_popup_functionlist, parent, false);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.source_icon);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.source_name);
			// The row's root view must implement Checkable, or this cast throws.
			holder.mCheck = (Checkable) convertView;
			convertView.setTag(holder);
		}

		ShortcutInfo info = getItem(position);
		ShortcutInfo homeShortcutInfo = HomeStatusHolder
				.getInputSourceShortcutInfo(1,
						mRenderer);
		ShortcutInfo infoTmp;
		// A source shortcut borrows only the icon of the current home input source; its text still
		// comes from info.
		if (info.isSourceShortcut()) {
			infoTmp = homeShortcutInfo;
		} else {
			infoTmp = info;
		}
		int normalImageId = infoTmp.getNormalImageId();
		// On a LEGOAVR renderer the NETWORK icon is replaced by the button_source_heos drawable.
		if (infoTmp.getFunctionName().equals("NETWORK")
				&& mRenderer.isLEGOAVR()) {
			normalImageId = R.drawable.button_source_heos;
		}
		holder.mImageView.setImageResource(normalImageId);

		String name = null;
		// Input source shortcuts are labelled from their source list name instead of their own
		// display name.
		if (info instanceof InputSourceShortcutInfo) {
			name = ((InputSourceShortcutInfo) info).getSourceListName();
			holder.mTextView.setText(ShortcutInfo.getExchangedDispName(mContext,
					name));
		} else {
			holder.mTextView.setText(info.exchangeDispName(mContext));
		}

		boolean isChecked = false;
		if (mSelected != null) {
			isChecked = mSelected.getFunctionName().equalsIgnoreCase(
					info.getFunctionName());
			// On AV receivers with API version 100, a NetworkShortcutInfo row also counts as
			// checked when the selection is a NetUsbInfo, even though the function names differ.
			if ((mRenderer.getApiVersion() == 100)
					&& mRenderer.isTypeAvReceiver()
					&& (info instanceof NetworkShortcutInfo)
					&& (mSelected instanceof NetUsbInfo)) {
				isChecked = true;
			}
		}
		if (holder.mCheck != null) {
			holder.mCheck.setChecked(isChecked);
		}
		// Bold follows the checked state just set, so the selected row stands out.
		boolean isBold = holder.mCheck.isChecked();
		int setNum;
		if (isBold) {
			setNum = Typeface.BOLD;
		} else {
			setNum = Typeface.NORMAL;
		}
		holder.mTextView.setTypeface(null, setNum);
		return convertView;
	}
}
