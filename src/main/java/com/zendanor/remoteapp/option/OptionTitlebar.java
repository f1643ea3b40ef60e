/*
 * Provides a title bar with a text title and optional left and right buttons, wired up once the
 * layout is inflated. Each click on a button plays a sound effect, even when no listener is set,
 * and then reports which side was pressed to a single listener. The title and button setters do
 * nothing when the matching view is missing.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class OptionTitlebar extends RelativeLayoutEx implements View.OnClickListener {
    enum ButtonPosition {Left, Right};
    public interface OnListener {
        void OnClickButton(ButtonPosition position);
    }
    /**
     * Holds a single listener; a later setListener() call replaces the earlier one, and passing
     * null stops click reports.
     */
    private OnListener mListener;
    public void setListener(OnListener listener) {
        mListener = listener;
    }

    private View mLeftButton = null;
    private View mRightButton = null;
    private TextView mTitle = null;

    public OptionTitlebar(Context context) {
        super(context);
    }
    public OptionTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OptionTitlebar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mTitle = (TextView)findViewById(R.id.title);
        mLeftButton = findViewById(R.id.button_left);
        // The layout may leave out either button, so each one is only wired up when it is found.
        if (mLeftButton != null)
        {
            mLeftButton.setOnClickListener(this);
        }
        mRightButton = findViewById(R.id.button_right);
        if (mRightButton != null)
        {
            mRightButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v)
    {
        SoundEffect.start(1);
        if (null == mListener)
        {
            return;
        }

        // A click from any other view leaves the position null and reaches no listener.
        ButtonPosition position = null;
        if (v == mRightButton)
        {
            position = ButtonPosition.Right;
        }
        else if (v == mLeftButton)
        {
            position = ButtonPosition.Left;
        }
        if (position != null)
        {
            mListener.OnClickButton(position);
        }
    }

    public void setTitle(int id) {
        if (mTitle != null) {
            mTitle.setText(id);
        }
    }

    public void setTitle(String text) {
        if (mTitle != null) {
            mTitle.setText(text);
        }
    }

    /**
     * Returns null for a null position or a button missing from the layout, and the two setters
     * below then do nothing.
     */
    private View getButton(ButtonPosition position)
    {
        if (position != null)
        {
            switch (position)
            {
            case Left:
                return mLeftButton;
            case Right:
                return mRightButton;
            default:
                break;
            }
        }
        return null;
    }

    public void setButtonVisible(ButtonPosition position, int visibility)
    {
        View button = getButton(position);
        if (button != null)
        {
            button.setVisibility(visibility);
        }
    }

    public void setButtonEnable(ButtonPosition position, boolean enable)
    {
        View button = getButton(position);
        if (button != null)
        {
            button.setEnabled(enable);
        }
    }
}
