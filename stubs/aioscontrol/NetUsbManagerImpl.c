/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.NetUsbManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* void JNI_startBrowseScrollMonitoring(String url, int lineNo) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1startBrowseScrollMonitoring(JNIEnv *env, jobject self, jstring url, jint lineNo)
{
}

/* void JNI_endBrowseScrollMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1endBrowseScrollMonitoring(JNIEnv *env, jobject self)
{
}

/* NetUsbStatus JNI_startStateMonitoring(String udn, Object object) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring udn, jobject object)
{
	return NULL;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* NetworkStatus JNI_getNetworkStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1getNetworkStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* NetUsbStatus JNI_getNetUsbStatus(String udn) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1getNetUsbStatus(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* void JNI_playPause(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1playPause(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_playPause2(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1playPause2(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_play(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1play(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_pause(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1pause(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_stop(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1stop(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_skip(String udn, int skip, boolean isFwdCmd) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1skip(JNIEnv *env, jobject self, jstring udn, jint skip, jboolean isFwdCmd)
{
}

/* void JNI_repeat(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1repeat(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_shuffle(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1shuffle(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_cursor(String udn, int cursorMenuStatus) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1cursor(JNIEnv *env, jobject self, jstring udn, jint cursorMenuStatus)
{
}

/* void JNI_page(String udn, int pageMenuStatus) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1page(JNIEnv *env, jobject self, jstring udn, jint pageMenuStatus)
{
}

/* void JNI_home(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1home(JNIEnv *env, jobject self, jstring udn)
{
}

/* void JNI_searchByCharacter(String udn, String key) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1searchByCharacter(JNIEnv *env, jobject self, jstring udn, jstring key)
{
}

/* void JNI_textsearchstart(String udn) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1textsearchstart(JNIEnv *env, jobject self, jstring udn)
{
}

/* int JNI_favorites(String udn)
 * Nothing registered: 0 shows no toast, as without a renderer. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1favorites(JNIEnv *env, jobject self, jstring udn)
{
	return 0;
}

/* void JNI_popupOkCancel(String udn, boolean netP, String id, String password) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1popupOkCancel(JNIEnv *env, jobject self, jstring udn, jboolean netP, jstring id, jstring password)
{
}

/* void JNI_popupOkCancelTextSearch(String udn, boolean netP, String id, String password) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1popupOkCancelTextSearch(JNIEnv *env, jobject self, jstring udn, jboolean netP, jstring id, jstring password)
{
}

/* void JNI_setvTunerPlay(String udn, String title, String desc, String type) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1setvTunerPlay(JNIEnv *env, jobject self, jstring udn, jstring title, jstring desc, jstring type)
{
}

/* void JNI_setScrollPosition(int scrollposition) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1setScrollPosition(JNIEnv *env, jobject self, jint scrollposition)
{
}

/* String[] JNI_getFilteredFavoritesList(String udn, String cursor, int[] count)
 * No favorites: ControlNetUsb loops over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1getFilteredFavoritesList(JNIEnv *env, jobject self, jstring udn, jstring cursor, jintArray count)
{
	return aios_empty_array(env, "java/lang/String");
}

/* int JNI_setSendCommandString(String udn, String method, String name, String value) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1setSendCommandString(JNIEnv *env, jobject self, jstring udn, jstring method, jstring name, jstring value)
{
	return -1;
}

/* int JNI_getSpotifyAccEnter(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1getSpotifyAccEnter(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_toggleIPodOperationMode(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1toggleIPodOperationMode(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_getUsbPortStatus(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1getUsbPortStatus(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* int JNI_setChangeUsbPort(String udn) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1setChangeUsbPort(JNIEnv *env, jobject self, jstring udn)
{
	return -1;
}

/* void JNI_sendDirectCommand(String udn, String cmdString) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1sendDirectCommand(JNIEnv *env, jobject self, jstring udn, jstring cmdString)
{
}

/* void JNI_setGoToPlayView(String udn, boolean isAuto) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1setGoToPlayView(JNIEnv *env, jobject self, jstring udn, jboolean isAuto)
{
}

/* void JNI_setFwdRwd(String udn, int kind) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_NetUsbManagerImpl_JNI_1setFwdRwd(JNIEnv *env, jobject self, jstring udn, jint kind)
{
}
