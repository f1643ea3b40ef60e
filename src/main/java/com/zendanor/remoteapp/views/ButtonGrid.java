/*
 * Wraps the GridView with id buttongrid, which is looked up in onFinishInflate; until then, the
 * listener and adapter setters have no grid to forward to. It keeps a selected position and marks
 * only the matching visible child as selected. Grid children are reused as the grid scrolls and
 * relays out, so the selection is applied again after every layout through a Runnable posted to
 * the handler.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.ShortcutGridAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class ButtonGrid extends CommonRelativeLayout {
	
    // ButtonGridView
    private GridView mButtonGidView;
    
    // Handler
	private Handler     mHandler = new Handler();
    
    // 選択Position
    private int mSelectedPosition = -1;
  
	public ButtonGrid (Context context)
	{
		super(context);
	}
	
	public ButtonGrid (Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ButtonGrid (Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate ()
	{
		super.onFinishInflate();
		
		// GridView
		mButtonGidView = (GridView)findViewById(R.id.buttongrid);
	}

	public void setGridItemClickListener (final AdapterView.OnItemClickListener listner)
	{
		mButtonGidView.setOnItemClickListener(listner);
	}

	public void setGridItemLongClickListener (final AdapterView.OnItemLongClickListener listner)
	{
		mButtonGidView.setOnItemLongClickListener(listner);
	}

	/**
	 * Touch listeners go to the inner grid, not to this layout.
	 */
	@Override
	public void setOnTouchListener (final View.OnTouchListener listner)
	{
		mButtonGidView.setOnTouchListener(listner);
	}

	public void setShortcutGridAdapter (final ShortcutGridAdapter adapter)
	{
		mButtonGidView.setAdapter(adapter);
	}
	
	public void setSelectPosition (int position)
	{
		mSelectedPosition = position;

		updateSelectPosition();
	}
	
	public void clearSelectPosition ()
	{
		setSelectPosition(-1);
	}
	
    /**
     * Turns the stored selected position into a visible-child index: with first visible item 6 and
     * selection 8 the child is 2, while selection 3 gives -3 and returns null because that item is
     * off screen.
     */
    private View getView (final int position)
    {
    	int offset = mButtonGidView.getFirstVisiblePosition();
    	int index = mSelectedPosition - offset;
		
    	if ((index < 0) || (index >= mButtonGidView.getChildCount()))
    	{
    		return null;
    	}

    	return mButtonGidView.getChildAt(index);
    }
	
	private void updateSelectPosition ()
    {
		// nullチェック
		if (mButtonGidView == null)
		{
			return;
		}

    	// アダプタ取得
		ShortcutGridAdapter adapter = (ShortcutGridAdapter)mButtonGidView.getAdapter();
 
    	// nullチェック
    	if (adapter == null)
    	{
    		return;
    	}

    	if (mSelectedPosition == -1)
    	{ // クリア
    		clearSelected();
    	}
    	else
    	{ // 選択状態変更
	    	// Selecting first clears every visible child, so only the current position stays selected.
	    	clearSelected();
	    	View view = getView(mSelectedPosition);
	
	    	if (view != null)
	    	{
	    		view.setSelected(true);
	    	}
    	}
    }
	
	private void clearSelected () 
	{
		for (int i = 0;i < mButtonGidView.getChildCount();i ++)
		{
	    	mButtonGidView.getChildAt(i).setSelected(false);
		}
	}

	@Override
	public void refresh (DlnaManagerCommon dlnaManagerCommon)
	{
	}
	
	@Override
	protected void onLayout (final boolean changed, final int l, final int t, final int r, final int b)
	{
		super.onLayout(changed, l, t, r, b);
				
		// Posting defers the update until the current layout pass has finished, so it works on the
		// children at their final positions.
		mHandler.post(new Runnable ()
		{
			@Override
			public void run ()
			{
				updateSelectPosition();
			}
		});
	}
}
