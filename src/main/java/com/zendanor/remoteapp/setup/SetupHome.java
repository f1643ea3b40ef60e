/*
 * An ImageButton subclass with no added behaviour. Its constructors let it be created in code or
 * inflated from XML.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SetupHome extends ImageButton {

	public SetupHome(Context context) {
		super(context);
	}

	public SetupHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetupHome(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
