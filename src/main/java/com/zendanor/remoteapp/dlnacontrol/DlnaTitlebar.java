/*
 * Title bar view with a left and a right button, each shown as an image or a text label, and a
 * title in the middle. Taps on either button go through onClick to executeButton. executeButton
 * first offers the tap to the registered LeftRightButtonsListener and runs the built-in
 * executeAction only when the listener returns false. The title follows the connected renderer's
 * friendly name on refresh and on reconnection unless a static title has been set. refresh stores
 * the DlnaManagerCommon that executeAction and onRendererConnectionChanged read later, and it
 * clears the paused flag that onPaused sets.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

public class DlnaTitlebar
		extends CommonRelativeLayout
		implements View.OnClickListener
{
	/**
	 * Null until setButtonType assigns this side; executeButton then passes null on to
	 * executeAction, which returns false for it.
	 */
	private LeftRightButtons.ButtonType mCurrenButtonTypeLeft;
	private LeftRightButtons.ButtonType mCurrenButtonTypeRight;
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private TextView  mLeftText;
	private TextView  mRightText;
	private VariableSizeTextView mTitleText;
	private LeftRightButtonsListener mTitlebarListener = null;
	private DlnaManagerCommon mDlnaManagerCommon;
	/**
	 * Set by onPaused and cleared by refresh; while true, onClick ignores button taps.
	 */
	private boolean mIsPaused = false;
	/**
	 * When true, refresh and onRendererConnectionChanged leave the title text alone.
	 */
	private boolean mIsTitleStatic = false;

	public DlnaTitlebar(final Context context)
	{
		super(context);
	}

	public DlnaTitlebar(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public DlnaTitlebar(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused()
	{
		super.onPaused();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The layout must supply all five ids; until this runs the side views are null, and
		// setButtonType then only stores the type.
		mLeftImage = (ImageView)findViewById(R.id.left_image);
		mRightImage = (ImageView)findViewById(R.id.right_image);
		mLeftText  = (TextView)findViewById(R.id.left_text);
		mRightText = (TextView)findViewById(R.id.right_text);
		mTitleText = (VariableSizeTextView)findViewById(R.id.titlebar_title);
		mLeftImage.setOnClickListener(this);
		mRightImage.setOnClickListener(this);
		mLeftText.setOnClickListener(this);
		mRightText.setOnClickListener(this);
		mTitleText.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// Runs before the paused check, so ignored taps still make the sound call.
		SoundEffect.start(1);

		if (mIsPaused)
		{
			return;
		}
		// The title also sends clicks here but matches neither branch, so title taps trigger no
		// action.
		if (v.equals(mLeftImage) || v.equals(mLeftText))
		{
			SoundEffect.start(1);
			executeButton(ButtonPosition.LEFT);
		}
		else if (v.equals(mRightImage) || v.equals(mRightText))
		{
			executeButton(ButtonPosition.RIGHT);
		}
	}

	public static enum ButtonPosition
	{
		LEFT,
		RIGHT,
	}
	
	/**
	 * Returns true when the listener consumed the tap or the built-in action applied. Example:
	 * right type BACK and no listener: doButtonTap gives false, the type stays BACK, and
	 * executeAction returns true. If a listener returns true instead, the type becomes NONE and
	 * the built-in action is skipped.
	 */
	public boolean executeButton(ButtonPosition position)
	{
		LeftRightButtons.ButtonType type;

		if(position == ButtonPosition.LEFT)
		{
			type = mCurrenButtonTypeLeft;
		}
		else
		{
			type = mCurrenButtonTypeRight;
		}
		
		boolean isTouchEnd = doButtonTap(position, type);
		if (isTouchEnd)
		{
			type = LeftRightButtons.ButtonType.NONE;
		}
		if (type != LeftRightButtons.ButtonType.NONE)
		{
			isTouchEnd = executeAction(type);
		}
		return isTouchEnd;
	}

	/**
	 * Returns the listener's answer for this side, or false when no listener is set, meaning the
	 * tap was not consumed.
	 */
	private boolean doButtonTap(ButtonPosition position, LeftRightButtons.ButtonType type)
	{
		if (mTitlebarListener != null)
		{
			switch(position)
			{
				case LEFT:
					return mTitlebarListener.onLeftButtonTap(type);
				case RIGHT:
					return mTitlebarListener.onRightButtonTap(type);
			}
		}
		return false;
	}
	
	/**
	 * Same decision as executeButton, but with the listener result inverted into isTouchEnd. The
	 * built-in action runs when there is no listener or the listener returns false, and its result
	 * is discarded.
	 */
	public void executeLeftButtonAction()
	{
		LeftRightButtons.ButtonType type = LeftRightButtons.ButtonType.NONE;
		boolean isTouchEnd =  true;
		if (mTitlebarListener != null)
		{
			isTouchEnd = !mTitlebarListener.onLeftButtonTap(mCurrenButtonTypeLeft);
		}

		if (isTouchEnd)
		{
			type = mCurrenButtonTypeLeft;
		}
		if (type != LeftRightButtons.ButtonType.NONE)
		{
			executeAction(type);
		}
	}

	public void executeRightButtonAction()
	{
		LeftRightButtons.ButtonType type = LeftRightButtons.ButtonType.NONE;

		boolean isTouchEnd = true;
		if (mTitlebarListener != null)
		{
			isTouchEnd = !mTitlebarListener.onRightButtonTap(mCurrenButtonTypeRight);
		}
		if (isTouchEnd)
		{
			type = mCurrenButtonTypeRight;
		}
		if (type != LeftRightButtons.ButtonType.NONE)
		{
			executeAction(type);
		}
	}

	public void setTitlebarListener(LeftRightButtonsListener listener)
	{
		mTitlebarListener = listener;
	}
	
	public LeftRightButtons.ButtonType getButtonType(ButtonPosition position)
	{
		if(position == ButtonPosition.LEFT)
		{
			return mCurrenButtonTypeLeft;
		}
		else
		{
			return mCurrenButtonTypeRight;
		}
	}
	
	/**
	 * Stores the type even before inflation; the visibility switch runs only once the side's views
	 * have been found. BACK, SERVERS, HOME_BACK and HOME_FLIP show the image without setting a
	 * drawable, so the view keeps whatever image it already holds. Switching on a null type throws
	 * NullPointerException.
	 */
	public void setButtonType(ButtonPosition position, LeftRightButtons.ButtonType type)
	{
		ImageView image = null;
		TextView text = null;
		switch(position)
		{
		case LEFT:
			image = mLeftImage;
			text = mLeftText;
			mCurrenButtonTypeLeft = type;
			break;
		case RIGHT:
			image = mRightImage;
			text = mRightText;
			mCurrenButtonTypeRight = type;
			break;
		}

		if (image == null || text == null)
		{
			return;
		}
		switch(type)
		{
		case NONE:
			image.setVisibility(View.INVISIBLE);
			text.setVisibility(View.INVISIBLE);
			break;
		case BACK:
		case SERVERS:
		case HOME_BACK:
		case HOME_FLIP:
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.INVISIBLE);
			break;
		case DELETE:
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.INVISIBLE);
			image.setImageResource(R.drawable.button_delete_playlist);
			break;
		case DONE:
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.INVISIBLE);
			image.setImageResource(R.drawable.button_done);
			break;
		case REFRESH:
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.INVISIBLE);
			image.setImageResource(R.drawable.navigation_button_refresh);
			break;
		case CLOSE:
			image.setVisibility(View.INVISIBLE);
			text.setVisibility(View.VISIBLE);
			text.setText(R.string.wd_text_btn_close);
			text.setAllCaps(true);
			break;
		case NOW_PLAYING:
			image.setVisibility(View.INVISIBLE);
			text.setVisibility(View.VISIBLE);
			text.setText(R.string.wd_now_playing);
			break;
		default:
			image.setVisibility(View.INVISIBLE);
			text.setVisibility(View.INVISIBLE);
			break;
		}
	}

	public void setButtonType(LeftRightButtons.ButtonType left, LeftRightButtons.ButtonType right)
	{
		setButtonType(ButtonPosition.LEFT, left);
		setButtonType(ButtonPosition.RIGHT, right);
	}
	
	/**
	 * HOME_BACK, NOW_PLAYING and BACK return true, while any other type and null return false.
	 * BACK has no side effect here, so its true only reports that the tap is finished.
	 */
	public boolean executeAction(LeftRightButtons.ButtonType type)
	{
		boolean isApplied = false;
		LogUtil.d("Button type:" + type);

		if (type == null) return isApplied;
		switch(type)
		{
		case HOME_BACK:
			ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();
			// Reads the manager stored by refresh, so refresh must have run first. The home
			// command is sent only when the renderer is an AV receiver and local music is not in
			// use, yet HOME_BACK counts as applied either way.
			if (mDlnaManagerCommon.getRenderer().isTypeAvReceiver() && !DlnaStatusHolder.isLocalMusic())
			{
				dlnaControl.netUdbHome();
			}
			isApplied = true;
			break;
		case NOW_PLAYING:
			dlnaControl = DlnaStatusHolder.getDlnaControl();
			dlnaControl.startPlayback();
			isApplied = true;
			break;

		case BACK:
			isApplied = true;
			break;
		}
		return isApplied;
	}
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon)
	{
		// Clearing the pause set by onPaused lets button taps act again.
		mIsPaused = false;
		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		// A null renderer or a static title leaves the current text unchanged.
		if ((info != null) && (!mIsTitleStatic))
		{
			mTitleText.setText(info.getFriendlyName());
		}
		// Sets the title to its own current text, so it is reapplied even when no renderer name
		// was set above.
		mTitleText.setText(mTitleText.getText());
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnected)
	{
		// A disconnect leaves the last name in place; only a connect updates it, using the manager
		// stored by the last refresh.
		if (isConnected)
		{
			if (!mIsTitleStatic)
			{
				mTitleText.setText(mDlnaManagerCommon.getRenderer().getFriendlyName());
			}
		}
	}

	public void setTitleStatic(boolean isStatic)
	{
		mIsTitleStatic = isStatic;
	}

	public void setTitleTextStatic(CharSequence charSequence)
	{
		// Marking the title static keeps this text through later refresh and reconnect calls.
		mIsTitleStatic = true;
		mTitleText.setAutoSizedText(charSequence);
	}

	public void setTitleTextStatic(int resourceId)
	{
		mIsTitleStatic = true;
		mTitleText.setAutoSizedText(resourceId);
	}

	public VariableSizeTextView getTitleText()
	{
		return mTitleText;
	}

}
