/*
 * Provides a labelled slider row that maps a float range onto the integer progress of an Android
 * SeekBar, using either one fixed step or two steps split at a base value. One of the
 * setSeekBarInfo methods must run after inflation; it sets the range, the SeekBar maximum, and the
 * scale labels and tick lines beneath it. Drags, the plus and minus buttons and programmatic
 * updates all feed progress into the inner SeekBarControl. That class uses delayed Handler
 * messages to throttle how often the listener is told the value and to refresh the value text.
 * Each sent value is converted back from progress and rounded before it reaches the OnListener.
 */
package com.zendanor.remoteapp.setup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SetupFuncSeekBar extends LinearLayoutEx {

	public SetupFuncSeekBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public static final String VALUE_UNIT_NONE = "";
	public static final String VALUE_UNIT_MS = " ms";
	public static final String VALUE_UNIT_DB = " dB";
	/**
	 * Display switches: isBalance turns scale labels into L/CEN/R text and, when a prefix is set,
	 * changes the value text too; isSubwoofer only strips padding spaces from scale labels. Set
	 * them before the setSeekBarInfo call that builds the labels.
	 */
	public boolean isSubwoofer = false;
	public boolean isBalance = false;

	private SeekBar mSeekBar;
	private TextView mValueTextView;
	/**
	 * Listens to the SeekBar and owns the timers and the active-drag flag that setSeekBarValue
	 * consults.
	 */
	private SeekBarControl mSeekBarControl = new SeekBarControl();
	protected OnListener mOnListener = null;
	private float mMinValue = 0;
	private float mMaxValue = 1;
	private float mStepValue = 1;
	private String mValueUnit = VALUE_UNIT_NONE;
	private String mValuePrefix = "";
	/**
	 * When true, progress maps through mFirstStepValue up to mChangeStepBaseValue and through
	 * mSecondStepValue above it; mStepValue is then not used for the mapping.
	 */
	private boolean mIsChangeStep = false;
	private float mChangeStepBaseValue = 0;
	private float mFirstStepValue = 1;
	private float mSecondStepValue = 1;
	private LinearLayout mSeekBarScaleArea;
	private LinearLayout mSeekBarProgressScaleArea;

	/**
	 * Looks up the child views by id and wires the SeekBar and the buttons; the setters below use
	 * these views, so call them only after inflation has finished.
	 */
	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		mValueTextView = (TextView) this.findViewById(R.id.value);
		mSeekBar = (SeekBar) this.findViewById(R.id.seekbar);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarControl);

		ImageButton minusButton = (ImageButton) this.findViewById(R.id.minus_button);
		minusButton.setOnClickListener(mOnMinusButtonClickListener);
		ImageButton plusButton = (ImageButton) this.findViewById(R.id.plus_button);
		plusButton.setOnClickListener(mOnPlusButtonClickListener);

		mSeekBarScaleArea = (LinearLayout) this.findViewById(R.id.scale_area);
		mSeekBarProgressScaleArea = (LinearLayout) this.findViewById(R.id.seekbar_progress_scale_area);
	}

	/**
	 * Steps one progress unit down and sends the new value at once, bypassing the drag throttling;
	 * does nothing while the SeekBar is disabled.
	 */
	private View.OnClickListener mOnMinusButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			if (mSeekBar.isEnabled() != true) {
				return;
			}
			SoundEffect.start(1);
			int seekbarProgress = mSeekBar.getProgress();
			// Clamps at progress 0, so a press at the minimum resends the minimum value.
			if (0 < seekbarProgress) {
				seekbarProgress--;
			}
			// A setProgress from code reaches onProgressChanged with fromUser false, which outside
			// a drag schedules only a value text refresh; the listener is told here directly.
			mSeekBar.setProgress(seekbarProgress);
			float currentValue = getValueFromSeekProgress(seekbarProgress);
			sendSetCmd(currentValue, EnControlledComponent.MINUS_BUTTON);
		}
	};

	/**
	 * Mirrors the minus handler: one unit up, clamped at getMax(), and sent immediately.
	 */
	private View.OnClickListener mOnPlusButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View view) {
			SoundEffect.start(1);
			if (mSeekBar.isEnabled() != true) {
				return;
			}
			int seekbarTotal = mSeekBar.getMax();
			int seekbarProgress = mSeekBar.getProgress();
			if (seekbarProgress < seekbarTotal) {
				seekbarProgress++;
			}
			mSeekBar.setProgress(seekbarProgress);
			float currentValue = getValueFromSeekProgress(seekbarProgress);
			sendSetCmd(currentValue, EnControlledComponent.PLUS_BUTTON);
		}
	};

	public void setOnListener(final OnListener onListener) {
		mOnListener = onListener;
	}

	public interface OnListener {
		public void sendSetCmd(float currentValue, EnControlledComponent controlledComponent);
	}

	/**
	 * Tells the listener which control produced a sent value.
	 */
	public enum EnControlledComponent {
		SEEKBAR,
		PLUS_BUTTON, MINUS_BUTTON
	}

	/**
	 * Sets a single-step range, sizes the SeekBar and builds the scale. Example: min -12, max 12
	 * and step 1 give max progress (12 - -12) / 1 = 24 and labels -12, 0 and 12.
	 */
	public void setSeekBarInfo(final float minValue, final float maxValue, final float stepValue, final String valueUnit) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mStepValue = stepValue;
		mValueUnit = valueUnit;

		int progressTotal = getProgressFromValue(mMaxValue);
		mSeekBar.setMax(progressTotal);
		setScales();
	}

	/**
	 * Sets a range whose step changes at changeStepBaseValue and builds three labels: min, base
	 * and max. Example: min 0, base 10, max 30 and steps 1 and 5 give base progress 10 and max
	 * progress 10 + 20 / 5 = 14.
	 */
	public void setSeekBarInfoTwoStep(final float minValue, final float maxValue, final float changeStepBaseValue,
			final float firstStepValue, final float secondStepValue, final String valueUnit) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mValueUnit = valueUnit;
		mIsChangeStep = true;
		mChangeStepBaseValue = changeStepBaseValue;
		mFirstStepValue = firstStepValue;
		mSecondStepValue = secondStepValue;

		int progressTotal = getProgressFromValue(mMaxValue);
		mSeekBar.setMax(progressTotal);
		setScalesTwoScale();
	}

	/**
	 * Same as setSeekBarInfo, but also stores a prefix that updateValueText puts in front of the
	 * value text.
	 */
	public void setSeekBarInfoPrefix(final float minValue, final float maxValue, final float stepValue,
			final String valueUnit, final String valuePrefix) {
		mMinValue = minValue;
		mMaxValue = maxValue;
		mStepValue = stepValue;
		mValueUnit = valueUnit;
		mValuePrefix = valuePrefix;

		int progressTotal = getProgressFromValue(mMaxValue);
		mSeekBar.setMax(progressTotal);
		setScales();
	}

	/**
	 * Overrides the throttle interval and the delay before the final send after release, both in
	 * milliseconds; only timers scheduled afterwards use them.
	 */
	public void setDelayTime(final int changeDelayTime, final int operationEndDelayTime) {
		mSeekBarControl.setDelayTime(changeDelayTime, operationEndDelayTime);
	}

	/**
	 * Applies an outside value only when no drag is active, so it cannot move the thumb under the
	 * user's finger; the value is truncated to a progress step, and the text refresh follows
	 * through onProgressChanged.
	 */
	public void setSeekBarValue(final float value) {
		if (mSeekBarControl.isSeekbarActive() == true) {
			return;
		}
		int progress = getProgressFromValue(value);
		mSeekBar.setProgress(progress);
	}

	private void sendSetCmd(final float currentValue, final EnControlledComponent controlledComponent) {
		if (mOnListener != null) {
			mOnListener.sendSetCmd(currentValue, controlledComponent);
		}
	}

	/**
	 * Throttles SeekBar reporting with four Handler message types. A start message marks the drag
	 * active after a short hold. A repeating change message sends the value every mChangeDelayTime
	 * while the drag is active. An end message sends the final value after release. A status
	 * message refreshes the value text every 100 ms while the drag is active.
	 */
	private class SeekBarControl implements SeekBar.OnSeekBarChangeListener {
		private static final int ON_OPERATION_START = 1000;
		private static final int ON_OPERATION_END = 1001;
		private static final int ON_SEEKBAR_CHANGED = 1002;
		private static final int ON_SEEKBAR_STATUS_CHANGED = 1003;

		/**
		 * All delays are milliseconds passed to sendMessageDelayed; a touch must last
		 * INVALID_OPERATING_INTERVAL before the drag counts as active.
		 */
		private static final int INVALID_OPERATING_INTERVAL = 100;
		private static final int SEEKBAR_CHANGE_DELAY_TIME = 1000;
		private static final int SEEKBAR_OPERATION_END_DELAY_TIME = 1500;
		private static final int SEEKBAR_STATUS_CHANGE_DELAY_TIME = 100;

		/**
		 * True from ON_OPERATION_START until ON_OPERATION_END; while true, periodic sends run and
		 * setSeekBarValue is ignored.
		 */
		private boolean mIsSeekbarActive = false;
		private int mChangeDelayTime = SEEKBAR_CHANGE_DELAY_TIME;
		private int mEndDelayTime = SEEKBAR_OPERATION_END_DELAY_TIME;
		/**
		 * Latest progress seen; every send and text refresh reads this value rather than the
		 * SeekBar.
		 */
		private int mSeekBarProgress;

		/**
		 * Created with the Looper of the thread that constructs the view, so all messages are
		 * handled on that thread.
		 */
		private Handler mHandler = new EventHandler();

		public void setDelayTime(final int changeDelayTime, final int operationEndDelayTime) {
			mChangeDelayTime = changeDelayTime;
			mEndDelayTime = operationEndDelayTime;
		}

		public SeekBarControl() {
		}

		public boolean isSeekbarActive() {
			return mIsSeekbarActive;
		}

		@Override
		public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
			LogUtil.d("progress : " + progress);
			LogUtil.d("fromUser : " + fromUser);
			// User moves go through throttling. Programmatic moves are throttled only while no drag
			// is active; otherwise only the latest position is recorded for the pending send.
			if (fromUser) {
				// Actively operate SeekBar.
				changeSeekbar(progress, false, ON_SEEKBAR_CHANGED, mChangeDelayTime);
			} else if (mIsSeekbarActive != true) {
				// Passively change of SeekBar does not immediately send.
				changeSeekbar(progress, true, ON_SEEKBAR_CHANGED, mChangeDelayTime);
			} else {
				mSeekBarProgress = progress;
			}
		}

		@Override
		public void onStartTrackingTouch(final SeekBar seekBar) {
			LogUtil.IN();
			// The drag becomes active only once this message fires; excuteTimer skips scheduling
			// if one is already pending.
			excuteTimer(ON_OPERATION_START, INVALID_OPERATING_INTERVAL);
		}

		@Override
		public void onStopTrackingTouch(final SeekBar seekBar) {
			LogUtil.IN();
			// Because of this cancel, a touch released within 100 ms never becomes active, yet the
			// end message below still sends its final value.
			cancelTimer(ON_OPERATION_START);
			// Clears pending change, end and status messages, then sends the final value after
			// mEndDelayTime and refreshes the text after 100 ms.
			changeSeekbar(seekBar.getProgress(), true, ON_OPERATION_END, mEndDelayTime);
		}

		/**
		 * Records progress, then, unless throttled, clears the change, end and status messages and
		 * reschedules operation plus a status refresh. isImmediate false means a drag move: if a
		 * change message is already pending, the move only updates progress, so there is at most
		 * one send per interval.
		 */
		private void changeSeekbar(final int progress, final boolean isImmediate, final int operation, final int delayTime) {
			mSeekBarProgress = progress;
			if ((isImmediate == false) && (mHandler.hasMessages(ON_SEEKBAR_CHANGED) == true)) {
				return;
			}
			if (mHandler.hasMessages(ON_SEEKBAR_CHANGED) == true) {
				mHandler.removeMessages(ON_SEEKBAR_CHANGED);
			}
			if (mHandler.hasMessages(ON_OPERATION_END) == true) {
				mHandler.removeMessages(ON_OPERATION_END);
			}
			if (mHandler.hasMessages(ON_SEEKBAR_STATUS_CHANGED) == true) {
				mHandler.removeMessages(ON_SEEKBAR_STATUS_CHANGED);
			}
			// Both timers are scheduled after the clearing above, so their delays start from now.
			excuteTimer(operation, delayTime);
			excuteTimer(ON_SEEKBAR_STATUS_CHANGED, SEEKBAR_STATUS_CHANGE_DELAY_TIME);
		}

		/**
		 * Schedules operation only if none is pending, so repeated calls never stack duplicate
		 * messages.
		 */
		private void excuteTimer(final int operation, final int delayTime) {
			if (mHandler.hasMessages(operation) != true) {
				Message msg = mHandler.obtainMessage();
				msg.what = operation;
				mHandler.sendMessageDelayed(msg, delayTime);
			}
		}

		private void cancelTimer(final int operation) {
			if (mHandler.hasMessages(operation) == true) {
				mHandler.removeMessages(operation);
			}
		}

		@SuppressLint("HandlerLeak")
		class EventHandler extends Handler {
			@Override
			public void handleMessage(final Message msg) {
				float currentValue;
				switch (msg.what) {
					// The hold has passed: periodic sends and status refreshes may now run.
					case ON_OPERATION_START:
						LogUtil.d("enable operation");
						mIsSeekbarActive = true;
						break;
					// Ends the drag and sends the last recorded progress once.
					case ON_OPERATION_END:
						LogUtil.d("finish operation");
						mIsSeekbarActive = false;
						currentValue = getValueFromSeekProgress(mSeekBarProgress);
						sendSetCmd(currentValue, EnControlledComponent.SEEKBAR);
						break;
					case ON_SEEKBAR_CHANGED:
						// When not active, the message is dropped and not rescheduled, so after a
						// programmatic change or a short touch only the text refresh runs.
						if (mIsSeekbarActive != true) {
							return;
						}
						currentValue = getValueFromSeekProgress(mSeekBarProgress);
						sendSetCmd(currentValue, EnControlledComponent.SEEKBAR);
						// Re-arms itself, so a held drag keeps sending at mChangeDelayTime
						// intervals until changeSeekbar clears the message.
						excuteTimer(ON_SEEKBAR_CHANGED, mChangeDelayTime);
						break;
					case ON_SEEKBAR_STATUS_CHANGED:
						currentValue = getValueFromSeekProgress(mSeekBarProgress);
						updateValueText(currentValue);
						// Repeats only while active; outside a drag, one refresh is enough.
						if (mIsSeekbarActive == true) {
							excuteTimer(ON_SEEKBAR_STATUS_CHANGED, SEEKBAR_STATUS_CHANGE_DELAY_TIME);
						}
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Lays out the min, base and max labels with tick lines, separated by spacers weighted by the
	 * number of steps in each segment.
	 */
	private void setScalesTwoScale() {

		// With min 0, base 10, max 30 and steps 1 and 5, the weights are 10 and 4, so the base
		// label sits at 10/14 of the width, matching its progress.
		float numberOfLine1 = (mChangeStepBaseValue - mMinValue) / mFirstStepValue;
		float numberOfLine2 = (mMaxValue - mChangeStepBaseValue) / mSecondStepValue;

		mSeekBarScaleArea.addView(createScaleTextView(changeToScaleText(mMinValue)));
		mSeekBarScaleArea.addView(createSpaceView(numberOfLine1));
		mSeekBarScaleArea.addView(createScaleTextView(changeToScaleText(mChangeStepBaseValue)));
		mSeekBarScaleArea.addView(createSpaceView(numberOfLine2));
		mSeekBarScaleArea.addView(createScaleTextView(changeToScaleText(mMaxValue)));

		mSeekBarProgressScaleArea.addView(createVerticalLine());
		mSeekBarProgressScaleArea.addView(createSpaceView(numberOfLine1));
		mSeekBarProgressScaleArea.addView(createVerticalLine());
		mSeekBarProgressScaleArea.addView(createSpaceView(numberOfLine2));
		mSeekBarProgressScaleArea.addView(createVerticalLine());
	}

	/**
	 * Builds two, three or four evenly spaced labels, adding middle labels only when they land on
	 * a step.
	 */
	private void setScales() {
		List<String> scales = new ArrayList<String>();
		scales.add(changeToScaleText(mMinValue));

		// Example: min -12, max 12 and step 1 give 24 steps; 24 % 2 == 0, so the midpoint 0 is
		// added.
		if ((mMaxValue - mMinValue) / mStepValue % 2 == 0) {
			float scaleValue =
					mMinValue + (mMaxValue - mMinValue) / 2;
			scales.add(changeToScaleText(scaleValue));
		} else if (((mMaxValue - mMinValue) / 3 % mStepValue) == 0) {
			float scaleValue1 =
					mMinValue + (mMaxValue - mMinValue) / 3;
			scales.add(changeToScaleText(scaleValue1));
			float scaleValue2 =
					mMinValue + (mMaxValue - mMinValue) * 2 / 3;
			scales.add(changeToScaleText(scaleValue2));
		}
		scales.add(changeToScaleText(mMaxValue));
		displayScaleText(scales);
		displayScaleLine(scales);
	}

	/**
	 * Positive values get a leading plus only with the dB unit.
	 */
	private String changeToScaleText(final float value) {
		String scaleText = changeValueToDispValue(value);
		if ((mValueUnit.equals(VALUE_UNIT_DB)) && (value > 0)) {
			return "+" + scaleText;
		}
		return scaleText;
	}

	private String changeValueToDispValue(final float value) {
		// Whole values are formatted as integers; anything with a fraction uses the decimal
		// format.
		boolean isFloat = (((value % 1) != 0) ? true : false);
		if (isFloat) {
			return changeFloatValueToDispValue(value);
		}
		return changeIntValueToDispValue((int) value);
	}

	/**
	 * Pads to the width of the wider integer part of min and max. For min -12 and max 12 the
	 * widths are 3 and 2, so the format is %3s and 5 is shown as "  5".
	 */
	private String changeIntValueToDispValue(final int value) {
		String max = String.valueOf((int) mMaxValue);
		int maxLen = max.length();
		String min = String.valueOf((int) mMinValue);
		int minLen = min.length();
		int digit = maxLen < minLen ? minLen : maxLen;
		String format = "%" + digit + "s";
		return String.format(format, value);
	}

	/**
	 * Width and decimal places are the largest precision and scale among step, max and min as
	 * decimal strings. Example: step 0.5, min -10 and max 10 read as 0.5, -10.0 and 10.0, giving
	 * precision 3 and scale 1, so the format %3.1f shows one decimal place.
	 */
	private String changeFloatValueToDispValue(final float value) {
		BigDecimal step = new BigDecimal(String.valueOf(mStepValue));
		int precision = step.precision();
		int scale = step.scale();

		BigDecimal max = new BigDecimal(String.valueOf(mMaxValue));
		if (precision < max.precision()) {
			precision = max.precision();
		}
		if (scale < max.scale()) {
			scale = max.scale();
		}
		BigDecimal min = new BigDecimal(String.valueOf(mMinValue));
		if (precision < min.precision()) {
			precision = min.precision();
		}
		if (scale < min.scale()) {
			scale = min.scale();
		}
		String format = "%" + precision + "." + scale + "f";

		return String.format(format, value);
	}

	/**
	 * A weight-1 spacer goes before each label whose text first occurs at a position other than 0;
	 * for distinct labels that is every label after the first, so the labels spread evenly.
	 */
	private void displayScaleText(final List<String> scaletext) {
		LinearLayout scaleSpace;
		TextView scale;
		for (String text : scaletext) {
			if (scaletext.indexOf(text) != 0) {
				scaleSpace = createSpaceView(1);
				mSeekBarScaleArea.addView(scaleSpace);
			}

			scale = createScaleTextView(text);
			mSeekBarScaleArea.addView(scale);
		}
	}

	/**
	 * Adds one tick line per label with the same spacer pattern, so the lines align under the
	 * labels.
	 */
	private void displayScaleLine(final List<String> scaletext) {
		LinearLayout scaleSpace;
		View scaleLine;
		for (String text : scaletext) {
			if (scaletext.indexOf(text) != 0) {
				scaleSpace = createSpaceView(1);
				mSeekBarProgressScaleArea.addView(scaleSpace);
			}
			scaleLine = createVerticalLine();
			mSeekBarProgressScaleArea.addView(scaleLine);
		}
	}

	/**
	 * Balance labels lose their padding and become L/CEN/R text; subwoofer labels only lose their
	 * padding; all others keep the padded text. Balance wins if both flags are set.
	 */
	private TextView createScaleTextView(final String text) {
		TextView scale = new TextView(getContext());
		if (isBalance) {
			String value = text.replaceAll("\\s", "");
			scale.setText(getMappedValue(value));
		} else if (isSubwoofer) {
			scale.setText(text.replaceAll("\\s", ""));
		} else {
			scale.setText(text);
		}

		scale.setTextColor(getResources().getColor(
				R.color.text_color_popup_indication));
		scale.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		return scale;
	}

	/**
	 * Turns a whole number from -12 to 12, with or without a plus sign, into L, CEN or R text;
	 * anything else yields an empty string.
	 */
	public String getMappedValue(String text) {
		String getBalanceValue;
		switch (text) {
			case "-12":
				getBalanceValue = "L12";
				break;
			case "-11":
				getBalanceValue = "L11";
				break;
			case "-10":
				getBalanceValue = "L10";
				break;
			case "-9":
				getBalanceValue = "L9";
				break;
			case "-8":
				getBalanceValue = "L8";
				break;
			case "-7":
				getBalanceValue = "L7";
				break;
			case "-6":
				getBalanceValue = "L6";
				break;
			case "-5":
				getBalanceValue = "L5";
				break;
			case "-4":
				getBalanceValue = "L4";
				break;
			case "-3":
				getBalanceValue = "L3";
				break;
			case "-2":
				getBalanceValue = "L2";
				break;
			case "-1":
				getBalanceValue = "L1";
				break;
			case "0":
				getBalanceValue = "CEN";
				break;
			case "+1":
			case "1":
				getBalanceValue = "R1";
				break;
			case "+2":
			case "2":
				getBalanceValue = "R2";
				break;
			case "+3":
			case "3":
				getBalanceValue = "R3";
				break;
			case "+4":
			case "4":
				getBalanceValue = "R4";
				break;
			case "+5":
			case "5":
				getBalanceValue = "R5";
				break;
			case "+6":
			case "6":
				getBalanceValue = "R6";
				break;
			case "+7":
			case "7":
				getBalanceValue = "R7";
				break;
			case "+8":
			case "8":
				getBalanceValue = "R8";
				break;
			case "+9":
			case "9":
				getBalanceValue = "R9";
				break;
			case "+10":
			case "10":
				getBalanceValue = "R10";
				break;
			case "+11":
			case "11":
				getBalanceValue = "R11";
				break;
			case "+12":
			case "12":
				getBalanceValue = "R12";
				break;
			default:
				getBalanceValue = "";
				break;
		}
		return getBalanceValue;
	}

	/**
	 * Reverse of getMappedValue for L12 through R12 and CEN; unknown text yields 0, the same
	 * result as CEN.
	 */
	public int getBalanceValue(String text) {
		int getBalanceValue;
		switch (text) {
			case "L12":
				getBalanceValue = -12;
				break;
			case "L11":
				getBalanceValue = -11;
				break;
			case "L10":
				getBalanceValue = -10;
				break;
			case "L9":
				getBalanceValue = -9;
				break;
			case "L8":
				getBalanceValue = -8;
				break;
			case "L7":
				getBalanceValue = -7;
				break;
			case "L6":
				getBalanceValue = -6;
				break;
			case "L5":
				getBalanceValue = -5;
				break;
			case "L4":
				getBalanceValue = -4;
				break;
			case "L3":
				getBalanceValue = -3;
				break;
			case "L2":
				getBalanceValue = -2;
				break;
			case "L1":
				getBalanceValue = -1;
				break;
			case "CEN":
				getBalanceValue = 0;
				break;
			case "R1":
				getBalanceValue = 1;
				break;
			case "R2":
				getBalanceValue = 2;
				break;
			case "R3":
				getBalanceValue = 3;
				break;
			case "R4":
				getBalanceValue = 4;
				break;
			case "R5":
				getBalanceValue = 5;
				break;
			case "R6":
				getBalanceValue = 6;
				break;
			case "R7":
				getBalanceValue = 7;
				break;
			case "R8":
				getBalanceValue = 8;
				break;
			case "R9":
				getBalanceValue = 9;
				break;
			case "R10":
				getBalanceValue = 10;
				break;
			case "R11":
				getBalanceValue = 11;
				break;
			case "R12":
				getBalanceValue = 12;
				break;
			default:
				getBalanceValue = 0;
				break;
		}
		return getBalanceValue;
	}

	/**
	 * A zero width with a weight lets the parent share leftover width between spacers in
	 * proportion to their weights.
	 */
	private LinearLayout createSpaceView(final float weight) {
		LinearLayout space = new LinearLayout(getContext());
		LinearLayout.LayoutParams spaceLayoutParams =
				new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT,
						weight);

		space.setLayoutParams(spaceLayoutParams);
		return space;
	}

	/**
	 * A 1 dp wide tick, inset 6 dp at the top and 10.5 dp at the bottom, stretched to the area
	 * height.
	 */
	private View createVerticalLine() {
		View verticalLine = new View(getContext());

		LinearLayout.LayoutParams scaleLine =
				new LinearLayout.LayoutParams(
						getPixelValue(1),
						LinearLayout.LayoutParams.MATCH_PARENT);

		scaleLine.setMargins(0, getPixelValue(6), 0,
				getPixelValue((float) 10.5));

		verticalLine.setLayoutParams(scaleLine);
		verticalLine.setBackgroundColor(getResources().getColor(R.color.setup_func_seekbar_scale));
		return verticalLine;
	}

	/**
	 * Rounds dp times density to the nearest pixel. Example: 10.5 dp at density 1.5 gives 15.75 +
	 * 0.5, truncated to 16.
	 */
	private int getPixelValue(final float dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Builds the value label: the formatted number, a plus sign for positive dB values, the unit,
	 * then an optional prefix in front.
	 */
	private void updateValueText(final float value) {
		String dispValue;
		dispValue = changeValueToDispValue(value);
		String dispText;
		if (mValueUnit.equals(VALUE_UNIT_DB)) {
			if (value > 0) {
				dispText = "+" + dispValue + mValueUnit;
			} else {
				dispText = dispValue + mValueUnit;
			}
		} else {
			dispText = dispValue + mValueUnit;
		}

		if (mValuePrefix.equals("") != true) {
			dispText = mValuePrefix + dispText;
		}
		// For balance with a prefix, the whole text is replaced by the L or R resource plus the
		// padded magnitude, or by the center resource at 0; the unit is dropped.
		if ((isBalance == true) && (mValuePrefix.equals("") != true)) {
			String balanceValue = getContext().getResources().getString(R.string.wd_center);
			if (value < 0) {
				balanceValue = getContext().getResources().getString(R.string.wd_l)
						+ changeIntValueToDispValue((int) Math.abs(value));
			} else if (value > 0) {
				balanceValue = getContext().getResources().getString(R.string.wd_r)
						+ changeIntValueToDispValue((int) value);
			}
			dispText = mValuePrefix + balanceValue;
		}
		mValueTextView.setText(dispText);
	}

	/**
	 * The cast truncates, so a value between steps maps to the lower step. Two-step example: with
	 * min 0, base 10 and steps 1 and 5, value 20 gives 10 + 10 / 5 = 12.
	 */
	private int getProgressFromValue(final float value) {
		int progress;
		if (mIsChangeStep != true) {
			progress = (int) ((value - mMinValue) / mStepValue);
		} else {
			if (value <= mChangeStepBaseValue) {
				progress = (int) ((value - mMinValue) / mFirstStepValue);
			} else {
				float baseProgress = (mChangeStepBaseValue - mMinValue) / mFirstStepValue;
				progress = (int) (baseProgress + (value - mChangeStepBaseValue) / mSecondStepValue);
			}
		}
		return progress;
	}

	/**
	 * Inverse of getProgressFromValue, then rounded by changeScale. Two-step example: progress 12
	 * exceeds base progress 10, so the value is 10 + 5 * (12 - 10) = 20.
	 */
	private float getValueFromSeekProgress(final int seekProgress) {
		float value = 0;
		if (mIsChangeStep != true) {
			value = mMinValue + (mStepValue * seekProgress);
		} else {
			// Progress at or below the base progress uses the first step.
			if (seekProgress <= (int) ((mChangeStepBaseValue - mMinValue) / mFirstStepValue)) {
				value = mMinValue + (mFirstStepValue * seekProgress);
			} else {
				value = mChangeStepBaseValue
						+ (mSecondStepValue * (seekProgress - (mChangeStepBaseValue - mMinValue) / mFirstStepValue));
			}
		}
		return changeScale(value);
	}

	/**
	 * Rounds half up to the largest decimal scale among step, max and min, removing binary float
	 * drift left by the step multiplication.
	 */
	private float changeScale(final float value) {
		BigDecimal step = new BigDecimal(String.valueOf(mStepValue));
		int scale = step.scale();
		BigDecimal max = new BigDecimal(String.valueOf(mMaxValue));
		if (scale < max.scale()) {
			scale = max.scale();
		}
		BigDecimal min = new BigDecimal(String.valueOf(mMinValue));
		if (scale < min.scale()) {
			scale = min.scale();
		}

		BigDecimal ret = new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return ret.floatValue();
	}

	/**
	 * Disabling also makes the plus and minus buttons ignore clicks, since both check isEnabled.
	 */
	public void setSeekbarStatus(final boolean seekbarStatus) {
		mSeekBar.setEnabled(seekbarStatus);
	}
}
