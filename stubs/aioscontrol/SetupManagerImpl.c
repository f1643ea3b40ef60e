/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SetupManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_startStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SetupManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SetupManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}
