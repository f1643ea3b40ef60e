/*
 * Provides the button for one numbered quick-select slot. A tap recalls the slot on the control
 * zone through the shared HomeControl and records a tracking event. A long press opens a confirm
 * dialog that stores the current state into the slot, with a message built from zone 1's selected
 * function. Child views and listeners are bound in onFinishInflateEx. The control zone comes from
 * the renderer on refresh and on every zone status callback, and refresh must run before a long
 * press because the shortcut lookup uses mManager.
 */
package com.zendanor.remoteapp.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.FontFitTextView;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

/*
 * A class to operate the Quick Select.
 */
public class QuickSelectView extends CommonRelativeLayout {
    private DlnaManagerCommon mManager;

    /**
     * Slot number to recall or store. A long press does nothing while it is 0.
     */
    private int mQuickSelectNumber;

    private FontFitTextView mNameView;

    private TextView mNumberView;

    private AlertDialog mConfirmDialog = null;

    protected ShortcutInfo mShortcutInfo;

    /**
     * Zone sent with quick-select commands. It defaults to 1 until the renderer supplies one.
     */
    private int mControlZone = 1;
    private DlnaManagerCommon mDlnaManagerCommon;

    public QuickSelectView(final Context context) {
        super(context);
    }

    public QuickSelectView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSelectView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * setName depends on mNameView, so it must not run before this method.
     */
    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        final LinearLayoutEx buttonArea = (LinearLayoutEx) findViewById(R.id.button_area);
        buttonArea.setOnClickListener(mButtonAreaOnClickListener);
        buttonArea.setOnLongClickListener(mButtonAreaOnLongClickListener);

        mNameView = (FontFitTextView) findViewById(R.id.name);
        mNumberView = (TextView) findViewById(R.id.number);
    }

    /**
     * The tracking call runs even when no HomeControl is available.
     */
    private OnClickListener mButtonAreaOnClickListener = new OnClickListener() {
        @Override
        public void onClick(final View view) {
            SoundEffect.start(1);
            LogUtil.IN();
            int number = getQuickSelectNumber();
            HomeControl control = HomeStatusHolder.getHomeControl();
            if (control != null) {
                control.callQuickSelect(mControlZone, number, true);
            }

            DMFAHandler.trackingGuardTimerStartAfterDataGet(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "Quick Select - Call", Integer.toString(number), 0, 5000, mControlZone);
        }
    };

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    private OnLongClickListener mButtonAreaOnLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            final int num = getQuickSelectNumber();
            showConfirmDialog(num);
            return true;
        }
    };

    /**
     * The same manager is stored in both fields. Any exception, such as a null renderer, leaves
     * the previous control zone in place.
     */
    @Override
    public void refresh(final DlnaManagerCommon manager) {
        super.refresh(manager);
        mManager = manager;
        mDlnaManagerCommon = manager;
        RendererInfo info = mDlnaManagerCommon.getRenderer();
        try {
            mControlZone = info.getControlZone();
        } catch (Exception e) {
            //nothing to do ...
        }
    }

    /**
     * Checked for null because the number view may not be bound yet.
     */
    public void setDispNumber(final String str) {
        if (mNumberView != null) {
            mNumberView.setText(str);
        }
    }

    public void setName(final String name) {
        mNameView.setText(name);
    }

    public void setQuickSelectNumber(int number) {
        mQuickSelectNumber = number;
    }

    public int getQuickSelectNumber() {
        return mQuickSelectNumber;
    }

    /**
     * Closes any earlier dialog so only one stays open. OK stores into slot num only when the
     * button pressed is the positive one, and Cancel just closes. The message can be empty when no
     * shortcut information is found.
     */
    private void showConfirmDialog(int num) {
        if (num == 0) {
            return;
        }

        dissmissConfirmDialog();

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final String msg = getConfirmDialogString(num);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.wd_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                SoundEffect.start(1);
                dialog.dismiss();
                HomeControl control = HomeStatusHolder.getHomeControl();
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
                if (control != null) {
                    control.callQuickSelectMemory(mControlZone, num, true);
                }
            }
        });
        builder.setNegativeButton(R.string.wd_cancel, null);
        mConfirmDialog = builder.show();
    }

    /**
     * Formats the overwrite text with the slot number, choosing the quick-select or smart-select
     * strings by the package name. For example, with num 3 and function "Media Server", the result
     * is the overwrite text formatted with "3", then a blank line, then the hint. It returns ""
     * for num 0, a missing shortcut or a null function name.
     */
    private String getConfirmDialogString(int num) {
        if (num == 0) {
            return "";
        }

        mShortcutInfo = getShortcutFromZoneStatus();
        if (mShortcutInfo == null) {
            return "";
        }
        final String func = mShortcutInfo.getFunctionName();
        final String numStr = String.valueOf(num);
        String msg = "";
        String overwriteStr = "";
        String hintMsg = "";
        final String pkgName = getContext().getPackageName();
        if (pkgName.contains("Denon")) {
            overwriteStr = getContext().getString(R.string.wd_quick_select_overwrite);
            hintMsg = getContext().getString(R.string.wd_quick_select_hint_message);
        }
        else {
            overwriteStr = getContext().getString(R.string.wd_smart_select_overwrite);
            hintMsg = getContext().getString(R.string.wd_smart_select_hint_message);
        }
        msg = String.format(overwriteStr, numStr);
        if (func == null) {
            return "";
        }
        LogUtil.d("func:" + func);
        if (func.equalsIgnoreCase("Music Server") || func.equalsIgnoreCase("Media Server")) {
            msg += "\n\n"+hintMsg;
        }
        return msg;
    }

    private void dissmissConfirmDialog() {
        if (mConfirmDialog != null) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = null;
    }

    /**
     * Always reads zone 1, not mControlZone. It returns null when zone 1 has no status or there is
     * no renderer. Input-source shortcuts are replaced by HomeStatusHolder's input source entry.
     */
    private ShortcutInfo getShortcutFromZoneStatus() {
        final ZoneStatus status = HomeStatusHolder.getZoneStatus(1);
        if (status == null) {
            LogUtil.w("ZoneStatus[1] is null");
            return null;
        }

        ShortcutInfo info = null;
        final RendererInfo renderer = mManager.getRenderer();
        if (renderer != null) {
            info = renderer.getShortcutByFunctionName(1, 4, status.getSelectedFunction());
            if (info.isSourceShortcut()) {
                /* When it is input source, the name is set separately. */
                info = HomeStatusHolder.getInputSourceShortcutInfo(1, mManager.getRenderer());
            }
        }
        return info;
    }

    /**
     * Ignores its arguments and only updates the control zone from the current renderer.
     */
    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
        if (null == mDlnaManagerCommon) {
            return;
        }
        RendererInfo info = mDlnaManagerCommon.getRenderer();
        if (null != info) {
            mControlZone = info.getControlZone();
        }
    }
}
