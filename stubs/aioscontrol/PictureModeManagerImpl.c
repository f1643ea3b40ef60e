/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.PictureModeManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* PictureMode JNI_startStateMonitoring(String udn, Object pictureModeListener) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_PictureModeManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject pictureModeListener)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_PictureModeManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* PictureMode JNI_getPictureMode(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_PictureModeManagerImpl_JNI_1getPictureMode(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setPictureMode(String udn, int pictureMode) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_PictureModeManagerImpl_JNI_1setPictureMode(JNIEnv *env, jobject self, jstring udn, jint pictureMode)
{
	return -1;
}
