/*
 * Shows the renderer's picture mode as a selectable list, plus two text panels that dump the
 * device's picture-mode capability and the last status obtained. refresh must supply the
 * DlnaManagerCommon before show, which creates a PictureModeControl once per showing, reads the
 * current mode and then builds the views. dismiss uninitializes the control and clears the cached
 * state, so the next show starts fresh. Status notifications update the current command number and
 * move the highlight to the matching row, and tapping a row sends that row's command number to the
 * control. CustomAdapter draws each row as a checkable item and checks the row whose command
 * number equals the current value.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.PictureModeControl;
import com.zendanor.remoteapp.service.PictureModeListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupPictureMode;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.Values;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class PictureModeDialog extends CommonDialog {
    /** DlnaManager instance */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private PictureMode mPictureMode = null;
    private PictureModeControl mPictureModeControl = null;
    /**
     * True between a show that created the control and the next dismiss, so repeated show calls
     * reuse one control and notifications arriving after dismiss are ignored.
     */
    private boolean mPictureModeCtrlAvailabled = false;
    /** SetupPictureMode instance*/
    private SetupPictureMode mSetupPictureMode = null;

    private ImageView mBackBtn = null;
    private TextView mSetupData = null;
    private TextView mGetData = null;
    private VariableSizeTextView mTitle = null;

    /** Picture mode list */
    private AbsListView mPictureView = null;
    /** The adapter */
    private CustomAdapter mCustomAdapter = null;

    /**
     * The command number the device reports as current, or -1 until a PictureMode value is read;
     * the adapter compares it with each row's getCmdNoInt(-1). dismiss does not reset it.
     */
    private int mCurrentCmdNo = -1;

    /**
     * Creates a PictureModeDialog
     * @param context
     * @param theme
     */
    public PictureModeDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();
        setContentView(R.layout.picture_mode);
    }

    @Override
    public void show() {
        super.show();
        LogUtil.IN();

        // If getPictureMode returns null, mCurrentCmdNo keeps whatever value it had before.
        if (false == mPictureModeCtrlAvailabled) {
            mPictureModeControl = mDlnaManagerCommon.createPictureModeControl(mOnPictureModeListener, true);
            mPictureMode = mPictureModeControl.getPictureMode(false);
            if (mPictureMode != null) {
                mCurrentCmdNo = mPictureMode.getValue();
            }
            mPictureModeCtrlAvailabled = true;
        }

        // initialize runs on every show, reading the capability again and rebuilding the adapter
        // from mCurrentCmdNo.
        initialize();
    }

    @Override
    public void dismiss() {
        LogUtil.IN();
        // Clearing these makes the next show recreate the control and read the capability again;
        // resetting the flag also stops onNotify from updating the views.
        if (true == mPictureModeCtrlAvailabled) {
            mPictureModeControl.unInit();
            mPictureModeControl = null;
            mPictureMode = null;
            mSetupPictureMode = null;
            mPictureModeCtrlAvailabled = false;
        }
        super.dismiss();
    }

    /** Initialize */
    protected void initialize() {
        // getRenderer is called without a null check, so refresh must already have supplied a
        // manager.
        mSetupPictureMode = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupPictureMode();

        mTitle = (VariableSizeTextView) findViewById(R.id.picture_mode_title);
        mTitle.setText(getContext().getString(R.string.picture_mode_title));

        // Return button
        mBackBtn = (ImageView) findViewById(R.id.picture_mode_return);

        mSetupData = (TextView) findViewById(R.id.setup_data);
        mGetData = (TextView) findViewById(R.id.get_data);

        mPictureView = (AbsListView) findViewById(R.id.picture_mode_gridlist);

        // With no capability data the list gets no adapter and no click listener, while both text
        // panels still render with blank fields.
        if (mSetupPictureMode != null) {
            mCustomAdapter = new CustomAdapter(getContext(),
                    mCurrentCmdNo, mSetupPictureMode.getPictureList(), mSetupPictureMode);
            mPictureView.setAdapter(mCustomAdapter);
            mPictureView.setOnItemClickListener(mOnItemClickListener);
        }

        setSetupData();
        setGetData();

        mBackBtn.setOnClickListener(mClickListener);
    }

    /**
     * The -1 sentinels print as empty fields, and flags print as 1 or 0; for example, control
     * true, get enabled and set disabled give "Control : 1", "GetPictureMode : 1" and
     * "SetPictureMode : 0". Each list entry adds a DispName line and a CmdNo line.
     */
    private void setSetupData() {
        List<Values> pictureMode = new ArrayList<Values>();
        String dispName = null;
        String cmdNo = null;
        int control = -1;
        int getPictureMode = -1;
        int setPictureMode = -1;

        if (mSetupPictureMode != null) {
            if (mSetupPictureMode.getDispName() != null)
                dispName = mSetupPictureMode.getDispName();
            if (mSetupPictureMode.getCmdNo() != null)
                cmdNo = mSetupPictureMode.getCmdNo();
            // A null or empty list leaves pictureMode as the empty list, so the loop below adds
            // nothing.
            if (mSetupPictureMode.getPictureList() != null
                    && mSetupPictureMode.getPictureList().size() > 0)
                pictureMode = mSetupPictureMode.getPictureList();
            control = (mSetupPictureMode.isControl() == true ? 1 : 0);
            getPictureMode = (mSetupPictureMode.isEnableGetPictureMode() == true ? 1 : 0);
            setPictureMode = (mSetupPictureMode.isEnableSetPictureMode() == true ? 1 : 0);
        }

        StringBuffer sb = new StringBuffer();
        sb.append("Setup");
        sb.append("\n");
        sb.append("Control : " + (control == -1 ? "" : control ));
        sb.append("\n");
        sb.append("DispName : " + (dispName == null ? "" : dispName));
        sb.append("\n");
        sb.append("FuncName : " + (cmdNo == null ? "" : cmdNo));
        sb.append("\n");
        for (Values pictureInfo : pictureMode) {
            sb.append("DispName : " + pictureInfo.getDispName());
            sb.append("\n");
            sb.append("CmdNo : " + pictureInfo.getCmdNo());
            sb.append("\n");
        }
        sb.append("GetPictureMode : " + (getPictureMode == -1 ? "" : getPictureMode));
        sb.append("\n");
        sb.append("SetPictureMode : " + (setPictureMode == -1 ? "" : setPictureMode));
        sb.append("\n");
        mSetupData.setText(sb);
    }

    private void setGetData() {
        // Only status 1 refreshes the panel and the selection; any other status leaves the
        // previous text and checked row in place.
        if (mPictureMode != null && mPictureMode.getStatus() == 1) {
            StringBuffer sb = new StringBuffer();
            sb.append("GetEcoMode");
            sb.append("\n");
            sb.append("Status : " + mPictureMode.getStatus());
            sb.append("\n");
            sb.append("Value : " + mPictureMode.getValue());
            sb.append("\n");
            mGetData.setText(sb);

            // updateDisp sets mCurrentCmdNo from the same PictureMode before calling here, so the
            // checked row matches the Value shown.
            if (mCustomAdapter != null) {
                mCustomAdapter.update(mCurrentCmdNo);
                mCustomAdapter.notifyDataSetChanged(); // refresh view
            }
        }
    }

    private void updateDisp(PictureMode mode) {
        LogUtil.d("updateDisp : " + mode);
        if (mode != null) {
            mPictureMode = mode;
            mCurrentCmdNo = mPictureMode.getValue();
            setGetData();
        }
    }

    private PictureModeListener mOnPictureModeListener = new PictureModeListener() {
        @Override
        public void onNotifyStatusObtained(PictureMode status) {
        }

        @Override
        public void onNotify(PictureMode status) {
            // Ignores notifications while no control is active.
            if (status != null && mPictureModeCtrlAvailabled == true) {
                LogUtil.d("mOnPictureModeListener, PictureMode Status : " + status.getStatus());
                updateDisp(status);
            }
        }
    };

    private void setPictureMode(int setValue) {
        if (mPictureModeControl != null)
            mPictureModeControl.setPictureMode(setValue);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(1);
            if (mCustomAdapter != null) {
                // The highlight is not moved here; it moves only when the control reports the new
                // mode through onNotify.
                int key = mCustomAdapter.getItemTitle(position).getCmdNoInt(-1);
                setPictureMode(key);
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            SoundEffect.start(1);
            if (v.getId() == R.id.picture_mode_return) {
                LogUtil.d("close push");
                dismiss();
            }
        }
    };

    /**
     * Sets the DlnaManagerCommon used by this dialog.
     * @param dlnaManagerCommon the DlnaManagerCommon instance
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        // This only stores the manager and, unlike OptionsDialog, redraws nothing, so it must be
        // called before show.
        mDlnaManagerCommon = dlnaManagerCommon;
    }

    /**
     * Clicks in this dialog find their row through getItemTitle, not through getItem or getItemId.
     */
    public static class CustomAdapter extends BaseAdapter {

        static class ViewHolder {
            Checkable mCheckView;
            private TextView mText = null;
        }
        private ViewHolder mViewHolder = null;
        private Context mContext;
        private LayoutInflater mInflater = null;
        private SetupPictureMode mSetupPictureMode;
        private List<Values> mArrayList = new ArrayList<Values>();
        private int mCurrentValue = 0;

        public CustomAdapter(Context context, int curVal, List<Values> arrayList, SetupPictureMode setupPictureMode) {
            mInflater = LayoutInflater.from(context);
            // The capability's list is kept by reference, not copied.
            this.mArrayList = arrayList;
            this.mCurrentValue = curVal;
            this.mContext = context;
            this.mSetupPictureMode = setupPictureMode;
        }

        public void update(int valCmdNo){
            this.mCurrentValue = valCmdNo;
        }

        public Values getItemTitle(int position) {
            return mArrayList.get(position);
        }

        public int getCount() {
            return mArrayList.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag. The row root is cast to
            // Checkable, so the root of the option_list_select layout must implement Checkable.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.option_list_select, parent, false);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mCheckView = (Checkable) convertView;

            mViewHolder.mText = (TextView) convertView
                    .findViewById(R.id.mode_name);
            if (mViewHolder.mText != null) {
                String dispName = mArrayList.get(position).getDispName();
                // The display name is turned into a string resource id supplied by the capability;
                // without capability data the raw name is shown.
                if (mSetupPictureMode != null) {
                    int stringId = mSetupPictureMode.getPictureListDispNameStringId(dispName);
                    dispName = mContext.getResources().getString(stringId);
                }
                mViewHolder.mText.setText(dispName);
            }
            // For example, with mCurrentValue 3 the row whose command number is 3 is checked and
            // bold, and every other row is set unchecked and normal, which also resets recycled
            // rows.
            if (mCurrentValue == mArrayList.get(position).getCmdNoInt(-1)) {
                mViewHolder.mCheckView.setChecked(true);
                if (mViewHolder.mText != null) {
                    mViewHolder.mText.setTypeface(null, Typeface.BOLD);
                }
            } else {
                mViewHolder.mCheckView.setChecked(false);
                if (mViewHolder.mText != null) {
                    mViewHolder.mText.setTypeface(null, Typeface.NORMAL);
                }

            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Same effect as update: neither method calls notifyDataSetChanged, so the caller must
         * call it to redraw.
         */
        public void setvalue(int value) {
            mCurrentValue = value;
        }

    }
}
