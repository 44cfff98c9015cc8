/*
 * Stand-in for the app's native stringGetter library: not the product's own library, and it
 * holds none of the product's addresses. Each method answers the base address given in the
 * Java system property "stringGetter.base" (for example http://127.0.0.1:8080), followed by
 * the path of the stand-in server that serves it. Unset, the base is empty.
 */
#include <jni.h>
#include <stdio.h>

static jstring url(JNIEnv *env, const char *path) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
			(*env)->NewStringUTF(env, "stringGetter.base"), (*env)->NewStringUTF(env, ""));
	const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
	char buffer[1024];
	snprintf(buffer, sizeof buffer, "%s%s", chars, path);
	(*env)->ReleaseStringUTFChars(env, base, chars);
	return (*env)->NewStringUTF(env, buffer);
}

JNIEXPORT jstring JNICALL Java_com_torvavo_m_jni_StringGetter_noticesUrl(JNIEnv *env, jobject self) {
	return url(env, "/notices");
}

JNIEXPORT jstring JNICALL Java_com_torvavo_m_jni_StringGetter_chartsListUrl(JNIEnv *env, jobject self) {
	return url(env, "/charts");
}

JNIEXPORT jstring JNICALL Java_com_torvavo_m_jni_StringGetter_chartUrl(JNIEnv *env, jobject self) {
	return url(env, "/chart");
}

JNIEXPORT jstring JNICALL Java_com_torvavo_m_jni_StringGetter_versionsUrl(JNIEnv *env, jobject self) {
	return url(env, "/versions");
}
