/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.HideSourcesManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* HideSourcesStatus JNI_getHideSources(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HideSourcesManagerImpl_JNI_1getHideSources(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setHideSources(String udn, String key, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HideSourcesManagerImpl_JNI_1setHideSources(JNIEnv *env, jobject self, jstring udn, jstring key, jstring value)
{
	return -1;
}

/* int JNI_setRebootNetwork(String udn, String key, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HideSourcesManagerImpl_JNI_1setRebootNetwork(JNIEnv *env, jobject self, jstring udn, jstring key, jstring value)
{
	return -1;
}
