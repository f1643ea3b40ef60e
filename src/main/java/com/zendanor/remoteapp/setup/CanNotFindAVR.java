/*
 * Implements a help page that shows a remote support site in a WebView and ties it to a device-log
 * upload. initialize creates a new log id, writes a text file of app and device details, and loads
 * the help page with locale, country and that id. The WebViewClient consumes every navigation: an
 * incident-submit URL shows the progress bar and starts the log upload, policy, licence and store
 * links open external activities, and two app-scheme URLs return to the previous view. When the
 * upload finishes, the static uploadLogCallback switches to the main thread and loads a thanks or
 * failure page. The WebView and progress bar are kept in static fields so that this callback can
 * reach the views of the most recently initialized instance.
 */
package com.zendanor.remoteapp.setup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

public class CanNotFindAVR extends Setup.SetupViewBase implements View.OnClickListener {
	
	private static final int TITLEBAR_TITLE = R.string.wd_can_not_find_avr;
	/**
	 * Host label inserted into every help URL built in this class.
	 */
	private static final String MODEL_TYPE;
	static {
		MODEL_TYPE = "vendor";
    }
	
	/**
	 * Field initializers run after the super constructor, so getContext() is already set here;
	 * this wrapper is used to start activities and obtain system services.
	 */
	final Context wrapperContext = new ContextWrapper(getContext()); 
	/**
	 * Static so that the static uploadLogCallback can reach them; each initialize overwrites them
	 * with the current instance's views.
	 */
	static WebView webview;
	static ProgressBar progressBar ;
	/**
	 * Per-session id used as the ticket line in the file, as the tcn URL parameter and as the
	 * upload key.
	 */
	private String mLogId = "";
	
	public CanNotFindAVR(Context context) {
		super(context);
	}
	
	public CanNotFindAVR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	public void initialize(Object arg) {
		
		mLogId = DlnaManagerService.generateLogId();

		progressBar = (ProgressBar)findViewById(R.id.progressBar);

		webview = (WebView) findViewById(R.id.webview_can_not_find_avr);
		// Cache and history are cleared so that each visit fetches the help pages anew with no
		// back stack.
		webview.clearCache(true);
		webview.clearHistory();
		// A value of 0 is fully transparent, so the page's background shows through.
		webview.setBackgroundColor(0);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

				webview.setWebViewClient(new WebViewClient() {

					@SuppressLint("NewApi")
                    @Override
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

						String url = request.getUrl().toString();

						// The progress bar stays visible until uploadLogCallback hides it when the
						// upload result arrives.
						if(url.startsWith("http://help."+MODEL_TYPE+".example/Submit.aspx?incident=")){
							progressBar.setVisibility(View.VISIBLE);
							String str=url.substring(url.indexOf("?incident="));
							System.out.println("Url is incident number>>"+str);

							DlnaManagerService.uploadLogs(mLogId);

						}
						else if(url.contains("heos-privacy-policy") ||
								url.contains("eula/jp/ja/")||
								url.contains("eula/ap/zh/")||
								url.contains("/kr/about/heos_eula_pp")){
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							wrapperContext.startActivity(intent);
						}

						else if(url.contains("play.google.com/store/apps")){
							try {
								wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dnm.heos.phone")));
							} catch (ActivityNotFoundException e) {
								wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dnm.heos.phone")));
							}
						}else if(url.contains("api-app://successokclick")){
							// Both app-scheme messages from the page close this view and return to
							// the previous setup page.
							showPreviousView();
						}else if(url.contains("api-app://message2mobileapp")){
							showPreviousView();
						}
						return true;

					}

					@SuppressWarnings("deprecation")
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {

						System.out.println("Url in shouldOverrideUrlLoading 1111>>"+url);

						if(url.startsWith("http://help."+MODEL_TYPE+".example/Submit.aspx?incident=")){
							progressBar.setVisibility(View.VISIBLE);
							String str=url.substring(url.indexOf("?incident="));
							System.out.println("Url is incident number>>"+str);
							DlnaManagerService.uploadLogs(mLogId);
						}
						else if(url.contains("heos-privacy-policy") ||
								url.contains("eula/jp/ja/")||
								url.contains("eula/ap/zh/")||
								url.contains("/kr/about/heos_eula_pp")){
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							wrapperContext.startActivity(intent);

						}
						else if(url.contains("play.google.com/store/apps")){
							try {
								wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dnm.heos.phone")));
							} catch (ActivityNotFoundException e) {
								wrapperContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dnm.heos.phone")));
							}
						}else if(url.contains("api-app://successokclick")){
							showPreviousView();
						}else if(url.contains("api-app://message2mobileapp")){
							showPreviousView();
						}
						return true;

					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {

						String strUrl = "Url in onPageStarted::"+url;
						System.out.println(strUrl);
						super.onPageStarted(view, url, favicon);

					}

					@Override
					public void onPageFinished(WebView view, String url) {

						String strUrl = "Url in onPageFinished::"+url;
						System.out.println(strUrl);

						// Only the landing page hides the progress bar; other pages leave it as it
						// is.
						if(url.contains("default.aspx")){
							progressBar.setVisibility(View.GONE);
						}

						super.onPageFinished(view, url);

					}

				});
	

		progressBar.setVisibility(View.VISIBLE);


		// The device-details file is written before the page loads, and so before any upload can
		// be triggered from it.
		createFile(createFileContent(mLogId).toString());
		Locale locale = Locale.getDefault();
		
		String objLocal = locale.toString();
		String objConLocal = Locale.getDefault().getCountry();
		// lc carries the full locale string, such as en_US, and cc carries only the country, such
		// as US.
		String url = "http://help."+MODEL_TYPE+".example/default.aspx?lc="+objLocal+"&cc="+objConLocal+"&tcn="+mLogId+"&devs=5";
		webview.loadUrl(url);
		
	}

