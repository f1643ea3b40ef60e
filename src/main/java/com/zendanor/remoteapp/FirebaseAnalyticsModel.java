/*
 * Static holder for the properties attached to analytics events: the connected device's model
 * name, region, zone, MAC address and product categories. It also holds flags for time tracking,
 * the timed screen, content taps, USB repeat and shuffle, equalizer and A/B volume state.
 * initialize fills the device properties from a RendererInfo, translating its numeric codes into
 * labels through the setters, and stores the Context returned by getContext. Because these values
 * are static they persist across screens until set again, and readers see null or false before the
 * first write.
 */
package com.zendanor.remoteapp;

import android.content.Context;

import com.zendanor.remoteapp.service.RendererInfo;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsModel {


	/*
	 * Global Access Part
	 */
	private static String GAMacAddress;	//MacAddr
	private static String GAProductCategory;	//Model Category
	private static String GAProductSubCategory;	//Product SubCategory
	private static String GAZone;	//Zone
	private static String GARegion;	//Region
	private static long GAstartTime;	//Used to track time
	private static String GAmodelName;	//Model Name
	private static int GAZoneInt;
	public static boolean GATimeTrack = false;	//Track time or not
	public static boolean GAHomeTrack = true;	//Track time for home screen or not

	private static String mGARepeatStete;	//USB repeat status
	private static String mGAShuffleState;	//USB Shuffle status
	private static boolean mIsSysSpABVolume = false;
	private static boolean mIsHeadphoneEq = false;	//HeadPhone Status
	private static Context mGAContext;

	/*
	 * GA part to track special cases(save up until they happen).
	 */
	private static boolean GAMServerContentsTapped;
	private static boolean GALocalMusicContentsTapped;

	private FirebaseAnalytics mTracker;

	/**
	 * Read and written only through setChangeStatus and getChangeStatus.
	 */
	static boolean mSomethingChanged;

	/**
	 * Codes 1 to 6 map to fixed labels; any other code, including 0, gives "Unknown".
	 */
	public static void setGAProductCategory(int type) {
		switch(type) {
		case 1:
			FirebaseAnalyticsModel.GAProductCategory = "AVR";
			break;
		case 2:
			FirebaseAnalyticsModel.GAProductCategory = "System";
			break;
		case 3:
			FirebaseAnalyticsModel.GAProductCategory = "Accessories";
			break;
		case 4:
			FirebaseAnalyticsModel.GAProductCategory = "Tuner";
			break;
		case 5:
			FirebaseAnalyticsModel.GAProductCategory = "Disc";
			break;
		case 6:
			FirebaseAnalyticsModel.GAProductCategory = "iPod Speaker";
			break;
		default:
			FirebaseAnalyticsModel.GAProductCategory = "Unknown";
			break;
		}
	}

	public static String getGAProductCategory() {
		return FirebaseAnalyticsModel.GAProductCategory;
	}

	/**
	 * Only 0 and 1 are mapped; any other value leaves the previous sub category in place, which
	 * stays null if never set.
	 */
	public static void setGAProductSubCategory(int type) {
		if(type == 0) {
			FirebaseAnalyticsModel.GAProductSubCategory = "System";
		}else if(type == 1) {
			FirebaseAnalyticsModel.GAProductSubCategory = "HiFi";
		}
	}

	public static String getGAProductSubCategory() {
		return FirebaseAnalyticsModel.GAProductSubCategory;
	}

	public static void setGAZone(int zone) {
		// The raw number is kept for getGAZoneInt; the label is 1 to "Mainzone", 2 to 4 as "Zone"
		// plus the digit, so 3 gives "Zone3", and anything else "Unkown".
		FirebaseAnalyticsModel.GAZoneInt = zone;
		switch(zone) {
		case 1:
			FirebaseAnalyticsModel.GAZone = "Mainzone";
			break;
		case 2:
		case 3:
		case 4:
			FirebaseAnalyticsModel.GAZone = "Zone"+Integer.toString(zone);
			break;
		default:
			FirebaseAnalyticsModel.GAZone = "Unkown";
			break;
		}
	}

	public static String getGAZone() {
		return FirebaseAnalyticsModel.GAZone;
	}

	public static int getGAZoneInt() {
		return FirebaseAnalyticsModel.GAZoneInt;
	}

	public static void setGARegion(int inducement) {
		// Both 1 and 7 map to "NA"; 3, 6 and any other unlisted code give "Unknown".
		switch(inducement) {
		case 1:
		case 7:
			FirebaseAnalyticsModel.GARegion = "NA";
			break;
		case 2:
			FirebaseAnalyticsModel.GARegion = "EU";
			break;
		case 4:
			FirebaseAnalyticsModel.GARegion = "JP";
			break;
		case 5:
			FirebaseAnalyticsModel.GARegion = "AP";
			break;
		default:
			FirebaseAnalyticsModel.GARegion = "Unknown";
			break;
		}
	}

	public static String getGARegion() {
		return FirebaseAnalyticsModel.GARegion;
	}

	public static long GAgetTime() {
		// Milliseconds since the last GAsetTime; before any call the start is 0, so the result is
		// the full current epoch time.
		return (System.currentTimeMillis() - FirebaseAnalyticsModel.GAstartTime);
	}

	public static void GAsetTime() {
		FirebaseAnalyticsModel.GAstartTime = System.currentTimeMillis();
	}

	public static void setGAmodelName(String modelName) {
		FirebaseAnalyticsModel.GAmodelName = modelName;
	}

	/**
	 * Replaces a null name with "Unknown" and strips every asterisk, writing the result back, so a
	 * stored "AB*C" reads as "ABC" from then on.
	 */
	public static String getGAmodelName() {
		if (FirebaseAnalyticsModel.GAmodelName == null) {
			FirebaseAnalyticsModel.GAmodelName = "Unknown";
		}

		FirebaseAnalyticsModel.GAmodelName = FirebaseAnalyticsModel.GAmodelName.replace("*", "");

		return FirebaseAnalyticsModel.GAmodelName;
	}

	public static void setGAMacAddress(String macAddress) {
		FirebaseAnalyticsModel.GAMacAddress = macAddress;
	}

	public static String getGAMacAddress() {
		return FirebaseAnalyticsModel.GAMacAddress;
	}

	public static boolean startTimeTrack() {
		// The returned value always equals the new GATimeTrack state, true here and false in
		// stopTimeTrack.
		FirebaseAnalyticsModel.GATimeTrack = true;
		return true;
	}

	public static boolean stopTimeTrack() {
		FirebaseAnalyticsModel.GATimeTrack = false;// stop
		return false;
	}

	public static boolean HomeScreenTrack() {
		// Returns the new GAHomeTrack value: true marks the home screen as the one being timed,
		// while NetworkScreenTrack sets false.
		FirebaseAnalyticsModel.GAHomeTrack = true;
		return true;
	}

	public static boolean NetworkScreenTrack() {
		FirebaseAnalyticsModel.GAHomeTrack = false;
		return false;
	}

	public static void setGAMServerContentsTap(boolean tapped){
		FirebaseAnalyticsModel.GAMServerContentsTapped = tapped;
	}

	public static boolean getGAMServerContentsTap(){
		return FirebaseAnalyticsModel.GAMServerContentsTapped;
	}

	public static void setGALocalMusicContentsTap(boolean tapped){
		FirebaseAnalyticsModel.GALocalMusicContentsTapped = tapped;
	}

	public static boolean getGALocalMusicContentsTap(){
		return FirebaseAnalyticsModel.GALocalMusicContentsTapped;
	}

	public static void setChangeStatus(boolean actionBool){
		mSomethingChanged = actionBool;
	}

	public static boolean getChangeStatus(){
		return mSomethingChanged;
	}

	/*
	 * Stores the analytics properties (model name, region, zone, MAC address,
	 * product category and sub category) taken from the given renderer.
	 */
	public static void initialize(RendererInfo mRendererInfo, Context context) {

		// A null renderer returns early and leaves every property from the previous call
		// unchanged.
		if(mRendererInfo == null) {
			LogUtil.d("[GA Tracking] mRendererInfo is null!!!!!");
			return;
		}

		String modelName;

		// Negative model types are demo modes and get fixed labels instead of the renderer's model
		// name.
		switch(mRendererInfo.getModelType()) {
		case -2:
			modelName = "Demo:Mini";
			break;

		case -1:
			modelName = "Demo:AV Receiver";
			break;

		case -3:
			modelName = "Demo:HiFi";
			break;

		default:
			// get modelname
			modelName = mRendererInfo.getModelName();

			// A null name is replaced by a placeholder so the later equals calls on modelName
			// cannot fail.
			if (modelName == null) {
				LogUtil.d("[GA Tracking] modlName is null!!!!!");
				modelName = "Can't get modelName";
			}
			break;
		}
		LogUtil.d("modelName = " + modelName);

		int inducement = mRendererInfo.getInducing();
		int controlZone = mRendererInfo.getControlZone();
		int productCategory = mRendererInfo.getProductCategory();
		int productSubCategory = mRendererInfo.getProductSubCategory();
		String macAddr = mRendererInfo.getMacAddress();

		// Set static properties.
		FirebaseAnalyticsModel.setGAmodelName(modelName);
		FirebaseAnalyticsModel.setGARegion(inducement);
		FirebaseAnalyticsModel.setGAZone(controlZone);
		FirebaseAnalyticsModel.setGAMacAddress(macAddr);
		FirebaseAnalyticsModel.setGAProductCategory(productCategory);
		FirebaseAnalyticsModel.setGAProductSubCategory(productSubCategory);
		FirebaseAnalyticsModel.setGAContext(context);
		// The A/B volume flag is reset on each initialization; the other flags keep their earlier
		// values.
		setSysSpABVolume(false);
		if(modelName.equals("NA-11S1") || modelName.equals("M-CR610")||modelName.equals("M-CR510")){
		}
		else{
		}
	}

	private static void setGAContext(Context context) {
		FirebaseAnalyticsModel.mGAContext = context;
	}

	public static Context getContext(){
		return FirebaseAnalyticsModel.mGAContext;
	}


	public static void setGAUsbRepeatStatus(String repeatStatus) {
		FirebaseAnalyticsModel.mGARepeatStete = repeatStatus;
	}

	public static String getGAUsbRepeatStatus() {
		return FirebaseAnalyticsModel.mGARepeatStete;
	}

	public static void setGAUsbShuffleStatus(String shuffleStatus){
		FirebaseAnalyticsModel.mGAShuffleState = shuffleStatus;
	}

	public static String getGAUsbShuffleStatus(){
		return FirebaseAnalyticsModel.mGAShuffleState;
	}

	public static void setEqState(boolean isOn) {
		FirebaseAnalyticsModel.mIsHeadphoneEq = isOn;
	}

	public static boolean getEqState() {
		return FirebaseAnalyticsModel.mIsHeadphoneEq;
	}

	public static void setSysSpABVolume(boolean isOn) {
		FirebaseAnalyticsModel.mIsSysSpABVolume = isOn;
	}

	public static boolean getSysSpABVolume() {
		return FirebaseAnalyticsModel.mIsSysSpABVolume;
	}

}
