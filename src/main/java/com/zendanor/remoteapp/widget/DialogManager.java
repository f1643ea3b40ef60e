/*
 * Builds, shows and dismisses the app's alert, confirmation and loading dialogs from fixed enum
 * styles. Each create method maps a style to a message string and buttons, dismisses the dialog it
 * still holds if that one is showing, and stores the new dialog, not yet visible, in mDialog.
 * show() then displays it, and dismissDialog() and isShowing() work on the same field. A show time
 * set by createAlertDialogAutoDismiss makes show() post a delayed dismiss on the handler. The
 * spinner progress dialog lives in its own field and is handled separately.
 */
package com.zendanor.remoteapp.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;

public class DialogManager {
    /**
     * Used for the dialog builders and for every string lookup.
     */
    private Context mContext;
    /**
     * The single alert or confirm dialog held; each create call replaces it, so at most one is
     * tracked at a time.
     */
    private AlertDialog mDialog = null;
    /**
     * Loading spinner, kept apart from mDialog so both can be on screen at once.
     */
    private ProgressDialog mProgress = null;
    /**
     * Created with the instance, so it posts to the looper of the thread that constructs this
     * manager; construct it on a thread with a looper, normally the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the last delayed dismiss posted by show().
     */
    private Runnable mRunDismissRunnable;
    /**
     * Milliseconds before show() auto-dismisses; 0 or less means no auto-dismiss. Only
     * createAlertDialogAutoDismiss sets it and only dismissDialog resets it, so it applies to
     * every show() call in between.
     */
    private int mShowTime = 0;
    /**
     * Listener that the alert dialogs' cancel callback forwards to; it is read when the cancel
     * happens, not when the dialog is built.
     */
    private DialogInterface.OnClickListener mClickListener;
    /**
     * Source of brand code and model names for message text; may be null, and then those names
     * come out empty or null.
     */
    private RendererInfo mRendererInfo;

    /**
     * A 2000 ms value; show() passes the show time to postDelayed, which counts milliseconds.
     */
    public static final int ALERT_AUTO_DISMISS_INTERVAL = 2000;

    /**
     * Confirmation styles handled by createConfirmDialog; each constant has its own case there.
     */
    public enum Confirm {
        CONFIRM_STARTUP,
        CONFIRM_DELETE_DEVICE,
        CONFIRM_DELETE_PLAYLIST,
        CONFIRM_SET_TO_DEFAULT,
        CONFIRM_NETWORK_STANDBY,
        CONFIRM_CLEAR_QUEUE,
        CONFIRM_UPDATE_PLAYLIST_BY_QUEUE,
        CONFIRM_EXIT_APPLICATION,
        CONFIRM_RECOMMEND_FW_UPDATE,
        CONFIRM_AVR_IS_OLD,
        CONFIRM_LAUNCH_REMOTE_APP,
        CONFIRM_INSTALL_REMOTE_APP,
        CONFIRM_LAUNCH_AVR_REMOTE,
        CONFIRM_INSTALL_AVR_REMOTE,
        CONFIRM_FWUPDATE_START,
        CONFIRM_CANCEL_VOLUMELIMIT,
    };

