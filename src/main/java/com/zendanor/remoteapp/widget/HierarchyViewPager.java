package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.util.ArrayList;
import java.util.List;

public class HierarchyViewPager extends ViewPagerEx {

//
// Local Data-member
//
    /**
     * Instance of HierarchyTitleLayout.
     */
    private HierarchyTitleLayout mTitleLayout;

    /**
     * Instance of DlnaManagerCommon.
     */
    private DlnaManagerCommon mManager;

    /* ~ViewPager Setting Value~ */
    /**
     * Instance of HierarchyViewPagerAdapter.
     */
    private HierarchyViewPagerAdapter mAdapter;

    /* ~ViewPager Adapter Setting Value~ */
    /**
     * Flag indicates whether a deletion is pending until the scroll ends.
     */
    private boolean mIsDelete = false;

    /**
     * Flag indicates whether an update is pending until the scroll ends.
     */
    private boolean mIsUpdate = false;

    /**
     * Int value holds the current position of the pager.
     */
    private int mCurrentPosition = -1;

    /**
     * Int value indicates the maximum number of layers shown at once.
     */
    private int mMaxLayer = 1;

    /**
     * Instance of UpdateData.
     */
    private UpdateData mData = null;


//
// Consturctor
//
    /**
     * HierarchyViewPager Constructor
     *
     * @param context Context
     */
    public HierarchyViewPager(Context context) {
        super(context);

        setOnPageChangeListener(mlocal);
    }

    /**
     * HierarchyViewPager Constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public HierarchyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnPageChangeListener(mlocal);
    }



//
// Local Data-member
//
    /**
     * enum value indicates procedure.<br/>
     *<ul>
     * <li>PROCEDURE_FIRST_ANI
     *   <ul>
     *    <li>First Animation -> Fragments Udate</li>
     *   </ul>
     * </li>
     *
     * <li>PROCEDURE_FIRST_UPDATE
     *   <ul>
     *    <li>Fragments Udate -> Animation</li>
     *   </ul>
     * </li>
     *
     * <li>PROCEDURE_NO_ANI
     *   <ul>
     *    <li>Fragments Udate -> No Animation</li>
     *   </ul>
     * </li>
     * </ul>
     */
    public enum Procedure {
        /*
         * First Animation -> Fragments Udate
         */
        FIRST_ANI,

        /*
         * Fragments Udate -> Animation
         */
        FIRST_UPDATE,

        /*
         * Fragments Udate(No Animation)
         */
        NO_ANI
    }

    /**
     * enum value indicates the title.
     */
    public enum TitleStyle {
        /**
         * The Current Title.
         */
        CURRENT,
        /**
         * The History Title.
         */
        HISTORY
    }

    /**
     * Instance of TitleStyle.
     */
    private TitleStyle mTitleShowStyle = null;

    /**
     * Listener set from outside, called after the internal listener.
     */
    private OnPageChangeListener mOuterPageChangeListener = null;


