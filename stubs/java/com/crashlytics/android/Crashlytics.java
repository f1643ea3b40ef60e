/*
 * Stand-in for Crashlytics (a crash-reporting service that no registry serves here).
 * Only the members that the app calls; it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
