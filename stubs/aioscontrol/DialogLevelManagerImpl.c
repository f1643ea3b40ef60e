/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.DialogLevelManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* DialogLevel JNI_startStateMonitoring(String renderer, Object dialogLevelManagerImpl) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DialogLevelManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring renderer, jobject dialogLevelManagerImpl)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DialogLevelManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* DialogLevel JNI_getDialogLevel(String renderer) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DialogLevelManagerImpl_JNI_1getDialogLevel(JNIEnv *env, jobject self, jstring renderer)
{
	return NULL;
}

/* int JNI_setDialogLeveladjust(String renderer, int dialoglevel) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_DialogLevelManagerImpl_JNI_1setDialogLeveladjust(JNIEnv *env, jobject self, jstring renderer, jint dialoglevel)
{
	return -1;
}

/* int JNI_setDialogLevelvalue(String renderer, int dialoglevel) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_DialogLevelManagerImpl_JNI_1setDialogLevelvalue(JNIEnv *env, jobject self, jstring renderer, jint dialoglevel)
{
	return -1;
}
