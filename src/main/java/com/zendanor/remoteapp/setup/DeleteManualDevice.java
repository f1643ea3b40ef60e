/*
 * Setup view that deletes the selected manually added renderer from stored settings and confirms
 * with a toast. initialize caches the renderer and wires the delete button. The button's listener
 * acts only when DeviceList reports a manual device selection and a renderer is known. The title
 * is fixed, and the subtitle shows the IP address or the friendly name depending on an XML
 * attribute. On resize, mBdRemoteCode, when set, gets its text size refitted by setAutoSizedText.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

public class DeleteManualDevice extends Setup.SetupViewBase implements View.OnClickListener {

	private RendererInfo mSetupRenderer;
	private boolean mIsManualAdded = false;

	private View mBdRemoteCode;
	private int mModelType;
	private float mDefaultFontSize = 0;

	private View mDeleteThisDevice;

	public DeleteManualDevice(Context context) {
		super(context);
	}

	public DeleteManualDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads attributes, so the one-argument constructor leaves
		// mIsManualAdded false.
		refrectAttr(context, attrs);
	}

	/**
	 * このViewに定義されたAttributeをこのViewに反映します.
	 * @param context	コンテキスト
	 * @param attrs		AttributeSet
	 */
	private void refrectAttr(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DeviceSetup);
		// Index 1 of the DeviceSetup styleable is read as a boolean, defaulting to false when
		// absent.
		mIsManualAdded = typedArray.getBoolean(1, false);
	}
	
	/**
	 * 装置設定画面向けの固有の初期化処理を行います.
	 */
	@Override
	public void initialize(Object obj) {
		mSetupRenderer = getRendererInfo();
		Button deleteManualDeviceBtn = (Button)findViewById(R.id.setup_delete_manual_device);
		deleteManualDeviceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion requires both a manual selection reported by DeviceList and the
				// renderer cached in initialize; otherwise the click does nothing, not even the
				// sound.
				if (DeviceList.getManualDeviceSelectCheck() == true){
				SoundEffect.start(1);
	            if(mSetupRenderer != null){
	        		SettingControl.getInstance(getContext()).deleteMenualRenderer(mSetupRenderer);
	        		ShowDeleteDeviceToast();	        		
	            }
			}}
		});
	}

	/**
	 * クリック処理.
	 */
	@Override
	public void onClick(View v) {
		// Only plays the sound; deletion is handled by the button's own listener set in
		// initialize.
		SoundEffect.start(1);
	}

	@Override
	public int getTitle() {
		return R.string.wd_delete_this_device;
	}

	/**
	 * サブタイトルの文字列を返却します.
	 * デバイス名、または手動デバイスの場合はIPアドレスを取得します.
	 */
	@Override
	public CharSequence getTitleVariable() {
		CharSequence ret = "";
		if (mSetupRenderer != null) {
			// Before initialize has cached a renderer, the subtitle is empty.
			if (mIsManualAdded) {
				ret = mSetupRenderer.getIpAddress();
			} else {
				ret = mSetupRenderer.getFriendlyName();
			}
		}
		return ret;
	}
	
	private void ShowDeleteDeviceToast() {
   		TextView tv = new TextView(getContext());
   		tv.setText(R.string.wd_completed);
   		tv.setTextSize(26.0f);
   		tv.setTextColor(getContext().getResources().getColor(R.color.static_area_text));

		Toast toast = new Toast(getContext());
        toast.setView(tv);
        // 1 is the value of Toast.LENGTH_LONG.
        toast.setDuration(1);
        toast.show();		
   	}

	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogUtil.IN();
		super.onSizeChanged(w, h, oldw, oldh);

		if(mBdRemoteCode != null){
			int size = setAutoSizedText(mBdRemoteCode, (int)mDefaultFontSize);
			((TextView)mBdRemoteCode).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	private int setAutoSizedText(View v, int defSize) {
		TextView tv = (TextView) v;
		if (tv != null) {
			int MAX_FONT_SIZE = 100;
			int MIN_FONT_SIZE = 8;

			// required params
			float desiredWidth = tv.getMeasuredWidth() * 0.90f; // magic  0.90
			int desiredLines = 1;
			int maxHeight = tv.getMeasuredHeight();
			String text = tv.getText().toString();

			// local vars
			int nextSize = MAX_FONT_SIZE;
			int fixedWidth = 0;
			int fixedHeight = 0;
			int x = 0;
			// A fresh default Paint, not the TextView's own, measures the text, so only the size
			// varies between tries.
			Paint myPaint = new Paint();

			// Tries sizes from 100 down to 9 and returns the first whose line height is below the
			// view's measured height and whose text width is below 90% of its measured width,
			// capped at defSize. For example, defSize 30 with a first fit at 40 yields 30. If no
			// size fits, defSize is returned.
			for (int i=MAX_FONT_SIZE; i>MIN_FONT_SIZE; i--) {
				x = i;

				nextSize = i;
				myPaint.setTextSize(nextSize);

				Paint.FontMetrics fm = myPaint.getFontMetrics();
				fixedHeight = (int) ((Math.abs(fm.ascent)) + fm.descent);

				fixedWidth = (int) myPaint.measureText(text);
				if (maxHeight > (fixedHeight*desiredLines) && desiredWidth > fixedWidth) {
					if(x>defSize)	{	x = defSize;	}
					return x;
				}
			}
		}
		return defSize;	
	}

}
