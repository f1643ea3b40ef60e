/*
 * Shows a device's audio filter choices as a list, plus noise shaper and DC filter switches. All
 * three are sent through HomeControl.setAudioFilter with a control code: 0 picks the filter, 1 the
 * noise shaper, 2 the DC filter. refresh must run before clicks have an effect, because it sets
 * mHomeControl and the renderer, builds the adapter from the renderer's filter list and the
 * current AudioFilterStatus, and sizes the list to fit every row. A list tap is matched by its
 * visible text to filter 1 or 2. Switch changes send 1 for on and 0 for off.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AudioFilterAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class OptionFilter extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener{


    private HomeControl mHomeControl;
	private ListView   mFilterList;

	private Switch     mNoiseSpaperSwitch;
	private Switch     mDcFilterSwitch;

	/**
	 * Resource ids, not pixel sizes; refresh turns them into pixels for the current display.
	 */
	private static final int LIST_CELL_HEIGHT = R.dimen.common_dialog_cell_height;
	private static final int LIST_CELL_DIVIDER_HEIGHT = R.dimen.common_dialog_cell_divider_height;
	private RendererInfo mRendererInfo;


    public OptionFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mFilterList        = (ListView) findViewById(R.id.audiofilter_filter_list);
	    mNoiseSpaperSwitch = (Switch)   findViewById(R.id.noise_shaper_switch);
	    mDcFilterSwitch    = (Switch)   findViewById(R.id.dcfilter_switch);

		mNoiseSpaperSwitch.setOnCheckedChangeListener(this);
		mDcFilterSwitch.setOnCheckedChangeListener(this);
	}

	 @Override
	 public void refresh(DlnaManagerCommon mDlnaManagerCommon) {

			// Renderer info
			LogUtil.IN();
			mRendererInfo         = mDlnaManagerCommon.getRenderer();
			// With no renderer the screen keeps what it shows.
			if (mRendererInfo == null) {
				return;
			}

			mHomeControl = HomeStatusHolder.getHomeControl();
			AudioFilterStatus audioFiterstatus = null;
			if (mHomeControl != null) {
				audioFiterstatus = mHomeControl.getAudioFilterStatus();
			}
			// The status stays null when no HomeControl is available, and the adapter receives it
			// as is.
			final AudioFilterAdapter audioFilterAdapter = new AudioFilterAdapter(getContext(),  mRendererInfo.getFilterList(), audioFiterstatus);
			mFilterList.setAdapter(audioFilterAdapter);
			mFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
					LogUtil.IN();
					SoundEffect.start(1);

					// The row's label, not its position, decides which filter was tapped, so
					// matching depends on the adapter showing the wd_filter_1 and wd_filter_2
					// strings.
					AudioFilterAdapter.AudioFilterViewHolder holder = (AudioFilterAdapter.AudioFilterViewHolder) view.getTag();
					TextView textview = holder.getTextView();
					String filterName = textview.getText().toString();

					// Stays -1 when the text matches neither string, which the check below treats
					// as nothing to send.
					int mCommandNo = -1;

					if (filterName.equalsIgnoreCase(getContext().getString(R.string.wd_filter_1))) {
						mCommandNo = 1;
						DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Filter", "Filter1", 0);
					} else if (filterName.equalsIgnoreCase(getContext().getString(R.string.wd_filter_2))) {
						mCommandNo = 2;
						DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl, "Filter", "Filter2", 0);
					}
					LogUtil.d("Filter No : " + mCommandNo);

					if (mHomeControl != null) {
						AudioFilterStatus current = mHomeControl.getAudioFilterStatus();
						// True when the tapped filter is already active or unknown, so a command
						// goes out only on a real change.
						boolean checked = (current.getFilter() == mCommandNo) || (mCommandNo == -1);
						if (!checked) {
							mHomeControl.setAudioFilter(0, mCommandNo);

							AudioFilterAdapter adapter = (AudioFilterAdapter) mFilterList.getAdapter();
							// Writes the new filter into the local status and hands it back to the
							// adapter so the list reflects the selection.
							current.setFilter(mCommandNo);
							adapter.setAudioFilterStatus(current);
						}
					}
				}
			});

			// Adjust ListView Height
			Resources r = getContext().getResources();
			int listcell_height   = r.getDimensionPixelSize(LIST_CELL_HEIGHT);
			int cell_divider_height = r.getDimensionPixelSize(LIST_CELL_DIVIDER_HEIGHT);
			int fiterListSize = mRendererInfo.getFilterList().size();
			// Counts rows plus the dividers between them, with no divider after the last: 3 rows
			// of 48 px with 1 px dividers give 49 * 3 - 1 = 146 px.
			int listViewHeight = (listcell_height + cell_divider_height) * fiterListSize - cell_divider_height;
			mFilterList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listViewHeight));

			LogUtil.d("fiterListSize = " + fiterListSize);

			int mode = mRendererInfo.getModelType();
			boolean isFilterShow = false;

			boolean isDemoSystem = false;
			boolean isDemoHiFi = false;

			// Model type -3 forces both switches on; any other type takes the switch states from
			// the device status.
			if (mode == -3) {
				isDemoHiFi = true;
			}

			isFilterShow = isDemoSystem || isDemoHiFi;

			if (mHomeControl != null) {
				if (isFilterShow) {
					// setChecked runs onCheckedChanged when the state changes, so a refresh can
					// also send the value back to the device and play the click sound.
					mNoiseSpaperSwitch.setChecked(true);
					mDcFilterSwitch.setChecked(true);
				} else {
					AudioFilterStatus audioFiterstatus1 = mHomeControl.getAudioFilterStatus();
					audioFilterAdapter.setAudioFilterStatus(audioFiterstatus1);
					int     filterCmdNo     = audioFiterstatus1.getFilter();
					// Only 1 counts as on; any other value leaves the switch off.
					boolean isNoiseShaperOn = audioFiterstatus1.getNoiseShaper() == 1 ? true : false;
					boolean isDcFilterOn    = audioFiterstatus1.getDCFilter()    == 1 ? true : false;
					LogUtil.d("filterCmdNo ="     + filterCmdNo);
					LogUtil.d("isNoiseShaperOn =" + isNoiseShaperOn);
					LogUtil.d("isDcFilterOn ="    + isDcFilterOn);
					mNoiseSpaperSwitch.setChecked(isNoiseShaperOn);
					mDcFilterSwitch.setChecked(isDcFilterOn);
				}
			}
	 }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(1);
		LogUtil.IN();

		// Defaults to the noise shaper code; any button other than the noise shaper switch is
		// treated as the DC filter switch.
		int control = 1;
		int value   = 0;

		if (buttonView == mNoiseSpaperSwitch) {
			control = 1;
			if (isChecked) {
				value = 1;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"Noise Shaper", "On", 0);
			} else {
				value = 0;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"Noise Shaper", "Off", 0);
			}
			LogUtil.d("control = " +   1);
			LogUtil.d("value = " + value);
		} else {
			control = 2;
			if (isChecked) {
				value = 1;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"DC Filter", "On", 0);
			} else {
				value = 0;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"DC Filter", "Off", 0);
			}
			LogUtil.d("control = " +   2);
			LogUtil.d("value = " + value);
		}

		// Before the first refresh mHomeControl is null, so a toggle is tracked but not sent.
		if (mHomeControl != null) {
			LogUtil.d("calling setAudioFilter control = " + control);
			LogUtil.d("setAudioFilter value = " + value);
			mHomeControl.setAudioFilter(control, value);
		}
	}

	@Override
	public String getTitleString() {
		return null;
	}

	@Override
	public int getTitleStringId() {
	    return R.string.wd_filter;
	}
}
