/*
 * Configures the shared launcher base to target the package in the constant below, with its own
 * prompt text and store/cancel button labels.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;

import com.zendanor.remoteapp.R;

public class OpenAppLauncherSpotifyConnect extends OpenAppLauncher {

    private static final String APP_PACKAGE_NAME_SPOTIFYCONNECT = "com.spotify.music.android.ui";

    public OpenAppLauncherSpotifyConnect(Context context) {
        super(context);
        mAppPackageName = APP_PACKAGE_NAME_SPOTIFYCONNECT;
        mAlertDialogMessageText = context.getString(R.string.wd_spotifyconnect_msg);
        mAlertDialogPosBtnText = context.getString(R.string.wd_app_market);
        mAlertDialogNegBtnText = context.getString(R.string.wd_cancel);
    }
}
