/*
 * Shows a dialog for controlling an amplifier attached to the current renderer, built from the
 * renderer's amplifier capability objects when the dialog is created. initialize fills a power
 * section and an input source section, and hides each one when its capability object is null or
 * reports no control. When the renderer supports AMP control commands, both sections are lists
 * whose rows map by position to command numbers sent through setAmpControl. Otherwise power uses
 * fixed On and Standby cells, and the input list sends the chosen source name directly. onClick
 * handles the cells and the done button, and onItemClick handles the lists and also reports
 * tracking events.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.List;

public class AmplifierDialog extends CommonDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int        INPUT_LIST_ID         = R.id.amplifier_input_list;
    private static final int        POWER_LIST_ID         = R.id.amplifier_power_list;
    private static final int        ITEM_TEXT_LAYOUT      = R.layout.item_text;
    private static final int        LIST_CELL_HEIGHT      = R.dimen.common_dialog_cell_height;
    private static final int        LIST_CELL_DIVIDER_HEIGHT = R.dimen.common_dialog_cell_divider_height;
    /**
     * These labels serve both as the texts of the fixed power cells and as the labels of the
     * tracking events sent in onItemClick.
     */
    private static final String     ON                    = "On";
    private static final String     STANDBY               = "Standby";
    private static final String     ON_STANDBY            = "On/Standby";
    private static final int        POWER_ON_ID           = R.id.amplifier_power_on;
    private static final int        POWER_STANDBY_ID      = R.id.amplifier_power_standby;
    private static final int        POWER_DIVIDER_ID      = R.id.amplifier_power_divider;

    private static final String     PARAM_STRING_POWER       = "power";
    private static final String     PARAM_STRING_INPUTSOURCE = "inputsource";

    /**
     * The layout the caller supplies must contain every id looked up in initialize.
     * amplifier_title must be a VariableSizeTextView and the two section layouts must be
     * LinearLayoutEx, or the casts fail.
     */
    private int                     mLayoutId;
    private RendererInfo            mRendererInfo;
    private ListView                mListView;
    private ListView                mPowerListView;
    private TextView                mPowerOn;

    private HomeControl             mHomeControl          = null;

    /**
     * Decides both the mode of each section (command list or fixed cells and names) and whether
     * the command number lists below are filled.
     */
    private boolean                 mIsAvailableSetAMPControl = false;
    /**
     * Each list runs parallel to its adapter, so entry i holds the command number for row i. A
     * list stays null unless AMP control is available and its capability object is non-null.
     */
    private List<Integer>           mAmpInputSourceCmdNoList;
    private List<Integer>           mAmpPowerCmdNoList;

    public AmplifierDialog(Context context, int theme, int layoutId,
            DlnaManagerCommon manager) {
        super(context, theme);
        mLayoutId = layoutId;
        // The renderer is read once here, and both initialize and onItemClick query it for
        // amplifier capabilities.
        mRendererInfo = manager.getRenderer();

        // Every power and input command from this dialog goes through this shared control object.
        mHomeControl = HomeStatusHolder.getHomeControl();
    }

    private void close() {
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key acts only on release. Returning true keeps super from handling the same
        // release, so the dialog is dismissed once, with the click sound.
        if ((KeyEvent.KEYCODE_BACK == event.getKeyCode())
                && (KeyEvent.ACTION_UP == event.getAction())) {
            SoundEffect.start(1);
            close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savesInstanceState) {
        super.onCreate(savesInstanceState);

        // The content view has to be set before initialize, because initialize looks up every view
        // by id in this layout.
        setContentView(mLayoutId);
        initialize();
    }

    private void initialize() {
        VariableSizeTextView title = (VariableSizeTextView)findViewById(R.id.amplifier_title);
        title.setText(getContext().getResources().getString(R.string.wd_app_preferences_amp_control));

        ((ImageButton)findViewById(R.id.amplifier_done)).setOnClickListener(this);

        // AMP control setting for P2P and DLNA
        OperationAmplifier.AmplifierCommands amplifierCommands = mRendererInfo.getAmplifierCommands();
        // A missing commands object counts the same as a renderer that reports no AMP control.
        mIsAvailableSetAMPControl = (null != amplifierCommands) && amplifierCommands.getSetAMPControl();
        // This result may be null. A null power object is treated as power control being
        // unavailable, so the power section is hidden.
        OperationAmplifier.Power    amplifierPower      = mRendererInfo.getAmplifierPower();
        if (mIsAvailableSetAMPControl) {
            if (null != amplifierPower) {
                // Power command numbers are stored only in AMP control mode; onItemClick reads
                // them only for the power list, which exists only in that mode.
                mAmpPowerCmdNoList = amplifierPower.getCmdNoIntegerList();
            }
        }

        // Visibility of the whole power section depends only on this flag; the AMP control flag
        // only picks how the section is drawn.
        boolean is_available_power = (null != amplifierPower) && amplifierPower.getControl();

        LinearLayoutEx  mPower = (LinearLayoutEx)findViewById(R.id.amplifier_power_layout);
        mPowerListView = (ListView) findViewById(R.id.amplifier_power_list);
        View mPowerListViewOn       = findViewById(POWER_ON_ID);
        View mPowerListViewStandby  = findViewById(POWER_STANDBY_ID);
        View mPowerListViewDiver    = findViewById(POWER_DIVIDER_ID);

        // power_type stays 0 unless the fixed-cell branch reads the real type from the power
        // object.
        int power_type = 0;

        if (is_available_power) {
            if (mIsAvailableSetAMPControl) {
                // Power commands are shown as a list when AMP control commands are available

                if(null != mPower){
                    mPower.setVisibility(View.VISIBLE);
                }
                if (null != mPowerListViewOn) {
                    mPowerListViewOn.setVisibility(View.GONE);
                }

                if (null != mPowerListViewStandby) {
                    mPowerListViewStandby.setVisibility(View.GONE);
                }

                if (null != mPowerListViewDiver) {
                    mPowerListViewDiver.setVisibility(View.GONE);
                }

                if(null != mPowerListView){
                    mPowerListView.setVisibility(View.VISIBLE);
                }

                // Row i shows display name i, and onItemClick relies on mAmpPowerCmdNoList having
                // the same order.
                ListAdapter mPowerAdapter = new ArrayAdapter<String>(
                        getContext(), ITEM_TEXT_LAYOUT, amplifierPower.getDispNameStringList());

                mPowerListView.setAdapter(mPowerAdapter);
                mPowerListView.setOnItemClickListener(this);

                // The list gets a fixed height of row count times (cell + divider) so that every
                // row fits inside the outer ScrollView; for example, 3 names with a 48px cell and
                // a 1px divider give 147px.
                int height_single_cell = getContext().getResources().getDimensionPixelSize(LIST_CELL_HEIGHT)
                        + this.getContext().getResources().getDimensionPixelSize(LIST_CELL_DIVIDER_HEIGHT);
                int list_height = height_single_cell * amplifierPower.getDispNameStringList().size();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , list_height);
                mPowerListView.setLayoutParams(lp);
            } else {
                if(null != mPower){
                    mPower.setVisibility(View.VISIBLE);
                }

                if (null != mPowerListViewOn) {
                    mPowerListViewOn.setVisibility(View.VISIBLE);
                }

                if (null != mPowerListViewStandby) {
                    mPowerListViewStandby.setVisibility(View.VISIBLE);
                }

                if (null != mPowerListViewDiver) {
                    mPowerListViewDiver.setVisibility(View.VISIBLE);
                }

                if(null != mPowerListView){
                    mPowerListView.setVisibility(View.GONE);
                }

                // In the fixed-cell mode, type 1 gives separate On and Standby cells, and any
                // other type gives one On/Standby cell with Standby hidden.
                power_type = amplifierPower.getType();

                mPowerOn     = (TextView) findViewById(R.id.amplifier_power_on);
                TextView mPowerStandBy  = (TextView) findViewById(R.id.amplifier_power_standby);

                if (power_type == 1) {
                    mPowerOn.setText(ON);
                    mPowerStandBy.setText(STANDBY);
                    mPowerOn.setOnClickListener(this);
                    mPowerStandBy.setOnClickListener(this);
                } else {
                    // In toggle mode the On cell sends the power command on click; see onClick.
                    mPowerOn.setText(ON_STANDBY);
                    mPowerOn.setOnClickListener(this);
                    if(null != mPowerStandBy){
                        mPowerStandBy.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if(null != mPower){
                mPower.setVisibility(View.GONE);
            }
        }

        OperationAmplifier.InputSource amplifierInputSource = mRendererInfo.getAmplifierInputSource();
        // Input command numbers are kept only in AMP control mode, matching the branch in
        // onItemClick that reads them.
        if (mIsAvailableSetAMPControl) {
            if (null != amplifierInputSource) {
                mAmpInputSourceCmdNoList = amplifierInputSource.getCmdNoIntegerList();
            }
        }

        // As with power, a null input source object is treated as input source control being
        // unavailable.
        boolean isAvailable_input_source = (null != amplifierInputSource) && amplifierInputSource.getControl();
        LinearLayoutEx  mInput = (LinearLayoutEx)findViewById(R.id.amplifier_input_layout);
        if (isAvailable_input_source) {
            mListView = (ListView) findViewById(INPUT_LIST_ID);

            // The rows are the source names, and in the fallback mode the chosen name itself is
            // the value sent.
            ListAdapter adapter = new ArrayAdapter<String>(
                    getContext(), ITEM_TEXT_LAYOUT, amplifierInputSource.getSourceStringList());

            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this);

            // The input list uses the same height rule as the power list, so with 4 sources and a
            // 49px row it is 196px tall.
            int height_single_cell = getContext().getResources().getDimensionPixelSize(LIST_CELL_HEIGHT)
                    + this.getContext().getResources().getDimensionPixelSize(LIST_CELL_DIVIDER_HEIGHT);
            int list_height = height_single_cell * amplifierInputSource.getSourceStringList().size();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, list_height);
            mListView.setLayoutParams(lp);
        } else {
            if(null!=mInput){
                mInput.setVisibility(View.GONE);
            }
        }
        ((ScrollView)findViewById(R.id.amplifier_scrollview)).smoothScrollTo(0, 0);
    }

    public void onClick(View v) {
        int id = v.getId();

        // Standby sends power off and On sends power on; neither closes the dialog.
        if (id == POWER_STANDBY_ID) {/*AmpPower_StandBy*/
            mHomeControl.setAmplifierPower(false);
        } else if (id == POWER_ON_ID) {/*AmpPower_On*/
            // The single On/Standby toggle cell shares this id and sends the same power command.
            mHomeControl.setAmplifierPower(true);
        } else if (id == R.id.amplifier_done) {
            SoundEffect.start(1);
            close();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click sound plays for every item click, before the null item check.
        SoundEffect.start(1);

        Object   item = parent.getItemAtPosition(position);
        if(item == null) {
            return ;
        }

        // The branch is chosen by which view raised the click, not by row content.
        int parentId = parent.getId();
        if (parentId == POWER_ON_ID) {
            mHomeControl.setAmplifierPower(true);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                    "AMP Control", ON, 0);
        } else if (parentId == POWER_STANDBY_ID) { /*setAmplifierPower_StandBy*/
            mHomeControl.setAmplifierPower(false);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                    "AMP Control", STANDBY, 0);
        } else if (parentId == POWER_LIST_ID) {
            // For an ArrayAdapter the row id equals its position, so the second row (id 1) sends
            // mAmpPowerCmdNoList entry 1.
            mHomeControl.setAmpControl(PARAM_STRING_POWER, mAmpPowerCmdNoList.get((int)id));
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                    "AMP Control", ON_STANDBY, 0);
        } else if (parentId == INPUT_LIST_ID) { /*setAmplifierInput_OptionList*/
            if (mIsAvailableSetAMPControl) {
                // Sends the command number for this row, then looks up the source name to report
                // in tracking.
                mHomeControl.setAmpControl(PARAM_STRING_INPUTSOURCE, mAmpInputSourceCmdNoList.get((int)id));

                // The command number is 1-based and selects the source name for tracking
                int cmd_value = mAmpInputSourceCmdNoList.get((int)id);
                OperationAmplifier.InputSource amplifierInputSource = mRendererInfo.getAmplifierInputSource();
                boolean isAvailable_input_source = amplifierInputSource.getControl();
                // siurceString is replaced only when the input source object reports control.
                String siurceString = new String();
                if (isAvailable_input_source) {
                    siurceString = amplifierInputSource.getSourceStringList().get(cmd_value - 1);
                }

                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl,
                        "AMP Control", siurceString, 0);
            } else {
                // Without AMP control, the row's own text is sent as the input name.
                mHomeControl.setAmplifierInput((String) mListView.getAdapter().getItem(
                        position));
            }
        }

    }

}
