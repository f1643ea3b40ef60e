/*
 * Turns touch events from plain views, and press and release calls from a direction pad, into
 * click, long-press repeat, release and fling callbacks, using this Handler's delayed messages as
 * timers. A press queues a client and arms a LONG_DOWN message; if it fires before release, the
 * client gets a repeated down and REPEAT_DOWN messages re-fire every REPEAT_CLICK_INTERVAL until
 * release. A quick release sends one non-repeat down and delays the release callback by
 * SHORT_RELEASE_INTERVAL. mTargetState, whose ordinal doubles as the message code, and the queue's
 * head are the shared state; each new press finishes the previous client first, so the queue holds
 * at most one.
 */
package com.zendanor.remoteapp.views;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;

import java.util.LinkedList;
import java.util.Queue;

public class ClickEventRepeater extends Handler implements View.OnTouchListener, DirectionButton.RepeaterHandler {

	public static interface Listener {
		public abstract void onClickDown(View v, boolean isReppet);

		public abstract void onClickRelease(View v);

		public abstract void onFlingToRight();

		public abstract void onFlingToLeft();
	}

	private static volatile ClickEventRepeater sEventRepeater = null;
	private Listener mEventListener = null;
	private Queue<BaseClient> mRequester = new LinkedList<BaseClient>();
	private DirectionButtonRepeaterListener mCursorListener = null;
	private state mTargetState = state.NONE;
	private float mFlingCheck = 0.f;

	/**
	 * Delays in milliseconds, as sendMessageDelayed takes them.
	 */
	static int LONG_CLICK_DETECT_INTERVAL = 1000;
	static int REPEAT_CLICK_INTERVAL = 500;
	static int SHORT_RELEASE_INTERVAL = 100;

	private ClickEventRepeater() {
	}

	public static ClickEventRepeater getInstance() {
		if (sEventRepeater == null)
			sEventRepeater = new ClickEventRepeater();

		return sEventRepeater;
	}

	/**
	 * Replacing the listener cancels the pending timer and resets the state, so a pending repeat
	 * or release is not delivered; the queued client stays until the next press clears it.
	 */
	public void setEventListener(Listener listener) {
		mEventListener = listener;

		if (mTargetState != state.NONE) {
			removeMessages(mTargetState.ordinal());
			mTargetState = state.NONE;
		}

	}

	public View.OnTouchListener getTouchListener() {
		return sEventRepeater;
	}

	/**
	 * Only one cursor listener is kept; a later call replaces the one used by every CursorClient.
	 */
	public DirectionButton.RepeaterHandler getHandler(DirectionButtonRepeaterListener listener) {
		mCursorListener = listener;
		return sEventRepeater;
	}

