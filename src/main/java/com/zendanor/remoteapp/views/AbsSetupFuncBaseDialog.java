/*
 * Builds the common setup dialog frame from one layout: an explanation area that stays hidden
 * until setExpText supplies text, and an emptied contents area that subclasses fill with their own
 * rows.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class AbsSetupFuncBaseDialog extends CommonDialog {
	protected TextView mExpTextView;
	protected LinearLayoutEx mContentsViewArea;

	private RelativeLayoutEx mExpViewArea;

	public AbsSetupFuncBaseDialog(Context context, int theme) {
		super(context, theme);

		setContentView(R.layout.setup_func_dialog_common);

		mExpViewArea = (RelativeLayoutEx) findViewById(R.id.explanation_area);
		mExpTextView = (TextView) findViewById(R.id.explanation_text_view);
		mExpViewArea.setVisibility(View.GONE);

		mContentsViewArea = (LinearLayoutEx) findViewById(R.id.contents_area);
		// Clears any children declared in the layout so only rows added by subclasses appear.
		mContentsViewArea.removeAllViews();
	}

	// 説明文を表示する
	public void setExpText(String text) {
		// Once shown, the explanation area stays visible; nothing here hides it again.
		mExpViewArea.setVisibility(View.VISIBLE);
		mExpTextView.setText(text);
	}
}
