/*
 * Shows the eco mode setting as three radio-style rows (Off, Auto, On) under a meter image that is
 * cropped to the current eco meter reading. initialize obtains an EcoModeControl and reads the
 * current status once. It uses that status to draw the meter, build the rows and check the active
 * one. After that, the control's listener redraws the meter on each onNotify. A row click restyles
 * the rows, logs an analytics event, sends the new mode code through the control and reports it to
 * the EcoSetup right-to-left pane listener. onPaused calls unInit on that control, and the next
 * initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mode selection setup item
 */
public class EcoModeSelection extends Setup.SetupViewBase {

  /**
   * Holds the EcoSetup right to left pane listener while notifying it
   *
   */
  public class RightToLeftPainNotify {
    /**
     * Null except inside a click: the handler stores the listener just before calling
     * onModeUserChanged and clears it right after.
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
   * One CheckedTextView per row, in creation order Off, Auto, On; the click handler picks rows by
   * position in this list, so that order has to match the index values chosen there.
   */
  private List<CheckedTextView> mItemTextList = new ArrayList<CheckedTextView>();
  /**
   * Inflated row roots, kept so the click handler can tell which row was tapped by comparing
   * identity.
   */
  private View mOnView;
  private View mOffView;
  private View mAutoView;
  private Resources mResources;
  private LayoutInflater mInflater;
  private ViewGroup mContents;
  private EcoModeControl mControl;
  private ImageView mMeterImage;
  /**
   * Full meter artwork decoded in initialize; updateMeter shows cropped copies and leaves this
   * bitmap unchanged.
   */
  private Bitmap mMeterFull;
  private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

  /**
   * Event receiver
   */
  private EcoModeListener mEcoModeListener = new EcoModeListener() {
    @Override
    public void onNotify(EcoStatus status) {
      LogUtil.IN();
      // A zero reading is raised to 1 before scaling, as in initialize, so the percentage passed
      // on is never zero.
      int meterValue = status.getEcoMeter().getValue();
      LogUtil.d("meterValue = " + meterValue);
      if (meterValue == 0) {
        meterValue = 1;
        LogUtil.d("meterValue (offset) = " + meterValue);
      }
      // The reading is scaled so that 64 maps to 100 percent, using integer division: 32 gives
      // 3200 / 64 = 50, and the raised 1 gives 100 / 64 = 1.
      updateMeter( ( meterValue * 100 ) / 64 );
    }

    @Override
    public void onNotifyStatusObtained(EcoStatus status) {
      LogUtil.IN();
    }

    @Override
    public void onNotifyModeChanged(int mode) {
      LogUtil.IN();
    }
  };

  public EcoModeSelection(Context context, AttributeSet attrs) {
    super(context, attrs);
    mResources = context.getResources();
  }

  @Override
  public void initialize(Object payloadObject) {
    // Clearing both the container and the row list lets initialize run again without duplicating
    // rows, and keeps the list at exactly the three entries the click handler indexes.
    mContents = (ViewGroup) findViewById(R.id.contents_veiw);
    mContents.removeAllViews();
    mItemTextList.clear();

    mInflater = LayoutInflater.from(getContext());
    // The control is built with mEcoModeListener, which is how later meter readings reach
    // updateMeter.
    mControl = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);

    mMeterFull = BitmapFactory
        .decodeResource(mResources, R.drawable.eco_meter);
    LogUtil.d("mMeterFull = " + mMeterFull);
    mMeterImage = (ImageView) findViewById(R.id.meter);
    EcoStatus status = mControl.getEcoStatus(true);

    int meterValue = status.getEcoMeter().getValue();
    LogUtil.d("meterValue = " + meterValue);
    if (meterValue == 0) {
      meterValue = 1;
      LogUtil.d("meterValue (offset) = " + meterValue);
    }
    // Same zero offset and percent scaling as onNotify, applied to the status read once at setup.
    updateMeter( ( meterValue * 100 ) / 64 );

    int value = status.getEcoMode().getMode();
    LogUtil.d("value = " + value);

    // Creation order fixes list positions Off 0, Auto 1, On 2, while the mode codes are 0 off, 1
    // on, 2 auto; one row starts checked for codes 0 to 2, and none for any other code.
    mOffView = initItemLayout( mResources.getString(R.string.wd_off),
        ( value == 0 ? true : false) );
    mAutoView = initItemLayout( mResources.getString(R.string.wd_eco_auto),
        ( value == 2 ? true : false) );
    mOnView = initItemLayout( mResources.getString(R.string.wd_on),
        ( value == 1 ? true : false) );
  }

