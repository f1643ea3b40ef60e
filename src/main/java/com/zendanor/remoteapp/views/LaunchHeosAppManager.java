/*
 * Opens a companion app by package name and passes launch options from a parameter map. When the
 * app can't be opened, it falls back to an app store or a web page. launchApp picks the route: for
 * the service type treated as China it first checks for either package, and otherwise it builds a
 * view intent on the HEOS_APP_URL_PREFIX scheme. Each of the four startActivity calls is guarded
 * by isIntentSafe, so it runs only when some activity can handle the intent.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;

import java.util.List;
import java.util.Map;

public class LaunchHeosAppManager {
    private Context mContext;

    /**
     * URL Parameters 'HeosLaunchViewKey' key
     */
    static final String TO_HEOS_APP_KEY_LAUNCH_VIEW = "HEOSLaunchViewKey";

    /**
     * URL Parameters 'AutoSelectIPAddress' key
     */
    static final String TO_HEOS_APP_KEY_IPADDRESS = "AutoSelectIPAddress";

    /**
     * URL Parameters 'UDN' key
     */
    public static final String FROM_HEOS_APP_KEY_UDN = "UDN";

    /**
     * URL Parameters 'IPAddress' key
     */
    public static final String FROM_HEOS_APP_KEY_IPADDRESS = "IpAddress";


    private static final String HEOS_APP_PACKAGE_NAME = "com.dnm.heos.phone";
    /**
     * The China package name is the base name plus a suffix. Because isPackageExisted matches by
     * substring, isPackageExisted(HEOS_APP_PACKAGE_NAME) is also true when only the China package
     * is installed.
     */
    private static final String HEOS_CHINA_APP_PACKAGE_NAME = HEOS_APP_PACKAGE_NAME + "_production_china";
    private static final String HEOS_APP_URL_PREFIX = "HEOSCompanion://";
    private static final String HEOS_APP_CH_URL_MARANTZ = "https://www.vendor-two.example/cn/Support/Pages/AndroidApps.aspx";
    private static final String HEOS_APP_CH_URL_DENON = "http://www.vendor-one.example/cn/downloads/androidapps";

    /* package Constructor */
    LaunchHeosAppManager(Context context) {
        mContext = context;
    }

    /**
     * Launch the HEOS application
     * <p></p>
     * @param	params URL parameters
     */
    void launchApp(Map<String, String> params, int serviceType) {
        // Service type 5 is the one treated as China here.
        boolean isChina = (serviceType == 5);

        // for China version
        // move a web site for China version
        if (isChina && (!(isAppInstalled(HEOS_CHINA_APP_PACKAGE_NAME) || isPackageExisted(HEOS_APP_PACKAGE_NAME)))) {
            openUrlForHeosAppChina();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI is the scheme prefix followed by the package name. If no activity resolves it,
        // the user is sent to the store instead.
        intent.setData(Uri.parse(HEOS_APP_URL_PREFIX + HEOS_APP_PACKAGE_NAME));
        if (isIntentSafe(intent)) {
            // Launch the HEOS app
			LogUtil.d("Launch HEOS app");
			// A null map still launches the app, just without extras. Only the two TO_HEOS_APP
			// keys are copied, and any other entries in the map are ignored.
			if (params == null) {
				LogUtil.d("URL Parameters are null");
			} else {

				if (params.containsKey(TO_HEOS_APP_KEY_LAUNCH_VIEW)) {
					intent.putExtra(TO_HEOS_APP_KEY_LAUNCH_VIEW, params.get(TO_HEOS_APP_KEY_LAUNCH_VIEW));
					LogUtil.d("Set URL Parameters : HEOSLaunchViewKey, " + params.get(TO_HEOS_APP_KEY_LAUNCH_VIEW));
				}

				if (params.containsKey(TO_HEOS_APP_KEY_IPADDRESS)) {
					intent.putExtra(TO_HEOS_APP_KEY_IPADDRESS, params.get(TO_HEOS_APP_KEY_IPADDRESS));
					LogUtil.d("Set URL Parameters : AutoSelectIPAddress, " + params.get(TO_HEOS_APP_KEY_IPADDRESS));
				}
			}

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "App Switching", "Destination (HEOS app)", 0);

            mContext.startActivity(intent);

        } else {
            LogUtil.d("HEOS app is not installed");
            openAppStore(HEOS_APP_PACKAGE_NAME);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "App Switching", "Destination (Google Play)", 0);
        }
    }

    /**
     * Open the application store
     * <p></p>
     * @param	packageName package name
     */
    private void openAppStore(String packageName) {
        String installerPackageName = DMUtil.getAppStoreName();
        if (installerPackageName == null) {
            LogUtil.d("Failed : installer error");
            return;
        }

        if (DMUtil.isAmazonDevice()) {
            openAmazonAppstore(packageName);
        } else {
            openGooglePlay(packageName);
        }
    }

    /**
     * Open Google Play
     * <p></p>
     * @param	packageName package name
     */
    private void openGooglePlay(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        if (isIntentSafe(intent)) {
            mContext.startActivity(intent);
        } else {
            LogUtil.d("Failed : App can't open on Google Play");
        }
    }

    /**
     * Open Amazon Appstore
     * <p></p>
     * @param	packageName package name
     */
    private void openAmazonAppstore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("amzn://apps/android?p=" + packageName));
        if (isIntentSafe(intent)) {
            mContext.startActivity(intent);
        } else {
            LogUtil.d("Failed : App can't open on Amazon Appstore");
        }
    }

    private void openUrlForHeosAppChina() {
        String urlStr = null;

        // The URL and the tracked destination are chosen by which brand check on RemoteApp is
        // true.
        if (RemoteApp.isDenonApp()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "App Switching", "Destination (Denon Web)", 0);
            urlStr = HEOS_APP_CH_URL_DENON;
        } else if(RemoteApp.isMarantzApp()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "App Switching", "Destination (Marantz Web)", 0);
            urlStr = HEOS_APP_CH_URL_MARANTZ;
        }
        openWebSite(urlStr);
    }

    private void openWebSite(String urlStr) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlStr));
        if (isIntentSafe(intent)) {
            mContext.startActivity(intent);
        } else {
            LogUtil.d("Failed : App can't open on Browser");
        }
    }

    /**
     * Check the installed applications
     * <p></p>
     * @param	packageName package name
     */
    private boolean isAppInstalled(String packageName) {
        // Installed here means the package manager returns a launch intent for this exact name,
        // unlike the substring match in isPackageExisted.
        return (mContext.getPackageManager().getLaunchIntentForPackage(packageName) != null);
    }

    /**
     * Check the existence of a package
     * <p></p>
     * @param	packageName package name
     */
    public boolean isPackageExisted(String packageName){
        // Scans every installed application, and any package whose name contains packageName
        // counts as a match. An empty list gives false.
        List<ApplicationInfo> appInfoList = mContext.getPackageManager().getInstalledApplications(0);

        for(ApplicationInfo appInfo : appInfoList){
            if(appInfo.packageName.contains(packageName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Check whether any activity can handle the intent
     * <p></p>
     * @param	intent intent to check
     */
    private boolean isIntentSafe(Intent intent) {
        PackageManager packageManager = mContext.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        // True when at least one activity resolves the intent. Starting an intent with no handler
        // would throw ActivityNotFoundException, which this check avoids.
        return (activities.size() > 0);
    }

    /**
     * URL Parameters 'HeosLaunchViewKey' values
     */
    final class LaunchViewConst {
        public static final String NONE       = "none";
        public static final String MUSIC      = "music";
        public static final String ROOMS      = "rooms";
        static final String NOWPLAYING = "nowplaying";
        static final String MUSICROOT = "musicroot";

        /**
         * The private constructor keeps this constants holder from being instantiated.
         */
        private LaunchViewConst() {}
    };
}
