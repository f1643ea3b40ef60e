/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.TunerManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_startStateMonitoring(String uuid, Object obj, int icurrentZone, boolean defStatus) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring uuid, jobject obj, jint icurrentZone, jboolean defStatus)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* TunerPresetList JNI_getTunerPresetList(String uuid, int band) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerPresetList(JNIEnv *env, jobject self, jstring uuid, jint band)
{
	return NULL;
}

/* TunerHdRadioStatus JNI_getTunerHdRadioStatus(String uuid) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerHdRadioStatus(JNIEnv *env, jobject self, jstring uuid)
{
	return NULL;
}

/* TunerXmStatus JNI_getTunerXmStatus(String uuid) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerXmStatus(JNIEnv *env, jobject self, jstring uuid)
{
	return NULL;
}

/* TunerSiriusStatus JNI_getTunerSiriusStatus(String uuid) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerSiriusStatus(JNIEnv *env, jobject self, jstring uuid)
{
	return NULL;
}

/* void JNI_setTunerPresetMemory(String uuid, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerPresetMemory(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
}

/* void JNI_setHDRadioPresetMemory(String uuid, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setHDRadioPresetMemory(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
}

/* void JNI_setTunerPresetSkip(String uuid, String mode, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerPresetSkip(JNIEnv *env, jobject self, jstring uuid, jstring mode, jstring number)
{
}

/* void JNI_setHDRadioPresetSkip(String uuid, String mode, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setHDRadioPresetSkip(JNIEnv *env, jobject self, jstring uuid, jstring mode, jstring number)
{
}

/* void JNI_setTunerPresetName(String uuid, String mode, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerPresetName(JNIEnv *env, jobject self, jstring uuid, jstring mode, jstring number)
{
}

/* void JNI_setHDRadioPresetName(String uuid, String mode, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setHDRadioPresetName(JNIEnv *env, jobject self, jstring uuid, jstring mode, jstring number)
{
}

/* void JNI_setTunerPresetNameDefault(String uuid, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerPresetNameDefault(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
}

/* void JNI_setHDRadioPresetNameDefault(String uuid, String number) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setHDRadioPresetNameDefault(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
}

/* void JNI_setTunerAutoPreset(String uuid) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerAutoPreset(JNIEnv *env, jobject self, jstring uuid)
{
}

/* void JNI_setHDRadioAutoPreset(String uuid) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setHDRadioAutoPreset(JNIEnv *env, jobject self, jstring uuid)
{
}

/* String JNI_getTunerPresetSkip(String uuid, String number)
 * No answer: an empty string, as TunerManagerImpl gives without a renderer (callers compare it). */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerPresetSkip(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
	return aios_empty_string(env);
}

/* String JNI_getHDRadioPresetSkip(String uuid, String number)
 * No answer: an empty string, as TunerManagerImpl gives without a renderer (callers compare it). */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getHDRadioPresetSkip(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
	return aios_empty_string(env);
}

/* String JNI_getTunerPresetName(String uuid, String number)
 * No answer: an empty string, as TunerManagerImpl gives without a renderer (callers compare it). */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerPresetName(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
	return aios_empty_string(env);
}

/* String JNI_getHDRadioPresetName(String uuid, String number)
 * No answer: an empty string, as TunerManagerImpl gives without a renderer (callers compare it). */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getHDRadioPresetName(JNIEnv *env, jobject self, jstring uuid, jstring number)
{
	return aios_empty_string(env);
}

/* int JNI_setDRC(String uuid, String mode, String number) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setDRC(JNIEnv *env, jobject self, jstring uuid, jstring mode, jstring number)
{
	return -1;
}

/* AbsTunerStatus JNI_getTunerStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* TunerStatus JNI_getTunerStatusDab(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getTunerStatusDab(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_switchModeFY20SR(String udn, int fromZone, int toZone, int inputZone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1switchModeFY20SR(JNIEnv *env, jobject self, jstring udn, jint fromZone, jint toZone, jint inputZone)
{
}

/* void JNI_switchMode(String udn, int fromZone, int toZone, int inputZone) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1switchMode(JNIEnv *env, jobject self, jstring udn, jint fromZone, jint toZone, jint inputZone)
{
}

/* void JNI_presetChannel(String udn, int zone, int up, int mode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1presetChannel(JNIEnv *env, jobject self, jstring udn, jint zone, jint up, jint mode)
{
}

/* void JNI_tuning(String udn, int zone, int up, int mode, boolean supported) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1tuning(JNIEnv *env, jobject self, jstring udn, jint zone, jint up, jint mode, jboolean supported)
{
}

/* boolean JNI_setTuneMode(String udn, String modeName, boolean isDab) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTuneMode(JNIEnv *env, jobject self, jstring udn, jstring modeName, jboolean isDab)
{
	return JNI_FALSE;
}

/* void JNI_setTunerTuneMode(int mode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerTuneMode(JNIEnv *env, jobject self, jint mode)
{
}

/* void JNI_hdMultiCastChannel(String udn, int zone, int zone2, boolean inquiry) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1hdMultiCastChannel(JNIEnv *env, jobject self, jstring udn, jint zone, jint zone2, jboolean inquiry)
{
}

/* void JNI_presetCall(String udn, int zone, String freq, int band) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1presetCall(JNIEnv *env, jobject self, jstring udn, jint zone, jstring freq, jint band)
{
}

/* boolean JNI_setFreqDirect(String udn, String strfreq) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setFreqDirect(JNIEnv *env, jobject self, jstring udn, jstring strfreq)
{
	return JNI_FALSE;
}

/* DABSettingStatus JNI_getDRC(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getDRC(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* DABSettingStatus JNI_getStationOrder(String udn, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1getStationOrder(JNIEnv *env, jobject self, jstring udn, jobjectArray paramNameList)
{
	return NULL;
}

/* int JNI_setStationOrder(String udn, String mode, String number) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setStationOrder(JNIEnv *env, jobject self, jstring udn, jstring mode, jstring number)
{
	return -1;
}

/* void JNI_setTunerPresetMemoryPresetCall(String udn, int zone, String memory, int presetCall) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_TunerManagerImpl_JNI_1setTunerPresetMemoryPresetCall(JNIEnv *env, jobject self, jstring udn, jint zone, jstring memory, jint presetCall)
{
}
