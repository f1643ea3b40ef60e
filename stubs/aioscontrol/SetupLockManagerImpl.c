/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SetupLockManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* SetupLockStatus JNI_getSetupLock(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SetupLockManagerImpl_JNI_1getSetupLock(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* int JNI_setSetupLock(String udn, String param, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SetupLockManagerImpl_JNI_1setSetupLock(JNIEnv *env, jobject self, jstring udn, jstring param, jint value)
{
	return -1;
}
