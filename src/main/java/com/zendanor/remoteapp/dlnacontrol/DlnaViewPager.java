/*
 * ViewPager that shows fragments held in a DlnaViewPagerAdapter and changes pages through its own
 * fling detection, wrapping around at either end. mlocal is the only listener registered with the
 * base pager. It tracks whether a scroll is in progress and forwards every callback to the one
 * external listener saved by setOnPageChangeListener. While no scroll is running, touches go to a
 * GestureDetector whose fling handler picks the next page. init must run before fragments are
 * added; unInit pauses and detaches them and drops the adapter, after which the accessors return
 * defaults.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;
import com.zendanor.remoteapp.widget.ViewPagerEx;

import java.util.List;

public class DlnaViewPager 
extends ViewPagerEx {
	private DlnaViewPagerAdapter mAdapter = null;
	private OnPageChangeListener mOnPageChangeListener;
	/**
	 * True from drag or settle until idle; while true, touches bypass the gesture detector and are
	 * all intercepted.
	 */
	private boolean mPageScrolling = false;
	private OnPageChangeListener mlocal = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				mPageScrolling = false;
				break;

			case ViewPager.SCROLL_STATE_DRAGGING:
				mPageScrolling = true;
				break;

			case ViewPager.SCROLL_STATE_SETTLING:
				mPageScrolling = true;
				break;
			}
			if (mOnPageChangeListener != null)
			{
				mOnPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (mOnPageChangeListener != null)
			{
				mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(int position) {
			if (mOnPageChangeListener != null)
			{
				mOnPageChangeListener.onPageSelected(position);
			}
		}
	};

    // The distance in pixels a touch can wander before we think the user is scrolling.
	private static final int FLING_THRESHOLD_SCROLL = (int)(40);
	private GestureDetector mGesture;

    private final GestureDetector.SimpleOnGestureListener mOnGestureListener
            = new GestureDetector.SimpleOnGestureListener(){

        /**
         * Got a fling! Change pages if appropriate
         */
        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float vX, final float vY)
        {
			LogUtil.d("onFling e1:" + e1 + ", e2:" + e2 + ",vX:" + vX + ",vY:" + vY);

	        //-- Only horizontal flicks change pages --//
	        final float eX = Math.abs(e2.getX() - e1.getX());
	        final float eY = Math.abs(e2.getY() - e1.getY());
	        // A fling that moved further vertically than horizontally changes nothing.
	        if (eX < eY)
	        {
	        	return true;
	        }

	        if (mAdapter == null) {
				return true;
			}

			// get the current view to set animation to
			int current = getCurrentItem();
			LogUtil.d("getCurrentItem:" + current);
			int next = current;

			// Positive vX means a fling to the right, which moves to the previous page.
			if (vX > 0){
				// grab the previous view to set animation to
				next--;
				LogUtil.d("next:" + next);
			} else {
				// grab the next view to set animation to
				next++;
				LogUtil.d("next:" + next);
			}

			if (vX > 0)
			{
				//-- Right flicking --//
				if (next < 0)
				{
					// Wrap at the first page: after lastToFirst the pages are rebuilt, the pager
					// jumps to page 1 without animation and then slides to page 0. Example:
					// current 0 with vX 800 gives next -1, so the jump goes to 1 and the slide to
					// 0.
					int first = 0;
					mAdapter.lastToFirst();
					mAdapter.notifyDataSetChanged();
					setCurrentItem(first + 1, false);
					next = first;
				}
			}
			else
			{
				//-- Left flicking --//
				int lastPage = mAdapter.getAvailableLastPage();
				LogUtil.d("lastPage:" + lastPage);
				// Wrap at the last page. Example: lastPage 3 and current 3 give next 4; after
				// firstToLast the pager jumps to 2 and then slides to 3.
				if (lastPage < next)
				{
					mAdapter.firstToLast();
					mAdapter.notifyDataSetChanged();
					setCurrentItem(lastPage - 1, false);
					next = lastPage;
				}
			}
			LogUtil.d("setCurrentItem:" + next);
			setCurrentItem(next, true);

            // The detector hands this value back through onInterceptTouchEvent, so the true
            // returned above for ignored flings claims the touch from the children, while a page
            // change returns false.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent vStart, MotionEvent vEnd, final float dx, final float dy)
        {
            final float distanceX = Math.abs(vEnd.getX() - vStart.getX());
            final float distanceY = Math.abs(vEnd.getY() - vStart.getY());
            // Claims the gesture once it has moved at least FLING_THRESHOLD_SCROLL pixels across
            // and no more vertically than horizontally. Example: 50 px across and 30 down gives
            // 0.6, so true. 30 px across fails the first test, which also keeps a zero distanceX
            // out of the division.
            return (distanceX >= FLING_THRESHOLD_SCROLL && distanceY/distanceX <= 1.0);
        }
    };
	public DlnaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Goes through the override below, which hands mlocal to the base pager.
		this.setOnPageChangeListener(mlocal);
		mGesture = new GestureDetector(mOnGestureListener);
	}
	
	@Override
	public void setOnPageChangeListener(OnPageChangeListener l)
	{
		// Only mlocal reaches the base pager; any other listener replaces the single one that
		// mlocal forwards to.
		if (l == mlocal)
		{
			super.setOnPageChangeListener(l);
		}
		else
		{
			mOnPageChangeListener = l;
		}
	}
	
	public void init(FragmentManager manager)
	{
		LogUtil.d("init");
		// A fresh adapter is built on each call, replacing any earlier one together with the
		// fragments it held.
		mAdapter = new DlnaViewPagerAdapter(manager);
		this.setAdapter(mAdapter);
	}
	public void unInit()
	{
		LogUtil.d("unInit");
		// Each fragment implementing LayoutBaseInterface is paused before it is detached; then all
		// fragments are removed and the adapter released.
		if (mAdapter != null)
		{
			List<Fragment> fragmentList = mAdapter.getFragment();
			if (fragmentList != null)
			{
				for (int i = 0; i < fragmentList.size(); i++)
				{
					Fragment fragment = fragmentList.get(i);
					if (fragment instanceof LayoutBaseInterface)
					{
						LayoutBaseInterface layoutFragment = (LayoutBaseInterface) fragment;
						layoutFragment.onPaused();
						removeChildLayoutBaseInterface(layoutFragment);
					}
				}
			}
			mAdapter.removeAllFragment();
			mAdapter.notifyDataSetChanged();
		}
		setAdapter(null);
		mAdapter = null;
	}
	
	public void setMaxPage(int maxPage)
	{
		if (mAdapter != null)
		{
			mAdapter.setMaxPage(maxPage);
			mAdapter.notifyDataSetChanged();
		}
	}
	
	public void addFragmentData(DlnaViewPagerAdapter.FragmentData fragmentData)
	{
		LogUtil.d("addFragmentData FragmentData:" + fragmentData);
		if (mAdapter != null && fragmentData != null)
		{
			mAdapter.addFragmentData(fragmentData);

			Fragment fragment = fragmentData.getFragment();
			if (fragment instanceof LayoutBaseInterface)
			{
				// Registered as a child so unInit can later pause and remove it.
				addChildLayoutBaseInterface((LayoutBaseInterface) fragment);
			}
		}
	}

	public void addFragment(Fragment fragment, ControlMediaServer.ScreenType type, boolean isEnableKey)
	{
		LogUtil.d("addFragment fragment:" + fragment);
		if (mAdapter != null && fragment != null)
		{
			mAdapter.addFragment(fragment, type, isEnableKey);
			if (fragment instanceof LayoutBaseInterface)
			{
				addChildLayoutBaseInterface((LayoutBaseInterface) fragment);
			}
		}
	}
	
	public ControlMediaServer.ScreenType getCurrentScreenType()
	{
		// Null when no adapter is set.
		return getScreenType(getCurrentItem());
	}
	
	public ControlMediaServer.ScreenType getScreenType(int index)
	{
		if (mAdapter != null)
		{
			return mAdapter.getScreenType(index);
		}
		return null;
	}
	
	public int getCount()
	{
		if (mAdapter != null)
		{
			return mAdapter.getCount();
		}
		return 0;
	}

	public void notifyDataSetChanged()
	{
		if (mAdapter != null)
		{
			mAdapter.notifyDataSetChanged();
		}
	}
	
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
    	if (mAdapter != null) {
			int index = getCurrentItem();
			// Page widths are fractions of the pager width. The loop walks forward from the
			// current page while the summed width stays within 1, and the first key-enabled page
			// whose fragment implements DlnaFragmentInterface gets the key. Example: two pages of
			// 0.5 with the first not key-enabled: the sum becomes 1.0, so the second page is
			// tried, and the next sum exceeds 1 and ends the loop.
			float totalPageWidth = mAdapter.getPageWidth(index);
			do {
				DlnaViewPagerAdapter.FragmentData pagerData = mAdapter.getFragmentData(index);
				// A page without data ends the search.
				if (pagerData == null) {
					break;
				}
				if (pagerData.isEnableKey()) {
					Fragment focusFragment = pagerData.getFragment();
					if (focusFragment instanceof DlnaFragmentInterface) {
						return ((DlnaFragmentInterface) focusFragment).onKeyDown(keyCode, event);
					}
				}
				totalPageWidth += mAdapter.getPageWidth(++index);
			} while (totalPageWidth <= 1);
		}
        // Reached when no page handled the key; the base pager's key handling is not called.
        return false;
	}

    @Override
    public void updateStatus(DlnaManagerCommon dlnaManagerCommon)
    {
    	LogUtil.d("updateStatus");
    	super.updateStatus(dlnaManagerCommon);
    }
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mPageScrolling) {
			// The detector decides interception, so a qualifying horizontal scroll or a true fling
			// result claims the touch.
			return mGesture.onTouchEvent(ev);
		}
		// Every touch is intercepted while a scroll is in progress.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are not passed to the base pager's own handling, so page changes here come from
		// the fling handler, and the event is always consumed.
		if (!mPageScrolling) {
			mGesture.onTouchEvent(event);
		}
		return true;
	}
}
