/*
 * Dialog that lists home favorites with a close button and an optional edit button. An adapter or
 * click listener supplied before onCreate is held in fields and attached once the ListView exists.
 * The first edit press switches the FavoriteListEditAdapter into edit mode; the next deletes the
 * items it reports in a background task through HomeControl. The list is then rebuilt from the
 * system favorite list for the manager's renderer. Close or Back while editing leaves edit mode
 * and rebuilds the list instead of dismissing.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.List;

/**
 * ホームリスト選択ダイアログ
 */
public class FavoriteListDialog extends CommonDialog {

    private static final boolean DEBUG = false;

    /** 編集モードかどうか */
    private boolean mIsEditMode = false;
    /** プログレス表示が必要な状態か */
    private boolean mIsNeedProgress = false;
    /** 編集ボタン */
    private ImageButton mEditButton;
    /** リスト */
    private ListView mListView;
    /** リストビューのアイテムクリック用リスナー */
    private AdapterView.OnItemClickListener mItemClickListener = null;
    /** リストビューのアダプタ */
    private ListAdapter mFavoriteArrayAdapter = null;
    /** リストビューにアダプタをセットしたかどうか */
    private boolean mIsAdapertSet = false;
    /** リストビューにリスナーをセットしたかどうか */
    private boolean mIsListenerSet = false;
    /** ダイアログレイアウト */
    private int mLayoutId;
    /** 進捗ダイアログ */
    private Dialog mProgress;
    /** お気に入り削除タスク */
    private DeleteFavoriteTask mDeleteFavoriteTask;
    /** UPnPマネージャ */
    private DlnaManagerCommon mManager;
    /** プログレス表示を出す制限数 */
    private static final int PROGRESS_ON_LIMIT = 5;

