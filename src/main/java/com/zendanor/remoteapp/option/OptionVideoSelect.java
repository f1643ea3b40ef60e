/*
 * Shows the video select switch and its source list, and sends changes to the renderer. refresh
 * reads the status array from HomeControl, where entry 0 is the mode and entry 1 is the selected
 * source. It then either hides the whole layout for mode 99 or fills a VideoSelectAdapter and sets
 * the switch. The switch listener pushes the new mode through VideoSelectControl, and the
 * control's listener feeds renderer notifications back into the adapter. onFinishInflateEx must
 * run before refresh, because refresh uses the views it looks up; onPaused drops the control and
 * adapter so the next refresh rebuilds them.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.VideoSelectAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class OptionVideoSelect extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener {
    private HomeControl mHomeControl;
    private ListView mListView;
    private Switch mSwitch;
    private String mSourceString;
    private String mSourceRenameString;
    private String[] mSourceList;
    /**
     * Last mode seen, either from the status array or from a notification; onNotify compares
     * against it to skip repeats.
     */
    private int mMode;
    private RendererInfo mRendererInfo;
    private VideoSelectAdapter mAdapter;
    private static final int VIDEO_SELECT_NOT_DISPLAYED = 99;
    private SendVideoSelect mTask = null;
    private VideoSelectControl mControl;
    private DlnaManagerCommon mManagerCommon;

    private LinearLayout mVideoSlectlayout;

    /**
     * Instantiates a new option video select option video select.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public OptionVideoSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private VideoSelectListener mVideoSelectListener = new VideoSelectListener() {

        @Override
        public void onNotifyStatusObtained(VideoSelectStatus status) {
            /** not use */
        }

        @Override
        public void onNotify(VideoSelectStatus status) {
            int mode = status.getValue();
            String strSource = status.getSourceValue();
            // A notification is applied only when it carries a source and its mode differs from
            // mMode. mMode is updated only while an adapter exists, so a notification arriving
            // with no adapter is applied again later.
            if (strSource != null && mode != mMode) {
                mSourceString = strSource;
                mSourceRenameString = DMUtil.toRenamedSource(mSourceString);
                if (mAdapter != null) {
                    mAdapter.updateMode(mode, mSourceRenameString);
                    mMode = mode;
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        mListView = (ListView) findViewById(R.id.videoselect_source_list);
        mSwitch = (Switch) findViewById(R.id.video_select_switch);
        mVideoSlectlayout = (LinearLayout) findViewById(R.id.video_select_layout);

        mSwitch.setText(R.string.videoselect_title);
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        LogUtil.IN();

        mManagerCommon = manager;
        mRendererInfo = mManagerCommon.getRenderer();

        mHomeControl = HomeStatusHolder.getHomeControl();

        // The control is created once and reused across refresh calls until onPaused clears it.
        if (mControl == null) {
            mControl = mManagerCommon.createVideoSelectControl(mVideoSelectListener, true);
        }

        String[] str;
        String modestr = "";
        String sourcestr = "";

        int i, mode = 0, sourcelength = 0;
        String[] sourceList;

        // Status layout: [0] mode, [1] selected source, [2..] source list
        str = mHomeControl.getVideoSelectStatus();
        LogUtil.d("getsourcelist.length = " + str.length);
        // Counts the leading non-null entries in sourcelength and stops at the first null. Entry 0
        // must be numeric text for Integer.parseInt. If it equals 99, the loop stops at once and
        // the sources are never read.
        for (i = 0; i < str.length; i++) {
            LogUtil.d("getsourcelist = " + str[i]);
            if (str[i] == null) {
                LogUtil.d("i = " + i);
                break;
            }
            sourcelength = sourcelength + 1;

            if (i == 0) {
                modestr = str[i];
                LogUtil.d("modeString = " + modestr);
                mode = Integer.parseInt(modestr);
                mMode = mode;
                if (mode != VIDEO_SELECT_NOT_DISPLAYED) {
                    continue;
                } else {
                    break;
                }
            } else if (i == 1) {
                sourcestr = str[i];
                LogUtil.d("sourceString = " + sourcestr);
            }

        }

        // An empty status array leaves mode at 0, so it is treated as Off rather than hidden.
        if (mode != VIDEO_SELECT_NOT_DISPLAYED) {

            // The first two entries are mode and selected source, so the list size is count minus
            // 2, for example 5 entries give 3 sources. Fewer than 2 entries give an empty list.
            sourceList = new String[Math.max(sourcelength - 2, 0)];

            for (i = 0; i < sourceList.length; i++) {
                // For example, {"1","A","A","B",null} gives sourcelength 4, so the list is
                // {"A","B"}, copied from index 2 on.
                sourceList[i] = str[i + 2];
                LogUtil.d("sourcelist = " + sourceList[i]);
            }

            mSourceString = sourcestr;
            mSourceRenameString = DMUtil.toRenamedSource(mSourceString);
            mSourceList = sourceList;
            mSourceList = DMUtil.toRenamedSources(mSourceList);

            dispVideoSelectList(mode, mSourceRenameString, mSourceList);

            // Modes other than 0 and 1 leave the switch as it was. Because the checked listener is
            // already attached, a setChecked that changes the state runs onCheckedChanged, which
            // sends the mode to the control.
            if (mode == 0) {
                mSwitch.setChecked(false);
            } else if (mode == 1) {
                mSwitch.setChecked(true);
            }

            // Only mode 0 disables the list; refresh never re-enables it here.
            if (mode == 0)
                mListView.setEnabled(false);

        } else {
            mVideoSlectlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the video select source list.
     */
    private boolean dispVideoSelectList(int mode, String selectStr, String[] sourceList) {
        // Without renderer info no adapter is built, and the executing flag in HomeStatusHolder is
        // cleared before returning false.
        if (this.mRendererInfo == null) {
            LogUtil.w("RendererInfo is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return false;
        }

        // The source list is used only when the adapter is first built; later calls update just
        // the mode and the renamed source. onPaused nulls the adapter so that a later refresh
        // shows a new list.
        if (mAdapter == null) {
            mAdapter = new VideoSelectAdapter(getContext(), sourceList, mode, mRendererInfo,
                    mControl, selectStr);

        } else {
            mAdapter.updateMode(mode, mSourceRenameString);
        }
        mListView.setAdapter(this.mAdapter);
        mListView.setOnItemClickListener(mAdapter);

        return true;
    }

    @Override
    public String getTitleString() {
        // OptionView uses getTitleStringId when it is nonzero, so this null is not shown.
        return null;
    }

    @Override
    public int getTitleStringId() {
        return R.string.videoselect_title;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Uninitialising and nulling the control makes the next refresh create a fresh one with
        // the same listener.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        // The listener is kept so that a new control created by refresh still receives
        // notifications.
        mAdapter = null;

        super.onPaused();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Calling setChecked with the state the switch already has does not fire this listener
        // again, so the calls below do not recurse.
        SoundEffect.start(1);

        int mode;
        int logValue;
        String logLabel;
        String source;
        if (!isChecked) {
            mSwitch.setChecked(false);
            mode = 0;
            logValue = 0;
            logLabel = "Off";
            // Turning off sends an empty source; turning on sends the last known selected source
            // and refreshes its renamed form for the adapter.
            source = "";

        } else {
            mSwitch.setChecked(true);
            mode = 1;
            logValue = 1;
            logLabel = "On";
            source = mSourceString;
            mSourceRenameString = DMUtil.toRenamedSource(source);
        }

        if (mControl != null) {
            mControl.setVideoSelect(mode, source);
        }
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,"Video Select", logLabel, 0);

        if (mAdapter != null) {
            if (logValue == 1)
                mListView.setEnabled(true);
            else
                mListView.setEnabled(false);

            // logValue always equals mode, 0 or 1, so the adapter gets the same mode that was
            // sent.
            mAdapter.updateMode(logValue, mSourceRenameString);
        }
    }

    /**
     * Sends a mode and source to HomeControl on a background thread and clears mTask when it
     * finishes or is cancelled.
     */
    private class SendVideoSelect extends AsyncTask<Void, Void, Void> {

        private int mValue = 0;
        private String mStr = "";

        public SendVideoSelect(int value, String source) {
            mValue = value;
            mStr = source;
        }

        @Override
        protected void onPreExecute() {
            LogUtil.d("onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            LogUtil.d("doInBackground start");

            HomeStatusHolder.getHomeControl().setVideoSelectStatus(mValue, mStr);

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

}
