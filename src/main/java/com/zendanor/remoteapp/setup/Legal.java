/*
 * Setup screen whose title bar shows the wd_legal string. It adds no views or data of its own, has
 * no variable title, and plays sound effect 1 on every click.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;

/**
 * Legal画面
 *
 */
public class Legal extends Setup.SetupViewBase implements View.OnClickListener {

	private static final int TITLEBAR_TITLE = R.string.wd_legal;

	/**
	 * Legal画面コンストラクタ
	 * @param context Activityクラス
	 */
	public Legal(Context context) {
		super(context);
	}

	/**
	 * Legal画面コンストラクタ
	 * @param context Activityクラス
	 * @param attrs　AttributeSetクラス
	 */
	public Legal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(Object reuse) {
	}

	@Override
	public void onClick(View v) {
		// クリック音を鳴らす
		SoundEffect.start(1);
	}

	@Override
	public CharSequence getTitleVariable() {
		// No variable part is supplied; the title comes from getTitle alone.
		return null;
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}
}
