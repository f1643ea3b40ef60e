/*
 * Runs the playback screen for network and USB sources on a renderer. onStartPlayback creates the
 * NetUsbControl and HomeControl and asks for status. The renderer answers through the
 * NetUsbListener callbacks, which pass a NetworkStatus to onNotifyNetworkStatusImpr. That method
 * stores the status in mNetworkStatus and picks one outcome: a toast, the picture view, a popup
 * dialog, or controller setup based on the matching shortcut. It then refreshes the track menus,
 * thumbs and repeat/shuffle. User actions (transport buttons, long presses, popup buttons) go back
 * as NetUsbControl commands. getNetUsbShortcutInfo sets mIsAirPlay, which play, stop,
 * isForceDirect and the controller setup read, so it has to run before them.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Player for content ids listed in sPlayContentsMap; it gets status pushes as a NetUsbListener and
 * sends commands through mNetUsbControl, which is null before onStartPlayback and after unInit.
 */
public class NetUsbPlayer extends ControlBase
						  implements NetUsbListener
{	
	/**
	 * Gates the extra logging; with the value fixed at true, every debug branch runs.
	 */
	private static final boolean DEBUG = true;		//Debug
	
	/**
	 * Set from the renderer in onStartPlayback and used to build the cover-art address; stays
	 * empty until then.
	 */
	private String  mRendererIpAddress = "";
	private HomeControl		mHomeControl = null;
	private NetUsbControl	mNetUsbControl = null;
	private NetworkStatus	mNetworkStatus = null;
	private NetworkDialog   mPopupDialog = null;
	/**
	 * At most one pending delayed artwork load; a new one cancels the old one, and losing the art
	 * or unInit cancels it too.
	 */
	private TimerGetArtWork mTimerGetArtWork = null;
	/**
	 * Created the first time the lid-off condition is met and never cleared afterwards, so the
	 * alert appears at most once for each player instance.
	 */
	private DialogManager mLidOffDialog = null;
	/**
	 * Result of the last setControllerEnable run; setAllControllerEnableVisible reuses it to
	 * decide whether rewind is shown.
	 */
	private boolean mAvailableRwd = false;
	
	/**
	 * Delay in ms that TimerGetArtWork sleeps before it points the cover image at the renderer's
	 * artwork, used for content id 7.
	 */
	public static final int GET_ARTWORK_INTERVAL_IPOD =10000;
	/**
	 * Pause in ms between two commands sent back to back from the popup handlers, so the renderer
	 * gets the cursor move before the confirm.
	 */
	private static final int CURSOR_INTERVAL = 250; //ms
	/**
	 * Whether the renderer reports artwork for the current item; it decides whether the art
	 * address or an empty image URL is used.
	 */
	private boolean mHasNetUsbArt = false;
	private boolean mIsInternetRadio = false;
	/**
	 * Computed from the shortcut and favorite content in onNotifyNetworkStatusImpr;
	 * setControllerEnable and setControllerFavoriteEnable hide the play button when it is true.
	 */
	private boolean mInvisiblePlayButton = false;
	/**
	 * Reset to false on each getNetUsbShortcutInfo call and set to true only when the content id
	 * maps to the AirPlay entry.
	 */
	private boolean mIsAirPlay = false;
	/**
	 * Read from the launching bundle; when true, a status with an unhandled mode status closes the
	 * player.
	 */
	private boolean mIsFromNetUsb = false;
	/**
	 * True from the status request in onStartPlayback until the first onNotifyStatusObtained
	 * reply. Replies that arrive while it is false are ignored, so each request is processed once.
	 */
	private boolean mIsRequestNetworkStatus = false;
	private DialogManager mDialogManager = null;
	private Dialog  mPlayStatusProgressDialog = null;
	/**
	 * Wait of 20 s before the progress dialog gives up and the invalid-station dialog is shown.
	 */
	private static final int CHECK_PLAYSTATUS_INTERVAL = 20 * 1000; //ms
	Timer mPlayStatusProgressDialogTimer = null;
	/**
	 * Once true, showPlayStatusProgressDialog does nothing more.
	 * dissmissPlayStatusProgressDialog(true) sets it.
	 */
	private boolean mIsCheckedPlayStatus = false;
	private String mTitleLine;
	/**
	 * Set by setNetUsbInfo and setInternetRadioInfo and cleared when artwork is loaded or dropped.
	 */
	private boolean mAvailableRenewalImage = false;
	/**
	 * Set to "undone" when playback starts; it is public, so other code may read it.
	 */
	public String trackPlayback = "done";
	private Toast mToast;
	/**
	 * Duration value passed to Toast.makeText for the favorite result toasts.
	 */
	private int NOTIFY_DURATION = 2000;
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param bundle
	 * @param root
	 */
	public NetUsbPlayer(Activity activity, Bundle bundle, View root) {
		// The base constructor must run first because it creates mViewContent and mFavoriteButton,
		// which the next lines use.
		super(activity, bundle, root);
		mControlType = ShortcutInfo.CONTROL_NET_USB;
		
		//Hide controller
		mViewContent.setVisibility(View.INVISIBLE);
		if(mFavoriteButton != null) {
			mFavoriteButton.setType(FavoriteButton.Type.Non);
		}
		
		// The key defaults to false, so a bundle without it never closes the player on unhandled
		// mode statuses.
		mIsFromNetUsb = bundle.getBoolean("IS_FROM_NETUSB", false);
	}
	
	/**
	 * Getter
	 */
	public boolean getFromNetUsb() {
		// Read in onNotifyNetworkStatusImpr to decide whether an unhandled mode status closes the
		// player.
		return mIsFromNetUsb;
	}
	
	@Override
	public void initialize(RendererInfo rendererInfo) {
		//Initialize
		super.initialize(rendererInfo);
		
		// A fresh DialogManager is built on every initialize call, and onStartPlayback calls
		// initialize each time playback starts.
		mDialogManager = new DialogManager(getActivity());
	}
	
	@Override
	public void setEnable(boolean enable) {
		if (DEBUG) {
			LogUtil.d("setEnable enable:" + enable);
		}
	
		super.setEnable(enable);
		// When the player becomes enabled again, the last stored status is applied again so the
		// controls match the renderer without a new request.
		if(enable) {
			if (mNetworkStatus != null) {			
				onNotifyNetworkStatusImpr(mNetworkStatus);
			}
		} 
	}
	
	@Override
	protected void unInit() {
		//UnInit
		super.unInit();
		
		//HomeControl
		if (mHomeControl != null){
			// Each control is released and set to null, so onStartPlayback builds new ones if
			// playback starts again.
			mHomeControl.unInit();
			mHomeControl = null;
		}
		
		//NetUsbControl
		if (mNetUsbControl != null) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
		}

		if (mTimerGetArtWork != null) {
			// cancel(true) interrupts the ten-second sleep, so onPostExecute never runs after
			// teardown.
			mTimerGetArtWork.cancel(true);
			mTimerGetArtWork = null;
		}
		
		if (mPopupDialog != null) {
			mPopupDialog.dismiss();
			mPopupDialog = null;
		}
		
		if (mDialogManager != null) {
			mDialogManager.dismissDialog();
			mDialogManager = null;
		}
		
		// Passing false tears down the progress dialog and its timer without marking the
		// play-status check as done.
		dissmissPlayStatusProgressDialog(false);
		
		mDialogManager = null;
	}
	
	@Override
	void onStartPlayback() {
		LogUtil.IN();
		// Controls are created lazily and kept, so repeated starts reuse the same instances.
		if (mNetUsbControl == null) {
			mNetUsbControl = mManagerCommon.createNetUsbControl(this);
		}
		
		// The request is sent only when none is pending; onNotifyStatusObtained clears the flag
		// when the reply comes.
		if (!mIsRequestNetworkStatus) {
			mNetUsbControl.requestNetUsbStatus();
			mIsRequestNetworkStatus = true;
		}
		
		if (mHomeControl == null) {
			mHomeControl = mManagerCommon.createHomeControl(this);
		}
		
		// Zone status is requested on every start, unlike the network status, which is requested
		// once per pending reply.
		mHomeControl.requestZoneStatus(mZone, false);
		
		//Renderer IP
		RendererInfo rendererInfo = mManagerCommon.getRenderer();

		mRendererIpAddress = rendererInfo.getIpAddress();
		
		// Marks playback as started; the field stays "undone" from here on in this class.
		trackPlayback ="undone";
		
		// When no image was set before this start, the cover art is cleared. Otherwise the content
		// view is shown at once. The flag is then reset so the next start clears the image again.
		if (!mAlreadySetImage) {
			setImageUrl(null);
		} else {
			mViewContent.setVisibility(View.VISIBLE);
			mViewContent.requestLayout();
		}
		
		mAlreadySetImage = false;

		// Both info areas are made visible up front; later status handling fills in their text.
		setVisibleSeekbarAndContentInfoLines(true);
		mContentInfoLines.setVisibility(View.VISIBLE);
		
		/* Controller */
		initialize(rendererInfo);
		// Refreshes the menus from any status already stored; with none stored they end up hidden.
		updateSpotifyTrackMenu();
		updatePandoraTrackMenu();
		updatePandoraThumbs();
		updateRepeatShuffle();
	}
	
	@Override
	protected void play() {
		// While mIsAirPlay is set, play is always sent. Otherwise play/pause is sent only when
		// mAvailablePause was granted by the last controller setup.
		if (mIsAirPlay) {
			mNetUsbControl.play(isForceDirect());
		} else {
			if(mAvailablePause) {
				mNetUsbControl.playPause(isForceDirect());
			}
		}
	}
	
	@Override
	protected void stop() {
		// The same stop button sends pause for the mIsAirPlay case and stop for everything else.
		if (mIsAirPlay) {
			mNetUsbControl.pause(isForceDirect());
		} else {
			mNetUsbControl.stop(isForceDirect());
		}
	}
	
	@Override
	protected void seek(int mselapse) {
	}
	
	@Override
	protected void fwd() {
		// In picture mode, forward moves the renderer's cursor (direction 4) to change the photo.
		// Otherwise it sends a track skip with 1.
		if (isPicPlay()) {
			mNetUsbControl.directCursor(4);
		} else {
			mNetUsbControl.skip(1, isForceDirect());
		}
	}
	
	@Override
	protected void rwd() {
		// Mirror of fwd: cursor direction 3 in picture mode, skip with 0 otherwise.
		if (isPicPlay()) {
			mNetUsbControl.directCursor(3);
		} else {
			mNetUsbControl.skip(0, isForceDirect());
		}
	}
	
	@Override
	protected void startFwd() {
		// Called from FwdRwdLongTouchTask on the timer thread when a press is held for 1.5 s.
		mNetUsbControl.startFwd();
	}
	
	@Override
	protected void startRwd() {
		mNetUsbControl.startRwd();
	}
	
	@Override
	protected void endFwdRwd() {
		// Sent on release after a long press, so scanning ends when the finger is lifted.
		mNetUsbControl.endFwdRwd();
	}

	@Override
	protected int registFavorite() {
		// The command's return value goes straight to the base class; completion later comes back
		// as command 300 in onCommandFinished.
		return mNetUsbControl.favorites();
	}
	
	@Override
	protected void repeat() {
		// Both toggles send false; the resulting state comes back in later status and is shown by
		// updateRepeatShuffle.
		mNetUsbControl.repeat(false);
	}
	
	@Override
	protected void shuffle() {
		mNetUsbControl.shuffle(false);
	}
	
	@Override
	protected void spotifyTrackMenu() {
		// Both track-menu actions send the same cursor command 2, and do nothing while the control
		// is absent.
		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(2);
		}
	}
	
	@Override
	protected void pandoraTrackMenu() {
		if(mNetUsbControl != null) {
			mNetUsbControl.cursor(2);
		}
	}
	
	@Override
	protected void onGetArtwork() {
		LogUtil.IN();
		// Cleared before loading so a new artwork notification is not treated as a renewal while
		// this load is running.
		mAvailableRenewalImage = false;
		try {
			setCoverArtImage();
		} catch (OutOfMemoryError e) {
			LogUtil.w(e.toString() + ":" + e.getMessage());
		}
	}
	
	@Override
	public void onNotify(int type, int value) {
		LogUtil.IN();
		
		if(DEBUG){
			LogUtil.d("onNotify [" + (type == 1 ? "Mode Status" : (type == 4 ? "Play Contents" : "Play Status")) + "]");
			LogUtil.d("= " + value);
		}
		
		if (mNetworkStatus != null) {
			return ;
		}
	
		if (!isEnable()) {
			return ;
		}
		
		/* Mode status */
		if (type == 1) {
			// Any mode value other than 3 closes the popup, and values other than 0 also close the
			// player. For example, 0 only dismisses, 1 dismisses and kills, and 3 changes nothing.
			if (value != 3) {
				dismissPopupDialog();
				
				if (value != 0) {
					kill();
				}
			}
		}
		
		/* Play status */
		if (type == 0) {
			if (mNetworkStatus != null) {
				mNetworkStatus.setPlayStatus(value);
			}
			// Play status updates the button selection, and any value other than 2 also ends the
			// pending progress dialog.
			setControlPlayStatus(value);
			checkPlayStatusProgressDialog(value);
		}
		/* Play contents */
		if (mNetworkStatus != null && type == 4) {
			mNetworkStatus.setPlayContents(value);
			setControlPlayStatus(mNetworkStatus.getPlayStatus());
		}
		
		// The four refreshes read mNetworkStatus, so they reflect the stored status rather than
		// this single notification.
		updateSpotifyTrackMenu();
		updatePandoraTrackMenu();
		updatePandoraThumbs();
		updateRepeatShuffle();
	}
	
	@Override
	public void onNotify(int type, boolean value){
		LogUtil.IN();
		if(DEBUG){
			LogUtil.d("onNotify [" + (type == 2 ? "Art" : "netp") + "]");
			LogUtil.d("= " + value);
		}
		
		if (mNetworkStatus != null) {
			return ;
		}
	
		if (!isEnable()) {
			return ;
		}
		
		/* Art */
		if (type == 2) {
			if (mNetworkStatus != null) {			
				mNetworkStatus.setExistArt(value);
			}
			
			mHasNetUsbArt = value;
			
			// When artwork disappears, the image is cleared and any pending delayed load is
			// cancelled, so stale art cannot appear ten seconds later.
			if (mHasNetUsbArt == false) {
				setImageUrl(null);
				mAvailableRenewalImage = false;
				
				if (mTimerGetArtWork != null) {
					mTimerGetArtWork.cancel(true);
					mTimerGetArtWork = null;
				}
			}
		}
		/* netp */
		if (type == 3) {
			if (mNetworkStatus != null) {
				mNetworkStatus.setNetP(value);
			}
		}
	}
	
	@Override
	public void onNotify(String[] szTitles, String[] szLines){
		LogUtil.IN();
		if (mNetworkStatus == null) {
			LogUtil.d("mNetUsbStatus is null Control not initialized yet");			
		} else {
			if (mNetworkStatus != null) {
				return ;
			}
		
			if (!isEnable()) {
				return ;
			}

			if (szLines != null && !(szLines[0] == null)) {
				mNetworkStatus.setSzLines(szLines);
				boolean displayCursor = true;
				if (isPicPlay()) {
					setJpegPlayViewInfo(mNetworkStatus);
				} else if (szLines[0].contains("Now") && szLines[0].contains("Playing")) {
					if (!isInternetRadio()) {
						LogUtil.d("Check 1.");
						setNetUsbInfo(szLines, false);

					} else {
						setInternetRadioInfo(szLines, false);
					}
				} else {
					displayCursor = false;
				}
				
				if (mBrowseModeButton != null) {
					mBrowseModeButton.setNetUsbLeftCursor(displayCursor);
				}
			}
		}
		
		// Every non-null line is logged whatever the branch above did, and null entries are
		// skipped.
		if (DEBUG) {
			if (szLines != null) {
				LogUtil.d("szLines:");
				for (String line : szLines) {
					if (line != null) {
						LogUtil.d("        " + line);
					}
				}
			}
		}
	}

	@Override
	public void onCommandFinished(final int command) {		
		// 300: favorite registered
		if(command == 300) {
			if(mFavoriteButton != null) {
				mFavoriteButton.onFavoritesRegisterd();
			}
		}
	}

	@Override
	public void onNotifyStatusObtained(NetUsbStatus mNetUsbStatus) {
		LogUtil.IN();
		// Unrequested status results are dropped. The flag is cleared first so a second reply to
		// the same request is also ignored.
		if (!mIsRequestNetworkStatus) {
			return;
		}
		mIsRequestNetworkStatus = false;
		
		// The base class's waiting dialog (mDialog) is closed once the requested status arrives.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
		
		// Only NetworkStatus replies are supported; another status type is logged and leaves the
		// screen as it is.
		if (mNetUsbStatus instanceof NetworkStatus != true) {
			LogUtil.e("Notify not NetworkStatus. Old device is not available");
			return;
		}
		
		onNotifyNetworkStatusImpr((NetworkStatus)mNetUsbStatus);
	}
	
	@Override
	public void onNotifyNetworkStatus(NetworkStatus mNetworkStatus) {
		LogUtil.IN();
		// Pushed updates use the same handling as the requested reply, without the pending-request
		// check.
		onNotifyNetworkStatusImpr(mNetworkStatus);
	}
	
	/**
	 * The parameter shadows the field; it is copied into this.mNetworkStatus below, so later
	 * helpers read the new value.
	 */
	public void onNotifyNetworkStatusImpr(NetworkStatus mNetworkStatus) {
		if (DEBUG) {
			LogUtil.d("onNotifyNetworkStatusImpr");
		}

		RendererInfo rendererInfo = mManagerCommon.getRenderer();
		// Without a renderer nothing is applied, not even the stored status, so the next call
		// starts from the previous state.
		if (rendererInfo == null) {
			return;
		}
		
		mHasNetUsbArt = mNetworkStatus.isExistArt();
		
		if (DEBUG) {
			LogUtil.d("Title        : " + mNetworkStatus.getTitle());
			LogUtil.d("ScreenId     : " + mNetworkStatus.getScreenId());
			LogUtil.d("Screen       : " + mNetworkStatus.getScreen());
			LogUtil.d("PlayContents : " + mNetworkStatus.getPlayContents());
			LogUtil.d("PlayStatus   : " + mNetworkStatus.getPlayStatus());
			LogUtil.d("Repeat       : " + mNetworkStatus.getRepeat());
			LogUtil.d("Shuffle      : " + mNetworkStatus.getShuffle());
			LogUtil.d("ModeStatus   : " + mNetworkStatus.getModeStatus());
			LogUtil.d("mHasNetUsbArt: " + mHasNetUsbArt);
			LogUtil.d("Thumbs      : " + mNetworkStatus.getThumbs());
			LogUtil.d("FavoriteContents      : " + mNetworkStatus.getPlayFavoriteContents());
		}
	
		// Stored before branching because isPicPlay(), isForceDirect and the update methods read
		// the field, not the parameter.
		this.mNetworkStatus = mNetworkStatus;
		
		if(mNetworkStatus.getScreenId().equalsIgnoreCase("296")) {
			LogUtil.d("ScreenId     : " + mNetworkStatus.getScreenId());
		}

		// Screen ids 92 to 95 only report a favorite result. 92, 94 and 95 choose a toast message,
		// while 93 leaves message 0, which cancels the old toast and shows nothing.
		if(mNetworkStatus.getScreenId().equalsIgnoreCase("92") 
		|| mNetworkStatus.getScreenId().equalsIgnoreCase("93")
		|| mNetworkStatus.getScreenId().equalsIgnoreCase("94")
		|| mNetworkStatus.getScreenId().equalsIgnoreCase("95"))
		{
			int message = 0;
			LogUtil.d("ScreenId     : " + mNetworkStatus.getScreenId());
			
			// Any previous toast is cancelled first so results do not queue up on screen.
			if(mToast != null){
			    mToast.cancel();
			    mToast = null;
			}
						
			if(mNetworkStatus.getScreenId().equalsIgnoreCase("92")) {
				message = 1;				
			}
			if(mNetworkStatus.getScreenId().equalsIgnoreCase("94")) {	
				message = 2;				
			}
			if(mNetworkStatus.getScreenId().equalsIgnoreCase("95")) {
				message = 3;
			}
			
			switch(message) {
				case 0:
					//ignore
					break;
			
				case 1:
					mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_added, NOTIFY_DURATION);
					break;
					
				case 2:
					mToast = Toast.makeText(getContext(), R.string.wd_online_already_exists, NOTIFY_DURATION);
					break;
					
				case 3:
					mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_list_full, NOTIFY_DURATION);
					break;
			}
			if(mToast != null){
				// Centred so the result is visible over the player.
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}
			
		} else if (isPicPlay(mNetworkStatus)) {
			setJpegPlayViewInfo(mNetworkStatus);
		} else {
			setVisiblePicPlayView(false);
			
			// Play status 2 means stopped here. Mode 3 with screen 296, 83 or 297 opens or
			// refreshes the popup. Any other stopped status closes the popup and resets the screen
			// to the default info.
			if (mNetworkStatus.getPlayStatus() == 2) {
				if (mNetworkStatus.getModeStatus() == 3
					&& mNetworkStatus.getScreenId().equalsIgnoreCase("296")) {
					createNetworkDialog(mNetworkStatus);

				} else if (mNetworkStatus.getModeStatus() == 3
					&& mNetworkStatus.getScreenId().equalsIgnoreCase("83")) {
					createNetworkDialog(mNetworkStatus);

				} else if (mNetworkStatus.getModeStatus() == 3
						&& mNetworkStatus.getScreenId().equalsIgnoreCase("297")) {
				
					/* Check Message */
					createNetworkDialog(mNetworkStatus);
					
				} else {
					if (mPopupDialog != null) {
						mPopupDialog.dismiss();
						mPopupDialog = null;
					}
					
					setDefaultInfo();
					if (mViewContent != null) {
						mViewContent.setVisibility(View.VISIBLE);						
					}
				}

				// Mode status 1 on a stopped status closes the player after the dialog or reset
				// above.
				if (mNetworkStatus.getModeStatus() == 1) {
					kill();	// Exit from NetUsbPlayer fragment
				}
				
			} else {
				// Non-stopped statuses are applied only while enabled; setEnable applies the
				// stored one again later.
				if (isEnable() == false) {
					return ;
				}

				// Must run before the checks below, since it also resets and sets mIsAirPlay. A
				// null result means the mIsAirPlay content or the one combination treated as
				// invalid.
				ShortcutInfo shortcutInfo = getNetUsbShortcutInfo(mNetworkStatus);
				
				if (shortcutInfo != null) {
					mIsInternetRadio = shortcutInfo.getFunctionName().equalsIgnoreCase("Internet Radio");
					// The play button is hidden for Internet Radio, content 10, picture mode, and
					// Favorites playing favorite content 2 or 10. For example, Favorites with
					// favorite content 3 keeps the button.
					mInvisiblePlayButton = shortcutInfo.getFunctionName().equalsIgnoreCase("SiriusXM")
									    || mIsInternetRadio
									    || isPicPlay(mNetworkStatus)
									    || (shortcutInfo.getFunctionName().equalsIgnoreCase("Favorites") && mNetworkStatus.getPlayFavoriteContents() == 2)
									    || (shortcutInfo.getFunctionName().equalsIgnoreCase("Favorites") && mNetworkStatus.getPlayFavoriteContents() == 10);
				}
				
				// Mode statuses 3 and 2 are both shown as a popup, and the transport controls are
				// left untouched.
				if (mNetworkStatus.getModeStatus() == 3 //mode status is network dialog
				    || mNetworkStatus.getModeStatus() == 2) {
					
					createNetworkDialog(mNetworkStatus);

			    } else if (mNetworkStatus.getModeStatus() == 0 || isPicPlay()) {
					dismissPopupDialog();
					
					if (shortcutInfo != null) {
						if (shortcutInfo.getFunctionName().equalsIgnoreCase("Favorites")) {
							if (DEBUG) {
								LogUtil.d(" ----------Nakano  Favorite PlaybackContetnts" +  mNetworkStatus.getPlayFavoriteContents());
							}
							// A favorite content of -1 means none is known, so the controls are
							// enabled with context on and no favorite button.
							if(mNetworkStatus.getPlayFavoriteContents() != -1) {
							     setControllerFavoriteEnable(mNetworkStatus);
							} else {
							   setFavoriteControllerEnable(true, FavoriteButton.Type.Non, mNetworkStatus);
							}
							mViewContent.setVisibility(View.VISIBLE);

						} else if (shortcutInfo instanceof NetUsbInfo) {
							
							/* Display Dialog */
							if ("LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName())
								&& mLidOffDialog == null) {
								
								/* Create Dialog */
								mLidOffDialog = new DialogManager(getActivity());
								DialogInterface.OnClickListener alertListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										SoundEffect.start(1);
										kill();
									}
								};
								mLidOffDialog.createAlertDialog(DialogManager.Alert.ALERT_LIDOFF_NETWORK_CONTENTS, alertListener);
								mLidOffDialog.show();
								
								return;
							}

							if (mNetworkStatus.getModeStatus() == 0 || isPicPlay()) {
								setControllerEnable((NetUsbInfo)shortcutInfo, mNetworkStatus);
							}
							mViewContent.setVisibility(View.VISIBLE);
						} else {
							// The shortcut exists but is not a NetUsbInfo, so there are no
							// per-function flags and every control is shown.
							setAllControllerEnableVisible(true, FavoriteButton.Type.Non, mNetworkStatus);
						}
					} else {
						// No shortcut: controls are enabled generically, and the content view is
						// made visible only for mIsAirPlay.
						setAllControllerEnable(true, FavoriteButton.Type.Non, mNetworkStatus);
						if (mIsAirPlay) {
							mViewContent.setVisibility(View.VISIBLE);
						}
					}
					
					// Picture mode, Internet Radio and other content each fill the info area
					// differently, using the art flag stored above.
					if (isPicPlay(mNetworkStatus)) {
						setJpegPlayViewInfo(mNetworkStatus);
						
					} else if (isInternetRadio()) {
						setInternetRadioInfo(mNetworkStatus.getSzLines(), mHasNetUsbArt);
						
					} else {
						setNetUsbInfo(mNetworkStatus.getSzLines(), mHasNetUsbArt);
					}
				} else {
					// Other mode statuses, such as 1 or 4 here, close the player only when it was
					// opened from the NetUsb screen.
					if (getFromNetUsb()) {
						kill();
					}
				}

				updateSpotifyTrackMenu();
				updatePandoraTrackMenu();
				updatePandoraThumbs();
				updateRepeatShuffle();
			}
		}
	}
	
	public void cursorLeft() {
		if(mNetUsbControl != null) {
			// Sends cursor direction 1; with no control yet the call is ignored.
			mNetUsbControl.cursor(1);
		} 
	}
	
	public void top() {
		if(mNetUsbControl != null) { 
			mNetUsbControl.home();
		}
	}
	
	private void setBrowseModeLeftCursor(boolean isEnable) {
		// The browse button is optional, so the update is skipped when it is absent.
		if (mBrowseModeButton != null) {
			mBrowseModeButton.setNetUsbLeftCursor(isEnable);
		}
	}
	
	/**
	 * Content id 11, or mIsAirPlay, makes transport commands go direct. For example, content 8
	 * without mIsAirPlay gives false, and content 11 gives true.
	 */
	private boolean isForceDirect() {
		boolean isForceDirect = false;
		
		if (mNetworkStatus != null) {
			if (mNetworkStatus.getPlayContents() == 11) { /* 11 is Spotify */
				isForceDirect = true;
			}
		}
		
		if (mIsAirPlay) {
			isForceDirect = true;
		}
		
		return isForceDirect;
	}

	/**
	 * Maps renderer content ids to the function names used to look up shortcuts. Ids 12 and 14
	 * both map to USB, and ids not in the map count as invalid contents in setNetUsbInfo.
	 */
	private static Map<Integer, String> sPlayContentsMap = new HashMap<Integer, String>();
	
    static {
        sPlayContentsMap.put(1, "Favorites");
        sPlayContentsMap.put(2, "Internet Radio");
		sPlayContentsMap.put(3, "Media Server");
		sPlayContentsMap.put(4, "Rhapsody");
		sPlayContentsMap.put(5, "Napster");
		sPlayContentsMap.put(6, "Flickr");
		sPlayContentsMap.put(7, "iPod");
		sPlayContentsMap.put(8, "Pandora");
		sPlayContentsMap.put(9, "Last.fm");
		sPlayContentsMap.put(10, "SiriusXM");
		sPlayContentsMap.put(11, "Spotify");
		sPlayContentsMap.put(12, "USB");
		sPlayContentsMap.put(14, "USB");
		sPlayContentsMap.put(13, "AirPlay");
    }
	
	/**
	 * Resolves the renderer's current content to a shortcut in category 4 of the current zone. It
	 * tries the mapped name, then combined USB names, then the screen name. It relies on the
	 * lookup returning a shortcut named "NONE" rather than null when nothing matches.
	 */
	private ShortcutInfo getNetUsbShortcutInfo(NetworkStatus netUsbStatus) {
		ShortcutInfo retShortcutInfo = null;
		int playContents = netUsbStatus.getPlayContents();
		int playFavoriteContents = netUsbStatus.getPlayFavoriteContents();
		String functionName;
		
		// Reset on every call so the flag always describes the status being resolved.
		mIsAirPlay = false;
		
		if (sPlayContentsMap.containsKey(playContents)) {
			functionName = sPlayContentsMap.get(playContents);
		} else {
			functionName = "";
		}
		
		// Renderers that are not AV receivers call the media source "Music Server", so the lookup
		// name is swapped.
		if (!mManagerCommon.getRenderer().isTypeAvReceiver() && functionName.equalsIgnoreCase("Media Server")) {
			functionName = "Music Server";
		}
		
		// mIsAirPlay content has no shortcut; returning null sends the caller down the generic
		// controller path.
		if (functionName.equalsIgnoreCase("AirPlay")) {
			mIsAirPlay = true;
			LogUtil.d("Step6.");
			LogUtil.d("    PlayContents : " + functionName);
			return null;
		}
		
		retShortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(mZone, 4, functionName);
		
		if (DEBUG) {
			LogUtil.d("Step1.");
			LogUtil.d("PlayContents(ID) : " + playContents);
			LogUtil.d("    PlayContents : " + functionName);
			LogUtil.d("    PlayFavoriteContents(ID) : " + playFavoriteContents);
			LogUtil.d("    FunctionName : " + retShortcutInfo.getFunctionName());
		}
		
		// "NONE" means the lookup found nothing. Content named by the map as iPod or USB is
		// retried as "iPod/USB" and then "USB/iPod".
		if (retShortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
			if (functionName.equalsIgnoreCase("iPod")
				|| functionName.equalsIgnoreCase("USB")) {
				retShortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(mZone, 4, "iPod/USB");
				functionName = "iPod/USB";
				if (retShortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
					retShortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(mZone, 4, "USB/iPod");
					functionName = "USB/iPod";
				}
			}
			if (DEBUG) {
				LogUtil.d("Step2.");
				LogUtil.d("PlayContents(ID) : " + playContents);				
				LogUtil.d("    PlayContents : " + functionName);
				LogUtil.d("    FunctionName : " + retShortcutInfo.getFunctionName());
			}
		}
		
		if (retShortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
			String screenFunctionName = netUsbStatus.getScreen();
			
			// An empty screen value keeps the previous function name
			if (!screenFunctionName.equalsIgnoreCase("")) {
	            // The screen value is cut at its last dot. For example, "A.B.C" gives "A.B", and a
	            // value with no dot is used whole.
	            int idx = screenFunctionName.lastIndexOf ("."); 
	            if (screenFunctionName.contains(".")) {
	            	functionName = screenFunctionName.substring (0, idx);
	            } else {
	            	functionName = screenFunctionName;
	            }
			}
			 
			retShortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(mZone, 4, functionName);
			
			// A "USB/iPod" screen name with no shortcut falls back to "iPod/USB".
			if (functionName.equalsIgnoreCase("USB/iPod")
				&& retShortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
				retShortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(mZone, 4, "iPod/USB");
				functionName = "iPod/USB";
			}
			
			if (DEBUG) {
				LogUtil.d("Step3.");
				LogUtil.d("    Screen Value : " + screenFunctionName);				
				LogUtil.d("    PlayContents : " + functionName);
				LogUtil.d("    FunctionName : " + retShortcutInfo.getFunctionName());
			}
		}
		
		if (retShortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
			String screen = netUsbStatus.getScreen();
			String screenId = netUsbStatus.getScreenId();
			int playStatus = netUsbStatus.getPlayStatus();
			int modeStatus = netUsbStatus.getModeStatus();
			
			// Content -1 with screen and screen id "100", stopped, in mode 0, counts as no
			// function and returns null. Any other still-unmatched state returns the "NONE"
			// shortcut.
			if (playContents == -1 
				&& screenId.equalsIgnoreCase("100")
				&& screen.equalsIgnoreCase("100")
				&& playStatus == 2
				&& modeStatus == 0
				) {
				
				retShortcutInfo = null;
				
				if (DEBUG) {
					LogUtil.d("Step4.");
					LogUtil.d("    Screen Value : " + screen);				
					LogUtil.d("    PlayContents : " + "Illegal Function");
					LogUtil.d("    FunctionName : " + "NONE");
				}
			} else {
				if (DEBUG) {
					LogUtil.d("Step5.");
					LogUtil.d("    Screen Value : " + screen);				
					LogUtil.d("    PlayContents : " + functionName);
					LogUtil.d("    FunctionName : " + retShortcutInfo.getFunctionName());
				}
			}
		}
		
		return retShortcutInfo;
	}
	
	public boolean isInternetRadio() {
		return mIsInternetRadio;
	}
	
	/**
	 * Runs only until the play-status check is marked done. When the status counts as stopped
	 * outside picture mode, it shows a non-cancelable progress dialog and a 20 s timer, and it
	 * returns whether the dialog was shown.
	 */
	private boolean showPlayStatusProgressDialog(NetUsbStatus mNetUsbStatus) {
		LogUtil.IN();
		LogUtil.d("isShown : " + mIsCheckedPlayStatus);
		
		boolean isStopping = false;
		boolean isShow = false;

		if (mIsCheckedPlayStatus == false && mNetUsbStatus != null) {
			LogUtil.d("play Status : " + mNetUsbStatus.getPlayStatus());
			// For a NetworkStatus, stopping means stopped on content 2 or -1. For other status
			// types, any play status of 2 counts.
			if (mNetUsbStatus instanceof NetworkStatus) {
				NetworkStatus networkStatus = (NetworkStatus) mNetUsbStatus;
				LogUtil.d("play Contents : " + networkStatus.getPlayContents());
				
				if (isInternetRadioStopping(networkStatus)) {
					isStopping = true;
				}
			} else {
				if (mNetUsbStatus.getPlayStatus() == 2) {
					isStopping = true;
				}
			}

			if (isStopping && !isPicPlay()) {
				if (mPlayStatusProgressDialog == null) {
					mPlayStatusProgressDialog = new TransparentProgressDialog(getActivity());
					mPlayStatusProgressDialog.setCancelable(false);
				}
				mPlayStatusProgressDialog.show();
				
				// A running timer is replaced so only one timeout can fire for the dialog being
				// shown.
				if (mPlayStatusProgressDialogTimer != null) {
					mPlayStatusProgressDialogTimer.cancel();
					mPlayStatusProgressDialogTimer = null;
				}
				mPlayStatusProgressDialogTimer = new Timer(true);
				PlayStatusTimerTask mPlayStatusTimerTask = new PlayStatusTimerTask(new Handler(getActivity().getMainLooper()));
				mPlayStatusProgressDialogTimer.schedule(mPlayStatusTimerTask, CHECK_PLAYSTATUS_INTERVAL);

				isShow = true;
			} else {
				// Not stopping marks the check done, so no progress dialog appears later in this
				// session.
				dissmissPlayStatusProgressDialog(true);
			}
		}
		LogUtil.d("show : " + isShow);
		return isShow;
	}
	
	private void checkPlayStatusProgressDialog(int playStatus) {
		// Any play status other than 2 shows playback has resumed, so the dialog closes and the
		// check is marked done.
		if (playStatus != 2) {
			dissmissPlayStatusProgressDialog(true);
		}
	}
	
	private void checkPlayStatusProgressDialog(NetworkStatus networkStatus) {
		// Only acts while the status still counts as stopping, which means the inner check never
		// dismisses.
		if (isInternetRadioStopping(networkStatus)) {
			checkPlayStatusProgressDialog(networkStatus.getPlayStatus());
		}
	}
	
	/**
	 * A null status counts as stopping. For example, content 2 with status 2 gives true, while
	 * content 8 with status 2 gives false.
	 */
	private boolean isInternetRadioStopping(NetworkStatus networkStatus) {
		boolean ret = true;
		
		if (networkStatus != null) {
			int playContents = networkStatus.getPlayContents();
			// Internet Radio (2) or no contents (-1), stopped
			ret = (playContents == 2 || playContents == -1) && networkStatus.getPlayStatus() == 2;
		}
		
		return ret;
	}
	
	/**
	 * The timer is cancelled before the dialog closes, so PlayStatusTimerTask cannot fire
	 * afterwards. Only true marks the check done.
	 */
	private void dissmissPlayStatusProgressDialog(boolean isShown) {
		LogUtil.d("checkShown : " + isShown);
		if (isShown) {
			mIsCheckedPlayStatus = true;
		}

		if (mPlayStatusProgressDialogTimer != null) {
			mPlayStatusProgressDialogTimer.cancel();
			mPlayStatusProgressDialogTimer = null;
		}
		
		if (mPlayStatusProgressDialog != null) {
			mPlayStatusProgressDialog.dismiss();
			mPlayStatusProgressDialog = null;
		}
	}
	
	private void showInvalidRadioStationDialog() {
		LogUtil.IN();
		// Nothing is shown after unInit, because the dialog manager is null by then.
		if (mDialogManager != null) {
			DialogInterface.OnClickListener listener = new ClickListener();
			mDialogManager.createAlertDialog(DialogManager.Alert.ALERT_INVALID_RADIO_STATION, listener);
			mDialogManager.show();
		}
	}
	
	private void dissmissInvalidRadioStationDialog() {
		LogUtil.IN();
		if (mDialogManager != null) {
			mDialogManager.dismissDialog();
		}
		
		// The player closes after the invalid-station dialog, whether or not the manager still
		// existed.
		kill();
	}
	
	/**
	 * The track menu shows only for content 11 that is not stopped; without a status it stays
	 * gone.
	 */
	private void updateSpotifyTrackMenu() {
		int visibility = View.GONE;
		
		if (mNetworkStatus != null) {
			int contents= mNetworkStatus.getPlayContents();
			int playStatus = mNetworkStatus.getPlayStatus();
			
			LogUtil.d("content : " + contents);
			LogUtil.d("playStatus : " + playStatus);
			
			if (playStatus != 2) {
				if (contents == 11) { /* 11 is Spotify */
					visibility = View.VISIBLE;
				}
			}
		}
		
		if(mControlSpotifyTrackMenu != null) {
			mControlSpotifyTrackMenu.setVisibility(visibility);
		}
	}
	
	private void updatePandoraTrackMenu() {
		LogUtil.IN();
		
		int visibility = View.GONE;

		// Shown only when the renderer API is 210 or higher, zone 1's shortcut for the content is
		// a NetUsbInfo with context enabled, and content 8 is not stopped. Every other case leaves
		// it gone.
		if(mManagerCommon != null) {
			RendererInfo rendererInfo = mManagerCommon.getRenderer();
			if (rendererInfo != null) {
				if (rendererInfo.getApiVersion() >= 210)
				{
					NetUsbInfo shortcutInfo = null;
					if (rendererInfo.getShortcutByFunctionName (1, 4, "Pandora") instanceof NetUsbInfo) {
						shortcutInfo = (NetUsbInfo)(rendererInfo.getShortcutByFunctionName (1, 4, "Pandora"));
					}

					if (shortcutInfo != null) {
						if (shortcutInfo.isEnableContext()) {
							if(mNetworkStatus != null) {
								int contents = mNetworkStatus.getPlayContents();
								int playStatus = mNetworkStatus.getPlayStatus();
								LogUtil.d("content : " + contents);
								LogUtil.d("playStatus : " + playStatus);
								if (playStatus != 2) {
									if (contents == 8) { /* 8 is Pandora */
										visibility = View.VISIBLE;
									}
								}
							}
						}
					}
				}
			}
		}
		
		if(mControlPandoraTrackMenu != null) {
			mControlPandoraTrackMenu.setVisibility(visibility);
		}
	}
	
	@Override
	protected void updatePandoraThumbs() {
		int visibility = View.VISIBLE;
		int thumbsImage = -1;
		int thumbs = 0;
		
		// Thumbs are read only for content 8. Any other content keeps 0, which hides the icon.
		if (mNetworkStatus != null) {
			int contents= mNetworkStatus.getPlayContents();
			if (contents == 8) { /* 8 is Pandora */
				thumbs = mNetworkStatus.getThumbs();
			}
		}

		LogUtil.d("thumbs : " + thumbs + "0:NON  1:UP  2:DOWN");
		
		// 1 shows thumbs up and 2 thumbs down. 0 or any other value hides the view and passes -1
		// as the image.
		switch (thumbs){
			case 1:         
				thumbsImage = R.drawable.browse_icon_pandora_thumbs_up;
				break;
				
			case 2:			
				thumbsImage = R.drawable.browse_icon_pandora_thumbs_down;
				break;
				
			case 0:
			default:				
				/* Nothing to display image */
				visibility = View.INVISIBLE;
				break;
		}
		
		if(mControlPandoraThumbUp != null) { 
			mControlPandoraThumbUp.setVisibility(visibility);
			setControlThumbsImage(thumbsImage);
		}
	}
	
	/**
	 * Repeat and shuffle come from the status only for content 11, 7, 12 or 14; otherwise both
	 * stay -1 and the buttons are hidden.
	 */
	private void updateRepeatShuffle() {
		int playContents;
		int repeat = -1;
		int shuffle = -1;
		boolean isSpotify = false;
		boolean isIpod = false;
		boolean isUsb = false;
		
		if (mNetworkStatus != null) {
			playContents = mNetworkStatus.getPlayContents();

			LogUtil.d("playContents : " + playContents);

			if (playContents == 11) { /* 11 is Spotify */
				isSpotify = true;
			}

			if (playContents == 7) { /* 7 is iPod */
				isIpod = true;
			}

			if (playContents == 12 || playContents == 14) { /* 12 and 14 are USB */
				isUsb = true;
			}

			// For example, content 12 with repeat 2 and shuffle 0 shows repeat-all and
			// shuffle-off, unless the model rule below hides them.
			if (isSpotify || isIpod || isUsb) {
				repeat = mNetworkStatus.getRepeat();
				shuffle = mNetworkStatus.getShuffle();
			}
			
			final HashMap<Integer, String> gaRepeatMap = new HashMap<Integer, String>(){{
				put(0, "Off");
				put(1, "One");
				put(2, "All");
			}};
			
			final HashMap<Integer, String> gaShuffleMap = new HashMap<Integer, String>(){{
				put(0, "Off");
				put(1, "On");
			}};
			
			LogUtil.d("[GA Tracking][repeat=" + repeat + "]");
			LogUtil.d("[GA Tracking][shuffle=" + shuffle + "]");
			// -1 and unknown values have no map entry, so nothing is sent to analytics for them.
			String gaRepeatStatus = gaRepeatMap.get(repeat);
			String gaShuffleStatus = gaShuffleMap.get(shuffle);
			if(gaRepeatStatus != null) {
				FirebaseAnalyticsModel.setGAUsbRepeatStatus(gaRepeatStatus);
			}
			if(gaShuffleStatus != null) {
				FirebaseAnalyticsModel.setGAUsbShuffleStatus(gaShuffleStatus);
			}
		}

		LogUtil.d("repeat : " + repeat);
		LogUtil.d("shuffle : " + shuffle);
		
		int visibility = View.GONE;
		int imageResId = R.drawable.controller_repeat_off;
		
		switch (repeat) {
			case 0:
				visibility = View.VISIBLE;
				imageResId = R.drawable.controller_repeat_off;
				break;
				
			case 2:
				visibility = View.VISIBLE;
				imageResId = R.drawable.controller_repeat_all;
				break;
				
			case 1:
				visibility = View.VISIBLE;
				imageResId = R.drawable.controller_repeat_one;
				break;
			
			case -1:
			default:
				visibility = View.GONE;
				break;
		}

		// For the three listed model names, repeat and shuffle stay hidden on content 7, 12 and 14
		// whatever the status says.
		String modelName = mManagerCommon.getRenderer().getModelName();
		boolean isSpecial = modelName.equals("M-CR510") || modelName.equals("M-CR610") || modelName.equals("NA-11S1");
		
		if ((isIpod || isUsb) && isSpecial) {
			visibility = View.GONE;
		}
		
		if (mControlRepeat != null) {
			mControlRepeat.setVisibility(visibility);
			setControlRepeatImage(imageResId);
		}
		
		visibility = View.GONE;
		imageResId = R.drawable.controller_shuffle_off;
		
		switch (shuffle) {
			case 0:
				visibility = View.VISIBLE;
				imageResId = R.drawable.controller_shuffle_off;
				break;
			
			case 1:
				visibility = View.VISIBLE;
				imageResId = R.drawable.controller_shuffle_on;
				break;
			
			case -1:
			default:
				visibility = View.GONE;
				break;
		}

		if ((isIpod || isUsb) && isSpecial) {
			visibility = View.GONE;
		}
		
		if(mControlShuffle != null) {
			mControlShuffle.setVisibility(visibility);
			setControlShuffleImage(imageResId);
		}
	}
	
	/**
	 * Tells a tap from a hold on the forward and rewind buttons. A hold longer than 1.5 s starts
	 * scanning, and a release before that sends a single skip.
	 */
	private class ControlLongFwdRwdTouchListener implements View.OnTouchListener {
		private static final int DELAY_LONG_PRESS_CHECK = 1500; /* ms */
		private boolean mIsFf = false;
		
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (mPlayControllers != null) {
				// Picks the direction from the pressed view, so one listener class serves both
				// buttons.
				mIsFf = (mPlayControllers.getController(view) == PlayControllers.Controller.Fwd);
			}
			
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				{
					if (DEBUG) {
						LogUtil.d("FF/REW Button Pressed!");
					}
					// A press that is still pending is cancelled and the active-scan flag cleared,
					// so a new press starts fresh.
					if (mFwdRwdLongTouchTimer != null) {
						mFwdRwdLongTouchTimer.cancel();
						mFwdRwdLongTouchTimer = null;
						mIsActiveUsbFwdRwd = false;
					}
					
					mFwdRwdLongTouchTimer = new Timer();
					mFwdRwdLongTouchTimer.schedule(new FwdRwdLongTouchTask(), DELAY_LONG_PRESS_CHECK);
				}
				break;
				
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				{
					if (DEBUG) {
						LogUtil.d("FF/REW Button Up/Cancel!");
					}
					if (mFwdRwdLongTouchTimer != null) {
						mFwdRwdLongTouchTimer.cancel();
						mFwdRwdLongTouchTimer = null;
					}
					
					// After a long press, release ends the scan instead of skipping. A cancel
					// before the timer fires sends nothing.
					if (mIsActiveUsbFwdRwd) {
						endFwdRwd();
						mIsActiveUsbFwdRwd = false;
					} else {
						if (event.getAction() != MotionEvent.ACTION_CANCEL) {
							if (mIsFf) {
								fwd();
							} else {
								rwd();
							}
						}
					}
				}
				break;
				
				default:
				{
					//ignore
				}
				break;
			}
			
			// Returning false leaves the event unconsumed, so the view's other handling still
			// runs.
			return false;
		}
		
		/**
		 * Runs on the Timer thread once the hold delay passes; it starts scanning and records that
		 * release must send endFwdRwd.
		 */
		private class FwdRwdLongTouchTask extends TimerTask {
			@Override
			public void run() {
				if (DEBUG) {
					LogUtil.d("FwdRwdLongTouchTask run!");
				}
				
				if (mIsFf) {
					startFwd();
				} else {
					startRwd();
				}
				
				mIsActiveUsbFwdRwd = true;
			}
		}
	};

	/**
	 * Picture mode means a product category 1 renderer with a stored status of type 4; with no
	 * stored status it is false.
	 */
	private boolean isPicPlay() {
		boolean ret = false;
		
		if (mNetworkStatus != null) {
			if (mManagerCommon.getRenderer().getProductCategory() == 1) {
				if (mNetworkStatus.getType() == 4) {
					ret = true;
				}
			}
		}
		LogUtil.d("ret : " + ret);
		return ret;
	}
	
	/**
	 * Same test as isPicPlay() but on the status passed in, so it can run before the field is
	 * updated.
	 */
	private boolean isPicPlay(NetworkStatus networkStatus) {
		boolean ret = false;
		
		if (networkStatus != null) {
			if (mManagerCommon.getRenderer().getProductCategory() == 1) {
				if (networkStatus.getType() == 4) {
					ret = true;
				}
			}
			LogUtil.d("ret : " + ret);
		}
		
		return ret;
	}

	/**
	 * Fires after the progress-dialog timeout on the Timer thread. It closes the dialog there and
	 * posts the invalid-station dialog to the main looper.
	 */
	class PlayStatusTimerTask extends TimerTask {
		Handler mHandler = null;
		
		PlayStatusTimerTask(Handler handler) {
			super();
			mHandler = handler;
		}
		@Override
		public void run() {		
			dissmissPlayStatusProgressDialog(true);
			
			if (mHandler == null) {
				return;
			}
			
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showInvalidRadioStationDialog();
				}
			});
		}
	}
	
	class ClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
					
			if (mNetUsbControl != null) {	
				// Sends the popup cancel twice with a 250 ms gap, then closes the dialog and the
				// player.
				mNetUsbControl.sendPopupOkCancel(false, null, null);
				try {
					Thread.sleep(CURSOR_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mNetUsbControl.sendPopupOkCancel(false, null, null);
			}
			
			dissmissInvalidRadioStationDialog();
		}
	}
	
	/* Waits before loading the iPod artwork. */
	class TimerGetArtWork extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			LogUtil.IN();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// cancel(true) interrupts this sleep. The exception is only printed, and a
				// cancelled task gets onCancelled rather than onPostExecute.
				Thread.sleep(GET_ARTWORK_INTERVAL_IPOD);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();
			setImageUrl("http://" + mRendererIpAddress + "/NetAudio/art.asp-jpg");
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.IN();
		}
	};
	
	/**
	 * A popup that is already showing only refreshes its message. A new NetworkDialog gets buttons
	 * by popup type, and unknown types are dropped without showing anything.
	 */
	public void createNetworkDialog(NetworkStatus networkStatus) {
		// Button labels come from the status lines: indices 1 and 2 for types 2, 3 and 4, and 6
		// and 7 for type 6. So szLines must reach index 2, or index 7 for type 6.
		final String[] szLines = networkStatus.getSzLines();
		Resources resources = getContext().getResources();
		String okString = resources.getString(R.string.wd_ok);
		String cancelString = resources.getString(R.string.wd_cancel);		
		
		if (mPopupDialog != null) {
			mPopupDialog.refreshMessage(networkStatus);
		} else {
			mPopupDialog = new NetworkDialog(getActivity(), networkStatus);
			
			switch (mPopupDialog.getPopupType()) {
			case 1:
			case 5:
			case 7:
				/* No buttons to set */
				break;
			
			case 2:
				String str = "";
				String str2 = "";
				
				// An empty or null line falls back to the localized OK text. For example,
				// szLines[1] "" gives the OK label, and "Yes" is used as is.
				if (szLines[1] == null || szLines[1].equalsIgnoreCase("")) {
					str = okString;
				} else {
					str = szLines[1];
				}
				
				if (szLines[2] == null || szLines[2].equalsIgnoreCase("")) {
					str2 = cancelString;
				} else {
					str2 = szLines[2];
				}
				
				mPopupDialog.setPositiveListener(str, new PopupMsgDialogOnClickListener());
				mPopupDialog.setNegativeListener(str2, new PopupMsgDialogOnClickListener());
				break;
			
			case 3:
				if (szLines[1] == null || szLines[1].equalsIgnoreCase("")) {
					str = okString;
				} else {
					str = szLines[1];
				}
				
				mPopupDialog.setPositiveListener(str, new PopupMsgDialogOnClickListener());
				break;
			
			case 4:
				if (szLines[1] == null || szLines[1].equalsIgnoreCase("")) {
					str = okString;
				} else {
					str = szLines[1];
				}
				
				if (szLines[2] == null || szLines[2].equalsIgnoreCase("")) {
					str2 = cancelString;
				} else {
					str2 = szLines[2];
				}
				
				mPopupDialog.setButtonListener(1, str, new PopupMsgUpsideButtonOnClickListener());
				mPopupDialog.setButtonListener(2, str2, new PopupMsgDownsideButtonOnClickListener());
				break;
			
			case 6:
				if (szLines[6] == null || szLines[6].equalsIgnoreCase("")) {
					str = okString;
				} else {
					str = szLines[6];
				}
				
				if (szLines[7] == null || szLines[7].equalsIgnoreCase("")) {
					str2 = cancelString;
				} else {
					str2 = szLines[7];
				}
				
				mPopupDialog.setButtonListener(1, str, new PopupMsgUpsideButtonOnClickListener());
				mPopupDialog.setButtonListener(2, str2, new PopupMsgDownsideButtonOnClickListener());
				break;
			
			// These types carry input fields and always use the localized OK and Cancel labels.
			case 101:
			case 103:
			case 104:
			case 105:
			case 107:
				mPopupDialog.setPositiveListener(okString, new PopupMsgDialogOnClickListener());
				mPopupDialog.setNegativeListener(cancelString, new PopupMsgDialogOnClickListener());
				break;
				
			// Type 102 offers two fixed search buttons, which the upside and downside listeners
			// handle.
			case 102:
				mPopupDialog.setButtonListener(1, "Search by artist", new PopupMsgUpsideButtonOnClickListener());
				mPopupDialog.setButtonListener(2, "Search by track", new PopupMsgDownsideButtonOnClickListener());
				break;
				
			default:
				LogUtil.d("Unknown NetAudioStatus");
				// Clearing the field lets the next status try again to build a popup.
				mPopupDialog = null;
				return;
			}
			
			if (mPopupDialog != null) {
				mPopupDialog.showAlertDialog();
			}
		}
	}
	
	private void dismissPopupDialog() {
		if (mPopupDialog != null) {
			// Type and id are read before dismissing, since the field is cleared straight after.
			int type = mPopupDialog.getPopupType();
			String id = mPopupDialog.getPopupScridId();
			
			mPopupDialog.dismiss();
			mPopupDialog = null;
			
			// Closing a type 7 popup with one of these screen ids also closes the player, but only
			// on renderers that are not AV receivers.
			if (type == 7 && Arrays.asList(new String[] {
				"320", "321", "322", "323", "324", "325", "326", "327", "328", "329",
				"330", "331","332", "333", "334", "335", "336",
				"340", "341", "342", "343", "344", "345", "346",
				"347", "348", "349", "350", "351", "352", "353",
				"354", "355", "356", "357", "358", "359", "360",
				"361", "362"
				}).contains(id)) {
				
				if (!mManagerCommon.getRenderer().isTypeAvReceiver()) {
					/* Leave the player for these pop-ups */
					kill();
				}
			}
		}
	}
	
	/**
	 * Adds the tapped list entry's index to the system favorites, then tears down the list popup.
	 */
	class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {		
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(1);
			FavoriteListItem favoriteListItem = (FavoriteListItem)parent.getItemAtPosition(position);
			mHomeControl.setAddToSystemFavorite(favoriteListItem.getIndex());
			unInitFavoriteList();
		}
	}

	@Override
	protected void getFavoriteNumber() {
		// Stores the next free system favorite slot; showFavoritePopup does nothing while it is
		// null.
		mFavoriteNumber = mHomeControl.getAvailableSystemFavoriteNo();
	}

	@Override
	protected void showFavoritePopup(final Dialog dialog) {
		if (mNetworkStatus == null) {
			return;
		}

		// The popup needs a stored status, a free slot and a non-empty third display line, which
		// is used as the song name.
		if (mFavoriteNumber == null) {
			return;
		}
		
		final String[] szLines = mNetworkStatus.getSzLines();
		String tmpSong = "";
		
		if (szLines.length > 2) {
			tmpSong = szLines[2];
		}
		
		if (tmpSong.equalsIgnoreCase("")) {
			return;
		}
		
		final TextView song = (TextView)dialog.findViewById(R.id.favorite_song);
		song.setText(tmpSong);
		
		Resources resources = getContext().getResources();
		String favoriteNumberString = resources.getString(R.string.wd_favorite_number, mFavoriteNumber);
		
		final TextView favoriteNumber = (TextView)dialog.findViewById(R.id.favorite_number);
		favoriteNumber.setText(favoriteNumberString);
		
		final Button okButton = (Button)dialog.findViewById(R.id.favorite_btn_ok);
		final Button selectButton = (Button)dialog.findViewById(R.id.favorite_btn_select);
		final Button cancelButton = (Button)dialog.findViewById(R.id.favorite_btn_cancel);
		
		okButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				// The song shown is compared with the current third line, so the favorite is added
				// only if the track has not changed since the dialog opened.
				String okSong = song.getText().toString();
				String curSong = "";
				
				String[] szLines = mNetworkStatus.getSzLines();
				if (szLines.length > 2) {
					curSong = szLines[2];
				}

				if (okSong.equalsIgnoreCase(curSong)) {
					mHomeControl.setAddToSystemFavorite(mFavoriteNumber);
				} 
				dialog.dismiss();
			}
		});
		
		selectButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);
				dialog.dismiss();
				// The dialog closes first; the list popup opens only when a system favorite list
				// exists.
				SystemFavoriteList favoriteList = mHomeControl.getSystemFavoriteList();
				if (favoriteList != null) {
					List<FavoriteListItem> items = favoriteList.getFavoriteItemList(mManagerCommon.getRenderer());
					showFavoriteListPopup(mHomeControl, items, new popupFavoriteListDialogClickListener());
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		dialog.show();	
	}

	/**
	 * Type 102 sends the typed artist, or a cancel when empty. Other types move the cursor (3)
	 * when flag 7 contains "s", wait, then confirm with cursor 5.
	 */
	class PopupMsgUpsideButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (mPopupDialog != null) {
				if (mPopupDialog.getPopupType() == 102) {
					/* "Search by artist" */
					String artist = mPopupDialog.getEditText(1);
					if (mNetUsbControl != null) {
						if (artist == null || artist.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						} else {
							mNetUsbControl.sendPopupOkCancel(true, artist, "Artist");
						}
					}
				} else {
					/* Move the cursor if flagged, then send OK */
					if (mNetUsbControl != null && mNetworkStatus != null) {
						String[] chFlags = mNetworkStatus.getChFlags();
						if (chFlags != null && chFlags[7] != null) {
							if (chFlags[7].contains("s")) {
								mNetUsbControl.cursor(3);
								
								try {
									Thread.sleep(CURSOR_INTERVAL);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}				
						}
						mNetUsbControl.cursor(5);
					}
				}
				mPopupDialog.dismiss();
				mPopupDialog = null;
			}
		}
	}
	
	/**
	 * Mirror of the upside listener, using flag index 6 and cursor direction 4, and sending the
	 * typed text as a track search for type 102.
	 */
	class PopupMsgDownsideButtonOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (mPopupDialog != null) {
				if (mPopupDialog.getPopupType() == 102) {
					/* "Search by track" */
					String track = mPopupDialog.getEditText(1);
					if (mNetUsbControl != null) {
						if (track == null || track.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						} else {
							mNetUsbControl.sendPopupOkCancel(true, track, "Track");
						}
					}
				} else {	
					/* Move the cursor if flagged, then send OK */
					if (mNetUsbControl != null && mNetworkStatus != null) {
						String[] chFlags = mNetworkStatus.getChFlags();
						if (chFlags != null && chFlags[6] != null) {
							if (chFlags[6].contains("s")) {
								mNetUsbControl.cursor(4);

								try {
									Thread.sleep(CURSOR_INTERVAL);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}				
						}
						mNetUsbControl.cursor(5);
					}
				}
				
				mPopupDialog.dismiss();
				mPopupDialog = null;
			}
		}
	}
		
	/**
	 * Uses mPopupDialog without a null check, so it must only fire while the popup is showing.
	 * Unknown negative types just close it.
	 */
	class PopupMsgDialogOnClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			int popupType = mPopupDialog.getPopupType();
					
			if (which == DialogInterface.BUTTON_POSITIVE) {
				switch (popupType) {
				case 2:
					if (mNetUsbControl != null) {
						// Type 2 positive moves the cursor (1), waits 250 ms, then confirms with
						// 5; negative does the same with cursor 2.
						mNetUsbControl.cursor(1);
						try {	
							Thread.sleep(CURSOR_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mNetUsbControl.cursor(5);
					}
					break;
					
				case 3:
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(5);
					}
					break;
					
				case 103:
				case 104:
				case 105:
				{
					String firstText = mPopupDialog.getEditText(1);
					String secondText = mPopupDialog.getEditText(2);
					
					if (mNetUsbControl != null) {
						// Both fields empty sends a cancel. If either field has text, both are
						// sent.
						if ((firstText == null || firstText.equalsIgnoreCase(""))
							&& (secondText == null || secondText.equalsIgnoreCase(""))) {
							
							mNetUsbControl.sendPopupOkCancel(false, null, null);
						} else {
							mNetUsbControl.sendPopupOkCancel(true, firstText, secondText);
						}
					}
					break;
				}
					
				case 101:
				{
					String text = mPopupDialog.getEditText(1);
					if (mNetUsbControl != null) {
						if (text == null || text.equalsIgnoreCase("")) {
							mNetUsbControl.sendPopupOkCancel(false, null, null);							
						} else {
							mNetUsbControl.sendPopupOkCancel(true, text, null);
						}
					}
					break;
				}
				
				default:
					break;
				}
			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				switch (popupType) {			
				case 2:
					if (mNetUsbControl != null) {
						mNetUsbControl.cursor(2);
						try {
							Thread.sleep(CURSOR_INTERVAL);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						mNetUsbControl.cursor(5);
					}
					break;
					
				case 101:
				case 103:
				case 104:
				case 105:
				case 107:
				{
					if (mNetUsbControl != null) {
						mNetUsbControl.sendPopupOkCancel(false, null, null);
					}
					break;
				}
				  
				default: // Cancel
					mPopupDialog.dismiss();
					mPopupDialog = null;
					return;
				}
			}
			mPopupDialog.dismiss();
			mPopupDialog = null;
		}
	}
	
	/**
	 * Used for Favorites: forward, stop and rewind are shown only when context is enabled, and
	 * play/stop icons switch to play-only and pause for mIsAirPlay.
	 */
	private void setFavoriteControllerEnable(boolean isEnableContext, FavoriteButton.Type favoriteStatus, NetUsbStatus mNetUsbStatus) {
		boolean availablePause = false;
		FavoriteButton.Type addToFavorite = FavoriteButton.Type.Non;

		mViewContent.setVisibility(View.VISIBLE);
		
		if (mIsAirPlay) {
			setControlPlayImage(R.drawable.controller_play_only);
			setControlStopImage(R.drawable.controller_pause);
		} else {
			setControlPlayImage(R.drawable.controller_play);
			setControlStopImage(R.drawable.controller_stop);
		}

		availablePause = isEnableContext;
		addToFavorite = favoriteStatus;
		
		mAvailablePause = availablePause;
		
		setControlPlayVisibility(View.VISIBLE);
		setControlPlayStatus(mNetUsbStatus.getPlayStatus());
		
		if (availablePause) {
			setControlFwdVisibility(View.VISIBLE);
			setControlStopVisibility(View.VISIBLE);
			LogUtil.d("calling setControlRwdVisibility");
			setControlRwdVisibility(View.VISIBLE);
		} else {
			setControlFwdVisibility(View.GONE);
			setControlStopVisibility(View.GONE);
			LogUtil.d("calling setControlRwdVisibility");
			setControlRwdVisibility(View.GONE);
		}
		
		if (mFavoriteButton != null) {
			mFavoriteButton.setType(addToFavorite);
		}
		
		if (DEBUG) {
			LogUtil.d(" Controller Enable");
			LogUtil.d("    Pause : " + mAvailablePause);
			if (mPlayControllers != null) {
				LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
				LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
			}
			LogUtil.d("    AddToFavorite : " + addToFavorite);
		}
	}
	
	/**
	 * Used for content id 9: pause is allowed and the play button hidden; forward and stop are
	 * visible while rewind stays gone.
	 */
	private void setLastfmControllerEnable(NetUsbInfo netUsbInfo, NetUsbStatus mNetUsbStatus) {
		mAvailablePause = true;
		
		setControlPlayVisibility(View.GONE);
		setControlPlayStatus(mNetUsbStatus.getPlayStatus());
		
		if (mPlayControllers != null) {
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Fwd, true);
			setControlFwdVisibility(View.VISIBLE);
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Stop, true);
			setControlStopVisibility(View.VISIBLE);
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Rwd, true);
			LogUtil.d("calling setControlRwdVisibility");
			setControlRwdVisibility(View.GONE);
		}
		
		if (mFavoriteButton != null) {
			mFavoriteButton.setType(FavoriteButton.Type.Non);
		}
		
		if (DEBUG) {
			LogUtil.d(" Controller Enable");
			LogUtil.d("    Pause : " + mAvailablePause);
			if (mPlayControllers != null) {
				LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
				LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
			}
			LogUtil.d("    AddToFavorite : " + Titlebar.ButtonType.Non);
		}
	}
	
	/**
	 * Sets up the transport from the shortcut's pbFuncSet flags, reading [0] as pause, [1] as
	 * forward and [2] as rewind. Picture mode forces forward and rewind on, and content id 9 goes
	 * to setLastfmControllerEnable instead.
	 */
	private void setControllerEnable(NetUsbInfo netUsbInfo, NetworkStatus netUsbStatus) {
		LogUtil.IN();
		if (netUsbInfo == null) {
			LogUtil.d("setControllerEnable : shortcut is null");
			return;
		}
		
		if (netUsbStatus == null) {
			LogUtil.d("setControllerEnable : status is null");
			return;
		}
		
		String tmpplayContents = sPlayContentsMap.get(netUsbStatus.getPlayContents());
		
		if (tmpplayContents != null && tmpplayContents.equalsIgnoreCase("Last.fm")) {
			setLastfmControllerEnable(netUsbInfo, netUsbStatus);
			return;
		}
		
		// The array must have at least three entries. For example, {1,0,1} allows pause and rewind
		// and hides forward.
		int[] pbfuncSet = netUsbInfo.getPbFuncSet();
		LogUtil.i("pbfuncSet[0]: " + pbfuncSet[0]);
		boolean availablePause = (pbfuncSet[0] == 1);

		mAvailablePause = availablePause;
		
		setControlPlayStatus(netUsbStatus.getPlayStatus());

		if (mInvisiblePlayButton == true) {
			setControlPlayVisibility(View.GONE);
		}
		else {
			setControlPlayVisibility(View.VISIBLE);
		}
		
		LogUtil.i("pbfuncSet[1]: " + pbfuncSet[1]);
		boolean isAvailableFwd = (pbfuncSet[1] == 1);
		if ((netUsbStatus instanceof NetworkStatus) && isPicPlay(netUsbStatus)) {
			isAvailableFwd = true;
		}
		setControlFwdVisibility((isAvailableFwd) ? View.VISIBLE : View.GONE);
		
		LogUtil.i("pbfuncSet[2]: " + pbfuncSet[2]);
		boolean availableRwd = (pbfuncSet[2] == 1);
		if ((netUsbStatus instanceof NetworkStatus) && isPicPlay(netUsbStatus)) {
			availableRwd = true;
		}
		LogUtil.d("calling setControlRwdVisibility");
		setControlRwdVisibility((availableRwd) ? View.VISIBLE : View.GONE);
		
		setControlStopVisibility(View.VISIBLE);
		
		FavoriteButton.Type addToFavorite = FavoriteButton.Type.Non;
		
		RendererInfo rendererInfo = mManagerCommon.getRenderer();
		
		// Spotify, Last.fm and mode status 4 keep no favorite button
		if (tmpplayContents == null
			|| (!tmpplayContents.equalsIgnoreCase("Spotify")
				&& !tmpplayContents.equalsIgnoreCase("Last.fm")
				&& netUsbStatus.getModeStatus() != 4)) {
			addToFavorite = getNetUsbFavoriteButtunType(netUsbInfo);
		}
		
		if(mFavoriteButton != null) {
			mFavoriteButton.setType(addToFavorite);
		}
		
		// Unmapped content falls back to the shortcut's own function name for the renderer checks
		// below.
		if (tmpplayContents == null) {
			tmpplayContents = netUsbInfo.getFunctionName();
		}
		
		// When the renderer supports it, the click listener is replaced by the long-press
		// listener, so taps go through ControlLongFwdRwdTouchListener.
		boolean availableFwd = rendererInfo.isAvailablePbFuncFwd(mZone, tmpplayContents);
		if (availableFwd && mPlayControllers != null) {
			mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Fwd, null);
			mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Fwd, new ControlLongFwdRwdTouchListener());
		}
		
		// Content named Pandora never gets rewind long press, and mAvailableRwd stays false for
		// it.
		if(tmpplayContents.equalsIgnoreCase("Pandora")) {
			mAvailableRwd = false;
		}
		else {
			mAvailableRwd = rendererInfo.isAvailablePbFuncRwd(mZone, tmpplayContents);
		}
		if(DEBUG) LogUtil.d("YM mAvailableRwd = " + mAvailableRwd);
		if (mAvailableRwd && mPlayControllers != null) {
			mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Rwd, null);
			mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Rwd, new ControlLongFwdRwdTouchListener());
		}
		
		if (DEBUG) {
			LogUtil.d(" Controller Enable");
			LogUtil.d("    Pause : " + mAvailablePause);
			if (mPlayControllers != null) {
				LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
				LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
			}
			LogUtil.d("    AddToFavorite : " + addToFavorite);
			LogUtil.d("    isAvailableFwd : " + availableFwd);
			LogUtil.d("    mAvailableRwd : " + mAvailableRwd);
			LogUtil.d("    playContent : " + tmpplayContents);
		}
	}

	/**
	 * Like setControllerEnable, but the flags come from the shortcut matching the favorite content
	 * id. Only ids 2, 3, 8 and 10 have one; any other id keeps a zeroed flag array.
	 */
	private void setControllerFavoriteEnable(NetworkStatus netUsbStatus) {
		LogUtil.IN();		
		RendererInfo mRendererInfo = mManagerCommon.getRenderer();
		// Get RendererProperty to determine if this device is TypeAvReceiver. 
		boolean isTypeAvReceiver = mManagerCommon.getRenderer().isTypeAvReceiver();		

		// Null when the favorite content id is not in the map. The function name then falls back
		// to the shortcut's name, or to an empty name when no shortcut is found.
		String funcName = sPlayContentsMap.get(netUsbStatus.getPlayFavoriteContents());

		int playFavoriteContentsId  = netUsbStatus.getPlayFavoriteContents();
		if(DEBUG)
			LogUtil.d("-------setControllerFavoriteEnable--- PlayContentsID ["+playFavoriteContentsId+"]");

		NetUsbInfo PlayContentsInfo  = null;

		switch(playFavoriteContentsId) {
		
		case 2:		// Internet Radio				
			if(mRendererInfo.getShortcutByFunctionName(mZone, 4, "Internet Radio") instanceof NetUsbInfo) {
				PlayContentsInfo = (NetUsbInfo)mRendererInfo.getShortcutByFunctionName (mZone, 4, "Internet Radio");
			}
			break;

		case 3:		// Media Server
			if (isTypeAvReceiver) {
				if(mRendererInfo.getShortcutByFunctionName(mZone, 4, "Media Server") instanceof NetUsbInfo) {
					PlayContentsInfo = (NetUsbInfo)mRendererInfo.getShortcutByFunctionName (mZone, 4, "Media Server");
				}				
			} else {				
				if(mRendererInfo.getShortcutByFunctionName(mZone, 4, "Music Server") instanceof NetUsbInfo) {
					PlayContentsInfo = (NetUsbInfo)mRendererInfo.getShortcutByFunctionName (mZone, 4, "Music Server");
				}	
			}			
			break;

		case 8:		// Pandora
			if(mRendererInfo.getShortcutByFunctionName(mZone, 4, "Pandora") instanceof NetUsbInfo) {
				PlayContentsInfo = (NetUsbInfo)mRendererInfo.getShortcutByFunctionName (mZone, 4, "Pandora");
			}			
			break;
		case 10:	// SiriusXM
			if(mRendererInfo.getShortcutByFunctionName(mZone, 4, "SiriusXM") instanceof NetUsbInfo) {
				PlayContentsInfo = (NetUsbInfo)mRendererInfo.getShortcutByFunctionName (mZone, 4, "SiriusXM");
			}	
			break;
			
		default: 
			break;
		}

		// Stays all zeros when no shortcut is found. For example, favorite content 5 gives no
		// pause, and forward and rewind are hidden unless in picture mode.
		int[] pbfuncSet = new int[3];

		if(PlayContentsInfo != null) {
			if(DEBUG)
				LogUtil.d("-----------Nakano PlayContentsInfo NOT null");
			pbfuncSet = PlayContentsInfo.getPbFuncSet();

		} else {
			if(DEBUG)
				LogUtil.d("-----------Nakano PlayContentsInfo null");
		}		
		if(DEBUG)
			LogUtil.i("pbfuncSet:[" + pbfuncSet[0] + pbfuncSet[1] + pbfuncSet[2] + "]");

		boolean availablePause = (pbfuncSet[0] == 1);

		mAvailablePause = availablePause;

		setControlPlayStatus(netUsbStatus.getPlayStatus());

		if (mInvisiblePlayButton == true) {
			setControlPlayVisibility(View.GONE);
		}
		else {
			setControlPlayVisibility(View.VISIBLE);
		}

		boolean isAvailableFwd = (pbfuncSet[1] == 1);
		if ((netUsbStatus instanceof NetworkStatus) && isPicPlay(netUsbStatus)) {
			isAvailableFwd = true;
		}
		setControlFwdVisibility((isAvailableFwd) ? View.VISIBLE : View.GONE);

		boolean availableRwd = (pbfuncSet[2] == 1);
		if ((netUsbStatus instanceof NetworkStatus) && isPicPlay(netUsbStatus)) {
			availableRwd = true;
		}
		LogUtil.d("calling setControlRwdVisibility");
		setControlRwdVisibility((availableRwd) ? View.VISIBLE : View.GONE);

		setControlStopVisibility(View.VISIBLE);

		Titlebar.ButtonType addToFavorite = Titlebar.ButtonType.Non;

		// A favorite id missing from the map falls back to the shortcut's name, or to an empty
		// name when there is no shortcut.
		if (funcName == null) {
			funcName = (PlayContentsInfo != null) ? PlayContentsInfo.getFunctionName() : "";
		}

		boolean availableFwd = mRendererInfo.isAvailablePbFuncFwd(mZone, funcName);
		if (availableFwd && mPlayControllers != null) {
			mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Fwd, null);
			mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Fwd, new ControlLongFwdRwdTouchListener());
		}

		boolean isAvailableRwd = mRendererInfo.isAvailablePbFuncRwd(mZone, funcName);
		if (isAvailableRwd && mPlayControllers != null) {
			mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Rwd, null);
			mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Rwd, new ControlLongFwdRwdTouchListener());
		}

		if (DEBUG) {
			LogUtil.d(" Controller Enable");
			LogUtil.d("    Pause : " + mAvailablePause);
			if (mPlayControllers != null) {
				LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
				LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
			}
			LogUtil.d("    AddToFavorite : " + addToFavorite);
			LogUtil.d("    isAvailableFwd : " + availableFwd);
			LogUtil.d("    isAvailableRwd : " + isAvailableRwd);
			LogUtil.d("    playContent : " + funcName);
		}
	}
	
	/**
	 * Shows play, stop and forward, and shows rewind only if the last setControllerEnable allowed
	 * it, before the generic enable.
	 */
	private void setAllControllerEnableVisible(boolean isEnableContext, FavoriteButton.Type favoriteStatus, NetUsbStatus mNetUsbStatus) {
		setControlPlayVisibility(View.VISIBLE);
		setControlStopVisibility(View.VISIBLE);
		setControlFwdVisibility(View.VISIBLE);
		LogUtil.d("calling setControlRwdVisibility");
		if (mAvailableRwd) {
			setControlRwdVisibility(View.VISIBLE);
		} else {
			setControlRwdVisibility(View.GONE);
		}
		
		setAllControllerEnable(isEnableContext, favoriteStatus, mNetUsbStatus);
	}
	
	/**
	 * Generic setup: pause and the clickability of forward and rewind follow isEnableContext, and
	 * the favorite button takes the given type.
	 */
	private void setAllControllerEnable(boolean isEnableContext, FavoriteButton.Type favoriteStatus, NetUsbStatus mNetUsbStatus) {
		boolean availablePause = false;
		FavoriteButton.Type addToFavorite = FavoriteButton.Type.Non;

		mViewContent.setVisibility(View.VISIBLE);
		
		if (mIsAirPlay) {
			setControlPlayImage(R.drawable.controller_play_only);
			setControlStopImage(R.drawable.controller_pause);
		} else {
			setControlPlayImage(R.drawable.controller_play);
			setControlStopImage(R.drawable.controller_stop);
		}

		availablePause = isEnableContext;
		addToFavorite = favoriteStatus;		
		
		mAvailablePause = availablePause;
		setControlPlayStatus(mNetUsbStatus.getPlayStatus());
		
		if (mPlayControllers != null) {
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Fwd, availablePause);
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Rwd, availablePause);
		}
			
		if (mFavoriteButton != null) {
			mFavoriteButton.setType(addToFavorite);
		}
		
		if (DEBUG) {
			LogUtil.d(" Controller Enable");
			LogUtil.d("    Pause : " + mAvailablePause);
			if (mPlayControllers != null) {
				LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
				LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
			}
			LogUtil.d("    AddToFavorite : " + addToFavorite);
		}
	}
	
	private void setControlPlayStatus(int playstatus) {
		LogUtil.IN();
		if (DEBUG) {
			LogUtil.d("---------------  playStatus [" + playstatus + " ]");
			LogUtil.d("---------------  mAvailablePause [" + mAvailablePause + " ]");
		}
		
		// Status 0 selects the play button only when pause is allowed; without pause the button is
		// left as it was. Any other status enables it unselected.
		switch (playstatus) {
		case 0:
			if (mAvailablePause) {
				setControlPlayEnable(true);
				setControlPlaySelected(true);
			}
			break;
			
		default:
			setControlPlayEnable(true);
			setControlPlaySelected(false);
			break;
		}
	}
	
	private void setNetUsbInfo(String[] infoLines, boolean isShow) {
		LogUtil.IN();
		mViewContent.setVisibility(View.VISIBLE);
		int apiVersion = mManagerCommon.getRenderer().getApiVersion();
		boolean isIpod = false;
		boolean isInvalidContents = false;

		if (apiVersion >= 200 && mNetworkStatus != null) {
			int playContentsID = mNetworkStatus.getPlayContents();
			isInvalidContents = !sPlayContentsMap.containsKey(playContentsID);
			if (!isInvalidContents) {
				mTitleLine = "";
				if (playContentsID == 1 || playContentsID == 3) {
					// Favorites and Media Server keep an empty title line
				} else {
					if (mIsAirPlay) {
						mTitleLine = infoLines[1];
					} else {
						switch (playContentsID) {
							case 8:		// Pandora
								mTitleLine = mNetworkStatus.getStationtitle();
								break;
							case 7:		// iPod
								isIpod = true;
								break;
							default:
								break;
						}
					}
				}
			}			
		}
		
		String imageUriStr = "";
		
		if (infoLines.length != 0) {
			setNetUsbInfoLine(infoLines, mTitleLine);
			if (isShow) {
				mContentInfoLines.setVisibility(View.VISIBLE);
				setVisibleSeekbarAndContentInfoLines(true);
			}
			
			LogUtil.d("Have a Coverart Image? : " + mHasNetUsbArt);
			// Renewal is expected when there is no art or the content id is unknown.
			mAvailableRenewalImage = (!mHasNetUsbArt || isInvalidContents) ? true : false;	
			
			if (mHasNetUsbArt) {
				imageUriStr = "http://" + mRendererIpAddress + "/NetAudio/art.asp-jpg";
			}
		}
		
	    if (isShow) {
	    	// Only when isShow is set: unknown content clears the image, content 7 waits ten
	    	// seconds before loading, and anything else sets the art address, or an empty string
	    	// when there is no art.
	    	if (isInvalidContents) {
				setImageUrl(null);
	    	} else if (isIpod) {
				LogUtil.d("Start Sleep ... for getArtWork iPod");
				mAvailableRenewalImage = false;
				if (mTimerGetArtWork != null) {					
					mTimerGetArtWork.cancel(true);
					mTimerGetArtWork = null;
				}
				mTimerGetArtWork = new TimerGetArtWork();
				mTimerGetArtWork.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
	    		setImageUrl(imageUriStr);
	    	}
	    }
	}
	
	/**
	 * Hides the seek bar and shows the lines with an empty title. Art is set only when isShow is
	 * true, and renewal is expected only when it is false.
	 */
	private void setInternetRadioInfo(String[] infoLines, boolean isShow) {
		LogUtil.IN();
		mSeekbar.setVisibility(View.INVISIBLE);
		mViewContent.setVisibility(View.VISIBLE);

		String imageUriStr = "";
		mTitleLine = "";
		setVisibleSeekbarAndContentInfoLines(true);
		
		if (infoLines.length != 0) {
			mContentInfoLines.setVisibility(View.VISIBLE);
			setNetUsbInfoLine(infoLines, "");
		}
		
		if(isShow) {
			if (mHasNetUsbArt) {
				imageUriStr = "http://" + mRendererIpAddress + "/NetAudio/art.asp-jpg";
			}
			
			setImageUrl(imageUriStr);
		}
		
		mAvailableRenewalImage = (isShow) ? false : true;
	}

	/**
	 * Picture mode hides play and shows forward, stop and rewind as clickable. It then shows the
	 * photo title and the default cover.
	 */
	private void setJpegPlayViewInfo(NetworkStatus netUsbStatus) {
		LogUtil.IN();
		setControlPlayVisibility(View.GONE);
		
		if (mPlayControllers != null) {
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Fwd, true);
			setControlFwdVisibility(View.VISIBLE);
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Stop, true);
			setControlStopVisibility(View.VISIBLE);
			mPlayControllers.setControllerClickable(PlayControllers.Controller.Rwd, true);
			LogUtil.d("calling setControlRwdVisibility");
			setControlRwdVisibility(View.VISIBLE);
		}
		
		setVisiblePicPlayView(true);
		setPhotoTitle(netUsbStatus.getTitle());
		setCoverArtImageDefault(true);
	}
	
	/**
	 * Hides every transport control, clears the info line and cover, then refreshes the menus from
	 * the stored status.
	 */
	private void setDefaultInfo() {
		if (mFavoriteButton != null) {
			mFavoriteButton.setType(FavoriteButton.Type.Non);
		}
		setControlPlayVisibility(View.INVISIBLE);
		setControlStopVisibility(View.INVISIBLE);
		setControlFwdVisibility(View.INVISIBLE);
		LogUtil.d("calling setControlRwdVisibility");
		setControlRwdVisibility(View.INVISIBLE);
		
		setContentInfoLine("");		
		
		setCoverArtImageDefault(false);

		/* Controller */
		updateSpotifyTrackMenu();
		updatePandoraTrackMenu();
		updatePandoraThumbs();
		updateRepeatShuffle();
	}
	
	@Override 
	public void onResume() {
		super.onResume();
		
		// Controls start hidden on resume; the next status applied makes the right ones visible.
		setControlPlayVisibility(View.INVISIBLE);
		setControlStopVisibility(View.INVISIBLE);
		setControlFwdVisibility(View.INVISIBLE);
		LogUtil.d("calling setControlRwdVisibility");
		setControlRwdVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onPrepareCallFavorite(FavoriteListItem favoriteListItem) {
		
	}

	@Override
	void setServerConnectionResult() {
		
	}

	@Override
	protected HomeControl getHomeControl() {
		return mHomeControl;
	}

	@Override
	protected String getCurrentFuncName() {
		// Returns the mapped name of the current content, or null when there is no stored status
		// or the id is not in the map.
		String retString = null;
		NetworkStatus mNetworkStatus = this.mNetworkStatus;
		
		if (mNetworkStatus != null) {
			int playContentsID = mNetworkStatus.getPlayContents();
			if (sPlayContentsMap.containsKey(playContentsID)) {
				retString = sPlayContentsMap.get(playContentsID);
			}
		}
		return retString;
	}
}
