/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.InputSetupManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* static void initialize() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_InputSetupManagerImpl_initialize(JNIEnv *env, jclass cls)
{
}

/* static void destroy() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_InputSetupManagerImpl_destroy(JNIEnv *env, jclass cls)
{
}

/* static InputSelectStatus JNI_getInputSelect(String UDN) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_InputSetupManagerImpl_JNI_1getInputSelect(JNIEnv *env, jclass cls, jstring UDN)
{
	return NULL;
}

/* static int JNI_setInputSelect(String UDN, int inputSelectType)
 * Failure: only 0 counts as success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_InputSetupManagerImpl_JNI_1setInputSelect(JNIEnv *env, jclass cls, jstring UDN, jint inputSelectType)
{
	return -1;
}
