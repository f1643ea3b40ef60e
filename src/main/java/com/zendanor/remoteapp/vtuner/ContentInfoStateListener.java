/*
 * Holds a ControlvTuner and answers the content info dialog's add-favorite and add-playlist
 * callbacks; both leave the passed object untouched.
 */
package com.zendanor.remoteapp.vtuner;

import com.zendanor.remoteapp.views.ContentInfoDialogBase;

class ContentInfoStateListener implements ContentInfoDialogBase.OnStateListner{
    final ControlvTuner tuner;
    ContentInfoStateListener(ControlvTuner tuner){
	this.tuner = tuner;
    }
    @Override
    public void onAddFavorite(Object object) {
    }

    @Override
    public void onAddPlayList(Object object) {
    }
}