	/**
	 * フリックアクション判定を行うために使用する閾値設定
	 * @param flingCheck 閾値
	 */
	public void setCheckFlingAction(float flingCheck) {
		mFlingCheck = flingCheck;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downEvent(v, event.getRawX());
			break;

		case MotionEvent.ACTION_MOVE:
			moveEvent(event.getRawX());
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			moveEvent(event.getRawX());

			BaseClient old = mRequester.peek();
				if (old != null) {
					float moveX = old.getDistance();
					// A fling needs a positive threshold: with 50, a press at x 100 released at x
					// 170 travels 70 and flings; cursor clients report 0 and never fling.
					if(mFlingCheck > 0.f && (moveX) > mFlingCheck) {
						flingEvent();
					} else {
						releaseEvent(v, event.getRawX());
					}
				}
			
			break;
		}
		// Returning false leaves the view to handle the touch itself as well.
		return false;
	}

	/**
	 * A press arriving before the previous one finished delivers that client's release
	 * immediately.
	 */
	private void cleanUpQueue() {

		BaseClient old = mRequester.peek();
		if (old != null) {
			LogUtil.w("force  finsihed :  " + old.name());
			old.releaseAction();
			mRequester.poll();
		}
	}

	private void downEvent(View v, float x) {

		cleanUpQueue();

		mRequester.add(new ButtonClient(v, x));

		mTargetState = state.LONG_DOWN;
		sendMessageDelayed(obtainMessage(mTargetState.ordinal()), LONG_CLICK_DETECT_INTERVAL);
	}

	private void moveEvent(float x) {
		BaseClient request = mRequester.peek();
		if (request != null) {
			request.moveX(x);
		}
	}

	private void flingEvent() {
		removeMessages(mTargetState.ordinal());

		// A fling during repeat only ends it with a delayed release; otherwise the fling replaces
		// the click, and neither down nor release is sent.
		if (mTargetState == state.REPEAT_DOWN) {
			mTargetState = state.RELEASE;
			sendMessageDelayed(obtainMessage(mTargetState.ordinal()), SHORT_RELEASE_INTERVAL);
		} else {
			BaseClient request = mRequester.peek();
			if (request != null) {
				request.onFlingAction();
				mRequester.poll();
			}
		}
	}

	private void releaseEvent(View v, float x) {

		removeMessages(mTargetState.ordinal());

		// Released before the long-press timer: one non-repeat down now, release 100 ms later.
		// Released during repeat: release at once.
		if (mTargetState == state.LONG_DOWN) {

			BaseClient request = mRequester.peek();
			if (request != null) {
				request.downAction(false);
			}

			mTargetState = state.RELEASE;
			sendMessageDelayed(obtainMessage(mTargetState.ordinal()),
					SHORT_RELEASE_INTERVAL);

		} else if (mTargetState == state.REPEAT_DOWN) {
			mTargetState = state.RELEASE;
			handleReleaseEvent();
		}

	}

	@Override
	public void handleMessage(Message msg) {

		// The message code maps back through the ordinal; unknown codes become NONE and are
		// ignored.
		state what = state.valueOf(msg.what);
		LogUtil.v("handleMessage  " + what.name());

		switch (what) {
		case LONG_DOWN:
			handleDownEvent();
			break;

		case REPEAT_DOWN:
			handleRepeatEvent();
			break;

		case RELEASE:
			handleReleaseEvent();
			break;

		default:
			break;
		}
	}

	private void handleDownEvent() {

		// Each timer handler checks the state first, so messages left pending from an earlier
		// press do nothing.
		if (mTargetState == state.LONG_DOWN) {
			BaseClient request = mRequester.peek();
			if (request != null) {
				request.downAction(true);
			}

			mTargetState = state.REPEAT_DOWN;

			sendMessageDelayed(obtainMessage(mTargetState.ordinal()),
					REPEAT_CLICK_INTERVAL);
		}
	}

	private void handleRepeatEvent() {

		if (mTargetState == state.REPEAT_DOWN) {
			BaseClient request = mRequester.peek();
			if (request != null) {
				request.downAction(true);
			}

			// Re-arms itself until a release or a new press changes the state.
			sendMessageDelayed(obtainMessage(mTargetState.ordinal()),
					REPEAT_CLICK_INTERVAL);
		}
	}

	private void handleReleaseEvent() {

		if (mTargetState == state.RELEASE) {
			BaseClient request = mRequester.peek();
			if (request != null) {
				request.releaseAction();
				mRequester.poll();
			}
		}

	}

	// ##################################################################################
	// ##################################################################################
	// implementation of RepeaterHandler

	@Override
	public void actionDown(DirectionButton.TouchPosition pos) {

		// A press on no area queues nothing and arms no timer.
		if (pos == DirectionButton.TouchPosition.NONE) {
			LogUtil.d("ActionDown invalid ! ");
			return;
		}

		cleanUpQueue();

		mRequester.add(new CursorClient(pos));

		mTargetState = state.LONG_DOWN;
		sendMessageDelayed(obtainMessage(mTargetState.ordinal()), LONG_CLICK_DETECT_INTERVAL);
	}

	@Override
	public void actionRelease(DirectionButton.TouchPosition releasePos) {

		removeMessages(mTargetState.ordinal());

		if (mTargetState == state.LONG_DOWN) {

			BaseClient request = mRequester.peek();
			if (request != null) {
				request.downAction(false);
			}

			mTargetState = state.RELEASE;
			sendMessageDelayed(obtainMessage(mTargetState.ordinal()),
					SHORT_RELEASE_INTERVAL);

		} else if (mTargetState == state.REPEAT_DOWN) {
			mTargetState = state.RELEASE;
			handleReleaseEvent();
		}

	}

	// ##################################################################################

	private class CursorClient extends BaseClient {
		/**
		 * Maps the pressed area to the matching cursor callback; movement and fling do nothing for
		 * it.
		 */
		private DirectionButton.TouchPosition mDownPosition = DirectionButton.TouchPosition.NONE;

		public CursorClient(DirectionButton.TouchPosition targetPos) {
			mDownPosition = targetPos;
		}

		@Override
		public void downAction(boolean isRepeat) {
			if (mCursorListener != null) {
				notifyDownPosition(isRepeat);
			}
		}

		@Override
		public void releaseAction() {
			if (mCursorListener != null) {
				mCursorListener.onTapRelease();
			}
		}

		@Override
		public String name() {
			return "CursorClient";
		}

		private void notifyDownPosition(boolean isRepeat) {
			switch (mDownPosition) {
			case LEFT:
				mCursorListener.onTapLeft(isRepeat);
				break;
			case RIGHT:
				mCursorListener.onTapRight(isRepeat);
				break;
			case UP:
				mCursorListener.onTapUp(isRepeat);
				break;
			case DOWN:
				mCursorListener.onTapDown(isRepeat);
				break;
			case ENTER:
				mCursorListener.onTapEnter(isRepeat);
				break;
			case NONE:
			default:
				// nop
				break;
			}
		}

		@Override
		public void moveX(float x) {
			// NOP
		}

		@Override
		public void onFlingAction() {
			// NOP
		}

		@Override
		public float getDistance() {
			return 0;
		}
	}

	// ##################################################################################

	private class ButtonClient extends BaseClient {
		private View mCurrentView = null;
		private float mBeginTouchX = 0.f;
		private float mLastTouchX = 0.f;

		public ButtonClient(final View v, float x) {
			mCurrentView = v;
			mBeginTouchX = x;
			mLastTouchX = x;
		}

		public void moveX(float x) {
			mLastTouchX = x;
		}

		@Override
		public void downAction(boolean isRepeat) {
			if (mEventListener != null) {
				mEventListener.onClickDown(mCurrentView, isRepeat);
			}
		}

		@Override
		public void releaseAction() {
			if (mEventListener != null) {
				mEventListener.onClickRelease(mCurrentView);
				// The view reference is dropped once its release has been delivered.
				mCurrentView = null;
			}
		}

		/**
		 * Notify the fling direction to the listener
		 */
		public void onFlingAction() {
			if (mEventListener != null) {
				// Direction comes from the last x against the first: from 100 to 170 flings right,
				// from 100 to 30 left.
				if (mLastTouchX > mBeginTouchX) {
					mEventListener.onFlingToRight();
				} else {
					mEventListener.onFlingToLeft();
				}
			}
		}

		public float getDistance() {
			return Math.abs(mLastTouchX - mBeginTouchX);
		}

		@Override
		public String name() {
			return "ButtonClient";
		}
	}

	// ##################################################################################

	abstract class BaseClient {

		public abstract void downAction(boolean repeat);

		public abstract void releaseAction();

		public abstract void moveX(float x);

		public abstract void onFlingAction();

		public abstract float getDistance();

		public abstract String name();
	};

	enum state {
		NONE, LONG_DOWN, REPEAT_DOWN, RELEASE;

		/**
		 * Linear search over the constants by ordinal, falling back to NONE.
		 */
		static state valueOf(int i) {
			for (state type : values()) {
				if (type.ordinal() == i)
					return type;
			}
			return NONE;
		}
	}
}
