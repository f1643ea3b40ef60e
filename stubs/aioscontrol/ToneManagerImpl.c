/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.ToneManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* ToneStatus JNI_getToneStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1getToneStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_superDynamicBass(String udn, boolean superDynamicBass) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1superDynamicBass(JNIEnv *env, jobject self, jstring udn, jboolean superDynamicBass)
{
}

/* void JNI_bass(String udn, String bass) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1bass(JNIEnv *env, jobject self, jstring udn, jstring bass)
{
}

/* void JNI_treble(String udn, String treble) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1treble(JNIEnv *env, jobject self, jstring udn, jstring treble)
{
}

/* void JNI_balance(String udn, String balance) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1balance(JNIEnv *env, jobject self, jstring udn, jstring balance)
{
}

/* void JNI_sourceDirect(String udn, boolean sourceDirect) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1sourceDirect(JNIEnv *env, jobject self, jstring udn, jboolean sourceDirect)
{
}

/* void JNI_startStateMonitoring(String udn, Object listener) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject listener)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ToneManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}
