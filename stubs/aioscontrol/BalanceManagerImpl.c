/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.BalanceManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* int JNI_setBalance(String nameud, String paramName, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_BalanceManagerImpl_JNI_1setBalance(JNIEnv *env, jobject self, jstring nameud, jstring paramName, jstring value)
{
	return -1;
}

/* BalanceStatus JNI_getBalance(String nameud, String[] fparamNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_BalanceManagerImpl_JNI_1getBalance(JNIEnv *env, jobject self, jstring nameud, jobjectArray fparamNameList)
{
	return NULL;
}
