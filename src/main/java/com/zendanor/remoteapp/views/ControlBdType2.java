/*
 * A view that turns remote-control button presses into BdControl commands for the renderer that
 * DlnaManagerCommon provides. refreshControl creates the BdControl, registers this view with the
 * shared ClickEventRepeater singleton and builds the tabs. Tablets get two tabs, whose panes share
 * one layout and are switched by visibility. Phones get three tabs (Play, Tenkey, Cursor), and
 * each inflates its own layout into mContents. Button touches arrive as onClickDown, which sends a
 * command and stores a label, and onClickRelease, which reports that label and sends KEY_RELEASE.
 * onPreViewRearrange detaches listeners and saves the pager page, manager and tab choice,
 * onPostViewRearrange reads them back, and uninit frees the BdControl on pause or disconnection.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.BdListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.ControlViewPager;

import java.util.HashMap;
import java.util.Map;

public class ControlBdType2 extends CommonControlLayout implements View.OnClickListener,
		BdListener, DialogInterface.OnDismissListener, ClickEventRepeater.Listener
{
	/**
	 * Set by refreshControl and used there only to create mBdControl; onPreViewRearrange saves it
	 * into SaveStates and then clears it.
	 */
	private DlnaManagerCommon mDlnaManager = null;
	/**
	 * Null until refreshControl runs, and null again after uninit or onPreViewRearrange. Every
	 * command path checks it, so presses made while it is null send nothing; onClickDown still
	 * plays the click sound first.
	 */
	private BdControl mBdControl = null;
	/**
	 * Container whose children each phone show method replaces. It is looked up once in
	 * onFinishInflate, so those methods must not run before inflation has finished.
	 */
	private ViewGroup mContents;

	/**
	 * Read once when the view is built. It chooses between the two-tab tablet flow and the
	 * three-tab phone flow in most methods below.
	 */
	private boolean mIsTablet = SettingControl.isTablet(getContext());
	/**
	 * Page count from resources. It feeds the adapter's getCount and the offscreen page limit, but
	 * the phone adapter only builds pages for positions 0 to 2 and returns null for any higher
	 * position.
	 */
	private int mViewpagerPageCount = getResources().getInteger(R.integer.bd_viewpager_page_count);

	/**
	 * Upper bound that changeIndicator uses to check positions. mIndicator only ever holds keys 0,
	 * 1 and 2, which matches a value of 3.
	 */
	private static int VIEWPAGER_PAGE_COUNT = 3;
	/**
	 * Keys for the SaveStates entries that onPreViewRearrange writes.
	 */
	private static final String KEY_SAVE_FLICK_PAGE = "Key_Save_ControlBdType2_FlickPage";
	private static final String KEY_SAVE_FLICK_DLNAMANAGER = "Key_Save_ControlBdType2_DlnaManagerCommon";
	private static final String KEY_SAVE_TAB_BUTTONS_10KEY = "Key_Save_ControlBdType2_Tab_Buttons_10Key";
	/**
	 * Never assigned, so it keeps the int default of 0. It is used to reset mPrevPosition to the
	 * first pager page.
	 */
	private static int VIEWPAGER_FIRST_PAGE;
	/**
	 * Page that was last selected in the pager. onPageSelected passes it with the new page to
	 * changeIndicator, so the dot images can be swapped.
	 */
	private int mPrevPosition;
	private LayoutInflater mInflater;
	/**
	 * True until onClickDown's cursor branch has attached a repeater handler to the direction pad;
	 * after that, the branch does nothing.
	 */
	private boolean mFlag = true;
	/**
	 * Which tablet pane is showing: true for buttons, false for ten-key. The two tablet show
	 * methods set it, it is saved across a rearrange, and onFinishInflate and refreshControl use
	 * it to reopen the same pane.
	 */
	private boolean mIsShowButtonsTab = true;
	/**
	 * Passed to ClickEventRepeater.setCheckFlingAction each time this view registers itself; the
	 * fling callbacks below ignore flings.
	 */
	private static float FLING_THRESHOLD = 20f;
	/**
	 * Maps page positions 0, 1 and 2 to the left, centre and right dot buttons. It is filled in
	 * showBdSubControlScreen and read by changeIndicator.
	 */
	private HashMap<Integer, ImageButton> mIndicator = new HashMap<Integer, ImageButton>();
	/**
	 * Set only by showBdSubControlScreen and cleared in onPreViewRearrange. changeSelectView uses
	 * it without a null check.
	 */
	private ControlViewPager mControlViewPager;

	private ImageButton mEject;
	private ImageButton mPowerOn;

	private DirectionButton mCursor;
	private Button mTop;
	private Button mReturn;
	private Button mMenu;
	private Button mHome;

	private ImageButton mPlay;
	private ImageButton mSkipForward;
	private ImageButton mSkipBackward;
	private ImageButton mPause;
	private ImageButton mStop;
	private ImageButton mRewind;
	private ImageButton mFastForward;

	//NO.1 start
	private int[] mPageSubCdButton = { R.id.random,R.id.prog,R.id.call,R.id.clear,R.id.repeat,
			R.id.aandb, R.id.disc,R.id.search };
	/**
	 * Buttons for the ids in mPageSubCdButton. On tablets the show methods fill this map once; on
	 * phones setViewPagerChildListener replaces it with a new map built from its own pager page.
	 */
	private HashMap<Integer, Button> mPageSubCdButtonMap = new HashMap<Integer, Button>();
	//NO.2 start
	private int[] mPageSubBdButton = { R.id.angle,R.id.subtitle,R.id.audio,R.id.direct,R.id.info,
			R.id.option, R.id.resolution,R.id.pictAd,R.id.red,R.id.green,
			R.id.yellow, R.id.blue};
	/**
	 * Buttons for the ids in mPageSubBdButton, filled the same way as mPageSubCdButtonMap.
	 */
	private HashMap<Integer, Button> mPageSubBdButtonMap = new HashMap<Integer, Button>();
	//NO.3 start
	private int[] mPage10KeyButton = { R.id.number_1,R.id.number_2,R.id.number_3,R.id.number_4,R.id.number_5,
			R.id.number_6, R.id.number_7,R.id.number_8,R.id.number_9,R.id.number_10, R.id.number_0 };
	/**
	 * Buttons for the ids in mPage10KeyButton, filled the same way as mPageSubCdButtonMap.
	 */
	private HashMap<Integer, Button> mPage10KeyButtonMap = new HashMap<Integer, Button>();


	/** Stores current dummy static area's View visibility status for Animation */
	private int mDummyStaticAreaViewVisibility;

	public ControlBdType2(Context context) {
		super(context);
	}

	public ControlBdType2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ControlBdType2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Resets the page tracker to page 0 and frees the BdControl through uninit. Commands are
	 * dropped until refreshControl creates a new one.
	 */
	@Override
	public void onPaused()
	{
		super.onPaused();
		LogUtil.IN();
		mPrevPosition = VIEWPAGER_FIRST_PAGE;

		uninit();
	}

	/**
	 * Registers this instance with EventRelayListener and caches the content container and the
	 * inflater. On tablets it then shows the control tab and the pane picked by mIsShowButtonsTab,
	 * which is true for a new instance. On phones nothing is inflated here; the show methods do
	 * that later, when refreshControl or a tab press calls them.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		LogUtil.IN();

		EventRelayListener.setControlBdType2(ControlBdType2.this);
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		mInflater = LayoutInflater.from(getContext());
		mPrevPosition = VIEWPAGER_FIRST_PAGE;
		if (mIsTablet)
		{
			EventRelayListener.getHomeScreen().showControlTab();
			if (mIsShowButtonsTab)
			{
				showBdTabletButtonsScreen();
			} else
			{
				showBdTabletTenkeyScreen();
			}
		}
	}

	/**
	 * Label of the last recognised button press, set by onClickDown and by the direction callbacks
	 * and read on release. It is null before the first recognised press. A press on an id with no
	 * branch leaves the older label in place, so the next release reports that older label.
	 */
	private String mGaTappedButton = null;

	/**
	 * Reports the label with a fixed category through DMFAHandler.trackEventWithType. It is called
	 * only from the two release paths, never when a key goes down.
	 */
	private void gaTrackBluray(String tappedButton) {
		LogUtil.d("Firebase Tracking....1");
		DMFAHandler
				.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl,
						"Blu-ray", tappedButton, 0);
	}

	/**
	 * saving last tapped value
	 */
	private void setGaBlurayButtonTapped(String ButtonTapped) {
		mGaTappedButton = ButtonTapped;
	}

	private String getGaBlurayButtonTapped() {
		return mGaTappedButton;
	}

	/**
	 * Each known tab shows its screen; Tenkey and Cursor also close the bottom home screen. Any
	 * other tab removes the overlay control and clears the tabs, which leaves setTab null. That
	 * null is still passed to setSelectedControlTab after every tab has been deselected.
	 */
	@Override
	public void onClick(ControlScreenTab.TabType tabType) {
		SoundEffect.start(1);
		LogUtil.d("tabType = " + tabType);
		ControlScreenTab.TabType setTab = null;
		if (tabType == ControlScreenTab.TabType.Play) {
			showBdMainControlScreen();
			setTab = ControlScreenTab.TabType.Play;
		} else if (tabType == ControlScreenTab.TabType.Tenkey) {
			showBdSubControlScreen();
			setTab = ControlScreenTab.TabType.Tenkey;
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		} else if (tabType == ControlScreenTab.TabType.Cursor) {
			showBdCursorControlScreen();
			setTab = ControlScreenTab.TabType.Cursor;
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
		} else if (tabType == ControlScreenTab.TabType.Bd_Tablet_Buttons) {
			showBdTabletButtonsScreen();
			setTab = ControlScreenTab.TabType.Bd_Tablet_Buttons;
		} else if (tabType == ControlScreenTab.TabType.Bd_Tablet_Tenkey) {
			showBdTabletTenkeyScreen();
			setTab = ControlScreenTab.TabType.Bd_Tablet_Tenkey;
		} else {
			EventRelayListener.getHomeScreen().removeOverlayControl();
			clearControlTab();
		}
		setSelectedAllControlTab(false);
		setSelectedControlTab(setTab, true);
	}

	/**
	 * Only the phone indicator dots are handled: each one moves the pager to page 0, 1 or 2. On
	 * tablets a click only plays the sound.
	 */
	@Override
	public void onClick(View view)
	{
		SoundEffect.start(1);
		int id = view.getId();
		if (!mIsTablet)
		{
			if (id == R.id.dot_left)
			{
				changeSelectView(0);
			} else if (id == R.id.dot_center)
			{
				changeSelectView(1);
			} else if (id == R.id.dot_right)
			{
				changeSelectView(2);
			}
		}
	}

	/**
	 * Maps the pressed view's id to exactly one BdControl command and passes isKeyRepeat through,
	 * so a held key reaches the device as repeats. It also stores a label for the release report.
	 * With no BdControl it returns right after the sound.
	 */
	@Override
	public void onClickDown(View v, boolean isKeyRepeat)
	{
		SoundEffect.start(1);

		if (mBdControl == null) {
			return;
		}

			// Each branch pairs one command with one label. For example, R.id.rwd sends FR and
			// stores "REW", and R.id.number_10 sends KEY_10 and stores "+10".
			int id = v.getId();

			if (id == R.id.eject) {
				mBdControl.bdCommand(BdControl.BdCommand.OPEN_CLOSE,
						isKeyRepeat);
				setGaBlurayButtonTapped("Eject");
			} else if (id == R.id.power_on) {
				mBdControl.bdCommand(BdControl.BdCommand.POWER_ON_OFF,
						isKeyRepeat);
				setGaBlurayButtonTapped("Power");
			} else if (id == R.id.top) {
				mBdControl.bdCommand(BdControl.BdCommand.TOP_MENU,
						isKeyRepeat);
				setGaBlurayButtonTapped("Top Menu");
			} else if (id == R.id.menu) {
				mBdControl.bdCommand(BdControl.BdCommand.POP_IP_MENU,
						isKeyRepeat);
				setGaBlurayButtonTapped("Popup Menu");
			} else if (id == R.id.returnid) {
				mBdControl
						.bdCommand(BdControl.BdCommand.RETURN, isKeyRepeat);
				setGaBlurayButtonTapped("Return");
			} else if (id == R.id.home) {
				mBdControl.bdCommand(BdControl.BdCommand.HOME,
						isKeyRepeat);
				setGaBlurayButtonTapped("Home");
			} else if (id == R.id.play) {
				mBdControl.bdCommand(BdControl.BdCommand.PLAY,
						isKeyRepeat);
				setGaBlurayButtonTapped("Play");
			} else if (id == R.id.skip_backward) {
				mBdControl.bdCommand(BdControl.BdCommand.SKIP_PREVIOUS,
						isKeyRepeat);
				setGaBlurayButtonTapped("Previous");
			} else if (id == R.id.skip_forward) {
				mBdControl.bdCommand(BdControl.BdCommand.SKIP_NEXT,
						isKeyRepeat);
				setGaBlurayButtonTapped("Next");
			} else if (id == R.id.rwd) {
				mBdControl.bdCommand(BdControl.BdCommand.FR, isKeyRepeat);
				setGaBlurayButtonTapped("REW");
			} else if (id == R.id.pause) {
				mBdControl.bdCommand(BdControl.BdCommand.PAUSE,
						isKeyRepeat);
				setGaBlurayButtonTapped("Pause");
			} else if (id == R.id.stop) {
				mBdControl.bdCommand(BdControl.BdCommand.STOP,
						isKeyRepeat);
				setGaBlurayButtonTapped("Stop");
			} else if (id == R.id.fastforward) {
				mBdControl
						.bdCommand(BdControl.BdCommand.FF, isKeyRepeat);
				setGaBlurayButtonTapped("FF");
			} else if (id == R.id.angle) {
				mBdControl.bdCommand(BdControl.BdCommand.ANGLE,
						isKeyRepeat);
				setGaBlurayButtonTapped("Angle");
			} else if (id == R.id.subtitle) {
				mBdControl.bdCommand(BdControl.BdCommand.SUBTITLE,
						isKeyRepeat);
				setGaBlurayButtonTapped("Subtitle");
			} else if (id == R.id.audio) {
				mBdControl.bdCommand(BdControl.BdCommand.AUDIO,
						isKeyRepeat);
				setGaBlurayButtonTapped("Audio");
			} else if (id == R.id.direct) {
				mBdControl.bdCommand(BdControl.BdCommand.PURE_DIRECT, isKeyRepeat);
				setGaBlurayButtonTapped("Pure Direct");
			} else if (id == R.id.info) {
				mBdControl.bdCommand(BdControl.BdCommand.INFO,
						isKeyRepeat);
				setGaBlurayButtonTapped("Info");
			} else if (id == R.id.option) {
				mBdControl.bdCommand(BdControl.BdCommand.OPTION,
						isKeyRepeat);
				setGaBlurayButtonTapped("Option");
			} else if (id == R.id.resolution) {
				mBdControl.bdCommand(
						BdControl.BdCommand.VIDEO_RESOLUTION, isKeyRepeat);
				setGaBlurayButtonTapped("Resolution");
			} else if (id == R.id.pictAd) {
				mBdControl.bdCommand(
						BdControl.BdCommand.PICTURE_ADJUST, isKeyRepeat);
				setGaBlurayButtonTapped("Pict.Adjust");
			} else if (id == R.id.red) {
				mBdControl.bdCommand(
						BdControl.BdCommand.COLOR_RED, isKeyRepeat);
				setGaBlurayButtonTapped("Red");
			} else if (id == R.id.green) {
				mBdControl.bdCommand(
						BdControl.BdCommand.COLOR_GREEN, isKeyRepeat);
				setGaBlurayButtonTapped("Green");
			} else if (id == R.id.yellow) {
				mBdControl.bdCommand(
						BdControl.BdCommand.COLOR_YELLOW, isKeyRepeat);
				setGaBlurayButtonTapped("Yellow");
			} else if (id == R.id.blue) {
				mBdControl.bdCommand(BdControl.BdCommand.COLOR_BLUE,
						isKeyRepeat);
				setGaBlurayButtonTapped("Blue");
			} else if (id == R.id.random) {
				mBdControl.bdCommand(BdControl.BdCommand.RANDAM,
						isKeyRepeat);
				setGaBlurayButtonTapped("Random");
			} else if (id == R.id.prog) {
				mBdControl.bdCommand(BdControl.BdCommand.PROG_DIRECT,
						isKeyRepeat);
				setGaBlurayButtonTapped("Program");
			} else if (id == R.id.call) {
				mBdControl.bdCommand(BdControl.BdCommand.CALL,
						isKeyRepeat);
				setGaBlurayButtonTapped("Call");
			} else if (id == R.id.clear) {
				mBdControl
						.bdCommand(BdControl.BdCommand.CLEAR, isKeyRepeat);
				setGaBlurayButtonTapped("Clear");
			} else if (id == R.id.repeat) {
				mBdControl
						.bdCommand(BdControl.BdCommand.REPEAT, isKeyRepeat);
				setGaBlurayButtonTapped("Repeat");
			} else if (id == R.id.aandb) {
				mBdControl.bdCommand(BdControl.BdCommand.A_B_REPEAT,
						isKeyRepeat);
				setGaBlurayButtonTapped("A - B");
			} else if (id == R.id.disc) {
				mBdControl.bdCommand(BdControl.BdCommand.DISC_LAYER,
						isKeyRepeat);
				setGaBlurayButtonTapped("Disc/Layer");
			} else if (id == R.id.search) {
				mBdControl.bdCommand(BdControl.BdCommand.SEARCH,
						isKeyRepeat);
				setGaBlurayButtonTapped("Search");
			} else if (id == R.id.number_1) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_1, isKeyRepeat);
				setGaBlurayButtonTapped("1");
			} else if (id == R.id.number_2) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_2, isKeyRepeat);
				setGaBlurayButtonTapped("2");
			} else if (id == R.id.number_3) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_3, isKeyRepeat);
				setGaBlurayButtonTapped("3");
			} else if (id == R.id.number_4) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_4, isKeyRepeat);
				setGaBlurayButtonTapped("4");
			} else if (id == R.id.number_5) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_5, isKeyRepeat);
				setGaBlurayButtonTapped("5");
			} else if (id == R.id.number_6) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_6, isKeyRepeat);
				setGaBlurayButtonTapped("6");
			} else if (id == R.id.number_7) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_7, isKeyRepeat);
				setGaBlurayButtonTapped("7");
			} else if (id == R.id.number_8) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_8, isKeyRepeat);
				setGaBlurayButtonTapped("8");
			} else if (id == R.id.number_9) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_9, isKeyRepeat);
				setGaBlurayButtonTapped("9");
			} else if (id == R.id.number_0) {
				mBdControl
						.bdCommand(BdControl.BdCommand.KEY_0, isKeyRepeat);
				setGaBlurayButtonTapped("0");
			} else if (id == R.id.number_10) {
				mBdControl.bdCommand(BdControl.BdCommand.KEY_10,
						isKeyRepeat);
				setGaBlurayButtonTapped("+10");
			} else if (id == R.id.cursor) {
				// The direction pad sends no command from here. On its first press it is looked up
				// and given a repeater handler whose callbacks send the cursor commands. mFlag is
				// cleared only when the pad was found, so a missing pad is looked up again on the
				// next press.
				if (mFlag) {
					mCursor = (DirectionButton) findViewById(R.id.cursor);
					if (mCursor != null) {
						mCursor.setRepeaterHandler(
								ClickEventRepeater.getInstance().getHandler(
										new LocalDirectionButtonListener()
								)
						);
						mFlag = false;
					}
				}
			} else {
				// Ids with no branch are only logged; no command is sent and the stored label does
				// not change.
				LogUtil.w(" onClick " + v.getId());
			}
		}

	/**
	 * Stores the manager and creates a BdControl only when none exists, so repeated refreshes
	 * reuse the same one. It then makes this view the repeater's event listener and rebuilds the
	 * tab strip for the device type.
	 */
	@Override
	public void refreshControl(DlnaManagerCommon dlnaManager) {
		mDlnaManager = dlnaManager;
		if (mBdControl == null) {
			// Precondition: dlnaManager must be non-null whenever mBdControl is still null,
			// because it is dereferenced here without a check.
			mBdControl = mDlnaManager.createBdControl(this);
		}

		ClickEventRepeater.getInstance().setEventListener(this);
		ClickEventRepeater.getInstance().setCheckFlingAction(FLING_THRESHOLD);

		// Clearing first means a repeated refresh rebuilds the tab list instead of adding to it.
		clearControlTab();
		if (mIsTablet) {
			addControlTab(ControlScreenTab.TabType.Bd_Tablet_Buttons);
			addControlTab(ControlScreenTab.TabType.Bd_Tablet_Tenkey);
			if (mIsShowButtonsTab) {
				showBdTabletButtonsScreen();
				setSelectedControlTab(ControlScreenTab.TabType.Bd_Tablet_Buttons, true);
			} else {
				showBdTabletTenkeyScreen();
				setSelectedControlTab(ControlScreenTab.TabType.Bd_Tablet_Tenkey, true);
			}
			EventRelayListener.getHomeScreen().showControlTab();
		} else {
			addControlTab(ControlScreenTab.TabType.Play);
			addControlTab(ControlScreenTab.TabType.Tenkey);
			addControlTab(ControlScreenTab.TabType.Cursor);
			showBdMainControlScreen();
			setSelectedControlTab(ControlScreenTab.TabType.Play, true);
		}
	}

	/**
	 * Dismisses any progress display and frees the BdControl. A second call finds mBdControl null
	 * and only dismisses progress again.
	 */
	@Override
	public void uninit()
	{
		dismissProgress(true);
		if (mBdControl != null)
		{
			mBdControl.unInit();
			mBdControl = null;
		}
	}

	/**
	 * Only a disconnection is acted on. A reconnection does nothing here, so mBdControl stays null
	 * until refreshControl runs again.
	 */
	@Override
	public void onRendererConnectionChanged(boolean isConnected)
	{
		if (!isConnected)
		{
			uninit();
		}
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		// A dialog may have taken over the shared repeater, so on dismiss this view registers
		// itself again and re-attaches the cursor handler if mCursor has been found.
		ClickEventRepeater.getInstance().setEventListener(this);
		ClickEventRepeater.getInstance().setCheckFlingAction(FLING_THRESHOLD);
		if (mCursor != null) {
			mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(new LocalDirectionButtonListener()));
		}
	}

	/**
	 * Reports the stored label and sends KEY_RELEASE with repeat off. If the BdControl is gone,
	 * neither the report nor the command happens.
	 */
	@Override
	public void onClickRelease(View v)
	{
		if (mBdControl != null)
		{
			gaTrackBluray(getGaBlurayButtonTapped());
			mBdControl.bdCommand(BdControl.BdCommand.KEY_RELEASE, false);
		}
	}

	/**
	 * Runs before the view is rebuilt. It frees the BdControl without uninit's progress dismissal,
	 * unregisters from the repeater, removes the touch listeners, clears the pad listeners, and
	 * saves the page, manager and tab choice into states.
	 */
	@Override
	public void onPreViewRearrange(final SaveStates states) {
		super.onPreViewRearrange(states);

		if (mBdControl != null) {
			mBdControl.unInit();
			mBdControl = null;
		}

		ClickEventRepeater.getInstance().setEventListener(null);
		ClickEventRepeater.getInstance().getHandler(null);

		// The eject, power and transport fields are dereferenced without a null check. They must
		// have been found by an earlier show method.
		mEject.setOnTouchListener(null);
		mPowerOn.setOnTouchListener(null);

		if (mTop != null) {
			mTop.setOnTouchListener(null);
		}

		if (mMenu != null) {
			mMenu.setOnTouchListener(null);
		}

		if (mReturn != null) {
			mReturn.setOnTouchListener(null);
		}

		if (mHome != null) {
			mHome.setOnTouchListener(null);
		}

		mPlay.setOnTouchListener(null);
		mSkipForward.setOnTouchListener(null);
		mSkipBackward.setOnTouchListener(null);
		// On phones these maps hold only the pages the adapter has built so far, and they stay
		// empty until the Tenkey tab creates the pager. On tablets the show methods fill all
		// three.
		for (Map.Entry<Integer, Button> entry : mPageSubCdButtonMap.entrySet()) {
			mPageSubCdButtonMap.get(entry.getKey()).setOnTouchListener(null);
		}
		for (Map.Entry<Integer, Button> entry : mPageSubBdButtonMap.entrySet()) {
			mPageSubBdButtonMap.get(entry.getKey()).setOnTouchListener(null);
		}
		for (Map.Entry<Integer, Button> entry : mPage10KeyButtonMap.entrySet()) {
			mPage10KeyButtonMap.get(entry.getKey()).setOnTouchListener(null);
		}
		if (mCursor != null) {
			mCursor.clearListeners();
		}

		// A pager exists only after the phone Tenkey tab has been shown. Its page is saved, then
		// its adapter and listener are removed and the field is cleared.
		if (mControlViewPager != null) {
			states.save(this, KEY_SAVE_FLICK_PAGE, mControlViewPager.getCurrentItem());
			mControlViewPager.setAdapter(null);
			mControlViewPager.setOnPageChangeListener(null);
			mControlViewPager = null;
		}

		// The manager is kept in states and dropped from this view; mBdControl is already null at
		// this point, so the next refreshControl creates a new BdControl.
		states.save(this, KEY_SAVE_FLICK_DLNAMANAGER, mDlnaManager);
		mDlnaManager = null;
		states.save(this, KEY_SAVE_TAB_BUTTONS_10KEY, mIsShowButtonsTab);
	}

	/**
	 * Restores the saved page only if a pager exists again by this point; when the key is missing,
	 * the current item is used as the default, so the page does not change.
	 */
	@Override
	public void onPostViewRearrange(final SaveStates states) {
		super.onPostViewRearrange(states);

		if (mControlViewPager != null) {
			int pageToChange = states.getIntValue(this, KEY_SAVE_FLICK_PAGE, mControlViewPager.getCurrentItem());
			mControlViewPager.setCurrentItem(pageToChange);
		}
		if (mIsTablet)
		{
			// Restores the tablet pane choice, falling back to the current value. The pane is not
			// shown here; refreshControl and onFinishInflate read this flag when they reopen it.
			mIsShowButtonsTab = states.getBoolValue(this, KEY_SAVE_TAB_BUTTONS_10KEY, mIsShowButtonsTab);
			EventRelayListener.getHomeScreen().showControlTab();
		}
	}

	/**
	 * Moves the pager without a null check. The dots that call this come from the same sub-control
	 * layout that creates the pager, and the page change then swaps the dot images through
	 * onPageSelected.
	 */
	private void changeSelectView(int position) {
		LogUtil.IN();
		mControlViewPager.setCurrentItem(position);
	}

	/**
	 * Shows the buttons pane and hides the ten-key pane, then binds every known button in the
	 * shared tablet layout whichever pane is visible. The three id groups fill their maps, then
	 * the mapped buttons, transport buttons, direction pad and menu buttons get the repeater's
	 * touch listener. setOnTouchListener replaces any earlier listener, so repeated calls do not
	 * add listeners on top of each other.
	 */
	public void showBdTabletButtonsScreen() {
		LogUtil.IN();

		mIsShowButtonsTab = true;
		View view = findViewById(R.id.bd_buttons);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		view = findViewById(R.id.bd_tenkey);
		if (view != null) {
			view.setVisibility(View.GONE);
		}

		//No.1
		for(int i = 0; i<mPageSubCdButton.length;i++) {
			int id = mPageSubCdButton[i];
			// HashMap.get returns null both for a missing key and for a key stored with a null
			// value, so an id that was not found before is looked up again on the next call.
			if(mPageSubCdButtonMap.get(id) == null) {
				mPageSubCdButtonMap.put(id, (Button)findViewById(id));
			}
		}
		for (Map.Entry<Integer, Button> entry : mPageSubCdButtonMap.entrySet()) {
			mPageSubCdButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		//No.2
		for(int i = 0; i<mPageSubBdButton.length;i++) {
			int id = mPageSubBdButton[i];
			if(mPageSubBdButtonMap.get(id) == null) {
				mPageSubBdButtonMap.put(id, (Button)findViewById(id));
			}
		}
		for (Map.Entry<Integer, Button> entry : mPageSubBdButtonMap.entrySet()) {
			mPageSubBdButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		//No.3
		for(int i = 0; i<mPage10KeyButton.length;i++) {
			int id = mPage10KeyButton[i];
			if(mPage10KeyButtonMap.get(id) == null) {
				mPage10KeyButtonMap.put(id, (Button)findViewById(id));
			}
		}
		for (Map.Entry<Integer, Button> entry : mPage10KeyButtonMap.entrySet()) {
			mPage10KeyButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}


		// These fields are reassigned on every call; each one is bound only if it was found.
		mEject = (ImageButton) findViewById(R.id.eject);
		mPowerOn = (ImageButton) findViewById(R.id.power_on);
		mPlay = (ImageButton) findViewById(R.id.play);
		mSkipForward = (ImageButton) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageButton) findViewById(R.id.skip_backward);
		mPause = (ImageButton) findViewById(R.id.pause);
		mStop = (ImageButton) findViewById(R.id.stop);
		mRewind = (ImageButton) findViewById(R.id.rwd);
		mFastForward = (ImageButton) findViewById(R.id.fastforward);
		if (mEject != null) {
			mEject.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mPowerOn != null) {
			mPowerOn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mPlay != null) {
			mPlay.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mRewind != null) {
			mRewind.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mFastForward != null) {
			mFastForward.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mStop != null) {
			mStop.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mPause != null) {
			mPause.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mSkipForward != null) {
			mSkipForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mSkipBackward != null) {
			mSkipBackward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}

		// The pad gets a new LocalDirectionButtonListener handler each time; onClickDown's
		// first-press branch also attaches one while mFlag is true.
		mCursor = (DirectionButton) findViewById(R.id.cursor);
		mTop = (Button) findViewById(R.id.top);
		mMenu = (Button) findViewById(R.id.menu);
		mReturn = (Button) findViewById(R.id.returnid);
		mHome = (Button) findViewById(R.id.home);

		if (mCursor != null) {
			mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(new LocalDirectionButtonListener()));
		}

		if (mTop != null) {
			mTop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mMenu != null) {
			mMenu.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mReturn != null) {
			mReturn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mHome != null) {
			mHome.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
	}

	/**
	 * Mirrors showBdTabletButtonsScreen: pane visibility is reversed and mIsShowButtonsTab is set
	 * false, but every button is bound the same way.
	 */
	public void showBdTabletTenkeyScreen() {
		LogUtil.IN();

		mIsShowButtonsTab = false;
		View view = findViewById(R.id.bd_buttons);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
		view = findViewById(R.id.bd_tenkey);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}

		//No.1
		for(int i = 0; i<mPageSubCdButton.length;i++) {
			int id = mPageSubCdButton[i];
			if(mPageSubCdButtonMap.get(id) == null) {
				mPageSubCdButtonMap.put(id, (Button)findViewById(id));
			}
		}
		for (Map.Entry<Integer, Button> entry : mPageSubCdButtonMap.entrySet()) {
			mPageSubCdButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		//No.2
		for(int i = 0; i<mPageSubBdButton.length;i++) {
			int id = mPageSubBdButton[i];
			if(mPageSubBdButtonMap.get(id) == null) {
				mPageSubBdButtonMap.put(id, (Button)findViewById(id));
			}
		}
		for (Map.Entry<Integer, Button> entry : mPageSubBdButtonMap.entrySet()) {
			mPageSubBdButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		//No.3
		for(int i = 0; i<mPage10KeyButton.length;i++) {
			int id = mPage10KeyButton[i];
			if(mPage10KeyButtonMap.get(id) == null) {
				mPage10KeyButtonMap.put(id, (Button)findViewById(id));
			}
		}
		for (Map.Entry<Integer, Button> entry : mPage10KeyButtonMap.entrySet()) {
			mPage10KeyButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}


		mEject = (ImageButton) findViewById(R.id.eject);
		mPowerOn = (ImageButton) findViewById(R.id.power_on);
		mPlay = (ImageButton) findViewById(R.id.play);
		mSkipForward = (ImageButton) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageButton) findViewById(R.id.skip_backward);
		mPause = (ImageButton) findViewById(R.id.pause);
		mStop = (ImageButton) findViewById(R.id.stop);
		mRewind = (ImageButton) findViewById(R.id.rwd);
		mFastForward = (ImageButton) findViewById(R.id.fastforward);
		if (mEject != null) {
			mEject.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mPowerOn != null) {
			mPowerOn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mPlay != null) {
			mPlay.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mRewind != null) {
			mRewind.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mFastForward != null) {
			mFastForward.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mStop != null) {
			mStop.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mPause != null) {
			mPause.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mSkipForward != null) {
			mSkipForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mSkipBackward != null) {
			mSkipBackward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}

		mCursor = (DirectionButton) findViewById(R.id.cursor);
		mTop = (Button) findViewById(R.id.top);
		mMenu = (Button) findViewById(R.id.menu);
		mReturn = (Button) findViewById(R.id.returnid);
		mHome = (Button) findViewById(R.id.home);

		if (mCursor != null) {
			mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(new LocalDirectionButtonListener()));
		}

		if (mTop != null) {
			mTop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mMenu != null) {
			mMenu.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mReturn != null) {
			mReturn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mHome != null) {
			mHome.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
	}

	/**
	 * Slides the basic control area by half the static-area height so it matches
	 * HomeStatusHolder.isStaticAreaOpen. For example, with a height of 120 px, yDiff is 60.
	 * Closing moves the area down 60 px over 500 ms, then sets 60 px of bottom padding and hides
	 * the dummy area. Opening moves it up 60 px, then clears the padding and shows the dummy area
	 * again.
	 */
	public void rearrangeBdBasicControlView() {

		final View dummyStaticAreaView = findViewById(R.id.dummy_static_area);
		final View basicControlAreaView = findViewById(R.id.bd_basic_control_area);

		if (dummyStaticAreaView != null) {
			// Keeps the dummy area's visibility, so the closed branch below can skip the animation
			// when the area is already gone.
			mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
		}
		final int yDiff = (int)(getContext().getResources().getDimension(R.dimen.static_buttons_area_height) / 2);
		TranslateAnimation animDown = new TranslateAnimation(0, 0, 0, yDiff);
		// The translation is not kept after the animation ends. The end callback sets the bottom
		// padding instead, so the final layout shows the same offset.
		animDown.setFillAfter(false);
		animDown.setDuration(500);
		animDown.setRepeatCount(0);
		animDown.setFillEnabled(true);
		animDown.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// This animation only starts when both views exist, so the captured views are
				// non-null when this callback runs.
				basicControlAreaView.setPadding(0, 0, 0, yDiff);
				if (dummyStaticAreaView != null) {
					dummyStaticAreaView.setVisibility(View.GONE);
					mDummyStaticAreaViewVisibility = dummyStaticAreaView
							.getVisibility();
				}
				basicControlAreaView.setAnimation(null);
			}
		});

		TranslateAnimation animUp = new TranslateAnimation(0, 0, 0, -yDiff);
		animUp.setFillAfter(false);
		animUp.setDuration(500);
		animUp.setRepeatCount(0);
		animUp.setFillEnabled(true);

		animUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				basicControlAreaView.setPadding(0, 0, 0, 0);
				if (dummyStaticAreaView != null) {
					dummyStaticAreaView.setVisibility(View.VISIBLE);
					mDummyStaticAreaViewVisibility = dummyStaticAreaView
							.getVisibility();
				}
				basicControlAreaView.setAnimation(null);
			}
		});

		// If the static area is open, visibility is read again and the area moves up only when the
		// dummy area is gone. If it is closed, it moves down only when the cached visibility is
		// not GONE. Either way, a call that finds the layout already in place does not animate.
		if (basicControlAreaView != null && dummyStaticAreaView != null) {
			if (HomeStatusHolder.isStaticAreaOpen()) {
				mDummyStaticAreaViewVisibility = dummyStaticAreaView
						.getVisibility();
				if (mDummyStaticAreaViewVisibility == View.GONE) {
					basicControlAreaView.startAnimation(animUp);
				}
			} else {
				if (mDummyStaticAreaViewVisibility != View.GONE) {
					basicControlAreaView.startAnimation(animDown);
				}
			}
		}
	}

	/**
	 * Sets the main-screen flag on HomeScreenBottom, replaces the contents with the operation
	 * layout, lines up the basic area with the static area, and binds the transport buttons found
	 * in the new layout.
	 */
	public void showBdMainControlScreen() {
		LogUtil.IN();

		HomeScreenBottom.isMainControlScreen = true;
		// Passing this view as parent without attaching gives the new view layout params from this
		// ViewGroup's type; it is then added to mContents.
		View view = mInflater.inflate(R.layout.control_bd_operation, this, false);
		mContents.removeAllViews();
		mContents.addView(view);

		rearrangeBdBasicControlView();

		mEject = (ImageButton) findViewById(R.id.eject);
		mPowerOn = (ImageButton) findViewById(R.id.power_on);
		mPlay = (ImageButton) findViewById(R.id.play);
		mSkipForward = (ImageButton) findViewById(R.id.skip_forward);
		mSkipBackward = (ImageButton) findViewById(R.id.skip_backward);
		mPause = (ImageButton) findViewById(R.id.pause);
		mStop = (ImageButton) findViewById(R.id.stop);
		mRewind = (ImageButton) findViewById(R.id.rwd);
		mFastForward = (ImageButton) findViewById(R.id.fastforward);
		if (mEject != null) {
			mEject.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mPowerOn != null) {
			mPowerOn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mPlay != null) {
			mPlay.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mRewind != null) {
			mRewind.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mFastForward != null) {
			mFastForward.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mStop != null) {
			mStop.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mPause != null) {
			mPause.setOnTouchListener(ClickEventRepeater.getInstance()
					.getTouchListener());
		}
		if (mSkipForward != null) {
			mSkipForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mSkipBackward != null) {
			mSkipBackward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}

	}

	/**
	 * Replaces the contents with the pager layout, resets the page tracker to 0, attaches a new
	 * adapter and page listener, and wires the three dots to onClick.
	 */
	public void showBdSubControlScreen() {
		LogUtil.IN();

		HomeScreenBottom.isMainControlScreen = false;
		View view = mInflater.inflate(R.layout.control_bd_suboperation, this, false);
		mContents.removeAllViews();
		mContents.addView(view);

		mPrevPosition = VIEWPAGER_FIRST_PAGE;
		mControlViewPager = (ControlViewPager) findViewById(R.id.controlview_flipper);
		mControlViewPager.setAdapter(new ControlViewPagerAdapter(getContext()));
		// A limit no smaller than the page count keeps every page alive. Each page is then built
		// once per adapter, and the button maps keep pointing at live views.
		mControlViewPager.setOffscreenPageLimit(mViewpagerPageCount);
		mControlViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				changeIndicator(mPrevPosition, arg0);
				mPrevPosition = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// ignore
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// While the user drags, the parent is told not to intercept touches so the swipe
				// stays with the pager; any other state lets the parent intercept again.
				boolean disallowInterceptTouchEvent = false;
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					disallowInterceptTouchEvent = true;
				}
				mControlViewPager.getParent().requestDisallowInterceptTouchEvent(disallowInterceptTouchEvent);
			}
		});

		// mIndicator is reused across calls, and put replaces the old entries with the new
		// layout's dots. The loop dereferences all three, so the layout must contain them.
		mIndicator.put(0, (ImageButton) findViewById(R.id.dot_left));
		mIndicator.put(1, (ImageButton) findViewById(R.id.dot_center));
		mIndicator.put(2, (ImageButton) findViewById(R.id.dot_right));
		for (int i = 0; i < 3; i++) {
			mIndicator.get(i).setOnClickListener(this);
		}
	}

	/**
	 * Replaces the contents with the cursor layout, attaches a new repeater handler to the
	 * direction pad and binds the menu buttons. mFlag is left as it is.
	 */
	public void showBdCursorControlScreen() {
		LogUtil.IN();

		View view = mInflater.inflate(R.layout.control_bd_cursor, this, false);
		mContents.removeAllViews();
		mContents.addView(view);

		mCursor = (DirectionButton) findViewById(R.id.cursor);
		mTop = (Button) findViewById(R.id.top);
		mMenu = (Button) findViewById(R.id.menu);
		mReturn = (Button) findViewById(R.id.returnid);
		mHome = (Button) findViewById(R.id.home);

		if (mCursor != null) {
			mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(new LocalDirectionButtonListener()));
		}

		if (mTop != null) {
			mTop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mMenu != null) {
			mMenu.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mReturn != null) {
			mReturn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
		if (mHome != null) {
			mHome.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
		}
	}

	/**
	 * Swaps the images of the old and new dots, so the selected image moves to the new page. For
	 * example, from 0 to 2, dot_left and dot_right trade drawables and dot_center is untouched.
	 * Positions outside 0 to VIEWPAGER_PAGE_COUNT - 1 are logged and ignored.
	 */
	private void changeIndicator(int prevPosition, int afterPosition) {
		if (prevPosition < 0 || VIEWPAGER_PAGE_COUNT - 1 < prevPosition || afterPosition < 0 || VIEWPAGER_PAGE_COUNT - 1 < afterPosition) {
			LogUtil.w(" invalid range  :" + prevPosition + ", " + afterPosition);
			return;
		}

		ImageButton lIndicator = mIndicator.get(prevPosition);
		ImageButton rIndicator = mIndicator.get(afterPosition);
		Drawable lDrawable = lIndicator.getDrawable();
		lIndicator.setImageDrawable(rIndicator.getDrawable());
		rIndicator.setImageDrawable(lDrawable);
	}

	/**
	 * Phone only. It binds the buttons of the page just built, using the same positions as the
	 * adapter's layouts: 0 ten-key, 1 sub CD, 2 sub BD. Each branch replaces that page's map with
	 * a new one holding only views found inside the given page, and leaves the other pages' maps
	 * alone.
	 */
	private void setViewPagerChildListener(View view, int position) {
		if (mIsTablet) return;

		if (position == 0) {// 10 key page
			mPage10KeyButtonMap = new HashMap<Integer, Button>();
			for(int i = 0; i<mPage10KeyButton.length;i++) {
				int id = mPage10KeyButton[i];
				if(mPage10KeyButtonMap.get(id) == null) {
					mPage10KeyButtonMap.put(id, (Button)view.findViewById(id));
				}
			}
			for (Map.Entry<Integer, Button> entry : mPage10KeyButtonMap.entrySet()) {
				mPage10KeyButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
			}
		} else if (position == 1) {// SUB CD page
			mPageSubCdButtonMap = new HashMap<Integer, Button>();
			for(int i = 0; i<mPageSubCdButton.length;i++) {
				int id = mPageSubCdButton[i];
				if(mPageSubCdButtonMap.get(id) == null) {
					mPageSubCdButtonMap.put(id, (Button)view.findViewById(id));
				}
			}
			for (Map.Entry<Integer, Button> entry : mPageSubCdButtonMap.entrySet()) {
				mPageSubCdButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
			}
		} else if (position == 2) {// SUB BD page
			mPageSubBdButtonMap = new HashMap<Integer, Button>();
			for(int i = 0; i<mPageSubBdButton.length;i++) {
				int id = mPageSubBdButton[i];
				if(mPageSubBdButtonMap.get(id) == null) {
					mPageSubBdButtonMap.put(id, (Button)view.findViewById(id));
				}
			}
			for (Map.Entry<Integer, Button> entry : mPageSubBdButtonMap.entrySet()) {
				mPageSubBdButtonMap.get(entry.getKey()).setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
			}
		}
	}

	@Override
	public void onFlingToLeft() {
		// ignore
	}

	@Override
	public void onFlingToRight() {
		// ignore
	}

	/**
	 * Pager adapter that reads the outer view's page count and device flag; each page object is
	 * the inflated view itself.
	 */
	private class ControlViewPagerAdapter extends PagerAdapter {
		private LayoutInflater mInflater;

		public ControlViewPagerAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mViewpagerPageCount;
		}

		/**
		 * Builds the layout for the position, binds its buttons, and inserts it into the pager.
		 */
		@Override
		public Object instantiateItem(View view, int position) {
			View child = null;
			if (!mIsTablet) {
				if (position == 0) {
					child = mInflater.inflate(R.layout.control_bd_tenkey, null);
				} else if (position == 1) {
					child = mInflater.inflate(R.layout.control_bd_sub_cd, null);
				} else if (position == 2) {
					child = mInflater.inflate(R.layout.control_bd_sub_bd, null);
				} else {
					return null;
				}
			}
			setViewPagerChildListener(child, position);

			ViewPager viewPager = (ViewPager) view;
			// Clamps the insert index to the current child count so addView never gets a position
			// beyond the end. For example, with 1 child and position 2, the page is added at index
			// 1.
			int index = viewPager.getChildCount() <= position ? viewPager.getChildCount() : position;
			viewPager.addView(child, index);

			return child;
		}

		/**
		 * Removes the page view, which is also the object instantiateItem returned.
		 */
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView((View) object);
		}

		/**
		 * A page matches its key only when they are the same instance, because instantiateItem
		 * returns the view it added.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Handles direction-pad callbacks with the same press and release pattern as onClickDown and
	 * onClickRelease: each direction or enter sends its cursor command with the repeat flag and
	 * stores a label. Every callback does nothing while mBdControl is null.
	 */
	private class LocalDirectionButtonListener implements DirectionButtonRepeaterListener {

		@Override
		public void onTapDown(boolean isKeyRepeat) {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.bdCommand(BdControl.BdCommand.CURSOR_DOWN, isKeyRepeat);
				setGaBlurayButtonTapped("Cursor Down");
			}
		}

		@Override
		public void onTapLeft(boolean isKeyRepeat) {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.bdCommand(BdControl.BdCommand.CURSOR_LEFT, isKeyRepeat);
				setGaBlurayButtonTapped("Cursor Left");
			}
		}

		@Override
		public void onTapRight(boolean isKeyRepeat) {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.bdCommand(BdControl.BdCommand.CURSOR_RIGHT, isKeyRepeat);
				setGaBlurayButtonTapped("Cursor Right");
			}
		}

		@Override
		public void onTapUp(boolean isKeyRepeat) {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.bdCommand(BdControl.BdCommand.CURSOR_UP, isKeyRepeat);
				setGaBlurayButtonTapped("Cursor Up");
			}
		}

		@Override
		public void onTapEnter(boolean isKeyRepeat) {
			LogUtil.IN();
			if (mBdControl != null) {
				mBdControl.bdCommand(BdControl.BdCommand.ENTER, isKeyRepeat);
				setGaBlurayButtonTapped("Enter");
			}
		}

		/**
		 * Same as onClickRelease: it reports the stored label, then sends KEY_RELEASE with repeat
		 * off.
		 */
		@Override
		public void onTapRelease() {
			if (mBdControl != null) {
				gaTrackBluray(getGaBlurayButtonTapped());
				mBdControl.bdCommand(BdControl.BdCommand.KEY_RELEASE, false);
			}
		}
	}
}
