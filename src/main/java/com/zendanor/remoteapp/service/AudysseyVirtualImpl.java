/*
 * Simulates Audyssey settings with no device behind it: status values come from fixed defaults,
 * and set calls only rewrite the cached status in mCurrentStatus. Public request and set calls
 * post messages to this handler, and handleMessage runs them on the looper thread under
 * mLockObject. While getExpired() is true it holds them on mMessageStack and replays them on a
 * one-second retry tick. Each set handler stores the new value in mCurrentStatus and then posts a
 * non-refresh status request, so listeners get the updated status through onNotifyStatusObtained.
 * getAudysseyStatus answers at once on the caller's thread from the same cache.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class AudysseyVirtualImpl extends AbsAudysseyManagerImpl{

    /**
     * Only logs and posts no START_MONITORING message, so the monitoring cases in handleMessage
     * are not reached through this class's own methods.
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        return;
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        return;
    }

    /**
     * Only stores the renderer through the superclass and posts no SET_RENDERER message, unlike
     * the balance implementations.
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();

        super.setRenderer(renderer);
    }

    AudysseyVirtualImpl(Looper looper){
       super(looper);
    }

    /**
     * Runs on the caller's thread, not through the handler. Without refresh it returns the cached
     * status, which is null until some refresh has built one. With refresh it rebuilds from the
     * requested names and replaces the cache. For example, refresh with {"multeq"} caches a status
     * whose only non-null entry is multeq "3".
     */
    @Override
    public AudysseyStatus getAudysseyStatus(String[] paramNameList, boolean refresh) {

        LogUtil.IN();

		AudysseyStatus status = null;
        if(mCurrentStatus != null) {
            status = mCurrentStatus;
        }

        if(refresh) {

            // Arrays.asList wraps the array without copying it, and it throws NullPointerException
            // if paramNameList is null.
            List<String> paramList = Arrays.asList(paramNameList);
            status = createVirtualStatus(paramList);

            mCurrentStatus = status;
        }

        return status;
    }

    // Builds a status with fixed default values for the requested parameters
    private AudysseyStatus createVirtualStatus(List<String> paramList){

        // Each entry stays null unless its name is requested, so a partial request gives a status
        // with null slots for the rest.
        ParamStatus dynamicEq = null;
        ParamStatus dynamicVol = null;
        ParamStatus multEq = null;
        ParamStatus refLevelOffset = null;
        ParamStatus audysseyLfc = null;
        ParamStatus containAmount = null;

        // Names outside the six known ones are ignored. A repeated name just rebuilds the same
        // entry, since every value here is fixed. Every entry is created with the number 2 as its
        // second argument.
        for(final String paramName: paramList) {

            if(paramName.equals("multeq"))
                {
                String value = String.valueOf(3);
                multEq = new ParamStatus(paramName, 2, value );
                }
               else if(paramName.equals("dynamiceq")) {
                String value = String.valueOf(1);
                dynamicEq = new ParamStatus(paramName, 2, value);
               }
             else if(paramName.equals("dynamicvol")) {
                String value = String.valueOf(2);
                dynamicVol = new ParamStatus(paramName, 2, value);
                }
            else if(paramName.equals("reflevoffset")) {
                String value = String.valueOf(3);
                refLevelOffset = new ParamStatus(paramName, 2, value);
                }
                else if(paramName.equals("audysseylfc")) {
                String value = String.valueOf(1);
                audysseyLfc = new ParamStatus(paramName, 2, value);
                }
                else if(paramName.equals("containamount")) {
                String value = String.valueOf(5);
                containAmount = new ParamStatus(paramName, 2, value);
            }
        }


        // The arguments follow the constructor's order, which differs from the order the names are
        // matched in the loop above.
        AudysseyStatus status =  new AudysseyStatus(dynamicEq, dynamicVol, multEq, refLevelOffset, audysseyLfc, containAmount);

        return status;
    }

    /**
     * Returns at once; the result reaches listeners later, on the handler thread, through
     * requestAudysseyImpl.
     */
    @Override
    public void requestAudysseyStatus(String[] paramNameList, boolean refresh) {

        LogUtil.IN();

        List<String> list = Arrays.asList(paramNameList);
        MessageObjects objs = new MessageObjects(list, refresh);
        sendMessage(REQUEST_STATUS, 0, 0, objs);
    }

    /**
     * Always returns null and posts nothing, whatever refresh is.
     */
    @Override
    public List<ParamStatus> getAudysseyEQCurveType(boolean refresh) {
        LogUtil.IN();
        return null;
    }

    /**
     * This setter and the five after it only post a message carrying the value in arg1. The
     * private overload of the same name applies it later, inside handleMessage.
     */
    @Override
    void setAudysseyDynamicEq(int value) {

        LogUtil.IN();

        sendMessage(SET_AUDYSSEY_DYNAMIC_EQ, value, 0, null);
    }

    @Override
    void setAudysseyDynamicVolume(int value) {

        LogUtil.IN();

        sendMessage(SET_AUDYSSEY_DYNAMIC_VOLUME, value, 0, null);
    }

    @Override
    void setAudysseyMultEq(int value) {

        LogUtil.IN();

        sendMessage(SET_AUDYSSEY_MULT_EQ, value, 0, null);
    }

    @Override
    void setAudysseyReferenceLevelOffset(int value) {
        LogUtil.IN();

        sendMessage(SET_AUDYSSEY_REFERENCE_LEVEL_OFFSET, value, 0, null);
    }

    @Override
    void setAudysseyContainmentAmount(int value) {
        LogUtil.IN();

        sendMessage(SET_AUDYSSEY_CONTAINMENT_AMOUNT, value, 0, null);
    }

    @Override
    void setAudysseyAudysseyLfc(int value) {
        LogUtil.IN();

        sendMessage(SET_AUDYSSEY_AUDYSSEY_LFC, value, 0, null);
    }


    /**
     * Runs the posted work one message at a time under mLockObject. getAudysseyStatus does not
     * take this lock.
     */
    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {

            // While expired, queue the message and retry later
            final boolean expired = getExpired();
            // Two messages bypass the hold and run even while expired: SET_RENDERER always, and
            // END_MONITORING only when nothing is held yet.
            if (expired == true
                    && msg.what != SET_RENDERER
                    && (msg.what != END_MONITORING || !mMessageStack.isEmpty())) {

                // What 0 is only the retry tick, so it is never queued itself; messages 1 and 3
                // skip the expired check and run at once (3 waits behind messages already held).
                if (msg.what != 0) {
                    // A copy is pushed because the looper recycles msg once handleMessage returns,
                    // so keeping msg itself would leave a reused object on the stack.
                    Message newmsg = new Message();
                    newmsg.copyFrom(msg);
                    mMessageStack.push(newmsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }

                // While expired, each tick that arrives finds the condition still true and
                // schedules the next one, so the ticks repeat every second until expiry ends.
                sendEmptyMessageDelayed(0, 1000);

                return;
            } else {
                // A message that bypasses the hold is not pushed, so it runs alone below and
                // leaves the held messages untouched.
                if (msg.what != 0 && !expired) {
                    mMessageStack.push(msg);
                }
            }

            // Stack iteration follows the stack's own iterator order; every stacked message is run
            // once and the stack is then emptied. While expired, only the current message runs.
            Iterator<Message> it = expired ? Collections.singletonList(msg).iterator()
                    : mMessageStack.iterator();
            while(it.hasNext()) {
                Message item = it.next();
                LogUtil.i("Stack message.what=" + item.what);
                try {
                    // Each message gets its own timeout window, and the returned connection is
                    // passed to the handler only for logging.
                    DlnaManagerService.Connection obj = startConnectionTimeoutCount();
                    switch (item.what) {

                        case START_MONITORING:
                            startStateMonitoringImpl(obj);
                            break;

                        case END_MONITORING:
                            endStateMonitoringImpl(obj);
                            break;

                        case REQUEST_STATUS:
                           requestAudysseyImpl(obj, (MessageObjects) item.obj);
                            break;

                        case SET_RENDERER:
                           setRendererImpl(obj);
                            break;

                        case SET_AUDYSSEY_DYNAMIC_EQ:
                            setAudysseyDynamicEq(obj,item.arg1);
                            break;

                        case SET_AUDYSSEY_DYNAMIC_VOLUME:
                            setAudysseyDynamicVolume(obj,item.arg1);
                            break;

                        case SET_AUDYSSEY_MULT_EQ:
                            setAudysseyMultEq(obj,item.arg1);
                            break;

                        case SET_AUDYSSEY_REFERENCE_LEVEL_OFFSET:
                            setAudysseyReferenceLevelOffset(obj,item.arg1);
                            break;

                        case SET_AUDYSSEY_CONTAINMENT_AMOUNT:
                            setAudysseyContainmentAmount(obj,item.arg1);
                            break;

                        case SET_AUDYSSEY_AUDYSSEY_LFC:
                            setAudysseyAudysseyLfc(obj,item.arg1);
                            break;

                    }
                    cancelConnectionTimeoutCount(obj);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                }


            }

            // The stack is cleared only after a pass made while not expired; a bypassing message
            // run while expired leaves the held ones for the next tick.
            if (!expired) {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

    }

    private void endStateMonitoringImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

    }

    private void setRendererImpl(DlnaManagerService.Connection obj) {
        LogUtil.w("obj =  " + obj);

    }

    /**
     * With refresh it rebuilds and caches the defaults for the requested names; without it,
     * listeners get the cached status, which may be null.
     */
    private void requestAudysseyImpl(DlnaManagerService.Connection obj, MessageObjects msgObjs) {

        LogUtil.w("obj =  " + obj);

        AudysseyStatus status = mCurrentStatus;

        boolean refresh = msgObjs.isRefresh();

        if(refresh) {
            List<String> paramList = msgObjs.getParamNameList();
            status = createVirtualStatus(paramList);

            mCurrentStatus = status;
        }

        // Listeners are called on the handler thread while both mLockObject and the listener list
        // are locked; null entries in the list are skipped.
        synchronized (mAudysseyListeners){
            for(AudysseyListener li : mAudysseyListeners) {
                if(li != null) {

                    li.onNotifyStatusObtained(status);

                }
            }

        }

    }

    /**
     * Needs mCurrentStatus to have been built by an earlier refresh; if it is still null, the call
     * throws and handleMessage catches and logs the exception. The int is stored as text, so arg1
     * = 2 becomes the value "2".
     */
    private void setAudysseyDynamicEq(DlnaManagerService.Connection obj, int arg1) {

        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetAudyssey paramname: " + "dynamiceq" + ", value: " + arg1);

        ParamStatus dynamicEq = new ParamStatus("dynamiceq", 2, String.valueOf(arg1));

        mCurrentStatus.setAudysseyDynamicEq(dynamicEq);

        String param[] = new String[1];
        param[0] = "dynamiceq";
        // With refresh false the name list is not used; this posts a new message that reports the
        // whole cached status, including the value just set.
        requestAudysseyStatus(param,false);

    }

    /**
     * Same pattern as the dynamic EQ handler, writing the dynamicvol entry of the cached status
     * and reporting it through a later non-refresh request.
     */
    private void setAudysseyDynamicVolume(DlnaManagerService.Connection obj, int arg1) {

        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetAudyssey paramname: " + "dynamicvol" + ", value: " + arg1);

        ParamStatus dynamicVol = new ParamStatus("dynamicvol", 2, String.valueOf(arg1));

        mCurrentStatus.setAudysseyDynamicVolume(dynamicVol);

        String param[] = new String[1];
        param[0] = "dynamicvol";
        requestAudysseyStatus(param,false);

    }

    /**
     * Same pattern, for the multeq entry.
     */
    private void setAudysseyMultEq(DlnaManagerService.Connection obj, int arg1) {

        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetAudyssey paramname: " + "multeq" + ", value: " + arg1);

        ParamStatus multEq = new ParamStatus("multeq", 2, String.valueOf(arg1));

        mCurrentStatus.setAudysseyMultEq(multEq);

        String param[] = new String[1];
        param[0] = "multeq";
        requestAudysseyStatus(param,false);

    }

    /**
     * Same pattern, for the reflevoffset entry.
     */
    private void setAudysseyReferenceLevelOffset(DlnaManagerService.Connection obj, int arg1) {

        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetAudyssey paramname: " + "reflevoffset" + ", value: " + arg1);

        ParamStatus reflevoffset = new ParamStatus("reflevoffset", 2, String.valueOf(arg1));

        mCurrentStatus.setAudysseyReferenceLevelOffset(reflevoffset);

        String param[] = new String[1];
        param[0] = "reflevoffset";
        requestAudysseyStatus(param,false);

    }

    /**
     * Same pattern; the status setter called here is setAudysseyAudysseyLFC, with capital LFC.
     */
    private void setAudysseyAudysseyLfc(DlnaManagerService.Connection obj, int arg1) {

        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetAudyssey paramname: " + "audysseylfc" + ", value: " + arg1);

        ParamStatus audysseylfc = new ParamStatus("audysseylfc", 2, String.valueOf(arg1));

        mCurrentStatus.setAudysseyAudysseyLFC(audysseylfc);

        String param[] = new String[1];
        param[0] = "audysseylfc";
        requestAudysseyStatus(param,false);

    }

    /**
     * Same pattern, for the containamount entry.
     */
    private void setAudysseyContainmentAmount(DlnaManagerService.Connection obj, int arg1) {

        LogUtil.w("obj =  " + obj);
        LogUtil.d("Send SetAudyssey paramname: " + "containamount" + ", value: " + arg1);

        ParamStatus containamount = new ParamStatus("containamount", 2, String.valueOf(arg1));

        mCurrentStatus.setAudysseyContainmentAmount(containamount);

        String param[] = new String[1];
        param[0] = "containamount";
        requestAudysseyStatus(param,false);

    }
}
