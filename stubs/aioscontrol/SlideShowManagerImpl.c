/*
 * aioscontrol stand-in: the natives of com.zendanor.remoteapp.service.SlideShowManagerImpl.
 * Device-side stand-in for the maker's control library; no receiver answers (see aioscontrol.h).
 */
#include "aioscontrol.h"

/* SlideShowStatus JNI_getSlideShow(String UDN, String[] paramNameList) */
JNIEXPORT jobject JNICALL
Java_com_zendanor_remoteapp_service_SlideShowManagerImpl_JNI_1getSlideShow(JNIEnv *env, jobject self, jstring UDN, jobjectArray paramNameList)
{
	return NULL;
}