    /**
     * コンストラクタ
     * 
     * @param context
     *            親となるコンテキスト
     * @param theme
     *            テーマ
     * @param layoutId
     *            レイアウトのリソースＩＤ
     */
    public FavoriteListDialog(Context context, int theme, int layoutId) {
        // The layout id is only stored here; it is inflated in onCreate.
        super(context, theme);
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which all search this layout.
        setContentView(mLayoutId);

        // 編集表示ボタン
        mEditButton = (ImageButton)findViewById(R.id.list_btn_left);
        // The edit button may be absent here, but setDlnaManagerCommon and the delete path use
        // mEditButton unchecked, so they need this button and a completed onCreate.
        if (null != mEditButton) {
            // 編集ボタン設定
            mEditButton.setClickable(true);
            mEditButton.setOnClickListener(new ClickListener());
        }

        // 閉じるボタン
        ImageButton closeBtn = (ImageButton)findViewById(R.id.list_btn_right);
        closeBtn.setClickable(true);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                SoundEffect.start(1);
                if (mIsEditMode) {
                    mIsEditMode = false;
                    // 編集モードからの復帰
                    resetAdapter();
                }
                else {
                    dismiss();
                }
            }
        });

        // リストビュー
        mListView = (ListView)findViewById(R.id.list_popup_list);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // すでにadapterが代入されている場合、listViewにadapterを代入する。
        // (onCreateの前にsetArrayAdapterをコールした場合、listViewが未生成となる為ここでlistViewにadapterを代入する。)
        if (!mIsAdapertSet) {
            if (null != mFavoriteArrayAdapter) {
                mListView.setAdapter(mFavoriteArrayAdapter);
            }
        }

        // すでにlistenerが代入されている場合、listViewにlistenerを代入する。
        // (onCreateの前にsetListItemClickListenerをコールした場合、listViewが未生成となる為ここでlistViewにlistenerを代入する。)
        if (!mIsListenerSet) {
            if (null != mItemClickListener) {
                mListView.setOnItemClickListener(mItemClickListener);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizing waits for focus because measured widths and heights are only known after layout.
        if (hasFocus) {
            // ダイアログサイズに従いテキストサイズ調整
            setAutoSizedText(R.id.list_popup_title);
            setAutoSizedText(R.id.list_btn_right);
        }
    }

    /** 指定ビューのテキストをダイアログの大きさに合わせて調整 */
    private void setAutoSizedText(int viewId) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            int suitableSize = 0;
            // Sizes 100 down to 9 px are tried, and the first whose text height is below the view
            // height and whose width is below 90% of the view width is kept; views that are not
            // TextView are left unchanged.
            float targetWidth = view.getMeasuredWidth() * 0.9f;
            int targetHeight = view.getMeasuredHeight();
            Paint textPaint = new Paint();
            TextView titleText = (TextView)view;
            float viewSize = titleText.getTextSize();
            for (int i = 100; i > 8; i--) {
                textPaint.setTextSize(i);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                int textHeight = (int)(Math.abs(metrics.ascent) + metrics.descent);
                int textWidth = (int)textPaint.measureText(titleText.getText().toString());
                if ((targetHeight > textHeight) && (targetWidth > textWidth)) {
                    suitableSize = i;
                    break;
                }
            }
            // The text can only shrink: current 40 px with fit 60 keeps 40, fit 30 gives 30, and
            // no fit keeps 40.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    suitableSize > 0 ? suitableSize > viewSize ? viewSize : suitableSize : viewSize);
        }
    }

    /**
     * リストビューのアダプタ再設定。
     */
    private void resetAdapter() {
        // Favoriteリストを取得しなおす
        SystemFavoriteList favoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
        // Without a favorite list the current adapter stays in place.
        if (favoriteList == null) {
            return;
        }

        // Needs mManager, so setDlnaManagerCommon must have been called before any reset.
        FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(getContext(),
                favoriteList.getFavoriteItemList(mManager.getRenderer()));
        // 編集モードの更新
        mFavoriteArrayAdapter = adapter;
        // After a delete mIsEditMode is still true, so the reloaded list stays in edit mode.
        adapter.setEnableEdit(mIsEditMode);
        mListView.setAdapter(adapter);
    }

    /**
     * リストのアイテムのクリック用リスナーを登録。 インスタンス生成前にこのメソッドがコールされることを想定し、リスナーはフィールドに保持しておく。
     */
    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        mItemClickListener = listener;
        // Stays false until the listener is actually attached, letting onCreate attach it later.
        mIsListenerSet = false;
        if (null != mListView) {
            mListView.setOnItemClickListener(mItemClickListener);
            mIsListenerSet = true;
        }
    }

    /**
     * マネージャを設定
     * 
     * @param manager
     *            マネージャ
     */
    public void setDlnaManagerCommon(DlnaManagerCommon manager) {
        mManager = manager;
        // Must be called after onCreate, since mEditButton is read here.
        if (!mManager.getRenderer().isAvailableDeleteSystemFavorite()) {
            // 書き込み不可機種では編集ボタンを表示しない
            mEditButton.setVisibility(View.GONE);
        }
    }

    /**
     * リストビューにアダプタをセット 外部の{@link #onCreate(Bundle)}前のセットに対応する
     * 
     * @param adapter
     */
    public void setArrayAdapter(ListAdapter adapter) {
        mFavoriteArrayAdapter = adapter;
        // Same pending scheme as the listener: false until the adapter is attached.
        mIsAdapertSet = false;
        if (null != mListView) {
            mListView.setAdapter(mFavoriteArrayAdapter);
            mIsAdapertSet = true;
        }
    }

    /**
     * 選択状態を設定
     * 
     * @param pos
     *            選択状態にするポジション
     * @param checked
     *            選択状態か否か
     */
    public void setItemChecked(int pos, boolean checked) {
        // Calls made before onCreate are ignored.
        if (null != mListView)
            mListView.setItemChecked(pos, checked);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Back release while editing is consumed; otherwise default handling applies, such as
        // dismissing the dialog.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction() && mIsEditMode) {
            // 編集モードではリストを再表示
            mIsEditMode = false;
            resetAdapter();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** 編集ボタンクリックリスナ */
    class ClickListener implements View.OnClickListener {
        @Override
        @SuppressWarnings("unchecked")
        public void onClick(View v) {
            SoundEffect.start(1);
            // The edit flow assumes the adapter is a FavoriteListEditAdapter; any other adapter
            // makes this cast throw.
            FavoriteListEditAdapter adapter = (FavoriteListEditAdapter)mFavoriteArrayAdapter;
            if (mIsEditMode) {
                // 削除
                List<String> deleteTargetList = adapter.getDeleteList();
                // An empty selection does nothing and edit mode continues. Otherwise the edit
                // button is hidden until the task ends, so a second delete cannot start meanwhile.
                if (deleteTargetList.size() <= 0)
                    return;
                // 編集ボタン非表示
                mEditButton.setVisibility(View.GONE);
                // 多い場合にプログレス表示
                if (deleteTargetList.size() >= PROGRESS_ON_LIMIT)
                    mIsNeedProgress = true;
                // The progress flag must be set before execute because onPreExecute reads it: five
                // or more ids show progress, four do not.
                mDeleteFavoriteTask = new DeleteFavoriteTask();
                mDeleteFavoriteTask.execute(deleteTargetList);
            }
            else {
                // 編集へ
                mIsEditMode = true;
                // リスト更新
                adapter.setEnableEdit(mIsEditMode);
            }
        }
    }

    /** 削除処理含みＡＳＴ */
    class DeleteFavoriteTask extends AsyncTask<List<String>, List<String>, Void> {

        @Override
        protected Void doInBackground(List<String>... params) {
            // Runs on a worker thread and deletes each id in list order; nothing is returned.
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            // マルチプル削除制御
            for (String nameId : params[0]) {
                // お気に入りを削除
                homeControl.setDeleteSystemFavorite(nameId);
            }
            return null;
        }

        /**
         * Runs on the UI thread after all deletions, so the rebuilt list reflects them.
         */
        @Override
        protected void onPostExecute(Void result) {
            // リスト更新
            resetAdapter();
            // プログレス非表示
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }
            // 編集ボタン表示
            mEditButton.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            // プログレス表示
            if (mIsNeedProgress) {
                // The progress dialog is created once and reused; making it non-cancelable keeps
                // it up until onPostExecute.
                if (null == mProgress) {
                    mProgress = new TransparentProgressDialog(getContext());
                    // キャンセル不可
                    mProgress.setCancelable(false);
                }
                mProgress.show();
                // Cleared so a later small delete does not show progress.
                mIsNeedProgress = false;
            }
        };
    }
}
