/*
 * Static helpers shared across the app: a store-name choice based on the device build, time and
 * zone format checks, null-aware string and list comparison, network state checks, source-name
 * renaming, and a one-shot socket query for an account name. Source renaming depends on
 * initSourceList having first cached the default and renamed name arrays from the home control's
 * source list status. toRenamedSources, toRenamedSource and toDefaultSourceString then read those
 * arrays in parallel by index. The account query drives the shared SocketController through close,
 * connect, send, receive and close, and records a signed-in name in the static heosUserAccountName
 * field.
 */
package com.zendanor.remoteapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DMUtil {

	public static String SIGNEDIN = "signed_in";
	public static String SIGNEDOUT = "signed_out";
	/**
	 * Set only by saveHeosAccountUsername when the message reports a signed-in state; a signed-out
	 * message leaves the old value in place.
	 */
	public static String heosUserAccountName;

	public static final String AMAZON_APPSTORE_URL_PREFIX = "amzn://apps/android?p=";
	public static final String GOOGLE_PLAY_URL_PREFIX = "market://details?id=";
	private static final String mAppStoreName = "Google Play";
	private static final String mAppStoreNameAmazon = "Amazon";

	private static SourceListStatus mSourceListStatus;
	/**
	 * Filled by initSourceList; mDefaultNames[i] and mRenameFunctions[i] describe the same source,
	 * so the two arrays are always used as a pair.
	 */
	private static String[] mRenameFunctions;
	private static String[] mDefaultNames;
	private static String mCheckTime;
	private static HomeControl mHomeControl;

	public static String getAppStoreName(){
		if( isAmazonDevice()){
			return mAppStoreNameAmazon;
		} else {
			return mAppStoreName;
		}
	}

	/**
	 * Logs the build manufacturer and model on each call, and so on each getAppStoreName call.
	 */
	public static boolean isAmazonDevice(){
		LogUtil.d("Manufacturer : " + Build.MANUFACTURER);
		LogUtil.d("Model : " + Build.MODEL);

		// The manufacturer must match exactly before the model is checked; the model then matches
		// either by exact name or by a "KF" prefix.
		if(!Build.MANUFACTURER.equals("Amazon")){
			return false;
		}

		if(Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF")){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Expects "HH:MM": characters 0-1 are the hour and 3-4 the minutes, and the separator at index
	 * 2 is never inspected. For "07:45" it parses 7 and 45 and returns true; "24:00" fails the
	 * hour range and "ab:00" fails parsing, both returning false.
	 */
	public static boolean checkTimeFormat(String time){
		int CheckHour, CheckMinutes;
		mCheckTime = time;
		boolean ret = false;

		try {
			CheckHour = Integer.parseInt(mCheckTime.substring(0, 2));
			CheckMinutes = Integer.parseInt(mCheckTime.substring(3, 5));
			LogUtil.d("CheckHour="+CheckHour+"CheckMinutes="+CheckMinutes);
			if((0 <= CheckHour) && (CheckHour < 24)){
				if((0 <= CheckMinutes) && (CheckMinutes < 60)){
					ret = true;
				}
			}
		} catch (NumberFormatException e){
			ret = false;
		}
		return ret;
	}

	public static String getZoneName(int zoneId) {
		String ret = "Unknown";
		// Zone ids 1 to 4 index the array after subtracting one, so 2 gives "Zone2"; any other id
		// keeps "Unknown".
		if ((1 <= zoneId) && (zoneId <= 4)){
			String[] names = {"MainZone", "Zone2", "Zone3", "Zone4"};
			ret = names[zoneId-1];
		}
		LogUtil.d("GA:getZoneName2:ret:" + ret);
		return ret;
	}

	/**
	 * Check equality between two strings.<br/>
	 * <br/>
	 * This method checks whether they represent the same value or not. In addition, this method checks nulls.
	 * @param s1  String
	 * @param s2  String
	 * @return  Equality between two strings.
	 */
	public static boolean isEqualString(String s1, String s2) {
		// The same reference, including both null, counts as equal; a single null does not.
		if (s1 == s2) {
			return true;
		}
		if (s1 == null || s2 == null) {
			return false;
		}

		return (s1.equals(s2));
	}

	/**
	 * Whether it is located on top or bottom in View.<br/>
	 * @param baseView  View
	 * @param x  x coordinate (not used)
	 * @param y  y coordinate
	 * @return  true: upper of View, false: downer of View.
	 */
	public static boolean isUpper(View baseView, int x, int y) {
		// Compares y with the midpoint of the view's top and bottom edges, which are in the
		// parent's coordinates. With top 100 and bottom 300 the midpoint is 200, so y 150 is upper
		// and y 200 is not.
		if (y < (baseView.getTop() + baseView.getBottom()) / 2 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns null for a null list and an empty array for an empty one; each element is unboxed,
	 * so elements must be non-null.
	 */
	public static int[] convertToArray(List<Integer> list) {
		int[] ret = null;
		if (list != null) {
			ret = new int[list.size()];
			for (int i = 0; i < ret.length; i++) {
				ret[i] = list.get(i);
			}
		}
		return ret;
	}

	/**
	 * Check equality between two lists.<br/>
	 * <br/>
	 * This method checks whether they represent the same value or not. In addition, this method checks nulls.
	 * @param list1  List
	 * @param list2  List
	 * @return  Equality between two lists.
	 */
	public static <T> boolean isEquealList(List<T> list1, List<T> list2) {
		boolean ret = false;

		if (list1 == list2) {
			return true;
		}
		if (list1 == null || list2 == null) {
			return ret;
		}
		if (list1.size() != list2.size()) {
			return ret;
		}

		for (int i = 0; i < list1.size(); i++) {
			T e1 = list1.get(i);
			T e2 = list2.get(i);
			// Elements match when they are the same reference, so two nulls match, or when equals
			// says so; a null paired with a non-null fails.
			if (e1 != e2 && (e1 == null || e2 == null || !e1.equals(e2))) {
				return ret;
			}
		}

		return true;
	}

	/**
	 * Joins elements with commas and no spaces, writing nothing for a null element, so [1, null,
	 * 3] gives "[1,,3]"; a null list gives "[]".
	 */
	public static <T> String listToString(List<T> list) {
		StringBuilder b = new StringBuilder();
		b.append("[");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i != 0) {
					b.append(",");
				}
				T e = list.get(i);
				if (e != null) {
					b.append(e.toString());
				}
			}
		}
		b.append("]");
		return b.toString();
	}

	/**
	 * Must run before any renaming lookup below, since those read the cached arrays directly. If
	 * the status is null the arrays keep whatever they held before.
	 */
	static void initSourceList(){

		mHomeControl = HomeStatusHolder.getHomeControl();
		mSourceListStatus = mHomeControl.getSourceListStatus();

		if(mSourceListStatus != null){
			mRenameFunctions = mSourceListStatus.getRenamedFunctions();
			mDefaultNames = mSourceListStatus.getDefaultNames();
		}

	}

	/***
	 *
	 * @param sourceList : original input source list(defaultName)
	 * @return new converted Renamed source list
	 */
	public static String[] toRenamedSources(String[] sourceList){

		// Rewrites sourceList in place and returns the same array; each entry takes the renamed
		// value of the first default name it equals, and unmatched entries stay as they are.
		for(int j = 0; j < sourceList.length; j++){
			LogUtil.d("Search " + sourceList[j]);
			for(int i = 0; i < mDefaultNames.length; i++){
				if(sourceList[j].equals(mDefaultNames[i])){
					LogUtil.d(sourceList[j] + " is converted to " + mRenameFunctions[i]);
					sourceList[j] = mRenameFunctions[i];
					break;
				}
			}
		}

		return sourceList;
	}

	public static String toRenamedSource(String defaultName){
		LogUtil.d("Search " + defaultName);
		List<String> defaultNames = Arrays.asList(mDefaultNames);
		// Uses the first matching index and returns the renamed entry at that position, or
		// defaultName itself when absent.
		int ret =  defaultNames.indexOf(defaultName);
		if(ret != -1){
			return mRenameFunctions[ret];
		}
		return defaultName;
	}

	public static String toDefaultSourceString(String reName){
		LogUtil.d("Search " + reName);
		List<String> re_name = Arrays.asList(mRenameFunctions);
		// Reverse of toRenamedSource: the renamed entry's index selects the default name, and an
		// unknown name comes back unchanged.
		int ret = re_name.indexOf(reName);
		if(ret != -1){
			return mDefaultNames[ret];
		}

		return reName;
	}

	/**
	 * Matches on package-name prefixes, so suffixed variants of any of the three names also count.
	 */
	public static boolean isDenonApp(String appName) {
		if(
				  appName.startsWith("com.zendanor.DenonAVRRemote") |
				  appName.startsWith("com.zendanor.DenonHiFiRemote")	|
				  appName.startsWith("com.zendanor.denonremoteapp")
				){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reports the Wi-Fi radio state only: enabled or still enabling returns true even when no
	 * network is joined.
	 */
	public static boolean isWifiConnectedWithManager(Context context){
		WifiManager wfm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

		int _wifi_state = wfm.getWifiState();

		if((_wifi_state == WifiManager.WIFI_STATE_ENABLED) ||
				(_wifi_state == WifiManager.WIFI_STATE_ENABLING) ){

			return true;
		}

		return false;
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means no connection; connecting counts as available.
		if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	static boolean isWifiConnected(Context context) {
		if (isNetworkAvailable(context)) {
			ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			return (info.getType() == ConnectivityManager.TYPE_WIFI);
		}
		LogUtil.d("Network is not available");
		return false;
	}

	private static boolean isEthernetConnected(Context context) {
		if (isNetworkAvailable(context)) {
			ConnectivityManager mgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mgr.getActiveNetworkInfo();
			return (info.getType() == ConnectivityManager.TYPE_ETHERNET);
		}
		LogUtil.d("Network is not available");
		return false;
	}

	public static boolean isNetworkConnected(Context context) {
		// Wi-Fi is checked first, so Ethernet is queried only when the active network is not
		// Wi-Fi.
		if (isWifiConnected(context)) {
			LogUtil.d("WiFi is connected");
		} else if (isEthernetConnected(context)) {
			LogUtil.d("Ethernet is connected");
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns "NA" when the connection fails or the reply cannot be parsed, "NIL" when signed out,
	 * and otherwise the value produced by saveHeosAccountUsername.
	 */
	public static String getHeosAccountUsername(String curIP, int curPort) {
		final String LF	 = "\r\n";
		byte[] msg;
		byte[] recvBuff;
		String accountName = "NA";

		LogUtil.d(" ip "+curIP+" port "+ curPort);

		SocketController controller = SocketController.sharedInstance();

		// The controller is shared, so any open connection is closed before the port is changed
		// and a new one made.
		if (controller.getConnecting()){
			controller.close();
		}
		controller.setPortNum(curPort);
		if(controller.connectTh(curIP)) {
			msg = ("heos://system/check_account" + LF).getBytes();
			controller.sendTh(msg);
			recvBuff = controller.recvTh(500);
			String respStr = new String(recvBuff);

			// Keeps the text before the first closing brace and appends two braces to rebuild the
			// object, so {"heos":{"command":"c","message":"m"}}{...} becomes
			// {"heos":{"command":"c","message":"m"}}.
			String strFixed = respStr.split("\\}")[0] + "}}";

			if ((respStr.split("\\}") != null) && (respStr.split("\\}").length > 0)){

				try {
					JSONObject jsonResp = new JSONObject(strFixed);
					JSONObject heosCommandData = jsonResp.getJSONObject("heos");

					String msgValue = heosCommandData.getString("message");

					accountName = saveHeosAccountUsername(msgValue);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Reached on both the parsed and the failed-parse paths once a connection was made.
			controller.close();

		}

		return accountName;
	}

	/**
	 * A message containing "signed_out" becomes "NIL"; one containing "signed_in" is split at "="
	 * and keeps the second piece, so "signed_in&un=abc" yields "abc", which is also stored. Other
	 * messages, and null, come back unchanged.
	 */
	public static String saveHeosAccountUsername(String msgValue) {
		if(msgValue != null){
			if(msgValue.contains(SIGNEDOUT)){
				msgValue = "NIL";
			} else if(msgValue.contains(SIGNEDIN)){
				String[] tokens = msgValue.split("=");

				if(tokens.length > 1){
					msgValue = tokens[1];
				}
				heosUserAccountName = msgValue;
			}
		}
		return msgValue;
	}

	/**
	 * Case-insensitive; a null or empty string on either side returns false, even when both are
	 * empty.
	 */
	public static boolean equal(String src, String comp){
		if (empty(src) )
			return false;

		if (empty(comp) )
			return false;

		if(src.equalsIgnoreCase(comp)){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * Same empty rules as equal, but case-sensitive.
	 */
	public static boolean equalCase(String src, String comp){
		if (empty(src) )
			return false;

		if (empty(comp) )
			return false;

		return src.equals(comp);
	}

	public static boolean has(String src, String comp){
		if (empty(src) )
			return false;

		if (empty(comp) )
			return false;

		if( src.contains(comp) ){
			return true;
		}

		return false;
	}

	/**
	 * Null and "" count as empty; whitespace-only strings do not.
	 */
	public static boolean empty(String str){
		if(str == null || str.equals("")){
			return true;
		}
		return false;
	}
}
