/*
 * Stand-in for libOregonTrail, the game's native engine, which is not part of
 * this project. It draws nothing and plays no game: each JNI entry point prints
 * one line naming the call and its arguments through Java's System.out, so that
 * a run or a test can read what reached the engine.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define FN(cls, name) Java_com_solsatra_android_ANMP_GloftOTHP_ML_##cls##_##name

/* the sound and music tables: the sfx_/vfx_ sounds and m_ musics of R.raw */
#define TOTAL_SOUNDS 114
#define TOTAL_MUSICS 22

static void say(JNIEnv *env, const char *fmt, ...)
{
	char line[512];
	va_list args;
	va_start(args, fmt);
	vsnprintf(line, sizeof line, fmt, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jclass stream = (*env)->GetObjectClass(env, out);
	(*env)->CallVoidMethod(env, out,
		(*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"),
		(*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL FN(OregonTrail, nativeOnKeyDown)(JNIEnv *env, jclass c, jint key) { say(env, "engine: nativeOnKeyDown(%d)", key); }
JNIEXPORT void JNICALL FN(OregonTrail, nativeOnKeyUp)(JNIEnv *env, jclass c, jint key) { say(env, "engine: nativeOnKeyUp(%d)", key); }
JNIEXPORT void JNICALL FN(OregonTrail, nativeAccelerator)(JNIEnv *env, jclass c, jfloat a, jfloat b, jfloat g) { say(env, "engine: nativeAccelerator(%g, %g, %g)", a, b, g); }
JNIEXPORT void JNICALL FN(OregonTrail, nativeOrientation)(JNIEnv *env, jclass c, jfloat a, jfloat b, jfloat g) { say(env, "engine: nativeOrientation(%g, %g, %g)", a, b, g); }
JNIEXPORT void JNICALL FN(OregonTrail, nativeInit)(JNIEnv *env, jclass c) { say(env, "engine: OregonTrail.nativeInit()"); }
JNIEXPORT jint JNICALL FN(OregonTrail, nativeCanInterrupt)(JNIEnv *env, jclass c) { say(env, "engine: nativeCanInterrupt() = 1"); return 1; }
JNIEXPORT void JNICALL FN(OregonTrail, disableFacebook)(JNIEnv *env, jclass c) { say(env, "engine: disableFacebook()"); }

JNIEXPORT void JNICALL FN(OregonTrail, nativeGetInfo)(JNIEnv *env, jclass c, jstring country, jstring udid, jstring device, jstring firmware)
{
	const char *s[4];
	jstring j[4] = { country, udid, device, firmware };
	for (int i = 0; i < 4; i++)
		s[i] = j[i] ? (*env)->GetStringUTFChars(env, j[i], NULL) : "(null)";
	say(env, "engine: nativeGetInfo(%s, %s, %s, %s)", s[0], s[1], s[2], s[3]);
	for (int i = 0; i < 4; i++)
		if (j[i])
			(*env)->ReleaseStringUTFChars(env, j[i], s[i]);
}

JNIEXPORT void JNICALL FN(DemoGLSurfaceView, nativeOnTouch)(JNIEnv *env, jclass c, jint action, jint x, jint y, jint z) { say(env, "engine: nativeOnTouch(%d, %d, %d, %d)", action, x, y, z); }
JNIEXPORT void JNICALL FN(DemoGLSurfaceView, nativePause)(JNIEnv *env, jclass c) { say(env, "engine: nativePause()"); }
JNIEXPORT void JNICALL FN(DemoGLSurfaceView, nativeResume)(JNIEnv *env, jclass c) { say(env, "engine: nativeResume()"); }

JNIEXPORT void JNICALL FN(DemoRenderer, nativeInit)(JNIEnv *env, jclass c, jint w, jint h, jint rate, jint phone) { say(env, "engine: DemoRenderer.nativeInit(%d, %d, %d, %d)", w, h, rate, phone); }
JNIEXPORT void JNICALL FN(DemoRenderer, nativeResize)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "engine: nativeResize(%d, %d)", w, h); }
JNIEXPORT void JNICALL FN(DemoRenderer, nativeRender)(JNIEnv *env, jclass c) { say(env, "engine: nativeRender()"); }
JNIEXPORT void JNICALL FN(DemoRenderer, nativeDone)(JNIEnv *env, jclass c) { say(env, "engine: nativeDone()"); }

JNIEXPORT void JNICALL FN(GLMediaPlayer, nativeInit)(JNIEnv *env, jclass c, jint musics) { say(env, "engine: GLMediaPlayer.nativeInit(%d)", musics); }
JNIEXPORT jint JNICALL FN(GLMediaPlayer, nativeGetTotalSounds)(JNIEnv *env, jclass c) { say(env, "engine: nativeGetTotalSounds() = %d", TOTAL_SOUNDS); return TOTAL_SOUNDS; }
JNIEXPORT jint JNICALL FN(GLMediaPlayer, nativeGetTotalMusics)(JNIEnv *env, jclass c) { say(env, "engine: nativeGetTotalMusics() = %d", TOTAL_MUSICS); return TOTAL_MUSICS; }
JNIEXPORT void JNICALL FN(GLMediaPlayer, nativeSetStopOnSound)(JNIEnv *env, jclass c, jint stop) { say(env, "engine: nativeSetStopOnSound(%d)", stop); }
JNIEXPORT void JNICALL FN(GLMediaPlayer, nativeSetStopOnMusic)(JNIEnv *env, jclass c, jint stop) { say(env, "engine: nativeSetStopOnMusic(%d)", stop); }
