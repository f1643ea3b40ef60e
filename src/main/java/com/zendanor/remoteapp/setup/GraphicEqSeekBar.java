/*
 * Wraps one vertical graphic EQ band: a frequency label, an optional value label, a seek bar, a
 * gray-out overlay and a floating value dialog. The seek bar listener turns progress into a dB
 * value through GraphicEqSetup for display. When a drag ends, it sends that value for the current
 * channel and this bar's index, then reads all bands back 250 ms later. initialize must be called
 * before any other method, because every path uses the setup and views it binds. mHandler
 * auto-dismisses the value dialog 2 seconds after the last time it was shown.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.VerticalSeekBar;

/**
 * A bar that can be dragged
 */
public class GraphicEqSeekBar extends LinearLayoutEx {
	private static final int VALUE_DIALOG_DISMISS = 1;
	/**
	 * The value dialog closes 2000 ms after its last show call.
	 */
	private static final int VALUE_DIALOG_DISMISS_DELAYTIME = 2 * 1000;

	private static final int SETCOMMAND_INTERVAL = 250;

	private GraphicEqSetup mGraphicEqSetup = null;
	private TextView mFreqTextView = null;
	private TextView mValueTextView = null;
	private VerticalSeekBar mSeekBar = null;
	private RelativeLayoutEx mGrayoutView = null;
	private GraphicEqValueTextDialog mValueDialog = null;

	/**
	 * This band's index, used to address its EQ setting and to spare its own dialog when the
	 * others are dismissed.
	 */
	int mBarNo = 0;

	public GraphicEqSeekBar(Context context) {
		super(context);
	}

	/**
	 * Set FrequencyInfo each widget through Parameter
	 * 
	 * @param graphicEqSetup
	 * @param freqTextView
	 * @param valueTextView
	 * @param seekBar
	 * @param grayoutView
	 * @param barNo
	 */
	void initialize(GraphicEqSetup graphicEqSetup, TextView freqTextView,
			TextView valueTextView, VerticalSeekBar seekBar,
			RelativeLayoutEx grayoutView, int barNo) {
		mGraphicEqSetup = graphicEqSetup;

		mFreqTextView = freqTextView;
		mValueTextView = valueTextView;
		mSeekBar = seekBar;

		// The listener is attached before the initial value display, and a programmatic progress
		// change also reaches onProgressChanged.
		mSeekBar.setOnSeekBarChangeListener(new ChangeSeekBarListener());

		mGrayoutView = grayoutView;
		// Bars start without the overlay; updateEqBarGrayoutView changes it later.
		mGrayoutView.setVisibility(LinearLayoutEx.INVISIBLE);

		mBarNo = barNo;

		mValueDialog = new GraphicEqValueTextDialog(getContext());

		setValueDialogHeight();

		updateDbValueInfo();
	}

	/**
	 * Modify db Value
	 */
	private void updateDbValueInfo() {
		int progress = mSeekBar.getProgress();
		// The progress-to-dB mapping belongs to the setup, so every bar shares one scale.
		float dbValue = mGraphicEqSetup.getDbValueFromProgress(progress);

		if (mValueTextView != null) {
			mValueTextView.setText(String.valueOf(dbValue));
		}

		if (mValueDialog != null) {
			mValueDialog.setValue(dbValue);
		}
	}

	/**
	 * Modify SetCommand
	 */
	private class ChangeSeekBarListener implements
			SeekBar.OnSeekBarChangeListener {

		boolean isTouching = false;
		boolean isEnableSetCmd = false;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Progress above the bar's maximum is written back as the maximum.
			seekBar.setProgress(progress > seekBar.getMax() ? seekBar.getMax()
					: progress);

			GraphicEqSeekBar.this.updateDbValueInfo();

			// The floating dialog tracks the value only during a drag and only when this bar has
			// no value label.
			if (isTouching == true) {
				if (mValueTextView == null) {
					GraphicEqSeekBar.this.showValueDialog();
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isTouching = true;
			isEnableSetCmd = true;

			if (mValueTextView == null) {
				GraphicEqSeekBar.this.showValueDialog();
			}

			// Closes the value dialogs of the other bars so that only the dragged bar's dialog
			// stays visible.
			mGraphicEqSetup.dismissOtherValueTextDialogs(mBarNo);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()="
					+ FirebaseAnalyticsModel.getChangeStatus() + "]");
			// The analytics event is sent only while the change status is false, and the status is
			// then set to true. Later drags skip it until the flag is false again.
			if (FirebaseAnalyticsModel.getChangeStatus() == false) {
				if (FirebaseAnalyticsModel.getEqState() == true) {
					DMFAHandler
							.trackEventWithType(
									DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
									"Audio - Headphone EQ", "", 0);

				} else {
					DMFAHandler
							.trackEventWithType(
									DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl,
									"Audio - Graphic EQ", "", 0);
				}

				FirebaseAnalyticsModel.setChangeStatus(true);
			}

			isTouching = false;
			isEnableSetCmd = true;

			int progress = seekBar.getProgress();
			GraphicEqSeekBar.this.updateValue(progress);

		}

	}

