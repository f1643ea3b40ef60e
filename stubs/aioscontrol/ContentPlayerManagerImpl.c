/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.ContentPlayerManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* ServerInfo[] JNI_getServerList()
 * No media server found: callers loop over the array. */
JNIEXPORT jobjectArray JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1getServerList(JNIEnv *env, jobject self)
{
	return aios_empty_array(env, "com/zendanor/remoteapp/service/ServerInfo");
}

/* ContentsList JNI_searchContentList(String udn, String rootObjectId, int offset, int count, String filter, String key, int searchKind) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1searchContentList(JNIEnv *env, jobject self, jstring udn, jstring rootObjectId, jint offset, jint count, jstring filter, jstring key, jint searchKind)
{
	return NULL;
}

/* ContentInfo JNI_getContent(String udn, String address, boolean isTypeAvReceiver) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1getContent(JNIEnv *env, jobject self, jstring udn, jstring address, jboolean isTypeAvReceiver)
{
	return NULL;
}

/* ContentPlayerStatus JNI_getContentPlayerStatus(String udn, int zoneIndex, boolean isZoneModel, boolean willNotify) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1getContentPlayerStatus(JNIEnv *env, jobject self, jstring udn, jint zoneIndex, jboolean isZoneModel, jboolean willNotify)
{
	return NULL;
}

/* void JNI_requeatPlayPosition(boolean isNeedPlaPosition) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1requeatPlayPosition(JNIEnv *env, jobject self, jboolean isNeedPlaPosition)
{
}

/* int JNI_setContent(String renderUdn, String serverUdn, String objectId)
 * SET_CONTENT_RESULT_NG (1); 0 would be success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setContent(JNIEnv *env, jobject self, jstring renderUdn, jstring serverUdn, jstring objectId)
{
	return 1;
}

/* boolean JNI_next(String renderUdn) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1next(JNIEnv *env, jobject self, jstring renderUdn)
{
	return JNI_FALSE;
}

/* boolean JNI_previous(String renderUdn) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1previous(JNIEnv *env, jobject self, jstring renderUdn)
{
	return JNI_FALSE;
}

/* void JNI_seek(String renderUdn, int trackSecond) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1seek(JNIEnv *env, jobject self, jstring renderUdn, jint trackSecond)
{
}

/* void JNI_setVolume(String renderUdn, int zoneIndex, String volume, boolean isZoneModel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setVolume(JNIEnv *env, jobject self, jstring renderUdn, jint zoneIndex, jstring volume, jboolean isZoneModel)
{
}

/* boolean JNI_setMute(String renderUdn, int zoneIndex, boolean mute, boolean isZoneModel) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setMute(JNIEnv *env, jobject self, jstring renderUdn, jint zoneIndex, jboolean mute, jboolean isZoneModel)
{
	return JNI_FALSE;
}

/* boolean JNI_setPlayZone(String renderUdn, String zoneName) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setPlayZone(JNIEnv *env, jobject self, jstring renderUdn, jstring zoneName)
{
	return JNI_FALSE;
}

/* int JNI_getZoneLiteStatus(String renderUdn, int zoneIndex)
 * Only 0 lets the caller set content. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1getZoneLiteStatus(JNIEnv *env, jobject self, jstring renderUdn, jint zoneIndex)
{
	return -1;
}

/* int JNI_favorites(String renderUdn)
 * Nothing registered: 0 shows no toast, as without a service. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1favorites(JNIEnv *env, jobject self, jstring renderUdn)
{
	return 0;
}

/* void JNI_endStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1endStateMonitoring(JNIEnv *env, jobject self)
{
}

/* void JNI_startStateMonitoring(String renderUdn, Object contentPlayerManagerImpl, boolean isZoneModel) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1startStateMonitoring(JNIEnv *env, jobject self, jstring renderUdn, jobject contentPlayerManagerImpl, jboolean isZoneModel)
{
}

/* void JNI_resumeStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1resumeStateMonitoring(JNIEnv *env, jobject self)
{
}

/* void JNI_pauseStateMonitoring() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1pauseStateMonitoring(JNIEnv *env, jobject self)
{
}

/* void JNI_addServerNotifyListener() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1addServerNotifyListener(JNIEnv *env, jobject self)
{
}

/* void JNI_removeServerNotifyListener() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1removeServerNotifyListener(JNIEnv *env, jobject self)
{
}

/* ParamStatus JNI_GetExternalControl(String udn, String type) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1GetExternalControl(JNIEnv *env, jobject self, jstring udn, jstring type)
{
	return NULL;
}

/* int JNI_setSendCommand(String renderUdn, String function, String type, int status) */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setSendCommand(JNIEnv *env, jobject self, jstring renderUdn, jstring function, jstring type, jint status)
{
	return -1;
}

/* void JNI_refreshDmsInfoList() */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1refreshDmsInfoList(JNIEnv *env, jobject self)
{
}

/* boolean JNI_play(String renderUdn) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1play(JNIEnv *env, jobject self, jstring renderUdn)
{
	return JNI_FALSE;
}

/* boolean JNI_pause(String renderUdn) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1pause(JNIEnv *env, jobject self, jstring renderUdn)
{
	return JNI_FALSE;
}

/* boolean JNI_stop(String udn) */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1stop(JNIEnv *env, jobject self, jstring udn)
{
	return JNI_FALSE;
}

/* int JNI_setClearNextContent(String renderUdn)
 * SET_CONTENT_RESULT_NG (1); 0 would be success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setClearNextContent(JNIEnv *env, jobject self, jstring renderUdn)
{
	return 1;
}

/* int JNI_setLocalContent(String renderUdn, String publishUri, String metadataXml)
 * SET_CONTENT_RESULT_NG (1); 0 would be success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setLocalContent(JNIEnv *env, jobject self, jstring renderUdn, jstring publishUri, jstring metadataXml)
{
	return 1;
}

/* int JNI_setNextLocalContent(String renderUdn, String publishUri, String metadataXml)
 * SET_CONTENT_RESULT_NG (1); 0 would be success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setNextLocalContent(JNIEnv *env, jobject self, jstring renderUdn, jstring publishUri, jstring metadataXml)
{
	return 1;
}

/* int JNI_setNextContent(String renderUdn, String serverUdn, String objectId)
 * SET_CONTENT_RESULT_NG (1); 0 would be success. */
JNIEXPORT jint JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1setNextContent(JNIEnv *env, jobject self, jstring renderUdn, jstring serverUdn, jstring objectId)
{
	return 1;
}

/* ContentsList JNI_getContentList(String udn, String id, int offset, int count, String filter) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_ContentPlayerManagerImpl_JNI_1getContentList(JNIEnv *env, jobject self, jstring udn, jstring id, jint offset, jint count, jstring filter)
{
	return NULL;
}
