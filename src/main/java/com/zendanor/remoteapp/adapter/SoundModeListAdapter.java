/*
 * Shows one row per sound mode, with the current mode in bold and checked, and sends the chosen
 * mode to the device when the row text or its right icon is tapped. Tapping the text selects that
 * row, redraws the list and starts SoundModeSend, which sends the 1-based mode number and
 * dismisses the owning SoundModeDialog. Tapping the icon shows a progress dialog and starts
 * GetSoundModeDetailListProcess, which sends the mode, waits, and stores the mode's detail strings
 * and selection flags. It then posts a runnable that closes the progress dialog and opens
 * SoundModeDetailDialog from that stored state. Both taps go through the static one-second
 * debounce in isClickEvent.
 */
package com.zendanor.remoteapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SoundModeDetailDialog;
import com.zendanor.remoteapp.views.SoundModeDialog;
import com.zendanor.remoteapp.views.SoundModeListItem;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.List;

public class SoundModeListAdapter extends ArrayAdapter<SoundModeListItem> {
	private String mSelectedString;
	/**
	 * Selection flags for the detail dialog; GetSoundModeDetailListProcess replaces it with a
	 * 20-slot array filled by requestSoundModeDetailList.
	 */
	private int[] mSelected = new int[20];
	private String[] mModeString;
	private SoundModeDetailDialog mSoundModeDetailDialog;
	private Context mContext;
    private Dialog mTransparentDialog;
    protected LayoutInflater mInflater;
    /**
     * Static, so one debounce window is shared by both tap targets of every row and by every
     * instance of this adapter.
     */
    private static long mOldClickTime = 0;
    private final static long CLICK_DELAY = 1*1000;
    private SoundModeDialog mSoundModeDialog;
    /**
     * Holds the running send task; it is reset to null when the task finishes or is cancelled.
     */
    private SoundModeSend mTask = null;
    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter; the
     * detail thread uses it to hand its result back.
     */
    private final Handler handler = new Handler();
    private int mChangeSoundMode = 0;

    private static class ViewHolder {
        Checkable mCheckView;
        TextView mNameTextView;
        ImageView mRightButtonView;
    }

    /**
     * Constructor
     *
     * @param context The current context.
     * @param resource The resource ID for a layout file containing a layout to inflate for each
     *            item.
     * @param items The list of items presented by this adapter; may not be <code>null</code>.
     * @param selectedString The current soundmode string.
     */
    public SoundModeListAdapter(Context context, int resource, List<SoundModeListItem> items, String selectedString, boolean isDialog, SoundModeDialog soundModeDialog) {
        super(context, resource, items);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelectedString = selectedString;
        mContext = context;
        mSoundModeDialog = soundModeDialog;
    }

    /**
     * Sends the tapped mode number and then dismisses mSoundModeDialog, both from doInBackground.
     */
    private class SoundModeSend extends AsyncTask<Void, Void, Void> {
        private int mTouchPoint;

        public SoundModeSend(int point) {
            mTouchPoint = point;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.d("onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... arg) {
            LogUtil.d("doInBackground start");

            HomeControl control = HomeStatusHolder.getHomeControl();
            control.setSoundModeList(mTouchPoint);
            mSoundModeDialog.dismiss();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LogUtil.d("onPostExecute");
            mTask = null;
        }

        @Override
        protected void onCancelled() {
            LogUtil.d("onCancelled");
            super.onCancelled();
            mTask = null;
        }
    }

    /**
     * Switches to the mode at mPoint, then fetches that mode's detail list into mModeString and
     * mSelected before posting runnable to handler.
     */
    public class GetSoundModeDetailListProcess extends Thread {
        private Handler handler = null;
        private final Runnable runnable;
        private int mPoint;
        public GetSoundModeDetailListProcess(Handler handler, final Runnable runnable, final int point) {
            this.handler = handler;
            this.runnable = runnable;
            this.mPoint = point;
        }

        @Override
        public void run() {
        	HomeControl control = HomeStatusHolder.getHomeControl();
        	control.setSoundModeList(mPoint);
        	try {
                // Waits a fixed 2.5 s between switching the mode and requesting its detail list;
                // if interrupted, it prints the trace and carries on with the request.
                Thread.sleep(2500);
        	} catch (InterruptedException e) {
                e.printStackTrace();
        	}

        	// Filled locally and only then assigned, so mSelected is replaced as a whole once the
        	// request returns.
        	int[] selected = new int[20];
        	mModeString = control.requestSoundModeDetailList(selected);
        	mSelected = selected;
        	String modeName = mSelectedString;
        	DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
        			"Sound Mode Select - Genre", modeName, 0);

