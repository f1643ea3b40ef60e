/*
 * Number-pad dialog for a CD player. onCreate inflates the layout and registers this dialog as
 * click listener on the done button and on eleven number buttons. A number button sends its index
 * in mKeyArray through CdControl.sendTenKey. Done clears the function-executing flag in
 * HomeStatusHolder and closes the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CdControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class CdTenkeyDialog extends CommonDialog implements View.OnClickListener,
LayoutBaseInterface {
    private CdControl    mCdControl;
    private int[]        mKeyArray;

    public CdTenkeyDialog(Context context, int theme) {
        super(context, theme);

		// The array index is the value sent, so number_10 sends 10; reordering this array changes
		// what each key sends.
		mKeyArray = new int[]{
		    R.id.number_0,
		    R.id.number_1,
		    R.id.number_2,
		    R.id.number_3,
		    R.id.number_4,
		    R.id.number_5,
		    R.id.number_6,
		    R.id.number_7,
		    R.id.number_8,
		    R.id.number_9,
		    R.id.number_10,
		};
    }

    private void setListener(int id) {
        Button btn = (Button)findViewById(id);
        LogUtil.d("btn = " + btn);
        // Ids missing from the layout are skipped, so those keys get no listener.
        if (btn != null) {
            btn.setOnClickListener(this); // ﾘｽﾅ設定
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d05_control_cd_system_mobile_tenkey);
		setListener(R.id.popup_done);
        int len =  mKeyArray.length;
        LogUtil.d("len = " + len);

        for(int i=0; i<len; i++) {
            LogUtil.d("mKeyArray[index] = " + mKeyArray[i]);
            setListener(mKeyArray[i]);
        }
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(1);
        final int id = v.getId();
        switch (id) {
            case R.id.popup_done:
				// Only the done button clears the flag before closing; other ways of closing the
				// dialog leave it untouched.
				HomeStatusHolder.setFunctionExecuting(false);
				dismiss(); // 閉じる
            	break;
            default:
                int len =  mKeyArray.length;
                // Linear search for the clicked id; number_7 sits at index 7 and sends 7.
                for(int i=0; i<len; i++) {
                    if(id == mKeyArray[i]) {
                        // ｺﾏﾝﾄﾞ発行
                        mCdControl.sendTenKey(i);
                        break;
                    }
                }
                break;
        }
    }

    public void setCdControl(CdControl value) {
        mCdControl = value;
    }
}
