/*
 * Row layout that makes its child check box, del_check, the row's checked state, so any Checkable
 * call on the row reads or changes that box.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

/**
 * {@link PlaylistDeleteItem} class
 */
public class PlaylistDeleteItem extends RelativeLayoutEx implements Checkable {

    private CheckBox mCheckBox;

    public PlaylistDeleteItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlaylistDeleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaylistDeleteItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child can only be found once inflation has finished, so isChecked, setChecked and
        // toggle must not run before onFinishInflate.
        mCheckBox = (CheckBox)findViewById(R.id.del_check);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }
}
