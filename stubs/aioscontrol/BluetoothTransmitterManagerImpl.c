/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.BluetoothTransmitterManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* BluetoothStatus JNI_getBTTX(String udn, String[] item) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_BluetoothTransmitterManagerImpl_JNI_1getBTTX(JNIEnv *env, jobject self, jstring udn, jobjectArray item)
{
	return NULL;
}

/* BluetoothStatus JNI_getOptionBTTX(String udn, String[] item) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_BluetoothTransmitterManagerImpl_JNI_1getOptionBTTX(JNIEnv *env, jobject self, jstring udn, jobjectArray item)
{
	return NULL;
}

/* int JNI_setBTTX(String udn, String action, String item, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_BluetoothTransmitterManagerImpl_JNI_1setBTTX(JNIEnv *env, jobject self, jstring udn, jstring action, jstring item, jint value)
{
	return -1;
}
