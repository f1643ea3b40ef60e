/*
 * Provides the base for DLNA browse screens that sit inside a DlnaViewFrame, and holds three
 * pieces of short-lived UI: a background queue-add task, a queue alert and a what-to-do dialog.
 * Subclasses add content through a startAddToQueue overload, which cancels any earlier task, then
 * runs a new DlnaQueueAddTask whose listener shows progress and, when it finishes, updates the
 * queue status and shows an alert for a failed or partial add. onPaused sets a paused flag,
 * cancels the task and closes the what-to-do dialog; refresh clears the flag, and results that
 * arrive while paused are dropped once progress is dismissed. The drag helpers wrap a content item
 * or a playlist id in an intent-based ClipData.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueAddTask;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueWhatToDoDialog;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.List;

public abstract class CommonDlnaLayout extends CommonRelativeLayout implements
        DlnaTabListener {

    /**
     * Set through setDlnaViewFrame and cleared on detach unless the orientation is changing, so
     * getDlnaViewFrame may return null.
     */
    private DlnaViewFrame mParentViewFrame;

    /**
     * Only one add task is tracked; starting another cancels this one first.
     */
    private DlnaQueueAddTask mQueueAddTask = null;

    private DialogManager mQueueAlert = null;

    /**
     * Set in onPaused and cleared in refresh; the task listener reads it to skip UI updates.
     */
    private boolean mIsPaused = false;

    /**
     * Non-null while the dialog is open; showWhatToDoDialog will not open a second one, and the
     * dismiss listener resets this field.
     */
    private DlnaQueueWhatToDoDialog mWhatToDoDialog = null;

    public CommonDlnaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonDlnaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonDlnaLayout(Context context) {
        super(context);
    }

    public void setDlnaViewFrame(DlnaViewFrame frame) {

        mParentViewFrame = frame;

    }

    protected DlnaViewFrame getDlnaViewFrame() {
        return mParentViewFrame;
    }

    /**
     * Snapshot that a subclass returns from getCurrentState and takes back in restoreState; only
     * the screen mode is required here.
     */
    public interface State {

        ControlMediaServer.ScreenMode getScreenMode();
    };

    public abstract State getCurrentState();

    public abstract void restoreState(State state);


    /**
     * Does nothing by default; list screens override it.
     */
    public void refreshList() {
    }

    /*
     * Tab Button Tap
     */
    @Override
    public boolean onTapTabButton(int index) {
        // By default the tap is reported as not handled.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With no control there is no orientation flag to check, so the alert and the frame
        // reference are released.
        ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
        // Keep the alert and the frame while the orientation is changing
        if (control == null || !control.isOrientationChanging()) {
            dismissQueueAlert();
            this.mParentViewFrame = null;
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        // Clearing the flag lets queue-add results that are delivered after a resume be shown
        // again.
        mIsPaused = false;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
        // Cancelling drops the pending add; any result that still reaches the listener is ignored
        // because mIsPaused is already set.
        cancelAddtoQueue();
        if ( mWhatToDoDialog != null ) {
            mWhatToDoDialog.dismiss();
            mWhatToDoDialog = null;
        }
    }

    protected boolean isPaused() {
        return mIsPaused;
    }

    protected boolean isLocalMusic() {
        return DlnaStatusHolder.isLocalMusic();
    }

    protected String getRootObjectId() {
        return DlnaStatusHolder.getRootObjectId();
    }

    protected boolean isEnableDragDrop() {
        return SettingControl.isEnableQueueDragDrop( getContext() );
    }

    protected void startDragDropToQueue(View view, ContentInfo info) {
        Intent queueIntent = new Intent();
        // Both drag overloads use the same ClipData label, so a receiver can tell them apart only
        // by which extra is present.
        queueIntent.putExtra( "addqueue_extra_contentinfo" , info );
        ClipData clipData = ClipData.newIntent( "addqueue_intent" , queueIntent );
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        // The dragged view is passed as local state, and flags 0 keep the drag inside this window.
        view.startDrag( clipData , shadowBuilder , view , 0 );
    }

    protected void startDragDropToQueue(View view, int playlistId) {
        Intent queueIntent = new Intent();
        queueIntent.putExtra( "addqueue_extra_playlist_id" , playlistId );
        ClipData clipData = ClipData.newIntent( "addqueue_intent" , queueIntent );
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
        view.startDrag( clipData , shadowBuilder , view , 0 );
    }

    public boolean returnPrevious() {
        // Returns false to mean back navigation was not handled.
        return false;
    }

    public boolean returnTop() {
        return false;
    }

    public abstract boolean onTitlebarLeft();

    public abstract boolean onTitlebarRight();

    public boolean isEnableNowPlaying() {
        return true;
    }

    public boolean isStopGetContentForAddedQueue() {
        return false;
    }

    @Override
    protected void showProgress() {
        showProgress( getContext() );
    }

    /**
     * The four overloads differ only in taking a single item or a list, and a QueueMode or an
     * insert position; all follow the same cancel, create, listen, execute steps.
     */
    protected void startAddToQueue(DlnaManagerCommon dlnaManager, ContentInfo contentInfo, boolean ischeckondupilcatequeue, ContentPlayerQueueManager.QueueMode queueMode) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfo, ischeckondupilcatequeue, queueMode);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
        // behind them on the serial executor.
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void startAddToQueue(DlnaManagerCommon dlnaManager, ContentInfo contentInfo, boolean ischeckondupilcatequeue, int position) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfo, ischeckondupilcatequeue, position);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void startAddToQueue(DlnaManagerCommon dlnaManager, List<ContentInfo> contentInfoList, boolean ischeckondupilcatequeue, ContentPlayerQueueManager.QueueMode queueMode) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfoList, ischeckondupilcatequeue, queueMode);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void startAddToQueue(DlnaManagerCommon dlnaManager, List<ContentInfo> contentInfoList, boolean ischeckondupilcatequeue, int position) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfoList, ischeckondupilcatequeue, position);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    protected void cancelAddtoQueue() {
        if ( mQueueAddTask != null ) {
           // cancel(true) may interrupt the worker thread; the reference is dropped either way, so
           // a second cancel does nothing.
           mQueueAddTask.cancel( true );
           mQueueAddTask = null;
        }
    }

    protected void showQueueAlert(DialogManager.Alert type) {
        // Only one queue alert is shown at a time; the previous one is dismissed before the new
        // one is built.
        dismissQueueAlert();
        mQueueAlert = new DialogManager(getContext());
        mQueueAlert.createAlertDialog(type, null);
        mQueueAlert.show();
    }

    protected void dismissQueueAlert() {
        if ( mQueueAlert != null ) {
            mQueueAlert.dismissDialog();
            mQueueAlert = null;
        }
    }

    protected void showWhatToDoDialog(String title, int num, int defaultTitle, final CallbackWhatToDoDialog callback) {

        // A request made while a dialog is open is ignored, not queued, and the callback passed
        // with it is not invoked.
        if ( mWhatToDoDialog != null ) {
            return;
        }

        Context context = getContext();

        if ( title == null ) {
            // defaultTitle is a string resource id, used only when no title is given.
            title = context.getResources().getString( defaultTitle );
        }

        // num > 0 becomes the dialog's boolean flag; num 0 or below passes false.
        mWhatToDoDialog = new DlnaQueueWhatToDoDialog( context , title , ( num > 0 ? true : false ) );
        mWhatToDoDialog.setListner(new DlnaQueueWhatToDoDialog.OnListener() {
            @Override
            public void onClick(ContentPlayerQueueManager.QueueMode queueMode) {
                if ( callback != null ) {
                    callback.callback( queueMode );
                }
            }
        });
        mWhatToDoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting the field on every dismissal is what allows the next
                // showWhatToDoDialog call to open a dialog.
                mWhatToDoDialog = null;
            }
        });
        mWhatToDoDialog.show();
    }

    private class DlnaQueueAddTaskListener implements DlnaQueueAddTask.OnListener {

        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public void onPostExecute(DlnaQueueAddTask.AddResult result) {

            // Progress is dismissed before the paused check, so the indicator is removed even when
            // the result is ignored.
            dismissProgress( false );

            if ( isPaused() ) {
                return;
            }
            // The queue status is refreshed for every unpaused result, FAILED included.
            DlnaStatusHolder.updateQueue();
            if (DlnaStatusHolder.isStopGetContentForAddedQueue()) {
                LogUtil.d("Refresh current content");
                DlnaStatusHolder.refreshCurrentContentList();
            }
            DialogManager.Alert alert = null;
            // Only FAILED and NOT_ALL produce an alert; a null result or any other value shows
            // nothing.
            if ( result != null ) {

                switch ( result ) {
                case FAILED:
                    alert = DialogManager.Alert.ALERT_QUEUE_CANNOT_ADD;
                    break;

                case NOT_ALL:
                    alert = DialogManager.Alert.ALERT_QUEUE_FULL;
                    break;

                default:
                    break;
                }

                if ( alert != null ) {
                    showQueueAlert( alert );
                }
            }
        }
    }

    /**
     * Receives the QueueMode the user picked in the what-to-do dialog.
     */
    public static interface CallbackWhatToDoDialog {
        void callback( ContentPlayerQueueManager.QueueMode queueMode );
    }
}
