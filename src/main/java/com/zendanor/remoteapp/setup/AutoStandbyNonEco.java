/*
 * Shows three fixed choices of auto-standby time for each zone of the connected device and sends
 * the chosen time through EcoModeControl. initialize must run first: it builds the per-zone value
 * lists, creates the home and eco controls, reads the zone names and the current eco status, then
 * fills and checks the choice views. onClick finds which view was tapped by identity, updates the
 * check marks, logs an analytics event and sends the zone name with the value. onPaused releases
 * both controls so the next initialize creates them again.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/*	オートスタンバイ設定画面
 * 
 * 	ゾーンごとにオートスタンバイ時間を選択し、EcoModeControl経由で設定します
 */
public class AutoStandbyNonEco extends Setup.SetupViewBase 
  implements  View.OnClickListener {

	/**
	 * Created lazily in initialize and released in onPaused; onClick sends the chosen value
	 * through it, so a click after onPaused would have no control.
	 */
	private EcoModeControl mControl;
	private EcoModeListener mEcoModelistener;
	private HomeControl mHomeControl;
	//選択状態表示用リスト
	private List<CheckedTextView> mMainZoneChoiseItemList = new ArrayList<CheckedTextView>();
	/**
	 * Zone 2 and Zone 3 views are only filled when the value list has more than one or two
	 * entries; otherwise they stay empty and their layouts are hidden.
	 */
	private List<CheckedTextView> mZone2ChoiseItemList = new ArrayList<CheckedTextView>();
	private List<CheckedTextView> mZone3ChoiseItemList = new ArrayList<CheckedTextView>();
	/**
	 * Strings of minutes, in the same order as the four choice views; index i of this list labels
	 * and sets choice view i.
	 */
	private List<String> mValueListMainZone;
	/**
	 * Shared by Zone 2 and Zone 3, which both offer the same four values.
	 */
	private List<String> mValueListSubZone;
	/**
	 * Filled once and kept across pauses, so names are not fetched again on a later initialize.
	 */
	private String[] mZoneNameList = null;
	private List<AutoStandbyValue> mAutoStandbyValueList = new ArrayList<AutoStandbyValue>();
	
	/**
	 * コンストラクタ
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public AutoStandbyNonEco(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Releases the controls before the base class pauses; clearing them to null is what lets
	 * initialize recreate them.
	 */
	@Override
	public void onPaused() {
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		
		if(mControl!=null){
			mControl.unInit();
			mControl=null;
		}
		
		super.onPaused();
	}

	/**
	 * Needs getDataFromDeviceInfo to fill mAutoStandbyValueList, because the main zone entry at
	 * index 0 is read unconditionally.
	 */
	@Override
	public void initialize(Object userData) {
		// 各ゾーンのレイアウトを取得
		View viewMainZone = findViewById(R.id.layoutMainZone);
		View viewZone2 = findViewById(R.id.layoutZone2);
		View viewZone3 = findViewById(R.id.layoutZone3);
		
		getDataFromDeviceInfo();
		mValueListMainZone = mAutoStandbyValueList.get(0).getValueList();
		if (mAutoStandbyValueList.size() > 1) {
			mValueListSubZone = mAutoStandbyValueList.get(1).getValueList();
		}
	
			// mDlnaManagerCommon is read through get(), so the manager must be available by now.
			if (mHomeControl == null) {
				mHomeControl = mDlnaManagerCommon.get().createHomeControl(this);
			}
	
			if(mZoneNameList == null){
				int zoneCount = getRendererInfo().getZoneCount();
				mZoneNameList = mHomeControl.getZoneName(zoneCount);
				for(int i=0; i<mZoneNameList.length; i++){
					// Removes line breaks from each name so it fits the single-line zone label.
					mZoneNameList[i] = mZoneNameList[i].replaceAll("\n", "");
				}
			}
  		
			if(mControl == null){
				
				mControl=mDlnaManagerCommon.get().createEcoModeControl(mEcoModelistener);

			}		
  		
	
			// The status list is read by zone position: 0 main, 1 Zone 2, 2 Zone 3, matching the
			// order of mAutoStandbyValueList.
			List<EcoAutoStandby.EcoAutoListValue> list = mControl.getEcoStatus(true).getEcoAutoStandby().getListValue();
			
		((TextView)viewMainZone.findViewById(R.id.zoneName)).setText(mZoneNameList[0]);
		initItemList(mMainZoneChoiseItemList, viewMainZone, mValueListMainZone);
		// The device value is compared with the parsed choice values, so main zone state 30 checks
		// the third view.
		int intStateMainZone = list.get(0).getValue();
		initStyleAndCheckMark(mMainZoneChoiseItemList, mValueListMainZone, intStateMainZone);
		
		// Each additional zone is shown only when a value entry exists for it; otherwise its whole
		// layout is set to GONE.
		if (mAutoStandbyValueList.size() > 1) {
			((TextView)viewZone2.findViewById(R.id.zoneName)).setText(mZoneNameList[1]);
			initItemList(mZone2ChoiseItemList, viewZone2, mValueListSubZone);
			int intStateZone2 = list.get(1).getValue();		
			initStyleAndCheckMark(mZone2ChoiseItemList, mValueListSubZone, intStateZone2);
		}
		else {
			viewZone2.setVisibility(View.GONE);
		}
		
		if (mAutoStandbyValueList.size() > 2) {
			((TextView)viewZone3.findViewById(R.id.zoneName)).setText(mZoneNameList[2]);
			initItemList(mZone3ChoiseItemList, viewZone3, mValueListSubZone);
			int intStateZone3 = list.get(2).getValue();
			initStyleAndCheckMark(mZone3ChoiseItemList, mValueListSubZone, intStateZone3);
		}
		else {
			viewZone3.setVisibility(View.GONE);
		}
	}
		/**
		 * 状態チェック・スタイルを更新する
		 * @param listValue   選択肢のCheckedTextViewのリスト
		 * @param valueList   選択肢の値のリスト
		 * @param stateValue  確認するState
		 */
		private void initStyleAndCheckMark(final List<CheckedTextView> listValue,final List<String> valueList, final int stateValue){
			// Walks valueList and listValue in step, so listValue must hold at least as many views
			// as valueList has values. If stateValue matches no value, every view ends up
			// unchecked in the plain style.
			int index = 0;
			for (String stringvalue : valueList){
				int intValue = Integer.parseInt(stringvalue);
				if(intValue == stateValue){
					listValue.get(index).setChecked(true);
					listValue.get(index).setTypeface(Typeface.DEFAULT_BOLD);
					listValue.get(index).setTextColor(getResources().getColor(R.color.text_color));
				}else{
					listValue.get(index).setChecked(false);
					listValue.get(index).setTypeface(Typeface.DEFAULT);
					listValue.get(index).setTextColor(getResources().getColor(R.color.text_03));
				}
				index++;
				
			}
		}
	
		/**
		 * 選択肢を初期化する
		 * @param listValue   選択肢のCheckedTextViewのリスト
		 * @param rootView    状態設定用のviewのルート要素
		 * @param valueList   選択肢の値のリスト
		 */
		private void initItemList(List<CheckedTextView> listValue, View rootView, 
				final List<String> valueList){
			
			// Each zone has exactly four choice views, so valueList needs at least four entries.
			// Any views the list already holds are replaced.
			listValue.clear();
			listValue.add((CheckedTextView) rootView.findViewById(R.id.choise1));
			listValue.add((CheckedTextView) rootView.findViewById(R.id.choise2));
			listValue.add((CheckedTextView) rootView.findViewById(R.id.choise3));
			listValue.add((CheckedTextView) rootView.findViewById(R.id.choise4));
	
			// index pairs each view with the value at the same position; valueList needs at least
			// four entries.
			int index = 0;
			String stringValue = "";
			for (CheckedTextView value : listValue) {

				// Labels are built from minutes: 0 gives the off text, 15 gives "15" plus the
				// minutes suffix, 120 gives 120/60 = "2" plus the hours suffix. 60 is not above
				// 60, so it shows as "60" plus minutes.
				int intValue = Integer.parseInt(valueList.get(index));
				if (intValue == 0) {
					stringValue = getResources().getString(R.string.wd_off);
				} else if (intValue > 60) {
					stringValue = Integer.toString(intValue/60) + getResources().getString(R.string.wd_hours);
				} else {
					stringValue = Integer.toString(intValue) + getResources().getString(R.string.wd_xx_min);
				}

				value.setText(stringValue);
				value.setCheckMarkDrawable(R.drawable.button_checkmark);
				value.setChecked(false);
				// Every choice view routes its tap to onClick, which matches it by identity.
				value.setOnClickListener(this);
				index++;
			}
		}
	
	/**
	 * Builds the value sets only when the device reports the setup auto-standby capability;
	 * otherwise the list is left as it was.
	 */
	private void getDataFromDeviceInfo(){
		if(getRendererInfo().getDeviceCapabilitySetupAutoStandby()==null){
			return;
		}
		List<String> valueMainZone = Arrays.asList("0", "15", "30", "60");
		AutoStandbyValue autoStandByValueMainZone = new AutoStandbyValue("Main", valueMainZone);
		
		// Zone 2 and Zone 3 share one list object with the values 0, 120, 240 and 480 minutes.
		List<String> valueSubZone = Arrays.asList("0", "120", "240", "480");
		AutoStandbyValue autoStandByValueSubZone2 = new AutoStandbyValue("Zone2", valueSubZone);
		AutoStandbyValue autoStandByValueSubZone3 = new AutoStandbyValue("Zone3", valueSubZone);
		
		// Order matters: initialize and onClick treat index 0 as the main zone, 1 as Zone 2 and 2
		// as Zone 3.
		mAutoStandbyValueList = Arrays.asList(autoStandByValueMainZone, autoStandByValueSubZone2, autoStandByValueSubZone3);
		
		
	}
	
	/**
	 * Pairs a zone name with its ordered list of minute values as strings.
	 */
	private class AutoStandbyValue {
		private String mZone;
		private List<String> mValueList = new ArrayList<String>();
		
		AutoStandbyValue(String zone, List<String>valueList) {
			mZone = zone;
			mValueList = valueList;
		}
		
		public String getZone() {
			return mZone;
		}
		
		public List<String> getValueList() {
			return mValueList;
		}
	}

	
	/**
	 * Only one branch can match, since each view is compared by reference in turn; the chosen zone
	 * and parsed value then drive both the analytics event and the device write.
	 */
	@Override
	public void onClick(View v) {
		// -1 marks that no choice view matched, and then nothing is sent.
		int autoStandByvalue = -1;
		String zone = null;
		SoundEffect.start(1);
		LogUtil.IN();
		
		if (v == mMainZoneChoiseItemList.get(0) ) {
			autoStandByvalue = Integer.parseInt(mValueListMainZone.get(0));
			zone = "Main";
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 0);
		}
		else
		if (v ==  mMainZoneChoiseItemList.get(1) ) {
			autoStandByvalue = Integer.parseInt(mValueListMainZone.get(1));
			zone = "Main";
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 1);
		}
		else	
		if (v ==  mMainZoneChoiseItemList.get(2) ) {
			autoStandByvalue = Integer.parseInt(mValueListMainZone.get(2));
			zone = "Main";
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 2);
		}
		else	
		if (v ==  mMainZoneChoiseItemList.get(3) ) {
			autoStandByvalue = Integer.parseInt(mValueListMainZone.get(3));
			zone = "Main";
			updateStyleAndCheckMark(mMainZoneChoiseItemList, 3);
		}
		else	
		if (v ==  mZone2ChoiseItemList.get(0) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(0));
			zone = "Zone2";
			updateStyleAndCheckMark(mZone2ChoiseItemList, 0);
		}
		else	
		if (v ==  mZone2ChoiseItemList.get(1) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(1));
			zone = "Zone2";
			updateStyleAndCheckMark(mZone2ChoiseItemList, 1);
		}
		else	
		if (v ==  mZone2ChoiseItemList.get(2) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(2));
			zone = "Zone2";
			updateStyleAndCheckMark(mZone2ChoiseItemList, 2);
		}
		else	
		if (v ==  mZone2ChoiseItemList.get(3) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(3));
			zone = "Zone2";
			updateStyleAndCheckMark(mZone2ChoiseItemList, 3);
		}
		else	
		if (v ==  mZone3ChoiseItemList.get(0) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(0));
			zone = "Zone3";
			updateStyleAndCheckMark(mZone3ChoiseItemList, 0);
		}
		else	
		if (v ==  mZone3ChoiseItemList.get(1) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(1));
			zone = "Zone3";
			updateStyleAndCheckMark(mZone3ChoiseItemList, 1);
		}
		else	
		if (v ==  mZone3ChoiseItemList.get(2) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(2));
			zone = "Zone3";
			updateStyleAndCheckMark(mZone3ChoiseItemList, 2);
		}
		else	
		if (v ==  mZone3ChoiseItemList.get(3) ) {
			autoStandByvalue = Integer.parseInt(mValueListSubZone.get(3));
			zone = "Zone3";
			updateStyleAndCheckMark(mZone3ChoiseItemList, 3);
		}
				
		// A match plays the click sound a second time before the value is sent.
		if(autoStandByvalue != -1){
			
			SoundEffect.start(1);

			// Maps each offered minute value to its analytics label, for example 240 to "4 hours";
			// a value outside this table gives null.
			final HashMap<Integer, String> mMode = new HashMap<Integer, String>() {
			{
				put(0, "Off");
				put(15, "15 min");
				put(30, "30 min");
				put(60, "60 min");
				put(120, "2 hours");
				put(240, "4 hours");
				put(480, "8 hours");
			}
			};
			
			// Maps the zone name to the number sent as the analytics event value, for example
			// "Zone2" to 2.
			final HashMap<String, Integer> mZoneVolume = new HashMap<String, Integer>() {
			{
				put("none", 0);
				put("Main", 1);
				put("Zone2", 2);
				put("Zone3", 3);
				put("Zone4", 4);
				
			}
			};
			
			String szautostandby = mMode.get(autoStandByvalue);
			
			final String strZone = zone;
			Integer inzonevol = mZoneVolume.get(strZone);
			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
					"General - Auto Standby",szautostandby, inzonevol);
			// The check mark is already updated before this call, so the screen shows the new
			// choice even before the device answers.
			mControl.setAutoStandby(zone, autoStandByvalue);
		}
	}
	
	/**
	 * Clears every view first and then marks only the one at index, so exactly one choice stays
	 * checked and bold.
	 */
	private void updateStyleAndCheckMark(List<CheckedTextView> listValue, int index){
		for (CheckedTextView value : listValue) {
			value.setChecked(false);
			value.setTypeface(Typeface.DEFAULT);
			value.setTextColor(getResources().getColor(R.color.text_03));
		}
		
		listValue.get(index).setChecked(true);
		listValue.get(index).setTypeface(Typeface.DEFAULT_BOLD);
		listValue.get(index).setTextColor(getResources().getColor(R.color.text_color));
		
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
	
	@Override
	public int getTitle(){
		return R.string.autostandby_tag_key;
	}

}
