/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SpeakerPresetManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* SpeakerPresetStatus JNI_getSpeakerPreset(String udn, String[] paramname) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SpeakerPresetManagerImpl_JNI_1getSpeakerPreset(JNIEnv *env, jobject self, jstring udn, jobjectArray paramname)
{
	return NULL;
}

/* int JNI_setSpeakerPreset(String udn, String p_param, String guiParam) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SpeakerPresetManagerImpl_JNI_1setSpeakerPreset(JNIEnv *env, jobject self, jstring udn, jstring p_param, jstring guiParam)
{
	return -1;
}