    /**
     * Alert styles for createAlertDialog; createAlertDialogAutoDismiss accepts only
     * ALERT_CAN_NOT_PLAY.
     */
    public enum Alert {
        ALERT_IPADDRESS,
        ALERT_NOTSUPPORT,
        ALERT_OPERATION,
        ALERT_CONNECTION,
        ALERT_NOT_REDAY,
        ALERT_PLAY_DATA,
        ALERT_INPUT_ERROR,
        ALERT_ENTER_ALPHANUMERIC,
        ALERT_DOCK_NO_CONNECTION,
        ALERT_DOCK_REMOTE_MODE,
        ALERT_CAN_NOT_PLAY,
        ALERT_FATAL_ERROR,
        ALERT_DEMO,
        ALERT_FREQQUENCY_DIRECT_ERROR,
        ALERT_IPADDRESS_MEDIASERVER_ERROR,
        ALERT_INVALID_RADIO_STATION,
        ALERT_SERVER_DISCONNECTED,
        ALERT_LIDOFF_NETWORK_CONTENTS,
        ALERT_SET_ALARM_NOCLOCK,
        ALERT_ONLINE_MANUAL_ERROR,
        ALERT_SPEAKERAB_MSG_0,
        ALERT_SPEAKERAB_MSG_1,
        ALERT_SPEAKERAB_MSG_HEADPHONE_USE,
        ALERT_QUEUE_FULL,
        ALERT_QUEUE_CANNOT_ADD,
        ALERT_ALLZONESTEREO_START,
        ALERT_ALLZONESTEREO_STOP,
        ALERT_NO_MUSIC_TO_ADD,
        ALERT_FWUPDATE_CONNECTING,
        ALERT_FWUPDATE_LATEST,
        ALERT_FWUPDATE_AUTHENTICATING,
        ALERT_FWUPDATE_LOGIN_FAILED,
        ALERT_FWUPDATE_CONNECTION_FAILED,
        ALERT_FWUPDATE_TRY_LATER,
        ALERT_FWUPDATE_NO_RESPONSE,
        ALERT_HIDESOURCES_REBOOT_NETWORK,
        ALERT_CLOSE_APP,
    };

    /**
     * Without renderer info, ALERT_CLOSE_APP fills in an empty brand and model until
     * setRendererInfo is called.
     */
    public DialogManager(Context context) {
        mContext = context;
    }

    public DialogManager(Context context, RendererInfo rendererInfo) {
        mContext = context;
        mRendererInfo = rendererInfo;
    }

    /**
     * Dismisses a spinner that is still showing rather than stacking a second one; if the old one
     * is no longer showing, its reference is simply overwritten.
     */
    public void createAndShowProgressDialog() {
        if (mProgress != null && mProgress.isShowing()){
            mProgress.dismiss();
            mProgress = null;
        }
        mProgress = new ProgressDialog(mContext);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgress.setMessage(mContext.getResources().getText(R.string.wd_loading));
        // Cancelable, so the back key can close it; mProgress then stays non-null but not showing,
        // and dismissProgressDialog does nothing for it.
        mProgress.setCancelable(true);
        mProgress.show();
    }

