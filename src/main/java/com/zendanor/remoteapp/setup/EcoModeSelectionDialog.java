/*
 * Presents the eco mode choice as a dialog, with three text choices (Off, Auto, On) below a meter
 * image cropped to the current eco meter reading. The layout's fourth choice slot is hidden.
 * setEcoModeControl has to be called before the dialog is created, because onCreate reads the
 * status through that control to draw the meter and select the current mode. A tap selects one
 * choice, sends its mode code through the control and reports it to the EcoSetup right-to-left
 * pane listener. The dialog itself is the click listener for all three choices.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class EcoModeSelectionDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {
  /**
   * Holds the EcoSetup pane listener only while onClick notifies it.
   */
  public class RightToLeftPainNotify {
    private EcoSetup.RightToLeftPainListener mRightToLeftPainListener = null;

    public void setListener(EcoSetup.RightToLeftPainListener listener) {
      mRightToLeftPainListener = listener;
    }

    public void removeListener() {
      mRightToLeftPainListener = null;
    }
  }
  private TextView mOnView;
  private TextView mOffView;
  private TextView mAutoView;
  private Resources mResources;
  private ImageView mMeterImage;
  private Bitmap mMeterFull;
  private EcoModeControl mControl;
  private EcoModeListener mEcoModeListener;
  /**
   * Filled in onCreate in the order Off, Auto, On, giving positions 0, 1, 2 that onClick selects
   * by.
   */
  private List<TextView> mItemTextList = new ArrayList<TextView>();
  private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

  public EcoModeSelectionDialog(Context context, int theme, boolean mIsFloatingMode) {
    super(context, theme);
    mResources = context.getResources();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtil.IN();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.eco_common_dialog);
    findViewById(R.id.meter_area).setVisibility(View.VISIBLE);

    mMeterFull = BitmapFactory
        .decodeResource(mResources, R.drawable.eco_meter);

    mMeterImage = (ImageView) findViewById(R.id.meter);
    // mControl must already be set through setEcoModeControl at this point; the status is read
    // once, to draw the meter and to pick the selected choice.
    EcoStatus status = mControl.getEcoStatus(true);

    int meterValue = status.getEcoMeter().getValue();
    LogUtil.d("meterValue = " + meterValue);
    // A zero reading becomes 1, and the reading is scaled so 64 maps to 100 percent: 16 gives 1600
    // / 64 = 25.
    if (meterValue == 0) {
      meterValue = 1;
      LogUtil.d("meterValue (offset) = " + meterValue);
    }
    updateMeter( ( meterValue * 100 ) / 64 );
    mOffView = (TextView) findViewById(R.id.choise1);
    LogUtil.d("mOffView = " + mOffView);
    mOffView.setText( mResources.getString( R.string.wd_off ) );
    mOffView.setOnClickListener(this);
    mAutoView = (TextView) findViewById(R.id.choise2);
    mAutoView.setText( mResources.getString( R.string.wd_eco_auto ) );
    mAutoView.setOnClickListener(this);
    mOnView = (TextView) findViewById(R.id.choise3);
    mOnView.setText( mResources.getString( R.string.wd_on ) );
    mOnView.setOnClickListener(this);
    // The shared eco_common_dialog layout has four choice slots, and only three are used here.
    findViewById(R.id.choise4).setVisibility(View.GONE);

    mItemTextList.add(mOffView);
    mItemTextList.add(mAutoView);
    mItemTextList.add(mOnView);

    int value = status.getEcoMode().getMode();
    LogUtil.d("value = " + value);
    // Mode codes are 0 off, 1 on, 2 auto; any other code leaves no choice selected.
    switch (value) {
    case 0:
      mOffView.setSelected(true);
      break;
    case 1:
      mOnView.setSelected(true);
      break;
    case 2:
      mAutoView.setSelected(true);
      break;
    }
  }

  /**
   * Shows the left value percent of the full meter bitmap at full height; a 300-pixel-wide image
   * at 40 percent is shown 120 pixels wide.
   */
  public void updateMeter( int value ) {
    int w = mMeterFull.getWidth();
    int h = mMeterFull.getHeight();
    LogUtil.d("w = " + w);
    LogUtil.d("h = " + h);
    Bitmap newBitmap = Bitmap.createBitmap( mMeterFull, 0, 0,
        ( w * value ) / 100, h, null, true );
    mMeterImage.setImageBitmap(newBitmap);
  }
  public void setEcoModeControl(EcoModeControl control) {
    mControl = control;
  }

  @Override
  public void onClick(View view) {
    SoundEffect.start(1);
    int selectMode = 0;
    int index = 0;
    // Off is position 0, Auto position 1 and On position 2, while the mode codes sent are 0, 2 and
    // 1; a view matching none keeps the defaults and is handled as Off.
    if (view == mOffView) {
      LogUtil.d("mOffView");
      selectMode = 0;
      index = 0;
    } else if (view == mAutoView) {
      LogUtil.d("mAutoView");
      selectMode = 2;
      index = 1;
    } else if (view == mOnView) {
      LogUtil.d("mOnView");
      selectMode = 1;
      index = 2;
    }

    // Clear every choice before selecting the tapped one, so exactly one stays selected.
    for (TextView textView : mItemTextList) {
      textView.setSelected(false);
    }
    mItemTextList.get(index).setSelected(true);

    // The new mode goes to the control before the pane listener is told, using the same code.
    mControl.setEcoMode(selectMode);

    // The listener is fetched from EcoSetup.InstanceHolder at tap time and held in
    // mToLeftPainNotify only around the onModeUserChanged call.
    EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
    mToLeftPainNotify.setListener(listener);
    listener.onModeUserChanged(selectMode);
    mToLeftPainNotify.removeListener();
  }

}