  /**
   * Crops the left value percent of the full meter bitmap at full height and shows it: a
   * 200-pixel-wide image at value 50 is shown 200 * 50 / 100 = 100 pixels wide.
   */
  private void updateMeter( int value ) {
    LogUtil.IN();
    int w = mMeterFull.getWidth();
    int h = mMeterFull.getHeight();
    LogUtil.d("w = " + w);
    LogUtil.d("h = " + h);
    Bitmap newBitmap = Bitmap.createBitmap( mMeterFull, 0, 0,
        ( w * value ) / 100, h, null, true );
    mMeterImage.setImageBitmap(newBitmap);
  }

  /**
   * Inflates one row, styles it as checked or unchecked, appends its CheckedTextView to
   * mItemTextList and attaches a click handler; the returned row root is what the click handler
   * compares against.
   */
  private View initItemLayout( String title, boolean selected ) {
    // attachToRoot is false, so the row only takes layout parameters from this view; it is added
    // to mContents at the end of this method.
    View child = mInflater.inflate(R.layout.setup_item_text_checkbox,
        this,
        false);

    final CheckedTextView item = (CheckedTextView) child.findViewById(R.id.checkedText);
    mItemTextList.add(item);
    item.setText(title);
    item.setChecked(selected);
    // Checked rows get bold text, the main text color and the on radio drawable; the click handler
    // applies the same styling when it moves the selection.
    if (selected) {
      item.setTypeface(Typeface.DEFAULT_BOLD);
      item.setTextColor(mResources.getColor(R.color.text_color));
      item.setCheckMarkDrawable(R.drawable.settings_radio_button_on);
    } else {
      item.setTypeface(Typeface.DEFAULT);
      item.setTextColor(mResources.getColor(R.color.text_03));
      item.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
    }

    OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View view) {
        LogUtil.IN();
        SoundEffect.start(1);
        // All check marks are reset before the tapped one is set, so only one row shows the on
        // drawable.
        for (CheckedTextView textView : mItemTextList) {
          textView.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
        }
        ((CheckedTextView)view).setCheckMarkDrawable(R.drawable.settings_radio_button_on);
        // selectMode: 0 = off, 1 = on, 2 = auto; index follows the list order
        int selectMode = 0;
        int index = 0;
        // Auto falls to the else branch and gets mode 2 with list position 1, because it was
        // created second.
        if (view == mOffView) {
          selectMode = 0;
          index = 0;
        } else if (view == mOnView) {
          selectMode = 1;
          index = 2;
        } else {
          selectMode = 2;
          index = 1;
        }

        // Restyle every row as unchecked, then mark the one at index, matching the initial styling
        // in initItemLayout.
        for (CheckedTextView textView : mItemTextList) {
          textView.setChecked(false);
          textView.setTypeface(Typeface.DEFAULT);
          textView.setTextColor(mResources.getColor(R.color.text_03));
        }
        mItemTextList.get(index).setChecked(true);
        mItemTextList.get(index).setTypeface(Typeface.DEFAULT_BOLD);
        mItemTextList.get(index).setTextColor(mResources.getColor(R.color.text_color));

        // Maps the mode code to its analytics label, so mode 2 logs Auto; a new anonymous HashMap
        // is built on each click.
        HashMap<Integer,String> eLabel = new HashMap<Integer,String>(){	{ put(0,"Off");
        	put(1,"On");
        	put(2,"Auto");}};
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "General - ECO",eLabel.get(selectMode), 0);
        mControl.setEcoMode(selectMode);

        // The pane listener is fetched at click time from EcoSetup.InstanceHolder and is held in
        // mToLeftPainNotify only for the onModeUserChanged call.
        EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
        mToLeftPainNotify.setListener(listener);
        listener.onModeUserChanged(selectMode);
        mToLeftPainNotify.removeListener();
      }
    };

    mContents.addView(child);
    child.setClickable(true);
    child.setOnClickListener(listener);

    return child;
  }

  @Override
  public void onPaused() {
    // Runs the base pause handling first, then calls unInit on the control that initialize
    // created.
    LogUtil.IN();
    super.onPaused();
    mControl.unInit();
  }

  @Override
  public int getTitle() {
    return R.string.ecomode_title;
  }

  /**
   * No variable part is added to the title.
   */
  @Override
  public CharSequence getTitleVariable() {
    return null;
  }

}
