/*
 * Shows the renderer's friendly name next to a default name built from its manufacturer and model.
 * Tapping the edit area opens a FriendlyNameEditDialog, or an alert dialog for model types -1, -2
 * and -3. The view itself is passed to the dialog as a listener, so edits come back through
 * onFriendlyNameEdited, which updates the stored name and the shown text. Connection changes are
 * forwarded to the open dialog before it is closed, and an orientation change rebuilds the dialog
 * from the stored name.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.FriendlyNameEditDialog;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

/**
 * Implements SetupListenerInterface so the edit dialog and setup notifications can call back into
 * this view.
 */
public class FriendlyNameSetup extends Setup.SetupViewBase implements SetupListenerInterface {
    /**
     * DialogManager
     */
    private DialogManager mDialog;
    
    /**
     * レイアウト反映用オブジェクト
     */
    private LayoutInflater mInflater;
    /** フレンドリー名編集ダイアログ */
    private FriendlyNameEditDialog mFriendlyNameEditDialog;
    /** フレンドリー名編集ダイアログ */
    private FriendlyNameEditDialog mFriendlyNameEditDialogWithoutShowing;
    
    /**
     * Created once in initialize with this view as its listener, and handed to each edit dialog.
     */
    private HomeControl mHomeControl;
    /*
     * レンダラー状態
     */
    private RendererInfo mSetupRenderer;
    

    /**
     * Last known friendly name. It starts as the renderer's value, is replaced on each successful
     * edit, and is the starting text for every new edit dialog.
     */
    private String mFriendlyNameString;
    /**
     * フレンドリーネームのView
     */
    private ViewGroup mContents;
    /**
     * Value text of the row most recently added by initLayout. onFriendlyNameEdited writes to it.
     */
    private TextView mValueText;

