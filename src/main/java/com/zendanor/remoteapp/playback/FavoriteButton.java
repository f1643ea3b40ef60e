/*
 * An image view used as the favorites button on playback views; setType picks its icon and hides
 * it for Non. A tap plays a sound, gets the ControlBase and its renderer, and refuses demo
 * renderers with a dialog. Otherwise it opens the favorite call list for FavoritePb, or registers
 * the current item for Favorite. mIsRegistering blocks a second direct registration until
 * onFavoritesRegisterd clears it. Type, registering flag and enabled state are kept across view
 * rearrangement through SaveStates.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.AddFavoriteResultNotification;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

import java.lang.ref.WeakReference;

public class FavoriteButton extends ImageView
implements OrientationChangeInterface {

    /**
     * Non hides the button; the other two choose both the icon and what a tap does.
     */
    public enum Type {
        Non,
        Favorite,
        /** DLNA */
        FavoritePb,
    }

    private class LocalOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(1);

            ControlBase controlBase = getControl();
            if (controlBase == null) {
                return;
            }

            RendererInfo rendererInfo = controlBase.getRenderer();
            if (rendererInfo == null) {
                return;
            }

            // Demo renderers stop here, before the type is checked, so neither favorite action
            // runs for them.
            if (rendererInfo.isDemoRenderer() == true) {
                controlBase.showNotSupportOnDemoDialog();
                return;
            }

            switch (mCurrentType) {
            case FavoritePb:
                controlBase.showFavoriteRegisterCallListDialog();
                break;
            case Favorite:
                // While a direct registration is pending, taps in Favorite mode do nothing.
                if (mIsRegistering == false) {
                    // Renderers that can add to system favorites get a popup; for the others, the
                    // item is registered at once.
                    if (rendererInfo.isAvailableAddToSystemFavorite()) {
                        // The free favorite number is fetched first; the popup shows it.
                        controlBase.getFavoriteNumber();
                        controlBase.showFavoritePopup(controlBase.createFavoritePopup());
                    } else {
                        // Set before registFavorite and left true until onFavoritesRegisterd, so
                        // taps in between are dropped.
                        mIsRegistering = true;
                        int result = controlBase.registFavorite();
                        showNotifyAddtoFavorite(result);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    private Type mCurrentType = Type.Non;
    private WeakReference<ControlBase> mControl;
    /**
     * Set only in the direct-register path; cleared only by onFavoritesRegisterd or a restored
     * saved state.
     */
    private boolean mIsRegistering = false;
    private AddFavoriteResultNotification mAddFavoriteResultNotification;

    private static final String KEY_SAVE_BUTTON_TYPE = "Key_Save_FavoriteButtonRightButtonType";
    private static final String KEY_SAVE_IS_REGISTERING = "Key_Save_FavoriteButton_IsFavorite";
    private static final String KEY_SAVE_ENABLE = "Key_Save_FavoriteButton_Enable";

    public FavoriteButton(Context context) {
        super(context);
    }

    public FavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setControl(ControlBase control) {
        mControl = new WeakReference<ControlBase>(control);
    }

    private ControlBase getControl() {
        return (mControl != null) ? mControl.get() : null;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // mAddFavoriteResultNotification is null until this point.
        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());
        LocalOnClickListener localOnClickListener = new LocalOnClickListener();
        setOnClickListener(localOnClickListener);

        // Applies the current type, so an inflated button starts hidden as Non until setType is
        // called.
        refresh();
    }

    public void setType(final Type type) {
        LogUtil.d("type :" + type);
        // A null type is ignored, and the current type and view state stay as they are.
        if (type == null) {
            return;
        }
        mCurrentType = type;
        refresh();
    }

    private void refresh() {
        switch (mCurrentType) {
        case Favorite:
            setImageResource(R.drawable.controller_addfavorites);
            setVisibility(VISIBLE);
            break;
        case FavoritePb:
            setImageResource(R.drawable.dlnatab_button_favorites);
            setVisibility(VISIBLE);
            break;
        default:
            // GONE also frees the layout space; Non lands here.
            setVisibility(GONE);
            break;
        }
    }

    /**
     * Clears the pending flag so the next tap in Favorite mode can register again.
     */
    public void onFavoritesRegisterd() {
        mIsRegistering = false;
    }

    private void showNotifyAddtoFavorite(int resultCode) {
        if (mAddFavoriteResultNotification == null) {
            return;
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveState) {
        saveState.save(this, KEY_SAVE_BUTTON_TYPE, mCurrentType);
        saveState.save(this, KEY_SAVE_IS_REGISTERING, mIsRegistering);
        // The enabled state is saved too, so a disabled button stays disabled after rearrangement.
        saveState.save(this, KEY_SAVE_ENABLE, isEnabled());
    }

    @Override
    public void onPostViewRearrange(SaveStates saveState) {
        Type type = (Type) saveState.getClassValue(this, KEY_SAVE_BUTTON_TYPE,
                Type.class);
        // A null result keeps the current type; otherwise setType also refreshes the icon and
        // visibility.
        if (type != null) {
            setType(type);
        }

        mIsRegistering = saveState.getBoolValue(this, KEY_SAVE_IS_REGISTERING,
                mIsRegistering);
        // The current values serve as defaults when nothing was stored.
        setEnabled(saveState.getBoolValue(this, KEY_SAVE_ENABLE, isEnabled()));
    }

    @Override
    public void doChangeOrientataion() {
    }
}
