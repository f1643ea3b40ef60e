/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.setup.CanNotFindAVR.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* String JNI_getLogId()
 * No log id: an empty string, as CanNotFindAVR starts with. */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_setup_CanNotFindAVR_JNI_1getLogId(JNIEnv *env, jobject self)
{
	return aios_empty_string(env);
}

/* void JNI_uploadLog(String logId) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_setup_CanNotFindAVR_JNI_1uploadLog(JNIEnv *env, jobject self, jstring logId)
{
}
