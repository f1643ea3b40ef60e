/*
 * Shows the options screen for a connected renderer as a vertical list of rows, one per supported
 * setting. Each refresh stores the DlnaManagerCommon and rebuilds the rows in createItems from the
 * renderer's capability data and demo model type. updateItems then shows the static rows and sends
 * a status request through one control object per dynamic row. The matching listener callbacks
 * later fill in each row's value text and visibility. Rows are found through a map keyed by
 * ListItem, and onPaused releases the controls so the next refresh creates them again.
 */
package com.zendanor.remoteapp.option;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BalanceControl;
import com.zendanor.remoteapp.service.BalanceListener;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DialogEnhancerControl;
import com.zendanor.remoteapp.service.DialogEnhancerListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.PictureModeControl;
import com.zendanor.remoteapp.service.PictureModeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SlideShowControl;
import com.zendanor.remoteapp.service.SlideShowListener;
import com.zendanor.remoteapp.service.SpeakerPresetControl;
import com.zendanor.remoteapp.service.SpeakerPresetListener;
import com.zendanor.remoteapp.service.SubwooferControl;
import com.zendanor.remoteapp.service.ToneControlType2Control;
import com.zendanor.remoteapp.service.ToneControlType2Listener;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Option screen view whose rows are rebuilt on each refresh. A row tap either opens the next
 * option view or runs a direct action.
 */
public class OptionMain extends OptionView.OptionViewBase {

	public OptionMain(Context context) {
		super(context);
	}

	public OptionMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionMain(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * Set from the renderer's model type in createItems: -1, -2 and -3 respectively. The demo
     * flags force some rows to be shown even when the renderer does not report the capability.
     */
    private boolean mIsDemoAVR;
    private boolean mIsDemoSystem;
    private boolean mIsDemoHiFi;
	private LinearLayoutEx mList;
	/**
	 * Links each row added in the current createItems pass to its view, so updateItems and the
	 * asynchronous listeners can find the row. It is cleared together with the list, so a callback
	 * for a row that no longer exists finds null and does nothing.
	 */
	private HashMap<ListItem, OptionItemView> mItemViewMap =
		new HashMap<ListItem, OptionItemView>();
	/**
	 * Each control below is paired with an "Availabled" flag. The flag is set once updateItems has
	 * created the control and is cleared in onPaused after unInit, so the control exists exactly
	 * while its flag is true.
	 */
	private HomeControl mHomeControl;
	private boolean mHomeCtrlAvailabled = false;
    private ToneControlType2Control mToneControlType2Control;
    private boolean mToneControlType2CtrlAvailabled = false;
    private SubwooferControl mSubwooferControl;
    private boolean mSubwooferCtrlAvailabled = false;
    private BalanceControl mBalanceControl;
    private boolean mBalanceCtrlAvailabled = false;
    private BluetoothTransmitterControl mBluetoothTransmitterControl;
    private boolean mBluetoothTransmitterCtrlAvailabled = false;
    private PictureModeControl mPictureModeControl;
    private boolean mPictureModeCtrlAvailabled = false;
    private VideoSelectControl mVideoSelectControl;
    private boolean mVideoSelectCtrlAvailabled = false;
    private ChannelLevelControl mChannelLevelControl;
    private boolean mChannelLevelCtrlAvailabled = false;
    private SlideShowControl mSlideShowControl;
    private boolean mSlideShowCtrlAvailabled = false;
	private DialogEnhancerControl mDialogEnhancerControl;
	private boolean mDialogEnhancerCtrlAvailabled = false;
	/**
	 * Cached from the renderer in createItems so that getPicModeDispName can map a reported
	 * picture mode command number to its display name.
	 */
	private DeviceCapability.DeviceSetupInfo.SetupPictureMode mSetupPictureMode;
	/**
	 * Mode list taken from the dialog enhancer capability when it is controllable.
	 * getDialogEnModeDispName searches it to turn a reported mode number into text. It is only
	 * assigned, never cleared, so it keeps the last value seen.
	 */
	private List<DialogEnhancer.DialogEnhancerListValue> mDialogEnModeList;
	private SpeakerPresetControl mSpeakerPresetControl;
	private boolean mSpeakerPresetCtrlAvailabled = false;
    /**
     * Set on every refresh. The listeners and the display-name helpers read the current renderer
     * through it.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    /**
     * Speaker preset capability read from the renderer's XML. Its isControl result decides whether
     * the speaker preset row is added.
     */
    private SpeakerPresetXML mSpeakerPreset;

	/**
	 * Returns null; the title comes from the string resource id returned by getTitleStringId.
	 */
	@Override
	public String getTitleString() {
		return null;
	}

	@Override
	public int getTitleStringId() {
		return R.string.wd_options;
	}

	/**
	 * One value per possible row, holding its label resource and the view to open on tap. A null
	 * next view type, as for Clock, makes the row run doAction instead and hides its arrow. The
	 * order on screen follows the order of the addItemView calls in createItems, not the order
	 * here.
	 */
	enum ListItem {
		Alarm(
			R.string.wd_alarm,
			OptionView.ViewType.Alarm
		),
		Filter(
			R.string.wd_filter,
			OptionView.ViewType.Filter
		),
		Dimmer(
			R.string.wd_dimmer,
			OptionView.ViewType.Dimmer
		),
		Clock(
			R.string.wd_clock,
			null
		),
		DialogEnhancer(
			R.string.wd_dialog_enhancer,
			OptionView.ViewType.DialogEnhancer
		),
		ChannelLevel(
			R.string.channellevel_title,
			OptionView.ViewType.ChannelLevel
		),
		Tone(
			R.string.tonecontrol_type2_title,
			OptionView.ViewType.Tone
		),
		SlideShow(
			R.string.wd_slideshow,
			OptionView.ViewType.SlideShow
		),
		VideoSelect(
			R.string.videoselect_title,
			OptionView.ViewType.VideoSelect
		),
		PictureMode(
			R.string.picture_mode_title,
			OptionView.ViewType.PictureMode
		),
		SpeakerPreset(
			R.string.wd_speaker_preset,
			OptionView.ViewType.SpeakerPreset
		),
		SleepTimer(
			R.string.wd_sleep_timer,
			OptionView.ViewType.SleepTimer
		),
		AllZoneStereo(
			R.string.wd_all_zone_stereo,
			OptionView.ViewType.AllZoneStereo
		),
		Subwoofer(
			R.string.wd_subwoofer,
			OptionView.ViewType.Subwoofer
		),
		Balance(
			R.string.wd_balance,
			OptionView.ViewType.Balance
		),
		BluetoothTransmitter(
			R.string.wd_bluetooth_transmitter,
			OptionView.ViewType.BluetoothTransmitter
		);
		/**
		 * The two values are fixed per constant and are only read back through the getters.
		 */
		ListItem(int string, OptionView.ViewType viewType) {
			mString = string;
			mNextViewType = viewType;
		}

		public int getStringId() {
			return mString;
		}

		public OptionView.ViewType getNextViewType() {
			return mNextViewType;
		}

		private int mString;
		private OptionView.ViewType mNextViewType;
	}

	/**
	 * The list container is looked up once here. Until it is found, createItems, addItemView and
	 * clearItemViews return without doing anything.
	 */
	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		mList = (LinearLayoutEx) findViewById(R.id.list);

	}

