/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.EcoModeManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* EcoStatus JNI_startStateMonitoring(String udn, Object obj) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject obj)
{
	return NULL;
}

/* int JNI_getEcoMode(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1getEcoMode(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setEcoMode(String udn, int mode) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1setEcoMode(JNIEnv *env, jobject self, jstring udn, jint mode)
{
	return -1;
}

/* int JNI_setEcoPwOnDefault(String udn, int pw_on_default) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1setEcoPwOnDefault(JNIEnv *env, jobject self, jstring udn, jint pw_on_default)
{
	return -1;
}

/* int JNI_setEcoDisplay(String udn, int display) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1setEcoDisplay(JNIEnv *env, jobject self, jstring udn, jint display)
{
	return -1;
}

/* int JNI_setAutoStandby(String udn, String zoneName, int autoStandby) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1setAutoStandby(JNIEnv *env, jobject self, jstring udn, jstring zoneName, jint autoStandby)
{
	return -1;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* EcoStatus JNI_getEcoModeAll(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_EcoModeManagerImpl_JNI_1getEcoModeAll(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}
