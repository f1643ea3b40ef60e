package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawn over an image: it takes the aspect ratio of its background image, so the
 * image is never distorted and children placed on it keep their place on the picture whatever
 * room the parent gives. A side the parent fixes exactly is kept; the other follows the ratio.
 */
public class ImageLayout extends RelativeLayout {

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable image = getBackground();
		// -1 marks a missing image. Drawables with no intrinsic size, such as colours, report -1
		// too, so both fall back below.
		final int imageWidth = (image != null) ? image.getIntrinsicWidth() : -1;
		final int imageHeight = (image != null) ? image.getIntrinsicHeight() : -1;
		// Without an image of known size this is a plain RelativeLayout.
		if (imageWidth <= 0 || imageHeight <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Example: a 400x200 image gives ratio 2.0, so an exact width of 300 yields a height of
		// 150.
		final float ratio = (float) imageWidth / imageHeight;

		int width;
		int height;
		if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
			width = widthSize;
			height = heightSize;
		} else if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
			height = Math.round(width / ratio);
			if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
				height = heightSize;
			}
		} else if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
			width = Math.round(height * ratio);
			if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
				width = widthSize;
			}
		} else {
			// Both sides free or bounded: the image's own size, shrunk to fit the bounds.
			width = imageWidth;
			height = imageHeight;
			if (widthMode == MeasureSpec.AT_MOST && width > widthSize) {
				width = widthSize;
				height = Math.round(width / ratio);
			}
			// This check runs after the width bound. When both bounds apply, the height one
			// decides last. The width it gives can only shrink, never grow past the image.
			if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
				height = heightSize;
				width = Math.round(height * ratio);
			}
		}

		// Children are measured against the exact computed size, so their places stay tied to the
		// picture.
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
