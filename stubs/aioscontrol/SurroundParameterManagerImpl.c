/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SurroundParameterManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* SurroundParameterStatus JNI_getSurroundParameter(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SurroundParameterManagerImpl_JNI_1getSurroundParameter(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* SurroundParameterStatus JNI_getImaxList(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SurroundParameterManagerImpl_JNI_1getImaxList(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* int JNI_setSurroundParameter(String udn, String paramName, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SurroundParameterManagerImpl_JNI_1setSurroundParameter(JNIEnv *env, jobject self, jstring udn, jstring paramName, jstring value)
{
	return -1;
}
