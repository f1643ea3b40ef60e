package com.zendanor.remoteapp.service;

import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;
import java.io.IOException;

public class DlnaManagerService extends Service {

    // Manager implementations.
    private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;
    /**
     * Apart from home, NetUsb, content player and direct command, these are only switched by
     * setRenderer once they exist; setRenderer never creates them.
     */
    private AbsCdRManagerImpl mAbsCdRManagerImpl;
    private AbsToneManagerImpl mAbsToneManagerImpl;
    private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;
    private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;
    private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;
    private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;
    private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;
    private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;
    private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;
    private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;
    private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;
    private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;
    private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;
    private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
    private AbsHomeImpl mAbsHomeImpl;
    private AbsTunerManagerImpl mAbsTunerManagerImpl;
    private AbsCdManagerImpl mAbsCdManagerImpl;
    private AbsBdManagerImpl mAbsBdManagerImpl;
    private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
    private AbsDockManagerImpl mAbsDockManagerImpl;
    private AbsAudioManagerImpl mAbsAudioManagerImpl;
    private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
    private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
    private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
    private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;
    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
    private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
    private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
    private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
    private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
    private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
    private AbsSetupManagerImpl mAbsSetupManagerImpl;
    private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;
    private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;
    private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;

    // Local contents server.
    private LocalContentsServer mLocalContentsServer;

    // Current Renderer information.
    private RendererInfo mRendererInfo;

    /**
     * The looper that every manager implementation is constructed on.
     */
    private Looper mServiceLooper;

    private EventHandler mEventHandler = null;

    /**
     * True while a successfully parsed renderer is connected; written only by setRenderer.
     */
    private volatile boolean mIsConnectingRenderer = false;

