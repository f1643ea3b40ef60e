/*
 * An abstract dialog that shows a content description, an optional duration, and buttons to add
 * the item to favorites or a playlist. Subclasses supply the texts, the enable flags, and the
 * object passed to OnStateListner. The defaults show no text, hide the time and hide all buttons.
 * refresh re-reads these hooks and runs after onCreate binds the views, and again whenever the
 * shortcut or renderer info is set.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.widget.CommonDialog;

public abstract class ContentInfoDialogBase extends CommonDialog {

	public interface OnStateListner {
		void onAddFavorite(Object shortcutInfo);
		void onAddPlayList(Object shortcutInfo);
	}

	private View mButtons = null;
	private View mAddFavoriteWrapper = null;
	private View mAddPlaylistWrapper = null;
	private ImageView mAddFavoriteButton = null;
	private ImageView mAddPlaylistButton = null;
	private TextView mContentInfoText = null;
	private TextView mContentTimeText = null;

	private RendererInfo mRendererInfo = null;
	private ShortcutInfo mShortcut = null;
	
	private OnStateListner mOnStateListner = null;

	public ContentInfoDialogBase(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contentinfo_dialog);
		

		mButtons = findViewById(R.id.buttons);
		
		mAddFavoriteWrapper = findViewById(R.id.add_favorite_wrapper);
		mAddFavoriteButton = (ImageView) findViewById(R.id.add_favorite);
		// Buttons missing from the layout are tolerated. A click plays sound 1 and forwards
		// getContentInfo to the listener only if one is set.
		if (mAddFavoriteButton != null) {
			mAddFavoriteButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(1);
					if (mOnStateListner != null) {
						mOnStateListner.onAddFavorite(getContentInfo());
					}
				}
			});
		}
		
		mAddPlaylistWrapper = findViewById(R.id.add_playlist_wrapper);
		mAddPlaylistButton = (ImageView) findViewById(R.id.add_playlist);
		if (mAddPlaylistButton != null) {
			mAddPlaylistButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundEffect.start(1);
					if (mOnStateListner != null) {
						mOnStateListner.onAddPlayList(getContentInfo());
					}
				}
			});
		}
		
		mContentInfoText = (TextView) findViewById(R.id.content_info);
		mContentTimeText = (TextView) findViewById(R.id.content_time);
		
		// Values set before the dialog was created are applied here, because earlier refresh calls
		// found no views.
		refresh();
	}

	public void setShortcutInfo(ShortcutInfo shortcutInfo) {
		mShortcut = shortcutInfo;
		// This may run before onCreate, and the null checks in refreshTexts and refreshButtons
		// then make it a no-op for the views.
		refresh();
	}

	public void setRendererInfo(RendererInfo rendererInfo) {
		mRendererInfo = rendererInfo;
		refresh();
	}
	
	protected RendererInfo getRendererInfo() {
		return mRendererInfo;
	}
	
	protected ShortcutInfo getShortcutInfo() {
		return mShortcut;
	}
	
	public void setOnStateListener(OnStateListner listner) {
		mOnStateListner = listner;
	}
	
	protected void refresh() {
		refreshTexts();
		refreshButtons();
	}

	private void refreshTexts() {
		if (mContentInfoText != null) {
			mContentInfoText.setText(getContentText());
		}
		
		if (mContentTimeText != null) {
			String v = getContentTimeText();
			// A null time text hides the time view entirely instead of showing an empty line.
			if (v == null) {
				mContentTimeText.setVisibility(View.GONE);
			} else {
				mContentTimeText.setText(v);
				mContentTimeText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void refreshButtons() {
		int visibilityButtons = View.VISIBLE;
		int visibilityAddFavorite = View.VISIBLE;
		int visibilityAddPlaylist = View.VISIBLE;
		
		// With both actions disabled the whole button row is hidden, and otherwise each wrapper
		// hides on its own. For example, favorites enabled and playlist disabled give the row
		// VISIBLE, favorite VISIBLE and playlist GONE.
		if (!isEnableAddFavorite() && !isEnableAddPlaylist()) {
			visibilityButtons = View.GONE;
			
		} else {
			if (!isEnableAddFavorite()) {
				visibilityAddFavorite = View.GONE;
			}
			if (!isEnableAddPlaylist()) {
				visibilityAddPlaylist = View.GONE;
			}
		}

		if (mButtons != null) {
			mButtons.setVisibility(visibilityButtons);
		}
		
		if (mAddFavoriteWrapper != null) {
			mAddFavoriteWrapper.setVisibility(visibilityAddFavorite);
		}
		
		if (mAddPlaylistWrapper != null) {
			mAddPlaylistWrapper.setVisibility(visibilityAddPlaylist);
		}
	}

	protected String getContentText() {
		return null;
	}
	
	protected String getContentTimeText() {
		return null;
	}
	
	protected boolean isEnableAddFavorite() {
		return false;
	}
	
	protected boolean isEnableAddPlaylist() {
		return false;
	}
	
	/**
	 * Returns the object handed to onAddFavorite and onAddPlayList when a button is clicked.
	 */
	protected abstract Object getContentInfo();
}
