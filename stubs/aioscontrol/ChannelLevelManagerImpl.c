/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.ChannelLevelManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* ChannelLevel JNI_startStateMonitoring(String udn, Object object) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ChannelLevelManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject object)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ChannelLevelManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* ChannelLevel JNI_getChannelLevel(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ChannelLevelManagerImpl_JNI_1getChannelLevel(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setChannelLevel(String udn, String channel, int action) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ChannelLevelManagerImpl_JNI_1setChannelLevel(JNIEnv *env, jobject self, jstring udn, jstring channel, jint action)
{
	return -1;
}
