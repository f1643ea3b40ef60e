/*
 * A dialog that acts as a LayoutBaseInterface relay. Status events such as mute, power, volume,
 * zone names, audio delay, connection state and view rearrangement are passed unchanged to each
 * child layout in mChild. Children enter that list through addChildLayoutBaseInterface, or through
 * the hierarchy callbacks when a LayoutBaseInterface view is added directly under the view held in
 * mParent. The dialog also places its window according to a ShowSide when popup windows are
 * enabled in settings, and otherwise just wraps its content. Placement only happens through
 * show(ShowSide), setShowSide while showing, or setCurrentLayout, all after the window exists.
 * Hardware volume keys are redirected to whichever volume control is visible on the home screen.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeScreen;

import java.lang.ref.WeakReference;

public class CommonDialog extends Dialog implements LayoutBaseInterface
	, ViewGroup.OnHierarchyChangeListener
{
	static private final boolean SHOW_VOLUME_BALLOON = false;
	/* 表示位置 */
	public enum ShowSide {
		LEFT		// 左寄せ（左端には持っていかない）
		, LEFT_END	// 左端
		, RIGHT
		, RIGHT_END
		, HORIZONTAL_CENTER
		, TOP_CENTER
	};
	/* 表示サイド設定 */
	private ShowSide mShowSide;
	/* Root */
	private WeakReference<ViewGroup> mParent;
	/* 直接の子供たち */
	private final WeakList<LayoutBaseInterface> mChild = new WeakList<LayoutBaseInterface>(); 
	/* level-layout resource id */
	private int mLayoutResID;
	/* ------------------------------------------------------------ */
	public CommonDialog(Context context) {
		super(context);
		// In every constructor, touching outside the dialog dismisses it.
		this.setCanceledOnTouchOutside(true);
	}
	/* ------------------------------------------------------------ */
	public CommonDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
	}
	/* ------------------------------------------------------------ */
	public CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.setCanceledOnTouchOutside(true);
	}
	/* ------------------------------------------------------------ */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		mLayoutResID = layoutResID;
	}

	/* ------------------------------------------------------------ */
	@Override
	public void onFinishInflateEx() {
	}
	/* ------------------------------------------------------------ */
	// OnHierarchyChangeListener
	/* ------------------------------------------------------------ */
	@Override
	public void onChildViewAdded(View parent, View child) {
		// mParent is never assigned in this class, so these callbacks rely on it
		// being set elsewhere before use; a null reference throws here.
		if (parent.equals(mParent.get())
				&& child instanceof LayoutBaseInterface) {
			// Only direct children of the mParent view that implement LayoutBaseInterface are
			// tracked; other views added to it are ignored.
			mChild.add((LayoutBaseInterface) child);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onChildViewRemoved(View parent, View child) {
		// The contains check makes removal of an untracked view a no-op.
		if (parent.equals(mParent.get())
				&& child instanceof LayoutBaseInterface
				&& mChild.contains(child)) {
			mChild.remove(child);
		}
	}
	/* ------------------------------------------------------------ */
	/** 各種情報の収集処理
	 * 
	 */
	@Override
	public void updateStatus(DlnaManagerCommon aDlnaManager) {
		// 親
		LayoutBaseInterface layoutBaseInterface = (mParent != null) ? (LayoutBaseInterface) mParent.get() : null;
		// The parent gets refresh, not updateStatus, while each child gets updateStatus, so
		// children can pass the collection on down. The parent view must implement
		// LayoutBaseInterface or the cast above throws ClassCastException.
		if (layoutBaseInterface != null) {
			layoutBaseInterface.refresh(aDlnaManager);
		}
		// 子
		for (LayoutBaseInterface layoutBaseInterface2 : mChild) {
			layoutBaseInterface2.updateStatus(aDlnaManager);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void addChildLayoutBaseInterface(LayoutBaseInterface layoutBaseInterface) {
		// Prevents registering the same child twice, which would deliver each forwarded event to
		// it twice.
		if (!mChild.contains(layoutBaseInterface)) {
			mChild.add(layoutBaseInterface);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void removeChildLayoutBaseInterface(LayoutBaseInterface layoutBaseInterface) {
		if (mChild.contains(layoutBaseInterface)) {
			mChild.remove(layoutBaseInterface);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void refresh(DlnaManagerCommon aDlnaManager) {
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onMuteChanged(int aZone, boolean isMuted) {
		// This and the following event handlers all follow one pattern: the arguments are passed
		// unchanged to every registered child, with no filtering by zone or value.
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onMuteChanged(aZone, isMuted);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPowerChanged(int aZone, int aFunction) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onPowerChanged(aZone, aFunction);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onInputFunctionSelected(int aZone, String aFuncCode) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onInputFunctionSelected(aZone, aFuncCode);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onMdaxChanged(int value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onMdaxChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSleepTimerChanged(int aTime) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onSleepTimerChanged(aTime);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onRestorerModeChanged(int aOnOff) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onRestorerModeChanged(aOnOff);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onDigitalOutChanged(boolean isOn) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onDigitalOutChanged(isOn);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSurroundChanged(String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onSurroundChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSoundModeListChanged(String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onSoundModeListChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoStatusChanged(String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onAllZoneStereoStatusChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoValueChanged(String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onAllZoneStereoValueChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoZonesChanged(String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onAllZoneStereoZonesChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAllZoneStereoSelectionsChanged(String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onAllZoneStereoSelectionsChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeChanged(int zoneNo, float value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onVolumeChanged(zoneNo, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeStateChanged(int zoneNo, int value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onVolumeStateChanged(zoneNo, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeLimitChanged(int zoneNo, float value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onVolumeLimitChanged(zoneNo, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onZoneNameChanged(int zoneNo, String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onZoneNameChanged(zoneNo, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onQuickSelectNameChanged(int zoneNo, String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onQuickSelectNameChanged(zoneNo, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onQuickSelectNameChangedSource(int zoneNo, String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onQuickSelectNameChangedSource(zoneNo, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onSourceRenameChanged(String function, String value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onSourceRenameChanged(function,value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onCinemaEqChanged(int aOnOff) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onCinemaEqChanged(aOnOff);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAudioDelayChanged(int value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onAudioDelayChanged(value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onAudioDelayChangedVer2(int[] dlyStatus, int[] dlyVals) {
		// The two arrays are passed by reference, so all children receive the same array objects.
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onAudioDelayChangedVer2(dlyStatus, dlyVals);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onBindService() {
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onUnbindService() {
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onRendererConnectionChanged(boolean connected) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onRendererConnectionChanged(connected);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onZoneStatusObtained(zone, status);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onConnectionTimeout(int zone) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onConnectionTimeout(zone);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onPaused() {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onPaused();
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onVolumeDispChanged(int zone, int value) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onVolumeDispChanged(zone, value);
		}
	}
	/* ------------------------------------------------------------ */
	@Override
	public void onCommandFinished(int functionNo) {
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onCommandFinished(functionNo);
		}
	}
	/* ------------------------------------------------------------ */
	/*
	 * (非 Javadoc)
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#onPreViewRearrange(com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPreViewRearrange(SaveStates aSaved) {
		// Passing both rearrangement phases lets each child save its state into aSaved before an
		// orientation change and read it back afterwards.
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onPreViewRearrange(aSaved);
		}
	}
	/* ------------------------------------------------------------ */
	/*
	 * (非 Javadoc)
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#onPostViewRearrange(com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPostViewRearrange(SaveStates aSaved) {
		LogUtil.d("onPostViewRearrange");
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.onPostViewRearrange(aSaved);
		}
	}
	/* ------------------------------------------------------------ */
	/*
	 * (非 Javadoc)
	 * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#doChangeOrientataion()
	 */
	@Override
	public void doChangeOrientataion() {
		// The children are told of the orientation change, but the dialog does not reposition
		// itself here; that needs setCurrentLayout.
		for (LayoutBaseInterface layoutBaseInterface : mChild) {
			layoutBaseInterface.doChangeOrientataion();
		}
	}
	/* ------------------------------------------------------------ */
	public void show(ShowSide aShowSide) {
		LogUtil.d("show :" + aShowSide);
		// The side is stored before showing so that setCurrentLayout, called after show(), can
		// place the window. The decor view has to exist at that point to be measured.
		mShowSide = aShowSide;

		this.show();
		setCurrentLayout();
	}
	/* ------------------------------------------------------------ */
	public void setShowSide(ShowSide aShowSide) {
		// While hidden the side is only stored; it takes effect on the next show(ShowSide) or
		// setCurrentLayout call, not on a plain show().
		mShowSide = aShowSide;

		if (this.isShowing()) {
			setCurrentLayout();
		}
	}
	/* ------------------------------------------------------------ */
	private void setWindowLayout(ShowSide aShowSide) {
		// The default display's width is the upper bound used to measure the dialog in
		// getHalfWindowWidth.
		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getWidth();
		display.getHeight();

		// Each branch sets only some fields of the window's existing attributes; gravity, x and
		// verticalMargin keep whatever values they already hold unless a case sets them.
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// With no side chosen, or popup windows disabled in settings, only the size is forced to
		// wrap content and the position is left alone.
		if (! isNeedSetWindowLayout()) {
			{
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			}
		} else {
			// aShowSide is never null here, because isNeedSetWindowLayout returns true only when
			// mShowSide is set, and setCurrentLayout passes mShowSide.
			switch (aShowSide) {
			case RIGHT:
			{
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				// The offset is half the measured window width; LEFT uses the negative value.
				lp.x = getHalfWindowWidth(display.getWidth());
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;
			}
			case RIGHT_END:
			{
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.RIGHT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;
			}
			case LEFT:
			{
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.x = -getHalfWindowWidth(display.getWidth());
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;
			}case LEFT_END:
			{
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.LEFT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				break;
			}
			case HORIZONTAL_CENTER: {
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				lp.x = 0;
				lp.verticalMargin = 0;
				break;
			}
			case TOP_CENTER: {
				lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.TOP;
				// verticalMargin is a fraction of the container height. With TOP gravity, 0.125f
				// on a 1920-pixel-tall container leaves a 240-pixel gap above the window.
				lp.verticalMargin = 0.125f;
				break;
			}
			}
		}
		// The changes to lp only take effect once they are written back here.
		this.getWindow().setAttributes(lp);

	}
	/* ------------------------------------------------------------ */
	public void setCurrentLayout() {
		setWindowLayout(mShowSide);
	}
	/* ------------------------------------------------------------ */
	private int getHalfWindowWidth(int aMaxWidth) {
		// The decor view is measured with its width capped at the display width and an unbounded
		// height. For example, a dialog that measures 600 pixels wide on a 1080-pixel display
		// returns 300, so RIGHT sets x to 300 and LEFT sets it to -300.
		View decor = this.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(aMaxWidth, View.MeasureSpec.AT_MOST)
				, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return decor.getMeasuredWidth() / 2;
	}
	/* ------------------------------------------------------------ */
	private boolean isNeedSetWindowLayout() {
		// A null side skips the settings lookup entirely and yields wrap-content sizing.
		boolean hRet = false;
		if (mShowSide != null) {
			hRet = SettingControl.isEnablePopupWindow(this.getContext());
		}
		return hRet;
	}
	/* ------------------------------------------------------------ */
	/** VOL UP/DNキーは表示中のVOLUME制御に渡す
	 * @param event
	 * @return true: VOLUME制御で処理済み
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		LogUtil.IN();
		boolean hRet = false;

		int eventType = event.getAction();
		int keyCode = event.getKeyCode();

		// The home screen is looked up on every key event. When it is null, both visibility flags
		// stay false and every key takes default dialog handling.
		HomeScreen homeScreen =  EventRelayListener.getHomeScreen();
		boolean isVolumeControlDialogShown = false;
		boolean isAmplifierVolumeControlDialogShown = false;
		if (homeScreen != null) {
			// 本体のVOLUME制御
			if (homeScreen.findViewById(R.id.volumecontrol_amplifer_layout) != null
					&& homeScreen.findViewById(R.id.volumecontrol_amplifer_layout).getVisibility() == View.VISIBLE) {
				isAmplifierVolumeControlDialogShown = true;
			}
			// 対象機器側のVOLUME制御
			if (homeScreen.findViewById(R.id.volumecontrol_relativelayout) != null
					&& homeScreen.findViewById(R.id.volumecontrol_relativelayout).getVisibility() == View.VISIBLE) {
				isVolumeControlDialogShown = true;
			}
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			switch (eventType) {
			// On key-down the device-side volume control takes priority if both controls are
			// visible. It receives a single step call, while the amplifier control receives the
			// whole event.
			case KeyEvent.ACTION_DOWN:
				{
					if (isVolumeControlDialogShown) {
						EventRelayListener.getVolumeControl().onVolumeUpFromHardwareKey(false);
						hRet = true;
					} else if (isAmplifierVolumeControlDialogShown) {
						EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
						hRet = true;
					} else {
						hRet = super.dispatchKeyEvent(event);
					}
				}
				break;
			// On key-up only the amplifier control receives the event; when only the device-side
			// control is visible, the release goes to default handling.
			case KeyEvent.ACTION_UP:
				{
					if (isAmplifierVolumeControlDialogShown) {
						EventRelayListener.getVolumeControl().onAmpVolumeUpFromHardwareKey(event);
						hRet = true;
					} else {
						hRet =  super.dispatchKeyEvent(event);
					}
				}
				break;
			// Other actions, such as multiple-repeat events, are not intercepted.
			default:
				hRet = super.dispatchKeyEvent(event);
				break;
			}
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Mirrors the volume-up handling with the matching down methods: the device-side
			// control wins on key-down, and only the amplifier sees key-up.
			switch (eventType) {
			case KeyEvent.ACTION_DOWN:
				{
					if (isVolumeControlDialogShown) {
						EventRelayListener.getVolumeControl().onVolumeDownFromHardwareKey(false);
						hRet = true;
					} else if (isAmplifierVolumeControlDialogShown) {
						EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
						hRet = true;
					} else {
						hRet = super.dispatchKeyEvent(event);
					}
				}
				break;
			case KeyEvent.ACTION_UP:
				{
					if (isAmplifierVolumeControlDialogShown) {
						EventRelayListener.getVolumeControl().onAmpVolumeDownFromHardwareKey(event);
						hRet = true;
					} else {
						hRet = super.dispatchKeyEvent(event);
					}
				}
				break;
			default:
				hRet = super.dispatchKeyEvent(event);
				break;
			}
			break;
		// Every key other than the two volume keys gets the normal Dialog dispatch.
		default:
			hRet = super.dispatchKeyEvent(event);
			break;
		}
		return hRet;
	}
	/* ------------------------------------------------------------ */
}
