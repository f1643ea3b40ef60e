/*
 * Shows a floating, non-modal volume-sync panel with a master volume value and one
 * VolumeSyncZoneInfo row per zone known to a VolumeSyncManager, plus an arrow aimed at a screen x
 * position. The constructors set up the window and inflate the layout. refresh() then builds the
 * rows the first time and only updates them afterwards; dismiss() pauses and removes the rows, so
 * the next refresh rebuilds them. Each row reports changes through OnVolumeSyncListener, which
 * this dialog implements: it writes the new volume into the manager's status, updates that row's
 * text, and passes the event to an outer listener. Positioning needs setScreenSize and
 * setDialogHeight to run before setDialogPos.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.ArrayList;

public class VolumeSyncDialog extends CommonDialog implements VolumeSyncZoneInfo.OnVolumeSyncListener {
    private Context mContext;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private LinearLayoutEx mZoneInfoContainer;
    private ArrayList<VolumeSyncZoneInfo> mZoneInfoList;
    private ImageView mCloseButton;
    private TextView mMasterVolumeValue;
    private VolumeSyncManager mVolumeSyncManager;
    private OnVolumeSyncListener mVolumeSyncListener;
    private ImageView mArrowDown;
    private View mMainView;
    private Rect mScreenRect;
    private TextView mMasterVolumeDispTextView;
    /**
     * Decor view height recorded by setDialogHeight; it is 0 until then, and setDialogPos uses
     * half of it to raise the window.
     */
    private int mDialogHeight;

    /**
     * Implemented by this dialog for its rows, and by the outer listener that receives the
     * forwarded calls.
     */
    interface OnVolumeSyncListener {
        public void onZoneVolumeChanged(int zone, float volume);
        public void changeIsSeekActive(boolean isActive);
        public void delayDismissVolumeSyncDialog();
    }

    public VolumeSyncDialog(final Context context) {
        super(context);
        // An empty Rect until setScreenSize runs, so setDialogPos computes with zeros before then.
        mScreenRect = new Rect();

        mContext = context;
        setInitDialog();
    }

    public VolumeSyncDialog(final Context context, final int themeResId) {
        super(context, themeResId);
        mScreenRect = new Rect();

        mContext = context;
        setInitDialog();
    }

    public void setVolumeSyncListener(OnVolumeSyncListener listener) {
        mVolumeSyncListener = listener;
    }

    @Override
    public void show() {
        LogUtil.IN();

        super.show();
    }

    @Override
    public void dismiss() {
        LogUtil.IN();

        // Rows are dropped here, so the next refresh builds them again from the manager.
        clearZoneInfo();
        super.dismiss();
    }

    @Override
    public void onFinishInflateEx() {
        mCloseButton = (ImageView) findViewById(R.id.close_button);
        mZoneInfoContainer = (LinearLayoutEx) findViewById(R.id.zone_container);
        mMasterVolumeValue = (TextView) findViewById(R.id.master_volume_value);
        mArrowDown = (ImageView) findViewById(R.id.arrow_down);
        mMainView = findViewById(R.id.main_layout);
        mMasterVolumeDispTextView = (TextView) findViewById(R.id.master_volume_text);

        mCloseButton.setOnClickListener(mCloseButtonOnClickListener);
    }

    private void setInitDialog() {
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // Do not darken the background
        this.setCanceledOnTouchOutside(false);

        // Not touch-modal: touches outside the window pass to the windows behind it. Together with
        // the outside-touch setting above, the panel stays open while the user touches elsewhere.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Must come before setContentView, because Android rejects window feature requests after
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.volumecontrol_seekbar_vol_sync_dialog);
        // Looks up the views right after inflation, so the fields are set before any refresh or
        // positioning call.
        this.onFinishInflateEx();
    }

    /* (non-Javadoc)
     * 各画面要素の再更新処理
     * @see com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        mDlnaManagerCommon = dlnaManager;
        RendererInfo render = mDlnaManagerCommon.getRenderer();
        // Renderers that are not AV receivers get a different label on the master row.
        if (!render.isTypeAvReceiver()) {
            mMasterVolumeDispTextView.setText(mContext.getResources().getString(R.string.wd_speaker_popup_a_plus_b));
        }
        createZoneInfo(render);
        updateMasterDispValue();
    }

    /**
     * Keeps the first non-null manager; a later one is ignored here, and only changeVolSyncVolumes
     * replaces it.
     */
    public void refresh(DlnaManagerCommon dlnaManager, VolumeSyncManager volSyncManager) {
        if (mVolumeSyncManager == null) {
            mVolumeSyncManager = volSyncManager;
        }
        refresh(dlnaManager);
    }

    private void createZoneInfo(final RendererInfo render) {
        // Rows are built only while no list exists; after that, refresh only re-reads each row's
        // status.
        if (mZoneInfoList == null) {
            ArrayList<VolumeSyncZoneInfo> zoneInfoList = new ArrayList<VolumeSyncZoneInfo>();
            // Assigned before the loop; a zone with no status yet gets no row, later zones still
            // get theirs.
            mZoneInfoList = zoneInfoList;
            if (mVolumeSyncManager != null) {
                SparseArray<VolumeStatus> sparseArray = mVolumeSyncManager.getVolSyncVolumeStatuses();
                int zone = 0;
                // One row is inflated for each key in the manager's status array, in the array's
                // key order.
                for (int i = 0; i < sparseArray.size(); i++) {
                    zone = sparseArray.keyAt(i);
                    LayoutInflater inflater;
                    inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    VolumeSyncZoneInfo zoneInfo = (VolumeSyncZoneInfo) inflater
                                        .inflate(R.layout.volumecontrol_seekbar_vol_sync_zoneinfo, mZoneInfoContainer, false);
                    zoneInfo.setCurrentZone(zone);
                    zoneInfo.setVolumeSyncListener(this);
                    // AV receiver rows take their ZoneStatus from HomeStatusHolder; other rows
                    // take the VolumeStatus stored in the array.
                    if (render.isTypeAvReceiver()) { // AVR device setting
                        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(zone);
                        if (zoneStatus == null) {
                            LogUtil.w("ZoneStatus[" + zone + "] is null");
                            // The row already inflated for this zone is dropped and never added to
                            // the container.
                            continue;
                        }
                        zoneInfo.setZoneStatus(zoneStatus);
                    } else { // other device setting
                        VolumeStatus volumeStatus = sparseArray.get(zone);
                        if (volumeStatus == null) {
                            LogUtil.w("VolumeStatus[" + zone + "] is null");
                            continue;
                        }
                        zoneInfo.setVolumeStatus(volumeStatus);
                    }
                    zoneInfo.updateStatus(mDlnaManagerCommon);
                    // The row's text comes from the manager's display string for that zone, after
                    // updateStatus has run.
                    zoneInfo.setDispValue(mVolumeSyncManager.getVolSyncVolumeDispValue(zone));
                    mZoneInfoContainer.addView(zoneInfo);
                    zoneInfoList.add(zoneInfo);
                }
            }
        } else {
            for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
                if (zoneInfo != null) {
                    zoneInfo.updateStatus(mDlnaManagerCommon);
                }
            }
        }
     }


    // ゾーン情報コンテナからViewをすべて削除する
    private void clearZoneInfo() {
        if (mZoneInfoList != null) {
            for (VolumeSyncZoneInfo zoneInfoView : mZoneInfoList) {
                if (zoneInfoView != null) {
                    // Each row is paused before the container removes it.
                    zoneInfoView.onPaused();
                }
            }
            mZoneInfoList.clear();
            mZoneInfoList = null;
        }
        // Runs even when no rows exist, which clears any views left in the container.
        mZoneInfoContainer.removeAllViews();
    }


    /**
     * set origin data for allocating view.
     * @param screenRect
     */
    public void setScreenSize(Rect screenRect) {
        mScreenRect  = screenRect;
    }


    public void setDialogHeight() {
        mDialogHeight = getWindow().getDecorView().getHeight();
    }

    /**
     * set Dialog position
     * @param x
     * @param y
     */
    public void setDialogPos(float x, float y) {
        // Example: with a screen rect of (0, 0, 1080, 1920) and a touch at (540, 960), both
        // offsets are 0. With a dialog height of 400, the window y then becomes -200.
        int adjustedX = (int) (x) - (mScreenRect.right / 2);
        int adjustedY = (int) (y) - ((mScreenRect.bottom - mScreenRect.top) / 2 + (mScreenRect.top));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layoutParams.x = adjustedX;
        layoutParams.y = adjustedY - (mDialogHeight / 2);
        // The window is as wide as the screen rect's right edge.
        layoutParams.width = mScreenRect.right ;
        getWindow().setAttributes(layoutParams);

        setDownArrowPos(x);
    }

    public void setDownArrowPos(float x) {
        if (mArrowDown == null) {
            return;
        }

        if (mMainView != null) {
            Point point = new Point();
            WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getSize(point);
            int screenX = point.x;

            // With a main view width of 600 and x = 100, the arrow shifts by -200. With a screen
            // width of 1080 and x = 1000, the distance to the right edge is 80, so it shifts by
            // +220. Otherwise the arrow keeps its layout position.
            if (x < mMainView.getWidth() / 2) {
                mArrowDown.setTranslationX(x - (mMainView.getWidth() / 2));
            } else if (screenX - x < mMainView.getWidth() / 2) {
                mArrowDown.setTranslationX((mMainView.getWidth() / 2) - (screenX - x));
            } else {
                mArrowDown.setTranslationX(0);
            }

        } else {
            // Without the main view, the arrow is instead centred horizontally by a layout rule.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mArrowDown.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mArrowDown.setLayoutParams(layoutParams);
        }


    }

    public void updateMasterDispValue() {
        if (mVolumeSyncManager != null) {
            int zone = mVolumeSyncManager.getMasterZone();
            String dispText = mVolumeSyncManager.getVolSyncVolumeDispValue(zone);
            // This raw text remains if the renderer is null; otherwise the branch below sets the
            // text again.
            mMasterVolumeValue.setText(dispText);

            RendererInfo render = mDlnaManagerCommon.getRenderer();
            if (render != null) {
                // Model types 3 and 6 show the full string. Other models cut the text at the first
                // ".0dB", so "-20.0dB" becomes "-20" while "-20.5dB" stays unchanged.
                if (render.getModelType() == 3
                        || render.getModelType() == 6) {
                    mMasterVolumeValue.setText(dispText);
                } else {
                    // Drop a trailing ".0dB" from the displayed value
                    int indexOfDB = dispText.indexOf(".0dB");
                    if (indexOfDB != -1) {
                        String splitValue = dispText.substring(0, indexOfDB);
                        mMasterVolumeValue.setText(splitValue);
                    } else {
                        mMasterVolumeValue.setText(dispText);
                    }
                }
            }
        }
    }

    /**
     * A null manager stops here. Otherwise the master value and each row's volume are refreshed,
     * and rows whose zone has no status are left as they are.
     */
    public void changeVolSyncVolumes(VolumeSyncManager manager) {
        mVolumeSyncManager = manager;
        if (mVolumeSyncManager == null) {
            return;
        }
        updateMasterDispValue();
        if (mZoneInfoList != null) {
            for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
                int zone = zoneInfo.getCurrentZone();
                VolumeStatus status = mVolumeSyncManager.getVolSyncVolumeStatus(zone);
                if (status != null) {
                    zoneInfo.setVolumeValue(status.getVolume(), mVolumeSyncManager.getVolSyncVolumeDispValue(zone));
                }
            }
        }
    }

    private View.OnClickListener mCloseButtonOnClickListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           SoundEffect.start(1);
         dismiss();
       }
    };

    @Override
    public void onZoneVolumeChanged(int zone, float value) {
        if (mVolumeSyncManager != null) {
            if (mVolumeSyncManager.getVolSyncVolumeStatus(zone) != null) {
                // Acts only when the value differs from the stored one. It changes the manager's
                // status object directly, then has the manager recompute its master zone.
                if (value != mVolumeSyncManager.getVolSyncVolumeStatus(zone).getVolume()) {
                    mVolumeSyncManager.getVolSyncVolumeStatus(zone).setVolume(value);
                    mVolumeSyncManager.updateMasterZone();
                    String dispValue = mVolumeSyncManager.getVolSyncVolumeDispValue(zone);
                    if (mZoneInfoList != null) {
                        for (VolumeSyncZoneInfo info : mZoneInfoList) {
                            if (zone == info.getCurrentZone()) {
                                info.setDispValue(dispValue);
                                // Only the first row with a matching zone gets the new text.
                                break;
                            }
                        }
                    }
                    if (mVolumeSyncListener != null) {
                        mVolumeSyncListener.onZoneVolumeChanged(zone, value);
                    }
                }
            }
        }
    }


    /**
     * Passes the flag to every current row; it does nothing when no rows exist.
     */
    public void setIsSeekbarActive(boolean isActive) {
        if (mZoneInfoList != null) {
            for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
                zoneInfo.setIsSeekbarActive(isActive);
            }
        }
    }

    public void setIsSeekbarAvtiveVolSync(boolean isActive) {
        if (mZoneInfoList != null) {
            for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
                zoneInfo.setIsSeekbarAvtiveVolSync(isActive);
            }
        }
    }

    @Override
    public void changeIsSeekActive(boolean isActive) {
        if (mVolumeSyncListener != null) {
            mVolumeSyncListener.changeIsSeekActive(isActive);
        }

    }

    @Override
    public void delayDismissVolumeSyncDialog() {
        if (mVolumeSyncListener != null) {
            mVolumeSyncListener.delayDismissVolumeSyncDialog();
        }
    }
}
