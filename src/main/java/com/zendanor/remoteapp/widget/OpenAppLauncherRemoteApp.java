/*
 * Configures the shared launcher base to target a companion remote-control app. It also shows two
 * confirm dialogs: one recommends a firmware update and can open an app-store page for this app,
 * and one warns that the receiver is old and, on the positive button, opens the target app with
 * finish-later set. Each dialog is held in its own field. Showing it again first dismisses the
 * previous instance, and any button click dismisses and clears it, so at most one of each kind
 * exists at a time.
 */
package com.zendanor.remoteapp.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;

import java.util.Locale;

public class OpenAppLauncherRemoteApp extends OpenAppLauncher {
    private DialogManager mFirmwareUpdateRecommendationAlertDialog; 
    private DialogManager mAVROldAlertDialog;
    /**
     * Handed to the old-receiver dialog's DialogManager; stays null when the one-argument
     * constructor is used.
     */
    private RendererInfo mRendererInfo = null;

    public OpenAppLauncherRemoteApp(Context context) {
        super(context);
        mContext = context;
        // Default target package, replaced below when this app's own package name contains the
        // checked substring; String.contains is case-sensitive, so only that exact spelling
        // switches it.
        mAppPackageName = "com.zendanor.denonremoteapp";
        if (mContext.getPackageName().contains("Marantz")) {
            mAppPackageName = "com.zendanor.marantzremoteapp";
        }
        mAlertDialogMessageText = mContext.getString(R.string.wd_recommend_download_remoteApp);
        mAlertDialogPosBtnText = mContext.getString(R.string.wd_app_market);
        mAlertDialogNegBtnText = mContext.getString(R.string.wd_cancel);
    }

    public OpenAppLauncherRemoteApp(Context context, RendererInfo rendererInfo) {
        super(context);
        mContext = context;
        mAppPackageName = "com.zendanor.denonremoteapp";
        if (mContext.getPackageName().contains("Marantz")) {
            mAppPackageName = "com.zendanor.marantzremoteapp";
        }
        mAlertDialogMessageText = mContext.getString(R.string.wd_recommend_download_remoteApp);
        mAlertDialogPosBtnText = mContext.getString(R.string.wd_app_market);
        mAlertDialogNegBtnText = mContext.getString(R.string.wd_cancel);
        // The only difference from the one-argument constructor: the renderer info is kept for
        // alertAVRIsOld.
        mRendererInfo = rendererInfo;
    }

    public void guideFirmwareUpdateHiFi(RendererInfo rendererInfo) {
        recommendFirmwareUpdate();
    }

    private void recommendFirmwareUpdate() {
        LogUtil.IN();
        // Dismiss and drop any recommendation dialog still showing, so repeated calls never stack
        // two of them.
        if (null != mFirmwareUpdateRecommendationAlertDialog) {
            mFirmwareUpdateRecommendationAlertDialog.dismissDialog();
            mFirmwareUpdateRecommendationAlertDialog = null;
        }
        mFirmwareUpdateRecommendationAlertDialog = new DialogManager(mContext);
        mFirmwareUpdateRecommendationAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_RECOMMEND_FW_UPDATE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.IN();
                        // The click sound plays for either button, before the positive case opens
                        // the store page.
                        SoundEffect.start(1);
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            gotoWebSite();
                        }
                        // Clearing the field after dismissing lets the next
                        // recommendFirmwareUpdate call build a fresh dialog instead of dismissing
                        // a stale one.
                        mFirmwareUpdateRecommendationAlertDialog.dismissDialog();
                        mFirmwareUpdateRecommendationAlertDialog = null;
                    }

                    // Builds a store URI from this host app's own package name, not
                    // mAppPackageName, and fires ACTION_VIEW at it.
                    private void gotoWebSite() {
                        String ap = null;
                        Uri sampleUri = null;
                        ap = mContext.getPackageName();
                        String appStoreName = DMUtil.getAppStoreName();
                        if (ap != null) {
                            if (appStoreName.startsWith("Amazon")) {
                                String st;
                                st = Locale.getDefault().toString();
                                LogUtil.d("st =" + st);
                                // Exact match on Locale.toString(): default locale ja_JP picks the
                                // Japanese storefront, while fr_CA or a bare fr matches no branch
                                // and falls through to the default page.
                                if (st.equals("ja_JP")) {
                                    sampleUri = Uri.parse("http://www.amazon.co.jp/gp/mas/dl/android?p=" + ap);
                                } else if (st.equals("fr_FR")) {
                                    sampleUri = Uri.parse("http://www.amazon.fr/gp/mas/dl/android?p=" + ap);
                                } else if (st.equals("de_DE")) {
                                    sampleUri = Uri.parse("http://www.amazon.de/gp/mas/dl/android?p=" + ap);
                                } else if (st.equals("es_ES")) {
                                    sampleUri = Uri.parse("http://www.amazon.es/gp/mas/dl/android?p=" + ap);
                                } else if (st.equals("it_IT")) {
                                    sampleUri = Uri.parse("http://www.amazon.it/gp/mas/dl/android?p=" + ap);
                                } else {
                                    sampleUri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + ap);
                                }
                            } else {
                                sampleUri = Uri.parse("market://details?id=" + ap);
                            }
                        }
                        Intent goMarket = new Intent(Intent.ACTION_VIEW, sampleUri);
                        // If no activity handles the URI, the exception is swallowed and the
                        // dialog simply closes.
                        try {
                            mContext.startActivity(goMarket);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                });
        mFirmwareUpdateRecommendationAlertDialog.show();
    }

    public void alertAVRIsOld() {
        LogUtil.IN();
        // Same single-instance rule as the firmware dialog: the old dialog is dismissed and
        // cleared before a new one is built.
        if (null != mAVROldAlertDialog) {
            mAVROldAlertDialog.dismissDialog();
            mAVROldAlertDialog = null;
        }
        // The two-argument DialogManager receives mRendererInfo, which is null unless the second
        // constructor was used.
        mAVROldAlertDialog = new DialogManager(mContext,mRendererInfo);
        mAVROldAlertDialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_AVR_IS_OLD, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.IN();
                // Unlike the firmware dialog, the click sound plays only for the positive button;
                // other buttons just dismiss.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                        SoundEffect.start(1);
                        finishAfterOpenAppLauncherRemoteApp();
                    }
                mAVROldAlertDialog.dismissDialog();
                mAVROldAlertDialog = null;
            }

        });
        mAVROldAlertDialog.show();
    }

    private void finishAfterOpenAppLauncherRemoteApp() {
        LogUtil.IN();
        // Finish-later is set before open() so the flag is already in place while open runs.
        setFinishLater(true);
        open();
    }

}
