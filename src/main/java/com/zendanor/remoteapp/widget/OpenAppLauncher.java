/*
 * Opens a companion app by package name and falls back to an install flow when the app is missing.
 * When built with a DlnaManagerCommon, open first asks the home control whether playback comes
 * from the media server source in a state other than 2 or 4. If it does, a confirm dialog sends
 * netUsbLeft before launching. Otherwise open launches the installed package, or shows an install
 * dialog whose positive button opens the page from getInstallURL. The package in
 * APP_PACKAGE_NAME_SPOTIFYCONNECT gets setting-driven guide dialogs instead. Subclasses set
 * mAppPackageName and the dialog texts before open runs.
 */
package com.zendanor.remoteapp.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SpotifyConnectInstallGuideDialog;
import com.zendanor.remoteapp.views.SpotifyConnectLaunchGuideDialog;

import java.util.Locale;

public class OpenAppLauncher {

    protected Context mContext;
    /**
     * Package to launch or install. Neither constructor here sets it, and isAppInstalled calls
     * equalsIgnoreCase on it, so a subclass must set it before open.
     */
    protected String mAppPackageName;
    protected String mAlertDialogMessageText;
    protected String mAlertDialogTitleText;
    protected String mAlertDialogNegBtnText;
    protected String mAlertDialogPosBtnText;
    protected String mAlertDialogMessageText_MediaServerCheack;
    protected String mAlertDialogTitleText_MediaServerCheack;
    protected String mAlertDialogNegBtnText_NO;
    protected String mAlertDialogPosBtnText_YES;

    /**
     * Milliseconds slept after the first netUsbLeft in showAppLaunchDialog, before the optional
     * second one.
     */
    private static final int CURSOR_INTERVAL = 250; 
    
    /**
     * Null with the one-argument constructor, which turns off the media server check in open.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    
    /**
     * When true, the activity behind mContext is finished after the install dialog is answered or
     * after the store page is opened directly, so mContext must then be an Activity.
     */
    private boolean mFinishLater;

    private static final String APP_PACKAGE_NAME_SPOTIFYCONNECT = "com.spotify.music";

    public OpenAppLauncher(Context context) {
        mContext = context;
        setFinishLater(false);
    }

    public OpenAppLauncher(Context context, DlnaManagerCommon dlnaManagerCommon) {
        mContext = context;
        mDlnaManagerCommon = dlnaManagerCommon;
        setFinishLater(false);
    }

