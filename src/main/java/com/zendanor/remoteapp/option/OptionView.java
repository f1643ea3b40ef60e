package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.channellevel.ChannelLevelRoomDialog;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.OptionsDialog;
import com.zendanor.remoteapp.views.StaticOptionView;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

import java.util.Stack;

/**
 * The Class OptionView.
 */
public class OptionView extends CommonRelativeLayout {

    private DlnaManagerCommon mDlnaManager;
    private OptionTitlebar mTitlebar;

    /**
     * The Enum ViewType.
     */
    public enum ViewType {

        /** The Non. */
        Non,
        /** The Main. */
        Main,
        /**
         * Each value except Non maps to a layout in ViewChanger.showView; Non or any unmapped
         * value throws IllegalArgumentException there.
         */
        Alarm,
        AlarmTimeSetting,
        AlarmSourceList,
        AlarmSourceFavorite,
        AlarmVolumeSetting,
        Balance,
        Filter,
        Dimmer,
        Clock,
        DialogEnhancer,
        ChannelLevel,
        Tone,
        Subwoofer,
        SlideShow,
        VideoSelect,
        PictureMode,
        SpeakerPreset,
        SleepTimer,
        AllZoneStereo,
        BluetoothTransmitter
    }

    private ViewGroup.LayoutParams mLayoutParams;

    private OptionsDialog mDialog;
    /**
     * Owns the back stack of option screens and the single view that is currently shown.
     */
    private ViewChanger mViewChanger = new ViewChanger();
    private OptionViewBase mCurrentOptionView = null;
    private ViewGroup mOptionContent = null;

