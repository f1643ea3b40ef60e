package com.zendanor.remoteapp.service;

import java.util.EventListener;

/**
 * Each callback carries a reason string describing the result.
 */
public interface SourceRenameListener extends EventListener {
	/**
	 *<br><div class="ja">
	 *入力切替名の取得が完了した際にコールバックされます。<br>
	 *</div>
	 *<br><div class="en">
	 *Called back if you complete obtainment of input changeover name.
	 *</div>
	 *
	 */
	public void onRenamedSourceArrayObtained(String reason);

	/**
	 *<br><div class="ja">
	 *初期化コマンドの実行を通知時に呼びされます。<br>
	 *</div>
	 *<br><div class="en">
	 *Called if you are notified of execution of initialization order.
	 *</div>
	 *
	 */
	public void onSetDefaultsDone(String reason);

}
