/*
 * An ImageView subclass with no behavior of its own; its three constructors pass straight to
 * ImageView so it can be built in code or from layout XML.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class OpenQueueButton extends ImageView {
    public OpenQueueButton(Context context) {
        super(context);
    }

    public OpenQueueButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenQueueButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
