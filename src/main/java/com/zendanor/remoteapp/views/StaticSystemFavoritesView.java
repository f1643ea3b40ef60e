/*
 * Home-screen button that opens the system favorites dialog. Its click handler is installed only
 * in refresh, which also stores the manager and fetches the HomeScreen from EventRelayListener. A
 * tap sends a tracking event, plays the click sound and asks that HomeScreen to show the dialog,
 * so refresh has to run before a tap is handled here.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.FavoriteListDialogRightAddTo;

public class StaticSystemFavoritesView extends StaticButtonBase {
	private FavoriteListDialogRightAddTo mFavoriteListDialog;
	private DlnaManagerCommon mDlnaManagerCommon;
	public boolean mIsEdit;
	private HomeScreen mHomeScreen = null;

	public StaticSystemFavoritesView(Context context) {
		super(context);
	}

	public StaticSystemFavoritesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticSystemFavoritesView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		super.refresh(dlnaManager);

		mDlnaManagerCommon = dlnaManager;
		// The HomeScreen is fetched again on every refresh rather than at construction, and the
		// click handler uses whichever one was fetched last.
		mHomeScreen = EventRelayListener.getHomeScreen();

		setButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
						"Source Select",
						"Favorites",
						0);
				SoundEffect.start(1);
				LogUtil.IN();

				// The dialog itself is built and shown by the HomeScreen; this view only forwards
				// the tap.
				mHomeScreen.systemFavoriteDialog();
			}
		});

	}
}
