/*
 * Abstract base for setup function screens. It provides an explanation text, a gray-out overlay
 * with its own text area, and a content area that subclasses fill. initialize(View) binds these
 * from the given view and must run before enableGrayOutView, which uses the overlay areas.
 * Subclasses pass the root of their included layout.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public abstract class SetupFuncBaseLayoutView extends Setup.SetupViewBase {

	protected TextView mExpTextView;
	private RelativeLayoutEx mGrayOutViewArea;
	private RelativeLayoutEx mGrayOutTextViewArea;
	protected TextView mGrayOutTextView;
	protected LinearLayoutEx mContentsViewArea;

	public SetupFuncBaseLayoutView(Context context) {
		this(context, null);
	}

	public SetupFuncBaseLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(View view) {
		mExpTextView = (TextView) view.findViewById(R.id.explanation_text_view);
		mGrayOutViewArea = (RelativeLayoutEx) view.findViewById(R.id.gray_out_area);
		mGrayOutTextViewArea = (RelativeLayoutEx) view.findViewById(R.id.gray_out_text_view_area);
		mGrayOutTextView = (TextView)view.findViewById(R.id.gray_out_text_view);

		// Screens start grayed out until a subclass hides the overlay.
		enableGrayOutView(true);

		mContentsViewArea = (LinearLayoutEx) view.findViewById(R.id.contents_area);
		// Drops content left over from an earlier initialize.
		mContentsViewArea.removeAllViews();
	}

	/**
	 * グレーアウトの表示切替
	 * @param enabled true : グレーアウトを表示, false : グレーアウトを非表示
	 */
	public void enableGrayOutView(boolean enabled) {
		// GONE, not INVISIBLE, so a hidden overlay takes no layout space. Both overlay areas are
		// always switched together.
		int visibility = enabled ? View.VISIBLE : View.GONE;
		mGrayOutViewArea.setVisibility(visibility);
		mGrayOutTextViewArea.setVisibility(visibility);
	}
}
