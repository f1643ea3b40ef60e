/*
 * Shows the renderer's video sources as a single-choice list under an on/off switch, and sends the
 * user's choices to a VideoSelectControl. refresh() must supply the DLNA manager before show(),
 * because show() uses it to create the control and read the first status before initialize() binds
 * the views and adapter. Status notifications from the control go to updateDisp, which reloads the
 * adapter and the switch/grayout state, or closes the dialog on a failed status. Taps on the
 * switch or on a row only send a request through setVideoSelect; the click handlers never change
 * mAdjust or the checkbox themselves. dismiss() releases the control and clears the cached status,
 * so the next show() creates a new control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectDialog extends CommonDialog {
    /**
     * Assigned only by refresh(); show() and initialize() dereference it, so refresh must come
     * first.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private VideoSelectStatus mVideoSelect = null;
    private VideoSelectControl mVideoSelectControl = null;
    /**
     * Pairs control creation in show() with teardown in dismiss(); onNotify also checks it, so
     * updates that arrive after dismiss are ignored.
     */
    private boolean mVideoSelectCtrlAvailabled = false;
    private DeviceCapability.DeviceSetupInfo.SetupVideoSelect mSetupVideoSelect = null;
    private Button mCancelBtn = null;
    private VariableSizeTextView mTitle = null;
    private ListView mVideoList = null;
    private ListAdapter mListAdapter = null;
    private RelativeLayoutEx mCheckSwichLayout = null;
    private CheckBox mCheckSwich = null;
    private RelativeLayoutEx mGrayout = null;
    /**
     * True when the status value is 1 (switch on). List taps send it unchanged, and switch taps
     * send its inverse.
     */
    private boolean mAdjust = false;

    public VideoSelectDialog(final Context context, final int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        setContentView(R.layout.video_select);
    }

    @Override
    public void show() {
        super.show();
        LogUtil.IN();

        // A second show() without an intervening dismiss keeps the existing control and status.
        if (mVideoSelectCtrlAvailabled == false) {
            mVideoSelectControl = mDlnaManagerCommon.createVideoSelectControl(mOnVideoSelectListener, true);
            // This first status may be null; in that case initialize() attaches no adapter and
            // updateDisp attaches one when a valid notification arrives.
            mVideoSelect = mVideoSelectControl.getVideoSelect(false);
            mVideoSelectCtrlAvailabled = true;
        }
        initialize();
    }

    @Override
    public void dismiss() {
        LogUtil.IN();
        if (true == mVideoSelectCtrlAvailabled) {
            mVideoSelectControl.unInit();
            mVideoSelectControl = null;
            mVideoSelect = null;
            mSetupVideoSelect = null;
            mVideoSelectCtrlAvailabled = false;
        }
        super.dismiss();
    }

    /**
     * Only onNotify reacts; the status-obtained callback is left empty.
     */
    private VideoSelectListener mOnVideoSelectListener = new VideoSelectListener() {
        @Override
        public void onNotifyStatusObtained(final VideoSelectStatus videoSelectStatus) {
        }

        @Override
        public void onNotify(final VideoSelectStatus videoSelectStatus) {
            if (videoSelectStatus != null) {
                if (mVideoSelectCtrlAvailabled) {
                    LogUtil.d("mOnVideoSelectListener, videoSelectStatus Status : " + videoSelectStatus.getStatus());
                    updateDisp(videoSelectStatus);
                }
            }
        }
    };

    protected void initialize() {
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        mSetupVideoSelect = renderer.getDeviceCapabilitySetupVideoSelect();
        mTitle = (VariableSizeTextView) findViewById(R.id.video_select_title);
        mTitle.setText(getContext().getString(R.string.videoselect_title));
        mCancelBtn = (Button) findViewById(R.id.video_select_done);
        mVideoList = (ListView) findViewById(R.id.videolist);
        mCheckSwichLayout = (RelativeLayoutEx) findViewById(R.id.videoselect_swi);
        mCheckSwich = (CheckBox) findViewById(R.id.video_list_check);
        mGrayout = (RelativeLayoutEx) findViewById(R.id.videolist_grayout);
        // A new adapter is built on every show; it holds the renderer so it can look up row icons.
        mListAdapter = new ListAdapter(getContext(), renderer);

        if (mVideoSelect != null) {
            mListAdapter.update(mVideoSelect);
            mVideoList.setAdapter(mListAdapter);
            mVideoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        /* Gray out of menu */
        mGrayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // To suppress the processing of the lower layer, and true that was used to terminate always.
                return true;
            }
        });

        /* Initialization process */
        setLayout();

        mCheckSwichLayout.setOnClickListener(mClickListener);
        mCancelBtn.setOnClickListener(mClickListener);

    }

    /**
     * A value of 1 checks the box, enables row clicks and hides the grayout. Any other value
     * unchecks the box, removes the row listener and shows the grayout. A null status leaves the
     * views as they are.
     */
    private void setLayout() {
        if (mVideoSelect != null) {
            if (mVideoSelect.getValue() == 1) {
                mAdjust = true;
                mCheckSwich.setChecked(true);
                mVideoList.setOnItemClickListener(mOnItemClickListener);
                mGrayout.setVisibility(View.INVISIBLE);
            } else {
                mAdjust = false;
                mCheckSwich.setChecked(false);
                mVideoList.setOnItemClickListener(null);
                mGrayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateDisp(VideoSelectStatus videoSelectStatus) {
        LogUtil.d("updateDisp : " + videoSelectStatus);
        if (videoSelectStatus != null) {
            // Only status 1 is applied; any other status closes the dialog, and that also releases
            // the control.
            if (videoSelectStatus.getStatus() == 1) {
                mVideoSelect = videoSelectStatus;
                mAdjust = mVideoSelect.getValue() == 1 ? true : false;
                mListAdapter.update(mVideoSelect);
                // Covers the case where show() had no initial status and so attached no adapter.
                if (mVideoList.getAdapter() == null) {
                    mVideoList.setAdapter(mListAdapter);
                    mVideoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }
                // Required because ListAdapter.update replaces the data without notifying the
                // list.
                mListAdapter.notifyDataSetChanged();
                setLayout();
            } else {
                /* Error */
                dismiss();
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);
            if (mListAdapter != null) {
                // The position indexes the adapter's source list, so row 2 sends the third source
                // title.
                String source = mListAdapter.getItemTitle(position);
                // Sends the current switch state along with the chosen source, so picking a row
                // never toggles the switch.
                setVideoSelect(mAdjust ? 1 : 0, source);
            }
        }
    };

    /** Click listener */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            switch (v.getId()) {
            case R.id.videoselect_swi:
                // On/Off swich change push
                LogUtil.d("On/Off swich change push");
                // Sends the inverse of the current state with an empty source: when the switch is
                // on (mAdjust true), this sends 0.
                setVideoSelect(mAdjust ? 0 : 1, "");
                break;
            case R.id.video_select_done:
                // close push
                LogUtil.d("close push");
                dismiss();
                break;
            default:
                break;
            }
        }
    };

    /**
     * The first argument carries the switch value (1 or 0), not a list position.
     */
    private void setVideoSelect(int position, String item) {

        if (mVideoSelectControl != null) {
            mVideoSelectControl.setVideoSelect(position, item);
        }
    }

    /**
     * Adapter for the video source list
     */
    public static class ListAdapter extends BaseAdapter {
        /**
         * One shared field, reassigned on every getView call to the holder of the row being bound.
         */
        private ViewHolder mViewHolder = null;

        private LayoutInflater mInflater = null;
        private String mSource = null;
        /**
         * Replaced as a whole by update(); starts empty, so getCount is 0 before the first update.
         */
        private List<String> mArrayList = new ArrayList<String>();

        private RendererInfo mRender = null;

        static class ViewHolder {
            private CheckedTextView mBox = null;
            private ImageView mIcon = null;
        }

        public ListAdapter(final Context context, RendererInfo render) {
            mInflater = LayoutInflater.from(context);
            mRender = render;
        }

        /**
         * Copies the status's source list and current source but does not call
         * notifyDataSetChanged; the caller must do that.
         */
        public void update(final VideoSelectStatus videoSelectStatus) {
            mArrayList = videoSelectStatus.getSourceList();
            mSource = videoSelectStatus.getSourceValue();
        }

        public String getItemTitle(final int position) {
            return mArrayList.get(position);
        }

        /*
         *  (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return mArrayList.size();
        }

        /*
         *  (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(final int position) {
            // Rows are read through getItemTitle instead, so getItem and getItemId carry no data.
            return null;
        }

        /*
         *  (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(final int position) {
            return 0;
        }

        /*
         *  (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View view = convertView;
            ShortcutInfo shortcut = null;

            // New rows are inflated and their holder is stored as the view tag; recycled rows
            // reuse the holder from the tag.
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.setup_item_popup_functionlist, null);
                mViewHolder.mBox = (CheckedTextView) view.findViewById(R.id.source_name);
                mViewHolder.mBox.setCheckMarkDrawable(R.drawable.button_checkbox);
                mViewHolder.mIcon = (ImageView) view.findViewById(R.id.source_icon);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            /* Detailed setup for each object */
            shortcut = mRender.getShortcutByFunctionName(1, 4, mArrayList.get(position));
            mViewHolder.mBox.setText(mArrayList.get(position));
            // The shortcut's normal image is used as the row icon.
            mViewHolder.mIcon.setImageResource(shortcut.getNormalImageId());

            // A row is checked only when its title exactly equals the current source value. The
            // explicit unchecked branches are needed because recycled views keep their earlier
            // check state.
            if (mSource != null) {
                if (mSource.equals(mArrayList.get(position))) {
                    mViewHolder.mBox.setChecked(true);
                } else {
                    mViewHolder.mBox.setChecked(false);
                }
            } else {
                mViewHolder.mBox.setChecked(false);
            }

            return view;
        }
    }

    /**
     * Sets the DLNA manager used by this dialog
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        // Must be called before show(), which uses this manager to create the control.
        mDlnaManagerCommon = dlnaManager;
    }
}
