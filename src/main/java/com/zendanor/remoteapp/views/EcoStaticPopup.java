/*
 * Shows a dialog for picking the eco mode (off, on or auto) and a meter image cropped to the
 * current eco meter reading. The constructor builds an EcoModeControl whose listener redraws the
 * meter on each notify. onCreate wires the three mode labels and the setup button, and refresh
 * must then run with the manager to load the meter bitmap, highlight the current mode and schedule
 * a meter read two seconds later. A mode click sends the mode to the device, updates the
 * StaticEcoView icon given through setStaticEcoMode, and re-reads the meter after the same delay.
 * The setup button opens the Setup screen, or an alert on a demo renderer, and onPaused releases
 * the setup-lock control that refresh creates.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EcoStaticPopup extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {
    /**
     * Set on each refresh; createSetupLockControl and the model-type check read its renderer.
     */
    private DlnaManagerCommon mDlnaManagerCommon;

    private EcoModeControl mControl;
    /**
     * Created in refresh only when the renderer offers setup lock get and control; it is null
     * otherwise and after onPaused, which isSetupLock treats as unlocked.
     */
    private SetupLockControl mSetupLockControl;

    private Resources mResources;

    private StaticEcoView mStaticEcoView;

    /**
     * Full-width meter image decoded in refresh; updateMeter crops slices from it, so no meter
     * update may run before refresh has.
     */
    private Bitmap mMeterFull;
    private ImageView mMeterImage;

    private TextView mOff;
    private TextView mAuto;
    private TextView mOn;

    private DialogManager mDialog;

    private int mCmdNo;

    /**
     * True when the renderer reports model type -1; the popup then shows a fixed full meter and
     * auto mode without reading the device, and the setup button shows the demo alert instead.
     */
    private boolean mIsDemoAVR;

    /**
     * Filled in onCreate in the order off, on, auto so that the list index equals the mode number
     * (0 off, 1 on, 2 auto), which refresh uses to pick the label to highlight.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();

    public EcoStaticPopup(Context context, int theme, DlnaManagerCommon common) {
        super(context, theme);
        mResources = context.getResources();
        // The control is built once here, so its listener feeds meter updates for the dialog's
        // whole life, not just after refresh.
        mControl = common.createEcoModeControl(mEcoModeListener);
    }

    public void setStaticEcoMode(StaticEcoView staticEcoView) {
        mStaticEcoView = staticEcoView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.IN();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eco_static_popup);

        mOff = (TextView) findViewById(R.id.off);
        mAuto = (TextView) findViewById(R.id.auto);
        mOn = (TextView) findViewById(R.id.on);

        mOff.setOnClickListener(this);
        mAuto.setOnClickListener(this);
        mOn.setOnClickListener(this);

        mTextViewList.add(mOff);
        mTextViewList.add(mOn);
        mTextViewList.add(mAuto);

        // Every label starts unselected; refresh later highlights the current mode.
        for(TextView tv: mTextViewList) {
            tv.setTextAppearance(EcoStaticPopup.this.getContext(), R.style.EcoModeNotSelectedText);
        }

        View mSetupButton = findViewById(R.id.setupButton);
        mSetupButton.setOnClickListener(this);
    }

    @Override
    public void onPaused() {
        if (mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon common) {
        LogUtil.IN();

        mDlnaManagerCommon = common;
        // Done before the setup button can be pressed so isSetupLock has a control to ask; it does
        // nothing if a control already exists.
        createSetupLockControl(mDlnaManagerCommon);

        EcoStatus status = mControl.getEcoStatus(true);
        mIsDemoAVR = (mDlnaManagerCommon.getRenderer().getModelType() == -1);
        mMeterFull = BitmapFactory.decodeResource(mResources, R.drawable.eco_meter);
        mMeterImage = (ImageView) findViewById(R.id.meter);

        // Shows a 1% sliver until the delayed read fills in the real level; a 0% width would make
        // Bitmap.createBitmap throw.
        updateMeter(1);

        // Handler() binds to the calling thread's looper, so refresh must run on a thread that has
        // one, normally the UI thread; delayFunc then runs there 2000 ms later.
        new Handler().postDelayed(delayFunc, 2000);
        int modeValue = 0;
        if(mIsDemoAVR) {
            modeValue = 2;
        } else {
            EcoMode mode = status.getEcoMode();
            modeValue = mode.getMode();
        }
        // The index works because mTextViewList order matches the mode numbers; a mode value
        // outside 0 to 2 would throw IndexOutOfBoundsException.
        mTextViewList.get(modeValue).setTextAppearance(EcoStaticPopup.this.getContext(), R.style.EcoModeSelectedText);
    }

    /**
     * Reads the meter after a delay and turns it into a percentage on a 0 to 64 scale: 32 gives 32
     * * 100 / 64 = 50, and the demo value 64 gives 100.
     */
    private final Runnable delayFunc = new Runnable() {

        @Override
        public void run() {
            int meterValue = 0;
            if(mIsDemoAVR) {
                meterValue = 64;
            } else {
                meterValue = mControl.getEcoStatus(true).getEcoMeter().getValue();
            }
            // A zero reading is raised to 1 so the crop width stays above zero; 1 * 100 / 64 is 1
            // percent after integer division.
            if(meterValue == 0) {
                LogUtil.d("meterValue (offset) = " + 1);
                meterValue = 1;
            }
            updateMeter(meterValue * 100 / 64);
        }
    };

    /**
     * Creates the setup-lock control only when the renderer's capability says setup lock can be
     * both controlled and read; any missing piece leaves the field as it was.
     */
    private void createSetupLockControl(DlnaManagerCommon common) {
    	if (common == null || common.getRenderer() == null) {
    		return;
    	}

		SetupLock setupLock = common.getRenderer().getDeviceCapabilitySetupSetupLock();
		if (setupLock == null || !setupLock.isControl() || !setupLock.isAvailableGetSetupLock()) {
			return;
		}

		// The guard keeps one control per pause cycle; onPaused unInits and clears it so the next
		// refresh makes a new one.
		if (mSetupLockControl == null) {
			mSetupLockControl = common.createSetupLockControl(mOnSetupLockListener, false);
		}
    }

    /**
     * Only onNotify acts; it applies the same zero-to-one offset and 64-step scaling as delayFunc,
     * so pushed and polled readings draw alike.
     */
    private EcoModeListener mEcoModeListener = new EcoModeListener() {

        @Override
        public void onNotifyStatusObtained(EcoStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyModeChanged(int status) {
            LogUtil.IN();
        }

        @Override
        public void onNotify(EcoStatus status) {
            LogUtil.IN();

            int meterValue = status.getEcoMeter().getValue();
            LogUtil.d("meterValue = " + meterValue);
            if(meterValue == 0) {
                LogUtil.d("meterValue (offset) = " + 1);
                meterValue = 1;
            }
            updateMeter(meterValue * 100 / 64);
        }
    };

    /**
     * Both callbacks only log; isSetupLock polls the control instead of relying on these
     * notifications.
     */
    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {
		@Override
		public void onNotifyStatusObtained(SetupLockStatus status) {
            LogUtil.IN();
		}

		@Override
		public void onNotify(SetupLockStatus status) {
            LogUtil.IN();
		}
    };

    /**
     * Crops the left percent share of the full meter: with a 200 px wide image and percent 50 the
     * slice is 200 * 50 / 100 = 100 px. The result must stay between 1 and the image width, since
     * createBitmap rejects a zero width or a region past the source edge.
     */
    private void updateMeter(int percent) {
        int w = mMeterFull.getWidth();
        int h = mMeterFull.getHeight();
        LogUtil.d("w = " + w);
        LogUtil.d("h = " + h);
        Bitmap bm = Bitmap.createBitmap(mMeterFull, 0, 0, w * percent / 100, h, null, true);
        mMeterImage.setImageBitmap(bm);
    }

    private void updateEcoModeIcon(final EcoMode ecoMode) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                mStaticEcoView.setEcoIconButton(ecoMode.getMode());

                return null;
            }
        };
        task.execute();
    }

    /**
     * Show demo dialog
     */
    private void showAlertDemo() {
        // If dialog is already exists, dismiss it.
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        mDialog = new DialogManager(getContext());
        mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared here so a later showAlertDemo does not dismiss a dialog that is already
                // closed.
                mDialog = null;
                SoundEffect.start(1);
                LogUtil.d(getContext().getString(R.string.wd_sentence_28));
                // Resets HomeStatusHolder's function-executing flag once the alert is
                // acknowledged.
                HomeStatusHolder.setFunctionExecuting(false);
            }
        });
        mDialog.show();
    }

	@Override
	public void onClick(View v) {
		// Eco mode: 0 = off, 1 = on, 2 = auto
		int mode = 1;
	    SoundEffect.start(1);
	    if (v.getId() == R.id.setupButton) {
	        if(mIsDemoAVR) {
	            showAlertDemo();
	        } else {
	            // The popup closes only when leaving for Setup; on a demo renderer it stays open
	            // behind the alert.
	            dispSetupEco();
                dismiss();
	        }
	    } else {
    		// All labels are reset first so only the clicked one ends up highlighted; mode keeps
    		// its default of 1 for On, and an unknown view sends 0.
    		for(TextView tv: mTextViewList) {
    			tv.setTextAppearance(EcoStaticPopup.this.getContext(), R.style.EcoModeNotSelectedText);
    		}

    		if(v == mOff) {
    			LogUtil.d("Off");
    			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "ECO", "Off", 0);
    			mOff.setTextAppearance(EcoStaticPopup.this.getContext(), R.style.EcoModeSelectedText);
    			mode = 0;
    		} else if(v == mOn){
    			LogUtil.d("On");
    			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "ECO", "On", 0);
    			mOn.setTextAppearance(EcoStaticPopup.this.getContext(), R.style.EcoModeSelectedText);
    		} else if(v == mAuto){
    			LogUtil.d("Auto");
    			mode = 2;
    			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_BasicControl, "ECO", "Auto", 0);
    			mAuto.setTextAppearance(EcoStaticPopup.this.getContext(), R.style.EcoModeSelectedText);
    		} else {
    			mode = 0;
    		}

            // The mode goes to the device first, then the home screen's eco icon is set to the
            // same number without waiting for a confirmation.
            mControl.setEcoMode(mode);

            mStaticEcoView.setEcoIconButton(mode);

            // The meter is re-read 2000 ms after the change through delayFunc, which fetches fresh
            // status from the control.
            new Handler().postDelayed(delayFunc, 2000);
	    }
	}

    /**
     * Opens Setup through the Home activity with request code 1000, landing on the setup-lock view
     * when setup is locked and on the eco view otherwise.
     */
    private void dispSetupEco() {
        Home home = HomeStatusHolder.getHome();
        if (isSetupLock()) {
    		home.startActivityForResult(Setup.createIntent(home, Setup.SetupType.GENERAL, Setup.SetupViews.VIEW_SETUP_LOCK), 1000);
    	} else {
    		home.startActivityForResult(Setup.createIntent(home, Setup.SetupType.GENERAL, Setup.SetupViews.VIEW_ECO), 1000);
    	}
    }

	private boolean isSetupLock() {
		// No control means the renderer lacks setup-lock support or the dialog was paused, and
		// both count as unlocked.
		if (mSetupLockControl == null) {
			return false;
		}

		// Asks only for the "lock" item of the setup-lock status.
		List<String> filterName = Collections.singletonList("lock");
		SetupLockStatus status = mSetupLockControl.getSetupLock(true, filterName);
		return SetupLockStatus.isSetupLock(status);
    }

}
