/*
 * Shared base for the playback screens. It binds the playback views found under a root view and
 * routes button clicks to abstract transport methods that subclasses implement. It downloads cover
 * art on a background task, scales it into the content area and builds the marquee lines of title,
 * artist and album text. Lifecycle runs through onPaused and refresh, which track mIsPaused so
 * that onPause and onResume run once per transition; onResume reads the renderer from the
 * DlnaManagerCommon handed to refresh, so refresh must run before playback starts. When the layout
 * is rebuilt, onPreViewRearrange saves image ids, button states and the content views into
 * SaveStates under the root view id, and onPostViewRearrange binds the new views and restores that
 * state.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.HttpClient;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.FavoriteListDialog;
import com.zendanor.remoteapp.widget.FavoriteRegisterCallDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.MarqueeLinearLayout;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 *
 * This is an abstract class which provides the process common for each content.
 * The process which is different between each content is implemented
 * in the child class.
 *
 */
public abstract class ControlBase implements LayoutBaseInterface {
    protected static final String TAG = "Playback";
    private static final boolean DEBUG = true;
    private static final String KEY_SAVE_CONTROLPLAY_IMAGE_ID = "Key_Save_ControlBase_ControlPlayImageId";
    private static final String KEY_SAVE_CONTROLSTOP_IMAGE_ID = "Key_Save_ControlBase_ControlStopImageId";
    /**
     * Sentinel for "no image chosen": the image setters store it but skip applying it to the view,
     * and every image id field starts with it.
     */
    protected static final int INVALID_IMAGE_ID = -1;
    private static final String KEY_SAVE_CONTROLREPEAT_IMAGE_ID = "Key_Save_ControlBase_ControlRepeatImageId";
    private static final String KEY_SAVE_CONTROLSHUFFLE_IMAGE_ID = "Key_Save_ControlBase_ControlShuffleImageId";
    private static final String KEY_SAVE_CURRENT_CONTENTINFOLINES = "Key_Save_ControlBase_CurrentContentInfoLines";
    /**
     * Mode values for mCurrentShuffleMode and mCurrentRepeatMode; this class only sets both fields
     * to off at construction, and subclasses read and change them.
     */
    protected static final int SHUFFLE_OFF = 0;
    protected static final int SHUFFLE_ON = 1;
    protected static final int REPEAT_OFF = 0;
    protected static final int REPEAT_ONE = 1;
    protected static final int REPEAT_ALL = 2;

    /**
     * Keys for the view objects and lists stored in SaveStates across a layout rebuild; each save
     * and read pairs the key with the root view id from getViewId.
     */
    private static final String KEY_SAVE_CONTROLLERS = "Key_Save_ControlBase_Controllers";
    private static final String KEY_SAVE_VIEWCONTENT = "Key_Save_ControlBase_ViewContent";
    private static final String KEY_SAVE_CONTROLREPEAT = "Key_Save_ControlBase_ControlRepeat";
    private static final String KEY_SAVE_CONTROLSHUFFLE = "Key_Save_ControlBase_ControlShuffle";
    private static final String KEY_SAVE_CONTROLSPOTIFY="Key_Save_ControlBase_ControlSpotifyTrackMenu";
    private static final String KEY_SAVE_CONTROLPANDORA="Key_Save_ControlBase_ControlPandoraTrackMenu";
    private static final String KEY_SAVE_CONTROLPANDORA_THUMBUP="Key_Save_ControlBase_ControlPandoraThumbUp";
    protected int mCurrentRepeatMode = REPEAT_OFF;
    protected int mCurrentShuffleMode = SHUFFLE_OFF;

    /**
     * Set true in GetArtworkTask.onPostExecute even when the task produced no bitmap; reset to
     * false at each setContentInfo and when the current task is cancelled.
     */
    protected boolean mAvailableArtwork = false;
    private ImageView mCoverArt = null;
    /**
     * After setCoverArtImage this refers to the same bitmap as mOriginalImage, and unInit recycles
     * both fields.
     */
    private Bitmap mCoverImage = null;
    /**
     * Unscaled artwork from the last finished download; it is recycled and cleared at each
     * setContentInfo, at each task's onPreExecute, on cancellation of the current task and in
     * unInit.
     */
    protected volatile Bitmap mOriginalImage = null;
    /** {@link GetArtworkTask} */
    private GetArtworkTask mArtworkTask = null;

    protected boolean mAvailableSeekbar = false;
    protected FavoriteButton mFavoriteButton = null;
    /**
     * The add-favorite dialog from createFavoritePopup; onPause and unInit dismiss it only while
     * it is showing.
     */
    private Dialog mFavoriteDialog;
    protected TimeSeekBar mSeekbar = null;
    protected MarqueeLinearLayout mContentInfoLines = null;
    protected LinearLayoutEx mContentArea = null;
    protected ViewGroup mViewContent = null;
    protected LinearLayoutEx mPhotoContentArea = null;
    protected MarqueeLinearLayout mPhotoContentTitleArea = null;
    protected TextView mPhotoContentTitle = null;
    /**
     * Cancelled and nulled in onPause, because a cancelled java.util.Timer cannot schedule further
     * tasks.
     */
    protected Timer mFwdRwdLongTouchTimer;
    protected PlayControllers mPlayControllers = null;
    protected boolean mAvailablePause = false;
    protected OpenQueueButton mOpenQueueButton = null;
    protected ImageView mControlShuffle = null;
    protected ImageView mControlRepeat = null;
    protected ImageView mControlAddToPlaylist = null;
    protected ImageView mControlSpotifyTrackMenu=null;
    protected ImageView mControlPandoraTrackMenu=null;

    protected ImageView mControlPandoraThumbUp = null;
    /**
     * Control zone copied from the renderer in onResume.
     */
    protected int mZone = 0;
    protected DlnaManagerCommon mManagerCommon = null;
    /**
     * Read here to choose seekbar availability in setContentInfo and initialize; this class itself
     * does not assign it.
     */
    protected int mControlType = 0;

    // Dialog
    private DialogManager mDisconnectDialog;
    /**
     * Disconnect and timeout alerts; showServerDisconnected shows no disconnect alert while the
     * timeout alert field is set.
     */
    private DialogManager mTimeoutDialog;
    private DialogManager mNotSupportOnDemoDialog = null;

    /**
     * Loading dialog opened by initialize; unInit and onPause dismiss it, and
     * showServerDisconnected dismisses it without clearing the field.
     */
    protected Dialog mDialog = null;

    private OnListener mListener = null;

    protected boolean mIsTypePhoto = false;
    protected boolean mHasSeekbar = false;
    protected boolean mHasPbMode = false;
    protected String mFavoriteNumber = null;

    /**
     * When true, onPause calls endFwdRwd before cancelling the long-touch timer, then resets the
     * flag.
     */
    protected boolean mIsActiveUsbFwdRwd = false;

    /**
     * onWindowFocusChanged calls onStartPlayback only when both flags are true at the moment focus
     * is gained, then clears both.
     */
    private boolean mIsWindowFocusChanged = false;
    private boolean mIsBindService = false;

    private Context mContext = null;
    private View mRootView = null;
    protected BrowseModeButton mBrowseModeButton = null;
    private Activity mActivity = null;
    private boolean mIsKilling = false;

    /**
     * Starts true so that the first refresh calls onResume; onPaused calls onPause only if a
     * refresh happened since the last pause.
     */
    private boolean mIsPaused = true;

    private int mControlPlayImageId = INVALID_IMAGE_ID;
    private int mControlStopImageId = INVALID_IMAGE_ID;
    private int mControlRepeatImageId = INVALID_IMAGE_ID;
    private int mControlShuffleImageId = INVALID_IMAGE_ID;
    private int mControlThumbsImageId = INVALID_IMAGE_ID;

