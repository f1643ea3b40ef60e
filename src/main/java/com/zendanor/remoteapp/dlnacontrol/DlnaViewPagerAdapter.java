/*
 * Supplies a ViewPager with an ordered list of fragments, each tagged with a screen type and a key
 * flag, and shows mMaxPage pages side by side by giving each page 1/mMaxPage of the width. Each
 * entry records the width it was last shown with, so getItemPosition can return POSITION_NONE
 * after the page count changes and make the pager rebuild that page. Callers can also rotate the
 * list, ask for the last index that still fills the screen, and forward status updates or pause
 * calls to fragments that implement LayoutBaseInterface.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class DlnaViewPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Holds one pager entry. A width of 0 means no width has been recorded yet; getPageWidth fills
	 * it in the first time the page is measured.
	 */
	public static class FragmentData {
		FragmentData(Fragment fragment, ControlMediaServer.ScreenType type, boolean enableKey) {
			mFragment = fragment;
			mType = type;
			mEnableKey = enableKey;
			mWidth = (float) 0.0;
		}
		Fragment getFragment() {
			return mFragment;
		}
		ControlMediaServer.ScreenType getType() {
			return mType;
		}
		boolean isEnableKey() {
			return mEnableKey;
		}
		float getWidth() {
			return mWidth;
		}
		void setWidth(float width) {
			mWidth = width;
		}
		private Fragment mFragment;
		private ControlMediaServer.ScreenType mType;
		private boolean mEnableKey;
		private float mWidth;
	}
	private List<FragmentData> mFragmentDatas = new ArrayList<FragmentData>();
	private int mMaxPage = 1;

	public DlnaViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
        // Returns null for out-of-range positions instead of throwing.
        if (0 <= position && position < mFragmentDatas.size()) {
        	return mFragmentDatas.get(position).getFragment();
        }
        return null;
	}
	@Override
	public int getCount() {
        return mFragmentDatas.size();
	}

	@Override
	public float getPageWidth(int position) {
        // setMaxPage rejects values below 1, so this never divides by zero. For example, mMaxPage
        // 3 gives each page about 0.333 of the pager width.
        float width = 1.0F / mMaxPage;
        if (0 <= position && position < mFragmentDatas.size()) {
        	FragmentData frgData = mFragmentDatas.get(position);
        	// Only the first measurement is stored here; getItemPosition compares later
        	// measurements against it.
        	if (frgData.getWidth() == 0) {
        		frgData.setWidth(width);
        	}
        }
        return width;
	}

	@Override
	public int getItemPosition(Object object) {
        for (int i = 0; i < mFragmentDatas.size(); ++i) {
        	FragmentData frgData = mFragmentDatas.get(i);
        	if (frgData == null) {
        		continue;
        	}
			Fragment frg = frgData.getFragment();
        	if (frg == null) {
        		continue;
        	}
            // If mMaxPage changed since the stored width was recorded, the width is updated and
            // the loop ends with POSITION_NONE, so the pager recreates the page. For example, 1.0
            // is stored, then setMaxPage(2) makes the new width 0.5, which does not match. The
            // next call then sees 0.5 == 0.5 and returns i.
            if (frg.equals(object)) {
                float width = getPageWidth(i);
                if (width == frgData.getWidth()) {
                    return i;
                } else {
                	frgData.setWidth(width);
                }
            }
        }
        return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}

	public void setMaxPage(int maxPage) {
		if (maxPage > 0) {
			mMaxPage = maxPage;
		}
	}
	public void addFragmentData(FragmentData fData) {
        mFragmentDatas.add(fData);
	}
	public void addFragment(Fragment fragment, ControlMediaServer.ScreenType type, boolean enableKey) {
        mFragmentDatas.add(new FragmentData(fragment, type, enableKey));
	}
	public void removeAllFragment() {
      mFragmentDatas.clear();
	}
	public ControlMediaServer.ScreenType getScreenType(int position) {
        if (0 <= position && position < mFragmentDatas.size()) {
        	FragmentData fData = mFragmentDatas.get(position);
        	if (fData != null) {
        		return fData.getType();
        	}
        }
		return null;
	}
	public List<Fragment> getFragment() {
		List<Fragment> frgmnts = new ArrayList<Fragment>();
        for (int i = 0; i < mFragmentDatas.size(); ++i) {
        	FragmentData fData = mFragmentDatas.get(i);
        	if (fData == null) {
        		continue;
        	}
			Fragment frg = fData.getFragment();
        	if (frg == null) {
        		continue;
        	}
        	frgmnts.add(frg);
        }
		return frgmnts;
	}
	public FragmentData getFragmentData(int index) {
        if (0 <= index && index < mFragmentDatas.size()) {
        	return mFragmentDatas.get(index);
        } else {
        	return null;
        }
	}
	public int getAvailableLastPage() {
		// Returns max(0, size - mMaxPage), the lowest start index whose page and the pages after
		// it fill the screen. For example, size 5 and mMaxPage 2 stop at position 3; mMaxPage 1
		// gives 4; mMaxPage 10 runs down to 0.
		int lastPage = 0;
		int offset = 0;
		final int size = mFragmentDatas.size();
		if (size <= 1) {
			return 0;
		}
		// To fill the empty space
		for (int position = mFragmentDatas.size() - 1; position >= 0; --position) {
			if (mMaxPage <= offset + 1) {
				lastPage = position;
				break;
			} else {
				lastPage = position;
			}
			offset++;
		}
		return lastPage;
	}

	public void lastToFirst() {
		// Rotates the list one step to the right; a list with fewer than two entries is left as
		// is.
		if (mFragmentDatas.size() > 1) {
			FragmentData frag = mFragmentDatas.get(mFragmentDatas.size() - 1);
			mFragmentDatas.remove(mFragmentDatas.size() - 1);
			mFragmentDatas.add(0, frag);
		}
	}
	public void firstToLast() {
		// Rotates the list one step to the left, the reverse of lastToFirst.
		if (mFragmentDatas.size() > 1) {
			FragmentData frag = mFragmentDatas.get(0);
			mFragmentDatas.remove(0);
			mFragmentDatas.add(frag);
		}
	}
	public void updateStatus(DlnaManagerCommon dlnaManager) {
        for (FragmentData fData : mFragmentDatas) {
        	if (fData == null) {
        		continue;
        	}
	        Fragment fragment = fData.getFragment();
	        // Fragments that do not implement LayoutBaseInterface are skipped without any error.
	        if (fragment instanceof LayoutBaseInterface) {
	            LayoutBaseInterface interf = (LayoutBaseInterface) fragment;
	            interf.updateStatus(dlnaManager);
	        }
        }
	}
	public void onPaused() {
        for (FragmentData fData : mFragmentDatas) {
        	if (fData == null) {
        		continue;
        	}
	        Fragment fragment = fData.getFragment();
	        if (fragment instanceof LayoutBaseInterface) {
	            LayoutBaseInterface interf = (LayoutBaseInterface) fragment;
	            interf.onPaused();
	        }
        }
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