	@Override
	public void onPaused() {
		// Each control is released and its flag reset, so the next refresh after resuming creates
		// a fresh control and requests status again. The speaker preset control is not in this
		// list, so its flag stays true across pauses and the existing control is requested again.
		if (mHomeCtrlAvailabled) {
			mHomeControl.unInit();
			mHomeControl = null;
			mHomeCtrlAvailabled = false;
		}

		if (mToneControlType2CtrlAvailabled) {
			mToneControlType2Control.unInit();
			mToneControlType2Control = null;
			mToneControlType2CtrlAvailabled = false;
		}

		if (mSubwooferCtrlAvailabled) {
			mSubwooferControl.unInit();
			mSubwooferControl = null;
			mSubwooferCtrlAvailabled = false;
		}

		if (mBalanceCtrlAvailabled) {
            mBalanceControl.unInit();
            mBalanceControl = null;
            mBalanceCtrlAvailabled = false;
        }

		if (mBluetoothTransmitterCtrlAvailabled) {
			mBluetoothTransmitterControl.unInit();
			mBluetoothTransmitterControl = null;
			mBluetoothTransmitterCtrlAvailabled = false;
		}

		if (mPictureModeCtrlAvailabled) {
			mPictureModeControl.unInit();
			mPictureModeControl = null;
			mPictureModeCtrlAvailabled = false;
		}

		if (mVideoSelectCtrlAvailabled) {
			mVideoSelectControl.unInit();
			mVideoSelectControl = null;
			mVideoSelectCtrlAvailabled = false;
		}

		if (mDialogEnhancerCtrlAvailabled) {
            mDialogEnhancerControl.unInit();
            mDialogEnhancerControl = null;
            mDialogEnhancerCtrlAvailabled = false;
        }

		if (mChannelLevelCtrlAvailabled) {
            mChannelLevelControl.unInit();
            mChannelLevelControl = null;
            mChannelLevelCtrlAvailabled = false;
        }

		if (mSlideShowCtrlAvailabled) {
		    mSlideShowControl.unInit();
		    mSlideShowControl = null;
		    mSlideShowCtrlAvailabled = false;
		}

		// The base pause handling runs only after every active control has been released.
		super.onPaused();
	}

    /**
     * Entry point for each update. When the renderer is null, the stored manager is replaced but
     * the rows already on screen are left as they were.
     */
    @Override
    public void refresh(DlnaManagerCommon dmc) {
        super.refresh(dmc);
        mDlnaManagerCommon = dmc;
        RendererInfo renderer = dmc.getRenderer();
		if (renderer != null) {
			createItems(renderer);
			updateItems();
		}
    }