	/**
	 * Static so that it can be called without an instance. Work is posted to the main looper
	 * because WebView and view calls must run on the UI thread. A status of 1 loads the thanks
	 * page and any other value loads the failure page. It relies on initialize having set the
	 * static views.
	 */
	public static void uploadLogCallback(final String logId, final int status)
    {
		LogUtil.d("java method triggerred...CANNOT..."+logId+"status>>"+status);

		// Captured when the callback is called, not when the runnable runs.
		final ProgressBar fProgressbar = progressBar;

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				String url;
				Locale locale = Locale.getDefault();
				String objLocal = locale.toString();
				String objConLocal = Locale.getDefault().getCountry();
				if (status == 1)
					url = "http://help." + MODEL_TYPE + ".example/Thanks.aspx?lc=?lc=" + objLocal + "&cc=" + objConLocal + "&tcn=" + logId;
				else
					url = "http://help." + MODEL_TYPE + ".example/noSuccess.aspx?lc=?lc=" + objLocal + "&cc=" + objConLocal + "&tcn=" + logId;

				fProgressbar.setVisibility(View.GONE);
				webview.loadUrl(url);
			}
		});
    }


	@Override
	public void onClick(View view) {
		// The click only plays the sound and has no other effect.
		SoundEffect.start(1);

	}
	
	/**
	 * Builds the file text: a ticket line, three blank lines, then a block of CRLF-terminated
	 * Controller:: lines. StringBuffer.append returns the same buffer, so ticketNo and content are
	 * one object. A null SSID or BSSID is written as the text "null".
	 */
	private StringBuffer createFileContent(String logId){
		
		StringBuffer content = new StringBuffer("");
		StringBuffer ticketNo = content.append("Ticket: "+logId);
		
		ticketNo.append("\r\n\r\n\r\n");

		
		String versionName= "1.2.5 ";
		String versionCode= String.valueOf(12);
		String appname = getAppName();
		String phonename = getPhoneName();
		String phoneModel = getPhoneModel();
		String osversion =  androidVersion();
		String architecture = System.getProperty("os.arch");
		getUUID();
		getSerialNumber();
		String androidId = getAndroidId();
		String SSID= getSSID();
		String BSSID = getBSSID();

		content.append("Controller::************************************************************").append("\r\n");
		content.append("Controller::App::Version: Version ").append(versionName).append(" ").append("\r\n");
		content.append("Controller::App::Build: ").append(versionCode).append("\r\n");
		content.append("Controller::App::Name: ").append(appname).append("\r\n");
		content.append("Controller::Device::Name: ").append(phonename).append("\r\n");
		content.append("Controller::Device::Model: ").append(phoneModel).append("\r\n");
		content.append("Controller::Device::OS: ").append("Android").append("\r\n");
		content.append("Controller::Device::OS Version: ").append(osversion).append("\r\n");
		content.append("Controller::Device::Arch: ").append(architecture).append("\r\n");
		content.append("Controller::Device::Android ID: ").append(androidId).append("\r\n");
		content.append("Controller::Device::Multitasking: ").append("YES").append("\r\n");
		content.append("Controller::Device::SSID: ").append(SSID).append("\r\n");
		content.append("Controller::Device::BSSID: ").append(BSSID).append("\r\n");
		content.append("Controller::************************************************************").append("\r\n");
		content.append("\r\n");
		return content;
	}
	
	/** 
	 * Converts every letter to upper case.
	 */ 
	private static String capitalize(String s) { 
		// Null or empty input is returned unchanged; characters that are not letters are copied as
		// they are.
		if (TextUtils.isEmpty(s)) { 
			return s; 
		}
		
		 char[] arr = s.toCharArray(); 
		 StringBuilder phrase = new StringBuilder(); 
		 for (char c : arr) {
			 if (Character.isLetter(c)) {
				 phrase.append(Character.toUpperCase(c));
			 } else {
				 phrase.append(c);
			 }
		} return phrase.toString(); 
	}
	
	private String getPhoneName(){
		
		String name = Build.MANUFACTURER;
		return capitalize(name);
	}
	
	private String getPhoneModel(){
		String model = Build.MODEL;
		model = capitalize(model);
		return model;
	}
	

	/**
	 * Starts with the release string, then uses reflection over the public VERSION_CODES fields
	 * and appends each name whose value equals SDK_INT. For example, release 9 on SDK 28 gives "9
	 * : P : sdk=28". A field that cannot be read as an int stays -1 and never matches. The Object
	 * argument is ignored because the fields are static.
	 */
	private String androidVersion(){
	    StringBuilder strVersion = new StringBuilder();
	    final Field[] fields = Build.VERSION_CODES.class.getFields();
	    
	    strVersion.append(android.os.Build.VERSION.RELEASE);
	    for (final Field field : fields) {
	        final String fieldName = field.getName();
	        int fieldValue = -1;

	        try {
	            fieldValue = field.getInt(new Object());
	        } catch (final IllegalArgumentException e) {
	            e.printStackTrace();
	        } catch (final IllegalAccessException e) {
	            e.printStackTrace();
	        } catch (final NullPointerException e) {
	            e.printStackTrace();
	        }
	        if (fieldValue == Build.VERSION.SDK_INT) {
	        	
	            strVersion.append(" : ").append(fieldName).append(" : ");
	            strVersion.append("sdk=").append(fieldValue);
	        }
	    }
		return strVersion.toString();
	}
	
		//get app name
	  private String getAppName() {
	        ApplicationInfo applicationInfo = getContext().getApplicationInfo();
	        int stringId = applicationInfo.labelRes;
	        // A labelRes of 0 means the manifest gives the label as literal text, which is read
	        // from nonLocalizedLabel.
	        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getContext().getString(stringId);
	    }
	  
	 //native methods
	    private native String JNI_getLogId();
	    private native void JNI_uploadLog(String logId);
	  
	  
	  public String getSSID() {
	        String ssid = null;
	        ConnectivityManager connManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        // SSID is read only when the Wi-Fi network reports as connected; otherwise null is
	        // returned.
	        if (networkInfo.isConnected()) {
	            final WifiManager wifiManager = (WifiManager) wrapperContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
	            if (connectionInfo != null) {
	                ssid = connectionInfo.getSSID();
	            }
	        }
	        return ssid;
	    }
	  
	  public String getBSSID()
	    {
	        String BSSID = null;
	        ConnectivityManager connManager = (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        // Same connected-Wi-Fi check as getSSID; otherwise BSSID stays null.
	        if (networkInfo.isConnected()) {
	            final WifiManager wifiManager = (WifiManager) wrapperContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
	            if (connectionInfo != null) {
	            	BSSID =  connectionInfo.getBSSID();
	            }
	        }

	        return BSSID;
	    }

	  private String getUUID(){
	      
		  	String str = "";
		  	// Any exception, such as a missing permission, is printed and the empty string is
		  	// returned.
		  	try {
		  		final TelephonyManager tm = (TelephonyManager) wrapperContext.getSystemService(Context.TELEPHONY_SERVICE);

		        str = tm.getDeviceId();
		        System.out.println("Device ID::"+str);
		    } catch (Exception e) {
		    	System.out.println("Device ID::"+e.toString());
		    }
		  	return str;
	    }
	  private String getSerialNumber() {
		  
		  	String serialnumber = null;
		  	try {
		  		// SystemProperties is not public API, so it is called through reflection with
		  		// "unknown" as its default; any reflection failure leaves the result null.
		  		Class<?> c = Class.forName("android.os.SystemProperties");
		  		Method get = c.getMethod("get", String.class, String.class );
		  		serialnumber = (String)(get.invoke(c, "ro.serialno", "unknown" ));
		  		System.out.println("Serial No::"+serialnumber);
		  	} catch (Exception ignored) {
		        
		  	}
	        return serialnumber;
	    }
	  
	  private String getAndroidId()
	  {
		String androidId ="";
		// Any failure leaves the empty string.
		try
		{
			androidId = Secure.getString(getContext()
	                .getContentResolver(), Secure.ANDROID_ID);
			System.out.println("Serial No::"+androidId);

		}catch(Exception ignored){}
		
		return androidId;
	  }
	  
		//Create the file to write data into a file.
		private void createFile(String str){
			
			File file;
			// The file goes to logs/logs/About.txt under the app's external files directory.
			String path = getContext().getExternalFilesDir(null).getAbsolutePath()+File.separator+"logs"+File.separator+"logs";
		
			file = new File(path+File.separator+"About.txt");
			try {
				
				// Any existing file is deleted first so that the new content replaces it rather
				// than being appended.
				if(file.exists()){
					
					file.delete();
					
				}
				boolean flag = file.createNewFile();
				
				System.out.println("File path is=="+file+" Status>>>"+flag);
				FileOutputStream stream = new FileOutputStream(file);
				// Bytes use the platform default charset. Any exception is printed and ignored, so
				// the page continues without the file.
				stream.write(str.getBytes());
				stream.close();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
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
