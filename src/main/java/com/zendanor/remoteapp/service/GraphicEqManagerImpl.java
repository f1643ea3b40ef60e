/*
 * Runs equalizer queries and commands for the current renderer against native calls keyed by its
 * UDN. The public request and set methods only queue a message. handleMessage then runs each
 * message on the looper thread while holding mLockObject: it holds messages back while the manager
 * is expired, keeps commands at least 250 ms apart and gives each command its own connection
 * timeout window. Request results reach GraphicEqListeners through callbacks, while the get
 * methods call native code directly under the same lock and return the result. Start monitoring
 * launches a 15-second timer that reports eq-enable changes, and both stop monitoring and a
 * renderer change cancel it.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Turns each public call into a message for its own handleMessage, so traffic to the device is
 * serialized on the looper passed to the constructor.
 */
final class GraphicEqManagerImpl extends AbsGraphicEqManagerImpl {

  /**
   * Minimum gap in milliseconds between commands in handleMessage; if the previous command
   * finished 100 ms ago, the next one sleeps 150 ms first.
   */
  private static final long CommandInterval = 250;

  /**
   * End time of the last handled message; starting at 0 means the first command never waits.
   */
  private long mLastDirectCommandSentTimeMillies = 0;
  /**
   * Last eq-enable control value seen by the polling task; it is -1 before any poll, so the first
   * successful poll with any other value counts as a change.
   */
  private int mCurrIntEqEnable = -1;
  /**
   * Timer that exists only while polling is active; stopPeriodicPolling cancels it and sets it
   * back to null.
   */
  private Timer mTimer = null;

  /**
   * The looper decides which thread runs handleMessage and the runnables that the polling timer
   * posts.
   */
  GraphicEqManagerImpl(Looper looper) {
    super(looper);
  }

  @Override
  void startStateMonitoring() {
    LogUtil.IN();
    // Polling is started from handleMessage, not here, so the timer is created on the handler
    // thread.
    sendMessage(START_MONITORING, 0, 0, null);
  }

  @Override
  void endStateMonitoring() {
    LogUtil.IN();
    sendMessage(END_MONITORING, 0, 0, null);
  }

  /**
   * Returns null while expired. The cached mEqSettingStatus is returned only when no renderer is
   * set; with a renderer, the native result replaces it even when that result is null.
   */
  @Override
  public EqSettingStatus getEqSetting(String[] paramName) {
    EqSettingStatus ret = null;
    LogUtil.IN();
    synchronized (mLockObject) {
      if (getExpired()) {
        return null;
      }
      if (mEqSettingStatus != null) {
        ret = mEqSettingStatus;
      }
      RendererInfo rendererInfo = getRendererInfo();
      if (rendererInfo != null) {
        // The lock stays held during the native call, so handleMessage and the other getters wait
        // until it returns.
        DlnaManagerService.Connection c = startConnectionTimeoutCount();
        ret = JNI_getEqSetting(rendererInfo.getUdn(), paramName);

        cancelConnectionTimeoutCount(c);
      }
      return ret;
    }
  }//end getEqSetting

  /**
   * Synchronous counterpart of requestEqParameter: it returns null while expired or with no
   * renderer, and otherwise a fresh ArrayList of the native array's elements; param is sent as its
   * decimal string.
   */
  @Override
  public List<ParamStatus> getEqParameter(int param) {
    LogUtil.IN();
    synchronized (mLockObject) {
      if (getExpired()) {
        return null;
      }
      List<ParamStatus> list = null;

      RendererInfo rendererInfo = getRendererInfo();
      if (rendererInfo != null) {
        DlnaManagerService.Connection c = startConnectionTimeoutCount();
        ParamStatus[] paramADCh = JNI_getParameter(rendererInfo.getUdn(), String.valueOf(param));

        list = new ArrayList<ParamStatus>();
        int len = paramADCh.length;
        // subList(0, len) spans the whole array, so every element is copied in array order.
        List<ParamStatus> subList = Arrays.asList(paramADCh).subList(0, len);
        list.addAll(subList);
        cancelConnectionTimeoutCount(c);
      }
      return list;
    }
  }

