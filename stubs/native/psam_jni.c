/*
 * Plain stand-in for the device's PSAM card library libpsam_jni.so (android.icc.IccNative).
 * There is no card reader: open/close, channel select and baud rate are kept in memory, a card
 * activated on a channel answers with a minimal ATR, and an APDU exchange echoes the command
 * followed by the status word 90 00.
 */
#include <jni.h>
#include <stdlib.h>

static int opened = 0;
static int active = -1; /* the channel of the activated card, -1 for none */

static jbyteArray bytes(JNIEnv *env, const jbyte *buf, jsize len) {
    jbyteArray array = (*env)->NewByteArray(env, len);
    if (array != NULL)
        (*env)->SetByteArrayRegion(env, array, 0, len, buf);
    return array;
}

JNIEXPORT jboolean JNICALL Java_android_icc_IccNative_IccOpen(JNIEnv *env, jclass cls) {
    opened = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_android_icc_IccNative_IccClose(JNIEnv *env, jclass cls) {
    jboolean was = opened ? JNI_TRUE : JNI_FALSE;
    opened = 0;
    active = -1;
    return was;
}

/* the ATR of the card on the channel: 3B (direct convention), 01 (one historical byte), the
 * channel; null when closed */
JNIEXPORT jbyteArray JNICALL Java_android_icc_IccNative_IccAct(JNIEnv *env, jclass cls, jchar channel) {
    if (!opened)
        return NULL;
    active = channel;
    jbyte atr[] = {0x3B, 0x01, (jbyte) channel};
    return bytes(env, atr, 3);
}

/* the channel of the activated card, none when no card was activated; null when closed */
JNIEXPORT jbyteArray JNICALL Java_android_icc_IccNative_IccFound(JNIEnv *env, jclass cls) {
    if (!opened)
        return NULL;
    jbyte found[] = {(jbyte) active};
    return bytes(env, found, active < 0 ? 0 : 1);
}

/* 0 when the reader is open, -1 otherwise */
JNIEXPORT jint JNICALL Java_android_icc_IccNative_IccSelect(JNIEnv *env, jclass cls, jchar channel) {
    return opened ? 0 : -1;
}

JNIEXPORT jboolean JNICALL Java_android_icc_IccNative_IccSetBaudrate(JNIEnv *env, jclass cls, jchar channel, jchar baudrate) {
    return opened ? JNI_TRUE : JNI_FALSE;
}

/* the first len bytes of the command, then 90 00; null when closed or the length is wrong */
JNIEXPORT jbyteArray JNICALL Java_android_icc_IccNative_IccExapdu(JNIEnv *env, jclass cls, jbyteArray send, jchar len) {
    if (!opened || send == NULL || (*env)->GetArrayLength(env, send) < len)
        return NULL;
    jbyte *buf = malloc(len + 2);
    (*env)->GetByteArrayRegion(env, send, 0, len, buf);
    buf[len] = (jbyte) 0x90;
    buf[len + 1] = 0x00;
    jbyteArray reply = bytes(env, buf, len + 2);
    free(buf);
    return reply;
}
