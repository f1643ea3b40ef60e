/*
 * Loads the child items of one server container so they can be added to the play queue, in two
 * blocking steps on a background thread. A ContentPlayerControl, created on the UI thread in
 * onPreExecute, is asked to fetch the container's list, and the background thread waits on a latch
 * until the player listener reports a non-null list. A content-provider query for rows under that
 * object id then runs, and its result handler on the main looper builds the ContentInfo list and
 * releases a second latch. The player control is released when the task finishes or is cancelled,
 * and the listener receives the list or null.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.dlnacontrol.AsyncContentListQueryHandler;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListCursorAdapter;
import com.zendanor.remoteapp.dlnacontrol.DlnaServerContentProviderHelper;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DlnaQueueGetContentInfoTask extends AsyncTask<Void, Void, Void> {
    /**
     * Both callbacks run on the UI thread around the task; onPostExecute receives null when the
     * task is cancelled or when the query delivered no cursor.
     */
    interface OnListener {
        void onPreExecute();

        void onPostExecute(List<ContentInfo> contentInfoList);
    }

    DlnaManagerCommon mDlnaManager;
    private Context mContext;
    private ContentInfo mContentInfo;
    private String mObjectId;
    private String mServerUdn;
    private OnListener mListener;

    /**
     * The object id of the given item is kept as the container whose children are loaded;
     * contentInfo must be non-null because getObjectId is called on it here.
     */
    DlnaQueueGetContentInfoTask(Context context, DlnaManagerCommon dlnaManager, ContentInfo contentInfo,
            String serverUdn) {
        mContext = context;
        mDlnaManager = dlnaManager;
        mObjectId = contentInfo.getObjectId();
        mContentInfo = contentInfo;
        mServerUdn = serverUdn;
    }

    public void setListener(OnListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The control and the query handler are created here on the UI thread, and doInBackground
        // relies on both already being set.
        mContentPayerControl = mDlnaManager.createContentPlayerControl(mContentPlayerListener);

        mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(mContext.getContentResolver());

        if (mListener != null) {
            mListener.onPreExecute();
        }
    }

    @Override
    protected Void doInBackground(Void... p) {
        // This latch is released by onListChanged when the reported list is non-null.
        mLatch = new CountDownLatch(1);
        mContentPayerControl.startGetContentList(mObjectId, "*");
        try {
            // An interrupt only prints the stack trace, and the task goes on to the next step.
            mLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Cancellation is checked only here, between the two waits; a cancel during the query wait
        // still lets that wait run to the end.
        if (isCancelled()) {
            return null;
        }

        // The sort order comes from getSortType for this item type and container, so the rows come
        // back in that order.
        String sortOrder = BaseContentListCursorAdapter.getSortType(mContext, ServerContentProvider.CONTENT_URI,
                mContentInfo.getType(), mObjectId);

        // A fresh latch is needed because the first one is already at zero; mHandler counts down
        // whatever mLatch holds when the result arrives.
        mLatch = new CountDownLatch(1);
        String[] selectionArgs = new String[] {
            mObjectId
        };
        // Only _id is projected because each row is expanded into a full ContentInfo through
        // getContentInfoByCursorId; rows are selected by root_object_id equal to the container id.
        mAsyncContentListQueryHandler.startQuery(AsyncContentListQueryHandler.TOKEN_QUERY, mHandler,
                ServerContentProvider.CONTENT_URI, new String[] {
                    "_id"
                }, "root_object_id=?", selectionArgs, sortOrder);
        try {
            mLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        toFinish();
        if (mListener != null) {
            // mContentInfos is still null here if the query delivered no cursor.
            mListener.onPostExecute(mContentInfos);
        }
    }

    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);
        // On cancel the control is still released, and the listener gets a null list, so callers
        // must treat null as "no result".
        toFinish();
        if (mListener != null) {
            mListener.onPostExecute(null);
        }
    }

    ContentPlayerControl mContentPayerControl;

    AsyncContentListQueryHandler mAsyncContentListQueryHandler;
    ArrayList<ContentInfo> mContentInfos;

    /**
     * The null check and the reset make this safe to reach from both onPostExecute and onCancelled
     * without calling unInit twice.
     */
    private void toFinish() {
        if (mContentPayerControl != null) {
            mContentPayerControl.unInit();
            mContentPayerControl = null;
        }
    }

    // ----------------------------------------------------------------------------
    // for Content List Handler
    // ----------------------------------------------------------------------------

    CountDownLatch mLatch = null;
    /**
     * The handler is bound to the main looper, so query results are handled on the UI thread while
     * doInBackground blocks on mLatch.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE) {
                Cursor cursor = (Cursor)msg.obj;
                // A null cursor leaves mContentInfos unset, but the latch is still released below,
                // so the background thread does not wait forever.
                if (cursor != null) {
                    ArrayList<ContentInfo> contentInfos = new ArrayList<ContentInfo>();
                    if (cursor.moveToFirst()) {
                        do {
                            ContentInfo ci = DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext,
                                    ServerContentProvider.CONTENT_URI,
                                    cursor);
                            // Rows that fail to resolve, or whose item cannot be added to the
                            // queue, are skipped, so the list can be shorter than the cursor; for
                            // example, 5 rows with 2 not addable give 3 items.
                            if (null != ci && ci.isEnableAddToQueue()) {
                                // Each kept item is tagged with the server UDN passed to the
                                // constructor.
                                ci.setServerUdn(mServerUdn);
                                contentInfos.add(ci);
                            }

                        } while (cursor.moveToNext());
                    }
                    // The list is published before countDown, so it is visible once await returns
                    // in the background thread.
                    mContentInfos = contentInfos;
                }
                mLatch.countDown();
            }
        }
    };

    // ----------------------------------------------------------------------------
    // for ContentPlayer
    // ----------------------------------------------------------------------------
    private ContentPlayerListener mContentPlayerListener = new ContentPlayerListener() {
        public void onSsdpNotify(String friendlyName, boolean isAlive) {
        }

        public void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
        }

        public void onNotifyStatusObtained(ContentPlayerStatus status) {
        }

        public void onServerConnectionChanged(boolean connected) {
        }

        public void onPlayingServerConnectionChanged(boolean connected) {
        }

        @Override
        public void onChangeQueueMode(boolean result, ContentPlayerQueueManager.QueueMode queueMode) {
        }

        @Override
        public void onChangeQueueList(boolean result) {
        }

        public void onStatusChanged(int playStatus) {
        }

        @Override
        public void onPlayerCommandFinished(int command) {
        }

        public void onVolumeChanged(float volume) {
        }

        public void onMuteChanged(boolean isMuted) {
        }

        public void onPlaymodeChanged(int playmode) {
        }

        public void onPositionChanged(int position, int duration) {
        }

        @Override
        public void onListChanged(boolean isContentListNull) {
            if (!isContentListNull) {
                mLatch.countDown();
            }

        }

        @Override
        public void notifyContentsListNull() {
        }

        @Override
        public void onPlayActionsChanged(List<String> list) {
        }
    };

}
