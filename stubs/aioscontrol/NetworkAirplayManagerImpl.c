/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.NetworkAirplayManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* NetworkAirplayStatus JNI_getNetworkAirPlay(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_NetworkAirplayManagerImpl_JNI_1getNetworkAirPlay(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* int JNI_setNetworkAirPlay(String udn, String name, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetworkAirplayManagerImpl_JNI_1setNetworkAirPlay(JNIEnv *env, jobject self, jstring udn, jstring name, jint value)
{
	return -1;
}
