package com.zendanor.remoteapp.vtuner.service;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Builds the request URLs for the internet radio directory. Every request carries the receiver's
 * MAC address, the token the directory gave for it (see TokenLoadingTask) and the language.
 * <p>
 * The directory's host is a setting: the system property "remoteapp.vtuner.host" (host or
 * host:port). When it is set, every URL goes to that host; when it is not, to the host the URL
 * names.
 */
public class UrlBuilder {

	public static final String SERVER_HOST_PROPERTY = "remoteapp.vtuner.host";

	private static final String MAC_PARAM = "mac=";
	private static final String TOKEN_PARAM = "&token=";
	private static final String LANGUAGE_PARAM = "&dlang=";
	private static final String DEFAULT_LANGUAGE = "eng";

	private static UrlBuilder sInstance = null;

	private final String mMacAddress;
	/**
	 * The token for this receiver; null until TokenLoadingTask has brought it.
	 */
	private String mMacValue = null;
	private String mLanguage = DEFAULT_LANGUAGE;

	private UrlBuilder(String macAddress) {
		mMacAddress = macAddress;
	}

	/**
	 * One builder at a time: another receiver's MAC address starts a new one, without a token.
	 */
	public static synchronized UrlBuilder getInstance(String macAddress) {
		// Null counts as "", so null and "" share one builder.
		String mac = (macAddress == null) ? "" : macAddress;
		// A new builder starts without a token and with language "eng". setMacValue and
		// setRequestParameters must be called again.
		if (sInstance == null || !sInstance.mMacAddress.equals(mac)) {
			sInstance = new UrlBuilder(mac);
		}
		return sInstance;
	}

	/**
	 * Takes the language of the requests from the context's locale (ISO 639-2, e.g. "eng").
	 */
	public void setRequestParameters(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = null;
		try {
			// getISO3Language throws when the locale has no three-letter code. The language then
			// falls back to "eng".
			language = (locale != null) ? locale.getISO3Language() : null;
		} catch (Exception e) {
			LogUtil.w("no ISO3 language for " + locale);
		}
		mLanguage = (language == null || language.isEmpty()) ? DEFAULT_LANGUAGE : language;
	}

	/**
	 * Keeps the token TokenLoadingTask brought for this receiver; the other request parameters
	 * come from setRequestParameters.
	 */
	public void setMacValue(Context context, String token) {
		mMacValue = token;
	}

	public String getMacValue() {
		return mMacValue;
	}

	/**
	 * The URL sent to the directory: the given one on the directory's host, with the receiver's
	 * parameters added. Null stays null.
	 */
	public String getRequestUrlAndr(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder request = new StringBuilder(toServerUrl(url));
		// An empty URL gets '?' added, giving "?mac=...".
		char last = request.length() > 0 ? request.charAt(request.length() - 1) : ' ';
		if (last != '?' && last != '&') {
			// '&' when a query already exists: "list?x=1" becomes
			// "list?x=1&mac=...&token=...&dlang=eng".
			request.append(request.indexOf("?") < 0 ? '?' : '&');
		}
		request.append(MAC_PARAM).append(encode(mMacAddress));
		// Before a token has arrived, the request carries an empty "token=".
		request.append(TOKEN_PARAM).append(encode(mMacValue));
		request.append(LANGUAGE_PARAM).append(encode(mLanguage));
		return request.toString();
	}

	/**
	 * The URL on the directory's host (the setting), or as it is when no host is set.
	 */
	public static String toServerUrl(String url) {
		// Read on every call, so a changed setting applies from the next request on.
		String host = System.getProperty(SERVER_HOST_PROPERTY);
		if (url == null || host == null || host.isEmpty()) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		// A URL without a scheme is left unchanged.
		if (schemeEnd < 0) {
			return url;
		}
		int authorityStart = schemeEnd + 3;
		int authorityEnd = url.length();
		for (int i = authorityStart; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				authorityEnd = i;
				break;
			}
		}
		return url.substring(0, authorityStart) + host + url.substring(authorityEnd);
	}

	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// Every Java platform supports UTF-8, so the fallback is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
