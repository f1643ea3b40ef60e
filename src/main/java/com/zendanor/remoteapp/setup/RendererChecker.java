/*
 * Decides whether a connected renderer can be used by this app, returning Compatible, Incompatible
 * or NotSupport. detectRenderer returns NotSupport for a null or unsupported renderer, or when the
 * brand code does not match the app. Brand 0 is accepted only by the Denon app and brand 1 only by
 * the Marantz app. Only then does detectInCompatibleRenderer classify the renderer by its model
 * name and by whether the app is the AVR or HiFi variant.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.RendererInfo;

public class RendererChecker {

	/**
	 * デバッグ用フラグ.
	 */
	public static final boolean DEBUG_ALL_COMPATIBLE=false;
	
	/**
	 * デバッグ用フラグ.
	 */
	public static final boolean DEBUG_ALL_BRAND=false;
	
	/**
	 * ENUM用クラス
	 */
	public enum CheckResult{
		Compatible,
		Incompatible,
		NotSupport
	};

	/**
	 * レンダラ情報より互換ブランド製品かを判断する.
	 * @param context コンテキスト
	 * @param rd レンダラ情報
	 * @return 判定結果
	 */
	public static CheckResult detectRenderer(final Context context, final RendererInfo rd) {
		
		// Kept when rd is null, unsupported, or when its brand does not match this app.
		CheckResult result = CheckResult.NotSupport;
		if (rd != null) {
			LogUtil.d("Device FriendlyName:" + rd.getFriendlyName());
			LogUtil.d("Device udn:" + rd.getUdn());

			// レンダラーがサポート対象か
			final boolean isSupported = rd.isSupported();
			if (isSupported) {
				// 接続したブランドを取得
				final int brandCode = rd.getBrandCode();
				LogUtil.d("Renderer Brand:" + brandCode);

				// 互換ブランドかどうかを判断する
				boolean isCompatible = false;

				// Brand codes other than 0 and 1 never reach the model-name checks.
				switch (brandCode) {
				case 0:
					if (RemoteApp.isDenonApp()) {
						isCompatible = true;
					}
					break;
				case 1:
					if (RemoteApp.isMarantzApp()) {
						isCompatible = true;
					}
					break;
				default:
					break;
				}

				if (isCompatible) {
					result = detectInCompatibleRenderer(context, rd);
				}
			}

		}

		return result;

	}

	/**
	 * レンダラ情報よりUI利用・利用不可製品かを判定する.
	 * @param context コンテキスト
	 * @param rd レンダラ情報
	 * @return 判定結果
	 */
	private static CheckResult detectInCompatibleRenderer(final Context context, final RendererInfo rd) {
		LogUtil.d("context: " + context);
		// 初期値を互換製品とする
		CheckResult result = CheckResult.Compatible;

		final boolean isHiFiRemote = RemoteApp.isHiFiApp();
		final boolean isAVRRemote = RemoteApp.isAVRApp();

		LogUtil.d("isHiFiRemote = " + isHiFiRemote);
		LogUtil.d("isAVRRemote = " + isAVRRemote);

		final int brandCode = rd.getBrandCode();

		String modelName = rd.getDescriptionModelName();
		LogUtil.d("modelName = " + modelName);

		// Strips asterisks and brand prefixes before matching, so "Denon AVR-X1100W" becomes
		// "AVR-X1100W".
		modelName = modelName.replace("*", "");
		modelName = modelName.replace("Denon ", "");
		modelName = modelName.replace("Marantz ", "");

		boolean isFy10Fy11AVR = false;
		// For example, "AVR-X1100W" starts with "AVR-X" and ends with "100W", so the flag is set.
		if (modelName.startsWith("AVR-X5200")
				||(modelName.startsWith("AVR-S") && modelName.endsWith("00W"))
				||(modelName.startsWith("AVR-X") && modelName.endsWith("100W"))) {
			isFy10Fy11AVR = true;
		}

		// Only the brand 1 branch reads this flag; "SR6009" sets it because it starts with "SR"
		// and ends with "09".
		boolean isFy10Fy11Avr = false;
		if ((modelName.startsWith("SR") && modelName.endsWith("09"))
				|| (modelName.startsWith("NR") && modelName.endsWith("05"))) {
			isFy10Fy11Avr = true;
		}

		boolean isDenonFy12AVRX1000 = false;
		if (modelName.startsWith("AVR") && (modelName.equals("12") || modelName.equals("13"))) {
			isDenonFy12AVRX1000 = true;
		}

		boolean isDenonFy10Fy11AVR = false;
		if (modelName.startsWith("AVR-4520")
				|| modelName.equals("S800")
				|| modelName.equals("S900")
				|| (modelName.startsWith("AVR-X") && modelName.endsWith("000"))
				|| (modelName.startsWith("AVR-E") && modelName.endsWith("00"))) {
			isDenonFy10Fy11AVR = true;
		}

		boolean isDenonFy12Fy13AVR = isDenonFy12AVRX1000 || isDenonFy10Fy11AVR;

		boolean isMarantzFy12Fy13AVR = false;
		// "SR7008" sets this flag by the "SR" and "08" test.
		if ((modelName.startsWith("AV") && modelName.endsWith("01"))
				|| (modelName.startsWith("SR") && modelName.endsWith("07"))
				|| (modelName.startsWith("SR") && modelName.endsWith("08"))
				|| (modelName.startsWith("NR") && modelName.endsWith("03"))
				|| (modelName.startsWith("NR") && modelName.endsWith("04"))) {
			isMarantzFy12Fy13AVR = true;
		}

		boolean isFy12System = false;
		if (modelName.startsWith("DNP-F109") || modelName.equals("DRA-N5") || modelName.equals("RCD-N8")) {
			isFy12System = true;
		}

		boolean isDenonFy10Fy11Model = false;		
		if (modelName.startsWith("DNP-720") || modelName.equals("RCD-N7")) {
			isDenonFy10Fy11Model = true;
		}


		
		boolean isMarantzFy10Fy11Model = false;

		if (modelName.equals("NA-7004") || modelName.equals("M-CR603")
				|| (modelName.startsWith("AV") && modelName.endsWith("005"))
				|| (modelName.startsWith("SR") && modelName.endsWith("05"))
				|| (modelName.startsWith("SR") && modelName.endsWith("06"))
				|| modelName.equals("NR1602")) {
			isMarantzFy10Fy11Model = true;

		}

		LogUtil.d("isDenonFy10Fy11Model = " + isDenonFy10Fy11Model);
		LogUtil.d("isDenonFy12Fy13Avr = " + isDenonFy12Fy13AVR);
		LogUtil.d("isFy12System = " + isFy12System);
		LogUtil.d("isMarantzFy12Fy13Avr = " + isMarantzFy12Fy13AVR);
		LogUtil.d("isMarantzFy10Fy11Model = " + isMarantzFy10Fy11Model);

		// Checks run in order: listed NotSupport models first, then rules chosen by the AVR or
		// HiFi app type; a model that no rule matches keeps Compatible.
		switch (brandCode) {
		case 0:
			if (modelName.equals("AVR-991")||
					modelName.equals("AVR-A100")||
					modelName.startsWith("Cocoon")||
					modelName.startsWith("HEOS")||
					isDenonFy10Fy11Model) {
				result = CheckResult.NotSupport;
			} else {
				if (isAVRRemote) {

					// The AVR app rejects these model families outright, before the Incompatible
					// checks on the flagged AVR models.
					if ((modelName.startsWith("DNP") || modelName.startsWith("DRA-100")
							|| modelName.startsWith("RCD"))) {
						result = CheckResult.NotSupport;

					} else if (isFy10Fy11AVR || isDenonFy12Fy13AVR) {
						result = CheckResult.Incompatible;
					}

				} else if (isHiFiRemote) {
					// The HiFi app marks names starting with "AV" or "DRA-8" as Incompatible
					// rather than NotSupport.
					if (modelName.startsWith("AV") || modelName.startsWith("DRA-8")) {
						result = CheckResult.Incompatible;
					}
				}
			}
			break;

		case 1:
			// Names starting with "Cons" or flagged as Marantz FY10/FY11 models are NotSupport
			// whichever app is running.
			if (modelName.startsWith("Cons") || isMarantzFy10Fy11Model) {
				result = CheckResult.NotSupport;
			} else {

				// 接続しているブランドと互換ブランドの場合、AV＋HiFiの場合チェックする
				if (isAVRRemote) {
					// In the AVR app, names starting with "M-CR" or "NA" are NotSupport; the
					// flagged AVR models are Incompatible.
					if (modelName.startsWith("M-CR") || modelName.startsWith("NA")) {
						result = CheckResult.NotSupport;
					} else if (isFy10Fy11Avr || isMarantzFy12Fy13AVR) {
						result = CheckResult.Incompatible;
					}
				} else if (isHiFiRemote) {
					// HiFiアプリの場合AV系は非互換とする
					if (modelName.startsWith("AV") || modelName.startsWith("SR")
							|| modelName.startsWith("NR")) {
						result = CheckResult.Incompatible;
					}
				}
			}

			break;
		default:
			// detectRenderer calls this method only for brand codes 0 and 1, so this case is not
			// reached from there.
			result = CheckResult.NotSupport;
			break;

		}

		return result;
	}

}
