/*
 * Static helpers that wire up rows on setup screens. Most find an existing view by id, make it
 * visible, set its title and click listener, and tag the clickable part with its Setup.SetupViews
 * target. The create helpers inflate a new row, configure it and append it to a parent. Listeners
 * read the target from the tag: either the SetupViews value itself or a
 * CheckboxTextArrowViewHolder.
 */
package com.zendanor.remoteapp.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;

public final class SettingsUtil {
	// プライベートなコンストラクタ
	private SettingsUtil() {
	}

	/**
	 * resId must name a TwoLineListItem that contains btn_next. Only that button gets the listener
	 * and the tag; the text lines are not clickable through this call.
	 */
	static TwoLineListItem setTwoTextArrowView(View v,
			View.OnClickListener listener, int resId, int title,
			Setup.SetupViews setupView) {
		final TwoLineListItem twoLineText = (TwoLineListItem) v
				.findViewById(resId);
		twoLineText.setVisibility(View.VISIBLE);
		View nextButton = twoLineText
				.findViewById(R.id.btn_next);
		nextButton.setClickable(true);
		nextButton.setOnClickListener(listener);
		nextButton.setTag(setupView);
		TextView text1 = twoLineText.getText1();
		text1.setText(title);
		TextView text2 = twoLineText.getText2();
		text2.setText(""); // 2行目は表示しないため、空文字列を設定する。
		return twoLineText;
	}

	/**
	 * Returns the item_text TextView rather than the clickable layout, whereas setTextView returns
	 * the layout.
	 */
	static View setTextArrowView(View v, View.OnClickListener listener,
			int resId, int title, Setup.SetupViews setupView) {
		LinearLayout layout = (LinearLayout) v.findViewById(resId);
		layout.setVisibility(View.VISIBLE);
		layout.setClickable(true);
		layout.setOnClickListener(listener);
		layout.setTag(setupView);
		TextView text = (TextView) layout.findViewById(R.id.item_text);
		text.setText(title);
		return text;
	}

	/**
	 * Reuses setTextArrowView, then sets the arrow image's visibility. For example, passing
	 * View.GONE hides the arrow while the row stays clickable and tagged.
	 */
	static View setTextArrowView2(View v, View.OnClickListener listener,
			int resId, int title, Setup.SetupViews setupView, int visibility) {
		View text = setTextArrowView(v, listener, resId, title,
				setupView);
		LinearLayout layout = (LinearLayout) v.findViewById(resId);
		ImageView next = (ImageView) layout.findViewById(R.id.btn_next);
		next.setVisibility(visibility);
		return text;
	}

	/**
	 * Sets no tag, so the listener must tell rows apart by the view itself. The check mark
	 * drawable is replaced with the shared checkbox.
	 */
	static CheckedTextView setCheckedTextView(View v,
			View.OnClickListener listener, int resId, int title) {
		CheckedTextView check = (CheckedTextView) v.findViewById(resId);
		check.setVisibility(View.VISIBLE);
		check.setCheckMarkDrawable(R.drawable.button_checkbox);
		check.setOnClickListener(listener);
		check.setText(title);
		return check;
	}

	/**
	 * Sets no tag, and it returns the layout, not its text view.
	 */
	static View setTextView(View v, View.OnClickListener listener, int resId,
			int title) {
		LinearLayout layout = (LinearLayout) v.findViewById(resId);
		layout.setVisibility(View.VISIBLE);
		layout.setOnClickListener(listener);
		TextView text = (TextView) layout.findViewById(R.id.item_text);
		text.setText(title);
		return layout;
	}

	static LeftCheckedTextView setLeftCheckedTextView(View v,
			View.OnClickListener listener, int resId, int title) {
		LeftCheckedTextView textView = (LeftCheckedTextView) v
				.findViewById(resId);
		textView.setVisibility(View.VISIBLE);
		textView.setCheckMarkDrawable(R.drawable.button_checkbox);
		textView.setText(title);
		textView.setOnClickListener(listener);
		return textView;
	}


	/**
	 * The same listener goes on both the checkbox text and the arrow. Only the arrow carries the
	 * view holder as its tag, which lets the listener tell the two clicks apart. With a null
	 * viewKey the arrow is removed with GONE and the holder is not attached. The returned checkbox
	 * has already been added to the parent.
	 */
	static LeftCheckedTextView createCheckboxTextArrowView(
			LayoutInflater inflater, ViewGroup parent, View.OnClickListener listener,
			String text, Setup.SetupViews viewKey) {

		View root = inflater.inflate(R.layout.setup_item_checkbox_text_arrow,
				parent, false);
		LeftCheckedTextView checkboxTextView = (LeftCheckedTextView) root
				.findViewById(R.id.list_item);
		checkboxTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		checkboxTextView.setText(text);
		checkboxTextView.setOnClickListener(listener);

		CheckboxTextArrowViewHolder viewHolder = new CheckboxTextArrowViewHolder();
		viewHolder.mSetupView = viewKey;
		viewHolder.mLeftCheckedTextView = checkboxTextView;

		View btnNext = root.findViewById(R.id.btn_next);
		if (viewKey != null) {
			btnNext.setClickable(true);
			btnNext.setOnClickListener(listener);
			btnNext.setTag(viewHolder);
		} else {
			btnNext.setVisibility(View.GONE);
		}
		parent.addView(root);
		return checkboxTextView;
	}

	public static CheckedTextView createCheckboxTextView(LayoutInflater inflater,
			ViewGroup parent, View.OnClickListener listener, String text) {

		View root = inflater.inflate(R.layout.setup_item_text_checkbox, parent,
				false);

		// The layout's root view must itself be a CheckedTextView.
		CheckedTextView checkboxTextView = (CheckedTextView) root;
		checkboxTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		checkboxTextView.setText(text);
		checkboxTextView.setOnClickListener(listener);
		parent.addView(root);
		return checkboxTextView;
	}

	/**
	 * Tag payload for the arrow button: the screen to open plus the checkbox in the same row.
	 */
	static class CheckboxTextArrowViewHolder {
		Setup.SetupViews mSetupView;
		LeftCheckedTextView mLeftCheckedTextView;
	}
}
