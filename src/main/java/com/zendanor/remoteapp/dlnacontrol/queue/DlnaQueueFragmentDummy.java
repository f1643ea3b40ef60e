/*
 * Placeholder fragment whose onCreateView returns an empty plain View that fills its parent, with
 * no content, listeners or state.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.dlnacontrol.DlnaFragmentBase;

public class DlnaQueueFragmentDummy extends DlnaFragmentBase {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = new View(getActivity());
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		return view;
	}

}
