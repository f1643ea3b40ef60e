/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SlideshowIntervalManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* SlideshowIntervalStatus JNI_getSlideshowIntervalStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SlideshowIntervalManagerImpl_JNI_1getSlideshowIntervalStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setSlideshowInterval(String udn, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SlideshowIntervalManagerImpl_JNI_1setSlideshowInterval(JNIEnv *env, jobject self, jstring udn, jstring value)
{
	return -1;
}
