/*
 * Stand-in for the game's native engine (libgame.so, not available here): the two natives that
 * the Java side calls. It logs through android.util.Log, never to stdout.
 */
#include <jni.h>
#include <stdio.h>

static int credits[256];

static void game_log(JNIEnv *env, const char *msg)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, msg));
}

/* Credits the bought item to the player. */
JNIEXPORT jboolean JNICALL Java_com_valberia_helper_EzAppUtils_onIAPSuccess(JNIEnv *env, jclass cls,
		jint item, jint slot)
{
	char msg[64];
	credits[item & 255]++;
	snprintf(msg, sizeof msg, "credited item %d (%d bought)", item, credits[item & 255]);
	game_log(env, msg);
	return JNI_TRUE;
}

/* Answers a gift code with the text the player is shown. */
JNIEXPORT jstring JNICALL Java_com_valberia_helper_EzAppUtils_useGiftID(JNIEnv *env, jclass cls,
		jstring code)
{
	char msg[160];
	const char *text = (*env)->GetStringUTFChars(env, code, NULL);
	if (text[0] == '\0')
		snprintf(msg, sizeof msg, "gift code is empty");
	else
		snprintf(msg, sizeof msg, "gift %.100s accepted", text);
	(*env)->ReleaseStringUTFChars(env, code, text);
	return (*env)->NewStringUTF(env, msg);
}
