package com.zendanor.remoteapp.service;
import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;

/**
 * Holds one manager per device feature and creates each one lazily, the first time a listener for
 * that feature is added. Each manager is bound to this service and to the current renderer info
 * when it is created. Adding listeners goes through the lock in AbsManagerImpl, so creating a
 * manager and binding its renderer happen as one step. Removing listeners does not take that lock.
 */
public class DlnaManagerService extends Service {

    /** CD/Rアクティブマネージャ **/
    private AbsCdRManagerImpl mAbsCdRManagerImpl;

    /** 音質関連マネージャ **/
    private AbsToneManagerImpl mAbsToneManagerImpl;

    /** スライドショー再生間隔マネージャ **/
    private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;

    /** グライフィックイコライザーマネージャ **/
    private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;

    /** ファームウェアアップデートマネージャ **/
    private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;

    /** HDMI設定マネージャ **/
    private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;

    /** スピーカーABマネージャ **/
    private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;

    /** 会話強調マネージャ **/
    private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;

    /** サブウーハーレベルマネージャ **/
    private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;

    /** 設定監視マネージャ **/
    private AbsSetupManagerImpl mAbsSetupManagerImpl;

    /** 音質コントロールマネージャ Type2以降の機種用**/
    private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;

    /** 音質コントロールマネージャ SysHiFi機種用**/
    private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;

    /** チャンネルレベルマネージャ **/
    private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;

    /** 情報マネージャ**/
    private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;

    /** エコモードマネージャ**/
    private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;

    /** サービス動作ルーパ **/
    private Looper mServiceLooper;

    /**
     * The renderer the managers are bound to. The add methods pass it to setRenderer unchanged, so
     * it may be null. Its model type decides which kind of manager each add method creates.
     */
    private RendererInfo mRendererInfo = null;

