/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.BassSyncManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* BassSyncStatus JNI_getBassSync(String uuid, String[] paramname) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_BassSyncManagerImpl_JNI_1getBassSync(JNIEnv *env, jobject self, jstring uuid, jobjectArray paramname)
{
	return NULL;
}

/* int JNI_setBassSync(String uuid, String param_name, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_BassSyncManagerImpl_JNI_1setBassSync(JNIEnv *env, jobject self, jstring uuid, jstring param_name, jstring value)
{
	return -1;
}
