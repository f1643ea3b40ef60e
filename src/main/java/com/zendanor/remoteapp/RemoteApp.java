/*
 * Sets up process-wide state for the app when it starts. Loading the class runs the static block,
 * which loads the native library. onCreate then records the package name, which the static
 * isXxxApp checks and getUrlRemoteAppUrlScheme read to tell brand and product line apart. It also
 * points the ServerContentProvider URIs at this package, renumbers the model types for one brand,
 * seeds queue-mode settings when no version code is stored, saves the current version code and
 * joins split asset pieces into one private file. The static checks only give meaningful answers
 * after onCreate has set sPackageName.
 */
package com.zendanor.remoteapp;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.settings.AppPreferences;
import com.zendanor.remoteapp.settings.SettingControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RemoteApp extends Application {

	// Model name.
	public static final String NAME_MARANTZ = "Marantz";
	/**
	 * These strings build the package, flavor and URL-scheme constants below. They are also the
	 * case-sensitive substrings that the isXxxApp checks look for in the package name, so editing
	 * one changes variant detection.
	 */
	public static final String NAME_DENON = "Denon";
	public static final String NAME_AVR = "AVR";
	public static final String NAME_HIFI = "HiFi";

	public static final String PACKAGE = "com.zendanor.remoteapp";
	public static final String NAME_STARTUP = PACKAGE + ".Startup";
	public static final String NAME_STARTUP_MARANTZ = PACKAGE + ".Startup" + NAME_MARANTZ;
	public static final String NAME_STARTUP_DENON = PACKAGE + ".Startup" + NAME_DENON;

	// PackageName.
	public static final String PACKAGE_NAME_MARANTZ_AVR_REMOTE = "com.zendanor." + NAME_MARANTZ + NAME_AVR + "Remote";
	public static final String PACKAGE_NAME_MARANTZ_HIFI_REMOTE = "com.zendanor." + NAME_MARANTZ + NAME_HIFI + "Remote";
	public static final String PACKAGE_NAME_DENON_AVR_REMOTE = "com.zendanor." + NAME_DENON + NAME_AVR + "Remote";
	public static final String PACKAGE_NAME_DENON_HIFI_REMOTE = "com.zendanor." + NAME_DENON + NAME_HIFI + "Remote";

	public static final String PACKAGE_NAME_MARANTZ_REMOTEAPP = "com.zendanor." + NAME_MARANTZ.toLowerCase() + "remoteapp";
	public static final String PACKAGE_NAME_DENON_REMOTEAPP = "com.zendanor." + NAME_DENON.toLowerCase() + "remoteapp";

	public static final String URL_SCHEME_PREFIX_PARTLY_MARANTZ_REMOTE = "by" + NAME_MARANTZ + "Companion://";
	public static final String URL_SCHEME_PREFIX_PARTLY_DENON_REMOTE = "by" + NAME_DENON + "Companion://";
	public static final String URL_SCHEME_PACKAGE_NAME_AVR_REMOTE = "com.dnm." + NAME_AVR.toLowerCase();
	public static final String URL_SCHEME_PACKAGE_NAME_HIFI_REMOTE = "com.dnm." + NAME_HIFI.toLowerCase();

	// product flavor
	public static final String PRODUCT_FLAVOR_MARANTZ_AVR = NAME_MARANTZ.toLowerCase() + "Avr";
	public static final String PRODUCT_FLAVOR_MARANTZ_HIFI = NAME_MARANTZ.toLowerCase() + NAME_HIFI;
	public static final String PRODUCT_FLAVOR_DENON_AVR = NAME_DENON.toLowerCase() + "Avr";
	public static final String PRODUCT_FLAVOR_DENON_HIFI = NAME_DENON.toLowerCase() + NAME_HIFI;

	// Icon ID.
	public static final int ABOUT_ICON_ID_AVR_REMOTE =  R.drawable.about_artwork_avr;
	public static final int ABOUT_ICON_ID_HIFI_REMOTE = R.drawable.about_artwork_hifi;
	public static final int SPLASH_IMAGE_ID_AVR = R.drawable.splash_avr;
	public static final int SPLASH_IMAGE_ID_HIFI = R.drawable.splash_hifi;
	public static final int NOTIFY_ICON_ID_AVR = R.drawable.notification_icon_avr;
	public static final int NOTIFY_ICON_ID_HIFI = R.drawable.notification_icon_hifi;

	// Model type.
	public static int MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER = 1;
	/**
	 * These fields are not final because onCreate reassigns all six when the package name contains
	 * NAME_MARANTZ, so other code must read them at run time rather than rely on the initial
	 * numbers.
	 */
	public static int MODEL_TYPE_MARANTZ_MINI_SYSTEM = 2;
	public static int MODEL_TYPE_MARANTZ_AVR = 3;
	public static int MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER = 4;
	public static int MODEL_TYPE_DENON_MINI_SYSTEM = 5;
	public static int MODEL_TYPE_DENON_AVR = 6;

	// Other.
	private static final String DEVIDE_PREFIX = "icudt";
	/**
	 * copyfile joins assets named DEVIDE_PREFIX + 0 through DEVIDE_PREFIX + 5, one for each index
	 * below NUBER_OF_DEVIDED, in index order into a private file with this name.
	 */
	private static final String DEST_FILENAME = "icudt44l.dat";
	private static final int NUBER_OF_DEVIDED = 6;

	public static final int DEVINFO_BRANDCODE_NONE = -1;
	public static final int DEVINFO_BRANDCODE_DENON = 0;
	public static final int DEVINFO_BRANDCODE_MARANTZ = 1;
	public static final int DEVINFO_BRANDCODE_MCINTOSH = 2;
	public static final int DEVINFO_BRANDCODE_DANDMPRO = 3;

	/** Notification ID for DMC */
	public static final int NOTIFICATION_DMC_ID = 1;
	/** WAKE_LOCK tag */
	public static final String PARTIAL_WAKE_LOCK = "com.zendanor.remoteapp.partial_wake_lock";

	/**
	 * This block runs once when the class is initialized, before onCreate. If the library cannot
	 * be found, System.loadLibrary throws UnsatisfiedLinkError and class initialization fails.
	 */
	static
	{
		// Load the native library.
		System.loadLibrary("aioscontrol");
	}

	private static String sPackageName = "";

	@Override
	public void onCreate() {
		final String SEARCH_PATH = "search_contents";
		final String PATH = "contents";
		String packageName = getPackageName();
		// The application id tells the four apps apart (isMarantzApp, isAVRApp...).
		sPackageName = packageName;
		// Set the contents URI.
		ServerContentProvider.CONTENT_URI = Uri.parse("content://" + packageName + "/" + PATH);
		// Set the contents URI for searching.
		ServerContentProvider.SEARCH_CONTENT_URI = Uri.parse("content://" + packageName + "/" + SEARCH_PATH);

		// Correct the value to Marantz.
		if(packageName.contains(NAME_MARANTZ))
		{
			// Swapping the ranges gives the running app's own brand the numbers 4 to 6 and the
			// other brand 1 to 3. In a package holding NAME_DENON instead, the defaults already
			// give that brand 4 to 6.
			MODEL_TYPE_MARANTZ_NETWORK_AUDIO_PLAYER = 4;
			MODEL_TYPE_MARANTZ_MINI_SYSTEM = 5;
			MODEL_TYPE_MARANTZ_AVR = 6;
			MODEL_TYPE_DENON_NETWORK_AUDIO_PLAYER = 1;
			MODEL_TYPE_DENON_MINI_SYSTEM = 2;
			MODEL_TYPE_DENON_AVR = 3;
		}

		// The instance is discarded, so only what the RendererInfo constructor does matters here.
		new RendererInfo();

		Context context = getBaseContext();

		int preferencesVersionCode = AppPreferences.getVersionCode(context);
		LogUtil.d("preferencesVersionCode = " + preferencesVersionCode);
		if (preferencesVersionCode == -1) {// no stored version code yet
			LogUtil.d("setQueueMode Queue.QUEUEMODE_ALWAYS_ASK_ME");

			// 4: always ask me
			SettingControl settingControl = SettingControl.getInstance(context);
			// Both queue-mode variants, flag false and flag true, get the value 4. Order matters:
			// the stored code is read before saveVersionCode below replaces it.
			settingControl.setQueueMode(false, 4);
			settingControl.setQueueMode(true, 4);
		}

		saveVersionCode(getVersionCode(context), context);

		// Join the divided asset file
		copyfile(DEST_FILENAME, DEVIDE_PREFIX, NUBER_OF_DEVIDED);
	}

	/**
	 * Acquire the version code.
	 *
	 * @return Version code.
	 */
	public static int getVersionCode(Context context) {
		// The versionCode is read from this package's own PackageInfo. On NameNotFoundException
		// the stack trace is printed and 0 is returned, so callers see 0 both for a failed lookup
		// and for a real code of 0.
		PackageManager packageManager = context.getPackageManager();
		int versionCode = 0;
		try {
		  PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		  versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		  e.printStackTrace();
		}
		return versionCode;
	}

	public static void saveVersionCode(int versionCode, Context context) {
		AppPreferences.setVersionCode(context, versionCode);
	}

	/**
	 * Each check is a case-sensitive substring test. For PACKAGE_NAME_DENON_AVR_REMOTE, isDenonApp
	 * and isAVRApp are true and the other two are false. The PACKAGE_NAME_*_REMOTEAPP names
	 * lowercase the brand, so they match no brand check.
	 */
	public static boolean isMarantzApp() {
		return sPackageName.contains(NAME_MARANTZ);
	}

	public static boolean isDenonApp() {
		return sPackageName.contains(NAME_DENON);
	}

	public static boolean isAVRApp() {
		return sPackageName.contains(NAME_AVR);
	}

	public static boolean isHiFiApp() {
		return sPackageName.contains(NAME_HIFI);
	}

	public static String getUrlRemoteAppUrlScheme() {
		String urlScheme = "";

		if (isDenonApp()) {
			urlScheme += URL_SCHEME_PREFIX_PARTLY_DENON_REMOTE;
		} else if (isMarantzApp()) {
			urlScheme += URL_SCHEME_PREFIX_PARTLY_MARANTZ_REMOTE;
		}

		// The product-line name is prepended and its com.dnm suffix appended around the brand
		// prefix. A package containing NAME_DENON and NAME_AVR yields NAME_AVR +
		// URL_SCHEME_PREFIX_PARTLY_DENON_REMOTE + URL_SCHEME_PACKAGE_NAME_AVR_REMOTE. With no
		// product-line match, only the brand prefix, or an empty string, is returned.
		if (isAVRApp()) {
			urlScheme = RemoteApp.NAME_AVR + urlScheme +
					RemoteApp.URL_SCHEME_PACKAGE_NAME_AVR_REMOTE;
		} else if (isHiFiApp()) {
			urlScheme = RemoteApp.NAME_HIFI + urlScheme +
					RemoteApp.URL_SCHEME_PACKAGE_NAME_HIFI_REMOTE;
		}

		LogUtil.d("URL Scheme Remote App Url : " + urlScheme);

		return urlScheme;
	}

    /*
     * For copying the divided file
     */
	private void copyfile(String dstfilename, String srcfilename, int maxIndex) {

        if ((new File(dstfilename)).exists()) {
            return;
        }

        FileOutputStream out = null;
        InputStream in = null;
        try{
                // MODE_PRIVATE replaces any existing file content, so the pieces are written into
                // an empty file.
                out = getBaseContext().openFileOutput(dstfilename, MODE_PRIVATE);

                // Pieces are appended in index order, 0 to maxIndex - 1. If one cannot be opened
                // or read, the IOException handler below ends the copy, and the output keeps only
                // the bytes written so far.
                for (int i = 0; i < maxIndex; i++) {
                in = getAssets().open(srcfilename + i);
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0) {

                out.write(buf, 0, len);
            }

                    // Each piece is closed as soon as it has been copied and in is cleared, so the
                    // finally block only closes a piece that an exception left open.
                    try {
                        in.close();
                        in = null;
                    } catch (IOException e) {
                        LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
                    }
                }
                out.flush();

                } catch (IOException e) {
                    LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
            } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                            in = null;
                        } catch (IOException e) {
                            LogUtil.e("copyfile:" + e.toString() + ":" + e.getMessage());
                        }
                    }
            }
    }

}
