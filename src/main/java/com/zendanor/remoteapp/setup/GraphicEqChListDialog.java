/*
 * Popup list for choosing the graphic EQ channel. onCreate fills it from the setup's enabled
 * channel list and highlights the current channel. A click stores the chosen command number,
 * refreshes the channel info and closes the dialog. After 250 ms it re-reads the channel's EQ
 * parameters and refreshes the seek bars. In static headphone EQ mode the dialog shows one fixed
 * row, and a click on it only plays the sound.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.GraphicEqAdapter;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.List;

public class GraphicEqChListDialog extends PopupListDialog {
	private GraphicEqAdapter mAdapter = null;
	private GraphicEqSetup mGraphicEqSetup = null;
	private List<ListValues> mChList = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param graphicEqSetup
	 * @param theme
	 */
	public GraphicEqChListDialog(Context context,
			GraphicEqSetup graphicEqSetup, int theme) {
		super(context, theme, R.layout.list_popup);
		mGraphicEqSetup = graphicEqSetup;
		mAdapter = new GraphicEqAdapter(getContext());
		// The same headphone check decides the row contents in onCreate and the click behaviour
		// below.
		if (Audio.isStaticHeadphoneEq())
			setTitle(R.string.wd_speaker_selection_lr);
		else
			setTitle(R.string.wd_graphic_eq_channel_selection); // Channel
																// selection

		setArrayAdapter(mAdapter);
		setListItemClickListener(new LocalItemClickListener());
	}

	/**
	 * Create a ListView of List Popup Dialog Box
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mChList is read only here, so the click handler relies on onCreate having run.
		mChList = mGraphicEqSetup.getEnableChList();
		if (mChList != null) {
			if (Audio.isStaticHeadphoneEq() == false) {
				for (ListValues vales : mChList) {
					String str = vales.getDispName();
					mAdapter.addItem(str);
				}

				// Only the first entry matching the current channel is highlighted; if none
				// matches, setPosition is not called.
				int chStatus = mGraphicEqSetup.getChStatus();
				int position = 0;
				for (ListValues vales : mChList) {
					if (vales.getCmdNo() == chStatus) {
						position = mChList.indexOf(vales);

						mAdapter.setPosition(position);
						break;
					}
				}
			} else {
				// This fixed row is added only when the channel list is non-null.
				String str = getContext().getResources().getString(
						R.string.wd_speaker_selection_lr);
				mAdapter.addItem(str);
			}
		}
	}

	/**
	 * Listener(Interface) for ListView Item Click Listener
	 */
	private class LocalItemClickListener implements AdapterView.OnItemClickListener {
		// Calls the listener of the position selected in the ListView
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);

			// Returning here keeps the fixed headphone row from indexing mChList.
			if (Audio.isStaticHeadphoneEq()) {
				return;
			}

			LogUtil.d("onItemClick position:" + position);
			mAdapter.setPosition(position); // Selected Position

			// Set Graphic EQ Channel
			int cmdNo = mChList.get(position).getCmdNo();
			// The channel is stored and the channel info refreshed before the delayed parameter
			// read, so that read targets the new channel.
			mGraphicEqSetup.setChStatus(cmdNo);
			mGraphicEqSetup.updateChInfo();

			// wait 250 ms
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Get current Graphic EQ Parameter
					mGraphicEqSetup.sendGetChParamCommand();
					mGraphicEqSetup.updateSeekbars();
				}
			}, 250);

			// The dialog closes at once, and the delayed task still runs afterwards because it
			// only uses mGraphicEqSetup.
			dismiss(); // Dismiss dialog

		}
	}
}
