/*
 * Dialog that shows a titled list from a given layout with a close button, and forwards refresh,
 * pause and show events to an optional, weakly held StateListener. The adapter, click listeners,
 * choice mode and title may be set before the dialog is created. In that case they are only
 * stored, and onCreate applies whatever a setter could not already apply to the list view. After
 * onCreate, the setters act on the list view directly. The title is shown either as plain text or
 * as auto-sized text.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.lang.ref.WeakReference;

public class PopupListDialog extends CommonDialog implements DialogInterface.OnShowListener {

    private ImageButton mBackButton;
    private ImageButton mCloseButton;
    private TextView mTitleView;
    private ListView mListVew;
    private CharSequence mTitle;
    private TextView mCurrentSoundModeView;

    /* listener */
    private AdapterView.OnItemClickListener mItemClickListener = null;
    private AdapterView.OnItemLongClickListener mItemLongClickListener = null;
    private View.OnTouchListener mItemTouchListener = null;

    private ListAdapter mFuncArrayAdapter = null;
    /**
     * These flags record whether a setter already applied its value to a live list view, so that
     * onCreate does not apply it a second time.
     */
    private boolean mIsAdapertSet = false;
    private boolean mIsListenerSet = false;
    private boolean mIsLongListenerSet = false;
    private int mChoiceMode = ListView.CHOICE_MODE_NONE;
    private int mLayoutId;
    /**
     * When true, the title view must be a VariableSizeTextView, because setTitleText casts to it.
     */
    private boolean mIsVliableSizeTitle = false;
    /**
     * Held weakly so the dialog does not keep the listener alive; once it is collected, the
     * forwarding callbacks are skipped.
     */
    private WeakReference<StateListener> mListener = null;

    public interface StateListener {
        public void refresh(DlnaManagerCommon mService);

        public void onPaused();

        public void onShow(DialogInterface dialog);
    }

    /**
     * The layout must contain list_popup_title and list_popup_list; the back button, close button
     * and sound-mode view are optional and null-checked.
     */
    public PopupListDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setContentView(mLayoutId);

        mBackButton = (ImageButton) findViewById(R.id.list_btn_left);
        // Hidden with INVISIBLE rather than GONE, so it still takes its space in the layout.
        if(mBackButton != null)
            mBackButton.setVisibility(View.INVISIBLE);
        mCloseButton = (ImageButton) findViewById(R.id.list_popup_close);
        if(mCloseButton != null){
            mCloseButton.setClickable(true);
            mCloseButton.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    dismiss();
                }
            });
        }
        mTitleView = (TextView) findViewById(R.id.list_popup_title);
        // Applies any title stored by setTitle before the view existed.
        setTitleText(mTitle);
        int length=mTitleView.length();
        // Counts characters: a 31-character title drops to size 11 (scaled pixels with this
        // setTextSize overload), while 30 or fewer keep the layout's size.
        if(length > 30) {
            mTitleView.setTextSize(11);
        }
        mListVew = (ListView) findViewById(R.id.list_popup_list);
        mListVew.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mListVew.setChoiceMode(mChoiceMode);

        // Apply deferred values: a setter called before onCreate only stored its argument because
        // mListVew was still null.
        if (mIsAdapertSet == false && mFuncArrayAdapter != null) {
            mListVew.setAdapter(mFuncArrayAdapter);
        }
        if (mIsListenerSet == false && mItemClickListener != null) {
            mListVew.setOnItemClickListener(mItemClickListener);
        }
        if (mIsLongListenerSet == false && mItemLongClickListener != null) {
            mListVew.setOnItemLongClickListener(mItemLongClickListener);
        }
        // The touch listener is applied only here, so it takes effect only if it is set before
        // onCreate.
        if (mItemTouchListener != null) {
            mListVew.setOnTouchListener(mItemTouchListener);
        }
        mCurrentSoundModeView = (TextView) findViewById(R.id.current_sound_mode_text);
        if(mCurrentSoundModeView != null) {
            mCurrentSoundModeView.setText("Current Sound Mode");
        }
        // Registers the dialog as its own show listener so that onShow can forward to the
        // StateListener.
        setOnShowListener(this);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mItemClickListener = listener;
        // The flag is reset first, so a call made before onCreate leaves it false and onCreate
        // installs the listener.
        mIsListenerSet = false;
        if (mListVew != null) {
            mListVew.setOnItemClickListener(mItemClickListener);
            mIsListenerSet = true;
        }
    }

    public void setListItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
        mIsLongListenerSet = false;
        if (mListVew != null) {
            mListVew.setOnItemLongClickListener(mItemLongClickListener);
            mIsLongListenerSet = true;
        }
    }

    public void setListItemOnTouchListener(View.OnTouchListener listener) {
        // Only stored; this has no effect on a list view that already exists.
        this.mItemTouchListener = listener;
    }

    public void setArrayAdapter(ListAdapter arrayAdapter) {
        mFuncArrayAdapter = arrayAdapter;
        mIsAdapertSet = false;
        if (mListVew != null) {
            mListVew.setAdapter(mFuncArrayAdapter);
            mIsAdapertSet = true;
        }
    }

    public ListAdapter getArrayAdapter() {
        return mFuncArrayAdapter;
    }

    public ListView getListView() {
        return mListVew;
    }

    public void setChoiceMode(int choiceMode) {
        mChoiceMode = choiceMode;
        if (mListVew != null) {
            mListVew.setChoiceMode(mChoiceMode);
        }
    }

    /**
     * Ignored before onCreate, since there is no list view yet and the checked state is not
     * stored.
     */
    public void setItemChecked(int position, boolean value) {
        if (null != mListVew) {
            mListVew.setItemChecked(position, value);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        setTitleText(mTitle);
    }

    @Override
    public void setTitle(int id) {
        // Sets the resource text directly, then setTitleText below sets it again, possibly
        // auto-sized.
        if (null != mTitleView) {
            mTitleView.setText(id);
        }
        // Kept as text so that onCreate can apply it if the view does not exist yet.
        mTitle = this.getContext().getResources().getText(id);
        setTitleText(mTitle);
    }

    /**
     * Does not re-apply the current title, so it must come before setTitle for the auto-size path
     * to be used.
     */
    public void setValiableSizeTitle(boolean isValiableTitle) {
        mIsVliableSizeTitle = isValiableTitle;
    }

    private void setTitleText(CharSequence txt) {
         if(null != mTitleView) {
             if(mIsVliableSizeTitle) {
                 ((VariableSizeTextView)mTitleView).setAutoSizedText(txt);
             }
             else {
                 mTitleView.setText(txt);
             }
         }
    }

    public void setStateListener(StateListener lis) {
        // Replaces any previous listener; only one is kept.
        mListener = new WeakReference<StateListener>(lis);
    }

    /**
     * Refresh contents of the information displayed in the Dialog.
     * 
     * @param mDms
     *            DlnaManagerCommon instance
     */
    @Override
    public void refresh(DlnaManagerCommon mDms) {
        // The base refresh runs first, then the listener, if it is still reachable.
        super.refresh(mDms);
        if (mListener != null) {
            StateListener mylis = mListener.get();
            if (mylis != null) {
                mylis.refresh(mDms);
            }
        }
    }

    /**
     * The interface of pause state
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        super.onPaused();
        if (mListener != null) {
            StateListener mylis = mListener.get();
            if (mylis != null) {
                mylis.onPaused();
            }
        }
    }
    @Override
    public void onShow(DialogInterface dialog) {
        // Reached through the OnShowListener registered in onCreate.
        if (mListener != null) {
            StateListener mylis = mListener.get();
            if (mylis != null) {
                mylis.onShow(dialog);
            }
        }

    }
}