    /**
     * Instantiates a new option view.
     * 
     * @param context
     *            the context
     */
    public OptionView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new option view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new option view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public OptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set Dialog
     * 
     * @param dialog
     */
    public void setDialog(OptionsDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        // Initialize content area
        mOptionContent = (ViewGroup) findViewById(R.id.option_content);

        // Initialize Titlebar
        mTitlebar = (OptionTitlebar) findViewById(R.id.option_titlebar);
        mTitlebar.setListener(new OptionTitlebar.OnListener() {
            @Override
            public void OnClickButton(OptionTitlebar.ButtonPosition position) {
                LogUtil.IN();
                boolean isConsumed = false;
                // Dispatch onClickTitleButton
                if (mCurrentOptionView != null) {
                    LogUtil.d("calling mCurrentOptionView.onClickTitileButton(position)");
                    // The child view may consume a title bar click; otherwise Left goes back and
                    // Right closes the dialog.
                    isConsumed = mCurrentOptionView.onClickTitileButton(position);
                }

                if (!isConsumed) {
                    // Default Processing
                    switch (position) {
                    case Left:
                        mViewChanger.showPrevious();
                        break;
                    case Right:
                        mViewChanger.dismissDialog();
                        break;
                    default:
                        // No Processing
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        super.refresh(manager);
        mDlnaManager = manager;
        // Each refresh clears the back stack and starts again at the main screen.
        mViewChanger.showFirst(ViewType.Main);
    }

    /**
     * Init Option Dialog Margin.
     */
    private void initOptionDialogMargin() {
        mOptionContent = (ViewGroup) findViewById(R.id.option_content);
        mLayoutParams = mOptionContent.getLayoutParams();
        // Values named as dp are passed to setMargins, which takes pixels, so they are used as
        // pixel margins.
        setOptionDialogMargin(mLayoutParams, 42, 30);
    }

    /**
     * Set Option Dialog Margin
     * 
     * @param params
     *            the params
     * @param dpLeft
     *            the dp left
     * @param dpRight
     *            the dp right
     */
    private void setOptionDialogMargin(ViewGroup.LayoutParams params, int dpLeft, int dpRight) {
        // Cast throws ClassCastException unless the content's layout params support margins.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(dpLeft, 0, dpRight, 0);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Pausing tears down the current child view but keeps the stack; the next refresh rebuilds
        // from Main.
        mViewChanger.removeCurrentView();
    }

    private void refreshTitle(OptionViewBase view) {
        if (mTitlebar == null || view == null) {
            return;

        }
        int titleStrId = view.getTitleStringId();
        // A non-zero resource id wins over the string title; views returning 0 must provide
        // getTitleString.
        if (titleStrId != 0) {
            mTitlebar.setTitle(titleStrId);
        } else {
            mTitlebar.setTitle(view.getTitleString());
        }

    }

    private void refreshBackButton(OptionViewBase view) {
        if (mTitlebar == null || view == null) {
            return;
        }

        // Set the visible button.
        int state = View.INVISIBLE;
        // Back button is shown only when the stack holds an earlier screen.
        if (view.isEnablePrevious()) {
            state = View.VISIBLE;
        }
        mTitlebar.setButtonVisible(OptionTitlebar.ButtonPosition.Left, state);
    }

    private void refreshCloseButton(OptionViewBase view) {
        if (mTitlebar == null || view == null) {
            return;
        }

        // Set the visible button.
        int state = View.INVISIBLE;
        if (view.isEnableClose()) {
            state = View.VISIBLE;
        }

        mTitlebar.setButtonVisible(OptionTitlebar.ButtonPosition.Right, state);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;

        // Dispatch to the current option view
        if (mCurrentOptionView != null) {
            LogUtil.d("calling mCurrentOptionView.onKeyDown(keyCode, event)");
            // Key handling order is the child view, then Back navigating up the stack, then the
            // default handling.
            ret = mCurrentOptionView.onKeyDown(keyCode, event);
        }

        if (ret == false) {
            // Back key
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                LogUtil.d("calling mViewChanger.showPrevious()");
                ret = mViewChanger.showPrevious();
            }
        }

        if (ret == false) {
            LogUtil.d("calling super.onKeyDown(keyCode, event)");
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    /**
     * Information for view
     */
    private static class ViewInfo {
        private ViewType mType;

        public ViewInfo(ViewType type) {
            mType = type;
        }

        /**
         * Compare of ViewInfo
         * 
         * @param item
         * @return
         */
        boolean isEqueal(ViewInfo item) {
            if (item != null) {
                return item.mType == mType;
            }
            return false;
        }
    }

    /**
     * Option View Base
     */
    public static abstract class OptionViewBase extends CommonRelativeLayout {
        private boolean mGuardFlag = false;
        private ViewChanger mViewChanger;

        public OptionViewBase(Context context) {
            super(context);
        }

        public OptionViewBase(Context context, AttributeSet attr) {
            super(context, attr);
        }

        public OptionViewBase(Context context, AttributeSet attr, int defStyle) {
            super(context, attr, defStyle);
        }

        /**
         * Initialize
         * 
         * @param changer
         */
        public void initialize(ViewChanger changer) {
            mViewChanger = changer;
        }

        /**
         * Uninitialize
         */
        public void unInit() {
            mViewChanger = null;
        }

        /**
         * On click button
         * 
         * @param position
         * @return
         */
        public boolean onClickTitileButton(OptionTitlebar.ButtonPosition position) {
            return false;
        }

        /**
         * Get the title of the option.
         * 
         * @return the title string
         */
        public abstract String getTitleString();

        /**
         * Get the title string resourceID of the option.
         * 
         * @return Title string resourceID
         */
        public abstract int getTitleStringId();

        /**
         * Check the "Prev" button.
         * 
         * @return <code>true</code>: can be displayed the "Prev" button.<br>
         *         <code>false</code>: can not be displayed the "Prev" button.
         */
        public boolean isEnablePrevious() {
            boolean ret = false;
            if (mViewChanger != null) {
                ret = mViewChanger.isEnablePrevious();
            }
            return ret;
        }

        /**
         * Check the "Close" button.
         * 
         * @return <code>true</code>: can be displayed the "Close" button.<br>
         *         <code>false</code>: can not be displayed the "Close" button.
         */
        public boolean isEnableClose() {
            return SettingControl.isEnableAlwaysOptionClose(getContext());
        }

        /**
         * Set visibility of option title
         * 
         * @param visibility
         *            The new visibility.
         */
        protected void setTitlebarVisibility(int visibility) {
            if (mViewChanger == null) {
                return;
            }
            mViewChanger.setTitlebarVisibility(visibility);
        }

        /**
         * Next of Option View
         * 
         * @param type
         */
        protected void showNext(ViewType type) {
            if (mViewChanger == null) {
                return;
            }
            mViewChanger.showNext(type);
        }

        /**
         * Next of Option View
         * 
         * @param item
         */
        protected void showNext(ViewInfo item) {
            if (mViewChanger == null) {
                return;
            }
            mViewChanger.showNext(item);
        }

        /**
         * Previous of Option view
         */
        protected boolean showPrevious() {
            boolean ret = false;
            if (mViewChanger != null) {
                ret = mViewChanger.showPrevious();
            }
            return ret;
        }

        /**
         * Dismiss the dialog.
         */
        protected void dismissDialog() {
            if (mViewChanger == null) {
                return;
            }
            mViewChanger.dismissDialog();
        }

        /**
         * Notify the bttx command listener of the dialog.
         */
        protected void checkBttxStatus() {
            if (mViewChanger != null) {
                mViewChanger.checkBttxStatus();
            }
        }

        public boolean isGuardFlag() {
            return mGuardFlag;
        }

        public void setGuardFlag(boolean flag) {
            mGuardFlag = flag;
        }

        /** Delay function */
        protected final Runnable delayFunc = new Runnable() {
            @Override
            public void run() {
                stopGaurd();
            }
        };

        /**
         * Start Guard of Option View
         */
        protected void startGuard() {
            LogUtil.IN();

            // The Handler is bound to the calling thread's looper, so startGuard must be called on
            // a thread that has one, normally the UI thread.
            Handler handler = new Handler();

            handler.postDelayed(delayFunc, 125);

            // Flag is set after posting, and each call posts another clear, so overlapping guards
            // end at the first timer.
            setGuardFlag(true);
        }

        /**
         * Stop Guard of Option View
         */
        protected void stopGaurd() {
            LogUtil.IN();

            setGuardFlag(false);
        }
    }

    /**
     * View Changer
     */
    private class ViewChanger {

        private Stack<ViewInfo> mStack;
        private ViewInfo mCurrentInfo;

        public ViewChanger() {
            mStack = new Stack<ViewInfo>();
            mCurrentInfo = null;
        }

        /**
         * Dismiss Dialog
         */
        public void dismissDialog() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        /**
         * Notify the bttx command listener of the dialog.
         */
        public void checkBttxStatus() {
            if (mDialog != null) {
                // Assumes the dialog's bttx command listener is non-null; only the dialog itself
                // is null-checked.
                mDialog.getmBttxCommandListener().onComplete();
            }
        }

        /**
         * Set visibility of option title
         * 
         * @param visibility
         *            The new visibility.
         */
        public void setTitlebarVisibility(int visibility) {
            if (mTitlebar != null) {
                mTitlebar.setVisibility(visibility);
            }
        }

        /**
         * Show the first option view
         * 
         * @param type
         *            The first view type.
         */
        public void showFirst(ViewType type) {
            // The current view is torn down before the stack is cleared, so no stale screen stays
            // attached.
            removeCurrentView();
            mStack.clear();
            showNext(type);
        }

        /**
         * Show the next option view.
         * 
         * @param type
         *            The next view type.
         */
        public void showNext(ViewType type) {
            showNext(new ViewInfo(type));
        }

        /**
         * Show the next option view.<br>
         * It can be used when to display the view with its state.<br>
         * <br>
         * Example:<br>
         * Display the list view with scroll to focus position <br>
         * 
         * @param item
         *            The next view information.
         */
        public void showNext(ViewInfo item) {
            // The screen being left is pushed, and showPrevious pops it back. The push happens
            // even if showView then returns early for the same screen, which leaves an extra
            // entry.
            if (mCurrentInfo != null) {
                mStack.push(mCurrentInfo);
            }
            showView(item);
        }

        /**
         * Check whether move previous or not.
         * 
         * @return <code>true</code>: can be move previous.<br>
         *         <code>false</code>: can not be move previous.
         */
        public boolean isEnablePrevious() {
            return !mStack.isEmpty();
        }

        /**
         * Display previous view.
         * 
         * @return <code>true</code>: has previous view.<br>
         *         <code>false</code>: has not previous view.
         */
        public boolean showPrevious() {
            boolean isMove = false;
            if (!mStack.isEmpty()) {
                ViewInfo result = mStack.pop();
                showView(result);
                isMove = true;
            }

            return isMove;
        }

        /**
         * Remove current view.
         */
        private void removeCurrentView() {
            if (mCurrentOptionView != null) {
                // Order matters: the view pauses while its ViewChanger is still set, then it is
                // detached and removed.
                mCurrentOptionView.onPaused();
                mCurrentOptionView.unInit();
                mOptionContent.removeView(mCurrentOptionView);
                mCurrentOptionView = null;
                mCurrentInfo = null;
            }
        }

        /**
         * Display the option view.
         * 
         * @param item
         *            The view information.
         */
        private void showView(ViewInfo item) {
            // Check argument.
            ViewType viewType = ViewType.Non;
            if (item != null) {
                viewType = item.mType;
            }

            // Check the transition to the same screen.
            if (mCurrentInfo != null) {
                // Navigating to the screen already shown does nothing, so it is not inflated
                // twice.
                if (mCurrentInfo.isEqueal(item)) {
                    return;
                }
            }

            LogUtil.d("viewType = " + viewType);

            // Get the layout.
            int layoutId = 0;
            switch (viewType) {
            case Main:
                layoutId = R.layout.option_main;
                break;
            case SleepTimer:
                layoutId = R.layout.option_sleeptimer;
                break;
            case Alarm:
                layoutId = R.layout.option_alarm;
                break;
            case AlarmTimeSetting:
                layoutId = R.layout.alarm_time_setting;
                break;
            case AlarmSourceList:
                layoutId = R.layout.alarm_source_list;
                break;
            case AlarmSourceFavorite:
                layoutId = R.layout.alarm_source_favorite;
                break;
            case AlarmVolumeSetting:
                layoutId = R.layout.alarm_volume_setting;
                break;
            case Filter:
                layoutId = R.layout.option_filter;
                break;
            case DialogEnhancer:
                layoutId = R.layout.option_dialog_enhancer;
                break;
            case Dimmer:
                layoutId = R.layout.option_dimmer;
                break;
            case Tone:
                layoutId = R.layout.option_tone_control_avr;
                break;
            case Balance:
                layoutId = R.layout.option_balance_control_avr;
                break;
            case Subwoofer:
                layoutId = R.layout.option_subwoofer;
                break;
            case AllZoneStereo:
                layoutId = R.layout.option_allzone_stereo;
                break;
            case BluetoothTransmitter:
                layoutId = R.layout.option_bluetooth_transmitter;
                break;

            case SlideShow:
                layoutId = R.layout.option_slideshow;
                break;
            case VideoSelect:
                layoutId = R.layout.option_video_select;
                break;
            case PictureMode:
                layoutId = R.layout.option_picture_mode;
                break;
            case SpeakerPreset:
                layoutId = R.layout.option_speaker_preset;
                break;
            case ChannelLevel:
                // Tablets show the channel level as a separate dialog
                if (SettingControl.isTablet(getContext())) {
                    if (StaticOptionView.getChannelLevelRoomDialog() != null) {
                        return;
                    }
                    ChannelLevelRoomDialog dialog = new ChannelLevelRoomDialog(getContext());
                    StaticOptionView.setChannelLevelRoomDialog(dialog);
                    dialog.refresh(mDlnaManager);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            StaticOptionView.setChannelLevelRoomDialog(null);
                        }
                    });
                    dialog.show();
                    dismissDialog();
                    return;
                } else {
                    layoutId = R.layout.option_channel_level;
                }
                break;
            default:
                throw new IllegalArgumentException();
            }

            // Remove current view.
            removeCurrentView();

            // Create the view.
            mCurrentInfo = item;

            // Titlebar should be visible for all views.
            setTitlebarVisibility(View.VISIBLE);

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with attachToRoot false so the root layout params are kept, then added
            // after the title bar is set up.
            mCurrentOptionView = (OptionViewBase) inflater.inflate(layoutId,
                    mOptionContent, false);
            // Must run before the title bar refreshes, which ask the view whether back is enabled
            // through its ViewChanger.
            mCurrentOptionView.initialize(mViewChanger);

            refreshBackButton(mCurrentOptionView);
            refreshCloseButton(mCurrentOptionView);
            refreshTitle(mCurrentOptionView);

            mOptionContent.addView(mCurrentOptionView);

            // The status update comes last, once the view is attached and the title bar is in
            // place.
            mCurrentOptionView.updateStatus(mDlnaManager);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onPreViewRearrange(SaveStates states){
        LogUtil.IN();

        super.onPreViewRearrange(states);
    }

    /** {@inheritDoc} */
    @Override
    public void onPostViewRearrange(SaveStates states){
        LogUtil.IN();

        super.onPostViewRearrange(states);
    }

}
