/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.HomeManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_startStateMonitoring(String pUdn, int pZone, boolean pIsAvReceiver, boolean pHasMdax, boolean pMarantzUI4, Object obj) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jboolean pIsAvReceiver, jboolean pHasMdax, jboolean pMarantzUI4, jobject obj)
{
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* ZoneStatus JNI_getZoneStatus(String pUdn, int pZone, boolean pIsAvReceiver, boolean pHasMdax, boolean pMarantzUI4, boolean isApi300) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getZoneStatus(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jboolean pIsAvReceiver, jboolean pHasMdax, jboolean pMarantzUI4, jboolean isApi300)
{
	return NULL;
}

/* ZoneStatus JNI_getZoneLiteStatus(String pUdn, int pZone) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getZoneLiteStatus(JNIEnv *env, jobject self, jstring pUdn, jint pZone)
{
	return NULL;
}

/* PowerStatus JNI_setPower(String pUdn, int zone, int power) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setPower(JNIEnv *env, jobject self, jstring pUdn, jint zone, jint power)
{
	return NULL;
}

/* String[] JNI_getZoneName(String pUdn, int pZone)
 * No names: setup screens loop over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getZoneName(JNIEnv *env, jobject self, jstring pUdn, jint pZone)
{
	return aios_empty_array(env, "java/lang/String");
}

/* void JNI_setAllZonePower(String pUdn, boolean pValue) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAllZonePower(JNIEnv *env, jobject self, jstring pUdn, jboolean pValue)
{
}

/* int JNI_editZoneName(String pUdn, int pZone, String pZoneName) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1editZoneName(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jstring pZoneName)
{
	return -1;
}

/* VolumeStatus JNI_setVolume(String pUdn, int pZone, String pValue) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setVolume(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jstring pValue)
{
	return NULL;
}

/* VolumeStatus JNI_setFineTuneVolume(String pUdn, int pZone, int pValue) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setFineTuneVolume(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jint pValue)
{
	return NULL;
}

/* void JNI_setFavoriteStation(String pUdn, String pZone, String pChannel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setFavoriteStation(JNIEnv *env, jobject self, jstring pUdn, jstring pZone, jstring pChannel)
{
}

/* void JNI_setFavoriteStationMemory(String pUdn, String pZone, String pChannel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setFavoriteStationMemory(JNIEnv *env, jobject self, jstring pUdn, jstring pZone, jstring pChannel)
{
}

/* void JNI_callFavorite(String pUdn, String pChannel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1callFavorite(JNIEnv *env, jobject self, jstring pUdn, jstring pChannel)
{
}

/* void JNI_callQuickSelect(String pUdn, int pZone, int pChannel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1callQuickSelect(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jint pChannel)
{
}

/* void JNI_callQuickSelectPost(String pUdn, int pZone, int pChannel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1callQuickSelectPost(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jint pChannel)
{
}

/* void JNI_callQuickSelectPostMemory(String pUdn, int pZone, int pChannel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1callQuickSelectPostMemory(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jint pChannel)
{
}

/* String[] JNI_getQuickSelectName(String pUdn, int pZone)
 * No names: requestQuickSelectNameStatusImpl checks for null (an empty array would be indexed). */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getQuickSelectName(JNIEnv *env, jobject self, jstring pUdn, jint pZone)
{
	return NULL;
}

/* String[] JNI_getQuickSelectNameSource(String pUdn, int pZone)
 * No names: requestQuickSelectNameStatusImpl checks for null (an empty array would be indexed). */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getQuickSelectNameSource(JNIEnv *env, jobject self, jstring pUdn, jint pZone)
{
	return NULL;
}

/* void JNI_setQuickSelectName(String pUdn, int pZone, int pChannel, String pName) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setQuickSelectName(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jint pChannel, jstring pName)
{
}

/* void JNI_editFriendlyName(String pUdn, String pName, String pIpAddress) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1editFriendlyName(JNIEnv *env, jobject self, jstring pUdn, jstring pName, jstring pIpAddress)
{
}

/* void JNI_setSurround(String pUdn, String pValue) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setSurround(JNIEnv *env, jobject self, jstring pUdn, jstring pValue)
{
}

/* void JNI_setAllZoneStereo(String pUdn, String pAction, String pZone, String pValue) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAllZoneStereo(JNIEnv *env, jobject self, jstring pUdn, jstring pAction, jstring pZone, jstring pValue)
{
}

/* void JNI_setRestorer(String pUdn, int pMode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setRestorer(JNIEnv *env, jobject self, jstring pUdn, jint pMode)
{
}

/* int JNI_getRestorer(String pUdn)
 * No answer: the callers retry while -1. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getRestorer(JNIEnv *env, jobject self, jstring pUdn)
{
	return -1;
}

/* void JNI_setMdax(String pUdn, int pMdax) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setMdax(JNIEnv *env, jobject self, jstring pUdn, jint pMdax)
{
}

/* SourceListStatus JNI_getSourceListStatus(String pUdn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSourceListStatus(JNIEnv *env, jobject self, jstring pUdn)
{
	return NULL;
}

/* void JNI_setMaxVolume(String pUdn, String pMaxVolume) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setMaxVolume(JNIEnv *env, jobject self, jstring pUdn, jstring pMaxVolume)
{
}

/* void JNI_setMonitoringZone(int[] pMonitoringZones) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setMonitoringZone(JNIEnv *env, jobject self, jintArray pMonitoringZones)
{
}

/* void JNI_netPreset(String udn, int newBank) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1netPreset(JNIEnv *env, jobject self, jstring udn, jint newBank)
{
}

/* void JNI_netPresetMemory(String udn, int newBank) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1netPresetMemory(JNIEnv *env, jobject self, jstring udn, jint newBank)
{
}

/* void JNI_setInputFunction(String pUdn, int pZone, String pValue) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setInputFunction(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jstring pValue)
{
}

/* void JNI_setAllZoneMute(String pUdn, boolean pIsMute) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAllZoneMute(JNIEnv *env, jobject self, jstring pUdn, jboolean pIsMute)
{
}

/* boolean JNI_setMute(String pUdn, int pZone, boolean pIsMute)
 * Mute state reported back: none, so false. */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setMute(JNIEnv *env, jobject self, jstring pUdn, jint pZone, jboolean pIsMute)
{
	return JNI_FALSE;
}

/* int JNI_setClockAdjust(String pUdn, String pClockString) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setClockAdjust(JNIEnv *env, jobject self, jstring pUdn, jstring pClockString)
{
	return -1;
}

/* void JNI_callClock(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1callClock(JNIEnv *env, jobject self, jstring udn)
{
}

/* int JNI_setSleepTimer(String udn, int mode) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setSleepTimer(JNIEnv *env, jobject self, jstring udn, jint mode)
{
	return -1;
}

/* void JNI_setDigitalOut(String udn, boolean on) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setDigitalOut(JNIEnv *env, jobject self, jstring udn, jboolean on)
{
}

/* int JNI_setAllZoneVolume(String pUdn, int[] pZone, float[] pValue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAllZoneVolume(JNIEnv *env, jobject self, jstring pUdn, jintArray pZone, jfloatArray pValue)
{
	return -1;
}

/* int JNI_getCinemaEQ(String udn)
 * No answer: the callers retry while -1. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getCinemaEQ(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_getSleepTimerStatus(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSleepTimerStatus(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_getAllZoneSleepTimerStatus(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAllZoneSleepTimerStatus(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* NetworkStatus JNI_getNetworkStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getNetworkStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_getNetworkStandbyStatus(String udn)
 * No answer: 0, the value HomeManagerImpl gives without a renderer. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getNetworkStandbyStatus(JNIEnv *env, jobject self, jstring udn)
{
	return 0;
}

/* FavoriteStatus JNI_getFavoriteStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getFavoriteStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* SystemFavoriteList JNI_getSystemFavoriteList(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSystemFavoriteList(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setAllZoneSleepTimer(String udn, int mode) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAllZoneSleepTimer(JNIEnv *env, jobject self, jstring udn, jint mode)
{
	return -1;
}

/* void JNI_setNetworkStandby(String pUdn, int pParArgument) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setNetworkStandby(JNIEnv *env, jobject self, jstring pUdn, jint pParArgument)
{
}

/* int JNI_cursorInfo(String pUdn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1cursorInfo(JNIEnv *env, jobject self, jstring pUdn)
{
	return -1;
}

/* void JNI_cursor(String pUdn, int value, boolean is300UI) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1cursor(JNIEnv *env, jobject self, jstring pUdn, jint value, jboolean is300UI)
{
}

/* int JNI_getAudioDelay(String udn)
 * No answer: the callers retry while -1. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAudioDelay(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* void JNI_getAudioDelayVer2(String udn, int[] result1, int[] result2) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAudioDelayVer2(JNIEnv *env, jobject self, jstring udn, jintArray result1, jintArray result2)
{
}

/* int JNI_instaPrevue(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1instaPrevue(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setAlarm(String udn, int alarmType, int number, int setting, String onTime, String offTime, String source, String sourceOption, String volume) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAlarm(JNIEnv *env, jobject self, jstring udn, jint alarmType, jint number, jint setting, jstring onTime, jstring offTime, jstring source, jstring sourceOption, jstring volume)
{
	return -1;
}

/* AlarmStatus JNI_getAlarmStatus(String udn, int alarmType, int number) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAlarmStatus(JNIEnv *env, jobject self, jstring udn, jint alarmType, jint number)
{
	return NULL;
}

/* int JNI_setSendCommand(String parUdn, String parCommand, String parName, int parValue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring parUdn, jstring parCommand, jstring parName, jint parValue)
{
	return -1;
}

/* int JNI_getSourceNumber(String pUdn)
 * No answer: 0, the value HomeManagerImpl gives without a renderer. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSourceNumber(JNIEnv *env, jobject self, jstring pUdn)
{
	return 0;
}

/* String[] JNI_getSourceBaseName(String pUdn)
 * No sources: an empty list, as long as the renamed one (HideSourcesSetup compares the lengths). */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSourceBaseName(JNIEnv *env, jobject self, jstring pUdn)
{
	return aios_empty_array(env, "java/lang/String");
}

/* void JNI_setAmplifierPower(String pUdn, boolean pParArg) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAmplifierPower(JNIEnv *env, jobject self, jstring pUdn, jboolean pParArg)
{
}

/* void JNI_setAmplifierInput(String pUdn, int pParArg) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAmplifierInput(JNIEnv *env, jobject self, jstring pUdn, jint pParArg)
{
}

/* void JNI_setAmplifierMute(String pUdn, boolean pParArg) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAmplifierMute(JNIEnv *env, jobject self, jstring pUdn, jboolean pParArg)
{
}

/* void JNI_setAmplifierVolume(String pUdn, int pParArg) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAmplifierVolume(JNIEnv *env, jobject self, jstring pUdn, jint pParArg)
{
}

/* String[] JNI_setSourceRename(String pUdn, String pBaseName, String pName)
 * Nothing renamed: an empty list (no caller reads it). */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setSourceRename(JNIEnv *env, jobject self, jstring pUdn, jstring pBaseName, jstring pName)
{
	return aios_empty_array(env, "java/lang/String");
}

/* String[] JNI_getSourceRename(String pUdn)
 * No sources: requestRenamedSourceList reads the length. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSourceRename(JNIEnv *env, jobject self, jstring pUdn)
{
	return aios_empty_array(env, "java/lang/String");
}

/* SourceRenameStatus JNI_getSourceRename300(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSourceRename300(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* SourceRenameStatus JNI_getAutoRename(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAutoRename(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setSendCommandString(String parUdn, String parCommand, String parName, String parValue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setSendCommandString(JNIEnv *env, jobject self, jstring parUdn, jstring parCommand, jstring parName, jstring parValue)
{
	return -1;
}

/* DeletedSourceList JNI_getDeletedSource(String udn, int state) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getDeletedSource(JNIEnv *env, jobject self, jstring udn, jint state)
{
	return NULL;
}

/* DeletedSourceList JNI_getDeletedNetworkSource(String udn, int state) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getDeletedNetworkSource(JNIEnv *env, jobject self, jstring udn, jint state)
{
	return NULL;
}

/* AudioFilterStatus JNI_getAudioFilterStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAudioFilterStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setAudioFilter(String udn, int emode, int stage) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAudioFilter(JNIEnv *env, jobject self, jstring udn, jint emode, jint stage)
{
	return -1;
}

/* void JNI_setVideoSelectStatus(String udn, int index, String strList) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setVideoSelectStatus(JNIEnv *env, jobject self, jstring udn, jint index, jstring strList)
{
}

/* String[] JNI_getVideoSelectStatus(String udn)
 * No sources: OptionVideoSelect loops over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getVideoSelectStatus(JNIEnv *env, jobject self, jstring udn)
{
	return aios_empty_array(env, "java/lang/String");
}

/* String JNI_getAvailableSystemFavoriteNo(String udn) */
JNIEXPORT jstring JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAvailableSystemFavoriteNo(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_setAddToSystemFavorite(String udn, String strUdnAndNo) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAddToSystemFavorite(JNIEnv *env, jobject self, jstring udn, jstring strUdnAndNo)
{
	return -1;
}

/* int JNI_setDeleteSystemFavorite(String udn, String strUdnAndNo) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setDeleteSystemFavorite(JNIEnv *env, jobject self, jstring udn, jstring strUdnAndNo)
{
	return -1;
}

/* int JNI_getDialogEnhancerStatus(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getDialogEnhancerStatus(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setDialogEnhancer(String udn, int dialogEnhancer) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setDialogEnhancer(JNIEnv *env, jobject self, jstring udn, jint dialogEnhancer)
{
	return -1;
}

/* String[] JNI_getSoundModeList(String udn, int[] getsoundmodelist)
 * No sound modes: the dialogs loop over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSoundModeList(JNIEnv *env, jobject self, jstring udn, jintArray getsoundmodelist)
{
	return aios_empty_array(env, "java/lang/String");
}

/* String[] JNI_getSoundModeListStereoReceiver(String udn, int[] getsoundmodelist)
 * No sound modes: the dialogs loop over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSoundModeListStereoReceiver(JNIEnv *env, jobject self, jstring udn, jintArray getsoundmodelist)
{
	return aios_empty_array(env, "java/lang/String");
}

/* String[] JNI_getSoundModeDetailList(String udn, int[] getsoundmodeDetaillist)
 * No sound modes: the dialogs loop over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSoundModeDetailList(JNIEnv *env, jobject self, jstring udn, jintArray getsoundmodeDetaillist)
{
	return aios_empty_array(env, "java/lang/String");
}

/* int JNI_getSoundMode(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSoundMode(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* void JNI_setPowerforAllZone(String udn, int value) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setPowerforAllZone(JNIEnv *env, jobject self, jstring udn, jint value)
{
}

/* StatusInfoStatus JNI_getStatusInfoStatus(String udn, boolean UseTemperature, String[] Temperature, boolean UseSpeaker, String[] Speaker, boolean UseHdmi, String[] HdmiInOut, boolean UseSctl, String[] Sctl, boolean UseSignal, String[] Signal) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getStatusInfoStatus(JNIEnv *env, jobject self, jstring udn, jboolean UseTemperature, jobjectArray Temperature, jboolean UseSpeaker, jobjectArray Speaker, jboolean UseHdmi, jobjectArray HdmiInOut, jboolean UseSctl, jobjectArray Sctl, jboolean UseSignal, jobjectArray Signal)
{
	return NULL;
}

/* void JNI_getZoneBassTreble(String udn, int zone, int[] zoneBassTreble) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getZoneBassTreble(JNIEnv *env, jobject self, jstring udn, jint zone, jintArray zoneBassTreble)
{
}

/* void JNI_getZoneLRChLevel(String udn, int zone, int[] zoneLRChLevels) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getZoneLRChLevel(JNIEnv *env, jobject self, jstring udn, jint zone, jintArray zoneLRChLevels)
{
}

/* int JNI_setAutoStandbyType1(String udn, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAutoStandbyType1(JNIEnv *env, jobject self, jstring udn, jint value)
{
	return -1;
}

/* int JNI_getAutoStandbyType1(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAutoStandbyType1(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setAutoStandbyType2(String udn, int value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAutoStandbyType2(JNIEnv *env, jobject self, jstring udn, jint value)
{
	return -1;
}

/* int JNI_getAutoStandbyType2(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAutoStandbyType2(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* void JNI_netUsbHome(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1netUsbHome(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_netUsbLeft(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1netUsbLeft(JNIEnv *env, jobject self, jstring udn)
{
}

/* int JNI_getStartSlideShow(String udn)
 * No answer: 0, the value HomeManagerImpl gives without a renderer. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getStartSlideShow(JNIEnv *env, jobject self, jstring udn)
{
	return 0;
}

/* int JNI_getPictureModeStatus(String udn)
 * No answer: 0, the value HomeManagerImpl gives without a renderer. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getPictureModeStatus(JNIEnv *env, jobject self, jstring udn)
{
	return 0;
}

/* void JNI_setPictureModeStatus(String pUdn, String pictureMode) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setPictureModeStatus(JNIEnv *env, jobject self, jstring pUdn, jstring pictureMode)
{
}

/* int JNI_getAudioOut(String pUdn)
 * No answer: 0, the value HomeManagerImpl gives without a renderer. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getAudioOut(JNIEnv *env, jobject self, jstring pUdn)
{
	return 0;
}

/* void JNI_setAudioOut(String pUdn, String audioOut) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setAudioOut(JNIEnv *env, jobject self, jstring pUdn, jstring audioOut)
{
}

/* int JNI_setVolumeRange(String parUdn, String parType, int typeValue, String parRange, int rangeValue) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setVolumeRange(JNIEnv *env, jobject self, jstring parUdn, jstring parType, jint typeValue, jstring parRange, jint rangeValue)
{
	return -1;
}

/* String[] JNI_getSetupSystemVolumeLimit(String udn)
 * No limit read: null, as HomeControl gives without a service. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getSetupSystemVolumeLimit(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* int JNI_getVolumeRange(String pUdn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getVolumeRange(JNIEnv *env, jobject self, jstring pUdn)
{
	return -1;
}

/* int JNI_getVolumeRangeFixed(String pUdn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getVolumeRangeFixed(JNIEnv *env, jobject self, jstring pUdn)
{
	return -1;
}

/* int JNI_getDimmer(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1getDimmer(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setDimmer(String udn, int dimmer) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_HomeManagerImpl_JNI_1setDimmer(JNIEnv *env, jobject self, jstring udn, jint dimmer)
{
	return -1;
}
