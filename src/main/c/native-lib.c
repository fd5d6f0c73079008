/*
 * native-lib: Constant.baseAdsUrl(), the base URL of the ad-config server.
 * The app's real address is not part of this project: the URL comes from the system property
 * "ads.base.url", which the start command and the tests point at the stand-in server on loopback.
 * With the property unset it returns null.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_fenrara_slideshowmaker_phototovideomaker_util_Constant_baseAdsUrl(JNIEnv *env, jclass clazz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "ads.base.url");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}