    /**
     * Finds or creates the CD/R manager, then registers the listener with it. With renderer info
     * present, an existing manager is reused as it is. Without renderer info, a new virtual
     * manager replaces any earlier one on every call. The other add methods in this class follow
     * the same rules.
     */
    void addCdRListener(CdRListener mCdRListener) {
        // Takes the lock shared with AbsManagerImpl. This stops a manager from being created or
        // bound while other code holding the same lock changes the renderer state.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            // Set only when a manager has just been created. This makes sure setDlnaManagerService
            // and setRenderer run once per new instance and never again on a reused one.
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsCdRManagerImpl == null) {
                    // A negative model type selects the virtual implementation; zero or any
                    // positive value selects the real one. For example, a model type of -1 gives
                    // CdRVirtualImpl and 0 gives CdRManagerImpl.
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                    }else {
                        mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                // No renderer is known, so a virtual manager is built. This assignment does not
                // check the field, so any manager already held, and the listeners registered with
                // it, is replaced by a new instance.
                mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            // The service is attached before the renderer. This keeps the order the same for every
            // manager that is created here.
            if (setRenderer) {
                mAbsCdRManagerImpl.setDlnaManagerService(this);
                // mRendererInfo can be null when this line runs from the branch without renderer
                // info.
                mAbsCdRManagerImpl.setRenderer(mRendererInfo);
            }
            // This runs on every call, whether the manager is new or reused. Passing the same
            // listener twice hands it to addListener twice.
            mAbsCdRManagerImpl.addListener(mCdRListener);
        }
    }

    /**
     * Does nothing if no manager has been created yet, so removing before adding is harmless. The
     * lock is not taken here.
     */
    void removeCdRListener(CdRListener mCdRListener) {
        LogUtil.IN();
        if (mAbsCdRManagerImpl != null) {
            mAbsCdRManagerImpl.removeListener(mCdRListener);
        }
    }

    /**
     * Same create-or-reuse rules as the CD/R method, applied to the tone manager.
     */
    void addToneListener(ToneListener mToneListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsToneManagerImpl == null) {
                    // A negative model type selects ToneVirtualImpl; any other value selects
                    // ToneManagerImpl.
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                    }else {
                        mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsToneManagerImpl.setDlnaManagerService(this);
                mAbsToneManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneManagerImpl.addListener(mToneListener);
        }
    }

    /**
     * Does nothing when the tone manager was never created.
     */
    void removeToneListener(ToneListener mToneListener) {
        LogUtil.IN();
        if (mAbsToneManagerImpl != null) {
            mAbsToneManagerImpl.removeListener(mToneListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the slideshow interval manager.
     */
    void addSlideshowIntervalListener(SlideshowIntervalListener mSlideshowIntervalListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsSlideshowIntervalManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                    }else {
                        mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
                mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSlideshowIntervalManagerImpl.addListener(mSlideshowIntervalListener);
        }
    }

    /**
     * Does nothing when the slideshow interval manager was never created.
     */
    void removeSlideshowIntervalListener(SlideshowIntervalListener mSlideshowIntervalListener) {
        LogUtil.IN();
        if (mAbsSlideshowIntervalManagerImpl != null) {
            mAbsSlideshowIntervalManagerImpl.removeListener(mSlideshowIntervalListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the graphic equalizer manager.
     */
    void addGraphicEqListener(GraphicEqListener mGraphicEqListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsGraphicEqManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                    }else {
                        mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
                mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsGraphicEqManagerImpl.addListener(mGraphicEqListener);
        }
    }

    /**
     * Does nothing when the graphic equalizer manager was never created.
     */
    void removeGraphicEqListener(GraphicEqListener mGraphicEqListener) {
        LogUtil.IN();
        if (mAbsGraphicEqManagerImpl != null) {
            mAbsGraphicEqManagerImpl.removeListener(mGraphicEqListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the firmware update manager. With no renderer info,
     * each call replaces the manager with a new virtual one.
     */
    void addFirmwareUpdateListener(FirmwareUpdateListener mFirmwareUpdateListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsFirmwareUpdateManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                    }else {
                        mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
                mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsFirmwareUpdateManagerImpl.addListener(mFirmwareUpdateListener);
        }
    }

    /**
     * Does nothing when the firmware update manager was never created.
     */
    void removeFirmwareUpdateListener(FirmwareUpdateListener mFirmwareUpdateListener) {
        LogUtil.IN();
        if (mAbsFirmwareUpdateManagerImpl != null) {
            mAbsFirmwareUpdateManagerImpl.removeListener(mFirmwareUpdateListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the HDMI setup manager.
     */
    void addHdmiSetupListener(HdmiSetupListener mHdmiSetupListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsHdmiSetupManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                    }else {
                        mAbsHdmiSetupManagerImpl = new HdmiSetupManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsHdmiSetupManagerImpl.setDlnaManagerService(this);
                mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsHdmiSetupManagerImpl.addListener(mHdmiSetupListener);
        }
    }

    /**
     * Does nothing when the HDMI setup manager was never created.
     */
    void removeHdmiSetupListener(HdmiSetupListener mHdmiSetupListener) {
        LogUtil.IN();
        if (mAbsHdmiSetupManagerImpl != null) {
            mAbsHdmiSetupManagerImpl.removeListener(mHdmiSetupListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the speaker A/B manager.
     */
    void addSpeakerABListener(SpeakerABListener mSpeakerABListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsSpeakerABManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                    }else {
                        mAbsSpeakerABManagerImpl = new SpeakerABManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsSpeakerABManagerImpl.setDlnaManagerService(this);
                mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSpeakerABManagerImpl.addListener(mSpeakerABListener);
        }
    }

    /**
     * Does nothing when the speaker A/B manager was never created.
     */
    void removeSpeakerABListener(SpeakerABListener mSpeakerABListener) {
        LogUtil.IN();
        if (mAbsSpeakerABManagerImpl != null) {
            mAbsSpeakerABManagerImpl.removeListener(mSpeakerABListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the dialog level manager.
     */
    void addDialogLevelListener(DialogLevelListener mDialogLevelListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsDialogLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                    }else {
                        mAbsDialogLevelManagerImpl = new DialogLevelManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsDialogLevelManagerImpl.setDlnaManagerService(this);
                mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsDialogLevelManagerImpl.addListener(mDialogLevelListener);
        }
    }

    /**
     * Does nothing when the dialog level manager was never created.
     */
    void removeDialogLevelListener(DialogLevelListener mDialogLevelListener) {
        LogUtil.IN();
        if (mAbsDialogLevelManagerImpl != null) {
            mAbsDialogLevelManagerImpl.removeListener(mDialogLevelListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the subwoofer level manager.
     */
    void addSubwooferLevelListener(SubwooferLevelListener mSubwooferLevelListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsSubwooferLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                    }else {
                        mAbsSubwooferLevelManagerImpl = new SubwooferLevelManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsSubwooferLevelManagerImpl.setDlnaManagerService(this);
                mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferLevelManagerImpl.addListener(mSubwooferLevelListener);
        }
    }

    /**
     * Does nothing when the subwoofer level manager was never created.
     */
    void removeSubwooferLevelListener(SubwooferLevelListener mSubwooferLevelListener) {
        LogUtil.IN();
        if (mAbsSubwooferLevelManagerImpl != null) {
            mAbsSubwooferLevelManagerImpl.removeListener(mSubwooferLevelListener);
        }
    }

    /**
     * Unlike the listener methods, this does not create the setup manager and does not take the
     * renderer lock. The setup manager must already be assigned before this is called.
     */
    public void startSetupMonitoring() {
        mAbsSetupManagerImpl.startStateMonitoring();
    }

    /**
     * Has the same precondition as startSetupMonitoring: the setup manager must already be
     * assigned.
     */
    public void endSetupMonitoring() {
        mAbsSetupManagerImpl.endStateMonitoring();
    }

    /**
     * Same create-or-reuse rules, applied to the Type2 tone control manager.
     */
    void addToneControlType2Listener(ToneControlType2Listener mToneControlType2Listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsToneControlType2ManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                    }else {
                        mAbsToneControlType2ManagerImpl = new ToneControlType2ManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsToneControlType2ManagerImpl.setDlnaManagerService(this);
                mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlType2ManagerImpl.addListener(mToneControlType2Listener);
        }
    }

    /**
     * Does nothing when the Type2 tone control manager was never created.
     */
    void removeToneControlType2Listener(ToneControlType2Listener mToneControlType2Listener) {
        LogUtil.IN();
        if (mAbsToneControlType2ManagerImpl != null) {
            mAbsToneControlType2ManagerImpl.removeListener(mToneControlType2Listener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the SysHiFi tone control manager.
     */
    void addToneControlSysHiFiListener(ToneControlSysHiFiListener mToneControlSysHiFiListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsToneControlSysHiFiManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                    }else {
                        mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsToneControlSysHiFiManagerImpl.setDlnaManagerService(this);
                mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlSysHiFiManagerImpl.addListener(mToneControlSysHiFiListener);
        }
    }

    /**
     * Does nothing when the SysHiFi tone control manager was never created.
     */
    void removeToneControlSysHiFiListener(ToneControlSysHiFiListener mToneControlSysHiFiListener) {
        LogUtil.IN();
        if (mAbsToneControlSysHiFiManagerImpl != null) {
            mAbsToneControlSysHiFiManagerImpl.removeListener(mToneControlSysHiFiListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the channel level manager.
     */
    void addChannelLevelListener(ChannelLevelListener mChannelLevelListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsChannelLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                    }else {
                        mAbsChannelLevelManagerImpl = new ChannelLevelManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsChannelLevelManagerImpl.setDlnaManagerService(this);
                mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsChannelLevelManagerImpl.addListener(mChannelLevelListener);
        }
    }

    /**
     * Does nothing when the channel level manager was never created.
     */
    void removeChannelLevelListener(ChannelLevelListener mChannelLevelListener) {
        LogUtil.IN();
        if (mAbsChannelLevelManagerImpl != null) {
            mAbsChannelLevelManagerImpl.removeListener(mChannelLevelListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the network info manager.
     */
    void addNetworkInfoListener(NetworkInfoListener mNetworkInfoListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsNetworkInfoManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                    }else {
                        mAbsNetworkInfoManagerImpl = new NetworkInfoManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsNetworkInfoManagerImpl.setDlnaManagerService(this);
                mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkInfoManagerImpl.addListener(mNetworkInfoListener);
        }
    }

    /**
     * Does nothing when the network info manager was never created.
     */
    void removeNetworkInfoListener(NetworkInfoListener mNetworkInfoListener) {
        LogUtil.IN();
        if (mAbsNetworkInfoManagerImpl != null) {
            mAbsNetworkInfoManagerImpl.removeListener(mNetworkInfoListener);
        }
    }

    /**
     * Same create-or-reuse rules, applied to the eco mode manager.
     */
    void addEcoModeListener(EcoModeListener mEcoModeListener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean setRenderer = false;
            if (mRendererInfo != null) {
                if (mAbsEcoModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                    }else {
                        mAbsEcoModeManagerImpl = new EcoModeManagerImpl(mServiceLooper);
                    }
                    setRenderer = true;
                }
            } else {
                mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                setRenderer = true;
            }
            if (setRenderer) {
                mAbsEcoModeManagerImpl.setDlnaManagerService(this);
                mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsEcoModeManagerImpl.addListener(mEcoModeListener);
        }
    }

    /**
     * Does nothing when the eco mode manager was never created.
     */
    void removeEcoModeListener(EcoModeListener mEcoModeListener) {
        LogUtil.IN();
        if (mAbsEcoModeManagerImpl != null) {
            mAbsEcoModeManagerImpl.removeListener(mEcoModeListener);
        }
    }
}