    /**
     * Last list passed to the marquee; setContentInfoLineView compares new lists with it to skip
     * redrawing unchanged text.
     */
    private List<MarqueeContentInfo> mCurrentContentInfoLines = null;

    private boolean mIsEnable = true;
    /**
     * Guards mCoverArt and the children of mViewContent, which the cover-art methods and the
     * rearrange hooks change.
     */
    private Object mCoverArtLockObj = new Object();
    /**
     * Set after onPostViewRearrange moves the saved image views into the new content area.
     */
    protected boolean mAlreadySetImage = false;

    protected float mScaledDensity;
    protected float mDisplayWidth;
    protected float mDisplayHeight;
    /**
     * Pixel text sizes for the marquee lines, read once in the constructor from dimension
     * resources.
     */
    private int mContentInfoTitleTextPxSize, mContentInfoArtistTextPxSize, mContentInfoAlbumTextPxSize, mContentInfoBitrateTextPxSize;

    /**
     * Cached register/call dialog; the state listener's onDissmiss clears it so the next request
     * builds a new one.
     */
    protected FavoriteRegisterCallDialog mFavoriteRegisterCallDialog = null;


    /**
     * Constructor.<br>
     *
     * @param activity
     * @param bundle
     * @param view
     */
    public ControlBase(Activity activity, Bundle bundle, View view) {
        // The application context is kept for resources and new views, while the activity
        // reference is cleared in onDestroy.
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mRootView = view;

        final Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Display size is captured once here, so later rotation does not change mDisplayWidth,
        // which getResourceImage passes as both thumbnail bounds.
        mScaledDensity = outMetrics.scaledDensity;
        mDisplayWidth = display.getWidth();
        mDisplayHeight = display.getHeight();

        Resources resources = mContext.getResources();
        mContentInfoArtistTextPxSize = resources.getDimensionPixelSize(R.dimen.playback_contentinfo_artist_textsize);
        mContentInfoTitleTextPxSize = resources.getDimensionPixelSize(R.dimen.playback_contentinfo_title_textsize);
        mContentInfoAlbumTextPxSize = resources.getDimensionPixelSize(R.dimen.playback_contentinfo_album_textsize);
        mContentInfoBitrateTextPxSize = resources.getDimensionPixelSize(R.dimen.playback_contentinfo_bitrate_textsize);

        LogUtil.d("ControlBase");
        // initViews runs last because it needs mRootView; with a null root view it binds nothing
        // and every view field stays null.
        initViews();
    }


