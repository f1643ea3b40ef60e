/*
 * Configures ResolutionSetup for the HDMI output: the constructor sets the title, help text and
 * "reshdmi" parameter name, and getDataFromDeviceInfo takes the HDMI resolution from the
 * renderer's output settings.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;

public class ResolutionHdmiSetup extends ResolutionSetup {

	// コンストラクタ
	public ResolutionHdmiSetup(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.mTitleStringId = R.string.wd_resolution_hdmi;
		this.mExpTextStringId = R.string.wd_sentence_resolution_hdmi_help_text;
		this.mParamName = "reshdmi";
	}

	@Override
	protected void getDataFromDeviceInfo() {
		super.getDataFromDeviceInfo();

		RendererInfo rd = getRendererInfo();
		final OutputSettings os = rd.getDeviceCapabilitySetupOutputSettings();
		// Without output settings, the value left by the base call stays in mDevInfoResolution.
		if (os != null) {
			this.mDevInfoResolution = os.getResolutionHdmi();
		}
	}

}
