/*
 * A title bar that shows the connected renderer's name or a title the caller pins. refresh stores
 * the manager and writes the title. onRendererConnectionChanged reuses that stored manager, so it
 * changes nothing until refresh has run once. Any setTitleTextStatic call sets the static flag,
 * and after that neither path overwrites the title until setTitleStatic(false) is called. The
 * child views are looked up in onFinishInflate, so the title setters depend on inflation having
 * finished.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

public class CommonTitlebar extends CommonRelativeLayout {

	private static final int DEFAULT_FONT_SIZE_SP = 15;

	private VariableSizeTextView mTitleText;
	private ImageView mTitlePressedImage;

	private ImageView mBackGround;
	private DlnaManagerCommon mManager = null;
	private boolean mIsPaused = false;

	/**
	 * While true, renderer updates leave the title text untouched.
	 */
	private boolean mIsTitleStatic = false;
	
	public CommonTitlebar(Context context) {
		super(context);
	}
	
	public CommonTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonTitlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		mTitleText = (VariableSizeTextView) findViewById(R.id.titlebar_title);
		mTitlePressedImage = (ImageView) findViewById(R.id.title_pressedimg);

		mBackGround = (ImageView) findViewById(R.id.title_transp_button);
	}
	
	@Override
	public void onRendererConnectionChanged(boolean connected) {
    	if ((mManager != null) && connected) {
    		if (mManager.getRenderer() != null && mIsTitleStatic == false) {
        		// Unlike refresh, this writes the friendly name as it is, without mapping known
        		// model names to title strings.
        		mTitleText.setAutoSizedText(mManager.getRenderer().getFriendlyName());
    		}
    	}
	}

    /**
     * タイトルを最新の表示に更新します.
     * 初めて表示する時にも使用します.
     * タイトルの更新が必要なタイミングでコールされるべきです.
     */
    @Override
    public void refresh(DlnaManagerCommon mng) {
    	mIsPaused = false;
    	mManager = mng;

    	// mng is dereferenced here, so callers must pass a non-null manager.
    	RendererInfo info = mManager.getRenderer();
        if (info == null) {
        	LogUtil.w("RendererInfo is null.");
        } else if (mIsTitleStatic == false) {
			String rendererFriendlyName = info.getFriendlyName();
			// Known model names are compared ignoring case and replaced by title strings. For
			// example, a name matching wd_av_receiver shows wd_title_av_receiver, and any name
			// that matches none of them is shown unchanged.
			if (rendererFriendlyName.equalsIgnoreCase(getContext().getString(R.string.wd_av_receiver))) {
				mTitleText.setAutoSizedText(R.string.wd_title_av_receiver);
			} else if (rendererFriendlyName.equalsIgnoreCase(getContext().getString(R.string.wd_mini_system))) {
				mTitleText.setAutoSizedText(R.string.wd_title_mini_system);
			} else if (rendererFriendlyName.equalsIgnoreCase(getContext().getString(R.string.wd_network_audio_player)) ||
					rendererFriendlyName.equalsIgnoreCase(getContext().getString(R.string.wd_network_audio_player_short))) {
				mTitleText.setAutoSizedText(getContext().getString(R.string.wd_title_network_audio_player));
			} else {
				mTitleText.setAutoSizedText(rendererFriendlyName);
			}
        }
    }
    
    /**
     * タイトル文字を変化させない（固定にする）):
     * @param IsStatic true:文字を変化させない false:文字を変化させる
     */
    public void setTitleStatic(boolean IsStatic) {
    	mIsTitleStatic = IsStatic;
    }
    
    /**
     * タイトルを文字をつける:
     * @param title タイトル文字
     */
    public void setTitleTextStatic(CharSequence title) {
    	mIsTitleStatic = true;
    	mTitleText.setAutoSizedText(title);
    }
    
    /**
     * タイトルにリソースIDで文字をつける:
     * @param ResId リソースID
     */
    public void setTitleTextStatic(int ResId) {
    	mIsTitleStatic = true;
    	mTitleText.setAutoSizedText(ResId);
    }
    
    /**
     * タイトルを文字をつける:
     * @param title タイトル文字
     * @param size font size
     */
    public void setTitleTextStatic(CharSequence title, float size) {
    	mIsTitleStatic = true;
    	// This overload sets the text directly and then applies the given size, instead of going
    	// through setAutoSizedText like the other setters.
    	mTitleText.setText(title);
    	mTitleText.setTextSize(size);
    }
    
    /**
     * タイトルTextViewを取得
     * @return title タイトルTextView
     */
    public VariableSizeTextView getTitleText() {
    	return mTitleText;
    }
    
    public void setTitleLongClick(OnLongClickListener listener) {
    	mBackGround.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Shows the pressed overlay while a finger is down and hides it on release.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTitlePressedImage.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mTitlePressedImage.setVisibility(View.INVISIBLE);
				}
				// Returning false leaves the event unconsumed, so the long-click listener set
				// below still receives it.
				return false;
			}
		});
		// Making the background clickable lets it receive the long press.
		mBackGround.setClickable(true);
		mBackGround.setOnLongClickListener(listener);
    }
}
