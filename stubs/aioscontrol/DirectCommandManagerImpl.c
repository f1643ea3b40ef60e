/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.DirectCommandManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_sendDirectCommand(String renderer, String xml) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DirectCommandManagerImpl_JNI_1sendDirectCommand(JNIEnv *env, jobject self, jstring renderer, jstring xml)
{
}
