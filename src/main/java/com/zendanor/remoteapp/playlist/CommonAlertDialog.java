/*
 * Wraps an AlertDialog.Builder: callers set the message, title, icon, buttons and a custom view
 * first, then showAlertDialog creates and shows the dialog and keeps it so dismiss can close it.
 * An int argument of -1 or a null string is skipped, leaving that part of the dialog unset.
 * Cancelling dismisses the dialog, and the three-argument constructor adds a positive button that
 * only plays a sound effect.
 */
package com.zendanor.remoteapp.playlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zendanor.remoteapp.SoundEffect;

public class CommonAlertDialog {
    private static final boolean DEBUG = false;
    private AlertDialog.Builder mAlertDialog;
    private AlertDialog mDialog;

    public CommonAlertDialog(Context context, int message) {
        mAlertDialog = new AlertDialog.Builder(context);
        setDialogMessage(message);
        mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();            
            }
        });
    }

    /**
     * A later setPositiveListener call replaces this button, because the builder holds one
     * positive button.
     */
    CommonAlertDialog(Context context, int message, int okmsg) {
        this(context, message );
        mAlertDialog.setPositiveButton(okmsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
            }
        });
    }

    public void setDialogIconTitle(int icon, int title) {
        if( -1 != icon )
            mAlertDialog.setIcon(icon);
        if( -1 != title )
            mAlertDialog.setTitle(title);
    }

    protected void setDialogTitle(String title) {
        if( null != title )
            mAlertDialog.setTitle(title);
    }

    private void setDialogMessage(int message) {
        if( -1 != message )
            mAlertDialog.setMessage(message);
    }

    public void setDialogMessage(String message) {
        if( null != message )
            mAlertDialog.setMessage(message);
    }

    /**
     * Unlike the String overload, this does not filter -1, so the resource id is passed through
     * unchanged.
     */
    public void setPositiveListener(int message, DialogInterface.OnClickListener listener) {
        mAlertDialog.setPositiveButton(message, listener);
    }

    public void setPositiveListener(String message, DialogInterface.OnClickListener listener) {
        if( null != message )
            mAlertDialog.setPositiveButton(message, listener);
    }

    public void setNegativeListener(int message, DialogInterface.OnClickListener listener) {
        mAlertDialog.setNegativeButton(message, listener);
    }

    public void setNegativeListener(String message, DialogInterface.OnClickListener listener) {
        if( null != message )
            mAlertDialog.setNegativeButton(message, listener);
    }

    protected void setDialogView(View view) {
        mAlertDialog.setView(view);
    }

    public void showAlertDialog() {
        // Each call creates a new dialog from the builder's current settings and overwrites
        // mDialog, so setters called after showing take effect only on the next call, and dismiss
        // reaches only the latest dialog.
        mDialog = mAlertDialog.create();
        mDialog.show();
    }

    public void dismiss() {
        // Does nothing before showAlertDialog has run or when the dialog is already closed.
        if (mDialog != null) {
            if (mDialog.isShowing()){
                mDialog.dismiss();
            }
        }
    }

}