    /**
     * Sets the renderer to control.
     * <p>
     * The renderer's XML descriptions are parsed first; if parsing fails, the
     * renderer is treated as null. Each manager is then switched to its virtual
     * or real implementation according to the renderer's model type.
     * @param newRendererInfo New RendererInfo
     */
    void setRenderer(RendererInfo newRendererInfo)
    {
        LogUtil.d("setRenderer : " + newRendererInfo);
        RendererInfo ri = newRendererInfo;
        if(ri != null) {
            String friendlyName = ri.getFriendlyName();
            LogUtil.d("setRenderer : " + friendlyName);
        }
        SettingControl settingcontrol = SettingControl.getInstance(getApplicationContext());
        // Demo-mode settings are cleared on every call, before the lock is taken, whether the new
        // renderer is null or not.
        settingcontrol.deleteDemoModeSettings(this);

        // All manager swaps happen under the renderer lock shared with AbsManagerImpl, so no
        // manager sees a half-switched set of implementations while this runs.
        synchronized (AbsManagerImpl.mRendererLock) {
            if (mRendererInfo != null) {
                LogUtil.i("before-> " + mRendererInfo.getFriendlyName());
            } else {
                LogUtil.i("before-> null");
            }
            boolean isRecreated = false;
            // A renderer whose XML descriptions fail to parse is handled exactly like a null
            // renderer from here on: it becomes the current renderer as null, and managers fall
            // back as they do for null.
            if(ri != null) {
                try {
                    ri.doParseXmls(getApplicationContext());
                } catch (IOException e){
                    LogUtil.e("doParseXmls error :" + e.getStackTrace());
                    ri = null;
                }
            }
            if(ri != null) {
                LogUtil.i("after-> " + ri.getFriendlyName());
                // mEventHandler must already be set when a non-null renderer arrives; a pending
                // message 1 is dropped once a renderer is accepted.
                if (mEventHandler.hasMessages(1)) {
                    mEventHandler.removeMessages(1);
                }
                // This flag is volatile because it is read without taking mRendererLock. It is
                // true only while a parsed, non-null renderer is current.
                mIsConnectingRenderer = true;
                ri.getFriendlyName();

            } else {
                LogUtil.i("after-> null");
                mIsConnectingRenderer = false;
            }
            mRendererInfo = ri;
            if (mRendererInfo != null) {
                settingcontrol.addRenderer(mRendererInfo);
            }
            // With no renderer, demo mode is switched on; otherwise the renderer itself decides
            // through isDemoRenderer().
            settingcontrol.setOnDemo((mRendererInfo != null) ? mRendererInfo.isDemoRenderer() : true);
            // The home manager is always created, unlike most managers below. When the new
            // renderer is null, an existing home manager keeps its current type and is only given
            // the null renderer.
            if(mAbsHomeImpl != null) {
                mAbsHomeImpl.setRenderer(mRendererInfo);
            } else {
                isRecreated = true;
                mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
            }

            // A negative model type selects the virtual implementation and any other value selects
            // the real one. This rule is applied the same way to every manager below.
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    if (!(mAbsHomeImpl instanceof HomeVirtualImpl)) {
                        isRecreated = true;
                        mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
                    }
                } else {
                    if (!(mAbsHomeImpl instanceof HomeManagerImpl)) {
                        isRecreated = true;
                        mAbsHomeImpl = new HomeManagerImpl(mServiceLooper, this);
                    }
                }
            }
            // A newly built manager gets the service and the renderer here. A kept manager was
            // already given the renderer above, so it is not given it twice.
            if (isRecreated) {
                mAbsHomeImpl.setDlnaManagerService(this);
                mAbsHomeImpl.setRenderer(mRendererInfo);
                isRecreated = false;
            }
            // The virtual home's zone 1 input is pushed to the NetUsb side before the NetUsb
            // manager itself is switched below. That call therefore acts on whichever NetUsb
            // manager existed before this call, which is null on the first run.
            if (mRendererInfo != null) {
                if (mAbsHomeImpl instanceof HomeVirtualImpl) {
                    String selectedFunction = ((HomeVirtualImpl) mAbsHomeImpl)
                            .getZoneStatus(1, false).getSelectedFunction();
                    setNetUsbFunction(selectedFunction);
                }
            }
            // The NetUsb manager is always created, defaulting to virtual, and like the home
            // manager it keeps its type when the renderer is null.
            if (mAbsNetUsbManagerImpl != null) {
                mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
            } else {
                isRecreated = true;
                mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
            }

            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    if (!(mAbsNetUsbManagerImpl instanceof NetUsbVirtualImpl)) {
                        isRecreated = true;
                        mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
                    }
                } else {
                    if (!(mAbsNetUsbManagerImpl instanceof NetUsbManagerImpl)) {
                        isRecreated = true;
                        // The real NetUsb implementation is built without a reference to the
                        // service; it receives one only in the isRecreated block below.
                        mAbsNetUsbManagerImpl = new NetUsbManagerImpl(mServiceLooper);
                    }
                    // init() runs on every switch to a renderer with a non-negative model type,
                    // even when the existing real manager is reused.
                    mAbsNetUsbManagerImpl.init();
                }
            }
            if (isRecreated) {
                mAbsNetUsbManagerImpl.setDlnaManagerService(this);
                mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
                isRecreated = false;
            }
            // This manager and the others that follow in the same shape are switched only if they
            // already exist; a null field stays null here. Each one is first handed the new
            // renderer, and only then is its type checked, so a manager that gets replaced has
            // already received the renderer on the discarded instance.
            if (mAbsCdRManagerImpl != null) {
                mAbsCdRManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsCdRManagerImpl instanceof CdRVirtualImpl)) {
                            isRecreated = true;
                            mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsCdRManagerImpl instanceof CdRManagerImpl)) {
                            isRecreated = true;
                            mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsCdRManagerImpl.setDlnaManagerService(this);
                    mAbsCdRManagerImpl.setRenderer(mRendererInfo);
                    // isRecreated is cleared after every block because one local flag is reused by
                    // all managers in turn. If it were left set, the next manager would be
                    // re-initialised even when it was not replaced.
                    isRecreated = false;
                }
            }

            if (mAbsToneManagerImpl != null) {
                mAbsToneManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsToneManagerImpl instanceof ToneVirtualImpl)) {
                            isRecreated = true;
                            mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsToneManagerImpl instanceof ToneManagerImpl)) {
                            isRecreated = true;
                            mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsToneManagerImpl.setDlnaManagerService(this);
                    mAbsToneManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsSpeakerABManagerImpl != null) {
                mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABVirtualImpl)) {
                            isRecreated = true;
                            mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABManagerImpl)) {
                            isRecreated = true;
                            mAbsSpeakerABManagerImpl = new SpeakerABManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSpeakerABManagerImpl.setDlnaManagerService(this);
                    mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsFirmwareUpdateManagerImpl != null) {
                mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateVirtualImpl)) {
                            isRecreated = true;
                            mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateManagerImpl)) {
                            isRecreated = true;
                            mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
                    mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsHdmiSetupManagerImpl != null) {
                mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupVirtualImpl)) {
                            isRecreated = true;
                            mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupManagerImpl)) {
                            isRecreated = true;
                            mAbsHdmiSetupManagerImpl = new HdmiSetupManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsHdmiSetupManagerImpl.setDlnaManagerService(this);
                    mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsDialogLevelManagerImpl != null) {
                mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelVirtualImpl)) {
                            isRecreated = true;
                            mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelManagerImpl)) {
                            isRecreated = true;
                            mAbsDialogLevelManagerImpl = new DialogLevelManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsDialogLevelManagerImpl.setDlnaManagerService(this);
                    mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsSubwooferLevelManagerImpl != null) {
                mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelVirtualImpl)) {
                            isRecreated = true;
                            mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelManagerImpl)) {
                            isRecreated = true;
                            mAbsSubwooferLevelManagerImpl = new SubwooferLevelManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSubwooferLevelManagerImpl.setDlnaManagerService(this);
                    mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsToneControlType2ManagerImpl != null) {
                mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2VirtualImpl)) {
                            isRecreated = true;
                            mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2ManagerImpl)) {
                            isRecreated = true;
                            mAbsToneControlType2ManagerImpl = new ToneControlType2ManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsToneControlType2ManagerImpl.setDlnaManagerService(this);
                    mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsToneControlSysHiFiManagerImpl != null) {
                mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiVirtualImpl)) {
                            isRecreated = true;
                            mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiManagerImpl)) {
                            isRecreated = true;
                            mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsToneControlSysHiFiManagerImpl.setDlnaManagerService(this);
                    mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsChannelLevelManagerImpl != null) {
                mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelVirtualImpl)) {
                            isRecreated = true;
                            mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelManagerImpl)) {
                            isRecreated = true;
                            mAbsChannelLevelManagerImpl = new ChannelLevelManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsChannelLevelManagerImpl.setDlnaManagerService(this);
                    mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsNetworkInfoManagerImpl != null) {
                mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoVirtualImpl)) {
                            isRecreated = true;
                            mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoManagerImpl)) {
                            isRecreated = true;
                            mAbsNetworkInfoManagerImpl = new NetworkInfoManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsNetworkInfoManagerImpl.setDlnaManagerService(this);
                    mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsEcoModeManagerImpl != null) {
                mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsEcoModeManagerImpl instanceof EcoModeVirtualImpl)) {
                            isRecreated = true;
                            mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsEcoModeManagerImpl instanceof EcoModeManagerImpl)) {
                            isRecreated = true;
                            mAbsEcoModeManagerImpl = new EcoModeManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsEcoModeManagerImpl.setDlnaManagerService(this);
                    mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsVideoSelectManagerImpl != null) {
                mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectVirtualImpl)) {
                            isRecreated = true;
                            mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectManagerImpl)) {
                            isRecreated = true;
                            mAbsVideoSelectManagerImpl = new VideoSelectManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsVideoSelectManagerImpl.setDlnaManagerService(this);
                    mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsPictureModeManagerImpl != null) {
                mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsPictureModeManagerImpl instanceof PictureModeVirtualImpl)) {
                            isRecreated = true;
                            mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsPictureModeManagerImpl instanceof PictureModeManagerImpl)) {
                            isRecreated = true;
                            mAbsPictureModeManagerImpl = new PictureModeManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsPictureModeManagerImpl.setDlnaManagerService(this);
                    mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsAudysseyManagerImpl != null) {
                mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsAudysseyManagerImpl instanceof AudysseyVirtualImpl)) {
                            isRecreated = true;
                            mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsAudysseyManagerImpl instanceof AudysseyManagerImpl)) {
                            isRecreated = true;
                            mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                    mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsTunerManagerImpl != null) {
                mAbsTunerManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsTunerManagerImpl instanceof TunerVirtualImpl)) {
                            isRecreated = true;
                            mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsTunerManagerImpl instanceof TunerManagerImpl)) {
                            isRecreated = true;
                            mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsTunerManagerImpl.setDlnaManagerService(this);
                    mAbsTunerManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsDockManagerImpl != null) {
                mAbsDockManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsDockManagerImpl instanceof DockVirtualImpl)) {
                            isRecreated = true;
                            mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsDockManagerImpl instanceof DockManagerImpl)) {
                            isRecreated = true;
                            mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsDockManagerImpl.setDlnaManagerService(this);
                    mAbsDockManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsCdManagerImpl != null) {
                mAbsCdManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsCdManagerImpl instanceof CdVirtualImpl)) {
                            isRecreated = true;
                            mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsCdManagerImpl instanceof CdManagerImpl)) {
                            isRecreated = true;
                            mAbsCdManagerImpl = new CdManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsCdManagerImpl.setDlnaManagerService(this);
                    mAbsCdManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsBdManagerImpl != null) {
                mAbsBdManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsBdManagerImpl instanceof BdVirtualImpl)) {
                            isRecreated = true;
                            mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsBdManagerImpl instanceof BdManagerImpl)) {
                            isRecreated = true;
                            mAbsBdManagerImpl = new BdManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsBdManagerImpl.setDlnaManagerService(this);
                    mAbsBdManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // The content player is always created. Its first instance is virtual and shares the
            // local contents server.
            if (mAbsContentPlayerManagerImpl == null) {
                isRecreated = true;
                mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper,
                        getApplicationContext(), mLocalContentsServer);
            }
            if (mRendererInfo != null) {
                if (mRendererInfo.getModelType() < 0) {
                    if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerVirtualImpl)) {
                        isRecreated = true;
                        // The old content player is finished before its replacement is built, so
                        // it is not left running next to the new one.
                        mAbsContentPlayerManagerImpl.finishManager();
                        mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper,
                                getApplicationContext(), mLocalContentsServer);
                    }
                } else {
                    if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerManagerImpl)) {
                        isRecreated = true;
                        mAbsContentPlayerManagerImpl.finishManager();
                        mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper,
                                getApplicationContext(), mLocalContentsServer);
                    }
                }
            }
            // A newly built content player is only wired up. A reused one instead has its server
            // content, both history variants and both screen-type variants reset, then receives
            // the renderer, and then has auto-play stopped. That order means the renderer is set
            // on cleared state and no playback carries over from the previous renderer.
            if (isRecreated) {
                mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
                isRecreated = false;
            } else {
                mAbsContentPlayerManagerImpl.initServerContent();
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);

                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);

                mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
            }

            if (mAbsDialogEnhancerManagerImpl != null) {
                mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerVirtualImpl)) {
                            isRecreated = true;
                            mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerManagerImpl)) {
                            isRecreated = true;
                            mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                    mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsSlideShowManagerImpl != null) {
                mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSlideShowManagerImpl instanceof SlideShowVirtualImpl)) {
                            isRecreated = true;
                            mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSlideShowManagerImpl instanceof SlideShowManagerImpl)) {
                            isRecreated = true;
                            mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                    mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsAudioManagerImpl != null) {
                mAbsAudioManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsAudioManagerImpl instanceof AudioVirtualImpl)) {
                            isRecreated = true;
                            mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsAudioManagerImpl instanceof AudioManagerImpl)) {
                            isRecreated = true;
                            mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsAudioManagerImpl.setDlnaManagerService(this);
                    mAbsAudioManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsGeneralManagerImpl != null) {
                mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsGeneralManagerImpl instanceof GeneralVirtualImpl)) {
                            isRecreated = true;
                            mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsGeneralManagerImpl instanceof GeneralManagerImpl)) {
                            isRecreated = true;
                            mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsGeneralManagerImpl.setDlnaManagerService(this);
                    mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsSurroundParameterManagerImpl != null) {
                mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterVirtualImpl)) {
                            isRecreated = true;
                            mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterManagerImpl)) {
                            isRecreated = true;
                            mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                    mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsInputSetupManagerImpl != null) {
                mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsInputSetupManagerImpl instanceof InputSetupVirtualImpl)) {
                            isRecreated = true;
                            mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsInputSetupManagerImpl instanceof InputSetupManagerImpl)) {
                            isRecreated = true;
                            mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsInputSetupManagerImpl.setDlnaManagerService(this);
                    mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsSetupLockManagerImpl != null) {
                mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSetupLockManagerImpl instanceof SetupLockVirtualImpl)) {
                            isRecreated = true;
                            mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSetupLockManagerImpl instanceof SetupLockManagerImpl)) {
                            isRecreated = true;
                            mAbsSetupLockManagerImpl = new SetupLockManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                    mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsBassSyncManagerImpl != null) {
                mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsBassSyncManagerImpl instanceof BassSyncVirtualImpl)) {
                            isRecreated = true;
                            mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsBassSyncManagerImpl instanceof BassSyncManagerImpl)) {
                            isRecreated = true;
                            mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                    mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsHideSourcesManagerImpl != null) {
                mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesVirtualImpl)) {
                            isRecreated = true;
                            mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesManagerImpl)) {
                            isRecreated = true;
                            mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
                    mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // The setup manager is never given the renderer in this method. Also, a null renderer
            // rebuilds it as the real SetupManagerImpl, not the virtual one.
            if (mAbsSetupManagerImpl != null) {
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSetupManagerImpl instanceof SetupVirtualImpl)) {
                            isRecreated = true;
                            mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSetupManagerImpl instanceof SetupManagerImpl)) {
                            isRecreated = true;
                            mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSetupManagerImpl.setDlnaManagerService(this);
                    isRecreated = false;
                }
            }

            // There is only one direct-command implementation, whatever the model type. It is
            // created on first use and always receives the current renderer.
            if (mAbsDirectCommandManagerImpl == null) {
                mAbsDirectCommandManagerImpl = new DirectCommandManagerImpl(mServiceLooper);
            }
            mAbsDirectCommandManagerImpl.setRenderer(mRendererInfo);

            if (mAbsSlideshowIntervalManagerImpl != null) {
                mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalVirtualImpl)) {
                            isRecreated = true;
                            mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalManagerImpl)) {
                            isRecreated = true;
                            mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
                    mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            if (mAbsGraphicEqManagerImpl != null) {
                mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqVirtualImpl)) {
                            isRecreated = true;
                            mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqManagerImpl)) {
                            isRecreated = true;
                            mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
                    mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            // The Bluetooth transmitter manager follows the same rule as the other optional
            // managers: it is switched only when it already exists, and it becomes virtual when
            // the renderer is null.
            if (mAbsBluetoothTransmitterManager != null) {
                mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
                if (mRendererInfo != null) {
                    if (mRendererInfo.getModelType() < 0) {
                        if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterVirtualImpl)) {
                            isRecreated = true;
                            mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                        }
                    } else {
                        if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterManagerImpl)) {
                            isRecreated = true;
                            mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(mServiceLooper);
                        }
                    }
                } else {
                    isRecreated = true;
                    mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                }
                if (isRecreated) {
                    mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                    mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
                    isRecreated = false;
                }
            }

            LogUtil.d("isRecreated = " + isRecreated);
        }
    }

}
