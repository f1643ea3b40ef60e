/*
 * Frame layout that finds its title bar, main container and tab strip by id and forwards calls to
 * them, so owners work with one view. Each forwarding method checks its target for null first. A
 * call made before the child is found therefore does nothing, and the getters return false or
 * null. The lookups run in every constructor and again in onFinishInflateEx, so the references get
 * filled in once inflation has added the children.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class DlnaViewFrame
extends RelativeLayoutEx
{
	private DlnaTitlebar mTitlebar = null;
	private ViewGroup mMainContainer = null;
	private DlnaTabBase mDlnaTab = null;

	public DlnaViewFrame(Context context) {
		super(context);
		initViews();
	}

	public DlnaViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DlnaViewFrame(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		initViews();
	}

	/**
	 * Overwrites all three references each time, so a later run replaces a null found earlier.
	 */
	private void initViews()
	{
		mTitlebar = (DlnaTitlebar)findViewById(R.id.dlna_titlebar_f);
		mMainContainer = (ViewGroup)findViewById(R.id.dlna_container_f);
		mDlnaTab = (DlnaTabBase) findViewById(R.id.dlna_tab_f);
	}

	public ViewGroup getMainContainer() {
		return mMainContainer;
	}

	public void refreshTitlebar(DlnaManagerCommon dlnaManagerCommon)
	{
		if (mTitlebar != null) {
			mTitlebar.refresh(dlnaManagerCommon);
		}
	}

	/**
	 * Goes to the CharSequence overload, which also marks the title static so renderer names no
	 * longer replace it.
	 */
	public void setTitleTextStatic(String title)
	{
		if (mTitlebar != null) {
			mTitlebar.setTitleTextStatic(title);
		}
	}

	public void setTitlebarButtonType(LeftRightButtons.ButtonType left, LeftRightButtons.ButtonType right)
	{
		if (mTitlebar != null) {
			mTitlebar.setButtonType(left, right);
		}
	}

	public void setTitlebarButtonType(DlnaTitlebar.ButtonPosition position, LeftRightButtons.ButtonType type)
	{
		if (mTitlebar != null) {
			mTitlebar.setButtonType(position, type);
		}
	}

	public void setTitlebarListener(LeftRightButtonsListener listener)
	{
		if (mTitlebar != null) {
			mTitlebar.setTitlebarListener(listener);
		}
	}

	/**
	 * Returns false without a title bar. Otherwise it returns true when the listener consumed the
	 * tap or the built-in action applied.
	 */
	public boolean executeTitlebarButton(DlnaTitlebar.ButtonPosition position)
	{
		if (mTitlebar != null) {
			return mTitlebar.executeButton(position);
		}
		return false;
	}

	/**
	 * Returns null when no title bar was found.
	 */
	public CharSequence getTitle()
	{
		if (mTitlebar != null) {
			return mTitlebar.getTitleText().getText();
		}
		return null;
	}

	/**
	 * index and visibility go to the tab strip unchanged; nothing happens when the strip was not
	 * found.
	 */
	public void setTabButtonVisibility(int index, int visibility){
		if (mDlnaTab!=null) {
			mDlnaTab.setVisibleTabButton(index, visibility);
		}
	}

	public void setTabButtonEnable(int index, boolean enable)
	{
		if (mDlnaTab!=null) {
			mDlnaTab.setEnabaleTabButton(index, enable);
		}
	}

	public void setTabListener(DlnaTabListener listener){
		if (mDlnaTab!=null) {
			mDlnaTab.setDlnaTabListener(listener);
		}
	}

	public void setQueueMode(ContentPlayerQueueManager.QueueMode mode){
		if (mDlnaTab!=null) {
			mDlnaTab.setQueueMode(mode);
		}
	}

	public void setBrowseMode(BrowseModeDialog.Mode mode){
		if (mDlnaTab!=null) {
			mDlnaTab.setBrowseMode(mode);
		}
	}
}