  /**
   * Returns null when expired or without a renderer; otherwise it returns whatever the native call
   * returns.
   */
  @Override
  public EqOtherFuncStatus getEqOtherFunc(String[] paramName) {
    LogUtil.IN();
    synchronized (mLockObject) {
      if (getExpired()) {
        return null;
      }
      EqOtherFuncStatus ret = null;

      RendererInfo rendererInfo = getRendererInfo();
      if (rendererInfo != null) {
        DlnaManagerService.Connection c = startConnectionTimeoutCount();
        ret = JNI_getEqOtherFunc(rendererInfo.getUdn(), paramName);
        cancelConnectionTimeoutCount(c);
      }
      return ret;
    }
  }

  /**
   * Same shape as getEqParameter but copies with Collections.addAll; an empty native array yields
   * an empty list, not null.
   */
  @Override
  public List<ParamStatus> getEqAdjustChList() {
    LogUtil.IN();
    synchronized (mLockObject) {
      if (getExpired()) {
        return null;
      }
      List<ParamStatus> list = null;

      RendererInfo rendererInfo = getRendererInfo();
      if (rendererInfo != null) {
        DlnaManagerService.Connection c = startConnectionTimeoutCount();
        ParamStatus[] paramADCh = JNI_getEqAdjustChList(rendererInfo.getUdn());

        list = new ArrayList<ParamStatus>();
        Collections.addAll(list, paramADCh);
        cancelConnectionTimeoutCount(c);
      }
      return list;
    }
  }


  /**
   * force travels inside MessageObjects, and the worker fetches only when isRefresh() is true;
   * otherwise listeners receive null.
   */
  @Override
  public void requestEqSetting(boolean force, java.util.List<String> paramName) {
    LogUtil.IN();
    MessageObjects messageObjects = new MessageObjects(paramName, force);
    sendMessage(REQUEST_EQ_SETTING, 0, 0, messageObjects);
  }

  @Override
  public void requestEqParameter(boolean force, int param) {
    LogUtil.IN();
    // force is packed into arg1 as 1 or 0 and decoded in handleMessage with arg1 == 1; param
    // travels in obj as an Integer.
    sendMessage(REQUEST_EQ_PARAMETER, force ? 1 : 0, 0, Integer.valueOf(param));
  }

  @Override
  public void requestEqOtherFunc(boolean force, java.util.List<String> paramName) {
    LogUtil.IN();
    MessageObjects messageObjects = new MessageObjects(paramName, force);
    // Listeners get onNotifyEqOtherFuncStatusObtained once the worker handles this message.
    sendMessage(REQUEST_EQ_OTHER_FUNC, 0, 0, messageObjects);
  }

  @Override
  void setRenderer(RendererInfo rendererInfo) {
    LogUtil.IN();
    // The base class records the renderer first; the queued SET_RENDERER then stops any polling,
    // and it runs even while expired.
    super.setRenderer(rendererInfo);
    sendMessage(SET_RENDERER, 0, 0, null);
  }


