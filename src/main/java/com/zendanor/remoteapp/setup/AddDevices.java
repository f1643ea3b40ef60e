/*
 * Lets the user add a device by typing its IPv4 address. initialize installs a filter that allows
 * only partial dotted-quad text. It also pre-fills the field with the network part of the current
 * Wi-Fi address. The editor action checks the full address and starts one background lookup at a
 * time. The result is registered and the screen goes back, an alert is shown, or, for an
 * incompatible device, a dialog offers to open or install a companion app. onPaused cancels a
 * running lookup, and view rearrangement saves and restores the typed text.
 */
package com.zendanor.remoteapp.setup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class AddDevices extends Setup.SetupViewBase {

	private static final String TAG = "Setup_AddDevices";
	private EditText mNameEdit;

	/**
	 * The companion-app dialog; its button handlers dismiss it and set this field back to null.
	 */
	private DialogManager mAlertDialog;

	private static final String KEY_SAVE_NAME_EDIT = "Key_Save_AddDevices_name";
	/**
	 * Set in selectInCompatibleRendererInfo and read later by the dialog button handlers to launch
	 * or find that package.
	 */
	private String mAppPackageName;

	/**
	 * True from the start of a lookup until onPostExecute or onCancelled; it is volatile and stops
	 * a second task from starting.
	 */
	private volatile boolean mFlagAsync = false;
	private AsyncTask<String, Void, RendererInfo> mRendererIpTask = null;
	/**
	 * Only the (Context, AttributeSet) constructor sets this field.
	 */
	private Context mContext;

	private static final int TITLEBAR_TITLE = R.string.wd_add_devices;

	public AddDevices(Context context) {
		super(context);
	}

	private static final String MATCHES_STRICT =
			"^(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\." +
			"(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\." +
			"(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])\\." +
			"(\\d|[01]?\\d\\d|2[0-4]\\d|25[0-5])$";

	/**
	 * Prefix match of one to four dot-separated groups of 1-3 digits, with a trailing dot allowed;
	 * "192.168." passes, while "192..1", "1234" and "1.2.3.4." fail.
	 */
	private static final String MATCHES =
			"^\\d{1,3}" +
			"(\\.(\\d{1,3}" +
			"(\\.(\\d{1,3}" +
			"(\\.(\\d{1,3})?" +
			")?" +
			")?" +
			")?" +
			")?" +
			")?";

	public AddDevices(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		// Only an unfinished task is cancelled, and onCancelled then clears mFlagAsync and hides
		// the progress.
		if (mRendererIpTask != null &&
				mRendererIpTask.getStatus() != AsyncTask.Status.FINISHED) {
			mRendererIpTask.cancel(true);
			mRendererIpTask = null;
		}
	}

	@Override
	public void initialize(Object param) {
		mNameEdit = (EditText) findViewById(R.id.setup_item_name_edit);

		InputFilter[] fieArray = new InputFilter[]{new AddDeviceInputFilter()};
		mNameEdit.setFilters(fieArray);

		mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The strict check runs only on the editor action; partial text typed through the
				// filter still gets the address alert here.
				if (mNameEdit.getText().toString().matches(MATCHES_STRICT) == true) {
					if (mFlagAsync == false) {
						mFlagAsync = true;
						mRendererIpTask = new RendererIpTask()
								.execute(mNameEdit.getText().toString());
					}
				} else {
					DialogManager alertDialog = new DialogManager(getContext());
					alertDialog.createAlertDialog(DialogManager.Alert.ALERT_IPADDRESS,
							DumbDialogOnClickListener.getInstance());
					alertDialog.show();
				}

				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
		setSubnetMask();
	}

	// Rejects edits that would not leave a (partial) IPv4 address with octets up to 255
	private static class AddDeviceInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// Pure deletions have end == start and always pass; otherwise the text after the edit
			// is built by splicing source into dest. For example, typing "9" after "192.16" gives
			// "192.169", which passes, while "192.1699" fails the pattern.
			if (end > start) {
				String destTxt = dest.toString();
				String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end) + destTxt.substring(dend);

				if (!resultingTxt.matches(MATCHES)) {
					return "";
				}
				else {
					// split drops trailing empty strings, so "192.168." gives two parts. The
					// pattern guarantees 1-3 digits in each part, so valueOf cannot fail; "300"
					// passes the pattern but is rejected here.
					String[] splits = resultingTxt.split("\\.");

					for (String split : splits) {
						if (Integer.valueOf(split) > 255) {
							return "";
						}
					}
				}
			}

			return null;
		}

	}

	private class RendererIpTask extends AsyncTask<String, Void, RendererInfo> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected RendererInfo doInBackground(String... params) {
			// Runs off the main thread; the lookup by address may return null.
			return getRendererByIp(params[0]);
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected void onPostExecute(RendererInfo result) {
			// A null err means the device can be registered; otherwise it picks the alert to show.
			DialogManager.Alert err = null;
			if (result == null) {
				err = DialogManager.Alert.ALERT_IPADDRESS;
			} else {
				if (result.isSupported() == false) {
					err = DialogManager.Alert.ALERT_NOTSUPPORT;
				} else {
					// The brand word comes from a substring of the package name and is compared
					// without case to the reported manufacturer, so a device of the other brand
					// gets the not-supported alert.
					String usedApp = getContext().getPackageName().contains("Denon")
							? "Denon"
							: "Marantz";
					usedApp = usedApp.toLowerCase();
					String rendManuString = result.getManufacturer();
					rendManuString = rendManuString.toLowerCase();
					LogUtil.d("rendManuString = " + rendManuString);
					LogUtil.d("appBrand = " + usedApp);

					if (!usedApp.equals(rendManuString)) {
						err = DialogManager.Alert.ALERT_NOTSUPPORT;
					}
				}
			}
			// This check runs on every result; Incompatible takes precedence over err and leads to
			// the companion-app dialog, with the flag and progress reset before the early return.
			RendererChecker.CheckResult checkresult = RendererChecker.detectRenderer(getContext(), result);
			if (checkresult == RendererChecker.CheckResult.Compatible) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_AppSettingControl,
						"Add Device", null, 0);
			}
			else if (checkresult == RendererChecker.CheckResult.Incompatible) {
				selectInCompatibleRendererInfo(result);
				mFlagAsync = false;
				dismissProgress();
				return;
			}
			// On success the device is registered as a manual renderer and the previous view is
			// shown; on error the alert's button also dismisses the progress.
			if (err == null) {

				SettingControl settingControl = SettingControl.getInstance();
				settingControl.registerMenualRenderer(result);
				showPreviousView();
			} else {
				DialogManager alertDialog = new DialogManager(getContext());
				alertDialog.createAlertDialog(err,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								SoundEffect.start(1);
								dismissProgress();
							}
						});
				alertDialog.show();
			}
			// Reached after both success and error, so the next editor action can start a new
			// lookup.
			mFlagAsync = false;
			dismissProgress();
		}

		@Override
		protected void onCancelled() {
			// Reached when onPaused cancels the task, so onPostExecute does not run.
			mFlagAsync = false;
			dismissProgress();
		}
	}

	private void selectInCompatibleRendererInfo(RendererInfo rend) {
		LogUtil.d("selectInCompatibleRendererInfo");

		boolean inst = false;
		// Default companion package, replaced when this package name contains the second brand
		// word; inst becomes true only if getPackageInfo finds that package.
		mAppPackageName = "com.zendanor.denonremoteapp";

		PackageManager pm = mContext.getPackageManager();
		if (mContext.getPackageName().contains("Marantz")) {
			mAppPackageName = "com.zendanor.marantzremoteapp";
		}

		try {
			PackageInfo pack =
					pm.getPackageInfo(mAppPackageName,
							PackageManager.GET_ACTIVITIES);
			if (pack != null) {
				inst = true;
			}
		} catch (PackageManager.NameNotFoundException e) {

		}

		guideRemoteApp(rend, inst);
	}

	private void guideRemoteApp(RendererInfo rend, boolean inst) {

		int apiVer = rend.getApiVersion();
		LogUtil.d("apiVersion = " + apiVer);
		// Only devices reporting an API version below 250 get the dialog; for others nothing is
		// shown.
		boolean flg = apiVer < 250;
		if (flg) {
			mAlertDialog = new DialogManager(mContext, rend);
			mAlertDialog.setRendererInfo(rend);

			if (inst == true) {
				mAlertDialog.createConfirmDialog(
						DialogManager.Confirm.CONFIRM_LAUNCH_REMOTE_APP,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								SoundEffect.start(1);
								LogUtil.IN();
								if (which == DialogInterface.BUTTON_POSITIVE) {
									SoundEffect.start(1);
									Intent launchIntent = mContext
											.getPackageManager()
											.getLaunchIntentForPackage(
													mAppPackageName);
									// The package manager may return null for a package without a
									// launcher entry; then nothing starts, but the dialog is still
									// dismissed.
									if (launchIntent != null) {
										launchIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										mContext.startActivity(launchIntent);
									}
								}
								mAlertDialog.dismissDialog();
								mAlertDialog = null;
							}
						});
			}
			else {
				mAlertDialog.createConfirmDialog(
						DialogManager.Confirm.CONFIRM_INSTALL_REMOTE_APP,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								LogUtil.IN();
								if (which == DialogInterface.BUTTON_POSITIVE) {
									SoundEffect.start(1);
									Intent intent;

									//インストーラ設定
									String installerName = DMUtil.getAppStoreName();
									if (installerName.startsWith("Amazon")) {
										String st = Locale.getDefault().toString();
										LogUtil.d("st =" + st);
										if (st.equals("ja_JP")) {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(
															"http://www.amazon.co.jp/gp/mas/dl/android?p=" +
																	mAppPackageName));
										}
										else if (st.equals("fr_FR")) {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(
															"http://www.amazon.fr/gp/mas/dl/android?p=" +
																	mAppPackageName));
										}
										else if (st.equals("de_DE")) {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(
															"http://www.amazon.de/gp/mas/dl/android?p=" +
																	mAppPackageName));
										}
										else if (st.equals("es_ES")) {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(
															"http://www.amazon.es/gp/mas/dl/android?p=" +
																	mAppPackageName));
										}
										else if (st.equals("it_IT")) {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(
															"http://www.amazon.it/gp/mas/dl/android?p=" +
																	mAppPackageName));
										}
										else {
											intent = new Intent(
													Intent.ACTION_VIEW,
													Uri.parse(
															"http://www.amazon.com/gp/mas/dl/android?p=" +
																	mAppPackageName));
										}
									} else {
										intent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(
														"market://details?id=" +
																mAppPackageName));
									}
									try {
										mContext.startActivity(intent);
									} catch (ActivityNotFoundException e) {
										// no app can handle the link; nothing is started
									}
									LogUtil.d("startActivity(intent)");
								}
								// The dialog is dismissed whichever button was pressed.
								mAlertDialog.dismissDialog();
								mAlertDialog = null;
							}

						});
			}
			mAlertDialog.show();
		}
	}

	/**
	 * Pre-fills the field from DHCP data. When the DHCP netmask is 0, a mask is built from the
	 * prefix length of a network interface. The code reads the lowest byte of each int as the
	 * first octet.
	 */
	private void setSubnetMask() {

		WifiManager wm = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
		DhcpInfo dhcp = wm.getDhcpInfo();

		int mask = dhcp.netmask;
		int ip_address = dhcp.ipAddress;

		if (mask == 0) {
			int mask_len = getNetmaskLen();
			mask = getSubnetmask(mask_len);
		}

		int ip_network = (ip_address & mask & 0xff);
		int ip_net1 = (ip_address >> 8 & (mask >> 8) & 0xff);
		int ip_net2 = (ip_address >> 16 & (mask >> 16) & 0xff);

		// The number of set bits is treated as the prefix length. Below 8 the field stays empty,
		// 8-15 gives one octet, 16-23 gives two, and 24 or more gives three; 24 bits gives
		// "192.168.1.".
		int byte_count = Integer.bitCount(mask);
		String csv = "";
		if (byte_count < 8) {
		}
		else if (byte_count < 16) {
			csv += ip_network + ".";
		}
		else if (byte_count < 24) {
			csv += ip_network + ".";
			csv += ip_net1 + ".";
		}
		else {
			csv += ip_network + ".";
			csv += ip_net1 + ".";
			csv += ip_net2 + ".";
		}
		mNameEdit.setText(csv);
		// The cursor goes to the end so typing continues after the prefilled octets.
		mNameEdit.setSelection(csv.length());
	}

	/**
	 * n counts the non-loopback addresses of each interface, and for each dotted address without a
	 * colon the prefix length at index n is taken. The last match wins, and the result is 0 if
	 * nothing matches or a SocketException is thrown.
	 */
	public int getNetmaskLen() {
		short subnetmask = 0;
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				int n = 0;
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress.getHostAddress().contains(".") &&
								!inetAddress.getHostAddress().contains(":")) {
							NetworkInterface vm =
									NetworkInterface
											.getByInetAddress(inetAddress);
							InterfaceAddress realAddr =
									vm.getInterfaceAddresses().get(n);
							LogUtil.d("realAddress : " + realAddr + ", " +
									vm.getInterfaceAddresses().size() + ", " +
									intf.getDisplayName());
							subnetmask = realAddr.getNetworkPrefixLength();
							LogUtil.d("subnetmask Length: " + subnetmask);
						}
						n++;
					}
				}
			}
		} catch (SocketException ex) {
			LogUtil.d("GlobalStatic" + ex.getLocalizedMessage());
		}

		return (subnetmask);
	}

	// Builds a mask from whole bytes of the prefix length, lowest byte first
	private int getSubnetmask(int netmask) {
		int ret = 0;
		int length = netmask / 8;
		for (int i = 0; i < length; i++) {
			ret |= 0xff << i * 8;
		}
		return ret;
	}

	@Override
	public void onPreViewRearrange(SaveStates instance) {
		super.onPreViewRearrange(instance);
		// The typed text is saved before the views are rebuilt and the keyboard is hidden;
		// onPostViewRearrange puts the text back.
		instance.save(this, KEY_SAVE_NAME_EDIT, mNameEdit.getText().toString());
		hideIME();
	}

	@Override
	public void onPostViewRearrange(SaveStates instance) {
		super.onPostViewRearrange(instance);
		mNameEdit.setText(instance.getStringValue(this, KEY_SAVE_NAME_EDIT));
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
