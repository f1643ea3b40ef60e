/*
 * Setup screen that switches the app into demo mode. It picks one of the demo renderers from
 * DemoRenderer, stores it as the current renderer, resets HomeStatusHolder, sets control zone 1
 * and leaves setup with VIEW_NONE. When the package name contains "HiFi", the start button is
 * hidden and two inflated rows take its place, one for each of the first two demo renderers.
 * Otherwise the row container is hidden and the start button chooses the renderer by package-name
 * prefix. initialize must run before any click, since it inflates the rows and wires the
 * listeners.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.DemoRenderer;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class DemoMode extends Setup.SetupViewBase implements View.OnClickListener {

	private final static int TITLEBAR_TITLE = R.string.wd_demo_mode;
	private Button mStartDemo = null;
	private LayoutInflater mInflater;
	private ViewGroup mContentView;
	private View mSystemDemoView;
	private View mNetworkDemoView;
	private Context mContext; 

	public DemoMode(Context context) {
		super(context);
		mContext = context;
	}

	public DemoMode(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void initialize(Object data) {
		
		mStartDemo = (Button) findViewById(R.id.button_start_demo);
		mContentView = (ViewGroup)findViewById(R.id.contents_veiw);
		// Cleared first so that calling initialize again does not stack duplicate rows in the
		// container.
		mContentView.removeAllViews();
		
		mInflater = LayoutInflater.from(getContext());
		
		if(mContext.getPackageName().contains("HiFi")){
			Resources resources = mContext.getResources();
			TextView mDescriptionView = (TextView) findViewById(R.id.demo_explanation);
			mDescriptionView.setText(resources.getString(R.string.wd_demo_mode_explanation_hifi));
			
			mStartDemo.setVisibility(View.GONE);
			// The two row views are kept in fields because the shared click handler tells them
			// apart by identity: the system row picks renderer index 0 and any other row picks
			// index 1.
			mSystemDemoView = initLayout(R.string.wd_demo_mini_system);
			mNetworkDemoView = initLayout(R.string.wd_demo_network_audio_player);
		}else{
			mContentView.setVisibility(View.GONE);
		}
		

		// Guarded because findViewById returns null when the layout has no start button.
		if (mStartDemo != null) {
			mStartDemo.setOnClickListener(this);
		}
	}
	
	private View initLayout(int title){
		// Inflated against this view only for layout parameters (attachToRoot is false); addView
		// then places the row in the content container.
		View v = mInflater.inflate(R.layout.setup_item_text_value_arrow_right_pain, this, false);
		TextView name = (TextView) v.findViewById(R.id.item_text);
		name.setText(mContext.getString(title));
		mContentView.addView(v);
		
		v.setClickable(true);
		v.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(1);

				LogUtil.IN();
				
				RendererInfo renderer = null;
				RendererInfo[] rendererInfos = DemoRenderer.getDemoRendererList(mContext);
				if (v == mSystemDemoView) {
					renderer = rendererInfos[0];
				} else {
					renderer = rendererInfos[1];
				}

				// Same sequence as the start button: store the renderer, reset the home status,
				// select zone 1 and flag a renderer change before closing setup.
				setRendererInfo(renderer);
				
				HomeStatusHolder.init();
				renderer.setControlZone(1);
				HomeStatusHolder.setIsChangeRenderer(true);
				showNextView(Setup.SetupViews.VIEW_NONE, null);
				
			}
		});
		return v;		
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(1);

		// Clicks that arrive while the view is paused are ignored, although the click sound has
		// already played.
		if (isPaused()) {
			return;
		}

		// AVRアプリは1番目、それ以外は2番目のデモ機を使用
		int emuCode = 0;
		String appPkg = mContext.getPackageName();
		if (appPkg.startsWith("com.zendanor.DenonAVRRemote")
				|| appPkg.startsWith("com.zendanor.MarantzAVRRemote")) {
			emuCode = 1;
		} else {
			emuCode = 0;
		}

		RendererInfo oDemoRenderer = null;
		RendererInfo[] rendererInfos = DemoRenderer
				.getDemoRendererList(getContext());
		// A null or empty list only logs an error and stays on this screen; when emuCode is 0 the
		// list is read at index 1, so that case needs at least two entries.
		if (rendererInfos != null && rendererInfos.length > 0) {

			if (emuCode == 0) {
				oDemoRenderer = rendererInfos[1];
			} else {
				oDemoRenderer = rendererInfos[0];
			}

			setRendererInfo(oDemoRenderer);
			
			HomeStatusHolder.init();	
			oDemoRenderer.setControlZone(1);
			HomeStatusHolder.setIsChangeRenderer(true);
			
			showNextView(Setup.SetupViews.VIEW_NONE, null);
			
		} else {
			LogUtil.e("Not exist demo rendererInfo");

		}
	}
}
