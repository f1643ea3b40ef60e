/*
 * Hosts the playback screen. It inflates the layout named in its arguments, builds one player
 * control on that view, and passes listener, enable, key and teardown calls on to that control.
 * The instance is retained, so the inflated view and the control outlive activity recreation.
 * onPreViewRearrange and onPostViewRearrange set and clear a flag around a rotation, and while
 * that flag is set onDestroy keeps the view. A listener or enable state set before the control
 * exists is stored and applied once initControl builds the control.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.FragmentEx;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class PlaybackFragment extends FragmentEx {

	/**
	 * Argument key for the layout resource that onCreateView inflates; when the key is absent,
	 * R.layout.n11_playback is used.
	 */
	public static final String ARG_LAYOUT = "arg_layout";

	/**
	 * Argument key that selects which ControlBase subclass initControl builds; when absent, it
	 * defaults to the content player.
	 */
	public static final String CONTROL_TYPE = "CONTROL_TYPE";
	public static final String IS_FROM_NETUSB = "IS_FROM_NETUSB";
    private View mRoot = null;

    private ControlBase.OnListener mOnListener;

	private ControlBase mControl;


    private Activity mActivity;

    private boolean mIsEnable = true;


    /**
     * True from onPreViewRearrange until onPostViewRearrange, so onDestroy keeps mRoot during that
     * window.
     */
    private boolean mIsOrientationChanging;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retaining the instance keeps mRoot and mControl across activity recreation, which is
		// what lets onCreateView reuse the view.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated only once; later calls return the same instance.
		if (mRoot == null) {
			Bundle arguments = getArguments();
            mRoot = inflater.inflate(arguments.getInt(ARG_LAYOUT, R.layout.n11_playback), container, false);

            // ベースとなるViewが作成されたので、コントロールを作成する
            initControl();

		} else {
            // 保持しているViewに親が設定されていると再利用できないので、必要なら親Viewから削除する
            ViewParent parent = mRoot.getParent();
            // A view can have only one parent, so it is detached from its previous container
            // before being returned for a new one.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(mRoot);
            }

            // The retained control still holds the activity it was built with, so it is pointed at
            // the one most recently passed to onAttach.
            mControl.setActivity(mActivity);

		}
		return mRoot;
	}

    @Override
    protected View getRootView() {
        return mRoot;
    }

    @Override
    protected LayoutBaseInterface getRootLayoutBaseInterface() {
        return mControl;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;

        // On first creation onAttach runs before onCreateView, so this call returns early while
        // mRoot is null and the call in onCreateView builds the control; on later attaches
        // mControl already exists and nothing is rebuilt.
        initControl();
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }


	@Override
	public void onDestroy() {
        // 画面回転中はViewを保持したままにする
        if (! mIsOrientationChanging) {
            mRoot = null;
        }
        
		super.onDestroy();
	}

	/**
	 * Stores the listener so that initControl can apply it to a control created later; if a
	 * control already exists, the listener is passed on at once.
	 */
	public void setOnListner(ControlBase.OnListener onListener) {
		mOnListener = onListener;
		if (mControl != null) {
            mControl.setOnListener(onListener);
        }
	}



    /**
     * Builds the control only once, and only after both the root view and the activity are known;
     * calls before that, or after it, do nothing. A CONTROL_TYPE other than the two handled cases
     * leaves mControl null, so a later call tries again.
     */
    private void initControl() {
        if (mControl != null) {
            return;
        }

        if (mRoot == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        Bundle arguments = getArguments();
        int controlType = arguments.getInt(CONTROL_TYPE, ShortcutInfo.CONTROL_CONTENT_PLAYER);

        switch (controlType) {
            case ShortcutInfo.CONTROL_NET_USB:
                mControl = new NetUsbPlayer(mActivity, arguments, mRoot);
                LogUtil.d("CONTROL_NET_USB");
                break;
            case ShortcutInfo.CONTROL_CONTENT_PLAYER:
                mControl = new ContentPlayer(mActivity, arguments, mRoot);
                LogUtil.d("CONTROL_CONTENT_PLAYER");
                break;
        }

        // Replays the listener and enable state recorded before the control existed.
        setOnListner(mOnListener);
        setEnable(mIsEnable);
    }


    /**
     * Like setOnListner, keeps the value so it can be applied to a control that has not been
     * created yet.
     */
    public void setEnable(boolean isEnable) {
        mIsEnable = isEnable;
        if (mControl != null) {
            mControl.setEnable(mIsEnable);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        LogUtil.IN();

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.IN();

    }

    @Override
    public void onDestroyView() {

        // Only the control is told to clean up here; mRoot and mControl stay set, and onCreateView
        // reuses them on the next call.
        if (mControl != null) {
            mControl.onDestroy();
        }

        super.onDestroyView();
        LogUtil.IN();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Only the Back key is forwarded, and the control's return value says whether it was handled;
     * every other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.IN();

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return mControl.onBackKeyDown();
        }
        return false;
    }


    @Override
    public void updateStatus(DlnaManagerCommon manager) {

        LogUtil.d("updateStatus");

        super.updateStatus(manager);

    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {

        mIsOrientationChanging = true;

        super.onPreViewRearrange(saveStates);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {

        super.onPostViewRearrange(saveStates);

        mIsOrientationChanging = false;
    }


    @Override
    public void doChangeOrientataion() {
        super.doChangeOrientataion();

    }

}