        	// Posting, rather than running here, makes the dialog work in runnable run on
        	// handler's thread.
        	handler.post(runnable);
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final SoundModeListItem soundmode = getItem(position);

        ViewHolder viewHolder;
        boolean isSelected = false;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.popup_soundmodelist_edit, parent, false);

            viewHolder = new ViewHolder();
            // The inflated row root must itself implement Checkable, or this cast throws.
            viewHolder.mCheckView = (Checkable) convertView;
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.soundmode_list_name);
            viewHolder.mRightButtonView = (ImageButton) convertView.findViewById(R.id.soundmode_list_gia_icon);

            convertView.setTag(viewHolder);
        }

        final TextView mTextView = viewHolder.mNameTextView;
        // A new listener is set on every bind, so it captures this call's position even when the
        // view is recycled.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SoundEffect.start(1);
            	LogUtil.IN();
				if (!isClickEvent()){
					return;
				}

                ListView listView = (ListView) parent;
                // Forwards the tap to the ListView's item click handling, with the text view as
                // the clicked view.
                listView.performItemClick(v, position, v.getId());

                SoundModeListItem OBJ = getItem(position);
                mSelectedString = OBJ.getTextData();

                notifyDataSetChanged();
            	// Mode numbers are 1-based: the first row (position 0) sends mode 1.
            	mTask =new SoundModeSend(position+1);
                mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            	String modeName = mSelectedString;
            	DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl,
            			"Sound Mode Select - Genre", modeName, 0);
            }
        });


        String text = soundmode.getTextData();

        mTextView.setText(text);

        // The match ignores case, so a row "Movie" is bolded and checked when mSelectedString is
        // "MOVIE".
        if (text.equalsIgnoreCase(mSelectedString)) {
            // The currently selected string.
            viewHolder.mNameTextView.setTypeface(null, Typeface.BOLD);
            isSelected = true;
        } else {
            viewHolder.mNameTextView.setTypeface(null, Typeface.NORMAL);
        }

        viewHolder.mCheckView.setChecked(isSelected);

        // Runs on handler's thread after the detail thread has stored its results; the detail
        // dialog must not be built before that.
        final Runnable finish = new Runnable() {
			@Override
			public void run() {
				dismissTransparantProgressDialog();
				soundmodeDetailDialog();
			}
		};

        viewHolder.mRightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SoundEffect.start(1);
            	LogUtil.IN();
				if (!isClickEvent()){
					return;
				}

                showTransparantProgressDialog();

                ListView listView = (ListView) parent;
                listView.performItemClick(v, position, v.getId());

            	SoundModeListItem OBJ = getItem(position);
            	// mChangeSoundMode records whether this tap changed the selection: 0 if the row
            	// was already selected, 1 if it was not, in which case the row also becomes
            	// selected.
            	if(OBJ.getTextData().equals(mSelectedString)) {
                    mChangeSoundMode = 0;
            	}
            	else {
            		mSelectedString = OBJ.getTextData();
                    mChangeSoundMode = 1;
            	}
        		notifyDataSetChanged();

            	// Passes the same 1-based mode number as the text tap.
            	new GetSoundModeDetailListProcess(handler, finish, position+1).start();
            }
        });

        return convertView;
    }

	public void soundmodeDetailDialog() {
		// Reads mModeString and mSelected, so it depends on GetSoundModeDetailListProcess having
		// run first.
		mSoundModeDetailDialog = new SoundModeDetailDialog(getContext(), R.style.AnimDialogBgDim, R.layout.list_popup, mSelectedString, mModeString, mSelected);
		mSoundModeDetailDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

    private void showTransparantProgressDialog() {
        // Closes any dialog still showing, so only one progress dialog is held at a time.
        dismissTransparantProgressDialog();
        mTransparentDialog = new TransparentProgressDialog(mContext);
        mTransparentDialog.show();
    }

    private void dismissTransparantProgressDialog() {
        if (mTransparentDialog != null) {
            mTransparentDialog.dismiss();
            mTransparentDialog = null;
        }
    }

    /**
     * Example: if the last accepted click was at 10,000 ms, a click at 10,600 ms is rejected and
     * leaves the stored time unchanged, while one at 11,000 ms is accepted. The first click is
     * always accepted because the stored time starts at 0.
     */
    public static boolean isClickEvent() {
		long clickTime= System.currentTimeMillis();
		if (clickTime - mOldClickTime<CLICK_DELAY) {
			return false;
		} else {
			mOldClickTime = clickTime;
			return true;
		}
	}
}
