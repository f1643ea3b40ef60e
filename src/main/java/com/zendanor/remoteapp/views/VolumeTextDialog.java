/*
 * Shows a small popup with a volume value, an optional headphone label and a unit label above a
 * down-pointing arrow, placed at a point on the screen. Each constructor runs setInitDialog, which
 * sets up the window and inflates the default layout through setLayout. changeDialogLayout
 * inflates another layout and finds the views again. The styling in setLayout depends on whether
 * the zone select dialog registered with EventRelayListener is showing. setScreenSize should come
 * before setDialogPos, whose offsets are computed from that rectangle; setDialogPos then moves the
 * arrow through setDownArrowPos.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonDialog;

public class VolumeTextDialog extends CommonDialog {
    private TextView mVolumeTextView;
    private TextView mVolumeUnitView;
    private TextView mVolumeHeadPhoeTextView;
    private int mLayoutResID = 0;
    /**
     * Last text passed to setSeekbarText, kept so that setLayout can put the same value into a
     * newly inflated text view.
     */
    private String mVolumeValue;
    private ImageView mArrowDown;
    private View mMainView;
    /**
     * Bounds used by setDialogPos; it stays an empty Rect until setScreenSize replaces it, and
     * then the offsets equal the raw coordinates.
     */
    private Rect mScreenRect = new Rect();
    /**
     * Despite their names, mScreenWidth and mScreenHeight hold the window x and y offsets last
     * computed by setDialogPos.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    private int mDialogHeight;

    public VolumeTextDialog(Context context) {
        super(context);
        setInitDialog();
    }

    public VolumeTextDialog(Context context, int theme) {
        super(context, theme);
        setInitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
    }

    @Override
    public void show() {
        super.show();
        LogUtil.IN();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.IN();
    }

    @SuppressLint("NewApi")
    private void setLayout() {
        // Inflating replaces the previous content, so every view field is looked up again; an id
        // missing from the layout leaves its field null, and the null checks below allow for that.
        setContentView(mLayoutResID);
        Resources res = getContext().getResources();
        mVolumeTextView = (TextView) findViewById(R.id.volumecontrol_volume_text);
        TextView volumeDbView = (TextView) findViewById(R.id.volumecontrol_volume_db);
        mVolumeHeadPhoeTextView = (TextView) findViewById(R.id.volumecontrol_headphone_text);
        if (mVolumeTextView != null) {
            mVolumeTextView.setText(mVolumeValue);
        }
        // Same id as volumeDbView, so setUnitTextVisible shows or hides the text that is
        // recoloured below.
        mVolumeUnitView = (TextView) findViewById(R.id.volumecontrol_volume_db);
        mArrowDown = (ImageView) findViewById(R.id.arrow_down);
        mMainView = findViewById(R.id.main_layout_all);

        if (res != null) {
            // Styling is applied only when a zone select dialog is registered; otherwise the
            // layout keeps its own arrow, background and colours. The zones popover drawables are
            // used while that dialog is showing, and the plain ones while it is registered but
            // hidden.
            if (EventRelayListener.getZoneSelectDialog() != null) {
                int verSdk = Build.VERSION.SDK_INT;
                if (EventRelayListener.getZoneSelectDialog().isShowing()) {
                    if (mArrowDown != null) {
                        mArrowDown.setImageDrawable(res.getDrawable(R.drawable.volume_zones_popover_arrow_down));
                    }
                    if (mMainView != null) {
                        // setBackground exists only from API level 16, so older platforms take
                        // setBackgroundDrawable; the NewApi suppression covers this branch.
                        if (verSdk < 16) {
                            mMainView.setBackgroundDrawable(res.getDrawable(R.drawable.volume_zones_popover_background));
                        } else {
                            mMainView.setBackground(res.getDrawable(R.drawable.volume_zones_popover_background));
                        }
                    }
                    if (mVolumeTextView != null) {
                        mVolumeTextView.setTextColor(res.getColor(R.color.volumecontrol_seekbar_textview_text_color_multi));
                    }
                    if (volumeDbView != null) {
                        volumeDbView.setTextColor(res.getColor(R.color.volumecontrol_seekbar_textview_text_color_multi));
                    }
                } else {
                    if (mArrowDown != null) {
                        mArrowDown.setImageDrawable(res.getDrawable(R.drawable.volume_popover_arrow_down));
                    }
                    if (mMainView != null) {
                        if (verSdk < 16) {
                            mMainView.setBackgroundDrawable(res.getDrawable(R.drawable.volume_popover_background));
                        } else {
                            mMainView.setBackground(res.getDrawable(R.drawable.volume_popover_background));
                        }
                    }
                    if (mVolumeTextView != null) {
                        mVolumeTextView.setTextColor(res.getColor(R.color.volumecontrol_seekbar_textview_text_color));
                    }
                    if (volumeDbView != null) {
                        volumeDbView.setTextColor(res.getColor(R.color.volumecontrol_seekbar_textview_text_color));
                    }
                }
            }
        }
    }

    public void setDialogHeight() {
        mDialogHeight = getWindow().getDecorView().getHeight();
    }

    /**
     * Inflates right away: the text comes back from mVolumeValue, but the headphone and unit
     * visibility return to the layout defaults until they are set again.
     */
    public void changeDialogLayout(int layoutResID) {
        mLayoutResID = layoutResID;
        setLayout();
    }

    /** Set the Text on the VolumeTextDialog. */
    public void setSeekbarText(CharSequence volText, int headphone) {
        mVolumeValue = String.valueOf(volText);
        if (mVolumeTextView != null) {
            mVolumeTextView.setText(volText);
        }

        // Only the value 1 shows the headphone label; any other value hides it with GONE, so it
        // takes no space.
        if (headphone == 1) {
            mVolumeHeadPhoeTextView.setVisibility(View.VISIBLE);
        } else {
            mVolumeHeadPhoeTextView.setVisibility(View.GONE);
        }
    }

    /** Set Unit TextView Visible. */
    public void setUnitTextVisible(boolean visible) {
        if (mVolumeUnitView != null) {
            int unitVisibility = visible ? View.VISIBLE : View.GONE;
            mVolumeUnitView.setVisibility(unitVisibility);
        }
    }

    public void setScreenSize(Rect t_rect) {
        mScreenRect = t_rect;
    }

    public void setDialogPos(float posX, float posY) {
        // Offsets are measured from the middle of the rectangle: with right 1080 and posX 900, x =
        // 900 - 540 = 360; with top 100, bottom 1900 and posY 500, y = 500 - (900 + 100) = -500.
        mScreenWidth = (int) posX - (mScreenRect.right / 2);
        mScreenHeight =
            (int) posY
                - ((mScreenRect.bottom - mScreenRect.top) / 2 + mScreenRect.top);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = 0;
        lp.x = mScreenWidth;
        lp.y = mScreenHeight;
        getWindow().setAttributes(lp);
        // The arrow is shifted using the same x so that it keeps pointing at posX near a screen
        // edge.
        setDownArrowPos(posX);
    }

    public void setDownArrowPos(float posX) {
        if (mArrowDown != null) {
            // With no main view the arrow is simply centred, which requires RelativeLayout layout
            // params.
            if (mMainView == null) {
                RelativeLayout.LayoutParams arrowLp =
                    (RelativeLayout.LayoutParams) mArrowDown.getLayoutParams();
                arrowLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mArrowDown.setLayoutParams(arrowLp);
            } else {
                Point size = new Point();
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getSize(size);
                int screenWidth = size.x;

                // With a 400 px main view, posX 100 gives -100; on a 1080 px screen, posX 1000
                // gives 200 - 80 = 120. Otherwise, including while the width is still 0 before
                // layout, the offset is 0.
                if (posX < mMainView.getWidth() / 2) {
                    mArrowDown.setTranslationX(posX - mMainView.getWidth() / 2);
                } else if ((screenWidth - posX) < mMainView.getWidth() / 2) {
                    mArrowDown.setTranslationX(mMainView.getWidth() / 2 - (screenWidth - posX));
                } else {
                    mArrowDown.setTranslationX(0);
                }
            }
        }
    }

    private void setInitDialog() {
        // A transparent background and no dimming leave only the layout's drawables visible;
        // NOT_TOUCH_MODAL lets touches outside the popup reach the windows behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Must come before setContentView, which setLayout calls next, or the platform rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayoutResID = R.layout.volumecontrol_seekbar_textview;
        setLayout();
    }
}
