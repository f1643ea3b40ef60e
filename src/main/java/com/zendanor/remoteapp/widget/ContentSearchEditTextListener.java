/*
 * A callback that ContentSearchEditText invokes when the Back key is released.
 */
package com.zendanor.remoteapp.widget;

/**
 * ハードウェアキーの入力を受け取ったキーボードが表示されている場合、そのキーの入力を取得する
 */
public interface ContentSearchEditTextListener{

	public void onBackKeyDown();
}
