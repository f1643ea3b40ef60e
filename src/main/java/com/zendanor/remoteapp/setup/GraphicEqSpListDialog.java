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

/**
 * Popup listing the Graphic EQ speakers. In static headphone EQ mode it shows one fixed
 * "Headphone" row.
 */
public class GraphicEqSpListDialog extends PopupListDialog {
	private GraphicEqAdapter mAdapter = null;
	private GraphicEqSetup mGraphicEqSetup = null;
	private List<ListValues> mSpList = null;

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param graphicEqSetup
	 * @param theme
	 */
	public GraphicEqSpListDialog(Context context,
			GraphicEqSetup graphicEqSetup, int theme) {
		super(context, theme, R.layout.list_popup);
		mGraphicEqSetup = graphicEqSetup;

		mAdapter = new GraphicEqAdapter(getContext());

		if (Audio.isStaticHeadphoneEq())
			setTitle("Headphone");
		else
			setTitle(R.string.wd_graphic_eq_speaker_selection); // Speaker
																// selection

		setArrayAdapter(mAdapter);
		setListItemClickListener(new LocalItemClickListener());
	}

	/**
	 * Create a ListView of List Popup Dialog Box
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSpList = mGraphicEqSetup.getSpList();
		if (mSpList != null) {
			if (Audio.isStaticHeadphoneEq() == false) {
				for (ListValues vales : mSpList) {
					String str = vales.getDispName();

					mAdapter.addItem(str);
				}

				// If no speaker matches the current status, no row is checked.
				int spStatus = mGraphicEqSetup.getSpStatus();
				int position = 0;
				for (ListValues vales : mSpList) {
					if (vales.getCmdNo() == spStatus) {
						position = mSpList.indexOf(vales);

						mAdapter.setPosition(position);
						break;
					}
				}
			} else {
				// This row has no entry in mSpList. A click on it indexes mSpList at
				// position 0 only when the list has an entry there.
				mAdapter.addItem("Headphone");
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
			LogUtil.d("onItemClick position:" + position);
			mAdapter.setPosition(position); // Selected Position

			// Set Graphic EQ Speaker
			if (position < mSpList.size()) {
				int cmdNo = mSpList.get(position).getCmdNo();
				mGraphicEqSetup.setSpStatus(cmdNo);
			}
			mGraphicEqSetup.updateSpInfo();

			// wait 250 ms
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Get current Graphic EQ Channel List
					mGraphicEqSetup.sendGetChListCommand();
					mGraphicEqSetup.updateChInfo();

					// Get current Graphic EQ Parameter
					mGraphicEqSetup.sendGetChParamCommand();
					mGraphicEqSetup.updateSeekbars();
				}
			}, 250);

			dismiss(); // Dismiss dialog

		}
	}
}
