/*
 * A queue-screen tab that holds edit, clear and save image buttons. prepareButtons looks them up
 * in the inflated layout, and getButtonView maps the base class's TAB_BUTTON ids to them. The tab
 * has no dummy buttons and ignores browse-mode and queue-mode changes.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;

public class DlnaQueueTab extends DlnaTabBase {
	// インスタンス
	private ImageButton mButtonQueueEdit = null;
	private ImageButton mButtonQueueClear = null;
	private ImageButton mButtonQueueSave = null;

	// コンストラクタ
	public DlnaQueueTab(Context context)
	{
		super(context);
	}

	// コンストラクタ
	public DlnaQueueTab(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// コンストラクタ
	public DlnaQueueTab(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	}

	@Override
	protected void prepareButtons()
	{
		mButtonQueueEdit    = (ImageButton)findViewById(R.id.dlnatab_button_queueedit);
		mButtonQueueClear   = (ImageButton)findViewById(R.id.dlnatab_button_queueclear);
		mButtonQueueSave    = (ImageButton)findViewById(R.id.dlnatab_button_queuesave);
	}

	@Override
	protected View getButtonView(int buttonId)
	{
		// The result stays null for unknown ids and for any button that has not been looked up yet
		// by prepareButtons.
		View view = null;
		switch (buttonId) {
		case TAB_BUTTON_QUEUEEDIT :
			view = mButtonQueueEdit;
			break;
		case TAB_BUTTON_QUEUECLEAR :
			view = mButtonQueueClear;
			break;
		case TAB_BUTTON_QUEUESAVE :
			view = mButtonQueueSave;
			break;
		default :
			break;
		}
		return view;
	}

	@Override
	protected View getDummyButtonView(int buttonId)
	{
		// Always null, because this tab has no placeholder buttons.
		return null;
	}

	/**
	 * The empty body means a browse-mode change has no effect on this tab.
	 */
	@Override
	public void setBrowseMode(BrowseModeDialog.Mode mode) {
	}

	/**
	 * Queue-mode changes are likewise ignored here.
	 */
	@Override
	public void setQueueMode(ContentPlayerQueueManager.QueueMode mode) {
	}

}
