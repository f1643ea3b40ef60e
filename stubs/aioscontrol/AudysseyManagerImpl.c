/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.AudysseyManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_AudysseyManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* ParamStatus[] JNI_getAudysseyEQCurveType(String contentService)
 * No curve types: the caller loops over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_AudysseyManagerImpl_JNI_1getAudysseyEQCurveType(JNIEnv *env, jobject self, jstring contentService)
{
	return aios_empty_array(env, "com/zendanor/remoteapp/service/status/ParamStatus");
}

/* AudysseyStatus JNI_getAudysseyStatus(String contentService, String[] names) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_AudysseyManagerImpl_JNI_1getAudysseyStatus(JNIEnv *env, jobject self, jstring contentService, jobjectArray names)
{
	return NULL;
}

/* int JNI_setSendCommand(String contentService, String method, String param, int setValue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_AudysseyManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring contentService, jstring method, jstring param, jint setValue)
{
	return -1;
}

/* AudysseyStatus JNI_startStateMonitoring(String contentService, Object object) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_AudysseyManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring contentService, jobject object)
{
	return NULL;
}
