/*
 * Stand-in for the game's native library libJClient.so (the Cocos2d-x game itself is not here).
 * It implements every native that the Java side declares and logs each call with its arguments
 * through android.util.Log, tag "JClient".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Logs "name" or "name arg"; a null Java string is written as null. */
static void logCall(JNIEnv *env, const char *name, const char *prefix, jstring arg, jboolean hasArg) {
	const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : "null";
	size_t size = strlen(name) + strlen(prefix) + strlen(text) + 3;
	char *line = malloc(size);
	if (hasArg) {
		snprintf(line, size, "%s %s%s", name, prefix, text);
	} else {
		snprintf(line, size, "%s", name);
	}
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "JClient"), (*env)->NewStringUTF(env, line));
	free(line);
	if (arg) {
		(*env)->ReleaseStringUTFChars(env, arg, text);
	}
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGGOnSignFail(JNIEnv *env, jclass cls) {
	logCall(env, "nativeGGOnSignFail", "", NULL, JNI_FALSE);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxActivity_nativeGGOnSignSuccess(JNIEnv *env, jclass cls, jstring playerId) {
	logCall(env, "nativeGGOnSignSuccess", "", playerId, JNI_TRUE);
}

JNIEXPORT void JNICALL Java_com_bririvik_sdk2_wrapper_PictoSDKWrapper_nativeFinish(JNIEnv *env, jclass cls) {
	logCall(env, "nativeFinish", "", NULL, JNI_FALSE);
}

JNIEXPORT void JNICALL Java_com_bririvik_sdk2_wrapper_PictoSDKWrapper_nativeOnPictoResult(JNIEnv *env, jclass cls, jint code, jstring json) {
	char prefix[16];
	snprintf(prefix, sizeof prefix, "%d ", (int) code);
	logCall(env, "nativeOnPictoResult", prefix, json, JNI_TRUE);
}