    /**
     * Only mActivity changes; setCoverArtImageDefault checks it, while dialogs use the home
     * activity from getActivity.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }


    public void setOnListener(OnListener listener) {
        mListener = listener;
    }


    /**
     * Set the enable state of playback.<br>
     *
     * @param enable
     */
    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }


    protected boolean isEnable() {
        return mIsEnable;
    }


    protected Context getContext() {
        return mContext;
    }


    /**
     * Get the home Activity.<br>
     *
     * @return Activity
     */
    protected Activity getActivity() {

        // Returns the home activity from HomeStatusHolder rather than mActivity, so dialogs still
        // get an activity after onDestroy clears mActivity.
        return HomeStatusHolder.getHome();
    }


    /**
     * Each view is optional: every lookup is null-checked so layouts without a given control still
     * work. onPostViewRearrange calls this again to bind the rebuilt views and to reattach the
     * click listeners that onPreViewRearrange removed.
     */
    private void initViews() {
        if (mRootView == null) {
            return;
        }

        mFavoriteButton = (FavoriteButton)mRootView.findViewById(R.id.playback_favorite);
        if (mFavoriteButton != null) {
            mFavoriteButton.setControl(this);
        }

        mSeekbar = (TimeSeekBar)mRootView.findViewById(R.id.playback_timeseekbar);
        if (mSeekbar != null) {
            mSeekbar.initialize();
            mSeekbar.setPlaybackView(this);
            // The seekbar starts hidden; the visibility setters show it later for content that
            // supports seeking.
            mSeekbar.setVisibility(View.GONE);
        }

        mViewContent = (ViewGroup)mRootView.findViewById(R.id.playback_content_image);
        mContentInfoLines = (MarqueeLinearLayout)mRootView.findViewById(R.id.playback_content_info);
        mContentArea = (LinearLayoutEx)mRootView.findViewById(R.id.playback_content);
        mPhotoContentArea = (LinearLayoutEx)mRootView.findViewById(R.id.photo_content);
        mPhotoContentTitleArea = (MarqueeLinearLayout)mRootView.findViewById(R.id.photo_content_title_area);
        mPhotoContentTitle = (TextView)mRootView.findViewById(R.id.photo_content_title);

        mPlayControllers = (PlayControllers)mRootView.findViewById(R.id.playback_controller);
        if (mPlayControllers != null) {
            mPlayControllers.setControlBase(this);
        }

        mControlShuffle = (ImageView)mRootView.findViewById(R.id.playback_controller_shuffle);
        if (mControlShuffle != null) {
            // Each button gets its own ControlTouchListener, which picks the action from the
            // clicked view's id.
            mControlShuffle.setOnClickListener(new ControlTouchListener());
        }

        mControlRepeat = (ImageView)mRootView.findViewById(R.id.playback_controller_repeat);
        if (mControlRepeat != null) {
            mControlRepeat.setOnClickListener(new ControlTouchListener());
        }

        mControlAddToPlaylist = (ImageView)mRootView.findViewById(R.id.add_to_playlist);
        LogUtil.d("mControlAddToPlaylist = "+mControlAddToPlaylist);
        if (mControlAddToPlaylist != null) {
            mControlAddToPlaylist.setOnClickListener(new ControlTouchListener());
        }
        mControlSpotifyTrackMenu=(ImageView)mRootView.findViewById(R.id.playback_controller_spotify_trackmenu);
        if(mControlSpotifyTrackMenu!=null){
            mControlSpotifyTrackMenu.setOnClickListener(new ControlTouchListener());
        }

        mControlPandoraTrackMenu=(ImageView)mRootView.findViewById(R.id.playback_controller_pandora_trackmenu);
        if(mControlPandoraTrackMenu!=null){
            mControlPandoraTrackMenu.setOnClickListener(new ControlTouchListener());
        }

        mControlPandoraThumbUp=(ImageView)mRootView.findViewById(R.id.playback_controller_pandora_thumbup);
        if(mControlPandoraThumbUp!=null){
            mControlPandoraThumbUp.setOnClickListener(new ControlTouchListener());
        }
    }

    public void doChangeOrientataion(){
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Focus gain only starts playback when mIsBindService is also set; losing focus clears the
     * focus flag so a later bind does not start playback without focus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mIsWindowFocusChanged = true;

            if (mIsWindowFocusChanged && mIsBindService) {
                onStartPlayback();
                mIsWindowFocusChanged = false;
                mIsBindService = false;
            }
        } else {
            mIsWindowFocusChanged = false;
        }
    }

    private void setZone(int zone) {
        mZone = zone;
    }


    /**
     * Requires refresh to have set mManagerCommon, since the manager is used here without a null
     * check. Without a renderer, kill only asks the listener to finish; onStartPlayback still runs
     * after either branch.
     */
    public void onResume() {
        RendererInfo renderer = mManagerCommon.getRenderer();

        if (renderer != null) {
            setZone(renderer.getControlZone());
        } else {
            kill();
        }
        onStartPlayback();
    }

    abstract void onStartPlayback();

    public void setIsKilling(boolean isKilling) {
        mIsKilling = isKilling;
    }


    public boolean isKilling() {
        return mIsKilling;
    }


    /**
     * Ends an active fast-forward/rewind, cancels the long-touch timer, releases artwork and
     * dialogs through unInit, then clears the killing flag and the browse-mode killing timer.
     */
    public void onPause() {

        if (mIsActiveUsbFwdRwd) {
            endFwdRwd();
            mIsActiveUsbFwdRwd = false;
        }

        if (mFwdRwdLongTouchTimer != null) {
            mFwdRwdLongTouchTimer.cancel();
            mFwdRwdLongTouchTimer = null;
        }

        unInit();
        mIsKilling = false;

        if (mBrowseModeButton != null) {
            mBrowseModeButton.cancelKillingResetTimer();
        }

        //Dialogを殺す
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }
        dismissNotSupportOnDemoDialog();
    }


    public void onDestroy() {
        mActivity = null;
        // Requests a collection after dropping the activity reference; the VM may ignore the
        // request.
        System.gc();
    }


    /**
     * Resets artwork and photo state, recomputes whether a seekbar applies, and starts a new
     * artwork download if an artwork area exists. A null ContentInfo only shows the default cover.
     * The bitmap arrives later through GetArtworkTask and onGetArtwork.
     */
    public void setContentInfo(ContentInfo last, boolean artistIsFoundAlbumArt) {
        if (DEBUG) {
            LogUtil.IN();
        }

        if (mOriginalImage != null) {
            mOriginalImage.recycle();
            mOriginalImage = null;
        }
        mAvailableArtwork = false;
        mIsTypePhoto = false;
        // Seekbar applies only to the content-player control type and, below, only for non-photo
        // content; for example a photo on the content player gives true then false.
        mHasSeekbar = mControlType == ShortcutInfo.CONTROL_CONTENT_PLAYER;

        if (last != null) {

            if (DEBUG) {
                LogUtil.d("ContentType=" + last.getType());
            }

            mIsTypePhoto = last.getType() == ContentInfo.TYPE_PHOTO;
            mHasSeekbar &= !mIsTypePhoto;

            if (DEBUG) {
                LogUtil.d("setContentInfo:Title=" + last.getTitle() + ", mHasSeekbar=" + mHasSeekbar);
            }

            if (isExistArtworkArea()) {
                // A still-running download is cancelled before the new one starts;
                // GetArtworkTask.onCancelled then sees a different current task and leaves the
                // shared bitmap alone.
                if (mArtworkTask != null && mArtworkTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mArtworkTask.cancel(true);
                    mArtworkTask = null;
                }

                mArtworkTask = new GetArtworkTask();

                // With no artwork URI the default cover is shown at once; a fixed artwork path on
                // the renderer's IP address is fetched only when artistIsFoundAlbumArt is true and
                // a renderer exists.
                if (last.getArtworkUri() == null || TextUtils.isEmpty((last.getArtworkUri()))) {
                    setCoverArtImageDefault(false);
                    LogUtil.w("Artwork URI is null !!!");
                    if (artistIsFoundAlbumArt && mManagerCommon.getRenderer() != null) {
                        String rendererIpAddress = mManagerCommon.getRenderer().getIpAddress();
                        mArtworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + rendererIpAddress + "/NetAudio/art.asp-jpg");
                    }
                } else {
                    mArtworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, last.getArtworkUri());
                }
            }

        } else {
            setCoverArtImageDefault(false);
        }

        if (DEBUG) {
            LogUtil.d("mAvailablePause=" + mAvailablePause + ": mIsTypePhoto=" + mIsTypePhoto);
        }
    }


    /**
     * Set the seekbar and the content info lines to visible or invisible.<br>
     *
     * @param visible
     */
    protected void setVisibleSeekbarAndContentInfoLines(final boolean visible) {
        // INVISIBLE rather than GONE keeps the space of the seekbar and text lines, so the layout
        // does not shift when they are hidden.
        int scVisible = View.INVISIBLE;
        int ciVisible = View.INVISIBLE;

        if (visible) {
            scVisible = View.VISIBLE;
            ciVisible = View.VISIBLE;
        }

        // For NetUsbPlayer this method never shows the seekbar, whatever visible is.
        if (this instanceof NetUsbPlayer) {
            scVisible = View.INVISIBLE;
        }
        if (mSeekbar != null) {
            mSeekbar.setVisibility(scVisible);
        }
        if (mContentInfoLines != null) {
            mContentInfoLines.setVisibility(ciVisible);
        }
    }

    /**
     * visible true switches to the photo view: the content area, image area and seekbar become
     * GONE and the photo area VISIBLE; false does the reverse.
     */
    protected void setVisiblePicPlayView(final boolean visible) {
        int scVisible = View.VISIBLE;
        if (visible) {
            scVisible = View.GONE;
        }

        int ciVisible = View.GONE;
        if (visible) {
            ciVisible = View.VISIBLE;
        }

        if (mContentArea != null)
            mContentArea.setVisibility(scVisible);
        if (mViewContent != null)
            mViewContent.setVisibility(scVisible);
        // The NetUsbPlayer override comes after the content and image areas are set, so it changes
        // only the seekbar, which stays INVISIBLE in both modes.
        if (this instanceof NetUsbPlayer) {
            scVisible = View.INVISIBLE;
        }
        if (mSeekbar != null) {
            mSeekbar.setVisibility(scVisible);
        }
        if (mPhotoContentArea != null) {
            mPhotoContentArea.setVisibility(ciVisible);

            // The title marquee is restarted only when a photo area exists.
            if (mPhotoContentTitleArea != null)
                mPhotoContentTitleArea.startMarquee();
        }
    }


    protected void setPhotoTitle(final String title) {
        if (mPhotoContentTitle != null) {
            mPhotoContentTitle.setText(title);
        }
    }


    /**
     * Like the artwork part of setContentInfo but for a given URL: a running task is cancelled
     * first, and a null or empty URL shows the default cover without starting a task.
     */
    public void setImageUrl(String url) {
        if (mArtworkTask != null && mArtworkTask.getStatus() != AsyncTask.Status.FINISHED) {
            mArtworkTask.cancel(true);
            mArtworkTask = null;
        }

        if (url == null || url.equalsIgnoreCase("")) {
            setCoverArtImageDefault(false);
        } else {
            mArtworkTask = new GetArtworkTask();
            mArtworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    /**
     * Initialize UI for each Renderer information.<br>
     *
     * @param info
     */
    public void initialize(final RendererInfo info) {
        LogUtil.IN();
        // Control type 8 never gets a seekbar; for the others the renderer's seek support decides.
        mAvailableSeekbar = (mControlType != 8) ? info.isAvailableSeek() : false;

        //ローディングダイアログを表示
        {
            // A new loading dialog is made on each call and replaces the field; the user can
            // cancel it, and unInit or showServerDisconnected dismisses it.
            mDialog = new TransparentProgressDialog(getActivity());
            mDialog.setCancelable(true);
            mDialog.show();
        }
    }


    protected void kill() {
        if (mListener != null) {
            // Only asks the listener to finish; with no listener set this does nothing.
            mListener.finish();
        }
    }


    /**
     * Releases cover art and closes every dialog this class tracks. The ImageView drawable is
     * cleared under the lock so no other cover-art method works on the view at the same time.
     */
    protected void unInit() {
        synchronized (mCoverArtLockObj) {
            if (mCoverArt != null) {
                mCoverArt.setImageDrawable(null);
            }
        }
        if (mCoverImage != null) {
            mCoverImage.recycle();
            mCoverImage = null;
        }
        if (mOriginalImage != null) {
            mOriginalImage.recycle();
            mOriginalImage = null;
        }
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismissDialog();
            mTimeoutDialog = null;
        }
        if (mDisconnectDialog != null) {
            mDisconnectDialog.dismissDialog();
            mDisconnectDialog = null;
        }
        //ローディングダイアログを殺す
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }

        System.gc();
    }

    abstract void setServerConnectionResult();


    @Override
    public void onRendererConnectionChanged(boolean arg0) {
        LogUtil.d("connection=" + arg0);
    }


    /**
     * Dismisses the loading dialog, then shows the disconnect alert unless the timeout alert is
     * set or a disconnect alert already exists. Its button clears the field, so a later disconnect
     * can show a new alert.
     */
    protected void showServerDisconnected() {
        //ローディングダイアログを殺す
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mTimeoutDialog != null) {
            return;
        }
        if (mDisconnectDialog == null) {
            mDisconnectDialog = new DialogManager(getActivity());
            DialogManager.Alert a = DialogManager.Alert.ALERT_SERVER_DISCONNECTED;
            mDisconnectDialog.createAlertDialog(a, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    SoundEffect.start(1);
                    mDisconnectDialog.dismissDialog();
                    mDisconnectDialog = null;

                }
            });
            mDisconnectDialog.show();
        }
    }


    /**
     * Renderer callbacks the base ignores; subclasses override the ones they need.
     */
    @Override
    public void onPowerChanged(int zone, int power) {
    }


    @Override
    public void onVolumeChanged(int zone, float eVol) {
    }


    @Override
    public void onVolumeDispChanged(int zone, int volumeMode) {
    }


    @Override
    public void onVolumeLimitChanged(int zone, float eVol) {
    }

    @Override
    public void onMuteChanged(int zone, boolean isEnable) {
    }


    @Override
    public void onQuickSelectNameChanged(int no, String name) {
    }


    @Override
    public void onQuickSelectNameChangedSource(int source, String name) {
    }


    @Override
    public void onSourceRenameChanged(String oldName, String newName) {
    }


    @Override
    public void onVolumeStateChanged(int stateAll, int stateFixed) {
    }


    @Override
    public void onCommandFinished(int command) {
    }


    @Override
    public void onBindService() {
    }


    @Override
    public void onUnbindService() {
    }


    @Override
    public void onConnectionTimeout(int zone) {
    }

    @Override
    public void onAudioDelayChanged(int audioDelay) {
    }


    @Override
    public void onMdaxChanged(int status) {
    }


    @Override
    public void onCinemaEqChanged(int status) {
    }


    @Override
    public void onAudioDelayChangedVer2(int[] extremeLowDelay, int[] rearSpeakerDelay) {
    }


    /**
     * The previous state comes from HomeStatusHolder; with no stored state nothing is reported. A
     * changed, non-empty function is reported as an input selection instead of a power check;
     * otherwise a power difference calls onPowerChanged. For example old "A", new "B" calls
     * onInputFunctionSelected only, and "A" to "A" with power 0 to 1 calls onPowerChanged.
     */
    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus status) {
        ZoneStatus sts = HomeStatusHolder.getZoneStatus(zone);
        if (sts != null) {
            String oldFunc = sts.getSelectedFunction();
            String newFunc = status.getSelectedFunction();
            if (oldFunc == null || newFunc == null || oldFunc.equals(newFunc)) {
                if (sts.getPower() != status.getPower()) {
                    onPowerChanged(zone, status.getPower());
                }
            } else {
                // The selected function has changed.
                if (newFunc.length() != 0) {
                    onInputFunctionSelected(zone, newFunc);
                }
            }
        }
    }


    @Override
    public void onInputFunctionSelected(int zone, String function) {
    }


    @Override
    public void onSleepTimerChanged(int zone) {
    }


    @Override
    public void onDigitalOutChanged(boolean isAvailable) {
    }


    @Override
    public void onRestorerModeChanged(int zone) {
    }


    @Override
    public void onSurroundChanged(String mode) {
    }


    @Override
    public void onSoundModeListChanged(String setting) {
    }


    @Override
    public void onZoneNameChanged(int zone, String name) {
    }


    @Override
    public void onAllZoneStereoZonesChanged(String json) {
    }


    @Override
    public void onAllZoneStereoSelectionsChanged(String json) {
    }


    @Override
    public void onAllZoneStereoStatusChanged(String json) {
    }


    @Override
    public void onAllZoneStereoValueChanged(String json) {
    }


    @Override
    public void onFinishInflateEx() {
    }


    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface child) {
    }


    @Override
    public void removeChildLayoutBaseInterface(LayoutBaseInterface child) {
    }


    /**
     * Pairs with refresh through mIsPaused: a second onPaused without a refresh in between does
     * not call onPause again.
     */
    @Override
    public void onPaused() {
        if (!mIsPaused) {
            onPause();
        }
        mIsPaused = true;
    }


    /**
     * Stores the manager first because onResume reads the renderer from it; onResume runs only on
     * the first refresh after a pause, or the first refresh ever.
     */
    @Override
    public void refresh(DlnaManagerCommon manager) {
        mManagerCommon = manager;
        if (mIsPaused) {
            onResume();
        }
        mIsPaused = false;
    }

    public void updateStatus(DlnaManagerCommon manager){
        // This instance resumes before the root view receives the manager, and the root view is
        // updated only if it implements LayoutBaseInterface.
        refresh(manager);
        if(mRootView instanceof LayoutBaseInterface){
            ((LayoutBaseInterface)mRootView).updateStatus(manager);
        }
    }


    /**
     * Transport hooks implemented per content type: ControlTouchListener calls rwd, play, stop,
     * fwd, repeat and shuffle, and onPause calls endFwdRwd.
     */
    protected abstract void startRwd();


    protected abstract void rwd();


    protected abstract void endFwdRwd();


    protected abstract void play();


    protected abstract void stop();


    protected abstract void startFwd();


    protected abstract void fwd();


    protected abstract void shuffle();


    protected abstract void repeat();
    /**
     * Optional hooks for the track-menu, thumb and add-to-playlist buttons; the base versions do
     * nothing.
     */
    protected void spotifyTrackMenu(){

    }
    protected void pandoraTrackMenu(){

    }

    protected void updatePandoraThumbs(){

    }

    protected void addToPlaylist() {
    }


    protected abstract void seek(int progress);


    /**
     * Always reports the key as handled, even when there is no browse-mode button to return to.
     */
    public boolean onBackKeyDown() {
        if (mBrowseModeButton != null) {
            // Return to the browse mode.
            mBrowseModeButton.showBrowseMode();
        }
        return true;
    }


    protected abstract HomeControl getHomeControl();


    /**
     * Called on the main thread from onPostExecute after mOriginalImage is set;
     * onPrepareCallFavorite runs before a chosen favorite is dismissed and called.
     */
    protected abstract void onGetArtwork();
    protected abstract void onPrepareCallFavorite(FavoriteListItem favIem);

    /**
     * Runs inside GetArtworkTask.doInBackground. An empty name skips the download, and a failed or
     * skipped download falls back to the bundled default artwork, so the result is a bitmap unless
     * decoding the default also fails.
     */
    protected Bitmap getResourceImage(String qualifiedName) {
        Bitmap bitmap = null;

        if (qualifiedName.length() != 0) {

            bitmap = HttpClient.getThumbnailImage(qualifiedName, mDisplayWidth, mDisplayWidth);
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_artwork);
            if (DEBUG) {
                LogUtil.d("Image is default.");
            }
        } else {
            if (DEBUG) {
                LogUtil.d("Image is Artwork.");
            }
        }

        return bitmap;
    }


    /**
     * Reuses the existing ImageView, clearing its drawable, so the same view is re-added to the
     * content area; a new one is made only when none exists, such as after onPreViewRearrange
     * drops it.
     */
    private void createCoverArt() {
        if (null != mCoverArt) {
            mCoverArt.setImageDrawable(null);
        } else {
            mCoverArt = new ImageView(getContext());
            mCoverArt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mCoverArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverArt.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    /**
     * Replaces the content area's children with the cover ImageView showing mOriginalImage scaled
     * to the area's visible rectangle. Does nothing when there is no content area or no downloaded
     * image.
     */
    void setCoverArtImage() {
        if (DEBUG) {
            LogUtil.IN();
        }

        synchronized (mCoverArtLockObj) {

            if (null == mViewContent) {
                return;
            }

            if (DEBUG) {
                LogUtil.d("setCoverArtImage");
            }

            if (mOriginalImage != null) {
                mViewContent.removeAllViews();
                createCoverArt();
                if (null == mCoverArt) {
                    return;
                }

                int canvasWidth = 0;
                int canvasHeight = 0;
                float multiplyRate = 0;

                mCoverImage = mOriginalImage;

                try {
                    Rect rect = new Rect();

                    if (DEBUG) {
                        LogUtil.d("getGlobalVisibleRect :" + mViewContent.getGlobalVisibleRect(rect));
                    }
                    // If the content area is not laid out or not visible, the rect is empty and
                    // the rate becomes 0. createBitmap then gets 0x0 and throws
                    // IllegalArgumentException, which the catch below takes like an
                    // OutOfMemoryError: the cover art stays empty.
                    canvasWidth = rect.width();
                    canvasHeight = rect.height();


                    if (DEBUG) {
                        LogUtil.d("canvasWidth  : " + canvasWidth);
                        LogUtil.d("canvasHeight : " + canvasHeight);
                    }

                    int Oh = mCoverImage.getHeight();
                    int Ow = mCoverImage.getWidth();
                    // The longer image side is matched to the canvas side: width for landscape,
                    // height for portrait or square. Example: a 400x300 image in a 600x500 area
                    // gives rate 600/400 = 1.5 and a 600x450 bitmap; a 300x400 image gives 500/400
                    // = 1.25 and 375x500.
                    float standardWhl = Ow > Oh ? canvasWidth : canvasHeight;
                    float standardLen = Ow > Oh ? Ow : Oh;
                    multiplyRate = standardWhl / standardLen;

                    float nowW = Ow * multiplyRate;
                    int nW = Math.round(nowW);
                    float nowH = Oh * multiplyRate;
                    int nH = Math.round(nowH);

                    Rect rdSrc = new Rect(0, 0, Ow, Oh);
                    Rect rdDst = new Rect(0, 0, nW, nH);

                    Bitmap dstBmp;
                    // ARGB_8888 keeps an alpha channel, so areas not covered by the drawn image
                    // stay transparent.
                    dstBmp = Bitmap.createBitmap(nW, nH, Bitmap.Config.ARGB_8888);                 // 送り先のBitmapをつくる
                    Canvas cv = new Canvas(dstBmp);
                    cv.drawColor(Color.TRANSPARENT);
                    cv.drawBitmap(mCoverImage, rdSrc, rdDst, null);
                    mCoverArt.setImageBitmap(dstBmp);
                } catch (OutOfMemoryError | IllegalArgumentException e) {
                    LogUtil.w(e.toString() + ":" + e.getMessage());
                }
                // The ImageView is added even when scaling failed, so the area then holds an empty
                // cover view instead of nothing.
                mViewContent.addView(mCoverArt);
            }
        }
    }


    /**
     * Shows the bundled default cover, or an empty cover when isDataNull is true. Without an
     * activity and with no existing ImageView, the area is only emptied.
     */
    void setCoverArtImageDefault(boolean isDataNull) {
        if (DEBUG) {
            LogUtil.IN();
        }

        synchronized (mCoverArtLockObj) {
            if (null == mViewContent) {
                return;
            }

            if (DEBUG) {
                LogUtil.d("setCoverArtImageDefault");
            }

            mViewContent.removeAllViews();
            if (null != mActivity) {
                createCoverArt();
            }
            if (null == mCoverArt) {
                return;
            }

            try {
                if (isDataNull) {
                    mCoverArt.setImageDrawable(null);
                } else {
                    mCoverArt.setImageResource(R.drawable.default_artwork);
                }
            } catch (OutOfMemoryError e) {
                LogUtil.w(e.toString()+":"+e.getMessage());
                LogUtil.w("low memory !. Default coverart can't load resource");
            }
            mViewContent.addView(mCoverArt);
        }
    }


    /**
     * Set ContentInfo to ContentInfoLine.<br>
     *
     * @param info
     * @param mat
     */
    protected void setContentInfoLine(final ContentInfo info, final String mat) {
        CharSequence albumStr = "";
        CharSequence artistStr = "";

        if (info != null) {
            // Artist and album are shown only for music; other types show the title and mat alone.
            artistStr = info.getType() == ContentInfo.TYPE_MUSIC ? info.getArtistName() : "";
            albumStr = info.getType() == ContentInfo.TYPE_MUSIC ? info.getAlbumName() : "";
            setContentInfoLineView(null, info.getTitle(), (String)artistStr, (String)albumStr, mat);
        } else {
            // With no content info the lines are rebuilt from empty strings, which clears them if
            // anything was shown.
            setContentInfoLine("");
        }

    }

    /**
     * Older two-line layout: each non-empty string becomes a centred TextView with its own size,
     * the first allowed to wrap and the second kept to one line with an end ellipsis.
     */
    void setContentInfoLine(String str1, String str2) {
        if (mContentInfoLines.getChildCount() != 0) {
            mContentInfoLines.removeAllViews();
        }

        if (DEBUG) {
            LogUtil.d("line1=" + str1 + ", title=" + str2);
        }


        final String[] contentInfoString = new String[] {
                str1, str2
        };

        Resources resources = mContext.getResources();
        final int[] CONTENTINFO_TEXTSIZE = new int[] {
                resources.getDimensionPixelSize(R.dimen.playback_contentinfo_flickertext1_textsize),
                resources.getDimensionPixelSize(R.dimen.playback_contentinfo_flickertext2_textsize)
        };

        for (int i = 0; i < 2; i++) {
            if (!TextUtils.isEmpty(contentInfoString[i])) {
                final TextView flickerTextView = new TextView(mContext);
                flickerTextView.setText(contentInfoString[i]);
                flickerTextView.setGravity(Gravity.CENTER);
                flickerTextView.setTextColor(resources.getColor(R.color.text_color));
                flickerTextView.setIncludeFontPadding(false);
                flickerTextView.setEllipsize(TextUtils.TruncateAt.END);
                if (i != 0) {
                    flickerTextView.setSingleLine();
                }
                flickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CONTENTINFO_TEXTSIZE[i]);
                mContentInfoLines.addView(flickerTextView);
                if (DEBUG) {
                    LogUtil.d("add TextView !!!");
                }
            }
        }
    }

    /**
     * Builds the info lines from the parameter array only when its first entry contains both "Now"
     * and "Playing"; that case needs at least six entries. Other arrays are only logged.
     */
    protected void setNetUsbInfoLine(final String[] parameter, String stationName) {
        LogUtil.IN();
        for (String str : parameter) {
            if (str == null || str.equalsIgnoreCase("")) {
                LogUtil.d("lines : illegul");
            } else {
                LogUtil.d("lines : " + str);
            }
        }

        if (parameter.length == 0) {
            return;
        }
        if (parameter[0].contains("Now") && parameter[0].contains("Playing")) {
            final String artistString;
            final String albumString;
            final String trackNum;
            final String contentTitle = parameter[1];
            // A leading slash on the artist is removed, so "/Name" becomes "Name".
            artistString = parameter[2].startsWith("/") ? parameter[2].substring(1, parameter[2].length()) : parameter[2];
            albumString = !parameter[4].isEmpty() ? parameter[4] : "";
            // The track line is entry 5 followed by a space and entry 3; for example "x" and "7"
            // give "x 7", and an empty entry 5 gives " 7".
            StringBuilder trackNumBuilder = new StringBuilder();
            if (!parameter[5].isEmpty()) {
                trackNumBuilder.append(parameter[5]);
            }

            if (!parameter[3].isEmpty()) {
                trackNumBuilder.append(" ");
                trackNumBuilder.append(parameter[3]);
            }
            trackNum = trackNumBuilder.toString();
            setContentInfoLineView(stationName, contentTitle, artistString, albumString, trackNum);

        }
    }


    protected void setContentInfoLine(CharSequence str) {
        // Puts the text in the title slot with every other slot empty.
        setContentInfoLineView("", (String)str, "", "", "");
    }

    /**
     * Builds the marquee list in a fixed order (title, artist, album, station, track line),
     * skipping empty values, and redraws only when the list differs from the last one applied.
     * Returns true only when the lines were replaced.
     */
    protected boolean setContentInfoLineView(String stationName, String contentTitle, String artistString, String albumString,
            String trackNum) {

        if (DEBUG) {
            LogUtil.d("stationName=" + stationName + ",title=" + contentTitle + ", artist=" + artistString + ", album="
                    + albumString + ", bitformat=" + trackNum);
        }

        if (null == mContentInfoLines) {
            return false;
        }


        final List<MarqueeContentInfo> contents = new ArrayList<MarqueeContentInfo>();

        if (!TextUtils.isEmpty(contentTitle)) {
            contents.add(new MarqueeContentInfo(contentTitle, mContentInfoTitleTextPxSize, true, 10));
        }
        if (!TextUtils.isEmpty(artistString)) {
            contents.add(new MarqueeContentInfo(artistString, mContentInfoArtistTextPxSize, false, 10));
        }
        if (!TextUtils.isEmpty(albumString)) {
            contents.add(new MarqueeContentInfo(albumString, mContentInfoAlbumTextPxSize, false, 10));
        }
        if (!TextUtils.isEmpty(stationName)) {
            // The station line is prefixed with "Station:", so station "Jazz" shows as
            // "Station:Jazz".
            final String str = "Station:" + stationName;
            contents.add(new MarqueeContentInfo(str, mContentInfoBitrateTextPxSize, false, 10));
        }

        if (!TextUtils.isEmpty(trackNum)) {
            contents.add(new MarqueeContentInfo(trackNum, mContentInfoBitrateTextPxSize, false, 10));
        }
        
        
        if (DEBUG) {
            LogUtil.d("contents = " + DMUtil.listToString(contents));
        }

        // When DMUtil.isEquealList reports the new list equal to the current one, nothing is
        // redrawn and the running marquee keeps going.
        if (DMUtil.isEquealList(mCurrentContentInfoLines, contents)) {
            if (DEBUG) {
                LogUtil.d("setContentInfoLineView contents is same as current = " + DMUtil.listToString(contents));
            }
            return false;
        }
        mCurrentContentInfoLines = contents;

        mContentInfoLines.removeAllViews();

        mContentInfoLines.setContentInfo(contents);
        mContentInfoLines.startMarquee();
        return true;
    }


    /**
     * At most one demo alert at a time; with no home activity nothing is shown. Its button clears
     * the field so the next request can show it again.
     */
    protected void showNotSupportOnDemoDialog() {
        if (mNotSupportOnDemoDialog != null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        mNotSupportOnDemoDialog = new DialogManager(activity);
        mNotSupportOnDemoDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                SoundEffect.start(1);
                mNotSupportOnDemoDialog = null;
            }
        });
        mNotSupportOnDemoDialog.show();
    }


    protected void dismissNotSupportOnDemoDialog() {
        if (mNotSupportOnDemoDialog != null) {
            mNotSupportOnDemoDialog.dismissDialog();
            mNotSupportOnDemoDialog = null;
        }
    }


    protected abstract int registFavorite();


    /**
     * A showing favorite dialog is dismissed before a new untitled one with the add-favorite
     * layout replaces the field; subclasses fill and show it through showFavoritePopup.
     */
    protected Dialog createFavoritePopup() {

        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }
        mFavoriteDialog = new Dialog(getActivity());
        mFavoriteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFavoriteDialog.setContentView(R.layout.favorite_add_dialog);

        return mFavoriteDialog;
    }


    protected abstract void showFavoritePopup(final Dialog dialog);

    protected FavoriteListDialog mFavoriteListDialog;
    /**
     * Any previous list dialog is dismissed first. The new dialog is shown only when the control
     * has a system favorite list, though the adapter shows the list passed in.
     */
    protected void showFavoriteListPopup(HomeControl control,List<FavoriteListItem> list,AdapterView.OnItemClickListener onFavoriteAdd){
        unInitFavoriteList();
        mFavoriteListDialog = new FavoriteListDialog(getActivity(), R.style.AnimDialog, R.layout.list_popup_one_button);
        if(control.getSystemFavoriteList() != null){
            FavoriteListNormalAdapter adapter = new FavoriteListNormalAdapter(getContext(), list);
            mFavoriteListDialog.setArrayAdapter(adapter);
            mFavoriteListDialog.setListItemClickListener(onFavoriteAdd);
            mFavoriteListDialog.show(CommonDialog.ShowSide.RIGHT_END);
        }
    }
    protected void unInitFavoriteList(){
        if(mFavoriteListDialog !=null){
            mFavoriteListDialog.dismiss();
            mFavoriteListDialog =null;
        }
    }

    protected abstract void getFavoriteNumber();


    /**
     * Returns Favorite only when a renderer and the info exist, the renderer is an AV receiver and
     * the info allows adding to favorites; every other case gives Non.
     */
    protected FavoriteButton.Type getNetUsbFavoriteButtunType(NetUsbInfo netUsbInfo) {
        FavoriteButton.Type type = FavoriteButton.Type.Non;

        RendererInfo renderer = mManagerCommon.getRenderer();
        if (renderer == null || netUsbInfo == null) {

        } else if (!renderer.isTypeAvReceiver()) {
            // nothing.
        } else {
            if (DEBUG) {
                LogUtil.d("AddToFavorite : " + netUsbInfo.isAddToFavorite());
            }
            if (netUsbInfo.isAddToFavorite()) {
                type = FavoriteButton.Type.Favorite;
            } else {
                type = FavoriteButton.Type.Non;
            }
        }

        return type;
    }

    protected abstract String getCurrentFuncName();
    /**
     * Builds the dialog once for the current function and reuses it until it is dismissed; with no
     * function name nothing is shown.
     */
    public void showFavoriteRegisterCallListDialog() {
        if(mFavoriteRegisterCallDialog== null){
            String func = getCurrentFuncName();
            if(func == null){
                return;
            }
            mFavoriteRegisterCallDialog = new FavoriteRegisterCallDialog(getActivity(), R.style.AnimDialog,func,mManagerCommon.getRenderer(),getHomeControl());
            mFavoriteRegisterCallDialog.setStateListener(mFavPopupListener);
        }
        mFavoriteRegisterCallDialog.show(CommonDialog.ShowSide.RIGHT_END);
    }
    /**
     * Only onDissmiss and onRequestCallFavorite change state; the other callbacks just log.
     */
    FavoriteRegisterCallDialog.StateListener mFavPopupListener =
            new FavoriteRegisterCallDialog.StateListener() {

        @Override
        public void refresh(DlnaManagerCommon manager) {
            LogUtil.d("refresh :");
        }

        @Override
        public void onPaused() {
            LogUtil.d("onPaused :");
        }

        @Override
        public void onShow(DialogInterface dialog) {
            LogUtil.d("onShow :"+dialog);
        }

        @Override
        public void onDissmiss(DialogInterface dialog) {
            LogUtil.d("onDissmiss :"+dialog);
            mFavoriteRegisterCallDialog =null;
        }

        @Override
        public void onRequestCallFavorite(FavoriteListItem item) {
            LogUtil.d("onCallFavorite :"+item);
            if(item == null){
                return;
            }
            // The subclass is prepared and the dialog dismissed before the favorite is called, and
            // an item without an index is never called.
            onPrepareCallFavorite(item);
            mFavoriteRegisterCallDialog.dismiss();
            Integer number = (item.getIndex() != null) ? Integer.valueOf(item.getIndex()) : null;
            if(number != null){
                getHomeControl().callFavorite(number);
            }
        }
    };

    /**
     * Set the visibility of REW button.<br>
     *
     * @param visibility
     */
    protected void setControlRwdVisibility(final int visibility) {
        // These wrappers do nothing when the layout has no controller bar.
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Rwd, visibility);
        }
    }


    /**
     * Set the selectable and pushable of REW button.<br>
     *
     * @param enable
     */
    protected void setControlRwdEnable(final boolean enable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Rwd, enable);
        }
    }


    /**
     * Set the visibility of FWD button.<br>
     *
     * @param visibility
     */
    protected void setControlFwdVisibility(final int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Fwd, visibility);
        }
    }


    /**
     * Set the selectable and pushable of FWD button.<br>
     *
     * @param enable
     */
    protected void setControlFwdEnable(final boolean enable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Fwd, enable);
        }
    }


    /**
     * Set the image of PLAY button.<br>
     *
     * The image id is kept so that it can be saved and restored.
     *
     * @param resId
     */
    protected void setControlPlayImage(final int resId) {
        // The id is stored even when invalid, so onPreViewRearrange saves it, but an invalid id
        // leaves the button's current image in place.
        mControlPlayImageId = resId;
        if (mControlPlayImageId != INVALID_IMAGE_ID && mPlayControllers != null) {
            mPlayControllers.setControllerImage(PlayControllers.Controller.Play, mControlPlayImageId);
        }
    }


    /**
     * Set the visibility of PLAY button.<br>
     *
     * @param visibility
     */
    protected void setControlPlayVisibility(final int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Play, visibility);
        }
    }


    /**
     * Set the selectable and pushable of PLAY button.<br>
     *
     * @param enable
     */
    protected void setControlPlayEnable(final boolean enable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Play, enable);
        }
    }


    /**
     * Set the selectivity of PLAY button.<br>
     *
     * @param selected
     */
    protected void setControlPlaySelected(final boolean selected) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerSelected(PlayControllers.Controller.Play, selected);
        }
    }

    protected void setControlStopImage(final int resId) {
        mControlStopImageId = resId;
        if (mControlStopImageId != INVALID_IMAGE_ID && mPlayControllers != null) {
            mPlayControllers.setControllerImage(PlayControllers.Controller.Stop, mControlStopImageId);
        }
    }


    /**
     * Set the visibility of STOP button.<br>
     *
     * @param visibility
     */
    protected void setControlStopVisibility(final int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Stop, visibility);
        }
    }


    /**
     * Set the selectable and pushable of STOP button.<br>
     *
     * @param enable
     */
    protected void setControlStopEnable(final boolean enable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Stop, enable);
        }
    }
    
    protected void setControlThumbsImage(final int resId){
        if (DEBUG) {
            LogUtil.d("setControlThumbsImage :" + resId);
        }
        // Unlike the play, stop, repeat and shuffle ids, this id is not saved across a rearrange.
        mControlThumbsImageId=resId;
        if(mControlThumbsImageId!=INVALID_IMAGE_ID && mControlPandoraThumbUp!=null){
            mControlPandoraThumbUp.setImageResource(mControlThumbsImageId);
        }
    }


    protected void setControlRepeatImage(final int resId) {
        if (DEBUG) {
            LogUtil.d("setControlRepeatImage :" + resId);
        }
        mControlRepeatImageId = resId;
        if (mControlRepeatImageId != INVALID_IMAGE_ID && mControlRepeat != null) {
            mControlRepeat.setImageResource(mControlRepeatImageId);
        }
    }


    protected void setControlShuffleImage(final int resId) {
        if (DEBUG) {
            LogUtil.d("setControlShuffleImage :" + resId);
        }
        mControlShuffleImageId = resId;
        if (mControlShuffleImageId != INVALID_IMAGE_ID && mControlShuffle != null) {
            mControlShuffle.setImageResource(mControlShuffleImageId);
        }
    }


    /**
     * Get view id for a save/restore.<br>
     *
     * @return mRootView#getId()
     */
    private int getViewId() {
        // Save and restore keys are paired with this id, so it must stay the same between
        // onPreViewRearrange and onPostViewRearrange.
        return mRootView.getId();
    }


    protected RendererInfo getRenderer() {
        RendererInfo renderer = null;
        if (mManagerCommon != null) {
            renderer = mManagerCommon.getRenderer();
        }

        return renderer;
    }

    private boolean isExistArtworkArea() {
        return (mViewContent != null);
    }


    /**
     * Reports demo mode when there is no manager or renderer, as well as when the renderer says it
     * is a demo.
     */
    protected boolean isDemo() {
        if (mManagerCommon != null) {
            RendererInfo renderer = mManagerCommon.getRenderer();
            if (renderer != null) {
                return renderer.isDemoRenderer();
            }
        }
        return true;
    }



    /**
     * Saves the child controls' state, the image ids, the button views, the content area and the
     * current lines, then detaches from the old views: mCoverArt is dropped under the lock and
     * click listeners are removed.
     */
    @Override
    public void onPreViewRearrange(SaveStates states) {
        if (mBrowseModeButton != null) {
            mBrowseModeButton.onPreViewRearrange(states);
        }
        if (mFavoriteButton != null) {
            mFavoriteButton.onPreViewRearrange(states);
        }
        if (mContentInfoLines != null) {
            mContentInfoLines.onPreViewRearrange(states);
        }
        if (mSeekbar != null) {
            mSeekbar.onPreViewRearrange(states);
        }
        states.save(getViewId(), KEY_SAVE_CONTROLPLAY_IMAGE_ID, mControlPlayImageId);
        states.save(getViewId(), KEY_SAVE_CONTROLSTOP_IMAGE_ID, mControlStopImageId);
        states.save(getViewId(), KEY_SAVE_CONTROLREPEAT_IMAGE_ID, mControlRepeatImageId);
        states.save(getViewId(), KEY_SAVE_CONTROLSHUFFLE_IMAGE_ID, mControlShuffleImageId);
        states.save(getViewId(), KEY_SAVE_CONTROLLERS, mPlayControllers);
        states.save(getViewId(), KEY_SAVE_CONTROLREPEAT, mControlRepeat);
        states.save(getViewId(), KEY_SAVE_CONTROLSHUFFLE, mControlShuffle);
        states.save(getViewId(), KEY_SAVE_CONTROLSPOTIFY, mControlSpotifyTrackMenu);
        states.save(getViewId(), KEY_SAVE_CONTROLPANDORA, mControlPandoraTrackMenu);
        states.save(getViewId(), KEY_SAVE_CONTROLPANDORA_THUMBUP, mControlPandoraThumbUp);

        states.save(getViewId(), KEY_SAVE_VIEWCONTENT, mViewContent);
        states.save(getViewId(), KEY_SAVE_CURRENT_CONTENTINFOLINES, mCurrentContentInfoLines);

        synchronized (mCoverArtLockObj) {
            // Dropping the reference makes createCoverArt build a new ImageView for the new
            // layout, while the old one stays in the saved content area.
            mCoverArt = null;
        }
        if (mControlShuffle != null) {
            mControlShuffle.setOnClickListener(null);
        }
        if (mControlRepeat != null) {
            mControlRepeat.setOnClickListener(null);
        }
        if(mControlAddToPlaylist!=null)
            mControlAddToPlaylist.setOnClickListener(null);
        if(mControlSpotifyTrackMenu!=null)
            mControlSpotifyTrackMenu.setOnClickListener(null);
        if(mControlPandoraTrackMenu!=null)
            mControlPandoraTrackMenu.setOnClickListener(null);
        if(mControlPandoraThumbUp!=null){
            mControlPandoraThumbUp.setOnClickListener(null);
        }
    }


    @Override
    public void onPostViewRearrange(SaveStates states) {
        LogUtil.d("onPostViewRearrange");

        //restore status
        initViews();

        if (mBrowseModeButton != null) {
            mBrowseModeButton.onPostViewRearrange(states);
        }
        if (mFavoriteButton != null) {
            mFavoriteButton.onPostViewRearrange(states);
        }
        if (mContentInfoLines != null) {
            mContentInfoLines.onPostViewRearrange(states);
        }
        if (mSeekbar != null) {
            mSeekbar.onPostViewRearrange(states);
        }


        // The current id is passed as the fallback argument, and each setter applies the id to the
        // newly bound view.
        mControlPlayImageId = states.getIntValue(getViewId(), KEY_SAVE_CONTROLPLAY_IMAGE_ID, mControlPlayImageId);
        setControlPlayImage(mControlPlayImageId);

        mControlStopImageId = states.getIntValue(getViewId(), KEY_SAVE_CONTROLSTOP_IMAGE_ID, mControlStopImageId);
        setControlStopImage(mControlStopImageId);

        mControlRepeatImageId = states.getIntValue(getViewId(), KEY_SAVE_CONTROLREPEAT_IMAGE_ID, mControlRepeatImageId);
        setControlRepeatImage(mControlRepeatImageId);

        mControlShuffleImageId = states.getIntValue(getViewId(), KEY_SAVE_CONTROLSHUFFLE_IMAGE_ID, mControlShuffleImageId);
        setControlShuffleImage(mControlShuffleImageId);


        if (mPlayControllers != null) {
            PlayControllers tmp = (PlayControllers)states.getClassValue(getViewId(), KEY_SAVE_CONTROLLERS, PlayControllers.class);
            mPlayControllers.restoreStatus(tmp);
        }
        ImageView tmp = (ImageView)states.getClassValue(getViewId(), KEY_SAVE_CONTROLREPEAT, ImageView.class);
        restoreControlButtonStatus(mControlRepeat, tmp);
        tmp = (ImageView)states.getClassValue(getViewId(), KEY_SAVE_CONTROLSHUFFLE, ImageView.class);
        restoreControlButtonStatus(mControlShuffle, tmp);
        tmp = (ImageView)states.getClassValue(getViewId(), KEY_SAVE_CONTROLSPOTIFY, ImageView.class);
        restoreControlButtonStatus(mControlSpotifyTrackMenu, tmp);
        tmp = (ImageView)states.getClassValue(getViewId(), KEY_SAVE_CONTROLPANDORA, ImageView.class);
        restoreControlButtonStatus(mControlPandoraTrackMenu, tmp);
        tmp = (ImageView)states.getClassValue(getViewId(), KEY_SAVE_CONTROLPANDORA_THUMBUP, ImageView.class);
        restoreControlButtonStatus(mControlPandoraThumbUp, tmp);
        // Refreshes the thumb image after the button states are copied, since the thumb id is not
        // restored from SaveStates.
        updatePandoraThumbs();

        // Restoring the last applied lines lets setContentInfoLineView skip redrawing identical
        // text after the rebuild.
        mCurrentContentInfoLines = (List<MarqueeContentInfo>)states.getClassValue(getViewId(), KEY_SAVE_CURRENT_CONTENTINFOLINES,
                                                                                  List.class);


        // Move the saved content image views into the new content area.
        ViewGroup viewTmp = (ViewGroup)states.getClassValue(getViewId(), KEY_SAVE_VIEWCONTENT, ViewGroup.class);
        if (mViewContent == null || viewTmp == null) {
            return;
        }
        // Always takes child 0 and removes it from the old parent before adding it, since a view
        // can have only one parent; the loop ends when the saved area is empty.
        while (viewTmp.getChildCount() > 0) {
            View v = viewTmp.getChildAt(0);
            viewTmp.removeView(v);
            if (v != null) {
                mViewContent.addView(v);
            }
        }
        mViewContent.setVisibility(viewTmp.getVisibility());
        mViewContent.setPadding(viewTmp.getPaddingLeft(), viewTmp.getPaddingTop(), viewTmp.getPaddingRight(),
                                viewTmp.getPaddingBottom());
        mAlreadySetImage = true;

    }


    /**
     * Copies the enabled, selected and visibility state; with either view null nothing changes.
     */
    private void restoreControlButtonStatus(final View to, final View from) {
        if (null == from || null == to) {
            return;
        }

        to.setEnabled(from.isEnabled());
        to.setSelected(from.isSelected());
        to.setVisibility(from.getVisibility());
    }


    /**
     * kill calls finish; this class does not call showQueue.
     */
    public interface OnListener {

        public abstract void finish();


        public abstract void showQueue();
    }


    /**
     * This touch listener about controller.<br>
     *
     */
    private class ControlTouchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The click sound plays before the action for every clicked view, including ids with
            // no branch below.
            SoundEffect.start(1);
            final int id = v.getId();

            if (id == R.id.playback_controller_first) {
                rwd();

            } else if (id == R.id.playback_controller_second) {
                play();

            } else if (id == R.id.playback_controller_third) {
                stop();

            } else if (id == R.id.playback_controller_fourth) {
                fwd();

            } else if (id == R.id.playback_controller_repeat) {
                repeat();

            } else if (id == R.id.playback_controller_shuffle) {
                shuffle();

            }
            else if(id==R.id.playback_controller_spotify_trackmenu){
                spotifyTrackMenu();

            }
            else if(id==R.id.playback_controller_pandora_trackmenu){
                pandoraTrackMenu();

            }
            else if (id == R.id.add_to_playlist) {
                addToPlaylist();
            }
        }
    }


    /**
     * Get and set the content image.<br>
     *
     */
    private class GetArtworkTask extends AsyncTask<String, Void, Void> {
        /**
         * Held in the task until onPostExecute publishes it to mOriginalImage.
         */
        private Bitmap mImage = null;

        @Override
        protected void onPreExecute() {
            if (DEBUG) {
                LogUtil.IN();
            }

            // Runs on the main thread before the download, so the previous artwork is released
            // before a new one is fetched.
            if (mOriginalImage != null) {
                mOriginalImage.recycle();
                mOriginalImage = null;
            }
        }


        @Override
        protected Void doInBackground(String... url) {
            if (url != null && url.length > 0 && !TextUtils.isEmpty(url[0])) {
                if (DEBUG) {
                    LogUtil.d("url:" + url[0]);
                }
                // The image is kept in the task and published in onPostExecute, which a cancelled
                // task never reaches, so a superseded download cannot replace a newer track's art.
                mImage = getResourceImage(url[0]);
            }
            System.gc();
            return null;
        }


        @Override
        protected void onPostExecute(Void nothing) {
            // Publishes the result, which may be null when the URL was empty, marks artwork as
            // available and lets the subclass draw it.
            mOriginalImage = mImage;
            if (DEBUG) {
                LogUtil.d("GetArtworkTask#onPostExecute():Bitmap=" + mOriginalImage);
            }
            mAvailableArtwork = true;
            onGetArtwork();
        }


        @Override
        protected void onCancelled() {
            if (DEBUG) {
                LogUtil.IN();
            }

            // Only the current task, or any task when none is current, clears the shared bitmap; a
            // task replaced in setContentInfo or setImageUrl no longer matches and leaves the new
            // state alone.
            if (mArtworkTask == null || mArtworkTask.equals(this)) {
                mAvailableArtwork = false;
                if (mOriginalImage != null) {
                    mOriginalImage.recycle();
                    mOriginalImage = null;
                }
            }
        }
    }
}
