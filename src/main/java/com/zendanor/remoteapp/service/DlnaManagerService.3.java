package com.zendanor.remoteapp.service;

import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;

/*
 * Add and remove methods for the listeners of each manager: an add creates the
 * manager implementation on first use, either the virtual or the real one, and
 * then registers the listener; a remove unregisters it.
 */
public class DlnaManagerService extends Service {
    /**
     * Each manager field stays null until its first add call. After that it is kept for later
     * calls, and the remove methods never clear it.
     */
    private AbsAudioManagerImpl mAbsAudioManagerImpl;
    private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
    private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
    private AbsDockManagerImpl mAbsDockManagerImpl;
    private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
    private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
    private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
    private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;
    private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
    private AbsSetupManagerImpl mAbsSetupManagerImpl;
    private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
    private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
    private AbsTunerManagerImpl mAbsTunerManagerImpl;
    private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;
    private LocalContentsServer mLocalContentsServer;
    /**
     * Every manager implementation is constructed with this looper.
     */
    private Looper mServiceLooper;
    /**
     * When this is null, most add methods build virtual managers. The input select and hide
     * sources add methods build nothing.
     */
    private RendererInfo mRendererInfo = null;

    void addSetupListener(SetupListener listener) {
        // Creation and registration happen under the shared renderer lock. This keeps two callers
        // from each building a manager and one of them losing its listener.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN ();
            boolean createFlag = false;

            if(mRendererInfo != null){
                if (mAbsSetupManagerImpl == null) {
                    // A negative model type selects the virtual implementation. Zero and above
                    // select the real one. The choice is made only when the manager is first
                    // created, so a later change of renderer does not switch an existing manager
                    // between virtual and real.
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                // With no renderer selected, every call builds a fresh virtual setup manager and
                // overwrites the field, even when one already exists. Listeners added earlier stay
                // on the replaced instance, so only the listener passed now is on the new one.
                mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            // Wiring runs only for a newly built instance. An existing manager keeps the renderer
            // it was given when it was created. In the no-renderer branch, setRenderer receives
            // null.
            if(createFlag == true) {
                mAbsSetupManagerImpl.setDlnaManagerService(this);
                mAbsSetupManagerImpl.setRenderer(mRendererInfo);
            }
            // This is reached on every path, and the field is never null here. It is either the
            // existing manager or the one just built above.
            mAbsSetupManagerImpl.addListener(listener);
        }
    }

    void addVideoSelectListener(VideoSelectListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsVideoSelectManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                    } else {
                        mAbsVideoSelectManagerImpl = new VideoSelectManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // As with setup, each call without a renderer replaces any existing virtual video
                // select manager with a new one.
                mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsVideoSelectManagerImpl.setDlnaManagerService(this);
                mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsVideoSelectManagerImpl.addListener(listener);
        }
    }

    /**
     * Removal runs without the renderer lock and leaves the manager alive, so the same instance is
     * reused by the next add.
     */
    void removeVideoSelectListener(VideoSelectListener listener) {
        LogUtil.IN();
        if (mAbsVideoSelectManagerImpl != null) {
            mAbsVideoSelectManagerImpl.removeListener(listener);
            //Do not destroy mAbsVideoSelectManagerImpl
        }
    }