  /**
   * Logs one analytics event, naming Headphone EQ or Graphic EQ according to getEqState, only
   * while the change status is false, then sets it true so later calls skip tracking; the value is
   * sent as the eqenable variable.
   */
  @Override
  public void setDispStatus(int dispStatus) {
    LogUtil.IN();
    LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()=" + FirebaseAnalyticsModel.getChangeStatus() + "]");
    if (FirebaseAnalyticsModel.getChangeStatus() == false) {
      if (FirebaseAnalyticsModel.getEqState() == true) {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Headphone EQ", "", 0);
      } else {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Graphic EQ", "", 0);
      }
      FirebaseAnalyticsModel.setChangeStatus(true);
    }
    sendMessage(SET_EQ_SETTING_ENABLE, 0, 0, Integer.valueOf(dispStatus));
  }

  /**
   * Sent as the speakerselection variable of SetEQSetting; no analytics event is logged here.
   */
  @Override
  public void setSpeakerSelection(int dispStatus){
    LogUtil.IN();
    sendMessage(SET_EQ_SETTING_SPEAKERSELECTION, 0, 0, Integer.valueOf(dispStatus));
  }

  /**
   * nSett travels in arg1, iCh in arg2 and lGain in obj; the worker turns both ints into strings
   * for JNI_setCurrentEqSetting.
   */
  @Override
  public void setEqParameter(int nSett, int iCh, String lGain) {
    LogUtil.IN();
    LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()=" + FirebaseAnalyticsModel.getChangeStatus() + "]");
    if (FirebaseAnalyticsModel.getChangeStatus() == false) {
      if (FirebaseAnalyticsModel.getEqState() == true) {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Headphone EQ", "", 0);
      } else {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Graphic EQ", "", 0);
      }
      FirebaseAnalyticsModel.setChangeStatus(true);
    }
    sendMessage(SET_EQ_PARAMETER, nSett, iCh, lGain);
  }

  /**
   * The Integer 0 in obj is never read; the worker always sends SetEQOtherFunc curvecopy with
   * value 1.
   */
  @Override
  public void setEqCurveCopy() {
    LogUtil.IN();
    sendMessage(SET_EQ_CURVE_COPY, 0, 0, Integer.valueOf(0));
  }

  /**
   * Same tracking as setDispStatus, followed by SetEQOtherFunc default with value 1.
   */
  @Override
  public void setEqDefault() {
    LogUtil.IN();
    LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()=" + FirebaseAnalyticsModel.getChangeStatus() + "]");
    if (FirebaseAnalyticsModel.getChangeStatus() == false) {
      if (FirebaseAnalyticsModel.getEqState() == true) {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Headphone EQ", "", 0);
      } else {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFreature_SetupMenuControl, "Audio - Graphic EQ", "", 0);
      }
      FirebaseAnalyticsModel.setChangeStatus(true);
    }
    sendMessage(SET_EQ_DEFAULT, 0, 0, Integer.valueOf(0));
  }

  /**
   * The lock is held for the whole pass, so synchronous getters block during commands, throttle
   * sleeps and retries. Example: a SET_EQ_PARAMETER that arrives while expired is held and a tick
   * is queued; a later tick that finds the manager no longer expired replays it and empties the
   * stack.
   */
  @Override
  public void handleMessage(android.os.Message msg) {
    synchronized (mLockObject) {
      // While expired, every message except renderer change (25001) and stop-monitoring (25003,
      // with nothing held) is copied onto mMessageStack and a retry tick (what 0) is rescheduled
      // every 1000 ms; the copy is needed because the framework recycles msg after handleMessage
      // returns.
      boolean expired = getExpired();
      if (expired && msg.what != SET_RENDERER
          && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {
        // A tick itself is never held; it only schedules another tick, so ticks recur each second
        // until expiry ends.
        if (msg.what != 0) {
          Message m = new Message();
          m.copyFrom(msg);
          mMessageStack.push(m);
          LogUtil.i("Message push to stack only : msg.what=" + msg.what);
        }
        sendEmptyMessageDelayed(0, 1000);
        return;
      }

      // The current message joins the held ones, which are replayed with it below.
      if (msg.what != 0) {
        mMessageStack.push(msg);
      }

      // Replays every held message plus the current one, each in its own timeout window.
      for (Message message : mMessageStack) {
        if (expired && message != msg) {
          // While expired only the current message runs; held ones wait.
          continue;
        }
        // The gap is measured from the end of the previous command, and the sleep happens on the
        // looper thread with the lock held.
        long now = System.currentTimeMillis();
        long diff = now - mLastDirectCommandSentTimeMillies;
        if (diff < CommandInterval) {
          try {
            // An interruption is only logged, so the command still runs, possibly sooner than the
            // interval.
            Thread.sleep(CommandInterval - diff);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        // The request impls loop while connection.flag stays true, so this window bounds their
        // retries.
        DlnaManagerService.Connection connection = startConnectionTimeoutCount();

        // Ticks (what 0) and unknown codes fall through to default and only use up a timeout
        // window.
        switch (message.what) {
          case SET_RENDERER:
            setRendererImpl();
            break;
          case START_MONITORING:
            startPeriodicPolling();
            break;
          case END_MONITORING:
            stopPeriodicPolling();
            break;

          case REQUEST_EQ_SETTING:
            requestEqSettingImpl(connection, (MessageObjects) message.obj);
            break;
          case REQUEST_EQ_PARAMETER:
            requestEqParameterImpl(connection, message.arg1 == 1 ? true : false, (Integer) message.obj);
            break;
          case REQUEST_EQ_OTHER_FUNC:
            requestEqOtherFuncImpl(connection, (MessageObjects) message.obj);
            break;
          case SET_EQ_SETTING_ENABLE:
            setDispStatusImpl(connection, (Integer) message.obj);
            break;
          case SET_EQ_SETTING_SPEAKERSELECTION:
            setSpeakerSelectionImpl(connection, (Integer) message.obj);
            break;
          case SET_EQ_PARAMETER:
            setEqParameterImpl(connection, message.arg1, message.arg2, (String) message.obj);
            break;
          case SET_EQ_CURVE_COPY:
            setEqCurveCopyImpl(connection);
            break;
          case SET_EQ_DEFAULT:
            setEqDefaultImpl(connection);
            break;
          default:
            break;

        }
        cancelConnectionTimeoutCount(connection);
        // Taken after the command finishes, so the next wait counts from its completion.
        mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
      }

      // While expired, held messages stay for a later tick and only the current one is dropped;
      // otherwise every message has run, so the stack is emptied.
      if (expired) {
        mMessageStack.remove(msg);
      } else {
        mMessageStack.clear();
      }
    }
  }

  /**
   * Fetches only when refresh is set and a renderer exists, and listeners receive null otherwise.
   * A null native result falls back to the cached mEqSettingStatus; if that is also null, the loop
   * retries until connection.flag turns false.
   */
  private void requestEqSettingImpl(DlnaManagerService.Connection obj, MessageObjects message) {
    LogUtil.IN();
    RendererInfo rendererInfo = getRendererInfo();
    EqSettingStatus status = null;
    if (rendererInfo != null) {
      String udn = rendererInfo.getUdn();

      if (message.isRefresh()) {
        while (status == null && obj.flag) {
          List<String> strParam = message.getParamNameList();
          status = JNI_getEqSetting(udn, strParam.toArray(new String[strParam.size()]));
          if (status == null) {
            status = mEqSettingStatus;
          }
        }
      }
    }

    synchronized (mGraphicEqListeners) {
      for (GraphicEqListener l : mGraphicEqListeners) {
        if (l != null) {
          l.onNotifyEqSettingStatusObtained(status);
        }
      }
    }
  }

  /**
   * With force, the loop body always assigns a new list, so it runs at most once; without force or
   * a renderer, listeners receive null.
   */
  private void requestEqParameterImpl(DlnaManagerService.Connection obj, boolean force, int param) {
    LogUtil.IN();
    RendererInfo rendererInfo = getRendererInfo();

    List<ParamStatus> list = null;

    if (rendererInfo != null) {
      String udn = rendererInfo.getUdn();

      if (force == true) {
        while (list == null && obj.flag) {
          ParamStatus[] paramADCh = JNI_getParameter(udn, String.valueOf(param));

          list = new ArrayList<ParamStatus>();
          int len = paramADCh.length;
          List<ParamStatus> subList = Arrays.asList(paramADCh).subList(0, len);
          list.addAll(subList);
        }
      }
    }

    synchronized (mGraphicEqListeners) {
      for (GraphicEqListener l : mGraphicEqListeners) {
        if (l != null) {
          l.onNotifyEqParameterStatusObtained(list);
        }
      }
    }
  }

  /**
   * There is no cached fallback: the native call repeats until it returns non-null or
   * connection.flag turns false, and listeners then get that result or null.
   */
  private void requestEqOtherFuncImpl(DlnaManagerService.Connection obj, MessageObjects message) {
    LogUtil.IN();
    RendererInfo rendererInfo = getRendererInfo();

    EqOtherFuncStatus status = null;

    if (rendererInfo != null) {
      String udn = rendererInfo.getUdn();

      if (message.isRefresh()) {
        while (status == null && obj.flag) {
          List<String> strParam = message.getParamNameList();
          status = JNI_getEqOtherFunc(udn, strParam.toArray(new String[strParam.size()]));
        }
      }
    }

    synchronized (mGraphicEqListeners) {
      for (GraphicEqListener l : mGraphicEqListeners) {
        if (l != null) {
          l.onNotifyEqOtherFuncStatusObtained(status);
        }
      }
    }
  }

  /**
   * DispStat is sent as the eqenable variable of SetEQSetting. Nothing is sent without a renderer,
   * the native return code is ignored and obj is only logged.
   */
  private void setDispStatusImpl(DlnaManagerService.Connection obj, int DispStat) {
    LogUtil.w("obj =  " + obj);
    RendererInfo rendererInfo = getRendererInfo();

    if (rendererInfo != null) {
      JNI_setSendCommand(
          rendererInfo.getUdn(), "SetEQSetting", "eqenable", DispStat);
    }
  }

  /**
   * Same as setDispStatusImpl, but with the speakerselection variable.
   */
  private void setSpeakerSelectionImpl(DlnaManagerService.Connection obj, int DispStat) {
    LogUtil.w("obj =  " + obj);
    RendererInfo rendererInfo = getRendererInfo();

    if (rendererInfo != null) {
      JNI_setSendCommand(
              rendererInfo.getUdn(), "SetEQSetting", "speakerselection", DispStat);
    }
  }

  /**
   * Example: nSett 2, iCh 5 and lGain "-3" become JNI_setCurrentEqSetting(udn, "2", "5", "-3").
   */
  private void setEqParameterImpl(DlnaManagerService.Connection obj, int nSett, int iCh,
                                  String lGain) {
    LogUtil.w("obj =  " + obj);
    RendererInfo rendererInfo = getRendererInfo();

    if (rendererInfo != null) {
      JNI_setCurrentEqSetting(rendererInfo.getUdn(), String
          .valueOf(nSett), String.valueOf(iCh), lGain);
    }
  }

  /**
   * Sends the curvecopy variable of SetEQOtherFunc with the fixed value 1; obj is only logged.
   */
  private void setEqCurveCopyImpl(DlnaManagerService.Connection obj) {
    LogUtil.w("obj =  " + obj);
    RendererInfo rendererInfo = getRendererInfo();

    if (rendererInfo != null) {
      JNI_setSendCommand(
          rendererInfo.getUdn(), "SetEQOtherFunc", "curvecopy", 1);
    }
  }

  /**
   * Same as setEqCurveCopyImpl, but with the default variable.
   */
  private void setEqDefaultImpl(DlnaManagerService.Connection obj) {
    LogUtil.w("obj =  " + obj);
    RendererInfo rendererInfo = getRendererInfo();

    if (rendererInfo != null) {
      JNI_setSendCommand(
          rendererInfo.getUdn(), "SetEQOtherFunc", "default", 1);
    }
  }

  /**
   * The timer fires at once and then every 15000 ms on its own thread. Each tick only posts a
   * runnable, so getEqSetting and the listener calls run on the handler thread.
   */
  private void startPeriodicPolling() {

    mTimer = new Timer();
    final GraphicEqManagerImpl handler = this;
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            // Only eqenable is requested; a null status or a missing eq-enable entry skips this
            // tick without touching mCurrIntEqEnable.
            String strParam[] = {"eqenable"};
            EqSettingStatus mEqSettingStatus = getEqSetting(strParam);

            if (mEqSettingStatus == null || mEqSettingStatus.getEqEnable() == null) {
              return;
            }

            int intEqEnableControl = mEqSettingStatus.getEqEnable().getControl();
            LogUtil.d("intEqEnableControl = " + intEqEnableControl);

            synchronized (mGraphicEqListeners) {
              for (GraphicEqListener l : mGraphicEqListeners) {
                if (l != null) {
                  // A listener is called only when the polled control differs from
                  // mCurrIntEqEnable, and the field is updated right after, inside the loop.
                  if (mCurrIntEqEnable != intEqEnableControl) {
                    l.onEqEnableChanged(intEqEnableControl);
                  }
                  mCurrIntEqEnable = intEqEnableControl;
                }
              }
            }
          }
        });
      }
    };

    mTimer.schedule(timerTask, 0, 15000);
  }

  /**
   * cancel stops future ticks, purge drops the cancelled task and setting null makes a repeated
   * stop do nothing.
   */
  private void stopPeriodicPolling() {
    LogUtil.d("mTimer = " + mTimer);
    if (mTimer != null) {
      mTimer.cancel();
      mTimer.purge();
      mTimer = null;
    }
  }

  /**
   * A renderer change only stops polling; polling restarts only when another START_MONITORING
   * message is handled.
   */
  private void setRendererImpl() {
    LogUtil.IN();
    stopPeriodicPolling();
  }

  /**
   * stop monitor state
   */
  private native void JNI_endStateMonitoring();

  /**
   * get EQsetting information
   *
   * @param udn       rendererUdn
   * @param paramName names of the requested settings, e.g. "eqenable"
   * @return EQsetting
   */
  private native EqSettingStatus JNI_getEqSetting(String udn, String[] paramName);

  /**
   * get Eq Enable information
   *
   * @param udn rendererUdn
   * @return EqEnable
   */
  private native ParamStatus JNI_getEqEnable(String udn);

  /**
   * set the current EQsetting.
   *
   * @param udn       rendererUdn
   * @param mode      current channel name
   * @param parameter parameter type
   * @param volume    value to set
   */
  private native int JNI_setCurrentEqSetting(String udn, String mode,
                                             String parameter, String volume);

  /**
   * get EQ parameter information
   *
   * @param udn    rendererUdn
   * @param volume parameter number
   * @return EQparameter list
   */
  private native ParamStatus[] JNI_getParameter(String udn, String volume);

  /**
   * get the EQ other function
   *
   * @param udn       rendererUdn
   * @param paramName names of the requested parameters
   * @return EQotherfuncparam
   */
  private native EqOtherFuncStatus JNI_getEqOtherFunc(String udn, String[] paramName);


  /**
   * Returns the adjustable channel list for the renderer with this UDN; getEqAdjustChList copies
   * the array into a new list.
   */
  private native ParamStatus[] JNI_getEqAdjustChList(String udn);

  /**
   * get "Speakerselection" mode.
   *
   * @param udn ( UDN of receiver to connect to )
   */
  private native int JNI_getSpeakerSelection(String udn);


  /**
   * send the transfer of instruction by the complement method.
   *
   * @param udn      目的のディスプレイUDN
   * @param service  送信先サービス名
   * @param variable アクション引数
   * @param value    値
   */
  private native int JNI_setSendCommand(String udn, String service,
                                        String variable, int value);

  /**
   * Establish a connection to a peripheral DMR and
   * It starts monitoring the DMR state
   *
   * @param udn      udn to be connected
   * @param listener Callback interface
   */
  private native void JNI_startStateMonitoring(String udn,
                                               Object listener);

}
