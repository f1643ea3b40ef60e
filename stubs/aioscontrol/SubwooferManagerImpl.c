/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SubwooferManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* int JNI_setSubwoofer(String udn, String targetParam, String data) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SubwooferManagerImpl_JNI_1setSubwoofer(JNIEnv *env, jobject self, jstring udn, jstring targetParam, jstring data)
{
	return -1;
}

/* SubwooferStatus JNI_getSubwoofer(String udn, String[] paramNameArray) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SubwooferManagerImpl_JNI_1getSubwoofer(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameArray)
{
	return NULL;
}