    /**
     * OnPageChangeListener implementation.<br/>
     * <ul>
     * <li>onPageScrolled => N/A</li>
     * <li>onPageScrollStateChanged
     *   <ul>
     *    <li>Remove Fragment if Delete Flag is true.</li>
     *    <li>Update Fragment if Update Flag is true and UpdateData Procedure is First Ani.</li>
     *    <li>Reset Flag for update.</li>
     *   </ul>
     * </li>
     * <li>onPageSelected => N/A</li>
     * </ul>
     */
    private OnPageChangeListener mlocal = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Pending work runs only once the scroll settles on the new page. A delete takes
            // priority over an update in the same idle callback.
            if (state == SCROLL_STATE_IDLE) {
                if (mIsDelete) {
                    /**
                     * Remove Fragement.
                     */
                    removeFragment(mCurrentPosition);
                    mIsDelete = false;
                } else if (mIsUpdate) {
                    /**
                     * Update Fragement with UpdateData Procedure is PROCEDURE_FIRST_ANI
                     */
                    if (mIsUpdate && mData != null) {
                        // Only FIRST_ANI defers the update. The other procedures update before
                        // scrolling.
                        if (mData.getProcedure() == Procedure.FIRST_ANI) {
                            update(mData.getPos(), mData.getFrag(), mData.getSize(), mData.getTitle(), mData.getSep());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    /*
                     * Reset Flag for update.
                     */
                    mIsUpdate = false;
                    // The pending data is cleared even when it was not applied, so a later idle
                    // state cannot replay it.
                    mData = null;
                }

                /**
                 * Update HierarchyViewPager state.
                 */
                updateStatus();
            }

            /**
             * Fire Originally OnPageScrollStateChanged.
             */
            if (mOuterPageChangeListener != null) {
                mOuterPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            //N/A
        }

        @Override
        public void onPageSelected(int position) {
            //N/A
        }
    };

    /**
     * Override setOnPageChangeListener().
     * <ul>
     * <li>Only the inner listener is registered to the ViewPager;</li>
     * <li>any other listener is kept and called from the inner listener.<br/>
     * </li>
     * </ul>
     *
     * @param listener OnPageChangeListener
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // The constructors register mlocal, and only that reaches ViewPager. Any other listener is
        // stored and called at the end of mlocal's onPageScrollStateChanged(), so the pending
        // delete or update is applied before outside code sees the state change. Only one outside
        // listener is kept; a new one replaces the previous one.
        if (listener != mlocal) {
            mOuterPageChangeListener = listener;
        } else {
            super.setOnPageChangeListener(listener);
        }
    }

    /**
     * Initialization that HierarchyViewPager.
     *
     * @param fm FragmentManager
     * @param title HierarchyTitleLayout
     * @param maxlayer int
     * @param style TitleStyle
     */
    public void init(FragmentManager fm, HierarchyTitleLayout title, int maxlayer, TitleStyle style) {
        LogUtil.d("HierarchyViewPager init( TitleLayout : " + title + " , MaxLayer : " + maxlayer + " , TitleStyle : " + style + " )");
        // -1 marks an empty pager. addFragment() sets it to the last index.
        mCurrentPosition = -1;
        mTitleShowStyle = style;
        mIsDelete = false;
        mIsUpdate = false;

        mData = null;

        mTitleLayout = title;

        /**
         * If HierarchyTitleLayout instance's available , set TitleStyle.
         */
        if (mTitleLayout != null) {
            mTitleLayout.setTitleStype(mTitleShowStyle);
        }

        mMaxLayer = maxlayer;

        /**
         * Make the Max Layer at least '1'.
         */
        if (mMaxLayer <= 1) {
            mMaxLayer = 1;
        }

        /**
         * Prepare Adapter and set to the HierarchyViewPager.
         */
        mAdapter = new HierarchyViewPagerAdapter(fm, getContext(), mMaxLayer);
        setAdapter(mAdapter);
    }

    /**
     * Check the HierarchyViewPager is working.
     */
    public boolean isWorking() {
        return mIsDelete || mIsUpdate;
    }

    /**
     * Add fragment.
     *
     * @param frag Fragment
     * @param size int
     * @param titleView View
     * @param sep View
     * @param procedure Procedure
     */
    public void addFragment(Fragment frag, int size, View titleView, View sep, Procedure procedure) {
        LogUtil.d("HierarchyViewPager addFragment( TitleView : " + titleView + " , PageSize : " + size + " )");
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }

        if (frag != null) {
            // A page can never be wider than all layers together. For example, with 3 layers a
            // size of 5 becomes 3.
            if (size > mMaxLayer) {
                size = mMaxLayer;
            }

            mAdapter.addFragment(frag, size);
            mCurrentPosition = mAdapter.getCount() - 1;

            if (frag instanceof LayoutBaseInterface) {
                addChildLayoutBaseInterface((LayoutBaseInterface) frag);
            }
        }

        // This runs even when frag is null, so a title-only add still refreshes the pager.
        mAdapter.notifyDataSetChanged();

        if (mTitleLayout != null) {
            mTitleLayout.addViewItem(titleView, sep);
            setTitleView();
        }

        // UI表示の移動
        if (getCurrentItem() != mAdapter.getViewLeftPosition()) {
            /**
             * If procedure is PROCEDURE_NO_ANI, does not show the Animation.
             */
            boolean isAni = true;
            if (procedure == Procedure.NO_ANI) {
                isAni = false;
            }
            setCurrentItem(mAdapter.getViewLeftPosition(), isAni);
        }

        updateStatus();
    }

