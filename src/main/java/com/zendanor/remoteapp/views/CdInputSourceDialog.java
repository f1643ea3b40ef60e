/*
 * Dialog listing CD player input sources. onCreate fills parallel lists of display names and
 * command numbers, then builds the adapter by pairing each name with the icon at the same index. A
 * tap highlights the row, sends that row's command number through CdControl and records an
 * analytics event. setCdControl must be called before any tap.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.CdInputSourceListAdapter;
import com.zendanor.remoteapp.service.CdControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;

public class CdInputSourceDialog extends CommonDialog implements LayoutBaseInterface {
    private CdControl           mCdControl;
    private ArrayList<String>   mDispNameList;
    private ArrayList<Integer>  mCmdNoList;
    private CdInputSourceListAdapter mAdapter;

	/**
	 * Icon order must match the display-name order, because both are read by the same index.
	 */
	private int[] mIconArray = {
			R.drawable.source_coax,
			R.drawable.source_optical,
			R.drawable.source_dac,
			R.drawable.source_ipod_usb,
			R.drawable.source_cd,
	};

	public CdInputSourceDialog(Context context, int theme, boolean cancelable) {
		super(context, theme);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cd_inputsource_tablet);
        mDispNameList = new ArrayList<String>();
        mCmdNoList = new ArrayList<Integer>();

        // 表示項目・コマンドの登録
        mDispNameList.add("COAX");
        mDispNameList.add("OPT");
        mDispNameList.add("USB-DAC");
        mDispNameList.add("iPod/USB");
        mDispNameList.add("Disc Mode");

        int len =  mDispNameList.size();
        LogUtil.d("len = " + len);
        for(int i=0; i<len; i++) {
            // Command numbers are position plus 2: COAX gets 2, OPT 3, USB-DAC 4, iPod/USB 5 and
            // Disc Mode 6.
            mCmdNoList.add(i+2); // コマンド情報は2から始まる
        }

        initAdapter();
        initListView();
    }

    private void initAdapter() {
        mAdapter = new CdInputSourceListAdapter(getContext());
        Resources resources = getContext().getResources();
        // The loop is bounded by the icon count, so an extra name without an icon is left out of
        // the list, and an extra icon without a name throws IndexOutOfBoundsException.
        int size = mIconArray.length;
        for (int index = 0; index < size; index++) {
            mAdapter.addItem(mDispNameList.get(index), resources.getDrawable(mIconArray[index]));
        }
    }

    private void initListView() {
    	ListView list = (ListView)findViewById(R.id.list_popup_list);
        list.setAdapter(mAdapter);
        list.setScrollingCacheEnabled(false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(1);
				ListView list = (ListView) parent;
				// The adapter stores the tapped position, and the notify call redraws the rows so
				// the highlight moves.
				mAdapter.setPosition(position);
				((BaseAdapter) list.getAdapter()).notifyDataSetChanged();

				// ｺﾏﾝﾄﾞ発行
				int cmdNo = mCmdNoList.get(position);
				LogUtil.d("cmdNo = " + cmdNo);
		        // Throws NullPointerException if setCdControl was never called.
		        mCdControl.selectInputSource(cmdNo);

		        sendDMGAEvent(position);
			}
    	});
    }

    public void setCdControl(CdControl value) {
        mCdControl = value;
    }
    
    private void sendDMGAEvent(int position) {
    	String category = "CD";
    	DMFAHandler.EnDMGAHandlerAppFeature feature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SourceControl;
    	// The HiFi app reports under a different category and feature, but the label is the same.
    	if (RemoteApp.isHiFiApp()) {
        	category = "CD Player Control";
        	feature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_OptionControl;
    	}
    	// For example, tapping OPT gives the label "Disc/Input:OPT".
    	String label = "Disc/Input:" + mDispNameList.get(position);

    	DMFAHandler.trackEventWithType(feature, category, label, 0);
    }
}
