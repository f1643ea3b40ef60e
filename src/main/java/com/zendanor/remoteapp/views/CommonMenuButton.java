/*
 * An image button that toggles a navigation drawer: a click plays sound effect 1, opens the drawer
 * when the start-side drawer is closed (first calling menuOffCursor on the HomeControl from
 * HomeStatusHolder, if there is one) or closes it otherwise, then hides the soft keyboard.
 * setMenuViews must be called before any click, because the click handler reads the drawer and
 * menu view that it stores.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;

public class CommonMenuButton extends ImageView {

	/**
	 * Both stay null until setMenuViews is called, and openMenu and closeMenu do nothing while
	 * either one is null.
	 */
	private DrawerLayout mDrawerLayout = null;
	private View mMenuView = null;
	
	public CommonMenuButton(Context context) {
		super(context);
		init();
	}
	
	public CommonMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CommonMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * メニュー(DrawLayer)の設定
	 * @param drawerLayout
	 * @param menuView
	 */
	public void setMenuViews(DrawerLayout drawerLayout, View menuView) {
		mDrawerLayout = drawerLayout;
		mMenuView = menuView;
	}
	
	/**
	 * メニューを開く
	 */
	public void openMenu() {
		if (mDrawerLayout != null && mMenuView != null) {
			if (!mDrawerLayout.isDrawerOpen(mMenuView)) {
				mDrawerLayout.openDrawer(mMenuView);
			}
		}
	}
	
	/**
	 * メニューを閉じる
	 */
	public void closeMenu() {
		if (mDrawerLayout != null && mMenuView != null) {
			if (mDrawerLayout.isDrawerOpen(mMenuView)) {
				mDrawerLayout.closeDrawer(mMenuView);
			}
		}
	}
	
	private void init() {
	    setOnClickListener(new LocalOnClickListener());
	}
	
	private class LocalOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
        	SoundEffect.start(1);

            // The open check looks at the start edge, while openMenu and closeMenu act on the
            // stored menu view.
            if (!mDrawerLayout.isDrawerOpen(Gravity.START)) {
                HomeControl ctrl = HomeStatusHolder.getHomeControl();
                if (ctrl != null) {
                    ctrl.menuOffCursor();
                }

                openMenu();
            } else {
                closeMenu();
            }
            // メニュー操作時にソフトキーボードを閉じる
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The menu view's window token picks the window whose soft keyboard is dismissed.
            imm.hideSoftInputFromWindow(mMenuView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
    }
}
