/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.AudioManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* AudioStatus JNI_startStateMonitoring(String udn, Object audioNotice) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_AudioManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject audioNotice)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_AudioManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* AudioStatus JNI_getAudioStatusCmdId3(String udn, Object[] params) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_AudioManagerImpl_JNI_1getAudioStatusCmdId3(JNIEnv *env, jobject self, jstring udn, jobjectArray params)
{
	return NULL;
}

/* AudioStatus JNI_getAudioStatusCmdId2(String udn, String[] params) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_AudioManagerImpl_JNI_1getAudioStatusCmdId2(JNIEnv *env, jobject self, jstring udn, jobjectArray params)
{
	return NULL;
}
