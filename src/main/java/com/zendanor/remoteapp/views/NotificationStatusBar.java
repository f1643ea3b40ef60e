package com.zendanor.remoteapp.views;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zendanor.remoteapp.R;

/**
 * Provides functionality for displaying/dismissing notifications in status bar.
 */
public class NotificationStatusBar {

    /**
     * The constant value of the indicator for DMC playing.
     */
    public static final int DMC_PLAYING = 1;

    /**
     * The constant value of the device search indicator.
     */
    public static final int DEVICE_SEARCH_INDICATOR_ID = 2;

    private Context mContext;

    /**
     * Creates a NotificationStatusBar object for the given context.
     * @param c the context
     */
    public NotificationStatusBar(Context c) {
        mContext = c;
    }

    /**
     * Shows a device search indicator.
     */
    public void showDeviceSearchIndicator() {
        // The trailing "..." is part of the ticker and also becomes the content text, while the
        // title is the literal "Title".
        String ticker = mContext.getString(R.string.wd_search) + "...";
        showNotification(DEVICE_SEARCH_INDICATOR_ID, new NotificationCompat.Builder(mContext)
                .setSmallIcon(android.R.drawable.ic_popup_sync)
                .setTicker(ticker), "Title", ticker);
    }

    /**
     * Shows an indicator for DMC playing.
     * @param title the text to show
     */
    public void showDMCPlayingIndicator(String title) {
        // The package name selects the product: any package containing "HiFi" gets the HiFi app
        // name as title and ticker; all others get the generic app name.
        if (mContext.getPackageName().contains("HiFi")) {
            showNotification(DMC_PLAYING, new NotificationCompat.Builder(mContext)
                    .setSmallIcon(getNotifyIconImageId())
                    .setTicker(mContext.getText(R.string.app_name_hifi)),
                    mContext.getText(R.string.app_name_hifi), title);
        } else {
            showNotification(DMC_PLAYING, new NotificationCompat.Builder(mContext)
                    .setSmallIcon(getNotifyIconImageId())
                    .setTicker(mContext.getText(R.string.app_name)),
                    mContext.getText(R.string.app_name), title);
        }
    }

    /*
     * Get icon image resource for each model.
     */
    private int getNotifyIconImageId() {
        // Only a "HiFi" package changes the icon; "AVR" and every other package fall back to the
        // AVR icon, so the first assignment and the AVR branch give the same result.
        int imageId = R.drawable.notification_icon_avr;
        String pkg = mContext.getPackageName();
        if (pkg.contains("AVR")) {
            imageId = R.drawable.notification_icon_avr;
        } else if (pkg.contains("HiFi")) {
            imageId = R.drawable.notification_icon_hifi;
        } else {
            imageId = R.drawable.notification_icon_avr;
        }
        return imageId;
    }

    /**
     * Dismisses a device search indicator.
     */
    public void dismissDeviceSearchIndicator() {
        dismissNotification(DEVICE_SEARCH_INDICATOR_ID);
    }

    /**
     * Dismisses an indicator for DMC playing.
     */
    public void dismissDMCPlayingIndicator() {
        dismissNotification(DMC_PLAYING);
    }

    /**
     * Dismisses all the indicators.
     */
    public void dismissAllNotifications() {
        // Must list every id passed to showNotification, or that notification survives a
        // dismiss-all.
        int[] ids = {DMC_PLAYING, DEVICE_SEARCH_INDICATOR_ID};
        for (int id : ids) {
            dismissNotification(id);
        }
    }

    /**
     * Shows a notification on the status bar.
     * @param id the id of the notification
     * @param builder the builder for notification
     * @param title the title of the notification
     * @param text the text of the notification
     */
    private void showNotification(int id, NotificationCompat.Builder builder, CharSequence title,
            CharSequence text) {

        String pkg = mContext.getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN);

        // The package name picks the launcher activity; "Denon" is checked before "Marantz", so a
        // name containing both opens StartupDenon.
        if (pkg.contains("Denon")) {
            intent.setComponent(new ComponentName(pkg, "com.zendanor.remoteapp.StartupDenon"));
        } else if (pkg.contains("Marantz")) {
            intent.setComponent(new ComponentName(pkg,
                            "com.zendanor.remoteapp.StartupMarantz"));
        } else {
            intent.setComponent(new ComponentName(pkg, "com.zendanor.remoteapp.Startup"));
        }
        // ACTION_MAIN with CATEGORY_LAUNCHER matches how the launcher starts the app, so a tap
        // brings back the existing task instead of stacking a new activity.
        intent.removeCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 and no flags make both notifications share one PendingIntent; the intent
        // is identical for both, so sharing is harmless.
        PendingIntent contentIntent =  PendingIntent.getActivity(mContext, 0, intent, 0);

        // Auto-cancel removes the notification once tapped, so a later show with the same id posts
        // it again instead of updating one the user already cleared.
        builder.setContentTitle(title)
               .setContentText(text)
               .setPriority(Notification.PRIORITY_DEFAULT)
               .setContentIntent(contentIntent)
               .setAutoCancel(true);
        NotificationManager nm =
              (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifying with an id already showing replaces that notification, so repeated calls
        // update one entry per id.
        nm.notify(id, builder.build());
    }

    /**
     * Dismisses a notification on the status bar.
     * @param id the id of the notification
     */
    private void dismissNotification(int id) {
        NotificationManager nm = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }
}