    public void open() {
        // Stays true unless the launch dialog takes over; that dialog then does the launch or
        // install itself.
        boolean reLunchFlg = true;
        
        if ( isNeedCheckMserver() ){
            if ( isCheackMServer() ) {
                showAppLaunchDialog();
                reLunchFlg = false;
            }
        }

        if ( reLunchFlg ){
            
            // isAppInstalled runs first and may rewrite mAppPackageName from its alias, so the
            // comparison below also catches that alias.
            if (isAppInstalled()) {
                if (mAppPackageName.equalsIgnoreCase(APP_PACKAGE_NAME_SPOTIFYCONNECT)) {
                    SettingControl settingControl = SettingControl.getInstance();
                    if (settingControl.getApplicationSettings(160003) == 1) {
                        SpotifyConnectLaunchGuideDialog spotifyConnectguideDialog = new SpotifyConnectLaunchGuideDialog(mContext, R.style.AnimDialogBgDim, mAppPackageName);
                                spotifyConnectguideDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
                        
                    } else {
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // activity, and then nothing starts; FLAG_ACTIVITY_NEW_TASK lets a
                        // non-Activity context start it.
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage( mAppPackageName );
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage( mAppPackageName );
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            } else {
                // A missing package of this name gets the install guide dialog when setting 160002
                // is 1; otherwise it goes straight to the store page with no confirm dialog.
                if (mAppPackageName.equalsIgnoreCase(APP_PACKAGE_NAME_SPOTIFYCONNECT)) {
                    SettingControl settingControl = SettingControl.getInstance();
                    if (settingControl.getApplicationSettings(160002) == 1) {
                        SpotifyConnectInstallGuideDialog spotifyConnectguideDialog = new SpotifyConnectInstallGuideDialog(mContext, R.style.AnimDialogBgDim, mAppPackageName);
                        spotifyConnectguideDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
                        
                    } else {
                        // If getInstallURL returns null nothing starts, but the activity is still
                        // finished when mFinishLater is set.
                        Intent intent = getInstallURL();
                        if (intent != null) {
                            mContext.startActivity(intent);
                        }
                        if (isFinishLater() == true) {
                            ((Activity)mContext).finish();
                        }
                    }
                } else {
                    showAppInstallDialog();
                }
            }
        }
    }

    /**
     * The check needs a DlnaManagerCommon, so only the two-argument constructor enables it.
     */
    private boolean isNeedCheckMserver() {
        if ( mDlnaManagerCommon != null ) {
            return true;
        } else {
            return false;
        }
    }
    
    private boolean isCheackMServer() {
        
        // True only when a content player status exists, its play state is neither 2 nor 4, and
        // the network play contents id is 3; a null status gives false.
        ContentPlayerStatus contentStatus = HomeStatusHolder.getHomeControl().getContentPlayerStatus();
        if ( contentStatus != null) {
            int netUsbID    = HomeStatusHolder.getHomeControl().getNetworkStatus().getPlayContents();
            int contentState = contentStatus.getPlayStatus();
            
            if (!(contentState == 2   ||
                    contentState == 4)){
            
                // 3: media server source
                if ( netUsbID == 3){
                    return true;
                }
            }
        }
        return false;
    }
        
    protected void showAppLaunchDialog() {

        DialogInterface.OnClickListener alertDlgListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean launchFlg = false;
                SoundEffect.start(1);

                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    
                }else if(which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button sends netUsbLeft, waits CURSOR_INTERVAL, and sends
                    // it again when the renderer is an AV receiver, then launches or offers the
                    // install dialog.
                    HomeStatusHolder.getHomeControl().netUsbLeft();
                    try {
                        // The click handler runs on the UI thread, so this blocks it for 250 ms.
                        Thread.sleep(CURSOR_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    
                    if ( mDlnaManagerCommon != null ) {
                        RendererInfo contentStatus = mDlnaManagerCommon.getRenderer();
                        
                        if ( (contentStatus != null) && (contentStatus.isTypeAvReceiver()) ) {
                            HomeStatusHolder.getHomeControl().netUsbLeft();
                        }
                    }
                    launchFlg = true;
                }
                // Dismissed before launching, so the install dialog, when shown, does not stack on
                // top of this one.
                dialog.dismiss();
                if ( launchFlg ){
                    if (isAppInstalled()) {
                        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage( mAppPackageName );
                        if (intent != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    } else {
                        showAppInstallDialog();
                    }
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mAlertDialogTitleText_MediaServerCheack);
        builder.setMessage(mAlertDialogMessageText_MediaServerCheack);
        builder.setPositiveButton(mAlertDialogPosBtnText_YES, alertDlgListener);
        builder.setNegativeButton(mAlertDialogNegBtnText_NO, alertDlgListener);
        builder.create().show();
    }
    
    private boolean isAppInstalled() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pkgi = null;
        boolean bInstalled = false;
        // The alias is replaced in the field itself, so later calls and getInstallURL use the
        // canonical name.
        if ( mAppPackageName.equalsIgnoreCase("com.spotify.music.android.ui") ){
            LogUtil.d("isAppInstalled - 01");
            mAppPackageName = "com.spotify.music";
        }
        try {
            // getPackageInfo throws NameNotFoundException for a missing package; the empty catch
            // leaves pkgi null, which reads as not installed.
            pkgi = pm.getPackageInfo(mAppPackageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pkgi != null) {
            bInstalled = true;
        }

        return bInstalled;
    }

    protected Intent getInstallURL() {
        Intent intent = null;
        String storeType = DMUtil.getAppStoreName();

        // Returns null when the store name or the package is unknown. For a store name starting
        // with the checked prefix, the host depends on the default locale's exact string: "fr_FR"
        // picks the French host, while "fr_CA" falls through to the last branch. Any other store
        // gets a market scheme details URI.
        if ((storeType != null) && (mAppPackageName != null)) {

            if (storeType.startsWith("Amazon")) {
                String st = null;
                st = Locale.getDefault().toString();
                LogUtil.d("st =" + st);
                if (st.equals("ja_JP")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + mAppPackageName));
                } else if (st.equals("fr_FR")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + mAppPackageName));
                } else if (st.equals("de_DE")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + mAppPackageName));
                } else if (st.equals("es_ES")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + mAppPackageName));
                } else if (st.equals("it_IT")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + mAppPackageName));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + mAppPackageName));
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAppPackageName));
            }
        }

        return intent;
    }

    protected void showAppInstallDialog() {
        DialogInterface.OnClickListener alertDlgListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = null;
                SoundEffect.start(1);

                // Only the positive button builds an intent. Whichever button is pressed, the
                // dialog is dismissed and, with mFinishLater set, the activity is finished.
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // do nothing
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    intent = getInstallURL();
                }

                if (intent != null) {
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app can handle the link; nothing is started
                    }
                }

                dialog.dismiss();
                if (isFinishLater() == true) {
                    ((Activity)mContext).finish();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mAlertDialogTitleText);
        builder.setMessage(mAlertDialogMessageText);
        builder.setPositiveButton(mAlertDialogPosBtnText, alertDlgListener);
        builder.setNegativeButton(mAlertDialogNegBtnText, alertDlgListener);
        builder.create().show();
    }
    
    public boolean isFinishLater() {
        LogUtil.IN();
        return mFinishLater;
    }

    public void setFinishLater(boolean finishLater) {
        LogUtil.IN();
        mFinishLater = finishLater;
    }
}
