/*
 * Container fragment that places a main DLNA fragment and a queue fragment in two layout areas.
 * The children are supplied through setters before the view is created. onCreateView inflates the
 * root once, reuses it later, and attaches each child that is present through a child fragment
 * transaction. The instance is retained, so the root view and child references survive activity
 * recreation. Key events go only to the main fragment.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentTransaction;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueFragment;
import com.zendanor.remoteapp.widget.FragmentEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class DlnaListAndQueueFragment extends FragmentEx implements DlnaFragmentInterface {
    private View mRootView = null;
    private DlnaFragment mMainFragment = null;
    private DlnaQueueFragment mQueueFragment = null;
    private RelativeLayoutEx mMainView = null;
    private RelativeLayoutEx mQueueView = null;

    /****************************************************************
     * Implements Methods For Fragment                              *
     * *************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining keeps mRootView and the child fields across activity recreation, which is what
        // lets onCreateView reuse the root instead of inflating again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("onCreateView");

        if ( mRootView == null ) {
            mRootView = inflater.inflate( R.layout.dlna_list_and_queue, container, false );
        } else {
            // A reused root may still be attached to the previous container, and a view with a
            // parent cannot be added elsewhere.
            ViewParent vr = mRootView.getParent();
            if ( vr != null && vr instanceof ViewGroup ) {
                ((ViewGroup)vr).removeView( mRootView );
            }
        }

        // Looked up on every call; the ids of these areas serve as the containers for the child
        // transaction.
        mMainView = (RelativeLayoutEx)mRootView.findViewById(R.id.list);
        mQueueView = (RelativeLayoutEx)mRootView.findViewById(R.id.queue);

        // replace swaps out any fragment already in an area, so re-running this on each view
        // creation does not stack duplicates.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if ( mMainFragment != null ) {
            transaction.replace(mMainView.getId(), mMainFragment);
            mMainView.addChildLayoutBaseInterface(mMainFragment);
        }
        if ( mQueueFragment != null ) {
            transaction.replace(mQueueView.getId(), mQueueFragment);
            mQueueView.addChildLayoutBaseInterface(mQueueFragment);
        }
        // Committed even when both children are null, which makes an empty transaction.
        transaction.commit();

        return mRootView;
    }

    /****************************************************************
     * Protected Methods                                            *
     * *************************************************************/
    @Override
    protected View getRootView() {
        return mRootView;
    }

    /****************************************************************
     * Public Methods                                               *
     * *************************************************************/
    public void setMainFragment(DlnaFragment fragment) {
        // Takes effect only at the next onCreateView, since attaching happens there.
        mMainFragment = fragment;
    }

    public void setQueueFragment(DlnaQueueFragment fragment) {
        mQueueFragment = fragment;
    }

    /****************************************************************
     * Overridden Methods For Fragment                              *
     * *************************************************************/
    @Override
    public void onDestroyView() {
        LogUtil.d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
    }

    /****************************************************************
     * Implements Methods For DlnaFragmentInterface                 *
     * *************************************************************/
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // The queue fragment never receives key events.
        if ( mMainFragment != null ) {
            return mMainFragment.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }
}