    /**
     * フレンドリーネーム編集部をタップした時のコールバック
     */
    private OnClickListener mFriendlyNameEditViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any of the three model types -1, -2 or -3 blocks editing and shows the alert
            // instead. All other values open the editor.
            SoundEffect.start(1);
            boolean isTypeProtected = (mSetupRenderer.getModelType() == -1);
            boolean isTypePartialProtected = (mSetupRenderer.getModelType() == -2);
            boolean isTypeNotConnected = (mSetupRenderer.getModelType() == -3);
            if (!isTypeProtected && !isTypePartialProtected && !isTypeNotConnected) {
                dispEditNameDialog(mFriendlyNameString);
            } else {
                showAlertDemo();
            }
        }
    };
    /**
     * コンストラクタ
     * 
     * @param context コンテキスト
     */
    public FriendlyNameSetup(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    /**
     * 画面の初期化を行う
     * 
     * @param object 対象オブジェクト
     */
    @Override
    public void initialize(Object object) {
        // Clearing the container first stops a repeated initialize from stacking a second name
        // row.
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        //      情報初期化
        mContents.removeAllViews();
        
        mInflater = LayoutInflater.from(getContext());
 //     レンダラー情報を取得

        DlnaManagerCommon dlnaManager = mDlnaManagerCommon.get();
        // The renderer is used without a null check here, in initLayout's inputs, and in the click
        // listener, so initialize expects a connected renderer.
        mSetupRenderer = dlnaManager.getRenderer();

        // AVRの場合のみ、メッセージを表示
        if (mSetupRenderer.getProductCategory() == 1) {
            TextView     desc = (TextView)findViewById(R.id.explanation);
            desc.setText( this.getContext().getResources().getString(R.string.wd_friendly_name_explanation_avr));
        }
 //     表示処理初期化
        String defaultName = null;
        String manufacture = mSetupRenderer.getManufacturer();
        // Asterisks are stripped from the model name, so "AB*12" becomes "AB12". Only two
        // manufacturer strings, matched ignoring case, produce a default name. Any other
        // manufacturer leaves defaultName null, and the label shows nothing.
        String modeName = mSetupRenderer.getModelName().replace("*", "");
        
        if (manufacture.equalsIgnoreCase("Denon")) {
            defaultName = "Denon " + modeName;
        } else if (manufacture.equalsIgnoreCase("Marantz")) {
            defaultName = "Marantz " + modeName;
        }

 //     フレンドリーネーム取得
        mFriendlyNameString = mSetupRenderer.getFriendlyName();

      //Controlの作成、リスナの登録

        if(mHomeControl==null){
            mHomeControl = dlnaManager.createHomeControl(this);
        }

        // The row is built only after the home control exists, because the edit area's click
        // handler passes mHomeControl to the dialog.
        initLayout(defaultName,mFriendlyNameString);
        
        //画面更新の通知を受けるためリスナをセット
        SetupNotify setupNotify = new SetupNotify();
        // Registers this view so setup update notifications reach its SetupListenerInterface
        // methods.
        setupNotify.setListener(this);
    }
/*
 *  警告ダイアログを表示する。
 *
 */
    private void showAlertDemo(){
        
        // Closes any alert already open so that only one alert dialog is held at a time.
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        
        mDialog = new DialogManager(getContext());
        mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button handler clears the reference and resets the function-executing flag
                // in HomeStatusHolder.
                mDialog = null;
                SoundEffect.start(1);
                LogUtil.d( FriendlyNameSetup.this.getContext().getString(R.string.wd_sentence_28) );
                HomeStatusHolder.setFunctionExecuting(false);
            }
        } );
        
        mDialog.show();
    }

    /**
     *  画面に表示するデータをセット
     */
    private void initLayout(String defaultName, String friendlyName){
        LogUtil.d("defaultName = "+defaultName);
        LogUtil.d("defaultName = "+friendlyName);
        // Inflated against this view for layout parameters without attaching; it is added to
        // mContents at the end.
        View friendlyNameView = mInflater.inflate(R.layout.friendly_name_setup_item, this,false);

        // デフォルト名と現在のフレンドリーネームを表示

        TextView         friendlyNameValueTextview;

        TextView             fname;
        fname = (TextView)friendlyNameView.findViewById(R.id.item_text);
        fname.setText(defaultName);
        RelativeLayout editarea   = (RelativeLayout) friendlyNameView.findViewById(R.id.friendly_name_edit_area);
        editarea.setOnClickListener(mFriendlyNameEditViewClickListener);

        friendlyNameValueTextview = (TextView) friendlyNameView.findViewById(R.id.value);
        friendlyNameValueTextview.setText(friendlyName);

        mValueText = friendlyNameValueTextview;
        mContents.addView(friendlyNameView);

    } 
    

    /**
     * フレンドリー名編集ダイアログを表示する
     * 
     * @param baseName 編集フレンドリー名
     */
    private void dispEditNameDialog(String baseName) {
        LogUtil.IN();
        // The field is cleared just before the check, so every call builds a new dialog starting
        // from baseName.
        mFriendlyNameEditDialog = null;
        if (mFriendlyNameEditDialog == null) {
            mFriendlyNameEditDialog = new FriendlyNameEditDialog(this.getContext(), mHomeControl, this,
                    this, R.style.AnimDialog, baseName);
        }
        DlnaManagerCommon dmc = mDlnaManagerCommon.get();
        // The dialog is refreshed with the current DLNA manager before it is shown.
        mFriendlyNameEditDialog.refresh(dmc);
        mFriendlyNameEditDialog.show();

    }

    @Override
    public void onFriendlyNameEdited(String fullName){

        
        LogUtil.d("<K.Sato> fullName = " + fullName );

        // Stores the edited name so the next dialog, including one rebuilt after rotation, starts
        // from it, and shows it in the row.
        mFriendlyNameString = fullName;
        mValueText.setText(fullName);
        mValueText.invalidate();
    }

    /**
     * レンダラー接続状態の変化を編集ダイアログに伝え、ダイアログを閉じる
     * 
     * @param isConnected 接続状態
     */
    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        LogUtil.IN();

        // The shown dialog takes precedence. Only when no dialog is showing is the non-shown one
        // told, and then that reference is dropped.
        if (mFriendlyNameEditDialog != null) {
            mFriendlyNameEditDialog.onRendererConnectionChanged(isConnected);
            mFriendlyNameEditDialog.dismiss();
            mFriendlyNameEditDialog=null;
        }else if (mFriendlyNameEditDialogWithoutShowing != null) {
            mFriendlyNameEditDialogWithoutShowing.onRendererConnectionChanged(isConnected);
            mFriendlyNameEditDialogWithoutShowing=null;
        }

    }


    @Override
    public void doChangeOrientataion() {
        LogUtil.IN();

        // On rotation an open dialog is rebuilt with the last stored name, not any text typed in
        // the dialog since.
        if (mFriendlyNameEditDialog != null) {
            // The old dialog is dismissed before dispEditNameDialog replaces the field with a new
            // one.
            mFriendlyNameEditDialog.dismiss();
            dispEditNameDialog(mFriendlyNameString);
        }

    }

    @Override
    public int getTitle() {
        // Fixed title. No variable part is returned below.
        return R.string.wd_friendly_name_fy14;
    }
    
    @Override
    public CharSequence getTitleVariable() {
        return null;
    }
}
