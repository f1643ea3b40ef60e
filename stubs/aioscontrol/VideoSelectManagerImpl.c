/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.VideoSelectManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* VideoSelectStatus JNI_getVideoSelect(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_VideoSelectManagerImpl_JNI_1getVideoSelect(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_VideoSelectManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* VideoSelectStatus JNI_startStateMonitoring(String udn, Object object) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_VideoSelectManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject object)
{
	return NULL;
}

/* int JNI_setVideoSelect(String udn, int type, String value)
 * Failure: only 1 counts as success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_VideoSelectManagerImpl_JNI_1setVideoSelect(JNIEnv *env, jobject self, jstring udn, jint type, jstring value)
{
	return -1;
}
