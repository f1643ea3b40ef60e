/*
 * Loads a background bitmap from a URL or a drawable resource on a worker thread and shows it in
 * an ImageView with a configured alpha and center-crop scaling. setImageUrl and setImageResource
 * clear the current image and start a new SetBackgroundTask, cancelling any running one. The task
 * stores the result in mOriginalImage and a bitmap made from it in mProcessedImage, under the
 * manager's monitor. It then applies that bitmap on the UI thread. setBackground chooses
 * visibility by tab type and reapplies the latest processed image, and unInit cancels the task and
 * drops every reference.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

public class BackgroundManager {

	public static final int INVALID_ID = -1;
	public static final boolean FLG_SET_BACKGROUNDIMAGE = true;

	private Context mContext = null;
	
	private String mUrl = null;
	private int mId = INVALID_ID;
	private android.graphics.Bitmap mOriginalImage = null;
	private android.graphics.Bitmap mProcessedImage = null;

	private ImageView mBackgroundView = null;
	
	private int mBackgroundAlpha = 255;

	private SetBackgroundTask mSetBackgroundTask = null;

	private static final boolean DEBUG_NONPROCESSING = true;
	
	public BackgroundManager(Context context) {

		mContext = context;
		// Alpha comes from an integer resource on the 0 to 255 scale that both alpha setters below
		// take.
		mBackgroundAlpha =  context.getResources().getInteger(R.integer.dynamicarea_background_tansmittance);
	}
	
	public void initialize(){
	}
	
	public void unInit(){
		
		synchronized (this) {
			cancelSetImage();
			
			mUrl = null;
			mId = INVALID_ID;
			mOriginalImage = null;;
			mProcessedImage = null;
			mBackgroundView = null;;
		}
	}
	
	public void setBackground( final ImageView imageView, final ControlScreenTab.TabType tabType, final boolean nowPopups ){
		
		LogUtil.IN();

		mBackgroundView = imageView;

		// While popups are showing, the image is shown whatever the tab type; setBackgroundImage
		// and setVisibility both tolerate a null view.
		if( nowPopups == true ){
			setBackgroundImage();
			setVisibility(View.VISIBLE);
		}
		else{
			switch (tabType) {
			case Dummy:
			case List:
			case Queue:
				// 一部タブでは背景を非表示にする
				if( mBackgroundView != null ){
					setVisibility(View.INVISIBLE);
				}
				break;
			default:
				if( mBackgroundView != null ){
					setBackgroundImage();
					setVisibility(View.VISIBLE);
				}
				break;
			}
		}		
	}
	
	public void setVisibility(int VISIBILITY){
		if( mBackgroundView != null ){
			mBackgroundView.setVisibility(VISIBILITY);
		}
	}

	public void setImageUrl(final String url, final boolean isSetImage) {

		// 背景は常に再設定する
		LogUtil.d("setImageUrl url:" + url + ", forceRefresh:true");

		synchronized (this) {
			DMUtil.isEqualString(mUrl, url);
			// Clearing the images before starting means setBackgroundImage cannot reapply the old
			// bitmap while the new one loads; startSetImage then records the URL.
			mUrl = null;
			mId = INVALID_ID;
			mOriginalImage = null;
			mProcessedImage = null;
			startSetImage(url);
		}
	}

	public void setImageResource(int id, final boolean isSetImage) {

		LogUtil.d("setImageUrl imageId:" + id + ", forceRefresh:" + isSetImage);

		synchronized (this) {
			// A request for the resource id already recorded returns early, so repeated calls do
			// not reload it.
			if (id == mId) {
				return;
			}
			mUrl = null;
			mId = INVALID_ID;
			mOriginalImage = null;
			mProcessedImage = null;
			startSetImage(id);

		}
	}

	private void startSetImage(final String url) {
		// 現在動作中のスレッドをキャンセル
		cancelSetImage();

		mUrl = url;

		// 画像取得スレッドを起動
		mSetBackgroundTask = new SetBackgroundTask(mContext, mUrl);
		// THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of waiting
		// on the default serial executor.
		mSetBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void startSetImage(final int id) {
		// 現在動作中のスレッドをキャンセル
		cancelSetImage();

		mId = id;

		// 画像取得スレッドを起動
		mSetBackgroundTask = new SetBackgroundTask(mContext, mId);
		mSetBackgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void cancelSetImage() {
		LogUtil.d("cancelSetImage");
		if (mSetBackgroundTask != null) {
			// 動作中のスレッドをキャンセル
			mSetBackgroundTask.cancel(true);
			mSetBackgroundTask = null;
		}
	}

	@SuppressLint("NewApi")
	private void setBackgroundImage() {
		LogUtil.d("setBackgroundImage mBackgroundView:" + mBackgroundView + ", mProcessedImage:" + mProcessedImage);
		synchronized (this) {
			if (mBackgroundView != null && mProcessedImage != null) {
				mBackgroundView.setImageBitmap(mProcessedImage);
				// setImageAlpha exists only from API 16, so older devices use
				// ImageView.setAlpha(int); SuppressLint silences the lint warning for the newer
				// call.
				if( Build.VERSION.SDK_INT < 16 ){
					mBackgroundView.setAlpha(mBackgroundAlpha);
				}
				else{
					mBackgroundView.setImageAlpha(mBackgroundAlpha);
				}
				mBackgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
		}
	}

	/**
	 * An inner class, so it writes the outer manager's image fields; its own mContext, mUrl and
	 * mId shadow the outer ones and fix the request when the task is created.
	 */
	public class SetBackgroundTask extends AsyncTask<Void, Void, Void> {

		private Context mContext = null;
		private String mUrl = null;
		private int mId = INVALID_ID;

		public SetBackgroundTask(Context context, final int id) {
			mContext = context;
			mId = id;
		}

		public SetBackgroundTask(Context context, final String url) {
			mContext = context;
			mUrl = url;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
		}

		@Override
		protected Void doInBackground(Void... params) {
			android.graphics.Bitmap bm = null;
			// A URL takes priority; the id constructor leaves mUrl null, so the resource path is
			// used.
			if ((mUrl != null && !TextUtils.isEmpty(mUrl))) {
				LogUtil.d("url:" + mUrl);

				// 最大3回まで取得を試みる
				int trialCount = 3;
				// Up to three attempts, for example null, null, then a bitmap stops after the
				// third; cancellation also ends the loop, and a failed URL leaves bm null.
				while (bm == null && trialCount > 0 && !isCancelled()) {
					bm = HttpClient.getThumbnailImage(mUrl, 0, 0);
					trialCount--;
				}
			}
			else if( mId != INVALID_ID ){
				bm = BitmapFactory.decodeResource(mContext.getResources(), mId);
			}
			// NOTE: キャンセルされていたら終了する
			if (isCancelled()) {
				return null;
			}
			synchronized (BackgroundManager.this) {
				mOriginalImage = bm;	
			}			

			synchronized (BackgroundManager.this) {
				// When loading failed, mProcessedImage stays null from the earlier reset, so
				// setBackgroundImage leaves the view as it was.
				if (mOriginalImage != null) {
					mProcessedImage = android.graphics.Bitmap.createBitmap(mOriginalImage);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();
			// Runs on the UI thread and, per AsyncTask, only for tasks not cancelled; cancelled
			// tasks get onCancelled instead.
			setBackgroundImage();
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
		}
	}
}
