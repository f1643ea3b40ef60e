/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SpeakerABManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_setSpABMute(String udn, int muteA, int muteB) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SpeakerABManagerImpl_JNI_1setSpABMute(JNIEnv *env, jobject self, jstring udn, jint muteA, jint muteB)
{
}

/* void JNI_setSpABVolume(String udn, String volumeA, String volumeB, boolean mAmute, boolean mBmute) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SpeakerABManagerImpl_JNI_1setSpABVolume(JNIEnv *env, jobject self, jstring udn, jstring volumeA, jstring volumeB, jboolean mAmute, jboolean mBmute)
{
}

/* SpeakerABStatus JNI_getSpeakerABStatus(String udn, boolean isAll) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SpeakerABManagerImpl_JNI_1getSpeakerABStatus(JNIEnv *env, jobject self, jstring udn, jboolean isAll)
{
	return NULL;
}

/* int JNI_setSpeakerAB(String udn, int speaker) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_SpeakerABManagerImpl_JNI_1setSpeakerAB(JNIEnv *env, jobject self, jstring udn, jint speaker)
{
	return -1;
}

/* void JNI_startStateMonitoring(String udn, Object object) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SpeakerABManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject object)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_SpeakerABManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}
