/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.CdRManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* CdRStatus JNI_getCdRStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1getCdRStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_startStateMonitoring(String udn, Object objectProviding2Callbacks) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject objectProviding2Callbacks)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* void JNI_play(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1play(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_pause(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1pause(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_stop(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1stop(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_repeat(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1repeat(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_random(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1random(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_enter(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1enter(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_folder(String udn, int value) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1folder(JNIEnv *env, jobject self, jstring udn, jint value)
{
}

/* void JNI_skip(String udn, int value) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1skip(JNIEnv *env, jobject self, jstring udn, jint value)
{
}

/* void JNI_menualSearch(String udn, int value) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1menualSearch(JNIEnv *env, jobject self, jstring udn, jint value)
{
}

/* int JNI_setSendCommand(String udn, String command, String operand, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring udn, jstring command, jstring operand, jint value)
{
	return -1;
}

/* int JNI_setCDControl(String udn, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_CdRManagerImpl_JNI_1setCDControl(JNIEnv *env, jobject self, jstring udn, jint value)
{
	return -1;
}
