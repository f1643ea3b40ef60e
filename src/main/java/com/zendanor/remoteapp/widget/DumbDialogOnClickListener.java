/*
 * Shared dialog click listener whose only action is SoundEffect.start(1); getInstance returns the
 * single instance created when the class loads.
 */
package com.zendanor.remoteapp.widget;

import android.content.DialogInterface;

import com.zendanor.remoteapp.SoundEffect;

public class DumbDialogOnClickListener implements DialogInterface.OnClickListener {

    private static final DumbDialogOnClickListener mInstance = new DumbDialogOnClickListener();

    public static DumbDialogOnClickListener getInstance() {
        return mInstance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoundEffect.start(1);
    }

}
