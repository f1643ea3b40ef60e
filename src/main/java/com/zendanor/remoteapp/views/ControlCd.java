/*
 * Runs the CD player remote control screen. On phones it swaps a content area between play,
 * ten-key and disc/input layouts, picked through control tabs. On tablets it binds the buttons
 * that are already in the inflated layout. refreshControl takes a DLNA manager, creates the
 * CdControl that taps are sent through, and reads the renderer's manufacturer and ext-CD operation
 * to decide whether disc/input shows as a tab, a button or not at all. onClick(View) maps the
 * tapped view id to a CdControl command and logs an analytics event through DMFAHandler. onPaused,
 * a renderer going offline and a view rearrangement each release the CdControl, and taps then send
 * nothing until refreshControl runs again.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.CdInputSourceListAdapter;
import com.zendanor.remoteapp.service.CdControl;
import com.zendanor.remoteapp.service.CdListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationExtCd;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class ControlCd extends CommonControlLayout
		implements View.OnClickListener, CdListener {

	// POWER
	private ImageView mPowerStandby;


	// BASIC_CONTOL
	private ImageView mStop, mSkipForward, mSkipBackward;
	private ImageView mPause, mPlay, mEject;
	private ImageView mClose;
	private ImageView mRepeat, mRandom;

	// CUSTOM_CONTROL
	private ViewGroup mContents;
	/**
	 * Disc/input button; refreshControl and showPlayControlScreen decide whether it is shown and
	 * wired.
	 */
	private TextView mInput;

	// for showDiscInputScreen
	private List<String> mDispNameList;
	/**
	 * Runs parallel to mDispNameList: entry i is the input-source command for list row i, equal to
	 * i + 2, so COAX sends 2 and Disc Mode sends 6.
	 */
	private List<Integer> mCmdNoList;

	/**
	 * Rebuilt each time the disc/input screen is shown; its selected position marks the last
	 * tapped row.
	 */
	private CdInputSourceListAdapter mAdapter;

	/**
	 * Only one dialog is kept, because showInputDiscDialog dismisses the previous one before
	 * creating another.
	 */
	private CdInputSourceDialog mCdInputSourceDialog;

	// Array
	private int[] mIconArray = { R.drawable.source_coax,
			R.drawable.source_optical, R.drawable.source_dac,
			R.drawable.source_ipod_usb, R.drawable.source_cd };

	// add tenkey controller
	private LayoutInflater mInflater;
	/**
	 * The index in this array is the number passed to sendTenKey, so number_0 sends 0 and
	 * number_10 sends 10; the clear button sends 11 separately.
	 */
	private int[] mKeyArray = { R.id.number_0, R.id.number_1, R.id.number_2,
			R.id.number_3, R.id.number_4, R.id.number_5, R.id.number_6,
			R.id.number_7, R.id.number_8, R.id.number_9, R.id.number_10 };

	// add re-arrangement control view
	private int mDummyStaticAreaViewVisibility;

	// add DiscInput Control
	private OperationExtCd mExtCdOperation;
	/**
	 * True when the renderer's manufacturer equals "Marantz", ignoring case. On phones
	 * onFinishInflate sets it true until refreshControl reads the renderer.
	 */
	private boolean isMarantz;

	// add Ext Cd Operation
	private boolean isExtCdOpeationControl;

	public ControlCd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ControlCd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlCd(Context context) {
		super(context);
	}

	/**
	 * Key under which mIsPaused is stored in SaveStates across a view rearrangement.
	 */
	private final String KEY_SAVE_INSPAUSED = "Key_Save_ControlCd_isPaused";

	/**
	 * Created only in refreshControl and set to null by uninit or a rearrangement, so every sender
	 * must check it for null before use.
	 */
	private CdControl mCdControl = null;

	/**
	 * Set by onPaused and cleared by refreshControl; while it is true, onClick(View) returns
	 * before even playing the touch sound.
	 */
	private boolean mIsPaused = false;

	/**
	 * Releases the control before marking the view paused, so no command can reach a released
	 * control.
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		uninit();
		mIsPaused = true;
	}

	/**
	 * Null-tolerant lookup, used for the tablet ten-key buttons in case one is absent from the
	 * layout.
	 */
	private void setListener(int id) {
		Button button = (Button) findViewById(id);
		if (null != button)
			button.setOnClickListener(this);
	}

	/**
	 * On tablets every button is looked up once here. On phones only the content container and
	 * inflater are kept, and the buttons are looked up each time the play layout is inflated.
	 */
	@Override
	protected void onFinishInflate() {
		LogUtil.IN();

		super.onFinishInflate();

		EventRelayListener.setControlCd(this);

		if (isTablet()) {
			showTabletScreen();
		} else {
			mContents = (ViewGroup) findViewById(R.id.contents_veiw);
			mInflater = LayoutInflater.from(getContext());
			isMarantz = true;
		}
	}

	/**
	 * Rebuilds the tabs and click wiring for the renderer the manager currently holds; it also
	 * ends the paused state.
	 */
	@Override
	public void refreshControl(DlnaManagerCommon manager) {

		mIsPaused = false;

		// The control is created once and reused across refreshes until uninit clears it.
		if (null == mCdControl) {
			mCdControl = manager.createCdControl(this, false);
		}

		RendererInfo renderer = manager.getRenderer();
		isMarantz = renderer.getManufacturer().equalsIgnoreCase("Marantz");
		LogUtil.d("<J.Doe> isMarantz = " + isMarantz);
		// Reads the ext-CD operation from zone 0's capabilities. If it is null, both the tab flag
		// and the button flag stay false.
		mExtCdOperation = (OperationExtCd) renderer.getDeviceInformation()
				.getDeviceZoneCapability(0).getOperation()
				.getOperationByTag(ElementTag.ExtCdOperation.toString());

		LogUtil.d("extCdOperation = " + mExtCdOperation);
		boolean showDiscInputTab = false;
		boolean showDiscInputButton = false;

		isExtCdOpeationControl = false;
		if (null != mExtCdOperation) {
			isExtCdOpeationControl = mExtCdOperation.isControl();
			// For example, a Marantz phone gets the tab but no button, a non-Marantz phone gets
			// the button but no tab, and a Marantz tablet gets the button (tablets add no
			// DiscInput tab).
			showDiscInputTab = (isExtCdOpeationControl && isMarantz);
			showDiscInputButton = (isExtCdOpeationControl && ((!isMarantz) || isTablet()));
			LogUtil.d("isExtCdOpeationControl = " + isExtCdOpeationControl);
		}

		LogUtil.d("showDiscInputTab = " + showDiscInputTab);


		// Phones get Play and Tenkey tabs, DiscInput when allowed, and Close unless the renderer
		// is an AV receiver. Play is selected and its layout inflated, so the button fields below
		// are set.
		if (!isTablet()) {
			clearControlTab();
			addControlTab(ControlScreenTab.TabType.Play);
			addControlTab(ControlScreenTab.TabType.Tenkey);
			if (showDiscInputTab) {
				addControlTab(ControlScreenTab.TabType.DiscInput);
			}
			if (!renderer.isTypeAvReceiver()) {
				addControlTab(ControlScreenTab.TabType.Close);
			}
			setSelectedAllControlTab(false);
			setSelectedControlTab(ControlScreenTab.TabType.Play, true);
			LogUtil.d("setSelectedControlTab(TabType.Play, true)");
			showPlayControlScreen();
		} else {
			clearControlTab();
			if (!renderer.isTypeAvReceiver()) {
				addControlTab(ControlScreenTab.TabType.Close);
			}
			setSelectedAllControlTab(false);
		}

		// On phones these views were just found by showPlayControlScreen; on tablets they were
		// found by showTabletScreen.
		mStop.setOnClickListener(this);
		mSkipForward.setOnClickListener(this);
		mSkipBackward.setOnClickListener(this);
		mRepeat.setOnClickListener(this);
		mRandom.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		mPause.setOnClickListener(this);
		mEject.setOnClickListener(this);

		LogUtil.d("showDiscInputTab = " + showDiscInputTab);
		LogUtil.d("showDiscInputButton = " + showDiscInputButton);
		// GONE removes the button from the layout entirely when disc/input is not offered as a
		// button.
		if (!showDiscInputButton) {
			mInput.setVisibility(View.GONE);
		} else {
			mInput.setOnClickListener(this);
		}


		// The close icon appears only when this control is shown as an overlay; tapping it plays
		// the touch sound and removes the overlay.
		if (null != mClose) {
			if (isShowOverlay()) {
				mClose.setVisibility(View.VISIBLE);
				mClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundEffect.start(1);
						EventRelayListener.getHomeScreen().removeOverlayControl();
					}
				});
			} else {
				mClose.setVisibility(View.INVISIBLE);
			}
		}

		// Checked for null because the tablet layout lookup may not find a standby button.
		if (null != mPowerStandby) {
			mPowerStandby.setOnClickListener(this);
		}
	}

	/**
	 * Inflates the play layout into mContents, replacing the previous tab's views, so it needs the
	 * container and inflater set on phones by onFinishInflate.
	 */
	public void showPlayControlScreen() {

		View contentsView;
		contentsView = mInflater.inflate(
				R.layout.d04_control_cd_avr_mobile_playcontrol, this, false);

		HomeScreenBottom.isMainControlScreen = true;
		mContents.removeAllViews();
		mContents.addView(contentsView);
			// Runs after the new layout is added, because it looks up the basic-control and
			// placeholder views inside it.
			rearrangeCdBasicControlView();

		// Each inflate creates fresh views, so every field is looked up again and rewired; old
		// references would point at detached views.
		mStop = (ImageView) findViewById(R.id.stop);
		mSkipForward = (ImageView) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageView) findViewById(R.id.skip_backward);
		mRepeat = (ImageView) findViewById(R.id.repeat);
		mRandom = (ImageView) findViewById(R.id.random);
		mPlay = (ImageView) findViewById(R.id.play);
		mPause = (ImageView) findViewById(R.id.pause);
		mEject = (ImageView) findViewById(R.id.eject);
		mInput = (TextView) findViewById(R.id.inputButton);
		mPowerStandby =(ImageView) findViewById(R.id.power_standby);

		mStop.setOnClickListener(this);
		mSkipForward.setOnClickListener(this);
		mSkipBackward.setOnClickListener(this);
		mRepeat.setOnClickListener(this);
		mRandom.setOnClickListener(this);
		mPlay.setOnClickListener(this);
		mPause.setOnClickListener(this);
		mEject.setOnClickListener(this);
		mPowerStandby.setOnClickListener(this);
		LogUtil.d("<J.Doe> isMarantz = " + isMarantz);
		LogUtil.d("<J.Doe> isExtCdOpeationControl = " + isExtCdOpeationControl);
		// Marantz phones reach disc/input through the tab, so the button stays invisible.
		// Non-Marantz phones show it only when the ext-CD operation is controllable; otherwise the
		// layout's own visibility stands.
		if (isMarantz) {
			mInput.setVisibility(View.INVISIBLE);
		} else {
			if (isExtCdOpeationControl) {
				mInput.setVisibility(View.VISIBLE);
				LogUtil.d("<J.Doe> setVisibility(View.VISIBLE)");
				mInput.setOnClickListener(this);
			}
		}

		mClose = (ImageView) findViewById(R.id.close);
		if (null != mClose) {
			LogUtil.d("isShowOverlay() = " + isShowOverlay());
			if (isShowOverlay()) {
				mClose.setVisibility(View.VISIBLE);
				mClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundEffect.start(1);
						EventRelayListener.getHomeScreen().removeOverlayControl();
					}
				});
			} else {
				mClose.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * custom control screen
	 */
	public void showDiscInputScreen() {

		// Marks the bottom screen as not showing the main control screen, the opposite of
		// showPlayControlScreen.
		HomeScreenBottom.isMainControlScreen = false;

		View contentsView;

		contentsView = mInflater.inflate(
			R.layout.cd_inputsource_moblie, this, false);

		mContents.removeAllViews();
		mContents.addView(contentsView);

		// disc / input sources
		mDispNameList = new ArrayList<String>();
		mCmdNoList = new ArrayList<Integer>();
		mDispNameList.add("COAX");
		mDispNameList.add("OPT");
		mDispNameList.add("USB-DAC");
		mDispNameList.add("iPod/USB");
		mDispNameList.add("Disc Mode");
		int len = mDispNameList.size();
		LogUtil.d("len = " + len);
		// With five names, len is 5 and the command list becomes 2, 3, 4, 5, 6.
		for (int i = 0; i < len; i++) {
			mCmdNoList.add(i + 2);
		}

		// The adapter must be filled first, because initListView attaches mAdapter to the list.
		initAdapter();
		initListView();

		mClose = (ImageView) findViewById(R.id.close);
		if (null != mClose) {
			LogUtil.d("isShowOverlay() = " + isShowOverlay());
			if (isShowOverlay()) {
				mClose.setVisibility(View.VISIBLE);
				mClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundEffect.start(1);
						EventRelayListener.getHomeScreen().removeOverlayControl();
					}
				});
			} else {
				mClose.setVisibility(View.INVISIBLE);
			}
		}

		// On phones the home bottom bar is closed so the full list is visible; the same step
		// follows in showTenKeyScreen.
		if(!SettingControl.isTablet(getContext())){		//for Smartphone, close HomeScreenBottom.
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		}
	}

	/**
	 * Pairs each display name with the icon at the same index, so mIconArray must hold at least as
	 * many entries as mDispNameList (five each here).
	 */
	private void initAdapter() {
		LogUtil.IN();

		mAdapter = new CdInputSourceListAdapter(getContext());
		Resources r = getContext().getResources();

		int len = mDispNameList.size();
		LogUtil.d("len = " + len);

		for (int index = 0; index < len; index++) {
			mAdapter.addItem(mDispNameList.get(index),
					r.getDrawable(mIconArray[index]));
			LogUtil.d("<J.Doe> mIconArray[index]=" + mIconArray[index]);
		}
	}

	private void initListView() {

		ListView lv = (ListView) findViewById(R.id.list_popup_list);

		LogUtil.d("mAdapter.getCount() = " + mAdapter.getCount());

		lv.setAdapter(mAdapter);
		lv.setScrollingCacheEnabled(false);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					int position, long rowId) {

				// touch sound
				SoundEffect.start(1);

				ListView lv = (ListView) parent;

				// Storing the position and then notifying the adapter redraws the rows so the
				// tapped one shows as selected.
				mAdapter.setPosition(position);
				((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();

				// The row position picks the command, so tapping the third row, USB-DAC, sends 4.
				int cmdNo = mCmdNoList.get(position);
				LogUtil.d("cmdNo = " + cmdNo);
				// mCdControl is null after onPaused or a lost connection, so a tap at that time
				// sends nothing, as in onClick(View).
				if (null == mCdControl) {
					return;
				}
				mCdControl.selectInputSource(cmdNo);
				// Logged only after a command was actually sent, with the row's display name in
				// the label.
				sendDMGAEvent(position);
			}
		});
	}

	// re-arrangement for Cd BasicControlView
	public void rearrangeCdBasicControlView() {
		// Slides the basic control area by half the static-button area height to match whether
		// HomeStatusHolder reports that area open. When done, it sets bottom padding and toggles a
		// placeholder view to hold the final position.
		final View dummyStaticAreaView = findViewById(R.id.dummy_static_area_cd);
		final View basicControlAreaView= findViewById(R.id.cd_basic_control_area);

		if(null != dummyStaticAreaView){
			// Remembers the placeholder's current visibility; the closed-area branch below
			// compares against this value.
			mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
		}

		float staticAreaHeight = getContext().getResources().getDimension(R.dimen.static_buttons_area_height);
		// For example, a static area height of 120 pixels gives a slide of 60.
		final int moveAreaHeight =(int) (staticAreaHeight / 2);

		final TranslateAnimation mStaticControlAdd = new TranslateAnimation(0,0,0,moveAreaHeight);
		// No fill-after, so the view snaps back when the animation ends; the padding set in
		// onAnimationEnd then holds the offset instead.
		mStaticControlAdd.setFillAfter(false);
		mStaticControlAdd.setDuration(500);
		mStaticControlAdd.setRepeatCount(0);
		mStaticControlAdd.setFillEnabled(true);
		mStaticControlAdd.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Moves the controls down by padding and hides the placeholder that used to take
				// that space.
				basicControlAreaView.setPadding(0,0,0,moveAreaHeight);
				if(null != dummyStaticAreaView){
					dummyStaticAreaView.setVisibility(View.GONE);
					mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
				}
				basicControlAreaView.setAnimation(null);
			}
		});

		final TranslateAnimation mStaticControlRemove = new TranslateAnimation(0,0,0,-moveAreaHeight);
		mStaticControlRemove.setFillAfter(false);
		mStaticControlRemove.setDuration(500);
		mStaticControlRemove.setRepeatCount(0);
		mStaticControlRemove.setFillEnabled(true);
		mStaticControlRemove.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears the padding and shows the placeholder again, undoing the add animation.
				basicControlAreaView.setPadding(0,0,0,0);
				if(null != dummyStaticAreaView){
					dummyStaticAreaView.setVisibility(View.VISIBLE);
					mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
				}
				basicControlAreaView.setAnimation(null);
			}
		});

		// Animates only when a change is needed: open with the placeholder GONE runs the remove
		// slide, and closed with the placeholder not GONE runs the add slide. Otherwise the views
		// already match the target state.
		if(null != basicControlAreaView && null != dummyStaticAreaView){
			if(HomeStatusHolder.isStaticAreaOpen()){
				mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
				if(mDummyStaticAreaViewVisibility == View.GONE)
					basicControlAreaView.startAnimation(mStaticControlRemove);
			}else{
				if(mDummyStaticAreaViewVisibility != View.GONE)
					basicControlAreaView.startAnimation(mStaticControlAdd);
			}
		}
	}

	/**
	 * Builds a label such as "Disc/Input:COAX" for index 0. The category and feature depend on
	 * whether this is the HiFi app, as in onClick(View).
	 */
	private void sendDMGAEvent(int index) {
		DMFAHandler.EnDMGAHandlerAppFeature feature;
		String category;

		if (RemoteApp.isHiFiApp()) {
			category = "CD Player Control";
			feature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl;
		} else {
			category = "CD";
			feature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl;
		}

		String action = "Disc/Input";
		String label = action + ":" + mDispNameList.get(index);
		int value = 0;
		DMFAHandler.trackEventWithType(feature, category, label, value);
	}

	/**
	 * custom control screen
	 */
	public void showTenKeyScreen() {

		// Marks the bottom screen as not showing the main control screen, like
		// showDiscInputScreen.
		HomeScreenBottom.isMainControlScreen = false;

		View contentsView;
		contentsView = mInflater.inflate(
				R.layout.d04_control_cd_avr_mobile_tenkey, this, false);

		mContents.removeAllViews();
		mContents.addView(contentsView);

		// Uses the non-null-checking overload, so the ten-key layout must contain all eleven
		// number buttons and the clear button.
		int keyLen = mKeyArray.length;
		for (int i = 0; i < keyLen; i++) {
			setOnClickListener(mKeyArray[i]);
		}
		Button button = (Button) findViewById(R.id.clearButton);
		button.setOnClickListener(this);

		mClose = (ImageView) findViewById(R.id.close);
		if (null != mClose) {
			LogUtil.d("isShowOverlay() = " + isShowOverlay());

			if (isShowOverlay()) {
				mClose.setVisibility(View.VISIBLE);
				mClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundEffect.start(1);
						EventRelayListener.getHomeScreen().removeOverlayControl();
					}
				});
			} else {
				mClose.setVisibility(View.INVISIBLE);
			}
		}

		if(!SettingControl.isTablet(getContext())){		//for Smartphone, close HomeScreenBottom.
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		}
	}

	/**
	 * Overload that takes a view id: it finds the Button and registers this view as its click
	 * listener, with no null check, unlike setListener.
	 */
	private void setOnClickListener(int id) {
		Button button = (Button) findViewById(id);
		button.setOnClickListener(this);
	}

	/**
	 * The tablet layout holds all controls at once, so the views are found once here;
	 * refreshControl wires the playback buttons later.
	 */
	private void showTabletScreen() {

		mStop = (ImageView) findViewById(R.id.stop);
		mSkipForward = (ImageView) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageView) findViewById(R.id.skip_backward);
		mRepeat = (ImageView) findViewById(R.id.repeat);
		mRandom = (ImageView) findViewById(R.id.random);
		mPlay = (ImageView) findViewById(R.id.play);
		mPause = (ImageView) findViewById(R.id.pause);
		mEject = (ImageView) findViewById(R.id.eject);
		mInput = (TextView) findViewById(R.id.inputButton);
		mPowerStandby =(ImageView) findViewById(R.id.power_standby);

		mClose = (ImageView) findViewById(R.id.close);

		int keyLen = mKeyArray.length;
		for (int i = 0; i < keyLen; i++) {
			setListener(mKeyArray[i]);
		}

		Button button = (Button) findViewById(R.id.clearButton);
		button.setOnClickListener(this);
	}

	private boolean isTablet() {

		return SettingControl.isTablet(getContext());
	}

	/**
	 * Handles a tap on a control tab: it shows the matching layout, then marks that tab as the
	 * only one selected. For Close it removes the overlay and clears the tabs, leaving
	 * selectedTabType null.
	 */
	@Override
	public void onClick(ControlScreenTab.TabType tabType) {
		ControlScreenTab.TabType selectedTabType = null;
		SoundEffect.start(1);
		LogUtil.d("tabType = " + tabType);

		if (tabType == ControlScreenTab.TabType.Play) {
			selectedTabType = ControlScreenTab.TabType.Play;
			showPlayControlScreen();
		} else if (tabType == ControlScreenTab.TabType.DiscInput) {
			selectedTabType = ControlScreenTab.TabType.DiscInput;
			showDiscInputScreen();
		} else if (tabType == ControlScreenTab.TabType.Tenkey) {
			selectedTabType = ControlScreenTab.TabType.Tenkey;
			showTenKeyScreen();
		} else if (tabType == ControlScreenTab.TabType.Close) {
			EventRelayListener.getHomeScreen().removeOverlayControl();
			clearControlTab();
		}

		setSelectedAllControlTab(false);
		setSelectedControlTab(selectedTabType, true);
	}

	/**
	 * The paused check comes before the touch sound, so a paused view stays silent. The
	 * null-control check comes after it, so a tap while disconnected plays the sound but sends
	 * nothing.
	 */
	@Override
	public void onClick(View v) {

		if (mIsPaused) {
			return;
		}

		LogUtil.d("v.getId() = " + v.getId());

		// touch sound
		SoundEffect.start(1);

		if (null == mCdControl) {
			return;
		}

		DMFAHandler.EnDMGAHandlerAppFeature feature;
		String category;

		int id = v.getId();
		LogUtil.d("id = " + id);

		if (RemoteApp.isHiFiApp()) {
			category = "CD Player Control";
			feature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl;
		} else {
			category = "CD";
			feature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl;
		}
		if (id == R.id.stop) {
			mCdControl.stop();

			String action = "Stop";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.skip_forward) {

			// The skip argument picks direction: 1 moves to the next track, and 0 (below) moves to
			// the previous one.
			mCdControl.skip(1);

			String action = "Next";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.skip_backward) {
			mCdControl.skip(0);

			String action = "Prev";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.repeat) {

			mCdControl.repeat();

			String action = "Repeat";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.random) {
			mCdControl.random();

			String action = "Random";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.play) {
			mCdControl.play();

			String action = "Play";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.pause) {
			mCdControl.pause();

			String action = "Pause";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.eject) {
			mCdControl.openClose();

			String action = "Open/Close";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.power_standby) {
			mCdControl.powerOnOff();

			String action = "Power";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.inputButton) {
			LogUtil.d("inputButton " + v.getId());
			// Marantz tablets pick from a dialog listing the disc/input sources; every other case
			// sends input source command 1 directly.
			if (isTablet() && isMarantz) {
				// DiscInput mode: tablet, Marantz
				showInputDiscDialog();
			} else {
				// SourceInput mode
				mCdControl.selectInputSource(1);
			}

			String action = "Disc/Input";
			DMFAHandler.trackEventWithType(feature, category, action, 0);

		} else if (id == R.id.power_standby) {
			mCdControl.power(2);

		} else {
			// Clear sends 11, just past the 0 to 10 range used by the number keys.
			if (id == R.id.clearButton) {
				mCdControl.sendTenKey(11);

				String action = "10 Keys";
				DMFAHandler.trackEventWithType(feature, category, action, 0);

			} else {
				LogUtil.d("Tablet 10 key");
				int keyLen = mKeyArray.length;
				// Finds the tapped key's index in mKeyArray and sends that index as the digit; an
				// id that matches no key sends nothing but is still logged.
				for (int i = 0; i < keyLen; i++) {
					if (id == mKeyArray[i]) {
						LogUtil.d("calling mCdControl.sendTenKey");
						mCdControl.sendTenKey(i);
						break;
					}
				}

				String action = "10 Keys";
				DMFAHandler.trackEventWithType(feature, category, action, 0);
			}
		}
	}

	// Open the DiscInput dialog
	private void showInputDiscDialog() {
		LogUtil.IN();

		// Dismisses any open dialog first, so a second tap replaces it instead of stacking another
		// one.
		if (null != mCdInputSourceDialog) {
			mCdInputSourceDialog.dismiss();
			mCdInputSourceDialog = null;
		}
		mCdInputSourceDialog = new CdInputSourceDialog(getContext(), R.style.AnimDialogBgDim, isTablet());
		// The dialog sends its selection through the current control, so it holds whichever
		// instance was live when it opened.
		mCdInputSourceDialog.setCdControl(mCdControl);
		mCdInputSourceDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * Notifications from the CD control are ignored.
	 */
	@Override
	public void onNotify(int param1, int param2) {

		return;
	}

	/**
	 * Releases the control and clears the field, so later taps return early; when the field is
	 * already null, nothing happens.
	 */
	@Override
	public void uninit() {
		if (null != mCdControl) {
			mCdControl.unInit();
			mCdControl = null;
		}
	}

	/**
	 * Only going offline matters here; reconnecting does nothing until refreshControl creates a
	 * new control.
	 */
	@Override
	public void onRendererConnectionChanged(boolean isOnline) {
		if (!isOnline) {
			uninit();
		}
	}

	/**
	 * Releases the control before the views are rebuilt and stores the paused flag, so the rebuilt
	 * view can restore it.
	 */
	@Override
	public void onPreViewRearrange(SaveStates savedState) {
		super.onPreViewRearrange(savedState);
		if (null != mCdControl) {
			mCdControl.unInit();
			mCdControl = null;
		}
		savedState.save(this, KEY_SAVE_INSPAUSED, mIsPaused);
	}

	/**
	 * Restores the paused flag saved by onPreViewRearrange; mCdControl stays null until
	 * refreshControl runs again.
	 */
	@Override
	public void onPostViewRearrange(SaveStates savedState) {
		super.onPostViewRearrange(savedState);
		mIsPaused = savedState.getBoolValue(this, KEY_SAVE_INSPAUSED, mIsPaused);
	}
}
