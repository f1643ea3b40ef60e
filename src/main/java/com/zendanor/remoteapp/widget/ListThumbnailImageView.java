/*
 * An ImageView that can drop the layout request a bitmap change would normally trigger.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ListThumbnailImageView extends ImageView {

    private boolean mRequestLayout = true;

    public ListThumbnailImageView(Context context) {
        super(context);
    }

    public ListThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * With requestLayout false, any requestLayout made while the bitmap is set is dropped; the
     * flag goes back to true afterwards so later requests go through.
     */
    public void setImageBitmap(Bitmap bm, boolean requestLayout) {
    	mRequestLayout = requestLayout;
    	setImageBitmap(bm);
    	mRequestLayout = true;
    }
    
    @Override
    public void requestLayout() {
    	if(mRequestLayout) {
	        super.requestLayout();
    	}
    }
}
