/*
 * Starts and stops all zone stereo and picks which of zones 2 to 4 join it, using the main zone
 * (zone 1) status held by HomeStatusHolder and commands sent through HomeControl. refresh reads
 * the zone count and sets mValue and the start or stop label from the main zone's value. It then
 * builds the adapter and splits two three-digit strings into per-zone lists: zones for what is
 * switched on, and selections for the check marks. While stopped, tapping a row toggles its check
 * mark and sends the selections; while running, a tap only logs and redraws. The start/stop area
 * sends either the selected zones or "000", updates the label locally and shows an alert that a
 * Handler dismisses after DELAY_PERIOD. refresh has to run before any tap, since it creates
 * mAdapter and sets mControl.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AllZoneStereoAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.ArrayList;
import java.util.List;

public class OptionAllZoneStereo extends OptionView.OptionViewBase implements View.OnClickListener {

    /**
     * Milliseconds, as Handler.postDelayed takes them, before a start or stop alert is dismissed.
     */
    private static final long DELAY_PERIOD = 4000;
    /**
     * Highest zone number; zone i contributes 10 to the power 4 minus i, so zone 2 maps to 100,
     * zone 3 to 10 and zone 4 to 1.
     */
    private static final int ALLZONESTEREO_SUPPORT_ZONE_NUM = 4;

    private int mZoneCount;
    private TextView mStartStopText;
    private HomeControl mControl;
    private boolean mValue;
	/**
	 * Check marks for zones 2 to 4 at indexes 0 to 2, where 1 means selected; the index is also
	 * the adapter row, since rows start at zone 2.
	 */
	private List<Integer> mSelectionsCheckMarkList = new ArrayList<Integer>();

    
    /**
     * Digits of the zones string in the same order, with a matching list of booleans that is
     * handed to the adapter.
     */
    private List<Integer> mZonesSwitchIntList = new ArrayList<Integer>();
    private List<Boolean> mZonesSwitchList =  new ArrayList<Boolean>();

    private AllZoneStereoAdapter  mAdapter;
    private DialogManager mStartAlertDialog;
    private DialogManager mStopAlertDialog;


    public OptionAllZoneStereo(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViewById(R.id.start_stop_area).setOnClickListener(this);
        mStartStopText = (TextView) findViewById(R.id.start_stop_text);
    }

    private void initAdapter() {
        mAdapter = new AllZoneStereoAdapter(getContext(), mZoneCount);
        mAdapter.setHomeControl(mControl);

        // Rows start at zone 2, so a zone count of 3 gives two rows, yet the three lists below
        // always hold three entries.
        for (int i = 2; i <= mZoneCount; i++) {
            mAdapter.addItem(HomeStatusHolder.getZoneStatus(i).getName());
        }

        mAdapter.setValue(mValue);
        // Both init calls replace the list contents, so calling refresh again keeps three entries
        // each.
        initZonesSwitch(HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones());
        initSelectionsCheckMark(HomeStatusHolder.getZoneStatus(1).getAllZoneStereoSelections());
    }

	private void initListView() {
		ListView list = (ListView) findViewById(R.id.list_popup_list);
		list.setAdapter(mAdapter);
		list.setScrollingCacheEnabled(false);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

                LogUtil.IN();
                SoundEffect.start(1);

                ListView listView = (ListView) parent;
                String selectedItem = (String) listView
                        .getItemAtPosition(position);
                LogUtil.d("selected item = " + selectedItem);
                LogUtil.d("selected position = " + position);
                LogUtil.d("mValue = " + mValue);

				if (mValue == true) {
				    LogUtil.d("mZonesSwitchIntList = " + String.valueOf(mZonesSwitchIntList));
				} else {
				    LogUtil.d("position = " + position);

					// Toggles the row's mark: 0 becomes 1 and any other value becomes 0.
					int selectValue = (mSelectionsCheckMarkList
							.get(position) == 0) ? 1 : 0;
					mSelectionsCheckMarkList.set(position, selectValue);
					mAdapter.setSelectionsCheckMark(mSelectionsCheckMarkList);

					String zones = "";
					for (Integer count : mZonesSwitchIntList) {
					    if (count == 1) {
					        zones = zones + "1";
					    } else {
                            zones = zones + "0";
                        }
                    }
                    LogUtil.d("zones = " + zones);

                    String selections = "";
					LogUtil.d("mSelectionsCheckMarkList = " + String.valueOf(mSelectionsCheckMarkList));
                    for (Integer count : mSelectionsCheckMarkList) {
                        if (count == 1) {
                            selections = selections + "1";
                        } else {
                            selections = selections + "0";
                        }
                    }
                    LogUtil.d("selections = " + selections);
					// Sends the whole selections string, so marks [1, 0, 1] go out as "101".
					mControl.setAllZoneStereo(-1, "skip", selections);
				}

				((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			}
		});
	}

    @Override
    public void refresh(DlnaManagerCommon dlna) {
        LogUtil.IN();

        RendererInfo renderer = dlna.getRenderer();
        // With no renderer the screen keeps what it shows.
        if (renderer == null) {
            return;
        }
        mZoneCount = renderer.getZoneCount();
        mControl = HomeStatusHolder.getHomeControl();
        LogUtil.d("mZoneCount = " + mZoneCount);

        // A main zone status not yet held gives no value, which counts as stopped.
        ZoneStatus mainZoneStatus = HomeStatusHolder.getZoneStatus(1);
        String value = mainZoneStatus != null ? mainZoneStatus.getAllZoneStereoValue() : null;
        LogUtil.d("value = " + value);

        statusValueUpdate(value);

        initAdapter();
        initListView();
    }

    @Override
    public void onAllZoneStereoStatusChanged(String value) {
        LogUtil.IN();
    }

    @Override
    public void onAllZoneStereoValueChanged(String value) {
        LogUtil.IN();
        statusValueUpdate(value);
    }

    private void statusValueUpdate(String value) {
        LogUtil.d("status : " + value);

        // Any value other than "1", including an empty string or no value, is treated as stopped.
        mValue = "1".equals(value);
        if (mValue == true) {
            mStartStopText.setText(R.string.wd_stop_caps);
        } else {
            mStartStopText.setText(R.string.wd_start_caps);
        }
    }

    @Override
    public void onAllZoneStereoZonesChanged(String zones) {
        LogUtil.IN();
        // The first report fills the lists and later ones overwrite them in place, because
        // setZonesSwitch needs three entries and would throw IndexOutOfBoundsException on empty
        // lists.
        if (mZonesSwitchList.size() == 0) {
            initZonesSwitch(zones);
        } else {
            setZonesSwitch(zones);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initZonesSwitch(String zones) {
        // Reads three decimal digits with zone 2 highest: "011" parses to 11, giving 0, 1 and 1. A
        // non-numeric string throws NumberFormatException, and any digit other than 1 becomes
        // false in the boolean list.
        int iZones = Integer.parseInt(zones);
        int iZone2 = iZones / 100;
        int iZone3 = (iZones % 100) / 10;
        int iZone4 = iZones % 10;

        LogUtil.d("zone2 = " + iZone2);
        LogUtil.d("zone3 = " + iZone3);
        LogUtil.d("zone4 = " + iZone4);

        mZonesSwitchIntList.clear();
        mZonesSwitchList.clear();
        mZonesSwitchIntList.add(iZone2);
        mZonesSwitchIntList.add(iZone3);
        mZonesSwitchIntList.add(iZone4);
        mZonesSwitchList.add(iZone2 == 1);
        mZonesSwitchList.add(iZone3 == 1);
        mZonesSwitchList.add(iZone4 == 1);
        LogUtil.d("mZonesSwitchList = " + mZonesSwitchList);
        mAdapter.setZonesSwitch(mZonesSwitchList);
        mAdapter.notifyDataSetChanged();
    }

    private void setZonesSwitch(String zones) {
        // Same digit split as initZonesSwitch, but the lists must already hold three entries, and
        // the adapter is not notified here, so callers notify it themselves.
        int iZones = Integer.parseInt(zones);
        int iZone2 = iZones / 100;
        int iZone3 = (iZones % 100) / 10;
        int iZone4 = iZones % 10;

        mZonesSwitchIntList.set(0, iZone2);
        mZonesSwitchIntList.set(1, iZone3);
        mZonesSwitchIntList.set(2, iZone4);
        mZonesSwitchList.set(0, iZone2 == 1);
        mZonesSwitchList.set(1, iZone3 == 1);
        mZonesSwitchList.set(2, iZone4 == 1);
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String selections) {
        LogUtil.IN();
    }

    private void initSelectionsCheckMark(String selections) {
        // Same three-digit split as the zones string, so "110" marks zones 2 and 3 and leaves zone
        // 4 unmarked.
        int iSelections = Integer.parseInt(selections);
        int iSelection2 = iSelections / 100;
        int iSelection3 = (iSelections % 100) / 10;
        int iSelection4 = iSelections % 10;

        LogUtil.d("selection2 = " + iSelection2);
        LogUtil.d("selection3 = " + iSelection3);
        LogUtil.d("selection4 = " + iSelection4);

        mSelectionsCheckMarkList.clear();
        mSelectionsCheckMarkList.add(iSelection2);
        mSelectionsCheckMarkList.add(iSelection3);
        mSelectionsCheckMarkList.add(iSelection4);
        LogUtil.d("mSelectionsCheckMarkList" + mSelectionsCheckMarkList);
        mAdapter.setSelectionsCheckMark(mSelectionsCheckMarkList);
        mAdapter.notifyDataSetChanged();
    }

	@Override
	public void onClick(View v) {
        SoundEffect.start(1);
		switch (v.getId()) {
		case R.id.start_stop_area:
			LogUtil.d("allZoneStereoStartStopButton pressed");
			if (mValue == true) {
                // Reloads the switch list from the held main zone status before the stop command,
                // so that it matches the main zone's zones string at the moment of stopping.
                String zones = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoZones();
                setZonesSwitch(zones);

				mControl.setAllZoneStereo(0, "000", "skip");
                // Label and mValue switch to stopped right away, without waiting for a value
                // change report.
                statusValueUpdate("0");
				mAdapter.setValue(mValue);
                dispStopDialog();
                dismissDialogLater(DELAY_PERIOD, mStopAlertDialog);

			} else {
                // Each selected zone sets one decimal digit, zone 2 being the highest
                int iZones = 0;
                // Example: with 4 zones and marks [1, 0, 1] the sum is 100 + 0 + 1 = 101, while
                // with 3 zones only indexes 0 and 1 count. Math.pow gives a double, and += narrows
                // the result back to int.
                for (int i=2; i<=mZoneCount; i++) {
                    iZones += mSelectionsCheckMarkList.get(i-2) * 
                            Math.pow(10, ALLZONESTEREO_SUPPORT_ZONE_NUM - i);
                }
                LogUtil.d("iZones = " + iZones);

                // With no zone marked, no start command is sent and nothing changes except the
                // redraw below.
                if (iZones > 0) {
                    // Pads to three digits, so 10 becomes "010", as the zone parsing expects.
                    String zones = String.format("%03d", iZones);
                    LogUtil.d("zones = " + zones);
                    mControl.setAllZoneStereo(1, zones, "skip");

                    // Builds a name list such as "Zone2+Zone4" from the marked zones for the
                    // tracking event.
                    String zoneList = "";
                    for (int i=2; i<=mZoneCount; i++) {
                        if (mSelectionsCheckMarkList.get(i-2) == 1) {
                            if (!zoneList.equalsIgnoreCase("")) {
                                zoneList += "+";                                
                            }
                            zoneList = zoneList + "Zone" + i;
                        }
                    }
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                                                   "All Zone Stereo", zoneList, 0);

                    statusValueUpdate("1");
                    mAdapter.setValue(mValue);

                    // The switch list now mirrors the zones just sent.
                    setZonesSwitch(zones);

                    dispStartDialog();
                    dismissDialogLater(DELAY_PERIOD, mStartAlertDialog);
                }


			}
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

    
    private void dispStartDialog() {
        LogUtil.IN();

        // Set only when starting; the delayed dismiss task clears it after both start and stop.
        mAdapter.setStartingFlag(true);

        // Dismisses a start alert still showing from an earlier tap, so only one stays open.
        if (mStartAlertDialog != null) {
            mStartAlertDialog.dismissDialog();
            mStartAlertDialog = null;
        }

        mStartAlertDialog = new DialogManager(getContext());
        mStartAlertDialog.createAlertDialog(DialogManager.Alert.ALERT_ALLZONESTEREO_START,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the field lets the next start create a fresh dialog without
                        // dismissing this one again.
                        mStartAlertDialog = null;
                        SoundEffect.start(1);
                    }
                });
        mStartAlertDialog.show();
    }

    private void dispStopDialog() {
        LogUtil.IN();

        if (mStopAlertDialog != null) {
            mStopAlertDialog.dismissDialog();
            mStopAlertDialog = null;
        }

        mStopAlertDialog = new DialogManager(getContext());
        mStopAlertDialog.createAlertDialog(DialogManager.Alert.ALERT_ALLZONESTEREO_STOP,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mStopAlertDialog = null;
                        SoundEffect.start(1);
                    }
                });
        mStopAlertDialog.show();
    }

    /**
     * The task keeps the dialog passed at post time, so it dismisses that instance even after the
     * field is cleared or replaced. new Handler() binds to the calling thread's Looper, so the
     * task runs on that thread.
     */
    private void dismissDialogLater(final long delayed, final DialogManager dialog) {

        Handler handle = new Handler();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mAdapter.setStartingFlag(false);
                dialog.dismissDialog();
            }
        };
        handle.postDelayed(task, delayed);
    }

    @Override
    public int getTitleStringId() {
        // The title comes from this resource id; getTitleString returns null.
        return R.string.wd_all_zone_stereo;
    }

    @Override
    public String getTitleString() {
        return null;
    }
}
