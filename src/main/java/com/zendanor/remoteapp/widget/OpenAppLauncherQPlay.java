/*
 * Configures OpenAppLauncher for a music app package and replaces its install dialog with a
 * three-button one. The constructors set the package name, a download site URL and the dialog
 * texts from string resources. The two-argument constructor picks the tablet package when
 * SettingControl.isTablet says so and enables the base media server check. In the overridden
 * dialog, the positive button builds its own store intent rather than calling getInstallURL, and
 * the neutral button opens the site URL. Unlike the base dialog, it never finishes the activity.
 */
package com.zendanor.remoteapp.widget;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

public class OpenAppLauncherQPlay extends OpenAppLauncher {

    private static final String APP_PACKAGE_NAME_QPLAY_TABLET = "com.tencent.qqmusicpad";
    private static final String APP_PACKAGE_NAME_QPLAY_PHONE = "com.tencent.qqmusic";
    private static final String APP_SITE_URL_QPLAY = "https://y.qq.com/download/download.html";

    private String mAppSiteUrlString;
    private String mAlertDialogNeuBtnText;

    public OpenAppLauncherQPlay(Context context) {
        super(context);
        // This constructor always uses the phone package and leaves the DlnaManagerCommon null, so
        // open skips the media server dialog.
        mAppPackageName = APP_PACKAGE_NAME_QPLAY_PHONE;
        mAppSiteUrlString = APP_SITE_URL_QPLAY;
        mAlertDialogMessageText = context.getString(R.string.wd_qplay_msg);
        mAlertDialogPosBtnText = context.getString(R.string.wd_app_market);
        mAlertDialogNegBtnText = context.getString(R.string.wd_cancel);
        mAlertDialogNeuBtnText = context.getString(R.string.wd_qplay_site);

        // Texts for the base media server dialog shown from open; neither constructor sets a title
        // for it.
        mAlertDialogMessageText_MediaServerCheack = context.getString(R.string.wd_qplay_msg_mServer);
        mAlertDialogPosBtnText_YES = context.getString(R.string.yes);
        mAlertDialogNegBtnText_NO = context.getString(R.string.no);
    }

    public OpenAppLauncherQPlay(Context context, DlnaManagerCommon dlnaManagerCommon) {
        super(context, dlnaManagerCommon);
        if (SettingControl.isTablet(context))
            mAppPackageName = APP_PACKAGE_NAME_QPLAY_TABLET;
        else
            mAppPackageName = APP_PACKAGE_NAME_QPLAY_PHONE;
        mAppSiteUrlString = APP_SITE_URL_QPLAY;
        mAlertDialogMessageText = context.getString(R.string.wd_qplay_msg);
        mAlertDialogPosBtnText = context.getString(R.string.wd_app_market);
        mAlertDialogNegBtnText = context.getString(R.string.wd_cancel);
        mAlertDialogNeuBtnText = context.getString(R.string.wd_qplay_site);

        mAlertDialogMessageText_MediaServerCheack = context.getString(R.string.wd_qplay_msg_mServer);
        mAlertDialogPosBtnText_YES = context.getString(R.string.yes);
        mAlertDialogNegBtnText_NO = context.getString(R.string.no);
    }

    @Override
    protected void showAppInstallDialog() {
        DialogInterface.OnClickListener alertDlgListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = null;
                SoundEffect.start(1);

                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // do nothing
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    // A prefix match on the store name opens one fixed store host for every
                    // locale; any other store gets a market scheme details URI. A null package
                    // leaves intent null.
                    if (mAppPackageName != null) {
                        String storeType = DMUtil.getAppStoreName();
                        if (storeType.startsWith("Amazon")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com.cn/gp/mas/dl/android?p=" + mAppPackageName));
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAppPackageName));
                        }
                    }
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // The neutral button opens the download site in mAppSiteUrlString through
                    // whatever app handles the view intent.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAppSiteUrlString));
                }

                if (intent != null) {
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app can handle the link; nothing is started
                    }
                }

                // Dismisses for every button. mFinishLater is not read here, so this dialog never
                // finishes the activity.
                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mAlertDialogTitleText);
        builder.setMessage(mAlertDialogMessageText);
        builder.setPositiveButton(mAlertDialogPosBtnText, alertDlgListener);
        builder.setNegativeButton(mAlertDialogNegBtnText, alertDlgListener);
        // The neutral button is the one addition to the base dialog and shares the same listener.
        builder.setNeutralButton(mAlertDialogNeuBtnText, alertDlgListener);
        builder.create().show();

    }

}
