/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.ToneControlSysHiFiManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* ToneControlSysHiFi JNI_startStateMonitoring(String udn, Object tcsListener) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ToneControlSysHiFiManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject tcsListener)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneControlSysHiFiManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* int JNI_setToneControlSysHiFi(String udn, int power, int effectLv, int bass, int treble, int balance) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ToneControlSysHiFiManagerImpl_JNI_1setToneControlSysHiFi(JNIEnv *env, jobject self, jstring udn, jint power, jint effectLv, jint bass, jint treble, jint balance)
{
	return -1;
}

/* ToneControlSysHiFi JNI_getToneControlSysHiFi(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ToneControlSysHiFiManagerImpl_JNI_1getToneControlSysHiFi(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}