    /**
     * Rebuilds the row set from scratch. All old rows are removed first, and then each row is
     * added only when its capability check passes. Every new row starts hidden, and updateItems or
     * a listener decides whether it becomes visible.
     */
    private void createItems(RendererInfo renderer) {

   		if (mList == null) {
			return;
		}

		clearItemViews();

        // The model type is read once and drives the three demo flags and the Dimmer exclusions
        // below.
        int type = renderer.getModelType();

        // negative model types mark the demo devices
        mIsDemoAVR = type == -1;
        mIsDemoSystem = type == -2;
        mIsDemoHiFi = type == -3;

		DeviceCapability.DeviceSetupInfo deviceSetupInfo = renderer.getDeviceCapabilitySetupInfo();
        if (deviceSetupInfo != null) {
            if (deviceSetupInfo.isAlarmEnable()) {
                addItemView(ListItem.Alarm);
            }
        }

        if (renderer.isAvailableFilter()) {
            addItemView(ListItem.Filter);
        }

        // Dimmer is offered when the renderer reports it or on the demo system and demo HiFi
        // types, except for model types 3 and 6, which never get the row. For example, a renderer
        // reporting a dimmer with type 3 gets no Dimmer row.
        if ((renderer.isAvailableDimmer() || mIsDemoSystem || mIsDemoHiFi) &&
            (type != 3) &&
            (type != 6)) {
            addItemView(ListItem.Dimmer);
        }

        DeviceCapability devCap = renderer.getDeviceCapability();
        if (devCap != null) {
            if (devCap.isOperationControl("Clock")) {
                addItemView(ListItem.Clock);
            }
        }

        DialogEnhancer dialogEnhancerInfo =
        		renderer.getDeviceCapabilitySetupDialogEnhancer();
        if (dialogEnhancerInfo != null) {
            if (dialogEnhancerInfo.isControl()) {
            	addItemView(ListItem.DialogEnhancer);
            	// The mode list is captured here and later used by the dialog enhancer listener to
            	// show the current mode's name.
            	mDialogEnModeList = dialogEnhancerInfo.getValueList();
            }
        }

        DeviceCapability.DeviceSetupInfo.SetupSub channelLevelInfo =
        		renderer.getDeviceCapabilitySetupChannelLevel();
        if (channelLevelInfo != null) {
            if (channelLevelInfo.isControl()) {
            	addItemView(ListItem.ChannelLevel);
            }
        }

        // set item for Tone List
    	DeviceCapability.DeviceSetupInfo.SetupSub toneControlType2Info =
    			renderer.getDeviceCapabilitySetupToneControlType2();
    	if (toneControlType2Info != null) {
    		if (toneControlType2Info.isControl()) {
    			addItemView(ListItem.Tone);
    		}
    	}

        if (renderer.isAvailableSlideshow()) {
            addItemView(ListItem.SlideShow);
        }

        DeviceCapability.DeviceSetupInfo.SetupSub videoSelectInfo =
        		renderer.getDeviceCapabilitySetupVideoSelect();
        if (videoSelectInfo != null) {
            if (videoSelectInfo.isControl()) {
                addItemView(ListItem.VideoSelect);
            }
        }

		// set item for Picture Mode List
		mSetupPictureMode = renderer.getDeviceCapabilitySetupPictureMode();
		if (mSetupPictureMode != null) {
			if (mSetupPictureMode.isControl()) {
				addItemView(ListItem.PictureMode);
			}
		}

        // The block that follows only logs the capability's fields. The second null check decides
        // whether the row is added.
        mSpeakerPreset = renderer.getDeviceCapabilitySpeakerPresetFromXML();

        if (mSpeakerPreset != null) {
            LogUtil.d("mSpeakerPreset: "+mSpeakerPreset.getDispName());
            LogUtil.d("mSpeakerPreset: "+mSpeakerPreset.getFuncName());
            LogUtil.d("is Get mSpeakerPreset: "+mSpeakerPreset.isGetSpeakerPresetAvailable());
            LogUtil.d("is Set mSpeakerPreset: "+mSpeakerPreset.isSetSpeakerPresetAvailable());
            LogUtil.d("mSpeakerPreset.isControl() " + mSpeakerPreset.isControl());
        }

        if (mSpeakerPreset != null) {
        	if (mSpeakerPreset.isControl()) {
        		addItemView(ListItem.SpeakerPreset);
        	}
        }

        // Sleep Timer is added for a renderer that has one and for all three demo types. All Zone
        // Stereo, Subwoofer and Balance below are forced only for the demo AVR type.
        if (renderer.hasSleepTimer() ||
            mIsDemoAVR ||
            mIsDemoSystem ||
            mIsDemoHiFi) {
            addItemView(ListItem.SleepTimer);
        }
        if (renderer.isAvailableAllZoneStereo() || mIsDemoAVR) {
            addItemView(ListItem.AllZoneStereo);
        }
        if (renderer.isAvailableSubwoofer() || mIsDemoAVR) {
            addItemView(ListItem.Subwoofer);
        }
        if (renderer.isAvailableBalance() || mIsDemoAVR) {
            addItemView(ListItem.Balance);
        }
        BluetoothTransmitter bt =
                renderer.getDeviceCapabilityBluetoothTransmitter();
        if (bt != null) {
            // Only the connection sub-function's control flag is checked. The output mode list on
            // the same capability is read later by the transmitter listener.
            if (bt.getConnection().isControl()) {
                addItemView(ListItem.BluetoothTransmitter);
            }
        }
    }
    
    /**
     * Returns null for any row not added in the latest createItems pass. Every caller uses that
     * null to skip work for an unsupported setting.
     */
    private OptionItemView getItemView(ListItem item) {
    	return mItemViewMap.get(item);
    }

    /**
     * The view is registered in both the layout and the map. Without the map entry, updateItems
     * and the listeners could not reach the row.
     */
    private void addItemView(ListItem item) {
    	if (mList == null) {
    		return;
    	}
    	OptionItemView view = createListItem(item);
    	if(view == null) {
    		return;
    	}
    	mList.addView(view);
    	mItemViewMap.put(item, view);
    }

    /**
     * The map is cleared together with the layout so that lookups never return a view that has
     * been detached from the list.
     */
    private void clearItemViews() {
    	if (mList == null) {
    		return;
    	}
    	mList.removeAllViews();
    	mItemViewMap.clear();
    }

	/**
	 * Click handler bound to one row's ListItem when the row is created.
	 */
	private class LocalOnClickListener implements View.OnClickListener {

		public LocalOnClickListener(ListItem item) {
			mListItem = item;
		}

		@Override
		public void onClick(View view) {
			// The click sound plays before the null check, so it is heard even when the row has no
			// item.
			SoundEffect.start(1);
			LogUtil.e("onCkick tem:"+mListItem);
			if (mListItem == null) {
				return;
			}
			// A non-null view type navigates to that option view. A null one, which only Clock
			// has, is handled by doAction.
			OptionView.ViewType viewType = mListItem.getNextViewType();
			if (viewType != null) {
				showNext(viewType);
			} else {
				doAction(mListItem);
			}
		}

		private ListItem mListItem;
	}

    /**
     * Inflates a row from one of two layouts. Tone, Alarm, Bluetooth Transmitter and Sleep Timer
     * use the two-value layout, because their updates may call setSecondValue. All other rows use
     * the single-value layout.
     */
    private OptionItemView createListItem(ListItem item) {
    	LayoutInflater inflater = LayoutInflater.from(getContext());
    	OptionItemView view = (OptionItemView)
    		inflater.inflate(R.layout.option_item_text_value_arrow_remote, mList, false);
    	// The single-value view inflated above is discarded for these four items and replaced by
    	// the two-value layout.
    	if (item == ListItem.Tone ||item== ListItem.Alarm ||item== ListItem.BluetoothTransmitter ||item== ListItem.SleepTimer) {
    		view = (OptionItemView)
    		inflater.inflate(R.layout.option_item_text_two_values_arrow_remote, mList, false);
    	}
    	view.setText(item.getStringId());
   		// The arrow shows only for rows that open another view, so the Clock row, which acts
   		// immediately, has no arrow.
   		view.setArrowVisibility(item.getNextViewType() != null ?
   			View.VISIBLE : View.GONE);
   		view.setOnClickListener(new LocalOnClickListener(item));
   		// Rows are created hidden. Static rows are revealed in updateItems, and dynamic rows only
   		// once their status callback confirms they are controllable.
   		view.setVisibility(View.GONE);
   		return view;
    }

