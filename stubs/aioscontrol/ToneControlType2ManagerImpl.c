/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.ToneControlType2ManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* ToneControlType2 JNI_getToneControlType2(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ToneControlType2ManagerImpl_JNI_1getToneControlType2(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setToneControlType2(String udn, int mode, int bassValue, int trebleValue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ToneControlType2ManagerImpl_JNI_1setToneControlType2(JNIEnv *env, jobject self, jstring udn, jint mode, jint bassValue, jint trebleValue)
{
	return -1;
}

/* ToneControlType2 JNI_startStateMonitoring(String udn, Object listenerObj) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ToneControlType2ManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject listenerObj)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneControlType2ManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}