	/**
	 * Transfer SetCommand
	 * 
	 * @param progress
	 */
	private void updateValue(int progress) {
		// The value is written first, and the read-back is delayed so the device reports the new
		// setting.
		GraphicEqSeekBar.this.sendSetCommand(progress);

		// wait 250 ms
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Get current Graphic EQ Parameter
				mGraphicEqSetup.sendGetChParamCommand();
				mGraphicEqSetup.updateSeekbars();
			}
		}, SETCOMMAND_INTERVAL);
	}

	/**
	 * Sets visibility on GrayoutView
	 * 
	 * @param available
	 */
	public void updateEqBarGrayoutView(int available) {
		int visibility = View.INVISIBLE;
		// Only 1 shows the overlay; any other value hides it.
		if (available == 1) {
			visibility = View.VISIBLE;
		}
		mGrayoutView.setVisibility(visibility);
	}

	/**
	 * Send Setup Data
	 * 
	 * @param progress
	 */
	public void sendSetCommand(int progress) {
		float dbValue = mGraphicEqSetup.getDbValueFromProgress(progress);
		int curCh = mGraphicEqSetup.getChStatus();
		// Float.toString gives strings such as "3.5" or "-2.0".
		String strValue = Float.toString(dbValue);

		mGraphicEqSetup.setCurrentEQSetting(curCh, mBarNo, strValue);
	}

	/**
	 * set seekbar progress
	 * 
	 * @param progress
	 */
	public void setSeekBarProgress(int progress) {
		if (mSeekBar != null) {
			mSeekBar.setProgressAndThumb(progress);
			updateDbValueInfo();
		}
	}

	/**
	 * set seekbar max
	 * 
	 * @param max
	 */
	public void setSeekBarMax(int max) {
		if (mSeekBar != null) {
			mSeekBar.setMax(max);
		}
	}

	/**
	 * Set Frequency labeling
	 * 
	 * @param strFreq
	 */
	public void setFreqDispName(String strFreq) {
		if (mFreqTextView != null) {
			mFreqTextView.setText(strFreq);
		}
	}

	private void showValueDialog() {
		setValueDialogPosition();

		if (mValueDialog != null) {
			mValueDialog.show();

			// Clearing the pending dismiss restarts the 2-second timer on each show, so the dialog
			// stays up during a drag and closes 2 s after the last change.
			if (mHandler.hasMessages(VALUE_DIALOG_DISMISS)) {
				mHandler.removeMessages(VALUE_DIALOG_DISMISS);
			}
			mHandler.sendEmptyMessageDelayed(VALUE_DIALOG_DISMISS,
					VALUE_DIALOG_DISMISS_DELAYTIME);
		}
	}

	public void dismissValueDialog() {
		if (mValueDialog != null) {
			if (mHandler.hasMessages(VALUE_DIALOG_DISMISS)) {
				mHandler.removeMessages(VALUE_DIALOG_DISMISS);
			}
			mValueDialog.dismiss();
		}
	}

	/**
	 * Tied to the thread that creates this view, so it handles dismiss messages there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == VALUE_DIALOG_DISMISS) {
				if (mValueDialog != null) {
					mValueDialog.dismiss();
				}
			}
		}
	};

	private void setValueDialogHeight() {
		if (mValueDialog != null) {
			// The dialog is shown and then dismissed at once. setDialogHeight is queued on its
			// decor view and runs later on the UI thread, and only when isShowing reports true
			// right after show.
			mValueDialog.show();

			if (mValueDialog.isShowing() == true) {
				mValueDialog.getWindow().getDecorView()
						.post(new Runnable() {
							@Override
							public void run() {
								mValueDialog.setDialogHeight();
							}
						});

				mValueDialog.dismiss();
			}
		}
	}

	private void setValueDialogPosition() {
		if (mSeekBar != null) {
			int georedSeekBar[] = { 0, 0 };
			mSeekBar.getLocationOnScreen(georedSeekBar);

			// offset top = 76dp
			final float densiry = getContext().getResources()
					.getDisplayMetrics().density;
			// The 76 dp offset is rounded to pixels; at density 2.0 it gives 152.5.
			final float offsetTop = 76 * densiry + 0.5f;
			if (mValueDialog != null) {
				Rect r = new Rect();
				getWindowVisibleDisplayFrame(r);

				mValueDialog.setScreenSize(r);

				Rect bounds = mSeekBar.getSeekBarThumb().getBounds();
				int halfWidgetWidth = (bounds.right - bounds.left) / 2;

				// Example: seek bar at screen (100, 300), height 500, thumb bounds left 0 and
				// right 40, density 2.0. This gives xPos 120 and yPos 300 - 0 + 500 - 152.5 =
				// 647.5.
				float xPos = georedSeekBar[0] + halfWidgetWidth;
				float yPos = georedSeekBar[1] - bounds.left + mSeekBar.getHeight()
						- offsetTop;

				mValueDialog.setDialogPosition(xPos, yPos);
			}
		}
	}
}
