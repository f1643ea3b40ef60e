/*
 * Presents the on-screen display choice as a dialog with an explanation text and three choices
 * (Auto, Always On, Off); the fourth slot of the shared layout is hidden. setEcoModeControl must
 * be called before onCreate, which reads the current display code through the control to select a
 * choice. A tap selects one choice, sends its display code through the control and reports it to
 * the EcoSetup right-to-left pane listener.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class EcoOnScreenDisplayDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {
  public class RightToLeftPainNotify {
    private EcoSetup.RightToLeftPainListener mRightToLeftPainListener = null;

    public void setListener(EcoSetup.RightToLeftPainListener listener) {
      mRightToLeftPainListener = listener;
    }

    public void removeListener() {
      mRightToLeftPainListener = null;
    }
  }

  private EcoModeControl mControl;
  private TextView mOnView;
  private TextView mOffView;
  private TextView mAutoView;
  private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();
  /**
   * Order Auto, Always On, Off gives positions 0, 1, 2 for onClick.
   */
  private List<TextView> mItemTextList = new ArrayList<TextView>();
  private Resources mResources;

  public EcoOnScreenDisplayDialog(Context context, int theme, boolean mIsFloatingMode) {
    super(context, theme);
    mResources = context.getResources();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    LogUtil.IN();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.eco_common_dialog);
    TextView explanation = (TextView) findViewById(R.id.explanation);
    explanation.setText( mResources.getString( R.string.wd_eco_osd_explanation ) );

    mAutoView = (TextView) findViewById(R.id.choise1);
    mAutoView.setText( mResources.getString( R.string.wd_eco_auto ) );
    mAutoView.setOnClickListener(this);
    mOnView = (TextView) findViewById(R.id.choise2);
    mOnView.setText( mResources.getString( R.string.wd_eco_osd_alwayson ) );
    mOnView.setOnClickListener(this);
    mOffView = (TextView) findViewById(R.id.choise3);
    mOffView.setText( mResources.getString( R.string.wd_off ) );
    mOffView.setOnClickListener(this);
    findViewById(R.id.choise4).setVisibility(View.GONE);

    mItemTextList.add(mAutoView);
    mItemTextList.add(mOnView);
    mItemTextList.add(mOffView);

    // mControl has to be set by now; display codes are 0 off, 1 always on, 2 auto, and any other
    // code selects nothing.
    EcoStatus status = mControl.getEcoStatus(true);
    int value = status.getEcoMode().getDisplay();
    LogUtil.d("value = " + value);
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

  public void setEcoModeControl(EcoModeControl control) {
    mControl = control;
  }
  @Override
  public void onClick(View view) {
    LogUtil.IN();
    SoundEffect.start(1);
    int selectMode = 0;
    int index = 0;
    // Positions and codes differ: Off is code 0 at position 2, Always On is code 1 at position 1,
    // and any other view is handled as Auto, code 2 at position 0. Only the three choices register
    // this listener.
    if (view == mOffView) {
      selectMode = 0;
      index = 2;
    } else if (view == mOnView) {
      selectMode = 1;
      index = 1;
    } else {
      selectMode = 2;
      index = 0;
    }

    // Clear all choices first, so only the tapped one remains selected.
    for (TextView textView : mItemTextList) {
      textView.setSelected(false);
    }
    mItemTextList.get(index).setSelected(true);

    // The control receives the new code before the pane listener is notified with the same value;
    // mToLeftPainNotify holds the listener only around that call.
    mControl.setEcoDisplay(selectMode);
    EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
    mToLeftPainNotify.setListener(listener);
    listener.onOnScreenDisplayUserChanged(selectMode);
    mToLeftPainNotify.removeListener();
  }

}
