/*
 * Fills the about-this-application page with the app name, the version, a logo and a store button.
 * The name is chosen by a case-insensitive package-name prefix, and the logo by a package-name
 * substring. The version is read from the package manager. initialize gets a setup control and
 * starts monitoring, and onPaused stops and releases it. The store button opens this package's
 * store page; the installer name picks the store and, for one store, the default locale picks a
 * regional site. isMarketLink blocks repeat launches.
 */
package com.zendanor.remoteapp.setup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;

import java.util.Locale;

public class AboutApp extends Setup.SetupViewBase implements View.OnClickListener {

	private static final int TITLEBAR_TITLE = R.string.wd_about_this_application;

	private SetupControl mSetupControl = null;
	private SetupListener mOnSetupListener = new SetupListener() {
	};

	/**
	 * True from a tap on the store button until initialize runs again or no activity handles the
	 * link; while true, further taps do nothing.
	 */
	private boolean isMarketLink;

	public AboutApp(Context context) {
		super(context);
	}

	public AboutApp(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(Object param) {

		mSetupControl = mDlnaManagerCommon.get().createSetupControl(mOnSetupListener, true);
		mSetupControl.startMonitoring();

		setAppName();
		setAppVer();
		setAppLinkButton();

		ImageView logoView = (ImageView) findViewById(R.id.maker_logo);
		if (logoView != null) {
			logoView.setImageResource(getArtworkImageId());
		}
		// Resetting here re-enables the store button each time the page is initialized.
		isMarketLink = false;
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);
	}

	private int getArtworkImageId() {
		// The default applies when neither substring is found; the search is case-sensitive.
		int artwork_id = R.drawable.about_artwork_avr;
		String packageName = getContext().getPackageName();
		if (packageName.contains("AVR")) {
			artwork_id = R.drawable.about_artwork_avr;
		}
		else if (packageName.contains("HiFi")) {
			artwork_id = R.drawable.about_artwork_hifi;
		}

		return artwork_id;
	}

	private void setAppName() {

		TextView appNameView = (TextView) findViewById(R.id.about_appname);

		StringBuilder text = new StringBuilder();

		String packageName = getContext().getPackageName();
		// Both sides are upper-cased, so the prefix checks ignore case; for example
		// "com.zendanor.denonavrremote" matches the first prefix.
		String upperCase = packageName.toUpperCase();

		String appName = null;

		// The four prefixes differ from one another, so at most one branch sets appName.
		if (upperCase.startsWith("com.zendanor.DenonAVRRemote".toUpperCase())) {
			appName = getContext().getString(R.string.app_name_denon_2016_avr_remote);
		}
		if (upperCase.startsWith("com.zendanor.DenonHiFiRemote".toUpperCase())) {
			appName = getContext().getString(R.string.app_name_denon_hifi_remote);
		}
		if (upperCase.startsWith("com.zendanor.MarantzAVRRemote".toUpperCase())) {
			appName = getContext().getString(R.string.app_name_marantz_2016_avr_remote);
		}
		if (upperCase.startsWith("com.zendanor.MarantzHiFiRemote".toUpperCase())) {
			appName = getContext().getString(R.string.app_name_marantz_hifi_remote);
		}
		text.append(appName);

		appNameView.setText(text.toString());
	}

	private void setAppVer() {
		TextView appVerView = (TextView) findViewById(R.id.about_appver);

		StringBuilder text = new StringBuilder();
		text.append(getContext().getString(R.string.app_ver));

		String versionName;
		try {
			String packageName = getContext().getPackageName();
			versionName = getContext().getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_META_DATA).versionName;
			// Only the text before the first space is shown; for example "2.3.1 build5" becomes
			// "2.3.1".
			String[] arrVer = versionName.split(" ");
			// If the package is not found, the label is shown without a number.
			text.append(" ").append(arrVer[0]);
		} catch (PackageManager.NameNotFoundException e) {

		}

		appVerView.setText(text.toString());
	}

	private void setAppLinkButton() {
		//インストーラ設定
		String installerName = DMUtil.getAppStoreName();
		LogUtil.d("installerName = " + installerName);

		Button appLinkButton = (Button) findViewById(R.id.btn_thisapp_link);
		// The label changes only for this installer prefix; other installers keep the layout's
		// label.
		if (installerName.startsWith("Amazon")) {
			appLinkButton.setText(R.string.wd_button_label_amazon);
		}
		appLinkButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores taps while an earlier launch is still counted as active.
				if (true == isMarketLink) {
					return;
				}
				LogUtil.d("ThisApp Link onClick");
				// Set before the activity starts, so a quick second tap is dropped.
				isMarketLink = true;
				SoundEffect.start(1);
				String packageName = getContext().getPackageName();

				Uri uri = null;
				//インストーラ設定
				String installerName = DMUtil.getAppStoreName();
				if (packageName != null) {
					if (installerName.startsWith("Amazon")) {
						// Locale.toString gives language_COUNTRY, for example "fr_FR"; any other
						// value, such as "fr_CA", uses the last branch.
						String st = Locale.getDefault().toString();
						LogUtil.d("st =" + st);
						if (st.equals("ja_JP")) {
							uri = Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + packageName);
						}
						else if (st.equals("fr_FR")) {
							uri = Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + packageName);
						}
						else if (st.equals("de_DE")) {
							uri = Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + packageName);
						}
						else if (st.equals("es_ES")) {
							uri = Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + packageName);
						}
						else if (st.equals("it_IT")) {
							uri = Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + packageName);
						}
						else {
							uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName);
						}
					} else {
						// Any other installer gets a market scheme link to this package.
						uri = Uri.parse("market://details?id=" + packageName);
					}
				}

				Intent intent = new Intent(Intent.ACTION_VIEW,
						uri);
				try {
					getContext().startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Clearing the flag lets the user try again; after a successful start it stays
					// set until initialize.
					isMarketLink = false;
				}
			}
		});
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		// The null check makes repeated onPaused calls harmless.
		if (mSetupControl != null) {
			mSetupControl.stopMonitoring();
			mSetupControl.unInit();
			mSetupControl = null;
		}

		super.onPaused();
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
