/*
 * Left-side navigation menu for the connected renderer: it shows a control entry, up to six setup
 * entries, app settings, change-device and about, and passes taps to a listener as menu ids.
 * refresh() reads the renderer from the manager, queries the setup lock and reads main zone power
 * from HomeStatusHolder. It then calls setViewAndListener, which shows only the setup entries the
 * device's capability menu lists and dims them by power, control zone and lock. Power and lock
 * changes later rebuild the same state. onPaused drops the manager and lock control, so refresh
 * must run again before setup entries respond.
 */
package com.zendanor.remoteapp.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.setup.SetupHome;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LeftSideMenuView extends LinearLayoutEx implements View.OnClickListener {

    private static final boolean DEBUG_SHOWALL = false;

    /**
     * Receives the chosen menu id (one of the ID_ constants) for each tap that passes the checks
     * in onClick.
     */
    public interface MenuLeftSideListener {
        void onMenuSelected(int id);
    }

    /**
     * No key in mViewMap equals ID_NON, so while it is current refreshCurrentMenu deselects every
     * item.
     */
    public static final int ID_NON = -1;
    public static final int ID_CONTROL = 0;
    public static final int ID_AUDIO = 1;
    public static final int ID_VIDEO = 2;
    public static final int ID_INPUTS = 3;
    public static final int ID_SPEAKERS = 4;
    public static final int ID_GENERAL = 5;
    public static final int ID_NETWORK = 6;
    public static final int ID_APP_SETTING = 7;
    public static final int ID_CHANGE_AVR = 8;
    public static final int ID_ABOUT = 9;

	/**
	 * The six setup-entry ids, leaving out control, app setting, change device and about; onClick
	 * sends exactly these through the zone check instead of dispatching them directly.
	 */
	public static final List<Integer> sSetupMenuIdList = Arrays.asList(
			ID_AUDIO,
			ID_VIDEO,
			ID_INPUTS,
			ID_SPEAKERS,
			ID_GENERAL,
			ID_NETWORK
			);

    private View mControlLayout = null;
    private RelativeLayout mbrand_and_friendly_mobile;
    private LinearLayout mbrand_and_friendly_tablet;
    private MenuLeftSideListener mActivityListener;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * Id of the highlighted entry; refreshCurrentMenu compares it against each key in mViewMap.
     */
    private int mCurrentMenuId = ID_NON;

    /**
     * Static, so the power flag and renderer are shared by every instance of this view. The power
     * flag starts false, which dims the setup entries and blocks their taps until a main zone
     * status or setMainZonePowerStatus sets it.
     */
    private static boolean mIsMainZoneTurnedOn;
	private static RendererInfo mRendererInfo;

    /**
     * Menu id to item view, used only for the selection highlight. The setup entries are added in
     * setViewAndListener, so before a renderer is known only the three entries from
     * onFinishInflate can be highlighted.
     */
    private SparseArray<View> mViewMap = new SparseArray<View>();
    private SetupLockControl mSetupLockControl;
    /**
     * Set from the synchronous query in refresh and from both setup-lock callbacks; when true
     * every setup entry is dimmed.
     */
    private boolean mIsSetupLock;

    public LeftSideMenuView(Context context) {
        super(context);
    }

    public LeftSideMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The same listener is also handed to HomeStatusHolder, and clearMenuLeftSideListener removes
     * it from both places.
     */
    public void setMenuLeftSideListener(MenuLeftSideListener listener) {
        mActivityListener = listener;
        HomeStatusHolder.setMenuLeftSideListener(listener);
    }

    public void clearMenuLeftSideListener() {
        mActivityListener = null;
        HomeStatusHolder.setMenuLeftSideListener(null);
    }

    @Override
    public void onPaused() {
        // Releasing the lock control stops its callbacks, and nulling it lets
        // createSetupLockControl make a new one on the next refresh. Without a manager, taps on
        // setup entries return early and the power and zone setters do nothing.
        if (mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        mDlnaManagerCommon = null;
        super.onPaused();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mbrand_and_friendly_mobile = (RelativeLayout) findViewById(R.id.brand_and_friendly_mobile);
        mbrand_and_friendly_tablet = (LinearLayout) findViewById(R.id.brand_and_friendly_tablet);

        mControlLayout = findViewById(R.id.control_layout);

        {
            View targetView = findViewById(R.id.appsetting);
            targetView.setOnClickListener(this);
            mViewMap.append(ID_APP_SETTING, targetView);
        }

        {
            View targetView = findViewById(R.id.change_avr_layout);
            targetView.setOnClickListener(this);
            mViewMap.append(ID_CHANGE_AVR, targetView);
        }

        {
			View targetView = findViewById(R.id.about_layout);
			targetView.setOnClickListener(this);
			mViewMap.append(ID_ABOUT, targetView);
		}

    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        // refresh does nothing to the menu content if the layout lacks control_layout, but it
        // still updates the highlight.
        if (mControlLayout != null) {
            mDlnaManagerCommon = dlnaManagerCommon;

            if (mDlnaManagerCommon != null) {

                mRendererInfo = mDlnaManagerCommon.getRenderer();

                // With no renderer, the control block is hidden and setFriendlyName(null) hides
                // the name text.
                if (mRendererInfo == null) {
                    mControlLayout.setVisibility(View.GONE);
                    setFriendlyName(mRendererInfo);

                } else {
                    // The lock control is created only if the renderer advertises lock control and
                    // reading the lock. The immediate query below seeds mIsSetupLock before the
                    // listener reports anything.
                    createSetupLockControl(mDlnaManagerCommon);
                    if (mSetupLockControl != null) {
                        List<String> keyList = Collections.singletonList("lock");
                        SetupLockStatus result = mSetupLockControl.getSetupLock(true, keyList);
                        mIsSetupLock = SetupLockStatus.isSetupLock(result);
                    }

                    // zone 1 is the main zone
                    ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
                    LogUtil.d("mainZoneStatus = " + mainZoneStatus);
                    if (mainZoneStatus != null) {
                        // A power value of 0 counts as on; any other value counts as off. If no
                        // status is held for zone 1, the previous static value is kept.
                        mIsMainZoneTurnedOn = (mainZoneStatus.getPower() == 0);
                    }
                    LogUtil.d("mIsMainZoneTurnedOn = " + mIsMainZoneTurnedOn);

                    mControlLayout.setVisibility(View.VISIBLE);
                    LogUtil.d("calling setViewAndListener");
                    setViewAndListener(mRendererInfo);
                    setFriendlyName(mRendererInfo);

                    // Only one of the two brand and name blocks is shown, matching whichever name
                    // text view setFriendlyName fills.
                    if (SettingControl.isTablet(getContext())) {
                        mbrand_and_friendly_mobile.setVisibility(View.GONE);
                        mbrand_and_friendly_tablet.setVisibility(View.VISIBLE);

                    } else {
                        mbrand_and_friendly_mobile.setVisibility(View.VISIBLE);
                        mbrand_and_friendly_tablet.setVisibility(View.GONE);
                    }

                    // For product category 1 the change-device label is replaced with the
                    // setupmenu_app_change_avr string.
                    if (mRendererInfo.getProductCategory() == 1 ) {
						TextView menu_change_avr_text = (TextView) findViewById(R.id.menu_change_avr_text);
						menu_change_avr_text.setText(getContext().getResources().getString(R.string.setupmenu_app_change_avr));
					}
                }
            } else {

                mControlLayout.setVisibility(View.GONE);
            }
        }

        // Runs on every path, so selection styling also covers entries registered during this
        // refresh.
        refreshCurrentMenu();
    }

    public void setCurrentMenu(int id) {
        LogUtil.d("setCurrentMenu:" + id);
        mCurrentMenuId = id;
        refreshCurrentMenu();
    }

    /**
     * Marks only the entry whose key equals mCurrentMenuId as selected, clears every other one,
     * then sets bold or normal text to match.
     */
    private void refreshCurrentMenu() {
        for (int i = 0; i < mViewMap.size(); i++) {
            int key = mViewMap.keyAt(i);
            boolean select = (key == mCurrentMenuId);
            View target = mViewMap.valueAt(i);
            if (target != null) {
                target.setSelected(select);
                updateTextStyle(target);
            }
        }
    }

    /**
     * Finds the item's label by comparing the view, by identity, with each known item layout. A
     * view not in the chain gets no style change.
     */
    private void updateTextStyle(View parent) {
        if (parent != null) {
            TextView text = null;

            if (parent == findViewById(R.id.control)) {
                text = (TextView) findViewById(R.id.control_text);
            } else if (parent == findViewById(R.id.audio_layout)) {
                text = (TextView) findViewById(R.id.menu_audio_text);
            } else if (parent == findViewById(R.id.video_layout)) {
                text = (TextView) findViewById(R.id.menu_video_text);
            } else if (parent == findViewById(R.id.inputs_layout)) {
                text = (TextView) findViewById(R.id.menu_inputs_text);
            } else if (parent == findViewById(R.id.speakers_layout)) {
                text = (TextView) findViewById(R.id.menu_speakers_text);
            } else if (parent == findViewById(R.id.network_layout)) {
                text = (TextView) findViewById(R.id.menu_network_text);
            } else if (parent == findViewById(R.id.general_layout)) {
                text = (TextView) findViewById(R.id.menu_general_text);
            } else if (parent == findViewById(R.id.appsetting)) {
                text = (TextView) findViewById(R.id.menu_appsettings_text);
            } else if (parent == findViewById(R.id.change_avr_layout)) {
                text = (TextView) findViewById(R.id.menu_change_avr_text);
            } else if (parent == findViewById(R.id.about_layout)) {
                text = (TextView) findViewById(R.id.menu_about_text);
            }

            if (text != null) {
                text.setTypeface(null, parent.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    /**
     * Tablet and phone layouts use different text views. A null device or null friendly name
     * clears the text and hides the view, so no stale name stays on screen.
     */
    private void setFriendlyName(RendererInfo device) {
        if (SettingControl.isTablet(getContext())) {
            TextView textView = (TextView) findViewById(R.id.friendly_name_textview_tablet);
            if (textView != null) {
                if (device != null) {
                    String name = device.getFriendlyName();
                    if (name != null) {
                        textView.setText(name);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setText("");
                        textView.setVisibility(View.GONE);
                    }
                } else {

                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
            }

        } else {
            TextView textView = (TextView) findViewById(R.id.friendly_name_textview);
            if (textView != null) {
                if (device != null) {
                    String name = device.getFriendlyName();
                    if (name != null) {
                        textView.setText(name);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setText("");
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setText("");
                    textView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Safe to call again whenever power, zone or lock state changes. SparseArray.append with an
     * existing key replaces that entry instead of adding another, so mViewMap keeps one view per
     * id.
     */
    private void setViewAndListener(RendererInfo rendererInfo) {
        // control
        {
            View targetView = findViewById(R.id.control);
            targetView.setOnClickListener(this);
            mViewMap.append(ID_CONTROL, targetView);
        }

        // audio
        final View audioView = findViewById(R.id.audio_layout);
        ImageView audioIcon = null;
        {
            audioView.setOnClickListener(this);
            audioIcon =  (ImageView) audioView.findViewById(R.id.icon);
            mViewMap.append(ID_AUDIO, audioView);
        }

        // video
        final View videoView = findViewById(R.id.video_layout);
        ImageView videoIcon = null;
        {
            videoView.setOnClickListener(this);
            videoIcon = (ImageView) videoView.findViewById(R.id.icon);
            mViewMap.append(ID_VIDEO, videoView);
        }

        // inputs
        final View inputsView = findViewById(R.id.inputs_layout);
        ImageView inputsIcon = null;
        {
            inputsView.setOnClickListener(this);
            inputsIcon = (ImageView) inputsView.findViewById(R.id.icon);
            mViewMap.append(ID_INPUTS, inputsView);
        }

        // speakers
        final View speakersView = findViewById(R.id.speakers_layout);
        ImageView speakersIcon = null;
        {
            speakersView.setOnClickListener(this);
            speakersIcon = (ImageView) speakersView.findViewById(R.id.icon);
            mViewMap.append(ID_SPEAKERS, speakersView);
        }

        // general
        final View generalView = findViewById(R.id.general_layout);
        ImageView generalIcon = null;
        {
            generalView.setOnClickListener(this);
            generalIcon = (ImageView) generalView.findViewById(R.id.icon);
            mViewMap.append(ID_GENERAL, generalView);
        }

        // network
        final View networkView = findViewById(R.id.network_layout);
        ImageView networkIcon = null;
        {
            networkView.setOnClickListener(this);
            networkIcon = (ImageView) networkView.findViewById(R.id.icon);
            mViewMap.append(ID_NETWORK, networkView);
        }

        // Network is not hidden here, so its visibility comes from the layout until the device
        // menu lists it. The other five appear only if listed.
        audioView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        inputsView.setVisibility(View.GONE);
        speakersView.setVisibility(View.GONE);
        generalView.setVisibility(View.GONE);

        final DeviceCapability.DeviceMenu deviceMenu = rendererInfo.getDeviceCapabilityDeviceMenu();
        SetupHome menu = Setup.getSetupHomeButton();

        // The setup home button is visible when the device sends no capability menu and invisible
        // when it does. The main-zone-on, zone 1 case below shows it again.
        if (menu != null) {
            if (deviceMenu == null) {
                menu.setVisibility(View.VISIBLE);

            } else {
                menu.setVisibility(View.INVISIBLE);
            }
        }

        if (deviceMenu != null) {
            List<DeviceCapability.DeviceMenuListItem> listItems = deviceMenu.getMenuItemList();
            if (listItems != null) {
                // Items are matched by their exact menu name. An unknown name shows nothing, but
                // the item's icon still goes nowhere because targetIcon stays null.
                for (DeviceCapability.DeviceMenuListItem i : listItems) {
                    if (i == null) {
                        continue;
                    }

                    String key = i.getMenuName();
                    View targetView = null;
                    ImageView targetIcon = null;
                    if (DMUtil.isEqualString("Audio", key)) {
                        targetView = audioView;
                        targetIcon = audioIcon;

                    } else if (DMUtil.isEqualString("Video", key)) {
                        targetView = videoView;
                        targetIcon = videoIcon;

                    } else if (DMUtil.isEqualString("Inputs", key)) {
                        targetView = inputsView;
                        targetIcon = inputsIcon;

                    } else if (DMUtil.isEqualString("Speakers", key)) {
                        targetView = speakersView;
                        targetIcon = speakersIcon;

                    } else if (DMUtil.isEqualString("General", key)) {
                        targetView = generalView;
                        targetIcon = generalIcon;

                    } else if (DMUtil.isEqualString("Network", key)) {
                        targetView = networkView;
                        targetIcon = networkIcon;
                    }

                    LogUtil.d("menuView = " + targetView);
                    if (targetView != null) {
                        targetView.setVisibility(View.VISIBLE);

                         // Alpha is recomputed once for each matched item; each pass gives the
                         // same result because it depends only on power, zone and lock.
                         View [] allItems = {audioView, videoView, inputsView, speakersView, generalView, networkView};
                         View [] settingItems = {audioView, videoView, inputsView, speakersView, generalView};

                         int cuurentZone = -1;
                         RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                         if (renderer != null) {
                             cuurentZone = renderer.getControlZone();
                         }

                         // zone 1 is the main zone
                         if (mIsMainZoneTurnedOn &&
                                 (cuurentZone == 1)) {
                             for (int itemCount = 0; itemCount < allItems.length; itemCount++) {
                                 allItems[itemCount].setAlpha(1f);
                             }
                             if (menu != null) {
                                 menu.setVisibility(View.VISIBLE);
                             }
                         }  else if ( (cuurentZone == 1)){
                             for (int itemCount = 0; itemCount < allItems.length; itemCount++) {
                                 allItems[itemCount].setAlpha(0.5f);
                             }

                         }  else if (!mIsMainZoneTurnedOn) {
                        	 for (int itemCount = 0; itemCount < allItems.length; itemCount++) {
                        	 	allItems[itemCount].setAlpha(0.5f);
                        	 }
                         } else {
							 for (int itemCount = 0; itemCount < settingItems.length; itemCount++) {
								 settingItems[itemCount].setAlpha(0.5f);
							 }
						 }

                         // The setup lock overrides the zone result. For example, main zone on and
                         // zone 1 gives alpha 1, then the lock drops all six to 0.5.
                         if (mIsSetupLock) {
                         	 for (View item: allItems ) {
                        	 	item.setAlpha(0.5f);
                        	 }
                         }
                    }

                    if (targetIcon != null) {
                        // The icon comes from the device's menu item, so it can differ from the
                        // layout default.
                        targetIcon.setImageResource(i.getIconDrawableId());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, including setup taps that itemSelectedWithCondition
        // later drops.
        SoundEffect.start(1);

        // Control, app setting, change device and about are always dispatched; the six setup
        // entries go through the same power and zone gate that sets their alpha.
        int id = v.getId();
        if (id == R.id.control) {
            itemSelected(ID_CONTROL);

        } else if (id == R.id.audio_layout) {
        	itemSelectedWithCondition(ID_AUDIO);

        } else if (id == R.id.video_layout) {
        	itemSelectedWithCondition(ID_VIDEO);

        } else if (id == R.id.inputs_layout) {
        	itemSelectedWithCondition(ID_INPUTS);

        } else if (id == R.id.speakers_layout) {
        	itemSelectedWithCondition(ID_SPEAKERS);

        } else if (id == R.id.general_layout) {
        	itemSelectedWithCondition(ID_GENERAL);

        } else if (id == R.id.network_layout) {
        	itemSelectedWithCondition(ID_NETWORK);

        } else if (id == R.id.appsetting) {
            itemSelected(ID_APP_SETTING);

        } else if (id == R.id.change_avr_layout) {
            itemSelected(ID_CHANGE_AVR);

        } else if (id == R.id.about_layout) {
			itemSelected(ID_ABOUT);
        }
    }

    private void itemSelected(int id) {
        if (mActivityListener != null) {
            mActivityListener.onMenuSelected(id);
        }
    }

    /**
     * Dispatches only when the main zone is on and either the control zone is 1 or the entry is
     * network. For example, with the main zone on and zone 2, network is dispatched but audio is
     * dropped; with the main zone off nothing is dispatched. Without a manager it returns before
     * any check.
     */
    private void itemSelectedWithCondition(int id) {
    	if (mActivityListener != null) {
        	int currentZone = -1;
        	RendererInfo renderer = null;
        	if (mDlnaManagerCommon == null) {
        		return;
        	}

        	renderer = mDlnaManagerCommon.getRenderer();
        	if (renderer != null) {
        		currentZone = renderer.getControlZone();
        	}

        	// zone 1 is the main zone
        	if ((mIsMainZoneTurnedOn && currentZone == 1) ||
        			(mIsMainZoneTurnedOn && id == ID_NETWORK)) {
        		mActivityListener.onMenuSelected(id);
        	}
        }
    }

    /**
     * The flag is stored even without a manager, so the next refresh or rebuild uses it. The
     * cached renderer is fetched only if it is still null, then the menu is rebuilt with the new
     * dimming.
     */
    public void setMainZonePowerStatus(boolean isTurnedOn) {
        mIsMainZoneTurnedOn = isTurnedOn;

        if (mDlnaManagerCommon == null) {
            return;
        }

    	if (mRendererInfo == null) {
    		mRendererInfo = mDlnaManagerCommon.getRenderer();
		}
    	if (mRendererInfo == null) {
    		return;
    	}

    	LogUtil.d("mRendererInfo = " + mRendererInfo);
        setViewAndListener(mRendererInfo);
    }

    /**
     * Neither argument is read; the call rebuilds the menu from the stored power flag and the
     * renderer's current control zone.
     */
    public void setSetupMenuZoneStatus(int zone, ZoneStatus zoneStatus) {
		LogUtil.IN();
		if (mDlnaManagerCommon == null) {
			return;
		}
		if (mRendererInfo == null) {
			mRendererInfo = mDlnaManagerCommon.getRenderer();
		}
		setViewAndListener(mRendererInfo);
	}

    private void createSetupLockControl(DlnaManagerCommon manager) {
        if (manager == null) {
            return;
        }

        RendererInfo renderer = manager.getRenderer();
        if (renderer == null) {
            return;
        }

        SetupLock setupLock = renderer.getDeviceCapabilitySetupSetupLock();
        if (setupLock != null) {
            if (setupLock.isControl() && setupLock.isAvailableGetSetupLock() ) {
                // Only one lock control is created per manager session; onPaused clears it so the
                // next refresh can create another.
                if (mSetupLockControl == null) {
                    mSetupLockControl = manager.createSetupLockControl(mOnSetupLockListener, false);
                }
            }
        }
    }

    /**
     * Both callbacks update the lock flag and rebuild the menu, so dimming follows lock changes
     * without a full refresh.
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
        @Override
        public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
            mIsSetupLock = SetupLockStatus.isSetupLock(status);
            setViewAndListener(mRendererInfo);
        }

        @Override
        public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
            mIsSetupLock = SetupLockStatus.isSetupLock(status);
            setViewAndListener(mRendererInfo);
        }

    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
