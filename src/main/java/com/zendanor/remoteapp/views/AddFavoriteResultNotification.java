/*
 * Shows a centered toast for the result of adding a favorite, keeping at most one toast from this
 * instance on screen.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.zendanor.remoteapp.R;

public class AddFavoriteResultNotification {
	private int NOTIFY_DURATION = 2000;

	private Context mContext;
	private Toast mToast;

	/**
	 * コンストラクタ
	 * @param context
	 */
	public AddFavoriteResultNotification(Context context) {
		mContext = context;
	}
	private Context getContext() {
		return mContext;
	}

	/**お気に入りへの追加が完了（できなかった）時の表示をtoast表示
	 * @param notifyType
	 */
	public void showNotification(int notifyType) {
		// The previous toast is cancelled first, so quick successive results replace each other
		// instead of queueing.
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
		// Types 1, 2 and 3 each pick a message; any other value leaves mToast null, so nothing
		// shows after the earlier toast is cancelled.
		switch (notifyType) {
		case 1: //お気に入りに追加しました。
			mToast = Toast.makeText(getContext(),
					R.string.wd_online_favorite_added,
					NOTIFY_DURATION);
			break;
		case 2: //お気に入りに登録済みです。
			mToast = Toast.makeText(getContext(),
					R.string.wd_online_already_exists,
					NOTIFY_DURATION);
			break;
		case 3: //お気に入り登録件数の上限に達したため、これ以上登録することができません。
			mToast = Toast.makeText(getContext(),
					R.string.wd_online_favorite_list_full,
					NOTIFY_DURATION);
			break;
		}
		if (mToast != null) {
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		}
	}
}
