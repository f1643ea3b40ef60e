/*
 * Hosts the queue screen and swaps its body between a plain list, an edit list and a delete list,
 * each inflated as a DlnaQueueListBase child. The inner QueueViewChanger keeps a back stack of
 * screen modes, decides which layout to inflate, and sets the title bar and tab buttons for each
 * mode. refresh must run after inflation and before any other navigation, because it caches the
 * manager and player control that the child lists and dialogs read. Tab taps also open dialogs
 * that clear the queue or save it into a playlist, either new or existing, through a background
 * task.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaSelectPlaylistDialog;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueListBase.QueueScreenMode;
import com.zendanor.remoteapp.playlist.AlertDialogEditText;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.LeftRightButtons.ButtonType;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.Date;
import java.util.List;
import java.util.Stack;

public class DlnaQueueView extends CommonDlnaLayout {
    /**
     * Cached by refresh and passed to each child list's updateStatus; it is null until refresh has
     * run.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    private DialogManager mDialogManager = null;
    private ContentPlayerControl mContentPlayerControl;
    /**
     * The one inflated child list that is currently attached; key, tab and title bar events are
     * forwarded to it first.
     */
    private DlnaQueueListBase mCurrentView;
    private QueueViewChanger mChanger;
    private LayoutInflater mFactory;
    /**
     * Holds the state given to restoreState until the next refresh reads it.
     */
    private State mCacheState;
    /**
     * Cleared by its own dismiss listener rather than by dismissSaveQueueDialog, so a dismissed
     * dialog releases itself.
     */
    private DlnaQueueSaveDialog mSaveQueueDialog = null;
    private AlertDialogEditText mSaveQueueEditDialog = null;
    private DlnaSelectPlaylistDialog mSaveQueueSelectListDialog = null;

    /**
     * Each call builds a fresh State that carries no fields, so nothing about the current mode or
     * stack is saved.
     */
    @Override
    public CommonDlnaLayout.State getCurrentState() {
        return mChanger.getCurrentState();
    }

    @Override
    public void restoreState(CommonDlnaLayout.State state) {
        // A state that belongs to another layout is ignored, and any previously cached state is
        // kept.
        if (state instanceof State) {
            mCacheState = (State) state;
        }
    }

    public DlnaQueueView(Context context) {
        super(context);
    }

    public DlnaQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaQueueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here, after inflation, so that refresh can call it; the inflater is used later
        // for every mode switch.
        mChanger = new QueueViewChanger();
        mFactory = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void onDetachedFromWindow() {
        ControlMediaServer mdm = DlnaStatusHolder.getDlnaControl();
        // During an orientation change the child view and changer are kept; otherwise they are
        // released and set to null.
        if(mdm == null || !mdm.isOrientationChanging()) {
            if (mCurrentView != null) {
                mCurrentView.uninit();
                mCurrentView = null;
            }
            if (mChanger != null) {
                mChanger.close();
                mChanger = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.d("refresh");
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;
        mContentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
        // In both branches the changer is asked for START, which resolves to the mode that is
        // already shown, or to LIST on a first visit. The changer's restoreState body is empty, so
        // a cached state does not change which screen appears.
        if (mCacheState == null) {
            mChanger.showNextView(QueueScreenMode.START, true);
        } else {
            mChanger.restoreState(mCacheState);
            mChanger.showNextView(QueueScreenMode.START, true);
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Closes any open confirm dialog and the save choice dialog so they do not outlive the
        // paused screen.
        dismissDialog();
        dismissSaveQueueDialog();
    }

    @Override
    public boolean returnPrevious() {
        boolean result = false;
        if (mCurrentView == null) {
            return result;
        }
        mCurrentView.showPreviousView();
        // After a back step the changer reaches NONE once its stack has gone back past the first
        // screen; returning false then lets the caller handle back itself.
        if (mChanger.getCurrentScreenMode() != QueueScreenMode.NONE) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean onTapTabButton(int buttonId) {
        boolean isConsumed = false;
        // The child list sees the tap first and may consume it; only unconsumed taps fall through
        // to the queue-wide actions below.
        if (mCurrentView != null) {
            isConsumed = mCurrentView.onTapTabButton(buttonId);
        }
        if (!isConsumed) {
            switch (buttonId) {
            case DlnaTabBase.TAB_BUTTON_QUEUEEDIT:
                if (null != mChanger) {
                    mChanger.showNextView(QueueScreenMode.EDIT, true);
                    isConsumed = true;
                }
                break;
            case DlnaTabBase.TAB_BUTTON_QUEUECLEAR: {
                showConfirmClearQueueDialog();
                isConsumed = true;
                break;
            }
            case DlnaTabBase.TAB_BUTTON_QUEUESAVE: {
                // Playlists are kept separately for local music and other sources, chosen by the
                // selected home function. With no playlists there is nothing to replace, so the
                // name entry dialog opens directly instead of the new-or-replace choice.
                boolean isLocalMusic = HomeStatusHolder.getSelectedFunction(1).equalsIgnoreCase("Local Music");
                if (SettingControl.getInstance().getPlaylistList(isLocalMusic).size() == 0) {
                    showNewPlaylistDialog();
                } else {
                    showSaveQueueDialog();
                }
                break;
            }
            default:
                break;
            }
        }
        return isConsumed;
    }

    @Override
    public boolean onTitlebarLeft() {
        return mCurrentView.onTitlebarLeft();
    }

    @Override
    public boolean onTitlebarRight() {
        return mCurrentView.onTitlebarRight();
    }

    @Override
    public boolean isEnableNowPlaying() {
        boolean isEnableNowPlaying = true;
        if (mChanger != null) {
            // Every case, including default, falls to the same branch, so the result is false
            // whenever the changer exists and true only after it has been released.
            switch (mChanger.getCurrentScreenMode()) {
            case LIST:
            case EDIT:
            case DELETE:
            default:
                isEnableNowPlaying = false;
                break;
            }
        }

        return isEnableNowPlaying;
    }

    /**
     * These three helpers do nothing when the view is not inside a DlnaViewFrame.
     */
    protected void setTitlebarButtonType(ButtonType left, ButtonType right) {
        DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
        if (dlnaViewFrame != null) {
            dlnaViewFrame.setTitlebarButtonType(left, right);
        }
    }

    protected void setTabButtonVisibility(int buttonId, int visibility) {
        DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
        if (dlnaViewFrame != null) {
            dlnaViewFrame.setTabButtonVisibility(buttonId, visibility);
        }
    }

    protected void setTabButtonEnable(int buttonId, boolean enable) {
        DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
        if (dlnaViewFrame != null) {
            dlnaViewFrame.setTabButtonEnable(buttonId, enable);
        }
    }

    public void updateQueueList() {
        if (mCurrentView == null) {
            return;
        }
        mCurrentView.updateQueueList();
    }

    /**
     * Any earlier confirm dialog is dismissed first, so only one DialogManager is ever held in
     * mDialogManager.
     */
    public void showConfirmClearQueueDialog() {
        dismissDialog();
        mDialogManager = new DialogManager(getContext());
        mDialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_CLEAR_QUEUE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundEffect.start(1);
                        SoundEffect.start(1);
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            if (mContentPlayerControl != null) {
                                // The clear uses the same local-music flag as the save path, and
                                // the child list is then asked to redraw from the now empty queue.
                                mContentPlayerControl.clearQueue(isLocalMusic());
                                updateQueueList();
                            }
                        }
                        dismissDialog();
                    }
                });
        mDialogManager.show();
    }

    /**
     * Nulling the field after dismissing keeps a second call harmless.
     */
    private void dismissDialog() {
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
            mDialogManager = null;
        }
    }

    private void showSaveQueueDialog() {
        dismissSaveQueueDialog();

        mSaveQueueDialog = new DlnaQueueSaveDialog(getContext());
        mSaveQueueDialog.setListener(new DlnaQueueSaveDialog.OnListener() {
            @Override
            public void onClick(DlnaQueueSaveDialog.ButtonType type) {
                SoundEffect.start(1);
                LogUtil.d("type:" + type);
                // The choice dialog is closed before the follow-up dialog opens, so the two never
                // stack.
                dismissSaveQueueDialog();
                switch (type) {
                case NewPlaylist:
                    showNewPlaylistDialog();
                    break;
                case Replace:
                    showSelectPlaylistDialog();
                    break;

                default:
                    break;
                }
            }
        });

        mSaveQueueDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.d("onDismiss dialog:" + dialog);
                LogUtil.d("onDismiss mSaveQueueDialog:" + mSaveQueueDialog);
                // The identity check stops a late dismiss from an older dialog from clearing the
                // reference to a newer one.
                if (dialog == mSaveQueueDialog) {
                    mSaveQueueDialog = null;
                }
            }
        });
        mSaveQueueDialog.show();
    }

    private void dismissSaveQueueDialog() {
        if (mSaveQueueDialog != null) {
            mSaveQueueDialog.dismiss();
        }
    }

    /**
     * Reads a name and saves the current queue under it. If the name matches an existing playlist,
     * the flow switches to the overwrite confirmation instead.
     */
    public void showNewPlaylistDialog() {
        mSaveQueueEditDialog = new AlertDialogEditText(getContext(),
                R.string.wd_queue_save_newplaylist_title, R.string.alert_dialog_hint);

        final DialogInterface.OnClickListener positivelistner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
                LogUtil.v("positivelistner");
                String name = mSaveQueueEditDialog.getEditText();
                // getPlayListId returns -1 when no playlist of that name exists for the current
                // source; any other value sends the flow to the overwrite confirmation.
                int playListId = SettingControl.getInstance().
                                    getPlayListId(name, isLocalMusic());
                if (playListId != -1) {
                    // update playlist by Queue.
                    showConfirmUpdatePlaylistDialog(playListId, name);
                } else {
                    // create new playlist id.
                    if (name == null || name.length() == 0) {
                        // An empty entry gets a default name: the date formatted in the device's
                        // locale date format, inserted into the default-name resource string.
                        name = String.format(
                                getContext().getString(R.string.wd_queue_save_newplaylist_default_name),
                                android.text.format.DateFormat.getDateFormat((getContext())).format(new Date()));
                    }
                    LogUtil.d("playlist name:" + name);
                    if (mContentPlayerControl != null) {
                        List<ContentInfo> contents =
                            mContentPlayerControl.getQueue(isLocalMusic());
                        // The task is built with a name, so it creates a new playlist. The
                        // overwrite path builds it with a playlist id instead.
                        DlnaQueueSaveToPlaylistTask task =
                                new DlnaQueueSaveToPlaylistTask(name, contents, isLocalMusic());
                        task.setListener(new DlnaQueueSaveToPlaylistTask.OnListener() {
                            @Override
                            public void onPreExecute() {
                                showProgress();
                            }

                            @Override
                            public void onPostExecute() {
                                dismissProgress(false);
                                // The progress indicator is always dismissed, but the content list
                                // is refreshed only while the screen is still active.
                                if (isPaused()) {
                                    return;
                                }
                                DlnaStatusHolder.refreshCurrentContentList();
                            }
                        });
                        // Running on the shared thread pool keeps the save off the main thread and
                        // stops it waiting behind other serial AsyncTasks.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        };

        DialogInterface.OnClickListener negativelistner = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
                LogUtil.v("negativelistner");
            }
        };

        // The Save label and the save action are registered through setNegativeListener, and the
        // Cancel label through setPositiveListener.
        mSaveQueueEditDialog.setNegativeListener(R.string.wd_save, positivelistner);
        mSaveQueueEditDialog.setPositiveListener(R.string.wd_cancel, negativelistner);
        mSaveQueueEditDialog.showAlertDialog();
    }

    private void showSelectPlaylistDialog() {
        LogUtil.d("showSelectPlaylistDialog");
        mSaveQueueSelectListDialog = new DlnaSelectPlaylistDialog(
                getContext(), R.style.AnimDialogBgDim);
        mSaveQueueSelectListDialog.setStateListener(new DlnaSelectPlaylistDialog.StateListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }

            @Override
            public void refresh(DlnaManagerCommon param) {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onSelect(int playlistid, String playlistName) {
                LogUtil.d("onSelect id:" + playlistid + ", name:" + playlistName);
                // The picker closes before the confirm dialog opens, and the chosen id and name go
                // straight into the overwrite confirmation.
                dismissSelectPlaylistDialog();
                showConfirmUpdatePlaylistDialog(playlistid, playlistName);
            }
        });
        mSaveQueueSelectListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dismissSelectPlaylistDialog() {
        if (mSaveQueueSelectListDialog != null) {
            mSaveQueueSelectListDialog.dismiss();
        }
    }

    /**
     * Asks before overwriting playlist playListId with the current queue; playListName is handed
     * to the dialog for display.
     */
    public void showConfirmUpdatePlaylistDialog(final int playListId, String playListName) {
        LogUtil.IN();
        dismissDialog();
        mDialogManager = new DialogManager(getContext());
        mDialogManager.createConfirmDialog(DialogManager.Confirm.CONFIRM_UPDATE_PLAYLIST_BY_QUEUE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundEffect.start(1);
                        // Only the positive button saves, and only when a player control has been
                        // cached by refresh. Any other button just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE && mContentPlayerControl != null) {
                            List<ContentInfo> contents =
                                mContentPlayerControl.getQueue(isLocalMusic());
                            DlnaQueueSaveToPlaylistTask task =
                                    new DlnaQueueSaveToPlaylistTask(playListId,
                                            contents, isLocalMusic());
                            task.setListener(new DlnaQueueSaveToPlaylistTask.OnListener() {
                                @Override
                                public void onPreExecute() {
                                    showProgress();
                                }

                                @Override
                                public void onPostExecute() {
                                    dismissProgress(false);
                                    if (isPaused()) {
                                        return;
                                    }
                                    DlnaStatusHolder.refreshCurrentContentList();
                                }
                            });
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        dismissDialog();
                    }
                }, playListName);
        mDialogManager.show();
    }

    /**
     * Navigation state for the queue screen: mCurrent is the mode on screen and mStack holds the
     * modes to return to. NONE means nothing is shown and no child view exists.
     */
    public class QueueViewChanger {
        private Stack<QueueScreenMode> mStack = new Stack<QueueScreenMode>();
        private QueueScreenMode mCurrent;

        /**
         * Starts with NONE both current and on the stack, so the first back step from the first
         * real screen lands on NONE.
         */
        private QueueViewChanger() {
            mCurrent = QueueScreenMode.NONE;
            mStack.push(QueueScreenMode.NONE);
        }

        public QueueScreenMode getCurrentScreenMode() {
            return mCurrent;
        }

        public State getCurrentState() {
            return new DlnaQueueView.State();
        }

        /**
         * Clears only the stack; mCurrent is left as it was.
         */
        void close() {
            mStack.clear();
        }

        /**
         * Trace: refresh pushes NONE and shows LIST, then the edit tab pushes LIST and shows EDIT.
         * Back pops LIST and reinflates it, and a second back pops NONE, which tears the screen
         * down.
         */
        void showPreviousView() {
            showView(mStack.pop(), true);
        }

        void showNextView(QueueScreenMode view, boolean updateList, boolean clearStack) {
            LogUtil.d("showNextView" + " view:" + view + ", refresh:" + updateList
                    + ", clearStack:" + clearStack);
            // With clearStack the history becomes just NONE, so a back step from the new screen
            // leaves the queue screen entirely.
            if (clearStack) {
                mStack.clear();
                mCurrent = QueueScreenMode.NONE;
                mStack.push(QueueScreenMode.NONE);
            } else {
                // The mode being left is pushed before the switch, so the next pop returns to it.
                mStack.push(mCurrent);
            }

            showView(view, updateList);
        }

        void showNextView(QueueScreenMode view, boolean updateList) {
            showNextView(view, updateList, false);
        }

        private void showView(QueueScreenMode queueScreenMode, boolean updateList) {
            LogUtil.d("showView" + " view:" + queueScreenMode + ", refresh:" + updateList);
            // NONE empties the stack, releases the child view and removes every child, leaving the
            // layout blank.
            if (queueScreenMode == QueueScreenMode.NONE) {
                mStack.clear();
                mCurrent = QueueScreenMode.NONE;
                if (mCurrentView != null) {
                    mCurrentView.uninit();
                    mCurrentView = null;
                }
                removeAllViews();
                return;
            }

            QueueScreenMode realScreenMode = queueScreenMode;
            if (realScreenMode == QueueScreenMode.START) {
                // START means "stay where we are": it resolves to mCurrent, or to LIST when
                // nothing is shown yet.
                realScreenMode = mCurrent == QueueScreenMode.NONE ? QueueScreenMode.LIST : mCurrent;
            }

            // A request for the mode already shown never reinflates the view.
            if (mCurrent == realScreenMode) {
                //同じViewが要求された場合の対応
                if (updateList) {
                    // Removes the entry that showNextView just pushed, so pressing back does not
                    // land on the same screen again. When updateList is false that entry stays on
                    // the stack.
                    mStack.pop();
                    LogUtil.d("stack:drop -- " + mCurrent.toString()); //バックができては困るためドロップ
                    mCurrentView.updateStatus(mDlnaManagerCommon);
                }
                updateButtonsAndTabs(realScreenMode);
                return;
            }

            // Only LIST, DELETE and EDIT have layouts; START was resolved above and NONE returned
            // early, so any other value throws.
            int viewId = 0;
            switch (realScreenMode) {
                case LIST:
                    viewId = R.layout.dlna_queuelist_normal;
                    break;
                case DELETE:
                    viewId = R.layout.dlna_queuelist_delete;
                    break;
                case EDIT:
                    viewId = R.layout.dlna_queuelist_edit;
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // The old child is detached and uninitialised before the new one is inflated, so at
            // most one list is attached and active.
            removeAllViews();
            if (mCurrentView != null) {
                mCurrentView.uninit();
            }
            // Inflating with attachToRoot false lets the view be configured before addView
            // attaches it.
            mCurrentView = (DlnaQueueListBase) mFactory.inflate(viewId, DlnaQueueView.this, false);
            mCurrentView.setQueueScreenMode(realScreenMode);
            mCurrentView.setViewChanger(this);
            mCurrentView.setDlnaViewFrame(getDlnaViewFrame());
            addView(mCurrentView);
            // updateStatus needs mDlnaManagerCommon, so on this path it only has data after
            // refresh has cached it.
            if (updateList) {
                mCurrentView.updateStatus(mDlnaManagerCommon);
            }
            updateButtonsAndTabs(realScreenMode);
            // mCurrent is set only after a successful switch; if inflation throws, the mode on
            // record stays unchanged.
            mCurrent = realScreenMode;
        }

        /**
         * LIST shows no title bar buttons and enables all three queue tabs. EDIT shows DELETE and
         * DONE, and DELETE shows only DONE; both disable the tabs. The tabs stay visible in every
         * mode, only their enabled state changes.
         */
        private void updateButtonsAndTabs(QueueScreenMode realScreenMode) {
            ButtonType leftType = ButtonType.NONE;
            ButtonType rightType = ButtonType.NONE;
            boolean enableEditBtn = true;
            boolean enableClearBtn = true;
            boolean enableSaveBtn = true;

            switch (realScreenMode) {
                case LIST:
                    break;
                case DELETE:
                    rightType = ButtonType.DONE;
                    enableEditBtn = false;
                    enableClearBtn = false;
                    enableSaveBtn = false;
                    break;
                case EDIT:
                    rightType = ButtonType.DONE;
                    leftType = ButtonType.DELETE;
                    enableEditBtn = false;
                    enableClearBtn = false;
                    enableSaveBtn = false;
                    break;
                default:
                    enableEditBtn = false;
                    enableClearBtn = false;
                    enableSaveBtn = false;
                    break;
            }
            setTitlebarButtonType(leftType, rightType);
            // tab buttons: 5 = edit queue, 6 = clear queue, 7 = save queue
            setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEEDIT, View.VISIBLE);
            setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUECLEAR, View.VISIBLE);
            setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUESAVE, View.VISIBLE);
            setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUEEDIT, enableEditBtn);
            setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUECLEAR, enableClearBtn);
            setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUESAVE, enableSaveBtn);
        }

        /**
         * Called from refresh with the cached state; its body is empty, so it changes no field.
         */
        public void restoreState(State state) {
        }
    }

    /**
     * Key events go only to the current child list; with no child, false is returned so the key
     * passes on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (mCurrentView != null) {
            ret = mCurrentView.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Carries no data, and getScreenMode returns null for every instance.
     */
    private static class State implements CommonDlnaLayout.State {
        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            return null;
        }
    }
}