    /**
     * Delete the fragments to the right of the specified position.
     *
     * @param position int
     */
    public void deleteFragment(int position) {
        LogUtil.d("HierarchyViewPager deleteFragment( leftPosition : " + position + " )");
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }

        // Requires at least one page to the right of position, and requires the view not to start
        // at position already.
        if (!(position + 1 <= mCurrentPosition) || mAdapter.getViewLeftPosition() == position) {
            return;
        }

        // 画面切り替え時に削除を行う
        mIsDelete = true;
        // Keeps pages from position up to the first index where the sizes add up to a full screen.
        // For sizes [1,1,2] and 3 layers, position 0 gives 2.
        mCurrentPosition = mAdapter.getRightPosition(position);

        removeTitle(mCurrentPosition);

        // UI表示の移動
        setCurrentItem(position, true);
    }

    /**
     * Delete last fragment.
     */
    public void deleteLastFragment() {
        LogUtil.d("HierarchyViewPager deleteLastFragment()");
        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }

        // 画面切り替え時に削除を行う
        mIsDelete = true;
        mCurrentPosition--;
        // Keeps the empty value -1 as the lower bound.
        if (mCurrentPosition < 0) {
            mCurrentPosition = -1;
        }

        removeTitle(mCurrentPosition);

        // UI表示の移動
        if (getCurrentItem() != mAdapter.getViewLeftPosition(mCurrentPosition)) {
            // Scrolling leaves the last page out of view, and removal follows on idle.
            setCurrentItem(mAdapter.getViewLeftPosition(mCurrentPosition), true);
        } else {
            // 同じ画面のまま続ける場合は、onPageScrollStateChanged()が発行されない
            // 無駄な動作はさせないままリセット状態を行う
            mIsDelete = false;
            updateStatus();
        }
    }

    /**
     * Update fragment.
     *
     * @param position int
     * @param frag Fragment
     * @param size int
     * @param titleView View
     * @param sep View
     * @param procedure Procedure
     */
    public void updateFragment(int position, Fragment frag, int size, View titleView, View sep, Procedure procedure) {
        LogUtil.d("HierarchyViewPager updateFragment( Update position : " + position + " , PageSize : " + size + " , TitleView : " + titleView + " )");

        if (isWorking()) {
            LogUtil.d("HierarchyViewPager working");
            return;
        }

        // An update at the index just past the last page is treated as an add.
        if (mCurrentPosition + 1 == position) {
            /*
             * position == mCurrentPosition + 1の場合、addFragment()
             */
            LogUtil.d("updateFragment => addFragment");
            addFragment(frag, size, titleView, sep, procedure);
        } else if (mCurrentPosition == position) {
            /*
             * position == mCurrentPositionの場合、updateFragment()
             */
            if (procedure == Procedure.FIRST_ANI) {
                LogUtil.d("PROCEDURE_FIRST_ANI");
                mIsUpdate = true;

                mData = new UpdateData(position, frag, size, titleView, sep, procedure);

                /**
                 * If the page fills all layers, the first animation is impossible.
                 */
                if (size >= mMaxLayer) {
                    LogUtil.d("First Ani Impossible -> First Update After Ani");
                    mData = null;
                    mIsUpdate = false;
                    update(position, frag, size, titleView, sep);

                    mAdapter.notifyDataSetChanged();
                    setCurrentItem(mAdapter.getViewLeftPosition(), true);
                } else {
                    // Scrolls one page left. The replacement is applied when the scroll reaches
                    // idle.
                    if (mAdapter.getViewLeftPosition() == position && position > 0) {
                        /**
                         * First Ani After Update
                         */
                        LogUtil.d("First Ani After Update");
                        setCurrentItem(mAdapter.getViewLeftPosition() - 1, true);

                    } else {
                        /**
                         * No Ani Only Update
                         */
                        LogUtil.d("No Ani Only Update");
                        mData = null;
                        mIsUpdate = false;
                        update(position, frag, size, titleView, sep);

                        mAdapter.notifyDataSetChanged();

                        // 変化があるかもしれないのでステータス更新
                        updateStatus();
                    }
                }
            } else if (procedure == Procedure.FIRST_UPDATE) {
                LogUtil.d("PROCEDURE_FIRST_UPDATE");

                update(position, frag, size, titleView, sep);

                mAdapter.notifyDataSetChanged();

                setCurrentItem(mAdapter.getViewLeftPosition(), true);

            } else if (procedure == Procedure.NO_ANI) {
                LogUtil.d("PROCEDURE_NO_ANI");
                update(position, frag, size, titleView, sep);

                mAdapter.notifyDataSetChanged();

                setCurrentItem(mAdapter.getViewLeftPosition(), false);
            }
        }
    }

    /**
     * Fragment update function.
     *
     * @param position int
     * @param frag Fragment
     * @param size int
     * @param titleView View
     * @param sep View
     */
    private void update(int position, Fragment frag, int size, View titleView, View sep) {
        // A null frag only replaces the title. The page list and mCurrentPosition are left
        // unchanged.
        if (frag != null) {
            if (size > mMaxLayer) {
                size = mMaxLayer;
            }
            // The replaced fragment is paused and unregistered before the new one is registered,
            // so only the new one stays a child.
            final Fragment old = mAdapter.updateFragment(position, frag, size);
            if (old instanceof LayoutBaseInterface) {
                final LayoutBaseInterface frame = (LayoutBaseInterface)old;
                frame.onPaused();
                removeChildLayoutBaseInterface(frame);
            }
            // Pages after position stay in the adapter, but mCurrentPosition now points here.
            mCurrentPosition = position;

            if (frag instanceof LayoutBaseInterface) {
                addChildLayoutBaseInterface((LayoutBaseInterface) frag);
            }
        }

        if (mTitleLayout != null && titleView != null) {
            mTitleLayout.updateView(position, titleView, sep);
            setTitleView();
        }
    }

    /**
     * Inner class to hold UpdateData for Update.
     */
    private class UpdateData {
        /**
         * Int value indicates the position.
         */
        int mPos;
        /**
         * Fragment value indicates the new Fragment.
         */
        Fragment mFrag;
        /**
         * Int value indicates the layer size.
         */
        int mSize;
        /**
         * View value indicates the Title.
         */
        View mTitle;
        /**
         * View value indicates the separator.
         */
        View mSep;
        /**
         * Procedure value indicates the procedure for update.
         */
        Procedure mProcedure;

        /**
         * UpdateData Constructor.
         *
         * @param pos int
         * @param frag Fragment
         * @param size int
         * @param title View
         * @param sep View
         * @param procedure Procedure
         */
        public UpdateData(int pos, Fragment frag, int size, View title, View sep, Procedure procedure) {
            mPos = pos;
            mFrag = frag;
            mSize = size;
            mTitle = title;
            mSep = sep;
            mProcedure = procedure;
        }

        /**
         * Get the position.
         */
        public int getPos() {
            return mPos;
        }

        /**
         * Get the Fragment.
         */
        public Fragment getFrag() {
            return mFrag;
        }

        /**
         * Get the Size.
         */
        public int getSize() {
            return mSize;
        }

        /**
         * Get the Title.
         */
        public View getTitle() {
            return mTitle;
        }

        /**
         * Get the Separator.
         */
        public View getSep() {
            return mSep;
        }

        /**
         * Get the Procedure.
         */
        public Procedure getProcedure() {
            return mProcedure;
        }
    }

    /**
     * Remove fragment's function.
     *
     * @param position int
     */
    private void removeFragment(int position) {
        mIsDelete = false;
        // 最左ポジション
        if (position < mMaxLayer - 1) {
            position = mMaxLayer - 1;
        }

        final List<Fragment> rmFragments = mAdapter.removeFragment(position);
        removeLayoutBaseInterfaceFragment(rmFragments);

        // Pages after position have gone, so the current position becomes the new last index.
        mCurrentPosition = mAdapter.getCount() - 1;

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Remove title's function.
     *
     * @param position int
     */
    private void removeTitle(int position) {
        if (mTitleLayout != null) {
            /*
             * 最左ポジションを設定
             */
            if (position < mMaxLayer - 1) {
                position = mMaxLayer - 1;
            }

            mTitleLayout.removeView(position);
            mTitleLayout.showTitleView(position - 1, mTitleShowStyle);
        }
    }

    /**
     * Holds the current Fragments and their sizes.
     */
    public class FragmentData {
        /**
         * List value holds Fragment.
         */
        private List<Fragment> mFragments = new ArrayList<Fragment>();
        /**
         * List value holds Size.
         */
        private List<Integer> mSize = new ArrayList<Integer>();

        /**
         * Get Fragment List.
         */
        public List<Fragment> getFragmentList() {
            for (int i = 0; i < mFragments.size(); i++) {
                LogUtil.d("getFragmentList fragment : " + mFragments.get(i));
            }
            return mFragments;
        }

        /**
         * Set Fragment List.
         */
        public void setFragmentList(List<Fragment> list) {
            mFragments = list;
        }

        /**
         * Get Size List.
         */
        public List<Integer> getSizeList() {
            for (int i = 0; i < mSize.size(); i++) {
                LogUtil.d("getSizeList size : " + mSize.get(i));
            }
            return mSize;
        }

        /**
         * Set Size List.
         */
        public void setSizeList(List<Integer> list) {
            mSize = list;
        }
    }

    /**
     * Title View's properties setting.
     */
    private void setTitleView() {
        if (mTitleLayout != null) {
            mTitleLayout.showTitleView(mAdapter.getViewLeftPosition(), mTitleShowStyle);
        }
    }

    /**
     * Get current Position.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Get the current Fragments and sizes.
     */
    public FragmentData getFragmentData() {
        final FragmentData data = new FragmentData();
        data.setFragmentList(mAdapter.getCurrentFragments());
        data.setSizeList(mAdapter.getCurrentSizes());
        return data;
    }

    /**
     * Remove all Fragment.
     */
    public void removeAllFragment() {
        LogUtil.d("HierarchyViewPager removeAllFragment()");
        if (mTitleLayout != null) {
            mTitleLayout.removeAllView();
        }

        final List<Fragment> rmFragments = mAdapter.removeAll();
        removeLayoutBaseInterfaceFragment(rmFragments);

        mAdapter.notifyDataSetChanged();

        mCurrentPosition = -1;
        mIsDelete = false;
        mIsUpdate = false;
    }

    /**
     * Get the specifid position Fragment.
     *
     * @param position int
     */
    public Fragment getFragment(int position) {
        // Returns null for an index outside 0 to size-1, including -1 when the pager is empty.
        final List<Fragment> fragments = mAdapter.getCurrentFragments();
        Fragment result = null;

        if (fragments.size() > position && position >= 0) {
            result = fragments.get(position);
        }

        return result;
    }

    /**
     * Get Current Fragment.
     */
    public Fragment getCurrentFragment() {
        return getFragment(getCurrentPosition());
    }


//
// Override
//
    /**
     * Override function of refresh().
     */
    @Override
    public void refresh(DlnaManagerCommon manager) {
        super.refresh(manager);
        mManager = manager;
    }

    /**
     * Override function of View.onTouchEvent().
     *
     * @param event MotionEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * Return true , due not to scroll.
         */
        return true;
    }
    /**
     * Override function of View.onInterceptTouchEvent().
     *
     * @param event MotionEvent
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        /**
         * Return false , due not to horizontalscroll.
         */
        return false;
    }


//
// Private function
//
    /**
     * Update HierarchyViewPager state.
     */
    private void updateStatus() {
        if (mManager != null) {
            updateStatus(mManager);
        }
    }

    /**
     * Remove BaseLayoutInterface Fragment.
     *
     * @param fragments List
     */
    private void removeLayoutBaseInterfaceFragment(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        for (int i = 0; i < fragments.size(); i++) {
            final Fragment frag = fragments.get(i);
            if (frag instanceof LayoutBaseInterface) {
                final LayoutBaseInterface frame = (LayoutBaseInterface)frag;
                frame.onPaused();
                removeChildLayoutBaseInterface(frame);
            }
        }
    }
}
