/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.GraphicEqManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* EqSettingStatus JNI_getEqSetting(String udn, String[] paramName) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1getEqSetting(JNIEnv *env, jobject self, jstring udn, jobjectArray paramName)
{
	return NULL;
}

/* ParamStatus JNI_getEqEnable(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1getEqEnable(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setCurrentEqSetting(String udn, String mode, String parameter, String volume) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1setCurrentEqSetting(JNIEnv *env, jobject self, jstring udn, jstring mode, jstring parameter, jstring volume)
{
	return -1;
}

/* ParamStatus[] JNI_getParameter(String udn, String volume)
 * No parameters: the callers read the array length. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1getParameter(JNIEnv *env, jobject self, jstring udn, jstring volume)
{
	return aios_empty_array(env, "com/zendanor/remoteapp/service/status/ParamStatus");
}

/* EqOtherFuncStatus JNI_getEqOtherFunc(String udn, String[] paramName) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1getEqOtherFunc(JNIEnv *env, jobject self, jstring udn, jobjectArray paramName)
{
	return NULL;
}

/* ParamStatus[] JNI_getEqAdjustChList(String udn)
 * No parameters: the callers read the array length. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1getEqAdjustChList(JNIEnv *env, jobject self, jstring udn)
{
	return aios_empty_array(env, "com/zendanor/remoteapp/service/status/ParamStatus");
}

/* int JNI_getSpeakerSelection(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1getSpeakerSelection(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setSendCommand(String udn, String service, String variable, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring udn, jstring service, jstring variable, jint value)
{
	return -1;
}

/* void JNI_startStateMonitoring(String udn, Object listener) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_GraphicEqManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject listener)
{
}
