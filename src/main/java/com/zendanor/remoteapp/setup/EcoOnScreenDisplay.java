/*
 * Shows the on-screen display setting as three radio-style rows (Auto, Always On, Off), built from
 * the display code read through an EcoModeControl. initialize clears and rebuilds the rows. A row
 * click restyles the rows, logs an analytics event, sends the display code through the control and
 * reports it to the EcoSetup right-to-left pane listener. Display codes are 0 off, 1 always on and
 * 2 auto, while list positions follow creation order, so the click handler maps each row to both
 * numbers separately.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * On screen display selection setup item
 */
public class EcoOnScreenDisplay extends Setup.SetupViewBase {

  /**
   * Holds the EcoSetup right to left pane listener while notifying it
   *
   */
  public class RightToLeftPainNotify {
    /**
     * Set only while the click handler calls onOnScreenDisplayUserChanged, and null otherwise.
     */
    private EcoSetup.RightToLeftPainListener mRightToLeftPainListener = null;

    public void setListener(EcoSetup.RightToLeftPainListener listener) {
      mRightToLeftPainListener = listener;
    }

    public void removeListener() {
      mRightToLeftPainListener = null;
    }
  }

  /**
   * Positions follow creation order: Auto 0, Always On 1, Off 2; the click handler indexes this
   * list by those positions.
   */
  private List<CheckedTextView> mItemTextList = new ArrayList<CheckedTextView>();
  private View mAutoView;
  private View mAlwaysOnView;
  private View mOffView;
  /**
   * Filled from mContext in initItemLayout and used for the text colors in the click handler; it
   * comes from the same context as mResources.
   */
  private Resources mResource;
  private Resources mResources;
  private Context mContext;

  private LayoutInflater mInflater;
  private ViewGroup mContents;

  private EcoModeControl mControl;
  private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

  /**
   * Event receiver
   */
  private EcoModeListener mEcoModeListener;

  public EcoOnScreenDisplay(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    mResources = context.getResources();
  }

  @Override
  public void initialize(Object payloadObject) {
    // Clearing the container and the list stops repeated initialize calls from adding rows and
    // keeps positions 0 to 2 valid.
    mContents = (ViewGroup) findViewById(R.id.contents_veiw);
    mContents.removeAllViews();
    mItemTextList.clear();

    mInflater = LayoutInflater.from(getContext());
    mControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);
    // Only the display part of the eco mode status is used; a code outside 0 to 2 leaves every row
    // unchecked.
    int value = mControl.getEcoStatus(true).getEcoMode().getDisplay();
    LogUtil.d("value = " + value );

    // Creation order here sets the list positions the click handler relies on.
    mAutoView = initItemLayout( mResources.getString(R.string.wd_eco_auto),
        ( value == 2 ? true : false ) );
    mAlwaysOnView = initItemLayout(mResources.getString(R.string.wd_eco_osd_alwayson),
        ( value == 1 ? true : false ) );
    mOffView = initItemLayout( mResources.getString(R.string.wd_off),
        ( value == 0 ? true : false ) );
  }

  /**
   * Inflates one row without attaching it, styles it checked or unchecked, records its
   * CheckedTextView and adds a click handler, then adds the row to mContents and returns the row
   * root for identity checks.
   */
  private View initItemLayout( String title, boolean selected ) {
    View child = mInflater.inflate(R.layout.setup_item_text_checkbox,
        this,
        false);

    final CheckedTextView item = (CheckedTextView) child.findViewById(R.id.checkedText);
    mResource = mContext.getResources();
    mItemTextList.add(item);
    item.setCheckMarkDrawable(R.drawable.button_checkmark);
    item.setText(title);
    item.setChecked(selected);
    // Whichever branch runs, its radio drawable is the one that shows, replacing button_checkmark.
    if (selected) {
      item.setTypeface(Typeface.DEFAULT_BOLD);
      item.setTextColor(mResource.getColor(R.color.text_color));
      item.setCheckMarkDrawable(R.drawable.settings_radio_button_on);
    } else {
      item.setTypeface(Typeface.DEFAULT);
      item.setTextColor(mResource.getColor(R.color.text_03));
      item.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
    }

    OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View view) {
        LogUtil.IN();
        SoundEffect.start(1);
        for (CheckedTextView textView : mItemTextList) {
          textView.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
        }
        ((CheckedTextView)view).setCheckMarkDrawable(R.drawable.settings_radio_button_on);

        // selectMode: 0 = off, 1 = always on, 2 = auto; index follows the list order
        int selectMode = 0;
        int index = 0;
        // Auto is the else branch, with display code 2 and list position 0; Off is code 0 but
        // position 2, because it was created last.
        if (view == mOffView) {
          selectMode = 0;
          index = 2;
        } else if (view == mAlwaysOnView) {
          selectMode = 1;
          index = 1;
        } else {
          selectMode = 2;
          index = 0;
        }

        // Every row is reset to unchecked styling before the tapped position is marked, so only
        // one row stays bold and checked.
        for (CheckedTextView textView : mItemTextList) {
          textView.setChecked(false);
          textView.setTypeface(Typeface.DEFAULT);
          textView.setTextColor(mResource.getColor(R.color.text_03));
        }
        mItemTextList.get(index).setChecked(true);
        mItemTextList.get(index).setTypeface(Typeface.DEFAULT_BOLD);
        mItemTextList.get(index).setTextColor(mResource.getColor(R.color.text_color));

        // Per-click map from display code to analytics label; code 1, for example, logs Always On.
        HashMap<Integer,String> eLabel = new HashMap<Integer,String>(){	{ put(0,"Off");
    		put(1,"Always On");
    		put(2,"Auto");}};

        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - On Screen Display",eLabel.get(selectMode), 0);

        // The display code is sent to the control before the pane listener hears of it.
        mControl.setEcoDisplay(selectMode);
        //Send result of selection to EcoSetup.
        EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
        // mToLeftPainNotify holds the listener only for the onOnScreenDisplayUserChanged call.
        mToLeftPainNotify.setListener(listener);
        listener.onOnScreenDisplayUserChanged(selectMode);
        mToLeftPainNotify.removeListener();
      }
    };

    mContents.addView(child);
    child.setClickable(true);
    child.setOnClickListener(listener);

    return child;
  }

  @Override
  public int getTitle() {
    return R.string.wd_eco_on_screen_display;
  }

  @Override
  public CharSequence getTitleVariable() {
    return null;
  }

}
