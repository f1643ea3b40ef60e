/*
 * A custom layout with a left and a right button slot, each made of an image view and a text view,
 * whose look and tap behavior come from the ButtonType assigned to that slot. setButtonType
 * records the type for a position, chooses whether the image or the text is visible, and sizes
 * visible text either to a fixed 9 for Italian, Spanish and Polish or through setAutoSizedText. A
 * tap goes first to the registered LeftRightButtonsListener, and only when that returns false, or
 * no listener is set, does executeAction run the built-in navigation. onPaused blocks taps until
 * refresh is called.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class LeftRightButtons
	extends CommonRelativeLayout
	implements View.OnClickListener
{
	public enum ButtonPosition
	{
		LEFT,
		RIGHT
	} // end of enum ButtonPosition


	public enum ButtonType
	{
		NONE,            //!< No Operation
		HOME_FLIP,       //!< Switch to Home Screen (Flipper)
		HOME_BACK,       //!< Switch to Home Screen (Back)
		NOW_PLAYING,     //!< Switch to Now Playing Screen
		SOURCE_CONTROL,  //!< Switch to Source Control Screen
		BACK,            //!< Back
		SERVERS,         //!< Switch to Servers Screen
		SETUP,           //!< Switch to Setup Screen
		SEARCH,          //!< Search
		FAVORITE,        //!< Add Favorite
		FAVORITE_PB,     //!< Favorite playback
		CLOSE,
		DONE,
		DELETE,
		REFRESH
	} // end of enum ButtonType


	private static final int DEFAULT_FONT_SIZE_SP = 15;


	// ----------------------------------------------
	// Attributes
	// ----------------------------------------------
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private TextView mLeftText;
	private TextView mRightText;
	/**
	 * Type last assigned to each slot; it stays null until setButtonType is called for that
	 * position, and it is what onClick hands to the listener and to executeAction.
	 */
	private ButtonType mCurrenButtonTypeLeft;
	private ButtonType mCurrenButtonTypeRight;
	private LeftRightButtonsListener mListener;
	private DlnaManagerCommon mManager = null;
	/**
	 * Set by onPaused and cleared by refresh; while true, onClick drops every tap before even the
	 * sound effect plays.
	 */
	private boolean mIsPaused = false;


	// ----------------------------------------------
	// Constructor
	// ----------------------------------------------
	public LeftRightButtons(Context context) {
		super(context);
		mListener = null;
	}


	public LeftRightButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListener = null;
	}


	public LeftRightButtons(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mListener = null;
	}


	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// These four fields must be filled here before setButtonType can change any view, because
		// until then setButtonType records the type but returns at its null check.
		mLeftImage = (ImageView) findViewById(R.id.left_image);
		mRightImage = (ImageView) findViewById(R.id.right_image);
		mLeftText = (TextView) findViewById(R.id.left_text);
		mRightText = (TextView) findViewById(R.id.right_text);

		// Image and text of one side share this listener, so onClick tells the sides apart only by
		// view id.
		mLeftImage.setOnClickListener(this);
		mRightImage.setOnClickListener(this);
		mLeftText.setOnClickListener(this);
		mRightText.setOnClickListener(this);
	} // end of onFinishInflate()


	/**
	  * onClick (Callback of View.OnClickListener)
	  */
	@Override
	public void onClick(View view)
	{
		if ( mIsPaused ) {
			return;
		}

		boolean result = false;
		int viewId = view.getId();
		ButtonType buttonType = ButtonType.NONE;

		// Plays for every tap that reaches this point, whether or not any action follows.
		SoundEffect.start(1);

		if ( viewId == R.id.left_image ||
			viewId == R.id.left_text ) {
			// Click Left Button
			LogUtil.d("Left button tap");

			if ( mListener != null ) {
				result = mListener.onLeftButtonTap(mCurrenButtonTypeLeft);
			}

			// True from the listener means it handled the tap; buttonType then stays NONE and no
			// built-in action runs.
			if ( result == false ) {
				buttonType = mCurrenButtonTypeLeft;
			}
		}
		else if ( viewId == R.id.right_image ||
				viewId == R.id.right_text ) {

			// Click Right Button
			LogUtil.d("Right button tap");

			if ( mListener != null ) {
				result = mListener.onRightButtonTap(mCurrenButtonTypeRight);
			}

			if ( result == false ) {
				buttonType = mCurrenButtonTypeRight;
			}
		}

		// Execute button action
		if (buttonType != ButtonType.NONE) {
			// The boolean result of executeAction is ignored here.
			executeAction(buttonType);
		}

	} // end of onClick(View)


	public void setButtonListener(LeftRightButtonsListener listener) {
		mListener = listener;
	} // end of setButtonListener(LeftRightButtonsListener)


	/**
	 * Any position other than LEFT returns the right slot's type.
	 */
	public ButtonType getButtonType(ButtonPosition position) {
		if (position == ButtonPosition.LEFT) {
			return mCurrenButtonTypeLeft;
		}
		else {
			return mCurrenButtonTypeRight;
		}
	} // end of getButtonType()


	public void setButtonType(ButtonPosition position, ButtonType buttonType)
	{
		LogUtil.d("Position=" + position + ", Type=" + buttonType);

		String languageCode;
		// The language is read on each call because it decides below whether text gets a fixed
		// size or an auto-fitted one.
		Locale currentLocale = getResources().getConfiguration().locale;
		languageCode = currentLocale.getLanguage();

		ImageView image = null;
		TextView text = null;

		switch ( position ) {
			case LEFT:
				image = mLeftImage;
				text = mLeftText;
				// The type is stored before the null check, so getButtonType reports it even if
				// the views are not inflated yet.
				mCurrenButtonTypeLeft = buttonType;
				break;

			case RIGHT:
				image = mRightImage;
				text = mRightText;
				mCurrenButtonTypeRight = buttonType;
				break;
		}

		if ( image == null || text == null ) {
			return;
		}

		// SETUP, CLOSE, DONE, DELETE and REFRESH fall to default and hide both views. Image-only
		// types other than FAVORITE and FAVORITE_PB keep whatever drawable the image already
		// shows.
		switch ( buttonType ) {
			case NONE:
				image.setVisibility(View.INVISIBLE);
				text.setVisibility(View.INVISIBLE);
				break;

			case HOME_FLIP:
			case HOME_BACK:
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.INVISIBLE);
				break;

			case NOW_PLAYING:
				image.setVisibility(View.INVISIBLE);
				text.setVisibility(View.VISIBLE);
				text.setText(R.string.wd_now_playing);
				break;

			case SOURCE_CONTROL:
				image.setVisibility(View.INVISIBLE);
				text.setVisibility(View.VISIBLE);
				text.setText(R.string.wd_source_control);
				break;

			case BACK:
			case SERVERS:
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.INVISIBLE);
				break;

			case SEARCH:
				image.setVisibility(View.INVISIBLE);
				text.setVisibility(View.VISIBLE);
				text.setText(R.string.wd_search);
				break;

			case FAVORITE:
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.INVISIBLE);
				image.setImageResource(R.drawable.select_icon_addfavorites);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setBackgroundResource(R.drawable.source_bg);
				break;

			case FAVORITE_PB:
				image.setVisibility(View.VISIBLE);
				text.setVisibility(View.INVISIBLE);
				image.setImageResource(R.drawable.select_icon_favorites);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setBackgroundResource(R.drawable.source_bg);
				break;

			default:
				image.setVisibility(View.INVISIBLE);
				text.setVisibility(View.INVISIBLE);
				break;
		}

		// Sizing runs after setText so the auto-fit measures the new string; hidden text is left
		// as is.
		if (text.getVisibility() == View.VISIBLE) {
			if (languageCode.equals("it") || languageCode.equals("es")
					|| languageCode.equals("pl")) {
				// The one-argument setTextSize takes scaled pixels, unlike the pixel size set in
				// the other branch.
				text.setTextSize(9);
			} else {
				// setAutoSizedText returns raw pixels, hence COMPLEX_UNIT_PX.
				int textSize = setAutoSizedText(text, DEFAULT_FONT_SIZE_SP);
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
	} // end of setButtonType(ButtonPosition, ButtonType)


	/**
	 * Left is set first, then right, each through the single-position overload.
	 */
	public void setButtonType(ButtonType leftTypeType, ButtonType rightType) {
		// Call setButtonType(ButtonPosition, ButtonType)
		setButtonType(ButtonPosition.LEFT, leftTypeType);
		setButtonType(ButtonPosition.RIGHT, rightType);
	} // end of setButtonType(ButtonType, ButtonType)


	/**
	 * Returns true for HOME_FLIP, HOME_BACK, BACK and SEARCH, false otherwise; BACK and SEARCH
	 * only log.
	 */
	private boolean executeAction(ButtonType buttonType)
	{
		LogUtil.IN();

		// Fetched for every type, though only HOME_FLIP uses it.
		HomeViewFlipper flipper = EventRelayListener.getHomeViewFlipper();

		switch (buttonType) {
			case NONE:
				{
					LogUtil.d("button type NONE");
				}
				break;

			case HOME_FLIP:
				{
					LogUtil.d("button type HOME(FLIP)");

					flipper.showHome();
					return true;
				}

			case HOME_BACK:
				{
					LogUtil.d("button type HOME(BACK)");

					Intent intent = new Intent ( getContext(), Home.class );
					// The context must be an Activity; finishing it after starting Home makes Home
					// replace the current screen.
					Activity activity = (Activity) getContext();
					activity.startActivity( intent );
					activity.finish();
					return true;
				}

			case BACK:
				{
					LogUtil.d("button type BACK");
				}
				return true;

			case SEARCH:
				{
					LogUtil.d("button type SEARCH");
				}
				return true;

			case SETUP:
				{
					LogUtil.d("button type SETUP");

					Intent intent = new Intent ( getContext(), Setup.class );
					Activity activity = (Activity) getContext();
					// Request code 1000 identifies this launch when the activity receives its
					// result.
					activity.startActivityForResult(intent, 1000);

					HomeStatusHolder.setFunctionExecuting(false);
				}
				break;

			default:
				break;

		}

		return false;
	} // end of executeAction()

	/**
	 * Fits one line of text into 70% of the view's measured width and 90% of its height, trying
	 * paint sizes 32 down to 9 and taking the first that fits, but never exceeding the default
	 * size. Example: 15 sp at scaledDensity 2 gives a 30 px default; in a 100x50 view the limits
	 * are 70 by 45, so if 20 px is the largest fitting size the result is 20. If nothing fits,
	 * including before measurement when width is 0, the default is returned.
	 */
	private int setAutoSizedText(View element, int defaultFontSize_Sp) {
		final String delims = "\n";
		String measureString;
		float fixedWidth = element.getMeasuredWidth() * 0.7f;
		float fixedHeight = element.getMeasuredHeight() * 0.9f;

		// Set default text size
		int textSize = (int) (defaultFontSize_Sp * getContext().getResources()
				.getDisplayMetrics().scaledDensity);

		// With two or more lines, the longer of the first two sets the width and the height check
		// is doubled.
		String splitStrings[] = ((TextView) element).getText().toString()
				.split(delims);
		measureString = splitStrings[0];
		if (splitStrings.length > 1) {
			if (splitStrings[0] != null && splitStrings[1] != null
					&& splitStrings[0].length() < splitStrings[1].length()) {
				measureString = splitStrings[1];
			}
		}

		// Adjust auto text size
		final int maxTextSize = 32;
		final int minTextSize = 8;
		final Paint textPaint = new Paint();
		// The strict comparison means size 8 itself is never tried.
		for (int i = maxTextSize; i > minTextSize; i--) {
			textPaint.setTextSize(i);
			final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			int measureHeight = (int) (Math.abs(fontMetrics.ascent) + fontMetrics.descent);
			if (splitStrings.length > 1) {
				measureHeight = measureHeight * 2;
			}
			int measureWidth = (int) textPaint.measureText(measureString);
			if (fixedHeight > measureHeight && fixedWidth > measureWidth) {
				// Only shrinks: a fitting size larger than the default is not used.
				if (i < textSize) {
					textSize = i;
				}
				break;
			}
		}
		return textSize;
	}

	/**
	 * Re-fits only the right text once the new size is known, and does so even when that text is
	 * hidden.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogUtil.IN();
		String languageCode;
		Locale currentLocale = getResources().getConfiguration().locale;
		languageCode = currentLocale.getLanguage();

		super.onSizeChanged(w, h, oldw, oldh);
		View child = mRightText;
		if (child != null) {
			if (languageCode.equals("it") || languageCode.equals("es")
					|| languageCode.equals("pl")) {
				((TextView) child).setTextSize(9);
			} else {
				int textSize = setAutoSizedText(child, DEFAULT_FONT_SIZE_SP);
				((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX,
						textSize);
			}
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		// Resumes tap handling and stores the manager passed in.
		mIsPaused = false;
		mManager = manager;
	}
} // end of class LeftRightButtons
