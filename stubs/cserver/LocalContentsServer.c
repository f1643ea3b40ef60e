/*
 * cserver stand-in: the natives of com.zendanor.remoteapp.service.LocalContentsServer, which
 * loads the library "cserver" (the maker's local content server, serving this phone's music to
 * receivers). No server runs here: it does not start, and nothing is served.
 */
#include "aioscontrol.h"

/* boolean JNI_start(String address, short port, String serverName)
 * No local content server runs here: start fails (the service logs it and goes on). */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_LocalContentsServer_JNI_1start(JNIEnv *env, jobject self, jstring address, jshort port, jstring serverName)
{
	return JNI_FALSE;
}

/* boolean JNI_stop()
 * No local content server runs here. */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_LocalContentsServer_JNI_1stop(JNIEnv *env, jobject self)
{
	return JNI_FALSE;
}

/* boolean JNI_addContent(String resource, String filepath, String mimetype)
 * No local content server runs here. */
JNIEXPORT jboolean JNICALL
Java_com_zendanor_remoteapp_service_LocalContentsServer_JNI_1addContent(JNIEnv *env, jobject self, jstring resource, jstring filepath, jstring mimetype)
{
	return JNI_FALSE;
}

/* void JNI_setRendererAccessControl(String ipAddress, String udn, String resourceid) */
JNIEXPORT void JNICALL
Java_com_zendanor_remoteapp_service_LocalContentsServer_JNI_1setRendererAccessControl(JNIEnv *env, jobject self, jstring ipAddress, jstring udn, jstring resourceid)
{
}
