/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.CdManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* int JNI_setSendCommand(String UDN, String service, String param, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring UDN, jstring service, jstring param, jint value)
{
	return -1;
}

/* int JNI_getPlayStatus(String UDN)
 * No answer (-1). */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1getPlayStatus(JNIEnv *env, jobject self, jstring UDN)
{
	return -1;
}

/* void JNI_startStateMonitoring(String UDN, Object listener) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring UDN, jobject listener)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* void JNI_play(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1play(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_pause(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1pause(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_stop(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1stop(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_skip(String UDN, int backward) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1skip(JNIEnv *env, jobject self, jstring UDN, jint backward)
{
}

/* void JNI_repeat(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1repeat(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_random(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1random(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_power(String UDN, int sw) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1power(JNIEnv *env, jobject self, jstring UDN, jint sw)
{
}

/* void JNI_powerOnOff(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1powerOnOff(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_openClose(String UDN) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1openClose(JNIEnv *env, jobject self, jstring UDN)
{
}

/* void JNI_sendDirectCommand(String UDN, String command) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdManagerImpl_JNI_1sendDirectCommand(JNIEnv *env, jobject self, jstring UDN, jstring command)
{
}
