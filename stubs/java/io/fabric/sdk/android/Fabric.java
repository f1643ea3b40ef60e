/*
 * Stand-in for Fabric (the crash-reporting service's start-up, not served by any registry).
 * Only the member that the app calls; it starts nothing and logs the kits it was given.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public final class Fabric {
	private Fabric() {
	}

	public static void with(Context context, Kit... kits) {
		Log.d("Fabric", "kits: " + kits.length);
	}
}
