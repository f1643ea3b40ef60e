/*
 * Popup list where the user picks the queue mode for local music or for media server content,
 * depending on DlnaStatusHolder. onCreate builds the adapter and the click listener. update reads
 * the current mode from the player control and marks it in the list. A click stores the chosen
 * mode, marks it, sends an analytics event whose category depends on the source, and closes the
 * dialog.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.PopupListDialog;

public class DlnaQueueModeSelectDialog extends PopupListDialog {

	public DlnaQueueModeSelectDialog(Context context, int theme) {
		super(context, theme, R.layout.list_popup);
	}

	/**
	 * Null until onCreate runs, so update called before then does nothing.
	 */
	private DlnaQueueModeSelectAdapter mAdapter = null;
	private ContentPlayerQueueManager.QueueMode mCurrentQueueMode = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setValiableSizeTitle(true);
		setTitle(R.string.wd_queuemodeselect_title);
		
		mAdapter = new DlnaQueueModeSelectAdapter(getContext());
		setArrayAdapter(mAdapter);
		setListItemClickListener(new LocalItemClickListener());
	}

	@Override
	public void refresh(DlnaManagerCommon dmc) {
		super.refresh(dmc);
		update();
	}


	public void update() {
		LogUtil.d("update");
		// Both the player control and the local-or-server choice come from DlnaStatusHolder, so
		// the mode shown belongs to the current source.
		ContentPlayerControl cpc = DlnaStatusHolder.getContentPlayerControl();
		if (cpc != null && mAdapter != null) {
			mCurrentQueueMode = cpc.getAddQueueMode(DlnaStatusHolder.isLocalMusic());
			mAdapter.setCurrentMode(mCurrentQueueMode);
		}
	}

	private class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);

			LogUtil.d("onItemClick position:" + position);
			QueueModeInfo modeInfo = (QueueModeInfo) parent.getItemAtPosition(position);
			ContentPlayerControl cpc = DlnaStatusHolder.getContentPlayerControl();
			// Without a player control the click is ignored and the dialog stays open.
			if (cpc == null) {
				return;
			}

			// ContentPlayerQueueManager の設定を切り替える
			cpc.setAddQueueMode(DlnaStatusHolder.isLocalMusic(), modeInfo.getQueueMode());

			// Re-reads the mode from the player, so the check mark shows what was stored rather
			// than only what was clicked.
			update();

			// The event category names the source; the label comes from the chosen mode info.
			String label = modeInfo.getmModeNameForGA();
			
			if (DlnaStatusHolder.isLocalMusic()) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Local Music - Queue Mode", label, 0);
			} else  {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Media Server - Queue Mode", label, 0);
			}
			
			dismiss();
		}
	}

	public static interface OnListener {
		public void onChangeQueueMode(ContentPlayerQueueManager.QueueMode queueMode);
	}


}