    void addPictureModeListener(PictureModeListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsPictureModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                    } else {
                        mAbsPictureModeManagerImpl = new PictureModeManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the picture mode manager with a new
                // virtual instance, so earlier listeners are not carried over.
                mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsPictureModeManagerImpl.setDlnaManagerService(this);
                mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsPictureModeManagerImpl.addListener(listener);
        }
    }

    void removePictureModeListener(PictureModeListener listener) {
        LogUtil.IN();
        if (mAbsPictureModeManagerImpl != null) {
            mAbsPictureModeManagerImpl.removeListener(listener);
            //Do not destroy mAbsPictureModeManagerImpl
        }
    }

    void addAudysseyListener(AudysseyListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsAudysseyManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the Audyssey manager with a new virtual
                // instance, so earlier listeners are not carried over.
                mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudysseyManagerImpl.addListener(listener);
        }
    }

    void removeAudysseyListener(AudysseyListener listener) {
        LogUtil.IN();
        if (mAbsAudysseyManagerImpl != null) {
            mAbsAudysseyManagerImpl.removeListener(listener);
            //Do not destroy mAbsAudysseyManagerImpl
        }
    }

    void addTunerListener(TunerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsTunerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the tuner manager with a new virtual
                // instance, so earlier listeners are not carried over.
                mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsTunerManagerImpl.setDlnaManagerService(this);
                mAbsTunerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsTunerManagerImpl.addListener(listener);
        }
    }

    void removeTunerListener(TunerListener listener) {
        LogUtil.IN();
        if (mAbsTunerManagerImpl != null) {
            mAbsTunerManagerImpl.removeListener(listener);
            //Do not destroy mAbsTunerManagerImpl
        }
    }

    void addDockListener(DockListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsDockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the dock manager with a new virtual
                // instance, so earlier listeners are not carried over.
                mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsDockManagerImpl.setDlnaManagerService(this);
                mAbsDockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDockManagerImpl.addListener(listener);
        }
    }

    void removeDockListener(DockListener listener) {
        LogUtil.IN();
        if (mAbsDockManagerImpl != null) {
            mAbsDockManagerImpl.removeListener(listener);
            //Do not destroy mAbsDockManagerImpl
        }
    }

    void addContentPlayerListener(ContentPlayerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            // This value is read only when a manager is created on this call. When one already
            // exists, the demo setting is left as it was.
            boolean isVirtual = true;

            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsContentPlayerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        // Unlike the other managers, the content player also takes the application
                        // context and the local contents server.
                        mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        isVirtual = true;
                    } else {
                        mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        isVirtual = false;
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the content player with a new virtual one.
                // It is then reinitialised below, and the demo setting is set to on again.
                mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                create = true;
                isVirtual = true;
            }
            if (create) {
                // The demo flag is set before the server content, history and screen type are
                // initialised. Initialisation therefore runs with the setting already matching the
                // implementation just chosen.
                SettingControl
                        .getInstance(getApplicationContext()).setOnDemo(isVirtual);
                mAbsContentPlayerManagerImpl.initServerContent();
                // History and screen type are each initialised once for the true case and once for
                // the false case. This covers both variants of each.
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);
                // The service and the renderer are attached only after the content initialisation
                // steps above.
                mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsContentPlayerManagerImpl.addListener(listener);
        }
    }

    void removeContentPlayerListener(ContentPlayerListener listener) {
        LogUtil.IN();
        if (mAbsContentPlayerManagerImpl != null) {
            mAbsContentPlayerManagerImpl.removeListener(listener);
            //Do not destroy mAbsContentPlayerManagerImpl
        }
    }

    void addDialogEnhancerListener(DialogEnhancerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsDialogEnhancerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the dialog enhancer manager with a new
                // virtual instance, so earlier listeners are not carried over.
                mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDialogEnhancerManagerImpl.addListener(listener);
        }
    }

    void removeDialogEnhancerListener(DialogEnhancerListener listener) {
        LogUtil.IN();
        if (mAbsDialogEnhancerManagerImpl != null) {
            mAbsDialogEnhancerManagerImpl.removeListener(listener);
            //Do not destroy mAbsDialogEnhancerManagerImpl
        }
    }

    void addSlideShowListener(SlideShowListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean create = false;

            if (mRendererInfo != null) {
                if (mAbsSlideShowManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
                    }
                    create = true;
                }
            } else {
                // Each call without a renderer replaces the slide show manager with a new virtual
                // instance, so earlier listeners are not carried over.
                mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                create = true;
            }
            if (create) {
                mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSlideShowManagerImpl.addListener(listener);
        }
    }

    void removeSlideShowListener(SlideShowListener listener) {
        LogUtil.IN();
        if (mAbsSlideShowManagerImpl != null) {
            mAbsSlideShowManagerImpl.removeListener(listener);
            //Do not destroy mAbsSlideShowManagerImpl
        }
    }

    void addAudioListener(AudioListener listener){
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN ();
            boolean createFlag = false;

            if(mRendererInfo != null){
                if(mAbsAudioManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                // Each call without a renderer replaces the audio manager with a new virtual
                // instance, so earlier listeners are not carried over.
                mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsAudioManagerImpl.setDlnaManagerService(this);
                mAbsAudioManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudioManagerImpl.addListener(listener);
        }
    }

    void removeAudioListener(AudioListener listener){
        LogUtil.IN();
        if(mAbsAudioManagerImpl != null){
            mAbsAudioManagerImpl.removeListener(listener);
            //Do not destroy mAbsAudioManagerImpl
        }
    }

    void addGeneralListener(GeneralListener listener){
        synchronized (AbsManagerImpl.mRendererLock){
            LogUtil.IN ();
            boolean createFlag = false;

            if(mRendererInfo != null){
                if (mAbsGeneralManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                    } else {
                        mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                // Each call without a renderer replaces the general manager with a new virtual
                // instance, so earlier listeners are not carried over.
                mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsGeneralManagerImpl.setDlnaManagerService(this);
                mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsGeneralManagerImpl.addListener(listener);
        }
    }

    void removeGeneralListener(GeneralListener listener){
        LogUtil.IN();
        if(mAbsGeneralManagerImpl != null){
            mAbsGeneralManagerImpl.removeListener(listener);
            //Do not destroy mAbsGeneralManagerImpl
        }
    }

    void addSurroundParameterListener(SurroundParameterListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean createFlag = false;

            if (mRendererInfo != null) {
                if (mAbsSurroundParameterManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            } else {
                // Each call without a renderer replaces the surround parameter manager with a new
                // virtual instance, so earlier listeners are not carried over.
                mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if (createFlag == true) {
                mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSurroundParameterManagerImpl.addListener(listener);
        }
    }

    void removeSurroundParameterListener(SurroundParameterListener listener) {
        LogUtil.IN();
        if (mAbsSurroundParameterManagerImpl != null) {
            mAbsSurroundParameterManagerImpl.removeListener(listener);
            //Do not destroy mAbsSurroundParameterManagerImpl
        }
    }

    /**
     * Unlike most add methods, this one rejects a null listener, and it creates nothing when no
     * renderer is selected. In that case the listener is dropped and no virtual fallback is built.
     */
    void addInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
            return;
        }
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mAbsInputSetupManagerImpl == null) {

                // This check runs only when no manager exists yet. Once a manager exists,
                // listeners are added to it even if the renderer has since become null.
                if (mRendererInfo == null) {
                    LogUtil.e("Error: No renderer selected");
                    return;
                }

                if (mRendererInfo.getModelType() < 0) {
                    mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                } else {
                    mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
                }

                mAbsInputSetupManagerImpl.setDlnaManagerService(this);
                mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
            }
            // The manager is not null at this point, because the branch above either built it or
            // returned. The check only guards the call.
            if (mAbsInputSetupManagerImpl != null) {
                mAbsInputSetupManagerImpl.addListener(listener);
            }
        }
    }

    void removeInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        if (mAbsInputSetupManagerImpl != null) {
            mAbsInputSetupManagerImpl.removeListener(listener);
            //Do not destroy mAbsInputSetupManagerImpl
        }
    }

    /**
     * A null listener is rejected before the lock is taken. Without a selected renderer the call
     * returns without building a manager, unlike the methods that fall back to a virtual one.
     */
    void addHideSourcesListener(HideSourcesListener listener) {
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
            return;
        }
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mAbsHideSourcesManagerImpl == null) {

                // This is reached only on first creation. After that, the existing manager is
                // reused regardless of the current renderer.
                if (mRendererInfo == null) {
                    LogUtil.e("Error: No renderer selected");
                    return;
                }

                if (mRendererInfo.getModelType() < 0) {
                    mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                } else {
                    mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
                }

                mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
                mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
            }
            if (mAbsHideSourcesManagerImpl != null) {
                mAbsHideSourcesManagerImpl.addListener(listener);
            }
        }
    }
    void removeHideSourcesListener(HideSourcesListener listener) {
        LogUtil.IN();
        if (mAbsHideSourcesManagerImpl != null) {
            mAbsHideSourcesManagerImpl.removeListener(listener);
            //Do not destroy mAbsHideSourcesManagerImpl
        }
    }

    /**
     * This class has no remove method for setup lock listeners, so a listener added here stays
     * registered for the life of its manager instance.
     */
    void addSetupLockListener(SetupLockListener listener){
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN ();
            boolean createFlag = false;
            if(mRendererInfo != null){
                if (mAbsSetupLockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0){
                        mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupLockManagerImpl = new SetupLockManagerImpl(mServiceLooper);
                    }
                    createFlag = true;
                }
            }else {
                // Without a renderer, each call replaces any existing setup lock manager with a
                // new virtual one. Listeners added before stay on the old instance.
                mAbsSetupLockManagerImpl= new SetupLockVirtualImpl(mServiceLooper);
                createFlag = true;
            }
            if(createFlag == true) {
                mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSetupLockManagerImpl.addListener(listener);
        }
    }

}