    /**
     * Handles rows without a next view. Only Clock does anything: it sends the clock command and
     * reports an OptionControl "Clock" event through DMFAHandler.
     */
    private void doAction(ListItem item) {
		switch (item) {
			case Clock:
				callClock();
				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
						"Clock", null, 0);
				break;
			default:
				break;
		}
    }

	/**
	 * Uses the shared HomeControl held by HomeStatusHolder, not this view's own mHomeControl, and
	 * does nothing when none is held.
	 */
	private void callClock() {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		if (homeControl != null) {
			homeControl.callClock();
			// The function-executing flag is cleared right after the clock call is issued.
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}


    /**
     * This runs on every refresh. It shows the static rows at once and, for dynamic rows, sends
     * a status request through each control. Those rows become visible later in the matching listener
     * callback.
     */
    private void updateItems() {

        // Alarm
        OptionItemView view = getItemView(ListItem.Alarm);
        // Alarm is a static row: it becomes visible at once, and its two values are built from the
        // alarm status that the shared HomeControl already holds, so no request is sent here.
        if (view != null) {
        	view.setVisibility(View.VISIBLE);
        	RendererInfo info = mDlnaManagerCommon.getRenderer();
        	HomeControl hc = HomeStatusHolder.getHomeControl();
        	// Both alarm slots are read for the renderer's alarm zone: slot 0 is shown as "once"
        	// and slot 1 as "everyday". A setting of 1 reads as on; anything else, or a failed
        	// read, reads as off.
        	int zone = info.getAlarmType();
        	AlarmStatus once = hc.getAlarmStatus(zone, 0);
        	AlarmStatus everyday = hc.getAlarmStatus(zone, 1);
        	Resources res = getContext().getResources();
        	String onceString;
        	String everydayString;
        	if (once != null && once.getSetting() == 1) {
        		onceString = res.getString(R.string.wd_once) + ": " + res.getString(R.string.wd_on);
        	} else {
        		onceString = res.getString(R.string.wd_once) + ": " + res.getString(R.string.wd_off);
        	}
        	if (everyday != null && everyday.getSetting() == 1) {
        		everydayString = res.getString(R.string.wd_everyday) + ": " + res.getString(R.string.wd_on);
        	} else {
        		everydayString = res.getString(R.string.wd_everyday) + ": " + res.getString(R.string.wd_off);
        	}

        	// The once state goes in the first value and the everyday state in the second, each
        	// followed by a trailing space as in the other rows.
        	view.setValue(onceString + " ");
        	view.setSecondValue(everydayString + " ");
        }

        // Filter
        view = getItemView(ListItem.Filter);
        if (view != null) {
        	// Filter, Dimmer and Clock carry no value text, so showing them is all that is needed.
        	view.setVisibility(View.VISIBLE);
        }

        // Dimmer
        view = getItemView(ListItem.Dimmer);
        if (view != null) {
        	view.setVisibility(View.VISIBLE);
        }
        // Clock
        view = getItemView(ListItem.Clock);
        if (view != null) {
        	view.setVisibility(View.VISIBLE);
        }

        // Bluetooth Transmitter
        view = getItemView(ListItem.BluetoothTransmitter);
        if (view != null) {
        	view.setVisibility(View.VISIBLE);

        	// Each control is created once and guarded by its Availabled flag. Repeated refresh
        	// calls therefore do not open a second control until onPaused
        	// clears the flag.
        	if (!mBluetoothTransmitterCtrlAvailabled) {
                mBluetoothTransmitterControl =
                        mDlnaManagerCommon.createBluetoothTransmitterControl(
                            transmitterListener
                        );
                // request bluetooth transmitter status
        		List<String> statusTypes = Arrays.asList("output", "connect");
        		mBluetoothTransmitterControl.requestOptionBTTX(statusTypes, true);
        		mBluetoothTransmitterCtrlAvailabled = true;
        	}
        }

        // Sleep Timer
        view = getItemView(ListItem.SleepTimer);
        if (view != null) {
			// Unlike the transmitter block above, which asks for status only when it creates its
			// control, this block and every later one send a fresh status request on every
			// refresh, reusing the existing control.
			if (!mHomeCtrlAvailabled) {
			// set callback
			mHomeControl = mDlnaManagerCommon.createHomeControl(mHomeListener);
			}
			// request has sleeptimer
			mHomeControl.requestSleepTimer(true);

			// For real devices the row stays hidden until onSleepTimerChanged arrives and makes it
			// visible with the timer text. Demo types are not hidden here, so they show at once.
			if (!mIsDemoAVR && !mIsDemoHiFi && !mIsDemoSystem) {
				view.setVisibility(View.GONE);
			}

			mHomeCtrlAvailabled = true;
        }

        // Dialog Enhancer
        view = getItemView(ListItem.DialogEnhancer);
        if (view != null) {

        	if (!mDialogEnhancerCtrlAvailabled) {
        	mDialogEnhancerControl = mDlnaManagerCommon.createDialogEnhancerControl(
        			mDialogEnhancerListener, false);
        	}
        	// Only the "mode" parameter is requested, which is the one parameter the dialog
        	// enhancer listener reads.
        	List<String> statusTypes = Arrays.asList(
        			"mode");
        	mDialogEnhancerControl.requestDialogEnhancer(statusTypes, true);
            mDialogEnhancerCtrlAvailabled = true;
        }

        view = getItemView(ListItem.ChannelLevel);
        if (view != null) {

        	if (!mChannelLevelCtrlAvailabled) {
        	mChannelLevelControl = mDlnaManagerCommon.createChannelLevelControl(
        			mChannelLevelListener, false);
        	}
        	mChannelLevelControl.requestChannelLevel(true);
        	mChannelLevelCtrlAvailabled = true;
        }

        view = getItemView(ListItem.Tone);
        if (view != null) {
        	if (!mToneControlType2CtrlAvailabled) {
        	mToneControlType2Control = mDlnaManagerCommon.createToneControlType2Control(mOnToneControlType2Listener, false);
        	}
        	mToneControlType2Control.requestToneControlType2(true);
        	mToneControlType2CtrlAvailabled = true;
        }

        view = getItemView(ListItem.Subwoofer);
        if (view != null) {
            if (!mSubwooferCtrlAvailabled) {
            mSubwooferControl = mDlnaManagerCommon.createSubwooferControl(mSubwooferListener);
            }
            // The request names only "subwoofer", but the subwoofer listener also reads a "level"
            // parameter from the status it receives.
            List<String> statusTypes = Collections.singletonList("subwoofer");
            mSubwooferControl.requestNetworkSubwoofer(statusTypes, true);
            mSubwooferCtrlAvailabled = true;
        }

        view = getItemView(ListItem.Balance);
        if (view != null) {
            if (!mBalanceCtrlAvailabled) {
            mBalanceControl = mDlnaManagerCommon.createBalanceControl(mBalanceListener);
            }
            List<String> statusTypes = Collections.singletonList("balance");
            mBalanceControl.requestNetworkBalance(statusTypes, true);
            mBalanceCtrlAvailabled = true;
        }

        view = getItemView(ListItem.SlideShow);
        if (view != null) {

        	if (!mSlideShowCtrlAvailabled) {
        	mSlideShowControl = mDlnaManagerCommon.createSlideShowControl(mSlideShowListener, false);
        	}
        	// request has SlideShow
        	List<String> statusTypes = Arrays.asList(
        			"start");
        	mSlideShowControl.requestSlideShow(statusTypes, true);
        	mSlideShowCtrlAvailabled = true;
        }
        
        view = getItemView(ListItem.VideoSelect);
        if (view != null) {

        	if (!mVideoSelectCtrlAvailabled) {
        	mVideoSelectControl = mDlnaManagerCommon.createVideoSelectControl(
        			mVideoSelectListener, false);
        	}
        	mVideoSelectControl.requestVideoSelect(true);
        	mVideoSelectCtrlAvailabled = true;
        }

        view = getItemView(ListItem.PictureMode);
        if (view != null) {
        	if (!mPictureModeCtrlAvailabled) {
        	mPictureModeControl = mDlnaManagerCommon.createPictureModeControl(
        			mPictureModeListener, false);
        	}
        	mPictureModeControl.requestPictureMode(true);
        	mPictureModeCtrlAvailabled = true;
        }

        view = getItemView(ListItem.SpeakerPreset);
        if (view != null) {
        	// The speaker preset control is not released in onPaused, so after the first refresh
        	// this reuses the same control and only sends a new request.
        	if (!mSpeakerPresetCtrlAvailabled) {
        	mSpeakerPresetControl = mDlnaManagerCommon.createSpeakerPresetControl(
        			mSpeakerPresetListener, false);
        	}
            List<String> statusTypes = Collections.singletonList("preset");
            mSpeakerPresetControl.requestSpeakerPreset(statusTypes, true);
        	mSpeakerPresetCtrlAvailabled = true;
        }

        view = getItemView(ListItem.AllZoneStereo);
        if (view != null) {
        	// All Zone Stereo is computed from the main zone status held in HomeStatusHolder (zone
        	// 1) instead of through a control, so its row is settled within this call.
        	String all_zone_stereo_value = "";
            int status = -1;
            ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
            try {
                // A status that fails to parse, or a main zone status not yet held, stays at -1,
                // which hides the row.
                if (mainZoneStatus != null) {
                    status = Integer.parseInt(mainZoneStatus.getAllZoneStereoStatus());
                }
			} catch (NumberFormatException e) {
				LogUtil.d("NumberFormatException, AllZoneStereo Status : " + HomeStatusHolder.getZoneStatus(1).getAllZoneStereoStatus());
			}
            int value = -1;
            // Only a status of 1 shows the row. For example, status "1" with value "0" shows the
            // off label, value "1" shows the on label, and any other or unparsable value shows the
            // row with empty text.
            if(status == 1) {
            	try {
            		value = Integer.parseInt(HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue());
            	} catch (NumberFormatException e) {
    				LogUtil.d("NumberFormatException, AllZoneStereo Value : " + HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue());
    			}
            	if(value == 0) {
            		all_zone_stereo_value = getContext().getResources().getString(R.string.wd_off);
            	}
            	else if(value == 1) {
            		all_zone_stereo_value = getContext().getResources().getString(R.string.wd_on);
            	}

            	view.setVisibility(View.VISIBLE);

            } else {
				view.setVisibility(View.GONE);
			}
            // The value is set even when the row is hidden, so a hidden row keeps an empty string
            // with its trailing space.
            view.setValue(all_zone_stereo_value + " ");

        }
    }

    /**
     * Maps a reported picture mode command number to its label by scanning the cached picture
     * list. The first entry whose command number equals cmdNo wins, and its display name is
     * replaced by a localized string when a resource id exists for it. It returns an empty string
     * when nothing is cached or nothing matches.
     */
    private String getPicModeDispName(int cmdNo) {
    	// refer RendererInfo#getDeviceCapabilitySetupPictureMode()
    	if (mSetupPictureMode != null) {
    		List<DeviceCapability.Values> valuesList = mSetupPictureMode.getPictureList();
    		for (DeviceCapability.Values v : valuesList) {
				if (v.getCmdNoInt(-1) == cmdNo) {
					// found
					String dispName = v.getDispName();
					// The resource lookup goes through the renderer's current picture mode setup
					// rather than the cached mSetupPictureMode, though the display name itself
					// comes from the cached list.
					int resId = mDlnaManagerCommon.getRenderer().
							getDeviceCapabilitySetupPictureMode().
							getPictureListDispNameStringId(dispName);
					if (resId != -1) {
						// Localizable
						dispName = getContext().getResources().getString(resId);
					}
					return dispName;
				}
			}
    	}
    	return "";
    }

	/**
	 * Same lookup as getPicModeDispName, but over the cached dialog enhancer mode list, with the
	 * localization resource taken from DialogEnhancer's static mapping. It returns an empty string
	 * when no list is cached or no mode number matches.
	 */
	private String getDialogEnModeDispName(int cmdNo) {
		if (mDialogEnModeList != null) {
			for (DialogEnhancer.DialogEnhancerListValue dialogEnMode : mDialogEnModeList) {
				if (dialogEnMode.getCmdNo().intValue() == cmdNo) {
					// found
					String dispName = dialogEnMode.getDispName();
					int resId = DialogEnhancer.getModeListDispNameStringId(dispName);
					if (resId != -1) {
						// Localizable
						dispName = getContext().getResources().getString(resId);
					}
					return dispName;
				}
			}
		}
		return "";
	}

    /**
     * Of all the home callbacks, only the sleep timer result is used. It is the reply to
     * requestSleepTimer sent from updateItems.
     */
    private HomeListener mHomeListener = new HomeListener() {
		@Override
		public void onPowerChanged(int zone, int status) {
			// do nothing
		}

		@Override
		public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
			// do nothing
		}

		@Override
		public void onVolumeChanged(int zone, float status) {
			// do nothing
		}

		@Override
		public void onVolumeDispChanged(int zone, int status) {
			// do nothing
		}

		@Override
		public void onVolumeStateChanged(int zone, int status) {
			// do nothing
		}

		@Override
		public void onVolumeLimitChanged(int zone, float status) {
			// do nothing
		}

		@Override
		public void onInputFunctionSelected(int zone, String status) {
			// do nothing
		}

		@Override
		public void onQuickSelectNameChanged(int zone, String info) {
			// do nothing
		}

		@Override
		public void onQuickSelectNameChangedSource(int zone, String info) {
			// do nothing
		}

		@Override
		public void onRestorerModeChanged(int status) {
			// do nothing
		}

		@Override
		public void onDigitalOutChanged(boolean digital_out) {
			// do nothing
		}

		@Override
		public void onSourceRenameChanged(String source, String rename) {
			// do nothing
		}

		@Override
		public void onCinemaEqChanged(int status) {
			// do nothing
		}

		@Override
		public void onMdaxChanged(int status) {
			// do nothing
		}

		@Override
		public void onZoneNameChanged(int zone, String status) {
			// do nothing
		}

		@Override
		public void onSoundModeListChanged(String status) {
			// do nothing
		}

		@Override
		public void onSurroundChanged(String status) {
			// do nothing
		}

		@Override
		public void onCommandFinished(int result) {
			// do nothing
		}

		@Override
		public void onAudioDelayChanged(int delay) {
			// do nothing
		}

		@Override
		public void onAudioDelayChangedVer2(int[] delay1, int[] delay2) {
			// do nothing
		}

		@Override
		public void onMuteChanged(int zone, boolean status) {
			// do nothing
		}

		@Override
		public void onSleepTimerChanged(int minute) {
			LogUtil.d("SleepTimer Status : "+ minute);
	        OptionItemView view = getItemView(ListItem.SleepTimer);

			if(view != null) {
				String value = "";

				// A minute count of 0 reads as off. Any other count picks the plural form for that
				// count and also passes it as the format argument, so 30 produces the plural text
				// for 30.
				if (minute == 0) {
					value = getContext().getResources().getString(R.string.wd_off);
				} else {
					value = getContext().getResources().getQuantityString(R.plurals.sleep_timer_countdown_count,
							minute,minute);
				}

				// The row is made visible here regardless of demo type. This is the only place a
				// real device's Sleep Timer row becomes visible.
				view.setVisibility(View.VISIBLE);
				view.setValue(value + " ");
			}
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(String status) {
			// do nothing
		}

		@Override
		public void onAllZoneStereoStatusChanged(String status) {
			// do nothing
		}

		@Override
		public void onAllZoneStereoValueChanged(String status) {
			// do nothing
		}

		@Override
		public void onAllZoneStereoZonesChanged(String status) {
			// do nothing
		}
    };

    /**
     * Updates the Tone row from the tone status. The row shows only when the status is 1, and it
     * is hidden with cleared text otherwise.
     */
    private ToneControlType2Listener mOnToneControlType2Listener = new ToneControlType2Listener() {

		@Override
		public void onNotifyStatusObtained(ToneControlType2 toneStatus) {
			LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + toneStatus.getStatus());
	        OptionItemView view = getItemView(ListItem.Tone);

			if(view != null) {
				int viewVisibility = View.GONE;
				String value = "";
				String value2 = "";
		        if(toneStatus.getStatus() == 1) {
		        	viewVisibility = View.VISIBLE;
					int adjustStatus = toneStatus.getAdjust();

					boolean isRemoveTone = mDlnaManagerCommon.getRenderer()
							.getDeviceCapabilitySetupToneControlType2().isRemoveOnOff();

					// An adjust value of 0 is checked first, so it reads as off even when the
					// renderer removes the on/off switch. Adjust 1, or any non-zero adjust when
					// isRemoveOnOff is true, shows bass in the first value and treble in the
					// second. For example, a bass level of "+2" becomes "<bass label>: +2". Other
					// adjust values leave both texts empty while the row stays visible.
					if(adjustStatus == 0)
					{
	      				 value = getContext().getResources().getText(R.string.wd_off)+"";
					}
	      			 else if(adjustStatus == 1 || isRemoveTone)
	      			 {
	      				 StringBuffer temp1 = new StringBuffer();
	      				 StringBuffer temp2 = new StringBuffer();
	      				 CharSequence highCEnd = getContext().getResources().getText(R.string.wd_treble);
	      				 String treVolValueEnd = toneStatus.getTrebleLevel();
	      				 LogUtil.d("value->>>"+treVolValueEnd);

	      				 temp2.append(highCEnd).append(":").append(" ").append(treVolValueEnd);

	      				 CharSequence lowCEnd = getContext().getResources().getText(R.string.wd_bass);
	      				 String basVolValueEnd = toneStatus.getBassLevel();

	      				 temp1.append(lowCEnd).append(":").append(" ").append(basVolValueEnd);

	      				 value = temp1+"";
	      				 value2 = temp2+"";
	      			 }
		        }

		        // update view
		        view.setVisibility(viewVisibility);
		        view.setValue(value);
		        view.setSecondValue(value2);
			}
		}

		@Override
		public void onNotify(ToneControlType2 toneStatus) {
			if(toneStatus != null) {
				LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + toneStatus.getStatus());
			}
		}
    };

    /**
     * The balance row shows only when the "balance" parameter reports control 2, and it displays
     * that parameter's raw value. Any other control value, or a missing parameter, hides the row
     * and clears its text.
     */
    private BalanceListener mBalanceListener = new BalanceListener() {
        @Override
        public void onNotifyStatusObtained(BalanceStatus status) {
            OptionItemView view = getItemView(ListItem.Balance);

            if(view != null) {
                int viewVisibility = View.GONE;
                String value = "";

                ParamStatus s = status.getParamStatus("balance");
                if (s != null) {
                    int control = s.getControl();
                    String val = s.getValue();

                    if (control == 2) {
                        viewVisibility = View.VISIBLE;
                        value = val;
                    }
                }

                // update view
                view.setVisibility(viewVisibility);
                view.setValue(value);
            }
        }
        @Override
        public void onNotify(BalanceStatus status) {
                // do nothing
        }
    };

    /**
     * Handles subwoofer status in the same way as balance, with one difference. A "subwoofer"
     * value of "0", compared ignoring case, shows the off label, and any other value shows the
     * value of the separate "level" parameter.
     */
    private SubwooferListener mSubwooferListener = new SubwooferListener() {
        @Override
        public void onNotifyStatusObtained(SubwooferStatus status) {
            OptionItemView view = getItemView(ListItem.Subwoofer);

            if(view != null) {
                int viewVisibility = View.GONE;
                String value = "";

                ParamStatus s = status.getParamStatus("subwoofer");
                if (s != null) {
                    int control = s.getControl();
                    String val = s.getValue();

                    if (control == 2) {
                        viewVisibility = View.VISIBLE;
                        if(val.equalsIgnoreCase("0")) {
                            value = String.valueOf(getContext().getResources().getText(R.string.wd_off));
                        } else {
                            value = status.getParamStatus("level").getValue();
                        }
                    }
                }

                // update view
                view.setVisibility(viewVisibility);
                view.setValue(value);
            }
        }
        @Override
        public void onNotify(SubwooferStatus status) {
                // do nothing
        }
    };

    /**
     * Speaker preset status follows the balance pattern: the "preset" parameter must report
     * control 2 before its raw value is shown.
     */
    private SpeakerPresetListener mSpeakerPresetListener = new SpeakerPresetListener() {

		@Override
		public void onNotifyStatusObtained(SpeakerPresetStatus status) {
			OptionItemView view = getItemView(ListItem.SpeakerPreset);

			if(view != null) {
				int viewVisibility = View.GONE;
				String value = "";

				ParamStatus s = status.getParamStatus("preset");
				if (s != null) {
					int control = s.getControl();
					String val = s.getValue();

					if (control == 2) {
						viewVisibility = View.VISIBLE;
						value = val;
					}
				}

				// update view
				view.setVisibility(viewVisibility);
				view.setValue(value);
			}
		}

		@Override
		public void onNotify(SpeakerPresetStatus spStatus) {
			LogUtil.d("SpeakerPreset ParamStatus = " + spStatus);
		}
	};

	/**
	 * Handles the reply to the "output" and "connect" request sent from updateItems. The output
	 * text is worked out whether or not the row ends up visible.
	 */
	BluetoothTransmitterListener transmitterListener = new BluetoothTransmitterListener() {

		@Override
		public void onNotifyStatusObtained(BluetoothStatus btStatus) {

			OptionItemView view = getItemView(ListItem.BluetoothTransmitter);
			if(view != null) {
				int viewVisibility = View.GONE;
				String outputMode = "";

				ParamStatus p = btStatus.getParamStatus("output");
				if (p != null) {
					int control = p.getControl();
					String val = p.getValue();

					BluetoothTransmitter bt =
					        mDlnaManagerCommon.getRenderer().getDeviceCapabilityBluetoothTransmitter();
					if (bt != null) {
					    List<String> list;
					    List<Integer> listNum;
					    BluetoothTransmitter.BluetoothSubFunc sub = bt.getOutputMode();
		                list = sub.getListDispNameList();
		                listNum = sub.getListCmdNoList();
		                // An output value that does not parse as an integer leaves the text empty. Its command
		                // number is mapped through the capability's lists by index, for example a
		                // cmdNo at index 2 takes the display name at index 2, then localized when
		                // the map has an entry for it.
		                Integer cmdNo = null;
		                try {
		                    cmdNo = Integer.parseInt(val);
		                } catch (NumberFormatException e) {
		                    LogUtil.d("NumberFormatException, BluetoothTransmitter output : " + val);
		                }
		                if(cmdNo != null && listNum.contains(cmdNo)){
		                    int index = listNum.indexOf(cmdNo);
		                    if ((index < list.size()) && (index >= 0)) {
		                    	outputMode = list.get(index);
		                    	if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(outputMode)) {
		                    		int resId = BluetoothTransmitter.sDispNameLocalizeMap.get(outputMode);
		                    		outputMode=getContext().getResources().getString(resId);
		                    	} 
		                    }
		                }
		            }

					// The output parameter's control 2 makes the row visible. A connect parameter
					// with control 0, checked below, hides it again, so it overrides the output
					// result.
					if (control == 2) {
						viewVisibility = View.VISIBLE;
					}
				}
				ParamStatus q = btStatus.getParamStatus("connect");
                if (q != null) {
                    int control = q.getControl();
                    if (control == 0) {
                        viewVisibility = View.GONE;
                    }
                }
                view.setVisibility(viewVisibility);
                view.setValue(outputMode);
			}
		}

		@Override
		public void onNotify(BluetoothStatus btStatus) {}			
	};
	/**
	 * Channel level carries no value text. A status of 1 shows the row, and any other status hides
	 * it.
	 */
	private ChannelLevelListener mChannelLevelListener = new ChannelLevelListener() {

		@Override
		public void onNotifyStatusObtained(ChannelLevel channelLevel) {
			LogUtil.d("channelLevel = " + channelLevel);
			OptionItemView view = getItemView(ListItem.ChannelLevel);

			if(view != null) {
				int viewVisibility = View.GONE;

				if (channelLevel.getStatus() == 1) {
					viewVisibility = View.VISIBLE;
				}

				// update view
				view.setVisibility(viewVisibility);
			}
		}

		@Override
		public void onNotify(ChannelLevel channelLevel) {
			LogUtil.d("channelLevel = " + channelLevel);
		}
	};
	/**
	 * Shows the row only for status 1. A value of 0 shows the off label, and a value of 1 shows
	 * the source name converted through DMUtil.toRenamedSource. Any other value leaves the text
	 * empty while the row is visible.
	 */
	private VideoSelectListener mVideoSelectListener = new VideoSelectListener() {

		@Override
		public void onNotifyStatusObtained(VideoSelectStatus videoSelectStatus) {
			LogUtil.d("videoSelectStatus = " + videoSelectStatus);
			OptionItemView view = getItemView(ListItem.VideoSelect);

			if(view != null) {
				int viewVisibility = View.GONE;
				String value = "";
				int status = videoSelectStatus.getStatus();

				if (status == 1) {
					viewVisibility = View.VISIBLE;
					int videoSelect = videoSelectStatus.getValue();

					if (videoSelect == 0) {
						value = getContext().getResources().getString(R.string.wd_off);
					} else if (videoSelect == 1) {
						String sourceValue = videoSelectStatus.getSourceValue();
						value = DMUtil.toRenamedSource(sourceValue);
					}
				}

				// update view
				view.setVisibility(viewVisibility);
				view.setValue(value + " ");
			}
		}

		@Override
		public void onNotify(VideoSelectStatus videoSelectStatus) {
			LogUtil.d("videoSelectStatus = " + videoSelectStatus);
		}
	};
	/**
	 * Shows the current dialog enhancer mode when the "mode" parameter is controllable. A missing
	 * status, or a missing mode parameter, is only logged, and the row stays hidden with empty
	 * text.
	 */
	private DialogEnhancerListener mDialogEnhancerListener = new DialogEnhancerListener() {

		@Override
		public void onNotifyStatusObtained(DialogEnhancerStatus dialogEnhancerStatus) {
			LogUtil.d("dialogEnhancerStatus = " + dialogEnhancerStatus);
			OptionItemView view = getItemView(ListItem.DialogEnhancer);

			if (view != null) {
				int viewVisibility = View.GONE;
				String value = "";

				if (dialogEnhancerStatus != null) {
					ParamStatus mode = dialogEnhancerStatus.getParamStatus("mode");
					if (mode != null) {
						int controllable = mode.getControl();
						LogUtil.d("GetDialogEnhancer param mode control : "+controllable);

						// Control 2 always qualifies. Control 1 qualifies only when the renderer's
						// isLEGOAVR check is false, so on such a renderer control 1 hides the row.
						if ( controllable == 2 ||
								(!mDlnaManagerCommon.getRenderer().isLEGOAVR()
										&& controllable == 1) ) {
							int modeVal = mode.getValueInt();
							LogUtil.d("GetDialogEnhancer param mode : "+modeVal);
							value = getDialogEnModeDispName(modeVal);
							viewVisibility = View.VISIBLE;
						}
					} else {
						LogUtil.d("GetDialogEnhancer param mode is null.");
					}
				} else {
					LogUtil.d("GetDialogEnhancer is null.");
				}

				// update view
				view.setVisibility(viewVisibility);
				view.setValue(value + " ");
			} else {
				LogUtil.d("GetDialogEnhancer View is null ");
			}
		}

		@Override
		public void onNotify(DialogEnhancerStatus dialogEnhancerStatus) {
			LogUtil.d("dialogEnhancerStatus = " + dialogEnhancerStatus);
		}
	};
    /**
     * The slideshow row has no value text. It is visible only when the "start" parameter reports
     * control 2.
     */
    private SlideShowListener mSlideShowListener = new SlideShowListener() {

		@Override
		public void onNotifyStatusObtained(SlideShowStatus slideShowStatus) {
			LogUtil.d("slideShowStatus = " + slideShowStatus);
			OptionItemView view = getItemView(ListItem.SlideShow);

			if (view != null) {
				int viewVisibility = View.GONE;

				if (slideShowStatus != null) {
					ParamStatus start = slideShowStatus.getParamStatus("start");
					if (start != null) {
						int controllable = start.getControl();
						if ( controllable == 2) {
							viewVisibility = View.VISIBLE;
						}
					}
				}

				// update view
				view.setVisibility(viewVisibility);
			}
		}

		@Override
		public void onNotify(SlideShowStatus slideShowStatus) {
			LogUtil.d("slideShowStatus = " + slideShowStatus);
		}
	};

	/**
	 * Shows the picture mode name for status 1. The reported value is treated as a command number
	 * and resolved through getPicModeDispName, which yields an empty string when it is not in the
	 * cached list.
	 */
	private PictureModeListener mPictureModeListener = new PictureModeListener() {
		@Override
		public void onNotifyStatusObtained(PictureMode pictureMode) {
			LogUtil.d("pictureMode = " + pictureMode);
			OptionItemView view = getItemView(ListItem.PictureMode);

			if (view != null) {
				int viewVisibility = View.GONE;
				String value = "";
				int status = pictureMode.getStatus();

				if (status == 1) {
					viewVisibility = View.VISIBLE;
					int cmdNo = pictureMode.getValue();
					value = getPicModeDispName(cmdNo);
				}

				// update view
				view.setVisibility(viewVisibility);
				view.setValue(value + " ");
			}
		}

		@Override
		public void onNotify(PictureMode pictureMode) {
			LogUtil.d("pictureMode = " + pictureMode);
		}
	};

	/**
	 * Shows a modal message asking the user to check that the Bluetooth device is on. Its single
	 * OK button only plays the click sound, and the dialog then closes.
	 */
	void alertDialog() {
		AlertDialog.Builder alertDlg =
		        new AlertDialog.Builder(getContext());
		alertDlg.setMessage(R.string.wd_connection_failed_please_check_if_your_bluetooth_device_is_turned_on);
		alertDlg.setPositiveButton(R.string.wd_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(1);
			}
		});
		alertDlg.show();
	}
}
