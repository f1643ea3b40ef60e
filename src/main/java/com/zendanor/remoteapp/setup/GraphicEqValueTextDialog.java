/*
 * Shows a small floating popup that displays a float value and places itself, along with a
 * down-arrow image, relative to a given screen point. The constructor configures the window and
 * inflates the layout at once, so setValue can be called before show. setDialogPosition reads the
 * rectangle stored by setScreenSize and the height captured by setDialogHeight, so those two
 * should be called first; until then the rectangle is all zeros and the height is zero. A touch on
 * the main layout dismisses the popup, while the window flags let touches outside it reach the
 * window underneath.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * Graphic eq value text dialog
 */
class GraphicEqValueTextDialog extends CommonDialog {

    private View mMainView;
    private TextView mValueTextView;
    /**
     * Starts as an all-zero rectangle, so until setScreenSize replaces it, setDialogPosition uses
     * the raw x and y as the offsets.
     */
    private Rect mScreenRect = new Rect();
    /**
     * Decor view height captured by setDialogHeight. It is zero until that call, and also zero if
     * read before the window has been laid out.
     */
    private int mDialogHeight;
    private ImageView mArrowDown;

    GraphicEqValueTextDialog(Context context) {
        super(context);
        setInitDialog();
    }

    public void setValue(float value) {
        if (mValueTextView != null) {
            mValueTextView.setText(String.valueOf(value));
        }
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

    /**
     * Runs from the constructor. FEATURE_NO_TITLE has to be requested before setContentView, which
     * is why the content view is set after all the window setup.
     */
    private void setInitDialog() {
        if (this.getWindow() != null) {
            // Background of window
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Remove dim amount
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // If touched outside of dialog, dialog doesn't dismiss.
            this.setCanceledOnTouchOutside(false);
            // Set FLAG_NOT_FOCUSABLE
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            // Set FLAG_NOT_TOUCH_MODAL
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Set FEATURE_NO_TITLE
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Set layout
        this.setContentView(R.layout.graphic_eq_bar_popup);

        mArrowDown = (ImageView) this.findViewById(R.id.arrow_down);
        mMainView = this.findViewById(R.id.main_layout_all);

        // Any touch on the main layout dismisses the popup and consumes the event.
        mMainView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        mValueTextView = (TextView) this.findViewById(R.id.value);
    }

    /**
     * Only meaningful after the dialog has been shown and laid out; earlier, getHeight returns
     * zero and the popup is not lifted by half its height.
     */
    void setDialogHeight() {
        if (this.getWindow() != null) {
            mDialogHeight = this.getWindow().getDecorView().getHeight();
        }
    }

    /**
     * Stores the caller's Rect by reference, so later changes the caller makes to it affect the
     * next positioning.
     */
    void setScreenSize(Rect screenRect) {
        mScreenRect = screenRect;
    }

    void setDialogPosition(float x, float y) {
        int disp_x;
        int disp_y;

        // Turns the point into an offset from the screen center, as used with gravity 0. Example:
        // right 1080, top 0, bottom 1920, x 300, y 800 gives disp_x 300 - 540 = -240 and disp_y
        // 800 - 960 = -160.
        disp_x = (int) x - (mScreenRect.right / 2);
        // The vertical center includes the top edge, so a rectangle starting below the status bar
        // shifts the midpoint down by that top value.
        disp_y = (int) y - (((mScreenRect.bottom - mScreenRect.top) / 2) + mScreenRect.top);

        if (this.getWindow() != null) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.gravity = 0;
            lp.x = disp_x;
            // Raises the window by half its measured height. Continuing the example with a height
            // of 200, lp.y becomes -160 - 100 = -260.
            lp.y = disp_y - (mDialogHeight / 2);
            this.getWindow().setAttributes(lp);
        }
        setDownArrowPos(x);
    }

    /**
     * Slides the arrow sideways so it keeps pointing at x when the popup would reach past a screen
     * edge. Example with a width of 400 and a screen of 1080: x 100 gives -100, x 1000 gives 200 -
     * 80 = 120, and x 500 gives 0.
     */
    private void setDownArrowPos(float x) {
        if (mArrowDown != null) {
            if (mMainView != null) {
                Point size = new Point();
                ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getSize(size);
                int screenWidth = size.x;

                if (x < mMainView.getWidth() / 2 ) {
                   mArrowDown.setTranslationX(x - mMainView.getWidth() / 2 );
                } else if (screenWidth - x < mMainView.getWidth() / 2 ) {
                   mArrowDown.setTranslationX(mMainView.getWidth() / 2 - (screenWidth - x) );
                } else {
                   mArrowDown.setTranslationX(0 );
                }
            } else {
                // Without the main view, the arrow falls back to centering in its parent, and this
                // cast requires that parent to be a RelativeLayout.
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mArrowDown
                        .getLayoutParams();
                rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mArrowDown.setLayoutParams(rp);
            }
        }
    }
}