    /**
     * Clears the field only when a spinner was actually showing.
     */
    public void dismissProgressDialog() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /**
     * Builds the dialog but does not show it; call show() afterwards. listener goes on the
     * positive button where the style has one, and it is also called on cancel.
     */
    public void createAlertDialog(Alert style, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        switch (style) {
        case ALERT_IPADDRESS:
            builder.setMessage(R.string.wd_sentence_27);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_NOTSUPPORT:
            builder.setMessage(R.string.wd_Manual_IP_FY10_11);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        // Styles without a button, like this one, close only by cancelling or through
        // dismissDialog; cancelling still reaches listener through the cancel callback below.
        case ALERT_OPERATION:
            builder.setMessage(R.string.sign_in_alert);
            break;
        case ALERT_CONNECTION:
            builder.setMessage(R.string.wd_sentence_3);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_NOT_REDAY:
            builder.setMessage(R.string.wd_sentence_25);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        // Same message as ALERT_CAN_NOT_PLAY.
        case ALERT_PLAY_DATA:
            builder.setMessage(R.string.wd_sentence_42);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_INPUT_ERROR:
            builder.setMessage(R.string.wd_sentence_9);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_ENTER_ALPHANUMERIC:
            builder.setMessage(R.string.wd_sentence_7);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_DOCK_NO_CONNECTION:
            builder.setMessage(R.string.wd_sentence_6);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_DOCK_REMOTE_MODE:
            builder.setMessage(R.string.alert_dock_remote_mode);
            break;
        case ALERT_CAN_NOT_PLAY:
            builder.setMessage(R.string.wd_sentence_42);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FATAL_ERROR:
            builder.setMessage(R.string.alert5);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_DEMO:
            builder.setMessage(R.string.wd_sentence_28);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FREQQUENCY_DIRECT_ERROR:
            builder.setMessage(R.string.alert_frequency_direct_error);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_IPADDRESS_MEDIASERVER_ERROR:
            builder.setMessage(R.string.alert_media_server_disable);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_INVALID_RADIO_STATION:
            builder.setMessage(R.string.invalid_radio_station);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_SERVER_DISCONNECTED:
            builder.setMessage(R.string.wd_sentence_49);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_LIDOFF_NETWORK_CONTENTS:
            builder.setMessage(R.string.wd_cursor_wording);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_SET_ALARM_NOCLOCK:
            builder.setMessage(R.string.wd_noclock_wording);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_SPEAKERAB_MSG_0:
            builder.setMessage(R.string.wd_front_sp_setup_cause_msg);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_SPEAKERAB_MSG_1:
            builder.setMessage(R.string.wd_speaker_ab_msg_1);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_SPEAKERAB_MSG_HEADPHONE_USE:
            builder.setMessage(R.string.wd_speaker_ab_msg_headphone_use);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_QUEUE_FULL:
            builder.setMessage(R.string.wd_queue_alert_full);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_QUEUE_CANNOT_ADD:
            builder.setMessage(R.string.wd_queue_alert_cannot_add);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_ONLINE_MANUAL_ERROR:
            builder.setMessage(R.string.wd_online_manual_error_message);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_ALLZONESTEREO_START:
            builder.setMessage(R.string.wd_all_zone_stereo_starting);
            break;
        case ALERT_ALLZONESTEREO_STOP:
            builder.setMessage(R.string.wd_all_zone_stereo_stopped);
            break;
        case ALERT_NO_MUSIC_TO_ADD:
            builder.setMessage(R.string.wd_no_music_to_add);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FWUPDATE_CONNECTING:
            builder.setMessage(R.string.wd_fwupdate_connecting);
            break;
        case ALERT_FWUPDATE_LATEST:
            builder.setMessage(R.string.wd_fwupdate_latest);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FWUPDATE_AUTHENTICATING:
            builder.setMessage(R.string.wd_fwupdate_authenticating);
            break;
        case ALERT_FWUPDATE_LOGIN_FAILED:
            builder.setMessage(R.string.wd_fwupdate_login_failed);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FWUPDATE_CONNECTION_FAILED:
            builder.setMessage(R.string.wd_fwupdate_connection_faild);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FWUPDATE_TRY_LATER:
            builder.setMessage(R.string.wd_fwupdate_try_later);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_FWUPDATE_NO_RESPONSE:
            builder.setMessage(R.string.wd_fwupdate_no_response);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        case ALERT_HIDESOURCES_REBOOT_NETWORK:
            builder.setMessage(R.string.wd_rebooting_dmxxx_msg);
            builder.setPositiveButton(android.R.string.ok, listener);
            break;
        // The message is built from the renderer's brand and model; the button shows the exit
        // label but is still the positive button for listener.
        case ALERT_CLOSE_APP:
            builder.setMessage(getRestartString());
            builder.setPositiveButton(R.string.app_exit, listener);
            break;
        // Every Alert constant has a case, so this is reached only if a constant is added without
        // one.
        default:
            throw new IllegalArgumentException("Illegal style.");
        }

        // The cancel callback reads this field at cancel time, so a later createConfirmDialog,
        // which clears it, stops this dialog's cancel from reaching listener.
        mClickListener = listener;
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if(mClickListener != null) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so a cancel reaches the listener
                    // exactly like a press of the positive button.
                    mClickListener.onClick(dialog, -1);
                }
            }
        });

        // Dismisses the previous dialog before the field is overwritten, so it is not left on
        // screen without a reference.
        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
    }

    /**
     * Joins the first popup string, formatted with the brand and then the model, a blank line, and
     * the next four popup strings, each ending in a newline.
     */
    private String getRestartString() {
        String restartString = "";
        Resources resources = mContext.getResources();
        String brandName = "";
        String modelName = "";
        if(mRendererInfo != null) {
            int code = mRendererInfo.getBrandCode();
            // Codes 0 and 1 each pick a fixed brand name; any other code leaves brandName empty.
            if(code == 0) {
                brandName = "Denon";
            } else if(code == 1) {
                brandName = "Marantz";
            }
            // Asterisks are stripped from the model name, e.g. "AB*100" becomes "AB100".
            modelName = mRendererInfo.getModelName().replace("*", "");
        }
        restartString = String.format(
                resources.getString(R.string.wd_amx_error_popup_line1),
                brandName, modelName);
        restartString += "\n\n";
        restartString += resources.getString(R.string.wd_amx_error_popup_line2);
        restartString += "\n";
        restartString += resources.getString(R.string.wd_amx_error_popup_line3);
        restartString += "\n";
        restartString += resources.getString(R.string.wd_amx_error_popup_line4);
        restartString += "\n";
        restartString += resources.getString(R.string.wd_amx_error_popup_line5);
        restartString += "\n";
        return restartString;
    }

    /**
     * Passes a null args array rather than an array holding one null, so styles without format
     * arguments need no extras.
     */
    public void createConfirmDialog(Confirm style, DialogInterface.OnClickListener listener) {
        createConfirmDialog(style, listener, (Object[])null);
    }

    /**
     * Builds the dialog but does not show it. Unlike alerts, no cancel listener is set, so
     * cancelling a confirm dialog, which setCancelable(true) allows, calls listener for neither
     * button.
     */
    public void createConfirmDialog(Confirm style, DialogInterface.OnClickListener listener, Object... args) {
        // Clearing the shared listener also stops any alert built earlier by this manager from
        // forwarding its cancel.
        mClickListener = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // modelName comes from the description model name with asterisks removed, and stays null
        // when there is no renderer info.
        mRendererInfo = getRendererInfo();
        LogUtil.d("mRendererInfo = " + mRendererInfo);
        String modelName = null;
        if(mRendererInfo != null){
            modelName = mRendererInfo.getDescriptionModelName().replace("*", "");
        }

        switch (style) {
        // Startup offers only an exit button, placed on the negative side.
        case CONFIRM_STARTUP:
            LogUtil.d( "<J.Doe> R.string.wd_sentence_12" );
            builder.setMessage(R.string.wd_sentence_12);
            builder.setNegativeButton(R.string.app_exit, listener);
            break;
        case CONFIRM_DELETE_DEVICE:
            builder.setMessage(R.string.wd_delete_this_device);
            builder.setPositiveButton(R.string.wd_delete, listener);
            builder.setNegativeButton(R.string.wd_cancel, listener);
            break;
        case CONFIRM_DELETE_PLAYLIST:
            builder.setMessage(R.string.wd_delete_playlist);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.setNegativeButton(R.string.wd_cancel, listener);
            break;
        case CONFIRM_SET_TO_DEFAULT:
            builder.setMessage(R.string.wd_restore_defaults);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.setNegativeButton(R.string.wd_cancel, listener);
            break;
        case CONFIRM_RECOMMEND_FW_UPDATE:
            int messageId = 0;
            int positiveButtonTextId = 0;
            // The app store name picks which update-guide message and store button label are used;
            // the store button is positive and OK is negative.
            if (DMUtil.getAppStoreName().startsWith("Amazon")) {
                // Amazon
                messageId = R.string.wd_firmware_update_guide_amazon;
                positiveButtonTextId = R.string.wd_amazon_appstore;
            } else {
                // Google Play
                messageId = R.string.wd_firmware_update_guide;
                positiveButtonTextId = R.string.wd_google_play;
            }

            builder.setMessage(messageId);
            builder.setPositiveButton(positiveButtonTextId, listener);
            builder.setNegativeButton(android.R.string.ok, listener);
            break;
        case CONFIRM_NETWORK_STANDBY:
            builder.setMessage(R.string.wd_sentence_43);
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        case CONFIRM_CLEAR_QUEUE:
            builder.setMessage(R.string.wd_queue_confrim_clear);
            builder.setPositiveButton(R.string.wd_clear_queue, listener);
            builder.setNegativeButton(R.string.wd_cancel, listener);
            break;
        // args are applied with String.format to the replace-playlist text, so they must match its
        // placeholders.
        case CONFIRM_UPDATE_PLAYLIST_BY_QUEUE:
            builder.setMessage(
                    String.format(mContext.getString(R.string.wd_replace_playlist_conf), args));
            builder.setPositiveButton(R.string.wd_save, listener);
            builder.setNegativeButton(R.string.wd_cancel, listener);
            break;
        case CONFIRM_EXIT_APPLICATION:
            builder.setMessage(R.string.wd_exit_application_dialog);
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        // Uses the same text and buttons as CONFIRM_LAUNCH_REMOTE_APP.
        case CONFIRM_AVR_IS_OLD:
            builder.setMessage(mContext.getResources().getString(R.string.wd_brand_management_guide_to_launch_the_remote_app, modelName));
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        case CONFIRM_LAUNCH_REMOTE_APP:
            builder.setMessage(mContext.getResources().getString(R.string.wd_brand_management_guide_to_launch_the_remote_app, modelName));
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        case CONFIRM_INSTALL_REMOTE_APP:            
            builder.setMessage(mContext.getResources().getString(R.string.wd_brand_management_guide_to_install_the_remote_app, modelName));
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        case CONFIRM_LAUNCH_AVR_REMOTE:
            builder.setMessage(mContext.getResources().getString(R.string.wd_brand_management_guide_to_launch_avr_remote, modelName));
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        case CONFIRM_INSTALL_AVR_REMOTE:
            builder.setMessage(mContext.getResources().getString(R.string.wd_brand_management_guide_to_install_avr_remote, modelName));
            builder.setPositiveButton(R.string.yes, listener);
            builder.setNegativeButton(R.string.no, listener);
            break;
        case CONFIRM_FWUPDATE_START:            
            builder.setMessage(mContext.getResources().getString(R.string.wd_setup_general_update_start_popup));
            builder.setPositiveButton(R.string.wd_start, listener);
            builder.setNegativeButton(R.string.wd_cancel, listener);
            break;
        case CONFIRM_CANCEL_VOLUMELIMIT:
            builder.setMessage(R.string.wd_volume_limit_over_message);
            builder.setPositiveButton(R.string.yes, listener);
            // The negative label comes from the platform's "no" string, not the app's.
            builder.setNegativeButton(android.R.string.no, listener);
            break;
        // Every Confirm constant has a case, so this is reached only if a constant is added
        // without one.
        default:
            throw new IllegalArgumentException("Illegal style.");
        }
        builder.setCancelable(true);


        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = builder.create();
    }

    /**
     * Only ALERT_CAN_NOT_PLAY is supported, and it gets no buttons; showTime is stored so the next
     * show() closes the dialog after that many milliseconds. mShowTime is set before the style
     * check, so it is set even when the call throws.
     */
    public void createAlertDialogAutoDismiss(Alert style, int showTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mShowTime = showTime;

        switch (style) {
        case ALERT_CAN_NOT_PLAY:
            builder.setMessage(R.string.wd_sentence_42);
            break;
        default:
            throw new IllegalArgumentException("Illegal style.");
        }

        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
    }

    /**
     * When mShowTime is positive, a dismiss is posted before showing; the runnable reads mDialog
     * when it runs, so it closes whichever dialog is held at that time.
     */
    public void show(){
        if(mDialog != null){
            if(mShowTime > 0){
                mRunDismissRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                    }
                };
                mHandler.postDelayed(mRunDismissRunnable, mShowTime);
            }
            mDialog.show();
        }
    }

    /**
     * Resets the auto-dismiss time first so later show() calls schedule no dismiss; the dialog
     * stays in mDialog and show() can display it again.
     */
    public void dismissDialog() {
        mShowTime = 0;

        if(mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Reflects only mDialog; the progress spinner is not counted.
     */
    public boolean isShowing(){
        if(mDialog != null && mDialog.isShowing()){
            return true;
        }
        return false;
    }

    /**
     * Used by the ALERT_CLOSE_APP text and by the confirm styles that name the model; it takes
     * effect for dialogs created afterwards.
     */
    public void setRendererInfo(RendererInfo rendererInfo) {
        mRendererInfo = rendererInfo;        
    }
        
    private RendererInfo getRendererInfo() {
        return mRendererInfo;
    }
}
