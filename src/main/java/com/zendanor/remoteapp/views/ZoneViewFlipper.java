/*
 * Switches between a single-zone screen and a multi-zone screen held as child views, sliding them
 * with animations, and tells a HomeControl which zones to monitor and which zone statuses to
 * request. Each switch goes through a check for the connected renderer (`mDlnaManagerCommon`). It
 * then records the chosen screen in `mCurrentZoneView` and in `HomeStatusHolder`, changes the
 * displayed child, and updates the monitored zones. `onFinishInflate` must locate both screens
 * before any other call. `refresh` creates the HomeControl; until then `setMonitoringZone` does
 * nothing. `onPaused` and `onPreViewRearrange` release it. During an animated switch the
 * function-executing flag is set, and `onAnimationEnd` clears it.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.ScrollViewEx;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * ViewFlipper for display Single and Multi-zones screen
 *
 */
public class ZoneViewFlipper extends ViewFlipperEx
		implements Animation.AnimationListener
{
	/** Scroll bar's lighting time */
	private static final int SCROLLBAR_LIGHTING_TIME = 1000;
	/** Scroll bar's interval time */
	private static final int SCROLLBAR_INTERVAL_TIME = 500;

	/** DlnaManagerCommon instances */
	private DlnaManagerCommon mDlnaManagerCommon = null;
	/** HomeControl instances */
	private HomeControl mHomeControl;
	/** SingleZoneScreen */
	private SingleZoneScreen mSingleZoneScreen = null;
	/** MultiZoneScreen */
	private MultiZoneScreen mMultiZoneScreen = null;
	/** Scroll View */
	private ScrollViewEx mFlushScrollView = null;
	/** Single Zone View ID */
	private int mViewIdSingle = 0;
	/** Multi Zone View ID */
	private int mViewIdMulti = 0;
	/** SettingControl instances */
	private SettingControl mSettingControl = null;

	/**
	 * Enum of Zone view status
	 */
	public enum ZoneView
	{
		/** Multi Zone screen */
		ZONE_VIEW_MULTI,
		/** Single Zone screen */
		ZONE_VIEW_SINGLE,
		/** Other screen */
		ZONE_VIEW_NON,
	};

	/** Display Zone view status */
	private ZoneView mCurrentZoneView = ZoneView.ZONE_VIEW_SINGLE;

	/** Key for restoring */
	private static final String KEY_SAVE_ZONE = "Key_Save_ZoneViewFlipper_Zone";

	public ZoneViewFlipper(final Context context)
	{
		super(context);
		// Both constructors end here, so `mSettingControl` is ready before
		// `checkMultiScreenShowable` or `setMonitoringZone` read zone settings.
		init(context);
	}

	public ZoneViewFlipper(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * Initialize
	 *
	 * @param context
	 *            Activity
	 */
	private void init(final Context context)
	{
		// Read by `setMonitoringZone` and `checkMultiScreenShowable` to get the per-zone settings
		// of a renderer.
		mSettingControl = SettingControl.getInstance(context);
	}

	@Override
	public void onPaused()
	{
		// Releasing and nulling the HomeControl here lets `refresh` create a fresh one later,
		// since `refresh` only creates it when the field is null.
		if (mHomeControl != null)
		{
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}

	/**
	 * Initialize current screen
	 *
	 */
	public void initCurrentView()
	{
		// Must run after `onFinishInflate` has found `mSingleZoneScreen`; it resets the recorded
		// zone to single without changing the displayed child.
		mCurrentZoneView = ZoneView.ZONE_VIEW_SINGLE;
		mSingleZoneScreen.init();
	}

	/**
	 * Set current zone ex:ZONE_VIEW_SINGLE or ZONE_VIEW_MULTI
	 *
	 * @param zone
	 *            Zone ex:ZONE_VIEW_SINGLE or ZONE_VIEW_MULTI
	 */
	public void setCurrentZoneView(final ZoneView zone)
	{
		// Only SINGLE and MULTI are recorded; ZONE_VIEW_NON leaves the previous value unchanged.
		switch (zone)
		{
			case ZONE_VIEW_SINGLE:
			case ZONE_VIEW_MULTI:
				mCurrentZoneView = zone;
				break;

			default:
				break;
		}
	}

	/**
	 * Get current view zone
	 *
	 * @return current view zone
	 */
	public ZoneView getCurrentZoneView()
	{
		return mCurrentZoneView;
	}

	/**
	 * Set current display zone
	 *
	 * @param zone
	 *            Display zone
	 */
	public void setCurrentDisplayZone(final ZoneView zone)
	{
		LogUtil.d("setCurrentDisplayZone :" + zone);

		int childId;
		// ZONE_VIEW_NON returns here, leaving both the displayed child and the recorded zone
		// untouched.
		switch (zone)
		{
			case ZONE_VIEW_SINGLE:
				childId = mViewIdSingle;
				break;

			case ZONE_VIEW_MULTI:
				childId = mViewIdMulti;
				break;

			default:
				return;
		}

		// Selects the child whose ID matches; if none matches, the displayed child stays as it
		// was, but the zone below is still recorded.
		for (int index = 0; index < getChildCount(); index++)
		{
			final View view = getChildAt(index);
			if (view != null)
			{
				if (view.getId() == childId)
				{
					setDisplayedChild(index);
				}
			}
		}
		setCurrentZoneView(zone);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// The scroll view found here is the one `flushscroll` flashes; it is looked up anywhere in
		// this view's tree.
		mFlushScrollView = (ScrollViewEx) this.findViewById(R.id.multizone_scroll);

		// Screens are recognised by type among direct children only.
		for (int index = 0; index < getChildCount(); index++)
		{
			final View child = getChildAt(index);
			if (child instanceof SingleZoneScreen)
			{
				mSingleZoneScreen = (SingleZoneScreen) child;
			}
			else if (child instanceof MultiZoneScreen)
			{
				mMultiZoneScreen = (MultiZoneScreen) child;
			}
		}

		// The layout must contain both screens as direct children. Their IDs are what
		// `isShowSingle`, `isShowMulti` and `setCurrentDisplayZone` compare against.
		mViewIdSingle = mSingleZoneScreen.getId();
		mViewIdMulti = mMultiZoneScreen.getId();
	}

	/**
	 * Get the state of Single zone display
	 *
	 * @return true:Single display false: Single not display
	 */
	public boolean isShowSingle()
	{
		// Compares the displayed child's ID rather than `mCurrentZoneView`, so it reflects what is
		// on screen even when the recorded zone was set without flipping.
		return (getCurrentView().getId() == mViewIdSingle);
	}

	/**
	 * Get the state of Multi zone display
	 *
	 * @return true:Multi display false: Multi not display
	 */
	public boolean isShowMulti()
	{
		return (getCurrentView().getId() == mViewIdMulti);
	}

	/**
	 * Show single zone screen
	 *
	 * @return boolean
	 */
	public boolean showSingle()
	{
		LogUtil.d("showSingle");
		// The selected screen and status are updated even when single is already displayed; only
		// the flip itself is conditional.
		HomeStatusHolder.setSelectedScreen(ZoneInfo.ZoneType.SINGLE);
		mSingleZoneScreen.updateStatus(mDlnaManagerCommon);
		mCurrentZoneView = ZoneView.ZONE_VIEW_SINGLE;
		if (isShowSingle() == false)
		{

			// Only the in-animation gets this listener, so `onAnimationEnd` fires once per switch
			// and clears this flag.
			HomeStatusHolder.setFunctionExecuting(true);
			final Context context = getContext();
			final Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.move_in_right);
			inAnim.setAnimationListener(this);
			setInAnimation(inAnim);
			final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.move_out_left);
			setOutAnimation(outAnim);
			// Steps back one child, while `showMulti` steps forward with `showNext`. This pairing
			// depends on the two screens' order among the children.
			showPrevious();
			setMonitoringZone();
			// Without a manager the switch still reports true, but no zone status is requested.
			if (mDlnaManagerCommon == null)
			{
				return true;
			}
			try
			{
				final RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				if (renderer != null)
				{
					// Zone 1's status is requested only for renderers with more than one zone. An
					// IllegalStateException from the renderer lookup is swallowed, so the method
					// still returns true.
					if (renderer.getZoneCount() > 1)
					{
						requestZoneStatus(1);
					}
				}
			}
			catch (final IllegalStateException exception)
			{

			}

			return true;
		}

		// Already showing single: only the monitored zones are reapplied, and false reports that
		// no flip happened.
		setMonitoringZone();
		return false;
	}

	/**
	 * Show single zone screen
	 *
	 * @return boolean
	 */
	public boolean showSingleSirent()
	{
		// Same steps as `showSingle` but without animation, sound or status request. The flag is
		// cleared rather than set because no animation end will clear it.
		HomeStatusHolder.setSelectedScreen(ZoneInfo.ZoneType.SINGLE);
		mSingleZoneScreen.updateStatus(mDlnaManagerCommon);
		mCurrentZoneView = ZoneView.ZONE_VIEW_SINGLE;
		if (isShowSingle() == false)
		{
			HomeStatusHolder.setFunctionExecuting(false);
			setInAnimation(null);
			setOutAnimation(null);
			showPrevious();

			final int[] zoneArray = new int[1];
			zoneArray[0] = 1;
			// Calls `mHomeControl` directly without the null check in `setMonitoringZone`, so
			// `refresh` must have run first.
			mHomeControl.setMonitoringZone(zoneArray);

			return true;
		}
		return false;
	}

	/**
	 * Show multi zone screen
	 *
	 * @return boolean
	 */
	public boolean showMulti()
	{
		LogUtil.d("showMulti");
		// Each guard returns false before any state changes, so a failed `showMulti` leaves the
		// single screen and its recorded zone as they were.
		if (mDlnaManagerCommon == null)
		{
			return false;
		}
		final RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer == null)
		{
			return false;
		}

		if (checkMultiScreenShowable(renderer) == false)
		{
			return false;
		}

		HomeStatusHolder.setSelectedScreen(ZoneInfo.ZoneType.MULTI);
		mMultiZoneScreen.updateStatus(mDlnaManagerCommon);
		mCurrentZoneView = ZoneView.ZONE_VIEW_MULTI;
		if (isShowMulti() == false)
		{

			HomeStatusHolder.setFunctionExecuting(true);
			final Context context = getContext();
			final Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.move_in_left);
			inAnim.setAnimationListener(this);
			setInAnimation(inAnim);
			final Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.move_out_right);
			setOutAnimation(outAnim);
			// Sound and the scroll flash are only played on an actual flip to multi, not in
			// `showCurrentHome`.
			SoundEffect.start(1);
			showNext();
			setMonitoringZone();
			flushscroll();

			// Requests every zone from 1 to the renderer's count, for example zones 1, 2 and 3 for
			// a count of 3.
			requestZoneStatus(renderer.getZoneCount());

			return true;
		}

		setMonitoringZone();
		return false;
	}

	/**
	 * Show only grid icon list a current zone
	 */
	public void showGridIconList()
	{
		// Each null check makes this a no-op instead of failing when the manager, renderer or
		// single screen is not yet available.
		if (mDlnaManagerCommon != null)
		{
			final RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null)
			{
				if (mSingleZoneScreen != null)
				{
					mSingleZoneScreen.showGridIconList(renderer, false);
				}
			}
		}
	}

	/**
	 * Request Zone status to renderer.
	 * 
	 * @param zoneCount
	 *            number of zone
	 */
	private void requestZoneStatus(final int zoneCount)
	{
		// Zone numbers are 1-based and inclusive; a count of 0 sends nothing. The HomeControl
		// comes from `HomeStatusHolder`, not from `mHomeControl`.
		for (int zoneNo = 1; zoneNo <= zoneCount; zoneNo++)
		{
			HomeStatusHolder.getHomeControl().requestZoneStatus(zoneNo, true);
		}
	}

	/**
	 * Setting monitoring zone
	 *
	 */
	public void setMonitoringZone()
	{
		// No-op until `refresh` has created the HomeControl.
		if (mHomeControl == null)
		{
			return;
		}

		final RendererInfo renderInfo = mDlnaManagerCommon.getRenderer();
		if (renderInfo == null)
		{
			return;
		}

		// Reads the displayed child, not `mCurrentZoneView`; single view monitors only zone 1.
		if (isShowSingle() == true)
		{
			final int[] zoneArray = new int[1];
			zoneArray[0] = 1;
			mHomeControl.setMonitoringZone(zoneArray);
		}
		else
		{
			// Zone 1 is always monitored. Zones 2–4 are added in ascending order when their
			// setting is present and non-zero; for example, settings {2:1, 3:0, 4:5} give [1, 2,
			// 4].
			final HashMap<Integer, Integer> map = mSettingControl
					.getZoneSettings(mDlnaManagerCommon.getRenderer());

			final List<Integer> list = new LinkedList<Integer>();
			list.add(Integer.valueOf(1));

			if ((map.containsKey(Integer.valueOf(2)) == true)
					&& (map.get(Integer.valueOf(2)).intValue() != 0))
			{

				list.add(Integer.valueOf(2));
			}
			if ((map.containsKey(Integer.valueOf(3)) == true)
					&& (map.get(Integer.valueOf(3)).intValue() != 0))
			{
				list.add(Integer.valueOf(3));
			}
			if ((map.containsKey(Integer.valueOf(4)) == true)
					&& (map.get(Integer.valueOf(4)).intValue() != 0))
			{
				list.add(Integer.valueOf(4));
			}

			// Unboxes the list into the int array `setMonitoringZone` takes.
			final int[] zoneArray = new int[list.size()];
			for (int index = 0; index < zoneArray.length; index++)
			{
				zoneArray[index] = list.get(index);
			}
			mHomeControl.setMonitoringZone(zoneArray);
		}
	}

	/**
	 * Show current home screen by current zone view
	 */
	public void showCurrentHome()
	{
		LogUtil.d("showCurrentHome");
		// `mDlnaManagerCommon` is dereferenced without a null check, so it must be set before this
		// is called.
		final RendererInfo renderInfo = mDlnaManagerCommon.getRenderer();
		if (renderInfo == null)
		{
			return;
		}

		if (mCurrentZoneView == ZoneView.ZONE_VIEW_SINGLE)
		{
			// The single case reuses the animated `showSingle`, including its status request.
			showSingle();
		}
		else
		{
			// If the renderer or settings no longer allow multi, falls back to single rather than
			// showing a multi screen with too few zones.
			if (checkMultiScreenShowable(renderInfo) == false)
			{
				showSingle();
				return;
			}

			HomeStatusHolder.setSelectedScreen(ZoneInfo.ZoneType.MULTI);
			mCurrentZoneView = ZoneView.ZONE_VIEW_MULTI;
			if (isShowMulti() == false)
			{
				// Multi is restored without animation, sound, `updateStatus` or status requests,
				// unlike `showMulti`.
				setInAnimation(null);
				setOutAnimation(null);
				showNext();
			}
			setMonitoringZone();

		}
	}

	/**
	 * Check whether the Multi Zone is showable.
	 * 
	 * @return boolean true:Multi Zone is showable false: Multi Zone is not
	 *         showable
	 */
	public boolean checkMultiScreenShowable(final RendererInfo renderInfo)
	{
		// Renderers with one zone or fewer never allow multi. Otherwise, zones 1–4 with a non-zero
		// setting are counted and at least two are needed. For example, {1:1, 2:0, 3:1, 5:1}
		// counts zones 1 and 3, ignores key 5, and returns true.
		if (renderInfo.getZoneCount() <= 1)
		{
			return false;
		}

		int zoneCount = 0;
		final HashMap<Integer, Integer> map = mSettingControl.getZoneSettings(renderInfo);
		for (final Map.Entry<Integer, Integer> entry : map.entrySet())
		{
			final int zoneNo = entry.getKey().intValue();
			switch (zoneNo)
			{
				case 1:
				case 2:
				case 3:
				case 4:
					if (entry.getValue().intValue() != 0)
					{
						zoneCount++;
					}
					break;

				default:
					break;
			}
		}
		if (zoneCount >= 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * Set DlnaManagerCommon instances
	 *
	 * @param dlnaManager
	 *            DlnaManagerCommon instances
	 */
	public void setDlnaManagerCommon(final DlnaManagerCommon dlnaManager)
	{
		mDlnaManagerCommon = dlnaManager;
	}

	@Override
	public void refresh(final DlnaManagerCommon dlnaManager)
	{
		// Replaces the manager on every call, but creates the HomeControl only once until
		// `onPaused` or `onPreViewRearrange` releases it.
		mDlnaManagerCommon = dlnaManager;
		if (mHomeControl == null)
		{
			mHomeControl = mDlnaManagerCommon.createHomeControl(new LocalHomeListener());
		}
	}

	@Override
	public void onAnimationEnd(final Animation animation)
	{
		LogUtil.d("onAnimationEnd");
		// Clears the flag set by an animated switch in `showSingle` or `showMulti`.
		HomeStatusHolder.setFunctionExecuting(false);
	}

	@Override
	public void onAnimationRepeat(final Animation animation)
	{
		LogUtil.d("onAnimationRepeat");

	}

	@Override
	public void onAnimationStart(final Animation animation)
	{
		LogUtil.d("onAnimationStart");
	}

	public SingleZoneScreen getSingleZoneScreen()
	{
		return mSingleZoneScreen;
	}

	public MultiZoneScreen getMultiZoneScreen()
	{
		return mMultiZoneScreen;
	}

	/**
	 * FavoriteStation
	 *
	 */
	public void calledFavoriteStation()
	{
		if (mSingleZoneScreen != null)
		{
			mSingleZoneScreen.calledFavoriteStation();
		}
	}

	/**
	 * Shortcut execute
	 *
	 * @param shortcutInfo
	 *            ShortcutInfo
	 */
	public boolean executeShortcut(final ShortcutInfo shortcutInfo)
	{
		if (mSingleZoneScreen != null)
		{
			return mSingleZoneScreen.executeShortcut(shortcutInfo, true);
		}

		return false;
	}

	/**
	 * Multi Zone scroll bar flash
	 */
	public void flushscroll()
	{
		// Runs on the thread pool executor rather than the default serial one, so these sleeps do
		// not hold up other AsyncTasks.
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(final Void... scroll)
			{

				try
				{
					// A 1000 ms wait, then 1500 ms more, gives a flash about 2500 ms after the
					// switch. An interrupt in the first sleep still reaches the second; one in the
					// second skips the flash.
					Thread.sleep(SCROLLBAR_LIGHTING_TIME);
				}
				catch (final InterruptedException exception)
				{
					exception.printStackTrace();
				}
				try
				{
					Thread.sleep(SCROLLBAR_LIGHTING_TIME + SCROLLBAR_INTERVAL_TIME);
					this.publishProgress();
				}
				catch (final InterruptedException exception)
				{
					exception.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(final Void... unused)
			{

				super.onProgressUpdate(unused);
				// Runs on the UI thread, as `onProgressUpdate` does, which is required for
				// touching the scroll view.
				mFlushScrollView.awakenScrollIndicators();

			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Passed to `createHomeControl` in `refresh`. Every callback is empty, so events from
	 * HomeControl are received here but ignored.
	 */
	class LocalHomeListener implements HomeListener
	{

		@Override
		public void onPowerChanged(final int mainValue, final int zoneNo)
		{
		}

		@Override
		public void onInputFunctionSelected(final int mainValue, final String stringValue)
		{
		}

		@Override
		public void onMuteChanged(final int mainValue, final boolean zoneNo)
		{
		}

		@Override
		public void onVolumeStateChanged(final int mainValue, final int zoneNo)
		{
		}

		@Override
		public void onVolumeChanged(final int mainValue, final float zoneNo)
		{
		}

		@Override
		public void onVolumeLimitChanged(final int mainValue, final float zoneNo)
		{
		}

		@Override
		public void onVolumeDispChanged(final int mainValue, final int zoneNo)
		{
		}

		@Override
		public void onCommandFinished(final int mainValue)
		{
		}

		@Override
		public void onZoneStatusObtained(final int mainValue, final ZoneStatus zoneNo)
		{
		}

		@Override
		public void onRestorerModeChanged(final int mainValue)
		{
		}

		@Override
		public void onSoundModeListChanged(final String mainValue)
		{
		}

		@Override
		public void onSurroundChanged(final String mainValue)
		{
		}

		@Override
		public void onMdaxChanged(final int mainValue)
		{
		}

		@Override
		public void onAudioDelayChanged(final int mainValue)
		{
		}

		@Override
		public void onCinemaEqChanged(final int mainValue)
		{
		}

		@Override
		public void onAudioDelayChangedVer2(final int[] mainValue, final int[] zoneNo)
		{
		}

		@Override
		public void onDigitalOutChanged(final boolean mainValue)
		{
		}

		@Override
		public void onAllZoneStereoStatusChanged(final String mainValue)
		{
		}

		@Override
		public void onAllZoneStereoValueChanged(final String mainValue)
		{
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(final String mainValue)
		{
		}

		@Override
		public void onAllZoneStereoZonesChanged(final String mainValue)
		{
		}

		@Override
		public void onSleepTimerChanged(final int mainValue)
		{

		}

		@Override
		public void onQuickSelectNameChanged(final int mainValue, final String stringValue)
		{
		}

		@Override
		public void onQuickSelectNameChangedSource(final int mainValue, final String stringValue)
		{
		}

		@Override
		public void onZoneNameChanged(final int mainValue, final String stringValue)
		{
		}

		@Override
		public void onSourceRenameChanged(final String mainValue, final String stringValue)
		{
		}
	}

	/**
	 * dispFavorite
	 *
	 */
	public void dispFavorite()
	{
		if (mSingleZoneScreen != null)
		{
			mSingleZoneScreen.dispFavorite();
		}
	}

	@Override
	public void onPreViewRearrange(final SaveStates saveState)
	{
		LogUtil.d("onPreViewRearrange");
		super.onPreViewRearrange(saveState);
		// The recorded zone is saved before the HomeControl is released. `refresh` must run again
		// after rearrangement to recreate it.
		saveState.save(this, KEY_SAVE_ZONE, mCurrentZoneView);
		if (mHomeControl != null)
		{
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	public void onPostViewRearrange(final SaveStates saveState)
	{
		LogUtil.d("onPostViewRearrange");
		super.onPostViewRearrange(saveState);

		// A null result means nothing was saved, and the current recorded zone is kept.
		final ZoneView zoneView = (ZoneView) saveState.getClassValue(this, KEY_SAVE_ZONE,
				ZoneView.class);
		if (zoneView != null)
		{
			mCurrentZoneView = zoneView;
		}
	}

	@Override
	public void doChangeOrientataion()
	{
		// Only logs; orientation changes are handled through the rearrange callbacks above.
		LogUtil.d("doChangeOrientataion");
	}
}
