/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.DlnaManagerService.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_searchDevice() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1searchDevice(JNIEnv *env, jobject self)
{
}

/* void JNI_resume() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1resume(JNIEnv *env, jobject self)
{
}

/* void JNI_searchDeviceDMS() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1searchDeviceDMS(JNIEnv *env, jobject self)
{
}

/* void JNI_searchTarget(String searchTarget) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1searchTarget(JNIEnv *env, jobject self, jstring searchTarget)
{
}

/* static void JNI_discoverByIPAddress(String ip) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1discoverByIPAddress(JNIEnv *env, jclass cls, jstring ip)
{
}

/* static void JNI_setHeosUsername(String username) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1setHeosUsername(JNIEnv *env, jclass cls, jstring username)
{
}

/* static String JNI_getLogId()
 * No log id: CanNotFindAVR puts it into a URL and a file, so an empty string. */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1getLogId(JNIEnv *env, jclass cls)
{
	return aios_empty_string(env);
}

/* int JNI_reloadRendererDetail(String udn)
 * No such device: -1 is an error for reloadRendererDetail. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1reloadRendererDetail(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* RendererInfo[] JNI_getRendererList()
 * No receiver found: getRendererList loops over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1getRendererList(JNIEnv *env, jobject self)
{
	return aios_empty_array(env, "com/zendanor/remoteapp/service/RendererInfo");
}

/* RendererInfo JNI_getRendererByUdn(String udn)
 * No such receiver: the callers check for null. */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1getRendererByUdn(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* RendererInfo JNI_getRendererByIp(String ip)
 * No such receiver: the callers check for null. */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1getRendererByIp(JNIEnv *env, jobject self, jstring ip)
{
	return NULL;
}

/* RendererInfo JNI_getRendererDetail(String udn)
 * No such receiver: the callers check for null. */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1getRendererDetail(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_removeDevice(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1removeDevice(JNIEnv *env, jobject self, jstring udn)
{
}

/* String JNI_checkDeviceDescription(String description, String contentId)
 * No description checked: null, as DlnaManagerCommon gives without a service. */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1checkDeviceDescription(JNIEnv *env, jobject self, jstring description, jstring contentId)
{
	return NULL;
}

/* static void JNI_uiLog(String str) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1uiLog(JNIEnv *env, jclass cls, jstring str)
{
}

/* static void JNI_uploadLog(String logId)
 * No log server: nothing is sent, and the upload's end is reported as the library reports it,
 * through uploadLogCallback(logId, state), with the failure state 0 (1 is a sent log). */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1uploadLog(JNIEnv *env, jclass cls, jstring logId)
{
	jmethodID callback = (*env)->GetStaticMethodID(env, cls, "uploadLogCallback", "(Ljava/lang/String;I)V");
	if (callback != NULL)
		(*env)->CallStaticVoidMethod(env, cls, callback, logId, 0);
}

/* static void JNI_setIpaddressInfo(String ip, String subnet, String gateway) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1setIpaddressInfo(JNIEnv *env, jclass cls, jstring ip, jstring subnet, jstring gateway)
{
}

/* void JNI_pause() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1pause(JNIEnv *env, jobject self)
{
}

/* int JNI_restart()
 * Nothing to restart; the renderer cache is emptied by the caller. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1restart(JNIEnv *env, jobject self)
{
	return 0;
}

/* void JNI_stop() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1stop(JNIEnv *env, jobject self)
{
}

/* int JNI_start(Object obj)
 * Nothing to start; the service goes on running (its caller does not read the result). */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1start(JNIEnv *env, jobject self, jobject obj)
{
	return 0;
}
