/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.FirmwareUpdateManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* int JNI_setUpdate(String uuid, String cmdset, String token, int value)
 * Only 0 starts the polling. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_FirmwareUpdateManagerImpl_JNI_1setUpdate(JNIEnv *env, jobject self, jstring uuid, jstring cmdset, jstring token, jint value)
{
	return -1;
}

/* int JNI_setCheckUpdate(String uuid, String cmdset, String token, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_FirmwareUpdateManagerImpl_JNI_1setCheckUpdate(JNIEnv *env, jobject self, jstring uuid, jstring cmdset, jstring token, jint value)
{
	return -1;
}

/* String[] JNI_getUpdateInfo(String uuid)
 * Nothing to report: requestFirmwareUpdateInfoImpl takes an empty array so. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_FirmwareUpdateManagerImpl_JNI_1getUpdateInfo(JNIEnv *env, jobject self, jstring uuid)
{
	return aios_empty_array(env, "java/lang/String");
}

/* FirmwareStatus JNI_getFirmware(String uuid, String[] params) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_FirmwareUpdateManagerImpl_JNI_1getFirmware(JNIEnv *env, jobject self, jstring uuid, jobjectArray params)
{
	return NULL;
}

/* int JNI_setFirmware(String uuid, String cmdset, String token, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_FirmwareUpdateManagerImpl_JNI_1setFirmware(JNIEnv *env, jobject self, jstring uuid, jstring cmdset, jstring token, jint value)
{
	return -1;
}
