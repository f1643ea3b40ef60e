/*
 * Backs a list of editable tuner presets, one row each with a skip toggle, table and band labels,
 * a name and an edit button. getView binds every row and installs its click listeners. A skip
 * click sends the new value to the TunerControl at once and flips the item and button ahead of
 * confirmation; a delayed task then reads the receiver's value back and reverts both if it
 * differs. The mIsClickEvent flag is shared by all rows and blocks further skip clicks on any row
 * until that task runs. The edit button opens a name dialog, and refreshPresetItem later pulls the
 * new name from the control and redraws.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlTuner;
import com.zendanor.remoteapp.views.PresetStationsEditItem;
import com.zendanor.remoteapp.views.TunerPresetNameEditDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.List;

public class TunerPresetStationsEditArrayAdapter
extends BaseAdapter
{
	private static final int LAYOUT_ID                   = R.layout.tuner_control_popup_presetlist_edit;
	private static final int SKIP_AREA_VIEW_ID           = R.id.preset_stations_skip_area;
	private static final int SKIP_BUTTON_ID              = R.id.preset_stations_skip_button;
	private static final int TABLE_VIEW_ID               = R.id.preset_stations_table;
	private static final int BAND_VIEW_ID                = R.id.preset_stations_band;
	private static final int PRESET_STATIONS_NAME_VIEW_ID = R.id.preset_stations_name;
	private static final int EDIT_NAME_BUTTON_ID         = R.id.preset_stations_edit_button;
	/**
	 * Delay in milliseconds between sending a skip change and reading it back from the receiver.
	 */
	private static final int SLEEP_TIME = 250;

	/**
	 * Held as passed in, not copied, so refreshPresetItem writes into the caller's list and that
	 * list must support set.
	 */
	private List<PresetStationsEditItem> mItems;

	private LayoutInflater mInflater;

	private Context mContext;
	/**
	 * Weak references keep the adapter from holding the control and tuner view alive; get() yields
	 * null once they are collected, so the click handlers rely on the control still being
	 * reachable when a row is clicked.
	 */
	private WeakReference<TunerControl> mTunerControlReference = null;
	private WeakReference<ControlTuner> mControlTunerWeakReference = null;

	/**
	 * Set while a skip toggle awaits its read-back; further skip clicks are ignored until the
	 * read-back task clears it.
	 */
	private boolean mIsClickEvent = false;

	public TunerPresetStationsEditArrayAdapter(
			Context                   context,
			TunerControl              control,
			ControlTuner              controlTuner,
			List<PresetStationsEditItem> items)
	{
		mContext = context;

		mItems = items;

		mInflater = (LayoutInflater)mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		mTunerControlReference      = new WeakReference<TunerControl>(control);
		mControlTunerWeakReference = new WeakReference<ControlTuner>(controlTuner);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public PresetStationsEditItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;

		if (v != null) {
			holder = (ViewHolder)v.getTag();
		}
		else {
			// Inflates with the parent to get its layout params but does not attach; the ListView
			// attaches the row itself.
			v = mInflater.inflate(LAYOUT_ID, parent, false);
			holder = new ViewHolder();

			holder.mSkipButtonArea       = v.findViewById(SKIP_AREA_VIEW_ID);
			holder.mSkipButton           = (ImageButton)v.findViewById(SKIP_BUTTON_ID);
			holder.mTableView            = (TextView)v.findViewById(TABLE_VIEW_ID);
			holder.mBandView             = (TextView)v.findViewById(BAND_VIEW_ID);
			holder.mPresetStationsNameView = (TextView)v.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
			holder.mEditButton            = (ImageButton)v.findViewById(EDIT_NAME_BUTTON_ID);

			v.setTag(holder);
		}

		final PresetStationsEditItem item = getItem(position);

		// holder is assigned in both branches and so is not effectively final; this copy lets the
		// anonymous listeners and delayed tasks capture it.
		final ViewHolder thisHolder = holder;

		// Listeners are replaced on each bind so a recycled row acts on its current position, not
		// the one it was first created for.
		holder.mSkipButtonArea.setOnClickListener(
			new OnClickListener() {
				@Override
				public void onClick(View l) {
					// The click sound plays even when the click is then ignored because a
					// read-back is still pending.
					SoundEffect.start(1);

				    if (mIsClickEvent) {
				        return;
				    }

	                ((ListView) parent).performItemClick(l, position, l.getId());

					// Fetched again by position at click time, so an entry that refreshPresetItem
					// has since replaced is the one toggled.
					final PresetStationsEditItem item = getItem(position);
					final TunerControl control = mTunerControlReference.get();

					if (item.getSkip()) {
						final String table = item.getTable() + " : Show";
						DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Preset Show/Hide", table, 0);
	                	control.setTunerPresetSkip(item.getTable(), "OFF");
						// A button is selected when its preset is not skipped, so the old skip
						// value (true) is already the right selection for the new state (false)
						// and is applied before the flip.
						thisHolder.mSkipButton.setSelected(item.getSkip());
		                item.setSkip(false);

		    		    // After SLEEP_TIME the receiver's value is read; if it is not "OFF", the
		    		    // item and button go back to skipped. The task runs on the UI thread, posted
		    		    // to the list.
		    		    mIsClickEvent = true;
		    		    // Roll back the state if the receiver did not apply the change
		    		    parent.postDelayed(new Runnable() {
		    		        @Override
		    		        public void run() {
		    		            // equalsIgnoreCase also accepts "off", and a null read-back counts
		    		            // as a mismatch and rolls back; the flag clears either way.
		    		            if ("OFF".equalsIgnoreCase(control.getTunerPresetSkip(item.getTable())) == false) {
				                	item.setSkip(true);
									thisHolder.mSkipButton.setSelected(!item.getSkip());
		    		            }
		    		            mIsClickEvent = false;
		    		        }
		    		    }, SLEEP_TIME);
					}
					else {
					    // Mirror of the branch above: sends "ON", deselects the button, marks the
					    // item skipped, and the read-back expects "ON".
					    final String table = item.getTable() + " : Hide";
					    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl, "Preset Show/Hide", table, 0);
	                	control.setTunerPresetSkip(item.getTable(), "ON");
						thisHolder.mSkipButton.setSelected(item.getSkip());
		                item.setSkip(true);

		    		    mIsClickEvent = true;
		    		    parent.postDelayed(new Runnable() {
		    		        @Override
		    		        public void run() {
		    		            if ("ON".equalsIgnoreCase(control.getTunerPresetSkip(item.getTable())) == false) {
				                	item.setSkip(false);
									thisHolder.mSkipButton.setSelected(!item.getSkip());
		    		            }
		    		            mIsClickEvent = false;
		    		        }
		    		    }, SLEEP_TIME);
					}
				}
			}
		);

        // Same toggle and read-back as the skip area, sharing mIsClickEvent, but this path records
        // no analytics event.
        holder.mSkipButton.setOnClickListener(
        	new OnClickListener() {
        		@Override
        		public void onClick(View l) {
        			SoundEffect.start(1);

                    if (mIsClickEvent) {
                        return;
                    }

        			((ListView) parent).performItemClick(l, position, l.getId());

        			final PresetStationsEditItem item = getItem(position);
        			final TunerControl control = mTunerControlReference.get();

        			if (item.getSkip()) {
        				control.setTunerPresetSkip(item.getTable(), "OFF");
		                thisHolder.mSkipButton.setSelected(item.getSkip());
		                item.setSkip(false);

	    		        mIsClickEvent = true;
	    		        parent.postDelayed(new Runnable() {
	    		           @Override
	    		           public void run() {
	    		              if ("OFF".equalsIgnoreCase(control.getTunerPresetSkip(item.getTable())) == false) {
		                          item.setSkip(true);
		                          thisHolder.mSkipButton.setSelected(!item.getSkip());
	    		               }
	    		               mIsClickEvent = false;
	    		           }
	    		        }, SLEEP_TIME);
        			}
        			else {
        				control.setTunerPresetSkip(item.getTable(), "ON");
        				thisHolder.mSkipButton.setSelected(item.getSkip());
        				item.setSkip(true);

	    		        mIsClickEvent = true;
	    		        parent.postDelayed(new Runnable() {
	    		            @Override
	    		            public void run() {
	    		                 if ("ON".equalsIgnoreCase(control.getTunerPresetSkip(item.getTable())) == false) {
	    		                       item.setSkip(false);
	    		                       thisHolder.mSkipButton.setSelected(!item.getSkip());
	    		                 }
	    		                 mIsClickEvent = false;
	    		            }
	    		        }, SLEEP_TIME);
      			}
        		}
        	}
        );

        // Opens the rename dialog for this preset; unlike the skip controls it is not gated by
        // mIsClickEvent.
        holder.mEditButton.setOnClickListener(
        	new OnClickListener() {
        		@Override
        		public void onClick(View l) {
        			SoundEffect.start(1);

        			((ListView) parent).performItemClick(l, position, l.getId());

        			final PresetStationsEditItem item = getItem(position);
        			final TunerControl control = mTunerControlReference.get();

                    TunerPresetNameEditDialog dialog = new TunerPresetNameEditDialog(mContext,
                               R.style.AnimDialogBgDim,
                               mControlTunerWeakReference.get(),
                               control,
                               item.getTable(),item.getBand(),  item.getPresetStationsName(), item.getFrequency());

                    // On tablets the dialog is anchored at the top center; otherwise it uses the
                    // default placement.
                    if (SettingControl.isTablet(mContext)) {
                		dialog.show(CommonDialog.ShowSide.TOP_CENTER);
                	}
                	else {
                		dialog.show();
                	}
        		}
        	}
        );

        // Selected means shown: a skipped preset draws an unselected button.
        holder.mSkipButton.setSelected(item.getSkip() ? false : true);

        holder.mTableView.setText(item.getTable());

        holder.mBandView.setText(item.getBand());

        // Falls back to the frequency when the name is null or empty, e.g. a name of "" with
        // frequency "87.50" shows "87.50".
        if (item.getPresetStationsName() != null) {
        	holder.mPresetStationsNameView.setText(item.getPresetStationsName().length() > 0 ? item.getPresetStationsName() :item.getFrequency());
        }
        else {
        	holder.mPresetStationsNameView.setText(item.getFrequency());
        }

        holder.mEditButton.setSelected(false);

        return v;
    }

    /**
     * Returns the given row unchanged; it binds no data and needs a non-null convertView.
     */
    public View bindView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();

		return convertView;
	}

    private static class ViewHolder {
    	View mSkipButtonArea;
		ImageButton mSkipButton;
		TextView mTableView;
		TextView mBandView;
		TextView mPresetStationsNameView;
		ImageButton mEditButton;
	}

    /**
     * Looks up the preset's current name from the tuner control by table and shows it in that
     * preset's row.
     */
    public void refreshPresetItem(String table)
    {
    	TunerControl control = mTunerControlReference.get();
    	// Read once before the loop; every entry whose table equals the argument gets this same
    	// name.
    	String presetName = control.getTunerPresetName(table);

    	for (int i = 0; i < mItems.size(); i++) {
    		PresetStationsEditItem item = mItems.get(i);
    		if (item.getTable().equals(table)) {
    			// Replaces the entry with a new object that keeps skip, band and frequency, so
    			// handlers that fetch by position see the new name.
    			mItems.set(i, new PresetStationsEditItem(item.getSkip(), table, item.getBand(), presetName, item.getFrequency()));
    		}
    	}
    	// Redraws the list even when no table matched.
    	notifyDataSetChanged();
    }
}
