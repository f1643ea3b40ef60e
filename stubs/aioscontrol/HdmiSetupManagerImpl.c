/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.HdmiSetupManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* IpScalerListStatus JNI_getResolutionHDMIList(String udn, String deviceID, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HdmiSetupManagerImpl_JNI_1getResolutionHDMIList(JNIEnv *env, jobject self, jstring udn, jstring deviceID, jobjectArray paramNameList)
{
	return NULL;
}

/* IpScalerListStatus JNI_getIpScalerList(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HdmiSetupManagerImpl_JNI_1getIpScalerList(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* HdmiSetupStatus JNI_getHdmiSetup(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HdmiSetupManagerImpl_JNI_1getHdmiSetup(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* OutputSettingsStatus JNI_getOutputSettings(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HdmiSetupManagerImpl_JNI_1getOutputSettings(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* int JNI_setHdmiSetup(String udn, String name, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HdmiSetupManagerImpl_JNI_1setHdmiSetup(JNIEnv *env, jobject self, jstring udn, jstring name, jint value)
{
	return -1;
}

/* int JNI_setOutputSettings(String udn, String name, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HdmiSetupManagerImpl_JNI_1setOutputSettings(JNIEnv *env, jobject self, jstring udn, jstring name, jint value)
{
	return -1;
}
