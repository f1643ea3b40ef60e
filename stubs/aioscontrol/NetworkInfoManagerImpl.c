/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.NetworkInfoManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* NetworkInformation JNI_getNetworkInformation(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_NetworkInfoManagerImpl_JNI_1getNetworkInformation(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}
