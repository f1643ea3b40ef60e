/*
 * Screen activity that registers itself with EventRelayListener, inflates its layout, and passes
 * every key press to a FirstToKnowView supplied through setFirstToKnowView.
 */
package com.zendanor.remoteapp;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.FirstToKnowView;
import com.zendanor.remoteapp.widget.ActivityEx;

public class FirstToKnow extends ActivityEx {
  private FirstToKnowView mFirstToKnowView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventRelayListener.setFirstToKnow(this);
    setContentView(R.layout.first_to_know);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // setFirstToKnowView must have run before the first key press; the view's result decides
    // whether the key is consumed.
    return mFirstToKnowView.onKeyDown(keyCode, event);
  }

  public void setFirstToKnowView(FirstToKnowView v) {
    mFirstToKnowView = v;
  }
}
