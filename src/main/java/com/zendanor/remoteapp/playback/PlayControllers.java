/*
 * A layout holding four transport buttons, found by id after inflation. Each button gets a click
 * listener that forwards the tap to the ControlBase set by setControlBase. A static one-second
 * gate, shared by every instance, drops taps that come too close together. The Controller enum is
 * the key for every per-button setter and getter, which map it to the image view or to its
 * surrounding layout. restoreStatus copies enabled and visibility state from another instance.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

public class PlayControllers extends LinearLayoutEx {

    /**
     * The order of values() sets the order in which getController and restoreStatus walk the
     * buttons.
     */
    enum Controller {
        Play,
        Stop,
        Rwd,
        Fwd,
    };

    /**
     * Static, so the time of the last accepted click is shared by all PlayControllers and every
     * caller of isClickEvent.
     */
    private static long mOldClickTime = 0;
    /**
     * Milliseconds.
     */
    private static final long CLICK_DELAY = 1000;

    private class ControlClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);

            // The gate is checked before mControlBase, so an accepted tap with no control base
            // still starts a new one-second window.
            if (isClickEvent() == false) {
                return;
            }

            SoundEffect.start(1);

            if (mControlBase == null) {
                return;
            }

            // Views are compared by reference against the four stored buttons; a view that matches
            // none does nothing.
            if (v == mControlRwd) {
                mControlBase.rwd();
            } else if (v == mControlPlay) {
                mControlBase.play();
            } else if (v == mControlStop) {
                mControlBase.stop();
            } else if (v == mControlFwd) {
                mControlBase.fwd();
            }
        }
    }

    /**
     * Held strongly; null until setControlBase, and taps are ignored while it is null.
     */
    private ControlBase mControlBase;

    private ImageView mControlRwd;
    private ImageView mControlPlay;
    private ImageView mControlStop;
    private ImageView mControlFwd;
    /**
     * These containers are touched only by setControllerVisible, so hiding a button also hides its
     * container.
     */
    private View mControlRwdLayout;
    private View mControlPlayLayout;
    private View mControlStopLayout;
    private View mControlFwdLayout;

    public PlayControllers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlBase(ControlBase base) {
        mControlBase = base;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        initViews();
    }

    private void initViews() {
        // The ids first to fourth map to Rwd, Play, Stop and Fwd, in that order.
        mControlRwd = (ImageView) findViewById(R.id.playback_controller_first);

        if (mControlRwd != null) {
            // Each found button gets its own listener instance; a missing view leaves its field
            // null, and later per-controller calls then do nothing for it.
            ControlClickListener controlClickListener = new ControlClickListener();
            mControlRwd.setOnClickListener((OnClickListener) controlClickListener);
        }

        mControlPlay = (ImageView) findViewById(R.id.playback_controller_second);

        if (mControlPlay != null) {
            ControlClickListener controlClickListener = new ControlClickListener();
            mControlPlay.setOnClickListener((OnClickListener) controlClickListener);
        }

        mControlStop = (ImageView) findViewById(R.id.playback_controller_third);

        if (mControlStop != null) {
            ControlClickListener controlClickListener = new ControlClickListener();
            mControlStop.setOnClickListener((OnClickListener) controlClickListener);
        }

        mControlFwd = (ImageView) findViewById(R.id.playback_controller_fourth);

        if (mControlFwd != null) {
            ControlClickListener controlClickListener = new ControlClickListener();
            mControlFwd.setOnClickListener((OnClickListener) controlClickListener);
        }

        mControlRwdLayout = findViewById(R.id.playback_controller_first_layout);
        mControlPlayLayout = findViewById(R.id.playback_controller_second_layout);
        mControlStopLayout = findViewById(R.id.playback_controller_third_layout);
        mControlFwdLayout = findViewById(R.id.playback_controller_fourth_layout);
    }

    /**
     * Returns the controller whose image view is this exact view, or null if none matches; for a
     * null view, the first controller in enum order whose button was not found is returned.
     */
    public Controller getController(View view) {
        Controller[] controllers = Controller.values();
        if (controllers != null) {
            for(Controller controller: controllers) {
                if (controller != null && view == getControllerView(controller)) {
                    return controller;
                }
            }
        }
        return null;
    }

    private ImageView getControllerView(Controller controller) {
        if (controller != null) {
            switch (controller) {
            case Play:
                return mControlPlay;
            case Stop:
                return mControlStop;
            case Rwd:
                return mControlRwd;
            case Fwd:
                return mControlFwd;
            default:
                break;
            }
        }
        return null;
    }

    private View getControllerLayout(Controller controller) {
        if (controller != null) {
            switch (controller) {
            case Play:
                return mControlPlayLayout;
            case Stop:
                return mControlStopLayout;
            case Rwd:
                return mControlRwdLayout;
            case Fwd:
                return mControlFwdLayout;
            default:
                break;
            }
        }
        return null;
    }

    /**
     * The view changes, and the change is logged, only when the new state differs from the current
     * one.
     */
    public void setControllerSelected(Controller controller, boolean isSelected) {
        View view = getControllerView(controller);
        if (view != null && view.isSelected() != isSelected) {
            LogUtil.d("setControllerSelected control:" + controller
                    + ", selected:" + isSelected);
            view.setSelected(isSelected);
        }
    }

    public void setControllerEnable(Controller controller, boolean enable) {
        View view = getControllerView(controller);
        if (view != null && view.isEnabled() != enable) {
            LogUtil.d("setControllerEnable control:" + controller
                    + ", enable:" + enable);
            view.setEnabled(enable);
        }
    }

    /**
     * False when the button was not found; restoreStatus then disables the matching button here.
     */
    public boolean isControllerEnable(Controller controller) {
        View view = getControllerView(controller);
        if (view != null) {
            return view.isEnabled();
        }
        return false;
    }

    /**
     * Unlike the selected and enabled setters, this one always applies the change and logs it, to
     * both the image view and its container.
     */
    public void setControllerVisible(Controller controller, int visible) {
        LogUtil.d("setControllerVisible cont:" + controller
                + ", visible:" + visible);
        View view = getControllerView(controller);
        if (view != null) {
            view.setVisibility(visible);
        }
        view = getControllerLayout(controller);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    /**
     * GONE when the button was not found, so restoreStatus then hides the matching button here.
     */
    public int getControllerVisible(Controller controller) {
        int result = View.GONE;
        View view = getControllerView(controller);
        if (view != null) {
            result = view.getVisibility();
        }
        return result;
    }

    public void setControllerImage(Controller controller, int resId) {
        ImageView view = getControllerView(controller);
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public void setControllerClickable(Controller controller, boolean clickable) {
        View view = getControllerView(controller);
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    /**
     * A view holds one click listener, so this replaces the one from initViews, and that button
     * then no longer forwards to the ControlBase or passes through the click gate.
     */
    public void setControllerOnClickListener(Controller controller, OnClickListener listener) {
        View view = getControllerView(controller);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setControllerOnTouchListener(Controller controller, OnTouchListener listener) {
        View view = getControllerView(controller);
        if (view != null) {
            view.setOnTouchListener(listener);
        }
    }

    /**
     * Example: if Stop in pc is disabled and GONE, Stop here becomes disabled, and it and its
     * container become GONE; enabled state is copied before visibility for each button.
     */
    public void restoreStatus(PlayControllers pc) {
        if (pc == null) {
            return;
        }

        Controller[] controllers = Controller.values();
        if (controllers != null) {
            for (Controller controller : controllers) {
                if (controller != null) {
                    setControllerEnable(controller, pc.isControllerEnable(controller));
                    setControllerVisible(controller, pc.getControllerVisible(controller));
                }
            }
        }
    }

    /**
     * Example: a click accepted at 5000 ms sets the mark; at 5999 the gap is 999 < 1000, so it is
     * rejected and the mark stays; at 6000 the click is accepted. A rejected click never moves the
     * mark.
     */
    public static boolean isClickEvent() {
        boolean result = false;
        long currentClickTime = System.currentTimeMillis();

        if ((currentClickTime - mOldClickTime) >= CLICK_DELAY) {
            mOldClickTime = currentClickTime;
            result = true;
        }
        return result;
    }
}
