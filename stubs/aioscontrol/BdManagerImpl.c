/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.BdManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_bdCommand(String udn, String bdCommand) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1bdCommand(JNIEnv *env, jobject self, jstring udn, jstring bdCommand)
{
}

/* void JNI_play(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1play(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_pause(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1pause(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_stop(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1stop(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_skip(String udn, int skip, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1skip(JNIEnv *env, jobject self, jstring udn, jint skip, jint bd_zone)
{
}

/* void JNI_cursor(String udn, int cursor, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1cursor(JNIEnv *env, jobject self, jstring udn, jint cursor, jint bd_zone)
{
}

/* void JNI_menuOnOff(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1menuOnOff(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_enter(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1enter(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_audio(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1audio(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_subTitle(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1subTitle(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}

/* void JNI_power(String udn, int power, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1power(JNIEnv *env, jobject self, jstring udn, jint power, jint bd_zone)
{
}

/* void JNI_openClose(String udn, int bd_zone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_BdManagerImpl_JNI_1openClose(JNIEnv *env, jobject self, jstring udn, jint bd_zone)
{
}
