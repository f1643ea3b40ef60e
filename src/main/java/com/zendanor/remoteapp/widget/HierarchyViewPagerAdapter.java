package com.zendanor.remoteapp.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HierarchyViewPagerAdapter extends FragmentStatePagerAdapter {

//
// Local Data-member
//
    /**
     * List value holds Fragment.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * List value holds Size.
     */
    private List<Integer> mSize = new ArrayList<Integer>();

    /**
     * Int value indicates the layer count.
     */
    private int mMaxLayer = 1;


//
// Constructor
//
    /**
     * HierarchyViewPagerAdapter Constructor.
     *
     * @param fm FragmentManager
     * @param c Context
     * @param layer int
     */
    public HierarchyViewPagerAdapter(FragmentManager fm, Context c, int layer) {
        super(fm);

        /**
         * Preparing for Layer.
         */
        mMaxLayer = layer;
    }


//
// Local function
//
    /**
     * Add new Fragment.
     *
     * @param fragment Fragment
     * @param size int
     */
    public void addFragment(Fragment fragment, int size) {
        mFragments.add(fragment);
        mSize.add(size);
    }

    /**
     * Get Current Fragments list.
     */
    public List<Fragment> getCurrentFragments() {
        return mFragments;
    }

    public List<Integer> getCurrentSizes() {
        return mSize;
    }

    /**
     * Get Left Position of the HierarchyViewPager.
     */
    public int getViewLeftPosition() {
        return getViewLeftPosition(mSize.size() - 1);
    }

    /**
     * Get Right Position of the HierarchyViewPager.
     *
     * @param position int
     */
    public int getRightPosition(int position) {
        // Returns 0 when position is out of range, or when the pages from position onward never
        // fill mMaxLayer.
        int result = 0;

        if (position < mSize.size()) {
            int size = 0;
            // Adds sizes rightwards from position and returns the first index where the sum
            // reaches mMaxLayer. For sizes [1,1,2] with 3 layers, position 0 sums 1, 2 and 4 and
            // returns 2.
            for (int offset = 0; ((position + offset) < mSize.size()); offset++) {
                size += mSize.get(position + offset);
                if (size >= mMaxLayer) {
                    return (position + offset);
                }
            }
        }

        return result;
    }

    /**
     * Get Left Position.
     *
     * @param position int
     */
    public int getViewLeftPosition(int position) {
        // Adds sizes leftwards from position and returns the index where the sum first reaches
        // mMaxLayer, which is the leftmost page still visible. For sizes [1,1,2] with 3 layers,
        // position 2 sums 2 and then 3 and returns 1. Index 0 is never summed, so if the screen is
        // not filled the result is 0.
        int result = 0;

        if (position <= mSize.size() - 1) {

            int size = 0;
            while (position > 0) {
                size += mSize.get(position);
                if (size >= mMaxLayer) {
                    return position;
                }
                position--;
            }
        }

        return result;
    }

    /**
     * Update specified Fragment.
     *
     * @param position int
     * @param fragment Fragment
     * @param size int
     */
    public Fragment updateFragment(int position, Fragment fragment, int size) {
        // Throws IndexOutOfBoundsException when position is not an existing index.
        final Fragment old = mFragments.get(position);
        mFragments.set(position, fragment);
        mSize.set(position, size);
        return old;
    }

    /**
     * Remove the Fragments after the specified position in List.
     *
     * @param position int
     */
    public List<Fragment> removeFragment(int position) {
        // New lists are built instead of changing the old ones in place, so lists handed out
        // earlier by getCurrentFragments() keep the previous contents.
        final List<Fragment> all = mFragments;
        final List<Integer> sizes = mSize;

        final List<Fragment> deleteFragments = new ArrayList<Fragment>();

        mFragments = new ArrayList<Fragment>();
        mSize = new ArrayList<Integer>();

        // Indices up to and including position are kept. The rest are returned for the caller to
        // pause.
        for (int i = 0; i< all.size(); i++) {
            if(i <= position) {
                mFragments.add(all.get(i));
                mSize.add(sizes.get(i));
            } else {
                deleteFragments.add(all.get(i));
            }
        }
        return deleteFragments;
    }

    /**
     * Clear all Fragment in List.
     */
    public List<Fragment> removeAll() {
        final List<Fragment> all = mFragments;
        mFragments = new ArrayList<Fragment>();
        mSize = new ArrayList<Integer>();
        return all;
    }


//
// Override
//
    /**
     * Override function of FragmentStatePagerAdapter.getCount().
     */
    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * Override function of FragmentStatePagerAdapter.getPageWidth().
     *
     * @param position int
     */
    @Override
    public float getPageWidth(int position) {
        /*
         * 現在のSizeに合わせた設定を行う
         */
        int layer = Math.max(1, mMaxLayer);
        return Math.max(1/(float)layer, (float)mSize.get(position) / (float)mMaxLayer);
    }

    /**
     * Override function of FragmentStatePagerAdapter.getItemPosition().
     *
     * @param arg0 Object
     */
    @Override
    public int getItemPosition(Object arg0) {
        // Compares by identity. A fragment that was replaced or removed gets POSITION_NONE, so
        // notifyDataSetChanged() destroys it in the pager.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) == (Fragment)arg0) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    /**
     * Override function of FragmentStatePagerAdapter.getItem().
     *
     * @param position int
     */
    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        // Returns null for an index outside the list rather than throwing.
        if (position >= 0 && position < mFragments.size()) {
            result = mFragments.get(position);
        }
        return result;
    }
}
