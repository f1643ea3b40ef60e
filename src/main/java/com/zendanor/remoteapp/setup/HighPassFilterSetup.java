/*
 * Lets the user pick the high-pass filter point from a single-choice list and sends the choice as
 * the "imaxhpf" surround parameter. initialize builds the rows from the device capability's value
 * list, creates a SurroundParameterControl and requests the current value. Status callbacks then
 * select the matching row and set the gray-out state. A row click sends the value at the same
 * index of that list, and onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class HighPassFilterSetup extends SetupFuncBaseLayoutView {

	private SurroundParameterControl mControl;

	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	SetupFuncListItemSingleChoiceAdapter mAdapter;

	private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;

	public HighPassFilterSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public int getTitle() {
		// Needs mDevInfoHighPassFilter from initialize. Localized display names give their
		// resource; any other name gives the generic title.
		String tmpTitle = mDevInfoHighPassFilter.getDispName();
		if(SurroundParameter.sDispNameLocalizeMap.containsKey(tmpTitle)){
			return SurroundParameter.sDispNameLocalizeMap.get(tmpTitle);
		}else{
			return R.string.wd_high_pass_filter;
		}
	}

	@Override
	public CharSequence getTitleVariable(){
		// An unknown display name is shown as it is.
		String tmpTitle = mDevInfoHighPassFilter.getDispName();
		if(SurroundParameter.sDispNameLocalizeMap.containsKey(tmpTitle)){
			return getContext().getResources().getString(SurroundParameter.sDispNameLocalizeMap.get(tmpTitle));
		}else{
			return tmpTitle;
		}
	}

    @Override
    public void onPaused() {
    	if (mControl != null) {
    		mControl.unInit();
    		mControl = null;
    	}
        super.onPaused();
    }

	@Override
	public void initialize(Object arg) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_selects_the_high_pass_filter_point_of_all_speakers);
		mGrayOutTextView.setText("");

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

		ListView listView = (ListView)view.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		getDataFromDeviceInfo();

		// Each row is the raw value, a space and this unit, so row positions match indices in the
		// value list.
		String hzStr = getContext().getResources().getString(R.string.wd_Hz);

		// Without control capability the method returns before any control is created, leaving
		// mControl null.
		if(mDevInfoHighPassFilter != null && mDevInfoHighPassFilter.isControl()){
			List<String> devices = mDevInfoHighPassFilter.getValueList();
			LogUtil.d("size ==== success" + devices.toString());
			for (String device : devices) {
				mAdapter.addItem(device +" "+hzStr);
			}
		} else {
			LogUtil.d("DeviceInfo error: " + mDevInfoHighPassFilter);
			return;
		}

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
	    if (mControl == null) {
	    	// An existing control is reused. The listener given here receives both the reply to
	    	// the request below and later change notices.
	    	mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
	    }

		if (mEnabledGetSurroundParameter) {
			// Only this one parameter is requested, and its reply goes to updateView.
			List<String> list = Collections.singletonList("imaxhpf");
			mControl.requestSurroundParameter(true, list);
		}
	}

	private void getDataFromDeviceInfo() {
	    SurroundParameter capability = getRendererInfo().getDeviceCapabilitySurroundParameter();

		if (capability != null) {
			mDevInfoHighPassFilter = capability.getHighPassFilter();
			// A current value missing from the list is appended, so it gets its own row and
			// updateView can select it. For example, values "40" and "60" with current "80" give
			// rows for 40, 60 and 80 in that order.
			if(!mDevInfoHighPassFilter.getValue().isEmpty() && !mDevInfoHighPassFilter.getValueList().contains(mDevInfoHighPassFilter.getValue())) {
				mDevInfoHighPassFilter.getValueList().add(mDevInfoHighPassFilter.getValue());
			}
			mEnabledGetSurroundParameter = capability.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = capability.isAvailableSetSurroundParameter();
		}
	}

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			LogUtil.d("List position: " + position);

			SoundEffect.start(1);

			//ラジオボタンの表示状態を変更
			mAdapter.setPosition(position);

			//コマンドの送信
			String posStr = mDevInfoHighPassFilter.getValueList().get(position);
			// The row is selected locally even when sending is not allowed.
			if (mEnabledSetSurroundParameter) {
				ParamStatus status = new ParamStatus("imaxhpf", posStr);
				mControl.setSurroundParameter(status);
			}
		}
	};

    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

	/**
	 * Grays out the view unless the status carries "imaxhpf" with control 2. In that case the row
	 * whose list value equals the reported value is selected; a value not in the list leaves the
	 * selection unchanged.
	 */
	private void updateView(SurroundParameterStatus status) {
		boolean enableGray = false;
		int control;
		String value;
		enableGray = true;
		ParamStatus param = status.getParamStatus("imaxhpf");
		if(param != null){
			control = param.getControl();
			value = param.getValue();
			LogUtil.d("imaxhpf status : " + control + ", value : " + value);
			if (control == 2 ){
				enableGray = false;
				List<String> devices = mDevInfoHighPassFilter.getValueList();
				LogUtil.d("List position: true" + devices.toString());
				if(devices.contains(value)){
					LogUtil.d("List position: " + "true");
					int index = devices.indexOf(value);
					mAdapter.setPosition(index);
				}
			}
		}

		enableGrayOutView(enableGray);
	}
}
