/*
 * Hosts one inflated Setup.SetupViewBase in a retained fragment and forwards configuration and
 * lifecycle calls to it. The setters initialize, setDlnaManagerCommon and createTitleView store
 * their values in fields. They also push those values into the view when it already exists, so
 * callers may use them before or after onCreateView. onCreateView reads layout, hierarchy, setup
 * view kind and view size from the arguments and replays every stored value into the new view.
 * Rearrange state that arrives while there is no view waits in mState until the next onCreateView.
 * Back key, title clicks, orientation changes and default next-view info are delegated to the
 * view, giving false or null when there is none.
 */
package com.zendanor.remoteapp.setup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.FragmentEx;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

public class SettingsFragment extends FragmentEx implements OrientationChangeInterface {
	public static final String ARGS_KEY_LAYOUT = "layout";
	public static final String ARGS_KEY_HIERARKEY = "hierarchey";
	public static final String ARGS_KEY_SETUPVIEWS = "setupviews";
	public static final String ARGS_KEY_VIEWSIZE = "viewsize";
	
	private static final String TAG = SettingsFragment.class.getSimpleName();

	int mLayout = R.layout.s02_settings;
	DlnaManagerCommon mManager = null;

	Setup.SetupViewBase mSettingsView = null;
	
	int mHierarychy = 0;
	Setup.SetupViews mSetupViews = Setup.SetupViews.VIEW_NONE;
	int mViewSize = 1;
	
	Setup.ViewChanger mChanger = null;
	Object mParam = null;

	SaveStates mState = null;
	
	TextView mTitleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps this instance across configuration changes, so fields set by callers (changer,
		// manager, pending state) survive; the view is still recreated, which is why onCreateView
		// reapplies them.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Bundle bundle = null;
		bundle = getArguments();
		if(bundle != null)
		{
			// Bundle.getInt without a default yields 0 when the key is absent, replacing the
			// s02_settings default whenever arguments exist.
			mLayout = bundle.getInt(ARGS_KEY_LAYOUT);
			mHierarychy = bundle.getInt(ARGS_KEY_HIERARKEY, 0);
			// Becomes null if the arguments carry no setup view entry.
			mSetupViews = (Setup.SetupViews) bundle.getSerializable(ARGS_KEY_SETUPVIEWS);
			mViewSize = bundle.getInt(ARGS_KEY_VIEWSIZE, mViewSize);
		}

		// The layout's root must be a SetupViewBase subclass or the cast throws; attachToRoot is
		// false because the fragment framework attaches the returned view.
		mSettingsView = (Setup.SetupViewBase) inflater.inflate(mLayout, container, false);
		
		mSettingsView.setDlnaManagerCommon(mManager);
		mSettingsView.setHierarchy(mHierarychy);
		mSettingsView.setSetupView(mSetupViews);
		mSettingsView.setViewSize(mViewSize);
		mSettingsView.initialize(mChanger, mParam);

		mSettingsView.setTitleView(mTitleView);

		// State saved while no view existed is applied once, then cleared and dropped so a later
		// view recreation does not apply it again.
		if( mState != null ){
			mSettingsView.onPostViewRearrange(mState);
			mState.clear();
			mState = null;
		}
		
		return mSettingsView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void initialize(Setup.ViewChanger listener, Object param) {
		
		mParam = param;
		mChanger = listener;

		if( mSettingsView != null ){
			mSettingsView.initialize(mChanger, mParam);
		}
	}

	public void setDlnaManagerCommon(DlnaManagerCommon manager) {
		mManager = manager;

		if( mSettingsView != null ){
			mSettingsView.setDlnaManagerCommon(mManager);
		}
	}

	public View createTitleView( Context context ){
		
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent, so the caller must add it to its own container.
		mTitleView = (TextView) inflater.inflate(R.layout.setup_title_name, null, false);

		if( mSettingsView != null ){
			mSettingsView.setTitleView(mTitleView);
		}
		
		// 複数ペイン表示時はタイトルをクリック可能にする
		if( SettingControl.getSettingScreenPain(getActivity()) > 1 ){
			
			mTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(1);
					LogUtil.d("setup title onclick:" + mHierarychy );
					
					if( mSettingsView != null ){
						mSettingsView.onClickTitle();
					}
				}
			});
		}
		else{
			// With a single pane the title is made inert for click, long click and focus.
			mTitleView.setClickable(false);
			mTitleView.setLongClickable(false);
			mTitleView.setFocusable(false);
			mTitleView.setFocusableInTouchMode(false);
		}
		
		return mTitleView;
	}
	
	public View createSeparator( Context context ){

		LayoutInflater inflater = LayoutInflater.from(context);
		
		return inflater.inflate(R.layout.setup_title_separator, null, false);
	}

	/**
	 * Returns whether the view handled the back key; false when no view exists yet.
	 */
	public boolean onKeyBack(){
		if( mSettingsView != null ){
			return mSettingsView.onKeyBack();
		}
		return false;
	}
	
	public Setup.SetupViewBase getBaseView(){
		return mSettingsView;
	}
	
	public Setup.SetupViews getSetupViews(){
		return mSetupViews;
	}
	
	public int getViewSize(){
		return mViewSize;
	}
	
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo(){
		
		if( mSettingsView != null ){
			return mSettingsView.getDefaultNextViewChangeInfo();
		}
		
		return null;
	}

	@Override
	public String toString(){
		
		StringBuilder sb = new StringBuilder(TAG)
		.append(":[ ")
		.append("layout:").append( mLayout )
		.append(", manager:").append( mManager )
		.append(", view:").append( mSettingsView )
		.append(", changer:").append( mChanger)
		.append(", param:").append( mParam )
		.append(" ]")
		;

		return sb.toString();
	}
	
	@Override
	protected View getRootView() {
		return mSettingsView;
	}

	@Override
	public void onPreViewRearrange(SaveStates states) {
		
		if( mSettingsView != null ){
			mSettingsView.onPreViewRearrange(states);
		}
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {

		if( mSettingsView != null ){
			mSettingsView.onPostViewRearrange(states);
		}
		else{
			// Held for the next onCreateView; a second call before the view exists replaces the
			// first state.
			mState = states;
		}
	}

	@Override
	public void doChangeOrientataion() {

		LogUtil.IN();
		
		if( mSettingsView != null ){
			mSettingsView.doChangeOrientataion();
		}
	}
	
}
