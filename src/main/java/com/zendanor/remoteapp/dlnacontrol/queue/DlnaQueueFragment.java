/*
 * Fragment that shows the queue view frame. On the first onCreateView it inflates
 * dlna_queue_viewframe and keeps the result in mViewFrame. Later calls detach that same frame from
 * its old parent and return it, so the queue view and its state are reused when the fragment's
 * view is recreated.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaFragmentBase;

public class DlnaQueueFragment extends DlnaFragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mViewFrame == null) {
			mViewFrame = (DlnaQueueViewFrame) inflater.inflate(
					R.layout.dlna_queue_viewframe, container, false);
			setTitlebarListener(false);
		} else {
			ViewParent parent = mViewFrame.getParent();
			if ((parent != null) && (parent instanceof ViewGroup)) {
				((ViewGroup)parent).removeView(mViewFrame);
			}
		}

		return mViewFrame;
	}
}
