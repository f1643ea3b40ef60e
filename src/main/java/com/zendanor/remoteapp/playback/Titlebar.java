/*
 * Title bar for the playback screen, made up of a title area, a left button and a configurable
 * right button, all acting on a weakly held control. The left button either moves the control back
 * a level or ends it, depending on the control's type, a flag and the device model. The right
 * button registers a favorite or opens the favorite list, according to its ButtonType. A timer
 * clears a NetUsbPlayer's killing flag after ten seconds, and across a rotation the button type
 * and flags are kept in SaveStates. initialize must run first so that the child views are found
 * and click handling is attached.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.MarqueeLinearLayout;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class Titlebar extends RelativeLayout implements OnClickListener, OrientationChangeInterface {

	public enum ButtonType {
		Non, Favorite, FavoritePb
	}

	private MarqueeLinearLayout mTitle;
	private ImageView mLeft;
	private ImageView mRight;

	/**
	 * Held weakly; clicks do nothing once it is unset or its control has been collected.
	 */
	private WeakReference<ControlBase> mControl;
	/**
	 * Set after a direct favorite registration; further Favorite clicks are ignored until
	 * onFavoritesRegisterd clears it.
	 */
	private boolean mIsFavorite = false;
    private ButtonType mRightButtonType;

    /**
     * When set, doLeftButton uses cursor navigation on a NetUsbPlayer instead of killing it.
     */
    private boolean mIsLeftCursorNeeded = false;

    /**
     * The last toast shown, kept so that a new result can cancel it first.
     */
    private Toast mToast = null;

	public Titlebar(Context context) {
		super(context);
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize() {
		mTitle = (MarqueeLinearLayout) findViewById(R.id.titlebar_title);
		mLeft = (ImageView) findViewById(R.id.titlebar_left);
		mLeft.setClickable(true);
		mLeft.setOnClickListener(this);
		mRight = (ImageView) findViewById(R.id.titlebar_right);
		mRight.setClickable(true);
		mRight.setOnClickListener(this);

		// The right button starts hidden until a type is set.
		setRightButtonType(Titlebar.ButtonType.Non);
	}

	public void setPlayback(ControlBase control) {
		mControl = new WeakReference<ControlBase>(control);
	}

	@Override
	public void onClick(View v) {
		// The click sound plays even when there is no control to act on.
		SoundEffect.start(1);
		if (mControl == null) {
			return;
		}
		ControlBase control = mControl.get();
		if (control == null) {
			return;
		}

		if (v.equals(mLeft)) {
			doLeftButton();
		} else if (v.equals(mRight)) {
			switch(mRightButtonType){
			case Favorite:
				if (mIsFavorite == true) {
					return;
				}
				RendererInfo renderer = null;
				try {
					renderer = control.getRenderer();
				} catch (IllegalStateException e) {
					// Without a renderer the click is dropped.
					return;
				}
				// When the renderer supports system favorites and the control is one of the two
				// players, a popup handles registration and mIsFavorite is left unset.
				if (renderer.isAvailableAddToSystemFavorite()
						&& (control instanceof NetUsbPlayer || control instanceof ContentPlayer)) {
					control.getFavoriteNumber();
					control.showFavoritePopup(control.createFavoritePopup());
					return;
				}
				// Set before registering, so repeat clicks are ignored until onFavoritesRegisterd
				// runs.
				mIsFavorite = true;
				showNotifyAddtoFavorite(control.registFavorite());

				return;

			case FavoritePb:
				control.showFavoriteRegisterCallListDialog();
				return;

			default:
				return;
			}

		}
	}


	protected void cancelKillingResetTimer(){
		if(mKillingResetTimer != null){
			mKillingResetTimer.cancel();
			mKillingResetTimer = null;
		}
	}

	// 一定時間後にKilling状態を解除する
	protected void setKillingResetTimer(final NetUsbPlayer player){
		// Timer(false) runs a non-daemon thread; the task runs on that thread rather than the UI
		// thread, TIMER_DURATION ms (10 s) after scheduling.
		mKillingResetTimer = new Timer(false);
		mKillingResetTimer.schedule(new TimerTask(){
			@Override
			public void run() {
                player.setIsKilling(false);
			}

		}, TIMER_DURATION);
	}

	// 登録結果に対応するメッセージをToastで表示する
	private void showNotifyAddtoFavorite(int registerNumber) {
	    // Cancels any toast still showing, so results replace each other instead of queuing.
	    if (mToast != null) {
	        mToast.cancel();
	        mToast = null;
	    }
	    // Results 1, 2 and 3 each pick a message string; any other value leaves mToast null and
	    // nothing is shown.
	    switch(registerNumber) {
	    case 1:
            mToast = Toast.makeText(
                getContext(),
                R.string.wd_online_favorite_added,
                NOTIFY_DURATION);
	        break;
	    case 2:
            mToast = Toast.makeText(
                getContext(),
                R.string.wd_online_already_exists,
                NOTIFY_DURATION);
	        break;
	    case 3:
            mToast = Toast.makeText(
                getContext(),
                R.string.wd_online_favorite_list_full,
                NOTIFY_DURATION);
	        break;
	    }

        if (mToast != null) {
	       mToast.setGravity(Gravity.CENTER, 0, 0);
	       mToast.show();
        }
	}

	/**
	 * A null type is treated as Non. Before initialize has found mRight, only the type is stored.
	 * Non hides the button with INVISIBLE, which keeps its space in the layout.
	 */
	public void setRightButtonType(ButtonType buttonType) {
	    if (buttonType == null) {
	        mRightButtonType = ButtonType.Non;
	    } else {
	        mRightButtonType = buttonType;
	    }
	    if (mRight == null) {
	        return;
	    }
		switch (mRightButtonType) {
		case Favorite:
			mRight.setImageResource(R.drawable.select_icon_addfavorites);
			mRight.setVisibility(View.VISIBLE);
			break;

		case FavoritePb:
			mRight.setImageResource(R.drawable.select_icon_favorites);
			mRight.setVisibility(View.VISIBLE);
			break;

		default:
			mRight.setVisibility(View.INVISIBLE);
			break;
		}
	}


	public void setTitleLine(CharSequence chars) {
        // The title is cleared here and cleared again in setTitleView.
        if (mTitle != null) {
            mTitle.removeAllViews();
        }
		// Any CharSequence type is converted to a String; null stays null.
		setTitleView(chars != null ? chars.toString() : null);
	}

	public void setTitleLine(int resId) {
        if (mTitle != null) {
            mTitle.removeAllViews();
        }
		setTitleView(getResources().getString(resId));
	}


    public void setTitleView(String titleString) {

        if (mTitle != null) {
            mTitle.removeAllViews();
        }

        LogUtil.d("title=" + titleString);

        // This pixel dimension is used as the text size in pixels.
        int innerDividerWidthPx = getResources().getDimensionPixelSize(R.dimen.playback_common_titlebar_textsize);
        TextView textView = createTextView(titleString, innerDividerWidthPx, false);
        mTitle.addView(textView);
    }

	/**
	 * The text is single-line and ellipsized at the end; isSpecial makes it bold, and the only
	 * caller shown passes false.
	 */
	private TextView createTextView(String text, int textSize, boolean isSpecial) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(getResources().getColor(R.color.text_color));
		textView.setIncludeFontPadding(false);
		if (isSpecial) {
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setSingleLine();
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		return textView;
	}

    public void onFavoritesRegisterd() {
        mIsFavorite = false;
    }

	void setNetUsbLeftCursor(boolean isNeeded){
		mIsLeftCursorNeeded = isNeeded;

	}

    public boolean getNetUsbLeftCursor() {
        return mIsLeftCursorNeeded;
    }

    public void doLeftButton() {
        if (mControl != null) {
            ControlBase control = mControl.get();
            if (control == null) {
                return;
            }
            // Cursor navigation applies only to a NetUsbPlayer with the left cursor enabled; every
            // other control is killed.
            if ((control instanceof NetUsbPlayer) && mIsLeftCursorNeeded) {

                final NetUsbPlayer player = ((NetUsbPlayer) control);

                // With a model type of 0 or more, internet radio gets its own handling: it goes
                // back to the top if entered from NetUsb, and is killed otherwise.
                if (control.mManagerCommon.getRenderer().getModelType() >= 0) {
                    if (player.isInternetRadio()) {
                        if (player.getFromNetUsb()) {
                            // NetUsbから来た場合は最上位まで戻る
                            player.top();
                        } else {
                            // それ以外は終了する
                            control.kill();
                        }
                    } else {
                        // isKilling blocks further cursorLeft calls until the timer clears it 10 s
                        // later, so repeated taps in that window do nothing; cancelling the old
                        // timer first leaves at most one reset pending.
                        if (! player.isKilling()) {
                            player.cursorLeft();

                            player.setIsKilling(true);

                            cancelKillingResetTimer();
                            setKillingResetTimer(player);
                        }                        
                    }
                } else {
                    // The same guarded cursor-left step, used when the model type is negative.
                    if (! player.isKilling()) {
                        player.cursorLeft();
    
                        player.setIsKilling(true);
    
                        cancelKillingResetTimer();
                        setKillingResetTimer(player);
                    }
                }

            } else {
                control.kill();
            }
        }
    }



    private Timer mKillingResetTimer;
    private static final int NOTIFY_DURATION = 2000;
    private static final int TIMER_DURATION = 10000;

	@Override
	public void doChangeOrientataion() {
	}

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        if (mTitle != null) {
            mTitle.onPreViewRearrange(saveStates);
        }

        // Saves the button type and both flags; the title content is saved by mTitle itself.
        saveStates.save(this, KEY_SAVE_RIGHTBUTTON_TYPE, mRightButtonType);
        saveStates.save(this, KEY_SAVE_IS_FAVORITE, mIsFavorite);
        saveStates.save(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        if (mTitle != null) {
            mTitle.onPostViewRearrange(saveStates);
        }

        // タイトル文字列はMarqueeLinearLayoutに一任する

        mRightButtonType = (ButtonType) saveStates.getClassValue(this, KEY_SAVE_RIGHTBUTTON_TYPE, ButtonType.class);
		// fix NPE.
		if (mRightButtonType != null) {
			setRightButtonType(mRightButtonType);
		}

        mIsFavorite = saveStates.getBoolValue(this, KEY_SAVE_IS_FAVORITE, mIsFavorite);

        mIsLeftCursorNeeded = saveStates.getBoolValue(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
    }


    private static final String KEY_SAVE_RIGHTBUTTON_TYPE = "Key_Save_Titlebar_RightButtonType";
    private static final String KEY_SAVE_IS_FAVORITE = "Key_Save_Titlebar_IsFavorite";
    private static final String KEY_SAVE_IS_LEFTCURSOR_NEEDED = "Key_Save_Titlebar_IsLeftCursorNeeded";
}
