package com.zendanor.remoteapp.vtuner.service;

import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * Asks the directory for a token (the token URL, then its backup if that fails). The answer is
 * &lt;Token&gt;...&lt;/Token&gt;; its text goes to the callback as it is.
 */
public class TokenLoadingTask extends AsyncTask<String, Object, String> {

	public interface TokenLoadingCallback {
		void onLoaded(String token);
		void onFailed(Throwable e);
	}

	private static final String TOKEN_TAG = "Token";

	private final TokenLoadingCallback mCallback;
	private Throwable mError = null;

	public TokenLoadingTask(TokenLoadingCallback callback) {
		mCallback = callback;
	}

	/**
	 * @param urls the token URL and its backup.
	 * @return the token, or null when no URL gave one.
	 */
	@Override
	protected String doInBackground(String... urls) {
		// URLs are tried in order, and the first non-empty token wins. Null URLs are skipped, and
		// so is every URL once the task is cancelled.
		for (String url : urls) {
			if (url == null || isCancelled()) {
				continue;
			}
			try {
				String response = UrlConnectionService.getStringResponse(UrlBuilder.toServerUrl(url));
				String token = parseToken(response);
				if (token != null && !token.isEmpty()) {
					return token;
				}
				// A reply without a token, or with only whitespace in it, counts as a failure, and
				// the next URL is tried.
				mError = new IOException("no token from " + url);
			} catch (Exception e) {
				LogUtil.w("token request failed: " + url, e);
				mError = e;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(String token) {
		if (token != null) {
			mCallback.onLoaded(token);
		} else {
			// mError stays null when no URL was tried, so onFailed can receive null.
			mCallback.onFailed(mError);
		}
	}

	/**
	 * The text of the token element, or null when there is none.
	 */
	static String parseToken(String xml) throws Exception {
		final StringBuilder text = new StringBuilder();
		// An array, so the anonymous handler can set it. It tells a missing Token element from an
		// empty one.
		final boolean[] found = { false };
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		DefaultHandler handler = new DefaultHandler() {
			private boolean mInToken = false;

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				if (TOKEN_TAG.equals(localName)) {
					mInToken = true;
					found[0] = true;
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				if (mInToken) {
					// The parser can deliver the text in several chunks, so the chunks are
					// appended.
					text.append(ch, start, length);
				}
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				if (TOKEN_TAG.equals(localName)) {
					mInToken = false;
				}
			}
		};
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		// Whitespace around the token is trimmed off.
		return found[0] ? text.toString().trim() : null;
	}
}
