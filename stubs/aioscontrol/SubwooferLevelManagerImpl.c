/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SubwooferLevelManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* SubwooferLevel JNI_startStateMonitoring(String udn, Object fromObj) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SubwooferLevelManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject fromObj)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SubwooferLevelManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* SubwooferLevel JNI_getSubwooferLevel(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SubwooferLevelManagerImpl_JNI_1getSubwooferLevel(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setSubwooferLeveladjust(String udn, int mode) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SubwooferLevelManagerImpl_JNI_1setSubwooferLeveladjust(JNIEnv *env, jobject self, jstring udn, jint mode)
{
	return -1;
}

/* int JNI_setSubwooferLevelsub1Value(String udn, int switchvalue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SubwooferLevelManagerImpl_JNI_1setSubwooferLevelsub1Value(JNIEnv *env, jobject self, jstring udn, jint switchvalue)
{
	return -1;
}

/* int JNI_setSubwooferLevelsub2Value(String udn, int switchvalue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SubwooferLevelManagerImpl_JNI_1setSubwooferLevelsub2Value(JNIEnv *env, jobject self, jstring udn, jint switchvalue)
{
	return -1;
}
