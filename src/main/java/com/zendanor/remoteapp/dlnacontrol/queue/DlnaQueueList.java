/*
 * Shows the play queue as a list inside the DLNA frame and turns row taps into player commands.
 * refresh stores the manager, sets the title, and either creates or rebinds the queue adapter.
 * After that, refreshContentList reloads the rows and enables the edit, clear and save tab buttons
 * only when the queue is not empty. A tap on a row's thumbnail opens that item's info dialog, and
 * a tap elsewhere on the row pauses, resumes or starts queue playback. While a start request is
 * pending, onStatusChanged closes the progress dialog on status 0 or shows an alert on an error
 * status.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.DialogManager;

public class DlnaQueueList extends DlnaQueueListBase {

    /**
     * This is the number of rows kept above the playing item when the list scrolls to it; see
     * resetListPosition.
     */
    private static final int PLAYING_ITEM_POSITON = 2;
    /**
     * Timeout in milliseconds (8 s) for the progress dialog shown after a play request.
     */
    private static final long PLAY_WAIT_TIME = 8 * 1000L;

    /**
     * These are the values of the external-control parameter read from an AV receiver renderer;
     * STOPPING keeps the music server running before queue playback starts.
     */
    public static final int EXTERNAL_CONTROL_MODE_STOPPING = 0;
    public static final int EXTERNAL_CONTROL_MODE_RUNNING = 1;

    private DlnaQueueDropListView mContentListView = null;
    private DlnaQueueListAdapter mQueueListAdapter = null;

    private DlnaManagerCommon mManager;

    /**
     * The flag is true from a queue start request until status 0, an error status or the progress
     * timeout; onStatusChanged ignores play statuses while it is false.
     */
    private boolean mIsRequestPlay = false;
    private DialogManager mAlert;

    public DlnaQueueList(Context context) {
        super(context);
    }

    public DlnaQueueList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaQueueList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void prepareListView() {
        // mContentListView stays null until this runs, and getListView returns it as it is.
        mContentListView = (DlnaQueueDropListView)findViewById(R.id.contentlist);
    }

    @Override
    protected DlnaQueueDropListView getListView() {
        return mContentListView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ListView lv = getListView();
        if (lv != null) {
            lv.setOnItemClickListener(new LocalItemClickListener());
        }
    }

    @Override
    void uninit() {
        super.uninit();
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        LogUtil.d("refresh");
        super.refresh(manager);

        mManager = manager;

        DlnaViewFrame dlnaViewFrame = getDlnaViewFrame();
        if (dlnaViewFrame != null) {
            dlnaViewFrame.setTitleTextStatic(getContext().getString(R.string.wd_queue_title));
        }

        // The adapter is built once, on the first refresh, and bound to the list; later refreshes
        // only hand it the current player control, and only that first refresh scrolls to the
        // playing item.
        boolean resetPos = false;
        if (mQueueListAdapter == null) {

            mQueueListAdapter = new DlnaQueueListAdapter(getContext(), getContentPlayerControl());
            getListView().setAdapter(mQueueListAdapter);

            resetPos = true;
        } else {
            mQueueListAdapter.setContentPlayerControl(getContentPlayerControl());
        }

        refreshContentList(resetPos);
    }

    private void refreshContentList(boolean resetPos) {
        LogUtil.d("refreshContentList resetPos:" + resetPos);

        if (mQueueListAdapter != null) {
            // The rows are reloaded before the count is read, so the button states follow the
            // fresh queue.
            mQueueListAdapter.updateQueueList(true);

            if (resetPos) {
                resetListPosition();
            }

            boolean enable = true;

            int count = mQueueListAdapter.getCount();
            if (count == 0) {
                enable = false;
            }

            setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUEEDIT, enable);
            setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUECLEAR, enable);
            setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUESAVE, enable);
        }
    }

    private void resetListPosition() {
        if (mQueueListAdapter == null) {
            return;
        }

        // The list scrolls so the playing item sits PLAYING_ITEM_POSITON rows down: playing
        // position 5 selects row 3, positions 0 and 1 select row 0, and -1 leaves the list where
        // it is.
        int pos = mQueueListAdapter.getPlayingPosition();
        if (pos != -1) {
            int pos2 = 0;

            if (pos >= PLAYING_ITEM_POSITON) {
                pos2 = pos - PLAYING_ITEM_POSITON;
            }

            ListView list = getListView();
            if (list != null) {
                LogUtil.d("setPos :" + pos2);
                list.setSelection(pos2);
            }
        }
    }

    @Override
    public void updateQueueList() {
        // The scroll position is kept on this update.
        refreshContentList(false);
    }

    @Override
    public void updateQueueListPlayStatus() {
        if (mQueueListAdapter != null) {
            mQueueListAdapter.updateQueueListPlayStatus();
        }

    }

    private void showAlertDialog() {
        // The dialog manager is reused for as long as it exists.
        if (mAlert == null) {
            mAlert = new DialogManager(getContext());
        }
        mAlert.createAlertDialog(DialogManager.Alert.ALERT_CAN_NOT_PLAY, mOnAlertDialog);
        mAlert.show();
    }

    private DialogInterface.OnClickListener mOnAlertDialog = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface v, int id) {
            SoundEffect.start(1);
            // Dismissing the dialog also drops the manager, so the next alert builds a new one.
            if (mAlert != null) {
                mAlert.dismissDialog();
                mAlert = null;
            }

        };
    };

    @Override
    public void onStatusChanged(int playStatus) {
        super.onStatusChanged(playStatus);
        // Statuses are acted on only while a play request is pending; status 0, logged as play,
        // ends the request quietly, and an error status ends it with an alert. Both paths clear
        // the flag, so later status changes do not reopen the alert.
        if (mIsRequestPlay) {
            switch (playStatus) {
            case 0:
                LogUtil.d("onStatusChanged PLAY_STATUS_PLAY");
                mIsRequestPlay = false;
                dismissProgressDialog();
                break;

            case ContentPlayerStatus.PLAY_STATUS_ERROR_OCCURRED:
                LogUtil.d("onStatusChanged PLAY_STATUS_ERROR_OCCURRED");
                showAlertDialog();
                mIsRequestPlay = false;
                dismissProgressDialog();
                break;

            default:
                break;
            }

        }
    }

    @Override
    public boolean onTitlebarLeft() {
        return false;
    }

    @Override
    public boolean onTitlebarRight() {
        return false;
    }

    private class LocalItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int unknownPosition, long id) {
            SoundEffect.start(1);

            LogUtil.d("position=" + unknownPosition);
            // Taps are ignored while the view is paused.
            if (isPaused()) {
                LogUtil.d("Paused");
                return;
            }

            int num = unknownPosition;
            LogUtil.d("Queue selected posision=" + num);

            boolean pushThumbnail = false;
            int vId = v.getId();
            // A view with the thumbnail id means the tap landed on a row's thumbnail rather than
            // on the row itself.
            if (vId == R.id.thumbnail) {
                pushThumbnail = true;
            }
            LogUtil.d("pushThumbnail:" + pushThumbnail);

            // When no position is supplied, it is recovered from the clicked view; the item id at
            // that position is what both the adapter lookup and startPlayQueue use as the queue
            // index.
            if (num == AdapterView.INVALID_POSITION) {
                num = adapterView.getPositionForView(v);
            }
            long listPosition = adapterView.getItemIdAtPosition(num);

            if (pushThumbnail) {
                DlnaQueueListItem item = (DlnaQueueListItem)adapterView
                        .getItemAtPosition(num);
                if (item != null) {
                    ContentInfo contentInfo = item.getContentInfo();
                    LogUtil.d("contentInfo:" + contentInfo);
                    DlnaStatusHolder.getDlnaControl().showContentInfoDialog(contentInfo);
                }
            } else {
                ContentPlayerControl control = getContentPlayerControl();
                if (control != null) {

                    // The value 2 is the fallback when there is no adapter; it falls to the
                    // default branch and starts playback.
                    int playStatus = 2;
                    if (mQueueListAdapter != null) {
                        playStatus = mQueueListAdapter.getPlayStatusContentId((int)listPosition);
                    }
                    switch (playStatus) {
                    case 0:
                        // playing: pause
                        control.pause();
                        break;

                    case 1:
                        // paused: resume
                        control.play();
                        break;

                    default:
                        // The music server is stopped only when this controller is not already
                        // playing and the need flag is set; the flag is cleared only when the
                        // server is actually stopped, so a later tap skips this block until the
                        // flag is set again.
                        if (!isDMCPlaying(isLocalMusic())
                                && DlnaStatusHolder.isNeedStopMusicServer()) {

                            RendererInfo rendererInfo = mManager.getRenderer();

                            boolean doStopMusicServer = true;
                            boolean isSelectingRenderer = false;
                            if (rendererInfo != null) {
                                if (rendererInfo.isTypeAvReceiver()) {
                                    isSelectingRenderer = true;
                                    // A null result, or any value other than STOPPING, still lets
                                    // the server be stopped.
                                    ParamStatus returnValue = control.getExternalControl(true);
                                    if (null != returnValue) {
                                        int paramStatusValue = returnValue.getValueInt();
                                        if (paramStatusValue == EXTERNAL_CONTROL_MODE_STOPPING) {
                                            doStopMusicServer = false;
                                        }
                                    }
                                }

                            }

                            if (doStopMusicServer) {
                                // isSelectingRenderer tells stopMusicServer whether the current
                                // renderer is an AV receiver.
                                stopMusicServer(isSelectingRenderer);
                                DlnaStatusHolder.setNeedStopMusicServer(false);
                            }
                        }

                        // The item id is cast to int as the queue index; the progress dialog waits
                        // up to PLAY_WAIT_TIME, and its timeout only clears the pending flag
                        // without showing an alert.
                        control.startPlayQueue(isLocalMusic(), (int)listPosition);
                        showProgressDialog(PLAY_WAIT_TIME, new Runnable() {
                            @Override
                            public void run() {

                                LogUtil.e("progress timer done");
                                mIsRequestPlay = false;

                            }
                        });

                        // The flag is set after the request and the dialog, so onStatusChanged
                        // then reacts to the result of this request.
                        mIsRequestPlay = true;

                        break;
                    }

                }
            }
        }
    }

}
