/*
 * Stand-in for Firebase Analytics (an analytics service that no registry serves here).
 * Only the members that the app calls; events go nowhere but the log.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics sInstance;
	private boolean mEnabled = true;

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new FirebaseAnalytics();
		}
		return sInstance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public void logEvent(String name, Bundle params) {
		if (mEnabled) {
			Log.d(TAG, "event " + name + " " + params);
		}
	}

	/**
	 * Only the screen name is logged; the activity and class override are ignored, whereas
	 * Firebase records the screen class as well.
	 */
	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		if (mEnabled) {
			Log.d(TAG, "screen " + screenName);
		}
	}
}
