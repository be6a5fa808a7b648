/*
 * Stand-in for the game's native 2D engine and renderer, libglengine2d. It renders nothing: each
 * native method of com.helper.glengine.GLRenderer logs one line, its name and its arguments, through
 * android.util.Log.i under the tag "glengine2d". OnKeyEvent answers false (key not handled).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "glengine2d"), (*env)->NewStringUTF(env, line));
}

static char *utf(JNIEnv *env, jstring s, char *buf)
{
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, 256, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

#define NATIVE(type, name, ...) JNIEXPORT type JNICALL Java_com_helper_glengine_GLRenderer_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

NATIVE(void, Init, jint x, jint y, jint width, jint height) { say(env, "Init %d %d %d %d", x, y, width, height); }
NATIVE(void, Update, jfloat elapsedSeconds) { say(env, "Update %f", elapsedSeconds); }
NATIVE(void, Render) { say(env, "Render"); }
NATIVE(void, OnOrientationEvent, jfloat x, jfloat y, jfloat z, jlong time) { say(env, "OnOrientationEvent %f %f %f %lld", x, y, z, (long long) time); }
NATIVE(void, OnAccelerometerEvent, jfloat x, jfloat y, jfloat z, jlong time) { say(env, "OnAccelerometerEvent %f %f %f %lld", x, y, z, (long long) time); }
NATIVE(void, OnTouchEvent, jint index, jint type, jfloat x, jfloat y, jfloat sizeX, jfloat sizeY) { say(env, "OnTouchEvent %d %d %f %f %f %f", index, type, x, y, sizeX, sizeY); }
NATIVE(void, ChangeWindowSize, jint x, jint y, jint width, jint height) { say(env, "ChangeWindowSize %d %d %d %d", x, y, width, height); }
NATIVE(void, DestroyResources) { say(env, "DestroyResources"); }
NATIVE(void, RecreateResources) { say(env, "RecreateResources"); }
NATIVE(void, OnNativePause) { say(env, "OnNativePause"); }
NATIVE(void, OnNativeResume) { say(env, "OnNativeResume"); }
NATIVE(jboolean, OnKeyEvent, jint eventType, jboolean pressed) { say(env, "OnKeyEvent %d %d", eventType, pressed); return JNI_FALSE; }
NATIVE(void, Terminate) { say(env, "Terminate"); }
NATIVE(void, RemoveScores, jint mode) { say(env, "RemoveScores %d", mode); }

NATIVE(void, SendCustomEvent, jint id, jstring type, jstring extra, jfloat extra2)
{
	char a[256], b[256];
	say(env, "SendCustomEvent %d %s %s %f", id, utf(env, type, a), utf(env, extra, b), extra2);
}

NATIVE(void, SetScore, jint mode, jint rank, jint level, jdouble score, jdouble score2, jstring user, jstring email, jboolean ourself, jboolean anonymous)
{
	char a[256], b[256];
	say(env, "SetScore %d %d %d %f %f %s %s %d %d", mode, rank, level, score, score2, utf(env, user, a), utf(env, email, b), ourself, anonymous);
}

NATIVE(void, SetTextLabel, jstring tag, jboolean visible)
{
	char a[256];
	say(env, "SetTextLabel %s %d", utf(env, tag, a), visible);
}

NATIVE(void, SetUserProps, jstring user, jstring email, jboolean anonymous)
{
	char a[256], b[256];
	say(env, "SetUserProps %s %s %d", utf(env, user, a), utf(env, email, b), anonymous);
}

NATIVE(void, SetUserRanking, jint mode, jint rank, jint level, jdouble score, jdouble score2, jint total)
{
	say(env, "SetUserRanking %d %d %d %f %f %d", mode, rank, level, score, score2, total);
}
