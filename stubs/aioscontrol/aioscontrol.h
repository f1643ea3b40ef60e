/*
 * aioscontrol: a device-side stand-in for the receiver maker's control library, the native side
 * of com.zendanor.remoteapp (RemoteApp loads it). Neither that library nor the receivers it finds
 * on the network are rebuilt here, so no receiver answers:
 * - a search finds nothing and calls nothing back; monitoring starts and ends without callbacks;
 * - a list getter returns an empty array of its declared element type;
 * - a status getter returns what its Java caller takes for "no answer" (null, or the code it
 *   checks for, mostly -1);
 * - a command sends nothing and returns the code its caller takes for failure (mostly -1,
 *   false);
 * - DlnaManagerService's life-cycle calls succeed, so the service goes on running.
 * One file per Java class holds that class's native methods.
 */
#ifndef AIOSCONTROL_H
#define AIOSCONTROL_H

#include <jni.h>
#include <stddef.h>

/* An empty array of the given element class (NULL, with the Java error pending, if the class is missing). */
static inline jobjectArray aios_empty_array(JNIEnv *env, const char *elementClass)
{
	jclass element = (*env)->FindClass(env, elementClass);
	if (element == NULL)
		return NULL;
	jobjectArray array = (*env)->NewObjectArray(env, 0, element, NULL);
	(*env)->DeleteLocalRef(env, element);
	return array;
}

/* An empty string, for callers that use the answer without a null check. */
static inline jstring aios_empty_string(JNIEnv *env)
{
	return (*env)->NewStringUTF(env, "");
}

#endif
