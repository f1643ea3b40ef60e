/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.DockManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_startStateMonitoring(String udn, Object listener) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject listener)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* DockStatus JNI_getDockStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1getDockStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_playPause(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1playPause(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_stop(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1stop(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_skip(String udn, int value) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1skip(JNIEnv *env, jobject self, jstring udn, jint value)
{
}

/* void JNI_cursor(String udn, int index) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1cursor(JNIEnv *env, jobject self, jstring udn, jint index)
{
}

/* void JNI_repeat(String udn, int mode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1repeat(JNIEnv *env, jobject self, jstring udn, jint mode)
{
}

/* void JNI_shuffle(String udn, int mode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1shuffle(JNIEnv *env, jobject self, jstring udn, jint mode)
{
}

/* void JNI_switchMode(String udn, int mode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1switchMode(JNIEnv *env, jobject self, jstring udn, jint mode)
{
}

/* void JNI_switchBrowseRemote(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1switchBrowseRemote(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_menuOnOff(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1menuOnOff(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_page(String udn, int mode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_DockManagerImpl_JNI_1page(JNIEnv *env, jobject self, jstring udn, jint mode)
{
}
