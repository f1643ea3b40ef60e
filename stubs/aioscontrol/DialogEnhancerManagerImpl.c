/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.DialogEnhancerManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* DialogEnhancerStatus JNI_getDialogEnhancer(String udn, String[] camand) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DialogEnhancerManagerImpl_JNI_1getDialogEnhancer(JNIEnv *env, jobject self, jstring udn, jobjectArray camand)
{
	return NULL;
}

/* int JNI_setSendCommand(String udn, String command, String param, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_DialogEnhancerManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring udn, jstring command, jstring param, jint value)
{
	return -1;
}
